/*
 * Holds one set of vital-sign readings for a patient, which LDatosControl.GrabarDatosControl
 * writes to veterinaria.tbl_datoscontrol. The save reads the fields in a fixed order that matches
 * its column list. It inserts when op is 1 and otherwise updates the row keyed by id_datoscontrol.
 * The text ids for doctor and user become integers during the save, and fecha becomes a Timestamp.
 */
package org.ecody.Identity.vetrianaria;

/** Los datos de control (signos vitales) de un paciente; op 1 = nuevo, 2 = modificar. */
public class EDatosControl {

    /**
     * Only 1 takes the insert path, so 0 (the default) and every other value update.
     */
    private int op;
    /**
     * Not used on insert, where the database returns the new key; on update it is appended as the
     * last bind value for the where clause.
     */
    private long id_datoscontrol;
    /**
     * Parsed with Timestamp.valueOf, so it needs both the date and the time of day in JDBC escape
     * form; a bare date or any other layout throws IllegalArgumentException.
     */
    private String fecha;
    /**
     * This reading and the BigDecimal readings below it are bound as given, with no rounding or
     * range check in the save.
     */
    private java.math.BigDecimal peso;
    private java.math.BigDecimal temperatura;
    private java.math.BigDecimal altura;
    private java.math.BigDecimal presion_diastolica;
    private java.math.BigDecimal presion_sistolica;
    private java.math.BigDecimal frec_respiratoria;
    private java.math.BigDecimal frec_cardiaca;
    private java.math.BigDecimal schirmer;
    private java.math.BigDecimal presion_intraocular;
    private long id_paciente;
    /**
     * Converted by Vet.entero: null or blank text becomes SQL null, and any other text is trimmed
     * and must parse as an int, or NumberFormatException ends the save.
     */
    private String id_doctor;
    private String id_usuario;
    private int id_estado;

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public long getId_datoscontrol() {
        return id_datoscontrol;
    }

    public void setId_datoscontrol(long id_datoscontrol) {
        this.id_datoscontrol = id_datoscontrol;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public java.math.BigDecimal getPeso() {
        return peso;
    }

    public void setPeso(java.math.BigDecimal peso) {
        this.peso = peso;
    }

    public java.math.BigDecimal getTemperatura() {
        return temperatura;
    }

    public void setTemperatura(java.math.BigDecimal temperatura) {
        this.temperatura = temperatura;
    }

    public java.math.BigDecimal getAltura() {
        return altura;
    }

    public void setAltura(java.math.BigDecimal altura) {
        this.altura = altura;
    }

    public java.math.BigDecimal getPresion_diastolica() {
        return presion_diastolica;
    }

    public void setPresion_diastolica(java.math.BigDecimal presion_diastolica) {
        this.presion_diastolica = presion_diastolica;
    }

    public java.math.BigDecimal getPresion_sistolica() {
        return presion_sistolica;
    }

    public void setPresion_sistolica(java.math.BigDecimal presion_sistolica) {
        this.presion_sistolica = presion_sistolica;
    }

    public java.math.BigDecimal getFrec_respiratoria() {
        return frec_respiratoria;
    }

    public void setFrec_respiratoria(java.math.BigDecimal frec_respiratoria) {
        this.frec_respiratoria = frec_respiratoria;
    }

    public java.math.BigDecimal getFrec_cardiaca() {
        return frec_cardiaca;
    }

    public void setFrec_cardiaca(java.math.BigDecimal frec_cardiaca) {
        this.frec_cardiaca = frec_cardiaca;
    }

    public java.math.BigDecimal getSchirmer() {
        return schirmer;
    }

    public void setSchirmer(java.math.BigDecimal schirmer) {
        this.schirmer = schirmer;
    }

    public java.math.BigDecimal getPresion_intraocular() {
        return presion_intraocular;
    }

    public void setPresion_intraocular(java.math.BigDecimal presion_intraocular) {
        this.presion_intraocular = presion_intraocular;
    }

    public long getId_paciente() {
        return id_paciente;
    }

    public void setId_paciente(long id_paciente) {
        this.id_paciente = id_paciente;
    }

    public String getId_doctor() {
        return id_doctor;
    }

    public void setId_doctor(String id_doctor) {
        this.id_doctor = id_doctor;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }
}
