package vista.gui.listados;

import TableModel.ListTableModel;
import database.DataSet;

/**
 * Listado de seleccion de unidades vehiculares: escoge = true y Datos con [0] id de la unidad (su producto),
 * [1] nombre, [2] placa, [3] modelo, [4] marca, [5] color de la fila elegida.
 */
public class frmSearchUnidadVehiculares extends frmSelector {

    public boolean escoge = false;
    public String[] Datos = new String[6];

    public frmSearchUnidadVehiculares(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Unidades vehiculares");
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        return DataSet.Listar("select id_producto, unidad, placa, modelo, marca, color from almacen.v__unidad__transporte"
                + " where id_estado = 1 and id_producto || unidad || placa || modelo || marca ilike ? order by unidad",
                "%" + filtro.replace("''", "'") + "%");
    }

    @Override
    protected void Seleccionar(int fila) {
        for (int i = 0; i < Datos.length; i++) {
            Object v = tblList.getValueAt(fila, i);
            Datos[i] = v == null ? "" : v.toString();
        }
        escoge = true;
    }
}
