package sysgrif.logic.almacen;

import TableModel.ListTableModel;
import database.DataSet;
import java.sql.Connection;
import sistema.ModelClass;
import sysgrif.ident.almacen.IdNotaIngreso;

/** Notas de ingreso al almacen: listas, grabacion (el stock sube) y anulacion (el stock vuelve). */
public class LogNotaIngreso {

    public ListTableModel V_NOTAINGRESO(IdNotaIngreso IdN) {
        return DataSet.Vista("almacen.v_notaingreso", IdN.getCondicion());
    }

    public ListTableModel V_DETNOTAINGRESO(IdNotaIngreso IdN) {
        return DataSet.Vista("almacen.v_detnotaingreso", IdN.getCondicion());
    }

    public ListTableModel v_serie_movalmacen(IdNotaIngreso IdN) {
        return DataSet.Vista("almacen.v_serie_movalmacen", IdN.getCondicion());
    }

    /**
     * Graba (op 1) o modifica (op 2) la nota con sus lineas y series; el stock del almacen sube con cada linea. Si
     * confirma un traslado, la nota de salida de referencia queda recibida. Responde {"Ok", id_movimiento} o
     * {"No se pudo grabar la nota de ingreso", detalle}.
     */
    public Object[] GrabarNotaIngreso(IdNotaIngreso IdN) {
        Object[] r = DataSet.Transaccion(con -> Grabar(con, IdN, IdN.getModelo()));
        return "Ok".equals(r[0]) ? r : new Object[]{"No se pudo grabar la nota de ingreso", r[0]};
    }

    /** Graba la nota con las lineas dadas dentro de una transaccion abierta (tambien la usa la conversion de unidades). */
    public static long Grabar(Connection con, IdNotaIngreso n, javax.swing.table.TableModel lineas) throws Exception {
        Movimientos.Cabecera c = Movimientos.cabecera(con, "NI", n);
        c.id_cotizaorden = n.getId_cotizaorden();
        c.id_ordenproduccion = n.getId_ordenproduccion();
        if (n.getId_ordenproduccion() > 0) {
            c.nro_ordenproduccion = n.getNumero_comprobante();
        }
        if (n.getId_cotizaorden() > 0) {
            c.nro_ordencompra = numeroOrdenCompra(con, n.getId_cotizaorden());
        }
        c.id_inventario = n.getId_inventario();
        c.serie_guia = n.getSerie_guia();
        c.id_comprobanteguia = n.getId_comprobanteguia();
        c.serie_comprobante = n.getSerie_comprobante();
        c.numero_comprobante = n.getNumero_comprobante();
        c.id_movimientoref = n.getId_movimientoref();
        c.id_sucursalref = n.getId_sucursal_ref();
        long id = Movimientos.grabar(con, n.getOp() == 2 ? n.getId_movimientoMov() : 0, c, lineas);
        grabarSeries(con, id, n.getModelSeries(), n.getId_almacen());
        if (n.getOp() == 1 && n.getId_cotizaorden() > 0 && "tbl_ordencotizacompra".equalsIgnoreCase(Movimientos.nn(n.getTabla()))) {
            // lo que ingresa queda atendido en las lineas de la orden de compra (columna id_old de la grilla)
            for (int i = 0; i < lineas.getRowCount(); i++) {
                Integer linea = Movimientos.entero(lineas.getValueAt(i, 25));
                if (linea != null && !"3".equals(Movimientos.texto(lineas.getValueAt(i, Movimientos.ESTADO)).trim())) {
                    DataSet.Ejecutar(con, "update compras.tbl_detordencotizacompra set cantidad_atendida = cantidad_atendida + ?"
                            + " where id_detcotizaorden = ? and id_cotizaorden = ?", Movimientos.dec(lineas.getValueAt(i,
                            Movimientos.CANTIDAD)), linea, n.getId_cotizaorden());
                }
            }
        }
        if (n.isConfirm_traslado() && n.getId_movimientoref() != null) {
            Object ok = DataSet.Ejecutar(con, "update almacen.tbl_movimiento set recibido = true where id_movimiento = ? and tipo = 'NS'"
                    + " and not recibido returning id_movimiento", n.getId_movimientoref());
            if (ok == null) {
                throw new Exception("El traslado ya fue recibido");
            }
        }
        return id;
    }

    /** Anula una nota de ingreso activa: queda en estado 7 con su motivo y su stock se descuenta. */
    public Object[] AnularNotaIngreso(long id_movimiento, String motivo) {
        return DataSet.Transaccion(con -> {
            Object estado = DataSet.Ejecutar(con, "select id_estado from almacen.tbl_movimiento where id_movimiento = ? and tipo = 'NI'"
                    + " for update", id_movimiento);
            if (estado == null) {
                throw new Exception("No existe la nota de ingreso");
            }
            if (((Number) estado).intValue() == 7) {
                throw new Exception("La nota de ingreso ya esta anulada");
            }
            Movimientos.revertirStock(con, id_movimiento);
            DataSet.Ejecutar(con, "update almacen.tbl_movimiento set id_estado = 7, motivo_anulacion = ? where id_movimiento = ?",
                    motivo == null ? "" : motivo, id_movimiento);
            return id_movimiento;
        });
    }

    static void grabarSeries(Connection con, long id, ModelClass series, Integer id_almacen) throws Exception {
        DataSet.Ejecutar(con, "delete from almacen.tbl_seriemovimiento where id_movimiento = ?", id);
        if (series == null) {
            return;
        }
        for (int i = 0; i < series.getRowCount(); i++) {
            if (Movimientos.texto(series.getValueAt(i, 1)).trim().isEmpty()) {
                continue;
            }
            DataSet.Ejecutar(con, "insert into almacen.tbl_seriemovimiento (id_movimiento, indice, nro_serie, nro_chasis, anio_modelo,"
                    + " anio_fabricacion, id_serie, id_producto, id_unidad, id_almacen) values (?,?,?,?,?,?,?,?,?,?)", id, i,
                    Movimientos.texto(series.getValueAt(i, 1)), Movimientos.texto(series.getValueAt(i, 2)),
                    Movimientos.texto(series.getValueAt(i, 3)), Movimientos.texto(series.getValueAt(i, 4)),
                    Movimientos.texto(series.getValueAt(i, 5)), Movimientos.texto(series.getValueAt(i, 6)),
                    Movimientos.entero(series.getValueAt(i, 7)), id_almacen);
        }
    }

    /** Numero (serie-numero) de la orden de compra importada. */
    private static String numeroOrdenCompra(Connection con, long id) throws Exception {
        Object nro = DataSet.Ejecutar(con, "select serie || '-' || numero from compras.tbl_ordencotizacompra where id_cotizaorden = ?", id);
        return nro == null ? String.valueOf(id) : nro.toString();
    }
}
