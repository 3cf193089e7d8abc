package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;

/** Las tarjetas de pago. */
public class LTarjeta {

    /** Combo clave id_tarjeta en 5 digitos / texto tarjeta; la primera opcion, "00000", es ninguna tarjeta. */
    public static ComboBoxModel CboTarjeta() {
        ComboBoxModel cbo = new ComboBoxModel();
        cbo.Add("00000", "<Ninguna>");
        ListTableModel t = DataSet.Listar("select lpad(id_tarjeta::text, 5, '0'), descripcion from public.tbl_tarjeta where id_estado = 1 order by id_tarjeta");
        for (int i = 0; i < t.getRowCount(); i++) {
            cbo.Add(t.getValueAt(i, 0), t.getValueAt(i, 1));
        }
        return cbo;
    }
}
