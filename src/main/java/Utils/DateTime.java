package Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Una fecha elegida en pantalla, lista para usarse en las consultas. */
public class DateTime {

    private final Date fecha;

    public DateTime(Date fecha) {
        this.fecha = fecha;
    }

    /** La fecha tal cual (null si no se eligio ninguna). */
    public Date GetDate() {
        return fecha;
    }

    /** La fecha como texto yyyy-MM-dd, para compararla en SQL ('...'::date); null si no hay fecha. */
    public String getDate() {
        return fecha == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(fecha);
    }

    @Override
    public String toString() {
        return String.valueOf(getDate());
    }
}
