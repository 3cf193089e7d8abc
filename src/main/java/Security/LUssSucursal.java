/*
 * Builds a new list of the session user's active branches, each with its company, on every call.
 * They are ordered by id_usssucursal, the same order frmLogin uses with limit 1 to pick the
 * starting branch.
 */
package Security;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** Las sucursales activas del usuario de la sesion (la de ingreso primero). */
public class LUssSucursal {

    public static List<EUssSucursal> UssSucursal() {
        ListTableModel t = DataSet.Listar("select id_sucursal, sucursal, id_empresa, empresa from seguridad.v_usuariosucursal"
                + " where id_usuario = ? and id_estado = 1 order by id_usssucursal", Integer.valueOf(frmLogin.Id_Usuario));
        List<EUssSucursal> lista = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            lista.add(new EUssSucursal((Integer) t.getValueAt(i, 0), (String) t.getValueAt(i, 1), (Integer) t.getValueAt(i, 2),
                    (String) t.getValueAt(i, 3)));
        }
        return lista;
    }
}
