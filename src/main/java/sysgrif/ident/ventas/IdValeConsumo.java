/*
 * Carries one consumption voucher between the forms and the logic layer. It holds header data
 * (client and address, driver and vehicle, amounts, currency, numbering, dates), the line rows in
 * a ModelClass, the id_clientefactura and id_direccionfactura pair, a voucher count, and the desde
 * and hasta values. Every member is a private field with a plain getter and setter, with no checks
 * or derived values, so a caller reads back exactly what was set.
 */
package sysgrif.ident.ventas;

import java.math.BigDecimal;
import sistema.IdSistema;
import sistema.ModelClass;

/** Datos de un vale de consumo (cabecera y lineas en el modelo) y la condicion de sus vistas; id_sucursal, id_usuario, IdEstado, accion y tabla vienen de IdSistema. */
public class IdValeConsumo extends IdSistema {

    /**
     * A primitive int, so it reads 0 until set, and an unset voucher cannot be told apart from id
     * 0.
     */
    private int id_vale;
    private int id_direccion;
    private String concepto;
    private String placa;
    private String conductor;
    private String vehiculo;
    /**
     * BigDecimal and null until set, unlike the int fields, so arithmetic on it needs a null check
     * first.
     */
    private BigDecimal imp_vale;
    /**
     * Held separately from imp_vale; nothing in this class ties the two amounts together.
     */
    private BigDecimal imp_pendiente;
    private int id_moneda;
    private String nro_vale;
    private String serie_vale;
    /**
     * Held as text while id_direccion is an int, so the client key and the address key have
     * different types.
     */
    private String id_cliente;
    private String id_vendedor;
    private int id_comprobante;
    /**
     * Both dates stay as strings; parsing and format are left to whoever fills or reads them.
     */
    private String fec_emision;
    private String fec_vencimiento;
    /**
     * The table reference is stored as given, so later edits to that same table are visible
     * through getModelo.
     */
    private ModelClass modelo;
    private String id_clientefactura;
    /**
     * Integer, so it can be null when not set, while id_direccion falls back to 0.
     */
    private Integer id_direccionfactura;
    /**
     * A plain int count, 0 until set.
     */
    private int nroVales;
    /**
     * desde and hasta are nullable Integers; unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer desde;
    private Integer hasta;

    public int getId_vale() {
        return id_vale;
    }

    public void setId_vale(int id_vale) {
        this.id_vale = id_vale;
    }

    public int getId_direccion() {
        return id_direccion;
    }

    public void setId_direccion(int id_direccion) {
        this.id_direccion = id_direccion;
    }

    public String getConcepto() {
        return concepto;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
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

    public String getVehiculo() {
        return vehiculo;
    }

    public void setVehiculo(String vehiculo) {
        this.vehiculo = vehiculo;
    }

    public BigDecimal getImp_vale() {
        return imp_vale;
    }

    public void setImp_vale(BigDecimal imp_vale) {
        this.imp_vale = imp_vale;
    }

    public BigDecimal getImp_pendiente() {
        return imp_pendiente;
    }

    public void setImp_pendiente(BigDecimal imp_pendiente) {
        this.imp_pendiente = imp_pendiente;
    }

    public int getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(int id_moneda) {
        this.id_moneda = id_moneda;
    }

    public String getNro_vale() {
        return nro_vale;
    }

    public void setNro_vale(String nro_vale) {
        this.nro_vale = nro_vale;
    }

    public String getSerie_vale() {
        return serie_vale;
    }

    public void setSerie_vale(String serie_vale) {
        this.serie_vale = serie_vale;
    }

    public String getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(String id_cliente) {
        this.id_cliente = id_cliente;
    }

    public String getId_vendedor() {
        return id_vendedor;
    }

    public void setId_vendedor(String id_vendedor) {
        this.id_vendedor = id_vendedor;
    }

    public int getId_comprobante() {
        return id_comprobante;
    }

    public void setId_comprobante(int id_comprobante) {
        this.id_comprobante = id_comprobante;
    }

    public String getFec_emision() {
        return fec_emision;
    }

    public void setFec_emision(String fec_emision) {
        this.fec_emision = fec_emision;
    }

    public String getFec_vencimiento() {
        return fec_vencimiento;
    }

    public void setFec_vencimiento(String fec_vencimiento) {
        this.fec_vencimiento = fec_vencimiento;
    }

    public ModelClass getModelo() {
        return modelo;
    }

    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }

    public String getId_clientefactura() {
        return id_clientefactura;
    }

    public void setId_clientefactura(String id_clientefactura) {
        this.id_clientefactura = id_clientefactura;
    }

    public Integer getId_direccionfactura() {
        return id_direccionfactura;
    }

    public void setId_direccionfactura(Integer id_direccionfactura) {
        this.id_direccionfactura = id_direccionfactura;
    }

    public int getNroVales() {
        return nroVales;
    }

    public void setNroVales(int nroVales) {
        this.nroVales = nroVales;
    }

    public Integer getDesde() {
        return desde;
    }

    public void setDesde(Integer desde) {
        this.desde = desde;
    }

    public Integer getHasta() {
        return hasta;
    }

    public void setHasta(Integer hasta) {
        this.hasta = hasta;
    }
}
