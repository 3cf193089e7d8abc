package vista.gui.ventas;

/** Formulario del documento de venta. */
public class frmNewFacturacion extends javax.swing.JDialog {
}
