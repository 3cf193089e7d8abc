/*
 * UI tests for the touch quick-sale screen. abrir() seeds a shift, a category and two products,
 * opens the screen and pages through the categories until the test's own category shows. It
 * records that page index in the pagina field, which the paging test relies on. Each sale test
 * picks products, adjusts quantities with the on-screen keypad, pays in the payment window, and
 * then reads the stored invoice, detail and payment rows through venta(). abrir() must run before
 * the other helpers, since it creates the data they look for.
 */
package vista.gui.restaurant.Operaciones;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.restaurant.Resto.*;

import Components.Ireport.JasperView;
import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.listados.frmSearchClientesTouch;

class frmComandaLiteTest {

    /**
     * For a non-negative nanoTime the value lies between 100000 and 999999. That gives codes such
     * as "7" plus s a fixed length of seven characters.
     */
    private final String s = Long.toString(100000 + System.nanoTime() % 900000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Desde el inicio: la venta rapida con la categoria de la prueba abierta. */
    private frmComandaLite abrir() {
        // The shift is needed because cash sales ask for one.
        turno();
        String fam = familia("0 POSTRES " + s);
        producto("7" + s, "FLAN " + s, fam, "6.50");
        producto("8" + s, "HELADO " + s, fam, "4.00");
        elegir(ingresar("admin", "admin"), "Restaurant", "Operaciones", "Venta rapida");
        frmComandaLite f = marco(frmComandaLite.class);
        // las familias de otras pruebas (en la misma base) pueden dejar la de la prueba en una pagina posterior
        AbstractButton siguiente = campo(f, "btnNextCategory");
        // pagina doubles as the loop counter. The loop stops at the test's category, at a disabled
        // Next button, or after 30 pages.
        for (pagina = 0; pagina < 30 && !tiene(f, "0 POSTRES " + s) && edt(siguiente::isEnabled); pagina++) {
            pulsar(siguiente);
        }
        // boton waits until the category button appears in the panel before it is pressed.
        pulsar(boton(f, "panelCategorias", "0 POSTRES " + s));
        return f;
    }

    /** La pagina de categorias (desde 0) en la que abrir() encontro la de la prueba. */
    private int pagina;

    /** Si la pagina de categorias mostrada (ya cargada) tiene esa categoria. */
    private static boolean tiene(frmComandaLite f, String categoria) {
        // Waits for pending work first, so the panel is read only after the page has loaded.
        esperarTrabajos();
        return !edt(() -> todos((javax.swing.JPanel) campo(f, "panelCategorias"), AbstractButton.class,
                b -> categoria.equals(b.getText()))).isEmpty();
    }

    private static void elegirProducto(frmComandaLite f, String nombre) {
        // Product buttons carry their name wrapped in html tags. Choosing one puts it in the entry
        // fields, with the quantity reset to 1.
        pulsar(boton(f, "panelProductos", "<html>" + nombre + "</html>"));
        esperar(() -> texto(f, "txtDescripcion").equals(nombre) && texto(f, "txtCantidad").equals("1"));
    }

    private static ListTableModel venta(String producto) {
        // Result columns used by the tests: 0 series, 1 total, 2 quantity, 3 payment form, 4
        // amount, 6 change, 7 client document, 8 client name, 9 card, 10 operation number, 11
        // shift.
        return bd("select f.serie, f.imp_total, d.cantidad, p.id_formapago, p.importe, p.imp_recibido, p.imp_vuelto, f.dni_cliente,"
                + " f.nomape_cliente, p.id_tarjeta, p.nro_docpago, f.id_turno from ventas.tbl_facturacion f"
                + " join ventas.tbl_detfacturacion d on d.id_facturacion = f.id_facturacion"
                + " join ventas.tbl_pagofacturacion p on p.id_facturacion = f.id_facturacion where d.id_producto = ?", producto);
    }

    /** La primera categoria de la pagina que empieza en offset, en el orden de la consulta del formulario. */
    private static String primeraCategoria(int offset) {
        // Pages hold ten categories, so the offset for page n is 10 × n; column 1 is the text
        // shown on the button.
        return bd("select * from almacen.v_familia order by 2 limit 1 offset " + offset).getValueAt(0, 1).toString();
    }

    @Test
    void pasaLasPaginasDeCategorias() {
        // Ten extra categories guarantee at least one page after the test's own, so Next stays
        // enabled.
        for (int i = 0; i < 10; i++) {
            familia("0 ZPAG " + s + " " + i);
        }
        frmComandaLite f = abrir();
        AbstractButton siguiente = campo(f, "btnNextCategory");
        esperar(siguiente::isEnabled);
        pulsar(siguiente);
        // After Next, the first category at offset 10 × (pagina + 1) must appear; after Previous,
        // the one at 10 × pagina.
        boton(f, "panelCategorias", primeraCategoria(10 * (pagina + 1)));
        assertTrue(edt(((AbstractButton) campo(f, "btnPrevioCategory"))::isEnabled));
        pulsar((AbstractButton) campo(f, "btnPrevioCategory"));
        boton(f, "panelCategorias", primeraCategoria(10 * pagina));
    }

    @Test
    void vendeConBoletaCantidadDelTecladoQuitaUnaLineaCobraConVueltoEImprime() {
        frmComandaLite f = abrir();
        elegirProducto(f, "FLAN " + s);
        tocar(f, "txtCantidad");
        // The keys ← then | leave the quantity empty and bring up a warning; 3 then | sets three
        // flans.
        teclado(f, "←", "|");
        assertEquals("Ingrese la Cantidad", aviso("OK"));
        teclado(f, "3", "|");
        elegirProducto(f, "HELADO " + s);
        pulsar((AbstractButton) campo(f, "btnAgregar"));
        // 3 × 6.50 + 4.00 = 23.50. Removing the second line (the ice cream) leaves 19.50.
        esperar(() -> filas(f, "gridDetails") == 2 && texto(f, "txtImpCobrar").equals("23.50"));
        clic(f, "gridDetails", 1);
        pulsar((AbstractButton) campo(f, "btnQuitar"));
        aviso("Yes");
        esperar(() -> filas(f, "gridDetails") == 1 && texto(f, "txtImpCobrar").equals("19.50"));

        pulsar((AbstractButton) campo(f, "btnCobrar"));
        aviso("Yes");
        frmNewVisorPagosTouch v = ventana(frmNewVisorPagosTouch.class);
        // The received amount starts equal to the total to collect.
        esperar(() -> texto(v, "txtNumero").length() == 7 && texto(v, "txtImporteRecibido").equals("19.50"));
        assertEquals("BVT", edt(() -> ((JComboBox<?>) campo(v, "cmbComprobante")).getSelectedItem()));
        // un DNI que no es cliente abre el buscador de clientes
        escribir(v, "txtDoccliente", "4" + s);
        pulsar((AbstractButton) campo(v, "tbnAgregar2"));
        frmSearchClientesTouch b = ventana(frmSearchClientesTouch.class);
        escribir(b, "txtFiltro", "40000002");
        esperar(() -> filas(b, "tblGrid") == 1);
        edt(() -> ((JTable) campo(b, "tblGrid")).setRowSelectionInterval(0, 0));
        tecla(campo(b, "tblGrid"), KeyEvent.VK_ENTER);
        esperar(() -> texto(v, "txtNombre").equals("GARCIA LOPEZ JUAN CARLOS")
                && "Calle Lima 456".equals(edt(() -> ((JComboBox<?>) campo(v, "cmbDireccion")).getSelectedItem())));
        // Paying 20 against 19.50 leaves 0.50 in change.
        escribir(v, "txtImporteRecibido", "20");
        pulsar((AbstractButton) campo(v, "tbnAgregar1"));
        esperar(() -> texto(v, "txtVuelto").equals("0.50"));
        // jButton1 completes the sale. A preview window opens, and the screen's detail grid is
        // then emptied.
        pulsar((AbstractButton) campo(v, "jButton1"));
        assertEquals("El proceso ha sido efectuado con exito", aviso("OK"));
        JasperView t = ventana(JasperView.class);
        assertEquals("Vista previa de documento de venta", edt(t::getTitle));
        assertFalse(t.getPrint().getPages().isEmpty());
        esperar(() -> filas(f, "gridDetails") == 0);

        ListTableModel r = venta("7" + s);
        assertEquals(1, r.getRowCount());
        assertEquals("B001", r.getValueAt(0, 0));
        assertEquals(0, new BigDecimal("19.50").compareTo((BigDecimal) r.getValueAt(0, 1)));
        assertEquals(0, new BigDecimal("3").compareTo((BigDecimal) r.getValueAt(0, 2)));
        assertEquals("01", r.getValueAt(0, 3));
        assertEquals(0, new BigDecimal("19.50").compareTo((BigDecimal) r.getValueAt(0, 4)));
        assertEquals(0, new BigDecimal("0.50").compareTo((BigDecimal) r.getValueAt(0, 6)));
        assertEquals("40000002", r.getValueAt(0, 7));
        // The shift id is 1, the shift created by turno().
        assertEquals(1, r.getValueAt(0, 11));
        // The ice cream line was removed before paying, so it appears in no sale.
        assertEquals(0, venta("8" + s).getRowCount());
    }

    @Test
    void facturaPideRucYLoTraeDelPadronDeSunatYCobraConTarjeta() {
        frmComandaLite f = abrir();
        // la cantidad admite dos cifras: dos lineas de 99 pasan de mil
        elegirProducto(f, "FLAN " + s);
        tocar(f, "txtCantidad");
        // Each line is 99 units: 99 × 6.50 = 643.50 and 99 × 4.00 = 396.00. The two add up to
        // 1,039.50, shown with a thousands separator.
        teclado(f, "←", "9", "9", "|");
        elegirProducto(f, "HELADO " + s);
        tocar(f, "txtCantidad");
        teclado(f, "←", "9", "9", "|");
        esperar(() -> filas(f, "gridDetails") == 2 && texto(f, "txtImpCobrar").equals("1,039.50"));
        // Choosing an invoice makes the payment window default to FAC instead of BVT.
        edt(() -> ((AbstractButton) campo(f, "rbFactura")).setSelected(true));
        pulsar((AbstractButton) campo(f, "btnCobrar"));
        aviso("Yes");
        frmNewVisorPagosTouch v = ventana(frmNewVisorPagosTouch.class);
        esperar(() -> texto(v, "txtNumero").length() == 7 && texto(v, "txtImporteRecibido").equals("1,039.50"));
        assertEquals("FAC", edt(() -> ((JComboBox<?>) campo(v, "cmbComprobante")).getSelectedItem()));
        edt(() -> {
            ((JComboBox<?>) campo(v, "cmbFPago1")).setSelectedItem("TARJETA");
            ((JComboBox<?>) campo(v, "cmbTarjeta")).setSelectedItem("VISA");
        });
        escribir(v, "txtNroOperacion", "OP" + s);
        pulsar((AbstractButton) campo(v, "tbnAgregar1"));
        // An invoice cannot be completed while the client document is not a valid RUC.
        pulsar((AbstractButton) campo(v, "jButton1"));
        assertEquals("Debe ingresar un numero de RUC valido", aviso("OK"));

        escribir(v, "txtDoccliente", "20555123451");
        // Enter on the 11-digit RUC fills in the name and address of that company.
        tecla(campo(v, "txtDoccliente"), KeyEvent.VK_ENTER);
        esperar(() -> texto(v, "txtNombre").equals("INVERSIONES PACIFICO SUR S.A."));
        assertTrue(String.valueOf(edt(() -> ((JComboBox<?>) campo(v, "cmbDireccion")).getSelectedItem())).startsWith("AV. JOSE LARCO"));
        pulsar((AbstractButton) campo(v, "jButton1"));
        assertEquals("El proceso ha sido efectuado con exito", aviso("OK"));
        ventana(JasperView.class);

        ListTableModel r = venta("8" + s);
        assertEquals(1, r.getRowCount());
        // Series F001 with payment form 02. The card id and the operation number typed in are
        // stored on the payment row.
        assertEquals("F001", r.getValueAt(0, 0));
        assertEquals("02", r.getValueAt(0, 3));
        assertEquals(0, new BigDecimal("1039.50").compareTo((BigDecimal) r.getValueAt(0, 1)));
        assertEquals(0, new BigDecimal("1039.50").compareTo((BigDecimal) r.getValueAt(0, 4)));
        assertEquals("20555123451", r.getValueAt(0, 7));
        assertEquals("INVERSIONES PACIFICO SUR S.A.", r.getValueAt(0, 8));
        assertEquals(1, r.getValueAt(0, 9));
        assertEquals("OP" + s, r.getValueAt(0, 10));
    }
}
