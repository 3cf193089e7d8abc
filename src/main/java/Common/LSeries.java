package Common;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;
import util.Gutil;

/** Cache de las series activas de la empresa, con su ultimo correlativo. */
public class LSeries {

    private static final List<ESeries> series = new ArrayList<>();

    /** Recarga las series de la empresa (despues de grabar un documento que toma un numero). */
    public static void LSeries(String id_empresa) {
        ListTableModel t = DataSet.Listar("select * from public.v_configseries where id_estado = 1 and id_empresa = ? order by id_configseries",
                Integer.valueOf(id_empresa.trim()));
        series.clear();
        for (int i = 0; i < t.getRowCount(); i++) {
            series.add(new ESeries((Integer) t.getValueAt(i, 5), (Integer) t.getValueAt(i, 6), (String) t.getValueAt(i, 7),
                    (Integer) t.getValueAt(i, 8), (String) t.getValueAt(i, 1), (Integer) t.getValueAt(i, 2),
                    (String) t.getValueAt(i, 3), (String) t.getValueAt(i, 4)));
        }
    }

    public static void List(String id_empresa) {
        LSeries(id_empresa);
    }

    public static List<ESeries> Series() {
        if (series.isEmpty() && Gutil.ID_EMPRESA != null) {
            LSeries(Gutil.ID_EMPRESA);
        }
        return series;
    }
}
