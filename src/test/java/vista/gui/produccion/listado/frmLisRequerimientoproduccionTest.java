/*
 * Tests the requirements list: filtering, print preview, editing, approval and annulment.
 * Requirements are inserted directly with two lines each, tied to a seeded order. The list is then
 * opened from the menu and filtered by the requester name, which both share. Rows are always found
 * by their "0001-<number>" text rather than by position. After each approve or annul the test
 * waits for the new status text before acting on the row again.
 */
package vista.gui.produccion.listado;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.produccion.Prod.*;

import Components.Ireport.JasperView;
import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.produccion.frmNewRequerimientoproduccion;

class frmLisRequerimientoproduccionTest {

    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Un requerimiento registrado de la serie 0001 con dos lineas; devuelve su id. */
    private long requerimiento(String numero, int solicita, long orden) {
        // Series 0001, the RQC type found by short code, and the given order; the returned id keys
        // the lines below.
        long id = (Long) grabar("insert into compras.tbl_requerimiento (id_sucursal, id_comprobante, serie, numero, id_solicitante,"
                + " id_centrocostos, id_ordenproduccion, observaciones) values (1, (select id_comprobante from public.tbl_comprobante"
                + " where descripcion_corta = 'RQC'), '0001', ?, ?, 1, ?, 'GLOSA') returning id_requecompra", numero, solicita, orden);
        // Two lines, 20 of 0001 and 5 of 0003, so the editor should show two detail rows and the
        // stored count should stay 2 after saving.
        grabar("insert into compras.tbl_detrequerimiento (id_requecompra, item, id_producto, id_unidad, cantidad) values"
                + " (?, 1, '0001', 3, 20), (?, 2, '0003', 2, 5)", id, id);
        return id;
    }

    private frmLisRequerimientoproduccion abrir(String filtro, int filas) {
        elegir(ingresar("admin", "admin"), "Produccion", "Operaciones", "Requerimientos de produccion");
        frmLisRequerimientoproduccion l = marco(frmLisRequerimientoproduccion.class);
        // Waits for the first load before filtering, so the filter acts on rows already in the
        // grid.
        esperar(() -> filas(l, "tblGrid") > 0);
        escribir(l, "txtFiltrar", filtro);
        // Both requirements share the requester, so exactly the expected number of rows must
        // remain.
        esperar(() -> filas(l, "tblGrid") == filas);
        return l;
    }

    @Test
    void buscaMuestraLaVistaPreviaYModifica() {
        int solicita = persona("3" + sufijo, "SOLREQ " + sufijo);
        long orden = orden("L" + sufijo, "0003", 10, persona("2" + sufijo, "CLIENTE LREQ " + sufijo), null);
        long id = requerimiento("A" + sufijo, solicita, orden);
        requerimiento("B" + sufijo, solicita, orden);
        frmLisRequerimientoproduccion l = abrir("SOLREQ " + sufijo, 2);
        // The row is located by the document text in column 0 of the grid.
        int f = fila(l, "tblGrid", 0, "0001-A" + sufijo);
        assertEquals("SOLREQ " + sufijo, celda(l, "tblGrid", f, 1));
        assertEquals("PRODUCCION", celda(l, "tblGrid", f, 2));
        assertEquals("ACTIVO", celda(l, "tblGrid", f, 4));
        assertEquals("T001-L" + sufijo, celda(l, "tblGrid", f, 5));

        // Selects and clicks the row as a user would before asking for the preview with jButton8.
        clic(l, "tblGrid", f);
        pulsar((AbstractButton) campo(l, "jButton8"));
        JasperView v = ventana(JasperView.class);
        assertTrue(textos(v.getPrint()).contains("REQUERIMIENTO DE COMPRA 0001-A" + sufijo));
        // The preview is disposed on the event thread before the editor is opened.
        edt(v::dispose);

        pulsar((AbstractButton) campo(l, "btnEditar1"));
        frmNewRequerimientoproduccion r = ventana(frmNewRequerimientoproduccion.class);
        esperar(() -> filas(r, "tblGridDetalle") == 2);
        assertEquals("SOLREQ " + sufijo, texto(r, "txtNombreSolicitado"));
        // The editor shows only the number, without the series.
        assertEquals("A" + sufijo, texto(r, "txtNumero"));
        escribir(r, "txtObservaciones", "CAMBIADA " + sufijo);
        pulsar((AbstractButton) campo(r, "btnAceptar"));
        aviso("Yes");
        assertEquals("<html>Proceso efectuado con exito</html>", aviso("OK"));
        assertEquals("CAMBIADA " + sufijo, valor("select observaciones from compras.tbl_requerimiento where id_requecompra = ?", id));
        // count(*) is compared as a long, hence 2L.
        assertEquals(2L, valor("select count(*) from compras.tbl_detrequerimiento where id_requecompra = ?", id));
    }

    @Test
    void apruebaYAnulaSegunSuEstado() {
        int solicita = persona("3" + sufijo, "SOLAPR " + sufijo);
        // An order without a client; only the requester name drives the filter.
        long orden = orden("P" + sufijo, "0003", 10, null, null);
        long a = requerimiento("A" + sufijo, solicita, orden);
        long b = requerimiento("B" + sufijo, solicita, orden);
        frmLisRequerimientoproduccion l = abrir("SOLAPR " + sufijo, 2);

        // The index is looked up again at each selection, since the list reloads after actions and
        // row positions may change.
        edt(() -> tabla(l, "tblGrid").setRowSelectionInterval(fila(l, "tblGrid", 0, "0001-A" + sufijo), fila(l, "tblGrid", 0, "0001-A" + sufijo)));
        pulsar((AbstractButton) campo(l, "jButton1"));
        // Fills the reason box of the approval prompt and presses OK; the test then expects that
        // text stored as the glosa.
        responder("VISTO BUENO " + sufijo);
        assertTrue(aviso("OK").contains("El registro ha sido aprobado"));
        assertEquals(28, valor("select id_estado from compras.tbl_requerimiento where id_requecompra = ?", a));
        assertEquals("VISTO BUENO " + sufijo, valor("select glosa from compras.tbl_requerimiento where id_requecompra = ?", a));
        esperar(() -> celda(l, "tblGrid", fila(l, "tblGrid", 0, "0001-A" + sufijo), 4).equals("APROBADO"));
        // aprobado: no se modifica, no se anula ni se aprueba otra vez
        edt(() -> tabla(l, "tblGrid").setRowSelectionInterval(fila(l, "tblGrid", 0, "0001-A" + sufijo), fila(l, "tblGrid", 0, "0001-A" + sufijo)));
        // Once approved, editing, annulling and approving again must each end in a warning.
        pulsar((AbstractButton) campo(l, "btnEditar1"));
        assertTrue(aviso("OK").contains("ya ha sido aprobada"));
        pulsar((AbstractButton) campo(l, "btnAnular"));
        assertTrue(aviso("OK").contains("el requerimiento de compra esta aprobado"));
        pulsar((AbstractButton) campo(l, "jButton1"));
        assertTrue(aviso("OK").contains("El requerimiento ya esta aprobado"));

        edt(() -> tabla(l, "tblGrid").setRowSelectionInterval(fila(l, "tblGrid", 0, "0001-B" + sufijo), fila(l, "tblGrid", 0, "0001-B" + sufijo)));
        // B is still untouched, so annulment goes ahead after its reason is given.
        pulsar((AbstractButton) campo(l, "btnAnular"));
        responder("SIN STOCK " + sufijo);
        assertTrue(aviso("OK").contains("El registro ha sido anulado"));
        assertEquals(7, valor("select id_estado from compras.tbl_requerimiento where id_requecompra = ?", b));
        esperar(() -> celda(l, "tblGrid", fila(l, "tblGrid", 0, "0001-B" + sufijo), 4).equals("ANULADO"));
        edt(() -> tabla(l, "tblGrid").setRowSelectionInterval(fila(l, "tblGrid", 0, "0001-B" + sufijo), fila(l, "tblGrid", 0, "0001-B" + sufijo)));
        // An annulled requirement must be refused for approval.
        pulsar((AbstractButton) campo(l, "jButton1"));
        assertTrue(aviso("OK").contains("El requerimiento de compra esta anulado"));
    }
}
