/*
 * Saves restaurant comandas and preventa documents into ventas.tbl_cotizapreventa, with their
 * lines in ventas.tbl_detcotizapreventa, each inside a DataSet.Transaccion callback. GrabarComanda
 * reserves a series number or reuses an existing header, rewrites the whole header from IdPreventa
 * and inserts every grid row again. grabarDocumento, used by GrabarPreventa with a column map,
 * keeps the stored line items and updates, inserts or marks each line as removed one at a time.
 * The int arrays translate logical line fields into the grid columns of each form, so one routine
 * can read differently shaped grids. The static helpers convert grid cells into nullable integers,
 * decimals that default to zero, and booleans.
 */
package sysgrif.logic.ventas;

import database.DataSet;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdPreventa;

/** Preventas (pedidos) y comandas del restaurante: su grabacion. */
public class LogPreventa {

    /** Columnas del modelo de lineas de la comanda (el de frmTPVRestaurante, 35 columnas). */
    private static final int C_CODIGO = 1, C_ALMACEN = 2, C_PRODUCTO = 3, C_UND = 4, C_CANTIDAD = 5, C_LP = 6, C_PRECIO = 7,
            C_PDSCTO = 8, C_TOTAL = 9, C_UNIDAD = 11, C_LISTA = 12, C_SUBTOTAL = 13, C_PORCENTIGV = 14, C_IMPBRUTO = 15,
            C_CANTEDITA = 16, C_CTRLSTOCK = 17, C_COSTO = 18, C_ESTADO = 19, C_VALUNIDAD = 20, C_VALMIN = 21, C_IMPIGV = 22,
            C_IMPDSCTO = 23, C_IDUNIDADVENTA = 26, C_TV = 29, C_SUJETOPERCEP = 30, C_IMPPERCEP = 31, C_PORCENTPERCEP = 32,
            C_PRESINPERCEP = 33, C_TOTSINPERCEP = 34;

    /**
     * Graba la comanda de una mesa: op 1 la crea con el siguiente numero de su serie y ocupa la mesa; si no, cambia su
     * cabecera y reemplaza sus lineas. Responde {"Ok", id_cotizapreventa, id_sucursal, "serie-numero"} o {mensaje}.
     */
    public Object[] GrabarComanda(IdPreventa p) {
        // The callback's array is unwrapped on "Ok"; otherwise the transaction's result is
        // returned as it is.
        Object[] r = DataSet.Transaccion(con -> grabarComanda(con, p));
        return "Ok".equals(r[0]) ? (Object[]) r[1] : r;
    }

    /**
     * The header update and the line inserts run for both branches, so an edit rewrites every
     * header field, not only the ones that changed.
     */
    private Object[] grabarComanda(Connection con, IdPreventa p) throws Exception {
        int suc = Integer.parseInt(p.getId_sucursal().toString());
        long id;
        String numero;
        // op 1 creates a comanda; any other op edits the existing comanda id_cotizapreventa.
        if (p.getOp() == 1) {
            // The transaction type comes from the request, so a series is reserved for whatever
            // id_tranzaccion the caller sends.
            Object n = DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = correlativo + 1 where id_sucursal = ?"
                    + " and id_tranzaccion = ? and id_comprobante = ? and serie = ? and id_estado = 1 returning correlativo",
                    suc, p.getId_tranzaccion(), p.getId_comprobante(), p.getSerie());
            if (n == null) {
                throw new Exception("La serie " + p.getSerie() + " no esta configurada para esta sucursal");
            }
            // The number is zero-padded to seven digits, so correlativo 128 becomes "0000128".
            numero = String.format("%07d", (Integer) n);
            // id_empresa is read by a separate query on the sucursal and bound as a parameter. A
            // zero id_cotizacion stores null for both the link and its branch, and a zero id_mesa
            // stores null. The key is read through Number, so an int or a long column both work.
            id = ((Number) DataSet.Ejecutar(con, "insert into ventas.tbl_cotizapreventa (id_sucursal, id_empresa, id_tranzaccion,"
                    + " id_comprobante, serie, numero, fecha, id_usuario, cotizacion, preventa, id_cotizacion, id_sucursalcotizacion,"
                    + " id_mesa) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) returning id_cotizapreventa", suc,
                    DataSet.Ejecutar(con, "select id_empresa from public.tbl_sucursal where id_sucursal = ?", suc), p.getId_tranzaccion(), p.getId_comprobante(), p.getSerie(), numero,
                    Timestamp.valueOf(p.getFecha().toString()), entero(p.getId_usuario()), p.isCotizacion(), p.isPreventa(),
                    p.getId_cotizacion() == 0 ? null : p.getId_cotizacion(), p.getId_cotizacion() == 0 ? null : p.getId_sucursalcotizacion(),
                    p.getId_mesa() == 0 ? null : p.getId_mesa())).longValue();
            // The mesa is linked to the comanda only when a mesa is given and the request marks it
            // as occupied; edits never add this link.
            if (p.getId_mesa() != 0 && p.isOcupado()) {
                DataSet.Ejecutar(con, "insert into restaurant.tbl_mesacomanda (id_mesa, id_cotizapreventa, id_sucursal, id_mesero)"
                        + " values (?, ?, ?, ?)", p.getId_mesa(), id, suc, p.getId_mesero());
            }
        } else {
            id = Long.parseLong(p.getId_cotizapreventa().toString());
            // On edit, the stored number is read back for the result string, while the series
            // comes from the request.
            numero = (String) DataSet.Ejecutar(con, "select numero from ventas.tbl_cotizapreventa where id_cotizapreventa = ?", id);
            // Every line is deleted and inserted again below, so item numbers are rewritten as 1
            // to n in grid order.
            DataSet.Ejecutar(con, "delete from ventas.tbl_detcotizapreventa where id_cotizapreventa = ?", id);
        }
        // Null moneda, tipoventa and operacion default to 1; a zero id_direccion or id_igv becomes
        // null; estado 0 becomes 1. Through entero, a blank or zero client, vendedor or mesero is
        // stored as null.
        DataSet.Ejecutar(con, "update ventas.tbl_cotizapreventa set fecvalido_hasta = ?, id_cliente = ?, id_direccion = ?,"
                + " dni_cliente = ?, nomape_cliente = ?, direccion_cliente = ?, atencion_para = ?, id_vendedor = ?, id_moneda = ?,"
                + " id_tipocambio = ?, id_igv = ?, id_tipoventa = ?, id_operacion = ?, glosa = ?, imp_bruto = ?, imp_dscto = ?,"
                + " valor_venta = ?, imp_igv = ?, imp_total = ?, redondeo = ?, imp_percepcion = ?, imp_neto = ?, bloquear_encaja = ?,"
                + " tipo_documento = ?, tipdocumento = ?, id_mesero = ?, id_estado = ? where id_cotizapreventa = ?",
                p.getFecvalido_hasta() == null ? null : Timestamp.valueOf(p.getFecvalido_hasta()), entero(p.getId_cliente()),
                p.getId_direccion() == 0 ? null : p.getId_direccion(), nn(p.getDNI_CLIENTE()), nn(p.getNOMAPE_CLIENTE()),
                nn(p.getDIRECCION_CLIENTE()), p.getAtencion_para(), entero(p.getId_vendedor()),
                p.getId_moneda() == null ? 1 : p.getId_moneda(), p.getId_tipocambio(), p.getId_igv() == 0 ? null : p.getId_igv(),
                p.getId_tipoventa() == null ? 1 : p.getId_tipoventa(), p.getId_operacion() == null ? 1 : p.getId_operacion(),
                nn(p.getGlosa()), dec(p.getImp_bruto()), dec(p.getImp_dscto()), dec(p.getValor_venta()), dec(p.getImp_igv()),
                dec(p.getImp_total()), dec(p.getRedondeo()), dec(p.getImp_percepcion()), dec(p.getImp_neto()), p.isBloquear_encaja(),
                nn(p.getTipo_documento()), nn(p.getTIPDOCUMENTO()), entero(p.getId_mesero()), p.getId_estado() == 0 ? 1 : p.getId_estado(), id);
        ModelClass m = p.getModelo();
        // Every grid row is inserted, including rows with zero quantity, and item is the row index
        // plus one. C_VALUNIDAD fills both val_unidad and valunidad_venta. lista_precio and the
        // line estado default to 1 when blank or zero.
        for (int i = 0; i < m.getRowCount(); i++) {
            DataSet.Ejecutar(con, "insert into ventas.tbl_detcotizapreventa (id_cotizapreventa, id_sucursal, item, id_producto,"
                    + " descripcion, id_almacen, id_unidadventa, unidad, id_listaprecio, lista_precio, cantidad, precio, porcent_dscto,"
                    + " imp_dscto, imp_bruto, subtotal, porcent_igv, imp_igv, imp_total, cantidad_edita, controla_stock, costo,"
                    + " val_unidad, val_minimo, valunidad_venta, tv, sujeto_percepcion, porcent_percepcion, imp_percepcion,"
                    + " precio_sinpercepcion, total_sinpercepcion, id_estado)"
                    + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    id, suc, i + 1, m.getValueAt(i, C_CODIGO).toString().trim(), String.valueOf(m.getValueAt(i, C_PRODUCTO)),
                    entero(m.getValueAt(i, C_ALMACEN)), entero(m.getValueAt(i, C_UNIDAD)), String.valueOf(m.getValueAt(i, C_UND)),
                    entero(m.getValueAt(i, C_LISTA)), entero(m.getValueAt(i, C_LP)) == null ? 1 : entero(m.getValueAt(i, C_LP)), dec(m.getValueAt(i, C_CANTIDAD)),
                    dec(m.getValueAt(i, C_PRECIO)), dec(m.getValueAt(i, C_PDSCTO)), dec(m.getValueAt(i, C_IMPDSCTO)),
                    dec(m.getValueAt(i, C_IMPBRUTO)), dec(m.getValueAt(i, C_SUBTOTAL)), dec(m.getValueAt(i, C_PORCENTIGV)),
                    dec(m.getValueAt(i, C_IMPIGV)), dec(m.getValueAt(i, C_TOTAL)), dec(m.getValueAt(i, C_CANTEDITA)),
                    si(m.getValueAt(i, C_CTRLSTOCK)), dec(m.getValueAt(i, C_COSTO)), dec(m.getValueAt(i, C_VALUNIDAD)),
                    dec(m.getValueAt(i, C_VALMIN)), dec(m.getValueAt(i, C_VALUNIDAD)), si(m.getValueAt(i, C_TV)),
                    si(m.getValueAt(i, C_SUJETOPERCEP)), dec(m.getValueAt(i, C_PORCENTPERCEP)), dec(m.getValueAt(i, C_IMPPERCEP)),
                    dec(m.getValueAt(i, C_PRESINPERCEP)), dec(m.getValueAt(i, C_TOTSINPERCEP)),
                    entero(m.getValueAt(i, C_ESTADO)) == null ? 1 : entero(m.getValueAt(i, C_ESTADO)));
        }
        return new Object[]{"Ok", id, suc, p.getSerie() + "-" + numero};
    }

    /** Un entero de un valor de la grilla o de un id de texto; vacio o "000" (clientes varios) es null. */
    static Integer entero(Object o) {
        // The text is parsed through BigDecimal and truncated by intValue, so "1,500.75" gives
        // 1500; values outside the int range are not checked. A zero result becomes null, so "000"
        // or 0 means no id.
        if (o == null || o.toString().trim().isEmpty()) {
            return null;
        }
        int n = new BigDecimal(o.toString().replace(",", "").trim()).intValue();
        return n == 0 ? null : n;
    }

    static String nn(String s) {
        // A null string is stored as empty text rather than SQL null.
        return s == null ? "" : s;
    }

    static boolean si(Object o) {
        // Only text equal to "true", ignoring case and surrounding spaces, gives true; null, "1"
        // or "S" give false.
        return o != null && Boolean.parseBoolean(o.toString().trim());
    }

    static BigDecimal dec(Object o) {
        // Commas are dropped as thousands separators; text that is still not a number throws
        // NumberFormatException.
        if (o == null || o.toString().trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(o.toString().replace(",", "").trim());
    }

    // <editor-fold defaultstate="collapsed" desc="Preventas (frmNewPreventa) y cotizaciones (frmNewCotizacion)">
    /** Posicion de cada dato de una linea en la grilla de cada formulario (-1: la grilla no lo tiene). */
    private static final int L_TIPO = 0, L_CODIGO = 1, L_ALMACEN = 2, L_PRODUCTO = 3, L_UND = 4, L_CANTIDAD = 5, L_LP = 6,
            L_PRECIO = 7, L_PDSCTO = 8, L_TOTAL = 9, L_UNIDAD = 10, L_LISTA = 11, L_SUBTOTAL = 12, L_PORCENTIGV = 13,
            L_IMPBRUTO = 14, L_CANTEDITA = 15, L_CTRLSTOCK = 16, L_COSTO = 17, L_ESTADO = 18, L_VALUNIDAD = 19, L_VALMIN = 20,
            L_IMPIGV = 21, L_IMPDSCTO = 22, L_OP = 23, L_IDOLD = 24, L_VALUNIDADVENTA = 25, L_ANCHO = 26, L_LARGO = 27;
    /** Grilla de frmNewPreventa (32 columnas). */
    static final int[] GRILLA_PREVENTA = {1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
        27, 29, 30, 31};
    /** Grilla de frmNewCotizacion (28 columnas, sin almacen ni medidas). */
    static final int[] GRILLA_COTIZACION = {1, 2, -1, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
        25, 27, -1, -1};

    /**
     * Graba una preventa (pedido): op 1 la crea (tambien la copia de otra) con el siguiente numero de su serie; si no,
     * cambia su cabecera y sus lineas (estado 3: quitada, op 1: nueva). Responde {"Ok", id_cotizapreventa, id_sucursal,
     * "serie-numero"} o {mensaje}.
     */
    public Object[] GrabarPreventa(IdPreventa p) {
        // GRILLA_PREVENTA maps each logical field to a grid column; for example, L_CANTIDAD (index
        // 5) reads grid column 7.
        Object[] r = DataSet.Transaccion(con -> grabarDocumento(con, p, GRILLA_PREVENTA));
        return "Ok".equals(r[0]) ? (Object[]) r[1] : r;
    }

    /** Cabecera y lineas de una preventa o cotizacion, en la transaccion del llamador. */
    static Object[] grabarDocumento(Connection con, IdPreventa p, int[] col) throws Exception {
        // When the model is null, the check loop finds no line and throws, so the later loops
        // never see a null model.
        ModelClass m = p.getModelo();
        boolean conLineas = false;
        for (int i = 0; m != null && i < m.getRowCount(); i++) {
            // A line counts when it has a code and its estado is not 3; at least one such line is
            // required.
            conLineas |= !valor(m, i, col[L_CODIGO]).isEmpty() && !"3".equals(valor(m, i, col[L_ESTADO]));
        }
        if (!conLineas) {
            throw new Exception("Ingrese al menos una linea en el detalle");
        }
        // The branch id is parsed from its text, so a non-numeric value throws
        // NumberFormatException.
        int suc = Integer.parseInt(p.getId_sucursal().toString());
        long id;
        String numero;
        // op 1 creates the document; any other op edits id_cotizapreventa and keeps its stored
        // lines.
        if (p.getOp() == 1) {
            // A single statement increments and returns the counter; no row comes back for a
            // series that is missing or inactive for this branch and transaction.
            Object n = DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = correlativo + 1 where id_sucursal = ?"
                    + " and id_tranzaccion = ? and id_comprobante = ? and serie = ? and id_estado = 1 returning correlativo",
                    suc, p.getId_tranzaccion(), p.getId_comprobante(), p.getSerie());
            if (n == null) {
                throw new Exception("La serie " + p.getSerie() + " no esta configurada para esta sucursal");
            }
            numero = String.format("%07d", (Integer) n);
            // id_empresa comes from a subquery inside the insert. The copied document's id and
            // branch are stored only when id_cotizacion is nonzero.
            id = ((Number) DataSet.Ejecutar(con, "insert into ventas.tbl_cotizapreventa (id_sucursal, id_empresa, id_tranzaccion,"
                    + " id_comprobante, serie, numero, fecha, id_usuario, cotizacion, preventa, id_cotizacion, id_sucursalcotizacion)"
                    + " values (?, (select id_empresa from public.tbl_sucursal where id_sucursal = ?), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                    + " returning id_cotizapreventa", suc, suc, p.getId_tranzaccion(), p.getId_comprobante(), p.getSerie(), numero,
                    Timestamp.valueOf(p.getFecha().toString()), entero(p.getId_usuario()), p.isCotizacion(), p.isPreventa(),
                    p.getId_cotizacion() == 0 ? null : p.getId_cotizacion(), p.getId_cotizacion() == 0 ? null
                    : p.getId_sucursalcotizacion())).longValue();
        } else {
            // Unlike GrabarComanda, existing lines are not deleted here; they are matched by item
            // number in the loop below.
            id = Long.parseLong(p.getId_cotizapreventa().toString());
            numero = (String) DataSet.Ejecutar(con, "select numero from ventas.tbl_cotizapreventa where id_cotizapreventa = ?", id);
        }
        // el documento que se emitira al facturarla: factura si el cliente tiene RUC, si no boleta
        String doc = nn(p.getDNI_CLIENTE()).trim();
        // A trimmed document of exactly 11 characters sets tipo_documento to "FAC"; any other
        // length, including empty, sets "BVT". The trimmed text is also stored as dni_cliente, and
        // imp_neto receives imp_total.
        DataSet.Ejecutar(con, "update ventas.tbl_cotizapreventa set fecvalido_hasta = ?, id_cliente = ?, id_direccion = ?,"
                + " dni_cliente = ?, nomape_cliente = ?, direccion_cliente = ?, atencion_para = ?, id_vendedor = ?, id_moneda = ?,"
                + " id_tipocambio = ?, id_igv = ?, id_tipoventa = ?, id_operacion = ?, glosa = ?, imp_bruto = ?, imp_dscto = ?,"
                + " valor_venta = ?, imp_igv = ?, imp_total = ?, redondeo = ?, imp_neto = ?, bloquear_encaja = ?, tipo_documento = ?,"
                + " id_estado = ? where id_cotizapreventa = ?",
                p.getFecvalido_hasta() == null ? null : Timestamp.valueOf(p.getFecvalido_hasta()), entero(p.getId_cliente()),
                p.getId_direccion() == 0 ? null : p.getId_direccion(), doc, nn(p.getNOMAPE_CLIENTE()), nn(p.getDIRECCION_CLIENTE()),
                p.getAtencion_para(), entero(p.getId_vendedor()), p.getId_moneda() == null ? 1 : p.getId_moneda(),
                p.getId_tipocambio(), p.getId_igv() == 0 ? null : p.getId_igv(), p.getId_tipoventa() == null ? 1
                : p.getId_tipoventa(), p.getId_operacion() == null ? 1 : p.getId_operacion(), nn(p.getGlosa()),
                dec(p.getImp_bruto()), dec(p.getImp_dscto()), dec(p.getValor_venta()), dec(p.getImp_igv()), dec(p.getImp_total()),
                dec(p.getRedondeo()), dec(p.getImp_total()), p.isBloquear_encaja(), doc.length() == 11 ? "FAC" : "BVT",
                p.getId_estado() == 0 ? 1 : p.getId_estado(), id);
        // New items continue after the highest item ever stored, including removed ones, so
        // numbers are never reused: with items 1 to 4 stored, the first new line becomes 5.
        Object max = DataSet.Ejecutar(con, "select coalesce(max(item), 0) from ventas.tbl_detcotizapreventa where id_cotizapreventa = ?", id);
        int item = ((Number) max).intValue();
        for (int i = 0; i < m.getRowCount(); i++) {
            // Rows without a code are ignored entirely.
            if (valor(m, i, col[L_CODIGO]).isEmpty()) {
                continue;
            }
            boolean quitada = "3".equals(valor(m, i, col[L_ESTADO]));
            // L_IDOLD holds a comma-separated key whose third part is the stored item number; a
            // key with fewer than three parts marks the row as new.
            String[] old = valor(m, i, col[L_IDOLD]).split(",");
            // A row is new on op 1, when its L_OP cell is "1", or when it has no stored key.
            boolean nueva = p.getOp() == 1 || "1".equals(valor(m, i, col[L_OP])) || old.length < 3;
            // A new row already marked as removed is never written.
            if (nueva && quitada) {
                continue;
            }
            // Removing a stored line only sets its estado to 3. The row remains, and its item
            // number still counts toward the maximum.
            if (!nueva && quitada) {
                DataSet.Ejecutar(con, "update ventas.tbl_detcotizapreventa set id_estado = 3 where id_cotizapreventa = ? and item = ?",
                        id, Integer.valueOf(old[2].trim()));
                continue;
            }
            // New rows take the next item number, while existing rows keep the number from their
            // key.
            int suItem = nueva ? ++item : Integer.parseInt(old[2].trim());
            if (nueva) {
                // A minimal row is inserted first, so the single update below fills every field
                // for both new and existing lines.
                DataSet.Ejecutar(con, "insert into ventas.tbl_detcotizapreventa (id_cotizapreventa, id_sucursal, item, id_producto)"
                        + " values (?, ?, ?, ?)", id, suc, suItem, valor(m, i, col[L_CODIGO]));
            }
            // The same total is written as imp_total and total_sinpercepcion, and precio is also
            // written as precio_sinpercepcion.
            BigDecimal total = dec(celda(m, i, col[L_TOTAL]));
            // tipo is "02" when the L_TIPO cell contains TEXTO in any case or already equals "02",
            // and "01" otherwise. The update also resets id_estado to 1. A key whose item is not
            // stored matches no row, so nothing changes for it.
            DataSet.Ejecutar(con, "update ventas.tbl_detcotizapreventa set tipo = ?, id_producto = ?, descripcion = ?, id_almacen = ?,"
                    + " id_unidadventa = ?, unidad = ?, id_listaprecio = ?, lista_precio = ?, cantidad = ?, precio = ?, porcent_dscto = ?,"
                    + " imp_dscto = ?, imp_bruto = ?, subtotal = ?, porcent_igv = ?, imp_igv = ?, imp_total = ?, cantidad_edita = ?,"
                    + " controla_stock = ?, costo = ?, val_unidad = ?, val_minimo = ?, valunidad_venta = ?, ancho = ?, largo = ?,"
                    + " precio_sinpercepcion = ?, total_sinpercepcion = ?, id_estado = 1 where id_cotizapreventa = ? and item = ?",
                    valor(m, i, col[L_TIPO]).toUpperCase().contains("TEXTO") || "02".equals(valor(m, i, col[L_TIPO])) ? "02" : "01",
                    valor(m, i, col[L_CODIGO]), valor(m, i, col[L_PRODUCTO]), entero(celda(m, i, col[L_ALMACEN])),
                    entero(celda(m, i, col[L_UNIDAD])), valor(m, i, col[L_UND]), entero(celda(m, i, col[L_LISTA])),
                    entero(celda(m, i, col[L_LP])) == null ? 1 : entero(celda(m, i, col[L_LP])), dec(celda(m, i, col[L_CANTIDAD])),
                    dec(celda(m, i, col[L_PRECIO])), dec(celda(m, i, col[L_PDSCTO])), dec(celda(m, i, col[L_IMPDSCTO])),
                    dec(celda(m, i, col[L_IMPBRUTO])), dec(celda(m, i, col[L_SUBTOTAL])), dec(celda(m, i, col[L_PORCENTIGV])),
                    dec(celda(m, i, col[L_IMPIGV])), total, dec(celda(m, i, col[L_CANTEDITA])), si(celda(m, i, col[L_CTRLSTOCK])),
                    dec(celda(m, i, col[L_COSTO])), uno(celda(m, i, col[L_VALUNIDAD])), dec(celda(m, i, col[L_VALMIN])),
                    uno(celda(m, i, col[L_VALUNIDADVENTA])), dec(celda(m, i, col[L_ANCHO])), dec(celda(m, i, col[L_LARGO])),
                    dec(celda(m, i, col[L_PRECIO])), total, id, suItem);
        }
        return new Object[]{"Ok", id, suc, p.getSerie() + "-" + numero};
    }

    /** La celda de la grilla (null si la grilla no tiene esa columna). */
    static Object celda(ModelClass m, int fila, int col) {
        // A negative column means the form's grid lacks that field. The null then reaches entero,
        // dec, si or uno, which treat it as empty.
        return col < 0 ? null : m.getValueAt(fila, col);
    }

    static String valor(ModelClass m, int fila, int col) {
        // Missing columns and null cells both read as empty text, which the code and estado checks
        // treat as absent.
        Object o = celda(m, fila, col);
        return o == null ? "" : o.toString().trim();
    }

    /** Un factor de unidad: 1 si esta vacio o es cero. */
    private static BigDecimal uno(Object o) {
        // A blank or zero factor is stored as 1: "" or "0.00" gives 1, while "12" stays 12.
        BigDecimal b = dec(o);
        return b.signum() == 0 ? BigDecimal.ONE : b;
    }
    // </editor-fold>
}
