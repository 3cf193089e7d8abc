package SharedClass;

/**
 * Condicion para filtrar listas con {@link UtilsClass#Filter}.
 *
 * @param <T> tipo de los elementos
 */
public interface Predicate<T> {

    /** Verdadero si el elemento cumple la condicion. */
    boolean CompareObject(T o);
}
