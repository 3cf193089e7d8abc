package sysgrif.logic.mantenimiento;

import sysgrif.ident.mantenimiento.IdProducto;
import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;

/** Productos: su stock y sus unidades de venta con precios. */
public class LogProducto {

    /** [0] id_producto, [1] nombre, [3] marca, [8] %IGV. */
    public ListTableModel v_producto_stock(IdSistema IdS) {
        return DataSet.Vista("almacen.v_producto_stock", IdS.getCondicion());
    }

    /** [0] id_listaprecio, [1] id_unidadventa, [2] unidad, [3] val_unidad, [6] coste, [7..9] precios 1..3, [12] val_minimo. */
    public ListTableModel v_precios(IdSistema IdS) {
        return DataSet.Vista("almacen.v_precios", IdS.getCondicion());
    }

    /** Productos de una familia para los botones de la venta tactil del restaurante (columnas leidas por nombre). */
    public java.sql.ResultSet V_PRODUCTOSTPVREST(IdSistema IdS) {
        return DataSet.Consulta("select * from restaurant.v_productostpvrest " + IdS.getCondicion());
    }

    /** Listado: [0] id_producto, [1] nombre, [2] nombre corto, [3] familia, [4] marca, [6] unidad, [7] id_estado, [8] id_familia,
     *  [9] id_marca, [11] id_unimed, [12] coste, [13] afecto_igv, [15] controla_stock, [19] codigo, [23..25] precios 1..3, [29] estado. */
    public ListTableModel v_producto(IdSistema IdS) {
        return DataSet.Vista("almacen.v_producto", IdS.getCondicion());
    }

    /** Filas de los reportes ListadoProductos e ImpCodigoBarras. */
    public java.sql.ResultSet v_producto_report(IdSistema IdS) {
        return DataSet.Consulta("select * from almacen.v_producto_report " + IdS.getCondicion());
    }

    /** Graba un producto con los precios de su unidad base (al crear se numera: 0001, 0002...); responde {"Ok", id_producto}. */
    public Object[] Grabar(IdProducto IdP) {
        return DataSet.Transaccion(con -> {
            String id = IdP.getId_producto() == null ? "" : IdP.getId_producto().trim();
            Object[] datos = {IdP.getCodigo() == null ? "" : IdP.getCodigo().trim(), IdP.getNombreLargo(), IdP.getNombreCorto(),
                IdP.getId_familia(), IdP.getId_marca(), IdP.getId_unimed(), IdP.getCoste(), IdP.isAfecto_igv(), IdP.isControla_stock(),
                IdP.getIdEstado(), id};
            if (IdP.getOp() == 1) {
                id = (String) DataSet.Ejecutar(con, "select lpad(n::text, greatest(4, length(n::text)), '0') from (select coalesce(max(id_producto::bigint), 0) + 1 as n "
                        + "from almacen.tbl_producto where id_producto ~ '^[0-9]+$') x");
                datos[10] = id;
                DataSet.Ejecutar(con, "insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, "
                        + "id_unimed, coste, afecto_igv, controla_stock, id_estado, id_producto) values (?,?,?,?,?,?,?,?,?,?,?)", datos);
                DataSet.Ejecutar(con, "insert into almacen.tbl_listaprecio (id_producto, id_unidadventa, precio1, precio2, precio3, coste, "
                        + "unidad_inventario, predeterminado) values (?,?,?,?,?,?,true,true)", id, IdP.getId_unimed(), IdP.getPrecio1(),
                        IdP.getPrecio2(), IdP.getPrecio3(), IdP.getCoste());
            } else {
                DataSet.Ejecutar(con, "update almacen.tbl_producto set codigo=?, nombrecompleto=?, nombrecorto=?, id_familia=?, id_marca=?, "
                        + "id_unimed=?, coste=?, afecto_igv=?, controla_stock=?, id_estado=? where id_producto=?", datos);
                DataSet.Ejecutar(con, "update almacen.tbl_listaprecio set id_unidadventa=?, precio1=?, precio2=?, precio3=?, coste=? "
                        + "where id_producto=? and unidad_inventario", IdP.getId_unimed(), IdP.getPrecio1(), IdP.getPrecio2(),
                        IdP.getPrecio3(), IdP.getCoste(), id);
            }
            return id;
        });
    }

    /** Stock del producto en cada almacen: [0] nro, [1] almacen, [6] unidad, [7] disponible, [8] comprometido, [9] transito, [10] reparto. */
    public ListTableModel v_producto_stock_detallado(IdSistema IdS) {
        return DataSet.Vista("almacen.v_producto_stock_detallado", IdS.getCondicion());
    }

    /** El producto en cada almacen: [1] nombre, [3] marca, [9] id_inventario vigente. */
    public ListTableModel v_producto_inventario(IdSistema IdS) {
        return DataSet.Vista("almacen.v_producto_inventario", IdS.getCondicion());
    }

    /** Busqueda de productos: [1] codigo, [3] descripcion, [4] familia, [5] marca, [6] coste, [12] stock. */
    public ListTableModel v_detproducto(IdSistema IdS) {
        return DataSet.Vista("almacen.v_detproducto", IdS.getCondicion());
    }

    /** Stock de un producto en un almacen (frmNewComanda): [0] id_almacen, [1] id_producto, [2] disponible. */
    public ListTableModel listarStock(IdSistema IdS) {
        return DataSet.Vista("restaurant.listarstock", IdS.getCondicion());
    }
}
