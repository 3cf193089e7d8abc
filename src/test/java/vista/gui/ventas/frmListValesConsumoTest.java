/*
 * Exercises the consumption-voucher list (frmListValesConsumo) through the real UI and database:
 * voiding a voucher under a second user, opening the two receivables reports, and billing one
 * client's vouchers for the month into a single invoice. The vouchers and client come from the
 * `Vales` helpers and carry the per-run `sufijo`. The window is opened through
 * `frmIngValesTest.lista`, and each test ends with `cerrarTodo`. The invoice check follows totals,
 * detail lines, links back to the vouchers and the payment row down to the database.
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
import javax.swing.JComboBox;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmListValesConsumoTest {

    /**
     * Nine zero-padded digits of `nanoTime` keep client codes, names and voucher numbers different
     * from run to run.
     */
    private final String sufijo = String.format("%09d", System.nanoTime() % 1000000000L);
    /**
     * Every voucher is dated today at 10:00, so each one falls in the current month chosen later.
     */
    private final String hoy = LocalDate.now() + " 10:00:00";

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** El aviso previo del reporte: su visor con el titulo de la cuenta de vales. */
    private static void reporte(frmListValesConsumo l, String boton) {
        // Presses the report button and expects a JasperViewer with that title, then disposes it
        // so the next window lookup cannot find it again.
        pulsar((AbstractButton) campo(l, boton));
        JasperViewer w = ventana(JasperViewer.class);
        assertEquals("CUENTAS POR COBRAR VALES", edt(w::getTitle));
        edt(w::dispose);
    }

    @Test
    void anulaImprimeLasCuentasYFacturaLosValesDelMesDeUnCliente() {
        turno();
        int c = cliente("20" + sufijo, "TRANSPORTES " + sufijo);
        // Voucher 1 totals 10 × 2.50 = 25.00 (checked in column 4 below), and voucher 2 totals 2 ×
        // 4.20 = 8.40.
        int v1 = vale(c, sufijo + "1", hoy, new Object[]{"0002", 10, "2.50"});
        int v2 = vale(c, sufijo + "2", hoy, new Object[]{"0003", 2, "4.20"});
        int v3 = vale(c, sufijo + "3", hoy, new Object[]{"0002", 1, "2.50"});
        // otro usuario con el perfil del administrador: la anulacion queda a su nombre
        Object usuario = grabar("insert into seguridad.tbl_usuario (usuario, clave, id_colaborador, id_perfil, todas_ventas)"
                + " values (?, 'x', 1, 1, true) returning id_usuario", "v" + sufijo);
        grabar("insert into seguridad.tbl_usuariosucursal (id_usuario, id_sucursal) values (?, 1)", usuario);
        grabar("insert into seguridad.tbl_permiso (id_usuario, id_rol, id_menu, id_item) select ?, id_rol, id_menu, id_item"
                + " from seguridad.tbl_permiso where id_usuario = 1", usuario);
        grabar("insert into seguridad.tbl_usuariocaja (id_usuario, id_cajabanco, predeterminado) values (?, 1, true)", usuario);
        frmListValesConsumo l = frmIngValesTest.lista("v" + sufijo, "x");
        escribir(l, "txtFiltrar", "TRANSPORTES " + sufijo);
        // Waits until all three of the client's vouchers are listed.
        esperar(() -> filas(l, "tblGrid") == 3);
        assertEquals("25.00", celda(l, "tblGrid", fila(l, "tblGrid", 0, "001-" + sufijo + "1"), 4));

        // anular el tercero
        seleccionar(l, "tblGrid", fila(l, "tblGrid", 0, "001-" + sufijo + "3"));
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        assertTrue(aviso("Yes").contains("anular el vale"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        esperarTrabajos(); // la lista completa que relanza la anulacion no debe pisar la del mes
        // After voiding, the third voucher must have status 7 and the new user as its
        // `id_usuario`.
        assertEquals(7, bd("select id_estado from ventas.tbl_valesconsumo where id_vale = ?", v3).getValueAt(0, 0));
        assertEquals(usuario, bd("select id_usuario from ventas.tbl_valesconsumo where id_vale = ?", v3).getValueAt(0, 0));

        // cuenta del cliente y cuentas agrupadas
        reporte(l, "jButton5");
        reporte(l, "jButton7");

        // facturar los vales del mes del cliente
        edt(() -> {
            ((AbstractButton) campo(l, "rdbMes")).doClick();
            ((JComboBox<?>) campo(l, "cmbMes")).setSelectedIndex(LocalDate.now().getMonthValue() - 1);
        });
        pulsar((AbstractButton) campo(l, "jButton4"));
        // The month list still shows all three vouchers, and the third one appears as "Anulado".
        esperar(() -> filas(l, "tblGrid") == 3 && celda(l, "tblGrid", fila(l, "tblGrid", 0, "001-" + sufijo + "3"), 6).equals("Anulado"));
        seleccionar(l, "tblGrid", 0);
        // Reads the next F001 number before billing so that the form's number and the
        // issued-document message can be checked against it.
        int siguiente = (Integer) bd("select correlativo + 1 from public.tbl_configseries where id_tranzaccion = '20' and serie = 'F001' and id_comprobante = 1")
                .getValueAt(0, 0);
        pulsar((AbstractButton) campo(l, "btnFacturar"));
        esperar(() -> fila(l, "tblGridSeries", 0, "FAC") >= 0);
        seleccionar(l, "tblGridSeries", fila(l, "tblGridSeries", 0, "FAC"));
        // Enter on the selected FAC row opens the sale form with the vouchers loaded.
        tecla(campo(l, "tblGridSeries"), KeyEvent.VK_ENTER);
        frmNewFacturacion f = ventana(frmNewFacturacion.class);
        assertEquals("TRANSPORTES " + sufijo, texto(f, "txtCliente"));
        assertEquals(String.format("%07d", siguiente), texto(f, "txtNumero"));
        // The voided voucher is left out, so two lines remain: 25.00 + 8.40 = 33.40, with 5.09
        // shown as IGV and 33.40 − 5.09 = 28.31 as the sale value.
        assertEquals(2, filas(f, "tblDetalle"));
        assertEquals("33.40", texto(f, "txtTotal"));
        assertEquals("5.09", texto(f, "txtIgv"));
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Documento emitido: FAC F001-" + String.format("%07d", siguiente), aviso("OK"));
        // `acepta` of the form must be 1 once the document is saved.
        assertEquals(1, edt(() -> f.acepta));

        ListTableModel t = bd("select id_facturacion, imp_total, imp_igv, valor_venta, id_tipoventa, op_vale from ventas.tbl_facturacion"
                + " where id_cliente = ?", c);
        assertEquals(1, t.getRowCount());
        assertEquals(0, new BigDecimal("33.40").compareTo((BigDecimal) t.getValueAt(0, 1)));
        assertEquals(0, new BigDecimal("28.31").compareTo((BigDecimal) t.getValueAt(0, 3)));
        int idFac = (Integer) t.getValueAt(0, 0);
        // Both billed detail lines point back to vouchers 1 and 2, and those two vouchers are
        // flagged as billed against this invoice.
        assertEquals(2, bd("select 1 from ventas.tbl_detfacturacion where id_facturacion = ? and id_vale in (?, ?)", idFac, v1, v2)
                .getRowCount());
        assertEquals(2, bd("select 1 from ventas.tbl_valesconsumo where facturado and id_facturacion = ?", idFac).getRowCount());
        // A single payment row is recorded in soles for the full 33.40.
        assertEquals(0, new BigDecimal("33.40").compareTo((BigDecimal) bd("select imp_soles from ventas.tbl_pagofacturacion"
                + " where id_facturacion = ?", idFac).getValueAt(0, 0)));
    }

    @Test
    void facturarSinElegirElMesSeRechaza() {
        int c = cliente("20" + sufijo, "EMPRESA " + sufijo);
        vale(c, sufijo + "1", hoy, new Object[]{"0002", 2, "2.50"});
        // Opens the list through the helper without arguments, and month mode is never chosen, so
        // billing must ask for a month.
        frmListValesConsumo l = frmIngValesTest.lista();
        escribir(l, "txtFiltrar", "EMPRESA " + sufijo);
        esperar(() -> filas(l, "tblGrid") == 1);
        seleccionar(l, "tblGrid", 0);
        pulsar((AbstractButton) campo(l, "btnFacturar"));
        assertEquals("Seleccione de que mes desea generar el documento de venta", aviso("OK"));
    }
}
