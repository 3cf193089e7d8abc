package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;

/** Los transportistas (repartidores y choferes). */
public class LTransportista {

    /** Combo clave id_transportista / texto nombre de los transportistas activos. */
    public static ComboBoxModel cboTransportista() {
        ListTableModel t = DataSet.Listar("select id_transportista, nombre from almacen.tbl_transportista where id_estado = 1 order by nombre");
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < t.getRowCount(); i++) {
            cbo.Add(t.getValueAt(i, 0), t.getValueAt(i, 1));
        }
        return cbo;
    }
}
