/*
 * GUI tests for the voucher-range form, which saves one voucher per number in a range, all with
 * the same client, authorizer, concept and lines. llenar walks the form from the menu and presses
 * save, and leaves the outcome message to each test. One test saves a range of three and checks
 * each row. Another checks that a range overlapping an existing voucher is refused. The third
 * loads a seeded voucher through the form's constructor and checks its lines.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Vales.*;

import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmIngValesVariosTest {

    private final String sufijo = String.format("%09d", System.nanoTime() % 1000000000L);
    /**
     * For a non-negative clock value, the range start lies between 1000000 and 8999999, so desde +
     * 2 still fits the seven digits that the expected messages format with %07d.
     */
    private final int desde = 1000000 + (int) (System.nanoTime() % 8000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Desde el menu: el rango de vales con cliente, autorizado, serie, desde..hasta, concepto y una linea; Grabar. */
    private frmIngValesVarios llenar(String doc, int autoriza, int hasta, String cantidad, String total) {
        elegir(ingresar("admin", "admin"), "Ventas", "Vales", "Rango de vales");
        frmIngValesVarios v = ventana(frmIngValesVarios.class);
        esperar(() -> ((JComboBox<?>) campo(v, "cmbMoneda")).getItemCount() > 0);
        escribir(v, "txtDoccliente", doc);
        tecla(campo(v, "txtDoccliente"), KeyEvent.VK_ENTER);
        // The awaited names are fixed as FLOTA and JEFE plus the suffix, so callers must seed the
        // client and the authorizer under exactly those names.
        esperar(() -> texto(v, "txtNombre").equals("FLOTA " + sufijo));
        escribir(v, "txtIdAutoriz", String.valueOf(autoriza));
        tecla(campo(v, "txtIdAutoriz"), KeyEvent.VK_ENTER);
        esperar(() -> texto(v, "txtNombAutoriz").equals("JEFE " + sufijo));
        escribir(v, "txtSerie", "001");
        escribir(v, "txtDesde", String.valueOf(desde));
        escribir(v, "txtHasta", String.valueOf(hasta));
        escribir(v, "txtConcepto", "GASOLINA " + sufijo);
        tecla(campo(v, "txtConcepto"), KeyEvent.VK_ENTER);
        esperar(() -> filas(v, "tblGridDetalle") == 1);
        // Every range uses product 0002 at 2.50, so the total passed in must be quantity × 2.50.
        editar(v, "tblGridDetalle", 0, 1, "0002");
        esperar(() -> !celda(v, "tblGridDetalle", 0, 6).equals("0.0"));
        editar(v, "tblGridDetalle", 0, 4, cantidad);
        esperar(() -> texto(v, "txtImporteTotal").equals(total));
        pulsar((AbstractButton) campo(v, "btnGrabar"));
        return v;
    }

    @Test
    void grabaLosValesDelRangoConLasMismasLineas() {
        int c = cliente("20" + sufijo, "FLOTA " + sufijo);
        int a = cliente("10" + sufijo, "JEFE " + sufijo);
        // desde to desde + 2 covers three vouchers, and 504 × 2.50 = 1,260.00 is shown with a
        // thousands separator.
        llenar("20" + sufijo, a, desde + 2, "504", "1,260.00");
        assertEquals("Ok Se registraron 3 vales del " + String.format("%07d", desde) + " al " + String.format("%07d", desde + 2),
                aviso("OK"));
        // One row per saved voucher, with its single 0002 line counted.
        ListTableModel t = bd("select nro_vale, imp_vale, concepto, id_vendedor, (select count(*) from ventas.tbl_detvalesconsumo d"
                + " where d.id_vale = v.id_vale and d.id_producto = '0002') from ventas.tbl_valesconsumo v where id_cliente = ? order by nro_vale", c);
        assertEquals(3, t.getRowCount());
        // Numbers must run in sequence from desde, each with the full 1260.00 and the same
        // authorizer.
        for (int i = 0; i < 3; i++) {
            assertEquals(String.format("%07d", desde + i), t.getValueAt(i, 0));
            assertEquals(0, new BigDecimal("1260.00").compareTo((BigDecimal) t.getValueAt(i, 1)));
            assertEquals(a, t.getValueAt(i, 3));
            assertEquals(1L, t.getValueAt(i, 4));
        }
    }

    @Test
    void unRangoConUnValeYaRegistradoSeRechaza() {
        int c = cliente("20" + sufijo, "FLOTA " + sufijo);
        int a = cliente("10" + sufijo, "JEFE " + sufijo);
        // Pre-registers desde + 1, the last number of the range desde..desde + 1 that is saved
        // next.
        vale(c, String.format("%07d", desde + 1), "2024-01-10 10:00:00", new Object[]{"0003", 1, "4.20"});
        // 3 × 2.50 = 7.50.
        llenar("20" + sufijo, a, desde + 1, "3", "7.50");
        assertEquals("El vale 001-" + String.format("%07d", desde + 1) + " ya esta registrado", aviso("OK"));
        // Only the pre-registered voucher remains, so no part of the range was saved.
        assertEquals(1, bd("select 1 from ventas.tbl_valesconsumo where id_cliente = ?", c).getRowCount());
    }

    @Test
    void cargaUnValeParaModificarloConSusLineas() {
        int c = cliente("20" + sufijo, "FLOTA " + sufijo);
        int id = vale(c, String.format("%07d", desde), "2024-02-01 10:00:00", new Object[]{"0003", 2, "4.20"}, new Object[]{"0002", 5, "2.50"});
        // Copies every column of the view row, in view order, into the data list that the form's
        // constructor receives.
        ListTableModel t = bd("select * from ventas.v_valesconsumo where id_vale = ?", id);
        java.util.ArrayList<Object> data = new java.util.ArrayList<>();
        for (int i = 0; i < t.getColumnCount(); i++) {
            data.add(t.getValueAt(0, i));
        }
        // Logs in before the form is built outside the menu.
        ingresar("admin", "admin");
        // The form is created and shown on the event thread, then found by class on the test
        // thread.
        javax.swing.SwingUtilities.invokeLater(() -> {
            frmIngValesVarios v = new frmIngValesVarios(null, true, data);
            v.pack();
            v.setVisible(true);
        });
        frmIngValesVarios v = ventana(frmIngValesVarios.class);
        esperar(() -> filas(v, "tblGridDetalle") == 2);
        assertEquals("FLOTA " + sufijo, texto(v, "txtNombre"));
        // Lines appear in the order they were seeded: 0003 first, then 0002 at 5 × 2.50 = 12.50.
        assertEquals("0003", celda(v, "tblGridDetalle", 0, 1));
        assertEquals("AZUCAR RUBIA", celda(v, "tblGridDetalle", 0, 2));
        assertEquals("5.00", celda(v, "tblGridDetalle", 1, 4));
        assertEquals("12.50", celda(v, "tblGridDetalle", 1, 8));
    }
}
