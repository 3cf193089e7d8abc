/*
 * Tests the dialog that pays instalments owed to a supplier. datos creates, in one transaction, a
 * cashier with a default cash box and a shift for today, plus a supplier with instalments. abrir
 * logs in as that cashier and opens the dialog with a list row. Each test adds payment lines,
 * saves, and compares the cash movement, its detail lines, the instalments and the series counter
 * in the database. datos must run before abrir, because abrir reads the supplier id that datos
 * leaves in proveedor.
 */
package vista.gui.creditos;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import TableModel.ListTableModel;
import database.DataSet;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.VentanaPrincipal;
import vista.gui.listados.frmListconceptos;

class frmVisorAmortizarCtasPagarTest {

    /**
     * The run suffix. It is the cashier's document, part of the user name p + sufijo, part of the
     * supplier's document, and the instalments' invoice number.
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);
    private Object proveedor;

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Un cajero con caja y turno abierto hoy, y un proveedor con sus cuotas por pagar; devuelve los ids de las cuotas. */
    private String datos(int moneda, String... cuotas) {
        // The method returns element 1 of what Transaccion returns, as text; the lambda below
        // returns the id string.
        return DataSet.Transaccion(con -> {
            Object cajero = DataSet.Ejecutar(con, "insert into public.tbl_persona (doc_persona, nombre_razon, cliente_proveedor)"
                    + " values (?, ?, false) returning id_persona", sufijo, "CAJERO PAGOS " + sufijo);
            Object u = DataSet.Ejecutar(con, "insert into seguridad.tbl_usuario (usuario, clave, id_colaborador, id_perfil)"
                    + " values (?, 'x', ?, 3) returning id_usuario", "p" + sufijo, cajero);
            DataSet.Ejecutar(con, "insert into seguridad.tbl_usuariosucursal (id_usuario, id_sucursal) values (?, 1)", u);
            DataSet.Ejecutar(con, "insert into seguridad.tbl_usuariocaja (id_usuario, id_cajabanco, predeterminado) values (?, 1, true)", u);
            DataSet.Ejecutar(con, "insert into planillas.tbl_turnocolaborador (id_turno, id_colaborador, fecha, id_cajabanco, id_sucursal)"
                    + " values (1, ?, current_date, 1, 1)", cajero);
            proveedor = DataSet.Ejecutar(con, "insert into public.tbl_persona (id_tipodocumento, doc_persona, nombre_razon, tipo_persona,"
                    + " cliente_proveedor) values ('6', ?, ?, false, false) returning id_persona", "20" + sufijo, "PROVEEDOR " + sufijo);
            StringBuilder ids = new StringBuilder();
            // Inserts one instalment per amount, numbered from 1, and appends ',' plus its id. Two
            // instalments therefore give a string with a leading comma, such as ,id1,id2.
            for (int i = 0; i < cuotas.length; i++) {
                ids.append(',').append(DataSet.Ejecutar(con, "insert into compras.tbl_cuotaspagar (id_proveedor, serie, numero, nro_cuota,"
                        + " id_moneda, imp_cuota, id_sucursal) values (?, 'F001', ?, ?, ?, ?::numeric, 1) returning id_cuota",
                        proveedor, sufijo, i + 1, moneda, cuotas[i]));
            }
            return ids.toString();
        })[1].toString();
    }

    /** Como lo abre su main, sin la fila de la lista: el dialogo se crea sin moneda elegida. */
    @Test
    void seCreaSinLaFilaDeLaLista() {
        ingresar("admin", "admin");
        // The test passes as long as the two-argument constructor builds the dialog without
        // throwing.
        frmVisorAmortizarCtasPagar v = edt(() -> new frmVisorAmortizarCtasPagar(new javax.swing.JFrame(), true));
        edt(v::dispose);
    }

    /** Ingresa el cajero y abre el visor con la fila que le pasa la lista de cuentas por pagar. */
    private frmVisorAmortizarCtasPagar abrir(String total, String ids, String moneda) {
        VentanaPrincipal principal = ingresar("p" + sufijo, "x");
        // The row holds the total twice, two zero amounts, the instalment ids, 0001, an empty
        // string, the supplier's id, document and name, and the currency id.
        ArrayList<Object> fila = new ArrayList<>(Arrays.asList(total, total, "0.00", "0.00", ids, "0001", "",
                proveedor.toString(), "20" + sufijo, "PROVEEDOR " + sufijo, moneda));
        AtomicReference<frmVisorAmortizarCtasPagar> r = new AtomicReference<>();
        // The dialog is built on the event thread. setVisible is queued with invokeLater, so the
        // test thread is not held while the dialog is showing.
        edt(() -> r.set(new frmVisorAmortizarCtasPagar(principal, true, fila)));
        SwingUtilities.invokeLater(() -> r.get().setVisible(true));
        frmVisorAmortizarCtasPagar f = ventana(frmVisorAmortizarCtasPagar.class);
        // The test waits for a seven-digit number in txtNumero before using the dialog.
        esperar(() -> texto(f, "txtNumero").matches("\\d{7}"));
        return f;
    }

    private static void elegir(frmVisorAmortizarCtasPagar f, String combo, String item) {
        edt(() -> ((JComboBox<?>) campo(f, combo)).setSelectedItem(item));
    }

    /** Escribe importe y recibido y agrega la linea con Enter. */
    private static void pagar(frmVisorAmortizarCtasPagar f, String importe, String recibido) {
        escribir(f, "txtImporteCobrar", importe);
        escribir(f, "txtImporteRecibido", recibido);
        tecla(campo(f, "txtImporteRecibido"), KeyEvent.VK_ENTER);
    }

    private static int lineas(frmVisorAmortizarCtasPagar f) {
        return edt(() -> ((JTable) campo(f, "tblGrid")).getRowCount());
    }

    @Test
    void pagaDosCuotasEnEfectivoYChequeConConceptoElegido() {
        String ids = datos(1, "300", "200");
        frmVisorAmortizarCtasPagar f = abrir("500.00", ids, "1");
        // Two instalments of 300 and 200 make the 500.00 to pay.
        assertEquals("2.00", edt(() -> ((javax.swing.JLabel) campo(f, "txtNroCuotas")).getText()));
        assertEquals("500.00", edt(() -> ((javax.swing.JLabel) campo(f, "lblImporteCobrar")).getText()));
        String numero = texto(f, "txtNumero");
        // efectivo con vuelto
        escribir(f, "txtImporteCobrar", "200");
        escribir(f, "txtImporteRecibido", "250");
        // The change shows as a negative amount: 200 − 250 = −50.00.
        assertEquals("-50.00", texto(f, "txtMontoVuelto"));
        tecla(campo(f, "txtImporteRecibido"), KeyEvent.VK_ENTER);
        esperar(() -> lineas(f) == 1);
        // cheque del banco, con su cuenta y numero
        elegir(f, "cmbFPago", "CHEQUE");
        elegir(f, "cmbBanco", "BANCO DE CREDITO DEL PERU");
        // Picking the bank fills its account combo with no further action.
        assertEquals("191-1234567-0-01", edt(() -> ((JComboBox<?>) campo(f, "cmbCuenta")).getSelectedItem()));
        escribir(f, "txtNroOperacion", "CH-" + sufijo);
        pagar(f, "300", "300");
        esperar(() -> lineas(f) == 2);
        assertEquals("500.00", texto(f, "txtTotImporte"));
        // Lines of 200 and 300 add up to the 500.00 owed. The only change is the −50.00 from the
        // cash line.
        assertEquals("-50.00", texto(f, "txtTotalVuelto"));
        // concepto con F1
        tecla(campo(f, "txtIdconcepto"), KeyEvent.VK_F1);
        frmListconceptos c = ventana(frmListconceptos.class);
        edt(() -> ((JTextField) campo(c, "txtFiltro")).setText("PAGO A PROV"));
        esperar(() -> ((JTable) campo(c, "tblGrid")).getRowCount() == 1);
        edt(() -> ((JTable) campo(c, "tblGrid")).setRowSelectionInterval(0, 0));
        tecla(campo(c, "tblGrid"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtConcepto").equals("PAGO A PROVEEDORES"));
        // responsable por su codigo
        escribir(f, "txtIdPersonal", "1");
        tecla(campo(f, "txtIdPersonal"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtNompersonal").equals("ADMINISTRADOR DEL SISTEMA"));

        // cerrar la confirmacion sin contestarla no paga
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        // aviso(null) closes the confirmation without an answer, and then no movement may exist
        // for the supplier.
        assertTrue(aviso(null).startsWith("Está a punto de confirmar"));
        assertEquals(0, DataSet.Listar("select 1 from caja.tbl_movcaja where id_persona = ?", proveedor).getRowCount());
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertTrue(aviso("Yes").startsWith("Está a punto de confirmar"));
        assertEquals("Proceso efectuado con exito", aviso("OK"));
        esperar(() -> !f.isVisible());
        // Exactly one cash movement must exist. It carries the dialog's number, the full 500,
        // concept 1 chosen with F1, shift 1, responsible 1 and comprobante 40.
        ListTableModel m = DataSet.Listar("select id_movcaja, numero, imp_movimiento, id_concepto, id_turno, id_vendedor, id_comprobante"
                + " from caja.tbl_movcaja where id_persona = ?", proveedor);
        assertEquals(1, m.getRowCount());
        assertEquals(numero, m.getValueAt(0, 1));
        assertEquals(0, new java.math.BigDecimal("500").compareTo((java.math.BigDecimal) m.getValueAt(0, 2)));
        assertEquals(1, m.getValueAt(0, 3));
        assertEquals(1, m.getValueAt(0, 4));
        assertEquals(1, m.getValueAt(0, 5));
        assertEquals(40, m.getValueAt(0, 6));
        ListTableModel d = DataSet.Listar("select id_formapago, importe, imp_vuelto, id_banco, id_cuenta, nro_operacion from caja.tbl_detmovcaja"
                + " where id_movcaja = ? order by item", m.getValueAt(0, 0));
        // The detail lines keep the order in which they were entered. First comes cash 01 with the
        // −50.00 change. Then comes cheque 04 with bank 2, account 1 and the operation number.
        assertEquals("01", d.getValueAt(0, 0));
        assertEquals("-50.00", d.getValueAt(0, 2).toString());
        assertEquals("04", d.getValueAt(1, 0));
        assertEquals(2, d.getValueAt(1, 3));
        assertEquals(1, d.getValueAt(1, 4));
        assertEquals("CH-" + sufijo, d.getValueAt(1, 5));
        // Both instalments end cancelled, with imp_amortizado equal to imp_cuota.
        assertEquals(2, DataSet.Listar("select * from compras.tbl_cuotaspagar where id_proveedor = ? and cancelada and imp_amortizado = imp_cuota",
                proveedor).getRowCount());
        // The series counter for comprobante 40 and series 0001 now equals the number the dialog
        // showed.
        assertEquals(Integer.valueOf(numero), DataSet.Listar("select correlativo from public.tbl_configseries where id_tranzaccion = '33'"
                + " and id_comprobante = 40 and serie = '0001'").getValueAt(0, 0));
    }

    @Test
    void rechazaMasQueLaDeudaYUnPagoParcialDeVariasCuotas() {
        String ids = datos(1, "300", "200");
        frmVisorAmortizarCtasPagar f = abrir("500.00", ids, "1");
        // Setting 600 is queued with invokeLater because it brings up a message that aviso then
        // answers. 600 is more than the 500 owed.
        SwingUtilities.invokeLater(() -> ((JTextField) campo(f, "txtImporteCobrar")).setText("600"));
        assertTrue(aviso("OK").startsWith("EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR"));
        pagar(f, "100", "100");
        esperar(() -> lineas(f) == 1);
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        // A partial payment of 100 across two instalments is refused on save, and nothing reaches
        // caja.tbl_movcaja.
        assertTrue(aviso("OK").startsWith("Inporte Total a cobrar es mayor que el Importe cancelado"));
        assertEquals(0, DataSet.Listar("select * from caja.tbl_movcaja where id_persona = ?", proveedor).getRowCount());
    }

    @Test
    void pagaEnDolaresConTarjetaParteDeUnaCuota() {
        String ids = datos(2, "100");
        frmVisorAmortizarCtasPagar f = abrir("100.00", ids, "2");
        assertEquals("$", edt(() -> ((JComboBox<?>) campo(f, "cmbMoneda")).getSelectedItem()));
        elegir(f, "cmbFPago", "TARJETA");
        elegir(f, "cmbTarjeta", "VISA");
        escribir(f, "txtNroOperacion", "OP-" + sufijo);
        pagar(f, "40", "40");
        esperar(() -> lineas(f) == 1);
        // 40 dollars show as 150.00 in local currency, which means a rate of 150 / 40 = 3.75 in
        // the data.
        assertEquals("150.00", texto(f, "txtImpMN"));
        // F5 in the received field saves the payment: a confirmation is answered Yes, then success
        // is reported.
        tecla(campo(f, "txtImporteRecibido"), KeyEvent.VK_F5);
        aviso("Yes");
        assertEquals("Proceso efectuado con exito", aviso("OK"));
        ListTableModel m = DataSet.Listar("select m.imp_movimiento, m.importe_mn, m.id_moneda, d.id_tarjeta, d.id_cuenta, d.id_moneda"
                + " from caja.tbl_movcaja m join caja.tbl_detmovcaja d using (id_movcaja) where m.id_persona = ?", proveedor);
        assertEquals("40.00 150.00 2 1 1 2", m.getValueAt(0, 0) + " " + m.getValueAt(0, 1) + " " + m.getValueAt(0, 2) + " "
                + m.getValueAt(0, 3) + " " + m.getValueAt(0, 4) + " " + m.getValueAt(0, 5));
        ListTableModel c = DataSet.Listar("select imp_amortizado, cancelada from compras.tbl_cuotaspagar where id_proveedor = ?", proveedor);
        // A payment of 40 on an instalment of 100 leaves it not cancelled, with 40.00 amortised.
        assertEquals("40.00 false", c.getValueAt(0, 0) + " " + c.getValueAt(0, 1));
    }
}
