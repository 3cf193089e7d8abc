/*
 * Drives the patient control-data form end to end, through the clinical history window, and checks
 * the records it writes to veterinaria.tbl_datoscontrol. abrir seeds a doctor, an owner and a
 * patient, then opens the form from the history. The form is then filled and saved through the Ui
 * helpers. The tests check the notice text, the history grid and the database rows, all scoped to
 * the patient id stored in id.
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
import vista.gui.mantenimiento.listado.frmListadoVendedores;
import vista.gui.veterinaria.Operaciones.frmHistoriaClinica;

class frmNewDatosControlPacienteTest {

    /**
     * A per-instance suffix that keeps names and document numbers unique, so filters and lookups
     * only hit this test's rows; for example, nanoTime 123456789012 gives 56789012, so the doctor
     * document is "656789012". There is no zero padding, so a remainder of 42 gives "642".
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);
    /**
     * The patient key returned by paciente in abrir; later bd queries use it as their parameter,
     * so abrir must run first.
     */
    private Object id;

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /**
     * The doctor is created before the form opens, with a "6" prefix that keeps its document apart
     * from the owner's "7" prefix. Pressing jButton6 on the patient's history opens the form that
     * is returned.
     */
    private frmNewDatosControlPaciente abrir() {
        persona("6" + sufijo, "DR. CONTROL " + sufijo);
        id = paciente("Max " + sufijo, persona("7" + sufijo, "DUEÑO " + sufijo));
        frmHistoriaClinica h = historia("Max " + sufijo);
        pulsar((AbstractButton) campo(h, "jButton6"));
        return ventana(frmNewDatosControlPaciente.class);
    }

    private void doctorPorDocumento(frmNewDatosControlPaciente d) {
        escribir(d, "txtNroDoDoctor", "6" + sufijo);
        tecla(campo(d, "txtNroDoDoctor"), KeyEvent.VK_ENTER);
        // The name field is polled with esperar rather than read at once, since the Enter lookup
        // may not have filled it yet.
        esperar(() -> texto(d, "txtDoctor").equals("DR. CONTROL " + sufijo));
    }

    private static void grabar(frmNewDatosControlPaciente d, String fecha) {
        // The date chooser is set inside edt, and fecha must be yyyy-MM-dd so that
        // Timestamp.valueOf accepts it.
        edt(() -> ((JDateChooser) campo(d, "txtFecha")).setDate(Timestamp.valueOf(fecha + " 00:00:00")));
        pulsar((AbstractButton) campo(d, "btnGrabar"));
        assertEquals("Registro procesado", aviso("OK"));
    }

    @Test
    void registraDatosDeControlYModificaUnoDesdeLaHistoria() {
        frmNewDatosControlPaciente d = abrir();
        // el doctor con F1, desde el listado de colaboradores
        tecla(campo(d, "txtNroDoDoctor"), KeyEvent.VK_F1);
        frmListadoVendedores v = ventana(frmListadoVendedores.class);
        edt(() -> ((JTextField) campo(v, "txtFiltro")).setText("DR. CONTROL " + sufijo));
        // Waiting for exactly one row ensures that row 0, selected next, is this test's doctor.
        esperar(() -> ((JTable) campo(v, "tblGrid")).getRowCount() == 1);
        edt(() -> ((JTable) campo(v, "tblGrid")).setRowSelectionInterval(0, 0));
        tecla(campo(v, "tblGrid"), KeyEvent.VK_ENTER);
        esperar(() -> texto(d, "txtNroDoDoctor").equals("6" + sufijo));
        assertEquals("DR. CONTROL " + sufijo, texto(d, "txtDoctor"));
        escribir(d, "txtPeso", "12.5");
        escribir(d, "txtTemperatura", "38.6");
        grabar(d, "2024-06-01");
        // The second record picks the doctor by document instead of F1, which covers the Enter
        // lookup path as well.
        doctorPorDocumento(d);
        escribir(d, "txtFreCardiaca", "90");
        grabar(d, "2024-06-15");
        pulsar((AbstractButton) campo(d, "btnSalir"));

        frmHistoriaClinica h = marco(frmHistoriaClinica.class);
        esperar(() -> filas(h, "tblGridDatosControl") == 2);
        // Each grid line is the date as dd/MM/yyyy followed by only the filled fields, with two
        // decimals: "12.5" is shown as "12.50 kg".
        assertEquals("01/06/2024 : Peso 12.50 kg, Temperatura 38.60 °C", celda(h, "tblGridDatosControl", 0, 0));
        assertEquals("15/06/2024 : F. cardiaca 90.00 ppm", celda(h, "tblGridDatosControl", 1, 0));

        // Clicking column 1 of a row reopens that record in a new form for editing.
        clic(h, "tblGridDatosControl", 0, 1);
        frmNewDatosControlPaciente e = ventana(frmNewDatosControlPaciente.class);
        assertEquals("12.50", texto(e, "txtPeso"));
        assertEquals("DR. CONTROL " + sufijo, texto(e, "txtDoctor"));
        escribir(e, "txtPeso", "13");
        grabar(e, "2024-06-01");
        pulsar((AbstractButton) campo(e, "btnSalir"));
        esperar(() -> celda(h, "tblGridDatosControl", 0, 0).equals("01/06/2024 : Peso 13.00 kg, Temperatura 38.60 °C"));

        // The rows are ordered by fecha, so row 0 is the 2024-06-01 record; a count of 2 shows
        // that the edit updated it instead of adding a row.
        ListTableModel t = bd("select peso, frec_cardiaca from veterinaria.tbl_datoscontrol where id_paciente = ? order by fecha", id);
        assertEquals(2, t.getRowCount());
        // compareTo is used because BigDecimal.equals also compares scale, and 13 would not equal
        // a stored 13.00.
        assertEquals(0, new java.math.BigDecimal("13").compareTo((java.math.BigDecimal) t.getValueAt(0, 0)));
        assertEquals(0, new java.math.BigDecimal("90").compareTo((java.math.BigDecimal) t.getValueAt(1, 1)));
    }

    @Test
    void rechazaGrabarSinDoctorYSinNingunDato() {
        frmNewDatosControlPaciente d = abrir();
        escribir(d, "txtPeso", "10");
        pulsar((AbstractButton) campo(d, "btnGrabar"));
        // The doctor is validated before the data fields, so this message comes first even though
        // a weight was typed.
        assertEquals("Seleccione correctamente el doctor", aviso("OK"));
        doctorPorDocumento(d);
        escribir(d, "txtPeso", "");
        pulsar((AbstractButton) campo(d, "btnGrabar"));
        assertEquals("Ingrese al menos una dato de control para realizar este proceso", aviso("OK"));
        // Neither rejected save may leave a row for this patient.
        assertEquals(0, bd("select * from veterinaria.tbl_datoscontrol where id_paciente = ?", id).getRowCount());
    }
}
