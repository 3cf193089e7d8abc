/*
 * Reads the guia views and writes a guia de remision with its lines inside one
 * DataSet.Transaccion. Grabargv creates the header and raises the series correlativo on op 1, or
 * on any other op reuses the existing id and drops its lines. It then sets every header column,
 * checks each grid line against what the linked sale still has pending, and inserts the lines. The
 * transaction's result is reshaped into the reply.
 */
package sysgrif.logic.almacen;

import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import java.sql.ResultSet;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.almacen.IdGuia;
import util.Gutil;

/** Guias de remision de venta: consulta, grabacion y su impresion. */
public class LogGuiaventas {

    public ListTableModel v_guiaremisionventa(IdSistema IdS) {
        return DataSet.Vista("almacen.v_guiaremisionventa", IdS.getCondicion());
    }

    public ListTableModel V_DETGUIAVENTA(IdSistema IdS) {
        return DataSet.Vista("almacen.v_detguiaventa", IdS.getCondicion());
    }

    /** Filas de la impresion de una guia. */
    public ResultSet v_guiaremisionventa_r(IdSistema IdS) {
        return DataSet.Consulta("select * from almacen.v_guiaremisionventa_r " + IdS.getCondicion());
    }

    /**
     * Graba (op 1) o modifica (op 2) la guia con sus lineas (la grilla de frmNewGuiaremisionventas). Una guia de un
     * documento de venta no puede llevar mas de lo que falta despachar. Responde {"Ok", id_guia, id_sucursal} o
     * {mensaje de error}.
     */
    public Object[] Grabargv(IdGuia g) {
        Object[] r = DataSet.Transaccion(con -> {
            Integer suc = Movimientos.entero(g.getId_sucursal());
            Integer id;
            // Any op other than 1 is treated as a change to the guia whose id is in id_movimiento.
            if (g.getOp() == 1) {
                // The insert carries only the identifying columns; all the others are filled by
                // the single update below, which both branches share.
                id = (Integer) DataSet.Ejecutar(con, "insert into almacen.tbl_guiaremision (id_sucursal, id_empresa, id_comprobante, serie,"
                        + " numero) values (?,?,?,?,?) returning id_guia", suc, Integer.valueOf(Gutil.ID_EMPRESA.trim()),
                        g.getId_comprobante(), g.getSerie(), g.getNumero());
                // greatest keeps the correlativo from going back: if it is 120 and this guia's
                // number reads 115, it stays 120.
                DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = greatest(correlativo, ?) where id_sucursal = ?"
                        + " and id_comprobante = ? and serie = ?", Movimientos.numero(g.getNumero()), suc, g.getId_comprobante(), g.getSerie());
            } else {
                id = Integer.valueOf(g.getId_movimiento().trim());
                // All old lines are deleted and the grid is inserted again, so the grid must hold
                // every line, not only the changed ones.
                DataSet.Ejecutar(con, "delete from almacen.tbl_detguiaremision where id_guia = ?", id);
            }
            // A null or 0 id_facturacion means no sale is linked: id_facturacion and
            // id_sucursalfac are then stored as null, and the pending check is skipped.
            Integer fac = Movimientos.entero(g.getId_facturacion());
            // Written the same way for both ops; a null id_operacion is stored as 1.
            DataSet.Ejecutar(con, "update almacen.tbl_guiaremision set id_tranzaccion = ?, id_almorigen = ?, fecha = ?, fec_initraslado = ?,"
                    + " doc_referencia = ?, id_motivo = ?, direc_partida = ?, direc_llegada = ?, id_dirclientprov = ?, id_clientprov = ?,"
                    + " dni_cliente = ?, nomape_cliente = ?, direccion_cliente = ?, id_transportista = ?, placatransporte = ?,"
                    + " nrocostinscrip = ?, id_vendedor = ?, id_moneda = ?, id_tipocambio = ?, id_tipoventa = ?, id_operacion = ?,"
                    + " id_igv = ?, imp_bruto = ?, imp_dscto = ?, valor_venta = ?, imp_igv = ?, imp_neto = ?, glosa = ?,"
                    + " id_facturacion = ?, id_sucursalfac = ?, id_usuario = ?, serie = ?, numero = ? where id_guia = ?",
                    Movimientos.nn(g.getId_tranzaccion()), g.getId_almorigen(), Movimientos.fecha(Movimientos.texto(g.getFecha())),
                    Movimientos.fecha(g.getFec_initraslado()), Movimientos.nn(g.getDoc_referencia()), Movimientos.nn(g.getId_motivo()),
                    Movimientos.nn(g.getDirec_partidad()), Movimientos.nn(g.getDirec_llegada()), g.getId_dirclientprov(),
                    Movimientos.cliente(g.getId_clientprov()), Movimientos.nn(g.getDNI_CLIENTE()), Movimientos.nn(g.getNOMAPE_CLIENTE()),
                    Movimientos.nn(g.getDIRECCION_CLIENTE()), Movimientos.entero(g.getId_transportista()),
                    Movimientos.nn(g.getPlacatransporte()), Movimientos.nn(g.getNrocostinscrip()), Movimientos.entero(g.getId_vendedor()),
                    g.getId_moneda(), g.getId_tipocambio(), g.getId_tipoventa(), g.getId_operacion() == null ? 1 : g.getId_operacion(),
                    g.getId_igv(), Movimientos.dec(g.getImp_bruto()), Movimientos.dec(g.getImp_dscto()), Movimientos.dec(g.getValor_venta()),
                    Movimientos.dec(g.getImp_igv()), Movimientos.dec(g.getImp_neto()), Movimientos.nn(g.getGlosa()),
                    fac == null || fac == 0 ? null : fac, fac == null || fac == 0 ? null : g.getId_sucursalfac(),
                    Movimientos.entero(g.getId_usuario()), g.getSerie(), g.getNumero(), id);
            ModelClass m = g.getModelo();
            int lineas = 0;
            for (int i = 0; i < m.getRowCount(); i++) {
                String codigo = Movimientos.texto(m.getValueAt(i, 2)).trim();
                // Rows with no product code, or whose column 14 reads 3, are skipped and not
                // counted in lineas.
                if (codigo.isEmpty() || "3".equals(Movimientos.texto(m.getValueAt(i, 14)).trim())) {
                    continue;
                }
                lineas++;
                BigDecimal cantidad = Movimientos.dec(m.getValueAt(i, 6));
                Integer item = Movimientos.entero(m.getValueAt(i, 0));
                // Checks against the quantity pending in v_detalledocventas for the same item and
                // product; with pending 10, a cantidad of 12 throws and 10 passes, and a line the
                // view lacks goes unchecked.
                if (fac != null && fac != 0) {
                    Object pendiente = DataSet.Ejecutar(con, "select cantidad from almacen.v_detalledocventas where id_facturacion = ?"
                            + " and item = ? and id_producto = ?", fac, item, codigo);
                    if (pendiente != null && cantidad.compareTo((BigDecimal) pendiente) > 0) {
                        throw new Exception("La cantidad de " + codigo + " (" + cantidad.stripTrailingZeros().toPlainString()
                                + ") excede lo pendiente de despachar (" + ((BigDecimal) pendiente).stripTrailingZeros().toPlainString() + ")");
                    }
                }
                // A blank item falls back to the row position plus one, and a zero val_unidadventa
                // in column 19 is stored as 1.
                DataSet.Ejecutar(con, "insert into almacen.tbl_detguiaremision (id_guia, item, tipo, id_producto, id_almacen, descripcion,"
                        + " unidad, cantidad, lista, precio, imp_dscto, imp_total, id_unidad, id_lista, id_inventario, id_unidadventa,"
                        + " val_unidadventa, ancho, largo) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", id, item == null ? i + 1 : item,
                        Movimientos.texto(m.getValueAt(i, 1)), codigo, Movimientos.entero(m.getValueAt(i, 3)),
                        Movimientos.texto(m.getValueAt(i, 4)), Movimientos.texto(m.getValueAt(i, 5)), cantidad,
                        Movimientos.texto(m.getValueAt(i, 7)), Movimientos.dec(m.getValueAt(i, 8)), Movimientos.dec(m.getValueAt(i, 9)),
                        Movimientos.dec(m.getValueAt(i, 10)), Movimientos.entero(m.getValueAt(i, 12)), Movimientos.entero(m.getValueAt(i, 13)),
                        Movimientos.entero(m.getValueAt(i, 17)), Movimientos.entero(m.getValueAt(i, 18)),
                        Movimientos.dec(m.getValueAt(i, 19)).signum() == 0 ? BigDecimal.ONE : Movimientos.dec(m.getValueAt(i, 19)),
                        Movimientos.dec(m.getValueAt(i, 20)), Movimientos.dec(m.getValueAt(i, 21)));
            }
            // A grid made only of skipped rows ends as an error here, even though the header was
            // already written.
            if (lineas == 0) {
                throw new Exception("La guia no tiene ninguna linea");
            }
            return new Object[]{id, suc};
        });
        // Any result whose first element is not Ok is passed back as is.
        if (!"Ok".equals(r[0])) {
            return r;
        }
        // On success r[1] holds the {id, suc} array the lambda returned, flattened here into the
        // reply.
        Object[] v = (Object[]) r[1];
        return new Object[]{"Ok", v[0], v[1]};
    }
}
