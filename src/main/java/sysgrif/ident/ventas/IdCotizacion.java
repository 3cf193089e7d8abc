package sysgrif.ident.ventas;

import sistema.ModelClass;

/**
 * Parametros de las consultas de cotizaciones y preventas (la condicion, la sucursal, las fechas) y la cotizacion que
 * graba LogCotizacion.GrabarCotizacion: la cabecera y lineas de una preventa mas su validez, tiempo de entrega,
 * materiales y medidas.
 */
public class IdCotizacion extends IdPreventa {

    private Integer id_valides;
    private Integer id_tiempo;
    private ModelClass modelMateriales;
    private ModelClass modelMedidas;

    public Integer getId_valides() {
        return id_valides;
    }

    public void setId_valides(Integer id_valides) {
        this.id_valides = id_valides;
    }

    public Integer getId_tiempo() {
        return id_tiempo;
    }

    public void setId_tiempo(Integer id_tiempo) {
        this.id_tiempo = id_tiempo;
    }

    public ModelClass getModelMateriales() {
        return modelMateriales;
    }

    public void setModelMateriales(ModelClass modelMateriales) {
        this.modelMateriales = modelMateriales;
    }

    public ModelClass getModelMedidas() {
        return modelMedidas;
    }

    public void setModelMedidas(ModelClass modelMedidas) {
        this.modelMedidas = modelMedidas;
    }
}
