/*
 * One restaurant table's values, which LMesa.GrabarMesa binds into an insert or an update. The op
 * inherited from IdSistema chooses between them: 1 inserts, and every other value updates.
 */
package Restaurant;

import sistema.IdSistema;

/** Una mesa del restaurante: lo que graba frmNewMesa (op 1 nueva, 2 modificar). */
public class EMesa extends IdSistema {

    /**
     * Used only in the update's where clause; on insert the database creates the id and returns
     * it.
     */
    private int id_mesa;
    private String nro_mesa;
    /**
     * All fields are primitives, so an unset value is 0, not null, and is written to tbl_mesa as
     * 0.
     */
    private int nro_sillas;
    private int id_salon;
    private int id_estado;
    /**
     * Saved to the x and y columns as given, with no range check.
     */
    private int x;
    private int y;
    private int posicion;

    public int getId_mesa() {
        return id_mesa;
    }

    public void setId_mesa(int id_mesa) {
        this.id_mesa = id_mesa;
    }

    public String getNro_mesa() {
        return nro_mesa;
    }

    public void setNro_mesa(String nro_mesa) {
        this.nro_mesa = nro_mesa;
    }

    public int getNro_sillas() {
        return nro_sillas;
    }

    public void setNro_sillas(int nro_sillas) {
        this.nro_sillas = nro_sillas;
    }

    public int getId_salon() {
        return id_salon;
    }

    public void setId_salon(int id_salon) {
        this.id_salon = id_salon;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getPosicion() {
        return posicion;
    }

    public void setPosicion(int posicion) {
        this.posicion = posicion;
    }
}
