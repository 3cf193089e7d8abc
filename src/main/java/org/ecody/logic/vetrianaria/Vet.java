package org.ecody.logic.vetrianaria;

import java.util.Arrays;

/** Ayudas de las grabaciones de veterinaria. */
final class Vet {

    private Vet() {
    }

    /** El id escrito como texto (doctor, usuario) como entero; null si esta vacio. */
    static Integer entero(String valor) {
        return valor == null || valor.trim().isEmpty() ? null : Integer.valueOf(valor.trim());
    }

    /** Los valores de la grabacion seguidos del id de la fila que se modifica. */
    static Object[] con(Object[] datos, Object id) {
        Object[] r = Arrays.copyOf(datos, datos.length + 1);
        r[datos.length] = id;
        return r;
    }
}
