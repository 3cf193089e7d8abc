package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;

/** Los tipos de venta / forma de pago (1 contado, 2 credito). */
public class LTventa {

    /** Combo clave id_tipoventa / texto descripcion (el nombre viene de los formularios). */
    public static ComboBoxModel CboMoneda() {
        ListTableModel t = DataSet.Listar("select id_tipoventa, descripcion from public.tbl_tipoventa where id_estado = 1 order by id_tipoventa");
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < t.getRowCount(); i++) {
            cbo.Add(t.getValueAt(i, 0), t.getValueAt(i, 1));
        }
        return cbo;
    }
}
