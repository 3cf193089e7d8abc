/*
 * Holds the parameters for saving several common catalogs in one object: concepts, document series
 * and document types. Their fields sit side by side, and no setter reads or changes any other
 * field. Values pass in and out unchanged. Wrapper and String fields stay null until set. The int
 * counters and ajustar start at 0 and false, so an unset number reads the same as zero.
 */
package sysgrif.ident.common;

import sistema.IdSistema;

/** Parametros de las grabaciones de catalogos comunes: conceptos, series de comprobantes y comprobantes. */
public class IdCommon extends IdSistema {

    private Integer id;
    private String comentario;
    /**
     * idorigen, tipoTransac and idTransaccion are text codes stored as given, with no length, case
     * or lookup check.
     */
    private String idorigen;
    private String tipoTransac;
    /**
     * The budget amount and its day count are BigDecimal, so they keep the exact decimal scale the
     * caller passed instead of going through binary floating point.
     */
    private java.math.BigDecimal presupuesto;
    private java.math.BigDecimal presu_dias;
    private boolean ajustar;
    private Integer id_empresa;
    private Integer id_comprobante;
    /**
     * serie and serieImpres are two separate strings. Setting one does not fill or compare the
     * other.
     */
    private String serie;
    /**
     * numero, numeroIni and numeroFin are primitive ints that cannot be null. This class keeps no
     * order among them, so a numeroIni of 100 with a numeroFin of 50 is accepted as is, and numero
     * is not held inside that range.
     */
    private int numero;
    private String idTransaccion;
    private String impresora;
    private String plantilla;
    private int numeroIni;
    private int numeroFin;
    private String serieImpres;
    /**
     * idSucursal is an Integer and stays null when no branch is set, unlike the int counters,
     * which read 0.
     */
    private Integer idSucursal;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getIdorigen() {
        return idorigen;
    }

    public void setIdorigen(String idorigen) {
        this.idorigen = idorigen;
    }

    public String getTipoTransac() {
        return tipoTransac;
    }

    public void setTipoTransac(String tipoTransac) {
        this.tipoTransac = tipoTransac;
    }

    public java.math.BigDecimal getPresupuesto() {
        return presupuesto;
    }

    public void setPresupuesto(java.math.BigDecimal presupuesto) {
        this.presupuesto = presupuesto;
    }

    public java.math.BigDecimal getPresu_dias() {
        return presu_dias;
    }

    public void setPresu_dias(java.math.BigDecimal presu_dias) {
        this.presu_dias = presu_dias;
    }

    public boolean isAjustar() {
        return ajustar;
    }

    public void setAjustar(boolean ajustar) {
        this.ajustar = ajustar;
    }

    public Integer getId_empresa() {
        return id_empresa;
    }

    public void setId_empresa(Integer id_empresa) {
        this.id_empresa = id_empresa;
    }

    public Integer getId_comprobante() {
        return id_comprobante;
    }

    public void setId_comprobante(Integer id_comprobante) {
        this.id_comprobante = id_comprobante;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getIdTransaccion() {
        return idTransaccion;
    }

    public void setIdTransaccion(String idTransaccion) {
        this.idTransaccion = idTransaccion;
    }

    public String getImpresora() {
        return impresora;
    }

    public void setImpresora(String impresora) {
        this.impresora = impresora;
    }

    public String getPlantilla() {
        return plantilla;
    }

    public void setPlantilla(String plantilla) {
        this.plantilla = plantilla;
    }

    public int getNumeroIni() {
        return numeroIni;
    }

    public void setNumeroIni(int numeroIni) {
        this.numeroIni = numeroIni;
    }

    public int getNumeroFin() {
        return numeroFin;
    }

    public void setNumeroFin(int numeroFin) {
        this.numeroFin = numeroFin;
    }

    public String getSerieImpres() {
        return serieImpres;
    }

    public void setSerieImpres(String serieImpres) {
        this.serieImpres = serieImpres;
    }

    public Integer getIdSucursal() {
        return idSucursal;
    }

    public void setIdSucursal(Integer idSucursal) {
        this.idSucursal = idSucursal;
    }
}
