/*
 * Carries one cash box or bank account record to the code that saves it. Each field has a plain
 * getter and setter that neither checks nor converts the value. Identifiers are wrapper types, so
 * a value that was never set stays null. The usage flags are primitives that start false.
 */
package sysgrif.ident.caja;

import sistema.IdSistema;

/** Grabacion de una caja o de una cuenta de banco (caja.tbl_cajabanco); la descripcion va en NombreLargo. */
public class IdCajaBanco extends IdSistema {

    private Integer id_cajabanco; // null al crear
    private boolean banco; // true: cuenta de banco, false: caja
    /**
     * The account number is kept as text, so leading zeros and separators are stored exactly as
     * given.
     */
    private String nro_cuenta;
    private Integer id_moneda;
    private Integer idSucursal;
    /**
     * The four flags from here down are independent of each other and of banco. Each reads false
     * until its setter is called with true.
     */
    private boolean venta_contado;
    private boolean cobranzas;
    private boolean pagos;
    private boolean venta_credito;

    public Integer getId_cajabanco() {
        return id_cajabanco;
    }

    public void setId_cajabanco(Integer id_cajabanco) {
        this.id_cajabanco = id_cajabanco;
    }

    public boolean isBanco() {
        return banco;
    }

    public void setBanco(boolean banco) {
        this.banco = banco;
    }

    public String getNro_cuenta() {
        return nro_cuenta;
    }

    public void setNro_cuenta(String nro_cuenta) {
        this.nro_cuenta = nro_cuenta;
    }

    public Integer getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(Integer id_moneda) {
        this.id_moneda = id_moneda;
    }

    public Integer getIdSucursal() {
        return idSucursal;
    }

    public void setIdSucursal(Integer idSucursal) {
        this.idSucursal = idSucursal;
    }

    public boolean isVenta_contado() {
        return venta_contado;
    }

    public void setVenta_contado(boolean venta_contado) {
        this.venta_contado = venta_contado;
    }

    public boolean isCobranzas() {
        return cobranzas;
    }

    public void setCobranzas(boolean cobranzas) {
        this.cobranzas = cobranzas;
    }

    public boolean isPagos() {
        return pagos;
    }

    public void setPagos(boolean pagos) {
        this.pagos = pagos;
    }

    public boolean isVenta_credito() {
        return venta_credito;
    }

    public void setVenta_credito(boolean venta_credito) {
        this.venta_credito = venta_credito;
    }
}
