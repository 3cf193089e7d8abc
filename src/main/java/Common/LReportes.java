/*
 * Returns every row of public.v_reportes as EReportes objects, with no state filter and no ORDER
 * BY, so the list follows whatever order the view yields.
 */
package Common;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** El catalogo de documentos que se imprimen de una venta (public.v_reportes). */
public class LReportes {

    public static List<EReportes> Reportes() {
        ListTableModel t = DataSet.Listar("select id_reporte, descripcion, path, item, id_estado from public.v_reportes");
        List<EReportes> lista = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            // id_estado is kept on each object rather than filtered in the query.
            lista.add(new EReportes((Integer) t.getValueAt(i, 0), (String) t.getValueAt(i, 1), (String) t.getValueAt(i, 2),
                    (Integer) t.getValueAt(i, 3), (Integer) t.getValueAt(i, 4)));
        }
        return lista;
    }
}
