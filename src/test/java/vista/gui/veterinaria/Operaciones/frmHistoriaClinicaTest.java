/*
 * Seeds a patient with an owner, a doctor, an allergy, a control reading and a procedure through
 * direct inserts. It then opens the patient's clinical history by clicking the name in the pet
 * list. It checks the tab title, the header labels and the first row of each grid against the
 * seeded values, formatted as the form shows them.
 */
package vista.gui.veterinaria.Operaciones;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.veterinaria.Clinica.*;

import javax.swing.JLabel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.VentanaPrincipal;

class frmHistoriaClinicaTest {

    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void elNombreDeLaMascotaAbreSuHistoriaConDueñosAlergiasControlesYProcedimientos() {
        // The documents start with different digits, so the owner and the doctor are distinct
        // persons sharing the same suffix.
        Object dueño = persona("7" + sufijo, "CARLA DUEÑA " + sufijo);
        Object doctor = persona("6" + sufijo, "DR. HISTORIA " + sufijo);
        Object id = paciente("Rocky " + sufijo, dueño);
        insertar("insert into veterinaria.tbl_alergiapaciente (id_paciente, id_alergia, id_doctor, fecha_reg, apuntes)"
                + " values (?, 1, ?, '2024-05-10', 'Ronchas')", id, doctor);
        insertar("insert into veterinaria.tbl_datoscontrol (id_paciente, id_doctor, fecha, peso, temperatura)"
                + " values (?, ?, '2024-05-10', 12.5, 38.5)", id, doctor);
        insertar("insert into veterinaria.tbl_procedimientopaciente (id_paciente, id_tipoprocedimiento, id_doctor, fecha, fecha_expiracion)"
                + " values (?, 1, ?, '2024-05-10', '2024-08-10')", id, doctor);

        frmHistoriaClinica h = historia("Rocky " + sufijo);
        assertEquals("Historia Clinica", edt(() -> VentanaPrincipal.tPane.getTitleAt(VentanaPrincipal.tPane.getSelectedIndex())));
        // The label joins the name and surname with two spaces; "Prueba" is the surname the
        // paciente helper stores.
        assertEquals("Rocky " + sufijo + "  Prueba", edt(() -> ((JLabel) campo(h, "lblNombre")).getText()));
        assertEquals("Mestizo", edt(() -> ((JLabel) campo(h, "lblRaza")).getText()));
        assertEquals("Macho", edt(() -> ((JLabel) campo(h, "lblSexo")).getText()));
        // The year count is not checked; the birth date shows in day/month/year form.
        assertTrue(edt(() -> ((JLabel) campo(h, "lblFecha")).getText()).endsWith(" Años (10/01/2021)"));
        assertEquals("7" + sufijo, celda(h, "tblGridDueños", 0, 1));
        assertEquals("CARLA DUEÑA " + sufijo, celda(h, "tblGridDueños", 0, 2));

        // The test waits for the procedure grid to fill before reading the three lower grids.
        esperar(() -> filas(h, "tblGridProcedimientos") == 1);
        assertEquals("Penicilina", celda(h, "tblGridAlergias", 0, 0));
        assertEquals("Activo", celda(h, "tblGridAlergias", 0, 1));
        // The control reading shows its date as day/month/year, and peso and temperatura with two
        // decimals each.
        assertEquals("10/05/2024 : Peso 12.50 kg, Temperatura 38.50 °C", celda(h, "tblGridDatosControl", 0, 0));
        assertEquals("10/05/2024 : Desparasitacion", celda(h, "tblGridProcedimientos", 0, 0));
    }
}
