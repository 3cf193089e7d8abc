/*
 * Immutable record of one warehouse with its branch and company ids. LAlmacen.Almacen builds one
 * from each active row of almacen.v_almacen, and the getters only return the constructor values.
 */
package Almacen;

/** Un almacen de la empresa con su sucursal. */
public class EAlmacen {

    private final int id_almacen;
    private final String descalmacen;
    private final int id_sucursal;
    private final int id_empresa;

    public EAlmacen(int id_almacen, String descalmacen, int id_sucursal, int id_empresa) {
        this.id_almacen = id_almacen;
        this.descalmacen = descalmacen;
        this.id_sucursal = id_sucursal;
        this.id_empresa = id_empresa;
    }

    public int getId_almacen() {
        return id_almacen;
    }

    public String getDescalmacen() {
        return descalmacen;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public int getId_empresa() {
        return id_empresa;
    }
}
