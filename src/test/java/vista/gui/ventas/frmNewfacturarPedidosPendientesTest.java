/*
 * Drives the pending-orders billing form end to end against the database. It seeds two customers,
 * a product, a carrier and one pre-sale order per customer, opens the form from the menu and lists
 * the pending orders. It checks the carrier validation, assigns the carrier on both rows and bills
 * the marked rows. SQL then confirms one FAC and one BVT document with their dispatch rows, and a
 * reload shows the billed order gone.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Pedidos.*;

import Components.Ireport.JasperView;
import TableModel.ListTableModel;
import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmNewfacturarPedidosPendientesTest {

    /**
     * Eight zero-padded digits from nanoTime; appending them to documents, names and codes makes
     * rows left by earlier runs unlikely to match the lookups below.
     */
    private final String s = String.format("%08d", System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private static void marcar(frmNewfacturarPedidosPendientes f, int fila) {
        edt(() -> ((JTable) campo(f, "tblGrid")).getModel().setValueAt(true, fila, 0));
    }

    /**
     * Disposing the report preview hands control back to the form for the next button.
     */
    private static void imprimir(frmNewfacturarPedidosPendientes f, String boton) {
        pulsar((AbstractButton) campo(f, boton));
        JasperView v = ventana(JasperView.class);
        edt(v::dispose);
    }

    @Test
    void asignaRepartidorFacturaLosPedidosMarcadosEImprimeElReparto() {
        int empresa = Pedidos.cliente("2" + s + "44", "BODEGA " + s);
        int persona = Pedidos.cliente("3" + s, "VECINO " + s);
        producto("X" + s, "ACEITE " + s, "8.00");
        int repartidor = (Integer) grabar("insert into almacen.tbl_transportista (nro_documento, nombre) values (?, ?) returning id_transportista",
                "4" + s, "REPARTIDOR " + s);
        // With s = "23456789", a is "PE01-3456789" and a.substring(5) is "3456789", the number
        // given to preventa; column 4 of the grid is then searched for the full a.
        String a = "PE01-3" + s.substring(2), b = "PE01-2" + s.substring(2);
        long pa = preventa(empresa, a.substring(5), new Object[]{"X" + s, 5, "8.00"});
        long pb = preventa(persona, b.substring(5), new Object[]{"X" + s, 2, "8.00"});
        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Pedidos por facturar");
        frmNewfacturarPedidosPendientes f = marco(frmNewfacturarPedidosPendientes.class);
        edt(() -> ((JRadioButton) campo(f, "rdbPendientesFacturar")).setSelected(true));
        pulsar((AbstractButton) campo(f, "jButton1"));
        esperar(() -> fila(f, "tblGrid", 4, a) >= 0 && fila(f, "tblGrid", 4, b) >= 0);
        int fa = fila(f, "tblGrid", 4, a), fb = fila(f, "tblGrid", 4, b);
        assertEquals("BODEGA " + s, celda(f, "tblGrid", fa, 5));
        // 5 units at 8.00 give the 40.00 total.
        assertEquals("40.00", celda(f, "tblGrid", fa, 7));
        imprimir(f, "jButton2");                          // pre-hoja de reparto

        // sin repartidor no se factura; un id que no existe se avisa en la fila
        marcar(f, fa);
        pulsar((AbstractButton) campo(f, "btnAceptar"));
        assertEquals("Verifique que el transpoortista este seleccionado", aviso("OK"));
        // Column 8 takes the carrier id and column 9 echoes either its name or a not-found
        // message.
        editar(f, "tblGrid", fa, 8, "999999");
        esperar(() -> celda(f, "tblGrid", fa, 9).equals("No existe el Transportista"));
        editar(f, "tblGrid", fa, 8, String.valueOf(repartidor));
        editar(f, "tblGrid", fb, 8, String.valueOf(repartidor));
        esperar(() -> celda(f, "tblGrid", fa, 9).equals("REPARTIDOR " + s) && celda(f, "tblGrid", fb, 9).equals("REPARTIDOR " + s));
        marcar(f, fb);
        pulsar((AbstractButton) campo(f, "btnAceptar"));
        esperar(() -> celda(f, "tblGrid", fa, 12).equals("Facturado") && celda(f, "tblGrid", fb, 12).equals("Facturado"));

        // Ordering by total puts the 40.00 order (5 × 8.00) in row 0 and the 16.00 order (2 ×
        // 8.00) in row 1; the last column sums the quantities still unbilled.
        ListTableModel d = bd("select c.descripcion_corta, f.imp_total, r.id_transportista, r.fecha_reparto = current_date,"
                + " (select sum(cantidad - cantidad_facturada) from ventas.tbl_detcotizapreventa where id_cotizapreventa = f.id_cotizapreventa)"
                + " from ventas.tbl_facturacion f join public.tbl_comprobante c on c.id_comprobante = f.id_comprobante"
                + " join ventas.tbl_repartopedido r on r.id_facturacion = f.id_facturacion where f.id_cotizapreventa in (?, ?)"
                + " order by f.imp_total desc", pa, pb);
        assertEquals(2, d.getRowCount());
        assertEquals("FAC", d.getValueAt(0, 0));
        assertTrue(igual("40.00", d.getValueAt(0, 1)));
        assertEquals("BVT", d.getValueAt(1, 0));
        assertEquals(repartidor, d.getValueAt(1, 2));
        assertEquals(true, d.getValueAt(1, 3));
        // A zero remainder means the whole order was billed.
        assertTrue(igual("0", d.getValueAt(1, 4)));
        imprimir(f, "btnOrdenDespacho");                 // orden de despacho definitiva de hoy

        // facturado: ya no se lista entre los pendientes
        pulsar((AbstractButton) campo(f, "jButton1"));
        esperar(() -> fila(f, "tblGrid", 4, a) < 0);
    }
}
