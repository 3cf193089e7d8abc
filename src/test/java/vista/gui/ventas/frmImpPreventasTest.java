/*
 * Drives the pedido-invoicing form opened from its menu entry and checks what the database holds
 * afterwards. Each test first seeds a client, a product and a preventa through the Pedidos
 * helpers. It then works the form with typed text and keys, answers each notice, and queries the
 * invoice tables by the preventa id. Cash payments reuse cobrarEnEfectivo from
 * frmImprimirPedidosTest, which expects the sale viewer to be open.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Pedidos.*;

import Components.Ireport.JasperView;
import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmImpPreventasTest {

    /**
     * Eight digits from the clock keep names and documents apart between runs. Preventa numbers
     * use s.substring(2), its last six digits, so "12345678" gives preventa "6345678", searched as
     * "PE01-6345678".
     */
    private final String s = String.format("%08d", System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /**
     * Every test calls this only after seeding its rows, so the form finds them when it loads.
     */
    static frmImpPreventas abrir() {
        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Facturar pedidos");
        return marco(frmImpPreventas.class);
    }

    /** Buscada por el cliente, se cancela el primer cobro, se cambia el cliente del documento y se cobra. */
    @Test
    void facturaUnaPreventaBuscadaPorTextoAOtroCliente() {
        turno();
        int a = Pedidos.cliente("5" + s, "IMPPREV " + s);
        int b = Pedidos.cliente("6" + s, "OTRO CLIENTE " + s);
        producto("Q" + s, "CANDADO " + s, "18.00");
        // Two units at 18.00 make the 36.00 total checked at the end, which the 40 received in
        // cash covers.
        long id = preventa(a, "6" + s.substring(2), new Object[]{"Q" + s, 2, "18.00"});
        frmImpPreventas f = abrir();
        escribir(f, "txtSearch", "IMPPREV " + s);
        esperar(() -> filas(f, "tblGridCliente") == 1);
        tecla(campo(f, "txtSearch"), KeyEvent.VK_S);         // muestra la lista de preventas pendientes
        tecla(campo(f, "txtSearch"), KeyEvent.VK_ENTER);     // pasa a la lista
        esperar(() -> ((JTable) campo(f, "tblGridCliente")).getSelectedRow() == 0);
        tecla(campo(f, "tblGridCliente"), KeyEvent.VK_ENTER);
        frmVisorFacMultiples v = ventana(frmVisorFacMultiples.class);
        // jButton2 cancels this first collection, which leaves the preventa loaded in the form, as
        // the next condition expects.
        pulsar((AbstractButton) campo(v, "jButton2"));
        esperar(() -> texto(f, "txtNombre").equals("IMPPREV " + s) && filas(f, "tblGridDetalle") == 1);

        // Typing another client's document and pressing Enter changes the document's client, so
        // the saved invoice must carry b's id and name, not a's.
        escribir(f, "txtDoccliente", "6" + s);
        tecla(campo(f, "txtDoccliente"), KeyEvent.VK_ENTER);
        frmImprimirPedidosTest.cobrarEnEfectivo("B001", "40");
        assertEquals("El proceso ha sido efectuado con exito", aviso("OK"));
        ventana(JasperView.class);
        ListTableModel d = bd("select id_cliente, nomape_cliente, imp_total from ventas.tbl_facturacion where id_cotizapreventa = ?", id);
        assertEquals(b, d.getValueAt(0, 0));
        assertEquals("OTRO CLIENTE " + s, d.getValueAt(0, 1));
        assertTrue(igual("36.00", d.getValueAt(0, 2)));
    }

    /** Sin preventa cargada, el cliente escrito solo trae su direccion: no se pone a grabar. */
    @Test
    void elClienteSinPreventaNoSePoneAGrabar() {
        // Any exception thrown on a thread without its own handler is collected here. The list is
        // copy-on-write because the handler may add to it from another thread while the test reads
        // it.
        java.util.List<Throwable> errores = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errores.add(e));
        try {
            Pedidos.cliente("7" + s, "SIN PREVENTA " + s);
            frmImpPreventas f = abrir();
            escribir(f, "txtDoccliente", "7" + s);
            tecla(campo(f, "txtDoccliente"), KeyEvent.VK_ENTER);
            // The seeded address showing in the combo marks the lookup as done, and
            // esperarTrabajos lets any remaining background work finish before the name is read.
            esperar(() -> "AV. SIN PREVENTA ".concat(s).equals(edt(() -> ((JComboBox<?>) campo(f, "cmbDireccion")).getSelectedItem())));
            esperarTrabajos();
            assertEquals("SIN PREVENTA " + s, texto(f, "txtNombre"));
            tecla(campo(f, "txtDoccliente"), KeyEvent.VK_F5); // graba como el boton Grabar: sin preventa, avisa
            assertTrue(aviso("OK").contains("No exite ningun registro para realizar este proceso"));
            assertTrue(errores.isEmpty(), String.valueOf(errores));
        } finally {
            // Restoring null in finally keeps the collecting handler out of later tests, even when
            // an assertion above fails.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    /** Al credito: el plan de cuotas elige el documento y su serie; se emite con el credito y la preventa queda facturada. */
    @Test
    void facturaUnaPreventaAlCreditoConSusCuotas() {
        turno();
        // This client document has eleven digits ("2", the eight of s, then "08"). The credit
        // viewer proposes FAC and F001 for it, while the nine-digit client in
        // frmImprimirPedidosTest gets BVT and B001.
        int a = Pedidos.cliente("2" + s + "08", "CREDITO IMP " + s);
        producto("K" + s, "ESCALERA " + s, "45.00");
        long id = preventa(a, "4" + s.substring(2), new Object[]{"K" + s, 2, "45.00"});
        // With id_tipoventa 2, loading this preventa opens frmVisorCredito instead of the cash
        // viewer.
        grabar("update ventas.tbl_cotizapreventa set id_tipoventa = 2 where id_cotizapreventa = ?", id);
        frmImpPreventas f = abrir();
        escribir(f, "txtNroPreventa", "PE01-4" + s.substring(2));
        tecla(campo(f, "txtNroPreventa"), KeyEvent.VK_ENTER);
        frmVisorCredito v = ventana(frmVisorCredito.class);
        assertEquals("FAC", edt(() -> ((JComboBox<?>) campo(v, "cmbComprobante")).getSelectedItem()));
        assertEquals("F001", edt(() -> ((JComboBox<?>) campo(v, "cmbSerie")).getSelectedItem()));
        escribir(v, "txtCuotas", "3");
        escribir(v, "txtIntervalo", "15");
        pulsar(boton(v, "Aceptar"));
        assertEquals("El proceso ha sido efectuado con exito", aviso("OK"));
        ventana(JasperView.class);
        // The columns are serie, credit amount (2 × 45.00 = 90.00), instalments, days between
        // them, instalment rows written (a count, so a Long: 3L) and the quantity still to
        // invoice, which must be 0.
        ListTableModel c = bd("select f.serie, k.imp_credito, k.nro_cuotas, k.intervalo_cuota, (select count(*) from ventas.tbl_cuotaventa q"
                + " where q.id_credito = k.id_credito), (select sum(cantidad - cantidad_facturada) from ventas.tbl_detcotizapreventa"
                + " where id_cotizapreventa = ?) from ventas.tbl_facturacion f join ventas.tbl_creditoventa k on k.id_facturacion"
                + " = f.id_facturacion where f.id_cotizapreventa = ?", id, id);
        assertEquals("F001", c.getValueAt(0, 0));
        assertTrue(igual("90.00", c.getValueAt(0, 1)) && igual("0", c.getValueAt(0, 5)));
        assertEquals(3, c.getValueAt(0, 2));
        assertEquals(15, c.getValueAt(0, 3));
        assertEquals(3L, c.getValueAt(0, 4));
    }

    @Test
    void unNumeroInexistenteOUnaPreventaFacturadaSeRechazan() {
        int a = Pedidos.cliente("7" + s, "FACTURADA " + s);
        producto("R" + s, "CINTA " + s, "3.00");
        long id = preventa(a, "5" + s.substring(2), new Object[]{"R" + s, 1, "3.00"});
        // Setting cantidad_facturada to cantidad marks every line fully invoiced, so the number
        // exists but must be refused.
        grabar("update ventas.tbl_detcotizapreventa set cantidad_facturada = cantidad where id_cotizapreventa = ?", id);
        frmImpPreventas f = abrir();
        // The X gives a number that no preventa seeded in these tests can have, since they are
        // numbered with digits only.
        escribir(f, "txtNroPreventa", "PE01-X" + s);
        tecla(campo(f, "txtNroPreventa"), KeyEvent.VK_ENTER);
        assertEquals("No existe ningun registro \u25d8\ncon el nro de preventa ingresado", aviso("OK"));
        escribir(f, "txtNroPreventa", "PE01-5" + s.substring(2));
        tecla(campo(f, "txtNroPreventa"), KeyEvent.VK_ENTER);
        assertEquals("La preventa ya ha sido facturada en su totalidad", aviso("OK"));
    }
}
