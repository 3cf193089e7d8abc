/*
 * Lists consumption receipts drawn against vouchers, and saves or voids them, each inside one
 * transaction. After every write, pendiente recomputes the pending amount of each affected voucher
 * from scratch. So the balance stays equal to the voucher amount minus its active receipts,
 * however many edits came before. Grabar and Anular change the transaction's "Ok" to "OK" for
 * their callers and pass error replies through unchanged.
 */
package sysgrif.logic.ventas;

import TableModel.ListTableModel;
import Ventas.EReciboValeConsumo;
import database.DataSet;
import java.sql.Connection;
import java.sql.Timestamp;
import sistema.IdSistema;

/** Recibos de consumo contra vales: lista, grabar y anular; lo pendiente del vale baja y sube con ellos. */
public class LReciboValeConsumo {

    public ListTableModel v_recibo_vales_consumo(IdSistema IdS) {
        return DataSet.Vista("ventas.v_recibo_vales_consumo", IdS.getCondicion());
    }

    /** Nuevo (op 1) o modificado (op 2): {"OK", id_consumovale} o {mensaje}. */
    public Object[] Grabar(EReciboValeConsumo e) {
        Object[] r = DataSet.Transaccion(con -> {
            Long id;
            Integer valeAnterior = null;
            // The 22 parameters match the column order of both the insert and the update. A
            // direccion id of 0 is stored as null, and the user id comes from the login form.
            Object[] p = {e.getId_comprobante(), e.getSerie(), e.getNumero(), Timestamp.valueOf(e.getFecha_consumo()), e.getId_sucursal(),
                e.getId_id_vale(), e.getVehiculo(), e.getPlaca(), e.getConductor(), e.getId_direccion() == 0 ? null : e.getId_direccion(),
                LogValeConsumo.entero(e.getId_cliente()), e.getId_isla(), e.getId_producto(), e.getId_unidadventa(),
                e.getId_listaprecio(), e.getCantidad(), e.getPrecio(), e.getImp_total(), LogValeConsumo.nn(e.getGlosa()), e.getId_caja(),
                e.getId_turno(), LogValeConsumo.entero(Security.frmLogin.Id_Usuario)};
            if (e.getOp() == 1) {
                id = (Long) DataSet.Ejecutar(con, "insert into ventas.tbl_recibo_vales_consumo (id_comprobante, serie, numero, fecha_consumo,"
                        + " id_sucursal, id_vale, vehiculo, placa, conductor, id_direccion, id_cliente, id_isla, id_producto, id_unidadventa,"
                        + " id_listaprecio, cantidad, precio, imp_total, glosa, id_caja, id_turno, id_usuario)"
                        + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning id_consumovale", p);
                // For a numeric receipt number, the series counter is raised to at least that
                // number, never lowered: a counter of 40 with number 38 stays 40, and number 45
                // makes it 45. The branch defaults to 1 when ID_TIENDA is null.
                if (e.getNumero() != null && e.getNumero().trim().matches("[0-9]+")) {
                    DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = greatest(correlativo, ?) where id_tranzaccion = '20'"
                            + " and id_comprobante = ? and serie = ? and id_sucursal = ?", Integer.valueOf(e.getNumero().trim()),
                            e.getId_comprobante(), e.getSerie(), Integer.valueOf(util.Gutil.ID_TIENDA == null ? "1" : util.Gutil.ID_TIENDA));
                }
            } else {
                id = e.getId_consumovale();
                // The voucher is read before the update, so if the receipt moves to another
                // voucher both balances can be recomputed.
                valeAnterior = (Integer) DataSet.Ejecutar(con, "select id_vale from ventas.tbl_recibo_vales_consumo where id_consumovale = ?", id);
                // The id is appended as the 23rd parameter, for the where clause.
                Object[] q = java.util.Arrays.copyOf(p, p.length + 1);
                q[p.length] = id;
                DataSet.Ejecutar(con, "update ventas.tbl_recibo_vales_consumo set id_comprobante = ?, serie = ?, numero = ?, fecha_consumo = ?,"
                        + " id_sucursal = ?, id_vale = ?, vehiculo = ?, placa = ?, conductor = ?, id_direccion = ?, id_cliente = ?, id_isla = ?,"
                        + " id_producto = ?, id_unidadventa = ?, id_listaprecio = ?, cantidad = ?, precio = ?, imp_total = ?, glosa = ?,"
                        + " id_caja = ?, id_turno = ?, id_usuario = ? where id_consumovale = ?", q);
            }
            pendiente(con, e.getId_id_vale());
            // When the voucher changed, the old voucher is recomputed too, so the consumption
            // leaves its balance.
            if (valeAnterior != null && valeAnterior != e.getId_id_vale()) {
                pendiente(con, valeAnterior);
            }
            return id;
        });
        // A successful reply "Ok" is rewritten to "OK" with the same id.
        return "Ok".equals(r[0]) ? new Object[]{"OK", r[1]} : r;
    }

    /** Anula el recibo (id_estado 7) y devuelve lo consumido a lo pendiente del vale. */
    public Object[] Anular(EReciboValeConsumo e) {
        Object[] r = DataSet.Transaccion(con -> {
            // returning id_vale yields null when no receipt has that id, and the next check turns
            // that into an error.
            Integer vale = (Integer) DataSet.Ejecutar(con, "update ventas.tbl_recibo_vales_consumo set id_estado = 7"
                    + " where id_consumovale = ? returning id_vale", e.getId_consumovale());
            if (vale == null) {
                throw new Exception("No existe el recibo");
            }
            pendiente(con, vale);
            return vale;
        });
        return "Ok".equals(r[0]) ? new Object[]{"OK", r[1]} : r;
    }

    /** Lo pendiente del vale: su importe menos sus recibos activos. */
    private static void pendiente(Connection con, int id_vale) throws Exception {
        // Only receipts in state 1 count, so a voided receipt (7) stops reducing the balance: a
        // voucher of 100 with active receipts of 30 and 20 leaves 50 pending. The voucher id is
        // bound twice, once for the subquery and once for the where clause.
        DataSet.Ejecutar(con, "update ventas.tbl_valesconsumo set imp_pendiente = imp_vale - coalesce((select sum(r.imp_total)"
                + " from ventas.tbl_recibo_vales_consumo r where r.id_vale = ? and r.id_estado = 1), 0) where id_vale = ?", id_vale, id_vale);
    }
}
