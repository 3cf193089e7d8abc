/*
 * Mutable carrier of one unit conversion as LConversionUnidades.Grabar reads it. The outgoing side
 * uses the base unit and NS fields, and the incoming side uses the destination unit and NI fields.
 * Both sides share the product, warehouse, date, transaction type, party and currency fields.
 * Every field is read and written only through a plain getter and setter with no checks, so the
 * caller must fill every value that Grabar and its note builder dereference.
 */
package Almacen;

import java.math.BigDecimal;

/** Una conversion de unidades de un producto: la NS de la unidad base y la NI de la unidad destino. */
public class EConversionUnidades {

    /**
     * Grabar accepts only 1, a new conversion; any other value returns an error message before any
     * database work.
     */
    private int op;
    private long id__conversion;
    private int id_sucursal;
    /**
     * Receipt type ids of the incoming and outgoing notes; each one goes with its series to the
     * correlative update, so it must match an active row of public.tbl_configseries for a number
     * to be drawn.
     */
    private Integer ID__COMPROBANTE_NI;
    private Integer ID__COMPROBANTE_NS;
    private String SERIE__NI;
    private String SERIE__NS;
    /**
     * Numbers proposed by the form; Grabar keeps a non-numeric one as typed, otherwise it may
     * replace it with a higher correlative padded to seven digits.
     */
    private String NUMERO__NI;
    private String NUMERO__NS;
    /**
     * Text that the insert casts with ::timestamp, so it must be in a format the database accepts;
     * both notes also use it as document and warehouse-entry date.
     */
    private String fecha;
    private String id_producto;
    /**
     * One warehouse for both notes, so stock leaves and enters the same place.
     */
    private Integer id_almacen;
    /**
     * Each unit is looked up in almacen.tbl_unimed for its abbreviation; the base unit goes on the
     * outgoing line and the destination unit on the incoming line.
     */
    private Integer ID__UNIDAD__BASE;
    private Integer ID__UNIDAD__DESTINO;
    /**
     * Quantity leaving in the base unit and quantity entering in the destination unit; each is
     * multiplied by its cost, so neither may be null.
     */
    private BigDecimal CANTIDAD__A__CONVERTIR;
    private BigDecimal CANTIDAD__CONVERTIDAD;
    private String id_tranzaccion;
    /**
     * Per-unit values, each copied into two positions of its side's note line.
     */
    private BigDecimal VAL__UNIDAD__BASE;
    private BigDecimal VAL__UNIDAD__DESTINO;
    /**
     * Passed to each note as its supplier id through setId_proveedor.
     */
    private String id_cliente;
    /**
     * 0 stands for no address and is sent to the notes as null.
     */
    private long id_direccion;
    private Integer id_igv;
    private Integer id__tipocambio;
    private Integer id_moneda;
    private String id_vendedor;
    private String descripcion_linea;
    /**
     * Must be numeric text, because Grabar trims it and parses it with Integer.valueOf, which
     * throws on anything else.
     */
    private String id_usuario;
    /**
     * Unit cost per side; cost times quantity gives the line amounts and the note's gross, net and
     * sale totals, for example 12 × 2.50 = 30.00.
     */
    private BigDecimal COSTO__BASE;
    private BigDecimal COSTO__DESTINO;

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public long getId__conversion() {
        return id__conversion;
    }

    public void setId__conversion(long id__conversion) {
        this.id__conversion = id__conversion;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(int id_sucursal) {
        this.id_sucursal = id_sucursal;
    }

    public Integer getID__COMPROBANTE_NI() {
        return ID__COMPROBANTE_NI;
    }

    public void setID__COMPROBANTE_NI(Integer ID__COMPROBANTE_NI) {
        this.ID__COMPROBANTE_NI = ID__COMPROBANTE_NI;
    }

    public Integer getID__COMPROBANTE_NS() {
        return ID__COMPROBANTE_NS;
    }

    public void setID__COMPROBANTE_NS(Integer ID__COMPROBANTE_NS) {
        this.ID__COMPROBANTE_NS = ID__COMPROBANTE_NS;
    }

    public String getSERIE__NI() {
        return SERIE__NI;
    }

    public void setSERIE__NI(String SERIE__NI) {
        this.SERIE__NI = SERIE__NI;
    }

    public String getSERIE__NS() {
        return SERIE__NS;
    }

    public void setSERIE__NS(String SERIE__NS) {
        this.SERIE__NS = SERIE__NS;
    }

    public String getNUMERO__NI() {
        return NUMERO__NI;
    }

    public void setNUMERO__NI(String NUMERO__NI) {
        this.NUMERO__NI = NUMERO__NI;
    }

    public String getNUMERO__NS() {
        return NUMERO__NS;
    }

    public void setNUMERO__NS(String NUMERO__NS) {
        this.NUMERO__NS = NUMERO__NS;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getId_producto() {
        return id_producto;
    }

    public void setId_producto(String id_producto) {
        this.id_producto = id_producto;
    }

    public Integer getId_almacen() {
        return id_almacen;
    }

    public void setId_almacen(Integer id_almacen) {
        this.id_almacen = id_almacen;
    }

    public Integer getID__UNIDAD__BASE() {
        return ID__UNIDAD__BASE;
    }

    public void setID__UNIDAD__BASE(Integer ID__UNIDAD__BASE) {
        this.ID__UNIDAD__BASE = ID__UNIDAD__BASE;
    }

    public Integer getID__UNIDAD__DESTINO() {
        return ID__UNIDAD__DESTINO;
    }

    public void setID__UNIDAD__DESTINO(Integer ID__UNIDAD__DESTINO) {
        this.ID__UNIDAD__DESTINO = ID__UNIDAD__DESTINO;
    }

    public BigDecimal getCANTIDAD__A__CONVERTIR() {
        return CANTIDAD__A__CONVERTIR;
    }

    public void setCANTIDAD__A__CONVERTIR(BigDecimal CANTIDAD__A__CONVERTIR) {
        this.CANTIDAD__A__CONVERTIR = CANTIDAD__A__CONVERTIR;
    }

    public BigDecimal getCANTIDAD__CONVERTIDAD() {
        return CANTIDAD__CONVERTIDAD;
    }

    public void setCANTIDAD__CONVERTIDAD(BigDecimal CANTIDAD__CONVERTIDAD) {
        this.CANTIDAD__CONVERTIDAD = CANTIDAD__CONVERTIDAD;
    }

    public String getId_tranzaccion() {
        return id_tranzaccion;
    }

    public void setId_tranzaccion(String id_tranzaccion) {
        this.id_tranzaccion = id_tranzaccion;
    }

    public BigDecimal getVAL__UNIDAD__BASE() {
        return VAL__UNIDAD__BASE;
    }

    public void setVAL__UNIDAD__BASE(BigDecimal VAL__UNIDAD__BASE) {
        this.VAL__UNIDAD__BASE = VAL__UNIDAD__BASE;
    }

    public BigDecimal getVAL__UNIDAD__DESTINO() {
        return VAL__UNIDAD__DESTINO;
    }

    public void setVAL__UNIDAD__DESTINO(BigDecimal VAL__UNIDAD__DESTINO) {
        this.VAL__UNIDAD__DESTINO = VAL__UNIDAD__DESTINO;
    }

    public String getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(String id_cliente) {
        this.id_cliente = id_cliente;
    }

    public long getId_direccion() {
        return id_direccion;
    }

    public void setId_direccion(long id_direccion) {
        this.id_direccion = id_direccion;
    }

    public Integer getId_igv() {
        return id_igv;
    }

    public void setId_igv(Integer id_igv) {
        this.id_igv = id_igv;
    }

    public Integer getId__tipocambio() {
        return id__tipocambio;
    }

    public void setId__tipocambio(Integer id__tipocambio) {
        this.id__tipocambio = id__tipocambio;
    }

    public Integer getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(Integer id_moneda) {
        this.id_moneda = id_moneda;
    }

    public String getId_vendedor() {
        return id_vendedor;
    }

    public void setId_vendedor(String id_vendedor) {
        this.id_vendedor = id_vendedor;
    }

    public String getDescripcion_linea() {
        return descripcion_linea;
    }

    public void setDescripcion_linea(String descripcion_linea) {
        this.descripcion_linea = descripcion_linea;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public BigDecimal getCOSTO__BASE() {
        return COSTO__BASE;
    }

    public void setCOSTO__BASE(BigDecimal COSTO__BASE) {
        this.COSTO__BASE = COSTO__BASE;
    }

    public BigDecimal getCOSTO__DESTINO() {
        return COSTO__DESTINO;
    }

    public void setCOSTO__DESTINO(BigDecimal COSTO__DESTINO) {
        this.COSTO__DESTINO = COSTO__DESTINO;
    }
}
