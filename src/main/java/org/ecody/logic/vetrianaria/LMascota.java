/*
 * Lists patients and their owners from views, and saves a patient with its owner rows inside one
 * DataSet transaction. The patient row is written first so that its id_paciente is known. Then
 * each owner-grid row is either inserted or has its state updated against that id, and the lambda
 * returns that id.
 */
package org.ecody.logic.vetrianaria;

import TableModel.ListTableModel;
import database.DataSet;
import java.sql.Timestamp;
import org.ecody.Identity.vetrianaria.EMascota;
import sistema.IdSistema;
import sistema.ModelClass;

/** Pacientes (mascotas) y sus duenos. */
public class LMascota {

    public ListTableModel v_mascota(IdSistema IdS) {
        return DataSet.Vista("veterinaria.v_mascota", IdS.getCondicion());
    }

    public ListTableModel v_duenios_mascota(IdSistema IdS) {
        return DataSet.Vista("veterinaria.v_duenios_mascota", IdS.getCondicion());
    }

    /**
     * Graba el paciente (op 1 nuevo, 2 modificar) y sus duenos: las filas de la
     * grilla con op "1" se agregan, las de op "2" ya estaban y guardan su estado.
     * Responde {"Ok", id_paciente} o {mensaje de error}.
     */
    public Object[] GrabarMascota(EMascota IdM) {
        return DataSet.Transaccion(con -> {
            Object[] datos = {IdM.getNombres().trim(), IdM.getApellidos().trim(), IdM.getIdentificacion().trim(), IdM.getId_raza(),
                IdM.getId_sexo(), IdM.getObservaciones().trim(), Timestamp.valueOf(IdM.getFec_nacimiento()), IdM.getId_estado()};
            String columnas = "nombres, apellidos, identificacion, id_raza, id_sexo, observaciones, fec_nacimiento, id_estado";
            Object id;
            if (IdM.getOp() == 1) {
                // Whatever Ejecutar returns for this insert, taken from the returning clause,
                // becomes the id bound into every owner row below.
                id = DataSet.Ejecutar(con, "insert into veterinaria.tbl_paciente (" + columnas + ") values (?, ?, ?, ?, ?, ?, ?, ?)"
                        + " returning id_paciente", datos);
            } else {
                // On update the key comes from the object, so this statement needs no returning
                // clause.
                id = IdM.getId_paciente();
                Object[] conId = java.util.Arrays.copyOf(datos, datos.length + 1);
                conId[datos.length] = id;
                DataSet.Ejecutar(con, "update veterinaria.tbl_paciente set (" + columnas + ") = (?, ?, ?, ?, ?, ?, ?, ?) where id_paciente = ?", conId);
            }
            ModelClass m = IdM.getDueños();
            // The null check sits in the loop condition, so a missing grid just skips owner
            // handling.
            for (int i = 0; m != null && i < m.getRowCount(); i++) {
                Integer persona = Integer.valueOf(m.getValueAt(i, 0).toString().trim());
                Integer estado = Integer.valueOf(m.getValueAt(i, 6).toString().trim());
                if ("1".equals(m.getValueAt(i, 7).toString().trim())) {
                    // An owner pair that already exists is left alone by "on conflict do nothing",
                    // so its id_estado does not change on this path.
                    DataSet.Ejecutar(con, "insert into veterinaria.tbl_duenio (id_paciente, id_persona, id_estado) values (?, ?, ?)"
                            + " on conflict (id_paciente, id_persona) do nothing", id, persona, estado);
                } else {
                    // Rows whose op column is anything other than "1" only change the state of an
                    // existing pair; a pair missing from the table is not created here.
                    DataSet.Ejecutar(con, "update veterinaria.tbl_duenio set id_estado = ? where id_paciente = ? and id_persona = ?", estado, id, persona);
                }
            }
            return id;
        });
    }
}
