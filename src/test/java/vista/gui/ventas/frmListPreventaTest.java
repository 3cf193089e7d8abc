/*
 * Drives the pre-sale list (frmListPreventa) end to end through the real UI and database: it
 * reaches the list from the menu, opens a pre-sale's detail, bills it into a sale document, is
 * refused when billing it again, and opens the documents issued for it. The `lista` helper is
 * shared with other tests in the package and leaves the list filtered with row 0 selected. Each
 * test first creates its own client, products and pre-sale through the `Pedidos` helpers, marked
 * with the per-run suffix `s`, and `cerrarTodo` closes every window after each test.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Pedidos.*;

import Components.Ireport.JasperView;
import Components.os.Export;
import TableModel.ListTableModel;
import java.awt.Window;
import java.util.HashMap;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import sistema.IdSistema;
import sysgrif.logic.ventas.LogCotizacion;

class frmListPreventaTest {

    /**
     * Keeps the last eight digits of `nanoTime`, zero-padded (for example 12345678), so that each
     * run's codes and names differ from earlier data; `"9" + s.substring(2)` then gives a
     * seven-character number such as 9345678.
     */
    private final String s = String.format("%08d", System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Desde el menu, filtrada por el texto escrito hasta ver las filas esperadas. */
    static frmListPreventa lista(String filtro, int filas) {
        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Pedidos");
        frmListPreventa l = marco(frmListPreventa.class);
        // Counts today's pre-sales of company 1 so the next wait ends only once the unfiltered
        // first load has filled the grid, before the filter text is typed.
        long hoy = (Long) bd("select count(*) from ventas.v_cabpreventa where id_empresa = 1 and fecha::date = current_date").getValueAt(0, 0);
        esperar(() -> filas(l, "tblGrid") == hoy);
        esperarTrabajos();
        escribir(l, "txtFiltrar", filtro);
        esperarTrabajos(); // con una sola fila de hoy, la lista sin filtrar ya tendria las filas esperadas
        esperar(() -> filas(l, "tblGrid") == filas);
        // Selects row 0 on the event thread, because the row-menu actions need a selected row.
        edt(() -> ((JTable) campo(l, "tblGrid")).setRowSelectionInterval(0, 0));
        return l;
    }

    /** Generar documento de venta: clic en la serie del menu de la fila seleccionada y confirmar. */
    private static void generar(frmListPreventa l, String serie) {
        // Finds the row whose column 1 holds the series, then single-clicks its column 4 to start
        // the sale document and answers Yes to the confirmation.
        int f = fila(l, "tblGridSeries", 1, serie);
        clicCelda(l, "tblGridSeries", f, 4, 1);
        aviso("Yes");
    }

    @Test
    void listaVeElDetalleFacturaLaPreventaYVeSusDocumentos() {
        int cli = Pedidos.cliente("7" + s, "LISTA " + s);
        producto("L" + s, "PINTURA " + s, "35.00");
        producto("K" + s, "BROCHA " + s, "5.00");
        long id = preventa(cli, "9" + s.substring(2), new Object[]{"L" + s, 2, "35.00"}, new Object[]{"K" + s, 3, "5.00"});
        frmListPreventa l = lista("LISTA " + s, 1);
        // The grid shows the pre-sale with the PE01 prefix in column 0.
        assertEquals("PE01-9" + s.substring(2), celda(l, "tblGrid", 0, 0));
        // Column 5 holds the total: 2 × 35.00 + 3 × 5.00 = 85.00.
        assertTrue(igual("85.00", celda(l, "tblGrid", 0, 5)));

        // ver detalle (menu de la fila)
        pulsar((AbstractButton) campo(l, "mnuDetalle"));
        frmDetallepreventa d = ventana(frmDetallepreventa.class);
        assertEquals(2, filas(d, "tblDetalle"));
        assertEquals("PINTURA " + s, celda(d, "tblDetalle", 0, 2));
        edt(d::dispose);

        // generar la boleta por la preventa en el documento de venta
        generar(l, "B001");
        frmNewFacturacion v = ventana(frmNewFacturacion.class);
        // Waits until the sale form has copied both lines and the client's name from the pre-sale,
        // because it fills them after it opens.
        esperar(() -> filas(v, "tblDetalle") == 2 && texto(v, "txtCliente").equals("LISTA " + s));
        pulsar(boton(v, "Grabar"));
        assertTrue(aviso("OK").startsWith("Documento emitido"));
        // Reads the issued document's series and total, along with the quantity still unbilled
        // over all of the pre-sale's lines, which must add up to 0 once everything is billed.
        ListTableModel f = bd("select f.serie, f.imp_total, (select sum(cantidad - cantidad_facturada) from ventas.tbl_detcotizapreventa"
                + " where id_cotizapreventa = ?) from ventas.tbl_facturacion f where f.id_cotizapreventa = ?", id, id);
        assertEquals("B001", f.getValueAt(0, 0));
        assertTrue(igual("85.00", f.getValueAt(0, 1)) && igual("0", f.getValueAt(0, 2)));

        // ya facturada: se rechaza
        pulsar((AbstractButton) campo(l, "jButton2"));
        // After `jButton2` the grid reloads to the same single row with nothing selected, so the
        // next two actions must be refused.
        esperar(() -> filas(l, "tblGrid") == 1);
        generar(l, "B001"); // sin fila elegida
        assertEquals("Seleccione un registro para realizar este proceso", aviso("OK"));
        pulsar((AbstractButton) campo(l, "mnuDetalle"));
        assertEquals("Seleccione un registro para realizar este proceso", aviso("OK"));
        edt(() -> ((JTable) campo(l, "tblGrid")).setRowSelectionInterval(0, 0));
        generar(l, "B001");
        assertEquals("La preventa ya ha sedo facturada en su totalidad", aviso("OK"));

        // los documentos emitidos por la preventa y su vista previa
        clicCelda(l, "tblGrid", 0, 8, 1);
        frmDocsxpreventa docs = ventana(frmDocsxpreventa.class);
        esperar(() -> filas(docs, "tblGrid") == 1);
        assertTrue(celda(docs, "tblGrid", 0, 0).startsWith("B001-"));
        // Column 3 of a document row opens its preview, which is checked through its window title.
        clicCelda(docs, "tblGrid", 0, 3, 1);
        net.sf.jasperreports.view.JasperViewer vista = ventana(net.sf.jasperreports.view.JasperViewer.class);
        assertEquals("VISTA PREVIA DE COMPROBANTE DE VENTA", edt(vista::getTitle));
    }

    /** La sexta opcion del filtro (D./Venta) busca el texto como Todos: no lista las demas preventas. */
    @Test
    void laSextaOpcionDelFiltroNoListaLasDemasPreventas() {
        // Two pre-sales share the same product, but only one client name matches the filter, so a
        // filter that ignored the text would show two rows.
        producto("D" + s, "LIJA " + s, "2.00");
        preventa(Pedidos.cliente("5" + s, "SEXTA " + s), "5" + s.substring(2), new Object[]{"D" + s, 1, "2.00"});
        preventa(Pedidos.cliente("6" + s, "OTRA " + s), "6" + s.substring(2), new Object[]{"D" + s, 1, "2.00"});
        frmListPreventa l = lista("SEXTA " + s, 1);
        // The sixth filter option is selected by its label, then `jButton2` reruns the search.
        edt(() -> ((JComboBox<?>) campo(l, "cmbFiltro")).setSelectedItem("D./Venta"));
        pulsar((AbstractButton) campo(l, "jButton2"));
        esperarTrabajos();
        assertEquals(1, filas(l, "tblGrid"));
    }

    /** La impresion pide la licencia: no hay, y no se muestra; el reporte de la preventa se llena desde el codigo de despues. */
    @Test
    void laVistaPreviaDeLaPreventaQuedaTrasLaLicencia() {
        int cli = Pedidos.cliente("8" + s, "IMPRIME " + s);
        producto("I" + s, "CLAVOS " + s, "6.00");
        long id = preventa(cli, "8" + s.substring(2), new Object[]{"I" + s, 4, "6.00"});
        frmListPreventa l = lista("IMPRIME " + s, 1);
        // Selects the pre-sale row with a single click on column 1 before pressing print
        // (`jButton8`).
        clicCelda(l, "tblGrid", 0, 1, 1);
        pulsar((AbstractButton) campo(l, "jButton8"));
        // The print runs asynchronously, so the test waits briefly before checking that no report
        // window has come up.
        pausa(1500);
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof JasperView && w.isShowing(), "sin licencia no hay vista previa");
        }
        // Even though printing stops, the form has already stored the compiled template path in
        // `Plantilla`, which the rest of the test reuses.
        assertEquals("plantillas/ventas/Preventa.jasper", campo(l, "Plantilla"));

        IdSistema IdC = new IdSistema();
        // Builds the same condition as the form, selecting this pre-sale by id with
        // `preventa=true`.
        IdC.setCondicion(" where  id_cotizapreventa='" + id + "' and preventa=true ");
        Export report = new Export();
        report.setParameters(new HashMap<>(java.util.Map.of("empresa", "SECURITY", "ruc", "20123456786", "usuario", "admin")));
        report.setInput(campo(l, "Plantilla"));
        // Fills the template with the rows returned by `V_PREVENTAPNL`, so the report can be
        // checked without the print step.
        report.setResult(new LogCotizacion().V_PREVENTAPNL(IdC));
        report.loadReport();
        JasperPrint p = campo(report, "print");
        // If filling failed, the assertion message shows the exporter's `error` field.
        assertNotNull(p, String.valueOf((Object) campo(report, "error")));
        assertEquals(1, p.getPages().size());
    }
}
