package vista.gui.listados;

import Almacen.EInventario;
import Almacen.LInventario;
import TableModel.ListTableModel;
import database.DataSet;
import java.util.List;

/**
 * Listado de seleccion de productos con su unidad de inventario. Al elegir, escoge queda en true y getDatos()
 * devuelve: [0] codigo, [1] descripcion, [2] controla stock "true"/"false", [3] %IGV, [4] id_lista, [5] id_unidad,
 * [6] unidad, [7] val_unidad, [8] val_minimo, [9] costo, [10] [11] [12] precios 1, 2 y 3, [13] familia, [14] marca,
 * [15] stock, [16] codigo de barras, [17] unidad de venta predeterminada, [18] gestiona lotes, [19] gestiona series.
 */
public class frmListadoProductos extends frmSelector {

    public boolean escoge = false;
    public int id_inventario = 0;
    private String[] datos;

    public frmListadoProductos(java.awt.Frame parent, boolean modal) {
        super(parent, modal, "Productos");
        List<EInventario> inv = LInventario.Inventario();
        if (!inv.isEmpty()) {
            id_inventario = inv.get(0).getId_inventario();
        }
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        return DataSet.Listar("select p.id_producto, p.nombrecompleto, p.controla_stock::text,"
                + " (case when p.afecto_igv then p.porcent_igv else 0 end)::text, lp.id_listaprecio::text, lp.id_unidadventa::text,"
                + " u.abreviatura, lp.val_unidad::text, lp.val_minimo_venta::text, lp.coste::text, lp.precio1::text, lp.precio2::text,"
                + " lp.precio3::text, f.descripcion as familia, m.descripcion as marca,"
                + " coalesce((select sum(s.stock) from almacen.tbl_stock s where s.id_producto = p.id_producto), 0)::text as stock,"
                + " p.codigo, lp.predeterminado::text, 'false' as gestiona_lotes, p.gestiona_series::text"
                + " from almacen.tbl_producto p"
                + " join almacen.tbl_listaprecio lp on lp.id_producto = p.id_producto and lp.unidad_inventario and lp.id_estado = 1"
                + " join almacen.tbl_unimed u on u.id_unimed = lp.id_unidadventa"
                + " join almacen.tbl_familia f on f.id_familia = p.id_familia"
                + " join almacen.tbl_marca m on m.id_marca = p.id_marca"
                + " where p.id_estado = 1 and p.id_producto || ' ' || p.codigo || ' ' || p.nombrecompleto ilike '%" + filtro + "%'"
                + " order by p.nombrecompleto limit 200");
    }

    @Override
    protected void Seleccionar(int fila) {
        datos = new String[tblList.getColumnCount()];
        for (int i = 0; i < datos.length; i++) {
            Object v = tblList.getValueAt(fila, i);
            datos[i] = v == null ? "" : v.toString();
        }
        escoge = true;
    }

    /** La fila elegida (null si no se eligio ninguna). */
    public String[] getDatos() {
        return datos;
    }
}
