/*
 * Records credit and debit notes against an active sale in ventas.tbl_facturacion, and lists
 * credit-note headers through a database view. GrabarNotaCredito, and LogNotaDebito through the
 * package-level Grabar, run grabar as a callback inside DataSet.Transaccion. grabar either creates
 * a note header copied from the referenced sale or clears the lines of an existing note. It then
 * inserts the lines from the form model, computes the amounts that include tax and writes the
 * totals back to the header. The helpers entero and dec turn grid cells into nullable integers or
 * decimals that default to zero.
 */
package sysgrif.logic.ventas;

import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.Timestamp;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdFacturacion;

/**
 * Notas de credito: su lista y su emision contra un documento de venta. Una nota es un documento de
 * ventas.tbl_facturacion con nota_credito (o nota_debito) y el documento que modifica.
 */
public class LogNotaCredito {

    /** Columnas del modelo de lineas de frmNewNotacredito / frmNewNotaDebito. */
    public static final int N_ITEM = 0, N_CODIGO = 1, N_PRODUCTO = 2, N_UNIDAD = 3, N_VENDIDO = 4, N_CANTIDAD = 5, N_PRECIO = 6,
            N_TOTAL = 7, N_IDALMACEN = 8, N_IDUNIDAD = 9;

    /**
     * The view rows are filtered by whatever condition text IdFacturacion.getCondicion builds.
     */
    public ListTableModel v_listar_cabecera_nota_credito(IdFacturacion IdF) {
        return DataSet.Vista("ventas.v_listar_cabecera_nota_credito", IdF.getCondicion());
    }

    /**
     * op 1: emite la nota (serie elegida) contra el documento id_facturacionref / id_sucursalref, con sus datos de cliente y
     * moneda; op 2: cambia el motivo y las lineas de la nota id_facturacion. Las lineas con cantidad 0 no se graban.
     * Responde {"Ok", id_facturacion, id_sucursal, "serie-numero"} o {mensaje}.
     */
    public Object[] GrabarNotaCredito(IdFacturacion IdF) {
        // Passing true sets nota_credito on a new note; LogNotaDebito passes false, which sets
        // nota_debito instead.
        return Grabar(IdF, true);
    }

    /**
     * When the transaction reports "Ok", the callback's own result array sits at r[1] and is
     * unwrapped. Any other result is returned unchanged, and the contract above says it is the
     * message array.
     */
    static Object[] Grabar(IdFacturacion f, boolean credito) {
        Object[] r = DataSet.Transaccion(con -> grabar(con, f, credito));
        return "Ok".equals(r[0]) ? (Object[]) r[1] : r;
    }

    /**
     * For op 1 the header must exist before the line loop, because the loop reads the IGV rate
     * back from it.
     */
    private static Object[] grabar(Connection con, IdFacturacion f, boolean credito) throws Exception {
        // The branch id arrives as an object and is parsed from its text, so a non-numeric value
        // throws NumberFormatException before any SQL runs.
        int suc = Integer.parseInt(f.getId_sucursal().toString());
        Integer id;
        String documento;
        // op 1 creates a note; any other op value is handled as an edit of the note
        // id_facturacion.
        if (f.getOp() == 1) {
            // The referenced sale must be active (id_estado 1) and must not itself be a credit or
            // debit note, so a note can never modify another note.
            Object ref = DataSet.Ejecutar(con, "select id_facturacion from ventas.tbl_facturacion where id_facturacion = ? and id_sucursal = ?"
                    + " and id_estado = 1 and not nota_credito and not nota_debito", f.getId_facturacionref(), f.getId_sucursalref());
            if (ref == null) {
                throw new Exception("El documento de venta que modifica la nota no existe o esta anulado");
            }
            // A single statement increments the series counter and reads it back. No row comes
            // back when the series is not configured, or not active, for this branch, comprobante
            // and serie.
            Object n = DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = correlativo + 1 where id_sucursal = ?"
                    + " and id_tranzaccion = '20' and id_comprobante = ? and serie = ? and id_estado = 1 returning correlativo",
                    suc, f.getId_comprobante(), f.getSerie_facturacion());
            if (n == null) {
                throw new Exception("La serie " + f.getSerie_facturacion() + " no esta configurada para esta sucursal");
            }
            // The number is zero-padded to seven digits, so correlativo 42 becomes "0000042".
            String numero = String.format("%07d", (Integer) n);
            // When no sale date is given, the note is dated with the current time.
            Timestamp fecha = f.getFecha_venta() == null ? new Timestamp(System.currentTimeMillis()) : Timestamp.valueOf(f.getFecha_venta());
            // Client, currency, exchange rate, sale type, operation and IGV rate are copied from
            // the referenced sale r, not taken from the form. Exactly one of nota_credito and
            // nota_debito is true, according to the credito flag.
            id = (Integer) DataSet.Ejecutar(con, "insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_tranzaccion, id_comprobante,"
                    + " serie, numero, fecha_venta, id_cliente, id_direccion, dni_cliente, nomape_cliente, direccion_cliente, id_vendedor,"
                    + " id_usuario, id_moneda, id_tipocambio, tipo_cambio, id_tipoventa, id_operacion, id_igv, porcent_igv, nota_credito,"
                    + " nota_debito, id_facturacionref, id_sucursalref) select ?, r.id_empresa, '20', ?, ?, ?, ?, r.id_cliente, r.id_direccion,"
                    + " r.dni_cliente, r.nomape_cliente, r.direccion_cliente, r.id_vendedor, ?, r.id_moneda, r.id_tipocambio, r.tipo_cambio,"
                    + " r.id_tipoventa, r.id_operacion, r.id_igv, r.porcent_igv, ?, ?, r.id_facturacion, r.id_sucursal"
                    + " from ventas.tbl_facturacion r where r.id_facturacion = ? returning id_facturacion",
                    suc, f.getId_comprobante(), f.getSerie_facturacion(), numero, fecha, entero(f.getId_usuario()), credito, !credito,
                    f.getId_facturacionref());
            documento = f.getSerie_facturacion() + "-" + numero;
        } else {
            id = Integer.valueOf(f.getId_facturacion().toString());
            // The note must belong to this branch, be active and be a credit or debit note. Its
            // stored series and number become the returned document text.
            documento = (String) DataSet.Ejecutar(con, "select serie || '-' || numero from ventas.tbl_facturacion where id_facturacion = ?"
                    + " and id_sucursal = ? and id_estado = 1 and (nota_credito or nota_debito)", id, suc);
            if (documento == null) {
                throw new Exception("La nota no existe o esta anulada");
            }
            // All existing lines are deleted, so the loop below inserts the form's lines as a full
            // replacement.
            DataSet.Ejecutar(con, "delete from ventas.tbl_detfacturacion where id_facturacion = ?", id);
        }
        // For a new note this rate was copied from the referenced sale in the insert above.
        BigDecimal igv = (BigDecimal) DataSet.Ejecutar(con, "select porcent_igv from ventas.tbl_facturacion where id_facturacion = ?", id);
        BigDecimal cien = new BigDecimal(100), total = BigDecimal.ZERO, valor = BigDecimal.ZERO;
        ModelClass m = f.getModelo();
        int lineas = 0;
        for (int i = 0; i < m.getRowCount(); i++) {
            BigDecimal cantidad = dec(m.getValueAt(i, N_CANTIDAD));
            // Rows with zero or negative quantity are skipped, so a partial return leaves the
            // other rows at 0.
            if (cantidad.signum() <= 0) {
                continue;
            }
            BigDecimal precio = dec(m.getValueAt(i, N_PRECIO));
            BigDecimal t = cantidad.multiply(precio).setScale(2, RoundingMode.HALF_UP);
            // The line total includes tax. With cantidad 3 and precio 11.80, t is 35.40. With igv
            // 18 the value without tax is 35.40 × 100 / 118 = 30.00, and the IGV stored below is
            // 35.40 − 30.00 = 5.40.
            BigDecimal v = t.multiply(cien).divide(igv.add(cien), 2, RoundingMode.HALF_UP);
            // The item number is taken from the grid's N_ITEM cell, not from a counter, so skipped
            // rows leave gaps in the item numbers.
            DataSet.Ejecutar(con, "insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_almacen, id_producto,"
                    + " descripcion, id_unidadventa, unidad, cantidad, precio, imp_bruto, valor_venta, porcent_igv, imp_igv, imp_total)"
                    + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", id, suc, Integer.valueOf(m.getValueAt(i, N_ITEM).toString()),
                    entero(m.getValueAt(i, N_IDALMACEN)), m.getValueAt(i, N_CODIGO).toString(), String.valueOf(m.getValueAt(i, N_PRODUCTO)),
                    entero(m.getValueAt(i, N_IDUNIDAD)), String.valueOf(m.getValueAt(i, N_UNIDAD)), cantidad, precio, t, v, igv,
                    t.subtract(v), t);
            // The header totals add up the already-rounded line amounts, so the header IGV equals
            // the sum of the line IGV amounts.
            total = total.add(t);
            valor = valor.add(v);
            lineas++;
        }
        // A note needs at least one line with positive quantity; for an edit this also rejects
        // zeroing every line.
        if (lineas == 0) {
            throw new Exception("La nota no tiene ninguna linea con cantidad");
        }
        // imp_bruto, imp_total and imp_neto all receive the same total, which includes tax. glosa
        // is trimmed, and null is stored as an empty string.
        DataSet.Ejecutar(con, "update ventas.tbl_facturacion set glosa = ?, imp_bruto = ?, valor_venta = ?, imp_igv = ?, imp_total = ?,"
                + " imp_neto = ? where id_facturacion = ?", f.getGlosa() == null ? "" : f.getGlosa().trim(), total, valor,
                total.subtract(valor), total, total, id);
        return new Object[]{"Ok", id, suc, documento};
    }

    /**
     * Null or blank text becomes null. Any other text must be a plain integer, so "1,000" or "1.5"
     * throws NumberFormatException.
     */
    static Integer entero(Object o) {
        return o == null || o.toString().trim().isEmpty() ? null : Integer.valueOf(o.toString().trim());
    }

    /**
     * Commas are removed before parsing, so "1,250.50" reads as 1250.50. Null or blank becomes
     * zero, which the line loop then treats as a skipped quantity.
     */
    static BigDecimal dec(Object o) {
        return o == null || o.toString().trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(o.toString().replace(",", "").trim());
    }
}
