/*
 * Tests the offcuts screen. pieza picks a product through the F1 search and enters one measured
 * piece. The test then checks the missing-width warning and the area and total for pieces given in
 * centimetres and in inches. It also checks the rows saved in almacen.v_retazos and the metres
 * mode, where only the length counts.
 */
package vista.gui.almacen;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.almacen.ApoyoAlmacen.*;

import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import javax.swing.JComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.VentanaPrincipal;
import vista.gui.listados.frmSearchProducto;

class frmNewIngRetazosTest {

    private final String suf = sufijo();

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Elige el producto con F1 y mide una pieza de ancho x largo, cantidad veces, con el tipo de transformacion. */
    private static void pieza(frmNewIngRetazos f, String producto, String trans, String ancho, String largo, String cantidad) {
        tecla(campo(f, "txtCodigo"), KeyEvent.VK_F1);
        elegirEnListado(ventana(frmSearchProducto.class), producto);
        // Transformation, sizes and quantity are set only after the product name and price have
        // loaded, so the calculation works on the chosen product.
        esperar(() -> texto(f, "txtProducto").equals(producto) && !texto(f, "txtPrecio").isEmpty());
        edt(() -> ((JComboBox<?>) campo(f, "cmbTrans")).setSelectedItem(trans));
        escribir(f, "txtAncho", ancho);
        escribir(f, "txtLargo", largo);
        escribir(f, "txtCantidad", cantidad);
        pulsar(campo(f, "btnCalcular"));
    }

    @Test
    void calculaElAreaDeLasPiezasYGrabaLosRetazos() {
        String a = producto("VIDRIO RET " + suf, 5, 30);
        VentanaPrincipal principal = ingresar("admin", "admin");
        elegir(principal, "Almacen", "Operaciones", "Retazos");
        frmNewIngRetazos f = interno(principal, frmNewIngRetazos.class);
        // sin el ancho no se calcula
        escribir(f, "txtAncho", "");
        pulsar(campo(f, "btnCalcular"));
        // An empty width is refused with a message and nothing is calculated.
        assertEquals("Ingrece el ancho", aviso("OK"));
        pieza(f, "VIDRIO RET " + suf, "CENTIMETRO A METROS", "100", "50", "2");
        esperar(() -> filas(f, "tblGrid") == 1);
        // 100 cm × 50 cm is 0.5 m², and two pieces give 1.0 in column 5. Column 7 shows 30.00, the
        // same value as the last argument passed to producto.
        assertEquals(1.0, (Double) celda(f, "tblGrid", 0, 5));
        assertEquals("30.00", celda(f, "tblGrid", 0, 7));
        pieza(f, "VIDRIO RET " + suf, "PULGADAS A PIES", "12", "12", "1");
        esperar(() -> filas(f, "tblGrid") == 2);
        pulsar(campo(f, "btnAceptar"));
        assertEquals("Proceso efectuado con exito", aviso("OK"));
        // After a successful save the grid is emptied for the next entry.
        esperar(() -> filas(f, "tblGrid") == 0);
        ListTableModel r = bd("select medida, cantidad, area, total from almacen.v_retazos where id_producto = ? order by id_retazo", a);
        assertEquals(2, r.getRowCount());
        assertEquals("100.00 X 50.00", r.getValueAt(0, 0));
        assertEquals(2.0, ((java.math.BigDecimal) r.getValueAt(0, 1)).doubleValue());
        assertEquals(30.0, ((java.math.BigDecimal) r.getValueAt(0, 3)).doubleValue());
        // The second piece, 12 by 12 inches, is one square foot. Its stored area is compared with
        // 0.9999 within a 0.001 tolerance.
        assertEquals(0.9999, ((java.math.BigDecimal) r.getValueAt(1, 2)).doubleValue(), 0.001);
        // venta por metros: sin el ancho, el largo por la cantidad
        edt(() -> ((javax.swing.AbstractButton) campo(f, "chkMetros")).setSelected(true));
        pieza(f, "VIDRIO RET " + suf, "CENTIMETRO A METROS", "", "3", "2");
        esperar(() -> filas(f, "tblGrid") == 1);
        // With the metres box ticked and no width, length 3 times quantity 2 gives 6.0.
        assertEquals(6.0, (Double) celda(f, "tblGrid", 0, 5));
    }
}
