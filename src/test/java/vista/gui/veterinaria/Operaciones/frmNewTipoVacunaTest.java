/*
 * Covers the vaccine-type dialog in two ways. One test creates two types from the menu and checks
 * the empty-name refusal. The other edits a type by building the dialog with a row from the
 * v_tipovacuna view. Both read their results back from tbl_tipovacuna.
 */
package vista.gui.veterinaria.Operaciones;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.veterinaria.Clinica.*;

import TableModel.ListTableModel;
import database.DataSet;
import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmNewTipoVacunaTest {

    /**
     * A per-instance numeric suffix; the like query on "%"+suffix finds only names ending with it.
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private static void grabar(frmNewTipoVacuna f, String nombre, String dias, String apuntes) {
        escribir(f, "txtNombre", nombre);
        escribir(f, "txtDias_expiracion", dias);
        escribir(f, "txtApuntes", apuntes);
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Registro procesado", aviso("OK"));
    }

    @Test
    void creaTiposDeVacunaDesdeElMenuYRechazaUnNombreVacio() {
        elegir(ingresar("admin", "admin"), "Veterinaria", "Listados", "Tipos de vacuna");
        // This menu entry opens the create dialog directly, which ventana finds.
        frmNewTipoVacuna f = ventana(frmNewTipoVacuna.class);
        grabar(f, "Leptospirosis " + sufijo, "180", "Refuerzo semestral");
        grabar(f, "Parvovirus " + sufijo, "365", "");
        // The refusal shows that the second save cleared the name, so pressing Grabar again saves
        // nothing.
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Ingrese el Nombre", aviso("OK"));

        ListTableModel t = bd("select nombre, dias_expiracion, apuntes, id_estado from veterinaria.tbl_tipovacuna where nombre like ? order by 1",
                "%" + sufijo);
        assertEquals(2, t.getRowCount());
        assertEquals("Leptospirosis " + sufijo, t.getValueAt(0, 0));
        assertEquals(180, t.getValueAt(0, 1));
        assertEquals("Refuerzo semestral", t.getValueAt(0, 2));
        // A newly created type is stored with id_estado 1.
        assertEquals(1, t.getValueAt(0, 3));
        assertEquals(365, t.getValueAt(1, 1));
    }

    /** Ningun formulario abre la edicion: se llama con la fila de la vacuna como la daria un listado. */
    @Test
    void modificaUnTipoDeVacunaConLaFilaDeSuListado() {
        // The row is inserted directly, and its new id is returned, so the test controls the
        // starting values.
        Object id = insertar("insert into veterinaria.tbl_tipovacuna (nombre, dias_expiracion, apuntes) values (?, 30, 'x') returning id_tipovacuna",
                "Moquillo " + sufijo);
        ingresar("admin", "admin");
        // Loads from the view the one row the dialog is given to edit, selected by the id just
        // returned.
        ListTableModel fila = DataSet.Vista("veterinaria.v_tipovacuna", "where id_tipovacuna = " + id);
        // The dialog is built and shown on the event thread. invokeLater keeps the test thread
        // free in case setVisible blocks, as it does for a modal dialog, while ventana waits for
        // the dialog.
        javax.swing.SwingUtilities.invokeLater(() -> {
            frmNewTipoVacuna e = new frmNewTipoVacuna(null, true, fila, 0);
            e.pack();
            e.setVisible(true);
        });
        frmNewTipoVacuna e = ventana(frmNewTipoVacuna.class);
        // The dialog was filled from the row, showing the 30 days inserted above.
        assertEquals("30", texto(e, "txtDias_expiracion"));
        combo(e, "cmbEstado", "Inactivo");
        grabar(e, "Moquillo canino " + sufijo, "365", "Anual");

        ListTableModel t = bd("select nombre, dias_expiracion, apuntes, id_estado from veterinaria.tbl_tipovacuna where id_tipovacuna = ?", id);
        assertEquals("Moquillo canino " + sufijo, t.getValueAt(0, 0));
        assertEquals(365, t.getValueAt(0, 1));
        assertEquals("Anual", t.getValueAt(0, 2));
        // Choosing Inactivo is expected to store id_estado 2.
        assertEquals(2, t.getValueAt(0, 3));
    }
}
