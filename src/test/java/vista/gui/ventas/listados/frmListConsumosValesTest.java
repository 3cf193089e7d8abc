/*
 * Runs the consumption-against-voucher screens end to end through the Swing UI and checks the
 * results in the database. The first test creates a client and a voucher with two product lines,
 * then opens the list from the menu. It registers a consumption, edits its quantity and voids it,
 * reading the voucher's pending amount after each step. The second test seeds a receipt that
 * already uses up one product line and expects the form to refuse that product. Windows are closed
 * after every test.
 */
package vista.gui.ventas.listados;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Vales.*;

import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.time.LocalDate;
import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.ventas.frmNewConsumoContraVales;

class frmListConsumosValesTest {

    /**
     * Nine zero-padded digits taken from nanoTime modulo 1e9 (a remainder of 12345 gives
     * "000012345"). The value is appended to the RUC, the client name and the voucher number, so
     * the list filter and the search only match this test's rows.
     */
    private final String sufijo = String.format("%09d", System.nanoTime() % 1000000000L);
    /**
     * Today's date at 07:00, used as the timestamp of the voucher that the tests create.
     */
    private final String hoy = LocalDate.now() + " 07:00:00";

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Desde el menu; espera la primera carga (los recibos de hoy) para que no pise el filtro que se escriba. */
    private static frmListConsumosVales lista() {
        elegir(ingresar("admin", "admin"), "Ventas", "Vales", "Consumos contra vales");
        frmListConsumosVales l = marco(frmListConsumosVales.class);
        // The expected row count comes from the view the list reads, for branch 1 and today's
        // date. Waiting for it means the first load has finished, so that load cannot replace a
        // filter typed afterwards.
        long n = (Long) bd("select count(*) from ventas.v_recibo_vales_consumo where id_sucursal = 1 and fecha::date = current_date")
                .getValueAt(0, 0);
        esperar(() -> filas(l, "tblGrid") == n);
        pausa(500);
        return l;
    }

    /** El vale por el listado de vales (boton de la carpeta) y un producto suyo con F1. */
    private static void valeYProducto(frmNewConsumoContraVales f, String vale, String producto) {
        // jButton2 opens the voucher search. The voucher number filter must narrow the search to
        // exactly one row before Enter picks it.
        pulsar((AbstractButton) campo(f, "jButton2"));
        frmSearchValesConsumo s = ventana(frmSearchValesConsumo.class);
        escribir(s, "txtFiltro", vale);
        esperar(() -> filas(s, "tblGrid") == 1);
        seleccionar(s, "tblGrid", 0);
        tecla(campo(s, "tblGrid"), KeyEvent.VK_ENTER);
        // The client name only appears once the voucher is loaded into the form, so F1 is pressed
        // after that.
        esperar(() -> !texto(f, "txtCliente").isEmpty());
        tecla(campo(f, "txtIdProducto"), KeyEvent.VK_F1);
        frmListDetalleValeConsumo d = ventana(frmListDetalleValeConsumo.class);
        // Waits until some row of the voucher's detail has the product code in column 0, then
        // selects that row and confirms it with Enter.
        esperar(() -> fila(d, "tblGrid", 0, producto) >= 0);
        seleccionar(d, "tblGrid", fila(d, "tblGrid", 0, producto));
        tecla(campo(d, "tblGrid"), KeyEvent.VK_ENTER);
    }

    private static BigDecimal pendiente(int vale) {
        // Reads the voucher's current pending amount. Callers compare it with compareTo, so a
        // scale difference such as 23.4 against 23.40 does not matter.
        return (BigDecimal) bd("select imp_pendiente from ventas.tbl_valesconsumo where id_vale = ?", vale).getValueAt(0, 0);
    }

    @Test
    void registraModificaYAnulaUnConsumoContraUnVale() {
        int c = cliente("20" + sufijo, "PESQUERA " + sufijo);
        // Voucher lines: 10 × 2.50 = 25.00 and 2 × 4.20 = 8.40, which gives 33.40 pending at the
        // start.
        int v = vale(c, sufijo, hoy, new Object[]{"0002", 10, "2.50"}, new Object[]{"0003", 2, "4.20"});
        frmListConsumosVales l = lista();
        pulsar((AbstractButton) campo(l, "btnNuevo2"));
        frmNewConsumoContraVales f = ventana(frmNewConsumoContraVales.class);
        esperar(() -> !texto(f, "txtNumero").isEmpty());
        valeYProducto(f, "001-" + sufijo, "0002");
        assertEquals("PESQUERA " + sufijo, texto(f, "txtCliente"));
        assertEquals("GASEOSA 500 ML", texto(f, "txtProducto"));
        // The quantity field starts at the voucher line's 10 units.
        assertEquals("10", texto(f, "txtCantidad"));
        escribir(f, "txtCantidad", "4");
        // 4 units × 2.50 = 10.0.
        assertEquals("10.0", texto(f, "txtImpTotal"));
        pulsar((AbstractButton) campo(f, "btnAceptar"));
        assertEquals("Recibo Registrado", aviso("OK"));
        // 33.40 − 10.00 = 23.40.
        assertEquals(0, new BigDecimal("23.40").compareTo(pendiente(v)));
        pulsar((AbstractButton) campo(f, "btnSalir1"));

        // Background loads are drained first, and the wait also checks the voucher column, so the
        // filtered result is what gets read.
        esperarTrabajos();
        escribir(l, "txtFiltrar", "PESQUERA " + sufijo);
        esperar(() -> filas(l, "tblGrid") == 1 && celda(l, "tblGrid", 0, 8).equals("001-" + sufijo));
        assertEquals("REV", celda(l, "tblGrid", 0, 2));
        assertEquals("001-" + sufijo, celda(l, "tblGrid", 0, 8));
        assertEquals("10.00", celda(l, "tblGrid", 0, 7));

        // modificar la cantidad
        seleccionar(l, "tblGrid", 0);
        pulsar((AbstractButton) campo(l, "btnEditar2"));
        frmNewConsumoContraVales e = ventana(frmNewConsumoContraVales.class);
        assertEquals("GASEOSA 500 ML", texto(e, "txtProducto"));
        escribir(e, "txtCantidad", "6");
        // 6 × 2.50 = 15.0.
        assertEquals("15.0", texto(e, "txtImpTotal"));
        pulsar((AbstractButton) campo(e, "btnAceptar"));
        assertEquals("Recibo Registrado", aviso("OK"));
        // 33.40 − 15.00 = 18.40. The edit replaces the earlier 10.00 consumption rather than
        // adding to it.
        assertEquals(0, new BigDecimal("18.40").compareTo(pendiente(v)));
        pulsar((AbstractButton) campo(e, "btnSalir1"));

        // anular: lo pendiente vuelve al importe del vale
        pulsar((AbstractButton) campo(l, "jButton2"));
        esperar(() -> filas(l, "tblGrid") == 1 && celda(l, "tblGrid", 0, 7).equals("15.00"));
        seleccionar(l, "tblGrid", 0);
        // On this list btnNuevo voids the selected receipt after a Yes confirmation.
        pulsar((AbstractButton) campo(l, "btnNuevo"));
        aviso("Yes");
        assertEquals("El Recibode consumo de vales ha sido anulado...!!", aviso("OK"));
        assertEquals(0, new BigDecimal("33.40").compareTo(pendiente(v)));
        // The voided receipt stays as the only row for the voucher, with state 7, rather than
        // being deleted.
        ListTableModel t = bd("select id_estado, cantidad from ventas.tbl_recibo_vales_consumo where id_vale = ?", v);
        assertEquals(1, t.getRowCount());
        assertEquals(7, t.getValueAt(0, 0));
    }

    @Test
    void unProductoSinSaldoPorConsumirSeRechaza() {
        int c = cliente("20" + sufijo, "AVICOLA " + sufijo);
        // Voucher lines: 2 × 4.20 of product 0003 and 1 × 2.50 of product 0002.
        int v = vale(c, sufijo, hoy, new Object[]{"0003", 2, "4.20"}, new Object[]{"0002", 1, "2.50"});
        // A receipt consuming both units of 0003 (8.40) is inserted directly, so that product has
        // no balance left on the voucher.
        grabar("insert into ventas.tbl_recibo_vales_consumo (id_comprobante, serie, numero, id_sucursal, id_vale, id_cliente,"
                + " id_producto, cantidad, precio, imp_total) values (51, '001', '0000000', 1, ?, ?, '0003', 2, 4.20, 8.40)", v, c);
        frmListConsumosVales l = lista();
        pulsar((AbstractButton) campo(l, "btnNuevo2"));
        frmNewConsumoContraVales f = ventana(frmNewConsumoContraVales.class);
        valeYProducto(f, "001-" + sufijo, "0003");
        assertEquals("Sin Saldo Pendiendiente de Consumo", aviso("OK"));
        // After the warning, the product's description must not have been loaded into the form.
        assertNotEquals("AZUCAR RUBIA", texto(f, "txtProducto"));
    }
}
