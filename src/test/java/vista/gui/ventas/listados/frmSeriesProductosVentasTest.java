/*
 * Tests the dialog (frmSeriesProductosVentas) that chooses engine/chassis serial numbers for a
 * sale line. The chosen serials go into `frmNewFacturaciondirecta.ModelSeries`, a static model
 * that `dialogo` empties first. `ingreso` inserts an entry note with serials for product 0002 in
 * warehouse 1, which makes them available for the search. The tests cover adding serials up to the
 * required count, refusing duplicates, removing one with Delete without touching another product's
 * row, searching by chassis, and hiding serials that already left through an exit note.
 */
package vista.gui.ventas.listados;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.listados.Listas.*;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.ventas.frmNewFacturaciondirecta;

class frmSeriesProductosVentasTest {

    private final String s = sufijo();

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Una nota de ingreso activa con las series (motor, chasis) de la gaseosa (UND) en el almacen 1. */
    private void ingreso(String... series) {
        // One NI movement per call, numbered "S" plus the suffix; each serial gets the chassis
        // "CH" plus its own value and an `indice` taken from its position.
        long id = (Long) grabar("insert into almacen.tbl_movimiento (tipo, id_empresa, id_sucursal, id_comprobante, serie, numero,"
                + " id_tranzaccion, id_almacen) values ('NI', 1, 1, 28, 'NI01', ?, '02', 1) returning id_movimiento", "S" + s);
        for (int i = 0; i < series.length; i++) {
            grabar("insert into almacen.tbl_seriemovimiento (id_movimiento, indice, nro_serie, nro_chasis, id_producto, id_unidad,"
                    + " id_almacen) values (?, ?, ?, ?, '0002', 1, 1)", id, i, series[i], "CH" + series[i]);
        }
    }

    /** El dialogo de series de la linea 1 de una venta que pide 2 series de la gaseosa. */
    private frmSeriesProductosVentas dialogo() {
        ingresar("admin", "admin");
        edt(() -> frmNewFacturaciondirecta.ModelSeries.setRowCount(0));
        // The line asks for "2" serials (index 5), which sets the limit that `btnAgregar`
        // enforces.
        ArrayList<Object> linea = new ArrayList<>(Arrays.asList("0002", "GASEOSA 500 ML", 1, 1, 1, "2", 1));
        SwingUtilities.invokeLater(() -> {
            frmSeriesProductosVentas f = new frmSeriesProductosVentas(null, true, linea);
            f.pack();
            f.setVisible(true);
        });
        frmSeriesProductosVentas f = ventana(frmSeriesProductosVentas.class);
        // Waits for the grid's first load, the number of available serials in the view, so that
        // typing the search afterwards is not overwritten by that load.
        long n = (Long) uno("select count(*) from almacen.v_serie_producto where id_producto = '0002' and id_almacen = 1"
                + " and id_unidadventa = 1");
        esperar(() -> filas(f, "tblGridSeries") == n);
        return f;
    }

    private static int elegidas() {
        return edt(() -> frmNewFacturaciondirecta.ModelSeries.getRowCount());
    }

    @Test
    void agregaLasSeriesDisponiblesHastaLoRequeridoYQuitaUna() {
        ingreso("MOT" + s + "A", "MOT" + s + "B", "MOT" + s + "C");
        frmSeriesProductosVentas f = dialogo();
        escribir(f, "txtNroSerie", "MOT" + s);
        tecla(campo(f, "txtNroSerie"), KeyEvent.VK_ENTER);
        esperar(() -> filas(f, "tblGridSeries") == 3);
        assertEquals("MOT" + s + "A", celda(f, "tblGridSeries", 0, 1));
        assertEquals("CHMOT" + s + "A", celda(f, "tblGridSeries", 0, 2));

        clic(f, "tblGridSeries", 0, 1, 1);
        pulsar((AbstractButton) campo(f, "btnAgregar"));
        esperar(() -> elegidas() == 1);
        // The test expects "18" in column 3 of the chosen row.
        assertEquals("18", edt(() -> frmNewFacturaciondirecta.ModelSeries.getValueAt(0, 3)));
        assertEquals("MOT" + s + "A", celda(f, "tblGridSeries_Select", 0, 1));

        // la misma serie otra vez no
        clic(f, "tblGridSeries", 0, 1, 1);
        pulsar((AbstractButton) campo(f, "btnAgregar"));
        assertEquals("El registro seleccionado ya esta en la lista", aviso("OK"));
        assertEquals(1, elegidas());

        clic(f, "tblGridSeries", 1, 1, 1);
        pulsar((AbstractButton) campo(f, "btnAgregar"));
        esperar(() -> elegidas() == 2);
        // `txtIngresados` counts the chosen serials as a decimal, "2.0" for two.
        assertEquals("2.0", texto(f, "txtIngresados"));

        // ya estan las dos requeridas
        clic(f, "tblGridSeries", 2, 1, 1);
        pulsar((AbstractButton) campo(f, "btnAgregar"));
        assertEquals("Las series requeridas se han ingresados en su totalidad", aviso("OK"));
        assertEquals(2, elegidas());

        // quitar la primera con Supr
        clic(f, "tblGridSeries_Select", 0, 1, 1);
        tecla(campo(f, "tblGridSeries_Select"), KeyEvent.VK_DELETE);
        aviso("Yes");
        esperar(() -> elegidas() == 1);
        // Deleting the first chosen serial (A) leaves B as the only model row, and the count drops
        // to 1.0.
        assertEquals("MOT" + s + "B", edt(() -> frmNewFacturaciondirecta.ModelSeries.getValueAt(0, 1)));
        assertEquals("1.0", texto(f, "txtIngresados"));
    }

    /** Con una serie de otro producto antes en la venta, quitar la elegida quita esa y no la del otro producto. */
    @Test
    void quitaLaSerieElegidaYNoLaDeOtroProducto() {
        ingreso("MOT" + s + "P");
        frmSeriesProductosVentas f = dialogo();
        // Puts another product's serial at model index 0 before choosing one, so the chosen serial
        // ends up at model index 1 and row 0 of the chosen grid does not line up with row 0 of the
        // model.
        edt(() -> frmNewFacturaciondirecta.ModelSeries.addRow(new Object[]{"0", "OTRO" + s, "CHOTRO" + s, "18", "0003", 1, 1, 1, 2}));
        escribir(f, "txtNroSerie", "MOT" + s);
        tecla(campo(f, "txtNroSerie"), KeyEvent.VK_ENTER);
        esperar(() -> filas(f, "tblGridSeries") == 1);
        clic(f, "tblGridSeries", 0, 1, 1);
        pulsar((AbstractButton) campo(f, "btnAgregar"));
        esperar(() -> elegidas() == 2);
        clic(f, "tblGridSeries_Select", 0, 1, 1);
        tecla(campo(f, "tblGridSeries_Select"), KeyEvent.VK_DELETE);
        aviso("Yes");
        esperar(() -> elegidas() == 1);
        // Only the other product's row is left, which shows that the delete removed the model row
        // matching the selected one.
        assertEquals("OTRO" + s, edt(() -> frmNewFacturaciondirecta.ModelSeries.getValueAt(0, 1)));
    }

    @Test
    void filtraPorChasisYNoMuestraLasQueYaSalieron() {
        ingreso("MOT" + s + "X", "MOT" + s + "Y");
        // An NS exit movement of serial X marks it as gone, so only Y should match the chassis
        // search.
        long ns = (Long) grabar("insert into almacen.tbl_movimiento (tipo, id_empresa, id_sucursal, id_comprobante, serie, numero,"
                + " id_tranzaccion, id_almacen) values ('NS', 1, 1, 29, 'NS01', ?, '21', 1) returning id_movimiento", "S" + s);
        grabar("insert into almacen.tbl_seriemovimiento (id_movimiento, nro_serie, nro_chasis, id_producto, id_unidad, id_almacen)"
                + " values (?, ?, ?, '0002', 1, 1)", ns, "MOT" + s + "X", "CHMOT" + s + "X");
        frmSeriesProductosVentas f = dialogo();
        edt(() -> {
            ((javax.swing.JRadioButton) campo(f, "chkSerie")).setSelected(false);
            ((javax.swing.JRadioButton) campo(f, "chkChasis")).setSelected(true);
        });
        escribir(f, "txtNroSerie", "CHMOT" + s);
        tecla(campo(f, "txtNroSerie"), KeyEvent.VK_ENTER);
        esperar(() -> filas(f, "tblGridSeries") == 1);
        assertEquals("CHMOT" + s + "Y", celda(f, "tblGridSeries", 0, 2));
    }
}
