package vista.gui.restaurant.Operaciones;

import java.util.HashMap;
import java.util.Map;
import javax.swing.JButton;

/** Boton de las pantallas tactiles (mesas, categorias, productos) que lleva sus datos consigo. */
public class Boton extends JButton {

    private Map<String, String> data = new HashMap<>();

    /** Un boton en la posicion y con el tamano dados (para paneles sin layout). */
    public Boton(int x, int y, int w, int h) {
        setBounds(x, y, w, h);
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
