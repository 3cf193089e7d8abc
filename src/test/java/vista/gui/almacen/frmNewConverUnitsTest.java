/*
 * Tests the unit conversion form, which turns boxes of a product into base units. Each test
 * creates a product with 60 units in stock at price 4, plus a price-list row of 12 units at cost
 * 24 that the form shows as CJA. A saved conversion is checked in almacen.v_conversionunidades
 * with its outflow (NS) and inflow (NI) notes. The tests open the form three ways: from the menu
 * with an F1 product lookup, from a constructor given the caller's product row, and from a saved
 * view row, where saving is disabled.
 */
package vista.gui.almacen;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.almacen.ApoyoAlmacen.*;

import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.VentanaPrincipal;
import vista.gui.listados.frmListadoProductos;

class frmNewConverUnitsTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own suffix and product name.
     */
    private final String suf = sufijo();

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Un producto con unidad UND y la CAJA de 12 unidades (coste 24). */
    private String producto() {
        String id = ApoyoAlmacen.producto("GASEOSA CONV " + suf, 60, 4);
        // This price-list row is the box: val_unidad 12 gives the 12.0 read as the base unit
        // value.
        ejecutar("insert into almacen.tbl_listaprecio (id_producto, id_unidadventa, val_unidad, precio1, coste) values (?, 4, 12, 40, 24)", id);
        return id;
    }

    /** Desde el inicio: la conversion del menu, con el producto elegido con F1 en su listado. */
    private static frmNewConverUnits abrir(String producto) {
        VentanaPrincipal principal = ingresar("admin", "admin");
        Common.LSeries.LSeries("1"); // las series como al arrancar el programa (la cache queda de otras pruebas)
        elegir(principal, "Almacen", "Operaciones", "Conversion de unidades");
        frmNewConverUnits c = ventana(frmNewConverUnits.class);
        // The NI and NS numbers are filled in by the form itself; the steps below wait until both
        // appear.
        esperar(() -> !texto(c, "txtNumeroNI").isEmpty() && !texto(c, "txtNumeroNS").isEmpty());
        // F1 opens the product listing, and elegirEnListado filters it to the one product and
        // confirms it with Enter.
        tecla(campo(c, "txtIdProducto"), KeyEvent.VK_F1);
        elegirEnListado(ventana(frmListadoProductos.class), producto);
        esperar(() -> texto(c, "txtProducto").equals(producto));
        edt(() -> ((JComboBox<?>) campo(c, "cmbUnidadBase")).setSelectedItem("CJA"));
        return c;
    }

    @Test
    void convierteCajasEnUnidadesConUnaSalidaYUnIngreso() {
        String a = producto();
        frmNewConverUnits c = abrir("GASEOSA CONV " + suf);
        // The 60 units of stock show with four decimals.
        assertEquals("60.0000", texto(c, "txtStockBase"));
        String ni = texto(c, "txtNumeroNI");
        String ns = texto(c, "txtNumeroNS");
        assertEquals("12.0", texto(c, "txtValUnidadBase"));
        assertEquals("1.0", texto(c, "txtValUnidadDestino"));
        // Enter on the quantity computes the target amount: 2 boxes × 12 = 24.00.
        escribir(c, "txtCantConvertir", "2");
        tecla(campo(c, "txtCantConvertir"), KeyEvent.VK_ENTER);
        esperar(() -> texto(c, "txtCanDestino").equals("24.00"));
        // la misma unidad en ambos lados no se convierte
        edt(() -> ((JComboBox<?>) campo(c, "cmbUnidadDestino")).setSelectedItem("CJA"));
        pulsar(campo(c, "btnGrabar"));
        assertTrue(aviso("OK").startsWith("Seleccione correctamente"));
        edt(() -> ((JComboBox<?>) campo(c, "cmbUnidadDestino")).setSelectedItem("UND"));
        pulsar(campo(c, "btnGrabar"));
        assertEquals("Registro procesado", aviso("OK"));
        ListTableModel r = bd("select cantidad_a_convertir, cantidad_convertida, serie_ns, numero_ns, serie_ni, numero_ni"
                + " from almacen.v_conversionunidades where id_producto = ?", a);
        assertEquals(1, r.getRowCount());
        assertEquals(2.0, ((java.math.BigDecimal) r.getValueAt(0, 0)).doubleValue());
        assertEquals(24.0, ((java.math.BigDecimal) r.getValueAt(0, 1)).doubleValue());
        assertEquals(ns, r.getValueAt(0, 3));
        assertEquals(ni, r.getValueAt(0, 5));
        // salen 2 cajas (24 unidades) y entran 24 unidades: el stock en la unidad base no cambia
        assertEquals(24.0, ((java.math.BigDecimal) valor("select d.cantidad_base from almacen.tbl_detmovimiento d join almacen.tbl_movimiento m"
                + " using (id_movimiento) where m.tipo = 'NS' and m.serie = ? and m.numero = ?", r.getValueAt(0, 2), ns)).doubleValue());
        assertEquals(24.0, ((java.math.BigDecimal) valor("select d.cantidad_base from almacen.tbl_detmovimiento d join almacen.tbl_movimiento m"
                + " using (id_movimiento) where m.tipo = 'NI' and m.serie = ? and m.numero = ?", r.getValueAt(0, 4), ni)).doubleValue());
        assertEquals(60.0, stock(a, 1));
    }

    @Test
    void convierteElProductoQueLeDaSuLlamador() {
        // la fila que le daria quien la abre con el producto: {id_producto, producto, id_almacen, id unidad base, stock base}
        String a = producto();
        ingresar("admin", "admin");
        Common.LSeries.LSeries("1");
        edt(() -> {
            frmNewConverUnits c = new frmNewConverUnits(null, true, new java.util.ArrayList<Object>(java.util.Arrays.asList(a, "GASEOSA CONV " + suf, "1", "4", "60")));
            c.pack();
            // setVisible is queued with invokeLater so this edt block returns first; ventana then
            // finds the open window.
            java.awt.EventQueue.invokeLater(() -> c.setVisible(true));
        });
        frmNewConverUnits c = ventana(frmNewConverUnits.class);
        esperar(() -> !texto(c, "txtNumeroNI").isEmpty() && !texto(c, "txtNumeroNS").isEmpty());
        // The stock shows "60" as passed in, without the four-decimal format used after a menu
        // lookup.
        assertEquals("GASEOSA CONV " + suf + " 60 12.0", texto(c, "txtProducto") + " " + texto(c, "txtStockBase") + " " + texto(c, "txtValUnidadBase"));
        edt(() -> ((JComboBox<?>) campo(c, "cmbUnidadDestino")).setSelectedItem("UND"));
        escribir(c, "txtCantConvertir", "3");
        tecla(campo(c, "txtCantConvertir"), KeyEvent.VK_ENTER);
        // 3 boxes × 12 = 36.00.
        esperar(() -> texto(c, "txtCanDestino").equals("36.00"));
        pulsar(campo(c, "btnGrabar"));
        assertEquals("Registro procesado", aviso("OK"));
        assertEquals(1, bd("select 1 from almacen.v_conversionunidades where id_producto = ?", a).getRowCount());
    }

    @Test
    void muestraUnaConversionGrabadaSinDejarGrabarla() {
        String a = producto();
        frmNewConverUnits c = abrir("GASEOSA CONV " + suf);
        edt(() -> ((JComboBox<?>) campo(c, "cmbUnidadDestino")).setSelectedItem("UND"));
        escribir(c, "txtCantConvertir", "1");
        tecla(campo(c, "txtCantConvertir"), KeyEvent.VK_ENTER);
        esperar(() -> texto(c, "txtCanDestino").equals("12.00"));
        pulsar(campo(c, "btnGrabar"));
        assertEquals("Registro procesado", aviso("OK"));
        cerrarTodo();
        // la fila que entrega quien la abre para verla (almacen.v_conversionunidades)
        ListTableModel t = bd("select * from almacen.v_conversionunidades where id_producto = ?", a);
        ingresar("admin", "admin");
        edt(() -> {
            frmNewConverUnits v = new frmNewConverUnits(null, true, t, 0);
            v.pack();
            java.awt.EventQueue.invokeLater(() -> v.setVisible(true));
        });
        frmNewConverUnits v = ventana(frmNewConverUnits.class);
        assertEquals("GASEOSA CONV " + suf, texto(v, "txtProducto"));
        // 1 box × 12 shows as 12.0000.
        assertEquals("12.0000", texto(v, "txtCanDestino"));
        assertEquals(t.getValueAt(0, 15), texto(v, "txtNumeroNI"));
        // A form opened from a saved row cannot be saved again.
        assertFalse(edt(() -> ((AbstractButton) campo(v, "btnGrabar")).isEnabled()));
    }
}
