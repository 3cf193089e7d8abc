/*
 * Reads user, profile, menu and per-user assignment views, and saves a user with permissions, cash
 * boxes, warehouses, branches and document series in one transaction. GrabarUsuario first inserts
 * or updates the user row to fix id_usuario, then passes that id to five private helpers, each
 * reading one grid model. Permissions are replaced wholesale, boxes and warehouses are upserted,
 * branches are only added, and documents are inserted or updated row by row. entero and si turn
 * grid cell values into Integer and boolean SQL parameters.
 */
package sysgrif.logic.seguridad;

import TableModel.ListTableModel;
import database.DataSet;
import java.sql.Connection;
import sistema.ModelClass;
import sysgrif.ident.seguridad.IdSeguridad;

/** Usuarios, perfiles y permisos. */
public class LogSeguridad {

    public ListTableModel V_PERFILUSER(IdSeguridad IdS) {
        return DataSet.Vista("seguridad.v_perfiluser", IdS.getCondicion());
    }

    public ListTableModel v_listar_menu(IdSeguridad IdS) {
        return DataSet.Vista("seguridad.v_listar_menu", IdS.getCondicion());
    }

    public ListTableModel v_usuario(IdSeguridad IdS) {
        return DataSet.Vista("seguridad.v_usuario", IdS.getCondicion());
    }

    public ListTableModel v_usuariocaja(IdSeguridad IdS) {
        return DataSet.Vista("seguridad.v_usuariocaja", IdS.getCondicion());
    }

    public ListTableModel v_usuarioalmacen(IdSeguridad IdS) {
        return DataSet.Vista("seguridad.v_usuarioalmacen", IdS.getCondicion());
    }

    public ListTableModel v_usuariosucursal(IdSeguridad IdS) {
        return DataSet.Vista("seguridad.v_usuariosucursal", IdS.getCondicion());
    }

    public ListTableModel v__documento__usuario(IdSeguridad IdS) {
        return DataSet.Vista("seguridad.v__documento__usuario", IdS.getCondicion());
    }

    /**
     * Graba el usuario (Insert o Update segun la accion) con sus permisos del
     * menu, cajas, almacenes, sucursales y documentos; las filas de cada grilla
     * con op "1" son nuevas y las de op "2" ya estan grabadas.
     */
    public Object[] GrabarUsuario(IdSeguridad IdS) {
        return DataSet.Transaccion(con -> {
            // There are 26 values, in exactly the order of the columnas list; an empty price list
            // defaults to "1".
            Object[] valores = {IdS.getUsuario(), IdS.getClave(), entero(IdS.getId_Colaborador()), IdS.getIdEstado(), IdS.getId_perfil(),
                IdS.getLista_precio().isEmpty() ? "1" : IdS.getLista_precio(), IdS.isOnline(), IdS.getClave_credito(),
                IdS.isAutoriza_credito(), IdS.isControla_stock(), IdS.isAnular_docsventa(), IdS.isAnular_docscompra(),
                IdS.isAnular_guiasventa(), IdS.isAnular_cuotaporcobrar(), IdS.isAnular_movcoutas(), IdS.isGenerar_descargocuotas(),
                IdS.isGenerar_anticipos(), IdS.getSerie_pedido(), IdS.getRpta(), IdS.isModifica_precio(), IdS.isAprobar_lineacredito(),
                IdS.isOtorga_descuentos(), IdS.isEditar_pedidos(), IdS.isEditar_ventas(), IdS.isSolicitar_clave(), IdS.isTodas_ventas()};
            String columnas = "usuario, clave, id_colaborador, id_estado, id_perfil, lista_precio, online, clave_credito, autoriza_credito,"
                    + " controla_stock, anular_docsventa, anular_docscompra, anular_guiasventa, anular_cuotaporcobrar, anular_movcoutas,"
                    + " generar_descargocuotas, generar_anticipos, serie_pedido, rpta, modifica_precio, aprobar_lineacredito,"
                    + " otorga_descuentos, editar_pedidos, editar_ventas, solicitar_clave, todas_ventas";
            // Builds one placeholder per value: 26 values give "?" followed by 25 ", ?".
            String marcas = "?" + ", ?".repeat(valores.length - 1);
            Object id;
            // Any action other than exactly "Insert" is treated as an update.
            if ("Insert".equals(IdS.getAccion())) {
                id = DataSet.Ejecutar(con, "insert into " + IdS.getTabla() + " (" + columnas + ") values (" + marcas + ") returning id_usuario", valores);
            } else {
                id = entero(IdS.getId_usuario());
                Object[] conId = java.util.Arrays.copyOf(valores, valores.length + 1);
                conId[valores.length] = id;
                // sin clave ni colaborador escritos, se conservan los grabados
                String nuevas = "?, coalesce(nullif(?, ''), clave), coalesce(?, id_colaborador)" + ", ?".repeat(valores.length - 3);
                DataSet.Ejecutar(con, "update " + IdS.getTabla() + " set (" + columnas + ") = (" + nuevas + ") where id_usuario = ?", conId);
            }
            // Each helper receives the id from the insert or update above, so the user row exists
            // before any assignment is written.
            GrabarPermisos(con, id, IdS.getModelRoles());
            GrabarCajas(con, id, IdS.getModelCaja());
            GrabarAlmacenes(con, id, IdS.getModelAlmacen());
            GrabarSucursales(con, id, IdS.getUssSucursal());
            GrabarDocumentos(con, id, IdS.getModelDocs());
            return id;
        });
    }

    private void GrabarPermisos(Connection con, Object id, ModelClass m) throws Exception {
        // All permissions are deleted first and rewritten from the grid, so the grid must hold the
        // full set; an empty grid leaves the user with none. Columns 0, 1 and 2 are role, menu and
        // item.
        DataSet.Ejecutar(con, "delete from seguridad.tbl_permiso where id_usuario = ?", id);
        for (int i = 0; i < m.getRowCount(); i++) {
            DataSet.Ejecutar(con, "insert into seguridad.tbl_permiso (id_usuario, id_rol, id_menu, id_item) values (?, ?, ?, ?)",
                    id, entero(m.getValueAt(i, 0)), entero(m.getValueAt(i, 1)), entero(m.getValueAt(i, 2)));
        }
    }

    private void GrabarCajas(Connection con, Object id, ModelClass m) throws Exception {
        for (int i = 0; i < m.getRowCount(); i++) {
            // This is an upsert: an existing user and box pair only has its default flag updated.
            // The box id is in column 0 and the flag in column 2. Boxes missing from the grid are
            // left in place.
            DataSet.Ejecutar(con, "insert into seguridad.tbl_usuariocaja (id_usuario, id_cajabanco, predeterminado) values (?, ?, ?)"
                    + " on conflict (id_usuario, id_cajabanco) do update set predeterminado = excluded.predeterminado",
                    id, entero(m.getValueAt(i, 0)), si(m.getValueAt(i, 2)));
        }
    }

    private void GrabarAlmacenes(Connection con, Object id, ModelClass m) throws Exception {
        for (int i = 0; i < m.getRowCount(); i++) {
            DataSet.Ejecutar(con, "insert into seguridad.tbl_usuarioalmacen (id_usuario, id_almacen, predeterminado) values (?, ?, ?)"
                    + " on conflict (id_usuario, id_almacen) do update set predeterminado = excluded.predeterminado",
                    id, entero(m.getValueAt(i, 0)), si(m.getValueAt(i, 2)));
        }
    }

    private void GrabarSucursales(Connection con, Object id, ModelClass m) throws Exception {
        for (int i = 0; i < m.getRowCount(); i++) {
            // Only rows whose column 3 reads "1" are inserted, and an existing pair is left
            // untouched by do nothing; column 4 is the state.
            if ("1".equals(String.valueOf(m.getValueAt(i, 3)))) {
                DataSet.Ejecutar(con, "insert into seguridad.tbl_usuariosucursal (id_usuario, id_sucursal, id_estado) values (?, ?, ?)"
                        + " on conflict (id_usuario, id_sucursal) do nothing", id, entero(m.getValueAt(i, 0)), entero(m.getValueAt(i, 4)));
            }
        }
    }

    private void GrabarDocumentos(Connection con, Object id, ModelClass m) throws Exception {
        for (int i = 0; i < m.getRowCount(); i++) {
            // A "1" in column 7 marks a new row, inserted with process (4), voucher (5), series
            // (2), default (3), state (8) and branch (10). Any other value updates the
            // configuration whose id is in column 6.
            if ("1".equals(String.valueOf(m.getValueAt(i, 7)))) {
                DataSet.Ejecutar(con, "insert into seguridad.tbl_documento_usuario (id_usuario, id_proceso, id_comprobante, serie,"
                        + " predeterminado, id_estado, id_sucursal) values (?, ?, ?, ?, ?, ?, ?)", id, entero(m.getValueAt(i, 4)),
                        entero(m.getValueAt(i, 5)), String.valueOf(m.getValueAt(i, 2)), si(m.getValueAt(i, 3)),
                        entero(m.getValueAt(i, 8)), entero(m.getValueAt(i, 10)));
            } else {
                DataSet.Ejecutar(con, "update seguridad.tbl_documento_usuario set serie = ?, predeterminado = ?, id_estado = ?"
                        + " where id_configuracion = ?", String.valueOf(m.getValueAt(i, 2)), si(m.getValueAt(i, 3)),
                        entero(m.getValueAt(i, 8)), entero(m.getValueAt(i, 6)));
            }
        }
    }

    public Object[] QuitarSucursal(IdSeguridad IdS) {
        // Deletes one branch assignment by its own id, not by user.
        return DataSet.Transaccion(con -> DataSet.Ejecutar(con, "delete from seguridad.tbl_usuariosucursal where id_usssucursal = ?",
                IdS.getId_usscusucursal().intValue()));
    }

    public Object[] DeleteUsserAlmacen(IdSeguridad IdS) {
        // The user id goes through entero, so a blank id binds as null.
        return DataSet.Transaccion(con -> DataSet.Ejecutar(con, "delete from seguridad.tbl_usuarioalmacen where id_usuario = ? and id_almacen = ?",
                entero(IdS.getId_usuario()), IdS.getId_almacen()));
    }

    private static Integer entero(Object v) {
        // Null or blank becomes null, so SQL receives null rather than 0, and " 12 " gives 12;
        // non-numeric text throws NumberFormatException.
        return v == null || v.toString().trim().isEmpty() ? null : Integer.valueOf(v.toString().trim());
    }

    private static boolean si(Object v) {
        // Only the text "true", in any case, yields true; a null cell becomes "null" and thus
        // false.
        return Boolean.parseBoolean(String.valueOf(v));
    }
}
