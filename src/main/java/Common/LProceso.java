package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;

/** Los procesos para los que se habilitan documentos y series a los usuarios. */
public class LProceso {

    public static ComboBoxModel CboProceso() {
        ComboBoxModel cbo = new ComboBoxModel();
        ListTableModel t = DataSet.Listar("select id_proceso, descripcion from seguridad.tbl_proceso order by id_proceso");
        for (int i = 0; i < t.getRowCount(); i++) {
            cbo.Add(t.getValueAt(i, 0), t.getValueAt(i, 1));
        }
        return cbo;
    }
}
