/*
 * Runs a full table-service cycle on the restaurant order form. It seeds a shift, a room with one
 * table, a product family and two drinks, then takes an order, deletes a line, sends it, reopens
 * the occupied table to add a line, and bills it through the touch payment viewer. Between steps
 * it checks the on-screen totals and, in SQL, the pre-sale header, its lines, the table's occupied
 * flag and the final invoice. mesa looks the table button up afresh at each step.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.restaurant.Resto.*;

import Components.Ireport.JasperView;
import TableModel.ListTableModel;
import java.awt.Color;
import java.math.BigDecimal;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.restaurant.Operaciones.frmNewVisorPagosTouch;

class frmTPVRestauranteTest {

    /**
     * For a non-negative nanoTime this is a six-digit number from 100000 to 999999.
     */
    private final String s = Long.toString(100000 + System.nanoTime() % 900000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** El boton de la mesa en el mapa, pasando las paginas de 14 mesas si hace falta. */
    private static AbstractButton mesa(frmTPVRestaurante f, String nro) {
        AbstractButton siguiente = campo(f, "btnNext");
        // The search ends with an AssertionError on the last page (btnNext disabled) or after 100
        // pages without a match.
        for (int pagina = 0; pagina < 100; pagina++) {
            // The pause and esperarTrabajos let the panel settle before its buttons are read.
            pausa(300);
            esperarTrabajos();
            java.util.List<AbstractButton> b = edt(() -> todos((JPanel) campo(f, "PnlMesas"), AbstractButton.class,
                    x -> nro.equals(x.getText())));
            if (!b.isEmpty()) {
                return b.get(0);
            }
            if (!edt(siguiente::isEnabled)) {
                break;
            }
            pulsar(siguiente);
        }
        throw new AssertionError("no esta la mesa " + nro);
    }

    private static void tomar(frmTPVRestaurante f, String nombre) {
        pulsar(boton(f, "pnlProductos", "<html>" + nombre + "</html>"));
        // Picking a product is complete when the product field shows its name and the quantity
        // field is back to 1.
        esperar(() -> texto(f, "txtProducto").equals(nombre) && texto(f, "txtCantidad").equals("1"));
    }

    @Test
    void tomaElPedidoDeUnaMesaLoEnviaLoAmpliaYCobraLaMesa() {
        turno();
        int salon = salon("COMEDOR " + s);
        int idMesa = (Integer) grabar("insert into restaurant.tbl_mesa (nro_mesa, nro_sillas, id_salon, x, y) values (?, 4, ?, 1, 1)"
                + " returning id_mesa", "M" + s, salon);
        String fam = familia("0 BEBIDAS " + s);
        producto("5" + s, "LIMONADA " + s, fam, "5.00");
        producto("6" + s, "CHICHA " + s, fam, "3.50");
        elegir(ingresar("admin", "admin"), "Restaurant", "Operaciones", "Pedidos por mesa");
        frmTPVRestaurante f = marco(frmTPVRestaurante.class);
        AbstractButton m = mesa(f, "M" + s);
        pulsar(boton(f, "PnlFamilia", "0 BEBIDAS " + s));
        tomar(f, "LIMONADA " + s);
        // Adding a product before any table is chosen must be refused with a warning.
        pulsar((AbstractButton) campo(f, "tbnAgregar"));
        assertEquals("Seleccione una Mesa", aviso("OK"));

        pulsar(m);
        tomar(f, "LIMONADA " + s);
        tocar(f, "txtCantidad");
        teclado(f, "←", "2", "|");
        tomar(f, "CHICHA " + s);
        pulsar((AbstractButton) campo(f, "tbnAgregar"));
        tomar(f, "CHICHA " + s);
        pulsar((AbstractButton) campo(f, "tbnAgregar"));
        // Three rows totalling 17.00 match 2 × 5.00 for the keypad-adjusted LIMONADA plus two
        // CHICHA lines at 3.50.
        esperar(() -> filas(f, "tblGridDetalle") == 3 && texto(f, "txtImpCobrar").equals("17.00"));
        // The total after deletion, 13.50 = 17.00 − 3.50, shows that row 2 is a CHICHA line.
        clic(f, "tblGridDetalle", 2);
        pulsar((AbstractButton) campo(f, "btnDelete"));
        aviso("Yes");
        esperar(() -> filas(f, "tblGridDetalle") == 2 && texto(f, "txtImpCobrar").equals("13.50"));
        pulsar((AbstractButton) campo(f, "btnComanda"));
        assertEquals("Operacion efectuado con exito", aviso("OK"));

        ListTableModel c = bd("select c.id_cotizapreventa, c.serie, c.imp_total, mc.ocupado, c.imp_neto from ventas.tbl_cotizapreventa c"
                + " join restaurant.tbl_mesacomanda mc on mc.id_cotizapreventa = c.id_cotizapreventa where c.id_mesa = ?", idMesa);
        assertEquals(1, c.getRowCount());
        assertEquals("P001", c.getValueAt(0, 1));
        // compareTo ignores scale, so 13.50 matches however many decimals the column returns.
        assertEquals(0, new BigDecimal("13.50").compareTo((BigDecimal) c.getValueAt(0, 2)));
        assertEquals(true, c.getValueAt(0, 3));
        assertEquals(0, new BigDecimal("13.50").compareTo((BigDecimal) c.getValueAt(0, 4)));
        long id = (Long) c.getValueAt(0, 0);

        // la mesa ocupada se ve en rojo; al abrirla trae su pedido, se le agrega un producto y se reenvia
        AbstractButton ocupada = mesa(f, "M" + s);
        // An occupied table's button is drawn in red.
        assertEquals(Color.red, edt(ocupada::getForeground));
        pulsar(ocupada);
        esperar(() -> filas(f, "tblGridDetalle") == 2 && texto(f, "txtImpCobrar").equals("13.50"));
        tomar(f, "CHICHA " + s);
        pulsar((AbstractButton) campo(f, "tbnAgregar"));
        esperar(() -> filas(f, "tblGridDetalle") == 3 && texto(f, "txtImpCobrar").equals("17.00"));
        pulsar((AbstractButton) campo(f, "btnComanda"));
        assertEquals("Operacion efectuado con exito", aviso("OK"));
        // The resend grows the same pre-sale to three lines.
        assertEquals(3, bd("select * from ventas.tbl_detcotizapreventa where id_cotizapreventa = ?", id).getRowCount());

        // cobrar la mesa
        pulsar(mesa(f, "M" + s));
        esperar(() -> filas(f, "tblGridDetalle") == 3);
        pulsar((AbstractButton) campo(f, "btnCobrar"));
        aviso("Yes");
        frmNewVisorPagosTouch v = ventana(frmNewVisorPagosTouch.class);
        // The viewer is ready once it shows a seven-digit number and has the 17.00 due prefilled
        // as received.
        esperar(() -> texto(v, "txtNumero").length() == 7 && texto(v, "txtImporteRecibido").equals("17.00"));
        edt(() -> ((JComboBox<?>) campo(v, "cmbComprobante")).setSelectedItem("BVT"));
        // Switching to BVT must move the series to B001 without losing the received amount.
        esperar(() -> "B001".equals(edt(() -> ((JComboBox<?>) campo(v, "cmbSerie")).getSelectedItem()))
                && texto(v, "txtImporteRecibido").equals("17.00"));
        pulsar((AbstractButton) campo(v, "tbnAgregar1"));
        pulsar((AbstractButton) campo(v, "jButton1"));
        assertEquals("El proceso ha sido efectuado con exito", aviso("OK"));
        ventana(JasperView.class);
        esperar(() -> filas(f, "tblGridDetalle") == 0);
        // After billing, the table is no longer shown as occupied.
        assertNotEquals(Color.red, edt(mesa(f, "M" + s)::getForeground));

        ListTableModel v2 = bd("select f.imp_total, (select count(*) from ventas.tbl_detfacturacion d where d.id_facturacion = f.id_facturacion),"
                + " (select ocupado from restaurant.tbl_mesacomanda where id_cotizapreventa = ?),"
                + " (select sum(cantidad - cantidad_facturada) from ventas.tbl_detcotizapreventa where id_cotizapreventa = ?)"
                + " from ventas.tbl_facturacion f where f.id_cotizapreventa = ?", id, id, id);
        assertEquals(1, v2.getRowCount());
        assertEquals(0, new BigDecimal("17.00").compareTo((BigDecimal) v2.getValueAt(0, 0)));
        // count(*) comes back as a Long, hence 3L.
        assertEquals(3L, v2.getValueAt(0, 1));
        assertEquals(false, v2.getValueAt(0, 2));
        // Nothing is left unbilled on the pre-sale.
        assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) v2.getValueAt(0, 3)));
    }
}
