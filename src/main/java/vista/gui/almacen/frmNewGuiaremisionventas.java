/*
 * Dialog that builds, edits, saves and prints a remission guide: a header (origin, recipient and
 * address, carrier, currency, transfer reason, seller) and an editable grid of product lines whose
 * sums fill the amount fields. Start-up chains CargarTipoventa through the combos and exchange
 * rate, then Editar loads a stored guide or getConfiguracionPlantilla reads the next series number
 * and, in mode 3, a sales document. Lookups run in SwingWorkers whose done() writes shared fields
 * and ModelCab and starts the next step. A model listener reacts per column, guided by op_det;
 * OpGrabar validates, trims empty lines, saves and prints.
 */
package vista.gui.almacen;

import Common.EParametros;
import Common.IdSeries;
import Common.LMoneda;
import Common.LParametros;
import Common.LTOperacion;
import Common.LTcambio;
import Common.LTventa;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.RTable;
import Components.SelectAllRenderer;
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
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdGuia;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.almacen.LogGuiaventas;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.mantenimiento.LogTransportista;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.ventas.LogCotizacion;

import util.GuiUtils;
import util.Gutil;

import vista.gui.listados.frmListaUnidades;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarAlmacen;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmListconceptos;
import vista.gui.listados.frmSearchTransportista;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.mantenimiento.listado.frmListadoVendedores;
import vista.gui.ventas.frmNewFacturacion;
import vista.gui.ventas.frmNewTexto;
import vista.gui.ventas.frmTpvProductos;

/**
 * All form state sits in instance fields shared by the event thread and the SwingWorker callbacks.
 * The field op steers the whole dialog: 1 inserts a new guide and 2 updates a stored one. Many
 * workers reassign the same fields (IdS, LoProd, TblProd, LogG), so a result must be read in the
 * worker's own done() before another lookup replaces it.
 */
public class frmNewGuiaremisionventas extends javax.swing.JDialog {

    /**
     * LoProd and TblProd are reused by ValidateAlmacen, ListarAlmacen, ListarProductos and the
     * ALmacenes worker. Each call overwrites TblProd, so code that reads it must do so right after
     * its own query.
     */
    private LogProducto LoProd;
    private ListTableModel TblProd = null;

    private IdSistema IdS;
    /**
     * Next value for the # column of a new line. It starts at 1 and goes up by one in
     * AgregandoLineas. EditarDetalle sets it to the item of the last loaded row plus one, so a
     * guide whose last line is 4 continues at 5.
     */
    private int item = 1;
    /**
     * Exchange-rate id sent on save. It comes from the first exchange-rate row, or falls back to 1
     * when no row exists.
     */
    private int Id_Tipocambio;
    private LogCommon LogCom;
    private ListTableModel tblTipocambio;
    /**
     * Final because both constructors assign it exactly once. It is created after initComponents,
     * since jScrollDetalle must exist before the grid is placed into it.
     */
    private final RTable tblGridDetalle;
    /**
     * Model column positions, each one above the last, so COLUM_SELECT is 0 and COLUM_LARGO is 21.
     * They must stay in step with the 22 columns added in cargarCabecera and with the 22-value
     * rows built in AgregandoLineas, getDetalleventa and EditarDetalle. Inserting a column means
     * shifting every later constant and every row array.
     */
    private static int COLUM_SELECT = 0,
            COLUM_TIPO = COLUM_SELECT + 1,
            COLUM_CODIGO = COLUM_TIPO + 1,
            COLUM_ALMACEN = COLUM_CODIGO + 1,
            COLUM_PRODUCTO = COLUM_ALMACEN + 1,
            COLUM_DESCUNIDAD = COLUM_PRODUCTO + 1,
            COLUM_CANTIDAD = COLUM_DESCUNIDAD + 1,
            COLUM_LP = COLUM_CANTIDAD + 1,
            COLUM_PRECIO = COLUM_LP + 1,
            COLUM_DSCTO = COLUM_PRECIO + 1,
            COLUM_TOTAL = COLUM_DSCTO + 1,
            COLUM_AGREGA = COLUM_TOTAL + 1,
            COLUM_IDUNIDAD = COLUM_AGREGA + 1,
            COLUM_LISTA = COLUM_IDUNIDAD + 1,
            COLUM_ESTADO = COLUM_LISTA + 1,
            COLUM_OP = COLUM_ESTADO + 1,
            COLUM_IDOLD = COLUM_OP + 1,
            COLUM_INVENTARIO = COLUM_IDOLD + 1,
            COLUM_IDUNIMEDVENTA = COLUM_INVENTARIO + 1,
            COLUM_VALNUNIDAD = COLUM_IDUNIMEDVENTA + 1,
            COLUM_ANCHO = COLUM_VALNUNIDAD + 1,
            COLUM_LARGO = COLUM_ANCHO + 1;
    /**
     * Detail grid model, holding one row per guide line. Its columns include hidden ones that
     * carry ids, state and the line's original values. The whole model is handed to IdGuia on
     * save.
     */
    private ModelClass ModelCab;
    Gutil format = new Gutil();
    /**
     * Tells which editable cell the user last focused or typed into: 1 quantity, 2 discount, 3
     * total, 4 the add column. The table listener recomputes a line total only when the committed
     * column matches this value, so values written by code do not trigger a recalculation unless
     * the matching editor was last active.
     */
    private int op_det;
    /**
     * Mode of the dialog: 1 inserts and 2 updates. It is read from element 0 of the constructor
     * data, and the value 3 is turned into 1 there, with op_fact set to 3. Limpiar resets it to 1.
     */
    private int op = 1;
    private IdPersona IdPers;
    private LogPersona LogPers;
    private ListTableModel tblDireccion;
    private ComboBoxDataModel cboDireccion;

    private ListTableModel tblProv;
    /**
     * Ids of the chosen recipient, delivery address, seller and carrier. Lookups and pickers fill
     * them. ValidateForm requires all of them except Id_Direccion, which edit mode uses to
     * reselect the stored address.
     */
    private String Id_Cliente, Id_Direccion,
            Id_vendedor,
            Id_Transportista;
    private IdGuia IdG;
    private LogGuiaventas LogG;
    private String Id_motivo;
    private ListTableModel tblMoneda;
    private ComboBoxModel cboMoneda;
    private ListTableModel tblTipventa;
    private ComboBoxModel cboTipventa;
    /**
     * Guide key passed in the constructor data. In edit mode Editar replaces it with the stored
     * movement id, and CargarDireccion joins it with Id_Sucursal to key EditarDetalle.
     */
    String Id_Movimiento;
    private String Id_Sucursal;
    private ListTableModel tblGuia;
    private Gdinero Gdn;
    /**
     * Set to 1 while a search popup is shown and back to 0 when it closes. While it is 1, Escape
     * only hides the client popup, and Teclas does not move focus away from txtCliente, so Enter
     * or Down can enter the results.
     */
    private int op_show;
    JPopupMenu menusearch;
    JPopupMenu menucliente;
    private ModelClass ModelCliente;
    private RTable tblGridCliente;
    private JScrollPane jScrollCliente;
    private ModelClass ModelCli;
    /**
     * Constructor data list. getConfiguracionPlantilla reads its elements 2 (series), 4
     * (transaction id) and 5 (document type id).
     */
    private ArrayList DataSeries;
    private ListTableModel tblOp;
    private ComboBoxModel cboOperacion;
    private String Id_comprobante;
    /**
     * Set to 3 when the guide is created from a sales document. getConfiguracionPlantilla then
     * loads that document's header, and CargarDireccion loads its lines.
     */
    private int op_fact;
    private String Id_documento;
    private IdSistema IdC;
    private LogCotizacion LogC;
    private ListTableModel tblFac;
    private LogFacturacion LogF;
    private IdFacturacion IdF;
    private String Id_documentoventa;
    /**
     * Links the guide to a sales document on save. Both stay 0 unless getDocumentoventa or Editar
     * fill them.
     */
    private Integer Id_facturacion = 0;
    private Integer Id_sucursalfac = 0;
    /**
     * Report template handed to Export when printing. It is set from the constructor data in modes
     * 1 and 3. The worker in getConfiguracionPlantilla declares its own Plantilla field, so that
     * lookup leaves this one untouched.
     */
    private String Plantilla;
    private IdPersona IdP;
    private LogPersona LogP;
    private ListTableModel tblPer;

    /**
     * Constructor used by main. It builds the form with op left at 1 and without the caller data
     * list that the other constructor stores in DataSeries.
     */
    public frmNewGuiaremisionventas(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        tblGridDetalle = new RTable() {
            // Columns # and Producto cannot be typed into. Product text changes only through
            // product lookups or the text dialog opened from the Tipo column.
            public boolean isCellEditable(int row, int column) {
                if (column == COLUM_SELECT || column == COLUM_PRODUCTO) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        txtPtopartida.setText(format.getDireccion());
        // Starts the start-up chain: sale types, then currency, exchange rate and operation type,
        // then the mode-specific loading.
        CargarTipoventa();
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);
        // cargarCabecera must run before CalcularTotales_tableChang and RendererPrefs. The
        // listener attaches to whatever model the grid holds, and setModel rebuilds the column
        // model, which would drop any editors installed earlier.
        cargarCabecera();
        CalcularTotales_tableChang();
        RendererPrefs();
        format.EnterGrid(tblGridDetalle);
        txtFecha.setDate(format.getDateOfDay());
        txtFecinitraslado.setDate(format.getDateOfDay());

        desplazamientos();
        //Autoseleccionar combo
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbDireccion.addPopupMenuListener(listener);
        tblGridDetalle.setDefaultRenderer(Object.class, new SelectAllRenderer());
        menusearch = new JPopupMenu();
        menusearch.add("abc");
        menusearch.add("abc");
        tblGridCliente = new RTable();
        jScrollCliente = new JScrollPane();
        // Builds the client search popup and hooks the live search onto txtCliente.
        iniCliente();
        // With this key set, the dialog's default button follows whichever button has focus, so
        // Enter on a focused button triggers that button.
        UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);

    }

    /**
     * Constructor used by callers. Expected data layout: 0 mode, 1 movement id, 2 series, 4
     * transaction id, 5 document type id, and then either 6 template (mode 1) or 6 sales document
     * and 7 template (mode 3). Mode 2 reads only elements 0 and 1 here; Editar fills the rest from
     * the database.
     */
    public frmNewGuiaremisionventas(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        initComponents();
        txtPtopartida.setText(format.getDireccion());
        tblGridDetalle = new RTable() {
            public boolean isCellEditable(int row, int column) {
                if (column == COLUM_SELECT || column == COLUM_PRODUCTO) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        DataSeries = data;
        // A non-numeric element 0 makes Integer.valueOf throw, and the dialog is never built.
        op = Integer.valueOf(data.get(0).toString());
        System.err.println("Opcion :" + op);
        if (op == 1) {
            Id_comprobante = data.get(5).toString();
            Plantilla = data.get(6).toString();
        }
        // Mode 3 builds a new guide from a sales document. op becomes 1 so that saving inserts,
        // and op_fact = 3 makes the later loaders pull the document's header and lines.
        if (op == 3) {
            System.err.println("Opcion into :" + op);
            op = 1;
            op_fact = 3;
            Id_comprobante = data.get(5).toString();
            Id_documento = data.get(6).toString();
            Plantilla = data.get(7).toString();
            System.err.println("Nro. Documento : " + Id_documento);
        }
        // In mode 2 this is the guide key that Editar queries, for example "152" for guide 15 in
        // branch 2.
        Id_Movimiento = data.get(1).toString();
        CargarTipoventa();
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);
        tblGridDetalle.setDefaultRenderer(Object.class, new SelectAllRenderer());
        // Same ordering as the first constructor: the model and its columns come first, then the
        // listener, then the editors.
        cargarCabecera();
        CalcularTotales_tableChang();
        RendererPrefs();
        format.EnterGrid(tblGridDetalle);
        txtFecha.setDate(format.getDateOfDay());
        txtFecinitraslado.setDate(format.getDateOfDay());

        desplazamientos();
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbDireccion.addPopupMenuListener(listener);
        menusearch = new JPopupMenu();
        menusearch.add("abc");
        menusearch.add("abc");
        tblGridCliente = new RTable();
        jScrollCliente = new JScrollPane();

        // Turning off the border and content fill while keeping the button opaque paints a flat
        // background instead of the look-and-feel's button face.
        btnNuevo.setBorderPainted(false);
        btnNuevo.setContentAreaFilled(false);
        btnNuevo.setOpaque(true);

        btnSalir.setBorderPainted(false);
        btnSalir.setContentAreaFilled(false);
        btnSalir.setOpaque(true);

        btnAceptar.setBorderPainted(false);
        btnAceptar.setContentAreaFilled(false);
        btnAceptar.setOpaque(true);
        iniCliente();
        // Init runs last, because it places the Tipo editor on columns that cargarCabecera
        // created.
        Init();

    }

    /**
     * Sets the dialog borders and the Tipo column editor, then styles the grid. Column 1 is
     * COLUM_TIPO.
     */
    private void Init() {
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        jPanel6.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(153, 153, 153)));
        jToolBar1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        // A combo editor over the two line kinds from AddColumTable. Choosing the text kind opens
        // a free-text editor for the row.
        JComboBox c = new JComboBox();
        c.setModel(AddColumTable());
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        c.addPopupMenuListener(listener);
        DefaultCellEditor ed = new DefaultCellEditor(c);
        tblGridDetalle.getColumnModel().getColumn(1).setCellEditor(ed);
        // Reacts to the selection event, not to the committed cell value. The row it edits is
        // whichever grid row is selected when the combo changes.
        c.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {

                    // Matches when the selected combo item equals the label given to code "02" in
                    // AddColumTable.
                    if (e.getItem().equals("T-Texto")) {

                        // The dialog opens with the row's current product text. If it returns ok
                        // == 1, its code, text, unit id and unit description are written back into
                        // the same row.
                        String texto = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO).toString();
                        frmNewTexto f = new frmNewTexto(null, true, texto);
                        f.pack();
                        f.setLocationRelativeTo(rootPane);
                        f.setVisible(true);
                        if (f.ok == 1) {
                            // Writing the code fires the model listener for COLUM_CODIGO. On a new
                            // line (Op 1) that starts a product lookup for the typed code.
                            ModelCab.setValueAt(f.codigo, tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
                            ModelCab.setValueAt(f.texto, tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO);

                            ModelCab.setValueAt(f.id_unidad, tblGridDetalle.getSelectedRow(), COLUM_IDUNIDAD);
                            ModelCab.setValueAt(f.unidad, tblGridDetalle.getSelectedRow(), COLUM_DESCUNIDAD);
                        }
                    }
                }
            }

        });
        tblGridDetalle.setRowHeight(18);
        format.MetroTableUI(tblGridDetalle, jScrollDetalle);
    }

    /**
     * Codes "01" and "02" carry the two line kinds shown in the Tipo column.
     */
    private ComboBoxModel AddColumTable() {
        ComboBoxModel m = new ComboBoxModel();
        m.Add("01", "-Regular");
        m.Add("02", "T-Texto");

        return m;
    }

    /**
     * Loads the sales document that is still pending (cantidad_pendiente > 0), active and owned by
     * the current company. Its customer, sale type, currency, seller and amounts are copied into
     * the form. If no row matches, the dialog is hidden with a message.
     */
    private void getDocumentoventa(String filtro) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                LogF = new LogFacturacion();
                IdF = new IdFacturacion();
                // The document id is quoted through sqlLiteral. The company id is inserted as
                // returned by format.getIdEmpresa.
                IdF.setCondicion(" where id_documentoventa= " + sqlLiteral(filtro) + " and cantidad_pendiente>0 and id_estado=1 and id_empresa=" + format.getIdEmpresa() + "");
                tblFac = LogF.v_listar_ventassinguia(IdF);
                return tblFac;
            }

            @Override
            protected void done() {
                super.done();
                // done() calls doInBackground() a second time on the event thread. The row count
                // tested comes from that second query, which also replaces tblFac.
                if (doInBackground().getRowCount() > 0) {
                    txtDocreferencia.setText(tblFac.getValueAt(0, 2).toString());
                    txtCliente.setText(tblFac.getValueAt(0, 10).toString());
                    txtDoccliente.setText(tblFac.getValueAt(0, 9).toString());
                    Id_Cliente = tblFac.getValueAt(0, 6).toString();
                    // Both combos are selected by the integer value of columns 21 and 22 of the
                    // document row.
                    cboTipventa.setSelectedValue(Integer.valueOf(tblFac.getValueAt(0, 21).toString()));
                    cboMoneda.setSelectedValue(Integer.valueOf(tblFac.getValueAt(0, 22).toString()));
                    Id_vendedor = tblFac.getValueAt(0, 22).toString();
                    txtDocvendedor.setText(tblFac.getValueAt(0, 23).toString());
                    txtVendedor.setText(tblFac.getValueAt(0, 24).toString());
                    // Column 25 holds the seller id that Grabar sends.
                    Id_vendedor = tblFac.getValueAt(0, 25).toString();
                    txtImpBruto.setText(tblFac.getValueAt(0, 26).toString());
                    txtImpdscto.setText(tblFac.getValueAt(0, 27).toString());
                    txtValorventa.setText(tblFac.getValueAt(0, 28).toString());
                    txtValorigv.setText(tblFac.getValueAt(0, 30).toString());
                    txtValortotal.setText(tblFac.getValueAt(0, 4).toString());
                    // These three values tie the saved guide to the sales document. The
                    // facturation id comes from column 0 and the branch from column 16.
                    Id_documentoventa = tblFac.getValueAt(0, 20).toString();
                    Id_facturacion = Integer.valueOf(tblFac.getValueAt(0, 0).toString());
                    Id_sucursalfac = Integer.valueOf(tblFac.getValueAt(0, 16).toString());
                    // Loading the addresses continues the chain: because op_fact is 3,
                    // CargarDireccion's done() then calls getDetalleventa to fill the grid.
                    CargarDireccion(Id_Cliente);
                } else {
                    // Re-enables the dialog before showing the message, then hides the dialog,
                    // since there is nothing left to build a guide from.
                    setEnabled(true);
                    JOptionPane.showMessageDialog(rootPane, "El docuemnto de venta \nno tiene guias pendientes por generar", "Aviso", JOptionPane.ERROR_MESSAGE);
                    setVisible(false);
                }
            }

        };
        work.execute();
    }

    /**
     * Replaces the grid with the lines of the sales document that have a quantity above zero.
     * Source columns 0 to 15 map one to one onto the grid; 16 to 18 are skipped; 19 to 22 fill the
     * sale unit, unit value, width and length.
     */
    private void getDetalleventa(String filtro) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetdocventa;

            @Override
            protected ListTableModel doInBackground() {
                IdF = new IdFacturacion();
                LogF = new LogFacturacion();
                IdF.setCondicion(" where id_documentoventa= " + sqlLiteral(filtro) + " and cantidad>0 ");
                tblDetdocventa = LogF.v_detalledocventas(IdF);
                return tblDetdocventa;

            }

            @Override
            protected void done() {
                super.done();
                // Clears the grid first, so lines the user typed before the document loaded are
                // discarded.
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                // Inventory flag for every copied line: "1" when the company id is 1, otherwise
                // "2". The value goes into COLUM_INVENTARIO.
                String idinvent = "0";
                if (Integer.valueOf(format.getIdEmpresa()) == 1) {
                    idinvent = "1";
                } else {
                    idinvent = "2";
                }
                for (int i = 0; i < tblDetdocventa.getRowCount(); i++) {
                    // addRow fires an insert event, which the grid's model listener ignores, so
                    // the copied totals stay exactly as the document had them.
                    ModelCab.addRow(new Object[]{
                        tblDetdocventa.getValueAt(i, 0),// item
                        tblDetdocventa.getValueAt(i, 1),// tipo
                        tblDetdocventa.getValueAt(i, 2),// id producto
                        tblDetdocventa.getValueAt(i, 3),// id almacen
                        tblDetdocventa.getValueAt(i, 4),// descripcion producto
                        tblDetdocventa.getValueAt(i, 5),// unidad
                        tblDetdocventa.getValueAt(i, 6),// cantidad
                        tblDetdocventa.getValueAt(i, 7),// lista
                        tblDetdocventa.getValueAt(i, 8),// precio
                        tblDetdocventa.getValueAt(i, 9),// imp dscto
                        tblDetdocventa.getValueAt(i, 10),// total
                        tblDetdocventa.getValueAt(i, 11),// agregar
                        tblDetdocventa.getValueAt(i, 12),// id unidad
                        tblDetdocventa.getValueAt(i, 13),// id lista
                        tblDetdocventa.getValueAt(i, 14),// estado
                        tblDetdocventa.getValueAt(i, 15),// op
                        "",// antiguo id,
                        idinvent,
                        tblDetdocventa.getValueAt(i, 19),// id_unidadventa
                        tblDetdocventa.getValueAt(i, 20),// valnunidad
                        tblDetdocventa.getValueAt(i, 21),// ancho
                        tblDetdocventa.getValueAt(i, 22) // largo
                    });
                }
            }

        };
        worker.execute();
    }

    /**
     * Loads a stored guide's header. The key is the guide id and the branch id concatenated as
     * text, for example guide 15 in branch 2 is matched as "152". Header values are copied into
     * the form and the ids needed for saving are set.
     */
    private void Editar(String codigo) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                LogG = new LogGuiaventas();
                IdS = new IdSistema();
                IdS.setCondicion("where id_guia::text || id_sucursal::text =" + sqlLiteral(codigo));
                tblGuia = LogG.v_guiaremisionventa(IdS);
                return tblGuia;
            }

            @Override
            protected void done() {
                // Nothing happens when no guide matches, which leaves the form in its defaults.
                if (doInBackground().getRowCount() > 0) {
                    txtPtopartida.setText(tblGuia.getValueAt(0, 3).toString());
                    txtDocreferencia.setText(tblGuia.getValueAt(0, 14).toString());
                    Id_Cliente = tblGuia.getValueAt(0, 23).toString();
                    txtDoccliente.setText(tblGuia.getValueAt(0, 7).toString());
                    txtCliente.setText(tblGuia.getValueAt(0, 2).toString());
                    Id_Transportista = tblGuia.getValueAt(0, 24).toString();
                    txtDoctransportista.setText(tblGuia.getValueAt(0, 9).toString());
                    txtTransportista.setText(tblGuia.getValueAt(0, 8).toString());
                    // Timestamp.valueOf needs text of the form yyyy-mm-dd hh:mm:ss[.f...]; any
                    // other form throws IllegalArgumentException.
                    txtFecinitraslado.setDate(Timestamp.valueOf(tblGuia.getValueAt(0, 5).toString()));
                    cboMoneda.setSelectedValue(Integer.valueOf(tblGuia.getValueAt(0, 28).toString()));
                    txtIdconcepto.setText(tblGuia.getValueAt(0, 15).toString());
                    Id_motivo = tblGuia.getValueAt(0, 15).toString();
                    txtConcepto.setText(tblGuia.getValueAt(0, 6).toString());
                    Id_vendedor = tblGuia.getValueAt(0, 33).toString();
                    txtDocvendedor.setText(tblGuia.getValueAt(0, 32).toString());
                    txtVendedor.setText(tblGuia.getValueAt(0, 31).toString());
                    cboTipventa.setSelectedValue(Integer.valueOf(tblGuia.getValueAt(0, 26).toString()));
                    txtSerie.setText(tblGuia.getValueAt(0, 29).toString());
                    txtNumero.setText(tblGuia.getValueAt(0, 30).toString());
                    txtFecha.setDate(format.getDate(tblGuia.getValueAt(0, 1).toString()));
                    // Amounts pass through FormatMoney so that they look like the values
                    // calcularTotales writes. Grabar strips that formatting again before parsing.
                    txtImpBruto.setText(format.FormatMoney(tblGuia.getValueAt(0, 16).toString()));
                    txtImpdscto.setText(format.FormatMoney(tblGuia.getValueAt(0, 17).toString()));
                    txtValorventa.setText(format.FormatMoney(tblGuia.getValueAt(0, 19).toString()));
                    txtValorigv.setText(format.FormatMoney(tblGuia.getValueAt(0, 18).toString()));
                    txtValortotal.setText(format.FormatMoney(tblGuia.getValueAt(0, 20).toString()));
                    // Must be set before CargarDireccion runs, because its done() uses it both to
                    // select the stored address and to decide whether to load the stored lines.
                    Id_Direccion = tblGuia.getValueAt(0, 22).toString();
                    Id_Movimiento = tblGuia.getValueAt(0, 10).toString();
                    // The stored branch is kept so that an update saves into the guide's own
                    // branch rather than the current store.
                    Id_Sucursal = tblGuia.getValueAt(0, 11).toString();
                    txtNroplaca.setText(tblGuia.getValueAt(0, 34).toString());
                    txtNroconstancia.setText(tblGuia.getValueAt(0, 35).toString());
                    txtNrolicencia.setText(tblGuia.getValueAt(0, 43).toString());
                    Id_comprobante = tblGuia.getValueAt(0, 12).toString();
                    Id_facturacion = Integer.valueOf(tblGuia.getValueAt(0, 36).toString());
                    Id_sucursalfac = Integer.valueOf(tblGuia.getValueAt(0, 37).toString());
                    // Starts the address load; in edit mode its done() then loads the lines
                    // through EditarDetalle.
                    CargarDireccion(tblGuia.getValueAt(0, 23).toString());

                }

            }

        };
        work.execute();

    }

    /**
     * Loads a stored guide's lines into the grid. Money columns are formatted, the add column is
     * set to "+", and column 17 is kept as COLUM_IDOLD. The model listener later splits that text
     * by commas: element 1 holds the original product code and element 4 the original warehouse.
     */
    private void EditarDetalle(String codigo) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblGdet;

            @Override
            protected Object doInBackground() {
                LogG = new LogGuiaventas();
                IdS = new IdSistema();
                IdS.setCondicion("where id_guia::text || id_sucursal::text =" + sqlLiteral(codigo));
                tblGdet = LogG.V_DETGUIAVENTA(IdS);
                return tblGdet;
            }

            @Override
            protected void done() {
                // Clears the grid first, so a reload does not duplicate lines.
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                for (int i = 0; i < tblGdet.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                        tblGdet.getValueAt(i, 0),// item
                        tblGdet.getValueAt(i, 1),// Tipo
                        tblGdet.getValueAt(i, 2),// id producto
                        tblGdet.getValueAt(i, 3),// id almacen
                        tblGdet.getValueAt(i, 4),// descripcion producto
                        tblGdet.getValueAt(i, 5),// unidad
                        format.FormatMoney(tblGdet.getValueAt(i, 6).toString()),// cantidad
                        tblGdet.getValueAt(i, 7),// lista
                        format.FormatMoney(tblGdet.getValueAt(i, 8).toString()),// precio
                        format.FormatMoney(tblGdet.getValueAt(i, 9).toString()),// imp dscto
                        format.FormatMoney(tblGdet.getValueAt(i, 10).toString()),// total
                        "+",// agregar
                        tblGdet.getValueAt(i, 11),// id unidad
                        tblGdet.getValueAt(i, 12),// id lista
                        tblGdet.getValueAt(i, 13),// estado
                        tblGdet.getValueAt(i, 14),// op
                        tblGdet.getValueAt(i, 17),// antiguo id,
                        tblGdet.getValueAt(i, 18), // Inventario
                        tblGdet.getValueAt(i, 22), // unidad de venta 
                        tblGdet.getValueAt(i, 23), // valor x u de medida
                        tblGdet.getValueAt(i, 20), // ancho
                        tblGdet.getValueAt(i, 21) // largo                        

                    });
                    // Tracks the last row read: if the rows arrive as items 1, 2, 3, the next new
                    // line gets 4.
                    item = Integer.valueOf(tblGdet.getValueAt(i, 0).toString()) + 1;
                }
            }

        };
        worker.execute();
    }

    /**
     * Adds the Teclas key handler to the direct children of four panels. The inner panels are
     * walked separately because getComponents does not descend into them. Fields in jPanel5
     * (series, number, date) get no handler and fall outside this keyboard navigation.
     */
    private void desplazamientos() {
        Component[] componentes = pnlDatos.getComponents();
        for (Component componente : componentes) {
            componente.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] comdistinatario = pnlDistinatario.getComponents();
        for (Component comdistinatario1 : comdistinatario) {
            comdistinatario1.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] comDatosguia = pnlDatosguia.getComponents();
        for (Component comDatosguia1 : comDatosguia) {
            comDatosguia1.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

        Component[] comDocReferencia = jPanel2.getComponents();
        for (Component comDocReferencia1 : comDocReferencia) {
            comDocReferencia1.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

    }

    /**
     * CONTROL DE DESPLAZAMIENTOS
     *
     * @param evt
     */
    private void Teclas(KeyEvent evt) {
        // Enter or Down moves forward through a fixed order: origin, reference, client name,
        // client document, address; carrier document, transfer date, currency; reason, seller
        // document, seller name, and then the grid. Several sources are checked one after another,
        // and each event matches at most one of them.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == this.txtPtopartida) {
                txtDocreferencia.requestFocus();
            }
            if (evt.getSource() == this.txtDocreferencia) {
                txtCliente.requestFocus();
            }
            // While the client popup is open, Enter or Down is left to txtClienteKeyPressed, which
            // moves into the results instead.
            if (evt.getSource() == txtCliente && op_show != 1) {
                txtDoccliente.requestFocus();
            }
            if (evt.getSource() == txtDoccliente) {
                cmbDireccion.requestFocus();
            }
            if (evt.getSource() == txtDoctransportista) {
                txtFecinitraslado.requestFocus();
            }
            if (evt.getSource() == txtFecinitraslado) {
                cmbMoneda.requestFocus();

            }
            if (evt.getSource() == txtIdconcepto) {
                txtDocvendedor.requestFocus();
            }
            if (evt.getSource() == txtDocvendedor) {
                txtVendedor.requestFocus();
            }
            // Leaving the seller name enters the grid only when no line has an empty code. An
            // empty grid first gets a blank line and selects it; otherwise the last row is
            // selected.
            if (evt.getSource() == txtVendedor && IsImpituIdProd()) {
                if (ModelCab.getRowCount() == 0) {
                    AgregandoLineas(1, null, 1);
                    tblGridDetalle.requestFocus();
                    tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, -1, false, false);
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), COLUM_SELECT);
                } else {
                    tblGridDetalle.requestFocus();
                    tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, 0, false, false);
                }

            }
        }
        // Combos move forward on Enter or Right instead of Down, so Up and Down keep moving
        // through the combo's own items.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {

            if (evt.getSource() == cmbDireccion) {
                txtDoctransportista.requestFocus();
            }
            if (evt.getSource() == cmbMoneda) {
                txtIdconcepto.requestFocus();
            }
        }
        /// Controlas los puntos de regreso
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtDocreferencia) {
                txtPtopartida.requestFocus();
            }
            if (evt.getSource() == txtDoccliente) {
                txtDocreferencia.requestFocus();
            }
            if (evt.getSource() == txtCliente) {
                txtDoccliente.requestFocus();
            }

            if (evt.getSource() == txtDoctransportista) {
                cmbDireccion.requestFocus();
            }
            if (evt.getSource() == txtFecinitraslado) {
                txtDoctransportista.requestFocus();
            }
            if (evt.getSource() == txtIdconcepto) {
                cmbMoneda.requestFocus();
            }
            if (evt.getSource() == txtDocvendedor) {
                txtIdconcepto.requestFocus();
            }
        }
        // Left walks back from the two combos.
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == cmbDireccion) {
                txtCliente.requestFocus();
            }
            if (evt.getSource() == cmbMoneda) {
                txtFecinitraslado.requestFocus();
            }

        }

    }

    /**
     * Rebuilds the sale type combo and then, through CargarMoneda and ListarTipocambio, the
     * currency, exchange rate and operation combos. CargarOperacion at the end of that chain
     * starts the mode-specific loading, so one call here restarts the whole setup; Limpiar relies
     * on this.
     */
    private void CargarTipoventa() {
        cboTipventa = LTventa.CboMoneda();
        cmbTipoventa.setModel(cboTipventa);
        CargarMoneda();

    }

    /**
     * The currency combo must be filled before Editar or getDocumentoventa select a currency by
     * value.
     */
    private void CargarMoneda() {
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        ListarTipocambio();
    }

    /**
     * Reads the exchange-rate model held in LTcambio.getTCambio. Column 1 of the first row is
     * shown as the rate and column 0 is kept as its id. With no rows, the id falls back to 1 and
     * the rate shows 0.00.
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
        if (op == 1) {

        }

        // Continues the chain to the operation combo and the mode-specific loading.
        CargarOperacion();
    }

    /**
     * Picks the default operation type from the configuration parameters whose flag is 20. The
     * last match's value has its '.' turned into ',' and is split, and the integer part is
     * returned. For example "2.00" becomes "2,00", then ["2","00"], then 2. With no match the
     * result is 0. A non-numeric head throws NumberFormatException.
     */
    private int OperacionIgvdefault() {
        List<EParametros> lparametro = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = (o.getIdflagconfig() == 20);
                return returnValue;
            }
        });
        String cadena = "0";
        for (EParametros o : lparametro) {
            cadena = (o.getValue().toString()).replace('.', ',');
        }
        Object[] line = cadena.split(",");
        return Integer.valueOf(line[0].toString());
    }

    /**
     * Fills the operation combo, starts either the stored-guide load (op 2) or the series lookup,
     * and selects the default operation. That selection happens at once, before the started
     * workers have finished.
     */
    private void CargarOperacion() {

        cboOperacion = LTOperacion.TOperacion();
        cmbOperacion.setModel(cboOperacion);
        if (op == 2) {
            Editar(Id_Movimiento);
        } else {
            getConfiguracionPlantilla();
        }
        cboOperacion.setSelectedValue(OperacionIgvdefault());
    }

    /**
     * Reads the active series configuration for the company, series, transaction and document type
     * given in DataSeries. In new mode it proposes the next number. In mode 3 it then goes on to
     * load the sales document.
     */
    private void getConfiguracionPlantilla() {
        SwingWorker work = new SwingWorker() {
            private ListTableModel tblPlantilla;
            private String Plantilla, impresora;
            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon();
                // Element 5 is inserted without quotes, so it must be a numeric id; elements 2 and
                // 4 are quoted.
                IdSer.setCondicion("where  id_empresa=" + format.getIdEmpresa() + " and serie=" + sqlLiteral(DataSeries.get(2)) + " and id_tranzaccion=" + sqlLiteral(DataSeries.get(4)) + " and id_comprobante =" + DataSeries.get(5) + " and id_estado =1");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                if (tblPlantilla.getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    // Only new guides take a proposed number; an edited guide keeps the series and
                    // number that Editar loaded.
                    if (op == 1) {
                        txtSerie.setText(tblPlantilla.getValueAt(0, 1).toString());
                        // The next number is the stored correlative plus one, left-padded with
                        // zeros to seven digits: 41 becomes 42, shown as "0000042". Numbers longer
                        // than seven digits are kept as they are.
                        int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                        correl++;
                        String codigo = String.valueOf(correl);
                        while (codigo.length() < 7) {
                            codigo = "0" + codigo;
                        }
                        txtNumero.setText(String.valueOf(codigo));
                    }

                } else {
                    // With no active configuration the series is cleared, so the guide has no
                    // series until one is typed.
                    txtSerie.setText(null);
                    Plantilla = null;
                    impresora = null;
                }
                System.err.println("Generar guia de remision///");
                // Placed after the series is set, so the document data arrives on a form that
                // already has its number.
                if (op_fact == 3) {
                    System.err.println("Generar guia de remision");
                    getDocumentoventa(Id_documento);

                }
            }

        };
        work.execute();
    }

    /**
     * Defines the 22 grid columns in COLUM_ order, sets widths for the visible ones, hides the
     * technical ones and installs a renderer keyed on the state column.
     */
    private void cargarCabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("#");
        ModelCab.addColumn("Tipo");
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Alm");
        ModelCab.addColumn("Producto");
        ModelCab.addColumn("Unidad");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("LP");
        ModelCab.addColumn("P. Unit");
        ModelCab.addColumn("Imp.Dscto");
        ModelCab.addColumn("Total");
        ModelCab.addColumn("");
        ModelCab.addColumn("id_unidad");
        ModelCab.addColumn("id_lista");
        ModelCab.addColumn("Id_estado");
        ModelCab.addColumn("Op");
        ModelCab.addColumn("id_old");
        ModelCab.addColumn("Inventario");
        ModelCab.addColumn("id_unidadventa");
        ModelCab.addColumn("valunidad_venta");
        ModelCab.addColumn("ancho");
        ModelCab.addColumn("largo");

        // Setting the model rebuilds the column model, so widths, hidden columns and editors must
        // all be applied after this call.
        tblGridDetalle.setModel(ModelCab);
        // This runs after the constructors' AUTO_RESIZE_OFF, so all-columns resizing is the mode
        // the grid ends up with.
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(35);// SELECT
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(60);// CODIGO
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(300);// PRODUCTO
        tblGridDetalle.getColumnModel().getColumn(COLUM_DESCUNIDAD).setPreferredWidth(70);// UNIDAD
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(70);// CANTIDAD
        tblGridDetalle.getColumnModel().getColumn(COLUM_LP).setPreferredWidth(60);// LP
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(70);// PRECIO
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(70);// TOTAL
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(10);// Agregar

        // Hidden columns stay in the model and still travel with ModelCab to the save call, so
        // ids, state, Op and original values keep reaching the backend.
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{
            COLUM_LISTA,
            COLUM_IDUNIDAD,
            COLUM_ESTADO,
            COLUM_OP,
            COLUM_IDOLD,
            COLUM_IDUNIMEDVENTA,
            COLUM_VALNUNIDAD,
            COLUM_ANCHO,
            COLUM_LARGO,
            COLUM_INVENTARIO
        });
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_ESTADO));

    }

    /**
     * Shows menusearch at the given point and marks a popup as open.
     */
    private void showPopupsearch(TableModelEvent ae, Point p1) {
        Point p = p1;
        menusearch.show(this, 0, 0);
        menusearch.setLocation(p.x, p.y);
        op_show = 1;
        System.err.println("Iniciando :1");
    }

    /**
     * Adds one listener to the grid's current model. It handles only UPDATE events, dispatches on
     * the edited column and then recomputes the totals. Inserts and deletes are ignored.
     * fireTableDataChanged reports an UPDATE with column -1, so for that event only
     * calcularTotales runs. Writes made inside the handler fire it again for the written column.
     */
    private void CalcularTotales_tableChang() {
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                if (e.getType() == TableModelEvent.UPDATE) {
                    int row = e.getFirstRow();
                    int column = e.getColumn();
                    if (column == COLUM_CODIGO) {
                        // The product code is read from the selected row, while the checks below
                        // use the event's row; the two are the same row when the user edits a cell
                        // in place.
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString().trim();
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("") && model.getValueAt(row, COLUM_CODIGO).toString().length() > 0 && model.getValueAt(row, COLUM_CODIGO) != null) {
                            if (!codProd.equals("") || codProd != null) {
                                // This local op_det is the row's Op value and hides the field
                                // inside this block. Op 1 means a new line, whose code is looked
                                // up. Any other value means a stored line, whose code may not
                                // change.
                                int op_det = Integer.valueOf(model.getValueAt(row, COLUM_OP).toString());
                                if (op_det == 1) {
                                    System.err.println("Codigo de producto :" + codProd);
                                    ListarProductos(codProd, row);
                                } else {
                                    // COLUM_IDOLD holds the stored line's original values
                                    // separated by commas. In "a,P01,b,c,3", element 1 is the code
                                    // P01 and element 4 is the warehouse 3. A changed code is
                                    // written back to P01; that write fires this listener again
                                    // with an equal code, so the loop stops there.
                                    Object[] items = model.getValueAt(row, COLUM_IDOLD).toString().split(",");
                                    if (!codProd.equalsIgnoreCase(items[1].toString())) {
                                        JOptionPane.showMessageDialog(rootPane, "No esta permitido cambiar items\n si desea cambiar algun producto elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", JOptionPane.ERROR_MESSAGE);
                                        model.setValueAt(items[1], row, COLUM_CODIGO);
                                        jScrollDetalle.requestFocus();
                                        tblGridDetalle.requestFocus();
                                        tblGridDetalle.changeSelection(row, column, false, false);
                                    }
                                }
                            }
                        }
                    }
                    // Warehouse edits. A blank warehouse is treated as "0". New lines are checked
                    // against stock, and stored lines have their original warehouse restored, in
                    // the same way as the code.
                    if (column == COLUM_ALMACEN) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        String val_almacen_string = model.getValueAt(row, COLUM_ALMACEN).toString();
                        if (format.isBlank(val_almacen_string)) {
                            val_almacen_string = "0";
                        }
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("") && model.getValueAt(row, COLUM_CODIGO) != null) {
                            if (!codProd.equals("") || codProd != null) {
                                int op_det = Integer.valueOf(model.getValueAt(row, COLUM_OP).toString());
                                if (op_det == 1) {
                                    ListarAlmacen(val_almacen_string, codProd, row);
                                } else {

                                    Object[] items = model.getValueAt(row, COLUM_IDOLD).toString().split(",");
                                    if (!val_almacen_string.equalsIgnoreCase(items[4].toString())) {
                                        JOptionPane.showMessageDialog(rootPane, "No esta permitido cambiar items\n si desea cambiar el almacen elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", JOptionPane.ERROR_MESSAGE);
                                        model.setValueAt(items[4], row, COLUM_ALMACEN);
                                        jScrollDetalle.requestFocus();
                                        tblGridDetalle.requestFocus();
                                        tblGridDetalle.changeSelection(row, column, false, false);
                                    }
                                }
                            }
                        }
                    }
                    // Uses the field op_det, so the total is recomputed only when the quantity
                    // editor was last active. Total = price × quantity − discount: price 12.50,
                    // quantity 4 and discount 5 give 45.00. A quantity of 0 or less gives 0. If
                    // the product has no inventory row in the line's warehouse, the warehouse
                    // picker opens instead.
                    if (column == COLUM_CANTIDAD) {
                        if (op_det == 1) {
                            if (ValidateAlmacen(row).getRowCount() > 0) {
                                String val_cantid_string = null;
                                val_cantid_string = model.getValueAt(row, COLUM_CANTIDAD).toString();
                                if (format.isBlank(val_cantid_string)) {
                                    // Writing 0.0 fires this listener again for the same column
                                    // before the parse below runs.
                                    model.setValueAt(0.0, row, COLUM_CANTIDAD);
                                    val_cantid_string = "0.00";
                                }
                                double val_cant = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));

                                double imp_dsct = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_DSCTO).toString()));
                                double total = 0;
                                if (val_cant > 0) {
                                    total = (Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_PRECIO).toString())) * val_cant) - imp_dsct;
                                }
                                model.setValueAt(format.FormatMoney(String.valueOf(total)), row, COLUM_TOTAL);

                            } else {
                                AgregarAlmacen(row);
                            }
                        }

                    }
                    // Price list edits. A blank list is stored as 0, and EditarPrecios then
                    // reloads the unit price from that list. List 0 shows the missing-list message
                    // and sets the price to 0.00 when the product has price rows. The line total
                    // is not recomputed here.
                    if (column == COLUM_LP) {
                        String lista_string = null;
                        lista_string = model.getValueAt(row, COLUM_LP).toString();
                        if (format.isBlank(lista_string)) {
                            model.setValueAt(0, row, COLUM_LP);
                            lista_string = "0";
                        }

                        int lista = Integer.parseInt(lista_string);
                        EditarPrecios(lista, row);
                    }
                    // Discount edits, when the discount editor was last active. The same formula
                    // is used with the typed discount: quantity 3, price 10 and discount 2 give
                    // 28.00.
                    if (column == COLUM_DSCTO) {
                        if (op_det == 2) {
                            String val_dscto = null;
                            val_dscto = model.getValueAt(row, COLUM_DSCTO).toString();
                            if (format.isBlank(val_dscto)) {
                                model.setValueAt(0.0, row, COLUM_DSCTO);
                                val_dscto = "0.00";
                            }
                            double val_cant = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));

                            double val_prec = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_PRECIO).toString()));
                            double imp_dsct = Double.parseDouble(format.QuitarFormatNumer(val_dscto));
                            double total = 0;
                            if (val_cant > 0) {
                                total = (val_prec * val_cant) - imp_dsct;
                            }
                            model.setValueAt(format.FormatMoney(String.valueOf(total)), row, COLUM_TOTAL);

                        }
                    }
                    if (column == COLUM_TOTAL) {
                        if (op_det == 3) {
                            String val_total_string = null;
                            val_total_string = model.getValueAt(row, COLUM_TOTAL).toString();
                            if (format.isBlank(val_total_string)) {
                                model.setValueAt(0.0, row, COLUM_TOTAL);
                                val_total_string = "0.00";
                            }
                            double val_total = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTAL).toString()));
                            double val_prec = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_PRECIO).toString()));
                            double val_dsct = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_DSCTO).toString()));
                            double cantidad = 0;

                        }
                    }
                    // Any committed edit of the "+" column acts as an add request. With a code and
                    // a quantity above zero a new blank line is added; with a code but no quantity
                    // the quantity column is selected; without a code the code column is selected.
                    if (column == COLUM_AGREGA) {
                        IsImpituIdProd();
                        if (format.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString())) {
                            if (IsImpituIdProd()) {
                                double val_cant = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));
                                if (val_cant > 0) {
                                    AgregandoLineas(1, null, 1);
                                } else {
                                    tblGridDetalle.setColumnSelectionInterval(COLUM_CANTIDAD, COLUM_CANTIDAD);
                                }
                            }

                        } else {
                            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                        }

                    }
                    // Runs after every UPDATE, including the nested ones caused by the writes
                    // above, so the header amounts follow each change.
                    calcularTotales();

                }

            }
        });
    }

    /**
     * Runs its query on the calling thread, which is the event thread when called from the
     * listener. An empty result means the product has no inventory row in the line's warehouse. It
     * also replaces the shared TblProd.
     */
    public ListTableModel ValidateAlmacen(int row) {
        IdS = new IdSistema();
        LoProd = new LogProducto();
        IdS.setCondicion(" WHERE id_producto=" + sqlLiteral(ModelCab.getValueAt(row, COLUM_CODIGO)) + " and id_almacen=" + sqlLiteral(ModelCab.getValueAt(row, COLUM_ALMACEN)) + "");
        TblProd = LoProd.v_producto_inventario(IdS);
        return TblProd;
    }

    /**
     * Wraps a value in single quotes and doubles any quote inside, so O'Brien becomes 'O''Brien'.
     * A null value becomes the quoted text 'null' through String.valueOf.
     */
    private static String sqlLiteral(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Sums the lines whose code is not null: the total adds the line totals, the gross adds total
     * plus discount, and the discount adds the discounts. Two lines with totals 100 and 50 and
     * discounts 10 and 0 give a total of 150, a gross of 160 and a discount of 10. Blank lines
     * have code "" and count with zero amounts.
     */
    private void calcularTotales() {
        double valor_subtotal = 0, val_igv = 0, val_total = 0;
        double val_bruto = 0, val_dcsto = 0;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (ModelCab.getValueAt(i, COLUM_CODIGO) != null) {
                val_total += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
                val_bruto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString())) + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                val_dcsto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
            }

        }
        Gdn = new Gdinero();
        // The checkbox has no listener of its own, so toggling it takes effect at the next grid
        // update. When checked, Gdinero splits the total into sale value and IGV using the
        // percentage shown in txtImpIgv.
        if (chkIncluyeIgv.isSelected()) {
            Gdn.setValtotal(val_total);
            Gdn.setPorcent_igv(Double.valueOf(txtImpIgv.getText()));
            txtValorigv.setText(Gdn.resValIgv());
            txtValorventa.setText(Gdn.resSubTotal());
            txtValortotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
            txtImpBruto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2))));
            txtImpdscto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2))));
        } else {
            // Without IGV the sale value equals the total and the IGV field shows 0.00: a total of
            // 150 shows 150.00 in both fields.
            txtValorventa.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
            txtValorigv.setText("0.00");
            txtValortotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
            txtImpBruto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2))));
            txtImpdscto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2))));

        }

    }

    /**
     * Fetches the price rows for the line's product and unit id and takes the first row. Lists 1,
     * 2 and 3 read columns 7, 8 and 9. With no rows the price is left as it was. Only the price
     * cell is written, so the line total changes only at the next quantity or discount edit.
     */
    private void EditarPrecios(int lista, int row) {
        SwingWorker work = new SwingWorker() {
            private LogProducto LoProd;
            private ListTableModel TblPre;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LoProd = new LogProducto();
                IdS.setCondicion(" WHERE id_producto  = " + sqlLiteral(ModelCab.getValueAt(row, COLUM_CODIGO)) + " and id_unidadventa=" + sqlLiteral(ModelCab.getValueAt(row, COLUM_IDUNIDAD)) + " ");
                TblPre = LoProd.v_precios(IdS);
                return TblPre;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    String precio = "0.00";
                    switch (lista) {
                        case 1:
                            precio = TblPre.getValueAt(0, 7).toString();
                            break;
                        case 2:
                            precio = TblPre.getValueAt(0, 8).toString();
                            break;
                        case 3:
                            precio = TblPre.getValueAt(0, 9).toString();
                            break;
                        default:
                            JOptionPane.showMessageDialog(rootPane, "No existe la lista de precios", "Aviso", JOptionPane.ERROR_MESSAGE);
                            break;
                    }
                    ModelCab.setValueAt(format.FormatMoney(precio), row, COLUM_PRECIO);

                }

            }

        };
        work.execute();

    }

    /**
     * True when no line has an empty code; an empty grid also returns true. Callers use it to
     * allow adding a line or entering the grid only when every existing line already has a
     * product.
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
     * Checks stock detail for the typed warehouse in the background. If rows exist the warehouse
     * is accepted as typed; if there are none, the warehouse picker opens for the row.
     */
    private void ListarAlmacen(String almacen, String Condicion, int row) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LoProd = new LogProducto();
                IdS.setCondicion(" WHERE id_producto = " + sqlLiteral(Condicion) + " and id_almacen=" + sqlLiteral(almacen) + "");
                TblProd = LoProd.v_producto_stock_detallado(IdS);
                return TblProd;
            }

            @Override
            protected void done() {
                if (TblProd.getRowCount() > 0) {
                } else {
                    AgregarAlmacen(row);
                }
            }
        };
        work.execute();
    }

    /**
     * Opens the warehouse picker for the row's product and writes the first returned value into
     * the warehouse column. That write fires the listener again, so a new line is checked once
     * more. If nothing is chosen, the cell keeps its value.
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
     * Looks up the code with both sides trimmed. When it is found, the product text is name column
     * 1 plus column 3, the inventory flag is taken from column 9, and the default unit and price
     * are loaded. When it is not found, the product picker opens, and the code it writes starts
     * this lookup again.
     */
    private void ListarProductos(String Condicion, int row) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LoProd = new LogProducto();
                IdS.setCondicion(" WHERE trim(id_producto) = " + sqlLiteral(Condicion.trim()));
                TblProd = LoProd.v_producto_inventario(IdS);
                return TblProd;
            }

            @Override
            protected void done() {
                if (TblProd.getRowCount() >= 1) {
                    ModelCab.setValueAt(TblProd.getValueAt(0, 1) + " " + TblProd.getValueAt(0, 3), row, COLUM_PRODUCTO);
                    ModelCab.setValueAt(TblProd.getValueAt(0, 9), row, COLUM_INVENTARIO);
                    ListarPrecios(Condicion, row);
                } else {
                    AgregarDatosLista(row);
                }
            }
        };
        work.execute();
    }

    /**
     * Adds the grid's key handling and its single-click cell editors. After Enter or an arrow key
     * is released, the newly selected cell opens for editing, so moving around the grid starts
     * editing at once. Delete removes or marks the selected line after confirmation.
     */
    private void RendererPrefs() {
        tblGridDetalle.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER
                        || e.getKeyCode() == KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT
                        || e.getKeyCode() == KeyEvent.VK_UP
                        || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                }

                if (e.getKeyCode() == KeyEvent.VK_ENTER
                        || e.getKeyCode() == KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT
                        || e.getKeyCode() == KeyEvent.VK_TAB) {
                    // Leaving the add column scrolls the grid so its last row is visible.
                    if (tblGridDetalle.getSelectedColumn() == COLUM_AGREGA) {
                        GuiUtils.mostrarFilaTabla(tblGridDetalle, tblGridDetalle.getRowCount() - 1);
                        tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_SELECT);
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    QuitarItem();
                }
            }

        });

        // Each editable column gets its own text editor that starts on one click. The quantity,
        // discount, total and add editors also set op_det, which tells the model listener which
        // calculation applies when the value commits.
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {
            if (idx == COLUM_CODIGO) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            // Double-clicking inside the unit editor opens the unit list for the row's product.
            // The chosen entry supplies the unit text (element 2, committed when editing stops),
            // the price (3), the sale unit id (1) and the list id (0).
            if (idx == COLUM_DESCUNIDAD) {
                JTextField txtCod = new JTextField();
                txtCod.addMouseListener(new java.awt.event.MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        if (e.getClickCount() == 2) {
                            int row = tblGridDetalle.getSelectedRow();
                            String codProd = ModelCab.getValueAt(row, COLUM_CODIGO).toString();

                            frmListaUnidades v = new frmListaUnidades(null, true, codProd);
                            v.pack();
                            v.setLocationRelativeTo(rootPane);
                            v.setVisible(true);
                            if (v.Selecciono) {
                                txtCod.setText(v.datos.get(2).toString());
                                ModelCab.setValueAt(format.FormatMoney(v.datos.get(3).toString()), row, COLUM_PRECIO);
                                ModelCab.setValueAt(Integer.parseInt(v.datos.get(1).toString()), row, COLUM_IDUNIMEDVENTA);
                                ModelCab.setValueAt(Integer.parseInt(v.datos.get(0).toString()), row, COLUM_LISTA);
                            }
                        }
                    }

                });
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            if (idx == COLUM_CANTIDAD) {
                JTextField txtNuevo = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtNuevo);
                cellCanti.setClickCountToStart(1);
                // Both the focus listener and the document listener set op_det, so a value typed
                // into this editor is handled as a quantity edit when it commits.
                txtNuevo.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 1;
                    }
                });
                txtNuevo.getDocument().addDocumentListener(new DocumentListener() {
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
            // Sets op_det to 2 so that the listener recomputes with the typed discount.
            if (idx == COLUM_DSCTO) {
                JTextField txtDscto = new JTextField();
                DefaultCellEditor cellDscto = new DefaultCellEditor(txtDscto);
                cellDscto.setClickCountToStart(1);
                txtDscto.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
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
            }
            // Sets op_det to 3 for edits of the total cell.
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
            // Sets op_det to 4 when the add column's editor gets focus.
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
     * Insert and remove edits mark which editor is active. Attribute-only changes are ignored. The
     * parameter op hides the dialog's op field inside this method.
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
     * Commits any cell that is being edited, so the typed value reaches the model before rows are
     * removed or marked.
     */
    private void QuitarEdicion() {
        if ((tblGridDetalle.getRowCount() > 0) && (tblGridDetalle.isEditing())) {
            TableCellEditor cellEditor = tblGridDetalle.getCellEditor(
                    tblGridDetalle.getEditingRow(),
                    tblGridDetalle.getEditingColumn());
            cellEditor.stopCellEditing();
        }
    }

    /**
     * After confirmation, a new line (Op 1) is removed from the model. A stored line (Op 2) stays
     * and gets state 3, and with that state it is sent in ModelCab on save. Nothing changes when
     * no row is selected.
     */
    private void QuitarItem() {
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?",
                "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.YES_OPTION) {
            return;
        }
        if (tblGridDetalle.getRowCount() > 0) {
            int selectedRow = tblGridDetalle.getSelectedRow();
            if (selectedRow > -1) {
                int op_edit = Integer.valueOf(ModelCab.getValueAt(selectedRow, COLUM_OP).toString());
                if (op_edit == 1) {
                    ModelCab.removeRow(selectedRow);
                } else if (op_edit == 2) {
                    ModelCab.setValueAt(3, selectedRow, COLUM_ESTADO);
                }

            }
        }

        // Fires an UPDATE with column -1, so the model listener skips every column branch and only
        // recomputes the totals.
        ModelCab.fireTableDataChanged();
    }

    /**
     * Opens the product picker. The row is filled only when the picker returns data with a
     * non-null code. Writing the code first fires the listener, which looks up that code again for
     * a new line; name, inventory flag and default prices follow.
     */
    private void AgregarDatosLista(int row) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        boolean res = true;
        if (v.getDatos() != null) {
            if (v.getDatos()[0] == null) {
                res = false;
            }
            System.err.println("ingresando");
            if (res == true) {
                System.err.println("oks producto");
                ModelCab.setValueAt(v.getDatos()[0].trim(), row, COLUM_CODIGO);
                ModelCab.setValueAt(v.getDatos()[1].trim(), row, COLUM_PRODUCTO);
                ModelCab.setValueAt(v.id_inventario, row, COLUM_INVENTARIO);
                ListarPrecios(v.getDatos()[0].trim(), row);
            }
        }
    }

    /**
     * Reads the product's default price row (predeterminado = true). Its column 2 is the unit
     * text, column 1 the unit id (used for both the unit and the sale unit), column 0 the list id
     * and column 3 the value per unit. With no default row the unit shows "Uni/Med", the ids
     * become "0", and the sale unit and value columns stay as they were.
     */
    private void ListarPrecios(String Condicion, int row) {
        SwingWorker work = new SwingWorker() {
            private LogProducto LoProd;
            private ListTableModel TblPre;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LoProd = new LogProducto();
                IdS.setCondicion(" WHERE trim(id_producto)  = " + sqlLiteral(Condicion.trim()) + " and predeterminado = true");
                TblPre = LoProd.v_precios(IdS);
                return TblPre;
            }

            @Override
            protected void done() {
                if (TblPre.getRowCount() > 0) {
                    ModelCab.setValueAt(TblPre.getValueAt(0, 2).toString(), row, COLUM_DESCUNIDAD);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 1).toString(), row, COLUM_IDUNIDAD);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 0).toString(), row, COLUM_LISTA);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 1).toString(), row, COLUM_IDUNIMEDVENTA);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 3).toString(), row, COLUM_VALNUNIDAD);
                } else {
                    ModelCab.setValueAt("Uni/Med", row, COLUM_DESCUNIDAD);
                    ModelCab.setValueAt("0", row, COLUM_IDUNIDAD);
                    ModelCab.setValueAt("0", row, COLUM_LISTA);
                }

            }

        };
        work.execute();

    }

    /**
     * op 1 appends a blank line: code "", warehouse "0", quantity 0.0, list "1", state "1" and Op
     * "1". Any other op appends a line from picker data: 0 code, 1 name, 4 list id, 5 unit id, 7
     * unit value, 10 price. Both kinds select the new row. The parameter op hides the dialog's op
     * field.
     */
    private void AgregandoLineas(int op, String dat[], int inventario) {

        if (op == 1) {
            ModelCab.addRow(new Object[]{
                item,
                "",
                "",
                "0",
                "Descripcion del producto ...",
                "Unid/Med",
                "0.0",
                "1",
                "0.0",
                "0.0",
                "0.0",
                "+",
                "0",// id unidad
                "0",// id lista
                "1",// estado
                "1",// operacion
                "",// antiguo
                "",// idinvemntario
                "",
                "",
                "0", "0"
            });
            // Advances the line counter only after the row exists, so the next line gets the
            // following number.
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else {
            // The picker's inventory argument is replaced here by the company rule: 1 when the
            // company id is 1, otherwise 2.
            if (dat != null) {
                String idinvent = "0";
                if (Integer.valueOf(format.getIdEmpresa()) == 1) {
                    inventario = 1;
                } else {
                    inventario = 2;
                }
                ModelCab.addRow(new Object[]{
                    item,
                    "",
                    dat[0].trim(), //0
                    "1",
                    dat[1].trim(),
                    "Unid/Med",
                    "0.0",
                    "1"/// lp
                    ,
                    format.FormatMoney(dat[10].trim()),
                    "0.0",
                    "0.0",
                    "+",
                    dat[5].trim(),// id_unidad
                    dat[4].trim(),// id lista
                    "1",
                    "1",//operac
                    "",// cadena antigua
                    inventario,
                    dat[5].trim(),// id unidad press
                    dat[7].trim(),// valnomin
                    "0",// ancho
                    "0"// largo
                });
                // Replaces the unit fields with the product's default price row once that query
                // returns.
                ListarPrecios(dat[0].trim(), tblGridDetalle.getRowCount() - 1);
                item++;
                tblGridDetalle.requestFocus();
                tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);
                int rowToSelect = tblGridDetalle.getRowCount() - 1;
                tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
            }

        }
    }

    /**
     * Looks up the recipient by exact document number. When found, it fills name, document and id
     * and loads the addresses. When not found, it opens the client picker.
     */
    private void cargarCliente(String condicion) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                IdPers = new IdPersona();
                LogPers = new LogPersona();
                IdPers.setCondicion(" where doc_persona=" + sqlLiteral(condicion));
                tblProv = LogPers.v_persona(IdPers);
                return tblProv;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {

                    txtCliente.setText(tblProv.getValueAt(0, 2).toString());
                    txtDoccliente.setText(tblProv.getValueAt(0, 1).toString());
                    Id_Cliente = tblProv.getValueAt(0, 0).toString();
                    CargarDireccion(tblProv.getValueAt(0, 0).toString());

                } else {
                    SeleccionarCliente();
                }
            }

        };
        work.execute();
    }

    /**
     * Copies whatever the client picker returns into the form. Choosing a client clears
     * Id_Direccion, so CargarDireccion in edit mode neither reloads the stored lines over the
     * user's work nor reselects the old address.
     */
    private void SeleccionarCliente() {
        frmListarClientes f = new frmListarClientes(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        txtDoccliente.setText(f.doc_cliente);
        txtCliente.setText(f.cliente);
        Id_Cliente = f.Id_Cliente;
        if (f.Id_Cliente != null) {
            Id_Direccion = null;
        }
        CargarDireccion(f.Id_Cliente);
    }

    /**
     * Rebuilds the address combo for a person. In edit mode with a stored address it loads the
     * stored lines and selects that address. When op_fact is 3 it loads the sales document's
     * lines. The exceptions thrown by the combo model loader are logged and leave the combo as it
     * was.
     */
    private void CargarDireccion(String condicion) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                IdPers = new IdPersona();
                LogPers = new LogPersona();
                IdPers.setCondicion("where id_persona=" + sqlLiteral(condicion));
                tblDireccion = LogPers.V_DIRECCION(IdPers);
                return tblDireccion;
            }

            @Override
            protected void done() {
                try {
                    cboDireccion = new ComboBoxDataModel();
                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccion.setModel(cboDireccion);
                    if (op == 2) {
                        System.err.println("Id_Direccion : " + Id_Direccion);
                        if (Id_Direccion != null) {
                            EditarDetalle(Id_Movimiento + Id_Sucursal);
                            cboDireccion.setSelectedValue(Long.valueOf(Id_Direccion));
                        }

                    }
                    if (op_fact == 3) {
                        getDetalleventa(Id_documentoventa);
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
     * Copies the seller picker's id, document and name into the form and returns focus to the
     * seller document field.
     */
    private void SeccionarVendedor() {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        Id_vendedor = v.idcopersonal;
        txtDocvendedor.setText(v.doc_personal);
        txtVendedor.setText(v.nom_personal);
        txtDocvendedor.requestFocus();
    }

    /**
     * Looks up the seller by document number, ordered by id so the lowest id wins when several
     * share the document. When none is found, the seller picker opens.
     */
    private void ListarVendedor(String idpersona) {
        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdPer = new IdPersona();
                IdPer.setCondicion(" where doc_persona=" + sqlLiteral(idpersona) + " order by id_persona");
                LogPer = new LogPersona();
                tblPers = LogPer.v_persona(IdPer);
                return tblPers;
            }

            @Override
            protected void done() {
                if (tblPers.getRowCount() > 0) {
                    Id_vendedor = tblPers.getValueAt(0, 0).toString();
                    txtVendedor.setText(tblPers.getValueAt(0, 2).toString());
                } else {
                    SeccionarVendedor();
                }

                try {
                    finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        };
        worker.execute();

    }

    /**
     * Copies the carrier picker's result; it expects f.data to hold at least six entries (indexes
     * 0 to 5). Plate, licence and registration fields are filled from that result.
     */
    private void SeleccionarTransportista() {
        frmSearchTransportista f = new frmSearchTransportista(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        Id_Transportista = f.data.get(0).toString();
        txtDoctransportista.setText(f.data.get(1).toString());
        txtTransportista.setText(f.data.get(2).toString());
        txtNrolicencia.setText(f.data.get(3).toString());
        txtNroconstancia.setText(f.data.get(3).toString());
        txtNroplaca.setText(f.data.get(5).toString());
    }

    /**
     * Looks up the carrier by document number and fills id, document and name. Plate and licence
     * are filled only by the picker, which opens when no carrier matches.
     */
    private void ListarTransportista(String doc_transportista) {
        SwingWorker worker = new SwingWorker() {
            private LogTransportista LogT;
            private ListTableModel tblTrasn;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogT = new LogTransportista();
                IdS.setCondicion("where nro_documento=" + sqlLiteral(doc_transportista));
                tblTrasn = LogT.v_transportista(IdS);
                return tblTrasn;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    Id_Transportista = tblTrasn.getValueAt(0, 0).toString();
                    txtDoctransportista.setText(tblTrasn.getValueAt(0, 1).toString());
                    txtTransportista.setText(tblTrasn.getValueAt(0, 2).toString());
                } else {
                    SeleccionarTransportista();
                }

            }

        };
        worker.execute();

    }

    /**
     * Copies the chosen transfer reason's id and name. A cancelled picker with no data leaves both
     * as they were.
     */
    private void SeleccionarConcepto() {
        frmListconceptos f = new frmListconceptos(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.data.size() > 0) {
            Id_motivo = f.data.get(0).toString();
            txtIdconcepto.setText(f.data.get(0).toString());
            txtConcepto.setText(f.data.get(1).toString());
        }
    }

    /**
     * Looks up the transfer reason by id; when none matches, the reason picker opens.
     */
    private void Listarconcepto(String id_concepto) {
        SwingWorker work = new SwingWorker() {
            private LogCommon LogC;
            private ListTableModel tblConcep;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogC = new LogCommon();
                IdS.setCondicion(" where id_concepto = " + sqlLiteral(id_concepto));
                tblConcep = LogC.V_CONCEPTO(IdS);
                return tblConcep;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    Id_motivo = tblConcep.getValueAt(0, 0).toString();
                    txtIdconcepto.setText(tblConcep.getValueAt(0, 0).toString());
                    txtConcepto.setText(tblConcep.getValueAt(0, 1).toString());
                } else {
                    SeleccionarConcepto();

                }
            }

        };
        work.execute();
    }

    /**
     * Copies the form into an IdGuia and saves it through Grabargv. Formatted amounts are stripped
     * back to plain numbers for BigDecimal. On "Ok" the dialog hides and prints the guide keyed by
     * elements 1 and 2 of the result joined together; otherwise the returned array is shown as the
     * error message.
     */
    private void Grabar() {
        IdG = new IdGuia();
        LogG = new LogGuiaventas();
        IdG.setOp(op);
        IdG.setId_movimiento(Id_Movimiento);
        IdG.setSerie(txtSerie.getText());
        IdG.setNumero(txtNumero.getText());
        if (op == 1) {
            IdG.setId_comprobante(Integer.valueOf(Id_comprobante));
        } else {
            IdG.setId_comprobante(Integer.valueOf(Id_comprobante));

        }
        IdG.setId_almorigen(1);
        IdG.setId_tranzaccion("20");
        // Both the date and the time are taken from txtFecha and sent as Timestamp text,
        // yyyy-mm-dd hh:mm:ss.f.
        IdG.setFecha(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdG.setHora(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdG.setDoc_referencia(txtDocreferencia.getText());
        IdG.setId_motivo(Id_motivo);
        IdG.setDirec_partidad(txtPtopartida.getText());
        // The arrival address is sent as the combo's displayed text, and its id follows from the
        // selected value further down.
        IdG.setDirec_llegada(cboDireccion.getSelectedItem().toString());
        IdG.setFec_initraslado(new Timestamp(new DateTime(txtFecinitraslado.getDate()).GetDate().getTime()).toString());
        IdG.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(txtImpBruto.getText())));
        IdG.setImp_igv(new BigDecimal(format.QuitarFormatNumer(txtValorigv.getText())));
        IdG.setImp_neto(new BigDecimal(format.QuitarFormatNumer(txtValortotal.getText())));
        IdG.setGlosa("");
        // A new guide is saved in the current store; an edited one keeps the branch loaded by
        // Editar.
        if (op == 1) {
            IdG.setId_sucursal(Integer.valueOf(format.getIdTienda()));
        } else {
            IdG.setId_sucursal(Integer.valueOf(Id_Sucursal));
        }

        IdG.setValor_venta(new BigDecimal(format.QuitarFormatNumer(txtValorventa.getText())));
        IdG.setId_dirclientprov(Integer.valueOf(cboDireccion.getSelectedValue().toString()));
        IdG.setId_clientprov(Id_Cliente);
        IdG.setId_transportista(Id_Transportista);
        IdG.setId_igv(1);
        IdG.setId_tipocambio(Id_Tipocambio);
        IdG.setId_tipoventa(Integer.valueOf(cboTipventa.getSelectedValue().toString()));
        IdG.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
        IdG.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(txtImpdscto.getText())));
        IdG.setId_comprasventa(null);
        // The whole grid model is sent, including hidden columns and lines marked with state 3.
        IdG.setModelo(ModelCab);
        if (op == 1) {
            IdG.setAccion("Insert");
        } else {
            IdG.setAccion("Update");
        }
        IdG.setTabla("ALMACEN.TBL_GUIAREMISION");
        IdG.setId_usuario(frmLogin.Id_Usuario);
        IdG.setId_vendedor(Id_vendedor);
        IdG.setPlacatransporte(txtNroplaca.getText());
        IdG.setNrocostinscrip(txtNroconstancia.getText());
        IdG.setId_operacion(Integer.valueOf(cboOperacion.getSelectedValue().toString()));// mete el igv
        IdG.setId_facturacion(Id_facturacion);
        IdG.setId_sucursalfac(Id_sucursalfac);
        IdG.setDNI_CLIENTE(txtDoccliente.getText());
        IdG.setNOMAPE_CLIENTE(txtCliente.getText());
        IdG.setDIRECCION_CLIENTE(cboDireccion.getSelectedItem().toString());
        Object[] obj = LogG.Grabargv(IdG);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "El proceso ha sido efectuado con exito", "Informacion del sistema", JOptionPane.INFORMATION_MESSAGE);
            this.setVisible(false);
            ValidaImpresion(obj[1].toString() + obj[2].toString());
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Opens a separate database connection for the report, passes company name, tax id, address,
     * user, connection and an en-US locale, runs the template over the guide's rows, shows the
     * preview and closes the connection.
     */
    private void ValidaImpresion(String id_movimiento) {
        System.err.println("Plantilla :" + Plantilla);
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        // The en-US locale gives the report period decimals and US number formatting.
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
        report.setTitle("Guia de Remisión");
        report.getReporView(this);
        con.CerrarConexion();
    }

    /**
     * Fetches the printable rows of the saved guide by its document key. Any failure is logged and
     * null is returned.
     */
    private ResultSet getResult(String IdG) {
        ResultSet rs = null;
        try {
            LogG = new LogGuiaventas();
            IdS = new IdSistema();
            IdS.setCondicion("where  id_documentoguia=" + sqlLiteral(IdG));
            rs = LogG.v_guiaremisionventa_r(IdS);
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmNotaSalida.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }

    /**
     * Returns false at the first line whose quantity is exactly zero and selects that cell.
     * Negative quantities pass this check.
     */
    private boolean VerificarCantidadDetalle() {
        boolean res = true;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())) == 0) {
                res = false;
                tblGridDetalle.changeSelection(i, COLUM_CANTIDAD, false, false);
                break;
            }
        }
        return res;
    }

    /**
     * Checks the header fields in order and stops at the first failure, showing a message and
     * focusing the field concerned. For client, carrier, reason and seller both the visible text
     * and the id must be set, so typed text that no lookup has resolved is rejected. The last
     * check requires every line quantity to be nonzero.
     */
    private boolean ValidateForm() {
        boolean res = true;

        if (!format.isNotBlank(txtPtopartida.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el punto de partida", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtPtopartida.requestFocus();
        } else if (!format.isNotBlank(txtDoccliente.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el distinatario", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDoccliente.requestFocus();
        } else if (!format.isNotBlank(Id_Cliente)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el distinatario", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDoccliente.requestFocus();
        } else if (!format.ValidarCombo(cmbDireccion)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el punto de destino", "Alerta", JOptionPane.ERROR_MESSAGE);
            cmbDireccion.requestFocus();
        } else if (!format.isNotBlank(txtDoctransportista.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el transportista", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDoctransportista.requestFocus();
        } else if (!format.isNotBlank(Id_Transportista)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el transportista", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDoctransportista.requestFocus();
        } else if (txtFecinitraslado.getDate() == null) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese la fecha de inicio de traslado", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtFecinitraslado.requestFocus();
        } else if (!format.ValidarCombo(cmbMoneda)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione la moneda", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtPtopartida.requestFocus();
        } else if (!format.isNotBlank(txtIdconcepto.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el motivo de traslado", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtIdconcepto.requestFocus();
        } else if (!format.isNotBlank(Id_motivo)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el motivo de traslado", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtIdconcepto.requestFocus();
        } else if (!format.isNotBlank(txtDocvendedor.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el vendedor", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDocvendedor.requestFocus();
        } else if (!format.isNotBlank(Id_vendedor)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el vendedor", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDocvendedor.requestFocus();
        } else if (!VerificarCantidadDetalle()) {
            res = false;
            JOptionPane.showMessageDialog(this, "Una de las cantidades del detalle de la guia es '0'\n verifique que este correctamente ingresados", "Advertencia",
                    JOptionPane.WARNING_MESSAGE);
        }

        return res;
    }

    /**
     * Empties the panels and the grid, returns to insert mode and clears the chosen ids.
     * CargarTipoventa then reruns the start-up chain, which fetches a fresh series number. item
     * and op_fact keep their values.
     */
    private void Limpiar() {
        format.limpiartxt(pnlDatos);
        format.limpiartxt(pnlTotales);
        format.limpiartxt(pnlDistinatario);
        format.limpiartxt(pnlDatosguia);
        format.limpiarDatos(tblGridDetalle, ModelCab);
        op = 1;
        Id_Cliente = null;
        Id_Direccion = null;
        Id_Transportista = null;
        Id_motivo = null;
        Id_vendedor = null;
        CargarTipoventa();
        txtDoccliente.requestFocus();
        txtImpBruto.setText("0.00");
        txtImpdscto.setText("0.00");
        txtValorventa.setText("0.00");
        txtValorigv.setText("0.00");
        txtValortotal.setText("0.00");
    }

    /**
     * Collects the indexes of lines with an empty code and a quantity of 0 or less, then removes
     * them from the highest index down: rows 1 and 3 are removed as 3 and then 1, so the lower
     * index is still valid when its turn comes.
     */
    private void QuitarItemT() {
        if (tblGridDetalle.getRowCount() > 0) {
            ArrayList dat = new ArrayList();
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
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
                ((ModelClass) tblGridDetalle.getModel()).removeRow((Integer) dat.get(i));
            }
        }
    }

    /**
     * Saves only after validation succeeds; empty lines are trimmed just before the save.
     */
    private void OpGrabar() {
        if (ValidateForm()) {
            QuitarItemT();
            Grabar();
        }
    }

    /**
     * Opens the person form to register a new recipient; nothing is copied back into this dialog.
     */
    private void Nuevo() {
        frmNewPersona v = new frmNewPersona(null, true, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollDetalle = new javax.swing.JScrollPane();
        jToolBar1 = new javax.swing.JToolBar();
        btnAgregar = new javax.swing.JButton();
        btnQuitar = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        chkIncluyeIgv = new javax.swing.JCheckBox();
        pnlTotales = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        txtImpBruto = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        txtImpdscto = new javax.swing.JTextField();
        txtValorventa = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        txtValorigv = new javax.swing.JTextField();
        txtValortotal = new javax.swing.JTextField();
        pnlDatos = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtPtopartida = new javax.swing.JTextField();
        pnlDatosguia = new javax.swing.JPanel();
        txtDoctransportista = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        txtTransportista = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        txtFecinitraslado = new com.toedter.calendar.JDateChooser();
        txtIdconcepto = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        txtConcepto = new javax.swing.JTextField();
        txtDocvendedor = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        txtVendedor = new javax.swing.JTextField();
        jLabel19 = new javax.swing.JLabel();
        cmbTipoventa = new javax.swing.JComboBox<>();
        txtNroconstancia = new JTextFieldHint(new JTextField(), "", "Nro de Constancia de Inscripción..!!!",1);
        txtNrolicencia = new JTextFieldHint(new JTextField(), "", "Nr° de Licencia de conducir",1);
        txtNroplaca = new JTextFieldHint(new JTextField(), "", "Vehiculo y Nr° de Placa",1);
        pnlDistinatario = new javax.swing.JPanel();
        txtDoccliente = new javax.swing.JTextField();
        jButton2 = new javax.swing.JButton();
        jLabel6 = new javax.swing.JLabel();
        txtCliente = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        cmbDireccion = new javax.swing.JComboBox<>();
        jPanel5 = new javax.swing.JPanel();
        jTextField10 = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtSerie = new javax.swing.JTextField();
        txtNumero = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel10 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        txtDocreferencia = new JTextFieldHint(new JTextField(), "",  "Doc.Referencia",1);
        jLabel20 = new javax.swing.JLabel();
        txtImpIgv = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        txtTipoCambio = new javax.swing.JTextField();
        cmbOperacion = new javax.swing.JComboBox<>();
        jLabel21 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        btnNuevo = new javax.swing.JButton();
        btnAceptar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("GUIA DE REMISION VENTAS");
        setPreferredSize(new java.awt.Dimension(1024, 550));

        jPanel1.setLayout(new java.awt.BorderLayout());

        jScrollDetalle.setBorder(null);
        jPanel1.add(jScrollDetalle, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(224, 28));

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAgregar.setText("Agregar");
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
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
        btnQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnQuitar);

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.LINE_AXIS));

        jPanel4.setPreferredSize(new java.awt.Dimension(100, 30));
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

        chkIncluyeIgv.setText("Incluye I.G.V");
        jPanel4.add(chkIncluyeIgv);

        jPanel3.add(jPanel4);

        jToolBar1.add(jPanel3);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pnlTotales.setPreferredSize(new java.awt.Dimension(10, 50));
        // pnlTotales uses absolute positions, so each field's bounds are set right after it is
        // added.
        pnlTotales.setLayout(null);

        jLabel12.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel12.setText("Imp.Bruto");
        pnlTotales.add(jLabel12);
        jLabel12.setBounds(190, 6, 110, 14);

        // Amount fields are read-only; calcularTotales and the loaders write them.
        txtImpBruto.setEditable(false);
        txtImpBruto.setBackground(new java.awt.Color(204, 255, 204));
        txtImpBruto.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtImpBruto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpBruto.setText("0.00");
        pnlTotales.add(txtImpBruto);
        txtImpBruto.setBounds(190, 20, 110, 24);

        jLabel13.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel13.setText("Descuento");
        pnlTotales.add(jLabel13);
        jLabel13.setBounds(310, 6, 110, 14);

        txtImpdscto.setEditable(false);
        txtImpdscto.setBackground(new java.awt.Color(204, 255, 204));
        txtImpdscto.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtImpdscto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpdscto.setText("0.00");
        pnlTotales.add(txtImpdscto);
        txtImpdscto.setBounds(310, 20, 110, 24);

        txtValorventa.setEditable(false);
        txtValorventa.setBackground(new java.awt.Color(204, 255, 204));
        txtValorventa.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtValorventa.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtValorventa.setText("0.00");
        pnlTotales.add(txtValorventa);
        txtValorventa.setBounds(440, 20, 110, 24);

        jLabel14.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel14.setText("Valor Venta");
        pnlTotales.add(jLabel14);
        jLabel14.setBounds(440, 6, 110, 14);

        jLabel15.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel15.setText("Valor Total");
        pnlTotales.add(jLabel15);
        jLabel15.setBounds(760, 6, 110, 14);

        jLabel16.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel16.setText("I.G.V");
        pnlTotales.add(jLabel16);
        jLabel16.setBounds(560, 6, 110, 14);

        txtValorigv.setEditable(false);
        txtValorigv.setBackground(new java.awt.Color(204, 255, 204));
        txtValorigv.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtValorigv.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtValorigv.setText("0.00");
        pnlTotales.add(txtValorigv);
        txtValorigv.setBounds(560, 20, 110, 24);

        txtValortotal.setEditable(false);
        txtValortotal.setBackground(new java.awt.Color(204, 255, 204));
        txtValortotal.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtValortotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        pnlTotales.add(txtValortotal);
        txtValortotal.setBounds(760, 20, 110, 24);

        jPanel1.add(pnlTotales, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pnlDatos.setPreferredSize(new java.awt.Dimension(0, 200));
        pnlDatos.setLayout(null);

        jLabel1.setText("Pto.partida :");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(10, 5, 90, 22);
        pnlDatos.add(txtPtopartida);
        txtPtopartida.setBounds(110, 5, 400, 22);

        pnlDatosguia.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos de la guia de remision"));
        pnlDatosguia.setLayout(null);

        // The carrier document takes a lookup on Enter and the picker on F1, and typed input is
        // limited to digits.
        txtDoctransportista.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDoctransportistaKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDoctransportistaKeyTyped(evt);
            }
        });
        pnlDatosguia.add(txtDoctransportista);
        txtDoctransportista.setBounds(100, 20, 80, 22);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        pnlDatosguia.add(jButton1);
        jButton1.setBounds(180, 20, 30, 22);

        jLabel4.setText("Transportista :");
        pnlDatosguia.add(jLabel4);
        jLabel4.setBounds(10, 20, 90, 22);
        pnlDatosguia.add(txtTransportista);
        txtTransportista.setBounds(210, 20, 290, 22);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Moneda :");
        pnlDatosguia.add(jLabel5);
        jLabel5.setBounds(270, 68, 80, 22);

        // CargarMoneda replaces this model at start-up.
        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosguia.add(cmbMoneda);
        cmbMoneda.setBounds(360, 68, 140, 22);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Ini.Traslado :");
        pnlDatosguia.add(jLabel8);
        jLabel8.setBounds(270, 44, 80, 22);

        txtFecinitraslado.setDate(new java.util.Date());
        pnlDatosguia.add(txtFecinitraslado);
        txtFecinitraslado.setBounds(360, 44, 140, 22);

        txtIdconcepto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdconceptoKeyPressed(evt);
            }
        });
        pnlDatosguia.add(txtIdconcepto);
        txtIdconcepto.setBounds(660, 44, 80, 22);

        jLabel9.setText("T/Venta :");
        pnlDatosguia.add(jLabel9);
        jLabel9.setBounds(10, 68, 90, 22);
        pnlDatosguia.add(txtConcepto);
        txtConcepto.setBounds(740, 44, 250, 22);

        // Preset seller document text. ValidateForm's text check passes with it, but Id_vendedor
        // still has to be set by a lookup or the picker.
        txtDocvendedor.setText("999999999");
        txtDocvendedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocvendedorKeyPressed(evt);
            }
        });
        pnlDatosguia.add(txtDocvendedor);
        txtDocvendedor.setBounds(660, 68, 80, 22);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Vendedor :");
        pnlDatosguia.add(jLabel11);
        jLabel11.setBounds(580, 68, 60, 22);
        pnlDatosguia.add(txtVendedor);
        txtVendedor.setBounds(740, 68, 250, 22);

        jLabel19.setText("Motivo :");
        pnlDatosguia.add(jLabel19);
        jLabel19.setBounds(590, 44, 60, 22);

        cmbTipoventa.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosguia.add(cmbTipoventa);
        cmbTipoventa.setBounds(100, 68, 140, 22);

        txtNroconstancia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtNroconstanciaActionPerformed(evt);
            }
        });
        pnlDatosguia.add(txtNroconstancia);
        txtNroconstancia.setBounds(780, 20, 210, 22);
        pnlDatosguia.add(txtNrolicencia);
        txtNrolicencia.setBounds(100, 44, 170, 22);
        pnlDatosguia.add(txtNroplaca);
        txtNroplaca.setBounds(530, 20, 210, 22);

        pnlDatos.add(pnlDatosguia);
        pnlDatosguia.setBounds(5, 98, 1010, 100);

        pnlDistinatario.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del distanatario"));
        pnlDistinatario.setLayout(null);

        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
        });
        pnlDistinatario.add(txtDoccliente);
        txtDoccliente.setBounds(390, 20, 80, 22);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        pnlDistinatario.add(jButton2);
        jButton2.setBounds(470, 20, 30, 22);

        jLabel6.setText("Nombre/Raz.Soc :");
        pnlDistinatario.add(jLabel6);
        jLabel6.setBounds(10, 20, 90, 22);

        txtCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtClienteKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtClienteKeyTyped(evt);
            }
        });
        pnlDistinatario.add(txtCliente);
        txtCliente.setBounds(100, 20, 290, 22);

        jLabel7.setText("Pto.Llegada :");
        pnlDistinatario.add(jLabel7);
        jLabel7.setBounds(10, 43, 90, 22);

        cmbDireccion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDistinatario.add(cmbDireccion);
        cmbDireccion.setBounds(100, 43, 400, 22);

        pnlDatos.add(pnlDistinatario);
        pnlDistinatario.setBounds(5, 26, 510, 70);

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel5.setLayout(null);

        jTextField10.setEditable(false);
        jTextField10.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jTextField10.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField10.setText("GUIA DE REMISIÓN");
        jPanel5.add(jTextField10);
        jTextField10.setBounds(5, 5, 190, 20);

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Fecha :");
        jLabel2.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel5.add(jLabel2);
        jLabel2.setBounds(3, 54, 78, 24);

        txtSerie.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jPanel5.add(txtSerie);
        txtSerie.setBounds(80, 28, 40, 24);

        txtNumero.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        // In new mode getConfiguracionPlantilla replaces this text with the next number; Editar
        // does the same with the stored number.
        txtNumero.setText("9999999");
        jPanel5.add(txtNumero);
        txtNumero.setBounds(130, 28, 70, 24);

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("-");
        jPanel5.add(jLabel3);
        jLabel3.setBounds(120, 30, 10, 24);
        jPanel5.add(txtFecha);
        txtFecha.setBounds(80, 54, 120, 24);

        jLabel10.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Serie N° :");
        jLabel10.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel5.add(jLabel10);
        jLabel10.setBounds(3, 28, 78, 24);

        pnlDatos.add(jPanel5);
        jPanel5.setBounds(800, 10, 210, 90);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel2.setLayout(null);
        jPanel2.add(txtDocreferencia);
        txtDocreferencia.setBounds(80, 31, 170, 24);

        jLabel20.setText("Operacion :");
        jPanel2.add(jLabel20);
        jLabel20.setBounds(10, 5, 70, 24);

        txtImpIgv.setEditable(false);
        txtImpIgv.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtImpIgv.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Percentage that calcularTotales parses as the IGV rate when the IGV box is checked. The
        // field is not editable, so this text is the rate used.
        txtImpIgv.setText("18.00");
        jPanel2.add(txtImpIgv);
        txtImpIgv.setBounds(210, 5, 40, 24);

        jLabel18.setText("T.Cambio :");
        jPanel2.add(jLabel18);
        jLabel18.setBounds(20, 56, 60, 24);
        jPanel2.add(txtTipoCambio);
        txtTipoCambio.setBounds(80, 56, 60, 24);

        cmbOperacion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbOperacion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbOperacionActionPerformed(evt);
            }
        });
        jPanel2.add(cmbOperacion);
        cmbOperacion.setBounds(80, 5, 130, 24);

        jLabel21.setText("Referencia :");
        jPanel2.add(jLabel21);
        jLabel21.setBounds(10, 31, 70, 24);

        pnlDatos.add(jPanel2);
        jPanel2.setBounds(520, 5, 280, 90);

        getContentPane().add(pnlDatos, java.awt.BorderLayout.PAGE_START);

        jPanel6.setPreferredSize(new java.awt.Dimension(600, 50));
        jPanel6.setLayout(null);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jPanel6.add(btnNuevo);
        btnNuevo.setBounds(10, 5, 90, 38);

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Grabar");
        btnAceptar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnAceptar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        jPanel6.add(btnAceptar);
        btnAceptar.setBounds(100, 5, 100, 38);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel6.add(btnSalir);
        btnSalir.setBounds(200, 5, 100, 38);

        getContentPane().add(jPanel6, java.awt.BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the product picker and appends a filled line when a product was chosen.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAgregarActionPerformed
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.escoge) {
            AgregandoLineas(2, v.getDatos(), v.id_inventario);
        }
    }//GEN-LAST:event_btnAgregarActionPerformed

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnQuitarActionPerformed
        QuitarItem();
    }//GEN-LAST:event_btnQuitarActionPerformed

    /**
     * Hides the dialog; callers that keep a reference can still read it.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        setVisible(false);
    }//GEN-LAST:event_btnSalirActionPerformed

    /**
     * Enter looks up the typed document, blank or not. F1 opens the client picker directly.
     */
    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocclienteKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (txtDoccliente.getText().length() <= 0) {

                cargarCliente(txtDoccliente.getText());
            } else {
                cargarCliente(txtDoccliente.getText());
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {

            SeleccionarCliente();
        }
    }//GEN-LAST:event_txtDocclienteKeyPressed

    /**
     * F1 opens the seller picker. Enter looks up a non-blank document and opens the picker for a
     * blank one.
     */
    private void txtDocvendedorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocvendedorKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {

            SeccionarVendedor();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (format.isNotBlank(txtDocvendedor.getText())) {
                ListarVendedor(txtDocvendedor.getText());
            } else {
                SeccionarVendedor();
            }
        }
    }//GEN-LAST:event_txtDocvendedorKeyPressed

    /**
     * F1 opens the reason picker, and Enter looks up the typed id.
     */
    private void txtIdconceptoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdconceptoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeleccionarConcepto();
        }
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            if (txtIdconcepto.getText().length() <= 0) {
                Listarconcepto(txtIdconcepto.getText());
            } else {
                Listarconcepto(txtIdconcepto.getText());
            }
        }
    }//GEN-LAST:event_txtIdconceptoKeyPressed

    /**
     * F1 opens the carrier picker, and Enter looks up the typed document.
     */
    private void txtDoctransportistaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDoctransportistaKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeleccionarTransportista();
        }
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            if (txtDoctransportista.getText().length() <= 0) {
                ListarTransportista(txtDoctransportista.getText());
            } else {
                ListarTransportista(txtDoctransportista.getText());
            }
        }

    }//GEN-LAST:event_txtDoctransportistaKeyPressed

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed
        OpGrabar();
    }//GEN-LAST:event_btnAceptarActionPerformed

    private void txtNroconstanciaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtNroconstanciaActionPerformed
    }//GEN-LAST:event_txtNroconstanciaActionPerformed

    /**
     * Keeps the carrier document numeric: typed characters outside '0' to '9' (codes 48 to 57) are
     * consumed.
     */
    private void txtDoctransportistaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDoctransportistaKeyTyped
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();
        }
        
        
    }//GEN-LAST:event_txtDoctransportistaKeyTyped

    /**
     * On each key press, if the search grid has rows, the popup is shown under the field. With the
     * popup open, Enter or Down moves focus to the first result row.
     */
    private void txtClienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtClienteKeyPressed
        if ((evt.getKeyCode() != KeyEvent.VK_ENTER || evt.getKeyCode() != KeyEvent.VK_DOWN)) {
            if (tblGridCliente.getRowCount() > 0) {
                showPopupsearch(evt, txtCliente);
            }
        }
        if (op_show == 1 && (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN)) {
            if (tblGridCliente.getRowCount() > 0) {
                jScrollCliente.requestFocus();
                tblGridCliente.requestFocus();
                tblGridCliente.changeSelection(0, 0, false, false);
            }

        }
    }//GEN-LAST:event_txtClienteKeyPressed

    private void txtClienteKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtClienteKeyTyped
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            evt.consume();
        }
    }//GEN-LAST:event_txtClienteKeyTyped

    /**
     * The button beside the client document registers a new person.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        Nuevo();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void cmbOperacionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbOperacionActionPerformed
    }//GEN-LAST:event_cmbOperacionActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus (introduced in Java SE 6) is not available, stay with the default look and feel.
         * For details see http://download.oracle.com/javase/tutorial/uiswing/lookandfeel/plaf.html 
         */
        try {
            // Applies Nimbus when it is installed; otherwise the default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewGuiaremisionventas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewGuiaremisionventas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewGuiaremisionventas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewGuiaremisionventas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Stand-alone start with an owner frame of its own; closing the dialog ends the
                // process.
                frmNewGuiaremisionventas dialog = new frmNewGuiaremisionventas(new javax.swing.JFrame(), true);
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
     * Builds the root pane with three window-wide keys. Escape closes the client popup when it is
     * open and otherwise asks before hiding the dialog. F5 runs the same save path as the Grabar
     * button, and F2 clears the form.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                if (op_show == 1) {
                    menucliente.setVisible(false);
                    op_show = 0;
                } else {

                    int res = JOptionPane.showConfirmDialog(rootPane, "Está que desea salir.\n¿Desea continuar?",
                            "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    if (res != JOptionPane.YES_OPTION) {
                        return;
                    }
                    setVisible(false);
                }

            }
        };
        ActionListener F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                OpGrabar();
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
        // WHEN_IN_FOCUSED_WINDOW makes the keys work from any focused component in the dialog,
        // including the grid's cell editors.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Sets up the client search: a results grid inside a popup menu under txtCliente. Each insert
     * or delete in txtCliente starts a search, and Enter in the results picks the selected row.
     */
    private void iniCliente() {
        tblGridCliente.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridCliente.setSelectAllForEdit(true);
        tblGridCliente.setSelectAllForKeyEvent(true);
        tblGridCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setViewportView(tblGridCliente);
        jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setPreferredSize(new Dimension(550, 250));

        menucliente = new JPopupMenu();
        menucliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        menucliente.add(jScrollCliente);
        jScrollCliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        Cabecera();
        setJTexFieldChanged_cliente(txtCliente);
        tblGridCliente.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    Seleccionar();
                }
            }

        });
    }

    /**
     * Seven result columns. The first three mirror the person row's id, document and name, which
     * Seleccionar reads back from tblPer.
     */
    private void Cabecera() {
        ModelCli = new ModelClass();
        ModelCli.addColumn("Codigo");
        ModelCli.addColumn("RUC/DNI");
        ModelCli.addColumn("RAZON/SOCIAL");
        ModelCli.addColumn("NOM.COMERCIAL");
        ModelCli.addColumn("CONFIDENCIAL");
        ModelCli.addColumn("NO.APTO ");
        ModelCli.addColumn("ESTADO");

        tblGridCliente.setModel(ModelCli);
        tblGridCliente.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGridCliente.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridCliente.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridCliente.getColumnModel().getColumn(3).setPreferredWidth(250);
        tblGridCliente.getColumnModel().getColumn(4).setPreferredWidth(70);
        tblGridCliente.getColumnModel().getColumn(5).setPreferredWidth(60);
        tblGridCliente.getColumnModel().getColumn(6).setPreferredWidth(60);

    }

    /**
     * Case-insensitive contains search over the document, legal name and commercial name joined
     * without a separator: typing "ana" searches for '%ANA%'. Because of the join, a match can
     * span the end of one field and the start of the next. Results replace the grid's rows.
     */
    private void CargarCliete(String condi) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                IdP = new IdPersona();
                IdP.setCondicion(" where upper(doc_persona || nombre_razon || razon_comercial) ilike " + sqlLiteral("%" + condi.toUpperCase() + "%"));
                LogP = new LogPersona();
                tblPer = LogP.v_persona(IdP);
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
                        tblPer.getValueAt(i, 10),
                        tblPer.getValueAt(i, 11),
                        tblPer.getValueAt(i, 18)

                    });

                }

            }
        };
        work.execute();

    }

    /**
     * Reads the chosen person from tblPer by grid row; the two line up because the grid is rebuilt
     * from tblPer. Setting txtCliente's text fires its document listener, which starts one more
     * search for the chosen name. The addresses are then loaded and focus moves to the address
     * combo.
     */
    private void Seleccionar() {
        int row = tblGridCliente.getSelectedRow();

        Id_Cliente = tblPer.getValueAt(row, 0).toString();
        txtCliente.setText(tblPer.getValueAt(row, 2).toString());
        txtDoccliente.setText(tblPer.getValueAt(row, 1).toString());
        if (Id_Cliente != null) {
            Id_Direccion = null;
        }

        CargarDireccion(Id_Cliente);

        menucliente.setVisible(false);
        op_show = 0;
        cmbDireccion.requestFocus();
    }

    /**
     * Every insert or delete in the field triggers a database search.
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
     * Insert and remove events start a search, and attribute changes are ignored. setText on a
     * non-empty field reports a remove and then an insert, which starts two searches.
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
     * Shows the popup, then moves it 25 pixels below the component's screen position. Focus goes
     * back to the text field so typing continues while the results show.
     */
    private void showPopupsearch(KeyEvent ae, Component c) {
        Point p = c.getLocationOnScreen();
        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        c.requestFocus();
        op_show = 1;
    }

    /**
     * Background check of whether a product has an inventory row in a warehouse. setProducto and
     * setAlmacen must be called before execute. After done() the answer is in isResult: true when
     * the query returned rows.
     */
    class ALmacenes extends SwingWorker {

        private String almacen;
        private String producto;
        private boolean result;

        @Override
        public ListTableModel doInBackground() {
            boolean res = false;
            IdS = new IdSistema();
            LoProd = new LogProducto();
            IdS.setCondicion(" WHERE id_producto=" + sqlLiteral(getProducto()) + " and id_almacen=" + sqlLiteral(getAlmacen()) + "");
            TblProd = LoProd.v_producto_inventario(IdS);
            return TblProd;

        }

        @Override
        protected void done() {
            super.done();
            System.err.println("Resultados  :");
            // done() runs the query again through doInBackground on the event thread, and the
            // answer comes from that second result.
            if (doInBackground().getRowCount() > 0) {
                setResult(true);
            } else {
                setResult(false);
            }

        }

        public String getAlmacen() {
            return almacen;
        }

        public void setAlmacen(String almacen) {
            this.almacen = almacen;
        }

        public String getProducto() {
            return producto;
        }

        public void setProducto(String producto) {
            this.producto = producto;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JButton btnSalir;
    /**
     * Read by calcularTotales to choose between splitting out IGV and showing zero IGV.
     */
    private javax.swing.JCheckBox chkIncluyeIgv;
    private javax.swing.JComboBox cmbDireccion;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbOperacion;
    private javax.swing.JComboBox cmbTipoventa;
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
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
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
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollDetalle;
    private javax.swing.JTextField jTextField10;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JPanel pnlDatos;
    private javax.swing.JPanel pnlDatosguia;
    private javax.swing.JPanel pnlDistinatario;
    private javax.swing.JPanel pnlTotales;
    private javax.swing.JTextField txtCliente;
    private javax.swing.JTextField txtConcepto;
    private javax.swing.JTextField txtDoccliente;
    private javax.swing.JTextField txtDocreferencia;
    private javax.swing.JTextField txtDoctransportista;
    private javax.swing.JTextField txtDocvendedor;
    private com.toedter.calendar.JDateChooser txtFecha;
    private com.toedter.calendar.JDateChooser txtFecinitraslado;
    private javax.swing.JTextField txtIdconcepto;
    private javax.swing.JTextField txtImpBruto;
    private javax.swing.JTextField txtImpIgv;
    private javax.swing.JTextField txtImpdscto;
    private javax.swing.JTextField txtNroconstancia;
    private javax.swing.JTextField txtNrolicencia;
    private javax.swing.JTextField txtNroplaca;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtPtopartida;
    private javax.swing.JTextField txtSerie;
    private javax.swing.JTextField txtTipoCambio;
    private javax.swing.JTextField txtTransportista;
    private javax.swing.JTextField txtValorigv;
    private javax.swing.JTextField txtValortotal;
    private javax.swing.JTextField txtValorventa;
    private javax.swing.JTextField txtVendedor;
    // End of variables declaration//GEN-END:variables
}
