/*
 * Mutable parameter holder extending IdSistema, with ids, quantities, amounts, flags and a grid
 * model among its fields. Each setter only stores its argument and each getter returns it, so no
 * field is checked, converted or derived from another. Callers fill the fields a step needs before
 * handing the object on, and whatever reads it gets exactly those values back.
 */
package sysgrif.ident.almacen;

import java.math.BigDecimal;
import sistema.ModelClass;

/** Parametros de las lineas de inventario y de los retazos (op e id_usuario vienen de IdSistema). */
public class IdAlmacen extends sistema.IdSistema {

    /**
     * Holds the grid model passed in, not a copy, so rows added to or removed from that grid after
     * setModelo are what a later getModelo caller sees.
     */
    private ModelClass modelo;
    /**
     * Boxed fields such as this one stay null until their setter runs, so a reader that unboxes
     * one first gets a NullPointerException.
     */
    private Integer id_almacen;
    private String id_producto;
    private Integer id_unimed;
    private Integer item;
    /**
     * cantidad, costoPromedio and importe are stored independently; nothing here recomputes
     * importe, so a quantity of 3 at 2.50 keeps whatever importe the caller set, not 7.50.
     */
    private BigDecimal cantidad;
    private BigDecimal costoPromedio;
    private BigDecimal importe;
    /**
     * The primitive flags and id_estado default to false and 0, so an unset value cannot be told
     * apart from one set explicitly.
     */
    private boolean cantfectastock;
    private int id_estado;
    /**
     * Kept beside cantidad as a separate value; this class neither compares nor reconciles the
     * two.
     */
    private BigDecimal cantidad_sistema;
    private Integer id_inventario;
    /**
     * serie and numero are Strings, so leading zeros survive: "0001" comes back as "0001", where
     * an Integer would give 1.
     */
    private String serie;
    private String numero;
    private Integer id_comprobante;
    private boolean inv_inicial;

    public ModelClass getModelo() {
        return modelo;
    }

    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }

    public Integer getId_almacen() {
        return id_almacen;
    }

    public void setId_almacen(Integer id_almacen) {
        this.id_almacen = id_almacen;
    }

    public String getId_producto() {
        return id_producto;
    }

    public void setId_producto(String id_producto) {
        this.id_producto = id_producto;
    }

    public Integer getId_unimed() {
        return id_unimed;
    }

    public void setId_unimed(Integer id_unimed) {
        this.id_unimed = id_unimed;
    }

    public Integer getItem() {
        return item;
    }

    public void setItem(Integer item) {
        this.item = item;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public BigDecimal getCostoPromedio() {
        return costoPromedio;
    }

    public void setCostoPromedio(BigDecimal costoPromedio) {
        this.costoPromedio = costoPromedio;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public void setImporte(BigDecimal importe) {
        this.importe = importe;
    }

    public boolean isCantfectastock() {
        return cantfectastock;
    }

    public void setCantfectastock(boolean cantfectastock) {
        this.cantfectastock = cantfectastock;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public BigDecimal getCantidad_sistema() {
        return cantidad_sistema;
    }

    public void setCantidad_sistema(BigDecimal cantidad_sistema) {
        this.cantidad_sistema = cantidad_sistema;
    }

    public Integer getId_inventario() {
        return id_inventario;
    }

    public void setId_inventario(Integer id_inventario) {
        this.id_inventario = id_inventario;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public Integer getId_comprobante() {
        return id_comprobante;
    }

    public void setId_comprobante(Integer id_comprobante) {
        this.id_comprobante = id_comprobante;
    }

    public boolean isInv_inicial() {
        return inv_inicial;
    }

    public void setInv_inicial(boolean inv_inicial) {
        this.inv_inicial = inv_inicial;
    }
}
