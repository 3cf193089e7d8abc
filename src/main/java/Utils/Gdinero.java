package Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Calculos de importes de una linea o de un documento.
 * <p>
 * Los precios y totales incluyen el IGV (como en el Peru): el valor de venta
 * es total / (1 + %igv / 100) y el IGV es total - valor de venta. Los
 * porcentajes se dan en puntos (18 = 18 %). Los resultados de texto van sin
 * separador de miles, con punto decimal, redondeados a 2 decimales.
 */
public class Gdinero {

    private double porcent_igv;
    private double cantida;
    private double precio;
    private double porcentdscto;
    private double valtotal;
    private double tipo_cambio;
    private double imp_dscto;
    private double porcent_Percepcion;

    // <editor-fold defaultstate="collapsed" desc="Datos">
    public void setPorcent_igv(double porcent_igv) {
        this.porcent_igv = porcent_igv;
    }

    public void setCantida(double cantida) {
        this.cantida = cantida;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public void setPorcentdscto(double porcentdscto) {
        this.porcentdscto = porcentdscto;
    }

    /** El importe total (con IGV) del que se sacan valor de venta e IGV. */
    public void setValtotal(double valtotal) {
        this.valtotal = valtotal;
    }

    public double getValtotal() {
        return valtotal;
    }

    public void setTipo_cambio(double tipo_cambio) {
        this.tipo_cambio = tipo_cambio;
    }

    /** Descuento total del documento (importe). */
    public void setImp_dscto(double imp_dscto) {
        this.imp_dscto = imp_dscto;
    }

    public double getImp_dscto() {
        return imp_dscto;
    }

    public void setPorcent_Percepcion(double porcent_Percepcion) {
        this.porcent_Percepcion = porcent_Percepcion;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Linea: cantidad x precio">
    /** Importe bruto: cantidad x precio. */
    public String getResImporteBruto() {
        return texto(bruto());
    }

    /** Importe del descuento: bruto x %dscto / 100. */
    public double getDescuento() {
        return descuento();
    }

    /** Total de la linea: bruto - descuento. */
    public String getResTotal() {
        return texto(redondear(bruto() - descuento(), 2));
    }

    /** La cantidad que da el total con el precio: total / (precio x (1 - %dscto / 100)). */
    public String resValcantidad() {
        double divisor = precio * (1 - porcentdscto / 100);
        return cantidadTexto(divisor == 0 ? 0 : valtotal / divisor);
    }

    /** El precio que da el total con la cantidad: total / (cantidad x (1 - %dscto / 100)). */
    public String resValPrecio() {
        double divisor = cantida * (1 - porcentdscto / 100);
        return cantidadTexto(divisor == 0 ? 0 : valtotal / divisor);
    }

    private double bruto() {
        return redondear(cantida * precio, 2);
    }

    private double descuento() {
        return redondear(bruto() * porcentdscto / 100, 2);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="IGV del total">
    /** Valor de venta (sin IGV) del total. */
    public String resSubTotal() {
        return texto(valorVenta(valtotal));
    }

    /** IGV del total: total - valor de venta. */
    public String resValIgv() {
        return texto(redondear(valtotal - valorVenta(valtotal), 2));
    }

    /** Igual que {@link #resSubTotal()}: valor de venta del total del documento. */
    public String getValorVenta() {
        return resSubTotal();
    }

    /** Igual que {@link #resValIgv()}: IGV del total del documento. */
    public String getValIgv() {
        return resValIgv();
    }

    /** Total neto: total - descuento del documento. */
    public String TotalNeto() {
        return texto(neto());
    }

    /** Valor de venta del total neto. */
    public String ImpValorVenta() {
        return texto(valorVenta(neto()));
    }

    /** IGV del total neto. */
    public String ImpValIgv() {
        double neto = neto();
        return texto(redondear(neto - valorVenta(neto), 2));
    }

    private double neto() {
        return redondear(valtotal - imp_dscto, 2);
    }

    private double valorVenta(double total) {
        return redondear(total / (1 + porcent_igv / 100), 2);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Percepcion">
    /** Importe de la percepcion: total x %percepcion / 100 (se cobra aparte del total). */
    public String resValPercepcion() {
        return texto(redondear(valtotal * porcent_Percepcion / 100, 2));
    }

    /** Precio sin la percepcion (la percepcion no esta en el precio). */
    public String PreSinPercep() {
        return cantidadTexto(precio);
    }

    /** Total sin la percepcion. */
    public String ResTotSinPercep() {
        return texto(redondear(valtotal, 2));
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Moneda">
    /** Total en dolares pasado a soles: total x tipo de cambio. */
    public double getImpDolares() {
        return redondear(valtotal * tipo_cambio, 2);
    }

    /** Total en soles pasado a dolares: total / tipo de cambio. */
    public double getImpSoles() {
        return tipo_cambio == 0 ? 0 : redondear(valtotal / tipo_cambio, 2);
    }
    // </editor-fold>

    /** Redondea (mitad hacia arriba) a la cantidad de decimales indicada. */
    public double redondear(double valor, int decimales) {
        if (Double.isNaN(valor) || Double.isInfinite(valor)) {
            return 0;
        }
        return BigDecimal.valueOf(valor).setScale(decimales, RoundingMode.HALF_UP).doubleValue();
    }

    private static String texto(double valor) {
        return BigDecimal.valueOf(valor).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Hasta 4 decimales, al menos 2: 3 -> "3.00", 1/3 -> "0.3333". */
    private static String cantidadTexto(double valor) {
        if (Double.isNaN(valor) || Double.isInfinite(valor)) {
            valor = 0;
        }
        BigDecimal b = BigDecimal.valueOf(valor).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros();
        if (b.scale() < 2) {
            b = b.setScale(2, RoundingMode.HALF_UP);
        }
        return b.toPlainString();
    }
}
