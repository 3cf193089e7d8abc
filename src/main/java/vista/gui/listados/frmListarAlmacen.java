/*
 * Warehouse picker that shows how much stock of one product each active warehouse of the current
 * company holds. The product code comes from the first element of the caller's list. frmSelector
 * calls Listar on each filter change and Seleccionar on Enter or double click, after which the
 * caller reads data.
 */
package vista.gui.listados;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import util.Gutil;

/**
 * Listado de seleccion de almacenes con el stock del producto dado (datos.get(0) su codigo): data queda con
 * {id_almacen, almacen, stock} (vacia si no se elige).
 */
public class frmListarAlmacen extends frmSelector {

    public List<Object> data = new ArrayList<>();
    private final String codigo;

    public frmListarAlmacen(java.awt.Frame parent, boolean modal, ArrayList datos) {
        super(parent, modal, "Almacenes");
        // A null or empty list, or a null first element, leaves the code as "", so the query still
        // runs with an empty product parameter.
        codigo = datos == null || datos.isEmpty() || datos.get(0) == null ? "" : datos.get(0).toString().trim();
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        // The left join with coalesce keeps warehouses that have no stock row for the product and
        // shows them with 0; a null ID_EMPRESA falls back to company 1.
        return DataSet.Listar("select a.id_almacen, a.descripcion as almacen, coalesce(s.stock, 0) as stock from almacen.tbl_almacen a"
                + " left join almacen.tbl_stock s on s.id_almacen = a.id_almacen and s.id_producto = ?"
                + " where a.id_estado = 1 and a.id_empresa = ? and a.descripcion ilike '%" + filtro + "%' order by a.id_almacen",
                codigo == null ? "" : codigo, Integer.valueOf(Gutil.ID_EMPRESA == null ? "1" : Gutil.ID_EMPRESA.trim()));
    }

    @Override
    protected void Seleccionar(int fila) {
        data = new ArrayList<>(Arrays.asList(tblList.getValueAt(fila, 0), tblList.getValueAt(fila, 1), tblList.getValueAt(fila, 2)));
    }
}
