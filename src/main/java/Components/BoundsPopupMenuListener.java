/*
 * Widens a combo box's dropdown so long items can be read in full. Each time the popup opens, it
 * queues an adjustment that finds the BasicComboPopup and its scroll pane. It then measures the
 * list's preferred width, adding a vertical scrollbar's width when needed, and resizes the scroll
 * pane. The two flags decide whether the popup may grow wider than the combo and whether a
 * horizontal scrollbar may appear.
 */
package Components;

import java.awt.Component;
import java.awt.Dimension;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Ajusta el ancho de la lista desplegable de un combo para que se lean
 * completos sus elementos.
 */
public class BoundsPopupMenuListener implements PopupMenuListener {

    private final boolean scrollBarRequired;
    private final boolean popupWider;

    /**
     * @param scrollBarRequired deja espacio para la barra de desplazamiento horizontal
     *                          (la muestra si la lista no cabe)
     * @param popupWider        la lista puede ser mas ancha que el combo
     */
    public BoundsPopupMenuListener(boolean scrollBarRequired, boolean popupWider) {
        this.scrollBarRequired = scrollBarRequired;
        this.popupWider = popupWider;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        final JComboBox combo = (JComboBox) e.getSource();
        // invokeLater runs the resize after the current event finishes, rather than inside the
        // visibility callback.
        SwingUtilities.invokeLater(() -> ajustar(combo));
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    private void ajustar(JComboBox combo) {
        if (combo.getItemCount() == 0) {
            return;
        }
        // If accessible child 0 is not a BasicComboPopup, or the list has no JScrollPane ancestor,
        // the method returns without changing anything.
        Object hijo = combo.getAccessibleContext().getAccessibleChild(0);
        if (!(hijo instanceof BasicComboPopup)) {
            return;
        }
        BasicComboPopup popup = (BasicComboPopup) hijo;
        JList lista = popup.getList();
        Component c = SwingUtilities.getAncestorOfClass(JScrollPane.class, lista);
        if (!(c instanceof JScrollPane)) {
            return;
        }
        JScrollPane scroll = (JScrollPane) c;
        int anchoCombo = combo.getSize().width;
        int anchoLista = lista.getPreferredSize().width;
        // More items than visible rows means a vertical scrollbar will appear, so its width is
        // added to keep the item text from sitting under it.
        if (combo.getItemCount() > combo.getMaximumRowCount()) {
            JScrollBar barra = scroll.getVerticalScrollBar();
            anchoLista += barra.getPreferredSize().width;
        }
        // For example, with a 120 px combo and a 200 px list: with popupWider the popup becomes
        // 200 px wide. Without it, the popup stays at 120 px and, if scrollBarRequired is set, can
        // scroll horizontally.
        int ancho = anchoCombo;
        if (popupWider && anchoLista > anchoCombo) {
            ancho = anchoLista;
        }
        if (scrollBarRequired && anchoLista > ancho) {
            scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        Dimension d = scroll.getPreferredSize();
        // The scroll pane is resized and the popup repacked only when the width actually changes.
        if (d.width != ancho) {
            d.width = ancho;
            scroll.setPreferredSize(d);
            scroll.setMaximumSize(d);
            popup.pack();
        }
    }
}
