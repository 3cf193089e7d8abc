package vista.gui.ventas;

/** Lista de cotizaciones de otra version del programa; los formularios solo la nombran en sus Logger. */
public class frmListCotizacion extends javax.swing.JInternalFrame {
}
