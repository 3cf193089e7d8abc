/*
 * Reads every system parameter row in idflagconfig order and maps each one into an EParametros on
 * every call.
 */
package Common;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** Los parametros del sistema (public.tbl_parametros). */
public class LParametros {

    public static List<EParametros> Parametros() {
        ListTableModel t = DataSet.Listar("select idflagconfig, descripcion, operacion, valor from public.tbl_parametros order by idflagconfig");
        List<EParametros> lista = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            // operacion becomes false when it is null or not a Boolean. valor is passed as a raw
            // Object, so its type is whatever the driver returns.
            lista.add(new EParametros((Integer) t.getValueAt(i, 0), (String) t.getValueAt(i, 1), Boolean.TRUE.equals(t.getValueAt(i, 2)),
                    t.getValueAt(i, 3)));
        }
        return lista;
    }
}
