/*
 * Checks the salon list. Two suffixed salons are created and the grid is filtered down to one,
 * whose columns are compared. The new and edit buttons each open frmNewSalon, and closing it must
 * leave the filtered grid in place.
 */
package vista.gui.restaurant.listado;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.restaurant.Resto.*;

import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vista.gui.restaurant.Operaciones.frmNewSalon;

class frmListSalonesTest {

    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void listaFiltraPorNombreYAbreElFormularioParaNuevoYModificar() {
        int id = salon("BAR " + sufijo);
        salon("JARDIN " + sufijo);
        elegir(ingresar("admin", "admin"), "Restaurant", "Operaciones", "Salones");
        frmListSalones l = marco(frmListSalones.class);
        // SALON PRINCIPAL appearing in the grid means the list has loaded.
        esperar(() -> fila(l, "tblGrid", 1, "SALON PRINCIPAL") >= 0);

        anteponer(l, "txtFiltrar", sufijo);
        esperar(() -> filas(l, "tblGrid") == 2);
        // Lowercase "bar " still matches "BAR " plus the suffix, leaving only the first salon.
        anteponer(l, "txtFiltrar", "bar ");
        esperar(() -> filas(l, "tblGrid") == 1);
        assertEquals(String.valueOf(id), celda(l, "tblGrid", 0, 0));
        assertEquals("BAR " + sufijo, celda(l, "tblGrid", 0, 1));
        assertEquals("notas", celda(l, "tblGrid", 0, 2));
        assertEquals("PRINCIPAL", celda(l, "tblGrid", 0, 3));
        assertEquals("Activo", celda(l, "tblGrid", 0, 4));
        assertEquals("1", celda(l, "tblGrid", 0, 5));

        pulsar((AbstractButton) campo(l, "btnNuevo1"));
        frmNewSalon n = ventana(frmNewSalon.class);
        assertEquals("", texto(n, "txtNombre"));
        pulsar((AbstractButton) campo(n, "btnSalir"));
        // Waits for the dialog to close, then checks that the filter still yields one row.
        esperar(() -> !n.isShowing() && filas(l, "tblGrid") == 1);

        seleccionar(l, "tblGrid", 0);
        pulsar((AbstractButton) campo(l, "btnEditar1"));
        frmNewSalon m = ventana(frmNewSalon.class);
        pulsar((AbstractButton) campo(m, "btnSalir"));
        esperar(() -> !m.isShowing() && filas(l, "tblGrid") == 1);
    }
}
