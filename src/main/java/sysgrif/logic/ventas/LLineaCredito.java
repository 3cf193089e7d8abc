package sysgrif.logic.ventas;

import TableModel.ListTableModel;
import database.DataSet;
import sysgrif.ident.ventas.IdFacturacion;

/** Lineas de credito de los clientes. */
public class LLineaCredito {

    /** [0] id_lineacredito, [1] id_cliente, [2] importe de la linea, [13] importe utilizado (ventas al credito pendientes). */
    public ListTableModel V_LINEACREDITO(IdFacturacion IdF) {
        return DataSet.Vista("ventas.v_lineacredito", IdF.getCondicion());
    }
}
