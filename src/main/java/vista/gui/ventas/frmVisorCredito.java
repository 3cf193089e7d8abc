/*
 * Builds an equal-installment credit plan for a sale and picks the sale document, series and next
 * number for it. The constructor fixes the amount and start date, then loads the documents, which
 * fill the series, which fill the number; later changes to the document or series repeat that
 * cascade through the combo listeners. Calcular rebuilds ModelCreditos and CabCreditos. Aceptar
 * reruns it, replaces Datos with the result and sets op_ok, which the caller reads after the modal
 * dialog closes.
 */
package vista.gui.ventas;

import Common.ECaja;
import Common.EDocumento;
import Common.ESeries;
import Common.IdSeries;
import Common.LCaja;
import Common.LComprobantes;
import Common.LSeries;
import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import sistema.ModelClass;
import sysgrif.logic.common.LogCommon;
import util.Gutil;

/**
 * Plan de credito de una venta: recibe la fecha y los datos de la venta (Datos[0] importe, [1] moneda, [4] tipo de
 * cambio, [8] cliente, [10] documento) y arma las cuotas iguales con el numero de cuotas y el intervalo en dias escritos;
 * el documento, su serie y su numero se eligen como en frmVisorFacMultiples. Aceptar deja op_ok = 1, Datos como los de
 * frmVisorFacMultiples ([1] moneda, [6] caja, [7] id_comprobante, [8] serie, [9] numero, [11] plantilla), CabCreditos
 * ([0] importe, [1] amortizacion inicial, [6] intervalo, [7] cuotas que pagan interes, [14] capital por cuota,
 * [15] monto de cuota, [16] id del credito, [17] dias de gracia) y ModelCreditos (cuota, fecha, capital, intereses,
 * monto cuota, pagos, saldo, dias, id_estado, id_cuota, dias_gracia, op).
 */
public class frmVisorCredito extends JDialog {

    public int op_ok = 0;
    public ArrayList CabCreditos = new ArrayList();
    public ModelClass ModelCreditos = new ModelClass();
    /** Pagos a cuenta del credito (sin filas: el plan no cobra al emitir). */
    public ModelClass ModelPag = new ModelClass();
    public ArrayList Datos;
    /**
     * Start of the schedule: each due date is counted from it, and it is stored as yyyy-MM-dd in
     * CabCreditos[4]. A null argument becomes the current time.
     */
    private final Date fecha;
    private final BigDecimal importe;
    private final JTextField txtImporte = new JTextField(10);
    private final JTextField txtCuotas = new JTextField("1", 5);
    private final JTextField txtIntervalo = new JTextField("30", 5);
    private final JTable tblCuotas = new JTable();
    private final JComboBox cmbComprobante = new JComboBox();
    private final JComboBox cmbSerie = new JComboBox();
    private final JTextField txtNumero = new JTextField(7);
    private ComboBoxModel cboComprobante;
    private ComboBoxModel cboSeries;

    public frmVisorCredito(java.awt.Frame parent, boolean modal, Date fecha, ArrayList datos) {
        super(parent, modal);
        setTitle("Plan de credito" + (datos != null && datos.size() > 8 ? " - " + datos.get(8) : ""));
        this.fecha = fecha == null ? new Date() : fecha;
        this.Datos = datos;
        String texto = datos == null || datos.isEmpty() ? "0" : String.valueOf(datos.get(0));
        // Datos[0] goes through Gutil.QuitarFormatNumer before BigDecimal parsing. A null or empty
        // list gives "0", which Calcular later rejects because the amount must be positive.
        importe = new BigDecimal(new Gutil().QuitarFormatNumer(texto));
        txtImporte.setText(importe.setScale(2, RoundingMode.HALF_UP).toPlainString());
        txtImporte.setEditable(false);
        for (String c : new String[]{"Cuota", "Fecha", "Capital", "Intereses", "Monto Cuota", "Pagos", "Saldo", "Dias", "id_estado",
            "id_cuota", "dias_gracia", "op"}) {
            ModelCreditos.addColumn(c);
        }
        tblCuotas.setModel(ModelCreditos);
        JPanel campos = new JPanel(new GridLayout(6, 2, 5, 5));
        campos.add(new JLabel("Comprobante"));
        campos.add(cmbComprobante);
        campos.add(new JLabel("Serie"));
        campos.add(cmbSerie);
        campos.add(new JLabel("Numero"));
        campos.add(txtNumero);
        campos.add(new JLabel("Importe del credito"));
        campos.add(txtImporte);
        campos.add(new JLabel("Numero de cuotas"));
        campos.add(txtCuotas);
        campos.add(new JLabel("Dias entre cuotas"));
        campos.add(txtIntervalo);
        JButton btnCalcular = new JButton("Calcular");
        JButton btnAceptar = new JButton("Aceptar");
        JButton btnSalir = new JButton("Salir");
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnCalcular);
        botones.add(btnAceptar);
        botones.add(btnSalir);
        getContentPane().add(campos, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tblCuotas), BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        btnCalcular.addActionListener(e -> Calcular());
        btnAceptar.addActionListener(e -> Aceptar());
        btnSalir.addActionListener(e -> dispose());
        // The first load runs before the combo listeners exist. CargarComprobante calls
        // LlenarSerieComprobante, which calls Numero, so the initial series and number do not
        // depend on listener events.
        CargarComprobante(datos != null && datos.size() > 10 ? datos.get(10) : null);
        cmbComprobante.addActionListener(e -> LlenarSerieComprobante());
        cmbSerie.addActionListener(e -> Numero());
    }

    /** Los documentos de venta (BVT, FAC, BVL, TCK), con el que trae la venta elegido. */
    private void CargarComprobante(Object documento) {
        // Only documents whose short description is exactly one of the four codes are offered,
        // since matches compares the whole string. A null document becomes "null" and matches no
        // entry.
        cboComprobante = new ComboBoxModel();
        for (EDocumento d : LComprobantes.Documentos()) {
            if (d.getDescripcionCorta().matches("BVT|FAC|BVL|TCK")) {
                cboComprobante.Add(d.getIdComprobante(), d.getDescripcionCorta());
                if (d.getDescripcionCorta().equals(String.valueOf(documento))) {
                    cboComprobante.setSelectedItem(documento);
                }
            }
        }
        cmbComprobante.setModel(cboComprobante);
        LlenarSerieComprobante();
    }

    /** Las series de ventas (transaccion 20) del documento en la sucursal, con su plantilla. */
    private void LlenarSerieComprobante() {
        cboSeries = new ComboBoxModel();
        for (ESeries s : LSeries.Series()) {
            // A series is kept only when a document is selected, the series belongs to that
            // document, its transaction is "20" ignoring case, and its branch equals the current
            // store id.
            if (cboComprobante.getSelectedValue() != null && s.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
                    && s.getId_tranzaccion().equalsIgnoreCase("20") && s.getId_sucursal() == Integer.parseInt(new Gutil().getIdTienda())) {
                // The entry's value is the series template and its text is the series, so
                // cboSeries.getSelectedValue() later yields the template for Datos[11].
                cboSeries.Add(s.getPlantilla(), s.getSerie());
            }
        }
        cmbSerie.setModel(cboSeries);
        Numero();
    }

    /** El siguiente numero de la serie elegida. */
    private void Numero() {
        // Cleared first, so the field stays empty when no series is selected or no active
        // configuration row is found.
        txtNumero.setText("");
        if (cmbSerie.getSelectedItem() != null) {
            IdSeries IdSer = new IdSeries();
            IdSer.setCondicion("where serie='" + cmbSerie.getSelectedItem() + "' and id_sucursal=" + new Gutil().getIdTienda()
                    + " and id_tranzaccion='20' and id_comprobante ='" + cboComprobante.getSelectedValue() + "' and id_estado =1");
            ListTableModel t = new LogCommon().V_CONFIGSERIES(IdSer);
            if (t.getRowCount() > 0) {
                // The next number is column 2 of the first row plus one, padded to seven digits;
                // for example, 41 becomes "0000042".
                txtNumero.setText(String.format("%07d", Integer.parseInt(t.getValueAt(0, 2).toString()) + 1));
            }
        }
    }

    private boolean Calcular() {
        if (!Gutil.isNumber(txtCuotas.getText().trim()) || !Gutil.isNumber(txtIntervalo.getText().trim())
                || Integer.parseInt(txtCuotas.getText().trim()) < 1 || importe.signum() <= 0) {
            JOptionPane.showMessageDialog(this, "Ingrese el numero de cuotas y los dias entre cuotas", "Aviso", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        int n = Integer.parseInt(txtCuotas.getText().trim());
        int dias = Integer.parseInt(txtIntervalo.getText().trim());
        // The installment is rounded half-up to two decimals; with importe 100.00 and 3
        // installments it is 33.33.
        BigDecimal cuota = importe.divide(BigDecimal.valueOf(n), 2, RoundingMode.HALF_UP);
        ModelCreditos.removeAllRows();
        BigDecimal saldo = importe;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(fecha);
        for (int i = 1; i <= n; i++) {
            c.add(Calendar.DAY_OF_MONTH, dias);
            // The last installment takes the remaining balance to absorb rounding. For 100.00 in
            // 3, the rows are 33.33 (saldo 66.67), 33.33 (33.34) and 33.34 (0.00), due at 30, 60
            // and 90 days with a 30-day interval.
            BigDecimal monto = i == n ? saldo : cuota;
            saldo = saldo.subtract(monto);
            // Interest and payments are zero, so capital equals the installment. Dias is the
            // accumulated interval, and id_estado, id_cuota, dias_gracia and op are fixed at 1, 0,
            // 0 and 1.
            ModelCreditos.addRow(new Object[]{i, f.format(c.getTime()), monto, "0.00", monto, "0.00", saldo, dias * i, "1", "0", "0", "1"});
        }
        CabCreditos = new ArrayList();
        // Eighteen entries, all stored as strings: [2] the count, [3] and [6] the interval, [4]
        // the start date, [14] and [15] the rounded installment, [7] and [17] zero, and [16]
        // empty.
        Object[] cab = {importe, "0.00", n, dias, f.format(fecha), "", dias, "0", "", "", "", "", "", "", cuota, cuota, "", "0"};
        for (Object o : cab) {
            CabCreditos.add(String.valueOf(o));
        }
        return true;
    }

    private void Aceptar() {
        if (!Gutil.ValidarCombo(cmbSerie)) {
            JOptionPane.showMessageDialog(this, "No existe ninguna Serie seleccionada ", "Información", JOptionPane.WARNING_MESSAGE);
        } else if (Calcular()) {
            // lo que el credito devuelve, en los lugares de frmVisorFacMultiples (sin pagos: [2]-[4] en cero)
            Object caja = null;
            // Uses the first cash box of the current store in LCaja.Caja() order; if none matches,
            // Datos[6] is null.
            for (ECaja c : LCaja.Caja()) {
                if (caja == null && c.getId_sucursal() == Integer.parseInt(new Gutil().getIdTienda())) {
                    caja = c.getId_cajabanco();
                }
            }
            // Reads the incoming Datos[1] and Datos[4], so the caller's list needs at least five
            // elements. The result has fourteen elements, with [5] the amount, [10] the incoming
            // Datos[4], and [12] and [13] null.
            ArrayList d = new ArrayList();
            d.add("");
            d.add(Datos.get(1));
            d.add("0.00");
            d.add("0.00");
            d.add("0.00");
            d.add(importe.toPlainString());
            d.add(caja);
            d.add(cboComprobante.getSelectedValue());
            d.add(cmbSerie.getSelectedItem());
            d.add(txtNumero.getText());
            d.add(Datos.get(4));
            d.add(cboSeries.getSelectedValue());
            d.add(null);
            d.add(null);
            // The field now points at a new list; the list the caller passed in is left unchanged.
            Datos = d;
            op_ok = 1;
            dispose();
        }
    }
}
