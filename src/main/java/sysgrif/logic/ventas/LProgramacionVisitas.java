package sysgrif.logic.ventas;

import database.DataSet;
import java.sql.Date;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdProgramacionVisitas;

/** Programacion de las visitas de los vendedores a sus clientes. */
public class LProgramacionVisitas {

    /**
     * Graba el programa del vendedor para la fecha con los clientes de la grilla (reemplaza el que ya tuviera esa
     * fecha). Responde {"Ok", "Se programaron N visitas para el <fecha>"} o {mensaje de error}.
     */
    public Object[] GrabarProgramacion(IdProgramacionVisitas IdP) {
        Object[] r = DataSet.Transaccion(con -> {
            Integer vendedor = Integer.valueOf(IdP.getId_vendedor().trim());
            Date fecha = Date.valueOf(IdP.getFechaVisita().trim().substring(0, 10));
            DataSet.Ejecutar(con, "delete from ventas.tbl_programacionvisita where id_vendedor = ? and fecha_visita = ?", vendedor, fecha);
            Object id = DataSet.Ejecutar(con, "insert into ventas.tbl_programacionvisita (id_vendedor, fecha_visita, id_diasemana,"
                    + " id_sucursal, id_usuario, id_estado) values (?,?,?,?,?,?) returning id_programacion", vendedor, fecha,
                    IdP.getId_diasemana(), entero(IdP.getId_sucursal()), entero(IdP.getId_usuario()), IdP.getId_estado());
            ModelClass m = IdP.getModelo();
            int n = 0;
            for (int i = 0; m != null && i < m.getRowCount(); i++) {
                DataSet.Ejecutar(con, "insert into ventas.tbl_detprogramacionvisita (id_programacion, item, id_cliente, id_direccion)"
                        + " values (?,?,?,?)", id, ++n, entero(m.getValueAt(i, 5)),
                        m.getValueAt(i, 6) == null || m.getValueAt(i, 6).toString().trim().isEmpty() ? null
                        : Long.valueOf(m.getValueAt(i, 6).toString().trim()));
            }
            return "Se programaron " + n + " visitas para el " + fecha;
        });
        return r;
    }

    private static Integer entero(Object o) {
        return o == null || o.toString().trim().isEmpty() ? null : Integer.valueOf(o.toString().trim());
    }
}
