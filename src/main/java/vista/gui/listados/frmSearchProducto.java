/*
 * Product picker over almacen.v_detproducto: matches id, code, name and family joined by spaces
 * and returns up to 200 rows ordered by name.
 */
package vista.gui.listados;

import TableModel.ListTableModel;
import database.DataSet;

/** Listado de seleccion de productos: op = 1 con id_producto y producto de la fila elegida. */
public class frmSearchProducto extends frmSelector {

    public int op = 0;
    public String id_producto;
    public String producto;

    public frmSearchProducto(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Productos");
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        return DataSet.Vista("almacen.v_detproducto", "where id_producto || ' ' || codigo || ' ' || producto || ' ' || familia ilike '%"
                + filtro + "%' order by producto limit 200");
    }

    @Override
    protected void Seleccionar(int fila) {
        // The id is read from column 1 and the name from column 3; op becomes 1 only here, so op 0
        // means nothing was chosen.
        id_producto = tblList.getValueAt(fila, 1).toString();
        producto = tblList.getValueAt(fila, 3).toString();
        op = 1;
    }
}
