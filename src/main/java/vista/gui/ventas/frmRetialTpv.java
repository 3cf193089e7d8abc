package vista.gui.ventas;

/** Punto de venta retail; solo lo abre un boton oculto de la liquidacion de ventas al contado. */
public class frmRetialTpv extends javax.swing.JDialog {

    public frmRetialTpv(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Punto de venta");
    }
}
