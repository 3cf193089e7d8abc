/*
 * Immutable row of almacen.tbl_listaprecio joined to its unit abbreviation, built by
 * LPrecios.Precios. Each row is one sales unit of a product with its conversion value, minimum
 * sale value, three price levels, cost and flags. Values are fixed at construction and the getters
 * return them unchanged.
 */
package Almacen;

import java.math.BigDecimal;

/** Una unidad de venta de un producto con sus precios de las listas 1..3. */
public class EPrecios {

    private final int id_listaprecio;
    private final String id_producto;
    /**
     * Unit id of this price row; unidad holds that unit's abbreviation from almacen.tbl_unimed.
     */
    private final int id_unidadventa;
    private final String unidad;
    /**
     * Converted from the query's BigDecimal with doubleValue(), unlike the money fields, which
     * stay BigDecimal.
     */
    private final double val_unidad;
    private final BigDecimal val_minimo_venta;
    private final BigDecimal precio1;
    private final BigDecimal precio2;
    private final BigDecimal precio3;
    private final BigDecimal coste;
    /**
     * LPrecios sorts rows with this flag set first within each product, so the inventory unit
     * comes before the other sales units.
     */
    private final boolean unidad_inventario;
    /**
     * Default flag as stored; nothing here enforces a single default per product.
     */
    private final boolean predeterminado;
    /**
     * LPrecios loads only rows whose state is 1.
     */
    private final int id_estado;

    public EPrecios(int id_listaprecio, String id_producto, int id_unidadventa, String unidad, double val_unidad,
            BigDecimal val_minimo_venta, BigDecimal precio1, BigDecimal precio2, BigDecimal precio3, BigDecimal coste,
            boolean unidad_inventario, boolean predeterminado, int id_estado) {
        this.id_listaprecio = id_listaprecio;
        this.id_producto = id_producto;
        this.id_unidadventa = id_unidadventa;
        this.unidad = unidad;
        this.val_unidad = val_unidad;
        this.val_minimo_venta = val_minimo_venta;
        this.precio1 = precio1;
        this.precio2 = precio2;
        this.precio3 = precio3;
        this.coste = coste;
        this.unidad_inventario = unidad_inventario;
        this.predeterminado = predeterminado;
        this.id_estado = id_estado;
    }

    public int getId_listaprecio() {
        return id_listaprecio;
    }

    public String getId_producto() {
        return id_producto;
    }

    public int getId_unidadventa() {
        return id_unidadventa;
    }

    public String getUnidad() {
        return unidad;
    }

    public double getVal_unidad() {
        return val_unidad;
    }

    public BigDecimal getVal_minimo_venta() {
        return val_minimo_venta;
    }

    public BigDecimal getPrecio1() {
        return precio1;
    }

    public BigDecimal getPrecio2() {
        return precio2;
    }

    public BigDecimal getPrecio3() {
        return precio3;
    }

    public BigDecimal getCoste() {
        return coste;
    }

    public boolean isUnidad_inventario() {
        return unidad_inventario;
    }

    public boolean isPredeterminado() {
        return predeterminado;
    }

    public int getId_estado() {
        return id_estado;
    }
}
