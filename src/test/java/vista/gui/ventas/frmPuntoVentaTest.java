/*
 * Opens the point-of-sale form from the menu. It checks that five of its labels carry a loaded
 * icon, then that hovering over the menu label swaps its image and leaving restores it.
 */
package vista.gui.ventas;

import static apoyo.Ui.*;
import static org.junit.jupiter.api.Assertions.*;
import static vista.gui.ventas.Vales.*;

import java.awt.event.MouseEvent;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class frmPuntoVentaTest {

    @AfterEach
    void cerrar() {
        cerrarTodo();
    }

    /**
     * The test relies on the icon description holding the image's resource path.
     */
    private static String imagen(JLabel l) {
        return edt(() -> ((ImageIcon) l.getIcon()).getDescription());
    }

    private static void raton(JLabel l, int tipo) {
        edt(() -> {
            // The listeners are called directly on the event thread instead of posting the event,
            // so the icon has changed before this returns; any type other than MOUSE_ENTERED is
            // treated as an exit.
            MouseEvent e = new MouseEvent(l, tipo, System.currentTimeMillis(), 0, 1, 1, 1, false);
            for (java.awt.event.MouseListener m : l.getMouseListeners()) {
                if (tipo == MouseEvent.MOUSE_ENTERED) {
                    m.mouseEntered(e);
                } else {
                    m.mouseExited(e);
                }
            }
        });
    }

    @Test
    void abreConSusImagenesQueCambianAlPasarElRaton() {
        elegir(ingresar("admin", "admin"), "Ventas", "Operaciones", "Punto de venta");
        frmPuntoVenta f = marco(frmPuntoVenta.class);
        for (String n : new String[]{"lblMenu", "lblCantidad", "lblUno", "lblNueve", "lblEnter"}) {
            JLabel l = campo(f, n);
            assertTrue(edt(() -> l.getIcon() != null && l.getIcon().getIconWidth() > 0), n);
        }
        JLabel menu = campo(f, "lblMenu");
        raton(menu, MouseEvent.MOUSE_ENTERED);
        assertTrue(imagen(menu).endsWith("/tpv/amenu_1.png"));
        raton(menu, MouseEvent.MOUSE_EXITED);
        assertTrue(imagen(menu).endsWith("/tpv/amenu_0.png"));
    }
}
