package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;

/** Transportistas de las guias de remision. */
public class LogTransportista {

    /** [0] id, [1] documento, [2] nombre, [3] licencia, [4] constancia, [5] placa, [6] id_persona. */
    public ListTableModel v_transportista(IdSistema IdS) {
        return DataSet.Vista("almacen.v_transportista", IdS.getCondicion());
    }
}
