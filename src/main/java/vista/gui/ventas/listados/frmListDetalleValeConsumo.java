/*
 * Lists the products of one voucher with their remaining balance and, on a pick, fills Data and
 * sets OK. Listar reads the voucher and branch ids from Params, and Seleccionar turns the balance
 * and price columns into the strings callers read.
 */
package vista.gui.ventas.listados;

import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import vista.gui.listados.frmSelector;

/**
 * Listado de seleccion de los productos de un vale con lo que queda por consumir: OK y Data (Cantidad = saldo,
 * IdProducto, Producto, Precio, Total, IdLista).
 */
public class frmListDetalleValeConsumo extends frmSelector {

    public boolean OK = false;
    public Map<String, Object> Data = new HashMap<>();
    private final Map<String, String> Params;

    public frmListDetalleValeConsumo(java.awt.Frame parent, boolean modal, Map<String, String> Params) {
        super(parent, modal, "Productos del vale");
        this.Params = Params;
        Filtrar();
    }

    @Override
    protected ListTableModel Listar(String filtro) {
        // Without Params the list is empty.
        if (Params == null) {
            return new ListTableModel();
        }
        // Both ids are compared as text, and the filter matches the product id and name
        // concatenated.
        return DataSet.Listar("select id_producto, producto, unidad, cantidad, saldo, precio, id_listaprecio from ventas.v_detvaleconsumo_saldo"
                + " where id_vale::text = ? and id_sucursal_vale::text = ? and id_producto || producto ilike ? order by item",
                Params.get("IdVale"), Params.get("IdSucursal"), "%" + filtro.replace("''", "'") + "%");
    }

    @Override
    protected void Seleccionar(int fila) {
        BigDecimal saldo = (BigDecimal) tblList.getValueAt(fila, 4);
        BigDecimal precio = (BigDecimal) tblList.getValueAt(fila, 5);
        Data.put("IdProducto", tblList.getValueAt(fila, 0));
        Data.put("Producto", tblList.getValueAt(fila, 1));
        Data.put("Cantidad", saldo.stripTrailingZeros().toPlainString());
        Data.put("Precio", precio.stripTrailingZeros().toPlainString());
        // Total is saldo times precio, rounded half-up to two decimals. For example, saldo 2.500
        // and precio 3.40 give Cantidad "2.5", Precio "3.4" and Total "8.50".
        Data.put("Total", saldo.multiply(precio).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        Data.put("IdLista", tblList.getValueAt(fila, 6));
        OK = true;
    }
}
