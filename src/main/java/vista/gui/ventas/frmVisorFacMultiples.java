/*
 * Runs a modal payment dialog for one sale. It receives the sale's amounts, currency, exchange
 * rate and document data as a positional list, lets the user choose receipt type, series, number
 * and cash box, and builds a grid of one or more payment lines, each with its own payment form and
 * currency. Loading is a chain: cash boxes lead to receipt types, then series, then payment forms,
 * then a background lookup of the series configuration and next number, and finally currencies,
 * banks and the net amount due. Document listeners on the amount fields keep shared double fields
 * (net due, amount typed, running list total, change) in step, and totals are recomputed from the
 * grid after each line. Whether a payment input is in use is signalled only by its position: y =
 * 58 means active, and navigation, validation and row building all read it. On confirmation the
 * chosen values are appended to the public Datos list, op becomes 1 and the dialog is hidden so
 * the caller can read them.
 */
package vista.gui.ventas;

import Caja.ETarjetaCuenta;
import Caja.EcuentaBanco;
import Caja.LCuentaBancaria;
import Caja.LTarjetaCuenta;

import Common.ECaja;
import Common.EDocumento;
import Common.ESeries;
import Common.IdSeries;
import Common.LBanco;
import Common.LCaja;
import Common.LComprobantes;
import Common.LFpago;
import Common.LMoneda;
import Common.LSeries;
import Common.LTarjeta;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.JOptionMessage;
import Components.JTextFieldHint;

import Security.ESeriesUsuario;
import Security.LSeriesUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.seguridad.IdSeguridad;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.seguridad.LogSeguridad;

import util.Gutil;

import vista.gui.configuracion.frmNewCorrelativos;

/**
 * The dialog only hides itself, through Salir, Escape or confirmation, so after a modal
 * setVisible(true) returns the caller can still read Datos and op. Closing with the window button
 * disposes it instead, because of the default close operation set in initComponents.
 */
public class frmVisorFacMultiples extends javax.swing.JDialog {

    /**
     * Stays empty until OperacionesMoviemiento is confirmed. It then receives fourteen entries in
     * this order: payment form id, currency id, total amount, total change, total received, last
     * typed amount, cash box id, receipt id, series text, number, exchange rate id, series
     * plantilla value, account id and concept id. Callers depend on that order.
     */
    public ArrayList Datos = new ArrayList();
    /**
     * Parsed from data[0] with formatting stripped. validacionescajas refuses to add a payment
     * line while it is zero.
     */
    double MONTO_TOTAL;
    /**
     * IMPORTE_COBRAR is reset from TEMP_IMPORTE_COBRAR at the start of every NetoCobrar call, so
     * currency conversions never compound: the original data[7] amount is always the base.
     */
    double MONTO_SUBTOTAL;
    double MONTO_IGV;
    /**
     * Set by txtChanged from the raw received text. MONTO_VUELTO is the typed amount minus the
     * received amount, so a negative value means change is owed and a positive one means the
     * customer paid too little.
     */
    double MONTO_RECIBIDO;
    double MONTO_VUELTO;
    double IMPORTE_COBRAR;
    double TEMP_IMPORTE_COBRAR;
    double IMPORTE_CUOTA_CERO;
    private Gutil format = new Gutil();
    /**
     * 0 until the confirmation dialog is accepted, then 1. Callers use it to tell a confirmed
     * payment from a closed or cancelled one.
     */
    public int op = 0;
    private String idCodgigo_cli;
    private String idDirCliente;
    private String cliente;
    private String moneda;
    private String fpag;
    /**
     * Sixteen columns, read and written strictly by index. AddDatos builds rows in this column
     * order, and totales, txtChanged_amortizacion and NetoCobrar read column 4 (currency), 5
     * (amount), 6 (received) and 8 (change).
     */
    public ModelClass ModelPag;
    private ListTableModel tblFPago;
    private ComboBoxModel cboFPago;
    private ListTableModel tblMoneda;
    private ComboBoxModel cboMoneda;
    private ComboBoxModel cboTarjeta;
    private ListTableModel tblTarjeta;
    private ListTableModel tblCaja;
    private ComboBoxModel cboBanco;
    private IdSistema IdS;
    private LogCommon LogCom;
    private String Id_Tipocambio;
    /**
     * Sale currency id as text from data[1]. It is compared both as a string ("1", "2") and as an
     * Integer against the selected currency value, so it must hold a plain integer.
     */
    private String Id_Moneda;
    private ListTableModel tblComprobante;
    private ComboBoxModel cboComprobante;
    private ListTableModel tblPlantilla;
    private String Plantilla;
    private String impresora;
    private ListTableModel tblUsscaja;
    private IdSeguridad IdSeg;
    private LogSeguridad LogSeg;
    private ComboBoxModel cboCaja;
    private IdFacturacion IdF;
    private LogFacturacion LogF;
    private String DOC_CLIENTE;
    private String TIPDOCUMENTO;
    private ComboBoxModel cboSeries;
    private String SERIE;
    private String NUMERO;
    /**
     * From data[13]. When it is 1, the worker shows the next correlative from the series
     * configuration; any other value keeps NUMERO from data[12].
     */
    private int op_edit;
    private ComboBoxModel cboCuenta;
    /**
     * Written by IdConcepto. When no account matches, the previous value is kept, so it can still
     * hold a concept from an earlier bank or account.
     */
    private String id_concepto;
    /**
     * Amount due expressed in the currently selected payment currency, computed by NetoCobrar.
     * txtChanged_amortizacion and txtChanged compare running totals against it.
     */
    private double IMP_NETO_COBRAR;
    /**
     * Set by HabilitarEstadoCredito from the payment form name: 1 cheque, 2 deposit, 3 cash, 4
     * card, 5 anything else. validaPagos uses it to decide whether an operation number is
     * required.
     */
    int op_fp;

    public frmVisorFacMultiples(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * The data list must hold at least fourteen entries. Index 8 is never read, and indices 0 and
     * 7 must be numbers once QuitarFormatNumer has stripped them, otherwise parseDouble throws and
     * the dialog is not built.
     */
    public frmVisorFacMultiples(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        DOC_CLIENTE = data.get(9).toString();
        MONTO_TOTAL = Double.parseDouble(format.QuitarFormatNumer(data.get(0).toString()));
        IMPORTE_COBRAR = Double.parseDouble(format.QuitarFormatNumer(data.get(7).toString()));
        // Keeps the untouched amount due so that NetoCobrar can always convert from the original
        // rather than from an earlier conversion.
        TEMP_IMPORTE_COBRAR = IMPORTE_COBRAR;
        txtTotalVenta.setText(format.FormatMoney(String.valueOf(MONTO_TOTAL)));
        txtImporteCobrar.setText(format.FormatMoney(String.valueOf(IMPORTE_COBRAR)));
        lblImporteCobrar.setText(format.FormatMoney(String.valueOf(IMPORTE_COBRAR)));
        cmbComprobante.requestFocus();


        Id_Moneda = data.get(1).toString();
        idCodgigo_cli = data.get(2).toString();
        idDirCliente = data.get(3).toString();
        Id_Tipocambio = data.get(4).toString();
        txtTipoCambio.setText(data.get(5).toString());
        moneda = data.get(6).toString();
        TIPDOCUMENTO = data.get(10).toString();
        SERIE = data.get(11).toString();
        NUMERO = data.get(12).toString();
        op_edit = Integer.parseInt(data.get(13).toString());

        setIconImage(new ImageIcon(getClass().getResource("/resources/source_java.png")).getImage());
        // Cabecera must run before the loading chain because the chain ends in NetoCobrar and
        // HabilitarEstadoCredito paths that read ModelPag. ObtenerTeclas only attaches to
        // components that already exist in the header panel.
        Cabecera();
        ObtenerTeclas();

        // One shared listener sizes the popups of both combos. Its constructor flags are passed as
        // they stand.
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbComprobante.addPopupMenuListener(listener);
        cmbCuenta.addPopupMenuListener(listener);

        // Starts the loading chain up to getConfiguracionPlantilla. The currency, bank and
        // net-amount part runs later on the event thread, when the background worker's done()
        // calls llenarMoneda.
        Cargarusuariocaja();

        // cboFPago is filled inside the chain above, so this sets the field layout and op_fp for
        // whichever payment form is selected first. Without it the components keep their
        // initComponents positions and op_fp stays 0.
        if (cboFPago != null) {
            HabilitarEstadoCredito();
        }

        // The listeners are attached after the initial setText calls on the amount fields, so
        // filling those fields in the constructor does not trigger the amortization or change
        // recalculations.
        setJTexFieldChanged_Amortiza(txtImporteCobrar);
        setJTexFieldChanged_vuelto(txtImporteRecibido);
        format.MetroTableUI(tblGrid, jScrollPane1);
        txtImporteRecibido.requestFocus();
        txtNumero.requestFocus();
    }

    private void SelecComprobante() {
        cboComprobante.setSelectedItem(TIPDOCUMENTO);
    }

    /**
     * Keeps only cash boxes whose branch equals the store id from Gutil; the value is the
     * cash/bank id and the text is the box name. If the branch has no boxes, the combo is empty
     * and validacionescajas and ValidadcionesMov later refuse to proceed.
     */
    private void Cargarusuariocaja() {
        cboCaja = new ComboBoxModel();
        List<ECaja> search = UtilsClass.Filter(LCaja.Caja(), new Predicate<ECaja>() {
            public boolean CompareObject(ECaja o) {
                boolean returnValue = false;
                returnValue = o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        });
        for (ECaja eDocumento : search) {
            cboCaja.Add(eDocumento.getId_cajabanco(), eDocumento.getCaja());
        }
        cmbCaja.setModel(cboCaja);
        CargarComprobante();
    }

    /**
     * Finds the user's default series for the selected receipt type. A match needs process 1, the
     * same receipt id, the default flag and the logged-in user id, compared trimmed and
     * case-insensitively. With several matches the last one wins; with none, "" is returned and
     * nothing is preselected. A receipt must already be selected, or the parseInt call fails.
     */
    private String DefaultSerie() {
        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                returnValue = o.getId_proceso() == 1 && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString()) && o.isPredeterminado() && o.getId_usuario().trim().equalsIgnoreCase(frmLogin.Id_Usuario.trim());
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {
            serie = eDocumento.getSerie();
        }
        return serie;
    }

    /**
     * Lists the series of the selected receipt type for transaction "20" and the current branch.
     * Each entry's value is its plantilla and its text is the series, so
     * cboSeries.getSelectedValue yields the plantilla and cmbSerie's item yields the series text.
     * Rebuilding also reloads payment forms, which restarts the configuration lookup.
     */
    private void LlenarSerieComprobante() {
        cboSeries = new ComboBoxModel();
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = o.getId_comprobante() == Integer.valueOf(cboComprobante.getSelectedValue().toString()) && o.getId_tranzaccion().equalsIgnoreCase("20") && o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        });
        for (ESeries eDocumento : search) {
            cboSeries.Add(eDocumento.getPlantilla(), eDocumento.getSerie());
        }
        cmbSerie.setModel(cboSeries);
        cboSeries.setSelectedItem(DefaultSerie());
        llenarFormaPago();
    }

    /**
     * Only receipts with the short codes BVT, FAC, BVL or TCK (any case) are offered. After
     * selecting the one from data[10], the series load runs, so changing receipt type cascades
     * through series, payment forms and the background lookup.
     */
    private void CargarComprobante() {
        cboComprobante = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().equalsIgnoreCase("BVT") || o.getDescripcionCorta().equalsIgnoreCase("FAC") || o.getDescripcionCorta().equalsIgnoreCase("BVL") || o.getDescripcionCorta().equalsIgnoreCase("TCK");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        cmbComprobante.setModel(cboComprobante);
        SelecComprobante();
        LlenarSerieComprobante();
    }

    /**
     * Replaces the payment form model on every call. The background lookup it starts always ends
     * in llenarMoneda, which resets the payment form and currency selections.
     */
    private void llenarFormaPago() {
        cboFPago = LFpago.CboFormaPago();
        cmbFPago1.setModel(cboFPago);
        getConfiguracionPlantilla();
    }

    /**
     * Runs from the worker's done() on the event thread. The currency goes back to the sale
     * currency and the payment form ends on "01" (the second call overrides the first). Banks and
     * cards are reloaded, then the amount due is reconverted for the selected currency.
     */
    private void llenarMoneda() {
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        cboMoneda.setSelectedValue(Integer.valueOf(Id_Moneda));
        // Only the last of these two selections stays in effect; the value left selected is "01".
        cboFPago.setSelectedValue("03");
        cboFPago.setSelectedValue("01");
        ListarBanco();
        NetoCobrar();
    }

    /**
     * Lists the accounts linked to the given card id. Unlike CargarCuentaBancaria it does not look
     * up a concept, so id_concepto keeps whatever the last bank lookup set. The stderr prints run
     * once per candidate account.
     */
    private void CargarCuentaTarjeta(final int id_tarjeta) {
        System.err.println("Cargando tarjeta");
        cboCuenta = new ComboBoxModel();
        List<ETarjetaCuenta> search = UtilsClass.Filter(LTarjetaCuenta.Cuenta(), new Predicate<ETarjetaCuenta>() {
            public boolean CompareObject(ETarjetaCuenta o) {
                boolean returnValue = false;
                System.err.println("id_tarjeta: " + id_tarjeta + "getId_tarjeta:: " + o.getId_tarjeta());
                returnValue = o.getId_tarjeta() == id_tarjeta;
                return returnValue;
            }
        });
        for (ETarjetaCuenta e : search) {
            cboCuenta.Add(e.getId_cuenta(), e.getNro_cuenta());
        }
        cmbCuenta.setModel(cboCuenta);
    }

    /**
     * Reloads both the bank and the card models, so any earlier bank or card choice is replaced by
     * the fresh models' default selection.
     */
    private void ListarBanco() {
        cboBanco = LBanco.CboBanco();
        cmbBanco.setModel(cboBanco);
        Listartarjetas();
    }

    private void Listartarjetas() {
        cboTarjeta = LTarjeta.CboTarjeta();
        cmbTarjeta.setModel(cboTarjeta);
    }

    /**
     * Fills the account combo with accounts whose cash/bank id equals the bank id. When the
     * rebuilt combo has a selection, the concept for that bank and account is resolved at once; an
     * empty list leaves id_concepto untouched.
     */
    private void CargarCuentaBancaria(final int id_banco) {
        cboCuenta = new ComboBoxModel();
        List<EcuentaBanco> search = UtilsClass.Filter(LCuentaBancaria.Cuenta(), new Predicate<EcuentaBanco>() {
            public boolean CompareObject(EcuentaBanco o) {
                boolean returnValue = false;
                System.err.println("  o.getId_cajabanco()  " + o.getId_cajabanco());
                returnValue = o.getId_cajabanco() == id_banco;
                return returnValue;
            }
        });
        for (EcuentaBanco e : search) {
            cboCuenta.Add(e.getId_cuenta(), e.getCuenta());
        }
        cmbCuenta.setModel(cboCuenta);
        System.err.println("id_banco: " + id_banco);
        System.err.println("cboCuenta : " + cboCuenta.getSelectedValue());
        if (cboCuenta.getSelectedValue() != null) IdConcepto(id_banco, Integer.valueOf(cboCuenta.getSelectedValue().toString()));
    }

    /**
     * Adds the current branch to the bank and account match. Every match overwrites id_concepto,
     * so the last one wins, and no match leaves the previous concept in place.
     */
    private void IdConcepto(final int id_banco, final int id_cuenta) {
        List<EcuentaBanco> search = UtilsClass.Filter(LCuentaBancaria.Cuenta(), new Predicate<EcuentaBanco>() {
            public boolean CompareObject(EcuentaBanco o) {
                boolean returnValue = false;
                returnValue = o.getId_sucursal() == Integer.valueOf(format.getIdTienda()) && o.getId_cajabanco() == id_banco && o.getId_cuenta() == id_cuenta;
                return returnValue;
            }
        });
        for (EcuentaBanco e : search) {
            id_concepto = e.getId_concepto();
        }
    }

    /**
     * Each Matcher.matches() needs the whole item text to equal the word, ignoring case: "Cheque"
     * matches, "CHEQUE DIFERIDO" does not and falls through to the next test. The header panel has
     * a null layout and a preferred height of 100, so moving a component to y 600, 800 or 2000
     * takes it out of the visible area. Components left at y 58 are the ones treated as active
     * elsewhere.
     */
    private void HabilitarEstadoCredito() {
        Pattern cheque = Pattern.compile("CHEQUE", Pattern.CASE_INSENSITIVE);
        String cadcheque = cboFPago.getSelectedItem().toString();
        Matcher fitcheque = cheque.matcher(cadcheque);
        // Cheque: the bank combo and operation number sit on row 58 and the amounts on row 86. The
        // account combo is moved out of view, but the bank's accounts are still loaded so that
        // id_concepto is resolved.
        if (fitcheque.matches()) {
            op_fp = 1;
            cmbBanco.setBounds(110, 58, 140, 26);
            lblBanco.setText("Banco :");
            lblBanco.setBounds(5, 58, 70, 26);
            cmbTarjeta.setBounds(106, 600, 280, 26);
            txtNroOperacion.setBounds(500, 58, 100, 26);
            cmbCuenta.setBounds(340, 2000, 140, 26);
            lblCuenta.setBounds(250, 2000, 90, 26);
            txtImporteCobrar.setBounds(106, 86, 120, 30);
            txtImporteRecibido.setBounds(250, 86, 120, 30);
            lblImporte.setBounds(5, 86, 100, 30);
            ListarBanco();
            CargarCuentaBancaria(Integer.valueOf(cboBanco.getSelectedValue().toString()));
        } else {
            Pattern deposito = Pattern.compile("DEPOSITO", Pattern.CASE_INSENSITIVE);
            String caddeposito = cboFPago.getSelectedItem().toString();
            Matcher fitdeposito = deposito.matcher(caddeposito);
            // Deposit: like cheque, except that the account combo and its label stay on row 58 so
            // the user can pick the destination account.
            if (fitdeposito.matches()) {
                op_fp = 2;
                cmbBanco.setBounds(110, 58, 140, 26);
                lblBanco.setBounds(5, 58, 70, 26);
                cmbTarjeta.setBounds(106, 600, 280, 26);
                txtNroOperacion.setBounds(500, 58, 100, 26);
                cmbCuenta.setBounds(340, 58, 140, 26);
                lblCuenta.setBounds(250, 58, 90, 26);
                txtImporteCobrar.setBounds(106, 86, 120, 30);
                txtImporteRecibido.setBounds(250, 86, 120, 30);
                lblImporte.setBounds(5, 86, 100, 30);
                lblBanco.setText("Banco :");
                ListarBanco();
                CargarCuentaBancaria(Integer.valueOf(cboBanco.getSelectedValue().toString()));
            } else {
                Pattern efectivo = Pattern.compile("EFECTIVO", Pattern.CASE_INSENSITIVE);
                String cadefectivo = cboFPago.getSelectedItem().toString();
                Matcher fitefectivo = efectivo.matcher(cadefectivo);
                // Cash: bank, card, operation number and account are all moved out of view, and
                // both amount fields move up to row 58. ValidaSelects then accepts the entry
                // because txtImporteRecibido sits at y 58.
                if (fitefectivo.matches()) {
                    op_fp = 3;
                    cmbBanco.setBounds(106, 600, 280, 26);
                    lblBanco.setBounds(5, 600, 70, 26);
                    cmbTarjeta.setBounds(106, 600, 280, 26);
                    txtNroOperacion.setBounds(390, 600, 160, 26);
                    cmbCuenta.setBounds(340, 800, 140, 26);
                    lblCuenta.setBounds(250, 800, 90, 26);
                    lblImporte.setBounds(5, 86, 100, 30);
                    txtImporteCobrar.setBounds(106, 58, 120, 30);
                    lblImporte.setBounds(5, 58, 100, 30);
                    txtImporteRecibido.setBounds(250, 58, 120, 30);
                    ListarBanco();
                } else {
                    Pattern tarjeta = Pattern.compile("TARJETA", Pattern.CASE_INSENSITIVE);
                    String cadtarjeta = cboFPago.getSelectedItem().toString();
                    Matcher fittarjeta = tarjeta.matcher(cadtarjeta);
                    // Card: the bank combo is moved out of view while its label is renamed and
                    // kept on row 58 beside the card combo. The card's accounts are loaded, so
                    // ValidaSelects takes its card branch.
                    if (fittarjeta.matches()) {
                        op_fp = 4;
                        cmbBanco.setBounds(110, 600, 140, 26);
                        lblBanco.setBounds(5, 58, 70, 26);
                        lblBanco.setText("Tarjeta :");
                        txtNroOperacion.setBounds(500, 58, 100, 26);
                        cmbCuenta.setBounds(340, 58, 140, 26);
                        lblCuenta.setBounds(250, 58, 90, 26);
                        cmbTarjeta.setBounds(110, 58, 140, 26);
                        txtImporteCobrar.setBounds(110, 86, 140, 30);
                        txtImporteRecibido.setBounds(250, 86, 120, 30);
                        lblImporte.setBounds(5, 86, 100, 30);
                        ListarBanco();
                        CargarCuentaTarjeta(Integer.valueOf(cboTarjeta.getSelectedValue().toString()));
                    } else {
                        // Any other payment form is laid out like cash but does not reload the
                        // bank and card lists.
                        op_fp = 5;
                        cmbBanco.setBounds(106, 600, 280, 26);
                        lblBanco.setBounds(5, 600, 70, 26);
                        cmbTarjeta.setBounds(106, 600, 280, 26);
                        txtNroOperacion.setBounds(390, 600, 160, 26);
                        cmbCuenta.setBounds(340, 800, 140, 26);
                        lblCuenta.setBounds(250, 800, 90, 26);
                        lblImporte.setBounds(5, 86, 100, 30);
                        txtImporteCobrar.setBounds(106, 58, 120, 30);
                        txtImporteRecibido.setBounds(250, 58, 120, 30);
                        lblImporte.setBounds(5, 58, 100, 30);
                    }
                }
            }
        }
    }

    /**
     * Attaches the listener to every child present in the header panel at call time. Components
     * added later, or placed in other panels such as the cash box combo, get no navigation.
     */
    private void ObtenerTeclas() {
        java.awt.Component[] componentes = pnCabDocumentos.getComponents();
        for (java.awt.Component componente : componentes) {
            componente.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }

    /**
     * Moves focus between header fields in a fixed order. A field that has its own key handler,
     * such as txtImporteRecibido or txtNumero, runs both that handler and this one on the same key
     * press.
     */
    private void Teclas(java.awt.event.KeyEvent evt) {
        //38 = arriba
        //37 = izquierda
        //39 = derecha
        //40 = abajo
        //10= enter
        if ((evt.getKeyCode() == 10) || (evt.getKeyCode() == 40)//abajo
                ) {
            if (evt.getSource() == txtNumero) {
                cmbFPago1.requestFocus();
            }
            if (evt.getSource() == txtNumero) {
                txtImporteRecibido.requestFocus();
            }
            if (evt.getSource() == txtNroOperacion) {
                txtImporteCobrar.requestFocus();
                txtImporteCobrar.selectAll();
            }
            if (evt.getSource() == txtImporteCobrar) {
                txtImporteRecibido.requestFocus();
                txtImporteRecibido.selectAll();
            }

        }
        if ((evt.getKeyCode() == 10) || (evt.getKeyCode() == 39)//derecha
                ) {

            if (evt.getSource() == cmbSerie) {
                txtNumero.requestFocus();
            }
            if (evt.getSource() == cmbComprobante) {
                cmbSerie.requestFocus();
            }
            if (evt.getSource() == cmbFPago1) {
                cmbMoneda.requestFocus();
            }
            if (evt.getSource() == cmbMoneda) {
                // Skips to the first control actually in use. The bank comes first for cheque and
                // deposit, the card for card payments, and otherwise the amount field, which is on
                // row 58 only for cash and other forms.
                if (cmbBanco.getLocation().y == 58) {
                    cmbBanco.requestFocus();
                } else if (cmbTarjeta.getLocation().y == 58) {
                    cmbTarjeta.requestFocus();
                } else if (txtImporteCobrar.getLocation().y == 58) {
                    txtImporteCobrar.requestFocus();
                    txtImporteCobrar.selectAll();
                }
            }
            if (evt.getSource() == cmbBanco) {
                txtNroOperacion.requestFocus();
                txtNroOperacion.selectAll();
            }
            if (evt.getSource() == cmbTarjeta) {
                txtNroOperacion.requestFocus();
                txtNroOperacion.selectAll();
            }
            if (evt.getSource() == cmbCaja) {
                cmbFPago1.requestFocus();
            }


        }

        if (evt.getKeyCode() == 38)//arriba
        {

            if (evt.getSource() == txtNumero) {
                cmbSerie.requestFocus();
            }
            if (evt.getSource() == txtNroOperacion) {
                // Going up from the operation number returns to whichever selector is on row 58.
                // The card is checked first because in the card layout the bank combo is moved
                // away.
                if (cmbTarjeta.getLocation().y == 58) {
                    cmbTarjeta.requestFocus();
                } else if (cmbBanco.getLocation().y == 58) {
                    cmbBanco.requestFocus();
                }
            }
            if (evt.getSource() == txtImporteCobrar) {
                // The operation number is on row 58 for cheque, deposit and card. For cash and
                // other forms, up goes straight back to the currency combo.
                if (txtNroOperacion.getLocation().y == 58) {
                    txtNroOperacion.requestFocus();
                    txtNroOperacion.selectAll();
                } else {
                    cmbMoneda.requestFocus();
                }
            }

            if (evt.getSource() == txtImporteRecibido) {
                txtImporteCobrar.requestFocus();
                txtImporteCobrar.selectAll();
            }


        }


        if (evt.getKeyCode() == 37)//izquierda
        {
            if (evt.getSource() == cmbSerie) {
                cmbComprobante.requestFocus();
            }
            if (evt.getSource() == cmbFPago1) {
                txtNumero.requestFocus();
            }
            if (evt.getSource() == cmbMoneda) {
                cmbFPago1.requestFocus();
            }
            if (evt.getSource() == cmbBanco) {
                if (cmbBanco.getLocation().y == 58) {
                    cmbMoneda.requestFocus();
                }
            }
            if (evt.getSource() == cmbTarjeta) {
                if (cmbTarjeta.getLocation().y == 58) {
                    cmbMoneda.requestFocus();
                }
            }
        }

    }

    /**
     * Replaces the table's placeholder model with ModelPag. Only the first eight columns get
     * widths. Columns 1–3 and 9–14 are hidden from view but stay in the model, and the totals and
     * conversions read them by index.
     */
    private void Cabecera() {
        ModelPag = new ModelClass();
        ModelPag.addColumn("F/Pago");
        ModelPag.addColumn("Banco");
        ModelPag.addColumn("Tarjeta");
        ModelPag.addColumn("Nro/Operación");
        ModelPag.addColumn("M");
        ModelPag.addColumn("Importe(S/ | $)");
        ModelPag.addColumn("Imp.Recibido(S/.| $ )");

        ModelPag.addColumn("Equivale(S/.)");

        ModelPag.addColumn("Vuelto(S/.| $)");
        ModelPag.addColumn("idMoneda");
        ModelPag.addColumn("idFormaPago");
        ModelPag.addColumn("idBanco");
        ModelPag.addColumn("idTarjeta");
        ModelPag.addColumn("iddetmov");
        ModelPag.addColumn("op");
        ModelPag.addColumn("id_cuenta");
        tblGrid.setModel(ModelPag);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(130);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(30);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(120);
        // After hiding, the columns left visible are 0, 4–8 and 15.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{1, 2, 3, 9, 10, 11, 12, 13, 14});
    }

    /**
     * Checks run in order and stop at the first failure, which shows a warning and returns false.
     */
    private boolean validacionescajas() {

        boolean res = false;

        if (!Gutil.ValidarCombo(cmbCaja)) {
            JOptionPane.showMessageDialog(this, "No existe ninguna caja para este proceso  ", "Información", JOptionPane.WARNING_MESSAGE);
            res = false;
        } else if (!Gutil.isNotBlank(txtImporteCobrar)) {
            res = false;
            JOptionPane.showMessageDialog(this, "El importe a cobrar esta vacio  ", "Información", JOptionPane.WARNING_MESSAGE);
        } else if (!Gutil.isNotBlank(txtMontoVuelto)) {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el monto recibido ", "Información", JOptionPane.WARNING_MESSAGE);
            txtImporteRecibido.requestFocus();
        } else if (MONTO_TOTAL == 0) {
            res = false;
            JOptionPane.showMessageDialog(this, "No se puede realizar esta operacion\n el monto total de la venta es cero", "Información", JOptionPane.WARNING_MESSAGE);

        } else if (MONTO_VUELTO > 0) {
            JOptionPane.showMessageDialog(this, "el valor del vuelto no pude ser mayor a cero, \nverifique este corretamente ingresado  el importe recibido", "Información", JOptionPane.WARNING_MESSAGE);
            res = false;
        } else if (txtImporteCobrar.getText().length() == 0) {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el importe a cobrar", "Información", JOptionPane.WARNING_MESSAGE);
        } else if (Double.valueOf(format.QuitarFormatNumer(txtImporteCobrar.getText().toString())) <= 0) {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el importe a cobrar", "Información", JOptionPane.WARNING_MESSAGE);
        } else if (txtImporteRecibido.getText().length() == 0) {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el importe a recibido", "Información", JOptionPane.WARNING_MESSAGE);
        } else if (Double.valueOf(format.QuitarFormatNumer(txtImporteRecibido.getText().toString())) <= 0) {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el importe recibido", "Información", JOptionPane.WARNING_MESSAGE);
        } else {
            res = true;
        }
        return res;
    }

    /**
     * Decides which selector must be valid from the layout alone. The bank value 0 and the card
     * value "00000" count as no choice. Cash and other forms have neither selector on row 58 and
     * pass through the received-amount test.
     */
    private boolean ValidaSelects() {

        boolean res = false;
        if (cmbBanco.getLocation().y == 58) {
            if (Integer.valueOf(cboBanco.getSelectedValue().toString()) == 0) {
                res = false;
                JOptionPane.showMessageDialog(this, "NO HA SELECCIONADO NINGUN BANCO\nPARA REALIZAR ESTA OPERACION", "Información", JOptionPane.WARNING_MESSAGE);
                cmbBanco.requestFocus();
            } else {
                res = true;
            }

        } else if (cmbTarjeta.getLocation().y == 58) {
            if (cboTarjeta.getSelectedValue().toString().equalsIgnoreCase("00000")) {
                res = false;
                JOptionPane.showMessageDialog(this, "NO HA SELECCIONADO\nNINGUNA TARJETA DE PAGO", "Información", JOptionPane.WARNING_MESSAGE);
                cmbTarjeta.requestFocus();
            } else {
                res = true;
            }
        } else if (txtImporteRecibido.getLocation().y == 58) {
            res = true;
        } else {
            res = false;
        }
        return res;
    }

    /**
     * For cheque, deposit and card, a blank operation number fails; the message goes to lblMensaje
     * rather than a dialog and focus returns to the field. Because this is an else-if chain, those
     * three forms skip the change check here and rely on the one in validacionescajas.
     */
    private boolean validaPagos() {
        boolean res = false;
        if (op_fp == 1) {
            //verifica nro de cheque
            if (!Gutil.isNotBlank(txtNroOperacion.getText())) {
                res = false;
                txtNroOperacion.requestFocus();
                lblMensaje.setText("INGRESE EL NRO DE CHEQUE");
            } else {
                res = true;
                lblMensaje.setText("");
            }
        } else if (op_fp == 2) {
            //verifica nro de operacion
            if (!Gutil.isNotBlank(txtNroOperacion.getText())) {
                res = false;
                txtNroOperacion.requestFocus();
                lblMensaje.setText("INGRESE EL NRO DE OPERACIÓN");
            } else {
                res = true;
                lblMensaje.setText("");
            }
        } else if (op_fp == 4) {
            //verifica nro de operacion
            if (!Gutil.isNotBlank(txtNroOperacion.getText())) {
                res = false;
                txtNroOperacion.requestFocus();
                lblMensaje.setText("INGRESE EL NRO DE OPERACIÓN");
            } else {
                res = true;
                lblMensaje.setText("");
            }
        } else if (MONTO_VUELTO > 0) {
            JOptionPane.showMessageDialog(null, "el valor del vuelto no pude ser mayor a cero, \nverifique este corretamente ingresado  el importe recibido", "Información", JOptionPane.WARNING_MESSAGE);
            res = false;
        } else {
            res = true;
        }

        return res;
    }

    /**
     * Appends one payment line to ModelPag. Its values come from the current selections, the
     * amount fields and EQUIVALE_SOLES, in the column order set by Cabecera.
     */
    private void AddDatos() {

        double vuelto = Double.valueOf(format.QuitarFormatNumer(txtMontoVuelto.getText()));
        String val_vuelto = "0.00";

        // Only a negative change, meaning the customer gave more than the line amount, is stored,
        // using the field's formatted text such as "-20.00"; zero or positive stores "0.00".
        // totales sums this column, so the change total is zero or negative.
        if (vuelto < 0) {
            val_vuelto = txtMontoVuelto.getText();
        } else {
            val_vuelto = "0.00";
        }



        String banco = "0";
        // The bank and card names are stored only when their combos are on row 58. The id columns
        // 11 and 12 below always take the combos' selected values, whether shown or not.
        if (cmbBanco.getLocation().y == 58) {
            banco = cboBanco.getSelectedItem().toString();
        } else {
            banco = "";
        }
        String tarjeta = "0";
        if (cmbTarjeta.getLocation().y == 58) {
            tarjeta = cboTarjeta.getSelectedItem().toString();
        } else {
            tarjeta = "0";
        }
        String cuanta = "";
        // Payment form ids 1, 4 and 5 (text such as "01" parses to 1) need no account and store
        // "0". Every other form must have an account selected or the row is not added.
        if ((Integer.valueOf(cboFPago.getSelectedValue().toString()) == 1) || (Integer.valueOf(cboFPago.getSelectedValue().toString()) == 4) || (Integer.valueOf(cboFPago.getSelectedValue().toString()) == 5)) {
            cuanta = "0";
        } else {
            if (cmbCuenta.getSelectedIndex() == -1) {

                JOptionPane.showMessageDialog(rootPane, "Seleccione La Trajeta y cuenta Bancaria", "Aviso", JOptionPane.ERROR_MESSAGE);
                return;
            }
            cuanta = cboCuenta.getSelectedValue().toString();

        }
        // Columns 13 and 14 are fixed at 0 and 1 for every new line.
        ModelPag.addRow(new Object[]{
                    cboFPago.getSelectedItem(),
                    banco,
                    tarjeta,
                    txtNroOperacion.getText(),
                    cboMoneda.getSelectedItem(),
                    format.FormatMoney(txtImporteCobrar.getText()),
                    format.FormatMoney(txtImporteRecibido.getText()),
                    format.FormatMoney(String.valueOf(EQUIVALE_SOLES)),
                    val_vuelto,
                    cboMoneda.getSelectedValue(),
                    cboFPago.getSelectedValue(),
                    cboBanco.getSelectedValue(),
                    cboTarjeta.getSelectedValue(),
                    0,
                    1,
                    cuanta
                });

    }
    /**
     * Rebuilds the three footer totals from every grid row, each converted into the currently
     * selected payment currency.
     */
    private void totales() {
        double importe_s = 0;
        double importe_d = 0;
        double imp_recibido_s = 0;
        double imp_recibido_d = 0;
        double imp_vuelto_s = 0;
        double imp_vuelto_d = 0;
        double IMPORTE_TOTAL = 0;
        double IMPORTE_TOTAL_VUELTO = 0;
        double IMPORTE_TOTAL_RECIBIDO = 0;

        double tc = Double.valueOf(format.QuitarFormatNumer(txtTipoCambio.getText()));
        boolean pagoUsd = cboMoneda.getSelectedItem().toString().trim().equals("USD");
        for (int i = 0; i < ModelPag.getRowCount(); i++) {
            boolean filaUsd = ModelPag.getValueAt(i, 4).toString().trim().equalsIgnoreCase("USD");
            // factor is 1 when the row and the selection share a currency, the rate for a USD row
            // shown in another currency, and 1/rate for a non-USD row shown in USD. With a rate of
            // 3.70 and PEN selected, a 10.00 USD row adds 37.00; with USD selected, a 37.00 PEN
            // row adds 10.00.
            double factor = (filaUsd == pagoUsd) ? 1 : (filaUsd ? tc : 1 / tc);
            imp_recibido_s = imp_recibido_s + Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 6).toString())) * factor;
            importe_s = importe_s + Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 5).toString())) * factor;
            imp_vuelto_s = imp_vuelto_s + Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 8).toString())) * factor;
        }

        IMPORTE_TOTAL_RECIBIDO = imp_recibido_s;
        IMPORTE_TOTAL_VUELTO = imp_vuelto_s;
        IMPORTE_TOTAL = importe_s;

        txtTotImporte.setText(format.FormatMoney(String.valueOf(IMPORTE_TOTAL)));
        txtImpRecibido_s.setText(format.FormatMoney(String.valueOf(IMPORTE_TOTAL_RECIBIDO)));
        txtTotalVuelto.setText(format.FormatMoney(String.valueOf(IMPORTE_TOTAL_VUELTO)));

    }

    /**
     * Final check before confirmation. Checks run in order and the first failure shows a warning.
     */
    private boolean ValidadcionesMov() {
        boolean res = true;
        if (!Gutil.ValidarCombo(cmbCaja)) {
            JOptionPane.showMessageDialog(this, "No existe ninguna caja asignada para este usuario ", "Información", JOptionPane.WARNING_MESSAGE);
            res = false;
        } else if (!Gutil.isNotBlank(txtTotImporte.getText())) {
            res = false;
            JOptionPane.showMessageDialog(this, "El importe TOTAL esta vacio  ", "Información", JOptionPane.WARNING_MESSAGE);
        } else if (!Gutil.isNotBlank(txtMontoVuelto)) {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el monto recibido ", "Información", JOptionPane.WARNING_MESSAGE);
            txtImporteRecibido.requestFocus();
        } else if (Double.valueOf(format.QuitarFormatNumer(txtTotImporte.getText())) < Double.valueOf(format.QuitarFormatNumer(lblImporteCobrar.getText()))) {
            JOptionPane.showMessageDialog(this, "OPERACION INCORRECTA \n\nEL MONTO CANCELADO ES MENOR AL IMPORTE TOTAL A PAGAR", "Información", JOptionPane.WARNING_MESSAGE);
            res = false;
        } else if (!Gutil.ValidarCombo(cmbSerie)) {
            res = false;
            JOptionPane.showMessageDialog(this, "No existe ninguna Serie seleccionada ", "Información", JOptionPane.WARNING_MESSAGE);
        } else if (!Gutil.isNotBlank(txtNumero.getText())) {
            res = false;
            JOptionPane.showMessageDialog(this, "Verefique que el número del comprobante este ingresando correctamente ", "Información", JOptionPane.WARNING_MESSAGE);
        } else if (!Gutil.ValidarCombo(cmbSerie)) {
            res = false;
            JOptionPane.showMessageDialog(this, "No existe ninguna Serie seleccionada ", "Información", JOptionPane.WARNING_MESSAGE);
        } else {
            res = true;
        }
        return res;
    }

    private boolean ValidateImporte() {

        boolean res = true;
        return res;
    }

    /**
     * Needs the validations to pass and the confirmation dialog to return OP_ACEPTA 1. Any other
     * answer leaves op at 0, leaves Datos unchanged and keeps the dialog open.
     */
    private void OperacionesMoviemiento() {
        //----------------- MENSAJE DE CONFIRMACION
        if (ValidadcionesMov()) {
            JOptionMessage msj = new JOptionMessage((java.awt.Frame) null, "Está a punto de confirmar el Movimiento de caja<br/>Confirmación Requerida ?", "Informacion del sistema", true);
            msj.pack();
            msj.setLocationRelativeTo(this);
            msj.setVisible(true);

            if (msj.OP_ACEPTA == 1) {
                op = 1;
                Datos.add(cboFPago.getSelectedValue());
                Datos.add(cboMoneda.getSelectedValue());
                Datos.add(txtTotImporte.getText());
                Datos.add(txtTotalVuelto.getText());
                Datos.add(txtImpRecibido_s.getText());
                // MONTO_PAGAR holds the amount last typed into txtImporteCobrar as read by
                // txtChanged, not the grid total, which goes in the third entry.
                Datos.add(MONTO_PAGAR);
                Datos.add(cboCaja.getSelectedValue());
                Datos.add(cboComprobante.getSelectedValue());
                Datos.add(cmbSerie.getSelectedItem());
                Datos.add(txtNumero.getText());
                Datos.add(Id_Tipocambio);
                // The series combo's value is its plantilla (see LlenarSerieComprobante), while
                // the ninth entry is the series text.
                Datos.add(cboSeries.getSelectedValue().toString());
                Datos.add(cboCuenta.getSelectedValue());
                Datos.add(id_concepto);
                this.setVisible(false);
            }
        }
    }

    /**
     * Looks up the selected series' configuration off the event thread, then on the event thread
     * sets the template, the printer and the next document number before reloading currencies.
     * Every call ends in llenarMoneda, so saving a payment line, changing series, pressing Enter
     * on the number or closing the correlative editor each reset the payment form to "01" and the
     * currency to the sale currency once the worker finishes.
     */
    private void getConfiguracionPlantilla() {

        javax.swing.SwingWorker<ListTableModel, Integer> work = new javax.swing.SwingWorker<ListTableModel, Integer>() {

            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground() throws Exception {

                IdSer = new IdSeries();
                LogCom = new LogCommon();
                // The filter string is built from the series text, the store id, transaction "20",
                // the selected receipt id and estado 1. A series must already be selected, or
                // toString fails inside the worker.
                IdSer.setCondicion("where serie='" + cmbSerie.getSelectedItem().toString().trim() + "' and "
                        + " id_sucursal=" + format.getIdTienda() + " and id_tranzaccion='20' and id_comprobante ='" + cboComprobante.getSelectedValue() + "' and id_estado =1");
                tblPlantilla = (ListTableModel) LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                // get() rethrows any exception from doInBackground. In that case the configuration
                // is treated as missing: the template and printer become null and the number is
                // left as it was.
                try {
                    get();
                } catch (Exception e) {
                    tblPlantilla = null;
                    System.err.println("Error al obtener la configuracion de series: " + e.getMessage());
                }
                if (tblPlantilla != null && tblPlantilla.getRowCount() > 0) {

                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    // Row 0 holds the last used correlative in column 2. The next one is padded
                    // with zeros to seven digits, so 41 becomes "0000042"; a value that already
                    // has seven or more digits is not cut.
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl = correl+1;

                    String codigo = String.valueOf(correl);
                    while (codigo.length() < 7) {
                        codigo = "0" + codigo;
                    }


                    // Only op_edit 1 shows the new number. Any other value restores NUMERO, even
                    // when the series configuration has changed.
                    if (op_edit == 1) {
                        txtNumero.setText(String.valueOf(codigo));
                    } else {
                        txtNumero.setText(NUMERO);
                    }


                } else {
                    Plantilla = null;
                    impresora = null;
                }
                llenarMoneda();
            }
        };
        work.execute();
    }
    
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        jButton3 = new javax.swing.JButton();
        jLabel9 = new javax.swing.JLabel();
        jButton6 = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();
        txtTipoCambio = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        pnCabDocumentos = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        cmbFPago1 = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        lblBanco = new javax.swing.JLabel();
        cmbBanco = new javax.swing.JComboBox<>();
        txtNroOperacion = new JTextFieldHint(new javax.swing.JTextField(),"","Nro Opercion/Cheque");
        cmbTarjeta = new javax.swing.JComboBox<>();
        lblImporte = new javax.swing.JLabel();
        txtImporteCobrar = new JTextFieldHint(new javax.swing.JTextField(),"","Importe a cobrar");
        lblImporte1 = new javax.swing.JLabel();
        txtMontoVuelto = new JTextFieldHint(new javax.swing.JTextField(),"","Importe a cobrar");
        txtImporteRecibido = new JTextFieldHint(new javax.swing.JTextField(),"","Monto Recibido");
        txtNumero = new JTextFieldHint(new javax.swing.JTextField(),"","Nro.Rbo/Referencia");
        cmbComprobante = new javax.swing.JComboBox<>();
        txtNroOperacion3 = new JTextFieldHint(new javax.swing.JTextField(),"","Nro.Rbo/Referencia");
        cmbSerie = new javax.swing.JComboBox<>();
        lblCuenta = new javax.swing.JLabel();
        cmbCuenta = new javax.swing.JComboBox<>();
        jLabel10 = new javax.swing.JLabel();
        txtIdCtacobrar = new javax.swing.JTextField();
        txtTotalAnticipo = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        txtTotalVenta = new javax.swing.JLabel();
        lblImporteCobrar = new javax.swing.JLabel();
        jToolBar2 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        lblImporte2 = new javax.swing.JLabel();
        txtTotalVuelto = new JTextFieldHint(new javax.swing.JTextField(),"","Importe a cobrar");
        lblMensaje = new javax.swing.JLabel();
        lblImporte3 = new javax.swing.JLabel();
        txtImpRecibido_s = new JTextFieldHint(new javax.swing.JTextField(),"","Importe a cobrar");
        txtTotImporte = new JTextFieldHint(new javax.swing.JTextField(),"","Importe a cobrar");
        lblImporte4 = new javax.swing.JLabel();
        lblEquiVale = new javax.swing.JLabel();
        txtImpRecibido_d = new JTextFieldHint(new javax.swing.JTextField(),"","Importe a cobrar");
        jLabel8 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        lblNuevo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        cmbCaja = new javax.swing.JComboBox<>();

        // Closing through the window button disposes the dialog, while Salir, Escape and
        // confirmation only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("VISOR DE VENTA");
        setPreferredSize(new java.awt.Dimension(800, 480));

        jPanel1.setPreferredSize(new java.awt.Dimension(300, 180));
        jPanel1.setLayout(new java.awt.BorderLayout());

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

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(323, 27));

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        jButton3.setText("Grabar");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        jLabel9.setText("    ");
        jToolBar1.add(jLabel9);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/delete_folder.png"))); // NOI18N
        jButton6.setText("Quitar");
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton6.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton6);

        jLabel7.setText("                                    T/CAMBIO :");
        jToolBar1.add(jLabel7);

        txtTipoCambio.setText("0.00");
        jToolBar1.add(txtTipoCambio);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(603, 160));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.LINE_AXIS));

        pnCabDocumentos.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnCabDocumentos.setPreferredSize(new java.awt.Dimension(490, 100));
        // Null layout: every header component keeps the exact bounds set by setBounds. The y = 58
        // row test used by navigation, validation and AddDatos depends on this.
        pnCabDocumentos.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Calibri", 1, 14)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Documento :");
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });
        jLabel1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jLabel1KeyPressed(evt);
            }
        });
        pnCabDocumentos.add(jLabel1);
        jLabel1.setBounds(0, 3, 100, 26);

        jLabel6.setFont(new java.awt.Font("Calibri", 1, 14)); // NOI18N
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("F.Pago :");
        pnCabDocumentos.add(jLabel6);
        jLabel6.setBounds(5, 31, 90, 26);

        cmbFPago1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbFPago1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbFPago1ActionPerformed(evt);
            }
        });
        pnCabDocumentos.add(cmbFPago1);
        cmbFPago1.setBounds(110, 30, 140, 26);

        jLabel3.setFont(new java.awt.Font("Calibri", 1, 14)); // NOI18N
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Moneda :");
        pnCabDocumentos.add(jLabel3);
        jLabel3.setBounds(300, 31, 90, 26);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbMoneda.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbMonedaItemStateChanged(evt);
            }
        });
        cmbMoneda.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbMonedaActionPerformed(evt);
            }
        });
        cmbMoneda.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbMonedaKeyPressed(evt);
            }
        });
        pnCabDocumentos.add(cmbMoneda);
        cmbMoneda.setBounds(400, 30, 60, 26);

        lblBanco.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblBanco.setText("Banco :");
        pnCabDocumentos.add(lblBanco);
        lblBanco.setBounds(5, 58, 90, 26);

        cmbBanco.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbBanco.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbBancoItemStateChanged(evt);
            }
        });
        cmbBanco.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbBancoActionPerformed(evt);
            }
        });
        pnCabDocumentos.add(cmbBanco);
        cmbBanco.setBounds(106, 58, 140, 26);
        pnCabDocumentos.add(txtNroOperacion);
        // These positions are only the starting layout; HabilitarEstadoCredito moves these
        // components whenever the payment form changes.
        txtNroOperacion.setBounds(490, 58, 110, 26);

        cmbTarjeta.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbTarjeta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbTarjetaActionPerformed(evt);
            }
        });
        pnCabDocumentos.add(cmbTarjeta);
        cmbTarjeta.setBounds(10, 90, 90, 26);

        lblImporte.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblImporte.setText("Importe :");
        pnCabDocumentos.add(lblImporte);
        lblImporte.setBounds(230, 90, 60, 30);

        txtImporteCobrar.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtImporteCobrar.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImporteCobrar.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtImporteCobrarFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtImporteCobrarFocusLost(evt);
            }
        });
        txtImporteCobrar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtImporteCobrarKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtImporteCobrarKeyTyped(evt);
            }
        });
        pnCabDocumentos.add(txtImporteCobrar);
        txtImporteCobrar.setBounds(110, 90, 110, 30);

        lblImporte1.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lblImporte1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblImporte1.setText("Vuelto :");
        pnCabDocumentos.add(lblImporte1);
        lblImporte1.setBounds(410, 86, 60, 30);

        txtMontoVuelto.setEditable(false);
        txtMontoVuelto.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        txtMontoVuelto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtMontoVuelto.setText("0.00");
        pnCabDocumentos.add(txtMontoVuelto);
        txtMontoVuelto.setBounds(480, 86, 120, 30);

        txtImporteRecibido.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtImporteRecibido.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImporteRecibido.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtImporteRecibidoKeyPressed(evt);
            }
        });
        pnCabDocumentos.add(txtImporteRecibido);
        txtImporteRecibido.setBounds(300, 90, 110, 30);

        // The number is not editable, so it changes only through the series configuration or the
        // correlative editor opened by double-clicking the Documento label.
        txtNumero.setEditable(false);
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNumeroKeyTyped(evt);
            }
        });
        pnCabDocumentos.add(txtNumero);
        txtNumero.setBounds(230, 3, 90, 26);

        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnCabDocumentos.add(cmbComprobante);
        cmbComprobante.setBounds(110, 3, 60, 26);
        pnCabDocumentos.add(txtNroOperacion3);
        txtNroOperacion3.setBounds(460, 30, 140, 26);

        cmbSerie.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbSerie.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbSerieActionPerformed(evt);
            }
        });
        pnCabDocumentos.add(cmbSerie);
        cmbSerie.setBounds(170, 3, 60, 26);

        lblCuenta.setFont(new java.awt.Font("Calibri", 1, 12)); // NOI18N
        lblCuenta.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCuenta.setText("Nro.Cuenta :");
        pnCabDocumentos.add(lblCuenta);
        lblCuenta.setBounds(250, 60, 80, 26);

        cmbCuenta.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbCuenta.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbCuentaItemStateChanged(evt);
            }
        });
        cmbCuenta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbCuentaActionPerformed(evt);
            }
        });
        pnCabDocumentos.add(cmbCuenta);
        cmbCuenta.setBounds(340, 60, 150, 26);

        jLabel10.setFont(new java.awt.Font("Calibri", 1, 14)); // NOI18N
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Anticipo :");
        pnCabDocumentos.add(jLabel10);
        jLabel10.setBounds(320, 3, 70, 26);

        txtIdCtacobrar.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtIdCtacobrar.setText("0");
        pnCabDocumentos.add(txtIdCtacobrar);
        txtIdCtacobrar.setBounds(400, 3, 60, 26);

        txtTotalAnticipo.setEditable(false);
        txtTotalAnticipo.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtTotalAnticipo.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotalAnticipo.setText("0.00");
        pnCabDocumentos.add(txtTotalAnticipo);
        txtTotalAnticipo.setBounds(460, 3, 140, 26);

        jPanel3.add(pnCabDocumentos);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel4.setPreferredSize(new java.awt.Dimension(80, 270));
        jPanel4.setLayout(null);

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel4.setText("TOTAL VENTA");
        jPanel4.add(jLabel4);
        jLabel4.setBounds(0, 4, 190, 20);

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("IMP.COBRAR");
        jPanel4.add(jLabel5);
        jLabel5.setBounds(10, 60, 180, 20);

        txtTotalVenta.setBackground(new java.awt.Color(0, 0, 0));
        txtTotalVenta.setFont(new java.awt.Font("Digital-7", 1, 20)); // NOI18N
        txtTotalVenta.setForeground(new java.awt.Color(204, 0, 0));
        txtTotalVenta.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtTotalVenta.setText("0");
        jPanel4.add(txtTotalVenta);
        txtTotalVenta.setBounds(0, 26, 190, 30);

        lblImporteCobrar.setFont(new java.awt.Font("Digital-7", 1, 20)); // NOI18N
        lblImporteCobrar.setForeground(new java.awt.Color(204, 0, 0));
        lblImporteCobrar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblImporteCobrar.setText("0");
        jPanel4.add(lblImporteCobrar);
        lblImporteCobrar.setBounds(10, 85, 180, 30);

        jPanel3.add(jPanel4);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setBorderPainted(false);
        jToolBar2.setPreferredSize(new java.awt.Dimension(60, 40));

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/Action_Save_32x32.png"))); // NOI18N
        jButton1.setText("Grabar");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar2.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/salida.png"))); // NOI18N
        jButton2.setText("Salir");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar2.add(jButton2);

        jPanel2.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel5.setPreferredSize(new java.awt.Dimension(800, 100));
        jPanel5.setLayout(null);

        lblImporte2.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lblImporte2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblImporte2.setText("VUELTO");
        jPanel5.add(lblImporte2);
        lblImporte2.setBounds(670, 0, 120, 20);

        txtTotalVuelto.setEditable(false);
        txtTotalVuelto.setBackground(new java.awt.Color(204, 255, 204));
        txtTotalVuelto.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        txtTotalVuelto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotalVuelto.setText("0.00");
        jPanel5.add(txtTotalVuelto);
        txtTotalVuelto.setBounds(670, 20, 120, 30);

        lblMensaje.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        lblMensaje.setForeground(new java.awt.Color(255, 0, 0));
        jPanel5.add(lblMensaje);
        lblMensaje.setBounds(10, 40, 370, 30);

        lblImporte3.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lblImporte3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblImporte3.setText("IMP.RECIBIDO");
        jPanel5.add(lblImporte3);
        lblImporte3.setBounds(540, 0, 120, 20);

        txtImpRecibido_s.setEditable(false);
        txtImpRecibido_s.setBackground(new java.awt.Color(204, 255, 204));
        txtImpRecibido_s.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        txtImpRecibido_s.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpRecibido_s.setText("0.00");
        jPanel5.add(txtImpRecibido_s);
        txtImpRecibido_s.setBounds(540, 20, 120, 30);

        txtTotImporte.setEditable(false);
        txtTotImporte.setBackground(new java.awt.Color(204, 255, 204));
        txtTotImporte.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        txtTotImporte.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotImporte.setText("0.00");
        jPanel5.add(txtTotImporte);
        txtTotImporte.setBounds(400, 20, 100, 30);

        lblImporte4.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lblImporte4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblImporte4.setText("IMPORTE");
        jPanel5.add(lblImporte4);
        lblImporte4.setBounds(400, 0, 100, 20);

        lblEquiVale.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        lblEquiVale.setForeground(new java.awt.Color(255, 0, 0));
        jPanel5.add(lblEquiVale);
        lblEquiVale.setBounds(10, 70, 370, 26);

        txtImpRecibido_d.setEditable(false);
        txtImpRecibido_d.setBackground(new java.awt.Color(204, 255, 204));
        txtImpRecibido_d.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        txtImpRecibido_d.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpRecibido_d.setText("0.00");
        jPanel5.add(txtImpRecibido_d);
        txtImpRecibido_d.setBounds(540, 52, 120, 30);

        jLabel8.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("$ :");
        jPanel5.add(jLabel8);
        jLabel8.setBounds(500, 52, 40, 30);

        jLabel11.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("S/.");
        jPanel5.add(jLabel11);
        jLabel11.setBounds(500, 20, 40, 30);
        jPanel5.add(lblNuevo);
        lblNuevo.setBounds(380, 50, 100, 40);

        jLabel2.setFont(new java.awt.Font("Calibri", 1, 14)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Caja :");
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }
        });
        jPanel5.add(jLabel2);
        jLabel2.setBounds(0, 10, 70, 26);

        cmbCaja.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(cmbCaja);
        cmbCaja.setBounds(80, 10, 200, 26);

        getContentPane().add(jPanel5, java.awt.BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
    }//GEN-LAST:event_jButton6ActionPerformed

    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseClicked
    }//GEN-LAST:event_jLabel2MouseClicked

    /**
     * Any change of payment form reruns the layout switch, which updates op_fp and reloads the
     * bank or card lists as the form needs.
     */
    private void cmbFPago1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbFPago1ActionPerformed
        HabilitarEstadoCredito();

    }//GEN-LAST:event_cmbFPago1ActionPerformed

    private void cmbBancoItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbBancoItemStateChanged
    }//GEN-LAST:event_cmbBancoItemStateChanged

    private void cmbBancoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbBancoActionPerformed

        // Reloading accounts also resets id_concepto to the concept of the new bank's first
        // selected account, if there is one.
        CargarCuentaBancaria(Integer.valueOf(cboBanco.getSelectedValue().toString()));
    }//GEN-LAST:event_cmbBancoActionPerformed

    private void txtImporteCobrarFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtImporteCobrarFocusGained
    }//GEN-LAST:event_txtImporteCobrarFocusGained

    private void txtImporteCobrarFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtImporteCobrarFocusLost
    }//GEN-LAST:event_txtImporteCobrarFocusLost

    private void txtImporteCobrarKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtImporteCobrarKeyPressed
    }//GEN-LAST:event_txtImporteCobrarKeyPressed

    /**
     * On Enter, a payment line is accepted only if validaPagos, the nonblank amount test,
     * validacionescajas and ValidaSelects all pass, in that order.
     */
    private void txtImporteRecibidoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtImporteRecibidoKeyPressed

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            if (validaPagos()) {
                if (Gutil.isNotBlank(txtImporteCobrar.getText().trim())) {
                    //AGREGANDO DATOS
                    if (validacionescajas()) {
                        if (ValidaSelects()) {
                            getConfiguracionPlantilla();
                            // AddDatos must read the amount fields before they are cleared.
                            // totales must run after the row is added so the footer includes it.
                            AddDatos();
                            // Clearing the amount to charge first makes its listener recompute the
                            // list total with 0.0 typed, while the received field still has text.
                            // Clearing the received field afterwards hits the blank check in
                            // txtChanged, which returns without touching the change.
                            txtImporteCobrar.setText("");
                            txtImporteRecibido.setText("");
                            totales();
                            Double vuelto = Double.valueOf(format.QuitarFormatNumer(txtMontoVuelto.getText()));
                            if (IMPORTE_COBRAR > 0) {
                                cmbFPago1.requestFocus();
                            }
                        }
                    }
                } else {
                    lblMensaje.setText("INGRESE EL IMPORTE A COBRAR");
                }
            }
        }
    }//GEN-LAST:event_txtImporteRecibidoKeyPressed

    /**
     * A new receipt type reloads series, payment forms and the configuration, and through the
     * worker resets currency and payment form.
     */
    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteActionPerformed
        LlenarSerieComprobante();
    }//GEN-LAST:event_cmbComprobanteActionPerformed

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
}//GEN-LAST:event_jButton3ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        OperacionesMoviemiento();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Hides without touching op, so a caller sees 0 unless the payment was already confirmed.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        this.setVisible(false);
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Changing series fetches that series' configuration, which refreshes the next number shown
     * when op_edit is 1.
     */
    private void cmbSerieActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSerieActionPerformed

        getConfiguracionPlantilla();
    }//GEN-LAST:event_cmbSerieActionPerformed

    /**
     * Once seven characters are present every typed key is consumed. Below that, only characters
     * '0' to '9' (codes 48–57) get through.
     */
    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyTyped
        if (txtNumero.getText().length() == 7) {
            evt.consume();
        } else {
            int k = evt.getKeyChar();
            if (k < 48 || k > 57) {
                evt.consume();
            }
        }
    }//GEN-LAST:event_txtNumeroKeyTyped

    private void txtImporteCobrarKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtImporteCobrarKeyTyped
    }//GEN-LAST:event_txtImporteCobrarKeyTyped

    private void cmbCuentaItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbCuentaItemStateChanged
    }//GEN-LAST:event_cmbCuentaItemStateChanged

    private void cmbCuentaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbCuentaActionPerformed
        // Resolves the concept from the current bank selection together with the chosen account,
        // even when the account list was loaded from a card.
        IdConcepto(Integer.valueOf(cboBanco.getSelectedValue().toString()), Integer.valueOf(cboCuenta.getSelectedValue().toString()));
    }//GEN-LAST:event_cmbCuentaActionPerformed

    private void cmbTarjetaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbTarjetaActionPerformed
        // Loads the accounts linked to the newly chosen card into the shared account combo.
        CargarCuentaTarjeta(Integer.valueOf(cboTarjeta.getSelectedValue().toString()));
    }//GEN-LAST:event_cmbTarjetaActionPerformed

    private void jLabel1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jLabel1KeyPressed
    }//GEN-LAST:event_jLabel1KeyPressed

    private void txtNumeroKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyPressed

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter refetches the configuration; like every other refetch, it ends by resetting
            // payment form and currency.
            getConfiguracionPlantilla();
        }
    }//GEN-LAST:event_txtNumeroKeyPressed

    private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel1MouseClicked

        // On a double-click, opens the correlative editor with receipt id, transaction "20",
        // series text and current number, in that order. Because the editor is modal, the refetch
        // after it only runs once it has closed and shows any number it stored.
        if (evt.getClickCount() == 2) {
            java.util.Vector DatCorel = new java.util.Vector();
            DatCorel.add(cboComprobante.getSelectedValue());
            DatCorel.add("20");
            DatCorel.add(cboSeries.getSelectedItem().toString());
            DatCorel.add(txtNumero.getText());
            frmNewCorrelativos v = new frmNewCorrelativos(null, true, DatCorel);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            getConfiguracionPlantilla();
        }
    }//GEN-LAST:event_jLabel1MouseClicked

    private void cmbMonedaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbMonedaActionPerformed

        // Changing currency reconverts the amount due; the grid rows keep their own currencies.
        NetoCobrar();
    }//GEN-LAST:event_cmbMonedaActionPerformed

    private void cmbMonedaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbMonedaKeyPressed

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            NetoCobrar();
        }
    }//GEN-LAST:event_cmbMonedaKeyPressed

    private void cmbMonedaItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbMonedaItemStateChanged
    }//GEN-LAST:event_cmbMonedaItemStateChanged

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Uses Nimbus if it is installed; otherwise the default look and feel stays and
            // nothing is logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmVisorFacMultiples.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmVisorFacMultiples.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmVisorFacMultiples.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmVisorFacMultiples.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The two-argument constructor only builds the components. None of the data
                // loading, listeners or grid model set up by the main constructor is done.
                frmVisorFacMultiples dialog = new frmVisorFacMultiples(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Overridden so the keys below work wherever focus is in the dialog: Escape hides it, F5 runs
     * the same confirmation as the Grabar button, and F2 is bound to a listener with no body.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
        //////////////////////Evento F5/////////////////////////
        ActionListener F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                OperacionesMoviemiento();
            }
        };
        ActionListener F2 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
            }
        };
        ////////////////////////////////////////////////////////

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);

        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;

    }

    /**
     * Every insert or removal in the given field recalculates the amortization. setText replaces
     * content as a removal followed by an insertion, so one setText can run the recalculation, and
     * show its warning, twice.
     */
    private void setJTexFieldChanged_Amortiza(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                printItAmortiza(documentEvent);
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                printItAmortiza(documentEvent);
            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent) {
                printItAmortiza(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * CHANGE events report attribute changes, not text, so only insertions and removals trigger
     * the recalculation.
     */
    private void printItAmortiza(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            {
                txtChanged_amortizacion();
            }
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            {
                txtChanged_amortizacion();
            }
        }
    }
    /**
     * Sum of the grid's amount column in the selected payment currency, as last computed by
     * txtChanged_amortizacion.
     */
    double TOTAL_LISTA = 0;
    /**
     * Set by txtChanged from the amount field; OperacionesMoviemiento passes it to the caller.
     */
    double MONTO_PAGAR;
    /**
     * In every branch that sets it, it equals MONTO_AMORTIZA, the amount typed, in the selected
     * payment currency. AddDatos stores it in column 7.
     */
    double EQUIVALE_SOLES;
    /**
     * List total plus the amount typed. txtChanged compares it, rounded to two decimals, against
     * IMP_NETO_COBRAR.
     */
    double TOT_EQUIVALE_SOLES;

    private void Amortizacion() {
        String val_amotiza = null;
        val_amotiza = txtImporteCobrar.getText();
        if (!Gutil.isNotBlank(val_amotiza)) {
            val_amotiza = "0.0";
        }
    }

    /**
     * Recomputes how much would be paid if the typed amount were added, and warns when that passes
     * the amount due. The text is parsed without QuitarFormatNumer, so it must be a plain number
     * such as 250.50; an empty field counts as 0.0.
     */
    private void txtChanged_amortizacion() {

        String val_amotiza = null;
        val_amotiza = txtImporteCobrar.getText();
        if (!Gutil.isNotBlank(val_amotiza)) {
            val_amotiza = "0.0";
        }

        MONTO_AMORTIZA = Double.parseDouble(val_amotiza);
        double total_s = 0;
        double total_d = 0;

        // Rows are split by their currency column: "USD" rows go into total_d and all others into
        // total_s.
        for (int i = 0; i < ModelPag.getRowCount(); i++) {
            //verificando si son dolares
            if ((ModelPag.getValueAt(i, 4).toString().trim().equalsIgnoreCase("USD"))) {
                total_d = total_d + Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 5).toString()));
            } else {
                total_s = total_s + Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 5).toString()));
            }
        }
        // Sale currency "2" paid with selected id 1: the list is converted by multiplying USD rows
        // by the rate. With a rate of 3.70, rows of 50.00 and 10.00 USD and 20.00 typed,
        // TOTAL_LISTA is 87.00 and the sum is 107.00. This branch allows 0.01 over the amount due
        // before warning.
        if (Id_Moneda.equalsIgnoreCase("2") && (Integer.valueOf(cboMoneda.getSelectedValue().toString()) == 1)) {
            System.err.println("Ventas en dolares y pago en soles-1");
            TOTAL_LISTA = total_s + (total_d * Double.valueOf(txtTipoCambio.getText()));
            System.err.println("Ventas en dolares y pago en soles MONTO_AMORTIZA : "+MONTO_AMORTIZA+"  IMPORTE_COBRAR : "+IMPORTE_COBRAR);
            EQUIVALE_SOLES = MONTO_AMORTIZA;
            System.err.println("TOTAL_LISTA::"+TOTAL_LISTA+"  EQUIVALE_SOLES::"+EQUIVALE_SOLES);
            TOT_EQUIVALE_SOLES = (TOTAL_LISTA + EQUIVALE_SOLES);
            System.err.println("IMP_NETO_COBRAR: "+IMP_NETO_COBRAR+"  EQUIVALE_SOLES::"+EQUIVALE_SOLES+"  TOTAL_LISTA::"+TOTAL_LISTA);
            IMPORTE_PENDIENTE = IMP_NETO_COBRAR - (EQUIVALE_SOLES + TOTAL_LISTA);

            System.err.println("EQUIVALE_SOLES : " + EQUIVALE_SOLES + "  TOT_EQUIVALE_SOLES: "
                    + TOT_EQUIVALE_SOLES + "  IMPORTE_PENDIENTE:" + IMPORTE_PENDIENTE);
            if (TOT_EQUIVALE_SOLES > IMP_NETO_COBRAR + 0.01) {
                txtImporteCobrar.selectAll();
                JOptionPane.showMessageDialog(this, "EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR...", "Información", JOptionPane.WARNING_MESSAGE);
            }
        }

        // Sale currency "1" paid with selected id 2: non-USD rows are divided by the rate, so
        // 37.00 at 3.70 adds 10.00. The comparison here is strict, with no tolerance.
        if (Id_Moneda.equalsIgnoreCase("1") && (Integer.valueOf(cboMoneda.getSelectedValue().toString()) == 2)) {
            TOTAL_LISTA = total_d + (total_s / Double.valueOf(format.QuitarFormatNumer(txtTipoCambio.getText())));
            System.err.println("Ventas en dolares y pago en soles");
            EQUIVALE_SOLES = MONTO_AMORTIZA;
            TOT_EQUIVALE_SOLES = (TOTAL_LISTA + EQUIVALE_SOLES);
            IMPORTE_PENDIENTE = IMP_NETO_COBRAR - (EQUIVALE_SOLES + TOTAL_LISTA);
            if (TOT_EQUIVALE_SOLES > IMP_NETO_COBRAR) {
                txtImporteCobrar.selectAll();
                JOptionPane.showMessageDialog(this, "EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR ..!!", "Información", JOptionPane.WARNING_MESSAGE);
            }
        }

        // Same currency for sale and payment. The pending amount and the equivalence line are
        // shown only in this case; the two mixed cases leave lblMensaje and lblEquiVale as they
        // were.
        if (Integer.valueOf(Id_Moneda) == Integer.valueOf(cboMoneda.getSelectedValue().toString())) {
            System.err.println("Cobranza en la misma moneda");
            if (cboMoneda.getSelectedItem().toString().trim().equals("USD")) {
                TOTAL_LISTA = total_d + (total_s / Double.valueOf(txtTipoCambio.getText()));
                System.err.println("Dolares");
                EQUIVALE_SOLES = MONTO_AMORTIZA;
                IMPORTE_PENDIENTE = IMP_NETO_COBRAR - (EQUIVALE_SOLES + TOTAL_LISTA);
                TOT_EQUIVALE_SOLES = (TOTAL_LISTA + EQUIVALE_SOLES);
                System.err.println("EQUIVALE_SOLES::"+EQUIVALE_SOLES);
                System.err.println("IMPORTE_PENDIENTE::=IMP_NETO_COBRAR " + IMP_NETO_COBRAR + "-(EQUIVALE_SOLES " + EQUIVALE_SOLES + " + TOTAL_LISTA " + TOTAL_LISTA + ")");
                System.err.println("IMPORTE_PENDIENTE::" + IMPORTE_PENDIENTE);
                System.err.println("TOT_EQUIVALE_SOLES::"+TOT_EQUIVALE_SOLES + "  Redendeado 2 dc ::"+Double.valueOf(format.QuitarFormatNumer(format.FormatMoney(String.valueOf(TOT_EQUIVALE_SOLES)))));
                // The USD sum is rounded to two decimals before comparing, so 100.004 against
                // 100.00 due does not warn, while the PEN branch below compares unrounded.
                if (Double.valueOf(format.QuitarFormatNumer(format.FormatMoney(String.valueOf(TOT_EQUIVALE_SOLES)))) > IMP_NETO_COBRAR) {
                    txtImporteCobrar.selectAll();
                    JOptionPane.showMessageDialog(this, "EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR ", "Información", JOptionPane.WARNING_MESSAGE);
                }
            }
            if (cboMoneda.getSelectedItem().toString().trim().equals("PEN")) {
                TOTAL_LISTA = total_s + (total_d * Double.valueOf(txtTipoCambio.getText()));
                System.err.println("Soles");
                EQUIVALE_SOLES = MONTO_AMORTIZA;
                IMPORTE_PENDIENTE = IMP_NETO_COBRAR - (EQUIVALE_SOLES + TOTAL_LISTA);
                TOT_EQUIVALE_SOLES = (TOTAL_LISTA + EQUIVALE_SOLES);
                System.err.println("EQUIVALE_SOLES::"+EQUIVALE_SOLES);
                System.err.println("IMPORTE_PENDIENTE::=IMP_NETO_COBRAR " + IMP_NETO_COBRAR + "-(EQUIVALE_SOLES " + EQUIVALE_SOLES + " + TOTAL_LISTA " + TOTAL_LISTA + ")");
                System.err.println("IMPORTE_PENDIENTE::" + IMPORTE_PENDIENTE);
                System.err.println("TOT_EQUIVALE_SOLES::"+TOT_EQUIVALE_SOLES);
                if (TOT_EQUIVALE_SOLES > IMP_NETO_COBRAR) {
                    txtImporteCobrar.selectAll();
                    JOptionPane.showMessageDialog(this, "EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR *****************", "Información", JOptionPane.WARNING_MESSAGE);
                }
            }
            lblMensaje.setText("PENDIENTE : " + format.FormatMoney(String.valueOf(IMPORTE_PENDIENTE)));
            lblEquiVale.setText(cboMoneda.getSelectedItem() + " " + txtImporteCobrar.getText() + "  ||  Equivale en S/. : " + format.FormatMoney(String.valueOf(EQUIVALE_SOLES)));
        }
    }

    /**
     * Converts the original amount due into the selected payment currency and shows it in
     * lblImporteCobrar. ValidadcionesMov later compares the paid total against that label. Sale
     * and payment combinations not covered below leave IMP_NETO_COBRAR and the label from the
     * previous call.
     */
    private void NetoCobrar() {
        double total_s = 0;
        double total_d = 0;
        double IMP_SALDO = 0;
        IMPORTE_COBRAR = TEMP_IMPORTE_COBRAR;
        for (int i = 0; i < ModelPag.getRowCount(); i++) {
            //verificando si son dolares
            if ((ModelPag.getValueAt(i, 4).toString().trim().equalsIgnoreCase("USD"))) {
                total_d = total_d + Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 5).toString()));
            } else {
                total_s = total_s + Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 5).toString()));
            }

        }
        System.err.println("total_d:" + total_d);
        System.err.println("total_s:" + total_s);
        System.err.println("Totalizando ::" + Id_Moneda);

        double TEM_IMP_AMORTIZADO = 0;

        if (Id_Moneda.equalsIgnoreCase("2")) {
            System.err.println("Ventas en dolares y pago en soles-1");
            if (Integer.valueOf(cboMoneda.getSelectedValue().toString()) == 1) {
                TEM_IMP_AMORTIZADO = total_s + (total_d * Double.valueOf(txtTipoCambio.getText()));
                // Example: 100.00 due at a rate of 3.70 becomes 370.00 in the selected currency.
                IMP_NETO_COBRAR = IMPORTE_COBRAR * Double.valueOf(txtTipoCambio.getText());
                lblImporteCobrar.setText(format.FormatMoney(String.valueOf(IMP_NETO_COBRAR)));

            }

        }
        if (Id_Moneda.equalsIgnoreCase("1")) {
            System.err.println("Ventas en dolares y pago en soles-1");
            if (Integer.valueOf(cboMoneda.getSelectedValue().toString()) == 2) {
                System.err.println("IMP_NETO_COBRAR::" + IMP_NETO_COBRAR);
                TEM_IMP_AMORTIZADO = total_d + (total_s / Double.valueOf(txtTipoCambio.getText()));
                // Divides only when the rate is positive. With a zero rate the amount is shown
                // unconverted instead of producing an infinite value.
                if (Double.valueOf(txtTipoCambio.getText()) > 0) {
                    IMP_NETO_COBRAR = IMPORTE_COBRAR / Double.valueOf(txtTipoCambio.getText());
                } else {
                    IMP_NETO_COBRAR = IMPORTE_COBRAR;
                }
                System.err.println("IMP_NETO_COBRAR::::" + IMP_NETO_COBRAR);
                lblImporteCobrar.setText(format.FormatMoney(String.valueOf(IMP_NETO_COBRAR)));

            }

        }
        if (Integer.valueOf(Id_Moneda) == Integer.valueOf(cboMoneda.getSelectedValue().toString())) {
            if (cboMoneda.getSelectedItem().toString().trim().equals("USD")) {
                TEM_IMP_AMORTIZADO = total_d + (total_s / Double.valueOf(txtTipoCambio.getText()));
            }
            if (cboMoneda.getSelectedItem().toString().trim().equals("PEN")) {
                TEM_IMP_AMORTIZADO = total_s + (total_d * Double.valueOf(txtTipoCambio.getText()));
            }
            // Same currency: no conversion, the amount due is the original figure.
            IMP_NETO_COBRAR = IMPORTE_COBRAR;
            lblImporteCobrar.setText(format.FormatMoney(String.valueOf(IMP_NETO_COBRAR)));



        }
    }

    /**
     * Recomputes the change on every insertion or removal in the received field.
     */
    private void setJTexFieldChanged_vuelto(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChanged();
        }
    }

    /**
     * Runs on each keystroke in the received field. A blank field returns at once and keeps the
     * previous change. A parse failure in either amount shows a warning and reselects the received
     * field.
     */
    private void txtChanged() {
        try {
            if (!Gutil.isNotBlank(txtImporteRecibido.getText())) {
                return;
            }
            // Parsed raw, unlike the amount to charge, so the received amount must be a plain
            // number without thousands separators.
            MONTO_RECIBIDO = Double.valueOf(txtImporteRecibido.getText());
            MONTO_PAGAR = Double.parseDouble(format.QuitarFormatNumer(txtImporteCobrar.getText()));

            if (MONTO_PAGAR > 0) {
                // TOT_EQUIVALE_SOLES comes from the last amortization recalculation. Resetting the
                // amount to "0.00" triggers that recalculation again, but MONTO_PAGAR was already
                // read, so the change below still uses the old amount.
                if (Double.valueOf(format.QuitarFormatNumer(format.FormatMoney(String.valueOf(TOT_EQUIVALE_SOLES)))) > IMP_NETO_COBRAR) {
                    JOptionPane.showMessageDialog(null, "EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR !!!", "Información", JOptionPane.WARNING_MESSAGE);
                    txtImporteCobrar.setText("0.00");
                }
                if (cboMoneda.getSelectedItem().toString().trim().equals("USD")) {
                    // Both currency branches compute the same difference. For 100.00 to charge and
                    // 120.00 received the field shows -20.00.
                    MONTO_VUELTO = MONTO_PAGAR - MONTO_RECIBIDO;
                } else {
                    MONTO_VUELTO = MONTO_PAGAR - MONTO_RECIBIDO;
                }

                txtMontoVuelto.setText(format.FormatMoney(String.valueOf(MONTO_VUELTO)));
            } else {
                // With no positive amount to charge, every keystroke in the received field shows
                // this error again.
                JOptionPane.showMessageDialog(this, "Ingrese el Monto del Importe a pagar", "Alerta", JOptionPane.ERROR_MESSAGE);
            }

        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, "Dato ingresado es incorrecto \n o no a imgresado el importe a cobrar ", "Información", JOptionPane.WARNING_MESSAGE);
            txtImporteRecibido.requestFocus();
            txtImporteRecibido.selectAll();
            System.out.println(e.getMessage());
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox cmbBanco;
    private javax.swing.JComboBox cmbCaja;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbCuenta;
    private javax.swing.JComboBox cmbFPago1;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbSerie;
    private javax.swing.JComboBox cmbTarjeta;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton6;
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
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JLabel lblBanco;
    private javax.swing.JLabel lblCuenta;
    private javax.swing.JLabel lblEquiVale;
    private javax.swing.JLabel lblImporte;
    private javax.swing.JLabel lblImporte1;
    private javax.swing.JLabel lblImporte2;
    private javax.swing.JLabel lblImporte3;
    private javax.swing.JLabel lblImporte4;
    private javax.swing.JLabel lblImporteCobrar;
    private javax.swing.JLabel lblMensaje;
    private javax.swing.JLabel lblNuevo;
    private javax.swing.JPanel pnCabDocumentos;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtIdCtacobrar;
    private javax.swing.JTextField txtImpRecibido_d;
    private javax.swing.JTextField txtImpRecibido_s;
    private javax.swing.JTextField txtImporteCobrar;
    private javax.swing.JTextField txtImporteRecibido;
    /**
     * Read-only. Only txtChanged writes it, and AddDatos parses it to decide whether to store the
     * change.
     */
    private javax.swing.JTextField txtMontoVuelto;
    private javax.swing.JTextField txtNroOperacion;
    private javax.swing.JTextField txtNroOperacion3;
    private javax.swing.JTextField txtNumero;
    /**
     * Although a label, its text is the exchange rate passed in data[5]. Some calculations parse
     * it directly and others strip formatting first, so it must stay a plain number.
     */
    private javax.swing.JLabel txtTipoCambio;
    private javax.swing.JTextField txtTotImporte;
    private javax.swing.JTextField txtTotalAnticipo;
    private javax.swing.JLabel txtTotalVenta;
    private javax.swing.JTextField txtTotalVuelto;
    // End of variables declaration//GEN-END:variables
    double MONTO_AMORTIZA;
    /**
     * Amount due minus list total minus amount typed, all in the selected currency. With 370.00
     * due, 87.00 listed and 20.00 typed it is 263.00; a negative value means overpayment.
     */
    double IMPORTE_PENDIENTE;

}
