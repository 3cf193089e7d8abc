/*
 * Immutable entry for one printable sales document with its id, name, template path, position and
 * state. These values are fixed at construction and exposed only through getters.
 */
package Common;

/** Un documento que se imprime de una venta (public.tbl_reportes): su id, nombre, plantilla, orden y estado. */
public class EReportes {

    private final int id_reporte;
    private final String descripcion;
    private final String path;
    private final int item;
    private final int id_estado;

    public EReportes(int id_reporte, String descripcion, String path, int item, int id_estado) {
        this.id_reporte = id_reporte;
        this.descripcion = descripcion;
        this.path = path;
        // Position of the report, kept as given; no ordering or uniqueness is enforced here.
        this.item = item;
        this.id_estado = id_estado;
    }

    public int getId_reporte() {
        return id_reporte;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getPath() {
        return path;
    }

    public int getItem() {
        return item;
    }

    public int getId_estado() {
        return id_estado;
    }
}
