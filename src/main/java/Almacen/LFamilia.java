package Almacen;

import TableModel.ListTableModel;
import sistema.IdSistema;
import sysgrif.logic.mantenimiento.LogFamilia;

/** Las familias de productos en memoria; LFamilia(condicion) las vuelve a leer despues de grabar una. */
public class LFamilia {

    private static ListTableModel familias;

    /** Vuelve a leer las familias con la condicion dada ("" = todas). */
    public static void LFamilia(String condicion) {
        IdSistema IdS = new IdSistema();
        IdS.setCondicion(condicion);
        familias = new LogFamilia().Listado(IdS);
    }

    /** [0] id_familia, [1] nombre, [2] nombre corto, [3] id_estado, [4] id_grupo. */
    public static ListTableModel Familias() {
        if (familias == null) {
            LFamilia("");
        }
        return familias;
    }
}
