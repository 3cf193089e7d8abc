/*
 * Drives the warehouse list opened from the Listados menu. It creates two warehouses through the
 * new-warehouse dialog, filters the grid down to one of them and edits it. It then checks the
 * stored row in almacen.tbl_almacen and prints the catalogue. The waits rely on the list reloading
 * after each save.
 */
package vista.gui.mantenimiento.listado;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.mantenimiento.Maestros.*;

import TableModel.ListTableModel;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.listados.frmListadoUbigeos;
import vista.gui.mantenimiento.frmNewAlmacen;

class frmListAlmacenTest {

    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /**
     * The dialog is expected to close after a successful save; the wait keeps the next step from
     * finding it still open.
     */
    private static void grabar(frmNewAlmacen a) {
        pulsar((AbstractButton) campo(a, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        esperar(() -> !a.isShowing());
    }

    @Test
    void creaFiltraModificaEImprimeAlmacenes() {
        abrir("Listados", "Almacenes");
        frmListAlmacen l = marco(frmListAlmacen.class);
        esperar(() -> filas(l, "tblGrid") > 0);

        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewAlmacen a = ventana(frmNewAlmacen.class);
        pulsar((AbstractButton) campo(a, "btnGrabar"));
        assertEquals("Ingrese datos en los campos obligatorios (*)...!!!", aviso("OK"));
        escribir(a, "txtNombre", "ALMACEN NORTE " + sufijo);
        escribir(a, "txtDireccion", "CAR. PANAMERICANA KM 5");
        pulsar((AbstractButton) campo(a, "btnUbigeo"));
        // elegirEn picks the SULLANA row in the place list opened by btnUbigeo; the edit step
        // later expects that place back as id 200601.
        elegirEn(frmListadoUbigeos.class, "SULLANA");
        combo(a, "cmbEncargado", "ADMINISTRADOR DEL SISTEMA");
        edt(() -> ((JCheckBox) campo(a, "chkPrincipal")).setSelected(true));
        grabar(a);
        // The second warehouse gets only a name, and its save is still expected to succeed.
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewAlmacen b = ventana(frmNewAlmacen.class);
        escribir(b, "txtNombre", "ALMACEN SUR " + sufijo);
        grabar(b);

        // la lista ya se recargo con los dos; el filtro deja solo el que coincide
        esperar(() -> fila(l, "tblGrid", 1, "ALMACEN SUR " + sufijo) >= 0);
        escribir(l, "txtFiltrar", "NORTE " + sufijo);
        esperar(() -> filas(l, "tblGrid") == 1);
        assertEquals("CAR. PANAMERICANA KM 5", celda(l, "tblGrid", 0, 2));
        assertEquals("PIURA - SULLANA - SULLANA", celda(l, "tblGrid", 0, 3));
        assertEquals("ADMINISTRADOR DEL SISTEMA", celda(l, "tblGrid", 0, 4));
        assertEquals("PRINCIPAL", celda(l, "tblGrid", 0, 5));
        assertEquals("true", celda(l, "tblGrid", 0, 7));

        seleccionar(l, "tblGrid", 0);
        pulsar((AbstractButton) campo(l, "btnEditar1"));
        frmNewAlmacen e = ventana(frmNewAlmacen.class);
        assertEquals("ALMACEN NORTE " + sufijo, texto(e, "txtNombre"));
        assertEquals("200601", texto(e, "txtIdUbigeo"));
        escribir(e, "txtDireccion", "CAR. PANAMERICANA KM 7");
        combo(e, "cmbEstado", "Inactivo");
        grabar(e);
        // The row is checked by name because the new id is not known here. The test expects 1 as
        // the encargado picked and 2 as the state stored for Inactivo.
        ListTableModel t = bd("select direccion, id_ubigeo, principal, id_encargado, id_estado from almacen.tbl_almacen where descripcion = ?",
                "ALMACEN NORTE " + sufijo);
        assertEquals("CAR. PANAMERICANA KM 7", t.getValueAt(0, 0));
        assertEquals("200601", t.getValueAt(0, 1));
        assertEquals(true, t.getValueAt(0, 2));
        assertEquals(1, t.getValueAt(0, 3));
        assertEquals(2, t.getValueAt(0, 4));

        pulsar((AbstractButton) campo(l, "jButton8"));
        // reporte returns the printed text, which is searched for the title and for both new
        // warehouses.
        String r = reporte();
        assertTrue(r.contains("CATALOGO DE ALMACENES"));
        assertTrue(r.contains("ALMACEN NORTE " + sufijo));
        assertTrue(r.contains("ALMACEN SUR " + sufijo));
    }
}
