/*
 * Builds the month combo from a fixed array, with no database access.
 */
package Common;

import Components.ComboBox.ComboBoxModel;

/** Los meses del anio: clave 1..12, texto el nombre. */
public class LMes {

    private static final String[] MESES = {"ENERO", "FEBRERO", "MARZO", "ABRIL", "MAYO", "JUNIO", "JULIO", "AGOSTO",
        "SETIEMBRE", "OCTUBRE", "NOVIEMBRE", "DICIEMBRE"};

    public static ComboBoxModel CboMes() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < MESES.length; i++) {
            // Keys are index plus one, so ENERO gets 1 and DICIEMBRE gets 12.
            cbo.Add(i + 1, MESES[i]);
        }
        return cbo;
    }
}
