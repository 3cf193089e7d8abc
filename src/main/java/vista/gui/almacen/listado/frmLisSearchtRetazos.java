/*
 * Lists the active remnants of one product, optionally narrowed to one warehouse and filtered by
 * the text typed in the inherited selector. Choosing a row fills data and sets op to 1.
 */
package vista.gui.almacen.listado;

import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import vista.gui.listados.frmSelector;

/**
 * Listado de seleccion de los retazos guardados de un producto en un almacen (mapa "id_almacen", "id_producto"):
 * op = 1 y data con "ancho", "alto" (largo), "cantidad" e "id_retazo" del elegido.
 */
public class frmLisSearchtRetazos extends frmSelector {

    public int op = 0;
    public Map<String, String> data = new HashMap<>();
    private final String id_almacen;
    private final String id_producto;

    public frmLisSearchtRetazos(java.awt.Frame parent, boolean modal, Map<String, String> mapa) {
        super(parent, modal, "Retazos");
        // A missing key turns into the text "null" through String.valueOf.
        id_almacen = mapa == null ? "" : String.valueOf(mapa.get("id_almacen")).trim();
        id_producto = mapa == null ? "" : String.valueOf(mapa.get("id_producto")).trim();
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        if (id_producto == null) {
            return new ListTableModel();
        }
        // The first parameter is the warehouse id only when it is all digits, and otherwise empty,
        // which makes the warehouse condition true for every row. Example: "3" keeps the rows of
        // warehouse 3, while "" or "null" lists every warehouse.
        return DataSet.Listar("select id_retazo, medida, cantidad, ancho, largo, area, almacen from almacen.v_retazos"
                + " where id_estado = 1 and id_producto = ? and (? = '' or id_almacen::text = ?) and medida ilike '%" + filtro + "%'"
                + " order by id_retazo", id_producto, id_almacen.matches("[0-9]+") ? id_almacen : "", id_almacen);
    }

    @Override
    protected void Seleccionar(int fila) {
        data = new HashMap<>();
        // Indexes follow the select list: 0 id_retazo, 2 cantidad, 3 ancho and 4 largo, which is
        // stored under "alto".
        data.put("id_retazo", tblList.getValueAt(fila, 0).toString());
        data.put("cantidad", numero(tblList.getValueAt(fila, 2)));
        data.put("ancho", numero(tblList.getValueAt(fila, 3)));
        data.put("alto", numero(tblList.getValueAt(fila, 4)));
        op = 1;
    }

    private static String numero(Object v) {
        // Numeric values drop trailing zeros without exponent notation: 2.500 becomes "2.5" and
        // 10.00 becomes "10".
        return v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros().toPlainString() : String.valueOf(v);
    }
}
