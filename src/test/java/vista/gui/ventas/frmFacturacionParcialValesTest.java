/*
 * Exercises the partial billing of consumption vouchers. Three vouchers are inserted for a fresh
 * client and the form is opened under a database-error capture. The client is picked through its
 * search list, two of the three vouchers are marked and billed as a ticket, and then the preview
 * button and the private result query behind the report are checked. The expected ticket number is
 * read from the series table before emitting, so the test relies on no other emission happening in
 * between. A log handler is attached only around the preview click, to catch the licence failure
 * that click records.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Vales.*;

import Components.LicenceManager;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmFacturacionParcialValesTest {

    private final String sufijo = String.format("%09d", System.nanoTime() % 1000000000L);
    /**
     * Today's ISO date with a fixed time of day, used as the timestamp of each voucher.
     */
    private final String hoy = LocalDate.now() + " 11:00:00";

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void facturaLosValesElegidosDeUnClienteYLaVistaPreviaPideLicencia() throws Exception {
        turno();
        int c = cliente("20" + sufijo, "NAVIERA " + sufijo);
        int v1 = vale(c, sufijo + "1", hoy, new Object[]{"0002", 4, "2.50"});
        int v2 = vale(c, sufijo + "2", hoy, new Object[]{"0003", 1, "4.20"});
        int v3 = vale(c, sufijo + "3", hoy, new Object[]{"0002", 2, "2.50"});
        vista.VentanaPrincipal principal = ingresar("admin", "admin");
        // al abrir lista los vales sin cliente elegido: ninguno, y sin errores de consulta
        assertEquals(List.of(), erroresBd(() -> {
            elegir(principal, "Ventas", "Vales", "Facturacion parcial de vales");
            esperar(() -> ((JComboBox<?>) campo(marco(frmFacturacionParcialVales.class), "cmbFamilia")).getItemCount() > 0);
        }));
        frmFacturacionParcialVales f = marco(frmFacturacionParcialVales.class);
        assertEquals(0, filas(f, "tblGridvales"));
        // With no voucher selected, the bill button only shows a warning.
        pulsar((AbstractButton) campo(f, "jButton5"));
        assertEquals("Seleccione un registro para realizar este proceso", aviso("OK"));

        escribir(f, "txtCliente", "NAVIERA " + sufijo);
        esperar(() -> filas(f, "tblGridCliente") == 1);
        tecla(campo(f, "txtCliente"), KeyEvent.VK_DOWN);
        esperar(() -> ((JTable) campo(f, "tblGridCliente")).isFocusOwner());
        tecla(campo(f, "tblGridCliente"), KeyEvent.VK_ENTER);
        esperar(() -> filas(f, "tblGridvales") == 3);
        // Vouchers 1 and 3 are marked by finding their id in column 1 and setting the check in
        // column 0 of the model on the event thread. Voucher 2 stays unmarked and must remain
        // unbilled.
        for (int v : new int[]{v1, v3}) {
            int i = fila(f, "tblGridvales", 1, String.valueOf(v));
            edt(() -> ((JTable) campo(f, "tblGridvales")).getModel().setValueAt(true, i, 0));
        }
        pulsar((AbstractButton) campo(f, "jButton1"));
        esperar(() -> filas(f, "tblGridSelect") == 2);

        seleccionar(f, "tblGridvales", 0);
        seleccionar(f, "tblGridSelect", 0);
        // Next number in the ticket series, read before emitting: a correlativo of 41 gives 42,
        // expected as "T001-0000042".
        int siguiente = (Integer) bd("select correlativo + 1 from public.tbl_configseries where id_tranzaccion = '20' and serie = 'T001' and id_comprobante = 6")
                .getValueAt(0, 0);
        pulsar((AbstractButton) campo(f, "jButton5"));
        esperar(() -> fila(f, "tblGridSeries", 0, "TCK") >= 0);
        seleccionar(f, "tblGridSeries", fila(f, "tblGridSeries", 0, "TCK"));
        tecla(campo(f, "tblGridSeries"), KeyEvent.VK_ENTER);
        frmNewFacturacion n = ventana(frmNewFacturacion.class);
        assertEquals(2, filas(n, "tblDetalle"));
        // Only the marked vouchers count: 4 x 2.50 + 2 x 2.50 = 15.00, on two detail lines.
        assertEquals("15.00", texto(n, "txtTotal"));
        pulsar((AbstractButton) campo(n, "btnGrabar"));
        assertEquals("Documento emitido: TCK T001-" + String.format("%07d", siguiente), aviso("OK"));
        assertEquals(2, bd("select 1 from ventas.tbl_valesconsumo where facturado and id_vale in (?, ?)", v1, v3).getRowCount());
        assertEquals(false, bd("select facturado from ventas.tbl_valesconsumo where id_vale = ?", v2).getValueAt(0, 0));

        // Vista previa: la licencia falla como dice el codigo (se registra y no se muestra nada)
        List<LogRecord> registros = new ArrayList<>();
        // Collects every record published to the logger it is attached to; flush and close have
        // nothing to release.
        Handler h = new Handler() {
            @Override
            public void publish(LogRecord r) {
                registros.add(r);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger(frmListPreventa.class.getName()).addHandler(h);
        pulsar((AbstractButton) campo(f, "jButton6"));
        esperar(() -> !registros.isEmpty());
        // The handler is detached as soon as a record has arrived and before the assertion, so a
        // failing check does not leave it collecting.
        Logger.getLogger(frmListPreventa.class.getName()).removeHandler(h);
        assertEquals(LicenceManager.SIN_LICENCIA, registros.get(0).getThrown().getMessage());

        // el reporte que sigue a la licencia: los vales elegidos en la plantilla
        Method m = frmFacturacionParcialVales.class.getDeclaredMethod("getResult");
        m.setAccessible(true);
        ResultSet rs = (ResultSet) edt(() -> {
            try {
                return m.invoke(f);
            } catch (ReflectiveOperationException ex) {
                throw new AssertionError(ex);
            }
        });
        // The result set is filled into the compiled template with no parameters. Exactly one page
        // must come out, and its text elements must include the document numbers of vouchers 1 and
        // 3.
        JasperPrint p = JasperFillManager.fillReport("plantillas/CreditosVales.jasper", new HashMap<>(), new JRResultSetDataSource(rs));
        assertEquals(1, p.getPages().size());
        List<String> textos = new ArrayList<>();
        p.getPages().get(0).getElements().forEach(e -> {
            if (e instanceof net.sf.jasperreports.engine.JRPrintText) {
                textos.add(((net.sf.jasperreports.engine.JRPrintText) e).getFullText());
            }
        });
        assertTrue(textos.contains("001-" + sufijo + "1") && textos.contains("001-" + sufijo + "3"), textos.toString());
    }
}
