/*
 * Holds the parameters for querying and saving purchase orders and supplier orders: the order
 * number, dates and places, the parties by id, the amounts and the grid model of lines. It extends
 * IdSistema, so logic classes can read its getCondicion text the same way LMesa and LSalon do. The
 * class only stores values. No method derives, rounds or checks one field against another, so the
 * caller must fill amounts, exchange rate and model before handing it on.
 */
package sysgrif.ident.compras;

import java.math.BigDecimal;
import sistema.IdSistema;
import sistema.ModelClass;

/** Parametros de las consultas y la grabacion de ordenes de compra y pedidos a proveedores. */
public class IdOrdenCompra extends IdSistema {

    /**
     * This field is a primitive, so a new instance reports 0 until it is set. The wrapper ids
     * below stay null instead.
     */
    private long id_cotizaorden;
    private String fecha_entrega;
    private String serie;
    private String numero;
    /**
     * The Integer and Long ids start as null, so a combo that was never chosen can be told apart
     * from any real id value.
     */
    private Integer id_tipoventa;
    /**
     * The responsible, requester, supplier and invoice-client ids are kept as text, unlike the
     * numeric ids around them.
     */
    private String id_responsablecompra;
    private String id_solicitoordencompra;
    private String lugar_entrega;
    private Integer id_comprobante;
    private Integer id_moneda;
    private Integer id_tipocambio;
    private Integer id_operacion;
    /**
     * There are two address and party pairs. One is the supplier with its address, and the other
     * is the client and address the invoice goes to.
     */
    private Long id_dirproveedor;
    private String id_proveedor;
    private Long id_direccionfactura;
    private String id_clientefactura;
    /**
     * The amounts are BigDecimal and stay null until set. Nothing here makes imp_total equal
     * valor_venta plus imp_igv, so the caller keeps them consistent.
     */
    private BigDecimal imp_bruto;
    private BigDecimal imp_dscto;
    private BigDecimal valor_venta;
    private BigDecimal imp_persepcion;
    private BigDecimal imp_igv;
    private BigDecimal imp_total;
    private Integer id_igv;
    private String observaciones;
    /**
     * The default of 1 matches the value the combos in LSalon and LRaza filter on (where id_estado
     * = 1) for active rows.
     */
    private int id_estado = 1;
    /**
     * The field's type is sistema.ModelClass, so a TableModel.ModelClass also fits here, because
     * that class extends it.
     */
    private ModelClass modelo;
    /**
     * The exchange rate and the dollar total are stored as given. Neither is computed from the
     * other or from imp_total here.
     */
    private BigDecimal tipo_cambio;
    private BigDecimal total_dolares;

    public long getId_cotizaorden() {
        return id_cotizaorden;
    }

    public void setId_cotizaorden(long id_cotizaorden) {
        this.id_cotizaorden = id_cotizaorden;
    }

    public String getFecha_entrega() {
        return fecha_entrega;
    }

    public void setFecha_entrega(String fecha_entrega) {
        this.fecha_entrega = fecha_entrega;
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

    public Integer getId_tipoventa() {
        return id_tipoventa;
    }

    public void setId_tipoventa(Integer id_tipoventa) {
        this.id_tipoventa = id_tipoventa;
    }

    public String getId_responsablecompra() {
        return id_responsablecompra;
    }

    public void setId_responsablecompra(String id_responsablecompra) {
        this.id_responsablecompra = id_responsablecompra;
    }

    public String getId_solicitoordencompra() {
        return id_solicitoordencompra;
    }

    public void setId_solicitoordencompra(String id_solicitoordencompra) {
        this.id_solicitoordencompra = id_solicitoordencompra;
    }

    public String getLugar_entrega() {
        return lugar_entrega;
    }

    public void setLugar_entrega(String lugar_entrega) {
        this.lugar_entrega = lugar_entrega;
    }

    public Integer getId_comprobante() {
        return id_comprobante;
    }

    public void setId_comprobante(Integer id_comprobante) {
        this.id_comprobante = id_comprobante;
    }

    public Integer getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(Integer id_moneda) {
        this.id_moneda = id_moneda;
    }

    public Integer getId_tipocambio() {
        return id_tipocambio;
    }

    public void setId_tipocambio(Integer id_tipocambio) {
        this.id_tipocambio = id_tipocambio;
    }

    public Integer getId_operacion() {
        return id_operacion;
    }

    public void setId_operacion(Integer id_operacion) {
        this.id_operacion = id_operacion;
    }

    public Long getId_dirproveedor() {
        return id_dirproveedor;
    }

    public void setId_dirproveedor(Long id_dirproveedor) {
        this.id_dirproveedor = id_dirproveedor;
    }

    public String getId_proveedor() {
        return id_proveedor;
    }

    public void setId_proveedor(String id_proveedor) {
        this.id_proveedor = id_proveedor;
    }

    public Long getId_direccionfactura() {
        return id_direccionfactura;
    }

    public void setId_direccionfactura(Long id_direccionfactura) {
        this.id_direccionfactura = id_direccionfactura;
    }

    public String getId_clientefactura() {
        return id_clientefactura;
    }

    public void setId_clientefactura(String id_clientefactura) {
        this.id_clientefactura = id_clientefactura;
    }

    public BigDecimal getImp_bruto() {
        return imp_bruto;
    }

    public void setImp_bruto(BigDecimal imp_bruto) {
        this.imp_bruto = imp_bruto;
    }

    public BigDecimal getImp_dscto() {
        return imp_dscto;
    }

    public void setImp_dscto(BigDecimal imp_dscto) {
        this.imp_dscto = imp_dscto;
    }

    public BigDecimal getValor_venta() {
        return valor_venta;
    }

    public void setValor_venta(BigDecimal valor_venta) {
        this.valor_venta = valor_venta;
    }

    public BigDecimal getImp_persepcion() {
        return imp_persepcion;
    }

    public void setImp_persepcion(BigDecimal imp_persepcion) {
        this.imp_persepcion = imp_persepcion;
    }

    public BigDecimal getImp_igv() {
        return imp_igv;
    }

    public void setImp_igv(BigDecimal imp_igv) {
        this.imp_igv = imp_igv;
    }

    public BigDecimal getImp_total() {
        return imp_total;
    }

    public void setImp_total(BigDecimal imp_total) {
        this.imp_total = imp_total;
    }

    public Integer getId_igv() {
        return id_igv;
    }

    public void setId_igv(Integer id_igv) {
        this.id_igv = id_igv;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public int getId_estado() {
        return id_estado;
    }

    /**
     * Setting this overwrites the default of 1 that a new instance starts with.
     */
    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public ModelClass getModelo() {
        return modelo;
    }

    /**
     * Only the reference is kept, so later edits the caller makes to the same grid model show
     * through this getter.
     */
    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }

    public BigDecimal getTipo_cambio() {
        return tipo_cambio;
    }

    /**
     * A zero or null rate is accepted as is, because no division or check happens in this class.
     */
    public void setTipo_cambio(BigDecimal tipo_cambio) {
        this.tipo_cambio = tipo_cambio;
    }

    public BigDecimal getTotal_dolares() {
        return total_dolares;
    }

    /**
     * This stores the value as given, with no rounding to two decimals.
     */
    public void setTotal_dolares(BigDecimal total_dolares) {
        this.total_dolares = total_dolares;
    }
}
