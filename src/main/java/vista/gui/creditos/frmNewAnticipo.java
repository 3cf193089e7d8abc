/*
 * Registers a customer advance. Pressing Enter in the document field runs BuscarCliente, which
 * stores the first matching customer's id in id_cliente and shows the name. Grabar requires that
 * id and a positive amount, then fills an IdCaja with the chosen box, branch, currency 1, amount,
 * remark, turn and user and passes it to LogCaja.GrabarAnticipo. It sets ok to 1 when the first
 * result element is "Ok".
 */
package vista.gui.creditos;

import Common.ECaja;
import Common.LCaja;
import Components.ComboBox.ComboBoxModel;
import Security.frmLogin;
import TableModel.ListTableModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import sistema.IdSistema;
import sysgrif.ident.caja.IdCaja;
import sysgrif.logic.caja.LogCaja;
import sysgrif.logic.mantenimiento.LogCliente;
import util.Gutil;

/**
 * Anticipo de un cliente: cliente por DNI/RUC (Enter), caja, importe y glosa; Grabar lo registra con su saldo
 * (LogCaja.GrabarAnticipo) y deja ok = 1.
 */
public class frmNewAnticipo extends JDialog {

    public int ok = 0;
    private final ComboBoxModel cboCaja = new ComboBoxModel();
    private final JTextField txtDoccliente = new JTextField(12);
    private final JLabel lblCliente = new JLabel(" ");
    private final JTextField txtImporte = new JTextField(10);
    private final JTextField txtGlosa = new JTextField(30);
    /**
     * Null until a lookup succeeds, and set back to null by a failed one; Grabar refuses to save
     * while it is null.
     */
    private String id_cliente;

    public frmNewAnticipo(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Anticipo de cliente");
        for (ECaja c : LCaja.Caja()) {
            cboCaja.Add(c.getId_cajabanco(), c.getCaja());
        }
        JPanel campos = new JPanel(new GridLayout(5, 2, 5, 5));
        campos.add(new JLabel("DNI/RUC del cliente (Enter)"));
        campos.add(txtDoccliente);
        campos.add(new JLabel("Cliente"));
        campos.add(lblCliente);
        campos.add(new JLabel("Caja"));
        campos.add(new JComboBox(cboCaja));
        campos.add(new JLabel("Importe"));
        campos.add(txtImporte);
        campos.add(new JLabel("Glosa"));
        campos.add(txtGlosa);
        JButton btnGrabar = new JButton("Grabar");
        JButton btnSalir = new JButton("Salir");
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnGrabar);
        botones.add(btnSalir);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        // The lookup happens only on Enter, so editing the document afterwards without pressing
        // Enter keeps the customer already found.
        txtDoccliente.addActionListener(e -> BuscarCliente());
        btnGrabar.addActionListener(e -> Grabar());
        btnSalir.addActionListener(e -> dispose());
    }

    private void BuscarCliente() {
        IdSistema IdS = new IdSistema();
        // Doubled single quotes keep the typed document inside the SQL literal.
        IdS.setCondicion(" where doc_persona='" + txtDoccliente.getText().trim().replace("'", "''") + "'");
        ListTableModel t = new LogCliente().V_CLIENTE(IdS);
        // Only the first match counts: column 0 as the customer id and column 1 as the name.
        id_cliente = t.getRowCount() > 0 ? t.getValueAt(0, 0).toString() : null;
        lblCliente.setText(t.getRowCount() > 0 ? t.getValueAt(0, 1).toString() : "No existe el cliente");
    }

    private void Grabar() {
        // The customer is checked first, so an empty form reports the missing customer before the
        // amount.
        if (id_cliente == null) {
            JOptionPane.showMessageDialog(this, "Ingrese el cliente", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Zero or negative amounts fail the signum test. Commas are removed before parsing, so
        // 1,000 becomes 1000.
        if (!Gutil.isNumber(txtImporte.getText().trim()) || new BigDecimal(txtImporte.getText().trim().replace(",", "")).signum() <= 0) {
            JOptionPane.showMessageDialog(this, "Ingrese el importe", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        IdCaja IdC = new IdCaja();
        // No box selection is required here; with nothing selected, the destination box is sent as
        // null.
        IdC.setId_caja_destino(cboCaja.getSelectedValue() == null ? null : Integer.valueOf(cboCaja.getSelectedValue().toString()));
        // The branch id comes from Gutil.ID_TIENDA, which must be numeric text.
        IdC.setId_sucursal_mov(Integer.valueOf(Gutil.ID_TIENDA));
        IdC.setId_personaingdiv(id_cliente);
        IdC.setId_moneda(1);
        IdC.setImp_moviento(new BigDecimal(txtImporte.getText().trim().replace(",", "")));
        IdC.setGlosa(txtGlosa.getText().trim());
        IdC.setId_turno(frmLogin.Id_Turno == null ? null : Integer.valueOf(frmLogin.Id_Turno));
        IdC.setId_usuario(frmLogin.Id_Usuario);
        Object[] r = new LogCaja().GrabarAnticipo(IdC);
        // On failure r[0] is shown as the message and the dialog stays open.
        if ("Ok".equals(r[0])) {
            ok = 1;
            JOptionPane.showMessageDialog(this, "Anticipo registrado", "Aviso", JOptionPane.INFORMATION_MESSAGE);
            dispose();
        } else {
            JOptionPane.showMessageDialog(this, r[0], "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }
}
