/*
 * Mutable parameter holder extending IdSistema that carries the ids, dates, amounts, currency
 * values, flags and grid model one caja operation needs. Setters store their argument and getters
 * return it, so no amount is computed here. Received amount, change and converted values must all
 * be filled consistently by the caller. Boxed fields start null and primitives start at 0 or
 * false, which readers have to allow for.
 */
package sysgrif.ident.caja;

import java.math.BigDecimal;
import sistema.IdSistema;
import sistema.ModelClass;

/** Parametros de las consultas y grabaciones de caja: movimientos, pagos, liquidaciones. */
public class IdCaja extends IdSistema {

    private Integer id_turno; // turno de caja
    /**
     * Origin and destination are separate boxed ids; nothing here requires them to differ or to be
     * set together.
     */
    private Integer id_caja_origen;
    private Integer id_caja_destino; // caja del movimiento o de la liquidacion
    /**
     * All three dates, fecha_mov, fecha_liquidacion and fecha_venta, are plain Strings with no
     * format check.
     */
    private String fecha_mov;
    private String id_Colaborador;
    private String fecha_liquidacion;
    private String id_liquidacion; // numero de la planilla de liquidacion
    private ModelClass modelMov; // lineas: pagos del movimiento o ventas de la liquidacion
    /**
     * id_estado and id_movcaja are primitives, so unset they read 0, while the boxed ids in this
     * class read null instead.
     */
    private int id_estado;
    private long id_movcaja;
    private String id_vendedor; // responsable del movimiento
    /**
     * serie and numero are Strings, so "0012" keeps its leading zeros.
     */
    private String serie;
    private String numero;
    private String fecha_venta;
    /**
     * Defaults to false, so code that never calls setDescargo reads false.
     */
    private boolean descargo;
    private BigDecimal imp_mora;
    private BigDecimal imp_moviento;
    /**
     * imp_moviento, imp_recibido and imp_vuelto are independent: a movement of 80 paid with 100
     * keeps imp_vuelto null until the caller sets 20.
     */
    private BigDecimal imp_recibido;
    private BigDecimal imp_vuelto;
    private String glosa;
    private Integer id_comprobante_caja;
    private Integer id_moneda;
    private Integer id_tipocambio;
    /**
     * id_sucursal_mov is its own field, not filled here from any branch value inherited from
     * IdSistema.
     */
    private Integer id_sucursal_mov;
    private String doc_referencia;
    private String[] id_cuotas; // ids de las cuotas que se amortizan
    private String id_tranzaccion;
    /**
     * id_cuentabanco, id_concepto and id_centrocostos are independent; any may be null, and
     * nothing here checks one against another.
     */
    private Integer id_cuentabanco;
    private String id_concepto;
    private Integer id_centrocostos;
    /**
     * cheque and id_tipocheque are set separately; the flag neither clears nor requires the type.
     */
    private boolean cheque;
    private Integer id_tipocheque;
    private String id_personaingdiv; // persona (proveedor o cliente) del movimiento
    /**
     * Lower-case client fields, read through getDni_cliente and getNomape_cliente, unlike the
     * upper-case accessors of IdGuia.
     */
    private String dni_cliente;
    private String nomape_cliente;
    /**
     * importe_mn and importe_tc are plain stored values; nothing multiplies or divides them here,
     * so any converted amount must be supplied already computed.
     */
    private BigDecimal importe_mn; // importe en soles
    private BigDecimal importe_tc; // tipo de cambio

    public Integer getId_turno() {
        return id_turno;
    }

    public void setId_turno(Integer id_turno) {
        this.id_turno = id_turno;
    }

    public Integer getId_caja_origen() {
        return id_caja_origen;
    }

    public void setId_caja_origen(Integer id_caja_origen) {
        this.id_caja_origen = id_caja_origen;
    }

    public Integer getId_caja_destino() {
        return id_caja_destino;
    }

    public void setId_caja_destino(Integer id_caja_destino) {
        this.id_caja_destino = id_caja_destino;
    }

    public String getFecha_mov() {
        return fecha_mov;
    }

    public void setFecha_mov(String fecha_mov) {
        this.fecha_mov = fecha_mov;
    }

    public String getId_Colaborador() {
        return id_Colaborador;
    }

    public void setId_Colaborador(String id_Colaborador) {
        this.id_Colaborador = id_Colaborador;
    }

    public String getFecha_liquidacion() {
        return fecha_liquidacion;
    }

    public void setFecha_liquidacion(String fecha_liquidacion) {
        this.fecha_liquidacion = fecha_liquidacion;
    }

    public String getId_liquidacion() {
        return id_liquidacion;
    }

    public void setId_liquidacion(String id_liquidacion) {
        this.id_liquidacion = id_liquidacion;
    }

    public ModelClass getModelMov() {
        return modelMov;
    }

    /**
     * Keeps the caller's grid model by reference, so rows added to it after this call are the rows
     * later readers find.
     */
    public void setModelMov(ModelClass modelMov) {
        this.modelMov = modelMov;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public long getId_movcaja() {
        return id_movcaja;
    }

    public void setId_movcaja(long id_movcaja) {
        this.id_movcaja = id_movcaja;
    }

    public String getId_vendedor() {
        return id_vendedor;
    }

    public void setId_vendedor(String id_vendedor) {
        this.id_vendedor = id_vendedor;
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

    public String getFecha_venta() {
        return fecha_venta;
    }

    public void setFecha_venta(String fecha_venta) {
        this.fecha_venta = fecha_venta;
    }

    public boolean isDescargo() {
        return descargo;
    }

    public void setDescargo(boolean descargo) {
        this.descargo = descargo;
    }

    public BigDecimal getImp_mora() {
        return imp_mora;
    }

    public void setImp_mora(BigDecimal imp_mora) {
        this.imp_mora = imp_mora;
    }

    public BigDecimal getImp_moviento() {
        return imp_moviento;
    }

    public void setImp_moviento(BigDecimal imp_moviento) {
        this.imp_moviento = imp_moviento;
    }

    public BigDecimal getImp_recibido() {
        return imp_recibido;
    }

    public void setImp_recibido(BigDecimal imp_recibido) {
        this.imp_recibido = imp_recibido;
    }

    public BigDecimal getImp_vuelto() {
        return imp_vuelto;
    }

    public void setImp_vuelto(BigDecimal imp_vuelto) {
        this.imp_vuelto = imp_vuelto;
    }

    public String getGlosa() {
        return glosa;
    }

    public void setGlosa(String glosa) {
        this.glosa = glosa;
    }

    public Integer getId_comprobante_caja() {
        return id_comprobante_caja;
    }

    public void setId_comprobante_caja(Integer id_comprobante_caja) {
        this.id_comprobante_caja = id_comprobante_caja;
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

    public Integer getId_sucursal_mov() {
        return id_sucursal_mov;
    }

    public void setId_sucursal_mov(Integer id_sucursal_mov) {
        this.id_sucursal_mov = id_sucursal_mov;
    }

    public String getDoc_referencia() {
        return doc_referencia;
    }

    public void setDoc_referencia(String doc_referencia) {
        this.doc_referencia = doc_referencia;
    }

    public String[] getId_cuotas() {
        return id_cuotas;
    }

    /**
     * Stores the array itself, not a copy, and the getter returns that same array, so changing an
     * element through either side changes what the other sees; null is stored as given.
     */
    public void setId_cuotas(String[] id_cuotas) {
        this.id_cuotas = id_cuotas;
    }

    public String getId_tranzaccion() {
        return id_tranzaccion;
    }

    public void setId_tranzaccion(String id_tranzaccion) {
        this.id_tranzaccion = id_tranzaccion;
    }

    public Integer getId_cuentabanco() {
        return id_cuentabanco;
    }

    public void setId_cuentabanco(Integer id_cuentabanco) {
        this.id_cuentabanco = id_cuentabanco;
    }

    public String getId_concepto() {
        return id_concepto;
    }

    public void setId_concepto(String id_concepto) {
        this.id_concepto = id_concepto;
    }

    public Integer getId_centrocostos() {
        return id_centrocostos;
    }

    public void setId_centrocostos(Integer id_centrocostos) {
        this.id_centrocostos = id_centrocostos;
    }

    public boolean isCheque() {
        return cheque;
    }

    public void setCheque(boolean cheque) {
        this.cheque = cheque;
    }

    public Integer getId_tipocheque() {
        return id_tipocheque;
    }

    public void setId_tipocheque(Integer id_tipocheque) {
        this.id_tipocheque = id_tipocheque;
    }

    public String getId_personaingdiv() {
        return id_personaingdiv;
    }

    public void setId_personaingdiv(String id_personaingdiv) {
        this.id_personaingdiv = id_personaingdiv;
    }

    public String getDni_cliente() {
        return dni_cliente;
    }

    public void setDni_cliente(String dni_cliente) {
        this.dni_cliente = dni_cliente;
    }

    public String getNomape_cliente() {
        return nomape_cliente;
    }

    public void setNomape_cliente(String nomape_cliente) {
        this.nomape_cliente = nomape_cliente;
    }

    public BigDecimal getImporte_mn() {
        return importe_mn;
    }

    public void setImporte_mn(BigDecimal importe_mn) {
        this.importe_mn = importe_mn;
    }

    public BigDecimal getImporte_tc() {
        return importe_tc;
    }

    public void setImporte_tc(BigDecimal importe_tc) {
        this.importe_tc = importe_tc;
    }

    // venta del punto de venta tactil: genera los movimientos de caja, al contado, y los puntos del cliente
    private boolean genMov;
    /**
     * op_contado is a primitive int that reads 0 when unset, and genMov reads false; declaring
     * these fields after the accessors has no effect, since none has an initializer.
     */
    private int op_contado;
    /**
     * Boxed BigDecimal, so puntos is null until setPuntos runs; a reader doing arithmetic on it
     * needs it set first.
     */
    private BigDecimal puntos;

    public boolean isGenMov() {
        return genMov;
    }

    public void setGenMov(boolean genMov) {
        this.genMov = genMov;
    }

    public int getOp_contado() {
        return op_contado;
    }

    public void setOp_contado(int op_contado) {
        this.op_contado = op_contado;
    }

    public BigDecimal getPuntos() {
        return puntos;
    }

    public void setPuntos(BigDecimal puntos) {
        this.puntos = puntos;
    }
}
