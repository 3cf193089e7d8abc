package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;

/** Los dias de la semana (1 lunes ... 7 domingo, como Gutil.getNumberOfDay). */
public class LDiassemana {

    /** Combo clave id_diasemana / texto nombre del dia. */
    public static ComboBoxModel CboDias() {
        ListTableModel t = DataSet.Listar("select id_diasemana, descripcion from public.tbl_diasemana order by id_diasemana");
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < t.getRowCount(); i++) {
            cbo.Add(t.getValueAt(i, 0), t.getValueAt(i, 1));
        }
        return cbo;
    }
}
