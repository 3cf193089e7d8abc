/*
 * Captures a warehouse entry note in a modal dialog. The header holds the supplier, transaction,
 * currency, warehouse, tax type and reference documents, and a detail grid backed by ModelCab
 * turns cell edits into product lookup, serial-number capture and price and tax recalculation. The
 * constructor chosen sets the mode flags op, op_compra and OP_TRASLADO before Init runs;
 * InitTables then either prepares a fresh note or fills the form from a listing row, a purchase or
 * a transfer. Data loads run in SwingWorkers chained through CargarDireccionProveedor, which goes
 * on to load serials or purchase rows depending on those flags. The shared field op_det records
 * which grid column the user is typing in, and the table listener uses it to choose the
 * recalculation. OpGrabar commits the open edit, drops blank rows, validates, and hands the header
 * fields, ModelCab and ModelSeries to LogNotaIngreso.GrabarNotaIngreso.
 */
package vista.gui.almacen;

import Almacen.EAlmacen;
import Almacen.EInventario;
import Almacen.EPrecios;
import Almacen.LAlmacen;
import Almacen.LInventario;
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
import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.RTable;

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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdNotaIngreso;
import sysgrif.ident.compras.IdCompra;
import sysgrif.ident.compras.IdOrdenCompra;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.almacen.LogNotaIngreso;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.compras.LogCompra;
import sysgrif.logic.compras.LogOrdenCompra;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.compras.frmCompras;
import vista.gui.compras.frmIngresoSeries;
import vista.gui.compras.frmNewOrdencompra;
import vista.gui.compras.listados.frmSearchOrdenCompra;
import vista.gui.configuracion.frmNewCorrelativos;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarProveedores;
import vista.gui.listados.frmSearchUnimedventa;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.produccion.listado.frmSearchOrdenProduccion;
import vista.gui.ventas.frmNewTexto;

/**
 * Each constructor passes the owner frame and modality straight to JDialog before building the
 * form; createRootPane is overridden at the end to bind Escape.
 */
public class frmNotaIngreso extends javax.swing.JDialog {

    /**
     * Shared helper used for money formatting, stripping number formats, the current store and
     * company ids, table styling and message dialogs.
     */
    Gutil format = new Gutil();
    private RTable tblGridDetalle;

    /**
     * Model of the detail grid; every COLUM_ constant below is an index into it, and Grabar hands
     * the whole model, hidden columns included, to the save.
     */
    private ModelClass ModelCab;
    /**
     * Column indexes are chained, each one the previous plus one, so they run 0 to 30 in the exact
     * order Cabecera adds its 31 columns; for example COLUM_CANTIDAD is 6 and COLUM_AGREGA is 12.
     * Inserting a column means inserting it here and in Cabecera at the same place, and updating
     * every row array built in AddNewLine, EditarDetalle, LlenarDetalleCompra, getDetalle and
     * EditarOrdenProduccion.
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
    /**
     * Status per row: new rows get "1", and QuitarItem writes "3" on rows loaded with Op 2 instead
     * of removing them; Cabecera passes this index to RenderTelefono.
     */
    private static int COLUM_ESTADO = COLUM_COSTOALMACEN + 1;
    private static int COLUM_VALUNIDAD = COLUM_ESTADO + 1;
    private static int COLUM_VALMIN = COLUM_VALUNIDAD + 1;
    /**
     * Op decides what QuitarItem does: "1" removes the row from the model, "2" keeps it and sets
     * its estado to "3".
     */
    private static int COLUM_OP = COLUM_VALMIN + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    private static int COLUM_IDUNIDADVENTA = COLUM_IDOLD + 1;
    private static int COLUM_VALUNIDADVENTA = COLUM_IDUNIDADVENTA + 1;
    private static int COLUM_INVENTARIO = COLUM_VALUNIDADVENTA + 1;
    /**
     * Lot and serial flags per row, filled from the product picker or the loaded source;
     * ValidaProductoManejaSeries reads the serial one to decide whether to open the serial dialog.
     */
    static int COLUMNA_GESTIONA_LOTES = COLUM_INVENTARIO + 1;
    static int COLUMNA_GESTIONA_SERIES = COLUMNA_GESTIONA_LOTES + 1;

    private ComboBoxModel cboMoneda;
    private ComboBoxModel cboOperacion;
    private ComboBoxModel cboComprobante;
    private ListTableModel tblTipocambio;
    /**
     * Id of the exchange rate sent on save; ListarTipocambio takes it from the first cached rate
     * row or falls back to 1, while Editar and EditarCompra take it from their source.
     */
    private Integer Id_Tipocambio;
    private ListTableModel tblIgv;
    /**
     * Id of the IGV rate sent on save; ListarIgv sets it from the first IGV row when the operation
     * type value is 1, otherwise to 1, and Editar reads it from the listing row.
     */
    private Integer Id_igv;
    String SERIE_DOCUMENTO = "0001";
    /**
     * Query objects and result of getConfiguracionPlantilla, kept as fields because its worker
     * assigns them in the background and reads them in done().
     */
    private IdSeries IdSer;
    private LogCommon LogCom;
    private ListTableModel tblPlantilla;

    /**
     * Template and printer names read from the series configuration in getConfiguracionPlantilla;
     * both become null when no configuration row matches.
     */
    private String Plantilla;
    private String impresora;
    /**
     * Form mode: 1 for a new note, where the next correlative is shown and the "+" column can
     * append rows, 2 when an existing note is loaded through Editar. Grabar sends it to the save,
     * and Limpiar puts it back to 1.
     */
    private int op = 1;
    private ComboBoxModel cboMotivos;
    private ComboBoxModel cboTranzaccion;
    private Gdinero Gdn;
    /**
     * Which editor the user last typed into: 1 quantity, 3 total, 4 the "+" column, 5 unit price.
     * Focus listeners and printIt set it, and both the table listener and CalcularPrecios branch
     * on it, so a value written while another column's editor is active does not start that
     * column's recalculation.
     */
    private int op_det;
    /**
     * Persona id of the supplier; set from a lookup, the picker, a listing row or an order, and
     * used to load addresses and in the save.
     */
    private String Id_proveedor;
    private ComboBoxModel cboComprobanteref;
    private ComboBoxModel cboAlmacen;
    private IdNotaIngreso IdNc;
    private IdNotaIngreso IdNi;
    private LogNotaIngreso LogNi;
    private IdSistema IdS;
    private LogCliente LogCli;
    private ListTableModel tblDirprov;
    /**
     * Model of the supplier's addresses; Grabar reads its selected value as the address id, so it
     * stays null until an address load finishes.
     */
    private ComboBoxDataModel cboDirecprov;
    /**
     * Id of the loaded note; only Editar sets it, and EditarDetalle, EditarSeries and Grabar read
     * it.
     */
    private long ID_MOVIMIENTO;

    /**
     * Glass pane that the F1 order searches activate while their dialog is open and that the
     * Escape action deactivates.
     */
    DisabledGlassPane glassPane = new DisabledGlassPane();
    /**
     * Resolved while the field initializers run, after the JDialog constructor has called
     * createRootPane, so this is the pane carrying the Escape binding.
     */
    JRootPane rootPane = SwingUtilities.getRootPane(this);
    /**
     * Row of data_ that Editar reads when the dialog opens on a listed note or a transfer.
     */
    int row_index;
    ListTableModel data_;
    private String ID_DIRECCION;
    /**
     * Purchase order id: Editar reads it from the listing row, EditarOC from the order search;
     * Grabar sends it both as the reference code text and as the order id.
     */
    private long ID_ORDEN = 0;
    /**
     * Schema and table of the source document passed to the save: compras/tbl_compra after
     * EditarCompra, compras/tbl_ordencotizacompra after EditarOC, produccion/tbl_ordenproduccion
     * after EditarOrdenProduccion, empty strings otherwise.
     */
    private String table = "";
    private String schema = "";
    /**
     * Production order id, read from the listing row by Editar or from the production search, and
     * sent on save.
     */
    private long ID_ORDENPRODUCCION = 0;

    /**
     * Inventory operation value sent by Grabar: 5 by default and after a production order is
     * chosen, 4 after a purchase order is chosen.
     */
    int Op_inventario = 5;
    private EUsuario ListUsuario;
    private EInventario ListInventario;
    private ComboBoxModel cboComprobanteGuia;
    /**
     * Serial-number rows for the note. Being public and static, there is one model for the whole
     * class; each Init replaces it, EditarSeries refills it, Limpiar empties it and Grabar passes
     * it to the save.
     */
    public static ModelClass ModelSeries;
    /**
     * Id of the purchase this note is built from; set by EditarCompra, used to load the purchase
     * rows, and sent by Grabar as the reference movement.
     */
    private long ID__COMPRA;
    private int Id_Tipoventa;
    private int id_tipoOperacion;
    private int idMoneda;
    private int idComprobante;
    private int id_sucursal;
    /**
     * Condition and responsible-person id copied from the purchase by EditarCompra.
     */
    private String CondicionNI;
    private String Id_responsable;
    /**
     * Set to 1 only by the purchase constructor; while set, every address load ends by reloading
     * the purchase rows, and Grabar links the note to the purchase.
     */
    int op_compra = 0;
    private Vector DatCorel;

    /**
     * Source movement and branch of a transfer being confirmed, read from the map given to the
     * transfer constructor; Grabar sends them when OP_TRASLADO is 1, and Limpiar sets them back to
     * null.
     */
    private Long ID_MOVIMIENTOREF;
    private Integer ID_SUCURSALREF;
    /**
     * 1 when confirming a transfer: it changes where Editar puts the series and number, forces Op
     * "1" on loaded rows in EditarDetalle, and makes Grabar flag the save as a transfer
     * confirmation.
     */
    private int OP_TRASLADO;
    private ComboBoxModel cboSeries;
    /**
     * Process id that CargarSeries and DefaultSerie require on a user series entry.
     */
    int PROCESO = 10;

    /**
     * New-note dialog: op keeps its default 1, so InitTables loads the exchange rate, IGV and next
     * correlative.
     */
    public frmNotaIngreso(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Init();
    }

    public frmNotaIngreso(java.awt.Frame parent, boolean modal, ArrayList dat) {
        super(parent, modal);
        initComponents();
        Init();
    }

    /**
     * Edit dialog: row and data must be stored and op set to 2 before Init, because InitTables
     * calls Editar with them.
     */
    public frmNotaIngreso(java.awt.Frame parent, boolean modal, int row, ListTableModel data) {
        super(parent, modal);
        initComponents();
        this.row_index = row;
        this.data_ = data;
        op = 2;
        Init();
    }

    /**
     * Transfer confirmation. The map must hold "id_movimiento" and "id_sucursal", whose text is
     * parsed into numbers, so a missing key or non-numeric text throws here. OP_TRASLADO is set
     * before Init so that InitTables both prepares a new note and fills it from the given row.
     */
    public frmNotaIngreso(java.awt.Frame parent, boolean modal, int row, ListTableModel data, Map confirmacion) {
        super(parent, modal);
        initComponents();
        this.row_index = row;
        this.data_ = data;
        op = 1;
        this.ID_MOVIMIENTOREF = Long.valueOf(confirmacion.get("id_movimiento").toString());
        this.ID_SUCURSALREF = Integer.valueOf(confirmacion.get("id_sucursal").toString());
        this.OP_TRASLADO = 1;
        Init();
    }

    /**
     * Note built from a purchase. op_compra is set before Init so that later address loads fill
     * the grid from the purchase. EditarCompra runs after Init because it selects values in combo
     * models that Init creates.
     */
    public frmNotaIngreso(java.awt.Frame parent, boolean modal, int row, ArrayList data, int op_c) {
        super(parent, modal);
        initComponents();
        this.row_index = row;
        this.op_compra = 1;
        this.op = 1;
        Init();
        EditarCompra(data);
    }

    /**
     * Copies purchase header fields from fixed positions of the list; for example position 56 is
     * the purchase id, 43 the currency id and 41 the supplier document. The last call starts the
     * chain listarProveedor, CargarDireccionProveedor, LlenarDetalleCompra, which fills the grid
     * from the purchase rows.
     */
    private void EditarCompra(ArrayList dat) {
        this.ID__COMPRA = Long.parseLong(dat.get(56).toString());
        // The day's rate from ListarTipocambio stays unless the purchase rate parses above zero:
        // "0.00" keeps it, "3.75" replaces it.
        if (Double.valueOf(dat.get(57).toString()) > 0) {
            txtTipoCambio.setText(dat.get(57).toString());
        }
        txtImpTotal.setText(format.FormatMoney(dat.get(24).toString()));
        this.idComprobante = Integer.parseInt(dat.get(3).toString());
        cboComprobanteref.setSelectedValue(idComprobante);
        txtSerieComprobante.setText(dat.get(17).toString());
        txtNumeroreComprobante.setText(dat.get(0).toString());
        idMoneda = Integer.parseInt(dat.get(43).toString());
        cboMoneda.setSelectedValue(idMoneda);
        txtDocProveedor.setText(dat.get(41).toString());
        this.Id_Tipoventa = Integer.parseInt(dat.get(45).toString());
        this.id_tipoOperacion = Integer.parseInt(dat.get(26).toString());

        // CALCULOS GENERALES
        txtImporteBruto.setText((dat.get(23).toString()));
        txtImpDescuento.setText((dat.get(10).toString()));
        txtPorcDscto.setText((dat.get(11).toString()));
        txtValorVentaAfecto.setText((dat.get(37).toString()));
        txtValorVentaExoner.setText((dat.get(25).toString()));
        txtImpIgv.setText((dat.get(12).toString()));
        // Branch of the purchase; LlenarDetalleCompra filters the purchase rows by it and Grabar
        // sends it as the reference branch.
        this.id_sucursal = Integer.parseInt(dat.get(16).toString());
        this.Id_responsable = dat.get(52).toString();
        this.CondicionNI = dat.get(55).toString();
        this.Id_Tipocambio = Integer.parseInt(dat.get(18).toString());
        // Source table for the save; Limpiar does not change these two fields.
        this.schema = "compras";
        this.table = "tbl_compra";
        // Looks the supplier up by the purchase's document so the name, id and addresses come from
        // the supplier records.
        listarProveedor(dat.get(41).toString());
    }

    /**
     * Keeps the guide series and number zero-padded. On focus the text is parsed as an int to drop
     * leading zeros so the user edits the bare number; on leaving it is padded with zeros to 7
     * characters for the number and 4 for the series.
     */
    private void FortmatosGuia() {
        txtGuiaRemision.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                if (Gutil.isNotBlank(txtGuiaRemision.getText()) == true) {
                    // Non-numeric text makes Integer.parseInt throw inside the listener and leaves
                    // the text as it was; blank text is skipped by the check above.
                    int codigo = Integer.parseInt(txtGuiaRemision.getText());
                    txtGuiaRemision.setText((codigo + ""));
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                String codigo = txtGuiaRemision.getText();
                // Example: "45" becomes "0000045" and empty text becomes "0000000"; text already 7
                // or more characters long is left as it is.
                while (codigo.length() < 7) {
                    codigo = "0" + codigo;
                }
                txtGuiaRemision.setText(codigo.toString());

            }
        });

        txtSerieGuia.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                if (Gutil.isNotBlank(txtSerieGuia.getText()) == true) {
                    int codigo = Integer.parseInt(txtSerieGuia.getText());
                    txtSerieGuia.setText((codigo + ""));
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                String codigo = txtSerieGuia.getText();
                // Series padding to 4 characters: "1" becomes "0001".
                while (codigo.length() < 4) {
                    codigo = "0" + codigo;
                }
                txtSerieGuia.setText(codigo.toString());

            }
        });
    }

    /**
     * Applies the same zero padding to the reference document's series (4 characters) and number
     * (7 characters), so "12" typed as a number ends as "0000012".
     */
    private void FortmatosComprobante() {

        txtNumeroreComprobante.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                if (Gutil.isNotBlank(txtNumeroreComprobante.getText()) == true) {
                    int codigo = Integer.parseInt(txtNumeroreComprobante.getText());
                    txtNumeroreComprobante.setText((codigo + ""));
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                String codigo = txtNumeroreComprobante.getText();
                while (codigo.length() < 7) {
                    codigo = "0" + codigo;
                }
                txtNumeroreComprobante.setText(codigo.toString());

            }
        });

        txtSerieComprobante.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                if (Gutil.isNotBlank(txtSerieComprobante.getText()) == true) {
                    int codigo = Integer.parseInt(txtSerieComprobante.getText());
                    txtSerieComprobante.setText((codigo + ""));
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                String codigo = txtSerieComprobante.getText();
                while (codigo.length() < 4) {
                    codigo = "0" + codigo;
                }
                txtSerieComprobante.setText(codigo.toString());

            }
        });

    }

    /**
     * Registers Teclas on every direct child of the four panels. Components nested one level
     * deeper, such as those in jPanel5 and jPanel8 inside pnlCab, are not registered.
     */
    private void desplazamientos() {
        Component[] cmpMaster = pnlCab.getComponents();
        for (Component componente : cmpMaster) {
            componente.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] componentes = pnlDatosProveedor.getComponents();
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
     * Moves focus between header fields. Enter or Down step on from the supplier document, guide
     * number and glosa; Enter or Right walk the combos from address to glosa; Left and Up walk
     * back. Each test runs on its own, so when two tests match the same source the later focus
     * request decides where focus ends.
     */
    private void Teclas(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == txtDocProveedor) {
                cmbDirProveedor.requestFocus();
            }
            if (evt.getSource() == txtGlosa) {
                cmbComprobanteref.requestFocus();
            }
            if (evt.getSource() == txtGuiaRemision) {
                txtGlosa.requestFocus();
            }
            // Applies from glosa only when no grid row has an empty code. An empty grid gets a
            // first blank row with its code cell opened for editing; otherwise the last row is
            // selected. This runs after the request above, so focus ends in the grid.
            if (evt.getSource() == txtGlosa) {
                if (IsImpituIdProd()) {
                    if (ModelCab.getRowCount() == 0) {
                        AddNewLine(1, null);
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, -1, false, false);
                        // Opens the code cell for typing at once; committing it fires the table
                        // listener, which looks the product up.
                        tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
                    } else {
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, 0, false, false);
                    }

                }
            }
        }
        // Enter or Right order across the header: address, transaction, currency, warehouse,
        // operation type, glosa.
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
                txtGuiaRemision.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtGlosa) {
                cmbOperacion.requestFocus();
            }
            if (evt.getSource() == txtGuiaRemision) {
                cmbComprobanteref.requestFocus();

            }
            if (evt.getSource() == txtGlosa) {
                txtGuiaRemision.requestFocus();

            }

        }
        // Left retraces the Right order one field back, from the address combo to the supplier
        // document.
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == cmbDirProveedor) {
                txtDocProveedor.requestFocus();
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
     * Builds the form after initComponents, in an order the later steps rely on. The grid must
     * exist before Cabecera gives it ModelCab, the table listener is attached to that model, and
     * InitTables may start Editar, whose async loads fill ModelCab. Editors, renderers, key
     * navigation, the Tipo editor and zero padding are installed last.
     */
    private void Init() {
        rootPane.setGlassPane(glassPane);
        // Every column except description and pending can be edited, hidden ones included.
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return column != COLUM_PRODUCTO && column != COLUM_PENDIENTE;
            }
        };
        // Takes the first cached inventory and user records; iterator().next() throws
        // NoSuchElementException if either list is empty. The inventory id goes into each new row
        // and the save; the user record supplies the price list, the series filter and the seller
        // id.
        ListInventario = (EInventario) LInventario.Inventario().iterator().next();
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        // Rebuilds ModelSeries, replacing any model a previous instance left in the static field.
        ModelSeries();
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
        cmbComprobanteref.addPopupMenuListener(listener);
        cmbTranzaccion.addPopupMenuListener(listener);
        cmbOperacion.addPopupMenuListener(listener);
        // The entry date defaults to the day's date from Gutil; Editar and EditarOC overwrite it.
        txtFechaIngAlm.setDate(format.getDateOfDay());
        InitTables();
        // Must follow Cabecera, because the listener is added to whatever model the grid holds at
        // this point.
        CalcularTotales_tableChang();
        RendererPrefs();
        // One right-aligned renderer shared by the six numeric columns below; on those columns it
        // replaces the grid's default RenderTelefono renderer.
        DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
        tcr.setHorizontalAlignment(SwingConstants.RIGHT);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_IMPIGV).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SUBTOTAL).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setCellRenderer(tcr);
        desplazamientos();
        Initcbo();
        FortmatosGuia();
        FortmatosComprobante();
    }

    /**
     * Fills the form from a listing row of an existing note by fixed column positions, for example
     * 9 the movement id, 27 the supplier id, and 28 and 29 the IGV and exchange-rate ids.
     * Timestamp.valueOf needs text in yyyy-mm-dd hh:mm:ss form and throws IllegalArgumentException
     * otherwise. It ends by starting EditarDetalle, which loads the rows and then the addresses.
     */
    private void Editar(int row_, ListTableModel data_) {
        this.ID_MOVIMIENTO = Long.valueOf(data_.getValueAt(row_, 9).toString());
        this.id_sucursal = Integer.valueOf(data_.getValueAt(row_, 25).toString());
        txtFechaIngAlm.setDate(java.sql.Timestamp.valueOf(data_.getValueAt(row_, 18).toString()));
        txtFechaGuia.setDate(java.sql.Timestamp.valueOf(data_.getValueAt(row_, 1).toString()));
        this.Id_proveedor = data_.getValueAt(row_, 27).toString();
        txtDocProveedor.setText(data_.getValueAt(row_, 8).toString());
        txtProveedor.setText(data_.getValueAt(row_, 2).toString());
        // In a transfer, columns 10 and 11 go into the reference series and number; otherwise they
        // select the note series and fill the note number.
        if (OP_TRASLADO == 1) {
            txtSerieComprobante.setText(data_.getValueAt(row_, 10).toString());
            txtNumeroreComprobante.setText(data_.getValueAt(row_, 11).toString());
        }
        if (OP_TRASLADO != 1) {
            System.err.println("Serie Traslado");
            cboSeries.setSelectedItem(data_.getValueAt(row_, 10).toString());
            txtNumero.setText(data_.getValueAt(row_, 11).toString());
        }
        txtGlosa.setText(data_.getValueAt(row_, 24).toString());
        txtGuiaRemision.setText(data_.getValueAt(row_, 16).toString());
        txtTipoCambio.setText(data_.getValueAt(row_, 4).toString());
        txtPorcentigv.setText(data_.getValueAt(row_, 32).toString());
        //////// calculos generales
        txtImporteBruto.setText(format.FormatMoney(data_.getValueAt(row_, 19).toString()));
        txtImpDescuento.setText(format.FormatMoney(data_.getValueAt(row_, 20).toString()));
        txtPorcDscto.setText(format.FormatMoney(data_.getValueAt(row_, 21).toString()));
        txtValorVentaAfecto.setText(format.FormatMoney(data_.getValueAt(row_, 22).toString()));
        txtValorVentaExoner.setText(format.FormatMoney(data_.getValueAt(row_, 34).toString()));
        txtImpIgv.setText(format.FormatMoney(data_.getValueAt(row_, 23).toString()));
        txtImpTotal.setText(format.FormatMoney(data_.getValueAt(row_, 5).toString()));
        cboMoneda.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 30).toString()));
        cboOperacion.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 33).toString()));
        // If one of these three selections throws ArrayIndexOutOfBoundsException, the rest are
        // skipped and those combos keep their earlier selection; no message is shown.
        try {
            cboComprobante.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 12).toString()));
            cboTranzaccion.setSelectedValue(data_.getValueAt(row_, 15).toString());
            cboAlmacen.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 14).toString()));
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        // Column 13 can be null; the reference document combo is then left as it was.
        if (data_.getValueAt(row_, 13) != null) {
            cboComprobanteref.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 13).toString()));
        }
        this.Id_igv = Integer.valueOf(data_.getValueAt(row_, 28).toString());
        this.Id_Tipocambio = Integer.valueOf(data_.getValueAt(row_, 29).toString());
        // The reference number field is written again here and once more from column 44 below, so
        // the trimmed text of column 44 is what remains; column 43 likewise replaces the series
        // set in the transfer branch.
        if (data_.getValueAt(row_, 38).toString().length() > 0) {
            txtNumeroreComprobante.setText(data_.getValueAt(row_, 38).toString().trim());
        } else {
            txtNumeroreComprobante.setText(data_.getValueAt(row_, 35).toString().trim());
        }

        ID_ORDEN = Long.valueOf(data_.getValueAt(row_, 40).toString());
        ID_ORDENPRODUCCION = Long.valueOf(data_.getValueAt(row_, 39).toString());
        txtSerieGuia.setText(data_.getValueAt(row_, 42).toString().trim());
        txtSerieComprobante.setText(data_.getValueAt(row_, 43).toString().trim());
        txtNumeroreComprobante.setText(data_.getValueAt(row_, 44).toString().trim());
        if (data_.getValueAt(row_, 45) != null) {
            cboComprobanteGuia.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 45).toString()));
        }
        // Runs last, so the header ids that it and its follow-up loads use are already set.
        EditarDetalle(ID_MOVIMIENTO);
    }

    /**
     * Loads the rows of movement id_movimiento in the background and, on the event thread, clears
     * the grid with Gutil.limpiarDatos and adds them, then loads the supplier addresses. Source
     * columns 0 to 4 map straight across, Pendiente is fixed at "0.00", and source columns 5 to 13
     * fill quantity through gross amount, all of them through FormatMoney except the "+" column.
     */
    private void EditarDetalle(long id_movimiento) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetNI;

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdNc = new IdNotaIngreso();
                LogNi = new LogNotaIngreso();
                // Only the query runs off the event thread; the grid is touched in done().
                IdNc.setCondicion("where id_movimiento=" + id_movimiento + "");
                tblDetNI = LogNi.V_DETNOTAINGRESO(IdNc);
                return tblDetNI;
            }

            @Override
            protected void done() {
                super.done();
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                // Source columns 14 to 26 fill unit id through valunidad_venta, and 32, 37 and 38
                // fill inventory, lots and serials. In a transfer every row gets Op "1", so
                // QuitarItem removes it outright instead of marking it.
                for (int i = 0; i < tblDetNI.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{tblDetNI.getValueAt(i, 0), tblDetNI.getValueAt(i, 1), tblDetNI.getValueAt(i, 2), tblDetNI.getValueAt(i, 3), tblDetNI.getValueAt(i, 4), "0.00",
                        format.FormatMoney(tblDetNI.getValueAt(i, 5).toString()), format.FormatMoney(tblDetNI.getValueAt(i, 6).toString()), format.FormatMoney(tblDetNI.getValueAt(i, 7).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 8).toString()), format.FormatMoney(tblDetNI.getValueAt(i, 9).toString()), format.FormatMoney(tblDetNI.getValueAt(i, 10).toString()),
                        tblDetNI.getValueAt(i, 11), format.FormatMoney(tblDetNI.getValueAt(i, 12).toString()), format.FormatMoney(tblDetNI.getValueAt(i, 13).toString()),
                        tblDetNI.getValueAt(i, 14), tblDetNI.getValueAt(i, 15), tblDetNI.getValueAt(i, 16), tblDetNI.getValueAt(i, 17), tblDetNI.getValueAt(i, 18), tblDetNI.getValueAt(i, 19),
                        tblDetNI.getValueAt(i, 20), tblDetNI.getValueAt(i, 21), tblDetNI.getValueAt(i, 22),
                        (OP_TRASLADO == 1 ? "1" : tblDetNI.getValueAt(i, 23).toString()),
                        tblDetNI.getValueAt(i, 24), tblDetNI.getValueAt(i, 25), tblDetNI.getValueAt(i, 26),
                        tblDetNI.getValueAt(i, 32), tblDetNI.getValueAt(i, 37), tblDetNI.getValueAt(i, 38)
                    });
                    // item ends as the last row's number plus one, so rows numbered 1 to 3 give 4;
                    // with no rows it is 0, and the next added row is numbered 0.
                    item = Integer.valueOf(tblDetNI.getValueAt(i, 0).toString());
                }
                if (tblDetNI.getRowCount() > 0) {
                    item = item + 1;
                } else {
                    item = 0;
                }

                // Because op is 2 in edit mode, this load is also what triggers EditarSeries.
                CargarDireccionProveedor(Id_proveedor);
            }

        };
        worker.execute();

    }

    /**
     * Installs a combo editor on the Tipo column (index 1). Picking the entry labelled "T-Texto"
     * opens frmNewTexto with the row's description and code; when ok is 1, the dialog's code,
     * text, unit id and unit label replace those of the selected row.
     */
    private void Initcbo() {
        JComboBox comboBox = new JComboBox();
        ComboBoxModel model = AddColumTable();
        comboBox.setModel(model);
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        comboBox.addPopupMenuListener(listener);
        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(comboBox);
        tblGridDetalle.getColumnModel().getColumn(1).setCellEditor(defaultCellEditor);
        comboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED && e.getItem().equals("T-Texto")) {
                    // Reads from the selected row, so the dialog works on whichever row is
                    // selected when the item event arrives.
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
                        // Writing the code fires the table listener, which looks the code up and
                        // opens the product picker if no product matches.
                        ModelCab.setValueAt(f.codigo, tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
                        ModelCab.setValueAt(f.texto, tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO);
                        ModelCab.setValueAt(f.id_unidad, tblGridDetalle.getSelectedRow(), COLUM_UNIDAD);
                        ModelCab.setValueAt(f.unidad, tblGridDetalle.getSelectedRow(), COLUM_UND);

                    }
                }
            }
        });
    }

    /**
     * Two entries with keys "01" and "02"; the item listener above compares against the label
     * text.
     */
    private ComboBoxModel AddColumTable() {
        ComboBoxModel model = new ComboBoxModel();
        model.Add("01", "-Regular");
        model.Add("02", "T-Texto");
        return model;
    }

    /**
     * Builds every header combo from cached lists, then chooses the start mode. cboComprobante
     * must exist before CargarSeries, whose filter reads its selected value. op 1 loads the rate,
     * IGV and next number; op 2 fills the form from the listing row; a transfer does both and then
     * forces the transaction value "17" and reference document 29 over what Editar selected.
     */
    private void InitTables() {
        cboMoneda = LMoneda.CboMoneda();
        cboOperacion = LTOperacion.TOperacion();
        cboComprobante = CargarComprobante();
        cboComprobanteGuia = CargarComprobanteGuia();
        cboComprobanteref = CargarComprobanteref();
        cboTranzaccion = CargarTranzaccion();
        cboAlmacen = CargarAlamcen();
        cmbMoneda.setModel(cboMoneda);
        cmbOperacion.setModel(cboOperacion);
        cmbComprobante.setModel(cboComprobante);
        CargarSeries();
        cmbComprobanteref.setModel(cboComprobanteref);
        cmbTranzaccion.setModel(cboTranzaccion);
        cmbAlmacen.setModel(cboAlmacen);
        cmbGuia.setModel(cboComprobanteGuia);
        if (op == 1) {
            ListarTipocambio();
        }
        if (op == 2) {
            Editar(row_index, data_);
        }
        if (op == 1 && OP_TRASLADO == 1) {
            Editar(row_index, data_);
            cboTranzaccion.setSelectedValue("17");
            cboComprobanteref.setSelectedValue(29);
        }

    }

    /**
     * Keeps only documents whose trimmed short description equals "NI", ignoring case; that short
     * description is also the label shown and the text in the save confirmation.
     */
    private ComboBoxModel CargarComprobante() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("NI");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());

        }
        return cboComp;
    }

    /**
     * Lists the series the current user may use for this process, the selected note document and
     * the current store, labelled by series text. The selected item text is what
     * getConfiguracionPlantilla, Grabar and the correlative editor read as the series.
     */
    private void CargarSeries() {
        this.cboSeries = new ComboBoxModel();
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                // The user id match trims both sides and ignores case, so "abc " matches "ABC".
                returnValue = o.getId_proceso() == PROCESO
                        && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
                        && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim())
                        && o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {
            cboSeries.Add(eDocumento.getPlantilla(), eDocumento.getSerie());

        }
        cmbSerie.setModel(cboSeries);
        // Selects the default series text, or "" when no series is marked default.
        cboSeries.setSelectedItem(DefaultSerie());
    }

    /**
     * Uses the same filter as CargarSeries plus the default flag. The loop keeps the last match,
     * so with two defaults the one later in the list wins; with none the result is "".
     */
    private String DefaultSerie() {
        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                returnValue = o.getId_proceso() == PROCESO
                        && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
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
     * Guide document combo: only the document with short description "GRM".
     */
    private ComboBoxModel CargarComprobanteGuia() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("GRM");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());

        }
        return cboComp;
    }

    /**
     * Reference document combo of eight short codes, labelled by the long description.
     * txtNumeroreComprobanteKeyPressed tests that label for "ORDEN" together with "COMPRA" or
     * "PRODUCCION" to decide which search F1 opens.
     */
    private ComboBoxModel CargarComprobanteref() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("NI")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("OC")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("BVT")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("FAC")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("OPR")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("IAI")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("NS")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("IGP");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcion());
        }
        return cboComp;
    }

    /**
     * Transactions whose module is "NI", keyed by transaction id text and labelled by long
     * description; Grabar sends the selected key as text.
     */
    private ComboBoxModel CargarTranzaccion() {
        ComboBoxModel cbo = new ComboBoxModel();
        List<ETranzaccion> search = UtilsClass.Filter(LTranzaccion.Tranzaccion(), new Predicate<ETranzaccion>() {
            @Override
            public boolean CompareObject(ETranzaccion o) {
                boolean returnValue = false;
                returnValue = o.getModulo().trim().equalsIgnoreCase("NI");
                return returnValue;
            }
        });
        for (ETranzaccion eDocumento : search) {
            cbo.Add(eDocumento.getId_tranzaccion(), eDocumento.getDescripcion_larga());
        }
        return cbo;
    }

    /**
     * Only warehouses of the current store, so a note can be booked only to one of them.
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
     * Uses the cached exchange-rate table: row 0 gives the id (column 0) and the rate (column 1),
     * formatted and then stripped back to a plain number. With no rows, the id falls back to 1 and
     * the rate to "0.00". It then starts the next-number load and sets the IGV.
     */
    private void ListarTipocambio() {
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0) {
            txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            this.Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());

        } else {
            this.Id_Tipocambio = 1;
            txtTipoCambio.setText("0.00");
        }
        getConfiguracionPlantilla(1);
        ListarIgv(1);
    }

    /**
     * When the operation type value is 1, takes the first IGV row's rate and id; any other type
     * uses id 1 and 0.00. The rate is then copied into every existing row's porcentigv column,
     * which CalcularPrecios reads on its next pass.
     */
    private void ListarIgv(int op_i) {

        tblIgv = LIgv.getIgv;
        if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1) {
            txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
            this.Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        } else {
            this.Id_igv = 1;
            txtPorcentigv.setText("0.00");
        }
        if (ModelCab.getRowCount() > 0) {
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                ModelCab.setValueAt(txtPorcentigv.getText(), i, COLUM_PORCENTIGV);
            }
        }
    }

    /**
     * Reads, in the background, the active configuration of the selected document and series for
     * the current store. On the event thread, row 0 gives the template (column 4), the printer
     * (column 3) and the last correlative (column 2). The next number is that value plus one,
     * padded to 7 digits (41 gives "0000042"), and is shown only in op 1. Without a row, template
     * and printer become null and the number field keeps its text.
     */
    private void getConfiguracionPlantilla(int n) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon();
                System.err.println("Serie Correlativo : " + cboSeries.getSelectedItem().toString());
                IdSer.setCondicion("where id_comprobante ='" + cboComprobante.getSelectedValue() + "' and " + "serie='" + cboSeries.getSelectedItem().toString() + "'" + "and id_estado =1 and id_sucursal=" + format.getIdTienda() + "");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    System.err.println("Plantillas :" + Plantilla);
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl++;
                    String codigo = String.valueOf(correl);
                    while (codigo.length() < 7) {
                        codigo = "0" + codigo;
                    }
                    if (op == 1) {
                        txtNumero.setText(String.valueOf(codigo));
                    }
                } else {
                    Plantilla = null;
                    impresora = null;
                }
            }
        };
        work.execute();

    }

    /**
     * Builds the 31 grid columns in the order the COLUM_ constants assume, sets widths for the
     * visible ones, and installs RenderTelefono, given the estado column index, as the default
     * renderer.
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
        ModelCab.addColumn("id_inventario");
        ModelCab.addColumn("gestiona_lotes");
        ModelCab.addColumn("gestiona_series");
        ModelCab.setEditable(1);
        tblGridDetalle.setModel(ModelCab);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(25);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TIPO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(300);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setPreferredWidth(50);
        tblGridDetalle.getColumnModel().getColumn(COLUM_IMPIGV).setPreferredWidth(50);
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_ESTADO));

        // These columns hold ids, flags and intermediate amounts; the recalculation and the save
        // still read them from ModelCab.
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{COLUM_LISTA, COLUM_UNIDAD, COLUM_CONTROLA_STOCK, COLUM_VALUNIDAD, COLUM_VALMIN, COLUM_ESTADO, COLUM_COSTOALMACEN, COLUM_IMPBRUTO, COLUM_SUBTOTAL, COLUM_CANTIDAD_EDITA, COLUM_OP, COLUM_IDOLD, COLUM_IDUNIDADVENTA, COLUM_VALUNIDADVENTA, COLUM_INVENTARIO, COLUMNA_GESTIONA_LOTES, COLUMNA_GESTIONA_SERIES});

    }

    /**
     * Number given to the next added row; starts at 1, Limpiar resets it to 1, and EditarDetalle
     * sets it past the last loaded row.
     */
    private int item = 1;

    /**
     * Appends a row and selects its code cell. op 1 adds a blank row; any other op copies a
     * product picked in frmListadoProductos from fixed positions of dat, for example 0 code, 1
     * description, 6 unit label, 9 price, 5 unit id, and 18 and 19 the lot and serial flags. A
     * null dat adds nothing. Both kinds get Op "1" and estado "1", so QuitarItem deletes them
     * rather than marking them. The parameter hides the field op.
     */
    private void AddNewLine(int op, String[] dat) {
        if (op == 1) {
            // Quantity, price and amounts start at zero, porcentigv takes the header IGV text, and
            // the item number comes from item.
            ModelCab.addRow(new Object[]{item, "1", "", "Descripcion..", "Und", "0.00", "0.0", "0.0", "0.00", "0.00", "0.00", "0.00", "N", "0.00", "0.00", "0", "0", txtPorcentigv.getText(), "0.00", false, "0.00", "1", "1", "1", "1", "0", "0", "0", ListInventario.getId_inventario(), false, false});
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else if (dat != null) {
            ModelCab.addRow(new Object[]{item, "1", dat[0], dat[1], dat[6], "0.00", "0.0", dat[9], "0.00", "0.00", "0.00", "0.00", "New", "0.00", "0.00", dat[5], dat[4], txtPorcentigv.getText(), "0.00", Boolean.valueOf(dat[2]), dat[9], "1", dat[7], dat[8], "1", "0", dat[5].trim(), dat[7].trim(), ListInventario.getId_inventario(), Boolean.valueOf(dat[18].trim()), Boolean.valueOf(dat[19].trim())});
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        }
    }

    /**
     * Reacts to cell updates in ModelCab by column. A code starts the product lookup, a positive
     * quantity starts serial capture and recalculation, a price starts recalculation, and the "+"
     * column appends a new row. Other event types, and updates with column -1 such as
     * fireTableDataChanged, match no branch.
     */
    private void CalcularTotales_tableChang() {
        tblGridDetalle.getModel().addTableModelListener(new javax.swing.event.TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                if (e.getType() == TableModelEvent.UPDATE) {
                    int row = e.getFirstRow();
                    int column = e.getColumn();
                    if (column == COLUM_CODIGO) {
                        // The code passed to the lookup comes from the selected row, while the
                        // results are written to the event row.
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("")) {
                            if (model.getValueAt(row, COLUM_CODIGO) != null) {
                                if (!codProd.equals("") || codProd != null) {
                                    // When the picker, opened for an unknown code, writes the
                                    // chosen code back into this column, this branch runs again
                                    // with that code.
                                    ListarProductos(codProd, row);
                                }
                            }
                        }
                    }
                    // Acts only when op_det is 1, meaning the quantity editor was active, so
                    // quantities written by CalcularPrecios in total mode do not start another
                    // pass. A blank quantity is rewritten as 0.0, which fires this branch once
                    // more with nothing to do.
                    if (column == COLUM_CANTIDAD) {
                        if (op_det == 1) {
                            double val_cant;
                            String val_cantid_string = null;
                            val_cantid_string = format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString());
                            if (Gutil.isBlank(val_cantid_string)) {
                                model.setValueAt(0.0, row, COLUM_CANTIDAD);
                                val_cantid_string = "0.0";
                            }
                            val_cant = Double.parseDouble(val_cantid_string);
                            if (val_cant > 0) {
                                if (op_det == 1) {
                                    // Serial capture comes first, so the serial dialog has closed
                                    // before the amounts are recalculated.
                                    IngresarSeries();
                                    CalcularPrecios();
                                }
                            }
                        }
                    }
                    // In total mode a blank total is rewritten as 0.0; recalculation is not
                    // started from this branch.
                    if (column == COLUM_TOTAL) {
                        if (op_det == 3) {
                            double val_total;
                            String val_total_string = null;
                            val_total_string = format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTAL).toString());
                            if (Gutil.isBlank(val_total_string)) {
                                model.setValueAt(0.0, row, COLUM_TOTAL);
                                val_total_string = "0.0";
                            }
                            val_total = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTAL).toString()));

                        }
                    }
                    // Recalculates only while the price editor is active; prices written by
                    // ListarPrecios after a lookup do not recalculate unless op_det is 5 at that
                    // moment.
                    if (column == COLUM_PRECIO) {
                        if (op_det == 5) {
                            CalcularPrecios();
                        }
                    }
                    // Applies to new notes only. If the row has a code and no row lacks one, a
                    // positive quantity adds a blank row, otherwise selection moves to quantity; a
                    // row without a code moves selection to the code column.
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
     * Eleven columns matching the rows of LogNotaIngreso.v_serie_movalmacen, which EditarSeries
     * copies in order.
     */
    private void ModelSeries() {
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
    }

    /**
     * For rows of products that manage serials, opens frmIngresoSeries for the selected row with
     * code, description, quantity, unit id, warehouse id and the value 2, behind a glass pane
     * until the modal dialog closes. A unit id of 0 shows a message instead, and a non-numeric
     * unit id throws NumberFormatException.
     */
    private void IngresarSeries() {
        if (ValidaProductoManejaSeries()) {
            int row = tblGridDetalle.getSelectedRow();
            if (Integer.valueOf(ModelCab.getValueAt(row, COLUM_IDUNIDADVENTA).toString()) != 0) {
                if (!ModelCab.getValueAt(row, COLUM_IDUNIDADVENTA).toString().trim().equalsIgnoreCase("0")) {
                    ArrayList data = new ArrayList();
                    data.add(ModelCab.getValueAt(row, COLUM_CODIGO));
                    data.add(ModelCab.getValueAt(row, COLUM_PRODUCTO));
                    data.add(ModelCab.getValueAt(row, COLUM_CANTIDAD));
                    data.add(ModelCab.getValueAt(row, COLUM_IDUNIDADVENTA));
                    data.add(cboAlmacen.getSelectedValue());
                    data.add(2);
                    // Local pane and root pane, separate from the fields, installed only while
                    // this dialog is open.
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
    }

    /**
     * True only when the selected row's gestiona_series text reads "true" through Boolean.valueOf,
     * ignoring case; "1" or "t" give false.
     */
    private boolean ValidaProductoManejaSeries() {
        boolean res = false;
        int row = tblGridDetalle.getSelectedRow();
        if (Boolean.valueOf(ModelCab.getValueAt(row, COLUMNA_GESTIONA_SERIES).toString()) == true) {
            res = true;
        }
        return res;
    }

    /**
     * Refills ModelSeries with the serial rows stored for ID_MOVIMIENTO, copying the eleven
     * columns in order. It runs after the supplier addresses load in edit mode and after the
     * purchase rows load.
     */
    private void EditarSeries() {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblSerieProducto;

            @Override
            protected Object doInBackground() {
                IdNi = new IdNotaIngreso();
                LogNi = new LogNotaIngreso();
                IdNi.setCondicion(" where id_movimiento = " + ID_MOVIMIENTO + " ");
                tblSerieProducto = LogNi.v_serie_movalmacen(IdNi);
                return tblSerieProducto;
            }

            @SuppressWarnings("element-type-mismatch")
            @Override
            protected void done() {
                super.done();
                // Emptied in done(), so rows from an earlier load do not remain next to the new
                // ones.
                ModelSeries.removeAllRows();
                for (int i = 0; i < tblSerieProducto.getRowCount(); i++) {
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
                        tblSerieProducto.getValueAt(i, 10)
                    });
                }
            }

        };
        worker.execute();

    }

    /**
     * Looks up the product with stock by exact id in the background. On a hit it fills the
     * description (column 1) unless the code is "C01-TXT", puts column 8 into porcentigv and reads
     * prices from the cache; on no hit it opens the product picker for that row.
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
                // single quotes are doubled so the typed code stays inside the SQL literal
                IdS.setCondicion(" WHERE id_producto = '" + Condicion.replace("'", "''") + "'");
                tblProd = LogProd.v_producto_stock(IdS);
                return tblProd;
            }

            @Override
            protected void done() {
                if (tblProd.getRowCount() >= 1) {
                    System.err.println("Linea de productos : :" + tblProd.getValueAt(0, 1).toString());
                    // For the code "C01-TXT" the description already in the row is kept.
                    if (!Condicion.equalsIgnoreCase("C01-TXT")) {
                        System.err.println("producto :" + tblProd.getValueAt(0, 1).toString());
                        ModelCab.setValueAt(tblProd.getValueAt(0, 1).toString(), row, COLUM_PRODUCTO);
                    }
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
     * Opens the product picker and copies the choice into the row; a null result or a null first
     * element leaves the row unchanged. The price comes from position 10, 11 or 12 for user price
     * list 1, 2 or 3, so list 2 takes position 11, and any other list leaves "0.00".
     */
    private void AgregarDatosLista(int row) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        boolean res = true;
        System.err.println("**" + (v.getDatos() != null ? v.getDatos().length : 0));
        if (v.getDatos() != null) {
            if ((v.getDatos()[0] == null)) {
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
                    default:
                        break;
                }
                // Writing the code first fires the table listener, whose lookup finishes later on
                // the event thread, so its description, IGV and price values land after the ones
                // set below.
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
                ModelCab.setValueAt(v.getDatos()[7].trim(), row, COLUM_VALUNIDADVENTA);
            }
        }
    }

    /**
     * Scans the cached price list for entries of this product id, compared ignoring case, that use
     * the inventory unit, and copies price, unit label, unit id, list id, unit value, minimum and
     * cost into the row. With no match the row is unchanged; with several, the last match's values
     * remain.
     */
    private void ListarPrecios(String Condicion, int row) {
        String codProd = ModelCab.getValueAt(row, COLUM_CODIGO).toString();
        String unimed = ModelCab.getValueAt(row, COLUM_UNIDAD).toString();
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = o.getId_producto().equalsIgnoreCase(Condicion) && o.isUnidad_inventario() == true;
                return returnValue;
            }
        });
        for (EPrecios Ep : search) {
            BigDecimal precio = new BigDecimal("0.00");
            // The user's price list number picks the price; a number other than 1 to 3 shows a
            // message for each match and writes 0.00.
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
            // Writing the price fires the listener's price branch, which recalculates only when
            // op_det is 5.
            ModelCab.setValueAt(precio, row, COLUM_PRECIO);
            ModelCab.setValueAt(Ep.getUnidad(), row, COLUM_UND);
            ModelCab.setValueAt(Ep.getId_unidadventa(), row, COLUM_UNIDAD);
            ModelCab.setValueAt(Ep.getId_listaprecio(), row, COLUM_LISTA);
            ModelCab.setValueAt(Ep.getVal_unidad(), row, COLUM_VALUNIDAD);
            ModelCab.setValueAt(Ep.getVal_minimo_venta(), row, COLUM_VALMIN);
            ModelCab.setValueAt(Ep.getCoste(), row, COLUM_COSTOALMACEN);
        }
    }

    /**
     * Recomputes every row, not only the edited one, and then the footer totals. Blank quantity,
     * price, discount and total cells are first rewritten as 0.0. op_det selects the input: 1 and
     * 5 compute gross, discount and total from quantity and price, and 3 derives the quantity from
     * the typed total; any other value leaves the rows as they are and only refreshes the footer.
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
            // A fresh Gdinero per row, so no value from the previous row carries over.
            Gdn = new Gdinero();
            int idOperacion = Integer.valueOf(cboOperacion.getSelectedValue().toString());
            if (op_det == 1) {
                // Operation type 3 forces the row's IGV rate to 0 and type 5 copies the header
                // rate; other types keep the rate already on the row. The same rule repeats in
                // each branch.
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString())));
                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getDescuento())), i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTAL);
                // The total is fed back before subtotal and IGV are read, so both are taken from
                // the row total.
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);
            }
            if (op_det == 3) {
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));
                Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString())));
                // The derived quantity is written first and read back as formatted text, so the
                // later amounts use the rounded quantity shown in the cell.
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValcantidad()), i, COLUM_CANTIDAD);
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString()).toString()));
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);
            }
            if (op_det == 5) {
                System.err.println("Canculando totales desde precios");
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                ModelCab.setValueAt(format.QuitarFormatNumer(format.FormatMoney(String.valueOf(Gdn.getDescuento()))), i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTAL);
                Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(Gdn.getResTotal())));
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);

            }
        }
        calcularTotales();
    }

    /**
     * Sums subtotal, IGV, total, gross and discount over every row whose code is not null, rounds
     * each sum to 2 decimals with Gdinero.redondear, and writes it formatted to the footer. For
     * example, row subtotals "100.00" and "50.50" give 150.5, shown through FormatMoney. The
     * exempt amount and discount percentage fields are not touched.
     */
    private void calcularTotales() {
        double val_bruto;
        double val_dcsto;
        double val_igv;
        double valor_subtotal = 0.00;
        double val_total;
        val_bruto = 0;
        val_dcsto = 0;
        val_igv = 0;
        val_total = 0;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (ModelCab.getValueAt(i, COLUM_CODIGO) != null) {
                valor_subtotal += +Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_SUBTOTAL).toString()));
                val_igv += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPIGV).toString()));
                val_total += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
                val_bruto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPBRUTO).toString()));
                val_dcsto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPDSCTO).toString()));

            }
        }
        Gdn = new Gdinero();
        txtValorVentaAfecto.setText((format.FormatMoney(String.valueOf(Gdn.redondear(valor_subtotal, 2)))));
        txtImpIgv.setText((format.FormatMoney(String.valueOf(Gdn.redondear(val_igv, 2)))));
        txtImpTotal.setText((format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2)))));
        txtImporteBruto.setText((format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2)))));
        txtImpDescuento.setText((format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2)))));
    }

    /**
     * Installs grid key handling and the per-column editors. Releasing an arrow key or Enter
     * starts editing the current cell, Delete asks to remove the row, and each editor tells op_det
     * which column is being typed into.
     */
    private void RendererPrefs() {

        tblGridDetalle.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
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
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    QuitarItem();
                }
            }
        });
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {
            if (idx == COLUM_CODIGO) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                // One click starts editing, so a product code can be typed straight after
                // selecting the cell.
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            if (idx == COLUM_CANTIDAD) {
                System.err.println("Cantidad dentro :" + COLUM_CANTIDAD);
                JTextField txtCant = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
                cellCanti.setClickCountToStart(1);
                // op_det is set as soon as the editor gains focus, before any key reaches it, and
                // again on each insert or removal through printIt.
                txtCant.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 1;
                    }

                });
                txtCant.getDocument().addDocumentListener(
                        new DocumentListener() {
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
                // Double-click opens the sale-unit search for the row's code. A choice stores the
                // unit id in both unit id columns, the label in the editor and the U.Media column,
                // and the unit value in valunidad_venta.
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
                                txtCod.setText(f.data.get(1).toString());
                                ModelCab.setValueAt(f.data.get(0), row, COLUM_IDUNIDADVENTA);
                                ModelCab.setValueAt(f.data.get(1), row, COLUM_UND);
                                ModelCab.setValueAt(f.data.get(0), row, COLUM_UNIDAD);
                                ModelCab.setValueAt(f.data.get(2), row, COLUM_VALUNIDADVENTA);
                            }
                        }
                    }

                });
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            if (idx == COLUM_TOTAL) {
                JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                // Total editor: op_det 3 is the mode in which CalcularPrecios derives the quantity
                // from the total.
                txtValTotal.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 3;
                    }

                });
                txtValTotal.getDocument().addDocumentListener(
                        new DocumentListener() {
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
            if (idx == COLUM_PRECIO) {
                JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);

                // Price editor: op_det 5 makes a committed price recalculate every row.
                txtValTotal.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 5;
                    }

                });
                txtValTotal.getDocument().addDocumentListener(
                        new DocumentListener() {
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
            if (idx == COLUM_AGREGA) {
                JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);

                // The "+" column editor only sets op_det to 4, a value for which CalcularPrecios
                // leaves the rows unchanged.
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
     * Sets op_det to op on text insert or removal and ignores attribute-change events, so op_det
     * names the editor being typed into by the time its value is committed and the table listener
     * runs.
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
     * Commits any open edit first, so the typed value reaches the model before the row is removed
     * or marked. After confirmation, a row with Op "1" is removed and a row with Op "2" stays,
     * with estado set to "3". fireTableDataChanged reaches the table listener as an update with
     * column -1, which starts no recalculation.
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
                int op_del = Integer.valueOf(tblGridDetalle.getValueAt(selectedRow, COLUM_OP).toString());
                if (op_del == 1) {
                    ModelCab.removeRow(selectedRow);
                } else if (op_del == 2) {
                    // The row is kept in the model, so the save still receives it along with its
                    // estado.
                    tblGridDetalle.setValueAt("3", tblGridDetalle.getSelectedRow(), COLUM_ESTADO);
                }
            }
        }
        ModelCab.fireTableDataChanged();
    }

    /**
     * True when no row has empty code text; an empty grid also gives true.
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
     * Searches suppliers (cliente_proveedor false) by document in the background. A match fills
     * name, document and id and loads the addresses; no match opens the supplier picker.
     */
    private void listarProveedor(final String condicion) {
        SwingWorker work = new SwingWorker() {

            private IdPersona IdP;
            private LogPersona LogP;
            private ListTableModel tblProveedor;

            @Override
            protected ListTableModel doInBackground() {
                IdP = new IdPersona();
                LogP = new LogPersona();
                // single quotes are doubled so the typed document stays inside the SQL literal
                IdP.setCondicion("where cliente_proveedor is false and " + "doc_persona = '" + condicion.replace("'", "''") + "'");
                tblProveedor = LogP.v_persona(IdP);
                return tblProveedor;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    txtProveedor.setText(tblProveedor.getValueAt(0, 2).toString());
                    txtDocProveedor.setText(tblProveedor.getValueAt(0, 1).toString());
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
     * Loads the addresses of persona condicion in the background and installs them as the address
     * combo model. Afterwards, edit mode reloads the serials and purchase mode reloads the
     * purchase rows, so every call repeats those loads; EditarOC followed by getDetalle calls it
     * twice.
     */
    private void CargarDireccionProveedor(final String condicion) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCli = new LogCliente();
                IdS.setCondicion("where id_persona='" + condicion + "'");
                tblDirprov = LogCli.V_DIRECCION(IdS);
                return tblDirprov;
            }

            @Override
            protected void done() {
                try {
                    cboDirecprov = new ComboBoxDataModel();
                    cboDirecprov.CargarDatosProcedure(1, 0, tblDirprov);
                    cmbDirProveedor.setModel(cboDirecprov);
                    // These follow-up loads start only once the supplier's addresses are in place.
                    if (op == 2) {
                        EditarSeries();
                    }
                    if (op_compra == 1) {
                        LlenarDetalleCompra();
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
     * Loads the purchase rows by purchase id and branch, ordered by item, empties the grid and
     * adds them, skipping rows whose column 24 value is 3. item advances for every source row,
     * skipped ones included, so with statuses 1, 3, 1 and item at 1 the two kept rows are numbered
     * 1 and 3. Serials are loaded afterwards.
     */
    private void LlenarDetalleCompra() {
        SwingWorker wokr = new SwingWorker() {
            private ListTableModel tbldetCompra;
            private IdCompra IdC;
            private LogCompra LogC;

            @Override
            protected Object doInBackground() throws Exception {
                IdC = new IdCompra();
                LogC = new LogCompra();
                // id_sucursal must already hold the purchase branch set by EditarCompra.
                IdC.setCondicion(" where id__compra = " + ID__COMPRA + " and id_sucursalcompra = " + id_sucursal + " order by item");
                tbldetCompra = LogC.v_detcompras(IdC);
                return tbldetCompra;
            }

            @Override
            protected void done() {
                ModelCab.removeAllRows();
                if (tbldetCompra.getRowCount() >= 0) {
                    for (int i = 0; i < tbldetCompra.getRowCount(); i++) {
                        if (Integer.parseInt(tbldetCompra.getValueAt(i, 24).toString()) != 3) {
                            // Quantity comes from source column 1, price from 2 and discount from
                            // 18; IGV, subtotal and total come from 11, 13 and 12; lot and serial
                            // flags come from 30 and 31. Op is "1", so QuitarItem removes these
                            // rows outright.
                            ModelCab.addRow(new Object[]{item,
                                "", tbldetCompra.getValueAt(i, 3).toString(),
                                tbldetCompra.getValueAt(i, 22).toString(),
                                tbldetCompra.getValueAt(i, 23).toString(),
                                "0", tbldetCompra.getValueAt(i, 1).toString(),
                                tbldetCompra.getValueAt(i, 2).toString(),
                                tbldetCompra.getValueAt(i, 18).toString(),
                                format.FormatMoney(tbldetCompra.getValueAt(i, 11).toString()),
                                format.FormatMoney(tbldetCompra.getValueAt(i, 13).toString()),
                                format.FormatMoney(tbldetCompra.getValueAt(i, 12).toString()),
                                "+", format.FormatMoney(tbldetCompra.getValueAt(i, 10).toString()),
                                format.FormatMoney(tbldetCompra.getValueAt(i, 15).toString()),
                                tbldetCompra.getValueAt(i, 4).toString(),
                                "1", tbldetCompra.getValueAt(i, 17).toString(), "0",
                                true, "0.00", "1", "1", "1", "1", "1", tbldetCompra.getValueAt(i, 4).toString(),
                                "", "1", tbldetCompra.getValueAt(i, 30).toString(),
                                tbldetCompra.getValueAt(i, 31).toString()
                            });
                        }
                        item += 1;
                    }
                    EditarSeries();
                }
                try {
                    finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        wokr.execute();

    }

    /**
     * Opens the supplier picker, copies its document, name and id into the form as the picker left
     * them, and then loads that supplier's addresses.
     */
    private void SeleccionarProveedor() {
        frmListarProveedores f = new frmListarProveedores(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        txtDocProveedor.setText(f.doc_proveedor);
        txtProveedor.setText(f.Proveedor);
        Id_proveedor = f.Id_Proveedor;
        CargarDireccionProveedor(Id_proveedor);
    }

    /**
     * Opens the new-person dialog; nothing is read back, so the new supplier still has to be
     * searched by document.
     */
    private void NuevoProveedor() {
        frmNewPersona v = new frmNewPersona(null, true, false);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }

    /**
     * Builds the note header from the form and hands it, with ModelCab and ModelSeries, to
     * LogNotaIngreso.GrabarNotaIngreso. Numbers are parsed from the text boxes after
     * QuitarFormatNumer and from combo values, so unparseable text throws before the save. The
     * first element of the result is "Ok" on success; otherwise it is shown with the second
     * element as an alert.
     */
    private void Grabar() {
        IdNi = new IdNotaIngreso();
        LogNi = new LogNotaIngreso();
        IdNi.setOp(op);
        IdNi.setOp_inventario(Op_inventario);
        IdNi.setId_movimientoMov(ID_MOVIMIENTO);
        IdNi.setSerie(cboSeries.getSelectedItem().toString());
        IdNi.setNumero(txtNumero.getText());
        IdNi.setId_comprobante(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
        IdNi.setId_comprobanteref(Integer.valueOf(cboComprobanteref.getSelectedValue().toString()));
        IdNi.setId_almacen(Integer.valueOf(cboAlmacen.getSelectedValue().toString()));
        IdNi.setId_tranzaccion(cboTranzaccion.getSelectedValue().toString());
        // Dates are sent as Timestamp.toString text, in the form yyyy-mm-dd hh:mm:ss.fffffffff.
        IdNi.setFecha(new Timestamp(new DateTime(txtFechaGuia.getDate()).GetDate().getTime()).toString());
        IdNi.setDoc_referencia(txtGuiaRemision.getText());
        IdNi.setId_motivo(null);
        IdNi.setFec_ingalmacen(new Timestamp(new DateTime(txtFechaIngAlm.getDate()).GetDate().getTime()).toString());
        IdNi.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(txtImporteBruto.getText())));
        System.err.println("Importe dscto :" + txtImpDescuento.getText());
        IdNi.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(txtImpDescuento.getText().trim())));
        IdNi.setPorcent_dcsto(new BigDecimal(format.QuitarFormatNumer(txtPorcDscto.getText())));
        IdNi.setValor_venta(new BigDecimal(format.QuitarFormatNumer(txtValorVentaAfecto.getText())));
        IdNi.setImp_igv(new BigDecimal(format.QuitarFormatNumer(txtImpIgv.getText())));
        IdNi.setImp_neto(new BigDecimal(format.QuitarFormatNumer(txtImpTotal.getText())));
        IdNi.setGlosa(txtGlosa.getText());
        // The store id comes from the current session, not from the loaded note.
        IdNi.setId_sucursal(Integer.valueOf(format.getIdTienda()));
        // cboDirecprov stays null until an address load finishes; ValidateForm checks
        // cmbDirProveedor before Grabar runs.
        IdNi.setId_dirproveedor(Long.valueOf(cboDirecprov.getSelectedValue().toString()));
        IdNi.setId_proveedor(Id_proveedor);
        IdNi.setId_igv(Id_igv);
        IdNi.setId_tipocambio(Id_Tipocambio);
        IdNi.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
        // The seller is the persona of the logged-in user record taken in Init.
        IdNi.setId_vendedor(ListUsuario.getId_persona());
        IdNi.setModelo(ModelCab);
        IdNi.setId_usuario(frmLogin.Id_Usuario);
        IdNi.setSchema(schema);
        IdNi.setTabla(table);
        IdNi.setCodigorefk(String.valueOf(ID_ORDEN));
        IdNi.setIngreso(true);
        IdNi.setId_cotizaorden(ID_ORDEN);
        IdNi.setId_ordenproduccion(ID_ORDENPRODUCCION);
        IdNi.setId_inventario(ListInventario.getId_inventario());
        IdNi.setSerie_guia(txtSerieGuia.getText());
        IdNi.setSerie_comprobante(txtSerieComprobante.getText());
        IdNi.setNumero_comprobante(txtNumeroreComprobante.getText());
        IdNi.setId_comprobanteguia(Integer.valueOf(cboComprobanteGuia.getSelectedValue().toString()));
        IdNi.setModelSeries(ModelSeries);
        IdNi.setConfirm_traslado(false);
        // The purchase link and the transfer link both write the reference fields; the transfer
        // block runs second, so with both flags set the transfer values are kept.
        if (op_compra == 1) {
            IdNi.setId_movimientoref(ID__COMPRA);
            IdNi.setId_sucursal_ref(id_sucursal);
        }
        if (OP_TRASLADO == 1) {
            IdNi.setId_movimientoref(ID_MOVIMIENTOREF);
            IdNi.setId_sucursal_ref(ID_SUCURSALREF);
            IdNi.setConfirm_traslado(true);
        }

        Object[] obj = LogNi.GrabarNotaIngreso(IdNi);
        if (obj[0].equals("Ok")) {
            // Answer 0 (Yes) only clears the form; any other answer shows the success message
            // first and then clears it.
            int op_ = JOptionPane.showConfirmDialog(new javax.swing.JInternalFrame().getRootPane(), "<HTML>Desea imprimir <b> LA NOTA DE INGRESO </b>?\n confirmación requerida");
            if (op_ == 0) {
                Limpiar();
            } else {
                format.Message(this, "Informacón", "Proceso efectuado con exito", 1).setVisible(true);
                Limpiar();
            }

        } else {
            format.Message(this, "Alerta", "<HTML><body><h1><b>" + obj[0] + "</b></h1></body></HTML>" + "\n" + obj[1], 0).setVisible(true);
        }
    }

    /**
     * Checks in order and stops at the first failure, showing its message and focusing the field.
     * The order is: grid not empty, supplier document, then the transaction, warehouse, address,
     * reference document, currency and operation combos through Gutil.ValidarCombo.
     */
    private boolean ValidateForm() {
        boolean res = true;
        if (ModelCab.getRowCount() == 0) {
            javax.swing.JOptionPane.showMessageDialog(this, "Para registrar una orden  de compra debe cargar al menos un detalle\ny asegurarse de que el importe de los productos no sean '0'.",
                    "Advertencia", javax.swing.JOptionPane.WARNING_MESSAGE);
            cmbOperacion.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(txtDocProveedor.getText())) {
            javax.swing.JOptionPane.showMessageDialog(this, "Seleccione el proveedor", "Aviso", javax.swing.JOptionPane.WARNING_MESSAGE);
            txtDocProveedor.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(txtDocProveedor.getText())) {
            javax.swing.JOptionPane.showMessageDialog(this, "Seleccione el  cliente", "Aviso", javax.swing.JOptionPane.WARNING_MESSAGE);
            txtDocProveedor.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbTranzaccion)) {
            javax.swing.JOptionPane.showMessageDialog(this, "Seleccione correctamente la tranzacción que esta realizando", "Aviso", javax.swing.JOptionPane.WARNING_MESSAGE);
            cmbTranzaccion.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbAlmacen)) {
            javax.swing.JOptionPane.showMessageDialog(this, "No ha seleccionado ningún almacen", "Aviso", javax.swing.JOptionPane.WARNING_MESSAGE);
            cmbAlmacen.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbDirProveedor)) {
            javax.swing.JOptionPane.showMessageDialog(this, "El proveedor no tiene ninguna direccion configurda", "Aviso", javax.swing.JOptionPane.WARNING_MESSAGE);
            cmbDirProveedor.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbComprobanteref)) {
            javax.swing.JOptionPane.showMessageDialog(this, "No tiene ningun documento de referencia configurado", "Aviso", javax.swing.JOptionPane.WARNING_MESSAGE);
            cmbComprobanteref.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbMoneda)) {
            javax.swing.JOptionPane.showMessageDialog(this, "No exite ninguna moneda", "Aviso", javax.swing.JOptionPane.WARNING_MESSAGE);
            cmbMoneda.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbOperacion)) {
            javax.swing.JOptionPane.showMessageDialog(this, "No exite ningun tipo de operación", "Aviso", javax.swing.JOptionPane.WARNING_MESSAGE);
            cmbOperacion.requestFocus();
            res = false;
        }
        return res;
    }

    /**
     * stopCellEditing writes the editor's text into the model, which fires the table listener, so
     * lookups and recalculation for the last typed value run before the caller goes on.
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
     * Removes rows with an empty code and a quantity of zero or less, such as the blank row left
     * after the last product. Indexes are collected first and removed from the highest down so
     * that earlier removals do not shift the ones still pending: marked rows 1 and 3 are removed
     * as 3, then 1.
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
            for (int i = dat.size() - 1; i >= 0; i--) {
                ((ModelClass) tblGridDetalle.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
            }
        }
    }

    /**
     * Order matters: the pending edit is committed and blank rows dropped before validation counts
     * the rows. The confirmation shows document, series and number, and Grabar runs on Yes (0).
     */
    private void OpGrabar() {
        QuitarEdicion();
        QuitarItemT();
        if (ValidateForm()) {
            int opC = JOptionPane.showConfirmDialog(new javax.swing.JInternalFrame().getRootPane(), "<HTML>¿Está seguro que desea de generar <b> LA NOTA DE INGRESO (" + cboComprobante.getSelectedItem() + "/" + cboSeries.getSelectedItem().toString() + "-" + txtNumero.getText() + ") </b>?\n confirmación requerida");
            if (opC == 0) {
                Grabar();
            }
        }
    }

    private void CofiguraDocumento() {
        if (cboTranzaccion.getSelectedItem().toString().contains("COMPRAS")) {
            cboComprobanteref.setSelectedItem("");
        }
        if (cboTranzaccion.getSelectedItem().toString().contains("PRODUCCION")) {
        }
        if (cboTranzaccion.getSelectedItem().toString().contains("DEVOLUCION")) {
        }
        if (cboTranzaccion.getSelectedItem().toString().contains("AJUSTE")) {
        }
    }

    /**
     * Fills the form from the chosen purchase order row: order id (column 0), number (1), supplier
     * id (10), document and name (3, 4), date (2) as the entry date, and the amounts. It sets the
     * inventory operation to 4 and the source table, then loads the addresses and the order rows.
     */
    private void EditarOC(int row, ListTableModel _data) {
        this.Op_inventario = 4;
        this.ID_ORDEN = Long.valueOf(_data.getValueAt(row, 0).toString());
        txtNumeroreOrdenCompra.setText(_data.getValueAt(row, 1).toString());
        this.Id_proveedor = _data.getValueAt(row, 10).toString();
        this.ID_DIRECCION = _data.getValueAt(row, 11).toString();
        txtDocProveedor.setText(_data.getValueAt(row, 3).toString());
        txtProveedor.setText(_data.getValueAt(row, 4).toString());
        this.table = "tbl_ordencotizacompra";
        this.schema = "compras";
        txtFechaIngAlm.setDate(Timestamp.valueOf(_data.getValueAt(row, 2).toString()));
        txtImporteBruto.setText(format.FormatMoney(_data.getValueAt(row, 20).toString()));
        txtImpDescuento.setText(format.FormatMoney(_data.getValueAt(row, 21).toString()));
        txtValorVentaAfecto.setText(format.FormatMoney(_data.getValueAt(row, 22).toString()));
        txtImpIgv.setText(format.FormatMoney(_data.getValueAt(row, 23).toString()));
        txtImpTotal.setText(format.FormatMoney(_data.getValueAt(row, 7).toString()));
        CargarDireccionProveedor(Id_proveedor);
        getDetalle(this.ID_ORDEN);
    }

    /**
     * Loads the order rows in the background, clears the grid with Gutil.limpiarDatos and adds
     * them. Pendiente and Cantidad both take source column 6, so each row starts with the pending
     * quantity as the quantity to receive; Op is "1" for a new note and "2" otherwise. Item
     * numbers come from the order, and item is not changed.
     */
    private void getDetalle(final long filtro) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetOrdenComp;
            private IdOrdenCompra IdOc;
            private LogOrdenCompra LogOc;

            @Override
            protected Object doInBackground() throws Exception {
                IdOc = new IdOrdenCompra();
                LogOc = new LogOrdenCompra();
                IdOc.setCondicion("where id_cotizaorden= " + filtro + "");
                tblDetOrdenComp = LogOc.V_SEARCHDETORDENCOMPRA(IdOc);
                return tblDetOrdenComp;
            }

            @Override
            protected void done() {
                super.done();
                String op_ini = "0";
                if (op == 1) {
                    op_ini = "1";
                } else {
                    op_ini = "2";
                }
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                for (int i = 0; i < tblDetOrdenComp.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                        tblDetOrdenComp.getValueAt(i, 1),
                        tblDetOrdenComp.getValueAt(i, 2),
                        tblDetOrdenComp.getValueAt(i, 3),
                        tblDetOrdenComp.getValueAt(i, 4),
                        tblDetOrdenComp.getValueAt(i, 5),
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 6).toString()),
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 6).toString()),
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 7).toString()),
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 8).toString()),
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 9).toString()),
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 10).toString()),
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 11).toString()),
                        tblDetOrdenComp.getValueAt(i, 12),
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 13).toString()),
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 14).toString()),
                        tblDetOrdenComp.getValueAt(i, 15),
                        tblDetOrdenComp.getValueAt(i, 16),
                        tblDetOrdenComp.getValueAt(i, 17),
                        tblDetOrdenComp.getValueAt(i, 18),
                        tblDetOrdenComp.getValueAt(i, 19),
                        tblDetOrdenComp.getValueAt(i, 20),
                        tblDetOrdenComp.getValueAt(i, 21),
                        tblDetOrdenComp.getValueAt(i, 22),
                        tblDetOrdenComp.getValueAt(i, 23),
                        op_ini,
                        tblDetOrdenComp.getValueAt(i, 25),
                        tblDetOrdenComp.getValueAt(i, 15),
                        tblDetOrdenComp.getValueAt(i, 22),
                        ListInventario.getId_inventario(),
                        tblDetOrdenComp.getValueAt(i, 26),
                        tblDetOrdenComp.getValueAt(i, 27)
                    });

                }
                // This address load runs after the one EditarOC started, so purchase or serial
                // follow-ups run once for each.
                CargarDireccionProveedor(Id_proveedor);
            }
        };
        worker.execute();
    }

    public int id_estado = 20;

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        Flete = new ButtonGroup();
        jPanel1 = new JPanel();
        pnlCalculos = new JPanel();
        jLabel19 = new JLabel();
        txtImporteBruto = new JTextField();
        txtImpDescuento = new JTextField();
        jLabel20 = new JLabel();
        txtPorcDscto = new JTextField();
        jLabel21 = new JLabel();
        txtValorVentaAfecto = new JTextField();
        jLabel22 = new JLabel();
        jLabel24 = new JLabel();
        txtValorVentaExoner = new JTextField();
        jLabel25 = new JLabel();
        txtImpIgv = new JTextField();
        jCheckBox5 = new JCheckBox();
        jCheckBox6 = new JCheckBox();
        jLabel27 = new JLabel();
        txtImpTotal = new JTextField();
        jPanel4 = new JPanel();
        jScrollDetalle = new JScrollPane();
        jToolBar1 = new JToolBar();
        btnAgregar = new JButton();
        btnQuitar = new JButton();
        lblTablaDetalle = new JLabel();
        pnlCab = new JPanel();
        jPanel5 = new JPanel();
        cmbComprobante = new JComboBox<>();
        jLabel7 = new JLabel();
        txtNumero = new JTextField();
        cmbSerie = new JComboBox<>();
        pnlDatosProveedor = new JPanel();
        jLabel9 = new JLabel();
        cmbDirProveedor = new JComboBox<>();
        jLabel8 = new JLabel();
        txtDocProveedor = new JTextField();
        txtProveedor = new JTextField();
        btnNewProveedor = new JButton();
        pnlDatosCompra = new JPanel();
        jLabel18 = new JLabel();
        cmbMoneda = new JComboBox<>();
        jLabel17 = new JLabel();
        cmbOperacion = new JComboBox<>();
        jLabel16 = new JLabel();
        txtPorcentigv = new JTextField();
        lblFechaIngAlmacen = new JLabel();
        jLabel23 = new JLabel();
        cmbTranzaccion = new JComboBox<>();
        cmbAlmacen = new JComboBox<>();
        jLabel26 = new JLabel();
        jPanel8 = new JPanel();
        txtFechaIngAlm = new JDateChooser();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        txtTipoCambio = new JTextField();
        pnlDocReferencia = new JPanel();
        jLabel5 = new JLabel();
        txtNumeroreComprobante = new JTextField();
        jLabel33 = new JLabel();
        cmbComprobanteref = new JComboBox<>();
        txtGuiaRemision = new JTextField();
        txtSerieGuia = new JTextField();
        cmbGuia = new JComboBox<>();
        txtSerieComprobante = new JTextField();
        jLabel4 = new JLabel();
        txtFechaGuia = new JDateChooser();
        jLabel6 = new JLabel();
        txtNumeroreOrdenCompra = new JTextField();
        jLabel34 = new JLabel();
        txtGlosa = new JTextField();
        jLabel1 = new JLabel();
        jComboBox1 = new JComboBox<>();
        pnlBotones = new JPanel();
        btnGrabar = new JButton();
        btnNuevo = new JButton();
        btnSalir = new JButton();

        // Closing the window disposes the dialog; Escape, bound in createRootPane, only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("REGISTRO DE NOTAS  DE INGRESO");
        setPreferredSize(new Dimension(1004, 600));

        jPanel1.setLayout(new BorderLayout());

        pnlCalculos.setPreferredSize(new Dimension(796, 50));
        // Null layout: every component is placed by the fixed setBounds that follows it.
        pnlCalculos.setLayout(null);

        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("Valor Bruto:");
        pnlCalculos.add(jLabel19);
        jLabel19.setBounds(10, 0, 100, 20);

        txtImporteBruto.setEditable(false);
        txtImporteBruto.setBackground(new Color(204, 255, 204));
        txtImporteBruto.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImporteBruto.setText("0.00");
        pnlCalculos.add(txtImporteBruto);
        txtImporteBruto.setBounds(10, 20, 100, 22);

        txtImpDescuento.setEditable(false);
        txtImpDescuento.setBackground(new Color(204, 255, 204));
        txtImpDescuento.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpDescuento.setText("0.00");
        pnlCalculos.add(txtImpDescuento);
        txtImpDescuento.setBounds(110, 20, 80, 22);

        jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel20.setText("Monto Dscto:");
        pnlCalculos.add(jLabel20);
        jLabel20.setBounds(110, 0, 80, 20);

        txtPorcDscto.setEditable(false);
        txtPorcDscto.setBackground(new Color(204, 255, 204));
        txtPorcDscto.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPorcDscto.setText("0.00");
        pnlCalculos.add(txtPorcDscto);
        txtPorcDscto.setBounds(190, 20, 60, 22);

        jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel21.setText("% Dscto:");
        pnlCalculos.add(jLabel21);
        jLabel21.setBounds(200, 0, 50, 20);

        txtValorVentaAfecto.setEditable(false);
        txtValorVentaAfecto.setBackground(new Color(204, 255, 204));
        txtValorVentaAfecto.setHorizontalAlignment(SwingConstants.RIGHT);
        txtValorVentaAfecto.setText("0.00");
        pnlCalculos.add(txtValorVentaAfecto);
        txtValorVentaAfecto.setBounds(380, 20, 100, 22);

        jLabel22.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel22.setText("Valor venta Afecto:");
        pnlCalculos.add(jLabel22);
        jLabel22.setBounds(260, 20, 110, 20);

        jLabel24.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel24.setText("Valor venta Exo:");
        pnlCalculos.add(jLabel24);
        jLabel24.setBounds(480, 20, 110, 20);

        txtValorVentaExoner.setEditable(false);
        txtValorVentaExoner.setBackground(new Color(204, 255, 204));
        txtValorVentaExoner.setHorizontalAlignment(SwingConstants.RIGHT);
        txtValorVentaExoner.setText("0.00");
        pnlCalculos.add(txtValorVentaExoner);
        txtValorVentaExoner.setBounds(600, 20, 100, 22);

        jLabel25.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel25.setText("I.G.V:");
        pnlCalculos.add(jLabel25);
        jLabel25.setBounds(700, 20, 50, 20);

        txtImpIgv.setEditable(false);
        txtImpIgv.setBackground(new Color(204, 255, 204));
        txtImpIgv.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpIgv.setText("0.00");
        pnlCalculos.add(txtImpIgv);
        txtImpIgv.setBounds(760, 20, 100, 22);

        jCheckBox5.setText("Mercaderia en transito");
        pnlCalculos.add(jCheckBox5);
        jCheckBox5.setBounds(820, 140, 140, 23);

        jCheckBox6.setText("Mercaderia en transito");
        pnlCalculos.add(jCheckBox6);
        jCheckBox6.setBounds(820, 140, 140, 23);

        jLabel27.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel27.setText("TOTAL");
        jLabel27.setToolTipText("");
        pnlCalculos.add(jLabel27);
        jLabel27.setBounds(880, 0, 100, 20);

        txtImpTotal.setEditable(false);
        txtImpTotal.setBackground(new Color(204, 255, 204));
        txtImpTotal.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        txtImpTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpTotal.setText("0.00");
        pnlCalculos.add(txtImpTotal);
        txtImpTotal.setBounds(880, 20, 100, 25);

        // The totals panel sits below the grid, and the toolbar with Agregar and Quitar above it.
        jPanel1.add(pnlCalculos, BorderLayout.PAGE_END);

        jPanel4.setLayout(new BorderLayout());

        jScrollDetalle.setBorder(null);
        jPanel4.add(jScrollDetalle, BorderLayout.CENTER);

        jPanel1.add(jPanel4, BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        btnAgregar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAgregar.setText("Agregar");
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnAgregar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAgregar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAgregar);

        btnQuitar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/Remove.png"))); // NOI18N
        btnQuitar.setText("Quitar");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnQuitar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnQuitar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnQuitar);

        lblTablaDetalle.setForeground(new Color(255, 159, 159));
        jToolBar1.add(lblTablaDetalle);

        jPanel1.add(jToolBar1, BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pnlCab.setPreferredSize(new Dimension(800, 180));
        pnlCab.setLayout(null);

        jPanel5.setBorder(BorderFactory.createTitledBorder("NOTA DE INGRESO"));
        jPanel5.setLayout(null);

        // Placeholder items; InitTables replaces the combo models before the dialog is shown.
        cmbComprobante.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        jPanel5.add(cmbComprobante);
        cmbComprobante.setBounds(10, 20, 90, 22);

        jLabel7.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel7.setText("Numero");
        jLabel7.setBorder(BorderFactory.createTitledBorder(""));
        jLabel7.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel7MouseClicked(evt);
            }
        });
        jPanel5.add(jLabel7);
        jLabel7.setBounds(10, 44, 90, 22);

        // Read-only, because the number comes from the series correlative.
        txtNumero.setEditable(false);
        jPanel5.add(txtNumero);
        txtNumero.setBounds(100, 44, 90, 22);

        cmbSerie.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(cmbSerie);
        cmbSerie.setBounds(100, 20, 90, 20);

        pnlCab.add(jPanel5);
        jPanel5.setBounds(790, 3, 200, 74);

        pnlDatosProveedor.setBorder(BorderFactory.createTitledBorder("Datos del proveedor"));
        pnlDatosProveedor.setLayout(null);

        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Direccion :");
        pnlDatosProveedor.add(jLabel9);
        jLabel9.setBounds(0, 44, 70, 22);

        // Placeholder until CargarDireccionProveedor installs the supplier's addresses.
        cmbDirProveedor.setModel(new DefaultComboBoxModel<>(new String[] { "<Dirección del Cliente>" }));
        pnlDatosProveedor.add(cmbDirProveedor);
        cmbDirProveedor.setBounds(80, 44, 450, 22);

        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Proveedor :");
        pnlDatosProveedor.add(jLabel8);
        jLabel8.setBounds(0, 20, 70, 22);

        txtDocProveedor.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                txtDocProveedorMouseClicked(evt);
            }
        });
        txtDocProveedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDocProveedorKeyPressed(evt);
            }
        });
        pnlDatosProveedor.add(txtDocProveedor);
        txtDocProveedor.setBounds(80, 20, 90, 22);

        txtProveedor.setEditable(false);
        pnlDatosProveedor.add(txtProveedor);
        txtProveedor.setBounds(170, 20, 330, 22);

        btnNewProveedor.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnNewProveedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewProveedorActionPerformed(evt);
            }
        });
        pnlDatosProveedor.add(btnNewProveedor);
        btnNewProveedor.setBounds(500, 20, 30, 22);

        pnlCab.add(pnlDatosProveedor);
        pnlDatosProveedor.setBounds(5, 3, 555, 74);

        pnlDatosCompra.setBorder(BorderFactory.createTitledBorder("Datos de la compra"));
        pnlDatosCompra.setLayout(null);

        jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel18.setText("Moneda : ");
        pnlDatosCompra.add(jLabel18);
        jLabel18.setBounds(410, 20, 60, 22);

        cmbMoneda.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosCompra.add(cmbMoneda);
        cmbMoneda.setBounds(480, 20, 50, 22);

        jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setText("T.Ope :");
        pnlDatosCompra.add(jLabel17);
        jLabel17.setBounds(20, 45, 70, 22);

        cmbOperacion.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosCompra.add(cmbOperacion);
        cmbOperacion.setBounds(100, 45, 120, 22);

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("IGV :");
        pnlDatosCompra.add(jLabel16);
        jLabel16.setBounds(220, 45, 50, 22);

        // Read-only; ListarIgv or Editar sets it.
        txtPorcentigv.setEditable(false);
        pnlDatosCompra.add(txtPorcentigv);
        txtPorcentigv.setBounds(270, 45, 50, 22);

        lblFechaIngAlmacen.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lblFechaIngAlmacen.setForeground(new Color(153, 0, 0));
        pnlDatosCompra.add(lblFechaIngAlmacen);
        lblFechaIngAlmacen.setBounds(530, 44, 20, 20);

        jLabel23.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel23.setText("Tranzaccion :");
        pnlDatosCompra.add(jLabel23);
        jLabel23.setBounds(10, 20, 80, 22);

        cmbTranzaccion.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbTranzaccion.setPreferredSize(new Dimension(137, 20));
        pnlDatosCompra.add(cmbTranzaccion);
        cmbTranzaccion.setBounds(100, 20, 290, 22);

        cmbAlmacen.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosCompra.add(cmbAlmacen);
        cmbAlmacen.setBounds(400, 45, 130, 22);

        jLabel26.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel26.setText("Almacen :");
        pnlDatosCompra.add(jLabel26);
        jLabel26.setBounds(320, 45, 70, 22);

        pnlCab.add(pnlDatosCompra);
        pnlDatosCompra.setBounds(5, 76, 550, 73);

        jPanel8.setBorder(BorderFactory.createTitledBorder("Datos del sistema"));
        jPanel8.setLayout(null);

        txtFechaIngAlm.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFechaIngAlmKeyPressed(evt);
            }
        });
        jPanel8.add(txtFechaIngAlm);
        txtFechaIngAlm.setBounds(110, 20, 110, 22);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Fecha Ingreso: ");
        jPanel8.add(jLabel2);
        jLabel2.setBounds(10, 20, 100, 22);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("T.Cambio ");
        jPanel8.add(jLabel3);
        jLabel3.setBounds(50, 44, 60, 22);

        // Read-only; set by ListarTipocambio, Editar or EditarCompra.
        txtTipoCambio.setEditable(false);
        jPanel8.add(txtTipoCambio);
        txtTipoCambio.setBounds(110, 44, 50, 22);

        pnlCab.add(jPanel8);
        jPanel8.setBounds(560, 3, 230, 74);

        pnlDocReferencia.setBorder(BorderFactory.createTitledBorder("Documentos de referencia"));
        pnlDocReferencia.setLayout(null);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("O/C :");
        pnlDocReferencia.add(jLabel5);
        jLabel5.setBounds(270, 45, 40, 22);

        // F1 here opens a search chosen by the reference document label.
        txtNumeroreComprobante.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNumeroreComprobanteKeyPressed(evt);
            }
        });
        pnlDocReferencia.add(txtNumeroreComprobante);
        txtNumeroreComprobante.setBounds(200, 45, 70, 22);

        jLabel33.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel33.setText("Guia Rem. :");
        pnlDocReferencia.add(jLabel33);
        jLabel33.setBounds(10, 20, 70, 22);

        cmbComprobanteref.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDocReferencia.add(cmbComprobanteref);
        cmbComprobanteref.setBounds(90, 45, 70, 22);
        pnlDocReferencia.add(txtGuiaRemision);
        txtGuiaRemision.setBounds(200, 20, 70, 22);
        pnlDocReferencia.add(txtSerieGuia);
        txtSerieGuia.setBounds(160, 20, 40, 22);

        cmbGuia.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDocReferencia.add(cmbGuia);
        cmbGuia.setBounds(90, 20, 70, 22);
        pnlDocReferencia.add(txtSerieComprobante);
        txtSerieComprobante.setBounds(160, 45, 40, 22);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Fecha :");
        pnlDocReferencia.add(jLabel4);
        jLabel4.setBounds(270, 20, 40, 22);

        txtFechaGuia.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFechaGuiaKeyPressed(evt);
            }
        });
        pnlDocReferencia.add(txtFechaGuia);
        txtFechaGuia.setBounds(320, 20, 100, 22);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Comprob. :");
        pnlDocReferencia.add(jLabel6);
        jLabel6.setBounds(10, 45, 70, 22);

        txtNumeroreOrdenCompra.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNumeroreOrdenCompraKeyPressed(evt);
            }
        });
        pnlDocReferencia.add(txtNumeroreOrdenCompra);
        txtNumeroreOrdenCompra.setBounds(320, 45, 100, 22);

        pnlCab.add(pnlDocReferencia);
        pnlDocReferencia.setBounds(560, 76, 430, 73);

        jLabel34.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel34.setText("Glosa :");
        pnlCab.add(jLabel34);
        jLabel34.setBounds(320, 150, 70, 22);
        pnlCab.add(txtGlosa);
        txtGlosa.setBounds(410, 150, 580, 22);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Codicion Venta :");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(4, 150, 90, 20);

        jComboBox1.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(jComboBox1);
        jComboBox1.setBounds(110, 150, 110, 20);

        getContentPane().add(pnlCab, BorderLayout.PAGE_START);

        pnlBotones.setPreferredSize(new Dimension(800, 40));
        pnlBotones.setLayout(null);

        btnGrabar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalAlignment(SwingConstants.RIGHT);
        btnGrabar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnGrabar.setPreferredSize(new Dimension(65, 60));
        btnGrabar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnGrabar);
        btnGrabar.setBounds(100, 2, 100, 38);

        btnNuevo.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_to_folder.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnNuevo.setPreferredSize(new Dimension(65, 60));
        btnNuevo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 2, 100, 38);

        btnSalir.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSalir.setPreferredSize(new Dimension(65, 60));
        btnSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(200, 2, 100, 38);

        getContentPane().add(pnlBotones, BorderLayout.PAGE_END);

        // pack sizes the dialog from the preferred sizes, 1004 by 600 for the dialog itself.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Dispose releases the window, whereas the Escape action only hides it.
     */
    private void btnSalirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        setVisible(false);
        dispose();

    }//GEN-LAST:event_btnSalirActionPerformed

    private void txtFechaIngAlmKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtFechaIngAlmKeyPressed
    }//GEN-LAST:event_txtFechaIngAlmKeyPressed

    /**
     * Shows a glass pane over the form while the product picker is open, then appends the choice;
     * AddNewLine adds nothing when the picker returns null.
     */
    private void btnAgregarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAgregarActionPerformed
        DisabledGlassPane glassPane = new DisabledGlassPane();
        JRootPane rootPane = SwingUtilities.getRootPane(this);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Procesando...!!");
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        glassPane.deactivate();
        AddNewLine(2, v.getDatos());

    }//GEN-LAST:event_btnAgregarActionPerformed

    /**
     * Enter with text searches the supplier by document; Enter on an empty field, or F1, opens the
     * picker.
     */
    private void txtDocProveedorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDocProveedorKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (txtDocProveedor.getText().length() > 0) {
                    listarProveedor(txtDocProveedor.getText());
                } else {
                    SeleccionarProveedor();
                }
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeleccionarProveedor();
        }

    }//GEN-LAST:event_txtDocProveedorKeyPressed

    private void txtDocProveedorMouseClicked(MouseEvent evt) {//GEN-FIRST:event_txtDocProveedorMouseClicked
        if (evt.getClickCount() == 2) {
            SeleccionarProveedor();
        }

    }//GEN-LAST:event_txtDocProveedorMouseClicked

    private void btnNewProveedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNewProveedorActionPerformed
        NuevoProveedor();
    }//GEN-LAST:event_btnNewProveedorActionPerformed

    private void btnGrabarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed
        OpGrabar();
    }//GEN-LAST:event_btnGrabarActionPerformed

    /**
     * F1 opens the purchase-order search when the reference document label contains both "ORDEN"
     * and "COMPRA", and the production-order search when it contains "ORDEN" and "PRODUCCION"; the
     * two tests are independent.
     */
    private void txtNumeroreComprobanteKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtNumeroreComprobanteKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            if (cboComprobanteref.getSelectedItem().toString().contains("ORDEN") && cboComprobanteref.getSelectedItem().toString().contains("COMPRA")) {
                glassPane.activate("Procesando...!!");
                frmSearchOrdenCompra f = new frmSearchOrdenCompra(null, true);
                f.pack();
                f.setLocationRelativeTo(this);
                f.setVisible(true);
                if (f.op == 1) {
                    EditarOC(f.index_row, f.tblOrdenComp);
                }
                glassPane.deactivate();
            }
            if (cboComprobanteref.getSelectedItem().toString().contains("ORDEN") && cboComprobanteref.getSelectedItem().toString().contains("PRODUCCION")) {
                EditarOrdenProduccion();
            }

        }
    }//GEN-LAST:event_txtNumeroreComprobanteKeyPressed

    private void btnNuevoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        Limpiar();
    }//GEN-LAST:event_btnNuevoActionPerformed

    private void btnQuitarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnQuitarActionPerformed
        QuitarItem();
    }//GEN-LAST:event_btnQuitarActionPerformed

    private void cmbComprobanteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteActionPerformed
    }//GEN-LAST:event_cmbComprobanteActionPerformed

    private void txtFechaGuiaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtFechaGuiaKeyPressed
    }//GEN-LAST:event_txtFechaGuiaKeyPressed

    /**
     * Double-clicking the number label opens the correlative editor with the document id, the
     * value "20", the series and the current number. When op_select is 1, it reloads the series
     * cache for the company and reads the next number again.
     */
    private void jLabel7MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLabel7MouseClicked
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
    }//GEN-LAST:event_jLabel7MouseClicked

    /**
     * F1 on the order number field always opens the purchase-order search, whatever reference
     * document is selected.
     */
    private void txtNumeroreOrdenCompraKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtNumeroreOrdenCompraKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            glassPane.activate("Procesando...!!");
            frmSearchOrdenCompra f = new frmSearchOrdenCompra(null, true);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            if (f.op == 1) {
                EditarOC(f.index_row, f.tblOrdenComp);
            }
            glassPane.deactivate();
        }
    }//GEN-LAST:event_txtNumeroreOrdenCompraKeyPressed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Switches to the Nimbus look and feel when it is installed; any failure is logged and
            // the default look stays.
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
        } catch (UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmCompras.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>
        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Opens a frmCompras dialog on an empty frame and exits the JVM when its window
                // closes.
                frmCompras dialog = new frmCompras(new JFrame(), true);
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

// Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup Flete;
    private JButton btnAgregar;
    private JButton btnGrabar;
    private JButton btnNewProveedor;
    private JButton btnNuevo;
    private JButton btnQuitar;
    private JButton btnSalir;
    private JComboBox cmbAlmacen;
    private JComboBox cmbComprobante;
    private JComboBox cmbComprobanteref;
    private JComboBox cmbDirProveedor;
    private JComboBox cmbGuia;
    private JComboBox cmbMoneda;
    private JComboBox cmbOperacion;
    private JComboBox cmbSerie;
    private JComboBox cmbTranzaccion;
    private JCheckBox jCheckBox5;
    private JCheckBox jCheckBox6;
    private JComboBox jComboBox1;
    private JLabel jLabel1;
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
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel8;
    private JScrollPane jScrollDetalle;
    private JToolBar jToolBar1;
    private JLabel lblFechaIngAlmacen;
    private JLabel lblTablaDetalle;
    private JPanel pnlBotones;
    private JPanel pnlCab;
    private JPanel pnlCalculos;
    private JPanel pnlDatosCompra;
    private JPanel pnlDatosProveedor;
    private JPanel pnlDocReferencia;
    private JTextField txtDocProveedor;
    private JDateChooser txtFechaGuia;
    private JDateChooser txtFechaIngAlm;
    private JTextField txtGlosa;
    private JTextField txtGuiaRemision;
    private JTextField txtImpDescuento;
    private JTextField txtImpIgv;
    private JTextField txtImpTotal;
    private JTextField txtImporteBruto;
    private JTextField txtNumero;
    private JTextField txtNumeroreComprobante;
    private JTextField txtNumeroreOrdenCompra;
    private JTextField txtPorcDscto;
    private JTextField txtPorcentigv;
    private JTextField txtProveedor;
    private JTextField txtSerieComprobante;
    private JTextField txtSerieGuia;
    private JTextField txtTipoCambio;
    private JTextField txtValorVentaAfecto;
    private JTextField txtValorVentaExoner;
    // End of variables declaration//GEN-END:variables

    private void EditarOrdenProduccion() {
        // Opens the production-order search with id_estado 20. On a choice it sets inventory
        // operation 5, the order id, the source table and the number, then clears the grid and
        // adds one row with the order's product, unit and quantity and zero prices. The
        // transaction value "34" is selected whether or not an order was chosen.
        frmSearchOrdenProduccion f = new frmSearchOrdenProduccion(null, true);
        f.id_estado = 20;
        f.pack();
        f.id_estado = 20;
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.op == 1) {
            this.Op_inventario = 5;
            this.ID_ORDENPRODUCCION = Long.valueOf(f.ID_ORDENPRODUCCION);
            this.table = "tbl_ordenproduccion";
            this.schema = "produccion";
            txtNumeroreComprobante.setText(f.NRO_ORDENPRODUCCION);
            Gutil.limpiarDatos(tblGridDetalle, ModelCab);
            ModelCab.addRow(new Object[]{
                item, "", f.ID_PRODUCTO, f.PRODUCTO,
                f.UNIMED, "0.00", f.CANTIDAD, "0.00", "0.00",
                "0.00", "0.00", "0.00", "+", "0.00", "0.00",
                f.ID_UNIMED, "1", "0.00", "0.00", "0.00", "0.00", "1", f.VAL_UNIDAD,
                f.VAL_MINIMO, "1", "", f.ID_UNIMED, f.VAL_UNIDAD,
                ListInventario.getId_inventario(), false, false});
        }
        cboTranzaccion.setSelectedValue("34");
    }

    /**
     * Resets to a new note. Mode flags and transfer links are cleared; serials, grid, supplier and
     * purchase fields and amounts are emptied; item goes back to 1. The next correlative is then
     * loaded, and since op is 1 again the number field is refreshed.
     */
    private void Limpiar() {
        op = 1;
        op_compra = 0;
        OP_TRASLADO = 0;
        ID_MOVIMIENTOREF = null;
        ID_SUCURSALREF = null;
        ModelSeries.removeAllRows();
        item = 1;
        cmbDirProveedor.removeAllItems();
        Gutil.limpiarDatos(tblGridDetalle, ModelCab);
        Gutil.limpiartxt(pnlDatosProveedor);
        Gutil.limpiartxt(pnlDatosCompra);
        Gutil.limpiartxtDecimales(pnlCalculos);
        getConfiguracionPlantilla(1);
    }

    /**
     * JDialog calls this from its constructor, before this class's field initializers run, so
     * nothing here reads a field directly. The Escape action reads glassPane only later, when the
     * key is pressed, and then hides the dialog without disposing it.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                glassPane.deactivate();
                setVisible(false);
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

}
