/*
 * Records a direct warehouse exit note. The user searches products, types quantities into a
 * product grid, adjusts priced lines in a detail grid, and picks or looks up a customer; the note
 * is then saved through LogNotaSalida, with an optional credit schedule and a printed report. The
 * constructor wires three tables, then runs a chain of loaders (sale type, document, series and
 * number, exchange rate, currency, IGV, seller, responsible, warehouse) that must finish before
 * Limpiar resets the form. Detail rows in ModelCab are addressed only through the COLUM_ indices.
 * The shared op_det field tells CalcularPrecios which column the user edited. Saving runs
 * OpGrabar, QuitarItemT, ValidateForm and then Grabar.
 */
package vista.gui.almacen;

import Almacen.EAlmacen;
import Almacen.LAlmacen;

import Common.EParametros;
import Common.ESeries;
import Common.EUsuarioDocumento;
import Common.LIgv;
import Common.LMoneda;
import Common.LParametros;
import Common.LSeries;
import Common.LTcambio;
import Common.LTventa;
import Common.LUsuarioDocumento;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JTableRender.RenderExistenciaStock;
import Components.JTableRender.RenderTelefono;
import Components.RTable;
import Components.os.Export;

import DevpSoftNet.Components.DSNComponenteSunat;
import DevpSoftNet.Structs.DSNStructInfoRuc;
import DevpSoftNet.Structs.DSNStructLocal;

import Planilla.LPersona;

import Reportes.Creditos.frmLisSaldosCreditos;

import Security.ESeriesUsuario;
import Security.EUsuario;
import Security.LSeriesUsuario;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;
import Utils.Gdinero;

import com.toedter.calendar.JDateChooser;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdNotaSalida;
import sysgrif.ident.creditos.IdCreditos;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.almacen.LogAlmacen;
import sysgrif.logic.almacen.LogNotaSalida;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmSearchUnimedventa;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.tpv.frmTpvProductos;
import vista.gui.ventas.frmCalculararea;
import vista.gui.ventas.frmVisorCredito;
import vista.gui.ventas.listados.ConsultaRenic;

/**
 * Internal frame that holds all state for one note at a time; Limpiar resets it between notes, so
 * a single instance can enter several notes in a row.
 */
public class frmNotaSalidaDirecta extends JInternalFrame 
{
    private JTable tblGridProducto;
    /**
     * Detail grid bound to ModelCab. Every editor RendererDetalle installs on it is found by a
     * COLUM_ index, so the column order of ModelCab and these constants must agree.
     */
    private final RTable        tblGridDetalle;
    Gutil format                =  new Gutil();
    private ModelClass ModelProducto,ModelCab;
    /**
     * Column indices of ModelCab, each one higher than the previous, giving 0 to 28. They must
     * match the order of the addColumn calls in Cabecera and the value order of both row arrays in
     * AddNewLine. Inserting a column means shifting every later constant and those three lists
     * together, or values land under the wrong header.
     */
    private static int COLUM_SELECT             = 0,
                       COLUM_TIPO               = COLUM_SELECT  + 1,
                       COLUM_CODIGO             = COLUM_TIPO + 1,
                       COLUM_PRODUCTO           = COLUM_CODIGO+1,
                       COLUM_UND                = COLUM_PRODUCTO + 1,
                       COLUM_PENDIENTE          = COLUM_UND+1,
                       COLUM_CANTIDAD           = COLUM_PENDIENTE+1,
                       COLUM_PRECIO             = COLUM_CANTIDAD+1,
                       COLUM_DSCTO              = COLUM_PRECIO+1,
                       COLUM_IMPIGV             = COLUM_DSCTO+1,
                       COLUM_SUBTOTAL           = COLUM_IMPIGV+1,
                       COLUM_TOTAL              = COLUM_SUBTOTAL+1,
                       COLUM_AGREGA             = COLUM_TOTAL+1,
                       COLUM_IMPDSCTO           = COLUM_AGREGA + 1,
                       COLUM_IMPBRUTO           = COLUM_IMPDSCTO +1,
                       COLUM_UNIDAD             = COLUM_IMPBRUTO +1,
                       COLUM_LISTA              = COLUM_UNIDAD + 1,          
                       COLUM_PORCENTIGV         = COLUM_LISTA + 1,
                       COLUM_CANTIDAD_EDITA     = COLUM_PORCENTIGV + 1,
                       COLUM_CONTROLA_STOCK     = COLUM_CANTIDAD_EDITA + 1,  
                       COLUM_COSTOALMACEN       = COLUM_CONTROLA_STOCK + 1,      
                       COLUM_ESTADO             = COLUM_COSTOALMACEN + 1,
                       COLUM_VALUNIDAD          = COLUM_ESTADO + 1,
                       COLUM_VALMIN             = COLUM_VALUNIDAD + 1,                
                       COLUM_OP                 = COLUM_VALMIN + 1, 
                       COLUM_IDOLD              = COLUM_OP +1,
                       COLUM_IDUNIDADVENTA      = COLUM_IDOLD+1,
                       COLUM_VALUNIDADVENTA     = COLUM_IDUNIDADVENTA +1,
                       COLUM_IDPRODUCTO         = COLUM_VALUNIDADVENTA +1;
    
    private Gdinero Gdn;
    /**
     * Edit mode shared by the detail editors, the detail model listener and CalcularPrecios. 1
     * means quantity, 3 total and 5 unit price; the add editor sets 4 and the discount editor sets
     * 9. Focus and document listeners keep it equal to the cell the user last typed in.
     */
    private int op_det;
    private ListTableModel tblIgv;
    /**
     * IGV percentage without formatting, set by ListarIgv during the constructor's loader chain.
     * AddNewLine and CalcularPrecios read it, so it must be loaded before any detail line is
     * created.
     */
    private String PORCENT_IGV;
    private Integer Id_igv;
    private ListTableModel tblTipocambio;
    private Integer Id_Tipocambio;
    private ComboBoxModel cboTipventa;
    private ComboBoxModel cboSeries;
    private ComboBoxModel cboComprobante;
    /**
     * Process id 11, used to filter the user's document types and series in CargarComprobante,
     * CargarSeries and DefaultSerie.
     */
    private int PROCESO = 11;
    private EUsuario ListUsuario;
    private ComboBoxModel cboMoneda;
    private IdSistema IdS;
    private LogAlmacen LogAlm;
    private ListTableModel tblProducto;
    private ModelClass ModelStock;
    private ComboBoxModel cboVendedor;
    private ComboBoxModel cboAlmacen;
    /**
     * Form state: 1 while a new note is being entered, and Limpiar always puts it back to 1.
     * NumeroNS writes the next number only in this state, the add-line column only appends rows in
     * it, and Grabar uses it to choose the branch stored on a credit.
     */
    private int op = 1;
    /**
     * Report template of the series last matched by NumeroNS. ValidaImprecion hands it to the
     * report export as its input; Impresora comes from the same series row.
     */
    private String Plantilla;
    private String Impresora;
    /**
     * Customer id sent as the provider when saving. Limpiar and a rejected credit selection set it
     * to "000". The ID-card and RUC lookups set it to an empty string, which makes Grabar register
     * the person through RegistrarCliente before saving.
     */
    private String Id_Cliente;
    private ComboBoxDataModel cboDireccion;
    private IdPersona IdP;
    private LogPersona LogP;
    private ListTableModel tblPer;
    private ListTableModel tblDireccion;
    private ModelClass ModelCli; 
    private final RTable tblGridCliente;
    private final JScrollPane jScrollCliente;
    private Boolean CLIENTE__NOAPTO;
    private Double SALDO_CREDITO;
    private boolean ExisteCliente;
    private Object Id_Direccion;
    /**
     * 1 while the customer popup is shown, set by showPopupsearch and cleared by Seleccionar.
     * txtClienteKeyPressed moves focus into the popup grid only while it is 1.
     */
    private int op_show;
    private JPopupMenu menucliente;
    private String NOMBRE_COMERCIAL;
    private String DIRECCION;
    private String PROVINCIAL;
    private String DISTRITO;
    private String DEPARTAMENTO;
    private IdNotaSalida IdNi;
    private LogNotaSalida LogNi;
    private String table = "",
                   schema= "";
    private long ID_MOVIMIENTO;
    private String Id_Facturacion;
    private String Id_Sucursalfac;
    private IdNotaSalida IdNc;
    private Date fechaFac;
    /**
     * Positional list handed to the credit dialog. Grabar creates it empty on each save and
     * Seleccionapagos fills it in a fixed order.
     */
    private ArrayList Datos;
    private Double IMP_PENDIENTE;
    private ModelClass ModelCreditos;
    private ArrayList CabCreditos;
    private IdCreditos IdCred;
    private String Id_sucursal;
    private ComboBoxModel cboResponsable;
    
    public frmNotaSalidaDirecta() 
    {
        // Must run first: every grid, combo and text field used below is created inside
        // initComponents.
        initComponents();        
        // Collapses the internal frame's title bar to zero height, so the frame shows no header
        // and no outer border.
        BasicInternalFrameUI ui = (BasicInternalFrameUI)this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0,0));
        setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        pnlDatos.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, new Color(153, 153, 153)));
        // Current user, taken as the first element of the session's user list. Its permissions,
        // price list and warehouse are read by the detail editors and the loaders, so it must be
        // set before RendererDetalle and CargarTipoventa run.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        // Product search grid whose overrides make keyboard navigation land straight in edit mode,
        // with the cell text selected so typing replaces it.
        tblGridProducto = new javax.swing.JTable()
        {

            @Override
            public boolean isCellEditable(int row, int column) {
                // Columns 0 to 6, code through available stock, stay read-only. Editing starts at
                // column 7, the quantity the user wants to take out.
                return  column != 0 &&
                        column != 1 &&
                        column != 2 &&
                        column != 3 &&
                        column != 4 &&
                        column != 5 &&
                        column != 6;
            }
            
            @Override
            public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
                // Moves the selection as usual, then opens the editor on the new cell and gives it
                // focus, so arrow keys and clicks go straight into typing a quantity; any failure
                // is only printed.
                try 
                {
                    super.changeSelection(rowIndex, columnIndex, toggle, extend);
		    if (editCellAt(rowIndex, columnIndex)) 
                    {
                        getEditorComponent().requestFocusInWindow();
                    }
                }
                catch (Exception e)
                {
                    System.err.println("Codigo de error : "+e.getMessage());
                } 
            }
            @Override
            public boolean editCellAt(int row, int column, java.util.EventObject e) 
            {
                // Rejects positions outside the grid before the default editing code runs; this
                // covers an empty grid and row or column indices past the end.
                if(row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) 
                {
                    System.err.println("No existe Ningun registro");
                    // no editable, empty datas
                    return false;
                }              
                if(!isCellEditable(row, column)) 
                {
                    return false;
                }
                // If the cell being edited holds a value its editor refuses to commit, the move is
                // blocked and the user stays on that cell.
                if(cellEditor != null && !cellEditor.stopCellEditing()) 
                {
                    return false;
                }
                boolean result = super.editCellAt(row, column, e);
                final Component editor = getEditorComponent();
                if (editor != null && editor instanceof JTextComponent)
                {
                    // A null event means editing was started from code, for example by
                    // changeSelection, so the text can be selected at once.
                    if (e == null)
                    {
                        ((JTextComponent) editor).selectAll();
                    }
                    else
                    {
                        // with mouse press (e instanceof MouseEvent)
                        // with enter or f2 (e instanceof KeyEvent)
                        // selectAll is synchronous on the EDT and before default caret positioning is done
                        // so select all in invokeLater(place the invocation on the end of EDT event queue
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ((JTextComponent) editor).selectAll();
                            }
                        });
                    }
                }
                System.err.println("Result :"+result);
                return result;
            }
            
            @Override
            public Component prepareEditor(javax.swing.table.TableCellEditor editor, int row, int column) 
            {
                // Selects the whole value as soon as the editor is attached, so the first
                // keystroke replaces it instead of appending.
                Component c = super.prepareEditor(editor, row, column);

                // select text
                if(c instanceof JTextComponent) 
                {
                    ((JTextField) c).selectAll();
                }
                return c;
            }
            
        };
        tblGridProducto.addKeyListener(new java.awt.event.KeyAdapter() 
        {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) 
            {
            }

            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) 
            {
                // Refreshes the warehouse stock panel for the product under the cursor after any
                // key release. The id comes from column 0 of tblProducto, the raw query result
                // behind the grid, so grid rows and result rows must stay in the same order.
                if(tblGridProducto.getRowCount()>=0)
                {
                    if (tblGridProducto.getSelectedRow()>=0)
                    {
                        int indice = tblGridProducto.getSelectedRow();
                        ListarStockAlmacenes(tblProducto.getValueAt(indice, 0).toString());
                    }    
                }    
            }

            });
        
        tblGridProducto.addMouseListener(new java.awt.event.MouseAdapter() 
        {
                @Override
                public void mouseClicked(java.awt.event.MouseEvent evt) 
                {
                    // A single click also reloads the stock panel for the clicked product, using
                    // the same row-to-result mapping as the key handler.
                    if (evt.getClickCount() == 1) 
                    {
                        int indice = tblGridProducto.getSelectedRow();
                        ListarStockAlmacenes(tblProducto.getValueAt(indice, 0).toString());
                    }
                }

        });
        
        // Fixed column widths keep the long description column readable; single-interval selection
        // lets the stock panel follow one selected row.
        tblGridProducto.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        ScrollPaneProducto.setViewportView(tblGridProducto);
        tblGridProducto.setRowSelectionAllowed(true);
        tblGridProducto.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // Detail grid built on RTable; its flags below make typed keys go into the cell editor and
        // select the old value.
        tblGridDetalle = new RTable()
        {

                    @Override
                    public boolean isCellEditable(int row, int column) {
                      // Only the line number and the hidden type column are locked; the remaining
                      // columns accept edits when the model allows it.
                      return column != 0 && column != 1;
                    }
                    @Override
                    public Component prepareEditor(javax.swing.table.TableCellEditor editor, int row, int column) 
                    {
                        Component c = super.prepareEditor(editor, row, column);
                        
                        // select text
                        if(c instanceof JTextComponent) 
                        {
                            ((JTextField) c).selectAll();
                        }
                        return c;
                    }

        };
        // A typed key moves focus into the cell editor, so the focus and document listeners on the
        // detail editors see every keystroke and can set op_det.
        tblGridDetalle.setSurrendersFocusOnKeystroke(true);
        tblGridDetalle.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        ScrollDetalle.setViewportView(tblGridDetalle);
        format.EnterGrid(tblGridDetalle);        
        // The note date starts at the current day; Grabar sends it as both the issue date and the
        // warehouse entry date.
        txtFecha.setDate(format.getDateOfDay());
        format.MetroTableUI(tblGridProducto, ScrollPaneProducto);
        format.MetroTableUI(tblGridDetalle, ScrollDetalle);
        format.MetroTableUI(tblGridAlmacen, jScrollPane3);
        // Order matters here. Models must exist before renderers and editors are attached to their
        // columns, and CargarTipoventa must load PORCENT_IGV, the series and the combos before
        // Limpiar reads them.
        CabProducto();
	Cabecera();
        CabeceraModelCreditos();
        CabStock();
        CargarTipoventa();        
        RendererPrefs();
        // Listeners added here bind to the model installed by CabProducto; a model set later would
        // not carry them.
        tableChangProducto();
        RendererDetalle();
        // Attaches the recalculation listener to ModelCab; it must follow Cabecera for the same
        // reason.
        CalcularTotales_tableChang();
        // Final fields must be assigned in the constructor, before iniCliente builds the popup
        // around them.
        tblGridCliente = new RTable();
        jScrollCliente = new JScrollPane();
        iniCliente();
        // Runs after iniCliente, so setting the default customer text already passes through the
        // customer search listener.
        Limpiar();
        
        // One popup listener instance is shared by the seller, responsible and address combos.
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
                cmbVendedor.addPopupMenuListener(listener);
                cmbResponsable.addPopupMenuListener(listener);           
                cmbDireccion.addPopupMenuListener(listener);
        
    }
    
    /**
     * Hooks the product grid's selection and model events. The handlers perform no change to the
     * form state, so editing a quantity here does nothing until Enter in the quantity editor.
     */
    private void tableChangProducto()
    {
        tblGridProducto.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
        {
            @Override
            public void valueChanged(ListSelectionEvent e) 
            {
            }
        });
        
        tblGridProducto.getModel().addTableModelListener(new TableModelListener() 
        {

          public void tableChanged(TableModelEvent e) 
          {
            TableModel model = (TableModel) e.getSource();
            int column = e.getColumn();
            if(e.getType()==TableModelEvent.UPDATE)
            {
                JTextField text= (JTextField) tblGridProducto.getEditorComponent();
                if(column==7)
                {
                    String[] datos =new String[20];
                }
            }
             if(e.getType()==TableModelEvent.DELETE) 
             {
                //Noreaction
             }
            
          }
        });
        

    }
    
    /**
     * Builds the per-warehouse stock table shown beside the detail. Each stock query in
     * ListarStockAlmacenes adds its rows in this column order.
     */
    private void CabStock() 
    {
        ModelStock = new ModelClass();     
        ModelStock.addColumn("Nro.");
        ModelStock.addColumn("Almacen");
        ModelStock.addColumn("Unid");
        ModelStock.addColumn("Disponible");
        ModelStock.addColumn("Transito");
        ModelStock.addColumn("Comprometido");
        ModelStock.addColumn("Reparto");
        ModelStock.addColumn("id_Estado");
        ModelStock.addColumn("Convertir");
        tblGridAlmacen.setModel(ModelStock);
        tblGridAlmacen.getColumnModel().getColumn(0).setPreferredWidth(20);
        tblGridAlmacen.getColumnModel().getColumn(1).setPreferredWidth(80);
        tblGridAlmacen.getColumnModel().getColumn(2).setPreferredWidth(40);
        tblGridAlmacen.getColumnModel().getColumn(3).setPreferredWidth(50);        
        // Hides transit, committed, delivery and the state column, leaving number, warehouse, unit
        // and available stock visible.
        Gutil.setOcultarColumnasJTable(tblGridAlmacen,new int[]{4,5,6,7});
        // The renderer is built with index 7, the hidden id_Estado column, which
        // ListarStockAlmacenes fills with 1 on every row.
        tblGridAlmacen.setDefaultRenderer(Object.class, new RenderTelefono(7));
    }
    
    /**
     * Commits the product grid's open edit so the typed value is in the model before code reads or
     * clears it; it does nothing when nothing is being edited.
     */
    private void QuitarEdicionProd()
    {
        if(tblGridProducto.getRowCount() > 0)
        {
           if(tblGridProducto.isEditing())
           {
            final TableCellEditor cellEditor = tblGridProducto.getCellEditor(tblGridProducto.getEditingRow(), tblGridProducto.getEditingColumn());
            cellEditor.stopCellEditing(); 
           }   
        }
    }
    
    /**
     * Installs keyboard editing on the product grid and a numeric editor on column 7. Pressing
     * Enter there copies the product into a new detail line.
     */
    private void RendererPrefs()
    {   
        
        tblGridProducto.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent e) 
            {
                // Enter and the arrow keys reopen the editor on the selected cell once the key is
                // released, keeping the grid in typing mode.
                if(e.getKeyCode()==KeyEvent.VK_ENTER || e.getKeyCode()==KeyEvent.VK_LEFT || e.getKeyCode()==KeyEvent.VK_RIGHT|| e.getKeyCode()==KeyEvent.VK_UP || e.getKeyCode()==KeyEvent.VK_DOWN )
                { 
                    tblGridProducto.editCellAt(tblGridProducto.getSelectedRow(), tblGridProducto.getSelectedColumn());
                    e.consume();
                }
                if(e.getKeyCode()==KeyEvent.VK_ENTER || e.getKeyCode()==KeyEvent.VK_LEFT || e.getKeyCode()==KeyEvent.VK_RIGHT || e.getKeyCode()==KeyEvent.VK_TAB)
                {
                   tblGridProducto.editCellAt(tblGridProducto.getRowCount(), 7);
                   e.consume(); 
                }
            }
        });
        
        // Only column 7, the quantity column, gets a custom editor; the other columns keep the
        // default one.
        for (int idx = 0; idx< tblGridProducto.getColumnCount(); idx++) 
        {   
	    if (idx == 7) 
            {
                final JTextField txtCod = new JTextField();
                txtCod.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyTyped(java.awt.event.KeyEvent evt) 
                    {
                         // Filters each typed character through KeyTypedNumber, so only digits and
                         // separators reach the quantity field.
                         KeyTypedNumber(evt);
                    }
		});
                txtCod.setHorizontalAlignment(JTextField.RIGHT);
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                // Focusing the quantity editor also refreshes the stock panel, so the user sees
                // availability while typing.
                txtCod.addFocusListener(new FocusAdapter() 
                {
                    @Override
                    public void focusGained(FocusEvent evt) 
                    {
                        int indice = tblGridProducto.getSelectedRow();
                        ListarStockAlmacenes(tblProducto.getValueAt(indice, 0).toString());
                    }
                });
                
                txtCod.addKeyListener(new KeyAdapter() 
                {
                    @Override
                    public void keyPressed(KeyEvent e) 
                    {
                        super.keyPressed(e);
                       // Enter builds the positional array AddNewLine expects from the raw product
                       // row. For example, datos[0] is the code, datos[9] the cost from result
                       // column 18, datos[13] the product id and datos[14] the typed quantity.
                       if (e.getKeyCode() == KeyEvent.VK_ENTER)
                       {
                           String[] datos =new String[20];  
                           int row = tblGridProducto.getSelectedRow();
                           datos[0] = tblProducto.getValueAt(row,1).toString();
                           datos[1] = tblProducto.getValueAt(row,2).toString();
                           datos[2] = tblProducto.getValueAt(row,12).toString();
                           datos[3] = tblProducto.getValueAt(row,13).toString();
                           datos[4] = tblProducto.getValueAt(row,14).toString();
                           datos[5] = tblProducto.getValueAt(row,15).toString();    
                           datos[6] = tblProducto.getValueAt(row,10).toString();
                           datos[7] = tblProducto.getValueAt(row,16).toString();                            
                           datos[8] = tblProducto.getValueAt(row,17).toString();                            
                           datos[9] = tblProducto.getValueAt(row,18).toString();                            
                           datos[10] = tblProducto.getValueAt(row,7).toString();                     
                           datos[11] = tblProducto.getValueAt(row,8).toString();
                           datos[12] = tblProducto.getValueAt(row,9).toString();
                           datos[13] = tblProducto.getValueAt(row,0).toString();
                           datos[14] = txtCod.getText(); 
                           int IdAlmacen = Integer.valueOf(ListUsuario.getId_almacen());
                           datos[15] =  tblProducto.getValueAt(row,25).toString();
                           datos[16] = tblProducto.getValueAt(row,23).toString();
                           datos[17] = tblProducto.getValueAt(row,24).toString();                  
                          // Only a positive quantity creates a line. After adding it, both grids
                          // stop editing, op_det is forced to 1 so CalcularPrecios prices every
                          // line by quantity, and focus moves to the description of the new last
                          // row.
                          if(Double.valueOf(txtCod.getText())>0)
                           {
                                AddNewLine(2, datos);
                                QuitarEdicionProd();
                                QuitarEdicion();
                                op_det=1;
                                CalcularPrecios();
                                ScrollDetalle.requestFocus();
                                tblGridDetalle.requestFocus();
                                tblGridDetalle.setColumnSelectionInterval(COLUM_PRODUCTO, COLUM_PRODUCTO);
                                int rowToSelect = tblGridDetalle.getRowCount()-1; 
                                tblGridDetalle.setRowSelectionInterval(rowToSelect,rowToSelect);
                           }
                           else
                           {
                                // A zero quantity shows an alert and puts focus back on column 7
                                // of the product grid instead of adding a line.
                                format.Message(rootPane,"Alerta..!!","Ingresa la cantidad a vender",2).setVisible(true);
                                ScrollPaneProducto.requestFocus();
                                tblGridProducto.requestFocus();
                                tblGridProducto.changeSelection(row-1,7, false, false);
                           }
                       }    
                    }
                });
                // One click starts editing, so the quantity cell opens without a double-click.
                cellCod.setClickCountToStart(1);
		tblGridProducto.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
       }
       
    }
    
    /**
     * Consumes every key whose character code falls in the blocked ranges, so it never reaches the
     * field.
     */
    private void KeyTypedNumber(java.awt.event.KeyEvent evt)
    {
         int k = (int) evt.getKeyChar();
        
         // Traced over ASCII, the ranges block letters, most symbols, '/', '-' and control codes
         // from 1 to 43. Only digits 48 to 57, ',' (44), '.' (46), code 0 and codes above 129
         // pass; for example '7' (55) passes and 'a' (97) is consumed.
         if ((k >= 97) && (k <= 129) || (k >= 58) && (k <= 96) || k == 47 || k == 45 || (k >= 1) && (k <= 43)) 
         {
             evt.consume();
         }    
    }
    
    /**
     * Commits the detail grid's open edit so the last typed value is in ModelCab before totals are
     * computed, rows are removed or the note is saved.
     */
    private void QuitarEdicion()
    {
        if(tblGridDetalle.getRowCount() > 0)
        {
           if(tblGridDetalle.isEditing())
           {
            final javax.swing.table.TableCellEditor cellEditor = tblGridDetalle.getCellEditor(tblGridDetalle.getEditingRow(), tblGridDetalle.getEditingColumn());
            cellEditor.stopCellEditing(); 
           }   
        }
    }
    /**
     * Deletes or marks the selected detail line after a confirmation, then recomputes prices and
     * totals.
     */
    private void QuitarItem()
    {
        QuitarEdicion();    
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.YES_OPTION) {return;}
        if(tblGridDetalle.getRowCount() > 0)
        {   
            int selectedRow = tblGridDetalle.getSelectedRow();
            if (selectedRow > -1) 
            {
                final String Id_Producto =    ModelCab.getValueAt(selectedRow, COLUM_CODIGO).toString(); 
                final String Condicion =    ModelCab.getValueAt(selectedRow, COLUM_SELECT).toString(); 
                final String unidad =    ModelCab.getValueAt(selectedRow, COLUM_UNIDAD).toString();
                int op_i = Integer.valueOf(ModelCab.getValueAt(selectedRow, COLUM_OP).toString());
                // Rows whose Op column is 1, as AddNewLine creates them, are removed outright.
                // Rows with Op 2 stay in the grid and get "7" in their hidden estado column.
                if (op_i == 1) 
                {
                  ModelCab.removeRow(selectedRow);
                }
                else if(op_i == 2)
                {
                  tblGridDetalle.setValueAt("7", tblGridDetalle.getSelectedRow(), COLUM_ESTADO);
                }
            }   
        }
        // CalcularPrecios recalculates lines only in modes 1, 3 and 5 of op_det; in other modes it
        // just refreshes the footer totals.
        CalcularPrecios();
        ModelCab.fireTableDataChanged();
    }
    /**
     * Installs the detail grid's key handling and one editor per editable column; the editors set
     * op_det so the model listener knows which kind of recalculation to run.
     */
    private void RendererDetalle()
    {  
        tblGridDetalle.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent e) 
            {
                // Enter and the arrow keys reopen the editor on the selected cell once the key is
                // released.
                if(e.getKeyCode()==KeyEvent.VK_ENTER || e.getKeyCode()==KeyEvent.VK_LEFT || e.getKeyCode()==KeyEvent.VK_RIGHT|| e.getKeyCode()==KeyEvent.VK_UP || e.getKeyCode()==KeyEvent.VK_DOWN )
                {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                    e.consume();
                }
                if(e.getKeyCode()==KeyEvent.VK_ENTER || e.getKeyCode()==KeyEvent.VK_LEFT || e.getKeyCode()==KeyEvent.VK_RIGHT || e.getKeyCode()==KeyEvent.VK_TAB)
                {
                   if(tblGridDetalle.getSelectedColumn()== COLUM_AGREGA)
                   {
                    tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_CODIGO);
                    e.consume();
                   }
                }
                                
            }
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) 
            {
               // The Delete key removes the selected line through QuitarItem, confirmation
               // included.
               if(evt.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE)
               {
                  QuitarItem();
               }
            }
        });
        
        for (int idx = 0; idx< tblGridDetalle.getColumnCount(); idx++) 
        {  
            // The code column uses a plain one-click text editor; a committed change triggers the
            // product lookup in the model listener.
            if (idx == COLUM_CODIGO)
            {
                JTextField txtCod = new JTextField();
		DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
		tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            
            if (idx == COLUM_PRODUCTO)
            {
                JTextField txtCod = new JTextField();
                txtCod.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) 
                    {
                        super.keyPressed(e);
                        // The description can be rewritten only on lines whose code is "TXT-01"
                        // (case ignored); any other code shows an alert and moves focus to the
                        // product grid.
                        if (e.getKeyCode() == KeyEvent.VK_ENTER)
                        {
                            int row = tblGridDetalle.getSelectedRow();
                            String CODIGO=ModelCab.getValueAt(row, COLUM_CODIGO).toString().trim();
                            if (!CODIGO.equalsIgnoreCase("TXT-01"))
                            {
                                format.Message(rootPane,"Alerta..!!","Esta descripción no puede ser modificada",2).setVisible(true);
                                ScrollPaneProducto.requestFocus();
                                tblGridProducto.requestFocus();
                                tblGridProducto.changeSelection(row-1,3, true, true);
                                tblGridProducto.editCellAt(row-1, 3);
                            }    
                        }
                    }
                });
		DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
		tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            
            if (idx == COLUM_UND)
            {
                JTextField txtCod = new JTextField();
		DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                txtCod.addMouseListener(new java.awt.event.MouseAdapter() {
                    @Override
                    public void mouseClicked(java.awt.event.MouseEvent evt) {
                        // A double-click opens the sale-unit picker for this line's product code.
                        if (evt.getClickCount() == 2) 
                        {
                           ArrayList data =new ArrayList();
                           data.add(tblGridDetalle.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO));
                           frmSearchUnimedventa f = new frmSearchUnimedventa(null, true,data);
                           f.pack();
                           f.setLocationRelativeTo(rootPane);
                           f.setVisible(true);
                           // When a unit is chosen, the editor text is replaced too, so committing
                           // the edit keeps the chosen unit name instead of the old one. data[0]
                           // goes to both unit id columns, data[1] is the name, data[2] the
                           // conversion value and data[3] the price.
                           if (f.op==1)
                           {
                               int row = tblGridDetalle.getSelectedRow();
                               txtCod.setText(f.data.get(1).toString());
                               ModelCab.setValueAt(f.data.get(0), row, COLUM_UNIDAD);
                               ModelCab.setValueAt(f.data.get(0), row, COLUM_IDUNIDADVENTA);
                               ModelCab.setValueAt(f.data.get(1), row, COLUM_UND);
                               ModelCab.setValueAt(f.data.get(2), row, COLUM_VALUNIDADVENTA);
                               ModelCab.setValueAt(f.data.get(3), row, COLUM_PRECIO);
                           }
                        }
                    }
		});
                
                cellCod.setClickCountToStart(1);
		tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            
            if (idx == COLUM_CANTIDAD) 
            {
	        final JTextField txtCant = new JTextField();
               txtCant.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyTyped(java.awt.event.KeyEvent evt) {
                          // Each keystroke passes through format.JustNumber to keep the quantity
                          // numeric.
                          format.JustNumber(txtCant);
                    }
                });
               txtCant.addMouseListener(new java.awt.event.MouseAdapter() 
               {
                    @Override
                    public void mouseClicked(java.awt.event.MouseEvent evt)
                    {
			// A double-click opens the area calculator with code, price list, price, unit,
			// description, line number and a 1 flag, in that order.
			if (evt.getClickCount() == 2) 
                        {
                            ArrayList data =new ArrayList();
                            int row = tblGridDetalle.getSelectedRow();
                            int index = tblGridDetalle.getSelectedRow();
                            String[] PRODUCTO = (String[])ModelCab.getValueAt(index,COLUM_PRODUCTO).toString().split(",");
                            data.add(ModelCab.getValueAt(row, COLUM_CODIGO).toString());
                            data.add(ModelCab.getValueAt(row, COLUM_LISTA).toString());
                            data.add(ModelCab.getValueAt(row, COLUM_PRECIO).toString());
                            data.add(ModelCab.getValueAt(row, COLUM_UNIDAD));
                            data.add(ModelCab.getValueAt(row, COLUM_PRODUCTO));
                            data.add(ModelCab.getValueAt(row, COLUM_SELECT));
                            data.add(1);
                            
                            frmCalculararea f = new frmCalculararea(null, true,data);
                            f.pack();
                            f.setLocationRelativeTo(rootPane);
                            f.setVisible(true);
                            // On acceptance, the description keeps its text before the first comma
                            // and appends the chosen measures. For example, "PANEL, 2x1" with
                            // measures "3x2" becomes "PANEL , 3x2"; the total and price come from
                            // the dialog as well.
                            if (f.acepta==1)
                            {
                                txtCant.setText(f.CANTIDAD);
                                String descripcion = PRODUCTO[0]+" , "+f.MEDIDAS_SELECT;
                                ModelCab.setValueAt(descripcion, row, COLUM_PRODUCTO);
                                ModelCab.setValueAt(f.IMP_TOTAL, row, COLUM_TOTAL);
                                ModelCab.setValueAt(f.PRECIO,row,COLUM_PRECIO);
                            }
                        }
                    }
		});
                
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
                cellCanti.setClickCountToStart(1);
                txtCant.addFocusListener(new FocusAdapter() 
                {
                    @Override
                    public void focusGained(FocusEvent e) 
                    {
                        // Focusing the quantity editor switches op_det to quantity mode before any
                        // digit is typed.
                        op_det=1;
                    }
                });
                
                //Modificar totales , cuando se camba el valor del producto
                txtCant.getDocument().addDocumentListener(new DocumentListener() 
                {
                      @Override
                      public void insertUpdate(DocumentEvent e) 
                      {
                            printIt(e,1);
                      }
                      @Override
                      public void removeUpdate(DocumentEvent e) 
                      {
                           printIt(e,1);
                      }
                      @Override
                      public void changedUpdate(DocumentEvent e) 
                      {
                            printIt(e,1);
                      }
                });
                
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
                
            }
            
            if (idx == COLUM_DSCTO)
            {             
                final JTextField txtValTotal = new JTextField();
                txtValTotal.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyTyped(java.awt.event.KeyEvent evt) {
                         format.JustNumber(txtValTotal);
                    }
                });
                // Users without discount permission get a read-only discount cell and a read-only
                // discount total field.
                if (!ListUsuario.isOtorga_descuentos()) 
                {
                    txtValTotal.setEditable(false);
                    txtTotdscto.setEditable(false);
                }
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() 
                {
                    @Override
                    public void focusGained(FocusEvent e) 
                    {
                         // Mode 9 matches no branch in CalcularPrecios or the model listener. The
                         // discount is picked up by the next recalculation in mode 1, 3 or 5.
                         op_det = 9;
                    }
                });
                
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {
                      @Override
                      public void insertUpdate(DocumentEvent e) {
                          printIt(e,9);
                      }
                      @Override
                      public void removeUpdate(DocumentEvent e) {
                          printIt(e,9);  
                      }
                      @Override
                      public void changedUpdate(DocumentEvent e) {
                          printIt(e,9);
                      }
                });
                
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
            
            if (idx == COLUM_TOTAL)
            {  
                final JTextField txtValTotal = new JTextField();
                txtValTotal.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyTyped(java.awt.event.KeyEvent evt) {
                         format.JustNumber(txtValTotal);
                    }
                });
                // Users without price permission cannot type a line total.
                if (!ListUsuario.isModifica_precio()) 
                {
                    txtValTotal.setEditable(false);
                }
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() 
                {
                    @Override
                    public void focusGained(FocusEvent e) 
                    {
                         // Mode 3 makes the model listener derive the quantity from the typed
                         // total.
                         op_det = 3;
                    }
                });
                
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {
                      @Override
                      public void insertUpdate(DocumentEvent e) {
                          printIt(e,3);
                      }
                      @Override
                      public void removeUpdate(DocumentEvent e) {
                          printIt(e,3);  
                      }
                      @Override
                      public void changedUpdate(DocumentEvent e) {
                          printIt(e,3);
                      }
                });
                
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
            
            if (idx == COLUM_PRECIO)
            {             
                final JTextField txtValTotal = new JTextField();
                txtValTotal.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyTyped(java.awt.event.KeyEvent evt) {
                         format.JustNumber(txtValTotal);
                    }
                });
                
                // The unit price follows the same price permission as the total.
                if (!ListUsuario.isModifica_precio()) 
                {
                    txtValTotal.setEditable(false);
                }
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() 
                {
                    @Override
                    public void focusGained(FocusEvent e) 
                    {
                         // Mode 5 makes the model listener reprice the line from the typed unit
                         // price.
                         op_det = 5;
                    }
                });
                
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {
                      @Override
                      public void insertUpdate(DocumentEvent e) {
                          printIt(e,5);
                      }
                      @Override
                      public void removeUpdate(DocumentEvent e) {
                          printIt(e,5);  
                      }
                      @Override
                      public void changedUpdate(DocumentEvent e) {
                          printIt(e,5);
                      }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
            
            if  (idx == COLUM_AGREGA) 
            {
                JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                txtAgre.addFocusListener(new FocusAdapter() 
                {
                    @Override
                    public void focusGained(FocusEvent e) 
                    {
                        // Focusing the "+" cell sets mode 4, which stops CalcularPrecios from
                        // repricing lines while the add-line logic runs.
                        op_det = 4;
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
            }
        }
    }
    
    /**
     * Copies the editor's mode into op_det on text insertions and removals; attribute-only changes
     * are ignored, so a value pasted or erased still selects the right mode.
     */
    private void printIt(DocumentEvent documentEvent,int op)
    {
         DocumentEvent.EventType type = documentEvent.getType();
         if(!type.equals(DocumentEvent.EventType.CHANGE))
         {
                if(type.equals(DocumentEvent.EventType.INSERT))
                {
                  op_det=op;
                }
                else if(type.equals(DocumentEvent.EventType.REMOVE))
                {
                  op_det=op;
                }
          }
    }
    
    /**
     * Loads per-warehouse stock for one product in a background worker and refills the stock panel
     * on the event thread when done.
     */
    private void ListarStockAlmacenes(String Condicion)
    {
         SwingWorker work = new SwingWorker() 
         {
            private LogProducto LogProd;
            private ListTableModel tblStockAlmacen;
            @Override
            protected Object doInBackground() throws Exception 
            {
               IdS = new IdSistema();
               LogProd = new LogProducto();
               // Single quotes in the id are doubled so the value stays one SQL string literal;
               // the filter also limits rows to the current company.
               IdS.setCondicion(" WHERE id_producto  = '"+Condicion.replace("'", "''")+"' and id_empresa="+format.getIdEmpresa()+"");
               tblStockAlmacen =LogProd.v_producto_stock_detallado(IdS);
               return tblStockAlmacen;
            }
            @Override
            protected void done()
            {     
                 // Previous rows are cleared first, so the panel always shows one product.
                 ModelStock.removeAllRows();
                 String css = "<style type='text/css'>"+
                                ".link {"+
                                "text-decoration: none;"+
                                "font-weight: bold;"+
                                "color:#000000;" +
                                "}"+
                                ".link_hover{" +
                                "color:rgb(255,0,0);"+
                                "text-decoration:underline;"+
                                "}"+
                                "</style>";
                 
                 for (int i = 0; i < tblStockAlmacen.getRowCount(); i++) 
                 {
                    String cad_css =   "<html><style type='text/css'>"+
                                    ".link {"+
                                    "text-decoration: none;"+
                                    "font-weight: bold;"+
                                    "color:#000000;" +
                                    "}"+
                                    ".link_hover{" +
                                    "color:rgb(255,0,0);"+
                                    "text-decoration:underline;"+
                                    "}"+
                                    "</style>"+
                                    "<span class='link_hover'>Convertir<span/></html>";
                    // Maps result columns into the panel's order: unit from column 6, available
                    // stock (formatted as money) from 7, transit from 9 and committed from 8. Each
                    // row also gets state 1 and a "Convertir" HTML link.
                    ModelStock.addRow(new Object[]{
                                        tblStockAlmacen.getValueAt(i,0),
                                        tblStockAlmacen.getValueAt(i,1),
                                        tblStockAlmacen.getValueAt(i,6),
                                        format.FormatMoney(tblStockAlmacen.getValueAt(i,7).toString()),
                                        tblStockAlmacen.getValueAt(i,9),
                                        tblStockAlmacen.getValueAt(i,8),
                                        tblStockAlmacen.getValueAt(i,10),
                                        1,
                                        cad_css
                                        }
                                );
                 }
            }
          };
        work.execute();
    }

    
    /**
     * Builds the product search model. Column 7 is the quantity the user types, column 10 holds
     * the product id, and column 11 holds the cost.
     */
    private void CabProducto()
    {
        ModelProducto = new ModelClass();
        ModelProducto.addColumn("Codigo");
        ModelProducto.addColumn("Descripción");          
        ModelProducto.addColumn("Marca");
        ModelProducto.addColumn("Almacen");
        ModelProducto.addColumn("Tránsito");  
        ModelProducto.addColumn("Precio venta");  
        ModelProducto.addColumn("Stock.Disp");  
        ModelProducto.addColumn("Seleccionar");
        ModelProducto.addColumn("U.M");
        ModelProducto.addColumn("E");
        ModelProducto.addColumn("Idproducto");
        ModelProducto.addColumn("Costo");
        ModelProducto.setEditable(7);
        tblGridProducto.setModel(ModelProducto);
        DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer();
        headerRenderer.setBackground(UIManager.getColor("TableHeader.background"));
        headerRenderer.setFont(new Font("Tahoma", Font.BOLD, 13));
        headerRenderer.setForeground(Color.BLACK); //forecolor
        // A bold header marks column 7 as the one the user types into.
        tblGridProducto.getColumnModel().getColumn(7).setHeaderRenderer(headerRenderer);
        tblGridProducto.getColumnModel().getColumn(0).setPreferredWidth(100);
        tblGridProducto.getColumnModel().getColumn(1).setPreferredWidth(350);
        tblGridProducto.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGridProducto.getColumnModel().getColumn(3).setPreferredWidth(100);
        tblGridProducto.getColumnModel().getColumn(4).setPreferredWidth(80);
        tblGridProducto.getColumnModel().getColumn(5).setPreferredWidth(100);
        tblGridProducto.getColumnModel().getColumn(6).setPreferredWidth(100);
        tblGridProducto.getColumnModel().getColumn(7).setPreferredWidth(90);
        tblGridProducto.getColumnModel().getColumn(8).setPreferredWidth(70);
        // The stock renderer is given column 6, the available stock.
        tblGridProducto.setDefaultRenderer(Object.class, new RenderExistenciaStock(6));
        // Hides the state and product id columns; both stay in the model for code that reads them.
        Gutil.setOcultarColumnasJTable(tblGridProducto,new int[]{9,10});
    }
    /**
     * Builds ModelCab with 29 columns whose order is fixed by the COLUM_ constants. Widths are set
     * only for the visible ones.
     */
    private void Cabecera()
    {
        ModelCab = new ModelClass();
        ModelCab.addColumn("#");
        ModelCab.addColumn("Tipo");
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Descripción del artículo");
        ModelCab.addColumn("U.Media");          
        ModelCab.addColumn("Stock");   
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("Precio");
        ModelCab.addColumn("%Dscto");
        ModelCab.addColumn("Imp.Igv");  
        ModelCab.addColumn("Imp.venta");
        ModelCab.addColumn("Total");      
        ModelCab.addColumn("+");      
        ModelCab.addColumn("imp.dscto");
        ModelCab.addColumn("impbruto");
        ModelCab.addColumn("id_unidad");
        ModelCab.addColumn("id_lista");        
        ModelCab.addColumn("porcentigv");
        ModelCab.addColumn("cantidad_edita");        
        ModelCab.addColumn("ctral_stock");
        ModelCab.addColumn("costo_alm");
        ModelCab.addColumn("estado");
        ModelCab.addColumn("valunidad");
        ModelCab.addColumn("valmin");
        ModelCab.addColumn("Op");
        ModelCab.addColumn("id_old");
        ModelCab.addColumn("id_unidadventa");
        ModelCab.addColumn("valunidad_venta");
        ModelCab.addColumn("Id_Producto");
        ModelCab.setEditable(1);
        tblGridDetalle.setModel(ModelCab);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(25);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TIPO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(300);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setPreferredWidth(50);
        tblGridDetalle.getColumnModel().getColumn(COLUM_IMPIGV).setPreferredWidth(50);
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(50);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(50);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PENDIENTE).setPreferredWidth(50);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SUBTOTAL).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);
        // The renderer is given the Op column, the same flag QuitarItem checks.
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_OP));
        // Hides the bookkeeping columns (type, list, unit id, stock control, unit values, state,
        // cost, editable quantity, Op, old id); their values still travel to the save through
        // ModelCab.
        Gutil.setOcultarColumnasJTable(tblGridDetalle,new int[]{COLUM_TIPO,COLUM_LISTA,COLUM_UNIDAD,COLUM_CONTROLA_STOCK,COLUM_VALUNIDAD,COLUM_VALMIN,COLUM_ESTADO,COLUM_COSTOALMACEN,COLUM_CANTIDAD_EDITA,COLUM_OP,COLUM_IDOLD});
    }

    private int item = 1;
    private JScrollPane ScrollDetalle;
    private JScrollPane ScrollPaneProducto;
    private JCheckBox chkAfectoIgv;
    private JCheckBox chkPendiente;
    private JComboBox cmbAlmacen;
    private JComboBox cmbComprobante;
    private JComboBox cmbDireccion;
    private JComboBox cmbFP;
    private JComboBox cmbMoneda;
    private JComboBox cmbResponsable;
    private JComboBox cmbSerie;
    private JComboBox cmbVendedor;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton6;
    private JButton jButton7;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JScrollPane jScrollPane3;
    private JToolBar jToolBar1;
    private JLabel lblMensaje;
    private JLabel lblMercado;
    private JLabel lblVenta;
    private JPanel pnlBuesqueda;
    private JPanel pnlDatos;
    private JPanel pnlTotales;
    private JTable tblGridAlmacen;
    private JTextField txtCliente;
    private JLabel txtCompra;
    private JTextField txtDoccliente;
    private JTextField txtEstado;
    private JDateChooser txtFecha;
    private JTextField txtImpPagar;
    private JTextField txtImpPercepcion;
    private JTextField txtImporteBruto;
    private JTextField txtNumero;
    private JTextField txtProducto;
    private JTextField txtSubTotal;
    private JTextField txtTotal;
    private JTextField txtTotdscto;
    private JTextField txtTotdscto2;
    private JTextField txtvaligv;

    /**
     * Appends one detail row. op 1 adds a blank row with zero amounts, the IGV rate and Op 1. Any
     * other op copies the positional array built from the product grid; a null array adds nothing,
     * but the counter still increases.
     */
    private void AddNewLine(int op,String[] dat)
    {
        if(op==1)
        {   
            ModelCab.addRow(new Object[]{item,"","","","","0.00","0.0","0.0","0.00","0.00","0.00","0.00","+","0.00","0.00","","",PORCENT_IGV,"0.00","","0.00","1","1","1","1","","0","0","0"});
        }
        else if (dat!=null)
        {
            // Array positions map to columns this way: 0 code, 1 description, 6 unit name, 14
            // quantity, 9 price and also warehouse cost, 5 unit id (also the sale unit id), 4
            // list, 2 stock control, 7 and 8 unit values, 13 product id.
            ModelCab.addRow(new Object[]{item,"",dat[0].trim(),dat[1].trim(),dat[6],"0.00",dat[14],dat[9],"0.00","0.00","0.00","0.00","+","0.00","0.00",dat[5],dat[4],PORCENT_IGV,"0.00",Boolean.valueOf(dat[2]),dat[9],"1",dat[7],dat[8],"1","",dat[5].trim(),dat[7].trim(),dat[13].trim()});
        }
        
	item++;	
    }

    /**
     * Listens to ModelCab updates and, depending on which column changed and on op_det, looks up a
     * product, reprices lines or appends a new line.
     */
    private void CalcularTotales_tableChang()
    {
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() 
        {
            public void tableChanged(TableModelEvent e) 
            {
                TableModel model = (TableModel) e.getSource();
                if(e.getType()==TableModelEvent.UPDATE)
                {
                    int row = e.getFirstRow();
                    int column = e.getColumn();
                    // A committed code triggers a product lookup. The code is read from the
                    // selected row, while the results are written to the row named by the event.
                    if(column==COLUM_CODIGO)
                    {
                       String codProd =  model.getValueAt((int)tblGridDetalle.getSelectedRow(),COLUM_CODIGO).toString();
                      if(!model.getValueAt((int)row, COLUM_CODIGO).toString().equals("") && model.getValueAt((int)row, COLUM_CODIGO) != null && (!codProd.equals("")||codProd !=null))
                      {
                          ListarProductos(codProd,row);
                      }
                    }
                    
                     if(column==COLUM_CANTIDAD)
                     {
                        System.err.println("Cantidad op_det :"+op_det);
                        // Only quantity mode recalculates here. Writes to this column made by
                        // other modes, such as mode 3 setting a derived quantity, do not start
                        // another pass.
                        if(op_det==1)
                        {
                            String val_cantid_string = null;
                            val_cantid_string = model.getValueAt((int)row, COLUM_CANTIDAD).toString();
                            // A blank quantity is replaced with 0.0 in the model, and a zero
                            // quantity skips recalculation.
                            if(Gutil.isBlank(val_cantid_string))
                            {
                                model.setValueAt(0.0, (int)row, COLUM_CANTIDAD);
                                val_cantid_string = "0.0";
                            }
                            double val_cant = Double.parseDouble(val_cantid_string);
                            
                            if (val_cant > 0 && op_det == 1) 
                            {
                                CalcularPrecios();
                            }   
                        }
                     }
                     
                     if(column==COLUM_TOTAL)
                     {
                         // Only total mode recalculates on a total change, so totals written by
                         // modes 1 and 5 do not loop back here; a blank total becomes 0.0.
                         if (op_det==3)
                         {
                            String val_total_string = null;  
                            val_total_string = model.getValueAt((int)row, COLUM_TOTAL).toString();
                            if(Gutil.isBlank(val_total_string))
                            {
                                model.setValueAt(0.0, (int)row, COLUM_TOTAL);
                                val_total_string = "0.0";
                            }
                            double val_total = Double.parseDouble(model.getValueAt((int)row, COLUM_TOTAL).toString());
                            
                            if (val_total > 0) 
                            {
                                CalcularPrecios();
                            }
                         }
                     }
                     
                     if(column==COLUM_PRECIO)
                     {
                         // Only price mode recalculates on a price change, so prices written by
                         // the product lookup do not reprice lines by themselves.
                         if (op_det==5)
                         {
                             CalcularPrecios();
                         }
                     }

                     if(column==COLUM_AGREGA)
                     {
                         // On a new note, the "+" column appends a blank line only when every line
                         // has a code and this line's quantity is above zero. Otherwise the column
                         // selection moves to the field the user still has to fill.
                         if (op==1)
                         {
                            IsImpituIdProd();
                            if(format.isNotEmpty(model.getValueAt((int)row, COLUM_CODIGO).toString()))
                            {
                                if(IsImpituIdProd())
                                {
                                     double val_cant = Double.parseDouble(model.getValueAt((int)row,COLUM_CANTIDAD).toString());
                                     if(val_cant >0)
                                     {
                                        AddNewLine(1,null);
                                     }else{
                                        tblGridDetalle.setColumnSelectionInterval(COLUM_CANTIDAD, COLUM_CANTIDAD);
                                     }
                                }
                            }
                            else
                            {
                                tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                            }  
                         }
                     }
              
                }
            }
        });
    }
   
    
    /**
     * Looks up one product by exact id in the background. A hit fills description and IGV rate,
     * then loads prices; a miss opens the product picker for that row.
     */
    private void ListarProductos(String Condicion,int row)
    {
         SwingWorker work = new SwingWorker() 
         {
            private IdSistema IdS;
            private LogProducto LogProd;
            private ListTableModel tblProd;
            @Override
            protected Object doInBackground() throws Exception 
            {
               IdS = new IdSistema();
               LogProd = new LogProducto();
               // Single quotes are doubled so the id stays one SQL literal.
               IdS.setCondicion(" WHERE id_producto = '"+Condicion.replace("'", "''")+"'");
               tblProd =LogProd.v_producto_stock(IdS);
               return tblProd;
            }
            @Override
            protected void done()
            { 
                if (tblProd.getRowCount()>=1)
                {
                    if(tblProd.getRowCount()>=1)
                    { 
                        System.err.println("Linea de productos : :"+tblProd.getValueAt(0,1).toString());    
                        // The code "C01-TXT" (case ignored) keeps the typed description; any other
                        // code takes the catalogue description.
                        if(!Condicion.equalsIgnoreCase("C01-TXT"))
                        {
                            System.err.println("producto :"+tblProd.getValueAt(0,1).toString());    
                            ModelCab.setValueAt(tblProd.getValueAt(0,1).toString(), row,COLUM_PRODUCTO);
                        }
                        // The product's IGV rate from result column 8 goes to the hidden
                        // porcentigv column; CalcularPrecios later replaces it with 0 or the
                        // general rate.
                        ModelCab.setValueAt(tblProd.getValueAt(0,8), row,COLUM_PORCENTIGV);
                    }
                    // Prices are loaded in a second worker, so price columns fill in after the
                    // description.
                    ListarPrecios(Condicion,row);
                }
                else
                {
                    // With no match, the picker dialog lets the user choose the product for this
                    // row.
                    AgregarDatosLista(row);
                }
            }
          };
        work.execute();
    }
        
    
    /**
     * Shows the modal product list and copies the chosen product into the given detail row.
     * Nothing is written when the dialog returns no data or an empty first field.
     */
    private void AgregarDatosLista(int row)
    {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        boolean res=true;
        System.err.println("**"+v.getDatos().length);
        if (v.getDatos()!=null )
        {   
            if (v.getDatos()[0]==null)
            {
                res=false;
            }
            System.err.println("///"+res);
            if(res)
            {
                 System.err.println("Ingresando ");
                String precio="0.00";
                // The user's price list chooses the price: list 1, 2 or 3 reads data positions 10,
                // 11 or 12; any other list keeps "0.00".
                switch (Integer.valueOf(ListUsuario.getLista_precio())) 
                {
                    case 1:
                            precio = v.getDatos()[10];
                            break;
                    case 2:
                            precio = v.getDatos()[11];
                            break;
                    case 3:
                            precio = v.getDatos()[12];
                            break;    
                }
                 // Data positions used here: 0 code, 1 description, 5 unit (also the sale unit
                 // id), 4 list, 7 and 8 unit values, 2 stock control flag, 9 warehouse cost and 3
                 // IGV rate.
                 ModelCab.setValueAt(v.getDatos()[0].trim(),row,COLUM_CODIGO);
                 ModelCab.setValueAt(v.getDatos()[1].trim(),row,COLUM_PRODUCTO);
                 ModelCab.setValueAt(format.FormatMoney(precio),row,COLUM_PRECIO);
                 ModelCab.setValueAt(v.getDatos()[5].trim(),row,COLUM_UNIDAD);
                 ModelCab.setValueAt(v.getDatos()[4].trim(),row,COLUM_LISTA);
                 ModelCab.setValueAt(v.getDatos()[7].trim(),row,COLUM_VALUNIDAD);
                 ModelCab.setValueAt(v.getDatos()[8].trim(),row,COLUM_VALMIN);
                 ModelCab.setValueAt(Boolean.valueOf(v.getDatos()[2].trim()),row,COLUM_CONTROLA_STOCK);
                 ModelCab.setValueAt(v.getDatos()[9].trim(),row,COLUM_COSTOALMACEN);
                 ModelCab.setValueAt(v.getDatos()[3].trim(),row,COLUM_PORCENTIGV);
                 ModelCab.setValueAt(v.getDatos()[5].trim(),row,COLUM_IDUNIDADVENTA);
            }
        } 
    }

   
    /**
     * Loads the inventory-unit price row of a product in the background and writes price, unit and
     * cost into the given detail row.
     */
    private void ListarPrecios(String Condicion,int row)
    {
         SwingWorker work = new SwingWorker() 
         {
            private LogProducto LoProd;
            private ListTableModel TblPre;
            private IdSistema IdS;
            @Override
            protected Object doInBackground() throws Exception 
            {
               IdS = new IdSistema();
               LoProd = new LogProducto();
               // Only prices flagged as the inventory unit are read, and single quotes are doubled
               // to keep the id inside the literal.
               IdS.setCondicion(" WHERE id_producto  = '"+Condicion.replace("'", "''")+"' and unidad_inventario=true");
               TblPre =LoProd.v_precios(IdS);
               return TblPre;
            }
            @Override
            protected void done()
            {                
                if (TblPre.getRowCount()>=1)
                {    
                String precio="0.00";
                // List 1, 2 or 3 reads result column 7, 8 or 9; for another list the price stays
                // "0.00".
                switch (Integer.valueOf(ListUsuario.getLista_precio())) 
                {
                    case 1:
                            precio = TblPre.getValueAt(0,7).toString();
                            break;
                    case 2:
                            precio = TblPre.getValueAt(0,8).toString();
                            break;
                    case 3:
                            precio = TblPre.getValueAt(0,9).toString();
                            break;    
                }
                 ModelCab.setValueAt(precio, row,COLUM_PRECIO);
                 ModelCab.setValueAt(TblPre.getValueAt(0,2).toString(),row,COLUM_UND);
                 ModelCab.setValueAt(TblPre.getValueAt(0,1).toString(), row,COLUM_UNIDAD);
                 ModelCab.setValueAt(TblPre.getValueAt(0,0).toString(), row,COLUM_LISTA);

                 ModelCab.setValueAt(TblPre.getValueAt(0,3).toString(), row,COLUM_VALUNIDAD);
                 ModelCab.setValueAt(TblPre.getValueAt(0,12).toString(), row,COLUM_VALMIN);
                 ModelCab.setValueAt(TblPre.getValueAt(0,6).toString(), row,COLUM_COSTOALMACEN);
                 ModelCab.setValueAt(precio,row,COLUM_PRECIO);
                 ModelCab.setValueAt(TblPre.getValueAt(0,1).toString(),row,COLUM_IDUNIDADVENTA);
                    
                }
                else
                {
                    // A product without an inventory-unit price gets price 0.0, so its totals come
                    // out as zero until the user types a price.
                    ModelCab.setValueAt("0.0", row,COLUM_PRECIO);                    
                }    
              
            }
          };
        work.execute();
    }

    
    /**
     * Returns false as soon as one detail row has an empty code, otherwise true; an empty table
     * gives true.
     */
    private boolean IsImpituIdProd()
    {
      boolean res = true;
      for (int i = 0; i < ModelCab.getRowCount(); i++) 
      {
         if(ModelCab.getValueAt(i, COLUM_CODIGO).toString().equals(""))
         {
           System.out.println("codigosss . "+ModelCab.getValueAt(i, COLUM_CODIGO));
           res = false;
           break;
         }
      }  
      return res;
    }
    
    /**
     * Recalculates every detail line in the mode held by op_det and then refreshes the footer.
     * Gdinero is fed the inputs in a fixed order because each result depends on values set before
     * it.
     */
    private void CalcularPrecios()
    {  
       for (int i = 0; i < ModelCab.getRowCount(); i++) 
       {     
           String  cantidadString = null,
                   PrecioString ,
                   porcenDscto,
                   ValueIgv,
                   ValueTotal;
                   
           cantidadString = ModelCab.getValueAt(i, COLUM_CANTIDAD).toString();
           PrecioString = ModelCab.getValueAt(i, COLUM_PRECIO).toString();           
           porcenDscto = ModelCab.getValueAt(i, COLUM_DSCTO).toString();
           ValueIgv = ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString();
           
          // Blank quantity, price, discount or total cells are first written back as 0.00 and
          // treated as "0.0", so parsing below does not see empty text.
          if(cantidadString.length()==0){
             ModelCab.setValueAt(0.00, i, COLUM_CANTIDAD);
             cantidadString = "0.0";
           }
           if(PrecioString.length()==0){
             ModelCab.setValueAt(0.00, i, COLUM_PRECIO);
             PrecioString = "0.0";
           }
           if(porcenDscto.length()==0){
             ModelCab.setValueAt(0.00, i, COLUM_DSCTO);
             porcenDscto = "0.0";
           }
           
           ValueTotal = ModelCab.getValueAt(i, COLUM_TOTAL).toString();
           if(ValueTotal.length()==0){
             ModelCab.setValueAt(0.00, i, COLUM_TOTAL);
             ValueTotal = "0.0";
           }
           // A fresh Gdinero per line keeps one line's inputs out of the next line.
           Gdn = new Gdinero();
           int idOperacion = 3;    
           // Operation 3 applies no IGV and 5 applies it; the checkbox state is read for each
           // line, so toggling it takes effect on the next recalculation.
           if (chkAfectoIgv.isSelected())
           {
               idOperacion=5;
           }
        
            if(op_det==1)//calcular por cantidad
            {    
                // The line's IGV percentage is overwritten with 0 or the general rate before it is
                // read, so the per-product rate from the lookup is not used in the amounts.
                if( idOperacion == 3 )
                {
                    ModelCab.setValueAt(0,i,COLUM_PORCENTIGV);
                }
                if( idOperacion == 5 )
                {
                    ModelCab.setValueAt(format.QuitarFormatNumer(PORCENT_IGV),i,COLUM_PORCENTIGV);
                }     
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));               
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()),i,COLUM_IMPBRUTO);     
                Gdn.setPorcentdscto(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString()))); 
                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getDescuento())),i, COLUM_IMPDSCTO);  
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResTotal()),i,COLUM_TOTAL);
                // The computed total is fed back into Gdinero before subtotal and IGV are read, so
                // both split the same total shown on the line.
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()),i,COLUM_SUBTOTAL); 
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()),i,COLUM_IMPIGV); 
                
            }
           
            if(op_det==3)//calcular por total
            {        
                if( idOperacion == 3 )
                {
                    ModelCab.setValueAt(0,i,COLUM_PORCENTIGV);
                }
                if( idOperacion == 5 )
                {
                    ModelCab.setValueAt(format.QuitarFormatNumer(PORCENT_IGV),i,COLUM_PORCENTIGV);
                }
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));               
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));     
                Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString())));     
                // In total mode, quantity is derived from the typed total, price and IGV; the
                // derived quantity is then read back to compute gross and discount.
                ModelCab.setValueAt(Gdn.resValcantidad(),i,COLUM_CANTIDAD);
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));               
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()),i,COLUM_IMPBRUTO);  
                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString())); 
                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getDescuento())),i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()),i,COLUM_SUBTOTAL); 
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()),i,COLUM_IMPIGV); 
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()),i,COLUM_IMPBRUTO);
               
            }
            
            if(op_det==5)//calcular por precio unitario
            {    
                System.err.println("Canculando totales desde precios");

                if( idOperacion == 3 )
                {
                    ModelCab.setValueAt(0,i,COLUM_PORCENTIGV);
                }
                if( idOperacion == 5 )
                {
                    ModelCab.setValueAt(format.QuitarFormatNumer(PORCENT_IGV),i,COLUM_PORCENTIGV);
                }     
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));               
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()),i,COLUM_IMPBRUTO);     
                // Unlike quantity mode, this branch parses the discount cell directly.
                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString())); 
                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getDescuento())),i, COLUM_IMPDSCTO);  
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResTotal()),i,COLUM_TOTAL);
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()),i,COLUM_SUBTOTAL); 
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()),i,COLUM_IMPIGV); 
                             
            } 
          
        } 
       // Footer totals are refreshed after every line is updated, whatever the mode.
       calcularTotales(); 
    }
    
    /**
     * Sums subtotal, IGV, total, gross and discount over the detail rows and writes each sum,
     * rounded to two decimals and formatted, into its footer field. For example, line totals
     * 118.00 and 59.00 give 177.00 to pay.
     */
    private void calcularTotales()
    {
        
        double valor_subtotal=0.00, val_igv=0.00, val_total =0.00, val_bruto =0.00, val_dcsto = 0.00;
        
        // Every row added by AddNewLine holds a string code, so blank lines take part in the sum
        // with their zero amounts.
        for (int i =0; i< ModelCab.getRowCount();i++)
        {
            if (ModelCab.getValueAt(i, COLUM_CODIGO)!=null)
            {
              valor_subtotal +=Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_SUBTOTAL).toString()));
              val_igv +=Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPIGV).toString()));
              val_total +=Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
              val_bruto +=Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPBRUTO).toString()));
              val_dcsto +=Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPDSCTO).toString()));
            }
        }
        Gdn = new Gdinero();
        // Subtotal goes to the sale value field, total to the amount to pay, and gross and
        // discount to their own fields; txtTotal is not written here.
        txtSubTotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(valor_subtotal, 2))));        

        txtvaligv.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_igv, 2))));

        txtImpPagar.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));

        txtImporteBruto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2))));

        txtTotdscto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2))));        
    }
    
    /**
     * Loads the document types this user may issue for process 11, then continues the loader chain
     * with series and exchange rate.
     */
    private void CargarComprobante()
    {   
        cboComprobante = new ComboBoxModel();
        List<EUsuarioDocumento> search = UtilsClass.Filter(LUsuarioDocumento.Documentos(),new Predicate<EUsuarioDocumento>() 
        {
                @Override
                public boolean CompareObject(EUsuarioDocumento o) 
                {
                    boolean returnValue = false;
                    // A document matches when its process equals PROCESO and its user id equals
                    // the current user's, with spaces trimmed and case ignored.
                    returnValue = o.getId_proceso() == PROCESO && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim());
                    return returnValue;
                }
        });        
        for (EUsuarioDocumento eDocumento : search)
        {
          cboComprobante.Add(eDocumento.getId_comprobante(), eDocumento.getComprobante());
        }
        cmbComprobante.setModel(cboComprobante);
        // Series depend on the selected document type, so they load after it is set.
        CargarSeries();	
	ListarTipocambio();
    }
    
    /**
     * Lists the series the logged-in user may use for the selected document and process, selects
     * the default one and then computes the next number.
     */
    private void CargarSeries()
    {
        cboSeries = new ComboBoxModel();
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() 
        {
                @Override
                public boolean CompareObject(ESeriesUsuario o) 
                {
                    boolean returnValue = false;
                    System.err.println("");
                    // Reads the selected document id each time an entry is tested, so the combo
                    // must already hold a selection.
                    returnValue = o.getId_proceso()  == PROCESO && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString()) && o.getId_usuario().trim().equalsIgnoreCase(frmLogin.Id_Usuario.trim());
                    return returnValue;
                }
         });

        for (ESeriesUsuario eDocumento : search)
        {
          cboSeries.Add(eDocumento.getSerie(), eDocumento.getSerie());
        }  
        cmbSerie.setModel(cboSeries);
        // Selects the default series; when none is flagged, DefaultSerie returns an empty string.
        cboSeries.setSelectedItem(DefaultSerie());
        NumeroNS();
    }
    /**
     * Returns the series flagged as default for this user, process and document. If several match,
     * the last one wins; none gives "".
     */
    private String DefaultSerie()
    {
        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() 
        {
                @Override
                public boolean CompareObject(ESeriesUsuario o) 
                {
                    boolean returnValue = false;
                    System.err.println("");
                    returnValue = o.getId_proceso()  == PROCESO && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString()) && o.isPredeterminado() && o.getId_usuario().trim().equalsIgnoreCase(frmLogin.Id_Usuario.trim());
                    return returnValue;
                }
         });

        for (ESeriesUsuario eDocumento : search)
        {
          serie = eDocumento.getSerie();
        } 
        return serie;
    }
    
    /**
     * Computes the next note number for the selected document and series in the current branch and
     * stores that series' template and printer.
     */
    private void NumeroNS()
    {	                                       
        final String serie = cboSeries.getSelectedItem().toString();
        String tranzaccion="33";
        final int id_comprobante = Integer.valueOf(cboComprobante.getSelectedValue().toString());
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() 
        {
            @Override
            public boolean CompareObject(ESeries o) 
            {
                boolean returnValue = false;
                // A series row matches on document id, series text (case ignored) and branch id;
                // when several match, the last one's values remain.
                returnValue  = id_comprobante== o.getId_comprobante() && serie.equalsIgnoreCase(o.getSerie()) && Integer.valueOf(format.getIdTienda()) == o.getId_sucursal();
                return returnValue;
            }      
        });        
        for(ESeries o : search)
        {
            Plantilla = o.getPlantilla();
            Impresora = o.getImpresora();
            // Next number is the stored one plus one, left-padded with zeros to seven digits. For
            // example, "41" becomes "0000042"; numbers longer than seven digits stay as they are.
            int correl = Integer.valueOf(o.getNumero()); correl++;
            String codigo = String.valueOf(correl);
            while (codigo.length() < 7) {
                codigo = "0" + codigo;
            }
            // The number is shown only while op is 1; the template and printer are updated in any
            // state.
            if (op==1) {txtNumero.setText(String.valueOf(codigo));}    
        }        
    }

    /**
     * First link of the constructor's loader chain: loads sale types, then document types and
     * everything they trigger.
     */
    private void CargarTipoventa()
    {
        cboTipventa=LTventa.CboMoneda();
        cmbFP.setModel(cboTipventa);
        CargarComprobante();
    }

    /**
     * Returns true when any parameter with flag id 22 has its operation enabled. Seleccionar uses
     * it to decide whether a customer's assigned seller is selected.
     */
    private boolean isDistribuidora()
    {
        boolean res=false;
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() 
        {
            @Override
            public boolean CompareObject(EParametros o) 
            {
                boolean returnValue = false;
                returnValue  = o.getIdflagconfig()==22 ;
                return returnValue;
            }      
        });

        for(EParametros o : search)
        {
            if (o.isOperacion()) {res = true;}
        }
        return res;
    }
    /**
     * Returns true when any parameter with flag id 24 has its operation enabled.
     */
    private boolean isEstacionServicios()
    {
        boolean res=false;
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() 
        {
            @Override
            public boolean CompareObject(EParametros o) 
            {
                boolean returnValue = false;
                returnValue  = o.getIdflagconfig()==24 ;
                return returnValue;
            }      
        });

        for(EParametros o : search)
        {
            if (o.isOperacion()) {res = true;}
        }
        return res;
    }
    
    /**
     * Takes the first row of the cached exchange-rate table: id from column 0, and the buy, sell
     * and market values from columns 1 to 3.
     */
    private void ListarTipocambio()
    {  
        tblTipocambio=LTcambio.getTCambio;
        if (tblTipocambio.getRowCount()>0)
       {
                // obtener tipos de cambio
                txtCompra.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
                lblVenta.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 2).toString())));
                lblMercado.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 3).toString())));  
                Id_Tipocambio=Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
               
       }
        else
       { 
              // With no rate loaded, id 1 is used and only the buy label is reset; the sell label
              // keeps its previous text, which Seleccionapagos later reads.
              Id_Tipocambio = 1;   
              txtCompra.setText("0.00");
       }
      
        // Continues the chain with currencies, IGV, seller, responsible and warehouse.
        CargarMoneda();
    }
    private void CargarMoneda()
    {
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        ListarIgv(1);
    }
    /**
     * Searches products in the background by a text contained in name plus code, limited to active
     * products of the company, and rebuilds the product grid when done.
     */
    private void ListarProductos(final String condicion)
    {
	SwingWorker worker = new SwingWorker() 
        {
              @Override
               protected Object doInBackground() 
               {
                  IdS = new IdSistema();
                  LogAlm = new LogAlmacen();
                  // Matching is case-insensitive on the concatenation of name and code, and single
                  // quotes in the text are doubled.
                  IdS.setCondicion("where id_empresa="+format.getIdEmpresa()+" and  id_estado=1 and producto || codigo ilike '%"+condicion.replace("'", "''")+"%'");
                  tblProducto = LogAlm.V_PRODUCTOSALMACEN(IdS);       
                  return tblProducto;
               }
               @Override
               protected void done()
               {
                    super.done();
                    // The old rows are removed first, so the grid shows only this search.
                    Gutil.limpiarDatos(tblGridProducto, ModelProducto);    
                    String css = "<style type='text/css'>"+
                                    ".link {"+
                                    "text-decoration: none;"+
                                    "font-weight: bold;"+
                                    "color:#000000;" +
                                    "}"+
                                    ".link_hover{" +
                                    "color:rgb(255,0,0);"+
                                    "text-decoration:underline;"+
                                    "}"+
                                    "</style>";
                 for (int i = 0; i < tblProducto.getRowCount(); i++) 
                 {
                    String precio = "0.0";
                    // List 1, 2 or 3 reads result column 7, 8 or 9 as the price. Any other list
                    // shows an alert for each product row and lists the price as 0.0.
                    switch (Integer.valueOf(ListUsuario.getLista_precio())) 
                    {
                        case 1:
                                precio = tblProducto.getValueAt(i,7).toString();
                                break;
                        case 2:
                                precio = tblProducto.getValueAt(i,8).toString();
                                break;
                        case 3:
                                precio = tblProducto.getValueAt(i,9).toString();
                                break;    
                        default :
                                JOptionPane.showMessageDialog(rootPane, "No existe el precio de lista", "Alerta", JOptionPane.INFORMATION_MESSAGE);
                                break;
                    }
                    // The product code is shown in column 0 as HTML with a link style; the raw id
                    // stays in hidden column 10.
                    String cad_css = "<html><style type='text/css'>"+
                                    ".link {"+
                                    "text-decoration: none;"+
                                    "font-weight: bold;"+
                                    "color:#000000;" +
                                    "}"+
                                    ".link_hover{" +
                                    "color:rgb(255,0,0);"+
                                    "text-decoration:underline;"+
                                    "}"+
                                    "</style>"+
                                    "<span class='link_hover'>"+
                                    tblProducto.getValueAt(i,1).toString().trim()+
                                    "<span/></html>";
                     // The quantity column starts at "0.00", so Enter without typing a quantity
                     // triggers the quantity alert.
                     ModelProducto.addRow(new Object[]{
                                                cad_css,
                                                tblProducto.getValueAt(i,2),
                                                tblProducto.getValueAt(i,3),
                                                tblProducto.getValueAt(i,4),
                                                format.FormatMoney(tblProducto.getValueAt(i,5).toString()),
                                                format.FormatMoney(precio),
                                                format.FormatMoney(tblProducto.getValueAt(i,6).toString()),
                                                "0.00",
                                                tblProducto.getValueAt(i,10),
                                                tblProducto.getValueAt(i,11),
                                                tblProducto.getValueAt(i,0),
                                                tblProducto.getValueAt(i,18)
                                                }
                                            );
                 } 
               }
          }; 
        worker.execute();
    }
    
    /**
     * Reads the first row of the cached IGV table: rate from column 1, id from column 0. The table
     * must hold at least one row, because row 0 is read unconditionally.
     */
    private void ListarIgv(int op_)
    {
        tblIgv=LIgv.getIgv;
        PORCENT_IGV  = format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString()));
        Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        CargarVendedor();
    }
   
    /**
     * Loads the sellers combo and continues with the responsible list.
     */
    private void CargarVendedor()
    {
        cboVendedor = LUsuario.Vendedor();
        cmbVendedor.setModel(cboVendedor);
        CargarResponsable();
    }
    /**
     * Loads collaborators into the responsible combo; Grabar sends its selected value as the
     * responsible.
     */
    private void CargarResponsable()
    {
        cboResponsable = LPersona.CboColaboradores();
        cmbResponsable.setModel(cboResponsable);
        CargarAlamcen();
    }
    
    /**
     * Fills the warehouse combo with the warehouses of the current branch only; this is the last
     * link of the loader chain.
     */
    private void CargarAlamcen()
    {
        cboAlmacen = new ComboBoxModel();
        List<EAlmacen> search = UtilsClass.Filter(LAlmacen.Almacen(), new Predicate<EAlmacen>() 
        {
                @Override
                public boolean CompareObject(EAlmacen o) 
                {
                    boolean returnValue = false;
                    returnValue = o.getId_sucursal()==Integer.valueOf(format.getIdTienda()) ;
                    return returnValue;
                }
        });

        for (EAlmacen eDocumento : search)
        {
          cboAlmacen.Add(eDocumento.getId_almacen(), eDocumento.getDescalmacen());
        }  
        cmbAlmacen.setModel(cboAlmacen);
    }
    
    /**
     * Resets the form for a new note: state 1, empty detail and totals, a placeholder address, the
     * generic customer, the current user as seller and a freshly read series number.
     */
    private void Limpiar()
    {
        op = 1;
        // Open edits are committed first, so an editor still open does not write its old value
        // into the cleared model.
        QuitarEdicionProd();
        QuitarEdicion();
        Gutil.limpiarDatos(tblGridDetalle, ModelCab);
        Gutil.limpiartxtPrc(pnlTotales);
        // The placeholder address has key 0, so the form can still be validated with the generic
        // customer.
        cboDireccion= new ComboBoxDataModel();
        cboDireccion.Add(0, "---");
        cmbDireccion.setModel(cboDireccion);
        // The generic customer uses id and document "000". Setting the name fires the customer
        // search listener.
        Id_Cliente="000";
        txtDoccliente.setText(Id_Cliente);
        txtCliente.setText("CLIENTES VARIOS");
        txtProducto.requestFocusInWindow();
        // The seller combo is keyed by "person id-username", for example "15-jperez".
        cboVendedor.setSelectedItem(ListUsuario.getId_persona()+"-"+ListUsuario.getUsuario());
        // Series are reloaded from the database before NumeroNS, so the number reflects notes
        // saved since the form opened.
        LSeries.LSeries(format.getIdEmpresa());
        NumeroNS();
    }
    
    /**
     * Removes detail lines without a code and with a quantity of zero or less before validation,
     * so blank rows left by the add-line logic are not saved.
     */
    private void QuitarItemT()
    {
        if(tblGridDetalle.getRowCount() > 0)
        {                  
             ArrayList dat = new ArrayList();
             for (int i = 0; i < ModelCab.getRowCount(); i++) 
             {
                  // A row with an empty code also makes IsImpituIdProd false, so the test reduces
                  // to an empty code and a non-positive quantity.
                  if(!format.isNotEmpty(ModelCab.getValueAt(i, COLUM_CODIGO).toString()) && !IsImpituIdProd())
                  {
                      double val_cant = Double.parseDouble(ModelCab.getValueAt(i,COLUM_CANTIDAD).toString());
                       if(val_cant <=0)
                       {
                            dat.add(i);
                       }
                  }
             }
             // Rows are removed from the highest index down, so earlier indices stay valid. For
             // example, rows 1 and 3 are removed as 3 and then 1.
             for(int i = dat.size()-1; i>=0; i--)
             {
                  ((ModelClass)tblGridDetalle.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
             }
       }                
    }
    
    /**
     * Checks, in order, that the detail is not empty and that a document, warehouse, address and
     * currency are set. The first failure shows a message, focuses the field and returns false.
     */
    private boolean ValidateForm()
    {
        boolean res = true;
        if (ModelCab.getRowCount() == 0)
        {
             JOptionPane.showMessageDialog(this, "Para registrar una orden  de compra debe cargar al menos un detalle\ny asegurarse de que el importe de los productos no sean '0'.", "Advertencia", JOptionPane.WARNING_MESSAGE);
             txtProducto.requestFocus();
             res = false;
        }
        else if(!Gutil.isNotBlank(txtDoccliente.getText()))
        {
             JOptionPane.showMessageDialog(this, "Seleccione el proveedor", "Aviso", JOptionPane.WARNING_MESSAGE);
             txtDoccliente.requestFocus();  
             res = false;
        }
        else if(!Gutil.isNotBlank(txtDoccliente.getText()))
        {
             JOptionPane.showMessageDialog(this, "Seleccione el  cliente", "Aviso", JOptionPane.WARNING_MESSAGE);
             txtDoccliente.requestFocus();  
             res = false;
        }
        else if (!Gutil.ValidarCombo(cmbAlmacen))
        {
            JOptionPane.showMessageDialog(this, "No ha seleccionado ningún almacen", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbAlmacen.requestFocus();
            res=false;
        }
        else if (!Gutil.ValidarCombo(cmbDireccion))
        {
            JOptionPane.showMessageDialog(this, "El proveedor no tiene ninguna direccion configurda", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbDireccion.requestFocus();
            res=false;
        }
        else if (!Gutil.ValidarCombo(cmbMoneda))
        {
            JOptionPane.showMessageDialog(this, "No exite ninguna moneda", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbMoneda.requestFocus();
            res=false;
        }
        return res;
    }
    
    /**
     * Builds the note header from the form and footer, adds a credit schedule when the sale type
     * is credit, saves everything in one call and then offers printing.
     */
    private void Grabar()
    {  
               // A customer found through an external lookup has an empty id, so it is registered
               // first; if registration fails, nothing is saved.
               if(Id_Cliente.isEmpty() && !RegistrarCliente()) return;
               IdNi=new IdNotaSalida();
               LogNi = new LogNotaSalida();   
               Datos = new ArrayList();
               IdCred = new IdCreditos();
               // A fresh, empty schedule model means non-credit sales reach the save with zero
               // instalments.
               CabeceraModelCreditos();

               IdNi.setOp(op);
               IdNi.setId_movimientoMov(ID_MOVIMIENTO);
               IdNi.setSerie(cboSeries.getSelectedItem().toString());
               IdNi.setNumero(txtNumero.getText());
               IdNi.setId_comprobante(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
               IdNi.setId_comprobanteref(1);
               IdNi.setId_almacen(Integer.valueOf(cboAlmacen.getSelectedValue().toString()));
               IdNi.setId_tranzaccion("20"); 
               // Both dates come from the date field, converted to a SQL timestamp string.
               IdNi.setFecha(new java.sql.Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
               IdNi.setDoc_referencia("");
               IdNi.setId_motivo(null); 
               IdNi.setFec_ingalmacen(new java.sql.Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
               // Amounts are taken from the formatted footer fields after stripping their
               // formatting, so the saved totals are exactly what the user sees.
               IdNi.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(txtImporteBruto.getText())));
               IdNi.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(txtTotdscto.getText().trim())));
               IdNi.setPorcent_dcsto(new BigDecimal(format.QuitarFormatNumer("0.00")));
               IdNi.setValor_venta(new BigDecimal(format.QuitarFormatNumer(txtSubTotal.getText())));
               IdNi.setImp_igv(new BigDecimal(format.QuitarFormatNumer(txtvaligv.getText())));
               IdNi.setImp_neto(new BigDecimal(format.QuitarFormatNumer(txtImpPagar.getText())));
               IdNi.setGlosa("");
               IdNi.setId_sucursal(Integer.valueOf(format.getIdTienda()));  
               IdNi.setId_dirproveedor(Long.valueOf(cboDireccion.getSelectedValue().toString()));  
               IdNi.setId_proveedor(Id_Cliente); 
               IdNi.setId_igv(Id_igv); 
               IdNi.setId_tipocambio(Id_Tipocambio); 
               IdNi.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));                
               IdNi.setId_vendedor(frmLogin.Id_Persona); 
               IdNi.setModelo(ModelCab);
               IdNi.setId_usuario(frmLogin.Id_Usuario);
               IdNi.setSchema(schema);
               IdNi.setTabla(table);
               // Reference key built as branch and billing id joined by a dash.
               IdNi.setCodigorefk(Id_Sucursalfac + "-"+ Id_Facturacion);
               IdNi.setId_ordeproduccion(0L);
               IdNi.setSalida(true);
               
               //VERIFICA SI PROCEDE A CREAR UN CREDITO
               String[] ob = cboTipventa.getSelectedItem().toString().split("->");
              System.out.println("Object :"+ob[0]);
              Pattern email = Pattern.compile (
              "CREDITO",
              Pattern.CASE_INSENSITIVE );
                // The sale type text is split on "->", and its first part must equal "CREDITO" as
                // a whole word, case ignored. For example, "Credito->30 dias" matches, while
                // "CREDITO 30" does not.
                String CadenaObtenida = ob[0];
              //Matcher permite las operaciones para buscar y trabajar con patrones.
              Matcher fit = email.matcher ( CadenaObtenida );
              if ( fit.matches() ) 
              {
                  Seleccionapagos();
                  fechaFac=txtFecha.getDate();
                  frmVisorCredito v = new frmVisorCredito(null, true, fechaFac,Datos);
                  v.pack();
                  v.setLocationRelativeTo(this);
                  v.setVisible(true);
                  // Closing the credit dialog without confirming cancels the whole save.
                  if (v.op_ok!=1)
                  {
                      return;
                  }
                  ObtenerCabCreditos(v.CabCreditos);
                  CuotasCreditos(v.ModelCreditos);
              }
              // Credit data is filled only when the schedule has rows; otherwise op_cred 0 tells
              // the save to skip the credit.
              if (ModelCreditos.getRowCount()>0)
              {
                   IdCred.setOp(1);
                   // Header positions used: 0 amount, 1 amortisation, 6 interval, 7 interest
                   // instalments, 14 capital instalment, 15 instalment, 16 credit id and 17 grace
                   // days. Blank id and grace days become 0.
                   IdCred.setId_credito(CabCreditos.get(16).toString().length()==0?0:Integer.parseInt(CabCreditos.get(16).toString()));
                   IdCred.setFec_emision(new java.sql.Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
                   IdCred.setImp_credito(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(0).toString())));
                   IdCred.setNro_cuotas(ModelCreditos.getRowCount());
                   IdCred.setImp_recargo(new BigDecimal(BigInteger.ONE));
                   IdCred.setImp_cuotacapital(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(14).toString())));
                   System.err.println("**** "+CabCreditos.get(15).toString()); 
                   IdCred.setImp_cuota(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(15).toString())));
                   IdCred.setImp_amortizacion(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(1).toString())));
                   IdCred.setIntervalo_cuota(Integer.parseInt(CabCreditos.get(6).toString())); 
                   IdCred.setNro_cuotas_pago_interes(Integer.parseInt(CabCreditos.get(7).toString())); 
                   IdCred.setDias_gracia(Integer.parseInt(CabCreditos.get(17).toString().length()==0? "0":CabCreditos.get(17).toString()));
                   // A new note takes the current branch; in any other state the stored
                   // Id_sucursal is used.
                   if (op==1){IdCred.setId_sucursal(Integer.valueOf(format.getIdTienda()));} 
                   else{IdCred.setId_sucursal(Integer.valueOf(Id_sucursal));}
                   IdCred.setId_estado(1);
                   IdCred.setId_Prodcreditos(0);
                   IdCred.setOp_cred(1); 
              }
              else
              {
                   IdCred.setOp_cred(0);    
              }
              IdCred.setCreditos(ModelCreditos);
               
              IdNi.setId_tipoventa(Integer.valueOf(cboTipventa.getSelectedValue().toString()));  
              IdNi.setId_responsable(cboResponsable.getSelectedValue().toString());  
                                                     
              // The result carries "Ok" and the new movement id on success, or an error title and
              // detail otherwise.
              Object[] obj =  LogNi.GrabarNotaSalidadDirecto(IdNi,IdCred);
              if (obj[0].equals("Ok"))
              {
                  // This local op shadows the field; 0 means the user chose Yes to printing.
                  int op =  JOptionPane.showConfirmDialog(new javax.swing.JInternalFrame().getRootPane(), "<HTML>Desea imprimir <b> LA NOTA DE INGRESO </b>?\n confirmación requerida");
                  NumeroNS();  
                  LSeries.List(format.getIdEmpresa());
                 // Either way the form is cleared afterwards, and Limpiar reloads series again so
                 // the next number is current.
                 if (op==0){ValidaImprecion(obj[1].toString());Limpiar();}
                 else{ 
                         format.Message(this, "Informacón", "Proceso efectuado con exito", 1).setVisible(true);
                         Limpiar();
                     }	
              }
	      else
              {
                 format.Message(this, "Alerta", "<HTML><body><h1><b>"+obj[0]+"</b></h1></body></HTML>"+"\n"+obj[1], JOptionPane.ERROR_MESSAGE).setVisible(true);
              }  
    }      
     
    /**
     * Replaces the schedule model with an empty 12-column one; capital, interest and days are
     * marked editable.
     */
    private void CabeceraModelCreditos()
    {
            ModelCreditos = new ModelClass();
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
     * Copies the dialog's schedule, 12 columns per row, into a fresh model so later changes to the
     * dialog do not touch the saved schedule.
     */
    private void CuotasCreditos(ModelClass Model)
    {
                CabeceraModelCreditos();
                for (int i = 0; i < Model.getRowCount(); i++) 
                {
                              ModelCreditos.addRow(new Object[]{
                                          Model.getValueAt(i,0),
                                          Model.getValueAt(i,1),
                                          Model.getValueAt(i,2),
                                          Model.getValueAt(i,3),
                                          Model.getValueAt(i,4),
                                          Model.getValueAt(i,5),
                                          Model.getValueAt(i,6),
                                          Model.getValueAt(i,7),
                                          Model.getValueAt(i,8),
                                          Model.getValueAt(i,9),
                                          Model.getValueAt(i,10),
                                          Model.getValueAt(i,11)
                                          });
               }                
    }
    
    /**
     * Copies the first 18 entries of the dialog's credit header in order; the list must hold at
     * least 18 entries.
     */
    private void ObtenerCabCreditos(ArrayList dat)
    {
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
        CabCreditos.add(dat.get(11));
        CabCreditos.add(dat.get(12));
        CabCreditos.add(dat.get(13));
        CabCreditos.add(dat.get(14));
        CabCreditos.add(dat.get(15));
	CabCreditos.add(dat.get(16));
        CabCreditos.add(dat.get(17));
    }
    
     /**
      * Fills Datos with 14 values in the order the credit dialog reads them, starting with the
      * amount to pay and ending with the form state.
      */
     private void Seleccionapagos()
    {
                IMP_PENDIENTE = Double.valueOf(format.QuitarFormatNumer(txtImpPagar.getText()));
                Datos.add(txtImpPagar.getText());  
                Datos.add(cboMoneda.getSelectedValue()); 
                Datos.add(Id_Cliente);
                Datos.add(cboDireccion.getSelectedValue());  
                Datos.add(Id_Tipocambio);  
                Datos.add(lblVenta.getText());    
                Datos.add(cboMoneda.getSelectedItem());  
                Datos.add(IMP_PENDIENTE); 
                Datos.add(txtCliente.getText()); 
                Datos.add(txtDoccliente.getText());  
                Datos.add(cboComprobante.getSelectedItem());  
                Datos.add(cboSeries.getSelectedItem());  
                Datos.add(txtNumero.getText());  
                Datos.add(op); 
    }
     
     /**
      * Loads the detail rows of one movement for the report. Any failure is logged and null is
      * returned.
      */
     private ResultSet getResult(String id_cotizaorden)
     {
        ResultSet rs = null;
        try 
        {
            IdNc=new IdNotaSalida();
            LogNi = new LogNotaSalida();
            IdNc.setCondicion(" where id_movimiento="+id_cotizaorden+"");
            rs=LogNi.V_NOTASALIDADET_R(IdNc);
            return rs;
        } 
        catch (Exception ex) 
        {
            rs = null;
            Logger.getLogger(frmNotaSalida.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }
     }     
     
    /**
     * Prints the saved note: it opens its own database connection, passes company data, user,
     * connection and locale as report parameters, shows the viewer and then closes the connection.
     */
    private void ValidaImprecion(String id_movimiento)
    {
        System.err.println("Plantilla :"+Plantilla);
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        // Fixed en-US locale, so the report formats numbers the same way whatever the machine's
        // locale.
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa",format.getEmpresa());
        parametro.put("ruc",format.getRuc());
        parametro.put("direccion",format.getDireccion());
        parametro.put("usuario",frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setInput(Plantilla);                             
        report.setParameters(parametro);
        // The report is filled from the detail result set of the saved movement, while the
        // connection is still open.
        report.setResult(getResult(id_movimiento));        
        report.loadReport(); 
        report.setTitle("Nota de salida de almacen");
        report.getReporView(this);
        // The connection is closed after the viewer call returns.
        con.CerrarConexion();
    }
    
   
    /**
     * Save entry point, used by the button and the F5 key: commits edits, drops empty lines,
     * validates and asks for confirmation, showing document, series and number.
     */
    private void OpGrabar()
    {
        QuitarEdicion();
        QuitarItemT();
        if (ValidateForm())
        {
             int op = JOptionPane.showConfirmDialog(new javax.swing.JInternalFrame().getRootPane(), "<HTML>¿Está seguro que desea de generar <b> LA NOTA DE INGRESO ("+cboComprobante.getSelectedItem()+"/"+cboSeries.getSelectedItem()+"-"+txtNumero.getText()+") </b>?\n confirmación requerida");
             // showConfirmDialog returns 0 for Yes; any other answer leaves the form as it is.
             if(op==0)
             { 
                 Grabar();
             }   
        }
    }
	
    /**
     * Registers the looked-up customer as a new person and replaces the address list with the
     * stored address. It returns false, after an alert, when the save fails.
     */
    private boolean RegistrarCliente()
    {
        IdP = new IdPersona();
        LogP = new LogPersona();
        IdP.setOp(1);
        IdP.setDocumento(txtDoccliente.getText());
        IdP.setNombreLargo(txtCliente.getText());
        IdP.setNombreCorto(txtCliente.getText());
        IdP.setSexo("N");
        IdP.setEmail("");
        IdP.setPaginaweb("");
        IdP.setObservaciones("");
        // An 8-character document gives true, for example a DNI like "12345678"; an 11-character
        // RUC gives false.
        IdP.setTipoPersona(txtDoccliente.getText().length() == 8);
        IdP.setClienteProveedor(true);
        IdP.setIdEstado(1);
        // The address comes from the selected item's text, so the first lookup address is stored
        // unless the user picked another.
        IdP.setDireccion(cmbDireccion.getSelectedItem().toString());
        IdP.setReferencia("");
        Object[] obj = LogP.Grabar(IdP);
        if (!obj[0].equals("Ok"))
        {
            format.Message(this, "Alerta", obj[0].toString(), JOptionPane.ERROR_MESSAGE).setVisible(true);
            return false;
        }
        // The new person id becomes the customer id, and the address combo is rebuilt from the
        // first stored address, so the save uses its real id.
        Id_Cliente = obj[1].toString();
        IdP.setCondicion("where id_persona='"+Id_Cliente+"'");
        tblDireccion = LogP.V_DIRECCION(IdP);
        cboDireccion = new ComboBoxDataModel();
        cboDireccion.Add(tblDireccion.getValueAt(0, 0), tblDireccion.getValueAt(0, 1));
        cmbDireccion.setModel(cboDireccion);
        return true;
    }

    /**
     * Opens the new-person dialog; when it returns 1, its name, document and id become the
     * customer, and the addresses load in the background.
     */
    private void NuevoCliente()
    {
         frmNewPersona v=new frmNewPersona(null, true, true, 2);
         v.pack();
         v.setLocationRelativeTo(this);
         v.setVisible(true);  
         if(v.result==1)
         {
            txtCliente.setText(v.RAZON_SOCIAL);
            txtDoccliente.setText(v.DOC_PERSONA);
            Id_Cliente=v.ID_PERSONA;    
            CargarDireccion(v.ID_PERSONA);
         }
    }
    
     /* This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        pnlTotales = new javax.swing.JPanel();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel6 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        txtTotdscto = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        jLabel22 = new javax.swing.JLabel();
        txtSubTotal = new javax.swing.JTextField();
        jLabel23 = new javax.swing.JLabel();
        txtTotal = new javax.swing.JTextField();
        txtvaligv = new javax.swing.JTextField();
        txtImporteBruto = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        txtEstado = new javax.swing.JTextField();
        txtImpPercepcion = new javax.swing.JTextField();
        jLabel25 = new javax.swing.JLabel();
        txtTotdscto2 = new javax.swing.JTextField();
        jLabel26 = new javax.swing.JLabel();
        jLabel27 = new javax.swing.JLabel();
        txtImpPagar = new javax.swing.JTextField();
        jPanel10 = new javax.swing.JPanel();
        ScrollDetalle = new javax.swing.JScrollPane();
        jPanel8 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        tblGridAlmacen = new javax.swing.JTable();
        jPanel6 = new javax.swing.JPanel();
        ScrollPaneProducto = new javax.swing.JScrollPane();
        jPanel3 = new javax.swing.JPanel();
        lblMensaje = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jButton7 = new javax.swing.JButton();
        chkPendiente = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        txtCompra = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        lblVenta = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        lblMercado = new javax.swing.JLabel();
        jLabel21 = new javax.swing.JLabel();
        chkAfectoIgv = new javax.swing.JCheckBox();
        pnlDatos = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cmbVendedor = new javax.swing.JComboBox<>();
        cmbFP = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        cmbResponsable = new javax.swing.JComboBox<>();
        cmbAlmacen = new javax.swing.JComboBox<>();
        jLabel24 = new javax.swing.JLabel();
        pnlBuesqueda = new javax.swing.JPanel();
        txtProducto = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        txtCliente = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        cmbDireccion = new javax.swing.JComboBox<>();
        jLabel15 = new javax.swing.JLabel();
        txtDoccliente = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        txtNumero = new javax.swing.JTextField();
        cmbComprobante = new javax.swing.JComboBox<>();
        cmbSerie = new javax.swing.JComboBox<>();

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.LINE_AXIS));

        jPanel7.setPreferredSize(new java.awt.Dimension(600, 100));
        jPanel7.setLayout(new java.awt.BorderLayout());

        pnlTotales.setPreferredSize(new java.awt.Dimension(100, 100));
        // Null layout: every totals field is placed by fixed bounds below, so moving one means
        // editing its coordinates.
        pnlTotales.setLayout(null);
        pnlTotales.add(txtFecha);
        txtFecha.setBounds(10, 20, 90, 20);

        jLabel6.setText("Fecha");
        pnlTotales.add(jLabel6);
        jLabel6.setBounds(10, 5, 50, 14);

        jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel17.setText("Imp.Dscto");
        pnlTotales.add(jLabel17);
        jLabel17.setBounds(350, 0, 80, 20);

        txtTotdscto.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtTotdscto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotdscto.setText("0.00");
        pnlTotales.add(txtTotdscto);
        txtTotdscto.setBounds(350, 20, 80, 24);

        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel18.setText("Imp.Total :");
        pnlTotales.add(jLabel18);
        jLabel18.setBounds(610, 33, 70, 20);

        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel19.setText("Im.I.G.V :");
        pnlTotales.add(jLabel19);
        jLabel19.setBounds(610, 5, 70, 20);

        jLabel22.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel22.setText("Imp.Bruto");
        pnlTotales.add(jLabel22);
        jLabel22.setBounds(240, 0, 100, 20);

        txtSubTotal.setEditable(false);
        txtSubTotal.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtSubTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtSubTotal.setText("0.00");
        pnlTotales.add(txtSubTotal);
        txtSubTotal.setBounds(520, 20, 90, 24);

        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel23.setText("Valor.Venta ");
        pnlTotales.add(jLabel23);
        jLabel23.setBounds(520, 0, 90, 20);

        txtTotal.setEditable(false);
        txtTotal.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotal.setText("0.00");
        pnlTotales.add(txtTotal);
        txtTotal.setBounds(690, 33, 90, 24);

        txtvaligv.setEditable(false);
        txtvaligv.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtvaligv.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtvaligv.setText("0.00");
        pnlTotales.add(txtvaligv);
        txtvaligv.setBounds(690, 5, 90, 24);

        txtImporteBruto.setEditable(false);
        txtImporteBruto.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImporteBruto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImporteBruto.setText("0.00");
        pnlTotales.add(txtImporteBruto);
        txtImporteBruto.setBounds(240, 20, 100, 24);

        jLabel9.setText("Estado");
        pnlTotales.add(jLabel9);
        jLabel9.setBounds(140, 5, 70, 14);

        txtEstado.setEditable(false);
        pnlTotales.add(txtEstado);
        txtEstado.setBounds(140, 20, 90, 20);

        txtImpPercepcion.setEditable(false);
        txtImpPercepcion.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImpPercepcion.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpPercepcion.setText("0.00");
        pnlTotales.add(txtImpPercepcion);
        txtImpPercepcion.setBounds(440, 70, 70, 24);

        jLabel25.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel25.setText("Imp.Percep.");
        pnlTotales.add(jLabel25);
        jLabel25.setBounds(440, 50, 70, 20);

        txtTotdscto2.setEditable(false);
        txtTotdscto2.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtTotdscto2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotdscto2.setText("0.00");
        pnlTotales.add(txtTotdscto2);
        txtTotdscto2.setBounds(440, 20, 60, 24);

        jLabel26.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel26.setText("%Percep");
        pnlTotales.add(jLabel26);
        jLabel26.setBounds(440, 0, 60, 20);

        jLabel27.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel27.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel27.setText("Imp.Pagar :");
        pnlTotales.add(jLabel27);
        jLabel27.setBounds(570, 60, 110, 24);

        txtImpPagar.setEditable(false);
        txtImpPagar.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImpPagar.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpPagar.setText("0.00");
        pnlTotales.add(txtImpPagar);
        txtImpPagar.setBounds(690, 60, 90, 24);

        jPanel7.add(pnlTotales, java.awt.BorderLayout.PAGE_END);

        jPanel10.setLayout(new java.awt.BorderLayout());
        jPanel10.add(ScrollDetalle, java.awt.BorderLayout.CENTER);

        jPanel7.add(jPanel10, java.awt.BorderLayout.CENTER);

        jPanel5.add(jPanel7);

        jPanel8.setMinimumSize(new java.awt.Dimension(200, 27));
        jPanel8.setPreferredSize(new java.awt.Dimension(1, 250));
        jPanel8.setLayout(new java.awt.BorderLayout());

        // Placeholder model; CabStock replaces it in the constructor.
        tblGridAlmacen.setModel(new javax.swing.table.DefaultTableModel(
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
        tblGridAlmacen.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridAlmacenMouseClicked(evt);
            }
        });
        jScrollPane3.setViewportView(tblGridAlmacen);

        jPanel8.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        jPanel5.add(jPanel8);

        jPanel1.add(jPanel5, java.awt.BorderLayout.CENTER);

        jPanel6.setPreferredSize(new java.awt.Dimension(1008, 200));
        jPanel6.setLayout(new java.awt.BorderLayout());

        ScrollPaneProducto.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ScrollPaneProductoMouseClicked(evt);
            }
        });
        jPanel6.add(ScrollPaneProducto, java.awt.BorderLayout.CENTER);

        jPanel3.setPreferredSize(new java.awt.Dimension(10, 22));
        jPanel3.setLayout(new java.awt.BorderLayout());

        lblMensaje.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        lblMensaje.setForeground(new java.awt.Color(255, 0, 0));
        jPanel3.add(lblMensaje, java.awt.BorderLayout.CENTER);

        jPanel6.add(jPanel3, java.awt.BorderLayout.PAGE_END);

        jPanel1.add(jPanel6, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(794, 110));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 27));

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/grabar.png"))); // NOI18N
        jButton2.setText("Grabar");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/mailinfo.png"))); // NOI18N
        jButton3.setText("Reniec");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/search_page.png"))); // NOI18N
        jButton4.setText("Consulta");
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton4);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Boss.png"))); // NOI18N
        jButton6.setText("Clientes");
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton6);

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/salir.png"))); // NOI18N
        jButton7.setText("Salir");
        jButton7.setFocusable(false);
        jButton7.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton7);

        chkPendiente.setText("Pendiente de despacho");
        chkPendiente.setFocusable(false);
        chkPendiente.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        chkPendiente.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(chkPendiente);

        jLabel4.setBackground(new java.awt.Color(204, 204, 204));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("   Compra :");
        jToolBar1.add(jLabel4);

        txtCompra.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtCompra.setText("0.00");
        jToolBar1.add(txtCompra);

        jLabel10.setText("  ");
        jToolBar1.add(jLabel10);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Venta :");
        jToolBar1.add(jLabel7);

        lblVenta.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblVenta.setText("0.00");
        jToolBar1.add(lblVenta);

        jLabel20.setText("   ");
        jToolBar1.add(jLabel20);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Mercado :");
        jToolBar1.add(jLabel8);

        jLabel11.setText("  ");
        jToolBar1.add(jLabel11);

        lblMercado.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblMercado.setText("0.00");
        jToolBar1.add(lblMercado);

        jLabel21.setText("            ");
        jToolBar1.add(jLabel21);

        // Starts checked, so new lines include IGV until the user clears it.
        chkAfectoIgv.setSelected(true);
        chkAfectoIgv.setText("Afecto IGV");
        chkAfectoIgv.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAfectoIgvActionPerformed(evt);
            }
        });
        jToolBar1.add(chkAfectoIgv);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pnlDatos.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Maestro :");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(0, 4, 70, 24);

        // Placeholder items; the loader chain installs the real models in every combo.
        cmbVendedor.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbVendedor.setRequestFocusEnabled(false);
        pnlDatos.add(cmbVendedor);
        cmbVendedor.setBounds(80, 4, 160, 24);

        cmbFP.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbFP);
        cmbFP.setBounds(590, 4, 100, 24);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("T.Venta :");
        pnlDatos.add(jLabel3);
        jLabel3.setBounds(510, 4, 70, 24);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Moneda :");
        pnlDatos.add(jLabel5);
        jLabel5.setBounds(690, 4, 70, 24);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbMoneda);
        cmbMoneda.setBounds(770, 4, 50, 24);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Responsable");
        pnlDatos.add(jLabel2);
        jLabel2.setBounds(240, 4, 80, 24);

        cmbResponsable.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbResponsable.setRequestFocusEnabled(false);
        pnlDatos.add(cmbResponsable);
        cmbResponsable.setBounds(330, 4, 180, 24);

        cmbAlmacen.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbAlmacen);
        cmbAlmacen.setBounds(890, 4, 120, 24);

        jLabel24.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel24.setText("Almacen :");
        pnlDatos.add(jLabel24);
        jLabel24.setBounds(820, 4, 60, 24);

        jPanel2.add(pnlDatos, java.awt.BorderLayout.CENTER);

        pnlBuesqueda.setPreferredSize(new java.awt.Dimension(738, 50));
        pnlBuesqueda.setLayout(null);

        txtProducto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtProductoActionPerformed(evt);
            }
        });
        txtProducto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtProductoKeyPressed(evt);
            }
        });
        pnlBuesqueda.add(txtProducto);
        txtProducto.setBounds(10, 20, 260, 24);

        jLabel12.setText("Descripción");
        pnlBuesqueda.add(jLabel12);
        jLabel12.setBounds(12, 2, 260, 14);

        txtCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtClienteKeyPressed(evt);
            }
        });
        pnlBuesqueda.add(txtCliente);
        txtCliente.setBounds(270, 20, 270, 24);

        jLabel13.setText("Seleccionar Cliente(Nombre/ruc/DNI)");
        pnlBuesqueda.add(jLabel13);
        jLabel13.setBounds(272, 2, 280, 14);

        jLabel14.setText("Dirección");
        pnlBuesqueda.add(jLabel14);
        jLabel14.setBounds(622, 2, 210, 14);

        cmbDireccion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlBuesqueda.add(cmbDireccion);
        cmbDireccion.setBounds(620, 20, 210, 24);

        jLabel15.setText("RUC/DNI");
        pnlBuesqueda.add(jLabel15);
        jLabel15.setBounds(542, 2, 80, 14);

        // Placeholder document; Limpiar replaces it with "000".
        txtDoccliente.setText("99999999999");
        txtDoccliente.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyTyped(evt);
            }
        });
        pnlBuesqueda.add(txtDoccliente);
        txtDoccliente.setBounds(540, 20, 80, 24);

        jLabel16.setText("DOCUMENTO");
        jLabel16.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel16MouseClicked(evt);
            }
        });
        pnlBuesqueda.add(jLabel16);
        jLabel16.setBounds(832, 2, 170, 14);

        // Placeholder number; NumeroNS writes the real one.
        txtNumero.setText("9999999");
        txtNumero.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtNumero.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtNumeroActionPerformed(evt);
            }
        });
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
        });
        pnlBuesqueda.add(txtNumero);
        txtNumero.setBounds(940, 20, 70, 24);

        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlBuesqueda.add(cmbComprobante);
        cmbComprobante.setBounds(830, 20, 60, 24);

        cmbSerie.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbSerie.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbSerieActionPerformed(evt);
            }
        });
        pnlBuesqueda.add(cmbSerie);
        cmbSerie.setBounds(890, 20, 50, 24);

        jPanel2.add(pnlBuesqueda, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
       // The glass pane blocks the main window while the modal lookup dialog is open and is
       // removed once the dialog closes.
       DisabledGlassPane glassPane = new DisabledGlassPane();
       javax.swing.JRootPane rootPane = javax.swing.SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
       rootPane.setGlassPane(glassPane);
       glassPane.activate("Procesando...!!");
       ConsultaRenic f = new ConsultaRenic(null, true);
       f.pack();
       f.setLocationRelativeTo(this);
       f.setVisible(true);
       // On success, the found name and ID card fill the form. The empty customer id makes Grabar
       // register the person, and the address combo gets a placeholder with an empty key.
       if (f.op==1) {txtCliente.setText(f.nombres);txtDoccliente.setText(f.dni);
                     Id_Cliente="";cboDireccion = new ComboBoxDataModel();cboDireccion.Add("", "-");cmbDireccion.setModel(cboDireccion);}
       glassPane.deactivate();
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton7ActionPerformed


    }//GEN-LAST:event_jButton7ActionPerformed

    private void chkAfectoIgvActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkAfectoIgvActionPerformed

    }//GEN-LAST:event_chkAfectoIgvActionPerformed

    private void txtProductoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtProductoActionPerformed


    }//GEN-LAST:event_txtProductoActionPerformed

    private void txtProductoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtProductoKeyPressed
        // Enter runs the product search with the typed text.
        if(evt.getKeyCode()==KeyEvent.VK_ENTER)
        {
            ListarProductos(txtProducto.getText()); 
        } 
        // The down arrow jumps into the product grid on row 0, column 7, so the user can type a
        // quantity right away.
        if(evt.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN)
        {
            ScrollPaneProducto.requestFocus();
            tblGridProducto.requestFocus();
            tblGridProducto.changeSelection(0, 7, false, false);
        }
    }//GEN-LAST:event_txtProductoKeyPressed

    private void txtClienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtClienteKeyPressed
       if(evt.getKeyCode() == KeyEvent.VK_ENTER)
       {
            try {

                    // Enter queries the RUC service only when the popup search found no customer.
                    if(tblGridCliente.getRowCount()<=0)
                    {
                        DSNComponenteSunat com =new DSNComponenteSunat();
                        com.SetParamsSearch(false, false, false);//Setear parametroos de Busqueda  
                        // The typed text is used as the RUC to look up.
                        DSNStructInfoRuc info = com.GetInfo(txtCliente.getText());
                        if(com.isExisteRuc())
                        {
                            //AgregarLocales   
                            Iterator<DSNStructLocal> loc= info.getLocales().iterator();

                            txtCliente.setText(info.getRazonSocial());
                            NOMBRE_COMERCIAL=info.getNombreComercial();
                            DIRECCION=info.getDireccion();
                            PROVINCIAL=info.getProvincia();
                            DISTRITO=info.getDistrito();
                            DEPARTAMENTO=info.getDepartamento();
                            txtDoccliente.setText(info.getNumeroRuc());

                            // The fiscal address and every branch address are added with an empty
                            // key. The empty customer id makes Grabar register the customer on
                            // save.
                            cboDireccion = new ComboBoxDataModel();
                            cboDireccion.Add("", DIRECCION);
                            ExisteCliente=false;
                            Id_Cliente="";
                            while(loc.hasNext())
                            {
                                DSNStructLocal local = loc.next();
                                System.err.println("-"+local.toString());
                                cboDireccion.Add("", local.getDireccion());
                            }
                            cmbDireccion.setModel(cboDireccion);
                        }
                        else
                        {
                           format.Message(this, "Alerta", "Codigo :"+ info.getErrorNumber()+"\n"+info.getErrorDescription(), JOptionPane.ERROR_MESSAGE).setVisible(true);
                        }
                    }

                    } catch (Exception ex) {
                       Logger.getLogger(frmNewPersona.class.getName()).log(Level.SEVERE, null, ex);
                    }
            }
            if(evt.getKeyCode() != KeyEvent.VK_ENTER || evt.getKeyCode() != KeyEvent.VK_DOWN)
             {
                 if(tblGridCliente.getRowCount()>0)
                 {
                    showPopupsearch(evt,txtCliente);
                 }
             }
            // While the popup is open, Enter or the down arrow moves focus to its first row.
            if(op_show == 1 && (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN))
            {
                if(tblGridCliente.getRowCount()>0)
                {
                    jScrollCliente.requestFocus();
                    tblGridCliente.requestFocus();
                    tblGridCliente.changeSelection(0, 0, false, false);
                }
            }
    }//GEN-LAST:event_txtClienteKeyPressed

    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocclienteKeyPressed

    }//GEN-LAST:event_txtDocclienteKeyPressed

    private void txtDocclienteKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocclienteKeyTyped

        // Caps the document at 11 characters and accepts only digits 0 to 9 (codes 48 to 57).
        if(txtDoccliente.getText().length() == 11)
        {
            evt.consume();
        }
        else
        {
            int k = (int) evt.getKeyChar();
            if(k<48 || k>57){
                evt.consume();
            }
        }

    }//GEN-LAST:event_txtDocclienteKeyTyped

    private void jLabel16MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel16MouseClicked

    }//GEN-LAST:event_jLabel16MouseClicked

    private void txtNumeroActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtNumeroActionPerformed

    }//GEN-LAST:event_txtNumeroActionPerformed

    private void txtNumeroKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyPressed

    }//GEN-LAST:event_txtNumeroKeyPressed

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteActionPerformed

    }//GEN-LAST:event_cmbComprobanteActionPerformed

    private void cmbSerieActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSerieActionPerformed

    }//GEN-LAST:event_cmbSerieActionPerformed

    private void tblGridAlmacenMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridAlmacenMouseClicked

    }//GEN-LAST:event_tblGridAlmacenMouseClicked

    private void ScrollPaneProductoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_ScrollPaneProductoMouseClicked

    }//GEN-LAST:event_ScrollPaneProductoMouseClicked

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
          // The save button follows the same path as F5.
          OpGrabar();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        // Opens the new customer dialog.
        NuevoCliente();
    }//GEN-LAST:event_jButton6ActionPerformed

    /**
     * Atajos de teclado del internal frame
     */
   @Override
    protected JRootPane createRootPane() 
    {
		// JInternalFrame calls this method from its own constructor, before this class's fields
		// are set, so the listeners must read fields only when they run, never here.
		ActionListener actionListener = new ActionListener() 
                {
			public void actionPerformed(ActionEvent actionEvent) 
                        {
			}
		};

                ActionListener CTRL_ENTER= new ActionListener() 
                {
			public void actionPerformed(ActionEvent actionEvent) 
                        {
                              // Ctrl+Enter commits both grids' edits and selects the customer name
                              // for a new search.
                              QuitarEdicion();
                              QuitarEdicionProd();
                              txtCliente.requestFocusInWindow();
                              txtCliente.selectAll();         
			}
		};
                
                ActionListener F9= new ActionListener() 
                {
			public void actionPerformed(ActionEvent actionEvent) 
                        {
                             // Clears the form; this listener is bound to F3 below.
                             Limpiar();
                        }     
                };
                
                ActionListener F5= new ActionListener() 
                {
			public void actionPerformed(ActionEvent actionEvent) 
                        {
                              OpGrabar();
						
			}		
		};
                
                ActionListener NEWLINE = new ActionListener() 
                {
			public void actionPerformed(ActionEvent actionEvent) 
                        {
                             // Ctrl with the keypad plus appends a blank detail line.
                             AddNewLine(1,null);
			}		
		};
                
                ActionListener BuscarItem = new ActionListener() 
                {
			public void actionPerformed(ActionEvent actionEvent) 
                        {   
                            // The keypad plus alone commits edits and selects the product search
                            // text.
                            QuitarEdicionProd();
                            QuitarEdicion();
                            txtProducto.requestFocusInWindow();
                            txtProducto.selectAll();
			}		
		};
		
		
		JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
                KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
                KeyStroke stroke_CTRL_ENTER = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_DOWN_MASK);
                KeyStroke stroke_CTRL_MAS = KeyStroke.getKeyStroke(KeyEvent.VK_ADD, KeyEvent.CTRL_DOWN_MASK);
                KeyStroke stroke_F3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
                KeyStroke stroke_barra = KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0);
                
		// Every binding works while focus is anywhere inside the frame; Escape is bound to a
		// listener that does nothing.
		rootPane.registerKeyboardAction(actionListener, stroke,JComponent.WHEN_IN_FOCUSED_WINDOW);
                rootPane.registerKeyboardAction(CTRL_ENTER, stroke_CTRL_ENTER,JComponent.WHEN_IN_FOCUSED_WINDOW);
                rootPane.registerKeyboardAction(F9, stroke_F3,JComponent.WHEN_IN_FOCUSED_WINDOW);
                rootPane.registerKeyboardAction(F5, stroke_F5,JComponent.WHEN_IN_FOCUSED_WINDOW);
                rootPane.registerKeyboardAction(NEWLINE, stroke_CTRL_MAS,JComponent.WHEN_IN_FOCUSED_WINDOW);
                rootPane.registerKeyboardAction(BuscarItem, stroke_barra,JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
    }

        /**
         * Builds the customer search popup: a grid inside a scroll pane inside a popup menu, fed
         * by a search that runs on every change to the customer name.
         */
        private void iniCliente() 
	{
		tblGridCliente.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                tblGridCliente.setSelectAllForEdit(true);
                tblGridCliente.setSelectAllForKeyEvent(true);
                tblGridCliente.setBorder(BorderFactory.createEmptyBorder());
                jScrollCliente.setViewportView(tblGridCliente);
                jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
                jScrollCliente.setPreferredSize(new Dimension(800,325));
                menucliente = new JPopupMenu();
                menucliente.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
                menucliente.add(jScrollCliente);
                jScrollCliente.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
                format.MetroTableUI(tblGridCliente, jScrollCliente);
                format.EnterGrid(tblGridCliente);
                CabeceraCli();
                // From here on, every insertion or deletion in the name field starts a background
                // customer search.
                setJTexFieldChanged_cliente(txtCliente);
	  
                tblGridCliente.addKeyListener(new KeyAdapter() 
            {

                @Override
                public void keyPressed(KeyEvent evt)
                {
                    // Enter on a popup row selects that customer.
                    if (evt.getKeyCode() == KeyEvent.VK_ENTER) 
                    {
                        Seleccionar();
                    }

                }
            });
        }
	
        /**
         * Applies the customer selected in the popup: checks credit eligibility and pending
         * balance, then loads addresses and, for distributors, the customer's seller.
         */
        private void Seleccionar()
        {
           int row = tblGridCliente.getSelectedRow();
           // Values are read from tblPer, the raw search result, by the selected grid row, which
           // relies on CargarCliete adding rows in result order. Column 5 is the not-eligible flag
           // and column 6 the credit balance.
           CLIENTE__NOAPTO = Boolean.valueOf(tblPer.getValueAt(row,5).toString());
           SALDO_CREDITO = Double.valueOf(tblPer.getValueAt(row,6).toString());
           // With sale type 2, a customer flagged as not eligible is rejected, and the form goes
           // back to the generic customer "000".
           if(Integer.valueOf(cboTipventa.getSelectedValue().toString())==2 && CLIENTE__NOAPTO )
           {
               JOptionPane.showMessageDialog(rootPane, "Cliente no apto al credito","Alerta",JOptionPane.ERROR_MESSAGE);
               txtCliente.setText("");
               txtCliente.requestFocus();  
               Id_Cliente="000";
               txtDoccliente.setText("000");
           }
           else
           {
                System.err.println("serr : "+tblPer.getValueAt(row, 9).toString());
                for(int i=0;i<tblPer.getColumnCount();i++)
                {
                  System.err.println( i+": "+tblPer.getValueAt(row, i));
                }
                
                Id_Cliente=tblPer.getValueAt(row, 0).toString();
                // Setting the name fires the search listener again, starting a new search with the
                // chosen name.
                txtCliente.setText(tblPer.getValueAt(row, 2).toString()); 
                txtDoccliente.setText(tblPer.getValueAt(row, 1).toString());
                // A customer with a positive balance must be confirmed in the balances dialog;
                // otherwise the whole form is cleared.
                if (SALDO_CREDITO>0.00) 
                {
                    if (ListCreditosSaldos()==0) 
                    {
                        Limpiar();
                        txtCliente.requestFocus();
                        return;
                    }
                }

                ExisteCliente=true;
                if(Id_Cliente!=null)
                {
                    Id_Direccion=null;
                }
                CargarDireccion(Id_Cliente);
                menucliente.setVisible(false);
                op_show=0;
                cmbDireccion.requestFocus();
                // Distributors preselect the seller from result column 11; a missing column is
                // only reported on the error stream.
                if (isDistribuidora())
                {
                    try
                    {
                        System.err.println(": "+tblPer.getValueAt(row, 11));
                        cboVendedor.setSelectedValue(tblPer.getValueAt(row, 11).toString());
                    }
                    catch(java.lang.IndexOutOfBoundsException e)
                    {
                        System.err.println( " El vendedor no esta configurado como usuario del sistema ");
                    }    
                }   
           }
        }
        
         
        /**
         * Shows the customer's pending credit balances with the main window blocked; returns 1
         * only when the dialog is accepted.
         */
        private int ListCreditosSaldos()
            {
                int res=0;
                DisabledGlassPane glassPane = new DisabledGlassPane();
                javax.swing.JRootPane rootPane = javax.swing.SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
                rootPane.setGlassPane(glassPane);
                glassPane.activate("Procesando...!!");
                frmLisSaldosCreditos f = new frmLisSaldosCreditos(null, true,Id_Cliente);
                f.pack();
                f.setLocationRelativeTo(this);
                f.setVisible(true);
                if (f.op==1) {res=1;}
                glassPane.deactivate();
                return res;	
            }

           /**
            * Loads a person's addresses in the background and rebuilds the address combo when
            * done; single quotes in the id are doubled.
            */
           private void CargarDireccion(String condicion)
            {
               SwingWorker work = new SwingWorker() {
                        @Override
                               protected Object doInBackground() 
                               {
                                   IdP = new IdPersona();                
                                   LogP = new LogPersona();      
                                   IdP.setCondicion("where id_persona='"+condicion.replace("'", "''")+"'");
                                   tblDireccion = LogP.V_DIRECCION(IdP);	

                                    return tblDireccion;
                               }

                               @Override
                               protected void done() 
                               {
                                     try {
                                           cboDireccion = new ComboBoxDataModel();         
                                           // The combo takes its entries from the query result
                                           // through CargarDatosProcedure with arguments 1 and 0;
                                           // load errors are only logged, leaving the previous
                                           // model.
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
		 * Builds the popup grid model; columns 5 and 6 carry the eligibility flag and balance that
		 * Seleccionar reads.
		 */
		private void CabeceraCli() 
		{
                ModelCli = new ModelClass();
                ModelCli.addColumn("Codigo");
                ModelCli.addColumn("RUC/DNI");
                ModelCli.addColumn("RAZON/SOCIAL");
                ModelCli.addColumn("NOM.COMERCIAL");
                ModelCli.addColumn("CONFIDENCIAL");
                ModelCli.addColumn("NO.APTO ");
                ModelCli.addColumn("SALDO");
                ModelCli.addColumn("ESTADO");
                ModelCli.addColumn("IDESTADO");
                tblGridCliente.setModel(ModelCli);
                tblGridCliente.getColumnModel().getColumn(0).setPreferredWidth(70);
                tblGridCliente.getColumnModel().getColumn(1).setPreferredWidth(100);
                tblGridCliente.getColumnModel().getColumn(2).setPreferredWidth(250);
                tblGridCliente.getColumnModel().getColumn(3).setPreferredWidth(250);
                tblGridCliente.getColumnModel().getColumn(4).setPreferredWidth(70);
                tblGridCliente.getColumnModel().getColumn(5).setPreferredWidth(60);
                tblGridCliente.getColumnModel().getColumn(6).setPreferredWidth(60);
                tblGridCliente.setDefaultRenderer(Object.class, new RenderTelefono(8));
                // Hides the confidential, not-eligible and state id columns.
                Gutil.setOcultarColumnasJTable(tblGridCliente,new int[]{4,5,8});

            }

        /**
         * Searches customers whose document, name and commercial name, joined, contain the text
         * (case ignored), then refills the popup grid when the worker is done.
         */
        private void CargarCliete(final String condi) 
	{
		
		SwingWorker work = new SwingWorker() 
                {
			@Override
			protected Object doInBackground() throws Exception 
                        {
                            IdP = new IdPersona();
                            // The text is uppercased and single quotes are doubled before it is
                            // placed in the pattern.
                            IdP.setCondicion(" where upper(doc_persona || nombre_razon || razon_comercial) ilike '%"+condi.toUpperCase().replace("'", "''")+"%'");
                            LogP = new LogPersona();
                            tblPer =LogP.v_persona_serach(IdP);	
                            return tblPer;		
			}	
			@Override
			protected void done() 
                        {
                              Gutil.limpiarDatos(tblGridCliente, ModelCli);
                               // Rows are added in result order, keeping grid rows aligned with
                               // tblPer for Seleccionar; the balance is formatted as money.
                               for (int i = 0; i < tblPer.getRowCount(); i++) 
                               {
                                        ModelCli.addRow(new Object[]{tblPer.getValueAt(i,0),
                                                           tblPer.getValueAt(i,1),
                                                           tblPer.getValueAt(i,2),
                                                           tblPer.getValueAt(i,3),
                                                           tblPer.getValueAt(i,4),
                                                           tblPer.getValueAt(i,5),
                                                           format.FormatMoney(tblPer.getValueAt(i,6).toString()),
                                                           tblPer.getValueAt(i,7),
                                                           tblPer.getValueAt(i,8)
                                           });		

			 }
			}
		};		
		work.execute();
	}
        
    /**
     * Makes every text insertion or removal in the given field start a customer search; attribute
     * changes are ignored.
     */
    private void setJTexFieldChanged_cliente(JTextField txt) 
    { 
         DocumentListener documentListener = new DocumentListener()
            {
              @Override
              public void changedUpdate(DocumentEvent documentEvent) 
              {
                  printIt(documentEvent);
              }
              @Override
              public void insertUpdate(DocumentEvent documentEvent) 
              {
                   printIt(documentEvent);
              }
              @Override
              public void removeUpdate(DocumentEvent documentEvent) 
              {
                  printIt(documentEvent);
              }   
            };
            txt.getDocument().addDocumentListener(documentListener);
    }
    
    
       /**
        * Same event filter as the two-argument printIt, but it starts a customer search instead of
        * setting op_det.
        */
       private void printIt(DocumentEvent documentEvent) 
       {
            DocumentEvent.EventType type = documentEvent.getType();
            if(!type.equals(DocumentEvent.EventType.CHANGE))
            {
                if(type.equals(DocumentEvent.EventType.INSERT))
                {
                    ChangedCliente();

                }
                else if(type.equals(DocumentEvent.EventType.REMOVE))
                {
                     ChangedCliente();
                }
            }
       }
       
        /**
         * Searches with the field's current text. Each keystroke starts its own worker, and each
         * one refills the popup when it finishes.
         */
        private void ChangedCliente()
        {
            CargarCliete(txtCliente.getText());
        }
        
        /**
         * Shows the search popup just below the given field, then returns focus to it so typing
         * continues; op_show marks the popup as open.
         */
        private void showPopupsearch(KeyEvent ae, Component c)
        {
             java.awt.Point p = c.getLocationOnScreen();
             // The popup is shown first and then moved to the field's screen position plus 25
             // pixels, because show places it relative to the frame.
             menucliente.show(this, 0, 0);
             menucliente.setLocation(p.x, p.y + 25);
             c.requestFocus();
             op_show=1;
        }   
}
