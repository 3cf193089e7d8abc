/*
 * Exercises the pet list and the pet form: registering a pet with breed, sex, birth date and two
 * owners, editing a pet and adding an owner, and the validation messages. Owners are persons
 * inserted straight into the database with documents "7"+suffix and "8"+suffix. One owner is found
 * by typing the document and pressing Enter, the other through the client list opened with F1.
 * After each save the test reads tbl_paciente, tbl_raza and tbl_duenio to confirm what the form
 * stored.
 */
package vista.gui.veterinaria.Listados;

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
import vista.gui.listados.frmListarClientes;
import vista.gui.veterinaria.Operaciones.frmNewMascota;

class frmListMascotaTest {

    /**
     * Makes names and documents unique to this test instance, so filters and SQL lookups match
     * only its rows.
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private frmListMascota abrir() {
        elegir(ingresar("admin", "admin"), "Veterinaria", "Listados", "Mascotas");
        return marco(frmListMascota.class);
    }

    /** El dueno por su documento (Enter) y luego Agregar. */
    private static void dueñoPorDocumento(frmNewMascota f, String doc, String nombre) {
        escribir(f, "txtDoccliente", doc);
        tecla(campo(f, "txtDoccliente"), KeyEvent.VK_ENTER);
        // The test waits until the client name shows before adding, so jButton9 acts on a resolved
        // owner.
        esperar(() -> texto(f, "txtCliente").equals(nombre));
        pulsar((AbstractButton) campo(f, "jButton9"));
    }

    private static void grabar(frmNewMascota f) {
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        // Saving asks for confirmation first: the dialog text must mention registering the patient
        // and is answered Yes, then the result message is acknowledged with OK.
        assertTrue(aviso("Yes").contains("Registrar el Paciente"));
        assertEquals("Registro procesado", aviso("OK"));
    }

    @Test
    void registraUnaMascotaConRazaSexoNacimientoYDosDueñosYLaLista() {
        persona("7" + sufijo, "ANA DUEÑA " + sufijo);
        Object idB = persona("8" + sufijo, "BETO DUEÑO " + sufijo);
        frmListMascota l = abrir();
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewMascota f = ventana(frmNewMascota.class);
        escribir(f, "txtNombre", "Luna " + sufijo);
        escribir(f, "txtApellido", "Perez");
        escribir(f, "txtIdentificacion", "CHIP-" + sufijo);
        combo(f, "cmbRaza", "Labrador Retriever");
        // The combo is set by item text; the database check below expects id_sexo 2, and the list
        // later shows it as "Hembra".
        combo(f, "cmbSexo", "Embra");
        // The JDateChooser is set on the event thread through edt, like the other Swing state
        // here.
        edt(() -> ((JDateChooser) campo(f, "txtFechaNac")).setDate(Timestamp.valueOf("2020-03-15 00:00:00")));
        dueñoPorDocumento(f, "7" + sufijo, "ANA DUEÑA " + sufijo);
        // el segundo dueno con F1, desde el listado de clientes
        tecla(campo(f, "txtDoccliente"), KeyEvent.VK_F1);
        frmListarClientes c = ventana(frmListarClientes.class);
        edt(() -> ((JTextField) campo(c, "txtFiltro")).setText("8" + sufijo));
        // Filtering by the unique document must leave exactly one client before row 0 is chosen;
        // Enter in the grid sends that client back to the pet form.
        esperar(() -> ((JTable) campo(c, "tblGrid")).getRowCount() == 1);
        edt(() -> ((JTable) campo(c, "tblGrid")).setRowSelectionInterval(0, 0));
        tecla(campo(c, "tblGrid"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtCliente").equals("BETO DUEÑO " + sufijo));
        pulsar((AbstractButton) campo(f, "jButton9"));
        assertEquals(2, filas(f, "tblGrid"));
        grabar(f);
        // A successful save resets the form, leaving an empty name and no owners in the grid.
        assertEquals("", texto(f, "txtNombre"));
        assertEquals(0, filas(f, "tblGrid"));

        // Casting fec_nacimiento to date and then to text gives "2020-03-15" whatever time part
        // the column holds.
        ListTableModel p = bd("select p.id_paciente, r.descripcion, p.id_sexo, p.fec_nacimiento::date::text, p.identificacion"
                + " from veterinaria.tbl_paciente p join veterinaria.tbl_raza r using (id_raza) where nombres = ?", "Luna " + sufijo);
        assertEquals(1, p.getRowCount());
        assertEquals("Labrador Retriever", p.getValueAt(0, 1));
        assertEquals(2, p.getValueAt(0, 2));
        assertEquals("2020-03-15", p.getValueAt(0, 3));
        assertEquals("CHIP-" + sufijo, p.getValueAt(0, 4));
        assertEquals(2, bd("select * from veterinaria.tbl_duenio where id_paciente = ?", p.getValueAt(0, 0)).getRowCount());
        // Besides the count of two owners, this checks that the owner picked through F1 is one of
        // them.
        assertEquals(1, bd("select * from veterinaria.tbl_duenio where id_paciente = ? and id_persona = ?", p.getValueAt(0, 0), idB).getRowCount());

        // la lista se carga al abrirla: se cierra y se vuelve a abrir desde el menu
        pulsar((AbstractButton) campo(f, "btnSalir"));
        // jButton4 closes the list, so the menu opens a new one that loads the saved pet.
        pulsar((AbstractButton) campo(l, "jButton4"));
        elegir(ventana(vista.VentanaPrincipal.class), "Veterinaria", "Listados", "Mascotas");
        frmListMascota l2 = marco(frmListMascota.class);
        esperar(() -> fila(l2, "tblGrid", 1, "Luna " + sufijo) >= 0);
        int i = fila(l2, "tblGrid", 1, "Luna " + sufijo);
        assertEquals("Labrador Retriever", celda(l2, "tblGrid", i, 2));
        assertEquals("Hembra", celda(l2, "tblGrid", i, 3));
        // Only the unit of the age is checked, not the number.
        assertTrue(celda(l2, "tblGrid", i, 4).endsWith("Meses"));
    }

    @Test
    void modificaUnaMascotaYLeAgregaUnDueño() {
        Object ana = persona("7" + sufijo, "ANA DUEÑA " + sufijo);
        persona("8" + sufijo, "BETO DUEÑO " + sufijo);
        Object id = paciente("Toby " + sufijo, ana);
        frmListMascota l = abrir();
        // The patient was inserted directly, so the test waits for the list to show it before
        // selecting.
        esperar(() -> fila(l, "tblGrid", 1, "Toby " + sufijo) >= 0);
        seleccionar(l, "tblGrid", fila(l, "tblGrid", 1, "Toby " + sufijo));
        pulsar((AbstractButton) campo(l, "btnEditar1"));
        frmNewMascota f = ventana(frmNewMascota.class);
        // Editing loads the existing owner into the grid, with its document in column 1.
        esperar(() -> filas(f, "tblGrid") == 1);
        assertEquals("7" + sufijo, celda(f, "tblGrid", 0, 1));
        assertEquals("Prueba", texto(f, "txtApellido"));
        escribir(f, "txtNombre", "Toby Rex " + sufijo);
        combo(f, "cmbRaza", "Poodle");
        dueñoPorDocumento(f, "8" + sufijo, "BETO DUEÑO " + sufijo);
        grabar(f);

        ListTableModel p = bd("select nombres, r.descripcion, fec_nacimiento::date::text from veterinaria.tbl_paciente"
                + " join veterinaria.tbl_raza r using (id_raza) where id_paciente = ?", id);
        assertEquals("Toby Rex " + sufijo, p.getValueAt(0, 0));
        assertEquals("Poodle", p.getValueAt(0, 1));
        // The birth date stored by the paciente helper survives an edit that did not touch it.
        assertEquals("2021-01-10", p.getValueAt(0, 2));
        // The old owner plus the one added during the edit.
        assertEquals(2, bd("select * from veterinaria.tbl_duenio where id_paciente = ?", id).getRowCount());
    }

    @Test
    void rechazaAgregarSinDueñoYGrabarSinNombre() {
        frmListMascota l = abrir();
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewMascota f = ventana(frmNewMascota.class);
        pulsar((AbstractButton) campo(f, "jButton9"));
        // Adding with no owner resolved is refused, and the grid stays empty.
        assertEquals("Seleccione Correctamen el dueño", aviso("OK"));
        assertEquals(0, filas(f, "tblGrid"));
        escribir(f, "txtApellido", "Sin nombre " + sufijo);
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Ingrese el Nombre", aviso("OK"));
        // No patient row with this surname may exist after the refused save.
        assertEquals(0, bd("select * from veterinaria.tbl_paciente where apellidos = ?", "Sin nombre " + sufijo).getRowCount());
    }
}
