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

    /** Persona de referencia de la sucursal (null si no tiene). */
    public String getId_persona() {
        Object v = referencia(0);
        return v == null ? null : v.toString();
    }

    /** Direccion de referencia de la sucursal (0 si no tiene). */
    public long getId_direccion() {
        Object v = referencia(1);
        return v == null ? 0 : ((Number) v).longValue();
    }

    private Object referencia(int col) {
        TableModel.ListTableModel t = database.DataSet.Listar("select id_persona, id_direccion from public.tbl_sucursal where id_sucursal = ?",
                id_sucursal);
        return t.getRowCount() > 0 ? t.getValueAt(0, col) : null;
    }
}
