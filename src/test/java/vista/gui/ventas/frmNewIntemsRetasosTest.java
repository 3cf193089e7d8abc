/*
 * Tests the remnant dialog (frmNewIntemsRetasos), which cuts units of a base packaging unit into
 * sale units and writes the resulting rows into `frmNewVentaDirecta.ModelRetazos`, a static model
 * shared with the direct-sale window. `abrir` fills that model with chosen rows before opening, so
 * each test starts from a known state. The tests cover cutting boxes into units with leftover
 * remnants, removing only the chosen line, rejecting a non-numeric quantity, and moving the NI/NS
 * correlatives forward through frmNewCorrelativos. Correlative values are read straight from
 * `tbl_configseries` by `siguiente`.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Vales.*;

import Common.LSeries;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.configuracion.frmNewCorrelativos;

class frmNewIntemsRetasosTest {

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Corta la cantidad de la unidad base elegida en la unidad de venta, generando el retazo. */
    private static void cortar(frmNewIntemsRetasos d, String cantidad) {
        // Writes the quantity on the event thread, then presses calculate, which performs the cut
        // and adds the rows.
        edt(() -> ((JTextField) campo(d, "txtCantidad")).setText(cantidad));
        pulsar((AbstractButton) campo(d, "btnCalcular"));
    }

    /** Doble clic sobre la etiqueta del correlativo y el siguiente numero escrito en frmNewCorrelativos. */
    private static void corregir(frmNewIntemsRetasos d, String etiqueta, int siguiente) {
        // A double click on the correlative label opens frmNewCorrelativos, where the typed value
        // becomes the next number.
        dobleClic((JLabel) campo(d, etiqueta));
        frmNewCorrelativos c = ventana(frmNewCorrelativos.class);
        edt(() -> ((JTextField) campo(c, "txtNumero")).setText(String.valueOf(siguiente)));
        pulsar((AbstractButton) campo(c, "btnAceptar"));
    }

    /** Ingresa y abre el formulario con el item 1 de la venta directa, cuyos retazos son solo los dados. */
    private static frmNewIntemsRetasos abrir(Object[]... retazos) {
        ingresar("admin", "admin");
        edt(() -> {
            // Clears the shared static model and adds only the given rows, so rows left by earlier
            // tests cannot change counts.
            frmNewVentaDirecta.ModelRetazos.removeAllRows();
            Arrays.stream(retazos).forEach(frmNewVentaDirecta.ModelRetazos::addRow);
        });
        // la linea que le pasa la venta directa: producto, lista, precio, unidad, descripcion, item, lista, formulario, -, almacen
        ArrayList<Object> linea = new ArrayList<>(Arrays.asList("0002", "1", "2.50", "1", "GASEOSA 500 ML", "1", "LISTA 1", "1", "", "1"));
        // The dialog is built and shown on the event thread through `invokeLater`, and `ventana`
        // then waits for it to be open.
        SwingUtilities.invokeLater(() -> {
            frmNewIntemsRetasos d = new frmNewIntemsRetasos(null, true, linea);
            d.pack();
            d.setVisible(true);
        });
        return ventana(frmNewIntemsRetasos.class);
    }

    @Test
    void cortaCajasEnUnidadesQuitaActualizaYCorrigeLosCorrelativos() {
        frmNewIntemsRetasos d = abrir();
        edt(() -> {
            ((JComboBox<?>) campo(d, "cmbUnidadBase")).setSelectedItem("CJA");
            ((AbstractButton) campo(d, "chkMetros")).doClick();
        });
        // A CJA box holds 12.0 units, so cutting 5 leaves a remnant of 12 − 5 = 7.00.
        assertEquals("12.0", texto(d, "txtValUnidadBase"));
        cortar(d, "5");
        esperar(() -> filas(d, "tblGrid") == 1);
        assertEquals("CJA", celda(d, "tblGrid", 0, 1));
        assertEquals("UND", celda(d, "tblGrid", 0, 4));
        assertEquals("7.00", celda(d, "tblGrid", 0, 7));
        // 9 mas no caben en el retazo de 7: se abre otra caja que deja 3 y la primera queda retaceada
        cortar(d, "9");
        esperar(() -> filas(d, "tblGrid") == 2);
        // A second box is opened for the 9 units, 12 − 9 = 3.00 remains, and column 8 of the first
        // row becomes "true".
        assertEquals("3.00", celda(d, "tblGrid", 1, 7));
        assertEquals("true", celda(d, "tblGrid", 0, 8));
        Object[] r = edt(() -> frmNewVentaDirecta.ModelRetazos.getDataVector().stream()
                .filter(v -> "9".equals(v.get(6))).findFirst().get().toArray());
        assertEquals("NI01", r[10]);
        assertEquals("NS01", r[13]);
        assertEquals("0002", r[23]);

        seleccionar(d, "tblGrid", 0);
        pulsar((AbstractButton) campo(d, "jButton2"));
        aviso("Yes");
        esperar(() -> filas(d, "tblGrid") == 1);
        // After the row for 5 is removed and everything is recalculated with `btnCalcular1`, the
        // cut of 9 is still there and the cut of 5 does not come back.
        assertEquals(-1, fila(d, "tblGrid", 6, "5"));
        pulsar((AbstractButton) campo(d, "btnCalcular1"));
        esperar(() -> fila(d, "tblGrid", 6, "9") >= 0);
        assertEquals(-1, fila(d, "tblGrid", 6, "5"));

        // se saltan dos numeros hacia adelante (nunca se repite uno ya usado)
        int ni = siguiente(28, "NI01") + 2;
        corregir(d, "jLabel8", ni);
        esperar(() -> texto(d, "txtNumeroNI").equals(String.format("%07d", ni)));
        int ns = siguiente(29, "NS01") + 2;
        corregir(d, "jLabel15", ns);
        esperar(() -> texto(d, "txtNumeroNS").equals(String.format("%07d", ns)));
        assertEquals(ni, siguiente(28, "NI01"));
    }

    @Test
    void quitarBorraDeLaVentaLaLineaElegidaYNoLaDeOtroItem() {
        // A 26-column row of the same product for item "2" (column 24) must still be there after
        // removing the line of item 1.
        Object[] otroItem = new Object[26];
        otroItem[23] = "0002";
        otroItem[24] = "2";
        frmNewIntemsRetasos d = abrir(otroItem);
        cortar(d, "5");
        esperar(() -> filas(d, "tblGrid") == 1);
        seleccionar(d, "tblGrid", 0);
        pulsar((AbstractButton) campo(d, "jButton2"));
        aviso("Yes");
        esperar(() -> filas(d, "tblGrid") == 0);
        assertEquals(1L, (long) edt(() -> frmNewVentaDirecta.ModelRetazos.getDataVector().stream().filter(v -> "2".equals(v.get(24))).count()));
        assertEquals(0L, (long) edt(() -> frmNewVentaDirecta.ModelRetazos.getDataVector().stream().filter(v -> "5".equals(v.get(6))).count()));
    }

    @Test
    void agregarNoDejaEnLaVentaLasFilasVaciasDelCalculo() {
        frmNewIntemsRetasos d = abrir();
        // One cut of 5 must add exactly one model row, with no blank rows from the calculation.
        cortar(d, "5");
        esperar(() -> filas(d, "tblGrid") == 1);
        assertEquals(1, (int) edt(frmNewVentaDirecta.ModelRetazos::getRowCount));
    }

    @Test
    void agregarSinCantidadNumericaAvisaYNoAgregaNada() {
        frmNewIntemsRetasos d = abrir();
        cortar(d, "x");
        assertEquals("Ingrese la cantidad", aviso("OK"));
        // Toggling `chkMetros` before the empty entry checks that both modes reject a missing
        // quantity.
        edt(() -> ((AbstractButton) campo(d, "chkMetros")).doClick());
        cortar(d, "");
        assertEquals("Ingrese la cantidad", aviso("OK"));
        assertEquals(0, (int) edt(frmNewVentaDirecta.ModelRetazos::getRowCount));
    }

    @Test
    void elegirOtraSerieDeIngresoTomaSuNumero() {
        // Adds an extra NI02 series with correlativo 41 and reloads the cached series through
        // `LSeries`, so choosing NI02 should show 42 padded to seven digits.
        grabar("insert into public.tbl_configseries (id_empresa, id_sucursal, id_tranzaccion, id_comprobante, serie, correlativo) values (1, 1, '20', 28, 'NI02', 41)");
        try {
            edt(() -> LSeries.LSeries("1"));
            frmNewIntemsRetasos d = abrir();
            edt(() -> ((JComboBox<?>) campo(d, "cmbSerieNI")).setSelectedItem("NI02"));
            assertEquals("0000042", texto(d, "txtNumeroNI"));
        } finally {
            // Deletes the NI02 row and reloads the cache even if an assertion fails, so other
            // tests never see the extra series.
            grabar("delete from public.tbl_configseries where id_comprobante = 28 and serie = 'NI02'");
            edt(() -> LSeries.LSeries("1"));
        }
    }

    private static int siguiente(int comprobante, String serie) {
        // Branch 1 is fixed, so that the result is the single row for that series.
        return (Integer) bd("select correlativo + 1 from public.tbl_configseries where id_comprobante = ? and serie = ? and id_sucursal = 1",
                comprobante, serie).getValueAt(0, 0);
    }
}
