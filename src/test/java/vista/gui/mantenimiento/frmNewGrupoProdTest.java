/*
 * Seeds a group row and opens the group dialog in mode 2 with that row. It checks that a blank
 * short description is refused, then saves a valid edit and reads it back from almacen.tbl_grupo.
 */
package vista.gui.mantenimiento;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.mantenimiento.Maestros.*;

import TableModel.ListTableModel;
import javax.swing.AbstractButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmNewGrupoProdTest {

    private final String sufijo = Long.toString(System.nanoTime() % 100000000L);

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    @Test
    void modificaUnGrupoYRechazaUnNombreVacio() {
        // Same integer-cast max as the other seeds; the new group id comes back through returning.
        Object id = insertar("insert into almacen.tbl_grupo (id_grupo, descripcion, descripcion_corta)"
                + " select (max(id_grupo::integer) + 1)::text, ?, 'SERV' from almacen.tbl_grupo returning id_grupo", "SERVICIOS " + sufijo);
        java.util.ArrayList<Object> data = fila("select id_grupo, descripcion, descripcion_corta, id_estado from almacen.v_grupo where id_grupo = ?", id);
        ingresar("admin", "admin");
        frmNewGrupoProd g = mostrarDialogo(edt(() -> new frmNewGrupoProd(null, true, 2, data)));
        esperar(() -> campo(g, "cboEstado") != null);
        // Blanking the short description alone is enough to trigger the required-fields warning.
        escribir(g, "txtDescCorta", "");
        pulsar((AbstractButton) campo(g, "btnGrabar"));
        assertEquals("Ingrese datos en los campos obligatorios (*)...!!!", aviso("OK"));
        escribir(g, "txtDescCompleta", "SERVICIOS TECNICOS " + sufijo);
        escribir(g, "txtDescCorta", "SERV.TEC");
        combo(g, "cmdEstado", "Inactivo");
        pulsar((AbstractButton) campo(g, "btnGrabar"));
        assertEquals("Operación procesada exitosamente ...!!!", aviso("OK"));
        ListTableModel t = bd("select descripcion, descripcion_corta, id_estado from almacen.tbl_grupo where id_grupo = ?", id);
        assertEquals("SERVICIOS TECNICOS " + sufijo, t.getValueAt(0, 0));
        assertEquals("SERV.TEC", t.getValueAt(0, 1));
        // Picking "Inactivo" in cmdEstado is expected to store state 2.
        assertEquals(2, t.getValueAt(0, 2));
        // tras grabar queda listo para un grupo nuevo
        assertEquals("0", texto(g, "txtIdGrupo"));
    }
}
