/*
 * Tests the daily journal report form from login to on-screen grid and Excel export. Each test
 * first inserts, in one transaction, its own auxiliary book with two balanced entries dated today:
 * a sale and its collection. It then logs in, opens the form from the accounting menu and filters
 * by that book, the current year's process and the current month. The first test reads the grid
 * both per account and grouped by two-digit account. The second exports to an .xls file and reads
 * the cells back with jxl. After each test, cerrarTodo closes the windows.
 */
package vista.gui.Contabilidad.Reportes;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import Components.ComboBox.ComboBoxModel;
import database.DataSet;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmLibroDiarioTest {

    /**
     * The suffix is the last eight digits at most of nanoTime. It goes into the glosa, document
     * and operation numbers, so the assertions only match rows from this run.
     */
    private final String s = Long.toString(System.nanoTime() % 100000000L);
    /**
     * This initializer reads s, so it must stay below s. For example, s "12345678" gives "X678".
     */
    private final String libro = "X" + s.substring(s.length() - 3);
    private final LocalDate hoy = LocalDate.now();
    /**
     * These ids are set by asientos. asiento then stores them in each entry header, and abrir
     * selects them in the combos.
     */
    private Object auxiliar, proceso;

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Un auxiliar propio con dos asientos del mes en el ejercicio actual: una venta y su cobranza. */
    private void asientos() {
        // The book insert and the entries share one transaction, so each entry can use the new
        // id_auxiliar.
        DataSet.Transaccion(con -> {
            auxiliar = DataSet.Ejecutar(con, "insert into contabilidad.tbl_auxiliar (codigo, descripcion) values (?, ?) returning id_auxiliar",
                    libro, "AUXILIAR " + s);
            // The process must be looked up before the first asiento call, which writes it into
            // the header.
            proceso = DataSet.Ejecutar(con, "select id_proceso from contabilidad.tbl_proceso_contable where id_empresa = 1 and anio = ?",
                    hoy.getYear());
            // The sale balances: debit 118 on 1212 equals credit 18 on 40111 plus credit 100 on
            // 70111.
            asiento(con, 1, "VENTA F001-" + s, "F001-" + s, new Object[]{"1212", 118, 0}, new Object[]{"40111", 0, 18},
                    new Object[]{"70111", 0, 100});
            // The collection moves 118 from 1212 to 1011. With the sale, each side totals 236, the
            // grand total checked later.
            asiento(con, 2, "COBRANZA " + s, "REC-" + s, new Object[]{"1011", 118, 0}, new Object[]{"1212", 0, 118});
            return null;
        });
    }

    /**
     * Each line is {cuenta, debe, haber}. The header uses today's month and date, and
     * nro_operacion becomes "OP" + nro + s.
     */
    private void asiento(Connection con, int nro, String glosa, String documento, Object[]... lineas) throws SQLException {
        Object id = DataSet.Ejecutar(con, "insert into contabilidad.tbl_asiento (id_empresa, id_proceso, id_auxiliar, id_mes, nro_asiento, fecha,"
                + " glosa, documento, nro_operacion) values (1, ?, ?, ?, ?, ?, ?, ?, ?) returning id_asiento", proceso, auxiliar,
                hoy.getMonthValue(), nro, java.sql.Date.valueOf(hoy), glosa, documento, "OP" + nro + s);
        // Detail items are numbered from 1, in the order the lines are passed.
        int item = 1;
        for (Object[] l : lineas) {
            DataSet.Ejecutar(con, "insert into contabilidad.tbl_detasiento (id_asiento, item, cuenta, debe, haber) values (?, ?, ?, ?, ?)",
                    id, item++, l[0], l[1], l[2]);
        }
    }

    /** Desde el inicio: el libro diario desde el menu de contabilidad, por el auxiliar de la prueba en el mes actual. */
    private frmLibroDiario abrir() {
        // The entries are inserted before the form is opened.
        asientos();
        elegir(ingresar("admin", "admin"), "Contabilidad", "Libros", "Libro diario");
        // Finds the journal form among the tabs of the main window.
        frmLibroDiario f = uno(vista.VentanaPrincipal.tPane, frmLibroDiario.class, x -> true);
        // The combos are set by their stored values (ids and month number), not by the text they
        // show.
        edt(() -> {
            modelo(f, "cmbProceso").setSelectedValue(proceso);
            modelo(f, "cmbAuxiliar").setSelectedValue(auxiliar);
            // Start and end month are both the current month, so only this test's entries for the
            // month are listed.
            modelo(f, "cmbMesIni").setSelectedValue(hoy.getMonthValue());
            modelo(f, "cmbMesFin").setSelectedValue(hoy.getMonthValue());
        });
        return f;
    }

    /**
     * Casts to the project's ComboBoxModel so setSelectedValue can be used.
     */
    private static ComboBoxModel modelo(frmLibroDiario f, String combo) {
        return (ComboBoxModel) ((JComboBox<?>) campo(f, combo)).getModel();
    }

    /**
     * Joins columns 1 to 11 of row r, each followed by '|', and skips column 0. The first regex
     * removes an <html>…</style> prefix, the second removes any other tag, and whitespace runs
     * become one space.
     */
    private static String fila(JTable t, int r) {
        return edt(() -> {
            StringBuilder b = new StringBuilder();
            for (int c = 1; c < 12; c++) {
                b.append(t.getValueAt(r, c)).append('|');
            }
            return b.toString().replaceAll("<html>.*?</style>|<[^>]*>", "").replaceAll("\\s+", " ");
        });
    }

    @Test
    void consultaLosAsientosDelAuxiliarPorCuentaYPorDosDigitos() {
        frmLibroDiario f = abrir();
        JTable grid = campo(f, "tblGrid");
        pulsar((AbstractButton) campo(f, "jButton3"));
        // Thirteen rows for the two entries: rows 0 and 7 are the entry headers, and row 12 holds
        // the grand totals.
        esperar(() -> grid.getRowCount() == 13);
        // For example, month 3 gives "03", and fecha is day/month/year with a two-digit day and
        // month.
        String mes = String.format("%02d", hoy.getMonthValue()), fecha = String.format("%02d/%s/%d", hoy.getDayOfMonth(), mes, hoy.getYear());
        assertTrue(fila(grid, 0).contains("ASIENTO N° 1"));
        assertEquals(fecha + "|VENTA F001-" + s + "|" + libro + "|OP1" + s + "|F001-" + s + "|" + mes + "|AUXILIAR " + s
                + "|1212|EMITIDAS EN CARTERA|118.00|0.00|", fila(grid, 1));
        assertTrue(fila(grid, 3).endsWith("|70111|MERCADERIAS MANUFACTURADAS - TERCEROS|0.00|100.00|"));
        assertTrue(fila(grid, 4).contains("GLOSA: Resumen Auxiliar VENTA F001-" + s));
        // Document totals print one decimal (118.0), while line amounts print two (118.00).
        assertTrue(fila(grid, 5).contains("T O T A L D O C U M E N T O") && fila(grid, 5).endsWith("|118.0|118.0|"), fila(grid, 5));
        assertTrue(fila(grid, 7).contains("ASIENTO N° 2"));
        // la primera linea del segundo asiento tambien lleva su glosa y su libro
        assertEquals(fecha + "|COBRANZA " + s + "|" + libro + "|OP2" + s + "|REC-" + s + "|" + mes + "|AUXILIAR " + s
                + "|1011|CAJA MONEDA NACIONAL|118.00|0.00|", fila(grid, 8));
        // 118 + 118 from the two entries gives 236.0 on each side.
        assertTrue(fila(grid, 12).contains("T O T A L E S") && fila(grid, 12).endsWith("|236.0|236.0|"), fila(grid, 12));

        // a dos digitos: las cuentas de cada asiento se suman por su cuenta de dos digitos
        edt(() -> ((AbstractButton) campo(f, "Rb2")).setSelected(true));
        pulsar((AbstractButton) campo(f, "jButton3"));
        // The row count is already 13 from the previous query, so the wait also needs column 8 of
        // row 1 to show "12" to be sure the grid was refreshed.
        esperar(() -> grid.getRowCount() == 13 && "12".equals(grid.getValueAt(1, 8)));
        // 1212 groups under 12, 40111 under 40 and 1011 under 10.
        assertTrue(fila(grid, 1).endsWith("|12|CUENTAS POR COBRAR COMERCIALES - TERCEROS|118.00|0.00|"), fila(grid, 1));
        assertTrue(fila(grid, 2).endsWith("|40|TRIBUTOS, CONTRAPRESTACIONES Y APORTES AL SISTEMA DE PENSIONES Y DE SALUD POR PAGAR|0.00|18.00|"));
        assertTrue(fila(grid, 8).endsWith("|10|EFECTIVO Y EQUIVALENTES DE EFECTIVO|118.00|0.00|"), fila(grid, 8));
    }

    @Test
    void generaElLibroDiarioEnExcel() throws Exception {
        frmLibroDiario f = abrir();
        File xls = new File("temp/ventas.xls"), copia = new File("temp/DATOS_EXPORTADOS.xls");
        try {
            pulsar((AbstractButton) campo(f, "jButton2"));
            // The copy file reaching a non-zero length is taken as the sign that the export
            // finished.
            esperar(() -> copia.length() > 0);
            jxl.Sheet h = jxl.Workbook.getWorkbook(xls).getSheet("DETALLE-VENTAS");
            assertEquals("LIBRO DIARIO", h.findCell("LIBRO DIARIO").getContents());
            StringBuilder filas = new StringBuilder();
            // Rows 8 to 12 hold the five detail lines. Columns 3 to 8 are read as text; columns 9
            // and 10 are read as NumberCell values, so amounts read as 118.0.
            for (int r = 8; r < 13; r++) {
                for (int c = 3; c < 9; c++) {
                    filas.append(h.getCell(c, r).getContents()).append('|');
                }
                filas.append(((jxl.NumberCell) h.getCell(9, r)).getValue()).append('|').append(((jxl.NumberCell) h.getCell(10, r)).getValue()).append(';');
            }
            // Shared prefixes: glosa, book code, entry number and document of each entry.
            String v = "VENTA F001-" + s + "|" + libro + "|1|F001-" + s + "|", c = "COBRANZA " + s + "|" + libro + "|2|REC-" + s + "|";
            assertEquals(v + "1212|EMITIDAS EN CARTERA|118.0|0.0;" + v + "40111|IGV - CUENTA PROPIA|0.0|18.0;" + v
                    + "70111|MERCADERIAS MANUFACTURADAS - TERCEROS|0.0|100.0;" + c + "1011|CAJA MONEDA NACIONAL|118.0|0.0;" + c
                    + "1212|EMITIDAS EN CARTERA|0.0|118.0;", filas.toString());
        } finally {
            // Both files are deleted even when an assertion fails.
            apoyo.Archivos.borrar(xls, copia);
        }
    }
}
