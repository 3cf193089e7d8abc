/*
 * Mutable bean that carries plan and production-order values between forms and the production data
 * access, on top of the fields inherited from IdSistema. Each field has a plain getter and setter,
 * with no validation and no defaults. Every field is an object type, so any value not set reads as
 * null. One instance can carry a plan header (amounts, client, seller, document) and an order line
 * (product, unit, quantity, warehouse) at once. Callers decide which fields a given query or save
 * uses.
 */
package Produccion;

import java.math.BigDecimal;
import sistema.IdSistema;
import sistema.ModelClass;

/**
 * Parametros de las consultas y grabaciones de produccion: planes, ordenes de
 * produccion y sus participantes. Fecha, fecha_fin, id_usuario, id_sucursal,
 * op e IdEstado vienen de IdSistema.
 */
public class IdProduccion extends IdSistema {

    /**
     * Identifies the production plan; Long, so null means no plan chosen yet.
     */
    private Long id_plan;
    private Long id_ordeproduccion;
    /**
     * Series and number are kept as text, so a value such as 0001 keeps its leading zeros.
     */
    private String serie;
    private String numero;
    /**
     * Dates are plain strings, with no parsing or checking here.
     */
    private String fecha_inicio;
    private String fecha_entrega;
    /**
     * Declared in this class, so it is a separate value from any state held by IdSistema.
     */
    private Integer id_estado;
    private Long id_direccion;
    /**
     * Person and seller ids are text, unlike the numeric ids around them.
     */
    private String id_persona;
    private String id_vendedor;
    private Integer id_comprobante;
    /**
     * Kept as text, as named.
     */
    private String id_tranzaccion;
    private Integer id_moneda;
    /**
     * Totals use BigDecimal, so sums of amounts stay exact in decimal instead of picking up binary
     * rounding.
     */
    private BigDecimal imp_totalcosto;
    private BigDecimal imp_totalventa;
    private String observaciones;
    private String nom_planproduccion;
    private Integer id_empresa;
    /**
     * Held by reference; the getter hands back the same object that was set.
     */
    private ModelClass modelo;
    // orden de produccion
    private String id_producto;
    /**
     * Unit and quantity of the product being made belong to the production order.
     */
    private Integer id_unidad;
    private BigDecimal cantidad;
    /**
     * Free text alongside the numeric quantity.
     */
    private String medida;
    /**
     * Responsible person id, text like the other person ids.
     */
    private String id_responsable;
    private Integer id_almacen;

    public Long getId_plan() {
        return id_plan;
    }

    /**
     * Accepts null, which clears the plan id.
     */
    public void setId_plan(Long id_plan) {
        this.id_plan = id_plan;
    }

    public Long getId_ordeproduccion() {
        return id_ordeproduccion;
    }

    public void setId_ordeproduccion(Long id_ordeproduccion) {
        this.id_ordeproduccion = id_ordeproduccion;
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

    public String getFecha_inicio() {
        return fecha_inicio;
    }

    public void setFecha_inicio(String fecha_inicio) {
        this.fecha_inicio = fecha_inicio;
    }

    public String getFecha_entrega() {
        return fecha_entrega;
    }

    public void setFecha_entrega(String fecha_entrega) {
        this.fecha_entrega = fecha_entrega;
    }

    public Integer getId_estado() {
        return id_estado;
    }

    public void setId_estado(Integer id_estado) {
        this.id_estado = id_estado;
    }

    public Long getId_direccion() {
        return id_direccion;
    }

    public void setId_direccion(Long id_direccion) {
        this.id_direccion = id_direccion;
    }

    public String getId_persona() {
        return id_persona;
    }

    public void setId_persona(String id_persona) {
        this.id_persona = id_persona;
    }

    public String getId_vendedor() {
        return id_vendedor;
    }

    public void setId_vendedor(String id_vendedor) {
        this.id_vendedor = id_vendedor;
    }

    public Integer getId_comprobante() {
        return id_comprobante;
    }

    public void setId_comprobante(Integer id_comprobante) {
        this.id_comprobante = id_comprobante;
    }

    public String getId_tranzaccion() {
        return id_tranzaccion;
    }

    public void setId_tranzaccion(String id_tranzaccion) {
        this.id_tranzaccion = id_tranzaccion;
    }

    public Integer getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(Integer id_moneda) {
        this.id_moneda = id_moneda;
    }

    public BigDecimal getImp_totalcosto() {
        return imp_totalcosto;
    }

    public void setImp_totalcosto(BigDecimal imp_totalcosto) {
        this.imp_totalcosto = imp_totalcosto;
    }

    public BigDecimal getImp_totalventa() {
        return imp_totalventa;
    }

    public void setImp_totalventa(BigDecimal imp_totalventa) {
        this.imp_totalventa = imp_totalventa;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getNom_planproduccion() {
        return nom_planproduccion;
    }

    public void setNom_planproduccion(String nom_planproduccion) {
        this.nom_planproduccion = nom_planproduccion;
    }

    public Integer getId_empresa() {
        return id_empresa;
    }

    public void setId_empresa(Integer id_empresa) {
        this.id_empresa = id_empresa;
    }

    public ModelClass getModelo() {
        return modelo;
    }

    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }

    public String getId_producto() {
        return id_producto;
    }

    public void setId_producto(String id_producto) {
        this.id_producto = id_producto;
    }

    public Integer getId_unidad() {
        return id_unidad;
    }

    public void setId_unidad(Integer id_unidad) {
        this.id_unidad = id_unidad;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    /**
     * No check on sign or scale; a negative or zero quantity is stored as given.
     */
    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public String getMedida() {
        return medida;
    }

    public void setMedida(String medida) {
        this.medida = medida;
    }

    public String getId_responsable() {
        return id_responsable;
    }

    public void setId_responsable(String id_responsable) {
        this.id_responsable = id_responsable;
    }

    public Integer getId_almacen() {
        return id_almacen;
    }

    /**
     * Like every setter here, it stores the value as given and returns nothing.
     */
    public void setId_almacen(Integer id_almacen) {
        this.id_almacen = id_almacen;
    }
}
