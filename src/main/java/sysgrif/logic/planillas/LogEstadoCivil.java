package sysgrif.logic.planillas;

import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;

/** Estados civiles de las personas. */
public class LogEstadoCivil {

    /** [0] id_estadocivil, [1] descripcion. */
    public ListTableModel v_estadocivil(IdSistema IdS) {
        return DataSet.Vista("public.v_estadocivil", IdS.getCondicion());
    }
}
