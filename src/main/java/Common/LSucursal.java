/*
 * Lists the active branches as ESucursal objects and builds a combo keyed by id with the branch
 * name as text.
 */
package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** Las sucursales activas. */
public class LSucursal {

    public static List<ESucursal> Sucursal() {
        ListTableModel t = DataSet.Listar("select id_sucursal, descripcion from public.v_sucursal where id_estado = 1 order by id_sucursal");
        List<ESucursal> lista = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            lista.add(new ESucursal((Integer) t.getValueAt(i, 0), (String) t.getValueAt(i, 1)));
        }
        return lista;
    }

    public static ComboBoxModel cboSucursal() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (ESucursal s : Sucursal()) {
            // cboSucursal calls Sucursal(), so each combo runs its own query. It sets no
            // selection, so the combo starts on the first branch added.
            cbo.Add(s.getId_sucursal(), s.getSucursal());
        }
        return cbo;
    }
}
