package vista.gui.tpv;

/** Punto de venta de otra version del programa; los formularios solo lo nombran en sus Logger. */
public class frmTpvProductos extends javax.swing.JInternalFrame {
}
