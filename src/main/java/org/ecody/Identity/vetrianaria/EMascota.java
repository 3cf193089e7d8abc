/*
 * Carries a patient and its owner grid to LMascota.GrabarMascota. That method writes the patient
 * row first and then handles one owner row per grid row under the resulting id_paciente. An op of
 * 1 inserts a new patient, and any other value updates the patient whose id_paciente is set.
 */
package org.ecody.Identity.vetrianaria;

/** Un paciente (mascota) con la grilla de sus duenos; op 1 = nuevo, 2 = modificar. */
public class EMascota {

    private int op;
    private long id_paciente;
    /**
     * The save trims nombres, apellidos, identificacion and observaciones, so none of them may be
     * null.
     */
    private String nombres;
    private String apellidos;
    private String identificacion;
    private int id_raza;
    private int id_sexo;
    private String observaciones;
    /**
     * Needs a time part as well as a date, because the save parses it with Timestamp.valueOf.
     */
    private String fec_nacimiento;
    private int id_estado;
    /**
     * Read by column position: column 0 is the person id and column 6 the owner state, both parsed
     * as integers. Column 7 is the row op, where the text "1" means insert. A null grid saves no
     * owners.
     */
    private sistema.ModelClass dueños;

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public long getId_paciente() {
        return id_paciente;
    }

    public void setId_paciente(long id_paciente) {
        this.id_paciente = id_paciente;
    }

    public String getNombres() {
        return nombres;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public String getApellidos() {
        return apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public String getIdentificacion() {
        return identificacion;
    }

    public void setIdentificacion(String identificacion) {
        this.identificacion = identificacion;
    }

    public int getId_raza() {
        return id_raza;
    }

    public void setId_raza(int id_raza) {
        this.id_raza = id_raza;
    }

    public int getId_sexo() {
        return id_sexo;
    }

    public void setId_sexo(int id_sexo) {
        this.id_sexo = id_sexo;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getFec_nacimiento() {
        return fec_nacimiento;
    }

    public void setFec_nacimiento(String fec_nacimiento) {
        this.fec_nacimiento = fec_nacimiento;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public sistema.ModelClass getDueños() {
        return dueños;
    }

    public void setDueños(sistema.ModelClass dueños) {
        this.dueños = dueños;
    }
}
