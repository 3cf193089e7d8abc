/*
 * Lists the company's production orders as a selector. Listar queries a derived table that joins
 * the orders view with the price list for the order's product and unit. setVisible repeats the
 * query each time the dialog is shown, so the id_estado filter set after construction takes
 * effect. Seleccionar copies the picked row into the public fields and sets op to 1.
 */
package vista.gui.produccion.listado;

import TableModel.ListTableModel;
import database.DataSet;
import util.Gutil;
import vista.gui.listados.frmSelector;

/**
 * Listado de seleccion de ordenes de produccion de la empresa (las anuladas no
 * salen). Con id_estado distinto de 0 solo salen las de ese estado. La orden
 * elegida queda en los campos publicos y op en 1.
 */
public class frmSearchOrdenProduccion extends frmSelector {

    /**
     * Stays 0 until a row is picked.
     */
    public int op;
    /**
     * 0 lists every state except 7; any other value lists only that state.
     */
    public int id_estado;
    public String ID_ORDENPRODUCCION;
    public String NRO_ORDENPRODUCCION;
    public String PRODUCTO;
    public String CLIENTE;
    public String ID_PRODUCTO;
    public String CANTIDAD;
    public String UNIMED;
    public String ID_UNIMED;
    public String VAL_UNIDAD;
    public String VAL_MINIMO;

    public frmSearchOrdenProduccion(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Ordenes de produccion");
        Filtrar();
    }

    @Override
    public void setVisible(boolean b) {
        if (b) {
            Filtrar(); // id_estado se fija despues de construir el listado
        }
        super.setVisible(b);
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        // When no price-list row matches, val_unidad defaults to 1 and val_minimo to 0. The
        // company is Gutil.ID_EMPRESA trimmed and parsed as an integer, or 1 when it is null. The
        // text filter covers document, product and client. The newest 200 orders by id are
        // returned.
        return DataSet.Vista("(select o.documento, o.fecha, o.producto, o.cantidad, o.unidad, o.cliente, o.estado,"
                + " o.id_ordeproduccion, o.id_producto, o.id_unidad, o.id_estado, o.id_empresa,"
                + " coalesce(lp.val_unidad, 1) as val_unidad, coalesce(lp.val_minimo_venta, 0) as val_minimo"
                + " from produccion.v_ordenproduccion o left join almacen.tbl_listaprecio lp"
                + " on lp.id_producto = o.id_producto and lp.id_unidadventa = o.id_unidad) x",
                "where id_empresa = " + Integer.valueOf(Gutil.ID_EMPRESA == null ? "1" : Gutil.ID_EMPRESA.trim())
                + (id_estado == 0 ? " and id_estado <> 7" : " and id_estado = " + id_estado)
                + " and documento || producto || cliente ilike '%" + filtro + "%' order by id_ordeproduccion desc limit 200");
    }

    @Override
    protected void Seleccionar(int fila) {
        // Columns follow the derived select: 0 document, 2 product, 3 quantity, 4 unit, 5 client,
        // 7 order id, 8 product id, 9 unit id, 12 val_unidad, 13 val_minimo.
        NRO_ORDENPRODUCCION = tblList.getValueAt(fila, 0).toString();
        PRODUCTO = tblList.getValueAt(fila, 2).toString();
        CANTIDAD = tblList.getValueAt(fila, 3).toString();
        UNIMED = tblList.getValueAt(fila, 4).toString();
        CLIENTE = tblList.getValueAt(fila, 5).toString();
        ID_ORDENPRODUCCION = tblList.getValueAt(fila, 7).toString();
        ID_PRODUCTO = tblList.getValueAt(fila, 8).toString();
        ID_UNIMED = tblList.getValueAt(fila, 9).toString();
        VAL_UNIDAD = tblList.getValueAt(fila, 12).toString();
        VAL_MINIMO = tblList.getValueAt(fila, 13).toString();
        op = 1;
    }
}
