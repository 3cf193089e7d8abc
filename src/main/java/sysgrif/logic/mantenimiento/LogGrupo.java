package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;

/** Grupos de productos (almacen.tbl_grupo). */
public class LogGrupo {

    /** [0] id_grupo, [1] nombre; al final la opcion "<Nuevo Grupo>". */
    public ListTableModel Listado(IdSistema IdS) {
        return DataSet.Vista("almacen.v_grupo", IdS.getCondicion());
    }

    /** Graba un grupo (al crear se numera, el Codigo que llega no se usa); responde {"Ok", id_grupo}. */
    public Object[] Grabar(IdSistema IdS) {
        return DataSet.Transaccion(con -> {
            if (IdS.getOp() == 1) {
                return DataSet.Ejecutar(con, "insert into almacen.tbl_grupo (id_grupo, descripcion, descripcion_corta, id_estado) "
                        + "select (coalesce(max(id_grupo::integer), 0) + 1)::text, ?, ?, ? from almacen.tbl_grupo returning id_grupo",
                        IdS.getNombreLargo(), IdS.getNombreCorto(), IdS.getIdEstado());
            }
            DataSet.Ejecutar(con, "update almacen.tbl_grupo set descripcion=?, descripcion_corta=?, id_estado=? where id_grupo=?",
                    IdS.getNombreLargo(), IdS.getNombreCorto(), IdS.getIdEstado(), IdS.getCodigo().trim());
            return IdS.getCodigo().trim();
        });
    }
}
