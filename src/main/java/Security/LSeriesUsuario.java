/*
 * Loads the active document series of the user in frmLogin.Id_Usuario into one static list and
 * hands callers that same list. LSeriesUsuario() must run after login has set the user id. Each
 * call replaces the previous contents.
 */
package Security;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** Cache de los documentos y series habilitados al usuario de la sesion. */
public class LSeriesUsuario {

    private static final List<ESeriesUsuario> series = new ArrayList<>();

    public static void LSeriesUsuario() {
        ListTableModel t = DataSet.Listar("select * from seguridad.v__documento__usuario where id_usuario = ? and id_estado = 1 order by id_configuracion",
                Integer.valueOf(frmLogin.Id_Usuario.trim()));
        series.clear();
        for (int i = 0; i < t.getRowCount(); i++) {
            // Columns are read by position from select *, so reordering the view's columns breaks
            // these casts.
            series.add(new ESeriesUsuario(t.getValueAt(i, 12).toString(), (Integer) t.getValueAt(i, 4), (Integer) t.getValueAt(i, 5),
                    (String) t.getValueAt(i, 2), (Boolean) t.getValueAt(i, 3), (Integer) t.getValueAt(i, 11)));
        }
    }

    public static List<ESeriesUsuario> Series() {
        return series;
    }
}
