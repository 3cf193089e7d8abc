package Components;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * Grilla que selecciona todo el texto de la celda al empezar a editarla, de
 * modo que lo que se escribe reemplaza el valor anterior.
 */
public class RTable extends JTable {

    private boolean selectAllForMouseEvent;
    private boolean selectAllForActionEvent;
    private boolean selectAllForKeyEvent;

    public RTable() {
        super();
    }

    public RTable(TableModel modelo) {
        super(modelo);
    }

    /** Activa (o desactiva) la seleccion del texto para toda forma de empezar a editar. */
    public void setSelectAllForEdit(boolean seleccionar) {
        this.selectAllForMouseEvent = seleccionar;
        this.selectAllForActionEvent = seleccionar;
        this.selectAllForKeyEvent = seleccionar;
    }

    /** Seleccion del texto cuando la edicion empieza al escribir en la celda. */
    public void setSelectAllForKeyEvent(boolean seleccionar) {
        this.selectAllForKeyEvent = seleccionar;
    }

    /** Seleccion del texto cuando la edicion empieza con F2. */
    public void setSelectAllForActionEvent(boolean seleccionar) {
        this.selectAllForActionEvent = seleccionar;
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        boolean resultado = super.editCellAt(row, column, e);
        if (resultado && (selectAllForMouseEvent || selectAllForActionEvent || selectAllForKeyEvent)) {
            seleccionarTexto(e);
        }
        return resultado;
    }

    private void seleccionarTexto(EventObject e) {
        Component editor = getEditorComponent();
        if (!(editor instanceof JTextComponent)) {
            return;
        }
        final JTextComponent texto = (JTextComponent) editor;
        if (e == null) {
            texto.selectAll();
        } else if (e instanceof KeyEvent && selectAllForKeyEvent) {
            // antes de que la tecla llegue al editor: lo escrito reemplaza el contenido
            texto.selectAll();
        } else if (e instanceof ActionEvent && selectAllForActionEvent) {
            texto.selectAll();
        } else if (e instanceof MouseEvent && selectAllForMouseEvent) {
            // el clic llega al editor despues y quitaria la seleccion
            SwingUtilities.invokeLater(texto::selectAll);
        }
    }
}
