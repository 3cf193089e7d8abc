package vista.gui.restaurant.Operaciones;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Documento de una caja de texto que no admite mas de un numero de caracteres. */
public class JTextFieldLimit extends PlainDocument {

    private final int limite;

    public JTextFieldLimit(int limite) {
        this.limite = limite;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null) {
            return;
        }
        if (getLength() + str.length() <= limite) {
            super.insertString(offset, str, attr);
        }
    }
}
