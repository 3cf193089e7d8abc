/*
 * Holds one allergy-type catalog entry for LTipoAlergias.GrabarAlergia, which inserts it when op
 * is 1 and otherwise updates the row whose id_alergia equals id.
 */
package org.ecody.Identity.vetrianaria;

/** Un tipo de alergia (veterinaria.tbl_alergia); op 1 = nuevo, 2 = modificar. */
public class EAlergias {

    /**
     * Any value other than 1, including the default 0, sends the save down the update branch.
     */
    private int op;
    private int id;
    private String nombre;
    private int id_estado;
    /**
     * Must not be null, because the save calls trim() on this field and on nombre.
     */
    private String apuntes;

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
}
