/*
 * Seeds a brand linked to family '2' and opens the brand dialog in mode 2 with it. The test checks
 * that this family is refused a second time, adds another family and saves a new name. It then
 * checks almacen.tbl_marca and the brand's families through v_marcafamilia.
 */
package vista.gui.mantenimiento;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.mantenimiento.Maestros.*;

import TableModel.ListTableModel;
import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmNewMarcaProdTest {

    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void modificaUnaMarcaYLeAsignaOtraFamilia() {
        // The row with id '99999' is left out of max, so the new id follows the other brands
        // instead of becoming '100000'.
        Object id = insertar("insert into almacen.tbl_marca (id_marca, descripcion, descripcion_corta)"
                + " select (max(id_marca::integer) + 1)::text, ?, 'PHI' from almacen.tbl_marca where id_marca <> '99999' returning id_marca",
                "PHILIPS " + sufijo);
        insertar("insert into almacen.tbl_familiamarca (id_familia, id_marca) values ('2', ?)", id);
        java.util.ArrayList<Object> data = fila("select id_marca, descripcion, descripcion_corta, id_estado from almacen.v_marca where id_marca = ?", id);
        ingresar("admin", "admin");
        frmNewMarcaProd m = mostrarDialogo(edt(() -> new frmNewMarcaProd(null, true, 2, data)));
        esperar(() -> filas(m, "tblGridFamilia") == 1);
        // Family '2' is expected to show as ELECTRICIDAD, which is why picking it next is refused.
        assertEquals("ELECTRICIDAD", celda(m, "tblGridFamilia", 0, 1));
        combo(m, "cmbMarca", "ELECTRICIDAD");
        pulsar((AbstractButton) campo(m, "jButton1"));
        assertEquals("El registor seleccionado ya existe en la lista", aviso("OK"));
        combo(m, "cmbMarca", "ABARROTES");
        pulsar((AbstractButton) campo(m, "jButton1"));
        escribir(m, "txtDescCompleta", "PHILIPS PERU " + sufijo);
        pulsar((AbstractButton) campo(m, "btnGrabar"));
        assertEquals("Operancion procesada exitosamente!!!", aviso("OK"));
        esperar(() -> !m.isShowing());
        assertEquals("PHILIPS PERU " + sufijo, bd("select descripcion from almacen.tbl_marca where id_marca = ?", id).getValueAt(0, 0));
        ListTableModel f = bd("select familia from almacen.v_marcafamilia where id_marca = ? order by familia", id);
        // Two rows: the seeded family plus the added one. Ordered by name, ABARROTES comes first.
        assertEquals(2, f.getRowCount());
        assertEquals("ABARROTES", f.getValueAt(0, 0));
    }
}
