/*
 * Swing dialog that registers or edits a warehouse exit note: a header (client, address,
 * transaction, currency, operation type, warehouse, series and number) plus a product grid whose
 * line amounts and footer totals are recalculated as cells change, then saved through
 * LogNotaSalida and optionally printed. The constructors run Init, which builds the 28-column
 * ModelCab, fills the combos and then loads either defaults (op 1) or an existing note (op 2). The
 * shared fields op and op_det decide which path saving and recalculation take. Lookups run in
 * SwingWorkers whose done() starts the next step. Saving runs OpGrabar, then ValidateForm, then
 * Grabar.
 */
package vista.gui.almacen;

import Almacen.EAlmacen;
import Almacen.EPrecios;
import Almacen.LAlmacen;
import Almacen.LPrecios;

import Common.EDocumento;
import Common.ETranzaccion;
import Common.IdSeries;
import Common.LComprobantes;
import Common.LIgv;
import Common.LMoneda;
import Common.LSeries;
import Common.LTOperacion;
import Common.LTcambio;
import Common.LTranzaccion;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.JTableRender.RenderTelefono;
import Components.RTable;
import Components.os.Export;

import Produccion.IdProduccion;
import Produccion.LogProduccion;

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

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdNotaSalida;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.almacen.LogNotaSalida;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.almacen.listado.frmSelectAlmacenDestino;
import vista.gui.compras.frmCompras;
import vista.gui.compras.frmNewOrdencompra;
import vista.gui.configuracion.frmNewCorrelativos;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmListarVentas;
import vista.gui.listados.frmSearchUnimedventa;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.produccion.listado.frmSearchOrdenProduccion;
import vista.gui.ventas.frmNewTexto;

/**
 * Extends JDialog so callers choose modality. State lives in instance fields that the event
 * handlers and the SwingWorker callbacks share, and those callbacks (done) run on the event
 * thread.
 */
public class frmNotaSalida extends javax.swing.JDialog {

    /**
     * Shared helper used for money formatting, parsing formatted numbers back, the current branch
     * id (getIdTienda), company data for the report, and the button and grid styling applied in
     * Init.
     */
    Gutil format = new Gutil();
    /**
     * Detail grid, created in Init with an override that locks only COLUM_PRODUCTO and
     * COLUM_PENDIENTE. Every other column index, hidden or not, reports itself editable.
     */
    private RTable tblGridDetalle;
    /**
     * Backing model of the grid, created in Cabecera with 28 columns. Every row array written by
     * AddNewLine and EditarDetalle must list its values in the order of the COLUM_ constants.
     */
    private ModelClass ModelCab;
    /**
     * Column indexes are chained, each constant being the previous one plus one: COLUM_CODIGO is
     * 2, COLUM_CANTIDAD 6, COLUM_TOTAL 11, COLUM_PORCENTIGV 17, COLUM_OP 24 and
     * COLUM_VALUNIDADVENTA 27. Inserting a constant shifts every later index, so Cabecera's
     * addColumn calls and the row arrays must change with it.
     */
    private static int COLUM_SELECT = 0;
    private static int COLUM_TIPO = COLUM_SELECT + 1;
    private static int COLUM_CODIGO = COLUM_TIPO + 1;
    private static int COLUM_PRODUCTO = COLUM_CODIGO + 1;
    private static int COLUM_UND = COLUM_PRODUCTO + 1;
    private static int COLUM_PENDIENTE = COLUM_UND + 1;
    private static int COLUM_CANTIDAD = COLUM_PENDIENTE + 1;
    private static int COLUM_PRECIO = COLUM_CANTIDAD + 1;
    private static int COLUM_DSCTO = COLUM_PRECIO + 1;
    private static int COLUM_IMPIGV = COLUM_DSCTO + 1;
    private static int COLUM_SUBTOTAL = COLUM_IMPIGV + 1;
    private static int COLUM_TOTAL = COLUM_SUBTOTAL + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL + 1;
    private static int COLUM_IMPDSCTO = COLUM_AGREGA + 1;
    private static int COLUM_IMPBRUTO = COLUM_IMPDSCTO + 1;
    private static int COLUM_UNIDAD = COLUM_IMPBRUTO + 1;
    private static int COLUM_LISTA = COLUM_UNIDAD + 1;
    private static int COLUM_PORCENTIGV = COLUM_LISTA + 1;
    private static int COLUM_CANTIDAD_EDITA = COLUM_PORCENTIGV + 1;
    private static int COLUM_CONTROLA_STOCK = COLUM_CANTIDAD_EDITA + 1;
    private static int COLUM_COSTOALMACEN = COLUM_CONTROLA_STOCK + 1;
    private static int COLUM_ESTADO = COLUM_COSTOALMACEN + 1;
    private static int COLUM_VALUNIDAD = COLUM_ESTADO + 1;
    private static int COLUM_VALMIN = COLUM_VALUNIDAD + 1;
    private static int COLUM_OP = COLUM_VALMIN + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    private static int COLUM_IDUNIDADVENTA = COLUM_IDOLD + 1;
    private static int COLUM_VALUNIDADVENTA = COLUM_IDUNIDADVENTA + 1;
    /**
     * Value/label combo models. The code reads ids with getSelectedValue and labels with
     * getSelectedItem, as Grabar does when building the saved record.
     */
    private ComboBoxModel cboMoneda;
    private ComboBoxModel cboOperacion;
    private ComboBoxModel cboComprobante;
    private ListTableModel tblTipocambio;
    /**
     * Exchange-rate id sent with the note. ListarTipocambio sets it from the first rate row or to
     * 1, and Editar and ListarVentas overwrite it from the stored record.
     */
    private Integer Id_Tipocambio;
    private ListTableModel tblIgv;
    /**
     * IGV id saved with the note. ListarIgv sets it to the first IGV row's id when the operation
     * value is 1 and to 1 otherwise; Editar reloads the stored id.
     */
    private Integer Id_igv;
    String SERIE_DOCUMENTO = "0001";
    private IdSeries IdSer;
    private LogCommon LogCom;
    private ListTableModel tblPlantilla;
    /**
     * Report template and printer taken from the series configuration by
     * getConfiguracionPlantilla. Both are null when no configuration row matches, and
     * ValidaImprecion passes Plantilla to the report as its input.
     */
    private String Plantilla;
    private String impresora;
    /**
     * 1 while creating a note and 2 once the list-row constructor has loaded one. Grabar sends it
     * with the record, getConfiguracionPlantilla writes a new number only when it is 1, and
     * Limpiar sets it back to 1.
     */
    private int op = 1;
    private ComboBoxModel cboMotivos;
    private ComboBoxModel cboTranzaccion;
    private Gdinero Gdn;
    /**
     * Code of the detail column the user last edited: 1 quantity, 3 total, 4 the + column, 5
     * price. The editors' focus and document listeners set it, and it picks both the branch
     * CalcularPrecios runs and which table events start a recalculation.
     */
    private int op_det;
    /**
     * Persona id of the selected client. It feeds the address lookup and is saved as id_proveedor.
     */
    private String Id_proveedor;
    private ComboBoxModel cboAlmacen;
    private IdNotaSalida IdNc;
    private IdNotaSalida IdNi;
    private LogNotaSalida LogNi;
    private IdSistema IdS;
    private LogCliente LogCli;
    private ListTableModel tblDirprov;
    private ComboBoxDataModel cboDirecprov;
    /**
     * Id of the note being edited, read from column 9 of the list row. It selects the detail rows
     * in EditarDetalle and is sent by Grabar.
     */
    private long ID_MOVIMIENTO;
    /**
     * row_index and data_ are the list row and model handed to the edit constructor; Editar reads
     * the header values from them by column position.
     */
    int row_index;
    ListTableModel data_;
    private String ID_DIRECCION;
    private Long ID_ORDEN;
    /**
     * table and schema name the source record the note refers to. ListarVentas points them at the
     * invoice table, ListarOrdenProduccion at the production order table, and Editar reloads them;
     * otherwise they stay empty strings.
     */
    private String table = "";
    private String schema = "";
    private ComboBoxModel cboComprobanteref;
    /**
     * Defaults to "0" so that Long.valueOf in Grabar succeeds when no production order was chosen.
     * ValidarOP, ListarOrdenProduccion and Editar replace it.
     */
    private String ID_ORDENPRODUCCION = "0";
    /**
     * First user returned by LUsuario.Usuario(). Its id filters the series, and its price list (1
     * to 3) picks which product price fills the grid.
     */
    private EUsuario ListUsuario;
    /**
     * Invoice id and branch id of a referenced invoice. Grabar joins them as branch-invoice, so
     * branch 3 and invoice 125 give 3-125, the same form Editar splits apart.
     */
    private String Id_Facturacion;
    private String Id_Sucursalfac;
    /**
     * Values handed to the correlative editor: the comprobante id, the literal "20", the serie and
     * the current number.
     */
    private Vector DatCorel;
    private ComboBoxModel cboSeries;
    /**
     * Process id that a user series must carry to appear in CargarSeries and DefaultSerie.
     */
    int PROCESO = 11;
    /**
     * Creates new form frmNotaSalida
     */
    public frmNotaSalida(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // initComponents must run before Init, because Init styles, fills and wires components
        // that initComponents creates.
        initComponents();
        Init();
    }

    /**
     * Opens in create mode like the two-argument constructor, so op stays 1 and the form starts
     * with defaults.
     */
    public frmNotaSalida(java.awt.Frame parent, boolean modal, ArrayList dat) {
        super(parent, modal);
        initComponents();
        Init();
    }

    public frmNotaSalida(java.awt.Frame parent, boolean modal, int row, ListTableModel data) {
        super(parent, modal);
        initComponents();
        // row_index, data_ and op = 2 must be set before Init. Init reaches InitTables, which
        // calls Editar only when op is 2 and reads these two fields.
        row_index = row;
        data_ = data;
        op = 2;
        Init();
    }

    /**
     * Setup order matters. The grid is created, Cabecera installs the model and columns, and
     * InitTables fills the combos and loads defaults or the edited note. Only then are listeners,
     * renderers and editors attached to the columns that now exist.
     */
    private void Init() {
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return column != COLUM_PRODUCTO
                        && column != COLUM_PENDIENTE;
            }
        };
        // iterator().next() takes the first user; an empty collection throws
        // NoSuchElementException here, before the grid is built.
        ListUsuario = LUsuario.Usuario().iterator().next();
        // Must follow the RTable creation, since Cabecera sets the model on tblGridDetalle and
        // sizes its columns by index.
        Cabecera();
        tblGridDetalle.setSelectAllForActionEvent(true);
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlCalculos.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        pnlCab.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(153, 153, 153)));
        format.MetroButton(pnlBotones);
        format.EnterGrid(tblGridDetalle);
        format.MetroTableUI(tblGridDetalle, jScrollDetalle);
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbTranzaccion.addPopupMenuListener(listener);
        cmbOperacion.addPopupMenuListener(listener);
        // Defaults the date to today; when op is 2, Editar in the next step overwrites it with the
        // stored date.
        txtFecha.setDate(format.getDateOfDay());
        // Rows that EditarDetalle adds later arrive as insert events. The listener registered next
        // ignores them because it handles only updates, so stored amounts appear as saved.
        InitTables();
        // Registers the listener that reacts to edits of the code, quantity, total, price and +
        // cells.
        CalcularTotales_tableChang();
        RendererPrefs();
        // Right-aligns the six numeric columns listed below by giving them an explicit renderer.
        // The other columns keep the RenderTelefono default set in Cabecera.
        DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
        tcr.setHorizontalAlignment(JLabel.RIGHT);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_IMPIGV).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SUBTOTAL).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setCellRenderer(tcr);
        // Adds keyboard focus movement (Teclas) to the header panels' components.
        desplazamientos();
        // Installs the line-type combo editor on column 1 (COLUM_TIPO).
        Initcbo();
    }

    /**
     * Adds one key listener to each direct child of the client, note-data and reference panels,
     * each routing to Teclas; components nested deeper get none. Components that already have
     * their own key handlers, such as txtDoccliente, txtOs and txtDoccReferencia, then run both
     * handlers.
     */
    private void desplazamientos() {
        Component[] componentes = pnlDatosCliente.getComponents();
        for (Component componente : componentes) {
            componente.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] compventa = pnlDatosCompra.getComponents();
        for (Component compventa1 : compventa) {
            compventa1.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] operacion = pnlDocReferencia.getComponents();
        for (Component operacion1 : operacion) {
            operacion1.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }

    /**
     * Moves focus between header fields. Enter or Down steps forward vertically, Enter or Right
     * forward horizontally, and Up and Left step back. The Enter branches list disjoint sources,
     * so at most one move happens per key, and a source not listed is ignored.
     */
    private void Teclas(KeyEvent evt) {
        // Following Enter from the client document, focus goes txtDoccliente, cmbDirProveedor,
        // cmbTranzaccion, cmbMoneda, cmbAlmacen, cmbOperacion, txtGlosa, cmbComprobanteref,
        // txtDoccReferencia, txtOs and finally into the grid.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == txtDoccliente) {
                cmbDirProveedor.requestFocus();
            }
            if (evt.getSource() == txtGlosa) {
                cmbComprobanteref.requestFocus();
            }
            if (evt.getSource() == txtDoccReferencia) {
                txtOs.requestFocus();
            }
            // Enter from txtOs enters the grid only when no row has an empty code
            // (IsImpituIdProd). With zero rows a blank line is added and its code cell opened for
            // editing; otherwise the last row is selected.
            if (evt.getSource() == txtOs && IsImpituIdProd()) {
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
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            if (evt.getSource() == cmbDirProveedor) {
                cmbTranzaccion.requestFocus();
            }
            if (evt.getSource() == cmbTranzaccion) {
                cmbMoneda.requestFocus();
            }
            if (evt.getSource() == cmbMoneda) {
                cmbAlmacen.requestFocus();
            }
            if (evt.getSource() == cmbAlmacen) {
                cmbOperacion.requestFocus();
            }
            if (evt.getSource() == cmbOperacion) {
                txtGlosa.requestFocus();
            }
            if (evt.getSource() == cmbComprobanteref) {
                txtDoccReferencia.requestFocus();
            }

        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtGlosa) {
                cmbOperacion.requestFocus();
            }
            if (evt.getSource() == txtDoccReferencia) {
                cmbComprobanteref.requestFocus();
            }
            if (evt.getSource() == txtOs) {
                txtDoccReferencia.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == cmbDirProveedor) {
                txtDoccliente.requestFocus();
            }
            if (evt.getSource() == cmbTranzaccion) {
                cmbDirProveedor.requestFocus();
            }
            if (evt.getSource() == cmbMoneda) {
                cmbTranzaccion.requestFocus();
            }
            if (evt.getSource() == cmbAlmacen) {
                cmbMoneda.requestFocus();
            }
            if (evt.getSource() == cmbOperacion) {
                cmbAlmacen.requestFocus();
            }
            if (evt.getSource() == cmbComprobanteref) {
                txtGlosa.requestFocus();
            }
        }
    }

    /**
     * Copies the header of a listed note into the form by fixed column positions of data_, for
     * example 9 movement id, 1 date, 11 number, 43 invoice key, 44 table and 45 schema. Any
     * exception, such as a null cell or a non-numeric id, stops the copy at that field and is only
     * printed, so later fields keep their defaults.
     */
    private void Editar(int row_, ListTableModel data_) {
        try {
            ID_MOVIMIENTO = Long.valueOf(data_.getValueAt(row_, 9).toString());
            // The date cell must be in the yyyy-mm-dd hh:mm:ss form that Timestamp.valueOf
            // accepts; anything else throws and ends the copy here.
            txtFecha.setDate(Timestamp.valueOf(data_.getValueAt(row_, 1).toString()));
            txtOs.setText(data_.getValueAt(row_, 39).toString());//os
            txtDoccReferencia.setText(data_.getValueAt(row_, 16).toString().trim());//documento de referencia
            if (data_.getValueAt(row_, 40) != null) {
                ID_ORDENPRODUCCION = data_.getValueAt(row_, 40).toString();//id_orden
            }
            Id_proveedor = data_.getValueAt(row_, 27).toString();//id_proveedor
            txtDoccliente.setText(data_.getValueAt(row_, 8).toString());//doc_proveedor
            txtNombre.setText(data_.getValueAt(row_, 2).toString());//razon social
            cboSeries.setSelectedItem(data_.getValueAt(row_, 10).toString());//serie
            txtNumero.setText(data_.getValueAt(row_, 11).toString());//numero
            txtGlosa.setText(data_.getValueAt(row_, 24).toString());//glosa
            txtTipoCambio.setText(data_.getValueAt(row_, 4).toString());//tcambio
            txtPorcentigv.setText(data_.getValueAt(row_, 32).toString());//igv
            txtImporteBruto.setText(format.FormatMoney(data_.getValueAt(row_, 19).toString()));//imp_bruto
            txtImpDescuento.setText(format.FormatMoney(data_.getValueAt(row_, 20).toString()));//imp_dscto
            txtPorcDscto.setText(format.FormatMoney(data_.getValueAt(row_, 21).toString()));//dsctoo
            txtValorVentaAfecto.setText(format.FormatMoney(data_.getValueAt(row_, 22).toString()));//imp_val_ventaa
            txtValorVentaExoner.setText(format.FormatMoney(data_.getValueAt(row_, 34).toString()));//imp_val_ventae
            txtImpIgv.setText(format.FormatMoney(data_.getValueAt(row_, 23).toString()));//imp_igv
            txtImpTotal.setText(format.FormatMoney(data_.getValueAt(row_, 5).toString()));//imp_total
            // Combos are selected by id, so the stored ids must exist in the models InitTables
            // built.
            cboMoneda.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 30).toString()));//moneda
            cboOperacion.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 33).toString()));//TOPERACION
            cboComprobante.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 12).toString()));//comprobante
            if (data_.getValueAt(row_, 13) != null) {
                cboComprobanteref.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 13).toString()));//Comprobante ref
            }
            cboTranzaccion.setSelectedValue(data_.getValueAt(row_, 15).toString());
            Id_igv = Integer.valueOf(data_.getValueAt(row_, 28).toString());
            Id_Tipocambio = Integer.valueOf(data_.getValueAt(row_, 29).toString());
            // Column 43 holds the referenced invoice as branch-invoice. A null cell becomes an
            // empty string, which has no dash and leaves both invoice fields unset.
            String id_fk = data_.getValueAt(row_, 43) == null ? "" : data_.getValueAt(row_, 43).toString();
            System.err.println("id_fk : " + id_fk);
            // With id_fk 3-125 the branch becomes 3 and the invoice 125; only the first two
            // dash-separated parts are used.
            if (id_fk.contains("-")) {
                Id_Facturacion = id_fk.split("-")[1];
                Id_Sucursalfac = id_fk.split("-")[0];
            }
            table = data_.getValueAt(row_, 44) == null ? "" : data_.getValueAt(row_, 44).toString();
            schema = data_.getValueAt(row_, 45) == null ? "" : data_.getValueAt(row_, 45).toString();
            // Loads the detail lines in the background, so the warehouse selection on the next
            // line runs before those lines arrive.
            EditarDetalle(ID_MOVIMIENTO);
            cboAlmacen.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 14).toString()));//ALMACEN
        } catch (Exception e) {
            System.err.println(" Execiop an editar " + e.getMessage());
        }
    }

    /**
     * Fetches the stored lines of a movement off the event thread. In done() it replaces the grid
     * content, then loads the client's addresses, which in edit mode also reloads the series
     * template.
     */
    private void EditarDetalle(long id_movimiento) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetNI;

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdNc = new IdNotaSalida();
                LogNi = new LogNotaSalida();
                IdNc.setCondicion("where id_movimiento=" + id_movimiento + "");
                tblDetNI = LogNi.V_DETNOTAINGRESO(IdNc);
                return tblDetNI;
            }

            @Override
            protected void done() {
                super.done();
                // Clears the previous rows so that a reload does not duplicate lines.
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                for (int i = 0; i < tblDetNI.getRowCount(); i++) {
                    // Source columns 0 to 4 land in the same grid columns. A fixed 0.00 fills
                    // COLUM_PENDIENTE, so source columns 5 to 26 shift one place right into grid
                    // columns 6 to 27; for example source 23 becomes COLUM_OP.
                    ModelCab.addRow(new Object[]{
                        tblDetNI.getValueAt(i, 0),//#
                        tblDetNI.getValueAt(i, 1),//TIPO
                        tblDetNI.getValueAt(i, 2),//codigo
                        tblDetNI.getValueAt(i, 3),//descripcion
                        tblDetNI.getValueAt(i, 4),// U.MEDIA
                        "0.00",//PENDIENTE
                        format.FormatMoney(tblDetNI.getValueAt(i, 5).toString()),//CANTIDAD
                        format.FormatMoney(tblDetNI.getValueAt(i, 6).toString()),//PRECIO
                        format.FormatMoney(tblDetNI.getValueAt(i, 7).toString()),//DSCTO
                        format.FormatMoney(tblDetNI.getValueAt(i, 8).toString()),//IMPIGV
                        format.FormatMoney(tblDetNI.getValueAt(i, 9).toString()),//SUBTOTAL
                        format.FormatMoney(tblDetNI.getValueAt(i, 10).toString()),//TOTAL
                        tblDetNI.getValueAt(i, 11),//+
                        format.FormatMoney(tblDetNI.getValueAt(i, 12).toString()),//DSCTO
                        format.FormatMoney(tblDetNI.getValueAt(i, 13).toString()),//IMPBRUTO
                        tblDetNI.getValueAt(i, 14),//UNIDAD
                        tblDetNI.getValueAt(i, 15),//LISTA
                        tblDetNI.getValueAt(i, 16),//PORCENTIGV
                        tblDetNI.getValueAt(i, 17),//CANTIDAD_EDITA
                        tblDetNI.getValueAt(i, 18),//CONTROLA_STOCK
                        tblDetNI.getValueAt(i, 19),//COSTO_ALM
                        tblDetNI.getValueAt(i, 20),//ESTADO
                        tblDetNI.getValueAt(i, 21),//VALUNIDAD
                        tblDetNI.getValueAt(i, 22),//VALMINIMO
                        tblDetNI.getValueAt(i, 23),//OP
                        tblDetNI.getValueAt(i, 24),//IDOLD
                        tblDetNI.getValueAt(i, 25),//IDUNIDAD
                        tblDetNI.getValueAt(i, 26),//VALUNIVENTA

                    });
                }
                // Runs after the lines are in place; Editar set Id_proveedor before this worker
                // started.
                CargarDireccionProveedor(Id_proveedor);
            }
        };
        worker.execute();
    }

    /**
     * Puts a combo editor with the Regular and Texto line types on column 1. Choosing T-Texto
     * opens frmNewTexto prefilled with the selected row's description and code. When f.ok equals
     * 1, the code, text, unit id and unit are written back into that row.
     */
    private void Initcbo() {
        JComboBox comboBox = new JComboBox();
        comboBox.setModel(AddColumTable());
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        comboBox.addPopupMenuListener(listener);
        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(comboBox);
        tblGridDetalle.getColumnModel().getColumn(1).setCellEditor(defaultCellEditor);
        comboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Compares the selected item with the label text T-Texto; choosing -Regular
                    // does nothing here.
                    if (e.getItem().equals("T-Texto")) {
                        String texto = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO).toString();
                        String codigo = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        ArrayList data = new ArrayList();
                        data.add(texto);
                        data.add(codigo);

                        frmNewTexto f = new frmNewTexto(null, true, data);
                        f.pack();
                        f.setLocationRelativeTo(rootPane);
                        f.setVisible(true);
                        if (f.ok == 1) {
                            ModelCab.setValueAt(f.codigo, tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
                            ModelCab.setValueAt(f.texto, tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO);
                            ModelCab.setValueAt(f.id_unidad, tblGridDetalle.getSelectedRow(), COLUM_UNIDAD);
                            ModelCab.setValueAt(f.unidad, tblGridDetalle.getSelectedRow(), COLUM_UND);
                        }
                    }
                }
            }

        });
    }

    /**
     * Type codes 01 and 02 with their labels; Initcbo reacts to the label of code 02.
     */
    private ComboBoxModel AddColumTable() {
        ComboBoxModel model = new ComboBoxModel();
        model.Add("01", "-Regular");
        model.Add("02", "T-Texto");
        return model;
    }

    /**
     * Builds the combo models and attaches them, then loads the user's series for the selected
     * comprobante. In create mode it then loads the exchange rate, IGV and next number; in edit
     * mode it copies the listed note instead.
     */
    private void InitTables() {

        cboMoneda = LMoneda.CboMoneda();
        cboOperacion = LTOperacion.TOperacion();
        cboComprobante = CargarComprobante();
        cboComprobanteref = CargarComprobanteref();
        cboTranzaccion = CargarTranzaccion();
        cboAlmacen = CargarAlamcen();

        cmbMoneda.setModel(cboMoneda);
        cmbOperacion.setModel(cboOperacion);
        cmbComprobante.setModel(cboComprobante);
        cmbComprobanteref.setModel(cboComprobanteref);
        cmbTranzaccion.setModel(cboTranzaccion);
        cmbAlmacen.setModel(cboAlmacen);

        // Must follow the comprobante model, since the series filter reads cboComprobante's
        // selected value.
        CargarSeries();

        if (op == 1) {
            ListarTipocambio();
        }
        if (op == 2) {
            Editar(row_index, data_);
        }

    }

    /**
     * Keeps only documents whose trimmed short name equals NS, ignoring case.
     */
    private ComboBoxModel CargarComprobante() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("NS");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        return cboComp;
    }

    /**
     * Lists the serie labels, keyed by template, assigned to the logged user for PROCESO, the
     * selected comprobante and the current branch. It then selects the user's default serie, or an
     * empty string when no default matches.
     */
    private void CargarSeries() {
        cboSeries = new ComboBoxModel();
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                returnValue = o.getId_proceso() == PROCESO && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
                        && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim())
                        && o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {
            cboSeries.Add(eDocumento.getPlantilla(), eDocumento.getSerie());
        }
        cmbSerie.setModel(cboSeries);
        cboSeries.setSelectedItem(DefaultSerie());
    }

    /**
     * Uses the same filter as CargarSeries plus isPredeterminado. When several series match, the
     * loop keeps the last one; with none it returns an empty string.
     */
    private String DefaultSerie() {
        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                returnValue = o.getId_proceso() == PROCESO && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
                        && o.isPredeterminado()
                        && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim())
                        && o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {
            serie = eDocumento.getSerie();
        }
        return serie;
    }

    /**
     * Offers NS, BVT, FAC and OPR as reference documents, compared by trimmed short name without
     * regard to case. Grabar checks for the OPR label to decide which reference key to save.
     */
    private ComboBoxModel CargarComprobanteref() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("NS")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("BVT")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("FAC")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("OPR");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        return cboComp;
    }

    /**
     * Transactions whose module is NS, keyed by transaction id. Grabar treats id 27 as a move to
     * another warehouse and asks for a destination.
     */
    private ComboBoxModel CargarTranzaccion() {
        ComboBoxModel cbo = new ComboBoxModel();
        List<ETranzaccion> search = UtilsClass.Filter(LTranzaccion.Tranzaccion(), new Predicate<ETranzaccion>() {
            @Override
            public boolean CompareObject(ETranzaccion o) {
                boolean returnValue = false;
                returnValue = o.getModulo().trim().equalsIgnoreCase("NS");
                return returnValue;
            }
        });
        for (ETranzaccion eDocumento : search) {
            cbo.Add(eDocumento.getId_tranzaccion(), eDocumento.getDescripcion_larga());
        }
        return cbo;
    }

    /**
     * Only the warehouses of the current branch, as given by format.getIdTienda().
     */
    private ComboBoxModel CargarAlamcen() {
        ComboBoxModel cbo = new ComboBoxModel();
        List<EAlmacen> search = UtilsClass.Filter(LAlmacen.Almacen(), new Predicate<EAlmacen>() {
            @Override
            public boolean CompareObject(EAlmacen o) {
                boolean returnValue = false;
                returnValue = o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        });
        for (EAlmacen eDocumento : search) {
            cbo.Add(eDocumento.getId_almacen(), eDocumento.getDescalmacen());
        }
        return cbo;
    }

    /**
     * Takes the first row of the cached exchange-rate table, column 0 as id and column 1 as rate.
     * Without rows the id falls back to 1 and the rate shows 0.00. It then loads the IGV and the
     * next document number, so it is where create mode starts both.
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
        ListarIgv(1);
        getConfiguracionPlantilla(1);
    }

    /**
     * Uses the IGV rate only when the selected operation value is 1; any other operation stores id
     * 1 and 0.00. The rate is then copied into COLUM_PORCENTIGV of every existing row.
     */
    private void ListarIgv(int op_i) {
        tblIgv = LIgv.getIgv;
        if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1) {
            txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
            Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        } else {
            Id_igv = 1;
            txtPorcentigv.setText("0.00");
        }
        if (ModelCab.getRowCount()> 0) {
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                ModelCab.setValueAt(txtPorcentigv.getText(), i, COLUM_PORCENTIGV);
            }
        }
    }

    /**
     * Reads the active series configuration for the selected comprobante, serie and current
     * branch. done() stores the template (column 4) and printer (column 3) and, in create mode,
     * shows the stored correlative plus one as the next number.
     */
    private void getConfiguracionPlantilla(int n) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon();
                // Single quotes in the combo values are doubled before the values are placed
                // inside the quoted SQL literals.
                IdSer.setCondicion("where id_comprobante ='" + String.valueOf(cboComprobante.getSelectedValue()).replace("'", "''") + "' and " + "serie='" + String.valueOf(cboSeries.getSelectedItem()).replace("'", "''") + "' " + "and id_estado =1 and id_sucursal=" + format.getIdTienda() + "");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    System.err.println("Plantillas :" + Plantilla);
                    // A stored correlative of 41 becomes 42 and is padded to 0000042; a value of
                    // seven or more digits is shown unpadded.
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl++;
                    String codigo = String.valueOf(correl);
                    while (codigo.length() < 7) {
                        codigo = "0" + codigo;
                    }
                    // In edit mode txtNumero keeps the number that Editar read from the note.
                    if (op == 1) {
                        txtNumero.setText(String.valueOf(codigo));
                    }

                } else {
                    // Null Plantilla and impresora mark a serie with no active configuration.
                    Plantilla = null;
                    impresora = null;
                }
            }

        };
        work.execute();
    }

    /**
     * Creates the grid model with 28 columns in COLUM_ order and sets the widths of the visible
     * columns. It installs RenderTelefono as the default renderer with COLUM_OP, then hides the
     * helper columns that carry ids, costs, flags and the per-line IGV.
     */
    private void Cabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("#");
        ModelCab.addColumn("Tipo");
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Descripción del artículo");
        ModelCab.addColumn("U.Media");
        ModelCab.addColumn("Pendiente");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("Precio unitario");
        ModelCab.addColumn("%Dscto");
        ModelCab.addColumn("Imp.Igv");
        ModelCab.addColumn("Valor.venta");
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
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_OP));
        // These columns still hold values in ModelCab, and the calculations and Grabar read them
        // by model index.
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{COLUM_LISTA,
            COLUM_UNIDAD,
            COLUM_CONTROLA_STOCK,
            COLUM_VALUNIDAD,
            COLUM_VALMIN,
            COLUM_ESTADO,
            COLUM_COSTOALMACEN,
            COLUM_IMPBRUTO,
            COLUM_CANTIDAD_EDITA,
            COLUM_OP,
            COLUM_IDOLD,
            COLUM_IDUNIDADVENTA,
            COLUM_VALUNIDADVENTA,
            COLUM_PORCENTIGV

        });

    }

    /**
     * Running line number written to the # column; AddNewLine increments it after each added row.
     */
    private int item = 1;
    private javax.swing.ButtonGroup Flete;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNewProveedor;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbAlmacen;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbComprobanteref;
    private javax.swing.JComboBox cmbDirProveedor;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbOperacion;
    private javax.swing.JComboBox cmbSerie;
    private javax.swing.JComboBox cmbTranzaccion;
    private javax.swing.JCheckBox jCheckBox5;
    private javax.swing.JCheckBox jCheckBox6;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollDetalle;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblFechaIngAlmacen;
    private javax.swing.JLabel lblTablaDetalle;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JPanel pnlCalculos;
    private javax.swing.JPanel pnlDatosCliente;
    private javax.swing.JPanel pnlDatosCompra;
    private javax.swing.JPanel pnlDocReferencia;
    private javax.swing.JTextField txtDoccReferencia;
    private javax.swing.JTextField txtDoccliente;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtGlosa;
    private javax.swing.JTextField txtImpDescuento;
    private javax.swing.JTextField txtImpIgv;
    private javax.swing.JTextField txtImpTotal;
    private javax.swing.JTextField txtImporteBruto;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtOs;
    private javax.swing.JTextField txtPorcDscto;
    private javax.swing.JTextField txtPorcentigv;
    private javax.swing.JTextField txtTipoCambio;
    private javax.swing.JTextField txtValorVentaAfecto;
    private javax.swing.JTextField txtValorVentaExoner;
    // End of variables declaration//GEN-END:variables

    private void AddNewLine(int op, String[] dat) {
        // op 1 appends a blank line; any other op appends a line from a product picker array and
        // does nothing when that array is null. Both kinds get OP 1 and estado 1, select the code
        // column and bump item. For a picker line, dat[0] is the code, dat[1] the text, dat[6] the
        // unit, dat[9] both price and warehouse cost, and dat[5] both unit id columns.
        if (op == 1) {
            // Blank line: quantity and price 0.0, the header IGV percent in COLUM_PORCENTIGV, and
            // 0 in both sale-unit columns.
            ModelCab.addRow(new Object[]{item, "",
                "", "", "", "0.00", "0.0", "0.0", "0.00", "0.00", "0.00", "0.00", "+", "0.00", "0.00", "", "", txtPorcentigv.getText(), "0.00", "", "0.00", "1", "1", "1", "1", "", "0", "0"
            });
            item++;
            // Moves the selection to the code cell of the new last row so that the user types the
            // product code next.
            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else {
            if (dat != null) {
                // Boolean.valueOf(dat[2]) gives true only for the text true, in any letter case;
                // any other text, and null, give false.
                ModelCab.addRow(new Object[]{item, "",
                    dat[0], dat[1], dat[6], "0.00", "0.0", dat[9], "0.00", "0.00", "0.00", "0.00", "+", "0.00", "0.00", dat[5], dat[4], txtPorcentigv.getText(), "0.00", Boolean.valueOf(dat[2]), dat[9], "1", dat[7], dat[8], "1", "", dat[5].trim(), dat[7].trim()
                });
                item++;
                tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                int rowToSelect = tblGridDetalle.getRowCount() - 1;
                tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
            }
        }

    }

    /**
     * Adds one model listener that handles only update events (type 0, TableModelEvent.UPDATE) and
     * dispatches on the changed column. Insert and delete events match nothing, and neither does
     * the all-columns update from fireTableDataChanged, whose column is -1.
     */
    private void CalcularTotales_tableChang() {
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                if (e.getType() == 0) {
                    int row = e.getFirstRow();
                    int column = e.getColumn();
                    // A changed code starts ListarProductos for the row in the event; the code it
                    // passes is read from the selected grid row.
                    if (column == COLUM_CODIGO) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();

                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("")
                                && model.getValueAt(row, COLUM_CODIGO) != null
                                && (!(codProd.equals(""))
                                || codProd != null)) {
                            ListarProductos(codProd, row);
                        }
                    }

                    // A quantity edit recalculates only when op_det is 1 and the value is above
                    // zero. A blank cell is replaced with 0.0, and that write is itself an update
                    // that stops at the val_cant test.
                    if (column == COLUM_CANTIDAD) {
                        // These op_det checks keep CalcularPrecios from restarting itself. It
                        // writes back quantity and total cells, but each branch here needs the
                        // op_det of its own editor; for example, with op_det 5 the total it writes
                        // is ignored because that branch asks for 3.
                        if (op_det == 1) {
                            String val_cantid_string = null;
                            val_cantid_string = model.getValueAt(row, COLUM_CANTIDAD).toString();
                            if (Gutil.isBlank(val_cantid_string)) {
                                model.setValueAt(0.0, row, COLUM_CANTIDAD);
                                val_cantid_string = "0.0";
                            }
                            double val_cant = Double.parseDouble(val_cantid_string);
                            if (val_cant > 0) {
                                if (op_det == 1) {
                                    CalcularPrecios();
                                }
                            }
                        }
                    }
                    // A total edit recalculates through the quantity-deriving mode when op_det is
                    // 3 and the total is above zero.
                    if (column == COLUM_TOTAL) {
                        if (op_det == 3) {
                            String val_total_string = null;
                            val_total_string = model.getValueAt(row, COLUM_TOTAL).toString();
                            if (Gutil.isBlank(val_total_string)) {
                                model.setValueAt(0.0, row, COLUM_TOTAL);
                                val_total_string = "0.0";
                            }
                            double val_total = Double.parseDouble(model.getValueAt(row, COLUM_TOTAL).toString());
                            if (val_total > 0) {
                                CalcularPrecios();
                            }
                        }
                    }
                    // A price edit recalculates with no value check, as long as the price editor
                    // set op_det to 5.
                    if (column == COLUM_PRECIO) {
                        if (op_det == 5) {
                            CalcularPrecios();
                        }
                    }
                    // In create mode, an edit of the + cell adds a blank line only when every row
                    // has a code and this row's quantity is above zero. Otherwise the selection
                    // moves to the quantity or code column that still needs input.
                    if (column == COLUM_AGREGA) {
                        if (op == 1) {
                            IsImpituIdProd();
                            if (Gutil.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString())) {
                                if (IsImpituIdProd()) {
                                    double val_cant = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));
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
     * Looks up the typed code in v_producto_stock off the event thread. If found, done() writes
     * the description (except for code C01-TXT, whose text the user types), the product's IGV
     * percent and the default prices. If not found, it opens the product picker for that row.
     */
    private void ListarProductos(String Condicion, int row) {
        SwingWorker work = new SwingWorker() {
            private IdSistema IdS;
            private LogProducto LogProd;
            private ListTableModel tblProd;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogProd = new LogProducto();
                // The code is quoted as an SQL literal with its single quotes doubled; A'1 is sent
                // as 'A''1'.
                IdS.setCondicion(" WHERE id_producto = '" + Condicion.replace("'", "''") + "'");
                tblProd = LogProd.v_producto_stock(IdS);
                return tblProd;
            }

            @Override
            protected void done() {
                if (tblProd.getRowCount() >= 1) {
                    System.err.println("Linea de productos : :" + tblProd.getValueAt(0, 1).toString());
                    if (!Condicion.equalsIgnoreCase("C01-TXT")) {

                        System.err.println("producto :" + tblProd.getValueAt(0, 1).toString());
                        ModelCab.setValueAt(tblProd.getValueAt(0, 1).toString(), row, COLUM_PRODUCTO);
                    }
                    // Column 8 of the stock view supplies the line's IGV percent, which
                    // CalcularPrecios uses unless the operation is 3 or 5.
                    ModelCab.setValueAt(tblProd.getValueAt(0, 8), row, COLUM_PORCENTIGV);
                    ListarPrecios(Condicion, row);
                } else {
                    AgregarDatosLista(row);
                }
            }

        };
        work.execute();
    }

    /**
     * Opens the product picker modally and, when it returns a code, fills the row from the
     * returned array: index 0 code, 1 description, 2 stock-control flag, 3 IGV percent, 4 price
     * list, 5 unit id, 7 and 8 unit values, 9 cost. Unlike AddNewLine, which prices with index 9,
     * this path takes the price from index 10, 11 or 12 by the user's list.
     */
    private void AgregarDatosLista(int row) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        boolean res = true;
        System.err.println("**" + v.getDatos().length);
        if (v.getDatos() != null) {
            if (v.getDatos()[0] == null) {
                res = false;
            }
            System.err.println("///" + res);
            if (res) {
                System.err.println("Ingresando ");

                String precio = "0.00";
                // A user price list other than 1, 2 or 3 leaves the price at 0.00.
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
                // The code written here is an update to COLUM_CODIGO, which the model listener
                // handles by starting ListarProductos for the chosen code.
                ModelCab.setValueAt(v.getDatos()[0].trim(), row, COLUM_CODIGO);
                ModelCab.setValueAt(v.getDatos()[1].trim(), row, COLUM_PRODUCTO);
                ModelCab.setValueAt(format.FormatMoney(precio), row, COLUM_PRECIO);
                ModelCab.setValueAt(v.getDatos()[5].trim(), row, COLUM_UNIDAD);
                ModelCab.setValueAt(v.getDatos()[4].trim(), row, COLUM_LISTA);
                ModelCab.setValueAt(v.getDatos()[7].trim(), row, COLUM_VALUNIDAD);
                ModelCab.setValueAt(v.getDatos()[8].trim(), row, COLUM_VALMIN);
                ModelCab.setValueAt(Boolean.valueOf(v.getDatos()[2].trim()), row, COLUM_CONTROLA_STOCK);
                ModelCab.setValueAt(v.getDatos()[9].trim(), row, COLUM_COSTOALMACEN);
                ModelCab.setValueAt(v.getDatos()[3].trim(), row, COLUM_PORCENTIGV);
                ModelCab.setValueAt(v.getDatos()[5].trim(), row, COLUM_IDUNIDADVENTA);

            }
        }

    }

    /**
     * Applies the product's default prices from the cached LPrecios list, matching the product id
     * without regard to case. Each match overwrites the same row, so with several defaults the
     * last one wins; with none the row is left as it is.
     */
    private void ListarPrecios(String Condicion, int row) {
        ModelCab.getValueAt(row, COLUM_CODIGO).toString();
        ModelCab.getValueAt(row, COLUM_UNIDAD).toString();
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = o.getId_producto().equalsIgnoreCase(Condicion)
                        && o.isPredeterminado();
                return returnValue;
            }
        });
        for (EPrecios Ep : search) {
            BigDecimal precio = new BigDecimal("0.00");
            // Chooses precio1, precio2 or precio3 from the user's list. Any other value shows a
            // warning and writes 0.00 as the price, while the unit and cost data are still copied.
            switch (Integer.valueOf(ListUsuario.getLista_precio())) {
                case 1:
                    precio = Ep.getPrecio1();
                    break;
                case 2:
                    precio = Ep.getPrecio2();
                    break;
                case 3:
                    precio = Ep.getPrecio3();
                    break;
                default:
                    JOptionPane.showMessageDialog(rootPane, "No tiene definido ninguna lista de precio", "Aviso", JOptionPane.ERROR_MESSAGE);
                    break;
            }
            ModelCab.setValueAt(precio, row, COLUM_PRECIO);
            ModelCab.setValueAt(Ep.getUnidad(), row, COLUM_UND);
            ModelCab.setValueAt(Ep.getId_unidadventa(), row, COLUM_UNIDAD);
            ModelCab.setValueAt(Ep.getId_listaprecio(), row, COLUM_LISTA);
            ModelCab.setValueAt(Ep.getVal_unidad(), row, COLUM_VALUNIDAD);
            ModelCab.setValueAt(Ep.getVal_minimo_venta(), row, COLUM_VALMIN);
            ModelCab.setValueAt(Ep.getCoste(), row, COLUM_COSTOALMACEN);
            ModelCab.setValueAt(Ep.getId_unidadventa(), row, COLUM_IDUNIDADVENTA);
        }

    }

    /**
     * Recomputes every grid row, not only the edited one, with a fresh Gdinero per row, in the
     * mode held by op_det: 1 derives the amounts from quantity and price, 3 derives the quantity
     * from a typed total, and 5 recomputes after a price change. Blank quantity, price, discount
     * or total cells are first set to 0.0. The footer totals are refreshed at the end.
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
            ValueIgv = ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString();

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
            // Operation 3 zeroes each line's IGV percent and operation 5 copies the header percent
            // into it; any other operation keeps the percent stored on the line.
            int idOperacion = Integer.valueOf(cboOperacion.getSelectedValue().toString());
            if (op_det == 1) {//Solo se ejecuta si se modifica cantidad.
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                // Gdinero is fed the IGV percent, quantity and price, then gives the gross amount;
                // then the discount percent, giving the discount amount, and then the total. The
                // total is fed back with setValtotal before the net subtotal and IGV amount are
                // read, so those two come from the total.
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));//Porcentaje de igv
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));//Cantidad
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));//precio
                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString())));//Porcentaje de dscto
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(Gdn.getResTotal(), i, COLUM_TOTAL);
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));//Total
                ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
            }
            if (op_det == 3) {//Solo se ejecuta si se modifica total.
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }

                // In total-driven mode the price, IGV percent and typed total go in first and
                // resValcantidad gives the quantity. That quantity is set back before the gross,
                // discount, subtotal and IGV are read, and the typed total itself is not
                // rewritten.
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));//precio
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));//Porcentaje de igv
                Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString())));
                ModelCab.setValueAt(Gdn.resValcantidad(), i, COLUM_CANTIDAD);
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));//Cantidad

                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);

            }
            // Price-driven mode runs the same steps as mode 1, starting from the changed price.
            if (op_det == 5) {
                System.err.println("Canculando totales desde precios");
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));//Porcentaje de igv
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));//Cantidad
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));//precio
                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);

                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));//Porcentaje de dscto
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(Gdn.getResTotal(), i, COLUM_TOTAL);
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));//Total
                ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
            }
        }
        // The footer is rebuilt from the rows only after all of them have been updated.
        calcularTotales();
    }

    /**
     * Sums net subtotal, IGV, total, gross and discount over the rows whose code is not null,
     * rounds each to two decimals with Gdinero.redondear and formats it into the footer. Rows with
     * an empty-string code still count, adding their 0.00 values. Rows totalling 10.50 and 4.25
     * give 14.75 in txtImpTotal. The exempt-value and discount-percent fields are not touched.
     */
    private void calcularTotales() {
        double valor_subtotal = 0;
        double val_igv = 0;
        double val_total = 0;
        double val_bruto = 0;
        double val_dcsto = 0;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (ModelCab.getValueAt(i, COLUM_CODIGO) != null) {
                valor_subtotal += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_SUBTOTAL).toString()));
                val_igv += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPIGV).toString()));
                val_total += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
                val_bruto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPBRUTO).toString()));
                val_dcsto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPDSCTO).toString()));

            }
        }
        Gdn = new Gdinero();
        txtValorVentaAfecto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(valor_subtotal, 2))));
        txtImpIgv.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_igv, 2))));
        txtImpTotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
        txtImporteBruto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2))));
        txtImpDescuento.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2))));

    }

    /**
     * Adds the grid key handling, where navigation keys start editing and Delete removes a line.
     * It installs one-click text editors on the code, quantity, unit, total, price and + columns.
     * The focus and document listeners on the quantity, total, price and + editors set op_det,
     * which tells the model listener and CalcularPrecios which value the user typed.
     */
    private void RendererPrefs() {
        tblGridDetalle.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT
                        || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    // Starts editing the cell the key moved to, so the next keystrokes go straight
                    // into it.
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                    e.consume();
                }
                if ((e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_TAB) && tblGridDetalle.getSelectedColumn() == COLUM_AGREGA) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_CODIGO);
                    e.consume();
                }
            }

            @Override
            public void keyPressed(KeyEvent evt) {
                // Delete asks for confirmation, then removes or marks the selected line through
                // QuitarItem.
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    QuitarItem();
                }
            }
        });
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {
            if (idx == COLUM_CODIGO) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);

            }
            if (idx == COLUM_CANTIDAD) {
                System.err.println("Cantidad dentro :" + COLUM_CANTIDAD);
                JTextField txtCant = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
                cellCanti.setClickCountToStart(1);
                // Focus alone sets op_det to 1, so a quantity cell that is entered and left
                // without typing still marks the next recalculation as quantity-driven.
                txtCant.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 1;
                    }

                });
                // Text inserted into or removed from the editor also sets op_det to 1, covering
                // edits started by typing.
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
            if (idx == COLUM_UND) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                // Double-clicking the unit editor opens the sale-unit search for the row's product
                // code. When f.op equals 1, items 0, 1 and 2 of f.data are stored as sale-unit id,
                // unit text and unit value.
                txtCod.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        if (evt.getClickCount() == 2) {
                            ArrayList data = new ArrayList();
                            data.add(tblGridDetalle.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO));
                            frmSearchUnimedventa f = new frmSearchUnimedventa(null, rootPaneCheckingEnabled, data);
                            f.pack();
                            f.setLocationRelativeTo(rootPane);
                            f.setVisible(true);
                            if (f.op == 1) {
                                int row = tblGridDetalle.getSelectedRow();
                                // The editor text is set too, because stopping the edit writes the
                                // editor's text into COLUM_UND, which would otherwise restore the
                                // old unit.
                                txtCod.setText(f.data.get(1).toString());
                                ModelCab.setValueAt(f.data.get(0), row, COLUM_IDUNIDADVENTA);
                                ModelCab.setValueAt(f.data.get(1), row, COLUM_UND);
                                ModelCab.setValueAt(f.data.get(2), row, COLUM_VALUNIDADVENTA);
                            }
                        }
                    }
                });

                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);

            }
            // The total editor sets op_det to 3 on focus and on typing.
            if (idx == COLUM_TOTAL) {
                JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    @Override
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
            // The price editor sets op_det to 5. Its local variable names repeat those of the
            // total editor, but the objects are separate.
            if (idx == COLUM_PRECIO) {
                JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 5;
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
            // The + editor sets op_det to 4, a code that no recalculation branch accepts.
            if (idx == COLUM_AGREGA) {
                JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                txtAgre.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 4;
                    }

                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);

            }

        }
    }

    /**
     * Copies the editor code into op_det when text is inserted or removed; attribute-only CHANGE
     * events are ignored.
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
     * Returns true when no row has an empty code, and true for an empty grid. With codes P1, empty
     * and P3, the loop stops at the second row and returns false.
     */
    private boolean IsImpituIdProd() {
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
     * Looks up a persona by document, restricted to cliente_proveedor false. On a hit it fills
     * name, document and id and loads the addresses; on a miss it opens the client picker.
     */
    private void listarProveedor(String condicion) {
        SwingWorker work = new SwingWorker() {
            private IdPersona IdP;
            private LogPersona LogP;
            private ListTableModel tblProveedor;

            @Override
            protected ListTableModel doInBackground() {
                IdP = new IdPersona();
                LogP = new LogPersona();
                IdP.setCondicion("where cliente_proveedor is false and doc_persona = '" + condicion.replace("'", "''") + "'");
                tblProveedor = LogP.v_persona(IdP);
                return tblProveedor;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    txtNombre.setText(tblProveedor.getValueAt(0, 2).toString());
                    txtDoccliente.setText(tblProveedor.getValueAt(0, 1).toString());
                    Id_proveedor = tblProveedor.getValueAt(0, 0).toString();
                    CargarDireccionProveedor(Id_proveedor);
                } else {
                    SeleccionarProveedor();
                }
            }

        };
        work.execute();
    }

    /**
     * Reads the addresses of a persona and replaces the address combo model in done(). In edit
     * mode it then reloads the series template, so the template matches the serie Editar selected.
     * If CargarDatosProcedure throws, the exception is logged and the combo keeps its previous
     * model.
     */
    private void CargarDireccionProveedor(String condicion) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCli = new LogCliente();
                IdS.setCondicion("where id_persona='" + String.valueOf(condicion).replace("'", "''") + "'");
                tblDirprov = LogCli.V_DIRECCION(IdS);
                return tblDirprov;
            }

            @Override
            protected void done() {
                try {
                    cboDirecprov = new ComboBoxDataModel();
                    cboDirecprov.CargarDatosProcedure(1, 0, tblDirprov);
                    cmbDirProveedor.setModel(cboDirecprov);
                    if (op == 2) {
                        getConfiguracionPlantilla(2);
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        };
        work.execute();
    }

    /**
     * Opens the client list modally and copies its document, name and id into the form whatever
     * the user chose, then loads the addresses for that id.
     */
    private void SeleccionarProveedor() {
        frmListarClientes f = new frmListarClientes(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        txtDoccliente.setText(f.doc_cliente);
        txtNombre.setText(f.cliente);
        Id_proveedor = f.Id_Cliente;
        CargarDireccionProveedor(Id_proveedor);
    }

    /**
     * Opens the new-persona form modally. Nothing is read back, so the new client must then be
     * looked up by document.
     */
    private void NuevoCliente() {
        frmNewPersona v = new frmNewPersona(null, true, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }

    /**
     * Builds an IdNotaSalida from the header fields and ModelCab and saves it with
     * LogNotaSalida.GrabarNotaIngreso. The date picker supplies both the note date and the
     * warehouse date. Transaction 27 first requires a destination warehouse. A result of Ok offers
     * printing and clears the form; any other result shows obj[0] as the heading and obj[1] as the
     * detail.
     */
    private void Grabar() {
        IdNi = new IdNotaSalida();
        LogNi = new LogNotaSalida();
        // The mode (1 create, 2 edit) and the movement id read by Editar are sent with the record.
        IdNi.setOp(op);
        IdNi.setId_movimientoMov(ID_MOVIMIENTO);
        //datos de la cabecera
        IdNi.setSerie(cboSeries.getSelectedItem().toString());
        IdNi.setNumero(txtNumero.getText());
        IdNi.setId_comprobante(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
        IdNi.setId_comprobanteref(Integer.valueOf(cboComprobanteref.getSelectedValue().toString()));
        IdNi.setId_almacen(Integer.valueOf(cboAlmacen.getSelectedValue().toString()));
        IdNi.setId_tranzaccion(cboTranzaccion.getSelectedValue().toString());
        // The date goes through DateTime.GetDate into a Timestamp, whose text has the yyyy-mm-dd
        // hh:mm:ss.f form.
        IdNi.setFecha(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdNi.setDoc_referencia(txtDoccReferencia.getText());
        IdNi.setId_motivo(null);
        IdNi.setFec_ingalmacen(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdNi.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(txtImporteBruto.getText())));
        System.err.println("Importe dscto :" + txtImpDescuento.getText());
        IdNi.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(txtImpDescuento.getText().trim())));
        IdNi.setPorcent_dcsto(new BigDecimal(format.QuitarFormatNumer(txtPorcDscto.getText())));
        IdNi.setValor_venta(new BigDecimal(format.QuitarFormatNumer(txtValorVentaAfecto.getText())));
        IdNi.setImp_igv(new BigDecimal(format.QuitarFormatNumer(txtImpIgv.getText())));
        IdNi.setImp_neto(new BigDecimal(format.QuitarFormatNumer(txtImpTotal.getText())));
        IdNi.setGlosa(txtGlosa.getText());
        IdNi.setId_sucursal(Integer.valueOf(format.getIdTienda()));
        // Uses the id of the address selected in cboDirecprov, so CargarDireccionProveedor must
        // have loaded an address list.
        IdNi.setId_dirproveedor(Long.valueOf(cboDirecprov.getSelectedValue().toString()));//ID_PROVE-ID_PERSONA
        IdNi.setId_proveedor(Id_proveedor);
        IdNi.setId_igv(Id_igv);
        IdNi.setId_tipocambio(Id_Tipocambio);
        IdNi.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
        IdNi.setId_vendedor(frmLogin.Id_Persona);
        // detalle
        IdNi.setModelo(ModelCab);
        IdNi.setId_usuario(frmLogin.Id_Usuario);
        IdNi.setSchema(schema);
        IdNi.setTabla(table);
        // With OPR as the reference the production order id is saved; otherwise branch and invoice
        // id are joined by a dash, the form Editar later splits.
        IdNi.setCodigorefk(cboComprobanteref.getSelectedItem().equals("OPR") ? ID_ORDENPRODUCCION : Id_Sucursalfac + "-" + Id_Facturacion);
        IdNi.setId_ordeproduccion(Long.valueOf(ID_ORDENPRODUCCION));
        // Marks the movement as an exit, with sale type 1 and the logged persona as responsible.
        IdNi.setSalida(true);
        IdNi.setId_tipoventa(1);
        IdNi.setId_responsable(frmLogin.Id_Persona);
        /*
        -datos para la transferencia de productos entre almacenes 
        */
        int id_almacenDestino = 0;
        // For transaction 27 the destination picker receives the current warehouse id. Closing it
        // without success returns before anything is saved.
        if (cboTranzaccion.getSelectedValue().toString().equalsIgnoreCase("27")) {//Transferencia
            Map<String, String> map = new HashMap();
            map.put("id_almacen", cboAlmacen.getSelectedValue().toString());
            frmSelectAlmacenDestino f = new frmSelectAlmacenDestino(null, true, map);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            if (f.succes) {
                id_almacenDestino = Integer.valueOf(f.mapAlmacen.get("id_almacen"));
            }
            if (!f.succes) {
                return;
            }
            IdNi.setId_almdestino(id_almacenDestino);
        }
        // obj[0] is the status text. obj[1] is used as the movement id for printing when the
        // status is Ok, and as the error detail otherwise.
        Object[] obj = LogNi.GrabarNotaIngreso(IdNi);
        if (obj[0].equals("Ok")) {
            int op_ = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(),
                    "<HTML>Desea imprimir <b> LA NOTA DE INGRESO </b>?\n confirmación requerida");
            // 0 is JOptionPane.YES_OPTION. No, Cancel or closing the prompt skips printing but
            // still clears the form.
            if (op_ == 0) {
                ValidaImprecion(obj[1].toString());
                Limpiar();
            } else {
                format.Message(this, "Informacón", "Proceso efectuado con exito", JOptionPane.INFORMATION_MESSAGE).setVisible(true);
                Limpiar();
            }
        } else {
            format.Message(this, "Alerta", "<HTML><body><h1><b>" + obj[0] + "</b></h1></body></HTML>" + "\n" + obj[1], JOptionPane.ERROR_MESSAGE).setVisible(true);
        }

    }

    /**
     * Runs the report query for one movement and returns its ResultSet; any exception is logged
     * and null is returned.
     */
    private ResultSet getResult(String id_cotizaorden) {
        ResultSet rs = null;
        try {
            IdNc = new IdNotaSalida();
            LogNi = new LogNotaSalida();
            IdNc.setCondicion(" where id_movimiento=" + id_cotizaorden + "");
            rs = LogNi.V_NOTASALIDADET_R(IdNc);
            return rs;

        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmNotaSalida.class
                    .getName()).log(Level.SEVERE, null, ex);
            return rs;
        }
    }

    /**
     * Opens its own DataSet connection and fills the company, RUC, address, user, connection and
     * locale parameters. It then shows the Plantilla report over the rows from getResult and
     * closes the connection after getReporView returns.
     */
    private void ValidaImprecion(String id_movimiento) {
        System.err.println("Plantilla :" + Plantilla);
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro;
        parametro = new HashMap<String, Object>();
        // The en_US locale is passed as REPORT_LOCALE, so the report formats numbers and dates in
        // that locale.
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
        report.setTitle("Nota de salida de almacen");
        report.getReporView(this);
        con.CerrarConexion();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one warning and focusing
     * the field concerned: detail rows, client document, transaction, warehouse, address,
     * currency, operation.
     */
    private boolean ValidateForm() {
        boolean res = true;
        // A grid with no rows fails first, before any header check.
        if (ModelCab.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "Para registrar una orden  de compra debe cargar al menos un detalle\n"
                    + "y asegurarse de que el importe de los productos no sean '0'.", "Advertencia",
                    JOptionPane.WARNING_MESSAGE);
            cmbOperacion.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(txtDoccliente.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el proveedor", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDoccliente.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(txtDoccliente.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el  cliente", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDoccliente.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbTranzaccion)) {
            JOptionPane.showMessageDialog(this, "Seleccione correctamente la tranzacción que esta realizando", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbTranzaccion.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbAlmacen)) {
            JOptionPane.showMessageDialog(this, "No ha seleccionado ningún almacen", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbAlmacen.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbDirProveedor)) {
            JOptionPane.showMessageDialog(this, "El proveedor no tiene ninguna direccion configurda", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbDirProveedor.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbMoneda)) {
            JOptionPane.showMessageDialog(this, "No exite ninguna moneda", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbMoneda.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbOperacion)) {
            JOptionPane.showMessageDialog(this, "No exite ningun tipo de operación", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbOperacion.requestFocus();
            res = false;
        }
        return res;
    }

    /**
     * Stops an open cell edit so the typed value reaches ModelCab before rows are checked, removed
     * or saved; otherwise the value still in the editor would be left out.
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
     * Collects the rows with an empty code and a quantity of zero or less. It removes them from
     * the highest index down so that earlier removals do not shift the indices still to remove;
     * rows 1 and 3 are removed as 3, then 1.
     */
    private void QuitarItemT() {
        if (tblGridDetalle.getRowCount() > 0) {
            ArrayList dat = new ArrayList();
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                if (!Gutil.isNotEmpty(ModelCab.getValueAt(i, COLUM_CODIGO).toString())) {
                    if (!IsImpituIdProd()) {
                        double val_cant = Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString());
                        if (val_cant <= 0.0) {
                            dat.add(i);
                        }

                    }
                }
            }
            for (int i = dat.size() - 1; i >= 0; i--) {
                ((ModelClass) tblGridDetalle.getModel()).removeRow((Integer) dat.get(i));
            }
        }
    }

    /**
     * Save sequence: commit the open edit, drop blank lines, validate, confirm, then Grabar. The
     * local op holds the dialog answer and hides the mode field here; 0 means yes.
     */
    private void OpGrabar() {
        QuitarEdicion();
        QuitarItemT();
        if (ValidateForm()) {
            int op = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(),
                    "<HTML>¿Está seguro que desea de generar <b> LA NOTA DE INGRESO (" + cboComprobante.getSelectedItem() + "/" + cboSeries.getSelectedItem() + "-" + txtNumero.getText() + ") </b>?\n confirmación requerida");
            if (op == 0) {
                Grabar();
            }
        }
    }

    /**
     * Returns the dialog to create mode and empties the grid and header fields.
     * getConfiguracionPlantilla then shows the next number because op is 1 again.
     */
    private void Limpiar() {
        op = 1;
        cmbDirProveedor.removeAllItems();
        Gutil.limpiarDatos(tblGridDetalle, ModelCab);
        Gutil.limpiartxt(pnlDatosCliente);
        Gutil.limpiartxt(pnlDatosCompra);
        Gutil.limpiartxtDecimales(pnlCalculos);
        getConfiguracionPlantilla(1);
    }

    /**
     * Opens the production-order search. When f.op is 1, it points schema and table at the
     * production order, stores its id in ID_ORDEN and ID_ORDENPRODUCCION, and shows its number in
     * txtOs.
     */
    private void ListarOrdenProduccion() {
        frmSearchOrdenProduccion f = new frmSearchOrdenProduccion(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.op == 1) {
            schema = "PRODUCCION";
            table = "TBL_ORDENPRODUCCION";
            ID_ORDEN = Long.valueOf(f.ID_ORDENPRODUCCION);
            ID_ORDENPRODUCCION = f.ID_ORDENPRODUCCION;
            txtOs.setText(f.NRO_ORDENPRODUCCION);
        }
    }

    /**
     * Finds a production order by document. On a hit, column 14 gives the id and column 0 the
     * number shown; on a miss, the search dialog opens.
     */
    private void ValidarOP(String filtro) {
        SwingWorker worker = new SwingWorker() {
            private IdProduccion IdProd;
            private LogProduccion LogProd;
            private ListTableModel tblProduccion;

            @Override
            protected ListTableModel doInBackground() {
                IdProd = new IdProduccion();
                LogProd = new LogProduccion();
                IdProd.setCondicion("where documento  = '" + filtro.replace("'", "''") + "'");
                tblProduccion = LogProd.v_ordenproduccion(IdProd);
                return tblProduccion;

            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    ID_ORDENPRODUCCION = tblProduccion.getValueAt(0, 14).toString();
                    txtOs.setText(tblProduccion.getValueAt(0, 0).toString());
                } else {
                    ListarOrdenProduccion();
                }
            }

        };
        worker.execute();
    }

    /**
     * Loads one invoice header and copies client, currency, operation, exchange rate, gloss,
     * document and gross amount into the form. It keeps the invoice and branch ids for the
     * reference key, points table and schema at the invoice table and loads the client's
     * addresses.
     */
    private void ListarVentas(String Filtro, int op) {
        SwingWorker work = new SwingWorker() {
            private LogFacturacion LogFac;
            private IdFacturacion IdFac;
            private ListTableModel tblFacturacion;

            @Override
            protected ListTableModel doInBackground() {
                LogFac = new LogFacturacion();
                IdFac = new IdFacturacion();
                // Matches the text of id_facturacion followed by the text of id_sucursal, joined
                // by PostgreSQL's || operator; invoice 125 in branch 3 matches the filter 1253.
                IdFac.setCondicion(" where id_facturacion::text || id_sucursal::text='" + String.valueOf(Filtro).replace("'", "''") + "'");
                tblFacturacion = LogFac.v_listar_cabecera_facturacion(IdFac);
                return tblFacturacion;
            }

            @Override
            protected void done() {
                // Reads the first result row without checking the count, so the filter must match
                // an invoice.
                txtDoccliente.setText(tblFacturacion.getValueAt(0, 9).toString());
                txtNombre.setText(tblFacturacion.getValueAt(0, 10).toString());
                cboMoneda.setSelectedValue(Integer.valueOf(tblFacturacion.getValueAt(0, 22).toString()));
                cboOperacion.setSelectedValue(Integer.valueOf(tblFacturacion.getValueAt(0, 33).toString()));
                Id_proveedor = tblFacturacion.getValueAt(0, 6).toString();
                ID_DIRECCION = tblFacturacion.getValueAt(0, 7).toString();
                txtImporteBruto.setText(format.FormatMoney(tblFacturacion.getValueAt(0, 26).toString()));
                Id_Tipocambio = Integer.valueOf(tblFacturacion.getValueAt(0, 34).toString());
                txtTipoCambio.setText(tblFacturacion.getValueAt(0, 35).toString());
                txtGlosa.setText(tblFacturacion.getValueAt(0, 36).toString());
                txtDoccReferencia.setText(tblFacturacion.getValueAt(0, 2).toString());
                Id_Facturacion = tblFacturacion.getValueAt(0, 0).toString();
                Id_Sucursalfac = tblFacturacion.getValueAt(0, 16).toString();
                table = "tbl_facturacion";
                schema = "ventas";
                CargarDireccionProveedor(Id_proveedor);
            }
        };
        work.execute();
    }

    /**
     * After confirmation, a selected line with OP 1 is removed from the model. A line with OP 2
     * stays and gets estado 7, so it still reaches Grabar with the model. Lines added in this
     * dialog carry OP 1; loaded lines carry their stored value.
     */
    private void QuitarItem() {
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n"
                + "¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.YES_OPTION) {
            return;
        }
        if (tblGridDetalle.getRowCount() > 0) {
            int selectedRow = tblGridDetalle.getSelectedRow();
            if (selectedRow > -1) {
                int op_del = Integer.valueOf(tblGridDetalle.getValueAt(selectedRow, COLUM_OP).toString());
                if (op_del == 1) {
                    ModelCab.removeRow(selectedRow);
                } else if (op_del == 2) {
                    tblGridDetalle.setValueAt("7", tblGridDetalle.getSelectedRow(), COLUM_ESTADO);
                }
            }
        }
        // fireTableDataChanged raises an all-columns update (column -1), which none of the model
        // listener's column branches handle.
        ModelCab.fireTableDataChanged();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Panels below use null layouts with fixed bounds, so moving a field means changing its
        // setBounds values.
        Flete = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        pnlCalculos = new javax.swing.JPanel();
        jLabel19 = new javax.swing.JLabel();
        txtImporteBruto = new javax.swing.JTextField();
        txtImpDescuento = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();
        txtPorcDscto = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        txtValorVentaAfecto = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        txtValorVentaExoner = new javax.swing.JTextField();
        jLabel25 = new javax.swing.JLabel();
        txtImpIgv = new javax.swing.JTextField();
        jCheckBox5 = new javax.swing.JCheckBox();
        jCheckBox6 = new javax.swing.JCheckBox();
        jLabel27 = new javax.swing.JLabel();
        txtImpTotal = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jScrollDetalle = new javax.swing.JScrollPane();
        jToolBar1 = new javax.swing.JToolBar();
        btnAgregar = new javax.swing.JButton();
        btnQuitar = new javax.swing.JButton();
        lblTablaDetalle = new javax.swing.JLabel();
        pnlCab = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        cmbComprobante = new javax.swing.JComboBox<>();
        jLabel7 = new javax.swing.JLabel();
        txtNumero = new javax.swing.JTextField();
        cmbSerie = new javax.swing.JComboBox<>();
        pnlDatosCliente = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        cmbDirProveedor = new javax.swing.JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        txtDoccliente = new javax.swing.JTextField();
        txtNombre = new javax.swing.JTextField();
        btnNewProveedor = new javax.swing.JButton();
        pnlDatosCompra = new javax.swing.JPanel();
        jLabel18 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        jLabel17 = new javax.swing.JLabel();
        cmbOperacion = new javax.swing.JComboBox<>();
        jLabel16 = new javax.swing.JLabel();
        txtPorcentigv = new javax.swing.JTextField();
        lblFechaIngAlmacen = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        cmbTranzaccion = new javax.swing.JComboBox<>();
        jLabel34 = new javax.swing.JLabel();
        txtGlosa = new javax.swing.JTextField();
        cmbAlmacen = new javax.swing.JComboBox<>();
        jLabel26 = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtTipoCambio = new javax.swing.JTextField();
        pnlDocReferencia = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        txtOs = new javax.swing.JTextField();
        jLabel33 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        txtDoccReferencia = new javax.swing.JTextField();
        cmbComprobanteref = new javax.swing.JComboBox<>();
        pnlBotones = new javax.swing.JPanel();
        btnGrabar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        // Closing the window disposes the dialog; Escape, bound in createRootPane, only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("REGISTRO DE NOTAS  DE SALIDA");
        setPreferredSize(new java.awt.Dimension(1024, 600));

        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlCalculos.setPreferredSize(new java.awt.Dimension(796, 50));
        pnlCalculos.setLayout(null);

        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel19.setText("Valor Bruto:");
        pnlCalculos.add(jLabel19);
        jLabel19.setBounds(10, 0, 100, 20);

        txtImporteBruto.setEditable(false);
        txtImporteBruto.setBackground(new java.awt.Color(204, 255, 204));
        txtImporteBruto.setHorizontalAlignment(4);
        txtImporteBruto.setText("0.00");
        pnlCalculos.add(txtImporteBruto);
        txtImporteBruto.setBounds(10, 20, 100, 22);

        txtImpDescuento.setEditable(false);
        txtImpDescuento.setBackground(new java.awt.Color(204, 255, 204));
        txtImpDescuento.setHorizontalAlignment(4);
        txtImpDescuento.setText("0.00");
        pnlCalculos.add(txtImpDescuento);
        txtImpDescuento.setBounds(110, 20, 80, 22);

        jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel20.setText("Monto Dscto:");
        pnlCalculos.add(jLabel20);
        jLabel20.setBounds(110, 0, 80, 20);

        txtPorcDscto.setEditable(false);
        txtPorcDscto.setBackground(new java.awt.Color(204, 255, 204));
        txtPorcDscto.setHorizontalAlignment(4);
        txtPorcDscto.setText("0.00");
        pnlCalculos.add(txtPorcDscto);
        txtPorcDscto.setBounds(190, 20, 60, 22);

        jLabel21.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel21.setText("% Dscto:");
        pnlCalculos.add(jLabel21);
        jLabel21.setBounds(200, 0, 50, 20);

        txtValorVentaAfecto.setEditable(false);
        txtValorVentaAfecto.setBackground(new java.awt.Color(204, 255, 204));
        txtValorVentaAfecto.setHorizontalAlignment(4);
        txtValorVentaAfecto.setText("0.00");
        pnlCalculos.add(txtValorVentaAfecto);
        txtValorVentaAfecto.setBounds(380, 20, 100, 22);

        jLabel22.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel22.setText("Valor venta Afecto:");
        pnlCalculos.add(jLabel22);
        jLabel22.setBounds(260, 20, 110, 20);

        jLabel24.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel24.setText("Valor venta Exo:");
        pnlCalculos.add(jLabel24);
        jLabel24.setBounds(480, 20, 110, 20);

        txtValorVentaExoner.setEditable(false);
        txtValorVentaExoner.setBackground(new java.awt.Color(204, 255, 204));
        txtValorVentaExoner.setHorizontalAlignment(4);
        txtValorVentaExoner.setText("0.00");
        pnlCalculos.add(txtValorVentaExoner);
        txtValorVentaExoner.setBounds(600, 20, 100, 22);

        jLabel25.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel25.setText("I.G.V:");
        pnlCalculos.add(jLabel25);
        jLabel25.setBounds(700, 20, 50, 20);

        txtImpIgv.setEditable(false);
        txtImpIgv.setBackground(new java.awt.Color(204, 255, 204));
        txtImpIgv.setHorizontalAlignment(4);
        txtImpIgv.setText("0.00");
        pnlCalculos.add(txtImpIgv);
        txtImpIgv.setBounds(760, 20, 100, 22);

        jCheckBox5.setText("Mercaderia en transito");
        pnlCalculos.add(jCheckBox5);
        jCheckBox5.setBounds(820, 140, 140, 23);

        jCheckBox6.setText("Mercaderia en transito");
        pnlCalculos.add(jCheckBox6);
        jCheckBox6.setBounds(820, 140, 140, 23);

        jLabel27.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel27.setText("TOTAL");
        jLabel27.setToolTipText("");
        pnlCalculos.add(jLabel27);
        jLabel27.setBounds(880, 0, 100, 20);

        txtImpTotal.setEditable(false);
        txtImpTotal.setBackground(new java.awt.Color(204, 255, 204));
        txtImpTotal.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImpTotal.setHorizontalAlignment(4);
        txtImpTotal.setText("0.00");
        pnlCalculos.add(txtImpTotal);
        txtImpTotal.setBounds(880, 20, 100, 25);

        // The totals footer sits at PAGE_END of jPanel1, the grid in the centre and the add/remove
        // toolbar at PAGE_START.
        jPanel1.add(pnlCalculos, java.awt.BorderLayout.PAGE_END);

        jPanel4.setLayout(new java.awt.BorderLayout());

        jScrollDetalle.setBorder(null);
        jPanel4.add(jScrollDetalle, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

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

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pnlCab.setPreferredSize(new java.awt.Dimension(800, 153));
        pnlCab.setLayout(null);

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder("NOTA DE  SALIDA"));
        jPanel5.setLayout(null);

        // Placeholder items; InitTables replaces the models of this and the other combos.
        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(cmbComprobante);
        cmbComprobante.setBounds(10, 20, 90, 22);

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel7.setText("Numero");
        jLabel7.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jLabel7.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel7MouseClicked(evt);
            }
        });
        jPanel5.add(jLabel7);
        jLabel7.setBounds(10, 44, 90, 22);

        // The number is read-only. getConfiguracionPlantilla or Editar fills it, and
        // double-clicking the Numero label opens the correlative editor.
        txtNumero.setEditable(false);
        jPanel5.add(txtNumero);
        txtNumero.setBounds(100, 44, 90, 22);

        cmbSerie.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(cmbSerie);
        cmbSerie.setBounds(100, 20, 90, 22);

        pnlCab.add(jPanel5);
        jPanel5.setBounds(790, 3, 200, 74);

        pnlDatosCliente.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del Cliente"));
        pnlDatosCliente.setLayout(null);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Direccion :");
        pnlDatosCliente.add(jLabel9);
        jLabel9.setBounds(0, 44, 70, 22);

        cmbDirProveedor.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "<Dirección del Cliente>" }));
        pnlDatosCliente.add(cmbDirProveedor);
        cmbDirProveedor.setBounds(80, 44, 450, 22);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Cliente :");
        pnlDatosCliente.add(jLabel8);
        jLabel8.setBounds(0, 20, 70, 22);

        // Double-clicking opens the client picker; key presses also reach Teclas through
        // desplazamientos.
        txtDoccliente.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtDocclienteMouseClicked(evt);
            }
        });
        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
        });
        pnlDatosCliente.add(txtDoccliente);
        txtDoccliente.setBounds(80, 20, 90, 22);

        txtNombre.setEditable(false);
        pnlDatosCliente.add(txtNombre);
        txtNombre.setBounds(170, 20, 330, 22);

        btnNewProveedor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnNewProveedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNewProveedorActionPerformed(evt);
            }
        });
        pnlDatosCliente.add(btnNewProveedor);
        btnNewProveedor.setBounds(500, 20, 30, 22);

        pnlCab.add(pnlDatosCliente);
        pnlDatosCliente.setBounds(5, 3, 555, 74);

        pnlDatosCompra.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos de la Nota de salida"));
        pnlDatosCompra.setLayout(null);

        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel18.setText("Moneda : ");
        pnlDatosCompra.add(jLabel18);
        jLabel18.setBounds(380, 20, 60, 22);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosCompra.add(cmbMoneda);
        cmbMoneda.setBounds(440, 20, 40, 22);

        jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel17.setText("T.Ope :");
        pnlDatosCompra.add(jLabel17);
        jLabel17.setBounds(20, 45, 70, 22);

        cmbOperacion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosCompra.add(cmbOperacion);
        cmbOperacion.setBounds(100, 45, 160, 22);

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("IGV :");
        pnlDatosCompra.add(jLabel16);
        jLabel16.setBounds(270, 45, 50, 22);

        txtPorcentigv.setEditable(false);
        pnlDatosCompra.add(txtPorcentigv);
        txtPorcentigv.setBounds(320, 45, 50, 22);

        lblFechaIngAlmacen.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblFechaIngAlmacen.setForeground(new java.awt.Color(153, 0, 0));
        pnlDatosCompra.add(lblFechaIngAlmacen);
        lblFechaIngAlmacen.setBounds(530, 44, 20, 20);

        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel23.setText("Motivo :");
        pnlDatosCompra.add(jLabel23);
        jLabel23.setBounds(10, 20, 80, 22);

        cmbTranzaccion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbTranzaccion.setPreferredSize(new java.awt.Dimension(137, 20));
        pnlDatosCompra.add(cmbTranzaccion);
        cmbTranzaccion.setBounds(100, 20, 270, 22);

        jLabel34.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel34.setText("Glosa :");
        pnlDatosCompra.add(jLabel34);
        jLabel34.setBounds(390, 45, 40, 22);
        pnlDatosCompra.add(txtGlosa);
        txtGlosa.setBounds(440, 45, 250, 22);

        cmbAlmacen.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosCompra.add(cmbAlmacen);
        cmbAlmacen.setBounds(560, 20, 130, 22);

        jLabel26.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel26.setText("Almacen :");
        pnlDatosCompra.add(jLabel26);
        jLabel26.setBounds(480, 20, 70, 22);

        pnlCab.add(pnlDatosCompra);
        pnlDatosCompra.setBounds(5, 76, 700, 73);

        jPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del sistema"));
        jPanel8.setLayout(null);

        txtFecha.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFechaKeyPressed(evt);
            }
        });
        jPanel8.add(txtFecha);
        txtFecha.setBounds(110, 20, 100, 22);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Fec/sistema: ");
        jPanel8.add(jLabel2);
        jLabel2.setBounds(10, 20, 100, 22);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("T.Cambio ");
        jPanel8.add(jLabel3);
        jLabel3.setBounds(50, 44, 60, 22);

        txtTipoCambio.setEditable(false);
        jPanel8.add(txtTipoCambio);
        txtTipoCambio.setBounds(110, 44, 40, 22);

        pnlCab.add(jPanel8);
        jPanel8.setBounds(560, 3, 230, 74);

        pnlDocReferencia.setBorder(javax.swing.BorderFactory.createTitledBorder("Documentos de referencia"));
        pnlDocReferencia.setLayout(null);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Orden :");
        pnlDocReferencia.add(jLabel5);
        jLabel5.setBounds(10, 45, 80, 22);

        // F1 and Enter look up a production order. Enter also reaches Teclas, which may move focus
        // into the grid.
        txtOs.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtOsKeyPressed(evt);
            }
        });
        pnlDocReferencia.add(txtOs);
        txtOs.setBounds(100, 45, 110, 22);

        jLabel33.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel33.setText("Referencia :");
        pnlDocReferencia.add(jLabel33);
        jLabel33.setBounds(10, 20, 80, 22);

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search_page.png"))); // NOI18N
        jLabel1.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        pnlDocReferencia.add(jLabel1);
        jLabel1.setBounds(210, 45, 40, 22);

        txtDoccReferencia.setToolTipText("Cualquier documento que de sustento la salida de almacen");
        // F1 opens the invoice list; other keys reach only Teclas.
        txtDoccReferencia.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDoccReferenciaKeyPressed(evt);
            }
        });
        pnlDocReferencia.add(txtDoccReferencia);
        txtDoccReferencia.setBounds(160, 20, 100, 22);

        cmbComprobanteref.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDocReferencia.add(cmbComprobanteref);
        cmbComprobanteref.setBounds(100, 20, 56, 22);

        pnlCab.add(pnlDocReferencia);
        pnlDocReferencia.setBounds(710, 76, 280, 73);

        getContentPane().add(pnlCab, java.awt.BorderLayout.PAGE_START);

        pnlBotones.setPreferredSize(new java.awt.Dimension(800, 40));
        pnlBotones.setLayout(null);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnGrabar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnGrabar.setPreferredSize(new java.awt.Dimension(65, 60));
        btnGrabar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnGrabar);
        btnGrabar.setBounds(100, 2, 100, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_to_folder.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setPreferredSize(new java.awt.Dimension(65, 60));
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 2, 100, 38);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.setPreferredSize(new java.awt.Dimension(65, 60));
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(200, 2, 100, 38);

        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>                        

    /**
     * Hides and disposes the dialog.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {                                         
        setVisible(false);
        dispose();
    }                                        

    private void txtFechaKeyPressed(java.awt.event.KeyEvent evt) {                                    
    }                                   

    /**
     * Opens the product picker and appends its result as a new line; AddNewLine adds nothing when
     * getDatos() is null.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {                                           
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        AddNewLine(2, v.getDatos());
    }                                          

    /**
     * Enter with text searches for the client by document, while Enter on an empty field or F1
     * opens the picker. Enter also moves focus on through Teclas.
     */
    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {                                         
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (txtDoccliente.getText().length() > 0) {

                    listarProveedor(txtDoccliente.getText());
                } else {
                    SeleccionarProveedor();
                }
            }

        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {

            SeleccionarProveedor();
        }
    }                                        

    private void txtDocclienteMouseClicked(java.awt.event.MouseEvent evt) {                                           
        if (evt.getClickCount() == 2) {
            SeleccionarProveedor();
        }
    }                                          

    private void btnNewProveedorActionPerformed(java.awt.event.ActionEvent evt) {                                                
        NuevoCliente();
    }                                               

    /**
     * Runs the full save sequence in OpGrabar.
     */
    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {                                          
        OpGrabar();
    }                                         

    /**
     * Clears the form back to create mode with a fresh number.
     */
    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {                                         
        Limpiar();
    }                                        

    private void txtOsKeyPressed(java.awt.event.KeyEvent evt) {                                 
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            ListarOrdenProduccion();
        }
        // Enter on a blank order field does nothing here.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (Gutil.isNotBlank(txtOs.getText())) {
                ValidarOP(txtOs.getText());
            }
        }
    }                                

    private void txtDoccReferenciaKeyPressed(java.awt.event.KeyEvent evt) {                                             
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            frmListarVentas f = new frmListarVentas(null, true);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            // When f.op equals 1, the chosen sale id is loaded into the header by ListarVentas.
            if (f.op == 1) {
                ListarVentas(f.Id_facturacion, 1);
            }
        }
    }                                            

    /**
     * Double-clicking the Numero label opens the correlative editor. When it reports op_select 1,
     * the series cache is reloaded for the company and the next number is shown again.
     */
    private void jLabel7MouseClicked(java.awt.event.MouseEvent evt) {                                    
        if (evt.getClickCount() == 2) {
            DatCorel = new Vector();
            DatCorel.add(cboComprobante.getSelectedValue());
            DatCorel.add("20");
            DatCorel.add(cboSeries.getSelectedItem().toString());
            DatCorel.add(txtNumero.getText());
            frmNewCorrelativos v = new frmNewCorrelativos(null, true, DatCorel);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            if (v.op_select == 1) {
                LSeries.LSeries(format.getIdEmpresa());
                getConfiguracionPlantilla(1);
            }
        }
    }                                   

    /**
     * Same removal path as the Delete key.
     */
    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {                                          
        QuitarItem();
    }                                         

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Picks Nimbus when it is installed; a failure is only logged and the default look
            // stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmCompras.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmCompras.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmCompras.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmCompras.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Launches a frmCompras dialog and ends the JVM when its window closes.
                frmCompras dialog = new frmCompras(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * JDialog builds its root pane through this method while it is being constructed, so Escape
     * hides the dialog from the start; unlike btnSalir, it does not dispose it.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;
    }
}
