/*
 * Drives the document-type list. A type without a short description is refused, and two types are
 * created. The grid is filtered to one type and that type is edited. The stored rows in
 * public.tbl_comprobante are then checked.
 */
package vista.gui.mantenimiento.listado;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.mantenimiento.Maestros.*;

import TableModel.ListTableModel;
import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.mantenimiento.frmNewComprobante;

class frmListComprobanteTest {

    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /**
     * Leaves the save's message unread, so each caller asserts the text it expects.
     */
    private static void nuevo(frmListComprobante l, String nombre, String corta, String sunat) {
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewComprobante c = ventana(frmNewComprobante.class);
        escribir(c, "txtDescCompleta", nombre);
        escribir(c, "txtDescCorta", corta);
        escribir(c, "txtCodigoSunat", sunat);
        pulsar((AbstractButton) campo(c, "btnGrabar"));
    }

    @Test
    void creaFiltraYModificaTiposDeComprobante() {
        abrir("Listados", "Comprobantes");
        frmListComprobante l = marco(frmListComprobante.class);
        esperar(() -> filas(l, "tblGrid") > 0);
        nuevo(l, "LIQUIDACION DE COMPRA " + sufijo, "", "04");
        assertEquals("Ingrese datos en los campos obligatorios (*)...!!!", aviso("OK"));
        // The refused dialog is still open; it is found again and closed before the next nuevo.
        pulsar((AbstractButton) campo(ventana(frmNewComprobante.class), "btnSalir"));
        nuevo(l, "LIQUIDACION DE COMPRA " + sufijo, "LQC", "04");
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        // An empty code field still saves, unlike an empty short description.
        nuevo(l, "RECIBO POR HONORARIOS " + sufijo, "RHO", "");
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));

        esperar(() -> fila(l, "tblGrid", 1, "RECIBO POR HONORARIOS " + sufijo) >= 0);
        escribir(l, "txtFiltrar", "LIQUIDACION DE COMPRA " + sufijo);
        esperar(() -> filas(l, "tblGrid") == 1);
        assertEquals("LQC", celda(l, "tblGrid", 0, 2));
        assertEquals("Activo", celda(l, "tblGrid", 0, 3));

        seleccionar(l, "tblGrid", 0);
        pulsar((AbstractButton) campo(l, "btnEditar1"));
        frmNewComprobante e = ventana(frmNewComprobante.class);
        assertEquals("04", texto(e, "txtCodigoSunat"));
        escribir(e, "txtDescCorta", "LQ");
        combo(e, "cmbEstado", "Inactivo");
        pulsar((AbstractButton) campo(e, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        // LIKE '%'+sufijo matches both new names. Ordered by id, the edited type is row 0 and the
        // second one is row 1.
        ListTableModel t = bd("select descripcion_corta, codigo_sunat, id_estado from public.tbl_comprobante where descripcion like ? order by id_comprobante",
                "%" + sufijo);
        assertEquals(2, t.getRowCount());
        assertEquals("LQ", t.getValueAt(0, 0));
        assertEquals("04", t.getValueAt(0, 1));
        // State 2 is what Inactivo is expected to store.
        assertEquals(2, t.getValueAt(0, 2));
        assertEquals("RHO", t.getValueAt(1, 0));
    }
}
