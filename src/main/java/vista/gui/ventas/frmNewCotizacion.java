/*
 * Builds and runs a modal dialog for entering a quotation. The header holds client, seller,
 * document, currency and operation fields, an editable grid of line items sits below it, and
 * totals sit at the bottom. Init starts the loading chain: the series lookup runs in a SwingWorker
 * whose done() loads, in order, currency, operation, validity, delivery time, sale type, exchange
 * rate, IGV and the default seller. In edit mode the seller lookup then calls Editar to fill the
 * header and the saved lines. Grid edits go through one table-model listener, which uses the
 * shared op_det mode to decide whether a change to quantity, price or total recalculates the rows
 * and the footer. OpGrabar commits the open edit, drops empty lines, validates, and passes header,
 * grid and the two static detail models to LogCotizacion.GrabarCotizacion.
 */
package vista.gui.ventas;

import Common.EDocumento;
import Common.EParametros;
import Common.IdSeries;
import Common.LComprobantes;
import Common.LIgv;
import Common.LMoneda;
import Common.LParametros;
import Common.LTOperacion;
import Common.LTcambio;
import Common.LTiempoEntrega;
import Common.LTiempoValides;
import Common.LTventa;
import Common.RecordManagerCommon;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;
import Components.RTable;
import Components.TextBox.JTextBoxfocus;

import Enumeraciones.TipoDocumentos;
import Enumeraciones.TipoOperacion;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;
import Utils.Gdinero;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.EComposicion;
import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.ventas.LComposicion;
import sysgrif.logic.ventas.LogCotizacion;

import util.Gutil;

import vista.gui.configuracion.frmNewCorrelativos;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmSearchUnimedventa;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

public class frmNewCotizacion extends javax.swing.JDialog {

    /**
     * Document and operation kind given by the caller; Grabar passes both to
     * RecordManagerCommon.GetDocumentos to get the comprobante id it saves, so cmbComprobante does
     * not decide that id.
     */
    private TipoOperacion operacion;
    private TipoDocumentos documentos;
    /**
     * Backing model of the detail grid; every read and write of a line goes through it by the
     * COLUM_ indexes below, never by header text.
     */
    private ModelClass ModelCab;
    private RTable tblGridDetalle;
    Gutil format = new Gutil();
    /**
     * Each index is the previous one plus one, so the values run 0 to 27 and must match the
     * addColumn order in Cabacera and the Object arrays built in AddNewLine and EditarDetalle;
     * inserting a column shifts every index after it, e.g. COLUM_PRECIO is 7 only because seven
     * columns come before it.
     */
    private static int COLUM_SELECT = 0;
    private static int COLUM_TIPO = COLUM_SELECT + 1;
    private static int COLUM_CODIGO = COLUM_TIPO + 1;
    private static int COLUM_PRODUCTO = COLUM_CODIGO + 1;
    private static int COLUM_UND = COLUM_PRODUCTO + 1;
    private static int COLUM_CANTIDAD = COLUM_UND + 1;
    private static int COLUM_LP = COLUM_CANTIDAD + 1;
    private static int COLUM_PRECIO = COLUM_LP + 1;
    private static int COLUM_DSCTO = COLUM_PRECIO + 1;
    private static int COLUM_TOTAL = COLUM_DSCTO + 1;
    /**
     * The "+" cell; an update to it while the dialog is in new mode asks the table listener to
     * append a blank line.
     */
    private static int COLUM_AGREGA = COLUM_TOTAL + 1;
    private static int COLUM_UNIDAD = COLUM_AGREGA + 1;
    private static int COLUM_LISTA = COLUM_UNIDAD + 1;
    private static int COLUM_SUBTOTAL = COLUM_LISTA + 1;
    private static int COLUM_PORCENTIGV = COLUM_SUBTOTAL + 1;
    private static int COLUM_IMPBRUTO = COLUM_PORCENTIGV + 1;
    private static int COLUM_CANTIDAD_EDITA = COLUM_IMPBRUTO + 1;
    private static int COLUM_CONTROLA_STOCK = COLUM_CANTIDAD_EDITA + 1;
    private static int COLUM_COSTOALMACEN = COLUM_CONTROLA_STOCK + 1;
    /**
     * Row state as a string: new and loaded lines carry "1", and QuitarItem sets "3" on saved
     * lines so calcularTotales leaves them out while they still go to the save.
     */
    private static int COLUM_ESTADO = COLUM_COSTOALMACEN + 1;
    private static int COLUM_VALUNIDAD = COLUM_ESTADO + 1;
    private static int COLUM_VALMIN = COLUM_VALUNIDAD + 1;
    private static int COLUM_IMPIGV = COLUM_VALMIN + 1;
    private static int COLUM_IMPDSCTO = COLUM_IMPIGV + 1;
    /**
     * "1" on every line created by AddNewLine; QuitarItem deletes rows with 1 outright and only
     * marks rows with 2 as state "3".
     */
    private static int COLUM_OP = COLUM_IMPDSCTO + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    private static int COLUM_IDUNIDADVENTA = COLUM_IDOLD + 1;
    private static int COLUM_VALUNIDADVENTA = COLUM_IDUNIDADVENTA + 1;
    /**
     * Money helper; CalcularPrecios creates a new one per row and calcularTotales another, so no
     * value carries over between rows.
     */
    private Gdinero Gdn;
    /**
     * Which grid column drives the next recalculation: 1 quantity, 3 total, 4 "+" cell, 5 price.
     * Cell editors set it on focus or typing, and the table listener and CalcularPrecios read it.
     */
    private int op_det;
    /**
     * Client id from the lookup, the picker or the edited row; ValidateForm rejects a save while
     * it is blank, and Limpiar sets it back to null.
     */
    private String Id_cliente;
    /**
     * Dialog mode: 1 for a new quotation, 2 for editing; it chooses the branch in VendedorDefault,
     * CargarDireccion, Grabar and the "+" column handler.
     */
    int op = 1;
    /**
     * Shared by several workers; cargarCliente, CargarDireccion and ListarProductos assign it in
     * doInBackground, and the first two set it back to null in done().
     */
    private IdSistema IdS;
    LogCliente LogCli;
    private ListTableModel tblDireccion;
    private ComboBoxDataModel cboDireccion;
    /**
     * Id_direccion is read only in edit mode to preselect the saved address; id_vendedor is the
     * seller id Grabar sends.
     */
    private String Id_direccion, id_vendedor;
    private LogCommon LogCom;
    private ListTableModel tblMoneda;
    private ComboBoxModel cboMoneda;
    private ListTableModel tblOp;
    private ComboBoxModel cboOperacion;
    private ListTableModel tblComprobante;
    private ComboBoxModel cboComprobante;
    private ListTableModel tblTipocambio;
    /**
     * Exchange-rate id from the first LTcambio row, or 1 when that table is empty.
     */
    private Integer Id_Tipocambio;
    private LogCotizacion LogCta;
    private ListTableModel tblValides;
    private ComboBoxModel cboValides;
    private String Id_Tienda;
    /**
     * Request holder and service, created again in EditarDetalle's background step and at the
     * start of Grabar.
     */
    private IdCotizacion IdC;
    /**
     * Filled only by Editar; in new mode they keep the int default 0 and Grabar still sends them.
     */
    private int Id_cotizapreventa, Id_cotizacion, Id_sucursalcotizacion;
    private ListTableModel tblTipventa;
    private ComboBoxModel cboTipventa;
    private ComboBoxModel cboTiempo;
    private ListTableModel tblIgv;
    /**
     * IGV id from the first LIgv row when operation 1 is selected, otherwise 1.
     */
    private int Id_igv;
    private ListTableModel tblCli;
    /**
     * Seller id from the edited row; Editar copies it into id_vendedor, which is the field that
     * gets saved.
     */
    private String Id_vendedor;
    /**
     * Row index and listing model passed to the edit constructor; VendedorDefault hands them to
     * Editar once the combos are loaded.
     */
    int index_;
    ListTableModel data_;
    private String Id_estado;
    /**
     * Static, so each dialog's Init replaces them for every open instance; jButton1 passes the
     * composition model to frmNewItemCotizacion and Grabar sends both.
     */
    public static ModelClass ModelComposicion;
    public static ModelClass ModelMedidas;
    /**
     * Overlay shown while the item composition dialog is open in jButton1.
     */
    DisabledGlassPane glassPane = new DisabledGlassPane();
    /**
     * Resolved while the field initializers run, which is after the JDialog constructor has called
     * createRootPane, so it holds the pane carrying the F2, F5 and Escape bindings.
     */
    JRootPane rootPane = SwingUtilities.getRootPane(this);
    /**
     * First entry from LUsuario.Usuario(); iterator().next() throws NoSuchElementException if that
     * list is empty. Its lista_precio chooses which price column is used.
     */
    private EUsuario ListUsuario;
    /**
     * Values passed to frmNewCorrelativos when the document label is double-clicked.
     */
    private Vector DatCorel;

    /**
     * Builds only the designer layout; tblGridDetalle stays unset and Init is not run, so no grid
     * or data loading exists. main uses this form.
     */
    public frmNewCotizacion(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Constructor for a new quotation; it sets op to 1 and runs Init.
     */
    public frmNewCotizacion(java.awt.Frame parent, boolean modal, final TipoOperacion operacion, TipoDocumentos doc) {
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        // The grid is created here, before Init, because Init and every helper it calls
        // dereference it.
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Only the description column refuses direct editing; its text changes through
                // product lookup, the Tipo combo or the Editar popup item.
                if (column == COLUM_PRODUCTO) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        op = 1;
        this.operacion = operacion;
        this.documentos = doc;
        // Must run after tblGridDetalle, operacion and documentos are set, since the loading chain
        // reads them.
        Init();
    }

    /** La opcion del menu abre una cotizacion nueva. */
    public static frmNewCotizacion Abrir(java.awt.Frame parent) {
        return new frmNewCotizacion(parent, true, TipoOperacion.Cotizacion, TipoDocumentos.Ventas);
    }

    // Editar
    public frmNewCotizacion(java.awt.Frame parent, boolean modal, final TipoOperacion operacion, TipoDocumentos doc, int index, ListTableModel data) {
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == COLUM_PRODUCTO) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        // Set before Init so the chain's last step, VendedorDefault, sees mode 2 and calls Editar.
        op = 2;
        this.operacion = operacion;
        this.documentos = doc;
        this.data_ = data;
        this.index_ = index;
        Init();
    }

    private void Init() {
        // Installs the overlay on the root pane held by the field above, so jButton1 can activate
        // it later.
        rootPane.setGlassPane(glassPane);
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollPaneDet.setViewportView(tblGridDetalle);
        tblGridDetalle.setComponentPopupMenu(jPopupMenu1);
        // Loaded before Cabacera and AddNewLine are reachable, because new rows copy lista_precio
        // into the L.P column.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        // Builds the columns first; MetroTableUI, the editors and the listener all look up columns
        // by index and would fail on an empty model.
        Cabacera();
        jButton2.setVisible(false);
        MetroTableUI();
        format.EnterGrid(tblGridDetalle);
        String[] values = {" -Regular", "Alternativo", "Texto", "Sub total"};
        JComboBox comboBox = new JComboBox();
        // Tipo column editor with "-Regular" and "T-Texto"; the item listener below reacts only to
        // "T-Texto".
        comboBox.setModel(AddColumTable());
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        comboBox.addPopupMenuListener(listener);
        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(comboBox);
        tblGridDetalle.getColumnModel().getColumn(1).setCellEditor(defaultCellEditor);

        DefaultCellEditor CellCantidad
                = new DefaultCellEditor(new JTextField()) {
                    @Override
                    public Object getCellEditorValue() {
                        MiObjeto nuevo = new MiObjeto();
                        nuevo.esEditable = false;
                        nuevo.valor = ((JTextField) editorComponent).getText();
                        return nuevo;
                    }
                };
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setCellEditor(CellCantidad);
        // Registers the recalculation listener on the model Cabacera just set; a later setModel
        // would leave it attached to the old model.
        CalcularTotales_tableChang();
        comboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED && e.getItem().equals("T-Texto")) {
                    // Uses the selected row, so the text dialog edits whatever line holds the
                    // selection when the combo changes.
                    String texto = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO).toString();
                    frmNewTexto f = new frmNewTexto(null, true, texto);
                    f.pack();
                    f.setLocationRelativeTo(rootPane);
                    f.setVisible(true);
                    // ok equal to 1 means the text dialog was confirmed; then code, text, unit id
                    // and unit name replace the line's values, and cancelling leaves the line
                    // unchanged.
                    if (f.ok == 1) {
                        ModelCab.setValueAt(f.codigo, tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
                        ModelCab.setValueAt(f.texto, tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO);
                        ModelCab.setValueAt(f.id_unidad, tblGridDetalle.getSelectedRow(), COLUM_UNIDAD);
                        ModelCab.setValueAt(f.unidad, tblGridDetalle.getSelectedRow(), COLUM_UND);
                    }
                }
            }
        });
        tblGridDetalle.setRowHeight(18);
        RendererPrefs();
        // Starts the asynchronous chain; Init continues synchronously while the series worker
        // runs.
        CargarComprobante();
//----- Cargar tienda
        String[] config = frmLogin.Id_Tienda.split(";");
        Id_Tienda = config[0];
        txtNomTienda.setText(config[1]);
        // Default seller is the logged-in person; when Init runs on the event thread the chain's
        // done() callbacks run afterwards, so VendedorDefault receives this value.
        id_vendedor = frmLogin.Id_Persona;
        txtFecha.setDate(format.getDateOfDay());
        this.desplazamientos();
        // Replaces the static composition and measure models with empty ones for this dialog.
        Composicion();
        Medidas();
        FortmatosJtextField();
    }

    /**
     * Keeps only documents whose short description equals "CTV" ignoring case, so the combo holds
     * quotation documents alone, then looks up the series for the selected one.
     */
    private void CargarComprobante() {
        cboComprobante = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().equalsIgnoreCase("CTV") ? true : false;
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        cmbComprobante.setModel(cboComprobante);
        // Argument 1 tells the worker to continue the loading chain with CargarMoneda once the
        // series is known.
        getConfiguracionPlantilla(1);
    }

    /**
     * Makes serie and número editable without leading zeros and pads them again when the field
     * loses focus.
     */
    private void FortmatosJtextField() {
        txtNumero.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                // On focus, "0012" parses to 12 and is shown as "12"; a blank field is left alone,
                // and text that is not a number throws NumberFormatException.
                if (Gutil.isNotBlank(txtNumero.getText())) {
                    int codigo = Integer.parseInt(txtNumero.getText());
                    txtNumero.setText(codigo + "");
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                // Left-pads to seven digits, e.g. "42" becomes "0000042"; an empty field becomes
                // "0000000", and longer text is left as is.
                String codigo = txtNumero.getText();
                while (codigo.length() < 7) {
                    codigo = "0" + codigo;
                }
                txtNumero.setText(codigo.toString());
            }
        });
        txtSerie.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                if (Gutil.isNotBlank(txtSerie.getText())) {
                    int codigo = Integer.parseInt(txtSerie.getText());
                    txtSerie.setText(codigo + "");
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                // Same padding to four digits for the series, e.g. "1" becomes "0001".
                String codigo = txtSerie.getText();
                while (codigo.length() < 4) {
                    codigo = "0" + codigo;
                }
                txtSerie.setText(codigo.toString());
            }
        });
    }

    /**
     * Value wrapper whose toString returns the typed text, so code that calls toString on a cell
     * holding it reads the plain text.
     */
    class MiObjeto {

        boolean esEditable;
        String valor;

        public MiObjeto() {
            esEditable = true;
            valor = "";
        }

        public String toString() {
            return valor;
        }
    }

    /**
     * Fills the header from one row of the listing model using fixed column positions (2 document,
     * 3 name, 15 serie, 16 número, 21 client, 22 address and so on), so it depends on that listing
     * keeping its column order.
     */
    private void Editar(int row, ListTableModel data) {
        txtDoccliente.setText(data.getValueAt(row, 2).toString());
        txtNombre.setText(data.getValueAt(row, 3).toString());
        txtSerie.setText(data.getValueAt(row, 15).toString());
        txtNumero.setText(data.getValueAt(row, 16).toString());
        txtContactoAtencion.setText(data.getValueAt(row, 19).toString());
        txtVendedor.setText(data.getValueAt(row, 17).toString());
        Id_vendedor = data.getValueAt(row, 18).toString();
        id_vendedor = Id_vendedor;
        txtEstado.setText(data.getValueAt(row, 14).toString());
        txtGlosa.setText(data.getValueAt(row, 20).toString());
//----- Totales 
        txtImporteBruto.setText(format.FormatMoney(data.getValueAt(row, 8).toString()));
        txtTotdscto.setText(format.FormatMoney(data.getValueAt(row, 9).toString()));
        txtSubTotal.setText(format.FormatMoney(data.getValueAt(row, 10).toString()));
        txtvaligv.setText(format.FormatMoney(data.getValueAt(row, 11).toString()));
        txtTotal.setText(format.FormatMoney(data.getValueAt(row, 12).toString()));
        Id_direccion = data.getValueAt(row, 22).toString();
        Id_cliente = data.getValueAt(row, 21).toString();
        // Each combo selects by integer value; a non-numeric cell throws NumberFormatException,
        // and a value with no matching entry depends on ComboBoxModel.setSelectedValue.
        cboTiempo.setSelectedValue(Integer.valueOf(data.getValueAt(row, 23).toString()));
        cboValides.setSelectedValue(Integer.valueOf(data.getValueAt(row, 24).toString()));
        cboMoneda.setSelectedValue(Integer.valueOf(data.getValueAt(row, 25).toString()));
        cboTipventa.setSelectedValue(Integer.valueOf(data.getValueAt(row, 26).toString()));
        Id_estado = data.getValueAt(row, 26).toString();
        cboOperacion.setSelectedValue(Integer.valueOf(data.getValueAt(row, 28).toString()));
        // Keys of the saved quotation; EditarDetalle uses them to read its lines, and Grabar sends
        // them back with mode 2.
        Id_cotizapreventa = Integer.valueOf(data.getValueAt(row, 29).toString());
        Id_sucursalcotizacion = Integer.valueOf(data.getValueAt(row, 30).toString());
        this.EditarDetalle();
    }

    /**
     * Loads the saved lines of the quotation in a SwingWorker and copies them into the grid in
     * done() on the event thread.
     */
    private void EditarDetalle() {
        SwingWorker work = new SwingWorker() {
            private ListTableModel tblDetalle;

            @Override
            protected Object doInBackground() {
                IdC = new IdCotizacion();
                LogCta = new LogCotizacion();
                // Filters by quotation and branch and orders by item, so the grid shows the lines
                // in their saved order.
                IdC.setCondicion(" where id_cotizapreventa=" + Id_cotizapreventa + " and  id_sucursal=" + Id_sucursalcotizacion + " order by item asc");
                tblDetalle = LogCta.v_detcotizaprevente(IdC);
                return tblDetalle;
            }

            @Override
            protected void done() {
                super.done();
                // Calls Gutil.limpiarDatos on the grid before adding, so reopening the lines does
                // not add them twice.
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                for (int i = 0; i < tblDetalle.getRowCount(); i++) {
                    // Copies result columns 0 to 25 into grid columns 0 to 25, then result columns
                    // 30 and 31 into id_unidadventa and valunidad_venta, 28 values in the grid's
                    // COLUM_ order.
                    ModelCab.addRow(new Object[]{
                        tblDetalle.getValueAt(i, 0),
                        tblDetalle.getValueAt(i, 1),
                        tblDetalle.getValueAt(i, 2),
                        tblDetalle.getValueAt(i, 3),
                        tblDetalle.getValueAt(i, 4),
                        tblDetalle.getValueAt(i, 5),
                        tblDetalle.getValueAt(i, 6),
                        tblDetalle.getValueAt(i, 7),
                        tblDetalle.getValueAt(i, 8),
                        tblDetalle.getValueAt(i, 9),
                        tblDetalle.getValueAt(i, 10),
                        tblDetalle.getValueAt(i, 11),
                        tblDetalle.getValueAt(i, 12),
                        tblDetalle.getValueAt(i, 13),
                        tblDetalle.getValueAt(i, 14),
                        tblDetalle.getValueAt(i, 15),
                        tblDetalle.getValueAt(i, 16),
                        tblDetalle.getValueAt(i, 17),
                        tblDetalle.getValueAt(i, 18),
                        tblDetalle.getValueAt(i, 19),
                        tblDetalle.getValueAt(i, 20),
                        tblDetalle.getValueAt(i, 21),
                        tblDetalle.getValueAt(i, 22),
                        tblDetalle.getValueAt(i, 23),
                        tblDetalle.getValueAt(i, 24),
                        tblDetalle.getValueAt(i, 25),
                        tblDetalle.getValueAt(i, 30),
                        tblDetalle.getValueAt(i, 31)});
                }
                // Loads the address combo last; with op still 2, CargarDireccion preselects the
                // saved Id_direccion.
                CargarDireccion(Id_cliente);
            }
        };
        work.execute();
    }

    /**
     * Reads the active series configuration for the chosen comprobante and fills serie and the
     * next número; n selects what follows: 1 continues the loading chain, 0 and 2 only refresh the
     * fields.
     */
    private void getConfiguracionPlantilla(final int n) {
        SwingWorker work = new SwingWorker() {
            private ListTableModel tblPlantilla;
            private String Plantilla;
            private String impresora;
            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon();
                // Only series "0001", state 1, transaction "20" and the current branch qualify;
                // quotes in the comprobante id are doubled so the value stays inside its literal.
                IdSer.setCondicion("where id_tranzaccion='20' and id_comprobante ='" + String.valueOf(cboComprobante.getSelectedValue()).replace("'", "''") + "' and serie='0001' and id_estado =1 and id_sucursal=" + format.getIdTienda() + "");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    // Result column 1 is the series, 2 the last number used, 3 the printer and 4
                    // the template.
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    txtSerie.setText(tblPlantilla.getValueAt(0, 1).toString());
                    System.err.println("Plantillas :" + Plantilla);
                    // Next number is last plus one, padded to seven digits: a stored 41 shows as
                    // "0000042".
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl++;
                    String codigo = String.valueOf(correl);
                    while (codigo.length() < 7) {
                        codigo = "0" + codigo;
                    }
                    txtNumero.setText(String.valueOf(codigo));
                } else {
                    // With no configuration the series is cleared and número keeps its previous
                    // text.
                    txtSerie.setText(null);
                    Plantilla = null;
                    impresora = null;
                }
                // Only the first call from CargarComprobante continues the chain; Limpiar and the
                // document label pass other values so the combos are not rebuilt.
                if (n == 1) {
                    CargarMoneda();
                }
            }
        };
        work.execute();
    }

    /**
     * Sends key presses from every direct child of the four header panels to Teclas; components
     * added later, or nested deeper, get no listener.
     */
    private void desplazamientos() {
        Component[] componentes = pnlCliente.getComponents();
        for (int i = 0; i < componentes.length; i++) {
            componentes[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] compventa = pnlDatosventa.getComponents();
        for (int i = 0; i < compventa.length; i++) {
            compventa[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] compFP = pnlRefPago.getComponents();
        for (int i = 0; i < compFP.length; i++) {
            compFP[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] compDP = pnlDocumento.getComponents();
        for (int i = 0; i < compDP.length; i++) {
            compDP[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }

    /**
     * Keyboard navigation across the header: Enter or Down moves forward through text fields,
     * Enter or Right moves forward from combos, and Up and Left move back, chosen by the event
     * source.
     */
    private void Teclas(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
//----- datos del cliente
            if (evt.getSource() == txtDoccliente) {
                cmbDireccion.requestFocus();
            }
            if (evt.getSource() == txtContactoAtencion) {
                txtVendedor.requestFocus();
            }
//----- Datos de la venta
            if (evt.getSource() == txtVendedor) {
                txtEstado.requestFocus();
            }
            if (evt.getSource() == txtEstado) {
                txtGlosa.requestFocus();
            }
            if (evt.getSource() == txtGlosa) {
                cmbValides.requestFocus();
            }
//----- Datos del documento
            if (evt.getSource() == cmbComprobante) {
                txtSerie.requestFocus();
            }
            if (evt.getSource() == txtSerie) {
                txtNumero.requestFocus();
            }
            if (evt.getSource() == txtNumero) {
                txtContactoAtencion.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
//----- datos del cliente
            if (evt.getSource() == cmbDireccion) {
                txtContactoAtencion.requestFocus();
            }
//----- Datos de la venta
            if (evt.getSource() == cmbValides) {
                cmbFP.requestFocus();
            }
            if (evt.getSource() == cmbFP) {
                cmbTiempoEntrega.requestFocus();
            }
            if (evt.getSource() == cmbTiempoEntrega) {
                // Entering the grid from the delivery-time combo requires every line to have a
                // code; on an empty grid it adds the first line and starts editing its code,
                // otherwise it selects the last row.
                if (IsImpituIdProd()) {
                    if (ModelCab.getRowCount() == 0) {
                        AddNewLine(1, null);
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, -1, false, false);
                        tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
                    } else {
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, 0, false, false);
                    }
                }
            }

        }
        // Up moves back one field; from the grid it returns to the delivery-time combo.
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
//----- datos del cliente
            if (evt.getSource() == this.txtNombre) {
                txtDoccliente.requestFocus();
            }
            if (evt.getSource() == this.btnAddcliente) {
                txtNombre.requestFocus();
            }
            if (evt.getSource() == txtContactoAtencion) {
                cmbDireccion.requestFocus();
            }
//----- Datos de la venta
            if (evt.getSource() == txtVendedor) {
                txtContactoAtencion.requestFocus();
            }
            if (evt.getSource() == txtEstado) {
                txtVendedor.requestFocus();
            }
            if (evt.getSource() == txtGlosa) {
                txtEstado.requestFocus();
            }
//----- Tabla
            if (evt.getSource() == this.tblGridDetalle) {
                cmbTiempoEntrega.requestFocus();
            }

        }
        // Left only moves back between the combos, so the caret keeps working normally inside text
        // fields.
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == cmbDireccion) {
                txtDoccliente.requestFocus();
            }
            if (evt.getSource() == cmbValides) {
                txtGlosa.requestFocus();
            }
            if (evt.getSource() == cmbFP) {
                cmbValides.requestFocus();
            }
            if (evt.getSource() == cmbTiempoEntrega) {
                cmbFP.requestFocus();
            }
        }
    }

    /**
     * Each Cargar step sets one combo model and calls the next one, so a step added here runs in
     * the same order on every load.
     */
    private void CargarMoneda() {
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        CargarOperacion();
    }

    /**
     * Default operation id from the parameter with flag 20; the value's dot is turned into a comma
     * and only the part before it is kept.
     */
    private int OperacionIgvdefault() {
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 20 ? true : false;
                return returnValue;
            }
        });
        String cadena = "0";
        for (EParametros o : search) {
            // If several parameters match, the last one wins; with no match the value stays "0".
            cadena = o.getValue().toString().replace('.', ',');
        }
        // A value "2.5" becomes "2,5", splits to "2" and returns 2; a value with no fraction
        // returns itself.
        Object[] line = cadena.split(",");
        return Integer.valueOf(line[0].toString());
    }

    private void CargarOperacion() {
        cboOperacion = LTOperacion.TOperacion();
        cmbOperacion.setModel(cboOperacion);
        cboOperacion.setSelectedValue(OperacionIgvdefault());
        CargarValides();
    }

    private void CargarValides() {
        cboValides = LTiempoValides.CboTiempoValides();
        cmbValides.setModel(cboValides);
        CargarTiempo();
    }

    private void CargarTiempo() {
        cboTiempo = LTiempoEntrega.CboTiempoEntrega();
        cmbTiempoEntrega.setModel(cboTiempo);
        CargarTipoventa();
    }

    private void CargarTipoventa() {
        cboTipventa = LTventa.CboMoneda();
        cmbFP.setModel(cboTipventa);
        ListarTipocambio();
    }

    /**
     * Shows the first exchange rate and keeps its id; with an empty table the id falls back to 1
     * and "0.00" is shown.
     */
    private void ListarTipocambio() {
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0) {
            txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        } else {
            Id_Tipocambio = 1;
            txtTipoCambio.setText("0.00");
        }
        // Selects operation value 2, replacing the default that CargarOperacion selected.
        cboOperacion.setSelectedValue(2);
        ListarIgv(1);
    }

    /**
     * Only operation 1 takes the percentage and id from the first IGV row; every other operation
     * shows "0.00" with id 1. op_ equal to 1 means the call comes from the loading chain and
     * continues it with the default seller.
     */
    private void ListarIgv(int op_) {
        tblIgv = LIgv.getIgv;
        if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1) {
            txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
            Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        } else {
            Id_igv = 1;
            txtPorcentigv.setText("0.00");
        }
        if (op_ == 1) {
            VendedorDefault(id_vendedor);
        }
    }

    private void AddTexto(JComboBox cbo) {
        System.err.println("*** " + cbo.getSelectedItem());
    }

    /**
     * Installs grid key handling and one single-click cell editor per editable column; the editors
     * for quantity, total and price also set op_det so the listener knows which recalculation to
     * run.
     */
    private void RendererPrefs() {
        tblGridDetalle.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // On key release, navigation keys open the editor on the newly selected cell, so
                // the user can type without pressing F2.
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                    e.consume();
                }
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_TAB) {
                    if (tblGridDetalle.getSelectedColumn() == COLUM_AGREGA) {
                        tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_CODIGO);
                        e.consume();
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent evt) {
                // Delete removes or marks the selected line through QuitarItem after its
                // confirmation.
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    QuitarItem();
                }
            }
        });
        // One pass over all columns installs each editor by index; columns that match none of the
        // checks keep the editor already set.
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {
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
            if (idx == COLUM_CANTIDAD) {
                final JTextField txtCant = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
                cellCanti.setClickCountToStart(1);
                // Focus in the quantity editor sets mode 1, so the next quantity update
                // recalculates from quantity.
                txtCant.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 1;
                    }
                });
                // Typing also sets the mode, covering edits where the editor already had focus
                // before the last mode change.
                txtCant.getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
            }
            // Double-clicking the unit editor opens a unit search for the row's product code.
            if (idx == COLUM_UND) {
                final JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                txtCod.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        if (evt.getClickCount() == 2) {
                            ArrayList data = new ArrayList();
                            data.add(tblGridDetalle.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO));
                            frmSearchUnimedventa f = new frmSearchUnimedventa(null, true, data);
                            f.pack();
                            f.setLocationRelativeTo(rootPane);
                            f.setVisible(true);
                            // op equal to 1 means a unit was chosen; its id, name and value, and
                            // its price, replace the row's values, and the editor text is set so
                            // stopping the edit writes the same name.
                            if (f.op == 1) {
                                int row = tblGridDetalle.getSelectedRow();
                                txtCod.setText(f.data.get(1).toString());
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
            // Total editor sets mode 3, so an edited total works back to a quantity in
            // CalcularPrecios.
            if (idx == COLUM_TOTAL) {
                final JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 3;// 3 = total
                    }
                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
            // Price editor sets mode 5, so an edited price recalculates forward from quantity and
            // price.
            if (idx == COLUM_PRECIO) {
                final JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 5;// 5 = precio
                    }
                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 5);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 5);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 5);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
            // The "+" editor sets mode 4, which matches no branch in CalcularPrecios, so a "+"
            // update adds a line without recalculating amounts.
            if (idx == COLUM_AGREGA) {
                JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                txtAgre.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 4;
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
            }
        }
    }

    /**
     * Sets op_det to the editor's mode on text insert or removal and ignores attribute-only CHANGE
     * events.
     */
    private void printIt(DocumentEvent documentEvent, int op) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                op_det = op;
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                op_det = op;
            }
        }
    }

    /**
     * Values "01" and "02" back the Tipo combo; the item listener compares against the display
     * text "T-Texto", not the value.
     */
    private ComboBoxModel AddColumTable() {
        ComboBoxModel model = new ComboBoxModel();
        model.Add("01", "-Regular");
        model.Add("02", "T-Texto");
        return model;
    }
    /**
     * Number written into the # column of lines created by AddNewLine; only AddNewLine increments
     * it.
     */
    private int item = 1;

    /**
     * Mode 1 appends an empty line; any other mode appends the product row returned by
     * frmListadoProductos and does nothing when that row is null.
     */
    private void AddNewLine(int op, String[] dat) {
        AddColumTable().setSelectedItem("-Regular");
        if (op == 1) {
            // A blank line has quantity, price, discount and total "0.00", the user's price list,
            // state "1", op "1" and stock control false.
            ModelCab.addRow(new Object[]{
                item, "", "", "", "", "0.00", ListUsuario.getLista_precio(), "0.00",
                "0.00", "0.00", "+", "0", "0", "0.00", "0.00", "0.00", "0.00", false, "0.00", "1", "", "", "0.0", "0.00", "1",
                "", "0", "0"});
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else {
            String precio = "0.0";
            if (dat != null) {
                // The user's price list picks the price: list 1 uses field 10, 2 uses 11, 3 uses
                // 12; any other list keeps "0.0".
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
                }
                // Listing fields map as 0 code, 1 description, 2 stock control, 3 IGV percent, 4
                // list id, 5 unit id, 6 unit name, 7 unit value, 8 minimum, 9 storage cost; unit
                // id and unit value are also copied to the sale-unit columns.
                ModelCab.addRow(new Object[]{
                    item, "", dat[0].trim(), dat[1].trim(), dat[6].trim(), "0.0", ListUsuario.getLista_precio(),
                    format.FormatMoney(precio), "0.0", "0.0", "+", dat[5].trim(), dat[4].trim(), "0.00", dat[3].trim(), "0.00", "0.00", Boolean.valueOf(dat[2].trim()), dat[9].trim(), "1", dat[7].trim(),
                    dat[8].trim(), "0.00", "0.00", "1", "", dat[5].trim(), dat[7].trim()});
                item++;
                // Selects the new line's code cell so the user can keep typing on it.
                tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                int rowToSelect = tblGridDetalle.getRowCount() - 1;
                tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
            }
        }
    }

    /**
     * Central grid listener; it reacts only to UPDATE events, and the op_det checks make the
     * writes CalcularPrecios performs on other columns fall through without starting another
     * recalculation.
     */
    private void CalcularTotales_tableChang() {
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                if (e.getType() == TableModelEvent.UPDATE) {
                    int row = e.getFirstRow();
                    int column = e.getColumn();
//----- columna Codigos                     
                    if (column == COLUM_CODIGO) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("") && model.getValueAt(row, COLUM_CODIGO) != null && (!codProd.equals("") || codProd != null)) {
                            ListarProductos(codProd, row);
                        }
                    }
//----- columna Cantidad ---> op 1
                    if (column == COLUM_CANTIDAD) {
                        if (op_det == 1) {
                            String val_cantid_string = null;
                            val_cantid_string = model.getValueAt(row, COLUM_CANTIDAD).toString();
                            if (format.isBlank(val_cantid_string)) {
                                model.setValueAt(0.0, row, COLUM_CANTIDAD);
                                val_cantid_string = "0.0";
                            }
                            double val_cant = Double.parseDouble(val_cantid_string);
                            if (val_cant > 0 && op_det == 1) {
                                CalcularPrecios();
                            }
                        }
                    }
//----- columna TOTAL ---> op 3
                    if (column == COLUM_TOTAL) {
                        if (op_det == 3) {//cambios en el total 
                            String val_total_string = null;
                            val_total_string = model.getValueAt(row, COLUM_TOTAL).toString();
                            if (format.isBlank(val_total_string)) {
                                model.setValueAt(0.0, row, COLUM_TOTAL);
                                val_total_string = "0.0";
                            }
                            double val_total = Double.parseDouble(model.getValueAt(row, COLUM_TOTAL).toString());
                            if (val_total > 0) {
                                CalcularPrecios();
                            }
                        }
                    }
//----- columna PRECIO ---> op 5
                    if (column == COLUM_PRECIO) { 
                        if (op_det == 5) {
                            CalcularPrecios();
                        }
                    }
//----- columna + : agrega una linea
                    if (column == COLUM_AGREGA) {
                        if (op == 1) {
                            IsImpituIdProd();
                            if (format.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString())) {
                                if (IsImpituIdProd()) {
                                    double val_cant = Double.parseDouble(model.getValueAt(row, COLUM_CANTIDAD).toString());
                                    if (val_cant > 0) {
                                        AddNewLine(1, null);
                                    } else {
                                        tblGridDetalle.setColumnSelectionInterval(COLUM_CANTIDAD, COLUM_CANTIDAD);
                                    }
                                }
                            } else {
                                tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks up the product and its stock in a worker; in done() a match fills the description and
     * IGV percent and loads prices, and no match opens the product list.
     */
    private void ListarProductos(final String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {
            private LogProducto LogProd;
            private ListTableModel TblProd;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogProd = new LogProducto();
                // Exact id match; quotes are doubled so the typed code stays inside the literal.
                IdS.setCondicion(" WHERE id_producto = '" + Condicion.replace("'", "''") + "'");
                TblProd = LogProd.v_producto_stock(IdS);
                return TblProd;
            }

            @Override
            protected void done() {
                // Result column 1 is the description and column 8 the IGV percent; prices and
                // units come from the second query in ListarPrecios.
                if (TblProd.getRowCount() >= 1) {
                    ModelCab.setValueAt(TblProd.getValueAt(0, 1), row, COLUM_PRODUCTO);
                    ModelCab.setValueAt(TblProd.getValueAt(0, 8), row, COLUM_PORCENTIGV);
//----- Columnas Precios
                    ListarPrecios(Condicion, row);
                } else {
                    AgregarDatosLista(row);
                }
            }
        };
        work.execute();
    }

    /**
     * Lets the user pick a product when the typed code matched none, then writes the chosen fields
     * into the given row.
     */
    private void AgregarDatosLista(final int row) {
        final frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        boolean res = true;
        // A null result, or one whose first field is null, means nothing was chosen and the row is
        // left as it was.
        if (v.getDatos() != null) {
            System.err.println("**" + v.getDatos().length);
            if (v.getDatos()[0] == null) {
                res = false;
            }
            System.err.println("///" + res);
            if (res) {
                System.err.println("Ingresando ");
                String precio = "0.00";
                switch (Integer.valueOf(ListUsuario.getLista_precio())) {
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
                // Writing the code fires another code update, so the table listener runs
                // ListarProductos again with the chosen code.
                ModelCab.setValueAt(v.getDatos()[0].trim(), row, COLUM_CODIGO);
                ModelCab.setValueAt(v.getDatos()[1].trim(), row, COLUM_PRODUCTO);
                ModelCab.setValueAt(format.FormatMoney(precio), row, COLUM_PRECIO);
                ModelCab.setValueAt(v.getDatos()[5].trim(), row, COLUM_UNIDAD);
                ModelCab.setValueAt(v.getDatos()[4].trim(), row, COLUM_LISTA);
                ModelCab.setValueAt(v.getDatos()[7].trim(), row, COLUM_VALUNIDAD);
                ModelCab.setValueAt(v.getDatos()[8].trim(), row, COLUM_VALMIN);
                ModelCab.setValueAt(Boolean.valueOf(v.getDatos()[2].trim()), row, COLUM_CONTROLA_STOCK);
//----- costo de almacen
                ModelCab.setValueAt(v.getDatos()[9].trim(), row, COLUM_COSTOALMACEN);
//----- Igv
                ModelCab.setValueAt(v.getDatos()[3].trim(), row, COLUM_PORCENTIGV);
                // The selection moves to the code cell of the last row, which is not necessarily
                // the row that was filled.
                tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                int rowToSelect = tblGridDetalle.getRowCount() - 1;
                tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
                ModelCab.setValueAt(v.getDatos()[5].trim(), row, COLUM_IDUNIDADVENTA);
            }
        }
    }

    /**
     * Loads the product's price entry in a worker and fills price, unit, list, unit value, minimum
     * and storage cost in done().
     */
    private void ListarPrecios(final String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {
            private LogProducto LoProd;
            private ListTableModel TblPre;
            private IdSistema IdS;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LoProd = new LogProducto();
                IdS.setCondicion(" WHERE id_producto  = '" + Condicion.replace("'", "''") + "'");
                TblPre = LoProd.v_precios(IdS);
                return TblPre;
            }

            @Override
            protected void done() {
                if (TblPre.getRowCount() >= 1) {
                    String precio = "0.00";
                    // Price list 1, 2 or 3 reads result column 7, 8 or 9; any other list keeps
                    // "0.00".
                    switch (Integer.valueOf(ListUsuario.getLista_precio())) {
                        case 1:
                            precio = TblPre.getValueAt(0, 7).toString();
                            break;
                        case 2:
                            precio = TblPre.getValueAt(0, 8).toString();
                            break;
                        case 3:
                            precio = TblPre.getValueAt(0, 9).toString();
                            break;
                    }
                    ModelCab.setValueAt(precio, row, COLUM_PRECIO);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 2).toString(), row, COLUM_UND);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 1).toString(), row, COLUM_UNIDAD);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 0).toString(), row, COLUM_LISTA);

//----- Precio venta                    
                    ModelCab.setValueAt(TblPre.getValueAt(0, 3).toString(), row, COLUM_VALUNIDAD);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 12).toString(), row, COLUM_VALMIN);
//----- costo de almacen
                    ModelCab.setValueAt(TblPre.getValueAt(0, 6).toString(), row, COLUM_COSTOALMACEN);
                    ModelCab.setValueAt(precio, row, COLUM_PRECIO);
                } else {
                    // With no price entry only the price is reset to "0.0"; unit and list ids keep
                    // their previous values.
                    ModelCab.setValueAt("0.0", row, COLUM_PRECIO);
                }
            }
        };
        work.execute();
    }

    /**
     * Defines the 28 grid columns in COLUM_ order, sets widths for the visible ones and passes the
     * internal columns to Gutil.setOcultarColumnasJTable.
     */
    private void Cabacera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("#");//--------------0
        ModelCab.addColumn("Tipo");//--------------1
        ModelCab.addColumn("N\u00famero de art\u00edculo");//--------------2
        ModelCab.addColumn("Descripci\u00f3n del art\u00edculo");//--------------3
        ModelCab.addColumn("U.Media");//--------------4
        ModelCab.addColumn("Cantidad");//--------------5
        ModelCab.addColumn("L.P");//--------------6
        ModelCab.addColumn("Precio unitario");//--------------7
        ModelCab.addColumn("%de descuento");//--------------8
        ModelCab.addColumn("Total");//--------------9
        ModelCab.addColumn("+");//--------------10

        ModelCab.addColumn("id_unidad");
        ModelCab.addColumn("id_lista");
        ModelCab.addColumn("Subtotal");
        ModelCab.addColumn("porcentigv");
        ModelCab.addColumn("impbruto");

        ModelCab.addColumn("cantidad_edita");
        ModelCab.addColumn("ctral_stock");
        ModelCab.addColumn("costo_alm");
        ModelCab.addColumn("estado");
        ModelCab.addColumn("valunidad");
        ModelCab.addColumn("valmin");
        ModelCab.addColumn("imp.igv");
        ModelCab.addColumn("imp.dscto");
        ModelCab.addColumn("Op");
        ModelCab.addColumn("id_old");
        ModelCab.addColumn("id_unidadventa");
        ModelCab.addColumn("valunidad_venta");
        ModelCab.setEditable(1);
        tblGridDetalle.setModel(ModelCab);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(25); //----#
        tblGridDetalle.getColumnModel().getColumn(COLUM_TIPO).setPreferredWidth(60); //----Tipo
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(120); //----Codigo
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(260); //----Producto
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setPreferredWidth(120); //----Descuento
        tblGridDetalle.getColumnModel().getColumn(COLUM_LP).setPreferredWidth(50); //----lp
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(60); //----und
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(90);//-----Cantidad  
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(100); //-----Precio 
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(100);  //-----Total 
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);
        // RenderTelefono receives the state column index, so how a line renders can depend on its
        // state value.
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_ESTADO));
        // These indexes go to Gutil.setOcultarColumnasJTable; they hold ids, flags and
        // intermediate amounts that CalcularPrecios and Grabar use.
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{
            COLUM_LISTA,//---Lista 
            COLUM_UNIDAD,//---Unidad
            COLUM_CONTROLA_STOCK,
            COLUM_VALUNIDAD,
            COLUM_VALMIN,
            COLUM_COSTOALMACEN,
            COLUM_IMPBRUTO,//--Importe bruto
            COLUM_SUBTOTAL,//--Subtotal
            COLUM_CANTIDAD_EDITA,
            COLUM_IMPIGV,//-----Importe del igv
            COLUM_OP,
            COLUM_IDOLD,
            COLUM_PORCENTIGV});

    }

    /**
     * Visual setup of the grid: header renderer, white background, light selection and grid
     * colours, and a border on the scroll pane.
     */
    void MetroTableUI() {
        tblGridDetalle.setAutoCreateColumnsFromModel(true);
        tblGridDetalle.setAutoscrolls(true);
        tblGridDetalle.setVisible(true);
        final JTableHeader jtableHeader = tblGridDetalle.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGridDetalle.setTableHeader(jtableHeader);
        tblGridDetalle.setBackground(new Color(255, 255, 255));
        tblGridDetalle.setSelectionBackground(new Color(231, 247, 252));
        tblGridDetalle.setSelectionForeground(new Color(0, 0, 0));
        tblGridDetalle.setGridColor(new Color(221, 221, 221));
        jScrollPaneDet.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
    }

    /**
     * Returns false as soon as any line has an empty code and true otherwise, including for an
     * empty grid; callers use it to block adding another line.
     */
    private boolean IsImpituIdProd() {//false no agregamos linea
        boolean res = true;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (ModelCab.getValueAt(i, COLUM_CODIGO).toString().equals("")) {
                System.out.println("codigosss . " + ModelCab.getValueAt(i, COLUM_CODIGO));
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Recalculates every line, not just the edited one, with the operation and op_det current at
     * the time, then refreshes the footer; blank quantity, price, discount or total cells are
     * first written back as 0.0.
     */
    private void CalcularPrecios() {
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            String cantidadString = null;
            String PrecioString = null;
            String porcenDscto = null;
            String ValueIgv = null;
            String ValueTotal = null;
            cantidadString = ModelCab.getValueAt(i, COLUM_CANTIDAD).toString();
            PrecioString = ModelCab.getValueAt(i, COLUM_PRECIO).toString();
            porcenDscto = ModelCab.getValueAt(i, COLUM_DSCTO).toString();

            if (cantidadString.length() == 0) {
                ModelCab.setValueAt(0.0, i, COLUM_CANTIDAD);
                cantidadString = "0.0";
            }
            if (PrecioString.length() == 0) {
                ModelCab.setValueAt(0.0, i, COLUM_PRECIO);
                PrecioString = "0.0";
            }
            if (porcenDscto.length() == 0) {
                ModelCab.setValueAt(0.0, i, COLUM_DSCTO);
                porcenDscto = "0.0";
            }
            ValueTotal = ModelCab.getValueAt(i, COLUM_TOTAL).toString();
            if (ValueTotal.length() == 0) {
                ModelCab.setValueAt(0.0, i, COLUM_TOTAL);
                ValueTotal = "0.0";
            }
            Gdn = new Gdinero();
            // Operation 3 forces a line's IGV percent to 0 and operation 5 copies the header
            // percentage; other operations keep the line's own percent.
            int idOperacion = Integer.valueOf(cboOperacion.getSelectedValue().toString());
            // Mode 1 works forward: gross from quantity and price, discount from the percentage,
            // total, then subtotal and IGV from that total, all computed by Gdinero.
            if (op_det == 1) {//    cambios en la cantidad
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));
                Gdn.setCantida(Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString()));
                Gdn.setPrecio(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PRECIO).toString()));
                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(Gdn.getResTotal(), i, COLUM_TOTAL);
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
            }
            // Mode 5 runs the same forward steps as mode 1.
            if (op_det == 5) {//    cambios en el precio
                System.err.println("Canculando totales desde precios");
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));
                Gdn.setCantida(Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString()));
                Gdn.setPrecio(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PRECIO).toString()));
                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(Gdn.getResTotal(), i, COLUM_TOTAL);
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
            }
            // Mode 3 works backward: Gdinero derives the quantity from the typed total, price and
            // IGV percent, and gross, discount, subtotal and IGV follow from that quantity; the
            // total itself is not rewritten.
            if (op_det == 3) {//---cambios en el total
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                Gdn.setPrecio(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PRECIO).toString()));
                Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));
                Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString())));
                ModelCab.setValueAt(Gdn.resValcantidad(), i, COLUM_CANTIDAD);
                Gdn.setCantida(Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString()));
                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
            }
        }
        // Footer totals are refreshed even when op_det matched no branch, e.g. after QuitarItem.
        calcularTotales();
    }

    /**
     * Adds up subtotal, IGV, total, gross and discount over the counted lines, rounds each sum to
     * two decimals with Gdinero.redondear and shows the formatted result.
     */
    private void calcularTotales() {
        double valor_subtotal = 0;
        double val_igv = 0;
        double val_total = 0;
        double val_bruto = 0;
        double val_dcsto = 0;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            // Lines in state "3" are skipped, so a saved line removed by QuitarItem no longer
            // counts, e.g. two lines totalling 100 and 50 show 100 after the second is marked.
            if (ModelCab.getValueAt(i, COLUM_CODIGO) != null && !"3".equals(String.valueOf(ModelCab.getValueAt(i, COLUM_ESTADO)))) {
                valor_subtotal += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_SUBTOTAL).toString()));
                val_igv += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPIGV).toString()));
                val_total += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
                val_bruto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPBRUTO).toString()));
                val_dcsto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPDSCTO).toString()));
            }
        }
        Gdn = new Gdinero();
        txtSubTotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(valor_subtotal, 2))));
        txtvaligv.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_igv, 2))));
        txtTotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
        txtImporteBruto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2))));
        txtTotdscto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2))));
    }

    /**
     * Opens the new-person dialog; nothing it creates is copied back into this form.
     */
    private void Nuevo() {
        frmNewPersona v = new frmNewPersona(null, true, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }

    /**
     * Looks up the client by document number; a match fills name, document and id and loads the
     * addresses, and no match opens the client picker.
     */
    private void cargarCliente(final String condicion) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                IdS.setCondicion(" where doc_persona='" + condicion.replace("'", "''") + "'");
                LogCli = new LogCliente();
                tblCli = LogCli.V_CLIENTE(IdS);
                return tblCli;
            }

            @Override
            protected void done() {
                // Only the first matching row is used when several persons share the document.
                if (doInBackground().getRowCount() > 0) {
                    txtNombre.setText(tblCli.getValueAt(0, 1).toString());
                    txtDoccliente.setText(tblCli.getValueAt(0, 3).toString());
                    Id_cliente = tblCli.getValueAt(0, 0).toString();
                    IdS = null;
                    LogCli = null;
                    CargarDireccion(tblCli.getValueAt(0, 0).toString());
                } else {
                    SeleccionarCliente();
                }
            }
        };
        work.execute();
    }

    /**
     * Loads the client's addresses into the combo in a worker; the four exception types thrown by
     * CargarDatosProcedure are only logged, leaving the previous combo in place.
     */
    private void CargarDireccion(final String condicion) {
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
                    // In edit mode the saved address is selected by its numeric id; a non-numeric
                    // Id_direccion throws NumberFormatException.
                    if (op == 2) {// al editar se selecciona la direccion guardada
                        cboDireccion.setSelectedValue(Long.valueOf(Id_direccion));
                    }
                    IdS = null;
                    LogCli = null;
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
     * Copies document, name and id from the picker without checking whether a client was chosen,
     * then loads that client's addresses.
     */
    private void SeleccionarCliente() {
        frmListarClientes f = new frmListarClientes(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        txtDoccliente.setText(f.doc_cliente);
        txtNombre.setText(f.cliente);
        Id_cliente = f.Id_Cliente;
        CargarDireccion(Id_cliente);
    }

    /**
     * Last step of the loading chain: fills the seller name for idpersona and, in edit mode, then
     * calls Editar, which needs the combos that are now loaded.
     */
    private void VendedorDefault(final String idpersona) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;

            @Override
            protected ListTableModel doInBackground() {
                IdPer = new IdPersona();
                IdPer.setCondicion(" where id_persona='" + String.valueOf(idpersona).replace("'", "''") + "' order by id_persona");
                LogPer = new LogPersona();
                tblPer = LogPer.v_persona(IdPer);
                return tblPer;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    id_vendedor = tblPer.getValueAt(0, 0).toString();
                    txtVendedor.setText(tblPer.getValueAt(0, 2).toString());
                }
                // Runs even when the seller lookup found no row.
                if (op == 2) {// editar 
                    Editar(index_, data_);
                }
                try {
                    this.finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * Takes seller id and name from the vendor list dialog as returned, without checking whether a
     * seller was chosen.
     */
    private void SeccionarVendedor() {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        id_vendedor = v.idcopersonal;
        txtVendedor.setText(v.nom_personal);
    }

    /**
     * Shows the seller name for an id and falls back to the vendor list when no person matches;
     * unlike VendedorDefault it leaves id_vendedor unchanged when a match is found.
     */
    private void ListarVendedor(final String idpersona) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;

            @Override
            protected ListTableModel doInBackground() {
                IdPer = new IdPersona();
                IdPer.setCondicion(" where id_persona='" + String.valueOf(idpersona).replace("'", "''") + "' order by id_persona");
                LogPer = new LogPersona();
                tblPer = LogPer.v_persona(IdPer);
                return tblPer;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    txtVendedor.setText(tblPer.getValueAt(0, 2).toString());
                } else {
                    SeccionarVendedor();
                }
                try {
                    this.finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * Checks the header fields in a fixed order and stops at the first failure, showing its
     * message and focusing that field; detail lines and the address combo are not checked here.
     */
    private boolean ValidateForm() {
        boolean res = true;
        if (!Gutil.isNotBlank(txtDoccliente.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese datos del cliente", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtDoccliente.requestFocus();
        } else if (!Gutil.isNotBlank(Id_cliente)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese datos del cliente", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtDoccliente.requestFocus();
        } else if (!Gutil.ValidarCombo(cmbValides)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el tiempo de validez", "Aviso", JOptionPane.ERROR_MESSAGE);
            cmbValides.requestFocus();
        } else if (!Gutil.ValidarCombo(cmbFP)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione la forma de pago", "Aviso", JOptionPane.ERROR_MESSAGE);
            cmbFP.requestFocus();
        } else if (!Gutil.ValidarCombo(cmbTiempoEntrega)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el tiempo de entrega", "Aviso", JOptionPane.ERROR_MESSAGE);
            cmbTiempoEntrega.requestFocus();
        } else if (!Gutil.ValidarCombo(cmbMoneda)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione la moneda", "Aviso", JOptionPane.ERROR_MESSAGE);
            cmbMoneda.requestFocus();
        } else if (!Gutil.isNotBlank(txtSerie.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el numero de serie", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtSerie.requestFocus();
        } else if (!Gutil.isNotBlank(txtNumero.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el numero de documento", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtNumero.requestFocus();
        }
        return res;
    }

    /**
     * Copies header, totals and the detail models into an IdCotizacion and calls GrabarCotizacion;
     * op tells the service whether to insert or update.
     */
    private void Grabar() {
        IdC = new IdCotizacion();
        LogCta = new LogCotizacion();
        IdC.setOp(op);//1 guardar 2 modificar
        // New quotations use the current branch, edits keep the branch under which they were first
        // saved.
        if (op == 1) {
            IdC.setId_sucursal(Integer.valueOf(format.getIdTienda()));
        } else {
            IdC.setId_sucursal(Id_sucursalcotizacion);
        }
//----- Cotizacion
        IdC.setId_cotizapreventa(Id_cotizapreventa);
        IdC.setId_cotizacion(Id_cotizacion);
        IdC.setId_sucursalcotizacion(Id_sucursalcotizacion);
        IdC.setSerie(txtSerie.getText());
        IdC.setNumero(txtNumero.getText());
        // The comprobante id comes from RecordManagerCommon.GetDocumentos for the dialog's
        // document and operation kind, not from cmbComprobante.
        IdC.setId_comprobante(Integer.valueOf(RecordManagerCommon.GetDocumentos(this.documentos, this.operacion).getSelectedValue().toString()));
        // Issue date and valid-until date are both taken from txtFecha.
        IdC.setFecha(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdC.setFecvalido_hasta(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        // Amounts are parsed from the footer fields after QuitarFormatNumer, so the saved totals
        // are what calcularTotales or Editar last displayed.
        IdC.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(txtImporteBruto.getText())));
        IdC.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(txtTotdscto.getText())));
        IdC.setValor_venta(new BigDecimal(format.QuitarFormatNumer(txtSubTotal.getText())));
        IdC.setImp_igv(new BigDecimal(format.QuitarFormatNumer(txtvaligv.getText())));
        IdC.setImp_total(new BigDecimal(format.QuitarFormatNumer(txtTotal.getText())));
//----- Complementamos datos
        IdC.setCotizacion(true);
        IdC.setPreventa(false);
        IdC.setId_estado(1);
        // cboDireccion must hold a selection here; with no address loaded getSelectedValue() has
        // nothing to convert.
        IdC.setId_direccion(Long.valueOf(cboDireccion.getSelectedValue().toString()));
        IdC.setId_cliente(Id_cliente);
        IdC.setId_usuario(frmLogin.Id_Usuario);
//----- datos de la preventa/cotizacion
        IdC.setId_tipoventa(Integer.valueOf(cboTipventa.getSelectedValue().toString()));
        IdC.setId_valides(Integer.valueOf(cboValides.getSelectedValue().toString()));
        IdC.setId_tiempo(Integer.valueOf(cboTiempo.getSelectedValue().toString()));
        IdC.setGlosa(txtGlosa.getText());
//----- igv, tipo de cambio y moneda
        IdC.setId_igv(Id_igv);
        IdC.setId_tipocambio(Id_Tipocambio);
        IdC.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
        IdC.setRedondeo(new BigDecimal("0.00"));
//----- Tranzaccciones 
        IdC.setId_tranzaccion("20");
//----- operacion 
        IdC.setId_operacion(Integer.valueOf(cboOperacion.getSelectedValue().toString()));
//----- detalle 
        IdC.setModelo(this.ModelCab);
        IdC.setId_vendedor(id_vendedor);
        IdC.setAtencion_para(txtContactoAtencion.getText());
//----- detalle Composicion
        IdC.setModelMateriales(ModelComposicion);
        IdC.setModelMedidas(ModelMedidas);

        // A first element equal to "Ok" means success and clears the form; any other result shows
        // the returned array in an error dialog and keeps the data for another try.
        Object[] obj = LogCta.GrabarCotizacion(IdC);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Operacion efectuado con exito");
            Limpiar();
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Ends any open cell edit so the value still in the editor is written to the model before
     * pruning, totals or save read it.
     */
    private void QuitarEdicion() {
        if (tblGridDetalle.getRowCount() > 0 && tblGridDetalle.isEditing()) {
            TableCellEditor cellEditor = tblGridDetalle.getCellEditor(tblGridDetalle.getEditingRow(), tblGridDetalle.getEditingColumn());
            cellEditor.stopCellEditing();
        }
    }

    /**
     * Collects lines that have no code and a quantity of zero or less, but only while
     * IsImpituIdProd reports an empty code.
     */
    private void QuitarItemT() {
        if (tblGridDetalle.getRowCount() > 0) {
            ArrayList dat = new ArrayList();
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                if (!Gutil.isNotEmpty(ModelCab.getValueAt(i, COLUM_CODIGO).toString())) {
                    if (!IsImpituIdProd()) {
                        double val_cant = Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString());
                        if (val_cant <= 0) {
                            dat.add(i);
                        }
                    }
                }
            }
            // Removes from the highest index down so earlier indexes stay valid, e.g. rows 1 and 3
            // are removed as 3 then 1.
            for (int i = dat.size() - 1; i >= 0; i--) {
                ((ModelClass) tblGridDetalle.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
            }
        }
    }

    /**
     * Order matters: the open edit is committed, empty lines are dropped, then the form is
     * validated, and the save happens only after the user confirms.
     */
    private void OpGrabar() {
        QuitarEdicion();
        QuitarItemT();
        if (ValidateForm()) {
            int op_g = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>\u00bfEst\u00e1 seguro que desea de generar  el movimiento de almacen?\n confirmaci\u00f3n requerida");
            if (op_g == JOptionPane.YES_OPTION) {
                Grabar();
            }
        }
    }

    /**
     * Clears header, totals, client, address and grid, returns to new mode and asks for a fresh
     * series number without rebuilding the combos.
     */
    private void Limpiar() {
        Gutil.limpiartxt(pnlCliente);
        Gutil.limpiartxt(pnlDatosventa);
        Gutil.limpiartxt(pnlDocumento);
        Gutil.limpiartxtPrc(pnlTotales);
        Id_cliente = null;
        Id_direccion = null;
        cmbDireccion.removeAllItems();
        Gutil.limpiarDatos(tblGridDetalle, ModelCab);
        // Switching back to mode 1 makes the next save insert a new quotation even when the form
        // was opened for editing.
        op = 1;// vuelve al modo nuevo
        txtDoccliente.requestFocus();
        getConfiguracionPlantilla(2);
    }

    /**
     * Asks for confirmation, then deletes a new line or marks a saved line as state "3", and
     * recalculates the footer.
     */
    private void QuitarItem() {
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Est\u00e1 de quitar la linea del detalle.\n\u00bfDesea continuar?", "Confirmaci\u00f3n requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.YES_OPTION) {
            return;
        }
        if (tblGridDetalle.getRowCount() > 0) {
            int selectedRow = tblGridDetalle.getSelectedRow();
            if (selectedRow > -1) {
                // A non-numeric value in the op cell throws NumberFormatException.
                int op_del = Integer.valueOf(ModelCab.getValueAt(selectedRow, COLUM_OP).toString());
                if (op_del == 1) {//nuevo: se quita de la tabla
                    ModelCab.removeRow(selectedRow);
                } else if (op_del == 2) {
                    tblGridDetalle.setValueAt("3", tblGridDetalle.getSelectedRow(), COLUM_ESTADO);
                }
            }
        }
        // Recalculation runs even when the confirmation passed but no row was selected;
        // fireTableDataChanged then repaints the whole grid.
        CalcularPrecios();
        ModelCab.fireTableDataChanged();
    }

    /**
     * Designer-built layout: header panels with absolute positions, the detail toolbar and scroll
     * pane, the totals strip and the button bar, each wired to the handlers below.
     */
    private void initComponents() {

        jPopupMenu1 = new javax.swing.JPopupMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jPanel3 = new javax.swing.JPanel();
        pnlDetalle = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        btnAgregar = new javax.swing.JButton();
        jLabel15 = new javax.swing.JLabel();
        btnQuitar = new javax.swing.JButton();
        jLabel16 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        chkPendiente = new javax.swing.JCheckBox();
        jScrollPaneDet = new javax.swing.JScrollPane();
        pnlTotales = new javax.swing.JPanel();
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
        jTextField1 = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        pnlDatos = new javax.swing.JPanel();
        lblDocumento = new javax.swing.JLabel();
        lblTienda = new javax.swing.JLabel();
        pnlDocumento = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        txtSerie = new JTextBoxfocus();
        txtNumero = new JTextBoxfocus();
        jLabel9 = new javax.swing.JLabel();
        cmbComprobante = new javax.swing.JComboBox();
        txtFecha = new com.toedter.calendar.JDateChooser();
        pnlCliente = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtDoccliente = new JTextBoxfocus();
        txtNombre = new JTextBoxfocus();
        jLabel4 = new javax.swing.JLabel();
        cmbDireccion = new javax.swing.JComboBox();
        btnAddcliente = new javax.swing.JButton();
        pnlDatosventa = new javax.swing.JPanel();
        jLabel37 = new javax.swing.JLabel();
        txtContactoAtencion = new JTextBoxfocus();
        jLabel6 = new javax.swing.JLabel();
        txtVendedor = new JTextBoxfocus();
        jLabel39 = new javax.swing.JLabel();
        txtGlosa = new JTextBoxfocus();
        txtEstado = new JTextBoxfocus();
        jLabel14 = new javax.swing.JLabel();
        pnlRefPago = new javax.swing.JPanel();
        cmbTiempoEntrega = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        jLabel38 = new javax.swing.JLabel();
        cmbFP = new javax.swing.JComboBox();
        jLabel13 = new javax.swing.JLabel();
        cmbValides = new javax.swing.JComboBox();
        pnlReferencia = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox();
        jLabel11 = new javax.swing.JLabel();
        txtTipoCambio = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        txtNomTienda = new JTextBoxfocus();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        cmbOperacion = new javax.swing.JComboBox();
        txtPorcentigv = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();
        pnlBotones = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnAceptar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        jMenuItem1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/edit.png"))); // NOI18N
        jMenuItem1.setText("Editar");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem1);

        // The window's close button disposes the dialog, while Salir and Escape only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(1024, 600));

        jPanel3.setPreferredSize(new java.awt.Dimension(0, 500));
        jPanel3.setLayout(new java.awt.BorderLayout());

        pnlDetalle.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlDetalle.setLayout(new java.awt.BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setPreferredSize(new java.awt.Dimension(100, 28));

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/folder_new.gif"))); // NOI18N
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.setLabel("Agregar   ");
        btnAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnAgregar);

        jLabel15.setText("   |   ");
        jToolBar2.add(jLabel15);

        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gem_remove.png"))); // NOI18N
        btnQuitar.setText("Quitar ");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnQuitar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnQuitar);

        jLabel16.setText("   |   ");
        jToolBar2.add(jLabel16);

        jButton1.setText("Areas");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar2.add(jButton1);

        jButton2.setText("jButton2");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar2.add(jButton2);

        chkPendiente.setText("Despacho pendiente");
        chkPendiente.setFocusable(false);
        chkPendiente.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar2.add(chkPendiente);

        pnlDetalle.add(jToolBar2, java.awt.BorderLayout.PAGE_START);
        pnlDetalle.add(jScrollPaneDet, java.awt.BorderLayout.CENTER);

        jPanel3.add(pnlDetalle, java.awt.BorderLayout.CENTER);

        pnlTotales.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlTotales.setPreferredSize(new java.awt.Dimension(0, 60));
        // Totals use absolute bounds, so moving a field means editing its setBounds values.
        pnlTotales.setLayout(null);

        jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel17.setText("Importe descuento");
        pnlTotales.add(jLabel17);
        jLabel17.setBounds(580, 0, 100, 20);

        txtTotdscto.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtTotdscto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotdscto.setText("0.00");
        pnlTotales.add(txtTotdscto);
        txtTotdscto.setBounds(580, 20, 100, 27);

        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel18.setText("Importe Total");
        pnlTotales.add(jLabel18);
        jLabel18.setBounds(910, 0, 100, 20);

        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel19.setText("Importe I.G.V ");
        pnlTotales.add(jLabel19);
        jLabel19.setBounds(800, 0, 100, 20);

        jLabel22.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel22.setText("Importe bruto");
        pnlTotales.add(jLabel22);
        jLabel22.setBounds(470, 0, 100, 20);

        txtSubTotal.setEditable(false);
        txtSubTotal.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtSubTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtSubTotal.setText("0.00");
        pnlTotales.add(txtSubTotal);
        txtSubTotal.setBounds(690, 20, 100, 27);

        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel23.setText("Sub Total : ");
        pnlTotales.add(jLabel23);
        jLabel23.setBounds(690, 0, 100, 20);

        txtTotal.setEditable(false);
        txtTotal.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotal.setText("0.00");
        pnlTotales.add(txtTotal);
        txtTotal.setBounds(910, 20, 100, 27);

        txtvaligv.setEditable(false);
        txtvaligv.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtvaligv.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtvaligv.setText("0.00");
        pnlTotales.add(txtvaligv);
        txtvaligv.setBounds(800, 20, 100, 27);

        txtImporteBruto.setEditable(false);
        txtImporteBruto.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImporteBruto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImporteBruto.setText("0.00");
        pnlTotales.add(txtImporteBruto);
        txtImporteBruto.setBounds(470, 20, 100, 27);
        pnlTotales.add(jTextField1);
        jTextField1.setBounds(100, 10, 350, 40);

        jLabel21.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel21.setText("Observaciones ");
        pnlTotales.add(jLabel21);
        jLabel21.setBounds(0, 10, 90, 20);

        jPanel3.add(pnlTotales, java.awt.BorderLayout.PAGE_END);

        pnlDatos.setPreferredSize(new java.awt.Dimension(100, 190));
        pnlDatos.setLayout(null);

        lblDocumento.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        lblDocumento.setForeground(new java.awt.Color(204, 0, 0));
        pnlDatos.add(lblDocumento);
        lblDocumento.setBounds(220, 70, 10, 26);

        lblTienda.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        lblTienda.setForeground(java.awt.Color.red);
        pnlDatos.add(lblTienda);
        lblTienda.setBounds(940, 62, 10, 26);

        pnlDocumento.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlDocumento.setLayout(null);

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Fecha :");
        jLabel5.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlDocumento.add(jLabel5);
        jLabel5.setBounds(3, 49, 75, 22);

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("-");
        pnlDocumento.add(jLabel7);
        jLabel7.setBounds(130, 26, 10, 22);

        jLabel12.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Serie N\u00b0 :");
        jLabel12.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlDocumento.add(jLabel12);
        jLabel12.setBounds(3, 26, 75, 22);

        // Typed-key filters restrict serie and número to digits and a maximum length.
        txtSerie.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSerieKeyTyped(evt);
            }
        });
        pnlDocumento.add(txtSerie);
        txtSerie.setBounds(80, 26, 50, 22);

        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNumeroKeyTyped(evt);
            }
        });
        pnlDocumento.add(txtNumero);
        txtNumero.setBounds(140, 26, 80, 22);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Documento :");
        // Double-clicking the "Documento" label opens the correlative editor.
        jLabel9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel9MouseClicked(evt);
            }
        });
        pnlDocumento.add(jLabel9);
        jLabel9.setBounds(10, 2, 130, 22);

        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlDocumento.add(cmbComprobante);
        cmbComprobante.setBounds(140, 2, 80, 22);
        pnlDocumento.add(txtFecha);
        txtFecha.setBounds(80, 49, 140, 22);

        pnlDatos.add(pnlDocumento);
        pnlDocumento.setBounds(770, 3, 230, 75);

        pnlCliente.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del cliente"));
        pnlCliente.setLayout(null);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Cliente  :");
        pnlCliente.add(jLabel3);
        jLabel3.setBounds(10, 20, 70, 24);

        txtDoccliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtDocclienteActionPerformed(evt);
            }
        });
        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
        });
        pnlCliente.add(txtDoccliente);
        txtDoccliente.setBounds(90, 20, 80, 24);

        txtNombre.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtNombreFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNombreFocusLost(evt);
            }
        });
        pnlCliente.add(txtNombre);
        txtNombre.setBounds(180, 20, 260, 24);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Direcci\u00f3n :");
        pnlCliente.add(jLabel4);
        jLabel4.setBounds(20, 46, 60, 24);

        cmbDireccion.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCliente.add(cmbDireccion);
        cmbDireccion.setBounds(90, 46, 390, 24);

        btnAddcliente.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAddcliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddclienteActionPerformed(evt);
            }
        });
        pnlCliente.add(btnAddcliente);
        btnAddcliente.setBounds(440, 20, 40, 24);

        pnlDatos.add(pnlCliente);
        pnlCliente.setBounds(0, 3, 500, 75);

        pnlDatosventa.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos de la cotizaci\u00f3n"));
        pnlDatosventa.setLayout(null);

        jLabel37.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel37.setText("Atenci\u00f3n :");
        pnlDatosventa.add(jLabel37);
        jLabel37.setBounds(10, 20, 70, 24);
        pnlDatosventa.add(txtContactoAtencion);
        txtContactoAtencion.setBounds(90, 20, 390, 24);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Vendedor :");
        pnlDatosventa.add(jLabel6);
        jLabel6.setBounds(10, 46, 70, 24);
        pnlDatosventa.add(txtVendedor);
        txtVendedor.setBounds(90, 46, 180, 24);

        jLabel39.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel39.setText("Glosa :");
        pnlDatosventa.add(jLabel39);
        jLabel39.setBounds(10, 72, 70, 24);
        pnlDatosventa.add(txtGlosa);
        txtGlosa.setBounds(90, 72, 390, 24);

        txtEstado.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEstadoKeyPressed(evt);
            }
        });
        pnlDatosventa.add(txtEstado);
        txtEstado.setBounds(350, 46, 130, 24);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("Estado :");
        pnlDatosventa.add(jLabel14);
        jLabel14.setBounds(270, 46, 70, 24);

        pnlDatos.add(pnlDatosventa);
        pnlDatosventa.setBounds(0, 80, 500, 101);

        pnlRefPago.setBorder(javax.swing.BorderFactory.createTitledBorder("Referencias de pago"));
        pnlRefPago.setLayout(null);

        cmbTiempoEntrega.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbTiempoEntrega.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbTiempoEntregaActionPerformed(evt);
            }
        });
        pnlRefPago.add(cmbTiempoEntrega);
        cmbTiempoEntrega.setBounds(120, 72, 210, 24);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Tiempo de Entrega :");
        pnlRefPago.add(jLabel1);
        jLabel1.setBounds(-5, 72, 120, 24);
        jLabel1.getAccessibleContext().setAccessibleName("Tieempo de Entrga :");

        jLabel38.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel38.setText("Forma de Pago :");
        jLabel38.setToolTipText("");
        pnlRefPago.add(jLabel38);
        jLabel38.setBounds(-5, 46, 120, 24);

        cmbFP.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlRefPago.add(cmbFP);
        cmbFP.setBounds(120, 46, 210, 24);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Valides :");
        pnlRefPago.add(jLabel13);
        jLabel13.setBounds(30, 20, 80, 24);

        cmbValides.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbValides.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                cmbValidesMouseClicked(evt);
            }
        });
        cmbValides.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbValidesActionPerformed(evt);
            }
        });
        pnlRefPago.add(cmbValides);
        cmbValides.setBounds(120, 20, 210, 24);

        pnlDatos.add(pnlRefPago);
        pnlRefPago.setBounds(500, 80, 340, 101);

        pnlReferencia.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del sistema"));
        pnlReferencia.setLayout(null);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Moneda :");
        pnlReferencia.add(jLabel10);
        jLabel10.setBounds(0, 20, 70, 24);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlReferencia.add(cmbMoneda);
        cmbMoneda.setBounds(80, 20, 70, 24);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("T/C :");
        pnlReferencia.add(jLabel11);
        jLabel11.setBounds(150, 20, 40, 24);

        txtTipoCambio.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlReferencia.add(txtTipoCambio);
        txtTipoCambio.setBounds(200, 20, 60, 24);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Tienda :");
        pnlReferencia.add(jLabel8);
        jLabel8.setBounds(0, 46, 80, 24);
        pnlReferencia.add(txtNomTienda);
        txtNomTienda.setBounds(80, 46, 180, 24);

        pnlDatos.add(pnlReferencia);
        pnlReferencia.setBounds(500, 3, 270, 75);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Operaciones"));
        jPanel1.setLayout(null);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel2.setText("Operacion ");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 20, 140, 20);

        cmbOperacion.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbOperacion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbOperacionActionPerformed(evt);
            }
        });
        jPanel1.add(cmbOperacion);
        cmbOperacion.setBounds(10, 40, 140, 24);

        txtPorcentigv.setEditable(false);
        txtPorcentigv.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtPorcentigv.setForeground(new java.awt.Color(204, 0, 0));
        jPanel1.add(txtPorcentigv);
        txtPorcentigv.setBounds(60, 66, 90, 24);

        jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel20.setText("IGV :");
        jPanel1.add(jLabel20);
        jLabel20.setBounds(5, 66, 50, 24);

        pnlDatos.add(jPanel1);
        jPanel1.setBounds(840, 80, 160, 100);

        jPanel3.add(pnlDatos, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new java.awt.Dimension(1024, 40));
        pnlBotones.setLayout(new javax.swing.BoxLayout(pnlBotones, javax.swing.BoxLayout.LINE_AXIS));

        jPanel9.setPreferredSize(new java.awt.Dimension(190, 100));
        jPanel9.setLayout(null);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel9.add(btnSalir);
        btnSalir.setBounds(200, 0, 100, 38);

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Grabar");
        btnAceptar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnAceptar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        jPanel9.add(btnAceptar);
        btnAceptar.setBounds(100, 0, 100, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        jPanel9.add(btnNuevo);
        btnNuevo.setBounds(0, 0, 100, 38);

        pnlBotones.add(jPanel9);

        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pack();
    }

    /**
     * Opens the product list and appends the chosen product as a new line; a cancelled choice
     * returns null and adds nothing.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        AddNewLine(2, v.getDatos());
    }

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {
        this.QuitarItem();
    }

    /**
     * Drops any typed character outside '0' to '9' and any character once the field holds four
     * characters.
     */
    private void txtSerieKeyTyped(java.awt.event.KeyEvent evt) {
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();
        }
        if (txtSerie.getText().length() == 4) {
            evt.consume();
        }
    }

    /**
     * Same filter for número with a seven-character limit, matching the padding done on focus
     * loss.
     */
    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt) {
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();
        }
        if (txtNumero.getText().length() == 7) {
            evt.consume();
        }
    }

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void txtDocclienteActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Enter looks up the client by the typed document (an empty field also triggers the lookup and
     * marks lblDocumento with "*"); F1 opens the client picker directly.
     */
    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (txtDoccliente.getText().length() <= 0) {
                    this.cargarCliente(txtDoccliente.getText());
                    lblDocumento.setText("*");
                } else {
                    lblDocumento.setText("");
                    this.cargarCliente(txtDoccliente.getText());
                }
            } catch (Exception ex) {
                Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
            this.SeleccionarCliente();
        }
    }

    private void btnAddclienteActionPerformed(java.awt.event.ActionEvent evt) {
        this.Nuevo();
    }

    private void cmbTiempoEntregaActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Hides the dialog without disposing it; Escape does the same through createRootPane.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
    }

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {
        this.OpGrabar();
    }

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {
        this.Limpiar();
    }

    private void txtNombreFocusGained(java.awt.event.FocusEvent evt) {
        txtNombre.setBackground(new Color(255, 255, 153));
    }

    private void txtNombreFocusLost(java.awt.event.FocusEvent evt) {
        txtNombre.setBackground(Color.WHITE);
    }

    private void txtEstadoKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void cmbValidesActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void cmbValidesMouseClicked(java.awt.event.MouseEvent evt) {
    }

    /**
     * Changing the operation refreshes the IGV percentage with op_ 2, so the loading chain is not
     * started again; existing lines keep their amounts until the next recalculation.
     */
    private void cmbOperacionActionPerformed(java.awt.event.ActionEvent evt) {
        ListarIgv(2);

    }

    /**
     * Popup "Editar" edits only the selected line's description; unlike the Tipo combo it does not
     * change code or unit.
     */
    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
        String texto = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO).toString();
        frmNewTexto f = new frmNewTexto(null, true, texto);
        f.pack();
        f.setLocationRelativeTo(rootPane);
        f.setVisible(true);
        if (f.ok == 1) {
            ModelCab.setValueAt(f.texto, tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO);
        }
    }

    /**
     * Sends code, list, price, unit, description and number of the selected line, with the shared
     * composition model, to the item composition dialog.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        ArrayList data = new ArrayList();
        int row = tblGridDetalle.getSelectedRow();
        data.add(ModelCab.getValueAt(row, COLUM_CODIGO).toString());
        data.add(ModelCab.getValueAt(row, COLUM_LISTA).toString());
        data.add(ModelCab.getValueAt(row, COLUM_PRECIO).toString());
        data.add(ModelCab.getValueAt(row, COLUM_UNIDAD));
        data.add(ModelCab.getValueAt(row, COLUM_PRODUCTO));
        data.add(ModelCab.getValueAt(row, COLUM_SELECT));
        // The overlay stays active while the modal dialog is open and is removed once it closes,
        // whatever its result.
        glassPane.activate("Procesando");
        frmNewItemCotizacion f = new frmNewItemCotizacion(null, true, data, ModelComposicion);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.op == 1) {
        }
        glassPane.deactivate();
    }

    /**
     * Adds an entry built from the glosa text to LComposicion and prints the description of every
     * entry; Init hides this button.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        EComposicion IdCa = new EComposicion();
        IdCa.setDescripcion(txtGlosa.getText());
        LComposicion.Add(IdCa);
        List<EComposicion> search = UtilsClass.Filter(LComposicion.Leer(), new Predicate<EComposicion>() {
            @Override
            public boolean CompareObject(EComposicion o) {
                boolean returnValue = true;
                return returnValue;
            }
        });
        for (EComposicion object : search) {
            System.err.println("Descripcion :" + object.getDescripcion());
        }

    }

    /**
     * On a double click passes comprobante id, transaction "20", serie and número to the
     * correlatives dialog.
     */
    private void jLabel9MouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            DatCorel = new Vector();
            DatCorel.add(cboComprobante.getSelectedValue());
            DatCorel.add("20");//id transaccion
            DatCorel.add(txtSerie.getText());
            DatCorel.add(txtNumero.getText());
            frmNewCorrelativos v = new frmNewCorrelativos(null, true, DatCorel);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            // Reads the series configuration again with n equal to 0, so serie and número reflect
            // what the correlatives dialog saved without rebuilding the combos.
            this.getConfiguracionPlantilla(0);
        }
    }

    /**
     * Stand-alone launcher; selects Nimbus when installed, opens the dialog with the two-argument
     * constructor and exits the JVM when its window closes.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(frmNewCotizacion.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(frmNewCotizacion.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(frmNewCotizacion.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(frmNewCotizacion.class.getName()).log(Level.SEVERE, null, ex);
        } 
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmNewCotizacion dialog = new frmNewCotizacion(new javax.swing.JFrame(), true);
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
     * JDialog calls this during construction; WHEN_IN_FOCUSED_WINDOW makes Escape hide, F5 save
     * through OpGrabar and F2 clear through Limpiar from any component in the dialog.
     */
    @Override
    protected JRootPane createRootPane() {
        KeyStroke stroke, stroke_F5, stroke_F2;
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
        ActionListener F5 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                OpGrabar();// Guardar
            }
        };
        ActionListener F2 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                Limpiar();// Nuevo
            }
        };
        JRootPane rootPane = new JRootPane();
        stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnAddcliente;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JCheckBox chkPendiente;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbDireccion;
    private javax.swing.JComboBox cmbFP;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbOperacion;
    private javax.swing.JComboBox cmbTiempoEntrega;
    private javax.swing.JComboBox cmbValides;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPaneDet;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JLabel lblDocumento;
    private javax.swing.JLabel lblTienda;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCliente;
    private javax.swing.JPanel pnlDatos;
    private javax.swing.JPanel pnlDatosventa;
    private javax.swing.JPanel pnlDetalle;
    private javax.swing.JPanel pnlDocumento;
    private javax.swing.JPanel pnlRefPago;
    private javax.swing.JPanel pnlReferencia;
    private javax.swing.JPanel pnlTotales;
    private javax.swing.JTextField txtContactoAtencion;
    private javax.swing.JTextField txtDoccliente;
    private javax.swing.JTextField txtEstado;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtGlosa;
    private javax.swing.JTextField txtImporteBruto;
    private javax.swing.JTextField txtNomTienda;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtPorcentigv;
    private javax.swing.JTextField txtSerie;
    private javax.swing.JTextField txtSubTotal;
    private javax.swing.JLabel txtTipoCambio;
    private javax.swing.JTextField txtTotal;
    private javax.swing.JTextField txtTotdscto;
    private javax.swing.JTextField txtVendedor;
    private javax.swing.JTextField txtvaligv;

    /**
     * Renderer that shows a cell value as the selected item of a combo with the given items; it
     * reuses one component for every cell.
     */
    class MyComboBoxRenderer extends JComboBox implements TableCellRenderer {

        public MyComboBoxRenderer(String[] items) {
            super(items);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            setSelectedItem(value);
            return this;
        }
    }

    /**
     * Cell editor backed by a combo with the given items.
     */
    class MyComboBoxEditor extends DefaultCellEditor {

        public MyComboBoxEditor(String[] items) {
            super(new JComboBox(items));
        }
    }

    /**
     * Column layout of the composition lines edited by frmNewItemCotizacion and sent by Grabar as
     * setModelMateriales.
     */
    private void Composicion() {
        ModelComposicion = new ModelClass();
        ModelComposicion.addColumn("#");
        ModelComposicion.addColumn("Codigo");
        ModelComposicion.addColumn("Producto");
        ModelComposicion.addColumn("Cant.");
        ModelComposicion.addColumn("Costo");
        ModelComposicion.addColumn("+");
        ModelComposicion.addColumn("idproducto");
        ModelComposicion.addColumn("idunidad");
        ModelComposicion.addColumn("idlista");
        ModelComposicion.addColumn("estado");
        ModelComposicion.addColumn("op");
        ModelComposicion.addColumn("idproductoCP");
        ModelComposicion.addColumn("idunidadCP");
        ModelComposicion.addColumn("idlistaCP");
        ModelComposicion.addColumn("Idcomposicion");

    }

    /**
     * Column layout of the measure lines Grabar sends as setModelMedidas; Init creates it empty.
     */
    private void Medidas() {
        ModelMedidas = new ModelClass();
        ModelMedidas.addColumn("#");
        ModelMedidas.addColumn("Cantidad");
        ModelMedidas.addColumn("Medida");
        ModelMedidas.addColumn("Importe");
        ModelMedidas.addColumn("+");
        ModelMedidas.addColumn("Ancho");
        ModelMedidas.addColumn("Largo");
        ModelMedidas.addColumn("cantegoria");
        ModelMedidas.addColumn("idproducto");
        ModelMedidas.addColumn("idunidad");
        ModelMedidas.addColumn("idlista");
        ModelMedidas.addColumn("estado");
        ModelMedidas.addColumn("op");
        ModelMedidas.addColumn("items");

    }
}
