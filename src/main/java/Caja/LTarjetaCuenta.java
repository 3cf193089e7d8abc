/*
 * Builds a new list of ETarjetaCuenta on each call, pairing each card with the accounts it pays
 * into, taken from caja.tbl_tarjetacuenta.
 */
package Caja;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.ArrayList;
import java.util.List;

/** Las cuentas de abono de cada tarjeta. */
public class LTarjetaCuenta {

    public static List<ETarjetaCuenta> Cuenta() {
        // Only links to active accounts (id_estado = 1) are kept, and rows come grouped by card
        // and then by account id.
        ListTableModel t = DataSet.Listar("select tc.id_tarjeta, tc.id_cuenta, c.nro_cuenta from caja.tbl_tarjetacuenta tc"
                + " join caja.tbl_cuentabanco c on c.id_cuenta = tc.id_cuenta where c.id_estado = 1 order by tc.id_tarjeta, tc.id_cuenta");
        List<ETarjetaCuenta> lista = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            lista.add(new ETarjetaCuenta((Integer) t.getValueAt(i, 0), (Integer) t.getValueAt(i, 1), (String) t.getValueAt(i, 2)));
        }
        return lista;
    }
}
