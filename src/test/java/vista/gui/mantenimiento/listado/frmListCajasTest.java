/*
 * Drives the cash-box list. An empty dialog is refused, and two boxes are created with different
 * tick boxes. The grid is filtered to one box and its flags are edited. The stored flags are then
 * read back from caja.tbl_cajabanco.
 */
package vista.gui.mantenimiento.listado;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.mantenimiento.Maestros.*;

import TableModel.ListTableModel;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.mantenimiento.frmNewCaja;

class frmListCajasTest {

    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /**
     * Sets the tick box on the EDT, as Swing requires for changes made from the test thread.
     */
    private static void marcar(Object f, String nombre, boolean valor) {
        edt(() -> ((JCheckBox) campo(f, nombre)).setSelected(valor));
    }

    @Test
    void creaFiltraYModificaCajas() {
        abrir("Listados", "Cajas");
        frmListCajas l = marco(frmListCajas.class);
        esperar(() -> filas(l, "tblGrid") > 0);
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewCaja c = ventana(frmNewCaja.class);
        pulsar((AbstractButton) campo(c, "btnGrabar"));
        assertEquals("Ingrese datos en los campos obligatorios (*)...!!!", aviso("OK"));
        escribir(c, "txtDescripcion", "CAJA MOSTRADOR " + sufijo);
        marcar(c, "chkContado", true);
        marcar(c, "chkCobranzas", true);
        pulsar((AbstractButton) campo(c, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewCaja d = ventana(frmNewCaja.class);
        escribir(d, "txtDescripcion", "CAJA CREDITOS " + sufijo);
        marcar(d, "chkCredito", true);
        pulsar((AbstractButton) campo(d, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));

        // Polls until the reload lists the second box, so the filter applies to both new rows.
        esperar(() -> fila(l, "tblGrid", 1, "CAJA CREDITOS " + sufijo) >= 0);
        escribir(l, "txtFiltrar", "MOSTRADOR " + sufijo);
        esperar(() -> filas(l, "tblGrid") == 1);
        // Columns 4 to 6 show the first box's flags as text, true, false and true.
        assertEquals("true", celda(l, "tblGrid", 0, 4));
        assertEquals("false", celda(l, "tblGrid", 0, 5));
        assertEquals("true", celda(l, "tblGrid", 0, 6));

        seleccionar(l, "tblGrid", 0);
        pulsar((AbstractButton) campo(l, "btnEditar1"));
        frmNewCaja e = ventana(frmNewCaja.class);
        // Edit mode reloads the stored flags, so cobranzas comes back ticked.
        assertTrue(edt(() -> ((JCheckBox) campo(e, "chkCobranzas")).isSelected()));
        marcar(e, "chkPagos", true);
        marcar(e, "chkContado", false);
        pulsar((AbstractButton) campo(e, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        // Expected after the edit: contado cleared, cobranzas kept, pagos added, credito never
        // set, and caja_banco false for a cash box.
        ListTableModel t = bd("select venta_contado, cobranzas, pagos, venta_credito, caja_banco from caja.tbl_cajabanco where descripcion = ?",
                "CAJA MOSTRADOR " + sufijo);
        assertEquals(false, t.getValueAt(0, 0));
        assertEquals(true, t.getValueAt(0, 1));
        assertEquals(true, t.getValueAt(0, 2));
        assertEquals(false, t.getValueAt(0, 3));
        assertEquals(false, t.getValueAt(0, 4));
    }
}
