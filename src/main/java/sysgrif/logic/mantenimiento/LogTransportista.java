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

    /** Choferes y repartidores: [0] id, [1] documento (dni), [2] nombre, [5] placa, [11] id_persona (id_vendedor). */
    public ListTableModel v__transportista(sysgrif.ident.mantenimiento.IdTransportista IdT) {
        return DataSet.Vista("almacen.v__transportista", IdT.getCondicion());
    }
}
