/*
 * Drives the quick purchase window opened from the Compras menu. The test creates a supplier, an
 * agent and products through DatosCompras, fills the header, and adds lines from the product list
 * or by code in the grid. It checks how each edit recalculates the line and the totals, and how
 * unit, lot and serial numbers are taken. The second test follows one line through each editable
 * amount column.
 */
package vista.gui.compras;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.compras.DatosCompras.*;

import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import sistema.ModelClass;
import vista.VentanaPrincipal;
import vista.gui.listados.frmListaUnidades;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarProveedores;

class frmNewCompraRapidaTest {

    /**
     * A nine-digit run suffix that keeps this run's documents and names apart from earlier data.
     */
    private final String sufijo = Long.toString(System.nanoTime() % 1000000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private frmNewCompraRapida abrir() {
        VentanaPrincipal principal = ingresar("admin", "admin");
        elegir(principal, "Compras", "Operaciones", "Compra rapida");
        return ventana(frmNewCompraRapida.class);
    }

    /**
     * Adds one product through the list. It then waits until the grid has filasFinal rows and the
     * last row shows unit UND in column 4 and unit id 1 in column 19.
     */
    private static void agregarProducto(frmNewCompraRapida f, JTable grid, String nombre, int filasFinal) {
        pulsar((AbstractButton) campo(f, "btnAgregar"));
        elegirEn(ventana(frmListadoProductos.class), nombre);
        // la unidad y su id llegan de la lista de precios predeterminada
        esperar(() -> filas(grid) == filasFinal && valor(grid, filasFinal - 1, 4).equals("UND")
                && valor(grid, filasFinal - 1, 19).equals("1"));
    }

    @Test
    void registraLineasConProveedorUnidadLoteSeriesYTotales() {
        persona("20" + sufijo, "PROVEEDOR " + sufijo, false);
        String idAgente = persona("4" + sufijo, "AGENTE " + sufijo, false);
        producto("A" + sufijo, "TUBO " + sufijo, "10", "8", false);
        producto("B" + sufijo, "CODO " + sufijo, "3", "2", false);
        producto("S" + sufijo, "BOMBA " + sufijo, "500", "400", true);
        frmNewCompraRapida f = abrir();
        assertEquals("ADMINISTRADOR DEL SISTEMA", texto(f, "txtResponsable"));
        // un documento que no existe abre el listado de proveedores
        escribir(f, "txtDocProveedor", "999" + sufijo);
        tecla(campo(f, "txtDocProveedor"), KeyEvent.VK_ENTER);
        elegirEn(ventana(frmListarProveedores.class), "PROVEEDOR " + sufijo);
        esperar(() -> texto(f, "txtNombre").equals("PROVEEDOR " + sufijo) && texto(f, "txtDocProveedor").equals("20" + sufijo)
                && ((JComboBox<?>) campo(f, "cmbDireccion")).getItemCount() == 1);
        escribir(f, "txtIdVendedor", idAgente);
        tecla(campo(f, "txtIdVendedor"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtResponsable").equals("AGENTE " + sufijo));
        edt(() -> ((AbstractButton) campo(f, "chkPrecioIncluido")).setSelected(true));
        JTable grid = campo(f, "tblGridDetalle");
        agregarProducto(f, grid, "TUBO " + sufijo, 1);
        celda(grid, 0, 6, "11.80");
        celda(grid, 0, 5, "10");
        // With the price including IGV, 11.80 × 10 = 118 in total, and 118 / 1.18 = 100.00 is the
        // line value in column 9.
        assertEquals("100.00", valor(grid, 0, 9));
        assertEquals("118.00", texto(f, "txtTotal"));
        // unidad de compra: doble clic en la unidad
        dobleClic(grid, 0, 4);
        elegirEn(ventana(frmListaUnidades.class), "CJA");
        // Choosing CJA changes the unit id in column 19 to 4. detener is called on the grid before
        // the unit text is read.
        esperar(() -> valor(grid, 0, 19).equals("4"));
        detener(grid);
        assertEquals("CJA", valor(grid, 0, 4));
        // lote: doble clic en el lote
        dobleClic(grid, 0, 2);
        frmNewLoteCompras lote = ventana(frmNewLoteCompras.class);
        escribir(lote, "txtLote", "L-" + sufijo);
        pulsar(boton(lote, "Aceptar"));
        detener(grid);
        esperar(() -> valor(grid, 0, 2).equals("L-" + sufijo));
        // Once the lot is set, column 26 holds a date in dd/MM/yyyy form.
        assertTrue(valor(grid, 0, 26).matches("\\d\\d/\\d\\d/\\d{4}"));
        // linea nueva con "+" y el codigo escrito en la grilla
        celda(grid, 0, 10, "+");
        // Typing + in column 10 appends a line. Typing a code in column 1 of that line then fills
        // its description and unit.
        esperar(() -> filas(grid) == 2);
        celda(grid, 1, 1, "B" + sufijo);
        esperar(() -> valor(grid, 1, 3).equals("CODO " + sufijo + " GENERICA") && valor(grid, 1, 4).equals("UND"));
        // un producto con series pide una serie por unidad
        agregarProducto(f, grid, "BOMBA " + sufijo, 3);
        celda(grid, 2, 6, "5.90");
        // The quantity is set without waiting, because quantity 2 on a product with series opens
        // the series dialog, which has one row per unit.
        celdaSinEsperar(grid, 2, 5, "2");
        frmIngresoSeries series = ventana(frmIngresoSeries.class);
        ModelClass ingreso = campo(series, "ModelIngreso");
        assertEquals(2, edt(ingreso::getRowCount));
        pulsar(boton(series, "Aceptar"));
        // Accepting with no serial numbers is refused with a message that names row 1.
        assertTrue(aviso("OK").contains("fila 1"));
        edt(() -> {
            ingreso.setValueAt("SN1-" + sufijo, 0, 1);
            ingreso.setValueAt("SN2-" + sufijo, 1, 1);
        });
        pulsar(boton(series, "Aceptar"));
        esperar(() -> !series.isShowing());
        assertEquals(2, edt(frmNewCompraRapida.ModelSeries::getRowCount));
        assertEquals("SN2-" + sufijo, edt(() -> frmNewCompraRapida.ModelSeries.getValueAt(1, 1)));
        // quitar la linea del codigo
        edt(() -> grid.changeSelection(1, 1, false, false));
        detener(grid);
        pulsar((AbstractButton) campo(f, "btnQuitar"));
        assertTrue(aviso("Yes").contains("quitar la linea"));
        esperar(() -> filas(grid) == 2);
        // Removing row 1 (CODO) moves the BOMBA line up. The totals are then 118 + 2 × 5.90 =
        // 129.80, with IGV 18 + 1.8 = 19.8.
        assertEquals("S" + sufijo, valor(grid, 1, 1));
        assertEquals("129.80", texto(f, "txtTotal"));
        assertEquals("19.8", texto(f, "txtIgv"));
        // descuento global con Enter
        escribir(f, "txtMontoDscto", "10");
        tecla(campo(f, "txtMontoDscto"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtTotal").equals("141.36"));
    }

    /** Editar el % o el importe del descuento, el valor de venta o el % de IGV de una linea la recalcula. */
    @Test
    void recalculaLaLineaAlEditarDescuentoValorDeVentaOIgv() {
        producto("D" + sufijo, "LLAVE " + sufijo, "10", "8", false);
        frmNewCompraRapida f = abrir();
        edt(() -> ((AbstractButton) campo(f, "chkPrecioIncluido")).setSelected(true));
        JTable grid = campo(f, "tblGridDetalle");
        agregarProducto(f, grid, "LLAVE " + sufijo, 1);
        celda(grid, 0, 6, "11.80");
        celda(grid, 0, 5, "10");
        assertEquals("100.00", valor(grid, 0, 9));
        // A 10 % discount on the 100.00 value is 10.00 in column 8, which leaves 90.00.
        celda(grid, 0, 7, "10");
        assertEquals("10.00", valor(grid, 0, 8));
        assertEquals("90.00", valor(grid, 0, 9));
        // Editing the amount works the other way: 5 of 100 becomes 5.0 %, and the value becomes
        // 95.00.
        celda(grid, 0, 8, "5");
        assertEquals("5.0", valor(grid, 0, 7));
        assertEquals("95.00", valor(grid, 0, 9));
        // Setting column 12 to 50 gives a price of 50 × 1.18 / 10 = 5.90. The discount of 5 is
        // kept, so the value is 45.00.
        celda(grid, 0, 12, "50");
        assertEquals("5.90", valor(grid, 0, 6));
        assertEquals("45.00", valor(grid, 0, 9));
        // An IGV rate of 0 clears the IGV amount, so the 5.90 price counts in full: 59 − 5 =
        // 54.00.
        celda(grid, 0, 17, "0");
        assertEquals("0.00", valor(grid, 0, 14));
        assertEquals("54.00", valor(grid, 0, 9));
    }
}
