package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;

/** Los tiempos de entrega de las cotizaciones (ventas.tbl_tiempoentrega). */
public class LTiempoEntrega {

    /** Combo clave id_tiempo / texto descripcion. */
    public static ComboBoxModel CboTiempoEntrega() {
        ListTableModel t = DataSet.Listar("select id_tiempo, descripcion from ventas.tbl_tiempoentrega where id_estado = 1 order by id_tiempo");
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < t.getRowCount(); i++) {
            cbo.Add(t.getValueAt(i, 0), t.getValueAt(i, 1));
        }
        return cbo;
    }
}
