/*
 * Text field that, when it gains focus, saves its current background, tints it light yellow only
 * if it is editable and enabled, then selects all its text; losing focus puts back the saved
 * background.
 */
package Components.TextBox;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Caja de texto que, al recibir el foco, se resalta y selecciona su contenido. */
public class JTextBoxfocus extends JTextField {

    private static final Color FONDO_FOCO = new Color(255, 255, 204);

    private Color fondoNormal;

    public JTextBoxfocus() {
        super();
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // The color is saved on every focus gain, so a background changed while the field
                // is unfocused is the one restored later.
                fondoNormal = getBackground();
                if (isEditable() && isEnabled()) {
                    setBackground(FONDO_FOCO);
                }
                // Runs through invokeLater, so the selection happens after the current focus event
                // has finished.
                SwingUtilities.invokeLater(JTextBoxfocus.this::selectAll);
            }

            @Override
            public void focusLost(FocusEvent e) {
                // The saved color stays null until focus has been gained once.
                if (fondoNormal != null) {
                    setBackground(fondoNormal);
                }
            }
        });
    }
}
