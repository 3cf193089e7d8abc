/*
 * Registers a cotizacion through the menu and checks what it stores. The steps cover the form's
 * guard against a missing client, the client lookup by document, and one detail line of 2 units at
 * 150.00. They also add a material through frmNewItemCotizacion and move the correlativo forward
 * 20 with frmNewCorrelativos. A single joined query then checks the header, the validity and
 * delivery texts and the material row together. The client and products carry a fresh 8-digit
 * suffix, so the query by client id finds only this run's document.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Pedidos.*;

import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.configuracion.frmNewCorrelativos;

class frmNewCotizacionTest {

    private final String s = String.format("%08d", System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /**
     * La cotizacion nueva se abre desde el menu (Ventas > Operaciones > Cotizacion) con su constructor de cotizaciones:
     * el documento CTV de la serie 0001 con su siguiente numero.
     */
    @Test
    void registraUnaCotizacionConMaterialesYElCorrelativoCorregido() {
        String doc = "9" + s;
        int idCli = Pedidos.cliente(doc, "COTIZA " + s);
        producto("V" + s, "VENTANA " + s, "150.00");
        producto("W" + s, "PERFIL ALUMINIO " + s, "12.00");
        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Cotizacion");
        frmNewCotizacion c = ventana(frmNewCotizacion.class);
        // The number, the delivery-time combo and the vendor fill in after the window appears;
        // acting before then would race that loading.
        esperar(() -> texto(c, "txtNumero").length() == 7 && ((JComboBox<?>) campo(c, "cmbTiempoEntrega")).getItemCount() > 0
                && !texto(c, "txtVendedor").isEmpty());
        assertEquals("0001", texto(c, "txtSerie"));
        // Accept without a client must be refused before anything is filled.
        pulsar((AbstractButton) campo(c, "btnAceptar"));
        assertEquals("Ingrese datos del cliente", aviso("OK"));
        escribir(c, "txtDoccliente", doc);
        tecla(campo(c, "txtDoccliente"), KeyEvent.VK_ENTER);
        esperar(() -> texto(c, "txtNombre").equals("COTIZA " + s) && ((JComboBox<?>) campo(c, "cmbDireccion")).getItemCount() > 0);
        escribir(c, "txtContactoAtencion", "ING. PEREZ");
        edt(() -> ((JComboBox<?>) campo(c, "cmbValides")).setSelectedItem("15 DIAS"));
        edt(() -> ((JComboBox<?>) campo(c, "cmbTiempoEntrega")).setSelectedItem("7 DIAS"));
        // Enter on the delivery-time combo is what adds the first detail row.
        tecla(campo(c, "cmbTiempoEntrega"), KeyEvent.VK_ENTER);
        esperar(() -> filas(c, "tblGridDetalle") == 1);
        // Column 2 takes the product code; the form fills the description (column 3) and the unit
        // price 150.00 (column 7) from it.
        editar(c, "tblGridDetalle", 0, 2, "V" + s);
        esperar(() -> celda(c, "tblGridDetalle", 0, 3).equals("VENTANA " + s) && igual("150.00", celda(c, "tblGridDetalle", 0, 7)));
        // Quantity 2 × 150.00 gives 300.00 in column 9 and in the total.
        editar(c, "tblGridDetalle", 0, 5, "2");
        esperar(() -> igual("300.00", celda(c, "tblGridDetalle", 0, 9)) && igual("300.00", texto(c, "txtTotal")));

        // los materiales de la linea
        edt(() -> ((javax.swing.JTable) campo(c, "tblGridDetalle")).changeSelection(0, 2, false, false));
        // jButton1 opens the materials dialog for the line selected just before it.
        pulsar((AbstractButton) campo(c, "jButton1"));
        frmNewItemCotizacion m = ventana(frmNewItemCotizacion.class);
        escribir(m, "txtCodigo", "W" + s);
        escribir(m, "txtCantidad", "6");
        pulsar(boton(m, "Agregar"));
        esperar(() -> filas(m, "tblMateriales") == 1);
        assertEquals("PERFIL ALUMINIO " + s, celda(m, "tblMateriales", 0, 1));
        pulsar(boton(m, "Aceptar"));

        // el correlativo corregido
        int siguiente = (Integer) bd("select correlativo from public.tbl_configseries where id_comprobante = 65 and serie = '0001'")
                .getValueAt(0, 0) + 20;
        // A double click on jLabel9 opens the correlativo editor. The number is moved 20 past the
        // stored one, e.g. 80 becomes 100 and shows as "0000100".
        clic(campo(c, "jLabel9"), 2);
        frmNewCorrelativos k = ventana(frmNewCorrelativos.class);
        escribir(k, "txtNumero", String.valueOf(siguiente));
        pulsar(boton(k, "Aceptar"));
        esperar(() -> texto(c, "txtNumero").equals(String.format("%07d", siguiente)));

        // Saving asks for confirmation (Yes) and then reports success.
        pulsar((AbstractButton) campo(c, "btnAceptar"));
        aviso("Yes");
        assertEquals("Operacion efectuado con exito", aviso("OK"));
        ListTableModel q = bd("select c.numero, c.id_comprobante, c.cotizacion, c.preventa, c.imp_total, c.atencion_para, v.descripcion,"
                + " t.descripcion, m.id_producto, m.cantidad, m.item from ventas.tbl_cotizapreventa c join ventas.tbl_datoscotizacion d"
                + " on d.id_cotizapreventa = c.id_cotizapreventa join ventas.tbl_tiempovalides v on v.id_valides = d.id_valides"
                + " join ventas.tbl_tiempoentrega t on t.id_tiempo = d.id_tiempo join ventas.tbl_composicioncotizacion m"
                + " on m.id_cotizapreventa = c.id_cotizapreventa where c.id_cliente = ?", idCli);
        // One row shows there is one cotizacion for the client with one material row joined to it.
        assertEquals(1, q.getRowCount());
        assertEquals(String.format("%07d", siguiente), q.getValueAt(0, 0));
        // Comprobante 65 and series 0001 are the same pair the correlativo was read from; the two
        // flags mark it as a cotizacion and not a preventa.
        assertEquals(65, q.getValueAt(0, 1));
        assertEquals(true, q.getValueAt(0, 2));
        assertEquals(false, q.getValueAt(0, 3));
        assertTrue(igual("300.00", q.getValueAt(0, 4)));
        assertEquals("ING. PEREZ", q.getValueAt(0, 5));
        assertEquals("15 DIAS", q.getValueAt(0, 6));
        assertEquals("7 DIAS", q.getValueAt(0, 7));
        // The material is stored with its code, quantity 6 and item 1.
        assertEquals("W" + s, q.getValueAt(0, 8));
        assertTrue(igual("6", q.getValueAt(0, 9)));
        assertEquals(1, q.getValueAt(0, 10));
    }
}
