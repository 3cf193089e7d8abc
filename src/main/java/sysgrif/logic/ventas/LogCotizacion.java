package sysgrif.logic.ventas;

import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;

/** Cotizaciones y preventas: sus cabeceras y lineas. */
public class LogCotizacion {

    /** Cabeceras de preventas (columnas en db/schema.sql, ventas.v_cabpreventa). */
    public ListTableModel V_CABPREVENTA(IdSistema IdS) {
        return DataSet.Vista("ventas.v_cabpreventa", IdS.getCondicion());
    }

    /** Lineas de cotizaciones y preventas (columnas en db/schema.sql, ventas.v_detcotizaprevente). */
    public ListTableModel v_detcotizaprevente(IdSistema IdS) {
        return DataSet.Vista("ventas.v_detcotizaprevente", IdS.getCondicion());
    }
}
