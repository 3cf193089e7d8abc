/*
 * Concept picker over public.v_concepto: shows active concepts that match the filter, ordered by
 * id, and a choice leaves the id and description in data.
 */
package vista.gui.listados;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Listado de seleccion de conceptos: data queda con {id_concepto, descripcion} (vacia si no se elige). */
public class frmListconceptos extends frmSelector {

    /**
     * Stays empty until a row is chosen, so callers can test isEmpty() to learn whether the user
     * picked one.
     */
    public List<Object> data = new ArrayList<>();

    public frmListconceptos(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Conceptos");
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        return DataSet.Vista("public.v_concepto", "where id_estado = 1 and descripcion ilike '%" + filtro + "%' order by id_concepto");
    }

    @Override
    protected void Seleccionar(int fila) {
        data = new ArrayList<>(Arrays.asList(tblList.getValueAt(fila, 0), tblList.getValueAt(fila, 1)));
    }
}
