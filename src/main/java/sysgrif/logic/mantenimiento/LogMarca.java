package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.mantenimiento.IdFamilia;

/** Marcas de productos (almacen.tbl_marca) y sus familias. */
public class LogMarca {

    /** [0] id_marca, [1] nombre; al final la opcion "<Nueva Marca>". */
    public ListTableModel Listado(IdSistema IdS) {
        return DataSet.Vista("almacen.v_marca", IdS.getCondicion());
    }

    /** Familias de la marca: [0] id_familia, [1] familia. */
    public ListTableModel v_marcafamilia(IdSistema IdS) {
        return DataSet.Vista("almacen.v_marcafamilia", IdS.getCondicion());
    }

    /** Graba la marca (Codigo = id_marca, vacio al crear) y vincula las familias del modelo; responde {"Ok", id_marca}. */
    public Object[] Grabar(IdFamilia IdF) {
        return DataSet.Transaccion(con -> {
            String id;
            if (IdF.getOp() == 1) {
                id = (String) DataSet.Ejecutar(con, "insert into almacen.tbl_marca (id_marca, descripcion, descripcion_corta, id_estado) "
                        + "select (coalesce(max(id_marca::integer), 0) + 1)::text, ?, ?, ? from almacen.tbl_marca returning id_marca",
                        IdF.getNombreLargo(), IdF.getNombreCorto(), IdF.getIdEstado());
            } else {
                id = IdF.getCodigo().trim();
                DataSet.Ejecutar(con, "update almacen.tbl_marca set descripcion=?, descripcion_corta=?, id_estado=? where id_marca=?",
                        IdF.getNombreLargo(), IdF.getNombreCorto(), IdF.getIdEstado(), id);
            }
            ModelClass familias = IdF.getModelo();
            for (int i = 0; familias != null && i < familias.getRowCount(); i++) {
                DataSet.Ejecutar(con, "insert into almacen.tbl_familiamarca (id_familia, id_marca) values (?, ?)",
                        familias.getValueAt(i, 0).toString().trim(), id);
            }
            return id;
        });
    }
}
