package Components.JTreeExtendedV2;

/**
 * Dato de un nodo del arbol de casillas: el texto, si esta marcado y un
 * identificador libre ({@link #id}) para reconocer el nodo.
 */
public class CheckBoxNode {

    private String text;
    private boolean selected;
    /** Identificador libre del nodo (por ejemplo, el id del menu o de la opcion). */
    public Object id;

    public CheckBoxNode(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return text;
    }
}
