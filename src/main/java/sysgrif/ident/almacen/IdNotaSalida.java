/*
 * Extends IdMovimiento with five more values, each stored and returned unchanged.
 */
package sysgrif.ident.almacen;


/** Parametros de las consultas y la grabacion de notas de salida (op, fecha, id_sucursal, id_usuario y tabla vienen de IdSistema). */
public class IdNotaSalida extends IdMovimiento {

    /**
     * Boxed Long, so null when unset, whereas IdNotaIngreso keeps its id_ordenproduccion as a
     * primitive long that reads 0.
     */
    private Long id_ordeproduccion;
    private boolean salida;
    private Integer id_tipoventa;
    private String id_responsable;
    /**
     * Primitive int, so an unset id_almdestino reads 0 rather than null, unlike the inherited
     * Integer id_almacen.
     */
    private int id_almdestino;

    public Long getId_ordeproduccion() {
        return id_ordeproduccion;
    }

    public void setId_ordeproduccion(Long id_ordeproduccion) {
        this.id_ordeproduccion = id_ordeproduccion;
    }

    public boolean isSalida() {
        return salida;
    }

    public void setSalida(boolean salida) {
        this.salida = salida;
    }

    public Integer getId_tipoventa() {
        return id_tipoventa;
    }

    public void setId_tipoventa(Integer id_tipoventa) {
        this.id_tipoventa = id_tipoventa;
    }

    public String getId_responsable() {
        return id_responsable;
    }

    public void setId_responsable(String id_responsable) {
        this.id_responsable = id_responsable;
    }

    public int getId_almdestino() {
        return id_almdestino;
    }

    public void setId_almdestino(int id_almdestino) {
        this.id_almdestino = id_almdestino;
    }
}
