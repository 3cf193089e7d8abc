package vista.gui.ventas;

import Common.IdSeries;

import Components.JTableRender.RenderTelefono;
import Components.RTable;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.IdValeConsumo;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.ventas.LogValeConsumo;

import util.GuiUtils;
import util.Gutil;

import vista.gui.listados.frmListaUnidades;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarClientes;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

/**
 * The dialog's mode lives in op and is fixed by which constructor runs; most loading and saving
 * methods branch on it, so any new path that edits a stored record must set op to 2 before the
 * worker chain starts.
 */
public class frmIngValesVarios extends JDialog {

    /**
     * Criteria holder shared by the background queries: each worker replaces it with a new
     * IdSistema and sets its WHERE text before calling the logic layer, so two workers running at
     * once write to the same field.
     */
    private IdSistema IdS;
    private LogCliente LogCli;
    private ModelClass ModelCab;
    private ListTableModel tblCli, tblDireccion;
    private ComboBoxDataModel cboDireccion;
    private ListTableModel tblUnidades;
    private ComboBoxDataModel cboUnidades;
    /**
     * Stays 0 in new mode; the edit constructor fills it from dat.get(0). It is sent unchanged to
     * IdV.setId_vale and also limits the detail query in LlenarDetalleVales together with
     * Id_sucrusal.
     */
    private int id_vale = 0;
    private String Id_cliente;
    /**
     * op is 1 for a new record and 2 for an edit; grabar turns it into the "Insert" or "Update"
     * action, QuitarItem uses it to delete or mark rows, and ListarTipocambio uses it to choose
     * its filter. idComprobante, idMoneda and Id_direccion are filled only by the edit constructor
     * and applied to the combos by editar.
     */
    int idComprobante, idMoneda, op = 1, Id_sucrusal,
            Id_direccion;
    private String Id_almacen;
    private int id_lista, id_unidad;
    private ListTableModel tblTipocambio;
    /**
     * Id of the exchange rate row last shown; ListarTipocambio sets it from column 0 of the
     * result, or to 1 when no row matches, and in edit mode also uses it in its WHERE clause.
     */
    private int Id_Tipocambio;
    private LogCommon LogCom;
    Gutil format = new Gutil();
    private ListTableModel tblMoneda;
    private ComboBoxDataModel cboMoneda;
    private ListTableModel tblComprobante;
    private ComboBoxDataModel cboComprobante;
    private ListTableModel tblPlantilla;
    /**
     * Both are set by getConfiguracionPlantilla from columns 4 and 3 of the series configuration
     * row, and cleared to null when no configuration row exists.
     */
    private String Plantilla, impresora;
    /**
     * Grid column indexes chained by +1, so they run from 0 (COLUM_SELECT) to 13 (COLUM_OP); for
     * example COLUM_TOTAL is 8. They must stay in the same order as the addColumn calls in
     * cargarCabecera and the Object arrays passed to addRow, or every lookup by index reads the
     * wrong cell.
     */
    private static int COLUM_SELECT = 0, COLUM_CODIGO = COLUM_SELECT + 1,
            COLUM_PRODUCTO = COLUM_CODIGO + 1, COLUM_DESCUNIDAD = COLUM_PRODUCTO + 1,
            COLUM_CANTIDAD = COLUM_DESCUNIDAD + 1, COLUM_LP = COLUM_CANTIDAD + 1, COLUM_PRECIO = COLUM_LP + 1,
            COLUM_DSCTO = COLUM_PRECIO + 1, COLUM_TOTAL = COLUM_DSCTO + 1, COLUM_AGREGA = COLUM_TOTAL + 1,
            COLUM_IDUNIDAD = COLUM_AGREGA + 1, COLUM_LISTA = COLUM_IDUNIDAD + 1, COLUM_ESTADO = COLUM_LISTA + 1,
            COLUM_OP = COLUM_ESTADO + 1;
    private IdValeConsumo IdV;
    private LogValeConsumo LogV;
    /**
     * Row received by the edit constructor; its positions are read there, and dat.get(10) is read
     * again later by ListarTipocambio as the client document to look up.
     */
    private ArrayList dat;
    /**
     * Tells the table listener which editor the user last focused or typed in: 1 quantity, 2
     * discount, 3 total, 4 the add column. Because the listener checks it, its own writes do not
     * start a new computation: after a quantity edit it sets COLUM_TOTAL, that update arrives with
     * column 8 while op_det is still 1, so the total branch is skipped.
     */
    private int op_det;
    /**
     * Written into the first grid column of each new line, then incremented; LlenarDetalleVales
     * also advances it once per loaded detail row.
     */
    private int item = 1;//Para ir en cuento el numero de detalle que se agrega
    /**
     * Final and built in each constructor as an RTable whose select and product columns cannot be
     * edited; it has to exist before cargarCabecera gives it the model.
     */
    private final RTable tblGridDetalle;

    /**
     * New-mode constructor. The order matters: cargarCabecera installs ModelCab,
     * CalcularTotales_tableChang attaches its listener to that model, and RendererPrefs sets
     * editors on the columns that model created, so none of them can run earlier.
     * CargarComprobante starts the asynchronous loading chain.
     */
    public frmIngValesVarios(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        
        //Agrega un borde al JDialog
        this.getRootPane().setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        // Columns 0 (line number) and 2 (product text) are read-only because the code fills them;
        // every other column, hidden ones included, accepts edits.
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == frmIngValesVarios.this.COLUM_SELECT || column == frmIngValesVarios.this.COLUM_PRODUCTO) {
                    return false;
                }

                return true;
            }
        };
        // cargarCabecera later switches the mode to AUTO_RESIZE_ALL_COLUMNS when it sets the
        // model.
        tblGridDetalle.setAutoResizeMode(tblGridDetalle.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);

        cargarCabecera();
        CargarComprobante();
        desplazamientos();
        CalcularTotales_tableChang();
        format.EnterGrid(tblGridDetalle);
        RendererPrefs();
        // New records default to today's date; validar rejects a save when the date chooser is
        // empty.
        txtFecha.setDate(new Date());
        format.EnterChosser(txtFecha, cmbMoneda, cmbComprobante);
        txtSerie.requestFocus();
    }

    /**
     * Edit-mode constructor. The dat positions it reads are fixed: 0 id_vale, 18 comprobante, 16
     * sucursal, 17 serie, 7 first number, 6 moneda, 5 direccion, 13 vehiculo, 14 placa, 21
     * kilometraje, 15 conductor, 2 concepto, 12 autorizado, 22 fecha. A null entry fails in
     * toString and a non-numeric id fails in Integer.parseInt, before the dialog is shown.
     */
    public frmIngValesVarios(Frame parent, boolean modal, ArrayList dat) {
        super(parent, modal);
        initComponents();
        //Agrega un borde al JDialog
        this.getRootPane().setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));

        // op is set before the loading chain starts, so ListarTipocambio and CargarDireccion take
        // their edit branches and end by loading the client, the addresses and the stored detail
        // lines.
        op = 2;
        this.dat = dat;
        id_vale = Integer.parseInt(dat.get(0).toString());
        idComprobante = Integer.parseInt(dat.get(18).toString());

        Id_sucrusal = Integer.parseInt(dat.get(16).toString());
        txtSerie.setText(dat.get(17).toString());
        txtDesde.setText(dat.get(7).toString());
        idMoneda = Integer.parseInt(dat.get(6).toString());
        Id_direccion = Integer.parseInt(dat.get(5).toString());
        txtVehiculo.setText(dat.get(13).toString());
        txtPlaca.setText(dat.get(14).toString());
        txtKilometraje.setText(dat.get(21).toString());
        txtConductor.setText(dat.get(15).toString());
        txtConcepto.setText(dat.get(2).toString());
        txtIdAutoriz.setText(dat.get(12).toString());
        // Timestamp.valueOf needs text of the form yyyy-mm-dd hh:mm:ss with optional fractions and
        // throws IllegalArgumentException for any other shape.
        txtFecha.setDate(Timestamp.valueOf(dat.get(22).toString()));
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == frmIngValesVarios.this.COLUM_SELECT || column == frmIngValesVarios.this.COLUM_PRODUCTO) {
                    return false;
                }

                return true;
            }
        };


        tblGridDetalle.setAutoResizeMode(tblGridDetalle.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);

        cargarCabecera();
        CargarComprobante();
        desplazamientos();
        CalcularTotales_tableChang();
        format.EnterGrid(tblGridDetalle);
        RendererPrefs();

        format.EnterChosser(txtFecha, cmbMoneda, cmbComprobante);
        // The serie and number range of a stored record are locked so that grabar sends the same
        // numbers back with the update.
        txtDesde.setEditable(false);
        txtHasta.setEditable(false);
        txtSerie.setEditable(false);

        txtDoccliente.requestFocus();
    }
    
    /**
     * Builds the 14-column model for the detail grid. The last four columns carry the unit id,
     * list id, row state and row origin for each line; they are hidden on screen but remain in
     * ModelCab, which grabar passes whole to IdV.setModelo.
     */
    private void cargarCabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("");
        ModelCab.addColumn("Codigo");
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
        // Setting the model makes the JTable rebuild its column model, so the widths and hidden
        // columns below must be applied after this call.
        tblGridDetalle.setModel(ModelCab);//cojer el modelo de la tabla
        tblGridDetalle.setAutoResizeMode(tblGridDetalle.AUTO_RESIZE_ALL_COLUMNS);

        //Modificar el width de las columnas
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(35);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(300);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DESCUNIDAD).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_LP).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(10);
        // Hides the id, state and op columns; their values stay in the model and are still read by
        // Calcular_Total, QuitarItem and the save.
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{
                    COLUM_LISTA, COLUM_IDUNIDAD, COLUM_ESTADO, COLUM_OP
                });
        //Agregando el Renderer a las demas columnas
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_ESTADO));
    }

    /**
     * Installs the grid's keyboard behaviour and one text-field cell editor per editable numeric
     * or code column. Each editor reports through op_det which value the user is changing, which
     * the table listener needs in order to choose between recomputing the total and recomputing
     * the quantity.
     */
    private void RendererPrefs() {

        tblGridDetalle.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {

                // Enter and the arrow keys are handled on release, after JTable has already moved
                // the selection, so the newly selected cell goes straight into edit mode.
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                }

                // Leaving the add column with Enter, Tab or a horizontal arrow scrolls so that the
                // last row, where AgregandoLineas puts new lines, is visible.
                if ((e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_TAB) && tblGridDetalle.getSelectedColumn() == frmIngValesVarios.this.COLUM_AGREGA) {
                    GuiUtils.mostrarFilaTabla(tblGridDetalle, tblGridDetalle.getRowCount() - 1);
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), -1);

                }
            }

            @Override
            public void keyPressed(KeyEvent evt) {
                // Delete removes or marks the selected line through QuitarItem, which first asks
                // for confirmation.
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    QuitarItem();
                }
            }
        });



        // Each editor gets its own JTextField, since a single DefaultCellEditor component is
        // reused for every row of its column; one click starts editing.
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {
            if (idx == COLUM_CODIGO) {
                //Agregando el editor como un TextField a la columna                  
                final JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }

            if (idx == COLUM_DESCUNIDAD) {
                //Agregando el editor como un TextField a la columna                  
                final JTextField txtCod = new JTextField();
                // A double click in the unit editor opens the unit list for the product code of
                // the selected row. On a choice it writes the unit text into the editor, the
                // price, list number 1 and the unit and list ids into the row. The write of 1 into
                // COLUM_LP reaches the listener's LP branch, which starts EditarPrecios for list 1
                // on that row.
                txtCod.addMouseListener(new MouseAdapter() {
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
                                ModelCab.setValueAt(1, row, COLUM_LP);
                                ModelCab.setValueAt(Integer.parseInt(v.datos.get(1).toString()), row, COLUM_IDUNIDAD);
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
                //Agregando el editor como un TextField a la columna                  
                final JTextField txtNuevo = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtNuevo);
                cellCanti.setClickCountToStart(1);
                // Focus alone sets op_det so that committing the editor without typing still
                // counts as a quantity edit.
                txtNuevo.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 1;
                    }
                });

                // Typing or deleting text also sets op_det, which covers the case where this
                // reused editor keeps focus while the user moves to another row and the focus
                // listener does not fire again.
                txtNuevo.getDocument().addDocumentListener(new DocumentListener() {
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

            if (idx == COLUM_DSCTO) {
                //Agregando el editor como un TextField a la columna                  
                final JTextField txtDscto = new JTextField();
                DefaultCellEditor cellDscto = new DefaultCellEditor(txtDscto);
                cellDscto.setClickCountToStart(1);
                txtDscto.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 2;
                    }
                });

                txtDscto.getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 2);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 2);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 2);
                    }
                });

                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellDscto);
            }

            if (idx == COLUM_TOTAL) {
                //Agregando el editor como un TextField a la columna                  
                final JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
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

            // The add column only records op_det 4; the listener's add branch reacts to any update
            // of this column whatever op_det holds.
            if (idx == COLUM_AGREGA) {
                final JTextField txtAgre = new JTextField();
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
     * Attribute-only CHANGE events are ignored; inserts and removals both mean the user is editing
     * this column, so both store the editor's code in op_det.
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
     * Registers the listener that keeps each line and the grand total consistent. Only UPDATE
     * events are handled, so addRow, which fires an insert, does not trigger it. A whole-table
     * change such as fireTableDataChanged arrives with column ALL_COLUMNS (-1); no column branch
     * matches, but Calcular_Total at the end still refreshes the sum.
     */
    private void CalcularTotales_tableChang() {
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                if (e.getType() == TableModelEvent.UPDATE) {
                    int row = e.getFirstRow();
                    int column = e.getColumn();

                    // A changed product code starts ListarProductos, which fills the product text
                    // and the default price, or opens the product picker when the code is not
                    // found. The code is read from the selected row while the result is written to
                    // the event's row.
                    if (column == COLUM_CODIGO) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        if (!(model.getValueAt(row, COLUM_CODIGO).toString().equals("")) && model.getValueAt(row, COLUM_CODIGO) != null && (!codProd.equals("") || codProd != null)) {
                            ListarProductos(codProd, row);
                        }
                    }

                    // Quantity edit: blank becomes 0.00, then total = price × quantity − discount,
                    // or 0 when quantity is not positive. Example: price 2.50, quantity 4,
                    // discount 1.00 gives 10.00 − 1.00 = 9.00. The price cell is read with
                    // Double.parseDouble, so it must hold plain numeric text.
                    if (column == COLUM_CANTIDAD && op_det == 1) {
                        String val_cantid_string = null;
                        val_cantid_string = model.getValueAt(row, COLUM_CANTIDAD).toString();
                        if (Gutil.isBlank(val_cantid_string)) {
                            model.setValueAt(0.00, row, COLUM_CANTIDAD);
                            val_cantid_string = "0.00";
                        }

                        double val_cant = Double.parseDouble(model.getValueAt(row, COLUM_CANTIDAD).toString());
                        double imp_dsct = Double.parseDouble(model.getValueAt(row, COLUM_DSCTO).toString());
                        double total = 0.00;

                        if (val_cant > 0) {
                            total = ((Double.parseDouble(model.getValueAt(row, COLUM_PRECIO).toString()) * val_cant) - imp_dsct);
                        }
                        model.setValueAt(format.FormatMoney(String.valueOf(total)), row, COLUM_TOTAL);
                    }

                    // Changing the list number reloads the price of that list for the row's
                    // product and unit through EditarPrecios; blank becomes 0, which EditarPrecios
                    // answers with a "list does not exist" message and a zero price.
                    if (column == COLUM_LP) {
                        String lista_string = null;
                        lista_string = model.getValueAt(row, COLUM_LP).toString();
                        if (Gutil.isBlank(lista_string)) {
                            model.setValueAt(0, row, COLUM_LP);
                            lista_string = "0";
                        }

                        int lista = Integer.parseInt(lista_string);
                        EditarPrecios(lista, row);
                    }

                    // Discount edit: blank becomes 0.00 and the total is recomputed the same way
                    // as for quantity. Example: price 3.00, quantity 2, discount 0.50 gives 6.00 −
                    // 0.50 = 5.50; a quantity of 0 gives 0.
                    if (column == COLUM_DSCTO && op_det == 2) {
                        String val_dscto = null;
                        val_dscto = model.getValueAt(row, COLUM_DSCTO).toString();
                        if (Gutil.isBlank(val_dscto)) {
                            model.setValueAt(0.00, row, COLUM_DSCTO);
                            val_dscto = "0.00";
                        }

                        double val_cant = Double.parseDouble(model.getValueAt(row, COLUM_CANTIDAD).toString());
                        double val_prec = Double.parseDouble(model.getValueAt(row, COLUM_PRECIO).toString());
                        double imp_dsct = Double.parseDouble(val_dscto);
                        double total = 0.00;

                        if (val_cant > 0) {
                            total = ((val_prec * val_cant) - imp_dsct);
                        }

                        model.setValueAt(format.FormatMoney(String.valueOf(total)), row, COLUM_TOTAL);
                    }

                    // Total edit works backwards: quantity = (total + discount) / price, and only
                    // when total > 0 and price ≠ 0, otherwise 0. Example: total 9.00, discount
                    // 1.00, price 2.50 gives 10.00 / 2.50 = 4.00. The check on price avoids a
                    // division by zero.
                    if ((column == COLUM_TOTAL) && op_det == 3) {
                        String val_total_string = null;
                        val_total_string = model.getValueAt(row, COLUM_TOTAL).toString();
                        if (Gutil.isBlank(val_total_string)) {
                            model.setValueAt(0.00, row, COLUM_TOTAL);
                            val_total_string = "0.00";
                        }

                        double val_total = Double.parseDouble(model.getValueAt(row, COLUM_TOTAL).toString());
                        double val_precio = Double.parseDouble(model.getValueAt(row, COLUM_PRECIO).toString());
                        double imp_dsct = Double.parseDouble(model.getValueAt(row, COLUM_DSCTO).toString());
                        double cantidad = 0.00;
                        if (val_total > 0 && val_precio != 0) {
                            cantidad = (val_total + imp_dsct) / val_precio;
                        }

                        model.setValueAt(format.FormatMoney(String.valueOf(cantidad)), row, COLUM_CANTIDAD);
                    }

                    // Typing in the add column appends a new blank line, but only when every row
                    // already has a product code; if the current row has no code the selection
                    // goes back to the code column instead.
                    if (column == COLUM_AGREGA) {
                        IsImpituIdProd();
                        if (Gutil.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString())) {
                            if (IsImpituIdProd()) {
                                String cant_string = null;
                                cant_string = model.getValueAt(row, COLUM_CANTIDAD).toString();
                                if (Gutil.isBlank(cant_string)) {
                                    model.setValueAt(0.00, row, COLUM_CANTIDAD);
                                    cant_string = "0.00";
                                }
                                AgregandoLineas(1, null);
                            }
                        } else {
                            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                        }
                    }
                    // Runs after every handled update, so the header total follows each cell
                    // change, including the ones this listener writes itself.
                    Calcular_Total();
                }
            }
        });
    }

    /**
     * Looks up the typed code in v_producto_stock off the event thread. On a match the product
     * cell gets the text of columns 1 and 3 of the first result and ListarPrecios fills unit and
     * price; with no match the product picker opens for that row. Single quotes in the code are
     * doubled before they are placed inside the quoted WHERE value.
     */
    private void ListarProductos(final String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {
            private LogProducto LoProd;
            private ListTableModel TblProd = null;

            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LoProd = new LogProducto();
                IdS.setCondicion(" WHERE id_producto = '" + Condicion.replace("'", "''") + "'");
                TblProd = LoProd.v_producto_stock(IdS);
                return TblProd;
            }

            @Override
            protected void done() {
                if (TblProd.getRowCount() >= 1) {
                    ModelCab.setValueAt(TblProd.getValueAt(0, 1) + " " + TblProd.getValueAt(0, 3), row, COLUM_PRODUCTO);
                    ListarPrecios(Condicion, row);
                } else {
                    AgregarDatosLista(row);
                }
            }
        };
        work.execute();
    }

    /**
     * Reloads the price for one row from v_precios, filtered by the row's product code and unit
     * id. Lists 1, 2 and 3 take columns 7, 8 and 9 of the first result row; any other number shows
     * an error and writes 0.00 as the price. When no price row matches, the price cell is left as
     * it was.
     */
    private void EditarPrecios(final int lista, final int row) {
        SwingWorker work = new SwingWorker() {
            private LogProducto LoProd;
            private ListTableModel TblPre;

            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LoProd = new LogProducto();
                IdS.setCondicion(" WHERE id_producto  = '" + String.valueOf(ModelCab.getValueAt(row, COLUM_CODIGO)).replace("'", "''")
                        + "' and id_unidadventa=" + ModelCab.getValueAt(row, COLUM_IDUNIDAD) + " ");
                TblPre = LoProd.v_precios(IdS);
                return TblPre;
            }

            @Override
            protected void done() {
                ListTableModel TblPreDet;
                TblPreDet = doInBackground();
                if (TblPreDet.getRowCount() > 0) {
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
     * Attaches Teclas to every direct child of pnlDatos, so the focus order in Teclas covers only
     * fields that initComponents adds to that panel.
     */
    private void desplazamientos() {
        //Lanzar todos los componentes en un array
        java.awt.Component[] componentes = pnlDatos.getComponents();
        for (int i = 0; i < componentes.length; i++) {
            componentes[i].addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

    }

    /**
     * Manual focus order for the header fields. Enter and Down move forward through Serie, Desde,
     * Hasta and the date editor, and through Kilometraje, IdAutoriz and Concepto; Vehiculo and
     * Conductor lead to Concepto. Enter appears in two of the blocks below, but the sources they
     * test are different, so one key press moves focus once.
     */
    private void Teclas(KeyEvent evt) {
        //Cursor hacia Abajo con el Enter
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_DOWN)) {
            if (evt.getSource() == txtKilometraje) {
                txtIdAutoriz.requestFocus();
            }
            if (evt.getSource() == txtIdAutoriz) {
                txtConcepto.requestFocus();
            }
            if (evt.getSource() == txtVehiculo) {
                txtConductor.requestFocus();
            }
            if (evt.getSource() == txtConductor) {
                txtConcepto.requestFocus();
            }
            if (evt.getSource() == txtSerie) {
                txtDesde.requestFocus();
            }
            if (evt.getSource() == txtDesde) {
                txtHasta.requestFocus();
            }
            if (evt.getSource() == txtHasta) {
                txtFecha.getDateEditor().getUiComponent().requestFocus();
            }

            // From Concepto focus enters the grid, but only when no row lacks a product code. An
            // empty grid first gets a blank line and starts editing its code cell; otherwise the
            // last row is selected. If some row has no code, focus stays on Concepto.
            if (evt.getSource() == txtConcepto) {
                if (IsImpituIdProd()) {
                    if (ModelCab.getRowCount() == 0) {
                        AgregandoLineas(1, null);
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
        //Cursor hacia delante con el Enter
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_RIGHT)) {
            if (evt.getSource() == cmbComprobante) {
                txtFecha.getDateEditor().getUiComponent().requestFocus();
            }
            if (evt.getSource() == cmbMoneda) {
                txtDoccliente.requestFocus();
            }
            if (evt.getSource() == cmbDireccion) {
                txtVehiculo.requestFocus();
            }
        }
        //Cursor hacia Arriba con las flechas
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtConcepto) {
                txtConductor.requestFocus();
            }
            if (evt.getSource() == txtConductor) {
                txtVehiculo.requestFocus();
            }
            if (evt.getSource() == txtVehiculo) {
                cmbDireccion.requestFocus();
            }
            if (evt.getSource() == txtDoccliente) {
                cmbComprobante.requestFocus();
            }
            if (evt.getSource() == txtIdAutoriz) {
                txtPlaca.requestFocus();
            }

            if (evt.getSource() == txtDesde) {
                txtSerie.requestFocus();
            }
            if (evt.getSource() == txtHasta) {
                txtDesde.requestFocus();
            }
        }
        //Cursor hacia Atras con las flechas
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == cmbDireccion) {
                txtDoccliente.requestFocus();
            }

            if (evt.getSource() == cmbMoneda) {
                txtFecha.getDateEditor().getUiComponent().requestFocus();
            }
        }
    }

    /**
     * Fills a row from the product's default price row (predeterminado = true): unit text from
     * column 2, price from column 7, unit id from column 1 and list id from column 0. Without a
     * default price the row gets "Uni/Med", 0.00 and zero ids. The listener has no branch for
     * COLUM_PRECIO, so the line total changes only at the next quantity, discount or total edit.
     */
    private void ListarPrecios(final String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {
            private LogProducto LoProd;
            private ListTableModel TblPre;

            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LoProd = new LogProducto();
                IdS.setCondicion(" WHERE id_producto  = '" + Condicion.replace("'", "''") + "' and predeterminado = true");
                TblPre = LoProd.v_precios(IdS);
                return TblPre;
            }

            @Override
            protected void done() {
                if (TblPre.getRowCount() >= 1) {
                    ModelCab.setValueAt(TblPre.getValueAt(0, 2).toString(), row, COLUM_DESCUNIDAD);
                    ModelCab.setValueAt(format.FormatMoney(TblPre.getValueAt(0, 7).toString()), row, COLUM_PRECIO);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 1).toString(), row, COLUM_IDUNIDAD);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 0).toString(), row, COLUM_LISTA);
                } else {
                    ModelCab.setValueAt("Uni/Med", row, COLUM_DESCUNIDAD);
                    ModelCab.setValueAt("0.00", row, COLUM_PRECIO);
                    ModelCab.setValueAt("0", row, COLUM_IDUNIDAD);
                    ModelCab.setValueAt("0", row, COLUM_LISTA);
                }
            }
        };
        work.execute();
    }

    /**
     * Sums COLUM_TOTAL over all rows except those whose state column reads "3", the value
     * QuitarItem sets in edit mode. String.valueOf matches both an Integer 3 and the text "3".
     * Example: totals 9.00, 5.50 and 2.00 with the last row in state 3 give 14.50. Each total
     * passes through QuitarFormatNumer before parsing.
     */
    private void Calcular_Total() {
        double total = 0;

        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (String.valueOf(ModelCab.getValueAt(i, COLUM_ESTADO)).equals("3")) {
                continue;
            }
            total += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
        }
        txtImporteTotal.setText(format.FormatMoney(String.valueOf(total)));
    }

    /**
     * First link of the loading chain: loads the comprobante rows whose descripcion_corta is VLC,
     * puts them in the combo, then starts CargarMoneda. CargarMoneda is inside the try, so if
     * filling the combo throws, the error is logged and the currency, exchange rate and client
     * steps never start.
     */
    private void CargarComprobante() {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon();
                IdS.setCondicion(" Where descripcion_corta in('VLC')");
                tblComprobante = LogCom.v_comprobante(IdS);
                return tblComprobante;
            }

            @Override
            protected void done() {
                try {
                    cboComprobante = new ComboBoxDataModel();
                    cboComprobante.CargarDatosProcedure(2, 0, tblComprobante);
                    cmbComprobante.setModel(cboComprobante);
                    CargarMoneda();
                } catch (SQLException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        };
        work.execute();
    }

    /**
     * Reads the series configuration for the selected comprobante. In new mode the serie comes
     * from column 1 and the first number is the stored correlative from column 2 plus one,
     * left-padded with zeros to seven digits. Example: 41 becomes 42 and then "0000042". It
     * finishes by starting CargarMoneda.
     */
    private void getConfiguracionPlantilla() {
        SwingWorker work = new SwingWorker() {
            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon();
                IdSer.setCondicion("where id_tranzaccion='31' and id_comprobante ='" + cboComprobante.getSelectedValue() + "' and id_estado = 1");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                if (tblPlantilla.getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    if (op == 1) {
                        txtSerie.setText(tblPlantilla.getValueAt(0, 1).toString());
                        int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                        correl = correl + 1;
                        String codigo = String.valueOf(correl);
                        // Padding only adds zeros; a correlative that already has seven or more
                        // digits is used as it is.
                        while (codigo.length() < 7) {
                            codigo = "0" + codigo;
                        }
                        txtDesde.setText(String.valueOf(codigo));
                    }
                } else {
                    txtSerie.setText(null);
                    Plantilla = null;
                    impresora = null;
                }
                CargarMoneda();
            }
        };
        work.execute();
    }

    /**
     * Returns true when no row has an empty product code, and also for an empty grid; it stops at
     * the first empty code. A null cell would fail in toString, and the added lines start with ""
     * rather than null.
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
     * Second link of the chain: loads every currency (empty condition), fills the combo, then
     * starts ListarTipocambio.
     */
    private void CargarMoneda() {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon();
                IdS.setCondicion("");
                tblMoneda = LogCom.v_moneda(IdS);
                return tblMoneda;
            }

            @Override
            protected void done() {
                try {
                    cboMoneda = new ComboBoxDataModel();
                    cboMoneda.CargarDatosProcedure(2, 0, tblMoneda);
                    cmbMoneda.setModel(cboMoneda);
                    ListarTipocambio();
                } catch (SQLException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        work.execute();
    }

    /**
     * Opens the product picker for a row whose typed code was not found. The choice is applied
     * only when getDatos() is not null and none of its entries is null; the trimmed code and name
     * are then written to the row and ListarPrecios fills unit and price.
     */
    private void AgregarDatosLista(int row) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        boolean res = true;
        if (v.getDatos() != null) {

            for (int i = 0; i < v.getDatos().length; i++) {
                if (v.getDatos()[i] == null) {
                    res = false;
                    break;
                }
            }
            if (res) {
                ModelCab.setValueAt(v.getDatos()[0].trim(), row, COLUM_CODIGO);
                ModelCab.setValueAt(v.getDatos()[1].trim(), row, COLUM_PRODUCTO);
                ListarPrecios(v.getDatos()[0].trim(), row);
            }
        }
    }

    /**
     * Adds a detail line. Kind 1 is a blank line with placeholder text and list, state and op set
     * to 1; kind 2 takes the picker's data as code, name, price, unit id and list id, then lets
     * ListarPrecios overwrite them with the default price. The parameters op and dat hide the
     * fields of the same names, so inside this method they mean the line kind and the picker data.
     */
    private void AgregandoLineas(int op, String[] dat) {
        // Both kinds finish by selecting the new last row in the code column, which is where the
        // keyboard handlers expect the user to continue.
        if (op == 1) {
            ModelCab.addRow(new Object[]{
                        item, "", "Descripcion del producto ...", "Unid/Med", "0.0", "1", "0.0", "0.0", "0.0", "+", "0", "0", "1", "1"
                    });
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
            // selecting the last row.
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);

        } else if (dat != null) {
            // The array follows the COLUM_* order; dat[2] goes through FormatMoney into the price
            // column and dat[3] and dat[4] become the unit and list ids.
            ModelCab.addRow(new Object[]{
                        item, dat[0].trim(), dat[1].trim(), "Unid/Med", "0.0", "1", format.FormatMoney(dat[2].trim()), "0.0",
                        "0.0", "+", dat[3].trim(), dat[4].trim(), "1", "1"
                    });

            ListarPrecios(dat[0].trim(), tblGridDetalle.getRowCount() - 1);
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
            // selecting the last row.
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        }
    }

    /**
     * Commits the active cell editor, so the value being typed reaches the model and its listener
     * before rows are removed or re-indexed.
     */
    private void QuitarEdicion() {
        if ((tblGridDetalle.getRowCount() > 0) && (tblGridDetalle.isEditing())) {
            TableCellEditor cellEditor = tblGridDetalle.getCellEditor(tblGridDetalle.getEditingRow(), tblGridDetalle.
                    getEditingColumn());
            cellEditor.stopCellEditing();
        }
    }

    /**
     * Deletes the selected line after a Yes/No confirmation. New records drop the row from the
     * model; edit mode keeps it and sets its state to 3, so Calcular_Total leaves it out while the
     * full model still reaches grabar. Nothing happens when no row is selected.
     */
    private void QuitarItem() {

        QuitarEdicion();
        if (JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle."
                + "\n"
                + "¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE)
                != JOptionPane.YES_OPTION) {
            return;
        }

        if (tblGridDetalle.getRowCount() > 0) {
            int selectedRow = tblGridDetalle.getSelectedRow();
            if (selectedRow > -1) {
                if (op == 1) {
                    ModelCab.removeRow(selectedRow);
                } else if (op == 2) {
                    ModelCab.setValueAt(3, selectedRow, COLUM_ESTADO);
                }
            }
        }
        // Fires a whole-table change, which the listener receives as an UPDATE for every column
        // and answers by recomputing the total.
        ModelCab.fireTableDataChanged();
    }

    /**
     * Third link of the chain: new mode takes the most recent active default exchange rate, edit
     * mode the active rate with id Id_Tipocambio. On a match the rate and its id are stored;
     * otherwise the id becomes 1 and the rate field shows 0.00. In edit mode it then loads the
     * client named in dat.get(10).
     */
    private void ListarTipocambio() {
        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                LogCom = new LogCommon();
                IdS = new IdSistema();
                if (op == 1) {
                    IdS.setCondicion(" where id_estado =1 and predeterminado=true order by fecha desc limit 1");
                } else {
                    IdS.setCondicion(" where id_estado =1 and id_tipocambio = " + Id_Tipocambio + " order by fecha desc limit 1");
                }

                tblTipocambio = LogCom.V_TIPOCAMBIO(IdS);
                return tblTipocambio;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
                    Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
                } else {
                    Id_Tipocambio = 1;
                    txtTipoCambio.setText("0.00");
                }
                if (op == 2) {
                    cargarCliente(dat.get(10).toString());
                }
            }
        };
        work.execute();
    }

    /**
     * Finds the client by document number. On a match it shows name and document, keeps the id in
     * Id_cliente and loads the addresses; otherwise it opens the client picker, which loads the
     * addresses itself. Quotes in the document are doubled before they go into the WHERE text.
     */
    private void cargarCliente(final String condicion) {

        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                IdS.setCondicion(" where doc_persona ='" + condicion.replace("'", "''") + "'");
                LogCli = new LogCliente();
                tblCli = LogCli.V_CLIENTE(IdS);
                return tblCli;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    txtNombre.setText(tblCli.getValueAt(0, 1).toString());
                    txtDoccliente.setText(tblCli.getValueAt(0, 3).toString());
                    Id_cliente = tblCli.getValueAt(0, 0).toString();
                    CargarDireccion(Id_cliente);
                } else {
                    SeleccionarCliente();
                }
            }
        };
        work.execute();
    }

    /**
     * Fills the address combo for the given person id. In edit mode it continues with
     * LlenarDetalleVales so the stored lines load after the address model exists; in new mode
     * focus moves to the address combo. The id is concatenated into the quoted WHERE value as it
     * is.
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
                    cboDireccion = new ComboBoxDataModel();
                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccion.setModel(cboDireccion);
                    if (op == 2) {
                        LlenarDetalleVales();
                    } else {
                        cmbDireccion.requestFocus();
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        work.execute();
    }

    /**
     * Last loading step in edit mode: clears the grid and adds the stored detail lines of this
     * vale and sucursal, ordered by item. Lines whose state column (13) is 3 are not added. Loaded
     * rows get op 2 in the hidden op column, while lines added by hand carry 1. editar runs
     * afterwards.
     */
    private void LlenarDetalleVales() {
        SwingWorker wokr = new SwingWorker() {
            private ListTableModel tbldetvales;

            @Override
            protected Object doInBackground() throws Exception {
                IdV = new IdValeConsumo();
                LogV = new LogValeConsumo();
                IdV.setCondicion(" where id_vale = " + id_vale + " and id_sucrusal_vale = " + Id_sucrusal + " order by item");
                tbldetvales = LogV.v_detvalesconsumovarios(IdV);
                return tbldetvales;
            }

            @Override
            protected void done() {
                format.limpiarDatos(tblGridDetalle, ModelCab);
                if (tbldetvales.getRowCount() >= 0) {
                    for (int i = 0; i < tbldetvales.getRowCount(); i++) {
                        if (Integer.parseInt(tbldetvales.getValueAt(i, 13).toString()) != 3) {
                            // The detail result's columns are mapped to the COLUM_* order: 11 line
                            // number, 6 code, 7 product, 9 unit text, 1 quantity, 2 list, 3 price,
                            // 4 discount, 5 total, 8 unit id, 10 list id, 13 state.
                            ModelCab.addRow(new Object[]{
                                        tbldetvales.getValueAt(i, 11).toString(),
                                        tbldetvales.getValueAt(i, 6).toString(), //codigo
                                        tbldetvales.getValueAt(i, 7).toString(), //producto
                                        tbldetvales.getValueAt(i, 9).toString(), //desc und
                                        format.FormatMoney(tbldetvales.getValueAt(i, 1).toString()), //cantidad
                                        tbldetvales.getValueAt(i, 2).toString(), //lp
                                        format.FormatMoney(tbldetvales.getValueAt(i, 3).toString()), //precio
                                        format.FormatMoney(tbldetvales.getValueAt(i, 4).toString()), //descuento
                                        format.FormatMoney(tbldetvales.getValueAt(i, 5).toString()), //total
                                        "+",
                                        Integer.parseInt(tbldetvales.getValueAt(i, 8).toString()), //id unidad
                                        Integer.parseInt(tbldetvales.getValueAt(i, 10).toString()), //id lista
                                        Integer.parseInt(tbldetvales.getValueAt(i, 13).toString()), //id estado
                                        2 //op
                                    });
                        }
                        // item advances for skipped lines as well, so new lines continue numbering
                        // after every stored line.
                        item++;
                    }
                }
                editar();
                try {
                    finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        };
        wokr.execute();
    }

    /**
     * Selects the stored comprobante, currency and address ids. It needs all three combo models,
     * which exist only after CargarComprobante, CargarMoneda and CargarDireccion have finished;
     * that is why it runs at the end of the chain.
     */
    private void editar() {
        cboComprobante.setSelectedValue(idComprobante);
        cboMoneda.setSelectedValue(idMoneda);
        cboDireccion.setSelectedValue(Id_direccion);
    }

    /**
     * Opens the client list and copies its document, name and id into the form, then loads that
     * client's addresses whatever the list returned.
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
     * Opens the new-person dialog; nothing is read back from it, so the user still has to look up
     * the new client by document.
     */
    private void NuevoCliente() {
        frmNewPersona v = new frmNewPersona(null, true, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }

    /**
     * Returns the dialog to new mode: clears both panels and the grid, empties the date, sets op
     * to 1 and restarts the loading chain from CargarComprobante. Called after a successful save,
     * by the Nuevo button and by F2.
     */
    private void Limpiar() {
        format.limpiartxt(pnlDatos);
        format.limpiartxt(jPanel4);
        format.limpiarDatos(tblGridDetalle, ModelCab);

        txtFecha.setDate(null);
        // op must be 1 before the chain restarts, so ListarTipocambio takes the default rate and
        // does not reload a client.
        op = 1;
        CargarComprobante();
        txtSerie.requestFocus();

    }

    /**
     * Runs every check without stopping early, so all markers are updated in one pass. Client,
     * autorizado, concepto, total, date, first number and serie are required; only autorizado and
     * concepto show a red asterisk, and the client field is repainted through Gutil.PintarTxt.
     */
    private boolean validar() {
        boolean conforme = true;
        if (Gutil.isBlank(txtNombre.getText())) {
            conforme = false;
            Gutil.PintarTxt(txtDoccliente);
        } else {
            Gutil.PintarTxt(txtDoccliente);
        }
        if (txtIdAutoriz.getText().isEmpty()) {
            conforme = false;
            lblAutorizado.setText("*");
        } else {
            lblAutorizado.setText("");
        }
        if (txtConcepto.getText().isEmpty()) {
            conforme = false;
            lblConcepto.setText("*");
        } else {
            lblConcepto.setText("");
        }

        if (txtImporteTotal.getText().isEmpty()) {
            conforme = false;
        }

        if (txtFecha.getDate() == null) {
            conforme = false;
        }
        if (!Gutil.isNotBlank(txtDesde)) {
            conforme = false;
        }
        if (!Gutil.isNotBlank(txtSerie)) {
            conforme = false;
        }

        return conforme;
    }

    /**
     * Drops lines with an empty code before saving. Indexes are collected first and removed from
     * last to first so earlier removals do not shift the later ones: with empty rows 1 and 3, row
     * 3 goes first and row 1 still points to the right line.
     */
    private void QuitarItemVacios() {

        ArrayList datos_eliminar = new ArrayList();
        if (tblGridDetalle.getRowCount() > 0) {
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                if (!Gutil.isNotEmpty(ModelCab.getValueAt(i, COLUM_CODIGO).toString())) {
                    datos_eliminar.add(i);
                }
            }

            for (int i = datos_eliminar.size() - 1; i >= 0; i--) {
                ((ModelClass) tblGridDetalle.getModel()).removeRow(Integer.valueOf(datos_eliminar.get(i).toString()));
            }
        }
    }

    /**
     * Save entry point for the Grabar button and F5: validates, removes empty lines, then calls
     * grabar; otherwise shows the required-fields message.
     */
    private void Guardar() {
        if (validar()) {
            QuitarItemVacios();
            grabar();
        } else {

            JOptionPane.showMessageDialog(this, "Ingrese datos en los campos obligatorios (*)...!!!",
                    "INFORMACIÓN DEL SISTEMA", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Copies the form into an IdValeConsumo and saves it synchronously on the event thread. Both
     * the vale amount and the pending amount are the grid total. The selected combo values are
     * parsed as integers, so an empty selection fails here.
     */
    private void grabar() {
        IdV = new IdValeConsumo();
        LogV = new LogValeConsumo();
        IdV.setOp(op);
        IdV.setId_vale(id_vale);
        IdV.setId_direccion(Integer.parseInt(cboDireccion.getSelectedValue().toString()));
        IdV.setConcepto(txtConcepto.getText());
        IdV.setPlaca(txtPlaca.getText());
        IdV.setConductor(txtConductor.getText());
        IdV.setVehiculo(txtVehiculo.getText());
        IdV.setImp_vale(new BigDecimal(format.QuitarFormatNumer(txtImporteTotal.getText())));
        IdV.setImp_pendiente(new BigDecimal(format.QuitarFormatNumer(txtImporteTotal.getText())));
        IdV.setId_moneda(Integer.parseInt(cboMoneda.getSelectedValue().toString()));
        IdV.setNro_vale(txtDesde.getText());
        IdV.setSerie_vale(txtSerie.getText());
        IdV.setId_cliente(Id_cliente);
        IdV.setId_vendedor(txtIdAutoriz.getText());
        IdV.setId_comprobante(Integer.parseInt(cboComprobante.getSelectedValue().toString()));

        DateTime fecnac = new DateTime(txtFecha.getDate());
        IdV.setFec_emision(new Timestamp(fecnac.GetDate().getTime()).toString());
        IdV.setFec_vencimiento(null);
        IdV.setIdEstado(1);

        // Vale count: 1 when Hasta is empty or equal to Desde, otherwise Hasta − Desde + 1.
        // Example: "0000042" to "0000046" gives 46 − 42 + 1 = 5.
        if ((txtDesde.getText().equalsIgnoreCase(txtHasta.getText())) || txtHasta.getText().length() == 0) {
            IdV.setNroVales(1);
        } else {
            IdV.setNroVales(Integer.parseInt(txtHasta.getText()) - Integer.parseInt(txtDesde.getText()) + 1);
        }
        IdV.setId_usuario("1");
        if (op == 1) {
            IdV.setAccion("Insert");
        } else {
            IdV.setAccion("Update");
        }
        IdV.setTabla("ventas.tbl_valesconsumo");
        IdV.setId_sucursal(1);

        IdV.setEje_x("1");
        IdV.setEje_y("1");
        IdV.setPcnombre(null);
        IdV.setModelo(ModelCab);
        IdV.setDesde(Integer.valueOf(txtDesde.getText()));
        // An empty Hasta falls back to Desde, so desde and hasta describe a single vale.
        IdV.setHasta(Integer.valueOf(txtHasta.getText().length() == 0 ? txtDesde.getText() : txtHasta.getText()));

        // The first element of the result decides the outcome: "Ok" shows the result and clears
        // the form, "1" shows the message in the second element as an error, anything else shows
        // the whole array as an error and keeps the form.
        Object[] obj = LogV.Grabarvarios(IdV);
        if (obj[0].toString().equalsIgnoreCase("Ok")) {
            JOptionPane.showMessageDialog(this, obj);
            Limpiar();
        } else if (obj[0].toString().equalsIgnoreCase("1")) {
            JOptionPane.showMessageDialog(this, obj[1].toString(), "INFORMACION DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(this, obj, "", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Opens the staff list and copies the chosen id and name into the autorizado fields.
     */
    private void SeccionarVendedor() {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        txtIdAutoriz.setText(v.idcopersonal);
        txtNombAutoriz.setText(v.nom_personal);
    }

    /**
     * Looks up the typed autorizado id among persons; on a match the name comes from column 2 of
     * the first row, otherwise the staff list opens. Quotes in the id are doubled before they go
     * into the WHERE text.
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
                IdPer.setCondicion(" where id_persona='" + idpersona.replace("'", "''") + "' order by id_persona");
                LogPer = new LogPersona();
                tblPer = LogPer.v_persona(IdPer);
                return tblPer;
            }

            @Override
            protected void done() {

                if (doInBackground().getRowCount() > 0) {
                    txtNombAutoriz.setText(tblPer.getValueAt(0, 2).toString());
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
     * Builds the form with absolute bounds (null layouts) in pnlDatos, pnlGrilla's total panel and
     * pnlBotones. Every control added to pnlDatos here also gets the navigation listener from
     * desplazamientos.
     */
    private void initComponents() {

        pnlDatos = new JPanel();
        cmbComprobante = new JComboBox<>();
        txtTipoCambio = new JTextField();
        jLabel1 = new JLabel();
        txtFecha = new JDateChooser();
        jLabel2 = new JLabel();
        jLabel8 = new JLabel();
        txtDoccliente = new JTextField();
        txtNombre = new JTextField();
        cmbDireccion = new JComboBox<>();
        jLabel9 = new JLabel();
        jLabel3 = new JLabel();
        cmbMoneda = new JComboBox<>();
        jLabel4 = new JLabel();
        jLabel10 = new JLabel();
        txtVehiculo = new JTextField();
        txtPlaca = new JTextField();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        txtKilometraje = new JTextField();
        jLabel13 = new JLabel();
        txtConductor = new JTextField();
        jLabel14 = new JLabel();
        txtNombAutoriz = new JTextField();
        btnNewCliente = new JButton();
        txtIdAutoriz = new JTextField();
        jLabel15 = new JLabel();
        txtConcepto = new JTextField();
        lblAutorizado = new JLabel();
        lblConcepto = new JLabel();
        txtHasta = new JTextField();
        txtSerie = new JTextField();
        txtDesde = new JTextField();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        pnlGrilla = new JPanel();
        jToolBar1 = new JToolBar();
        btnAgregar = new JButton();
        btnQuitar = new JButton();
        jPanel4 = new JPanel();
        jLabel16 = new JLabel();
        txtImporteTotal = new JTextField();
        jScrollDetalle = new JScrollPane();
        pnlBotones = new JPanel();
        btnNuevo = new JButton();
        btnGrabar = new JButton();
        btnSalir = new JButton();

        // Closing the window disposes the dialog; Escape, bound in createRootPane, only hides it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new Dimension(800, 500));

        pnlDatos.setPreferredSize(new Dimension(589, 190));
        pnlDatos.setLayout(null);

        // Placeholder items until CargarComprobante's done() replaces the model.
        cmbComprobante.setModel(new DefaultComboBoxModel<>(new String[] {"Item 1", "Item 2", "Item 3", "Item 4"}));
        cmbComprobante.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlDatos.add(cmbComprobante);
        cmbComprobante.setBounds(90, 20, 80, 26);

        txtTipoCambio.setEditable(false);
        pnlDatos.add(txtTipoCambio);
        txtTipoCambio.setBounds(680, 20, 80, 26);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Desde:");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(220, 0, 100, 26);

        txtFecha.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFechaKeyPressed(evt);
            }
        });
        pnlDatos.add(txtFecha);
        txtFecha.setBounds(470, 20, 110, 26);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Fecha : ");
        pnlDatos.add(jLabel2);
        jLabel2.setBounds(420, 20, 50, 26);

        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Cliente :");
        pnlDatos.add(jLabel8);
        jLabel8.setBounds(10, 48, 70, 26);

        txtDoccliente.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDocclienteFocusLost(evt);
            }
        });
        txtDoccliente.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtDocclienteKeyTyped(evt);
            }
        });
        pnlDatos.add(txtDoccliente);
        txtDoccliente.setBounds(90, 48, 130, 26);

        txtNombre.setEditable(false);
        pnlDatos.add(txtNombre);
        txtNombre.setBounds(220, 48, 500, 26);

        // Placeholder text until CargarDireccion installs the client's addresses.
        cmbDireccion.setModel(new DefaultComboBoxModel<>(new String[] {"<Dirección del Cliente>"}));
        pnlDatos.add(cmbDireccion);
        cmbDireccion.setBounds(90, 76, 670, 26);

        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Direccion :");
        pnlDatos.add(jLabel9);
        jLabel9.setBounds(10, 76, 70, 26);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("T.Cambio :");
        pnlDatos.add(jLabel3);
        jLabel3.setBounds(680, 0, 80, 26);
        pnlDatos.add(cmbMoneda);
        cmbMoneda.setBounds(637, 20, 40, 26);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Moneda :");
        pnlDatos.add(jLabel4);
        jLabel4.setBounds(570, 20, 60, 26);

        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Vehiculo :");
        pnlDatos.add(jLabel10);
        jLabel10.setBounds(10, 104, 70, 26);

        txtVehiculo.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtVehiculoKeyTyped(evt);
            }
        });
        pnlDatos.add(txtVehiculo);
        txtVehiculo.setBounds(90, 104, 210, 26);

        txtPlaca.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtPlacaKeyTyped(evt);
            }
        });
        pnlDatos.add(txtPlaca);
        txtPlaca.setBounds(390, 104, 120, 26);

        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Placa :");
        pnlDatos.add(jLabel11);
        jLabel11.setBounds(310, 104, 70, 26);

        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("Kilometrage :");
        pnlDatos.add(jLabel12);
        jLabel12.setBounds(580, 104, 80, 26);

        txtKilometraje.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtKilometrajeKeyTyped(evt);
            }
        });
        pnlDatos.add(txtKilometraje);
        txtKilometraje.setBounds(670, 104, 90, 26);

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Conductor :");
        pnlDatos.add(jLabel13);
        jLabel13.setBounds(10, 132, 70, 26);

        txtConductor.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtConductorKeyTyped(evt);
            }
        });
        pnlDatos.add(txtConductor);
        txtConductor.setBounds(90, 132, 210, 26);

        jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel14.setText("Autorizado :");
        pnlDatos.add(jLabel14);
        jLabel14.setBounds(310, 132, 70, 26);
        pnlDatos.add(txtNombAutoriz);
        txtNombAutoriz.setBounds(460, 132, 300, 26);

        // Class.getResource returns null when a path is missing from the classpath, and building
        // the ImageIcon then fails, so these paths must match the packaged resources.
        btnNewCliente.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png")));
        btnNewCliente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewClienteActionPerformed(evt);
            }
        });
        pnlDatos.add(btnNewCliente);
        btnNewCliente.setBounds(720, 48, 40, 26);

        txtIdAutoriz.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtIdAutorizKeyPressed(evt);
            }
        });
        pnlDatos.add(txtIdAutoriz);
        txtIdAutoriz.setBounds(390, 132, 70, 26);

        jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel15.setText("Concepto :");
        pnlDatos.add(jLabel15);
        jLabel15.setBounds(10, 160, 70, 26);
        pnlDatos.add(txtConcepto);
        txtConcepto.setBounds(90, 160, 670, 26);

        lblAutorizado.setForeground(Color.red);
        pnlDatos.add(lblAutorizado);
        lblAutorizado.setBounds(760, 132, 10, 26);

        lblConcepto.setForeground(Color.red);
        pnlDatos.add(lblConcepto);
        lblConcepto.setBounds(760, 160, 10, 26);

        txtHasta.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtHastaFocusLost(evt);
            }
        });
        txtHasta.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtHastaKeyTyped(evt);
            }
        });
        pnlDatos.add(txtHasta);
        txtHasta.setBounds(320, 20, 100, 26);

        txtSerie.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtSerieFocusLost(evt);
            }
        });
        txtSerie.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtSerieKeyTyped(evt);
            }
        });
        pnlDatos.add(txtSerie);
        txtSerie.setBounds(170, 20, 50, 26);

        txtDesde.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDesdeFocusLost(evt);
            }
        });
        txtDesde.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtDesdeKeyTyped(evt);
            }
        });
        pnlDatos.add(txtDesde);
        txtDesde.setBounds(220, 20, 100, 26);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Documento :");
        pnlDatos.add(jLabel5);
        jLabel5.setBounds(10, 20, 70, 26);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Hasta:");
        pnlDatos.add(jLabel6);
        jLabel6.setBounds(320, 0, 100, 26);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Serie:");
        pnlDatos.add(jLabel7);
        jLabel7.setBounds(170, 0, 50, 26);

        getContentPane().add(pnlDatos, BorderLayout.PAGE_START);

        pnlGrilla.setBorder(BorderFactory.createEtchedBorder());
        pnlGrilla.setLayout(new BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setRollover(true);

        btnAgregar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png")));
        btnAgregar.setText("Agregar");
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnAgregar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAgregar);

        btnQuitar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/delete_page.png")));
        btnQuitar.setText("Quitar");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnQuitar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnQuitar);

        pnlGrilla.add(jToolBar1, BorderLayout.PAGE_START);

        jPanel4.setPreferredSize(new Dimension(100, 40));
        jPanel4.setLayout(null);

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("Importe total :");
        jPanel4.add(jLabel16);
        jLabel16.setBounds(570, 7, 90, 26);

        // Read-only: Calcular_Total writes it and grabar parses it back through QuitarFormatNumer.
        txtImporteTotal.setEditable(false);
        txtImporteTotal.setText("0.00");
        txtImporteTotal.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtImporteTotalFocusLost(evt);
            }
        });
        txtImporteTotal.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtImporteTotalKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtImporteTotalKeyTyped(evt);
            }
        });
        jPanel4.add(txtImporteTotal);
        txtImporteTotal.setBounds(670, 7, 110, 26);

        pnlGrilla.add(jPanel4, BorderLayout.PAGE_END);
        pnlGrilla.add(jScrollDetalle, BorderLayout.CENTER);

        getContentPane().add(pnlGrilla, BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new Dimension(784, 60));
        pnlBotones.setLayout(null);

        btnNuevo.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/full_page.png")));
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalTextPosition(SwingConstants.CENTER);
        btnNuevo.setPreferredSize(new Dimension(65, 60));
        btnNuevo.setVerticalAlignment(SwingConstants.TOP);
        btnNuevo.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnNuevo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 5, 90, 50);

        btnGrabar.setIcon(new ImageIcon(getClass().getResource("/resources/nortsmart/ok1.png")));
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnGrabar.setPreferredSize(new Dimension(65, 60));
        btnGrabar.setVerticalAlignment(SwingConstants.TOP);
        btnGrabar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnGrabar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnGrabar);
        btnGrabar.setBounds(90, 5, 90, 50);

        btnSalir.setIcon(new ImageIcon(getClass().getResource("/resources/nortsmart/exit1.png")));
        btnSalir.setText("Salir");
        btnSalir.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSalir.setPreferredSize(new Dimension(65, 60));
        btnSalir.setVerticalAlignment(SwingConstants.TOP);
        btnSalir.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(180, 5, 90, 50);

        getContentPane().add(pnlBotones, BorderLayout.PAGE_END);

        pack();
    }

    private void cmbComprobanteActionPerformed(ActionEvent evt) {
    

    }

    private void txtFechaKeyPressed(KeyEvent evt) {
     

    }

    /**
     * Repaints the document field through Gutil.PintarTxt each time it loses focus.
     */
    private void txtDocclienteFocusLost(FocusEvent evt) {
        if (Gutil.isBlank(txtNombre.getText())) {
            Gutil.PintarTxt(txtDoccliente);
        } else {
            Gutil.PintarTxt(txtDoccliente);
        }
    }

    /**
     * Enter with text looks up the client by document; Enter on an empty field or F1 opens the
     * client list.
     */
    private void txtDocclienteKeyPressed(KeyEvent evt) {
        //KeyEvent.VK_ENTER
        if (evt.getKeyCode() == 10) {
            if (evt.getKeyCode() == 10) {
                if (txtDoccliente.getText().length() > 0) {
                    cargarCliente(txtDoccliente.getText());
                } else {
                    SeleccionarCliente();
                }
            }
        } else if (evt.getKeyCode() == 112) {//KeyEvent.VK_F1
            SeleccionarCliente();
        }
    }

    /**
     * Accepts only the characters '0' to '9' and stops at 11 characters; other typed characters
     * are consumed.
     */
    private void txtDocclienteKeyTyped(KeyEvent evt) {
        if (txtDoccliente.getText().length() == 11) {
            evt.consume();
        } else {
            int k = (int) evt.getKeyChar();
            if (k < 48 || k > 57) {
                evt.consume();
            }
        }
    }

    /**
     * Caps the vehicle text at 50 typed characters; placa and conductor use the same cap and
     * kilometraje uses 20.
     */
    private void txtVehiculoKeyTyped(KeyEvent evt) {
        if (txtVehiculo.getText().length() == 50) {
            evt.consume();
        }
    }

    private void txtPlacaKeyTyped(KeyEvent evt) {
        if (txtPlaca.getText().length() == 50) {
            evt.consume();
        }
    }

    private void txtKilometrajeKeyTyped(KeyEvent evt) {
        if (txtKilometraje.getText().length() == 20) {
            evt.consume();
        }
    }

    private void txtConductorKeyTyped(KeyEvent evt) {
        if (txtConductor.getText().length() == 50) {
            evt.consume();
        }
    }

    private void btnNewClienteActionPerformed(ActionEvent evt) {
        NuevoCliente();
    }

    /**
     * Adds a line from the product picker, but only when the picker reports a choice through
     * escoge.
     */
    private void btnAgregarActionPerformed(ActionEvent evt) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.escoge) {
            AgregandoLineas(2, v.getDatos());
        }
    }

    private void btnQuitarActionPerformed(ActionEvent evt) {
        QuitarItem();
    }

    private void txtImporteTotalFocusLost(FocusEvent evt) {

    }

    private void txtImporteTotalKeyPressed(KeyEvent evt) {
      

    }

    private void txtImporteTotalKeyTyped(KeyEvent evt) {
     

    }

    private void btnNuevoActionPerformed(ActionEvent evt) {
        Limpiar();

    }

    private void btnGrabarActionPerformed(ActionEvent evt) {
        Guardar();
    }

    /**
     * Hides and disposes the dialog; Escape only hides it.
     */
    private void btnSalirActionPerformed(ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Hasta and Desde take up to seven digits and serie up to four, matching the zero padding
     * applied when each field loses focus.
     */
    private void txtHastaKeyTyped(KeyEvent evt) {
        if (txtHasta.getText().length() == 7) {
            evt.consume();
        } else {
            int k = (int) evt.getKeyChar();
            if (k < 48 || k > 57) {
                evt.consume();
            }
        }
    }

    private void txtSerieKeyTyped(KeyEvent evt) {
        if (txtSerie.getText().length() == 4) {
            evt.consume();
        } else {
            int k = (int) evt.getKeyChar();
            if (k < 48 || k > 57) {
                evt.consume();
            }
        }
    }

    private void txtDesdeKeyTyped(KeyEvent evt) {
        if (txtDesde.getText().length() == 7) {
            evt.consume();
        } else {
            int k = (int) evt.getKeyChar();
            if (k < 48 || k > 57) {
                evt.consume();
            }
        }
    }

    /**
     * Pads the number to seven digits by prefixing six zeros and keeping the last seven
     * characters. Example: "42" becomes "00000042" and then "0000042"; "1234567" stays "1234567".
     * An empty field is left alone.
     */
    private void txtDesdeFocusLost(FocusEvent evt) {
        String Numero;
        if (txtDesde.getText().length() == 0) {
            return;
        }

        Numero = "000000" + txtDesde.getText();
        if (Numero.length() > 7) {
            Numero = Numero.substring(Numero.length() - 7);
        }
        txtDesde.setText(Numero);
    }

    /**
     * An empty Hasta takes the value of Desde, which makes a single-vale range; otherwise it gets
     * the same seven-digit padding.
     */
    private void txtHastaFocusLost(FocusEvent evt) {
        String Numero;
        if (txtHasta.getText().length() == 0) {
            txtHasta.setText(txtDesde.getText());
            return;
        }

        Numero = "000000" + txtHasta.getText();
        if (Numero.length() > 7) {
            Numero = Numero.substring(Numero.length() - 7);
        }
        txtHasta.setText(Numero);
    }

    /**
     * Same padding to four digits: "1" becomes "0001" and "12" becomes "00012" and then "0012".
     */
    private void txtSerieFocusLost(FocusEvent evt) {
        String Numero;
        if (txtSerie.getText().length() == 0) {
            return;
        }

        Numero = "000" + txtSerie.getText();
        if (Numero.length() > 4) {
            Numero = Numero.substring(Numero.length() - 4);
        }
        txtSerie.setText(Numero);
    }

    /**
     * F1 (112) always opens the staff list; Enter (10) looks up the typed id, or opens the list
     * when the field is blank.
     */
    private void txtIdAutorizKeyPressed(KeyEvent evt) {
        //KeyEvent.VK_F1 / KeyEvent.VK_ENTER
        if (evt.getKeyCode() == 112) {
            SeccionarVendedor();
        }
        if (evt.getKeyCode() == 10) {
            if (Gutil.isNotBlank(txtIdAutoriz.getText())) {
                ListarVendedor(txtIdAutoriz.getText());
            } else {
                SeccionarVendedor();
            }
        }

    }

    /**
     * Stand-alone launcher: applies the Nimbus look and feel when it is installed and opens a
     * new-mode dialog on the event thread; closing the window ends the JVM.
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
            Logger.getLogger(frmIngValesVarios.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(frmIngValesVarios.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(frmIngValesVarios.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(frmIngValesVarios.class.getName()).log(Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                frmIngValesVarios dialog = new frmIngValesVarios(new JFrame(), true);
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
     * JDialog calls this from its own constructor, before initComponents, to create the root pane.
     * Escape hides the dialog, F5 saves through Guardar and F2 clears through Limpiar, all while
     * any component of the window has focus.
     */
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                frmIngValesVarios.this.setVisible(false);
            }
        };
        ActionListener F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                frmIngValesVarios.this.Guardar();
            }
        };
        ActionListener F2 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                frmIngValesVarios.this.Limpiar();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        // WHEN_IN_FOCUSED_WINDOW makes these keys work from any field or the grid, as long as no
        // focused component consumes the keystroke first.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    // Variables declaration - do not modify
    private JButton btnAgregar;
    /**
     * The form fields below are read directly by validar, grabar and Teclas, and Teclas tells its
     * event sources apart by comparing against these references.
     */
    private JButton btnGrabar;
    private JButton btnNewCliente;
    private JButton btnNuevo;
    private JButton btnQuitar;
    private JButton btnSalir;
    private JComboBox cmbComprobante;
    private JComboBox cmbDireccion;
    private JComboBox cmbMoneda;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel4;
    private JScrollPane jScrollDetalle;
    private JToolBar jToolBar1;
    private JLabel lblAutorizado;
    private JLabel lblConcepto;
    private JPanel pnlBotones;
    private JPanel pnlDatos;
    private JPanel pnlGrilla;
    private JTextField txtConcepto;
    private JTextField txtConductor;
    private JTextField txtDesde;
    private JTextField txtDoccliente;
    private JDateChooser txtFecha;
    private JTextField txtHasta;
    private JTextField txtIdAutoriz;
    private JTextField txtImporteTotal;
    private JTextField txtKilometraje;
    private JTextField txtNombAutoriz;
    private JTextField txtNombre;
    private JTextField txtPlaca;
    private JTextField txtSerie;
    private JTextField txtTipoCambio;
    private JTextField txtVehiculo;
    // End of variables declaration

}
