/*
 * Carries a sale document from the forms to the saving code and also serves as the filter for the
 * sales views. It holds header values, amounts, the lines in modelo and the payments in
 * modelPagos, plus customer, vehicle and table fields. Every field is private, with a plain getter
 * and setter. No amount is computed or checked here, so the totals hold exactly what the caller
 * sets. Primitive ints and longs read 0 when unset, while wrapper and object fields read null. The
 * two reference fields at the end point a credit or debit note to the document it changes.
 */
package sysgrif.ident.ventas;

import java.math.BigDecimal;
import sistema.IdSistema;
import sistema.ModelClass;

/**
 * Datos de un documento de venta (cabecera, lineas en el modelo y pagos) que los formularios llenan antes de
 * grabar, y la condicion de las vistas de ventas. id_facturacion, id_sucursal, id_usuario, IdEstado, fecha e
 * id_cotizapreventa vienen de IdSistema.
 */
public class IdFacturacion extends IdSistema {

    /**
     * id_estado and id_empresa are primitive ints that start at 0, so an unset state or company
     * cannot be told apart from a value of 0.
     */
    private int id_estado;
    private int id_empresa;
    private String id_detatencion;
    /**
     * id_tipoventa is an Integer and can be null. id_tipocambio and id_igv are ints and read 0
     * when unset.
     */
    private Integer id_tipoventa;
    private int id_tipocambio;
    /**
     * The exchange rate and the IGV percent are held as values beside their id fields. Nothing
     * here keeps a rate matching its id.
     */
    private BigDecimal tipo_cambio;
    private int id_igv;
    private BigDecimal porcent_igv;
    /**
     * id_direccion is a Long, so a sale with no address set reads null.
     */
    private Long id_direccion;
    /**
     * The order key is typed Object, so any key type is accepted, and a reader must cast it.
     */
    private Object id_pedido;
    private String id_tranzaccion;
    /**
     * fecha_venta is text, not a date type, so its format is whatever the caller wrote.
     */
    private String fecha_venta;
    /**
     * The amounts from imp_bruto down to imp_percepcion are BigDecimal references stored as given.
     * There is no rounding, no scale change and no check that a total matches its parts. For
     * example, an imp_neto of 100 and an imp_igv of 18 are kept even if imp_total is set to 120.
     */
    private BigDecimal imp_bruto;
    private BigDecimal imp_dscto;
    private BigDecimal imp_neto;
    private BigDecimal imp_igv;
    private BigDecimal imp_redondeo;
    private BigDecimal imp_total;
    /**
     * The perception rate and the perception amount are stored separately, and neither is derived
     * from the other.
     */
    private BigDecimal tasa_persepcion;
    private BigDecimal valor_venta;
    private BigDecimal imp_percepcion;
    /**
     * id_cliente is a String code that stays null until set. It is not derived from DNI_CLIENTE.
     */
    private String id_cliente;
    private Integer id_operacion;
    /**
     * modelo and modelPagos are kept by reference. Rows added to either after the setter runs show
     * through the getter.
     */
    private ModelClass modelo;
    private ModelClass modelPagos;
    /**
     * pendiente starts false until setPendiente(true) is called.
     */
    private boolean pendiente;
    /**
     * id_moneda is a primitive int and reads 0 when unset, unlike the Integer currency id in the
     * cash box record.
     */
    private int id_moneda;
    /**
     * The document number and the series are separate strings. Setting one does not build or check
     * the other.
     */
    private String numdoc_facturacion;
    private String id_vendedor;
    private int id_comprobante;
    private String serie_facturacion;
    /**
     * op_vale, op_ordenproduccion and op_canjedocumentos are int fields beside id_vales,
     * id_ordenproduccion and IdCanjedocumentos. Each member of a pair is set on its own, so any
     * combination of values is accepted.
     */
    private int op_vale;
    private String id_vales;
    /**
     * id_sucursalpreventa is kept apart from the branch the class comment places in IdSistema, so
     * the two can hold different values.
     */
    private int id_sucursalpreventa;
    /**
     * The customer document, name and address are text kept next to id_cliente. Setting id_cliente
     * does not fill them, nor the reverse.
     */
    private String DNI_CLIENTE;
    private String NOMAPE_CLIENTE;
    private String DIRECCION_CLIENTE;
    private String glosa;
    /**
     * id_caja and id_turno are Integers, so a sale with no cash box or shift set reads null rather
     * than 0.
     */
    private Integer id_caja;
    private Integer id_turno;
    private int op_ordenproduccion;
    /**
     * id_ordenproduccion here is a primitive long that reads 0 when unset, whereas the purchase
     * requirement keeps the same name as a nullable Long.
     */
    private long id_ordenproduccion;
    private String IdCanjedocumentos;
    private int op_canjedocumentos;
    /**
     * The vehicle fields are independent strings. Setting id_unidadVehicular does not fill MODELO,
     * PLACA, COLOR or MARCA.
     */
    private String id_unidadVehicular;
    private String MODELO;
    private String PLACA;
    private String COLOR;
    private String MARCA;
    /**
     * imp_xdia is a BigDecimal that stays null until set and is not derived from the other
     * amounts.
     */
    private BigDecimal imp_xdia;
    /**
     * id_mesacomanda is a primitive long and reads 0 when no table command is set.
     */
    private long id_mesacomanda;
    /**
     * PorConsumo starts false and is read through isPorConsumo.
     */
    private boolean PorConsumo;

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public int getId_empresa() {
        return id_empresa;
    }

    public void setId_empresa(int id_empresa) {
        this.id_empresa = id_empresa;
    }

    public String getId_detatencion() {
        return id_detatencion;
    }

    public void setId_detatencion(String id_detatencion) {
        this.id_detatencion = id_detatencion;
    }

    public Integer getId_tipoventa() {
        return id_tipoventa;
    }

    public void setId_tipoventa(Integer id_tipoventa) {
        this.id_tipoventa = id_tipoventa;
    }

    public int getId_tipocambio() {
        return id_tipocambio;
    }

    public void setId_tipocambio(int id_tipocambio) {
        this.id_tipocambio = id_tipocambio;
    }

    public BigDecimal getTipo_cambio() {
        return tipo_cambio;
    }

    public void setTipo_cambio(BigDecimal tipo_cambio) {
        this.tipo_cambio = tipo_cambio;
    }

    public int getId_igv() {
        return id_igv;
    }

    public void setId_igv(int id_igv) {
        this.id_igv = id_igv;
    }

    public BigDecimal getPorcent_igv() {
        return porcent_igv;
    }

    public void setPorcent_igv(BigDecimal porcent_igv) {
        this.porcent_igv = porcent_igv;
    }

    public Long getId_direccion() {
        return id_direccion;
    }

    public void setId_direccion(Long id_direccion) {
        this.id_direccion = id_direccion;
    }

    public Object getId_pedido() {
        return id_pedido;
    }

    public void setId_pedido(Object id_pedido) {
        this.id_pedido = id_pedido;
    }

    public String getId_tranzaccion() {
        return id_tranzaccion;
    }

    public void setId_tranzaccion(String id_tranzaccion) {
        this.id_tranzaccion = id_tranzaccion;
    }

    public String getFecha_venta() {
        return fecha_venta;
    }

    public void setFecha_venta(String fecha_venta) {
        this.fecha_venta = fecha_venta;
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

    public BigDecimal getImp_neto() {
        return imp_neto;
    }

    public void setImp_neto(BigDecimal imp_neto) {
        this.imp_neto = imp_neto;
    }

    public BigDecimal getImp_igv() {
        return imp_igv;
    }

    public void setImp_igv(BigDecimal imp_igv) {
        this.imp_igv = imp_igv;
    }

    public BigDecimal getImp_redondeo() {
        return imp_redondeo;
    }

    public void setImp_redondeo(BigDecimal imp_redondeo) {
        this.imp_redondeo = imp_redondeo;
    }

    public BigDecimal getImp_total() {
        return imp_total;
    }

    public void setImp_total(BigDecimal imp_total) {
        this.imp_total = imp_total;
    }

    public BigDecimal getTasa_persepcion() {
        return tasa_persepcion;
    }

    public void setTasa_persepcion(BigDecimal tasa_persepcion) {
        this.tasa_persepcion = tasa_persepcion;
    }

    public BigDecimal getValor_venta() {
        return valor_venta;
    }

    public void setValor_venta(BigDecimal valor_venta) {
        this.valor_venta = valor_venta;
    }

    public BigDecimal getImp_percepcion() {
        return imp_percepcion;
    }

    public void setImp_percepcion(BigDecimal imp_percepcion) {
        this.imp_percepcion = imp_percepcion;
    }

    public String getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(String id_cliente) {
        this.id_cliente = id_cliente;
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

    public ModelClass getModelPagos() {
        return modelPagos;
    }

    public void setModelPagos(ModelClass modelPagos) {
        this.modelPagos = modelPagos;
    }

    public boolean isPendiente() {
        return pendiente;
    }

    public void setPendiente(boolean pendiente) {
        this.pendiente = pendiente;
    }

    public int getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(int id_moneda) {
        this.id_moneda = id_moneda;
    }

    public String getNumdoc_facturacion() {
        return numdoc_facturacion;
    }

    public void setNumdoc_facturacion(String numdoc_facturacion) {
        this.numdoc_facturacion = numdoc_facturacion;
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

    public String getSerie_facturacion() {
        return serie_facturacion;
    }

    public void setSerie_facturacion(String serie_facturacion) {
        this.serie_facturacion = serie_facturacion;
    }

    public int getOp_vale() {
        return op_vale;
    }

    public void setOp_vale(int op_vale) {
        this.op_vale = op_vale;
    }

    public String getId_vales() {
        return id_vales;
    }

    public void setId_vales(String id_vales) {
        this.id_vales = id_vales;
    }

    public int getId_sucursalpreventa() {
        return id_sucursalpreventa;
    }

    public void setId_sucursalpreventa(int id_sucursalpreventa) {
        this.id_sucursalpreventa = id_sucursalpreventa;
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

    public int getOp_ordenproduccion() {
        return op_ordenproduccion;
    }

    public void setOp_ordenproduccion(int op_ordenproduccion) {
        this.op_ordenproduccion = op_ordenproduccion;
    }

    public long getId_ordenproduccion() {
        return id_ordenproduccion;
    }

    public void setId_ordenproduccion(long id_ordenproduccion) {
        this.id_ordenproduccion = id_ordenproduccion;
    }

    public String getIdCanjedocumentos() {
        return IdCanjedocumentos;
    }

    public void setIdCanjedocumentos(String IdCanjedocumentos) {
        this.IdCanjedocumentos = IdCanjedocumentos;
    }

    public int getOp_canjedocumentos() {
        return op_canjedocumentos;
    }

    public void setOp_canjedocumentos(int op_canjedocumentos) {
        this.op_canjedocumentos = op_canjedocumentos;
    }

    public String getId_unidadVehicular() {
        return id_unidadVehicular;
    }

    public void setId_unidadVehicular(String id_unidadVehicular) {
        this.id_unidadVehicular = id_unidadVehicular;
    }

    public String getMODELO() {
        return MODELO;
    }

    public void setMODELO(String MODELO) {
        this.MODELO = MODELO;
    }

    public String getPLACA() {
        return PLACA;
    }

    public void setPLACA(String PLACA) {
        this.PLACA = PLACA;
    }

    public String getCOLOR() {
        return COLOR;
    }

    public void setCOLOR(String COLOR) {
        this.COLOR = COLOR;
    }

    public String getMARCA() {
        return MARCA;
    }

    public void setMARCA(String MARCA) {
        this.MARCA = MARCA;
    }

    public BigDecimal getImp_xdia() {
        return imp_xdia;
    }

    public void setImp_xdia(BigDecimal imp_xdia) {
        this.imp_xdia = imp_xdia;
    }

    public long getId_mesacomanda() {
        return id_mesacomanda;
    }

    public void setId_mesacomanda(long id_mesacomanda) {
        this.id_mesacomanda = id_mesacomanda;
    }

    public boolean isPorConsumo() {
        return PorConsumo;
    }

    public void setPorConsumo(boolean PorConsumo) {
        this.PorConsumo = PorConsumo;
    }

    // nota de credito / debito: el documento de venta que modifica
    private Integer id_facturacionref;
    /**
     * Both reference fields are Integers that stay null until set. They are set independently, so
     * one can be null while the other holds a value.
     */
    private Integer id_sucursalref;

    public Integer getId_facturacionref() {
        return id_facturacionref;
    }

    public void setId_facturacionref(Integer id_facturacionref) {
        this.id_facturacionref = id_facturacionref;
    }

    public Integer getId_sucursalref() {
        return id_sucursalref;
    }

    public void setId_sucursalref(Integer id_sucursalref) {
        this.id_sucursalref = id_sucursalref;
    }
}
