package sysgrif.logic.ventas;

import java.util.ArrayList;
import java.util.List;
import sysgrif.ident.ventas.EComposicion;

/** Lista en memoria de los materiales que se van componiendo (la cotizacion los graba con su modelo). */
public class LComposicion {

    private static final List<EComposicion> composicion = new ArrayList<>();

    public static void Add(EComposicion e) {
        composicion.add(e);
    }

    public static List<EComposicion> Leer() {
        return composicion;
    }
}
