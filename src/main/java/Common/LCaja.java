/*
 * Keeps one static list of the session user's cash boxes, shared by all callers. LCaja(id_usuario)
 * refills it, and Caja() returns that same list object, so a later reload changes what earlier
 * callers hold.
 */
package Common;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** Cache de las cajas del usuario de la sesion. */
public class LCaja {

    private static final List<ECaja> cajas = new ArrayList<>();

    public static void LCaja(String id_usuario) {
        ListTableModel t = DataSet.Listar("select * from seguridad.v_usuariocaja where id_usuario = ? order by predeterminado desc, id_cajabanco",
                Integer.valueOf(id_usuario.trim()));
        // Cleared only after the query succeeds. A non-numeric id fails in Integer.valueOf before
        // this line, which leaves the previous boxes in place.
        cajas.clear();
        for (int i = 0; i < t.getRowCount(); i++) {
            cajas.add(new ECaja((Integer) t.getValueAt(i, 5), (Integer) t.getValueAt(i, 6), t.getValueAt(i, 0),
                    (String) t.getValueAt(i, 1), (Boolean) t.getValueAt(i, 2)));
        }
    }

    public static List<ECaja> Caja() {
        return cajas;
    }
}
