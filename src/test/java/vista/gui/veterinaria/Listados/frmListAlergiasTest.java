/*
 * Drives the allergy-type list and its create/edit dialog through the GUI as the admin user, then
 * checks the stored rows with SQL. Each test logs in, opens the list from the menu, acts on the
 * forms and compares what the grids and the database show, and cerrarTodo closes what is left open
 * after each test. Names carry a per-instance numeric suffix, so filters and queries pick out only
 * this test's rows.
 */
package vista.gui.veterinaria.Listados;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.veterinaria.Clinica.*;

import TableModel.ListTableModel;
import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.veterinaria.Operaciones.frmNewTipoAlergias;

class frmListAlergiasTest {

    /**
     * The last eight digits of nanoTime, computed per test instance; for 123456789012345 it is
     * "89012345", and leading zeros are dropped, so it can be shorter.
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private frmListAlergias abrir() {
        elegir(ingresar("admin", "admin"), "Veterinaria", "Listados", "Tipos de alergia");
        frmListAlergias l = marco(frmListAlergias.class);
        // Waiting for any row confirms the list finished loading before buttons are pressed.
        esperar(() -> filas(l, "tblGrid") > 0);
        return l;
    }

    private static frmNewTipoAlergias grabar(frmNewTipoAlergias f, String nombre, String apuntes) {
        escribir(f, "txtNombre", nombre);
        escribir(f, "txtApuntes", apuntes);
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Registro procesado", aviso("OK"));
        return f;
    }

    @Test
    void creaBuscaYModificaTiposDeAlergia() {
        frmListAlergias l = abrir();
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewTipoAlergias f = ventana(frmNewTipoAlergias.class);
        grabar(f, "Polen " + sufijo, "Estacional");
        // The dialog clears the name after a save, so the same dialog takes the second record.
        assertEquals("", texto(f, "txtNombre"));
        grabar(f, "Latex " + sufijo, "");
        pulsar((AbstractButton) campo(f, "btnSalir"));

        escribir(l, "txtFiltrar", sufijo);
        // Only the two names ending in the suffix match the filter.
        esperar(() -> filas(l, "tblGrid") == 2);
        int i = fila(l, "tblGrid", 1, "Polen " + sufijo);
        assertEquals("Estacional", celda(l, "tblGrid", i, 2));
        assertEquals("Activo", celda(l, "tblGrid", i, 3));

        seleccionar(l, "tblGrid", i);
        pulsar((AbstractButton) campo(l, "btnEditar1"));
        frmNewTipoAlergias e = ventana(frmNewTipoAlergias.class);
        assertEquals("Estacional", texto(e, "txtApuntes"));
        combo(e, "cmbEstado", "Inactivo");
        grabar(e, "Polen de gramineas " + sufijo, "Primavera");

        // Ordered by id, the edited Polen record, inserted first, is row 0; after choosing
        // Inactivo the test expects id_estado 2.
        ListTableModel t = bd("select nombre, apuntes, id_estado from veterinaria.tbl_alergia where nombre like ? order by id_alergia", "%" + sufijo);
        assertEquals(2, t.getRowCount());
        assertEquals("Polen de gramineas " + sufijo, t.getValueAt(0, 0));
        assertEquals("Primavera", t.getValueAt(0, 1));
        assertEquals(2, t.getValueAt(0, 2));
        assertEquals("Latex " + sufijo, t.getValueAt(1, 0));
    }

    @Test
    void rechazaUnNombreVacioYModificarSinElegirUnaFila() {
        frmListAlergias l = abrir();
        pulsar((AbstractButton) campo(l, "btnEditar1"));
        assertEquals("Seleccione un registro para realizar este proceso", aviso("OK"));

        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewTipoAlergias f = ventana(frmNewTipoAlergias.class);
        escribir(f, "txtApuntes", "Sin nombre " + sufijo);
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Ingrese el Nombre", aviso("OK"));
        // A refused save must leave no row with these notes.
        assertEquals(0, bd("select * from veterinaria.tbl_alergia where apuntes = ?", "Sin nombre " + sufijo).getRowCount());
    }
}
