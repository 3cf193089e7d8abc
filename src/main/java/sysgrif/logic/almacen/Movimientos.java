/*
 * Saves warehouse notes to almacen.tbl_movimiento and keeps stock in step: entry notes (tipo "NI")
 * add stock and any other tipo, such as the "NS" exit notes, subtracts it. cabecera copies the
 * form's note into a Cabecera, looking up the exchange rate and IGV percentage. grabar then
 * inserts or replaces the header, rewrites every detail line from the grid, and calls
 * almacen.fn_mover_stock once per kept line with a signed quantity in base units. When a note is
 * modified, revertirStock first undoes the stock its stored lines had moved. Everything runs on
 * the connection passed in, so a thrown exception leaves the caller's transaction to discard the
 * header, the lines and the stock changes together.
 */
package sysgrif.logic.almacen;

import database.DataSet;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;
import javax.swing.table.TableModel;
import sysgrif.ident.almacen.IdMovimiento;
import util.Gutil;

/**
 * Lo que comparten las grabaciones de almacen: la cabecera de una nota (NI o NS) en almacen.tbl_movimiento, sus
 * lineas (la grilla de frmNotaIngreso / frmNotaSalida) y el stock, que sube con las entradas y baja con las salidas
 * dentro de la misma transaccion.
 */
final class Movimientos {

    /* columnas de la grilla de las notas */
    static final int ITEM = 0, TIPO = 1, CODIGO = 2, PRODUCTO = 3, UND = 4, CANTIDAD = 6, PRECIO = 7, DSCTO = 8, IMPIGV = 9,
            SUBTOTAL = 10, TOTAL = 11, IMPDSCTO = 13, IMPBRUTO = 14, UNIDAD = 15, LISTA = 16, PORCENTIGV = 17,
            CANTIDAD_EDITA = 18, CONTROLA_STOCK = 19, COSTO = 20, ESTADO = 21, VALUNIDAD = 22, VALMIN = 23,
            IDUNIDADVENTA = 26, VALUNIDADVENTA = 27, INVENTARIO = 28, GESTIONA_LOTES = 29, GESTIONA_SERIES = 30;

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private Movimientos() {
    }

    /** La cabecera de una nota. */
    static class Cabecera {

        /**
         * Either "NI" or "NS"; grabar reads it to choose whether stock goes up or down.
         */
        String tipo;
        int id_empresa;
        /**
         * id_tipoventa starts at 1, so it keeps that value when the caller does not set it.
         */
        Integer id_sucursal, id_comprobante, id_comprobanteref, id_almacen, id_igv, id_tipocambio, id_moneda, id_tipoventa = 1;
        /**
         * The two order numbers start as empty text rather than null, so the header update stores
         * "" when no order is linked.
         */
        String serie, numero, id_tranzaccion, fecha, fec_ingalmacen, doc_referencia, glosa, id_proveedor, id_vendedor,
                id_responsable, id_usuario, schema, tabla, codigorefk, nro_ordencompra = "", nro_ordenproduccion = "",
                serie_guia, serie_comprobante, numero_comprobante;
        Long id_dirproveedor, id_movimientoref;
        Integer id_sucursalref, id_almdestino, id_inventario, id_comprobanteguia;
        /**
         * Primitive longs default to 0 and are written as they are, so 0 stands for no linked
         * order.
         */
        long id_cotizaorden, id_ordenproduccion;
        /**
         * These defaults match the fallbacks of porcentajeIgv (0) and tipoCambio (1).
         */
        BigDecimal imp_bruto, imp_dscto, porcent_dscto, valor_venta, imp_igv, imp_neto, porcent_igv = BigDecimal.ZERO,
                tipo_cambio = BigDecimal.ONE;
    }

    /** La cabecera de una nota (NI o NS) con los datos comunes de la nota que llena el formulario. */
    static Cabecera cabecera(Connection con, String tipo, IdMovimiento n) throws Exception {
        Cabecera c = new Cabecera();
        c.tipo = tipo;
        // A company id that is not numeric throws NumberFormatException here, so nothing is saved.
        c.id_empresa = Integer.parseInt(Gutil.ID_EMPRESA.trim());
        // The branch id arrives as text; blank text or the text "null" becomes a null Integer.
        c.id_sucursal = entero(n.getId_sucursal());
        c.id_comprobante = n.getId_comprobante();
        c.serie = n.getSerie();
        c.numero = n.getNumero();
        c.id_tranzaccion = n.getId_tranzaccion();
        c.id_almacen = n.getId_almacen();
        // A null date becomes "", which fecha later turns into the current time.
        c.fecha = texto(n.getFecha());
        c.fec_ingalmacen = n.getFec_ingalmacen();
        c.doc_referencia = n.getDoc_referencia();
        c.id_comprobanteref = n.getId_comprobanteref();
        c.id_proveedor = n.getId_proveedor();
        c.id_dirproveedor = n.getId_dirproveedor();
        c.id_moneda = n.getId_moneda();
        c.id_tipocambio = n.getId_tipocambio();
        // Read inside the same transaction; a null or unknown id gives a rate of 1.
        c.tipo_cambio = tipoCambio(con, n.getId_tipocambio());
        c.id_igv = n.getId_igv();
        // A null or unknown IGV id gives 0 percent.
        c.porcent_igv = porcentajeIgv(con, n.getId_igv());
        c.imp_bruto = n.getImp_bruto();
        c.imp_dscto = n.getImp_dscto();
        c.porcent_dscto = n.getPorcent_dcsto();
        c.valor_venta = n.getValor_venta();
        c.imp_igv = n.getImp_igv();
        c.imp_neto = n.getImp_neto();
        c.glosa = n.getGlosa();
        c.id_vendedor = n.getId_vendedor();
        c.id_usuario = texto(n.getId_usuario());
        c.schema = n.getSchema();
        c.tabla = n.getTabla();
        c.codigorefk = n.getCodigorefk();
        return c;
    }

    private static BigDecimal tipoCambio(Connection con, Integer id) throws Exception {
        // A null id skips the query altogether.
        Object v = id == null ? null : DataSet.Ejecutar(con, "select compra from public.tbl_tipocambio where id_tipocambio = ?", id);
        return v == null ? BigDecimal.ONE : (BigDecimal) v;
    }

    private static BigDecimal porcentajeIgv(Connection con, Integer id) throws Exception {
        Object v = id == null ? null : DataSet.Ejecutar(con, "select porcentaje from public.tbl_igv where id_igv = ?", id);
        return v == null ? BigDecimal.ZERO : (BigDecimal) v;
    }

    /** Inserta (id_movimiento 0) o reemplaza la cabecera y sus lineas y mueve el stock; devuelve el id_movimiento. */
    static long grabar(Connection con, long id_movimiento, Cabecera c, TableModel lineas) throws Exception {
        // "NI" gives +1 and any other type -1; the sign multiplies each line's base quantity.
        int signo = "NI".equals(c.tipo) ? 1 : -1;
        if (id_movimiento == 0) {
            // A new note inserts only its key columns; the shared update further down fills in the
            // rest for both new and modified notes. For the correlativo, numero "000125" gives
            // 125, so a correlativo of 120 becomes 125, while a correlativo of 130 stays 130.
            id_movimiento = ((Number) DataSet.Ejecutar(con, "insert into almacen.tbl_movimiento (tipo, id_empresa, id_sucursal,"
                    + " id_comprobante, serie, numero, id_tranzaccion, id_almacen) values (?,?,?,?,?,?,?,?) returning id_movimiento",
                    c.tipo, c.id_empresa, c.id_sucursal, c.id_comprobante, c.serie, c.numero, c.id_tranzaccion, c.id_almacen)).longValue();
            // el numero tomado deja el correlativo de la serie en ese numero
            DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = greatest(correlativo, ?) where id_sucursal = ?"
                    + " and id_comprobante = ? and serie = ?", numero(c.numero), c.id_sucursal, c.id_comprobante, c.serie);
        } else {
            // The row lock makes a concurrent modification or annulment of the same note wait
            // until this transaction ends.
            Object estado = DataSet.Ejecutar(con, "select id_estado from almacen.tbl_movimiento where id_movimiento = ? for update", id_movimiento);
            if (estado == null) {
                throw new Exception("No existe el documento a modificar");
            }
            // State 7 is the annulled state that AnularNotaIngreso sets.
            if (((Number) estado).intValue() == 7) {
                throw new Exception("El documento esta anulado y no se puede modificar");
            }
            // This must run before the delete below, because revertirStock reads the stored lines;
            // it also runs before the header update, so stock is returned to the note's old
            // warehouse even when id_almacen changes.
            revertirStock(con, id_movimiento);
            DataSet.Ejecutar(con, "delete from almacen.tbl_detmovimiento where id_movimiento = ?", id_movimiento);
            // Writes the key columns that the insert branch would otherwise have set.
            DataSet.Ejecutar(con, "update almacen.tbl_movimiento set serie = ?, numero = ?, id_comprobante = ?, id_tranzaccion = ?,"
                    + " id_almacen = ? where id_movimiento = ?", c.serie, c.numero, c.id_comprobante, c.id_tranzaccion, c.id_almacen,
                    id_movimiento);
        }
        // Blank dates become the current time, fec_ingalmacen falls back to fecha, a null currency
        // becomes 1, and a supplier id of "000" or 0 is stored as null through cliente.
        DataSet.Ejecutar(con, "update almacen.tbl_movimiento set fecha = ?, fec_ingalmacen = ?, doc_referencia = ?, id_comprobanteref = ?,"
                + " id_proveedor = ?, id_dirproveedor = ?, id_moneda = ?, id_tipocambio = ?, tipo_cambio = ?, id_igv = ?, porcent_igv = ?,"
                + " imp_bruto = ?, imp_dscto = ?, porcent_dscto = ?, valor_venta = ?, imp_igv = ?, imp_neto = ?, glosa = ?,"
                + " id_vendedor = ?, id_responsable = ?, id_usuario = ?, id_tipoventa = ?, schema_ref = ?, tabla_ref = ?, codigorefk = ?,"
                + " id_cotizaorden = ?, nro_ordencompra = ?, id_ordenproduccion = ?, nro_ordenproduccion = ?, id_inventario = ?,"
                + " serie_guia = ?, id_comprobanteguia = ?, serie_comprobante = ?, numero_comprobante = ?, id_movimientoref = ?,"
                + " id_sucursalref = ?, id_almdestino = ? where id_movimiento = ?",
                fecha(c.fecha), fecha(c.fec_ingalmacen != null ? c.fec_ingalmacen : c.fecha), nn(c.doc_referencia), c.id_comprobanteref,
                cliente(c.id_proveedor), c.id_dirproveedor, c.id_moneda == null ? 1 : c.id_moneda, c.id_tipocambio, c.tipo_cambio,
                c.id_igv, c.porcent_igv, dec(c.imp_bruto), dec(c.imp_dscto), dec(c.porcent_dscto), dec(c.valor_venta), dec(c.imp_igv),
                dec(c.imp_neto), nn(c.glosa), entero(c.id_vendedor), entero(c.id_responsable), entero(c.id_usuario), c.id_tipoventa,
                nn(c.schema), nn(c.tabla), nn(c.codigorefk), c.id_cotizaorden, nn(c.nro_ordencompra), c.id_ordenproduccion,
                nn(c.nro_ordenproduccion), c.id_inventario, nn(c.serie_guia), c.id_comprobanteguia, nn(c.serie_comprobante),
                nn(c.numero_comprobante), c.id_movimientoref, c.id_sucursalref, c.id_almdestino, id_movimiento);
        // Counts only the kept lines, so item numbers run on without gaps: with rows kept, blank,
        // kept, the saved items are 1 and 2.
        int item = 0;
        for (int i = 0; i < lineas.getRowCount(); i++) {
            String codigo = texto(lineas.getValueAt(i, CODIGO)).trim();
            if (codigo.isEmpty() || "3".equals(texto(lineas.getValueAt(i, ESTADO)).trim())) {
                continue; // linea vacia o quitada
            }
            item++;
            // The grid quantity is in the line's unit; base below converts it to base units.
            BigDecimal cantidad = dec(lineas.getValueAt(i, CANTIDAD));
            // The factor comes from VALUNIDADVENTA if the grid has that column and it is positive,
            // otherwise from VALUNIDAD, otherwise 1.
            BigDecimal factor = dec(celda(lineas, i, VALUNIDADVENTA));
            if (factor.signum() <= 0) {
                factor = dec(lineas.getValueAt(i, VALUNIDAD));
            }
            if (factor.signum() <= 0) {
                factor = BigDecimal.ONE;
            }
            // For example, 3 units with a factor of 12 give a base of 36, and 3 units with no
            // positive factor give 3.
            BigDecimal base = cantidad.multiply(factor);
            // controla_stock is true unless the cell reads "false", while lotes and series are
            // true only when the cell reads "true"; celda gives null for trailing columns that a
            // narrower grid lacks.
            DataSet.Ejecutar(con, "insert into almacen.tbl_detmovimiento (id_movimiento, item, tipo, id_producto, descripcion, unidad,"
                    + " cantidad, precio, porcent_dscto, imp_igv, valor_venta, imp_total, imp_dscto, imp_bruto, id_unidad, id_lista,"
                    + " porcent_igv, cantidad_edita, controla_stock, costo, val_unidad, val_minimo, id_unidadventa, val_unidadventa,"
                    + " id_inventario, gestiona_lotes, gestiona_series, cantidad_base)"
                    + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    id_movimiento, item, texto(lineas.getValueAt(i, TIPO)), codigo, texto(lineas.getValueAt(i, PRODUCTO)),
                    texto(lineas.getValueAt(i, UND)), cantidad, dec(lineas.getValueAt(i, PRECIO)), dec(lineas.getValueAt(i, DSCTO)),
                    dec(lineas.getValueAt(i, IMPIGV)), dec(lineas.getValueAt(i, SUBTOTAL)), dec(lineas.getValueAt(i, TOTAL)),
                    dec(lineas.getValueAt(i, IMPDSCTO)), dec(lineas.getValueAt(i, IMPBRUTO)), entero(lineas.getValueAt(i, UNIDAD)),
                    entero(lineas.getValueAt(i, LISTA)), dec(lineas.getValueAt(i, PORCENTIGV)), dec(lineas.getValueAt(i, CANTIDAD_EDITA)),
                    !"false".equalsIgnoreCase(texto(lineas.getValueAt(i, CONTROLA_STOCK)).trim()), dec(lineas.getValueAt(i, COSTO)),
                    dec(lineas.getValueAt(i, VALUNIDAD)), dec(lineas.getValueAt(i, VALMIN)), entero(lineas.getValueAt(i, IDUNIDADVENTA)),
                    factor, entero(celda(lineas, i, INVENTARIO)), "true".equalsIgnoreCase(texto(celda(lineas, i, GESTIONA_LOTES))),
                    "true".equalsIgnoreCase(texto(celda(lineas, i, GESTIONA_SERIES))), base);
            // For an "NS" note with a base of 36 the function receives -36. The call is made for
            // every kept line, whatever its controla_stock cell holds.
            DataSet.Ejecutar(con, "select almacen.fn_mover_stock(?, ?, ?)", c.id_almacen, codigo, base.multiply(BigDecimal.valueOf(signo)));
        }
        // With no kept line the exception rolls back the header already written in this
        // transaction.
        if (item == 0) {
            throw new Exception("El documento no tiene ninguna linea con producto");
        }
        return id_movimiento;
    }

    /** Devuelve al stock lo que movieron las lineas grabadas de una nota. */
    static void revertirStock(Connection con, long id_movimiento) throws Exception {
        // Uses the stored cantidad_base and the header's current warehouse: an entry's quantity is
        // subtracted and an exit's quantity is added back.
        DataSet.Ejecutar(con, "select almacen.fn_mover_stock(m.id_almacen, d.id_producto,"
                + " case when m.tipo = 'NI' then -d.cantidad_base else d.cantidad_base end)"
                + " from almacen.tbl_detmovimiento d join almacen.tbl_movimiento m on m.id_movimiento = d.id_movimiento"
                + " where m.id_movimiento = ?", id_movimiento);
    }

    /**
     * Columns beyond the model's width read as null, which dec turns into 0 and texto into "".
     */
    static Object celda(TableModel m, int fila, int col) {
        return col < m.getColumnCount() ? m.getValueAt(fila, col) : null;
    }

    /**
     * null becomes "", so calls such as trim never fail.
     */
    static String texto(Object v) {
        return v == null ? "" : v.toString();
    }

    /**
     * Text columns receive "" instead of null.
     */
    static String nn(String v) {
        return v == null ? "" : v;
    }

    /**
     * Never throws: null, blank or unparsable input gives 0.
     */
    static BigDecimal dec(Object v) {
        if (v == null) {
            return BigDecimal.ZERO;
        }
        if (v instanceof BigDecimal) {
            return (BigDecimal) v;
        }
        // Commas are removed as thousands separators, so "1,250.50" gives 1250.50 and the grid
        // must use a dot for decimals.
        String s = v.toString().replace(",", "").trim();
        if (s.isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Null, blank, the text "null" or unparsable text give null rather than 0.
     */
    static Integer entero(Object v) {
        if (v == null) {
            return null;
        }
        String s = v.toString().trim();
        if (s.isEmpty() || "null".equals(s)) {
            return null;
        }
        try {
            // Going through BigDecimal accepts "12.0" and truncates "12.7" to 12.
            return new BigDecimal(s).intValue();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** La persona de la nota; "000" (clientes varios) no es una persona registrada. */
    static Integer cliente(String id) {
        // "000" parses to 0 and, like a blank id, is stored as null.
        Integer v = entero(id);
        return v == null || v == 0 ? null : v;
    }

    /**
     * A null number throws a NullPointerException, which is caught with parse errors and gives 0;
     * "00125" gives 125.
     */
    static int numero(String numero) {
        try {
            return Integer.parseInt(numero.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * A date of 10 characters gets midnight appended; longer text must already be in
     * Timestamp.valueOf form, or an IllegalArgumentException aborts the save.
     */
    static Timestamp fecha(String f) {
        if (f == null || f.trim().isEmpty()) {
            return new Timestamp(System.currentTimeMillis());
        }
        String s = f.trim();
        return Timestamp.valueOf(s.length() == 10 ? s + " 00:00:00" : s);
    }
}
