/*
 * Holds one diagnosis-type catalog entry for LTipoDiagnostico.GrabarTipoDiagnostico, which inserts
 * it when op is 1 and otherwise updates the row whose id_tipodiagnostico equals id.
 */
package org.ecody.Identity.vetrianaria;

/** Un tipo de diagnostico (veterinaria.tbl_tipodiagnostico); op 1 = nuevo, 2 = modificar. */
public class ETipoDiagnostico {

    private int op;
    /**
     * Not used on insert, where the key comes back from the returning clause; on update it is
     * bound last.
     */
    private int id;
    private String nombre;
    /**
     * Trimmed on save together with nombre and apuntes, so all three must be non-null.
     */
    private String codigo_estandarint;
    private String apuntes;
    private int id_estado;

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCodigo_estandarint() {
        return codigo_estandarint;
    }

    public void setCodigo_estandarint(String codigo_estandarint) {
        this.codigo_estandarint = codigo_estandarint;
    }

    public String getApuntes() {
        return apuntes;
    }

    public void setApuntes(String apuntes) {
        this.apuntes = apuntes;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }
}
