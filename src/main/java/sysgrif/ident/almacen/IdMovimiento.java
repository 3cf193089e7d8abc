/*
 * Shared base, extending IdSistema, for IdNotaIngreso and IdNotaSalida: it holds header fields,
 * BigDecimal amounts and the grid model of lines. All fields are private, so subclasses reach them
 * only through these accessors. Setters store and getters return values unchanged, so any
 * consistency between fields rests on the code that fills the object.
 */
package sysgrif.ident.almacen;

import java.math.BigDecimal;
import sistema.ModelClass;

/** Lo comun a las notas de ingreso y de salida: cabecera del movimiento de almacen y sus lineas (modelo). */
public class IdMovimiento extends sistema.IdSistema {

    /**
     * Primitive long, so an unset id reads as 0 rather than null; a test for an id never set can
     * only compare against 0.
     */
    private long id_movimientoMov;
    /**
     * serie and numero are Strings, so leading zeros are kept: "0005" is returned unchanged.
     */
    private String serie;
    private String numero;
    private Integer id_comprobante;
    /**
     * A second comprobante id stored beside id_comprobante; the two are not linked here and either
     * can be null.
     */
    private Integer id_comprobanteref;
    private Integer id_almacen;
    private String id_tranzaccion;
    private String doc_referencia;
    private String id_motivo;
    /**
     * The date is held as a String with no parsing or format check.
     */
    private String fec_ingalmacen;
    /**
     * imp_bruto, imp_dscto, porcent_dcsto, valor_venta, imp_igv and imp_neto are not linked: with
     * porcent_dcsto 10 and imp_bruto 200, imp_dscto stays as it was until the caller itself sets
     * 20.
     */
    private BigDecimal imp_bruto;
    private BigDecimal imp_dscto;
    private BigDecimal porcent_dcsto;
    private BigDecimal valor_venta;
    private BigDecimal imp_igv;
    private BigDecimal imp_neto;
    private String glosa;
    /**
     * Boxed Long, unlike the primitive id_movimientoMov, so it can be null when no value was
     * given.
     */
    private Long id_dirproveedor;
    private String id_proveedor;
    private Integer id_igv;
    private Integer id_tipocambio;
    private Integer id_moneda;
    private String id_vendedor;
    /**
     * Holds the caller's grid model by reference, so edits made to that grid after setModelo are
     * visible through getModelo, and the reverse.
     */
    private ModelClass modelo;
    /**
     * Plain String passed through as given; nothing here checks or trims it.
     */
    private String schema;
    private String codigorefk;

    public long getId_movimientoMov() {
        return id_movimientoMov;
    }

    public void setId_movimientoMov(long id_movimientoMov) {
        this.id_movimientoMov = id_movimientoMov;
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

    public Integer getId_comprobanteref() {
        return id_comprobanteref;
    }

    public void setId_comprobanteref(Integer id_comprobanteref) {
        this.id_comprobanteref = id_comprobanteref;
    }

    public Integer getId_almacen() {
        return id_almacen;
    }

    public void setId_almacen(Integer id_almacen) {
        this.id_almacen = id_almacen;
    }

    public String getId_tranzaccion() {
        return id_tranzaccion;
    }

    public void setId_tranzaccion(String id_tranzaccion) {
        this.id_tranzaccion = id_tranzaccion;
    }

    public String getDoc_referencia() {
        return doc_referencia;
    }

    public void setDoc_referencia(String doc_referencia) {
        this.doc_referencia = doc_referencia;
    }

    public String getId_motivo() {
        return id_motivo;
    }

    public void setId_motivo(String id_motivo) {
        this.id_motivo = id_motivo;
    }

    public String getFec_ingalmacen() {
        return fec_ingalmacen;
    }

    public void setFec_ingalmacen(String fec_ingalmacen) {
        this.fec_ingalmacen = fec_ingalmacen;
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

    public BigDecimal getPorcent_dcsto() {
        return porcent_dcsto;
    }

    public void setPorcent_dcsto(BigDecimal porcent_dcsto) {
        this.porcent_dcsto = porcent_dcsto;
    }

    public BigDecimal getValor_venta() {
        return valor_venta;
    }

    public void setValor_venta(BigDecimal valor_venta) {
        this.valor_venta = valor_venta;
    }

    public BigDecimal getImp_igv() {
        return imp_igv;
    }

    public void setImp_igv(BigDecimal imp_igv) {
        this.imp_igv = imp_igv;
    }

    public BigDecimal getImp_neto() {
        return imp_neto;
    }

    public void setImp_neto(BigDecimal imp_neto) {
        this.imp_neto = imp_neto;
    }

    public String getGlosa() {
        return glosa;
    }

    public void setGlosa(String glosa) {
        this.glosa = glosa;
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

    public Integer getId_igv() {
        return id_igv;
    }

    public void setId_igv(Integer id_igv) {
        this.id_igv = id_igv;
    }

    public Integer getId_tipocambio() {
        return id_tipocambio;
    }

    public void setId_tipocambio(Integer id_tipocambio) {
        this.id_tipocambio = id_tipocambio;
    }

    public Integer getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(Integer id_moneda) {
        this.id_moneda = id_moneda;
    }

    public String getId_vendedor() {
        return id_vendedor;
    }

    public void setId_vendedor(String id_vendedor) {
        this.id_vendedor = id_vendedor;
    }

    public ModelClass getModelo() {
        return modelo;
    }

    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getCodigorefk() {
        return codigorefk;
    }

    public void setCodigorefk(String codigorefk) {
        this.codigorefk = codigorefk;
    }
}
