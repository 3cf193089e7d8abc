package Common;

import TableModel.ListTableModel;
import database.DataSet;

/** El tipo de cambio vigente: [0] id_tipocambio, [1] compra, [2] venta, [3] mercado. */
public class LTcambio {

    public static ListTableModel getTCambio = Cargar();

    /** Recarga el tipo de cambio vigente. */
    public static void LTcambio() {
        getTCambio = Cargar();
    }

    private static ListTableModel Cargar() {
        return DataSet.Listar("select id_tipocambio, compra, venta, venta as mercado, fecha from public.tbl_tipocambio"
                + " where id_estado = 1 and predeterminado order by fecha desc, id_tipocambio desc limit 1");
    }
}
