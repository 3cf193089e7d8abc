/*
 * Mutable holder of filter values that LAsiento__Contable reads through its getters and binds by
 * position into the contabilidad functions. Each query reads only some fields, so the caller fills
 * the ones its query uses. Numeric ids are wrapper types, so an unset one is bound as null. The
 * exceptions are op and nivel, which default to 0. condicion starts as an empty string and is
 * appended after the function call. LAsiento__Contable turns a null condicion into "", so clearing
 * it adds nothing to the SQL.
 */
package Contabilidad;

/**
 * Filtros de las consultas contables (libro de ventas, libro diario): el formulario llena lo que su consulta usa.
 * op: 1 rango de fechas / por auxiliar, 2 por mes / todos; nivel: 1 analitico, 2 o 3 digitos de la cuenta.
 */
public class EConfiguracion_Cuenta {

    /**
     * Bound as the first argument of every query in LAsiento__Contable.
     */
    private int op;
    /**
     * Only list_diario passes it.
     */
    private int nivel;
    private Integer id_empresa;
    private Integer id_proceso;
    private Integer id_auxillar;
    /**
     * With id_mesfinal, gives list_diario its range of months.
     */
    private Integer id_mesinicial;
    private Integer id_mesfinal;
    /**
     * Together with anio, used by the sales-book queries; the class comment ties this to op 2.
     */
    private Integer id_mes;
    private Integer anio;
    /**
     * Dates travel as text and are cast with ::text in SQL, so their format is whatever the form
     * writes.
     */
    private String fecha_ini;
    private String fecha_fin;
    /**
     * Bound as bigint, and only by list_detalle_op.
     */
    private Long id_movasientos;
    /**
     * Appended to the SQL text after the function call rather than bound as a parameter.
     */
    private String condicion = "";

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public int getNivel() {
        return nivel;
    }

    public void setNivel(int nivel) {
        this.nivel = nivel;
    }

    public Integer getId_empresa() {
        return id_empresa;
    }

    public void setId_empresa(Integer id_empresa) {
        this.id_empresa = id_empresa;
    }

    public Integer getId_proceso() {
        return id_proceso;
    }

    public void setId_proceso(Integer id_proceso) {
        this.id_proceso = id_proceso;
    }

    public Integer getId_auxillar() {
        return id_auxillar;
    }

    public void setId_auxillar(Integer id_auxillar) {
        this.id_auxillar = id_auxillar;
    }

    public Integer getId_mesinicial() {
        return id_mesinicial;
    }

    public void setId_mesinicial(Integer id_mesinicial) {
        this.id_mesinicial = id_mesinicial;
    }

    public Integer getId_mesfinal() {
        return id_mesfinal;
    }

    public void setId_mesfinal(Integer id_mesfinal) {
        this.id_mesfinal = id_mesfinal;
    }

    public Integer getId_mes() {
        return id_mes;
    }

    public void setId_mes(Integer id_mes) {
        this.id_mes = id_mes;
    }

    public Integer getAnio() {
        return anio;
    }

    public void setAnio(Integer anio) {
        this.anio = anio;
    }

    public String getFecha_ini() {
        return fecha_ini;
    }

    public void setFecha_ini(String fecha_ini) {
        this.fecha_ini = fecha_ini;
    }

    public String getFecha_fin() {
        return fecha_fin;
    }

    public void setFecha_fin(String fecha_fin) {
        this.fecha_fin = fecha_fin;
    }

    public Long getId_movasientos() {
        return id_movasientos;
    }

    public void setId_movasientos(Long id_movasientos) {
        this.id_movasientos = id_movasientos;
    }

    public String getCondicion() {
        return condicion;
    }

    public void setCondicion(String condicion) {
        this.condicion = condicion;
    }
}
