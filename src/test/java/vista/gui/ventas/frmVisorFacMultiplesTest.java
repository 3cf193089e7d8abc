/*
 * Bills a pre-sale order from the order-printing form through the multiple-payment viewer. It
 * seeds a customer, a product and a one-line order for 120.00, filters the order list by customer
 * name, and opens the viewer. The viewer's document type, series and next number are checked
 * against the series table. A 50.00 cash payment alone is rejected as short; a 70.00 card payment
 * completes it, and SQL confirms both payment rows on the invoice.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Pedidos.*;

import Components.JOptionMessage;
import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmVisorFacMultiplesTest {

    private final String s = String.format("%08d", System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /**
     * filas is the row count the payment grid must reach after Enter in the received field, so
     * callers pass the cumulative number of payments.
     */
    private static void pago(frmVisorFacMultiples v, String importe, String recibido, int filas) {
        escribir(v, "txtImporteCobrar", importe);
        escribir(v, "txtImporteRecibido", recibido);
        tecla(campo(v, "txtImporteRecibido"), KeyEvent.VK_ENTER);
        esperar(() -> filas(v, "tblGrid") == filas);
    }

    /** Desde la caja de pedidos: factura, un pago en efectivo que no alcanza y el resto con tarjeta. */
    @Test
    void cobraUnaFacturaEnEfectivoYConTarjeta() {
        turno();
        int cli = Pedidos.cliente("2" + s + "33", "VISOR " + s);
        producto("T" + s, "TALADRO " + s, "120.00");
        long id = preventa(cli, "4" + s.substring(2), new Object[]{"T" + s, 1, "120.00"});
        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Imprimir pedidos");
        frmImprimirPedidos f = marco(frmImprimirPedidos.class);
        esperarTrabajos(); // la carga de los pendientes de hoy al abrir termina antes de filtrar (si no, gana la ultima)
        escribir(f, "txtSearch", "VISOR " + s);
        esperarTrabajos();
        // The search must narrow the customer grid to the single seeded customer.
        esperar(() -> filas(f, "tblGridCliente") == 1);
        clicCelda(f, "tblGridCliente", 0, 0, 1);
        esperar(() -> filas(f, "tblGridDetalle") == 1);
        pulsar((AbstractButton) campo(f, "jButton3"));

        frmVisorFacMultiples v = ventana(frmVisorFacMultiples.class);
        esperar(() -> texto(v, "txtNumero").length() == 7 && ((JComboBox<?>) campo(v, "cmbMoneda")).getItemCount() > 0);
        assertEquals("FAC", edt(() -> ((JComboBox<?>) campo(v, "cmbComprobante")).getSelectedItem()));
        assertEquals("F001", edt(() -> ((JComboBox<?>) campo(v, "cmbSerie")).getSelectedItem()));
        // The expected number is the series counter plus one, zero-padded to seven digits; for
        // example, a correlativo of 41 gives "0000042".
        int siguiente = (Integer) bd("select correlativo + 1 from public.tbl_configseries where id_tranzaccion = '20' and serie = 'F001'"
                + " and id_comprobante = 1").getValueAt(0, 0);
        assertEquals(String.format("%07d", siguiente), texto(v, "txtNumero"));
        pago(v, "50.00", "50.00", 1);
        pulsar((AbstractButton) campo(v, "jButton1"));
        // 50.00 of 120.00 is short, so confirming must warn.
        assertTrue(aviso("OK").contains("EL MONTO CANCELADO ES MENOR AL IMPORTE TOTAL A PAGAR"));
        edt(() -> ((JComboBox<?>) campo(v, "cmbFPago1")).setSelectedItem("TARJETA"));
        edt(() -> ((JComboBox<?>) campo(v, "cmbTarjeta")).setSelectedItem("VISA"));
        escribir(v, "txtNroOperacion", "OP" + s);
        pago(v, "70.00", "70.00", 2);
        // 50.00 + 70.00 = 120.00.
        assertTrue(igual("120.00", texto(v, "txtTotImporte")));
        pulsar((AbstractButton) campo(v, "jButton1"));
        // A confirmation dialog appears before the success message.
        pulsar(boton(ventana(JOptionMessage.class), "Aceptar"));
        assertEquals("El proceso ha sido efectuado con exito", aviso("OK"));

        // Ordering by item puts the cash payment first and the card payment second.
        ListTableModel p = bd("select f.serie, f.numero, p.id_formapago, p.importe, p.id_tarjeta, p.nro_docpago from ventas.tbl_facturacion f"
                + " join ventas.tbl_pagofacturacion p on p.id_facturacion = f.id_facturacion where f.id_cotizapreventa = ? order by p.item", id);
        assertEquals(2, p.getRowCount());
        assertEquals("F001", p.getValueAt(0, 0));
        assertEquals(String.format("%07d", siguiente), p.getValueAt(0, 1));
        assertEquals("01", p.getValueAt(0, 2));
        assertTrue(igual("50", p.getValueAt(0, 3)));
        assertEquals("02", p.getValueAt(1, 2));
        // 1 is the card id the test expects for the VISA choice.
        assertEquals(1, p.getValueAt(1, 4));
        assertEquals("OP" + s, p.getValueAt(1, 5));
    }
}
