/*
 * Immutable currency with id, description, symbol and default flag; the constructor sets the
 * values once and they are only read afterwards.
 */
package Common;

/** Una moneda de public.tbl_moneda. */
public class EMoneda {

    private final int id_moneda;
    private final String descripcion;
    private final String simbolo;
    /**
     * Default flag as given; nothing here checks that only one currency has it.
     */
    private final boolean predeterminado;

    public EMoneda(int id_moneda, String descripcion, String simbolo, boolean predeterminado) {
        this.id_moneda = id_moneda;
        this.descripcion = descripcion;
        this.simbolo = simbolo;
        this.predeterminado = predeterminado;
    }

    public int getId_moneda() {
        return id_moneda;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getSimbolo() {
        return simbolo;
    }

    public boolean isPredeterminado() {
        return predeterminado;
    }
}
