/*
 * Covers the perception-receipt list together with its form, search and detail windows. The first
 * test records a receipt by choosing the sale through the search window. The second builds a
 * receipt through the logic layer and checks that a second one for the same sale is refused. It
 * then views the detail, edits the glosa, previews and voids the receipt, and confirms that the
 * sale becomes pending again and that the selection is cleared.
 */
package vista.gui.ventas.listados;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.listados.Listas.*;

import java.sql.Timestamp;
import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import sysgrif.ident.ventas.IdPercepcion;
import sysgrif.logic.ventas.LogPercepcion;
import vista.gui.ventas.frmNewPercepcion;

class frmListPercepcionesTest {

    private final String s = sufijo();
    private final String nombre = "CLIENTE PERCIBIDO " + s;
    private final int cliente = cliente("20" + s + "6", nombre);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private frmListPercepciones lista() {
        elegir(ingresar("admin", "admin"), "Ventas", "Listados", "Percepciones");
        frmListPercepciones l = marco(frmListPercepciones.class);
        // Ready once the grid holds today's count from the view, capped at 500.
        long n = Math.min(500, (Long) uno("select count(*) from ventas.v__percepciones where id_empresa = 1 and fecha::date = current_date"));
        esperar(() -> filas(l, "tblGrid") == n);
        return l;
    }

    private static AbstractButton btn(Object form, String nombre) {
        return campo(form, nombre);
    }

    /** Un comprobante de percepcion de la venta, emitido por la logica; devuelve su documento. */
    private static String percepcion(int venta) {
        IdPercepcion p = nueva(venta);
        p.setFecha(new Timestamp(System.currentTimeMillis()));
        p.setId_usuario(1);
        Object[] r = new LogPercepcion().GrabarPercepcion(p);
        assertEquals("Ok", r[0]);
        return r[3].toString();
    }

    @Test
    void registraUnaPercepcionEligiendoLaVenta() {
        // 25.00 of cable at 3 gives 0.75, and 25.00 + 0.75 = 25.75.
        int id = venta(cliente, s, 3, CABLE);
        frmListPercepciones l = lista();
        pulsar(btn(l, "btnNuevo2"));
        frmNewPercepcion p = ventana(frmNewPercepcion.class);
        pulsar(btn(p, "btnGrabar"));
        // Saving before a sale is chosen is refused.
        assertEquals("Elija la venta que lleva la percepcion", aviso("OK"));

        pulsar(btn(p, "btnBuscarVenta"));
        frmSearchPercepciones b = ventana(frmSearchPercepciones.class);
        // The search window loads today's pending sales, capped at 200, before the filter is
        // typed.
        long n = Math.min(200, (Long) uno("select count(*) from ventas.v__percepcion__x__venta where id_empresa = 1"
                + " and fecha_venta::date = current_date"));
        esperar(() -> filas(b, "tblGrid") == n);
        escribir(b, "txtFiltrar", nombre);
        esperar(() -> filas(b, "tblGrid") == 1);
        // A double click (click count 2) picks the sale and fills the form.
        clic(b, "tblGrid", 0, 0, 2);
        esperar(() -> texto(p, "txtVenta").equals("FAC F001-" + s));
        assertEquals("0.75", texto(p, "txtPercepcion"));
        assertEquals("25.75", texto(p, "txtCobrar"));
        pulsar(btn(p, "btnGrabar"));
        String msg = aviso("OK");
        // The document is taken from "P001-" to the end of the message.
        String doc = msg.substring(msg.indexOf("P001-"));
        assertEquals(nombre, uno("select cliente from ventas.tbl_percepcion where serie || '-' || numero = ? and id_estado = 1", doc));
        assertEquals(id, uno("select d.id_facturacion from ventas.tbl_detpercepcion d join ventas.tbl_percepcion e"
                + " on e.id_percepcion = d.id_percepcion where e.serie || '-' || e.numero = ?", doc));

        // en la lista (Consultar: las de hoy)
        pulsar(btn(l, "jButton1"));
        esperar(() -> fila(l, "tblGrid", 0, doc) >= 0);
        int i = fila(l, "tblGrid", 0, doc);
        assertEquals(nombre, celda(l, "tblGrid", i, 2));
        assertEquals("0.75", celda(l, "tblGrid", i, 4));
    }

    @Test
    void muestraElDetalleModificaImprimeYAnula() {
        // 40.00 at 2 gives 0.80, which makes 40.80 to collect.
        int id = venta(cliente, s, 2, CABLE, GASEOSA);
        String doc = percepcion(id);
        // A second receipt for the same sale is refused, and the message names the existing one.
        assertEquals("La venta F001-" + s + " ya tiene el comprobante de percepcion " + doc,
                new LogPercepcion().GrabarPercepcion(nueva(id))[0]);
        frmListPercepciones l = lista();
        escribir(l, "txtFiltrar", nombre);
        esperar(() -> filas(l, "tblGrid") == 1);
        assertEquals(doc, celda(l, "tblGrid", 0, 0));
        assertEquals("40.80", celda(l, "tblGrid", 0, 5));
        clic(l, "tblGrid", 0, 0, 1);

        // jButton3 opens the detail of the selected receipt: one sale line, with 0.80 in column 4.
        pulsar(btn(l, "jButton3"));
        frmDetPercepcion d = ventana(frmDetPercepcion.class);
        assertEquals(1, filas(d, "tblDetalle"));
        assertEquals("FAC F001-" + s, celda(d, "tblDetalle", 0, 0));
        assertEquals("0.80", celda(d, "tblDetalle", 0, 4));
        edt(d::dispose);

        pulsar(btn(l, "btnEditar2"));
        frmNewPercepcion p = ventana(frmNewPercepcion.class);
        // Dropping the five characters of "P001-" leaves the number shown in the form.
        assertEquals(doc.substring(5), texto(p, "txtNumero"));
        escribir(p, "txtGlosa", "CORREGIDA " + s);
        pulsar(btn(p, "btnGrabar"));
        aviso("OK");
        assertEquals("CORREGIDA " + s, uno("select glosa from ventas.tbl_percepcion where serie || '-' || numero = ?", doc));

        pulsar(btn(l, "jButton9"));
        // vistaPrevia returns the preview as text, which is searched for the document, the client
        // and the sale.
        String t = vistaPrevia();
        assertTrue(t.contains(doc));
        assertTrue(t.contains(nombre));
        assertTrue(t.contains("FAC F001-" + s));

        pulsar(btn(l, "btnNuevo"));
        aviso("Yes");
        assertEquals("El documento de percepción ha sido anulado...!!", aviso("OK"));
        assertEquals(7, uno("select id_estado from ventas.tbl_percepcion where serie || '-' || numero = ?", doc));
        // la venta vuelve a quedar sin comprobante
        assertEquals(1L, uno("select count(*) from ventas.v__percepcion__x__venta where id_facturacion = ?", id));
        // The void clears the selection, so pressing btnNuevo again only warns.
        esperar(() -> ((javax.swing.JTable) campo(l, "tblGrid")).getSelectedRowCount() == 0);
        pulsar(btn(l, "btnNuevo"));
        assertEquals("Seleccione un registro para realizar este proceso", aviso("OK"));
    }

    private static IdPercepcion nueva(int venta) {
        // Receipt type 60 in series P001, for the given sale at branch 1. The same request serves
        // both for the first receipt and for the duplicate that gets refused.
        IdPercepcion p = new IdPercepcion();
        p.setOp(1);
        p.setId_sucursal(1);
        p.setId_comprobante(60);
        p.setSerie("P001");
        p.setId_facturacion(venta);
        p.setId_sucursalfac(1);
        return p;
    }
}
