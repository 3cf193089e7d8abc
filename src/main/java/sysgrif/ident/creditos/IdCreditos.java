/*
 * Carries a sale's credit plan as a plain bean: header amounts, the number and spacing of
 * installments, grace days, and a table with one row per installment. In
 * LogNotaSalida.GrabarNotaSalidadDirecto the plan is written only when getOp_cred() is 1. The
 * header then goes to almacen.tbl_creditosalida, each row of getCreditos() becomes an
 * almacen.tbl_cuotasalida row, and the new credit id is stored on the exit movement. The branch
 * comes from the inherited IdSistema id_sucursal.
 */
package sysgrif.ident.creditos;

import java.math.BigDecimal;
import sistema.ModelClass;

/** Plan de credito de una venta: cabecera (importe, cuotas, intervalo) y sus cuotas en getCreditos() (op e id_sucursal vienen de IdSistema). */
public class IdCreditos extends sistema.IdSistema {

    private int id_credito;
    private String fec_emision;
    private BigDecimal imp_credito;
    /**
     * Stored as given in the header; the installment numbers come from the rows of creditos, not
     * from this count.
     */
    private int nro_cuotas;
    private BigDecimal imp_recargo;
    private BigDecimal imp_cuotacapital;
    private BigDecimal imp_cuota;
    private BigDecimal imp_amortizacion;
    private int intervalo_cuota;
    private int nro_cuotas_pago_interes;
    private int dias_gracia;
    private int id_estado;
    private int id_Prodcreditos;
    /**
     * 1 marks a credit sale; any other value makes GrabarNotaSalidadDirecto save the exit note
     * with no credit rows.
     */
    private int op_cred;
    /**
     * Installment rows, numbered 1, 2, ... by row order. Column 1 is date text: its first ten
     * characters are used, and a shorter value is stored as null. Column 2 is capital, 3 interest,
     * 4 amount and 7 days.
     */
    private ModelClass creditos;

    public int getId_credito() {
        return id_credito;
    }

    public void setId_credito(int id_credito) {
        this.id_credito = id_credito;
    }

    /**
     * Kept as text and converted by Movimientos.fecha when the header is inserted.
     */
    public String getFec_emision() {
        return fec_emision;
    }

    public void setFec_emision(String fec_emision) {
        this.fec_emision = fec_emision;
    }

    public BigDecimal getImp_credito() {
        return imp_credito;
    }

    public void setImp_credito(BigDecimal imp_credito) {
        this.imp_credito = imp_credito;
    }

    public int getNro_cuotas() {
        return nro_cuotas;
    }

    public void setNro_cuotas(int nro_cuotas) {
        this.nro_cuotas = nro_cuotas;
    }

    public BigDecimal getImp_recargo() {
        return imp_recargo;
    }

    public void setImp_recargo(BigDecimal imp_recargo) {
        this.imp_recargo = imp_recargo;
    }

    public BigDecimal getImp_cuotacapital() {
        return imp_cuotacapital;
    }

    public void setImp_cuotacapital(BigDecimal imp_cuotacapital) {
        this.imp_cuotacapital = imp_cuotacapital;
    }

    public BigDecimal getImp_cuota() {
        return imp_cuota;
    }

    public void setImp_cuota(BigDecimal imp_cuota) {
        this.imp_cuota = imp_cuota;
    }

    public BigDecimal getImp_amortizacion() {
        return imp_amortizacion;
    }

    public void setImp_amortizacion(BigDecimal imp_amortizacion) {
        this.imp_amortizacion = imp_amortizacion;
    }

    public int getIntervalo_cuota() {
        return intervalo_cuota;
    }

    public void setIntervalo_cuota(int intervalo_cuota) {
        this.intervalo_cuota = intervalo_cuota;
    }

    public int getNro_cuotas_pago_interes() {
        return nro_cuotas_pago_interes;
    }

    public void setNro_cuotas_pago_interes(int nro_cuotas_pago_interes) {
        this.nro_cuotas_pago_interes = nro_cuotas_pago_interes;
    }

    public int getDias_gracia() {
        return dias_gracia;
    }

    public void setDias_gracia(int dias_gracia) {
        this.dias_gracia = dias_gracia;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public int getId_Prodcreditos() {
        return id_Prodcreditos;
    }

    public void setId_Prodcreditos(int id_Prodcreditos) {
        this.id_Prodcreditos = id_Prodcreditos;
    }

    public int getOp_cred() {
        return op_cred;
    }

    public void setOp_cred(int op_cred) {
        this.op_cred = op_cred;
    }

    public ModelClass getCreditos() {
        return creditos;
    }

    public void setCreditos(ModelClass creditos) {
        this.creditos = creditos;
    }
}
