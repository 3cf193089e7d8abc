package vista.gui.caja;

/** Dialogo de prueba que abre un boton oculto de la liquidacion de ventas al contado. */
public class NewJDialog extends javax.swing.JDialog {

    public NewJDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("NewJDialog");
    }
}
