package sysgrif.logic.almacen;

import database.DataSet;
import sistema.ModelClass;
import sysgrif.ident.almacen.IdAlmacen;

/** Retazos: piezas sobrantes con sus medidas, para venderlas por area. */
public class LRetazos {

    /**
     * Graba cada fila de la grilla de frmNewIngRetazos (0 producto, 1 medida, 2 cantidad, 3 ancho, 4 largo, 5 area,
     * 6 precio, 7 total, 8 id unidad, 9 id_producto, 10 lista, 14 item) como un retazo del almacen. Responde {"Ok", filas}.
     */
    public Object[] Grabarretazos(IdAlmacen IdA) {
        return DataSet.Transaccion(con -> {
            ModelClass m = IdA.getModelo();
            if (m == null || m.getRowCount() == 0) {
                throw new Exception("No hay retazos para grabar");
            }
            Integer usuario = Movimientos.entero(IdA.getId_usuario());
            for (int i = 0; i < m.getRowCount(); i++) {
                DataSet.Ejecutar(con, "insert into almacen.tbl_retazo (id_almacen, id_producto, descripcion, medida, cantidad, ancho,"
                        + " largo, area, precio, total, id_unidad, id_lista, item, id_usuario) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        IdA.getId_almacen(), Movimientos.texto(m.getValueAt(i, 9)).trim(), Movimientos.texto(m.getValueAt(i, 0)),
                        Movimientos.texto(m.getValueAt(i, 1)), Movimientos.dec(m.getValueAt(i, 2)), Movimientos.dec(m.getValueAt(i, 3)),
                        Movimientos.dec(m.getValueAt(i, 4)), Movimientos.dec(m.getValueAt(i, 5)), Movimientos.dec(m.getValueAt(i, 6)),
                        Movimientos.dec(m.getValueAt(i, 7)), Movimientos.entero(m.getValueAt(i, 8)), Movimientos.entero(m.getValueAt(i, 10)),
                        Movimientos.entero(m.getValueAt(i, 14)) == null ? 0 : Movimientos.entero(m.getValueAt(i, 14)), usuario);
            }
            return m.getRowCount();
        });
    }
}
