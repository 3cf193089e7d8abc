package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;

/** Zonas y sectores (rutas) de reparto y cobranza. */
public class LogSector {

    /** [3] id_ubigeo, [4] texto "zona - sector". */
    public ListTableModel v_zona_sector(IdSistema IdS) {
        return DataSet.Vista("public.v_zona_sector", IdS.getCondicion());
    }
}
