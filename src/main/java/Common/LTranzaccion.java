/*
 * Loads every transaction type, active or not, in id order, into ETranzaccion objects on each
 * call.
 */
package Common;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** Los tipos de transaccion. */
public class LTranzaccion {

    public static List<ETranzaccion> Tranzaccion() {
        ListTableModel t = DataSet.Listar("select id_tranzaccion, descripcion, modulo, descripcion_larga from public.tbl_transaccion"
                + " order by id_tranzaccion");
        List<ETranzaccion> lista = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            // All four columns are cast to String, so the id is text here. A column of another
            // type would throw ClassCastException.
            lista.add(new ETranzaccion((String) t.getValueAt(i, 0), (String) t.getValueAt(i, 1), (String) t.getValueAt(i, 2),
                    (String) t.getValueAt(i, 3)));
        }
        return lista;
    }
}
