/*
 * Drives the voucher billing form through two flows. The first picks a product family and a
 * client, opens the accounts receivable report from two buttons and bills both vouchers as a
 * boleta. The second marks only the ABARROTES family, presses add before choosing a client and
 * then bills. Vouchers, clients and products are inserted by fixtures keyed by the suffix, and the
 * expected boleta number is read from the series table before emitting. The report helper opens
 * and disposes a viewer each time, so each report button is checked on its own.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Vales.*;

import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.time.LocalDate;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmFacturarValesTest {

    private final String sufijo = String.format("%09d", System.nanoTime() % 1000000000L);
    private final String hoy = LocalDate.now() + " 09:00:00";

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /**
     * Clicks a report button and expects a viewer with the receivable report title. It then
     * disposes the viewer so the next viewer lookup does not find this one.
     */
    private static void reporte(frmFacturarVales f, String boton) {
        pulsar((AbstractButton) campo(f, boton));
        JasperViewer w = ventana(JasperViewer.class);
        assertEquals("CUENTAS POR COBRAR VALES", edt(w::getTitle));
        edt(w::dispose);
    }

    @Test
    void eligeFamiliasYClienteImprimeYFacturaSusVales() {
        turno();
        // The product fixture returns a pair: the first element is searched in column 1 of the
        // family grid, and the second is used as the item code in the vouchers.
        String[] fp = producto(sufijo, "5.00");
        int c = cliente("20" + sufijo, "CONSTRUCTORA " + sufijo);
        int v1 = vale(c, sufijo + "1", hoy, new Object[]{fp[1], 3, "5.00"});
        int v2 = vale(c, sufijo + "2", hoy, new Object[]{fp[1], 1, "5.00"}, new Object[]{"0002", 2, "2.50"});
        elegir(ingresar("admin", "admin"), "Ventas", "Vales", "Facturar vales");
        frmFacturarVales f = marco(frmFacturarVales.class);
        esperar(() -> fila(f, "tblGridF", 1, fp[0]) >= 0);
        int i = fila(f, "tblGridF", 1, fp[0]);
        assertEquals("MERCADERIAS", celda(f, "tblGridF", i, 3));
        // The family row is marked in the model on the event thread; pressing add then moves it to
        // the selection table.
        edt(() -> ((JTable) campo(f, "tblGridF")).getModel().setValueAt(true, i, 0));
        pulsar((AbstractButton) campo(f, "jButton1"));
        esperar(() -> filas(f, "tblGridselec") == 1);

        pulsar((AbstractButton) campo(f, "btnNuevo"));
        // Before a client is chosen, btnNuevo only shows a warning; after the client is chosen, it
        // opens the report below.
        assertEquals("Seleccione un cliente para realizar este proceso", aviso("OK"));
        escribir(f, "txtCliente", "CONSTRUCTORA " + sufijo);
        esperar(() -> filas(f, "tblGridCliente") == 1);
        tecla(campo(f, "txtCliente"), KeyEvent.VK_DOWN);
        esperar(() -> ((JTable) campo(f, "tblGridCliente")).isFocusOwner());
        tecla(campo(f, "tblGridCliente"), KeyEvent.VK_ENTER);
        esperar(() -> filas(f, "tblGridvales") == 2);
        // Voucher 2 is 1 x 5.00 + 2 x 2.50 = 10.00, shown in column 6.
        assertEquals("10.00", celda(f, "tblGridvales", fila(f, "tblGridvales", 2, "001-" + sufijo + "2"), 6));

        reporte(f, "btnNuevo");
        reporte(f, "btnEditar");

        seleccionar(f, "tblGridvales", 0);
        // The next B001 number is read before emitting, so the message must carry it zero padded
        // to seven digits.
        int siguiente = (Integer) bd("select correlativo + 1 from public.tbl_configseries where id_tranzaccion = '20' and serie = 'B001' and id_comprobante = 2")
                .getValueAt(0, 0);
        pulsar((AbstractButton) campo(f, "btnNuevo2"));
        esperar(() -> fila(f, "tblGridSeries", 0, "BVT") >= 0);
        seleccionar(f, "tblGridSeries", fila(f, "tblGridSeries", 0, "BVT"));
        tecla(campo(f, "tblGridSeries"), KeyEvent.VK_ENTER);
        frmNewFacturacion n = ventana(frmNewFacturacion.class);
        assertEquals("CONSTRUCTORA " + sufijo, texto(n, "txtCliente"));
        assertEquals(3, filas(n, "tblDetalle"));
        // Three detail lines, one from voucher 1 and two from voucher 2, totalling 15.00 + 10.00 =
        // 25.00.
        assertEquals("25.00", texto(n, "txtTotal"));
        pulsar((AbstractButton) campo(n, "btnGrabar"));
        assertEquals("Documento emitido: BVT B001-" + String.format("%07d", siguiente), aviso("OK"));

        ListTableModel t = bd("select f.id_facturacion, f.imp_total, f.serie, f.numero from ventas.tbl_facturacion f where f.id_cliente = ?", c);
        assertEquals(1, t.getRowCount());
        // compareTo ignores scale, so the stored total matches 25.00 whatever its number of
        // decimals.
        assertEquals(0, new BigDecimal("25.00").compareTo((BigDecimal) t.getValueAt(0, 1)));
        // Both vouchers must be flagged as billed and tied to the single invoice just read.
        assertEquals(2, bd("select 1 from ventas.tbl_valesconsumo where facturado and id_facturacion = ? and id_vale in (?, ?)",
                t.getValueAt(0, 0), v1, v2).getRowCount());
        // The report button still opens a viewer after billing.
        reporte(f, "btnEditar2");
    }

    @Test
    void facturaLosValesQueSoloTienenAbarrotes() {
        turno();
        int c = cliente("20" + sufijo, "BODEGA " + sufijo);
        int v1 = vale(c, sufijo + "1", hoy, new Object[]{"0003", 2, "4.20"});
        int v2 = vale(c, sufijo + "2", hoy, new Object[]{"0002", 4, "2.50"});
        elegir(ingresar("admin", "admin"), "Ventas", "Vales", "Facturar vales");
        frmFacturarVales f = marco(frmFacturarVales.class);
        esperar(() -> fila(f, "tblGridF", 2, "ABARROTES") >= 0);
        // The SERVICIOS family must not appear in the family grid at all.
        assertEquals(-1, fila(f, "tblGridF", 2, "SERVICIOS"));
        int i = fila(f, "tblGridF", 2, "ABARROTES");
        edt(() -> ((JTable) campo(f, "tblGridF")).getModel().setValueAt(true, i, 0));
        // Agregar antes de elegir el cliente: no lista vales y no falla la consulta
        assertEquals(java.util.List.of(), erroresBd(() -> {
            pulsar((AbstractButton) campo(f, "jButton1"));
            esperar(() -> filas(f, "tblGridselec") == 1);
        }));
        assertEquals(0, filas(f, "tblGridvales"));

        escribir(f, "txtCliente", "BODEGA " + sufijo);
        esperar(() -> filas(f, "tblGridCliente") == 1);
        tecla(campo(f, "txtCliente"), KeyEvent.VK_DOWN);
        esperar(() -> ((JTable) campo(f, "tblGridCliente")).isFocusOwner());
        tecla(campo(f, "tblGridCliente"), KeyEvent.VK_ENTER);
        esperar(() -> filas(f, "tblGridvales") == 2);
        seleccionar(f, "tblGridvales", 0);
        pulsar((AbstractButton) campo(f, "btnNuevo2"));
        esperar(() -> fila(f, "tblGridSeries", 0, "BVT") >= 0);
        seleccionar(f, "tblGridSeries", fila(f, "tblGridSeries", 0, "BVT"));
        tecla(campo(f, "tblGridSeries"), KeyEvent.VK_ENTER);
        frmNewFacturacion n = ventana(frmNewFacturacion.class);
        assertEquals(2, filas(n, "tblDetalle"));
        // 2 x 4.20 + 4 x 2.50 = 8.40 + 10.00 = 18.40.
        assertEquals("18.40", texto(n, "txtTotal"));
        pulsar((AbstractButton) campo(n, "btnGrabar"));
        assertTrue(aviso("OK").startsWith("Documento emitido: BVT B001-"));
        assertEquals(2, bd("select 1 from ventas.tbl_valesconsumo where facturado and id_vale in (?, ?)", v1, v2).getRowCount());
    }
}
