/*
 * Describes one procedure applied to a patient, which LProcedimientoPaciente.GrabarAlergiaPaciente
 * saves to veterinaria.tbl_procedimientopaciente. An op of 1 inserts, and any other value updates
 * the row keyed by id_procedimiento. When remp_procedanteriores is true, the same transaction also
 * retires earlier active procedures of the same type for that patient.
 */
package org.ecody.Identity.vetrianaria;

/** Un procedimiento hecho a un paciente; op 1 = nuevo, 2 = modificar. */
public class EProcedimientoPaciente {

    private int op;
    private long id_procedimiento;
    private int id_tipoprocedimiento;
    private long id_paciente;
    /**
     * This field and fecha both go through Timestamp.valueOf, so each needs a date and a time in
     * JDBC escape form, and neither may be null.
     */
    private String fecha_expiracion;
    /**
     * Also the cut-off for replacement: only other rows whose fecha is at or before this value are
     * set to state 2.
     */
    private String fecha;
    private String apuntes;
    /**
     * Stored in the row, and also read right after the save to decide whether the replacement
     * update runs.
     */
    private boolean remp_procedanteriores;
    /**
     * Null or blank becomes SQL null through Vet.entero; any other text must be a valid int.
     */
    private String id_doctor;
    private int id_estado;
    private String id_usuario;

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public long getId_procedimiento() {
        return id_procedimiento;
    }

    public void setId_procedimiento(long id_procedimiento) {
        this.id_procedimiento = id_procedimiento;
    }

    public int getId_tipoprocedimiento() {
        return id_tipoprocedimiento;
    }

    public void setId_tipoprocedimiento(int id_tipoprocedimiento) {
        this.id_tipoprocedimiento = id_tipoprocedimiento;
    }

    public long getId_paciente() {
        return id_paciente;
    }

    public void setId_paciente(long id_paciente) {
        this.id_paciente = id_paciente;
    }

    public String getFecha_expiracion() {
        return fecha_expiracion;
    }

    public void setFecha_expiracion(String fecha_expiracion) {
        this.fecha_expiracion = fecha_expiracion;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getApuntes() {
        return apuntes;
    }

    public void setApuntes(String apuntes) {
        this.apuntes = apuntes;
    }

    public boolean isRemp_procedanteriores() {
        return remp_procedanteriores;
    }

    public void setRemp_procedanteriores(boolean remp_procedanteriores) {
        this.remp_procedanteriores = remp_procedanteriores;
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

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }
}
