/*
 * STUB: reemplaza a DevpSoftNet.Structs.DSNStructLocal de la libreria DevpSoftNet (consulta RUC en SUNAT), que no
 * se puede tener aqui. Un establecimiento anexo del contribuyente.
 */
package DevpSoftNet.Structs;

/** Un establecimiento anexo: su direccion. */
public class DSNStructLocal {

    private final String direccion;

    public DSNStructLocal(String direccion) {
        this.direccion = direccion;
    }

    public String getDireccion() {
        return direccion;
    }

    @Override
    public String toString() {
        return direccion;
    }
}
