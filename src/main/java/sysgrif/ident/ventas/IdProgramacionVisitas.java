package sysgrif.ident.ventas;

import sistema.ModelClass;

/**
 * Programa de visitas de un vendedor para una fecha: los clientes de la grilla (5 IdCliente, 6 IdDireccion); la
 * sucursal y el usuario van en los campos de IdSistema.
 */
public class IdProgramacionVisitas extends sistema.IdSistema {

    private String id_vendedor;
    private Integer id_diasemana;
    private String fechaVisita;
    private int id_estado;
    private ModelClass modelo;

    public String getId_vendedor() {
        return id_vendedor;
    }

    public void setId_vendedor(String id_vendedor) {
        this.id_vendedor = id_vendedor;
    }

    public Integer getId_diasemana() {
        return id_diasemana;
    }

    public void setId_diasemana(Integer id_diasemana) {
        this.id_diasemana = id_diasemana;
    }

    public String getFechaVisita() {
        return fechaVisita;
    }

    public void setFechaVisita(String fechaVisita) {
        this.fechaVisita = fechaVisita;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public ModelClass getModelo() {
        return modelo;
    }

    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }
}
