/*
 * Modal Swing dialog for entering a purchase: a header (voucher, series and number, date,
 * currency, supplier and address, operation type, IGV rate, agent) sits over an editable detail
 * grid whose visible amounts and hidden bookkeeping columns are addressed by the COLUMNA_/COLUM_
 * index constants. Construction builds the grid, runs a chain of loaders in which each combo
 * loader calls the next, ending in ListarIgv, and then installs the table-model listener. Cell
 * editors record in op_det which amount was last touched; the listener uses it to decide whether
 * CalcularPrecios rederives row values before Calcular_Total refreshes the footer. Lookups run in
 * SwingWorkers, and op separates a new purchase (1) from one opened with a data list (2).
 */
package vista.gui.compras;

import Almacen.EInventario;
import Almacen.LInventario;

import Common.EDocumento;
import Common.LComprobantes;
import Common.LEstado;
import Common.LIgv;
import Common.LMes;
import Common.LMoneda;
import Common.LTOperacion;
import Common.LTcambio;
import Common.LTventa;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.RTable;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.Gdinero;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdNotaIngreso;
import sysgrif.ident.compras.IdCompra;
import sysgrif.ident.creditos.IdCreditos;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.almacen.LogNotaIngreso;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.compras.LogCompra;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;

import util.GuiUtils;
import util.Gutil;

import vista.gui.listados.frmListaUnidades;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarProveedores;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

/**
 * The dialog owns all of its state in instance fields shared between the grid listener, the cell
 * editors and the SwingWorker callbacks, so changing one method usually means checking which
 * fields the others read.
 */
public class frmNewCompraRapida extends javax.swing.JDialog {

        //<editor-fold defaultstate="collapsed">
    private IdPersona IdP;
    private IdSistema IdS;
    private IdCompra IdC;
    private LogPersona LogP;
    private LogCommon LogCom;
    private LogCliente LogCli;
    private LogProducto logProd;
    private LogCompra LogC;
    private ListTableModel tblDireccion;
    private ListTableModel tblProd, tblMoneda, tblIgv, tblPlantilla, tblTipocambio, tblOp, tblTipventa, tblComprobante, tblMeses;
    private ListTableModel tblP;
    private ComboBoxDataModel cboDireccion;
    private ComboBoxModel cboTipventa, cboOperacion, cboMoneda;
    private ModelClass ModelDetalle;
    private int Id_igv;
    /**
     * item is the next value written into the Item column: it starts at 1 and goes up by one for
     * each added row, and removing a row never lowers it. op is 1 for a fresh purchase and 2 when
     * the dialog is built with a data list. op_det holds the code of the amount editor used last:
     * 1 quantity, 2 sale value, 3 discount percent, 9 IGV percent, 10 discount amount.
     */
    private int item = 1, Id_Tipocambio, Id_Tipoventa, op = 1, op_det;
    /**
     * id_mes is the month preselected in the month model; id_sucursal is parsed from
     * format.getIdTienda() and scopes the series query in EditarSeries.
     */
    private int id_mes, id_compra, idComprobante, idMoneda, iddireccion, idSucursalOrden = 0, id_sucursal, id_tipoOperacion;
    /**
     * Id_proveedor is filled either by listarProveedor from the query result or by
     * SeleccionarProveedor from the picker, and is the key used to load the supplier's addresses.
     */
    private String Plantilla, impresora, Id_proveedor;
    private RTable tblGridDetalle;
    private Gdinero x = new Gdinero();
    private Calendar fecha;
    private Date fechaactual;
    private ArrayList dat;
    Gutil format = new Gutil();
    /**
     * Grid column indexes. Each value must equal the position of the matching addColumn call in
     * cargarCabecera and the position of the value in every addRow array (AgregandoLineas,
     * EditarDetalleNI); moving one column means updating all three places together.
     */
    public static final int COLUMNA_ITEM = 0;
    public static final int COLUMNA_CODIGO = 1;
    public static final int COLUMNA_LOTE = 2;
    public static final int COLUMNA_DESC = 3;
    public static final int COLUM_UND = 4;
    public static final int COLUMNA_CANTIDAD = 5;
    public static final int COLUMNA_PRECIO = 6;
    public static final int COLUMNA_PORCENTDSCTO = 7;
    public static final int COLUMNA_IMPDSCTO = 8;
    public static final int COLUM_TOTAL = 9;
    public static final int COLUMNA_ADD = 10;
    public static final int COLUMNA_INCLUIDO = 11;
    public static final int COLUMNA_VAL_VENTA = 12;
    public static final int COLUMNA_ESTADO = 13;
    public static final int COLUM_VAL_IGV = 14;
    public static final int COLUM_PRECIOSINIGV = 15;
    public static final int COLUM_PRECIOINCIGV = 16;
    public static final int COLUM_PORCENT_IGV = 17;
    public static final int COLUM_IDALMACEN = 18;
    public static final int COLUM_IDUNIMED = 19;
    public static final int COLUM_IDLISTAPRECIOS = 20;
    public static final int COLUMNA_CANTIDAD_EDITADA = 21;
    public static final int COLUMNA_CONTROLA_STOCK = 22;
    public static final int COLUMNA_OPERACION = 23;
    public static final int COLUM_IDOLD = 24;
    public static final int COLUM_IDINVENTAR = 25;
    public static final int COLUMNA_FECHA_VENCE = 26;
    public static final int COLUMNA_OBSERVACION = 27;
    public static final int COLUMNA_ESTADO_LOTE = 28;
    public static final int COLUMNA_CANTIDAD_OLD = 29;
    public static final int COLUMNA_ID_DETCOMPRA = 30;
    public static final int COLUMNA_GESTIONA_LOTES = 31;
    public static final int COLUMNA_GESTIONA_SERIES = 32;
    //</editor-fold>

            //<editor-fold defaultstate="collapsed">
    private boolean modifico = false;
    private ArrayList data;
    /**
     * glassPane is installed on the root pane by both constructors and activated around modal
     * child dialogs; the rootPane field declared next hides JDialog's inherited rootPane field.
     */
    DisabledGlassPane glassPane = new DisabledGlassPane();
    /**
     * At field-initialization time the JDialog superclass constructor has already created the
     * dialog's root pane, so SwingUtilities.getRootPane(this) returns that same root pane here.
     */
    JRootPane rootPane = SwingUtilities.getRootPane(this);
    private ArrayList CabCreditos;
    private ModelClass ModelCreditos, ModelDoc;
    private IdCreditos IdCred;
    private EInventario ListInventario;
    private EUsuario ListUsuario;
    /**
     * Id_responsable starts empty, is set by Init from the first user record and is replaced when
     * an agent is picked in SeccionarVendedor.
     */
    private String Id_responsable = "", Id_direccion, CondicionNI;
            /**
             * ID__COMPRA is a number concatenated directly into the series query in EditarSeries,
             * together with id_sucursal.
             */
            private long ID__COMPRA;
    boolean ACTUALIZA_STOCK = true;
    private ComboBoxModel cboEstado, cboMes, cboComprobante;
    /**
     * ModelSeries is static, so every open instance and any other class share one model; each
     * dialog's Init builds a new one, replacing the model any earlier dialog was using.
     */
    public static ModelClass ModelSeries;
    private boolean detalleConforme;
    Date fechac;
    double monto;
    private ButtonGroup Flete;
    private JButton btnAgregar;
    private JButton btnAnular;
    private JButton btnGrabar;
    private JButton btnNewProveedor;
    private JButton btnNuevo;
    private JButton btnQuitar;
    private JButton btnSalir;
    private JCheckBox chkPrecioIncluido;
    private JCheckBox chkReintegro;
    private JCheckBox chkVentaIgv;
    private JComboBox cmbComprobante;
    private JComboBox cmbDireccion;
    private JComboBox cmbEstado;
    private JComboBox cmbMoneda;
    private JComboBox cmbOperacion;
    private JComboBox cmbTipoventa;
    private JComboBox cmbTipoventa1;
    private JCheckBox jCheckBox5;
    private JCheckBox jCheckBox6;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollDetalle;
    private JToolBar jToolBar1;
    private JLabel lblTablaDetalle;
    private JPanel pnlBotones;
    private JPanel pnlCalculos;
    private JTextField txtDocProveedor;
    private JTextField txtDocProveedor1;
    private JDateChooser txtFechaCompra;
    private JTextField txtIdVendedor;
    private JTextField txtIdVendedor1;
    private JTextField txtIgv;
    private JTextField txtMontoDscto;
    private JTextField txtNombre;
    private JTextField txtNumero;
    private JTextField txtPercepcion;
    private JTextField txtPorcDscto;
    private JTextField txtPorcentigv;
    private JTextField txtResponsable;
    private JTextField txtRetencion;
    private JTextField txtSerie;
    private JTextField txtTipoCambio;
    private JTextField txtTotal;
    private JTextField txtValorBruto;
    private JTextField txtValorVentaAfecto;
    private JTextField txtValorVentaExoner;
    //</editor-fold>

    //Constructores

        //<editor-fold defaultstate="collapsed">
    /** Creates new form frmNewCompraRapida */
    public frmNewCompraRapida(Frame parent, boolean modal) {
        // Order matters in this constructor: initComponents creates every widget before they are
        // touched, the grid must exist before cargarCabecera gives it a model, and Init comes last
        // so the table-model listener is attached only after the model is in place.
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        jPanel2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        // Retention, perception and tax-refund widgets are laid out by initComponents but hidden
        // by both constructors.
        txtRetencion.setVisible(false);
        txtPercepcion.setVisible(false);
        chkReintegro.setVisible(false);        
        jLabel26.setVisible(false);
        jLabel28.setVisible(false);
        // Grid for a new purchase: Description (3) and IGV value (14) are read-only; every other
        // column, the hidden ones included, accepts edits.
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                if (column != 3 && column != 14) {
                    return true;
                } else {
                    return false;
                }
            }

            

            @Override
            public Component prepareEditor(TableCellEditor editor, int row, int column) {
                // Selecting all text as the editor opens makes the first keystroke replace the old
                // value: typing 5 into a cell showing 0.00 leaves 5 instead of 0.005.
                Component c = super.prepareEditor(editor, row, column);

                if (c instanceof JTextComponent) {
                    ((JTextField) c).selectAll();
                }
                return c;
            }
        };
        // Auto-resize is turned off so the preferred widths set in cargarCabecera are kept and the
        // wide grid scrolls horizontally.
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);
        // cargarCabecera runs here because it sets the model on the grid created just above;
        // CargarMeses then starts the combo loading chain.
        cargarCabecera();
        fecha = new GregorianCalendar();
        // Calendar.MONTH is zero-based, so adding one gives 1 to 12: in March get returns 2 and
        // id_mes becomes 3, the value CargarMeses preselects.
        id_mes = fecha.get(GregorianCalendar.MONTH) + 1;
        txtFechaCompra.setDate(new java.util.Date());
        // Integer.valueOf needs getIdTienda to return digits only; otherwise a
        // NumberFormatException aborts the constructor.
        id_sucursal = Integer.valueOf(format.getIdTienda());
        // CargarMeses triggers CargarMoneda, ListarTipocambio, CargarOperacion, CargarComprobante,
        // CargarTipoCompra and ListarIgv in that order; with op 1 the chain stops there without
        // any supplier lookup.
        CargarMeses();
        RendererPrefs();
        format.EnterGrid(tblGridDetalle);
        format.EnterChosser(txtFechaCompra, cmbTipoventa, txtNumero);
        txtDocProveedor.requestFocus();
        // ModelCreditos must be created before CuotasCreditos appends instalment rows to it.
        CabeceraModelCreditos();
        format.MetroTableUI(tblGridDetalle, jScrollDetalle);
        // The shared glass pane is installed before any handler can call activate on it.
        rootPane.setGlassPane(glassPane);
        FortmatosJtextField();
        format.MetroButton(pnlBotones);
        Cabecera_Docs();
        // Init comes last: it reads the inventory and user records and attaches the recalculation
        // listener to the model built by cargarCabecera.
        Init();
    }

    public frmNewCompraRapida(Frame parent, boolean modal, ArrayList dat) {
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        jPanel2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        // op is set to 2 before the loading chain runs, so CargarMoneda, CargarOperacion,
        // CargarComprobante and CargarTipoCompra preselect the stored ids and ListarIgv ends the
        // chain with a supplier lookup; dat is kept for btnAnular.
        op = 2;
        this.dat = dat;
        txtRetencion.setVisible(false);
        txtPercepcion.setVisible(false);
        chkReintegro.setVisible(false);
        jLabel26.setVisible(false);
        jLabel28.setVisible(false);
        // Grid for a purchase opened with data: the same read-only columns (3 and 14), plus
        // selection-driven editing through the overrides below.
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                //<editor-fold defaultstate="collapsed">
                switch (column) {
                    //<editor-fold defaultstate="collapsed">
                    case 3: //en esta columna no quiero que se permita editar
                        return false;
                    case 14:
                        return false;
                    default:
                        return true;
                    //</editor-fold>
                }
                //</editor-fold>
            }

            // Every selection change, whether by click, arrow key or Enter handled by the table,
            // opens the editor on the new cell and moves focus into it, so the user types straight
            // into cells; any exception from this is only printed.
            @Override
            public void changeSelection(int rowIndex, int columnIndex,
                boolean toggle, boolean extend) {
        try {
            super.changeSelection(rowIndex, columnIndex, toggle, extend);
            //<editor-fold defaultstate="collapsed">
            if (editCellAt(rowIndex, columnIndex)) {
                getEditorComponent().requestFocusInWindow();
            }
            //</editor-fold>
        } catch (Exception e) {
            System.err.println("Codigo de error : " + e.getMessage());
        }
            }

             @Override
            public boolean editCellAt(int row, int column, EventObject e) {
                // Bounds are checked before anything else: a call such as editCellAt(row, -1) from
                // the key listener returns false here without stopping the editor that is already
                // open.
                if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) {
                    System.err.println("No existe Ningun registro");
                    return false;
                }
                if (!isCellEditable(row, column)) {
                    return false;
                }
                // Stopping the open editor commits its text to the model, which fires the
                // table-model listener, before a new editor opens; if the current editor refuses
                // to stop, the new edit is refused too.
                if (cellEditor != null && !cellEditor.stopCellEditing()) {
                    return false;
                }
                final boolean result = super.editCellAt(row, column, e);
                final Component editor = getEditorComponent();

                if (editor != null && editor instanceof JTextComponent) {
                    // A null event means a programmatic call, so the text is selected at once;
                    // when a mouse or key event started the edit, that event is still being
                    // delivered, so the selection is deferred with invokeLater until after it.
                    if (e == null) {
                        ((JTextComponent) editor).selectAll();
                    } else {
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                ((JTextComponent) editor).selectAll();
                            }
                        });
                    }
                }
                System.err.println("Result :" + result);
                return result;
            }
            @Override
            public Component prepareEditor(TableCellEditor editor, int row, int column) {
                Component c = super.prepareEditor(editor, row, column);
                
                if(c instanceof JTextComponent){
                    ((JTextField)c).selectAll();
                }
                return c;
            }
        };
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);
        // With setSurrendersFocusOnKeystroke(true), a key that starts editing also moves keyboard
        // focus into the editor component.
        tblGridDetalle.setSurrendersFocusOnKeystroke(true);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        
        // Same chain as in the first constructor; here op is already 2, so it ends by looking up
        // the supplier from txtDocProveedor.
        cargarCabecera();
        x = new Gdinero();
        CargarMeses();
        RendererPrefs();
        format.EnterGrid(tblGridDetalle);
        format.EnterChosser(txtFechaCompra, cmbTipoventa, txtNumero);
        txtDocProveedor.requestFocus();
        format.MetroTableUI(tblGridDetalle, jScrollDetalle);
        CabeceraModelCreditos();
        rootPane.setGlassPane(glassPane);
        FortmatosJtextField();
        format.MetroButton(pnlBotones);
        Cabecera_Docs();
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbTipoventa.addPopupMenuListener(listener);
        Init();
    }
    //</editor-fold>
             // <editor-fold defaultstate="collapsed" desc=" Metodos ">
    
    private void Init(){
        //<editor-fold defaultstate="collapsed">
        ListInventario = (EInventario) LInventario.Inventario().iterator().next();
        // LInventario.Inventario() and LUsuario.Usuario() must each hold at least one element,
        // since iterator().next() on an empty collection throws NoSuchElementException; the first
        // inventory supplies the inventory id written into each new line.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        Id_responsable = ListUsuario.getId_persona();
        // The logged user's person id and name become the default agent shown in the header.
        txtIdVendedor.setText(ListUsuario.getId_persona());
        txtResponsable.setText(ListUsuario.getColaborador());
        // ModelSeries is rebuilt for this dialog before any series dialog can read it.
        ModelSeries();
        // Attaching the listener here, after every constructor step, means only edits made from
        // now on trigger recalculation.
        CalcularTotales_tableChang();
        //</editor-fold>
    }
    
    /**
     * Both text fields store zero-padded values while unfocused and show them without padding
     * while being edited.
     */
    private void FortmatosJtextField() {
        txtNumero.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                //<editor-fold defaultstate="collapsed">
                if (Gutil.isNotBlank(txtNumero)) {
                    // On focus the padding is removed for editing: "0000123" parses to 123 and is
                    // shown as "123"; the text must be digits only, or parseInt throws.
                    int codigo = Integer.parseInt(txtNumero.getText());
                    txtNumero.setText(codigo + "");
                }
                //</editor-fold>
            }

            @Override
            public void focusLost(FocusEvent e) {
                //<editor-fold defaultstate="collapsed">
                String codigo = txtNumero.getText();
                // On focus loss the text is left-padded to seven digits: "123" becomes "0000123",
                // an empty field becomes "0000000", and text already seven or more long is left as
                // is.
                while (codigo.length() < 7) {
                    codigo = "0" + codigo;
                }
                txtNumero.setText(codigo);
                //</editor-fold>
            }
        });
        
        txtSerie.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                //<editor-fold defaultstate="collapsed">
                if (Gutil.isNotBlank(txtSerie)) {
                    // Same unpadding for the series: "0001" is shown as "1" while editing.
                    int codigo = Integer.parseInt(txtSerie.getText());
                    txtSerie.setText(codigo + "");
                }
                //</editor-fold>
            }

            @Override
            public void focusLost(FocusEvent e) {
                //<editor-fold defaultstate="collapsed">
                String codigo = txtSerie.getText();
                // Series is left-padded to four digits on focus loss: "1" becomes "0001".
                while (codigo.length() < 4) {
                    codigo = "0" + codigo;
                }
                txtSerie.setText(codigo);
                //</editor-fold>
            }
        });
        
        
    }

    /**
     * Builds the 33-column detail model in the fixed order that the COLUMNA_/COLUM_ constants
     * index.
     */
    private void cargarCabecera() {
        //<editor-fold defaultstate="collapsed">
        ModelDetalle = new ModelClass();
        ModelDetalle.addColumn("Item");
        ModelDetalle.addColumn("Código");
        ModelDetalle.addColumn("Lote");
        ModelDetalle.addColumn("Descripción");
        ModelDetalle.addColumn("Und");
        ModelDetalle.addColumn("Cantidad");
        ModelDetalle.addColumn("Precio");
        ModelDetalle.addColumn("%Dscto");
        ModelDetalle.addColumn("Imp.Dscto");
        ModelDetalle.addColumn("Total");
        ModelDetalle.addColumn("+");          //Columna 10
        ModelDetalle.addColumn("Incluido");
        ModelDetalle.addColumn("ValVenta");    //Columna 12
        ModelDetalle.addColumn("estado");
        ModelDetalle.addColumn("ValorIgv");        //columna 14
        ModelDetalle.addColumn("PrecioSinIgv");        //Columna 15
        ModelDetalle.addColumn("PrecioIncIgv");
        ModelDetalle.addColumn("%Igv");
        ModelDetalle.addColumn("IdAlmacen");  //18
        ModelDetalle.addColumn("IdUnimed");
        ModelDetalle.addColumn("IdLIstaPrecios");
        ModelDetalle.addColumn("cantidad_editada");
        ModelDetalle.addColumn("controla_stock");
        ModelDetalle.addColumn("operacion");
        ModelDetalle.addColumn("IDOLD");
        ModelDetalle.addColumn("IDINVENTAR");
        ModelDetalle.addColumn("FECHA_VENCIMIENTO");
        ModelDetalle.addColumn("OBSERVACION");
        ModelDetalle.addColumn("ESTADO_LOTE");
        ModelDetalle.addColumn("cantidad_old");
        ModelDetalle.addColumn("id_detcompra");
        ModelDetalle.addColumn("gestiona_lotes");
        ModelDetalle.addColumn("gestiona_series");
        // setModel replaces the grid's model, so a listener attached to an earlier model would no
        // longer fire; the listener is attached later in Init for that reason.
        tblGridDetalle.setModel(ModelDetalle);
        // Preferred widths are set only for columns 0 to 17; the remaining columns are bookkeeping
        // columns.
        tblGridDetalle.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(1).setPreferredWidth(40);
        tblGridDetalle.getColumnModel().getColumn(2).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(3).setPreferredWidth(350);
        tblGridDetalle.getColumnModel().getColumn(4).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(5).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(6).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(7).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(8).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(9).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(10).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(11).setPreferredWidth(35);
        tblGridDetalle.getColumnModel().getColumn(12).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(13).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(14).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(15).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(16).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(17).setPreferredWidth(70);
        tblGridDetalle.setEditingColumn(COLUMNA_CODIGO);
        // The estado column (13) and columns 18 to 32 are handed to setOcultarColumnasJTable; each
        // addRow array must still supply a value for all of them.
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int [] {COLUM_IDALMACEN,COLUM_IDUNIMED,COLUM_IDLISTAPRECIOS,COLUMNA_CANTIDAD_EDITADA,COLUMNA_CONTROLA_STOCK,COLUMNA_ESTADO, COLUMNA_OPERACION,COLUM_IDOLD,COLUM_IDINVENTAR,COLUMNA_FECHA_VENCE,COLUMNA_OBSERVACION,COLUMNA_ESTADO_LOTE,COLUMNA_CANTIDAD_OLD,COLUMNA_ID_DETCOMPRA,COLUMNA_GESTIONA_LOTES,COLUMNA_GESTIONA_SERIES});        
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(13));
        //</editor-fold>
    }

    /**
     * Installs grid keyboard handling and one cell editor per editable amount, lookup or lot
     * column, found by matching the loop index to the column constants.
     */
    private void RendererPrefs() {
        //<editor-fold defaultstate="collapsed">
        tblGridDetalle.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                //<editor-fold defaultstate="collapsed">
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_UP
                        || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    // After a navigation key is released, the newly selected cell is put straight
                    // into edit mode.
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                }
                // Leaving the "+" column (10) with Enter, Left, Right or Tab scrolls to the last
                // row, where new lines are appended; column -1 is out of range, so no editor
                // opens.
                if ((e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT
                        || e.getKeyCode() == KeyEvent.VK_TAB) && tblGridDetalle.getSelectedColumn() == COLUMNA_ADD) {
                    GuiUtils.mostrarFilaTabla(tblGridDetalle, tblGridDetalle.getRowCount() - 1);
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), -1);
                }
                //</editor-fold>

            }

            public void keyPressed(KeyEvent evt) {
                //<editor-fold defaultstate="collapsed">
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    // Delete removes the selected line through QuitarItem, which first asks for
                    // confirmation.
                    QuitarItem();
                }
                //</editor-fold>
            }
        });
        // A JTextField-based DefaultCellEditor needs two clicks to start by default; each editor
        // here is set to one click.
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {
            //<editor-fold defaultstate="collapsed">
            if (idx == COLUMNA_CODIGO) {

                // Code editor: a plain text field; committing it fires the CODIGO branch of the
                // listener, which looks up the product.
                final JTextField txtCod = new JTextField();
                final DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            //</editor-fold>
            if (idx == COLUMNA_CANTIDAD) {
                //<editor-fold defaultstate="collapsed">
                final JTextField txtCant = new JTextField();
                // Quantity editor. Opening it already sets op_det to 1, because the editor loads
                // the cell value with setText, which fires remove and insert document events;
                // focus gain sets it too.
                final DefaultCellEditor cellCod = new DefaultCellEditor(txtCant);
                cellCod.setClickCountToStart(1);
                txtCant.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        // op_det tells the listener that the next quantity commit must run
                        // CalcularPrecios.
                        op_det = 1;
                        System.err.println(op_det);
                    }
                });
                txtCant.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }
                });

                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
                //</editor-fold>
            }
            if (idx == COLUM_UND) {
                //<editor-fold defaultstate="collapsed">
                final JTextField txtCod = new JTextField();
                // Double-clicking the unit editor opens the unit list for that product, but only
                // on lines whose operation column is 1 (new lines); other lines keep their unit.
                txtCod.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        //<editor-fold defaultstate="collapsed">
                        if (e.getClickCount() == 2) {
                            int row = tblGridDetalle.getSelectedRow();
                            // This local op_det shadows the field and holds the row's operation
                            // column, not the last-edited amount code.
                            int op_det = Integer.valueOf(ModelDetalle.getValueAt(row, COLUMNA_OPERACION).toString());
                            if (op_det == 1) {
                                // A fresh glass pane dims the dialog while the modal list is open;
                                // setVisible blocks until the list closes, so deactivate runs only
                                // afterwards.
                                DisabledGlassPane glassPane = new DisabledGlassPane();
                                JRootPane rootPane = SwingUtilities.getRootPane(txtCod);
                                rootPane.setGlassPane(glassPane);
                                glassPane.activate("Procesando...!!");
                                String codProd = ModelDetalle.getValueAt(row, COLUMNA_CODIGO).toString();
                                frmListaUnidades v = new frmListaUnidades(null, true, codProd);
                                v.pack();
                                v.setLocationRelativeTo(rootPane);
                                v.setVisible(true);
                                glassPane.deactivate();
                                if (v.Selecciono) {
                                    // The unit description goes into the editor's text, not the
                                    // model, so it reaches COLUM_UND when editing stops; the list
                                    // id and unit id are written to the model directly, read from
                                    // positions 0 and 1 of datos.
                                    txtCod.setText(v.datos.get(2).toString());
                                    ModelDetalle.setValueAt(v.datos.get(1).toString(), row, COLUM_IDUNIMED);
                                    ModelDetalle.setValueAt(v.datos.get(1).toString(), row, COLUM_IDUNIMED);
                                    ModelDetalle.setValueAt(v.datos.get(0).toString(), row, COLUM_IDLISTAPRECIOS);
                                }
                            }
                        }
                        //</editor-fold>
                    }
                });
                final DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
                //</editor-fold>
            }
            if (idx == COLUMNA_LOTE) {

                // Lot editor: double-clicking opens the lot dialog for any line, with no check on
                // the operation column.
                final JTextField txtCod = new JTextField();
                txtCod.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        if (e.getClickCount() == 2) {
                            int row = tblGridDetalle.getSelectedRow();
                            int op_det = Integer.valueOf(ModelDetalle.getValueAt(row, COLUMNA_OPERACION).toString());
                            // frmNewLoteCompras reads this list by position: code, description,
                            // quantity, current lot, unit id.
                            ArrayList data = new ArrayList();
                            String codProd = ModelDetalle.getValueAt(row, COLUMNA_CODIGO).toString();
                            data.add(ModelDetalle.getValueAt(row, COLUMNA_CODIGO));
                            data.add(ModelDetalle.getValueAt(row, COLUMNA_DESC));
                            data.add(ModelDetalle.getValueAt(row, COLUMNA_CANTIDAD));
                            data.add(ModelDetalle.getValueAt(row, COLUMNA_LOTE));
                            data.add(ModelDetalle.getValueAt(row, COLUM_IDUNIMED));
                            DisabledGlassPane glassPane = new DisabledGlassPane();
                            JRootPane rootPane = SwingUtilities.getRootPane(txtCod);
                            rootPane.setGlassPane(glassPane);
                            glassPane.activate("Procesando...!!");
                            frmNewLoteCompras v = new frmNewLoteCompras(null, true, data);
                            v.pack();
                            v.setLocationRelativeTo(rootPane);
                            v.setVisible(true);
                            glassPane.deactivate();
                            // OP 1 means the lot dialog was confirmed: due date, observation and
                            // lot state go to hidden columns, and the lot number goes into the
                            // editor text so it is committed with the edit.
                            if(v.OP==1){
                                ModelDetalle.setValueAt(v.FECHA, row, COLUMNA_FECHA_VENCE);
                                ModelDetalle.setValueAt(v.OBS, row, COLUMNA_OBSERVACION);
                                ModelDetalle.setValueAt(v.ID__ESTADO, row, COLUMNA_ESTADO_LOTE);
                                txtCod.setText(v.NRO__LOTE);
                            }
                        }
                    }
                });
               final  DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            if (idx == COLUMNA_INCLUIDO) {
                //<editor-fold defaultstate="collapsed">
                final JTextField txtNuevo = new JTextField();
                // The Incluido column editor sets no op_det code, so editing it only refreshes the
                // footer totals.
                final DefaultCellEditor cellCanti = new DefaultCellEditor(txtNuevo);
                cellCanti.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
                //</editor-fold>
            }
            if (idx == COLUMNA_VAL_VENTA) {
                //<editor-fold defaultstate="collapsed">
                final JTextField txtDscto = new JTextField();

                // Sale-value editor: opening or typing sets op_det to 2, so the listener runs
                // CalcularPrecios, which derives the unit price from the typed value.
                final DefaultCellEditor cellDscto = new DefaultCellEditor(txtDscto);
                cellDscto.setClickCountToStart(1);
                txtDscto.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        // Focus alone sets the code, so merely entering the cell marks it as the
                        // amount being edited.
                        op_det = 2;
                        
                    }
                });

                txtDscto.getDocument().addDocumentListener(new DocumentListener() {

                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 2);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 2);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 2);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellDscto);
                //</editor-fold>
            }

            if (idx == COLUMNA_PORCENTDSCTO) {

                //<editor-fold defaultstate="collapsed">
                final JTextField txtDscto = new JTextField();
                // Discount-percent editor: op_det 3 makes CalcularPrecios turn the percentage into
                // a discount amount first.
                final DefaultCellEditor cellDscto = new DefaultCellEditor(txtDscto);
                cellDscto.setClickCountToStart(1);
                txtDscto.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 3;
                    }
                });

                txtDscto.getDocument().addDocumentListener(new DocumentListener() {

                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellDscto);

                //</editor-fold>
            }

            if (idx == COLUM_PORCENT_IGV) {

                //<editor-fold defaultstate="collapsed">
                final JTextField txtValTotal = new JTextField();

                // IGV-percent editor: op_det 9 makes the listener recompute the row with its new
                // rate; CalcularPrecios does no preprocessing for this code.
                final DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 9;
                    }
                });

                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {

                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 9);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 9);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 9);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);

                //</editor-fold>
            }
            if (idx == COLUMNA_IMPDSCTO) {

                //<editor-fold defaultstate="collapsed">
                final JTextField txtValTotal = new JTextField();

                // Discount-amount editor: op_det 10 recomputes rows using the typed amount as the
                // discount, again without preprocessing.
                final DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 10;
                    }
                });

                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {

                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 10);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 10);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 10);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);

                //</editor-fold>
            }
        }
        //</editor-fold>
    }

    /**
     * Shared document handler for the amount editors: each call records that editor's code in
     * op_det.
     */
    private void printIt(DocumentEvent documentEvent, int op) {
        DocumentEvent.EventType type = documentEvent.getType();

        // Only insert and remove events count; CHANGE events report attribute changes, not text
        // changes, and are ignored. op_det therefore keeps the code of whichever editor last
        // gained focus or changed text, until CalcularPrecios or EditarDetalleNI sets it back to
        // 1.
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                op_det = op;
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                op_det = op;
            }
        }
    }

    /**
     * Returns true for an empty grid and false as soon as any row has an empty product code.
     */
    private boolean IsImpituIdProd() {
        //<editor-fold defaultstate="collapsed">
        boolean res = true;
        // Scans every row, including lines marked removed with estado 3.
        for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
            //<editor-fold defaultstate="collapsed">
            if (ModelDetalle.getValueAt(i, COLUMNA_CODIGO).toString().equals("")) {
                System.out.println("codigosss . " + ModelDetalle.getValueAt(i, COLUMNA_CODIGO));
                res = false;
                break;
            }
            //</editor-fold>
        }
        return res;
        //</editor-fold>
    }

    private void CalcularTotales_tableChang() {
        //<editor-fold defaultstate="collapsed">
        this.tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {
            // Single listener that drives all grid recalculation. Each setValueAt made inside it
            // fires a nested event that re-enters this method synchronously, so the op_det checks
            // are what stop the price recalculation from repeating.
            @Override
            public void tableChanged(TableModelEvent e) {
                //<editor-fold defaultstate="collapsed">
                TableModel model = (TableModel) e.getSource();
                // Only UPDATE events are handled, so addRow and removeRow trigger nothing here.
                // fireTableDataChanged arrives as an UPDATE with column -1, which matches no
                // branch, so only Calcular_Total runs for it; every handled UPDATE ends with
                // Calcular_Total.
                if (e.getType() == TableModelEvent.UPDATE) {
                    //<editor-fold defaultstate="collapsed">
                    int row = e.getFirstRow();
                    // row is the edited model row; column is the edited column, or -1 for
                    // whole-table changes.
                    int column = e.getColumn();
                    /**
                     * COLUMNA : 1
                     */
                    if (column == COLUMNA_CODIGO) {
                        //<editor-fold defaultstate="collapsed">
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUMNA_CODIGO).toString();
                        // A non-empty code on a new line (operation 1) is looked up through
                        // ListarProductos, which fills the description and unit or opens the
                        // product picker.
                        if (!model.getValueAt(row, COLUMNA_CODIGO).toString().equals("")) {
                            if (model.getValueAt(row, COLUMNA_CODIGO) != null && (!codProd.equals("") || codProd!=null)) {
                                // Loaded lines carry their original values in IDOLD as a
                                // comma-separated string; position 5 is the original product code.
                                int op_det = Integer.valueOf(model.getValueAt(row, COLUMNA_OPERACION).toString());
                                if (op_det == 1) {
                                    ListarProductos(codProd, row);
                                } else {
                                    // A different code on a loaded line is refused: the message is
                                    // shown and the original is written back. That write re-enters
                                    // this branch with the matching code, so the message is not
                                    // shown twice.
                                    Object[] items = model.getValueAt(row, COLUM_IDOLD).toString().split(",");
                                    if (!(codProd.equalsIgnoreCase(items[5].toString()))) {
                                        JOptionPane.showMessageDialog(rootPane, "No esta permitido cambiar items\n si desea cambiar el Producto elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", JOptionPane.ERROR_MESSAGE);
                                        model.setValueAt(items[5], row, COLUMNA_CODIGO);
                                        jScrollDetalle.requestFocus();
                                        tblGridDetalle.requestFocus();
                                        tblGridDetalle.changeSelection(row, column, false, false);
                                    }
                                }
                            }

                        } else if (op == 2) {
                            // In op 2, clearing a code puts back the original code from IDOLD
                            // position 5.
                            Object[] items = model.getValueAt(row, COLUM_IDOLD).toString().split(",");
                            if (items.length > 0) {
                                model.setValueAt(items[5], row, COLUMNA_CODIGO);
                            }
                        }
                        //</editor-fold>
                    }
                    /**
                     * COLUMNA : 2
                     */
                    if (column == COLUMNA_LOTE) { //LOTES COLUMNA 2
                        // Lot edits go to IngresarLotes, which acts only for products that manage
                        // lots and whose lot cell still holds the placeholder "-".
                        IngresarLotes();
                    }
                    /**
                     * COLUMNA : 5
                     */
                    if (column == COLUMNA_CANTIDAD) {
                        String val_cantid_string = null;
                        // A blank quantity is replaced by "0.0"; that write re-enters this branch
                        // with a non-blank value, so the parse below never sees an empty string.
                        val_cantid_string = model.getValueAt(row, COLUMNA_CANTIDAD).toString();
                        if (Gutil.isBlank(val_cantid_string)) {
                            model.setValueAt("0.0", row, COLUMNA_CANTIDAD);
                            val_cantid_string = "0.0";
                        }
                        double val_cant = Double.parseDouble(model.getValueAt(row, COLUMNA_CANTIDAD).toString());
                        System.out.println("cantidad :" + val_cant);
                        System.out.println("op_det :" + op_det);
                        // Prices are recomputed only when the quantity editor set op_det, not when
                        // code writes the quantity.
                        if (op_det == 1) {
                            CalcularPrecios();
                        }
                        // A positive quantity opens the series dialog and then the lot dialog;
                        // each checks the product's flags and does nothing for products without
                        // series or lots.
                        if (val_cant > 0) {
                            IngresarSeries();
                            IngresarLotes();
                        }
                    }
                    /**
                     * COLUMNA : 4
                     */
                    if (column == COLUM_UND) { //UNIDADES COLUMNA 4
                        // For loaded lines (operation 2) the unit may not change: the cell is
                        // compared with IDOLD position 6, with a blank cell compared as "0", and a
                        // different value is reverted with a message.
                        int op_det = Integer.valueOf(model.getValueAt(row, COLUMNA_OPERACION).toString());
                        if (op_det == 2) {
                            String descUnidad_string = ModelDetalle.getValueAt(row, COLUM_UND).toString();
                            Object[] items = ModelDetalle.getValueAt(row, COLUM_IDOLD).toString().split(",");
                            if (Gutil.isBlank(descUnidad_string)) {
                                descUnidad_string = "0";
                            }

                            if (!descUnidad_string.equalsIgnoreCase(items[6].toString())) {
                                JOptionPane.showMessageDialog(rootPane, "No esta permitido cambiar estos valores \n si desea cambiar la Unidad de Medida: elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", JOptionPane.ERROR_MESSAGE);
                                ModelDetalle.setValueAt(items[6], row, COLUM_UND);
                                jScrollDetalle.requestFocus();
                                tblGridDetalle.requestFocus();
                                tblGridDetalle.changeSelection(row, COLUM_UND, false, false);
                            }
                        }
                    }
                    /**
                     * COLUMNA : 12
                     */
                    if (column == COLUMNA_VAL_VENTA) {
                        // Sale value typed in its editor (op_det 2) is turned into a unit price
                        // and the row is recomputed.
                        if (op_det == 2) {
                            CalcularPrecios();
                        }
                    }
                    /**
                     * COLUMNA : 20
                     */
                    if (column == COLUM_IDLISTAPRECIOS) {
                        // A blank price-list id is stored as 0, so later integer parsing of the
                        // column works; the write re-enters this branch once with "0".
                        String lista_string = null;
                        lista_string = model.getValueAt(row, COLUM_IDLISTAPRECIOS).toString();
                        if (Gutil.isBlank(lista_string)) {
                            model.setValueAt(0, row, COLUM_IDLISTAPRECIOS);
                            lista_string = "0";
                        }
                        int id_lista = Integer.parseInt(lista_string);
                    }
                    /**
                     * COLUMNA : 8
                     */
                    if (column == COLUMNA_IMPDSCTO) {
                        // Discount amount typed in its editor (op_det 10) triggers a full
                        // recompute.
                        if (op_det == 10) {
                            CalcularPrecios();
                        }
                    }
                    /**
                     * COLUMNA : 10
                     */
                    if (column == COLUMNA_ADD) {
                        IsImpituIdProd();

                        // Committing a value in the "+" column (10) is the request to append a new
                        // line.
                        boolean res = Gutil.isNotEmpty(model.getValueAt(row, COLUMNA_CODIGO).toString());
                        if (res) {
                            if (IsImpituIdProd()) {
                                double val_cant = Double.parseDouble(model.getValueAt(row, COLUMNA_CANTIDAD).toString());
                                // A line is added only when this row has a code, no row lacks a
                                // code and the quantity is above zero. Example: code "P001" with
                                // quantity "0.00" selects the quantity column (5) and adds
                                // nothing; an empty code selects the code column (1).
                                if (val_cant > 0) {
                                    AgregandoLineas(1, null);
                                    modifico = true;
                                } else {
                                    tblGridDetalle.setColumnSelectionInterval(5, 5);
                                }
                            }
                        } else {
                            tblGridDetalle.setColumnSelectionInterval(1, 1);
                        }

                    }
                    /**
                     * COLUMNA : 17
                     */
                    if (column == COLUM_PORCENT_IGV) {
                        //<editor-fold defaultstate="collapsed">
                        if (op_det == 9) {
                            // IGV percent typed in its editor (op_det 9) triggers a full
                            // recompute.
                            CalcularPrecios();
                        }
                        //</editor-fold>
                    }
                    /**
                     * COLUMNA : 7
                     */
                    if (column == COLUMNA_PORCENTDSCTO) { //Porc DSCTO
                        // Discount percent typed in its editor (op_det 3) triggers the
                        // percent-to-amount step and a full recompute.
                        if (op_det == 3) {
                            CalcularPrecios();
                        }
                    }
                    //</editor-fold>
                    Calcular_Total();
                }

                //</editor-fold>

            }
        });
        //</editor-fold>
    }

    /**
     * Rederives every row's amounts from price, quantity, IGV percent and discount amount, after
     * first turning a typed sale value or discount percent on the selected row into the inputs
     * that drive the loop.
     */
    private void CalcularPrecios() {
        System.err.println("Op_det"+op_det);
        // Codes 2, 3, 9 and 10 come from the amount editors; after any of them, op_det is reset to
        // 1 below so the loop runs and the nested listener events for columns 7, 8, 12 and 17 do
        // not start another recomputation.
        if (op_det == 2 || op_det == 3 || op_det == 9 || op_det == 10) {
            // la linea editada: el % de descuento pasa a importe y el valor de venta a precio; luego se recalcula como op 1
            int fila = tblGridDetalle.getSelectedRow();
            // Preprocessing touches only the selected row, and only for a typed sale value (2) or
            // discount percent (3); 9 and 10 go straight to the loop.
            if (fila > -1 && (op_det == 2 || op_det == 3)) {
                BigDecimal valVenta = new BigDecimal(format.QuitarFormatNumer(ModelDetalle.getValueAt(fila, COLUMNA_VAL_VENTA).toString()));
                BigDecimal cantidad = new BigDecimal(format.QuitarFormatNumer(ModelDetalle.getValueAt(fila, COLUMNA_CANTIDAD).toString()));
                BigDecimal igv = new BigDecimal(format.QuitarFormatNumer(ModelDetalle.getValueAt(fila, COLUM_PORCENT_IGV).toString())).divide(new BigDecimal("100")).add(BigDecimal.ONE);
                if (op_det == 3) {
                    // Discount amount = sale value × percent / 100, rounded half-up to two
                    // decimals: 200.00 at 10 gives 20.00.
                    BigDecimal porcent = new BigDecimal(format.QuitarFormatNumer(ModelDetalle.getValueAt(fila, COLUMNA_PORCENTDSCTO).toString()));
                    ModelDetalle.setValueAt(valVenta.multiply(porcent).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP).toString(), fila, COLUMNA_IMPDSCTO);
                } else if (cantidad.signum() > 0) {
                    // Unit price = sale value (grossed up by IGV when chkPrecioIncluido is ticked)
                    // / quantity: 100.00 at 18% over 4 units gives 29.50 ticked and 25.00
                    // unticked; a zero quantity leaves the price alone.
                    BigDecimal importe = chkPrecioIncluido.isSelected() ? valVenta.multiply(igv) : valVenta;
                    ModelDetalle.setValueAt(importe.divide(cantidad, 2, RoundingMode.HALF_UP).toString(), fila, COLUMNA_PRECIO);
                }
            }
            // From here on op_det is 1, which the listener's quantity branch also treats as a
            // request to recompute.
            op_det = 1;
        }
        // Every row is recomputed, each with its own IGV percent, so rows added under a different
        // operation type keep their own rate.
        for (int row = 0; row < tblGridDetalle.getRowCount(); row++) {
            if (op_det == 1) {
                //<editor-fold defaultstate="collapsed">
                String val_incluid_string = "0.00";
                String val_porc_igv_String = "0.00";
                val_porc_igv_String = format.QuitarFormatNumer(ModelDetalle.getValueAt(row, COLUM_PORCENT_IGV).toString());
                // Blank inputs are written back as 0; each write fires a nested listener event,
                // which only refreshes totals for these columns while op_det is 1.
                if (Gutil.isBlank(val_porc_igv_String)) {
                    ModelDetalle.setValueAt(0D, row, COLUM_PORCENT_IGV);
                    val_porc_igv_String = "0.00";
                }
                String val_dscto_String = "0.00";
                val_dscto_String = format.QuitarFormatNumer(ModelDetalle.getValueAt(row, COLUMNA_IMPDSCTO).toString());
                if (Gutil.isBlank(val_dscto_String)) {
                    ModelDetalle.setValueAt(0D, row, COLUMNA_IMPDSCTO);
                    val_dscto_String = "0.00";
                }
                String val_canti_String = "0.00";
                val_canti_String = format.QuitarFormatNumer(ModelDetalle.getValueAt(row, COLUMNA_CANTIDAD).toString());
                if (Gutil.isBlank(val_canti_String)) {
                    ModelDetalle.setValueAt(0D, row, COLUMNA_CANTIDAD);
                    val_canti_String = "0.00";
                }
                String val_Precio_String = "0.00";
                val_Precio_String = format.QuitarFormatNumer(ModelDetalle.getValueAt(row, COLUMNA_PRECIO).toString());
                if (Gutil.isBlank(val_Precio_String)) {
                    ModelDetalle.setValueAt(0D, row, COLUMNA_PRECIO);
                    val_Precio_String = "0.00";
                }
                // Incluido is the gross amount with IGV. Ticked, price × quantity is taken as
                // already including IGV; unticked, IGV is added: price 10.00, quantity 3, IGV 18
                // gives 30.00 ticked and 35.40 unticked.
                if (chkPrecioIncluido.isSelected()) {
                    val_incluid_string = new BigDecimal(val_Precio_String).multiply(new BigDecimal(val_canti_String)).toString();
                } else {
                    val_incluid_string = new BigDecimal(val_Precio_String).multiply(new BigDecimal(val_canti_String)).multiply(new BigDecimal(val_porc_igv_String).divide(new BigDecimal("100.00")).add(new BigDecimal("1.00"))).toString();
                }
                System.err.println("val_incluid_string: " + val_incluid_string);
                // Writing Incluido fires an UPDATE for column 11, which has no branch, so only
                // totals refresh.
                ModelDetalle.setValueAt(val_incluid_string, row, COLUMNA_INCLUIDO);
                BigDecimal val_incluid = new BigDecimal(val_incluid_string);
                BigDecimal PorcenIgv = new BigDecimal(val_porc_igv_String).divide(new BigDecimal("100.00"));
                System.err.println("PorcenIgv : " + PorcenIgv);
                // Sale value strips IGV from the gross, rounded half-up to two decimals: 35.40 /
                // 1.18 = 30.00, and 30.00 / 1.18 = 25.42; with IGV 0 the divisor is 1.00.
                BigDecimal val_venta = val_incluid.divide(PorcenIgv.doubleValue() == 0 ? new BigDecimal("1.00") : PorcenIgv.add(new BigDecimal("1.00")), 2, RoundingMode.HALF_UP);
                BigDecimal imp_dsct = new BigDecimal(val_dscto_String);
                // IGV is charged on sale value minus the discount and is not rounded here: (30.00
                // − 0) × 0.18 = 5.40.
                BigDecimal imp_igv = val_venta.subtract(imp_dsct).multiply(PorcenIgv);
                BigDecimal cantid = new BigDecimal(val_canti_String);
                BigDecimal costoFinal = new BigDecimal("0.00");
                BigDecimal precio = new BigDecimal("0.00");
                BigDecimal precioVenta = new BigDecimal("0.00");
                if (cantid.doubleValue() > 0) {
                    // Unit price with IGV = (sale value − discount + IGV) / quantity, e.g. 35.40 /
                    // 3 = 11.80; a zero quantity leaves 0.00 instead of dividing.
                    precio = val_venta.subtract(imp_dsct).add(imp_igv).divide(cantid, 2, RoundingMode.HALF_UP);
                }
                 if (cantid.doubleValue() > 0) {
                    // Unit value without IGV, e.g. 30.00 / 3 = 10.00.
                    precioVenta = val_venta.subtract(imp_dsct).divide(cantid, 2, RoundingMode.HALF_UP);
                } 
                if (cantid.doubleValue() > 0) {
                    // costoFinal uses the same formula and is the value stored as the price
                    // without IGV.
                    costoFinal = val_venta.subtract(imp_dsct).divide(cantid, 2, RoundingMode.HALF_UP);
                }
                BigDecimal PorcenDscto = new BigDecimal("0.00");
                // The ratio is rounded to two decimals before being scaled, so the stored percent
                // moves in whole steps: 7.50 over 100.00 gives 0.08, stored as 8.00; a zero sale
                // value leaves 0.00.
                if (val_venta.doubleValue() != 0) {
                    PorcenDscto = imp_dsct.divide(val_venta, 2, RoundingMode.HALF_UP).multiply(new BigDecimal("100"));
                }
                // IGV, sale value and line total (sale value minus discount) are stored as
                // money-formatted strings, which is why readers pass them through
                // QuitarFormatNumer before parsing.
                ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(imp_igv)), row, COLUM_VAL_IGV);
                ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta)), row, COLUMNA_VAL_VENTA);
                ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta.subtract(imp_dsct))), row, COLUM_TOTAL);
                // Unit prices are stored as rounded plain-number strings.
                ModelDetalle.setValueAt(String.valueOf(x.redondear(precio.doubleValue(), 2)), row, COLUM_PRECIOINCIGV);
                ModelDetalle.setValueAt(String.valueOf(x.redondear(costoFinal.doubleValue(), 2)), row, COLUM_PRECIOSINIGV);
                ModelDetalle.setValueAt(String.valueOf(PorcenDscto.doubleValue()), row, COLUMNA_PORCENTDSCTO);
                modifico = true;
                //</editor-fold>
            }
        }
    }

    /**
     * Stops an open cell editor so its pending text is committed to the model before a row is read
     * or removed; with nothing being edited it does nothing.
     */
    private void QuitarEdicion() {
        if (tblGridDetalle.getRowCount() > 0) {
            if (tblGridDetalle.isEditing()) {
                TableCellEditor cellEditor = tblGridDetalle.getCellEditor(tblGridDetalle.getEditingRow(), tblGridDetalle.getEditingColumn());
                cellEditor.stopCellEditing();
            }
        }
    }

    /**
     * Removes or marks the selected line after confirmation.
     */
    private void QuitarItem() {
        QuitarEdicion();
        int selectedRow = this.tblGridDetalle.getSelectedRow();
        if (tblGridDetalle.getRowCount() > 0 && selectedRow > -1) {
            String estado = ModelDetalle.getValueAt(selectedRow, COLUMNA_ESTADO).toString();
            // Lines already marked removed (estado "3") are skipped silently.
            if (estado.equals("3")) {
                return;
            }
        }
        // Yes returns 0, the same value as OK_OPTION, so only Yes continues.
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.OK_OPTION) {
            return;

        }
        if (tblGridDetalle.getRowCount() > 0) {
            String op_edit = ModelDetalle.getValueAt(selectedRow, COLUMNA_OPERACION).toString();
            if (selectedRow > -1) {
                // New lines (operation "1") are deleted from the model; in op 2 loaded lines stay
                // in the grid with estado 3, which Calcular_Total and further removals skip.
                if (op_edit.equals("1")) {
                    ModelDetalle.removeRow(selectedRow);
                } else {
                    if (op == 2) {
                        this.ModelDetalle.setValueAt(3, selectedRow, COLUMNA_ESTADO);
                    }
                }
            }
            // removeRow fires a DELETE event, which the listener ignores, so the totals are
            // refreshed here; fireTableDataChanged then repaints the grid and, arriving as an
            // UPDATE with column -1, refreshes them once more.
            Calcular_Total();
            ModelDetalle.fireTableDataChanged();
        }
    }

    /**
     * Sums the footer totals over every line not marked removed (estado "3").
     */
    private void Calcular_Total() {
        //<editor-fold defaultstate="collapsed">
        x = new Gdinero();
        double total = 0.0;
        double peso = 0.0;
        double bruto = 0.0;
        double monDscto = 0.0;
        double monto_igv = 0.0;
        double igv = 0.0;
        double val_venta_afecto = 0;
        double val_venta_exo = 0;
        for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
            // Each amount is read through QuitarFormatNumer because CalcularPrecios stores
            // money-formatted strings.
            if (!ModelDetalle.getValueAt(i, COLUMNA_ESTADO).toString().equals("3")) {
                igv = 0.00;
                total += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_TOTAL).toString()));
                bruto += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUMNA_INCLUIDO).toString()));
                monDscto += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUMNA_IMPDSCTO).toString()));
                igv = Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_VAL_IGV).toString()));
                monto_igv += igv;
                // A line whose IGV is 0 counts as exonerated; any other counts as taxed. Example:
                // line A total 30.00 with IGV 5.40, line B total 50.00 with IGV 0 gives taxed
                // 30.00 and exonerated 50.00.
                if (igv == 0.00) {
                    val_venta_exo += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_TOTAL).toString()));
                } else {
                    val_venta_afecto += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_TOTAL).toString()));
                }
            }
        }

        // The footer fields receive rounded plain-number strings, which TotalDescuntos later
        // parses with Double.valueOf.
        txtValorVentaAfecto.setText(String.valueOf(x.redondear(val_venta_afecto, 2)));
        txtValorVentaExoner.setText(String.valueOf(x.redondear(val_venta_exo, 2)));
        txtValorBruto.setText(String.valueOf(x.redondear(bruto, 2)));
        txtMontoDscto.setText(String.valueOf(x.redondear(monDscto, 2)));
        txtIgv.setText(String.valueOf(x.redondear(monto_igv, 2)));
        txtTotal.setText(format.FormatMoney(String.valueOf(total)));
        // The displayed total is rounded taxed plus rounded exonerated plus the unrounded IGV sum:
        // 30.00 + 50.00 + 5.40 = 85.40.
        BigDecimal imp_total = new BigDecimal(String.valueOf(x.redondear(val_venta_afecto, 2)));
        imp_total = imp_total.add(new BigDecimal(String.valueOf(x.redondear(val_venta_exo, 2))));
        imp_total = imp_total.add(new BigDecimal(String.valueOf(monto_igv)));
        txtTotal.setText(format.FormatMoney(imp_total.toString()));
        modifico = true;
        //</editor-fold>
    }

    /**
     * Looks up one product by code off the event thread, then fills the row on the event thread in
     * done.
     */
    private void ListarProductos(final String Condicion, final int row) {
        //<editor-fold defaultstate="collapsed">
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                logProd = new LogProducto();
                // Single quotes are doubled inside the SQL literal, so code O'B becomes 'O''B'.
                IdS.setCondicion(" WHERE id_producto = '" + String.valueOf(Condicion).replace("'", "''") + "'");
                tblProd = logProd.v_producto_stock(IdS);
                return tblProd;
            }

            @Override
            protected void done() {

                // On a match the description becomes column 1 and column 3 of the first result
                // joined by a space, and the default unit is then loaded by ListarPrecios.
                if (tblProd.getRowCount() >= 1) {
                    ModelDetalle.setValueAt(tblProd.getValueAt(0, 1) + " " + tblProd.getValueAt(0, 3), row, COLUMNA_DESC);
                    ListarPrecios(Condicion, row);
                } else {
                    // An unknown code opens the product picker for the same row.
                    AgregarDatosLista(row);
                }
            }
        };
        work.execute();

        //</editor-fold>
    }

    /**
     * Lets the user choose a product for a row whose code was not found, and copies the choice
     * into it.
     */
    private void AgregarDatosLista(int row) {
        //<editor-fold defaultstate="collapsed">
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        // getDatos() returns null, or an array whose first entry is null, when nothing was chosen;
        // the row is then left as it was.
        boolean res = true;
        if (v.getDatos() != null) {
            if (v.getDatos()[0] == null) {
                res = false;
            }
            if (res) {
                // Writing the code fires the listener's code branch, so on a new line
                // ListarProductos runs again for the chosen code.
                ModelDetalle.setValueAt(v.getDatos()[0].trim(), row, COLUMNA_CODIGO);
                ModelDetalle.setValueAt(v.getDatos()[1].trim(), row, COLUMNA_DESC);
                // Positions 18 and 19 of the picker array hold the lots and series flags later
                // read by ValidaProductoManejaLotes and ValidaProductoManejaSeries.
                ModelDetalle.setValueAt(v.getDatos()[18].trim(), row, COLUMNA_GESTIONA_LOTES);
                ModelDetalle.setValueAt(v.getDatos()[19].trim(), row, COLUMNA_GESTIONA_SERIES);
                // ListarPrecios loads the product's default unit and price-list ids.
                ListarPrecios(v.getDatos()[0].trim(), row);
            }
        }
        //</editor-fold>
    }

    /**
     * Finds a supplier by document number; the query keeps only persons whose cliente_proveedor is
     * false.
     */
    private void listarProveedor(final String condicion) {
        //<editor-fold defaultstate="collapsed">
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdP = new IdPersona();
                LogP = new LogPersona();
                IdP.setCondicion("where cliente_proveedor is false and doc_persona = '" + String.valueOf(condicion).replace("'", "''") + "'");
                tblP = LogP.v_persona(IdP);
                return tblP;
            }

            @Override
            protected void done() {
                int row = ((ListTableModel) doInBackground()).getRowCount();
                if (row > 0) {

                    // Result columns: 0 person id, 1 document, 2 name. Only op 1 rewrites the
                    // document field; op 2 keeps the text already in it.
                    if (op == 1) {
                        txtNombre.setText(tblP.getValueAt(0, 2).toString());
                        txtDocProveedor.setText(tblP.getValueAt(0, 1).toString());
                        Id_proveedor = tblP.getValueAt(0, 0).toString();

                    } else {
                        txtNombre.setText(tblP.getValueAt(0, 2).toString());
                        Id_proveedor = tblP.getValueAt(0, 0).toString();
                    }

                    // A found supplier's addresses are loaded next.
                    CargarDireccion(Id_proveedor);
                } else {
                    // No match opens the supplier picker.
                    SeleccionarProveedor();
                }
            }
        };
        work.execute();
        //</editor-fold>
    }

    /**
     * Rebuilds the address combo for one person: the query runs in the background and the combo
     * model is built in done.
     */
    private void CargarDireccion(final String condicion) {
        //<editor-fold defaultstate="collapsed">
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCli = new LogCliente();
                IdS.setCondicion("where id_persona='" + String.valueOf(condicion).replace("'", "''") + "'");
                tblDireccion = LogCli.V_DIRECCION(IdS);
                return tblDireccion;
            }

            @Override
            protected void done() {
                try {
                    cboDireccion = new ComboBoxDataModel();
                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccion.setModel(cboDireccion);
                    // In op 2 focus is left where it is; otherwise it moves to the address combo.
                    if (op != 2) {
                        cmbDireccion.requestFocus();
                    }
                } catch (SQLException ex) {
                    // Errors while building the combo model are only logged; the combo keeps its
                    // previous model.
                    Logger.getLogger(frmNewCompraRapida.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewCompraRapida.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewCompraRapida.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewCompraRapida.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        work.execute();
        //</editor-fold>
    }

    /**
     * Reloads the shared series model with the series already recorded for purchase ID__COMPRA in
     * branch id_sucursal.
     */
    private void EditarSeries() {
        //<editor-fold defaultstate="collapsed">
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblSerieProducto;

            @Override
            protected Object doInBackground() {
                IdC = new IdCompra();
                LogC = new LogCompra();
                IdC.setCondicion(" where id__compra = " + ID__COMPRA + " and id_sucursal = " + id_sucursal + "");
                tblSerieProducto = LogC.v_serie_compra(IdC);
                return tblSerieProducto;
            }

            @Override
            protected void done() {
                super.done();
                // The model is cleared first, then rows are copied with the eleven columns in the
                // order ModelSeries() declares.
                ModelSeries.removeAllRows();
                for (int i = 0; i < tblSerieProducto.getRowCount(); i++) {
                    //<editor-fold defaultstate="collapsed">
                    ModelSeries.addRow(new Object[]{
                        tblSerieProducto.getValueAt(i, 0),
                        tblSerieProducto.getValueAt(i, 1),
                        tblSerieProducto.getValueAt(i, 2),
                        tblSerieProducto.getValueAt(i, 3),
                        tblSerieProducto.getValueAt(i, 4),
                        tblSerieProducto.getValueAt(i, 5),
                        tblSerieProducto.getValueAt(i, 6),
                        tblSerieProducto.getValueAt(i, 7),
                        tblSerieProducto.getValueAt(i, 8),
                        tblSerieProducto.getValueAt(i, 9),
                        tblSerieProducto.getValueAt(i, 10),});
                    //</editor-fold>
                }
            }
        };
        worker.execute();
        //</editor-fold>
    }

    /**
     * Fills the state combo from LEstado.
     */
    private void LlenarTablas() {
        //<editor-fold defaultstate="collapsed">
        cboEstado = LEstado.CboEstado();
        cmbEstado.setModel(cboEstado);
        //</editor-fold>
    }

    /**
     * First link of the loading chain started by both constructors.
     */
    private void CargarMeses() {
        //<editor-fold defaultstate="collapsed">
        cboMes = LMes.CboMes();
        // Preselects id_mes in the month model, then continues with the state and currency combos.
        cboMes.setSelectedValue(id_mes);
        LlenarTablas();
        CargarMoneda();
        //</editor-fold>
    }

    /**
     * Fills the currency combo; in op 2 the stored currency is preselected before the exchange
     * rate is read.
     */
    private void CargarMoneda() {
        //<editor-fold defaultstate="collapsed">
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        if (op == 2) {
            cboMoneda.setSelectedValue(idMoneda);
        }
        ListarTipocambio();
        //</editor-fold>
    }

    /**
     * Reads the exchange-rate table already held by LTcambio.getTCambio: first row, column 1 the
     * rate and column 0 its id.
     */
    private void ListarTipocambio() {
        //<editor-fold defaultstate="collapsed">
        tblTipocambio = LTcambio.getTCambio;
        // With no rate available the id falls back to 1 and the rate shows 0.00.
        if (tblTipocambio.getRowCount() > 0) {
            txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        } else {
            Id_Tipocambio = 1;
            txtTipoCambio.setText("0.00");
        }
        IdS = null;
        LogCom = null;
                CargarOperacion();
        //</editor-fold>
    }

    /**
     * Fills the purchase-type combo from LTventa.CboMoneda(); it is the last combo loaded, so
     * ListarIgv runs after every header combo is filled.
     */
    private void CargarTipoCompra() {
        //<editor-fold defaultstate="collapsed">
        cboTipventa = LTventa.CboMoneda();
        cmbTipoventa.setModel(cboTipventa);
        if (op == 2) {
            cboTipventa.setSelectedValue(Id_Tipoventa);
        }
        ListarIgv();
        //</editor-fold>
    }

    /**
     * The operation combo is filled here, before ListarIgv reads its selected value at the end of
     * the chain.
     */
    private void CargarOperacion() {
        //<editor-fold defaultstate="collapsed">
        cboOperacion = LTOperacion.TOperacion();
        cmbOperacion.setModel(cboOperacion);
        if (op == 2) {
            cboOperacion.setSelectedValue(id_tipoOperacion);
        }
        CargarComprobante();
        //</editor-fold>
    }

    /**
     * Offers only vouchers whose short description is FAC or BVT, compared without case; the combo
     * shows the short description and is keyed by the voucher id.
     */
    private void CargarComprobante() {
        //<editor-fold defaultstate="collapsed">
        cboComprobante = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                //<editor-fold defaultstate="collapsed">
                boolean returnValue = false;
                returnValue = (o.getDescripcionCorta().equalsIgnoreCase("FAC") || o.getDescripcionCorta().equalsIgnoreCase("BVT"));
                return returnValue;
                //</editor-fold>
            }

        });
        for (EDocumento eDocumento : search) {
            //<editor-fold defaultstate="collapsed">
            cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
            //</editor-fold>
        }
        cmbComprobante.setModel(cboComprobante);
        if (op == 2) {
            cboComprobante.setSelectedValue(idComprobante);
        }
        CargarTipoCompra();
        //</editor-fold>
    }

    /**
     * Sets the header IGV rate from the selected operation type. New lines copy txtPorcentigv into
     * their IGV column, so changing the operation affects only lines added afterwards.
     */
    private void ListarIgv() {
        //<editor-fold defaultstate="collapsed">
        tblIgv = LIgv.getIgv;
        // Operation value 1 takes the rate from the first row of LIgv.getIgv (column 1 the rate,
        // column 0 its id); any other value sets 0.00 with Id_igv 1.
        if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1) {
            txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
            Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        } else {
            Id_igv = 1;
            txtPorcentigv.setText("0.00");
        }
        // In op 2 every call also repeats the supplier lookup, including calls from the operation
        // combo's action handler.
        if (op == 2) {
            listarProveedor(txtDocProveedor.getText());
        }
        //</editor-fold>
    }

    /**
     * Loads a product's default price-list entry (predeterminado = true) into the row's unit
     * columns.
     */
    private void ListarPrecios(final String Condicion, final int row) {
        //<editor-fold defaultstate="collapsed">
        SwingWorker work = new SwingWorker() {
            private ListTableModel TblPre;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                logProd = new LogProducto();
                IdS.setCondicion(" WHERE id_producto  = '" + String.valueOf(Condicion).replace("'", "''") + "' and predeterminado = true");
                TblPre = logProd.v_precios(IdS);
                return TblPre;
            }

            @Override
            protected void done() {
                // Columns of the first result: 2 unit description, 1 unit id, 0 price-list id.
                if (TblPre.getRowCount() >= 1) {
                    ModelDetalle.setValueAt(TblPre.getValueAt(0, 2).toString(), row, COLUM_UND);
                    ModelDetalle.setValueAt(TblPre.getValueAt(0, 1).toString(), row, COLUM_IDUNIMED);
                    ModelDetalle.setValueAt(TblPre.getValueAt(0, 0).toString(), row, COLUM_IDLISTAPRECIOS);
                } else {
                    // With no default entry the unit shows "Uni/Med" and both ids are 0, which
                    // ValidateUnidad, IngresarLotes and IngresarSeries treat as no unit chosen.
                    ModelDetalle.setValueAt("Uni/Med", row, COLUM_UND);
                    ModelDetalle.setValueAt("0", row, COLUM_IDUNIMED);
                    ModelDetalle.setValueAt("0", row, COLUM_IDLISTAPRECIOS);
                }
            }
        };
        work.execute();
//</editor-fold>
    }

    /**
     * Copies the picker's public fields once the modal picker closes, then reloads the address
     * combo for that supplier id.
     */
    private void SeleccionarProveedor() {
        //<editor-fold defaultstate="collapsed">
        frmListarProveedores f = new frmListarProveedores(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        txtDocProveedor.setText(f.doc_proveedor);
        txtNombre.setText(f.Proveedor);
        Id_proveedor = f.Id_Proveedor;
        CargarDireccion(Id_proveedor);
        //</editor-fold>
    }

    /**
     * Opens the person form modally; nothing from it is copied back into this dialog.
     */
    private void NuevoProveedor() {
        //<editor-fold defaultstate="collapsed">
        frmNewPersona v = new frmNewPersona(null, true, false);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        //</editor-fold>
    }

    /**
     * Appends a detail line: opcion 1 adds a blank line, any other value adds a line from a
     * product-picker array.
     */
    private void AgregandoLineas(int opcion, String dat[]) {
        //<editor-fold defaultstate="collapsed">
        if (!lblTablaDetalle.getText().equalsIgnoreCase("")) {
            lblTablaDetalle.setText("");
        }
        // Any message shown in lblTablaDetalle is cleared when a line is added.
        if (opcion == 1) {
            // Blank line defaults: lot "-" and due date "01/01/2001" are the placeholders
            // IngresarLotes checks, operation "1" marks the line as new, estado "1" keeps it in
            // the totals, unit id "0" stays until a product is chosen, and the IGV percent is
            // copied from the header.
            ModelDetalle.addRow(new Object[]{item, "", "-", "Descripcion del producto ...", "Unid/Med", "0.00", "0.00", "0.00", "0.00", "0.00", "+", format.FormatMoney("0.00"), "0.00", "1", "0.00", "0.00", "0.00", txtPorcentigv.getText(), "1", "0", "0", "0.00", true, "1", "", ListInventario.getId_inventario(), "01/01/2001", "", "1", "0", "0", false, false});
            // The item number is not reused after a removal, so numbering can have gaps.
            item++;
            // Selects the code cell of the new last row so the user can type a product code.
            tblGridDetalle.setColumnSelectionInterval(COLUMNA_CODIGO, COLUMNA_CODIGO);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else {
            // A null array adds nothing.
            if (dat != null) {
                // Picker array positions: 0 code, 1 description, 3 unit id, 4 price-list id, 18
                // lots flag, 19 series flag; all are trimmed.
                ModelDetalle.addRow(new Object[]{item, dat[0].trim(), "-", dat[1].trim(), "Unid/Med", "0.00", "0.00", "0.00", "0.00", "0.00", "+", format.FormatMoney("0.00"), "0.00", "1", "0.00", "0.00", "0.00", txtPorcentigv.getText(), "1", dat[3].trim(), dat[4].trim(), "0.00", true, "1", "", ListInventario.getId_inventario(), "01/01/2001", "", "1", "0", "0", dat[18].trim(), dat[19].trim()});
                item++;
                // The unit description and ids are then replaced by the product's default
                // price-list entry when the background query finishes.
                ListarPrecios(dat[0].trim(), tblGridDetalle.getRowCount() - 1);
                tblGridDetalle.setColumnSelectionInterval(COLUMNA_CODIGO, COLUMNA_CODIGO);
                int rowToSelect = tblGridDetalle.getRowCount() - 1;
                tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
            }
        }


        //</editor-fold>
    }

    /**
     * Creates an empty eight-column model for document headers; GetAllCabDocumentos calls it to
     * start from no rows.
     */
    private void Cabecera_Docs() {
        //<editor-fold defaultstate="collapsed">
        ModelDoc = new ModelClass();
        ModelDoc.addColumn("anio");
        ModelDoc.addColumn("idmes");
        ModelDoc.addColumn("idcompra");
        ModelDoc.addColumn("id_sucursal");
        ModelDoc.addColumn("op_inic");
        ModelDoc.addColumn("importe");
        ModelDoc.addColumn("id_creditocompra");
        ModelDoc.addColumn("op");
        //</editor-fold>
    }

    /**
     * Eleven columns, in the order EditarSeries copies them from the series query.
     */
    private void ModelSeries() {
        //<editor-fold defaultstate="collapsed">
        ModelSeries = new ModelClass();
        ModelSeries.addColumn("Index");
        ModelSeries.addColumn("Nro.Serie");
        ModelSeries.addColumn("Nro.Chasis");
        ModelSeries.addColumn("Año./Modelo");
        ModelSeries.addColumn("Año./Fabricación");
        ModelSeries.addColumn("Id_serie");
        ModelSeries.addColumn("Id_Producto");
        ModelSeries.addColumn("Id_unidad");
        ModelSeries.addColumn("Idestado");
        ModelSeries.addColumn("Idalmacen");
        ModelSeries.addColumn("op");
        //</editor-fold>
    }

    /**
     * Replaces ModelDoc with one row per source row.
     */
    private void GetAllCabDocumentos(final ModelClass model) {
        //<editor-fold defaultstate="collapsed">
        Cabecera_Docs();
        // Column mapping: source 3, 4, 5 go to year, month and purchase id; branch is always 1;
        // source 6 goes to op_inic, 2 to amount, 8 to the credit id and 7 to op.
        for (int i = 0; i < model.getRowCount(); i++) {
            //<editor-fold defaultstate="collapsed">
            ModelDoc.addRow(new Object[]{
                        model.getValueAt(i, 3),
                        model.getValueAt(i, 4),
                        model.getValueAt(i, 5),
                        1,
                        model.getValueAt(i, 6),
                        model.getValueAt(i, 2),
                    model.getValueAt(i, 8),
                        model.getValueAt(i, 7)
                    });
            //</editor-fold>
        }
        //</editor-fold>
    }

    /**
     * Copies the first eleven elements of dat; a list with fewer elements throws
     * IndexOutOfBoundsException.
     */
    private void ObtenerCabCreditos(final ArrayList dat) {
        //<editor-fold defaultstate="collapsed">
        CabCreditos = new ArrayList();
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
        //</editor-fold>
    }

    /**
     * Appends twelve columns per row to ModelCreditos without clearing it first, so repeated calls
     * accumulate rows.
     */
    private void CuotasCreditos(final ModelClass Model) {
        //<editor-fold defaultstate="collapsed">
        for (int i = 0; i < Model.getRowCount(); i++) {
            //<editor-fold defaultstate="collapsed">
            ModelCreditos.addRow(new Object[]{
                        Model.getValueAt(i, 0),
                        Model.getValueAt(i, 1),
                        Model.getValueAt(i, 2),
                        Model.getValueAt(i, 3),
                        Model.getValueAt(i, 4),
                        Model.getValueAt(i, 5),
                        Model.getValueAt(i, 6),
                        Model.getValueAt(i, 7),
                        Model.getValueAt(i, 8),
                        Model.getValueAt(i, 9),
                        Model.getValueAt(i, 10),
                        Model.getValueAt(i, 11)
                    });
            //</editor-fold>
        }
        //</editor-fold>
    }

    /**
     * Twelve instalment columns, in the order CuotasCreditos fills them.
     */
    private void CabeceraModelCreditos() {
        //<editor-fold defaultstate="collapsed">
        ModelCreditos = new ModelClass();
        ModelCreditos.addColumn("Cuota");
        ModelCreditos.addColumn("letra");
        ModelCreditos.addColumn("Fecha");
        ModelCreditos.addColumn("Capital");
        ModelCreditos.addColumn("Intereses");
        ModelCreditos.addColumn("Monto Couta");
        ModelCreditos.addColumn("Pagos");
        ModelCreditos.addColumn("Saldo");
        ModelCreditos.addColumn("Dias");
        ModelCreditos.addColumn("estado");
        ModelCreditos.addColumn("idCuota");
        ModelCreditos.addColumn("op");
        //</editor-fold>
    }

    /**
     * Credit is detected from the purchase-type text before "->": "CREDITO->..." and "credito"
     * both give true; text without "->" is compared whole.
     */
    private boolean isCredito() {
        //<editor-fold defaultstate="collapsed">
        boolean result = false;
        Object[] obj = cboTipventa.getSelectedItem().toString().split("->");
        if (obj[0].toString().equalsIgnoreCase("CREDITO")) {
            result = true;
        }
        return result;
        //</editor-fold>
    }

    /**
     * Recomputes the footer from a discount typed in txtMontoDscto rather than from the grid
     * lines.
     */
    private void TotalDescuntos() {
        double total_bruto = Double.valueOf(txtValorBruto.getText());
        double total_descuento = Double.valueOf(txtMontoDscto.getText());
        Gdinero x = new Gdinero();
        x.setPorcent_igv(Double.parseDouble(txtPorcentigv.getText()));
        // The amount handed to Gdinero is (gross − discount) × (1 + rate/100): gross 200.00,
        // discount 50.00 and rate 18 give 177.00.
        double imp_total_bruto = (total_bruto - total_descuento) * (1 + Double.parseDouble(txtPorcentigv.getText()) / 100);
        x.setValtotal(imp_total_bruto);
        // Sale value and IGV are then taken from Gdinero and added to form the displayed total.
        double valor_venta = Double.valueOf(x.ImpValorVenta());
        double imp_igv = Double.valueOf(x.ImpValIgv());
        double imp_total = valor_venta + imp_igv;
        System.err.println("Total :" + x.getValtotal());
        txtValorVentaAfecto.setText(format.FormatMoney(String.valueOf(valor_venta)));
        txtIgv.setText(format.FormatMoney(String.valueOf(imp_igv)));
        txtTotal.setText(format.FormatMoney(String.valueOf(imp_total)));
    }

    /**
     * Looks up an agent by person id; the name in column 2 fills txtResponsable, and no match
     * opens the agent picker.
     */
    private void ListarVendedor(final String idpersona) {
        //<editor-fold defaultstate="collapsed">
        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;

            @Override
            protected ListTableModel doInBackground() {
                IdPer = new IdPersona();               
                // Single quotes in the id are doubled inside the SQL literal.
                IdPer.setCondicion(" where id_persona='" + String.valueOf(idpersona).replace("'", "''") + "' order by id_persona");
                LogPer = new LogPersona();
                tblPer = LogPer.v_persona(IdPer);
                return tblPer;
            }

            @Override
            protected void done() {
                int row = ((ListTableModel) doInBackground()).getRowCount();
                if (row > 0) {
                    txtResponsable.setText(tblPer.getValueAt(0, 2).toString());
                } else {
                    SeccionarVendedor();
                }
                try {
                    finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmNewCompraRapida.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
        //</editor-fold>
    }

    /**
     * Copies the chosen agent's id into both Id_responsable and the id field, and the name into
     * the name field.
     */
    private void SeccionarVendedor() {
        //<editor-fold defaultstate="collapsed">
                frmListadoVendedores v = new frmListadoVendedores(null, true);
                v.pack();
                v.setLocationRelativeTo(this);
                v.setVisible(true);
                Id_responsable = v.idcopersonal;
                txtIdVendedor.setText(v.idcopersonal);
                txtResponsable.setText(v.nom_personal);
        //</editor-fold>
    }

    /**
     * False as soon as any line's unit id parses to 0, lines marked removed included; true for an
     * empty grid.
     */
    private boolean ValidateUnidad() {
        //<editor-fold defaultstate="collapsed">
        boolean res = true;
        for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
            if (Integer.valueOf(ModelDetalle.getValueAt(i, COLUM_IDUNIMED).toString()) == 0) {
                res = false;
                break;
            }
        }
        return res;
        //</editor-fold>
    }

    /**
     * Reads the lots flag of the selected row; Boolean.valueOf is true only for the text "true" in
     * any case.
     */
    private boolean ValidaProductoManejaLotes(){
        //<editor-fold defaultstate="collapsed">
        boolean res = false;
        int row = tblGridDetalle.getSelectedRow();
        if(Boolean.valueOf(ModelDetalle.getValueAt(row, COLUMNA_GESTIONA_LOTES).toString())){
            res = true;
        }
        return res;
        //</editor-fold>
    }
    
    /**
     * Same test for the series flag of the selected row.
     */
    private boolean ValidaProductoManejaSeries(){
        //<editor-fold defaultstate="collapsed">
        boolean res = false;
        int row = tblGridDetalle.getSelectedRow();
        if(Boolean.valueOf(ModelDetalle.getValueAt(row, COLUMNA_GESTIONA_SERIES).toString())){
            res = true;
        }
        return res;
        //</editor-fold>
    } 
    
    /**
     * Opens the lot dialog for the selected line when its product manages lots.
     */
    private void IngresarLotes() {
        //<editor-fold defaultstate="collapsed">
        if (ValidaProductoManejaLotes()) {
            int row = tblGridDetalle.getSelectedRow();
            System.err.println("Unidad : " + ModelDetalle.getValueAt(row, COLUM_IDUNIMED).toString());
            // A unit id of 0 means no unit has been loaded, so the user is asked to choose one
            // instead.
            if (Integer.valueOf(ModelDetalle.getValueAt(row, COLUM_IDUNIMED).toString()) != 0) {
                if (!ModelDetalle.getValueAt(row, COLUM_IDUNIMED).toString().trim().equalsIgnoreCase("0")) {
                    String codProd = ModelDetalle.getValueAt(row, COLUMNA_LOTE).toString();
                    // The dialog opens only while the lot cell still holds the placeholder "-", so
                    // a line that already has a lot is not asked again.
                    if (codProd.equalsIgnoreCase("-") && (ModelDetalle.getValueAt(row, COLUMNA_FECHA_VENCE).toString().equalsIgnoreCase("01/01/2001") || codProd.equalsIgnoreCase("-"))) {
                        ArrayList data = new ArrayList();
                        data.add(ModelDetalle.getValueAt(row, COLUMNA_CODIGO));
                        data.add(ModelDetalle.getValueAt(row, COLUMNA_DESC));
                        data.add(ModelDetalle.getValueAt(row, COLUMNA_CANTIDAD));
                        data.add(ModelDetalle.getValueAt(row, COLUMNA_LOTE));
                        data.add(ModelDetalle.getValueAt(row, COLUM_IDUNIMED));
                        DisabledGlassPane glassPane = new DisabledGlassPane();
                        JRootPane rootPane = SwingUtilities.getRootPane(this);
                        rootPane.setGlassPane(glassPane);
                        glassPane.activate("Procesando...!!");
                        frmNewLoteCompras v = new frmNewLoteCompras(null, true, data);
                        v.pack();
                        v.setLocationRelativeTo(rootPane);
                        v.setVisible(true);
                        glassPane.deactivate();                        
                        // OP 1 means confirmed: due date, observation, lot state and lot number
                        // are written to the row. The lot write fires the listener's lot branch,
                        // which returns here and finds the placeholder gone.
                        if (v.OP == 1) {
                            ModelDetalle.setValueAt(v.FECHA, row, COLUMNA_FECHA_VENCE);
                            ModelDetalle.setValueAt(v.OBS, row, COLUMNA_OBSERVACION);
                            ModelDetalle.setValueAt(v.ID__ESTADO, row, COLUMNA_ESTADO_LOTE);
                            ModelDetalle.setValueAt(v.NRO__LOTE, row, COLUMNA_LOTE);
                        }
                    }
                } else {
                    JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        }
        //</editor-fold>
    }

    /**
     * Opens the series dialog for the selected line when its product manages series; nothing is
     * written back to the row here.
     */
    private void IngresarSeries() {
        //<editor-fold defaultstate="collapsed">
        if (ValidaProductoManejaSeries()) {
            
            int row = tblGridDetalle.getSelectedRow();
            System.err.println("Unidad : " + ModelDetalle.getValueAt(row, COLUM_IDUNIMED).toString());
            if (Integer.valueOf(ModelDetalle.getValueAt(row, COLUM_IDUNIMED).toString()) != 0) {
                if (!ModelDetalle.getValueAt(row, COLUM_IDUNIMED).toString().trim().equalsIgnoreCase("0")) {                    
                    // frmIngresoSeries reads this list by position: code, description, quantity,
                    // unit id, warehouse id, then the constant 1.
                    ArrayList data = new ArrayList();
                    data.add(ModelDetalle.getValueAt(row, COLUMNA_CODIGO));
                    data.add(ModelDetalle.getValueAt(row, COLUMNA_DESC));
                    data.add(ModelDetalle.getValueAt(row, COLUMNA_CANTIDAD));
                    data.add(ModelDetalle.getValueAt(row, COLUM_IDUNIMED));
                    data.add(ModelDetalle.getValueAt(row, COLUM_IDALMACEN));
                    data.add(1);
                    DisabledGlassPane glassPane = new DisabledGlassPane();
                    JRootPane rootPane = SwingUtilities.getRootPane(this);
                    rootPane.setGlassPane(glassPane);
                    glassPane.activate("Procesando...!!");
                    frmIngresoSeries v = new frmIngresoSeries(null, true, data);
                    v.pack();
                    v.setLocationRelativeTo(rootPane);
                    v.setVisible(true);
                    glassPane.deactivate();
                } else {
                    JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        }
        //</editor-fold>
    }
        // </editor-fold>
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Form-designer layout: header fields in jPanel2 at the top, grid and toolbar in jPanel1,
        // footer totals in pnlCalculos and action buttons in pnlBotones.
        Flete = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        pnlCalculos = new javax.swing.JPanel();
        jLabel19 = new javax.swing.JLabel();
        txtValorBruto = new javax.swing.JTextField();
        txtMontoDscto = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();
        txtPorcDscto = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        txtValorVentaAfecto = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        txtValorVentaExoner = new javax.swing.JTextField();
        jLabel25 = new javax.swing.JLabel();
        txtIgv = new javax.swing.JTextField();
        txtRetencion = new javax.swing.JTextField();
        jLabel26 = new javax.swing.JLabel();
        jLabel28 = new javax.swing.JLabel();
        txtPercepcion = new javax.swing.JTextField();
        jCheckBox5 = new javax.swing.JCheckBox();
        jCheckBox6 = new javax.swing.JCheckBox();
        chkReintegro = new javax.swing.JCheckBox();
        jLabel27 = new javax.swing.JLabel();
        txtTotal = new javax.swing.JTextField();
        chkVentaIgv = new javax.swing.JCheckBox();
        jPanel4 = new javax.swing.JPanel();
        jScrollDetalle = new JScrollPane();
        jToolBar1 = new javax.swing.JToolBar();
        btnAgregar = new javax.swing.JButton();
        btnQuitar = new javax.swing.JButton();
        lblTablaDetalle = new javax.swing.JLabel();
        chkPrecioIncluido = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        cmbComprobante = new javax.swing.JComboBox();
        txtSerie = new javax.swing.JTextField();
        txtNumero = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        txtFechaCompra = new com.toedter.calendar.JDateChooser();
        jLabel18 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        txtTipoCambio = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        txtDocProveedor = new javax.swing.JTextField();
        txtNombre = new javax.swing.JTextField();
        btnNewProveedor = new javax.swing.JButton();
        jLabel9 = new javax.swing.JLabel();
        cmbDireccion = new javax.swing.JComboBox();
        jLabel13 = new javax.swing.JLabel();
        cmbEstado = new javax.swing.JComboBox();
        jLabel15 = new javax.swing.JLabel();
        cmbTipoventa = new javax.swing.JComboBox();
        jLabel17 = new javax.swing.JLabel();
        cmbOperacion = new javax.swing.JComboBox();
        jLabel16 = new javax.swing.JLabel();
        txtPorcentigv = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        txtIdVendedor = new javax.swing.JTextField();
        txtResponsable = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        txtIdVendedor1 = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        txtDocProveedor1 = new javax.swing.JTextField();
        jLabel23 = new javax.swing.JLabel();
        cmbTipoventa1 = new javax.swing.JComboBox();
        pnlBotones = new javax.swing.JPanel();
        btnAnular = new javax.swing.JButton();
        btnGrabar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        // Closing the window disposes the dialog rather than hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("REGISTRO DETALLADO DE COMPRAS");
        setPreferredSize(new java.awt.Dimension(1004, 550));

        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlCalculos.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlCalculos.setPreferredSize(new java.awt.Dimension(796, 60));
        // Null layouts: every component in these panels is placed by the setBounds call that
        // follows it.
        pnlCalculos.setLayout(null);

        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel19.setText("Valor Bruto:");
        pnlCalculos.add(jLabel19);
        jLabel19.setBounds(200, 0, 100, 20);

        // Computed footer fields are read-only; Calcular_Total and TotalDescuntos write them.
        txtValorBruto.setEditable(false);
        txtValorBruto.setBackground(new java.awt.Color(204, 255, 204));
        txtValorBruto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtValorBruto.setText("0.00");
        pnlCalculos.add(txtValorBruto);
        txtValorBruto.setBounds(200, 20, 100, 24);

        // The discount amount is the one editable footer field; Enter in it runs TotalDescuntos.
        txtMontoDscto.setBackground(new java.awt.Color(204, 255, 204));
        txtMontoDscto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtMontoDscto.setText("0.00");
        txtMontoDscto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtMontoDsctoActionPerformed(evt);
            }
        });
        txtMontoDscto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtMontoDsctoKeyPressed(evt);
            }
        });
        pnlCalculos.add(txtMontoDscto);
        txtMontoDscto.setBounds(300, 20, 80, 24);

        jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel20.setText("Monto Dscto:");
        pnlCalculos.add(jLabel20);
        jLabel20.setBounds(300, 0, 80, 20);

        txtPorcDscto.setEditable(false);
        txtPorcDscto.setBackground(new java.awt.Color(204, 255, 204));
        txtPorcDscto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtPorcDscto.setText("0.00");
        pnlCalculos.add(txtPorcDscto);
        txtPorcDscto.setBounds(380, 20, 60, 24);

        jLabel21.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel21.setText("% Dscto:");
        pnlCalculos.add(jLabel21);
        jLabel21.setBounds(390, 0, 50, 20);

        txtValorVentaAfecto.setEditable(false);
        txtValorVentaAfecto.setBackground(new java.awt.Color(204, 255, 204));
        txtValorVentaAfecto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtValorVentaAfecto.setText("0.00");
        pnlCalculos.add(txtValorVentaAfecto);
        txtValorVentaAfecto.setBounds(480, 20, 100, 24);

        jLabel22.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel22.setText("Valor venta Afecto:");
        pnlCalculos.add(jLabel22);
        jLabel22.setBounds(480, 0, 100, 20);

        jLabel24.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel24.setText("Valor venta Exo:");
        pnlCalculos.add(jLabel24);
        jLabel24.setBounds(610, 0, 100, 20);

        txtValorVentaExoner.setEditable(false);
        txtValorVentaExoner.setBackground(new java.awt.Color(204, 255, 204));
        txtValorVentaExoner.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtValorVentaExoner.setText("0.00");
        pnlCalculos.add(txtValorVentaExoner);
        txtValorVentaExoner.setBounds(610, 20, 100, 24);

        jLabel25.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel25.setText("I.G.V:");
        pnlCalculos.add(jLabel25);
        jLabel25.setBounds(730, 0, 90, 20);

        txtIgv.setEditable(false);
        txtIgv.setBackground(new java.awt.Color(204, 255, 204));
        txtIgv.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtIgv.setText("0.00");
        pnlCalculos.add(txtIgv);
        txtIgv.setBounds(730, 20, 100, 24);

        txtRetencion.setEditable(false);
        txtRetencion.setText("0.00");
        pnlCalculos.add(txtRetencion);
        txtRetencion.setBounds(600, 50, 120, 22);

        jLabel26.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel26.setText("R.T.");
        pnlCalculos.add(jLabel26);
        jLabel26.setBounds(530, 50, 60, 22);

        jLabel28.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel28.setText("Percepción :");
        pnlCalculos.add(jLabel28);
        jLabel28.setBounds(290, 50, 100, 20);

        txtPercepcion.setEditable(false);
        txtPercepcion.setText("0.00");
        pnlCalculos.add(txtPercepcion);
        txtPercepcion.setBounds(410, 50, 110, 22);

        jCheckBox5.setText("Mercaderia en transito");
        pnlCalculos.add(jCheckBox5);
        jCheckBox5.setBounds(820, 140, 140, 23);

        jCheckBox6.setText("Mercaderia en transito");
        pnlCalculos.add(jCheckBox6);
        jCheckBox6.setBounds(820, 140, 140, 23);

        chkReintegro.setText("Reintegro Tributario");
        pnlCalculos.add(chkReintegro);
        chkReintegro.setBounds(50, 80, 130, 22);

        jLabel27.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel27.setText("Total:");
        pnlCalculos.add(jLabel27);
        jLabel27.setBounds(850, 0, 110, 20);

        txtTotal.setEditable(false);
        txtTotal.setBackground(new java.awt.Color(204, 255, 204));
        txtTotal.setFont(new java.awt.Font("Tahoma", 1, 14));
        txtTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotal.setText("0.00");
        pnlCalculos.add(txtTotal);
        txtTotal.setBounds(870, 20, 100, 24);

        chkVentaIgv.setText("Destinar a venta con IGV");
        pnlCalculos.add(chkVentaIgv);
        chkVentaIgv.setBounds(10, 10, 190, 23);

        jPanel1.add(pnlCalculos, java.awt.BorderLayout.PAGE_END);

        jPanel4.setLayout(new java.awt.BorderLayout());

        jScrollDetalle.setBorder(null);
        jPanel4.add(jScrollDetalle, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);

        // getResource returns null for a missing icon, and ImageIcon then throws, so these image
        // paths must exist on the classpath.
        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAgregar.setText("Agregar");
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAgregar);

        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Remove.png"))); // NOI18N
        btnQuitar.setText("Quitar");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnQuitar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnQuitar);

        lblTablaDetalle.setForeground(new java.awt.Color(255, 159, 159));
        jToolBar1.add(lblTablaDetalle);

        // Read by CalcularPrecios on each recomputation; toggling it starts no recalculation by
        // itself.
        chkPrecioIncluido.setText("Precio Incluye IGV");
        chkPrecioIncluido.setFocusable(false);
        chkPrecioIncluido.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(chkPrecioIncluido);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(800, 110));
        jPanel2.setLayout(null);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Documento :");
        jPanel2.add(jLabel6);
        jLabel6.setBounds(10, 10, 70, 22);

        // Placeholder items are replaced by CargarComprobante; the same holds for the other header
        // combos and their loaders.
        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        jPanel2.add(cmbComprobante);
        cmbComprobante.setBounds(90, 10, 50, 22);

        // Series input is limited to four characters in txtSerieKeyTyped and padded on focus loss.
        txtSerie.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSerieKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSerieKeyTyped(evt);
            }
        });
        jPanel2.add(txtSerie);
        txtSerie.setBounds(140, 10, 40, 22);

        // Number input is limited to seven characters and padded on focus loss.
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNumeroKeyTyped(evt);
            }
        });
        jPanel2.add(txtNumero);
        txtNumero.setBounds(180, 10, 60, 22);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Fecha :");
        jPanel2.add(jLabel4);
        jLabel4.setBounds(240, 10, 50, 22);

        txtFechaCompra.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFechaCompraKeyPressed(evt);
            }
        });
        jPanel2.add(txtFechaCompra);
        txtFechaCompra.setBounds(300, 10, 100, 22);

        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel18.setText("Moneda : ");
        jPanel2.add(jLabel18);
        jLabel18.setBounds(580, 10, 60, 22);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbMoneda);
        cmbMoneda.setBounds(640, 10, 50, 22);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("T.Cambio ");
        jPanel2.add(jLabel3);
        jLabel3.setBounds(690, 10, 60, 22);

        // Exchange rate is read-only; ListarTipocambio fills it.
        txtTipoCambio.setEditable(false);
        jPanel2.add(txtTipoCambio);
        txtTipoCambio.setBounds(750, 10, 40, 22);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Proveedor :");
        jPanel2.add(jLabel8);
        jLabel8.setBounds(10, 35, 70, 22);

        // Supplier document: Enter looks it up, F1 opens the picker, and typing is limited to 11
        // digits.
        txtDocProveedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDocProveedorFocusLost(evt);
            }
        });
        txtDocProveedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocProveedorKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDocProveedorKeyTyped(evt);
            }
        });
        jPanel2.add(txtDocProveedor);
        txtDocProveedor.setBounds(90, 35, 90, 22);

        txtNombre.setEditable(false);
        jPanel2.add(txtNombre);
        txtNombre.setBounds(180, 35, 350, 22);

        btnNewProveedor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnNewProveedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNewProveedorActionPerformed(evt);
            }
        });
        jPanel2.add(btnNewProveedor);
        btnNewProveedor.setBounds(530, 35, 40, 22);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Direccion :");
        jPanel2.add(jLabel9);
        jLabel9.setBounds(570, 35, 70, 22);

        cmbDireccion.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "<Dirección del Cliente>" }));
        jPanel2.add(cmbDireccion);
        cmbDireccion.setBounds(640, 35, 340, 22);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Estado :");
        jPanel2.add(jLabel13);
        jLabel13.setBounds(780, 10, 60, 25);

        cmbEstado.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbEstado);
        cmbEstado.setBounds(850, 10, 130, 25);

        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel15.setText("T.Compra :");
        jPanel2.add(jLabel15);
        jLabel15.setBounds(10, 60, 70, 22);

        cmbTipoventa.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbTipoventa.setPreferredSize(new java.awt.Dimension(137, 20));
        jPanel2.add(cmbTipoventa);
        cmbTipoventa.setBounds(90, 60, 120, 22);

        jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel17.setText("T.Ope :");
        jPanel2.add(jLabel17);
        jLabel17.setBounds(210, 60, 60, 22);

        cmbOperacion.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbOperacion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbOperacionActionPerformed(evt);
            }
        });
        jPanel2.add(cmbOperacion);
        cmbOperacion.setBounds(280, 60, 180, 22);

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("IGV :");
        jPanel2.add(jLabel16);
        jLabel16.setBounds(430, 60, 70, 22);

        // IGV rate is read-only; ListarIgv sets it from the operation type.
        txtPorcentigv.setEditable(false);
        jPanel2.add(txtPorcentigv);
        txtPorcentigv.setBounds(510, 60, 60, 22);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Agente :");
        jPanel2.add(jLabel11);
        jLabel11.setBounds(580, 60, 60, 22);

        // Agent id: F1 opens the agent picker, and Enter looks up the typed id or opens the picker
        // when it is blank.
        txtIdVendedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtIdVendedorFocusLost(evt);
            }
        });
        txtIdVendedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdVendedorKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtIdVendedorKeyTyped(evt);
            }
        });
        jPanel2.add(txtIdVendedor);
        txtIdVendedor.setBounds(640, 60, 70, 22);

        txtResponsable.setEditable(false);
        jPanel2.add(txtResponsable);
        txtResponsable.setBounds(710, 60, 270, 22);

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Referencia :");
        jPanel2.add(jLabel12);
        jLabel12.setBounds(400, 10, 80, 22);

        txtIdVendedor1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtIdVendedor1FocusLost(evt);
            }
        });
        txtIdVendedor1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdVendedor1KeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtIdVendedor1KeyTyped(evt);
            }
        });
        jPanel2.add(txtIdVendedor1);
        txtIdVendedor1.setBounds(480, 10, 90, 22);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Glosa :");
        jPanel2.add(jLabel10);
        jLabel10.setBounds(420, 85, 80, 22);

        txtDocProveedor1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDocProveedor1FocusLost(evt);
            }
        });
        txtDocProveedor1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocProveedor1KeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDocProveedor1KeyTyped(evt);
            }
        });
        jPanel2.add(txtDocProveedor1);
        txtDocProveedor1.setBounds(510, 85, 470, 22);

        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel23.setText("Almacen :");
        jPanel2.add(jLabel23);
        jLabel23.setBounds(10, 85, 70, 22);

        cmbTipoventa1.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbTipoventa1.setPreferredSize(new java.awt.Dimension(137, 20));
        jPanel2.add(cmbTipoventa1);
        cmbTipoventa1.setBounds(90, 85, 370, 22);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pnlBotones.setPreferredSize(new java.awt.Dimension(800, 40));
        pnlBotones.setLayout(null);

        btnAnular.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/lock.png"))); // NOI18N
        btnAnular.setText("Anular");
        btnAnular.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnAnular.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAnular.setPreferredSize(new java.awt.Dimension(65, 60));
        btnAnular.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAnularActionPerformed(evt);
            }
        });
        pnlBotones.add(btnAnular);
        btnAnular.setBounds(220, 1, 110, 38);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnGrabar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnGrabar.setPreferredSize(new java.awt.Dimension(65, 60));
        btnGrabar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnGrabar);
        btnGrabar.setBounds(110, 1, 110, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/new_page.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setPreferredSize(new java.awt.Dimension(65, 60));
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 1, 110, 38);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.setPreferredSize(new java.awt.Dimension(65, 60));
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(330, 1, 110, 38);

        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the credit swap dialog with the data list given to the constructor, which is null when
     * the dialog was built without one.
     */
    private void btnAnularActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAnularActionPerformed
        //<editor-fold defaultstate="collapsed">
        glassPane.activate("Procesando..!!");
                // The modal dialog blocks until closed, so the glass pane stays active for its
                // whole lifetime.
                frmCanjecreditosCompras f = new frmCanjecreditosCompras(null, true, dat);
                f.pack();
                f.setLocationRelativeTo(this);
                f.setVisible(true);
                glassPane.deactivate(); 
        //</editor-fold>
    }//GEN-LAST:event_btnAnularActionPerformed

    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed
        //<editor-fold defaultstate="collapsed">
        
        //</editor-fold>
    }//GEN-LAST:event_btnGrabarActionPerformed

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        //<editor-fold defaultstate="collapsed">
        
        //</editor-fold>
    }//GEN-LAST:event_btnNuevoActionPerformed

    /**
     * Hides and then releases the dialog's window resources.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        //<editor-fold defaultstate="collapsed">
        this.setVisible(false);
        this.dispose();
        //</editor-fold>
    }//GEN-LAST:event_btnSalirActionPerformed

    private void txtDocProveedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDocProveedorFocusLost
        //<editor-fold defaultstate="collapsed">
        if (txtDocProveedor.getText().length() != 8 && txtDocProveedor.getText().length() != 11) {
        }
        //</editor-fold>
    }//GEN-LAST:event_txtDocProveedorFocusLost

    /**
     * Enter with a document looks it up and Enter on an empty field opens the picker; F1 opens the
     * picker directly.
     */
    private void txtDocProveedorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocProveedorKeyPressed
        //<editor-fold defaultstate="collapsed">
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (txtDocProveedor.getText().length() > 0) {
                    listarProveedor(txtDocProveedor.getText());
                } else {
                    SeleccionarProveedor();
                }
            }
        } else {
            if (evt.getKeyCode() == KeyEvent.VK_F1) {
                SeleccionarProveedor();
            }
        }
        //</editor-fold>
    }//GEN-LAST:event_txtDocProveedorKeyPressed

    /**
     * At 11 characters every typed key is consumed; below that only '0' to '9' (codes 48 to 57)
     * are let through.
     */
    private void txtDocProveedorKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocProveedorKeyTyped
        //<editor-fold defaultstate="collapsed">
        if (txtDocProveedor.getText().length() == 11) {
            evt.consume();
        } else {
            int k = (int) evt.getKeyChar();
            if (k < 48 || k > 57) {
                evt.consume();
            }
        }
        //</editor-fold>
    }//GEN-LAST:event_txtDocProveedorKeyTyped

    private void btnNewProveedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNewProveedorActionPerformed
        //<editor-fold defaultstate="collapsed">
        NuevoProveedor();
        //</editor-fold>
    }//GEN-LAST:event_btnNewProveedorActionPerformed

    /**
     * Changing the operation type recomputes the header IGV rate, and in op 2 repeats the supplier
     * lookup.
     */
    private void cmbOperacionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbOperacionActionPerformed
        //<editor-fold defaultstate="collapsed">
        ListarIgv();
        //</editor-fold>
    }//GEN-LAST:event_cmbOperacionActionPerformed

    private void txtFechaCompraKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFechaCompraKeyPressed
        //<editor-fold defaultstate="collapsed">
        
        //</editor-fold>
    }//GEN-LAST:event_txtFechaCompraKeyPressed

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteActionPerformed
        //<editor-fold defaultstate="collapsed">
        
        //</editor-fold>
    }//GEN-LAST:event_cmbComprobanteActionPerformed

    /**
     * escoge is true only when the user chose a product; the picker's array then feeds
     * AgregandoLineas with opcion 2.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAgregarActionPerformed
        //<editor-fold defaultstate="collapsed">
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.escoge) {
            AgregandoLineas(2, v.getDatos());
        }
        //</editor-fold>
    }//GEN-LAST:event_btnAgregarActionPerformed

    /**
     * With no rows there is nothing to remove, so a notice is shown instead of calling QuitarItem.
     */
    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnQuitarActionPerformed
        //<editor-fold defaultstate="collapsed">
        if (tblGridDetalle.getRowCount() > 0) {
            QuitarItem();
        } else {
            JOptionPane.showConfirmDialog(this, "Mo Existen Elementos a Eliminar.\nAgregue primero elementos a la Grilla", "INFORMACIÓN DEL SISTEMA", JOptionPane.CLOSED_OPTION, JOptionPane.PLAIN_MESSAGE);
        }
        //</editor-fold>
    }//GEN-LAST:event_btnQuitarActionPerformed

    private void txtMontoDsctoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtMontoDsctoActionPerformed
        //<editor-fold defaultstate="collapsed">
        
        //</editor-fold>
    }//GEN-LAST:event_txtMontoDsctoActionPerformed

    /**
     * Only Enter applies the discount typed in the footer.
     */
    private void txtMontoDsctoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtMontoDsctoKeyPressed
        //<editor-fold defaultstate="collapsed">
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            TotalDescuntos();
        }
        //</editor-fold>
    }//GEN-LAST:event_txtMontoDsctoKeyPressed

    private void txtIdVendedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtIdVendedorFocusLost
        //<editor-fold defaultstate="collapsed">
        
        //</editor-fold>
    }//GEN-LAST:event_txtIdVendedorFocusLost

    /**
     * Both keys are checked independently, so F1 and Enter each reach their own branch.
     */
    private void txtIdVendedorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdVendedorKeyPressed
        //<editor-fold defaultstate="collapsed">
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeccionarVendedor();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (Gutil.isNotBlank(txtIdVendedor.getText()) ) {
                ListarVendedor(txtIdVendedor.getText());
            }else{
                SeccionarVendedor();
            }
        }
        //</editor-fold>
    }//GEN-LAST:event_txtIdVendedorKeyPressed

    private void txtIdVendedorKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdVendedorKeyTyped
        //<editor-fold defaultstate="collapsed">
        
        //</editor-fold>
    }//GEN-LAST:event_txtIdVendedorKeyTyped

    /**
     * At four characters the typed key is consumed, then format.KeyTypedNumber also checks the
     * event.
     */
    private void txtSerieKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSerieKeyTyped
        //<editor-fold defaultstate="collapsed">
        if (txtSerie.getText().length() == 4) {
            evt.consume();
        }
        format.KeyTypedNumber(evt);
        //</editor-fold>
    }//GEN-LAST:event_txtSerieKeyTyped

    /**
     * Same rule for the number with a seven-character limit.
     */
    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyTyped
        //<editor-fold defaultstate="collapsed">
        if (txtNumero.getText().length() == 7) {
            evt.consume();
        }
        format.KeyTypedNumber(evt);
        //</editor-fold>
    }//GEN-LAST:event_txtNumeroKeyTyped

    private void txtSerieKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSerieKeyPressed
        //<editor-fold defaultstate="collapsed">
        
        //</editor-fold>
    }//GEN-LAST:event_txtSerieKeyPressed

    private void txtIdVendedor1FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtIdVendedor1FocusLost
        //<editor-fold defaultstate="collapsed">
        
        //</editor-fold>
    }//GEN-LAST:event_txtIdVendedor1FocusLost

    private void txtIdVendedor1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdVendedor1KeyPressed
        //<editor-fold defaultstate="collapsed">
        
        //</editor-fold>
    }//GEN-LAST:event_txtIdVendedor1KeyPressed

    private void txtIdVendedor1KeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdVendedor1KeyTyped
        //<editor-fold defaultstate="collapsed">
        
        //</editor-fold>
    }//GEN-LAST:event_txtIdVendedor1KeyTyped

    private void txtDocProveedor1FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDocProveedor1FocusLost
        //<editor-fold defaultstate="collapsed">
        
        //</editor-fold>
    }//GEN-LAST:event_txtDocProveedor1FocusLost

    private void txtDocProveedor1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocProveedor1KeyPressed
        //<editor-fold defaultstate="collapsed">
        
        //</editor-fold>
    }//GEN-LAST:event_txtDocProveedor1KeyPressed

    private void txtDocProveedor1KeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocProveedor1KeyTyped
        //<editor-fold defaultstate="collapsed">
        
        //</editor-fold>
    }//GEN-LAST:event_txtDocProveedor1KeyTyped

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        //<editor-fold defaultstate="collapsed">
        /*
        * Set the Nimbus look and feel
        */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Nimbus is used when installed; otherwise the current look and feel stays and any
            // failure is only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewCompraRapida.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewCompraRapida.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewCompraRapida.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewCompraRapida.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /*
        * Create and display the dialog
        */
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                // Standalone launch: an invisible JFrame is the owner, and closing the dialog
                // exits the JVM.
                frmNewCompraRapida dialog = new frmNewCompraRapida(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
        //</editor-fold>
    }
            /**
             * JDialog's constructor calls createRootPane before this class's field initializers
             * run, so this method must build its own JRootPane and cannot rely on instance fields.
             */
            protected JRootPane createRootPane() {
                //<editor-fold defaultstate="collapsed">
          ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {

            }
          };

           ActionListener F5 = new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {                        
                    
                }
          };

           ActionListener F2 = new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {                        
                    
                }
          };                                    
           
          // The new root pane becomes the dialog's root pane; the field rootPane later reads this
          // same instance.
          JRootPane rootPane = new JRootPane();
 
          KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
          KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
          KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
          // WHEN_IN_FOCUSED_WINDOW makes Escape, F5 and F2 reach these listeners whichever
          // component inside the dialog has focus.
          rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
          rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
          rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
          
          return rootPane;  
          //</editor-fold>
    }

    /**
     * Loads goods-receipt detail lines into the grid, replacing its current rows.
     */
    private void EditarDetalleNI(final String id_movimiento) {
                //<editor-fold defaultstate="collapsed">
            SwingWorker worker = new SwingWorker() {

                private ListTableModel tblDetNI;
                private IdNotaIngreso IdNc;
                private LogNotaIngreso LogNi;

                protected ListTableModel doInBackground() throws Exception {
                    IdNc = new IdNotaIngreso();
                    LogNi = new LogNotaIngreso();
                    System.err.println("Id_movimiento: " + id_movimiento);
                    // id_movimiento is inserted unquoted inside IN(...), so it must be a
                    // comma-separated list of numeric ids such as "12,15".
                    IdNc.setCondicion("where id_movimiento in(" + id_movimiento + ")");
                    tblDetNI = LogNi.V_DETNOTAINGRESO(IdNc);
                    return tblDetNI;
                }

                protected void done() {
                    super.done();
                    // The grid is cleared first; each detail line then becomes one row, with
                    // values placed by their position in the array.
                    Gutil.limpiarDatos(tblGridDetalle, ModelDetalle);
                    for (int i = 0; i < tblDetNI.getRowCount(); i++) {
                        ModelDetalle.addRow(new Object[]{tblDetNI.getValueAt(i, 2), tblDetNI.getValueAt(i, 33), "-", tblDetNI.getValueAt(i, 3), tblDetNI.getValueAt(i, 4),
                            "0.00", format.FormatMoney(tblDetNI.getValueAt(i, 5).toString()), format.FormatMoney(tblDetNI.getValueAt(i, 10).toString()), format.FormatMoney(tblDetNI.getValueAt(i, 9).toString()),
                            format.FormatMoney(tblDetNI.getValueAt(i, 12).toString()), "0.00", tblDetNI.getValueAt(i, 11).toString(), tblDetNI.getValueAt(i, 8), format.FormatMoney(tblDetNI.getValueAt(i, 6).toString()), format.FormatMoney(tblDetNI.getValueAt(i, 13).toString()), "0.00", tblDetNI.getValueAt(i, 16), tblDetNI.getValueAt(i, 7), frmLogin.ID_ALMACEN, tblDetNI.getValueAt(i, 14), tblDetNI.getValueAt(i, 15), item,
                            "0.00", "0.00", tblDetNI.getValueAt(i, 18), "1", "1", "", "1", "01/01/2001", "", "1", "0","0",tblDetNI.getValueAt(i, 37),tblDetNI.getValueAt(i, 38)});
                        item++;
                        // op_det is set to 1 so the next quantity commit recomputes prices.
                        op_det = 1; 
                    }
                    // The last loaded row is selected, with the code column as the active column.
                    tblGridDetalle.setColumnSelectionInterval(COLUMNA_CODIGO, COLUMNA_CODIGO);
                    int rowToSelect = tblGridDetalle.getRowCount() - 1;
                    tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
                }
            };
            worker.execute();
                    //</editor-fold>
    } 

}
