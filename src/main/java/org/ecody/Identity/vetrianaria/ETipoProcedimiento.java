/*
 * Holds one procedure-type catalog entry for LTipoProcedimiento.GrabarTipoProcedimiento: op 1
 * inserts a row, and any other op updates the row whose id_tipoprocedimiento matches id.
 */
package org.ecody.Identity.vetrianaria;

/** Un tipo de procedimiento (veterinaria.tbl_tipoprocedimiento); op 1 = nuevo, 2 = modificar. */
public class ETipoProcedimiento {

    private int op;
    private int id;
    private String nombre;
    /**
     * Bound as a plain int with no check, so the default 0 is stored if it is never set.
     */
    private int dias_notificacion;
    /**
     * Trimmed on save like nombre, so a null here stops the save with a NullPointerException.
     */
    private String apuntes;
    private int id_estado;

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getDias_notificacion() {
        return dias_notificacion;
    }

    public void setDias_notificacion(int dias_notificacion) {
        this.dias_notificacion = dias_notificacion;
    }

    public String getApuntes() {
        return apuntes;
    }

    public void setApuntes(String apuntes) {
        this.apuntes = apuntes;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }
}
