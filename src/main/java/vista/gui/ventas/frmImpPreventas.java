/*
 * Turns a stored pre-sale into a saved sales document from an internal frame. The user finds a
 * pre-sale in one of two ways: by typing its series-number in txtNroPreventa, or by picking it
 * from a popup list that txtSearch fills as the user types. getPreventa loads the header.
 * EditarDetalleprev then loads the pending lines into the grid, and from its done()
 * CalcularPrecios fills the IMP_* totals and CargarDireccion loads the customer's addresses. When
 * the addresses arrive and the grid has lines, grabar asks for payment or credit terms in a
 * dialog, saves invoice, cash and credit data in one call and prints through ValidaImprecion. The
 * workers share tblPreventa, the IdS/LogCli fields and the totals strings, so these steps only
 * work in this order.
 */
package vista.gui.ventas;

import Common.EParametros;
import Common.LParametros;

import Components.DisabledGlassPane;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;
import Components.RTable;
import Components.os.Export;

import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;
import Utils.Gdinero;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.JTableHeader;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.caja.IdCaja;
import sysgrif.ident.creditos.IdCreditos;
import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.ventas.LogCotizacion;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.caja.frmNewIngresosDiversos;
import vista.gui.creditos.frmNewAnticipo;
import vista.gui.listados.frmListarClientes;
import vista.gui.mantenimiento.frmNewPersona;

/**
 * Holds one pre-sale at a time: tblPreventa keeps its header in row 0, ModelCab its detail lines
 * and the IMP_* strings its totals, and grabar reads all of them when saving.
 */
public class frmImpPreventas extends javax.swing.JInternalFrame {

       //<editor-fold defaultstate="collapsed" desc="Variables Globales">
    private ModelClass ModelDetalle;
    /**
     * Condition holder reused by the exchange-rate, customer and address workers; each replaces it
     * with a new instance before use and some set it back to null in done().
     */
    private IdSistema IdS;
    /**
     * Shared by cargarCliente and CargarDireccion, which both create a fresh instance before
     * querying.
     */
    private LogCliente LogCli;
    /**
     * Result of the customer lookup by document; only row 0 is read, with the id in column 0, the
     * name in column 1 and the document in column 3.
     */
    private ListTableModel tblCli;
    /**
     * Set from header column 19, from the document lookup or from the customer picker; passed to
     * the payment dialogs and the invoice, and cleared by Limpiar.
     */
    private String Id_cliente;
    private ListTableModel tblDireccion;
    /**
     * Combo model built from tblDireccion; grabar reads its selected value as the address id, so
     * it must exist before grabar runs, which CargarDireccion ensures by building it before
     * calling grabar.
     */
    private ComboBoxDataModel cboDireccion;
    private String Id_direccion;
    /**
     * Helper used for the current date, number formatting and unformatting, messages and company
     * data for the report.
     */
    Gutil format = new Gutil();
    /**
     * Detail grid column indexes, each one more than the one before, giving 0 to 30 in the same
     * order as the columns added in Cabacera; inserting a column there means inserting a constant
     * here so all later indexes shift together.
     */
    private static int COLUM_SELECT = 0;
    private static int COLUM_TIPO = COLUM_SELECT + 1;
    private static int COLUM_CODIGO = COLUM_TIPO + 1;
    private static int COLUM_ALMACEN = COLUM_CODIGO + 1;
    private static int COLUM_PRODUCTO = COLUM_ALMACEN + 1;
    private static int COLUM_UND = COLUM_PRODUCTO + 1;
    private static int COLUM_CANTIDAD = COLUM_UND + 1;
    private static int COLUM_LP = COLUM_CANTIDAD + 1;
    private static int COLUM_PRECIO = COLUM_LP + 1;
    private static int COLUM_DSCTO = COLUM_PRECIO + 1;
    /**
     * Index 10, the grid column that receives query column 9, which CalcularPrecios sums as the
     * gross amount.
     */
    private static int COLUM_TOTAL = COLUM_DSCTO + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL + 1;
    private static int COLUM_UNIDAD = COLUM_AGREGA + 1;
    private static int COLUM_LISTA = COLUM_UNIDAD + 1;
    private static int COLUM_SUBTOTAL = COLUM_LISTA + 1;
    private static int COLUM_PORCENTIGV = COLUM_SUBTOTAL + 1;
    private static int COLUM_IMPBRUTO = COLUM_PORCENTIGV + 1;
    private static int COLUM_CANTIDAD_EDITA = COLUM_IMPBRUTO + 1;
    private static int COLUM_CONTROLA_STOCK = COLUM_CANTIDAD_EDITA + 1;
    private static int COLUM_COSTOALMACEN = COLUM_CONTROLA_STOCK + 1;
    private static int COLUM_ESTADO = COLUM_COSTOALMACEN + 1;
    private static int COLUM_VALUNIDAD = COLUM_ESTADO + 1;
    private static int COLUM_VALMIN = COLUM_VALUNIDAD + 1;
    private static int COLUM_IMPIGV = COLUM_VALMIN + 1;
    /**
     * Index 24, the grid column that receives query column 23, which CalcularPrecios sums as the
     * discount.
     */
    private static int COLUM_IMPDSCTO = COLUM_IMPIGV + 1;
    /**
     * Index 25, handed to RenderTelefono in Cabacera as the column it keys on.
     */
    private static int COLUM_OP = COLUM_IMPDSCTO + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    private static int COLUM_IDUNIDADVENTA = COLUM_IDOLD + 1;
    private static int COLUM_VALUNIDADVENTA = COLUM_IDUNIDADVENTA + 1;
    private static int COLUM_ANCHO = COLUM_VALUNIDADVENTA + 1;
    private static int COLUM_LARGO = COLUM_ANCHO + 1;
    /**
     * Model of the detail grid, created in Cabacera with 31 columns; EditarDetalleprev fills it
     * and grabar hands it to the invoice as its lines, hidden columns included.
     */
    private ModelClass ModelCab;
    //MODELO VENTA
    ArrayList Datos;
    /**
     * Shared by getPreventa and CargarCliete, each of which assigns a new instance before building
     * its condition.
     */
    private IdSistema IdC;
    private LogCotizacion LogC;
    /**
     * Header of the loaded pre-sale; only row 0 is read, by getPreventa's done(), Seleccionapagos
     * and grabar, so grabar needs a successful getPreventa first.
     */
    private ListTableModel tblPreventa;
    /**
     * Invoice, cash and credit holders, all rebuilt on every grabar call.
     */
    private IdFacturacion IdFac;
    private LogFacturacion LogFac;
    private IdCaja IdCaj;
    private IdCreditos IdCred;
    /**
     * Seller id from header column 16, sent with the invoice and cleared by Limpiar.
     */
    private String Id_vendedor;
    /**
     * Stays 1 in the code here, so grabar tags the invoice "Insert" and sends op 1 to the cash and
     * credit holders.
     */
    private int op = 1;
    /**
     * Invoice date handed to the credit dialog, taken from txtFecha just before it opens.
     */
    private Date fechaFac;
    /**
     * No method here assigns it, so the credit holder receives the int default 0.
     */
    private int Id_Credito;
    /**
     * Branch of the pre-sale from header column 27, sent back with the invoice.
     */
    private int Id_Sucursalprev;
    /**
     * Starts as "0" and is set from header column 26; grabar parses it with Integer.valueOf, so it
     * must stay a numeric string, and Limpiar does not reset it.
     */
    private String Id_cotizapreventa = "0";
    /**
     * No method here assigns these two, so the invoice receives null and 0 for them.
     */
    private String idVales;
    private int op_fac_vales;
    /**
     * Id of the exchange rate from ListarTipocambio, or 1 when none is found; used by the payment
     * inputs and the cash movement.
     */
    private int Id_Tipocambio;
    /**
     * The first 18 values of the credit dialog's header list, filled by ObtenerCabCreditos and
     * read by grabar at fixed positions.
     */
    private ArrayList CabCreditos;
    /**
     * Credit quota table; a non-zero row count is what makes grabar fill the credit holder.
     */
    private ModelClass ModelCreditos;
    private LogCommon LogCom;
    private ListTableModel tblTipocambio;
    private ModelClass ModelCliente;
    private RTable tblGridCliente;
    private JScrollPane jScrollCliente;
    /**
     * 1 after showPopupsearch has shown the popup, 0 after a pre-sale is picked from it;
     * txtSearchKeyPressed only moves focus into the list when it is 1.
     */
    private int op_show;
    private JPopupMenu menucliente;
    /**
     * Model of the popup list of pre-sales, built by Cabecera with 12 columns and filled by
     * CargarCliete.
     */
    private ModelClass ModelCli;
    /**
     * Report template name taken from index 11 of the payment or credit dialog's result list;
     * ValidaImprecion reads it after a successful save.
     */
    private String Plantilla;
    /**
     * Used only by getResult to fetch the rows of a saved document for printing.
     */
    private IdFacturacion IdF;
    private LogFacturacion LogF;
     /**
      * Overlay shown over this frame while the payment dialog or the income dialog is open.
      */
     DisabledGlassPane glassPane = new DisabledGlassPane();
     /**
      * Hides JInternalFrame's inherited rootPane field; SwingUtilities.getRootPane(this) returns
      * the pane built by createRootPane during the superclass constructor, so the key bindings and
      * this glass pane share one root pane.
      */
     JRootPane rootPane = SwingUtilities.getRootPane(this);
    /**
     * Totals as text from CalcularPrecios; grabar turns them back into BigDecimal after
     * QuitarFormatNumer, except IMP_DSCTO, which it parses directly.
     */
    private String IMP_BRUTO;
    private String IMP_DSCTO;
    private String IMP_NETO;
    private String IMP_IGV;
    private String IMP_REDONDEO;
    private String IMP_TOTAL;
    private String VALOR_VENTA;
    /**
     * Customer document from header column 2, the input that DOCUMENTO classifies.
     */
    private String DOC_CLIENTE;
    /**
     * Document type from header column 35; EditarDetalleprev uses it, trimmed and ignoring case,
     * to choose the line limit, and it is passed to the dialogs at position 10.
     */
    private String TIPDOCUMENTO;
    /**
     * Line limit for boleta-type pre-sales, set once by LineasBoleta in the constructor.
     */
    private Integer LINEAS_BOLETA;
       //</editor-fold>

    /** Creates new form frmImpPreventas */
    public frmImpPreventas() {
        // Must come first, because every later step configures components that it creates.
        initComponents();
         // Installs the overlay on this frame's root pane; grabar and the income button later
         // activate it.
         rootPane.setGlassPane(glassPane);
         BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI(); //hides the internal frame title bar
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));
        MetroSeriesUI();//Modo de la tabla
        // Replaces the placeholder grid model with ModelCab, so it must run before anything adds
        // detail rows.
        Cabacera();
        txtFecha.setDate(format.getDateOfDay());
        // Gives ModelCreditos an empty table, because grabar reads its row count even when no
        // credit was entered.
        CabeceraModelCreditos();// Inicializar la cabecera
        // Runs on a worker, so txtTipoCambio and Id_Tipocambio are filled some time after the
        // constructor returns.
        ListarTipocambio();//Cargar tipo de cambio
        // Both are created before iniCliente, which puts the grid in the scroll pane and the
        // scroll pane in the popup.
        tblGridCliente = new RTable();
        jScrollCliente = new JScrollPane();
        iniCliente();
        // The three line limits are read only here, so parameter changes made after the frame
        // opens are not seen.
        LineasBoleta();
        LineasFactura();
        LineasTiket();
    }
    
    /**
     * Reads the parameter whose flag id is 18 and keeps its integer part as LINEAS_BOLETA. When
     * several parameters match, the last one wins; when none matches, the text stays "0" and the
     * limit is 0. Example: a value printed as 12.5 becomes "12,5", splits into "12" and "5", and
     * gives 12. A value whose part before the separator is not an integer makes Integer.valueOf
     * throw out of the constructor.
     */
    private int LineasBoleta(){
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
             @Override
             public boolean CompareObject(EParametros o) {
                 boolean returnValue = false;
                 returnValue = o.getIdflagconfig()==18;
                 return returnValue;
             }
         });
        String cadena="0";
        for (EParametros o : search) {
            
            // Dots are turned into commas so the split below cuts at either decimal separator.
            cadena = o.getValue().toString().replace('.', ',');
        }
        
        // Only the text before the first separator is kept as the line count.
        Object[] line = cadena.split(",");
         LINEAS_BOLETA = Integer.valueOf(line[0].toString());
        return Integer.valueOf(line[0].toString());
    }
    /**
     * Starts at 0 and is overwritten by LineasFactura in the constructor.
     */
    int LINEAS_FACTURA=0;
    /**
     * Series, number, voucher type id and currency id copied from the dialog's result list at
     * positions 8, 9, 7 and 1 before the invoice is saved.
     */
    String serie;
    String numero;
    int id_comprobante;
    int id_moneda;
    /**
     * Same steps as LineasBoleta for the parameter whose flag id is 19, giving the limit used for
     * FAC, FAV, FA and F documents.
     */
    private int LineasFactura(){
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
             @Override
             public boolean CompareObject(EParametros o) {
                 boolean returnValue = false;
                 returnValue = o.getIdflagconfig()==19;
                 return returnValue;
             }
         });
        String cadena="0";
        for (EParametros o : search) {
            
            cadena = o.getValue().toString().replace('.', ',');
        }
        
        Object[] line = cadena.split(",");
         LINEAS_FACTURA = Integer.valueOf(line[0].toString());
        return Integer.valueOf(line[0].toString());
    }
     /**
      * Limit used for any document type that is neither a boleta nor a factura type; set by
      * LineasTiket.
      */
     private Integer LINEAS_TIKECT;
    /**
     * Same steps as LineasBoleta for the parameter whose flag id is 21, and also prints each match
     * to standard error.
     */
    private int LineasTiket(){
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
             @Override
             public boolean CompareObject(EParametros o) {
                 boolean returnValue = false;
                 returnValue = o.getIdflagconfig()==21;
                 return returnValue;
             }
         });
        String cadena="0";
        for (EParametros o : search) {
            
            cadena = o.getValue().toString().replace('.', ',');
            System.err.println("Nombre :"+o.getNombre()+" value :"+o.getValue()+" id : "+o.getIdflagconfig());
        }
        
        Object[] line = cadena.split(",");
         LINEAS_TIKECT = Integer.valueOf(line[0].toString());
        return Integer.valueOf(line[0].toString());
    }

    /**
     * Styles the detail grid: custom header renderer, white background, light blue selection with
     * black text, grey grid lines and a grey border on its scroll pane.
     */
    void MetroSeriesUI(){
        tblGridDetalle.setAutoCreateColumnsFromModel(true);
        tblGridDetalle.setAutoscrolls(true);
        tblGridDetalle.setVisible(true);
        JTableHeader jtableHeader = tblGridDetalle.getTableHeader();
       
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGridDetalle.setTableHeader(jtableHeader);
        tblGridDetalle.setBackground(new Color(255, 255, 255));
        tblGridDetalle.setSelectionBackground(new Color(231,247,252));
      
        tblGridDetalle.setSelectionForeground(new Color(0, 0, 0));
        tblGridDetalle.setGridColor(new Color(221,221,221));
        jScrollPaneDet.setBorder(BorderFactory.createLineBorder(new Color(153,153,153)));
        
        
    }
    /**
     * Loads the current exchange rate on a worker and shows it in the toolbar label once the query
     * finishes.
     */
    private void ListarTipocambio(){
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {

            IdS = new IdSistema();
            LogCom = new LogCommon();
            // Newest active default rate only; at most one row comes back.
            IdS.setCondicion(" where id_estado =1 and predeterminado=true order by fecha desc limit 1");
            tblTipocambio = LogCom.V_TIPOCAMBIO(IdS);
                return tblTipocambio;
            }

            @Override
            protected void done() {
                // Column 1 holds the rate, shown after a format and unformat round trip; column 0
                // holds its id.
                if (tblTipocambio.getRowCount()>0) {
                    txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0,1).toString())));
                    Id_Tipocambio=Integer.valueOf(tblTipocambio.getValueAt(0,0).toString());
                }else{
                 // With no rate found, id 1 and a displayed rate of 0.00 are used.
                 Id_Tipocambio=1;
                 txtTipoCambio.setText("0.00");
                }
                // Drops the references once the result has been shown.
                IdS=null;
                LogCom=null;
            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
                  IdS=null;
                LogCom=null;
            }
        };
        work.execute();
   
    }

    /**
     * Classifies DOC_CLIENTE by length and runs of zeros; each later check overrides the earlier
     * ones, so the result is the last rule that matches, or empty when none does. Examples:
     * "12345678" gives BVT; "12345678901" gives FAC; "00000000001" gives BVL, because it has 11
     * characters but contains six zeros. An 8-character value with four zeros still ends as BVT.
     * DOC_CLIENTE must already be set by getPreventa.
     */
    private String DOCUMENTO(){
        String documento="";
        
        if (DOC_CLIENTE.length()<=11 && DOC_CLIENTE.contains("000000")) {
           documento="BVL";
        }
          if (DOC_CLIENTE.contains("0000")) {
           documento="BVL";
        }
         if (DOC_CLIENTE.length()==8) {
         documento="BVT";
          }
        if (DOC_CLIENTE.length()==11 && !DOC_CLIENTE.contains("000000")) {
            documento="FAC";
        }
        
        return documento;
    }
     /**
      * Loads a pre-sale header on a worker. When op_ is 1 (Enter in txtNroPreventa) it matches the
      * series-number text, such as "3-120"; for any other op_ (the popup list passes 2) it matches
      * id_cotizapreventa. Single quotes in the filter are doubled so the value stays inside the
      * SQL string literal.
      */
     private void getPreventa(final String filtro,final int op_){
         SwingWorker work = new SwingWorker() {

             @Override
             protected ListTableModel doInBackground() {
             IdC=new IdSistema();
             LogC=new LogCotizacion();
             txtNroPreventa.getText();
             if (op_==1) {
                IdC.setCondicion(" where serie_prev::text || '-' || numero_prev::text='"+filtro.replace("'", "''")+"'");
             }else{
              IdC.setCondicion(" where id_cotizapreventa='"+filtro.replace("'", "''")+"'");
             }
             
             // Kept in a field so done() and later grabar can read it.
             tblPreventa=LogC.V_CABPREVENTA(IdC);
                 return tblPreventa;
             }

             @Override
             protected void done() {
                // Only row 0 is used; when nothing matches, a not-found message appears and the
                // form keeps its previous contents.
                if (tblPreventa.getRowCount()>0) {
                    // Column 31 must be positive; otherwise the pre-sale is reported as fully
                    // invoiced and nothing is loaded.
                    if (Double.valueOf(tblPreventa.getValueAt(0, 31).toString())>0) {
                        Id_cliente=tblPreventa.getValueAt(0, 19).toString();
                    txtDoccliente.setText(tblPreventa.getValueAt(0, 2).toString());
                    DOC_CLIENTE=tblPreventa.getValueAt(0, 2).toString();
                    txtNombre.setText(tblPreventa.getValueAt(0, 3).toString());
                    txtVendedor.setText(tblPreventa.getValueAt(0, 15).toString());
                    txtTipventa.setText(tblPreventa.getValueAt(0, 5).toString());
                    txtMoneda.setText(tblPreventa.getValueAt(0, 4).toString());
                    Id_vendedor=tblPreventa.getValueAt(0, 16).toString();
                    Id_cotizapreventa=tblPreventa.getValueAt(0, 26).toString();
                    Id_Sucursalprev=Integer.valueOf(tblPreventa.getValueAt(0, 27).toString());
                    // TIPDOCUMENTO must be set before EditarDetalleprev starts, because that
                    // worker reads it to choose the line limit.
                    TIPDOCUMENTO=tblPreventa.getValueAt(0, 35).toString();
                    // The key is the id followed by the branch as text, so id 45 with branch 2
                    // gives "452", matched against the same concatenation in the detail query.
                    EditarDetalleprev(tblPreventa.getValueAt(0, 26).toString()+tblPreventa.getValueAt(0, 27).toString());
                    }else{
                         JOptionPane.showMessageDialog(rootPane, "La preventa ya ha sido facturada en su totalidad", "Alerta", JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(rootPane, "No existe ningun registro \u25d8\ncon el nro de preventa ingresado", "Alerta", JOptionPane.ERROR_MESSAGE);
                }
             }
         };
         work.execute();
     }
     /**
      * Sums query column 9 (copied to the grid's Total column) and column 23 (copied to imp.dscto)
      * over the detail rows, then lets Gdinero derive net, tax and sale value at a fixed 18
      * percent. Example: rows with 100 and 50 in column 9 and 5 and 0 in column 23 pass a gross of
      * 150 and a discount of 5 to Gdinero. It reads the query result, so the totals reflect the
      * lines as loaded.
      */
     private void CalcularPrecios(ListTableModel tbl){
         double total=0,dscto=0;
       for (int i = 0; i < tbl.getRowCount(); i++) {
           // Double.valueOf throws on a null or non-numeric cell, which ends done() before the
           // totals are set.
           total+=Double.valueOf(tbl.getValueAt(i, 9).toString()); //Importe bruto
           dscto+=Double.valueOf(tbl.getValueAt(i, 23).toString());
       }
        Gdinero dn=new Gdinero();
        dn.setValtotal(total);
        dn.setImp_dscto(dscto);
        dn.setPorcent_igv(18.0);
        IMP_BRUTO=String.valueOf(dn.getValtotal());
        IMP_DSCTO=String.valueOf(dn.getImp_dscto());
        IMP_NETO=dn.TotalNeto();
        IMP_IGV=dn.ImpValIgv();
        // Rounding is fixed at zero here, and grabar sends its own 0.00 for it.
        IMP_REDONDEO="0.00";
        // The total is the net amount itself, with no rounding added.
        IMP_TOTAL=dn.TotalNeto();
        VALOR_VENTA=dn.ImpValorVenta();
        System.err.println("Valor total"+IMP_TOTAL+" Im igv :"+IMP_IGV+" imp_neto :"+IMP_NETO+" imp_dscto : "+IMP_DSCTO+"  valor venta :"+VALOR_VENTA);
    }

     /**
      * Loads the pending lines of a pre-sale on a worker, copies them into ModelCab, then loads
      * the customer's addresses and computes the totals; filtro is the id-plus-branch key from
      * getPreventa.
      */
     private void EditarDetalleprev(final String filtro){
        SwingWorker work = new SwingWorker() {
            private ListTableModel tblDetalle;
            private IdCotizacion IdC;
            private LogCotizacion LogCta;
            @Override
            protected Object doInBackground() {
            IdC=new IdCotizacion();
            LogCta=new LogCotizacion();
            // Doubling single quotes keeps the key inside the SQL string literal.
            String filtroSql=filtro.replace("'", "''");
            System.err.println(" : "+TIPDOCUMENTO+"  -"+TIPDOCUMENTO.length());
            // The trimmed, case-insensitive document type picks the limit: BVT or B use the boleta
            // limit, FAC, FAV, FA or F the factura limit, anything else the ticket limit. A limit
            // of 0 returns no lines.
            if (TIPDOCUMENTO.trim().equalsIgnoreCase("BVT") 
                || TIPDOCUMENTO.trim().equalsIgnoreCase("B")) {
              // Only active lines with a quantity still pending are loaded, at most the chosen
              // limit.
              IdC.setCondicion(
                      " where id_estado=1 and "
                      + "id_cotizapreventa::text || id_sucursal::text='"+filtroSql+"' and cantidad_pendiente>0 "
                              + "limit "+LINEAS_BOLETA+"");
            }else if(TIPDOCUMENTO.trim().equalsIgnoreCase("FAC") || TIPDOCUMENTO.trim().equalsIgnoreCase("FAV")
                    ||TIPDOCUMENTO.trim().equalsIgnoreCase("FA") ||TIPDOCUMENTO.trim().equalsIgnoreCase("F")){
               IdC.setCondicion(
                      " where id_estado=1 and "
                      + "id_cotizapreventa::text || id_sucursal::text='"+filtroSql+"' and cantidad_pendiente>0 "
                              + "limit "+LINEAS_FACTURA+"");
            }else{
                 IdC.setCondicion(
                      " where id_estado=1 and "
                      + "id_cotizapreventa::text || id_sucursal::text='"+filtroSql+"' and cantidad_pendiente>0 limit "+LINEAS_TIKECT+"");
            }
            
            tblDetalle = LogCta.v_detcotizaprevente(IdC);
                return tblDetalle;
            }

            @Override
            protected void done() {
                    super.done();
                    // Clears the grid first so a reload replaces the lines instead of adding to
                    // them.
                    Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                    for (int i = 0; i < tblDetalle.getRowCount(); i++) {
                        // Grid columns 0 to 2 come from query columns 0 to 2 and column 3 (Alm)
                        // from query column 29. Columns 4 to 26 come from query columns 3 to 25,
                        // each one index lower, and columns 27 to 30 from query columns 30 to 33.
                        // Query columns 26 to 28 are not copied.
                        ModelCab.addRow(new Object[]{tblDetalle.getValueAt(i,0),tblDetalle.getValueAt(i,1),tblDetalle.getValueAt(i,2),
                            tblDetalle.getValueAt(i,29),tblDetalle.getValueAt(i,3),tblDetalle.getValueAt(i,4),tblDetalle.getValueAt(i,5),
                            tblDetalle.getValueAt(i,6),tblDetalle.getValueAt(i,7),tblDetalle.getValueAt(i,8),tblDetalle.getValueAt(i,9),
                            tblDetalle.getValueAt(i,10),tblDetalle.getValueAt(i,11),tblDetalle.getValueAt(i,12),tblDetalle.getValueAt(i,13),
                            tblDetalle.getValueAt(i,14),tblDetalle.getValueAt(i,15),tblDetalle.getValueAt(i,16),tblDetalle.getValueAt(i,17),
                            tblDetalle.getValueAt(i,18),tblDetalle.getValueAt(i,19),tblDetalle.getValueAt(i,20),tblDetalle.getValueAt(i,21),
                            tblDetalle.getValueAt(i,22),tblDetalle.getValueAt(i,23),tblDetalle.getValueAt(i,24),tblDetalle.getValueAt(i,25),
                        tblDetalle.getValueAt(i,30),tblDetalle.getValueAt(i,31),tblDetalle.getValueAt(i,32),tblDetalle.getValueAt(i,33)});
                    }
                  // Loads the addresses on another worker; its done() runs later on the event
                  // thread, after CalcularPrecios below has set the totals, and then calls grabar
                  // when the grid has rows.
                  CargarDireccion(Id_cliente);
                  CalcularPrecios(tblDetalle);
            }
            
        };
        work.execute();
    }
    /**
     * Builds ModelCab with 31 columns whose positions match the COLUM_ constants, sets widths for
     * the visible ones, installs RenderTelefono keyed on the Op column and hides the internal
     * columns. Setting the model here also discards the placeholder model from initComponents.
     */
    private void Cabacera() {
        ModelCab=new ModelClass();
        ModelCab.addColumn("#");//0
        ModelCab.addColumn("Tipo");//1
        ModelCab.addColumn("Número de artículo");//2
        ModelCab.addColumn("Alm");//3
        ModelCab.addColumn("Descripción del artículo");//4
        ModelCab.addColumn("U.Media");//5
        ModelCab.addColumn("Cantidad");//6
        ModelCab.addColumn("L.P");//7
        ModelCab.addColumn("Precio unitario");//8
        ModelCab.addColumn("%de descuento");//9
        ModelCab.addColumn("Total");//10
        ModelCab.addColumn("+");//11
        ModelCab.addColumn("id_unidad");//12
        ModelCab.addColumn("id_lista");//13
        ModelCab.addColumn("Subtotal");//14
        ModelCab.addColumn("porcentigv");//15
        ModelCab.addColumn("impbruto");//16
        ModelCab.addColumn("cantidad_edita");//17
        ModelCab.addColumn("ctral_stock");//18
        ModelCab.addColumn("costo_alm");//19
        ModelCab.addColumn("estado");//20
        ModelCab.addColumn("valunidad");//21
        ModelCab.addColumn("valmin");//22
        ModelCab.addColumn("imp.igv");//23
        ModelCab.addColumn("imp.dscto");//24
        ModelCab.addColumn("Op");//25
        ModelCab.addColumn("id_old");//26
        ModelCab.addColumn("id_unidadventa");//27
        ModelCab.addColumn("valunidad_venta");//28
        ModelCab.addColumn("ancho");//29
        ModelCab.addColumn("largo");//30
        ModelCab.setEditable(1);
        tblGridDetalle.setModel(ModelCab);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(25);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TIPO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_ALMACEN).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(120);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(260);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setPreferredWidth(120);
        tblGridDetalle.getColumnModel().getColumn(COLUM_LP).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);
        // The renderer receives the Op column index, 25.
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_OP));
        // Hidden columns stay in the model, so grabar still sends them to the invoice with
        // ModelCab.
        Gutil.setOcultarColumnasJTable(tblGridDetalle,
                new int[]{COLUM_LISTA,COLUM_UNIDAD,COLUM_CONTROLA_STOCK,
                                    COLUM_VALUNIDAD,COLUM_VALMIN,
                                    COLUM_ESTADO,COLUM_COSTOALMACEN,COLUM_IMPBRUTO, 
                                    COLUM_SUBTOTAL,COLUM_CANTIDAD_EDITA,COLUM_IMPIGV,
                                    COLUM_OP,COLUM_IDOLD,COLUM_PORCENTIGV,COLUM_ANCHO,COLUM_LARGO,
                                    COLUM_VALUNIDADVENTA,COLUM_IDUNIDADVENTA});
         
    }
    /**
     * Applies the same styling as MetroSeriesUI to the detail grid and its scroll pane.
     */
    void MetroTableUI() {
        tblGridDetalle.setAutoCreateColumnsFromModel(true);
        tblGridDetalle.setAutoscrolls(true);
        tblGridDetalle.setVisible(true);
        JTableHeader jtableHeader = tblGridDetalle.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGridDetalle.setTableHeader(jtableHeader);
        tblGridDetalle.setBackground(new Color(255, 255, 255));
        tblGridDetalle.setSelectionBackground(new Color(231,247,252));
        tblGridDetalle.setSelectionForeground(new Color(0, 0, 0));
        tblGridDetalle.setGridColor(new Color(221,221,221));
        jScrollPaneDet.setBorder(BorderFactory.createLineBorder(new Color(153,153,153)));
    }
      /**
       * Looks up a customer by exact document on a worker; on a match it fills name, document and
       * Id_cliente and loads the addresses, otherwise it opens the customer picker.
       */
      private void cargarCliente(final String condicion){
        SwingWorker work=new SwingWorker<ListTableModel,Integer>(){
            @Override
            protected ListTableModel doInBackground() {
               IdS=new IdSistema();
               // Doubling quotes keeps the typed document inside the SQL literal.
               IdS.setCondicion(" where doc_persona='"+condicion.replace("'", "''")+"'");
               LogCli=new LogCliente();
                tblCli=LogCli.V_CLIENTE(IdS);
                return tblCli;
            }
            @Override
            protected void done() {
              if (tblCli.getRowCount()>0) {
                     txtNombre.setText(tblCli.getValueAt(0, 1).toString());
                     txtDoccliente.setText(tblCli.getValueAt(0, 3).toString());
                     Id_cliente=tblCli.getValueAt(0, 0).toString();
                     IdS=null;
                     LogCli=null;
                      // CargarDireccion calls grabar when the grid already has lines, so changing
                      // the customer of a loaded pre-sale leads straight into saving.
                      CargarDireccion(tblCli.getValueAt(0, 0).toString());
               }else{
                 SeleccionarCliente();
               }
            }
           
        };
      work.execute();
      }

     /**
      * Loads the addresses of a person id on a worker and rebuilds the address combo from them;
      * when the grid holds lines it then starts grabar.
      */
     private void CargarDireccion(final String condicion){
         SwingWorker work = new SwingWorker() {
             @Override
             protected Object doInBackground() {
              IdS=new IdSistema();
             LogCli = new LogCliente();
             // String.valueOf turns a null id into the text "null" rather than throwing.
             IdS.setCondicion("where id_persona='"+String.valueOf(condicion).replace("'", "''")+"'");
                tblDireccion = LogCli.V_DIRECCION(IdS);
                 return tblDireccion;
             }

             @Override
             protected void done() {
             try {
             // A new model each time replaces the previous customer's addresses.
             cboDireccion =new ComboBoxDataModel();
             cboDireccion.CargarDatosProcedure(1, 0,tblDireccion);
             cmbDireccion.setModel(cboDireccion);
             IdS=null;
                     LogCli=null;txtNroPreventa.requestFocus();
             // Saving starts on its own once the addresses are loaded and the grid holds lines;
             // this is how a loaded pre-sale reaches grabar without pressing F5.
             if (tblGridDetalle.getRowCount()>0) {
             grabar();
             }
            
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
    * Opens the customer list dialog; after setVisible returns, the dialog's doc_cliente, cliente
    * and Id_Cliente fields are copied into the form and the addresses of that id are loaded.
    */
   private void SeleccionarCliente(){
        frmListarClientes f = new frmListarClientes(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
          txtDoccliente.setText(f.doc_cliente);
        txtNombre.setText(f.cliente);
        Id_cliente=f.Id_Cliente;
        CargarDireccion(f.Id_Cliente);
    }
      /**
       * Opens the new-person dialog; nothing is read back from it, so the new customer must then
       * be searched by document.
       */
      private void Nuevo(){
        frmNewPersona v=new frmNewPersona(null, true,true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }
       /**
        * Appends the 14 dialog inputs at fixed positions: 0 and 7 the total, 1 header column 22, 2
        * the customer id, 3 the selected address id, 4 and 5 the exchange-rate id and text, 8 and
        * 9 name and document, 10 the document type, 13 the constant 1, and empty text at 6, 11 and
        * 12. It only appends, so Datos must be a fresh list, and cboDireccion and tblPreventa must
        * be loaded.
        */
       private void Seleccionapagos() {
        Datos.add(IMP_TOTAL);
        Datos.add(tblPreventa.getValueAt(0, 22));
        Datos.add(Id_cliente);
        Datos.add(cboDireccion.getSelectedValue());
        Datos.add(Id_Tipocambio);
        Datos.add(txtTipoCambio.getText());
        Datos.add("");
        Datos.add(IMP_TOTAL);
        Datos.add(txtNombre.getText());
        Datos.add(txtDoccliente.getText());
        Datos.add(TIPDOCUMENTO);
        Datos.add("");
        Datos.add("");
        Datos.add(1);
        
    }
     /**
      * Opens the multi-payment dialog with fresh inputs and, when it returns op 1, copies series,
      * number, voucher id and currency id from its result before calling grabar, which then builds
      * its own inputs and opens its own dialog.
      */
     private void GenerarteVenta(){
         Datos = new ArrayList();
         Seleccionapagos();
    frmVisorFacMultiples v = new frmVisorFacMultiples(null, true,Datos);
    v.pack();
    v.setLocationRelativeTo(this);
    v.setVisible(true);
    if (v.op==1) {
    serie =v.Datos.get(8).toString();
    numero=v.Datos.get(9).toString();
    id_comprobante= Integer.valueOf(v.Datos.get(7).toString());
    id_moneda=Integer.valueOf(v.Datos.get(1).toString());
    grabar();
    }
    }
     /**
      * Replaces ModelCreditos with an empty 12-column quota table; the earlier rows are dropped,
      * which grabar reads as no credit.
      */
     private void CabeceraModelCreditos(){
        ModelCreditos=new ModelClass();
        ModelCreditos.addColumn("Cuota");
        ModelCreditos.addColumn("Fecha");
        ModelCreditos.addColumn("Capital");
        ModelCreditos.addColumn("Intereses");
        ModelCreditos.addColumn("Monto Couta");
        ModelCreditos.addColumn("Pagos");
        ModelCreditos.addColumn("Saldo");
        ModelCreditos.addColumn("Dias");
        ModelCreditos.addColumn("id_estado");
        ModelCreditos.addColumn("id_cuota");
        ModelCreditos.addColumn("dias_gracia");
        ModelCreditos.addColumn("op");
        ModelCreditos.setEditable(2);
        ModelCreditos.setEditable(3);
        ModelCreditos.setEditable(7);
    }
      /**
       * Copies the first 12 columns of each row of the credit dialog's model into a fresh
       * ModelCreditos, so the source needs at least 12 columns.
       */
      private void CuotasCreditos(ModelClass Model) {
        CabeceraModelCreditos();
        for (int i = 0; i < Model.getRowCount(); i++) {
            ModelCreditos.addRow(new Object[]{
                        Model.getValueAt(i, 0),Model.getValueAt(i, 1),Model.getValueAt(i, 2),
                        Model.getValueAt(i, 3),Model.getValueAt(i, 4),Model.getValueAt(i, 5),
                        Model.getValueAt(i, 6), Model.getValueAt(i, 7), Model.getValueAt(i, 8),
                        Model.getValueAt(i, 9), Model.getValueAt(i, 10), Model.getValueAt(i, 11)
                    });
        }
    }
     /**
      * Builds the invoice (IdFac), cash movement (IdCaj) and credit (IdCred) for the loaded
      * pre-sale, asks for payment or credit terms in a dialog and saves everything with one
      * GrabarFacturacionpreventa call. It needs tblPreventa row 0, cboDireccion, ModelCreditos and
      * the IMP_* totals. Leaving either dialog without its ok code returns without saving; on an
      * "Ok" result the form is cleared and the document is printed.
      */
     private void grabar(){
        IdFac=new IdFacturacion();
        LogFac=new LogFacturacion();
        IdCaj=new  IdCaja();
        IdCred=new  IdCreditos();
        // Fresh list so that Seleccionapagos below fills positions 0 to 13.
        Datos = new ArrayList();
        IdFac.setOp(1);
        IdFac.setId_detatencion("");
        // Header column 23 is the sale type id.
        IdFac.setId_tipoventa(Integer.valueOf(tblPreventa.getValueAt(0, 23).toString())); 
        // The invoice always gets exchange-rate id 1, while the cash movement below uses
        // Id_Tipocambio.
        IdFac.setId_tipocambio(1);
        IdFac.setId_igv(1);
        IdFac.setId_direccion(Long.valueOf(cboDireccion.getSelectedValue().toString()));
        IdFac.setId_pedido(null);
        IdFac.setId_tranzaccion("20");
        // The picker date goes through DateTime and into a Timestamp, whose text form is
        // yyyy-mm-dd hh:mm:ss.fffffffff.
        IdFac.setFecha_venta(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        // QuitarFormatNumer strips display formatting so BigDecimal can parse the text.
        IdFac.setImp_bruto(new BigDecimal (format.QuitarFormatNumer(IMP_BRUTO)));
        IdFac.setImp_dscto(new BigDecimal(IMP_DSCTO));
        IdFac.setImp_neto(new BigDecimal (format.QuitarFormatNumer(IMP_NETO)));
        IdFac.setImp_igv(new BigDecimal (format.QuitarFormatNumer(IMP_IGV)));
        IdFac.setImp_redondeo(new BigDecimal ("0.00"));
        IdFac.setImp_total(new BigDecimal ((format.QuitarFormatNumer(IMP_TOTAL))));
        IdFac.setTasa_persepcion(new BigDecimal ("0.00"));
        IdFac.setValor_venta(new BigDecimal (format.QuitarFormatNumer(VALOR_VENTA)));
        IdFac.setId_estado(1);
        IdFac.setId_cliente(Id_cliente);
        // Header columns 25 and 27 give the operation id and the branch.
        IdFac.setId_operacion(Integer.valueOf(tblPreventa.getValueAt(0, 25).toString()));
        IdFac.setId_sucursal(Integer.valueOf(tblPreventa.getValueAt(0, 27).toString()));
        IdFac.setOp(op);  
        IdFac.setModelo(ModelCab);
         // With op fixed at 1, the action is always "Insert".
         if (op==1) {
            IdFac.setAccion("Insert");
        }else{
            IdFac.setAccion("Update");
        }
         IdFac.setTabla("almacen.tbl_familia");
         IdFac.setId_usuario(frmLogin.Id_Usuario);
         // The sale-type text from header column 5 is cut at "->" and only the first part decides
         // the branch.
         String[] ob=tblPreventa.getValueAt(0, 5).toString().split("->");
         System.out.println("Object :"+ob[0]);
          // matches() needs the whole first part to equal CREDITO in any letter case, so "Credito"
          // qualifies but "CREDITO " with a trailing space does not.
          Pattern email = Pattern.compile("CREDITO",Pattern.CASE_INSENSITIVE);
          String CadenaObtenida = ob[0];
          Matcher fit = email.matcher(CadenaObtenida);
          if(fit.matches()){ 
              Seleccionapagos();
          fechaFac=txtFecha.getDate();
          frmVisorCredito v = new frmVisorCredito(null, true,fechaFac,Datos);
          v.pack();
          v.setLocationRelativeTo(this);
          v.setVisible(true);
          // op_ok 1 means the credit terms were confirmed.
          if (v.op_ok==1) {
             // The credit header and quotas are copied first, then series, number, voucher id,
             // template and currency from positions 8, 9, 7, 11 and 1 of the dialog's result.
             ObtenerCabCreditos(v.CabCreditos);
              CuotasCreditos(v.ModelCreditos);
            serie =v.Datos.get(8).toString();
            numero=v.Datos.get(9).toString();
            id_comprobante= Integer.valueOf(v.Datos.get(7).toString());
            Plantilla=v.Datos.get(11).toString();
             id_moneda=Integer.valueOf(v.Datos.get(1).toString());
          }else{
              // Cancelling the credit dialog ends the save with nothing written.
              return;
          }
        }else{
          Seleccionapagos();
        // The overlay covers this frame while the payment dialog is open and is removed after
        // setVisible returns.
        glassPane.activate("Cargando....!!");
        frmVisorFacMultiples v = new frmVisorFacMultiples(null, true,Datos); 
            v.pack();
            v.setLocationRelativeTo(this);                
            v.setVisible(true); 
          glassPane.deactivate();
          // op 1 means payment was confirmed; the result list then also gives the cash movement
          // data.
          if (v.op==1) {
            serie =v.Datos.get(8).toString();
            numero=v.Datos.get(9).toString();
            id_comprobante= Integer.valueOf(v.Datos.get(7).toString());
            Plantilla=v.Datos.get(11).toString();
             id_moneda=Integer.valueOf(v.Datos.get(1).toString());
            // Position 6 is the destination cash box; 2, 4 and 3 give the movement amount, the
            // amount received and the change, each stripped of formatting before BigDecimal.
            IdCaj.setId_caja_destino(Integer.valueOf(v.Datos.get(6).toString()));
            IdCaj.setId_sucursal_mov(1);
            IdCaj.setId_vendedor(frmLogin.Id_Persona);
            IdCaj.setDescargo(false);
            IdCaj.setImp_mora(new BigDecimal("0.00"));
            IdCaj.setImp_moviento(new BigDecimal(format.QuitarFormatNumer(v.Datos.get(2).toString())));
            IdCaj.setImp_recibido(new BigDecimal(format.QuitarFormatNumer(v.Datos.get(4).toString())));
            IdCaj.setImp_vuelto(new BigDecimal(format.QuitarFormatNumer(v.Datos.get(3).toString())));
            IdCaj.setGlosa(txtConcepto.getText());
            IdCaj.setId_comprobante_caja(Integer.valueOf(v.Datos.get(7).toString()));
            IdCaj.setId_moneda(id_moneda);
            IdCaj.setId_tipocambio(Id_Tipocambio);
            IdCaj.setId_sucursal_mov(1);
            // The cash movement is sent with the fixed user "0001", while the invoice uses
            // frmLogin.Id_Usuario.
            IdCaj.setId_usuario("0001");
            IdCaj.setDoc_referencia("");
            IdCaj.setId_estado(1);
            IdCaj.setOp(op);
            IdCaj.setModelMov(v.ModelPag);
            IdCaj.setGenMov(true);
            IdCaj.setOp_contado(1);
            IdCaj.setPuntos(new BigDecimal("0.00"));
            // Id_Turno is parsed as an int, so it must be numeric text.
            IdCaj.setId_turno(Integer.valueOf(frmLogin.Id_Turno));
        }
        // Closing the payment dialog without op 1 returns focus to the pre-sale number and saves
        // nothing.
        if(v.op!=1){
          txtNroPreventa.requestFocus();
          return;
        }
        }
      // Series, number and voucher type reach the cash movement in both branches; in the credit
      // branch this is the only cash data set.
      IdCaj.setSerie(serie);
            IdCaj.setNumero(numero);
            IdCaj.setId_comprobante_caja(id_comprobante);
          // Credit fields are set only when quotas exist, reading CabCreditos positions 0, 14, 15,
          // 1, 6, 7 and 17.
          if(ModelCreditos.getRowCount()>0){
            IdCred.setOp(op);
            IdCred.setId_credito(Id_Credito);
            IdCred.setFec_emision(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
            IdCred.setImp_credito(new BigDecimal (format.QuitarFormatNumer(CabCreditos.get(0).toString())));
            IdCred.setNro_cuotas(ModelCreditos.getRowCount());
            // BigInteger.ONE makes the surcharge 1.
            IdCred.setImp_recargo(new BigDecimal (BigInteger.ONE));
            IdCred.setImp_cuotacapital(new BigDecimal (format.QuitarFormatNumer(CabCreditos.get(14).toString())));
            System.err.println("**** "+CabCreditos.get(15).toString());
            IdCred.setImp_cuota(new BigDecimal (format.QuitarFormatNumer(CabCreditos.get(15).toString())));
            IdCred.setImp_amortizacion(new BigDecimal (format.QuitarFormatNumer(CabCreditos.get(1).toString())));
            IdCred.setIntervalo_cuota(Integer.parseInt(CabCreditos.get(6).toString()));
            IdCred.setNro_cuotas_pago_interes(Integer.parseInt(CabCreditos.get(7).toString()));
            IdCred.setDias_gracia(Integer.parseInt(CabCreditos.get(17).toString()));
            IdCred.setId_sucursal(1);
            IdCred.setId_estado(1);
            IdCred.setId_Prodcreditos(0);
            IdCred.setOp_cred(1);
          }else{
            // op_cred 0 tells the save that no credit record goes with the invoice.
            IdCred.setOp_cred(0);
          }
            // The quota model is handed over even when it is empty.
            IdCred.setCreditos(ModelCreditos);
        IdFac.setPendiente(false);
        IdFac.setId_moneda(id_moneda);
        IdFac.setNumdoc_facturacion(numero);
        IdFac.setId_vendedor(Id_vendedor);
        IdFac.setId_comprobante(id_comprobante);
        IdFac.setSerie_facturacion(serie);
        IdFac.setOp_vale(op_fac_vales);
        IdFac.setId_vales(idVales);
         System.err.println("Turno seleccionado :"+frmLogin.Id_Turno);
        // Links the invoice back to the pre-sale and its branch.
        IdFac.setId_cotizapreventa(Integer.valueOf(Id_cotizapreventa));
        IdFac.setId_sucursalpreventa(Id_Sucursalprev);
         IdFac.setDNI_CLIENTE(txtDoccliente.getText());
        IdFac.setNOMAPE_CLIENTE(txtNombre.getText());
        // The displayed address text goes with the invoice alongside the address id set above.
        IdFac.setDIRECCION_CLIENTE(cboDireccion.getSelectedItem().toString());
        // obj[0] carries the status; on success obj[1] and obj[2] are joined into the same
        // id-plus-branch key that getResult matches.
        Object[] obj = LogFac.GrabarFacturacionpreventa(IdFac,IdCaj,IdCred);
        if(obj[0].equals("Ok")){
          JOptionPane.showMessageDialog(rootPane, "El proceso ha sido efectuado con exito", "Informacion del sistema", JOptionPane.INFORMATION_MESSAGE);
          Limpiar();
          // Printing runs after Limpiar, which leaves Plantilla set, so the template chosen in the
          // dialog is still used.
          ValidaImprecion(obj[1].toString()+obj[2].toString());
         }else{JOptionPane.showMessageDialog(rootPane,obj, "Aviso", JOptionPane.ERROR_MESSAGE);}
    }
      /**
       * Fetches the saved document for the report, matching id_facturacion followed by id_sucursal
       * as text against nroMovimiento; any exception is logged and null is returned.
       */
      private ResultSet getResult(String nroMovimiento) {
        ResultSet rs = null;
        try {
       IdF=new IdFacturacion();
       LogF=new LogFacturacion();
       IdF.setCondicion(" where "
               + " id_facturacion::text ||  id_sucursal::text='"+ String.valueOf(nroMovimiento).replace("'", "''")+"' ");
            rs = LogF.v_impdocventas_r(IdF);
            return rs;
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVisorFacMultiples.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }
    }
       /**
        * Prints the saved document: it fills company, tax id, address, user, connection and locale
        * parameters, loads Plantilla as the template with getResult's rows as data, and shows the
        * preview.
        */
       private void ValidaImprecion(String id_movimiento) {
        System.err.println("Plantilla :"+Plantilla);
        DataSet con = new DataSet();
        // Opens its own connection from the static Conexion settings, used both as a report
        // parameter and by the Export; it is closed after the preview call returns.
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        // Fixed en_US locale for number and date formatting inside the report.
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setInput(Plantilla);
        report.setParameters(parametro);
        report.setResult(getResult(id_movimiento));
        report.loadReport();
        report.setTitle("Vista previa de documento de venta");
        report.getReporView(this);
        con.CerrarConexion();
    }
       /**
        * Copies positions 0 to 17 of the credit dialog's header list; the list must hold at least
        * 18 entries or get throws, and grabar later reads 0, 1, 6, 7, 14, 15 and 17.
        */
       private void ObtenerCabCreditos(ArrayList dat) {
        CabCreditos=new ArrayList();
        CabCreditos.add(dat.get(0));
        CabCreditos.add(dat.get(1));
        CabCreditos.add(dat.get(2));
        CabCreditos.add(dat.get(3));
        CabCreditos.add(dat.get(4));
        CabCreditos.add(dat.get(5));
        CabCreditos.add(dat.get(6));
        CabCreditos.add(dat.get(7));
        CabCreditos.add(dat.get(8));
        CabCreditos.add(dat.get(9));
        CabCreditos.add(dat.get(10));
        CabCreditos.add(dat.get(11));
        CabCreditos.add(dat.get(12));
        CabCreditos.add(dat.get(13));
        CabCreditos.add(dat.get(14));
        CabCreditos.add(dat.get(15));
        CabCreditos.add(dat.get(16));
        CabCreditos.add(dat.get(17));
         
   
  }
    /**
     * Clears the header fields, the grid and the ids, and resets ModelCreditos so the next save
     * carries no old quotas. tblPreventa, the totals and Id_cotizapreventa keep their last values
     * until the next getPreventa.
     */
    private void Limpiar(){
        Gutil.limpiartxt(jPanel6);
        Gutil.limpiarDatos(tblGridDetalle,ModelCab);
        Id_vendedor=null;
    Id_cliente=null;
    Id_direccion=null;
    
    CabeceraModelCreditos();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jLabel11 = new javax.swing.JLabel();
        txtTipoCambio = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtSearch = new javax.swing.JTextField();
        txtNroPreventa = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        txtDoccliente = new Components.TextBox.JTextBoxfocus();
        txtNombre = new Components.TextBox.JTextBoxfocus();
        jLabel5 = new javax.swing.JLabel();
        cmbDireccion = new javax.swing.JComboBox<>();
        btnAddcliente = new javax.swing.JButton();
        jLabel6 = new javax.swing.JLabel();
        txtVendedor = new Components.TextBox.JTextBoxfocus();
        jLabel7 = new javax.swing.JLabel();
        txtTipventa = new Components.TextBox.JTextBoxfocus();
        jLabel8 = new javax.swing.JLabel();
        txtMoneda = new Components.TextBox.JTextBoxfocus();
        jLabel9 = new javax.swing.JLabel();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel10 = new javax.swing.JLabel();
        txtConcepto = new Components.TextBox.JTextBoxfocus();
        jLabel2 = new javax.swing.JLabel();
        jComboBox2 = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox<>();
        jPanel7 = new javax.swing.JPanel();
        jButton6 = new javax.swing.JButton();
        jButton7 = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        jButton10 = new javax.swing.JButton();
        jButton11 = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jScrollPaneDet = new javax.swing.JScrollPane();
        tblGridDetalle = new javax.swing.JTable();

        setPreferredSize(new java.awt.Dimension(1024, 670));

        jPanel2.setPreferredSize(new java.awt.Dimension(0, 62));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 30));

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/text_page.png"))); // NOI18N
        jButton1.setText("Correlativos");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/user.png"))); // NOI18N
        jButton2.setText("Clientes");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        jButton4.setText("Editar datos");
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton4);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/printing_une.png"))); // NOI18N
        jButton3.setText("Visor de venta");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton5.setText("Salir");
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton5);

        jLabel11.setText("T.cambio :");
        jToolBar1.add(jLabel11);

        txtTipoCambio.setText("0.00");
        jToolBar1.add(txtTipoCambio);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel3.setPreferredSize(new java.awt.Dimension(130, 35));
        // Null layout: each child is placed by the setBounds call that follows its add.
        jPanel3.setLayout(null);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Nro.Pre-venta :");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(0, 2, 90, 27);

        // Key handling for the popup list; the text-change listener that runs the search is added
        // in iniCliente.
        txtSearch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSearchKeyPressed(evt);
            }
        });
        jPanel3.add(txtSearch);
        // This fixed width is what iniCliente reads for the popup width.
        txtSearch.setBounds(210, 2, 790, 27);

        txtNroPreventa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtNroPreventaActionPerformed(evt);
            }
        });
        // Enter here starts the pre-sale lookup through keyPressed; the action listener above has
        // an empty body.
        txtNroPreventa.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNroPreventaKeyPressed(evt);
            }
        });
        jPanel3.add(txtNroPreventa);
        txtNroPreventa.setBounds(100, 2, 100, 27);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        jPanel4.setPreferredSize(new java.awt.Dimension(0, 250));
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos de la preventa"));
        // Null layout, so the header fields are placed by their setBounds calls.
        jPanel6.setLayout(null);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Cliente  :");
        jPanel6.add(jLabel4);
        jLabel4.setBounds(10, 20, 80, 22);

        txtDoccliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtDocclienteActionPerformed(evt);
            }
        });
        // Enter looks up the customer by the typed document and F1 opens the customer list.
        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
        });
        jPanel6.add(txtDoccliente);
        txtDoccliente.setBounds(100, 20, 80, 22);

        txtNombre.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtNombreFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNombreFocusLost(evt);
            }
        });
        jPanel6.add(txtNombre);
        txtNombre.setBounds(180, 20, 260, 22);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Dirección :");
        jPanel6.add(jLabel5);
        jLabel5.setBounds(20, 44, 70, 22);

        jPanel6.add(cmbDireccion);
        cmbDireccion.setBounds(100, 44, 380, 22);

        btnAddcliente.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAddcliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddclienteActionPerformed(evt);
            }
        });
        jPanel6.add(btnAddcliente);
        btnAddcliente.setBounds(440, 20, 40, 22);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Vendedor :");
        jPanel6.add(jLabel6);
        jLabel6.setBounds(10, 68, 80, 22);

        txtVendedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtVendedorActionPerformed(evt);
            }
        });
        txtVendedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtVendedorKeyPressed(evt);
            }
        });
        jPanel6.add(txtVendedor);
        txtVendedor.setBounds(100, 68, 380, 22);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("T.Venta :");
        jPanel6.add(jLabel7);
        jLabel7.setBounds(10, 93, 80, 22);

        txtTipventa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtTipventaActionPerformed(evt);
            }
        });
        txtTipventa.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTipventaKeyPressed(evt);
            }
        });
        jPanel6.add(txtTipventa);
        txtTipventa.setBounds(100, 93, 140, 22);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Moneda :");
        jPanel6.add(jLabel8);
        jLabel8.setBounds(250, 93, 80, 22);

        txtMoneda.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtMonedaActionPerformed(evt);
            }
        });
        txtMoneda.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtMonedaKeyPressed(evt);
            }
        });
        jPanel6.add(txtMoneda);
        txtMoneda.setBounds(340, 93, 140, 22);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Fecha :");
        jPanel6.add(jLabel9);
        jLabel9.setBounds(20, 118, 70, 22);
        jPanel6.add(txtFecha);
        txtFecha.setBounds(100, 118, 140, 22);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Glosa :");
        jPanel6.add(jLabel10);
        jLabel10.setBounds(10, 142, 80, 22);

        txtConcepto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtConceptoActionPerformed(evt);
            }
        });
        txtConcepto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtConceptoKeyPressed(evt);
            }
        });
        jPanel6.add(txtConcepto);
        txtConcepto.setBounds(100, 142, 380, 22);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Punto de venta :");
        jPanel6.add(jLabel2);
        jLabel2.setBounds(10, 170, 110, 27);

        jComboBox2.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel6.add(jComboBox2);
        jComboBox2.setBounds(130, 170, 200, 27);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Caja :");
        jPanel6.add(jLabel1);
        jLabel1.setBounds(20, 200, 90, 27);

        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel6.add(jComboBox1);
        jComboBox1.setBounds(130, 200, 200, 27);

        jPanel4.add(jPanel6);

        jPanel7.setLayout(null);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/Sharpoint2013.png"))); // NOI18N
        jButton6.setText("Mov.Diversos");
        jButton6.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton6.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jPanel7.add(jButton6);
        jButton6.setBounds(250, 20, 120, 80);

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/Transfer.png"))); // NOI18N
        jButton7.setText("Liquidar Caja");
        jButton7.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton7.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jPanel7.add(jButton7);
        jButton7.setBounds(130, 20, 120, 80);

        jButton8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/Marketplace.png"))); // NOI18N
        jButton8.setText("Ventas diarias");
        jButton8.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton8.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jPanel7.add(jButton8);
        jButton8.setBounds(250, 100, 120, 80);

        jButton9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/chart.png"))); // NOI18N
        jButton9.setText("Anticipos");
        jButton9.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton9.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });
        jPanel7.add(jButton9);
        jButton9.setBounds(10, 100, 120, 80);

        jButton10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/mail_receive.png"))); // NOI18N
        jButton10.setText("Mensajes");
        jButton10.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton10.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jPanel7.add(jButton10);
        jButton10.setBounds(130, 100, 120, 80);

        jButton11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/calendar.png"))); // NOI18N
        jButton11.setText("Aperturar caja");
        jButton11.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton11.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jPanel7.add(jButton11);
        jButton11.setBounds(10, 20, 120, 80);

        jPanel4.add(jPanel7);

        getContentPane().add(jPanel4, java.awt.BorderLayout.PAGE_END);

        jPanel1.setPreferredSize(new java.awt.Dimension(450, 200));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder model, replaced by ModelCab in Cabacera during the constructor.
        tblGridDetalle.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPaneDet.setViewportView(tblGridDetalle);

        jPanel1.add(jScrollPaneDet, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtDocclienteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtDocclienteActionPerformed
       
    }//GEN-LAST:event_txtDocclienteActionPerformed

    /**
     * Enter runs cargarCliente with the typed document whether or not the field is empty; F1 opens
     * the customer picker instead.
     */
    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocclienteKeyPressed
        
        if (evt.getKeyCode()==KeyEvent.VK_ENTER) {
            try {
            if (txtDoccliente.getText().length()<=0) {
                cargarCliente(txtDoccliente.getText());
            }else{
                cargarCliente(txtDoccliente.getText());
            }
            
            } catch (Exception ex) {
                Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
            }
        }else if(evt.getKeyCode()==KeyEvent.VK_F1){
            SeleccionarCliente();
        }
    }//GEN-LAST:event_txtDocclienteKeyPressed

    private void txtNombreFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtNombreFocusGained
        // Light yellow while the name field has focus, white again when focus leaves.
        txtNombre.setBackground(new Color(255,255,153));
    }//GEN-LAST:event_txtNombreFocusGained

    private void txtNombreFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtNombreFocusLost
        txtNombre.setBackground(new Color(255,255,255));
    }//GEN-LAST:event_txtNombreFocusLost

    private void btnAddclienteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddclienteActionPerformed
        Nuevo();
    }//GEN-LAST:event_btnAddclienteActionPerformed

    private void txtVendedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtVendedorActionPerformed
        
    }//GEN-LAST:event_txtVendedorActionPerformed

    private void txtVendedorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtVendedorKeyPressed
        
    }//GEN-LAST:event_txtVendedorKeyPressed

    private void txtTipventaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtTipventaActionPerformed
    
    }//GEN-LAST:event_txtTipventaActionPerformed

    private void txtTipventaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtTipventaKeyPressed
        
    }//GEN-LAST:event_txtTipventaKeyPressed

    private void txtMonedaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtMonedaActionPerformed
        
    }//GEN-LAST:event_txtMonedaActionPerformed

    private void txtMonedaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtMonedaKeyPressed
        
    }//GEN-LAST:event_txtMonedaKeyPressed

    /**
     * Closes the frame; a veto of the close is only logged.
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
     try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton5ActionPerformed

    /**
     * Saves only when the grid has lines, otherwise shows a notice; F5 calls this same handler
     * through createRootPane.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        if (tblGridDetalle.getRowCount()>0) {
            grabar();
        }else{
        format.Message(this, "Aviso", "No exite ningun registro para realizar este proceso", 2).setVisible(true);}
    }//GEN-LAST:event_jButton3ActionPerformed

    private void txtConceptoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtConceptoActionPerformed
        
    }//GEN-LAST:event_txtConceptoActionPerformed

    private void txtConceptoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtConceptoKeyPressed
        
    }//GEN-LAST:event_txtConceptoKeyPressed

    /**
     * Shows the popup for ordinary typing and, once it is shown, lets Enter or Down move into the
     * list.
     */
    private void txtSearchKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSearchKeyPressed
      
        // Enter, Down and F5 do not reopen the popup, and it only appears when the list already
        // has rows.
        if (!(evt.getKeyCode()== KeyEvent.VK_ENTER || evt.getKeyCode()==KeyEvent.VK_DOWN || evt.getKeyCode()==KeyEvent.VK_F5)) {
            if (tblGridCliente.getRowCount()>0) {
                showPopupsearch(evt,txtSearch);
            }
        }
        if (op_show==1)
        {   if ((evt.getKeyCode()== KeyEvent.VK_ENTER || evt.getKeyCode()==KeyEvent.VK_DOWN) && tblGridCliente.getRowCount()>0)
            {
                // Focus moves to the first row so Enter there picks that pre-sale.
                jScrollCliente.requestFocus();
                tblGridCliente.requestFocus();
                tblGridCliente.changeSelection(0, 0, false, false);
            }
        }
    }//GEN-LAST:event_txtSearchKeyPressed

    private void txtNroPreventaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtNroPreventaActionPerformed
      
    }//GEN-LAST:event_txtNroPreventaActionPerformed

    /**
     * Enter looks up the pre-sale by its series-number text.
     */
    private void txtNroPreventaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNroPreventaKeyPressed
      if (evt.getKeyCode()==KeyEvent.VK_ENTER) {
         getPreventa(txtNroPreventa.getText(),1);
     }
    }//GEN-LAST:event_txtNroPreventaKeyPressed

    /**
     * Opens the miscellaneous income dialog with this frame's overlay shown until setVisible
     * returns.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
       glassPane.activate("Cargando....!!");
       frmNewIngresosDiversos v = new frmNewIngresosDiversos(null, true);
       v.pack();
       v.setLocationRelativeTo(this);
       v.setVisible(true);
       glassPane.deactivate();
    }//GEN-LAST:event_jButton6ActionPerformed

    /**
     * The local overlay and root pane hide the fields of the same names and attach to the main
     * window's root pane, so the whole main window is covered while the advance dialog is open.
     */
    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton9ActionPerformed
        DisabledGlassPane glassPane = new DisabledGlassPane();
        JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Procesando....!!");
        frmNewAnticipo f = new frmNewAnticipo(null,true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        glassPane.deactivate();
    }//GEN-LAST:event_jButton9ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
      
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Called by the JInternalFrame constructor before this class's field initializers run, so it
     * uses only locals; the listeners reach fields only when a key is pressed later. F5 runs the
     * Visor de venta action, F2 clears the form and Escape is bound to a listener with an empty
     * body; WHEN_IN_FOCUSED_WINDOW lets them fire from any focused child.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
            }
        };
        ActionListener F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                jButton3ActionPerformed(actionEvent);
            }
        };
        ActionListener F2 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
               Limpiar();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        rootPane.registerKeyboardAction(actionListener,stroke,javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5,stroke_F5,javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2,stroke_F2,javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
     /**
      * Builds the search popup: the list grid inside a scroll pane inside a popup menu sized from
      * txtSearch, its columns, the text listener on txtSearch and the Enter handler that loads the
      * chosen pre-sale.
      */
     private void iniCliente() {
        tblGridCliente.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridCliente.setSelectAllForEdit(true);
        tblGridCliente.setSelectAllForKeyEvent(true);
        tblGridCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setViewportView(tblGridCliente);
        jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
        // 250 pixels high and as wide as the search field.
        jScrollCliente.setPreferredSize(new Dimension(txtSearch.getSize().width, 250));
        menucliente= new JPopupMenu();
        menucliente.setBorder(BorderFactory.createLineBorder(new Color(153,153,153)));
        menucliente.add(jScrollCliente);
        format.EnterGrid(tblGridCliente);
        jScrollCliente.setBorder(BorderFactory.createLineBorder(new Color(153,153,153)));
        // Needs tblGridCliente to exist, which the constructor guarantees by creating it before
        // iniCliente.
        Cabecera();
        setJTexFieldChanged_cliente(txtSearch);

        tblGridCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                // The selected grid row is used as a row of tblListPreventa, which works because
                // CargarCliete adds one grid row per list row in the same order; column 26 is the
                // pre-sale id.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    String filtro=tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 32)+"-"+tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 33);
                    String id_preventa=tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 26).toString();
                    getPreventa(id_preventa, 2);
                    // Marks the popup as closed so Enter and Down in txtSearch stop moving focus
                    // into the list.
                    op_show=0;
                    menucliente.setVisible(false);
                    txtNroPreventa.requestFocus();
                }
            }
        });
    }
    /**
     * Builds the 12-column model of the pre-sale list, sets column widths, keys RenderTelefono on
     * column 9 and hides columns 6, 8, 9, 10 and 11.
     */
    private void Cabecera() {
        ModelCli=new ModelClass();
        ModelCli.addColumn("Nr°.Preventa");//0
        ModelCli.addColumn("Fecha");//1
        ModelCli.addColumn("RUC/DNI");//2
        ModelCli.addColumn("CLIENTE");//3
        ModelCli.addColumn("M");//4
        ModelCli.addColumn("Total");//5
        ModelCli.addColumn("Usuario");//6
        ModelCli.addColumn("Estado");//7
        ModelCli.addColumn("Pre-Venta");//8
        ModelCli.addColumn("idestadp");//9
        ModelCli.addColumn("");//10
        ModelCli.addColumn("");//11
        tblGridCliente.setModel(ModelCli);
        tblGridCliente.getColumnModel().getColumn(0).setPreferredWidth(100);
        tblGridCliente.getColumnModel().getColumn(1).setPreferredWidth(80);
        tblGridCliente.getColumnModel().getColumn(2).setPreferredWidth(80);
        tblGridCliente.getColumnModel().getColumn(3).setPreferredWidth(350);
        tblGridCliente.getColumnModel().getColumn(4).setPreferredWidth(35);
        tblGridCliente.getColumnModel().getColumn(5).setPreferredWidth(80);
        tblGridCliente.getColumnModel().getColumn(6).setPreferredWidth(80);
        tblGridCliente.getColumnModel().getColumn(7).setPreferredWidth(80);
        tblGridCliente.getColumnModel().getColumn(8).setPreferredWidth(120);
        tblGridCliente.getColumnModel().getColumn(9).setPreferredWidth(0);
        tblGridCliente.getColumnModel().getColumn(10).setPreferredWidth(20);
        tblGridCliente.getColumnModel().getColumn(11).setPreferredWidth(20);
        tblGridCliente.setDefaultRenderer(Object.class, new RenderTelefono(9));
        Gutil.setOcultarColumnasJTable(tblGridCliente, new int[]{9,6,8,10,11});
    }
/**
 * Pre-sale headers found by the last search; its row order matches the popup grid rows.
 */
private ListTableModel tblListPreventa;

    /**
     * Searches pre-sale headers on a worker and refills the popup list with them.
     */
    private void CargarCliete(final String filtro){
        SwingWorker work = new SwingWorker() {
            protected Object doInBackground() throws Exception {
            IdC = new IdSistema();
            LogC = new LogCotizacion();
            // Limited to the current store and to pre-sales with pending quantity; ilike matches
            // the text anywhere in document, customer document and name joined together, ignoring
            // case, and COALESCE turns nulls into empty text so one null column does not empty the
            // whole string.
            IdC.setCondicion(" where id_sucursal="+format.getIdTienda()+" and COALESCE(documento,'') || COALESCE(doc_persona,'') || COALESCE(cliente,'') ilike '%"+filtro.replace("'", "''")+"%' and cantidad_pendiente>0");
            tblListPreventa=LogC.V_CABPREVENTA(IdC);
            return tblListPreventa;
            }

            protected void done() {
            super.done();
            String css="<style type='text/css'>" +
                    ".link {text-decoration: none;font-weight: bold;color:#000000;}"
                    + ".link_hover{color:rgb(255,0,0);text-decoration:underline;}"+
                    "</style>";
            // The grid is cleared first so each search replaces the previous list.
            Gutil.limpiarDatos(tblGridCliente, ModelCli);
            for (int i = 0; i < tblListPreventa.getRowCount(); i++) {
                // An HTML link label placed in column 8, which Cabecera hides.
                String cad_css="<html>"+css+"<span class='link_hover'>Documentos<span/></html>";
                // Columns 0 to 4 come from list columns 0 to 4; columns 5, 6, 7 and 9 come from
                // list columns 10, 11, 12 and 24; column 8 gets the HTML label and columns 10 and
                // 11 stay empty.
                ModelCli.addRow(new Object[]{tblListPreventa.getValueAt(i,0),tblListPreventa.getValueAt(i,1),tblListPreventa.getValueAt(i,2),
                    tblListPreventa.getValueAt(i,3),tblListPreventa.getValueAt(i,4),tblListPreventa.getValueAt(i,10),
                    tblListPreventa.getValueAt(i,11),tblListPreventa.getValueAt(i,12),cad_css,tblListPreventa.getValueAt(i,24),"",""});
            }

            }
        };work.execute();
    }
     /**
      * Runs a new search on every insert or removal in the given field's text.
      */
     private void setJTexFieldChanged_cliente(JTextField txt) {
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

    /**
     * Attribute-only CHANGE events are ignored; inserted or removed text starts a new search with
     * the whole field text, so each keystroke starts a query.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                ChangedCliente();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                ChangedCliente();
            }
        }
    }

     private void ChangedCliente() {
        CargarCliete(txtSearch.getText());
    }
     /**
      * Shows the popup at the frame's origin and then moves it 25 pixels below the field's screen
      * position; focus goes back to the field so typing can continue.
      */
     private void showPopupsearch(KeyEvent ae,Component c) {
    Point p = c.getLocationOnScreen();
    menucliente.show(this,0,0);
    menucliente.setLocation(p.x,p.y + 25);
    c.requestFocus();
    op_show=1;

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAddcliente;
    /**
     * Its model is replaced by CargarDireccion; grabar reads the selected address through
     * cboDireccion.
     */
    private javax.swing.JComboBox cmbDireccion;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton10;
    private javax.swing.JButton jButton11;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton7;
    private javax.swing.JButton jButton8;
    private javax.swing.JButton jButton9;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JComboBox jComboBox2;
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
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPaneDet;
    private javax.swing.JToolBar jToolBar1;
    /**
     * Shows ModelCab after Cabacera; its row count decides whether CargarDireccion and the Visor
     * de venta button call grabar.
     */
    private javax.swing.JTable tblGridDetalle;
    private javax.swing.JTextField txtConcepto;
    private javax.swing.JTextField txtDoccliente;
    /**
     * Invoice date, also used as the credit emission date and passed to the credit dialog.
     */
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtMoneda;
    private javax.swing.JTextField txtNombre;
    /**
     * Pre-sale series-number entry; loads and saves return focus here.
     */
    private javax.swing.JTextField txtNroPreventa;
    private javax.swing.JTextField txtSearch;
    /**
     * A label despite its name; its text is the exchange rate passed to the dialogs at position 5.
     */
    private javax.swing.JLabel txtTipoCambio;
    private javax.swing.JTextField txtTipventa;
    private javax.swing.JTextField txtVendedor;
    // End of variables declaration//GEN-END:variables

}
