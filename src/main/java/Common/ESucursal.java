package Common;

/** Una sucursal de la empresa. */
public class ESucursal {

    private final int id_sucursal;
    private final String sucursal;

    public ESucursal(int id_sucursal, String sucursal) {
        this.id_sucursal = id_sucursal;
        this.sucursal = sucursal;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public String getSucursal() {
        return sucursal;
    }
}
