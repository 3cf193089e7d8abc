/*
 * Immutable snapshot of one receipt series: company, branch, transaction type, receipt type,
 * series code, current number, printer and template. The number is a copy taken when the object
 * was built, and nothing here refreshes it afterwards.
 */
package Common;

/** Una serie de comprobante con su correlativo, impresora y plantilla. */
public class ESeries {

    private final int id_empresa;
    private final int id_sucursal;
    private final String id_tranzaccion;
    private final int id_comprobante;
    private final String serie;
    /**
     * Held as an int, while LConversionUnidades writes note numbers as seven-digit zero-padded
     * text, so 21 appears there as 0000021.
     */
    private final int numero;
    private final String impresora;
    private final String plantilla;

    public ESeries(int id_empresa, int id_sucursal, String id_tranzaccion, int id_comprobante, String serie, int numero,
            String impresora, String plantilla) {
        this.id_empresa = id_empresa;
        this.id_sucursal = id_sucursal;
        this.id_tranzaccion = id_tranzaccion;
        this.id_comprobante = id_comprobante;
        this.serie = serie;
        this.numero = numero;
        this.impresora = impresora;
        this.plantilla = plantilla;
    }

    public int getId_empresa() {
        return id_empresa;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public String getId_tranzaccion() {
        return id_tranzaccion;
    }

    public int getId_comprobante() {
        return id_comprobante;
    }

    public String getSerie() {
        return serie;
    }

    public int getNumero() {
        return numero;
    }

    public String getImpresora() {
        return impresora;
    }

    public String getPlantilla() {
        return plantilla;
    }
}
