/*
 * Combo model backed by two parallel lists of equal length, keys and texts, where position i pairs
 * a key with its shown text. The selection is stored as the text and mapped back to a key on
 * request. The MutableComboBoxModel methods let JComboBox add and remove items, using each item as
 * both its key and its text.
 */
package Components.ComboBox;

import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractListModel;

/**
 * Modelo de combo con pares clave / texto: muestra el texto y devuelve la
 * clave seleccionada.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ComboBoxModel extends AbstractListModel implements javax.swing.MutableComboBoxModel {

    private final List<Object> claves = new ArrayList<>();
    private final List<Object> textos = new ArrayList<>();
    private Object seleccionado;

    public void Add(Object clave, Object texto) {
        claves.add(clave);
        textos.add(texto);
        // The first text added becomes the selection, so a filled combo never starts with nothing
        // chosen. Later calls to Add keep the selection.
        if (seleccionado == null) {
            seleccionado = texto;
        }
        fireIntervalAdded(this, textos.size() - 1, textos.size() - 1);
    }

    public void removeAllElements() {
        int n = textos.size();
        claves.clear();
        textos.clear();
        seleccionado = null;
        if (n > 0) {
            fireIntervalRemoved(this, 0, n - 1);
        }
    }

    @Override
    public int getSize() {
        return textos.size();
    }

    @Override
    public Object getElementAt(int index) {
        return textos.get(index);
    }

    @Override
    public void setSelectedItem(Object item) {
        seleccionado = item;
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public Object getSelectedItem() {
        return seleccionado;
    }

    /** La clave del texto seleccionado. */
    public Object getSelectedValue() {
        // indexOf compares texts with equals, so when two entries share a text the first one's key
        // is returned. A selection not in the list gives null.
        int i = textos.indexOf(seleccionado);
        return i < 0 ? null : claves.get(i);
    }

    /** Selecciona el texto de la clave (se comparan como texto: 1 y "1" son la misma). */
    public void setSelectedValue(Object clave) {
        for (int i = 0; i < claves.size(); i++) {
            // For example, key 1 and argument "1" both become "1" and match. A null argument
            // becomes "null". With no match, the selection stays as it was.
            if (String.valueOf(claves.get(i)).trim().equals(String.valueOf(clave).trim())) {
                setSelectedItem(textos.get(i));
                return;
            }
        }
    }

    /* MutableComboBoxModel: JComboBox.removeAllItems/addItem/removeItem sobre este modelo (la clave es el texto) */
    @Override
    public void addElement(Object item) {
        Add(item, item);
    }

    @Override
    public void removeElement(Object item) {
        int i = textos.indexOf(item);
        if (i >= 0) {
            removeElementAt(i);
        }
    }

    @Override
    public void insertElementAt(Object item, int index) {
        // Unlike Add, inserting leaves the selection untouched, even when the model was empty.
        claves.add(index, item);
        textos.add(index, item);
        fireIntervalAdded(this, index, index);
    }

    @Override
    public void removeElementAt(int index) {
        Object texto = textos.remove(index);
        claves.remove(index);
        // When the selected text is removed, the selection falls back to the first remaining text,
        // or to null once the list is empty.
        if (texto != null && texto.equals(seleccionado)) {
            seleccionado = textos.isEmpty() ? null : textos.get(0);
        }
        fireIntervalRemoved(this, index, index);
    }
}
