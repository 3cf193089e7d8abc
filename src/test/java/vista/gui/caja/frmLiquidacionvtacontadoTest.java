/*
 * Drives the liquidation of cash sales as a freshly created cashier. datos seeds everything in one
 * transaction: a user allowed to open this form, a default cash box, today's shift and four sales.
 * recuperar logs in as that user and loads the sales into the grid. One test checks the loaded
 * totals, the printed report and the Excel export; the other liquidates the shift, checks the
 * shift, liquidation and sales rows, and checks that a second liquidation is refused. The fields
 * caja and cajero are set by datos and read by venta and by the second test's queries.
 */
package vista.gui.caja;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import TableModel.ListTableModel;
import com.toedter.calendar.JDateChooser;
import database.DataSet;
import java.io.File;
import java.util.Date;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmLiquidacionvtacontadoTest {

    /**
     * Up to eight digits taken from the clock. It serves as document, login suffix and
     * invoice-number prefix, so separate runs do not collide.
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);
    private Object caja;
    private Object cajero;

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Un cajero con su caja, turno TARDE abierto hoy y la opcion del menu; ventas al contado de hoy en esa caja y turno. */
    private void datos() {
        DataSet.Transaccion(con -> {
            // The cashier is a person row, and its id is reused as id_colaborador for both the
            // user and the shift.
            cajero = DataSet.Ejecutar(con, "insert into public.tbl_persona (doc_persona, nombre_razon, cliente_proveedor)"
                    + " values (?, ?, false) returning id_persona", sufijo, "CAJERO LIQ " + sufijo);
            Object u = DataSet.Ejecutar(con, "insert into seguridad.tbl_usuario (usuario, clave, id_colaborador, id_perfil)"
                    + " values (?, 'x', ?, 3) returning id_usuario", "l" + sufijo, cajero);
            caja = DataSet.Ejecutar(con, "insert into caja.tbl_cajabanco (descripcion, id_empresa, id_sucursal) values (?, 1, 1)"
                    + " returning id_cajabanco", "CAJA LIQ " + sufijo);
            DataSet.Ejecutar(con, "insert into seguridad.tbl_usuariosucursal (id_usuario, id_sucursal) values (?, 1)", u);
            DataSet.Ejecutar(con, "insert into seguridad.tbl_usuariocaja (id_usuario, id_cajabanco, predeterminado) values (?, ?, true)", u, caja);
            // Grants the menu items whose class is this form, so the new user's menu contains the
            // liquidation option.
            DataSet.Ejecutar(con, "insert into seguridad.tbl_permiso (id_usuario, id_rol, id_menu, id_item) select ?, m.fk_codrol, i.fk_codmenu,"
                    + " i.id_item from seguridad.tbl_item i join seguridad.tbl_menu m on m.id_menu = i.fk_codmenu"
                    + " where i.clase = 'vista.gui.caja.frmLiquidacionvtacontado'", u);
            // Shift 2 today on this cash box; the form later shows it selected as TARDE.
            DataSet.Ejecutar(con, "insert into planillas.tbl_turnocolaborador (id_turno, id_colaborador, fecha, id_cajabanco, id_sucursal)"
                    + " values (2, ?, current_date, ?, 1)", cajero, caja);
            // caja must already be set at this point, because venta reads the field for id_caja
            // and id_caja of the payment.
            venta(con, 1, 1, "CLIENTE EFECTIVO", 1, "01", 100, "");
            venta(con, 2, 2, "CLIENTE DOLARES", 1, "01", 50, "");
            venta(con, 3, 1, "CLIENTE TARJETA", 1, "02", 80, "VOU-1");
            // This sale has sale type 2. It is the one left out of the three grid rows and the
            // three liquidated invoices.
            venta(con, 4, 1, "CLIENTE CREDITO", 2, "01", 70, "");
            return null;
        });
    }

    private void venta(java.sql.Connection con, int n, int moneda, String cliente, int tipoventa, String fpago, int importe, String doc)
            throws java.sql.SQLException {
        // Each sale is an invoice in series B900 whose number is the suffix followed by n. Sale 3
        // therefore shows as "B900-" plus the suffix plus "3".
        Object id = DataSet.Ejecutar(con, "insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie, numero,"
                + " nomape_cliente, id_caja, id_turno, id_moneda, id_tipoventa, imp_total) values (1, 1, 2, 'B900', ?, ?, ?, 2, ?, ?, ?)"
                + " returning id_facturacion", sufijo + n, cliente + " " + sufijo, caja, moneda, tipoventa, importe);
        // Each invoice gets one payment with the same amount and currency. fpago sets the payment
        // form, and doc is filled only for the "02" sale.
        DataSet.Ejecutar(con, "insert into ventas.tbl_pagofacturacion (id_facturacion, id_sucursal, id_formapago, id_moneda, importe,"
                + " nro_docpago, id_caja, id_turno) values (?, 1, ?, ?, ?, ?, ?, 2)", id, fpago, moneda, importe, doc, caja);
    }

    /** Desde el inicio: el cajero abre la liquidacion y recupera las ventas de hoy de su caja y turno. */
    private frmLiquidacionvtacontado recuperar() {
        datos();
        elegir(ingresar("l" + sufijo, "x"), "Caja", "Operaciones", "Liquidacion de ventas al contado");
        // The form opens as a tab in the main window's static tabbed pane, so the test looks for
        // it there and not as a separate window.
        frmLiquidacionvtacontado f = uno(vista.VentanaPrincipal.tPane, frmLiquidacionvtacontado.class, x -> true);
        esperar(() -> "TARDE".equals(((JComboBox<?>) campo(f, "cmbTurno")).getSelectedItem()));
        assertEquals("CAJA LIQ " + sufijo, edt(() -> ((JComboBox<?>) campo(f, "cmbIsla")).getSelectedItem()));
        // jButton1 loads the sales; the planilla number is filled along with them.
        pulsar((AbstractButton) campo(f, "jButton1"));
        // Three rows are expected: the cash, dollar and "02" sales, without the type-2 sale.
        esperar(() -> ((JTable) campo(f, "tblGrid")).getRowCount() == 3 && !texto(f, "txtNroPlanilla").isEmpty());
        return f;
    }

    @Test
    void recuperaLasVentasAlContadoLasImprimeYExportaElArqueo() throws Exception {
        frmLiquidacionvtacontado f = recuperar();
        JTable grid = campo(f, "tblGrid");
        assertEquals("CLIENTE EFECTIVO " + sufijo, edt(() -> grid.getValueAt(0, 2)));
        assertEquals("B900-" + sufijo + "3", edt(() -> grid.getValueAt(2, 1)));
        // Each payment lands in the box for its currency and form: 100 cash in soles, 50 cash in
        // dollars, and 80 by card in soles.
        assertEquals("100.00", texto(f, "txtEfectivosoles"));
        assertEquals("50.00", texto(f, "txtEfectivodolares"));
        assertEquals("80.00", texto(f, "txtTarjetasoles"));
        assertEquals("367.50", texto(f, "txtTotGeneral"));
        // The liquidation number has exactly seven digits.
        assertTrue(texto(f, "txtNroPlanilla").matches("\\d{7}"));

        // imprimir: la plantilla muestra las ventas
        pulsar((AbstractButton) campo(f, "jButton2"));
        // Printing finishes asynchronously; the jasperPrint field is set once the report has been
        // filled.
        esperar(() -> campo(f, "jasperPrint") != null);
        StringBuilder hoja = new StringBuilder();
        // The texts of the first page are joined with '|', so adjacent report cells can be matched
        // together as "|180.00|50.00|".
        for (JRPrintElement e : ((JasperPrint) campo(f, "jasperPrint")).getPages().get(0).getElements()) {
            if (e instanceof JRPrintText) {
                hoja.append(((JRPrintText) e).getFullText()).append('|');
            }
        }
        assertTrue(hoja.toString().contains("CLIENTE TARJETA " + sufijo) && hoja.toString().contains("|180.00|50.00|"), hoja.toString());

        // exportar el arqueo a Excel: temp/ventas.xls (relativo a la carpeta de trabajo) queda con las ventas
        File archivo = new File("temp/ventas.xls");
        try {
            pulsar((AbstractButton) campo(f, "jButton3"));
            // The export counts as written once the file has content.
            esperar(() -> archivo.length() > 0);
            jxl.Sheet hojaXls = jxl.Workbook.getWorkbook(archivo).getSheet("DETALLE-VENTAS");
            // jxl's getCell takes the column first, then the row. The first sale sits in row 9,
            // the 80 in column 6 of row 11, and the sheet has 13 rows in all.
            assertEquals("CLIENTE EFECTIVO " + sufijo, hojaXls.getCell(1, 9).getContents());
            assertEquals(100.0, ((jxl.NumberCell) hojaXls.getCell(5, 9)).getValue());
            assertEquals(80.0, ((jxl.NumberCell) hojaXls.getCell(6, 11)).getValue());
            assertEquals(13, hojaXls.getRows());
        } finally {
            // Both files under temp are deleted even when an assertion fails, so a later run does
            // not read stale content.
            apoyo.Archivos.borrar(archivo, new File("temp/DATOS_EXPORTADOS.xls"));
        }
    }

    @Test
    void liquidaElTurnoConLaFechaElegidaYNoLoLiquidaDosVeces() {
        frmLiquidacionvtacontado f = recuperar();
        String planilla = texto(f, "txtNroPlanilla");
        // el mismo turno del cajero hoy en otra caja no se liquida con esta
        Object otraCaja = DataSet.Transaccion(con -> {
            Object c = DataSet.Ejecutar(con, "insert into caja.tbl_cajabanco (descripcion, id_empresa, id_sucursal) values (?, 1, 1)"
                    + " returning id_cajabanco", "CAJA LIQ2 " + sufijo);
            DataSet.Ejecutar(con, "insert into planillas.tbl_turnocolaborador (id_turno, item, id_colaborador, fecha, id_cajabanco,"
                    + " id_sucursal) values (2, 2, ?, current_date, ?, 1)", cajero, c);
            return c;
        })[1];
        // One day in milliseconds ahead, so the stored date can be compared with current_date + 1.
        Date manana = new Date(System.currentTimeMillis() + 86400000L);
        edt(() -> ((JDateChooser) campo(f, "txtFechaLiquidacion")).setDate(manana));
        pulsar((AbstractButton) campo(f, "jButton4"));
        // The confirmation dialog names the shift being liquidated.
        assertTrue(aviso("Yes").contains("TURNO : TARDE"));
        assertEquals("Turno liquidado con exito", aviso("OK"));
        ListTableModel t = DataSet.Listar("select id_estado, id_liquidacion, fecha_liquidacion = current_date + 1 from planillas.tbl_turnocolaborador"
                + " where id_colaborador = ? and id_cajabanco = ?", cajero, caja);
        // The shift now has state 2, the planilla number shown before liquidating, and the chosen
        // date.
        assertEquals("2 " + planilla + " true", t.getValueAt(0, 0) + " " + t.getValueAt(0, 1) + " " + t.getValueAt(0, 2));
        // The same cashier's shift on the other box keeps state 1, because liquidation is limited
        // to this box.
        assertEquals(1, DataSet.Listar("select id_estado from planillas.tbl_turnocolaborador where id_cajabanco = ?", otraCaja).getValueAt(0, 0));
        assertEquals(3, DataSet.Listar("select * from caja.tbl_detliquidacion d join caja.tbl_liquidacion l using (id_planilla)"
                + " where l.id_caja = ? and l.id_liquidacion = ?", caja, planilla).getRowCount());
        // Only the three listed sales are marked liquidado; the type-2 sale is not.
        assertEquals(3, DataSet.Listar("select * from ventas.tbl_facturacion where id_caja = ? and liquidado", caja).getRowCount());
        pulsar((AbstractButton) campo(f, "jButton4"));
        aviso("Yes");
        // A repeated liquidation still asks for confirmation, and is then refused.
        assertEquals("El turno ya fue liquidado", aviso("OK"));
    }
}
