/*
 * Captures the lot details of one purchase line: lot number, expiry date, remark and state. The
 * constructor pre-fills the lot from data[3] unless it is "-", and sets the expiry to today and
 * the state to 1. Aceptar checks the lot and date, copies the fields into the public results, sets
 * OP to 1 and closes. The public fields keep their defaults unless Aceptar succeeds.
 */
package vista.gui.compras;

import Common.LEstado;
import Components.ComboBox.ComboBoxModel;
import com.toedter.calendar.JDateChooser;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.BorderFactory;

/**
 * Datos del lote de una linea de compra: recibe [codigo, descripcion, cantidad, lote, id_unidad]; Aceptar deja OP = 1
 * con NRO__LOTE, FECHA (vencimiento dd/MM/yyyy), OBS e ID__ESTADO.
 */
public class frmNewLoteCompras extends JDialog {

    /**
     * Stays 0 whenever the dialog closes without a successful Aceptar.
     */
    public int OP = 0;
    public String NRO__LOTE = "";
    public String FECHA = "";
    public String OBS = "";
    /**
     * Defaults to "1", matching the state first selected in the combo.
     */
    public String ID__ESTADO = "1";
    private final JTextField txtLote = new JTextField(15);
    private final JDateChooser txtFechaVence = new JDateChooser();
    private final JTextField txtObs = new JTextField(25);
    private final JComboBox cmbEstado = new JComboBox();
    /**
     * The state options come from LEstado.CboEstado; the combo shows them through setModel.
     */
    private final ComboBoxModel cboEstado = LEstado.CboEstado();

    public frmNewLoteCompras(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        setTitle("Lote del producto");
        String codigo = valor(data, 0), producto = valor(data, 1), cantidad = valor(data, 2), lote = valor(data, 3);
        // A lot of "-" leaves the field empty, so Aceptar will ask for a number.
        if (!lote.equals("-")) {
            txtLote.setText(lote);
        }
        txtFechaVence.setDateFormatString("dd/MM/yyyy");
        // The expiry starts as today's date, so the date check in Aceptar passes unless the user
        // clears it.
        txtFechaVence.setDate(new java.util.Date());
        cmbEstado.setModel(cboEstado);
        // Selects state 1 in the model so the combo matches the ID__ESTADO default.
        cboEstado.setSelectedValue(1);
        JPanel campos = new JPanel(new GridLayout(0, 2, 5, 5));
        campos.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        campos.add(new JLabel("Producto :"));
        campos.add(new JLabel(codigo + " " + producto));
        campos.add(new JLabel("Cantidad :"));
        campos.add(new JLabel(cantidad));
        campos.add(new JLabel("Nro. de lote :"));
        campos.add(txtLote);
        campos.add(new JLabel("Fecha de vencimiento :"));
        campos.add(txtFechaVence);
        campos.add(new JLabel("Observacion :"));
        campos.add(txtObs);
        campos.add(new JLabel("Estado :"));
        campos.add(cmbEstado);
        JButton btnAceptar = new JButton("Aceptar");
        JButton btnSalir = new JButton("Salir");
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnAceptar);
        botones.add(btnSalir);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        btnAceptar.addActionListener(e -> Aceptar());
        btnSalir.addActionListener(e -> dispose());
        // Pressing Enter in any field triggers Aceptar.
        getRootPane().setDefaultButton(btnAceptar);
    }

    private void Aceptar() {
        if (txtLote.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Ingrese el numero de lote", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtLote.requestFocus();
            return;
        }
        if (txtFechaVence.getDate() == null) {
            JOptionPane.showMessageDialog(this, "Ingrese la fecha de vencimiento", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        NRO__LOTE = txtLote.getText().trim();
        // Stored as text with a two-digit day and month and a four-digit year, separated by
        // slashes.
        FECHA = new SimpleDateFormat("dd/MM/yyyy").format(txtFechaVence.getDate());
        OBS = txtObs.getText().trim();
        // The selected state value is stored as text, matching the String type of ID__ESTADO.
        ID__ESTADO = String.valueOf(cboEstado.getSelectedValue());
        OP = 1;
        dispose();
    }

    private static String valor(ArrayList data, int i) {
        return data == null || data.size() <= i || data.get(i) == null ? "" : data.get(i).toString();
    }
}
