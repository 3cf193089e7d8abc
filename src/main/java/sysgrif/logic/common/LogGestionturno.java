/*
 * Lists shift assignments through DataSet.Vista and saves one row of
 * planillas.tbl_turnocolaborador, identified by turno, item, colaborador and date. GrabarTurno
 * runs inside one DataSet.Transaccion call. It first counts rows with that four-part key. When op
 * is 1 and the key is free it inserts all columns; otherwise it updates the non-key columns of the
 * existing row. Either way the shift id is handed back as the result.
 */
package sysgrif.logic.common;

import TableModel.ListTableModel;
import database.DataSet;
import sistema.IdGestionturno;

/** Programacion de turnos: el turno, la caja y la fecha de cada colaborador. */
public class LogGestionturno {

    public ListTableModel v_gestionturnos(IdGestionturno IdG) {
        return DataSet.Vista("planillas.v_gestionturnos", IdG.getCondicion());
    }

    /** Abre (op 1) o actualiza (op 2) el turno del colaborador en la fecha; responde {"Ok", id_turno}. */
    public Object[] GrabarTurno(IdGestionturno IdG) {
        return DataSet.Transaccion(con -> {
            // The key is built once and used both by the count and, as clave[0] to clave[3], by
            // the update's where clause, so both statements address the same row; the date is
            // bound as text and cast with ::timestamp::date, so any time of day in getFecha is
            // dropped before comparing.
            Object[] clave = {IdG.getId_turno(), IdG.getItem(), IdG.getId_colaborador(), String.valueOf(IdG.getFecha())};
            String donde = " where id_turno = ? and item = ? and id_colaborador = ?::integer and fecha = ?::timestamp::date";
            Object existe = DataSet.Ejecutar(con, "select count(*) from planillas.tbl_turnocolaborador" + donde, clave);
            // Op 1 rejects a key that already exists; every other op value takes the update
            // branch, which instead rejects a key with a count of 0, so an update never creates a
            // row.
            if (IdG.getOp() == 1) {
                if (((Number) existe).intValue() > 0) {
                    throw new Exception("El colaborador ya tiene programado ese turno en esa fecha");
                }
                DataSet.Ejecutar(con, "insert into planillas.tbl_turnocolaborador (id_turno, item, id_colaborador, fecha, id_cajabanco,"
                        + " id_sucursal, id_usuario, observacion, id_estado, asistio, turno_cerrado, id_isla)"
                        + " values (?, ?, ?::integer, ?::timestamp::date, ?, ?, ?::integer, ?, ?, ?, ?, ?)",
                        IdG.getId_turno(), IdG.getItem(), IdG.getId_colaborador(), String.valueOf(IdG.getFecha()), IdG.getId_caja(),
                        IdG.getId_sucursal(), IdG.getId_usuario(), IdG.getObservacion(), IdG.getId_estado(), IdG.isAsistio(),
                        IdG.isTurno_cerrado(), IdG.getId_Isla());
            } else {
                if (((Number) existe).intValue() == 0) {
                    throw new Exception("El turno del colaborador no existe");
                }
                DataSet.Ejecutar(con, "update planillas.tbl_turnocolaborador set id_cajabanco = ?, id_sucursal = ?, id_usuario = ?::integer,"
                        + " observacion = ?, id_estado = ?, asistio = ?, turno_cerrado = ?, id_isla = ?" + donde,
                        IdG.getId_caja(), IdG.getId_sucursal(), IdG.getId_usuario(), IdG.getObservacion(), IdG.getId_estado(),
                        IdG.isAsistio(), IdG.isTurno_cerrado(), IdG.getId_Isla(), clave[0], clave[1], clave[2], clave[3]);
            }
            return IdG.getId_turno();
        });
    }
}
