/*
 * Drives the inventory-count window the way a user would. The test logs in, reaches the window
 * through the menu, picks the seeded general inventory and filters its lines by this run's suffix.
 * It then counts two freshly created products and checks the result in three places: the grid,
 * almacen.tbl_detinventario and product stock. After that it recounts one product and deletes its
 * line. Product names carry the suffix, so each search in the window finds exactly one match and
 * the grid holds only this run's lines.
 */
package vista.gui.almacen;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.almacen.ApoyoAlmacen.*;

import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmNewIngItemsinventarioTest {

    /**
     * JUnit creates a new instance for each test method by default, so every test gets its own
     * suffix and its own products.
     */
    private final String suf = sufijo();

    /**
     * This runs after each test, including a failing one, so an assertion that throws does not
     * skip the cleanup.
     */
    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Como el usuario: Almacen > Operaciones > Items de inventario, elige el inventario sembrado y filtra sus productos. */
    private frmNewIngItemsinventario abrir() {
        elegir(ingresar("admin", "admin"), "Almacen", "Operaciones", "Items de inventario");
        // The predicate accepts any combo box, so this step relies on the inventory dialog holding
        // a single JComboBox.
        JComboBox<?> inventarios = uno(ventana(JDialog.class), JComboBox.class, x -> true);
        // The selection runs on the event thread. If no entry starts with the seeded inventory's
        // text, getAsInt throws and the test stops here, before the window opens.
        edt(() -> inventarios.setSelectedIndex(java.util.stream.IntStream.range(0, inventarios.getItemCount())
                .filter(i -> inventarios.getItemAt(i).toString().startsWith("IA01-0000001 INVENTARIO GENERAL")).findFirst().getAsInt()));
        // The test expects picking the inventory to raise a message whose text is "Inventario",
        // answered with OK.
        assertEquals("Inventario", aviso("OK"));
        frmNewIngItemsinventario f = ventana(frmNewIngItemsinventario.class);
        // Filtering by the suffix hides lines left by other runs, so the later check for exactly
        // two grid rows holds.
        escribir(f, "txtFiltrar", suf);
        return f;
    }

    /** Busca el producto por su nombre y lo elige en la lista que aparece. */
    private static void producto(frmNewIngItemsinventario f, String nombre) {
        escribir(f, "txtCliente", nombre);
        // Exactly one row is expected because the suffix makes the name unique; with two matches
        // the Down/Enter pick below would be ambiguous.
        esperar(() -> filas(f, "tblGridProducto") == 1);
        // Down moves from the search field into the result list, and Enter there takes its row.
        tecla(campo(f, "txtCliente"), KeyEvent.VK_DOWN);
        tecla(campo(f, "tblGridProducto"), KeyEvent.VK_ENTER);
        // Only when the unit combo has entries is the product taken as loaded, so cost and unit
        // are ready before a quantity is typed.
        esperar(() -> ((JComboBox<?>) campo(f, "cmbUnidad")).getItemCount() > 0);
    }

    @Test
    void cuentaDosProductosEnElInventarioElegidoYElConteoPasaASerSuStockHastaQueSeQuita() {
        String a = ApoyoAlmacen.producto("TORNILLO INV " + suf, 40, 1);
        String b = ApoyoAlmacen.producto("TUERCA INV " + suf, 9, 0.4);
        frmNewIngItemsinventario f = abrir();
        // sin costo no se registra
        escribir(f, "txtCantidad", "7");
        pulsar(campo(f, "btnAgregar"));
        assertEquals("Ingrese el costo de almacen", aviso("OK"));
        producto(f, "TORNILLO INV " + suf);
        assertEquals("0.5000", texto(f, "txtCosto"));
        // 35 units with a total of 17.50 works out to 0.50 per unit, which matches the cost shown
        // above.
        escribir(f, "txtCantidad", "35");
        escribir(f, "txtTotal", "17.50");
        // The check box is changed on the event thread, like every direct Swing mutation in these
        // tests.
        edt(() -> ((AbstractButton) campo(f, "chkInventarioInicial")).setSelected(true));
        pulsar(campo(f, "btnAgregar"));
        assertEquals("Proceso efectuado con exito", aviso("OK"));
        producto(f, "TUERCA INV " + suf);
        escribir(f, "txtCantidad", "12");
        escribir(f, "txtTotal", "2.40");
        pulsar(campo(f, "btnAgregar"));
        assertEquals("Proceso efectuado con exito", aviso("OK"));
        // The code waits for both rows before reading cells, because the grid may refill only
        // after the message closes.
        esperar(() -> filas(f, "tblGrid") == 2);
        assertEquals(a, celda(f, "tblGrid", 0, 1));
        assertEquals(b, celda(f, "tblGrid", 1, 1));
        // Column 5 holds the counted quantity as a BigDecimal, so it is converted before
        // comparison.
        assertEquals(12.0, ((java.math.BigDecimal) celda(f, "tblGrid", 1, 5)).doubleValue());
        // Ordering by item returns the lines in counting order, so row 0 is the screw and row 1
        // the nut.
        ListTableModel q = bd("select id_producto, cantidad from almacen.tbl_detinventario where id_inventario = 1 and id_estado = 1"
                + " and id_producto in (?, ?) order by item", a, b);
        assertEquals(2, q.getRowCount());
        assertEquals(35.0, ((java.math.BigDecimal) q.getValueAt(0, 1)).doubleValue());
        assertEquals(12.0, ((java.math.BigDecimal) q.getValueAt(1, 1)).doubleValue());
        // The stock equals the counted 35, not the starting 40 plus 35: the count replaces stock
        // rather than adding to it.
        assertEquals(35.0, stock(a, 1));
        assertEquals(12.0, stock(b, 1));
        // contar otra vez el mismo producto corrige la linea
        producto(f, "TORNILLO INV " + suf);
        escribir(f, "txtCantidad", "38");
        escribir(f, "txtTotal", "19.00");
        pulsar(campo(f, "btnAgregar"));
        assertEquals("Proceso efectuado con exito", aviso("OK"));
        esperar(() -> filas(f, "tblGrid") == 2 && ((java.math.BigDecimal) celda(f, "tblGrid", 0, 5)).doubleValue() == 38.0);
        assertEquals(38.0, stock(a, 1));
        // The row must be selected before jButton2, which deletes the selected line after the Yes
        // confirmation.
        edt(() -> ((JTable) campo(f, "tblGrid")).setRowSelectionInterval(0, 0));
        pulsar(campo(f, "jButton2"));
        aviso("Yes");
        assertEquals("Registro eliminado con exito", aviso("OK"));
        esperar(() -> filas(f, "tblGrid") == 1);
        // After the line is removed, stock returns to 40, the value the product had before any
        // count.
        assertEquals(40.0, stock(a, 1));
    }
}
