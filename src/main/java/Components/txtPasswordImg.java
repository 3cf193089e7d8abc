package Components;

import javax.swing.JPasswordField;

/** Caja de clave con texto de ayuda: toma la fuente y columnas de la caja base (el icono es solo decorativo). */
public class txtPasswordImg extends JPasswordField {

    private final String hint;

    public txtPasswordImg(JPasswordField base, String icono, String hint) {
        super();
        this.hint = hint == null ? "" : hint;
        if (base != null) {
            setFont(base.getFont());
            setColumns(base.getColumns());
        }
        setToolTipText(this.hint.isEmpty() ? null : this.hint);
    }

    public String getHint() {
        return hint;
    }
}
