package Components.JTableRender;

import java.awt.Color;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Colorea cada fila segun el estado guardado en una columna (normalmente
 * oculta) de la grilla: estado 1 (activo) o vacio, color normal; estado 2
 * (inactivo), gris; cualquier otro (anulado, 7 ...), rojo.
 */
public class RenderTelefono extends DefaultTableCellRenderer {

    protected static final Color ROJO = new Color(204, 0, 0);
    protected static final Color GRIS = new Color(128, 128, 128);

    private final int columnaEstado;

    /** @param columnaEstado indice de la columna que tiene el estado de la fila */
    public RenderTelefono(int columnaEstado) {
        this.columnaEstado = columnaEstado;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
        Color color = colorFila(valor(table, row, columnaEstado));
        if (color != null) {
            setForeground(color);
        } else {
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        }
        return this;
    }

    /** El color de la fila para el valor de la columna de estado; null = color normal. */
    protected Color colorFila(String estado) {
        if (estado.isEmpty() || estado.equals("1")) {
            return null;
        }
        return estado.equals("2") ? GRIS : ROJO;
    }

    /** El valor (texto sin espacios) de la celda; "" si no hay. */
    protected static String valor(JTable table, int row, int column) {
        if (column < 0 || column >= table.getColumnCount() || row < 0 || row >= table.getRowCount()) {
            return "";
        }
        Object v = table.getValueAt(row, column);
        return v == null ? "" : v.toString().trim();
    }
}
