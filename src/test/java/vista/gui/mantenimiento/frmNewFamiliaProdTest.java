/*
 * End-to-end tests of the product-family dialog. They drive it through the Ui and Maestros helpers
 * and then check the result by SQL on the almacen tables. One test starts from the menu, creates a
 * brand and a group through combo entries that open their own dialogs, links two brands and saves
 * a new family. The other test seeds a family with one brand and opens the dialog in mode 2 with
 * that row to edit it. Every stored name carries sufijo.
 */
package vista.gui.mantenimiento;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.mantenimiento.Maestros.*;

import TableModel.ListTableModel;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmNewFamiliaProdTest {

    /**
     * nanoTime modulo 100000000 keeps at most eight digits, e.g. 123456789012345 gives "89012345".
     * JUnit builds a new instance per test method, so each test gets its own suffix for the names
     * it writes.
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /** Elige el item como el usuario, sin esperar: "<Nuevo ...>" abre un dialogo modal. */
    private static void elegirItem(Object f, String combo, String texto) {
        JComboBox<?> c = campo(f, combo);
        // The selection is posted with invokeLater instead of being run and awaited, because
        // showing a modal dialog does not return until the dialog closes, and that would hang this
        // thread. The pause gives the dialog time to appear before ventana looks for it.
        SwingUtilities.invokeLater(() -> c.setSelectedItem(texto));
        pausa(200);
    }

    /**
     * Runs on the EDT and compares each item through String.valueOf, so items of any type match by
     * their text. An empty combo gives false. Used inside esperar to poll until a reloaded combo
     * holds the new entry.
     */
    private static boolean tiene(Object f, String combo, String texto) {
        return edt(() -> {
            JComboBox<?> c = campo(f, combo);
            for (int i = 0; i < c.getItemCount(); i++) {
                if (texto.equals(String.valueOf(c.getItemAt(i)))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    void creaUnaFamiliaConSusMarcasYUnGrupoYUnaMarcaNuevos() {
        abrir("Registros", "Familias de productos");
        frmNewFamiliaProd f = ventana(frmNewFamiliaProd.class);
        esperar(() -> campo(f, "cboMarca") != null);
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Ingrese datos en los campos obligatorios (*) ...!!!", aviso("OK"));

        // una marca nueva desde la familia
        elegirItem(f, "cmbMarca", "<Nueva Marca>");
        frmNewMarcaProd m = ventana(frmNewMarcaProd.class);
        esperar(() -> campo(m, "cboFamilia") != null);
        escribir(m, "txtDescCompleta", "FAMOSA " + sufijo);
        escribir(m, "txtDescCorta", "FAM" + sufijo);
        pulsar((AbstractButton) campo(m, "btnGrabar"));
        assertEquals("Operancion procesada exitosamente!!!", aviso("OK"));
        pulsar((AbstractButton) campo(m, "btnSalir"));
        // Closing the brand dialog is expected to make the family dialog reload its brand combo;
        // this polls until the new brand is listed there.
        esperar(() -> tiene(f, "cmbMarca", "FAMOSA " + sufijo));

        // un grupo nuevo desde la familia
        elegirItem(f, "cmbGrupo", "<Nuevo Grupo>");
        frmNewGrupoProd g = ventana(frmNewGrupoProd.class);
        esperar(() -> campo(g, "cboEstado") != null);
        escribir(g, "txtDescCompleta", "CONSUMO MASIVO " + sufijo);
        escribir(g, "txtDescCorta", "CM" + sufijo);
        pulsar((AbstractButton) campo(g, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        pulsar((AbstractButton) campo(g, "btnSalir"));
        esperar(() -> tiene(f, "cmbGrupo", "CONSUMO MASIVO " + sufijo));
        combo(f, "cmbGrupo", "CONSUMO MASIVO " + sufijo);

        combo(f, "cmbMarca", "FAMOSA " + sufijo);
        pulsar((AbstractButton) campo(f, "jButton1"));
        // The second press with the same brand is refused, so the list keeps one row for it.
        pulsar((AbstractButton) campo(f, "jButton1"));
        assertEquals("El registro seleccionado ya existe en la lista", aviso("OK"));
        combo(f, "cmbMarca", "GENERICA");
        pulsar((AbstractButton) campo(f, "jButton1"));
        assertEquals(2, filas(f, "tblGirdnewMarcas"));
        escribir(f, "txtDescCompleta", "GOLOSINAS " + sufijo);
        escribir(f, "txtDescCorta", "GOLOS" + sufijo);
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Operancion procesada exitosamente!!!", aviso("OK"));
        // In this mode a successful save clears the form for the next family instead of closing
        // it: the brand list is empty and the description is blank.
        esperar(() -> filas(f, "tblGirdnewMarcas") == 0 && texto(f, "txtDescCompleta").isEmpty());

        ListTableModel t = bd("select g.descripcion, f.descripcion_corta from almacen.tbl_familia f join almacen.tbl_grupo g on g.id_grupo = f.id_grupo"
                + " where f.descripcion = ?", "GOLOSINAS " + sufijo);
        assertEquals("CONSUMO MASIVO " + sufijo, t.getValueAt(0, 0));
        assertEquals("GOLOS" + sufijo, t.getValueAt(0, 1));
        ListTableModel mf = bd("select marca from almacen.v_familiamarca where familia = ? order by marca", "GOLOSINAS " + sufijo);
        assertEquals(2, mf.getRowCount());
        assertEquals("FAMOSA " + sufijo, mf.getValueAt(0, 0));
        assertEquals("GENERICA", mf.getValueAt(1, 0));
    }

    @Test
    void modificaUnaFamiliaYLeAgregaUnaMarca() {
        // Ids are text, so they are cast to integer before max. With '9' and '10' present, text
        // max would give '9' and then 10, an id already taken; integer max gives 11. Returning
        // hands the new id to the later steps.
        Object id = insertar("insert into almacen.tbl_familia (id_familia, descripcion, descripcion_corta, id_grupo)"
                + " select (max(id_familia::integer) + 1)::text, ?, 'LIMP', '1' from almacen.tbl_familia returning id_familia", "LIMPIEZA " + sufijo);
        insertar("insert into almacen.tbl_familiamarca (id_familia, id_marca) values (?, '1')", id);
        java.util.ArrayList<Object> data = fila("select id_familia, descripcion, descripcion_corta, id_estado, id_grupo from almacen.v_familia"
                + " where id_familia = ?", id);
        ingresar("admin", "admin");
        frmNewFamiliaProd f = mostrarDialogo(edt(() -> new frmNewFamiliaProd(null, true, 2, data)));
        esperar(() -> filas(f, "tblGridMarcas") == 1);
        assertEquals("MERCADERIAS", edt(() -> ((JComboBox<?>) campo(f, "cmbGrupo")).getSelectedItem()));
        combo(f, "cmbMarca", "GENERICA");
        pulsar((AbstractButton) campo(f, "jButton1"));
        // Brand '1' linked by the seed is expected to be GENERICA, so adding it again is refused.
        assertEquals("El registro seleccionado ya existe en la lista", aviso("OK"));
        combo(f, "cmbMarca", "INDECO");
        pulsar((AbstractButton) campo(f, "jButton1"));
        escribir(f, "txtDescCompleta", "LIMPIEZA DEL HOGAR " + sufijo);
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Operancion procesada exitosamente!!!", aviso("OK"));
        // In edit mode a successful save closes the dialog, unlike the new-family flow in the
        // first test.
        esperar(() -> !f.isShowing());
        assertEquals("LIMPIEZA DEL HOGAR " + sufijo, bd("select descripcion from almacen.tbl_familia where id_familia = ?", id).getValueAt(0, 0));
        assertEquals(2, bd("select * from almacen.tbl_familiamarca where id_familia = ?", id).getRowCount());
    }
}
