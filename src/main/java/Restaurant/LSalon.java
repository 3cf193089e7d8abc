package Restaurant;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;

/** Salones del restaurante. */
public class LSalon {

    public ListTableModel v_salon(IdSistema IdS) {
        return DataSet.Vista("restaurant.v_salon", IdS.getCondicion());
    }

    /** Los salones activos para un combo: clave id_salon, texto el nombre. */
    public static ComboBoxModel cboSalon() {
        ListTableModel t = DataSet.Vista("restaurant.v_salon", "where id_estado = 1 order by nombre");
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < t.getRowCount(); i++) {
            cbo.Add(t.getValueAt(i, 0), t.getValueAt(i, 1));
        }
        return cbo;
    }
}
