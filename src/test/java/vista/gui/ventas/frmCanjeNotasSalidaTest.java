/*
 * Runs the exchange of delivery notes for a single invoice through the GUI. Fixtures insert two
 * notes for a fresh client and one for another client, and the form is filtered to the first two.
 * Both notes are added, one is inspected, and an FAC invoice is emitted from them. The note ids
 * returned by the fixture are kept to check, at the end, that the database links each note to an
 * invoice of that client.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Canje.*;
import static vista.gui.ventas.Vales.*;

import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmCanjeNotasSalidaTest {

    private final String sufijo = String.format("%09d", System.nanoTime() % 1000000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void facturaDosNotasDeSalidaQueDejanLaLista() {
        turno();
        int c = cliente("20" + sufijo, "FERRETERIA " + sufijo);
        // 6 x 2.00 = 12.00 for this note, the amount checked in column 7 below. The second note
        // adds 2 x 3.00 + 1 x 1.00 = 7.00, for an invoice total of 19.00.
        long n1 = nota(c, sufijo + "1", new Object[]{"0002", "GASEOSA 500 ML", 6, "2.00"});
        long n2 = nota(c, sufijo + "2", new Object[]{"0003", "GALLETAS", 2, "3.00"}, new Object[]{"0001", "AGUA 625 ML", 1, "1.00"});
        // otra nota de hoy que el filtro deja fuera: la lista filtrada se distingue de la inicial
        String otro = new StringBuilder(sufijo).reverse().toString();
        nota(cliente("30" + otro, "OTRO " + otro), otro + "3", new Object[]{"0001", "AGUA 625 ML", 1, "1.00"});
        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Canje de notas de salida");
        frmCanjeNotasSalida f = marco(frmCanjeNotasSalida.class);
        esperar(() -> filas(f, "tblGridVentas") > 2); // la lista de hoy cargada antes de filtrar
        escribir(f, "txtFiltrar", sufijo);
        esperar(() -> filas(f, "tblGridVentas") == 2 && fila(f, "tblGridVentas", 3, "OTRO " + otro) < 0);
        // The row is found by document number, so the column checks do not depend on list order.
        int r = fila(f, "tblGridVentas", 1, "NS01-" + sufijo + "1");
        assertEquals("FERRETERIA " + sufijo, celda(f, "tblGridVentas", r, 3));
        // Column 4 is checked against a fixed name that this test never sets, so the value comes
        // from fixture data rather than from the client created here.
        assertEquals("GARCIA LOPEZ JUAN CARLOS", celda(f, "tblGridVentas", r, 4));
        assertEquals("12.00", celda(f, "tblGridVentas", r, 7));

        marcar(f, "tblGridVentas", 0);
        marcar(f, "tblGridVentas", 1);
        pulsar((AbstractButton) campo(f, "jButton1"));
        esperar(() -> filas(f, "tblGridDocumentos") == 2);
        pulsar((AbstractButton) campo(f, "jButton1"));
        // un aviso por cada documento marcado que ya esta en la lista
        assertTrue(aviso("OK").contains("ya esta en la lista"));
        assertTrue(aviso("OK").contains("ya esta en la lista"));
        assertEquals(2, filas(f, "tblGridDocumentos"));

        clic(f, "tblGridDocumentos", fila(f, "tblGridDocumentos", 1, "NS01-" + sufijo + "2"));
        esperar(() -> filas(f, "tblGridDetalle") == 2);
        assertEquals("0003", celda(f, "tblGridDetalle", 0, 0));
        assertEquals("GALLETAS", celda(f, "tblGridDetalle", 0, 2));

        seleccionar(f, "tblGridVentas", 0);
        pulsar((AbstractButton) campo(f, "jButton4"));
        elegirSerie(f, "FAC");
        frmNewFacturacion n = ventana(frmNewFacturacion.class);
        assertEquals("FERRETERIA " + sufijo, texto(n, "txtCliente"));
        assertEquals(3, filas(n, "tblDetalle"));
        assertEquals("19.00", texto(n, "txtTotal"));
        pulsar((AbstractButton) campo(n, "btnGrabar"));
        String emitido = aviso("OK");
        assertTrue(emitido.startsWith("Documento emitido: FAC F001-"), emitido);

        // Unlike the ticket exchange, the notes list is expected to be empty afterward: both
        // invoiced notes leave it and nothing new appears there.
        esperar(() -> filas(f, "tblGridDocumentos") == 0 && filas(f, "tblGridVentas") == 0);
        // One tbl_docorigen row of type NS per note, each joined to an invoice of this client,
        // makes two rows.
        assertEquals(2, bd("select 1 from ventas.tbl_docorigen o join ventas.tbl_facturacion v on v.id_facturacion = o.id_facturacion"
                + " where o.tipo = 'NS' and o.id_origen in (?, ?) and v.id_cliente = ?", n1, n2, c).getRowCount());
    }
}
