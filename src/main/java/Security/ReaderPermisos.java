/*
 * Builds a three-level checkbox tree (role, menu, item) from one left-joined query, checking each
 * item the given user already has in seguridad.tbl_permiso. It also walks a tree of that shape to
 * list the checked items. Grouping works only because rows arrive sorted by role, then menu.
 * GetSelectedPermisos relies on each item sitting at depth 3, under a menu under a role.
 */
package Security;

import Components.JTreeExtendedV2.CheckBoxNode;
import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * El arbol de permisos: roles, sus menus y sus items, marcados los que tiene el
 * usuario; y de vuelta, los items marcados.
 */
public class ReaderPermisos {

    public DefaultTreeModel ReaderPermisos(int id_usuario) {
        ListTableModel t = DataSet.Listar("select l.id_rol, l.rol, l.fk_codmenu, l.menu, l.id_item, l.item, p.id_item is not null"
                + " from seguridad.v_listar_menu l left join seguridad.tbl_permiso p on p.id_item = l.id_item and p.id_usuario = ?"
                + " order by l.rol_orden, l.menu_orden, l.item_orden", id_usuario);
        DefaultMutableTreeNode raiz = new DefaultMutableTreeNode(new CheckBoxNode("Menu del sistema", false));
        DefaultMutableTreeNode rol = null;
        DefaultMutableTreeNode menu = null;
        for (int i = 0; i < t.getRowCount(); i++) {
            // A new role node starts whenever the role id differs from the previous row's.
            // Resetting menu then forces a new menu node even when the menu id repeats. For
            // example, rows (R1,M1), (R1,M1), (R2,M1) give R1>M1 with two items and R2>M1 with
            // one.
            if (rol == null || !id(rol).equals(t.getValueAt(i, 0))) {
                rol = nodo(t.getValueAt(i, 0), t.getValueAt(i, 1), false);
                raiz.add(rol);
                menu = null;
            }
            if (menu == null || !id(menu).equals(t.getValueAt(i, 2))) {
                menu = nodo(t.getValueAt(i, 2), t.getValueAt(i, 3), false);
                rol.add(menu);
            }
            // The joined expression is true only when a permiso row exists for this item and user;
            // it is unboxed for nodo.
            menu.add(nodo(t.getValueAt(i, 4), t.getValueAt(i, 5), (Boolean) t.getValueAt(i, 6)));
        }
        return new DefaultTreeModel(raiz);
    }

    /** Los items marcados, cada uno con su rol y su menu. */
    public List<EPermiso> GetSelectedPermisos(JTree tree) {
        List<EPermiso> permisos = new ArrayList<>();
        DefaultMutableTreeNode raiz = (DefaultMutableTreeNode) tree.getModel().getRoot();
        Enumeration<TreeNode> nodos = raiz.depthFirstEnumeration();
        while (nodos.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) nodos.nextElement();
            // Level 3 is root > role > menu > item, so checks on role or menu nodes are ignored.
            if (n.getLevel() == 3 && ((CheckBoxNode) n.getUserObject()).isSelected()) {
                DefaultMutableTreeNode menu = (DefaultMutableTreeNode) n.getParent();
                permisos.add(new EPermiso(id((DefaultMutableTreeNode) menu.getParent()), id(menu), id(n)));
            }
        }
        return permisos;
    }

    private static DefaultMutableTreeNode nodo(Object id, Object texto, boolean marcado) {
        CheckBoxNode c = new CheckBoxNode(texto.toString(), marcado);
        c.setId(id);
        return new DefaultMutableTreeNode(c);
    }

    private static Object id(DefaultMutableTreeNode n) {
        return ((CheckBoxNode) n.getUserObject()).getId();
    }
}
