package sysgrif.logic.common;

import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;

/** Catalogos comunes: estados, cajas y bancos, sucursales. */
public class LogCommon {

    public ListTableModel v_listar_estado(IdSistema IdS) {
        return DataSet.Vista("public.v_listar_estado", IdS.getCondicion());
    }

    public ListTableModel V_CAJABANCO(IdSistema IdS) {
        return DataSet.Vista("caja.v_cajabanco", IdS.getCondicion());
    }

    public ListTableModel v_sucursal(IdSistema IdS) {
        return DataSet.Vista("public.v_sucursal", IdS.getCondicion());
    }
}
