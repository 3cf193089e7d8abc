/*
 * Reads quotation and pre-sale views and reports through DataSet, and runs two writes, each inside
 * DataSet.Transaccion. GrabarCotizacion has LogPreventa.grabarDocumento save the header and lines
 * on the same connection, then stores validity, materials and measures under the returned id.
 * FacturarPedidos runs facturarPedido, which checks for pending lines, chooses the document type,
 * reserves a serial number, and builds the invoice header and lines from the uninvoiced
 * quantities. It then marks those lines invoiced and links the invoice to its pre-sale and its
 * delivery. Both methods unwrap the transaction result the same way.
 */
package sysgrif.logic.ventas;

import TableModel.ListTableModel;
import database.DataSet;
import java.sql.Connection;
import java.sql.ResultSet;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdCotizacion;
import sistema.IdSistema;

/** Cotizaciones y preventas: sus cabeceras y lineas. */
public class LogCotizacion {

    /** Cabeceras de preventas (columnas en db/schema.sql, ventas.v_cabpreventa). */
    public ListTableModel V_CABPREVENTA(IdSistema IdS) {
        return DataSet.Vista("ventas.v_cabpreventa", IdS.getCondicion());
    }

    /** Lineas de cotizaciones y preventas (columnas en db/schema.sql, ventas.v_detcotizaprevente). */
    public ListTableModel v_detcotizaprevente(IdSistema IdS) {
        return DataSet.Vista("ventas.v_detcotizaprevente", IdS.getCondicion());
    }

    // <editor-fold defaultstate="collapsed" desc="Preventas y cotizaciones: listas, reportes, grabar y facturar pedidos">
    /** Lineas pendientes de una preventa para facturarlas en caja (las columnas de v_detcotizaprevente). */
    public ListTableModel v_detcotizaprevente_imp(IdSistema IdS) {
        return DataSet.Vista("ventas.v_detcotizaprevente_imp", IdS.getCondicion());
    }

    /** La preventa para imprimirla: una fila por linea (plantilla de la serie de la preventa). */
    public ResultSet V_PREVENTAPNL(IdSistema IdS) {
        return DataSet.Consulta("select * from ventas.v_preventapnl " + IdS.getCondicion());
    }

    /** Pedidos (preventas) con su zona, distrito y repartidor, para facturarlos y despacharlos. */
    public ListTableModel V_PEDIDOSPENDIENTESFACTURACION(IdSistema IdS) {
        return DataSet.Vista("ventas.v_pedidospendientesfacturacion", IdS.getCondicion());
    }

    /** Hoja previa de reparto: lo pendiente de entregar de cada pedido. */
    public ResultSet v_pre_orden_carga(IdSistema IdS) {
        return DataSet.Consulta("select * from ventas.v_pre_orden_carga " + IdS.getCondicion());
    }

    /** Orden de despacho definitiva: lo facturado a repartir entre las fechas, por repartidor y producto. */
    public ResultSet fn_despacho_almacen_definitivo(IdSistema IdS) {
        // The two dates are embedded as date literals and the branch is parsed to an integer
        // before the view's condition is appended.
        return DataSet.Consulta("select * from ventas.fn_despacho_almacen_definitivo('" + IdS.getFecha_ini() + "'::date, '"
                + IdS.getFecha_fin() + "'::date, " + Integer.valueOf(IdS.getId_sucursal().toString()) + ") " + IdS.getCondicion());
    }

    /**
     * Graba una cotizacion (cabecera y lineas como una preventa, cotizacion = true) con su validez, tiempo de entrega,
     * materiales (getModelMateriales) y medidas (getModelMedidas). Responde {"Ok", id_cotizapreventa, id_sucursal,
     * "serie-numero"} o {mensaje}.
     */
    public Object[] GrabarCotizacion(IdCotizacion c) {
        Object[] r = DataSet.Transaccion(con -> {
            // The header and lines are saved first because every later insert needs the id that
            // grabarDocumento returns in ok[1].
            Object[] ok = LogPreventa.grabarDocumento(con, c, LogPreventa.GRILLA_COTIZACION);
            // ok[1] must hold a Long; any other type fails this cast and the extra data below is
            // never written.
            long id = (Long) ok[1];
            // The upsert keeps one row of validity and delivery time per quotation, so saving the
            // same quotation again overwrites it.
            DataSet.Ejecutar(con, "insert into ventas.tbl_datoscotizacion (id_cotizapreventa, id_valides, id_tiempo) values (?, ?, ?)"
                    + " on conflict (id_cotizapreventa) do update set id_valides = excluded.id_valides, id_tiempo = excluded.id_tiempo",
                    id, c.getId_valides(), c.getId_tiempo());
            // materiales: [1] codigo, [2] producto, [3] cantidad, [4] costo, [7] id_unidad, [8] id_lista, [9] estado,
            // [11] producto de la linea (idproductoCP), [0] item de la linea
            DataSet.Ejecutar(con, "delete from ventas.tbl_composicioncotizacion where id_cotizapreventa = ?", id);
            // The delete just above clears the quotation's earlier materials, so the grid fully
            // replaces them on each save.
            ModelClass mat = c.getModelMateriales();
            for (int i = 0; mat != null && i < mat.getRowCount(); i++) {
                // Rows whose status column holds "3" and rows with an empty product code are
                // skipped.
                if ("3".equals(LogPreventa.valor(mat, i, 9)) || LogPreventa.valor(mat, i, 1).isEmpty()) {
                    continue;
                }
                // Column 0 carries the item of the quotation line the material belongs to, and
                // column 11 carries that line's product.
                DataSet.Ejecutar(con, "insert into ventas.tbl_composicioncotizacion (id_cotizapreventa, item, id_productolinea,"
                        + " id_producto, descripcion, cantidad, costo, id_unidadventa, id_listaprecio) values (?,?,?,?,?,?,?,?,?)",
                        id, LogPreventa.entero(LogPreventa.celda(mat, i, 0)), LogPreventa.valor(mat, i, 11), LogPreventa.valor(mat, i, 1),
                        LogPreventa.valor(mat, i, 2), LogPreventa.dec(LogPreventa.celda(mat, i, 3)),
                        LogPreventa.dec(LogPreventa.celda(mat, i, 4)), LogPreventa.entero(LogPreventa.celda(mat, i, 7)),
                        LogPreventa.entero(LogPreventa.celda(mat, i, 8)));
            }
            // medidas: [1] cantidad, [2] medida, [3] importe, [5] ancho, [6] largo, [8] producto, [13] item de la linea
            DataSet.Ejecutar(con, "delete from ventas.tbl_medidacotizacion where id_cotizapreventa = ?", id);
            ModelClass med = c.getModelMedidas();
            // Unlike materials, every measure row is inserted with no filter, after the same
            // delete-first replacement.
            for (int i = 0; med != null && i < med.getRowCount(); i++) {
                DataSet.Ejecutar(con, "insert into ventas.tbl_medidacotizacion (id_cotizapreventa, item, id_producto, medida, cantidad,"
                        + " ancho, largo, importe) values (?,?,?,?,?,?,?,?)", id, LogPreventa.entero(LogPreventa.celda(med, i, 13)),
                        LogPreventa.valor(med, i, 8), LogPreventa.valor(med, i, 2), LogPreventa.dec(LogPreventa.celda(med, i, 1)),
                        LogPreventa.dec(LogPreventa.celda(med, i, 5)), LogPreventa.dec(LogPreventa.celda(med, i, 6)),
                        LogPreventa.dec(LogPreventa.celda(med, i, 3)));
            }
            // Returning grabarDocumento's array unchanged lets the caller receive the id, branch
            // and serial text it built.
            return ok;
        });
        // On success the transaction's second element is the lambda's own array, and it is
        // returned in place of the wrapper.
        return "Ok".equals(r[0]) ? (Object[]) r[1] : r;
    }

    /**
     * Factura un pedido con su repartidor (getId_Transportista) y fecha de reparto (getFecha): factura si el cliente tiene
     * RUC, si no boleta, con la serie del usuario; las lineas pendientes quedan facturadas. Responde {"Ok",
     * id_facturacion, id_sucursal, "serie-numero"} o {mensaje}.
     */
    public Object[] FacturarPedidos(IdCotizacion c) {
        // Every step of the invoicing runs on the one connection handed to facturarPedido.
        Object[] r = DataSet.Transaccion(con -> facturarPedido(con, c));
        return "Ok".equals(r[0]) ? (Object[]) r[1] : r;
    }

    private Object[] facturarPedido(Connection con, IdCotizacion c) throws Exception {
        // Order, branch and user ids must be numeric text; only the user id is trimmed before
        // parsing.
        long pedido = Long.parseLong(c.getId_cotizapreventa().toString());
        int suc = Integer.parseInt(c.getId_sucursal().toString());
        int usuario = Integer.parseInt(c.getId_usuario().toString().trim());
        Object pendiente = DataSet.Ejecutar(con, "select count(*) from ventas.tbl_detcotizapreventa where id_cotizapreventa = ?"
                + " and id_estado = 1 and cantidad > cantidad_facturada", pedido);
        // A pending line is active (status 1) and has cantidad above cantidad_facturada; with
        // none, this throws before anything is written.
        if (((Number) pendiente).intValue() == 0) {
            throw new Exception("El pedido ya ha sido facturado");
        }
        // The document typed on the pre-sale wins unless it is empty, then the client's stored
        // document, then an empty string.
        String doc = (String) DataSet.Ejecutar(con, "select coalesce(nullif(c.dni_cliente, ''), p.doc_persona, '') from"
                + " ventas.tbl_cotizapreventa c left join public.tbl_persona p on p.id_persona = c.id_cliente where c.id_cotizapreventa = ?",
                pedido);
        // An 11-character document gives FAC, for example a RUC; an 8-digit DNI or an empty
        // document gives BVT.
        String tipo = doc.trim().length() == 11 ? "FAC" : "BVT";
        // la serie predeterminada del usuario para ese documento, o la primera de la sucursal
        Object[] serie = new Object[2];
        // The series link that is the user's default sorts first and series with no link for the
        // user sort last, then by configuration id; only the first row is taken.
        try (java.sql.PreparedStatement ps = con.prepareStatement("select s.id_comprobante, s.serie from public.tbl_configseries s"
                + " join public.tbl_comprobante co on co.id_comprobante = s.id_comprobante left join seguridad.tbl_documento_usuario d"
                + " on d.id_comprobante = s.id_comprobante and d.serie = s.serie and d.id_usuario = ? and d.id_proceso = 1"
                + " where co.descripcion_corta = ? and s.id_sucursal = ? and s.id_tranzaccion = '20' and s.id_estado = 1"
                + " order by d.predeterminado desc nulls last, d.id_configuracion nulls last, s.id_configseries limit 1")) {
            ps.setInt(1, usuario);
            ps.setString(2, tipo);
            ps.setInt(3, suc);
            try (ResultSet rs = ps.executeQuery()) {
                // If no active series exists for this type and branch, the order fails with a
                // message naming the type.
                if (!rs.next()) {
                    throw new Exception("No hay una serie de " + tipo + " para esta sucursal");
                }
                serie[0] = rs.getInt(1);
                serie[1] = rs.getString(2);
            }
        }
        // The counter is incremented and its new value returned in one statement, so a counter at
        // 41 yields number 42.
        Object n = DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = correlativo + 1 where id_sucursal = ?"
                + " and id_tranzaccion = '20' and id_comprobante = ? and serie = ? returning correlativo", suc, serie[0], serie[1]);
        // Zero-padding to seven digits turns 42 into "0000042"; the cast requires the column to
        // come back as an Integer.
        String numero = String.format("%07d", (Integer) n);
        // Each amount counts only the uninvoiced share of a line: imp_total 100 with cantidad 10
        // and cantidad_facturada 4 contributes 100 * 6 / 10 = 60. IGV falls back to 18 when no
        // line has one, and pendiente is true when id_tipoventa is 2.
        int id = (Integer) DataSet.Ejecutar(con, "insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_tranzaccion,"
                + " id_comprobante, serie, numero, fecha_venta, id_cliente, id_direccion, dni_cliente, nomape_cliente, direccion_cliente,"
                + " id_vendedor, id_usuario, id_moneda, id_tipocambio, id_tipoventa, id_operacion, id_igv, porcent_igv, imp_bruto,"
                + " imp_dscto, valor_venta, imp_igv, imp_total, imp_neto, glosa, pendiente, id_cotizapreventa, id_sucursalpreventa)"
                + " select ?, c.id_empresa, '20', ?, ?, ?, now(), c.id_cliente, c.id_direccion, c.dni_cliente, c.nomape_cliente,"
                + " c.direccion_cliente, c.id_vendedor, ?, c.id_moneda, c.id_tipocambio, c.id_tipoventa, c.id_operacion, c.id_igv,"
                + " coalesce(max(d.porcent_igv), 18), sum(d.imp_bruto * (d.cantidad - d.cantidad_facturada) / d.cantidad),"
                + " sum(d.imp_dscto * (d.cantidad - d.cantidad_facturada) / d.cantidad),"
                + " sum(d.subtotal * (d.cantidad - d.cantidad_facturada) / d.cantidad),"
                + " sum(d.imp_igv * (d.cantidad - d.cantidad_facturada) / d.cantidad),"
                + " sum(d.imp_total * (d.cantidad - d.cantidad_facturada) / d.cantidad),"
                + " sum(d.imp_total * (d.cantidad - d.cantidad_facturada) / d.cantidad),"
                + " c.glosa, c.id_tipoventa = 2, c.id_cotizapreventa, c.id_sucursal"
                + " from ventas.tbl_cotizapreventa c join ventas.tbl_detcotizapreventa d on d.id_cotizapreventa = c.id_cotizapreventa"
                + " and d.id_estado = 1 and d.cantidad > d.cantidad_facturada where c.id_cotizapreventa = ? group by c.id_cotizapreventa"
                + " returning id_facturacion", suc, serie[0], serie[1], numero, usuario, pedido);
        // The same pending lines become invoice lines renumbered 1, 2, 3… in the order of their
        // pre-sale items, each with its remaining quantity and proportional amounts.
        DataSet.Ejecutar(con, "insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_almacen, id_producto,"
                + " descripcion, id_unidadventa, unidad, id_listaprecio, cantidad, precio, porcent_dscto, imp_dscto, imp_bruto, valor_venta,"
                + " porcent_igv, imp_igv, imp_total, costo) select ?, ?, row_number() over (order by d.item), d.id_almacen, d.id_producto,"
                + " d.descripcion, d.id_unidadventa, d.unidad, d.id_listaprecio, d.cantidad - d.cantidad_facturada, d.precio,"
                + " d.porcent_dscto, d.imp_dscto * (d.cantidad - d.cantidad_facturada) / d.cantidad,"
                + " d.imp_bruto * (d.cantidad - d.cantidad_facturada) / d.cantidad,"
                + " d.subtotal * (d.cantidad - d.cantidad_facturada) / d.cantidad, d.porcent_igv,"
                + " d.imp_igv * (d.cantidad - d.cantidad_facturada) / d.cantidad,"
                + " d.imp_total * (d.cantidad - d.cantidad_facturada) / d.cantidad, d.costo"
                + " from ventas.tbl_detcotizapreventa d where d.id_cotizapreventa = ? and d.id_estado = 1"
                + " and d.cantidad > d.cantidad_facturada", id, suc, pedido);
        // This must follow both inserts, which pick pending lines by cantidad >
        // cantidad_facturada; running it first would leave nothing to invoice.
        DataSet.Ejecutar(con, "update ventas.tbl_detcotizapreventa set cantidad_facturada = cantidad where id_cotizapreventa = ?"
                + " and id_estado = 1", pedido);
        // The origin amount is read back from the header just inserted, so it equals the invoice
        // total.
        DataSet.Ejecutar(con, "insert into ventas.tbl_docorigen (id_facturacion, id_sucursal, tipo, id_origen, id_sucursalorigen, importe)"
                + " select ?, ?, 'PRE', ?, id_sucursal, (select imp_total from ventas.tbl_facturacion where id_facturacion = ?)"
                + " from ventas.tbl_cotizapreventa where id_cotizapreventa = ?", id, suc, pedido, id, pedido);
        // One delivery row is kept per order; invoicing it again replaces carrier, date and
        // invoice but leaves the first id_usuario.
        DataSet.Ejecutar(con, "insert into ventas.tbl_repartopedido (id_cotizapreventa, id_transportista, fecha_reparto, id_facturacion,"
                + " id_usuario) values (?, ?, ?::date, ?, ?) on conflict (id_cotizapreventa) do update set id_transportista ="
                + " excluded.id_transportista, fecha_reparto = excluded.fecha_reparto, id_facturacion = excluded.id_facturacion",
                pedido, Integer.valueOf(c.getId_Transportista().toString()), c.getFecha().toString(), id, usuario);
        // The last element joins the series, a hyphen and the padded number, such as the series
        // followed by "-0000042".
        return new Object[]{"Ok", id, suc, serie[1] + "-" + numero};
    }
    // </editor-fold>
}
