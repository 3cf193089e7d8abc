/*
 * Cell renderer that turns a cell's text red when the stock value in a chosen column of the same
 * row is zero or negative. Otherwise it keeps the table's normal or selection colour. Numeric
 * cells are right-aligned.
 */
package Components.JTableRender;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Pinta en rojo las filas cuyo stock (columna indicada) es cero o negativo. */
public class RenderExistenciaStock extends DefaultTableCellRenderer {

    private static final Color ROJO = new Color(204, 0, 0);

    private final int columnaStock;

    /** @param columnaStock indice de la columna con el stock */
    public RenderExistenciaStock(int columnaStock) {
        this.columnaStock = columnaStock;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
        if (sinStock(table, row)) {
            setForeground(ROJO);
        } else {
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        }
        return this;
    }

    private boolean sinStock(JTable table, int row) {
        // A column index outside the table's columns means no row is ever painted red.
        if (columnaStock < 0 || columnaStock >= table.getColumnCount()) {
            return false;
        }
        Object v = table.getValueAt(row, columnaStock);
        if (v == null) {
            return false;
        }
        try {
            // Thousands commas are dropped before parsing. "1,250" becomes 1250 and stays normal,
            // "0" or "-3" turn red, and text that is not a number, such as "n/a", stays in the
            // normal colour.
            return new BigDecimal(v.toString().replace(",", "").trim()).signum() <= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
