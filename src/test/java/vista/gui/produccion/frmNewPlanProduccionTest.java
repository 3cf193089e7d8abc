/*
 * Runs the production plan dialog against the database through the apoyo.Ui and Prod helpers. One
 * test starts from the menu. It checks that saving is refused without a client, fills client,
 * seller and branch through their lookups, and compares the stored plan with what the dialog
 * proposed. The other seeds a plan with two orders and opens the dialog directly for editing. It
 * checks the order grid and totals, opens one order, and saves a new name. cerrarTodo runs after
 * each test.
 */
package vista.gui.produccion;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.produccion.Prod.*;

import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.listados.frmListarClientes;

class frmNewPlanProduccionTest {

    /**
     * JUnit builds one instance per test, so each test gets its own value, which goes into
     * documents and names so filters match this run's rows rather than older ones. For example, a
     * nanoTime of 123456789012345 leaves 89012345, making the client document "289012345".
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void registraUnPlanConClienteVendedorYSucursalYProponeElNumeroSiguiente() {
        int cliente = persona("2" + sufijo, "CLIENTE PLAN " + sufijo);
        int vendedor = persona("4" + sufijo, "VENDEDOR PLAN " + sufijo);
        elegir(ingresar("admin", "admin"), "Produccion", "Operaciones", "Plan de produccion");
        frmNewPlanProduccion f = ventana(frmNewPlanProduccion.class);
        // The number is proposed after the dialog opens, so it is read only once the field is
        // filled.
        esperar(() -> !texto(f, "txtNumero").isEmpty());
        assertEquals("0001", texto(f, "txtSerie"));
        String numero = texto(f, "txtNumero");

        pulsar((AbstractButton) campo(f, "btnAceptar"));
        // With no client chosen the save is refused before anything is stored.
        assertEquals("Seleccione un cliente", aviso("OK"));

        // cliente desde su listado de seleccion (F1)
        tecla(campo(f, "txtDoccliente"), KeyEvent.VK_F1);
        elegirEn(frmListarClientes.class, "CLIENTE PLAN " + sufijo);
        // Prod.persona adds exactly one address per person, so one combo entry means the chosen
        // client has loaded.
        esperar(() -> ((JComboBox<?>) campo(f, "cmbDireccion")).getItemCount() == 1);
        assertEquals("2" + sufijo, texto(f, "txtDoccliente"));
        assertEquals("CLIENTE PLAN " + sufijo, texto(f, "txtNombre"));
        escribir(f, "txtNombrePlan", "PLAN " + sufijo);
        // The seller is given by person id and resolved with Enter; the wait covers that lookup.
        escribir(f, "txtIdVendedor", String.valueOf(vendedor));
        tecla(campo(f, "txtIdVendedor"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtNompersonal").equals("VENDEDOR PLAN " + sufijo));
        escribir(f, "txtIdTienda", "1");
        tecla(campo(f, "txtIdTienda"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtNomTienda").equals("PRINCIPAL"));

        pulsar((AbstractButton) campo(f, "btnAceptar"));
        // After success the form is cleared and the next number is proposed as seven zero-padded
        // digits; a proposed "0000041" is expected to become "0000042".
        assertEquals("Proceso efectuado con exito...!!", aviso("OK"));
        ListTableModel plan = bd("select serie, numero, id_persona, id_vendedor, id_sucursal, id_comprobante, id_estado"
                + " from produccion.tbl_planproduccion where nom_planproduccion = ?", "PLAN " + sufijo);
        assertEquals(1, plan.getRowCount());
        assertEquals("0001-" + numero, plan.getValueAt(0, 0) + "-" + plan.getValueAt(0, 1));
        assertEquals(cliente, plan.getValueAt(0, 2));
        assertEquals(vendedor, plan.getValueAt(0, 3));
        assertEquals(1, plan.getValueAt(0, 4));
        // The document type is compared with the id found by its short code, not a fixed number.
        assertEquals(valor("select id_comprobante from public.tbl_comprobante where descripcion_corta = 'PPR'"), plan.getValueAt(0, 5));
        // el formulario queda limpio con el numero que sigue
        esperar(() -> texto(f, "txtNombrePlan").isEmpty()
                && texto(f, "txtNumero").equals(String.format("%07d", Integer.parseInt(numero) + 1)));
    }

    @Test
    void alEditarMuestraSusOrdenesConSusTotalesAbreUnaYGrabaElCambio() {
        int cliente = persona("2" + sufijo, "CLIENTE EDITA " + sufijo);
        long plan = (Long) grabar("insert into produccion.tbl_planproduccion (id_empresa, id_sucursal, id_comprobante, serie, numero,"
                + " nom_planproduccion, id_persona, id_vendedor) values (1, 1, (select id_comprobante from public.tbl_comprobante"
                + " where descripcion_corta = 'PPR'), 'T001', ?, ?, ?, 1) returning id_plan", sufijo, "EDITA " + sufijo, cliente);
        // Each Prod.orden row carries cost 100 and sale 150, so these two orders give the 200.00
        // and 300.00 totals checked below.
        orden("A" + sufijo, "0003", 10, cliente, plan);
        orden("B" + sufijo, "0002", 4, cliente, plan);
        ingresar("admin", "admin");
        // la fila que le pasa el listado de planes (v_planproduccion)
        ListTableModel data = bd("select * from produccion.v_planproduccion where id_plan = ?", plan);
        // Builds the dialog from the view row the plan list would hand over, skipping the list
        // itself.
        frmNewPlanProduccion f = edt(() -> new frmNewPlanProduccion(null, true, 0, data));
        // Queued on the event thread so the test thread is not held by showing the dialog and can
        // poll for the grid.
        SwingUtilities.invokeLater(() -> {
            f.pack();
            f.setVisible(true);
        });
        esperar(() -> filas(f, "tblGrid") == 2);
        assertEquals("EDITA " + sufijo, texto(f, "txtNombrePlan"));
        assertEquals("CLIENTE EDITA " + sufijo, texto(f, "txtNombre"));
        // The order inserted last (B) is expected first; "2 X 3" is the medida written by
        // Prod.orden.
        assertEquals("T001-B" + sufijo, celda(f, "tblGrid", 0, 0));
        assertEquals("2 X 3", celda(f, "tblGrid", 0, 5));
        assertEquals("200.00", texto(f, "txtTotalCosto"));
        assertEquals("300.00", texto(f, "txtTotVenta"));

        // The second row is order A, product 0003 with quantity 10, which the order dialog must
        // show.
        edt(() -> tabla(f, "tblGrid").setRowSelectionInterval(1, 1));
        pulsar((AbstractButton) campo(f, "btnAgregar"));
        frmNewOrdenProduccion o = ventana(frmNewOrdenProduccion.class);
        assertEquals("AZUCAR RUBIA", texto(o, "txtProducto"));
        assertEquals("10.00", texto(o, "txtCantidad"));
        assertTrue(o.getTitle().contains("T001-A" + sufijo));
        pulsar((AbstractButton) campo(o, "btnSalir"));
        esperar(() -> !o.isShowing());

        escribir(f, "txtNombrePlan", "EDITADO " + sufijo);
        pulsar((AbstractButton) campo(f, "btnAceptar"));
        assertEquals("Proceso efectuado con exito...!!", aviso("OK"));
        assertEquals("EDITADO " + sufijo, valor("select nom_planproduccion from produccion.tbl_planproduccion where id_plan = ?", plan));
    }
}
