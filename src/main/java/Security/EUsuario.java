/*
 * Holds the session user's identity, defaults and permission flags, all set once by the
 * constructor. There are no setters, so a change in the user's data needs a new object. The
 * boolean flags are read through their is getters. lista_precio, serie_pedido and id_almacen hold
 * the user's defaults as text.
 */
package Security;

/** El usuario de la sesion, tal como lo lee seguridad.v_usuario. */
public class EUsuario {

    private String id_usuario;
    private String usuario;
    private String id_persona;
    private String colaborador;
    private String lista_precio;
    private String serie_pedido;
    /**
     * Text here, while EUssAlmacen holds the warehouse id as an int; callers comparing the two
     * must convert one side.
     */
    private String id_almacen;
    /**
     * The four flags below are set only through the constructor and read through their is getters.
     */
    private boolean modifica_precio;
    private boolean otorga_descuentos;
    private boolean editar_pedidos;
    private boolean todas_ventas;

    /**
     * Seven String parameters come first in a row: swapping two of them still compiles, so callers
     * must pass values in exactly this order.
     */
    public EUsuario(String id_usuario, String usuario, String id_persona, String colaborador, String lista_precio,
            String serie_pedido, String id_almacen, boolean modifica_precio, boolean otorga_descuentos,
            boolean editar_pedidos, boolean todas_ventas) {
        this.id_usuario = id_usuario;
        this.usuario = usuario;
        this.id_persona = id_persona;
        this.colaborador = colaborador;
        this.lista_precio = lista_precio;
        this.serie_pedido = serie_pedido;
        this.id_almacen = id_almacen;
        this.modifica_precio = modifica_precio;
        this.otorga_descuentos = otorga_descuentos;
        this.editar_pedidos = editar_pedidos;
        this.todas_ventas = todas_ventas;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getId_persona() {
        return id_persona;
    }

    public String getColaborador() {
        return colaborador;
    }

    public String getLista_precio() {
        return lista_precio;
    }

    public String getSerie_pedido() {
        return serie_pedido;
    }

    public String getId_almacen() {
        return id_almacen;
    }

    public boolean isModifica_precio() {
        return modifica_precio;
    }

    public boolean isOtorga_descuentos() {
        return otorga_descuentos;
    }

    public boolean isEditar_pedidos() {
        return editar_pedidos;
    }

    public boolean isTodas_ventas() {
        return todas_ventas;
    }
}
