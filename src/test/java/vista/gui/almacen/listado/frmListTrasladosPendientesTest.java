/*
 * Checks that a stock transfer sent to another warehouse appears in the pending-transfers listing.
 * Accepting it opens an incoming note prefilled for the destination; saving that note moves the
 * stock there and clears the listing row. Data is inserted directly through the database helpers,
 * and the flow then runs through the main window's menu.
 */
package vista.gui.almacen.listado;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.almacen.ApoyoAlmacen.*;

import javax.swing.JTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.VentanaPrincipal;
import vista.gui.almacen.frmNotaIngreso;

class frmListTrasladosPendientesTest {

    private final String suf = sufijo();
    private final String numero = suf.substring(suf.length() - 7);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /**
     * Same scan as in the incoming-note test, but it takes Object so it works with any form that
     * holds a "tblGrid" table. It returns -1 when the document is absent.
     */
    private static int fila(Object l, String documento) {
        for (int i = 0; i < filas(l, "tblGrid"); i++) {
            if (documento.equals(celda(l, "tblGrid", i, 0))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    void recibeUnTrasladoPendienteConUnaNotaDeIngresoEnElAlmacenDeDestino() {
        String cliente = persona("T" + suf, "SUCURSAL TRASLADO " + suf, true);
        String a = producto("VIGA TRASLADO " + suf, 20, 8);
        // A fresh warehouse is created on each run, so destination stock starts empty and the
        // asserted 4 comes only from this transfer.
        int destino = ((Number) valor("insert into almacen.tbl_almacen (descripcion, id_empresa, id_sucursal) values (?, 1, 1)"
                + " returning id_almacen", "ALMACEN DESTINO " + suf)).intValue();
        long ns = nota("NS", numero, cliente, a, 4, 8, destino);
        // The product starts with 20 and the outgoing note takes 4 from warehouse 1, leaving 16.
        assertEquals(16.0, stock(a, 1));
        VentanaPrincipal principal = ingresar("admin", "admin");
        elegir(principal, "Almacen", "Operaciones", "Traslados pendientes");
        frmListTrasladosPendientes l = interno(principal, frmListTrasladosPendientes.class);
        esperar(() -> fila(l, "NS01-" + numero) >= 0);
        int i = fila(l, "NS01-" + numero);
        assertEquals("ALMACEN PRINCIPAL", celda(l, "tblGrid", i, 2));
        assertEquals("GLOSA " + numero, celda(l, "tblGrid", i, 3));
        edt(() -> ((JTable) campo(l, "tblGrid")).setRowSelectionInterval(i, i));
        pulsar(boton(l, "Aceptar"));
        frmNotaIngreso f = ventana(frmNotaIngreso.class);
        // The form fills itself after opening. The test waits for the detail row, the note number
        // and the provider address combo before it checks or saves anything.
        esperar(() -> filas(f, "tblGridDetalle") == 1 && !texto(f, "txtNumero").isEmpty()
                && ((javax.swing.JComboBox<?>) campo(f, "cmbDirProveedor")).getItemCount() > 0);
        assertEquals("ALMACEN DESTINO " + suf, edt(() -> ((javax.swing.JComboBox<?>) campo(f, "cmbAlmacen")).getSelectedItem()));
        // The outgoing note's number is carried into the reference-document field.
        assertEquals(numero, texto(f, "txtNumeroreComprobante"));
        pulsar(campo(f, "btnGrabar"));
        aviso("Yes");
        aviso("No");
        assertTrue(aviso("OK").contains("Proceso efectuado con exito"));
        assertEquals(4.0, stock(a, destino));
        // Receiving adds stock only at the destination; warehouse 1 stays at 16.
        assertEquals(16.0, stock(a, 1));
        // The outgoing movement is flagged as received, and the new movement in the destination
        // points back to it through id_movimientoref.
        assertEquals(true, valor("select recibido from almacen.tbl_movimiento where id_movimiento = ?", ns));
        assertEquals("17", valor("select id_tranzaccion from almacen.tbl_movimiento where id_movimientoref = ? and id_almacen = ?", ns,
                destino));
        pulsar(campo(f, "btnSalir"));
        // Once the transfer is received and the form is closed, it drops out of the pending
        // listing.
        esperar(() -> fila(l, "NS01-" + numero) < 0);
    }
}
