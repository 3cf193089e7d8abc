/*
 * Immutable value for one document type enabled to a user in one process and branch; the
 * constructor sets every field once and the getters only read them back. LUsuarioDocumento builds
 * these from query rows.
 */
package Common;

/** Un comprobante habilitado a un usuario para un proceso en una sucursal. */
public class EUsuarioDocumento {

    private final int id_proceso;
    private final String id_usuario;
    private final int id_sucursal;
    /**
     * Kept as Object because the query column is passed through without a cast, so its runtime
     * type is whatever the database driver returns.
     */
    private final Object id_comprobante;
    private final String comprobante;

    public EUsuarioDocumento(int id_proceso, String id_usuario, int id_sucursal, Object id_comprobante, String comprobante) {
        this.id_proceso = id_proceso;
        this.id_usuario = id_usuario;
        this.id_sucursal = id_sucursal;
        this.id_comprobante = id_comprobante;
        this.comprobante = comprobante;
    }

    public int getId_proceso() {
        return id_proceso;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public Object getId_comprobante() {
        return id_comprobante;
    }

    public String getComprobante() {
        return comprobante;
    }
}
