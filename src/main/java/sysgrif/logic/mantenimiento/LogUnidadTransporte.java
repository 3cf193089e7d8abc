package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;

/** Unidades vehiculares (los vehiculos que se atienden o alquilan, registrados como productos). */
public class LogUnidadTransporte {

    /** [0] id_producto, [1] modelo, [2] marca, [3] placa, [4] unidad, [5] color. */
    public ListTableModel v__unidad__transporte(IdSistema IdS) {
        return DataSet.Vista("almacen.v__unidad__transporte", IdS.getCondicion());
    }
}
