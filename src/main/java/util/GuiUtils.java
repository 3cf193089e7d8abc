package util;

import java.awt.Rectangle;
import javax.swing.JTable;

/** Utilidades de interfaz para las grillas. */
public class GuiUtils {

    /** Selecciona la fila y desplaza la grilla hasta dejarla a la vista. */
    public static void mostrarFilaTabla(JTable tabla, int fila) {
        if (tabla == null || fila < 0 || fila >= tabla.getRowCount()) {
            return;
        }
        tabla.setRowSelectionInterval(fila, fila);
        Rectangle celda = tabla.getCellRect(fila, 0, true);
        tabla.scrollRectToVisible(celda);
    }
}
