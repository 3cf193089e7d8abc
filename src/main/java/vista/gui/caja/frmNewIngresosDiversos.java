/*
 * Records a miscellaneous cash income. The constructor fills the cash-box combo from LCaja.Caja()
 * and the concept combo from the first two columns of LogCaja.ConceptosIngreso, then lays out a
 * six-row form. Pressing Enter in the document field runs BuscarPersona, which stores the matching
 * person's id in id_persona. Grabar checks the box, concept and amount, and packs them with the
 * logged-in turn and user into an IdCaja for LogCaja.GrabarIngresoDiverso. It sets ok to 1 only
 * when the first result element is "Ok".
 */
package vista.gui.caja;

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
 * Ingreso diverso de caja: caja del usuario, concepto de ingreso, quien entrega (DNI/RUC, opcional), importe y
 * glosa; Grabar lo registra (LogCaja.GrabarIngresoDiverso) y deja ok = 1.
 */
public class frmNewIngresosDiversos extends JDialog {

    /**
     * Stays 0 unless a save succeeds, so a caller can tell after the dialog closes whether an
     * income was recorded.
     */
    public int ok = 0;
    private final ComboBoxModel cboCaja = new ComboBoxModel();
    private final ComboBoxModel cboConcepto = new ComboBoxModel();
    private final JTextField txtDocumento = new JTextField(12);
    private final JLabel lblPersona = new JLabel(" ");
    private final JTextField txtImporte = new JTextField(10);
    private final JTextField txtGlosa = new JTextField(30);
    /**
     * Null until a lookup finds a match, and set back to null by a failed lookup, so Grabar sends
     * null when no giver is identified.
     */
    private String id_persona;

    public frmNewIngresosDiversos(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Ingresos diversos de caja");
        for (ECaja c : LCaja.Caja()) {
            cboCaja.Add(c.getId_cajabanco(), c.getCaja());
        }
        // Concepts come from a query with an empty IdCaja. Column 0 is the stored value and column
        // 1 the shown text.
        ListTableModel t = new LogCaja().ConceptosIngreso(new IdCaja());
        for (int i = 0; i < t.getRowCount(); i++) {
            cboConcepto.Add(t.getValueAt(i, 0), t.getValueAt(i, 1));
        }
        // Six rows by two columns: each label is followed by its field, in the order they are
        // added below.
        JPanel campos = new JPanel(new GridLayout(6, 2, 5, 5));
        campos.add(new JLabel("Caja"));
        campos.add(new JComboBox(cboCaja));
        campos.add(new JLabel("Concepto"));
        campos.add(new JComboBox(cboConcepto));
        campos.add(new JLabel("DNI/RUC (Enter)"));
        campos.add(txtDocumento);
        campos.add(new JLabel("Entregado por"));
        campos.add(lblPersona);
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
        // The lookup runs only on Enter, so a document edited without pressing Enter leaves
        // id_persona at its previous value.
        txtDocumento.addActionListener(e -> BuscarPersona());
        btnGrabar.addActionListener(e -> Grabar());
        btnSalir.addActionListener(e -> dispose());
    }

    private void BuscarPersona() {
        IdSistema IdS = new IdSistema();
        // Single quotes are doubled so the typed document stays inside the SQL literal; for
        // example O'1 becomes O''1.
        IdS.setCondicion(" where doc_persona='" + txtDocumento.getText().trim().replace("'", "''") + "'");
        ListTableModel t = new LogCliente().V_CLIENTE(IdS);
        // Only the first matching row is used: column 0 as the person id and column 1 as the shown
        // name.
        id_persona = t.getRowCount() > 0 ? t.getValueAt(0, 0).toString() : null;
        lblPersona.setText(t.getRowCount() > 0 ? t.getValueAt(0, 1).toString() : "No existe la persona");
    }

    private void Grabar() {
        if (cboCaja.getSelectedValue() == null || cboConcepto.getSelectedValue() == null) {
            JOptionPane.showMessageDialog(this, "Seleccione la caja y el concepto", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // isNumber runs first so that new BigDecimal only sees text it accepted. Commas are
        // removed before parsing, so 1,250.50 parses as 1250.50, and zero or negative amounts are
        // rejected.
        if (!Gutil.isNumber(txtImporte.getText().trim()) || new BigDecimal(txtImporte.getText().trim().replace(",", "")).signum() <= 0) {
            JOptionPane.showMessageDialog(this, "Ingrese el importe", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        IdCaja IdC = new IdCaja();
        IdC.setId_caja_destino(Integer.valueOf(cboCaja.getSelectedValue().toString()));
        // Gutil.ID_TIENDA must hold numeric text; Integer.valueOf throws on null or non-numeric
        // values.
        IdC.setId_sucursal_mov(Integer.valueOf(Gutil.ID_TIENDA));
        IdC.setId_concepto(cboConcepto.getSelectedValue().toString());
        IdC.setId_personaingdiv(id_persona);
        // The currency id is fixed at 1 for every income recorded here.
        IdC.setId_moneda(1);
        IdC.setImp_moviento(new BigDecimal(txtImporte.getText().trim().replace(",", "")));
        IdC.setGlosa(txtGlosa.getText().trim());
        // A null turn id is passed on as null instead of reaching Integer.valueOf.
        IdC.setId_turno(frmLogin.Id_Turno == null ? null : Integer.valueOf(frmLogin.Id_Turno));
        IdC.setId_usuario(frmLogin.Id_Usuario);
        Object[] r = new LogCaja().GrabarIngresoDiverso(IdC);
        // r[0] is "Ok" on success or the message shown to the user. After a failure the dialog
        // stays open so the entry can be corrected.
        if ("Ok".equals(r[0])) {
            ok = 1;
            JOptionPane.showMessageDialog(this, "Ingreso registrado", "Aviso", JOptionPane.INFORMATION_MESSAGE);
            dispose();
        } else {
            JOptionPane.showMessageDialog(this, r[0], "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }
}
