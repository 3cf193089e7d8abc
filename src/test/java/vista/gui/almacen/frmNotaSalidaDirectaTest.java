/*
 * Covers direct sales from the warehouse. Each sale opens the window from the menu, picks or looks
 * up a customer, adds products through the product grid's Seleccionar column, and saves through
 * jButton2 while answering the dialogs in order. The tests cover cash with printing and credit
 * with instalments, plus DNI and RUC lookups in RENIEC and SUNAT that also register new customers.
 * Each sale is checked in stock and in almacen.tbl_movimiento and its credit tables; the tests
 * also check that the form resets to the default customer.
 */
package vista.gui.almacen;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.almacen.ApoyoAlmacen.*;

import Components.Ireport.JasperView;
import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.VentanaPrincipal;
import vista.gui.ventas.frmVisorCredito;
import vista.gui.ventas.listados.ConsultaRenic;

class frmNotaSalidaDirectaTest {

    private final String suf = sufijo();

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Desde el inicio: la salida directa del menu con su numero propuesto. */
    private frmNotaSalidaDirecta abrir() {
        VentanaPrincipal principal = ingresar("admin", "admin");
        Common.LSeries.LSeries("1"); // las series como al arrancar el programa (la cache queda de otras pruebas)
        elegir(principal, "Almacen", "Operaciones", "Salida directa");
        frmNotaSalidaDirecta f = interno(principal, frmNotaSalidaDirecta.class);
        esperar(() -> !texto(f, "txtNumero").isEmpty());
        return f;
    }

    /** Busca el cliente por su nombre y lo elige en la lista que aparece. */
    private static void cliente(frmNotaSalidaDirecta f, String nombre) {
        escribirCliente(f, nombre);
        esperar(() -> filas(f, "tblGridCliente") == 1);
        tecla(campo(f, "txtCliente"), KeyEvent.VK_DOWN);
        // The row is selected explicitly so that Enter on the table acts on row 0, whatever the
        // Down key left selected.
        edt(() -> ((JTable) campo(f, "tblGridCliente")).setRowSelectionInterval(0, 0));
        tecla(campo(f, "tblGridCliente"), KeyEvent.VK_ENTER);
        esperar(() -> ((JComboBox<?>) campo(f, "cmbDireccion")).getSelectedItem().toString().startsWith("AV. PRUEBA"));
    }

    /** Escribe en el campo del cliente (que busca mientras se escribe) sobre el campo vacio. */
    private static void escribirCliente(frmNotaSalidaDirecta f, String texto) {
        escribir(f, "txtCliente", "");
        pausa(1000);
        escribir(f, "txtCliente", texto);
        pausa(1000);
    }

    /** Busca el producto, escribe la cantidad en su columna "Seleccionar" y pulsa Enter. */
    private static void agregar(frmNotaSalidaDirecta f, String producto, String cantidad) {
        int antes = filas(f, "tblGridDetalle");
        // Enter in the product field runs the search; exactly one product row is awaited before
        // editing.
        escribir(f, "txtProducto", producto);
        tecla(campo(f, "txtProducto"), KeyEvent.VK_ENTER);
        esperar(() -> filas(f, "tblGridProducto") == 1);
        // Column 7 is edited on the event thread. changeSelection starts its editor, the text goes
        // into that editor, and the editor is returned so that Enter can be sent to it to commit
        // the quantity.
        JTextField editor = edt(() -> {
            JTable t = campo(f, "tblGridProducto");
            t.changeSelection(0, 7, false, false);
            JTextField e = (JTextField) t.getEditorComponent();
            e.setText(cantidad);
            return e;
        });
        tecla(editor, KeyEvent.VK_ENTER);
        esperar(() -> filas(f, "tblGridDetalle") == antes + 1);
    }

    @Test
    void vendeDesdeElAlmacenAlContadoImprimeYElStockBaja() {
        String id = persona("D" + suf, "CLIENTE NSD " + suf, true);
        // The product starts with stock 15; selling 3 leaves 12.
        String a = producto("ZAPATO NSD " + suf, 15, 60);
        frmNotaSalidaDirecta f = abrir();
        String numero = texto(f, "txtNumero");
        cliente(f, "CLIENTE NSD " + suf);
        agregar(f, "ZAPATO NSD " + suf, "3");
        esperar(() -> texto(f, "txtImpPagar").equals("90.00"));
        assertEquals("3", celda(f, "tblGridDetalle", 0, 6));
        // The first Yes answers a confirmation naming NS/NS01 and the number, and the second
        // accepts printing, which opens the report viewer.
        pulsar(campo(f, "jButton2"));
        assertTrue(aviso("Yes").contains("NS/NS01-" + numero));
        assertTrue(aviso("Yes").contains("Desea imprimir"));
        assertEquals("Nota de salida de almacen", edt(ventana(JasperView.class)::getTitle));
        assertEquals(12.0, stock(a, 1));
        // The customer is stored in the movement's id_proveedor column.
        assertEquals(Integer.valueOf(id), valor("select id_proveedor from almacen.tbl_movimiento where serie = 'NS01' and numero = ?", numero));
        // After saving, the form empties its lines and returns to the default customer "CLIENTES
        // VARIOS".
        esperar(() -> filas(f, "tblGridDetalle") == 0 && texto(f, "txtCliente").equals("CLIENTES VARIOS"));
    }

    @Test
    void vendeAlCreditoConSuPlanDeCuotas() {
        persona("R" + suf, "CLIENTE CREDITO " + suf, true);
        String a = producto("CARTERA NSD " + suf, 5, 50);
        frmNotaSalidaDirecta f = abrir();
        String numero = texto(f, "txtNumero");
        // Payment is set to credit before the customer and lines, so saving opens the instalment
        // viewer instead of finishing directly.
        edt(() -> ((JComboBox<?>) campo(f, "cmbFP")).setSelectedItem("CREDITO"));
        cliente(f, "CLIENTE CREDITO " + suf);
        agregar(f, "CARTERA NSD " + suf, "2");
        esperar(() -> texto(f, "txtImpPagar").equals("50.00"));
        pulsar(campo(f, "jButton2"));
        aviso("Yes");
        frmVisorCredito v = ventana(frmVisorCredito.class);
        // Zero instalments is rejected; with 2, the sale writes two instalment rows and a credit
        // for the full 50.00 to pay.
        escribir(v, "txtCuotas", "0");
        pulsar(boton(v, "Aceptar"));
        assertEquals("Ingrese el numero de cuotas y los dias entre cuotas", aviso("OK"));
        escribir(v, "txtCuotas", "2");
        pulsar(boton(v, "Aceptar"));
        aviso("No");
        assertTrue(aviso("OK").contains("Proceso efectuado con exito"));
        // 5 in stock minus 2 sold leaves 3.
        assertEquals(3.0, stock(a, 1));
        assertEquals(2L, valor("select count(*) from almacen.tbl_cuotasalida q join almacen.tbl_creditosalida c using (id_credito)"
                + " join almacen.tbl_movimiento m using (id_movimiento) where m.serie = 'NS01' and m.numero = ?", numero));
        assertEquals(50.0, ((java.math.BigDecimal) valor("select c.imp_credito from almacen.tbl_creditosalida c join almacen.tbl_movimiento m"
                + " using (id_movimiento) where m.serie = 'NS01' and m.numero = ?", numero)).doubleValue());
        // la venta siguiente al contado no lleva el plan de la anterior
        esperar(() -> filas(f, "tblGridDetalle") == 0 && !texto(f, "txtNumero").equals(numero));
        String contado = texto(f, "txtNumero");
        // The customer is not picked again for the cash sale; the test only checks that no credit
        // row is written for its number.
        edt(() -> ((JComboBox<?>) campo(f, "cmbFP")).setSelectedItem("CONTADO"));
        agregar(f, "CARTERA NSD " + suf, "1");
        grabarSinImprimir(f, contado);
        assertEquals(0L, valor("select count(*) from almacen.tbl_creditosalida c join almacen.tbl_movimiento m using (id_movimiento)"
                + " where m.serie = 'NS01' and m.numero = ?", contado));
    }

    @Test
    void consultaElDniEnReniecYElRucEnSunat() {
        frmNotaSalidaDirecta f = abrir();
        pulsar(campo(f, "jButton3"));
        ConsultaRenic r = ventana(ConsultaRenic.class);
        escribir(r, "txtDni", "49999999");
        pulsar(boton(r, "Consultar"));
        // An unknown DNI must produce the RENIEC message, and the known one fills the names field.
        assertEquals("El DNI 49999999 no existe en RENIEC", aviso("OK"));
        escribir(r, "txtDni", "41234567");
        pulsar(boton(r, "Consultar"));
        esperar(() -> texto(r, "txtNombres").equals("RAMIREZ TORRES ANA LUCIA"));
        pulsar(boton(r, "Aceptar"));
        // Aceptar copies the RENIEC names and the DNI into the sale's customer fields.
        esperar(() -> texto(f, "txtCliente").equals("RAMIREZ TORRES ANA LUCIA") && texto(f, "txtDoccliente").equals("41234567"));
        // un RUC que no esta entre los clientes se busca en el padron de SUNAT; si no esta alli se avisa
        escribirCliente(f, "20600000005");
        esperar(() -> filas(f, "tblGridCliente") == 0);
        tecla(campo(f, "txtCliente"), KeyEvent.VK_ENTER);
        // The test expects the unknown-RUC message text, including the "Codigo :2" part.
        assertTrue(aviso("OK").contains("Codigo :2<br>El RUC 20600000005 no existe en el padron de contribuyentes"));
        escribirCliente(f, "20135792463");
        esperar(() -> filas(f, "tblGridCliente") == 0);
        tecla(campo(f, "txtCliente"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtCliente").equals("TRANSPORTES RAPIDOS DEL PERU S.A.C."));
        assertEquals("20135792463", texto(f, "txtDoccliente"));
        // A found RUC also fills the address combo with the registry address.
        assertEquals("CAR. PANAMERICANA NORTE KM. 985 PIURA - PIURA - CASTILLA",
                edt(() -> ((JComboBox<?>) campo(f, "cmbDireccion")).getSelectedItem()));
    }

    /** Graba la nota (sin imprimirla) y devuelve el cliente y su direccion guardados en ella. */
    private static ListTableModel grabarSinImprimir(frmNotaSalidaDirecta f, String numero) {
        pulsar(campo(f, "jButton2"));
        aviso("Yes");
        aviso("No");
        assertTrue(aviso("OK").contains("Proceso efectuado con exito"));
        return bd("select p.doc_persona, p.nombre_razon, p.cliente_proveedor, d.direccion from almacen.tbl_movimiento m join public.tbl_persona p"
                + " on p.id_persona = m.id_proveedor join public.tbl_direccion d on d.id_direccion = m.id_dirproveedor and d.id_persona = p.id_persona"
                + " where m.serie = 'NS01' and m.numero = ?", numero);
    }

    @Test
    void vendeAClientesDeReniecYDeSunatRegistrandolos() {
        // el DNI y el RUC de los padrones quedan libres si una corrida anterior ya los registro
        ejecutar("update public.tbl_persona set doc_persona = 'X' || id_persona where doc_persona in ('43456789', '10456789124')");
        String a = producto("MOCHILA NSD " + suf, 10, 20);
        frmNotaSalidaDirecta f = abrir();
        String numero = texto(f, "txtNumero");
        pulsar(campo(f, "jButton3"));
        ConsultaRenic r = ventana(ConsultaRenic.class);
        escribir(r, "txtDni", "43456789");
        pulsar(boton(r, "Consultar"));
        esperar(() -> texto(r, "txtNombres").equals("FLORES CHAVEZ ROSA MARIA"));
        pulsar(boton(r, "Aceptar"));
        esperar(() -> texto(f, "txtDoccliente").equals("43456789"));
        agregar(f, "MOCHILA NSD " + suf, "2");
        ListTableModel c = grabarSinImprimir(f, numero);
        assertEquals(1, c.getRowCount());
        assertEquals("43456789", c.getValueAt(0, 0));
        assertEquals("FLORES CHAVEZ ROSA MARIA", c.getValueAt(0, 1));
        // The third column, cliente_proveedor, is true for a customer registered during the sale.
        assertEquals(true, c.getValueAt(0, 2));
        esperar(() -> texto(f, "txtCliente").equals("CLIENTES VARIOS") && !texto(f, "txtNumero").equals(numero));
        // un RUC que no es cliente, buscado en SUNAT
        String numero2 = texto(f, "txtNumero");
        escribirCliente(f, "10456789124");
        esperar(() -> filas(f, "tblGridCliente") == 0);
        tecla(campo(f, "txtCliente"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtCliente").equals("VILCHEZ ALVARADO PATRICIA"));
        agregar(f, "MOCHILA NSD " + suf, "3");
        c = grabarSinImprimir(f, numero2);
        assertEquals(1, c.getRowCount());
        assertEquals("10456789124", c.getValueAt(0, 0));
        assertEquals("VILCHEZ ALVARADO PATRICIA", c.getValueAt(0, 1));
        assertEquals("AV. LOS ALGARROBOS NRO. 220 PIURA - PIURA - CASTILLA", c.getValueAt(0, 3));
        // Stock goes from 10 to 5: 2 units sold to the DNI customer and 3 to the RUC customer.
        assertEquals(5.0, stock(a, 1));
        // ya registrado, el RUC se encuentra entre los clientes
        escribirCliente(f, "10456789124");
        esperar(() -> filas(f, "tblGridCliente") == 1);
    }
}
