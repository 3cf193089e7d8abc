/*
 * Caches the IGV row in a public static field, loaded once when the class initializes. LIgv()
 * swaps in a fresh query result.
 */
package Common;

import TableModel.ListTableModel;
import database.DataSet;

/** El IGV vigente: [0] id_igv, [1] porcentaje. */
public class LIgv {

    public static ListTableModel getIgv = Cargar();

    /** Recarga el IGV vigente. */
    public static void LIgv() {
        getIgv = Cargar();
    }

    private static ListTableModel Cargar() {
        // limit 1 keeps at most one row, the active default with the highest id. If no such row
        // exists, the table is empty.
        return DataSet.Listar("select id_igv, porcentaje from public.tbl_igv where id_estado = 1 and predeterminado order by id_igv desc limit 1");
    }
}
