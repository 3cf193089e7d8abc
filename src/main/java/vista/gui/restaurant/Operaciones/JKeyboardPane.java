/*
 * Provides an on-screen keyboard of labelled keys in a 4 by 11 grid. Each key carries its label as
 * its name, and one shared listener passes that name to Pulsar. Pulsar either edits the target
 * text field or, in spinner mode, steps the spinner's value. In spinner mode the text field is the
 * spinner editor's own field, and each typed digit or deletion is committed back to the spinner.
 */
package vista.gui.restaurant.Operaciones;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import java.awt.BorderLayout;

/** Teclado alfanumerico en pantalla: escribe en una caja de texto o cambia el valor de un JSpinner. */
public class JKeyboardPane extends JPanel {

    /**
     * 44 labels, exactly filling the 4 by 11 grid. "←" deletes the last character and "Espacio"
     * types a space.
     */
    private static final String[] TECLAS = {
        "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "←",
        "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "-",
        "A", "S", "D", "F", "G", "H", "J", "K", "L", "Ñ", ".",
        "Z", "X", "C", "V", "B", "N", "M", ",", "@", "/", "Espacio"};

    private JTextField txt;
    private JSpinner spinner;
    /**
     * Number of next-value steps taken per "," or "." press in spinner mode.
     */
    private int paso = 1;

    /** Teclado para una caja de texto. */
    public JKeyboardPane(JTextField txt) {
        this.txt = txt;
        Init();
    }

    /** Teclado para un JSpinner: los digitos forman el valor y "-" / "+" lo bajan o suben de a paso. */
    public JKeyboardPane(JSpinner spinner, int paso) {
        this.spinner = spinner;
        this.paso = paso;
        JComponent editor = spinner.getEditor();
        if (editor instanceof JSpinner.DefaultEditor) {
            // Only a DefaultEditor exposes its text field; with any other editor txt stays null,
            // and digits and deletion do nothing.
            this.txt = ((JSpinner.DefaultEditor) editor).getTextField();
        }
        Init();
    }

    private void Init() {
        setLayout(new BorderLayout());
        JPanel teclas = new JPanel(new GridLayout(4, 11, 0, 0));
        ActionListener accion = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Pulsar(((JButton) e.getSource()).getName());
            }
        };
        for (String t : TECLAS) {
            JButton b = new JButton(t);
            b.setName(t);
            b.setFont(new Font("Tahoma", Font.BOLD, 14));
            b.addActionListener(accion);
            teclas.add(b);
        }
        add(teclas);
    }

    private void Pulsar(String tecla) {
        // In spinner mode "-" moves one value down, while "," or "." move up paso times. For
        // example, paso 5 with a step-1 number model turns 10 into 15. Letters do nothing.
        if (spinner != null && !Character.isDigit(tecla.charAt(0)) && !"←".equals(tecla)) {
            // en un spinner solo sirven los digitos, borrar y subir/bajar
            if ("-".equals(tecla)) {
                Object previo = spinner.getPreviousValue();
                if (previo != null) {
                    spinner.setValue(previo);
                }
            } else if (",".equals(tecla) || ".".equals(tecla)) {
                // A null next value (at the maximum) skips setValue, so the value stops at the
                // limit.
                for (int i = 0; i < paso; i++) {
                    Object sig = spinner.getNextValue();
                    if (sig != null) {
                        spinner.setValue(sig);
                    }
                }
            }
            return;
        }
        if (txt == null) {
            return;
        }
        String texto = txt.getText();
        if ("←".equals(tecla)) {
            if (!texto.isEmpty()) {
                // Removes only the last character; an empty field is left as is.
                txt.setText(texto.substring(0, texto.length() - 1));
            }
        } else {
            txt.setText(texto + ("Espacio".equals(tecla) ? " " : tecla));
        }
        if (spinner != null) {
            try {
                // Pushes the typed text into the spinner model; on ParseException the text stays
                // and the value is unchanged.
                spinner.commitEdit();
            } catch (java.text.ParseException ex) {
                // el texto aun no es un valor valido del spinner
            }
        }
    }
}
