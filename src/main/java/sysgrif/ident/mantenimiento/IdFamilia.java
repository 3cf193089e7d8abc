package sysgrif.ident.mantenimiento;

import sistema.IdSistema;
import sistema.ModelClass;

/** Grabacion de familias y marcas de productos: el codigo es el grupo (familias) y el modelo trae los vinculos nuevos. */
public class IdFamilia extends IdSistema {

    private String idFamilia;
    private ModelClass modelo; // filas [id, nombre] de las marcas (o familias) que se vinculan

    public String getIdFamilia() {
        return idFamilia;
    }

    public void setIdFamilia(String idFamilia) {
        this.idFamilia = idFamilia;
    }

    public ModelClass getModelo() {
        return modelo;
    }

    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }
}
