/*
 * Carries the data of one warehouse between the maintenance forms and the code that queries or
 * saves it. Each field is exposed by a plain getter and setter with no validation. Identifiers are
 * wrapper types that stay null until set, so a missing branch or company can be told apart from
 * zero.
 */
package sysgrif.ident.mantenimiento;

import sistema.IdSistema;

/** Consultas y grabacion de almacenes; el nombre va en NombreLargo. */
public class IdAlmacen extends IdSistema {

    private Integer id_almacen; // null al crear
    private String direccion;
    private Integer idSucursal;
    private Integer id_empresa;
    /**
     * id_ubigeo is text, so any leading zeros in the code are kept as given.
     */
    private String id_ubigeo;
    private String ubicacion;
    /**
     * principal starts false, so a warehouse is not marked as the main one unless
     * setPrincipal(true) is called. This class does not compare the flag with other warehouses.
     */
    private boolean principal;
    private Integer id_encargado; // persona encargada, o null

    public Integer getId_almacen() {
        return id_almacen;
    }

    public void setId_almacen(Integer id_almacen) {
        this.id_almacen = id_almacen;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public Integer getIdSucursal() {
        return idSucursal;
    }

    public void setIdSucursal(Integer idSucursal) {
        this.idSucursal = idSucursal;
    }

    public Integer getId_empresa() {
        return id_empresa;
    }

    public void setId_empresa(Integer id_empresa) {
        this.id_empresa = id_empresa;
    }

    public String getId_ubigeo() {
        return id_ubigeo;
    }

    public void setId_ubigeo(String id_ubigeo) {
        this.id_ubigeo = id_ubigeo;
    }

    public String getUbicacion() {
        return ubicacion;
    }

    public void setUbicacion(String ubicacion) {
        this.ubicacion = ubicacion;
    }

    public boolean isPrincipal() {
        return principal;
    }

    public void setPrincipal(boolean principal) {
        this.principal = principal;
    }

    public Integer getId_encargado() {
        return id_encargado;
    }

    public void setId_encargado(Integer id_encargado) {
        this.id_encargado = id_encargado;
    }
}
