/*
 * Issues a perception receipt (comprobante 60) for a sale, or changes the date and gloss of a
 * saved one. Each constructor first runs iniciar, which builds the form and loads the active
 * series of the session branch. The second constructor then loads the given sale through
 * CargarVenta; the third fills the fields from a list row and sets op to 2. BuscarVenta lets the
 * user pick a sale in frmSearchPercepciones and also goes through CargarVenta. Grabar checks
 * series, sale and date, builds an IdPercepcion and sends it to LogPercepcion.GrabarPercepcion,
 * setting acepta to 1 when it returns Ok.
 */
package vista.gui.ventas;

import Security.frmLogin;
import TableModel.ListTableModel;
import com.toedter.calendar.JDateChooser;
import database.DataSet;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.sql.Timestamp;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import sistema.IdSistema;
import sysgrif.ident.ventas.IdPercepcion;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.ventas.LogPercepcion;
import util.Gutil;
import vista.gui.ventas.listados.frmSearchPercepciones;

/**
 * Comprobante de percepcion de una venta: la venta (la que le pasan, o la que se elige con frmSearchPercepciones),
 * la serie del comprobante (comprobante 60), la fecha y una glosa; Grabar lo emite (LogPercepcion). Con la fila de la
 * lista de percepciones cambia su fecha y su glosa.
 */
public class frmNewPercepcion extends javax.swing.JDialog {

    /** 1 cuando el comprobante se grabo. */
    public int acepta = 0;

    /**
     * The same id filters the series and is stored in the saved receipt.
     */
    private static final int ID_COMPROBANTE = 60;
    private final Gutil format = new Gutil();
    /**
     * 1 for a new receipt, 2 when editing; it controls numbering, the checks in Grabar and which
     * branch id is sent.
     */
    private int op = 1;
    /**
     * Only a successful CargarVenta sets these, as trimmed strings. While id_facturacion is null,
     * a new receipt cannot be saved.
     */
    private String id_facturacion, id_sucursalfac;
    /**
     * Set only in edit mode; they identify the stored receipt for the update.
     */
    private Long id_percepcion;
    private Integer id_sucursal;
    /**
     * Row i matches combo item i; column 1 holds the correlativo.
     */
    private ListTableModel tblSeries = new ListTableModel();

    private final JComboBox<String> cboSerie = new JComboBox<>();
    private final JTextField txtNumero = new JTextField(8), txtVenta = new JTextField(14), txtCliente = new JTextField(34),
            txtImpVenta = new JTextField(9), txtTasa = new JTextField(5), txtPercepcion = new JTextField(9),
            txtCobrar = new JTextField(9), txtGlosa = new JTextField(40);
    private final JDateChooser txtFecha = new JDateChooser();
    private final JButton btnBuscarVenta = new JButton("Buscar venta"), btnGrabar = new JButton("Grabar"),
            btnCancelar = new JButton("Cancelar");

    /** Comprobante nuevo: la venta se elige con Buscar venta. */
    public frmNewPercepcion(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        iniciar();
    }

    /** Comprobante nuevo de la venta data = [id_facturacion, id_sucursal]. */
    public frmNewPercepcion(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        iniciar();
        // Entries 0 and 1 must be numeric text, because CargarVenta parses them as long.
        CargarVenta(String.valueOf(data.get(0)), String.valueOf(data.get(1)));
    }

    /** Modificar la fecha y la glosa del comprobante de la fila de la lista de percepciones. */
    public frmNewPercepcion(java.awt.Frame parent, boolean modal, int row, ListTableModel tblPerc) {
        super(parent, modal);
        iniciar();
        // An out-of-range row leaves the dialog as a new receipt.
        if (row >= 0 && row < tblPerc.getRowCount()) {
            // op becomes 2 before the combo is replaced, so SiguienteNumero keeps the stored
            // number.
            op = 2;
            // Row columns used: 6 and 7 identify the receipt, 12 is the series, 13 the number, and
            // 1 the date, which must be a java.util.Date.
            id_percepcion = Long.valueOf(tblPerc.getValueAt(row, 6).toString());
            id_sucursal = Integer.valueOf(tblPerc.getValueAt(row, 7).toString());
            cboSerie.removeAllItems();
            cboSerie.addItem(tblPerc.getValueAt(row, 12).toString());
            cboSerie.setEnabled(false);
            txtNumero.setText(tblPerc.getValueAt(row, 13).toString());
            txtFecha.setDate((java.util.Date) tblPerc.getValueAt(row, 1));
            txtVenta.setText(String.valueOf(tblPerc.getValueAt(row, 18)));
            txtCliente.setText(String.valueOf(tblPerc.getValueAt(row, 2)));
            txtImpVenta.setText(format.FormatMoney(tblPerc.getValueAt(row, 20).toString()));
            txtTasa.setText(tblPerc.getValueAt(row, 17).toString());
            txtPercepcion.setText(format.FormatMoney(tblPerc.getValueAt(row, 4).toString()));
            txtCobrar.setText(format.FormatMoney(tblPerc.getValueAt(row, 5).toString()));
            txtGlosa.setText(String.valueOf(tblPerc.getValueAt(row, 16)));
            // The sale cannot be changed while editing. id_facturacion stays null, which Grabar
            // accepts when op is 2.
            btnBuscarVenta.setEnabled(false);
        }
    }

    private void iniciar() {
        setTitle("Comprobante de percepcion");
        for (JTextField t : new JTextField[]{txtNumero, txtVenta, txtCliente, txtImpVenta, txtTasa, txtPercepcion, txtCobrar}) {
            t.setEditable(false);
        }
        // The date defaults to today from Gutil.getDateOfDay but can still be changed.
        txtFecha.setDate(format.getDateOfDay());
        txtFecha.setPreferredSize(new java.awt.Dimension(120, 22));
        JPanel cab = new JPanel(new GridLayout(0, 1));
        cab.add(fila(new JLabel("Serie"), cboSerie, new JLabel("Numero"), txtNumero, new JLabel("Fecha"), txtFecha));
        cab.add(fila(new JLabel("Venta"), txtVenta, btnBuscarVenta, new JLabel("Cliente"), txtCliente));
        cab.add(fila(new JLabel("Importe venta"), txtImpVenta, new JLabel("% Percepcion"), txtTasa, new JLabel("Percepcion"),
                txtPercepcion, new JLabel("A cobrar"), txtCobrar));
        cab.add(fila(new JLabel("Glosa"), txtGlosa));
        cab.add(fila(btnGrabar, btnCancelar));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(cab, BorderLayout.CENTER);
        btnBuscarVenta.addActionListener(e -> BuscarVenta());
        cboSerie.addActionListener(e -> SiguienteNumero());
        btnGrabar.addActionListener(e -> Grabar());
        btnCancelar.addActionListener(e -> dispose());
        getRootPane().registerKeyboardAction(e -> dispose(), javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Series filter: transaction '20', comprobante 60, session branch and active state. With
        // no match the combo stays empty, and Grabar stops at its first check.
        tblSeries = DataSet.Listar("select serie, correlativo from public.v_configseries where id_tranzaccion = '20' and id_comprobante = ?"
                + " and id_sucursal = ? and id_estado = 1 order by serie", ID_COMPROBANTE, Integer.valueOf(Gutil.ID_TIENDA));
        for (int i = 0; i < tblSeries.getRowCount(); i++) {
            cboSerie.addItem(tblSeries.getValueAt(i, 0).toString());
        }
        SiguienteNumero();
    }

    private static JPanel fila(java.awt.Component... cs) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        for (java.awt.Component c : cs) {
            p.add(c);
        }
        return p;
    }

    private void SiguienteNumero() {
        int i = cboSerie.getSelectedIndex();
        if (op == 1 && i >= 0) {
            // correlativo + 1 padded to seven digits: 41 gives 0000042. Only new receipts are
            // numbered this way.
            txtNumero.setText(String.format("%07d", (Integer) tblSeries.getValueAt(i, 1) + 1));
        }
    }

    /** Elige la venta en la lista de ventas con percepcion. */
    private void BuscarVenta() {
        // The search dialog is opened modal, and its op of 1 means a sale was chosen.
        frmSearchPercepciones f = new frmSearchPercepciones(null, true);
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.op == 1) {
            CargarVenta(f.Id_Facturacion, f.Id_Sucursal);
        }
    }

    /** La venta con percepcion aun sin comprobante. */
    private void CargarVenta(String idfac, String idsuc) {
        IdSistema IdS = new IdSistema();
        // Both ids are parsed as long before they enter the condition text, so non-numeric input
        // throws NumberFormatException instead of reaching the query.
        IdS.setCondicion(" where id_facturacion = " + Long.parseLong(idfac.trim()) + " and id_sucursal = " + Long.parseLong(idsuc.trim()));
        ListTableModel t = new LogFacturacion().V__PERCEPCION__X__VENTA(IdS);
        // An empty result leaves any previously loaded sale and its fields unchanged.
        if (t.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "La venta no lleva percepcion o ya tiene su comprobante", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The ids are kept only once the lookup has returned a row.
        id_facturacion = idfac.trim();
        id_sucursalfac = idsuc.trim();
        // Result columns used: 18 and 0 for the sale reference, 2 client, 4 sale amount, 6 rate, 7
        // perception, 8 amount to collect.
        txtVenta.setText(t.getValueAt(0, 18) + " " + t.getValueAt(0, 0));
        txtCliente.setText(String.valueOf(t.getValueAt(0, 2)));
        txtImpVenta.setText(format.FormatMoney(t.getValueAt(0, 4).toString()));
        txtTasa.setText(t.getValueAt(0, 6).toString());
        txtPercepcion.setText(format.FormatMoney(t.getValueAt(0, 7).toString()));
        txtCobrar.setText(format.FormatMoney(t.getValueAt(0, 8).toString()));
    }

    private void Grabar() {
        if (cboSerie.getSelectedIndex() < 0) {
            JOptionPane.showMessageDialog(this, "No hay una serie configurada para el comprobante de percepcion", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // A sale is required only for new receipts; edits keep the sale already linked.
        if (op == 1 && id_facturacion == null) {
            JOptionPane.showMessageDialog(this, "Elija la venta que lleva la percepcion", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // JDateChooser gives null when no date is chosen.
        if (txtFecha.getDate() == null) {
            JOptionPane.showMessageDialog(this, "Ingrese la fecha del comprobante", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        IdPercepcion IdP = new IdPercepcion();
        IdP.setOp(op);
        IdP.setId_percepcion(id_percepcion);
        // A new receipt belongs to the session branch; an edited one keeps its stored branch.
        IdP.setId_sucursal(op == 1 ? Integer.valueOf(Gutil.ID_TIENDA) : id_sucursal);
        IdP.setId_empresa(Integer.parseInt(Gutil.ID_EMPRESA));
        IdP.setId_comprobante(ID_COMPROBANTE);
        IdP.setSerie(cboSerie.getSelectedItem().toString());
        IdP.setId_facturacion(id_facturacion);
        // Stays null while editing, because no sale is loaded in that mode.
        IdP.setId_sucursalfac(id_sucursalfac == null ? null : Integer.valueOf(id_sucursalfac));
        // The chosen date is sent as a Timestamp, including any time part the chooser holds.
        IdP.setFecha(new Timestamp(txtFecha.getDate().getTime()));
        IdP.setGlosa(txtGlosa.getText());
        IdP.setId_usuario(frmLogin.Id_Usuario);
        Object[] obj = new LogPercepcion().GrabarPercepcion(IdP);
        // "Ok" in obj[0] means success, and obj[3] appears in the confirmation message. Otherwise
        // the whole result array is shown.
        if (obj[0].toString().equalsIgnoreCase("Ok")) {
            acepta = 1;
            JOptionPane.showMessageDialog(this, "Se grabo el comprobante de percepcion " + obj[3], "Información del sistema",
                    JOptionPane.INFORMATION_MESSAGE);
            dispose();
        } else {
            JOptionPane.showMessageDialog(this, obj, "Información del sistema", JOptionPane.ERROR_MESSAGE);
        }
    }
}
