/*
 * Tests the concept form. One test creates an outgoing and an incoming concept from the menu and
 * checks both rows in tbl_concepto. The other seeds a concept, opens the edit dialog with a row
 * read from v_concepto, and checks the update. Descriptions end with the suffix so that the like
 * filter matches only this run's rows.
 */
package vista.gui.mantenimiento;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.mantenimiento.Maestros.*;

import TableModel.ListTableModel;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmNewConceptoTest {

    /**
     * nanoTime modulo 100000000, unpadded; the queries match it as the end of the description, for
     * example "%345678".
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void registraConceptosDeIngresoYEgreso() {
        abrir("Registros", "Conceptos");
        frmNewConcepto f = ventana(frmNewConcepto.class);
        esperar(() -> campo(f, "cboEstado") != null);
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Ingrese datos en los campos obligatorios (*)...!!!", aviso("OK"));

        combo(f, "cmdOrigen", "BANCOS");
        escribir(f, "txtDescCompleta", "COMISIONES BANCARIAS " + sufijo);
        escribir(f, "txtDescCorta", "COM.BANC " + sufijo);
        combo(f, "cmdTipoTrans", "SALIDA");
        escribir(f, "txtPresupuesto", "1500.50");
        escribir(f, "txtnroDias", "30");
        escribir(f, "txtComentario", "MANTENIMIENTO DE CUENTAS");
        edt(() -> ((JCheckBox) campo(f, "chkAjustar")).setSelected(true));
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        // A successful save clears the form for the next entry, so the second concept is typed
        // into empty fields.
        assertEquals("", texto(f, "txtDescCompleta"));

        combo(f, "cmdOrigen", "CAJA");
        escribir(f, "txtDescCompleta", "INTERESES COBRADOS " + sufijo);
        escribir(f, "txtDescCorta", "INTERESES " + sufijo);
        combo(f, "cmdTipoTrans", "INGRESO");
        // Presupuesto, days and comment are left empty here, and the row is expected with
        // presupuesto 0.00.
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));

        // Rows come in id order, so row 0 is the SALIDA concept saved first. The test expects
        // SALIDA as "S", BANCOS as "02", INGRESO as "I" and CAJA as "01".
        ListTableModel t = bd("select descripcion_corta, tipo_transac, id_origen, presupuesto::text, presu_dias::text, ajustar, comentario,"
                + " id_empresa, id_estado from public.tbl_concepto where descripcion like ? order by id_concepto", "%" + sufijo);
        assertEquals(2, t.getRowCount());
        assertEquals("COM.BANC " + sufijo, t.getValueAt(0, 0));
        assertEquals("S", t.getValueAt(0, 1));
        assertEquals("02", t.getValueAt(0, 2));
        assertEquals("1500.50", t.getValueAt(0, 3));
        assertEquals("30", t.getValueAt(0, 4));
        assertEquals(true, t.getValueAt(0, 5));
        assertEquals("MANTENIMIENTO DE CUENTAS", t.getValueAt(0, 6));
        assertEquals(1, t.getValueAt(0, 7));
        assertEquals("I", t.getValueAt(1, 1));
        assertEquals("01", t.getValueAt(1, 2));
        assertEquals("0.00", t.getValueAt(1, 3));
    }

    @Test
    void modificaUnConcepto() {
        Object id = insertar("insert into public.tbl_concepto (descripcion, descripcion_corta, tipo_transac, id_origen, presupuesto, presu_dias)"
                + " values (?, 'ALQ', 'S', '01', 800, 15) returning id_concepto", "ALQUILER LOCAL " + sufijo);
        // la fila que le pasaria su listado: id, nombres, tipo, comentario, origen, presupuesto, dias, ajustar, estado
        java.util.ArrayList<Object> data = fila("select id_concepto, descripcion, descripcion_corta, tipo_transac, comentario, id_origen,"
                + " presupuesto, presu_dias, ajustar, id_estado from public.v_concepto where id_concepto = ?", id);
        ingresar("admin", "admin");
        // Built on the event thread and shown by mostrarDialogo, so its modal setVisible does not
        // block the test; data holds the v_concepto columns in the order selected above.
        frmNewConcepto f = mostrarDialogo(edt(() -> new frmNewConcepto(null, true, 2, data)));
        esperar(() -> campo(f, "cboEstado") != null);
        assertEquals("CAJA", edt(() -> ((javax.swing.JComboBox<?>) campo(f, "cmdOrigen")).getSelectedItem()));
        // The seeded presu_dias of 15 is expected back in the field as "15.0".
        assertEquals("15.0", texto(f, "txtnroDias"));
        escribir(f, "txtDescCompleta", "ALQUILER DE LOCAL " + sufijo);
        escribir(f, "txtPresupuesto", "950");
        combo(f, "cmdOrigen", "BANCOS");
        combo(f, "cmdEstado", "Inactivo");
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        // The edit dialog closes after saving, so the database is read only once it is gone.
        esperar(() -> !f.isShowing());
        ListTableModel t = bd("select descripcion, presupuesto::text, id_origen, id_estado from public.tbl_concepto where id_concepto = ?", id);
        assertEquals("ALQUILER DE LOCAL " + sufijo, t.getValueAt(0, 0));
        // The typed "950" is expected back as "950.00", with Inactivo stored as id_estado 2 and
        // BANCOS as "02".
        assertEquals("950.00", t.getValueAt(0, 1));
        assertEquals("02", t.getValueAt(0, 2));
        assertEquals(2, t.getValueAt(0, 3));
    }
}
