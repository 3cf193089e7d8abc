/*
 * Runs the full life of a debit note through its list and form in one test. The test creates a
 * sale and issues a note charging interest on one line. It edits the note's reason, fills the
 * note's Jasper report directly from the logic layer after the preview fails to open, and voids
 * the note. Each step is checked against the database.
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
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import vista.gui.ventas.frmNewNotaDebito;

class frmListNotaDebitoTest {

    private final String s = sufijo();
    private final String nombre = "CLIENTE DEBITO " + s;

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private static AbstractButton btn(Object form, String nombre) {
        return campo(form, nombre);
    }

    @Test
    void emiteModificaAnulaYLaVistaPreviaPideLicencia() throws Exception {
        int venta = venta(cliente("20" + s + "8", nombre), s, 0, CABLE, GASEOSA);
        elegir(ingresar("admin", "admin"), "Ventas", "Listados", "Notas de debito");
        frmListNotaDebito l = marco(frmListNotaDebito.class);
        // The first load is expected to show today's count, capped at 100.
        long n0 = Math.min(100, (Long) uno("select count(*) from ventas.v_listar_cabecera_nota_debito where id_empresa = 1"
                + " and fecha_venta::date = current_date"));
        esperar(() -> filas(l, "tblGrid") == n0);

        pulsar(btn(l, "btnNuevo2"));
        frmNewNotaDebito n = ventana(frmNewNotaDebito.class);
        assertEquals("Nota de debito", edt(n::getTitle));
        escribir(n, "txtDocReferencia", "F001-" + s);
        edt(() -> ((JTextField) campo(n, "txtDocReferencia")).postActionEvent());
        assertEquals(2, filas(n, "tblDetalle"));
        // intereses: 1 por 3.00 en la primera linea, nada en la segunda
        editar(n, "tblDetalle", 0, 5, "1");
        editar(n, "tblDetalle", 0, 6, "3");
        editar(n, "tblDetalle", 1, 5, "0");
        pulsar(btn(n, "btnGrabar"));
        // A note without a reason is refused, even when its lines are valid.
        assertEquals("Ingrese el motivo de la nota", aviso("OK"));
        escribir(n, "txtMotivo", "INTERESES " + s);
        pulsar(btn(n, "btnGrabar"));
        String msg = aviso("OK");
        assertTrue(msg.startsWith("Se grabo la nota de debito FD01-"));
        String doc = msg.substring(msg.indexOf("FD01-"));
        assertEquals(new BigDecimal("3.00"), uno("select imp_total from ventas.tbl_facturacion where nota_debito and id_facturacionref = ?",
                venta));

        // Background loads are drained around the filter, so the filtered grid is not overwritten
        // by the first load.
        esperarTrabajos();
        escribir(l, "txtFiltrar", nombre);
        esperarTrabajos();
        esperar(() -> filas(l, "tblGrid") == 1);
        assertEquals(doc, celda(l, "tblGrid", 0, 0));
        assertEquals("FAC F001-" + s, celda(l, "tblGrid", 0, 9));
        clic(l, "tblGrid", 0, 0, 1);
        pulsar(btn(l, "btnEditar2"));
        frmNewNotaDebito m = ventana(frmNewNotaDebito.class);
        assertEquals("INTERESES " + s, texto(m, "txtMotivo"));
        assertEquals("3", celda(m, "tblDetalle", 0, 6));
        escribir(m, "txtMotivo", "MORA " + s);
        pulsar(btn(m, "btnGrabar"));
        // Saving an edit keeps the note's document number.
        assertEquals("Se grabo la nota de debito " + doc, aviso("OK"));
        assertEquals("MORA " + s, uno("select glosa from ventas.tbl_facturacion where nota_debito and id_facturacionref = ?", venta));
        esperar(() -> campo(l, "Plantilla") != null);
        assertEquals("plantillas/ventas/NotaDebito.jasper", campo(l, "Plantilla"));

        // la vista previa no abre sin licencia; su reporte se llena desde el codigo
        pulsar(btn(l, "jButton9"));
        pausa(1500);
        assertFalse(hay(Components.Ireport.JasperView.class));
        TableModel.ListTableModel tbl = campo(l, "tblFac");
        IdFacturacion f = new IdFacturacion();
        // The key is the id and the branch joined as text, as in the credit-note test. The E
        // prefix makes it a PostgreSQL escape string. The report is filled from the same
        // v_impnotascredito query.
        f.setCondicion(" where  id_facturacion::text ||  id_sucursal::text=E'" + tbl.getValueAt(0, 0) + tbl.getValueAt(0, 16) + "' ");
        Map<String, Object> p = new HashMap<>();
        p.put("empresa", "COMERCIAL SECURITY S.A.C.");
        p.put("ruc", "20123456786");
        JasperReport r = (JasperReport) JRLoader.loadObject(new File("plantillas/ventas/NotaDebito.jasper"));
        String t = textoReporte(JasperFillManager.fillReport(r, p, new JRResultSetDataSource(new LogFacturacion().v_impnotascredito(f))));
        assertTrue(t.contains("NOTA DE DEBITO"));
        assertTrue(t.contains(doc));
        assertTrue(t.contains("MORA " + s));

        // The row selected earlier is still current, so btnNuevo voids this note after the Yes
        // confirmation.
        pulsar(btn(l, "btnNuevo"));
        aviso("Yes");
        assertEquals("El documento de venta ha sido anulado...!!", aviso("OK"));
        assertEquals(7, uno("select id_estado from ventas.tbl_facturacion where nota_debito and id_facturacionref = ?", venta));
    }
}
