/*
 * Drives the production requirement dialog. The first test ties a new requirement to an order
 * chosen through its lookup, adds two product lines, and checks the confirmation, the printed
 * report and the stored header and lines. The second test types the order and resolves it with
 * Enter instead. The private helpers open a blank dialog from the menu and list, resolve the
 * requester by id, and add one product line then set its quantity. Persons and orders are seeded
 * through Prod first, so the lookups can find them.
 */
package vista.gui.produccion;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.produccion.Prod.*;

import Components.Ireport.JasperView;
import TableModel.ListTableModel;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import sistema.ModelClass;
import vista.gui.listados.frmListadoProductos;
import vista.gui.produccion.listado.frmLisRequerimientoproduccion;
import vista.gui.produccion.listado.frmSearchOrdenProduccion;

class frmNewRequerimientoproduccionTest {

    /**
     * Per-test value that keeps documents and names distinct from earlier runs, so filters pick
     * only this run's rows.
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Desde el inicio: el listado de requerimientos y su boton NUEVO. */
    private frmNewRequerimientoproduccion nuevo() {
        elegir(ingresar("admin", "admin"), "Produccion", "Operaciones", "Requerimientos de produccion");
        frmLisRequerimientoproduccion l = marco(frmLisRequerimientoproduccion.class);
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewRequerimientoproduccion f = ventana(frmNewRequerimientoproduccion.class);
        // A blank form counts as ready once its number has been proposed.
        esperar(() -> !texto(f, "txtNumero").isEmpty());
        return f;
    }

    private void solicitante(frmNewRequerimientoproduccion f, int id, String nombre) {
        escribir(f, "txtIdSolicitado", String.valueOf(id));
        tecla(campo(f, "txtIdSolicitado"), KeyEvent.VK_ENTER);
        // Enter triggers the lookup; waiting for the name ensures the id was resolved before the
        // next step.
        esperar(() -> texto(f, "txtNombreSolicitado").equals(nombre));
    }

    private void producto(frmNewRequerimientoproduccion f, String nombre, String cantidad) {
        ModelClass m = campo(f, "ModelCab");
        // The count is taken before adding, so the new line's index is known; with one line
        // already present, n is 1 and the quantity goes to row 1, column 4.
        int n = edt(m::getRowCount);
        pulsar((AbstractButton) campo(f, "btnAgregar"));
        elegirEn(frmListadoProductos.class, nombre);
        // The product picker adds the row asynchronously, so its quantity is set only after the
        // row exists.
        esperar(() -> m.getRowCount() == n + 1);
        edt(() -> m.setValueAt(cantidad, n, 4));
    }

    @Test
    void registraElRequerimientoDeUnaOrdenConSusLineasYLoImprime() {
        int solicita = persona("3" + sufijo, "SOLICITA REQ " + sufijo);
        // The order has no plan and is for product 0003, shown as AZUCAR RUBIA after the lookup.
        long orden = orden("R" + sufijo, "0003", 10, persona("2" + sufijo, "CLIENTE REQ " + sufijo), null);
        frmNewRequerimientoproduccion f = nuevo();
        assertEquals("0001", texto(f, "txtSerie"));
        String numero = texto(f, "txtNumero");
        pulsar((AbstractButton) campo(f, "btnAceptar"));
        // Without a requester the save is refused.
        assertTrue(aviso("OK").contains("Seleccion el colaborador que esta solicitando"));

        solicitante(f, solicita, "SOLICITA REQ " + sufijo);
        // orden de produccion desde su listado de seleccion (F1)
        tecla(campo(f, "txtOrdenProduccion"), KeyEvent.VK_F1);
        // The order lookup is filtered by the client name, which only this seeded order carries.
        elegirEn(frmSearchOrdenProduccion.class, "CLIENTE REQ " + sufijo);
        assertEquals("T001-R" + sufijo, texto(f, "txtOrdenProduccion"));
        assertEquals("AZUCAR RUBIA", texto(f, "txtProducto"));
        assertEquals("CLIENTE REQ " + sufijo, texto(f, "txtCliente"));
        escribir(f, "txtObservaciones", "GLOSA " + sufijo);
        producto(f, "CABLE ELECTRICO", "15");
        producto(f, "GASEOSA 500", "2");

        pulsar((AbstractButton) campo(f, "btnAceptar"));
        // A confirmation naming the document comes first, then the success message, then the
        // report window.
        assertTrue(aviso("Yes").contains("EL REQUERIMIENTO (RQC/0001-" + numero + ")"));
        assertEquals("<html>Proceso efectuado con exito</html>", aviso("OK"));
        JasperView v = ventana(JasperView.class);
        // Gathers all printed text of the filled report to check its header and a product
        // description.
        String reporte = textos(v.getPrint());
        assertTrue(reporte.contains("REQUERIMIENTO DE COMPRA 0001-" + numero), reporte);
        assertTrue(reporte.contains("CABLE ELECTRICO THW 2.5 MM"), reporte);

        ListTableModel r = bd("select id_requecompra, id_ordenproduccion, id_solicitante, id_estado, id_centrocostos from compras.tbl_requerimiento"
                + " where observaciones = ?", "GLOSA " + sufijo);
        assertEquals(1, r.getRowCount());
        assertEquals(orden, r.getValueAt(0, 1));
        assertEquals(solicita, r.getValueAt(0, 2));
        assertEquals(1, r.getValueAt(0, 3));
        ListTableModel d = bd("select id_producto, cantidad, id_unidad from compras.tbl_detrequerimiento where id_requecompra = ? order by item",
                r.getValueAt(0, 0));
        assertEquals(2, d.getRowCount());
        assertEquals("0001", d.getValueAt(0, 0));
        // compareTo rather than equals, because BigDecimal.equals also compares scale, so 15 and
        // 15.00 would differ.
        assertEquals(0, new java.math.BigDecimal("15").compareTo((java.math.BigDecimal) d.getValueAt(0, 1)));
        assertEquals(3, d.getValueAt(0, 2));
        // queda listo para el siguiente
        esperar(() -> texto(f, "txtNumero").equals(String.format("%07d", Integer.parseInt(numero) + 1)) && filas(f, "tblGridDetalle") == 0);
    }

    @Test
    void laOrdenEscritaConEnterEsLaQueSeGraba() {
        int solicita = persona("3" + sufijo, "SOLICITA ENTER " + sufijo);
        long orden = orden("E" + sufijo, "0002", 5, persona("2" + sufijo, "CLIENTE ENTER " + sufijo), null);
        frmNewRequerimientoproduccion f = nuevo();
        solicitante(f, solicita, "SOLICITA ENTER " + sufijo);
        // The order is typed as series-number and resolved with Enter instead of the F1 lookup.
        escribir(f, "txtOrdenProduccion", "T001-E" + sufijo);
        tecla(campo(f, "txtOrdenProduccion"), KeyEvent.VK_ENTER);
        esperar(() -> texto(f, "txtCliente").equals("CLIENTE ENTER " + sufijo));
        // Order product 0002 is shown as GASEOSA 500 ML.
        assertEquals("GASEOSA 500 ML", texto(f, "txtProducto"));
        escribir(f, "txtObservaciones", "ENTER " + sufijo);
        producto(f, "AZUCAR", "1");
        pulsar((AbstractButton) campo(f, "btnAceptar"));
        // The confirmation is answered without checking its text.
        aviso("Yes");
        assertEquals("<html>Proceso efectuado con exito</html>", aviso("OK"));
        // The stored requirement must point to the order resolved from the typed text.
        assertEquals(orden, valor("select id_ordenproduccion from compras.tbl_requerimiento where observaciones = ?", "ENTER " + sufijo));
    }
}
