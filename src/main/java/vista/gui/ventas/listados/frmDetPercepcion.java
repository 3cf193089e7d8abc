/*
 * Read-only dialog for one percepción voucher. The constructor lays out header fields, a detail
 * table and a footer. When the row index falls inside the listing model, Cargar copies that row's
 * values into the fields and queries the voucher's sale lines into the table. Nothing is written
 * back; Cerrar and Escape only dispose the dialog.
 */
package vista.gui.ventas.listados;

import TableModel.ListTableModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdPercepcion;
import sysgrif.logic.ventas.LogPercepcion;
import util.Gutil;

/** Detalle (solo lectura) del comprobante de percepcion de la fila de frmListPercepciones: su cabecera y sus ventas. */
public class frmDetPercepcion extends javax.swing.JDialog {

    private final Gutil format = new Gutil();
    private final JTextField txtDocumento = new JTextField(12), txtFecha = new JTextField(14), txtCliente = new JTextField(34),
            txtEstado = new JTextField(8), txtPercepcion = new JTextField(9), txtTotal = new JTextField(9), txtGlosa = new JTextField(40);
    private final ModelClass ModelDet = new ModelClass();
    private final JTable tblDetalle = new JTable();

    public frmDetPercepcion(java.awt.Frame parent, boolean modal, int row, ListTableModel tblPerc) {
        super(parent, modal);
        setTitle("Detalle del comprobante de percepcion");
        for (String c : new String[]{"Documento", "Fec.Venta", "Importe", "%", "Percepcion", "Cobrado"}) {
            ModelDet.addColumn(c);
        }
        tblDetalle.setModel(ModelDet);
        tblDetalle.getColumnModel().getColumn(0).setPreferredWidth(160);
        for (JTextField t : new JTextField[]{txtDocumento, txtFecha, txtCliente, txtEstado, txtPercepcion, txtTotal, txtGlosa}) {
            t.setEditable(false);
        }
        // Zero rows and one column let the panel take any number of rows, each a left-aligned row
        // built by fila.
        JPanel cab = new JPanel(new GridLayout(0, 1));
        cab.add(fila(new JLabel("Comprobante"), txtDocumento, new JLabel("Fecha"), txtFecha, new JLabel("Estado"), txtEstado));
        cab.add(fila(new JLabel("Cliente"), txtCliente));
        cab.add(fila(new JLabel("Glosa"), txtGlosa));
        JButton btnCerrar = new JButton("Cerrar");
        btnCerrar.addActionListener(e -> dispose());
        JPanel pie = fila(new JLabel("Percepcion"), txtPercepcion, new JLabel("Total cobrado"), txtTotal, btnCerrar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(cab, BorderLayout.NORTH);
        JScrollPane sp = new JScrollPane(tblDetalle);
        sp.setPreferredSize(new java.awt.Dimension(620, 150));
        getContentPane().add(sp, BorderLayout.CENTER);
        getContentPane().add(pie, BorderLayout.SOUTH);
        // Escape closes the dialog while any of its components has focus.
        getRootPane().registerKeyboardAction(e -> dispose(), javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        // An index outside the listing leaves every field and the table empty instead of failing.
        if (row >= 0 && row < tblPerc.getRowCount()) {
            Cargar(tblPerc, row);
        }
    }

    /**
     * Adds the components in order to a left-aligned flow panel with 4-pixel horizontal and
     * 2-pixel vertical gaps.
     */
    private static JPanel fila(java.awt.Component... cs) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        for (java.awt.Component c : cs) {
            p.add(c);
        }
        return p;
    }

    private void Cargar(ListTableModel t, int row) {
        txtDocumento.setText(String.valueOf(t.getValueAt(row, 0)));
        // Column 1 of the listing must hold a java.util.Date; the cast fails on any other type.
        txtFecha.setText(new java.text.SimpleDateFormat("dd/MM/yyyy").format((java.util.Date) t.getValueAt(row, 1)));
        txtCliente.setText(String.valueOf(t.getValueAt(row, 2)));
        // The status comes from column 14 and the gloss from column 16 of the same listing row.
        txtEstado.setText(String.valueOf(t.getValueAt(row, 14)));
        txtGlosa.setText(String.valueOf(t.getValueAt(row, 16)));
        // The percepción field shows column 3 followed by the formatted column 4; the total uses
        // column 5.
        txtPercepcion.setText(t.getValueAt(row, 3) + " " + format.FormatMoney(t.getValueAt(row, 4).toString()));
        txtTotal.setText(format.FormatMoney(t.getValueAt(row, 5).toString()));
        IdPercepcion IdP = new IdPercepcion();
        // Columns 6 and 7 are parsed as the voucher id and branch id; non-numeric text throws
        // NumberFormatException before any query runs.
        IdP.setCondicion(" where id_percepcion = " + Long.parseLong(t.getValueAt(row, 6).toString()) + " and id_sucursal = "
                + Integer.parseInt(t.getValueAt(row, 7).toString()));
        ListTableModel d = new LogPercepcion().V__DETPERCEPCION(IdP);
        for (int i = 0; i < d.getRowCount(); i++) {
            // Detail columns 1 to 6 fill the table. Column 2 must be a Date, columns 3, 5 and 6
            // are formatted as money, and column 4 goes in as is.
            ModelDet.addRow(new Object[]{d.getValueAt(i, 1), new java.text.SimpleDateFormat("dd/MM/yyyy").format((java.util.Date) d.getValueAt(i, 2)),
                format.FormatMoney(d.getValueAt(i, 3).toString()), d.getValueAt(i, 4), format.FormatMoney(d.getValueAt(i, 5).toString()),
                format.FormatMoney(d.getValueAt(i, 6).toString())});
        }
    }
}
