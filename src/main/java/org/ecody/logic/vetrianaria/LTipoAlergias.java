/*
 * Lists allergy types from a view and inserts or updates one allergy type per call inside a
 * DataSet transaction.
 */
package org.ecody.logic.vetrianaria;

import TableModel.ListTableModel;
import database.DataSet;
import org.ecody.Identity.vetrianaria.EAlergias;
import sistema.IdSistema;

/** Catalogo de tipos de alergia. */
public class LTipoAlergias {

    public ListTableModel v_alergias(IdSistema IdS) {
        return DataSet.Vista("veterinaria.v_alergias", IdS.getCondicion());
    }

    /** Op 1 inserta, op 2 modifica; responde {"Ok", id_alergia} o {mensaje de error}. */
    public Object[] GrabarAlergia(EAlergias IdA) {
        return DataSet.Transaccion(con -> {
            if (IdA.getOp() == 1) {
                // Values are trimmed before binding, so stray spaces from the form are not stored,
                // and a null nombre or apuntes makes the save fail.
                return DataSet.Ejecutar(con, "insert into veterinaria.tbl_alergia (nombre, apuntes, id_estado) values (?, ?, ?)"
                        + " returning id_alergia", IdA.getNombre().trim(), IdA.getApuntes().trim(), IdA.getId_estado());
            }
            // The id is the fourth bind value, which fills the placeholder in the where clause.
            return DataSet.Ejecutar(con, "update veterinaria.tbl_alergia set nombre = ?, apuntes = ?, id_estado = ?"
                    + " where id_alergia = ? returning id_alergia", IdA.getNombre().trim(), IdA.getApuntes().trim(), IdA.getId_estado(), IdA.getId());
        });
    }
}
