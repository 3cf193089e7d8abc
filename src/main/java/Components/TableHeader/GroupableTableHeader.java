package Components.TableHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Cabecera de grilla con grupos de columnas: sobre las columnas de cada
 * {@link ColumnGroup} se dibuja el titulo del grupo.
 */
public class GroupableTableHeader extends JTableHeader {

    private List<ColumnGroup> grupos;

    public GroupableTableHeader(TableColumnModel modelo) {
        super(modelo);
        setReorderingAllowed(false);
    }

    @Override
    public void updateUI() {
        setUI(new GroupableTableHeaderUI());
    }

    /** Las columnas no se pueden mover: los grupos quedarian partidos. */
    @Override
    public void setReorderingAllowed(boolean permitido) {
        super.setReorderingAllowed(false);
    }

    public void addColumnGroup(ColumnGroup grupo) {
        if (grupos == null) {
            grupos = new ArrayList<>();
        }
        grupos.add(grupo);
        resizeAndRepaint();
    }

    /** Los grupos que contienen la columna, del mas externo al mas interno. */
    public List<ColumnGroup> getColumnGroups(TableColumn columna) {
        if (grupos != null) {
            for (ColumnGroup g : grupos) {
                List<ColumnGroup> ruta = g.ruta(columna, new ArrayList<>());
                if (ruta != null) {
                    return ruta;
                }
            }
        }
        return Collections.emptyList();
    }
}
