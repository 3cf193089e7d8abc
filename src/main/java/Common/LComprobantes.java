/*
 * Runs the query again on every call and maps each active row into a new EDocumento, reading
 * columns 0 to 2 by position, in id order.
 */
package Common;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** Los tipos de comprobante activos. */
public class LComprobantes {

    public static List<EDocumento> Documentos() {
        ListTableModel t = DataSet.Listar("select * from public.v_comprobante where id_estado = 1 order by id_comprobante");
        List<EDocumento> lista = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            lista.add(new EDocumento((Integer) t.getValueAt(i, 0), (String) t.getValueAt(i, 1), (String) t.getValueAt(i, 2)));
        }
        return lista;
    }
}
