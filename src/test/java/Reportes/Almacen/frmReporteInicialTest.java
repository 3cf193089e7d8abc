/*
 * Runs the opening-inventory report end to end and checks what it shows. The test inserts two
 * products, a warehouse, and an opening inventory with one line per product. It then logs in and
 * opens the report from the menu. It checks the grid, the print preview, the single-product filter
 * and the negatives filter. Every name carries the sufijo value, so rows from earlier runs do not
 * match.
 */
package Reportes.Almacen;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.almacen.ApoyoAlmacen.*;

import Components.Ireport.JasperView;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.VentanaPrincipal;

class frmReporteInicialTest {

    private final String suf = sufijo();

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void muestraElInventarioInicialValorizadoDeUnAlmacenYLoImprime() {
        String a = producto("ACEITE RI " + suf, 0, 10);
        String b = producto("ARROZ RI " + suf, 0, 4);
        Object alm = valor("insert into almacen.tbl_almacen (descripcion, id_empresa, id_sucursal) values (?, 1, 1) returning id_almacen",
                "ALMACEN RI " + suf);
        // The inventory number is the last seven characters of the suffix, so each run gets its
        // own number within the same series.
        Object inv = valor("insert into almacen.tbl_inventario (descripcion, id_almacen, id_comprobante, serie, numero)"
                + " values ('INICIAL', ?, 31, 'IA01', ?) returning id_inventario", alm, suf.substring(suf.length() - 7));
        // Both lines are opening stock, and importe is cantidad times costo_promedio: 12 × 5 = 60
        // and 10 × 2 = 20. Columns 3 to 5 show these values with two decimals.
        ejecutar("insert into almacen.tbl_detinventario (id_inventario, item, id_producto, id_unimed, cantidad, costo_promedio, importe,"
                + " inv_inicial) values (?, 1, ?, 1, 12, 5, 60, true), (?, 2, ?, 1, 10, 2, 20, true)", inv, a, inv, b);
        VentanaPrincipal principal = ingresar("admin", "admin");
        elegir(principal, "Almacen", "Reportes", "Inventario inicial");
        frmReporteInicial f = interno(principal, frmReporteInicial.class);
        edt(() -> ((JComboBox<?>) campo(f, "cmbAlmacen")).setSelectedItem("ALMACEN RI " + suf));
        pulsar(boton(f, "Consultar"));
        esperar(() -> filas(f, "tblGrid") == 2);
        assertEquals(a, celda(f, "tblGrid", 0, 0));
        assertEquals("ACEITE RI " + suf, celda(f, "tblGrid", 0, 1));
        assertEquals("12.00", celda(f, "tblGrid", 0, 3));
        assertEquals("5.00", celda(f, "tblGrid", 0, 4));
        assertEquals("60.00", celda(f, "tblGrid", 0, 5));
        pulsar(boton(f, "Imprimir"));
        assertEquals("Vista previa", edt(ventana(JasperView.class)::getTitle));
        // un solo producto: el elegido en la busqueda
        pulsar((AbstractButton) campo(f, "rdbTodosProductos"));
        pulsar((AbstractButton) campo(f, "rdbPorproducto"));
        escribir(f, "txtProducto", "ARROZ RI " + suf);
        esperar(() -> filas(f, "tblGridProducto") == 1);
        // Down arrow moves from the search field into the result table, and Enter there takes that
        // product as the filter. The wait in between makes sure the table is on screen before the
        // key reaches it.
        tecla(campo(f, "txtProducto"), KeyEvent.VK_DOWN);
        esperar(() -> ((javax.swing.JTable) campo(f, "tblGridProducto")).isShowing());
        tecla(campo(f, "tblGridProducto"), KeyEvent.VK_ENTER);
        pulsar(boton(f, "Consultar"));
        esperar(() -> filas(f, "tblGrid") == 1 && celda(f, "tblGrid", 0, 0).equals(b));
        // solo los negativos: ninguno en este almacen
        edt(() -> ((AbstractButton) campo(f, "chkNegativos")).setSelected(true));
        pulsar(boton(f, "Consultar"));
        // Both quantities, 12 and 10, are positive, so the negatives filter must leave the grid
        // empty.
        esperar(() -> filas(f, "tblGrid") == 0);
    }
}
