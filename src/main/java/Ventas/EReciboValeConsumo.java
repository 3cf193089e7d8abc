/*
 * Carries one consumption receipt against a voucher as plain mutable fields, each with a getter
 * and setter. There is no validation or logic, so the field types alone decide what can be empty.
 * Integer fields such as id_comprobante, id_isla, id_caja and id_turno can be null. The int and
 * long ids read 0 until set, and the BigDecimal amounts start null.
 */
package Ventas;

import java.math.BigDecimal;

/** Un recibo de consumo contra un vale (REV): lo que se despacho de un producto del vale. */
public class EReciboValeConsumo {

    /**
     * op holds whatever number is set; nothing in this class restricts its values.
     */
    private int op;
    private long id_consumovale;
    private String serie;
    private String numero;
    /**
     * fecha_consumo is kept as text, and no date format is enforced here.
     */
    private String fecha_consumo;
    /**
     * Integer, unlike the int id_sucursal, so it can hold null where a primitive would read as 0.
     */
    private Integer id_comprobante;
    private int id_sucursal;
    /**
     * id_id_vale is an int, while id_consumovale and id_direccion are long.
     */
    private int id_id_vale;
    private String vehiculo;
    private String placa;
    private String conductor;
    private long id_direccion;
    /**
     * cantidad, precio and imp_total are set independently. Nothing here checks that imp_total
     * equals cantidad times precio, so 10 at 1.50 is not forced to 15.00.
     */
    private BigDecimal cantidad;
    private BigDecimal precio;
    private BigDecimal imp_total;
    /**
     * id_cliente and id_producto are text ids, unlike the numeric ids around them.
     */
    private String id_cliente;
    private Integer id_isla;
    private String id_producto;
    /**
     * id_unidadventa and id_listaprecio are Integer, so they may stay null when unset.
     */
    private Integer id_unidadventa;
    private Integer id_listaprecio;
    private String glosa;
    private Integer id_caja;
    private Integer id_turno;

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public long getId_consumovale() {
        return id_consumovale;
    }

    public void setId_consumovale(long id_consumovale) {
        this.id_consumovale = id_consumovale;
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

    public String getFecha_consumo() {
        return fecha_consumo;
    }

    public void setFecha_consumo(String fecha_consumo) {
        this.fecha_consumo = fecha_consumo;
    }

    public Integer getId_comprobante() {
        return id_comprobante;
    }

    public void setId_comprobante(Integer id_comprobante) {
        this.id_comprobante = id_comprobante;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(int id_sucursal) {
        this.id_sucursal = id_sucursal;
    }

    public int getId_id_vale() {
        return id_id_vale;
    }

    public void setId_id_vale(int id_id_vale) {
        this.id_id_vale = id_id_vale;
    }

    public String getVehiculo() {
        return vehiculo;
    }

    public void setVehiculo(String vehiculo) {
        this.vehiculo = vehiculo;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getConductor() {
        return conductor;
    }

    public void setConductor(String conductor) {
        this.conductor = conductor;
    }

    public long getId_direccion() {
        return id_direccion;
    }

    public void setId_direccion(long id_direccion) {
        this.id_direccion = id_direccion;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public BigDecimal getPrecio() {
        return precio;
    }

    public void setPrecio(BigDecimal precio) {
        this.precio = precio;
    }

    public BigDecimal getImp_total() {
        return imp_total;
    }

    public void setImp_total(BigDecimal imp_total) {
        this.imp_total = imp_total;
    }

    public String getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(String id_cliente) {
        this.id_cliente = id_cliente;
    }

    public Integer getId_isla() {
        return id_isla;
    }

    public void setId_isla(Integer id_isla) {
        this.id_isla = id_isla;
    }

    public String getId_producto() {
        return id_producto;
    }

    public void setId_producto(String id_producto) {
        this.id_producto = id_producto;
    }

    public Integer getId_unidadventa() {
        return id_unidadventa;
    }

    public void setId_unidadventa(Integer id_unidadventa) {
        this.id_unidadventa = id_unidadventa;
    }

    public Integer getId_listaprecio() {
        return id_listaprecio;
    }

    public void setId_listaprecio(Integer id_listaprecio) {
        this.id_listaprecio = id_listaprecio;
    }

    public String getGlosa() {
        return glosa;
    }

    public void setGlosa(String glosa) {
        this.glosa = glosa;
    }

    public Integer getId_caja() {
        return id_caja;
    }

    public void setId_caja(Integer id_caja) {
        this.id_caja = id_caja;
    }

    public Integer getId_turno() {
        return id_turno;
    }

    public void setId_turno(Integer id_turno) {
        this.id_turno = id_turno;
    }
}
