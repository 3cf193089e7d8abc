/*
 * Swing tests of exchanging sales tickets for another document, opened from the Ventas menu and
 * run against a live database. abrir creates two tickets for the test client and one for another
 * client, opens the form and filters by the suffix. The tests then mark tickets, move them to the
 * documents grid and start the invoice form from a chosen series. One test issues a boleta and
 * checks that both tickets point to it and leave the lists; the other checks the refusal when
 * there is no open shift.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Canje.*;
import static vista.gui.ventas.Vales.*;

import TableModel.ListTableModel;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmCanjeDocumentosventaTest {

    /**
     * Nine-digit zero-padded suffix from System.nanoTime, for example 000123456.
     */
    private final String sufijo = String.format("%09d", System.nanoTime() % 1000000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Dos tickets del cliente, el formulario abierto desde el menu y filtrado por el sufijo. */
    private frmCanjeDocumentosventa abrir(int c) {
        // Ticket 1 has 2 sodas at 2.50 and 1 water at 1.50; ticket 2 has 4 biscuits at 3.00.
        venta(c, sufijo + "1", new Object[]{"0002", "GASEOSA 500 ML", 2, "2.50"}, new Object[]{"0001", "AGUA 625 ML", 1, "1.50"});
        venta(c, sufijo + "2", new Object[]{"0003", "GALLETAS", 4, "3.00"});
        // otro ticket de hoy que el filtro deja fuera: la lista filtrada se distingue de la inicial
        String otro = new StringBuilder(sufijo).reverse().toString();
        // The other client uses the reversed suffix: 000123456 becomes 654321000.
        venta(cliente("30" + otro, "OTRO " + otro), otro + "3", new Object[]{"0001", "AGUA 625 ML", 1, "1.50"});
        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Canje de documentos");
        frmCanjeDocumentosventa f = marco(frmCanjeDocumentosventa.class);
        // More than two rows means the list has loaded with the other client's ticket before
        // filtering.
        esperar(() -> filas(f, "tblGridVentas") > 2); // la lista de hoy cargada antes de filtrar
        escribir(f, "txtFiltrar", sufijo);
        // Both conditions together show the filter applied: two rows and no row for the other
        // client.
        esperar(() -> filas(f, "tblGridVentas") == 2 && fila(f, "tblGridVentas", 3, "OTRO " + otro) < 0);
        return f;
    }

    @Test
    void canjeaDosTicketsPorUnaBoletaQueLosSacaDeLaLista() {
        turno();
        int c = cliente("20" + sufijo, "MINIMARKET " + sufijo);
        frmCanjeDocumentosventa f = abrir(c);
        assertEquals("MINIMARKET " + sufijo, celda(f, "tblGridVentas", 0, 3));
        marcar(f, "tblGridVentas", 0);
        marcar(f, "tblGridVentas", 1);
        // jButton1 copies the marked tickets into the documents grid.
        pulsar((AbstractButton) campo(f, "jButton1"));
        esperar(() -> filas(f, "tblGridDocumentos") == 2);
        pulsar((AbstractButton) campo(f, "jButton1"));
        // un aviso por cada documento marcado que ya esta en la lista
        assertTrue(aviso("OK").contains("ya esta en la lista"));
        // Pressing again with the same marks adds nothing.
        assertTrue(aviso("OK").contains("ya esta en la lista"));
        assertEquals(2, filas(f, "tblGridDocumentos"));

        int p = fila(f, "tblGridDocumentos", 1, "T001-" + sufijo + "1");
        // Clicking a document row shows its lines.
        clic(f, "tblGridDocumentos", p);
        esperar(() -> filas(f, "tblGridDetalle") == 2);
        assertEquals("0002", celda(f, "tblGridDetalle", 0, 0));
        assertEquals("GASEOSA 500 ML", celda(f, "tblGridDetalle", 0, 2));

        seleccionar(f, "tblGridVentas", 0);
        // jButton4 with a sale selected asks for a series; BVT opens the invoice form.
        pulsar((AbstractButton) campo(f, "jButton4"));
        elegirSerie(f, "BVT");
        frmNewFacturacion n = ventana(frmNewFacturacion.class);
        assertEquals("MINIMARKET " + sufijo, texto(n, "txtCliente"));
        // All three lines of both tickets: 2 × 2.50 + 1 × 1.50 + 4 × 3.00 = 18.50.
        assertEquals(3, filas(n, "tblDetalle"));
        assertEquals("18.50", texto(n, "txtTotal"));
        pulsar((AbstractButton) campo(n, "btnGrabar"));
        String emitido = aviso("OK");
        assertTrue(emitido.startsWith("Documento emitido: BVT B001-"), emitido);

        // The boleta number is the message text from B001- on.
        String boleta = emitido.substring(emitido.indexOf("B001-"));
        // After saving, the documents grid empties and the list shows the boleta in place of the
        // tickets.
        esperar(() -> filas(f, "tblGridDocumentos") == 0 && fila(f, "tblGridVentas", 1, "T001-" + sufijo + "1") < 0
                && fila(f, "tblGridVentas", 1, boleta) >= 0);
        ListTableModel t = bd("select documento_canjeado from ventas.tbl_facturacion where id_cliente = ? and serie = 'T001'", c);
        assertEquals(2, t.getRowCount());
        assertEquals(boleta, t.getValueAt(0, 0));
        assertEquals(boleta, t.getValueAt(1, 0));
        // por cliente y fechas tampoco salen los tickets ya canjeados
        Object antes = campo(f, "tblFac");
        edt(() -> ((JComboBox<?>) campo(f, "cmbFiltro")).setSelectedItem("Cliente"));
        pulsar((AbstractButton) campo(f, "jButton3"));
        // Identity comparison: the search is done once a new model object replaces the previous
        // one.
        esperar(() -> campo(f, "tblFac") != antes);
        assertEquals(1, ((ListTableModel) campo(f, "tblFac")).getRowCount());
        // la sexta opcion (D./Venta) busca como Todos: no lista los canjeados ni las demas ventas
        Object previo = campo(f, "tblFac");
        edt(() -> ((JComboBox<?>) campo(f, "cmbFiltro")).setSelectedItem("D./Venta"));
        pulsar((AbstractButton) campo(f, "jButton3"));
        esperar(() -> campo(f, "tblFac") != previo);
        assertEquals(1, ((ListTableModel) campo(f, "tblFac")).getRowCount());
    }

    @Test
    void sinTurnoAbiertoNoAbreLaFacturacion() {
        int c = cliente("20" + sufijo, "BODEGA " + sufijo);
        frmCanjeDocumentosventa f = abrir(c);
        edt(() -> {
            // Clears the static shift id on the event thread, so the series choice is refused.
            Security.frmLogin.Id_Turno = null;
        });
        marcar(f, "tblGridVentas", 0);
        pulsar((AbstractButton) campo(f, "jButton1"));
        esperar(() -> filas(f, "tblGridDocumentos") == 1);
        seleccionar(f, "tblGridDocumentos", 0);
        seleccionar(f, "tblGridVentas", 0);
        pulsar((AbstractButton) campo(f, "jButton4"));
        elegirSerie(f, "FAC");
        assertTrue(aviso("OK").startsWith("No tiene ninguna programacion de turnos"));
        // No invoice of this client records an exchanged document.
        assertEquals(0, bd("select 1 from ventas.tbl_facturacion where documento_canjeado is not null and id_cliente = ?", c).getRowCount());
    }
}
