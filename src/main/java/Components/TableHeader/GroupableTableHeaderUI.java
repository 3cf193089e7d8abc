/*
 * Paints a grouped header in one left-to-right pass over the columns. Each group's title is drawn
 * once above its columns, with nested groups stacked downward, and each column's own header fills
 * the height left below. The preferred size comes from the tallest column-plus-groups stack and
 * the sum of the preferred column widths. The UI only works on a GroupableTableHeader, whose
 * disabled reordering keeps each group's columns together.
 */
package Components.TableHeader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** Dibujo de la {@link GroupableTableHeader}: primero los grupos, debajo las columnas. */
public class GroupableTableHeaderUI extends BasicTableHeaderUI {

    @Override
    public void paint(Graphics g, JComponent c) {
        TableColumnModel cm = header.getColumnModel();
        if (cm == null || cm.getColumnCount() == 0) {
            return;
        }
        Rectangle clip = g.getClipBounds();
        Dimension size = header.getSize();
        Rectangle celda = new Rectangle(0, 0, size.width, size.height);
        // Records each group's rectangle the first time one of its columns is met. The title is
        // then painted only once, yet later columns still learn how much height it takes.
        Map<ColumnGroup, Rectangle> pintados = new HashMap<>();
        for (int col = 0; col < cm.getColumnCount(); col++) {
            TableColumn columna = cm.getColumn(col);
            celda.y = 0;
            celda.height = size.height;
            int altoGrupos = 0;
            for (ColumnGroup grupo : grupos(columna)) {
                Rectangle r = pintados.get(grupo);
                if (r == null) {
                    Dimension d = grupo.getSize(header.getTable());
                    // A group starts at the x of its leftmost column and spans its total column
                    // width. Example: in a 50-pixel header, a group 20 high over columns of width
                    // 80 and 60 sits at (0,0,140,20), and the columns sit at (0,20,80,30) and
                    // (80,20,60,30).
                    r = new Rectangle(celda.x, altoGrupos, d.width, d.height);
                    pintados.put(grupo, r);
                    // Outside the clip the group is not drawn, but it is still recorded and its
                    // height still counted.
                    if (clip == null || r.intersects(clip)) {
                        pintarGrupo(g, r, grupo);
                    }
                }
                altoGrupos += r.height;
            }
            celda.y = altoGrupos;
            // An ungrouped column gets the full header height.
            celda.height = size.height - altoGrupos;
            celda.width = columna.getWidth();
            if (clip == null || celda.intersects(clip)) {
                pintarColumna(g, celda, col);
            }
            celda.x += celda.width;
        }
    }

    private List<ColumnGroup> grupos(TableColumn columna) {
        return ((GroupableTableHeader) header).getColumnGroups(columna);
    }

    private TableCellRenderer renderer(TableColumn columna) {
        TableCellRenderer r = columna.getHeaderRenderer();
        return r != null ? r : header.getDefaultRenderer();
    }

    private void pintarColumna(Graphics g, Rectangle r, int col) {
        TableColumn columna = header.getColumnModel().getColumn(col);
        Component comp = renderer(columna).getTableCellRendererComponent(
                header.getTable(), columna.getHeaderValue(), false, false, -1, col);
        rendererPane.paintComponent(g, comp, header, r.x, r.y, r.width, r.height, true);
    }

    private void pintarGrupo(Graphics g, Rectangle r, ColumnGroup grupo) {
        Component comp = grupo.getHeaderRenderer().getTableCellRendererComponent(
                header.getTable(), grupo.getHeaderValue(), false, false, -1, -1);
        rendererPane.paintComponent(g, comp, header, r.x, r.y, r.width, r.height, true);
    }

    private int altoCabecera() {
        int alto = 0;
        TableColumnModel cm = header.getColumnModel();
        for (int col = 0; col < cm.getColumnCount(); col++) {
            TableColumn columna = cm.getColumn(col);
            Component comp = renderer(columna).getTableCellRendererComponent(
                    header.getTable(), columna.getHeaderValue(), false, false, -1, col);
            int h = comp.getPreferredSize().height;
            for (ColumnGroup grupo : grupos(columna)) {
                h += grupo.getSize(header.getTable()).height;
            }
            // Example: a column 20 high under two groups of 18 each needs 56, and the header takes
            // the largest such stack over all columns.
            alto = Math.max(alto, h);
        }
        return alto;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        long ancho = 0;
        TableColumnModel cm = header.getColumnModel();
        for (int col = 0; col < cm.getColumnCount(); col++) {
            ancho += cm.getColumn(col).getPreferredWidth();
        }
        // Widths are summed in a long and capped at Integer.MAX_VALUE, so many wide columns cannot
        // overflow.
        return new Dimension((int) Math.min(ancho, Integer.MAX_VALUE), altoCabecera());
    }
}
