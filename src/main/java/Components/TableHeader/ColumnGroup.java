package Components.TableHeader;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Grupo de columnas de una cabecera agrupada ({@link GroupableTableHeader}):
 * un titulo que se dibuja sobre las columnas (o subgrupos) que contiene.
 */
public class ColumnGroup {

    private final String texto;
    private final List<Object> hijos = new ArrayList<>();
    private TableCellRenderer renderer;

    public ColumnGroup(String texto) {
        this.texto = texto;
    }

    /** Agrega una columna ({@link TableColumn}) o un subgrupo ({@link ColumnGroup}). */
    public void add(Object hijo) {
        if (hijo instanceof TableColumn || hijo instanceof ColumnGroup) {
            hijos.add(hijo);
        }
    }

    public Object getHeaderValue() {
        return texto;
    }

    public void setHeaderRenderer(TableCellRenderer renderer) {
        this.renderer = renderer;
    }

    public TableCellRenderer getHeaderRenderer() {
        if (renderer == null) {
            renderer = rendererPorDefecto();
        }
        return renderer;
    }

    /** Verdadero si la columna esta en este grupo o en uno de sus subgrupos. */
    public boolean contiene(TableColumn columna) {
        return ruta(columna, new ArrayList<>()) != null;
    }

    /**
     * La ruta de grupos (de este grupo hacia adentro) que lleva a la columna,
     * o null si la columna no esta en este grupo.
     */
    List<ColumnGroup> ruta(TableColumn columna, List<ColumnGroup> previos) {
        List<ColumnGroup> actual = new ArrayList<>(previos);
        actual.add(this);
        for (Object hijo : hijos) {
            if (hijo == columna) {
                return actual;
            }
            if (hijo instanceof ColumnGroup) {
                List<ColumnGroup> r = ((ColumnGroup) hijo).ruta(columna, actual);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Alto de la celda del grupo y ancho total de sus columnas. */
    public Dimension getSize(JTable tabla) {
        Component c = getHeaderRenderer().getTableCellRendererComponent(tabla, getHeaderValue(), false, false, -1, -1);
        int alto = c.getPreferredSize().height;
        int ancho = 0;
        for (Object hijo : hijos) {
            if (hijo instanceof TableColumn) {
                ancho += ((TableColumn) hijo).getWidth();
            } else {
                ancho += ((ColumnGroup) hijo).getSize(tabla).width;
            }
        }
        return new Dimension(ancho, alto);
    }

    private static TableCellRenderer rendererPorDefecto() {
        DefaultTableCellRenderer r = new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                if (table != null && table.getTableHeader() != null) {
                    setForeground(table.getTableHeader().getForeground());
                    setBackground(table.getTableHeader().getBackground());
                    setFont(table.getTableHeader().getFont());
                }
                setText(value == null ? "" : value.toString());
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                return this;
            }
        };
        r.setHorizontalAlignment(SwingConstants.CENTER);
        r.setVerticalAlignment(JLabel.CENTER);
        return r;
    }
}
