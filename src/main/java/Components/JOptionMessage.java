package Components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Dialogo de confirmacion con los botones "Aceptar" y "Cancelar". Despues de
 * cerrarse, {@link #OP_ACEPTA} vale 1 si se acepto y 0 si no.
 */
public class JOptionMessage extends JDialog {

    /** 1 si el usuario acepto, 0 si cancelo o cerro la ventana. */
    public int OP_ACEPTA = 0;

    /**
     * @param parent  ventana duena (puede ser null)
     * @param mensaje texto del mensaje (admite etiquetas HTML como br)
     * @param titulo  titulo de la ventana
     * @param modal   si bloquea hasta que se responda
     */
    public JOptionMessage(Frame parent, String mensaje, String titulo, boolean modal) {
        super(parent, titulo, modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JLabel lblIcono = new JLabel(UIManager.getIcon("OptionPane.questionIcon"));
        lblIcono.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
        String texto = mensaje == null ? "" : mensaje.replace("\n", "<br/>");
        if (!texto.toLowerCase().startsWith("<html>")) {
            texto = "<html>" + texto + "</html>";
        }
        JLabel lblMensaje = new JLabel(texto);

        JPanel pnlMensaje = new JPanel(new BorderLayout());
        pnlMensaje.setBackground(Color.WHITE);
        pnlMensaje.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
        pnlMensaje.add(lblIcono, BorderLayout.WEST);
        pnlMensaje.add(lblMensaje, BorderLayout.CENTER);

        JButton btnAceptar = new JButton("Aceptar");
        JButton btnCancelar = new JButton("Cancelar");
        btnAceptar.addActionListener(e -> responder(1));
        btnCancelar.addActionListener(e -> responder(0));
        JPanel pnlBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBotones.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(153, 153, 153)));
        pnlBotones.add(btnAceptar);
        pnlBotones.add(btnCancelar);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pnlMensaje, BorderLayout.CENTER);
        getContentPane().add(pnlBotones, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(btnAceptar);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelar");
        getRootPane().getActionMap().put("cancelar", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                responder(0);
            }
        });
        setResizable(false);
        pack();
    }

    private void responder(int opcion) {
        OP_ACEPTA = opcion;
        dispose();
    }
}
