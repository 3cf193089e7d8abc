/*
 * Builds an on-screen numeric keypad panel that types into a given text field. Each key in a fixed
 * list becomes a button unless the caller excludes it. The back-arrow key deletes the character
 * before the caret, the "|" key runs a caller-supplied listener, and every other key appends its
 * label. Both constructors delegate to Init.
 */
package vista.gui.restaurant.Operaciones;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

public class KeyboardNumeric extends JPanel {

    JTextField txt;
    JSpinner textJ;
    /**
     * Array order sets button order in the grid. With all 14 keys shown, a 4-row GridLayout widens
     * to 4 columns.
     */
    String teclas[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", ".", ",", "←", "|"};
    ArrayList<JButton> botones = new ArrayList<JButton>();
    JPanel pletras;
    JPanel pespacio;

    /**
     * The no-op listener makes the enter key do nothing when no listener is given.
     */
    public KeyboardNumeric(JTextField t, String[] notInclude) {
        Init(t, notInclude, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {

            }
        });

    }

    public KeyboardNumeric(JTextField t, String[] notInclude, ActionListener actionListener) {
        Init(t, notInclude, actionListener);
    }

    private void Init(JTextField t, String[] notInclude, ActionListener actionListener) {

        this.txt = t;
        pletras = new JPanel();
        pletras.setName("pnlLetras");
        this.setLayout(new BorderLayout());
        pletras.setLayout(new GridLayout(4, 3, 0, 0));

        int i = 0;
        ActionListener accion = new ActionListener() {
            @java.lang.Override
            public void actionPerformed(ActionEvent e) {

                JButton b = (JButton) e.getSource();
                // Labels are appended at the end of the text, whatever the caret position.
                if (!b.getText().equalsIgnoreCase("←")) {
                    txt.setText("" + txt.getText() + (b.getText()));
                }
                if (b.getText().equalsIgnoreCase("←")) {

                    if (txt == null) {
                        return;
                    }
                    String text = txt.getText();
                    int index = txt.getCaretPosition();

                    // With the caret at 0 there is nothing before it to delete. Example: text
                    // "12.5" with caret 4 becomes "12." with caret 3.
                    if (index > 0) {

                        text = new StringBuffer(text).delete(index - 1, index).toString();
                        txt.setText(text);
                        // The caret is restored after setText so that repeated presses keep
                        // deleting leftward.
                        txt.setCaretPosition(index - 1);
                    }
                }
            }
        };

        for (i = 0; i < teclas.length; i++) {

            boolean noinclude = false;
            // Matching ignores case. For example, excluding {".", ","} leaves 12 buttons.
            for (String item : notInclude) {

                noinclude = teclas[i].equalsIgnoreCase(item);
                if (noinclude == true) {
                    break;
                }
            }
            if (noinclude == true) {
                continue;
            }

            if (teclas[i].equalsIgnoreCase("-")) {
                JLabel l = new JLabel();
                pletras.add(l);
            }
            JButton b = new JButton(teclas[i]);
            // "|" is the enter key: shown as an icon and wired to the caller's listener
            if (b.getText().equalsIgnoreCase("|")) {
                b.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/RUN-icon.png")));
                b.setText("");
                b.setName("btnEnter");
                b.addActionListener(actionListener);
            } else {
                b.addActionListener(accion);
            }
            b.setName(teclas[i]);
            b.setFont(new Font("Tahoma", Font.BOLD, 15));
            pletras.add(b);
            // botones holds only the buttons actually shown, in grid order.
            botones.add(b);
        }
        // Without a constraint the grid is added to the BorderLayout center and fills the panel.
        this.add(pletras);
    }

}
