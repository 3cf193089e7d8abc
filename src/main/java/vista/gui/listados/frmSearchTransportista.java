package vista.gui.listados;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Listado de seleccion de transportistas: op = 1 y data con [0] id, [1] documento, [2] nombre, [3] licencia,
 * [4] constancia, [5] placa, [6] id_persona de la fila elegida.
 */
public class frmSearchTransportista extends frmSelector {

    public int op = 0;
    public List<Object> data = new ArrayList<>();

    public frmSearchTransportista(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Transportistas");
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        return DataSet.Vista("almacen.v_transportista", "where id_estado = 1 and nro_documento || nombre || placa ilike '%" + filtro
                + "%' order by nombre");
    }

    @Override
    protected void Seleccionar(int fila) {
        data = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            data.add(tblList.getValueAt(fila, i));
        }
        op = 1;
    }
}
