/*
 * Records a unit conversion in three writes on one connection handed out by DataSet.Transaccion.
 * It writes an outgoing note for the base-unit quantity, then an incoming note for the converted
 * quantity, then a row in almacen.tbl_conversion that links both note ids. Grabar drives the flow.
 * nota builds a single-line note for either side, numero reserves that note's number from the
 * series correlative, and comun fills the shared header of the incoming note. Every step must use
 * the same connection so that the correlative updates, both notes and the link row share one
 * transaction.
 */
package Almacen;

import database.DataSet;
import java.math.BigDecimal;
import java.sql.Connection;
import javax.swing.table.DefaultTableModel;
import sysgrif.ident.almacen.IdNotaIngreso;
import sysgrif.ident.almacen.IdNotaSalida;
import sysgrif.logic.almacen.LogNotaIngreso;
import sysgrif.logic.almacen.LogNotaSalida;
import util.Gutil;

/**
 * Conversion de unidades de un producto: una nota de salida de la cantidad en la unidad base y una nota de ingreso
 * de la cantidad convertida en la unidad destino, en el mismo almacen y en una sola transaccion.
 */
public class LConversionUnidades {

    /** Responde {"Ok", id_conversion} o {mensaje de error}. */
    public Object[] Grabar(EConversionUnidades e) {
        // Only new conversions (op 1) are saved; the check runs before any database work.
        if (e.getOp() != 1) {
            return new Object[]{"Una conversion grabada no se modifica"};
        }
        return DataSet.Transaccion(con -> {
            // The outgoing note is written before the incoming one, and their returned ids fill
            // id_movimiento_ns and id_movimiento_ni in the insert below.
            long ns = nota(con, e, false);
            long ni = nota(con, e, true);
            // The returning clause makes the new id_conversion the result of the lambda.
            return DataSet.Ejecutar(con, "insert into almacen.tbl_conversion (id_sucursal, fecha, id_producto, id_almacen, id_unidad_base,"
                    + " id_unidad_destino, cantidad_a_convertir, cantidad_convertida, val_unidad_base, val_unidad_destino, costo_base,"
                    + " costo_destino, id_movimiento_ns, id_movimiento_ni, id_usuario) values (?,?::timestamp,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                    + " returning id_conversion", e.getId_sucursal(), e.getFecha(), e.getId_producto(), e.getId_almacen(),
                    e.getID__UNIDAD__BASE(), e.getID__UNIDAD__DESTINO(), e.getCANTIDAD__A__CONVERTIR(), e.getCANTIDAD__CONVERTIDAD(),
                    e.getVAL__UNIDAD__BASE(), e.getVAL__UNIDAD__DESTINO(), e.getCOSTO__BASE(), e.getCOSTO__DESTINO(), ns, ni,
                    Integer.valueOf(e.getId_usuario().trim()));
        });
    }

    /** La NS (ingreso false) de la unidad base o la NI de la unidad destino, grabada en la misma conexion. */
    private long nota(Connection con, EConversionUnidades e, boolean ingreso) throws Exception {
        // Abbreviation of this side's unit, written into the line.
        Object unidad = DataSet.Ejecutar(con, "select abreviatura from almacen.tbl_unimed where id_unimed = ?",
                ingreso ? e.getID__UNIDAD__DESTINO() : e.getID__UNIDAD__BASE());
        BigDecimal cantidad = ingreso ? e.getCANTIDAD__CONVERTIDAD() : e.getCANTIDAD__A__CONVERTIR();
        BigDecimal valor = ingreso ? e.getVAL__UNIDAD__DESTINO() : e.getVAL__UNIDAD__BASE();
        BigDecimal costo = ingreso ? e.getCOSTO__DESTINO() : e.getCOSTO__BASE();
        Integer id_unidad = ingreso ? e.getID__UNIDAD__DESTINO() : e.getID__UNIDAD__BASE();
        // One-row line of 31 columns; the 28 values below fill columns 0 to 27 by position, and
        // the last three stay null.
        DefaultTableModel linea = new DefaultTableModel(1, 31);
        // Quantity, cost and their product sit at fixed positions; for 12 units at cost 2.50 the
        // three amount columns each hold 30.00.
        Object[] v = {1, "01", e.getId_producto(), e.getDescripcion_linea(), unidad, "0.00", cantidad, costo, "0.00", "0.00",
            cantidad.multiply(costo), cantidad.multiply(costo), "+", "0.00", cantidad.multiply(costo), id_unidad, null, "0.00",
            "0.00", true, costo, "1", valor, "0.00", "1", "", id_unidad, valor};
        for (int i = 0; i < v.length; i++) {
            linea.setValueAt(v[i], 0, i);
        }
        // The same product as in the line, used for the header's gross, net and sale totals.
        BigDecimal total = cantidad.multiply(costo);
        if (ingreso) {
            IdNotaIngreso n = new IdNotaIngreso();
            n.setOp(1);
            n.setId_comprobante(e.getID__COMPROBANTE_NI());
            n.setSerie(e.getSERIE__NI());
            // The number is reserved through the same connection as the note itself.
            n.setNumero(numero(con, e.getId_sucursal(), e.getID__COMPROBANTE_NI(), e.getSERIE__NI(), e.getNUMERO__NI()));
            comun(n, e, total);
            n.setId_tranzaccion(e.getId_tranzaccion());
            n.setId_almacen(e.getId_almacen());
            n.setId_proveedor(e.getId_cliente());
            // An address id of 0 means none and is passed as null.
            n.setId_dirproveedor(e.getId_direccion() == 0 ? null : e.getId_direccion());
            n.setId_igv(e.getId_igv());
            n.setId_tipocambio(e.getId__tipocambio());
            n.setId_moneda(e.getId_moneda());
            n.setId_vendedor(e.getId_vendedor());
            n.setGlosa("CONVERSION DE UNIDADES");
            n.setModelo(new sistema.ModelClass());
            return LogNotaIngreso.Grabar(con, n, linea);
        }
        // The outgoing side sets the same header fields as the incoming note, but inline instead
        // of through comun.
        IdNotaSalida n = new IdNotaSalida();
        n.setOp(1);
        n.setId_comprobante(e.getID__COMPROBANTE_NS());
        n.setSerie(e.getSERIE__NS());
        n.setNumero(numero(con, e.getId_sucursal(), e.getID__COMPROBANTE_NS(), e.getSERIE__NS(), e.getNUMERO__NS()));
        n.setId_tranzaccion(e.getId_tranzaccion());
        n.setId_almacen(e.getId_almacen());
        n.setId_proveedor(e.getId_cliente());
        n.setId_dirproveedor(e.getId_direccion() == 0 ? null : e.getId_direccion());
        n.setId_igv(e.getId_igv());
        n.setId_tipocambio(e.getId__tipocambio());
        n.setId_moneda(e.getId_moneda());
        n.setId_vendedor(e.getId_vendedor());
        n.setGlosa("CONVERSION DE UNIDADES");
        n.setFecha(e.getFecha());
        n.setFec_ingalmacen(e.getFecha());
        n.setId_sucursal(e.getId_sucursal());
        n.setId_usuario(e.getId_usuario());
        n.setImp_bruto(total);
        n.setImp_neto(total);
        n.setValor_venta(total);
        return LogNotaSalida.Grabar(con, n, linea);
    }

    /**
     * El numero de la nota tomado de su serie dentro de la transaccion: el que propone el formulario (lo lee de la cache
     * Common.LSeries, que otras grabaciones dejan atrasada) si va despues del correlativo, si no el siguiente del correlativo.
     */
    private static String numero(Connection con, Integer sucursal, Integer comprobante, String serie, String propuesto) throws Exception {
        // A proposal that is not an integer, including null, which throws on trim, is returned
        // unchanged without touching the correlative.
        int n;
        try {
            n = Integer.parseInt(propuesto.trim());
        } catch (RuntimeException x) {
            return propuesto;
        }
        // greatest keeps the correlative moving forward: with correlativo 20 and proposal 15 it
        // becomes 21, and with correlativo 10 and proposal 15 it becomes 15.
        Object r = DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = greatest(correlativo + 1, ?) where id_sucursal = ?"
                + " and id_comprobante = ? and serie = ? and id_estado = 1 returning correlativo", n, sucursal, comprobante, serie);
        // A null result is taken as no matching active series and keeps the proposal; otherwise
        // the new correlative is padded to seven digits, so 21 becomes 0000021.
        return r == null ? propuesto : String.format("%07d", ((Number) r).intValue());
    }

    /**
     * Header fields the incoming note takes from the conversion: date, warehouse-entry date,
     * branch, user and the three totals, all set to the line total.
     */
    private static void comun(IdNotaIngreso n, EConversionUnidades e, BigDecimal total) {
        n.setFecha(e.getFecha());
        n.setFec_ingalmacen(e.getFecha());
        n.setId_sucursal(e.getId_sucursal());
        n.setId_usuario(e.getId_usuario());
        n.setImp_bruto(total);
        n.setImp_neto(total);
        n.setValor_venta(total);
    }
}
