/*
 * Reads product families and their brand links through views, and saves a family inside one
 * transaction. Grabar first inserts or updates the family row to settle its id. It then inserts
 * one almacen.tbl_familiamarca row for each row of the model under that id, so the family and its
 * links commit or fail together.
 */
package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.mantenimiento.IdFamilia;

/** Familias de productos (almacen.tbl_familia) y sus marcas. */
public class LogFamilia {

    /** [0] id_familia, [1] nombre, [2] nombre corto, [3] id_estado, [4] id_grupo. */
    public ListTableModel Listado(IdSistema IdS) {
        // Rows are filtered by whatever condition the IdSistema carries.
        return DataSet.Vista("almacen.v_familia", IdS.getCondicion());
    }

    /** Marcas de la familia: [0] id_marca, [1] marca. */
    public ListTableModel v_familiamarca(IdSistema IdS) {
        return DataSet.Vista("almacen.v_familiamarca", IdS.getCondicion());
    }

    /** Graba la familia (Codigo = su grupo) y vincula las marcas del modelo; responde {"Ok", id_familia}. */
    public Object[] Grabar(IdFamilia IdF) {
        // The id returned by the lambda is the value placed after "Ok" in the reply.
        return DataSet.Transaccion(con -> {
            String id;
            if (IdF.getOp() == 1) {
                // The new id is the largest numeric id_familia plus one, cast back to text: with
                // ids "1" to "7" the new row gets "8", and an empty table gives "1". Codigo is
                // trimmed and stored as id_grupo.
                id = (String) DataSet.Ejecutar(con, "insert into almacen.tbl_familia (id_familia, descripcion, descripcion_corta, id_grupo, "
                        + "id_estado) select (coalesce(max(id_familia::integer), 0) + 1)::text, ?, ?, ?, ? from almacen.tbl_familia "
                        + "returning id_familia", IdF.getNombreLargo(), IdF.getNombreCorto(), IdF.getCodigo().trim(), IdF.getIdEstado());
            } else {
                // Any op other than 1 is treated as an update of the id the model carries.
                id = IdF.getIdFamilia().trim();
                DataSet.Ejecutar(con, "update almacen.tbl_familia set descripcion=?, descripcion_corta=?, id_grupo=?, id_estado=? "
                        + "where id_familia=?", IdF.getNombreLargo(), IdF.getNombreCorto(), IdF.getCodigo().trim(), IdF.getIdEstado(), id);
            }
            ModelClass marcas = IdF.getModelo();
            // A null model skips the loop, so no links are written; column 0 of each row is the
            // brand id.
            for (int i = 0; marcas != null && i < marcas.getRowCount(); i++) {
                DataSet.Ejecutar(con, "insert into almacen.tbl_familiamarca (id_familia, id_marca) values (?, ?)",
                        id, marcas.getValueAt(i, 0).toString().trim());
            }
            return id;
        });
    }
}
