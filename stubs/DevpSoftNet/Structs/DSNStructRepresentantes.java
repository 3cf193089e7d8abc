/*
 * STUB: reemplaza a DevpSoftNet.Structs.DSNStructRepresentantes de la libreria DevpSoftNet (consulta RUC en
 * SUNAT), que no se puede tener aqui. Un representante legal del contribuyente, leido del padron local.
 */
package DevpSoftNet.Structs;

/** Representante legal de un contribuyente. */
public class DSNStructRepresentantes {

    private final String documento;
    private final String nombres;
    private final String cargo;

    public DSNStructRepresentantes(String documento, String nombres, String cargo) {
        this.documento = documento;
        this.nombres = nombres;
        this.cargo = cargo;
    }

    public String getDocumento() {
        return documento;
    }

    public String getNombres() {
        return nombres;
    }

    public String getCargo() {
        return cargo;
    }

    @Override
    public String toString() {
        return documento + " " + nombres + " (" + cargo + ")";
    }
}
