/*
 * Lets a click toggle a tree node that carries a CheckBoxNode. The click flips the check box, its
 * item event ends editing, and getCellEditorValue writes the new state into the data. That state
 * then spreads down the subtree and, when checking, up to the root. The editor's own
 * CheckBoxNodeRenderer supplies the box.
 */
package Components.JTreeExtendedV2;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.EventObject;
import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Editor del arbol de casillas: un clic en un nodo {@link CheckBoxNode} lo
 * marca o desmarca. Al marcar un nodo se marcan tambien sus descendientes y
 * sus antecesores (una opcion marcada deja visible su menu); al desmarcarlo se
 * desmarcan sus descendientes.
 */
public class CheckBoxNodeEditor extends AbstractCellEditor implements TreeCellEditor {

    private final JTree tree;
    private final CheckBoxNodeRenderer renderer = new CheckBoxNodeRenderer();
    private Object nodoEditado;
    private CheckBoxNode datoEditado;
    /**
     * Set while the node's state is loaded into the check box, so the item event that this load
     * fires does not end editing.
     */
    private boolean preparando;

    public CheckBoxNodeEditor(JTree tree) {
        this.tree = tree;
        // el clic cambia la casilla: se termina la edicion y el arbol guarda el valor
        renderer.getCasilla().addItemListener(e -> {
            if (datoEditado != null && !preparando) {
                stopCellEditing();
            }
        });
    }

    @Override
    public boolean isCellEditable(EventObject event) {
        if (!(event instanceof MouseEvent)) {
            // Editing started from code with no event is allowed; keyboard and other non-mouse
            // events never start it.
            return event == null;
        }
        MouseEvent me = (MouseEvent) event;
        TreePath path = tree.getPathForLocation(me.getX(), me.getY());
        // A click on empty space, or on a node without CheckBoxNode data, does not start editing.
        return path != null && CheckBoxNodeRenderer.nodo(path.getLastPathComponent()) != null;
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row) {
        preparando = true;
        try {
            nodoEditado = value;
            datoEditado = CheckBoxNodeRenderer.nodo(value);
            return renderer.getTreeCellRendererComponent(tree, value, true, expanded, leaf, row, true);
        } finally {
            preparando = false;
        }
    }

    @Override
    public Object getCellEditorValue() {
        JCheckBox casilla = renderer.getCasilla();
        if (datoEditado == null) {
            // A node without CheckBoxNode data gets its own data back, so the tree stores an
            // unchanged value.
            return nodoEditado instanceof DefaultMutableTreeNode
                    ? ((DefaultMutableTreeNode) nodoEditado).getUserObject() : nodoEditado;
        }
        boolean marcado = casilla.isSelected();
        datoEditado.setSelected(marcado);
        if (nodoEditado instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) nodoEditado;
            // depthFirstEnumeration includes the node itself, so the node and its whole subtree
            // take the new state. For example, unchecking a menu unchecks all its options, while
            // checking an option also checks its menu.
            marcarDescendientes(nodo, marcado);
            if (marcado) {
                for (TreeNode padre = nodo.getParent(); padre != null; padre = padre.getParent()) {
                    CheckBoxNode dato = CheckBoxNodeRenderer.nodo(padre);
                    if (dato != null) {
                        dato.setSelected(true);
                    }
                }
            }
            // Descendants and ancestors changed without model events, so the whole tree is
            // repainted.
            tree.repaint();
        }
        return datoEditado;
    }

    private static void marcarDescendientes(DefaultMutableTreeNode nodo, boolean marcado) {
        Enumeration<?> hijos = nodo.depthFirstEnumeration();
        while (hijos.hasMoreElements()) {
            CheckBoxNode dato = CheckBoxNodeRenderer.nodo(hijos.nextElement());
            if (dato != null) {
                dato.setSelected(marcado);
            }
        }
    }
}
