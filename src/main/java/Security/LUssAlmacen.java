/*
 * Reads every user-warehouse assignment in seguridad.v_usuarioalmacen into a new list on each
 * call, with no filter by user; within each user the default warehouse comes first.
 */
package Security;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** Los almacenes asignados a los usuarios (seguridad.v_usuarioalmacen). */
public class LUssAlmacen {

    public static List<EUssAlmacen> UssAlmacen() {
        ListTableModel t = DataSet.Listar("select id_usuario, id_almacen, almacen, predeterminado from seguridad.v_usuarioalmacen"
                + " order by id_usuario, predeterminado desc, id_almacen");
        List<EUssAlmacen> lista = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            // A null or false predeterminado becomes false, so a null in that column never fails
            // the conversion.
            lista.add(new EUssAlmacen(t.getValueAt(i, 0).toString(), (Integer) t.getValueAt(i, 1), (String) t.getValueAt(i, 2),
                    Boolean.TRUE.equals(t.getValueAt(i, 3))));
        }
        return lista;
    }
}
