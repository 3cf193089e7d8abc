package Reportes.ventas;

/** Reporte de clientes por vendedor de la fuerza de ventas (frmProgramacionVisitasClientes solo usa su nombre para el log). */
public class frmClientes__X__Vendedor__FV extends javax.swing.JDialog {
}
