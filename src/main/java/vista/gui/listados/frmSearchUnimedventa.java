package vista.gui.listados;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Listado de seleccion de las unidades de venta de un producto (data.get(0) su codigo). Al elegir, op = 1 y data
 * queda con [0] id_unidadventa, [1] unidad, [2] val_unidad, [3] precio de la lista 1.
 */
public class frmSearchUnimedventa extends frmSelector {

    public int op = 0;
    public List<Object> data = new ArrayList<>();
    private final String codigo;

    public frmSearchUnimedventa(java.awt.Frame parent, boolean modal, ArrayList datos) {
        super(parent, modal, "Unidades de venta");
        codigo = datos == null || datos.isEmpty() || datos.get(0) == null ? "" : datos.get(0).toString().trim();
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        return DataSet.Listar("select id_unidadventa, unidad, val_unidad, precio1, unidad_descripcion from almacen.v_precios"
                + " where id_producto = ? and unidad || unidad_descripcion ilike '%" + filtro + "%' order by val_unidad", codigo == null ? "" : codigo);
    }

    @Override
    protected void Seleccionar(int fila) {
        data = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            data.add(tblList.getValueAt(fila, i));
        }
        op = 1;
    }
}
