/*
 * Exercises the preventa (pedido) form through the menu and checks the rows it saves. Shared
 * helpers open the form from the pedidos list and wait until it is ready, pick the client by
 * document, add lines by code, save with confirmation, and create a product priced per unit and
 * per box of 12. Tests call them in that order, since lines are added only after the client has
 * loaded. The tests cover a preventa mixing price list, discount, box unit, product list and free
 * text; a credit sale gated by an authorization key; an empty preventa that is refused; and
 * editing a saved one from the list, then copying it under a corrected number.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Pedidos.*;

import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.configuracion.frmNewCorrelativos;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmSearchUnimedventa;

class frmNewPreventaTest {

    /**
     * Eight digits of nanoTime, zero padded, keep each run's clients and products apart; a leading
     * digit, and in the first test a trailing "11", turn it into documents.
     */
    private final String s = String.format("%08d", System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Desde el menu: la lista de pedidos y su boton Nuevo abre la preventa con su numero. */
    static frmNewPreventa nueva() {
        // Logs in as admin each time, so every test starts from the pedidos list.
        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Pedidos");
        frmListPreventa l = marco(frmListPreventa.class);
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        // abierta also serves the list's Editar button, which opens the same form.
        return abierta();
    }

    static frmNewPreventa abierta() {
        frmNewPreventa p = ventana(frmNewPreventa.class);
        // The number reaches 7 digits and the vendor fills in once the form has loaded; nothing is
        // typed before that.
        esperar(() -> texto(p, "txtNumero").length() == 7 && !texto(p, "txtVendedor").isEmpty());
        return p;
    }

    /**
     * Declaring a method named cliente here shadows the statically imported Pedidos.cliente, which
     * is why tests call that one qualified.
     */
    static void cliente(frmNewPreventa p, String doc, String nombre) {
        escribir(p, "txtDoccliente", doc);
        // Enter on the document triggers the lookup. The name and at least one address must arrive
        // before lines are added.
        tecla(campo(p, "txtDoccliente"), KeyEvent.VK_ENTER);
        esperar(() -> texto(p, "txtNombre").equals(nombre) && ((JComboBox<?>) campo(p, "cmbDireccion")).getItemCount() > 0);
    }

    /** Una linea por codigo: Enter en la glosa (la primera) o el "+" de la anterior, codigo y cantidad. */
    static void linea(frmNewPreventa p, int fila, String codigo, String cantidad, String total) {
        // The first row comes from Enter on the glosa field, and later rows from typing "+" in
        // column 12 of the previous row. Either way the grid must then hold fila + 1 rows.
        if (fila == 0) {
            tecla(campo(p, "txtGlosa"), KeyEvent.VK_ENTER);
        } else {
            editar(p, "tblGridDetalle", fila - 1, 12, "+");
        }
        esperar(() -> filas(p, "tblGridDetalle") == fila + 1);
        editar(p, "tblGridDetalle", fila, 2, codigo);
        // Quantity is typed only once the description and a non-zero price are in, so the total in
        // column 11 comes from the loaded price. E.g. code A at 4.50 with quantity "2" must give
        // "9.00".
        esperar(() -> !celda(p, "tblGridDetalle", fila, 4).isEmpty() && !celda(p, "tblGridDetalle", fila, 9).equals("0.00"));
        editar(p, "tblGridDetalle", fila, 7, cantidad);
        esperar(() -> igual(total, celda(p, "tblGridDetalle", fila, 11)));
    }

    static void grabarConExito(frmNewPreventa p) {
        // Every save confirms with Yes and ends with this success text.
        pulsar((AbstractButton) campo(p, "btnAceptar"));
        aviso("Yes");
        assertEquals("Operacion efectuado con exito", aviso("OK"));
    }

    /** Un producto con lista 1, 2 y 3 distintas en unidades y otra unidad de venta: la caja de 12 a 50.00. */
    static void productoConCaja(String id, String nombre) {
        // List 1 per unit is 4.50, and lists 2 and 3 are set to 4.00 and 3.80. A second,
        // non-default unit 4 holds 12 units at 50.00, 48.00 and 46.00.
        producto(id, nombre, "4.50");
        grabar("update almacen.tbl_listaprecio set precio2 = 4.00, precio3 = 3.80 where id_producto = ?", id);
        grabar("insert into almacen.tbl_listaprecio (id_producto, id_unidadventa, val_unidad, precio1, precio2, precio3, unidad_inventario,"
                + " predeterminado) values (?, 4, 12, 50.00, 48.00, 46.00, false, false)", id);
    }

    @Test
    void registraUnaPreventaConListaDescuentoUnidadListadoYTexto() {
        // An 11-character document: "2", eight digits and "11".
        String doc = "2" + s + "11";
        int idCli = Pedidos.cliente(doc, "FERRETERIA " + s);
        productoConCaja("A" + s, "TUBO PVC " + s);
        producto("B" + s, "CODO PVC " + s, "1.20");
        frmNewPreventa p = nueva();
        // Kept to show after saving that the form cleared and moved to another number.
        String numero = texto(p, "txtNumero");
        // el cliente con F1 desde el listado
        tecla(campo(p, "txtDoccliente"), KeyEvent.VK_F1);
        // F1 on the document opens the client list; choosing there fills the document and the
        // addresses.
        elegirEn(ventana(frmListarClientes.class), "FERRETERIA " + s);
        esperar(() -> texto(p, "txtDoccliente").equals(doc) && ((JComboBox<?>) campo(p, "cmbDireccion")).getItemCount() > 0);
        // The vendor comes from the admin login, not from the client.
        assertEquals("ADMINISTRADOR DEL SISTEMA", texto(p, "txtVendedor"));
        // linea 1 por codigo: lista de precios 2 y 10 % de descuento
        linea(p, 0, "A" + s, "2", "9.00");
        // With chkListaPrecio on, column 8 picks the list; list 2 gives 4.00.
        edt(() -> ((JCheckBox) campo(p, "chkListaPrecio")).setSelected(true));
        editar(p, "tblGridDetalle", 0, 8, "2");
        esperar(() -> igual("4.00", celda(p, "tblGridDetalle", 0, 9)));
        // The 10 % discount is set, then the quantity is re-entered so the amount is recomputed. 2
        // × 4.00 = 8.00 less 0.80 gives 7.20, and 0.80 is the discount checked in the database.
        editar(p, "tblGridDetalle", 0, 10, "10");
        editar(p, "tblGridDetalle", 0, 7, "2");
        esperar(() -> igual("7.20", celda(p, "tblGridDetalle", 0, 11)));
        // linea 2 del listado de productos, vendida por caja (doble clic en la unidad)
        pulsar((AbstractButton) campo(p, "btnAgregar"));
        elegirEn(ventana(frmListadoProductos.class), "CODO PVC " + s);
        esperar(() -> filas(p, "tblGridDetalle") == 2);
        // 5 × 1.20 = 6.00 confirms the product came from the list with its unit price.
        editar(p, "tblGridDetalle", 1, 7, "5");
        esperar(() -> igual("6.00", celda(p, "tblGridDetalle", 1, 11)));
        // The code is set straight in the model, without the cell editor, so the unit search
        // opened by the double click lists product A's units, where CJA costs 50.00.
        edt(() -> ((JTable) campo(p, "tblGridDetalle")).getModel().setValueAt("A" + s, 1, 2));
        dobleClicCelda(p, "tblGridDetalle", 1, 6);
        elegirEn(ventana(frmSearchUnimedventa.class), "CJA");
        esperar(() -> celda(p, "tblGridDetalle", 1, 6).equals("CJA") && igual("50.00", celda(p, "tblGridDetalle", 1, 9)));
        editar(p, "tblGridDetalle", 1, 7, "1");
        esperar(() -> igual("50.00", celda(p, "tblGridDetalle", 1, 11)));
        // linea 3 de texto libre
        editar(p, "tblGridDetalle", 1, 12, "+");
        esperar(() -> filas(p, "tblGridDetalle") == 3);
        // Starts editing column 1 of the new row and takes its editor, a combo whose second entry
        // turns the row into a text line.
        Object combo = edt(() -> {
            JTable t = campo(p, "tblGridDetalle");
            t.changeSelection(2, 1, false, false);
            t.editCellAt(2, 1);
            return t.getEditorComponent();
        });
        // Queued with invokeLater instead of edt, so the test thread is not held by the call that
        // opens frmNewTexto and can go on to find that window.
        javax.swing.SwingUtilities.invokeLater(() -> ((JComboBox<?>) combo).setSelectedIndex(1));
        frmNewTexto t = ventana(frmNewTexto.class);
        edt(() -> ((javax.swing.JTextArea) campo(t, "txtTexto")).setText("INSTALACION " + s));
        pulsar(boton(t, "Aceptar"));
        // A text line gets code C01-TXT and its text as description; its price and quantity are
        // typed by hand.
        esperar(() -> celda(p, "tblGridDetalle", 2, 4).equals("INSTALACION " + s) && celda(p, "tblGridDetalle", 2, 2).equals("C01-TXT"));
        editar(p, "tblGridDetalle", 2, 9, "15.00");
        editar(p, "tblGridDetalle", 2, 7, "1");
        // 7.20 + 50.00 + 15.00 = 72.20.
        esperar(() -> igual("72.20", texto(p, "txtTotal")));
        grabarConExito(p);
        // After a save the grid empties and a new number is shown.
        esperar(() -> filas(p, "tblGridDetalle") == 0 && !texto(p, "txtNumero").equals(numero));

        // Ordered by item, so row 0 is the list-2 line, row 1 the box line and row 2 the text
        // line.
        ListTableModel c = bd("select c.numero, c.imp_total, c.tipo_documento, d.id_producto, d.descripcion, d.unidad, d.lista_precio,"
                + " d.precio, d.porcent_dscto, d.cantidad, d.imp_total, d.tipo from ventas.tbl_cotizapreventa c join"
                + " ventas.tbl_detcotizapreventa d on d.id_cotizapreventa = c.id_cotizapreventa where c.id_cliente = ? order by d.item", idCli);
        assertEquals(3, c.getRowCount());
        assertEquals(numero, c.getValueAt(0, 0));
        assertTrue(igual("72.20", c.getValueAt(0, 1)));
        assertEquals("FAC", c.getValueAt(0, 2));
        assertTrue(igual("0.80", bd("select imp_dscto from ventas.tbl_cotizapreventa where id_cliente = ?", idCli).getValueAt(0, 0)));
        assertEquals(2, c.getValueAt(0, 6));
        assertTrue(igual("10", c.getValueAt(0, 8)) && igual("7.20", c.getValueAt(0, 10)));
        assertEquals("CJA", c.getValueAt(1, 5));
        assertTrue(igual("50.00", c.getValueAt(1, 10)));
        assertEquals("C01-TXT", c.getValueAt(2, 3));
        assertEquals("INSTALACION " + s, c.getValueAt(2, 4));
        // Type "02" marks the text line in the stored detail.
        assertEquals("02", c.getValueAt(2, 11));
    }

    @Test
    void laVentaAlCreditoPideLaClaveDeQuienAutoriza() {
        String doc = "4" + s;
        int idCli = Pedidos.cliente(doc, "CREDITO " + s);
        producto("C" + s, "CEMENTO " + s, "25.00");
        frmNewPreventa p = nueva();
        cliente(p, doc, "CREDITO " + s);
        // Choosing CREDITO enables the key field; the line is added only after that.
        edt(() -> ((JComboBox<?>) campo(p, "cmbFP")).setSelectedItem("CREDITO"));
        esperar(() -> ((java.awt.Component) campo(p, "txtClave")).isEnabled());
        linea(p, 0, "C" + s, "4", "100.00");
        pulsar((AbstractButton) campo(p, "btnAceptar"));
        // The key is checked at save. First it is absent, then wrong, and only "credito" lets the
        // save go through.
        assertEquals("No ha ingresado ninguna clave de autorización", aviso("OK"));
        escribir(p, "txtClave", "otra");
        pulsar((AbstractButton) campo(p, "btnAceptar"));
        assertEquals("Ingrese correctamente la clave de autorización de creditos", aviso("OK"));
        escribir(p, "txtClave", "credito");
        grabarConExito(p);
        ListTableModel c = bd("select id_tipoventa, imp_total, tipo_documento from ventas.tbl_cotizapreventa where id_cliente = ?", idCli);
        // The credit sale is stored with id_tipoventa 2 and document type BVT.
        assertEquals(2, c.getValueAt(0, 0));
        assertEquals("BVT", c.getValueAt(0, 2));
    }

    @Test
    void unaPreventaSinLineasNoSeGraba() {
        String doc = "5" + s;
        int idCli = Pedidos.cliente(doc, "SIN LINEAS " + s);
        frmNewPreventa p = nueva();
        cliente(p, doc, "SIN LINEAS " + s);
        pulsar((AbstractButton) campo(p, "btnAceptar"));
        // With no lines the save stops with this message; count(*) comes back as a Long 0, showing
        // nothing was written.
        assertTrue(aviso("OK").contains("Verefique que la lista de precios esten ingresadas correctamente"));
        assertEquals(0L, bd("select count(*) from ventas.tbl_cotizapreventa where id_cliente = ?", idCli).getValueAt(0, 0));
    }

    @Test
    void modificaUnaPreventaDeLaListaYLaCopiaEnOtraConElCorrelativoCorregido() {
        String doc = "6" + s;
        int idCli = Pedidos.cliente(doc, "EDITAR " + s);
        producto("E" + s, "LADRILLO " + s, "0.80");
        producto("F" + s, "ARENA " + s, "30.00");
        frmNewPreventa p = nueva();
        cliente(p, doc, "EDITAR " + s);
        // 100 × 0.80 = 80.00 and 2 × 30.00 = 60.00.
        linea(p, 0, "E" + s, "100", "80.00");
        linea(p, 1, "F" + s, "2", "60.00");
        grabarConExito(p);
        // Closing the form returns to the pedidos list used below.
        pulsar((AbstractButton) campo(p, "btnSalir"));
        long id = (Long) bd("select id_cotizapreventa from ventas.tbl_cotizapreventa where id_cliente = ?", idCli).getValueAt(0, 0);

        // Modificar desde la lista: otra cantidad y se quita la arena
        frmListPreventa l = marco(frmListPreventa.class);
        long hoy = (Long) bd("select count(*) from ventas.v_cabpreventa where id_empresa = 1 and fecha::date = current_date"
                + " and id_cotizapreventa <> ?", id).getValueAt(0, 0);
        esperar(() -> filas(l, "tblGrid") == hoy);   // la primera carga de la lista, de antes de grabar
        // Puts the client name before any text already in the filter, which narrows the list to
        // this client.
        anteponer(l, "txtFiltrar", "EDITAR " + s);
        esperar(() -> filas(l, "tblGrid") == 1);
        edt(() -> ((JTable) campo(l, "tblGrid")).setRowSelectionInterval(0, 0));
        pulsar((AbstractButton) campo(l, "btnEditar1"));
        frmNewPreventa e = abierta();
        esperar(() -> filas(e, "tblGridDetalle") == 2 && texto(e, "txtNombre").equals("EDITAR " + s));
        // 150 × 0.80 = 120.00; after the arena line is removed, 120.00 is also the total.
        editar(e, "tblGridDetalle", 0, 7, "150");
        esperar(() -> igual("120.00", celda(e, "tblGridDetalle", 0, 11)));
        edt(() -> ((JTable) campo(e, "tblGridDetalle")).changeSelection(1, 2, false, false));
        pulsar((AbstractButton) campo(e, "btnQuitar"));
        aviso("Yes");
        esperar(() -> igual("120.00", texto(e, "txtTotal")));
        grabarConExito(e);
        ListTableModel d = bd("select item, cantidad, id_estado from ventas.tbl_detcotizapreventa where id_cotizapreventa = ? order by item", id);
        // The removed line stays in the detail with estado 3, while the remaining line stays at 1
        // with quantity 150.
        assertTrue(igual("150", d.getValueAt(0, 1)) && d.getValueAt(0, 2).equals(1) && d.getValueAt(1, 2).equals(3));
        assertTrue(igual("120.00", bd("select imp_total from ventas.tbl_cotizapreventa where id_cotizapreventa = ?", id).getValueAt(0, 0)));
        pulsar((AbstractButton) campo(e, "btnSalir"));

        // la abre otra vez, corrige el correlativo y la copia en una nueva
        esperar(() -> filas(l, "tblGrid") == 1);
        edt(() -> ((JTable) campo(l, "tblGrid")).setRowSelectionInterval(0, 0));
        pulsar((AbstractButton) campo(l, "btnEditar1"));
        frmNewPreventa c = abierta();
        esperar(() -> filas(c, "tblGridDetalle") == 2);
        // The PE01 correlativo is moved 50 ahead, e.g. 200 becomes "0000250".
        int siguiente = ((Integer) bd("select correlativo from public.tbl_configseries where serie = 'PE01'").getValueAt(0, 0)) + 50;
        clic(campo(c, "jLabel9"), 2);
        frmNewCorrelativos k = ventana(frmNewCorrelativos.class);
        escribir(k, "txtNumero", String.valueOf(siguiente));
        pulsar(boton(k, "Aceptar"));
        // A double click on jLabel1 copies the open preventa into a new one under the corrected
        // number.
        clic(campo(c, "jLabel1"), 2);
        assertTrue(aviso("OK").contains("Se copiaran los datos a la nueva pre-venta -"));
        String nuevo = String.format("%07d", siguiente);
        esperar(() -> texto(c, "txtNumero").equals(nuevo));
        grabarConExito(c);
        ListTableModel n = bd("select c.numero, count(*) from ventas.tbl_cotizapreventa c join ventas.tbl_detcotizapreventa d"
                + " on d.id_cotizapreventa = c.id_cotizapreventa where c.id_cliente = ? and c.id_cotizapreventa <> ? group by c.numero",
                idCli, id);
        assertEquals(nuevo, n.getValueAt(0, 0));
        // The copy holds a single detail row, though the reopened form listed two.
        assertEquals(1L, n.getValueAt(0, 1));
    }

    /**
     * Inserts texto at offset 0 of the field's document on the event thread. A
     * BadLocationException becomes an AssertionError, so the test fails instead of going on.
     */
    private static void anteponer(Object form, String campo, String texto) {
        edt(() -> {
            try {
                ((javax.swing.text.JTextComponent) campo(form, campo)).getDocument().insertString(0, texto, null);
            } catch (javax.swing.text.BadLocationException ex) {
                throw new AssertionError(ex);
            }
        });
    }
}
