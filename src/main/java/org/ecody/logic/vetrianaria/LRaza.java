package org.ecody.logic.vetrianaria;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;

/** Razas de los pacientes. */
public class LRaza {

    /** Las razas activas para un combo: clave id_raza, texto la descripcion. */
    public static ComboBoxModel cboRaza() {
        ListTableModel t = DataSet.Vista("veterinaria.v_raza", "where id_estado = 1 order by descripcion");
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < t.getRowCount(); i++) {
            cbo.Add(t.getValueAt(i, 0), t.getValueAt(i, 1));
        }
        return cbo;
    }
}
