package Security;

/** Un usuario que autoriza ventas al credito, con su clave de credito. */
public class EUsuarioCredito {

    /**
     * All three fields are final strings, id_usuario included, so an instance never changes after
     * construction.
     */
    private final String id_usuario;
    private final String usuario;
    private final String clave_credito;

    public EUsuarioCredito(String id_usuario, String usuario, String clave_credito) {
        this.id_usuario = id_usuario;
        this.usuario = usuario;
        this.clave_credito = clave_credito;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getClave_credito() {
        return clave_credito;
    }
}
