/*
 * Immutable transaction type with its id, short and long descriptions, and the code of the module
 * that uses it. Each value is set once in the constructor and returned as is by its getter.
 */
package Common;

/** Un tipo de transaccion (motivo) con el modulo que lo usa (NI, NS...). */
public class ETranzaccion {

    private final String id_tranzaccion;
    private final String descripcion;
    /**
     * Module code kept as plain text, exactly as stored.
     */
    private final String modulo;
    private final String descripcion_larga;

    public ETranzaccion(String id_tranzaccion, String descripcion, String modulo, String descripcion_larga) {
        this.id_tranzaccion = id_tranzaccion;
        this.descripcion = descripcion;
        this.modulo = modulo;
        this.descripcion_larga = descripcion_larga;
    }

    public String getId_tranzaccion() {
        return id_tranzaccion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getModulo() {
        return modulo;
    }

    public String getDescripcion_larga() {
        return descripcion_larga;
    }
}
