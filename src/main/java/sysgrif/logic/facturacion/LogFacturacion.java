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
            DET_IDSUCVALE = 12;

    /**
     * Emite (op 1) o modifica (op 2) un documento de venta: cabecera, lineas (getModelo, columnas DET_*), el pago al
     * contado en la caja y turno, y marca los origenes facturados (vales, documentos canjeados, notas de salida,
     * preventa). Responde {"Ok", id_facturacion, id_sucursal, "serie-numero"} o {mensaje}.
     */
    public Object[] GrabarFacturacion(IdFacturacion IdF) {
        Object[] r = DataSet.Transaccion(con -> grabar(con, IdF));
        return "Ok".equals(r[0]) ? (Object[]) r[1] : r;
    }

    private Object[] grabar(Connection con, IdFacturacion f) throws Exception {
        int suc = entero(f.getId_sucursal());
        Integer id;
        String numero = f.getNumdoc_facturacion();
        if (f.getOp() == 1) {
            Object n = DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = correlativo + 1"
                    + " where id_sucursal = ? and id_tranzaccion = ? and id_comprobante = ? and serie = ? and id_estado = 1"
                    + " returning correlativo", suc, f.getId_tranzaccion(), f.getId_comprobante(), f.getSerie_facturacion());
            if (n == null) {
                throw new Exception("La serie " + f.getSerie_facturacion() + " no esta configurada para esta sucursal");
            }
            numero = String.format("%07d", (Integer) n);
            id = (Integer) DataSet.Ejecutar(con, "insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_tranzaccion,"
                    + " id_comprobante, serie, numero, fecha_venta, id_usuario, id_turno, id_caja) values (?,?,?,?,?,?,?,?,?,?)"
                    + " returning id_facturacion", suc, f.getId_empresa(), f.getId_tranzaccion(), f.getId_comprobante(),
                    f.getSerie_facturacion(), numero, Timestamp.valueOf(f.getFecha_venta()), entero(f.getId_usuario()),
                    f.getId_turno(), f.getId_caja());
        } else {
            id = entero(f.getId_facturacion());
            DataSet.Ejecutar(con, "delete from ventas.tbl_detfacturacion where id_facturacion = ?", id);
            DataSet.Ejecutar(con, "delete from ventas.tbl_pagofacturacion where id_facturacion = ?", id);
        }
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
            BigDecimal total = dec(m.getValueAt(i, DET_TOTAL));
            BigDecimal igv = dec(f.getPorcent_igv(), BigDecimal.ZERO);
            BigDecimal valor = total.multiply(new BigDecimal(100)).divide(igv.add(new BigDecimal(100)), 2, BigDecimal.ROUND_HALF_UP);
            BigDecimal dscto = dec(m.getValueAt(i, DET_DSCTO));
            DataSet.Ejecutar(con, "insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_almacen,"
                    + " id_producto, descripcion, id_unidadventa, unidad, id_listaprecio, cantidad, precio, imp_dscto, imp_bruto,"
                    + " valor_venta, porcent_igv, imp_igv, imp_total, id_vale, id_sucursalvale) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    id, suc, i + 1, entero(m.getValueAt(i, DET_IDALMACEN)), m.getValueAt(i, DET_CODIGO).toString(),
                    String.valueOf(m.getValueAt(i, DET_PRODUCTO)), entero(m.getValueAt(i, DET_IDUNIDAD)),
                    String.valueOf(m.getValueAt(i, DET_UNIDAD)), entero(m.getValueAt(i, DET_IDLISTA)),
                    dec(m.getValueAt(i, DET_CANTIDAD)), dec(m.getValueAt(i, DET_PRECIO)), dscto, total.add(dscto), valor, igv,
                    total.subtract(valor), total, entero(m.getValueAt(i, DET_IDVALE)), entero(m.getValueAt(i, DET_IDSUCVALE)));
        }
        if (f.getId_tipoventa() == null || f.getId_tipoventa() == 1) {
            // al contado: el pago en efectivo entra a la caja y turno del usuario
            BigDecimal tc = dec(f.getTipo_cambio(), BigDecimal.ONE);
            BigDecimal total = dec(f.getImp_total(), null);
            boolean soles = f.getId_moneda() != 2;
            DataSet.Ejecutar(con, "insert into ventas.tbl_pagofacturacion (id_facturacion, id_sucursal, item, id_formapago,"
                    + " id_moneda, tipo_cambio, importe, imp_soles, imp_dolares, imp_recibido, id_caja, id_turno, id_usuario)"
                    + " values (?,?,1,'01',?,?,?,?,?,?,?,?,?)", id, suc, f.getId_moneda() == 0 ? 1 : f.getId_moneda(), tc, total,
                    soles ? total : total.multiply(tc).setScale(2, BigDecimal.ROUND_HALF_UP), soles ? BigDecimal.ZERO : total,
                    total, f.getId_caja(), f.getId_turno(), entero(f.getId_usuario()));
        }
        String documento = f.getSerie_facturacion() + "-" + numero;
        if (f.getOp() == 1) {
            origenes(con, f, id, suc, documento);
        }
        return new Object[]{"Ok", id, suc, documento};
    }

    /** Marca como facturado lo que el documento factura. */
    private void origenes(Connection con, IdFacturacion f, int id, int suc, String documento) throws Exception {
        if (f.getOp_vale() == 1) {
            DataSet.Ejecutar(con, "update ventas.tbl_valesconsumo v set facturado = true, id_facturacion = ?, id_sucursalfac = ?"
                    + " from (select distinct id_vale, id_sucursalvale from ventas.tbl_detfacturacion where id_facturacion = ?"
                    + " and id_vale is not null) d where v.id_vale = d.id_vale", id, suc, id);
            DataSet.Ejecutar(con, "insert into ventas.tbl_docorigen (id_facturacion, id_sucursal, tipo, id_origen, id_sucursalorigen)"
                    + " select distinct ?, ?, 'VLC', id_vale, id_sucursalvale from ventas.tbl_detfacturacion"
                    + " where id_facturacion = ? and id_vale is not null", id, suc, id);
        }
        String[] ids = nn(f.getIdCanjedocumentos()).split(",");
        for (String o : ids) {
            if (o.trim().isEmpty()) {
                continue;
            }
            if (f.getOp_canjedocumentos() == 6) { // documentos de venta canjeados por este
                DataSet.Ejecutar(con, "update ventas.tbl_facturacion set documento_canjeado = ? where id_facturacion = ?",
                        documento, Integer.valueOf(o.trim()));
            }
            DataSet.Ejecutar(con, "insert into ventas.tbl_docorigen (id_facturacion, id_sucursal, tipo, id_origen) values (?,?,?,?)",
                    id, suc, f.getOp_canjedocumentos() == 6 ? "VTA" : "NS", Long.valueOf(o.trim()));
        }
        if (f.getId_cotizapreventa() != null) {
            DataSet.Ejecutar(con, "insert into ventas.tbl_docorigen (id_facturacion, id_sucursal, tipo, id_origen, id_sucursalorigen,"
                    + " importe) values (?,?,'PRE',?,?,?)", id, suc, Long.valueOf(f.getId_cotizapreventa().toString()),
                    f.getId_sucursalpreventa(), dec(f.getImp_total(), null));
        }
    }

    /** Cabecera de un documento para modificarlo: una fila de ventas.tbl_facturacion con el nombre del comprobante. */
    public ListTableModel Documento(int id_facturacion) {
        return DataSet.Listar("select f.*, c.descripcion_corta as documento from ventas.tbl_facturacion f"
                + " join public.tbl_comprobante c on c.id_comprobante = f.id_comprobante where f.id_facturacion = ?", id_facturacion);
    }

    /** Lineas de un documento, en el orden del modelo de frmNewFacturacion. */
    public ListTableModel Lineas(int id_facturacion) {
        return DataSet.Listar("select item, id_producto, descripcion, unidad, cantidad, precio, imp_dscto, imp_total, id_unidadventa,"
                + " id_listaprecio, id_almacen, id_vale, id_sucursalvale from ventas.tbl_detfacturacion where id_facturacion = ?"
                + " and id_estado <> 3 order by item", id_facturacion);
    }

    static Integer entero(Object o) {
        if (o == null || o.toString().trim().isEmpty()) {
            return null;
        }
        return Integer.valueOf(o.toString().trim());
    }

    static String nn(String s) {
        return s == null ? "" : s;
    }

    static BigDecimal dec(Object o) {
        if (o == null || o.toString().trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(o.toString().replace(",", "").trim());
    }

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
        return GrabarPuntoVentaRapida(IdF, IdC);
    }

    /** El documento para imprimir el ticket (restaurant.fn_impdocumenventas): una fila por linea. */
    public java.sql.ResultSet FN_IMPDOCUMENVENTAS(IdFacturacion IdF) {
        return DataSet.Consulta("select * from restaurant.fn_impdocumenventas(" + entero(IdF.getId_facturacion()) + ", "
                + entero(IdF.getId_sucursal()) + ")");
    }

    private Object[] grabarTouch(Connection con, IdFacturacion f, sysgrif.ident.caja.IdCaja c) throws Exception {
        int suc = entero(f.getId_sucursal());
        Object n = DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = correlativo + 1 where id_sucursal = ?"
                + " and id_tranzaccion = ? and id_comprobante = ? and serie = ? and id_estado = 1 returning correlativo",
                suc, f.getId_tranzaccion(), f.getId_comprobante(), f.getSerie_facturacion());
        if (n == null) {
            throw new Exception("La serie " + f.getSerie_facturacion() + " no esta configurada para esta sucursal");
        }
        String fecha = f.getFecha_venta();
        Timestamp ts = fecha == null ? new Timestamp(System.currentTimeMillis()) : fecha.trim().length() <= 10
                ? Timestamp.valueOf(fecha.trim() + " " + java.time.LocalTime.now().withNano(0)) : Timestamp.valueOf(fecha.trim());
        ModelClass m = f.getModelo();
        BigDecimal igv = m.getRowCount() > 0 ? dec(m.getValueAt(0, T_PORCENTIGV)) : new BigDecimal(18);
        long preventa = f.getId_cotizapreventa() == null ? 0 : Long.parseLong(f.getId_cotizapreventa().toString());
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
            if (entero(m.getValueAt(i, T_ESTADO)) != null && entero(m.getValueAt(i, T_ESTADO)) != 1) {
                continue;
            }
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
            BigDecimal suVuelto = i == p.getRowCount() - 1 ? vuelto : BigDecimal.ZERO;
            BigDecimal importe = recibido.subtract(suVuelto);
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
            DataSet.Ejecutar(con, "update restaurant.tbl_mesacomanda set ocupado = false where id_cotizapreventa = ?", preventa);
        }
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
        int v = new BigDecimal(o.toString().replace(",", "").trim()).intValue();
        return v == 0 ? null : v;
    }
    // </editor-fold>

    /** Cabeceras de los documentos de venta (ventas.v_listar_cabecera_facturacion). */
    public ListTableModel v_listar_cabecera_facturacion(IdFacturacion IdF) {
        return DataSet.Vista("ventas.v_listar_cabecera_facturacion", IdF.getCondicion());
    }

    /** Documentos de venta con cantidades aun sin guia de remision. */
    public ListTableModel v_listar_ventassinguia(IdFacturacion IdF) {
        return DataSet.Vista("almacen.v_listar_ventassinguia", IdF.getCondicion());
    }

    /** Lineas de un documento de venta con lo que falta despachar, en el orden de la grilla de la guia. */
    public ListTableModel v_detalledocventas(IdFacturacion IdF) {
        return DataSet.Vista("almacen.v_detalledocventas", IdF.getCondicion());
    }
}
