/*
 * Builds the main window after login: a left panel with the session user, branch and date, a
 * tabbed area, and a menu bar loaded from the database for the logged-in user. Each menu item
 * carries a title and a class name. Abrir loads that class by reflection and picks from its type
 * whether it becomes a tab, a dialog over this window or a separate window. The session values
 * read from Gutil and frmLogin must already be filled when the constructor runs.
 */
package vista;

import Security.frmLogin;
import TableModel.ListTableModel;
import database.DataSet;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import util.Gutil;

/**
 * Ventana principal: el menu con las opciones otorgadas al usuario de la sesion;
 * cada opcion abre su formulario en una pestana nueva (JInternalFrame) o sobre
 * esta ventana (JDialog).
 */
public class VentanaPrincipal extends JFrame {

    /**
     * Static, so each construction replaces these references; Abrir reaches the tab area through
     * tPane.
     */
    public static JPanel pnlRootPane;
    public static JPanel pnlLeft;
    public static JTabbedPane tPane;

    public VentanaPrincipal() {
        // Reads the session company, branch and user, so these must be set by the login before
        // this window is built.
        setTitle("Security - " + Gutil.EMPRESA + " - " + Gutil.TIENDA + " - Usuario : " + frmLogin.USUARIO);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        pnlRootPane = new JPanel(new BorderLayout());
        pnlLeft = new JPanel();
        pnlLeft.setLayout(new BoxLayout(pnlLeft, BoxLayout.Y_AXIS));
        pnlLeft.setPreferredSize(new Dimension(180, 400));
        pnlLeft.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pnlLeft.add(new JLabel("Usuario : " + frmLogin.USUARIO));
        pnlLeft.add(new JLabel("Sucursal : " + Gutil.TIENDA));
        pnlLeft.add(new JLabel("Fecha : " + frmLogin.fecha));
        tPane = new JTabbedPane();
        pnlRootPane.add(pnlLeft, BorderLayout.WEST);
        pnlRootPane.add(tPane, BorderLayout.CENTER);
        setContentPane(pnlRootPane);
        setJMenuBar(Menu());
        setSize(1200, 750);
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        setLocationRelativeTo(null);
    }

    /** El menu de las opciones otorgadas al usuario (seguridad.v_menu_usuario). */
    private JMenuBar Menu() {
        JMenuBar barra = new JMenuBar();
        // Rows come sorted by role, menu and item order, which the grouping loop relies on, since
        // it compares each row only with the previous one.
        ListTableModel opciones = DataSet.Listar("select rol, menu, item, clase from seguridad.v_menu_usuario"
                + " where id_usuario = ? order by rol_orden, menu_orden, item_orden", Integer.valueOf(frmLogin.Id_Usuario));
        JMenu rol = null;
        JMenu menu = null;
        for (int i = 0; i < opciones.getRowCount(); i++) {
            String nomRol = opciones.getValueAt(i, 0).toString();
            String nomMenu = opciones.getValueAt(i, 1).toString();
            // A new top-level menu starts whenever the role name differs from the previous row,
            // and menu is reset so that a submenu with the same name under the new role is created
            // fresh. Example: rows (Almacen, Ingresos, A), (Almacen, Ingresos, B), (Ventas,
            // Ingresos, C) give Almacen > Ingresos with A and B, and Ventas > Ingresos with C.
            if (rol == null || !rol.getText().equals(nomRol)) {
                rol = new JMenu(nomRol);
                barra.add(rol);
                menu = null;
            }
            if (menu == null || !menu.getText().equals(nomMenu)) {
                menu = new JMenu(nomMenu);
                rol.add(menu);
            }
            // Copied into final locals so each item's listener keeps its own row's values.
            final String titulo = opciones.getValueAt(i, 2).toString();
            final String clase = opciones.getValueAt(i, 3).toString();
            JMenuItem item = new JMenuItem(titulo);
            item.addActionListener(e -> Abrir(titulo, clase));
            menu.add(item);
        }
        return barra;
    }

    /** Abre el formulario de una opcion del menu. */
    public void Abrir(String titulo, String clase) {
        try {
            Class<?> c = Class.forName(clase);
            // Internal frames get their own JDesktopPane inside a new tab and are made visible
            // before being maximized; a vetoed maximize is only logged and the tab stays open.
            if (JInternalFrame.class.isAssignableFrom(c)) {
                final JInternalFrame frame = (JInternalFrame) c.getConstructor().newInstance();
                final JDesktopPane panel = new JDesktopPane();
                tPane.addTab(titulo, panel);
                panel.add(frame);
                frame.setVisible(true);
                try {
                    frame.setMaximum(true);
                } catch (PropertyVetoException ex) {
                    Logger.getLogger(VentanaPrincipal.class.getName()).log(Level.WARNING, null, ex);
                }
                tPane.setSelectedComponent(panel);
                // Closing the internal frame removes its tab, so open tabs and open frames stay in
                // step.
                frame.addInternalFrameListener(new InternalFrameAdapter() {
                    @Override
                    public void internalFrameClosed(InternalFrameEvent e) {
                        tPane.remove(panel);
                    }
                });
            } else if (Dialog.class.isAssignableFrom(c)) {
                // el formulario que el menu abre en otro modo (o tras elegir un dato) lo da su static Abrir(Frame); null: no se abre
                Dialog dialogo = (Dialog) (Arrays.stream(c.getMethods()).anyMatch(m -> m.getName().equals("Abrir"))
                        ? c.getMethod("Abrir", Frame.class).invoke(null, this) : c.getConstructor(Frame.class, boolean.class).newInstance(this, true));
                if (dialogo == null) {
                    return;
                }
                dialogo.pack();
                dialogo.setLocationRelativeTo(this);
                dialogo.setVisible(true);
            } else {
                Window ventana = (Window) c.getConstructor().newInstance();
                ventana.pack();
                ventana.setLocationRelativeTo(this);
                ventana.setVisible(true);
            }
        } catch (ReflectiveOperationException | LinkageError ex) {
            // The caught types cover a missing class or constructor and an exception thrown inside
            // the constructor or Abrir; the class name goes to the log, while the user sees only
            // the menu title.
            Logger.getLogger(VentanaPrincipal.class.getName()).log(Level.SEVERE, clase, ex);
            JOptionPane.showMessageDialog(this, "La opcion " + titulo + " no esta disponible", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }
}
