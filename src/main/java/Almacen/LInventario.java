/*
 * Loads the open inventory documents (id_estado = 1) from almacen.tbl_inventario, newest first by
 * descending id, into a new list of EInventario on each call.
 */
package Almacen;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** Los documentos de inventario abiertos, el mas reciente primero. */
public class LInventario {

    public static List<EInventario> Inventario() {
        ListTableModel t = DataSet.Listar("select id_inventario, descripcion, id_almacen from almacen.tbl_inventario"
                + " where id_estado = 1 order by id_inventario desc");
        List<EInventario> lista = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            // id_almacen is unboxed into an int, so a null warehouse would throw.
            lista.add(new EInventario((Integer) t.getValueAt(i, 0), (String) t.getValueAt(i, 1), (Integer) t.getValueAt(i, 2)));
        }
        return lista;
    }
}
