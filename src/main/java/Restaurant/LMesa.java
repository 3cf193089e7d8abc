package Restaurant;

import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdSistema;

/** Mesas del restaurante y su ocupacion por comandas. */
public class LMesa {

    public ListTableModel v_mesa(IdSistema IdS) {
        return DataSet.Vista("restaurant.v_mesa", IdS.getCondicion());
    }

    /** Las mesas con la comanda abierta que las ocupa (si la hay). */
    public ListTableModel v_mesacomanda(IdSistema IdS) {
        return DataSet.Vista("restaurant.v_mesacomanda", IdS.getCondicion());
    }

    /** Graba la mesa: op 1 la crea, si no la modifica. Responde {"Ok", id_mesa} o {mensaje}. */
    public Object[] GrabarMesa(EMesa m) {
        return DataSet.Transaccion(con -> {
            if (m.getOp() == 1) {
                return DataSet.Ejecutar(con, "insert into restaurant.tbl_mesa (nro_mesa, nro_sillas, id_salon, id_estado, x, y, posicion)"
                        + " values (?, ?, ?, ?, ?, ?, ?) returning id_mesa",
                        m.getNro_mesa(), m.getNro_sillas(), m.getId_salon(), m.getId_estado(), m.getX(), m.getY(), m.getPosicion());
            }
            return DataSet.Ejecutar(con, "update restaurant.tbl_mesa set nro_mesa = ?, nro_sillas = ?, id_salon = ?, id_estado = ?,"
                    + " x = ?, y = ?, posicion = ? where id_mesa = ? returning id_mesa",
                    m.getNro_mesa(), m.getNro_sillas(), m.getId_salon(), m.getId_estado(), m.getX(), m.getY(), m.getPosicion(), m.getId_mesa());
        });
    }
}
