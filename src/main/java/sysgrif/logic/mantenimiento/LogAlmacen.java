/*
 * Reads and writes warehouse rows through DataSet, filtered by the condition string that IdAlmacen
 * builds. Grabar runs in one DataSet transaction: it inserts when getOp() is 1 and otherwise
 * updates by id_almacen. Both writes set id_empresa with a subquery on the chosen sucursal.
 */
package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import java.sql.ResultSet;
import sysgrif.ident.mantenimiento.IdAlmacen;

/** Mantenimiento de almacenes (almacen.tbl_almacen). */
public class LogAlmacen {

    /** [0] id_almacen, [1] nombre, [2] direccion, [3] id_sucursal, [4] sucursal, [5] id_ubigeo, [6] ubicacion,
     *  [7] principal, [8] id_encargado, [9] encargado, [10] id_empresa, [11] id_estado, [12] empresa. */
    public ListTableModel v_almacen(IdAlmacen IdA) {
        return DataSet.Vista("almacen.v_almacen", IdA.getCondicion());
    }

    /** Las mismas filas para el reporte Almacen.jasper. */
    public ResultSet v_almacen_r(IdAlmacen IdA) {
        // getCondicion() is appended right after the view name, so it must be a complete SQL tail.
        return DataSet.Consulta("select * from almacen.v_almacen_r " + IdA.getCondicion());
    }

    /** Graba un almacen; responde {"Ok", id_almacen}. */
    public Object[] Grabar(IdAlmacen IdA) {
        return DataSet.Transaccion(con -> {
            // Ten values in placeholder order: id_sucursal appears twice, once for the column and
            // once for the id_empresa subquery. A null ubigeo or ubicacion is stored as an empty
            // string.
            Object[] datos = {IdA.getNombreLargo(), IdA.getDireccion(), IdA.getIdSucursal(), IdA.getIdSucursal(),
                IdA.getId_ubigeo() == null ? "" : IdA.getId_ubigeo(), IdA.getUbicacion() == null ? "" : IdA.getUbicacion(),
                IdA.isPrincipal(), IdA.getId_encargado(), IdA.getIdEstado(), IdA.getId_almacen()};
            if (IdA.getOp() == 1) {
                // copyOf keeps the first nine values and drops id_almacen, because the insert has
                // nine placeholders and no where clause.
                return DataSet.Ejecutar(con, "insert into almacen.tbl_almacen (descripcion, direccion, id_sucursal, id_empresa, id_ubigeo, "
                        + "ubicacion, principal, id_encargado, id_estado) values (?, ?, ?, (select id_empresa from public.tbl_sucursal "
                        + "where id_sucursal = ?), ?, ?, ?, ?, ?) returning id_almacen", java.util.Arrays.copyOf(datos, 9));
            }
            DataSet.Ejecutar(con, "update almacen.tbl_almacen set descripcion=?, direccion=?, id_sucursal=?, id_empresa=(select "
                    + "id_empresa from public.tbl_sucursal where id_sucursal = ?), id_ubigeo=?, ubicacion=?, principal=?, id_encargado=?, "
                    + "id_estado=? where id_almacen=?", datos);
            // An update creates no new key, so it returns the id it was given.
            return IdA.getId_almacen();
        });
    }
}
