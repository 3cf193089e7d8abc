/*
 * Drives the product list. An empty product is refused, two products are created with prices, and
 * the grid is filtered by sufijo. One product is edited and made inactive, and the active and
 * inactive views are checked. The stored price-list row is read back, and both the product list
 * and the barcode report are printed.
 */
package vista.gui.mantenimiento.listado;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.mantenimiento.Maestros.*;

import TableModel.ListTableModel;
import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.mantenimiento.frmNewProducto;

class frmListProductoTest {

    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private static void nuevo(frmListProducto l, String codigo, String nombre, String familia, String unidad, String precio) {
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewProducto p = ventana(frmNewProducto.class);
        escribir(p, "txtCodigo", codigo);
        escribir(p, "txtNombre", nombre);
        // The short name is the first eight characters, e.g. "TORNILLO" from "TORNILLO 1/4 ..."; a
        // name shorter than eight would make substring throw.
        escribir(p, "txtNombreCorto", nombre.substring(0, 8));
        combo(p, "cmbFamilia", familia);
        combo(p, "cmbUnidad", unidad);
        // Cost and second price are the same for every product made here; only the first price
        // varies.
        escribir(p, "txtCoste", "0.80");
        escribir(p, "txtPrecio1", precio);
        escribir(p, "txtPrecio2", "1.10");
        pulsar((AbstractButton) campo(p, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
    }

    @Test
    void creaFiltraModificaEImprimeProductosYSusCodigosDeBarras() {
        abrir("Listados", "Productos");
        frmListProducto l = marco(frmListProducto.class);
        esperar(() -> filas(l, "tblGrid") > 0);
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewProducto v = ventana(frmNewProducto.class);
        pulsar((AbstractButton) campo(v, "btnGrabar"));
        assertEquals("Ingrese datos en los campos obligatorios (*)...!!!", aviso("OK"));
        pulsar((AbstractButton) campo(v, "btnSalir"));

        nuevo(l, "B" + sufijo, "TORNILLO 1/4 " + sufijo, "ELECTRICIDAD", "UND", "1.50");
        nuevo(l, "C" + sufijo, "TUERCA 1/4 " + sufijo, "ABARROTES", "KG", "12.00");
        esperar(() -> fila(l, "tblGrid", 2, "TUERCA 1/4 " + sufijo) >= 0);
        escribir(l, "txtFiltrar", sufijo);
        // sufijo appears in both codes and names, so the filter keeps exactly the two new
        // products.
        esperar(() -> filas(l, "tblGrid") == 2);
        // The row order is not assumed; the row is found by name in column 2.
        int i = fila(l, "tblGrid", 2, "TORNILLO");
        assertEquals("B" + sufijo, celda(l, "tblGrid", i, 1));
        assertEquals("ELECTRICIDAD", celda(l, "tblGrid", i, 4));
        assertEquals("Activo", celda(l, "tblGrid", i, 7));

        seleccionar(l, "tblGrid", i);
        pulsar((AbstractButton) campo(l, "btnEditar1"));
        frmNewProducto e = ventana(frmNewProducto.class);
        // The 1.50 typed at creation comes back with four decimals.
        assertEquals("1.5000", texto(e, "txtPrecio1"));
        escribir(e, "txtPrecio1", "1.80");
        combo(e, "cmbEstado", "Inactivo");
        pulsar((AbstractButton) campo(e, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        // los activos ya no muestran el producto desactivado; los inactivos si
        esperar(() -> filas(l, "tblGrid") == 1);
        pulsar((AbstractButton) campo(l, "rdbInactivos"));
        // Among the inactive products the same filter leaves just the edited one, at row 0.
        esperar(() -> fila(l, "tblGrid", 2, "TORNILLO 1/4 " + sufijo) == 0 && filas(l, "tblGrid") == 1);

        // Only the price row flagged unidad_inventario is read; ::text keeps the four stored
        // decimals for the string comparisons.
        ListTableModel t = bd("select p.id_producto, lp.precio1::text, lp.precio2::text, lp.id_unidadventa, p.id_estado from almacen.tbl_producto p"
                + " join almacen.tbl_listaprecio lp on lp.id_producto = p.id_producto and lp.unidad_inventario where p.codigo = ?", "B" + sufijo);
        assertEquals("1.8000", t.getValueAt(0, 1));
        assertEquals("1.1000", t.getValueAt(0, 2));
        assertEquals(1, t.getValueAt(0, 3));
        assertEquals(2, t.getValueAt(0, 4));

        pulsar((AbstractButton) campo(l, "jButton8"));
        String r = reporte();
        assertTrue(r.contains("LISTADO DE PRODUCTOS"));
        assertTrue(r.contains("TUERCA 1/4 " + sufijo));
        pulsar((AbstractButton) campo(l, "jButton1"));
        r = reporte();
        assertTrue(r.contains("CODIGOS DE BARRAS"));
        // The barcode report shows the product code between asterisks.
        assertTrue(r.contains("*C" + sufijo + "*"));
    }
}
