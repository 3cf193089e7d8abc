/*
 * Immutable pairing of a branch with its company, each as an id plus a display name, all set in
 * the constructor.
 */
package Security;

/** Una sucursal asignada al usuario de la sesion. */
public class EUssSucursal {

    private final int id_sucursal;
    private final String sucursal;
    /**
     * Holding the company here gives the branch's company from the same object.
     */
    private final int id_empresa;
    private final String empresa;

    public EUssSucursal(int id_sucursal, String sucursal, int id_empresa, String empresa) {
        this.id_sucursal = id_sucursal;
        this.sucursal = sucursal;
        this.id_empresa = id_empresa;
        this.empresa = empresa;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public String getSucursal() {
        return sucursal;
    }

    public int getId_empresa() {
        return id_empresa;
    }

    public String getEmpresa() {
        return empresa;
    }
}
