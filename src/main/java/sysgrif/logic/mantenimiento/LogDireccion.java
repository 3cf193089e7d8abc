package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;

/** Direcciones de las personas. */
public class LogDireccion {

    /** [0] id_direccion, [1] direccion, [2] id_sector, [3] id_ubigeo, [4] referencia. */
    public ListTableModel v_direccion(IdSistema IdS) {
        return DataSet.Vista("public.v_direccion", IdS.getCondicion());
    }
}
