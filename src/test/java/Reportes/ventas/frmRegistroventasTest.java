/*
 * Exercises the sales register screen against five documents seeded in one transaction. It covers
 * the grid with per-day subtotals and totals, a date-range re-query, the printed report, the Excel
 * book and the two electronic ledger (PLE) text files. Each test seeds its own client and document
 * numbers tagged with a run suffix, opens the form from the main menu, and checks only rows
 * carrying that suffix.
 */
package Reportes.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.toedter.calendar.JDateChooser;
import database.DataSet;
import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmRegistroventasTest {

    /**
     * Up to eight digits from the nano clock; it goes into document numbers and the client's
     * document and name, so filters and lookups match only this run's rows.
     */
    private final String s = Long.toString(System.nanoTime() % 100000000L);
    private final LocalDate dia1 = LocalDate.now().withDayOfMonth(1), dia2 = dia1.plusDays(1);
    /**
     * Year followed by the zero-padded month, as the PLE file names and line prefixes use it; dia1
     * and dia2 are the first two days of the current month, so both fall in that period.
     */
    private final String periodo = String.format("%d%02d", dia1.getYear(), dia1.getMonthValue());

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /**
     * Ventas del mes de un cliente nuevo: el dia 1 una factura gravada y una boleta exonerada, el dia 2 una nota de credito de
     * la factura y una boleta anulada; una factura del mismo mes del anio pasado.
     */
    private void ventas() {
        DataSet.Transaccion(con -> {
            Object cli = DataSet.Ejecutar(con, "insert into public.tbl_persona (id_tipodocumento, doc_persona, nombre_razon)"
                    + " values ('6', ?, ?) returning id_persona", "20" + s, "CLIENTE REG " + s);
            // Only the factura's id is kept, because the credit note two lines down references it
            // through id_facturacionref.
            Object fac = doc(con, 1, "F8R1", "1", cli, dia1, 1, 100, 18, 118, 1, null);
            doc(con, 2, "B8R1", "2", cli, dia1, 2, 50, 0, 50, 1, null);
            doc(con, 3, "FC8R", "3", cli, dia2, 1, 10, 1.8, 11.8, 1, fac);
            // The annulled boleta is stored with estado 7 and a nonzero total; the grid and Excel
            // show it as 0.00 and it adds nothing to the totals.
            doc(con, 2, "B8R1", "4", cli, dia2, 1, 20, 3.6, 23.6, 7, null);
            // Same month a year earlier, so outside the current period: the print and PLE checks
            // expect it absent.
            doc(con, 1, "F8R1", "5", cli, dia1.minusYears(1), 1, 200, 36, 236, 1, null);
            return null;
        });
    }

    private Object doc(java.sql.Connection con, int comprobante, String serie, String n, Object cli, LocalDate fecha, int operacion,
            double valor, double igv, double total, int estado, Object ref) throws java.sql.SQLException {
        return DataSet.Ejecutar(con, "insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie, numero, fecha_venta,"
                + " id_cliente, id_operacion, valor_venta, imp_igv, imp_total, id_estado, nota_credito, id_facturacionref)"
                + " values (1, 1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) returning id_facturacion", comprobante, serie, s + n,
                Timestamp.valueOf(fecha.atTime(9, 0)), cli, operacion, valor, igv, total, estado, comprobante == 3, ref);
    }

    /** Desde el inicio: el registro de ventas desde el menu de reportes de ventas. */
    private frmRegistroventas abrir() {
        ventas();
        elegir(ingresar("admin", "admin"), "Ventas", "Reportes", "Registro de ventas");
        // The predicate accepts any instance, so the first frmRegistroventas found in the tabbed
        // pane is used.
        return uno(vista.VentanaPrincipal.tPane, frmRegistroventas.class, x -> true);
    }

    private static Object celda(frmRegistroventas f, int fila, int col) {
        return edt(() -> ((JTable) campo(f, "tblGrid")).getValueAt(fila, col));
    }

    @Test
    void muestraElRegistroDelMesConSubtotalesPorDiaYLosTotales() {
        frmRegistroventas f = abrir();
        JTable grid = campo(f, "tblGrid");
        escribir(f, "txtFiltrar", s);
        // Seven rows: two documents and a subtotal for each of the two days, plus the general
        // total.
        esperar(() -> grid.getRowCount() == 7);
        // dia 1: boleta y factura, subtotal; dia 2: nota de credito y boleta anulada, subtotal; total general
        assertEquals("BVT B8R1 " + s + "2 CLIENTE REG " + s, celda(f, 0, 0) + " " + celda(f, 0, 1) + " " + celda(f, 0, 2) + " " + celda(f, 0, 5));
        assertEquals("FAC F8R1 " + dia(dia1), celda(f, 1, 0) + " " + celda(f, 1, 1) + " " + celda(f, 1, 3));
        assertEquals("50.00 100.00 18.00 118.00", celda(f, 0, 6) + " " + celda(f, 1, 7) + " " + celda(f, 1, 8) + " " + celda(f, 1, 10));
        // Day 1 subtotal: boleta 50 + factura 118 = 168.00.
        assertTrue(celda(f, 2, 5).toString().contains("Total del Día") && celda(f, 2, 10).toString().contains("168.00"));
        assertEquals("BVT 0.00 7 NC -11.80", celda(f, 3, 0) + " " + celda(f, 3, 10) + " " + celda(f, 3, 11) + " " + celda(f, 4, 0) + " " + celda(f, 4, 10));
        // General total: 168.00 − 11.80 for the credit note + 0.00 for the annulled boleta =
        // 156.20.
        assertTrue(celda(f, 6, 5).toString().contains("TOTAL GENERAL") && celda(f, 6, 10).toString().contains("156.20"));
        // Taxed value 100 − 10 = 90, IGV 18 − 1.80 = 16.20, and the exonerated boleta's 50 lands
        // in the non-taxed box.
        assertEquals("90.00 50.00 16.20 156.20 -11.80", texto(f, "txtOpGravada") + " " + texto(f, "txtOpNogravadas") + " "
                + texto(f, "txtImpIgv") + " " + texto(f, "txtTotal") + " " + texto(f, "txtTNc"));

        // entre fechas: solo el dia 1
        edt(() -> {
            ((AbstractButton) campo(f, "rdbEntrefechas")).setSelected(true);
            ((JDateChooser) campo(f, "txtFechaDesde")).setDate(java.sql.Date.valueOf(dia1));
            ((JDateChooser) campo(f, "txtFechaHasta")).setDate(java.sql.Date.valueOf(dia1));
        });
        pulsar((AbstractButton) campo(f, "jButton4"));
        // Day 1 alone gives four rows: boleta, factura, the day subtotal and the general total.
        esperar(() -> grid.getRowCount() == 4);
        assertEquals("168.00", texto(f, "txtTotal"));
        assertTrue(celda(f, 2, 10).toString().contains("168.00"), "el total del dia no arrastra el de la consulta anterior");
    }

    @Test
    void imprimeElRegistroDelMesConLosDatosDeLaEmpresa() {
        frmRegistroventas f = abrir();
        pulsar((AbstractButton) campo(f, "jButton5"));
        // The report is read from the form's jasperPrint field once it is filled, not from a
        // preview window.
        esperar(() -> campo(f, "jasperPrint") != null);
        // Each text element is wrapped in '|' on both sides, so the contains checks match whole
        // fields in sequence rather than loose substrings.
        StringBuilder hoja = new StringBuilder("|");
        for (net.sf.jasperreports.engine.JRPrintPage p : ((JasperPrint) campo(f, "jasperPrint")).getPages()) {
            for (JRPrintElement e : p.getElements()) {
                if (e instanceof JRPrintText) {
                    hoja.append(((JRPrintText) e).getFullText()).append('|');
                }
            }
        }
        String t = hoja.toString();
        assertTrue(t.contains("|COMERCIAL SECURITY S.A.C.|") && t.contains("|RUC 20123456786|"), t);
        assertTrue(t.contains("|FAC|F8R1|" + s + "1|20" + s + "|CLIENTE REG " + s + "|0.00|100.00|18.00|0.00|118.00|"), t);
        // Number s5 is last year's factura, which must not appear in this month's print.
        assertTrue(t.contains("|NC|FC8R|" + s + "3|") && !t.contains("|" + s + "5|"), t);
    }

    @Test
    void generaElLibroExcelDelRegistro() throws Exception {
        frmRegistroventas f = abrir();
        File xls = new File("temp/ventas.xls"), copia = new File("temp/DATOS_EXPORTADOS.xls");
        try {
            // todo: tambien la factura del anio pasado
            edt(() -> ((AbstractButton) campo(f, "rdbTodos")).setSelected(true));
            pulsar((AbstractButton) campo(f, "jButton6"));
            esperar(() -> copia.length() > 0);
            jxl.Sheet hoja = jxl.Workbook.getWorkbook(xls).getSheet("DETALLE-VENTAS");
            StringBuilder filas = new StringBuilder();
            // Data rows start at sheet row 9, counted from zero; only rows whose column 6 starts
            // with the suffix are collected, with column 17 read as a number.
            for (int r = 9; r < hoja.getRows(); r++) {
                if (hoja.getCell(6, r).getContents().startsWith(s)) {
                    filas.append(hoja.getCell(4, r).getContents()).append(' ').append(hoja.getCell(5, r).getContents()).append(' ')
                            .append(hoja.getCell(6, r).getContents()).append(' ').append(hoja.getCell(7, r).getContents()).append(' ')
                            .append(hoja.getCell(8, r).getContents()).append(' ').append(hoja.getCell(9, r).getContents()).append(' ')
                            .append(((jxl.NumberCell) hoja.getCell(17, r)).getValue()).append(';');
                }
            }
            // Shared middle part of each row: identity type 6, then the client's document and
            // name.
            String c = " 6 20" + s + " CLIENTE REG " + s + " ";
            // Expected in sheet order: last year's factura first with 236.0, then the boleta, the
            // factura, the annulled boleta with 0.0, and the credit note as type 07 with −11.8.
            assertEquals("01 F8R1 " + s + "5" + c + "236.0;03 B8R1 " + s + "2" + c + "50.0;01 F8R1 " + s + "1" + c + "118.0;03 B8R1 "
                    + s + "4" + c + "0.0;07 FC8R " + s + "3" + c + "-11.8;", filas.toString());
        } finally {
            // Deletes both spreadsheets even when an assertion fails.
            apoyo.Archivos.borrar(xls, copia);
        }
    }

    @Test
    void generaLosLibrosElectronicosPleDelMes() throws Exception {
        frmRegistroventas f = abrir();
        // The two ledger names differ only in the book code: 0100 for 14.1 and 0200 for 14.2.
        File ple = new File("PLE/14/LE20123456786" + periodo + "00140100001111.txt");
        File simple = new File("PLE/14/LE20123456786" + periodo + "00140200001111.txt");
        try {
            // 14.1 y su compania 14.2 vacia
            pulsar((AbstractButton) campo(f, "jButton1"));
            // Two notices are consumed in order: the first must mention (0) registros, the second
            // the 14.1 path, with backslashes turned into slashes so the check holds on either
            // separator.
            assertTrue(aviso("OK").contains("(0) registros"));
            assertTrue(aviso("OK").contains(ple.getPath().replace('\\', '/')));
            List<String> lineas = Files.readAllLines(ple.toPath());
            // The factura's line holds the period plus 00, its id, and M with the id zero-padded
            // to nine digits (id 4711 gives M000004711). It then has the date, type 01, series,
            // number, client and amounts ending in 118.00 PEN.
            assertTrue(lineas.contains(periodo + "00|" + id(s + "1") + "|M" + String.format("%09d", Integer.valueOf(id(s + "1"))) + "|"
                    + dia(dia1) + "||01|F8R1|" + s + "1||6|20" + s + "|CLIENTE REG " + s
                    + "|0.00|100.00|0.00|18.00|0.00|0.00|0.00|0.00|0.00|0.00|0.00|0.00|118.00|PEN|1.000||||||||1|"), lineas.toString());
            // The credit note carries −11.80 followed by the referenced factura's date, type,
            // series and number.
            assertTrue(lineas.stream().anyMatch(l -> l.contains("|07|FC8R|" + s + "3|") && l.contains("|-11.80|PEN|1.000|" + dia(dia1) + "|01|F8R1|" + s + "1|")));
            // The annulled boleta's line ends in state 2.
            assertTrue(lineas.stream().anyMatch(l -> l.contains("|" + s + "4|") && l.endsWith("|2|")));
            assertTrue(lineas.stream().noneMatch(l -> l.contains("|" + s + "5|")), "la factura del anio pasado no es del periodo");
            // After only the 14.1 button, the 14.2 file has no content.
            assertEquals(0, simple.length());

            // 14.2 simplificado
            pulsar((AbstractButton) campo(f, "jButton2"));
            assertTrue(aviso("OK").contains(simple.getPath().replace('\\', '/')));
            List<String> simp = Files.readAllLines(simple.toPath());
            assertTrue(simp.stream().anyMatch(l -> l.contains("|01|F8R1|" + s + "1||6|20" + s + "|CLIENTE REG " + s + "|100.00|18.00|0.00|0.00|118.00|PEN|")), simp.toString());
            // Four lines for this run, one per document of the period.
            assertEquals(4, simp.stream().filter(l -> l.contains("|" + s)).count());
        } finally {
            apoyo.Archivos.borrar(ple, simple);
        }
    }

    private static String dia(LocalDate d) {
        // Day and month are zero-padded, e.g. day 1 of month 3 gives 01/03/ followed by the
        // four-digit year.
        return String.format("%02d/%02d/%d", d.getDayOfMonth(), d.getMonthValue(), d.getYear());
    }

    private static String id(String numero) {
        // Takes the first matching row, so the number must exist and is treated as unique.
        return DataSet.Listar("select id_facturacion from ventas.tbl_facturacion where numero = ?", numero).getValueAt(0, 0).toString();
    }
}
