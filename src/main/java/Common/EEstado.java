/*
 * Immutable pair of a status id and its description, fixed at construction and only read back
 * through the getters.
 */
package Common;

/** Un estado del catalogo public.tbl_estado. */
public class EEstado {

    private final int id_estado;
    private final String des_estado;

    public EEstado(int id_estado, String des_estado) {
        this.id_estado = id_estado;
        this.des_estado = des_estado;
    }

    public int getId_estado() {
        return id_estado;
    }

    public String getDes_estado() {
        return des_estado;
    }
}
