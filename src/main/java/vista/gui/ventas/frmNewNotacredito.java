/*
 * Issues a credit note, or a debit note when credito is false, against an existing sales document,
 * or edits one already saved. A new note loads its configured series and next number. Buscar finds
 * the referenced document by its series-number, and CargarLineas fills the grid with that
 * document's lines. Editing a quantity or price cell fires Calcular through the table listener,
 * which rewrites each line total and the overall total. Cargar switches to edit mode (op 2): it
 * fixes the series, number and reference and fills quantities from the saved note. Grabar
 * validates, packs header and grid into an IdFacturacion and hands it to LogNotaCredito or
 * LogNotaDebito.
 */
package vista.gui.ventas;

import Security.frmLogin;
import TableModel.ListTableModel;
import database.DataSet;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.ventas.LogNotaCredito;
import sysgrif.logic.ventas.LogNotaDebito;
import util.Gutil;

import static sysgrif.logic.ventas.LogNotaCredito.*;

/**
 * Nota de credito (y, con su subclase, de debito) contra un documento de venta: se elige la serie, se busca el
 * documento por su serie-numero, se ajustan las cantidades y precios de sus lineas y se escribe el motivo; Grabar la
 * emite (LogNotaCredito / LogNotaDebito). Con la fila de la lista de notas modifica el motivo y las lineas.
 */
public class frmNewNotacredito extends javax.swing.JDialog {

    /** 1 cuando la nota se grabo. */
    public int acepta = 0;

    /**
     * Selects the comprobante (3 credit, 4 debit), the title, the save routine, and whether
     * quantities are capped at the amount sold.
     */
    protected final boolean credito;
    /**
     * 1 for a new note and 2 after Cargar. It decides whether the number is recomputed from the
     * series and which kind of save IdFacturacion carries.
     */
    private int op = 1;
    /**
     * id_facturacion and id_sucursal identify the note being edited and stay null for a new one.
     * id_ref and id_sucref identify the sales document the note modifies; Buscar or Cargar sets
     * them.
     */
    private Integer id_facturacion, id_sucursal, id_ref, id_sucref;
    /**
     * Row i matches item i of cboSerie, so SiguienteNumero reads the correlativo with the combo's
     * selected index.
     */
    private ListTableModel tblSeries = new ListTableModel();
    private final Gutil format = new Gutil();

    private final JComboBox<String> cboSerie = new JComboBox<>();
    private final JTextField txtNumero = new JTextField(8), txtFecha = new JTextField(9), txtDocReferencia = new JTextField(12),
            txtCliente = new JTextField(32), txtMotivo = new JTextField(40), txtTotal = new JTextField(9);
    private final JButton btnBuscar = new JButton("Buscar"), btnGrabar = new JButton("Grabar"), btnCancelar = new JButton("Cancelar");
    private final ModelClass ModelDet = new ModelClass();
    private final JTable tblDetalle = new JTable();

    /** Nota nueva. */
    public frmNewNotacredito(java.awt.Frame parent, boolean modal) {
        this(parent, modal, true);
    }

    /** Modificar la nota de la fila de la lista de notas ([0] id_facturacion, [16] id_sucursal, [37]/[38] documento que modifica). */
    public frmNewNotacredito(java.awt.Frame parent, boolean modal, ListTableModel tblFac, int row) {
        this(parent, modal, true);
        Cargar(tblFac, row);
    }

    protected frmNewNotacredito(java.awt.Frame parent, boolean modal, boolean credito) {
        super(parent, modal);
        this.credito = credito;
        setTitle(credito ? "Nota de credito" : "Nota de debito");
        for (String c : new String[]{"#", "Codigo", "Producto", "Und", "Vendido", "Cantidad", "P.Unit", "Total", "id_almacen", "id_unidad"}) {
            ModelDet.addColumn(c);
        }
        // The column index constants come from the static import of LogNotaCredito. Only quantity
        // and unit price can be edited; every other cell comes from the sales document.
        ModelDet.setEditable(N_CANTIDAD);
        ModelDet.setEditable(N_PRECIO);
        tblDetalle.setModel(ModelDet);
        // The warehouse and unit ids stay in the model so they are saved with the lines, but the
        // table does not show them.
        Gutil.setOcultarColumnasJTable(tblDetalle, new int[]{N_IDALMACEN, N_IDUNIDAD});
        tblDetalle.getColumnModel().getColumn(N_PRODUCTO).setPreferredWidth(260);
        for (JTextField t : new JTextField[]{txtNumero, txtFecha, txtCliente, txtTotal}) {
            t.setEditable(false);
        }
        JPanel cab = new JPanel(new GridLayout(0, 1));
        cab.add(fila(new JLabel("Serie"), cboSerie, new JLabel("Numero"), txtNumero, new JLabel("Fecha"), txtFecha));
        cab.add(fila(new JLabel("Documento que modifica"), txtDocReferencia, btnBuscar, new JLabel("Cliente"), txtCliente));
        cab.add(fila(new JLabel("Motivo"), txtMotivo));
        JPanel pie = fila(new JLabel("Total"), txtTotal, btnGrabar, btnCancelar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(cab, BorderLayout.NORTH);
        JScrollPane sp = new JScrollPane(tblDetalle);
        sp.setPreferredSize(new java.awt.Dimension(720, 200));
        getContentPane().add(sp, BorderLayout.CENTER);
        getContentPane().add(pie, BorderLayout.SOUTH);

        txtFecha.setText(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()));
        txtDocReferencia.addActionListener(e -> Buscar());
        btnBuscar.addActionListener(e -> Buscar());
        cboSerie.addActionListener(e -> SiguienteNumero());
        btnGrabar.addActionListener(e -> Grabar());
        btnCancelar.addActionListener(e -> dispose());
        // Calcular itself writes total cells, so skipping updates to that column stops those
        // writes from starting another recalculation. Row inserts are also ignored, which is why
        // CargarLineas calls Calcular itself.
        ModelDet.addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.UPDATE && e.getColumn() != N_TOTAL) {
                Calcular();
            }
        });
        getRootPane().registerKeyboardAction(e -> dispose(), javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        CargarSeries();
    }

    private static JPanel fila(java.awt.Component... cs) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        for (java.awt.Component c : cs) {
            p.add(c);
        }
        return p;
    }

    /** Series de la nota (comprobante 3 credito, 4 debito) en la sucursal de la sesion. */
    private void CargarSeries() {
        // Series are filtered by transaction '20', the note's comprobante, the session branch and
        // active state. If none match, the combo stays empty and Validar refuses to save.
        tblSeries = DataSet.Listar("select serie, id_comprobante, correlativo from public.v_configseries where id_tranzaccion = '20'"
                + " and id_comprobante = ? and id_sucursal = ? and id_estado = 1 order by serie", credito ? 3 : 4,
                Integer.valueOf(Gutil.ID_TIENDA));
        for (int i = 0; i < tblSeries.getRowCount(); i++) {
            cboSerie.addItem(tblSeries.getValueAt(i, 0).toString());
        }
        SiguienteNumero();
    }

    private void SiguienteNumero() {
        int i = cboSerie.getSelectedIndex();
        if (op == 1 && i >= 0) {
            // The next number is correlativo + 1, zero-padded to seven digits: correlativo 41
            // gives 0000042. It is only computed for new notes, so an edited note keeps its stored
            // number.
            txtNumero.setText(String.format("%07d", (Integer) tblSeries.getValueAt(i, 2) + 1));
        }
    }

    /** El documento de venta por su serie-numero, con sus lineas (cantidad y precio vendidos). */
    private void Buscar() {
        String doc = txtDocReferencia.getText().trim();
        if (doc.isEmpty()) {
            txtDocReferencia.requestFocus();
            return;
        }
        // The input is upper-cased and matched against serie || '-' || numero within the session's
        // company. Documents that are themselves credit or debit notes are excluded. Ordering by
        // id_estado, then by newest id, keeps a single row when several documents share the
        // number.
        ListTableModel t = DataSet.Listar("select f.id_facturacion, f.id_sucursal, f.id_estado, coalesce(p.nombre_razon, f.nomape_cliente)"
                + " from ventas.tbl_facturacion f left join public.tbl_persona p on p.id_persona = f.id_cliente"
                + " where f.serie || '-' || f.numero = ? and f.id_empresa = ? and not f.nota_credito and not f.nota_debito"
                + " order by f.id_estado, f.id_facturacion desc limit 1", doc.toUpperCase(), Integer.valueOf(Gutil.ID_EMPRESA));
        if (t.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "No existe el documento de venta " + doc, "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Only state 1 is accepted; any other state is reported as annulled and nothing on the
        // form changes.
        if ((Integer) t.getValueAt(0, 2) != 1) {
            JOptionPane.showMessageDialog(this, "El documento de venta " + doc + " esta anulado", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The reference is stored only after both checks pass, so a failed search leaves the
        // earlier reference and grid in place.
        id_ref = (Integer) t.getValueAt(0, 0);
        id_sucref = (Integer) t.getValueAt(0, 1);
        txtDocReferencia.setText(doc.toUpperCase());
        txtCliente.setText(String.valueOf(t.getValueAt(0, 3)));
        // null marks a new note, so each line starts with the quantity and price that were sold.
        CargarLineas(null);
    }

    /** Las lineas del documento que modifica; con la nota, sus cantidades y precios (0 las que no lleva). */
    private void CargarLineas(ListTableModel nota) {
        ModelDet.removeAllRows();
        // Result columns used: 8 item, 1 code, 2 product, 7 unit, 3 quantity sold, 4 price, 0
        // warehouse id, 9 unit id.
        ListTableModel d = DataSet.Listar("select * from ventas.v_detdocventas where id_facturacion = ? and id_sucursal = ?", id_ref, id_sucref);
        for (int i = 0; i < d.getRowCount(); i++) {
            Object item = d.getValueAt(i, 8), cantidad = d.getValueAt(i, 3), precio = d.getValueAt(i, 4);
            // When editing, each line starts at quantity zero and takes the note's quantity and
            // price only if its item matches with equals. Lines missing from the note keep zero
            // and the sold price.
            if (nota != null) {
                cantidad = BigDecimal.ZERO;
                for (int j = 0; j < nota.getRowCount(); j++) {
                    if (nota.getValueAt(j, 0).equals(item)) {
                        cantidad = nota.getValueAt(j, 1);
                        precio = nota.getValueAt(j, 2);
                    }
                }
            }
            // The total cell starts empty; the Calcular call at the end fills it.
            ModelDet.addRow(new Object[]{item, d.getValueAt(i, 1), d.getValueAt(i, 2), d.getValueAt(i, 7), numero(d.getValueAt(i, 3)),
                numero(cantidad), numero(precio), "", d.getValueAt(i, 0), d.getValueAt(i, 9)});
        }
        Calcular();
    }

    private static String numero(Object o) {
        // Drops trailing zeros for display, so 12.500 shows as 12.5 and 100.00 as 100;
        // toPlainString avoids the 1E+2 form.
        return new BigDecimal(o.toString()).stripTrailingZeros().toPlainString();
    }

    /** La nota de la lista para modificarla. */
    protected final void Cargar(ListTableModel tbl, int row) {
        // An out-of-range row leaves the dialog as a new note.
        if (row < 0 || row >= tbl.getRowCount()) {
            return;
        }
        // op becomes 2 before the combo is refilled, so SiguienteNumero leaves the stored number
        // alone.
        op = 2;
        id_facturacion = Integer.valueOf(tbl.getValueAt(row, 0).toString());
        id_sucursal = Integer.valueOf(tbl.getValueAt(row, 16).toString());
        id_ref = Integer.valueOf(tbl.getValueAt(row, 37).toString());
        id_sucref = Integer.valueOf(tbl.getValueAt(row, 38).toString());
        cboSerie.removeAllItems();
        // The stored series is the only item and the combo is locked, so Grabar sends that same
        // series.
        cboSerie.addItem(tbl.getValueAt(row, 13).toString());
        cboSerie.setEnabled(false);
        txtNumero.setText(tbl.getValueAt(row, 14).toString());
        txtFecha.setText(new java.text.SimpleDateFormat("dd/MM/yyyy").format((java.util.Date) tbl.getValueAt(row, 1)));
        txtDocReferencia.setText(tbl.getValueAt(row, 39).toString());
        txtDocReferencia.setEditable(false);
        btnBuscar.setEnabled(false);
        txtCliente.setText(String.valueOf(tbl.getValueAt(row, 10)));
        txtMotivo.setText(String.valueOf(tbl.getValueAt(row, 36)));
        // Saved lines with id_estado 3 are skipped, so their items come up at quantity zero.
        CargarLineas(DataSet.Listar("select item, cantidad, precio from ventas.tbl_detfacturacion where id_facturacion = ?"
                + " and id_estado <> 3", id_facturacion));
    }

    private BigDecimal dec(Object o) {
        // Null or non-numeric cells count as zero, so a cleared cell still gives a total.
        String s = o == null ? "" : o.toString().replace(",", "").trim();
        return Gutil.isNumber(s) ? new BigDecimal(s) : BigDecimal.ZERO;
    }

    private void Calcular() {
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < ModelDet.getRowCount(); i++) {
            // Each line total is quantity × price, rounded half-up to two decimals: 3 × 1.235 =
            // 3.705 gives 3.71.
            BigDecimal t = dec(ModelDet.getValueAt(i, N_CANTIDAD)).multiply(dec(ModelDet.getValueAt(i, N_PRECIO))).setScale(2, RoundingMode.HALF_UP);
            // The cell is written only when its text differs, which avoids firing update events
            // for totals that did not change.
            if (!t.toPlainString().equals(String.valueOf(ModelDet.getValueAt(i, N_TOTAL)))) {
                ModelDet.setValueAt(t.toPlainString(), i, N_TOTAL);
            }
            // The overall total adds the rounded line totals.
            total = total.add(t);
        }
        txtTotal.setText(format.FormatMoney(total.toPlainString()));
    }

    private boolean Validar() {
        if (cboSerie.getSelectedIndex() < 0) {
            return aviso("No hay una serie configurada para la nota");
        }
        if (id_ref == null) {
            return aviso("Busque el documento de venta que modifica la nota");
        }
        if (txtMotivo.getText().trim().isEmpty()) {
            txtMotivo.requestFocus();
            return aviso("Ingrese el motivo de la nota");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < ModelDet.getRowCount(); i++) {
            BigDecimal cantidad = dec(ModelDet.getValueAt(i, N_CANTIDAD));
            // A negative quantity is always rejected. Credit notes also reject a quantity above
            // the amount sold, while debit notes may exceed it.
            if (cantidad.signum() < 0 || (credito && cantidad.compareTo(dec(ModelDet.getValueAt(i, N_VENDIDO))) > 0)) {
                return aviso("La cantidad de " + ModelDet.getValueAt(i, N_PRODUCTO) + " no puede ser mayor que la vendida ni negativa");
            }
            // This sum uses the unrounded products, and it has to come out above zero for the note
            // to be saved.
            total = total.add(cantidad.multiply(dec(ModelDet.getValueAt(i, N_PRECIO))));
        }
        if (total.signum() <= 0) {
            return aviso("Ingrese la cantidad y el precio de al menos una linea");
        }
        return true;
    }

    /**
     * Always returns false, so checks can end with return aviso(...).
     */
    private boolean aviso(String mensaje) {
        JOptionPane.showMessageDialog(this, mensaje, "Aviso", JOptionPane.WARNING_MESSAGE);
        return false;
    }

    private void Grabar() {
        // A cell still being edited is committed first, so its value is in the model before
        // validation reads it.
        if (tblDetalle.isEditing()) {
            tblDetalle.getCellEditor().stopCellEditing();
        }
        if (!Validar()) {
            return;
        }
        IdFacturacion IdF = new IdFacturacion();
        IdF.setOp(op);
        IdF.setId_facturacion(id_facturacion);
        // A new note belongs to the session branch; an edited note keeps the branch it was saved
        // in.
        IdF.setId_sucursal(op == 1 ? Integer.valueOf(Gutil.ID_TIENDA) : id_sucursal);
        IdF.setId_comprobante(credito ? 3 : 4);
        IdF.setSerie_facturacion(cboSerie.getSelectedItem().toString());
        // The date sent is the current time as text, in both modes.
        IdF.setFecha_venta(new Timestamp(System.currentTimeMillis()).toString());
        IdF.setId_facturacionref(id_ref);
        IdF.setId_sucursalref(id_sucref);
        IdF.setGlosa(txtMotivo.getText().trim());
        IdF.setId_usuario(frmLogin.Id_Usuario);
        // The grid model itself is passed, hidden id columns included.
        IdF.setModelo(ModelDet);
        Object[] obj = credito ? new LogNotaCredito().GrabarNotaCredito(IdF) : new LogNotaDebito().GrabarNotaDebito(IdF);
        // "Ok" in obj[0] means success, and obj[3] appears in the confirmation message. On failure
        // the whole result array is shown.
        if (obj[0].toString().equalsIgnoreCase("Ok")) {
            acepta = 1;
            JOptionPane.showMessageDialog(this, "Se grabo la nota de " + (credito ? "credito " : "debito ") + obj[3],
                    "Información del sistema", JOptionPane.INFORMATION_MESSAGE);
            dispose();
        } else {
            JOptionPane.showMessageDialog(this, obj, "Información del sistema", JOptionPane.ERROR_MESSAGE);
        }
    }
}
