package SharedClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Utilidades para las listas en memoria (catalogos cargados al iniciar sesion). */
public class UtilsClass {

    /** Los elementos de la coleccion que cumplen la condicion, en el mismo orden. */
    public static <T> List<T> Filter(Collection<? extends T> origen, Predicate<? super T> condicion) {
        List<T> resultado = new ArrayList<>();
        if (origen == null) {
            return resultado;
        }
        for (T o : origen) {
            if (condicion == null || condicion.CompareObject(o)) {
                resultado.add(o);
            }
        }
        return resultado;
    }
}
