/*
 * Reads every active price row with its unit abbreviation and maps each one to an EPrecios,
 * returning a new list on each call.
 */
package Almacen;

import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Las unidades de venta y precios de todos los productos activos (los formularios las filtran por producto). */
public class LPrecios {

    public static List<EPrecios> Precios() {
        // The order groups rows by product, puts the inventory unit first within each product and
        // then sorts by price-list id. The inner join drops any price row whose unit is missing
        // from almacen.tbl_unimed.
        ListTableModel t = DataSet.Listar("select lp.id_listaprecio, lp.id_producto, lp.id_unidadventa, u.abreviatura, lp.val_unidad,"
                + " lp.val_minimo_venta, lp.precio1, lp.precio2, lp.precio3, lp.coste, lp.unidad_inventario, lp.predeterminado, lp.id_estado"
                + " from almacen.tbl_listaprecio lp join almacen.tbl_unimed u on u.id_unimed = lp.id_unidadventa"
                + " where lp.id_estado = 1 order by lp.id_producto, lp.unidad_inventario desc, lp.id_listaprecio");
        List<EPrecios> lista = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            // Column 4 is read as BigDecimal and converted to double; the booleans and integers
            // are unboxed, so a null in them would throw.
            lista.add(new EPrecios((Integer) t.getValueAt(i, 0), (String) t.getValueAt(i, 1), (Integer) t.getValueAt(i, 2),
                    (String) t.getValueAt(i, 3), ((BigDecimal) t.getValueAt(i, 4)).doubleValue(), (BigDecimal) t.getValueAt(i, 5),
                    (BigDecimal) t.getValueAt(i, 6), (BigDecimal) t.getValueAt(i, 7), (BigDecimal) t.getValueAt(i, 8),
                    (BigDecimal) t.getValueAt(i, 9), (Boolean) t.getValueAt(i, 10), (Boolean) t.getValueAt(i, 11),
                    (Integer) t.getValueAt(i, 12)));
        }
        return lista;
    }
}
