/*
 * Reads vital-sign records from a view and writes one EDatosControl per call inside a DataSet
 * transaction. The save builds its value array, column list and placeholder list so that all three
 * line up position by position. It then inserts, or updates by the row key.
 */
package org.ecody.logic.vetrianaria;

import TableModel.ListTableModel;
import database.DataSet;
import java.sql.Timestamp;
import org.ecody.Identity.vetrianaria.EDatosControl;
import sistema.IdSistema;

/** Datos de control (signos vitales) de los pacientes. */
public class LDatosControl {

    public ListTableModel v_datoscontrol(IdSistema IdS) {
        return DataSet.Vista("veterinaria.v_datoscontrol", IdS.getCondicion());
    }

    /** Op 1 inserta, op 2 modifica; responde {"Ok", id_datoscontrol} o {mensaje de error}. */
    public Object[] GrabarDatosControl(EDatosControl IdD) {
        return DataSet.Transaccion(con -> {
            Object[] datos = {IdD.getId_paciente(), Vet.entero(IdD.getId_doctor()), Timestamp.valueOf(IdD.getFecha()), IdD.getPeso(),
                IdD.getTemperatura(), IdD.getAltura(), IdD.getPresion_diastolica(), IdD.getPresion_sistolica(), IdD.getFrec_respiratoria(),
                IdD.getFrec_cardiaca(), IdD.getSchirmer(), IdD.getPresion_intraocular(), IdD.getId_estado(), Vet.entero(IdD.getId_usuario())};
            String columnas = "id_paciente, id_doctor, fecha, peso, temperatura, altura, presion_diastolica, presion_sistolica,"
                    + " frec_respiratoria, frec_cardiaca, schirmer, presion_intraocular, id_estado, id_usuario";
            // Builds one marker per value: 14 values give "?" followed by 13 copies of ", ?", 14
            // markers in all. A new column must therefore go into datos and columnas at the same
            // position.
            String marcas = "?" + ", ?".repeat(datos.length - 1);
            if (IdD.getOp() == 1) {
                return DataSet.Ejecutar(con, "insert into veterinaria.tbl_datoscontrol (" + columnas + ") values (" + marcas + ")"
                        + " returning id_datoscontrol", datos);
            }
            // The extra ? in the where clause is filled by the id that Vet.con appends as the 15th
            // value.
            return DataSet.Ejecutar(con, "update veterinaria.tbl_datoscontrol set (" + columnas + ") = (" + marcas + ")"
                    + " where id_datoscontrol = ? returning id_datoscontrol", Vet.con(datos, IdD.getId_datoscontrol()));
        });
    }
}
