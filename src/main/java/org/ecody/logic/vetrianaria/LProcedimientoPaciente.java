/*
 * Lists patient procedures from a view and saves one procedure per call inside a DataSet
 * transaction, optionally retiring earlier procedures it replaces. The save writes the row first
 * and keeps the id it returns, because the replacement step must leave that row out.
 */
package org.ecody.logic.vetrianaria;

import TableModel.ListTableModel;
import database.DataSet;
import java.sql.Timestamp;
import org.ecody.Identity.vetrianaria.EProcedimientoPaciente;
import sistema.IdSistema;

/** Procedimientos hechos a los pacientes. */
public class LProcedimientoPaciente {

    public ListTableModel v_procedimientopaciente(IdSistema IdS) {
        return DataSet.Vista("veterinaria.v_procedimientopaciente", IdS.getCondicion());
    }

    /**
     * Graba el procedimiento del paciente (op 1 nuevo, 2 modificar; el nombre es el
     * que usa el formulario). Con remp_procedanteriores, los procedimientos activos
     * anteriores del mismo tipo del paciente pasan a inactivos: este los reemplaza.
     * Responde {"Ok", id_procedimiento} o {mensaje de error}.
     */
    public Object[] GrabarAlergiaPaciente(EProcedimientoPaciente IdP) {
        return DataSet.Transaccion(con -> {
            // Doctor and user ids become Integer or null through Vet.entero, and both dates go
            // through Timestamp.valueOf.
            Object[] datos = {IdP.getId_paciente(), IdP.getId_tipoprocedimiento(), Vet.entero(IdP.getId_doctor()),
                Timestamp.valueOf(IdP.getFecha()), Timestamp.valueOf(IdP.getFecha_expiracion()), IdP.getApuntes().trim(),
                IdP.isRemp_procedanteriores(), IdP.getId_estado(), Vet.entero(IdP.getId_usuario())};
            String columnas = "id_paciente, id_tipoprocedimiento, id_doctor, fecha, fecha_expiracion, apuntes, remp_procedanteriores,"
                    + " id_estado, id_usuario";
            // Nine values give nine markers: "?" plus eight copies of ", ?".
            String marcas = "?" + ", ?".repeat(datos.length - 1);
            Object id;
            if (IdP.getOp() == 1) {
                id = DataSet.Ejecutar(con, "insert into veterinaria.tbl_procedimientopaciente (" + columnas + ") values (" + marcas + ")"
                        + " returning id_procedimiento", datos);
            } else {
                id = DataSet.Ejecutar(con, "update veterinaria.tbl_procedimientopaciente set (" + columnas + ") = (" + marcas + ")"
                        + " where id_procedimiento = ? returning id_procedimiento", Vet.con(datos, IdP.getId_procedimiento()));
            }
            if (IdP.isRemp_procedanteriores()) {
                // Active rows with the same patient and type and a fecha at or before this one
                // move from state 1 to state 2, while later-dated rows stay active. The id filter
                // stops the row just saved, whose fecha matches, from retiring itself.
                DataSet.Ejecutar(con, "update veterinaria.tbl_procedimientopaciente set id_estado = 2 where id_paciente = ?"
                        + " and id_tipoprocedimiento = ? and id_estado = 1 and fecha <= ? and id_procedimiento <> ?",
                        IdP.getId_paciente(), IdP.getId_tipoprocedimiento(), Timestamp.valueOf(IdP.getFecha()), id);
            }
            return id;
        });
    }
}
