/*
 * Shows a sales document read-only. The constructor builds header fields, a seven-column line
 * table and a footer with the totals and a close button, also bound to Escape. It then calls
 * Cargar with one key. Cargar runs two LogFacturacion queries with that key: the header matched on
 * id_documentoventa, and the lines matched on id_facturacion and id_sucursal joined as text.
 * Amounts are shown through Gutil.FormatMoney.
 */
package vista.gui.ventas;

import TableModel.ListTableModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import util.Gutil;

/**
 * Detalle de un documento de venta (solo lectura): su cabecera y sus lineas. data = [id_facturacion || id_sucursal].
 */
public class frmDetVenta extends javax.swing.JDialog {

    /**
     * Used only for FormatMoney.
     */
    private final Gutil format = new Gutil();
    private final JTextField txtDocumento = new JTextField(14), txtFecha = new JTextField(14), txtCliente = new JTextField(34),
            txtEstado = new JTextField(8), txtVendedor = new JTextField(24), txtTipoVenta = new JTextField(8),
            txtValorVenta = new JTextField(9), txtIgv = new JTextField(9), txtTotal = new JTextField(9);
    /**
     * Its columns are added in the constructor before it is set on the table; Cargar appends one
     * row per line.
     */
    private final ModelClass ModelDet = new ModelClass();
    private final JTable tblDetalle = new JTable();

    public frmDetVenta(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        setTitle("Detalle del documento de venta");
        for (String c : new String[]{"Codigo", "Producto", "Und", "Cantidad", "P.Unit", "Dscto", "Total"}) {
            ModelDet.addColumn(c);
        }
        tblDetalle.setModel(ModelDet);
        tblDetalle.getColumnModel().getColumn(1).setPreferredWidth(260);
        for (JTextField t : new JTextField[]{txtDocumento, txtFecha, txtCliente, txtEstado, txtVendedor, txtTipoVenta, txtValorVenta,
            txtIgv, txtTotal}) {
            t.setEditable(false);
        }
        // GridLayout(0, 1) stacks each fila panel as one row.
        JPanel cab = new JPanel(new GridLayout(0, 1));
        cab.add(fila(new JLabel("Documento"), txtDocumento, new JLabel("Fecha"), txtFecha, new JLabel("Estado"), txtEstado));
        cab.add(fila(new JLabel("Cliente"), txtCliente, new JLabel("T.Venta"), txtTipoVenta));
        cab.add(fila(new JLabel("Vendedor"), txtVendedor));
        JButton btnCerrar = new JButton("Cerrar");
        btnCerrar.addActionListener(e -> dispose());
        JPanel pie = fila(new JLabel("Valor venta"), txtValorVenta, new JLabel("IGV"), txtIgv, new JLabel("Total"), txtTotal, btnCerrar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(cab, BorderLayout.NORTH);
        JScrollPane sp = new JScrollPane(tblDetalle);
        sp.setPreferredSize(new java.awt.Dimension(680, 200));
        getContentPane().add(sp, BorderLayout.CENTER);
        getContentPane().add(pie, BorderLayout.SOUTH);
        // Escape closes the dialog from any focused component in the window.
        getRootPane().registerKeyboardAction(e -> dispose(), javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The key is data[0] as text with single quotes doubled, because Cargar places it inside
        // quotes in both conditions.
        Cargar(String.valueOf(data.get(0)).replace("'", "''"));
    }

    /**
     * Lays the given components left to right with 4-pixel horizontal and 2-pixel vertical gaps.
     */
    private static JPanel fila(java.awt.Component... cs) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        for (java.awt.Component c : cs) {
            p.add(c);
        }
        return p;
    }

    private void Cargar(String clave) {
        LogFacturacion LogF = new LogFacturacion();
        IdFacturacion IdF = new IdFacturacion();
        IdF.setCondicion(" where id_documentoventa = '" + clave + "'");
        ListTableModel cab = LogF.v_listar_cabecera_facturacion(IdF);
        // With no header row the fields stay empty, but the lines are still loaded.
        if (cab.getRowCount() > 0) {
            txtDocumento.setText(cab.getValueAt(0, 19) + " " + cab.getValueAt(0, 2));
            // Column 1 is cast to java.util.Date and shown with the pattern dd/MM/yyyy HH:mm.
            txtFecha.setText(new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").format((java.util.Date) cab.getValueAt(0, 1)));
            txtCliente.setText(cab.getValueAt(0, 9) + " " + cab.getValueAt(0, 10));
            txtEstado.setText(String.valueOf(cab.getValueAt(0, 15)));
            txtTipoVenta.setText(String.valueOf(cab.getValueAt(0, 12)));
            txtVendedor.setText(String.valueOf(cab.getValueAt(0, 24)));
            txtValorVenta.setText(format.FormatMoney(cab.getValueAt(0, 28).toString()));
            txtIgv.setText(format.FormatMoney(cab.getValueAt(0, 30).toString()));
            // The total is column 3 followed by a space and the formatted amount from column 4.
            txtTotal.setText(cab.getValueAt(0, 3) + " " + format.FormatMoney(cab.getValueAt(0, 4).toString()));
        }
        // Matches the key against id_facturacion and id_sucursal joined as text; for example, id
        // 125 at branch 2 matches "1252".
        IdF.setCondicion(" where id_facturacion::text || id_sucursal::text = '" + clave + "'");
        ListTableModel det = LogF.v_detdocventas(IdF);
        for (int i = 0; i < det.getRowCount(); i++) {
            // Columns 1, 2 and 7 go in unchanged, and columns 3 to 6 are money-formatted, in the
            // table order Cantidad, P.Unit, Dscto and Total.
            ModelDet.addRow(new Object[]{det.getValueAt(i, 1), det.getValueAt(i, 2), det.getValueAt(i, 7),
                format.FormatMoney(det.getValueAt(i, 3).toString()), format.FormatMoney(det.getValueAt(i, 4).toString()),
                format.FormatMoney(det.getValueAt(i, 5).toString()), format.FormatMoney(det.getValueAt(i, 6).toString())});
        }
    }
}
