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

    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private String colaborador(String nombre) {
        return DataSet.Transaccion(con -> DataSet.Ejecutar(con, "insert into public.tbl_persona (doc_persona, nombre_razon, cliente_proveedor)"
                + " values (?, ?, false) returning id_persona", sufijo, nombre))[1].toString();
    }

    /** Desde el inicio: abre la programacion de turnos; trae al colaborador de la sesion. */
    private frmNewProgrmacionTurno abrir(String usuario, String clave) {
        elegir(ingresar(usuario, clave), "Caja", "Operaciones", "Programacion de turnos");
        frmNewProgrmacionTurno f = ventana(frmNewProgrmacionTurno.class);
        esperar(() -> !texto(f, "txtNompersonal").isEmpty() && ((JComboBox<?>) campo(f, "cmbTurno")).getItemCount() == 3);
        return f;
    }

    private static void elegirTurno(frmNewProgrmacionTurno f, String turno) {
        edt(() -> {
            ((JComboBox<?>) campo(f, "cmbTurno")).setSelectedItem(turno);
            ((com.toedter.calendar.JDateChooser) campo(f, "txtFecMovimiento")).setDate(new java.util.Date());
        });
    }

    @Test
    void abreElTurnoDeUnColaboradorQueLuegoIngresaConTurno() {
        String id = colaborador("CAJERA TURNO " + sufijo);
        String login = "t" + sufijo;
        DataSet.Transaccion(con -> {
            Object u = DataSet.Ejecutar(con, "insert into seguridad.tbl_usuario (usuario, clave, id_colaborador, id_perfil)"
                    + " values (?, 'x', ?, 3) returning id_usuario", login, Integer.valueOf(id));
            return DataSet.Ejecutar(con, "insert into seguridad.tbl_usuariosucursal (id_usuario, id_sucursal) values (?, 1)", u);
        });
        frmNewProgrmacionTurno f = abrir("admin", "admin");
        assertEquals("ADMINISTRADOR DEL SISTEMA", texto(f, "txtNompersonal"));
        escribir(f, "txtIdVendedor", id);
        tecla(campo(f, "txtIdVendedor"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtNompersonal").equals("CAJERA TURNO " + sufijo));
        elegirTurno(f, "TARDE");
        assertEquals("15:00:00", texto(f, "txtHoraini"));
        assertEquals("23:00:00", texto(f, "txtHoraFin"));
        assertEquals("CAJA PRINCIPAL", edt(() -> ((JComboBox<?>) campo(f, "cmbCaja")).getSelectedItem()));
        pulsar((AbstractButton) campo(f, "jButton1"));
        String pregunta = aviso("Yes");
        assertTrue(pregunta.contains("TURNO : TARDE") && pregunta.contains("COLABORADOR : CAJERA TURNO " + sufijo), pregunta);
        assertEquals("El proceso de apertura de turnos ha sido defectuado con exito", aviso("OK"));
        ListTableModel t = DataSet.Listar("select id_turno, id_cajabanco, id_sucursal, id_estado from planillas.tbl_turnocolaborador"
                + " where id_colaborador = ? and fecha = current_date", Integer.valueOf(id));
        assertEquals(1, t.getRowCount());
        assertEquals(2, t.getValueAt(0, 0));
        assertEquals(1, t.getValueAt(0, 1));
        assertEquals(1, t.getValueAt(0, 3));

        // el colaborador ingresa y la sesion queda con su turno abierto de hoy
        cerrarTodo();
        ingresar(login, "x");
        assertEquals("2", frmLogin.Id_Turno);
    }

    @Test
    void eligeElColaboradorConF1YRechazaElMismoTurnoDosVeces() {
        String id = colaborador("VENDEDOR TURNO " + sufijo);
        frmNewProgrmacionTurno f = abrir("admin", "admin");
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
        pulsar((AbstractButton) campo(f, "jButton1"));
        aviso("Yes");
        assertEquals("El colaborador ya tiene programado ese turno en esa fecha", aviso("OK"));
        assertEquals(1, DataSet.Listar("select * from planillas.tbl_turnocolaborador where id_colaborador = ?",
                Integer.valueOf(id)).getRowCount());
    }
}
