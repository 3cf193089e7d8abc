package sysgrif.ident.ventas;

import sistema.IdSistema;

/**
 * Comprobante de percepcion que llenan los formularios antes de grabarlo o anularlo, y la condicion de sus vistas.
 * id_facturacion, id_sucursal (del comprobante), id_usuario, fecha y op vienen de IdSistema.
 */
public class IdPercepcion extends IdSistema {

    private Long id_percepcion;
    private int id_estado;
    private String glosa;
    private int id_empresa;
    private int id_comprobante;
    private String serie;
    private Integer id_sucursalfac;

    public Long getId_percepcion() {
        return id_percepcion;
    }

    public void setId_percepcion(Long id_percepcion) {
        this.id_percepcion = id_percepcion;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public String getGlosa() {
        return glosa;
    }

    public void setGlosa(String glosa) {
        this.glosa = glosa;
    }

    public int getId_empresa() {
        return id_empresa;
    }

    public void setId_empresa(int id_empresa) {
        this.id_empresa = id_empresa;
    }

    public int getId_comprobante() {
        return id_comprobante;
    }

    public void setId_comprobante(int id_comprobante) {
        this.id_comprobante = id_comprobante;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    /** Sucursal del documento de venta que lleva la percepcion. */
    public Integer getId_sucursalfac() {
        return id_sucursalfac;
    }

    public void setId_sucursalfac(Integer id_sucursalfac) {
        this.id_sucursalfac = id_sucursalfac;
    }
}
