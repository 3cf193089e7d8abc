/*
 * Draws tree nodes whose data is a CheckBoxNode with one shared check box, restamped for each row.
 * Every other node goes to a plain DefaultTreeCellRenderer. The nodo method resolves the data for
 * both this class and its editor.
 */
package Components.JTreeExtendedV2;

import java.awt.Color;
import java.awt.Component;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Dibuja como casilla de verificacion cada nodo cuyo dato es un
 * {@link CheckBoxNode}; los demas nodos se dibujan como siempre.
 */
public class CheckBoxNodeRenderer implements TreeCellRenderer {

    private final JCheckBox casilla = new JCheckBox();
    private final DefaultTreeCellRenderer normal = new DefaultTreeCellRenderer();
    /**
     * Selection and text colours are read from the look and feel once, when the renderer is built.
     */
    private final Color seleccionLetra = UIManager.getColor("Tree.selectionForeground");
    private final Color seleccionFondo = UIManager.getColor("Tree.selectionBackground");
    private final Color letra = UIManager.getColor("Tree.textForeground");
    private final Color fondo = UIManager.getColor("Tree.textBackground");

    public CheckBoxNodeRenderer() {
        casilla.setFocusPainted(false);
        Boolean dibujarFoco = (Boolean) UIManager.get("Tree.drawsFocusBorderAroundIcon");
        // The focus line is drawn only when the look and feel sets Tree.drawsFocusBorderAroundIcon
        // to true; a missing key means no focus line.
        casilla.setFocusPainted(dibujarFoco != null && dibujarFoco);
    }

    /** La casilla que usa el renderer (el editor la reutiliza). */
    JCheckBox getCasilla() {
        return casilla;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        CheckBoxNode nodo = nodo(value);
        if (nodo == null) {
            return normal.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        }
        casilla.setText(nodo.getText());
        casilla.setSelected(nodo.isSelected());
        // Mirrors the tree's enabled state, so a disabled tree shows greyed boxes.
        casilla.setEnabled(tree.isEnabled());
        casilla.setFont(tree.getFont());
        if (selected) {
            casilla.setForeground(seleccionLetra);
            casilla.setBackground(seleccionFondo);
        } else {
            casilla.setForeground(letra);
            casilla.setBackground(fondo);
        }
        // Only selected rows paint their own background; other rows let the tree's background show
        // through.
        casilla.setOpaque(selected);
        return casilla;
    }

    /** El CheckBoxNode del valor (el propio valor o el dato de un DefaultMutableTreeNode); null si no hay. */
    static CheckBoxNode nodo(Object value) {
        if (value instanceof CheckBoxNode) {
            return (CheckBoxNode) value;
        }
        // Only DefaultMutableTreeNode wrappers are unpacked. Other node types yield null, so they
        // are drawn normally and the editor refuses them.
        if (value instanceof DefaultMutableTreeNode) {
            Object dato = ((DefaultMutableTreeNode) value).getUserObject();
            if (dato instanceof CheckBoxNode) {
                return (CheckBoxNode) dato;
            }
        }
        return null;
    }
}
