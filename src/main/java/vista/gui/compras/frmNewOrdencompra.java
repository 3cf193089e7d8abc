/*
 * Drives a modal dialog that either enters a new purchase order (op 1) or edits one chosen from a
 * caller-supplied list (op 2). The dialog has a header for supplier, billing client, dates,
 * payment and operation data, above an editable 26-column line grid. Init fills the combo boxes
 * through a chain of loaders that ends in ListarIgv and getConfiguracionPlantilla. In edit mode
 * ListarIgv hands off to EditarOC, whose background fetch refills the grid and then the supplier
 * and client address combos. A single table-model listener reacts to committed edits, and the
 * shared field op_det, set by the cell editors, decides whether a quantity, total or price edit
 * runs CalcularPrecios, which recomputes every line and then the footer. Saving runs OpGrabar,
 * then QuitarEdicion, QuitarItemT, ValidateForm and Grabar, which can print through the template
 * read from the series configuration and then reset the form with Limpiar.
 */
package vista.gui.compras;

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
import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.RTable;
import Components.os.Export;

import Reportes.ventas.frmVentasXporducto;

import Security.EUssSucursal;
import Security.EUsuario;
import Security.LUssSucursal;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.compras.IdOrdenCompra;
import sysgrif.ident.compras.IdRequerimiento;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.compras.LogOrdenCompra;
import sysgrif.logic.compras.LogRequerimiento;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.compras.listados.frmSearchRequerimientocompra;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmListarProveedores;
import vista.gui.listados.frmSearchUnimedventa;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.mantenimiento.listado.frmListadoVendedores;
import vista.gui.ventas.frmNewFacturacion;
import vista.gui.ventas.frmNewTexto;

/**
 * The dialog's state lives in instance fields shared by the event handlers and the SwingWorker
 * callbacks. SwingWorker runs done() on the event dispatch thread, but several doInBackground
 * bodies assign shared fields such as IdS, LogCli, IdOc and tblPlantilla from a worker thread.
 */
public class frmNewOrdencompra extends javax.swing.JDialog {

    /**
     * Line model of the grid. Its columns are added by Cabacera in the order the COLUM_* indexes
     * assume, and line data is read and written through it by column index.
     */
    private ModelClass ModelCab;
    /**
     * Built in each constructor before Init runs, because Init, Cabacera and RendererPrefs all
     * configure it.
     */
    private RTable tblGridDetalle;
    /**
     * Helper instance used for money formatting, blank checks, grid styling and combo validation
     * throughout the dialog.
     */
    Gutil format = new Gutil();
    //declaracion de los elementos  u ordenes del grid
    private static int COLUM_SELECT = 0;
    /**
     * Each index is one more than the one before it, starting from COLUM_SELECT = 0. So COLUM_TIPO
     * = 1, COLUM_CODIGO = 2, COLUM_PRODUCTO = 3, COLUM_UND = 4, COLUM_CANTIDAD = 5, COLUM_PRECIO =
     * 6, COLUM_DSCTO = 7, COLUM_IMPIGV = 8, COLUM_SUBTOTAL = 9, COLUM_TOTAL = 10, COLUM_TOTAL_S =
     * 11 and COLUM_AGREGA = 12. They must match the addColumn order in Cabacera and the positional
     * Object[] rows in AddNewLine, getDetalle and DetallerRequerimiento.
     */
    private static int COLUM_TIPO = COLUM_SELECT + 1;
    private static int COLUM_CODIGO = COLUM_TIPO + 1;
    private static int COLUM_PRODUCTO = COLUM_CODIGO + 1;
    private static int COLUM_UND = COLUM_PRODUCTO + 1;
    private static int COLUM_CANTIDAD = COLUM_UND + 1;
    private static int COLUM_PRECIO = COLUM_CANTIDAD + 1;
    private static int COLUM_DSCTO = COLUM_PRECIO + 1;
    private static int COLUM_IMPIGV = COLUM_DSCTO + 1;
    private static int COLUM_SUBTOTAL = COLUM_IMPIGV + 1;
    private static int COLUM_TOTAL = COLUM_SUBTOTAL + 1;
    private static int COLUM_TOTAL_S = COLUM_TOTAL + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL_S + 1;
    private static int COLUM_IMPDSCTO = COLUM_AGREGA + 1;
    private static int COLUM_IMPBRUTO = COLUM_IMPDSCTO + 1;
    /**
     * From COLUM_UNIDAD (15) up to COLUM_IDOLD (25), Cabacera hides every column except
     * COLUM_PORCENTIGV (17). They still carry per-line values, and Grabar passes them on with the
     * whole model.
     */
    private static int COLUM_UNIDAD = COLUM_IMPBRUTO + 1;
    private static int COLUM_LISTA = COLUM_UNIDAD + 1;
    private static int COLUM_PORCENTIGV = COLUM_LISTA + 1;
    private static int COLUM_CANTIDAD_EDITA = COLUM_PORCENTIGV + 1;
    private static int COLUM_CONTROLA_STOCK = COLUM_CANTIDAD_EDITA + 1;
    private static int COLUM_COSTOALMACEN = COLUM_CONTROLA_STOCK + 1;
    private static int COLUM_ESTADO = COLUM_COSTOALMACEN + 1;
    private static int COLUM_VALUNIDAD = COLUM_ESTADO + 1;
    private static int COLUM_VALMIN = COLUM_VALUNIDAD + 1;
    /**
     * Index 24. The grid's default renderer, RenderTelefono, is built with this index in Cabacera.
     */
    private static int COLUM_OP = COLUM_VALMIN + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    /*
     * declaracion de las variables utulizadas para el registro de las ordenes de compra
     */
    private ComboBoxModel cboMoneda;
    /**
     * Holds only the comprobantes whose short description is OC. Its selected value feeds the
     * series query in getConfiguracionPlantilla and the comprobante id in Grabar.
     */
    private ComboBoxModel cboComprobante;
    /**
     * Only row 0 is used: column 1 is the rate and column 0 is its id.
     */
    private ListTableModel tblTipocambio;
    /**
     * Id of the first exchange-rate row, or 1 when there is none. Grabar sends it as is.
     */
    private Integer Id_Tipocambio;
    private ComboBoxModel cboOperacion;
    /**
     * Only row 0 is read, and only when the selected operation value is 1.
     */
    private ListTableModel tblIgv;
    /**
     * Id of the first IGV row when the operation value is 1, otherwise 1. Grabar sends it as is.
     */
    private Integer Id_igv;
    /**
     * Payment-type model. Grabar sends its selected value parsed as an int.
     */
    private ComboBoxModel cboTipventa;
    // Comienza todo el rollo de caragar el tuplo de cliente
    private String Id_cliente;
    /**
     * IdS, LogCli and tblCli are reassigned by the client and address workers, including inside
     * doInBackground.
     */
    private IdSistema IdS;
    private LogCliente LogCli;
    private ListTableModel tblCli;
    // fin del rollo de clientes
    private String Id_proveedor;
    private String Id_solicitado;
    private String Id_responsable;
    /**
     * Which value the user is driving in the grid: 1 for quantity, 3 for total, 5 for price, 4
     * after the add column's editor. The editors' focus and document listeners set it, and the
     * table listener and CalcularPrecios read it. It starts at 0, so no quantity, total or price
     * edit triggers a recalculation until one of their editors is used.
     */
    private int op_det;
    /**
     * 1 for a new order, 2 when editing. The constructors set it and Limpiar resets it to 1. It is
     * sent through IdOc.setOp, and ListarIgv, getConfiguracionPlantilla, CargarDireccionProveedor
     * and the add-column branch of the table listener all test it.
     */
    private int op = 1;
    /**
     * Recreated for each line in CalcularPrecios and once per call in calcularTotales, so no
     * values carry over from one line to the next.
     */
    private Gdinero Gdn;
    // procedimeintos para las ordenes de compra
    private IdOrdenCompra IdOc;
    private LogOrdenCompra LogOc;
    /**
     * 0 for a new order. EditarOC sets it from column 0 of the passed row, and Grabar sends it
     * together with op.
     */
    private long ID_COTIZA_ORDEN = 0;
    /**
     * Supplier address rows and their combo model. The model is null until
     * CargarDireccionProveedor finishes, and ValidateForm checks for null before Grabar reads its
     * selected value.
     */
    private ListTableModel tblDirprov;
    /**
     * Grabar parses this model's selected value as a long for the supplier address id.
     */
    private ComboBoxDataModel cboDirecprov;
    private ListTableModel tblDireccion;
    private ComboBoxDataModel cboDireccion;
    /**
     * First entry of LUsuario.Usuario(). Its name goes into the dialog title and its id into
     * Grabar.
     */
    private EUsuario ListUsuario;
    /**
     * Source list and row for edit mode. They are kept until ListarIgv(1) passes them to EditarOC.
     */
    ListTableModel _data;
    int _rowIndex;
    private String Id_dirproveedor;
    private String Id_direccionfactura;
    /**
     * Series configuration rows. Row 0 supplies the template, printer, series and last number in
     * getConfiguracionPlantilla.
     */
    private ListTableModel tblPlantilla;
    /**
     * Template handed to Export.setInput when printing. It is null when no active series row
     * matched.
     */
    private String Plantilla;
    private String impresora;
    private IdSeries IdSer;
    private LogCommon LogCom;
    /**
     * Installed on the root pane by Init. It is activated only around the success message in
     * Grabar.
     */
    DisabledGlassPane glassPane = new DisabledGlassPane();
    /**
     * Hides JDialog's own protected rootPane field. It is evaluated after the JDialog constructor
     * has run, so it holds this dialog's root pane.
     */
    JRootPane rootPane = SwingUtilities.getRootPane(this);
    /**
     * Branch of the logged-in user, shown in txtIdTienda and txtNomTienda.
     */
    EUssSucursal UssSucursal;
    /**
     * Starts as the user's branch. In edit mode EditarOC replaces it with the branch stored on the
     * order, while txtIdTienda keeps showing the user's branch. Grabar sends this field.
     */
    private int ID_SUCURSAL;

    /**
     * Creates new form frmNewOrdencompra
     */
    public frmNewOrdencompra(java.awt.Frame parent, boolean modal) {
        // New-order constructor. initComponents must run first, because the grid built next is
        // placed into its scroll pane by Init.
        super(parent, modal);
        initComponents();
        // Every column except the product description accepts edits, so a text line's description
        // is changed only through the Tipo combo's dialog.
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                // todas las celdas son editables excepto la descripcion del producto
                if (column != COLUM_PRODUCTO) {
                    return true;
                }
                return false;
            }
        };
        // Set before Init so the loaders take the new-order path: the series lookup fills the next
        // number and ListarIgv skips EditarOC.
        op = 1;
        Init();
    }

    /**
     * Edit constructor. row indexes into data, whose columns EditarOC reads by fixed position.
     */
    public frmNewOrdencompra(java.awt.Frame parent, boolean modal, int row, ListTableModel data) {
        super(parent, modal);
        initComponents();
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                // todas las celdas son editables excepto la descripcion del producto
                if (column != COLUM_PRODUCTO) {
                    return true;
                }
                return false;
            }
        };
        // _rowIndex, _data and op = 2 must all be set before Init, whose loader chain ends in
        // ListarIgv(1), which calls EditarOC with them.
        _rowIndex = row;
        _data = data;

        op = 2;
        Init();
    }

    /**
     * Steps depend on their order. Cabacera must give the grid its model before loadTables,
     * because ListarIgv writes every line's percent cell. Cabacera must also run before
     * CalcularTotales_tableChang attaches its listener to that model, and before RendererPrefs and
     * Initcbo install column editors on its columns.
     */
    private void Init() {
        // The glass pane is installed here so Grabar can activate it later.
        rootPane.setGlassPane(glassPane);

        getRootPane().setBorder(
                BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        // With resizing off, columns keep the preferred widths from Cabacera and the grid scrolls
        // horizontally instead of squeezing them.
        tblGridDetalle.setAutoResizeMode(tblGridDetalle.AUTO_RESIZE_OFF);
        /*invocamos los metodos que permiten selecionar todo el texto al estar
         * en foco y al comenzar a teclear el texto a modificar*/
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        /*metodo llamado para agregar el tabla al scroll*/
        jScrollPaneDet.setViewportView(tblGridDetalle);
        /*cargamos los datos del usuario que acaba de entrar al sistema a un tuploc*/
        ListUsuario = LUsuario.Usuario().iterator().next();
        // Both lookups take the first element through an iterator. An empty collection would make
        // next() throw NoSuchElementException.
        UssSucursal = LUssSucursal.UssSucursal().iterator().next();
        ID_SUCURSAL = UssSucursal.getId_sucursal();
        txtIdTienda.setText(String.valueOf(ID_SUCURSAL));
        txtNomTienda.setText(UssSucursal.getSucursal());
        /*  para cgregar el color de font a todos los botones*/
        format.MetroButton(pnlButtons);
        /*enviamos el nombre del usuario en el titulo del fromulario*/
        this.setTitle("Ordenes de compra " + "-Usuario :" + ListUsuario.getUsuario());
        // construimos el modelo de tabla "cabecera" y le agregamos la estituctura
        Cabacera();
        /*metodo para configurar el la tacla enter en la tabla */
        format.EnterGrid(tblGridDetalle);
        /*metodo para dar estilo a la tabla*/
        format.MetroTableUI(tblGridDetalle, jScrollPaneDet);

        /*permite  la edicion de la celda al inciar el foco*/
        tblGridDetalle.putClientProperty("JTable.autoStartsEdit", Boolean.TRUE);
        /*invocamos el metodo que cargaran los controles de tipo tabla*/
        loadTables();
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true,
                false);
        cmbTipoventa.addPopupMenuListener(listener);
        RendererPrefs();
        // The listener attaches to the model set by Cabacera. Replacing ModelCab later would leave
        // the new model without recalculation.
        CalcularTotales_tableChang();
        Initcbo();
        txtDocProveedor.requestFocus();
        // Keyboard navigation for the header panels, handled in Teclas.
        desplazamientos();
        format.EnterChosser(txtFechaentrega, txtIdSolicitado, cmbTipoventa);
        txtFecha.setDate(format.getDateOfDay());
        txtFechaentrega.setDate(format.getDateOfDay());
    }

    /**
     * Puts a two-item combo editor in the Tipo column and opens the text dialog when T-Texto is
     * picked for the selected line.
     */
    private void Initcbo() {
        /*creamso la instancia para gregar el combo a la celda */
        JComboBox comboBox = new JComboBox();
        /*cargamos los datos del combo*/
        comboBox.setModel(AddColumTable());
        /*agregando un bounds para q se alargue el combobox*/
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        comboBox.addPopupMenuListener(listener);
        /*creamos e editor de la celda*/
        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(comboBox);
        /*agregamos el editor dentro de la celda correspondiente */
        tblGridDetalle.getColumnModel().getColumn(COLUM_TIPO).setCellEditor(defaultCellEditor);
        // Choosing an item fires a DESELECTED event for the old item and a SELECTED event for the
        // new one. Only the SELECTED event for the T-Texto label opens the dialog, so it opens
        // once per pick.
        comboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED && e.getItem().equals("T-Texto")) {


                    /*obtenemos el contenido de la cela antes de cargar el frminulario*/
                    String texto = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO).toString();
                    // Text and code are read from the selected grid row, which is the row whose
                    // Tipo cell is being edited. Both cells must be non-null for toString().
                    String codigo = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                    ArrayList data = new ArrayList();
                    data.add(texto);
                    data.add(codigo);
                    /*cargamos el formulario de textos*/
                    frmNewTexto f = new frmNewTexto(null, true, data);
                    f.pack();
                    f.setLocationRelativeTo(rootPane);
                    f.setVisible(true);
                    // f.ok == 1 means the dialog was accepted, and otherwise the row is left as it
                    // was. Writing the code cell also fires the table listener's code branch,
                    // which starts a product lookup for f.codigo.
                    if (f.ok == 1) {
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
     * Keys 01 and 02 map to the labels -Regular and T-Texto. The item listener in Initcbo compares
     * against the label T-Texto, so renaming that label stops the text dialog from opening.
     */
    private ComboBoxModel AddColumTable() {
        ComboBoxModel model = new ComboBoxModel();
        model.Add("01", "-Regular");
        model.Add("02", "T-Texto");
        return model;
    }

    /**
     * Fills the header from row of _data by fixed column positions. 0 is the order id; 10 and 11
     * the supplier and supplier-address ids; 3 and 4 the supplier document and name; 25 and 26 the
     * series and number. 12 to 15 are the client document, name, billing-address id and client id;
     * 27 the delivery place; 19 and 18 the requester id and name; 17 and 16 the buyer id and name.
     * 2 and 5 are the dates, 20 to 24 and 7 the money totals, 29 the branch and 30 the exchange
     * rate. Every cell read must be non-null because each goes through toString().
     */
    private void EditarOC(int row, ListTableModel _data) {
        ID_COTIZA_ORDEN = Long.valueOf(_data.getValueAt(row, 0).toString());
        // cargamos id la tabla
        Id_proveedor = _data.getValueAt(row, 10).toString();
        //cargamos datos del proveedor
        Id_dirproveedor = _data.getValueAt(row, 11).toString();
        txtDocProveedor.setText(_data.getValueAt(row, 3).toString());
        txtProveedor.setText(_data.getValueAt(row, 4).toString());
        //cargamos datos de la referencia
        txtSerie.setText(_data.getValueAt(row, 25).toString());

        txtNumero.setText(_data.getValueAt(row, 26).toString());
        //cargamos datos del cliente
        txtDoccliente.setText(_data.getValueAt(row, 12).toString());
        txtNombre.setText(_data.getValueAt(row, 13).toString());
        Id_direccionfactura = _data.getValueAt(row, 14).toString();
        Id_cliente = _data.getValueAt(row, 15).toString();
        /// enviando ordene
        txtLugarentrega.setText(_data.getValueAt(row, 27).toString());
        txtIdSolicitado.setText(_data.getValueAt(row, 19).toString());
        txtNombreSolicitado.setText(_data.getValueAt(row, 18).toString());
        Id_solicitado = _data.getValueAt(row, 19).toString();
        txtIdResponsable.setText(_data.getValueAt(row, 17).toString());
        txtnombreResponsable.setText(_data.getValueAt(row, 16).toString());
        Id_responsable = _data.getValueAt(row, 17).toString();
// valores de la operacion
        txtFecha.setDate(Timestamp.valueOf(_data.getValueAt(row, 2).toString()));
        // Timestamp.valueOf needs text in the form yyyy-[m]m-[d]d hh:mm:ss[.f...], or it throws
        // IllegalArgumentException.
        txtFechaentrega.setDate(Timestamp.valueOf(_data.getValueAt(row, 5).toString()));
        // maestro para calcular todoa los pagos
        txtImporteBruto.setText(format.FormatMoney(_data.getValueAt(row, 20).toString()));
        // The footer shows the stored totals until an edit makes CalcularPrecios call
        // calcularTotales.
        txtImpDescuento.setText(format.FormatMoney(_data.getValueAt(row, 21).toString()));
        txtSubTotal.setText(format.FormatMoney(_data.getValueAt(row, 22).toString()));
        txtImpPersepcion.setText(format.FormatMoney(_data.getValueAt(row, 24).toString()));
        txtImpIgv.setText(format.FormatMoney(_data.getValueAt(row, 23).toString()));
        txtImpTotal.setText(format.FormatMoney(_data.getValueAt(row, 7).toString()));
        // From here on Grabar sends the order's stored branch rather than the logged-in user's.
        ID_SUCURSAL = Integer.valueOf(_data.getValueAt(row, 29).toString());
        System.err.println("ID_SUCURSAL : " + ID_SUCURSAL);
        txtTipoCambio.setText(_data.getValueAt(row, 30).toString());
        // Runs last. Its done callback refills the grid and then loads the supplier addresses for
        // the Id_proveedor set above, and, because op is 2, the client addresses after that.
        getDetalle(ID_COTIZA_ORDEN);
    }

    /**
     * Fetches the lines of order filtro in the background and rebuilds the grid on the event
     * thread in done().
     */
    private void getDetalle(long filtro) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetOrdenComp;

            @Override
            protected Object doInBackground() throws Exception {
                IdOc = new IdOrdenCompra();
                LogOc = new LogOrdenCompra();
                // filtro is a long, so it is concatenated into the where clause without quotes.
                IdOc.setCondicion("where id_cotizaorden= " + filtro + "");
                tblDetOrdenComp = LogOc.V_DETORDENCOMPRA(IdOc);
                return tblDetOrdenComp;

            }

            @Override
            protected void done() {
                super.done();
                // Gutil.limpiarDatos runs on the grid before the fetched lines are appended.
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                for (int i = 0; i < tblDetOrdenComp.getRowCount(); i++) {
                    // Maps each detail row by position. Source columns 1 to 5 go to grid columns 0
                    // to 4; 6 to 11, formatted, to COLUM_CANTIDAD through COLUM_TOTAL; 26 to
                    // COLUM_TOTAL_S; 12 to COLUM_AGREGA; 13 and 14 to COLUM_IMPDSCTO and
                    // COLUM_IMPBRUTO; 15 to 25 to COLUM_UNIDAD through COLUM_IDOLD. addRow raises
                    // INSERT events, which the table listener ignores, so loading does not
                    // recompute the stored amounts.
                    ModelCab.addRow(new Object[]{tblDetOrdenComp.getValueAt(i, 1),
                                tblDetOrdenComp.getValueAt(i, 2),
                                tblDetOrdenComp.getValueAt(i, 3),
                                tblDetOrdenComp.getValueAt(i, 4),
                                tblDetOrdenComp.getValueAt(i, 5),
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 6).toString()),
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 7).toString()),
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 8).toString()),
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 9).toString()),
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 10).toString()),
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 11).toString()),
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 26).toString()),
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
                                tblDetOrdenComp.getValueAt(i, 24),
                                tblDetOrdenComp.getValueAt(i, 25)});
                }
                // Started only after the lines are in place. It continues the edit-mode chain to
                // the supplier addresses and then the client addresses.
                CargarDireccionProveedor(Id_proveedor);

            }
        };
        worker.execute();
    }

    /**
     * Starts the combo-loading chain: loadTables, CargarTipoventa, CargarOperacion,
     * CargarComprobante, ListarTipocambio, and then ListarIgv and getConfiguracionPlantilla. Each
     * step depends on the ones before it: ListarIgv reads cboOperacion's selection, and the series
     * query reads cboComprobante's selection.
     */
    private void loadTables() {
        /*cargamos los datos de la monda*/
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        /*Cargando los metodode de tipo venta*/
        CargarTipoventa();
    }

    private void CargarTipoventa() {
        cboTipventa = LTventa.CboMoneda();
        cmbTipoventa.setModel(cboTipventa);
        CargarOperacion();
    }

    /**
     * Must complete before ListarIgv, which parses cboOperacion's selected value.
     */
    private void CargarOperacion() {
        cboOperacion = LTOperacion.TOperacion();
        cmbOperacion.setModel(cboOperacion);
        CargarComprobante();
    }

    /**
     * Keeps only documents whose trimmed short description equals OC ignoring case, so " oc "
     * matches but "OCX" does not. Loads them as id and short description pairs, then continues the
     * chain.
     */
    private void CargarComprobante() {
        cboComprobante = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(),
                new Predicate<EDocumento>() {
                    public boolean CompareObject(EDocumento o) {
                        boolean returnValue = false;
                        returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("OC");
                        return returnValue;
                    }
                });

        for (EDocumento eDocumento : search) {
            cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        cmbComprobante.setModel(cboComprobante);
        ListarTipocambio();
    }

    /**
     * Uses the first exchange-rate row, with column 1 shown in txtTipoCambio and column 0 stored
     * as Id_Tipocambio. With no rows the id falls back to 1 and the rate to 0.00. It then starts
     * the IGV setup and the series lookup.
     */
    private void ListarTipocambio() {
        // getTCambio is read as a static field, not called.
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0) {
            txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        } else {
            Id_Tipocambio = 1;
            txtTipoCambio.setText("0.00");

        }
        // The argument 1 lets ListarIgv start EditarOC in edit mode. The operation combo's handler
        // passes 2, so changing the operation never reloads the order.
        ListarIgv(1);
        // Runs in the background, so its done() may finish after EditarOC has filled the header.
        getConfiguracionPlantilla(1);

    }

    /**
     * When the selected operation value is 1, takes the percent and id from the first IGV row. For
     * any other value it uses 0.00 and id 1. In both cases it copies the text of txtPorcentigv
     * into every line's COLUM_PORCENTIGV.
     */
    private void ListarIgv(int op_i) {
        tblIgv = LIgv.getIgv;
        // Needs at least one IGV row when the value is 1, because row 0 is read without checking
        // the count.
        if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1) {
            txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
            Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());

        } else {
            Id_igv = 1;
            txtPorcentigv.setText("0.00");

        }
        // These writes raise UPDATE events on COLUM_PORCENTIGV, a column the table listener does
        // not handle, so line amounts are not recomputed until a quantity, total or price edit.
        if (ModelCab.getRowCount() > 0) {
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                ModelCab.setValueAt(txtPorcentigv.getText(), i, COLUM_PORCENTIGV);
            }
        }
        // Edit mode loads the order only on the first call from ListarTipocambio (op_i 1).
        if (op == 2 && op_i == 1) {

            EditarOC(_rowIndex, _data);

        }

    }

    /**
     * Looks up the active series configuration for the selected comprobante. It sets the template,
     * printer and series, and in new mode the next number.
     */
    private void getConfiguracionPlantilla(int n) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon();
                // The transaction, series and state values are fixed in the query, and only the
                // comprobante id comes from the combo.
                IdSer.setCondicion("where id_tranzaccion='10' and id_comprobante ='" + cboComprobante.getSelectedValue() + "' and "
                        + "serie='0001' "
                        + "and id_estado =1");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                if (this.doInBackground().getRowCount() > 0) {
                    // Column 4 holds the template handed to Export.setInput, column 3 the printer,
                    // column 1 the series and column 2 the last number used.
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    txtSerie.setText(tblPlantilla.getValueAt(0, 1).toString());
                    System.err.println("Plantillas :" + Plantilla);
                    // The next number is the stored one plus 1, left-padded with zeros to 7
                    // digits. For example 41 becomes 42 and then 0000042; a value of 7 or more
                    // digits is left unpadded.
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl = correl + 1;
                    String codigo = String.valueOf(correl);
                    while (codigo.length() < 7) {

                        codigo = "0" + codigo;
                    }
                    // Only new orders take the generated number, so edit mode keeps the number
                    // EditarOC loaded. The series above is set in both modes.
                    if(op ==1){
                    txtNumero.setText(String.valueOf(codigo));
                    }
                } else {
                    // With no active configuration the series is cleared and the template and
                    // printer become null, so a later print has no template.
                    txtSerie.setText(null);
                    Plantilla = null;
                    impresora = null;

                }
            }
        };
        work.execute();
    }

    /**
     * Adds a Teclas key listener to every direct child of the supplier, client, order-data and
     * operation panels. Components nested deeper, such as a date chooser's inner editor, get no
     * listener from this loop.
     */
    private void desplazamientos() {
        Component[] componentes = pnlCProveedor.getComponents();
        for (Component componente : componentes) {
            componente.addKeyListener(new KeyAdapter() {

                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] cliente = pnlCliente.getComponents();
        for (Component cliente1 : cliente) {
            cliente1.addKeyListener(new KeyAdapter() {

                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] compventa = pnlDatosOrden.getComponents();
        for (Component compventa1 : compventa) {
            compventa1.addKeyListener(new KeyAdapter() {

                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] operacion = pnlOperacion.getComponents();
        for (Component operacion1 : operacion) {
            operacion1.addKeyListener(new KeyAdapter() {

                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }

    /**
     * Moves focus through the header by keyboard. Enter, Down or Right step forward:
     * txtDocProveedor, cmbDirProveedor, txtDoccliente, cmbDireccioncli, txtLugarentrega,
     * cmbTipoventa, the delivery date, txtIdSolicitado, txtIdResponsable, cmbOperacion, then the
     * grid. Up and Left step back. Enter is tested in both forward blocks, but each source
     * component is listed in only one of them, so one press moves focus once.
     */
    private void Teclas(java.awt.event.KeyEvent evt) {
        // presionamos tecla abajo o (enter) para dar valide hasia abajo
        if (evt.getKeyCode() == KeyEvent.VK_ENTER
                || evt.getKeyCode() == KeyEvent.VK_DOWN) {

            // txtDocProveedor also has its own Enter handler that looks the supplier up, so one
            // Enter starts the lookup and moves on to the address combo.
            if (evt.getSource() == txtDocProveedor) {
                cmbDirProveedor.requestFocus();
            }
            if (evt.getSource() == txtDoccliente) {
                cmbDireccioncli.requestFocus();

            }
            if (evt.getSource() == txtLugarentrega) {
                cmbTipoventa.requestFocus();

            }
            if (evt.getSource() == txtFechaentrega.getDateEditor().getUiComponent()) {
                txtIdSolicitado.requestFocus();

            }
            if (evt.getSource() == txtIdSolicitado) {
                txtIdResponsable.requestFocus();

            }

            if (evt.getSource() == txtIdResponsable) {
                cmbOperacion.requestFocus();

            }

        }
        //force the control to go the next component
        if (evt.getKeyCode() == KeyEvent.VK_ENTER
                || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            if (evt.getSource() == cmbDirProveedor) {
                txtDoccliente.requestFocus();
            }
            if (evt.getSource() == cmbDireccioncli) {
                txtLugarentrega.requestFocus();

            }
            if (evt.getSource() == cmbTipoventa) {

                txtFechaentrega.getDateEditor().getUiComponent().requestFocusInWindow();
            }
            // Leaving cmbOperacion enters the grid only when every line has a code. An empty grid
            // gets a first blank line with its code cell opened for editing; otherwise the last
            // row is selected.
            if (evt.getSource() == cmbOperacion && IsImpituIdProd()) {
                if (ModelCab.getRowCount() == 0) {
                    //agregamos una fila y editamos la celda del codigo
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
        //presionamos tecla arriba para que se desplegue hacia arriba
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtDoccliente) {

                cmbDirProveedor.requestFocus();
            }
            if (evt.getSource() == txtLugarentrega) {
                cmbDireccioncli.requestFocus();

            }
            if (evt.getSource() == txtFechaentrega.getDateEditor().getUiComponent()) {
                cmbTipoventa.requestFocus();

            }
            if (evt.getSource() == txtIdSolicitado) {
                txtFechaentrega.getDateEditor().getUiComponent().requestFocusInWindow();
            }

        }
        //force the control to go the previous component
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == cmbDirProveedor) {
                txtDocProveedor.requestFocus();

            }
            if (evt.getSource() == cmbDireccioncli) {
                txtDoccliente.requestFocus();
            }
            if (evt.getSource() == cmbTipoventa) {
                txtLugarentrega.requestFocus();
            }
            if (evt.getSource() == cmbOperacion) {
                txtIdResponsable.requestFocus();
            }
        }

    }

    /**
     * Builds the 26-column line model, then sets column widths, the row height and the renderer,
     * and hides the bookkeeping columns. The addColumn order defines the positions the COLUM_*
     * indexes point at.
     */
    private void Cabacera() {

        ModelCab = new ModelClass();
        ModelCab.addColumn("#");
        ModelCab.addColumn("Tipo");
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Descripción del artículo");
        ModelCab.addColumn("U.Media");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("Precio");
        ModelCab.addColumn("%Dscto");
        ModelCab.addColumn("Imp.Igv");
        ModelCab.addColumn("Valor.venta");
        ModelCab.addColumn("Total $");
        ModelCab.addColumn("Total S/.");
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


        ModelCab.setEditable(1);//1 si es editable la tabla
        tblGridDetalle.setModel(ModelCab);
        //Asignamos el ancho de cada columna;
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(25);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TIPO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(300);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL_S).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_IMPIGV).setPreferredWidth(60);

        tblGridDetalle.setRowHeight(17);
        //agregamos el color de fuente a loa regisros que se detenten de consulta
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_OP));
        //ocultando columnes del grid
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{COLUM_LISTA, COLUM_UNIDAD, COLUM_CONTROLA_STOCK,
                    COLUM_VALUNIDAD, COLUM_VALMIN, COLUM_ESTADO, COLUM_COSTOALMACEN, COLUM_CANTIDAD_EDITA, COLUM_OP, COLUM_IDOLD});

    }
    /**
     * Running line number written into the # column by AddNewLine and DetallerRequerimiento. It is
     * only ever incremented.
     */
    private int item = 1;

    /**
     * Appends a line. op 1 adds a blank line with zero amounts and the current IGV percent. op 2
     * builds the line from a product list's data array: dat[0] code, dat[1] description, dat[6]
     * unit, dat[9] both price and cost, dat[5] unit id, dat[4] list id, dat[2] stock flag, dat[7]
     * and dat[8] the two unit values. With op 2 and a null array nothing is added and only the
     * selection moves. The parameter op hides the field op here.
     */
    private void AddNewLine(int op, String[] dat) {
        if (op == 1) {
            // A blank line has empty-string code and unit cells, not null, so IsImpituIdProd and
            // QuitarItemT treat it as a line without a code.
            ModelCab.addRow(new Object[]{item, "", "", "", "", "0.0", "0.0", "0.00", "0.00", "0.00", "0.00", "0.00", "+", "0.00", "0.00",
                        "", "", txtPorcentigv.getText(), "0.00", "", "0.00", "1", "1", "1", "1", ""});
            item = item + 1;
            //Nos colocamos en la primera celda
            tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);
            //Seleccionamos la última fila
            int rowToSelect = (tblGridDetalle.getRowCount() - 1);
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else if (dat != null) {
            ModelCab.addRow(new Object[]{item, "", dat[0], dat[1], dat[6], "0.0", dat[9], "0.00", "0.00", "0.00", "0.00", "0.00",
                        "+", "0.00", "0.00", dat[5], dat[4], txtPorcentigv.getText(), "0.00", Boolean.valueOf(dat[2]), dat[9], "1", dat[7], dat[8], "1", ""});

        }
        item = item + 1;
        //Nos colocamos en la celda del código
        tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
        //Seleccionamos la última fila
        int rowToSelect = (tblGridDetalle.getRowCount() - 1);
        // Guards the empty-grid case, where setRowSelectionInterval(-1, -1) would throw
        // IllegalArgumentException.
        if (rowToSelect >= 0) {
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        }
    }

    /**
     * Registers the listener that reacts to committed cell edits. Only UPDATE events are handled,
     * so addRow and removeRow do nothing here. A code edit starts a product lookup; quantity,
     * total or price edits run CalcularPrecios when op_det matches; the add column appends a new
     * line in new-order mode.
     */
    private void CalcularTotales_tableChang() {

        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                if (e.getType() == TableModelEvent.UPDATE) {
                    // For a single-cell edit these identify the cell. A whole-row update reports
                    // column -1 (TableModelEvent.ALL_COLUMNS) and falls through every branch.
                    int row = (int) e.getFirstRow();
                    int column = (int) e.getColumn();
                    // A non-empty code starts ListarProductos for that line, and an empty code
                    // does nothing.
                    if (column == COLUM_CODIGO) {

                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("")) {
                            if (model.getValueAt(row, COLUM_CODIGO) != null) {
                                if (!codProd.equals("") || codProd != null) {
                                    ListarProductos(codProd, row);
                                }
                            }
                        }
                    }
                    if (column == COLUM_CANTIDAD) {
                        // Runs only after the quantity editor set op_det to 1. The guard also
                        // prevents a loop: CalcularPrecios writes COLUM_CANTIDAD only in mode 3,
                        // so its own write never passes here.
                        if (op_det == 1) {
                            String val_cantid_string = null;
                            val_cantid_string = model.getValueAt(row, COLUM_CANTIDAD).toString();
                            // A blank quantity is replaced with 0.0. That write raises another
                            // UPDATE on this column, which then parses 0 and stops.
                            if (format.isBlank(val_cantid_string)) {
                                model.setValueAt(0.00, row, COLUM_CANTIDAD);
                                val_cantid_string = "0.0";
                            }
                            double val_cant = Double.parseDouble(format.QuitarFormatNumer(val_cantid_string));
                            // A quantity of 0 or less leaves the line amounts as they were.
                            if (val_cant > 0 && op_det == 1) {
                                CalcularPrecios();

                            }
                        }
                    }
                    if (column == COLUM_TOTAL) {
                        // Mode 3 means the total was typed. CalcularPrecios writes COLUM_TOTAL
                        // only in modes 1 and 5, so its own writes never pass this guard.
                        if (op_det == 3) {
                            String val_total_string = null;

                            val_total_string = model.getValueAt(row, COLUM_TOTAL).toString();

                            if (format.isBlank(val_total_string)) {

                                model.setValueAt(0.00, row, COLUM_TOTAL);
                                val_total_string = "0.0";

                            }
                            double val_total = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTAL).toString()));
                            if (val_total > 0) {
                                CalcularPrecios();
                            }


                        }

                    }
                    if (column == COLUM_PRECIO) {
                        // Mode 5 recalculates on any price update, including 0. A price written by
                        // ListarPrecios while op_det is 5 also arrives here.
                        if (op_det == 5) {

                            CalcularPrecios();

                        }
                    }

                    if (column == COLUM_AGREGA) {
                        // The add column appends lines only for new orders. In edit mode a
                        // committed edit here does nothing.
                        if (op == 1) {
                            IsImpituIdProd();
                            // With an empty code, selection goes back to the code column. With a
                            // code present and every line coded, a quantity above 0 appends a
                            // blank line; otherwise selection moves to the quantity column.
                            if (format.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString())) {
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
     * Looks a product code up in the background. When found it writes the description (except for
     * the code C01-TXT, whose description is left as it is), sets the line's IGV percent from
     * column 8 and chains ListarPrecios. When not found it opens the product list for that row.
     */
    private void ListarProductos(final String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {

            private IdSistema IdS;
            private LogProducto LogProd;
            private ListTableModel tblProd;

            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();//mettodo implementado para enviar las condicionesoperaciones
                LogProd = new LogProducto();
                // se escapan las comillas simples del texto ingresado
                IdS.setCondicion(" WHERE id_producto = '" + String.valueOf(Condicion).replace("'", "''") + "'");
                tblProd = LogProd.v_producto_stock(IdS);
                return tblProd;
            }

            @Override
            protected void done() {
                // done() runs on the event thread, so the modal product list opened in the else
                // branch blocks only the UI.
                if (tblProd.getRowCount() >= 1) {
                    System.err.println("Linea de productos : :" + tblProd.getValueAt(0, 1).toString());
                    //verificar para agregar el texto si se puede agregar o no a la tabla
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
     * Opens the modal product list and copies its data array into row. A null array, or a null
     * first element, leaves the row unchanged. The price comes from index 10, 11 or 12 when
     * frmLogin.LISTA_PRECIOS is 1, 2 or 3; any other value keeps 0.00.
     */
    private void AgregarDatosLista(int row) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        boolean res;
        res = true;
        if (v.getDatos() != null) {
            System.err.println("**" + v.getDatos().length);
            if (v.getDatos()[0] == null) {
                res = false;
            }
            System.err.println("///" + res);
            if (res == true) {
                System.err.println("Ingresando ");
                String precio = "0.00";
                switch (Integer.valueOf(frmLogin.LISTA_PRECIOS)) {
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
                // Writing the code cell fires the table listener's code branch, which can start
                // another lookup for the chosen code and then ListarPrecios, whose values may
                // replace those written here.
                ModelCab.setValueAt(v.getDatos()[0].trim(), row, COLUM_CODIGO);
                ModelCab.setValueAt(v.getDatos()[1].trim(), row, COLUM_PRODUCTO);
                ModelCab.setValueAt(format.FormatMoney(precio), row, COLUM_PRECIO);
                ModelCab.setValueAt(v.getDatos()[5].trim(), row, COLUM_UNIDAD);
                ModelCab.setValueAt(v.getDatos()[4].trim(), row, COLUM_LISTA);
                ModelCab.setValueAt(v.getDatos()[7].trim(), row, COLUM_VALUNIDAD);
                ModelCab.setValueAt(v.getDatos()[8].trim(), row, COLUM_VALMIN);
                // The stock flag is stored as a Boolean, unlike the text stored in the other
                // cells.
                ModelCab.setValueAt(Boolean.valueOf(v.getDatos()[2].trim()), row, COLUM_CONTROLA_STOCK);
                ModelCab.setValueAt(v.getDatos()[9].trim(), row, COLUM_COSTOALMACEN);
                ModelCab.setValueAt(v.getDatos()[3].trim(), row, COLUM_PORCENTIGV);




            }
        }

    }

    /**
     * Fetches the product's prices filtered to unidad_inventario = true and uses the first row.
     * The price comes from column 7, 8 or 9 for LISTA_PRECIOS 1, 2 or 3, otherwise 0.00. COLUM_UND
     * takes column 2, COLUM_UNIDAD column 1, COLUM_LISTA column 0, COLUM_VALUNIDAD column 3,
     * COLUM_VALMIN column 12 and COLUM_COSTOALMACEN column 6. With no price row the price becomes
     * 0.0.
     */
    private void ListarPrecios(final String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {
            private LogProducto LoProd;
            private ListTableModel TblPre;
            private IdSistema IdS;

            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LoProd = new LogProducto();
                IdS.setCondicion(" WHERE id_producto  = '" + String.valueOf(Condicion).replace("'", "''") + "' and unidad_inventario=true");
                TblPre = LoProd.v_precios(IdS);
                return TblPre;
            }

            @Override
            protected void done() {
                if (TblPre.getRowCount() >= 1) {
                    String precio = "0.00";
                    switch(Integer.valueOf(frmLogin.LISTA_PRECIOS)){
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
                    ModelCab.setValueAt(TblPre.getValueAt(0, 3).toString(), row, COLUM_VALUNIDAD);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 12).toString(), row, COLUM_VALMIN);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 6).toString(), row, COLUM_COSTOALMACEN);
                    ModelCab.setValueAt(precio, row, COLUM_PRECIO);

                } else {
                    ModelCab.setValueAt("0.0", row, COLUM_PRECIO);

                }

            }
        };
        work.execute();


    }

    /**
     * Recomputes every line, not only the edited one, in the mode held by op_det. Modes 1 and 5
     * take quantity and price as given. Mode 3 starts from the typed total and derives the
     * quantity first. With op_det 0 or 4 only the blank-cell fixes below and calcularTotales run.
     * The method ends by refreshing the footer.
     */
    private void CalcularPrecios() {
        for (int i = 0; i < ModelCab.getRowCount(); i++) {


            String cantidadString = null, PrecioString = null, porcenDscto = null, ValueIgv = null, ValueTotal = null;
            //Calculando los precios cuanto encontrados en los editores de la celda estan vacios


            //valida si  el texto se encuentra vacio
            cantidadString = ModelCab.getValueAt(i, COLUM_CANTIDAD).toString();
            PrecioString = ModelCab.getValueAt(i, COLUM_PRECIO).toString();
            porcenDscto = ModelCab.getValueAt(i, COLUM_DSCTO).toString();
            ValueIgv = ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString();
            // A blank cell is set to 0.0 and its local copy to "0.0", so the parsing below sees a
            // number.
            if (cantidadString.length() == 0) {
                ModelCab.setValueAt(0.00, i, COLUM_CANTIDAD);
                cantidadString = "0.0";
            }
            if (PrecioString.length() == 0) {
                ModelCab.setValueAt(0.00, i, COLUM_PRECIO);
                PrecioString = "0.0";
            }
            if (porcenDscto.length() == 0) {
                ModelCab.setValueAt(0.00, i, COLUM_DSCTO);
                porcenDscto = "0.0";
            }
            ValueTotal = ModelCab.getValueAt(i, COLUM_TOTAL).toString();

            if (ValueTotal.length() == 0) {
                ModelCab.setValueAt(0.00, i, COLUM_TOTAL);
                ValueTotal = "0.0";

            }

            // instanciamos los calculos a hacer


            Gdn = new Gdinero();
            // Parsed for each line from the operation combo's selected value. A non-numeric value
            // throws NumberFormatException.
            int idOperacion = Integer.valueOf(cboOperacion.getSelectedValue().toString());
            // Operaciones para las ordendes d erequeneimto cpmpras
            if (op_det == 1) {

                // recuperando el procentaje Igv
                if (idOperacion == 3) {
                    // Only operation values 3 and 5 change the line's percent; 3 forces 0 and 5
                    // copies txtPorcentigv. Any other value keeps what ListarIgv or the product
                    // lookup stored.
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }

                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));

                //Calculo de importe bruto
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));



                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);
                //Calculo de Importe de Dscto
                Gdn.setPorcentdscto(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString())));


                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getDescuento())), i, COLUM_IMPDSCTO);
                //calculo para el importe total
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTAL);

                // The total just written is fed back into Gdn before resSubTotal and resValIgv are
                // read.
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));

                //Calculo para el subTotal
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);

                //Calculo para el importe del IGV
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);

                //Calculo para el importe en Dolares convertidos a Soles
                Gdn.setTipo_cambio(Double.valueOf(txtTipoCambio.getText()));
                // The rate set just above comes from txtTipoCambio through Double.valueOf with no
                // unformatting, so text such as 1,234.50 would throw NumberFormatException.
                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getImpDolares())), i, COLUM_TOTAL_S);

            }
            // Mode 3 runs the chain backwards. Price, percent and the typed total go in,
            // resValcantidad gives the quantity written to the grid, and that written value is
            // then read back as the quantity for gross and discount.
            if (op_det == 3) {
                // recuperando el procentaje Igv
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }

                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));


                Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));
                //recuperando el total
                Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString())));

                // completando la cantidad
                ModelCab.setValueAt(Gdn.resValcantidad(), i, COLUM_CANTIDAD);
                // The quantity write just above raises an UPDATE on COLUM_CANTIDAD, but op_det is
                // 3, so the listener's quantity branch ignores it.
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));

                //Calculo de importe bruto
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);

                //Calculo de Importe de Dscto
                Gdn.setPorcentdscto(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString())));

                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getDescuento())), i, COLUM_IMPDSCTO);

                //Calculo para el subTotal
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);

                //Calculo para el importe del IGV
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);

                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);
                //Calculo para el importe en Dolares convertidos a Soles
                Gdn.setTipo_cambio(Double.valueOf(txtTipoCambio.getText()));
                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getImpDolares())), i, COLUM_TOTAL_S);

            }

            // Follows the same sequence as mode 1. The two modes differ only in which editor set
            // op_det, and that decides whether a quantity edit or a price edit brings the listener
            // here.
            if (op_det == 5) {
                System.err.println("Canculando totales desde precios");
                // recuperando el procentaje Igv
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }

                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));
                //Calculo de importe bruto
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));

                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);

                //Calculo de Importe de Dscto
                Gdn.setPorcentdscto(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString())));
                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getDescuento())), i, COLUM_IMPDSCTO);
                //calculo para el importe total
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTAL);

                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));

                //Calculo para el subTotal
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);

                //Calculo para el importe del IGV
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);


                //Calculo para el importe en Dolares convertidos a Soles
                Gdn.setTipo_cambio(Double.valueOf(txtTipoCambio.getText()));
                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getImpDolares())), i, COLUM_TOTAL_S);

            }
        }
        // Footer totals are refreshed after every line has been rewritten.
        calcularTotales();
    }

    /**
     * Sums subtotal, IGV, total, gross and discount over every line whose code cell is non-null.
     * Each sum goes through Gdn.redondear with 2 and is written formatted to the footer. For
     * example, line totals 100.00 and 50.50 sum to 150.5 before rounding and formatting.
     * txtImpPersepcion is left as it is.
     */
    private void calcularTotales() {
        double valor_subtotal = 0;
        double val_igv = 0;
        double val_total = 0;
        double val_bruto = 0;
        double val_dcsto = 0;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {


            // Blank lines hold an empty-string code, which is not null, so they are summed too,
            // each contributing its 0.00 amounts.
            if (ModelCab.getValueAt(i, COLUM_CODIGO) != null) {
                valor_subtotal = valor_subtotal + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_SUBTOTAL).toString()));
                val_igv = val_igv + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPIGV).toString()));
                val_total = val_total + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
                val_bruto = val_bruto + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPBRUTO).toString()));
                val_dcsto = val_dcsto + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPDSCTO).toString()));
            }

        }
        // A fresh Gdinero is used only for its redondear calls.
        Gdn = new Gdinero();
        txtSubTotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(valor_subtotal, 2))));
        txtImpIgv.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_igv, 2))));
        txtImpTotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
        txtImporteBruto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2))));
        txtImpDescuento.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2))));

    }

    /**
     * Adds key handling to the grid and single-click text editors to the code, quantity, unit,
     * total, price and add columns. The quantity, total, price and add editors set op_det when
     * they gain focus. The quantity, total and price editors also set it on each insert or removal
     * in their text.
     */
    private void RendererPrefs() {

        tblGridDetalle.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                // JTable moves the selection on key press, so starting the edit on release opens
                // the newly selected cell and the user can keep typing without clicking.
                if (e.getKeyCode() == KeyEvent.VK_ENTER
                        || e.getKeyCode() == KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT
                        || e.getKeyCode() == KeyEvent.VK_UP
                        || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(),
                            tblGridDetalle.getSelectedColumn());
                    e.consume();

                }

                // ENTER, LEFT, RIGHT and TAB if current column is AGREGA
                if ((e.getKeyCode() == KeyEvent.VK_ENTER
                        || e.getKeyCode() == KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT
                        || e.getKeyCode() == KeyEvent.VK_TAB)
                        && tblGridDetalle.getSelectedColumn() == COLUM_AGREGA) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_CODIGO);
                    e.consume();
                }
            }

            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == 127) {
                }

            }
        });
        // editores de celda que se activan con un solo click
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {
            // Each editable column gets its own JTextField editor, so a listener on one editor
            // never fires for another column.
            if (idx == COLUM_CODIGO) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1); //para dar click solo una ves y asi se pueda editar directamente sin presioanr enter
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            if (idx == COLUM_CANTIDAD) {
                System.err.println("Cantidad dentro :" + COLUM_CANTIDAD);
                JTextField txtCant = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
                cellCanti.setClickCountToStart(1); //para dar click solo una ves y asi se pueda editar directamente sin presioanr enter
                txtCant.addFocusListener(new FocusAdapter() {

                    @Override
                    public void focusGained(FocusEvent e) {
                        // Marks quantity as the driving value, so committing this column runs
                        // CalcularPrecios in mode 1.
                        op_det = 1;
                    }
                });
                // Typing also sets the mode through printIt, which covers edits where focus
                // listeners may not fire.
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
            if (idx == COLUM_UND) {
                JTextField txtCod = new JTextField();
                final DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                txtCod.addMouseListener(new MouseAdapter() {

                    public void mouseClicked(MouseEvent evt) {
                        // A double click opens the unit search for the row's code. When it returns
                        // op 1, the chosen unit at data index 1 goes into both this editor and the
                        // model.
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
                                ModelCab.setValueAt(f.data.get(1), row, COLUM_UND);
                            }
                        }
                    }
                });
                // nos servira para dejar la celda en autoedicion
                cellCod.setClickCountToStart(1); //para dar click solo una ves y asi se pueda editar directamente sin presioanr enter
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            // Total editor. Focus or typing switches op_det to 3, which makes CalcularPrecios
            // derive the quantity from the typed total.
            if (idx == COLUM_TOTAL) {
                JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1); //para dar click solo una ves y asi se pueda editar directamente sin presioanr enter

                txtValTotal.addFocusListener(new FocusAdapter() {

                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 3;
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
            // Price editor, built like the total editor but setting mode 5.
            if (idx == COLUM_PRECIO) {
                JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1); //para dar click solo una ves y asi se pueda editar directamente sin presioanr enter

                txtValTotal.addFocusListener(new FocusAdapter() {

                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 5;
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
            if (idx == COLUM_AGREGA) {
                JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                txtAgre.addFocusListener(new FocusAdapter() {

                    @Override
                    public void focusGained(FocusEvent e) {
                        // No branch tests for 4. Setting it stops quantity, total and price
                        // updates from recalculating until one of their editors sets op_det again.
                        op_det = 4;
                    }
                });
                cellAgre.setClickCountToStart(1); //para dar click solo una ves y asi se pueda editar directamente sin presioanr enter
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
            }



        }

    }

    /**
     * Stores op in op_det when text is inserted into or removed from an editor, and ignores
     * attribute-only CHANGE events. The parameter op hides the field op here.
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
     * Returns true when every line has a non-empty code, including when the grid is empty, and
     * stops at the first empty code. A null code cell would throw NullPointerException from
     * toString().
     */
    private boolean IsImpituIdProd() {
        boolean res;
        res = true;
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
     * Looks the client up by document number, with single quotes doubled. A match fills the name,
     * document and Id_cliente and loads the client's addresses; no match opens the client list.
     */
    private void cargarCliente(final String condicion) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                IdS.setCondicion(" where doc_persona='" + String.valueOf(condicion).replace("'", "''") + "'");
                LogCli = new LogCliente();
                tblCli = LogCli.V_CLIENTE(IdS);
                return tblCli;
            }

            @Override
            protected void done() {
                if (this.doInBackground().getRowCount() > 0) {

                    txtNombre.setText(tblCli.getValueAt(0, 1).toString());
                    txtDoccliente.setText(tblCli.getValueAt(0, 3).toString());
                    Id_cliente = tblCli.getValueAt(0, 0).toString();
                    // Drops the shared lookup objects after use. CargarDireccion creates its own.
                    IdS = null;
                    LogCli = null;

                    CargarDireccion(tblCli.getValueAt(0, 0).toString());
                } else {
                    // done() runs on the event thread, so the modal client list can open here when
                    // nothing matched.
                    SeleccionarCliente();

                }
            }
        };
        work.execute();
    }

    /**
     * Loads the addresses of person condicion into cmbDireccioncli through a new
     * ComboBoxDataModel. If one of the four caught exceptions is thrown, it is logged and the
     * combo keeps its previous model.
     */
    private void CargarDireccion(final String condicion) {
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
                    // A fresh model for each load, so addresses of a previously chosen client are
                    // not kept.
                    cboDireccion = new ComboBoxDataModel();

                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccioncli.setModel(cboDireccion);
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
     * Opens the modal client list, then copies its doc_cliente, cliente and Id_Cliente fields into
     * the form and loads that client's addresses.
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
     * Looks up by document a person with cliente_proveedor false. A match fills the name (column
     * 2), document (column 1) and Id_proveedor (column 0) and loads the addresses; no match opens
     * the supplier list.
     */
    private void listarProveedor(final String condicion) {
        SwingWorker work = new SwingWorker() {

            private IdPersona IdP;
            private LogPersona LogP;
            private ListTableModel tblProveedor;

            protected ListTableModel doInBackground() {
                IdP = new IdPersona();
                LogP = new LogPersona();
                // Single quotes in the typed document are doubled before it goes into the literal.
                IdP.setCondicion("where cliente_proveedor is false and doc_persona = '" + String.valueOf(condicion).replace("'", "''") + "'");
                tblProveedor = LogP.v_persona(IdP);
                return tblProveedor;
            }

            @Override
            protected void done() {
                if (this.doInBackground().getRowCount() > 0) {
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
     * Fills cmbDirProveedor with the addresses of supplier condicion. In edit mode it then loads
     * the client's addresses, which ends the chain started by getDetalle.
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
                    // op 2 only. For a new order, cargarCliente or SeleccionarCliente load the
                    // client addresses instead.
                    if (op == 2) {
                        CargarDireccion(Id_cliente);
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
     * Opens the modal supplier list, then copies its document, name and id into the form and loads
     * the supplier's addresses.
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
     * Opens the personnel list. op 1 fills the requester (Id_solicitado and its two fields) and op
     * 2 the buyer (Id_responsable and its two fields) from the list's idcopersonal and
     * nom_personal. The parameter op hides the field op here.
     */
    private void SeccionarPersona(int op) {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (op == 1) {
            Id_solicitado = v.idcopersonal;
            txtIdSolicitado.setText(v.idcopersonal);

            txtNombreSolicitado.setText(v.nom_personal);
        }
        if (op == 2) {
            Id_responsable = v.idcopersonal;
            txtIdResponsable.setText(v.idcopersonal);
            txtnombreResponsable.setText(v.nom_personal);

        }

    }

    /**
     * Checks a typed person id in the background. If it is found, only the name field for op_ is
     * set, since the id field already holds the typed id; if not, the personnel list opens.
     * Id_solicitado and Id_responsable are not set here, and Grabar reads the id text fields.
     */
    private void ListarVendedor(final String idpersona, final int op_) {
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
                if (this.doInBackground().getRowCount() > 0) {
                    if (op_ == 1) {
                        txtNombreSolicitado.setText(tblPer.getValueAt(0, 2).toString());
                    }
                    if (op_ == 2) {
                        txtnombreResponsable.setText(tblPer.getValueAt(0, 2).toString());
                    }
                } else {
                    SeccionarPersona(op_);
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
     * Commits a pending cell edit so the typed value reaches ModelCab, and through it the table
     * listener, before lines are filtered and validated. Does nothing when no cell is being
     * edited.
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
     * Removes lines that have an empty code and a quantity of 0 or less. The quantity is parsed
     * with parseDouble directly, so the cell must hold plain number text such as 0.0.
     */
    private void QuitarItemT() {
        ArrayList dat;
        dat = new ArrayList();
        if (tblGridDetalle.getRowCount() > 0) {
            for (int i = 0; i < this.ModelCab.getRowCount(); i++) {
                if (!format.isNotEmpty(ModelCab.getValueAt(i, COLUM_CODIGO).toString())) {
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
     * Copies the header, the footer totals and the whole line model into an IdOrdenCompra and
     * saves it through LogOrdenCompra. If the first element of the result is Ok, it offers to
     * print the order named by the second element and then clears the form. Any other result is
     * shown as an alert. ValidateForm must pass first, because the address models and combo
     * selections are read without null checks.
     */
    private void Grabar() {
        IdOc = new IdOrdenCompra();
        LogOc = new LogOrdenCompra();
        Object[] obj;
        IdOc.setOp(op);
        IdOc.setId_cotizaorden(ID_COTIZA_ORDEN);
        // Both dates pass through DateTime.GetDate and are sent as Timestamp strings.
        IdOc.setFecha(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdOc.setFecha_entrega(new Timestamp(new DateTime(txtFechaentrega.getDate()).GetDate().getTime()).toString());
        IdOc.setSerie(txtSerie.getText());
        IdOc.setNumero(txtNumero.getText());
        IdOc.setId_tipoventa(Integer.valueOf(cboTipventa.getSelectedValue().toString()));
        IdOc.setId_responsablecompra(txtIdResponsable.getText());
        IdOc.setId_solicitoordencompra(txtIdSolicitado.getText());
        IdOc.setLugar_entrega(txtLugarentrega.getText());
        IdOc.setId_comprobante(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
        IdOc.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
        IdOc.setId_tipocambio(Id_Tipocambio);
        IdOc.setId_operacion(Integer.valueOf(cboOperacion.getSelectedValue().toString()));
        IdOc.setId_dirproveedor(Long.valueOf(cboDirecprov.getSelectedValue().toString()));
        IdOc.setId_proveedor(Id_proveedor);
        IdOc.setId_direccionfactura(Long.valueOf(cboDireccion.getSelectedValue().toString()));
        IdOc.setId_clientefactura(Id_cliente);
        // Amounts are read back from the footer text through QuitarFormatNumer into BigDecimal, so
        // the saved totals are the values the footer shows.
        IdOc.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(txtImporteBruto.getText())));
        IdOc.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(txtImpDescuento.getText())));
        IdOc.setValor_venta(new BigDecimal(format.QuitarFormatNumer(txtSubTotal.getText())));
        IdOc.setImp_persepcion(new BigDecimal(format.QuitarFormatNumer(txtImpPersepcion.getText())));
        IdOc.setImp_igv(new BigDecimal(format.QuitarFormatNumer(txtImpIgv.getText())));
        IdOc.setImp_total(new BigDecimal(format.QuitarFormatNumer(txtImpTotal.getText())));
        IdOc.setId_igv(Id_igv);
        IdOc.setObservaciones("");
        IdOc.setId_estado(1);
        System.err.println("ID_SUCURSAL 2: " + ID_SUCURSAL);
        IdOc.setId_usuario(ListUsuario.getId_usuario());
        IdOc.setId_sucursal(ID_SUCURSAL);
        System.err.println("ID_SUCURSAL 3: " + ID_SUCURSAL);
        IdOc.setModelo(ModelCab);
        // The exchange rate goes into BigDecimal without unformatting, so txtTipoCambio must hold
        // plain number text.
        IdOc.setTipo_cambio(new BigDecimal(txtTipoCambio.getText()));
        obj = LogOc.GrabarOrdenCompra(IdOc);
        if (obj[0].equals("Ok")) {
            int op;
            // showConfirmDialog returns 0 (YES_OPTION) for Yes. No, Cancel and closing the dialog
            // all take the else branch and skip printing.
            op = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(),
                    "<HTML>Desea imprimir <b> LA ORDEN DE COMPRA </b>?\n"
                    + " confirmación requerida");
            if (op == 0) {
                ValidaImprecion(obj[1].toString());
                Limpiar();
            } else {
                glassPane.activate("Procesando...!!");
                format.Message(this, "Informacón", "Proceso efectuado con exito", JOptionPane.ERROR_MESSAGE).setVisible(true);
                glassPane.deactivate();
                Limpiar();
            }
        } else {
            // Message type 0 is JOptionPane.ERROR_MESSAGE, and the whole result array is passed as
            // the message.
            JOptionPane.showMessageDialog(rootPane, obj, "Alerta", 0);

        }
    }

    /**
     * Returns the form to new-order mode. It sets op to 1, clears the header panels and the
     * footer, runs Gutil.limpiarDatos on the grid and empties the supplier, client, requester and
     * buyer ids.
     */
    private void Limpiar() {
        op = 1;
        Gutil.limpiartxt(pnlCProveedor);
        Gutil.limpiartxt(pnlCliente);
        Gutil.limpiartxt(pnlDatosOrden);
        // Repeats the series lookup, so the next number appears now that op is 1.
        getConfiguracionPlantilla(1);
        Gutil.limpiartxtDecimales(pnlTotales);
        Gutil.limpiarDatos(tblGridDetalle, ModelCab);
        Id_cliente = "";
        Id_proveedor = "";
        Id_responsable = "";
        Id_solicitado = "";
        txtDocProveedor.requestFocus();


    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing a warning and
     * moving focus. The checks are: at least one line, supplier document, client document,
     * requester id, buyer id, both address models present with a supplier address selected, then
     * the payment-type, currency and operation combos.
     */
    private boolean ValidateForm() {
        boolean res;
        res = true;
        if (ModelCab.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "Para registrar una orden  de compra debe cargar al menos un detalle\n"
                    + "y asegurarse de que el importe de los productos no sean '0'.", "Advertencia", JOptionPane.WARNING_MESSAGE);
            cmbOperacion.requestFocus();
            res = false;
        } else if (!format.isNotBlank(txtDocProveedor.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el proveedor", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDocProveedor.requestFocus();
            res = false;
        } else if (!format.isNotBlank(txtDoccliente.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el  cliente", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDoccliente.requestFocus();
            res = false;
        } else if (!format.isNotBlank(txtDoccliente.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el el cliente", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDoccliente.requestFocus();
            res = false;
        } else if (!format.isNotBlank(txtIdSolicitado.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione la persona que ha solicitado la orden de compra", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDoccliente.requestFocus();
            res = false;
        } else if (!format.isNotBlank(txtIdResponsable.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el responsable de la compra", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDoccliente.requestFocus();
            res = false;
        } else if (cboDirecprov == null || cboDireccion == null || !format.ValidarCombo(cmbDirProveedor)) {
            JOptionPane.showMessageDialog(this, "El cliente no tienen ninguna dirección", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbDirProveedor.requestFocus();
            res = false;
        } else if (!format.ValidarCombo(cmbTipoventa)) {
            JOptionPane.showMessageDialog(this, "No exite ningun tipo de venta", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbTipoventa.requestFocus();
            res = false;
        } else if (!format.ValidarCombo(cmbMoneda)) {
            JOptionPane.showMessageDialog(this, "No exite ninguna moneda", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbMoneda.requestFocus();
            res = false;
        } else if (!format.ValidarCombo(cmbOperacion)) {
            JOptionPane.showMessageDialog(this, "No exite ningun tipo de operación", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbOperacion.requestFocus();
            res = false;
        }

        return res;


    }

    /**
     * Save entry point for the Grabar button: commit the open edit, drop empty lines, validate,
     * ask for confirmation, then call Grabar. The parameter-free local op here hides the field op.
     */
    private void OpGrabar() {

        int op;
        // Must come first, so a code or quantity still being typed counts in QuitarItemT and
        // ValidateForm.
        QuitarEdicion();
        QuitarItemT();
        System.err.println("ID_SUCURSAL 1: " + ID_SUCURSAL);
        if (ValidateForm()) {

            op = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(),
                    "<HTML>¿Está seguro que desea de generar <b> LA ORDEN DE COMPRA </b>?\n"
                    + " confirmación requerida");
            if (op == 0) {

                Grabar();
            }
        }
    }

    /**
     * Returns the report rows for the order. If the query throws, it logs the exception and
     * returns null.
     */
    private ResultSet getResult(String id_cotizaorden) {
        ResultSet rs = null;

        try {
            IdOc = new IdOrdenCompra();
            LogOc = new LogOrdenCompra();
            IdOc.setCondicion(" where id_cotizaorden=" + id_cotizaorden + "");
            rs = LogOc.V_ORDENCOMPRARPT(IdOc);
            return rs;
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }
    }

    /**
     * Prints a saved order. It opens a connection, passes company, ruc, user name, the connection
     * and a locale as parameters, uses Plantilla as the template and the order's rows as data,
     * shows the report, and closes the connection once getReporView returns.
     */
    private void ValidaImprecion(String id_cotizaorden) {
        DataSet con;
        con = new DataSet();
        // Opens its own connection from Conexion's static settings, and the last line of this
        // method closes it.
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();


        Map parametro = new HashMap();
        // The locale put into the parameters is en-US, not the machine default.
        Locale locale = new Locale("en", "US");
        Export report = new Export();

        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);

        /*obtenemos la conexion de la base de datos*/

        report.setConnection(con.getConecion());
        // Plantilla comes from getConfiguracionPlantilla and is null when no series row matched.
        report.setInput(Plantilla);
        report.setParameters(parametro);



        // getResult can return null after a query error.
        report.setResult(getResult(id_cotizaorden));



        report.loadReport();
        /*titulo del reporte*/
        report.setTitle("Orden de Compra");
        report.getReporView(this);
        con.CerrarConexion();

    }

    /**
     * Opens the person form for a new supplier. Nothing is read back from it, so the new supplier
     * still has to be looked up by document.
     */
    private void NuevoProveedor() {
        frmNewPersona v = new frmNewPersona(null, true, false);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);

    }

    /**
     * Replaces the grid with the detail lines of the requirements listed in filtro, which is
     * placed inside an in(...) clause.
     */
    private void DetallerRequerimiento(final String filtro) {

        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblDetalle;
            private IdRequerimiento IdReq;
            private LogRequerimiento LogReq;

            protected Object doInBackground() {
                IdReq = new IdRequerimiento();
                LogReq = new LogRequerimiento();
                // filtro goes into the in list as given, so it must already be a comma-separated
                // list the query accepts.
                IdReq.setCondicion("where id_requecompra in(" + filtro + ")");
                tblDetalle = LogReq.V_DETREQUEPRODUCCION(IdReq);
                return tblDetalle;
            }

            @Override
            protected void done() {
                super.done();
                // Gutil.limpiarDatos runs on the grid before the requirement lines are appended.
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);


                for (int i = 0; i < tblDetalle.getRowCount(); i++) {

                    // Each line gets type -Regular. Code, description, unit and quantity come from
                    // source columns 1 to 4, with zero amounts and a 0.00 IGV percent. Unit and
                    // list ids come from 7 and 8, the stock flag from 12, the unit values from 13
                    // and 14, and COLUM_OP from 10. Prices stay 0.00 until edited, because addRow
                    // raises no UPDATE events for the listener.
                    ModelCab.addRow(new Object[]{item,
                                "-Regular",
                                tblDetalle.getValueAt(i, 1),
                                tblDetalle.getValueAt(i, 2),
                                tblDetalle.getValueAt(i, 3),
                                tblDetalle.getValueAt(i, 4),
                                "0.00",
                                "0.00",
                                "0.00",
                                "0.00",
                                "0.00",
                                "0.00",
                                "+",
                                "0.00",
                                "0.00",
                                tblDetalle.getValueAt(i, 7),
                                tblDetalle.getValueAt(i, 8),
                                "0.00",
                                "0.00",
                                tblDetalle.getValueAt(i, 12),
                                "0.00",
                                "1",
                                tblDetalle.getValueAt(i, 13),
                                tblDetalle.getValueAt(i, 14),
                                tblDetalle.getValueAt(i, 10),
                                ""});

                    item = item + 1;

                }
            }
        };
        worker.execute();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated layout. Most panels use a null layout with setBounds, so moving a field means
        // changing its bounds numbers.
        jPanel1 = new javax.swing.JPanel();
        pnlDocumento = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        txtSerie = new Components.TextBox.JTextBoxfocus();
        txtNumero = new Components.TextBox.JTextBoxfocus();
        jLabel9 = new javax.swing.JLabel();
        cmbComprobante = new javax.swing.JComboBox<>();
        txtFecha = new com.toedter.calendar.JDateChooser();
        pnlReferencia = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        txtNomTienda = new Components.TextBox.JTextBoxfocus();
        txtIdTienda = new javax.swing.JTextField();
        txtTipoCambio = new Components.TextBox.JTextBoxfocus();
        pnlCProveedor = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        btnAddcliente = new javax.swing.JButton();
        cmbDirProveedor = new javax.swing.JComboBox<>();
        txtDocProveedor = new Components.TextBox.JTextBoxfocus();
        txtProveedor = new Components.TextBox.JTextBoxfocus();
        pnlDatosOrden = new javax.swing.JPanel();
        jLabel38 = new javax.swing.JLabel();
        cmbTipoventa = new javax.swing.JComboBox<>();
        jLabel39 = new javax.swing.JLabel();
        txtNombreSolicitado = new Components.TextBox.JTextBoxfocus();
        jLabel6 = new javax.swing.JLabel();
        txtnombreResponsable = new Components.TextBox.JTextBoxfocus();
        jLabel16 = new javax.swing.JLabel();
        txtFechaentrega = new com.toedter.calendar.JDateChooser();
        txtIdSolicitado = new Components.TextBox.JTextBoxfocus();
        txtIdResponsable = new Components.TextBox.JTextBoxfocus();
        pnlCliente = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        btnAddcliente1 = new javax.swing.JButton();
        jLabel15 = new javax.swing.JLabel();
        txtLugarentrega = new Components.TextBox.JTextBoxfocus();
        cmbDireccioncli = new javax.swing.JComboBox<>();
        txtDoccliente = new Components.TextBox.JTextBoxfocus();
        txtNombre = new Components.TextBox.JTextBoxfocus();
        pnlOperacion = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cmbOperacion = new javax.swing.JComboBox<>();
        txtPorcentigv = new javax.swing.JTextField();
        jLabel24 = new javax.swing.JLabel();
        txtDoccliente1 = new Components.TextBox.JTextBoxfocus();
        txtNombre1 = new Components.TextBox.JTextBoxfocus();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        btnAgregar = new javax.swing.JButton();
        jLabel17 = new javax.swing.JLabel();
        btnQuitar = new javax.swing.JButton();
        jScrollPaneDet = new javax.swing.JScrollPane();
        pnlTotales = new javax.swing.JPanel();
        jLabel18 = new javax.swing.JLabel();
        txtImpDescuento = new javax.swing.JTextField();
        jLabel19 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        jLabel22 = new javax.swing.JLabel();
        txtSubTotal = new javax.swing.JTextField();
        jLabel23 = new javax.swing.JLabel();
        txtImpTotal = new javax.swing.JTextField();
        txtImpIgv = new javax.swing.JTextField();
        txtImporteBruto = new javax.swing.JTextField();
        txtImpPersepcion = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        pnlButtons = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnAceptar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        // Closing the window disposes the dialog, while btnSalir only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(1029, 650));

        jPanel1.setPreferredSize(new java.awt.Dimension(440, 210));
        // jPanel1 holds the header panels at fixed positions and sits at the top of the content
        // pane.
        jPanel1.setLayout(null);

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
        jLabel12.setText("Serie N° :");
        jLabel12.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlDocumento.add(jLabel12);
        jLabel12.setBounds(3, 26, 75, 22);

        // Series and number accept only digits, through txtSerieKeyTyped and txtNumeroKeyTyped.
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

        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Orden de compra :");
        pnlDocumento.add(jLabel9);
        jLabel9.setBounds(10, 2, 130, 22);

        // Placeholder items. CargarComprobante replaces this model during Init, as the other
        // loaders do for the currency, payment-type and operation combos.
        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlDocumento.add(cmbComprobante);
        cmbComprobante.setBounds(140, 2, 80, 22);
        pnlDocumento.add(txtFecha);
        txtFecha.setBounds(80, 49, 140, 22);

        jPanel1.add(pnlDocumento);
        pnlDocumento.setBounds(770, 5, 230, 75);

        pnlReferencia.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del sistema"));
        pnlReferencia.setLayout(null);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Moneda :");
        pnlReferencia.add(jLabel11);
        jLabel11.setBounds(0, 20, 70, 22);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlReferencia.add(cmbMoneda);
        cmbMoneda.setBounds(80, 20, 70, 22);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("T/C :");
        pnlReferencia.add(jLabel13);
        jLabel13.setBounds(150, 20, 40, 22);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("Tienda :");
        pnlReferencia.add(jLabel14);
        jLabel14.setBounds(0, 44, 80, 22);
        pnlReferencia.add(txtNomTienda);
        txtNomTienda.setBounds(130, 44, 130, 22);

        pnlReferencia.add(txtIdTienda);
        txtIdTienda.setBounds(80, 44, 50, 22);
        pnlReferencia.add(txtTipoCambio);
        txtTipoCambio.setBounds(190, 20, 70, 22);

        jPanel1.add(pnlReferencia);
        pnlReferencia.setBounds(500, 5, 270, 75);

        pnlCProveedor.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del proveedor"));
        pnlCProveedor.setLayout(null);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Proveedor :");
        pnlCProveedor.add(jLabel3);
        jLabel3.setBounds(10, 20, 70, 22);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Dirección :");
        pnlCProveedor.add(jLabel4);
        jLabel4.setBounds(20, 44, 60, 22);

        btnAddcliente.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAddcliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddclienteActionPerformed(evt);
            }
        });
        pnlCProveedor.add(btnAddcliente);
        btnAddcliente.setBounds(440, 20, 40, 22);

        cmbDirProveedor.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCProveedor.add(cmbDirProveedor);
        cmbDirProveedor.setBounds(90, 44, 390, 22);

        // Enter and F1 here start the supplier lookup or the supplier list.
        txtDocProveedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocProveedorKeyPressed(evt);
            }
        });
        pnlCProveedor.add(txtDocProveedor);
        txtDocProveedor.setBounds(90, 20, 90, 22);

        txtProveedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtProveedorFocusLost(evt);
            }
        });
        pnlCProveedor.add(txtProveedor);
        txtProveedor.setBounds(180, 20, 270, 22);

        jPanel1.add(pnlCProveedor);
        pnlCProveedor.setBounds(0, 5, 500, 75);

        pnlDatosOrden.setBorder(javax.swing.BorderFactory.createTitledBorder("Referencias de pago"));
        pnlDatosOrden.setLayout(null);

        jLabel38.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel38.setText("Forma de Pago :");
        jLabel38.setToolTipText("");
        pnlDatosOrden.add(jLabel38);
        jLabel38.setBounds(20, 20, 120, 22);

        cmbTipoventa.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosOrden.add(cmbTipoventa);
        cmbTipoventa.setBounds(140, 20, 140, 22);

        jLabel39.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel39.setText("Agente de Ventas :");
        pnlDatosOrden.add(jLabel39);
        jLabel39.setBounds(0, 44, 140, 22);
        pnlDatosOrden.add(txtNombreSolicitado);
        txtNombreSolicitado.setBounds(200, 44, 280, 22);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Responsable de Compra :");
        pnlDatosOrden.add(jLabel6);
        jLabel6.setBounds(0, 67, 140, 22);
        pnlDatosOrden.add(txtnombreResponsable);
        txtnombreResponsable.setBounds(200, 67, 280, 22);

        jLabel16.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("F.Entrega :");
        pnlDatosOrden.add(jLabel16);
        jLabel16.setBounds(285, 20, 80, 22);
        pnlDatosOrden.add(txtFechaentrega);
        txtFechaentrega.setBounds(370, 20, 110, 22);

        txtIdSolicitado.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdSolicitadoKeyPressed(evt);
            }
        });
        pnlDatosOrden.add(txtIdSolicitado);
        txtIdSolicitado.setBounds(140, 44, 60, 22);

        txtIdResponsable.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdResponsableKeyPressed(evt);
            }
        });
        pnlDatosOrden.add(txtIdResponsable);
        txtIdResponsable.setBounds(140, 67, 60, 22);

        jPanel1.add(pnlDatosOrden);
        pnlDatosOrden.setBounds(500, 80, 500, 95);

        pnlCliente.setBorder(javax.swing.BorderFactory.createTitledBorder("Facturar a nombre de"));
        pnlCliente.setPreferredSize(new java.awt.Dimension(500, 90));
        pnlCliente.setLayout(null);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Cliente :");
        pnlCliente.add(jLabel8);
        jLabel8.setBounds(10, 20, 70, 22);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Dirección :");
        pnlCliente.add(jLabel10);
        jLabel10.setBounds(20, 44, 60, 22);

        btnAddcliente1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        pnlCliente.add(btnAddcliente1);
        btnAddcliente1.setBounds(440, 20, 40, 22);

        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel15.setText("Entregar en  :");
        pnlCliente.add(jLabel15);
        jLabel15.setBounds(10, 67, 70, 22);

        pnlCliente.add(txtLugarentrega);
        txtLugarentrega.setBounds(90, 67, 390, 22);

        cmbDireccioncli.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCliente.add(cmbDireccioncli);
        cmbDireccioncli.setBounds(90, 44, 390, 22);

        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
        });
        pnlCliente.add(txtDoccliente);
        txtDoccliente.setBounds(90, 20, 90, 22);

        txtNombre.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNombreFocusLost(evt);
            }
        });
        pnlCliente.add(txtNombre);
        txtNombre.setBounds(180, 20, 260, 22);

        jPanel1.add(pnlCliente);
        pnlCliente.setBounds(0, 80, 500, 95);

        pnlOperacion.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlOperacion.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Op :");
        pnlOperacion.add(jLabel1);
        jLabel1.setBounds(5, 2, 70, 22);

        cmbOperacion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Changing the operation reruns ListarIgv(2). That updates the IGV field and every line's
        // percent without recomputing amounts or reloading the order.
        cmbOperacion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbOperacionActionPerformed(evt);
            }
        });
        pnlOperacion.add(cmbOperacion);
        cmbOperacion.setBounds(90, 2, 120, 22);

        // Read-only. Only ListarIgv sets it, and AddNewLine and CalcularPrecios copy its text into
        // lines.
        txtPorcentigv.setEditable(false);
        txtPorcentigv.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtPorcentigv.setForeground(new java.awt.Color(204, 0, 0));
        pnlOperacion.add(txtPorcentigv);
        txtPorcentigv.setBounds(210, 2, 60, 22);

        jLabel24.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel24.setText("Nro.Requeimiento de compra :");
        pnlOperacion.add(jLabel24);
        jLabel24.setBounds(430, 4, 210, 22);

        // F1 in this field opens the requirement search.
        txtDoccliente1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDoccliente1KeyPressed(evt);
            }
        });
        pnlOperacion.add(txtDoccliente1);
        txtDoccliente1.setBounds(640, 4, 120, 22);

        txtNombre1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNombre1FocusLost(evt);
            }
        });
        pnlOperacion.add(txtNombre1);
        txtNombre1.setBounds(760, 4, 220, 22);

        jPanel1.add(pnlOperacion);
        pnlOperacion.setBounds(0, 175, 1000, 30);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setPreferredSize(new java.awt.Dimension(100, 28));

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/folder_new.gif"))); // NOI18N
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.setLabel("Agregar   ");
        btnAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Opens the product list and appends its choice as a new line.
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnAgregar);

        jLabel17.setText("   |   ");
        jToolBar2.add(jLabel17);

        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gem_remove.png"))); // NOI18N
        btnQuitar.setText("Quitar ");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnQuitar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar2.add(btnQuitar);

        jPanel2.add(jToolBar2, java.awt.BorderLayout.PAGE_START);
        jPanel2.add(jScrollPaneDet, java.awt.BorderLayout.CENTER);

        pnlTotales.setPreferredSize(new java.awt.Dimension(1024, 50));
        pnlTotales.setLayout(null);

        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel18.setText("Importe descuento");
        pnlTotales.add(jLabel18);
        jLabel18.setBounds(460, 0, 100, 20);

        txtImpDescuento.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImpDescuento.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpDescuento.setText("0.00");
        pnlTotales.add(txtImpDescuento);
        txtImpDescuento.setBounds(460, 20, 100, 27);

        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel19.setText("Importe Total");
        pnlTotales.add(jLabel19);
        jLabel19.setBounds(900, 0, 100, 20);

        jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel20.setText("Importe I.G.V ");
        pnlTotales.add(jLabel20);
        jLabel20.setBounds(790, 0, 100, 20);

        jLabel22.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel22.setText("Importe bruto");
        pnlTotales.add(jLabel22);
        jLabel22.setBounds(350, 0, 100, 20);

        // The footer amount fields are read-only, written by calcularTotales or EditarOC.
        txtSubTotal.setEditable(false);
        txtSubTotal.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtSubTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtSubTotal.setText("0.00");
        pnlTotales.add(txtSubTotal);
        txtSubTotal.setBounds(570, 20, 100, 27);

        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel23.setText("Sub Total : ");
        pnlTotales.add(jLabel23);
        jLabel23.setBounds(570, 0, 100, 20);

        txtImpTotal.setEditable(false);
        txtImpTotal.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImpTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpTotal.setText("0.00");
        pnlTotales.add(txtImpTotal);
        txtImpTotal.setBounds(900, 20, 100, 27);

        txtImpIgv.setEditable(false);
        txtImpIgv.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImpIgv.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpIgv.setText("0.00");
        pnlTotales.add(txtImpIgv);
        txtImpIgv.setBounds(790, 20, 100, 27);

        txtImporteBruto.setEditable(false);
        txtImporteBruto.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImporteBruto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImporteBruto.setText("0.00");
        pnlTotales.add(txtImporteBruto);
        txtImporteBruto.setBounds(350, 20, 100, 27);

        txtImpPersepcion.setEditable(false);
        txtImpPersepcion.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImpPersepcion.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpPersepcion.setText("0.00");
        pnlTotales.add(txtImpPersepcion);
        txtImpPersepcion.setBounds(680, 20, 100, 27);

        jLabel21.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel21.setText("Percepcion");
        pnlTotales.add(jLabel21);
        jLabel21.setBounds(680, 0, 100, 20);

        jPanel2.add(pnlTotales, java.awt.BorderLayout.PAGE_END);

        jTabbedPane1.addTab("Detalle", jPanel2);

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1019, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        jTabbedPane1.addTab("Datos adicionales", jPanel3);

        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        pnlButtons.setPreferredSize(new java.awt.Dimension(190, 40));
        pnlButtons.setLayout(null);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        // Hides the dialog without disposing it.
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlButtons.add(btnSalir);
        btnSalir.setBounds(200, 0, 100, 38);

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Grabar");
        btnAceptar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnAceptar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        // Runs the save sequence in OpGrabar.
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        pnlButtons.add(btnAceptar);
        btnAceptar.setBounds(100, 0, 100, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        // Resets the form through Limpiar.
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlButtons.add(btnNuevo);
        btnNuevo.setBounds(0, 0, 100, 38);

        getContentPane().add(pnlButtons, java.awt.BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtProveedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtProveedorFocusLost
    }//GEN-LAST:event_txtProveedorFocusLost

    private void txtNombreFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtNombreFocusLost
        txtNombre.setBackground(new java.awt.Color(255, 255, 255));
    }//GEN-LAST:event_txtNombreFocusLost

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteActionPerformed
    }//GEN-LAST:event_cmbComprobanteActionPerformed

    /**
     * Consumes any typed character outside codes 48 to 57, which are '0' to '9', so only digits
     * reach the field. For example 'A' (65) is dropped.
     */
    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyTyped
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();

        }
    }//GEN-LAST:event_txtNumeroKeyTyped

    /**
     * Same digit-only filter as txtNumeroKeyTyped, applied to the series field.
     */
    private void txtSerieKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSerieKeyTyped
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();
        }
    }//GEN-LAST:event_txtSerieKeyTyped

    /**
     * Passes 2 so this change never triggers EditarOC.
     */
    private void cmbOperacionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbOperacionActionPerformed
        ListarIgv(2);
    }//GEN-LAST:event_cmbOperacionActionPerformed

    /**
     * Enter with text looks the supplier up by document; Enter on an empty field, or F1, opens the
     * supplier list.
     */
    private void txtDocProveedorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocProveedorKeyPressed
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

    /**
     * Enter runs cargarCliente in both branches, so an empty field is queried too and falls back
     * to the client list when nothing matches. F1 opens the list directly.
     */
    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocclienteKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (txtDoccliente.getText().length() > 0) {
                    cargarCliente(txtDoccliente.getText());
                } else {
                    cargarCliente(txtDoccliente.getText());
                }
            } catch (Exception ex) {
                Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeleccionarCliente();
        }
    }//GEN-LAST:event_txtDocclienteKeyPressed

    /**
     * F1 opens the personnel list for the requester. Enter checks a typed id, or opens the list
     * when the field is blank.
     */
    private void txtIdSolicitadoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdSolicitadoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeccionarPersona(1);
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (format.isNotBlank(txtIdSolicitado.getText())) {
                ListarVendedor(txtIdSolicitado.getText(), 1);
            } else {
                SeccionarPersona(1);
            }
        }
    }//GEN-LAST:event_txtIdSolicitadoKeyPressed

    /**
     * Same handling as the requester field, but for the buyer (mode 2).
     */
    private void txtIdResponsableKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdResponsableKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeccionarPersona(2);
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (format.isNotBlank(txtIdResponsable.getText())) {
                ListarVendedor(txtIdResponsable.getText(), 2);
            } else {
                SeccionarPersona(2);
            }
        }
    }//GEN-LAST:event_txtIdResponsableKeyPressed

    /**
     * Opens the product list and appends its choice through AddNewLine(2, ...), which adds nothing
     * when the list returns null.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAgregarActionPerformed
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        AddNewLine(2, v.getDatos());
    }//GEN-LAST:event_btnAgregarActionPerformed

    /**
     * Only hides the dialog. The caller's modal setVisible(true) returns, and this instance keeps
     * its state until it is disposed.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        this.setVisible(false);
    }//GEN-LAST:event_btnSalirActionPerformed

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed
        OpGrabar();
    }//GEN-LAST:event_btnAceptarActionPerformed

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        Limpiar();
    }//GEN-LAST:event_btnNuevoActionPerformed

    private void btnAddclienteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddclienteActionPerformed
        NuevoProveedor();
    }//GEN-LAST:event_btnAddclienteActionPerformed

    /**
     * F1 opens the requirement search. When it returns op 1, its condicion string is loaded as
     * lines by DetallerRequerimiento.
     */
    private void txtDoccliente1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDoccliente1KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            frmSearchRequerimientocompra f = new frmSearchRequerimientocompra(null, true);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            if (f.op == 1) {
                DetallerRequerimiento(f.condicion);
            }

        }
    }//GEN-LAST:event_txtDoccliente1KeyPressed

    private void txtNombre1FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtNombre1FocusLost
    }//GEN-LAST:event_txtNombre1FocusLost

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Standalone launcher. Applies the Nimbus look and feel when installed; otherwise the
            // default stays and only a failed switch is logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmNewOrdencompra dialog = new frmNewOrdencompra(new javax.swing.JFrame(), true);
                // Closing the window calls System.exit, so closing this standalone dialog ends the
                // JVM.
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
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnAddcliente;
    private javax.swing.JButton btnAddcliente1;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbDirProveedor;
    private javax.swing.JComboBox cmbDireccioncli;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbOperacion;
    private javax.swing.JComboBox cmbTipoventa;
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
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPaneDet;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JPanel pnlButtons;
    private javax.swing.JPanel pnlCProveedor;
    private javax.swing.JPanel pnlCliente;
    private javax.swing.JPanel pnlDatosOrden;
    private javax.swing.JPanel pnlDocumento;
    private javax.swing.JPanel pnlOperacion;
    private javax.swing.JPanel pnlReferencia;
    private javax.swing.JPanel pnlTotales;
    private Components.TextBox.JTextBoxfocus txtDocProveedor;
    private Components.TextBox.JTextBoxfocus txtDoccliente;
    /**
     * Requirement search field. F1 here starts txtDoccliente1KeyPressed.
     */
    private Components.TextBox.JTextBoxfocus txtDoccliente1;
    private com.toedter.calendar.JDateChooser txtFecha;
    private com.toedter.calendar.JDateChooser txtFechaentrega;
    private Components.TextBox.JTextBoxfocus txtIdResponsable;
    private Components.TextBox.JTextBoxfocus txtIdSolicitado;
    private javax.swing.JTextField txtIdTienda;
    private javax.swing.JTextField txtImpDescuento;
    private javax.swing.JTextField txtImpIgv;
    private javax.swing.JTextField txtImpPersepcion;
    private javax.swing.JTextField txtImpTotal;
    private javax.swing.JTextField txtImporteBruto;
    private Components.TextBox.JTextBoxfocus txtLugarentrega;
    private Components.TextBox.JTextBoxfocus txtNomTienda;
    private Components.TextBox.JTextBoxfocus txtNombre;
    private Components.TextBox.JTextBoxfocus txtNombre1;
    private Components.TextBox.JTextBoxfocus txtNombreSolicitado;
    private Components.TextBox.JTextBoxfocus txtNumero;
    /**
     * Displays the IGV percent copied into each line. ListarIgv writes it, and AddNewLine and
     * CalcularPrecios read it.
     */
    private javax.swing.JTextField txtPorcentigv;
    private Components.TextBox.JTextBoxfocus txtProveedor;
    private Components.TextBox.JTextBoxfocus txtSerie;
    private javax.swing.JTextField txtSubTotal;
    /**
     * Exchange rate text. CalcularPrecios and Grabar parse it directly, so it must hold a plain
     * number.
     */
    private Components.TextBox.JTextBoxfocus txtTipoCambio;
    private Components.TextBox.JTextBoxfocus txtnombreResponsable;
    // End of variables declaration//GEN-END:variables
}
