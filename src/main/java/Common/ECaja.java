/*
 * Immutable description of one cash box or bank of the session user. It holds the company, branch,
 * id, display name and whether it is the default, and the getters return the constructor values
 * unchanged.
 */
package Common;

/** Una caja del usuario de la sesion. */
public class ECaja {

    private final int id_empresa;
    private final int id_sucursal;
    /**
     * Typed as Object rather than int, so callers must cast it, and it can hold null.
     */
    private final Object id_cajabanco;
    private final String caja;
    private final boolean predeterminado;

    public ECaja(int id_empresa, int id_sucursal, Object id_cajabanco, String caja, boolean predeterminado) {
        this.id_empresa = id_empresa;
        this.id_sucursal = id_sucursal;
        this.id_cajabanco = id_cajabanco;
        this.caja = caja;
        this.predeterminado = predeterminado;
    }

    public int getId_empresa() {
        return id_empresa;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public Object getId_cajabanco() {
        return id_cajabanco;
    }

    public String getCaja() {
        return caja;
    }

    public boolean isPredeterminado() {
        return predeterminado;
    }
}
