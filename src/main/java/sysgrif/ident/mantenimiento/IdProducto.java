/*
 * Carries one product, with its base unit, cost, three price levels and two flags, to the code
 * that saves it. Each field has a plain getter and setter. The cost and prices are BigDecimal
 * references kept as given, with no rounding, sign check or order among precio1, precio2 and
 * precio3. Object fields stay null until set, and the two flags start false.
 */
package sysgrif.ident.mantenimiento;

import java.math.BigDecimal;
import sistema.IdSistema;

/** Grabacion de un producto con su unidad base y sus precios; Codigo es el codigo de barras, NombreLargo y NombreCorto sus nombres. */
public class IdProducto extends IdSistema {

    private String id_producto; // vacio al crear: se numera
    /**
     * id_familia and id_marca are separate text codes. Nothing here checks that the brand goes
     * with the family.
     */
    private String id_familia;
    private String id_marca;
    private Integer id_unimed; // unidad base
    /**
     * Cost and the three prices are not derived from one another. A precio1 of 10.00 with a coste
     * of 12.00 is held unchanged.
     */
    private BigDecimal coste;
    private BigDecimal precio1;
    private BigDecimal precio2;
    private BigDecimal precio3;
    /**
     * Both flags start false, so a product built without calling their setters reads as not
     * affected by IGV and not controlling stock.
     */
    private boolean afecto_igv;
    private boolean controla_stock;

    public String getId_producto() {
        return id_producto;
    }

    public void setId_producto(String id_producto) {
        this.id_producto = id_producto;
    }

    public String getId_familia() {
        return id_familia;
    }

    public void setId_familia(String id_familia) {
        this.id_familia = id_familia;
    }

    public String getId_marca() {
        return id_marca;
    }

    public void setId_marca(String id_marca) {
        this.id_marca = id_marca;
    }

    public Integer getId_unimed() {
        return id_unimed;
    }

    public void setId_unimed(Integer id_unimed) {
        this.id_unimed = id_unimed;
    }

    public BigDecimal getCoste() {
        return coste;
    }

    public void setCoste(BigDecimal coste) {
        this.coste = coste;
    }

    public BigDecimal getPrecio1() {
        return precio1;
    }

    public void setPrecio1(BigDecimal precio1) {
        this.precio1 = precio1;
    }

    public BigDecimal getPrecio2() {
        return precio2;
    }

    public void setPrecio2(BigDecimal precio2) {
        this.precio2 = precio2;
    }

    public BigDecimal getPrecio3() {
        return precio3;
    }

    public void setPrecio3(BigDecimal precio3) {
        this.precio3 = precio3;
    }

    public boolean isAfecto_igv() {
        return afecto_igv;
    }

    public void setAfecto_igv(boolean afecto_igv) {
        this.afecto_igv = afecto_igv;
    }

    public boolean isControla_stock() {
        return controla_stock;
    }

    public void setControla_stock(boolean controla_stock) {
        this.controla_stock = controla_stock;
    }
}
