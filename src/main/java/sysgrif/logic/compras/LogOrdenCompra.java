/*
 * Reads purchase-order views and reports, and saves an order header with all its lines inside one
 * DataSet.Transaccion call. GrabarOrdenCompra converts the 27 header values once into cab. Op 1
 * inserts them after branch and voucher and pushes the series counter up to the number used; any
 * other op overwrites the header by id and deletes its lines. Both paths then insert the grid rows
 * through GrabarLineas under the resulting id. The private helpers texto, numero, entero and fecha
 * turn grid and form values into text, BigDecimal, Integer and Timestamp parameters.
 */
package sysgrif.logic.compras;

import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Timestamp;
import sistema.ModelClass;
import sysgrif.ident.compras.IdOrdenCompra;

/** Ordenes de compra y pedidos a proveedores. */
public class LogOrdenCompra {

    /** Ordenes de compra, una fila por orden (la que recibe el formulario para editarla). */
    public ListTableModel V_ORDENCOMPRA(IdOrdenCompra IdOc) {
        return DataSet.Vista("compras.v_ordencompra", IdOc.getCondicion());
    }

    /** Lineas de una orden en el orden de la grilla del formulario ([26] total en la otra moneda). */
    public ListTableModel V_DETORDENCOMPRA(IdOrdenCompra IdOc) {
        return DataSet.Vista("compras.v_detordencompra", IdOc.getCondicion());
    }

    /** Filas del reporte de la orden de compra. */
    public ResultSet V_ORDENCOMPRARPT(IdOrdenCompra IdOc) {
        return DataSet.Consulta("select * from compras.v_ordencomprarpt " + IdOc.getCondicion());
    }

    /** Lineas aun por ingresar al almacen de una orden, en el orden de la grilla de la nota de ingreso. */
    public ListTableModel V_SEARCHDETORDENCOMPRA(IdOrdenCompra IdOc) {
        return DataSet.Vista("almacen.v_searchdetordencompra", IdOc.getCondicion());
    }

    /** Graba (op 1) o modifica (op 2) la orden y sus lineas; responde {"Ok", id_cotizaorden} o {mensaje}. */
    public Object[] GrabarOrdenCompra(IdOrdenCompra IdOc) {
        return DataSet.Transaccion(con -> {
            // The order of cab must match the column order in campos one for one, because both the
            // insert and the update bind by position; a column added to one list must go at the
            // same place in the other.
            Object[] cab = {IdOc.getSerie(), IdOc.getNumero(), fecha(IdOc.getFecha()), fecha(IdOc.getFecha_entrega()),
                entero(IdOc.getId_proveedor()), IdOc.getId_dirproveedor(), entero(IdOc.getId_clientefactura()),
                IdOc.getId_direccionfactura(), texto(IdOc.getLugar_entrega()), IdOc.getId_tipoventa(),
                entero(IdOc.getId_solicitoordencompra()), entero(IdOc.getId_responsablecompra()), IdOc.getId_moneda(),
                IdOc.getId_tipocambio(), numero(IdOc.getTipo_cambio()), IdOc.getId_operacion(), IdOc.getId_igv(),
                numero(IdOc.getImp_bruto()), numero(IdOc.getImp_dscto()), numero(IdOc.getValor_venta()),
                numero(IdOc.getImp_persepcion()), numero(IdOc.getImp_igv()), numero(IdOc.getImp_total()),
                numero(IdOc.getTotal_dolares()), texto(IdOc.getObservaciones()), entero(IdOc.getId_usuario()),
                IdOc.getId_estado()};
            String campos = "serie, numero, fecha, fecha_entrega, id_proveedor, id_dirproveedor, id_clientefactura,"
                    + " id_direccionfactura, lugar_entrega, id_tipoventa, id_solicitoordencompra, id_responsablecompra,"
                    + " id_moneda, id_tipocambio, tipo_cambio, id_operacion, id_igv, imp_bruto, imp_dscto, valor_venta,"
                    + " imp_persepcion, imp_igv, imp_total, total_dolares, observaciones, id_usuario, id_estado";
            long id = IdOc.getId_cotizaorden();
            if (IdOc.getOp() == 1) {
                // With 27 header values p holds 29 parameters, matching the two literal
                // placeholders plus the 27 produced by ", ?".repeat(cab.length).
                Object[] p = new Object[cab.length + 2];
                p[0] = entero(IdOc.getId_sucursal());
                p[1] = IdOc.getId_comprobante();
                System.arraycopy(cab, 0, p, 2, cab.length);
                // The id returned by the insert replaces the one from getId_cotizaorden, so the
                // lines below attach to the new order.
                id = ((Number) DataSet.Ejecutar(con, "insert into compras.tbl_ordencotizacompra (id_sucursal, id_comprobante, "
                        + campos + ") values (?, ?" + ", ?".repeat(cab.length) + ") returning id_cotizaorden", p)).longValue();
                // el numero usado queda como ultimo correlativo de la serie
                if (IdOc.getNumero() != null && IdOc.getNumero().trim().matches("[0-9]+")) {
                    // greatest never moves the counter back: with a stored correlativo of 120,
                    // number "0000115" leaves 120 and "0000125" sets 125; the digits-only test
                    // above means Integer.valueOf only sees digits here.
                    DataSet.Ejecutar(con, "update public.tbl_configseries set correlativo = greatest(correlativo, ?)"
                            + " where id_tranzaccion = '10' and id_comprobante = ? and serie = ?",
                            Integer.valueOf(IdOc.getNumero().trim()), IdOc.getId_comprobante(), IdOc.getSerie());
                }
            } else {
                // For the update the id goes after the 27 header values to fill the where
                // placeholder, and the set list uses the row form (campos) = (?, ...) with one "?"
                // plus cab.length - 1 more.
                Object[] p = new Object[cab.length + 1];
                System.arraycopy(cab, 0, p, 0, cab.length);
                p[cab.length] = id;
                DataSet.Ejecutar(con, "update compras.tbl_ordencotizacompra set (" + campos + ") = (?" + ", ?".repeat(cab.length - 1)
                        + ") where id_cotizaorden = ?", p);
                // The old lines are deleted so GrabarLineas can insert the current grid again from
                // item 1; without this the saved lines would sit beside the previous ones.
                DataSet.Ejecutar(con, "delete from compras.tbl_detordencotizacompra where id_cotizaorden = ?", id);
            }
            GrabarLineas(con, id, IdOc.getModelo());
            return id;
        });
    }

    /** Las lineas de la grilla (26 columnas: ver frmNewOrdencompra.Cabacera); las quitadas (estado 3) no se graban. */
    private void GrabarLineas(java.sql.Connection con, long id, ModelClass m) throws java.sql.SQLException {
        int item = 0;
        // A null model saves no lines; item counts only inserted rows, so a grid with codes A,
        // blank, B is saved as items 1 and 2.
        for (int i = 0; m != null && i < m.getRowCount(); i++) {
            String codigo = texto(m.getValueAt(i, 2)).trim();
            if (codigo.isEmpty() || "3".equals(texto(m.getValueAt(i, 21)).trim())) {
                continue;
            }
            item++;
            // After id and item the 23 placeholders take grid columns 1 to 11, 13 to 20, 22 and 23
            // in that order; column 19 becomes true only for the text "true" in any case, and
            // column 21 is read only to skip removed rows.
            DataSet.Ejecutar(con, "insert into compras.tbl_detordencotizacompra (id_cotizaorden, item, tipo, id_producto,"
                    + " descripcion, unidad, cantidad, precio, porcent_dscto, imp_igv, valor_venta, imp_total, imp_total_moneda,"
                    + " imp_dscto, imp_bruto, id_unidad, id_lista, porcent_igv, cantidad_edita, controla_stock, costo_alm,"
                    + " val_unidad, val_minimo) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    id, item, texto(m.getValueAt(i, 1)), codigo, texto(m.getValueAt(i, 3)), texto(m.getValueAt(i, 4)),
                    numero(m.getValueAt(i, 5)), numero(m.getValueAt(i, 6)), numero(m.getValueAt(i, 7)), numero(m.getValueAt(i, 8)),
                    numero(m.getValueAt(i, 9)), numero(m.getValueAt(i, 10)), numero(m.getValueAt(i, 11)),
                    numero(m.getValueAt(i, 13)), numero(m.getValueAt(i, 14)), entero(m.getValueAt(i, 15)),
                    entero(m.getValueAt(i, 16)), numero(m.getValueAt(i, 17)), numero(m.getValueAt(i, 18)),
                    Boolean.parseBoolean(texto(m.getValueAt(i, 19)).trim()), numero(m.getValueAt(i, 20)),
                    numero(m.getValueAt(i, 22)), numero(m.getValueAt(i, 23)));
        }
    }

    private static String texto(Object v) {
        return v == null ? "" : v.toString();
    }

    /** Un importe de la grilla o de la cabecera ("1,234.50"); vacio es 0. */
    private static BigDecimal numero(Object v) {
        String s = texto(v).replace(",", "").trim();
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    /** Un id numerico; vacio es null. */
    private static Integer entero(Object v) {
        // The value is read as a decimal and truncated by intValue, so "12.0" gives 12; the text
        // "null" is treated like blank.
        String s = texto(v).replace(",", "").trim();
        return s.isEmpty() || "null".equals(s) ? null : new BigDecimal(s).intValue();
    }

    private static Timestamp fecha(Object v) {
        // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.f] form, so date-only text throws
        // IllegalArgumentException; null or blank gives a null timestamp.
        return v == null || texto(v).trim().isEmpty() ? null : Timestamp.valueOf(texto(v).trim());
    }
}
