/*
 * Carries one person for the queries and the saving of customers and suppliers. It holds identity
 * data, flags, one address and the phone rows in a ModelClass. Fields are set one by one through
 * plain setters and read back unchanged. No format check is made on documento, sexo, email or the
 * date text. Primitive fields start at false or 0, while id_estadocivil, the strings and the model
 * stay null until set.
 */
package sysgrif.ident.planillas;

import sistema.IdSistema;

/** Parametros de las consultas y la grabacion de personas. */
public class IdPersona extends IdSistema {
    // grabacion de un cliente (frmNewCliente: LogPersona.Grabar)
    private Integer id_estadocivil;
    /**
     * documento is free text. Its length is not tied to tipoPersona here, so any document string
     * is accepted whichever person type is set.
     */
    private String documento;
    /**
     * sexo is a plain String, so a value outside the three letters is stored without complaint.
     */
    private String sexo; // N, M o F
    private String fecha_nac; // Timestamp.toString() o null
    private String email;
    private String paginaweb;
    private boolean tipoPersona; // true: persona natural (DNI)
    /**
     * clienteProveedor starts false, so a holder never told otherwise reads as not a customer.
     */
    private boolean clienteProveedor; // true: cliente
    /**
     * The four flags from here are independent primitives. Each reads false until its setter is
     * called with true.
     */
    private boolean deudaconfidencial;
    private boolean noaptocredito;
    private boolean concientizado;
    private boolean copropietario;
    private String observaciones;
    private String direccion;
    private String referencia;
    /**
     * id_ubigeo is text, so leading zeros in the code are kept.
     */
    private String id_ubigeo;
    /**
     * id_sector is a primitive int, so an unset sector reads 0 and can never be null, unlike
     * id_estadocivil.
     */
    private int id_sector;
    /**
     * The phone model is stored by reference with no copy. Rows added or marked after setModelo
     * are seen by whoever later calls getModelo.
     */
    private sistema.ModelClass modelo; // telefonos [id_telefono (0 nuevo), id_tipotelefono, tipo, numero, predeterminado, estado (3 quitar)]
    /**
     * iddireccion reads 0 when the setter was never called, which is its value on a new person.
     */
    private int iddireccion; // direccion que se actualiza (edicion)

    public Integer getId_estadocivil() {
        return id_estadocivil;
    }

    public void setId_estadocivil(Integer id_estadocivil) {
        this.id_estadocivil = id_estadocivil;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String getFecha_nac() {
        return fecha_nac;
    }

    public void setFecha_nac(String fecha_nac) {
        this.fecha_nac = fecha_nac;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPaginaweb() {
        return paginaweb;
    }

    public void setPaginaweb(String paginaweb) {
        this.paginaweb = paginaweb;
    }

    public boolean isTipoPersona() {
        return tipoPersona;
    }

    public void setTipoPersona(boolean tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

    public boolean isClienteProveedor() {
        return clienteProveedor;
    }

    public void setClienteProveedor(boolean clienteProveedor) {
        this.clienteProveedor = clienteProveedor;
    }

    public boolean isDeudaconfidencial() {
        return deudaconfidencial;
    }

    public void setDeudaconfidencial(boolean deudaconfidencial) {
        this.deudaconfidencial = deudaconfidencial;
    }

    public boolean isNoaptocredito() {
        return noaptocredito;
    }

    public void setNoaptocredito(boolean noaptocredito) {
        this.noaptocredito = noaptocredito;
    }

    public boolean isConcientizado() {
        return concientizado;
    }

    public void setConcientizado(boolean concientizado) {
        this.concientizado = concientizado;
    }

    public boolean isCopropietario() {
        return copropietario;
    }

    public void setCopropietario(boolean copropietario) {
        this.copropietario = copropietario;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getId_ubigeo() {
        return id_ubigeo;
    }

    public void setId_ubigeo(String id_ubigeo) {
        this.id_ubigeo = id_ubigeo;
    }

    public int getId_sector() {
        return id_sector;
    }

    public void setId_sector(int id_sector) {
        this.id_sector = id_sector;
    }

    public sistema.ModelClass getModelo() {
        return modelo;
    }

    public void setModelo(sistema.ModelClass modelo) {
        this.modelo = modelo;
    }

    public int getIddireccion() {
        return iddireccion;
    }

    public void setIddireccion(int iddireccion) {
        this.iddireccion = iddireccion;
    }
}
