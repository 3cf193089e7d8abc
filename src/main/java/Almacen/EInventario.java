package Almacen;

/** Un documento de inventario fisico (el vigente se asigna a los movimientos de almacen). */
public class EInventario {

    private final Integer id_inventario;
    private final String descripcion;
    private final int id_almacen;

    public EInventario(Integer id_inventario, String descripcion, int id_almacen) {
        this.id_inventario = id_inventario;
        this.descripcion = descripcion;
        this.id_almacen = id_almacen;
    }

    public Integer getId_inventario() {
        return id_inventario;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getId_almacen() {
        return id_almacen;
    }
}
