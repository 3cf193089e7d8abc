/*
 * Immutable record of a document type and series enabled for a user, process and branch.
 * Everything except getPlantilla is fixed at construction. getPlantilla runs a database query on
 * every call.
 */
package Security;

/** Un documento y serie habilitado al usuario de la sesion para un proceso y sucursal. */
public class ESeriesUsuario {

    private final String id_usuario;
    private final int id_proceso;
    private final int id_comprobante;
    private final String serie;
    private final boolean predeterminado;
    private final int id_sucursal;

    public ESeriesUsuario(String id_usuario, int id_proceso, int id_comprobante, String serie, boolean predeterminado, int id_sucursal) {
        this.id_usuario = id_usuario;
        this.id_proceso = id_proceso;
        this.id_comprobante = id_comprobante;
        this.serie = serie;
        this.predeterminado = predeterminado;
        this.id_sucursal = id_sucursal;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public int getId_proceso() {
        return id_proceso;
    }

    public int getId_comprobante() {
        return id_comprobante;
    }

    public String getSerie() {
        return serie;
    }

    public boolean isPredeterminado() {
        return predeterminado;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    /** Plantilla de impresion de la serie (configuracion de series de su sucursal). */
    public String getPlantilla() {
        // The query runs again on each call, with no caching. When several rows match, ordering by
        // id_estado with limit 1 keeps the one with the lowest id_estado.
        TableModel.ListTableModel t = database.DataSet.Listar("select plantilla from public.tbl_configseries where id_comprobante = ?"
                + " and serie = ? and id_sucursal = ? order by id_estado limit 1", id_comprobante, serie, id_sucursal);
        // Returns "" when no row matches; a null plantilla column becomes the text "null" through
        // String.valueOf.
        return t.getRowCount() > 0 ? String.valueOf(t.getValueAt(0, 0)) : "";
    }
}
