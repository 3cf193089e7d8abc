package sysgrif.logic.almacen;

import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;

/** Almacenes. */
public class LogAlmacen {

    public ListTableModel V_ALMACEN(IdSistema IdS) {
        return DataSet.Vista("almacen.v_almacen", IdS.getCondicion());
    }
}
