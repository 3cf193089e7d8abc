/*
 * Modal touch-screen payment dialog that takes the amount to collect from its input map, gathers
 * one or more payment rows, lets the user pick receipt type, series, register, currency and
 * customer, and returns the result through getData, getModelPayments and Ok. The data constructor
 * stores the map and runs Init, which starts a fixed chain. The chain builds the grid, sets the
 * default customer, and loads registers, receipt types, series, payment methods and cards. It ends
 * with a background template query whose completion loads currencies and selects method 01.
 * Payment rows live in Model. Totales sums them into the paid, remaining and change fields,
 * ValidaForm checks the same sums, and Operaciones writes the result map, sets Ok and hides the
 * dialog. Customer lookups run in SwingWorkers and fall back to the DSNComponenteSunat query or
 * the search dialog when the number is not on file.
 */
package vista.gui.restaurant.Operaciones;

import Common.ECaja;
import Common.EDocumento;
import Common.EFpago;
import Common.ESeries;
import Common.IdSeries;
import Common.LCaja;
import Common.LComprobantes;
import Common.LFpago;
import Common.LMoneda;
import Common.LSeries;
import Common.LTarjeta;

import DevpSoftNet.Components.DSNComponenteSunat;
import DevpSoftNet.Structs.DSNStructInfoRuc;

import Security.ESeriesUsuario;
import Security.LSeriesUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogCliente;

import util.Gutil;

import vista.gui.listados.frmSearchClientesTouch;
import vista.gui.ventas.frmNewFacturacion;
import vista.gui.ventas.frmTpvProductos;
import vista.gui.ventas.pnlVisoPagos;

public class frmNewVisorPagosTouch extends javax.swing.JDialog {

    /**
     * Payment grid with the eight columns built by LoadModelPayments. AddRowPayments appends rows
     * and RemoveRowProducto deletes them. Totales and ValidaForm both total column 2, so every row
     * must keep a parseable amount there.
     */
    private ModelClass Model;
    Gutil format = new Gutil();
    /**
     * Each combo model below is created anew every time its fill method runs and is then set on
     * its JComboBox. The rest of the code reads the selection from these fields, so a field and
     * its combo must always be replaced together.
     */
    private Components.ComboBox.ComboBoxModel cboCaja;
    private Components.ComboBox.ComboBoxModel cboSeries;
    private Components.ComboBox.ComboBoxModel cboComprobante;
    private Components.ComboBox.ComboBoxModel cboFPago;
    private Components.ComboBox.ComboBoxModel cboMoneda;
    /**
     * Shown as the document number in place of the next correlative when op_edit is not 1. It is
     * package-visible, so another class in this package can set it before the template query
     * completes.
     */
    String NUMERO;
    private Components.ComboBox.ComboBoxModel cboTarjeta;
    /**
     * With 1, the template query's done step shows the next correlative. With any other value it
     * shows NUMERO instead.
     */
    private int op_edit = 1;
    private IdSistema IdS;
    private LogCliente LogCli;
    private ListTableModel tblCli;
    /**
     * Customer id sent as ClienteId. Init sets it to "000", and a customer found on file or picked
     * in the search dialog replaces it. The DSNComponenteSunat path fills only name and address,
     * so the id stays as it was.
     */
    private String Id_cliente;
    private JPopupMenu pop;
    private KeyboardNumeric tecladoNumeric;
    /**
     * Set to 1 by each popup-showing method, to record that a popup was opened.
     */
    private int op_show;
    private JKeyboardPane teclado;
    /**
     * Popup holding a pnlVisoPagos panel; showPopupsearch and showPopupsearcha place it 25 pixels
     * below the component they receive.
     */
    private JPopupMenu menucliente;
    private ListTableModel tblDireccion;
    private ComboBoxDataModel cboDireccion;
    /**
     * Set only in Operaciones, and set to the Model object itself, so a caller reading it sees the
     * grid rows as they stand at saving.
     */
    private ModelClass ModelPayments;
    /**
     * Stays 0 when the dialog is cancelled or closed, and becomes 1 only after ValidaForm passes
     * and Operaciones stores the result. A caller can check it once the modal dialog returns.
     */
    public int Ok = 0;
    /**
     * Template name from the last template query that returned a row, sent as Plantilla. It is
     * null until such a query runs, and a later query with no row leaves the previous value in
     * place.
     */
    private String strPlantillaImpresion;
    int op_fp;

    /**
     * Creates new form frmNewVisorPagosTouch
     */
    public frmNewVisorPagosTouch(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

    }
    /**
     * Holds the constructor's input map, read for "Importe" and "documentType". Operaciones swaps
     * it for the result map, so getData returns input before saving and output after.
     */
    private Map<String, String> map;

    public frmNewVisorPagosTouch(java.awt.Frame parent, boolean modal, Map<String, String> mapData) {
        super(parent, modal);
        initComponents();
        // Must run before Init, because the fill chain reaches CargarComprobante, which calls
        // map.containsKey. With no map stored, that call would throw a NullPointerException.
        setData(mapData);
        // Init attaches the document listener to txtImporteCobrar. Because it runs before the next
        // line, setting the amount there also copies it into txtImporteRecibido through Vuelto.
        Init();
        txtImporteCobrar.setText(mapData.get("Importe"));
        // txtTotalCobrar is the totals-panel copy of the amount and is what Operaciones sends as
        // ImpCobrar. Totales and ValidaForm compare against txtImporteCobrar instead.
        txtTotalCobrar.setText(mapData.get("Importe"));
        menucliente = new JPopupMenu();
        menucliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        menucliente.add(new pnlVisoPagos());
        // Installed after Init, so every later write to the received-amount field, whether from
        // Totales, Vuelto or the keypad, goes into this JNumberFieldFilter document.
        txtImporteRecibido.setDocument(new JNumberFieldFilter());

    }

    /**
     * Shows the popup against the dialog first, because a JPopupMenu needs an invoker, then moves
     * it to 25 pixels below c on screen. Focus is handed back to c so typing continues in the
     * field.
     */
    private void showPopupsearch(KeyEvent ae, java.awt.Component c) {
        Point p = c.getLocationOnScreen();
        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        c.requestFocus();
        op_show = 1;
    }

    private void showPopupsearcha(FocusEvent ae, javax.swing.JTextField c) {

        Point p = c.getLocationOnScreen();
        System.err.println(p.x + "X" + p.y);
        // Unlike showPopupsearch, this makes the popup visible without an invoker component and
        // leaves focus where it is.
        menucliente.setVisible(true);
        menucliente.setLocation(p.x, p.y + 25);
        op_show = 1;
    }

    private void AddRows() {
        Model.addRow(new Object[]{cboFPago.getSelectedValue(), cboFPago.getSelectedItem(), txtImporteCobrar.getText()});
    }

    private void Init() {
        // Builds the grid first, because every later step that adds or totals rows uses Model.
        LoadModelPayments();
        // Only txtImporteCobrar gets this listener. Any text written to it from now on is copied
        // into txtImporteRecibido.
        setJTexFieldChanged_vuelto(txtImporteCobrar);
        cboDireccion = new ComboBoxDataModel();
        // A single "-" entry with value 0 gives DireccionId and Direccion something to read before
        // any customer lookup fills real addresses.
        cboDireccion.Add(0, "-");
        cmbDireccion.setModel(cboDireccion);
        Id_cliente = "000";
        // The default number "00000000" parses to 0 in ValidaForm, so receipt type 1 cannot be
        // saved until a real customer number is entered.
        txtDoccliente.setText("00000000");
        txtNombre.setText("CLIENTES VARIOS");

        // Only matte lines of one pixel are drawn on chosen sides. A side given 0 has no line,
        // which removes the etched borders set in initComponents.
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pop = new JPopupMenu();

        pnlDatos.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        pnlImportes.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        pnlImportes.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        pnlCliente.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        pnlImportes.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));

        pnlLeft.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new java.awt.Color(153, 153, 153)));
        pnlBotones.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));
        pnlCobranza.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));
        pnlGrid.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));

        format.MetroTableUI(tblGrid, jScrollPane1);

        // Starts the fill chain. Each method calls the next at its end: registers, receipt types,
        // series, payment methods, cards, then the background template query. Its done step loads
        // currencies, so the currency combo fills only after that query returns.
        Cargarusuariocaja();

    }

    private void Cargarusuariocaja() {
        cboCaja = new Components.ComboBox.ComboBoxModel();
        List<ECaja> search = UtilsClass.Filter(LCaja.Caja(), new Predicate<ECaja>() {
            @Override
            public boolean CompareObject(ECaja o) {
                boolean returnValue = false;
                // Keeps only the registers of the current company, whose id is read as text from
                // format and converted for the comparison.
                returnValue = (o.getId_empresa() == Integer.valueOf(format.getIdEmpresa()));
                return returnValue;
            }
        });
        for (ECaja eDocumento : search) {
            // The value is the register id, later sent as CajaId, and the label is the register
            // name.
            cboCaja.Add(eDocumento.getId_cajabanco(), eDocumento.getCaja());
        }
        cmbCaja.setModel(cboCaja);
        CargarComprobante();
    }

    /**
     * Returns the series marked as default for the current user, process 1 and the selected
     * receipt type. When several match, the loop keeps the last one, and when none match it
     * returns an empty string.
     */
    private String DefaultSerie() {

        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                System.err.println("");
                // User ids are compared trimmed and ignoring case. The receipt-type id comes from
                // the current selection, so cboComprobante must already hold one.
                returnValue = (((o.getId_proceso()) == 1) && (o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())) && (o.isPredeterminado()) && (o.getId_usuario().trim().equalsIgnoreCase(frmLogin.Id_Usuario.trim())));
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {
            serie = eDocumento.getSerie();
        }
        return serie;
    }

    /**
     * Rebuilds the series list for the selected receipt type, then runs the rest of the chain. The
     * chain is entered here both from CargarComprobante and whenever cmbComprobante fires, so each
     * receipt-type change also refills payment methods and cards and re-queries the template.
     */
    private void LlenarSerieComprobante() {
        cboSeries = new Components.ComboBox.ComboBoxModel();
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = ((o.getId_comprobante() == Integer.valueOf(cboComprobante.getSelectedValue().toString()))
                        && (o.getId_tranzaccion().equalsIgnoreCase("20")) && (o.getId_empresa() == Integer.valueOf(format.getIdEmpresa())));
                return returnValue;
            }
        });
        for (ESeries eDocumento : search) {
            // The value is the series template and the label is the series text.
            // getConfiguracionPlantilla reads the label back through cmbSerie.getSelectedItem.
            cboSeries.Add(eDocumento.getPlantilla(), eDocumento.getSerie());

        }

        cmbSerie.setModel(cboSeries);
        // Selects by label. For example, if DefaultSerie returns "B001", the entry shown as B001
        // becomes selected.
        cboSeries.setSelectedItem(DefaultSerie());
        llenarFormaPago();
    }

    private void CargarComprobante() {
        cboComprobante = new Components.ComboBox.ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                // Only the receipt types with short descriptions BVT, FAC and BVL are offered,
                // compared without regard to case.
                returnValue = (o.getDescripcionCorta().equalsIgnoreCase("BVT") || o.getDescripcionCorta().equalsIgnoreCase("FAC") || o.getDescripcionCorta().equalsIgnoreCase("BVL"));
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        cmbComprobante.setModel(cboComprobante);

        // documentType "2" or "3" preselects that receipt-type value. Any other number keeps the
        // model's own default selection, and text that is not a number makes parseInt throw
        // NumberFormatException.
        if (map.containsKey("documentType")) {
            switch (Integer.parseInt(map.get("documentType"))) {
                case 2:
                    cboComprobante.setSelectedValue(2);
                    break;
                case 3:
                    cboComprobante.setSelectedValue(3);
                    break;
                default:
                    break;
            }
        }

        // Runs after any preselection, so the series list matches the receipt type finally chosen.
        LlenarSerieComprobante();
    }

    private void llenarFormaPago() {
        // Offers only payment codes 01 and 02. OpFormaPago, AddRowPayments, ValidaForm and the
        // keypad handler all branch on these two codes.
        cboFPago = new Components.ComboBox.ComboBoxModel();
        List<EFpago> search = UtilsClass.Filter(LFpago.FPago(), new Predicate<EFpago>() {
            @Override
            public boolean CompareObject(EFpago o) {
                boolean returnValue = false;
                returnValue = (o.getId_formapago().equalsIgnoreCase("01")
                        || o.getId_formapago().equalsIgnoreCase("02"));
                return returnValue;
            }
        });
        for (EFpago eDocumento : search) {
            cboFPago.Add(eDocumento.getId_formapago(), eDocumento.getDescripcion());
        }
        cmbFPago1.setModel(cboFPago);

        Listartarjetas();

    }

    private void Listartarjetas() {
        // The card model comes ready-built from LTarjeta. ValidaForm treats its entry labelled
        // "<Ninguna>" as no card chosen.
        cboTarjeta = LTarjeta.CboTarjeta();
        cmbTarjeta.setModel(cboTarjeta);
        getConfiguracionPlantilla();

    }

    /**
     * Runs from the fill chain and again each time cmbSerie fires. It reads the configuration row
     * of the chosen series off the event thread and updates the number and template on the event
     * thread in done.
     */
    private void getConfiguracionPlantilla() {
        SwingWorker work = new SwingWorker() {
            private IdSeries IdSer;
            private LogCommon LogCom;
            private ListTableModel tblPlantilla;
            private String Plantilla;
            private String impresora;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon();
                // The series label and receipt-type value are spliced into the condition with
                // single quotes doubled, so a quote in them stays inside the SQL literal. The
                // company id, transaction 20 and state 1 narrow the result to the active
                // configuration.
                IdSer.setCondicion("where serie='" + cmbSerie.getSelectedItem().toString().trim().replace("'", "''") + "' and  id_empresa=" + format.getIdEmpresa() + " and id_tranzaccion='20' and id_comprobante ='" + String.valueOf(cboComprobante.getSelectedValue()).replace("'", "''") + "' and id_estado =1");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                // Runs on the event thread after the query. A null table or a table with no rows
                // takes the else branch and leaves the number field unchanged.
                if (tblPlantilla != null && tblPlantilla.getRowCount() > 0) {
                    // Column 4 holds the template and column 3 the printer. Only the template is
                    // kept beyond this method.
                    Plantilla = (String) tblPlantilla.getValueAt(0, 4).toString();
                    impresora = (String) tblPlantilla.getValueAt(0, 3).toString();
                    System.err.println("Plantillas :" + Plantilla);
                    // Column 2 holds the last used correlative. For example, 41 becomes 42, and
                    // the loop pads it to "0000042".
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl++;
                    String codigo = String.valueOf(correl);
                    // Pads with zeros up to 7 digits. A correlative already 7 or more digits long
                    // is left as it is.
                    while (codigo.length() < 7) {
                        codigo = "0" + codigo;
                    }
                    // op_edit starts at 1, so the next correlative is shown unless op_edit has
                    // been changed.
                    if (op_edit == 1) {
                        txtNumero.setText(String.valueOf(codigo));
                    } else {
                        txtNumero.setText(NUMERO);
                    }
                    strPlantillaImpresion = Plantilla;
                } else {
                    // Only the locals are cleared here; strPlantillaImpresion keeps whatever an
                    // earlier query stored.
                    Plantilla = null;
                    impresora = null;

                }
                // Called from both branches, so the currency list and the payment-method selection
                // are set even when no configuration row exists.
                llenarMoneda();

            }

        };
        work.execute();
    }

    private void llenarMoneda() {
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        // Ends with method 01 selected. Going through 02 first makes the selection actually change
        // even when 01 was already selected.
        cboFPago.setSelectedValue("02");
        cboFPago.setSelectedValue("01");
    }

    private void LoadModelPayments() {
        Model = new ModelClass();
        // The column order is relied on by index elsewhere: 0 payment code, 1 description, 2
        // amount, 3 card id, 4 currency id, 5 operation number, then the two fixed flags
        // AddRowPayments writes.
        Model.addColumn("Id");
        Model.addColumn("Forma/Pago");
        Model.addColumn("Importe");
        Model.addColumn("idTarjeta");
        Model.addColumn("idmoneda");
        Model.addColumn("nroOperacion");
        Model.addColumn("op");
        Model.addColumn("iddet");
        tblGrid.setModel(Model);

        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(200);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(200);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(100);
        // Right-aligns the amount column so the formatted amounts line up at their last digit.
        javax.swing.table.DefaultTableCellRenderer rightRenderer = new javax.swing.table.DefaultTableCellRenderer();
        rightRenderer.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        tblGrid.getColumnModel().getColumn(2).setCellRenderer(rightRenderer);
        // Hides every column except the description and amount, so the user sees two columns while
        // the row keeps all eight values.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{0, 3, 4, 5, 6, 7});

    }

    /**
     * Adds one payment row for the selected method. Cash-type rows (01) take the typed amount, and
     * card rows (02) always take the whole remaining balance. A rejected entry shows an error and
     * adds nothing.
     */
    private void AddRowPayments() {
        double importe = 0.00;
        if (txtImporteRecibido.getText() == "") {
            importe = 0.00;
        }
        // A blank field counts as 0. Otherwise the display formatting is stripped before parsing,
        // so "1,250.00" style text becomes a plain number.
        importe = new Double(txtImporteRecibido.getText().trim().length() == 0 ? "0" : format.QuitarFormatNumer(txtImporteRecibido.getText()));

        // total is the amount to collect and valueTotalItems is what the existing rows already
        // cover, read back from the formatted paid field.
        Double total = new Double(format.QuitarFormatNumer(txtImporteCobrar.getText()));
        Double valueTotalItems = new Double(format.QuitarFormatNumer(txtImpPagos.getText()));
        // Rejects when the rows already exceed the total or the entry is zero. For example, with
        // total 100 and paid 120 the difference is -20, so the entry is refused. With paid exactly
        // 100 a non-zero entry is still accepted.
        if ((total - valueTotalItems) < 0.0 || importe == 0.0) {
            JOptionPane.showMessageDialog(null, "El monto ingresado es invalido", "Validación de Pago", JOptionPane.ERROR_MESSAGE);

        } else {

            String id_tarjeta = cboTarjeta.getSelectedValue().toString();
            String imp_pago = "0";
            if (cboFPago.getSelectedValue().toString().equalsIgnoreCase("01")) {
                // Method 01 rows carry card id "0" whatever the card combo shows.
                id_tarjeta = "0";
                // The typed amount is used as entered and may exceed the remainder. For example,
                // 50 against a remainder of 30 gives a row of 50.00, and Totales shows 20.00 as
                // change.
                imp_pago = txtImporteRecibido.getText();
            } else {
                // A card row covers exactly what is left. For example, total 100 with 30 already
                // paid gives a row of 70.00, whatever the received field holds.
                imp_pago = (total - valueTotalItems) + "";
            }

            Model.addRow(new Object[]{cboFPago.getSelectedValue(), cboFPago.getSelectedItem(), format.FormatMoney(imp_pago),
                id_tarjeta, cboMoneda.getSelectedValue(), txtNroOperacion.getText(), "1", "0"});
            Totales();
        }
    }

    /**
     * Shows the card combo, its label and the operation-number field only for method 02. For 02
     * the received field is read-only, because AddRowPayments fills card rows with the remaining
     * balance.
     */
    private void OpFormaPago() {
        if (cboFPago.getSelectedValue().equals("01")) {
            lblTarjeta.setVisible(false);
            cmbTarjeta.setVisible(false);
            txtNroOperacion.setVisible(false);
            txtImporteRecibido.setEditable(true);

        }
        if (cboFPago.getSelectedValue().equals("02")) {
            lblTarjeta.setVisible(true);
            cmbTarjeta.setVisible(true);
            txtNroOperacion.setVisible(true);
            txtImporteRecibido.setEditable(false);
        }
        // Recomputed after each method change, so the received field shows the current remainder
        // for the newly chosen method.
        Totales();

    }

    /**
     * Looks the customer up by document number in a background query. On a hit it fills the name,
     * number, id and address list. On a miss with receipt type 1 it queries DSNComponenteSunat,
     * and in every other case it opens the search dialog.
     */
    private void cargarCliente(String condicion) {

        SwingWorker work = new SwingWorker() {

            boolean res = true;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                // Matches on the document number exactly, with single quotes doubled so the text
                // stays inside the literal.
                IdS.setCondicion(" where doc_persona='" + condicion.replace("'", "''") + "'");
                LogCli = new LogCliente();
                tblCli = LogCli.V_CLIENTE(IdS);
                return tblCli;
            }

            @Override
            protected void done() {

                // The values written below are read from tblCli, the field that doInBackground
                // fills with the query result.
                ListTableModel Tabla = (ListTableModel) doInBackground();

                if (Tabla.getRowCount() > 0) {

                    // Column 1 is the name, column 3 the document number and column 0 the customer
                    // id, which also keys the address query.
                    txtNombre.setText(tblCli.getValueAt(0, 1).toString());
                    txtDoccliente.setText(tblCli.getValueAt(0, 3).toString());
                    Id_cliente = tblCli.getValueAt(0, 0).toString();
                    IdS = null;
                    LogCli = null;
                    CargarDireccion(tblCli.getValueAt(0, 0).toString());

                } else {

                    // Receipt type 1 is the one ValidaForm requires a non-zero number for. Only
                    // that type tries the DSNComponenteSunat lookup before falling back to the
                    // dialog.
                    if (Integer.valueOf(cboComprobante.getSelectedValue().toString()) == 1) {
                        //***INICIO PROGRAMACION SUNAT
                        SwingWorker worker = new SwingWorker() {
                            @Override
                            protected Object doInBackground() throws Exception {
                                DSNComponenteSunat com = new DSNComponenteSunat();
                                com.SetParamsSearch(true, false, false);
                                return com.GetInfo(condicion);
                            }

                            @Override
                            protected void done() {
                                DSNStructInfoRuc info = null;
                                // Any failure of the lookup is logged and leaves info null, which
                                // keeps res true and leads to the search dialog.
                                try {
                                    info = (DSNStructInfoRuc) get();
                                } catch (Exception ex) {
                                    Logger.getLogger(frmNewVisorPagosTouch.class.getName()).log(Level.SEVERE, null, ex);
                                }
                                if (info != null) {
                                    txtNombre.setText(info.getRazonSocial());
                                    cboDireccion = new ComboBoxDataModel();
                                    // The returned address parts are joined with " - " into one
                                    // entry with value 0, so DireccionId becomes 0 for a customer
                                    // found this way.
                                    cboDireccion.Add(0, info.getDireccion() + " - " + info.getDepartamento() + " - " + info.getProvincia() + " - " + info.getDistrito());
                                    cmbDireccion.setModel(cboDireccion);
                                    // A business name of at least 3 characters counts as found. A
                                    // shorter one still fills the name and address, but the search
                                    // dialog opens as well.
                                    if (info.getRazonSocial().length() >= 3) {
                                        res = false;
                                    }
                                }
                                if (res) {
                                    SeleccionarCliente();
                                }
                            }
                        };
                        worker.execute();
                        //***FIN PROGRAMACION SUNAT
                    } else {
                        SeleccionarCliente();
                    }

                }
            }
        };
        work.execute();
    }

    private void SeleccionarCliente() {
        // The dialog is modal, so setVisible blocks until it closes. Only then are its chosen
        // number, name and id copied here, and the address list is loaded for that id.
        frmSearchClientesTouch f = new frmSearchClientesTouch(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        txtDoccliente.setText(f.doc_cliente);
        txtNombre.setText(f.cliente);
        Id_cliente = (String) f.Id_Cliente;
        CargarDireccion(f.Id_Cliente);
    }

    /**
     * Loads the address list for one customer id off the event thread and rebuilds cboDireccion
     * from the result on the event thread. The new model replaces the one Operaciones reads
     * DireccionId and Direccion from.
     */
    private void CargarDireccion(final String condicion) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() {

                IdS = new IdSistema();
                LogCli = new LogCliente();
                // Filters by customer id, quoted with single quotes doubled. String.valueOf turns
                // a null id into the text "null".
                IdS.setCondicion("where id_persona='" + String.valueOf(condicion).replace("'", "''") + "'");
                tblDireccion = LogCli.V_DIRECCION(IdS);
                return tblDireccion;
            }

            @Override
            protected void done() {
                try {
                    cboDireccion = new ComboBoxDataModel();
                    // Exceptions from filling the model are logged, and the previous address model
                    // stays on cmbDireccion.
                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccion.setModel(cboDireccion);
                } catch (SQLException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        work.execute();
    }

    /**
     * Builds a new popup and keypad on every call. The component's name, set in initComponents,
     * decides what the keypad's action does: add a payment row, look up a customer, or nothing.
     */
    private void showPopupNumeric(Component c) {
        Point p = c.getLocationOnScreen();
        PopupTeclado = new JPopupMenu();

        if (c.getName().equals("txtImporteRecibido")) {
            // For the received amount the keypad's action runs AddRowPayments, so the amount can
            // be entered and added without leaving the keypad.
            tecladoNumeric = new KeyboardNumeric((JTextField) c, new String[]{".", ","}, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    AddRowPayments();
                }
            });
        } else if (c.getName().equals("txtDoccliente")) {
            // For the customer number the action runs the same lookup as the search button.
            tecladoNumeric = new KeyboardNumeric((JTextField) c, new String[]{".", ","}, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    tbnAgregar2ActionPerformed(ae);
                }
            });

        } else {
            // Any other field, such as the operation number, gets a keypad without an action and
            // with an extra "|" key.
            tecladoNumeric = new KeyboardNumeric((JTextField) c, new String[]{",", ".", "|"});

        }
        tecladoNumeric.setName("Teclado");
        tecladoNumeric.setPreferredSize(new Dimension(300, 200));
        PopupTeclado.add(tecladoNumeric);
        // Shown 50 pixels below the field relative to it, then moved to the same spot on screen.
        PopupTeclado.show((JTextField) c, 0, 50);
        PopupTeclado.setLocation(p.x, p.y + 50);
        op_show = 1;
    }

    /**
     * Sums column 2 into the paid field, then sets the received field to the remainder or shows
     * change. For example, total 100 with rows 50.00 and 70.00 gives paid 120.00, received 0.00
     * and change 20.00. Total 100 with one row of 30.00 gives received 70.00.
     */
    private void Totales() {
        double imp = 0.00;
        for (int i = 0; i < Model.getRowCount(); i++) {
            imp += Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 2).toString()));
        }
        txtImpPagos.setText(format.FormatMoney(imp + ""));
        Double total = new Double(format.QuitarFormatNumer(txtImporteCobrar.getText()));
        // Reads the sum back from the formatted text, so the comparison uses the same rounding the
        // user sees.
        Double valueTotalItems = new Double(format.QuitarFormatNumer(txtImpPagos.getText()));
        if (total > valueTotalItems) {
            this.txtImporteRecibido.setText(format.FormatMoney((total - valueTotalItems) + ""));
        } else {
            this.txtImporteRecibido.setText("0.00");
            this.txtVuelto.setText(format.FormatMoney((valueTotalItems - total) + ""));
        }
        // Row removal is offered only while there is at least one payment row.
        btnRemoveItemPago.setEnabled(Model.getRowCount() > 0);
    }

    /**
     * Checks run in order and stop at the first failure, which shows a message and, for most
     * checks, focuses the field to correct. The card checks look at the current method selection,
     * not at the methods of the stored rows.
     */
    private boolean ValidaForm() {
        boolean res = true;
        if (Model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "Ingrese el Importe a Cobrar", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtImporteRecibido.requestFocus();
            return false;
        }
        // With method 02 selected, the card combo must show something other than "<Ninguna>".
        if ((cboFPago.getSelectedValue().equals("02")) && (cboTarjeta.getSelectedItem().toString().equals("<Ninguna>"))) {
            JOptionPane.showMessageDialog(this, "Debe seleccionar un tipo tipo tarjeta", "Aviso", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if ((cboFPago.getSelectedValue().equals("02")) && txtNroOperacion.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Debe ingresar el numero de operacion", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtNroOperacion.requestFocus();
            return false;
        }

        // Re-sums the rows rather than trusting the paid field. Rows summing to 99.99 against
        // 100.00 are refused, while overpayment is allowed.
        double imp = 0.00;
        for (int i = 0; i < Model.getRowCount(); i++) {
            imp += Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 2).toString()));
        }
        Double total = new Double(format.QuitarFormatNumer(txtImporteCobrar.getText()));

        if (imp < total) {
            JOptionPane.showMessageDialog(this, "El Importe recibido es menor que el Importe a cobrar", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtImporteRecibido.requestFocus();
            return false;
        }
        // A blank number counts as 0. The field is kept to digits by JustNumber, and
        // Long.parseLong turns "00000000" into 0.
        long numeroRUC = ((txtDoccliente.getText().trim().isEmpty()) ? 0 : Long.parseLong(txtDoccliente.getText().trim()));
        // Receipt type 1 requires a non-zero document number. The default customer "00000000"
        // therefore fails here.
        if ((cboComprobante.getSelectedValue().toString().equals("1")) && (numeroRUC == 0)) {
            JOptionPane.showMessageDialog(this, "Debe ingresar un numero de RUC valido", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtDoccliente.requestFocus();
            return false;
        }

        return res;
    }

    /**
     * Collects the selected ids, the customer and the amounts into a new map under fixed keys,
     * stores it and the payment rows, then hides the dialog. All of this must happen before
     * setVisible(false), because hiding ends the modal wait of whoever showed the dialog.
     */
    private void Operaciones() {
        Map<String, String> Info = new HashMap<>();
        // Receipt type, currency and register are sent by id. The series is sent by its displayed
        // text, and the number as shown in txtNumero.
        Info.put("ComprobanteId", cboComprobante.getSelectedValue().toString());
        Info.put("Serie", cboSeries.getSelectedItem().toString());
        Info.put("Numero", txtNumero.getText());
        Info.put("MonedaId", cboMoneda.getSelectedValue().toString());
        Info.put("CajaId", cboCaja.getSelectedValue().toString());
        Info.put("ClienteId", Id_cliente);
        Info.put("NroDocIndetidad", txtDoccliente.getText());
        Info.put("Cliente", txtNombre.getText());
        Info.put("DireccionId", cboDireccion.getSelectedValue().toString());
        Info.put("Direccion", cboDireccion.getSelectedItem().toString());
        // The three amounts are sent as the formatted text of their fields, not as numbers.
        Info.put("ImpCobrar", txtTotalCobrar.getText());
        Info.put("ImpPagos", txtImpPagos.getText());
        Info.put("ImpVuelto", txtVuelto.getText());
        Info.put("Plantilla", strPlantillaImpresion);
        // Marks success for the caller. Cancel and window close never reach this line.
        Ok = 1;
        setModelPayments(Model);
        // Replaces the input map, so getData now returns this result instead of the map passed to
        // the constructor.
        setData(Info);
        setVisible(false);
    }

    private void RemoveRowProducto() {
        // Nothing is removed unless the user answers Yes. The message text speaks of a product,
        // but the row removed is a payment row.
        int respuesta = javax.swing.JOptionPane.showConfirmDialog(this, "Está seguro que desea eliminar el producto selecciconado." + "\n" + "¿Desea Continuar?", "Confirmación Requerida",
                javax.swing.JOptionPane.YES_NO_OPTION,
                javax.swing.JOptionPane.PLAIN_MESSAGE);

        if (respuesta != JOptionPane.YES_OPTION) {
            return;
        }
        int selectedRow;
        if (tblGrid.getRowCount() > 0) {
            selectedRow = tblGrid.getSelectedRow();
            // Removes only the selected row. With no selection the grid stays as it is, but the
            // totals are still recomputed.
            if (selectedRow > -1) {
                Model.removeRow(selectedRow);
            }
        }
        Model.fireTableDataChanged();
        // Recomputes paid, remaining and change, and disables the remove button once the last row
        // is gone.
        Totales();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * This code is automatically generated by the Netbeans IDE and it should be
     * regenerated from its XML configuration. Note that the IDE cannot
     * anticipate all possible instances of what this method will do and
     * therefore disallows editing of this code block.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        PopupTeclado = new javax.swing.JPopupMenu();
        pnCabDocumentos = new javax.swing.JPanel();
        pnlDatos = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        lblTarjeta = new javax.swing.JLabel();
        // The number field is display-only (set non-editable below). Its placeholder "1234567" is
        // replaced when a template query returns a configuration row.
        txtNumero = new Components.JTextFieldHint(new JTextField(),"", "Nro.Rbo/Referencia");
        cmbComprobante = new javax.swing.JComboBox<>();
        cmbSerie = new javax.swing.JComboBox<>();
        jLabel10 = new javax.swing.JLabel();
        cmbCaja = new javax.swing.JComboBox<>();
        cmbMoneda = new javax.swing.JComboBox<>();
        jLabel6 = new javax.swing.JLabel();
        cmbFPago1 = new javax.swing.JComboBox<>();
        cmbTarjeta = new javax.swing.JComboBox<>();
        txtNroOperacion = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        pnlCobranza = new javax.swing.JPanel();
        pnlLeft = new javax.swing.JPanel();
        pnlImportes = new javax.swing.JPanel();
        txtImporteCobrar = new Components.JTextFieldHint(new JTextField(),"", "Importe a cobrar");
        txtImporteRecibido = new Components.JTextFieldHint(new JTextField(),"", "Monto Recibido");
        jLabel2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        tbnAgregar1 = new javax.swing.JButton();
        pnlCliente = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        txtDoccliente = new Components.JTextFieldHint(new JTextField(),"", "RUC/DNI");
        txtNombre = new Components.JTextFieldHint(new JTextField(),"", "Nombre/Razon Social");
        jLabel5 = new javax.swing.JLabel();
        cmbDireccion = new javax.swing.JComboBox<>();
        tbnAgregar = new javax.swing.JButton();
        tbnAgregar2 = new javax.swing.JButton();
        tbnAgregar3 = new javax.swing.JButton();
        pnlBotones = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        pnlGrid = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtTotalCobrar = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        txtImpPagos = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        txtVuelto = new javax.swing.JTextField();
        jToolBar1 = new javax.swing.JToolBar();
        btnRemoveItemPago = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(900, 450));

        pnCabDocumentos.setPreferredSize(new java.awt.Dimension(490, 100));
        pnCabDocumentos.setLayout(new java.awt.BorderLayout());

        pnlDatos.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlDatos.setPreferredSize(new java.awt.Dimension(320, 100));
        pnlDatos.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Calibri", 1, 14)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel1.setText("Documento :");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(0, 10, 100, 35);

        lblTarjeta.setFont(new java.awt.Font("Calibri", 1, 14)); // NOI18N
        lblTarjeta.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        lblTarjeta.setText("Tarjeta :");
        pnlDatos.add(lblTarjeta);
        lblTarjeta.setBounds(380, 50, 110, 35);

        txtNumero.setEditable(false);
        txtNumero.setFont(new java.awt.Font("Tahoma", 0, 20)); // NOI18N
        txtNumero.setText("1234567");
        txtNumero.setToolTipText("");
        pnlDatos.add(txtNumero);
        txtNumero.setBounds(290, 10, 120, 35);

        cmbComprobante.setFont(new java.awt.Font("Tahoma", 0, 20)); // NOI18N
        // Placeholder items. Init replaces every combo's model before the dialog is used.
        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlDatos.add(cmbComprobante);
        cmbComprobante.setBounds(110, 10, 90, 35);

        cmbSerie.setFont(new java.awt.Font("Tahoma", 0, 20)); // NOI18N
        cmbSerie.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // Each series change re-runs the template query, so the number and template follow the
        // chosen series.
        cmbSerie.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbSerieActionPerformed(evt);
            }
        });
        pnlDatos.add(cmbSerie);
        cmbSerie.setBounds(200, 10, 90, 35);

        jLabel10.setFont(new java.awt.Font("Calibri", 1, 14)); // NOI18N
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel10.setText("Caja : ");
        pnlDatos.add(jLabel10);
        jLabel10.setBounds(570, 10, 50, 35);

        cmbCaja.setFont(new java.awt.Font("Tahoma", 0, 20)); // NOI18N
        cmbCaja.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        pnlDatos.add(cmbCaja);
        cmbCaja.setBounds(630, 10, 260, 35);

        cmbMoneda.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        pnlDatos.add(cmbMoneda);
        cmbMoneda.setBounds(490, 10, 80, 35);

        jLabel6.setFont(new java.awt.Font("Calibri", 1, 14)); // NOI18N
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel6.setText("F.Pago :");
        pnlDatos.add(jLabel6);
        jLabel6.setBounds(10, 50, 90, 35);

        cmbFPago1.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        cmbFPago1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // Every payment-method change runs OpFormaPago, which toggles the card fields and
        // recomputes totals.
        cmbFPago1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbFPago1ActionPerformed(evt);
            }
        });
        pnlDatos.add(cmbFPago1);
        cmbFPago1.setBounds(110, 50, 180, 35);

        cmbTarjeta.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        pnlDatos.add(cmbTarjeta);
        cmbTarjeta.setBounds(490, 50, 220, 35);

        // The component name is what showPopupNumeric checks to choose the keypad's action.
        // Renaming a field changes its keypad behaviour.
        txtNroOperacion.setName("txtNroOperacion");
        txtNroOperacion.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtNroOperacionMouseClicked(evt);
            }
        });
        pnlDatos.add(txtNroOperacion);
        txtNroOperacion.setBounds(710, 50, 180, 35);

        jLabel8.setFont(new java.awt.Font("Calibri", 1, 14)); // NOI18N
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel8.setText("Moneda :");
        pnlDatos.add(jLabel8);
        jLabel8.setBounds(410, 10, 80, 35);

        pnCabDocumentos.add(pnlDatos, java.awt.BorderLayout.PAGE_START);

        pnlCobranza.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlCobranza.setLayout(new javax.swing.BoxLayout(pnlCobranza, javax.swing.BoxLayout.LINE_AXIS));

        pnlLeft.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlLeft.setPreferredSize(new java.awt.Dimension(800, 200));
        pnlLeft.setLayout(new java.awt.BorderLayout());

        pnlImportes.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlImportes.setPreferredSize(new java.awt.Dimension(240, 85));
        pnlImportes.setLayout(null);

        // Read-only, so only code changes the amount to collect, and each change is copied into
        // the received field by Vuelto.
        txtImporteCobrar.setEditable(false);
        txtImporteCobrar.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImporteCobrar.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        pnlImportes.add(txtImporteCobrar);
        txtImporteCobrar.setBounds(90, 30, 160, 47);

        txtImporteRecibido.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImporteRecibido.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImporteRecibido.setText("0.00");
        // This name makes the keypad's action add a payment row.
        txtImporteRecibido.setName("txtImporteRecibido");
        txtImporteRecibido.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtImporteRecibidoMouseClicked(evt);
            }
        });
        pnlImportes.add(txtImporteRecibido);
        txtImporteRecibido.setBounds(250, 30, 160, 47);

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel2.setText("IMP.COBRAR");
        pnlImportes.add(jLabel2);
        jLabel2.setBounds(90, 10, 140, 15);

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel4.setText("IMP.RECIBIDO");
        pnlImportes.add(jLabel4);
        jLabel4.setBounds(250, 10, 160, 15);

        tbnAgregar1.setFont(new java.awt.Font("Tahoma", 1, 48)); // NOI18N
        tbnAgregar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/accept.png"))); // NOI18N
        tbnAgregar1.setFocusable(false);
        tbnAgregar1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        tbnAgregar1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        tbnAgregar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tbnAgregar1ActionPerformed(evt);
            }
        });
        pnlImportes.add(tbnAgregar1);
        tbnAgregar1.setBounds(410, 30, 60, 47);

        pnlLeft.add(pnlImportes, java.awt.BorderLayout.PAGE_START);

        pnlCliente.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlCliente.setLayout(null);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel7.setText("Cliente :");
        pnlCliente.add(jLabel7);
        jLabel7.setBounds(0, 10, 70, 47);

        txtDoccliente.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        // This name makes the keypad's action run the customer lookup.
        txtDoccliente.setName("txtDoccliente");
        txtDoccliente.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtDocclienteFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDocclienteFocusLost(evt);
            }
        });
        txtDoccliente.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtDocclienteMouseClicked(evt);
            }
        });
        txtDoccliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtDocclienteActionPerformed(evt);
            }
        });
        // Enter triggers the customer lookup and F1 opens the search dialog. Each typed key is
        // passed through JustNumber.
        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyTyped(evt);
            }
        });
        pnlCliente.add(txtDoccliente);
        txtDoccliente.setBounds(80, 10, 130, 47);

        txtNombre.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        pnlCliente.add(txtNombre);
        txtNombre.setBounds(260, 10, 320, 47);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel5.setText("Dirección :");
        pnlCliente.add(jLabel5);
        jLabel5.setBounds(0, 60, 70, 47);

        cmbDireccion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        pnlCliente.add(cmbDireccion);
        cmbDireccion.setBounds(80, 60, 500, 47);

        tbnAgregar.setFont(new java.awt.Font("Tahoma", 1, 48)); // NOI18N
        tbnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/Maps.fw.png"))); // NOI18N
        tbnAgregar.setFocusable(false);
        tbnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        tbnAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        tbnAgregar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbnAgregarMouseClicked(evt);
            }
        });
        pnlCliente.add(tbnAgregar);
        tbnAgregar.setBounds(580, 60, 48, 47);

        tbnAgregar2.setFont(new java.awt.Font("Tahoma", 1, 48)); // NOI18N
        tbnAgregar2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/search.png"))); // NOI18N
        tbnAgregar2.setFocusable(false);
        tbnAgregar2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        tbnAgregar2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        tbnAgregar2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbnAgregar2MouseClicked(evt);
            }
        });
        tbnAgregar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tbnAgregar2ActionPerformed(evt);
            }
        });
        pnlCliente.add(tbnAgregar2);
        tbnAgregar2.setBounds(210, 10, 48, 47);

        tbnAgregar3.setFont(new java.awt.Font("Tahoma", 1, 48)); // NOI18N
        tbnAgregar3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/Custumer.fw.png"))); // NOI18N
        tbnAgregar3.setFocusable(false);
        tbnAgregar3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        tbnAgregar3.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        tbnAgregar3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbnAgregar3MouseClicked(evt);
            }
        });
        pnlCliente.add(tbnAgregar3);
        tbnAgregar3.setBounds(580, 10, 48, 47);

        pnlLeft.add(pnlCliente, java.awt.BorderLayout.CENTER);

        pnlBotones.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlBotones.setPreferredSize(new java.awt.Dimension(100, 80));
        pnlBotones.setLayout(null);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        jButton1.setText("Grabar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        pnlBotones.add(jButton1);
        jButton1.setBounds(20, 2, 130, 76);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton2.setText("cancelar");
        jButton2.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        pnlBotones.add(jButton2);
        jButton2.setBounds(160, 2, 130, 76);

        pnlLeft.add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pnlCobranza.add(pnlLeft);

        pnlGrid.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlGrid.setPreferredSize(new java.awt.Dimension(308, 406));
        pnlGrid.setLayout(new java.awt.BorderLayout());

        // Placeholder table. LoadModelPayments installs Model and hides the technical columns.
        tblGrid.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tblGrid);

        pnlGrid.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setPreferredSize(new java.awt.Dimension(248, 110));
        jPanel1.setLayout(null);

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel3.setText("A Cobrar :");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(10, 10, 100, 27);

        txtTotalCobrar.setEditable(false);
        txtTotalCobrar.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtTotalCobrar.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotalCobrar.setText("0.00");
        jPanel1.add(txtTotalCobrar);
        txtTotalCobrar.setBounds(120, 10, 120, 27);

        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel9.setText("Pagos :");
        jPanel1.add(jLabel9);
        jLabel9.setBounds(10, 40, 100, 27);

        txtImpPagos.setEditable(false);
        txtImpPagos.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImpPagos.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpPagos.setText("0.00");
        jPanel1.add(txtImpPagos);
        txtImpPagos.setBounds(120, 40, 120, 27);

        jLabel11.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel11.setText("Devolución :");
        jPanel1.add(jLabel11);
        jLabel11.setBounds(10, 70, 100, 27);

        txtVuelto.setEditable(false);
        txtVuelto.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtVuelto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtVuelto.setText("0.00");
        jPanel1.add(txtVuelto);
        txtVuelto.setBounds(120, 70, 120, 27);

        pnlGrid.add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        btnRemoveItemPago.setFont(new java.awt.Font("Tahoma", 1, 48)); // NOI18N
        btnRemoveItemPago.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/cart-delete-icon.png"))); // NOI18N
        // Starts disabled. Totales enables it once a payment row exists.
        btnRemoveItemPago.setEnabled(false);
        btnRemoveItemPago.setFocusable(false);
        btnRemoveItemPago.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnRemoveItemPago.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnRemoveItemPago.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemoveItemPagoActionPerformed(evt);
            }
        });
        jToolBar1.add(btnRemoveItemPago);

        pnlGrid.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pnlCobranza.add(pnlGrid);

        pnCabDocumentos.add(pnlCobranza, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnCabDocumentos, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void tbnAgregarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbnAgregarMouseClicked
    }//GEN-LAST:event_tbnAgregarMouseClicked

    private void tbnAgregar2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbnAgregar2MouseClicked

    }//GEN-LAST:event_tbnAgregar2MouseClicked

    private void cmbFPago1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbFPago1ActionPerformed
        // Runs on every selection change of the payment-method combo, including changes made by
        // code in llenarMoneda.
        OpFormaPago();
    }//GEN-LAST:event_cmbFPago1ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Hides without touching Ok or the map, so a caller sees Ok still 0 and the input map
        // unchanged.
        this.setVisible(false);
    }//GEN-LAST:event_jButton2ActionPerformed

    private void tbnAgregar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tbnAgregar1ActionPerformed
        // The green accept button next to the received amount adds the entry as a payment row, the
        // same as the keypad's action.
        AddRowPayments();
    }//GEN-LAST:event_tbnAgregar1ActionPerformed

    private void tbnAgregar3MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbnAgregar3MouseClicked
    }//GEN-LAST:event_tbnAgregar3MouseClicked

    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocclienteKeyPressed
        // Enter looks up the typed number. An empty field is passed to the lookup as well, where
        // it matches no customer and leads to the dialog or the DSNComponenteSunat query.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (txtDoccliente.getText().length() <= 0) {
                    cargarCliente(txtDoccliente.getText());
                } else {
                    cargarCliente(txtDoccliente.getText());
                }

            } catch (Exception ex) {
                Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
            }

        } else {
            // F1 skips the lookup and opens the customer search dialog directly.
            if (evt.getKeyCode() == KeyEvent.VK_F1) {
                SeleccionarCliente();
            }
        }


    }//GEN-LAST:event_txtDocclienteKeyPressed

    private void tbnAgregar2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tbnAgregar2ActionPerformed
        try {
            if (txtDoccliente.getText().length() <= 0) {
                cargarCliente(txtDoccliente.getText());
            } else {
                cargarCliente(txtDoccliente.getText());
            }

        } catch (Exception ex) {
            Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_tbnAgregar2ActionPerformed

    private void txtDocclienteFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDocclienteFocusGained

    }//GEN-LAST:event_txtDocclienteFocusGained

    private void txtDocclienteFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDocclienteFocusLost

    }//GEN-LAST:event_txtDocclienteFocusLost

    private void txtDocclienteKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocclienteKeyTyped
        // Keeps the customer number to digits, which ValidaForm relies on when it parses the
        // number as a long.
        format.JustNumber(txtDoccliente);
    }//GEN-LAST:event_txtDocclienteKeyTyped

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Nothing is stored and the dialog stays open until every check in ValidaForm passes.
        if (ValidaForm()) {
            Operaciones();
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    private void txtDocclienteMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_txtDocclienteMouseClicked
        // A single click opens the numeric keypad for touch entry.
        if (evt.getClickCount() == 1) {
            showPopupNumeric((Component) evt.getSource());
        }
    }//GEN-LAST:event_txtDocclienteMouseClicked

    private void txtImporteRecibidoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_txtImporteRecibidoMouseClicked
        if (evt.getClickCount() == 1) {
            // No keypad for method 02, where the field is read-only and card rows take the
            // remaining balance.
            if (!cboFPago.getSelectedValue().equals("02")) {
                showPopupNumeric((Component) evt.getSource());
            }

        }
    }//GEN-LAST:event_txtImporteRecibidoMouseClicked

    private void txtNroOperacionMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_txtNroOperacionMouseClicked
        if (evt.getClickCount() == 1) {
            showPopupNumeric((Component) evt.getSource());

        }

    }//GEN-LAST:event_txtNroOperacionMouseClicked

    private void btnRemoveItemPagoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRemoveItemPagoActionPerformed
        RemoveRowProducto();
    }//GEN-LAST:event_btnRemoveItemPagoActionPerformed

    private void cmbSerieActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSerieActionPerformed
        // Reloads the template and the next number for the newly selected series.
        getConfiguracionPlantilla();
    }//GEN-LAST:event_cmbSerieActionPerformed

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteActionPerformed
        // A receipt-type change rebuilds the series list and everything after it in the fill
        // chain.
        LlenarSerieComprobante();
    }//GEN-LAST:event_cmbComprobanteActionPerformed

    private void txtDocclienteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtDocclienteActionPerformed
    }//GEN-LAST:event_txtDocclienteActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Uses Nimbus when it is installed. Otherwise the default look and feel stays, and any
            // error is only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewVisorPagosTouch.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewVisorPagosTouch.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewVisorPagosTouch.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewVisorPagosTouch.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Uses the two-argument constructor, which skips setData and Init, so the dialog
                // shows with its placeholder combos and table.
                frmNewVisorPagosTouch dialog = new frmNewVisorPagosTouch(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing the standalone dialog ends the whole program.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Keeps the received amount in step with the amount to collect
    private void setJTexFieldChanged_vuelto(JTextField txt) {
        // All three callbacks forward to printIt, which reacts only to inserts and removals of
        // text.
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }
        };

        // The listener stays on the document the field has now. If that field is later given
        // another document, the listener does not follow it.
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        // Attribute-only changes are ignored. A setText on a non-empty field fires a removal then
        // an insertion, so Vuelto can run twice with the same result.
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                Vuelto();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                Vuelto();
            }
        }

    }

    private void Vuelto() {
        // Copies the amount text as it stands. During a removal it can copy a partial or empty
        // value, which the insertion that follows then overwrites.
        txtImporteRecibido.setText(txtImporteCobrar.getText());
    }

    public Map<String, String> getData() {
        // Before Operaciones runs this is the map given to the constructor; afterwards it is the
        // result map.
        return map;
    }

    public void setData(Map<String, String> map) {
        this.map = map;
    }

    public ModelClass getModelPayments() {
        // Null until a successful save. After that it is the same model the grid shows.
        return ModelPayments;
    }

    public void setModelPayments(ModelClass ModelPayments) {
        this.ModelPayments = ModelPayments;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPopupMenu PopupTeclado;
    private javax.swing.JButton btnRemoveItemPago;
    private javax.swing.JComboBox cmbCaja;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbDireccion;
    private javax.swing.JComboBox cmbFPago1;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbSerie;
    private javax.swing.JComboBox cmbTarjeta;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblTarjeta;
    private javax.swing.JPanel pnCabDocumentos;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCliente;
    private javax.swing.JPanel pnlCobranza;
    private javax.swing.JPanel pnlDatos;
    private javax.swing.JPanel pnlGrid;
    private javax.swing.JPanel pnlImportes;
    private javax.swing.JPanel pnlLeft;
    private javax.swing.JTable tblGrid;
    private javax.swing.JButton tbnAgregar;
    private javax.swing.JButton tbnAgregar1;
    private javax.swing.JButton tbnAgregar2;
    private javax.swing.JButton tbnAgregar3;
    private javax.swing.JTextField txtDoccliente;
    private javax.swing.JTextField txtImpPagos;
    private javax.swing.JTextField txtImporteCobrar;
    /**
     * Written by Vuelto, Totales and the keypad, and read by AddRowPayments as the amount of a new
     * cash-type row.
     */
    private javax.swing.JTextField txtImporteRecibido;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtNroOperacion;
    /**
     * Holds the padded correlative from the template query, or NUMERO when op_edit is not 1.
     * Operaciones sends it as Numero.
     */
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtTotalCobrar;
    private javax.swing.JTextField txtVuelto;
    // End of variables declaration//GEN-END:variables
}
