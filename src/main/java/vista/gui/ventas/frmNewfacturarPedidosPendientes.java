/*
 * Swing internal frame that lists sales orders, lets the user tick orders and type a carrier id
 * for each, invoices the ticked ones and prints two loading reports. The Buscar button runs
 * CargarCliete in a SwingWorker, which queries orders filtered by the chosen list radio and
 * refills ModelCab on the event thread. Typing a carrier id into column 8 fires a model listener
 * that looks the carrier up and writes its name into column 9. Generar Facturas y Boletas walks
 * ModelCab and calls FacturarPedidos for each ticked row, writing the outcome into column 12. The
 * two report buttons open a database connection, give a compiled .jasper template the rows from
 * getResult or getResultDespacho through Export, show it and close the connection. The constructor
 * must build the header model before it attaches the listener and the column 8 editor, since both
 * work on that model's columns.
 */
package vista.gui.ventas;

import Common.LPersonal;
import Common.LTransportista;

import Components.ComboBox.ComboBoxModel;
import Components.RTable;
import Components.os.Export;

import Reportes.ventas.frmVentasXporducto;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.mantenimiento.IdTransportista;
import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.logic.mantenimiento.LogTransportista;
import sysgrif.logic.ventas.LogCotizacion;

import util.Gutil;

import vista.gui.listados.frmSearchTransportista;

public class frmNewfacturarPedidosPendientes extends javax.swing.JInternalFrame {

    /**
     * Shared helper for table styling, dates, money formatting and the current store, company and
     * tax id used all through the frame.
     */
    Gutil format = new Gutil();
    /**
     * Model behind tblGrid with 13 columns. Indices 0 (tick), 8 (carrier id), 9 (carrier name), 11
     * (order id) and 12 (status) are read or written by the listener, Facturar and CargarCliete,
     * so changing the column order in Cabecera means updating all of those indices.
     */
    private ModelClass ModelCab;
    /**
     * Filled in LLenarVendedores; getResultDespacho reads its selected value as the carrier id
     * filter.
     */
    private ComboBoxModel cboCobrador;
    private ComboBoxModel cboVendedor;
    /**
     * LogC and IdC are reassigned by getResult, getResultDespacho and Facturar on each call, so
     * they hold only the objects of the latest query and carry no state between calls.
     */
    private LogCotizacion LogC;
    private IdCotizacion IdC;
    /**
     * Built once in the constructor with the editing overrides below; ScrollPaneList shows it.
     */
    private final RTable tblGrid;
    /**
     * First user returned by LUsuario.Usuario(), read once in the constructor; its id goes into
     * every invoice request in Facturar.
     */
    private EUsuario ListUsuario;

    public frmNewfacturarPedidosPendientes() {
        // initComponents must run first, since every later line works on the components it
        // creates.
        initComponents();
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        // A zero preferred size on the north pane collapses the internal frame's title bar, so
        // only the content shows.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        jPanel3.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        jPanel4.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        jPanel8.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));

        // Takes the first element of the user collection; by the Iterator contract next() throws
        // when the collection is empty, so the frame cannot be built without a user.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();

        // Table that allows only two editable columns and starts editing as soon as the selection
        // moves, with the cell text already selected, so a value can be typed over without
        // clearing it first.
        tblGrid = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Only the tick column and the carrier id column can be edited, matching the
                // setEditable calls in Cabecera; the carrier name that the listener fills in stays
                // read-only.
                return column == 0 || column == 8;
            }

            @Override
            public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
                try {
                    super.changeSelection(rowIndex, columnIndex, toggle, extend);
                    // After the normal selection change, tries to open an editor on the new cell;
                    // for read-only columns editCellAt returns false and nothing is focused. Focus
                    // moves to the editor so the next keystroke goes into it without another
                    // click.
                    if (editCellAt(rowIndex, columnIndex)) {
                        getEditorComponent().requestFocusInWindow();
                    }
                } catch (Exception e) {
                    Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, e);
                    System.err.println("Codigo de error : " + e.getMessage());
                }
            }

            @Override
            public boolean editCellAt(int row, int column, EventObject e) {
                // A row or column out of range, for example row -1 when nothing is selected,
                // refuses the edit instead of letting JTable index past the model.
                if (row < 0 || row >= getRowCount()
                        || column < 0 || column >= getColumnCount()) {
                    System.err.println("No existe Ningun registro");
                    return false;
                }
                if (!isCellEditable(row, column)) {
                    return false;
                }
                // If another cell is being edited and its value cannot be committed,
                // stopCellEditing returns false and the new edit is refused, which keeps the user
                // on that cell.
                if (cellEditor != null && !cellEditor.stopCellEditing()) {
                    return false;
                }
                // The editor component is only available after super.editCellAt has installed it,
                // so the selection logic below must come after this call.
                final boolean result = super.editCellAt(row, column, e);
                final Component editor = getEditorComponent();
                // Only text editors get their content selected; any other editor component is left
                // as it is.
                if (editor != null && editor instanceof JTextComponent) {
                    // A null event means the edit was started from code, so the text can be
                    // selected at once. An edit started by a mouse or key event needs the deferred
                    // selection below.
                    if (e == null) {
                        ((JTextComponent) editor).selectAll();
                    } else {
                        // select after super.editCellAt(row, column, e) has finished,
                        // so the default selection does not override it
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
            public Component prepareEditor(TableCellEditor editor, int row,
                    int column) {
                // Selecting here as well covers editors prepared through paths other than
                // editCellAt.
                Component c = super.prepareEditor(editor, row, column);
                if (c instanceof JTextComponent) {
                    ((JTextField) c).selectAll();
                }
                return c;
            }

        };
        // The custom table replaces whatever the designer put in the scroll pane.
        ScrollPaneList.setViewportView(tblGrid);
        format.MetroTableUI(tblGrid, ScrollPaneList);
        // With auto-resize off, the widths set in Cabecera hold, and the scroll pane scrolls
        // sideways instead of squeezing the columns.
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGrid.setSelectAllForEdit(true);
        tblGrid.setSelectAllForKeyEvent(true);
        tblGrid.setRowSelectionAllowed(true);
        // Cabecera installs ModelCab and creates the columns. It must come before the column 9
        // renderer, tableChangDetalle and RendererPrefs, which reach columns by index or listen to
        // the installed model.
        Cabecera();
        // All four date pickers start at today, so the default despacho report covers one day and
        // invoices are dated today unless the user changes a date.
        txtFechaDesde.setDate(format.getDateOfDay());
        txtFechaHasta.setDate(format.getDateOfDay());
        txtFechaReparto.setDate(format.getDateOfDay());
        txtFechaActual.setDate(format.getDateOfDay());
        // Loads the real colaborador and transportista models over the designer's placeholder
        // items.
        LLenarVendedores();
        // Column 9 shows the carrier name next to an icon; one renderer instance serves every row.
        DefaultTableCellRenderer seleccione = new DefaultTableCellRenderer();
        seleccione.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/shoping24.png")));
        tblGrid.getColumnModel().getColumn(9).setCellRenderer(seleccione);
        tableChangDetalle();
        RendererPrefs();
    }

    /**
     * Swaps the designer's placeholder items in both combos for models from LPersonal and
     * LTransportista, and keeps the models in fields so later code can read the selected value
     * without casting the combo's model.
     */
    private void LLenarVendedores() {

        this.cboVendedor = LPersonal.CboColaborador();
        this.cboCobrador = LTransportista.cboTransportista();
        cmbVendedor.setModel(cboVendedor);
        cmbCobrador.setModel(cboCobrador);
    }

    /**
     * Builds a fresh 13-column model and installs it on tblGrid; calling it again would leave the
     * tableChangDetalle listener on the old model.
     */
    private void Cabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("S");
        ModelCab.addColumn("Zona");
        ModelCab.addColumn("Distrito");
        ModelCab.addColumn("Fecha");
        ModelCab.addColumn("Nro.Pedido");
        ModelCab.addColumn("Cliente");
        ModelCab.addColumn("M");
        ModelCab.addColumn("Total");
        ModelCab.addColumn("Id");
        ModelCab.addColumn("Repartidor");
        ModelCab.addColumn("Opciones");
        ModelCab.addColumn("IdPedido");
        ModelCab.addColumn("Estado");

        tblGrid.setModel(ModelCab);
        // Marks columns 0 and 8 as editable in the model too, matching the table's isCellEditable
        // override.
        ModelCab.setEditable(0);
        ModelCab.setEditable(8);

        //Tamaño de columnas
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(30);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(150);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(150);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(40);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(60);
        // Columns 10 to 12 (Opciones, IdPedido, Estado) are not sized here and keep JTable's
        // default width.
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(200);
    }

    /**
     * Installs a custom editor on column 8, the carrier id, only. The loop visits every column but
     * acts on index 8 alone, so the other editable column, 0, keeps the table's default editor.
     */
    private void RendererPrefs() {
        for (int idx = 0; idx < tblGrid.getColumnCount(); idx++) {
            if (idx == 8) {
                JTextField txtCod = new JTextField();
                // Every keystroke passes through KeyTypedNumber before it can reach the field.
                txtCod.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyTyped(KeyEvent evt) {
                        KeyTypedNumber(evt);
                    }
                });
                // On focus the editor only logs the selected row index; it does not change any
                // data.
                txtCod.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent evt) {
                        try {
                            int indice = tblGrid.getSelectedRow();
                            System.err.println("Indice : " + indice);
                        } catch (Exception ex) {
                            Logger.getLogger(frmNewfacturarPedidosPendientes.class.getName()).log(Level.SEVERE, null, ex);
                            System.err.println(":::" + ex.getMessage());
                        }
                    }
                });
                txtCod.setHorizontalAlignment(SwingConstants.RIGHT);
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                // One click starts editing, instead of the two that DefaultCellEditor needs by
                // default for a text field.
                cellCod.setClickCountToStart(1);
                tblGrid.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
        }
    }

    private void tableChangDetalle() {
        // Listens on the model installed by Cabecera. Only UPDATE events on column 8 act, so rows
        // inserted by CargarCliete and the listener's own writes to column 9 trigger no lookup and
        // cannot loop.
        tblGrid.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                if (e.getType() == TableModelEvent.UPDATE) {
                    // The row comes from the table selection, not from the event. When the change
                    // comes from the column 8 editor, that is the row being edited.
                    int row = tblGrid.getSelectedRow();
                    int column = e.getColumn();
                    if (column == 8) {
                        String id_repartido_string = model.getValueAt(row, 8).toString();
                        // A blank entry becomes "0" here; together with the numeric check below,
                        // only a digit string or "0" ever reaches ListarTransportista.
                        if (Gutil.isBlank(id_repartido_string)) {
                            id_repartido_string = "0";
                        } else if (!id_repartido_string.trim().matches("\\d+")) {
                            // only numeric ids go into the query condition
                            id_repartido_string = "0";
                        }
                        // Worked example: typing 15 in column 8 looks up carrier 15. If it is
                        // found, its name is written to column 9. If not, ListarTransportista has
                        // already written its not-found text there and returns an empty map, so
                        // nothing more is written.
                        Map<String, Object> result = ListarTransportista(id_repartido_string, row);
                        if (result.size() > 0) {
                            // This write fires another UPDATE, on column 9, which the column check
                            // above ignores.
                            model.setValueAt(result.get("Name"), row, 9);
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks up one carrier by id and returns Id, Document and Name taken from columns 0, 1 and 2
     * of the first result row. The row argument is used only to write a not-found message into
     * column 9 of ModelCab.
     */
    private Map<String, Object> ListarTransportista(String doc_transportista, int row) {
        Map<String, Object> result = new HashMap<>();
        IdTransportista IdT = new IdTransportista();
        LogTransportista LogT = new LogTransportista();
        // The id string is placed in the where clause as it is, so callers must pass a numeric id;
        // tableChangDetalle turns anything else into 0.
        IdT.setCondicion("where id_transportista=" + doc_transportista + "");
        ListTableModel tblTrasn = LogT.v__transportista(IdT);
        // If several rows match, only the first is used.
        if (tblTrasn.getRowCount() > 0) {
            result.put("Id", tblTrasn.getValueAt(0, 0).toString());
            result.put("Document", tblTrasn.getValueAt(0, 1).toString());
            result.put("Name", tblTrasn.getValueAt(0, 2).toString());
        } else {
            // The not-found text goes straight into the model; the UPDATE it fires is on column 9,
            // which the listener ignores.
            ModelCab.setValueAt("No existe el Transportista", row, 9);
        }
        return result;
    }

    /**
     * Opens the carrier search dialog centred on this frame. After setVisible returns, if the
     * dialog's op field is 1, the first three entries of its data are copied into the same Id,
     * Document and Name keys that ListarTransportista uses; otherwise the map comes back empty.
     */
    private Map<String, Object> SeleccionarTransportista() {
        Map<String, Object> result = new HashMap<>();
        frmSearchTransportista f = new frmSearchTransportista(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.op == 1) {
            result.put("Id", f.data.get(0).toString());
            result.put("Document", f.data.get(1).toString());
            result.put("Name", f.data.get(2).toString());
        }
        return result;
    }

    /**
     * Consumes typed characters whose code lies in the listed ranges, so they never reach the
     * carrier id field. Traced through the condition, codes 0, 44, 46, 48 to 57 and anything above
     * 129 fall outside every range and pass. For example, code 50 passes, while code 100 (inside
     * 97 to 129) and code 47 are consumed.
     */
    private void KeyTypedNumber(KeyEvent evt) {
        int k = (int) evt.getKeyChar();
        if ((k >= 97 && k <= 129) || (k >= 58 && k <= 96) || k == 47 || k == 45 || (k >= 1 && k <= 43)) {
            evt.consume();
        }
    }

    /**
     * Rows for the pre-hoja report. The empty condition means v_pre_orden_carga runs with no where
     * clause; on any exception the error is logged and null goes to the report.
     */
    private ResultSet getResult() {
        ResultSet rs = null;
        try {
            IdC = new IdCotizacion();
            LogC = new LogCotizacion();
            IdC.setCondicion("");
            rs = LogC.v_pre_orden_carga(IdC);
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }

    /**
     * Rows for the orden de carga report, limited to the from/to dates of the top bar and to the
     * current store. When Por repartidor is selected, the carrier chosen in cmbCobrador is added
     * as a where condition. Any exception is logged and null is returned.
     */
    private ResultSet getResultDespacho() {
        ResultSet rs = null;
        try {
            IdC = new IdCotizacion();
            LogC = new LogCotizacion();
            DateTime desde = new DateTime(txtFechaDesde.getDate());
            DateTime hasta = new DateTime(txtFechaHasta.getDate());
            IdC.setFecha_ini(desde.getDate());
            IdC.setFecha_fin(hasta.getDate());
            // The store id is parsed as an Integer, so a non-numeric value throws and is caught
            // below.
            IdC.setId_sucursal(Integer.valueOf(format.getIdTienda()));
            if (rdbRaprtidor.isSelected()) {
                IdC.setCondicion("where id_transportista=" + cboCobrador.getSelectedValue());
            }
            rs = LogC.fn_despacho_almacen_definitivo(IdC);
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }
    /**
     * Prints the pre-hoja de reparto. It opens its own database connection and passes company, tax
     * id, user, connection and an en-US locale as report parameters. It then gives getResult's
     * rows to the compiled template, shows the viewer over this frame and closes the connection.
     */
    private void ValidaImprecion() {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        // The fixed en-US locale sets number and date formatting inside the report, whatever the
        // machine's default locale is.
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        // The DataSet object goes in under REPORT_CONNECTION, while its underlying connection is
        // passed to setConnection below.
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);

        report.setConnection(con.getConecion());
        report.setInput("plantillas/almacen/Reportes/PreOrderCarja.jasper");
        report.setParameters(parametro);
        report.setResult(getResult());
        report.loadReport();
        report.getReporView(this);
        // Closing comes last, after loadReport and getReporView have been given this connection.
        con.CerrarConexion();
    }

    /**
     * Same flow as ValidaImprecion but with the orden_carga_definitiva template and
     * getResultDespacho, so the date range, store and optional carrier filter apply.
     */
    private void ValidaImprecionDespacho() {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);

        report.setConnection(con.getConecion());
        report.setInput("plantillas/almacen/Reportes/orden_carga_definitiva.jasper");
        report.setParameters(parametro);
        report.setResult(getResultDespacho());
        report.loadReport();
        report.getReporView(this);
        con.CerrarConexion();
    }

    /**
     * Invoices every ticked row of ModelCab one at a time and writes "Facturado" or the returned
     * message into column 12. Each request carries the chosen date, the order id from column 11,
     * the carrier id from column 8, the store and the user id.
     */
    private void Facturar() {
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            // Boolean.valueOf on the cell text is true only for "true" in any letter case, so
            // unticked rows are skipped.
            if (Boolean.valueOf(ModelCab.getValueAt(i, 0).toString())) {
                try {
                    LogC = new LogCotizacion();
                    IdC = new IdCotizacion();
                    // If Actual is selected, the txtFechaActual date is used; otherwise, including
                    // the default Reparto choice, txtFechaReparto is used.
                    DateTime fecha = new DateTime(jRadioButton3.isSelected() ? txtFechaActual.getDate() : txtFechaReparto.getDate());
                    IdC.setFecha(fecha.getDate());
                    // Column 11 holds the order id as text, set by CargarCliete.
                    IdC.setId_cotizapreventa(Integer.valueOf(ModelCab.getValueAt(i, 11).toString()));

                    // An empty carrier id shows a warning and returns at once. Rows after it are
                    // not processed, and rows before it keep the result they already got.
                    if (ModelCab.getValueAt(i, 8).toString().length() > 0) {
                        IdC.setId_Transportista(Integer.valueOf(ModelCab.getValueAt(i, 8).toString()));
                        IdC.setId_sucursal(Integer.valueOf(format.getIdTienda()));
                        IdC.setId_usuario(ListUsuario.getId_usuario());
                        Object[] obj = LogC.FacturarPedidos(IdC);
                        // Any obj[0] other than "Ok", such as a message from FacturarPedidos, is
                        // shown in column 12 as it is.
                        if (obj[0].equals("Ok")) {
                            ModelCab.setValueAt("Facturado", i, 12);
                        } else {
                            ModelCab.setValueAt(obj[0].toString(), i, 12);
                        }
                    } else {
                        JOptionPane.showMessageDialog(this, "Verifique que el transpoortista este seleccionado", "Aviso", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                } catch (Exception ex) {
                    Logger.getLogger(frmNewfacturarPedidosPendientes.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Loads orders in the background and refills ModelCab on the event thread. The filter text is
     * matched case-insensitively with ilike against document, person document and client name
     * joined together. The list radio adds a test on the pending quantity.
     */
    private void CargarCliete(final String filtro) {
        SwingWorker work = new SwingWorker() {
            // These fields shadow the frame's IdC and LogC, so the background query never touches
            // the fields shared with Facturar and the reports.
            private IdSistema IdC;
            private LogCotizacion LogC;
            private ListTableModel tblListPreventa;

            @Override
            protected Object doInBackground() throws Exception {
                IdC = new IdSistema();
                LogC = new LogCotizacion();
                DateTime fechass = new DateTime(txtFechaDesde.getDate());
                // condi stays null and no condition is set only when none of the three radios is
                // selected. rdbTodosPedidos starts selected, and the three share buttonGroup4.
                String condi = null;
                if (rdbTodosPedidos.isSelected()) {
                    // With the empty filter sent by Buscar, the pattern is '%%', which matches
                    // every row of the company with BLOQUEAR_ENCAJA false.
                    condi = " where id_empresa=" + format.getIdEmpresa() + "  and BLOQUEAR_ENCAJA =false and COALESCE(documento,'') || COALESCE(doc_persona,'') || COALESCE(cliente,'') ilike '%" + filtro + "%'";
                    IdC.setCondicion(condi);
                } else if (rdbPendientesFacturar.isSelected()) {
                    // cantidad_pendiente>0 keeps orders that still have quantity left to invoice.
                    condi = " where id_empresa=" + format.getIdEmpresa() + "  and BLOQUEAR_ENCAJA =false and COALESCE(documento,'') || COALESCE(doc_persona,'') || COALESCE(cliente,'') ilike '%" + filtro + "%' and cantidad_pendiente>0";
                    IdC.setCondicion(condi);
                } else if (rdbFacturados.isSelected()) {
                    // cantidad_pendiente=0 keeps only orders with nothing pending.
                    condi = " where id_empresa=" + format.getIdEmpresa() + "  and BLOQUEAR_ENCAJA =false and COALESCE(documento,'') || COALESCE(doc_persona,'') || COALESCE(cliente,'') ilike '%" + filtro + "%' and cantidad_pendiente=0";
                    IdC.setCondicion(condi);
                }
                // The query runs off the event thread, so the UI stays responsive. Its model is
                // kept in the field for done() to read.
                tblListPreventa = LogC.V_PEDIDOSPENDIENTESFACTURACION(IdC);
                return tblListPreventa;
            }

            @Override
            protected void done() {
                // done() runs on the event thread, the only place in this worker that touches
                // ModelCab.
                super.done();
                String css = "<style type='text/css'>"
                        + ".link {"
                        + "text-decoration: none;"
                        + "font-weight: bold;"
                        + "color:#000000;"
                        + "}"
                        + ".link_hover{"
                        + "color:rgb(255,0,0);"
                        + "text-decoration:underline;"
                        + "}"
                        + "</style>";
                // Clearing first means each search replaces the list instead of adding to it.
                ModelCab.removeAllRows();
                Object[] data;
                for (int i = 0; i < tblListPreventa.getRowCount(); i++) {
                    String cad_css = "<html>"
                            + "<style type='text/css'>"
                            + ".link {"
                            + "text-decoration: none;"
                            + "font-weight: bold;"
                            + "color:#000000;"
                            + "}"
                            + ".link_hover{"
                            + "color:rgb(255,0,0);"
                            + "text-decoration:underline;"
                            + "}"
                            + "</style>"
                            + "<span class='link_hover'>"
                            + "Documentos"
                            + "<span/>"
                            + "</html>";
                    // Maps source columns to grid columns: 39 and 40 fill Zona and Distrito, 1 the
                    // date, 0 the order number, 3 the client, 4 the currency, 10 the
                    // money-formatted total, 41 the carrier id in column 8, 42 its name in column
                    // 9 and 26 the order id in column 11. The tick starts false, and Opciones and
                    // Estado start empty.
                    data = new Object[]{
                        false, tblListPreventa.getValueAt(i, 39),
                        tblListPreventa.getValueAt(i, 40),
                        tblListPreventa.getValueAt(i, 1),//fechas
                        tblListPreventa.getValueAt(i, 0),//Pedido
                        tblListPreventa.getValueAt(i, 3),//cliente
                        tblListPreventa.getValueAt(i, 4),//moneda
                        format.FormatMoney(tblListPreventa.getValueAt(i, 10).toString()),//total
                        tblListPreventa.getValueAt(i, 41),//id transportista
                        tblListPreventa.getValueAt(i, 42),//repartidor
                        "",
                        tblListPreventa.getValueAt(i, 26).toString(),//id pedido
                        ""
                    };
                    // Adding rows does not trigger carrier lookups, because the listener acts only
                    // on UPDATE events.
                    ModelCab.addRow(data);
                }
            }
        };
        work.execute();
    }

    /**
     * Designer-built layout. The top panel holds the period, carrier and list filters, the centre
     * holds the order grid, the lower panel holds the billing date choice and the report buttons,
     * and the bottom holds the exit and invoice buttons.
     */
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        buttonGroup4 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        jRadioButton3 = new javax.swing.JRadioButton();
        txtFechaActual = new com.toedter.calendar.JDateChooser();
        txtFechaReparto = new com.toedter.calendar.JDateChooser();
        jRadioButton4 = new javax.swing.JRadioButton();
        jButton2 = new javax.swing.JButton();
        btnOrdenDespacho = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        ScrollPaneList = new javax.swing.JScrollPane();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jRadioButton1 = new javax.swing.JRadioButton();
        rdbRaprtidor = new javax.swing.JRadioButton();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();
        jLabel4 = new javax.swing.JLabel();
        jCheckBox1 = new javax.swing.JCheckBox();
        jPanel4 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        cmbCobrador = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        rdbTodosPedidos = new javax.swing.JRadioButton();
        rdbPendientesFacturar = new javax.swing.JRadioButton();
        rdbFacturados = new javax.swing.JRadioButton();
        jPanel8 = new javax.swing.JPanel();
        jRadioButton5 = new javax.swing.JRadioButton();
        jComboBox2 = new javax.swing.JComboBox<>();
        jRadioButton7 = new javax.swing.JRadioButton();
        cmbVendedor = new javax.swing.JComboBox<>();
        jPanel9 = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnAceptar = new javax.swing.JButton();

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder("OBSERVACIONES"));
        jPanel5.setPreferredSize(new java.awt.Dimension(0, 150));
        // Null layouts here and in jPanel3, 4, 7, 8 and 9 place each child by its setBounds pixel
        // values, so moving a control means editing its bounds.
        jPanel5.setLayout(null);

        jLabel2.setText("a) El Sistema generara BOLETA VTA en el caso el cliente NO tenga  RUC registrado en el maestro de clientes");
        jPanel5.add(jLabel2);
        jLabel2.setBounds(30, 50, 580, 22);

        jLabel3.setText("a) El Sistema generara FACTURA en el caso el cliente tenga RUC y este registrado en el maestro de clientes");
        jPanel5.add(jLabel3);
        jLabel3.setBounds(30, 30, 580, 22);

        jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder("Fecha de facturación"));
        jPanel7.setLayout(null);

        // buttonGroup3 makes Actual and Reparto exclusive; Facturar checks only jRadioButton3 to
        // pick the date.
        buttonGroup3.add(jRadioButton3);
        jRadioButton3.setText("Actual");
        jPanel7.add(jRadioButton3);
        jRadioButton3.setBounds(20, 20, 70, 23);

        jPanel7.add(txtFechaActual);
        txtFechaActual.setBounds(90, 20, 100, 20);

        jPanel7.add(txtFechaReparto);
        txtFechaReparto.setBounds(300, 20, 100, 20);

        buttonGroup3.add(jRadioButton4);
        // Reparto starts selected, so invoices use txtFechaReparto until Actual is chosen.
        jRadioButton4.setSelected(true);
        jRadioButton4.setText("Reparto");
        jRadioButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton4ActionPerformed(evt);
            }
        });
        jPanel7.add(jRadioButton4);
        jRadioButton4.setBounds(230, 20, 70, 23);

        jPanel5.add(jPanel7);
        jPanel7.setBounds(40, 80, 520, 60);

        jButton2.setText("Imprimir pre-Hoja de Reparto");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton2);
        jButton2.setBounds(790, 20, 200, 40);

        btnOrdenDespacho.setText("Orden de despacho");
        btnOrdenDespacho.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOrdenDespachoActionPerformed(evt);
            }
        });
        jPanel5.add(btnOrdenDespacho);
        btnOrdenDespacho.setBounds(790, 70, 200, 40);

        jPanel1.add(jPanel5, java.awt.BorderLayout.PAGE_END);

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Listado de Pedidos Pendientes de facturacion", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 14))); // NOI18N
        jPanel6.setPreferredSize(new java.awt.Dimension(0, 200));
        jPanel6.setLayout(new java.awt.BorderLayout());
        jPanel6.add(ScrollPaneList, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel6, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(739, 95));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel3.setPreferredSize(new java.awt.Dimension(241, 30));
        jPanel3.setLayout(null);

        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("Todos");
        jPanel3.add(jRadioButton1);
        jRadioButton1.setBounds(20, 2, 130, 25);

        buttonGroup1.add(rdbRaprtidor);
        rdbRaprtidor.setText("Por repartidor");
        jPanel3.add(rdbRaprtidor);
        rdbRaprtidor.setBounds(160, 2, 120, 25);
        jPanel3.add(txtFechaDesde);
        txtFechaDesde.setBounds(410, 2, 100, 25);
        jPanel3.add(txtFechaHasta);
        txtFechaHasta.setBounds(540, 2, 100, 25);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel4.setText("Al");
        jPanel3.add(jLabel4);
        jLabel4.setBounds(510, 2, 30, 25);

        jCheckBox1.setSelected(true);
        jCheckBox1.setText("Periodo");
        jPanel3.add(jCheckBox1);
        jCheckBox1.setBounds(310, 2, 100, 25);

        jPanel2.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel4.setLayout(null);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        jButton1.setText("Buscar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton1);
        jButton1.setBounds(340, 5, 90, 25);

        // Placeholder items; LLenarVendedores replaces this model in the constructor.
        cmbCobrador.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jPanel4.add(cmbCobrador);
        cmbCobrador.setBounds(170, 5, 170, 25);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Repartidor/Cobrador :");
        jPanel4.add(jLabel1);
        jLabel1.setBounds(20, 5, 140, 25);

        buttonGroup4.add(rdbTodosPedidos);
        // Starting selected means CargarCliete finds one of its three conditions from the first
        // search on.
        rdbTodosPedidos.setSelected(true);
        rdbTodosPedidos.setText("Todos los pendidos");
        jPanel4.add(rdbTodosPedidos);
        rdbTodosPedidos.setBounds(440, 10, 150, 23);

        buttonGroup4.add(rdbPendientesFacturar);
        rdbPendientesFacturar.setText("Pendientes por facturar");
        jPanel4.add(rdbPendientesFacturar);
        rdbPendientesFacturar.setBounds(610, 10, 160, 23);

        buttonGroup4.add(rdbFacturados);
        rdbFacturados.setText("Facturdos");
        jPanel4.add(rdbFacturados);
        rdbFacturados.setBounds(790, 10, 160, 23);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel8.setPreferredSize(new java.awt.Dimension(991, 30));
        jPanel8.setLayout(null);

        buttonGroup2.add(jRadioButton5);
        jRadioButton5.setText("Pedidos por zona");
        jPanel8.add(jRadioButton5);
        jRadioButton5.setBounds(17, 2, 140, 25);

        jComboBox2.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jPanel8.add(jComboBox2);
        jComboBox2.setBounds(170, 2, 170, 25);

        buttonGroup2.add(jRadioButton7);
        jRadioButton7.setText("Vendedor");
        jPanel8.add(jRadioButton7);
        jRadioButton7.setBounds(710, 2, 90, 25);

        // Placeholder items, replaced by the colaborador model in LLenarVendedores.
        cmbVendedor.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jPanel8.add(cmbVendedor);
        cmbVendedor.setBounds(810, 2, 170, 25);

        jPanel2.add(jPanel8, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        jPanel9.setPreferredSize(new java.awt.Dimension(190, 40));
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
        btnSalir.setBounds(240, 0, 90, 38);

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Generar Facturas y Boletas");
        btnAceptar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnAceptar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        jPanel9.add(btnAceptar);
        btnAceptar.setBounds(20, 0, 220, 38);

        getContentPane().add(jPanel9, java.awt.BorderLayout.PAGE_END);

        pack();
    }

    private void jRadioButton4ActionPerformed(java.awt.event.ActionEvent evt) {


    }

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {
        // Hides the frame instead of disposing it, so the grid contents and listeners remain.
        this.setVisible(false);
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {

        // Buscar always passes an empty filter, so the list depends only on the chosen radio and
        // the company.
        CargarCliete("");
    }

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {
        // Facturar runs on the event thread, so the window waits until every ticked row is
        // processed.
        Facturar();
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        // Each click opens and closes its own database connection for the report.
        ValidaImprecion();
    }

    private void btnOrdenDespachoActionPerformed(java.awt.event.ActionEvent evt) {
        ValidaImprecionDespacho();
    }

    private javax.swing.JScrollPane ScrollPaneList;
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnOrdenDespacho;
    private javax.swing.JButton btnSalir;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    private javax.swing.ButtonGroup buttonGroup4;
    private javax.swing.JComboBox cmbCobrador;
    private javax.swing.JComboBox cmbVendedor;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JComboBox jComboBox2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton3;
    private javax.swing.JRadioButton jRadioButton4;
    private javax.swing.JRadioButton jRadioButton5;
    private javax.swing.JRadioButton jRadioButton7;
    private javax.swing.JRadioButton rdbFacturados;
    private javax.swing.JRadioButton rdbPendientesFacturar;
    private javax.swing.JRadioButton rdbRaprtidor;
    private javax.swing.JRadioButton rdbTodosPedidos;
    private com.toedter.calendar.JDateChooser txtFechaActual;
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;
    private com.toedter.calendar.JDateChooser txtFechaReparto;

}
