/*
 * Paints every column header cell as one reused, bold, centred label on a fixed light background.
 * The selection and focus arguments are ignored, so all header cells look alike.
 */
package Components.JMetroTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Cabecera de columna de estilo Metro: fondo claro, texto en negrita y linea inferior. */
public class HeaderCellRenderer extends DefaultTableCellRenderer {

    private static final Color FONDO = new Color(240, 240, 240);
    private static final Color LETRA = new Color(51, 51, 51);
    private static final Color BORDE = new Color(204, 204, 204);

    public HeaderCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        // Asks for the label's own background to be painted, so FONDO shows instead of the
        // header's colour.
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        setText(value == null ? "" : value.toString());
        setBackground(FONDO);
        setForeground(LETRA);
        // Bold is derived from the header's font when there is one, or else from the label's
        // current font.
        Font f = table != null && table.getTableHeader() != null ? table.getTableHeader().getFont() : getFont();
        if (f != null) {
            setFont(f.deriveFont(Font.BOLD));
        }
        // One-pixel lines on the bottom and right separate neighbouring cells, and the padding
        // sits inside them.
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 1, BORDE),
                BorderFactory.createEmptyBorder(3, 4, 3, 4)));
        return this;
    }
}
