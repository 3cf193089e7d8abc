package Reportes.Almacen;

/** Inventario valorizado de otra version del programa; los formularios solo lo nombran en sus Logger. */
public class frmInventarioValorizado extends javax.swing.JInternalFrame {
}
