package Components;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Caja de texto que muestra un texto de ayuda (en gris) mientras esta vacia y,
 * si se le da un icono de busqueda ("buscar", "search", "Search_fill"), dibuja
 * una lupa a la izquierda.
 */
public class JTextFieldHint extends JTextField {

    private static final Color COLOR_HINT = new Color(160, 160, 160);
    private static final int ANCHO_ICONO = 18;

    private final String icono;
    private final String hint;
    private final int estilo;

    /**
     * @param base  caja de texto de la que se toman la fuente y las columnas (puede ser null)
     * @param icono nombre del icono ("" sin icono)
     * @param hint  texto de ayuda que se ve mientras la caja esta vacia
     */
    public JTextFieldHint(JTextField base, String icono, String hint) {
        this(base, icono, hint, 0);
    }

    /**
     * @param estilo 1 = texto de ayuda en cursiva; otro valor = normal
     */
    public JTextFieldHint(JTextField base, String icono, String hint, int estilo) {
        super();
        this.icono = icono == null ? "" : icono.trim();
        this.hint = hint == null ? "" : hint;
        this.estilo = estilo;
        if (base != null) {
            setFont(base.getFont());
            setColumns(base.getColumns());
        }
        if (tieneIcono()) {
            Border actual = getBorder();
            Border margen = BorderFactory.createEmptyBorder(0, ANCHO_ICONO, 0, 0);
            setBorder(actual == null ? margen : BorderFactory.createCompoundBorder(actual, margen));
        }
        setToolTipText(this.hint.isEmpty() ? null : this.hint);
    }

    public String getHint() {
        return hint;
    }

    private boolean tieneIcono() {
        return !icono.isEmpty();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            Insets in = getInsets();
            if (tieneIcono()) {
                int d = Math.max(6, Math.min(10, getHeight() - 10));
                int x = in.left - ANCHO_ICONO + 4;
                int y = (getHeight() - d) / 2 - 1;
                g2.setColor(COLOR_HINT);
                g2.setStroke(new BasicStroke(1.6f));
                g2.drawOval(x, y, d, d);
                g2.drawLine(x + d - 1, y + d - 1, x + d + 3, y + d + 3);
            }
            if (getText().isEmpty() && !hint.isEmpty()) {
                Font f = getFont().deriveFont(estilo == 1 ? Font.ITALIC : Font.PLAIN);
                g2.setFont(f);
                g2.setColor(COLOR_HINT);
                FontMetrics fm = g2.getFontMetrics();
                int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
                g2.drawString(hint, in.left + 1, y);
            }
        } finally {
            g2.dispose();
        }
    }
}
