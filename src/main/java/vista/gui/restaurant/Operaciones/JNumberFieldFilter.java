package vista.gui.restaurant.Operaciones;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Documento de una caja de texto que solo admite un importe: digitos, un punto y separador de miles. */
public class JNumberFieldFilter extends PlainDocument {

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null) {
            return;
        }
        String actual = getText(0, getLength());
        StringBuilder limpio = new StringBuilder();
        boolean punto = actual.contains(".");
        for (char c : str.toCharArray()) {
            if (Character.isDigit(c) || c == ',') {
                limpio.append(c);
            } else if (c == '.' && !punto) {
                punto = true;
                limpio.append(c);
            }
        }
        super.insertString(offset, limpio.toString(), attr);
    }
}
