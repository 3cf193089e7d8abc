/*
 * Shows active allergy types from veterinaria.v_alergias whose name contains the filter, ordered
 * by name. After the window closes, the caller checks op before reading datos.
 */
package vista.gui.listados;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Listado de seleccion de tipos de alergia: con op true, datos queda con {id_alergia, nombre}. */
public class frmSerachAlergias extends frmSelector {

    public boolean op = false;
    public List<Object> datos = new ArrayList<>();

    public frmSerachAlergias(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Alergias");
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        return DataSet.Vista("veterinaria.v_alergias", "where id_estado = 1 and nombre ilike '%" + filtro + "%' order by nombre");
    }

    @Override
    protected void Seleccionar(int fila) {
        datos = new ArrayList<>(Arrays.asList(tblList.getValueAt(fila, 0), tblList.getValueAt(fila, 1)));
        // op changes only here, so closing the window without accepting leaves it false.
        op = true;
    }
}
