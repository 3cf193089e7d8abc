package sysgrif.logic.ventas;

import TableModel.ListTableModel;
import database.DataSet;
import sysgrif.ident.ventas.IdFacturacion;

/** Notas de debito: su lista y su emision contra un documento de venta (como las notas de credito). */
public class LogNotaDebito {

    public ListTableModel v_listar_cabecera_nota_debito(IdFacturacion IdF) {
        return DataSet.Vista("ventas.v_listar_cabecera_nota_debito", IdF.getCondicion());
    }

    /** Como LogNotaCredito.GrabarNotaCredito, con nota_debito. */
    public Object[] GrabarNotaDebito(IdFacturacion IdF) {
        return LogNotaCredito.Grabar(IdF, false);
    }
}
