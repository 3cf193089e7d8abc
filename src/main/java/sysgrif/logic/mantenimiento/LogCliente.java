package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;

/** Clientes: la busqueda por documento y sus direcciones. */
public class LogCliente {

    /** [0] id_persona, [1] nombre o razon social, [2] razon comercial, [3] documento, [4] direccion. */
    public ListTableModel V_CLIENTE(IdSistema IdS) {
        return DataSet.Vista("public.v_cliente", IdS.getCondicion());
    }

    /** [0] id_direccion, [1] direccion. */
    public ListTableModel V_DIRECCION(IdSistema IdS) {
        return DataSet.Vista("public.v_direccion", IdS.getCondicion());
    }
}
