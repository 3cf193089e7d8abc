/*
 * Loads every active warehouse (id_estado = 1) from almacen.v_almacen, ordered by id, into a new
 * list of EAlmacen on each call, with no caching.
 */
package Almacen;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** Los almacenes activos (los formularios los filtran por sucursal). */
public class LAlmacen {

    public static List<EAlmacen> Almacen() {
        ListTableModel t = DataSet.Listar("select id_almacen, descalmacen, id_sucursal, id_empresa from almacen.v_almacen"
                + " where id_estado = 1 order by id_almacen");
        List<EAlmacen> lista = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            // The casts follow the select's column order; a null in an integer column would make
            // unboxing into the int constructor parameters throw.
            lista.add(new EAlmacen((Integer) t.getValueAt(i, 0), (String) t.getValueAt(i, 1), (Integer) t.getValueAt(i, 2),
                    (Integer) t.getValueAt(i, 3)));
        }
        return lista;
    }
}
