/*
 * Builds the shift combo from planillas.tbl_turno, one entry per row in id order, with no state
 * filter.
 */
package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;

/** Los turnos de trabajo. */
public class LTurno {

    /** Combo clave id_turno / texto descripcion. */
    public static ComboBoxModel cboTurno() {
        ListTableModel t = DataSet.Listar("select id_turno, descripcion from planillas.tbl_turno order by id_turno");
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < t.getRowCount(); i++) {
            // toString makes the text a String. A null description would throw
            // NullPointerException here.
            cbo.Add(t.getValueAt(i, 0), t.getValueAt(i, 1).toString());
        }
        return cbo;
    }
}
