/*
 * Tests the daily sales report. It picks a day with no other sales and seeds two sellers, two
 * clients and four boletas with their lines, one of which is turned into a credit note. It then
 * opens the report from the menu with that day set, and checks the grid and the Excel export of
 * orders per seller, with totals by family, product and sale type.
 */
package Reportes.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.toedter.calendar.JDateChooser;
import database.DataSet;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import jxl.NumberCell;
import jxl.Sheet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmReportaDiarioTest {

    private final String s = Long.toString(System.nanoTime() % 100000000L);
    /** Un dia propio de la prueba: el primero, desde uno al azar, en que nadie mas vendio (ventas() lo elige). */
    private LocalDate dia = LocalDate.of(1990, 1, 1).plusDays(System.nanoTime() % 10000);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Dos vendedores: A vende al cliente X (gaseosa y azucar, contado) y al Y (cable, credito); B al X (gaseosa); una nota de credito. */
    private void ventas() {
        // Moves one day at a time until no sale of any kind exists on that date, so every row the
        // report shows comes from this test.
        while (DataSet.Listar("select 1 from ventas.tbl_facturacion where fecha_venta::date = ?", java.sql.Date.valueOf(dia)).getRowCount() > 0) {
            dia = dia.plusDays(1);
        }
        Object[] r = DataSet.Transaccion(con -> {
            Object va = persona(con, "VEND A " + s), vb = persona(con, "VEND B " + s), cx = persona(con, "CLI X " + s), cy = persona(con, "CLI Y " + s);
            // No products are inserted: codes 0001 to 0003 must already exist with these
            // descriptions and with the families the Excel checks expect.
            venta(con, "1", va, cx, 1, new Object[]{"0002", "GASEOSA 500 ML", 10, 2.5}, new Object[]{"0003", "AZUCAR RUBIA", 2, 4.2});
            venta(con, "2", va, cy, 2, new Object[]{"0001", "CABLE ELECTRICO THW 2.5 MM", 5, 2.5});
            venta(con, "3", vb, cx, 1, new Object[]{"0002", "GASEOSA 500 ML", 3, 2.5});
            // una nota de credito de A al X: no es venta del vendedor ni de las familias
            venta(con, "4", va, cx, 1, new Object[]{"0002", "GASEOSA 500 ML", 4, 2.5});
            // The fourth sale becomes comprobante 3 with nota_credito, so its 4 × 2.5 = 10 is left
            // out of the grid and of every quantity total below.
            DataSet.Ejecutar(con, "update ventas.tbl_facturacion set id_comprobante = 3, nota_credito = true where numero = ?", s + "4");
            return null;
        });
        // Stops the test unless the transaction reports Ok.
        assertEquals("Ok", r[0]);
    }

    private Object persona(Connection con, String nombre) throws SQLException {
        // All four persons share the suffix as their document; only the name tells them apart.
        return DataSet.Ejecutar(con, "insert into public.tbl_persona (doc_persona, nombre_razon) values (?, ?) returning id_persona", s, nombre);
    }

    private void venta(Connection con, String n, Object vendedor, Object cliente, int tipoventa, Object[]... lineas) throws SQLException {
        Object id = DataSet.Ejecutar(con, "insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie, numero, fecha_venta,"
                + " id_cliente, id_vendedor, id_tipoventa) values (1, 1, 2, 'B8D1', ?, ?, ?, ?, ?) returning id_facturacion", s + n,
                java.sql.Timestamp.valueOf(dia.atTime(10, 0)), cliente, vendedor, tipoventa);
        int item = 1;
        for (Object[] l : lineas) {
            // Each line's imp_total is cantidad × precio computed in SQL as numeric, e.g. 2 × 4.2
            // = 8.40 exactly rather than as a double product.
            DataSet.Ejecutar(con, "insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion, cantidad,"
                    + " precio, imp_total) values (?, 1, ?, ?, ?, ?, ?, ?::numeric * ?::numeric)", id, item++, l[0], l[1], l[2], l[3], l[2], l[3]);
        }
        // The header total is the sum of its lines: sale 1 is 25 + 8.40 = 33.40, which the grid
        // repeats on both of its lines.
        DataSet.Ejecutar(con, "update ventas.tbl_facturacion set imp_total = (select sum(imp_total) from ventas.tbl_detfacturacion"
                + " where id_facturacion = ?) where id_facturacion = ?", id, id);
    }

    /** Desde el inicio: ventas diarias desde el menu, con el dia elegido. */
    private frmReportaDiario abrir() {
        ventas();
        elegir(ingresar("admin", "admin"), "Ventas", "Reportes", "Ventas diarias");
        frmReportaDiario f = uno(vista.VentanaPrincipal.tPane, frmReportaDiario.class, x -> true);
        // Only the date chooser is set here; each test then starts its own query or export.
        edt(() -> ((JDateChooser) campo(f, "txtFechaDesde")).setDate(java.sql.Date.valueOf(dia)));
        return f;
    }

    @Test
    void listaLasVentasDelDiaPorVendedorYCliente() {
        frmReportaDiario f = abrir();
        JTable grid = campo(f, "tblGrid");
        esperarTrabajos();
        pulsar((AbstractButton) campo(f, "jButton4"));
        esperarTrabajos();
        // Four rows: the lines of the three boletas in seller order, without the credit note.
        esperar(() -> grid.getRowCount() == 4);
        StringBuilder filas = new StringBuilder();
        edt(() -> {
            for (int r = 0; r < 4; r++) {
                // Only columns 1 to 7; cells are joined with '|' and each row ends with ';'.
                for (int c = 1; c < 8; c++) {
                    filas.append(grid.getValueAt(r, c)).append(c < 7 ? "|" : ";");
                }
            }
        });
        assertEquals("CLI X " + s + "|PERSONA NATURAL|10.0000|GASEOSA 500 ML|2.5000|33.40|CONTADO;"
                + "CLI X " + s + "|PERSONA NATURAL|2.0000|AZUCAR RUBIA|4.2000|33.40|CONTADO;"
                + "CLI Y " + s + "|PERSONA NATURAL|5.0000|CABLE ELECTRICO THW 2.5 MM|2.5000|12.50|CREDITO;"
                + "CLI X " + s + "|PERSONA NATURAL|3.0000|GASEOSA 500 ML|2.5000|7.50|CONTADO;", filas.toString());
    }

    @Test
    void exportaLosPedidosDelDiaPorVendedorConSusFamiliasAExcel() throws Exception {
        frmReportaDiario f = abrir();
        File xls = new File("temp/ventas.xls"), copia = new File("temp/DATOS_EXPORTADOS.xls");
        try {
            pulsar((AbstractButton) campo(f, "jButton6"));
            esperar(() -> copia.length() > 0);
            Sheet h = jxl.Workbook.getWorkbook(xls).getSheet("DETALLE-VENTAS");
            // The title is PEDIDOS, then the Spanish weekday, day of month, DE and the month name,
            // all uppercased.
            String titulo = "PEDIDOS " + dia.format(DateTimeFormatter.ofPattern("EEEE dd 'DE' MMMM", new Locale("es"))).toUpperCase();
            assertEquals(titulo, h.getCell(0, 0).getContents());
            // bloque del vendedor A: sus dos clientes; luego el del vendedor B con su primera linea
            assertEquals("VEND A " + s, h.getCell(0, 1).getContents());
            // Each seller's orders are numbered from 0001; a second line of the same order repeats
            // the number but leaves client and total blank, as row 4 shows.
            assertEquals("0001 CLI X " + s + " 10.0 GASEOSA 500 ML 33.4", fila(h, 3));
            assertEquals("0001 2.0 AZUCAR RUBIA", fila(h, 4));
            assertEquals("0002 CLI Y " + s + " 5.0 CABLE ELECTRICO THW 2.5 MM 12.5", fila(h, 5));
            assertEquals("VEND B " + s, h.getCell(0, 6).getContents());
            assertEquals("0001 CLI X " + s + " 3.0 GASEOSA 500 ML 7.5", fila(h, 8));
            // cantidades por familia del vendedor, por familia y producto, por familia y tipo de venta
            assertEquals("ABARROTES 12.0|ELECTRICIDAD 5.0|TOTAL 17.0|", familias(h, 8, 2, 2) + "TOTAL " + numero(h, 9, 4) + "|");
            assertEquals("ABARROTES 3.0|TOTAL 3.0|", familias(h, 8, 7, 1) + "TOTAL " + numero(h, 9, 8) + "|");
            // Product totals span both sellers: GASEOSA 10 + 3 = 13.
            assertEquals("AZUCAR RUBIA 2.0|GASEOSA 500 ML 13.0|", familias(h, 12, 3, 2));
            assertEquals("CABLE ELECTRICO THW 2.5 MM 5.0|", familias(h, 12, 7, 1));
            // By family and sale type: ABARROTES sold cash 10 + 2 + 3 = 15, and the cable sold on
            // credit 5.
            assertEquals("ABARROTES CONTADO 15.0|", familias(h, 12, 10, 1));
            assertEquals("ELECTRICIDAD CREDITO 5.0|", familias(h, 12, 13, 1));
        } finally {
            // Removes both spreadsheets even on failure.
            apoyo.Archivos.borrar(xls, copia);
        }
    }

    /** N°, cliente, cantidad, producto y total de la fila (vacios los que no se escriben). */
    private static String fila(Sheet h, int r) {
        // Reads columns 0, 1, 3, 4 and 6; column 3 must be numeric, and column 6 is used only when
        // it holds a number, so continuation lines of an order give no total.
        String t = h.getCell(0, r).getContents() + " " + h.getCell(1, r).getContents() + " " + numero(h, 3, r) + " "
                + h.getCell(4, r).getContents() + " " + (h.getCell(6, r) instanceof NumberCell ? numero(h, 6, r) : "");
        // Empty cells leave runs of spaces; collapsing and trimming them gives strings like "0001
        // 2.0 AZUCAR RUBIA".
        return t.replaceAll(" +", " ").trim();
    }

    private static String familias(Sheet h, int col, int desde, int n) {
        StringBuilder b = new StringBuilder();
        for (int r = desde; r < desde + n; r++) {
            // Takes the label from column col and its quantity from the next column, for n rows
            // starting at desde.
            b.append(h.getCell(col, r).getContents()).append(' ').append(numero(h, col + 1, r)).append('|');
        }
        return b.toString();
    }

    private static double numero(Sheet h, int col, int r) {
        // getCell takes column then row; the cast fails if the cell is not numeric.
        return ((NumberCell) h.getCell(col, r)).getValue();
    }
}
