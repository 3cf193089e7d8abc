/*
 * Tests the shift scheduling form through its UI and the table it writes. Each test creates a
 * collaborator with DataSet, opens the form from the Caja menu as some user, chooses a shift and
 * today's date, and presses jButton1, answering the confirmation. Results are read from
 * planillas.tbl_turnocolaborador, and one test then logs in as the collaborator to see the session
 * take up the opened shift. Editing is driven by building the row a shift list would pass and
 * giving it to the form's constructor.
 */
package vista.gui.configuracion;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import Security.frmLogin;
import TableModel.ListTableModel;
import database.DataSet;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

class frmNewProgrmacionTurnoTest {

    /**
     * Eight digits of nanoTime, used as a document and inside logins so each test's records are
     * distinct.
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private String colaborador(String nombre) {
        // The person's document is sufijo itself, so each test calls this once; index 1 of the
        // array Transaccion returns holds the id the lambda returned.
        return DataSet.Transaccion(con -> DataSet.Ejecutar(con, "insert into public.tbl_persona (doc_persona, nombre_razon, cliente_proveedor)"
                + " values (?, ?, false) returning id_persona", sufijo, nombre))[1].toString();
    }

    /** Desde el inicio: abre la programacion de turnos; trae al colaborador de la sesion. */
    private frmNewProgrmacionTurno abrir(String usuario, String clave) {
        elegir(ingresar(usuario, clave), "Caja", "Operaciones", "Programacion de turnos");
        frmNewProgrmacionTurno f = ventana(frmNewProgrmacionTurno.class);
        // Waits for the session collaborator's name and for the three shifts in the combo before
        // any choice is made.
        esperar(() -> !texto(f, "txtNompersonal").isEmpty() && ((JComboBox<?>) campo(f, "cmbTurno")).getItemCount() == 3);
        return f;
    }

    private static void elegirTurno(frmNewProgrmacionTurno f, String turno) {
        // Shift and today's date are set together on the event thread, and choosing a shift fills
        // its start and end hours.
        edt(() -> {
            ((JComboBox<?>) campo(f, "cmbTurno")).setSelectedItem(turno);
            ((com.toedter.calendar.JDateChooser) campo(f, "txtFecMovimiento")).setDate(new java.util.Date());
        });
    }

    @Test
    void abreElTurnoDeUnColaboradorQueLuegoIngresaConTurno() {
        String id = colaborador("CAJERA TURNO " + sufijo);
        String login = "t" + sufijo;
        // Creates a login for the collaborator with password x, profile 3 and branch 1, used at
        // the end of the test to sign in.
        DataSet.Transaccion(con -> {
            Object u = DataSet.Ejecutar(con, "insert into seguridad.tbl_usuario (usuario, clave, id_colaborador, id_perfil)"
                    + " values (?, 'x', ?, 3) returning id_usuario", login, Integer.valueOf(id));
            return DataSet.Ejecutar(con, "insert into seguridad.tbl_usuariosucursal (id_usuario, id_sucursal) values (?, 1)", u);
        });
        frmNewProgrmacionTurno f = abrir("admin", "admin");
        // The form starts with the session user's collaborator, and the typed id plus Enter
        // replaces it.
        assertEquals("ADMINISTRADOR DEL SISTEMA", texto(f, "txtNompersonal"));
        escribir(f, "txtIdVendedor", id);
        tecla(campo(f, "txtIdVendedor"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtNompersonal").equals("CAJERA TURNO " + sufijo));
        elegirTurno(f, "TARDE");
        // TARDE brings the hours 15:00:00 to 23:00:00, and the preselected cash box is CAJA
        // PRINCIPAL.
        assertEquals("15:00:00", texto(f, "txtHoraini"));
        assertEquals("23:00:00", texto(f, "txtHoraFin"));
        assertEquals("CAJA PRINCIPAL", edt(() -> ((JComboBox<?>) campo(f, "cmbCaja")).getSelectedItem()));
        pulsar((AbstractButton) campo(f, "jButton1"));
        // The confirmation names both shift and collaborator, and answering Yes saves the shift.
        String pregunta = aviso("Yes");
        assertTrue(pregunta.contains("TURNO : TARDE") && pregunta.contains("COLABORADOR : CAJERA TURNO " + sufijo), pregunta);
        assertEquals("El proceso de apertura de turnos ha sido defectuado con exito", aviso("OK"));
        // One row for today: shift id 2 for TARDE, cash box 1 and state 1.
        ListTableModel t = DataSet.Listar("select id_turno, id_cajabanco, id_sucursal, id_estado from planillas.tbl_turnocolaborador"
                + " where id_colaborador = ? and fecha = current_date", Integer.valueOf(id));
        assertEquals(1, t.getRowCount());
        assertEquals(2, t.getValueAt(0, 0));
        assertEquals(1, t.getValueAt(0, 1));
        assertEquals(1, t.getValueAt(0, 3));

        // el colaborador ingresa y la sesion queda con su turno abierto de hoy
        cerrarTodo();
        // With the admin session closed, logging in as the collaborator makes the session pick up
        // today's open shift, id 2.
        ingresar(login, "x");
        assertEquals("2", frmLogin.Id_Turno);
    }

    @Test
    void eligeElColaboradorConF1YRechazaElMismoTurnoDosVeces() {
        String id = colaborador("VENDEDOR TURNO " + sufijo);
        frmNewProgrmacionTurno f = abrir("admin", "admin");
        // F1 opens the sellers list; filtering by the unique name leaves one row, and Enter on it
        // returns the id to the form.
        tecla(campo(f, "txtIdVendedor"), KeyEvent.VK_F1);
        frmListadoVendedores v = ventana(frmListadoVendedores.class);
        edt(() -> ((JTextField) campo(v, "txtFiltro")).setText("VENDEDOR TURNO " + sufijo));
        esperar(() -> ((JTable) campo(v, "tblGrid")).getRowCount() == 1);
        edt(() -> ((JTable) campo(v, "tblGrid")).setRowSelectionInterval(0, 0));
        tecla(campo(v, "tblGrid"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtIdVendedor").equals(id));
        elegirTurno(f, "MAÑANA");
        assertEquals("07:00:00", texto(f, "txtHoraini"));
        pulsar((AbstractButton) campo(f, "jButton1"));
        aviso("Yes");
        assertEquals("El proceso de apertura de turnos ha sido defectuado con exito", aviso("OK"));
        // A second save with the same shift and date is refused, leaving a single row.
        pulsar((AbstractButton) campo(f, "jButton1"));
        aviso("Yes");
        assertEquals("El colaborador ya tiene programado ese turno en esa fecha", aviso("OK"));
        assertEquals(1, DataSet.Listar("select * from planillas.tbl_turnocolaborador where id_colaborador = ?",
                Integer.valueOf(id)).getRowCount());
    }

    @Test
    void modificaLaCajaDelTurnoQueLeEntregaSuListado() {
        String id = colaborador("CAJERO EDITA TURNO " + sufijo);
        String login = "m" + sufijo;
        // Creates a second cash box and a user who may use box 1 by default and the new box, and
        // copies every menu item of Programacion de turnos into the user's permissions so a
        // non-admin login can open the form; index 1 of the result is the new box id.
        Object caja = DataSet.Transaccion(con -> {
            Object c = DataSet.Ejecutar(con, "insert into caja.tbl_cajabanco (descripcion, caja_banco, id_empresa, id_sucursal)"
                    + " values (?, false, 1, 1) returning id_cajabanco", "CAJA TURNO " + sufijo);
            Object u = DataSet.Ejecutar(con, "insert into seguridad.tbl_usuario (usuario, clave, id_colaborador, id_perfil)"
                    + " values (?, 'x', ?, 3) returning id_usuario", login, Integer.valueOf(id));
            DataSet.Ejecutar(con, "insert into seguridad.tbl_usuariosucursal (id_usuario, id_sucursal) values (?, 1)", u);
            DataSet.Ejecutar(con, "insert into seguridad.tbl_usuariocaja (id_usuario, id_cajabanco, predeterminado) values (?, 1, true), (?, ?, false)", u, u, c);
            DataSet.Ejecutar(con, "insert into seguridad.tbl_permiso (id_usuario, id_rol, id_menu, id_item)"
                    + " select ?, id_rol, fk_codmenu, id_item from seguridad.v_listar_menu where item = 'Programacion de turnos'", u);
            return c;
        })[1];
        // el colaborador abre su turno de la noche en la caja principal
        frmNewProgrmacionTurno f = abrir(login, "x");
        // Logged in as the collaborator, the form opens with them already set, and NOCHE is saved
        // in the default box.
        elegirTurno(f, "NOCHE");
        pulsar((AbstractButton) campo(f, "jButton1"));
        aviso("Yes");
        assertEquals("El proceso de apertura de turnos ha sido defectuado con exito", aviso("OK"));
        edt(() -> f.dispose());
        // la fila que le pasaria el listado de turnos: su clave (turno, item, colaborador y fecha), fecha, turno y colaborador
        java.util.ArrayList<Object> data = vista.gui.mantenimiento.Maestros.fila("select id_turno::text || item::text || id_colaborador::text"
                + " || fecha::text, fecha, turno, colaborador from planillas.v_gestionturnos where id_colaborador = ?", Integer.valueOf(id));
        // The key text joins turno, item, colaborador and fecha with no separator; the dialog is
        // built on the event thread with that row, shown by mostrarDialogo, and awaited until it
        // shows the collaborator and NOCHE.
        frmNewProgrmacionTurno e = vista.gui.mantenimiento.Maestros.mostrarDialogo(edt(() -> new frmNewProgrmacionTurno(null, true, data)));
        esperar(() -> texto(e, "txtNompersonal").equals("CAJERO EDITA TURNO " + sufijo)
                && "NOCHE".equals(((JComboBox<?>) campo(e, "cmbTurno")).getSelectedItem()));
        // Only the cash box changes, so saving keeps one row that now points to the new box, with
        // shift id 3.
        edt(() -> ((JComboBox<?>) campo(e, "cmbCaja")).setSelectedItem("CAJA TURNO " + sufijo));
        pulsar((AbstractButton) campo(e, "jButton1"));
        assertTrue(aviso("Yes").contains("TURNO : NOCHE"));
        assertEquals("El proceso de apertura de turnos ha sido defectuado con exito", aviso("OK"));
        ListTableModel t = DataSet.Listar("select id_cajabanco, id_turno from planillas.tbl_turnocolaborador where id_colaborador = ?",
                Integer.valueOf(id));
        assertEquals(1, t.getRowCount());
        assertEquals(caja, t.getValueAt(0, 0));
        assertEquals(3, t.getValueAt(0, 1));
    }
}
