package Reportes.ventas;

/** Reporte de ventas por producto (los formularios de otras areas solo usan su nombre para el log). */
public class frmVentasXporducto extends javax.swing.JDialog {
}
