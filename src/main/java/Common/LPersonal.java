package Common;

import Components.ComboBox.ComboBoxModel;
import Security.LUsuario;

/** El personal de ventas de la empresa. */
public class LPersonal {

    /** Combo clave id_persona / texto nombre de los colaboradores con usuario activo (los vendedores). */
    public static ComboBoxModel CboColaborador() {
        return LUsuario.Vendedor();
    }
}
