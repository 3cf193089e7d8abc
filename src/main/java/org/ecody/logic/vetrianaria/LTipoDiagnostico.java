/*
 * Lists diagnosis types from a view and saves one ETipoDiagnostico per call inside a DataSet
 * transaction, choosing insert for op 1 and update for anything else.
 */
package org.ecody.logic.vetrianaria;

import TableModel.ListTableModel;
import database.DataSet;
import org.ecody.Identity.vetrianaria.ETipoDiagnostico;
import sistema.IdSistema;

/** Catalogo de tipos de diagnostico. */
public class LTipoDiagnostico {

    public ListTableModel v_tipodiagnostico(IdSistema IdS) {
        return DataSet.Vista("veterinaria.v_tipodiagnostico", IdS.getCondicion());
    }

    /** Op 1 inserta, op 2 modifica; responde {"Ok", id_tipodiagnostico} o {mensaje de error}. */
    public Object[] GrabarTipoDiagnostico(ETipoDiagnostico IdT) {
        return DataSet.Transaccion(con -> {
            if (IdT.getOp() == 1) {
                // All text fields, the standard code included, are trimmed before binding, so a
                // null in any of them makes the save fail.
                return DataSet.Ejecutar(con, "insert into veterinaria.tbl_tipodiagnostico (nombre, codigo_estandarint, apuntes, id_estado)"
                        + " values (?, ?, ?, ?) returning id_tipodiagnostico", IdT.getNombre().trim(), IdT.getCodigo_estandarint().trim(),
                        IdT.getApuntes().trim(), IdT.getId_estado());
            }
            // The bind order follows the set list, and the id comes last for the where clause.
            return DataSet.Ejecutar(con, "update veterinaria.tbl_tipodiagnostico set nombre = ?, codigo_estandarint = ?, apuntes = ?, id_estado = ?"
                    + " where id_tipodiagnostico = ? returning id_tipodiagnostico", IdT.getNombre().trim(), IdT.getCodigo_estandarint().trim(),
                    IdT.getApuntes().trim(), IdT.getId_estado(), IdT.getId());
        });
    }
}
