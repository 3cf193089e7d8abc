/*
 * Checks the screen that lists today's sales still waiting for a perception receipt and issues one
 * from it. Two sales for a fresh client are created, and the list is filtered to them. The test
 * checks the amounts and the warning shown when no row is selected. It then records the receipt
 * for one sale, confirms it in the database and checks that only the other sale remains listed.
 */
package vista.gui.ventas.listados;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.listados.Listas.*;

import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.ventas.frmNewPercepcion;

class frmListImprimirPercecionesTest {

    private final String s = sufijo();
    private final String nombre = "CLIENTE PERCEPCION " + s;

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void registraLaPercepcionDeLaVentaElegida() {
        int c = cliente("20" + s + "5", nombre);
        // 25.00 of cable at 2 gives a perception of 0.50. This fits the third argument acting as a
        // percentage.
        int id = venta(c, s, 2, CABLE);
        venta(c, s + "2", 2, GASEOSA);
        elegir(ingresar("admin", "admin"), "Ventas", "Listados", "Imprimir percepciones");
        frmListImprimirPerceciones l = marco(frmListImprimirPerceciones.class);
        // The first load is expected to show today's count from the view, capped at 200.
        long n = Math.min(200, (Long) uno("select count(*) from ventas.v__percepcion__x__venta where id_empresa = 1"
                + " and fecha_venta::date = current_date"));
        esperar(() -> filas(l, "tblGrid") == n);
        escribir(l, "txtFiltrar", nombre);
        esperar(() -> filas(l, "tblGrid") == 2);
        // Row order is not fixed. If the second sale sits at row 0, the first one is at row 1, and
        // the other way round.
        int i = fila(l, "tblGrid", 0, "F001-" + s + "2") == 0 ? 1 : 0;
        assertEquals("F001-" + s, celda(l, "tblGrid", i, 0));
        assertEquals("25.00", celda(l, "tblGrid", i, 5));
        assertEquals("0.50", celda(l, "tblGrid", i, 8));
        // 25.00 + 0.50 = 25.50.
        assertEquals("25.50", celda(l, "tblGrid", i, 9));

        pulsar((AbstractButton) campo(l, "btnNuevo2"));
        assertEquals("Seleccione un registro para realizar este proceso", aviso("OK"));

        // The row is selected on the event thread, because Swing components are meant to be
        // touched there.
        edt(() -> ((javax.swing.JTable) campo(l, "tblGrid")).changeSelection(i, 0, false, false));
        pulsar((AbstractButton) campo(l, "btnNuevo2"));
        frmNewPercepcion p = ventana(frmNewPercepcion.class);
        assertEquals("FAC F001-" + s, texto(p, "txtVenta"));
        assertEquals("0.50", texto(p, "txtPercepcion"));
        escribir(p, "txtGlosa", "PERCEPCION " + s);
        pulsar((AbstractButton) campo(p, "btnGrabar"));
        String msg = aviso("OK");
        assertTrue(msg.startsWith("Se grabo el comprobante de percepcion P001-"));
        // Exactly one active (state 1) receipt must link to the first sale, carrying this glosa
        // and the 25.50 total.
        assertEquals(1L, uno("select count(*) from ventas.tbl_detpercepcion d join ventas.tbl_percepcion e on e.id_percepcion ="
                + " d.id_percepcion where d.id_facturacion = ? and e.id_estado = 1 and e.glosa = ? and e.imp_total = 25.50", id,
                "PERCEPCION " + s));
        // la lista ya no muestra la venta con comprobante
        esperar(() -> filas(l, "tblGrid") == 1);
        assertEquals("F001-" + s + "2", celda(l, "tblGrid", 0, 0));
    }
}
