/*
 * Mutable parameter holder extending IdSistema that gathers String header values, BigDecimal
 * amounts, boxed ids, a loosely typed id and a grid model for one record. Each setter stores its
 * argument unchanged and each getter returns it, so the object keeps no rule between fields. Boxed
 * fields start as null, so whichever code consumes the object needs every value it reads set
 * beforehand. Amounts, texts and the grid all travel together and are read back exactly as given.
 */
package sysgrif.ident.almacen;

import java.math.BigDecimal;
import sistema.ModelClass;

/** Parametros de la grabacion de guias de remision (op, accion, tabla, fecha, id_sucursal, id_usuario e id_facturacion vienen de IdSistema). */
public class IdGuia extends sistema.IdSistema {

    /**
     * Kept as a String, unlike the primitive long id_movimientoMov in IdMovimiento, so moving an
     * id between the two classes needs an explicit conversion.
     */
    private String id_movimiento;
    /**
     * serie and numero are Strings, so padding is preserved: "001" comes back as "001", not 1.
     */
    private String serie;
    private String numero;
    private Integer id_comprobante;
    private Integer id_almorigen;
    private String id_tranzaccion;
    /**
     * hora and fec_initraslado are plain Strings; no time or date format is parsed or checked
     * here, so any text a form supplies is stored as given.
     */
    private String hora;
    private String doc_referencia;
    private String id_motivo;
    /**
     * direc_partidad and direc_llegada are free text with no length or emptiness check; an empty
     * string and null are both stored as given.
     */
    private String direc_partidad;
    private String direc_llegada;
    private String fec_initraslado;
    /**
     * imp_bruto, imp_dscto, valor_venta, imp_igv and imp_neto are independent fields; nothing here
     * derives one from another, so setting imp_bruto to 100 and imp_igv to 18 leaves imp_neto null
     * until the caller sets it.
     */
    private BigDecimal imp_bruto;
    private BigDecimal imp_igv;
    private BigDecimal imp_neto;
    private String glosa;
    private BigDecimal valor_venta;
    private Integer id_dirclientprov;
    private String id_clientprov;
    private String id_transportista;
    /**
     * id_igv, id_tipocambio, id_tipoventa and id_moneda are boxed Integers, so null marks a value
     * never set, distinct from 0.
     */
    private Integer id_igv;
    private Integer id_tipocambio;
    private Integer id_tipoventa;
    private Integer id_moneda;
    private BigDecimal imp_dscto;
    /**
     * Declared as Object, so the setter accepts any type and readers must cast the result; a
     * mismatched cast fails only at the reader, with a ClassCastException.
     */
    private Object id_comprasventa;
    /**
     * Stores the caller's grid model itself, not a copy, so rows edited in the form after
     * setModelo are the rows any later getModelo caller sees.
     */
    private ModelClass modelo;
    private String id_vendedor;
    private String placatransporte;
    private String nrocostinscrip;
    /**
     * id_operacion and id_sucursalfac are separate boxed fields, not filled here from any
     * inherited value, so each must be set on its own.
     */
    private Integer id_operacion;
    private Integer id_sucursalfac;
    /**
     * The three upper-case client fields keep their case in the accessor names, such as
     * getDNI_CLIENTE, unlike IdCaja's getDni_cliente and getNomape_cliente, so code copying values
     * between the two classes calls different accessors.
     */
    private String DNI_CLIENTE;
    private String NOMAPE_CLIENTE;
    private String DIRECCION_CLIENTE;

    public String getId_movimiento() {
        return id_movimiento;
    }

    public void setId_movimiento(String id_movimiento) {
        this.id_movimiento = id_movimiento;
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

    public Integer getId_almorigen() {
        return id_almorigen;
    }

    public void setId_almorigen(Integer id_almorigen) {
        this.id_almorigen = id_almorigen;
    }

    public String getId_tranzaccion() {
        return id_tranzaccion;
    }

    public void setId_tranzaccion(String id_tranzaccion) {
        this.id_tranzaccion = id_tranzaccion;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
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

    public String getDirec_partidad() {
        return direc_partidad;
    }

    public void setDirec_partidad(String direc_partidad) {
        this.direc_partidad = direc_partidad;
    }

    public String getDirec_llegada() {
        return direc_llegada;
    }

    public void setDirec_llegada(String direc_llegada) {
        this.direc_llegada = direc_llegada;
    }

    public String getFec_initraslado() {
        return fec_initraslado;
    }

    public void setFec_initraslado(String fec_initraslado) {
        this.fec_initraslado = fec_initraslado;
    }

    public BigDecimal getImp_bruto() {
        return imp_bruto;
    }

    public void setImp_bruto(BigDecimal imp_bruto) {
        this.imp_bruto = imp_bruto;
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

    public BigDecimal getValor_venta() {
        return valor_venta;
    }

    public void setValor_venta(BigDecimal valor_venta) {
        this.valor_venta = valor_venta;
    }

    public Integer getId_dirclientprov() {
        return id_dirclientprov;
    }

    public void setId_dirclientprov(Integer id_dirclientprov) {
        this.id_dirclientprov = id_dirclientprov;
    }

    public String getId_clientprov() {
        return id_clientprov;
    }

    public void setId_clientprov(String id_clientprov) {
        this.id_clientprov = id_clientprov;
    }

    public String getId_transportista() {
        return id_transportista;
    }

    public void setId_transportista(String id_transportista) {
        this.id_transportista = id_transportista;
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

    public Integer getId_tipoventa() {
        return id_tipoventa;
    }

    public void setId_tipoventa(Integer id_tipoventa) {
        this.id_tipoventa = id_tipoventa;
    }

    public Integer getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(Integer id_moneda) {
        this.id_moneda = id_moneda;
    }

    public BigDecimal getImp_dscto() {
        return imp_dscto;
    }

    public void setImp_dscto(BigDecimal imp_dscto) {
        this.imp_dscto = imp_dscto;
    }

    public Object getId_comprasventa() {
        return id_comprasventa;
    }

    /**
     * Whatever is passed is returned as is, including null or an object of any class.
     */
    public void setId_comprasventa(Object id_comprasventa) {
        this.id_comprasventa = id_comprasventa;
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

    public String getPlacatransporte() {
        return placatransporte;
    }

    public void setPlacatransporte(String placatransporte) {
        this.placatransporte = placatransporte;
    }

    public String getNrocostinscrip() {
        return nrocostinscrip;
    }

    public void setNrocostinscrip(String nrocostinscrip) {
        this.nrocostinscrip = nrocostinscrip;
    }

    public Integer getId_operacion() {
        return id_operacion;
    }

    public void setId_operacion(Integer id_operacion) {
        this.id_operacion = id_operacion;
    }

    public Integer getId_sucursalfac() {
        return id_sucursalfac;
    }

    public void setId_sucursalfac(Integer id_sucursalfac) {
        this.id_sucursalfac = id_sucursalfac;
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
}
