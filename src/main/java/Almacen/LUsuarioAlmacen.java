/*
 * Holds the warehouses of one user in a static table, which stays empty until LUsuarioAlmacen
 * loads it; UsuarioAlmacen returns that shared table.
 */
package Almacen;

import TableModel.ListTableModel;
import database.DataSet;

/** Cache de los almacenes del usuario de la sesion. */
public class LUsuarioAlmacen {

    private static ListTableModel almacenes = new ListTableModel();

    /**
     * Replaces the cache with the default warehouse first; the id must be numeric text.
     */
    public static void LUsuarioAlmacen(String id_usuario) {
        almacenes = DataSet.Listar("select * from seguridad.v_usuarioalmacen where id_usuario = ? order by predeterminado desc, id_almacen",
                Integer.valueOf(id_usuario.trim()));
    }

    public static ListTableModel UsuarioAlmacen() {
        return almacenes;
    }
}
