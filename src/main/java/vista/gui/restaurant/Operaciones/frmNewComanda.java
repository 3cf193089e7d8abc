/*
 * Builds an order-entry screen inside a JInternalFrame. The left side holds table buttons loaded
 * in the background. The right side holds a product search grid, a grid of order lines, a
 * per-warehouse stock grid, client search and a footer of totals. The constructor runs
 * initComponents, then Init, which builds the three grids and starts a setup chain (documents,
 * series, exchange rate, currency, IGV, sellers, next number) in which each step calls the next. A
 * product is added to the order by typing a quantity in its search row and pressing Enter; editing
 * a line's quantity, price or total sets the op_det field, which tells CalcularPrecios what to
 * recompute before calcularTotales fills the footer. Database reads run in SwingWorkers that store
 * their rows in shared fields such as tblProducto and tblPer, whose row indices must stay aligned
 * with the grid rows built from them.
 */
package vista.gui.restaurant.Operaciones;

import Common.EUsuarioDocumento;
import Common.IdSeries;
import Common.LIgv;
import Common.LMoneda;
import Common.LTcambio;
import Common.LTventa;
import Common.LUsuarioDocumento;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.JTableRender.RenderTelefono;
import Components.RTable;

import DevpSoftNet.Components.DSNComponenteSunat;
import DevpSoftNet.Structs.DSNStructInfoRuc;
import DevpSoftNet.Structs.DSNStructLocal;

import Restaurant.LMesa;

import Security.ESeriesUsuario;
import Security.EUsuario;
import Security.LSeriesUsuario;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.Gdinero;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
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
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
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
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.almacen.LogAlmacen;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.listados.frmSearchUnimedventa;
import vista.gui.listados.frmViewImage;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.ventas.frmCalculararea;
import vista.gui.ventas.frmTpvProductos;

/**
 * The frame's title bar is collapsed in Init, and its keyboard shortcuts come from the
 * createRootPane override, so the window is driven mostly by keys registered on its root pane.
 */
public class frmNewComanda extends javax.swing.JInternalFrame {

    /**
     * List and counter filled only by Listar, one entry and one increment per table button;
     * AddMesas resets both but places its own buttons directly on Panel.
     */
    private List<JButton> botones;
    private int indice;
    private ModelClass Model;
    private ComboBoxModel cboFamilia;
    private ModelClass ModelP;
    /**
     * Shared formatter and helper used for money formatting (FormatMoney and QuitarFormatNumer
     * pairs), dialogs, grid styling and the company id placed into several query conditions.
     */
    Gutil format = new Gutil();
    /**
     * Sale-type combo model; Seleccionar reads its selected value and treats 2 as the case in
     * which a client flagged not apt for credit is refused.
     */
    private ComboBoxModel cboTipventa;
    /**
     * Document-type combo model keyed by comprobante id; its selected key drives the series filter
     * and the numbering query, so it must be filled before CargarSeries and
     * getConfiguracionPlantilla run.
     */
    private ComboBoxModel cboComprobante;
    /**
     * Series combo model whose keys and labels are both the series text; getConfiguracionPlantilla
     * puts the selected item into its query condition.
     */
    private ComboBoxModel cboSeries;
    private ListTableModel tblTipocambio;
    /**
     * Id of the first row of LTcambio.getTCambio, or 1 when that table has no rows.
     */
    private Integer Id_Tipocambio;
    private ComboBoxModel cboMoneda;
    private ListTableModel tblIgv;
    /**
     * IGV rate as unformatted text from column 1 of the first IGV row; CalcularPrecios and
     * calcularTotales use it only while the Afecto IGV box is checked.
     */
    private String PORCENT_IGV;
    /**
     * Id from column 0 of the same first IGV row, read alongside PORCENT_IGV.
     */
    private Integer Id_igv;
    private ComboBoxModel cboVendedor;
    /**
     * Process code compared with getId_proceso() when filtering both the user's documents and the
     * user's series; changing it changes which document types and series appear.
     */
    private int PROCESO = 1;
    /**
     * Logged-in user record taken as the first element of LUsuario.Usuario(); it supplies the
     * default warehouse, the price list (1, 2 or 3) and the price-change and discount permissions
     * read while the editors are built.
     */
    private EUsuario ListUsuario;
    /**
     * Product search grid, an anonymous JTable subclass created in Init that starts editing as
     * soon as a cell is selected.
     */
    private JTable tblGridProducto;
    /**
     * Order-line grid bound to ModelDetalle; its column positions are the COLUM_ constants below.
     */
    private RTable tblGridDetalle;
    private ModelClass ModelDetalle;
    private ModelClass ModelStock;
    private ModelClass ModelProducto;

    /**
     * Column indices of ModelDetalle, each one more than the previous, so they run from 0 to 38 in
     * the same order as the addColumn calls in CabDetalle. Inserting or moving a column there
     * needs the same change here and in both row arrays of AddNewLine, which each supply exactly
     * 39 values.
     */
    private static int COLUM_SELECT = 0;
    private static int COLUM_CODIGO = COLUM_SELECT + 1;
    private static int COLUM_ALMACEN = COLUM_CODIGO + 1;
    private static int COLUM_PRODUCTO = COLUM_ALMACEN + 1;
    private static int COLUM_STOCK = COLUM_PRODUCTO + 1;
    private static int COLUM_UND = COLUM_STOCK + 1;
    private static int COLUM_CANTIDAD = COLUM_UND + 1;
    private static int COLUM_LP = COLUM_CANTIDAD + 1;
    private static int COLUM_PRECIO = COLUM_LP + 1;
    private static int COLUM_PDSCTO = COLUM_PRECIO + 1;
    private static int COLUM_TOTAL = COLUM_PDSCTO + 1;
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
    private static int COLUM_IMPDSCTO = COLUM_IMPIGV + 1;
    private static int COLUM_OP = COLUM_IMPDSCTO + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    private static int COLUM_IDUNIDADVENTA = COLUM_IDOLD + 1;
    private static int COLUM_VALUNIDADVENTA = COLUM_IDUNIDADVENTA + 1;
    private static int COLUM_IDPRODUCTO = COLUM_VALUNIDADVENTA + 1;
    private static int COLUM_ANCHO = COLUM_IDPRODUCTO + 1;
    private static int COLUM_LARGO = COLUM_ANCHO + 1;
    private static int COLUM_DESCALTERNA = COLUM_LARGO + 1;
    private static int COLUM_SUJETOPERCEPCION = COLUM_DESCALTERNA + 1;
    private static int COLUM_IMPPERCEPCION = COLUM_SUJETOPERCEPCION + 1;
    private static int COLUM_PORCENTPERCEP = COLUM_IMPPERCEPCION + 1;
    private static int COLUM_PRESINPERCEP = COLUM_PORCENTPERCEP + 1;
    private static int COLUM_TOTSINPERCEP = COLUM_PRESINPERCEP + 1;
    private static int COLUM_GESTIONASERIES = COLUM_TOTSINPERCEP + 1;

    /**
     * Query condition holder reassigned by ListarProductos, stock() and ListarStockAlmacenes;
     * being a field rather than a local, it holds whatever the latest of those callers created.
     */
    private IdSistema IdS;
    private LogAlmacen LogAlm;
    /**
     * Raw product rows from the last search. ListarProductos adds one grid row per raw row in the
     * same order, so the product grid's listeners read this table with the grid's selected row
     * index, and its column 0 is the product id.
     */
    private ListTableModel tblProducto;
    private LogProducto LogProd;
    /**
     * Raw rows behind the stock grid, filled by ListarStockAlmacenes.
     */
    private ListTableModel tblStockAlmacen;
    /**
     * Buffer used only by stock(), separate from tblStockAlmacen, so a synchronous stock check
     * does not replace the rows behind the stock grid.
     */
    private ListTableModel __tblStockAlmacen;
    /**
     * Recompute mode for the detail grid: 1 after quantity edits, 3 after total edits, 5 after
     * price edits, 4 on the add column and 9 on the discount column. The editors' focus and
     * document listeners set it; CalcularPrecios and the detail model listener read it.
     */
    private int op_det;
    /**
     * Calculator for one line or for the footer; CalcularPrecios and calcularTotales replace it
     * with a new instance before use, so values from a previous row do not carry over.
     */
    private Gdinero Gdn;
    /**
     * Line number written into column 0 of each new detail row; it starts at 1, grows by one per
     * added line, and Limpiar does not reset it.
     */
    private int item = 1;
    /**
     * Price lists 1 to 3 offered in the detail grid's L.P column, the same numbers ListarProductos
     * and AddNewLine switch on.
     */
    private ComboBoxModel cboLp;
    /**
     * Client search results grid, shown inside the menucliente popup under the client field.
     */
    private RTable tblGridCliente;
    private int op;
    /**
     * Address combo model, replaced on clear, after a RUC lookup and after a client is selected.
     */
    private ComboBoxDataModel cboDireccion;
    /**
     * Selected client id; Limpiar and a refused credit check set it to "000", the walk-in client
     * shown as CLIENTES VARIOS.
     */
    private String Id_Cliente;
    private JScrollPane jScrollCliente;
    private JPopupMenu menucliente;
    /**
     * 1 once showPopupsearch has shown the client popup, 0 after Seleccionar; Enter or Down in the
     * client field moves focus into the popup grid only while it is 1.
     */
    private int op_show;
    private IdPersona IdP;
    private LogPersona LogP;
    private ListTableModel tblDireccion;
    private ModelClass ModelCli;
    /**
     * Raw client search rows; CargarCliete copies them to ModelCli in the same order, so
     * Seleccionar reads this table with the popup grid's selected row.
     */
    private ListTableModel tblPer;
    /**
     * Column 5 of the chosen client row parsed as a boolean; true blocks selection when the sale
     * type is 2.
     */
    private Boolean CLIENTE__NOAPTO;
    /**
     * Column 6 of the chosen client row, parsed as a number.
     */
    private Double SALDO_CREDITO;
    /**
     * true after choosing a client from the local search, false after filling the fields from a
     * RUC lookup.
     */
    private boolean ExisteCliente;
    private Object Id_Direccion;
    /**
     * Values copied from the RUC lookup result when Enter in the client field finds no local
     * matches.
     */
    private String NOMBRE_COMERCIAL;
    private String DIRECCION;
    private String PROVINCIAL;
    private String DISTRITO;
    private String DEPARTAMENTO;
    /**
     * Creates new form frmNewComanda
     */
    public frmNewComanda() {
        // initComponents must run first because Init reads and configures the components it
        // creates.
        initComponents();
        Init();
    }

    /**
     * Builds the grids and their editors, then starts the setup chain. The order matters:
     * CabProducto, CabDetalle and CabStock install the models that the renderer, editor and
     * listener code below addresses by column index, and Limpiar needs ModelDetalle and the detail
     * editors to exist.
     */
    private void Init() {
        txtProducto.requestFocus();
        txtProducto.requestFocusInWindow();
        // Loads the table buttons in the background while the rest of Init continues.
        AddMesas();
        // Product grid subclass: selecting a cell starts an edit, and a text editor's content is
        // selected so typing replaces it.
        tblGridProducto = new JTable() {

            public boolean isCellEditable(int row, int column) {
                // Columns 0 to 6 are read-only, so editing starts at column 7, the quantity column
                // that RendererPrefs gives its own editor.
                return column != 0 && column != 1 && column != 2 && column != 3 && column != 4 && column != 5 && column != 6;
            }

            // After moving the selection it tries at once to edit the new cell and focuses the
            // editor, so arrow keys and clicks land straight in an input.
            public void changeSelection(int rowIndex, int columnIndex,
                    boolean toggle, boolean extend) {
                // Errors while starting the edit are printed and swallowed, so navigation keeps
                // working.
                try {
                    super.changeSelection(rowIndex, columnIndex, toggle, extend);
                    if (editCellAt(rowIndex, columnIndex)) {
                        getEditorComponent().requestFocusInWindow();
                    }
                } catch (Exception e) {
                    System.err.println("Codigo de error : " + e.getMessage());
                }
            }

            @Override
            public boolean editCellAt(int row, int column, EventObject e) {
                // Out-of-range coordinates, such as -1 or the row count, return false here before
                // super.editCellAt is reached.
                if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) {
                    System.err.println("No existe Ningun registro");
                    return false;
                }
                if (!isCellEditable(row, column)) {
                    return false;
                }
                // An edit already in progress must be committed first; if its editor refuses to
                // stop, the new edit is not started.
                if (cellEditor != null && !cellEditor.stopCellEditing()) {
                    return false;
                }
                boolean result = super.editCellAt(row, column, e);
                final Component editor = getEditorComponent();
                if (editor != null && editor instanceof JTextComponent) {
                    // A null event means the edit was started in code, so the text can be selected
                    // at once; for key or mouse starts, selection is deferred with invokeLater
                    // until the triggering event has been processed.
                    if (e == null) {
                        ((JTextComponent) editor).selectAll();
                    } else {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                ((JTextComponent) editor).selectAll();
                            }
                        });
                    }
                }
                System.err.println("Result :" + result);
                return result;
            }

            // Selects the editor text as the editor is installed, so the first keystroke replaces
            // the old value.
            public Component prepareEditor(TableCellEditor editor, int row, int column) {
                Component c = super.prepareEditor(editor, row, column);
                if (c instanceof JTextComponent) {
                    ((JTextField) c).selectAll();
                }
                return c;
            }
        };

        // Column widths are fixed in CabProducto, so auto-resize is off and the grid scrolls
        // horizontally.
        tblGridProducto.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        ScrollPaneProducto.setViewportView(tblGridProducto);
        tblGridProducto.setRowSelectionAllowed(true);
        tblGridProducto.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // Detail grid: every column except the code column 1 reports itself editable.
        tblGridDetalle = new RTable() {
            public boolean isCellEditable(int row, int column) {
                return column != 1;
            }

            public Component prepareEditor(TableCellEditor editor, int row, int column) {
                Component c = super.prepareEditor(editor, row, column);
                if (c instanceof JTextComponent) {
                    ((JTextField) c).selectAll();
                }
                return c;
            }
        };
        // A keystroke that starts an edit also moves focus into the editor, so the typed character
        // goes into the text field.
        tblGridDetalle.setSurrendersFocusOnKeystroke(true);
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        ScrollDetalle.setViewportView(tblGridDetalle);
        format.EnterGrid(tblGridDetalle);

        // Collapses the internal frame's title bar by giving its north pane zero size.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));

        setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        pnlDatos.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, new Color(153, 153, 153)));
        // The order date defaults to today.
        txtFecha.setDate(format.getDateOfDay());
        format.MetroTableUI(tblGridProducto, ScrollPaneProducto);
        format.MetroTableUI(tblGridDetalle, ScrollDetalle);
        format.MetroTableUI(tblGridAlmacen, jScrollPane3);
        // Needs at least one loaded user; with none, next() throws NoSuchElementException and the
        // form cannot be built.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        // The models must exist before the renderer calls below, which address columns by index.
        CabProducto();
        CabDetalle();
        CabStock();
        // Column-specific renderers take precedence over the default RenderTelefono renderer set
        // in CabProducto, so columns 4 to 7 are right-aligned and column 8 centred while the rest
        // use RenderTelefono.
        DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
        tcr.setHorizontalAlignment(SwingConstants.RIGHT);
        tblGridProducto.getColumnModel().getColumn(4).setCellRenderer(tcr);
        tblGridProducto.getColumnModel().getColumn(5).setCellRenderer(tcr);
        tblGridProducto.getColumnModel().getColumn(6).setCellRenderer(tcr);
        tblGridProducto.getColumnModel().getColumn(7).setCellRenderer(tcr);
        DefaultTableCellRenderer center = new DefaultTableCellRenderer();
        center.setHorizontalAlignment(SwingConstants.CENTER);
        tblGridProducto.getColumnModel().getColumn(8).setCellRenderer(center);
        // Installs the quantity editor on column 7, registers the product model listeners, then
        // starts the setup chain through InitTables.
        RendererPrefs();
        tableChangProducto();
        InitTables();

        // The client grid and its scroll pane must exist before iniCliente places them in the
        // popup.
        tblGridCliente = new RTable();
        jScrollCliente = new JScrollPane();
        iniCliente();
        // Installs the detail editors; it runs before the L.P combo editor at the end of Init,
        // which then replaces the text editor RendererDetalle put on that same column.
        RendererDetalle();
        // One listener instance is shared by the address, sale-type and seller combos.
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbDireccion.addPopupMenuListener(listener);
        cmbFP.addPopupMenuListener(listener);
        cmbVendedor.addPopupMenuListener(listener);
        // Resets the order and the walk-in client; it must follow CabDetalle and RendererDetalle
        // because it clears ModelDetalle and stops any active detail editor.
        Limpiar();
        txtProducto.requestFocus();
        txtProducto.requestFocusInWindow();
        // Adds the Enter, arrow and Up focus moves of Teclas to the header panels' children.
        desplazamientos();
        // Registered once CabDetalle has set ModelDetalle on the grid, so the listener is attached
        // to that model.
        tableChangDetalle();

        // Hand cursor over column 0, the product link that opens the image viewer.
        MouseMotionAdapter mma = new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                if (tblGridProducto.columnAtPoint(p) == 0) {
                    tblGridProducto.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGridProducto.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        tblGridProducto.addMouseMotionListener(mma);

        tblGridProducto.addMouseListener(
                new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        Point p = evt.getPoint();
                        // Clicking column 0 opens the image viewer for the product id in column 10
                        // (Idproducto); the press has already selected the row, so getSelectedRow
                        // points at it.
                        if (tblGridProducto.columnAtPoint(p) == COLUM_SELECT) {
                            int row = tblGridProducto.getSelectedRow();
                            frmViewImage f = new frmViewImage(null, true, ModelProducto.getValueAt(row, 10).toString());
                            f.pack();
                            f.setLocationRelativeTo(rootPane);
                            f.setVisible(true);
                            // Focus goes back to the search field after the modal viewer closes.
                            txtProducto.requestFocusInWindow();
                        }


                    }
                });

        // Refreshes the stock grid after a key release in the grid, using column 0 of tblProducto,
        // the raw id for the same row index.
        tblGridProducto.addKeyListener(
                new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent evt) {
                    }

                    @Override
                    public void keyReleased(KeyEvent evt) {
                        if (tblGridProducto.getRowCount() >= 0) {
                            int indice = tblGridProducto.getSelectedRow();
                            if (tblGridProducto.getSelectedRow() >= 0) {
                                ListarStockAlmacenes(tblProducto.getValueAt(indice, 0).toString());
                            }
                        }
                    }
                });



        // A second mouse listener: a single click anywhere, including column 0, also refreshes the
        // stock grid for that row.
        tblGridProducto.addMouseListener(
                new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        if (evt.getClickCount() == 1) {
                            int indice = tblGridProducto.getSelectedRow();
                            ListarStockAlmacenes(tblProducto.getValueAt(indice, 0).toString());
                        }

                    }
                });

        // Detail L.P editor: a combo offering lists 1, 2 and 3, the values AddNewLine and
        // ListarProductos switch on.
        cboLp = new ComboBoxModel();
        cboLp.Add(1, 1);
        cboLp.Add(2, 2);
        cboLp.Add(3, 3);
        JComboBox comboBox = new JComboBox(cboLp);
        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(comboBox);
        tblGridDetalle.getColumnModel().getColumn(COLUM_LP).setCellEditor(defaultCellEditor);
    }

    /**
     * Attaches Teclas to the direct children of pnlDatos and pnlBuesqueda; components nested
     * deeper than one level do not get the listener.
     */
    private void desplazamientos() {
        Component[] componentes = pnlDatos.getComponents();
        for (final Component componente : componentes) {
            componente.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });

        }

        Component[] compventa = pnlBuesqueda.getComponents();
        for (int i = 0; i < compventa.length; i++) {
            compventa[i].addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

    }

    /**
     * Focus shortcuts: Enter or Right on the seller combo jumps to the product search, and Up from
     * the client field jumps back to it.
     */
    private void Teclas(KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            if (evt.getSource() == cmbVendedor) {
                txtProducto.requestFocus();
            }
        }

        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
        }

        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtCliente) {
                txtProducto.requestFocus();
            }
        }

        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
        }

    }

    /**
     * Resets the order to an empty detail and the walk-in client. Pending edits in both grids are
     * committed first, so an open editor does not write its value into a row after it has been
     * cleared. The line counter item keeps its value.
     */
    private void Limpiar() {
        op = 1;
        QuitarEdicionProd();
        QuitarEdicion();
        ModelDetalle.removeAllRows();
        Gutil.limpiarDatos(tblGridDetalle, ModelDetalle);
        // Clears the footer text fields through Gutil.
        Gutil.limpiartxtPrc(pnlTotales);
        // The address combo returns to a single placeholder entry keyed 0.
        cboDireccion = new ComboBoxDataModel();
        cboDireccion.Add(0, "---");
        cmbDireccion.setModel(cboDireccion);
        Id_Cliente = "000";
        txtDoccliente.setText("000");
        txtCliente.setText("CLIENTES VARIOS");
        txtProducto.requestFocusInWindow();
    }

    /**
     * Start of the setup chain: each method loads one combo or value and calls the next, ending in
     * getConfiguracionPlantilla.
     */
    private void InitTables() {
        // The sale-type combo model comes from LTventa.CboMoneda(); Seleccionar later compares its
        // selected value with 2.
        cboTipventa = LTventa.CboMoneda();
        cmbFP.setModel(cboTipventa);
        CargarComprobante();

    }

    /**
     * Listeners on the product grid's selection and model; they attach to ModelProducto because
     * CabProducto has already set it on the grid, and their bodies change no state.
     */
    private void tableChangProducto() {
        tblGridProducto.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                    }
                });

        tblGridProducto.getModel().addTableModelListener(
                new TableModelListener() {
                    @Override
                    public void tableChanged(TableModelEvent e) {
                        TableModel model = (TableModel) e.getSource();
                        int column = e.getColumn();
                        if (e.getType() == javax.swing.event.TableModelEvent.UPDATE) {
                            JTextField text = (JTextField) tblGridProducto.getEditorComponent();
                            if (column == 7) {
                                String[] datos = new String[20];
                                System.err.println("Row :" + tblGridProducto.getSelectedRow());
                                System.err.println("First Row :" + e.getFirstRow());
                            }

                        }
                        if (e.getType() == javax.swing.event.TableModelEvent.DELETE) {
                        }
                    }
                });

    }

    /**
     * Fills the series combo with the series of the logged-in user (frmLogin.Id_Usuario, trimmed
     * and compared ignoring case) for process PROCESO and the selected document type, then
     * preselects the default series.
     */
    private void CargarSeries() {
        cboSeries = new ComboBoxModel();
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                System.err.println("");
                // The selected document type is parsed as an int, so a document type with a
                // numeric key must be selected before this runs.
                returnValue = o.getId_proceso() == PROCESO
                        && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
                        && o.getId_usuario().trim().equalsIgnoreCase(frmLogin.Id_Usuario.trim());
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {
            // The series text serves as both key and label.
            cboSeries.Add(eDocumento.getSerie(), eDocumento.getSerie());
        }
        cmbSerie.setModel(cboSeries);
        // When DefaultSerie finds no default, the item passed here matches none of the entries.
        cboSeries.setSelectedItem(DefaultSerie());
    }

    /**
     * Returns the series marked isPredeterminado for the same user, process and document type; if
     * several match, the loop keeps the last one, and with no match the initial value is returned.
     */
    private String DefaultSerie() {

        String serie = "";

        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                System.err.println("");
                returnValue = o.getId_proceso() == PROCESO
                        && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
                        && o.isPredeterminado()
                        && o.getId_usuario().trim().equalsIgnoreCase(frmLogin.Id_Usuario.trim());
                return returnValue;
            }
        });

        for (ESeriesUsuario eDocumento : search) {
            serie = eDocumento.getSerie();
        }
        return serie;

    }

    /**
     * Shows the first exchange-rate row: column 1 as purchase, 2 as sale, 3 as market, and column
     * 0 as its id. With no rows the id falls back to 1 and only the purchase label is reset; the
     * chain continues to the currencies in both cases.
     */
    private void ListarTipocambio() {
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0) {
            // Each rate goes through FormatMoney and then QuitarFormatNumer, so the label shows
            // the rounded value without grouping marks.
            txtCompra.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            lblVenta.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 2).toString())));
            lblMercado.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 3).toString())));
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        } else {
            Id_Tipocambio = 1;
            txtCompra.setText("0.00");
        }
        CargarMoneda();
    }

    private void CargarMoneda() {
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        ListarIgv(1);
    }

    /**
     * Reads the IGV rate from the first row of LIgv.getIgv and continues the chain; that table
     * needs at least one row, because row 0 is read without a check.
     */
    private void ListarIgv(int op) {
        tblIgv = LIgv.getIgv;
        // Kept as unformatted text; CalcularPrecios copies it into each line's IGV column and
        // calcularTotales parses it with Double.valueOf.
        PORCENT_IGV = format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString()));
        Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        CargarVendedor();
    }

    /**
     * Loads the seller combo, then asks for the next document number with n set to 1.
     */
    private void CargarVendedor() {
        cboVendedor = LUsuario.Vendedor();
        cmbVendedor.setModel(cboVendedor);
        getConfiguracionPlantilla(1);
    }

    /**
     * Looks up the numbering configuration for transaction 20, the selected document type and
     * series, active and for the current company, then shows the next number. The query runs in
     * doInBackground; done reads the template, printer and last number from columns 4, 3 and 2 of
     * the first row.
     */
    private void getConfiguracionPlantilla(final int n) {
        SwingWorker work = new SwingWorker() {
            private IdSeries IdSer;
            private LogCommon LogCom;
            private ListTableModel tblPlantilla;
            private String Plantilla;
            private String impresora;
            private String NUMERO_PERDIDO;
            private int op = n;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon();
                // Quotes in the combo values are doubled before they go into the SQL text.
                IdSer.setCondicion("where id_tranzaccion='20' and id_comprobante ='" + String.valueOf(cboComprobante.getSelectedValue()).replace("'", "''") + "' and "
                        + "serie='" + String.valueOf(cboSeries.getSelectedItem()).replace("'", "''") + "' "
                        + "and id_estado =1 and id_empresa=" + format.getIdEmpresa() + "");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {

                if (doInBackground().getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    // Next number is the last used plus one, left-padded with zeros to seven
                    // characters when n is 1: 41 becomes 42 and then 0000042, while a value
                    // already seven or more digits long is shown unchanged.
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl++;
                    if (op == 1) {
                        NUMERO_PERDIDO = String.valueOf(correl);
                        while (NUMERO_PERDIDO.length() < 7) {
                            NUMERO_PERDIDO = "0" + NUMERO_PERDIDO;
                        }
                        System.err.println("Pedido :" + NUMERO_PERDIDO);
                        txtNumero.setText(String.valueOf(NUMERO_PERDIDO));
                    }
                } else {
                    // Without a configuration row, txtNumero keeps its previous text, 9999999 on a
                    // fresh form.
                    Plantilla = null;
                    impresora = null;
                }
            }
        };
        work.execute();
    }

    /**
     * Fills the document-type combo with the documents assigned to ListUsuario for process
     * PROCESO, keyed by id and labelled by name. CargarSeries runs next because it filters on the
     * selected document type, and then the exchange-rate step continues the chain.
     */
    private void CargarComprobante() {
        cboComprobante = new ComboBoxModel();
        List<EUsuarioDocumento> search = UtilsClass.Filter(LUsuarioDocumento.Documentos(), new Predicate<EUsuarioDocumento>() {
            @Override
            public boolean CompareObject(EUsuarioDocumento o) {
                boolean returnValue = false;
                returnValue = o.getId_proceso() == PROCESO && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim());

                return returnValue;
            }
        });
        for (EUsuarioDocumento eDocumento : search) {
            cboComprobante.Add(eDocumento.getId_comprobante(), eDocumento.getComprobante());
        }
        cmbComprobante.setModel(cboComprobante);
        CargarSeries();
        ListarTipocambio();
    }

    /**
     * Rebuilds the table buttons on Panel from LMesa.v_mesa with a blank condition. Panel has a
     * null layout set in initComponents, so placement comes from the values given to each button
     * here rather than from a layout manager.
     */
    private void AddMesas() {
        botones = new ArrayList<>();
        indice = 0;
        SwingWorker worker = new SwingWorker() {
            private IdSistema IdS;
            private LMesa LogM;
            private ListTableModel tblModelo;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogM = new LMesa();
                IdS.setCondicion(" ");
                // The query runs off the event thread; done runs on it and is where the UI is
                // touched.
                tblModelo = LogM.v_mesa(IdS);
                return tblModelo;
            }

            @Override
            protected void done() {
                super.done();
                // For each row, the first two values given to the button are column 6 times 92 and
                // column 7 times 65, the cell size in pixels: 2 and 1 give 184 and 65.
                int filas = tblModelo.getRowCount();
                int columnas = 3;
                Panel.removeAll();
                Boton[][] botones = new Boton[filas][columnas];
                Boton btn = null;
                for (int fila = 0; fila < filas; fila++) {
                    btn = new Boton(Integer.valueOf(tblModelo.getValueAt(fila, 6).toString()) * 92, Integer.valueOf(tblModelo.getValueAt(fila, 7).toString()) * 65, 92, 65);
                    // Column 1 of the row is the button label.
                    btn.setText(tblModelo.getValueAt(fila, 1).toString());
                    btn.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/Tabletech.png")));
                    btn.setHorizontalTextPosition(0);
                    btn.setVerticalAlignment(SwingConstants.TOP);
                    btn.setVerticalTextPosition(SwingConstants.BOTTOM);
                    Dimension dim = new Dimension();
                    dim.height = 65;
                    dim.width = 92;
                    btn.setPreferredSize(dim);

                    Panel.add(btn);

                }
                // Refreshes Panel once every button has been added.
                Panel.updateUI();
            }
        };
        worker.execute();
    }

    /**
     * Builds the table buttons as flat JButtons with an icon above the text, adding each one to
     * Panel and to botones and counting them in indice.
     */
    private void Listar() {
        botones = new ArrayList<>();
        indice = 0;
        SwingWorker worker = new SwingWorker() {
            private IdSistema IdS;
            private LMesa LogM;
            private ListTableModel tblModelo;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogM = new LMesa();
                IdS.setCondicion(" ");
                tblModelo = LogM.v_mesa(IdS);
                return tblModelo;
            }

            @Override
            protected void done() {
                super.done();
                for (int i = 0; i < tblModelo.getRowCount(); i++) {
                    JButton btn = new JButton();
                    btn.setText(tblModelo.getValueAt(i, 1).toString());
                    Dimension d = new Dimension();
                    d.height = 90;
                    d.setSize(90, 90);
                    btn.setPreferredSize(d);
                    btn.setMinimumSize(d);
                    btn.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/Tabletech.png")));
                    // This later call replaces the 90 by 90 preferred size set above, leaving 90
                    // by 32.
                    btn.setPreferredSize(new Dimension(90, 32));
                    btn.setSize(new Dimension(90, 32));
                    btn.setBorderPainted(false);
                    btn.setContentAreaFilled(false);
                    btn.setHorizontalAlignment(SwingConstants.LEFT);
                    btn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    btn.setFont(new Font("Tahoma", 1, 11));
                    btn.setOpaque(true);
                    btn.setBackground(new java.awt.Color(195, 195, 195));
                    btn.setForeground(new java.awt.Color(31, 31, 31));
                    btn.setHorizontalTextPosition(0); //texto centrado con respecto a la imagen horizontalmente
                    btn.setVerticalAlignment(SwingConstants.TOP);
                    btn.setVerticalTextPosition(SwingConstants.BOTTOM);
                    Panel.add(btn);
                    botones.add(btn);
                    indice++;
                    Panel.updateUI();
                }
            }
        };
        worker.execute();
    }

    /**
     * Creates the twelve product grid columns. Column 7, the quantity to add, is the editable one
     * and gets a bold header; columns 9 and 10 are passed to Gutil.setOcultarColumnasJTable.
     */
    private void CabProducto() {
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
        headerRenderer.setForeground(Color.BLACK);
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
        // RenderTelefono receives column 9, the E column filled from raw column 11.
        tblGridProducto.setDefaultRenderer(Object.class, new RenderTelefono(9));
        Gutil.setOcultarColumnasJTable(tblGridProducto, new int[]{9, 10});
    }

    /**
     * Creates the 39 detail columns in the order of the COLUM_ constants; the numbers commented on
     * each line are those positions.
     */
    private void CabDetalle() {
        ModelDetalle = new ModelClass();
        ModelDetalle.addColumn("#");
        ModelDetalle.addColumn("Codigo");
        ModelDetalle.addColumn("Alm");//+2
        ModelDetalle.addColumn("Descripción");//+3
        ModelDetalle.addColumn("Stock");//+4
        ModelDetalle.addColumn("U.Media");//+5
        ModelDetalle.addColumn("Cantidad");//+6
        ModelDetalle.addColumn("L.P");//+7
        ModelDetalle.addColumn("Precio");//+8
        ModelDetalle.addColumn("%dscto");//+9
        ModelDetalle.addColumn("Total");//+10
        ModelDetalle.addColumn("+");
        ModelDetalle.addColumn("id_unidad");//+12
        ModelDetalle.addColumn("id_lista");//+13
        ModelDetalle.addColumn("Subtotal");//+14
        ModelDetalle.addColumn("porcentigv");//+15
        ModelDetalle.addColumn("impbruto"); // + 16
        ModelDetalle.addColumn("cantidad_edita");//+17
        ModelDetalle.addColumn("ctral_stock"); //+18
        ModelDetalle.addColumn("costo_alm"); //+19
        ModelDetalle.addColumn("estado");//+20
        ModelDetalle.addColumn("valunidad");//+21
        ModelDetalle.addColumn("valmin");//+22
        ModelDetalle.addColumn("imp.igv");//+23
        ModelDetalle.addColumn("imp.dscto");//+24
        ModelDetalle.addColumn("Op");//+25
        ModelDetalle.addColumn("id_old");//+26
        ModelDetalle.addColumn("id_unidadventa");//+27
        ModelDetalle.addColumn("valunidad_venta");//+28
        ModelDetalle.addColumn("id_producto");//+29
        ModelDetalle.addColumn("Ancho");//+30
        ModelDetalle.addColumn("Largo");//+31
        ModelDetalle.addColumn("desc_alterna");//+32
        ModelDetalle.addColumn("sujeto_percepcion");//+33
        ModelDetalle.addColumn("Imp.Percepcion");//+34
        ModelDetalle.addColumn("PorcentPercep");//+35
        ModelDetalle.addColumn("PreSinPercep");//+36
        ModelDetalle.addColumn("TotSinPercep");
        ModelDetalle.addColumn("GestionaSeries");
        ModelDetalle.setEditable(1);
        ModelDetalle.setEditable(2);
        tblGridDetalle.setModel(ModelDetalle);

        // Widths are set through the constants, so they follow any renumbering of the columns.
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(25);
        tblGridDetalle.getColumnModel().getColumn(COLUM_ALMACEN).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(260);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PDSCTO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_LP).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);
        // RenderTelefono receives COLUM_ESTADO, the column QuitarItem sets to 7 and
        // calcularTotales checks for 1.
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_ESTADO));

        // Columns not in this list: row number, code, warehouse, description, unit, quantity, L.P,
        // price, discount percent, total, IGV percent, IGV amount and discount amount.
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{COLUM_LISTA, COLUM_UNIDAD, COLUM_CONTROLA_STOCK, COLUM_VALUNIDAD,
                COLUM_VALMIN, COLUM_ESTADO, COLUM_COSTOALMACEN, COLUM_IMPBRUTO, COLUM_SUBTOTAL, COLUM_CANTIDAD_EDITA, COLUM_OP, COLUM_IDOLD, COLUM_IDUNIDADVENTA,
                COLUM_VALUNIDADVENTA, COLUM_IDPRODUCTO, COLUM_DESCALTERNA, COLUM_AGREGA, COLUM_ANCHO, COLUM_LARGO, COLUM_PORCENTPERCEP,
                COLUM_IMPPERCEPCION, COLUM_SUJETOPERCEPCION, COLUM_AGREGA, COLUM_GESTIONASERIES, COLUM_TOTSINPERCEP, COLUM_PRESINPERCEP, COLUM_STOCK});

    }

    /**
     * Stock grid columns; only number, warehouse, unit and available get widths, and columns 4 to
     * 8 are passed to Gutil.setOcultarColumnasJTable.
     */
    private void CabStock() {
        ModelStock = new ModelClass();
        ModelStock.addColumn("Nro.");//+0
        ModelStock.addColumn("Almacen");//+1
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
        Gutil.setOcultarColumnasJTable(tblGridAlmacen, new int[]{4, 5, 6, 7, 8, 6, 4});
        tblGridAlmacen.setDefaultRenderer(Object.class, new RenderTelefono(7));
    }

    /**
     * Searches active products of the current company whose product text followed by its code
     * contains condicion, ignoring case through ilike, then rebuilds the product grid from the
     * result. Quotes in the search text are doubled; an empty text gives the pattern %% and
     * matches any row whose joined text is not null.
     */
    private void ListarProductos(final String condicion) {
        SwingWorker worker = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogAlm = new LogAlmacen();
                // Las comillas simples se duplican para que el texto buscado no rompa la consulta
                IdS.setCondicion("where id_empresa=" + format.getIdEmpresa() + " and  id_estado=1 and producto || codigo ilike '%" + condicion.replace("'", "''") + "%'");
                // The result goes into the shared tblProducto, which the grid listeners read by
                // row index.
                tblProducto = LogAlm.V_PRODUCTOSALMACEN(IdS);
                return tblProducto;
            }

            @Override
            protected void done() {
                super.done();
                Gutil.limpiarDatos(tblGridProducto, ModelProducto);
                String cad_css = "<style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}.link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>";
                // Grid row i is built from raw row i, keeping the two tables aligned.
                for (int i = 0; i < tblProducto.getRowCount(); i++) {
                    String precio = "0.0";
                    // Sale price by the user's price list: 1 reads column 7, 2 column 8, 3 column
                    // 9; any other value shows a dialog for each row and leaves the price at 0.0.
                    switch (Integer.valueOf(ListUsuario.getLista_precio())) {
                        case 1:
                            precio = tblProducto.getValueAt(i, 7).toString();
                            break;
                        case 2:
                            precio = tblProducto.getValueAt(i, 8).toString();
                            break;
                        case 3:
                            precio = tblProducto.getValueAt(i, 9).toString();
                            break;
                        default:
                            JOptionPane.showMessageDialog(rootPane, "No existe el precio de lista", "Alerta", JOptionPane.INFORMATION_MESSAGE);
                            break;
                    }

                    // Column 0 of the grid shows the product code (raw column 1) as an HTML link,
                    // which the click handler uses to open the image viewer.
                    cad_css = "<html><style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}.link_hover{color:rgb(255,0,0);text-decoration:underline;}</style><span class='link_hover'>" + tblProducto.getValueAt(i, 1).toString().trim() + "<span/></html>";
                    // Grid layout: code link, description, brand, warehouse, transit, price,
                    // available stock, quantity starting at 0.00, unit, E, id from raw column 0
                    // and cost from raw column 18.
                    ModelProducto.addRow(new Object[]{cad_css,
                                tblProducto.getValueAt(i, 2),
                                tblProducto.getValueAt(i, 3),
                                tblProducto.getValueAt(i, 4),
                                format.FormatMoney(tblProducto.getValueAt(i, 5).toString()),
                                format.FormatMoney(precio),
                                tblProducto.getValueAt(i, 6).toString(),
                                "0.00",
                                tblProducto.getValueAt(i, 10),
                                tblProducto.getValueAt(i, 11),
                                tblProducto.getValueAt(i, 0),
                                tblProducto.getValueAt(i, 18)
                    });
                }

            }
        };
        worker.execute();
    }

    /**
     * Adds keyboard editing to the product grid and installs the quantity editor on column 7,
     * whose Enter key turns the selected product into a detail line.
     */
    private void RendererPrefs() {
        tblGridProducto.addKeyListener(
                new KeyAdapter() {
                    @Override
                    public void keyReleased(KeyEvent e) {
                        // Enter and arrow keys, after the selection has moved, start editing the
                        // newly selected cell.
                        if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                            tblGridProducto.editCellAt(tblGridProducto.getSelectedRow(), tblGridProducto.getSelectedColumn());
                            e.consume();
                        }
                        if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_TAB) {
                            tblGridProducto.editCellAt(tblGridProducto.getRowCount(), 7);
                            e.consume();
                        }
                    }

                });
        // Only column 7 receives the editor built below.
        for (int idx = 0; idx < tblGridProducto.getColumnCount(); idx++) {
            if (idx == 7) {
                JTextField txtCod = new JTextField();
                txtCod.addKeyListener(
                        new KeyAdapter() {
                            @Override
                            public void keyTyped(final KeyEvent evt) {
                                // Typed characters are filtered by KeyTypedNumber.
                                KeyTypedNumber(evt);
                            }
                        });
                // Entering the quantity editor refreshes the stock grid for that row's product.
                txtCod.addFocusListener(
                        new FocusAdapter() {
                            @Override
                            public void focusGained(FocusEvent evt) {
                                int indice = tblGridProducto.getSelectedRow();
                                ListarStockAlmacenes(tblProducto.getValueAt(indice, 0).toString());
                            }
                        });
                txtCod.setHorizontalAlignment(SwingConstants.RIGHT);
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);

                txtCod.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        super.keyPressed(e);
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            // Collects the selected raw product row for AddNewLine: 0 code, 1
                            // description, 2 stock-control flag, 3 IGV percent, 4 list id, 5 unit
                            // id, 6 unit name, 7 unit value, 8 minimum, 9 cost, 10 to 12 the three
                            // list prices, 13 product id, 14 typed quantity, 16 perception flag,
                            // 17 perception percent, 18 series flag.
                            String[] datos = new String[20];
                            int row = tblGridProducto.getSelectedRow();
                            datos[0] = tblProducto.getValueAt(row, 1).toString();
                            datos[1] = tblProducto.getValueAt(row, 2).toString();
                            datos[2] = tblProducto.getValueAt(row, 12).toString();
                            datos[3] = tblProducto.getValueAt(row, 13).toString();
                            datos[4] = tblProducto.getValueAt(row, 14).toString();
                            datos[5] = tblProducto.getValueAt(row, 15).toString();
                            datos[6] = tblProducto.getValueAt(row, 10).toString();
                            datos[7] = tblProducto.getValueAt(row, 16).toString();
                            datos[8] = tblProducto.getValueAt(row, 17).toString();
                            datos[9] = tblProducto.getValueAt(row, 18).toString();
                            datos[10] = tblProducto.getValueAt(row, 7).toString();
                            datos[11] = tblProducto.getValueAt(row, 8).toString();
                            datos[12] = tblProducto.getValueAt(row, 9).toString();
                            datos[13] = tblProducto.getValueAt(row, 0).toString();
                            datos[14] = txtCod.getText();
                            // The stock check uses the user's default warehouse; a zero result is
                            // stored as 0.0, otherwise stock() is called a second time for the
                            // value.
                            int id_alm = Integer.valueOf(ListUsuario.getId_almacen());
                            System.err.println("Almacen : " + id_alm);
                            datos[15] = Double.valueOf(stock(id_alm, tblProducto.getValueAt(row, 0).toString())) == 0.0 ? "0.0" : stock(id_alm, tblProducto.getValueAt(row, 0).toString());
                            datos[16] = tblProducto.getValueAt(row, 23).toString();
                            datos[17] = tblProducto.getValueAt(row, 24).toString();
                            datos[18] = tblProducto.getValueAt(row, 27).toString();
                            datos[19] = tblProducto.getValueAt(row, 29).toString();
                            // Only a positive quantity adds a line; 0 or a negative number shows a
                            // warning instead.
                            if (Double.valueOf(txtCod.getText()) > 0) {
                                AddNewLine(2, datos);
                                System.err.println("opValue: " + txtCod.getText());
                                // Pending edits in both grids are committed before the recompute
                                // reads the detail values.
                                QuitarEdicionProd();
                                QuitarEdicion();
                                // Mode 1 makes CalcularPrecios derive each line from quantity and
                                // price.
                                op_det = 1;
                                CalcularPrecios();
                                ScrollDetalle.requestFocus();
                                tblGridDetalle.requestFocus();
                                // Selects the quantity cell of the new last row, ready for
                                // correction.
                                tblGridDetalle.setColumnSelectionInterval(COLUM_CANTIDAD, COLUM_CANTIDAD);
                                int rowToSelect = tblGridDetalle.getRowCount() - 1;
                                tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
                            } else {
                                format.Message(rootPane, "Alerta..!!", "Ingresa la cantidad a vender", JOptionPane.WARNING_MESSAGE).setVisible(true);
                                ScrollPaneProducto.requestFocus();
                                tblGridProducto.requestFocus();
                                // Returns to the product grid on the previous row's quantity
                                // column.
                                tblGridProducto.changeSelection(row - 1, 7, false, false);
                            }
                        }
                    }
                });

                cellCod.setClickCountToStart(1);
                tblGridProducto.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }

        }
    }

    /**
     * Recomputes every detail line with a fresh Gdinero according to op_det, then refreshes the
     * footer. Blank quantity, price, discount or total cells are first set to 0.0. Modes 1
     * (quantity) and 5 (price) compute gross, discount and total from quantity and price; mode 3
     * (total) derives the price from the entered total and recomputes from it. Any other op_det
     * value leaves every row as it is and only calcularTotales runs.
     */
    private void CalcularPrecios() {
        for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
            String cantidadString = null;
            String PrecioString = null;
            String porcenDscto = null;
            String ValueIgv = null;
            String ValueTotal = null;
            cantidadString = ModelDetalle.getValueAt(i, COLUM_CANTIDAD).toString();
            PrecioString = ModelDetalle.getValueAt(i, COLUM_PRECIO).toString();
            porcenDscto = ModelDetalle.getValueAt(i, COLUM_PDSCTO).toString();
            if (cantidadString.length() == 0) {
                ModelDetalle.setValueAt(0.0, i, COLUM_CANTIDAD);
                cantidadString = "0.0";
            }
            if (PrecioString.length() == 0) {
                ModelDetalle.setValueAt(0.0, i, COLUM_PRECIO);
                PrecioString = "0.0";
            }
            if (porcenDscto.length() == 0) {
                ModelDetalle.setValueAt(0.0, i, COLUM_PDSCTO);
                porcenDscto = "0.0";
            }

            ValueTotal = ModelDetalle.getValueAt(i, COLUM_TOTAL).toString();
            if (ValueTotal.length() == 0) {
                ModelDetalle.setValueAt(0.0, i, COLUM_TOTAL);
                ValueTotal = "0.0";
            }

            // Operation 3 when Afecto IGV is clear (IGV percent 0), 5 when it is checked
            // (PORCENT_IGV); each line's IGV column is rewritten on every pass, so toggling the
            // box takes effect at the next recompute.
            Gdn = new Gdinero();
            int idOperacion = 3;
            if (chkAfectoIgv.isSelected()) {
                idOperacion = 5;
            }
            if (op_det == 1) {

                if (idOperacion == 3) {
                    ModelDetalle.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelDetalle.setValueAt(format.QuitarFormatNumer(PORCENT_IGV), i, COLUM_PORCENTIGV);
                }
                Gdn.setPorcent_igv(Double.parseDouble(ModelDetalle.getValueAt(i, COLUM_PORCENTIGV).toString()));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_PRECIO).toString())));
                ModelDetalle.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(ModelDetalle.getValueAt(i, COLUM_PDSCTO).toString()));
                ModelDetalle.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);


                // Perception rule: with a single line, its percent is applied only when the
                // quantity is above 1 (quantity 1 gets none, quantity 2 gets it); with two or more
                // lines, each line applies its own percent.
                if (ModelDetalle.getRowCount() == 1) {
                    if (Double.valueOf(cantidadString) > 1) {
                        Gdn.setPorcent_Percepcion(Double.parseDouble(ModelDetalle.getValueAt(i, COLUM_PORCENTPERCEP).toString()));
                    }
                } else {
                    Gdn.setPorcent_Percepcion(Double.parseDouble(ModelDetalle.getValueAt(i, COLUM_PORCENTPERCEP).toString()));
                }
                // The total is stored formatted and then fed back as a number, so subtotal, IGV
                // and perception amounts derive from it.
                ModelDetalle.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTAL);

                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                ModelDetalle.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                ModelDetalle.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
                ModelDetalle.setValueAt(Gdn.resValPercepcion(), i, COLUM_IMPPERCEPCION);
                ModelDetalle.setValueAt(Gdn.PreSinPercep(), i, COLUM_PRESINPERCEP);
                ModelDetalle.setValueAt(Gdn.ResTotSinPercep(), i, COLUM_TOTSINPERCEP);

            }

            // Same steps as mode 1, except that the perception percent is set after total,
            // subtotal and IGV have been written.
            if (op_det == 5) {
                System.err.println("Canculando totales desde precios");

                if (idOperacion == 3) {
                    ModelDetalle.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelDetalle.setValueAt(format.QuitarFormatNumer(PORCENT_IGV), i, COLUM_PORCENTIGV);
                }
                Gdn.setPorcent_igv(Double.parseDouble(ModelDetalle.getValueAt(i, COLUM_PORCENTIGV).toString()));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_PRECIO).toString())));
                ModelDetalle.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(ModelDetalle.getValueAt(i, COLUM_PDSCTO).toString()));
                ModelDetalle.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);

                ModelDetalle.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTAL);

                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                ModelDetalle.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                ModelDetalle.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
                if (ModelDetalle.getRowCount() == 1) {
                    if (Double.valueOf(cantidadString) > 1) {
                        Gdn.setPorcent_Percepcion(Double.parseDouble(ModelDetalle.getValueAt(i, COLUM_PORCENTPERCEP).toString()));
                    }
                } else {
                    Gdn.setPorcent_Percepcion(Double.parseDouble(ModelDetalle.getValueAt(i, COLUM_PORCENTPERCEP).toString()));
                }

                ModelDetalle.setValueAt(Gdn.resValPercepcion(), i, COLUM_IMPPERCEPCION);
                ModelDetalle.setValueAt(Gdn.PreSinPercep(), i, COLUM_PRESINPERCEP);
                ModelDetalle.setValueAt(Gdn.ResTotSinPercep(), i, COLUM_TOTSINPERCEP);
            }
            // Total-driven mode: quantity and the entered total give the unit price, which is
            // written formatted to the price column and read back to compute gross and discount.
            if (op_det == 3) {
                if (idOperacion == 3) {
                    ModelDetalle.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelDetalle.setValueAt(format.QuitarFormatNumer(PORCENT_IGV), i, COLUM_PORCENTIGV);
                }
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_PORCENTIGV).toString())));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_TOTAL).toString())));
                ModelDetalle.setValueAt(format.FormatMoney(Gdn.resValPrecio()), i, COLUM_PRECIO);

                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_PRECIO).toString())));
                ModelDetalle.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(ModelDetalle.getValueAt(i, COLUM_PDSCTO).toString()));
                ModelDetalle.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);

                ModelDetalle.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                ModelDetalle.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
                ModelDetalle.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);

                if (ModelDetalle.getRowCount() == 1) {
                    if (Double.valueOf(cantidadString) > 1) {
                        Gdn.setPorcent_Percepcion(Double.parseDouble(ModelDetalle.getValueAt(i, COLUM_PORCENTPERCEP).toString()));
                    }
                } else {
                    Gdn.setPorcent_Percepcion(Double.parseDouble(ModelDetalle.getValueAt(i, COLUM_PORCENTPERCEP).toString()));
                }

                ModelDetalle.setValueAt(Gdn.resValPercepcion(), i, COLUM_IMPPERCEPCION);
                ModelDetalle.setValueAt(Gdn.PreSinPercep(), i, COLUM_PRESINPERCEP);
                ModelDetalle.setValueAt(Gdn.ResTotSinPercep(), i, COLUM_TOTSINPERCEP);
            }
        }
        calcularTotales();
    }

    /**
     * Fills the footer from lines that have a code and estado 1, so lines marked 7 by QuitarItem
     * are left out. The total is the sum of the without-perception totals; a fresh Gdinero then
     * splits that total into Valor Venta and IGV with the document's IGV percent, which is 0 when
     * Afecto IGV is clear.
     */
    private void calcularTotales() {
        double valor_subtotal = 0;
        double val_igv = 0;
        double val_total = 0;
        double val_bruto = 0;
        double val_dcsto = 0;
        double val_percep = 0;

        for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
            if (ModelDetalle.getValueAt(i, COLUM_CODIGO) != null) {
                if (Integer.valueOf(ModelDetalle.getValueAt(i, COLUM_ESTADO).toString()) == 1) {
                    valor_subtotal = valor_subtotal + Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_SUBTOTAL).toString()));
                    val_igv = val_igv + Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_IMPIGV).toString()));
                    val_total = val_total + Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_TOTSINPERCEP).toString()));
                    val_bruto = val_bruto + Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_IMPBRUTO).toString()));
                    val_dcsto = val_dcsto + Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_IMPDSCTO).toString()));
                    val_percep = val_percep + Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_IMPPERCEPCION).toString()));
                }
            }
        }
        Gdn = new Gdinero();
        // The total is formatted and parsed back, so the split works on the displayed, rounded
        // value.
        txtTotal.setText(format.FormatMoney(String.valueOf(val_total)));
        Gdn.setValtotal(Double.valueOf(format.QuitarFormatNumer(txtTotal.getText())));
        if (!chkAfectoIgv.isSelected()) {
            Gdn.setPorcent_igv(0.0);
        } else {
            Gdn.setPorcent_igv(Double.valueOf(PORCENT_IGV));
        }
        txtSubTotal.setText(format.FormatMoney(Gdn.getValorVenta()));
        System.err.println("Valor del Igv :");
        txtvaligv.setText(format.FormatMoney(Gdn.getValIgv()));
        txtImporteBruto.setText(format.FormatMoney(String.valueOf(val_bruto)));
        txtTotdscto.setText(format.FormatMoney(String.valueOf(val_dcsto)));
        // Perception is rounded to two decimals before display.
        txtImpPercepcion.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_percep, 2))));
        // Amount to pay is total plus perception, added as BigDecimal from the unformatted text:
        // 100.00 and 2.00 give 102.00.
        BigDecimal neto = new BigDecimal(format.QuitarFormatNumer(txtTotal.getText())).add(new BigDecimal(format.QuitarFormatNumer(txtImpPercepcion.getText())));
        txtImpPagar.setText(format.FormatMoney(neto.toString()));
    }

    /**
     * Commits the detail grid's active edit so its text reaches ModelDetalle before anything reads
     * or clears it; if the editor refuses to stop, editing stays active.
     */
    private void QuitarEdicion() {
        if (tblGridDetalle.getRowCount() > 0 && tblGridDetalle.isEditing()) {
            TableCellEditor cellEditor = tblGridDetalle.getCellEditor(tblGridDetalle.getEditingRow(), tblGridDetalle.getEditingColumn());
            cellEditor.stopCellEditing();

        }
    }

    /**
     * Same as QuitarEdicion, for the product grid.
     */
    private void QuitarEdicionProd() {
        if (tblGridProducto.getRowCount() > 0 && tblGridProducto.isEditing()) {
            TableCellEditor cellEditor = tblGridProducto.getCellEditor(tblGridProducto.getEditingRow(), tblGridProducto.getEditingColumn());
            cellEditor.stopCellEditing();

        }
    }

    /**
     * Appends a detail line. op 1 adds a free-text line coded TXT-01 with zero amounts, unit UND
     * and the user's warehouse and price list; any other op adds the product in dat and does
     * nothing when dat is null. Both kinds get estado 1 and Op 1, so the totals include them and
     * QuitarItem deletes them outright.
     */
    private void AddNewLine(int op, String[] dat) {
        if (op == 1) {
            ModelDetalle.addRow(new Object[]{
                        item,
                        "TXT-01", //1
                        ListUsuario.getId_almacen(), //2
                        "0.00", //3
                        "0.00", //4
                        "UND", //5
                        "0.00", //6
                        ListUsuario.getLista_precio(), //7
                        "0.00", //8
                        "0.00", //9
                        "0.00", //10
                        "+", //11
                        "1", //12
                        "1", //13
                        "0.00", //14
                        "0.00", //15
                        "0.00", //16
                        "0.00", //17
                        false,
                        "0.00", //19
                        "1", //20
                        "1", //21
                        "1", //22
                        "0.0", //23
                        "0.00", //24
                        "1", //25
                        "", //26
                        "1", //27
                        "1", //28
                        "TXT-01", //29
                        "0.00", //30
                        "0.00",
                        "--",
                        false,
                        "0.00",
                        "0.00",
                        "0.00",
                        "0.00",
                        false
            });
            // item advances so the next line gets the next number.
            item++;
            int row = item + 1;
            ScrollDetalle.requestFocus();
            tblGridDetalle.requestFocus();
            tblGridDetalle.changeSelection(row, 3, false, false);
        } else {
            // Price comes from dat[10], dat[11] or dat[12] for the user's list 1, 2 or 3; any
            // other list value shows a dialog and the line is added with price 0.0.
            String precio = "0.0";
            if (dat != null) {
                switch (Integer.valueOf(ListUsuario.getLista_precio())) {
                    case 1:
                        precio = dat[10];
                        break;
                    case 2:
                        precio = dat[11];
                        break;
                    case 3:
                        precio = dat[12];
                        break;
                    default:
                        JOptionPane.showMessageDialog(rootPane, "No existe el precio de lista", "Alerta", JOptionPane.INFORMATION_MESSAGE);
                        break;
                }
                System.err.println("STOCK: " + dat[15]);
                // The description goes into both the description and desc_alterna columns, so the
                // description editor can restore it; the stock column starts at 0 and the quantity
                // branch of the detail model listener fills it.
                ModelDetalle.addRow(new Object[]{item,
                            dat[0].trim(), //b
                            ListUsuario.getId_almacen(), //c
                            dat[1].trim(), //d
                            0, //e
                            dat[6].trim(), //f
                            format.FormatMoney(dat[14].trim()), //g
                            ListUsuario.getLista_precio(), //h
                            format.FormatMoney(precio), //i
                            "0.0", //j
                            "0.0", //k
                            "+", //l
                            dat[5].trim(),//m
                            dat[4].trim(),//n Id_lista
                            "0.00", //o
                            dat[3].trim(),//p
                            "0.00", //q
                            "0.00",
                            Boolean.valueOf(dat[2].trim()),
                            dat[9].trim(),
                            "1",
                            dat[7].trim(),
                            dat[8].trim(),
                            "0.00",
                            "0.00",
                            "1",
                            "",
                            dat[5].trim(),
                            dat[7].trim(),
                            dat[13].trim(),
                            "0.00",
                            "0.00",
                            dat[1].trim(),
                            Boolean.valueOf(dat[16]),
                            "0.00",
                            dat[17].trim(),
                            "0.00",
                            "0.00",//TOTal sin percep
                            Boolean.valueOf(dat[18])
                });
                item++;
            }
        }
    }

    /**
     * Returns the available stock of one product in one warehouse as unformatted text from column
     * 2 of the first row, or 0.00 when there is no row. The query runs on the caller's thread,
     * which for both callers here is the event thread.
     */
    private String stock(int idalm, String codigo) {
        String Stock_dis;
        String val_stokc = "0.00";
        // Reassigns the shared IdS and LogProd fields that ListarStockAlmacenes also assigns.
        IdS = new IdSistema();
        LogProd = new LogProducto();
        IdS.setCondicion(" " + "WHERE id_almacen=" + idalm + " and id_producto='" + codigo.replace("'", "''") + "'");
        __tblStockAlmacen = LogProd.listarStock(IdS);
        if (__tblStockAlmacen.getRowCount() > 0) {
            Stock_dis = format.QuitarFormatNumer(__tblStockAlmacen.getValueAt(0, 2).toString());
            val_stokc = Stock_dis;
        }

        return val_stokc;
    }

    /**
     * Loads the per-warehouse stock of one product for the current company and rebuilds the stock
     * grid: number, warehouse, unit, available as money, then raw columns 9, 8 and 10, a state of
     * 1 and a Convertir link.
     */
    private void ListarStockAlmacenes(final String Condicion) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogProd = new LogProducto();
                IdS.setCondicion(" " + "WHERE id_producto  = '" + Condicion.replace("'", "''") + "' and id_empresa=" + format.getIdEmpresa() + "");
                tblStockAlmacen = LogProd.v_producto_stock_detallado(IdS);
                return tblStockAlmacen;
            }

            @Override
            protected void done() {
                // Runs on the event thread after the query, so the grid is cleared only when the
                // new rows are ready.
                ModelStock.removeAllRows();
                String cad_css = "<style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}.link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>";
                for (int i = 0; i < tblStockAlmacen.getRowCount(); i++) {
                    cad_css = "<html><style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}.link_hover{color:rgb(255,0,0);text-decoration:underline;}</style><span class='link_hover'>Convertir<span/></html>";
                    ModelStock.addRow(new Object[]{
                                tblStockAlmacen.getValueAt(i, 0),
                                tblStockAlmacen.getValueAt(i, 1),
                                tblStockAlmacen.getValueAt(i, 6),
                                format.FormatMoney(tblStockAlmacen.getValueAt(i, 7).toString()),
                                tblStockAlmacen.getValueAt(i, 9),
                                tblStockAlmacen.getValueAt(i, 8),
                                tblStockAlmacen.getValueAt(i, 10),
                                1,
                                cad_css
                    });
                }

            }
        };
        work.execute();
    }

    /**
     * Consumes typed characters with codes 1 to 43, 45, 47, 58 to 96 and 97 to 129. Digits (48 to
     * 57), comma (44) and period (46) pass, as do code 0 and codes above 129: '5' passes, while
     * '-' and 'a' are consumed.
     */
    private void KeyTypedNumber(final KeyEvent evt) {
        int k = evt.getKeyChar();
        if ((k >= 97 && k <= 129) || (k >= 58 && k <= 96) || k == 47 || k == 45 || (k >= 1 && k <= 43)) {
            evt.consume();
        }
    }

    /**
     * Adds keyboard handling to the detail grid and installs one editor per editable column. Each
     * numeric editor sets op_det when it gains focus and when its text changes, so the model
     * listener and CalcularPrecios know which value the user entered.
     */
    private void RendererDetalle() {
        tblGridDetalle.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Enter and arrow keys start editing the newly selected cell.
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                    e.consume();
                }
                if ((e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_TAB)) {
                    if (tblGridDetalle.getSelectedColumn() == COLUM_AGREGA) {
                        tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_CODIGO);
                        e.consume();
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent evt) {
                // Delete asks to remove the selected line.
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    QuitarItem();
                }
            }
        });
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {

            // Code, L.P and warehouse get plain single-click text editors; the L.P one is later
            // replaced by the combo installed at the end of Init.
            if (idx == COLUM_CODIGO) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            if (idx == COLUM_LP) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            // Description editor: only TXT-01 lines accept a new description. For any other line,
            // Enter puts desc_alterna back into the editor, warns, and moves focus to the product
            // grid.
            if (idx == COLUM_PRODUCTO) {
                JTextField txtCod = new JTextField();
                txtCod.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        super.keyPressed(e);
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            int row = tblGridDetalle.getSelectedRow();
                            if (!ModelDetalle.getValueAt(row, COLUM_CODIGO).toString().trim().equalsIgnoreCase("TXT-01")) {
                                txtCod.setText(ModelDetalle.getValueAt(row, COLUM_DESCALTERNA).toString());
                                format.Message(rootPane, "Alerta..!!", "Esta descripción no puede ser modificada", JOptionPane.WARNING_MESSAGE).setVisible(true);
                                ScrollPaneProducto.requestFocus();
                                tblGridProducto.requestFocus();
                                tblGridProducto.changeSelection(row - 1, 3, true, true);
                                tblGridProducto.editCellAt(row - 1, 3);
                            }
                        }
                    }

                });
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }

            // Unit editor: a double-click opens frmSearchUnimedventa for the line's product. On
            // acceptance (op 1), data[0] is the unit id for both unit columns, data[1] the unit
            // name, data[2] the unit value and data[3] the new price.
            if (idx == COLUM_UND) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                txtCod.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        if (evt.getClickCount() == 2) {
                            ArrayList data = new ArrayList();
                            data.add(tblGridDetalle.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_IDPRODUCTO));
                            frmSearchUnimedventa f = new frmSearchUnimedventa(null, true, data);
                            f.pack();
                            f.setLocationRelativeTo(rootPane);
                            f.setVisible(true);
                            if (f.op == 1) {
                                int row = tblGridDetalle.getSelectedRow();
                                // The editor text is set too, because committing the edit writes
                                // the editor text back into the unit column.
                                txtCod.setText(f.data.get(1).toString());
                                ModelDetalle.setValueAt(f.data.get(0), row, COLUM_IDUNIDADVENTA);
                                ModelDetalle.setValueAt(f.data.get(0), row, COLUM_UNIDAD);
                                ModelDetalle.setValueAt(f.data.get(1), row, COLUM_UND);
                                ModelDetalle.setValueAt(f.data.get(2), row, COLUM_VALUNIDADVENTA);
                                ModelDetalle.setValueAt(f.data.get(3), row, COLUM_PRECIO);
                            }
                        }
                    }
                });
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }

            // Quantity editor: JustNumber filters typing, and a double-click opens frmCalculararea
            // to compute the quantity from measures.
            if (idx == COLUM_CANTIDAD) {
                final JTextField txtCant = new JTextField();
                txtCant.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyTyped(final KeyEvent evt) {
                        format.JustNumber(txtCant);
                    }
                });
                txtCant.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        if (evt.getClickCount() == 2) {
                            // Passes product id, list id, price, unit id, description, line
                            // number, L.P and the constant 2 to the calculator.
                            ArrayList data = new ArrayList();
                            int row = tblGridDetalle.getSelectedRow();
                            int index = tblGridDetalle.getSelectedRow();
                            String[] PRODUCTO = ModelDetalle.getValueAt(index, COLUM_PRODUCTO).toString().split(",");
                            for (int i = 0; i < PRODUCTO.length; i++) {
                                System.err.println("**** : " + PRODUCTO[i]);
                            }
                            data.add(ModelDetalle.getValueAt(row, COLUM_IDPRODUCTO).toString());
                            data.add(ModelDetalle.getValueAt(row, COLUM_LISTA).toString());
                            data.add(ModelDetalle.getValueAt(row, COLUM_PRECIO).toString());
                            data.add(ModelDetalle.getValueAt(row, COLUM_UNIDAD));
                            data.add(ModelDetalle.getValueAt(row, COLUM_PRODUCTO));
                            data.add(ModelDetalle.getValueAt(row, COLUM_SELECT));
                            data.add(ModelDetalle.getValueAt(row, COLUM_LP));
                            data.add(2);
                            frmCalculararea f = new frmCalculararea(null, true, data);
                            f.pack();
                            f.setLocationRelativeTo(rootPane);
                            f.setVisible(true);
                            if (f.acepta == 1) {
                                txtCant.setText(f.CANTIDAD);
                                // Keeps only the text before the first comma and appends the new
                                // measures, so repeating the calculation replaces the old measures
                                // instead of stacking them: 'Tablero , 1 x 2' keeps 'Tablero ' and
                                // becomes 'Tablero  , ' followed by the new measures.
                                String descripcion = PRODUCTO[0] + " , " + f.MEDIDAS_SELECT;
                                System.err.println(": " + descripcion);

                                ModelDetalle.setValueAt(descripcion, row, COLUM_PRODUCTO);
                                // Total, width, length and price come from the calculator.
                                ModelDetalle.setValueAt(f.IMP_TOTAL, row, COLUM_TOTAL);

                                ModelDetalle.setValueAt(f.ANCHO, row, COLUM_ANCHO);
                                ModelDetalle.setValueAt(f.LARGO, row, COLUM_LARGO);
                                ModelDetalle.setValueAt(f.PRECIO, row, COLUM_PRECIO);
                            }
                        }
                    }
                });
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
                cellCanti.setClickCountToStart(1);
                // Mode 1: a quantity edit recomputes lines from quantity and price.
                txtCant.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 1;
                    }
                });
                // Typing also sets mode 1, which covers edits that start without a focus event.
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
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
            }
            //TOTAL
            if (idx == COLUM_TOTAL) {
                // Total editor: read-only unless the user may change prices; focus or typing sets
                // mode 3, so the price is derived from the entered total.
                JTextField txtValTotal = new JTextField();
                txtValTotal.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyTyped(final KeyEvent evt) {
                        format.JustNumber(txtValTotal);
                    }
                });
                if (!ListUsuario.isModifica_precio()) {
                    txtValTotal.setEditable(false);
                }
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 3;
                    }
                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {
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
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }

            //DSCTO
            if (idx == COLUM_PDSCTO) {
                // Discount percent editor: read-only, together with the footer discount field,
                // unless the user may give discounts; focus or typing sets op_det to 9.
                JTextField txtValTotal = new JTextField();
                txtValTotal.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyTyped(final KeyEvent evt) {
                        format.JustNumber(txtValTotal);
                    }
                });
                if (!ListUsuario.isOtorga_descuentos()) {
                    txtValTotal.setEditable(false);
                    txtTotdscto.setEditable(false);
                }
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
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
            }

            // Price editor: read-only unless the user may change prices; focus or typing sets mode
            // 5, which recomputes the totals from the entered price.
            if (idx == COLUM_PRECIO) {
                JTextField txtValTotal = new JTextField();
                txtValTotal.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyTyped(final KeyEvent evt) {
                        format.JustNumber(txtValTotal);
                    }
                });
                if (!ListUsuario.isModifica_precio()) {
                    txtValTotal.setEditable(false);
                }
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 5; //precio
                    }
                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 5);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 5);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 5);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }

            // The add column's editor sets op_det to 4 on focus.
            if (idx == COLUM_AGREGA) {
                final JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);

                cellAgre.setClickCountToStart(1);
                txtAgre.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 4;
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
            }

            if (idx == COLUM_ALMACEN) {
                final JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
            }

        }
    }

    /**
     * Removes the selected line after confirmation: a line with Op 1 is deleted, and one with Op 2
     * stays but gets estado 7, so calcularTotales skips it. The active edit is committed first so
     * the row index and values are current, then the lines and footer are recomputed.
     */
    private void QuitarItem() {
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.YES_OPTION) {
            return;
        }
        if (tblGridDetalle.getRowCount() > 0) {
            int selectedRow = tblGridDetalle.getSelectedRow();
            if (selectedRow > -1) {
                ModelDetalle.getValueAt(selectedRow, COLUM_IDPRODUCTO).toString();
                ModelDetalle.getValueAt(selectedRow, COLUM_SELECT).toString();
                int op_i = Integer.valueOf(ModelDetalle.getValueAt(selectedRow, COLUM_OP).toString());
                if (op_i == 1) {
                    ModelDetalle.removeRow(selectedRow);
                } else if (op_i == 2) {
                    tblGridDetalle.setValueAt("7", tblGridDetalle.getSelectedRow(), COLUM_ESTADO);

                }
            }
        }
        CalcularPrecios();
        // Tells the grid that any of its data may have changed after the removal or the state
        // change.
        ModelDetalle.fireTableDataChanged();
    }

    /**
     * Sets op_det to the editor's mode on text inserts and removals; attribute changes are
     * ignored.
     */
    private void printIt(DocumentEvent documentEvent, int op) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            op_det = op;
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            op_det = op;
        }
    }

    /**
     * Validates detail edits as they reach ModelDetalle and triggers recomputation; the row comes
     * from the grid selection, not from the event. The op_det checks let each branch run only for
     * the value the user typed: the price CalcularPrecios writes in mode 3 and the total it writes
     * in modes 1 and 5 arrive while op_det holds a different mode, so they do not re-enter their
     * branches.
     */
    private void tableChangDetalle() {
        tblGridDetalle.getModel().addTableModelListener(
                new TableModelListener() {
                    @Override
                    public void tableChanged(TableModelEvent e) {
                        TableModel model = (TableModel) e.getSource();
                        if (e.getType() == javax.swing.event.TableModelEvent.UPDATE) {
                            int row = tblGridDetalle.getSelectedRow(); // Obtenemos el indice de la fila
                            int column = e.getColumn();
                            // Warehouse changes: on lines whose Op is not 1, the new warehouse
                            // must equal the fourth comma-separated field of id_old; with id_old
                            // '5,10,2,3', anything but 3 shows an error and 3 is written back.
                            if (column == COLUM_ALMACEN) {
                                String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                                String val_almacen_string = model.getValueAt(row, COLUM_ALMACEN).toString();
                                if (Gutil.isBlank(val_almacen_string)) {
                                    val_almacen_string = "0";
                                }
                                if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("") && model.getValueAt(row, COLUM_CODIGO) != null && (!codProd.equals("") || codProd != null)) {
                                    // This local op_det shadows the field of the same name for the
                                    // rest of this block.
                                    int op_det = Integer.valueOf(model.getValueAt(row, COLUM_OP).toString());
                                    if (op_det != 1) {
                                        Object[] items = model.getValueAt(row, COLUM_IDOLD).toString().split(",");
                                        if (!val_almacen_string.equalsIgnoreCase(items[3].toString())) {
                                            JOptionPane.showMessageDialog(rootPane, "No esta permitido cambiar items\n "
                                                    + "si desea cambiar el almacen elimine el item seleccionado \n "
                                                    + "y agrege el nuevo producto que desea actualizar", "Aviso", JOptionPane.ERROR_MESSAGE);
                                            model.setValueAt(items[3], row, COLUM_ALMACEN); // Volvemos a asignar
                                            ScrollDetalle.requestFocus();
                                            tblGridDetalle.requestFocus();
                                            tblGridDetalle.changeSelection(row, column, false, false);
                                        }
                                    }
                                }
                            }

                            // Quantity in mode 1: a blank becomes 0. A value with at most one
                            // period that Gutil.isNumber accepts sets the stock column to
                            // warehouse stock minus quantity (10 in stock and 3 ordered gives 7)
                            // and recomputes when positive; anything else shows an error, resets
                            // to 0.00 and reselects the cell.
                            if (column == COLUM_CANTIDAD && op_det == 1) {
                                String val_cantid_string = null;
                                val_cantid_string = format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString());
                                if (Gutil.isBlank(val_cantid_string)) {
                                    model.setValueAt(0.00, row, COLUM_CANTIDAD);
                                    val_cantid_string = "0.0";
                                }
                                if (NumberPoints(val_cantid_string) <= 1) {
                                    if (Gutil.isNumber(val_cantid_string)) {
                                        double val_cant = Double.parseDouble(val_cantid_string);
                                        String id_prod = model.getValueAt(row, COLUM_IDPRODUCTO).toString();
                                        int id_alm = Integer.valueOf(ModelDetalle.getValueAt(row, COLUM_ALMACEN).toString());
                                        // stock() queries synchronously, on the event thread, for
                                        // the line's warehouse.
                                        double stock = Double.valueOf(stock(id_alm, id_prod));
                                        stock = stock - val_cant;
                                        model.setValueAt(stock, row, COLUM_STOCK);

                                        if (val_cant > 0 && op_det == 1) {
                                            CalcularPrecios();
                                        }
                                    } else {
                                        JOptionPane.showMessageDialog(rootPane, "Ingrese correctamente la cantidad", "Aviso", JOptionPane.ERROR_MESSAGE);
                                        // Writing 0.00 fires this listener again; the new value
                                        // passes validation but is not positive, so only the stock
                                        // column is updated.
                                        model.setValueAt("0.00", row, COLUM_CANTIDAD);
                                        ScrollDetalle.requestFocus();
                                        tblGridDetalle.requestFocus();
                                        tblGridDetalle.changeSelection(row, column, false, false);
                                    }
                                } else {
                                    JOptionPane.showMessageDialog(rootPane, "Cantidad ingresad incorrecta,multiples puntos", "Aviso", JOptionPane.ERROR_MESSAGE);
                                    model.setValueAt("0.00", row, COLUM_CANTIDAD);
                                    ScrollDetalle.requestFocus();
                                    tblGridDetalle.requestFocus();
                                    tblGridDetalle.changeSelection(row, column, false, false);
                                }

                            }

                            // Total in mode 3: same validation, and a positive total recomputes
                            // the lines from it.
                            if (column == COLUM_TOTAL && op_det == 3) {
                                String val_total_string = null;
                                val_total_string = format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTAL).toString());
                                if (Gutil.isBlank(val_total_string)) {
                                    model.setValueAt(0.00, row, COLUM_TOTAL);
                                    val_total_string = "0.0";
                                }
                                if (NumberPoints(val_total_string) <= 1) {
                                    if (Gutil.isNumber(val_total_string)) {
                                        double val_total = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTAL).toString()));
                                        if (val_total > 0) {
                                            CalcularPrecios();
                                        }
                                    } else {
                                        JOptionPane.showMessageDialog(rootPane, "Ingrese correctamente el total", "Aviso", JOptionPane.ERROR_MESSAGE);
                                        model.setValueAt("0.00", row, COLUM_TOTAL);
                                        ScrollDetalle.requestFocus();
                                        tblGridDetalle.requestFocus();
                                        tblGridDetalle.changeSelection(row, column, false, false);
                                    }
                                } else {
                                    JOptionPane.showMessageDialog(rootPane, "Multiples puntos", "Aviso", JOptionPane.ERROR_MESSAGE);
                                    model.setValueAt("0.00", row, COLUM_TOTAL);
                                    ScrollDetalle.requestFocus();
                                    tblGridDetalle.requestFocus();
                                    tblGridDetalle.changeSelection(row, column, false, false);
                                }
                            }

                            // Price in mode 5: same validation, and any accepted price, including
                            // 0, recomputes.
                            if (column == COLUM_PRECIO && op_det == 5) {
                                String val_precio_string = null;
                                val_precio_string = format.QuitarFormatNumer(model.getValueAt(row, COLUM_PRECIO).toString());
                                if (Gutil.isBlank(val_precio_string)) {
                                    // A blank price is treated as 0.0 for the checks below.
                                    model.setValueAt(0.00, row, COLUM_TOTAL);
                                    val_precio_string = "0.0";
                                }
                                if (NumberPoints(val_precio_string) <= 1) {
                                    if (Gutil.isNumber(val_precio_string)) {
                                        CalcularPrecios();
                                    } else {
                                        JOptionPane.showMessageDialog(rootPane, "Ingrese correctamente el precio", "Aviso", JOptionPane.ERROR_MESSAGE);
                                        model.setValueAt("0.00", row, COLUM_PRECIO);
                                        ScrollDetalle.requestFocus();
                                        tblGridDetalle.requestFocus();
                                        tblGridDetalle.changeSelection(row, column, false, false);
                                    }
                                } else {
                                    JOptionPane.showMessageDialog(rootPane, "Multiples puntos", "Aviso", JOptionPane.ERROR_MESSAGE);
                                    model.setValueAt("0.00", row, COLUM_PRECIO);
                                    ScrollDetalle.requestFocus();
                                    tblGridDetalle.requestFocus();
                                    tblGridDetalle.changeSelection(row, column, false, false);
                                }
                            }

                            if (column == COLUM_LP) {
                                int op = Integer.valueOf(model.getValueAt(row, COLUM_LP).toString());
                            }
                        }
                    }
                });
    }

    /**
     * Counts periods, so a value such as 1.2.3 gives 2 and is rejected by the callers.
     */
    private int NumberPoints(String cad) {
        return Gutil.cantidadOcurrencias(cad, ".");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSplitPane1 = new JSplitPane();
        pnlLeft = new JPanel();
        jPanel3 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        Panel = new JPanel();
        pnlContent = new JPanel();
        jPanel2 = new JPanel();
        jToolBar1 = new JToolBar();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jButton4 = new JButton();
        jButton6 = new JButton();
        jButton7 = new JButton();
        chkFactura = new JCheckBox();
        chkBoleta = new JCheckBox();
        chkMovCaja = new JCheckBox();
        jLabel4 = new JLabel();
        txtCompra = new JLabel();
        jLabel10 = new JLabel();
        jLabel7 = new JLabel();
        lblVenta = new JLabel();
        jLabel20 = new JLabel();
        jLabel8 = new JLabel();
        jLabel11 = new JLabel();
        lblMercado = new JLabel();
        chkAfectoIgv = new JCheckBox();
        pnlDatos = new JPanel();
        jLabel1 = new JLabel();
        cmbVendedor = new JComboBox<>();
        cmbFP = new JComboBox<>();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        cmbMoneda = new JComboBox<>();
        cmbComprobante = new JComboBox<>();
        cmbSerie = new JComboBox<>();
        txtNumero = new JTextField();
        jLabel16 = new JLabel();
        pnlBuesqueda = new JPanel();
        txtProducto = new JTextField();
        jLabel12 = new JLabel();
        txtCliente = new JTextField();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        cmbDireccion = new JComboBox<>();
        jLabel15 = new JLabel();
        txtDoccliente = new JTextField();
        jLabel21 = new JLabel();
        txtProducto1 = new JTextField();
        jPanel1 = new JPanel();
        jPanel5 = new JPanel();
        jPanel7 = new JPanel();
        pnlTotales = new JPanel();
        jLabel17 = new JLabel();
        txtTotdscto = new JTextField();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel22 = new JLabel();
        txtSubTotal = new JTextField();
        jLabel23 = new JLabel();
        txtTotal = new JTextField();
        txtvaligv = new JTextField();
        txtImporteBruto = new JTextField();
        txtFecha = new JDateChooser();
        jLabel6 = new JLabel();
        jLabel9 = new JLabel();
        txtEstado = new JTextField();
        txtImpPercepcion = new JTextField();
        jLabel25 = new JLabel();
        txtTotdscto2 = new JTextField();
        jLabel26 = new JLabel();
        jLabel27 = new JLabel();
        txtImpPagar = new JTextField();
        jPanel10 = new JPanel();
        ScrollDetalle = new JScrollPane();
        jPanel8 = new JPanel();
        jScrollPane3 = new JScrollPane();
        tblGridAlmacen = new JTable();
        jPanel6 = new JPanel();
        ScrollPaneProducto = new JScrollPane();
        // Preferred size of the whole frame, applied by pack() at the end.
        setPreferredSize(new Dimension(1250, 700));

        pnlLeft.setPreferredSize(new Dimension(300, 506));
        pnlLeft.setLayout(new BorderLayout());

        jPanel3.setBackground(new Color(255, 255, 255));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 420, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 129, Short.MAX_VALUE)
        );

        pnlLeft.add(jPanel3, BorderLayout.PAGE_START);
        // Panel uses absolute positioning; AddMesas supplies the table buttons' placement.
        Panel.setLayout(null);
        jTabbedPane1.addTab("tab2", Panel);
        pnlLeft.add(jTabbedPane1, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(pnlLeft);

        pnlContent.setBackground(new Color(255, 255, 255));
        pnlContent.setMinimumSize(new Dimension(0, 75));
        pnlContent.setPreferredSize(new Dimension(600, 210));
        pnlContent.setLayout(new BorderLayout());

        jPanel2.setPreferredSize(new Dimension(0, 110));
        jPanel2.setLayout(new BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new Dimension(100, 27));

        jButton2.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/grabar.png"))); // NOI18N
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(SwingConstants.RIGHT);
        jToolBar1.add(jButton2);

        jButton3.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/mailinfo.png"))); // NOI18N
        jButton3.setText("Reniec");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(SwingConstants.RIGHT);
        jToolBar1.add(jButton3);

        jButton4.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/search_page.png"))); // NOI18N
        jButton4.setText("Consulta");
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(SwingConstants.RIGHT);
        jToolBar1.add(jButton4);

        jButton6.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/Boss.png"))); // NOI18N
        jButton6.setText("Clientes");
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(SwingConstants.RIGHT);
        jToolBar1.add(jButton6);

        jButton7.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/salir.png"))); // NOI18N
        jButton7.setText("Salir");
        jButton7.setFocusable(false);
        jButton7.setHorizontalTextPosition(SwingConstants.RIGHT);
        jToolBar1.add(jButton7);

        chkFactura.setText("Factura    ");
        chkFactura.setFocusable(false);
        chkFactura.setHorizontalAlignment(SwingConstants.RIGHT);
        chkFactura.setHorizontalTextPosition(SwingConstants.RIGHT);
        chkFactura.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(chkFactura);

        chkBoleta.setSelected(true);
        chkBoleta.setText("Boleta   ");
        chkBoleta.setFocusable(false);
        chkBoleta.setHorizontalTextPosition(SwingConstants.RIGHT);
        chkBoleta.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(chkBoleta);

        chkMovCaja.setSelected(true);
        chkMovCaja.setText("Mov.Caja    ");
        chkMovCaja.setFocusable(false);
        chkMovCaja.setHorizontalAlignment(SwingConstants.RIGHT);
        chkMovCaja.setHorizontalTextPosition(SwingConstants.RIGHT);
        chkMovCaja.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(chkMovCaja);

        jLabel4.setBackground(new Color(204, 204, 204));
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("   Compra :");
        jToolBar1.add(jLabel4);

        txtCompra.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        txtCompra.setText("0.00");
        jToolBar1.add(txtCompra);

        jLabel10.setText("  ");
        jToolBar1.add(jLabel10);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Venta :");
        jToolBar1.add(jLabel7);

        lblVenta.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lblVenta.setText("0.00");
        jToolBar1.add(lblVenta);

        jLabel20.setText("   ");
        jToolBar1.add(jLabel20);

        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Mercado :");
        jToolBar1.add(jLabel8);

        jLabel11.setText("  ");
        jToolBar1.add(jLabel11);

        lblMercado.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lblMercado.setText("0.00");
        jToolBar1.add(lblMercado);

        // Afecto IGV starts checked, so lines get the IGV rate unless the user clears it; its
        // action handler does nothing itself, and the change applies at the next recompute.
        chkAfectoIgv.setSelected(true);
        chkAfectoIgv.setText("Afecto IGV");
        chkAfectoIgv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkAfectoIgvActionPerformed(evt);
            }
        });
        jToolBar1.add(chkAfectoIgv);

        jPanel2.add(jToolBar1, BorderLayout.PAGE_START);

        // pnlDatos uses absolute bounds; desplazamientos attaches key listeners to its direct
        // children.
        pnlDatos.setLayout(null);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Vendedor :");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(290, 4, 70, 24);

        // Placeholder items; CargarVendedor replaces the model, as the setup chain does for the
        // other combos here.
        cmbVendedor.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbVendedor.setRequestFocusEnabled(false);
        pnlDatos.add(cmbVendedor);
        cmbVendedor.setBounds(370, 4, 170, 24);

        cmbFP.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbFP);
        cmbFP.setBounds(610, 4, 90, 24);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("T.Venta :");
        pnlDatos.add(jLabel3);
        jLabel3.setBounds(540, 4, 60, 24);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Moneda :");
        pnlDatos.add(jLabel5);
        jLabel5.setBounds(700, 3, 70, 24);

        cmbMoneda.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbMoneda);
        cmbMoneda.setBounds(780, 3, 40, 24);

        cmbComprobante.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbComprobante);
        cmbComprobante.setBounds(90, 4, 60, 24);

        cmbSerie.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbSerie);
        cmbSerie.setBounds(150, 4, 60, 24);

        // Placeholder number shown until getConfiguracionPlantilla writes the next one.
        txtNumero.setText("9999999");
        txtNumero.setDisabledTextColor(new Color(0, 0, 0));
        pnlDatos.add(txtNumero);
        txtNumero.setBounds(210, 4, 80, 24);

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("Documento :");
        pnlDatos.add(jLabel16);
        jLabel16.setBounds(0, 4, 80, 24);

        jPanel2.add(pnlDatos, BorderLayout.CENTER);

        pnlBuesqueda.setPreferredSize(new Dimension(738, 50));
        pnlBuesqueda.setLayout(null);

        // Enter searches products and Down moves into the product grid.
        txtProducto.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtProductoKeyPressed(evt);
            }
        });
        pnlBuesqueda.add(txtProducto);
        txtProducto.setBounds(60, 20, 260, 24);

        jLabel12.setText("Descripción");
        pnlBuesqueda.add(jLabel12);
        jLabel12.setBounds(62, 2, 250, 14);

        txtCliente.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtClienteKeyPressed(evt);
            }
        });
        pnlBuesqueda.add(txtCliente);
        txtCliente.setBounds(420, 20, 220, 24);

        jLabel13.setText("Seleccionar Cliente(Nombre/ruc/DNI)");
        pnlBuesqueda.add(jLabel13);
        jLabel13.setBounds(422, 2, 210, 14);

        jLabel14.setText("Dirección");
        pnlBuesqueda.add(jLabel14);
        jLabel14.setBounds(642, 2, 230, 14);

        cmbDireccion.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlBuesqueda.add(cmbDireccion);
        cmbDireccion.setBounds(640, 20, 230, 24);

        jLabel15.setText("RUC/DNI");
        pnlBuesqueda.add(jLabel15);
        jLabel15.setBounds(320, 0, 100, 14);

        txtDoccliente.setDisabledTextColor(new Color(0, 0, 0));
        pnlBuesqueda.add(txtDoccliente);
        txtDoccliente.setBounds(320, 20, 100, 24);

        jLabel21.setText("Mesa");
        pnlBuesqueda.add(jLabel21);
        jLabel21.setBounds(10, 0, 50, 14);

        // Field under the Mesa label; its key handler takes no action.
        txtProducto1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtProducto1KeyPressed(evt);
            }
        });
        pnlBuesqueda.add(txtProducto1);
        txtProducto1.setBounds(10, 20, 50, 24);

        jPanel2.add(pnlBuesqueda, BorderLayout.PAGE_END);

        pnlContent.add(jPanel2, BorderLayout.PAGE_START);

        jPanel1.setLayout(new BorderLayout());

        jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.LINE_AXIS));

        jPanel7.setPreferredSize(new Dimension(650, 100));
        jPanel7.setLayout(new BorderLayout());

        pnlTotales.setPreferredSize(new Dimension(100, 100));
        pnlTotales.setLayout(null);

        jLabel17.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel17.setText("Imp.Dscto");
        pnlTotales.add(jLabel17);
        jLabel17.setBounds(150, 0, 90, 20);

        txtTotdscto.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        txtTotdscto.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotdscto.setText("0.00");
        pnlTotales.add(txtTotdscto);
        txtTotdscto.setBounds(150, 20, 90, 24);

        jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel18.setText("Imp.Total :");
        pnlTotales.add(jLabel18);
        jLabel18.setBounds(580, 0, 70, 20);

        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("Im.I.G.V :");
        pnlTotales.add(jLabel19);
        jLabel19.setBounds(490, 0, 70, 20);

        jLabel22.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel22.setText("Imp.Bruto");
        pnlTotales.add(jLabel22);
        jLabel22.setBounds(40, 0, 110, 20);

        // Footer fields written by calcularTotales; the discount field stays editable unless
        // RendererDetalle makes it read-only.
        txtSubTotal.setEditable(false);
        txtSubTotal.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        txtSubTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtSubTotal.setText("0.00");
        pnlTotales.add(txtSubTotal);
        txtSubTotal.setBounds(390, 20, 100, 24);

        jLabel23.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel23.setText("Valor.Venta ");
        pnlTotales.add(jLabel23);
        jLabel23.setBounds(390, 0, 100, 20);

        txtTotal.setEditable(false);
        txtTotal.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        txtTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotal.setText("0.00");
        pnlTotales.add(txtTotal);
        txtTotal.setBounds(580, 20, 90, 24);

        txtvaligv.setEditable(false);
        txtvaligv.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        txtvaligv.setHorizontalAlignment(SwingConstants.RIGHT);
        txtvaligv.setText("0.00");
        pnlTotales.add(txtvaligv);
        txtvaligv.setBounds(490, 20, 90, 24);

        txtImporteBruto.setEditable(false);
        txtImporteBruto.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        txtImporteBruto.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImporteBruto.setText("0.00");
        pnlTotales.add(txtImporteBruto);
        txtImporteBruto.setBounds(40, 20, 110, 24);

        pnlTotales.add(txtFecha);
        txtFecha.setBounds(100, 60, 120, 20);

        jLabel6.setText("Fecha");
        pnlTotales.add(jLabel6);
        jLabel6.setBounds(50, 60, 50, 14);

        jLabel9.setText("Estado");
        pnlTotales.add(jLabel9);
        jLabel9.setBounds(240, 60, 70, 14);

        txtEstado.setEditable(false);
        pnlTotales.add(txtEstado);
        txtEstado.setBounds(300, 60, 90, 20);

        txtImpPercepcion.setEditable(false);
        txtImpPercepcion.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        txtImpPercepcion.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpPercepcion.setText("0.00");
        pnlTotales.add(txtImpPercepcion);
        txtImpPercepcion.setBounds(310, 20, 80, 24);

        jLabel25.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel25.setText("Imp.Percep.");
        pnlTotales.add(jLabel25);
        jLabel25.setBounds(310, 0, 80, 20);

        txtTotdscto2.setEditable(false);
        txtTotdscto2.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        txtTotdscto2.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotdscto2.setText("0.00");
        pnlTotales.add(txtTotdscto2);
        txtTotdscto2.setBounds(240, 20, 70, 24);

        jLabel26.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel26.setText("%Percep");
        pnlTotales.add(jLabel26);
        jLabel26.setBounds(240, 0, 70, 20);

        jLabel27.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabel27.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel27.setText("Imp.Pagar ");
        pnlTotales.add(jLabel27);
        jLabel27.setBounds(670, 0, 130, 20);

        txtImpPagar.setEditable(false);
        txtImpPagar.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        txtImpPagar.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpPagar.setText("0.00");
        pnlTotales.add(txtImpPagar);
        txtImpPagar.setBounds(670, 20, 130, 40);

        jPanel7.add(pnlTotales, BorderLayout.PAGE_END);

        jPanel10.setLayout(new BorderLayout());
        jPanel10.add(ScrollDetalle, BorderLayout.CENTER);

        jPanel7.add(jPanel10, BorderLayout.CENTER);

        jPanel5.add(jPanel7);

        jPanel8.setMinimumSize(new Dimension(200, 27));
        jPanel8.setPreferredSize(new Dimension(1, 200));
        jPanel8.setLayout(new BorderLayout());

        // Placeholder model, replaced by ModelStock in CabStock.
        tblGridAlmacen.setModel(new DefaultTableModel(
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
        jScrollPane3.setViewportView(tblGridAlmacen);

        jPanel8.add(jScrollPane3, BorderLayout.CENTER);

        jPanel5.add(jPanel8);

        jPanel1.add(jPanel5, BorderLayout.CENTER);

        jPanel6.setPreferredSize(new Dimension(1008, 200));
        jPanel6.setLayout(new BorderLayout());
        jPanel6.add(ScrollPaneProducto, BorderLayout.CENTER);

        jPanel1.add(jPanel6, BorderLayout.PAGE_START);

        pnlContent.add(jPanel1, BorderLayout.CENTER);

        jSplitPane1.setRightComponent(pnlContent);

        getContentPane().add(jSplitPane1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void chkAfectoIgvActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkAfectoIgvActionPerformed
    }//GEN-LAST:event_chkAfectoIgvActionPerformed

    /**
     * Enter runs the product search with the field's text; Down selects row 0, column 7 of the
     * product grid, which the grid's changeSelection turns into an edit of the quantity.
     */
    private void txtProductoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtProductoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            ListarProductos(txtProducto.getText());
        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            ScrollPaneProducto.requestFocus();
            tblGridProducto.requestFocus();
            tblGridProducto.changeSelection(0, 7, false, false);
        }
    }//GEN-LAST:event_txtProductoKeyPressed

    private void txtProducto1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtProducto1KeyPressed
    }//GEN-LAST:event_txtProducto1KeyPressed

    /**
     * Enter with no rows in the client grid looks the text up through DSNComponenteSunat. A found
     * RUC fills the name, number and address fields, and the address combo gets the main address
     * followed by each local's address; a failed lookup shows the returned error number and
     * description. Exceptions are logged.
     */
    private void txtClienteKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtClienteKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            try {
                if (tblGridCliente.getRowCount() > 0) {
                } else {
                    DSNComponenteSunat com = new DSNComponenteSunat();
                    com.SetParamsSearch(false, false, false);
                    DSNStructInfoRuc info = com.GetInfo(txtCliente.getText());
                    if (com.isExisteRuc()) {
                        Iterator<DSNStructLocal> loc = info.getLocales().iterator();
                        txtCliente.setText(info.getRazonSocial());
                        NOMBRE_COMERCIAL = info.getNombreComercial();
                        DIRECCION = info.getDireccion();
                        PROVINCIAL = info.getProvincia();
                        DISTRITO = info.getDistrito();
                        DEPARTAMENTO = info.getDepartamento();
                        txtDoccliente.setText(info.getNumeroRuc());
                        // Addresses from the lookup carry empty keys, unlike the entries
                        // CargarDireccion loads.
                        cboDireccion = new ComboBoxDataModel();
                        cboDireccion.Add("", DIRECCION);
                        ExisteCliente = false;
                        while (loc.hasNext()) {
                            DSNStructLocal local = loc.next();
                            System.err.println("-" + local.toString());
                            cboDireccion.Add("", local.getDireccion());
                        }
                        cmbDireccion.setModel(cboDireccion);
                    } else {
                        format.Message(this, "Alerta", "Codigo :" + info.getErrorNumber() + "\n" + info.getErrorDescription(), 0).setVisible(true);
                    }
                }
            } catch (Exception ex) {
                Logger.getLogger(frmNewPersona.class.getName()).log(Level.SEVERE, null, ex);
            }

        }


        // No key code equals both Enter and Down, so the first clause holds for any key and the
        // popup opens whenever the client grid has rows.
        if ((evt.getKeyCode() != KeyEvent.VK_ENTER || evt.getKeyCode() != KeyEvent.VK_DOWN) && tblGridCliente.getRowCount() > 0) {
            showPopupsearch(evt, txtCliente);
        }
        // With the popup open, Enter or Down moves focus to the first client row.
        if (op_show == 1 && (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) && tblGridCliente.getRowCount() > 0) {
            jScrollCliente.requestFocus();
            tblGridCliente.requestFocus();
            tblGridCliente.changeSelection(0, 0, false, false);
        }
    }//GEN-LAST:event_txtClienteKeyPressed

    /**
     * Swing calls this from the JInternalFrame constructor, before this class's field initialisers
     * and initComponents run, so the listeners read fields only when their keys are pressed.
     * Bindings use WHEN_IN_FOCUSED_WINDOW and so fire wherever focus is inside the frame.
     */
    @SuppressWarnings("Convert2Lambda")
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
            }
        };
        // Ctrl+Enter commits both grids' edits and moves to the client field with its text
        // selected.
        ActionListener CTRL_ENTER = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                QuitarEdicion();
                QuitarEdicionProd();
                txtCliente.requestFocusInWindow();
                txtCliente.selectAll();
            }
        };
        // F3 clears the order.
        ActionListener F3 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                Limpiar();
            }
        };
        ActionListener F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
            }
        };
        // Ctrl with the keypad plus adds a free-text line.
        ActionListener NEWLINE = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                AddNewLine(1, null);
            }
        };
        // The keypad plus alone commits edits and returns to the product search with its text
        // selected.
        ActionListener BuscarItem = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                QuitarEdicionProd();
                QuitarEdicion();
                txtProducto.requestFocusInWindow();
                txtProducto.selectAll();
            }
        };
        // Local root pane, which hides the inherited rootPane field; the frame installs whatever
        // is returned here.
        JRootPane rootPane = new JRootPane();

        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_CTRL_ENTER = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK);
        KeyStroke stroke_CTRL_MAS = KeyStroke.getKeyStroke(KeyEvent.VK_ADD, InputEvent.CTRL_DOWN_MASK);
        KeyStroke stroke_F3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
        KeyStroke stroke_barra = KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0);

        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(CTRL_ENTER, stroke_CTRL_ENTER, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F3, stroke_F3, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(NEWLINE, stroke_CTRL_MAS, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(BuscarItem, stroke_barra, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Places the client grid in a popup menu under the client field, sets its columns, starts a
     * search on each change of the client text and selects a client on Enter.
     */
    private void iniCliente() {
        tblGridCliente.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridCliente.setSelectAllForEdit(true);
        tblGridCliente.setSelectAllForKeyEvent(true);
        tblGridCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setViewportView(tblGridCliente);
        jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setPreferredSize(new Dimension(800, 325));
        menucliente = new JPopupMenu();
        menucliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        menucliente.add(jScrollCliente);
        jScrollCliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        format.MetroTableUI(tblGridCliente, jScrollCliente);
        format.EnterGrid(tblGridCliente);
        Cabecera();
        setJTexFieldChanged_cliente(txtCliente);

        tblGridCliente.addKeyListener(
                new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent evt) {
                        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                            Seleccionar();
                        }
                    }
                });

    }

    /**
     * Applies the client chosen in the popup grid. When the sale type is 2, a client flagged not
     * apt for credit is refused and the walk-in client restored. Otherwise id, name and document
     * come from columns 0, 2 and 1, the addresses load in the background and the popup closes.
     * Setting the name text fires the client field's document listener, which starts a new search
     * for that name.
     */
    private void Seleccionar() {
        int row = tblGridCliente.getSelectedRow();
        /**
         * Validando cliente apto al credito desde la fila seleccionada.
         */
        CLIENTE__NOAPTO = Boolean.valueOf(tblPer.getValueAt(row, 5).toString());
        // Read before the sale-type check, so the balance is updated even for a refused client.
        SALDO_CREDITO = Double.valueOf(tblPer.getValueAt(row, 6).toString());
        
        if (Integer.valueOf(cboTipventa.getSelectedValue().toString()) == 2) {
            if (CLIENTE__NOAPTO == true) {
                JOptionPane.showMessageDialog(rootPane, "Cliente no apto al credito", "Alerta", JOptionPane.ERROR_MESSAGE);
                // Clearing the name fires a search with an empty pattern.
                txtCliente.setText("");
                txtCliente.requestFocus();
                Id_Cliente = "000";
                txtDoccliente.setText("000");
                return;
            }
        }
        System.err.println("serr : "+tblPer.getValueAt(row, 9).toString());

        for (int i = 0; i < tblPer.getColumnCount(); i++) {
            System.err.println(i + ": " + tblPer.getValueAt(row, i));
        }
        Id_Cliente = tblPer.getValueAt(row, 0).toString();
        txtCliente.setText(tblPer.getValueAt(row, 2).toString());
        txtDoccliente.setText(tblPer.getValueAt(row, 1).toString());
        ExisteCliente = true;
        if (Id_Cliente != null) {
            // A newly chosen client drops any previously chosen address id.
            Id_Direccion = null;
        }
        CargarDireccion(Id_Cliente);
        menucliente.setVisible(false);
        op_show = 0;
        cmbDireccion.requestFocus();
    }

    /**
     * Loads the client's addresses with V_DIRECCION and replaces the address combo model on the
     * event thread; a loading error is logged and the previous model stays in place.
     */
    private void CargarDireccion(final String condicion) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                IdP = new IdPersona();
                LogP = new LogPersona();
                // Quotes in the id are doubled before it goes into the SQL text.
                IdP.setCondicion("where id_persona='" + condicion.replace("'", "''") + "'");
                tblDireccion = LogP.V_DIRECCION(IdP);
                return tblDireccion;
            }

            @Override
            protected void done() {
                try {
                    cboDireccion = new ComboBoxDataModel();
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
     * Client grid columns; columns 4, 5 and 8 are passed to Gutil.setOcultarColumnasJTable and
     * RenderTelefono receives column 8.
     */
    private void Cabecera() {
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
        Gutil.setOcultarColumnasJTable(tblGridCliente, new int[]{4, 5, 8});
    }

    /**
     * Searches clients whose document, name and trade name joined together contain the text,
     * ignoring case, and rebuilds the popup grid in the same order as tblPer. It is called on each
     * text change, so one worker starts per keystroke.
     */
    private void CargarCliete(final String condi) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdP = new IdPersona();
                // Las comillas simples se duplican para que el texto buscado no rompa la consulta
                IdP.setCondicion(" where upper(doc_persona || nombre_razon || razon_comercial) ilike '%" + condi.toUpperCase().replace("'", "''") + "%'");
                LogP = new LogPersona();
                tblPer = LogP.v_persona_serach(IdP);
                return tblPer;
            }

            @Override
            protected void done() {
                Gutil.limpiarDatos(tblGridCliente, ModelCli);
                for (int i = 0; i < tblPer.getRowCount(); i++) {
                    ModelCli.addRow(new Object[]{
                                tblPer.getValueAt(i, 0),
                                tblPer.getValueAt(i, 1),
                                tblPer.getValueAt(i, 2),
                                tblPer.getValueAt(i, 3),
                                tblPer.getValueAt(i, 4),
                                tblPer.getValueAt(i, 5),
                                format.FormatMoney(tblPer.getValueAt(i, 6).toString()),
                                tblPer.getValueAt(i, 7),
                                tblPer.getValueAt(i, 8),});
                }
            }
        };
        work.execute();
    }

    /**
     * Any insert or removal in the field triggers a client search, including changes made by
     * setText.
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
     * Attribute changes are ignored; text inserts and removals run the search.
     */
    private void printIt(DocumentEvent documentEvent) {

        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            ChangedCliente();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            ChangedCliente();
        }

    }

    private void ChangedCliente() {
        CargarCliete(txtCliente.getText());
    }

    /**
     * Shows the popup, then moves it to 25 pixels below the field's screen position: a field at
     * (400, 300) puts the popup at (400, 325). Focus returns to the field so typing continues, and
     * op_show becomes 1.
     */
    private void showPopupsearch(KeyEvent ae, Component c) {
        Point p = c.getLocationOnScreen();
        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        c.requestFocus();
        op_show = 1;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel Panel;
    /**
     * Scroll pane that hosts the detail grid created in Init.
     */
    private JScrollPane ScrollDetalle;
    private JScrollPane ScrollPaneProducto;
    /**
     * When checked, lines use PORCENT_IGV; read by CalcularPrecios and calcularTotales.
     */
    private JCheckBox chkAfectoIgv;
    private JCheckBox chkBoleta;
    private JCheckBox chkFactura;
    private JCheckBox chkMovCaja;
    /**
     * Document-type combo whose model comes from CargarComprobante; its selected key drives the
     * series list and the numbering query.
     */
    private JComboBox cmbComprobante;
    private JComboBox cmbDireccion;
    private JComboBox cmbFP;
    private JComboBox cmbMoneda;
    /**
     * Series combo whose model comes from CargarSeries.
     */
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
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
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
    private JSplitPane jSplitPane1;
    private JTabbedPane jTabbedPane1;
    private JToolBar jToolBar1;
    private JLabel lblMercado;
    private JLabel lblVenta;
    private JPanel pnlBuesqueda;
    private JPanel pnlContent;
    private JPanel pnlDatos;
    private JPanel pnlLeft;
    private JPanel pnlTotales;
    /**
     * Stock grid, filled by ListarStockAlmacenes.
     */
    private JTable tblGridAlmacen;
    private JTextField txtCliente;
    private JLabel txtCompra;
    private JTextField txtDoccliente;
    private JTextField txtEstado;
    /**
     * Set to today in Init.
     */
    private JDateChooser txtFecha;
    /**
     * Total plus perception, written by calcularTotales.
     */
    private JTextField txtImpPagar;
    private JTextField txtImpPercepcion;
    private JTextField txtImporteBruto;
    /**
     * Next document number, seven characters when set by getConfiguracionPlantilla.
     */
    private JTextField txtNumero;
    /**
     * Product search text; Enter searches and Down moves into the product grid.
     */
    private JTextField txtProducto;
    private JTextField txtProducto1;
    private JTextField txtSubTotal;
    /**
     * Sum of the counted lines' totals without perception.
     */
    private JTextField txtTotal;
    private JTextField txtTotdscto;
    private JTextField txtTotdscto2;
    private JTextField txtvaligv;
    // End of variables declaration//GEN-END:variables
}
