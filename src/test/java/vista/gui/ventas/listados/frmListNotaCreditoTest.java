/*
 * Covers the credit-note list and its form. It issues a note through the UI against a sale,
 * checking the validation messages and the totals. It modifies a note built through the logic
 * layer, voids it and checks that a second void is refused. It also checks that the preview does
 * not open, and fills the note's Jasper report directly from the logic layer. JUnit builds a new
 * instance for each test, so each test gets its own suffix and client.
 */
package vista.gui.ventas.listados;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.listados.Listas.*;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.ventas.LogNotaCredito;
import vista.gui.ventas.frmNewNotacredito;

class frmListNotaCreditoTest {

    private final String s = sufijo();
    private final String nombre = "CLIENTE NOTA " + s;
    private final int cliente = cliente("20" + s + "7", nombre);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private frmListNotaCredito lista() {
        elegir(ingresar("admin", "admin"), "Ventas", "Listados", "Notas de credito");
        frmListNotaCredito l = marco(frmListNotaCredito.class);
        // Ready once the grid holds today's count of notes, capped at 100.
        esperar(() -> filas(l, "tblGrid") == hoy());
        return l;
    }

    static long hoy() {
        return Math.min(100, (Long) uno("select count(*) from ventas.v_listar_cabecera_nota_credito where id_empresa = 1"
                + " and fecha_venta::date = current_date"));
    }

    /**
     * campo returns the type the caller assigns to, so this helper only fixes that type to
     * AbstractButton.
     */
    private static AbstractButton btn(Object form, String nombre) {
        return campo(form, nombre);
    }

    /** Una nota de credito de la linea 1 (4 metros de cable) de la venta, emitida por la logica; devuelve su documento. */
    static String nota(int venta, String motivo) {
        ModelClass m = new ModelClass();
        for (int c = 0; c < 10; c++) {
            m.addColumn("c" + c);
        }
        m.addRow(new Object[]{1, "0001", "CABLE ELECTRICO THW 2.5 MM", "MT", "10", "4", "2.50", "", 1, 3});
        IdFacturacion f = new IdFacturacion();
        f.setOp(1);
        f.setId_sucursal(1);
        f.setId_comprobante(3);
        f.setSerie_facturacion("FC01");
        f.setId_facturacionref(venta);
        f.setId_sucursalref(1);
        f.setGlosa(motivo);
        f.setModelo(m);
        // The first element of the result must be "Ok". The fourth is returned as the note's
        // document.
        Object[] r = new LogNotaCredito().GrabarNotaCredito(f);
        assertEquals("Ok", r[0]);
        return r[3].toString();
    }

    @Test
    void emiteUnaNotaContraLaVentaConSusReglas() {
        int venta = venta(cliente, s, 0, CABLE, GASEOSA);
        frmListNotaCredito l = lista();
        pulsar(btn(l, "btnNuevo2"));
        frmNewNotacredito n = ventana(frmNewNotacredito.class);
        pulsar(btn(n, "btnGrabar"));
        // Saving with no reference document is refused.
        assertEquals("Busque el documento de venta que modifica la nota", aviso("OK"));

        escribir(n, "txtDocReferencia", "F001-" + s);
        // Posting an action event has the same effect as pressing Enter in the field, which loads
        // the sale, its client and both of its lines.
        edt(() -> ((JTextField) campo(n, "txtDocReferencia")).postActionEvent());
        assertEquals(nombre, texto(n, "txtCliente"));
        assertEquals(2, filas(n, "tblDetalle"));
        assertEquals("40.00", texto(n, "txtTotal"));
        escribir(n, "txtMotivo", "DEVOLUCION " + s);
        // Column 5 holds the quantity to credit. A value of 12 is more than was sold, so the save
        // is rejected.
        editar(n, "tblDetalle", 0, 5, "12");
        pulsar(btn(n, "btnGrabar"));
        assertEquals("La cantidad de CABLE ELECTRICO THW 2.5 MM no puede ser mayor que la vendida ni negativa", aviso("OK"));

        editar(n, "tblDetalle", 0, 5, "4");
        editar(n, "tblDetalle", 1, 5, "0");
        // 4 cable × 2.50 = 10.00. The gaseosa line is set to 0.
        assertEquals("10.00", texto(n, "txtTotal"));
        pulsar(btn(n, "btnGrabar"));
        String msg = aviso("OK");
        assertTrue(msg.startsWith("Se grabo la nota de credito FC01-"));
        // The document is everything from "FC01-" to the end of the message.
        String doc = msg.substring(msg.indexOf("FC01-"));
        assertEquals(new BigDecimal("10.00"), uno("select imp_total from ventas.tbl_facturacion where nota_credito and id_facturacionref = ?"
                + " and serie || '-' || numero = ?", venta, doc));
        // Only one detail line is stored, because the zero-quantity line is left out.
        assertEquals(1L, uno("select count(*) from ventas.tbl_detfacturacion d join ventas.tbl_facturacion f on f.id_facturacion ="
                + " d.id_facturacion where f.serie || '-' || f.numero = ? and f.id_comprobante = 3", doc));

        // Consultar: las notas de hoy, con su documento de origen
        pulsar(btn(l, "jButton1"));
        esperar(() -> fila(l, "tblGrid", 0, doc) >= 0);
        int i = fila(l, "tblGrid", 0, doc);
        assertEquals("FAC F001-" + s, celda(l, "tblGrid", i, 9));
        assertEquals(nombre, celda(l, "tblGrid", i, 2));
        assertEquals("10.00", celda(l, "tblGrid", i, 6));
    }

    @Test
    void modificaLaNotaYLaAnulaUnaSolaVez() {
        int venta = venta(cliente, s, 0, CABLE, GASEOSA);
        String doc = nota(venta, "DESCUENTO " + s);
        frmListNotaCredito l = lista();
        // Background work is drained before and after typing the filter, so a late load cannot
        // replace the filtered rows.
        esperarTrabajos();
        escribir(l, "txtFiltrar", nombre);
        esperarTrabajos();
        esperar(() -> filas(l, "tblGrid") == 1);
        clic(l, "tblGrid", 0, 0, 1);
        pulsar(btn(l, "btnEditar2"));
        frmNewNotacredito n = ventana(frmNewNotacredito.class);
        assertEquals("F001-" + s, texto(n, "txtDocReferencia"));
        assertEquals("DESCUENTO " + s, texto(n, "txtMotivo"));
        assertEquals("4", celda(n, "tblDetalle", 0, 5));
        assertEquals("0", celda(n, "tblDetalle", 1, 5));
        // Crediting 2 gaseosa as well: 10.00 + 2 × 2.50 = 15.00.
        editar(n, "tblDetalle", 1, 5, "2");
        pulsar(btn(n, "btnGrabar"));
        // A modification keeps the same document number.
        assertEquals("Se grabo la nota de credito " + doc, aviso("OK"));
        assertEquals(new BigDecimal("15.00"), uno("select imp_total from ventas.tbl_facturacion where serie || '-' || numero = ?"
                + " and id_comprobante = 3", doc));

        clic(l, "tblGrid", 0, 0, 1);
        // btnNuevo voids the selected note once Yes is chosen, which leaves it in state 7.
        pulsar(btn(l, "btnNuevo"));
        aviso("Yes");
        assertEquals("El documento de venta ha sido anulado...!!", aviso("OK"));
        assertEquals(7, uno("select id_estado from ventas.tbl_facturacion where serie || '-' || numero = ? and id_comprobante = 3", doc));

        pulsar(btn(l, "jButton1"));
        // After the reload, the wait continues until column 10 of the note's row reads "7", so the
        // next click works on the voided row.
        esperar(() -> fila(l, "tblGrid", 0, doc) >= 0 && "7".equals(celda(l, "tblGrid", fila(l, "tblGrid", 0, doc), 10)));
        clic(l, "tblGrid", fila(l, "tblGrid", 0, doc), 0, 1);
        pulsar(btn(l, "btnNuevo"));
        assertTrue(aviso("OK").startsWith("La nota de  credito ya esta anulada"));
    }

    @Test
    void laVistaPreviaPideLicenciaYSuReporteSeLlenaDesdeElCodigo() throws Exception {
        int venta = venta(cliente, s, 0, CABLE);
        String doc = nota(venta, "FALLA " + s);
        frmListNotaCredito l = lista();
        esperarTrabajos();
        escribir(l, "txtFiltrar", nombre);
        esperarTrabajos();
        esperar(() -> filas(l, "tblGrid") == 1);
        clic(l, "tblGrid", 0, 0, 1);
        // Selecting a row sets the form's Plantilla field to the template path.
        esperar(() -> campo(l, "Plantilla") != null);
        assertEquals("plantillas/ventas/NotaCredito.jasper", campo(l, "Plantilla"));
        // jButton9 is the preview. After 1.5 seconds no JasperView window may be open.
        pulsar(btn(l, "jButton9"));
        pausa(1500);
        assertFalse(hay(Components.Ireport.JasperView.class));

        // el reporte, despues de la licencia: la plantilla de la serie con v_impnotascredito
        IdFacturacion f = new IdFacturacion();
        // The condition matches id_facturacion and id_sucursal concatenated as text, the same key
        // that celdaFac builds.
        f.setCondicion(" where  id_facturacion::text ||  id_sucursal::text='" + celdaFac(l) + "' ");
        Map<String, Object> p = new HashMap<>();
        p.put("empresa", "COMERCIAL SECURITY S.A.C.");
        p.put("ruc", "20123456786");
        p.put("usuario", "admin");
        // Loads the compiled template from disk and fills it from v_impnotascredito's result set.
        // textoReporte then turns the filled report into text, so the checks can search it.
        JasperReport r = (JasperReport) JRLoader.loadObject(new File("plantillas/ventas/NotaCredito.jasper"));
        String t = textoReporte(JasperFillManager.fillReport(r, p, new JRResultSetDataSource(new LogFacturacion().v_impnotascredito(f))));
        assertTrue(t.contains("NOTA DE CREDITO"));
        assertTrue(t.contains(doc));
        assertTrue(t.contains("Factura F001-" + s));
        assertTrue(t.contains("FALLA " + s));
    }

    /** La clave id_facturacion || id_sucursal de la fila 0 de la lista. */
    private static String celdaFac(Object l) {
        TableModel.ListTableModel t = campo(l, "tblFac");
        // Column 0 and column 16 are joined with no separator and read on the event thread: an id
        // of 123 with branch 1 gives "1231".
        return edt(() -> t.getValueAt(0, 0).toString() + t.getValueAt(0, 16));
    }
}
