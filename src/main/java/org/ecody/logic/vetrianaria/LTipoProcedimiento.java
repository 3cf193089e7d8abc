/*
 * Lists procedure types from a view and saves one ETipoProcedimiento per call inside a DataSet
 * transaction, inserting for op 1 and updating otherwise.
 */
package org.ecody.logic.vetrianaria;

import TableModel.ListTableModel;
import database.DataSet;
import org.ecody.Identity.vetrianaria.ETipoProcedimiento;
import sistema.IdSistema;

/** Catalogo de tipos de procedimiento. */
public class LTipoProcedimiento {

    /**
     * The caller's condition text goes to DataSet.Vista unchanged.
     */
    public ListTableModel v_tipoprocedimiento(IdSistema IdS) {
        return DataSet.Vista("veterinaria.v_tipoprocedimiento", IdS.getCondicion());
    }

    /** Op 1 inserta, op 2 modifica; responde {"Ok", id_tipoprocedimiento} o {mensaje de error}. */
    public Object[] GrabarTipoProcedimiento(ETipoProcedimiento IdT) {
        return DataSet.Transaccion(con -> {
            if (IdT.getOp() == 1) {
                // dias_notificacion is bound as an int, while nombre and apuntes are trimmed
                // first.
                return DataSet.Ejecutar(con, "insert into veterinaria.tbl_tipoprocedimiento (nombre, dias_notificacion, apuntes, id_estado)"
                        + " values (?, ?, ?, ?) returning id_tipoprocedimiento", IdT.getNombre().trim(), IdT.getDias_notificacion(),
                        IdT.getApuntes().trim(), IdT.getId_estado());
            }
            // The fifth value, the catalog id, fills the where clause, and the returning clause
            // echoes it back as the saved key.
            return DataSet.Ejecutar(con, "update veterinaria.tbl_tipoprocedimiento set nombre = ?, dias_notificacion = ?, apuntes = ?, id_estado = ?"
                    + " where id_tipoprocedimiento = ? returning id_tipoprocedimiento", IdT.getNombre().trim(), IdT.getDias_notificacion(),
                    IdT.getApuntes().trim(), IdT.getId_estado(), IdT.getId());
        });
    }
}
