package sysgrif.logic.almacen;

import TableModel.ListTableModel;
import database.DataSet;
import java.sql.Connection;
import java.sql.ResultSet;
import sistema.ModelClass;
import sysgrif.ident.almacen.IdNotaSalida;
import sysgrif.ident.creditos.IdCreditos;

/** Notas de salida del almacen (el stock baja), traslados a otro almacen y salidas directas con plan de credito. */
public class LogNotaSalida {

    public ListTableModel V_DETNOTAINGRESO(IdNotaSalida IdN) {
        return DataSet.Vista("almacen.v_detnotaingreso", IdN.getCondicion());
    }

    /** Notas de salida a clientes que aun no se facturan (frmCanjeNotasSalida). */
    public ListTableModel V_NOTA_SALIDA_FACTURACION(IdNotaSalida IdN) {
        return DataSet.Vista("almacen.v_nota_salida_facturacion", IdN.getCondicion());
    }

    /** Filas de la impresion de una nota de salida. */
    public ResultSet V_NOTASALIDADET_R(IdNotaSalida IdN) {
        return DataSet.Consulta("select * from almacen.v_notasalidadet_r " + IdN.getCondicion());
    }

    /**
     * Graba (op 1) o modifica (op 2) la nota de salida con sus lineas; el stock del almacen baja. Un traslado (27)
     * queda pendiente de recibir en el almacen de destino. Responde {"Ok", id_movimiento} o
     * {"No se pudo grabar la nota de salida", detalle}.
     */
    public Object[] GrabarNotaIngreso(IdNotaSalida IdN) {
        Object[] r = DataSet.Transaccion(con -> Grabar(con, IdN, IdN.getModelo()));
        return "Ok".equals(r[0]) ? r : new Object[]{"No se pudo grabar la nota de salida", r[0]};
    }

    /** Salida directa: la nota de salida y, si es al credito (getOp_cred 1), su plan de cuotas. */
    public Object[] GrabarNotaSalidadDirecto(IdNotaSalida IdN, IdCreditos IdC) {
        Object[] r = DataSet.Transaccion(con -> {
            long id = Grabar(con, IdN, IdN.getModelo());
            if (IdC != null && IdC.getOp_cred() == 1) {
                Object idc = DataSet.Ejecutar(con, "insert into almacen.tbl_creditosalida (id_movimiento, id_sucursal, fec_emision,"
                        + " imp_credito, nro_cuotas, imp_cuotacapital, imp_cuota, imp_amortizacion, intervalo_cuota,"
                        + " nro_cuotas_pago_interes, dias_gracia, id_persona) values (?,?,?,?,?,?,?,?,?,?,?,?) returning id_credito",
                        id, Movimientos.entero(IdC.getId_sucursal()), Movimientos.fecha(IdC.getFec_emision()),
                        Movimientos.dec(IdC.getImp_credito()), IdC.getNro_cuotas(), Movimientos.dec(IdC.getImp_cuotacapital()),
                        Movimientos.dec(IdC.getImp_cuota()), Movimientos.dec(IdC.getImp_amortizacion()), IdC.getIntervalo_cuota(),
                        IdC.getNro_cuotas_pago_interes(), IdC.getDias_gracia(), Movimientos.cliente(IdN.getId_proveedor()));
                ModelClass cuotas = IdC.getCreditos();
                for (int i = 0; cuotas != null && i < cuotas.getRowCount(); i++) {
                    DataSet.Ejecutar(con, "insert into almacen.tbl_cuotasalida (id_credito, cuota, fecha, capital, interes, monto,"
                            + " dias) values (?,?,?,?,?,?,?)", idc, i + 1, Movimientos.fecha(Movimientos.texto(cuotas.getValueAt(i, 1))
                            .length() >= 10 ? Movimientos.texto(cuotas.getValueAt(i, 1)).substring(0, 10) : null),
                            Movimientos.dec(cuotas.getValueAt(i, 2)), Movimientos.dec(cuotas.getValueAt(i, 3)),
                            Movimientos.dec(cuotas.getValueAt(i, 4)), Movimientos.entero(cuotas.getValueAt(i, 7)));
                }
                DataSet.Ejecutar(con, "update almacen.tbl_movimiento set id_creditos = ? where id_movimiento = ?", idc, id);
            }
            return id;
        });
        return "Ok".equals(r[0]) ? r : new Object[]{"No se pudo grabar la salida", r[0]};
    }

    /** Graba la nota con las lineas dadas dentro de una transaccion abierta (tambien la usa la conversion de unidades). */
    public static long Grabar(Connection con, IdNotaSalida n, javax.swing.table.TableModel lineas) throws Exception {
        Movimientos.Cabecera c = Movimientos.cabecera(con, "NS", n);
        c.id_responsable = n.getId_responsable();
        c.id_tipoventa = n.getId_tipoventa() == null ? 1 : n.getId_tipoventa();
        if (n.getId_ordeproduccion() != null && n.getId_ordeproduccion() > 0) {
            c.id_ordenproduccion = n.getId_ordeproduccion();
            Object nro = DataSet.Ejecutar(con, "select to_regclass('produccion.tbl_ordenproduccion') is not null");
            if (Boolean.TRUE.equals(nro)) {
                nro = DataSet.Ejecutar(con, "select serie || '-' || numero from produccion.tbl_ordenproduccion where id_ordeproduccion = ?",
                        n.getId_ordeproduccion());
            }
            c.nro_ordenproduccion = nro instanceof String ? (String) nro : n.getId_ordeproduccion().toString();
        }
        if ("27".equals(n.getId_tranzaccion())) {
            if (n.getId_almdestino() == 0 || n.getId_almdestino() == n.getId_almacen()) {
                throw new Exception("Elija el almacen de destino del traslado");
            }
            c.id_almdestino = n.getId_almdestino();
        }
        return Movimientos.grabar(con, n.getOp() == 2 ? n.getId_movimientoMov() : 0, c, lineas);
    }
}
