package Contabilidad;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;

/** Auxiliares contables (libros de origen de los asientos: ventas, compras, caja, diario...). */
public class LAuxiliar {

    /** Combo de auxiliares: clave id_auxiliar, texto "codigo - descripcion". */
    public static ComboBoxModel CboAuxiliar() {
        ComboBoxModel cbo = new ComboBoxModel();
        ListTableModel t = DataSet.Listar("select id_auxiliar, codigo || ' - ' || descripcion from contabilidad.tbl_auxiliar"
                + " where id_estado = 1 order by codigo");
        for (int i = 0; i < t.getRowCount(); i++) {
            cbo.Add(t.getValueAt(i, 0), t.getValueAt(i, 1));
        }
        return cbo;
    }
}
