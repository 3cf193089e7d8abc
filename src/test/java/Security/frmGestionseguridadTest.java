/*
 * Drives the user security form end to end against a real database, through the same login and
 * menu path a person would use. Each test first inserts its own people and users with a
 * per-instance numeric suffix. It then fills fields, presses Enter, F1 or buttons, and answers
 * dialogs through the `apoyo.Ui` helpers. Finally it checks both the warnings shown and the rows
 * written to the seguridad tables. One test also logs in as the new user to see the resulting
 * menu, and every test ends with all windows disposed.
 */
package Security;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import Components.JTreeExtendedV2.CheckBoxNode;
import TableModel.ListTableModel;
import database.DataSet;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.VentanaPrincipal;
import vista.gui.listados.frmListarSucursal;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

class frmGestionseguridadTest {

    /**
     * Up to eight digits from the nanosecond clock, used in document numbers, names and logins so
     * repeated runs don't collide; a clock of 123456789012345 gives "89012345".
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Un colaborador nuevo para el usuario de la prueba. */
    private String colaborador(String nombre) {
        // The inserted person's id is read from index 1 of the array that Transaccion returns, the
        // same position the other tests use for the lambda's returned id.
        Object[] r = DataSet.Transaccion(con -> DataSet.Ejecutar(con, "insert into public.tbl_persona (doc_persona, nombre_razon, cliente_proveedor)"
                + " values (?, ?, false) returning id_persona", sufijo, nombre));
        return r[1].toString();
    }

    /** Desde el inicio: ingresa como administrador y abre el formulario de seguridad desde el menu. */
    private frmGestionseguridad abrir() {
        VentanaPrincipal principal = ingresar("admin", "admin");
        elegir(principal, "Seguridad", "Usuarios", "Gestion de seguridad");
        frmGestionseguridad f = ventana(frmGestionseguridad.class);
        // The form is ready only once the profile combo has items and the menu tree root has
        // children; the tree is checked through its model so an empty root counts as not loaded.
        esperar(() -> ((JComboBox<?>) campo(f, "cmbPerfil")).getModel().getSize() > 0
                && ((JTree) campo(f, "treeMenu")).getModel().getChildCount(((JTree) campo(f, "treeMenu")).getModel().getRoot()) > 0);
        // After the visible loads finish, background workers may still be filling other parts of
        // the form, so the test also waits for them to go idle.
        esperarTrabajos();
        return f;
    }

    /**
     * Selects every tree node, at any depth, whose text equals the option, so a duplicated text
     * checks all its copies; every node's user object must be a CheckBoxNode or the cast fails.
     */
    private static void marcar(frmGestionseguridad f, String opcion) {
        edt(() -> {
            JTree tree = campo(f, "treeMenu");
            Enumeration<TreeNode> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
            while (e.hasMoreElements()) {
                CheckBoxNode n = (CheckBoxNode) ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
                if (n.getText().equals(opcion)) {
                    n.setSelected(true);
                }
            }
        });
    }

    private static void boton(frmGestionseguridad f, String nombre) {
        pulsar((AbstractButton) campo(f, nombre));
    }

    /**
     * Reads the row count on the Swing thread, because the grids are filled by background work.
     */
    private static int filas(frmGestionseguridad f, String grilla) {
        return edt(() -> ((JTable) campo(f, grilla)).getRowCount());
    }

    private static ListTableModel bd(String sql, Object... p) {
        return DataSet.Listar(sql, p);
    }

    @Test
    void creaUnUsuarioQueLuegoIngresaYSoloVeSusOpciones() {
        String idPersona = colaborador("CAJERO PRUEBA " + sufijo);
        frmGestionseguridad f = abrir();
        // Enter on the collaborator id makes the form look up the person and fill the name, which
        // the next wait uses as its sign of completion.
        escribir(f, "txtIdVendedor", idPersona);
        tecla(campo(f, "txtIdVendedor"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtNompersonal").equals("CAJERO PRUEBA " + sufijo));
        String login = "u" + sufijo;
        escribir(f, "txtUsuario", login);
        escribir(f, "txtClave", "clave1");
        escribir(f, "txtConfirmar", "clave1");
        edt(() -> ((AbstractButton) campo(f, "chkTodasVentas")).setSelected(true));
        marcar(f, "Gestion de seguridad");
        marcar(f, "Clientes");
        // caja por su numero
        escribir(f, "txtIdCaja", "1");
        tecla(campo(f, "txtIdCaja"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtCaja").equals("CAJA PRINCIPAL"));
        edt(() -> ((AbstractButton) campo(f, "chkPredcaja")).setSelected(true));
        boton(f, "jButton6");
        // almacen
        escribir(f, "txtIdAlmacen", "1");
        tecla(campo(f, "txtIdAlmacen"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtAlmacen").equals("ALMACEN PRINCIPAL"));
        boton(f, "jButton7");
        // sucursal por su codigo; la misma dos veces se rechaza
        escribir(f, "txtIdTienda", "1");
        tecla(campo(f, "txtIdTienda"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtNomTienda").equals("PRINCIPAL"));
        // The same branch is added twice on purpose: the first adds a row and the second must be
        // refused with a warning, leaving one row.
        boton(f, "jButton14");
        boton(f, "jButton14");
        assertEquals("La sucursal seleccionada ya se encuentra en la lista", aviso("OK"));
        // documento y serie para el proceso VENTAS en la sucursal
        edt(() -> {
            ((JComboBox<?>) campo(f, "cmbAuxillar")).setSelectedItem("VENTAS");
            ((JComboBox<?>) campo(f, "cmbComprobante")).setSelectedItem("Boleta de venta");
            ((JComboBox<?>) campo(f, "cmbSerie")).setSelectedItem("B001");
        });
        // With process, document type and series chosen, this button adds the document row, so
        // each of the four grids should now hold exactly one row.
        boton(f, "jButton11");
        assertEquals(1, filas(f, "tblGridcaja"));
        assertEquals(1, filas(f, "tblGridalmacen"));
        assertEquals(1, filas(f, "tblGridSucursal"));
        assertEquals(1, filas(f, "tblGridDocs"));
        // una confirmacion distinta de la clave no se graba
        escribir(f, "txtConfirmar", "clave2");
        // Saving with a confirmation that differs from the password must warn and write nothing,
        // which the database check on the login proves.
        boton(f, "jButton4");
        assertEquals("La contraseña y su confirmación no coinciden", aviso("OK"));
        assertEquals(0, bd("select 1 from seguridad.tbl_usuario where usuario = ?", login).getRowCount());
        escribir(f, "txtConfirmar", "clave1");
        boton(f, "jButton4");
        assertEquals("Proceso efectuado con exito", aviso("OK"));

        ListTableModel u = bd("select id_usuario, todas_ventas from seguridad.tbl_usuario where usuario = ?", login);
        assertEquals(1, u.getRowCount());
        assertEquals(true, u.getValueAt(0, 1));
        Object id = u.getValueAt(0, 0);
        // One permission row is expected for each of the two options checked in the tree.
        assertEquals(2, bd("select * from seguridad.tbl_permiso where id_usuario = ?", id).getRowCount());
        assertEquals(true, bd("select predeterminado from seguridad.tbl_usuariocaja where id_usuario = ? and id_cajabanco = 1", id).getValueAt(0, 0));
        assertEquals(1, bd("select * from seguridad.tbl_usuarioalmacen where id_usuario = ?", id).getRowCount());
        assertEquals(1, bd("select * from seguridad.tbl_usuariosucursal where id_usuario = ?", id).getRowCount());
        assertEquals("B001", bd("select serie from seguridad.tbl_documento_usuario where id_usuario = ? and id_proceso = 1 and id_comprobante = 2", id).getValueAt(0, 0));

        // All windows are closed before logging in again, so the next window lookup finds the new
        // user's main window and not the admin's.
        cerrarTodo();
        VentanaPrincipal principal = ingresar(login, "clave1");
        // Only leaf items count, since submenus are JMenus too; the list order is the menu order,
        // so the assertion also checks ordering.
        List<String> opciones = edt(() -> todos(principal.getJMenuBar(), JMenuItem.class, i -> !(i instanceof JMenu))
                .stream().map(JMenuItem::getText).toList());
        assertEquals(List.of("Gestion de seguridad", "Clientes"), opciones);
    }

    @Test
    void cargaUnUsuarioPorSuLoginLoCambiaYQuitaAlmacenYSucursal() {
        String idPersona = colaborador("VENDEDOR PRUEBA " + sufijo);
        String login = "v" + sufijo;
        // The user is created directly in the database with profile 2, password 'x', one warehouse
        // and one branch, so the form must load an existing record.
        Object[] r = DataSet.Transaccion(con -> {
            Object id = DataSet.Ejecutar(con, "insert into seguridad.tbl_usuario (usuario, clave, id_colaborador, id_perfil)"
                    + " values (?, 'x', ?, 2) returning id_usuario", login, Integer.valueOf(idPersona));
            DataSet.Ejecutar(con, "insert into seguridad.tbl_usuarioalmacen (id_usuario, id_almacen, predeterminado) values (?, 1, true)", id);
            DataSet.Ejecutar(con, "insert into seguridad.tbl_usuariosucursal (id_usuario, id_sucursal) values (?, 1)", id);
            return id;
        });
        Object id = r[1];
        frmGestionseguridad f = abrir();
        escribir(f, "txtUsuario", login);
        tecla(campo(f, "txtUsuario"), KeyEvent.VK_ENTER);
        // Enter on the login loads the stored user; the wait ends once both the warehouse grid and
        // the branch grid show their single stored row.
        esperar(() -> filas(f, "tblGridalmacen") == 1 && filas(f, "tblGridSucursal") == 1);
        edt(() -> ((AbstractButton) campo(f, "chkEditVentas")).setSelected(true));
        boton(f, "jButton4");
        assertEquals("Proceso efectuado con exito", aviso("OK"));
        // Saving a loaded user must update it in place: one row for the login, with profile,
        // password and collaborator unchanged and only the edit flag turned on.
        assertEquals(1, bd("select * from seguridad.tbl_usuario where usuario = ?", login).getRowCount());
        ListTableModel u = bd("select editar_ventas, id_perfil, clave, id_colaborador from seguridad.tbl_usuario where id_usuario = ?", id);
        assertEquals(true, u.getValueAt(0, 0));
        assertEquals(2, u.getValueAt(0, 1));
        assertEquals("x", u.getValueAt(0, 2));
        assertEquals(Integer.valueOf(idPersona), u.getValueAt(0, 3));

        // quitar el almacen: se borra en el acto
        edt(() -> ((JTable) campo(f, "tblGridalmacen")).setRowSelectionInterval(0, 0));
        boton(f, "jButton9");
        // Removing a warehouse asks for confirmation first; answering Yes deletes the row in the
        // database at once, without pressing save.
        assertTrue(aviso("Yes").startsWith("Está seguro de eliminar el almacen"));
        assertEquals("El Registro ha sido eliminado", aviso("OK"));
        assertEquals(0, bd("select * from seguridad.tbl_usuarioalmacen where id_usuario = ?", id).getRowCount());
        esperar(() -> filas(f, "tblGridalmacen") == 0);

        // quitar la sucursal
        edt(() -> ((JTable) campo(f, "tblGridSucursal")).setRowSelectionInterval(0, 0));
        // The branch is removed with only an informational message and no Yes/No question, so
        // exactly one dialog is answered.
        boton(f, "jButton13");
        assertEquals("El permiso de la sucrusal ha sido eliminado", aviso("OK"));
        assertEquals(0, bd("select * from seguridad.tbl_usuariosucursal where id_usuario = ?", id).getRowCount());
    }

    @Test
    void eligeColaboradorYSucursalConF1YRechazaUnaCajaQueNoExiste() {
        String idPersona = colaborador("SUPERVISOR PRUEBA " + sufijo);
        frmGestionseguridad f = abrir();
        // F1 on the collaborator field opens the seller list; filtering by the unique name must
        // leave exactly one row to pick.
        tecla(campo(f, "txtIdVendedor"), KeyEvent.VK_F1);
        frmListadoVendedores v = ventana(frmListadoVendedores.class);
        edt(() -> ((javax.swing.JTextField) campo(v, "txtFiltro")).setText("SUPERVISOR PRUEBA " + sufijo));
        esperar(() -> ((JTable) campo(v, "tblGrid")).getRowCount() == 1);
        edt(() -> ((JTable) campo(v, "tblGrid")).setRowSelectionInterval(0, 0));
        // Enter on the chosen row returns the person to the security form, which fills both the id
        // and the name.
        tecla(campo(v, "tblGrid"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtIdVendedor").equals(idPersona));
        assertEquals("SUPERVISOR PRUEBA " + sufijo, texto(f, "txtNompersonal"));

        // F1 on the branch field opens the branch list, and its first row is expected to be the
        // branch named PRINCIPAL.
        tecla(campo(f, "txtIdTienda"), KeyEvent.VK_F1);
        frmListarSucursal s = ventana(frmListarSucursal.class);
        esperar(() -> ((JTable) campo(s, "tblGrid")).getRowCount() > 0);
        edt(() -> ((JTable) campo(s, "tblGrid")).setRowSelectionInterval(0, 0));
        tecla(campo(s, "tblGrid"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtNomTienda").equals("PRINCIPAL"));

        // An unknown cash register number is rejected with a warning and the id field is cleared.
        escribir(f, "txtIdCaja", "99999");
        tecla(campo(f, "txtIdCaja"), KeyEvent.VK_ENTER);
        assertEquals("Nro de Caja no existe", aviso("OK"));
        assertEquals("", texto(f, "txtIdCaja"));
    }

    @Test
    void editaElUsuarioQueLeEntregaSuListado() {
        String idPersona = colaborador("ALMACENERO PRUEBA " + sufijo);
        String login = "e" + sufijo;
        // This user has stock control on, password 'y', and one permission copied from the menu
        // view for the Clientes option.
        Object[] r = DataSet.Transaccion(con -> {
            Object id = DataSet.Ejecutar(con, "insert into seguridad.tbl_usuario (usuario, clave, id_colaborador, id_perfil, controla_stock)"
                    + " values (?, 'y', ?, 2, true) returning id_usuario", login, Integer.valueOf(idPersona));
            DataSet.Ejecutar(con, "insert into seguridad.tbl_permiso (id_usuario, id_rol, id_menu, id_item)"
                    + " select ?, id_rol, fk_codmenu, id_item from seguridad.v_listar_menu where item = 'Clientes'", id);
            return id;
        });
        Object id = r[1];
        // The admin login sets up the session state the form needs; the form itself is then built
        // directly, not opened from the menu.
        ingresar("admin", "admin");
        // la fila que le pasaria un listado de usuarios: id, colaborador, estado, login, id del colaborador, clave
        java.util.ArrayList<Object> data = vista.gui.mantenimiento.Maestros.fila("select id_usuario, colaborador, estado, usuario,"
                + " id_colaborador, clave from seguridad.v_usuario where id_usuario = ?", id);
        // The form receives the row a user listing would pass: id, collaborator, state, login,
        // collaborator id and password.
        frmGestionseguridad f = vista.gui.mantenimiento.Maestros.mostrarDialogo(edt(() -> new frmGestionseguridad(null, true, data)));
        // The stock-control box turning on shows the stored user has been loaded into the form.
        esperar(() -> ((AbstractButton) campo(f, "ControlaStock")).isSelected());
        esperarTrabajos();
        assertEquals(login, texto(f, "txtUsuario"));
        assertEquals("ALMACENERO PRUEBA " + sufijo, texto(f, "txtNompersonal"));
        edt(() -> ((AbstractButton) campo(f, "chkSolicitaClave")).setSelected(true));
        boton(f, "jButton4");
        assertEquals("Proceso efectuado con exito", aviso("OK"));
        // Looking up by collaborator checks that saving didn't add a second user: the same id,
        // both flags on, profile 2, password kept, and the single permission still present.
        ListTableModel u = bd("select id_usuario, solicitar_clave, controla_stock, id_perfil, clave from seguridad.tbl_usuario"
                + " where id_colaborador = ?", Integer.valueOf(idPersona));
        assertEquals(1, u.getRowCount());
        assertEquals(id, u.getValueAt(0, 0));
        assertEquals(true, u.getValueAt(0, 1));
        assertEquals(true, u.getValueAt(0, 2));
        assertEquals(2, u.getValueAt(0, 3));
        assertEquals("y", u.getValueAt(0, 4));
        assertEquals(1, bd("select * from seguridad.tbl_permiso where id_usuario = ?", id).getRowCount());
    }
}
