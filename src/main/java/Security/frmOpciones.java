package Security;

import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/** Ventana de opciones de un enlace de las listas; los formularios solo la abren y la cierran. */
public class frmOpciones extends JDialog {

    public frmOpciones(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Opciones");
        JButton btnSalir = new JButton("Salir");
        btnSalir.addActionListener(e -> dispose());
        getContentPane().add(new JLabel("Opciones del registro seleccionado"), BorderLayout.CENTER);
        getContentPane().add(btnSalir, BorderLayout.SOUTH);
    }
}
