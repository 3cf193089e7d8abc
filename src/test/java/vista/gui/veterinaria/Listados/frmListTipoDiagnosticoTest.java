/*
 * Creates two diagnosis types through the list's dialog, finds and edits one, and checks the
 * stored names and codes. It then checks that editing is refused when the filtered list is empty.
 * Each save goes through grabar, which fills the name, standard code and notes and expects the
 * success message.
 */
package vista.gui.veterinaria.Listados;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.veterinaria.Clinica.*;

import TableModel.ListTableModel;
import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.veterinaria.Operaciones.frmNewTipoDiagnostico;

class frmListTipoDiagnosticoTest {

    /**
     * A numeric suffix that marks this instance's rows, used by both the list filter and the like
     * queries.
     */
    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    private static void grabar(frmNewTipoDiagnostico f, String nombre, String codigo, String apuntes) {
        escribir(f, "txtNombre", nombre);
        escribir(f, "txtCodigoStandar", codigo);
        escribir(f, "txtApuntes", apuntes);
        pulsar((AbstractButton) campo(f, "btnGrabar"));
        assertEquals("Registro procesado", aviso("OK"));
    }

    @Test
    void creaBuscaYModificaTiposDeDiagnostico() {
        elegir(ingresar("admin", "admin"), "Veterinaria", "Listados", "Tipos de diagnostico");
        frmListTipoDiagnostico l = marco(frmListTipoDiagnostico.class);
        // Waiting for rows means the list has loaded before Nuevo is pressed.
        esperar(() -> filas(l, "tblGrid") > 0);
        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewTipoDiagnostico f = ventana(frmNewTipoDiagnostico.class);
        grabar(f, "Otitis media " + sufijo, "H66", "Oido medio");
        grabar(f, "Conjuntivitis " + sufijo, "H10", "");
        pulsar((AbstractButton) campo(f, "btnSalir"));

        escribir(l, "txtFiltrar", sufijo);
        // Both new types, and only these, end with the suffix.
        esperar(() -> filas(l, "tblGrid") == 2);
        int i = fila(l, "tblGrid", 1, "Otitis media " + sufijo);
        assertEquals("H66", celda(l, "tblGrid", i, 2));
        seleccionar(l, "tblGrid", i);
        pulsar((AbstractButton) campo(l, "btnEditar1"));
        frmNewTipoDiagnostico e = ventana(frmNewTipoDiagnostico.class);
        assertEquals("Otitis media " + sufijo, texto(e, "txtNombre"));
        grabar(e, "Otitis media aguda " + sufijo, "H66.0", "Oido medio");

        // Order by 1 sorts by name, so "Conjuntivitis" comes before "Otitis media aguda"; the code
        // column must hold the edited H66.0.
        ListTableModel t = bd("select nombre, codigo_estandarint from veterinaria.tbl_tipodiagnostico where nombre like ? order by 1", "%" + sufijo);
        assertEquals(2, t.getRowCount());
        assertEquals("Conjuntivitis " + sufijo, t.getValueAt(0, 0));
        assertEquals("Otitis media aguda " + sufijo, t.getValueAt(1, 0));
        assertEquals("H66.0", t.getValueAt(1, 1));

        // una busqueda sin resultados no deja modificar (se borra el filtro antes: cada cambio lanza una busqueda)
        escribir(l, "txtFiltrar", "");
        // More than two rows shows that the unfiltered search has finished before the next filter
        // is typed.
        esperar(() -> filas(l, "tblGrid") > 2);
        escribir(l, "txtFiltrar", "no existe " + sufijo);
        esperar(() -> filas(l, "tblGrid") == 0);
        pulsar((AbstractButton) campo(l, "btnEditar1"));
        // With zero rows, editing shows this message instead of opening the dialog.
        assertEquals("No existe registros", aviso("OK"));
    }
}
