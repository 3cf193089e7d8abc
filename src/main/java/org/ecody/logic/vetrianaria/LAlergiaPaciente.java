/*
 * Lists patient allergies through a database view and saves one allergy entry per call inside a
 * DataSet transaction. Both branches bind the same seven values in the order of columnas. The
 * update adds the key as an eighth value through Vet.con.
 */
package org.ecody.logic.vetrianaria;

import TableModel.ListTableModel;
import database.DataSet;
import java.sql.Timestamp;
import org.ecody.Identity.vetrianaria.EAlergiaPaciente;
import sistema.IdSistema;

/** Alergias de los pacientes (historia clinica). */
public class LAlergiaPaciente {

    /**
     * The condition text from IdSistema is passed unchanged to DataSet.Vista as the filter for
     * veterinaria.v_alergiapaciente.
     */
    public ListTableModel v_alergiapaciente(IdSistema IdS) {
        return DataSet.Vista("veterinaria.v_alergiapaciente", IdS.getCondicion());
    }

    /** Op 1 inserta, op 2 modifica; responde {"Ok", id_alergiapaciente} o {mensaje de error}. */
    public Object[] GrabarAlergiaPaciente(EAlergiaPaciente IdA) {
        return DataSet.Transaccion(con -> {
            // Doctor and user ids arrive as text and become Integer or null through Vet.entero.
            // fecha_reg must parse with Timestamp.valueOf, and apuntes must be non-null.
            Object[] datos = {IdA.getId_paciente(), IdA.getId_alergia(), Vet.entero(IdA.getId_doctor()), Timestamp.valueOf(IdA.getFecha_reg()),
                IdA.getApuntes().trim(), IdA.getId_estado(), Vet.entero(IdA.getId_usuario())};
            String columnas = "id_paciente, id_alergia, id_doctor, fecha_reg, apuntes, id_estado, id_usuario";
            if (IdA.getOp() == 1) {
                return DataSet.Ejecutar(con, "insert into veterinaria.tbl_alergiapaciente (" + columnas + ") values (?, ?, ?, ?, ?, ?, ?)"
                        + " returning id_alergiapaciente", datos);
            }
            return DataSet.Ejecutar(con, "update veterinaria.tbl_alergiapaciente set (" + columnas + ") = (?, ?, ?, ?, ?, ?, ?)"
                    + " where id_alergiapaciente = ? returning id_alergiapaciente", Vet.con(datos, IdA.getId_alergiapaciente()));
        });
    }
}
