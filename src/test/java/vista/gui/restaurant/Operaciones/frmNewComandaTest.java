/*
 * Swing tests of the restaurant order form opened from the Restaurant menu, run against a live
 * database. The first test builds a table, a product family, two products, an extra sale unit and
 * stock, then walks the form through the table map, product search, image and stock, adding lines,
 * a discount, a free-text line, the unit and area dialogs, removing a line and clearing with F3.
 * The second test covers the client search through buscarCliente and the lookup of a RUC with no
 * local match. The private helpers change table cells on the event thread and then send keys or
 * clicks to the cell editor.
 */
package vista.gui.restaurant.Operaciones;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.restaurant.Resto.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.listados.frmSearchUnimedventa;
import vista.gui.listados.frmViewImage;
import vista.gui.ventas.frmCalculararea;

class frmNewComandaTest {

    /**
     * Suffix from System.nanoTime: a value of 7000123456 gives 823456 + 100000 = 923456.
     */
    private final String s = Long.toString(100000 + System.nanoTime() % 900000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private static frmNewComanda abrir() {
        elegir(ingresar("admin", "admin"), "Restaurant", "Operaciones", "Comandas");
        return marco(frmNewComanda.class);
    }

    /** Escribe la cantidad en la columna Seleccionar del producto y pulsa Enter. */
    private static void agregar(frmNewComanda f, int fila, String cantidad) {
        JTable t = campo(f, "tblGridProducto");
        edt(() -> {
            // Column 7 is Seleccionar; the cast needs a text editor to be active on that cell
            // after the selection change.
            t.changeSelection(fila, 7, false, false);
            ((JTextField) t.getEditorComponent()).setText(cantidad);
        });
        // The editor is fetched on the event thread, and Enter sent to it commits the typed
        // amount.
        tecla((Component) edt(t::getEditorComponent), KeyEvent.VK_ENTER);
    }

    /** Escribe el valor en la celda del detalle y pulsa Enter. */
    private static void editar(frmNewComanda f, int fila, int col, String valor) {
        JTable t = campo(f, "tblGridDetalle");
        edt(() -> {
            t.changeSelection(fila, col, false, false);
            // editCellAt starts editing explicitly, so the editor exists before its text is set.
            t.editCellAt(fila, col);
            ((JTextField) t.getEditorComponent()).setText(valor);
        });
        tecla((Component) edt(t::getEditorComponent), KeyEvent.VK_ENTER);
    }

    /** Doble clic en el editor de la celda del detalle (abre un dialogo modal). */
    private static void dobleClic(frmNewComanda f, int fila, int col) {
        JTable t = campo(f, "tblGridDetalle");
        edt(() -> {
            t.changeSelection(fila, col, false, false);
            t.editCellAt(fila, col);
        });
        // The editor and its size are read on the event thread to build a rectangle covering it
        // for the double click.
        Component e = edt(t::getEditorComponent);
        raton(e, edt(() -> new java.awt.Rectangle(0, 0, e.getWidth(), e.getHeight())), 2);
    }

    @Test
    void mapaDeMesasProductosConStockImagenLineasMedidasUnidadYLimpiar() {
        // Table numbered "C" plus the suffix in salon 1, at grid position x 3, y 2.
        grabar("insert into restaurant.tbl_mesa (nro_mesa, nro_sillas, id_salon, x, y) values (?, 2, 1, 3, 2)"
                + " returning id_mesa", "C" + s);
        String fam = familia("0 PLATOS " + s);
        producto("3" + s, "CEVICHE " + s, fam, "5.00");
        producto("4" + s, "CAUSA " + s, fam, "4.00");
        // Second sale unit for the ceviche, 12 per unit at price 50, chosen later in the unit
        // dialog.
        grabar("insert into almacen.tbl_listaprecio (id_producto, id_unidadventa, val_unidad, precio1, precio2, precio3) values (?, 4, 12, 50, 50, 50)", "3" + s);
        // 25 units in store 1, which the stock grid must show.
        grabar("insert into almacen.tbl_stock (id_almacen, id_producto, stock) values (1, ?, 25)", "3" + s);
        frmNewComanda f = abrir();
        AbstractButton m = boton(f, "Panel", "C" + s);
        // x 3 and y 2 from the insert give the button positions 3 × 92 = 276 and 2 × 65 = 130.
        assertEquals(3 * 92, m.getX());
        assertEquals(2 * 65, m.getY());

        // Searching by the suffix matches both products.
        escribir(f, "txtProducto", s);
        tecla(campo(f, "txtProducto"), KeyEvent.VK_ENTER);
        esperar(() -> filas(f, "tblGridProducto") == 2);
        // Rows are found by name in column 1 rather than assumed at fixed positions.
        int i = fila(f, "tblGridProducto", 1, "CEVICHE " + s);
        // la imagen del producto (clic en el codigo) y su stock en cada almacen
        clic(campo(f, "tblGridProducto"), i, 0, 1);
        // Clicking the code cell opens the image window, closed at once; the product's stock by
        // store is then checked.
        frmViewImage img = ventana(frmViewImage.class);
        edt(img::dispose);
        esperar(() -> filas(f, "tblGridAlmacen") == 1 && celda(f, "tblGridAlmacen", 0, 1).equals("ALMACEN PRINCIPAL")
                && celda(f, "tblGridAlmacen", 0, 3).equals("25.00"));

        // A quantity of 0 is refused with a message.
        agregar(f, i, "0");
        assertTrue(aviso("OK").contains("Ingresa la cantidad a vender"));
        agregar(f, i, "2");
        // 2 × 5.00 gives 10.00; one causa at 4.00 then brings the total to 14.00.
        esperar(() -> filas(f, "tblGridDetalle") == 1 && texto(f, "txtTotal").equals("10.00"));
        agregar(f, fila(f, "tblGridProducto", 1, "CAUSA " + s), "1");
        esperar(() -> filas(f, "tblGridDetalle") == 2 && texto(f, "txtTotal").equals("14.00"));
        // 10 % de descuento en la primera linea, aplicado al editar su cantidad: el bruto sigue siendo cantidad x precio
        editar(f, 0, 9, "10");
        editar(f, 0, 6, "2");
        // The first line's 10.00 less 10 % is 9.00, plus 4.00 gives 13.00.
        esperar(() -> texto(f, "txtTotal").equals("13.00"));
        assertEquals("14.00", texto(f, "txtImporteBruto"));
        // linea de texto libre: Ctrl + (teclado numerico)
        tecla((Component) campo(f, "txtProducto"), KeyEvent.VK_ADD, InputEvent.CTRL_DOWN_MASK);
        esperar(() -> filas(f, "tblGridDetalle") == 3 && celda(f, "tblGridDetalle", 2, 1).equals("TXT-01"));

        // cambiar la unidad de la primera linea a la caja de 12
        dobleClic(f, 0, 5);
        frmSearchUnimedventa u = ventana(frmSearchUnimedventa.class);
        esperar(() -> filas(u, "tblGrid") == 2);
        // Row 1 of the two units is the box of 12 inserted above.
        edt(() -> ((JTable) campo(u, "tblGrid")).setRowSelectionInterval(1, 1));
        tecla(campo(u, "tblGrid"), KeyEvent.VK_ENTER);
        esperar(() -> celda(f, "tblGridDetalle", 0, 5).equals("CJA"));

        // cantidad por medidas (ancho x largo)
        dobleClic(f, 1, 6);
        // Double-clicking column 6 of the causa line opened the area calculator.
        frmCalculararea a = ventana(frmCalculararea.class);
        escribir(a, "txtAncho", "100");
        escribir(a, "txtLargo", "200");
        escribir(a, "txtCantidad", "3");
        pulsar((AbstractButton) campo(a, "btnCalcular"));
        pulsar((AbstractButton) campo(a, "btnAceptar"));
        // The description gains a comma-separated suffix that includes the entered width.
        esperar(() -> celda(f, "tblGridDetalle", 1, 3).startsWith("CAUSA " + s + " ,") && celda(f, "tblGridDetalle", 1, 3).contains("100"));

        // quitar la linea de texto con Supr
        edt(() -> ((JTable) campo(f, "tblGridDetalle")).changeSelection(2, 0, false, false));
        // Closing the cell editor left by the dialogs lets the Delete key reach the table.
        edt(() -> ((JTable) campo(f, "tblGridDetalle")).removeEditor());
        tecla(campo(f, "tblGridDetalle"), KeyEvent.VK_DELETE);
        aviso("Yes");
        esperar(() -> filas(f, "tblGridDetalle") == 2);

        // F3 limpia la comanda
        tecla((Component) campo(f, "txtProducto"), KeyEvent.VK_F3, 0);
        // Clearing also puts back the default client name.
        esperar(() -> filas(f, "tblGridDetalle") == 0 && texto(f, "txtCliente").equals("CLIENTES VARIOS"));
    }

    /**
     * Borra el cliente, espera la lista completa y escribe el texto de una vez: cada cambio lanza una busqueda y la
     * ultima en terminar es la que queda en la lista.
     */
    private static void buscarCliente(frmNewComanda f, String texto) {
        escribir(f, "txtCliente", "");
        // Row count of the client view, which is what the grid shows for an empty search.
        long todas = (Long) bd("select count(*) from public.v_persona_serach").getValueAt(0, 0);
        esperar(() -> filas(f, "tblGridCliente") == todas);
        anteponer(f, "txtCliente", texto);
    }

    @Test
    void buscaElClientePorNombreOTraeElRucDeSunat() {
        frmNewComanda f = abrir();
        buscarCliente(f, "40000002");
        // Waits until the search for the full text has won: the document is listed and fewer than
        // three rows remain.
        esperar(() -> filas(f, "tblGridCliente") >= 1 && fila(f, "tblGridCliente", 1, "40000002") >= 0
                && filas(f, "tblGridCliente") < 3);
        int i = fila(f, "tblGridCliente", 1, "40000002");
        // The down arrow brings up the suggestion list, which must be showing before a row is
        // selected.
        tecla(campo(f, "txtCliente"), KeyEvent.VK_DOWN);
        esperar(() -> ((JTable) campo(f, "tblGridCliente")).isShowing());
        edt(() -> ((JTable) campo(f, "tblGridCliente")).setRowSelectionInterval(i, i));
        tecla(campo(f, "tblGridCliente"), KeyEvent.VK_ENTER);
        // Enter on the row fills the document and the address; the test waits for both.
        esperar(() -> texto(f, "txtDoccliente").equals("40000002")
                && "Calle Lima 456".equals(edt(() -> ((JComboBox<?>) campo(f, "cmbDireccion")).getSelectedItem())));
        assertEquals("GARCIA LOPEZ JUAN CARLOS", texto(f, "txtCliente"));

        buscarCliente(f, "20487654320");
        // This RUC has no match in the local view, so the list empties.
        esperar(() -> filas(f, "tblGridCliente") == 0);
        // With an empty list, Enter is expected to fill name, document and address from the SUNAT
        // RUC lookup.
        tecla(campo(f, "txtCliente"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtCliente").equals("FERRETERIA EL CONSTRUCTOR E.I.R.L."));
        assertEquals("20487654320", texto(f, "txtDoccliente"));
        assertTrue(String.valueOf(edt(() -> ((JComboBox<?>) campo(f, "cmbDireccion")).getSelectedItem())).startsWith("JR. AREQUIPA"));
    }
}
