/*
 * Carries the header of a purchase requirement, and the filters of its queries, between the forms
 * and the code that queries or saves it. Each getter and setter copies the reference straight in
 * or out. The ModelClass read back is therefore the same object the caller set, and later changes
 * to it show through this holder. Fields start at Java defaults, except the state, which starts at
 * 1.
 */
package sysgrif.ident.compras;

import sistema.IdSistema;
import sistema.ModelClass;

/** Parametros de las consultas y la grabacion de requerimientos de compra. */
public class IdRequerimiento extends IdSistema {

    /**
     * id_requecompra is a primitive long, so a new instance reads 0 rather than null.
     * id_ordenproduccion is a Long and stays null until it is set.
     */
    private long id_requecompra;
    private Long id_ordenproduccion;
    private String id_solicitante;
    private Integer id_centrocostos;
    private String observaciones;
    /**
     * The state starts at 1 instead of Java's default 0. A caller that never calls setId_estado
     * therefore passes state 1 along.
     */
    private int id_estado = 1;
    private Integer id_empresa;
    private String serie;
    /**
     * numero is text here, not the int used for series numbers, so leading zeros are kept as
     * given.
     */
    private String numero;
    private Integer id_comprobante;
    /**
     * modelo is stored by reference with no copy, and it is null until setModelo runs.
     */
    private ModelClass modelo;
    private String glosa;

    public long getId_requecompra() {
        return id_requecompra;
    }

    public void setId_requecompra(long id_requecompra) {
        this.id_requecompra = id_requecompra;
    }

    public Long getId_ordenproduccion() {
        return id_ordenproduccion;
    }

    public void setId_ordenproduccion(Long id_ordenproduccion) {
        this.id_ordenproduccion = id_ordenproduccion;
    }

    public String getId_solicitante() {
        return id_solicitante;
    }

    public void setId_solicitante(String id_solicitante) {
        this.id_solicitante = id_solicitante;
    }

    public Integer getId_centrocostos() {
        return id_centrocostos;
    }

    public void setId_centrocostos(Integer id_centrocostos) {
        this.id_centrocostos = id_centrocostos;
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

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public Integer getId_empresa() {
        return id_empresa;
    }

    public void setId_empresa(Integer id_empresa) {
        this.id_empresa = id_empresa;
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

    public ModelClass getModelo() {
        return modelo;
    }

    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }

    public String getGlosa() {
        return glosa;
    }

    public void setGlosa(String glosa) {
        this.glosa = glosa;
    }
}
