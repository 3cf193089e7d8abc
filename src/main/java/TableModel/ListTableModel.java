/*
 * Copies every row of a ResultSet into memory at construction, then serves them as a Swing table
 * model indexed from zero. Column names are the result's column labels. The no-argument
 * constructor gives a model with no columns and no rows.
 */
package TableModel;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.table.AbstractTableModel;

/**
 * Filas leidas de una consulta; los formularios las leen por indice de columna.
 */
public class ListTableModel extends AbstractTableModel {

    private final List<String> columnas = new ArrayList<>();
    private final List<Object[]> filas = new ArrayList<>();

    public ListTableModel() {
    }

    public ListTableModel(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        for (int i = 1; i <= n; i++) {
            columnas.add(md.getColumnLabel(i));
        }
        while (rs.next()) {
            Object[] fila = new Object[n];
            for (int i = 0; i < n; i++) {
                // JDBC columns count from 1 and the array from 0, so model column i is result
                // column i + 1.
                fila[i] = rs.getObject(i + 1);
            }
            filas.add(fila);
        }
    }

    @Override
    public int getRowCount() {
        return filas.size();
    }

    @Override
    public int getColumnCount() {
        return columnas.size();
    }

    @Override
    public String getColumnName(int column) {
        return columnas.get(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return filas.get(row)[column];
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Changes only the in-memory copy and fires no table event, so a bound JTable is not told
        // to repaint.
        filas.get(row)[column] = value;
    }
}
