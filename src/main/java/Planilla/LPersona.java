package Planilla;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;

/** Colaboradores (personas que son usuarios del sistema). */
public class LPersona {

    /** Combo clave id_persona / texto nombre de los colaboradores activos. */
    public static ComboBoxModel CboColaboradores() {
        ListTableModel t = DataSet.Listar("select distinct p.id_persona, p.nombre_razon from seguridad.tbl_usuario u"
                + " join public.tbl_persona p on p.id_persona = u.id_colaborador where u.id_estado = 1 order by p.nombre_razon");
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < t.getRowCount(); i++) {
            cbo.Add(t.getValueAt(i, 0).toString(), t.getValueAt(i, 1));
        }
        return cbo;
    }
}
