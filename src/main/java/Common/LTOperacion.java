package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;

/** Los tipos de operacion (1 gravada con IGV, ...). */
public class LTOperacion {

    /** Combo clave id_operacion / texto descripcion. */
    public static ComboBoxModel TOperacion() {
        ListTableModel t = DataSet.Listar("select id_operacion, descripcion from public.tbl_tipooperacion where id_estado = 1 order by id_operacion");
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < t.getRowCount(); i++) {
            cbo.Add(t.getValueAt(i, 0), t.getValueAt(i, 1));
        }
        return cbo;
    }
}
