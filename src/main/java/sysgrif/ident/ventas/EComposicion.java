/*
 * One material line of a quote's composition: product code, description, quantity and cost, set
 * and read through plain getters and setters. Unlike the other holders, it does not extend
 * IdSistema. Its BigDecimal quantity and cost stay null until set, with no rule linking them to a
 * line total.
 */
package sysgrif.ident.ventas;

/** Un material de la composicion de una linea de cotizacion: producto, cantidad y costo. */
public class EComposicion {

    private String id_producto;
    private String descripcion;
    private java.math.BigDecimal cantidad;
    private java.math.BigDecimal costo;

    public String getId_producto() {
        return id_producto;
    }

    public void setId_producto(String id_producto) {
        this.id_producto = id_producto;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public java.math.BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(java.math.BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public java.math.BigDecimal getCosto() {
        return costo;
    }

    public void setCosto(java.math.BigDecimal costo) {
        this.costo = costo;
    }
}
