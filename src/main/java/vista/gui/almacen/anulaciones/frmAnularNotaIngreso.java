/*
 * Shows one row of a receipt-note list as read-only document and supplier fields and asks for a
 * reason. Anular sends the row's movement id and the trimmed reason to LogNotaIngreso. On success
 * it sets op to 1 and closes, so the caller can check op after the dialog returns; on failure the
 * dialog stays open and shows the returned text.
 */
package vista.gui.almacen.anulaciones;

import TableModel.ListTableModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import sysgrif.logic.almacen.LogNotaIngreso;
import util.Gutil;

/**
 * Anulacion de una nota de ingreso (la fila row de v_notaingreso): muestra la nota y pide el motivo; Anular la
 * deja en estado anulado y descuenta su stock.
 */
public class frmAnularNotaIngreso extends JDialog {

    /**
     * Stays 0 unless an annulment succeeds; nothing else in this class changes it.
     */
    public int op = 0;
    private final JTextField txtDocumento = new JTextField(15);
    private final JTextField txtProveedor = new JTextField(30);
    private final JTextField txtMotivo = new JTextField(30);
    private final long id_movimiento;

    public frmAnularNotaIngreso(javax.swing.JFrame parent, boolean modal, int row, ListTableModel data) {
        super(parent, modal);
        setTitle("Anular nota de ingreso");
        // Column 9 of the row holds the movement id, and columns 0 and 2 hold the document and the
        // supplier. A non-numeric id throws here, before any widget is laid out.
        id_movimiento = Long.parseLong(data.getValueAt(row, 9).toString());
        txtDocumento.setText(data.getValueAt(row, 0).toString());
        txtProveedor.setText(data.getValueAt(row, 2).toString());
        txtDocumento.setEditable(false);
        txtProveedor.setEditable(false);
        JPanel campos = new JPanel(new GridLayout(3, 2, 5, 5));
        campos.add(new JLabel("Nota de ingreso"));
        campos.add(txtDocumento);
        campos.add(new JLabel("Proveedor"));
        campos.add(txtProveedor);
        campos.add(new JLabel("Motivo"));
        campos.add(txtMotivo);
        JButton btnAnular = new JButton("Anular");
        JButton btnSalir = new JButton("Salir");
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnAnular);
        botones.add(btnSalir);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        btnAnular.addActionListener(e -> Anular());
        btnSalir.addActionListener(e -> dispose());
    }

    private void Anular() {
        // A blank or whitespace-only reason stops here, before any call to the logic layer.
        if (Gutil.isBlank(txtMotivo.getText())) {
            JOptionPane.showMessageDialog(this, "Ingrese el motivo de la anulacion", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Object[] r = new LogNotaIngreso().AnularNotaIngreso(id_movimiento, txtMotivo.getText().trim());
        // The first element of the result is "Ok" on success and otherwise the message shown to
        // the user. Comparing from the literal side also covers a null element.
        if ("Ok".equals(r[0])) {
            op = 1;
            JOptionPane.showMessageDialog(this, "La nota de ingreso ha sido anulada", "Informacion", JOptionPane.INFORMATION_MESSAGE);
            dispose();
        } else {
            JOptionPane.showMessageDialog(this, r[0], "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }
}
