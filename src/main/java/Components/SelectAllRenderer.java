package Components;

import java.awt.Color;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Pinta la celda con foco de una celda editable como si su texto estuviera
 * seleccionado: al escribir, el valor se reemplaza (ver {@link RTable}).
 */
public class SelectAllRenderer extends DefaultTableCellRenderer {

    private static final Color FONDO_DEFECTO = new Color(184, 207, 229);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        setBackground(null);
        setForeground(null);
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (hasFocus && table.isCellEditable(row, column)) {
            Color fondo = UIManager.getColor("TextField.selectionBackground");
            Color letra = UIManager.getColor("TextField.selectionForeground");
            setBackground(fondo == null ? FONDO_DEFECTO : fondo);
            setForeground(letra == null ? Color.BLACK : letra);
        }
        return this;
    }
}
