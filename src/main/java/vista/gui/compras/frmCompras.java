package vista.gui.compras;

/**
 * Formulario de compras de otra version del programa; los formularios lo nombran en sus Logger y el main() de las
 * notas de almacen lo construye como dialogo (parent, modal).
 */
public class frmCompras extends javax.swing.JDialog {

    public frmCompras() {
    }

    public frmCompras(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
}
