package vista.gui.almacen;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.almacen.ApoyoAlmacen.*;

import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmNewConverUnitsTest {

    private final String suf = sufijo();

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Un producto con unidad UND y la CAJA de 12 unidades (coste 24). */
    private String producto() {
        String id = ApoyoAlmacen.producto("GASEOSA CONV " + suf, 60, 4);
        ejecutar("insert into almacen.tbl_listaprecio (id_producto, id_unidadventa, val_unidad, precio1, coste) values (?, 4, 12, 40, 24)", id);
        return id;
    }

    /** Como la abre quien la llama con el producto: {id_producto, producto, id_almacen, id unidad base, stock base}. */
    private static frmNewConverUnits abrir(ArrayList<Object> data) {
        ingresar("admin", "admin");
        Common.LSeries.LSeries("1"); // las series como al arrancar el programa (la cache queda de otras pruebas)
        edt(() -> {
            frmNewConverUnits c = new frmNewConverUnits(null, true, data);
            c.pack();
            java.awt.EventQueue.invokeLater(() -> c.setVisible(true));
        });
        frmNewConverUnits c = ventana(frmNewConverUnits.class);
        esperar(() -> !texto(c, "txtNumeroNI").isEmpty() && !texto(c, "txtNumeroNS").isEmpty());
        return c;
    }

    @Test
    void convierteCajasEnUnidadesConUnaSalidaYUnIngreso() {
        String a = producto();
        frmNewConverUnits c = abrir(new ArrayList<>(Arrays.asList(a, "GASEOSA CONV " + suf, "1", "4", "5")));
        String ni = texto(c, "txtNumeroNI");
        String ns = texto(c, "txtNumeroNS");
        assertEquals("12.0", texto(c, "txtValUnidadBase"));
        assertEquals("1.0", texto(c, "txtValUnidadDestino"));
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
        assertEquals(60.0, stock(a, 1));
    }

    @Test
    void muestraUnaConversionGrabadaSinDejarGrabarla() {
        String a = producto();
        frmNewConverUnits c = abrir(new ArrayList<>(Arrays.asList(a, "GASEOSA CONV " + suf, "1", "4", "5")));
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
        assertEquals("12.0000", texto(v, "txtCanDestino"));
        assertEquals(t.getValueAt(0, 15), texto(v, "txtNumeroNI"));
        assertFalse(edt(() -> ((AbstractButton) campo(v, "btnGrabar")).isEnabled()));
    }
}
