/*
 * Tests the area calculator opened from a pre-sale line. It creates a customer, a product at 4.50
 * and a saved remnant in the database, then measures pieces in the dialog. It checks that the
 * accepted area and total come back to the line and are stored in ventas.tbl_detcotizapreventa.
 * Helpers from Pedidos and frmNewPreventaTest create the data and drive the pre-sale form.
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
import vista.gui.almacen.listado.frmLisSearchtRetazos;

class frmCalcularareaTest {

    /**
     * The suffix is zero-padded to eight digits, so "10" plus it makes a ten-digit document, and
     * Pedidos.cliente files that customer as a non-RUC person.
     */
    private final String s = String.format("%08d", System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /**
     * filas is the cumulative row count expected after calculating, not the number of pieces being
     * added.
     */
    private static void pieza(frmCalculararea c, String ancho, String largo, String cantidad, int filas) {
        escribir(c, "txtAncho", ancho);
        escribir(c, "txtLargo", largo);
        escribir(c, "txtCantidad", cantidad);
        pulsar((AbstractButton) campo(c, "btnCalcular"));
        esperar(() -> filas(c, "tblGrid") == filas);
    }

    /** Desde la linea de una preventa: piezas medidas en cm y pulgadas, un retazo guardado, quitar una y aceptar el total. */
    @Test
    void mideLaLineaDeUnaPreventaConPiezasYUnRetazo() {
        String doc = "10" + s;
        int idCli = Pedidos.cliente(doc, "VIDRIERIA " + s);
        producto("M" + s, "VIDRIO 6MM " + s, "4.50");
        grabar("insert into almacen.tbl_retazo (id_almacen, id_producto, medida, cantidad, ancho, largo) values (1, ?, ?, 1, 100, 50)",
                "M" + s, "R" + s);
        frmNewPreventa p = frmNewPreventaTest.nueva();
        frmNewPreventaTest.cliente(p, doc, "VIDRIERIA " + s);
        frmNewPreventaTest.linea(p, 0, "M" + s, "1", "4.50");

        dobleClicCelda(p, "tblGridDetalle", 0, 7);
        frmCalculararea c = ventana(frmCalculararea.class);
        assertTrue(igual("4.50", texto(c, "txtPrecio")));
        pieza(c, "200", "150", "2", 1);                       // 2 x 3 m2
        // 200 x 150 cm is 3 m2 per piece; two pieces give 6, and 6 x 4.50 = 27.00.
        esperar(() -> igual("6", texto(c, "txtTotPies")) && igual("27.00", texto(c, "txtImpTotal")));
        // F1 en la cantidad: el retazo guardado de 100 x 50
        tecla(campo(c, "txtCantidad"), KeyEvent.VK_F1);
        elegirEn(ventana(frmLisSearchtRetazos.class), "R" + s);
        esperar(() -> texto(c, "txtAncho").equals("100") && texto(c, "txtLargo").equals("50"));
        pulsar((AbstractButton) campo(c, "btnCalcular"));
        // The 100 x 50 remnant adds 0.5, raising the total from 6 to 6.5.
        esperar(() -> filas(c, "tblGrid") == 2 && igual("6.5", texto(c, "txtTotPies")));
        edt(() -> ((JComboBox<?>) campo(c, "cmbTrans")).setSelectedIndex(1)); // pulgadas a pies
        pieza(c, "12", "12", "1", 3);
        // quitar la pieza en pulgadas
        seleccionar(c, 2);
        pulsar((AbstractButton) campo(c, "jButton2"));
        aviso("Yes");
        // Removing the inch piece brings the grid back to the two metric rows.
        esperar(() -> filas(c, "tblGrid") == 2);
        pulsar((AbstractButton) campo(c, "btnCalcular1"));
        // 6.5 x 4.50 = 29.25, now that the removed piece no longer counts.
        esperar(() -> filas(c, "tblGrid") == 2 && igual("29.25", texto(c, "txtImpTotal")));
        pulsar((AbstractButton) campo(c, "btnAceptar"));

        esperar(() -> celda(p, "tblGridDetalle", 0, 4).equals("VIDRIO 6MM " + s + " , 300.0 X 200.0")
                && celda(p, "tblGridDetalle", 0, 30).equals("300.0"));
        // dobleClicCelda left the cell in edit mode; stopping the editor commits it so the line
        // total can be read.
        edt(() -> ((javax.swing.JTable) campo(p, "tblGridDetalle")).getCellEditor().stopCellEditing());
        esperar(() -> igual("29.25", celda(p, "tblGridDetalle", 0, 11)));
        pulsar((AbstractButton) campo(p, "btnAceptar"));
        aviso("Yes");
        assertEquals("Operacion efectuado con exito", aviso("OK"));
        ListTableModel d = bd("select d.descripcion, d.cantidad, d.ancho, d.largo, d.imp_total from ventas.tbl_detcotizapreventa d"
                + " join ventas.tbl_cotizapreventa c on c.id_cotizapreventa = d.id_cotizapreventa where c.id_cliente = ?", idCli);
        assertEquals("VIDRIO 6MM " + s + " , 300.0 X 200.0", d.getValueAt(0, 0));
        // The measured area becomes the line quantity, and the stored total matches the dialog's
        // 29.25.
        assertTrue(igual("6.5", d.getValueAt(0, 1)));
        assertTrue(igual("300", d.getValueAt(0, 2)) && igual("200", d.getValueAt(0, 3)));
        assertTrue(igual("29.25", d.getValueAt(0, 4)));
    }

    private static void seleccionar(frmCalculararea c, int fila) {
        edt(() -> ((javax.swing.JTable) campo(c, "tblGrid")).setRowSelectionInterval(fila, fila));
    }
}
