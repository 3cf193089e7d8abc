/*
 * Table model for form grids where editing is allowed per column and each column's class comes
 * from its first non-null cell.
 */
package sistema;

import java.util.HashSet;
import java.util.Set;
import javax.swing.table.DefaultTableModel;

/**
 * Modelo de las grillas de los formularios: solo las columnas marcadas con
 * setEditable se pueden editar.
 */
public class ModelClass extends DefaultTableModel {

    private final Set<Integer> editables = new HashSet<>();

    public void setEditable(int column) {
        editables.add(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return editables.contains(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Scans rows from the top: a column with null in row 0 and true in row 1 reports Boolean,
        // and an empty or all-null column reports Object.
        for (int i = 0; i < getRowCount(); i++) {
            Object v = getValueAt(i, column);
            if (v != null) {
                return v instanceof Boolean ? Boolean.class : Object.class;
            }
        }
        return Object.class;
    }

    public void removeAllRows() {
        setRowCount(0);
    }
}
