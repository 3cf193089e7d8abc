package sysgrif.ident.mantenimiento;

import sistema.IdSistema;

/** Modelo de producto (los listados del restaurante solo declaran el tipo). */
public class EModeloProducto extends IdSistema {

    private int id_modelo;
    private String descripcion;

    public int getId_modelo() {
        return id_modelo;
    }

    public void setId_modelo(int id_modelo) {
        this.id_modelo = id_modelo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
