package apoyo;

import java.io.File;

/** Los archivos que escriben los formularios en temp/ y PLE/14/, relativas a la carpeta de trabajo. */
public final class Archivos {

    private Archivos() {
    }

    /** Borra los archivos y las carpetas que quedaron vacias (temp, PLE/14, PLE ...). */
    public static void borrar(File... archivos) {
        File raiz = new File("").getAbsoluteFile();
        for (File a : archivos) {
            a.delete();
            // Walks up deleting each parent while it is empty, stopping at the working folder or
            // the first non-empty one.
            for (File d = a.getAbsoluteFile().getParentFile(); d != null && !d.equals(raiz) && d.delete(); ) {
                d = d.getParentFile();
            }
        }
    }
}
