/*
 * Exercises the supplier order form through its UI. Tests log in, open it from the Compras menu,
 * fill provider and client from their lists and requester and responsible by code, then add one
 * line by product code, save and check the stored order. The pedido helper holds that fixed order
 * of steps and waits after each lookup before starting the next. Saved rows are read back through
 * compras.v_ordencompra or compras.tbl_ordencotizacompra, keyed by a provider document unique to
 * the run, and the edit test rebuilds the list that would open a saved order and hands it to the
 * form's constructor.
 */
package vista.gui.compras;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.compras.DatosCompras.*;

import Components.Ireport.JasperView;
import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import sysgrif.ident.compras.IdOrdenCompra;
import sysgrif.logic.compras.LogOrdenCompra;
import vista.VentanaPrincipal;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmListarProveedores;

class frmNewPedidoProveedoresTest {

    private final String sufijo = Long.toString(System.nanoTime() % 1000000000L);
    private final String docProv = "20" + sufijo;

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private frmNewPedidoProveedores abrir() {
        VentanaPrincipal principal = ingresar("admin", "admin");
        elegir(principal, "Compras", "Operaciones", "Pedido a proveedores");
        frmNewPedidoProveedores f = ventana(frmNewPedidoProveedores.class);
        esperar(() -> !texto(f, "txtNumero").isEmpty());
        return f;
    }

    /** Proveedor y cliente desde sus listados, solicitante y responsable por su codigo; una linea por codigo. */
    private void pedido(frmNewPedidoProveedores f, String idPersona, String codigo) {
        // F1 on the provider document opens the provider list, and Enter on the empty client
        // document opens the client list.
        tecla(campo(f, "txtDocProveedor"), KeyEvent.VK_F1);
        elegirEn(ventana(frmListarProveedores.class), "PROVEEDOR " + sufijo);
        esperar(() -> texto(f, "txtProveedor").equals("PROVEEDOR " + sufijo)
                && ((JComboBox<?>) campo(f, "cmbDirProveedor")).getItemCount() == 1);
        tecla(campo(f, "txtDoccliente"), KeyEvent.VK_ENTER);
        elegirEn(ventana(frmListarClientes.class), "CLIENTE " + sufijo);
        esperar(() -> texto(f, "txtNombre").equals("CLIENTE " + sufijo)
                && ((JComboBox<?>) campo(f, "cmbDireccioncli")).getItemCount() == 1);
        // The same person is typed into both requester and responsible, each confirmed with Enter,
        // and both names are awaited together.
        for (String c : new String[]{"txtIdSolicitado", "txtIdResponsable"}) {
            escribir(f, c, idPersona);
            tecla(campo(f, c), KeyEvent.VK_ENTER);
        }
        esperar(() -> texto(f, "txtNombreSolicitado").equals("COMPRADOR " + sufijo)
                && texto(f, "txtnombreResponsable").equals("COMPRADOR " + sufijo));
        JTable grid = campo(f, "tblGridDetalle");
        // Enter on cmbOperacion adds the first grid row; the code typed in column 2 then loads
        // unit UND and the price 12 the product was created with.
        tecla(campo(f, "cmbOperacion"), KeyEvent.VK_ENTER);
        esperar(() -> filas(grid) == 1);
        celda(grid, 0, 2, codigo);
        esperar(() -> valor(grid, 0, 4).equals("UND") && valor(grid, 0, 6).startsWith("12"));
    }

    /**
     * Takes the button itself so either form's save button can be passed; dialogs are answered in
     * the order they appear.
     */
    private void grabar(AbstractButton boton, String imprimir) {
        pulsar(boton);
        String m = aviso("Yes");
        assertTrue(m.contains("LA ORDEN DE COMPRA"), m);
        assertTrue(aviso(imprimir).contains("Desea imprimir"));
    }

    @Test
    void registraUnPedidoEnDolaresConSuEstado() {
        persona(docProv, "PROVEEDOR " + sufijo, false);
        persona("10" + sufijo, "CLIENTE " + sufijo, true);
        String idPersona = persona("4" + sufijo, "COMPRADOR " + sufijo, false);
        producto("P" + sufijo, "LIJA " + sufijo, "12", "9", false);
        frmNewPedidoProveedores f = abrir();
        assertEquals("0001", texto(f, "txtSerie"));
        // An empty order is refused before any line exists.
        pulsar((AbstractButton) campo(f, "btnAceptar"));
        assertTrue(aviso("OK").contains("debe cargar al menos un detalle"));
        pedido(f, idPersona, "P" + sufijo);
        // Currency and state are chosen in one event-thread call before the quantity is entered.
        edt(() -> {
            ((JComboBox<?>) campo(f, "cmbMoneda")).setSelectedItem("$");
            ((JComboBox<?>) campo(f, "cmbEstado")).setSelectedItem("Pendiente");
        });
        JTable grid = campo(f, "tblGridDetalle");
        // 3 x 12 = 36.00 for both the line and the total, and the dollar total shown is 9.60.
        celda(grid, 0, 5, "3");
        assertEquals("36.00", valor(grid, 0, 10));
        assertEquals("36.00", texto(f, "txtImpTotal"));
        assertEquals("9.60", texto(f, "txtImpDolares"));
        grabar(campo(f, "btnAceptar"), "No");
        assertTrue(aviso("OK").contains("Proceso efectuado con exito"));
        // The view is filtered by this run's provider document; 29 and 2 are the ids stored for
        // the chosen state and currency, and the responsible is the person typed in pedido.
        ListTableModel oc = bd("select id_estado, id_moneda, imp_total::text, total_dolares::text, id_responsable"
                + " from compras.v_ordencompra where doc_proveedor = ?", docProv);
        assertEquals(1, oc.getRowCount());
        assertEquals(29, oc.getValueAt(0, 0));
        assertEquals(2, oc.getValueAt(0, 1));
        assertEquals("36.00", oc.getValueAt(0, 2));
        assertEquals("9.60", oc.getValueAt(0, 3));
        assertEquals(idPersona, oc.getValueAt(0, 4));
    }

    /** El listado de pedidos (que no esta en el programa) abre el pedido para modificarlo; se graba y se imprime. */
    @Test
    void modificaUnPedidoYLoImprime() {
        persona(docProv, "PROVEEDOR " + sufijo, false);
        persona("10" + sufijo, "CLIENTE " + sufijo, true);
        String idPersona = persona("4" + sufijo, "COMPRADOR " + sufijo, false);
        producto("Q" + sufijo, "BROCHA " + sufijo, "12", "9", false);
        frmNewPedidoProveedores f = abrir();
        pedido(f, idPersona, "Q" + sufijo);
        JTable grid = campo(f, "tblGridDetalle");
        celda(grid, 0, 5, "1");
        grabar(campo(f, "btnAceptar"), "No");
        aviso("OK");
        edt(() -> f.dispose());
        IdOrdenCompra id = new IdOrdenCompra();
        id.setCondicion("where doc_proveedor = '" + docProv + "'");
        ListTableModel pedidos = new LogOrdenCompra().V_ORDENCOMPRA(id);
        // The form is built from the saved list with 0 and shown through invokeLater so this
        // thread can wait for it.
        SwingUtilities.invokeLater(() -> new frmNewPedidoProveedores(0, pedidos).setVisible(true));
        frmNewPedidoProveedores e = ventana(frmNewPedidoProveedores.class);
        JTable grid2 = campo(e, "tblGridDetalle");
        // Waiting for the one line and the client's single address ensures the saved order has
        // loaded before editing; the new quantity then gives 2 x 12 = 24.00.
        esperar(() -> filas(grid2) == 1 && ((JComboBox<?>) campo(e, "cmbDireccioncli")).getItemCount() == 1);
        assertEquals("CLIENTE " + sufijo, texto(e, "txtNombre"));
        celda(grid2, 0, 5, "2");
        assertEquals("24.00", texto(e, "txtImpTotal"));
        // Yes to printing opens the report viewer, and the stored total must reflect the edit.
        grabar(campo(e, "btnAceptar"), "Yes");
        assertEquals("Orden de Compra", edt(ventana(JasperView.class)::getTitle));
        assertEquals("24.00", bd("select imp_total::text from compras.tbl_ordencotizacompra where id_cotizaorden = ?",
                pedidos.getValueAt(0, 0)).getValueAt(0, 0));
    }
}
