/*
 * Lists the sale units and prices of one product, filtered by unit name. On selection it stores
 * the first four columns of the row in datos and sets Selecciono.
 */
package vista.gui.listados;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listado de seleccion de las unidades de venta de un producto: Selecciono y datos {id_listaprecio, id_unidadventa,
 * unidad, precio (lista 1)}.
 */
public class frmListaUnidades extends frmSelector {

    public boolean Selecciono = false;
    public List<Object> datos = new ArrayList<>();
    private final String codigo;

    public frmListaUnidades(java.awt.Frame parent, boolean modal, String codigo) {
        super(parent, modal, "Unidades de venta");
        this.codigo = codigo;
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        // With no product code it returns an empty model instead of querying.
        if (codigo == null) {
            return new ListTableModel();
        }
        return DataSet.Listar("select id_listaprecio, id_unidadventa, unidad, precio1, precio2, precio3 from almacen.v_precios"
                + " where id_producto = ? and unidad ilike ? order by predeterminado desc, id_listaprecio", codigo,
                "%" + filtro.replace("''", "'") + "%");
    }

    @Override
    protected void Seleccionar(int fila) {
        // Only precio1 (column 3) is kept; precio2 and precio3 are shown in the list but not
        // copied into datos.
        datos = new ArrayList<>(Arrays.asList(tblList.getValueAt(fila, 0), tblList.getValueAt(fila, 1), tblList.getValueAt(fila, 2),
                tblList.getValueAt(fila, 3)));
        Selecciono = true;
    }
}
