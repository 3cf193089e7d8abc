/*
 * Gathers a user's login data, profile, permission flags and the assigned roles, cash boxes,
 * warehouses, branches and documents into one object. The security form fills this object and
 * hands it on to be saved. Every member is a private field with a plain getter and setter that
 * neither checks nor copies, so list models are shared by reference with whoever set them. The
 * permission flags are primitives that start false, so any flag that was not set reads as false.
 * Object fields stay null until set.
 */
package sysgrif.ident.seguridad;

/** Datos de un usuario y sus permisos que el formulario de seguridad envia a grabar. */
public class IdSeguridad extends sistema.IdSistema {

    /**
     * The collaborator key is typed Object, so any key type is accepted, and a reader must cast it
     * to the type it expects.
     */
    private Object id_Colaborador;
    /**
     * clave and clave_credito are stored exactly as passed to their setters, with no
     * transformation in this class.
     */
    private String clave;
    private String usuario;
    private String rpta;
    /**
     * id_perfil is an Integer, so a user with no profile chosen reads null rather than 0.
     */
    private Integer id_perfil;
    /**
     * roles is a ListTableModel, while modelRoles below is a ModelClass. They are separate
     * references, so setting one does not update the other.
     */
    private TableModel.ListTableModel roles;
    private sistema.ModelClass modelRoles;
    private sistema.ModelClass modelCaja;
    private sistema.ModelClass modelAlmacen;
    /**
     * ussSucursal is one of five ModelClass fields, along with modelRoles, modelCaja, modelAlmacen
     * and modelDocs. Each is null until its own setter runs and is kept by reference.
     */
    private sistema.ModelClass ussSucursal;
    private sistema.ModelClass modelDocs;
    /**
     * lista_precio and serie_pedido are text codes kept as given, with no lookup against price
     * lists or series in this class.
     */
    private String lista_precio;
    private String clave_credito;
    private String serie_pedido;
    /**
     * id_usscusucursal is a Long and id_almacen an Integer, so both stay null until set, unlike
     * the boolean flags that follow.
     */
    private Long id_usscusucursal;
    private Integer id_almacen;
    /**
     * From here to the end the fields are primitive booleans, each read through an is-getter.
     * Every one starts false, so a fresh instance reads false for all of them until the form sets
     * them.
     */
    private boolean autoriza_credito;
    private boolean controla_stock;
    /**
     * The cancel flags are set one by one and do not imply one another. Granting anular_docsventa
     * leaves anular_guiasventa false unless it is set too.
     */
    private boolean anular_docsventa;
    private boolean anular_docscompra;
    private boolean anular_guiasventa;
    private boolean anular_cuotaporcobrar;
    private boolean anular_movcoutas;
    private boolean generar_descargocuotas;
    private boolean generar_anticipos;
    private boolean modifica_precio;
    private boolean aprobar_lineacredito;
    private boolean otorga_descuentos;
    private boolean editar_pedidos;
    private boolean editar_ventas;
    /**
     * solicitar_clave is held apart from clave and clave_credito. Setting it does not require or
     * change either key.
     */
    private boolean solicitar_clave;
    private boolean todas_ventas;
    /**
     * online is set and read like the permission flags, and nothing here ties it to them.
     */
    private boolean online;

    public Object getId_Colaborador() {
        return id_Colaborador;
    }

    public void setId_Colaborador(Object id_Colaborador) {
        this.id_Colaborador = id_Colaborador;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getRpta() {
        return rpta;
    }

    public void setRpta(String rpta) {
        this.rpta = rpta;
    }

    public Integer getId_perfil() {
        return id_perfil;
    }

    public void setId_perfil(Integer id_perfil) {
        this.id_perfil = id_perfil;
    }

    public TableModel.ListTableModel getRoles() {
        return roles;
    }

    public void setRoles(TableModel.ListTableModel roles) {
        this.roles = roles;
    }

    public sistema.ModelClass getModelRoles() {
        return modelRoles;
    }

    public void setModelRoles(sistema.ModelClass modelRoles) {
        this.modelRoles = modelRoles;
    }

    public sistema.ModelClass getModelCaja() {
        return modelCaja;
    }

    public void setModelCaja(sistema.ModelClass modelCaja) {
        this.modelCaja = modelCaja;
    }

    public sistema.ModelClass getModelAlmacen() {
        return modelAlmacen;
    }

    public void setModelAlmacen(sistema.ModelClass modelAlmacen) {
        this.modelAlmacen = modelAlmacen;
    }

    public sistema.ModelClass getUssSucursal() {
        return ussSucursal;
    }

    public void setUssSucursal(sistema.ModelClass ussSucursal) {
        this.ussSucursal = ussSucursal;
    }

    public sistema.ModelClass getModelDocs() {
        return modelDocs;
    }

    public void setModelDocs(sistema.ModelClass modelDocs) {
        this.modelDocs = modelDocs;
    }

    public String getLista_precio() {
        return lista_precio;
    }

    public void setLista_precio(String lista_precio) {
        this.lista_precio = lista_precio;
    }

    public String getClave_credito() {
        return clave_credito;
    }

    public void setClave_credito(String clave_credito) {
        this.clave_credito = clave_credito;
    }

    public String getSerie_pedido() {
        return serie_pedido;
    }

    public void setSerie_pedido(String serie_pedido) {
        this.serie_pedido = serie_pedido;
    }

    public Long getId_usscusucursal() {
        return id_usscusucursal;
    }

    public void setId_usscusucursal(Long id_usscusucursal) {
        this.id_usscusucursal = id_usscusucursal;
    }

    public Integer getId_almacen() {
        return id_almacen;
    }

    public void setId_almacen(Integer id_almacen) {
        this.id_almacen = id_almacen;
    }

    public boolean isAutoriza_credito() {
        return autoriza_credito;
    }

    public void setAutoriza_credito(boolean autoriza_credito) {
        this.autoriza_credito = autoriza_credito;
    }

    public boolean isControla_stock() {
        return controla_stock;
    }

    public void setControla_stock(boolean controla_stock) {
        this.controla_stock = controla_stock;
    }

    public boolean isAnular_docsventa() {
        return anular_docsventa;
    }

    public void setAnular_docsventa(boolean anular_docsventa) {
        this.anular_docsventa = anular_docsventa;
    }

    public boolean isAnular_docscompra() {
        return anular_docscompra;
    }

    public void setAnular_docscompra(boolean anular_docscompra) {
        this.anular_docscompra = anular_docscompra;
    }

    public boolean isAnular_guiasventa() {
        return anular_guiasventa;
    }

    public void setAnular_guiasventa(boolean anular_guiasventa) {
        this.anular_guiasventa = anular_guiasventa;
    }

    public boolean isAnular_cuotaporcobrar() {
        return anular_cuotaporcobrar;
    }

    public void setAnular_cuotaporcobrar(boolean anular_cuotaporcobrar) {
        this.anular_cuotaporcobrar = anular_cuotaporcobrar;
    }

    public boolean isAnular_movcoutas() {
        return anular_movcoutas;
    }

    public void setAnular_movcoutas(boolean anular_movcoutas) {
        this.anular_movcoutas = anular_movcoutas;
    }

    public boolean isGenerar_descargocuotas() {
        return generar_descargocuotas;
    }

    public void setGenerar_descargocuotas(boolean generar_descargocuotas) {
        this.generar_descargocuotas = generar_descargocuotas;
    }

    public boolean isGenerar_anticipos() {
        return generar_anticipos;
    }

    public void setGenerar_anticipos(boolean generar_anticipos) {
        this.generar_anticipos = generar_anticipos;
    }

    public boolean isModifica_precio() {
        return modifica_precio;
    }

    public void setModifica_precio(boolean modifica_precio) {
        this.modifica_precio = modifica_precio;
    }

    public boolean isAprobar_lineacredito() {
        return aprobar_lineacredito;
    }

    public void setAprobar_lineacredito(boolean aprobar_lineacredito) {
        this.aprobar_lineacredito = aprobar_lineacredito;
    }

    public boolean isOtorga_descuentos() {
        return otorga_descuentos;
    }

    public void setOtorga_descuentos(boolean otorga_descuentos) {
        this.otorga_descuentos = otorga_descuentos;
    }

    public boolean isEditar_pedidos() {
        return editar_pedidos;
    }

    public void setEditar_pedidos(boolean editar_pedidos) {
        this.editar_pedidos = editar_pedidos;
    }

    public boolean isEditar_ventas() {
        return editar_ventas;
    }

    public void setEditar_ventas(boolean editar_ventas) {
        this.editar_ventas = editar_ventas;
    }

    public boolean isSolicitar_clave() {
        return solicitar_clave;
    }

    public void setSolicitar_clave(boolean solicitar_clave) {
        this.solicitar_clave = solicitar_clave;
    }

    public boolean isTodas_ventas() {
        return todas_ventas;
    }

    public void setTodas_ventas(boolean todas_ventas) {
        this.todas_ventas = todas_ventas;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
