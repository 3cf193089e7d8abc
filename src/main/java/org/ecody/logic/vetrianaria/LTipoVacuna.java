/*
 * Saves vaccine types one per call inside a DataSet transaction, inserting for op 1 and updating
 * by id_tipovacuna for any other op.
 */
package org.ecody.logic.vetrianaria;

import database.DataSet;
import org.ecody.Identity.vetrianaria.ETipoVacuna;

/** Catalogo de tipos de vacuna. */
public class LTipoVacuna {

    /** Op 1 inserta, op 2 modifica; responde {"Ok", id_tipovacuna} o {mensaje de error}. */
    public Object[] GrabarTipoVacuna(ETipoVacuna IdT) {
        return DataSet.Transaccion(con -> {
            if (IdT.getOp() == 1) {
                // nombre and apuntes are trimmed before binding, and dias_expiracion goes in as an
                // int.
                return DataSet.Ejecutar(con, "insert into veterinaria.tbl_tipovacuna (nombre, dias_expiracion, apuntes, id_estado)"
                        + " values (?, ?, ?, ?) returning id_tipovacuna", IdT.getNombre().trim(), IdT.getDias_expiracion(),
                        IdT.getApuntes().trim(), IdT.getId_estado());
            }
            // The id is bound last to match the where placeholder.
            return DataSet.Ejecutar(con, "update veterinaria.tbl_tipovacuna set nombre = ?, dias_expiracion = ?, apuntes = ?, id_estado = ?"
                    + " where id_tipovacuna = ? returning id_tipovacuna", IdT.getNombre().trim(), IdT.getDias_expiracion(),
                    IdT.getApuntes().trim(), IdT.getId_estado(), IdT.getId());
        });
    }
}
