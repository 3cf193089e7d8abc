package sysgrif.logic.compras;

import TableModel.ListTableModel;
import database.DataSet;
import sysgrif.ident.compras.IdCompra;

/** Compras registradas. */
public class LogCompra {

    /** Series de los productos de una compra. */
    public ListTableModel v_serie_compra(IdCompra IdC) {
        return DataSet.Vista("compras.v_serie_compra", IdC.getCondicion());
    }

    /** Lineas de una compra registrada (las importa la nota de ingreso). */
    public ListTableModel v_detcompras(IdCompra IdC) {
        return DataSet.Vista("compras.v_detcompras", IdC.getCondicion());
    }
}
