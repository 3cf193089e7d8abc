package vista.gui.ventas;

import java.awt.BorderLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Panel de ayuda del visor de pagos tactil (frmNewVisorPagosTouch lo pone en un menu emergente que no muestra). */
public class pnlVisoPagos extends JPanel {

    public pnlVisoPagos() {
        setLayout(new BorderLayout());
        add(new JLabel("Ingrese el RUC o DNI del cliente y pulse Enter"), BorderLayout.CENTER);
    }
}
