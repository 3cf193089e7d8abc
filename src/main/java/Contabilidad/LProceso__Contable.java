package Contabilidad;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import util.Gutil;

/** Procesos (ejercicios) contables de la empresa. */
public class LProceso__Contable {

    /** Combo de procesos: clave id_proceso, texto el anio; el mas reciente primero. */
    public static ComboBoxModel cboProceso() {
        ComboBoxModel cbo = new ComboBoxModel();
        ListTableModel t = DataSet.Listar("select id_proceso, anio::text from contabilidad.tbl_proceso_contable"
                + " where id_estado = 1 and id_empresa::text = coalesce(?, id_empresa::text) order by anio desc", Gutil.ID_EMPRESA);
        for (int i = 0; i < t.getRowCount(); i++) {
            cbo.Add(t.getValueAt(i, 0), t.getValueAt(i, 1));
        }
        return cbo;
    }
}
