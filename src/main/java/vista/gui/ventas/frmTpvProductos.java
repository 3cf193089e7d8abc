package vista.gui.ventas;

/** Formulario de productos del punto de venta tactil de otra version del programa; los formularios solo lo nombran en sus Logger. */
public class frmTpvProductos extends javax.swing.JDialog {
}
