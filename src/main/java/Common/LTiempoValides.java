package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;

/** Los plazos de validez de las cotizaciones (ventas.tbl_tiempovalides). */
public class LTiempoValides {

    /** Combo clave id_valides / texto descripcion. */
    public static ComboBoxModel CboTiempoValides() {
        ListTableModel t = DataSet.Listar("select id_valides, descripcion from ventas.tbl_tiempovalides where id_estado = 1 order by id_valides");
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < t.getRowCount(); i++) {
            cbo.Add(t.getValueAt(i, 0), t.getValueAt(i, 1));
        }
        return cbo;
    }
}
