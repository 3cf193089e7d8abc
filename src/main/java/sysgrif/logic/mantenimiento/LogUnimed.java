/*
 * Reads units of measure from almacen.v_unidad, filtered by the caller's condition.
 */
package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;

/** Unidades de medida (almacen.tbl_unimed). */
public class LogUnimed {

    /** [0] id_unidadventa, [1] abreviatura, [2] descripcion. */
    public ListTableModel V_UNIDAD(IdSistema IdS) {
        return DataSet.Vista("almacen.v_unidad", IdS.getCondicion());
    }
}
