/*
 * Exercises the incoming-note listing through the main window and the database. Each test inserts
 * its own provider, product and note under a per-instance suffix, opens the listing from the menu,
 * and then checks grid cells, dialogs and stock. The helper buscar narrows the grid to the test's
 * note by the provider document and selects it, which the edit and annul tests need before
 * pressing their buttons. cerrarTodo runs after each test, so every test logs in afresh.
 */
package vista.gui.almacen.listado;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.almacen.ApoyoAlmacen.*;

import javax.swing.JTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.VentanaPrincipal;
import vista.gui.almacen.anulaciones.frmAnularNotaIngreso;
import vista.gui.almacen.frmNotaIngreso;

class frmListNotaIngresoTest {

    private final String suf = sufijo();
    /**
     * The last seven characters of the suffix are the note number, so the listing shows the note
     * as "NI01-" followed by this value.
     */
    private final String numero = suf.substring(suf.length() - 7);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Desde el inicio: el listado con la nota de ingreso de la prueba encontrada por el documento del proveedor. */
    private frmListNotaIngreso buscar(String doc) {
        VentanaPrincipal principal = ingresar("admin", "admin");
        elegir(principal, "Almacen", "Operaciones", "Notas de ingreso");
        frmListNotaIngreso l = interno(principal, frmListNotaIngreso.class);
        esperar(() -> filas(l, "tblGrid") > 0); // las notas del dia, antes de escribir el filtro
        escribir(l, "txtFiltrar", doc);
        // Exactly one row means the filter matched only this test's provider, so row 0 is the
        // note. The selection is then made on the event thread, as Swing requires.
        esperar(() -> filas(l, "tblGrid") == 1);
        edt(() -> ((JTable) campo(l, "tblGrid")).setRowSelectionInterval(0, 0));
        return l;
    }

    @Test
    void listaLasNotasDelDiaYBuscaPorElProveedor() {
        String doc = "L" + suf;
        String prov = persona(doc, "PROVEEDOR LISTA " + suf, false);
        nota("NI", numero, prov, producto("CLAVO LNI " + suf, 0, 2), 3, 2, null);
        VentanaPrincipal principal = ingresar("admin", "admin");
        elegir(principal, "Almacen", "Operaciones", "Notas de ingreso");
        frmListNotaIngreso l = interno(principal, frmListNotaIngreso.class);
        // Waits for the note's own document rather than a row count, because the day's listing can
        // also hold notes from other tests.
        esperar(() -> fila(l, "NI01-" + numero) >= 0);
        escribir(l, "txtFiltrar", doc);
        esperar(() -> filas(l, "tblGrid") == 1);
        assertEquals("PROVEEDOR LISTA " + suf, celda(l, "tblGrid", 0, 3));
        // Column 6 is the note total; 6.00 is the product of the 3 and the 2 passed to nota.
        assertEquals("6.00", celda(l, "tblGrid", 0, 6));
    }

    @Test
    void modificaLaCantidadDeUnaNotaYElStockSeAjusta() {
        String doc = "M" + suf;
        String prov = persona(doc, "PROVEEDOR MOD " + suf, false);
        String a = producto("TUBO LNI " + suf, 10, 4);
        long id = nota("NI", numero, prov, a, 5, 2, null);
        // The product starts at 10 and the note adds 5, giving 15. After the edit the note counts
        // 8, so stock becomes 10 + 8 = 18, not 15 + 8.
        assertEquals(15.0, stock(a, 1));
        frmListNotaIngreso l = buscar(doc);
        pulsar(campo(l, "btnEditar1"));
        frmNotaIngreso f = ventana(frmNotaIngreso.class);
        esperar(() -> filas(f, "tblGridDetalle") == 1);
        assertEquals(numero, texto(f, "txtNumero"));
        assertEquals("PROVEEDOR MOD " + suf, texto(f, "txtProveedor"));
        editar(f, "tblGridDetalle", 0, 6, "8");
        // The new quantity 8 times the 2 passed to nota gives the 16.00 awaited before saving.
        esperar(() -> texto(f, "txtImpTotal").equals("16.00"));
        pulsar(campo(f, "btnGrabar"));
        // Two confirmation dialogs follow the save. They are answered Yes and then No, in that
        // order, before the result message appears.
        aviso("Yes");
        aviso("No");
        assertTrue(aviso("OK").contains("Proceso efectuado con exito"));
        assertEquals(18.0, stock(a, 1));
        // A single movement row with this number shows that saving the edit updates the note
        // rather than adding another.
        assertEquals(1, bd("select * from almacen.tbl_movimiento where numero = ? and tipo = 'NI'", numero).getRowCount());
        assertEquals(8.0, ((java.math.BigDecimal) valor("select cantidad from almacen.tbl_detmovimiento where id_movimiento = ?", id))
                .doubleValue());
    }

    @Test
    void anulaUnaNotaUnaSolaVezYElStockVuelve() {
        String doc = "A" + suf;
        String prov = persona(doc, "PROVEEDOR ANULA " + suf, false);
        String a = producto("CABLE LNI " + suf, 10, 4);
        nota("NI", numero, prov, a, 6, 2, null);
        frmListNotaIngreso l = buscar(doc);
        pulsar(campo(l, "btnAnular"));
        frmAnularNotaIngreso f = ventana(frmAnularNotaIngreso.class);
        pulsar(boton(f, "Anular"));
        // Pressing Anular with an empty motive is refused with a message, and the dialog stays
        // open for the second attempt.
        assertEquals("Ingrese el motivo de la anulacion", aviso("OK"));
        escribir(f, "txtMotivo", "ERROR DE DIGITACION");
        pulsar(boton(f, "Anular"));
        assertEquals("La nota de ingreso ha sido anulada", aviso("OK"));
        // Annulling takes the note's 6 units out again, so stock returns to the starting 10.
        assertEquals(10.0, stock(a, 1));
        // The listing refreshes by itself; the test waits until the note's column 7 reads
        // "Anulado" before selecting that row again.
        esperar(() -> fila(l, "NI01-" + numero) >= 0 && "Anulado".equals(celda(l, "tblGrid", fila(l, "NI01-" + numero), 7)));
        edt(() -> ((JTable) campo(l, "tblGrid")).setRowSelectionInterval(fila(l, "NI01-" + numero), fila(l, "NI01-" + numero)));
        pulsar(campo(l, "btnAnular"));
        frmAnularNotaIngreso g = ventana(frmAnularNotaIngreso.class);
        escribir(g, "txtMotivo", "OTRA VEZ");
        pulsar(boton(g, "Anular"));
        // The second annulment is refused, and the stock check after it shows the units were not
        // taken out twice.
        assertEquals("La nota de ingreso ya esta anulada", aviso("OK"));
        assertEquals(10.0, stock(a, 1));
    }

    /** La fila del listado con el documento dado (-1 si no esta). */
    private static int fila(frmListNotaIngreso l, String documento) {
        // Scans column 0 from the top, rereading the row count on each pass, and returns the first
        // matching row.
        for (int i = 0; i < filas(l, "tblGrid"); i++) {
            if (documento.equals(celda(l, "tblGrid", i, 0))) {
                return i;
            }
        }
        return -1;
    }
}
