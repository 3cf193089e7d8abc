package sysgrif.logic.planillas;

import TableModel.ListTableModel;
import database.DataSet;
import sysgrif.ident.planillas.IdPersona;

/** Personas: colaboradores, clientes y proveedores. */
public class LogPersona {

    public ListTableModel v_persona(IdPersona IdP) {
        return DataSet.Vista("public.v_persona", IdP.getCondicion());
    }
}
