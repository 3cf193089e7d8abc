package vista.gui.almacen;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.almacen.ApoyoAlmacen.*;

import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmNewIngItemsinventarioTest {

    private final String suf = sufijo();

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** El conteo de un inventario nuevo del almacen 1, abierto con la fila de almacen.v_inventario que entrega su listado. */
    private frmNewIngItemsinventario abrir() {
        Object id = valor("insert into almacen.tbl_inventario (descripcion, id_almacen, id_comprobante, serie, numero)"
                + " values (?, 1, 31, 'IA01', ?) returning id_inventario", "INVENTARIO " + suf, suf.substring(suf.length() - 7));
        ListTableModel t = bd("select * from almacen.v_inventario where id_inventario = ?", id);
        ingresar("admin", "admin");
        edt(() -> {
            frmNewIngItemsinventario f = new frmNewIngItemsinventario(null, true, t, 0);
            f.pack();
            java.awt.EventQueue.invokeLater(() -> f.setVisible(true));
        });
        return ventana(frmNewIngItemsinventario.class);
    }

    /** Busca el producto por su nombre y lo elige en la lista que aparece. */
    private static void producto(frmNewIngItemsinventario f, String nombre) {
        escribir(f, "txtCliente", nombre);
        esperar(() -> filas(f, "tblGridProducto") == 1);
        tecla(campo(f, "txtCliente"), KeyEvent.VK_DOWN);
        tecla(campo(f, "tblGridProducto"), KeyEvent.VK_ENTER);
        esperar(() -> ((JComboBox<?>) campo(f, "cmbUnidad")).getItemCount() > 0);
    }

    @Test
    void cuentaUnProductoYElConteoPasaASerSuStockHastaQueSeQuita() {
        String a = ApoyoAlmacen.producto("TORNILLO INV " + suf, 40, 1);
        frmNewIngItemsinventario f = abrir();
        // sin costo no se registra
        escribir(f, "txtCantidad", "7");
        pulsar(campo(f, "btnAgregar"));
        assertEquals("Ingrese el costo de almacen", aviso("OK"));
        producto(f, "TORNILLO INV " + suf);
        assertEquals("0.5000", texto(f, "txtCosto"));
        escribir(f, "txtCantidad", "35");
        escribir(f, "txtTotal", "17.50");
        edt(() -> ((AbstractButton) campo(f, "chkInventarioInicial")).setSelected(true));
        pulsar(campo(f, "btnAgregar"));
        assertEquals("Proceso efectuado con exito", aviso("OK"));
        esperar(() -> filas(f, "tblGrid") == 1);
        assertEquals(a, celda(f, "tblGrid", 0, 1));
        assertEquals(35.0, ((java.math.BigDecimal) celda(f, "tblGrid", 0, 5)).doubleValue());
        assertEquals(35.0, stock(a, 1));
        // contar otra vez el mismo producto corrige la linea
        producto(f, "TORNILLO INV " + suf);
        escribir(f, "txtCantidad", "38");
        escribir(f, "txtTotal", "19.00");
        pulsar(campo(f, "btnAgregar"));
        assertEquals("Proceso efectuado con exito", aviso("OK"));
        esperar(() -> filas(f, "tblGrid") == 1 && ((java.math.BigDecimal) celda(f, "tblGrid", 0, 5)).doubleValue() == 38.0);
        assertEquals(38.0, stock(a, 1));
        edt(() -> ((JTable) campo(f, "tblGrid")).setRowSelectionInterval(0, 0));
        pulsar(campo(f, "jButton2"));
        aviso("Yes");
        assertEquals("Registro eliminado con exito", aviso("OK"));
        esperar(() -> filas(f, "tblGrid") == 0);
        assertEquals(40.0, stock(a, 1));
    }
}
