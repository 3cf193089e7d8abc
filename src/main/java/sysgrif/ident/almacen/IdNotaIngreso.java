/*
 * Extends IdMovimiento, adding to its header, amounts and lines a second grid model, more series
 * and numbers, reference ids and two flags. Like its parent, it only stores values and returns
 * them unchanged, with no check or derivation between the inherited and added fields.
 */
package sysgrif.ident.almacen;

import sistema.ModelClass;

/** Parametros de las consultas y la grabacion de notas de ingreso (op, fecha, id_sucursal, id_usuario y tabla vienen de IdSistema). */
public class IdNotaIngreso extends IdMovimiento {

    /**
     * op_inventario, id_cotizaorden and id_ordenproduccion are primitives, so unset they read 0,
     * while id_inventario, id_movimientoref and id_sucursal_ref are boxed and read null.
     */
    private int op_inventario;
    private boolean ingreso;
    private long id_cotizaorden;
    private long id_ordenproduccion;
    private Integer id_inventario;
    /**
     * Three series coexist: the inherited serie plus serie_guia and serie_comprobante; each is set
     * and read independently, and none is copied from another.
     */
    private String serie_guia;
    private String serie_comprobante;
    private String numero_comprobante;
    private Integer id_comprobanteguia;
    /**
     * A second grid model alongside the inherited modelo; both are kept by reference, not copied,
     * and neither is filled from the other.
     */
    private ModelClass modelSeries;
    /**
     * The boolean flags ingreso and confirm_traslado default to false when never set.
     */
    private boolean confirm_traslado;
    private Long id_movimientoref;
    private Integer id_sucursal_ref;

    public int getOp_inventario() {
        return op_inventario;
    }

    public void setOp_inventario(int op_inventario) {
        this.op_inventario = op_inventario;
    }

    public boolean isIngreso() {
        return ingreso;
    }

    public void setIngreso(boolean ingreso) {
        this.ingreso = ingreso;
    }

    public long getId_cotizaorden() {
        return id_cotizaorden;
    }

    public void setId_cotizaorden(long id_cotizaorden) {
        this.id_cotizaorden = id_cotizaorden;
    }

    public long getId_ordenproduccion() {
        return id_ordenproduccion;
    }

    public void setId_ordenproduccion(long id_ordenproduccion) {
        this.id_ordenproduccion = id_ordenproduccion;
    }

    public Integer getId_inventario() {
        return id_inventario;
    }

    public void setId_inventario(Integer id_inventario) {
        this.id_inventario = id_inventario;
    }

    public String getSerie_guia() {
        return serie_guia;
    }

    public void setSerie_guia(String serie_guia) {
        this.serie_guia = serie_guia;
    }

    public String getSerie_comprobante() {
        return serie_comprobante;
    }

    public void setSerie_comprobante(String serie_comprobante) {
        this.serie_comprobante = serie_comprobante;
    }

    public String getNumero_comprobante() {
        return numero_comprobante;
    }

    public void setNumero_comprobante(String numero_comprobante) {
        this.numero_comprobante = numero_comprobante;
    }

    public Integer getId_comprobanteguia() {
        return id_comprobanteguia;
    }

    public void setId_comprobanteguia(Integer id_comprobanteguia) {
        this.id_comprobanteguia = id_comprobanteguia;
    }

    public ModelClass getModelSeries() {
        return modelSeries;
    }

    public void setModelSeries(ModelClass modelSeries) {
        this.modelSeries = modelSeries;
    }

    public boolean isConfirm_traslado() {
        return confirm_traslado;
    }

    public void setConfirm_traslado(boolean confirm_traslado) {
        this.confirm_traslado = confirm_traslado;
    }

    public Long getId_movimientoref() {
        return id_movimientoref;
    }

    public void setId_movimientoref(Long id_movimientoref) {
        this.id_movimientoref = id_movimientoref;
    }

    public Integer getId_sucursal_ref() {
        return id_sucursal_ref;
    }

    public void setId_sucursal_ref(Integer id_sucursal_ref) {
        this.id_sucursal_ref = id_sucursal_ref;
    }
}
