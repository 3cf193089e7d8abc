/*
 * Immutable warehouse assignment: every field is set once in the constructor and only read
 * afterwards, so a changed assignment needs a new object.
 */
package Security;

/** Un almacen asignado a un usuario (seguridad.tbl_usuarioalmacen). */
public class EUssAlmacen {

    private final String id_usuario;
    private final int id_Almacen;
    private final String almacen;
    /**
     * Read through isPredeterminado; nothing here limits a user to one default warehouse.
     */
    private final boolean predeterminado;

    public EUssAlmacen(String id_usuario, int id_Almacen, String almacen, boolean predeterminado) {
        this.id_usuario = id_usuario;
        this.id_Almacen = id_Almacen;
        this.almacen = almacen;
        this.predeterminado = predeterminado;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public int getId_Almacen() {
        return id_Almacen;
    }

    public String getAlmacen() {
        return almacen;
    }

    public boolean isPredeterminado() {
        return predeterminado;
    }
}
