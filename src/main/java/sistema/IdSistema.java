/*
 * Bundles the parameters handed to the data layer, chiefly the condicion text that the v_ listing
 * methods pass straight to DataSet.Vista. Each member is a plain field with a getter and setter
 * and no validation. IdGestionturno extends this class to add shift fields.
 */
package sistema;

/** Parametros que los formularios pasan a las consultas: sobre todo la condicion (where ... order by ...). */
public class IdSistema {

    /**
     * Initialized to "" rather than null, so getCondicion returns a non-null String unless
     * setCondicion(null) was called. It holds where and order by text of the same shape LRaza
     * passes directly to Vista.
     */
    private String condicion = "";
    /**
     * A primitive int, so it reads 0 until it is set.
     */
    private int op;
    private String accion;
    private String codigo;
    /**
     * Typed Object, so any value can be stored here and in the other Object fields, and readers
     * must cast to the type they expect.
     */
    private Object eje_x;
    private Object eje_y;
    private Object fecha;
    private Object fecha_ini;
    private Object fecha_fin;
    private Object IdEstado;
    private Object Id_Transportista;
    private Object id_cotizapreventa;
    private Object id_facturacion;
    private Object id_sucursal;
    private Object id_usuario;
    /**
     * These name, pc and table strings default to null, unlike condicion.
     */
    private String nombreCorto;
    private String nombreLargo;
    private String pcnombre;
    private String tabla;

    public String getCondicion() {
        return condicion;
    }

    /**
     * Accepts any text, null included, and replaces the previous condition completely.
     */
    public void setCondicion(String condicion) {
        this.condicion = condicion;
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public String getAccion() {
        return accion;
    }

    public void setAccion(String accion) {
        this.accion = accion;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Object getEje_x() {
        return eje_x;
    }

    public void setEje_x(Object eje_x) {
        this.eje_x = eje_x;
    }

    public Object getEje_y() {
        return eje_y;
    }

    public void setEje_y(Object eje_y) {
        this.eje_y = eje_y;
    }

    public Object getFecha() {
        return fecha;
    }

    public void setFecha(Object fecha) {
        this.fecha = fecha;
    }

    public Object getFecha_ini() {
        return fecha_ini;
    }

    public void setFecha_ini(Object fecha_ini) {
        this.fecha_ini = fecha_ini;
    }

    public Object getFecha_fin() {
        return fecha_fin;
    }

    public void setFecha_fin(Object fecha_fin) {
        this.fecha_fin = fecha_fin;
    }

    public Object getIdEstado() {
        return IdEstado;
    }

    public void setIdEstado(Object IdEstado) {
        this.IdEstado = IdEstado;
    }

    public Object getId_Transportista() {
        return Id_Transportista;
    }

    public void setId_Transportista(Object Id_Transportista) {
        this.Id_Transportista = Id_Transportista;
    }

    public Object getId_cotizapreventa() {
        return id_cotizapreventa;
    }

    public void setId_cotizapreventa(Object id_cotizapreventa) {
        this.id_cotizapreventa = id_cotizapreventa;
    }

    public Object getId_facturacion() {
        return id_facturacion;
    }

    public void setId_facturacion(Object id_facturacion) {
        this.id_facturacion = id_facturacion;
    }

    public Object getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(Object id_sucursal) {
        this.id_sucursal = id_sucursal;
    }

    public Object getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(Object id_usuario) {
        this.id_usuario = id_usuario;
    }

    public String getNombreCorto() {
        return nombreCorto;
    }

    public void setNombreCorto(String nombreCorto) {
        this.nombreCorto = nombreCorto;
    }

    public String getNombreLargo() {
        return nombreLargo;
    }

    public void setNombreLargo(String nombreLargo) {
        this.nombreLargo = nombreLargo;
    }

    public String getPcnombre() {
        return pcnombre;
    }

    public void setPcnombre(String pcnombre) {
        this.pcnombre = pcnombre;
    }

    public String getTabla() {
        return tabla;
    }

    /**
     * Stores the text as given; nothing here checks it against existing tables.
     */
    public void setTabla(String tabla) {
        this.tabla = tabla;
    }
}
