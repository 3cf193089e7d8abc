package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;

/** Los bancos (cajas con caja_banco true). */
public class LBanco {

    /** Combo clave id_cajabanco / texto banco; la primera opcion, clave 0, es ningun banco. */
    public static ComboBoxModel CboBanco() {
        ComboBoxModel cbo = new ComboBoxModel();
        cbo.Add(0, "<Ninguno>");
        ListTableModel t = DataSet.Listar("select id_cajabanco, descripcion from caja.tbl_cajabanco where caja_banco and id_estado = 1 order by id_cajabanco");
        for (int i = 0; i < t.getRowCount(); i++) {
            cbo.Add(t.getValueAt(i, 0), t.getValueAt(i, 1));
        }
        return cbo;
    }
}
