/*
 * Tests the sales ledger screen against real rows in the database. ventas inserts two customers
 * and four sales documents in one transaction, and consultar opens the screen from the menu and
 * queries the test day. Each test then checks one of three things: the grid and totals, the sale
 * detail window, or the Excel, report and electronic-book outputs. Every document number starts
 * with the run's s value, so the tests can pick out their own rows in a month shared with other
 * data.
 */
package vista.gui.Contabilidad.LibrosAuxiliares;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import Components.ComboBox.ComboBoxModel;
import Components.Ireport.JasperView;
import com.toedter.calendar.JDateChooser;
import database.DataSet;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.ventas.frmDetVenta;

class frmLibroVentasTest {

    /**
     * The last eight digits of System.nanoTime. It is the prefix of every document number and the
     * document of both persons.
     */
    private final String s = Long.toString(System.nanoTime() % 100000000L);
    /** Un dia propio de la prueba, aun sin ventas y no el 1 o 2 de su mes (la otra boleta), en uno de los dos ejercicios anteriores. */
    private final LocalDate dia = LocalDate.parse(DataSet.Listar("select d::date::text from generate_series(make_date(?, 1, 3),"
            + " make_date(?, 12, 28), interval '1 day') d where extract(day from d) > 2 and not exists (select 1 from"
            + " ventas.tbl_facturacion f where f.fecha_venta::date = d::date) order by random() limit 1",
            LocalDate.now().getYear() - 2, LocalDate.now().getYear() - 1).getValueAt(0, 0).toString());

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Una factura gravada con dos lineas (cliente con RUC), una boleta exonerada (DNI), una nota de credito de la factura; otra boleta. */
    private void ventas() {
        // All inserts share one connection inside one transaction, so each returned id can feed
        // the next insert. The lambda's null result is not used.
        DataSet.Transaccion(con -> {
            Object ruc = DataSet.Ejecutar(con, "insert into public.tbl_persona (id_tipodocumento, doc_persona, nombre_razon, tipo_persona)"
                    + " values ('6', ?, ?, false) returning id_persona", "20" + s, "EMPRESA LV " + s);
            Object dni = DataSet.Ejecutar(con, "insert into public.tbl_persona (id_tipodocumento, doc_persona, nombre_razon)"
                    + " values ('1', ?, ?) returning id_persona", s, "PERSONA LV " + s);
            // The invoice totals follow valor plus igv: 100 + 18 = 118. Its two detail lines of 59
            // add up to the same 118.
            Object fac = doc(con, 1, "F8V1", "1", ruc, 1, 100, 18, 118, null);
            for (int i = 1; i <= 2; i++) {
                DataSet.Ejecutar(con, "insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion,"
                        + " cantidad, precio, imp_total) values (?, 1, ?, '0002', 'GASEOSA 500 ML', 1, 59, 59)", fac, i);
            }
            doc(con, 2, "B8V1", "2", dni, 2, 50, 0, 50, null);
            // doc stores nota_credito true only for comprobante 3, and this note points at the
            // invoice through ref. Its 10 + 1.8 = 11.8 shows up negated in the ledger.
            doc(con, 3, "FC8V", "3", ruc, 1, 10, 1.8, 11.8, fac);
            // otra boleta del mismo mes, otro dia
            Object b = doc(con, 2, "B8V1", "4", dni, 1, 10, 1.8, 11.8, null);
            // Moves the fourth document to day 1 of the same month. Since dia is never before day
            // 3, the one-day query leaves this document out and only the monthly query finds it.
            DataSet.Ejecutar(con, "update ventas.tbl_facturacion set fecha_venta = ? where id_facturacion = ?",
                    java.sql.Timestamp.valueOf(dia.withDayOfMonth(dia.getDayOfMonth() == 1 ? 2 : 1).atTime(11, 0)), b);
            return null;
        });
    }

    /**
     * Inserts one sales document at 11:00 on dia, numbered s + n, and returns its id_facturacion.
     */
    private Object doc(Connection con, int comprobante, String serie, String n, Object cli, int operacion, double valor, double igv,
            double total, Object ref) throws SQLException {
        return DataSet.Ejecutar(con, "insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie, numero, fecha_venta,"
                + " id_cliente, id_operacion, valor_venta, imp_igv, imp_total, nota_credito, id_facturacionref)"
                + " values (1, 1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) returning id_facturacion", comprobante, serie, s + n,
                java.sql.Timestamp.valueOf(dia.atTime(11, 0)), cli, operacion, valor, igv, total, comprobante == 3, ref);
    }

    /** Desde el inicio: el libro de ventas desde el menu de contabilidad, consultado por el rango del dia de la prueba. */
    private frmLibroVentas consultar() {
        ventas();
        elegir(ingresar("admin", "admin"), "Contabilidad", "Libros", "Libro de ventas");
        // Takes the ledger window from the main tabbed pane; the predicate accepts any instance.
        frmLibroVentas f = uno(vista.VentanaPrincipal.tPane, frmLibroVentas.class, x -> true);
        edt(() -> {
            ((JDateChooser) campo(f, "txtFechaIni")).setDate(java.sql.Date.valueOf(dia));
            ((JDateChooser) campo(f, "txtFechaFin")).setDate(java.sql.Date.valueOf(dia));
        });
        // jButton2 runs the query. The three documents dated on dia are the expected rows.
        pulsar((AbstractButton) campo(f, "jButton2"));
        esperar(() -> ((JTable) campo(f, "tblGrid")).getRowCount() == 3);
        return f;
    }

    /**
     * Reads row r from column 0 to hasta on the event thread and appends each value followed by
     * '|'. A null cell therefore appears as the text null, and the result always ends with '|'.
     */
    private static String fila(JTable t, int r, int hasta) {
        return edt(() -> {
            StringBuilder b = new StringBuilder();
            for (int c = 0; c <= hasta; c++) {
                b.append(t.getValueAt(r, c)).append('|');
            }
            return b.toString();
        });
    }

    private static String etiqueta(frmLibroVentas f, String nombre) {
        return edt(() -> ((JLabel) campo(f, nombre)).getText());
    }

    @Test
    void consultaElLibroPorFechasYPorMesConSusTotales() {
        frmLibroVentas f = consultar();
        JTable grid = campo(f, "tblGrid");
        // The grid lists the boleta, then the invoice, then the credit note. The boleta row is
        // read up to column 10 to take in its count and the Detalle column.
        assertEquals(dia + "|BVT|B8V1|" + s + "2|" + s + "|PERSONA LV " + s + "|50.0000|0.0000|50.00|1|Detalle|", fila(grid, 0, 10));
        assertEquals(dia + "|FAC|F8V1|" + s + "1|20" + s + "|EMPRESA LV " + s + "|100.0000|18.0000|118.00|", fila(grid, 1, 8));
        assertEquals(dia + "|NCR|FC8V|" + s + "3|20" + s + "|EMPRESA LV " + s + "|-10.0000|-1.8000|-11.80|", fila(grid, 2, 8));
        // Sales 50 + 118 = 168, credit notes −11.8, and the net is 168 − 11.8 = 156.2.
        assertEquals("168.0000 -11.8000 156.2000 Cantidad de registros : 3", etiqueta(f, "lblSumaCV") + " " + etiqueta(f, "lblSumaNC")
                + " " + etiqueta(f, "lblTotal") + " " + etiqueta(f, "lblNroReg"));

        // por mes: el mes del dia en su ejercicio
        edt(() -> {
            ((AbstractButton) campo(f, "rbdPorMes")).doClick();
            ((JComboBox<?>) campo(f, "cmbProcesoContable")).setSelectedItem(String.valueOf(dia.getYear()));
            ((ComboBoxModel) ((JComboBox<?>) campo(f, "cmbMes")).getModel()).setSelectedValue(dia.getMonthValue());
        });
        pulsar((AbstractButton) campo(f, "jButton2"));
        // The month holds at least this run's four documents and may hold other sales too. So the
        // test only checks that all four numbers appear in column 3.
        esperar(() -> grid.getRowCount() >= 4);
        String todas = edt(() -> {
            StringBuilder b = new StringBuilder();
            for (int r = 0; r < grid.getRowCount(); r++) {
                b.append(grid.getValueAt(r, 3)).append('|');
            }
            return b.toString();
        });
        assertTrue(todas.contains(s + "1|") && todas.contains(s + "2|") && todas.contains(s + "3|") && todas.contains(s + "4|"), todas);
    }

    @Test
    void muestraElDetalleDeUnaVentaDelLibro() {
        frmLibroVentas f = consultar();
        JTable grid = campo(f, "tblGrid");
        // The click is queued with invokeLater rather than run through edt, so the test thread is
        // free to wait for the detail window the click opens. The point clicked lies inside column
        // 10 of row 1, the invoice.
        SwingUtilities.invokeLater(() -> {
            grid.setRowSelectionInterval(1, 1);
            Rectangle r = grid.getCellRect(1, 10, true);
            grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false));
        });
        frmDetVenta d = ventana(frmDetVenta.class);
        assertEquals("FAC F8V1-" + s + "1", edt(() -> ((javax.swing.JTextField) campo(d, "txtDocumento")).getText()));
        // The invoice was inserted with two detail lines.
        assertEquals(2, edt(() -> ((JTable) campo(d, "tblDetalle")).getRowCount()));
    }

    @Test
    void generaElLibroExcelElInformeYElPle() throws Exception {
        frmLibroVentas f = consultar();
        File xls = new File("temp/LibroVentas.xls"), copia = new File("temp/DATOS_EXPORTADOS.xls");
        // The PLE file name is built from the year and month of dia. The finally block deletes
        // this file and both Excel files whatever the outcome.
        File ple = new File(String.format("PLE/14/LE20123456786%d%02d00140100001111.txt", dia.getYear(), dia.getMonthValue()));
        try {
            // sin fecha inicial no hay libro, y la ventana principal no queda bloqueada
            edt(() -> ((JDateChooser) campo(f, "txtFechaIni")).setDate(null));
            pulsar((AbstractButton) campo(f, "jButton3"));
            // With no start date, the Excel button must not leave the main window's glass pane
            // visible.
            assertFalse(edt(() -> SwingUtilities.getRootPane(vista.VentanaPrincipal.pnlRootPane).getGlassPane().isVisible()));
            edt(() -> ((JDateChooser) campo(f, "txtFechaIni")).setDate(java.sql.Date.valueOf(dia)));

            // libro Excel: una fila por comprobante del rango
            pulsar((AbstractButton) campo(f, "jButton3"));
            // The test continues once the copied workbook has content, then reads LibroVentas.xls
            // itself.
            esperar(() -> copia.length() > 0);
            jxl.Sheet h = jxl.Workbook.getWorkbook(xls).getSheet("Libro de Ventas");
            StringBuilder filas = new StringBuilder();
            // jxl addresses cells as column, then row. Rows 9 to 11 hold the three documents in
            // the grid's order, and column 17 holds the numeric total.
            for (int r = 9; r < 12; r++) {
                for (int c : new int[]{2, 4, 5, 6, 7, 8, 9}) {
                    filas.append(h.getCell(c, r).getContents()).append('|');
                }
                filas.append(((jxl.NumberCell) h.getCell(17, r)).getValue()).append(';');
            }
            assertEquals(dia + "|03|B8V1|" + s + "2|1|" + s + "|PERSONA LV " + s + "|50.0;" + dia + "|01|F8V1|" + s + "1|6|20" + s + "|EMPRESA LV "
                    + s + "|118.0;" + dia + "|07|FC8V|" + s + "3|6|20" + s + "|EMPRESA LV " + s + "|-11.8;", filas.toString());

            // informe: la plantilla con las filas de la pantalla
            pulsar((AbstractButton) campo(f, "jButton4"));
            JasperView v = ventana(JasperView.class);
            StringBuilder hoja = new StringBuilder("|");
            // Collects the text of every text element on the first page of the preview, each
            // followed by '|', so contains can match whole cells.
            for (JRPrintElement e : v.getPrint().getPages().get(0).getElements()) {
                if (e instanceof JRPrintText) {
                    hoja.append(((JRPrintText) e).getFullText()).append('|');
                }
            }
            assertTrue(hoja.toString().contains("|COMERCIAL SECURITY S.A.C.|") && hoja.toString().contains("|FAC|F8V1|" + s + "1|20" + s
                    + "|EMPRESA LV " + s + "|100.00|18.00|118.00|") && hoja.toString().contains("|NCR|FC8V|"), hoja.toString());

            // PLE 14.1 del rango
            pulsar((AbstractButton) campo(f, "jButton1"));
            // The PLE export reports three records and writes one line per document, with the
            // boleta first and the invoice second.
            assertTrue(aviso("OK").contains("(3) registros"));
            List<String> lineas = Files.readAllLines(ple.toPath());
            assertEquals(3, lineas.size());
            assertTrue(lineas.get(1).contains("||01|F8V1|" + s + "1||6|20" + s + "|EMPRESA LV " + s + "|0.00|100.00|0.00|18.00|"), lineas.get(1));
            assertTrue(lineas.get(0).contains("|03|B8V1|" + s + "2||1|" + s + "|PERSONA LV " + s + "|0.00|0.00|0.00|0.00|0.00|50.00|0.00|"), lineas.get(0));
        } finally {
            apoyo.Archivos.borrar(xls, copia, ple);
        }
    }
}
