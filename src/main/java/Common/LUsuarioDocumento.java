/*
 * Returns the document types enabled to the logged-in user, taken from frmLogin.Id_Usuario, with
 * one EUsuarioDocumento per process, branch and document type.
 */
package Common;

import Security.frmLogin;
import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** Los comprobantes habilitados al usuario de la sesion, uno por proceso y sucursal (sin repetir por serie). */
public class LUsuarioDocumento {

    public static List<EUsuarioDocumento> Documentos() {
        List<EUsuarioDocumento> lista = new ArrayList<>();
        // Before login there is no user id, so the method returns an empty list instead of
        // querying.
        if (frmLogin.Id_Usuario == null) {
            return lista;
        }
        // distinct on keeps only the first row of each process, branch and document triple under
        // the ORDER BY, which merges rows that differ only in series. The trimmed user id must
        // parse as an integer.
        ListTableModel t = DataSet.Listar("select distinct on (id_proceso, id_sucursal, id_comprobante) id_proceso, id_usuario,"
                + " id_sucursal, id_comprobante, documento from seguridad.v__documento__usuario where id_usuario = ? and id_estado = 1"
                + " order by id_proceso, id_sucursal, id_comprobante", Integer.valueOf(frmLogin.Id_Usuario.trim()));
        for (int i = 0; i < t.getRowCount(); i++) {
            // id_usuario goes through toString, so a numeric column is accepted here.
            lista.add(new EUsuarioDocumento((Integer) t.getValueAt(i, 0), t.getValueAt(i, 1).toString(), (Integer) t.getValueAt(i, 2),
                    t.getValueAt(i, 3), (String) t.getValueAt(i, 4)));
        }
        return lista;
    }
}
