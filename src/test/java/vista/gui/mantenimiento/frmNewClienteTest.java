/*
 * Drives the client form end to end through the GUI and checks what it writes to the database.
 * Each test either opens the form from the menu as admin or builds it directly from a row read
 * from v_persona. It then fills fields, combos, lookup lists and the phone grid through the
 * apoyo.Ui and Maestros helpers, saves, and reads tbl_persona, tbl_direccion and the phone tables
 * back with SQL. Names, documents and numbers carry a per-instance suffix so that repeated runs
 * create distinct rows, and cerrarTodo runs after every test.
 */
package vista.gui.mantenimiento;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.mantenimiento.Maestros.*;

import TableModel.ListTableModel;
import com.toedter.calendar.JDateChooser;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.listados.frmListadoUbigeos;
import vista.gui.listados.frmListadoZonaSector;

class frmNewClienteTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own suffix: nanoTime
     * modulo 10000000, zero-padded to seven digits. For example, 123456789 gives "3456789", so the
     * document below becomes "73456789".
     */
    private final String sufijo = String.format("%07d", System.nanoTime() % 10000000L);

    @AfterEach
    void cerrar() {
        // Runs after each test, pass or fail, so windows left open by a failed assertion do not
        // carry over into the next test.
        cerrarTodo();
    }

    /**
     * Opens Registros > Clientes and waits until campo reports cboEstadoCivil as non-null, so the
     * form has finished building before any field is typed into.
     */
    private static frmNewCliente abrirCliente() {
        abrir("Registros", "Clientes");
        frmNewCliente f = ventana(frmNewCliente.class);
        esperar(() -> campo(f, "cboEstadoCivil") != null);
        return f;
    }

    /**
     * Adds one phone row: the type is picked in the combo, the number is typed, then btnAgregar is
     * pressed. Callers check the result through the grid or through the warning that follows.
     */
    private static void telefono(frmNewCliente f, String tipo, String numero) {
        combo(f, "cmbTipoTlf", tipo);
        escribir(f, "txtNumeroTlf", numero);
        pulsar((AbstractButton) campo(f, "btnAgregar"));
    }

    private static void marcar(Object f, String nombre) {
        edt(() -> ((JCheckBox) campo(f, nombre)).setSelected(true));
    }

    @Test
    void registraUnClienteConSuDireccionUbigeoSectorYTelefonos() {
        frmNewCliente f = abrirCliente();
        // Saving the empty form must be refused with the required-fields warning before anything
        // is filled in.
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Ingrese datos en los campos obligatorios (*)...!!!", aviso("OK"));

        // A DNI-style document of eight characters: "7" plus the seven-digit suffix.
        String dni = "7" + sufijo;
        escribir(f, "txtNroDoc", dni);
        escribir(f, "txtRazonSocial", "QUISPE ROJAS ANA " + sufijo);
        escribir(f, "txtRazonComercial", "BODEGA ANA " + sufijo);
        combo(f, "cmbEstdCivCli", "CASADO");
        combo(f, "cmbSexo", "FEMENINO");
        edt(() -> ((JDateChooser) campo(f, "txtFecNac")).setDate(java.sql.Date.valueOf("1990-05-12")));
        escribir(f, "txtEmail", "ana" + sufijo + "@correo.pe");
        escribir(f, "txtWeb", "www.bodegaana.pe");
        marcar(f, "chkConfidencial");
        marcar(f, "chkCopropietario");
        escribir(f, "txtDireccion", "AV. CHULUCANAS 120");
        escribir(f, "txtReferencias", "FRENTE AL MERCADO");
        // Enter on the ubigeo code opens the ubigeo list. elegirEn filters it by CASTILLA, takes
        // the first row and waits for the list to close, after which the code and full name must
        // be back in the form.
        tecla((JTextField) campo(f, "txtIdUbigeo"), KeyEvent.VK_ENTER);
        elegirEn(frmListadoUbigeos.class, "CASTILLA");
        assertEquals("200104", texto(f, "txtIdUbigeo"));
        assertEquals("PIURA - PIURA - CASTILLA", texto(f, "txtUbigeo"));
        tecla((JTextField) campo(f, "txtIdRuta"), KeyEvent.VK_ENTER);
        elegirEn(frmListadoZonaSector.class, "SECTOR");
        assertEquals("4", texto(f, "txtIdRuta"));
        assertEquals("CASTILLA - SECTOR 01", texto(f, "txtRuta"));

        // Checked before the first phone is added; the database check expects only the CELULAR
        // number to be the default and the FIJO one added next to be false.
        marcar(f, "chkPred");
        telefono(f, "CELULAR", "96" + sufijo);
        telefono(f, "FIJO", "073" + sufijo);
        // The same type and number a second time must be rejected with a warning, which is why
        // only three rows exist after RPM is added.
        telefono(f, "FIJO", "073" + sufijo);
        assertEquals("El registor seleccionado ya existe en la lista", aviso("OK"));
        telefono(f, "RPM", "#" + sufijo);
        assertEquals(3, filas(f, "tblGridTelefonos"));
        // The rows are CELULAR, FIJO and RPM, so index 2 is the RPM number; jButton2 removes it,
        // and only two phones reach the database.
        seleccionar(f, "tblGridTelefonos", 2);
        pulsar((AbstractButton) campo(f, "jButton2"));

        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));

        // The column order of this select fixes the indexes below: 7 tipo_persona, 8
        // deuda_confidencial, 9 copropietario, 10 no_apto and 11 id_estadocivil, where CASADO is
        // expected as 2.
        ListTableModel p = bd("select id_persona, nombre_razon, razon_comercial, sexo, fecha_nac::text, email, web, tipo_persona,"
                + " deuda_confidencial, copropietario, no_apto, id_estadocivil, id_tipodocumento from public.tbl_persona where doc_persona = ?", dni);
        assertEquals(1, p.getRowCount());
        assertEquals("QUISPE ROJAS ANA " + sufijo, p.getValueAt(0, 1));
        assertEquals("BODEGA ANA " + sufijo, p.getValueAt(0, 2));
        assertEquals("F", p.getValueAt(0, 3));
        assertEquals("1990-05-12", p.getValueAt(0, 4));
        assertEquals("ana" + sufijo + "@correo.pe", p.getValueAt(0, 5));
        assertEquals(true, p.getValueAt(0, 7));
        assertEquals(true, p.getValueAt(0, 8));
        assertEquals(true, p.getValueAt(0, 9));
        assertEquals(false, p.getValueAt(0, 10));
        assertEquals(2, p.getValueAt(0, 11));
        // The id_persona generated on save links the address, phone and v_cliente checks that
        // follow.
        Object id = p.getValueAt(0, 0);
        ListTableModel d = bd("select direccion, referencia, id_ubigeo, id_sector from public.tbl_direccion where id_persona = ?", id);
        assertEquals("AV. CHULUCANAS 120", d.getValueAt(0, 0));
        assertEquals("FRENTE AL MERCADO", d.getValueAt(0, 1));
        assertEquals("200104", d.getValueAt(0, 2));
        assertEquals(4, d.getValueAt(0, 3));
        ListTableModel t = bd("select tipo, numero, predeterminado from public.v_telefono where id_persona = ? order by id_telefono", id);
        assertEquals(2, t.getRowCount());
        assertEquals("CELULAR", t.getValueAt(0, 0));
        assertEquals("96" + sufijo, t.getValueAt(0, 1));
        assertEquals(true, t.getValueAt(0, 2));
        assertEquals("073" + sufijo, t.getValueAt(1, 1));
        assertEquals(false, t.getValueAt(1, 2));
        // y lo encuentra el listado de clientes de los demas formularios
        assertEquals(dni, bd("select doc_persona from public.v_cliente where id_persona = ?", id).getValueAt(0, 0));
    }

    @Test
    void editaUnClienteConSuDireccionSectorUbigeoYTelefonos() {
        // Seeds a person, one address and two phones directly in the database, so the edit form is
        // tested against known stored values rather than against GUI input.
        Object id = insertar("insert into public.tbl_persona (doc_persona, nombre_razon, razon_comercial, sexo, fecha_nac, id_estadocivil)"
                + " values (?, ?, 'TIENDA LUIS', 'M', '1985-01-20', 1) returning id_persona", "4" + sufijo, "TORRES LUIS " + sufijo);
        Object idDir = insertar("insert into public.tbl_direccion (id_persona, direccion, referencia, id_ubigeo, id_sector)"
                + " values (?, 'JR. TACNA 300', 'ESQUINA', '200101', 2) returning id_direccion", id);
        insertar("insert into public.tbl_telefono (id_persona, id_tipotelefono, numero, predeterminado) values (?, 2, ?, true)", id, "91" + sufijo);
        insertar("insert into public.tbl_telefono (id_persona, id_tipotelefono, numero) values (?, 1, ?)", id, "074" + sufijo);
        // la fila que le pasa su llamador: la de v_persona
        ArrayList<Object> dat = fila("select * from public.v_persona where id_persona = ?", id);
        ingresar("admin", "admin");
        // The constructor runs on the event thread, and mostrarDialogo shows the modal dialog
        // without blocking the test thread. The login above is needed because the menu is skipped.
        frmNewCliente f = mostrarDialogo(edt(() -> new frmNewCliente(null, true, dat)));
        // Waiting until both seeded phones are in the grid shows that the form has finished
        // loading its data.
        esperar(() -> filas(f, "tblGridTelefonos") == 2);
        assertEquals("JR. TACNA 300", texto(f, "txtDireccion"));
        assertEquals("CENTRO - SECTOR 02", texto(f, "txtRuta"));
        assertEquals("200101", texto(f, "txtIdUbigeo"));
        assertEquals("PIURA - PIURA - PIURA", texto(f, "txtUbigeo"));
        // The id_estadocivil of 1 seeded above must show as SOLTERO.
        assertEquals("SOLTERO", edt(() -> ((javax.swing.JComboBox<?>) campo(f, "cmbEstdCivCli")).getSelectedItem()));

        escribir(f, "txtRazonSocial", "TORRES VEGA LUIS " + sufijo);
        escribir(f, "txtDireccion", "JR. TACNA 310");
        combo(f, "cmbEstdCivCli", "VIUDO");
        // Finds the row whose column 3 contains the seeded 074 number, so the removal does not
        // depend on grid order.
        seleccionar(f, "tblGridTelefonos", fila(f, "tblGridTelefonos", 3, "074" + sufijo));
        pulsar((AbstractButton) campo(f, "jButton2"));
        telefono(f, "NEXTEL", "*" + sufijo);
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));

        ListTableModel p = bd("select nombre_razon, id_estadocivil, fecha_nac::text from public.tbl_persona where id_persona = ?", id);
        assertEquals("TORRES VEGA LUIS " + sufijo, p.getValueAt(0, 0));
        // VIUDO is expected to be stored as 3; fecha_nac was not touched in the form and must keep
        // its seeded value.
        assertEquals(3, p.getValueAt(0, 1));
        assertEquals("1985-01-20", p.getValueAt(0, 2));
        ListTableModel d = bd("select id_direccion, direccion, id_sector from public.tbl_direccion where id_persona = ?", id);
        assertEquals(1, d.getRowCount());
        // The same id_direccion shows that the address row was updated in place rather than
        // replaced.
        assertEquals(idDir, d.getValueAt(0, 0));
        assertEquals("JR. TACNA 310", d.getValueAt(0, 1));
        ListTableModel t = bd("select numero, id_estado from public.tbl_telefono where id_persona = ? order by id_telefono", id);
        // The removed phone is still in tbl_telefono, giving three rows: the kept one with
        // id_estado 1, the removed one with id_estado 3, and the new NEXTEL number last.
        assertEquals(3, t.getRowCount());
        assertEquals(1, t.getValueAt(0, 1));
        assertEquals(3, t.getValueAt(1, 1));
        assertEquals("*" + sufijo, t.getValueAt(2, 0));
    }

    @Test
    void traeLosDatosDelContribuyenteDeSunatPorSuRuc() {
        // Enter on txtNroDoc triggers the taxpayer lookup by RUC, which fills razon social, razon
        // comercial and the address from the answer.
        frmNewCliente f = abrirCliente();
        // un RUC con el digito verificador errado no trae nada
        escribir(f, "txtNroDoc", "20601234566");
        tecla((JTextField) campo(f, "txtNroDoc"), KeyEvent.VK_ENTER);
        assertEquals("", texto(f, "txtRazonSocial"));

        escribir(f, "txtNroDoc", "20601234565");
        tecla((JTextField) campo(f, "txtNroDoc"), KeyEvent.VK_ENTER);
        assertEquals("DISTRIBUIDORA DEL NORTE S.A.C.", texto(f, "txtRazonSocial"));
        assertEquals("DINORSAC", texto(f, "txtRazonComercial"));
        assertEquals("AV. SANCHEZ CERRO NRO. 1450 PIURA - PIURA - PIURA", texto(f, "txtDireccion"));

        escribir(f, "txtNroDoc", "20555123451");
        tecla((JTextField) campo(f, "txtNroDoc"), KeyEvent.VK_ENTER);
        assertEquals("INVERSIONES PACIFICO SUR S.A.", texto(f, "txtRazonSocial"));
        // The lookup also fills razon comercial; overwriting it with a suffixed value lets the
        // final query find this exact row.
        escribir(f, "txtRazonComercial", "PACIFICO SUR " + sufijo);
        // ubigeo y sector escritos: Enter los busca
        escribir(f, "txtIdUbigeo", "150101");
        tecla((JTextField) campo(f, "txtIdUbigeo"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtUbigeo").equals("LIMA - LIMA - LIMA"));
        escribir(f, "txtIdRuta", "5");
        tecla((JTextField) campo(f, "txtIdRuta"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtRuta").equals("CERCADO - SECTOR 01"));
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        ListTableModel p = bd("select p.sexo, p.tipo_persona, p.id_tipodocumento, d.direccion from public.tbl_persona p"
                + " join public.tbl_direccion d on d.id_persona = p.id_persona where p.razon_comercial = ?", "PACIFICO SUR " + sufijo);
        // For a RUC client the test expects sexo "N", tipo_persona false and document type "6",
        // unlike the DNI client of the first test, whose tipo_persona is true. The stored address
        // is the text the lookup wrote.
        assertEquals("N", p.getValueAt(0, 0));
        assertEquals(false, p.getValueAt(0, 1));
        assertEquals("6", p.getValueAt(0, 2));
        assertEquals("AV. JOSE LARCO NRO. 1301 LIMA - LIMA - MIRAFLORES", p.getValueAt(0, 3));
    }
}
