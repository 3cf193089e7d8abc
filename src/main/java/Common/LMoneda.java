/*
 * Loads every currency row, with no state filter, into EMoneda objects. From them it builds a
 * combo of id and symbol that preselects the currency marked as default.
 */
package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** Las monedas (soles, dolares). */
public class LMoneda {

    public static List<EMoneda> Moneda() {
        ListTableModel t = DataSet.Listar("select id_moneda, descripcion, simbolo, predeterminado from public.tbl_moneda order by id_moneda");
        List<EMoneda> lista = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            lista.add(new EMoneda((Integer) t.getValueAt(i, 0), (String) t.getValueAt(i, 1), (String) t.getValueAt(i, 2),
                    Boolean.TRUE.equals(t.getValueAt(i, 3))));
        }
        return lista;
    }

    /** Combo clave id_moneda / texto simbolo ("S/", "$": frmVisorAmortizarCtasPagar reconoce los dolares por "$"); queda seleccionada la predeterminada. */
    public static ComboBoxModel CboMoneda() {
        ComboBoxModel cbo = new ComboBoxModel();
        Object pred = null;
        for (EMoneda m : Moneda()) {
            cbo.Add(m.getId_moneda(), m.getSimbolo());
            if (m.isPredeterminado()) {
                // If several rows are marked default, the last one in id order wins, because the
                // loop keeps overwriting pred.
                pred = m.getId_moneda();
            }
        }
        // With no default row, the first symbol added stays selected, because ComboBoxModel.Add
        // selects the first text it receives.
        if (pred != null) {
            cbo.setSelectedValue(pred);
        }
        return cbo;
    }
}
