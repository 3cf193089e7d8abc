package TableModel;

import Components.ComboBox.ComboBoxModel;
import java.sql.SQLException;

/** Combo cargado desde las filas de una consulta. */
public class ComboBoxDataModel extends ComboBoxModel {

    /** Carga cada fila: el texto de la columna textCol y la clave de la columna valueCol. */
    public void CargarDatosProcedure(int textCol, int valueCol, ListTableModel filas)
            throws SQLException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        removeAllElements();
        for (int i = 0; i < filas.getRowCount(); i++) {
            Add(filas.getValueAt(i, valueCol), filas.getValueAt(i, textCol));
        }
    }
}
