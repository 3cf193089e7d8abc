/*
 * Renders every table cell through one reused label. It stripes unselected rows white and light
 * grey, right-aligns Number values, left-aligns everything else, and adds 4-pixel padding on both
 * sides.
 */
package Components.JMetroTable;

import java.awt.Color;
import java.awt.Component;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Celda de estilo Metro: filas alternadas, margen interior y numeros a la derecha. */
public class CellRenderer extends DefaultTableCellRenderer {

    private static final Color FILA_PAR = Color.WHITE;
    private static final Color FILA_IMPAR = new Color(247, 247, 247);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Selected cells keep the selection colours set by the superclass call. Only unselected
        // rows get the stripe, with even rows white.
        if (!isSelected) {
            setBackground(row % 2 == 0 ? FILA_PAR : FILA_IMPAR);
            setForeground(table.getForeground());
        }
        // The same component is reused for every cell, so alignment and border are set again on
        // each call. Otherwise a previous cell's settings would carry over.
        setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
        setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        return this;
    }
}
