/*
 * Loads active bank accounts from caja.tbl_cuentabanco, ordered by id, into a new list of
 * EcuentaBanco on each call, without caching.
 */
package Caja;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** Las cuentas bancarias activas. */
public class LCuentaBancaria {

    public static List<EcuentaBanco> Cuenta() {
        ListTableModel t = DataSet.Listar("select id_cuenta, id_cajabanco, nro_cuenta, id_sucursal from caja.tbl_cuentabanco"
                + " where id_estado = 1 order by id_cuenta");
        List<EcuentaBanco> lista = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            // The integer columns are unboxed into int parameters, so a null would throw.
            lista.add(new EcuentaBanco((Integer) t.getValueAt(i, 0), (Integer) t.getValueAt(i, 1), (String) t.getValueAt(i, 2),
                    (Integer) t.getValueAt(i, 3)));
        }
        return lista;
    }
}
