/*
 * Exercises the pedido-printing form end to end. Each test seeds data through the Pedidos helpers,
 * opens the form as admin, filters and clicks the pending grid, and hands the pedido to the cash
 * or credit viewer. It then reads the invoice, payment and credit tables by preventa id.
 * cobrarEnEfectivo is shared with frmImpPreventasTest and must be called while
 * frmVisorFacMultiples is open. The last test reaches the income and advance dialogs through
 * buttons on the same form.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Pedidos.*;

import Components.Ireport.JasperView;
import Components.JOptionMessage;
import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.caja.frmNewIngresosDiversos;
import vista.gui.creditos.frmNewAnticipo;

class frmImprimirPedidosTest {

    private final String s = String.format("%08d", System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** En el visor de venta: un pago en efectivo con lo recibido y Grabar con su confirmacion. */
    static void cobrarEnEfectivo(String serie, String recibido) {
        // The first condition waits for a seven-character number and a filled currency list.
        // Choosing the serie afterwards reloads the number, hence the second wait before the
        // amount is typed.
        frmVisorFacMultiples v = ventana(frmVisorFacMultiples.class);
        esperar(() -> texto(v, "txtNumero").length() == 7 && ((JComboBox<?>) campo(v, "cmbMoneda")).getItemCount() > 0);
        edt(() -> ((JComboBox<?>) campo(v, "cmbSerie")).setSelectedItem(serie));
        esperar(() -> texto(v, "txtNumero").length() == 7);
        escribir(v, "txtImporteRecibido", recibido);
        // Enter on the received amount adds the payment row that the next condition counts, so
        // saving comes only after it.
        tecla(campo(v, "txtImporteRecibido"), KeyEvent.VK_ENTER);
        esperar(() -> filas(v, "tblGrid") == 1);
        // jButton1 saves, and the JOptionMessage confirmation is accepted here, so callers only
        // have to read the success notice that follows.
        pulsar((AbstractButton) campo(v, "jButton1"));
        pulsar(boton(ventana(JOptionMessage.class), "Aceptar"));
    }

    @Test
    void facturaUnPedidoPendienteCobraEnEfectivoEImprime() {
        turno();
        int cli = Pedidos.cliente("3" + s, "CAJA " + s);
        producto("P" + s, "FOCO LED " + s, "12.00");
        // Three units at 12.00 give the gross 36.00 that imp_bruto must keep after the discount is
        // applied.
        long id = preventa(cli, "7" + s.substring(2), new Object[]{"P" + s, 3, "12.00"});
        // la linea con 10 % de descuento: bruto 36.00, descuento 3.60, total 32.40
        grabar("update ventas.tbl_detcotizapreventa set porcent_dscto = 10, imp_dscto = 3.60, imp_total = 32.40,"
                + " total_sinpercepcion = 32.40, subtotal = 27.46, imp_igv = 4.94 where id_cotizapreventa = ? returning item", id);
        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Imprimir pedidos");
        frmImprimirPedidos f = marco(frmImprimirPedidos.class);
        // Column 3 of the client grid holds the name. The row showing up before any filter proves
        // the load of today's pending pedidos has finished.
        esperar(() -> fila(f, "tblGridCliente", 3, "CAJA " + s) >= 0);   // los pendientes de hoy al abrir
        escribir(f, "txtSearch", "CAJA " + s);
        esperarTrabajos(); // si era el unico pendiente de hoy, la grilla ya tenia 1 fila antes de filtrar
        esperar(() -> filas(f, "tblGridCliente") == 1);
        esperarTrabajos();
        // One click on row 0 loads that pedido's lines into tblGridDetalle.
        clicCelda(f, "tblGridCliente", 0, 0, 1);
        esperar(() -> filas(f, "tblGridDetalle") == 1);
        esperarTrabajos();
        assertEquals("FOCO LED " + s, celda(f, "tblGridDetalle", 0, 4));
        // jButton3 opens frmVisorFacMultiples for the loaded pedido, which cobrarEnEfectivo then
        // works.
        pulsar((AbstractButton) campo(f, "jButton3"));
        cobrarEnEfectivo("B001", "50");
        assertEquals("El proceso ha sido efectuado con exito", aviso("OK"));
        JasperView vista = ventana(JasperView.class);
        assertEquals("Vista previa de documento de venta", edt(vista::getTitle));

        // Column 8 is the quantity left to invoice. Joining the payment table means an invoice
        // without a payment row would return no rows at all.
        ListTableModel v = bd("select f.serie, f.imp_total, f.id_caja, f.id_turno, p.id_formapago, p.imp_recibido, p.imp_vuelto, f.imp_bruto,"
                + " (select sum(cantidad - cantidad_facturada) from ventas.tbl_detcotizapreventa where id_cotizapreventa = ?)"
                + " from ventas.tbl_facturacion f join ventas.tbl_pagofacturacion p on p.id_facturacion = f.id_facturacion"
                + " where f.id_cotizapreventa = ?", id, id);
        assertEquals(1, v.getRowCount());
        assertEquals("B001", v.getValueAt(0, 0));
        assertTrue(igual("32.40", v.getValueAt(0, 1)) && igual("0", v.getValueAt(0, 8)));
        assertTrue(igual("36.00", v.getValueAt(0, 7)), String.valueOf(v.getValueAt(0, 7)));
        assertEquals("01", v.getValueAt(0, 4));
        // The change is the 50 received minus the 32.40 total, which leaves 17.60.
        assertTrue(igual("50", v.getValueAt(0, 5)) && igual("17.60", v.getValueAt(0, 6)));
        assertEquals(1, v.getValueAt(0, 2));
        // Once fully invoiced, the pedido drops out of the filtered pending grid, which leaves it
        // empty.
        esperar(() -> filas(f, "tblGridCliente") == 0);
    }

    /** Un pedido al credito se emite con el documento, la serie y las cuotas del plan; el siguiente, al contado, sin credito. */
    @Test
    void facturaUnPedidoAlCreditoConSusCuotas() {
        turno();
        int cli = Pedidos.cliente("4" + s, "CREDITO " + s);
        producto("C" + s, "TALADRO " + s, "34.00");
        long id = preventa(cli, "8" + s.substring(2), new Object[]{"C" + s, 2, "34.00"});
        // A second, cash preventa for the same client stays pending after the credit one is
        // invoiced, and the last part of the test uses it.
        long contado = preventa(cli, "9" + s.substring(2), new Object[]{"C" + s, 1, "34.00"});
        grabar("update ventas.tbl_cotizapreventa set id_tipoventa = 2 where id_cotizapreventa = ?", id);
        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Imprimir pedidos");
        frmImprimirPedidos f = marco(frmImprimirPedidos.class);
        escribir(f, "txtSearch", "CREDITO " + s);
        esperar(() -> filas(f, "tblGridCliente") == 2);
        esperarTrabajos();
        // Both of this client's preventas are listed, so the row is looked up by the credit
        // preventa's number in column 0 rather than by its position.
        clicCelda(f, "tblGridCliente", fila(f, "tblGridCliente", 0, "PE01-8" + s.substring(2)), 0, 1);
        esperar(() -> filas(f, "tblGridDetalle") == 1);
        esperarTrabajos();
        pulsar((AbstractButton) campo(f, "jButton3"));
        frmVisorCredito v = ventana(frmVisorCredito.class);
        assertEquals("BVT", edt(() -> ((JComboBox<?>) campo(v, "cmbComprobante")).getSelectedItem()));
        assertEquals("B001", edt(() -> ((JComboBox<?>) campo(v, "cmbSerie")).getSelectedItem()));
        // Zero instalments must be refused with a notice. Only one invoice appears in the query
        // below, so the refused attempt saved nothing.
        escribir(v, "txtCuotas", "0");
        pulsar(boton(v, "Aceptar"));
        assertEquals("Ingrese el numero de cuotas y los dias entre cuotas", aviso("OK"));
        escribir(v, "txtCuotas", "2");
        pulsar(boton(v, "Aceptar"));
        assertEquals("El proceso ha sido efectuado con exito", aviso("OK"));
        // The preview is closed before the second pedido is worked.
        ventana(JasperView.class).dispose();

        ListTableModel c = bd("select f.serie, f.id_tipoventa, k.imp_credito, k.nro_cuotas, (select sum(q.monto) from ventas.tbl_cuotaventa q"
                + " where q.id_credito = k.id_credito), (select sum(cantidad - cantidad_facturada) from ventas.tbl_detcotizapreventa"
                + " where id_cotizapreventa = ?) from ventas.tbl_facturacion f join ventas.tbl_creditoventa k on k.id_facturacion"
                + " = f.id_facturacion where f.id_cotizapreventa = ?", id, id);
        assertEquals(1, c.getRowCount());
        assertEquals("B001", c.getValueAt(0, 0));
        assertEquals(2, c.getValueAt(0, 1));
        // The credit and the sum of its instalment amounts both equal 2 × 34.00 = 68.00, and
        // nothing is left to invoice.
        assertTrue(igual("68.00", c.getValueAt(0, 2)) && igual("68.00", c.getValueAt(0, 4)) && igual("0", c.getValueAt(0, 5)));
        assertEquals(2, c.getValueAt(0, 3));

        // el pedido al contado que queda no se lleva el credito del anterior
        esperar(() -> filas(f, "tblGridCliente") == 1);
        esperarTrabajos();
        clicCelda(f, "tblGridCliente", 0, 0, 1);
        esperar(() -> filas(f, "tblGridDetalle") == 1);
        esperarTrabajos();
        pulsar((AbstractButton) campo(f, "jButton3"));
        // 34 is received for one unit at 34.00, so no change is due.
        cobrarEnEfectivo("B001", "34");
        assertEquals("El proceso ha sido efectuado con exito", aviso("OK"));
        ventana(JasperView.class);
        // Zero rows means the cash invoice has no tbl_creditoventa entry of its own.
        assertEquals(0, bd("select k.id_credito from ventas.tbl_facturacion f join ventas.tbl_creditoventa k on k.id_facturacion"
                + " = f.id_facturacion where f.id_cotizapreventa = ?", contado).getRowCount());
    }

    @Test
    void registraIngresosDiversosYAnticiposDeClientes() {
        Pedidos.cliente("1" + s, "ANTICIPO " + s);
        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Imprimir pedidos");
        frmImprimirPedidos f = marco(frmImprimirPedidos.class);
        // jButton7 opens the miscellaneous-income dialog. Saving it empty first checks that an
        // amount is required.
        pulsar((AbstractButton) campo(f, "jButton7"));
        frmNewIngresosDiversos i = ventana(frmNewIngresosDiversos.class);
        pulsar(boton(i, "Grabar"));
        assertEquals("Ingrese el importe", aviso("OK"));
        escribir(i, "txtImporte", "80.50");
        escribir(i, "txtGlosa", "VENTA DE CHATARRA " + s);
        pulsar(boton(i, "Grabar"));
        assertEquals("Ingreso registrado", aviso("OK"));
        ListTableModel ing = bd("select importe, id_caja, id_concepto from caja.tbl_ingresodiverso where glosa = ?", "VENTA DE CHATARRA " + s);
        assertTrue(igual("80.50", ing.getValueAt(0, 0)));
        assertEquals(3, ing.getValueAt(0, 2));

        // jButton9 opens the advance dialog. The client is found by its document and Enter, and
        // lblCliente shows the name once the lookup is done.
        pulsar((AbstractButton) campo(f, "jButton9"));
        frmNewAnticipo a = ventana(frmNewAnticipo.class);
        escribir(a, "txtDoccliente", "1" + s);
        tecla(campo(a, "txtDoccliente"), KeyEvent.VK_ENTER);
        esperar(() -> String.valueOf(edt(() -> ((javax.swing.JLabel) campo(a, "lblCliente")).getText())).equals("ANTICIPO " + s));
        escribir(a, "txtImporte", "200");
        pulsar(boton(a, "Grabar"));
        assertEquals("Anticipo registrado", aviso("OK"));
        ListTableModel ant = bd("select a.importe, a.saldo from ventas.tbl_anticipo a join public.tbl_persona p on p.id_persona = a.id_cliente"
                + " where p.doc_persona = ?", "1" + s);
        // A new advance starts with its balance equal to its amount: 200 and 200.
        assertTrue(igual("200", ant.getValueAt(0, 0)) && igual("200", ant.getValueAt(0, 1)));
    }
}
