/*
 * Lists perception vouchers and the sales they cover through database views, and returns the
 * voucher's print rows as a ResultSet. It also issues, edits and voids vouchers in
 * ventas.tbl_percepcion. GrabarPercepcion and AnularPercepcion each run a callback inside
 * DataSet.Transaccion and unwrap the callback's array when the result starts with "Ok". Issuing a
 * voucher first checks the sale, then checks that no active voucher already covers it. It then
 * reserves the next series number and inserts a header and one detail row, both computed from the
 * sale's stored amounts.
 */
package sysgrif.logic.ventas;

import TableModel.ListTableModel;
import database.DataSet;
import java.sql.ResultSet;
import java.sql.Timestamp;
import sysgrif.ident.ventas.IdPercepcion;

/** Comprobantes de percepcion de las ventas: listas, emision, anulacion e impresion. */
public class LogPercepcion {

    /**
     * The voucher rows are filtered by the condition text that IdPercepcion builds.
     */
    public ListTableModel V__PERCEPCIONES(IdPercepcion IdP) {
        return DataSet.Vista("ventas.v__percepciones", IdP.getCondicion());
    }

    /** Las ventas que cubre un comprobante de percepcion. */
    public ListTableModel V__DETPERCEPCION(IdPercepcion IdP) {
        // The view rows are filtered by the same IdPercepcion condition text as the list above.
        return DataSet.Vista("ventas.v__detpercepcion", IdP.getCondicion());
    }

    /** Filas de la impresion del comprobante (una por venta). */
    public ResultSet v__imp___percepcion(IdPercepcion IdP) {
        // Unlike the two view methods, this returns a ResultSet rather than a ListTableModel. The
        // condition text is appended directly after the view name.
        return DataSet.Consulta("select * from ventas.v__imp___percepcion " + IdP.getCondicion());
    }

    /**
     * op 1: emite el comprobante de percepcion de la venta (id_facturacion, id_sucursalfac) con la serie elegida
     * (id_sucursal, id_comprobante, serie); op 2: cambia la fecha y la glosa del comprobante id_percepcion.
     * Responde {"Ok", id_percepcion, id_sucursal, "serie-numero"} o {mensaje}.
     */
    public Object[] GrabarPercepcion(IdPercepcion p) {
        // Every step runs on the same connection con, so the checks, the counter increment and
        // both inserts belong to one transaction.
        Object[] r = DataSet.Transaccion(con -> {
            int suc = Integer.parseInt(p.getId_sucursal().toString());
            // A date that is not a Timestamp, including null, falls back to the current time, both
            // for new vouchers and for edits.
            Timestamp fecha = p.getFecha() instanceof Timestamp ? (Timestamp) p.getFecha() : new Timestamp(System.currentTimeMillis());
            String glosa = p.getGlosa() == null ? "" : p.getGlosa().trim();
            // op 2 changes only fecha and glosa. The returning clause yields null when no active
            // voucher matches the id and branch.
            if (p.getOp() == 2) {
                Object doc = DataSet.Ejecutar(con, "update ventas.tbl_percepcion set fecha = ?, glosa = ? where id_percepcion = ?"
                        + " and id_sucursal = ? and id_estado = 1 returning serie || '-' || numero", fecha, glosa, p.getId_percepcion(), suc);
                if (doc == null) {
                    throw new Exception("El comprobante de percepcion no existe o esta anulado");
                }
                // The id in the result is echoed from the request, not read back from the row.
                return new Object[]{"Ok", p.getId_percepcion(), suc, doc};
            }
            // Any op other than 2 issues a new voucher for the sale id_facturacion.
            Integer fac = Integer.valueOf(p.getId_facturacion().toString());
            // The sale is looked up in its own branch, id_sucursalfac, which can differ from the
            // voucher branch. It must be active and carry a positive imp_percepcion.
            Object venta = DataSet.Ejecutar(con, "select serie || '-' || numero from ventas.tbl_facturacion where id_facturacion = ?"
                    + " and id_sucursal = ? and id_estado = 1 and imp_percepcion > 0", fac, p.getId_sucursalfac());
            if (venta == null) {
                throw new Exception("La venta no lleva percepcion o esta anulada");
            }
            // Only active vouchers are checked, so a sale can receive a new voucher after its
            // previous one has been voided.
            Object otro = DataSet.Ejecutar(con, "select e.serie || '-' || e.numero from ventas.tbl_detpercepcion d join ventas.tbl_percepcion e"
                    + " on e.id_percepcion = d.id_percepcion where d.id_facturacion = ? and e.id_estado = 1", fac);
            if (otro != null) {
                throw new Exception("La venta " + venta + " ya tiene el comprobante de percepcion " + otro);
            }
            // The counter is incremented only after both checks pass.
            Object n = DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = correlativo + 1 where id_sucursal = ?"
                    + " and id_tranzaccion = '20' and id_comprobante = ? and serie = ? and id_estado = 1 returning correlativo",
                    suc, p.getId_comprobante(), p.getSerie());
            if (n == null) {
                throw new Exception("La serie " + p.getSerie() + " no esta configurada para esta sucursal");
            }
            // The number is zero-padded to seven digits, so correlativo 5 becomes "0000005".
            String numero = String.format("%07d", (Integer) n);
            // Amounts come from the sale: imp_venta is its imp_total, and imp_total adds the
            // perception, for example 1000.00 + 20.00 = 1020.00. Client document and name come
            // from public.tbl_persona, falling back to the sale's own fields when the left join
            // finds no person. The returned key is cast to Long.
            Long id = (Long) DataSet.Ejecutar(con, "insert into ventas.tbl_percepcion (id_sucursal, id_empresa, id_comprobante, serie, numero,"
                    + " fecha, id_cliente, doc_cliente, cliente, id_moneda, tasa, imp_venta, imp_percepcion, imp_total, glosa, id_usuario)"
                    + " select ?, f.id_empresa, ?, ?, ?, ?, f.id_cliente, coalesce(c.doc_persona, f.dni_cliente),"
                    + " coalesce(c.nombre_razon, f.nomape_cliente), f.id_moneda, f.tasa_percepcion, f.imp_total, f.imp_percepcion,"
                    + " f.imp_total + f.imp_percepcion, ?, ? from ventas.tbl_facturacion f left join public.tbl_persona c"
                    + " on c.id_persona = f.id_cliente where f.id_facturacion = ? returning id_percepcion",
                    suc, p.getId_comprobante(), p.getSerie(), numero, fecha, glosa, entero(p.getId_usuario()), fac);
            // The voucher always gets exactly one detail row, item 1. Its documento joins the
            // comprobante's short description with the sale's serie-numero.
            DataSet.Ejecutar(con, "insert into ventas.tbl_detpercepcion (id_percepcion, id_sucursal, item, id_facturacion, id_sucursalfac,"
                    + " documento, fecha_venta, imp_venta, tasa, imp_percepcion, imp_cobrar) select ?, ?, 1, f.id_facturacion, f.id_sucursal,"
                    + " c.descripcion_corta || ' ' || f.serie || '-' || f.numero, f.fecha_venta, f.imp_total, f.tasa_percepcion,"
                    + " f.imp_percepcion, f.imp_total + f.imp_percepcion from ventas.tbl_facturacion f join public.tbl_comprobante c"
                    + " on c.id_comprobante = f.id_comprobante where f.id_facturacion = ?", id, suc, fac);
            return new Object[]{"Ok", id, suc, p.getSerie() + "-" + numero};
        });
        // The callback's array is unwrapped on "Ok"; otherwise the transaction's result is
        // returned as it is.
        return "Ok".equals(r[0]) ? (Object[]) r[1] : r;
    }

    /** Anula un comprobante de percepcion activo: su venta vuelve a quedar sin comprobante. */
    public Object[] AnularPercepcion(IdPercepcion p) {
        // In the request, estado 0 is written as 7; any other estado is written as given. A null
        // or empty glosa keeps the stored glosa, because the CASE compares the bound text with ''.
        // Only an active voucher matches, so voiding the same voucher twice fails on the second
        // call.
        Object[] r = DataSet.Transaccion(con -> {
            Object id = DataSet.Ejecutar(con, "update ventas.tbl_percepcion set id_estado = ?, id_usuarioanula = ?, fecha_anula = now(),"
                    + " glosa = case when ? = '' then glosa else ? end where id_percepcion = ? and id_sucursal = ? and id_estado = 1"
                    + " returning id_percepcion", p.getId_estado() == 0 ? 7 : p.getId_estado(), entero(p.getId_usuario()),
                    nn(p.getGlosa()), nn(p.getGlosa()), p.getId_percepcion(), Integer.valueOf(p.getId_sucursal().toString()));
            if (id == null) {
                throw new Exception("El comprobante de percepcion no existe o ya esta anulado");
            }
            return new Object[]{"Ok", id};
        });
        return "Ok".equals(r[0]) ? (Object[]) r[1] : r;
    }

    /**
     * Null or blank text becomes null; any other text must be a plain integer, or
     * NumberFormatException is thrown.
     */
    private static Integer entero(Object o) {
        return o == null || o.toString().trim().isEmpty() ? null : Integer.valueOf(o.toString().trim());
    }

    /**
     * Null becomes "", which lets the glosa CASE in AnularPercepcion test for an empty string.
     */
    private static String nn(String s) {
        return s == null ? "" : s;
    }
}
