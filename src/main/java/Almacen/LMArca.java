package Almacen;

import TableModel.ListTableModel;
import sistema.IdSistema;
import sysgrif.logic.mantenimiento.LogMarca;

/** Las marcas de productos en memoria; LMArca(condicion) las vuelve a leer despues de grabar una. */
public class LMArca {

    private static ListTableModel marcas;

    /** Vuelve a leer las marcas con la condicion dada ("" = todas). */
    public static void LMArca(String condicion) {
        IdSistema IdS = new IdSistema();
        IdS.setCondicion(condicion);
        marcas = new LogMarca().Listado(IdS);
    }

    /** [0] id_marca, [1] nombre, [2] nombre corto, [3] id_estado. */
    public static ListTableModel Marcas() {
        if (marcas == null) {
            LMArca("");
        }
        return marcas;
    }
}
