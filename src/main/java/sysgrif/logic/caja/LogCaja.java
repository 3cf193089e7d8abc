/*
 * Runs cash-desk work on DataSet: lists and reports filtered by the IdCaja condition, and writes
 * that each run inside DataSet.Transaccion. The lambda's value becomes the second element of an
 * {"Ok", value} reply; on failure the first element carries the error detail instead. The writes
 * liquidate a collaborator's turn, pay supplier installments with their payment forms, save cash
 * or bank accounts, and record miscellaneous income and client advances. The helpers texto, numero
 * and importe turn grid cells into trimmed text, nullable ids and BigDecimal amounts. After a
 * numbered document is saved, its series correlative is raised with greatest, so it never moves
 * back.
 */
package sysgrif.logic.caja;

import sysgrif.ident.caja.IdCajaBanco;
import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import sistema.ModelClass;
import sysgrif.ident.caja.IdCaja;
import util.Gutil;

/** Caja: movimientos y pagos, amortizacion de cuotas por pagar, liquidacion de las ventas al contado. */
public class LogCaja {

    /**
     * Used only by importe, to strip display formatting from amount cells before they are parsed.
     */
    private final Gutil format = new Gutil();

    public ListTableModel v_bancos(IdCaja IdC) {
        return DataSet.Vista("caja.v_bancos", IdC.getCondicion());
    }

    /**
     * The condition text from IdCaja is appended as-is right after the view name.
     */
    public ResultSet v_bancos_r(IdCaja IdC) {
        return DataSet.Consulta("select * from caja.v_bancos_r " + IdC.getCondicion());
    }

    public ListTableModel v_cajas(IdCaja IdC) {
        return DataSet.Vista("caja.v_cajas", IdC.getCondicion());
    }

    public ListTableModel v_liquidacion_ventas_contado(IdCaja IdC) {
        return DataSet.Vista("caja.v_liquidacion_ventas_contado", IdC.getCondicion());
    }

    public ResultSet v_liquidacion_ventas_contado_r(IdCaja IdC) {
        return DataSet.Consulta("select * from caja.v_liquidacion_ventas_contado_r " + IdC.getCondicion());
    }

    /** Arqueo de la caja en la fecha: caja.list_arqueocaja(id_caja_destino, fecha). */
    public ListTableModel list_arqueocaja(IdCaja IdC) {
        // The date travels as text and the database casts it to date, so its string form has to be
        // one the database accepts.
        return DataSet.Listar("select * from caja.list_arqueocaja(?, ?::date)", IdC.getId_caja_destino(), String.valueOf(IdC.getFecha()));
    }

    /**
     * Numero de planilla de la caja, turno y fecha: el de su liquidacion si ya se liquido; si no, el siguiente de la
     * serie de planillas de cobranza (transaccion 32) de la sucursal de la caja. Responde {numero}.
     */
    public Object[] NroPlanilla(IdCaja IdC) {
        // First looks for a liquidation already recorded for this caja, turn and day, taking the
        // newest planilla, and reuses its number.
        ListTableModel t = DataSet.Listar("select id_liquidacion from caja.tbl_liquidacion where id_caja = ? and id_turno = ?"
                + " and fecha_mov = ?::timestamp::date order by id_planilla desc limit 1", IdC.getId_caja_destino(), IdC.getId_turno(),
                IdC.getFecha_mov());
        if (t.getRowCount() == 0) {
            // With no liquidation yet, the number is the next one of the caja's branch series for
            // transaction 32 in state 1, padded to seven digits; a correlativo of 41 gives
            // 0000042.
            t = DataSet.Listar("select lpad((s.correlativo + 1)::text, 7, '0') from public.tbl_configseries s"
                    + " join caja.tbl_cajabanco c on c.id_sucursal = s.id_sucursal where c.id_cajabanco = ? and s.id_tranzaccion = '32'"
                    + " and s.id_estado = 1 order by s.id_configseries limit 1", IdC.getId_caja_destino());
        }
        // With neither a liquidation nor a matching series, numbering starts at 0000001.
        return new Object[]{t.getRowCount() == 0 ? "0000001" : t.getValueAt(0, 0)};
    }

    /**
     * Liquida el turno del colaborador: el turno queda liquidado (id_estado 2) con su planilla, y las ventas de la
     * grilla (columna 12 el id del pago, 13 su sucursal) quedan en la liquidacion. Responde {"Ok", numero de planilla}.
     */
    public Object[] LiquidarCaja(IdCaja IdC) {
        return DataSet.Transaccion(con -> {
            Object[] turno = {IdC.getId_turno(), IdC.getId_Colaborador(), IdC.getFecha_mov(), IdC.getId_caja_destino()};
            // coalesce(id_cajabanco, ?) = ? matches a turn tied to this caja and also one with no
            // caja set. The for update locks the latest item, so two liquidations of the same turn
            // run one after the other, and the second sees the state already changed.
            Object estado = DataSet.Ejecutar(con, "select id_estado from planillas.tbl_turnocolaborador where id_turno = ?"
                    + " and id_colaborador = ?::integer and fecha = ?::timestamp::date and coalesce(id_cajabanco, ?) = ?"
                    + " order by item desc limit 1 for update", turno[0], turno[1], turno[2], turno[3], turno[3]);
            if (estado == null) {
                throw new Exception("El colaborador no tiene ese turno programado en la caja y fecha");
            }
            // Only an open turn, in state 1, can be liquidated.
            if (((Number) estado).intValue() != 1) {
                throw new Exception("El turno ya fue liquidado");
            }
            // The new state comes from IdC.getId_estado(); the id_estado = 1 guard repeats the
            // open-turn check inside the update itself.
            DataSet.Ejecutar(con, "update planillas.tbl_turnocolaborador set id_estado = ?, turno_cerrado = true, id_liquidacion = ?,"
                    + " fecha_liquidacion = ?::timestamp::date where id_turno = ? and id_colaborador = ?::integer and fecha = ?::timestamp::date"
                    + " and coalesce(id_cajabanco, ?) = ? and id_estado = 1", IdC.getId_estado(), IdC.getId_liquidacion(),
                    IdC.getFecha_liquidacion(), turno[0], turno[1], turno[2], turno[3], turno[3]);
            // The insert ... select copies the branch from caja.tbl_cajabanco, and the returned
            // id_planilla links the detail rows below.
            Object id = DataSet.Ejecutar(con, "insert into caja.tbl_liquidacion (id_liquidacion, id_sucursal, id_caja, id_turno,"
                    + " id_colaborador, fecha_mov, fecha_liquidacion, id_usuario) select ?, id_sucursal, id_cajabanco, ?, ?::integer,"
                    + " ?::timestamp::date, ?::timestamp::date, ?::integer from caja.tbl_cajabanco where id_cajabanco = ?"
                    + " returning id_planilla", IdC.getId_liquidacion(), turno[0], turno[1], turno[2], IdC.getFecha_liquidacion(),
                    IdC.getId_usuario(), turno[3]);
            ModelClass ventas = IdC.getModelMov();
            for (int i = 0; i < ventas.getRowCount(); i++) {
                // Column 12 must hold a numeric payment id: text there makes Integer.valueOf
                // throw, and the whole liquidation fails. Column 13 goes through numero, so 0 or
                // blank becomes null.
                Integer pago = Integer.valueOf(ventas.getValueAt(i, 12).toString());
                DataSet.Ejecutar(con, "insert into caja.tbl_detliquidacion (id_planilla, id_pagofacturacion, id_sucursal) values (?, ?, ?)",
                        id, pago, numero(ventas.getValueAt(i, 13)));
                // The invoice that owns each payment is found through ventas.tbl_pagofacturacion
                // and marked as liquidated.
                DataSet.Ejecutar(con, "update ventas.tbl_facturacion set liquidado = true where id_facturacion ="
                        + " (select id_facturacion from ventas.tbl_pagofacturacion where id_pagofacturacion = ?)", pago);
            }
            // Only an all-digit planilla number moves the series. greatest keeps the larger value,
            // so with correlativo 45 and planilla 42 the series stays at 45.
            if (IdC.getId_liquidacion() != null && IdC.getId_liquidacion().trim().matches("\\d+")) {
                DataSet.Ejecutar(con, "update public.tbl_configseries s set correlativo = greatest(s.correlativo, ?) from caja.tbl_cajabanco c"
                        + " where c.id_cajabanco = ? and s.id_sucursal = c.id_sucursal and s.id_tranzaccion = '32'",
                        Integer.valueOf(IdC.getId_liquidacion().trim()), turno[3]);
            }
            // Returns the planilla number given by the caller, not the generated id_planilla.
            return IdC.getId_liquidacion();
        });
    }

    /**
     * Paga cuotas de proveedores: graba el movimiento de caja con sus formas de pago y reparte el importe
     * (en la moneda del documento) entre las cuotas en el orden recibido. Responde {"Ok", id_movcaja}.
     */
    public Object[] AmortizarcuotasPagos(IdCaja IdC) {
        return DataSet.Transaccion(con -> {
            // nullif(?, '')::integer turns the empty strings that texto gives for a missing
            // vendor, person or concept into SQL null.
            Object id = DataSet.Ejecutar(con, "insert into caja.tbl_movcaja (id_tranzaccion, id_comprobante, serie, numero, fecha_mov,"
                    + " id_caja_origen, id_caja_destino, id_sucursal, id_vendedor, id_persona, dni_persona, nomape_persona, id_moneda,"
                    + " id_tipocambio, tipo_cambio, imp_movimiento, importe_mn, imp_recibido, imp_vuelto, imp_mora, glosa, doc_referencia,"
                    + " id_concepto, id_cuentabanco, cheque, id_tipocheque, id_centrocostos, id_turno, id_usuario, id_estado)"
                    + " values (?, ?, ?, ?, ?::timestamp, ?, ?, ?, nullif(?, '')::integer, nullif(?, '')::integer, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                    + " ?, ?, ?, nullif(?, '')::integer, ?, ?, ?, ?, ?, ?::integer, ?) returning id_movcaja",
                    IdC.getId_tranzaccion(), IdC.getId_comprobante_caja(), IdC.getSerie(), IdC.getNumero(), IdC.getFecha_venta(),
                    IdC.getId_caja_origen(), IdC.getId_caja_destino(), IdC.getId_sucursal_mov(), texto(IdC.getId_vendedor()),
                    texto(IdC.getId_personaingdiv()), texto(IdC.getDni_cliente()), texto(IdC.getNomape_cliente()), IdC.getId_moneda(),
                    IdC.getId_tipocambio(), IdC.getImporte_tc(), IdC.getImp_moviento(), IdC.getImporte_mn(), IdC.getImp_recibido(),
                    IdC.getImp_vuelto(), IdC.getImp_mora(), texto(IdC.getGlosa()), texto(IdC.getDoc_referencia()),
                    texto(IdC.getId_concepto()), IdC.getId_cuentabanco(), IdC.isCheque(), IdC.getId_tipocheque(), IdC.getId_centrocostos(),
                    IdC.getId_turno(), IdC.getId_usuario(), IdC.getId_estado());
            // The returned id is cast to Integer, and the payment forms are written before any
            // installment is touched.
            GrabarPagos(con, (Integer) id, IdC.getModelMov());
            // resto is the amount still to apply. It starts at the full movement amount, in the
            // document currency.
            BigDecimal resto = IdC.getImp_moviento();
            // Installments are paid in the order received. Blank entries are skipped, and once
            // resto reaches zero the remaining ones are left untouched.
            for (String cuota : IdC.getId_cuotas()) {
                if (cuota.trim().isEmpty() || resto.signum() <= 0) {
                    continue;
                }
                // for update locks each installment row, so a concurrent payment cannot read the
                // same balance. A cancelled or missing installment aborts the payment.
                Object saldo = DataSet.Ejecutar(con, "select imp_cuota - imp_amortizado from compras.tbl_cuotaspagar where id_cuota = ?"
                        + " and not cancelada for update", Integer.valueOf(cuota.trim()));
                if (saldo == null) {
                    throw new Exception("La cuota " + cuota.trim() + " no existe o ya fue cancelada");
                }
                // Each installment takes at most its balance. Paying 150 against balances of 100
                // and 80 gives 100 to the first, leaving 50, then 50 to the second, which stays
                // open with 30 owed.
                BigDecimal aplica = resto.min((BigDecimal) saldo);
                DataSet.Ejecutar(con, "insert into caja.tbl_amortizacion (id_movcaja, id_cuota, importe) values (?, ?, ?)",
                        id, Integer.valueOf(cuota.trim()), aplica);
                // In the SET, imp_amortizado on the right side is the old value, so cancelada
                // compares the old amortized amount plus aplica with imp_cuota.
                DataSet.Ejecutar(con, "update compras.tbl_cuotaspagar set imp_amortizado = imp_amortizado + ?,"
                        + " cancelada = imp_amortizado + ? >= imp_cuota where id_cuota = ?", aplica, aplica, Integer.valueOf(cuota.trim()));
                resto = resto.subtract(aplica);
            }
            // A leftover of up to 0.01 is tolerated; anything above it rejects the whole payment
            // as more than the installments' debt.
            if (resto.compareTo(new BigDecimal("0.01")) > 0) {
                throw new Exception("El importe pagado es mayor que la deuda de las cuotas en " + resto);
            }
            // The series correlative moves only after every insert and update above has run in
            // this transaction.
            TomarNumero(con, IdC);
            return id;
        });
    }

    /** Las formas de pago del movimiento (grilla de pagos: 3 nro, 5 importe, 6 recibido, 8 vuelto, 9 moneda, 10 forma, 11 banco, 12 tarjeta, 15 cuenta). */
    private void GrabarPagos(Connection con, Integer id_movcaja, ModelClass pagos) throws SQLException {
        // Items are numbered from 1 in grid order. Column 10 is read with toString, so a null cell
        // there throws.
        for (int i = 0; i < pagos.getRowCount(); i++) {
            DataSet.Ejecutar(con, "insert into caja.tbl_detmovcaja (id_movcaja, item, id_formapago, id_moneda, importe, imp_recibido,"
                    + " imp_vuelto, nro_operacion, id_banco, id_tarjeta, id_cuenta) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    id_movcaja, i + 1, pagos.getValueAt(i, 10).toString(), numero(pagos.getValueAt(i, 9)), importe(pagos.getValueAt(i, 5)),
                    importe(pagos.getValueAt(i, 6)), importe(pagos.getValueAt(i, 8)), texto(pagos.getValueAt(i, 3)),
                    numero(pagos.getValueAt(i, 11)), numero(pagos.getValueAt(i, 12)), numero(pagos.getValueAt(i, 15)));
        }
    }

    /** El numero del comprobante usado pasa a ser el ultimo correlativo de su serie. */
    private void TomarNumero(Connection con, IdCaja IdC) throws SQLException {
        // Only an all-digit number advances the series; greatest keeps any higher correlativo
        // already reached.
        if (IdC.getNumero() != null && IdC.getNumero().trim().matches("\\d+")) {
            DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = greatest(correlativo, ?) where id_sucursal = ?"
                    + " and id_tranzaccion = ? and id_comprobante = ? and serie = ?", Integer.valueOf(IdC.getNumero().trim()),
                    IdC.getId_sucursal_mov(), IdC.getId_tranzaccion(), IdC.getId_comprobante_caja(), IdC.getSerie());
        }
    }

    private static String texto(Object valor) {
        // null becomes an empty string; anything else becomes its trimmed text.
        return valor == null ? "" : valor.toString().trim();
    }

    /** Un id de la grilla; 0 o vacio es ninguno (null). */
    private static Integer numero(Object valor) {
        String v = texto(valor);
        // For example, "" and "0" give null and "12" gives 12; text that is not an integer throws
        // NumberFormatException.
        return v.isEmpty() || Integer.parseInt(v) == 0 ? null : Integer.valueOf(v);
    }

    private BigDecimal importe(Object valor) {
        // Strips the grid's number formatting with Gutil, then parses what is left as an exact
        // BigDecimal.
        return new BigDecimal(format.QuitarFormatNumer(texto(valor)));
    }

    /** Graba una caja o una cuenta de banco; responde {"Ok", id_cajabanco}. */
    public Object[] GrabarCajaBanco(IdCajaBanco IdC) {
        return DataSet.Transaccion(con -> {
            // Twelve values in column order. The branch appears twice because the second copy
            // feeds the subselect that finds the company, and the last value is the id used only
            // by the update.
            Object[] datos = {IdC.getNombreLargo(), IdC.isBanco(), IdC.getNro_cuenta() == null ? "" : IdC.getNro_cuenta(),
                IdC.getId_moneda(), IdC.getIdSucursal(), IdC.getIdSucursal(), IdC.isVenta_contado(), IdC.isCobranzas(), IdC.isPagos(),
                IdC.isVenta_credito(), IdC.getIdEstado(), IdC.getId_cajabanco()};
            // op 1 inserts and returns the new id; copyOf keeps the first eleven values and drops
            // id_cajabanco, which the insert gets back through returning.
            if (IdC.getOp() == 1) {
                return DataSet.Ejecutar(con, "insert into caja.tbl_cajabanco (descripcion, caja_banco, nro_cuenta, id_moneda, id_sucursal, "
                        + "id_empresa, venta_contado, cobranzas, pagos, venta_credito, id_estado) values (?, ?, ?, ?, ?, (select id_empresa "
                        + "from public.tbl_sucursal where id_sucursal = ?), ?, ?, ?, ?, ?) returning id_cajabanco",
                        java.util.Arrays.copyOf(datos, 11));
            }
            DataSet.Ejecutar(con, "update caja.tbl_cajabanco set descripcion=?, caja_banco=?, nro_cuenta=?, id_moneda=?, id_sucursal=?, "
                    + "id_empresa=(select id_empresa from public.tbl_sucursal where id_sucursal = ?), venta_contado=?, cobranzas=?, "
                    + "pagos=?, venta_credito=?, id_estado=? where id_cajabanco=?", datos);
            // An update replies with the id it was given.
            return IdC.getId_cajabanco();
        });
    }

    // <editor-fold defaultstate="collapsed" desc="Ingresos diversos y anticipos de clientes (frmNewIngresosDiversos, frmNewAnticipo)">
    /** Conceptos de ingreso de la empresa: [0] id_concepto, [1] descripcion. */
    public ListTableModel ConceptosIngreso(IdCaja IdC) {
        // Lists only active income concepts (type 'I'); the IdCaja argument does not filter the
        // list.
        return DataSet.Listar("select id_concepto, descripcion from public.tbl_concepto where tipo_transac = 'I' and id_estado = 1"
                + " order by descripcion");
    }

    /** Graba un ingreso diverso a la caja (getId_caja_destino) con su concepto; responde {"Ok", id_ingreso} o {mensaje}. */
    public Object[] GrabarIngresoDiverso(IdCaja IdC) {
        // id_concepto must be numeric text. A blank person becomes null, a null currency defaults
        // to 1 and a null glosa to an empty string. The user id is read through toString, so it
        // must be set.
        return DataSet.Transaccion(con -> DataSet.Ejecutar(con, "insert into caja.tbl_ingresodiverso (id_caja, id_sucursal, id_concepto,"
                + " id_persona, id_moneda, importe, glosa, id_turno, id_usuario) values (?, ?, ?, ?, ?, ?, ?, ?, ?) returning id_ingreso",
                IdC.getId_caja_destino(), IdC.getId_sucursal_mov(), Integer.valueOf(IdC.getId_concepto()),
                IdC.getId_personaingdiv() == null || IdC.getId_personaingdiv().trim().isEmpty() ? null
                : Integer.valueOf(IdC.getId_personaingdiv().trim()), IdC.getId_moneda() == null ? 1 : IdC.getId_moneda(),
                IdC.getImp_moviento(), IdC.getGlosa() == null ? "" : IdC.getGlosa(), IdC.getId_turno(),
                Integer.valueOf(IdC.getId_usuario().toString().trim())));
    }

    /** Graba el anticipo de un cliente (getId_personaingdiv) a la caja; responde {"Ok", id_anticipo} o {mensaje}. */
    public Object[] GrabarAnticipo(IdCaja IdC) {
        // The advance starts with its whole amount as saldo. The client id must be numeric text,
        // and a null one throws.
        return DataSet.Transaccion(con -> DataSet.Ejecutar(con, "insert into ventas.tbl_anticipo (id_cliente, id_caja, id_sucursal,"
                + " id_moneda, importe, saldo, glosa, id_turno, id_usuario) values (?, ?, ?, ?, ?, ?, ?, ?, ?) returning id_anticipo",
                Integer.valueOf(IdC.getId_personaingdiv().trim()), IdC.getId_caja_destino(), IdC.getId_sucursal_mov(),
                IdC.getId_moneda() == null ? 1 : IdC.getId_moneda(), IdC.getImp_moviento(), IdC.getImp_moviento(),
                IdC.getGlosa() == null ? "" : IdC.getGlosa(), IdC.getId_turno(), Integer.valueOf(IdC.getId_usuario().toString().trim())));
    }
    // </editor-fold>
}
