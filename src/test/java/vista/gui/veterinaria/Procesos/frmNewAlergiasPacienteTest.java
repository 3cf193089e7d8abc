/*
 * Adds patient allergies through the dialog opened from a patient's clinical history, then edits
 * one from the history grid and checks the records through the v_alergiapaciente view. abrir seeds
 * the data and must run first, since it sets id, which the database checks use. Doctor and allergy
 * are chosen through helpers that wait for the resolved names. grabar fixes the date to 2024-06-01
 * before saving.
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
import vista.gui.listados.frmSerachAlergias;
import vista.gui.veterinaria.Operaciones.frmHistoriaClinica;

class frmNewAlergiasPacienteTest {

    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);
    /**
     * The id of the patient seeded by abrir; it is null until abrir runs.
     */
    private Object id;

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Un paciente con su dueno, un doctor y dos tipos de alergia; abre su historia y el dialogo de alergias. */
    private frmNewAlergiasPaciente abrir() {
        persona("6" + sufijo, "DRA. ALERGIAS " + sufijo);
        id = paciente("Kira " + sufijo, persona("7" + sufijo, "DUEÑO " + sufijo));
        // One statement inserts both allergy types, each ending with the suffix, so the search
        // finds exactly one of them.
        insertar("insert into veterinaria.tbl_alergia (nombre) values (?), (?)", "Acaros " + sufijo, "Polvo " + sufijo);
        frmHistoriaClinica h = historia("Kira " + sufijo);
        // jButton1 on the history opens the allergy dialog.
        pulsar((AbstractButton) campo(h, "jButton1"));
        return ventana(frmNewAlergiasPaciente.class);
    }

    private void doctor(frmNewAlergiasPaciente a) {
        escribir(a, "txtNroDoDoctor", "6" + sufijo);
        tecla(campo(a, "txtNroDoDoctor"), KeyEvent.VK_ENTER);
        // Enter on the document resolves the doctor; waiting for the name ensures the lookup
        // finished.
        esperar(() -> texto(a, "txtDoctor").equals("DRA. ALERGIAS " + sufijo));
    }

    private static void alergia(frmNewAlergiasPaciente a, String nombre) {
        tecla(campo(a, "txtIdAlergia"), KeyEvent.VK_F1);
        frmSerachAlergias s = ventana(frmSerachAlergias.class);
        edt(() -> ((JTextField) campo(s, "txtFiltro")).setText(nombre));
        // The unique name leaves one row, which is selected and returned to the dialog with Enter.
        esperar(() -> ((JTable) campo(s, "tblGrid")).getRowCount() == 1);
        edt(() -> ((JTable) campo(s, "tblGrid")).setRowSelectionInterval(0, 0));
        tecla(campo(s, "tblGrid"), KeyEvent.VK_ENTER);
        esperar(() -> texto(a, "txtAlergia").equals(nombre));
    }

    private static void grabar(frmNewAlergiasPaciente a, String apuntes) {
        edt(() -> ((JDateChooser) campo(a, "txtFecha")).setDate(Timestamp.valueOf("2024-06-01 00:00:00")));
        escribir(a, "txtApuntes", apuntes);
        pulsar((AbstractButton) campo(a, "btnGrabar"));
        assertEquals("Registro procesado", aviso("OK"));
    }

    @Test
    void agregaDosAlergiasYModificaUnaDesdeLaHistoria() {
        frmNewAlergiasPaciente a = abrir();
        doctor(a);
        alergia(a, "Acaros " + sufijo);
        grabar(a, "Estornudos");
        // The doctor and the allergy are entered again for the second record.
        doctor(a);
        alergia(a, "Polvo " + sufijo);
        grabar(a, "Picazon");
        pulsar((AbstractButton) campo(a, "btnSalir"));

        frmHistoriaClinica h = marco(frmHistoriaClinica.class);
        esperar(() -> filas(h, "tblGridAlergias") == 2);
        // Column 0 of the history grid holds the allergy name, and column 1 holds its status.
        int i = fila(h, "tblGridAlergias", 0, "Polvo " + sufijo);
        assertEquals("Activo", celda(h, "tblGridAlergias", i, 1));
        // clic does not wait, since this cell click opens the modal edit dialog; ventana then
        // finds it.
        clic(h, "tblGridAlergias", i, 2);
        frmNewAlergiasPaciente e = ventana(frmNewAlergiasPaciente.class);
        assertEquals("Picazon", texto(e, "txtApuntes"));
        assertEquals("DRA. ALERGIAS " + sufijo, texto(e, "txtDoctor"));
        combo(e, "cmbEstado", "Inactivo");
        grabar(e, "Picazon leve");
        pulsar((AbstractButton) campo(e, "btnSalir"));
        // The test expects the history grid to show the new status after the dialog closes, so it
        // waits for Inactivo and looks the row up again on each check.
        esperar(() -> celda(h, "tblGridAlergias", fila(h, "tblGridAlergias", 0, "Polvo " + sufijo), 1).equals("Inactivo"));

        // Ordered by id, Acaros (saved first) is row 0 and Polvo is row 1; fecha_reg cast to text
        // gives the date set by grabar.
        ListTableModel t = bd("select alergia, apuntes, id_estado, doc_doctor, fecha_reg::date::text from veterinaria.v_alergiapaciente"
                + " where id_paciente = ? order by id_alergiapaciente", id);
        assertEquals(2, t.getRowCount());
        assertEquals("Acaros " + sufijo, t.getValueAt(0, 0));
        assertEquals("6" + sufijo, t.getValueAt(0, 3));
        assertEquals("2024-06-01", t.getValueAt(0, 4));
        assertEquals("Picazon leve", t.getValueAt(1, 1));
        assertEquals(2, t.getValueAt(1, 2));
    }

    @Test
    void rechazaGrabarSinDoctorYSinApuntes() {
        frmNewAlergiasPaciente a = abrir();
        pulsar((AbstractButton) campo(a, "btnGrabar"));
        // With nothing filled in, the doctor message comes first.
        assertEquals("Seleccione correctamente el doctor", aviso("OK"));
        doctor(a);
        alergia(a, "Acaros " + sufijo);
        pulsar((AbstractButton) campo(a, "btnGrabar"));
        assertEquals("Ingre los Apuntes", aviso("OK"));
        // Neither refused save may leave a row for this patient.
        assertEquals(0, bd("select * from veterinaria.tbl_alergiapaciente where id_paciente = ?", id).getRowCount());
    }
}
