/*
 * Handles sales documents in ventas.tbl_facturacion: readers for views and reports, four save
 * paths and annulment. The save paths are plain invoicing (grabar), the touch restaurant sale
 * (grabarTouch), the vehicle service (grabarUnidad) and pre-sale billing at the till
 * (grabarPreventa). Every save and annul method runs its statements inside DataSet.Transaccion
 * and, when the first element is "Ok", returns the array held in r[1], otherwise the failure array
 * as it is. New documents take their number by raising the counter in public.tbl_configseries and
 * reading it back, padded to seven digits. Each grid layout has its own column constants (DET_*,
 * T_*, P_*), and the static helpers entero, id0, nn and dec convert values before binding.
 */
package sysgrif.logic.facturacion;

import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdFacturacion;

/** Documentos de venta: listas de las vistas de ventas y la emision del documento. */
public class LogFacturacion {

    /** Columnas del modelo de lineas que graba GrabarFacturacion (el de frmNewFacturacion). */
    public static final int DET_CODIGO = 1, DET_PRODUCTO = 2, DET_UNIDAD = 3, DET_CANTIDAD = 4, DET_PRECIO = 5,
            DET_DSCTO = 6, DET_TOTAL = 7, DET_IDUNIDAD = 8, DET_IDLISTA = 9, DET_IDALMACEN = 10, DET_IDVALE = 11,
            DET_IDSUCVALE = 12, DET_IDORIGEN = 13; // DET_IDORIGEN: id de la linea de origen (preventa)

    /**
     * Emite (op 1) o modifica (op 2) un documento de venta: cabecera, lineas (getModelo, columnas DET_*), el pago al
     * contado en la caja y turno, y marca los origenes facturados (vales, documentos canjeados, notas de salida,
     * preventa). Responde {"Ok", id_facturacion, id_sucursal, "serie-numero"} o {mensaje}.
     */
    public Object[] GrabarFacturacion(IdFacturacion IdF) {
        Object[] r = DataSet.Transaccion(con -> grabar(con, IdF));
        return "Ok".equals(r[0]) ? (Object[]) r[1] : r;
    }

    /**
     * Worker for GrabarFacturacion. Op 1 inserts a bare header with keys, number, date, user,
     * shift and till, while any other op reuses getId_facturacion and deletes the lines and
     * payments. Both paths then share one header update and reinsert the lines and the cash
     * payment, and only op 1 goes on to mark the origins.
     */
    private Object[] grabar(Connection con, IdFacturacion f) throws Exception {
        // entero gives null for a blank branch id, and unboxing that into int throws
        // NullPointerException, so a branch id is required by every save path that starts this
        // way.
        int suc = entero(f.getId_sucursal());
        Integer id;
        String numero = f.getNumdoc_facturacion();
        if (f.getOp() == 1) {
            // The counter is raised and read back in one statement; only an active series
            // (id_estado 1) of this branch, transaction type, voucher and series qualifies, and
            // when none does the result is null.
            Object n = DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = correlativo + 1"
                    + " where id_sucursal = ? and id_tranzaccion = ? and id_comprobante = ? and serie = ? and id_estado = 1"
                    + " returning correlativo", suc, f.getId_tranzaccion(), f.getId_comprobante(), f.getSerie_facturacion());
            if (n == null) {
                throw new Exception("La serie " + f.getSerie_facturacion() + " no esta configurada para esta sucursal");
            }
            // The number is zero-padded to seven digits, so counter 42 becomes "0000042"; the cast
            // expects the returned value as Integer.
            numero = String.format("%07d", (Integer) n);
            // Timestamp.valueOf needs getFecha_venta in yyyy-mm-dd hh:mm:ss form here; date-only
            // text throws.
            id = (Integer) DataSet.Ejecutar(con, "insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_tranzaccion,"
                    + " id_comprobante, serie, numero, fecha_venta, id_usuario, id_turno, id_caja) values (?,?,?,?,?,?,?,?,?,?)"
                    + " returning id_facturacion", suc, f.getId_empresa(), f.getId_tranzaccion(), f.getId_comprobante(),
                    f.getSerie_facturacion(), numero, Timestamp.valueOf(f.getFecha_venta()), entero(f.getId_usuario()),
                    f.getId_turno(), f.getId_caja());
        } else {
            // The number is not read back on edit, so the returned serie-numero uses whatever
            // getNumdoc_facturacion holds.
            id = entero(f.getId_facturacion());
            // Lines and payments are rebuilt from the current input below, so after an edit the
            // stored document matches the grid; the header row is kept and only updated.
            DataSet.Ejecutar(con, "delete from ventas.tbl_detfacturacion where id_facturacion = ?", id);
            DataSet.Ejecutar(con, "delete from ventas.tbl_pagofacturacion where id_facturacion = ?", id);
        }
        // Both paths set these columns here, so a header field written only by the op 1 insert
        // would stay unchanged on edit. Zero ids for exchange rate and IGV become null. A missing
        // rate is 1, a missing IGV percent is 0, imp_neto falls back to imp_total, and the
        // pre-sale branch is stored only with a pre-sale id.
        DataSet.Ejecutar(con, "update ventas.tbl_facturacion set id_cliente = ?, id_direccion = ?, dni_cliente = ?,"
                + " nomape_cliente = ?, direccion_cliente = ?, id_vendedor = ?, id_moneda = ?, id_tipocambio = ?, tipo_cambio = ?,"
                + " id_tipoventa = ?, id_operacion = ?, id_igv = ?, porcent_igv = ?, imp_bruto = ?, imp_dscto = ?, valor_venta = ?,"
                + " imp_igv = ?, imp_total = ?, imp_neto = ?, glosa = ?, pendiente = ?, id_cotizapreventa = ?,"
                + " id_sucursalpreventa = ?, op_vale = ?, id_vales = ?, id_canjedocumentos = ?, op_canjedocumentos = ?"
                + " where id_facturacion = ?",
                entero(f.getId_cliente()), f.getId_direccion(), nn(f.getDNI_CLIENTE()), nn(f.getNOMAPE_CLIENTE()),
                nn(f.getDIRECCION_CLIENTE()), entero(f.getId_vendedor()), f.getId_moneda(), f.getId_tipocambio() == 0 ? null
                : f.getId_tipocambio(), dec(f.getTipo_cambio(), BigDecimal.ONE), f.getId_tipoventa(), f.getId_operacion(),
                f.getId_igv() == 0 ? null : f.getId_igv(), dec(f.getPorcent_igv(), BigDecimal.ZERO), dec(f.getImp_bruto(), null),
                dec(f.getImp_dscto(), null), dec(f.getValor_venta(), null), dec(f.getImp_igv(), null), dec(f.getImp_total(), null),
                dec(f.getImp_neto(), f.getImp_total()), nn(f.getGlosa()), f.isPendiente(),
                f.getId_cotizapreventa() == null ? null : Long.valueOf(f.getId_cotizapreventa().toString()),
                f.getId_cotizapreventa() == null ? null : f.getId_sucursalpreventa(), f.getOp_vale(), nn(f.getId_vales()),
                nn(f.getIdCanjedocumentos()), f.getOp_canjedocumentos(), id);
        ModelClass m = f.getModelo();
        for (int i = 0; i < m.getRowCount(); i++) {
            // Each line total includes IGV, and the other amounts are derived from it: valor =
            // total * 100 / (100 + igv) rounded half up to 2 decimals, IGV = total - valor, and
            // bruto = total + discount. A total of 118.00 at 18 percent with discount 5.00 gives
            // valor 100.00, IGV 18.00 and bruto 123.00.
            BigDecimal total = dec(m.getValueAt(i, DET_TOTAL));
            BigDecimal igv = dec(f.getPorcent_igv(), BigDecimal.ZERO);
            BigDecimal valor = total.multiply(new BigDecimal(100)).divide(igv.add(new BigDecimal(100)), 2, BigDecimal.ROUND_HALF_UP);
            BigDecimal dscto = dec(m.getValueAt(i, DET_DSCTO));
            // item follows the row index from 1, so every model row is saved; a null in DET_CODIGO
            // throws on toString.
            DataSet.Ejecutar(con, "insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_almacen,"
                    + " id_producto, descripcion, id_unidadventa, unidad, id_listaprecio, cantidad, precio, imp_dscto, imp_bruto,"
                    + " valor_venta, porcent_igv, imp_igv, imp_total, id_vale, id_sucursalvale) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    id, suc, i + 1, entero(m.getValueAt(i, DET_IDALMACEN)), m.getValueAt(i, DET_CODIGO).toString(),
                    String.valueOf(m.getValueAt(i, DET_PRODUCTO)), entero(m.getValueAt(i, DET_IDUNIDAD)),
                    String.valueOf(m.getValueAt(i, DET_UNIDAD)), entero(m.getValueAt(i, DET_IDLISTA)),
                    dec(m.getValueAt(i, DET_CANTIDAD)), dec(m.getValueAt(i, DET_PRECIO)), dscto, total.add(dscto), valor, igv,
                    total.subtract(valor), total, entero(m.getValueAt(i, DET_IDVALE)), entero(m.getValueAt(i, DET_IDSUCVALE)));
        }
        // A null sale type counts as cash; other sale types get no payment row.
        if (f.getId_tipoventa() == null || f.getId_tipoventa() == 1) {
            // al contado: el pago en efectivo entra a la caja y turno del usuario
            BigDecimal tc = dec(f.getTipo_cambio(), BigDecimal.ONE);
            BigDecimal total = dec(f.getImp_total(), null);
            // Any currency id other than 2 is taken as soles, putting the whole total in imp_soles
            // and 0 in imp_dolares. With currency 2, imp_dolares holds the total and imp_soles is
            // total times rate, so 50.00 at 3.75 gives 187.50. A currency id of 0 is stored as 1.
            boolean soles = f.getId_moneda() != 2;
            DataSet.Ejecutar(con, "insert into ventas.tbl_pagofacturacion (id_facturacion, id_sucursal, item, id_formapago,"
                    + " id_moneda, tipo_cambio, importe, imp_soles, imp_dolares, imp_recibido, id_caja, id_turno, id_usuario)"
                    + " values (?,?,1,'01',?,?,?,?,?,?,?,?,?)", id, suc, f.getId_moneda() == 0 ? 1 : f.getId_moneda(), tc, total,
                    soles ? total : total.multiply(tc).setScale(2, BigDecimal.ROUND_HALF_UP), soles ? BigDecimal.ZERO : total,
                    total, f.getId_caja(), f.getId_turno(), entero(f.getId_usuario()));
        }
        String documento = f.getSerie_facturacion() + "-" + numero;
        // Origins are marked only when the document is first issued, so an edit does not mark
        // vouchers, exchanged documents or the pre-sale again.
        if (f.getOp() == 1) {
            origenes(con, f, id, suc, documento);
        }
        return new Object[]{"Ok", id, suc, documento};
    }

    /** Marca como facturado lo que el documento factura. */
    private void origenes(Connection con, IdFacturacion f, int id, int suc, String documento) throws Exception {
        // Vouchers are found through the lines this document just inserted, not from the form, so
        // origenes has to run after the lines are written, as it does at the end of grabar.
        if (f.getOp_vale() == 1) {
            DataSet.Ejecutar(con, "update ventas.tbl_valesconsumo v set facturado = true, id_facturacion = ?, id_sucursalfac = ?"
                    + " from (select distinct id_vale, id_sucursalvale from ventas.tbl_detfacturacion where id_facturacion = ?"
                    + " and id_vale is not null) d where v.id_vale = d.id_vale", id, suc, id);
            DataSet.Ejecutar(con, "insert into ventas.tbl_docorigen (id_facturacion, id_sucursal, tipo, id_origen, id_sucursalorigen)"
                    + " select distinct ?, ?, 'VLC', id_vale, id_sucursalvale from ventas.tbl_detfacturacion"
                    + " where id_facturacion = ? and id_vale is not null", id, suc, id);
        }
        // getIdCanjedocumentos is a comma-separated id list; null becomes an empty string whose
        // single blank entry is skipped, as are blank entries in text such as "12,,15".
        String[] ids = nn(f.getIdCanjedocumentos()).split(",");
        for (String o : ids) {
            if (o.trim().isEmpty()) {
                continue;
            }
            // With op 6 each id is a sales document that receives this serie-numero as
            // documento_canjeado and is recorded as origin "VTA"; any other op records the ids as
            // "NS" without changing them.
            if (f.getOp_canjedocumentos() == 6) { // documentos de venta canjeados por este
                DataSet.Ejecutar(con, "update ventas.tbl_facturacion set documento_canjeado = ? where id_facturacion = ?",
                        documento, Integer.valueOf(o.trim()));
            }
            DataSet.Ejecutar(con, "insert into ventas.tbl_docorigen (id_facturacion, id_sucursal, tipo, id_origen) values (?,?,?,?)",
                    id, suc, f.getOp_canjedocumentos() == 6 ? "VTA" : "NS", Long.valueOf(o.trim()));
        }
        if (f.getId_cotizapreventa() != null) {
            // The pre-sale id is read through its text form, so any number type or digit string
            // works; the origin row stores the document total.
            DataSet.Ejecutar(con, "insert into ventas.tbl_docorigen (id_facturacion, id_sucursal, tipo, id_origen, id_sucursalorigen,"
                    + " importe) values (?,?,'PRE',?,?,?)", id, suc, Long.valueOf(f.getId_cotizapreventa().toString()),
                    f.getId_sucursalpreventa(), dec(f.getImp_total(), null));
            // la preventa facturada completa queda sin pendientes (V_CABPREVENTA [31])
            DataSet.Ejecutar(con, "update ventas.tbl_detcotizapreventa set cantidad_facturada = cantidad where id_cotizapreventa = ?"
                    + " and id_estado = 1", Long.valueOf(f.getId_cotizapreventa().toString()));
        }
    }

    /** Cabecera de un documento para modificarlo: una fila de ventas.tbl_facturacion con el nombre del comprobante. */
    public ListTableModel Documento(int id_facturacion) {
        // Joins the voucher to add its short description as the documento column; an unknown id
        // gives an empty model.
        return DataSet.Listar("select f.*, c.descripcion_corta as documento from ventas.tbl_facturacion f"
                + " join public.tbl_comprobante c on c.id_comprobante = f.id_comprobante where f.id_facturacion = ?", id_facturacion);
    }

    /** Lineas de un documento, en el orden del modelo de frmNewFacturacion. */
    public ListTableModel Lineas(int id_facturacion) {
        // The columns after item follow DET_CODIGO to DET_IDSUCVALE (1 to 12), so the result loads
        // the grid that GrabarFacturacion saves; lines in state 3 are left out.
        return DataSet.Listar("select item, id_producto, descripcion, unidad, cantidad, precio, imp_dscto, imp_total, id_unidadventa,"
                + " id_listaprecio, id_almacen, id_vale, id_sucursalvale from ventas.tbl_detfacturacion where id_facturacion = ?"
                + " and id_estado <> 3 order by item", id_facturacion);
    }

    /**
     * No commas or decimals are accepted: "1,000" or "2.0" make Integer.valueOf throw
     * NumberFormatException; null or blank give null.
     */
    static Integer entero(Object o) {
        if (o == null || o.toString().trim().isEmpty()) {
            return null;
        }
        return Integer.valueOf(o.toString().trim());
    }

    static String nn(String s) {
        return s == null ? "" : s;
    }

    /**
     * Null or blank gives 0 and commas are removed, so "1,180.00" reads as 1180.00.
     */
    static BigDecimal dec(Object o) {
        if (o == null || o.toString().trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(o.toString().replace(",", "").trim());
    }

    /**
     * Returns b when present, otherwise the fallback, otherwise zero: dec(null, BigDecimal.ONE) is
     * 1 and dec(null, null) is 0.
     */
    static BigDecimal dec(BigDecimal b, BigDecimal siNulo) {
        return b != null ? b : (siNulo != null ? siNulo : BigDecimal.ZERO);
    }

    // <editor-fold defaultstate="collapsed" desc="Punto de venta tactil del restaurante">
    /** Columnas del modelo de lineas de la venta tactil (frmComandaLite y frmTPVRestaurante, 35 columnas). */
    private static final int T_CODIGO = 1, T_ALMACEN = 2, T_PRODUCTO = 3, T_UND = 4, T_CANTIDAD = 5, T_PRECIO = 7, T_PDSCTO = 8,
            T_TOTAL = 9, T_UNIDAD = 11, T_LISTA = 12, T_SUBTOTAL = 13, T_PORCENTIGV = 14, T_IMPBRUTO = 15, T_COSTO = 18,
            T_ESTADO = 19, T_IMPIGV = 22, T_IMPDSCTO = 23;

    /** Venta rapida (frmComandaLite): el documento, sus lineas y sus pagos. Responde {"Ok", id_facturacion, id_sucursal}. */
    public Object[] GrabarPuntoVentaRapida(IdFacturacion IdF, sysgrif.ident.caja.IdCaja IdC) {
        Object[] r = DataSet.Transaccion(con -> grabarTouch(con, IdF, IdC));
        return "Ok".equals(r[0]) ? (Object[]) r[1] : r;
    }

    /** Cobro de una mesa (frmTPVRestaurante): como la venta rapida, y ademas factura la comanda y libera la mesa. */
    public Object[] GrabarVentaTouch(IdFacturacion IdF, sysgrif.ident.caja.IdCaja IdC) {
        // Only delegates, so billing the comanda and freeing the table happen inside grabarTouch
        // whenever a pre-sale or table id is set, for either entry point.
        return GrabarPuntoVentaRapida(IdF, IdC);
    }

    /** El documento para imprimir el ticket (restaurant.fn_impdocumenventas): una fila por linea. */
    public java.sql.ResultSet FN_IMPDOCUMENVENTAS(IdFacturacion IdF) {
        // The ids are written into the SQL text from entero, so a blank id becomes the word null
        // in the function call.
        return DataSet.Consulta("select * from restaurant.fn_impdocumenventas(" + entero(IdF.getId_facturacion()) + ", "
                + entero(IdF.getId_sucursal()) + ")");
    }

    /**
     * Every touch sale creates a new document: there is no op check, and the header is inserted
     * complete in one statement. Shift, till (getId_caja_destino) and glosa come from the IdCaja
     * argument rather than from IdF.
     */
    private Object[] grabarTouch(Connection con, IdFacturacion f, sysgrif.ident.caja.IdCaja c) throws Exception {
        int suc = entero(f.getId_sucursal());
        Object n = DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = correlativo + 1 where id_sucursal = ?"
                + " and id_tranzaccion = ? and id_comprobante = ? and serie = ? and id_estado = 1 returning correlativo",
                suc, f.getId_tranzaccion(), f.getId_comprobante(), f.getSerie_facturacion());
        if (n == null) {
            throw new Exception("La serie " + f.getSerie_facturacion() + " no esta configurada para esta sucursal");
        }
        String fecha = f.getFecha_venta();
        // A null date uses the current moment; text of 10 characters or fewer is read as
        // yyyy-MM-dd and given the current time of day; longer text must already be in Timestamp
        // form.
        Timestamp ts = fecha == null ? new Timestamp(System.currentTimeMillis()) : fecha.trim().length() <= 10
                ? Timestamp.valueOf(java.time.LocalDate.parse(fecha.trim()).atTime(java.time.LocalTime.now())) : Timestamp.valueOf(fecha.trim());
        ModelClass m = f.getModelo();
        // The header IGV percent comes from the first grid row, or 18 when the grid is empty.
        BigDecimal igv = m.getRowCount() > 0 ? dec(m.getValueAt(0, T_PORCENTIGV)) : new BigDecimal(18);
        // A pre-sale id of 0 means none: it is stored as null and the comanda closing at the end
        // is skipped.
        long preventa = f.getId_cotizapreventa() == null ? 0 : Long.parseLong(f.getId_cotizapreventa().toString());
        // id_empresa is looked up from the branch before the insert. Sale type, operation and
        // state default to 1. Zero ids for address, exchange rate, IGV and table become null, as
        // do client and seller ids of 0 through id0.
        int id = (Integer) DataSet.Ejecutar(con, "insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_tranzaccion,"
                + " id_comprobante, serie, numero, fecha_venta, id_cliente, id_direccion, dni_cliente, nomape_cliente,"
                + " direccion_cliente, id_vendedor, id_usuario, id_turno, id_caja, id_moneda, id_tipocambio, id_tipoventa,"
                + " id_operacion, id_igv, porcent_igv, imp_bruto, imp_dscto, valor_venta, imp_igv, imp_percepcion, imp_redondeo,"
                + " imp_total, imp_neto, glosa, pendiente, id_estado, id_cotizapreventa, id_sucursalpreventa, id_mesacomanda)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                + " returning id_facturacion",
                suc, DataSet.Ejecutar(con, "select id_empresa from public.tbl_sucursal where id_sucursal = ?", suc), f.getId_tranzaccion(), f.getId_comprobante(), f.getSerie_facturacion(), String.format("%07d", (Integer) n), ts,
                id0(f.getId_cliente()), f.getId_direccion() == null || f.getId_direccion() == 0 ? null : f.getId_direccion(),
                nn(f.getDNI_CLIENTE()), nn(f.getNOMAPE_CLIENTE()), nn(f.getDIRECCION_CLIENTE()), id0(f.getId_vendedor()),
                entero(f.getId_usuario()), c.getId_turno(), c.getId_caja_destino(), f.getId_moneda() == 0 ? 1 : f.getId_moneda(),
                f.getId_tipocambio() == 0 ? null : f.getId_tipocambio(), f.getId_tipoventa() == null ? 1 : f.getId_tipoventa(),
                f.getId_operacion() == null ? 1 : f.getId_operacion(), f.getId_igv() == 0 ? null : f.getId_igv(), igv,
                dec(f.getImp_bruto(), null), dec(f.getImp_dscto(), null), dec(f.getValor_venta(), null), dec(f.getImp_igv(), null),
                dec(f.getImp_percepcion(), null), dec(f.getImp_redondeo(), null), dec(f.getImp_total(), null),
                dec(f.getImp_neto(), f.getImp_total()), nn(c.getGlosa()), f.isPendiente(), f.getId_estado() == 0 ? 1 : f.getId_estado(),
                preventa == 0 ? null : preventa, preventa == 0 ? null : f.getId_sucursalpreventa(),
                f.getId_mesacomanda() == 0 ? null : f.getId_mesacomanda());
        int item = 0;
        for (int i = 0; i < m.getRowCount(); i++) {
            // Rows whose state column is blank or 1 are saved; any other state is skipped and
            // takes no item number.
            if (entero(m.getValueAt(i, T_ESTADO)) != null && entero(m.getValueAt(i, T_ESTADO)) != 1) {
                continue;
            }
            // The amounts are copied from the grid as they are, not recomputed from the total as
            // grabar does.
            DataSet.Ejecutar(con, "insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_almacen, id_producto,"
                    + " descripcion, id_unidadventa, unidad, id_listaprecio, cantidad, precio, porcent_dscto, imp_dscto, imp_bruto,"
                    + " valor_venta, porcent_igv, imp_igv, imp_total, costo) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    id, suc, ++item, id0(m.getValueAt(i, T_ALMACEN)), m.getValueAt(i, T_CODIGO).toString().trim(),
                    String.valueOf(m.getValueAt(i, T_PRODUCTO)), id0(m.getValueAt(i, T_UNIDAD)), String.valueOf(m.getValueAt(i, T_UND)),
                    id0(m.getValueAt(i, T_LISTA)), dec(m.getValueAt(i, T_CANTIDAD)), dec(m.getValueAt(i, T_PRECIO)),
                    dec(m.getValueAt(i, T_PDSCTO)), dec(m.getValueAt(i, T_IMPDSCTO)), dec(m.getValueAt(i, T_IMPBRUTO)),
                    dec(m.getValueAt(i, T_SUBTOTAL)), dec(m.getValueAt(i, T_PORCENTIGV)), dec(m.getValueAt(i, T_IMPIGV)),
                    dec(m.getValueAt(i, T_TOTAL)), dec(m.getValueAt(i, T_COSTO)));
        }
        // pagos: [0] forma de pago, [2] importe, [3] tarjeta, [4] moneda, [5] nro de operacion; el vuelto sale del ultimo
        ModelClass p = c.getModelMov();
        BigDecimal vuelto = dec(c.getImp_vuelto(), null);
        for (int i = 0; p != null && i < p.getRowCount(); i++) {
            BigDecimal recibido = dec(p.getValueAt(i, 2));
            // Only the last payment row gives the change: rows receiving 50.00 and 30.00 with 5.00
            // change store importes of 50.00 and 25.00.
            BigDecimal suVuelto = i == p.getRowCount() - 1 ? vuelto : BigDecimal.ZERO;
            BigDecimal importe = recibido.subtract(suVuelto);
            // imp_soles always equals importe whatever the currency in column 4, which defaults to
            // 1 when blank or 0; a card id of 0 is stored as null through id0.
            DataSet.Ejecutar(con, "insert into ventas.tbl_pagofacturacion (id_facturacion, id_sucursal, item, id_formapago, id_moneda,"
                    + " importe, imp_soles, imp_recibido, imp_vuelto, nro_docpago, id_tarjeta, id_caja, id_turno, id_usuario)"
                    + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", id, suc, i + 1, p.getValueAt(i, 0).toString(),
                    id0(p.getValueAt(i, 4)) == null ? 1 : id0(p.getValueAt(i, 4)), importe, importe, recibido, suVuelto,
                    nn((String) p.getValueAt(i, 5)), id0(p.getValueAt(i, 3)), c.getId_caja_destino(), c.getId_turno(),
                    entero(f.getId_usuario()));
        }
        if (preventa != 0) {
            // la comanda queda facturada y su mesa libre
            DataSet.Ejecutar(con, "update ventas.tbl_detcotizapreventa set cantidad_facturada = cantidad where id_cotizapreventa = ?"
                    + " and id_estado = 1", preventa);
            DataSet.Ejecutar(con, "insert into ventas.tbl_docorigen (id_facturacion, id_sucursal, tipo, id_origen, id_sucursalorigen,"
                    + " importe) values (?,?,'PRE',?,?,?)", id, suc, preventa, f.getId_sucursalpreventa(), dec(f.getImp_total(), null));
            // Any table holding this pre-sale is freed, in addition to a table id passed directly.
            DataSet.Ejecutar(con, "update restaurant.tbl_mesacomanda set ocupado = false where id_cotizapreventa = ?", preventa);
        }
        // A non-zero table id frees that table even when there is no pre-sale.
        if (f.getId_mesacomanda() != 0) {
            DataSet.Ejecutar(con, "update restaurant.tbl_mesacomanda set ocupado = false where id_mesacomanda = ?", f.getId_mesacomanda());
        }
        return new Object[]{"Ok", id, suc};
    }

    /** Un id entero de texto o de la grilla; vacio o 0 ("000": clientes varios, "0": sin tarjeta) es null. */
    private static Integer id0(Object o) {
        if (o == null || o.toString().trim().isEmpty()) {
            return null;
        }
        // Decimals are truncated before the zero test, so "0.00" and "000" both give null and
        // "12.7" gives 12.
        int v = new BigDecimal(o.toString().replace(",", "").trim()).intValue();
        return v == 0 ? null : v;
    }
    // </editor-fold>

    /** Cabeceras de los documentos de venta (ventas.v_listar_cabecera_facturacion). */
    public ListTableModel v_listar_cabecera_facturacion(IdFacturacion IdF) {
        return DataSet.Vista("ventas.v_listar_cabecera_facturacion", IdF.getCondicion());
    }

    // <editor-fold defaultstate="collapsed" desc="Servicios a unidades vehiculares">
    /** Documentos de venta de servicios a unidades vehiculares (ventas.v_listar_cabecera_unidadvehicular). */
    public ListTableModel v_listar_cabecera_unidadvehicular(IdFacturacion IdF) {
        return DataSet.Vista("ventas.v_listar_cabecera_unidadvehicular", IdF.getCondicion());
    }

    /**
     * Emite (op 1) o modifica (op 2) la venta de un servicio a una unidad vehicular: la cabecera con los datos del
     * vehiculo y una linea (la unidad por los dias: importe / importe por dia) y, si es al credito (getOp_cred 1), su
     * plan de cuotas. Responde {"Ok", id_facturacion, id_sucursal, "serie-numero"} o {mensaje}.
     */
    public Object[] GrabarUnidadVehicular(IdFacturacion IdF, sysgrif.ident.creditos.IdCreditos IdC) {
        Object[] r = DataSet.Transaccion(con -> grabarUnidad(con, IdF, IdC));
        return "Ok".equals(r[0]) ? (Object[]) r[1] : r;
    }

    /**
     * For op 1 the header is written in two steps: a minimal insert that takes the number, then
     * the update with datos that op 2 also uses; datos must list its values in the same order as
     * the assignments in campos.
     */
    private Object[] grabarUnidad(Connection con, IdFacturacion f, sysgrif.ident.creditos.IdCreditos c) throws Exception {
        int suc = entero(f.getId_sucursal());
        BigDecimal total = dec(f.getImp_total(), null);
        // pendiente is derived here, true only for sale type 2, and a missing bruto or valor de
        // venta falls back to the total.
        Object[] datos = {entero(f.getId_cliente()), f.getId_direccion(), nn(f.getDNI_CLIENTE()), nn(f.getNOMAPE_CLIENTE()),
            nn(f.getDIRECCION_CLIENTE()), entero(f.getId_vendedor()), f.getId_moneda() == 0 ? 1 : f.getId_moneda(),
            f.getId_tipocambio() == 0 ? null : f.getId_tipocambio(), f.getId_tipoventa() == null ? 1 : f.getId_tipoventa(),
            f.getId_operacion() == null ? 1 : f.getId_operacion(), f.getId_igv() == 0 ? null : f.getId_igv(),
            dec(f.getImp_bruto(), total), dec(f.getImp_dscto(), null), dec(f.getValor_venta(), total), dec(f.getImp_igv(), null),
            total, dec(f.getImp_neto(), total), f.getId_tipoventa() != null && f.getId_tipoventa() == 2,
            nn(f.getId_unidadVehicular()), nn(f.getMODELO()), nn(f.getPLACA()), nn(f.getCOLOR()), nn(f.getMARCA()),
            dec(f.getImp_xdia(), null), Timestamp.valueOf(f.getFecha_venta())};
        String campos = "id_cliente = ?, id_direccion = ?, dni_cliente = ?, nomape_cliente = ?, direccion_cliente = ?,"
                + " id_vendedor = ?, id_moneda = ?, id_tipocambio = ?, id_tipoventa = ?, id_operacion = ?, id_igv = ?, imp_bruto = ?,"
                + " imp_dscto = ?, valor_venta = ?, imp_igv = ?, imp_total = ?, imp_neto = ?, pendiente = ?, id_unidadvehicular = ?,"
                + " modelo = ?, placa = ?, color = ?, marca = ?, imp_xdia = ?, fecha_venta = ?";
        Integer id;
        String documento;
        if (f.getOp() == 1) {
            Object n = DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = correlativo + 1"
                    + " where id_sucursal = ? and id_tranzaccion = ? and id_comprobante = ? and serie = ? and id_estado = 1"
                    + " returning correlativo", suc, f.getId_tranzaccion(), f.getId_comprobante(), f.getSerie_facturacion());
            if (n == null) {
                throw new Exception("La serie " + f.getSerie_facturacion() + " no esta configurada para esta sucursal");
            }
            documento = f.getSerie_facturacion() + "-" + String.format("%07d", (Integer) n);
            id = (Integer) DataSet.Ejecutar(con, "insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_tranzaccion,"
                    + " id_comprobante, serie, numero, id_usuario) values (?, (select id_empresa from public.tbl_sucursal"
                    + " where id_sucursal = ?), ?, ?, ?, ?, ?) returning id_facturacion", suc, suc, f.getId_tranzaccion(),
                    f.getId_comprobante(), f.getSerie_facturacion(), String.format("%07d", (Integer) n), entero(f.getId_usuario()));
        } else {
            id = entero(f.getId_facturacion());
            // On edit the serie-numero is read back from the stored row, so the reply shows the
            // document's stored number.
            documento = (String) DataSet.Ejecutar(con, "select serie || '-' || numero from ventas.tbl_facturacion where id_facturacion = ?", id);
            DataSet.Ejecutar(con, "delete from ventas.tbl_detfacturacion where id_facturacion = ?", id);
            // Any earlier credit plan is removed on edit, and a new one is written below only when
            // op_cred is 1.
            DataSet.Ejecutar(con, "delete from ventas.tbl_creditoventa where id_facturacion = ?", id);
        }
        // The id goes after the 25 datos values to fill the where placeholder.
        Object[] upd = java.util.Arrays.copyOf(datos, datos.length + 1);
        upd[datos.length] = id;
        DataSet.Ejecutar(con, "update ventas.tbl_facturacion set " + campos + " where id_facturacion = ?", upd);
        // la linea: la unidad por los dias de servicio
        BigDecimal xdia = dec(f.getImp_xdia(), null);
        // Days are total divided by the daily rate to 4 decimals, so 450.00 at 150.00 a day gives
        // 3.0000; with no daily rate the line is one day priced at the total.
        BigDecimal dias = xdia.signum() == 0 ? BigDecimal.ONE : total.divide(xdia, 4, BigDecimal.ROUND_HALF_UP);
        // coalesce over max returns "SERVICIO" when the product has no transport unit, because max
        // over no rows is null.
        String unidad = (String) DataSet.Ejecutar(con, "select coalesce(max(descripcion), ?) from almacen.tbl_unidadtransporte"
                + " where id_producto = ?", "SERVICIO", nn(f.getId_unidadVehicular()));
        // The single line has IGV percent and amount 0, and bruto, valor and total all equal the
        // document total.
        DataSet.Ejecutar(con, "insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion,"
                + " unidad, cantidad, precio, imp_bruto, valor_venta, porcent_igv, imp_igv, imp_total) values (?,?,1,?,?,'DIA',?,?,?,?,0,0,?)",
                id, suc, nn(f.getId_unidadVehicular()), unidad + " PLACA " + nn(f.getPLACA()), dias, xdia.signum() == 0 ? total : xdia,
                total, total, total);
        // A null IdCreditos skips the plan, just like an op_cred other than 1.
        if (c != null && c.getOp_cred() == 1) {
            Object idc = DataSet.Ejecutar(con, "insert into ventas.tbl_creditoventa (id_facturacion, id_sucursal, id_cliente, fec_emision,"
                    + " imp_credito, nro_cuotas, imp_cuotacapital, imp_cuota, imp_amortizacion, intervalo_cuota, dias_gracia)"
                    + " values (?,?,?,?,?,?,?,?,?,?,?) returning id_credito", id, suc, entero(f.getId_cliente()),
                    Timestamp.valueOf(c.getFec_emision()), dec(c.getImp_credito(), total), c.getNro_cuotas(),
                    dec(c.getImp_cuotacapital(), null), dec(c.getImp_cuota(), null), dec(c.getImp_amortizacion(), null),
                    c.getIntervalo_cuota(), c.getDias_gracia());
            ModelClass cuotas = c.getCreditos();
            for (int i = 0; cuotas != null && i < cuotas.getRowCount(); i++) {
                // The due date uses the first 10 characters of column 1, and shorter text stores a
                // null date; the days in column 7 are truncated to an integer.
                String fecha = String.valueOf(cuotas.getValueAt(i, 1));
                DataSet.Ejecutar(con, "insert into ventas.tbl_cuotaventa (id_cuota, id_credito, cuota, fecha, capital, interes, monto, dias)"
                        + " values (default,?,?,?,?,?,?,?)", idc, i + 1, fecha.length() >= 10 ? java.sql.Date.valueOf(fecha.substring(0, 10))
                        : null, dec(cuotas.getValueAt(i, 2)), dec(cuotas.getValueAt(i, 3)), dec(cuotas.getValueAt(i, 4)),
                        entero(dec(cuotas.getValueAt(i, 7)).intValue()));
            }
        }
        return new Object[]{"Ok", id, suc, documento};
    }
    // </editor-fold>

    /** Documentos de venta con cantidades aun sin guia de remision. */
    public ListTableModel v_listar_ventassinguia(IdFacturacion IdF) {
        return DataSet.Vista("almacen.v_listar_ventassinguia", IdF.getCondicion());
    }

    /** Lineas de un documento de venta con lo que falta despachar, en el orden de la grilla de la guia. */
    public ListTableModel v_detalledocventas(IdFacturacion IdF) {
        return DataSet.Vista("almacen.v_detalledocventas", IdF.getCondicion());
    }

    // <editor-fold defaultstate="collapsed" desc="Listados de ventas, notas, percepciones e impresiones relacionadas">
    /** Lineas de un documento para anularlo: [1] id_almacen, [2] id_producto, [3] id_unidad, [4] cantidad. */
    public ListTableModel v_detfacturacion(IdFacturacion IdF) {
        return DataSet.Vista("ventas.v_detfacturacion", IdF.getCondicion());
    }

    /** Lineas de un documento para mostrarlas (ventas.v_detdocventas). */
    public ListTableModel v_detdocventas(IdFacturacion IdF) {
        return DataSet.Vista("ventas.v_detdocventas", IdF.getCondicion());
    }

    /** Filas de la impresion de un documento de venta (una por linea). */
    public java.sql.ResultSet v_impdocventas_r(IdFacturacion IdF) {
        return DataSet.Consulta("select * from ventas.v_impdocventas_r " + IdF.getCondicion());
    }

    /** Filas de la impresion de una nota de credito o de debito (una por linea). */
    public java.sql.ResultSet v_impnotascredito(IdFacturacion IdF) {
        return DataSet.Consulta("select * from ventas.v_impnotascredito " + IdF.getCondicion());
    }

    /** Ventas con percepcion que aun no tienen su comprobante de percepcion. */
    public ListTableModel V__PERCEPCION__X__VENTA(sistema.IdSistema IdS) {
        return DataSet.Vista("ventas.v__percepcion__x__venta", IdS.getCondicion());
    }

    /** Documentos relacionados a una venta que se imprimen con frmImprimirDocumentos. */
    public java.sql.ResultSet v_actaentrega(IdFacturacion IdF) {
        return DataSet.Consulta("select * from ventas.v_actaentrega " + IdF.getCondicion());
    }

    public java.sql.ResultSet v_clausulaadicional(IdFacturacion IdF) {
        return DataSet.Consulta("select * from ventas.v_clausulaadicional " + IdF.getCondicion());
    }

    public java.sql.ResultSet v_documentoprivadoentrega(IdFacturacion IdF) {
        return DataSet.Consulta("select * from ventas.v_documentoprivadoentrega " + IdF.getCondicion());
    }

    public java.sql.ResultSet v_cartapoder(IdFacturacion IdF) {
        return DataSet.Consulta("select * from ventas.v_cartapoder " + IdF.getCondicion());
    }

    public java.sql.ResultSet v_cartacompromiso(IdFacturacion IdF) {
        return DataSet.Consulta("select * from ventas.v_cartacompromiso " + IdF.getCondicion());
    }

    /** Anula un documento de venta activo (cabecera, lineas y pagos). Responde {"Ok", id_facturacion} o {mensaje}. */
    public Object[] AnularVentaofic(IdFacturacion IdF) {
        return anular(IdF, "not f.nota_credito and not f.nota_debito", "El documento de venta no existe o ya esta anulado");
    }

    /** Anula una nota de credito o de debito activa. Responde {"Ok", id_facturacion} o {mensaje}. */
    public Object[] AnularNotaCredito(IdFacturacion IdF) {
        return anular(IdF, "(f.nota_credito or f.nota_debito)", "La nota no existe o ya esta anulada");
    }

    /**
     * Both annulments share this body; tipo is an SQL fragment that tells sales documents from
     * credit and debit notes, so an id of the other kind matches nothing and fails with noExiste.
     */
    private Object[] anular(IdFacturacion IdF, String tipo, String noExiste) {
        Object[] r = DataSet.Transaccion(con -> {
            Integer id = entero(IdF.getId_facturacion()), suc = entero(IdF.getId_sucursal());
            // Without getIdEstado the new state is 7; otherwise its text is parsed as the state.
            Integer estado = IdF.getIdEstado() == null ? 7 : entero(IdF.getIdEstado());
            // Only an active row (state 1) with this id and branch changes, so a second annulment
            // fails; lines and payments are then moved to the same state only where still active.
            if (DataSet.Ejecutar(con, "update ventas.tbl_facturacion f set id_estado = ? where f.id_facturacion = ? and f.id_sucursal = ?"
                    + " and f.id_estado = 1 and " + tipo + " returning f.id_facturacion", estado, id, suc) == null) {
                throw new Exception(noExiste);
            }
            DataSet.Ejecutar(con, "update ventas.tbl_detfacturacion set id_estado = ? where id_facturacion = ? and id_estado = 1", estado, id);
            DataSet.Ejecutar(con, "update ventas.tbl_pagofacturacion set id_estado = ? where id_facturacion = ? and id_estado = 1", estado, id);
            return new Object[]{"Ok", id};
        });
        return "Ok".equals(r[0]) ? (Object[]) r[1] : r;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Registro de ventas y ventas diarias (reportes)">
    /** Registro de ventas en pantalla (frmRegistroventas), ordenado por fecha de emision. */
    public ListTableModel v_registroventas_grid(IdFacturacion IdF) {
        return DataSet.Vista("ventas.v_registroventas_grid", IdF.getCondicion());
    }

    /** Registro de ventas para la plantilla PlantillaRegistroventas. */
    public java.sql.ResultSet v_registroventas_r(IdFacturacion IdF) {
        return DataSet.Consulta("select * from ventas.v_registroventas_r " + IdF.getCondicion());
    }

    /** Registro de ventas para el libro Excel (formato 14.1). */
    public ListTableModel v_registroventas(IdFacturacion IdF) {
        return DataSet.Vista("ventas.v_registroventas", IdF.getCondicion());
    }

    /** Lineas del libro electronico PLE 14.1: [0] la linea de texto. */
    public ListTableModel V__REGISTROVENTAS__PLE(IdFacturacion IdF) {
        return DataSet.Vista("ventas.v__registroventas__ple", IdF.getCondicion());
    }

    /** Lineas del libro electronico PLE 14.2 (simplificado): [0] la linea de texto. */
    public ListTableModel V__REGISTROVENTAS__SIMPLIFICADO__PLE(IdFacturacion IdF) {
        return DataSet.Vista("ventas.v__registroventas__simplificado__ple", IdF.getCondicion());
    }

    /** Ventas del dia (getFecha, yyyy-MM-dd) por vendedor y cliente. */
    public ListTableModel FN_VENTAS_DIARIAS_VENDEDOR(IdFacturacion IdF) {
        return ventasDiarias("fn_ventas_diarias_vendedor", IdF);
    }

    /** Cantidades del dia por vendedor y familia. */
    public ListTableModel FN_VENTAS_DIARIAS_FAMILIA(IdFacturacion IdF) {
        return ventasDiarias("fn_ventas_diarias_familia", IdF);
    }

    /** Cantidades del dia por familia y producto. */
    public ListTableModel FN_VENTAS_DIARIAS_FAMILIA_PRODUCTO(IdFacturacion IdF) {
        return ventasDiarias("fn_ventas_diarias_familia_producto", IdF);
    }

    /** Cantidades del dia por familia y tipo de venta. */
    public ListTableModel FN_VENTAS_DIARIAS_FAMILIA_TV(IdFacturacion IdF) {
        return ventasDiarias("fn_ventas_diarias_familia_tv", IdF);
    }

    private static ListTableModel ventasDiarias(String funcion, IdFacturacion IdF) {
        // The date is bound as text and cast with ::date, and getCondicion is appended after the
        // function call; a null condition adds nothing and a null date passes SQL null.
        String c = IdF.getCondicion();
        return DataSet.Listar("select * from ventas." + funcion + "(?::date) " + (c == null ? "" : c),
                IdF.getFecha() == null ? null : IdF.getFecha().toString());
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Facturacion de preventas en caja (frmImprimirPedidos, frmImpPreventas)">
    /** Columnas de la grilla de lineas pendientes de la preventa (las 31 primeras son iguales en los dos formularios). */
    private static final int P_CODIGO = 2, P_ALMACEN = 3, P_PRODUCTO = 4, P_UND = 5, P_CANTIDAD = 6, P_PRECIO = 8, P_PDSCTO = 9,
            P_TOTAL = 10, P_UNIDAD = 12, P_LISTA = 13, P_SUBTOTAL = 14, P_PORCENTIGV = 15, P_IMPBRUTO = 16, P_COSTO = 19,
            P_ESTADO = 20, P_IMPIGV = 23, P_IMPDSCTO = 24, P_IDOLD = 26;

    /**
     * Emite el documento de venta de las lineas pendientes de una preventa (getModelo): toma el numero de la serie, graba
     * cabecera, lineas, los pagos del visor (IdC.getModelMov()) o, si es al credito (IdCr.getOp_cred() 1), su plan de
     * cuotas (frmVisorCredito), deja facturadas esas lineas de la preventa y la anota como origen. Responde
     * {"Ok", id_facturacion, id_sucursal, "serie-numero"} o {mensaje}.
     */
    public Object[] GrabarFacturacionpreventa(IdFacturacion IdF, sysgrif.ident.caja.IdCaja IdC, sysgrif.ident.creditos.IdCreditos IdCr) {
        Object[] r = DataSet.Transaccion(con -> grabarPreventa(con, IdF, IdC, IdCr));
        return "Ok".equals(r[0]) ? (Object[]) r[1] : r;
    }

    /**
     * Follows grabarTouch, with three differences. The pre-sale grid has each column one place to
     * the right (P_CODIGO 2 against T_CODIGO 1, up to P_IMPDSCTO 24 against 23). Payments come in
     * the payment viewer layout. A credit plan may be added.
     */
    private Object[] grabarPreventa(Connection con, IdFacturacion f, sysgrif.ident.caja.IdCaja c,
            sysgrif.ident.creditos.IdCreditos cr) throws Exception {
        int suc = entero(f.getId_sucursal());
        ModelClass m = f.getModelo();
        // The empty check comes before the series counter is raised, so an empty pre-sale uses up
        // no number.
        if (m == null || m.getRowCount() == 0) {
            throw new Exception("La preventa no tiene lineas pendientes de facturar");
        }
        Object n = DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = correlativo + 1 where id_sucursal = ?"
                + " and id_tranzaccion = ? and id_comprobante = ? and serie = ? and id_estado = 1 returning correlativo",
                suc, f.getId_tranzaccion(), f.getId_comprobante(), f.getSerie_facturacion());
        if (n == null) {
            throw new Exception("La serie " + f.getSerie_facturacion() + " no esta configurada para esta sucursal");
        }
        String numero = String.format("%07d", (Integer) n);
        // A pre-sale id is required here; a null one throws on toString.
        long preventa = Long.parseLong(f.getId_cotizapreventa().toString());
        // The header IGV percent comes from the first pending line.
        BigDecimal igv = dec(m.getValueAt(0, P_PORCENTIGV));
        int id = (Integer) DataSet.Ejecutar(con, "insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_tranzaccion,"
                + " id_comprobante, serie, numero, fecha_venta, id_cliente, id_direccion, dni_cliente, nomape_cliente,"
                + " direccion_cliente, id_vendedor, id_usuario, id_turno, id_caja, id_moneda, id_tipocambio, id_tipoventa,"
                + " id_operacion, id_igv, porcent_igv, imp_bruto, imp_dscto, valor_venta, imp_igv, imp_percepcion, imp_total,"
                + " imp_neto, glosa, pendiente, id_cotizapreventa, id_sucursalpreventa) values (?, (select id_empresa from"
                + " public.tbl_sucursal where id_sucursal = ?), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                + " ?, ?, ?, ?, ?, ?, ?, ?) returning id_facturacion",
                suc, suc, f.getId_tranzaccion(), f.getId_comprobante(), f.getSerie_facturacion(), numero,
                Timestamp.valueOf(f.getFecha_venta()), id0(f.getId_cliente()), f.getId_direccion() == null || f.getId_direccion() == 0
                ? null : f.getId_direccion(), nn(f.getDNI_CLIENTE()), nn(f.getNOMAPE_CLIENTE()), nn(f.getDIRECCION_CLIENTE()),
                id0(f.getId_vendedor()), entero(f.getId_usuario()), c.getId_turno(), c.getId_caja_destino(),
                f.getId_moneda() == 0 ? 1 : f.getId_moneda(), f.getId_tipocambio() == 0 ? null : f.getId_tipocambio(),
                f.getId_tipoventa() == null ? 1 : f.getId_tipoventa(), f.getId_operacion() == null ? 1 : f.getId_operacion(),
                f.getId_igv() == 0 ? null : f.getId_igv(), igv, dec(f.getImp_bruto(), null), dec(f.getImp_dscto(), null),
                dec(f.getValor_venta(), null), dec(f.getImp_igv(), null), dec(f.getImp_percepcion(), null),
                dec(f.getImp_total(), null), dec(f.getImp_neto(), f.getImp_total()), nn(c.getGlosa()), f.isPendiente(), preventa,
                f.getId_sucursalpreventa());
        int item = 0;
        for (int i = 0; i < m.getRowCount(); i++) {
            if (entero(m.getValueAt(i, P_ESTADO)) != null && entero(m.getValueAt(i, P_ESTADO)) != 1) {
                continue;
            }
            DataSet.Ejecutar(con, "insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_almacen, id_producto,"
                    + " descripcion, id_unidadventa, unidad, id_listaprecio, cantidad, precio, porcent_dscto, imp_dscto, imp_bruto,"
                    + " valor_venta, porcent_igv, imp_igv, imp_total, costo) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    id, suc, ++item, id0(m.getValueAt(i, P_ALMACEN)), m.getValueAt(i, P_CODIGO).toString().trim(),
                    String.valueOf(m.getValueAt(i, P_PRODUCTO)), id0(m.getValueAt(i, P_UNIDAD)), String.valueOf(m.getValueAt(i, P_UND)),
                    id0(m.getValueAt(i, P_LISTA)), dec(m.getValueAt(i, P_CANTIDAD)), dec(m.getValueAt(i, P_PRECIO)),
                    dec(m.getValueAt(i, P_PDSCTO)), dec(m.getValueAt(i, P_IMPDSCTO)), dec(m.getValueAt(i, P_IMPBRUTO)),
                    dec(m.getValueAt(i, P_SUBTOTAL)), dec(m.getValueAt(i, P_PORCENTIGV)), dec(m.getValueAt(i, P_IMPIGV)),
                    dec(m.getValueAt(i, P_TOTAL)), dec(m.getValueAt(i, P_COSTO)));
            // id_old de la linea de la preventa: id_cotizapreventa,id_sucursal,item,id_almacen
            String[] old = String.valueOf(m.getValueAt(i, P_IDOLD)).split(",");
            // The third field of id_old is the pre-sale item, so "15,1,3,2" marks item 3 as fully
            // billed; rows skipped by state are not marked.
            DataSet.Ejecutar(con, "update ventas.tbl_detcotizapreventa set cantidad_facturada = cantidad where id_cotizapreventa = ?"
                    + " and item = ?", preventa, Integer.valueOf(old[2].trim()));
        }
        // pagos del visor: [3] nro operacion, [5] importe, [6] recibido, [8] vuelto, [9] moneda, [10] forma de pago,
        // [11] banco, [12] tarjeta, [15] cuenta
        ModelClass p = c.getModelMov();
        for (int i = 0; p != null && i < p.getRowCount(); i++) {
            BigDecimal importe = dec(p.getValueAt(i, 5));
            // The payment form is formatted to two digits with 1 as default, so 1 becomes "01".
            // Currency defaults to 1 and the rate is fixed at 1. imp_soles takes column 7 unless
            // it is zero, in which case it takes importe. The change is stored as an absolute
            // value, so -2.50 is saved as 2.50.
            DataSet.Ejecutar(con, "insert into ventas.tbl_pagofacturacion (id_facturacion, id_sucursal, item, id_formapago, id_moneda,"
                    + " tipo_cambio, importe, imp_soles, imp_recibido, imp_vuelto, nro_docpago, id_tarjeta, id_banco, id_cuentabanco,"
                    + " id_caja, id_turno, id_usuario) values (?,?,?,?,?,1,?,?,?,?,?,?,?,?,?,?,?)", id, suc, i + 1,
                    String.format("%02d", id0(p.getValueAt(i, 10)) == null ? 1 : id0(p.getValueAt(i, 10))),
                    id0(p.getValueAt(i, 9)) == null ? 1 : id0(p.getValueAt(i, 9)), importe, dec(p.getValueAt(i, 7)).signum() == 0
                    ? importe : dec(p.getValueAt(i, 7)), dec(p.getValueAt(i, 6)), dec(p.getValueAt(i, 8)).abs(),
                    String.valueOf(p.getValueAt(i, 3) == null ? "" : p.getValueAt(i, 3)), id0(p.getValueAt(i, 12)),
                    id0(p.getValueAt(i, 11)), id0(p.getValueAt(i, 15)), c.getId_caja_destino(), c.getId_turno(),
                    entero(f.getId_usuario()));
        }
        // Here the cuotas model must not be null and each due date needs at least 10 characters,
        // since substring(0, 10) is taken without a check; the credit amount falls back to
        // imp_total.
        if (cr != null && cr.getOp_cred() == 1) {
            Object idc = DataSet.Ejecutar(con, "insert into ventas.tbl_creditoventa (id_facturacion, id_sucursal, id_cliente, fec_emision,"
                    + " imp_credito, nro_cuotas, imp_cuotacapital, imp_cuota, imp_amortizacion, intervalo_cuota, dias_gracia)"
                    + " values (?,?,?,?,?,?,?,?,?,?,?) returning id_credito", id, suc, id0(f.getId_cliente()),
                    Timestamp.valueOf(cr.getFec_emision()), dec(cr.getImp_credito(), f.getImp_total()), cr.getNro_cuotas(),
                    dec(cr.getImp_cuotacapital(), null), dec(cr.getImp_cuota(), null), dec(cr.getImp_amortizacion(), null),
                    cr.getIntervalo_cuota(), cr.getDias_gracia());
            ModelClass cuotas = cr.getCreditos();
            for (int i = 0; i < cuotas.getRowCount(); i++) {
                DataSet.Ejecutar(con, "insert into ventas.tbl_cuotaventa (id_credito, cuota, fecha, capital, interes, monto, dias)"
                        + " values (?,?,?,?,?,?,?)", idc, i + 1, java.sql.Date.valueOf(String.valueOf(cuotas.getValueAt(i, 1)).substring(0, 10)),
                        dec(cuotas.getValueAt(i, 2)), dec(cuotas.getValueAt(i, 3)), dec(cuotas.getValueAt(i, 4)),
                        dec(cuotas.getValueAt(i, 7)).intValue());
            }
        }
        // The pre-sale is recorded as origin on every call, with the document total as importe.
        DataSet.Ejecutar(con, "insert into ventas.tbl_docorigen (id_facturacion, id_sucursal, tipo, id_origen, id_sucursalorigen,"
                + " importe) values (?,?,'PRE',?,?,?)", id, suc, preventa, f.getId_sucursalpreventa(), dec(f.getImp_total(), null));
        return new Object[]{"Ok", id, suc, f.getSerie_facturacion() + "-" + numero};
    }
    // </editor-fold>
}
