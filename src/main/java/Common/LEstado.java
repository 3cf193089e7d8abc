/*
 * Reads the whole state catalogue and offers it either as a list of EEstado or as a combo of id
 * and description.
 */
package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** El catalogo de estados; cada formulario filtra los que usa. */
public class LEstado {

    public static List<EEstado> Estado() {
        ListTableModel t = DataSet.Listar("select id_estado, descripcion from public.v_listar_estado order by id_estado");
        List<EEstado> lista = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            lista.add(new EEstado((Integer) t.getValueAt(i, 0), (String) t.getValueAt(i, 1)));
        }
        return lista;
    }

    /**
     * Builds on Estado(), so every combo built here runs its own fresh query. No selection is
     * forced, so the combo starts on the first state added.
     */
    public static ComboBoxModel CboEstado() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (EEstado e : Estado()) {
            cbo.Add(e.getId_estado(), e.getDes_estado());
        }
        return cbo;
    }
}
