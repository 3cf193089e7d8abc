/*
 * Shows the purchase data it receives in a dialog with a single close button. It shows a
 * placeholder message when the list is null or empty, and otherwise the list's toString after
 * "Compra : ".
 */
package vista.gui.compras;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Canje de los creditos de una compra: muestra el documento de compra que recibe (o que no hay ninguno). */
public class frmCanjecreditosCompras extends JDialog {

    public frmCanjecreditosCompras(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        setTitle("Canje de creditos de compras");
        // An empty list is treated like null, so both show the no-purchase message. Otherwise the
        // whole list is printed, so [F001, 25] shows as "Compra : [F001, 25]".
        JLabel lblDocumento = new JLabel(data == null || data.isEmpty() ? "No hay ninguna compra seleccionada"
                : "Compra : " + data);
        lblDocumento.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        JButton btnSalir = new JButton("Salir");
        btnSalir.addActionListener(e -> dispose());
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnSalir);
        getContentPane().add(lblDocumento, BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
    }
}
