/*
 * Carries the fields of one shift assignment on top of the query parameters it inherits from
 * IdSistema, so a single object can hold both a condition and a record. It only stores values; its
 * getters and setters do no checks or conversions.
 */
package sistema;

/** Parametros de la programacion de turnos: el turno de un colaborador en una fecha, caja y sucursal. */
public class IdGestionturno extends IdSistema {

    /**
     * Integer rather than int, so this id and id_caja can be null when unset, while the int fields
     * start at 0 and the booleans at false.
     */
    private Integer id_turno;
    private int item;
    /**
     * Stored as text, and nothing here checks its format.
     */
    private String fecha_registro;
    private int id_estado;
    /**
     * Held as text, like the doctor and user ids of the veterinary entities.
     */
    private String id_colaborador;
    private String observacion;
    private boolean asistio;
    private boolean turno_cerrado;
    private int id_Isla;
    private Integer id_caja;

    public Integer getId_turno() {
        return id_turno;
    }

    public void setId_turno(Integer id_turno) {
        this.id_turno = id_turno;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public String getFecha_registro() {
        return fecha_registro;
    }

    public void setFecha_registro(String fecha_registro) {
        this.fecha_registro = fecha_registro;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public String getId_colaborador() {
        return id_colaborador;
    }

    public void setId_colaborador(String id_colaborador) {
        this.id_colaborador = id_colaborador;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public boolean isAsistio() {
        return asistio;
    }

    public void setAsistio(boolean asistio) {
        this.asistio = asistio;
    }

    public boolean isTurno_cerrado() {
        return turno_cerrado;
    }

    public void setTurno_cerrado(boolean turno_cerrado) {
        this.turno_cerrado = turno_cerrado;
    }

    public int getId_Isla() {
        return id_Isla;
    }

    public void setId_Isla(int id_Isla) {
        this.id_Isla = id_Isla;
    }

    public Integer getId_caja() {
        return id_caja;
    }

    public void setId_caja(Integer id_caja) {
        this.id_caja = id_caja;
    }
}
