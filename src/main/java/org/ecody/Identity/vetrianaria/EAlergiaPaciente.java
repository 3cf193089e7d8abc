/*
 * Plain mutable record of one allergy entry for a patient, with a getter and setter per field. No
 * method checks values, so op keeps any number set, even outside the two codes listed.
 */
package org.ecody.Identity.vetrianaria;

/** Una alergia de un paciente; op 1 = nueva, 2 = modificar. */
public class EAlergiaPaciente {

    private int op;
    /**
     * id_alergiapaciente and id_paciente are long and id_alergia is int; all read 0 until set.
     */
    private long id_alergiapaciente;
    private int id_alergia;
    private long id_paciente;
    /**
     * fecha_reg is text, with no date format imposed here.
     */
    private String fecha_reg;
    /**
     * id_doctor and id_usuario are held as strings, not numbers.
     */
    private String id_doctor;
    /**
     * id_estado is a primitive int, so an unset state reads 0.
     */
    private int id_estado;
    private String apuntes;
    private String id_usuario;

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public long getId_alergiapaciente() {
        return id_alergiapaciente;
    }

    public void setId_alergiapaciente(long id_alergiapaciente) {
        this.id_alergiapaciente = id_alergiapaciente;
    }

    public int getId_alergia() {
        return id_alergia;
    }

    public void setId_alergia(int id_alergia) {
        this.id_alergia = id_alergia;
    }

    public long getId_paciente() {
        return id_paciente;
    }

    public void setId_paciente(long id_paciente) {
        this.id_paciente = id_paciente;
    }

    public String getFecha_reg() {
        return fecha_reg;
    }

    public void setFecha_reg(String fecha_reg) {
        this.fecha_reg = fecha_reg;
    }

    public String getId_doctor() {
        return id_doctor;
    }

    public void setId_doctor(String id_doctor) {
        this.id_doctor = id_doctor;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public String getApuntes() {
        return apuntes;
    }

    public void setApuntes(String apuntes) {
        this.apuntes = apuntes;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }
}
