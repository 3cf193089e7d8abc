/*
 * Holds one vaccine-type catalog entry for LTipoVacuna.GrabarTipoVacuna, which inserts it when op
 * is 1 and otherwise updates the row whose id_tipovacuna matches id.
 */
package org.ecody.Identity.vetrianaria;

/** Un tipo de vacuna (veterinaria.tbl_tipovacuna); op 1 = nuevo, 2 = modificar. */
public class ETipoVacuna {

    /**
     * The default 0 is not 1, so an object whose op was never set goes down the update path.
     */
    private int op;
    private int id;
    private String nombre;
    /**
     * Stored as given with no range check, so an unset field writes 0.
     */
    private int dias_expiracion;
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

    public int getDias_expiracion() {
        return dias_expiracion;
    }

    public void setDias_expiracion(int dias_expiracion) {
        this.dias_expiracion = dias_expiracion;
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
