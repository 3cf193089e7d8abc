/*
 * STUB: reemplaza a DevpSoftNet.Structs.DSNStructInfoRuc de la libreria DevpSoftNet (consulta RUC en SUNAT),
 * que no se puede tener aqui. Los datos de un contribuyente tal como los da el padron local.
 */
package DevpSoftNet.Structs;

import java.util.ArrayList;
import java.util.List;

/** Datos de un contribuyente: razon social, nombre comercial, direccion fiscal y representantes legales. */
public class DSNStructInfoRuc {

    private String ruc = "";
    private String razonSocial = "";
    private String nombreComercial = "";
    private String direccion = "";
    private String estado = "";
    private String condicion = "";
    private final List<DSNStructRepresentantes> representantesLegales = new ArrayList<>();
    private String errorNumber = "";
    private String errorDescription = "";

    public DSNStructInfoRuc() {
    }

    /** La respuesta de una consulta fallida: sin datos, con el codigo y la descripcion del error. */
    public DSNStructInfoRuc(String errorNumber, String errorDescription) {
        this.errorNumber = errorNumber;
        this.errorDescription = errorDescription;
    }

    public String getRuc() {
        return ruc;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    public String getNombreComercial() {
        return nombreComercial;
    }

    public void setNombreComercial(String nombreComercial) {
        this.nombreComercial = nombreComercial;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getCondicion() {
        return condicion;
    }

    public void setCondicion(String condicion) {
        this.condicion = condicion;
    }

    public List<DSNStructRepresentantes> getRepresentantesLegales() {
        return representantesLegales;
    }

    @Override
    public String toString() {
        return "RUC: " + ruc + "\nRazon social: " + razonSocial + "\nNombre comercial: " + nombreComercial
                + "\nDireccion: " + direccion + "\nEstado: " + estado + "\nCondicion: " + condicion
                + "\nRepresentantes: " + representantesLegales + "\n";
    }

    /** El RUC consultado (como lo llama el punto de venta). */
    public String getNumeroRuc() {
        return ruc;
    }

    /** Departamento, provincia y distrito: el final de la direccion fiscal, "... DEPARTAMENTO - PROVINCIA - DISTRITO". */
    public String getDepartamento() {
        String[] p = direccion.split(" - ");
        if (p.length < 3) {
            return "";
        }
        String via = p[p.length - 3].trim();
        return via.substring(via.lastIndexOf(' ') + 1);
    }

    public String getProvincia() {
        String[] p = direccion.split(" - ");
        return p.length < 3 ? "" : p[p.length - 2].trim();
    }

    public String getDistrito() {
        String[] p = direccion.split(" - ");
        return p.length < 3 ? "" : p[p.length - 1].trim();
    }

    /** Establecimientos anexos: el padron local no los tiene. */
    public List<DSNStructLocal> getLocales() {
        return new ArrayList<>();
    }

    /** Codigo y descripcion del error de la consulta: 1 numero no valido, 2 no esta en el padron ("" si no hubo error). */
    public String getErrorNumber() {
        return errorNumber;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
