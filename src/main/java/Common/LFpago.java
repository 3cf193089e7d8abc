/*
 * Loads the active payment methods as EFpago objects. CboFormaPago turns that list into a combo
 * keyed by id with the description as text, and each call runs a new query.
 */
package Common;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** Las formas de pago activas. */
public class LFpago {

    public static List<EFpago> FPago() {
        ListTableModel t = DataSet.Listar("select id_formapago, descripcion from public.tbl_formapago where id_estado = 1 order by id_formapago");
        List<EFpago> lista = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            // Both columns are cast to String, so the id is handled as text here. A column of
            // another type would throw ClassCastException.
            lista.add(new EFpago((String) t.getValueAt(i, 0), (String) t.getValueAt(i, 1)));
        }
        return lista;
    }

    /** Combo de las formas de pago: clave id_formapago, texto su descripcion. */
    public static Components.ComboBox.ComboBoxModel CboFormaPago() {
        Components.ComboBox.ComboBoxModel cbo = new Components.ComboBox.ComboBoxModel();
        for (EFpago f : FPago()) {
            cbo.Add(f.getId_formapago(), f.getDescripcion());
        }
        return cbo;
    }
}
