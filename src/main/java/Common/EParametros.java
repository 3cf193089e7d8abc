package Common;

/** Un parametro del sistema: su numero (idflagconfig), si esta activo (operacion) y su valor. */
public class EParametros {

    private final int idflagconfig;
    private final String descripcion;
    private final boolean operacion;
    private final Object value;

    public EParametros(int idflagconfig, String descripcion, boolean operacion, Object value) {
        this.idflagconfig = idflagconfig;
        this.descripcion = descripcion;
        this.operacion = operacion;
        this.value = value;
    }

    public int getIdflagconfig() {
        return idflagconfig;
    }

    public String getDescripcion() {
        return descripcion;
    }

    /** El nombre del parametro (su descripcion). */
    public String getNombre() {
        return descripcion;
    }

    public boolean isOperacion() {
        return operacion;
    }

    public Object getValue() {
        return value;
    }
}
