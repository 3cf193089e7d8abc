package Components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Panel de vidrio (glass pane) que cubre la ventana mientras dura un proceso:
 * la oscurece, muestra un mensaje y no deja pasar el raton ni el teclado.
 */
public class DisabledGlassPane extends JComponent implements KeyListener {

    private final JLabel mensaje = new JLabel();

    public DisabledGlassPane() {
        setOpaque(false);
        setBackground(new Color(128, 128, 128, 96));
        setLayout(new GridBagLayout());
        mensaje.setOpaque(true);
        mensaje.setBackground(new Color(255, 255, 255));
        mensaje.setForeground(new Color(51, 51, 51));
        mensaje.setFont(mensaje.getFont().deriveFont(Font.BOLD, 14f));
        mensaje.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(new Color(153, 153, 153)),
                BorderFactory.createEmptyBorder(10, 20, 10, 20)));
        add(mensaje);
        // consumir los eventos del raton y del teclado
        addMouseListener(new MouseAdapter() {
        });
        addMouseMotionListener(new MouseMotionAdapter() {
        });
        addKeyListener(this);
        setFocusTraversalKeysEnabled(false);
        setVisible(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        super.paintComponent(g);
    }

    /** Cubre la ventana y muestra el mensaje (sin mensaje si es null o vacio). */
    public void activate(String texto) {
        if (texto != null && !texto.isEmpty()) {
            mensaje.setText(texto);
            mensaje.setVisible(true);
        } else {
            mensaje.setVisible(false);
        }
        setVisible(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        requestFocusInWindow();
    }

    /** Descubre la ventana. */
    public void deactivate() {
        setCursor(null);
        setVisible(false);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        e.consume();
    }

    @Override
    public void keyTyped(KeyEvent e) {
        e.consume();
    }

    @Override
    public void keyReleased(KeyEvent e) {
        e.consume();
    }
}
