/*
 * Holds the header of a preventa, cotizacion or comanda as plain fields with getters and setters,
 * with its lines in the modelo grid. No method computes or checks anything, so every rule about
 * totals, state or which flag applies is kept by the code that fills and reads the object. The
 * primitive fields (the long and int ids, id_estado, id_igv, id_mesa and the three booleans) start
 * at 0 or false. The Integer, String, BigDecimal and ModelClass fields start null, so readers must
 * null-check them.
 */
package sysgrif.ident.ventas;

import java.math.BigDecimal;
import sistema.IdSistema;
import sistema.ModelClass;

/**
 * Una preventa (pedido) o cotizacion con sus lineas (getModelo), como la graban LogPreventa.GrabarPreventa y
 * GrabarComanda; una comanda del restaurante lleva ademas su mesa, mesero y si ocupa la mesa. La sucursal, el
 * id, la fecha, el usuario y op vienen de IdSistema.
 */
public class IdPreventa extends IdSistema {

    /**
     * A primitive long, so an object never given a number reads 0 here rather than null; this
     * field alone cannot tell "unset" from 0.
     */
    private long id_cotizacion;
    /**
     * Kept apart from the sucursal held in IdSistema; nothing in this class copies one into the
     * other or checks that they match.
     */
    private int id_sucursalcotizacion;
    private String serie;
    private String numero;
    /**
     * An Integer, so it may be null when no comprobante was chosen, unlike the int id_comprobante
     * of IdPercepcion, which reads 0.
     */
    private Integer id_comprobante;
    /**
     * Stored as text; no parsing or format check happens here, so the string reaches readers
     * exactly as it was set.
     */
    private String fecvalido_hasta;
    /**
     * Each amount is a BigDecimal that stays null until set, and none is derived from another
     * here, so imp_total or imp_neto keep whatever was stored even if the lines in modelo change
     * afterwards.
     */
    private BigDecimal imp_bruto;
    private BigDecimal imp_dscto;
    private BigDecimal valor_venta;
    private BigDecimal imp_igv;
    private BigDecimal imp_total;
    private BigDecimal redondeo;
    private BigDecimal imp_percepcion;
    private BigDecimal imp_neto;
    /**
     * cotizacion and preventa are separate flags, and the class lets both be true or both false;
     * any rule that exactly one of them holds must be kept by the caller.
     */
    private boolean cotizacion;
    private boolean preventa;
    private int id_estado;
    /**
     * id_direccion is a primitive long while id_cliente is a String, so a missing address reads 0
     * but a missing client reads null.
     */
    private long id_direccion;
    private String id_cliente;
    /**
     * The Integer ids for tipoventa, tipocambio, moneda and operacion may be null, while id_igv
     * below is an int and reads 0 when never set.
     */
    private Integer id_tipoventa;
    private String glosa;
    private int id_igv;
    private Integer id_tipocambio;
    private Integer id_moneda;
    private String id_tranzaccion;
    private Integer id_operacion;
    /**
     * The setter keeps the given grid by reference without copying it, so later edits to that grid
     * are seen through getModelo.
     */
    private ModelClass modelo;
    private String id_vendedor;
    private String atencion_para;
    /**
     * The client document, name and address are held as separate text beside id_cliente, and
     * nothing here keeps them in step with it.
     */
    private String DNI_CLIENTE;
    private String NOMAPE_CLIENTE;
    private String DIRECCION_CLIENTE;
    private String TIPDOCUMENTO;
    /**
     * Starts false, so it only has an effect once a caller sets it to true.
     */
    private boolean bloquear_encaja;
    /**
     * tipo_documento and TIPDOCUMENTO are two distinct fields with their own accessors; setting
     * one leaves the other unchanged.
     */
    private String tipo_documento;
    /**
     * The comanda fields: id_mesa and ocupado default to 0 and false, so a preventa that never
     * sets them carries mesa 0 and not ocupado, while id_mesero stays null.
     */
    private int id_mesa;
    private boolean ocupado;
    private String id_mesero;

    public long getId_cotizacion() {
        return id_cotizacion;
    }

    public void setId_cotizacion(long id_cotizacion) {
        this.id_cotizacion = id_cotizacion;
    }

    public int getId_sucursalcotizacion() {
        return id_sucursalcotizacion;
    }

    public void setId_sucursalcotizacion(int id_sucursalcotizacion) {
        this.id_sucursalcotizacion = id_sucursalcotizacion;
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

    public String getFecvalido_hasta() {
        return fecvalido_hasta;
    }

    public void setFecvalido_hasta(String fecvalido_hasta) {
        this.fecvalido_hasta = fecvalido_hasta;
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

    public BigDecimal getRedondeo() {
        return redondeo;
    }

    public void setRedondeo(BigDecimal redondeo) {
        this.redondeo = redondeo;
    }

    public BigDecimal getImp_percepcion() {
        return imp_percepcion;
    }

    public void setImp_percepcion(BigDecimal imp_percepcion) {
        this.imp_percepcion = imp_percepcion;
    }

    public BigDecimal getImp_neto() {
        return imp_neto;
    }

    public void setImp_neto(BigDecimal imp_neto) {
        this.imp_neto = imp_neto;
    }

    public boolean isCotizacion() {
        return cotizacion;
    }

    public void setCotizacion(boolean cotizacion) {
        this.cotizacion = cotizacion;
    }

    public boolean isPreventa() {
        return preventa;
    }

    public void setPreventa(boolean preventa) {
        this.preventa = preventa;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public long getId_direccion() {
        return id_direccion;
    }

    public void setId_direccion(long id_direccion) {
        this.id_direccion = id_direccion;
    }

    public String getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(String id_cliente) {
        this.id_cliente = id_cliente;
    }

    public Integer getId_tipoventa() {
        return id_tipoventa;
    }

    public void setId_tipoventa(Integer id_tipoventa) {
        this.id_tipoventa = id_tipoventa;
    }

    public String getGlosa() {
        return glosa;
    }

    public void setGlosa(String glosa) {
        this.glosa = glosa;
    }

    public int getId_igv() {
        return id_igv;
    }

    public void setId_igv(int id_igv) {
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

    public String getId_tranzaccion() {
        return id_tranzaccion;
    }

    public void setId_tranzaccion(String id_tranzaccion) {
        this.id_tranzaccion = id_tranzaccion;
    }

    public Integer getId_operacion() {
        return id_operacion;
    }

    public void setId_operacion(Integer id_operacion) {
        this.id_operacion = id_operacion;
    }

    public ModelClass getModelo() {
        return modelo;
    }

    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }

    public String getId_vendedor() {
        return id_vendedor;
    }

    public void setId_vendedor(String id_vendedor) {
        this.id_vendedor = id_vendedor;
    }

    public String getAtencion_para() {
        return atencion_para;
    }

    public void setAtencion_para(String atencion_para) {
        this.atencion_para = atencion_para;
    }

    public String getDNI_CLIENTE() {
        return DNI_CLIENTE;
    }

    public void setDNI_CLIENTE(String DNI_CLIENTE) {
        this.DNI_CLIENTE = DNI_CLIENTE;
    }

    public String getNOMAPE_CLIENTE() {
        return NOMAPE_CLIENTE;
    }

    public void setNOMAPE_CLIENTE(String NOMAPE_CLIENTE) {
        this.NOMAPE_CLIENTE = NOMAPE_CLIENTE;
    }

    public String getDIRECCION_CLIENTE() {
        return DIRECCION_CLIENTE;
    }

    public void setDIRECCION_CLIENTE(String DIRECCION_CLIENTE) {
        this.DIRECCION_CLIENTE = DIRECCION_CLIENTE;
    }

    public String getTIPDOCUMENTO() {
        return TIPDOCUMENTO;
    }

    public void setTIPDOCUMENTO(String TIPDOCUMENTO) {
        this.TIPDOCUMENTO = TIPDOCUMENTO;
    }

    public boolean isBloquear_encaja() {
        return bloquear_encaja;
    }

    public void setBloquear_encaja(boolean bloquear_encaja) {
        this.bloquear_encaja = bloquear_encaja;
    }

    public String getTipo_documento() {
        return tipo_documento;
    }

    public void setTipo_documento(String tipo_documento) {
        this.tipo_documento = tipo_documento;
    }

    public int getId_mesa() {
        return id_mesa;
    }

    public void setId_mesa(int id_mesa) {
        this.id_mesa = id_mesa;
    }

    public boolean isOcupado() {
        return ocupado;
    }

    public void setOcupado(boolean ocupado) {
        this.ocupado = ocupado;
    }

    public String getId_mesero() {
        return id_mesero;
    }

    public void setId_mesero(String id_mesero) {
        this.id_mesero = id_mesero;
    }
}
