/*
 * Records the payment of one or more instalments of an account payable as a cash movement. The
 * caller passes a list whose items 0 to 10 carry the totals, the mora values, comma-separated
 * instalment ids, series, number, supplier data and currency id. The user builds payment lines
 * (form of payment, bank, card, account, currency, amount and amount received) in an in-memory
 * table. Document listeners recompute the pending balance and the change while amounts are typed,
 * and totales() sums the lines into footer fields. Saving validates those fields, asks for
 * confirmation and passes an IdCaja, with the line table and instalment ids, to
 * LogCaja.AmortizarcuotasPagos.
 */
package vista.gui.creditos;

import Caja.ETarjetaCuenta;
import Caja.EcuentaBanco;
import Caja.LCuentaBancaria;
import Caja.LTarjetaCuenta;

import Common.ECaja;
import Common.EDocumento;
import Common.EFpago;
import Common.IdSeries;
import Common.LBanco;
import Common.LCaja;
import Common.LComprobantes;
import Common.LFpago;
import Common.LMoneda;
import Common.LTarjeta;
import Common.LTcambio;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.JTextFieldHint;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.caja.IdCaja;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.caja.LogCaja;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.listados.frmListconceptos;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

/**
 * All working state lives in instance fields that the constructors, the Swing listeners and the
 * SwingWorkers share. Amounts stay as double while the user edits and become BigDecimal only in
 * Grabar. Which payment controls are active is encoded in their y position inside pnlCabdatos.
 */
public class frmVisorAmortizarCtasPagar extends JDialog {
   private ModelClass Model;
   private IdSistema IdS;
   private LogCommon LogCom;
 
   private ListTableModel tblComprobante;
   private ComboBoxModel cboComprobante;
   private ListTableModel tblFPago;
  
   private ListTableModel tblMoneda;
   private ComboBoxModel  cboMoneda;
   private ListTableModel tblCaja;
   private ComboBoxModel cboBanco;
   private ListTableModel tblTarjeta;
   private ComboBoxModel cboTarjeta;
   /**
    * Mode chosen by HabilitarEstadoCredito from the form-of-payment description: 1 CHEQUE, 2
    * TRANSFERENCIA, 3 EFECTIVO, 4 TARJETA, 5 DEPOSITO, 6 any other text. validaPagos branches on
    * it to decide whether an operation number is required.
    */
   private int op_fp;
   Gutil format = new Gutil();
   double IMPORTE_MORA;
   double PORCENT_MORA;
   /**
    * Data item 1, in the instalment currency ID_MONEDA. NetoCobrar converts it into the currency
    * chosen in cmbMoneda and stores the result in IMP_NETO_COBRAR. txtImporteRecibidoKeyPressed
    * uses it to decide whether focus returns to the form of payment.
    */
   private double IMPORTE_COBRAR;
   private double IMP_NETO_COBRAR;
   /**
    * Data item 0. validacionescajas refuses every payment line while it is zero.
    */
   private double MONTO_TOTAL;
   ArrayList DataIdcuota; 
   private double EQUIVALE_SOLES;
   private double TOT_EQUIVALE_SOLES;
   
   /**
    * Set by txtChanged from the received-amount field. MONTO_VUELTO is MONTO_PAGAR minus
    * MONTO_RECIBIDO, so a negative value is change to hand back and a positive value means the
    * amount received falls short.
    */
   private Double MONTO_RECIBIDO;
   private double MONTO_PAGAR;
   private double MONTO_VUELTO ;
   private IdCaja IdC;
   private LogCaja LogC;
   /**
    * Result of splitting data item 4 on commas. The array is sent unchanged to IdCaja.setId_cuotas
    * when saving.
    */
   String[] Id_Cuotas;
   private ComboBoxModel cboCaja;
   private ComboBoxModel cboFPago;
   private ComboBoxModel cboCuenta;
   private String Id_Concepto;
   private EUsuario ListUsuario;
   /**
    * Supplier id, RUC and name from data items 7, 8 and 9. Grabar sends them as persona, document
    * and name of the movement's counterpart.
    */
   String ID_PROVEEDOR;
   String RUC;
   String PROVEEDOR;
   private ListTableModel tblTipocambio;
   /**
    * Exchange-rate id from row 0 of the rate table, or 1 when that table is empty. Grabar sends it
    * with the movement.
    */
   private Integer Id_Tipocambio;
   /**
    * Currency id of the instalments as text, from data item 10. It is null in the constructor
    * without data, and the comparisons in totales, NetoCobrar and txtChanged_amortizacion
    * dereference it.
    */
   private String ID_MONEDA;
   /**
    * Fixed base for the pending-balance check in txtChanged_amortizacion. Unlike IMPORTE_COBRAR,
    * no other method converts it.
    */
   private double IMPORTE_MO = 0.0;
   

    /**
     * Builds the dialog without payment data. ID_MONEDA stays null, so llenarMoneda skips the
     * currency preselection. Key navigation, the grid header and the amount listeners are not
     * installed, and the exchange rate and net amount are not loaded.
     */
    public frmVisorAmortizarCtasPagar(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Takes the first element of LUsuario.Usuario() as the current user. Its person id and
        // name prefill the responsable fields, and its user id goes into Grabar. An empty
        // collection makes next() throw NoSuchElementException.
        ListUsuario=(EUsuario)LUsuario.Usuario().iterator().next();
        txtIdPersonal.setText(ListUsuario.getId_persona());
        txtNompersonal.setText(ListUsuario.getColaborador());
        pnlTotales.setBorder(BorderFactory.createMatteBorder(
                0, 0, 1, 0, new Color(153, 153, 153)));

        getRootPane().setBorder(BorderFactory.createMatteBorder(
                1, 1, 1, 1, new Color(153, 153, 153)));
        // Starts the loading chain. Cargarusuariocaja calls CargarComprobante, then
        // llenarFormaPago, llenarMoneda, ListarBanco, Listartarjetas and
        // getConfiguracionPlantilla. Each step depends on the models filled before it.
        Cargarusuariocaja();
        // cboFPago is assigned by that chain. HabilitarEstadoCredito also needs cboBanco and
        // cboTarjeta, which the chain loads before returning.
        if(cboFPago != null){
        HabilitarEstadoCredito();
        }
        FortmatosJtextField();
        format.MetroTableUI(tblGrid, jScrollPane1);
        VisibleCheque();
        cboCuenta=new ComboBoxModel();
    }
    /**
     * Data layout: 0 total, 1 amount to pay, 2 mora amount, 3 mora percent, 4 comma-separated
     * instalment ids, 5 series, 6 number, 7 supplier id, 8 RUC, 9 supplier name, 10 currency id.
     * Every item is read through toString, so a null item throws NullPointerException.
     */
    public frmVisorAmortizarCtasPagar(Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        initComponents();
        ListUsuario=(EUsuario)LUsuario.Usuario().iterator().next();
        txtIdPersonal.setText(ListUsuario.getId_persona());
        txtNompersonal.setText(ListUsuario.getColaborador());
        // Series and number are written before the loading chain runs, because the worker in
        // getConfiguracionPlantilla reads txtSerie for its query. If no configured series matches,
        // that worker clears the series.
        txtSerie.setText(data.get(5).toString());
        txtNumero.setText(data.get(6).toString());
        this.ID_PROVEEDOR=data.get(7).toString();
        this.RUC=data.get(8).toString();
        this.PROVEEDOR=data.get(9).toString();
        // Set before Cargarusuariocaja so that llenarMoneda, reached through the chain, can
        // preselect this currency in cmbMoneda.
        this.ID_MONEDA=data.get(10).toString();
        getRootPane().setBorder(BorderFactory.createMatteBorder(
                1, 1, 1, 1, new Color(153, 153, 153)));
        pnlTotales.setBorder(BorderFactory.createMatteBorder(
                0, 0, 1, 0, new Color(153, 153, 153)));
        Cargarusuariocaja();
        if(cboFPago != null){
        HabilitarEstadoCredito();
        }
        // Item 1 is parsed twice. IMPORTE_MO is the fixed base for the pending-balance check, and
        // IMPORTE_COBRAR is the base that NetoCobrar converts into the payment currency.
        IMPORTE_MO=Double.valueOf(data.get(1).toString());
        MONTO_TOTAL=Double.valueOf(data.get(0).toString());
        IMPORTE_COBRAR=Double.valueOf(data.get(1).toString());
        IMPORTE_MORA=Double.valueOf(data.get(2).toString());
        PORCENT_MORA=Double.valueOf(data.get(3).toString());
        lblImporteCobrar.setText(format.FormatMoney(String.valueOf(IMPORTE_COBRAR)));
        // Enter and arrow navigation is registered only in this constructor.
        ObtenerTeclas();
        // Cabecera must run before the document listeners fire, because txtChanged_amortizacion
        // and totales iterate over Model.
        Cabecera();
        DataIdcuota=new ArrayList();
        // trim and split keep every comma-separated id. Trailing empty items are dropped by
        // String.split, so "12,13," yields two elements.
        Id_Cuotas=data.get(4).toString().trim().split(",");
        for(String Id_Cuota:Id_Cuotas) System.err.println("Id_cuota :"+Id_Cuota);
        // Shows one less than the element count: "12,13,14" gives three elements and a displayed
        // 2, formatted as money. ValidaImportes later parses this label with Double.valueOf.
        txtNroCuotas.setText(format.FormatMoney(String.valueOf(Id_Cuotas.length-1)));
        System.err.println("");
        // From here on, every edit of the amount field re-runs the pending-balance check, and
        // every edit of the received field recomputes the change.
        setJTexFieldChanged_Amortiza(txtImporteCobrar);
        setJTexFieldChanged_vuelto(txtImporteRecibido);
        txtFecMovimiento.setDate(format.getDateOfDay());
        FortmatosJtextField();
        format.MetroTableUI(tblGrid, jScrollPane1);
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbCuenta.addPopupMenuListener(listener);
        VisibleCheque();
        cboCuenta=new ComboBoxModel();
        // The exchange rate must be in txtTipoCambio before NetoCobrar, which multiplies or
        // divides by that text.
        ListarTipocambio();
        NetoCobrar();
      // Integer.valueOf throws NumberFormatException when the currency id is not numeric. The
      // footer caption shows S/. for currency 1 and US$ for every other id.
      if(Integer.valueOf(ID_MONEDA)==1){
            lblImporteMov.setText("IMPORTE S/.");
        }else{
            lblImporteMov.setText("IMPORTE US$.");
        }
        
    }
    /**
     * Reads the shared rate table LTcambio.getTCambio. Column 0 of row 0 is the rate id and column
     * 1 the rate. The rate passes through FormatMoney and then QuitarFormatNumer, so the field
     * holds plain numeric text that Double.valueOf can read in later conversions. With no rows,
     * the id falls back to 1 and the text to 0.00, and any conversion that divides by it gives
     * Infinity in double arithmetic.
     */
    private void ListarTipocambio(){
        tblTipocambio=LTcambio.getTCambio;
        if(tblTipocambio.getRowCount()>0){
            txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
             Id_Tipocambio= Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        }else{
            Id_Tipocambio= 1;
            txtTipoCambio.setText("0.00");
        }
        // Both references are cleared here. getConfiguracionPlantilla creates a new LogCommon for
        // each lookup.
        IdS=null;
        LogCom=null;
    }
     /**
      * Normalises series and number around focus changes. A non-numeric value makes parseInt throw
      * NumberFormatException inside the focus listener.
      */
     private void FortmatosJtextField() {
        txtNumero.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                if(Gutil.isNotBlank(txtNumero.getText())){
                // Gaining focus strips leading zeros by round-tripping through int, so 0000042
                // becomes 42 for editing.
                int codigo=Integer.parseInt(txtNumero.getText()) ;
                txtNumero.setText(codigo +"");
                }

            }

            @Override
            public void focusLost(FocusEvent e) {
                String codigo = txtNumero.getText();
                // Losing focus left-pads with zeros to seven digits, so 42 becomes 0000042. An
                // empty field becomes 0000000.
                while (codigo.length() < 7) {
                    codigo = "0" + codigo;
                }

                txtNumero.setText(codigo.toString());
            }
        });
         txtSerie.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                if(Gutil.isNotBlank(txtSerie.getText())){
                int codigo=Integer.parseInt(txtSerie.getText()) ;
                txtSerie.setText(codigo +"");
                }

            }

            @Override
            public void focusLost(FocusEvent e) {
                String codigo = txtSerie.getText();
                // The series is padded to four characters, so 1 becomes 0001.
                while (codigo.length() < 4) {
                    codigo = "0" + codigo;
                }

                txtSerie.setText(codigo.toString());
            }
        });


    }

    private void ListarCaja() {
    }
     /**
      * Lays out the payment row for the selected form of payment and sets op_fp. Inactive controls
      * are not hidden; they are moved to y 600 or 800, outside the visible panel, while active
      * bank, card, account and operation controls sit at y 120. Teclas, ValidaSelects and AddDatos
      * detect what is in use by testing getLocation().y == 120, so any new layout must keep that
      * rule.
      */
     private void HabilitarEstadoCredito(){
      // matches() requires the whole description to equal the word, ignoring case. A description
      // such as "CHEQUE DIFERIDO" would therefore fall through to later branches.
      Pattern cheque=Pattern.compile("CHEQUE",Pattern.CASE_INSENSITIVE);
       String cadcheque=cboFPago.getSelectedItem().toString();
       Matcher fitcheque=cheque.matcher(cadcheque);     
     if(fitcheque.matches()){
      op_fp=1;
      cmbBanco.setBounds(106,120, 140, 26);
      lblBanco.setText("Banco :");
      lblBanco.setBounds(3,120, 90, 26);
      cmbTarjeta.setBounds(106,600, 280, 26);
      txtNroOperacion.setBounds(500,120, 130, 26);
      cmbCuenta.setBounds(340,120, 140, 26);
      lblCuenta.setBounds(250,120, 90, 26);
      txtImporteCobrar.setBounds(106,150, 120, 30);
      txtImporteRecibido.setBounds(250,150, 120, 30);
      lblImporte.setBounds(3,150, 90, 30);
      lblVuelto.setBounds(410,150, 60, 30);
      txtMontoVuelto.setBounds(480,150,120,30);
      jPanel2.setPreferredSize(new Dimension(603,230));
       // ListarBanco replaces cboBanco, and through its chain also cboTarjeta and the series
       // lookup, before the selected bank id is used to load that bank's accounts.
       ListarBanco();
       CargarCuentaBancaria(Integer.valueOf(cboBanco.getSelectedValue().toString()));
     }else{
       Pattern deposito=Pattern.compile("TRANSFERENCIA",Pattern.CASE_INSENSITIVE);
       String caddeposito=cboFPago.getSelectedItem().toString();
       Matcher fitdeposito=deposito.matcher(caddeposito);
     if(fitdeposito.matches()){
      // Transferencia uses the same layout as cheque: bank and account at y 120, amount row at y
      // 150.
      op_fp=2;
      cmbBanco.setBounds(106,120, 140, 26);
      lblBanco.setBounds(3,120, 90, 26);
      cmbTarjeta.setBounds(106,600, 280, 26);
      txtNroOperacion.setBounds(500,120, 130, 26);
      cmbCuenta.setBounds(340,120, 140, 26);
      lblCuenta.setBounds(250,120, 90, 26);
      txtImporteCobrar.setBounds(106,150, 120, 30);
      txtImporteRecibido.setBounds(250,150, 120, 30);
      lblImporte.setBounds(3,150, 90, 30);
      lblBanco.setText("Banco :");
      lblVuelto.setBounds(410,150, 60, 30);
      txtMontoVuelto.setBounds(480,150,150,30);
       jPanel2.setPreferredSize(new Dimension(603,230));
       ListarBanco();
      CargarCuentaBancaria(Integer.valueOf(cboBanco.getSelectedValue().toString()));
     }else{
        Pattern efectivo=Pattern.compile("EFECTIVO",Pattern.CASE_INSENSITIVE);
        String cadefectivo=cboFPago.getSelectedItem().toString();
        Matcher fitefectivo=efectivo.matcher(cadefectivo);
        if(fitefectivo.matches()){
        // Cash moves the amount row up to y 120 and moves bank, card, operation number and account
        // out of view. ValidaSelects accepts this layout because txtImporteRecibido then sits at y
        // 120.
        op_fp=3;
        cmbBanco.setBounds(106,600, 140, 26);
        lblBanco.setBounds(3,600, 90, 26);
        cmbTarjeta.setBounds(106,600, 280, 26);
        txtNroOperacion.setBounds(500,600, 100, 26);
        txtImporteCobrar.setBounds(106,120, 120, 30);
        lblImporte.setBounds(3,120, 90, 30);
        txtImporteRecibido.setBounds(250,120, 120, 30);
        lblVuelto.setBounds(410,120, 60, 30);
        txtMontoVuelto.setBounds(480,120, 150,30);
        cmbCuenta.setBounds(340,800, 140, 26);
        lblCuenta.setBounds(250,800, 90, 26);
         jPanel2.setPreferredSize(new Dimension(603,230));
        ListarBanco();
        }else{
              Pattern tarjeta=Pattern.compile("TARJETA",Pattern.CASE_INSENSITIVE);
              String cadtarjeta=cboFPago.getSelectedItem().toString();
              Matcher fittarjeta=tarjeta.matcher(cadtarjeta);
              if(fittarjeta.matches()){
              // cmbBanco leaves the view, but lblBanco stays at y 120, relabelled "Tarjeta :", to
              // caption cmbTarjeta, which takes the bank's place. Accounts are then loaded from
              // the selected card's account list.
              op_fp=4;
              cmbBanco.setBounds(106,600, 140, 26);
              lblBanco.setBounds(3,120, 90, 26);
              lblBanco.setText("Tarjeta :");
              txtNroOperacion.setBounds(500,120, 130, 26);
              cmbTarjeta.setBounds(106,120, 140, 26);
              cmbCuenta.setBounds(340,120, 140, 26);
              lblCuenta.setBounds(250,120, 90, 26);
              txtImporteCobrar.setBounds(106,150, 120, 30);
              txtImporteRecibido.setBounds(250,150, 120, 30);
              lblImporte.setBounds(3,150, 90, 30);
              lblVuelto.setBounds(410,150, 60, 30);
              txtMontoVuelto.setBounds(480,150,150,30);
               jPanel2.setPreferredSize(new Dimension(603,230));
               ListarBanco();
              CargarCuentaTarjeta(Integer.valueOf(cboTarjeta.getSelectedValue().toString()));
             }else{
                  Pattern banco=Pattern.compile("DEPOSITO",Pattern.CASE_INSENSITIVE);
                  String caddebanco=cboFPago.getSelectedItem().toString();
                  Matcher fitbanco=banco.matcher(caddebanco);
                 if(fitbanco.matches()){
                 // Deposit widens cmbBanco to 330 and moves the account combo out of view. This
                 // branch also resizes the window through DmiensionesVent(1) and does not call
                 // ListarBanco, so the bank list loaded earlier remains.
                 op_fp=5;
                 cmbBanco.setBounds(106,120, 330, 26);
                 lblBanco.setBounds(3,120, 90, 26);
                 cmbTarjeta.setBounds(106,600, 280, 26);
                 txtNroOperacion.setBounds(500,120, 130, 26);
                 cmbCuenta.setBounds(340,800, 140, 26);
                 lblCuenta.setBounds(250,800, 90, 26);
                 txtImporteCobrar.setBounds(106,150, 120, 30);
                 txtImporteRecibido.setBounds(250,150, 120, 30);
                 lblImporte.setBounds(3,150, 90, 30);
                 lblBanco.setText("Banco :");
                 lblVuelto.setBounds(410,150, 60, 30);
                 txtMontoVuelto.setBounds(480,150,150,30);
                 DmiensionesVent(1);
                 jPanel2.setPreferredSize(new Dimension(603,230));
                 pnCabDocumentos.setPreferredSize(new Dimension(603,230));
                 }else{
                   // Any other description moves bank, card, account and operation number out of
                   // view and raises the amount row to y 87. Because txtImporteRecibido is not at
                   // y 120 in this layout, ValidaSelects returns false here.
                   op_fp=6;
                   cmbBanco.setBounds(106,600, 140, 26);
                   lblBanco.setBounds(5,600, 70, 26);
                   cmbTarjeta.setBounds(106,600, 280, 26);
                   txtNroOperacion.setBounds(500,600, 100, 26);
                   cmbCuenta.setBounds(340,800, 140, 26);
                   lblCuenta.setBounds(250,800, 90, 26);
                   txtImporteCobrar.setBounds(106,87, 120, 30);
                   lblImporte.setBounds(3,87, 90, 30);
                   txtImporteRecibido.setBounds(250,87, 120, 30);
                   lblVuelto.setBounds(410,86, 60, 30);
                   txtMontoVuelto.setBounds(480,87,150,30);
                   jPanel2.setPreferredSize(new Dimension(603,180));
                  ListarBanco();
                 }
              }
        }
       }
      }
     }
     /**
      * Only op 1 sets a size, 850 by 550, matching the preferred size from initComponents. The
      * size is applied as preferred, minimum, current and maximum before pack and centring; the
      * single call passes 1.
      */
     private void DmiensionesVent(int op){
      Dimension d=new Dimension();
       if(op==1){
        d.height=550;
        d.width=850;
     }
      System.err.println("index 0");
      setTitle("PANEL GENERAR CUTAS-CTAS POR PAGAR");
        setPreferredSize(d);
        setMinimumSize(d);
        setSize(d);
        setMaximumSize(d);
        pack();
        setLocationRelativeTo(this);
     }
     /**
      * Fills the cash-box combo with boxes whose company id equals format.getIdEmpresa(), keyed by
      * id_cajabanco. Grabar sends the selected key as destination box. It then continues the
      * loading chain through CargarComprobante.
      */
     private void Cargarusuariocaja(){
         cboCaja=new ComboBoxModel();
         List<ECaja> search = UtilsClass.Filter(LCaja.Caja(), new Predicate<ECaja>() {
            @Override
            public boolean CompareObject(ECaja o) {
             boolean returnValue=false;
                returnValue=(o.getId_empresa() == Integer.valueOf(format.getIdEmpresa()));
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
      * Builds a new account model for one bank and attaches it to cmbCuenta. It keeps accounts of
      * the current store (getIdTienda) whose id_cajabanco equals id_banco. cboCuenta is replaced
      * each time, so AddDatos and Grabar read the accounts of the bank chosen last.
      */
     private void CargarCuentaBancaria(final int id_banco){
        cboCuenta = new ComboBoxModel();
          List<EcuentaBanco> search =UtilsClass.Filter(LCuentaBancaria.Cuenta(), new Predicate<EcuentaBanco>() {
             @Override
            public boolean CompareObject(EcuentaBanco o) {
             boolean returnValue=false;
                returnValue=(o.getId_sucursal()== Integer.valueOf(format.getIdTienda())) && o.getId_cajabanco()==id_banco;
            return returnValue;
            }
        });
       for(EcuentaBanco e:search){
           cboCuenta.Add(e.getId_cuenta(),e.getNro_cuenta());
       }
       cmbCuenta.setModel(cboCuenta);
     }
     /**
      * Card accounts are filtered only by card id, with no store condition, unlike bank accounts.
      * The result replaces cboCuenta and the model of cmbCuenta.
      */
     private void CargarCuentaTarjeta(final int id_tarjeta){
         System.err.println("Cargando tarjeta");
        cboCuenta = new ComboBoxModel();
        System.err.println("id_tarjeta: "+id_tarjeta);
          List<ETarjetaCuenta> search =UtilsClass.Filter(LTarjetaCuenta.Cuenta(), new Predicate<ETarjetaCuenta>() {
             @Override
            public boolean CompareObject(ETarjetaCuenta o) {
             boolean returnValue=false;
                 returnValue=(o.getId_tarjeta()== id_tarjeta);
            return returnValue;
            }
        });
       for(ETarjetaCuenta e:search){
           cboCuenta.Add(e.getId_cuenta(),e.getNro_cuenta());
       }
       cmbCuenta.setModel(cboCuenta);
     }
    /**
     * Only documents whose short description is RBO or CHQ, ignoring case, are offered as receipt
     * types. The loading chain then continues with the forms of payment.
     */
    private void CargarComprobante() {
        cboComprobante = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {

            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = ((o.getDescripcionCorta().equalsIgnoreCase("RBO"))
                        ||o.getDescripcionCorta().equalsIgnoreCase("CHQ"));
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        cmbComprobante.setModel(cboComprobante);
     llenarFormaPago();
    }

    

    /**
     * Only forms of payment with ids 01, 02, 03, 04 and 06 are listed, keyed by id and shown by
     * description. HabilitarEstadoCredito later matches that description text.
     */
    private void llenarFormaPago() {
        cboFPago = new ComboBoxModel();
        List<EFpago> search = UtilsClass.Filter(LFpago.FPago(), new Predicate<EFpago>() {
            @Override
            public boolean CompareObject(EFpago o) {
                boolean returnValue = false;

                returnValue = o.getId_formapago().equalsIgnoreCase("01") || o.getId_formapago().equalsIgnoreCase("02") || o.getId_formapago().equalsIgnoreCase("03") || o.getId_formapago().equalsIgnoreCase("04") || o.getId_formapago().equalsIgnoreCase("06");
                return returnValue;
            }
        });
        for (EFpago eDocumento : search) {
            cboFPago.Add(eDocumento.getId_formapago(), eDocumento.getDescripcion());
        }
        cmbFPago.setModel(cboFPago);
        llenarMoneda();
    }
    /**
     * The currency model comes from LMoneda.CboMoneda(). NetoCobrar, AddDatos and
     * txtChanged_amortizacion compare its selected value with ID_MONEDA.
     */
    private void llenarMoneda(){
         cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
         // Selects 03 and then 01, leaving form of payment 01 selected when the chain continues.
         cboFPago.setSelectedValue("03");
         cboFPago.setSelectedValue("01");
         // Skipped in the constructor without data, where ID_MONEDA is null.
         if (ID_MONEDA != null) {
         cboMoneda.setSelectedValue(Integer.valueOf(ID_MONEDA));
         }
         ListarBanco();
    }
    /**
     * Every call builds new bank and card models and, through Listartarjetas, starts another
     * series lookup. Each change of form of payment therefore re-reads the proposed receipt
     * number.
     */
    private void ListarBanco() {
         cboBanco= LBanco.CboBanco();
         cmbBanco.setModel(cboBanco);
         Listartarjetas();
   }
    private void Listartarjetas(){
        cboTarjeta= LTarjeta.CboTarjeta();
         cmbTarjeta.setModel(cboTarjeta);
           getConfiguracionPlantilla();
    }
     /**
      * Static, so all instances of the dialog share this counter. It is incremented in each
      * lookup's done() and appears only in log output.
      */
     static int ind = 1;

    private JButton btnGrabar;
    private JButton btnSalir;
    private JCheckBox chkGeneraMora;
    private JComboBox cmbBanco;
    private JComboBox cmbCaja;
    private JComboBox cmbComprobante;
    private JComboBox cmbCuenta;
    private JComboBox cmbFPago;
    private JComboBox cmbMoneda;
    private JComboBox cmbTarjeta;
    private JComboBox cmbTipoCheque;
    private JButton jButton3;
    private JButton jButton6;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTextField jTextField1;
    private JToolBar jToolBar1;
    private JLabel lblBanco;
    private JLabel lblCuenta;
    private JLabel lblCuotas;
    private JTextPane lblEquiVale;
    private JLabel lblImporte;
    private JLabel lblImporte2;
    private JLabel lblImporte3;
    private JLabel lblImporte5;
    private JLabel lblImporte6;
    private JLabel lblImporteCobrar;
    private JLabel lblImporteMov;
    private JLabel lblMensaje;
    private JLabel lblTipocheque;
    private JLabel lblVendedor;
    private JLabel lblVendedor1;
    private JLabel lblVuelto;
    private JPanel pblButton;
    private JPanel pnCabDocumentos;
    private JPanel pnlCabdatos;
    private JPanel pnlTotales;
    private JTable tblGrid;
    private JTextField txtConcepto;
    private JDateChooser txtFecMovimiento;
    private JTextField txtIdPersonal;
    private JTextField txtIdconcepto;
    private JTextField txtImpMN;
    private JTextField txtImpRecibido_d;
    private JTextField txtImpRecibido_s;
    private JTextField txtImporteCobrar;
    private JTextField txtImporteRecibido;
    private JTextField txtMontoVuelto;
    private JTextField txtMora;
    private JTextField txtNompersonal;
    private JLabel txtNroCuotas;
    private JTextField txtNroOperacion;
    private JTextField txtNumero;
    private JTextField txtPorcent_mora;
    private JTextField txtRboRef;
    private JTextField txtSerie;
    private JTextField txtTipoCambio;
    private JTextField txtTotImporte;
    private JTextField txtTotalVuelto;
    /**
     * Last amount parsed from txtImporteCobrar by txtChanged_amortizacion, with a blank field
     * counted as 0.0.
     */
    double MONTO_AMORTIZA;
    double IMPORTE_PENDIENTE;
    
        /**
         * Looks up the series configuration on a SwingWorker for transaction 33, the current
         * store, the text in txtSerie, the selected receipt type and state 1. It then proposes the
         * next number. Column 2 holds the last correlative, so 41 becomes 42 and is padded to
         * 0000042. With no matching row the series is cleared, which later stops Validaciones and
         * validacionescajas.
         */
        private void getConfiguracionPlantilla() {

        SwingWorker work = new SwingWorker() {
            private ListTableModel tblPlantilla;
            private String Plantilla;
            private String Impresora;
            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon();
                // Single quotes in the series are doubled before the text is concatenated into the
                // condition string.
                IdSer.setCondicion("where id_sucursal=" + format.getIdTienda() + "  and id_tranzaccion='33' and serie='" + txtSerie.getText().replace("'", "''") + "' and id_comprobante ='" + cboComprobante.getSelectedValue() + "' and id_estado =1");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                ind++;
                System.err.println("Secuds :" + System.currentTimeMillis() + ":::" + " " + ind);
                if (tblPlantilla.getRowCount() > 0) {
                    // Template (column 4) and printer (column 3) are stored only in the worker's
                    // own fields.
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    Impresora = tblPlantilla.getValueAt(0, 3).toString();
                    System.err.println("Plantillas :" + Plantilla);
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl = correl + 1;
                    String codigo = String.valueOf(correl);
                    while (codigo.length() < 7) {
                        codigo = "0" + codigo;
                    }
                    txtNumero.setText(String.valueOf(codigo));
                } else {
                    txtSerie.setText(null);
                    Plantilla = null;
                    Impresora = null;
                }

            }

        };
        work.execute();
    }
    /**
     * Registra el manejo de teclas en los componentes de la cabecera
     */
    private void ObtenerTeclas() {
        // Only direct children of pnlCabdatos get this listener. Fields in other panels, such as
        // the date, exchange rate and totals, do not take part in this navigation.
        Component[] componentes = pnlCabdatos.getComponents();
        for (int i = 0; i < componentes.length; i++) {
            componentes[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }

    /**
     * Mueve el foco entre los campos con ENTER y las flechas
     */
    private void Teclas(KeyEvent evt) {
        // ENTER satisfies both this block and the ENTER/RIGHT block below, so for a given source
        // both blocks run. DOWN runs only this block.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == cmbComprobante) {
                txtSerie.requestFocus();

            }
            if (evt.getSource() == txtSerie) {
                txtNumero.requestFocus();

            }
            // This test appears twice with the same effect; the second only repeats the focus
            // request.
            if (evt.getSource() == txtNumero) {
                txtIdPersonal.requestFocus();

            }
            if (evt.getSource() == txtNumero) {
                txtIdPersonal.requestFocus();

            }
           if (evt.getSource() == txtIdPersonal) {
                txtRboRef.requestFocus();
            }
            if (evt.getSource() == txtNompersonal) {
                txtRboRef.requestFocus();
            }
            if (evt.getSource() == txtRboRef) {
                txtIdconcepto.requestFocus();
            }
            if (evt.getSource() == txtConcepto) {
                cmbFPago.requestFocus();
            }
          if (evt.getSource() == txtIdconcepto) {
                cmbFPago.requestFocus();
            }
             // From the operation number, focus moves to the amount with its text selected, so
             // typing replaces the previous value.
             if (evt.getSource() == txtNroOperacion) {
                txtImporteCobrar.requestFocus();
                txtImporteCobrar.selectAll();
            }
            if(evt.getSource() == txtImporteCobrar){
                txtImporteRecibido.requestFocus();
                txtImporteRecibido.selectAll();            
            }
            // chkGeneraMora first keeps focus, and the next test then sends it to txtMora.
            if(evt.getSource()== chkGeneraMora){
                chkGeneraMora.requestFocus();
            }
            if(evt.getSource()== chkGeneraMora){
                txtMora.requestFocus();
        }

    }
       if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
           if (evt.getSource() == cmbFPago) {
               cmbMoneda.requestFocus();
            }
            if (evt.getSource()==cmbMoneda) {
                chkGeneraMora.requestFocus();
            }
               // From txtMora, focus goes to the first payment control at y 120: the bank combo,
               // then the card combo, then the amount field as laid out for cash.
               if (evt.getSource() == txtMora) {
           if(cmbBanco.getLocation().y==120){
               cmbBanco.requestFocus();
            }else{
               if (cmbTarjeta.getLocation().y == 120) {
                     cmbTarjeta.requestFocus();
                }else{
               if (txtImporteCobrar.getLocation().y == 120){
                 txtImporteCobrar.requestFocus();
                 txtImporteCobrar.selectAll();
               }
               }
          }
       }
       // These two tests sit inside the ENTER/RIGHT block but outside the txtMora test, so ENTER
       // or RIGHT on the bank or card combo moves on to the operation number.
       if (evt.getSource() == cmbBanco) {
                   txtNroOperacion.requestFocus();
                   txtNroOperacion.selectAll();
            }
         if (evt.getSource() == cmbTarjeta) {
                   txtNroOperacion.requestFocus();
                   txtNroOperacion.selectAll();
            }
         
     }
     // UP walks backwards through the same chain. Where the previous control depends on the form
     // of payment, its y position decides the target.
     if (evt.getKeyCode() == KeyEvent.VK_UP) {
         if (evt.getSource() == txtSerie) {
                cmbComprobante.requestFocus();
          }
         if (evt.getSource() == txtNumero) {
                txtSerie.requestFocus();
                txtSerie.selectAll();
          }
         if (evt.getSource() == txtIdPersonal) {
                txtNumero.requestFocus();
                txtNumero.selectAll();
          }
         if (evt.getSource() == txtNroOperacion) {
              if(cmbTarjeta.getLocation().y==120){
                  cmbTarjeta.requestFocus();
              }else{  
                  if(cmbBanco.getLocation().y==120){
                  cmbBanco.requestFocus();
              }
          }
       }
        // In layouts where the operation number is out of view, UP from the amount goes back to
        // the currency combo.
        if (evt.getSource() == txtImporteCobrar) {
              if(txtNroOperacion.getLocation().y==120){
                  txtNroOperacion.requestFocus();
                  txtNroOperacion.selectAll();
              }else{
                cmbMoneda.requestFocus();
                }
           }
        if (evt.getSource()== txtImporteRecibido) {   
                txtImporteCobrar.requestFocus();
                txtImporteCobrar.selectAll(); 
            }
        
     }
      // LEFT from the bank or card combo returns to the currency combo only when that combo is the
      // active one at y 120.
      if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
         if(evt.getSource() == cmbFPago){
            txtIdPersonal.requestFocus();
         }
            if (evt.getSource() == cmbMoneda) {
                cmbFPago.requestFocus();
            }
         if(evt.getSource()==cmbBanco){
          if(cmbBanco.getLocation().y==120){
               cmbMoneda.requestFocus();
          }
         }
         if(evt.getSource()==cmbTarjeta){
          if(cmbTarjeta.getLocation().y==120){
               cmbMoneda.requestFocus();
          }
         }
      }
    }
    
    /**
     * Builds the 16-column payment-line model. totales and txtChanged_amortizacion read column 4
     * (currency symbol), 5 (amount), 6 (received), 8 (change) and 9 (currency id). Grabar sends
     * the whole model with the movement.
     */
    private void Cabecera() {
        Model = new ModelClass();
        Model.addColumn("F/Pago");//0
        Model.addColumn("Banco");//1
        Model.addColumn("Tarjeta");
        Model.addColumn("Nro/Operación");
        Model.addColumn("M");
        Model.addColumn("Importe(S/ | $)");
        Model.addColumn("Imp.Recibido(S/.| $ )");
        Model.addColumn("Equivale(S/.)");
        Model.addColumn("Vuelto(S/.| $)");
        Model.addColumn("idMoneda");
        Model.addColumn("idFormaPago");//10
        Model.addColumn("idBanco");
        Model.addColumn("idTarjeta");
        Model.addColumn("iddetmov");
        Model.addColumn("op");
        Model.addColumn("id_cuenta");
        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(130);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(30);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(120);
        // Hides columns 1, 2, 3 and 9 to 14, leaving form of payment, currency symbol, the three
        // amounts, change and id_cuenta visible.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{1, 2, 3, 9, 10, 11,12, 13, 14});
    }
     /**
      * Opens the staff list modally. After it closes, its public fields idcopersonal and
      * nom_personal are copied into the responsable fields.
      */
     private void SeccionarVendedor(){
         frmListadoVendedores v=new frmListadoVendedores(null,true);
         v.pack();
         v.setLocationRelativeTo(this);
         v.setVisible(true);
         txtIdPersonal.setText(v.idcopersonal);
         txtNompersonal.setText(v.nom_personal);
     }
    /**
     * Looks up the person on a SwingWorker, doubling single quotes in the id. When a row is found,
     * its column 2 fills the name field. Otherwise the staff list opens so the user can choose.
     */
    private void ListarVendedor(final String idpersona){

      SwingWorker worker = new SwingWorker(){
                private ListTableModel tblPers;
                private IdPersona IdPer;
                private LogPersona LogPer;
                private ListTableModel tblPer;
                @Override
                protected ListTableModel doInBackground(){
                IdPer = new  IdPersona();
                IdPer.setCondicion(" where id_persona='"+idpersona.replace("'", "''")+"' order by id_persona");
                LogPer = new LogPersona();
                tblPer = LogPer.v_persona(IdPer);             
                return tblPer;
                }
                @Override
                protected void done(){
                if(doInBackground().getRowCount()>0){
                    txtNompersonal.setText(tblPer.getValueAt(0, 2).toString());    
                }else{
                    SeccionarVendedor();
                }
              try {
                finalize();
            } catch (Throwable ex) {
                Logger.getLogger(frmVisorAmortizarCtasPagar.class.getName()).log(Level.SEVERE, null, ex);
            }  
     }
    };
    worker.execute();
   
    }
 
 /**
  * Checks the entry row before a line is added. Cheque, transferencia and card modes require an
  * operation number and report the problem in lblMensaje, focusing that field. All other modes
  * instead refuse a positive change.
  */
 private boolean validaPagos(){
    boolean res=false;    
        if(op_fp==1){
           if(!Gutil.isNotBlank(txtNroOperacion.getText())){
              res=false;
              txtNroOperacion.requestFocus();
              lblMensaje.setText("INGRESE EL NRO DE CHEQUE");
           }else{
               res=true;
               lblMensaje.setText("");
           }
       }else{
             if(op_fp==2){
                if(!Gutil.isNotBlank(txtNroOperacion.getText())){
                   res=false;
                   txtNroOperacion.requestFocus();
                   lblMensaje.setText("INGRESE EL NRO DE OPERACIÓN");
                }else{
                    res=true;
                   lblMensaje.setText("");
                }
          }else{
                if(op_fp==4){
                  if(!Gutil.isNotBlank(txtNroOperacion.getText())){
                     res=false;
                    txtNroOperacion.requestFocus();
                   lblMensaje.setText("INGRESE EL NRO DE OPERACIÓN");
                }else{
                   res=true;
                   lblMensaje.setText("");
                }
              }else{
                   // A positive MONTO_VUELTO means the received amount is below the amount
                   // charged. For example, charging 100 and receiving 80 gives 20, and the line is
                   // refused.
                   if(MONTO_VUELTO >  0){
                    JOptionPane.showMessageDialog(null,"el valor del vuelto no pude ser mayor a cero, \nverifique este corretamente ingresado  el importe recibido","Información",JOptionPane.WARNING_MESSAGE);
                    res=false;
                  }else{
                     res=true;
                  }
                  }
                 }
            }
    return res;
 }
 /**
  * Runs the checks in a fixed order and stops at the first failure with a single message. The
  * order is: series, number, amount, change text, MONTO_TOTAL not zero, change not positive,
  * amount present and above zero, then received amount present and above zero.
  */
 private boolean validacionescajas(){
        boolean res=false;
                
        if(!Gutil.isNotBlank(txtSerie)){
            JOptionPane.showMessageDialog(this, "La serie del comprobante no ha sido generada  ","Información",JOptionPane.WARNING_MESSAGE);
               res=false;
            }
        else{
        if(!Gutil.isNotBlank(txtNumero)){
            JOptionPane.showMessageDialog(this, "Nro de comprobante no ha sido generado  ","Información",JOptionPane.WARNING_MESSAGE);
               res=false;
            }
        else{
             if(!Gutil.isNotBlank(txtImporteCobrar)){
                 res=false;
                 JOptionPane.showMessageDialog(this, "El importe a cobrar esta vacio  ","Información",JOptionPane.WARNING_MESSAGE);    
             }else{
                    if(!Gutil.isNotBlank(txtMontoVuelto)){
                         res=false;
                         JOptionPane.showMessageDialog(this, "Ingrese el monto recibido ","Información",JOptionPane.WARNING_MESSAGE);
                         txtImporteRecibido.requestFocus();
                     }else{
                        if(MONTO_TOTAL==0){
                        res=false;
                        JOptionPane.showMessageDialog(this, "No se puede realizar esta operacion\n el monto total de la venta es cero","Información",JOptionPane.WARNING_MESSAGE);  
                        }else{
                            if(MONTO_VUELTO >  0){
                                    JOptionPane.showMessageDialog(this,"el valor del vuelto no pude ser mayor a cero, \nverifique este corretamente ingresado  el importe recibido","Información",JOptionPane.WARNING_MESSAGE);
                                    res=false;
                                  }else{
                                    if(txtImporteCobrar.getText().length()==0){
                                    res=false;
                                    JOptionPane.showMessageDialog(this, "Ingrese el importe a cobrar","Información",JOptionPane.WARNING_MESSAGE);
                                    }else{
                                    // The amount text is stripped of formatting before parsing, so
                                    // a value such as 1,250.00 is compared as a number. Zero or
                                    // negative amounts are refused.
                                    if(Double.valueOf(format.QuitarFormatNumer(txtImporteCobrar.getText().toString()))<=0){
                                     res=false;
                                     JOptionPane.showMessageDialog(this, "Ingrese el importe a cobrar","Información",JOptionPane.WARNING_MESSAGE);
                                         }else{
                                           if(txtImporteRecibido.getText().length()==0){
                                             res=false;
                                             JOptionPane.showMessageDialog(this, "Ingrese el importe a recibido","Información",JOptionPane.WARNING_MESSAGE);
                                              }else{
                                                if(Double.valueOf(format.QuitarFormatNumer(txtImporteRecibido.getText().toString()))<=0){
                                                res=false;
                                                JOptionPane.showMessageDialog(this, "Ingrese el importe recibido","Información",JOptionPane.WARNING_MESSAGE);
                                                }else{
                                                      res=true;
                                                }
                                                 }
                                                 }
                                                 }
                                                  }
                                                  }
                                                   }       
                                              }
                                         }
        }
         return res;
      
     }
 /**
  * Uses layout position to decide what must be chosen. With the bank combo at y 120, a bank id of
  * 0 is refused. With the card combo there, the id 00000 is refused. The cash layout passes, and
  * the layout for other modes fails without a message.
  */
 private boolean ValidaSelects(){
     boolean res=false;
         if(cmbBanco.getLocation().y==120){
           if(Integer.valueOf(cboBanco.getSelectedValue().toString())==0){
                res=false;
               JOptionPane.showMessageDialog(this,"NO HA SELECCIONADO NINGUN BANCO\nPARA REALIZAR ESTA OPERACION","Información",JOptionPane.WARNING_MESSAGE);
               cmbBanco.requestFocus();
           }else{
              res=true;
           }
          }else{
            if(cmbTarjeta.getLocation().y==120){
                if((cboTarjeta.getSelectedValue().toString()).equalsIgnoreCase("00000")){
                  res=false;
                   JOptionPane.showMessageDialog(this,"NO HA SELECCIONADO\nNINGUNA TARJETA DE PAGO","Información",JOptionPane.WARNING_MESSAGE);
                   cmbTarjeta.requestFocus();
                }else{
                  res=true;
                }
              }else{
                 if(txtImporteRecibido.getLocation().y==120){
                    res=true;
                   }else{
                 res=false;
                }
               }
              }
         return res;
 }
  /**
   * Appends the current entry row to Model as one payment line. The caller clears the input fields
   * and runs totales afterwards.
   */
  private void AddDatos() {
      //para mostrar el vuelto
        double vuelto=Double.valueOf(format.QuitarFormatNumer(txtMontoVuelto.getText()));
         String val_vuelto="0.00";
        // Only negative change, meaning money handed back, is stored. For example, charging 100
        // and receiving 120 leaves -20.00 in the field, and the row keeps that text. A zero or
        // positive value is stored as 0.00.
        if(vuelto < 0){
          val_vuelto=txtMontoVuelto.getText();
        }else{
            val_vuelto="0.00";
        }
        String banco="";
        if(cmbBanco.getLocation().y==120){
            banco= cboBanco.getSelectedItem().toString();
        }else{
            banco="";
        }
        String tarjeta="";
         if(cmbTarjeta.getLocation().y==120){
           tarjeta=cboTarjeta.getSelectedItem().toString();  
         }else{
             tarjeta="0";
         }
        String cuanta="";
            // Forms of payment with id 1, 3 or 5 store account 0. Any other reads cboCuenta, which
            // must then have a selection, because toString on a null selection throws
            // NullPointerException.
            if(Integer.valueOf(cboFPago.getSelectedValue().toString())==1 || Integer.valueOf(cboFPago.getSelectedValue().toString())==3 || Integer.valueOf(cboFPago.getSelectedValue().toString())==5){
                 cuanta="0";
            }else{
              cuanta= cboCuenta.getSelectedValue().toString();
        }
        // Bank and card ids are taken from the combos even when those controls are out of view,
        // while the visible names are blank or 0. Columns 13 and 14 are fixed at 0 and 1.
        Model.addRow(new Object[]{cboFPago.getSelectedItem(), banco, tarjeta ,txtNroOperacion.getText(),cboMoneda.getSelectedItem(),format.FormatMoney(txtImporteCobrar.getText()),format.FormatMoney(txtImporteRecibido.getText()),format.FormatMoney(String.valueOf(EQUIVALE_SOLES)),val_vuelto,cboMoneda.getSelectedValue(),cboFPago.getSelectedValue(),cboBanco.getSelectedValue(),cboTarjeta.getSelectedValue(),0,1,cuanta});
           
   }
    /**
     * Recomputes the footer from every line in Model. Two kinds of total are produced:
     * txtTotImporte in the instalment currency ID_MONEDA, and the S/.-based totals that split
     * lines by their currency symbol.
     */
    private void totales(){
         int i;
         double importe_s=0;
         double importe_d=0;
         double imp_recibido_s=0;
         double imp_recibido_d=0;
         double imp_vuelto_s=0;
         double imp_vuelto_d=0;
         
         double IMPORTE_TOTAL=0;
         double IMPORTE_TOTAL_VUELTO=0;
         double IMPORTE_TOTAL_RECIBIDO=0;
         double importe=0;

         
         for(i=0;i<Model.getRowCount();i++){ 
              // Converts each line into ID_MONEDA. For instalments in currency 1, a line in
              // another currency is multiplied by the rate, so 10 at 3.50 adds 35. For any other
              // instalment currency, a foreign line is divided by the rate.
              if(ID_MONEDA.equalsIgnoreCase("1")){
                 if(ID_MONEDA.equalsIgnoreCase(Model.getValueAt(i, 9).toString())){
                    importe+=Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 5).toString()));
                }else{
                    importe+=Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 5).toString()))*Double.valueOf(txtTipoCambio.getText());
                }
            }
            if(!ID_MONEDA.equalsIgnoreCase("1")){
                if(ID_MONEDA.equalsIgnoreCase(Model.getValueAt(i, 9).toString())){
                    importe+=Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 5).toString()));
                }else{
                     importe+=Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 5).toString()))/Double.valueOf(txtTipoCambio.getText());
                }
            }
            
            // Lines whose currency symbol is $ are summed separately from all other lines. Their
            // amount, received and change values feed the conversions below.
            if(Model.getValueAt(i,4).toString().equalsIgnoreCase("$")){
                imp_recibido_d += Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i,6).toString()));
                importe_d+=      Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i,5).toString()));   
                imp_vuelto_d +=  Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i,8).toString()));
            }else{
                imp_recibido_s += Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i,6).toString()));
                importe_s+=      Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i,5).toString()));
                imp_vuelto_s +=  Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i,8).toString()));
            }
               
        }
        // These totals multiply the dollar sums by the rate whatever ID_MONEDA is. For example,
        // lines of 100 in S/. and 20 in $ at a rate of 3.50 give 170.
        IMPORTE_TOTAL_RECIBIDO=   imp_recibido_s+(imp_recibido_d*Double.valueOf(txtTipoCambio.getText()));
        IMPORTE_TOTAL_VUELTO=     imp_vuelto_s+(imp_vuelto_d*Double.valueOf(txtTipoCambio.getText()));
        IMPORTE_TOTAL=             importe_s+(importe_d*Double.valueOf(txtTipoCambio.getText()));
        
        txtTotImporte.setText(format.FormatMoney(String.valueOf(importe)));
        txtImpMN.setText(format.FormatMoney(String.valueOf(IMPORTE_TOTAL)));
        txtImpRecibido_s.setText(format.FormatMoney(String.valueOf(IMPORTE_TOTAL_RECIBIDO)));
        // The dollar received total is shown unconverted, next to the converted total.
        txtImpRecibido_d.setText(format.FormatMoney(String.valueOf(imp_recibido_d)));
        txtTotalVuelto.setText(format.FormatMoney(String.valueOf(IMPORTE_TOTAL_VUELTO)));
    }
    /**
     * Copies the header, footer totals and line table into an IdCaja and calls
     * LogCaja.AmortizarcuotasPagos. Amounts come from the formatted footer fields through
     * QuitarFormatNumer, so totales must have run after the last line was added.
     */
    private void Grabar(){
      IdC=new IdCaja();
      LogC=new LogCaja();
      IdC.setOp(1);
      IdC.setId_movcaja(0);
      IdC.setId_caja_origen(0);
      IdC.setId_caja_destino(Integer.valueOf(cboCaja.getSelectedValue().toString()));
      IdC.setId_vendedor(txtIdPersonal.getText());
      IdC.setId_sucursal(0);
      IdC.setId_facturacion(0);
      IdC.setSerie(txtSerie.getText());
      IdC.setNumero(txtNumero.getText());
      // The chosen date is passed through DateTime and Timestamp and sent as text.
      IdC.setFecha_venta(new Timestamp(new DateTime(txtFecMovimiento.getDate()).GetDate().getTime()).toString());
      IdC.setDescargo(false);
      IdC.setImp_mora(new BigDecimal(format.QuitarFormatNumer(txtMora.getText())));
      IdC.setImp_moviento(new BigDecimal((format.QuitarFormatNumer(txtTotImporte.getText()))));
      IdC.setImp_recibido(new BigDecimal((format.QuitarFormatNumer(txtImpRecibido_s.getText()))));
      IdC.setImp_vuelto(new BigDecimal(format.QuitarFormatNumer(txtTotalVuelto.getText())));
      IdC.setGlosa("Movimiento de caja ");
      IdC.setId_comprobante_caja(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
      IdC.setId_moneda(Integer.valueOf(ID_MONEDA));
      IdC.setId_tipocambio(Id_Tipocambio);
      IdC.setId_sucursal_mov(Integer.valueOf(format.getIdTienda()));
      IdC.setId_usuario(ListUsuario.getId_usuario());
       IdC.setDoc_referencia(txtRboRef.getText());
      IdC.setId_estado(1);
      IdC.setModelMov(Model);
      IdC.setId_cuotas(Id_Cuotas);
      // Transaction 33 is the same id the series lookup filters on.
      IdC.setId_tranzaccion("33");
      IdC.setId_turno(Integer.valueOf(frmLogin.Id_Turno));
      // An account id is sent only when the account model has a selection.
      if(cboCuenta!= null){
            if(cboCuenta.getSelectedValue() != null){
                IdC.setId_cuentabanco(Integer.valueOf(cboCuenta.getSelectedValue().toString()));
            }    
          }else{
            IdC.setId_cuentabanco(0);
          }
      IdC.setId_concepto(txtIdconcepto.getText());
      IdC.setId_centrocostos(1);
      // Cheque flag, cheque type and cost centre are sent as the fixed values true, 1 and 1,
      // whatever the tipo-cheque combo shows.
      IdC.setCheque(true);
      IdC.setId_tipocheque(1);
      IdC.setId_personaingdiv(ID_PROVEEDOR);
      IdC.setDni_cliente(RUC);
      IdC.setNomape_cliente(PROVEEDOR);
      IdC.setImporte_mn(new BigDecimal(format.QuitarFormatNumer(txtImpMN.getText())));
      IdC.setImporte_tc(new BigDecimal(txtTipoCambio.getText()));
      Object[] obj=LogC.AmortizarcuotasPagos(IdC);
        // On "Ok" in the first element, the dialog is hidden after a success message. Any other
        // result shows the returned array in a message box and keeps the dialog open for
        // correction.
        if (obj[0].equals("Ok")) {
                JOptionPane.showMessageDialog(rootPane, "Proceso efectuado con exito");
                setVisible(false);
        } else {
            JOptionPane.showMessageDialog(rootPane, obj);
        }
    }
    
    /**
     * Checks the data needed to save, showing one message at the first failure: series, number,
     * the amount-to-pay label, a non-zero paid total, the totals fields and the responsable id.
     */
    private boolean Validaciones(){
        boolean res=true;
        if(!Gutil.isNotBlank(txtSerie)){
            res=false;
            JOptionPane.showMessageDialog(this,"Genere la serie del comprobante","INFORMACION DEL SISTEMA",JOptionPane.INFORMATION_MESSAGE);
        }else{
            if(!Gutil.isNotBlank(txtNumero.getText())){
               res=false;
               JOptionPane.showMessageDialog(this,"El Correlativo del comprobante\n No ha sido generado","INFORMACION DEL SISTEMA",JOptionPane.INFORMATION_MESSAGE);
            }else{
                if(!Gutil.isNotBlank(lblImporteCobrar.getText())){
                res=false;
                JOptionPane.showMessageDialog(this,"Ingrese el Monto de\n amortizacion de la cuota","INFORMACION DEL SISTEMA",JOptionPane.INFORMATION_MESSAGE);
                }else{
                  // Refuses saving when no line has been added, because txtTotImporte stays 0.00
                  // until totales runs.
                  if(Double.parseDouble(format.QuitarFormatNumer(txtTotImporte.getText()))==0){
                     res=false;
                     JOptionPane.showMessageDialog(this,"No se puede registrar\n un pago con monto amortizable '0'","INFORMACION DEL SISTEMA",JOptionPane.ERROR_MESSAGE);
                  }else{ 
                     if(!Gutil.isNotBlank(txtTotImporte)){
                      res=false;
                      JOptionPane.showMessageDialog(this,"Ingrese el Monto de\n amortizacion de la cuota","INFORMACION DEL SISTEMA",JOptionPane.INFORMATION_MESSAGE);
                      txtImporteCobrar.requestFocus();
                      txtImporteCobrar.selectAll();
                  }else{
                           if(!Gutil.isNotBlank(txtImpRecibido_s)){
                                res=false;
                                JOptionPane.showMessageDialog(this,"Ingrese el Importe de\n Recibido","INFORMACION DEL SISTEMA",JOptionPane.INFORMATION_MESSAGE);
                                txtImporteRecibido.requestFocus();
                                txtImporteRecibido.selectAll();
                            }else{
                              if(!Gutil.isNotBlank(txtIdPersonal.getText())){
                                 res=false;
                                 JOptionPane.showMessageDialog(this,"Seleccione el cobrador","INFORMACION DEL SISTEMA",JOptionPane.INFORMATION_MESSAGE);
                                 txtIdPersonal.requestFocus();
                                 txtIdPersonal.selectAll();
                              } 
                          }
                        }   
                     }
                  } 
              }
        }
        return res;
    }
    /**
     * Blocks partial payment only when more than one instalment is being paid. With a label of 2,
     * an amount to pay of 500 and 300 paid, the result is false. With a single instalment, a
     * smaller payment is accepted.
     */
    private boolean ValidaImportes(){
        boolean res=true;
        if((Double.valueOf(txtNroCuotas.getText()) > 1) && (Double.valueOf(format.QuitarFormatNumer(lblImporteCobrar.getText())) > Double.valueOf(format.QuitarFormatNumer(txtTotImporte.getText())))){
            res=false;
        }
        return res;
    }
    /**
     * Saving happens only after Validaciones, then ValidaImportes, then an explicit YES in the
     * confirmation dialog. Both the Grabar button and F5 come here.
     */
    private void opGrabar(){
        if(Validaciones()){
           if(ValidaImportes()){
               int res = JOptionPane.showConfirmDialog(this, "Está a punto de confirmar  el pago de  "+ txtImporteCobrar.getText() + " \n" + ""
                    + "¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION);
                if (res != JOptionPane.YES_OPTION) {
                    return;
                }
            Grabar();
           }else{
               JOptionPane.showMessageDialog(rootPane, "Inporte Total a cobrar es mayor que el Importe cancelado\n << <b>Importe a cobrar :"+lblImporteCobrar.getText()+" , Importe cancelado :"+txtTotImporte.getText()+"</b>>>","Aviso",JOptionPane.WARNING_MESSAGE);
               txtImporteCobrar.requestFocus();
           }
        }
    }
    /**
     * Shows the cheque-type controls only for the CHQ receipt type and then selects form of
     * payment 04 in the model. Other receipt types hide those controls.
     */
    private void VisibleCheque(){
        if(cboComprobante.getSelectedItem().toString().equalsIgnoreCase("CHQ")){
            cmbTipoCheque.setVisible(true);
            lblTipocheque.setVisible(true);
            cboFPago.setSelectedValue("04");
        }else{
           cmbTipoCheque.setVisible(false);
            lblTipocheque.setVisible(false);
        } 
    }
     /**
      * Opens the concept list modally. After it closes, item 0 (id) and item 1 (name) of its data
      * list are copied when it holds any items. Grabar sends txtIdconcepto's text, not
      * Id_Concepto.
      */
     private void SeleccionarConcepto(){
        frmListconceptos f=new frmListconceptos(null,true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if(f.data.size()>0){
            Id_Concepto =f.data.get(0).toString();
            txtIdconcepto.setText(f.data.get(0).toString());
            txtConcepto.setText(f.data.get(1).toString());
        }  
    }
    /**
     * Looks up the concept on a SwingWorker, doubling single quotes in the id. A found row fills
     * id and name from columns 0 and 1. Otherwise the concept list opens.
     */
    private void Listarconcepto(final String id_concepto){
      SwingWorker work = new SwingWorker(){
                private LogCommon LogC;
                private ListTableModel tblConcep;
                private String Id_motivo;
                private IdSistema IdS;
                @Override
                protected ListTableModel doInBackground(){
                IdS =new IdSistema();
                LogC = new LogCommon();
                IdS.setCondicion(" where id_concepto = '"+id_concepto.replace("'", "''")+"'");
                tblConcep = LogC.V_CONCEPTO(IdS);
                return tblConcep;
                }
                @Override
                protected void done(){
                if(doInBackground().getRowCount()>0){
                    Id_motivo = tblConcep.getValueAt(0, 0).toString();
                    txtIdconcepto.setText(tblConcep.getValueAt(0, 0).toString());
                    txtConcepto.setText(tblConcep.getValueAt(0, 1).toString());
                }else{
                    SeleccionarConcepto();
                }
    }
    };
    work.execute();
    }
  
     
   
     
    /**
     * Builds the layout with absolute bounds inside pnlCabdatos and pnlTotales. The positions set
     * here are the starting layout that HabilitarEstadoCredito overwrites for each form of
     * payment. The placeholder Item models are replaced by the loading chain.
     */
    private void initComponents() {

        jPanel2 = new JPanel();
        pnCabDocumentos = new JPanel();
        pnlCabdatos = new JPanel();
        jLabel6 = new JLabel();
        jLabel3 = new JLabel();
        cmbMoneda = new JComboBox<>();
        lblBanco = new JLabel();
        cmbBanco = new JComboBox<>();
        // JTextFieldHint is built with an empty initial text and the shown hint string for each
        // payment field.
        txtNroOperacion = new JTextFieldHint(new JTextField(),"","Nro Op/Cheque");
        cmbTarjeta = new JComboBox<>();
        lblImporte = new JLabel();
        txtImporteCobrar = new JTextFieldHint(new JTextField(),"","Importe a cobrar");
        lblVuelto = new JLabel();
        txtMontoVuelto = new JTextFieldHint(new JTextField(),"","Importe a cobrar");
        txtImporteRecibido = new JTextFieldHint(new JTextField(),"","Monto Recibido");
        txtRboRef = new JTextFieldHint(new JTextField(),"","Nro.Rbo/Referencia");
        lblVendedor = new JLabel();
        txtIdPersonal = new JTextField();
        txtNompersonal = new JTextField();
        chkGeneraMora = new JCheckBox();
        txtMora = new JTextField();
        txtPorcent_mora = new JTextField();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        cmbComprobante = new JComboBox<>();
        txtSerie = new JTextField();
        txtNumero = new JTextField();
        jLabel1 = new JLabel();
        cmbCaja = new JComboBox<>();
        lblCuenta = new JLabel();
        cmbCuenta = new JComboBox<>();
        cmbFPago = new JComboBox<>();
        lblVendedor1 = new JLabel();
        txtIdconcepto = new JTextField();
        txtConcepto = new JTextField();
        lblTipocheque = new JLabel();
        cmbTipoCheque = new JComboBox<>();
        jPanel6 = new JPanel();
        lblMensaje = new JLabel();
        jScrollPane2 = new JScrollPane();
        lblEquiVale = new JTextPane();
        jLabel2 = new JLabel();
        txtFecMovimiento = new JDateChooser();
        jLabel4 = new JLabel();
        jTextField1 = new JTextField();
        jPanel4 = new JPanel();
        jLabel5 = new JLabel();
        lblImporteCobrar = new JLabel();
        lblCuotas = new JLabel();
        txtNroCuotas = new JLabel();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblGrid = new JTable();
        jToolBar1 = new JToolBar();
        jButton3 = new JButton();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jButton6 = new JButton();
        jLabel7 = new JLabel();
        txtTipoCambio = new JTextField();
        jLabel8 = new JLabel();
        jPanel5 = new JPanel();
        pnlTotales = new JPanel();
        txtTotalVuelto = new JTextFieldHint(new JTextField(),"","Importe a cobrar");
        txtTotImporte = new JTextFieldHint(new JTextField(),"","Importe a cobrar");
        txtImpRecibido_s = new JTextFieldHint(new JTextField(),"","Importe a cobrar");
        txtImpRecibido_d = new JTextFieldHint(new JTextField(),"","Importe a cobrar");
        lblImporteMov = new JLabel();
        lblImporte3 = new JLabel();
        lblImporte2 = new JLabel();
        lblImporte5 = new JLabel();
        lblImporte6 = new JLabel();
        txtImpMN = new JTextFieldHint(new JTextField(),"","Importe a cobrar");
        pblButton = new JPanel();
        btnGrabar = new JButton();
        btnSalir = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("VISOR DE AMORTIZACIONES DE CUOTAS");
        setPreferredSize(new Dimension(850, 550));

        jPanel2.setPreferredSize(new Dimension(603, 220));
        jPanel2.setLayout(new BorderLayout());

        pnCabDocumentos.setBorder(BorderFactory.createTitledBorder(""));
        pnCabDocumentos.setPreferredSize(new Dimension(490, 200));
        pnCabDocumentos.setLayout(new BoxLayout(pnCabDocumentos, BoxLayout.LINE_AXIS));

        pnlCabdatos.setBorder(BorderFactory.createTitledBorder(""));
        pnlCabdatos.setPreferredSize(new Dimension(450, 0));
        pnlCabdatos.setLayout(null);

        jLabel6.setFont(new Font("Calibri", Font.BOLD, 12));
        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Forma de Pago :");
        pnlCabdatos.add(jLabel6);
        jLabel6.setBounds(0, 90, 100, 26);

        jLabel3.setFont(new Font("Calibri", Font.BOLD, 14));
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Moneda :");
        pnlCabdatos.add(jLabel3);
        jLabel3.setBounds(210, 90, 70, 26);

        cmbMoneda.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbMoneda.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbMonedaActionPerformed(evt);
            }
        });
        pnlCabdatos.add(cmbMoneda);
        cmbMoneda.setBounds(290, 90, 60, 26);

        lblBanco.setFont(new Font("Calibri", Font.BOLD, 12));
        lblBanco.setHorizontalAlignment(SwingConstants.RIGHT);
        lblBanco.setText("Banco :");
        pnlCabdatos.add(lblBanco);
        lblBanco.setBounds(0, 120, 100, 26);

        cmbBanco.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbBanco.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbBancoItemStateChanged(evt);
            }
        });
        cmbBanco.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbBancoActionPerformed(evt);
            }
        });
        pnlCabdatos.add(cmbBanco);
        cmbBanco.setBounds(110, 120, 140, 26);
        pnlCabdatos.add(txtNroOperacion);
        txtNroOperacion.setBounds(500, 120, 130, 26);

        cmbTarjeta.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbTarjeta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbTarjetaActionPerformed(evt);
            }
        });
        pnlCabdatos.add(cmbTarjeta);
        cmbTarjeta.setBounds(10, 150, 90, 26);

        lblImporte.setHorizontalAlignment(SwingConstants.RIGHT);
        lblImporte.setText("Importe :");
        pnlCabdatos.add(lblImporte);
        lblImporte.setBounds(230, 150, 60, 30);

        txtImporteCobrar.setFont(new Font("Tahoma", Font.BOLD, 11));
        txtImporteCobrar.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlCabdatos.add(txtImporteCobrar);
        txtImporteCobrar.setBounds(110, 150, 110, 30);

        lblVuelto.setFont(new Font("Tahoma", Font.BOLD, 12));
        lblVuelto.setHorizontalAlignment(SwingConstants.RIGHT);
        lblVuelto.setText("Vuelto :");
        pnlCabdatos.add(lblVuelto);
        lblVuelto.setBounds(410, 150, 60, 30);

        // Read-only; txtChanged writes the computed change here, and validacionescajas and
        // AddDatos read it.
        txtMontoVuelto.setEditable(false);
        txtMontoVuelto.setFont(new Font("Tahoma", Font.BOLD, 18));
        txtMontoVuelto.setHorizontalAlignment(SwingConstants.RIGHT);
        txtMontoVuelto.setText("0.00");
        pnlCabdatos.add(txtMontoVuelto);
        txtMontoVuelto.setBounds(480, 150, 150, 30);

        txtImporteRecibido.setFont(new Font("Tahoma", Font.BOLD, 11));
        txtImporteRecibido.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImporteRecibido.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtImporteRecibidoKeyPressed(evt);
            }
        });
        pnlCabdatos.add(txtImporteRecibido);
        txtImporteRecibido.setBounds(300, 150, 110, 30);
        pnlCabdatos.add(txtRboRef);
        txtRboRef.setBounds(500, 31, 130, 26);

        lblVendedor.setFont(new Font("Calibri", Font.BOLD, 12));
        lblVendedor.setHorizontalAlignment(SwingConstants.RIGHT);
        lblVendedor.setText("Responsable :");
        pnlCabdatos.add(lblVendedor);
        lblVendedor.setBounds(10, 31, 90, 26);

        txtIdPersonal.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtIdPersonalKeyPressed(evt);
            }
        });
        pnlCabdatos.add(txtIdPersonal);
        txtIdPersonal.setBounds(110, 31, 50, 26);
        pnlCabdatos.add(txtNompersonal);
        txtNompersonal.setBounds(160, 31, 340, 26);

        chkGeneraMora.setSelected(true);
        chkGeneraMora.setText("Cobrar Mora");
        pnlCabdatos.add(chkGeneraMora);
        chkGeneraMora.setBounds(360, 90, 100, 26);

        txtMora.setFont(new Font("Tahoma", Font.BOLD, 12));
        txtMora.setHorizontalAlignment(SwingConstants.RIGHT);
        // Grabar sends this text as the mora amount after QuitarFormatNumer.
        txtMora.setText("0.00");
        pnlCabdatos.add(txtMora);
        txtMora.setBounds(560, 90, 70, 26);

        txtPorcent_mora.setEditable(false);
        txtPorcent_mora.setFont(new Font("Tahoma", Font.BOLD, 12));
        txtPorcent_mora.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPorcent_mora.setText("0.00");
        pnlCabdatos.add(txtPorcent_mora);
        txtPorcent_mora.setBounds(520, 90, 40, 26);

        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("Mora :");
        pnlCabdatos.add(jLabel12);
        jLabel12.setBounds(460, 90, 50, 26);

        jLabel13.setFont(new Font("Calibri", Font.BOLD, 14));
        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Comprob :");
        pnlCabdatos.add(jLabel13);
        jLabel13.setBounds(10, 5, 90, 24);

        cmbComprobante.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlCabdatos.add(cmbComprobante);
        cmbComprobante.setBounds(110, 5, 50, 24);

        // Placeholder values; the constructor with data and the series lookup replace them.
        txtSerie.setText("9999");
        txtSerie.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtSerieKeyTyped(evt);
            }
        });
        pnlCabdatos.add(txtSerie);
        txtSerie.setBounds(160, 5, 39, 24);

        txtNumero.setText("9999999");
        txtNumero.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtNumeroKeyTyped(evt);
            }
        });
        pnlCabdatos.add(txtNumero);
        txtNumero.setBounds(200, 5, 60, 24);

        jLabel1.setFont(new Font("Calibri", Font.BOLD, 12));
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Caja :");
        pnlCabdatos.add(jLabel1);
        jLabel1.setBounds(440, 5, 50, 24);

        cmbCaja.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbCaja.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbCajaActionPerformed(evt);
            }
        });
        pnlCabdatos.add(cmbCaja);
        cmbCaja.setBounds(500, 5, 130, 24);

        lblCuenta.setFont(new Font("Calibri", Font.BOLD, 12));
        lblCuenta.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCuenta.setText("Nro.Cuenta :");
        pnlCabdatos.add(lblCuenta);
        lblCuenta.setBounds(250, 120, 80, 26);

        cmbCuenta.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbCuenta.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbCuentaItemStateChanged(evt);
            }
        });
        cmbCuenta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbCuentaActionPerformed(evt);
            }
        });
        pnlCabdatos.add(cmbCuenta);
        cmbCuenta.setBounds(340, 120, 150, 26);

        cmbFPago.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbFPago.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbFPagoActionPerformed(evt);
            }
        });
        pnlCabdatos.add(cmbFPago);
        cmbFPago.setBounds(110, 90, 110, 26);

        lblVendedor1.setFont(new Font("Calibri", Font.BOLD, 12));
        lblVendedor1.setHorizontalAlignment(SwingConstants.RIGHT);
        lblVendedor1.setText("Concepto :");
        pnlCabdatos.add(lblVendedor1);
        lblVendedor1.setBounds(10, 60, 90, 26);

        txtIdconcepto.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtIdconceptoKeyPressed(evt);
            }
        });
        pnlCabdatos.add(txtIdconcepto);
        txtIdconcepto.setBounds(110, 60, 50, 26);
        pnlCabdatos.add(txtConcepto);
        txtConcepto.setBounds(160, 60, 470, 26);

        lblTipocheque.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTipocheque.setText("Tipo Cheque :");
        pnlCabdatos.add(lblTipocheque);
        lblTipocheque.setBounds(260, 5, 80, 25);

        cmbTipoCheque.setModel(new DefaultComboBoxModel<>(new String[] { "Normal", "Diferido" }));
        pnlCabdatos.add(cmbTipoCheque);
        cmbTipoCheque.setBounds(350, 5, 90, 24);

        pnCabDocumentos.add(pnlCabdatos);

        jPanel6.setBorder(BorderFactory.createTitledBorder(""));
        jPanel6.setLayout(null);

        lblMensaje.setFont(new Font("Tahoma", Font.BOLD, 11));
        lblMensaje.setText("..........****");
        jPanel6.add(lblMensaje);
        lblMensaje.setBounds(5, 44, 170, 30);

        lblEquiVale.setEditable(false);
        lblEquiVale.setFont(new Font("Tahoma", Font.BOLD, 11));
        jScrollPane2.setViewportView(lblEquiVale);

        jPanel6.add(jScrollPane2);
        jScrollPane2.setBounds(5, 76, 170, 50);

        jLabel2.setFont(new Font("Calibri", Font.BOLD, 14));
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Fecha :");
        jPanel6.add(jLabel2);
        jLabel2.setBounds(0, 10, 60, 26);
        jPanel6.add(txtFecMovimiento);
        txtFecMovimiento.setBounds(60, 10, 110, 26);

        jLabel4.setText("Centro Costos");
        jPanel6.add(jLabel4);
        jLabel4.setBounds(10, 130, 130, 14);

        jTextField1.setEditable(false);
        jPanel6.add(jTextField1);
        jTextField1.setBounds(10, 150, 180, 20);

        pnCabDocumentos.add(jPanel6);

        jPanel2.add(pnCabDocumentos, BorderLayout.CENTER);

        jPanel4.setBackground(new Color(0, 120, 53));
        jPanel4.setBorder(BorderFactory.createTitledBorder(""));
        jPanel4.setPreferredSize(new Dimension(80, 30));
        jPanel4.setLayout(null);

        jLabel5.setFont(new Font("Tahoma", Font.BOLD, 16));
        jLabel5.setForeground(new Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Importe a pagar :");
        jPanel4.add(jLabel5);
        jLabel5.setBounds(0, 2, 280, 26);

        lblImporteCobrar.setFont(new Font("Digital-7", Font.BOLD, 16));
        lblImporteCobrar.setForeground(new Color(255, 255, 255));
        lblImporteCobrar.setHorizontalAlignment(SwingConstants.RIGHT);
        lblImporteCobrar.setText("0.00");
        jPanel4.add(lblImporteCobrar);
        lblImporteCobrar.setBounds(280, 2, 130, 26);

        lblCuotas.setFont(new Font("Digital-7", Font.BOLD, 16));
        lblCuotas.setForeground(new Color(255, 255, 255));
        lblCuotas.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCuotas.setText("Nr\u00b0 de Cuotas a cancelar :");
        jPanel4.add(lblCuotas);
        lblCuotas.setBounds(460, 0, 240, 26);

        txtNroCuotas.setFont(new Font("Digital-7", Font.BOLD, 16));
        txtNroCuotas.setForeground(new Color(255, 255, 255));
        txtNroCuotas.setHorizontalAlignment(SwingConstants.RIGHT);
        // The constructor with data overwrites this with the instalment count derived from data
        // item 4.
        txtNroCuotas.setText("0.00");
        jPanel4.add(txtNroCuotas);
        txtNroCuotas.setBounds(710, 2, 70, 26);

        jPanel2.add(jPanel4, BorderLayout.PAGE_START);

        getContentPane().add(jPanel2, BorderLayout.PAGE_START);

        jPanel1.setPreferredSize(new Dimension(300, 180));
        jPanel1.setLayout(new BorderLayout());

        tblGrid.setModel(new DefaultTableModel(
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

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new Dimension(317, 28));

        jButton3.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png")));
        jButton3.setText("Grabar");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton3.setMargin(new Insets(0, 0, 0, 0));
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        jLabel9.setText("    ");
        jToolBar1.add(jLabel9);

        jLabel10.setText("    ");
        jToolBar1.add(jLabel10);

        jButton6.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/Remove.png")));
        jButton6.setText("Quitar");
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton6.setMargin(new Insets(0, 0, 0, 0));
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton6);

        jLabel7.setText("                                    T/CAMBIO :");
        jToolBar1.add(jLabel7);

        // Editable. Every conversion rereads this text with Double.valueOf, so non-numeric text
        // makes those calls throw NumberFormatException.
        txtTipoCambio.setToolTipText("");
        jToolBar1.add(txtTipoCambio);

        jLabel8.setPreferredSize(new Dimension(480, 14));
        jToolBar1.add(jLabel8);

        jPanel1.add(jToolBar1, BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jPanel5.setPreferredSize(new Dimension(800, 100));
        jPanel5.setLayout(new BorderLayout());

        pnlTotales.setLayout(null);

        // The footer fields are read-only. totales fills them, and Validaciones and Grabar read
        // them.
        txtTotalVuelto.setEditable(false);
        txtTotalVuelto.setFont(new Font("Tahoma", Font.BOLD, 13));
        txtTotalVuelto.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotalVuelto.setText("0.00");
        pnlTotales.add(txtTotalVuelto);
        txtTotalVuelto.setBounds(670, 20, 120, 30);

        txtTotImporte.setEditable(false);
        txtTotImporte.setFont(new Font("Tahoma", Font.BOLD, 13));
        txtTotImporte.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotImporte.setText("0.00");
        pnlTotales.add(txtTotImporte);
        txtTotImporte.setBounds(200, 20, 130, 30);

        txtImpRecibido_s.setEditable(false);
        txtImpRecibido_s.setFont(new Font("Tahoma", Font.BOLD, 13));
        txtImpRecibido_s.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpRecibido_s.setText("0.00");
        pnlTotales.add(txtImpRecibido_s);
        txtImpRecibido_s.setBounds(360, 20, 130, 30);

        txtImpRecibido_d.setEditable(false);
        txtImpRecibido_d.setFont(new Font("Tahoma", Font.BOLD, 13));
        txtImpRecibido_d.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpRecibido_d.setText("0.00");
        pnlTotales.add(txtImpRecibido_d);
        txtImpRecibido_d.setBounds(520, 20, 130, 30);

        lblImporteMov.setFont(new Font("Tahoma", Font.BOLD, 11));
        lblImporteMov.setHorizontalAlignment(SwingConstants.CENTER);
        lblImporteMov.setText("IMPORTE S/.");
        pnlTotales.add(lblImporteMov);
        lblImporteMov.setBounds(200, 0, 130, 20);

        lblImporte3.setFont(new Font("Tahoma", Font.BOLD, 11));
        lblImporte3.setHorizontalAlignment(SwingConstants.CENTER);
        lblImporte3.setText("IMP.RECIBIDO S/.");
        pnlTotales.add(lblImporte3);
        lblImporte3.setBounds(360, 0, 130, 20);

        lblImporte2.setFont(new Font("Tahoma", Font.BOLD, 11));
        lblImporte2.setHorizontalAlignment(SwingConstants.CENTER);
        lblImporte2.setText("VUELTO");
        pnlTotales.add(lblImporte2);
        lblImporte2.setBounds(670, 0, 120, 20);

        lblImporte5.setFont(new Font("Tahoma", Font.BOLD, 11));
        lblImporte5.setHorizontalAlignment(SwingConstants.CENTER);
        lblImporte5.setText("IMP.RECIBIDO $");
        pnlTotales.add(lblImporte5);
        lblImporte5.setBounds(520, 0, 130, 20);

        lblImporte6.setFont(new Font("Tahoma", Font.BOLD, 11));
        lblImporte6.setHorizontalAlignment(SwingConstants.CENTER);
        lblImporte6.setText("IMPORTE S/.");
        pnlTotales.add(lblImporte6);
        lblImporte6.setBounds(60, 0, 130, 20);

        txtImpMN.setEditable(false);
        txtImpMN.setFont(new Font("Tahoma", Font.BOLD, 13));
        txtImpMN.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpMN.setText("0.00");
        pnlTotales.add(txtImpMN);
        txtImpMN.setBounds(60, 20, 130, 30);

        jPanel5.add(pnlTotales, BorderLayout.CENTER);

        pblButton.setPreferredSize(new Dimension(0, 40));
        pblButton.setLayout(null);

        btnGrabar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png")));
        btnGrabar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnGrabar.setLabel("Grabar");
        btnGrabar.setMargin(new Insets(0, 0, 0, 0));
        btnGrabar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        pblButton.add(btnGrabar);
        btnGrabar.setBounds(0, 1, 100, 38);

        btnSalir.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png")));
        btnSalir.setText("Cancelar");
        btnSalir.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSalir.setMargin(new Insets(0, 0, 0, 0));
        btnSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pblButton.add(btnSalir);
        btnSalir.setBounds(100, 1, 100, 38);

        jPanel5.add(pblButton, BorderLayout.PAGE_END);

        getContentPane().add(jPanel5, BorderLayout.PAGE_END);

        pack();
    }

    private void cmbBancoItemStateChanged(ItemEvent evt) {
    }

    /**
     * Every bank change reloads the account list from that bank's id, replacing cboCuenta.
     */
    private void cmbBancoActionPerformed(ActionEvent evt) {
        CargarCuentaBancaria(Integer.valueOf(cboBanco.getSelectedValue().toString()));
        
    }

    /**
     * F1 opens the staff list directly. ENTER looks up the typed id, or opens the list when the
     * field is blank.
     */
    private void txtIdPersonalKeyPressed(KeyEvent evt) {
        if(evt.getKeyCode()==KeyEvent.VK_F1){
           SeccionarVendedor();
           }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if(Gutil.isNotBlank(txtIdPersonal.getText())){
              ListarVendedor(txtIdPersonal.getText()); 
            }else{
              SeccionarVendedor();
            }
        }
       
    }

    /**
     * ENTER in the received field adds a payment line when validaPagos, a non-blank amount,
     * validacionescajas and ValidaSelects all pass and the pending-balance check has not flagged
     * the amount. ValidaSelects runs only if validacionescajas passes, through short-circuit
     * evaluation.
     */
    private void txtImporteRecibidoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if(validaPagos()){
                  if(Gutil.isNotBlank(txtImporteCobrar.getText().trim())){
                     if(validacionescajas() && ValidaSelects()){
                        if(incorrecto != true){
                             // Clearing the amount after adding the line fires
                             // txtChanged_amortizacion with a blank value, so PENDIENTE is
                             // recomputed from the lines now in Model. Clearing the received field
                             // afterwards makes txtChanged skip, since it ignores blank text.
                             AddDatos();
                             txtImporteCobrar.setText("");
                             txtImporteRecibido.setText("");
                             totales();
                             Double.valueOf(format.QuitarFormatNumer(txtMontoVuelto.getText()));
                             if(IMPORTE_COBRAR > 0){
                                cmbFPago.requestFocus();
                             }
                            
                         }else{
                           JOptionPane.showMessageDialog(this,"EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR...","Información",JOptionPane.WARNING_MESSAGE);
                           // Writing 0 into the received field fires txtChanged, which recomputes
                           // the change against zero received.
                           txtImporteRecibido.setText("0");
                           incorrecto=true;
                         }
                      }              
               }else{
                 lblMensaje.setText("INGRESE EL IMPORTE A COBRAR");
               }
              }
        }
    }
    /**
     * Hides the dialog without disposing it; DISPOSE_ON_CLOSE applies only when the window is
     * closed.
     */
    private void btnSalirActionPerformed(ActionEvent evt) {
         setVisible(false);
    }

    private void btnGrabarActionPerformed(ActionEvent evt) {
          opGrabar();    
    }

    /**
     * A new receipt type re-reads the series configuration and toggles the cheque controls.
     */
    private void cmbComprobanteActionPerformed(ActionEvent evt) {
        getConfiguracionPlantilla();
        VisibleCheque();
        
    }

    /**
     * Consumes typed keys once the series already has four characters, capping typed input at the
     * padded length used on focus loss.
     */
    private void txtSerieKeyTyped(KeyEvent evt) {
        if(txtSerie.getText().length()==4){
          evt.consume();
        }
    }

    /**
     * The number is capped the same way at seven characters.
     */
    private void txtNumeroKeyTyped(KeyEvent evt) {
        if(txtNumero.getText().length()==7){
            evt.consume();
        }
    }

    private void jButton6ActionPerformed(ActionEvent evt) {
    }

    private void cmbCuentaItemStateChanged(ItemEvent evt) {
    }

    private void cmbCuentaActionPerformed(ActionEvent evt) {
    }

    /**
     * Each change of form of payment relays out the payment row and reloads bank, card and series
     * data.
     */
    private void cmbFPagoActionPerformed(ActionEvent evt) {
        HabilitarEstadoCredito();
    }

    /**
     * The card id is parsed as an int, so 00000 becomes 0.
     */
    private void cmbTarjetaActionPerformed(ActionEvent evt) {
        CargarCuentaTarjeta(Integer.valueOf(cboTarjeta.getSelectedValue().toString()));
    }

    private void txtIdconceptoKeyPressed(KeyEvent evt) {
         if(evt.getKeyCode()== KeyEvent.VK_F1){
             SeleccionarConcepto();
        }
         // ENTER looks up the typed concept id whether or not the field is empty. F1 opens the
         // list directly.
         if(evt.getKeyCode() == KeyEvent.VK_ENTER){
              if(txtIdconcepto.getText().length()<=0){    
                Listarconcepto(txtIdconcepto.getText());
               }else{
                Listarconcepto(txtIdconcepto.getText());
              }
         }
    }
   
    
    private void cmbCajaActionPerformed(ActionEvent evt) {
    }

    /**
     * A currency change updates only the amount-to-pay label. The pending-balance check runs again
     * on the next edit of the amount.
     */
    private void cmbMonedaActionPerformed(ActionEvent evt) {
        NetoCobrar();
        
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
    }

   
    /**
     * Stand-alone launcher. It tries the Nimbus look and feel, logs any failure to set it, and
     * opens the dialog with the constructor that takes no payment data. The process exits when the
     * window closes.
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(frmVisorAmortizarCtasPagar.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(frmVisorAmortizarCtasPagar.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(frmVisorAmortizarCtasPagar.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(frmVisorAmortizarCtasPagar.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmVisorAmortizarCtasPagar dialog = new frmVisorAmortizarCtasPagar(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * The JDialog constructor asks for the root pane before initComponents runs, so these bindings
     * exist from the start. Escape hides the dialog, F5 runs opGrabar, and F2 is bound to an empty
     * action.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
        ActionListener F5=new ActionListener(){
            public void actionPerformed(ActionEvent actionEvent){
                opGrabar();
            }
        };
        ActionListener F2=new ActionListener(){
            public void actionPerformed(ActionEvent actionEvent){
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5,JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2,JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Routes every insert, remove and change on the amount field's document to printItAmortiza.
     */
    private void setJTexFieldChanged_Amortiza(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printItAmortiza(documentEvent);
            }
            public void insertUpdate(DocumentEvent documentEvent) {
                printItAmortiza(documentEvent);
            }
            public void removeUpdate(DocumentEvent documentEvent) {
                printItAmortiza(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }
    /**
     * Attribute-only CHANGE events are ignored; inserts and removes re-run the pending-balance
     * check.
     */
    private void printItAmortiza(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged_amortizacion();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChanged_amortizacion();
        }
    }
    double TOTAL_LISTA=0;
    /**
     * Set by txtChanged_amortizacion when the typed amount would push the balance below zero.
     * txtImporteRecibidoKeyPressed refuses to add a line while it is true, and every edit of the
     * amount resets it first.
     */
    boolean incorrecto=false;
    /**
     * Computes the balance still pending if the typed amount were added to the lines already in
     * Model. It shows a warning and sets incorrecto when the balance drops more than 0.01 below
     * zero, and always writes the result to lblMensaje. Only IllegalStateException is caught here;
     * non-numeric text makes parseDouble throw NumberFormatException out of this method.
     */
    private void txtChanged_amortizacion() {
          incorrecto=false;
        try {
            String val_amotiza=null;
            val_amotiza = txtImporteCobrar.getText();
            // A blank field counts as 0.0, so clearing the amount shows the balance left by the
            // existing lines alone.
            if(!Gutil.isNotBlank(val_amotiza)){val_amotiza = "0.0";};
            MONTO_AMORTIZA = Double.parseDouble(val_amotiza);
            double total_s=0;
            double total_d=0;
            double importe = 0;
             // Same conversion as in totales: existing lines are brought into ID_MONEDA by
             // multiplying or dividing by the rate text.
             for(int i=0;i<Model.getRowCount();i++){ 
                if(ID_MONEDA.equalsIgnoreCase("1")){
                    if(ID_MONEDA.equalsIgnoreCase(Model.getValueAt(i, 9).toString())){
                        importe+=Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 5).toString()));
                    }else{
                        importe+=Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 5).toString()))*Double.valueOf(txtTipoCambio.getText());
                    }
                }
                if(!ID_MONEDA.equalsIgnoreCase("1")){
                    if(ID_MONEDA.equalsIgnoreCase(Model.getValueAt(i, 9).toString())){
                        importe+=Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 5).toString()));
                    }else{
                         importe+=Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 5).toString()))/Double.valueOf(txtTipoCambio.getText());
                    }
                }
             }
            System.err.println("Importe : "+importe);
            // The line total is rounded through FormatMoney and QuitarFormatNumer before
            // subtraction. For example, IMPORTE_MO 500, lines worth 200 and a typed 350 give -50,
            // which fails the check below.
            double saldo = IMPORTE_MO - Double.valueOf(format.QuitarFormatNumer(format.FormatMoney(String.valueOf(importe)))) - MONTO_AMORTIZA;
            double importe_tc=0;
           if(ID_MONEDA.equalsIgnoreCase("1")){
              if(ID_MONEDA.equalsIgnoreCase(cboMoneda.getSelectedValue().toString())){
                // The 0.01 margin lets rounding differences of up to a cent pass. A saldo of
                // -0.005 is accepted, while -0.02 is refused.
                if((saldo + 0.01) < 0) {
                    txtImporteCobrar.selectAll();
                    JOptionPane.showMessageDialog(this,"EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR...","Información",JOptionPane.WARNING_MESSAGE);
                    incorrecto=true;
                }
              }else{
                  // Paying instalments of currency 1 in another currency converts the typed amount
                  // with the rate. For example, 100 at 3.50 counts as 350 against the balance.
                  saldo = IMPORTE_MO - Double.valueOf(format.QuitarFormatNumer(format.FormatMoney(String.valueOf(importe)))) - (MONTO_AMORTIZA * Double.valueOf(txtTipoCambio.getText()));
                  if((saldo + 0.01) < 0) {
                    txtImporteCobrar.selectAll();
                    JOptionPane.showMessageDialog(this,"EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR...","Información",JOptionPane.WARNING_MESSAGE);
                    incorrecto=true;
                }
              }
            }
            if(!ID_MONEDA.equalsIgnoreCase("1")){
              if(ID_MONEDA.equalsIgnoreCase(cboMoneda.getSelectedValue().toString())){
                if((saldo + 0.01)< 0) {
                    txtImporteRecibido.selectAll();
                    JOptionPane.showMessageDialog(this,"EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR...","Información",JOptionPane.WARNING_MESSAGE);
                    incorrecto=true;
                }
              }else{
                 // For instalments not in currency 1 paid in a different currency, the base and
                 // the existing lines are multiplied by the rate, and the typed amount is
                 // subtracted as entered.
                 saldo = (IMPORTE_MO * Double.valueOf(txtTipoCambio.getText())) - Double.valueOf(format.QuitarFormatNumer(format.FormatMoney(String.valueOf(importe*Double.valueOf(txtTipoCambio.getText()))))) - MONTO_AMORTIZA;
                 if((saldo + 0.01)< 0) {
                    txtImporteCobrar.selectAll();
                    JOptionPane.showMessageDialog(this,"EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR...","Información",JOptionPane.WARNING_MESSAGE);
                    incorrecto=true;
                }
                System.err.println("Impt Tc : "+importe_tc);
              }
            }
            // The pending balance shown can be negative when the check above fails.
            lblMensaje.setText("PENDIENTE : " + format.FormatMoney(String.valueOf(saldo)));
        } catch (java.lang.IllegalStateException e) {
        }
        System.err.println("incorrecto: "+incorrecto );
    }
     /**
      * Sets IMP_NETO_COBRAR and the amount-to-pay label for the selected payment currency.
      * Instalments in currency 2 paid in currency 1 multiply by the rate, so 100 at 3.50 shows
      * 350.00. Instalments in currency 1 paid in currency 2 divide by the rate. Equal currencies
      * copy IMPORTE_COBRAR, and other combinations leave the previous value.
      */
     private void NetoCobrar(){
     if(ID_MONEDA.equalsIgnoreCase("2")){
         System.err.println("Ventas en dolares y pago en soles-1");
        if(Integer.valueOf(cboMoneda.getSelectedValue().toString()) == 1 ){
           IMP_NETO_COBRAR = IMPORTE_COBRAR*Double.valueOf(txtTipoCambio.getText());
           lblImporteCobrar.setText(format.FormatMoney(String.valueOf(IMP_NETO_COBRAR)));  
        }
     }
     if(ID_MONEDA.equalsIgnoreCase("1")){
         System.err.println("Ventas en dolares y pago en soles-1");
        if(Integer.valueOf(cboMoneda.getSelectedValue().toString()) == 2 ){
           IMP_NETO_COBRAR = IMPORTE_COBRAR/Double.valueOf(txtTipoCambio.getText());
           lblImporteCobrar.setText(format.FormatMoney(String.valueOf(IMP_NETO_COBRAR)));  
        }
     }
     // Both sides are Integer objects, so == compares references. It matches equal ids here
     // because Integer.valueOf returns cached instances for values from -128 to 127.
     if(Integer.valueOf(ID_MONEDA) == Integer.valueOf(cboMoneda.getSelectedValue().toString())){
          IMP_NETO_COBRAR = IMPORTE_COBRAR;
          lblImporteCobrar.setText(format.FormatMoney(String.valueOf(IMP_NETO_COBRAR)));     
     }
  }
  
  /**
   * Routes every edit of the received-amount document to printIt, which recomputes the change.
   */
  private void setJTexFieldChanged_vuelto(JTextField txt) {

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
        txt.getDocument().addDocumentListener(documentListener);


    }
   /**
    * As for the amount field, attribute-only CHANGE events are ignored and inserts and removes
    * recompute.
    */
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
    * Recomputes the change whenever the received field holds text. Blank text does nothing, and an
    * unparsable value shows a warning and returns focus to the received field.
    */
   private void txtChanged() {

        try {
            if(Gutil.isNotBlank(txtImporteRecibido.getText())){
            // The received amount is parsed straight from the field's text, while the amount to
            // pay first goes through QuitarFormatNumer.
            MONTO_RECIBIDO = Double.valueOf(txtImporteRecibido.getText());
            MONTO_PAGAR = Double.parseDouble(format.QuitarFormatNumer(txtImporteCobrar.getText()));
             // With no amount to pay, zero or blank after formatting removal, the change is not
             // computed and an error dialog asks for the amount.
             if(MONTO_PAGAR > 0){
                 if(TOT_EQUIVALE_SOLES > IMPORTE_COBRAR){
                    JOptionPane.showMessageDialog(null,"EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR |||||||||||","Información",JOptionPane.WARNING_MESSAGE);
                      txtImporteCobrar.setText("0.00");
                 }
                // Both branches apply the same formula, amount to pay minus amount received.
                // Paying 100 with 120 received writes -20.00, and 80 received writes 20.00, which
                // the validations later refuse.
                if(cboMoneda.getSelectedItem().equals("$")){
                                MONTO_VUELTO = MONTO_PAGAR - MONTO_RECIBIDO ;
                           }else{
                                MONTO_VUELTO = MONTO_PAGAR - MONTO_RECIBIDO ;   
                } 
                // The formatted change written here is what validacionescajas checks for blank and
                // what AddDatos parses to decide the row's change value.
                txtMontoVuelto.setText(format.FormatMoney(String.valueOf(MONTO_VUELTO)));
             }else{
                 JOptionPane.showMessageDialog(this, "Ingrese el Monto del Importe a pagar", "Alerta", JOptionPane.ERROR_MESSAGE);
                }
            }
             } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(null, "Dato ingresado es incorrecto \n o no a imgresado el importe a cobrar ", "Información", JOptionPane.WARNING_MESSAGE); 
                txtImporteRecibido.requestFocus();
                txtImporteRecibido.selectAll();
                System.out.println(e.getMessage());
            }
    }
}
