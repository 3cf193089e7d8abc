/*
 * Records consumption vouchers (vales de consumo) and their product lines, and also lists them
 * through filtered views. Each write runs inside one DataSet.Transaccion callback. Grabar inserts
 * or updates a single voucher, and Grabarvarios inserts a numbered range that shares one header
 * and one set of lines. In both, insertar and actualizar write the header first, then call lineas
 * with the returned id. The static helpers entero, dec, nn and numero turn form values into typed
 * parameters and numbers padded to seven digits.
 */
package sysgrif.logic.ventas;

import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdValeConsumo;

/** Vales de consumo: listas, grabar uno o un rango, anular. */
public class LogValeConsumo {

    /** Columnas del modelo de lineas de frmIngVales / frmIngValesVarios. */
    private static final int COL_CODIGO = 1, COL_CANTIDAD = 4, COL_LP = 5, COL_PRECIO = 6, COL_DSCTO = 7, COL_TOTAL = 8,
            COL_IDUNIDAD = 10, COL_IDLISTA = 11, COL_ESTADO = 12;

    /**
     * Each view is filtered by the condition text that IdV builds.
     */
    public ListTableModel v_valesconsumo(IdValeConsumo IdV) {
        return DataSet.Vista("ventas.v_valesconsumo", IdV.getCondicion());
    }

    public ListTableModel v_valesconsumofact(IdValeConsumo IdV) {
        return DataSet.Vista("ventas.v_valesconsumofact", IdV.getCondicion());
    }

    public ListTableModel v_detvalesconsumo(IdValeConsumo IdV) {
        return DataSet.Vista("ventas.v_detvalesconsumo", IdV.getCondicion());
    }

    /** Lineas de un vale en el orden que lee frmIngValesVarios. */
    public ListTableModel v_detvalesconsumovarios(IdValeConsumo IdV) {
        return DataSet.Vista("ventas.v_detvalesconsumovarios", IdV.getCondicion());
    }

    public java.sql.ResultSet v_valesconsumo_r(IdValeConsumo IdV) {
        return DataSet.Consulta("select * from ventas.v_valesconsumo_r " + IdV.getCondicion());
    }

    /** Graba un vale nuevo (op 1) o modifica uno (op 2) con sus lineas. */
    public Object[] Grabar(IdValeConsumo IdV) {
        // Any op other than 1 goes to actualizar, which takes the id from IdV. Insert uses the
        // number typed in IdV.
        Object[] r = DataSet.Transaccion(con -> {
            int id = IdV.getOp() == 1 ? insertar(con, IdV, IdV.getNro_vale()) : actualizar(con, IdV);
            return id;
        });
        // On success it returns a new pair holding "Ok" and the voucher id from r[1]. Any other
        // result is passed back unchanged.
        return "Ok".equals(r[0]) ? new Object[]{"Ok", r[1]} : r;
    }

    /** Graba los vales numerados desde..hasta con la misma cabecera y lineas: {"Ok", mensaje} o {"1", mensaje}. */
    public Object[] Grabarvarios(IdValeConsumo IdV) {
        int desde = IdV.getDesde();
        // Zero or negative counts still record one voucher.
        int n = Math.max(IdV.getNroVales(), 1);
        // Finds vouchers already stored in the range for the same comprobante and serie. Only
        // numeric nro_vale values are compared, and the case guard keeps the bigint cast from
        // seeing text. Bounds are widened to long so desde+n-1 cannot overflow int. Example: desde
        // 15, n 3 checks 15..17, so a stored "0000016" matches.
        ListTableModel ya = DataSet.Listar("select serie_vale || '-' || nro_vale from ventas.tbl_valesconsumo where id_comprobante = ?"
                + " and serie_vale = ? and nro_vale ~ '^[0-9]+$' and (case when nro_vale ~ '^[0-9]+$' then nro_vale::bigint end)"
                + " between ? and ? order by nro_vale",
                IdV.getId_comprobante(), IdV.getSerie_vale(), (long) desde, (long) desde + n - 1);
        // Only the first clash, in nro_vale order, is reported.
        if (ya.getRowCount() > 0) {
            return new Object[]{"1", "El vale " + ya.getValueAt(0, 0) + " ya esta registrado"};
        }
        Object[] r = DataSet.Transaccion(con -> {
            // Every voucher number in the range is inserted inside the same transaction call.
            for (int i = 0; i < n; i++) {
                insertar(con, IdV, String.valueOf(desde + i));
            }
            return null;
        });
        if (!"Ok".equals(r[0])) {
            // The failure text from r[0] is returned under code "1".
            return new Object[]{"1", r[0]};
        }
        // Example: desde 15, n 3 gives "Se registraron 3 vales del 0000015 al 0000017".
        return new Object[]{"Ok", "Se registraron " + n + " vales del " + numero(String.valueOf(desde)) + " al "
            + numero(String.valueOf(desde + n - 1))};
    }

    /** Anula el vale (id_estado 7). */
    public Object[] AnularValeConsumo(IdValeConsumo IdV) {
        // The state comes from IdV.getIdEstado(). RETURNING yields null when no row has that
        // id_vale.
        Object[] r = DataSet.Transaccion(con -> DataSet.Ejecutar(con, "update ventas.tbl_valesconsumo set id_estado = ?, id_usuario = ?"
                + " where id_vale = ? returning id_vale", Integer.valueOf(IdV.getIdEstado().toString()), entero(IdV.getId_usuario()),
                IdV.getId_vale()));
        // A successful call with no returned id means nothing was updated. In that case it returns
        // a one-element message array.
        if ("Ok".equals(r[0]) && r[1] == null) {
            return new Object[]{"No existe el vale"};
        }
        return r;
    }

    private int insertar(Connection con, IdValeConsumo v, String nro) throws Exception {
        String numero = numero(nro);
        // The branch defaults to 1 when the value is missing or not an integer.
        int suc = entero(v.getId_sucursal()) == null ? 1 : entero(v.getId_sucursal());
        // The billing client falls back to the client, and the billing address falls back to the
        // delivery address. An address of 0 is stored as null, and a currency of 0 becomes 1.
        // imp_pendiente starts equal to imp_vale, and the state defaults to 1.
        Integer id = (Integer) DataSet.Ejecutar(con, "insert into ventas.tbl_valesconsumo (id_sucursal, id_comprobante, serie_vale,"
                + " nro_vale, fec_emision, id_cliente, id_direccion, id_clientefactura, id_direccionfactura, id_vendedor, concepto, vehiculo,"
                + " placa, conductor, id_moneda, imp_vale, imp_pendiente, id_usuario, id_estado)"
                + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning id_vale", suc, v.getId_comprobante(), v.getSerie_vale(),
                numero, Timestamp.valueOf(v.getFec_emision()), entero(v.getId_cliente()), v.getId_direccion() == 0 ? null
                : (long) v.getId_direccion(), entero(v.getId_clientefactura()) != null ? entero(v.getId_clientefactura())
                : entero(v.getId_cliente()), v.getId_direccionfactura() != null ? v.getId_direccionfactura().longValue()
                : (v.getId_direccion() == 0 ? null : (long) v.getId_direccion()), entero(v.getId_vendedor()), nn(v.getConcepto()),
                nn(v.getVehiculo()), nn(v.getPlaca()), nn(v.getConductor()), v.getId_moneda() == 0 ? 1 : v.getId_moneda(),
                dec(v.getImp_vale()), dec(v.getImp_vale()), entero(v.getId_usuario()),
                v.getIdEstado() == null ? 1 : Integer.valueOf(v.getIdEstado().toString()));
        // The lines need the new id, so they go after the header. If no product lines are left,
        // lineas throws.
        lineas(con, id, suc, v.getModelo());
        // el correlativo de la serie llega al numero grabado
        if (numero.matches("[0-9]+")) {
            // Uses greatest so the series counter only moves forward. Non-numeric voucher numbers
            // never touch it.
            DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = greatest(correlativo, ?) where id_tranzaccion = '31'"
                    + " and id_comprobante = ? and serie = ? and id_sucursal = ?", Integer.valueOf(numero), v.getId_comprobante(),
                    v.getSerie_vale(), suc);
        }
        return id;
    }

    private int actualizar(Connection con, IdValeConsumo v) throws Exception {
        int id = v.getId_vale();
        // Returns the voucher's stored branch, or null when id_vale matches no row. Unlike
        // insertar, it does not fall back from the billing client to the client.
        Object suc = DataSet.Ejecutar(con, "update ventas.tbl_valesconsumo set serie_vale = ?, nro_vale = ?, fec_emision = ?, id_cliente = ?,"
                + " id_direccion = ?, id_clientefactura = ?, id_direccionfactura = ?, id_vendedor = ?, concepto = ?, vehiculo = ?, placa = ?,"
                + " conductor = ?, id_moneda = ?, imp_vale = ?, id_usuario = ? where id_vale = ? returning id_sucursal",
                v.getSerie_vale(), numero(v.getNro_vale()), Timestamp.valueOf(v.getFec_emision()), entero(v.getId_cliente()),
                v.getId_direccion() == 0 ? null : (long) v.getId_direccion(), entero(v.getId_clientefactura()),
                v.getId_direccionfactura() == null ? null : v.getId_direccionfactura().longValue(), entero(v.getId_vendedor()),
                nn(v.getConcepto()), nn(v.getVehiculo()), nn(v.getPlaca()), nn(v.getConductor()), v.getId_moneda() == 0 ? 1
                : v.getId_moneda(), dec(v.getImp_vale()), entero(v.getId_usuario()), id);
        if (suc == null) {
            throw new Exception("No existe el vale");
        }
        // Lines are replaced as a whole, so items are numbered again from 1.
        DataSet.Ejecutar(con, "delete from ventas.tbl_detvalesconsumo where id_vale = ?", id);
        lineas(con, id, (Integer) suc, v.getModelo());
        // lo pendiente es el importe menos lo ya consumido con recibos
        DataSet.Ejecutar(con, "update ventas.tbl_valesconsumo set imp_pendiente = imp_vale - coalesce((select sum(r.imp_total)"
                + " from ventas.tbl_recibo_vales_consumo r where r.id_vale = ? and r.id_estado = 1), 0) where id_vale = ?", id, id);
        return id;
    }

    private void lineas(Connection con, int id, int suc, ModelClass m) throws Exception {
        int item = 0;
        // A null model gives no lines, so the method throws.
        for (int i = 0; m != null && i < m.getRowCount(); i++) {
            Object codigo = m.getValueAt(i, COL_CODIGO);
            // Rows with a blank code or state "3" are skipped. Example: codes A, blank, B are
            // stored as items 1 and 2.
            if (codigo == null || codigo.toString().trim().isEmpty() || "3".equals(String.valueOf(m.getValueAt(i, COL_ESTADO)))) {
                continue;
            }
            item++;
            DataSet.Ejecutar(con, "insert into ventas.tbl_detvalesconsumo (id_vale, id_sucursal_vale, item, id_producto, id_unidadventa,"
                    + " id_listaprecio, lista_precio, cantidad, precio, imp_dscto, imp_total) values (?,?,?,?,?,?,?,?,?,?,?)",
                    id, suc, item, codigo.toString().trim(), entero(m.getValueAt(i, COL_IDUNIDAD)), entero(m.getValueAt(i, COL_IDLISTA)),
                    entero(m.getValueAt(i, COL_LP)) == null ? 1 : entero(m.getValueAt(i, COL_LP)), dec(m.getValueAt(i, COL_CANTIDAD)),
                    dec(m.getValueAt(i, COL_PRECIO)), dec(m.getValueAt(i, COL_DSCTO)), dec(m.getValueAt(i, COL_TOTAL)));
        }
        if (item == 0) {
            throw new Exception("El vale no tiene productos");
        }
    }

    /** Numero del vale con 7 digitos. */
    private static String numero(String nro) {
        String n = nn(nro).trim();
        // "42" becomes "0000042". Text that is not all digits, such as "A12", is kept as it is.
        // Numbers longer than seven digits keep their full length.
        return n.matches("[0-9]+") ? String.format("%07d", Long.parseLong(n)) : n;
    }

    static Integer entero(Object o) {
        if (o == null || o.toString().trim().isEmpty()) {
            return null;
        }
        String s = o.toString().trim();
        // "12" and "12.00" give 12, while "12.5" and text give null. Digit strings too large for
        // int make Integer.valueOf throw.
        return s.matches("-?[0-9]+(\\.0+)?") ? Integer.valueOf(s.replaceAll("\\.0+$", "")) : null;
    }

    /**
     * Turns null into an empty string, so text columns never receive null.
     */
    static String nn(String s) {
        return s == null ? "" : s;
    }

    static BigDecimal dec(Object o) {
        if (o == null || o.toString().trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        // Commas are stripped, so "1,234.50" becomes 1234.50. Blank input gives zero, and other
        // text throws NumberFormatException.
        return new BigDecimal(o.toString().replace(",", "").trim());
    }
}
