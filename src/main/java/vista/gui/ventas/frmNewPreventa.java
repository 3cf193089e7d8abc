package vista.gui.ventas;

import Almacen.EPrecios;
import Almacen.LPrecios;

import Common.EDocumento;
import Common.IdSeries;
import Common.LComprobantes;
import Common.LIgv;
import Common.LMoneda;
import Common.LTOperacion;
import Common.LTcambio;
import Common.LTventa;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;
import Components.RTable;

import Enumeraciones.TipoDocumentos;
import Enumeraciones.TipoOperacion;

import Security.EUssAlmacen;
import Security.EUsuario;
import Security.EUsuarioCredito;
import Security.LUssAlmacen;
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
import java.awt.event.ItemEvent;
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
import javax.swing.SwingWorker;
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
import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.ident.ventas.IdPreventa;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.ventas.LogCotizacion;
import sysgrif.logic.ventas.LogPreventa;

import util.Gutil;

import vista.gui.configuracion.frmNewCorrelativos;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarAlmacen;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmSearchUnimedventa;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

/**
 * The dialog keeps all of its working state in instance fields shared by the background workers
 * and the event handlers. The `done()` callbacks of the `SwingWorker`s run on the event thread and
 * read or write the same fields as the key, mouse and table listeners. Because of this, the order
 * in which the workers finish decides which values the form shows.
 */
public class frmNewPreventa extends javax.swing.JDialog {

    /**
     * Becomes 1 when the free-text dialog in `Generartexto` has written a row. From then on the
     * code-column branch of the table listener skips the product lookup, so a typed text code is
     * not replaced by catalogue data.
     */
    private int op_text = 0;
    private TipoOperacion operacion;
    private TipoDocumentos documentos;
    private ModelClass ModelCab;
    private RTable tblGridDetalle;
    Gutil format = new Gutil();
    /**
     * Grid column indices, each one more than the previous: SELECT=0, TIPO=1, CODIGO=2, ALMACEN=3,
     * PRODUCTO=4, STOCK=5, UND=6, CANTIDAD=7, LP=8, PRECIO=9, DSCTO=10, TOTAL=11, AGREGA=12,
     * UNIDAD=13, LISTA=14, SUBTOTAL=15, PORCENTIGV=16 and so on up to LARGO=31. That makes 32
     * columns, matching the 32 `addColumn` calls in `Cabacera` and the 32-element rows built in
     * `AddNewLine`, `EditarDetalle` and `EditarDetalleprev`. Inserting a column means shifting
     * every later constant and every row array together.
     */
    private static int COLUM_SELECT = 0;
    private static int COLUM_TIPO = frmNewPreventa.COLUM_SELECT + 1;
    private static int COLUM_CODIGO = frmNewPreventa.COLUM_TIPO + 1;
    private static int COLUM_ALMACEN = frmNewPreventa.COLUM_CODIGO + 1;
    private static int COLUM_PRODUCTO = frmNewPreventa.COLUM_ALMACEN + 1;
    private static int COLUM_STOCK = frmNewPreventa.COLUM_PRODUCTO + 1;
    private static int COLUM_UND = frmNewPreventa.COLUM_STOCK + 1;
    private static int COLUM_CANTIDAD = frmNewPreventa.COLUM_UND + 1;
    private static int COLUM_LP = frmNewPreventa.COLUM_CANTIDAD + 1;
    private static int COLUM_PRECIO = frmNewPreventa.COLUM_LP + 1;
    private static int COLUM_DSCTO = frmNewPreventa.COLUM_PRECIO + 1;
    private static int COLUM_TOTAL = frmNewPreventa.COLUM_DSCTO + 1;
    private static int COLUM_AGREGA = frmNewPreventa.COLUM_TOTAL + 1;
    private static int COLUM_UNIDAD = frmNewPreventa.COLUM_AGREGA + 1;
    private static int COLUM_LISTA = frmNewPreventa.COLUM_UNIDAD + 1;
    private static int COLUM_SUBTOTAL = frmNewPreventa.COLUM_LISTA + 1;
    private static int COLUM_PORCENTIGV = frmNewPreventa.COLUM_SUBTOTAL + 1;
    private static int COLUM_IMPBRUTO = frmNewPreventa.COLUM_PORCENTIGV + 1;
    private static int COLUM_CANTIDAD_EDITA = frmNewPreventa.COLUM_IMPBRUTO + 1;
    private static int COLUM_CONTROLA_STOCK = frmNewPreventa.COLUM_CANTIDAD_EDITA + 1;
    private static int COLUM_COSTOALMACEN = frmNewPreventa.COLUM_CONTROLA_STOCK + 1;
    private static int COLUM_ESTADO = frmNewPreventa.COLUM_COSTOALMACEN + 1;
    private static int COLUM_VALUNIDAD = frmNewPreventa.COLUM_ESTADO + 1;
    private static int COLUM_VALMIN = frmNewPreventa.COLUM_VALUNIDAD + 1;
    private static int COLUM_IMPIGV = frmNewPreventa.COLUM_VALMIN + 1;
    private static int COLUM_IMPDSCTO = frmNewPreventa.COLUM_IMPIGV + 1;
    private static int COLUM_OP = frmNewPreventa.COLUM_IMPDSCTO + 1;
    private static int COLUM_IDOLD = frmNewPreventa.COLUM_OP + 1;
    private static int COLUM_IDUNIDADVENTA = frmNewPreventa.COLUM_IDOLD + 1;
    private static int COLUM_VALUNIDADVENTA = frmNewPreventa.COLUM_IDUNIDADVENTA + 1;
    /**
     * Width and length columns are filled by the area-calculator dialog opened from the quantity
     * cell. Rows created by `AddNewLine` start them at "0".
     */
    private static int COLUM_ANCHO = frmNewPreventa.COLUM_VALUNIDADVENTA + 1;
    private static int COLUM_LARGO = frmNewPreventa.COLUM_ANCHO + 1;
    private Gdinero Gdn;
    /**
     * Records which numeric cell editor was last focused or typed in: 1 quantity, 3 total, 4 the
     * "+" column, 5 unit price. `CalcularPrecios` chooses its forward or backward calculation from
     * this value, and the table listener uses it as a gate so that its own writes do not trigger a
     * recalculation again.
     */
    private int op_det;
    private String Id_cliente;
    /**
     * Edit mode: 1 creates a new pre-order, 2 edits the existing one whose row is `data_[index_]`.
     * `Grabar` passes it through to the logic layer, `getConfiguracionPlantilla` assigns a new
     * number only when it is 1, and `CargarDireccion` preselects the stored address only when it
     * is 2.
     */
    int op = 1;
    private IdSistema IdS;
    LogCliente LogCli;
    private ListTableModel tblDireccion;
    private ComboBoxDataModel cboDireccion;
    private String Id_direccion;
    private String id_vendedor;
    private LogCommon LogCom;
    private ComboBoxModel cboMoneda, cboOperacion;
    private ListTableModel tblOp;
    private ListTableModel tblTipocambio;
    private Integer Id_Tipocambio;
    private LogCotizacion LogCta;
    private ListTableModel tblValides;
    private ComboBoxDataModel cboValides;
    private String Id_Tienda;
    private IdCotizacion IdC;
    /**
     * Key of the quotation or pre-order being loaded; it stays 0 for a fresh form. `Grabar` sends
     * it as `id_cotizapreventa`.
     */
    private long Id_cotizapreventa = 0;
    /**
     * Source quotation key. When loading a quotation it is set equal to `Id_cotizapreventa`; when
     * loading a pre-order it is read only if the row's column 28 is not null, otherwise it keeps
     * its default of 0.
     */
    private long Id_cotizacion;
    private int Id_sucursalcotizacion;
    private ListTableModel tblTipventa;
    private ComboBoxModel cboTipventa, cboComprobantes;
    private ComboBoxDataModel cboTiempo;
    private ListTableModel tblIgv;
    private int Id_igv;
    private ListTableModel tblCli;
    /**
     * Seller id taken from a loaded quotation or pre-order row. It is separate from `id_vendedor`
     * above, which holds the logged-in person or the default seller found by `VendedorDefault`.
     */
    private String Id_vendedor;
    /**
     * Row index and list model the dialog was opened from. The detail workers read their keys from
     * these rather than from method parameters, so they must be set before `Init` runs.
     */
    int index_;
    ListTableModel data_;
    private String Id_estado;
    private LogPreventa LogPrev;
    private IdPreventa IdPrev;
    /**
     * Initial-load selector paired with `op`: `VendedorDefault` loads a quotation only when `op`
     * is 1 and this is 1. The two-argument operation constructor sets it to 2, which skips that
     * load.
     */
    int op_ini;
    private Integer Id_Sucursalprev;
    /**
     * Updated by the grid key listener in `Init`: `key_up` is 1 after Up/Down and 2 after
     * Left/Right/Enter, and `ROW_SEL` holds the row index computed for that key.
     */
    private int key_up = 1, ROW_SEL;
    /**
     * Logged-in user profile. It supplies the order series, the default price list (1 to 3), the
     * default warehouse and whether the price cell may be edited.
     */
    private EUsuario ListUsuario;
    private ComboBoxModel cboUsuario;
    /**
     * Id of the credit-authorizing user whose name and credit password matched in `authenticate`.
     */
    private String ID_USSCREDITO;
    private Vector DatCorel;
    private ComboBoxModel cboFiltro;

    /**
     * Creates new form frmNewPreventa
     */
    public frmNewPreventa(java.awt.Frame parent, boolean modal) {
        // Builds only the generated widgets. It does not create the detail grid or run `Init`, so
        // this form has no working grid; `main` uses it to preview the layout.
        super(parent, modal);
        initComponents();
    }

    /**
     * Opens a blank pre-order: `op` 1 and `op_ini` 2, so the load chain ends after filling the
     * default seller without pulling in a quotation.
     */
    public frmNewPreventa(java.awt.Frame parent, boolean modal, TipoOperacion operacion, TipoDocumentos doc) {
        super(parent, modal);
        initComponents();
        // Grid whose description column is read-only. Every other column, including the hidden
        // ones, reports itself as editable. The description changes only through the lookup, list
        // and text dialogs.
        this.tblGridDetalle = new RTable() {

            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == COLUM_PRODUCTO) {
                    return false;
                } else {
                    return true;
                }

            }

        };
        this.op = 1;
        op_ini = 2;
        this.operacion = operacion;
        this.documentos = doc;
        Init();
    }

    /**
     * Opens from a list row: `data` and `index` name the quotation or pre-order to load. `op` 2
     * with any `ini` loads a pre-order; `op` 1 with `ini` 1 loads a quotation into a new
     * pre-order.
     */
    public frmNewPreventa(java.awt.Frame parent, boolean modal, TipoOperacion operacion, TipoDocumentos doc, int index, ListTableModel data, int  op, int ini) {
        super(parent, modal);
        initComponents();
        this.tblGridDetalle = new RTable() {

            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == COLUM_PRODUCTO) {
                    return false;
                } else {
                    return true;
                }

            }

        };
        this.op = op;
        this.operacion = operacion;
        this.documentos = doc;
        data_ = data;
        index_ = index;
        op_ini = ini;
        Init();
        format.MetroButton(pnlBotones);
        
    }

    /**
     * Wires the grid, cell editors and listeners, then starts the asynchronous load chain.
     * `tblGridDetalle` must already exist, which is why the constructors create it before calling
     * this.
     */
    private void Init() {
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        // Takes the first element returned by `LUsuario.Usuario()` as the current user. Every
        // later price-list, warehouse and series lookup reads this object.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        if (this.op == 1) {
            // Only new pre-orders get the user's series here. In edit mode `getPreventa` writes
            // the stored series later, when the load chain finishes.
            this.txtSerie.setText(ListUsuario.getSerie_pedido());
        }
        this.setTitle("PEDIDOS DESCUENTOS DE STOCK EN LINEA - USUARIO-" + ListUsuario.getUsuario());
        tblGridDetalle.setAutoResizeMode(tblGridDetalle.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollPaneDet.setViewportView(tblGridDetalle);
        tblGridDetalle.setComponentPopupMenu(this.jPopupMenu1);

        // `Cabacera` installs `ModelCab` on the grid. It has to run before `MetroTableUI`, before
        // the column editors and before the table listener is attached, because all of them
        // address columns of this model by index.
        Cabacera();
        Comprobantes();
        MetroTableUI();
        format.EnterGrid(this.tblGridDetalle);
        String values[] = {" -Regular", "Alternativo", "Texto", "Sub total"};

        // Column 1 (type) gets a combo editor with the two choices from `AddColumTable`. It starts
        // on a single click, and the popup listener lets the list be wider than the cell.
        JComboBox comboBox = new JComboBox();
        comboBox.setModel(AddColumTable());
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        comboBox.addPopupMenuListener(listener);
        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(comboBox);
        defaultCellEditor.setClickCountToStart(1);
        tblGridDetalle.getColumnModel().getColumn(1).setCellEditor(defaultCellEditor);

        // Attaches the listener that drives lookups and recalculation. It is registered on the
        // model current at this point, so replacing the grid's model later would leave the new
        // model without these handlers.
        CalcularTotales_tableChang();

        // Picking the "T-Texto" entry in the type column opens the free-text dialog for the
        // selected row. The comparison is against the display text, not the code "02".
        comboBox.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if (e.getItem().equals("T-Texto")) {
                        Generartexto(1);
                    }

                }
            }
        });

        tblGridDetalle.setRowHeight(18);
        RendererPrefs();
        // Starts the load chain with flag 1. The worker's `done()` runs on the event thread, so
        // when the dialog is built on that thread the chain resumes only after `Init` returns, and
        // `Id_Tienda` and `id_vendedor` set below are already in place.
        getConfiguracionPlantilla(1);
        // `frmLogin.Id_Tienda` holds "id;name": element 0 is kept as the store id and element 1 is
        // shown in the store field.
        String config[] = frmLogin.Id_Tienda.split(";");
        Id_Tienda = config[0];
        txtNomTienda.setText(config[1]);
        id_vendedor = frmLogin.Id_Persona;
        txtFecha.setDate(format.getDateOfDay());
        desplazamientos();
        ROW_SEL = 0;
        // Tracks a row index for arrow and Enter keys. For example, with 6 rows and row 4
        // selected, releasing Up stores 3 and releasing Down stores 5; with a single row, Up
        // stores the selected row unchanged.
        this.tblGridDetalle.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_UP) {
                    key_up = 1;
                    ROW_SEL = tblGridDetalle.getSelectedRow();
                    if (tblGridDetalle.getRowCount() == 1) {
                        ROW_SEL = tblGridDetalle.getSelectedRow();
                    } else if (tblGridDetalle.getRowCount() > 1) {
                        ROW_SEL = tblGridDetalle.getSelectedRow();
                        ROW_SEL = ROW_SEL - 1;
                    }
                }
                if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
                    ROW_SEL = tblGridDetalle.getSelectedRow();
                    key_up = 1;
                    // The bound is `<=`, so on the last row (index rowCount-1) Down still adds 1,
                    // giving an index equal to the row count.
                    if (ROW_SEL <= tblGridDetalle.getRowCount()) {
                        ROW_SEL = ROW_SEL + 1;
                    }
                }
                if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
                    ROW_SEL = tblGridDetalle.getSelectedRow();
                    key_up = 2;
                }
                if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
                    ROW_SEL = tblGridDetalle.getSelectedRow();
                    ROW_SEL = tblGridDetalle.getSelectedRow();
                    key_up = 2;
                }
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    ROW_SEL = tblGridDetalle.getSelectedRow();
                    key_up = 2;
                }

            }

        });
        // Fills the "authorized by" combo with users allowed to approve credit sales.
        // `authenticate` later matches the selected name against the same credit user list.
        cboUsuario = LUsuario.cboUsuarioCreditos();
        cmbAutorizadopor.setModel(cboUsuario);
        format.MetroButton(pnlBotones);
    }
    
    /**
     * Enables the approver combo and password field only for credit sales and reports whether the
     * sale is on credit. The payment-form label is split on "->", so a label such as "CREDITO->X"
     * yields "CREDITO" and matches case-insensitively; any other first part disables both controls
     * and returns false.
     */
    private boolean AutorizaCredito() {
        boolean res = false;
        Object credito[] = cboTipventa.getSelectedItem().toString().split("->");
        if (credito[0].toString().equalsIgnoreCase("CREDITO")) {
            cmbAutorizadopor.setEnabled(true);
            txtClave.setEnabled(true);
            res = true;
        } else {
            cmbAutorizadopor.setEnabled(false);
            txtClave.setEnabled(false);
        }
        return res;
    }

    /**
     * Restricts the voucher-type combo to documents whose short description is "PRE". The series
     * query in `getConfiguracionPlantilla` and the voucher id saved by `Grabar` both read this
     * combo's selected value.
     */
    private void Comprobantes() {
        this.cboComprobantes = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().equalsIgnoreCase("PRE");
                return returnValue;
            }
        });

        for (EDocumento eDocumento : search) {
            this.cboComprobantes.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        this.cmbComprobante.setModel(this.cboComprobantes);
    }

    /**
     * Walks the credit-user list and returns true on the first entry whose user name and credit
     * password both equal the inputs, storing that entry's id in `ID_USSCREDITO`. With no match,
     * or an empty list, it returns false and leaves the stored id unchanged.
     */
    public boolean authenticate(String username, String password) {
        boolean res = false;
        List<EUsuarioCredito> uss = LUsuario.ValidateUssuario();
        for (EUsuarioCredito us : uss) {
            if (us.getUsuario().equals(username) && us.getClave_credito().equals(password)) {
                ID_USSCREDITO = us.getId_usuario();
                return true;
            }
        }
        return res;
    }

    /**
     * Replaces the selected row's code, description, unit id and unit name with the values from
     * the text dialog. `op_text` is set before the code is written so that the code-column
     * handler, fired by that write, does not look the text code up as a catalogue product.
     */
    private void Generartexto(int op) {
        String texto = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO).toString();
        frmNewTexto f = new frmNewTexto(null, true, texto);
        f.pack();
        f.setLocationRelativeTo(rootPane);
        f.setVisible(true);
        if (f.ok == 1) {
            op_text = 1;
            ModelCab.setValueAt(f.codigo, tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
            ModelCab.setValueAt(f.texto, tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO);
            ModelCab.setValueAt(f.id_unidad, tblGridDetalle.getSelectedRow(), COLUM_UNIDAD);
            ModelCab.setValueAt(f.unidad, tblGridDetalle.getSelectedRow(), COLUM_UND);
        }
    }

    /**
     * Copies a quotation list row into the header by fixed column positions (2 document, 3 name,
     * 17/18 seller, 21 client, 22 address, 25 currency, 26 sale type, 28 operation, 29 key, 30
     * branch). It then loads the quotation's detail lines in the background.
     */
    private void getCotizacion(int row, ListTableModel data) {
        txtDoccliente.setText(data.getValueAt(row, 2).toString());
        txtNombre.setText(data.getValueAt(row, 3).toString());
        txtVendedor.setText(data.getValueAt(row, 17).toString());
        Id_vendedor = data.getValueAt(row, 18).toString();
        txtEstado.setText(data.getValueAt(row, 14).toString());
        txtGlosa.setText(data.getValueAt(row, 20).toString());
        txtImporteBruto.setText(format.FormatMoney(data.getValueAt(row, 8).toString()));
        txtTotdscto.setText(format.FormatMoney(data.getValueAt(row, 9).toString()));
        txtSubTotal.setText(format.FormatMoney(data.getValueAt(row, 10).toString()));
        txtvaligv.setText(format.FormatMoney(data.getValueAt(row, 11).toString()));
        txtTotal.setText(format.FormatMoney(data.getValueAt(row, 12).toString()));
        Id_direccion = data.getValueAt(row, 22).toString();
        Id_cliente = data.getValueAt(row, 21).toString();
        // These combo selections take integer ids, so each list cell must hold a numeric string or
        // `Integer.valueOf` throws.
        cboMoneda.setSelectedValue(Integer.valueOf(data.getValueAt(row, 25).toString()));
        cboTipventa.setSelectedValue(Integer.valueOf(data.getValueAt(row, 26).toString()));
        Id_estado = data.getValueAt(row, 26).toString();
        cboOperacion.setSelectedValue(Integer.valueOf(data.getValueAt(row, 28).toString()));
        Id_cotizapreventa = Integer.valueOf(data.getValueAt(row, 29).toString());
        // The pre-order being created points back to the quotation through both keys, and `Grabar`
        // sends them as `id_cotizapreventa` and `id_cotizacion`.
        Id_cotizacion = Id_cotizapreventa;
        Id_sucursalcotizacion = Integer.valueOf(data.getValueAt(row, 30).toString());
        EditarDetalle();
    }

    /**
     * Copies a pre-order list row into the header. Its column layout differs from the quotation
     * list (for example 13/14 series and number, 19 client, 20 address, 26/27 key and branch, 37
     * the cash-lock flag), so the two loaders are not interchangeable.
     */
    private void getPreventa(int row, ListTableModel data) {
        System.err.println("Numero de serie :" + data.getValueAt(row, 13).toString());
        txtDoccliente.setText(data.getValueAt(row, 2).toString());
        txtNombre.setText(data.getValueAt(row, 3).toString());
        txtSerie.setText(data.getValueAt(row, 13).toString());
        txtNumero.setText(data.getValueAt(row, 14).toString());
        // The seller columns may be null for a pre-order without a seller; in that case
        // `txtVendedor` keeps the default seller filled earlier by `VendedorDefault`.
        if (data.getValueAt(row, 15) != null) {
            txtVendedor.setText(data.getValueAt(row, 15).toString());
            Id_vendedor = data.getValueAt(row, 16).toString();
        }
        txtEstado.setText(data.getValueAt(row, 12).toString());
        txtGlosa.setText(data.getValueAt(row, 18).toString());
        txtImporteBruto.setText(format.FormatMoney(data.getValueAt(row, 6).toString()));
        txtTotdscto.setText(format.FormatMoney(data.getValueAt(row, 7).toString()));
        txtSubTotal.setText(format.FormatMoney(data.getValueAt(row, 8).toString()));
        txtvaligv.setText(format.FormatMoney(data.getValueAt(row, 9).toString()));
        txtTotal.setText(format.FormatMoney(data.getValueAt(row, 10).toString()));
        Id_direccion = data.getValueAt(row, 20).toString();
        Id_cliente = data.getValueAt(row, 19).toString();
        cboMoneda.setSelectedValue(Integer.valueOf(data.getValueAt(row, 22).toString()));
        cboTipventa.setSelectedValue(Integer.valueOf(data.getValueAt(row, 23).toString()));
        Id_estado = data.getValueAt(row, 24).toString();
        cboOperacion.setSelectedValue(Integer.valueOf(data.getValueAt(row, 25).toString()));
        Id_cotizapreventa = Integer.valueOf(data.getValueAt(row, 26).toString());
        Id_Sucursalprev = Integer.valueOf(data.getValueAt(row, 27).toString());
        // Only pre-orders created from a quotation carry a source key at column 28; otherwise
        // `Id_cotizacion` and `Id_sucursalcotizacion` keep their previous values.
        if (data.getValueAt(row, 28) != null) {
            Id_cotizacion = Integer.valueOf(data.getValueAt(row, 28).toString());
            Id_sucursalcotizacion = Integer.valueOf(data.getValueAt(row, 29).toString());
        }
        // Column 37 is parsed with `Boolean.valueOf`, so any text other than "true" (ignoring
        // case) leaves the "lock at cash desk" box unchecked.
        chkBloquea.setSelected(Boolean.valueOf(data.getValueAt(row, 37).toString()));
        EditarDetalleprev();
    }

    /**
     * Loads a quotation's detail lines off the event thread and rebuilds the grid from them in
     * `done()`. Every row gets the user's default warehouse and is marked as a new line (op "1",
     * empty old id), so deleting it removes it outright.
     */
    private void EditarDetalle() {
        SwingWorker work = new SwingWorker() {
            private ListTableModel tblDetalle;

            @Override
            protected Object doInBackground() {
                IdC = new IdCotizacion();
                LogCta = new LogCotizacion();
                // The key and branch come from columns 29 and 30 of `data_` at `index_`, the same
                // cells `getCotizacion` read.
                IdC.setCondicion(" where id_cotizapreventa=" + data_.getValueAt(index_, 29) + " and  id_sucursal=" + data_.getValueAt(index_, 30) + "");
                tblDetalle = LogCta.v_detcotizaprevente(IdC);
                return tblDetalle;
            }

            @Override
            protected void done() {
                super.done();
                // The grid is cleared first so that a repeated load replaces the lines instead of
                // appending duplicates.
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                for (int i = 0; i < tblDetalle.getRowCount(); i++) {
                    // Source columns 0 to 23 fill grid columns in order, skipping warehouse (user
                    // default) and stock ("0.00"). Unit id and unit value are repeated from source
                    // columns 11 and 20 into the sale-unit columns, and width and length come from
                    // source columns 32 and 33.
                    ModelCab.addRow(new Object[]{
                        tblDetalle.getValueAt(i, 0), tblDetalle.getValueAt(i, 1), tblDetalle.getValueAt(i, 2), ListUsuario.getId_almacen(), tblDetalle.getValueAt(i, 3),
                        "0.00", tblDetalle.getValueAt(i, 4), tblDetalle.getValueAt(i, 5), tblDetalle.getValueAt(i, 6),
                        tblDetalle.getValueAt(i, 7), tblDetalle.getValueAt(i, 8), tblDetalle.getValueAt(i, 9),
                        tblDetalle.getValueAt(i, 10), tblDetalle.getValueAt(i, 11), tblDetalle.getValueAt(i, 12), tblDetalle.getValueAt(i, 13),
                        tblDetalle.getValueAt(i, 14), tblDetalle.getValueAt(i, 15), tblDetalle.getValueAt(i, 16),
                        tblDetalle.getValueAt(i, 17), tblDetalle.getValueAt(i, 18), tblDetalle.getValueAt(i, 19), tblDetalle.getValueAt(i, 20),
                        tblDetalle.getValueAt(i, 21), tblDetalle.getValueAt(i, 22), tblDetalle.getValueAt(i, 23), "1", "",
                        tblDetalle.getValueAt(i, 11), tblDetalle.getValueAt(i, 20), tblDetalle.getValueAt(i, 32), tblDetalle.getValueAt(i, 33)
                    });
                }
                // Addresses are loaded after the lines so the address combo matches the client
                // `getCotizacion` just stored.
                CargarDireccion(Id_cliente);
            }

        };
        work.execute();
    }

    /**
     * Loads an existing pre-order's detail lines. Unlike the quotation path, each line keeps its
     * stored warehouse (source column 29), op flag (24) and old-id string (25). The op flag and
     * old-id string decide later whether the warehouse may change and whether deletion removes or
     * only marks a line.
     */
    private void EditarDetalleprev() {
        SwingWorker work = new SwingWorker() {
            private ListTableModel tblDetalle;

            @Override
            protected Object doInBackground() {
                IdC = new IdCotizacion();
                LogCta = new LogCotizacion();
                IdC.setCondicion(" where id_cotizapreventa=" + data_.getValueAt(index_, 26) + " and  id_sucursal=" + data_.getValueAt(index_, 27) + "");
                tblDetalle = LogCta.v_detcotizaprevente(IdC);
                return tblDetalle;
            }

            @Override
            protected void done() {
                super.done();
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                for (int i = 0; i < tblDetalle.getRowCount(); i++) {
                    // A null type cell becomes "" so the type column's combo editor never receives
                    // null. Quantity, price, discount and total (source columns 5, 7, 8, 9) are
                    // passed through `FormatMoney` on the way in.
                    ModelCab.addRow(new Object[]{
                        tblDetalle.getValueAt(i, 0), tblDetalle.getValueAt(i, 1) == null ? "" : tblDetalle.getValueAt(i, 1), tblDetalle.getValueAt(i, 2),
                        tblDetalle.getValueAt(i, 29), tblDetalle.getValueAt(i, 3), "0.00", tblDetalle.getValueAt(i, 4), format.FormatMoney(tblDetalle.getValueAt(i, 5).toString()), tblDetalle.getValueAt(i, 6), format.FormatMoney(tblDetalle.getValueAt(i, 7).toString()),
                        format.FormatMoney(tblDetalle.getValueAt(i, 8).toString()), format.FormatMoney(tblDetalle.getValueAt(i, 9).toString()),
                        tblDetalle.getValueAt(i, 10), tblDetalle.getValueAt(i, 11), tblDetalle.getValueAt(i, 12), tblDetalle.getValueAt(i, 13),
                        tblDetalle.getValueAt(i, 14), tblDetalle.getValueAt(i, 15), tblDetalle.getValueAt(i, 16),
                        tblDetalle.getValueAt(i, 17), tblDetalle.getValueAt(i, 18), tblDetalle.getValueAt(i, 19),
                        tblDetalle.getValueAt(i, 20), tblDetalle.getValueAt(i, 21), tblDetalle.getValueAt(i, 22),
                        tblDetalle.getValueAt(i, 23), tblDetalle.getValueAt(i, 24), tblDetalle.getValueAt(i, 25), tblDetalle.getValueAt(i, 30),
                        tblDetalle.getValueAt(i, 31), tblDetalle.getValueAt(i, 32), tblDetalle.getValueAt(i, 33)
                    });
                }
                // Runs after the grid is filled, and `CargarDireccion` then selects `Id_direccion`
                // because `op` is 2 in this path.
                CargarDireccion(Id_cliente);
            }

        };
        work.execute();
    }

    /**
     * Reads the active series configuration for transaction "20", the selected voucher type and
     * the typed series, and proposes the next document number. With `n` 1 it continues the
     * start-up chain through `CargarMoneda`; other values (2 from `Limpiar`, the correlative
     * editor and the copy action) only refresh the number.
     */
    private void getConfiguracionPlantilla(int n) {
        SwingWorker work = new SwingWorker() {
            private ListTableModel tblPlantilla;
            private String Plantilla;
            private String impresora;
            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon();
                // The condition uses the voucher combo and the series field, so `Comprobantes()`
                // and the series text must be in place before this worker runs.
                IdSer.setCondicion("where id_tranzaccion='20' and id_comprobante ='" + cboComprobantes.getSelectedValue() + "' and "
                        + "serie='" + txtSerie.getText() + "' "
                        + "and id_estado =1");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                // `done()` calls `doInBackground()` itself and tests that result. `tblPlantilla`
                // is reassigned by that call, and the cells read below come from it.
                if (doInBackground().getRowCount() > 0) {
                    if (op == 1) {
                        this.Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                        this.impresora = tblPlantilla.getValueAt(0, 3).toString();
                        System.err.println("Plantillas :" + this.Plantilla);
                        // Column 2 holds the last used correlative; the next one is zero-padded to
                        // seven digits. For example, "41" becomes 42 and then "0000042". A value
                        // already seven digits or longer is shown unpadded.
                        int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                        correl = correl + 1;
                        String codigo = String.valueOf(correl);
                        while (codigo.length() < 7) {
                            codigo = "0" + codigo;
                        }
                        txtNumero.setText(String.valueOf(codigo));
                    }

                } else {
                    // With no active configuration the number field keeps whatever it held, and
                    // only the template and printer names are cleared.
                    this.Plantilla = null;
                    this.impresora = null;
                }
                // The start-up chain continues only from `Init`'s call; refresh calls with `n` 2
                // stop here.
                if (n == 1) {
                    CargarMoneda();
                }
            }

        };
        work.execute();
    }

    /**
     * Attaches `Teclas` to each direct child of the client, sale-data and document panels.
     * Components nested deeper, or added to these panels after this call, get no arrow or Enter
     * navigation.
     */
    private void desplazamientos() {
        java.awt.Component[] componentes = pnlCliente.getComponents();
        for (int i = 0; i < componentes.length; i++) {
            componentes[i].addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        java.awt.Component[] compventa = pnlDatosventa.getComponents();
        for (int i = 0; i < compventa.length; i++) {
            compventa[i].addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        java.awt.Component[] compDP = pnlDocumento.getComponents();
        for (int i = 0; i < compDP.length; i++) {
            compDP[i].addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

    }

    /**
     * Keyboard focus map for the header. Enter or Down moves forward through client, address,
     * payment form, seller, approver, password and glosa. Up and Left step back, and Right moves
     * across the client row. Several sources appear under more than one key group, so a single
     * Enter can be handled by two blocks.
     */
    private void Teclas(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == txtDoccliente) {
                cmbDireccion.requestFocus();
            }
            if (evt.getSource() == txtVendedor) {
                cmbAutorizadopor.requestFocus();
            }
            if (evt.getSource() == cmbAutorizadopor) {
                txtClave.requestFocus();
            }
            if (evt.getSource() == txtClave) {
                txtGlosa.requestFocus();
            }
            // Non-credit sales leave the approver combo disabled, so focus from the seller field
            // skips straight to the glosa.
            if (evt.getSource() == txtVendedor) {
                if (cmbAutorizadopor.isEnabled()) {
                    cmbAutorizadopor.requestFocus();
                } else {
                    txtGlosa.requestFocus();
                }
            }
            if (evt.getSource() == cmbAutorizadopor) {
                txtClave.requestFocus();
            }
            if (evt.getSource() == txtClave) {
                txtGlosa.requestFocus();
            }
            // Leaving the glosa enters the grid only if every existing line has a product code. An
            // empty grid gets a first blank line with editing started in column 0; otherwise the
            // last line is selected.
            if (evt.getSource() == txtGlosa) {
                if (IsImpituIdProd()) {
                    if (ModelCab.getRowCount() == 0) {
                        AddNewLine(1, null);
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection((tblGridDetalle.getRowCount() - 1), -1, false, false);
                        tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), COLUM_SELECT);

                    } else {
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection((tblGridDetalle.getRowCount() - 1), 0, false, false);
                    }

                }

            }
            if (evt.getSource() == cmbComprobante) {
                txtSerie.requestFocus();
            }
            if (evt.getSource() == txtSerie) {
                txtNumero.requestFocus();
            }
            if (evt.getSource() == txtNumero) {
                cmbAutorizadopor.requestFocus();
            }
            if (evt.getSource() == btnAddcliente) {
                cmbDireccion.requestFocus();
            }

        }
        // Enter or Right walks the client row left to right: name to the add-client button,
        // address to payment form, payment form to seller.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            if (evt.getSource() == cmbDireccion) {
                cmbFP.requestFocus();
            }
            if (evt.getSource() == cmbFP) {
                txtVendedor.requestFocus();
            }
            if (evt.getSource() == txtNombre) {
                btnAddcliente.requestFocus();
            }

        }
        // Up reverses the sale-data order: glosa to password, password to approver, approver to
        // seller, seller to payment form.
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtVendedor) {
                cmbFP.requestFocus();
            }
            if (evt.getSource() == cmbAutorizadopor) {
                txtVendedor.requestFocus();
            }
            if (evt.getSource() == txtClave) {
                cmbAutorizadopor.requestFocus();
            }
            if (evt.getSource() == txtGlosa) {
                txtClave.requestFocus();
            }
            if (evt.getSource() == cmbAutorizadopor) {
                txtVendedor.requestFocus();
            }
            if (evt.getSource() == txtClave) {
                cmbAutorizadopor.requestFocus();
            }
            if (evt.getSource() == txtGlosa) {
                txtClave.requestFocus();
            }

        }
        // Left steps back along the client row: address to client document, payment form to
        // address, add button to name.
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == cmbDireccion) {
                txtDoccliente.requestFocus();
            }
            if (evt.getSource() == cmbFP) {
                cmbDireccion.requestFocus();
            }
            if (evt.getSource() == btnAddcliente) {
                txtNombre.requestFocus();
            }

        }

    }

    /**
     * Cell editor built on a plain text field, with that field also kept as `textField`. It adds
     * no behaviour beyond `DefaultCellEditor`.
     */
    class DateCellEditor extends DefaultCellEditor {

        JTextField textField = (JTextField) this.editorComponent;

        public DateCellEditor() {
            super(new JTextField());
        }

    }

    /**
     * First link of the start-up chain after the series lookup. Each loader installs a combo model
     * and then calls the next, so currency, operation and sale type are all set before the
     * exchange rate and IGV steps read them.
     */
    private void CargarMoneda() {
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        CargarOperacion();
    }

    private void CargarOperacion() {
        cboOperacion = LTOperacion.TOperacion();
        cmbOperacion.setModel(cboOperacion);
        CargarTipoventa();
    }

    /**
     * After the payment forms are installed, `AutorizaCredito` enables or disables the approver
     * controls for whichever form is selected first.
     */
    private void CargarTipoventa() {
        cboTipventa = LTventa.CboMoneda();
        cmbFP.setModel(cboTipventa);
        ListarTipocambio();
        AutorizaCredito();
    }

    /**
     * Uses row 0 of the cached exchange-rate table: column 1 is shown (formatted, then stripped of
     * thousand separators) and column 0 becomes the id saved with the pre-order. With no rows the
     * id falls back to 1 and the rate shows "0.00".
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
        IdS = null;
        LogCom = null;
        // Operation 2 is preselected before the IGV step, so `ListarIgv(1)` computes the tax for
        // that operation.
        cboOperacion.setSelectedValue(2);
        ListarIgv(1);
    }

    /**
     * Sets the tax rate from the selected operation: only operation 1 takes the cached IGV row 0
     * (rate from column 1, id from column 0). Every other operation uses id 1 and "0.00". The rate
     * is then copied into every grid line. Only the start-up call (`op` 1) goes on to
     * `VendedorDefault`; the operation combo's handler passes 2.
     */
    private void ListarIgv(int op) {
        tblIgv = LIgv.getIgv;
        if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1) {
            txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
            Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        } else {
            Id_igv = 1;
            txtPorcentigv.setText("0.00");
        }
        // Existing lines receive the new rate, but their amounts are not recomputed here; they
        // change on the next quantity, price or total edit.
        if (ModelCab.getRowCount() > 0) {
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                ModelCab.setValueAt(txtPorcentigv.getText(), i, COLUM_PORCENTIGV);
            }
        }
        if (op == 1) {
            VendedorDefault(id_vendedor);
        }
    }

    /**
     * Prints the combo's selected item to standard error.
     */
    private void AddTexto(JComboBox cbo) {
        System.err.println("*** " + cbo.getSelectedItem());
    }

    /**
     * Installs grid key handling and one cell editor per editable column. Each editor starts on a
     * single click, and the numeric editors set `op_det` so the table listener knows which
     * calculation to run.
     */
    private void RendererPrefs() {

        tblGridDetalle.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Any navigation key starts editing the newly selected cell, so keyboard movement
                // goes straight into edit mode.
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                    e.consume();
                }
                // Leaving the "+" column with Enter, Left, Right or Tab calls `editCellAt` with
                // the row index equal to the row count and the code column.
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_TAB) {
                    if (tblGridDetalle.getSelectedColumn() == COLUM_AGREGA) {
                        tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_CODIGO);
                        e.consume();
                    }
                }

            }

            @Override
            public void keyPressed(KeyEvent evt) {
                // Delete on the grid runs `QuitarItem`, which asks for confirmation before
                // removing or marking the selected line.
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
            if (idx == COLUM_LP) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            // The unit cell opens the sale-unit picker on a double click, seeded with the row's
            // product code. The picker's list holds id, name, unit value and price at positions 0
            // to 3; the id fills both unit-id columns so pricing and saving agree.
            if (idx == COLUM_UND) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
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
                                ModelCab.setValueAt(f.data.get(0), row, COLUM_UNIDAD);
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
            // A double click on the quantity cell opens the area calculator with the row's code,
            // list id, price and sale-unit id. Accepting writes back quantity, width, length,
            // price and total and rebuilds the description.
            if (idx == COLUM_CANTIDAD) {
                JTextField txtCant = new JTextField();
                txtCant.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        if (evt.getClickCount() == 2) {
                            ArrayList data = new ArrayList();
                            int row = tblGridDetalle.getSelectedRow();
                            int index = tblGridDetalle.getSelectedRow();
                            // The description is split on commas, and only the part before the
                            // first comma is kept. A line already resized, for example "ITEM A ,
                            // 1.00 X 2.00", becomes "ITEM A" plus the new size instead of stacking
                            // sizes.
                            String PRODUCTO[] = ModelCab.getValueAt(index, COLUM_PRODUCTO).toString().split(",");
                            for (int i = 0; i < PRODUCTO.length; i++) {
                                System.err.println("**** : " + PRODUCTO[i]);
                            }
                            data.add(ModelCab.getValueAt(row, COLUM_CODIGO).toString());
                            data.add(ModelCab.getValueAt(row, COLUM_LISTA).toString());
                            data.add(ModelCab.getValueAt(row, COLUM_PRECIO).toString());
                            data.add(ModelCab.getValueAt(row, COLUM_IDUNIDADVENTA).toString());
                            frmCalculararea f = new frmCalculararea(null, true, data);
                            f.pack();
                            f.setLocationRelativeTo(rootPane);
                            f.setVisible(true);
                            if (f.acepta == 1) {
                                txtCant.setText(f.CANTIDAD);
                                System.err.println("Porduco " + PRODUCTO[0]);
                                // For a width of 1.50 and a length of 2.00 the description becomes
                                // "<first part> , 1.50 X 2.00", and the hidden width and length
                                // columns get the same values.
                                String descripcion = PRODUCTO[0] + " , " + f.ANCHO + " X " + f.LARGO;
                                ModelCab.setValueAt(descripcion, row, COLUM_PRODUCTO);
                                ModelCab.setValueAt(f.IMP_TOTAL, row, COLUM_TOTAL);
                                ModelCab.setValueAt(f.ANCHO, row, COLUM_ANCHO);
                                ModelCab.setValueAt(f.LARGO, row, COLUM_LARGO);
                                ModelCab.setValueAt(f.PRECIO, row, COLUM_PRECIO);
                            }
                        }

                    }

                });
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
                cellCanti.setClickCountToStart(1);
                // Focusing the quantity editor selects the forward calculation (quantity times
                // price) for the next quantity update; typing in it does the same through
                // `printIt`.
                txtCant.addFocusListener(new java.awt.event.FocusAdapter() {
                    @Override
                    public void focusGained(java.awt.event.FocusEvent e) {
                        op_det = 1;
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
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
            }
            // The total editor selects the backward calculation (`op_det` 3), where the unit price
            // is derived from the typed total.
            if (idx == COLUM_TOTAL) {
                JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new java.awt.event.FocusAdapter() {
                    @Override
                    public void focusGained(java.awt.event.FocusEvent e) {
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
            if (idx == COLUM_PRECIO) {
                JTextField txtValTotal = new JTextField();
                // Users without the price-change permission get a read-only price editor. The cell
                // still opens, but typing is blocked.
                if (!ListUsuario.isModifica_precio()) {
                    txtValTotal.setEditable(false);
                }
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new java.awt.event.FocusAdapter() {
                    @Override
                    public void focusGained(java.awt.event.FocusEvent e) {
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
            // The "+" editor sets `op_det` to 4. No calculation branch uses 4, so editing this
            // column never reprices lines; the table listener only uses it to add a new line.
            if (idx == COLUM_AGREGA) {
                JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                txtAgre.addFocusListener(new java.awt.event.FocusAdapter() {
                    @Override
                    public void focusGained(java.awt.event.FocusEvent e) {
                        op_det = 4;
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
            }
            // The warehouse cell gets a plain text editor, and the table listener validates the
            // typed warehouse after the edit.
            if (idx == COLUM_ALMACEN) {
                JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
            }
        }

    }

    /**
     * Maps a document event to `op_det`: inserts and removals in an editor set it to that editor's
     * code. Attribute-only CHANGE events are ignored, so only real text edits switch the
     * calculation mode.
     */
    private void printIt(DocumentEvent documentEvent, int op) {
        DocumentEvent.EventType type = documentEvent.getType();

        if (!type.equals(DocumentEvent.EventType.CHANGE)) {

            if (type.equals(DocumentEvent.EventType.INSERT)) {

                this.op_det = op;

            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {

                this.op_det = op;

            }
        }

    }

    /**
     * Options for the type column: code "01" shown as "-Regular" and code "02" shown as "T-Texto".
     * The item listener in `Init` matches on the "T-Texto" text.
     */
    private ComboBoxModel AddColumTable() {
        ComboBoxModel model = new ComboBoxModel();
        model.Add("01", "-Regular");
        model.Add("02", "T-Texto");
        return model;
    }

    /**
     * Running line number written to column 0 of each new line. It starts at 1, rises by one per
     * `AddNewLine` row, and is not lowered when lines are removed.
     */
    private int item = 1;

    /**
     * Returns the warehouse marked as default for the current user, or -1 when there is none. If
     * several entries are marked default, the last one in list order wins.
     */
    private int AlmacenUsuario() {
        int id_almacen = -1;
        List<EUssAlmacen> search = UtilsClass.Filter(LUssAlmacen.UssAlmacen(), new Predicate<EUssAlmacen>() {
            @Override
            public boolean CompareObject(EUssAlmacen o) {
                boolean returnValue = false;
                returnValue = o.getId_usuario().equalsIgnoreCase(ListUsuario.getId_usuario()) && o.isPredeterminado();
                return returnValue;
            }
        });
        for (EUssAlmacen o : search) {
            id_almacen = o.getId_Almacen();
        }
        return id_almacen;
    }

    /**
     * Appends a detail line. Mode 1 adds a blank line with zeros, the user's price list and op
     * "1", then selects its first column. Any other mode builds the line from a product-picker
     * array `dat` and does nothing when `dat` is null.
     */
    private void AddNewLine(int op, String dat[]) {
        ComboBoxModel cbo = AddColumTable();
        cbo.setSelectedItem("-Regular");
        if (op == 1) {
            // The 32 values follow the `COLUM_*` order. Note estado "1" at index 21, which lets
            // `calcularTotales` count the line, and op "1" at index 26, which lets `QuitarItem`
            // remove it outright.
            ModelCab.addRow(new Object[]{
                item, "", "", AlmacenUsuario(), "", "0.00", "", "0.00", ListUsuario.getLista_precio(), "0.00", "0.00", "0.00",
                "+", "0", "0", "0.00", "0.00", "0.00", "0.00", false, "0.00", "1", "", "", "0.0", "0.00", "1", "", "0", "0", "0", "0"
            });
            item = item + 1;
            tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else {
            String precio = "0.0";
            if (dat != null) {
                // The user's list number chooses the picker price: 1 takes `dat[10]`, 2 takes
                // `dat[11]` and 3 takes `dat[12]`. Any other value warns and keeps the "0.0"
                // default, which is still added.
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
                        JOptionPane.showMessageDialog(rootPane, "No existe el precio de lista", "Alerta", 1);
                        break;

                }
                // Picker array layout used here and in `AgregarDatosLista`: 0 code, 1 description,
                // 2 stock-control flag, 3 IGV rate, 4 list id, 5 unit id, 6 unit name, 7 unit
                // value, 8 minimum sale, 9 warehouse cost. The unit id and unit value are also
                // copied into the sale-unit columns.
                ModelCab.addRow(new Object[]{item, "", dat[0].trim(), AlmacenUsuario(), dat[1].trim(),
                    "0.00", dat[6].trim(), "0.0", ListUsuario.getLista_precio(), format.FormatMoney(precio), "0.0", "0.0",
                    "+", dat[5].trim(), dat[4].trim(), "0.00", dat[3].trim(), "0.00", "0.00", Boolean.valueOf(dat[2].trim()), dat[9].trim(), "1", dat[7].trim(), dat[8].trim(), "0.00", "0.00", "1", "", dat[5].trim(), dat[7].trim(), "0", "0"
                });
                item = item + 1;
                tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                int rowToSelect = tblGridDetalle.getRowCount() - 1;
                tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
            }
        }

    }

    /**
     * Checks in the background whether the product has a stock record in the given warehouse. If
     * not, it opens the warehouse picker for that row; when a record exists, nothing else happens.
     */
    private void ListarAlmacen(String almacen, String Condicion, int row) {
        SwingWorker work = new SwingWorker() {
            private LogProducto LogProd;
            private ListTableModel tblProd;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogProd = new LogProducto();
                // Single quotes in the product code are doubled before the code is placed inside
                // the quoted literal. The warehouse value is inserted without quotes, which is why
                // the caller substitutes "0" for a blank cell.
                IdS.setCondicion(" WHERE id_producto = '" + Condicion.replace("'", "''") + "' and id_almacen=" + almacen + "");
                tblProd = LogProd.v_producto_stock_detallado(IdS);
                return tblProd;
            }

            @Override
            protected void done() {
                if (tblProd.getRowCount() < 1) {
                    AgregarAlmacen(row);
                }
            }

        };
        work.execute();
    }

    /**
     * Lets the user choose a warehouse for the row's product. The first returned element is
     * written to the warehouse cell, which fires the warehouse handler again for the new value. An
     * empty selection leaves the cell unchanged.
     */
    private void AgregarAlmacen(int row) {
        ArrayList data = new ArrayList();
        data.add(ModelCab.getValueAt(row, COLUM_CODIGO));
        frmListarAlmacen f = new frmListarAlmacen(null, true, data);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.data.size() > 0) {
            ModelCab.setValueAt(f.data.get(0), row, COLUM_ALMACEN);
        }
    }

    /**
     * Central reaction to cell updates. For UPDATE events it takes the row from the table's
     * current selection, not from the event. It dispatches on the changed column: product lookup,
     * warehouse check, repricing, adding a line or switching price list.
     */
    private void CalcularTotales_tableChang() {
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {

                TableModel model = (TableModel) e.getSource();
                if (e.getType() == e.UPDATE) {
                    int row = tblGridDetalle.getSelectedRow();
                    int column = e.getColumn();
                    // A non-blank code triggers the catalogue lookup unless the text dialog has
                    // set `op_text`. The lookup fills description, IGV and prices asynchronously.
                    if (column == COLUM_CODIGO) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("") && model.getValueAt(row, COLUM_CODIGO) != null) {
                            if (codProd.equals("") || codProd == null) {

                            } else {
                                System.err.println("Opcion de texto 1 :" + op_text);
                                if (op_text != 1) {
                                    System.err.println("Opcion de texto :" + op_text);
                                    ListarProductos(codProd, row);
                                }
                            }
                        }
                    }
                    // New lines (op "1") are checked for stock in the chosen warehouse. Stored
                    // lines (op other than 1) may not change warehouse: the fourth comma-separated
                    // field of the old-id string is the original warehouse, and any other value is
                    // reverted with a message.
                    if (column == COLUM_ALMACEN) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        String val_almacen_string = model.getValueAt(row, COLUM_ALMACEN).toString();
                        if (Gutil.isBlank(val_almacen_string)) {
                            val_almacen_string = "0";
                        }
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("") && model.getValueAt(row, COLUM_CODIGO) != null) {
                            if (codProd.equals("") || codProd == null) {

                            } else {

                                int op_det = Integer.valueOf(model.getValueAt(row, COLUM_OP).toString());
                                if (op_det == 1) {
                                    ListarAlmacen(val_almacen_string, codProd, row);
                                } else {
                                    // With an old id of "a,b,c,7", for example, `items[3]` is "7".
                                    // Typing "5" shows the error and writes "7" back, which fires
                                    // this handler again with a matching value and ends there.
                                    Object[] items = (Object[]) model.getValueAt(row, COLUM_IDOLD).toString().split(",");
                                    if (!val_almacen_string.equalsIgnoreCase(items[3].toString())) {

                                        JOptionPane.showMessageDialog(rootPane, "No esta permitido cambiar items\n"
                                                + " si desea cambiar el almacen elimine el item seleccionado \n"
                                                + " y agrege el nuevo producto que desea actualizar", "Aviso", JOptionPane.ERROR_MESSAGE);
                                        model.setValueAt(items[3], row, COLUM_ALMACEN);
                                        jScrollPaneDet.requestFocus();
                                        tblGridDetalle.requestFocus();
                                        tblGridDetalle.changeSelection(row, column, false, false);
                                    }
                                }
                            }
                        }
                    }
                    // Quantity edits reprice only when `op_det` is 1. A blank is replaced by 0.0;
                    // that write fires this branch again, but zero is not positive, so it stops.
                    if (column == COLUM_CANTIDAD && op_det == 1) {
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
                    // A typed total reprices backward only in mode 3, and only when the total is
                    // positive. Blank totals are reset to 0.0 without repricing.
                    if (column == COLUM_TOTAL && op_det == 3) {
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
                    // Price edits reprice in mode 5. `CalcularPrecios` writes price, total and the
                    // other amounts back, but those writes do not match the mode-gated branches,
                    // so no loop follows.
                    if (column == COLUM_PRECIO && op_det == 5) {
                        CalcularPrecios();
                    }
                    // The "+" column adds a line only when this row has a code, every line has a
                    // code, and this row's quantity is positive. Otherwise the selection jumps to
                    // the quantity or code column that needs filling.
                    if (column == COLUM_AGREGA) {
                        IsImpituIdProd();
                        if (Gutil.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString())) {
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
                    // With "Lista de precios" checked, typing a list number in the L.P column
                    // reprices the row from that list.
                    if (column == COLUM_LP && chkListaPrecio.isSelected()) {
                        int lista = Integer.valueOf(model.getValueAt(row, COLUM_LP).toString());
                        EditarPrecios(lista);
                    }
                }
            }
        });

    }

    /**
     * Sets the selected row's price from price list 1, 2 or 3 for the row's product and sale unit.
     * Any other number warns, resets price and list to the user's defaults, and then still writes
     * "0.00". With no matching price entry the row is left unchanged.
     */
    private void EditarPrecios(int lista) {
        int row = tblGridDetalle.getSelectedRow();
        String Cod_prod = ModelCab.getValueAt(row, COLUM_CODIGO).toString();
        String unidad = ModelCab.getValueAt(row, COLUM_UNIDAD).toString();
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = o.getId_producto().equalsIgnoreCase(Cod_prod) && o.getId_unidadventa() == Integer.valueOf(unidad);
                return returnValue;
            }
        });
        // Detalle precios
        for (EPrecios Ep : search) {
            BigDecimal precio = new BigDecimal("0.00");
            switch (lista) {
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
                    JOptionPane.showMessageDialog(rootPane, "No existe la lista de precios", "Aviso", JOptionPane.ERROR_MESSAGE);
                    tblGridDetalle.changeSelection(row, COLUM_CANTIDAD, false, false);
                    ModelCab.setValueAt("0.00", row, COLUM_PRECIO);
                    ModelCab.setValueAt(ListUsuario.getLista_precio(), row, COLUM_LP);
                    tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_UND);
                    break;
            }
            ModelCab.setValueAt(format.FormatMoney(precio.toString()), row, COLUM_PRECIO);
        }
    }

    /**
     * Looks up a product by exact code in the background. When found, it sets the description
     * (except for the text code "C01-TXT", which keeps its typed text) and the IGV rate from
     * result column 8, then applies prices. When not found, it opens the product picker for that
     * row.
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
                    // The IGV rate comes from the product, not the header; `CalcularPrecios` later
                    // overrides it only for operations 3 and 5.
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
     * Opens the product picker and copies the chosen product into the row. If the picker returns a
     * null array, or a null code in position 0, the row is left unchanged. Writing the code fires
     * the code-column handler, which repeats the catalogue lookup for the chosen code.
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
                // Price from picker positions 10, 11 or 12 by the user's list. Any other list
                // silently keeps "0.00".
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
     * Applies the catalogue prices of the product's inventory unit to the row: price by the user's
     * list, plus unit name and id, list id, unit value, minimum sale and cost. If several
     * inventory-unit entries match, the last one is what remains.
     */
    private void ListarPrecios(String Condicion, int row) {
        ModelCab.getValueAt(row, COLUM_CODIGO).toString();
        ModelCab.getValueAt(row, COLUM_UNIDAD).toString();
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = o.getId_producto().equalsIgnoreCase(Condicion) && o.isUnidad_inventario();
                return returnValue;
            }
        });
        // Detalle precios
        for (EPrecios Ep : search) {
            BigDecimal precio = new BigDecimal("0.00");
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

        }

    }

    /**
     * Defines the 32 grid columns in `COLUM_*` order, installs the model on the grid, sets visible
     * widths and hides the internal columns. Hidden columns stay in the model and are read and
     * written by index.
     */
    private void Cabacera() {

        ModelCab = new ModelClass();
        ModelCab.addColumn("#");
        ModelCab.addColumn("Tipo");
        ModelCab.addColumn("Número de artículo");
        ModelCab.addColumn("Alm");
        ModelCab.addColumn("Descripción del artículo");
        ModelCab.addColumn("Stock");
        ModelCab.addColumn("U.Media");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("L.P");
        ModelCab.addColumn("Precio unitario");
        ModelCab.addColumn("%de descuento");
        ModelCab.addColumn("Total");
        ModelCab.addColumn("+");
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
        ModelCab.addColumn("ancho");
        ModelCab.addColumn("largo");
        ModelCab.setEditable(1);
        tblGridDetalle.setModel(ModelCab);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(25);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TIPO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_ALMACEN).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(120);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(260);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(COLUM_STOCK).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_LP).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);
        // Aplicamos renderizado a la celda
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_ESTADO));
        // These 18 columns are hidden from view, leaving the 14 visible ones from "#" through "+".
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{
            COLUM_LISTA, COLUM_UNIDAD,
            COLUM_CONTROLA_STOCK, COLUM_VALUNIDAD,
            COLUM_VALMIN, COLUM_ESTADO,
            COLUM_COSTOALMACEN, COLUM_IMPBRUTO,
            COLUM_SUBTOTAL, COLUM_CANTIDAD_EDITA,
            COLUM_IMPIGV, COLUM_OP, COLUM_IDOLD, COLUM_PORCENTIGV,
            COLUM_ANCHO,COLUM_LARGO,COLUM_VALUNIDADVENTA,COLUM_IDUNIDADVENTA
        });
        
    }

    /**
     * Applies the table colours, the header renderer and the scroll-pane border.
     */
    void MetroTableUI() {

        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));

        this.tblGridDetalle.setAutoCreateColumnsFromModel(true);
        this.tblGridDetalle.setAutoscrolls(true);
        this.tblGridDetalle.setVisible(true);

        // configuración del header de la table
        JTableHeader jtableHeader = this.tblGridDetalle.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        this.tblGridDetalle.setTableHeader(jtableHeader);
        this.tblGridDetalle.setBackground(new Color(255, 255, 255));
        this.tblGridDetalle.setSelectionBackground(new Color(231, 247, 252));
        this.tblGridDetalle.setSelectionForeground(new Color(0, 0, 0));
        this.tblGridDetalle.setGridColor(new Color(221, 221, 221));
        this.jScrollPaneDet.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));

    }

    /**
     * Returns false as soon as any line has an empty code, and true for an empty grid. The glosa
     * navigation, the "+" column and `QuitarItemT` use it to stop adding lines while one is
     * incomplete.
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
     * Reprices every line, not only the edited one, using the mode in `op_det`. Modes 1 and 5 go
     * forward from quantity and price to gross amount, discount, total, subtotal and IGV; mode 3
     * derives the unit price from the typed total. It then refreshes the header totals.
     */
    private void CalcularPrecios() {
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            String cantidadString = null;
            String PrecioString = null;
            String porcenDscto = null;
            String ValueIgv = null;
            String ValueTotal = null;
            // Cantidad
            cantidadString = ModelCab.getValueAt(i, COLUM_CANTIDAD).toString();
            PrecioString = ModelCab.getValueAt(i, COLUM_PRECIO).toString();
            porcenDscto = ModelCab.getValueAt(i, COLUM_DSCTO).toString();
            // Empty quantity, price, discount or total cells are written back as 0.0 before
            // parsing, so a cleared cell counts as zero instead of failing to parse.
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
            // The operation combo overrides per-line IGV: operation 3 forces 0, operation 5 copies
            // the header rate, and other operations keep each line's own rate.
            int idOperacion = Integer.valueOf(cboOperacion.getSelectedValue().toString());
            //Calculo de precios por cantidad
            if (op_det == 1) {

                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));
                Gdn.setCantida(Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString()));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(Gdn.getResTotal(), i, COLUM_TOTAL);
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);

            }
            // Mode 5 matches mode 1 except that the quantity is also stripped of number formatting
            // before parsing.
            if (op_det == 5) {

                System.err.println("Canculando totales desde precios");
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(Gdn.getResTotal(), i, COLUM_TOTAL);
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);

            }
            // Calculando precios por el total
            if (op_det == 3) {
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                // Mode 3 feeds the typed total into `Gdinero` and writes the derived unit price
                // back, formatted as money. The total cell itself is not rewritten.
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));
                Gdn.setCantida(Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString()));
                Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString())));
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValPrecio()), i, COLUM_PRECIO);
                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
            }

        }
        // Totals are refreshed once after all lines, whichever mode ran; with an unknown mode,
        // only this refresh has any effect.
        calcularTotales();

    }

    /**
     * Sums subtotal, IGV, total, gross amount and discount over lines whose code is not null and
     * whose estado is 1, then rounds each to two decimals for the footer. For example, subtotals
     * of 10.00 and 5.50 plus a line marked estado 3 with 4.00 give 15.50.
     */
    private void calcularTotales() {
        double valor_subtotal = 0.0;
        double val_igv = 0.0;
        double val_total = 0.0;
        double val_bruto = 0.0;
        double val_dcsto = 0.0;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (ModelCab.getValueAt(i, COLUM_CODIGO) != null) {
                // Lines marked estado "3" by `QuitarItem` stay in the grid so they reach the save
                // call, but this test keeps them out of the totals.
                if (Integer.valueOf(ModelCab.getValueAt(i, COLUM_ESTADO).toString()) == 1) {
                    valor_subtotal = valor_subtotal + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_SUBTOTAL).toString()));
                    val_igv = val_igv + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPIGV).toString()));
                    val_total = val_total + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
                    val_bruto = val_bruto + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPBRUTO).toString()));
                    val_dcsto = val_dcsto + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPDSCTO).toString()));
                }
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
     * Opens the new-person form for registering a client. Nothing from it is copied back into this
     * dialog.
     */
    private void Nuevo() {
        frmNewPersona v = new frmNewPersona(null, true, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }

    /**
     * Finds a client by document number. When found, it fills name, document and `Id_cliente` from
     * result columns 1, 3 and 0 and loads that client's addresses; otherwise it opens the client
     * picker.
     */
    private void cargarCliente(String condicion) {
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
                // As in the series worker, `done()` calls `doInBackground()` itself and tests the
                // row count of that result.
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
     * Loads the client's addresses into the address combo. In edit mode it preselects the stored
     * `Id_direccion`, which must then hold a numeric string for `Long.valueOf`.
     */
    private void CargarDireccion(String condicion) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCli = new LogCliente();
                IdS.setCondicion("where id_persona='" + condicion + "'");
                tblDireccion = LogCli.V_DIRECCION(IdS);
                return tblDireccion;
            }

            @Override
            protected void done() {
                try {
                    cboDireccion = new ComboBoxDataModel();
                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccion.setModel(cboDireccion);
                    if (op == 2) {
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
     * Copies the picked client's document, name and id into the form and reloads addresses.
     */
    private void SeleccionarCliente() {
        frmListarClientes f = new frmListarClientes(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        txtDoccliente.setText(f.doc_cliente);
        txtNombre.setText(f.cliente);
        Id_cliente = f.Id_Cliente;
        CargarDireccion(f.Id_Cliente);
    }

    /**
     * Loads the person record for `idpersona` and shows it as the seller (id from column 0, name
     * from column 2). It then performs the dialog's final start-up step: loading the quotation or
     * the pre-order chosen by `op` and `op_ini`.
     */
    private void VendedorDefault(String idpersona) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;

            @Override
            protected ListTableModel doInBackground() {
                IdPer = new IdPersona();
                IdPer.setCondicion(" where id_persona='" + idpersona + "' order by id_persona");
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
                // Both loaders read `index_` and `data_`, which only the list-row constructor
                // sets.
                if (op == 1 && op_ini == 1) {
                    getCotizacion(index_, data_);
                }
                if (op == 2) {
                    getPreventa(index_, data_);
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
     * Lets the user pick a seller and stores the chosen person id in `id_vendedor`.
     */
    private void SeccionarVendedor() {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        id_vendedor = v.idcopersonal;
    }

    /**
     * Looks up a person and opens the seller picker only when no record is found.
     */
    private void ListarVendedor(String idpersona) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;

            @Override
            protected ListTableModel doInBackground() {
                IdPer = new IdPersona();
                IdPer.setCondicion(" where id_persona='" + idpersona + "' order by id_persona");
                LogPer = new LogPersona();
                tblPer = LogPer.v_persona(IdPer);
                return tblPer;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() <= 0) {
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
     * Checks the header fields in order (client document, client id, payment form, currency,
     * series, number) and stops at the first failure, showing one message and focusing that field.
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
        } else if (!Gutil.ValidarCombo(cmbFP)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione la forma de pago", "Aviso", JOptionPane.ERROR_MESSAGE);
            cmbFP.requestFocus();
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
     * Builds the pre-order record from the header fields, totals and the whole grid model, and
     * passes it to `LogPreventa.GrabarPreventa`. A result whose first element equals "Ok" clears
     * the form for the next entry; any other result array is shown as an error and the form is
     * kept.
     */
    private void Grabar() {
        IdPrev = new IdPreventa();
        LogPrev = new LogPreventa();
        IdPrev.setOp(op);
        // New pre-orders are stored under the current store; edits keep the branch they were
        // loaded with.
        if (op == 1) {
            IdPrev.setId_sucursal(Integer.valueOf(format.getIdTienda()));
        } else {
            IdPrev.setId_sucursal(Id_Sucursalprev);
        }

        IdPrev.setId_cotizapreventa(Id_cotizapreventa);
        IdPrev.setId_cotizacion(Id_cotizacion);
        IdPrev.setId_sucursalcotizacion(Id_sucursalcotizacion);
        IdPrev.setSerie(txtSerie.getText());
        IdPrev.setNumero(txtNumero.getText());
        System.err.println("ID_comp" + cboComprobantes.getSelectedValue().toString());
        IdPrev.setId_comprobante(Integer.valueOf(cboComprobantes.getSelectedValue().toString()));
        // The issue date and the valid-until date are both taken from the date chooser, so they
        // are always equal.
        IdPrev.setFecha(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdPrev.setFecvalido_hasta(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdPrev.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(txtImporteBruto.getText())));
        IdPrev.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(txtTotdscto.getText())));
        IdPrev.setValor_venta(new BigDecimal(format.QuitarFormatNumer(txtSubTotal.getText())));
        IdPrev.setImp_igv(new BigDecimal(format.QuitarFormatNumer(txtvaligv.getText())));
        IdPrev.setImp_total(new BigDecimal(format.QuitarFormatNumer(txtTotal.getText())));
        // Marked as a pre-order (not a quotation) in state 1, transaction "20" (the same
        // transaction the series lookup uses) and zero rounding.
        IdPrev.setCotizacion(false);
        IdPrev.setPreventa(true);
        IdPrev.setId_estado(1);
        IdPrev.setId_direccion(Long.valueOf(cboDireccion.getSelectedValue().toString()));
        IdPrev.setId_cliente(Id_cliente);
        IdPrev.setId_usuario(frmLogin.Id_Usuario);
        IdPrev.setId_tipoventa(Integer.valueOf(cboTipventa.getSelectedValue().toString()));
        IdPrev.setGlosa(txtGlosa.getText());
        IdPrev.setId_igv(Id_igv);
        IdPrev.setId_tipocambio(Id_Tipocambio);
        IdPrev.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
        IdPrev.setRedondeo(new BigDecimal("0.00"));
        IdPrev.setId_tranzaccion("20");
        IdPrev.setId_operacion(Integer.valueOf(cboOperacion.getSelectedValue().toString()));
        // The whole grid model is passed along, including hidden columns and lines marked estado
        // "3", so the logic layer sees deleted stored lines as well.
        IdPrev.setModelo(ModelCab);
        // The seller saved is the logged-in person from `frmLogin`, regardless of the seller name
        // shown in the form.
        IdPrev.setId_vendedor(frmLogin.Id_Persona);
        IdPrev.setAtencion_para(txtNombre.getText());
        IdPrev.setDNI_CLIENTE(txtDoccliente.getText());
        IdPrev.setNOMAPE_CLIENTE(txtNombre.getText());
        // PEDIDOS DE VENTAS CAMPOS QUE SE NECESITA
        IdPrev.setDIRECCION_CLIENTE(cboDireccion.getSelectedItem().toString());

        IdPrev.setBloquear_encaja(chkBloquea.isSelected());

        Object obj[] = LogPrev.GrabarPreventa(IdPrev);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Operacion efectuado con exito");
            Limpiar();
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Commits the value in any open cell editor, so that a value still being typed reaches the
     * model before it is validated or saved.
     */
    private void QuitarEdicion() {
        if (tblGridDetalle.getRowCount() > 0) {
            if (tblGridDetalle.isEditing()) {
                TableCellEditor cellEditor = tblGridDetalle.getCellEditor(
                        tblGridDetalle.getEditingRow(), tblGridDetalle.getEditingColumn());
                cellEditor.stopCellEditing();
            }
        }

    }

    /**
     * Collects lines that have an empty code and a quantity of zero or less. Because of the
     * `IsImpituIdProd` test, this applies only while some line lacks a code. The rows are then
     * removed from the highest index down, so earlier indices stay valid; for example, flagged
     * rows 1 and 3 are removed as 3, then 1.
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
     * Returns true if at least one line has a price list between 1 and 3. It returns false for an
     * empty grid or when every line has another list number.
     */
    private boolean ValidateLP() {
        boolean res = false;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (Integer.valueOf(ModelCab.getValueAt(i, COLUM_LP).toString()) > 0 && Integer.valueOf(ModelCab.getValueAt(i, COLUM_LP).toString()) <= 3 ) {
               res = true;
            }
        }
        return res;
    }

    /**
     * Save sequence: commit the edit, prune blank lines, validate the header and price lists,
     * then, for credit sales, require a password that matches the selected approver. After a
     * confirmation dialog, `Grabar` runs only on "Yes" (option 0).
     */
    private void OpGrabar() {
        QuitarEdicion();
        QuitarItemT();
        if (ValidateForm()) {
            if(ValidateLP()){
                // For credit sales a missing or wrong password stops the save with a message whose
                // title is the client id.
                if(AutorizaCredito()){
                    if (txtClave.getText().length() == 0) {
                        JOptionPane.showMessageDialog(rootPane, "No ha ingresado ninguna clave de autorización", Id_cliente, JOptionPane.ERROR_MESSAGE);
                        return;
                    } else if (!authenticate(this.cboUsuario.getSelectedItem().toString(), txtClave.getText())) {
                        JOptionPane.showMessageDialog(rootPane, "Ingrese correctamente la clave de autorización de creditos", Id_cliente, JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                }

                int op_g = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea de generar  el movimiento de almacen?\n"
                        + " confirmación requerida");
                if (op_g == 0) {
                    Grabar();
                }
            }else{
                format.Message(this, "Alerta", "Verefique que la lista de precios esten ingresadas correctamente", JOptionPane.ERROR_MESSAGE).setVisible(true);
            }
                   

        }

    }

    /**
     * Resets the form for a new pre-order: clears the panels, addresses and grid, returns to `op`
     * 1, restores the user's series and fetches the next number. `getConfiguracionPlantilla(2)`
     * refreshes only the number, without repeating the combo-loading chain.
     */
    private void Limpiar() {
        format.limpiartxt(pnlCliente);
        format.limpiartxt(pnlDatosventa);
        format.limpiartxt(pnlDocumento);
        format.limpiartxtPrc(pnlTotales);
        Id_cliente = null;
        Id_direccion = null;
        cmbDireccion.removeAllItems();
        format.limpiarDatos(tblGridDetalle, ModelCab);
        op = 1;
        txtDoccliente.requestFocus();
        txtSerie.setText(ListUsuario.getSerie_pedido());
        getConfiguracionPlantilla(2);
    }

    /**
     * Deletes the selected line after confirmation. Lines created in this session (op 1) are
     * removed from the model; stored lines (op 2) are marked estado "3" so they drop out of the
     * totals but stay in the grid. Prices and totals are recomputed afterwards.
     */
    private void QuitarItem() {
        QuitarEdicion();
        int res = javax.swing.JOptionPane.showConfirmDialog(this,
                "Está de quitar la linea del detalle.\n¿Desea continuar?",
                "Confirmación requerida", javax.swing.JOptionPane.YES_NO_OPTION,
                javax.swing.JOptionPane.PLAIN_MESSAGE);
        if (res != javax.swing.JOptionPane.YES_OPTION) {
            return;
        }
        if (tblGridDetalle.getRowCount() > 0) {
            int selectedRow = tblGridDetalle.getSelectedRow();
            if (selectedRow > -1) {
                // This local `op` is the line's own flag from the hidden op column, separate from
                // the dialog's edit mode field.
                int op = Integer.valueOf(ModelCab.getValueAt(selectedRow, COLUM_OP).toString());
                if (op == 1) {
                    ModelCab.removeRow(selectedRow);
                } else if (op == 2) {
                    tblGridDetalle.setValueAt("3", tblGridDetalle.getSelectedRow(), COLUM_ESTADO);
                }
            }
        }
        // Repricing runs even when no row was selected. It uses the current `op_det` mode and
        // always refreshes the totals.
        CalcularPrecios();
        ModelCab.fireTableDataChanged();
    }

    /**
     * Builds the layout: a header block of four titled panels (document, client, sale data,
     * operations), the detail panel with toolbar and grid scroll pane, the totals strip, and the
     * bottom button bar. Most panels use absolute bounds.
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
        chkPendiente = new javax.swing.JCheckBox();
        chkListaPrecio = new javax.swing.JCheckBox();
        chkBloquea = new javax.swing.JCheckBox();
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
        lblTienda = new javax.swing.JLabel();
        pnlDocumento = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        txtSerie = new Components.TextBox.JTextBoxfocus();
        txtNumero = new Components.TextBox.JTextBoxfocus();
        jLabel9 = new javax.swing.JLabel();
        cmbComprobante = new javax.swing.JComboBox<>();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel1 = new javax.swing.JLabel();
        pnlCliente = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtDoccliente = new Components.TextBox.JTextBoxfocus();
        txtNombre = new Components.TextBox.JTextBoxfocus();
        jLabel4 = new javax.swing.JLabel();
        cmbDireccion = new javax.swing.JComboBox<>();
        btnAddcliente = new javax.swing.JButton();
        pnlDatosventa = new javax.swing.JPanel();
        jLabel37 = new javax.swing.JLabel();
        jLabel39 = new javax.swing.JLabel();
        txtGlosa = new Components.TextBox.JTextBoxfocus();
        jLabel24 = new javax.swing.JLabel();
        jLabel38 = new javax.swing.JLabel();
        cmbFP = new javax.swing.JComboBox<>();
        jLabel6 = new javax.swing.JLabel();
        txtVendedor = new Components.TextBox.JTextBoxfocus();
        // The password field is a custom component created from a `JPasswordField` with an icon
        // key and the placeholder "Contraseña". `OpGrabar` reads its text for credit
        // authorization.
        txtClave = new Components.txtPasswordImg(new javax.swing.JPasswordField(),"Key_clave","Contraseña");
        cmbAutorizadopor = new javax.swing.JComboBox<>();
        pnlReferencia = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        jLabel11 = new javax.swing.JLabel();
        txtTipoCambio = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        txtNomTienda = new Components.TextBox.JTextBoxfocus();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        cmbOperacion = new javax.swing.JComboBox<>();
        txtPorcentigv = new javax.swing.JTextField();
        jLabel25 = new javax.swing.JLabel();
        txtEstado2 = new Components.TextBox.JTextBoxfocus();
        txtEstado3 = new Components.TextBox.JTextBoxfocus();
        jLabel14 = new javax.swing.JLabel();
        txtEstado = new Components.TextBox.JTextBoxfocus();
        pnlBotones = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnAceptar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        jMenuItem1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/edit.png"))); // NOI18N
        jMenuItem1.setText("Editar");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem1);

        // Closing the window disposes the dialog, while the Salir button and Esc only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("PRE-VENTAS");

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
            @Override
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
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnQuitar);

        jLabel16.setText("   |   ");
        jToolBar2.add(jLabel16);

        chkPendiente.setText("Despacho pendiente      ");
        chkPendiente.setFocusable(false);
        chkPendiente.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar2.add(chkPendiente);

        chkListaPrecio.setText("Lista de precios   ");
        chkListaPrecio.setFocusable(false);
        chkListaPrecio.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        chkListaPrecio.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        chkListaPrecio.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar2.add(chkListaPrecio);

        chkBloquea.setText("Bloquear en caja");
        chkBloquea.setFocusable(false);
        chkBloquea.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        chkBloquea.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar2.add(chkBloquea);

        pnlDetalle.add(jToolBar2, java.awt.BorderLayout.PAGE_START);
        pnlDetalle.add(jScrollPaneDet, java.awt.BorderLayout.CENTER);

        jPanel3.add(pnlDetalle, java.awt.BorderLayout.CENTER);

        pnlTotales.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlTotales.setPreferredSize(new java.awt.Dimension(0, 60));
        // With a null layout, every child of the totals panel needs explicit bounds; a component
        // added without `setBounds` stays invisible.
        pnlTotales.setLayout(null);

        jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel17.setText("Importe descuento");
        pnlTotales.add(jLabel17);
        jLabel17.setBounds(580, 0, 100, 20);

        txtTotdscto.setFont(new java.awt.Font("Tahoma", 1, 14));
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
        txtSubTotal.setFont(new java.awt.Font("Tahoma", 1, 14));
        txtSubTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtSubTotal.setText("0.00");
        pnlTotales.add(txtSubTotal);
        txtSubTotal.setBounds(690, 20, 100, 27);

        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel23.setText("Sub Total : ");
        pnlTotales.add(jLabel23);
        jLabel23.setBounds(690, 0, 100, 20);

        txtTotal.setEditable(false);
        txtTotal.setFont(new java.awt.Font("Tahoma", 1, 14));
        txtTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotal.setText("0.00");
        pnlTotales.add(txtTotal);
        txtTotal.setBounds(910, 20, 100, 27);

        txtvaligv.setEditable(false);
        txtvaligv.setFont(new java.awt.Font("Tahoma", 1, 14));
        txtvaligv.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtvaligv.setText("0.00");
        pnlTotales.add(txtvaligv);
        txtvaligv.setBounds(800, 20, 100, 27);

        txtImporteBruto.setEditable(false);
        txtImporteBruto.setFont(new java.awt.Font("Tahoma", 1, 14));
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

        pnlDatos.setPreferredSize(new java.awt.Dimension(100, 176));
        pnlDatos.setLayout(null);

        lblTienda.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        lblTienda.setForeground(java.awt.Color.red);
        pnlDatos.add(lblTienda);
        lblTienda.setBounds(940, 62, 10, 26);

        pnlDocumento.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlDocumento.setLayout(null);

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Fecha :");
        jLabel5.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlDocumento.add(jLabel5);
        jLabel5.setBounds(3, 45, 75, 20);

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 14));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("-");
        pnlDocumento.add(jLabel7);
        jLabel7.setBounds(130, 26, 10, 22);

        jLabel12.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Serie N° :");
        jLabel12.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlDocumento.add(jLabel12);
        jLabel12.setBounds(3, 24, 75, 20);

        txtSerie.setFont(new java.awt.Font("Tahoma", 1, 12));
        txtSerie.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSerieKeyTyped(evt);
            }
        });
        pnlDocumento.add(txtSerie);
        txtSerie.setBounds(80, 24, 50, 20);

        txtNumero.setFont(new java.awt.Font("Tahoma", 1, 12));
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNumeroKeyTyped(evt);
            }
        });
        pnlDocumento.add(txtNumero);
        txtNumero.setBounds(140, 24, 80, 20);

        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("NR°.PREVENTA :");
        // Double-clicking the pre-order number label opens the correlative editor, see
        // `jLabel9MouseClicked`.
        jLabel9.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel9MouseClicked(evt);
            }
        });
        pnlDocumento.add(jLabel9);
        jLabel9.setBounds(10, 2, 120, 20);

        // The "Item 1" to "Item 4" placeholders are replaced at run time by `Comprobantes`,
        // `CargarDireccion`, `CargarTipoventa`, `Init`, `CargarMoneda` and `CargarOperacion`.
        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlDocumento.add(cmbComprobante);
        cmbComprobante.setBounds(140, 2, 50, 20);
        pnlDocumento.add(txtFecha);
        txtFecha.setBounds(80, 45, 140, 20);

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Copy.png"))); // NOI18N
        // Double-clicking the copy icon turns the loaded document into a new pre-order, see
        // `jLabel1MouseClicked`.
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });
        pnlDocumento.add(jLabel1);
        jLabel1.setBounds(195, 2, 24, 20);

        pnlDatos.add(pnlDocumento);
        pnlDocumento.setBounds(770, 3, 230, 72);

        pnlCliente.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del cliente"));
        pnlCliente.setLayout(null);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Cliente  :");
        pnlCliente.add(jLabel3);
        jLabel3.setBounds(10, 20, 80, 22);

        txtDoccliente.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtDocclienteActionPerformed(evt);
            }
        });
        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
        });
        pnlCliente.add(txtDoccliente);
        txtDoccliente.setBounds(100, 20, 80, 22);

        txtNombre.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtNombreFocusGained(evt);
            }
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNombreFocusLost(evt);
            }
        });
        pnlCliente.add(txtNombre);
        txtNombre.setBounds(180, 20, 260, 22);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Dirección :");
        pnlCliente.add(jLabel4);
        jLabel4.setBounds(20, 44, 70, 22);

        cmbDireccion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCliente.add(cmbDireccion);
        cmbDireccion.setBounds(100, 44, 380, 22);

        btnAddcliente.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAddcliente.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddclienteActionPerformed(evt);
            }
        });
        pnlCliente.add(btnAddcliente);
        btnAddcliente.setBounds(440, 20, 40, 22);

        pnlDatos.add(pnlCliente);
        pnlCliente.setBounds(0, 3, 500, 72);

        pnlDatosventa.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos de la cotización"));
        pnlDatosventa.setLayout(null);

        jLabel37.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel37.setText("Autoizado por :");
        pnlDatosventa.add(jLabel37);
        jLabel37.setBounds(10, 44, 90, 22);

        jLabel39.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel39.setText("Glosa :");
        pnlDatosventa.add(jLabel39);
        jLabel39.setBounds(10, 68, 90, 22);
        pnlDatosventa.add(txtGlosa);
        txtGlosa.setBounds(110, 68, 570, 22);

        jLabel24.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel24.setText("Clave :");
        pnlDatosventa.add(jLabel24);
        jLabel24.setBounds(290, 44, 90, 22);

        jLabel38.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel38.setText("Forma de Pago :");
        jLabel38.setToolTipText("");
        pnlDatosventa.add(jLabel38);
        jLabel38.setBounds(0, 20, 100, 22);

        cmbFP.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbFP.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbFPFocusGained(evt);
            }
        });
        cmbFP.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbFPActionPerformed(evt);
            }
        });
        pnlDatosventa.add(cmbFP);
        cmbFP.setBounds(110, 20, 200, 22);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Vendedor :");
        pnlDatosventa.add(jLabel6);
        jLabel6.setBounds(290, 20, 90, 22);
        pnlDatosventa.add(txtVendedor);
        txtVendedor.setBounds(390, 20, 290, 22);
        pnlDatosventa.add(txtClave);
        txtClave.setBounds(390, 44, 130, 22);

        cmbAutorizadopor.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbAutorizadopor.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbAutorizadoporActionPerformed(evt);
            }
        });
        pnlDatosventa.add(cmbAutorizadopor);
        cmbAutorizadopor.setBounds(110, 44, 200, 22);

        pnlDatos.add(pnlDatosventa);
        pnlDatosventa.setBounds(0, 80, 690, 96);

        pnlReferencia.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del sistema"));
        pnlReferencia.setLayout(null);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/text_page.png"))); // NOI18N
        jLabel10.setText("Moneda :");
        pnlReferencia.add(jLabel10);
        jLabel10.setBounds(0, 20, 70, 22);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlReferencia.add(cmbMoneda);
        cmbMoneda.setBounds(80, 20, 70, 22);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("T/C :");
        pnlReferencia.add(jLabel11);
        jLabel11.setBounds(150, 20, 40, 22);

        txtTipoCambio.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlReferencia.add(txtTipoCambio);
        txtTipoCambio.setBounds(200, 20, 60, 22);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Tienda :");
        pnlReferencia.add(jLabel8);
        jLabel8.setBounds(0, 44, 80, 22);
        pnlReferencia.add(txtNomTienda);
        txtNomTienda.setBounds(80, 44, 180, 22);

        pnlDatos.add(pnlReferencia);
        pnlReferencia.setBounds(500, 3, 270, 72);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Operaciones"));
        jPanel1.setLayout(null);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel2.setText("Operacion ");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 20, 70, 22);

        cmbOperacion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbOperacion.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbOperacionActionPerformed(evt);
            }
        });
        jPanel1.add(cmbOperacion);
        cmbOperacion.setBounds(80, 20, 120, 22);

        txtPorcentigv.setEditable(false);
        txtPorcentigv.setFont(new java.awt.Font("Tahoma", 1, 11));
        txtPorcentigv.setForeground(new java.awt.Color(204, 0, 0));
        jPanel1.add(txtPorcentigv);
        txtPorcentigv.setBounds(200, 20, 80, 22);

        jLabel25.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel25.setText("Anticipo :");
        jPanel1.add(jLabel25);
        jLabel25.setBounds(10, 44, 60, 22);

        txtEstado2.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEstado2KeyPressed(evt);
            }
        });
        jPanel1.add(txtEstado2);
        txtEstado2.setBounds(150, 44, 130, 22);

        txtEstado3.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEstado3KeyPressed(evt);
            }
        });
        jPanel1.add(txtEstado3);
        txtEstado3.setBounds(80, 44, 70, 22);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("Estado :");
        jPanel1.add(jLabel14);
        jLabel14.setBounds(20, 68, 60, 22);

        txtEstado.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEstadoKeyPressed(evt);
            }
        });
        jPanel1.add(txtEstado);
        txtEstado.setBounds(80, 68, 200, 22);

        pnlDatos.add(jPanel1);
        jPanel1.setBounds(690, 80, 310, 96);

        jPanel3.add(pnlDatos, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new java.awt.Dimension(1024, 40));
        pnlBotones.setLayout(null);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(200, 0, 100, 38);

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Grabar");
        btnAceptar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnAceptar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnAceptar);
        btnAceptar.setBounds(100, 0, 100, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 0, 100, 38);

        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pack();
    }

    /**
     * Adds one line from the product picker. If the picker returns a null array, `AddNewLine` adds
     * nothing.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        AddNewLine(2, v.getDatos());
    }

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {
        QuitarItem();
    }

    /**
     * Accepts only the characters '0' to '9' (codes 48 to 57). For example, typing 'A' (65) or '-'
     * (45) is consumed and never reaches the series field.
     */
    private void txtSerieKeyTyped(java.awt.event.KeyEvent evt) {
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();  // ignorar el evento de teclado
        }
    }

    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt) {
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();  // ignorar el evento de teclado
        }
    }

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {
        System.err.println("Ind :" + cboComprobantes.getSelectedValue().toString());
    }

    private void txtDocclienteActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * F1 opens the client picker directly; Enter searches by the typed document number and is
     * ignored while the field is empty.
     */
    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeleccionarCliente();
        } else if (txtDoccliente.getText().length() > 0 && evt.getKeyCode() == KeyEvent.VK_ENTER) {
            cargarCliente(txtDoccliente.getText());
        }
    }

    private void btnAddclienteActionPerformed(java.awt.event.ActionEvent evt) {
        Nuevo();
    }

    /**
     * Hides the dialog without disposing it, the same as Esc.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
    }

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {
        OpGrabar();
    }

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {
        Limpiar();
    }

    private void txtNombreFocusGained(java.awt.event.FocusEvent evt) {
        this.txtNombre.setBackground(new Color(255, 255, 153));
    }

    private void txtNombreFocusLost(java.awt.event.FocusEvent evt) {
        this.txtNombre.setBackground(new Color(255, 255, 255));
    }

    private void txtEstadoKeyPressed(java.awt.event.KeyEvent evt) {

    }

    /**
     * Changing the operation recomputes the IGV rate and writes it to every line. Passing 2 keeps
     * this from rerunning `VendedorDefault` and reloading the document.
     */
    private void cmbOperacionActionPerformed(java.awt.event.ActionEvent evt) {
        ListarIgv(2);
    }

    /**
     * The popup "Editar" item edits only the description of the selected line through the text
     * dialog. Unlike `Generartexto`, it leaves the code and units untouched and does not set
     * `op_text`.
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

    private void txtEstado2KeyPressed(java.awt.event.KeyEvent evt) {

    }

    private void txtEstado3KeyPressed(java.awt.event.KeyEvent evt) {

    }

    /**
     * Both selecting a payment form and focusing the combo re-evaluate whether the approver
     * controls apply.
     */
    private void cmbFPActionPerformed(java.awt.event.ActionEvent evt) {
        AutorizaCredito();
    }

    private void cmbFPFocusGained(java.awt.event.FocusEvent evt) {
        AutorizaCredito();
    }

    private void cmbAutorizadoporActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Double click only: passes the voucher type, transaction "20", series and number to the
     * correlative editor. When that editor reports a change (`op_select` 1), the next number is
     * fetched again.
     */
    private void jLabel9MouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            DatCorel = new Vector();
            DatCorel.add(cboComprobantes.getSelectedValue());
            DatCorel.add("20");
            DatCorel.add(txtSerie.getText());
            DatCorel.add(txtNumero.getText());
            frmNewCorrelativos v = new frmNewCorrelativos(null, true, DatCorel);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            if (v.op_select == 1) {
                getConfiguracionPlantilla(2);
            }
        }

    }

    /**
     * Double click only: switches to new-document mode, fetches a fresh number and marks every
     * line op "1". Saving then inserts the lines as a new pre-order, and deleting a line removes
     * it outright.
     */
    private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            op = 1;
            getConfiguracionPlantilla(2);
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                ModelCab.setValueAt("1", i, COLUM_OP);
            }
             
            // mensaje de copia
            format.MessageBox(this, "Aviso", "Se copiaran los datos a la nueva pre-venta -"+txtNumero.getText(),  JOptionPane.INFORMATION_MESSAGE).setVisible(true);
        }

    }

    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnAddcliente;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JCheckBox chkBloquea;
    private javax.swing.JCheckBox chkListaPrecio;
    private javax.swing.JCheckBox chkPendiente;
    private javax.swing.JComboBox cmbAutorizadopor;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbDireccion;
    private javax.swing.JComboBox cmbFP;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbOperacion;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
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
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPaneDet;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JLabel lblTienda;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCliente;
    private javax.swing.JPanel pnlDatos;
    private javax.swing.JPanel pnlDatosventa;
    private javax.swing.JPanel pnlDetalle;
    private javax.swing.JPanel pnlDocumento;
    private javax.swing.JPanel pnlReferencia;
    private javax.swing.JPanel pnlTotales;
    private javax.swing.JPasswordField txtClave;
    private javax.swing.JTextField txtDoccliente;
    private javax.swing.JTextField txtEstado;
    private javax.swing.JTextField txtEstado2;
    private javax.swing.JTextField txtEstado3;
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
     * Standalone preview: applies the Nimbus look and feel if installed, logging and continuing on
     * failure. It then shows the dialog built by the two-argument constructor and exits the
     * process when that window is closed.
     */
    public static void main(String args[]) {

        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewPreventa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewPreventa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewPreventa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewPreventa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                frmNewPreventa dialog = new frmNewPreventa(new javax.swing.JFrame(), true);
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
     * The `JDialog` constructor obtains its root pane from this method, so these shortcuts exist
     * before `initComponents` runs. Esc hides the dialog, F5 saves through `OpGrabar` and F2
     * clears through `Limpiar`.
     */
    @Override
    protected JRootPane createRootPane() {

        ActionListener actionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
        ActionListener F5 = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                OpGrabar();
            }
        };
        ActionListener F2 = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                Limpiar();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke("F5");
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke("F2");
        // `WHEN_IN_FOCUSED_WINDOW` makes the keys work whichever child has focus. A child that
        // binds the same key itself, such as an active cell editor, handles it first.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;
    }

    /**
     * Table renderer that displays a cell as a combo box, selecting the cell's value in the one
     * shared combo instance before returning it.
     */
    class MyComboBoxRenderer extends JComboBox implements TableCellRenderer {

        public MyComboBoxRenderer(String[] items) {
            super(items);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // Select the current value
            setSelectedItem(value);
            return this;
        }
    }

    /**
     * Cell editor that edits a value through a combo box built from a fixed list of strings.
     */
    class MyComboBoxEditor extends DefaultCellEditor {

        public MyComboBoxEditor(String[] items) {
            super(new JComboBox(items));
        }
    }
}
