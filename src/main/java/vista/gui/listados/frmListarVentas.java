/*
 * Sales document picker: lists the 200 most recent active invoices of the current company, newest
 * id first, with number, date, client, total and a key column. Enter or double click sets op to 1
 * and fills Id_facturacion, so callers check op before reading the key.
 */
package vista.gui.listados;

import TableModel.ListTableModel;
import database.DataSet;
import util.Gutil;

/**
 * Listado de seleccion de documentos de venta emitidos de la empresa: op = 1 e Id_facturacion con la clave
 * id_facturacion || id_sucursal del documento elegido.
 */
public class frmListarVentas extends frmSelector {

    public int op = 0;
    public String Id_facturacion;

    public frmListarVentas(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Documentos de venta");
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        // When no person row is linked, the client name falls back to the name stored on the
        // invoice. The key joins the invoice and branch ids with no separator, so ids 12 and 3
        // give "123".
        return DataSet.Listar("select f.serie || '-' || f.numero as documento, f.fecha_venta as fecha,"
                + " coalesce(p.nombre_razon, f.nomape_cliente) as cliente, f.imp_total as total,"
                + " f.id_facturacion::text || f.id_sucursal::text as clave from ventas.tbl_facturacion f"
                + " left join public.tbl_persona p on p.id_persona = f.id_cliente"
                + " where f.id_estado = 1 and f.id_empresa = ? and f.serie || '-' || f.numero || ' ' || coalesce(p.nombre_razon, f.nomape_cliente)"
                + " ilike '%" + filtro + "%' order by f.id_facturacion desc limit 200",
                Integer.valueOf(Gutil.ID_EMPRESA == null ? "1" : Gutil.ID_EMPRESA.trim()));
    }

    @Override
    protected void Seleccionar(int fila) {
        Id_facturacion = tblList.getValueAt(fila, 4).toString();
        op = 1;
    }
}
