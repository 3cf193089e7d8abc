package vista.gui.restaurant.Operaciones;

import java.awt.Dimension;
import javax.swing.JComboBox;

/** Combo cuya lista desplegable es tan ancha como su texto mas largo (no se corta en las pantallas tactiles). */
@SuppressWarnings({"rawtypes", "unchecked"})
public class WideComboBox extends JComboBox {

    private boolean acomodando;

    public WideComboBox() {
    }

    @Override
    public void doLayout() {
        try {
            acomodando = true;
            super.doLayout();
        } finally {
            acomodando = false;
        }
    }

    @Override
    public Dimension getSize() {
        Dimension d = super.getSize();
        if (!acomodando) {
            d.width = Math.max(d.width, getPreferredSize().width);
        }
        return d;
    }
}
