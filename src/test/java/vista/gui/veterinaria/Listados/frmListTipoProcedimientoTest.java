/*
 * Creates two procedure types, one with notification days and one without, edits the first from
 * the filtered list, and checks the stored values with SQL. Row counts wait on the filter by
 * suffix, which matches just the two new names.
 */
package vista.gui.veterinaria.Listados;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.veterinaria.Clinica.*;

import TableModel.ListTableModel;
import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.veterinaria.Operaciones.frmNewTipoProcedimiento;

class frmListTipoProcedimientoTest {

    /**
     * A per-instance numeric suffix that keeps this test's names apart from other rows.
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private static void grabar(frmNewTipoProcedimiento f, String nombre, String dias, String apuntes) {
        escribir(f, "txtNombre", nombre);
        escribir(f, "txtDias_notificacion", dias);
        escribir(f, "txtApuntes", apuntes);
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Registro procesado", aviso("OK"));
    }

    @Test
    void creaBuscaYModificaTiposDeProcedimiento() {
        elegir(ingresar("admin", "admin"), "Veterinaria", "Listados", "Tipos de procedimiento");
        frmListTipoProcedimiento l = marco(frmListTipoProcedimiento.class);
        esperar(() -> filas(l, "tblGrid") > 0);
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewTipoProcedimiento f = ventana(frmNewTipoProcedimiento.class);
        grabar(f, "Limpieza dental " + sufijo, "180", "Con ultrasonido");
        // After a save, the days field goes back to "0" rather than to empty.
        assertEquals("0", texto(f, "txtDias_notificacion"));
        // An empty days field is stored as 0, as the query below checks.
        grabar(f, "Corte de unas " + sufijo, "", "");
        pulsar((AbstractButton) campo(f, "btnSalir"));

        escribir(l, "txtFiltrar", sufijo);
        esperar(() -> filas(l, "tblGrid") == 2);
        int i = fila(l, "tblGrid", 1, "Limpieza dental " + sufijo);
        assertEquals("180", celda(l, "tblGrid", i, 2));
        seleccionar(l, "tblGrid", i);
        pulsar((AbstractButton) campo(l, "btnEditar1"));
        frmNewTipoProcedimiento e = ventana(frmNewTipoProcedimiento.class);
        assertEquals("Con ultrasonido", texto(e, "txtApuntes"));
        // The name stays the same; only the days and notes change.
        grabar(e, "Limpieza dental " + sufijo, "365", "Anual");

        // Ordered by name, "Corte de unas" is row 0 with 0 days and "Limpieza dental" is row 1
        // with 365.
        ListTableModel t = bd("select nombre, dias_notificacion, apuntes from veterinaria.tbl_tipoprocedimiento where nombre like ? order by 1", "%" + sufijo);
        assertEquals(2, t.getRowCount());
        assertEquals(0, t.getValueAt(0, 1));
        assertEquals(365, t.getValueAt(1, 1));
        assertEquals("Anual", t.getValueAt(1, 2));
    }
}
