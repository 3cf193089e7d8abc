/*
 * Tests the series configuration form. One test fills it from the menu, shows that saving without
 * a template is refused, picks a .jasper file through the file chooser, and checks the row in
 * tbl_configseries and v_configseries. The other seeds a series and edits it through the dialog.
 * Each test first inserts its own voucher type through comprobante(), so every series it creates
 * is keyed to a fresh id_comprobante that its queries filter on.
 */
package vista.gui.mantenimiento;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.mantenimiento.Maestros.*;

import TableModel.ListTableModel;
import java.io.File;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmNewConfigSeriesTest {

    /**
     * nanoTime modulo 100000000, unpadded; it makes the voucher description unique, so the combo
     * can select it by text.
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Un tipo de comprobante propio de la prueba, para que sus series no choquen con otras. */
    private Object comprobante() {
        // The new id is the current maximum plus one (for example, a maximum of 12 gives 13),
        // returned by the insert; the suffixed description becomes the combo item the tests
        // select.
        return insertar("insert into public.tbl_comprobante (id_comprobante, descripcion, descripcion_corta)"
                + " select max(id_comprobante) + 1, ?, 'PRB' from public.tbl_comprobante returning id_comprobante", "PRUEBA " + sufijo);
    }

    @Test
    void configuraUnaSerieConSuPlantillaEImpresora() {
        Object idComp = comprobante();
        abrir("Registros", "Configuracion de series");
        frmNewConfigSeries f = ventana(frmNewConfigSeries.class);
        esperar(() -> campo(f, "cboEstado") != null);
        // The company combo is expected to start on this company when the form opens from the
        // menu.
        assertEquals("COMERCIAL SECURITY S.A.C.", edt(() -> ((javax.swing.JComboBox<?>) campo(f, "cmdEmpresa")).getSelectedItem()));
        combo(f, "cmdTransaccion", "Documentos de venta");
        combo(f, "cmbComprobante", "PRUEBA " + sufijo);
        escribir(f, "txtSerie", "F001");
        escribir(f, "txtNumero", "0000120");
        escribir(f, "txtNumeroIni", "0000001");
        escribir(f, "txtNumeroFin", "0005000");
        escribir(f, "txtImpresora", "EPSON-CAJA1");
        escribir(f, "txtSerieImpresora", "FFCF" + sufijo);
        // sin plantilla no graba
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Ingrese datos en los campos obligatorios (*)...!!!", aviso("OK"));
        // LblError5 marks the template field; together with the empty query below, it shows that
        // nothing was saved.
        assertEquals("*", edt(() -> ((JLabel) campo(f, "LblError5")).getText()));
        assertEquals(0, bd("select * from public.tbl_configseries where id_comprobante = ?", idComp).getRowCount());

        // jButton1 opens a file chooser inside a dialog. The loop scans each showing JDialog for
        // one that holds a JFileChooser, and the AtomicReference carries it out of the lambda.
        pulsar((AbstractButton) campo(f, "jButton1"));
        java.util.concurrent.atomic.AtomicReference<JFileChooser> r = new java.util.concurrent.atomic.AtomicReference<>();
        esperar(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w.isShowing() && w instanceof javax.swing.JDialog && !todos((javax.swing.JDialog) w, JFileChooser.class, x -> true).isEmpty()) {
                    r.set(todos((javax.swing.JDialog) w, JFileChooser.class, x -> true).get(0));
                }
            }
            return r.get() != null;
        });
        JFileChooser fc = r.get();
        // The relative path is resolved against the working directory; its absolute path is what
        // the form must show and save.
        File plantilla = new File("plantillas/Mantenimientos/Almacen.jasper").getAbsoluteFile();
        edt(() -> {
            fc.setSelectedFile(plantilla);
            // approveSelection confirms the chooser as a user would; the wait below checks that
            // the path reached txtPlantilla.
            fc.approveSelection();
        });
        esperar(() -> texto(f, "txtPlantilla").equals(plantilla.getPath()));
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        // A successful save clears the form.
        assertEquals("", texto(f, "txtSerie"));

        ListTableModel t = bd("select serie, correlativo, numero_ini, numero_fin, plantilla, impresora, serie_impresora, id_tranzaccion,"
                + " id_empresa, id_sucursal, id_estado from public.tbl_configseries where id_comprobante = ?", idComp);
        assertEquals(1, t.getRowCount());
        assertEquals("F001", t.getValueAt(0, 0));
        // Zero-padded text fields are stored as integers: "0000120" as 120, "0000001" as 1 and
        // "0005000" as 5000. "Documentos de venta" is expected as id_tranzaccion "20".
        assertEquals(120, t.getValueAt(0, 1));
        assertEquals(1, t.getValueAt(0, 2));
        assertEquals(5000, t.getValueAt(0, 3));
        assertEquals(plantilla.getPath(), t.getValueAt(0, 4));
        assertEquals("EPSON-CAJA1", t.getValueAt(0, 5));
        assertEquals("FFCF" + sufijo, t.getValueAt(0, 6));
        assertEquals("20", t.getValueAt(0, 7));
        assertEquals(1, t.getValueAt(0, 8));
        assertEquals(1, t.getValueAt(0, 9));
        // la plantilla es la que leen las demas ventanas de la serie (V_CONFIGSERIES [4])
        assertEquals(plantilla.getPath(), bd("select * from public.v_configseries where id_comprobante = ?", idComp).getValueAt(0, 4));
    }

    @Test
    void modificaLaConfiguracionDeUnaSerie() {
        Object idComp = comprobante();
        Object id = insertar("insert into public.tbl_configseries (id_empresa, id_sucursal, id_tranzaccion, id_comprobante, serie, correlativo,"
                + " impresora, plantilla, serie_impresora) values (1, 1, '01', ?, 'B002', 50, 'HP-01', 'plantillas/x.jasper', 'S1')"
                + " returning id_configseries", idComp);
        // la fila que le pasaria su listado
        java.util.ArrayList<Object> data = fila("select id_configseries, serie, lpad(correlativo::text, 7, '0'), numero_ini, numero_fin, plantilla,"
                + " impresora, serie_impresora, id_comprobante, id_tranzaccion, id_empresa, id_sucursal, id_estado"
                + " from public.tbl_configseries where id_configseries = ?", id);
        ingresar("admin", "admin");
        // data pads correlativo with lpad, so 50 arrives as "0000050"; the dialog is built on the
        // event thread and shown without blocking the test.
        frmNewConfigSeries f = mostrarDialogo(edt(() -> new frmNewConfigSeries(null, true, 2, data)));
        esperar(() -> campo(f, "cboEstado") != null);
        // The combo must select the seeded voucher type from its id.
        assertEquals("PRUEBA " + sufijo, edt(() -> ((javax.swing.JComboBox<?>) campo(f, "cmbComprobante")).getSelectedItem()));
        escribir(f, "txtImpresora", "EPSON-CAJA2");
        escribir(f, "txtNumero", "0000075");
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        esperar(() -> !f.isShowing());
        ListTableModel t = bd("select impresora, correlativo, serie, id_tranzaccion from public.tbl_configseries where id_configseries = ?", id);
        assertEquals("EPSON-CAJA2", t.getValueAt(0, 0));
        // "0000075" is stored as 75; serie and transaction keep their seeded values, since they
        // were not edited.
        assertEquals(75, t.getValueAt(0, 1));
        assertEquals("B002", t.getValueAt(0, 2));
        assertEquals("01", t.getValueAt(0, 3));
    }
}
