/*
 * Reads almacen views filtered by the condition text a caller builds in IdSistema, and keeps
 * inventory count lines in step with stock. Each write runs as a lambda given a connection by
 * DataSet.Transaccion. ActualizarItemsInventario corrects or inserts a tbl_detinventario line and
 * may overwrite tbl_stock. EliminarItemsInventario sets that line to id_estado 2 and may put back
 * the stock saved on it as cantidad_sistema.
 */
package sysgrif.logic.almacen;

import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;

/** Almacenes. */
public class LogAlmacen {

    /**
     * getCondicion is passed through untouched, so the rows returned depend entirely on the filter
     * the caller set; the same holds for each reader below.
     */
    public ListTableModel V_ALMACEN(IdSistema IdS) {
        return DataSet.Vista("almacen.v_almacen", IdS.getCondicion());
    }

    /** Traslados enviados a un almacen de la sucursal que aun no tienen nota de ingreso. */
    public ListTableModel v_TrasladosPendientes(IdSistema IdS) {
        return DataSet.Vista("almacen.v_trasladospendientes", IdS.getCondicion());
    }

    /** Lineas contadas de un inventario fisico. */
    public ListTableModel v_detinventario(IdSistema IdS) {
        return DataSet.Vista("almacen.v_detinventario", IdS.getCondicion());
    }

    /** Productos con su stock y precios en cada almacen. */
    public ListTableModel V_PRODUCTOSALMACEN(IdSistema IdS) {
        return DataSet.Vista("almacen.v_productosalmacen", IdS.getCondicion());
    }

    /** Inventario inicial valorizado. */
    public ListTableModel V_INVENTARIOVALORCIADOINICIAL_(IdSistema IdS) {
        return DataSet.Vista("almacen.v_inventariovalorciadoinicial_", IdS.getCondicion());
    }

    /** Inventario inicial valorizado para su plantilla. */
    public java.sql.ResultSet V_INVENTARIOVALORCIADOINICIAL(IdSistema IdS) {
        // The condition is concatenated after the view name and a space, so it must already read
        // as valid SQL in that position.
        return DataSet.Consulta("select * from almacen.v_inventariovalorciadoinicial " + IdS.getCondicion());
    }

    /**
     * Registra (o corrige) la cantidad contada de un producto en un inventario: lo contado, en la unidad base, pasa a
     * ser el stock del producto en el almacen; el stock anterior queda como cantidad_sistema. Responde {"Ok", item}.
     */
    public Object[] ActualizarItemsInventario(sysgrif.ident.almacen.IdAlmacen IdA) {
        return DataSet.Transaccion(con -> {
            // Factor from the counted unit to the base unit, falling back to 1 when the product
            // has no price-list row for that unit; e.g. 3 counted in a unit with val_unidad 12
            // later stores stock 36.
            Object factor = DataSet.Ejecutar(con, "select val_unidad from almacen.tbl_listaprecio where id_producto = ? and id_unidadventa = ?",
                    IdA.getId_producto(), IdA.getId_unimed());
            java.math.BigDecimal val = factor == null ? java.math.BigDecimal.ONE : (java.math.BigDecimal) factor;
            // Read before any write so that the stock prior to this count can be saved as
            // cantidad_sistema on a new line.
            Object stock = DataSet.Ejecutar(con, "select stock from almacen.tbl_stock where id_almacen = ? and id_producto = ?",
                    IdA.getId_almacen(), IdA.getId_producto());
            // Only an active line (id_estado 1) with the same inventory, product and unit is
            // corrected; when none exists, returning item yields null and control goes to the
            // insert.
            Object item = DataSet.Ejecutar(con, "update almacen.tbl_detinventario set cantidad = ?, costo_promedio = ?, importe = ?,"
                    + " inv_inicial = ?, id_usuario = ?, fecha = now() where id_inventario = ? and id_producto = ? and id_unimed = ?"
                    + " and id_estado = 1 returning item", IdA.getCantidad(), IdA.getCostoPromedio(), IdA.getImporte(),
                    IdA.isInv_inicial(), Integer.valueOf(IdA.getId_usuario().toString().trim()), IdA.getId_inventario(),
                    IdA.getId_producto(), IdA.getId_unimed());
            if (item == null) {
                // The new item is the inventory's highest item plus one (1 when it has none),
                // computed inside the insert; a missing stock row saves cantidad_sistema as 0.
                item = DataSet.Ejecutar(con, "insert into almacen.tbl_detinventario (id_inventario, item, id_producto, id_unimed,"
                        + " val_unidad, cantidad, costo_promedio, importe, cantidad_sistema, inv_inicial, id_usuario)"
                        + " select ?, coalesce(max(item), 0) + 1, ?, ?, ?, ?, ?, ?, ?, ?, ? from almacen.tbl_detinventario"
                        + " where id_inventario = ? returning item", IdA.getId_inventario(), IdA.getId_producto(), IdA.getId_unimed(),
                        val, IdA.getCantidad(), IdA.getCostoPromedio(), IdA.getImporte(),
                        stock == null ? java.math.BigDecimal.ZERO : stock, IdA.isInv_inicial(),
                        Integer.valueOf(IdA.getId_usuario().toString().trim()), IdA.getId_inventario());
            }
            // Only with this flag does the count replace stock, overwriting or creating the row
            // with cantidad times val and the given cost rather than adding to the old stock.
            if (IdA.isCantfectastock()) {
                DataSet.Ejecutar(con, "insert into almacen.tbl_stock (id_almacen, id_producto, stock, costo_promedio) values (?,?,?,?)"
                        + " on conflict (id_almacen, id_producto) do update set stock = excluded.stock,"
                        + " costo_promedio = excluded.costo_promedio", IdA.getId_almacen(), IdA.getId_producto(),
                        IdA.getCantidad().multiply(val), IdA.getCostoPromedio());
            }
            return item;
        });
    }

    /** Quita una linea contada del inventario; el stock del producto vuelve a lo que habia antes del conteo. */
    public Object[] EliminarItemsInventario(sysgrif.ident.almacen.IdAlmacen IdA) {
        return DataSet.Transaccion(con -> {
            // The line is marked id_estado 2 instead of being deleted, and only while it is still
            // 1, so a second call finds nothing and throws before touching stock.
            Object antes = DataSet.Ejecutar(con, "update almacen.tbl_detinventario set id_estado = 2 where id_inventario = ?"
                    + " and id_producto = ? and id_unimed = ? and item = ? and id_estado = 1 returning cantidad_sistema",
                    IdA.getId_inventario(), IdA.getId_producto(), IdA.getId_unimed(), IdA.getItem());
            if (antes == null) {
                throw new Exception("La linea ya no esta en el inventario");
            }
            if (IdA.isCantfectastock()) {
                // Restores the stock saved when the line was first inserted; corrections through
                // the update above never change cantidad_sistema.
                DataSet.Ejecutar(con, "update almacen.tbl_stock set stock = ? where id_almacen = ? and id_producto = ?", antes,
                        IdA.getId_almacen(), IdA.getId_producto());
            }
            return IdA.getItem();
        });
    }
}
