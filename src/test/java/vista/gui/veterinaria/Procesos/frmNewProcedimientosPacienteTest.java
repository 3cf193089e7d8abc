/*
 * Drives the patient procedures form from the clinical history and checks
 * veterinaria.tbl_procedimientopaciente. abrir seeds a doctor, an owner, a patient and a procedure
 * type with a unique name, then opens the form with jButton5. The helpers doctor, tipo, fechas and
 * grabar fill the form in the order the tests need. The tests then check the notices, the history
 * grid and the stored rows, including the replacement of an earlier procedure by its booster.
 */
package vista.gui.veterinaria.Procesos;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.veterinaria.Clinica.*;

import TableModel.ListTableModel;
import com.toedter.calendar.JDateChooser;
import java.awt.event.KeyEvent;
import java.sql.Timestamp;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.listados.frmSearchTipoProcedimiento;
import vista.gui.veterinaria.Operaciones.frmHistoriaClinica;

class frmNewProcedimientosPacienteTest {

    /**
     * Suffix that makes every seeded name and document unique to this test instance, so the search
     * filters return only its rows.
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);
    private Object id;

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private frmNewProcedimientosPaciente abrir() {
        persona("6" + sufijo, "DR. PROCEDIMIENTOS " + sufijo);
        id = paciente("Simba " + sufijo, persona("7" + sufijo, "DUEÑO " + sufijo));
        // The type must exist before tipo searches for it; its dias_notificacion is fixed at 30.
        insertar("insert into veterinaria.tbl_tipoprocedimiento (nombre, dias_notificacion) values (?, 30)", "Vacuna rabia " + sufijo);
        frmHistoriaClinica h = historia("Simba " + sufijo);
        pulsar((AbstractButton) campo(h, "jButton5"));
        return ventana(frmNewProcedimientosPaciente.class);
    }

    /**
     * The doctor is picked by document and Enter, then the test waits until the name appears,
     * since the lookup may fill it later.
     */
    private void doctor(frmNewProcedimientosPaciente p) {
        escribir(p, "txtNroDoDoctor", "6" + sufijo);
        tecla(campo(p, "txtNroDoDoctor"), KeyEvent.VK_ENTER);
        esperar(() -> texto(p, "txtDoctor").equals("DR. PROCEDIMIENTOS " + sufijo));
    }

    private void tipo(frmNewProcedimientosPaciente p) {
        // F1 opens the type search; filtering by the unique name and waiting for exactly one row
        // makes row 0 the seeded type.
        tecla(campo(p, "txtIdTipoProcedimiento"), KeyEvent.VK_F1);
        frmSearchTipoProcedimiento s = ventana(frmSearchTipoProcedimiento.class);
        edt(() -> ((JTextField) campo(s, "txtFiltro")).setText("Vacuna rabia " + sufijo));
        esperar(() -> ((JTable) campo(s, "tblGrid")).getRowCount() == 1);
        edt(() -> ((JTable) campo(s, "tblGrid")).setRowSelectionInterval(0, 0));
        tecla(campo(s, "tblGrid"), KeyEvent.VK_ENTER);
        esperar(() -> texto(p, "txtNomProcedimiento").equals("Vacuna rabia " + sufijo));
    }

    private static void fechas(frmNewProcedimientosPaciente p, String fecha, String expira) {
        // Both dates are set in a single edt call; each string must be yyyy-MM-dd for
        // Timestamp.valueOf.
        edt(() -> {
            ((JDateChooser) campo(p, "txtFecha")).setDate(Timestamp.valueOf(fecha + " 00:00:00"));
            ((JDateChooser) campo(p, "txtFechaExpira")).setDate(Timestamp.valueOf(expira + " 00:00:00"));
        });
    }

    private static void grabar(frmNewProcedimientosPaciente p, String apuntes) {
        escribir(p, "txtApuntes", apuntes);
        pulsar((AbstractButton) campo(p, "btnGrabar"));
        assertEquals("Registro procesado", aviso("OK"));
    }

    @Test
    void registraUnProcedimientoYSuRefuerzoQueLoReemplazaYLoModifica() {
        frmNewProcedimientosPaciente p = abrir();
        doctor(p);
        tipo(p);
        fechas(p, "2024-07-01", "2024-08-01");
        grabar(p, "Primera dosis");
        // The doctor and the type are entered again for the second record.
        doctor(p);
        tipo(p);
        fechas(p, "2024-08-01", "2025-08-01");
        edt(() -> ((AbstractButton) campo(p, "chkRemplazar")).setSelected(true));
        grabar(p, "Refuerzo");
        pulsar((AbstractButton) campo(p, "btnSalir"));

        frmHistoriaClinica h = marco(frmHistoriaClinica.class);
        esperar(() -> filas(h, "tblGridProcedimientos") == 2);
        assertEquals("01/07/2024 : Vacuna rabia " + sufijo, celda(h, "tblGridProcedimientos", 0, 0));
        assertEquals("01/08/2024 : Vacuna rabia " + sufijo, celda(h, "tblGridProcedimientos", 1, 0));

        // Row 1 is the booster, since the grid lists the 07-01 dose first; clicking column 1
        // reopens it for editing.
        clic(h, "tblGridProcedimientos", 1, 1);
        frmNewProcedimientosPaciente e = ventana(frmNewProcedimientosPaciente.class);
        assertEquals("Refuerzo", texto(e, "txtApuntes"));
        // The replace flag reloads as checked, so saving the edit keeps it on.
        assertTrue(edt(() -> ((AbstractButton) campo(e, "chkRemplazar")).isSelected()));
        grabar(e, "Refuerzo anual");
        pulsar((AbstractButton) campo(e, "btnSalir"));

        // The casts to date and then to text let the expiry be compared as the plain string
        // "2025-08-01".
        ListTableModel t = bd("select apuntes, id_estado, remp_procedanteriores, fecha_expiracion::date::text"
                + " from veterinaria.tbl_procedimientopaciente where id_paciente = ? order by fecha", id);
        // Still two rows: the edit updated the booster instead of adding one.
        assertEquals(2, t.getRowCount());
        assertEquals("Primera dosis", t.getValueAt(0, 0));
        assertEquals(2, t.getValueAt(0, 1)); // reemplazado por el refuerzo
        assertEquals("Refuerzo anual", t.getValueAt(1, 0));
        // The booster keeps state 1 and the replace flag, and its apuntes now hold the edited
        // text.
        assertEquals(1, t.getValueAt(1, 1));
        assertEquals(true, t.getValueAt(1, 2));
        assertEquals("2025-08-01", t.getValueAt(1, 3));
    }

    @Test
    void rechazaGrabarSinDoctorYSinFechaDeExpiracion() {
        frmNewProcedimientosPaciente p = abrir();
        // fechas is never called here, so after the doctor check passes, the next save fails on
        // the expiry date.
        tipo(p);
        escribir(p, "txtApuntes", "Sin doctor");
        pulsar((AbstractButton) campo(p, "btnGrabar"));
        assertEquals("Seleccione correctamente el doctor", aviso("OK"));
        doctor(p);
        pulsar((AbstractButton) campo(p, "btnGrabar"));
        assertEquals("Ingrese correctamente la fecha que expira", aviso("OK"));
        // Neither rejected save may leave a row for this patient.
        assertEquals(0, bd("select * from veterinaria.tbl_procedimientopaciente where id_paciente = ?", id).getRowCount());
    }
}
