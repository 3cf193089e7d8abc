/*
 * Tests the consumption-vale screens: the list opened from the menu, the vale editor opened from
 * its buttons, and the rows each save writes. The static helpers are used in a fixed order. lista
 * opens the list and waits for its full load, nuevo opens a blank vale, cliente fills the client,
 * and linea adds one product row at a time. The tests then edit, copy or reject vales and check
 * ventas.tbl_valesconsumo and its detail table.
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
import javax.swing.JTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

class frmIngValesTest {

    /**
     * Nine digits from the clock. Documents are "20" or "10" plus these, eleven digits in all, and
     * vale numbers use the last seven, sufijo.substring(2).
     */
    private final String sufijo = String.format("%09d", System.nanoTime() % 1000000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Desde el inicio: la lista de vales y su boton Nuevo abre el vale. */
    static frmIngVales nuevo(frmListValesConsumo l) {
        // A vale counts as ready once its number is assigned and its currency list is filled, and
        // the helper returns only then.
        pulsar((AbstractButton) campo(l, "btnNuevo2"));
        frmIngVales v = ventana(frmIngVales.class);
        esperar(() -> !texto(v, "txtNumero").isEmpty() && ((JComboBox<?>) campo(v, "cmbMoneda")).getItemCount() > 0);
        return v;
    }

    /** Desde el menu; espera la primera carga (todos los vales) para que no pise el filtro que se escriba. */
    static frmListValesConsumo lista() {
        return lista("admin", "admin");
    }

    static frmListValesConsumo lista(String usuario, String clave) {
        elegir(ingresar(usuario, clave), "Ventas", "Vales", "Vales de consumo");
        frmListValesConsumo l = marco(frmListValesConsumo.class);
        // If the view holds 42 vales, the grid must show all 42 rows before the helper returns.
        long n = (Long) bd("select count(*) from ventas.v_valesconsumo").getValueAt(0, 0);
        esperar(() -> filas(l, "tblGrid") == n);
        return l;
    }

    /** El cliente por su documento (Enter): su nombre y sus direcciones. */
    static void cliente(frmIngVales v, String doc, String nombre) {
        escribir(v, "txtDoccliente", doc);
        tecla(campo(v, "txtDoccliente"), KeyEvent.VK_ENTER);
        // Both the name and at least one billing address are awaited, so callers can read either
        // one right away.
        esperar(() -> texto(v, "txtNombre").equals(nombre) && ((JComboBox<?>) campo(v, "cmbDireccionfac")).getItemCount() > 0);
    }

    /** Una linea: codigo y cantidad en la grilla, espera el nombre y el total. */
    static void linea(frmIngVales v, int fila, String codigo, String cantidad, String total) {
        // Column 1 takes the product code, and column 6 leaving "0.0" shows the code was resolved.
        // Only then is the quantity typed in column 4, and column 8 must show the line total.
        editar(v, "tblGridDetalle", fila, 1, codigo);
        esperar(() -> !celda(v, "tblGridDetalle", fila, 6).equals("0.0"));
        editar(v, "tblGridDetalle", fila, 4, cantidad);
        esperar(() -> celda(v, "tblGridDetalle", fila, 8).equals(total));
    }

    @Test
    void registraUnValeConSusProductosYLoModificaDesdeLaLista() {
        String doc = "20" + sufijo;
        // The call is qualified because this class's own cliente method hides the statically
        // imported method of the same name.
        int idCliente = Vales.cliente(doc, "GRIFO " + sufijo);
        int idAutoriza = Vales.cliente("10" + sufijo, "AUTORIZA " + sufijo);
        frmListValesConsumo l = lista();
        frmIngVales v = nuevo(l);
        assertEquals("001", texto(v, "txtSerie"));
        String numero = texto(v, "txtNumero");
        cliente(v, doc, "GRIFO " + sufijo);
        assertEquals("GRIFO " + sufijo, texto(v, "txtClientefac"));
        escribir(v, "txtVehiculo", "CAMION VOLVO");
        escribir(v, "txtPlaca", "P" + sufijo.substring(0, 5));
        escribir(v, "txtConductor", "JUAN PEREZ");
        // quien autoriza: F1 abre el listado de colaboradores
        tecla(campo(v, "txtIdAutoriz"), KeyEvent.VK_F1);
        frmListadoVendedores p = ventana(frmListadoVendedores.class);
        escribir(p, "txtFiltro", "AUTORIZA " + sufijo);
        esperar(() -> filas(p, "tblGrid") == 1);
        // Selecting row 0 and pressing Enter brings the collaborator back to the vale. Its id is
        // saved as id_vendedor, which is checked below.
        seleccionar(p, "tblGrid", 0);
        tecla(campo(p, "tblGrid"), KeyEvent.VK_ENTER);
        esperar(() -> texto(v, "txtNombAutoriz").equals("AUTORIZA " + sufijo));
        escribir(v, "txtConcepto", "COMBUSTIBLE " + sufijo);
        tecla(campo(v, "txtConcepto"), KeyEvent.VK_ENTER);
        esperar(() -> filas(v, "tblGridDetalle") == 1);
        // Four units of 0002 at 2.50 make 10.00.
        linea(v, 0, "0002", "4", "10.00");
        assertEquals("GASEOSA 500 ML", celda(v, "tblGridDetalle", 0, 2));
        // A "+" in column 9 adds an empty row for the next product.
        editar(v, "tblGridDetalle", 0, 9, "+");
        esperar(() -> filas(v, "tblGridDetalle") == 2);
        // Two units of 0003 at 4.20 make 8.40, so the vale totals 10.00 + 8.40 = 18.40.
        linea(v, 1, "0003", "2", "8.40");
        esperar(() -> texto(v, "txtImporteTotal").equals("18.40"));
        pulsar((AbstractButton) campo(v, "btnGrabar"));
        // The confirmation, answered Yes, names the vale as serie and number, "001-" plus the
        // number read before saving.
        assertTrue(aviso("Yes").contains("001-" + numero));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));

        ListTableModel t = bd("select id_vale, imp_vale, imp_pendiente, placa, id_vendedor, id_clientefactura, concepto from ventas.tbl_valesconsumo"
                + " where id_cliente = ? and nro_vale = ?", idCliente, numero);
        assertEquals(1, t.getRowCount());
        // compareTo ignores scale, so 18.40 and 18.4 both pass. A new vale still has its whole
        // amount pending.
        assertEquals(0, new BigDecimal("18.40").compareTo((BigDecimal) t.getValueAt(0, 1)));
        assertEquals(0, new BigDecimal("18.40").compareTo((BigDecimal) t.getValueAt(0, 2)));
        assertEquals(idAutoriza, t.getValueAt(0, 4));
        assertEquals(idCliente, t.getValueAt(0, 5));
        int idVale = (Integer) t.getValueAt(0, 0);
        assertEquals(2, bd("select 1 from ventas.tbl_detvalesconsumo where id_vale = ?", idVale).getRowCount());

        // la lista lo muestra; se carga para modificarlo y se graba otra vez
        pulsar((AbstractButton) campo(v, "btnSalir"));
        // Closing the vale reloads the list. Waiting for the full count keeps that reload from
        // replacing the filter typed next.
        long n = (Long) bd("select count(*) from ventas.v_valesconsumo").getValueAt(0, 0);
        esperar(() -> filas(l, "tblGrid") == n);
        escribir(l, "txtFiltrar", "COMBUSTIBLE " + sufijo);
        esperar(() -> filas(l, "tblGrid") == 1);
        // Column 0 shows serie and number joined, column 2 the client and column 4 the amount.
        assertEquals("001-" + numero, celda(l, "tblGrid", 0, 0));
        assertEquals("GRIFO " + sufijo, celda(l, "tblGrid", 0, 2));
        assertEquals("18.40", celda(l, "tblGrid", 0, 4));
        seleccionar(l, "tblGrid", 0);
        pulsar((AbstractButton) campo(l, "btnEditar2"));
        frmIngVales e = ventana(frmIngVales.class);
        esperar(() -> filas(e, "tblGridDetalle") == 2);
        assertEquals("GRIFO " + sufijo, texto(e, "txtNombre"));
        assertEquals("COMBUSTIBLE " + sufijo, texto(e, "txtConcepto"));
        escribir(e, "txtConcepto", "DIESEL " + sufijo);
        // The first line goes from 4 to 6 units: 6 × 2.50 = 15.00, and with the 8.40 line the
        // total is 23.40.
        editar(e, "tblGridDetalle", 0, 4, "6");
        esperar(() -> celda(e, "tblGridDetalle", 0, 8).equals("15.00"));
        esperar(() -> texto(e, "txtImporteTotal").equals("23.40"));
        pulsar((AbstractButton) campo(e, "btnGrabar"));
        aviso("Yes");
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        // The detail quantities must now add to 6 + 2 = 8, which shows the edit changed the first
        // line rather than adding another.
        t = bd("select imp_vale, concepto, (select sum(cantidad) from ventas.tbl_detvalesconsumo d where d.id_vale = v.id_vale)"
                + " from ventas.tbl_valesconsumo v where id_vale = ?", idVale);
        assertEquals(0, new BigDecimal("23.40").compareTo((BigDecimal) t.getValueAt(0, 0)));
        assertEquals("DIESEL " + sufijo, t.getValueAt(0, 1));
        assertEquals(0, new BigDecimal("8").compareTo((BigDecimal) t.getValueAt(0, 2)));
    }

    @Test
    void copiaUnValeComoNuevoConOtroNumero() {
        int c = Vales.cliente("20" + sufijo, "AGRICOLA " + sufijo);
        // The seeded vale holds 2 × 2.50 and 1 × 4.20. Its number is the last seven digits of
        // sufijo, and the list filter below uses "VALE " with that same number.
        int id = vale(c, sufijo.substring(2), "2024-03-05 08:00:00", new Object[]{"0002", 2, "2.50"}, new Object[]{"0003", 1, "4.20"});
        // la linea de la gaseosa en su lista de precios 3 (la caja) tambien se carga al modificar
        grabar("update ventas.tbl_detvalesconsumo set id_listaprecio = 3 where id_vale = ? and id_producto = '0002'", id);
        frmListValesConsumo l = lista();
        escribir(l, "txtFiltrar", "VALE " + sufijo.substring(2));
        esperar(() -> filas(l, "tblGrid") == 1);
        seleccionar(l, "tblGrid", 0);
        pulsar((AbstractButton) campo(l, "btnEditar2"));
        frmIngVales e = ventana(frmIngVales.class);
        esperar(() -> filas(e, "tblGridDetalle") == 2);
        // A double click on jLabel6 turns the loaded vale into a copy, which the notice read next
        // confirms.
        dobleClic(campo(e, "jLabel6"));
        assertTrue(aviso("OK").contains("Se copiaran los datos"));
        // The copy needs a number other than the original x. (x mod 9000000) + 1 is padded to
        // seven digits: 3456789 gives 3456790, and 9000000 wraps to 0000001, so the result never
        // equals x.
        String otro = String.format("%07d", 1 + Integer.parseInt(sufijo.substring(2)) % 9000000);
        escribir(e, "txtNumero", otro);
        pulsar((AbstractButton) campo(e, "btnGrabar"));
        assertTrue(aviso("Yes").contains("001-" + otro));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        ListTableModel t = bd("select id_vale, imp_vale, (select count(*) from ventas.tbl_detvalesconsumo d where d.id_vale = v.id_vale)"
                + " from ventas.tbl_valesconsumo v where id_cliente = ? order by id_vale", c);
        // Ordered by id, row 0 is the untouched original and row 1 the copy, with 2 × 2.50 + 4.20
        // = 9.20 and both lines. count(*) arrives as a Long, hence 2L.
        assertEquals(2, t.getRowCount());
        assertEquals(id, t.getValueAt(0, 0));
        assertEquals(0, new BigDecimal("9.20").compareTo((BigDecimal) t.getValueAt(1, 1)));
        assertEquals(2L, t.getValueAt(1, 2));
    }

    @Test
    void unValeSinProductosSeRechaza() {
        String doc = "20" + sufijo;
        int c = Vales.cliente(doc, "MINERA " + sufijo);
        int a = Vales.cliente("10" + sufijo, "GERENTE " + sufijo);
        frmIngVales v = nuevo(lista());
        cliente(v, doc, "MINERA " + sufijo);
        // Typing the id and pressing Enter fills the authoriser without the F1 list used in the
        // first test.
        escribir(v, "txtIdAutoriz", String.valueOf(a));
        tecla(campo(v, "txtIdAutoriz"), KeyEvent.VK_ENTER);
        esperar(() -> texto(v, "txtNombAutoriz").equals("GERENTE " + sufijo));
        escribir(v, "txtConcepto", "SIN LINEAS");
        pulsar((AbstractButton) campo(v, "btnGrabar"));
        // The save confirmation comes before the check for products, so Yes is answered first.
        aviso("Yes");
        assertEquals("El vale no tiene productos", aviso("OK"));
        // No row for this client means the refused vale was not saved even in part.
        assertEquals(0, bd("select 1 from ventas.tbl_valesconsumo where id_cliente = ?", c).getRowCount());
    }
}
