/*
 * Runs an internal window for billing consumption vouchers (vales). The user picks product
 * families, finds a customer and lists that customer's vouchers for all dates, a date range or a
 * month, then opens a billing dialog or previews Jasper credit reports. The constructor builds the
 * grids and starts a chain of SwingWorker loads: document series, then months, then the family
 * list. Typing in the customer field searches people into a popup grid, and choosing one sets
 * Id_Cliente and lists its vouchers. The codes in the selected-families grid, joined by
 * getIdFamilia, go into the IN clause of every voucher query and report.
 */
package vista.gui.ventas;

import Components.JMetroTable.CellRenderer;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.RTable;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.JTableHeader;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.IdValeConsumo;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogFamilia;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.ventas.LogValeConsumo;

import util.Gutil;

import vista.gui.compras.frmCompras;

/**
 * Holds all state of the screen. Many fields are filled by SwingWorker background steps and read
 * later on the event thread, so a value such as cboMes, tblSeries or tblVales stays null until its
 * worker has finished.
 */
public class frmFacturarVales extends javax.swing.JInternalFrame {

    /**
     * Model of the family grid tblGridF, with columns S (check box), Codigo (hidden), Familia,
     * Grupo and estado; estado holds "A" or the "I" mark written by validarTrabajos.
     */
    private ModelClass ModelFam = null;
    /**
     * Model of the voucher grid. Hidden columns 0 and 1 keep the voucher and branch ids that
     * getIdVale and getIdSucursalVale join, and hidden column 9 keeps the status id.
     */
    private ModelClass ModelCab = null;
    /**
     * Shared Gutil helper, used here for today's date, money formatting, Enter handling in the
     * series grid and the company data put into report parameters.
     */
    Gutil format = new Gutil();
    private IdSistema IdS;
    private LogCommon LogCom;
    private ListTableModel tblMeses;
    /**
     * Month combo model, built only in CargarMeses.done. The month filters in listarVales and in
     * the report builders read its selected value, so they need that load to have finished.
     */
    private ComboBoxDataModel cboMes;
    /**
     * Model of tblGridselec, the families already chosen; the codes in its column 1 are the source
     * of getIdFamilia.
     */
    private ModelClass ModelFams;
    private IdSistema IdF;
    private LogFamilia LogF;
    private ListTableModel tblM;
    private IdValeConsumo IdV;
    private LogValeConsumo LogV;
    private String orden;
    /**
     * Result set of the last report query; it is wrapped in a JRResultSetDataSource and consumed
     * while the report is filled.
     */
    private ResultSet tlbrVales;
    private JasperPrint jasperPrint;
    private ModelClass ModelSerie;
    private RTable tblGridSeries;
    private JScrollPane jScrollDetalle;
    private JPopupMenu menu;
    /**
     * tblSeries is filled by getConfiguracionPlantilla and tblVales by listarVales or getFacvale.
     * NuevoFact indexes both with selected grid rows, which works because each grid is copied from
     * its result row by row in the same order.
     */
    private ListTableModel tblSeries, tblVales;
    private ModelClass ModeFac;
    private ModelClass ModelCli;
    private final RTable tblGridCliente;
    private final JScrollPane jScrollCliente;
    private JPopupMenu menucliente;
    /**
     * Flag for the customer popup: showPopupsearch sets it to 1 and Seleccionar resets it to 0.
     * txtClienteKeyPressed moves focus into the popup only while it is 1.
     */
    private int op_show;
    private IdPersona IdP;
    private LogPersona LogP;
    private ListTableModel tblPer;
    /**
     * Id of the chosen customer, set only in Seleccionar from column 0 of tblPer. It is null until
     * then, and listarVales and the per-customer report concatenate it into their conditions as
     * text.
     */
    private String Id_Cliente;

    /**
     * initComponents must run first because every later step uses its widgets. tblGridCliente and
     * jScrollCliente are final, so they are created here, right before iniCliente uses them.
     */
    public frmFacturarVales() {
        initComponents();
        // Setting the north pane to zero size hides the title bar of the internal frame; the matte
        // border then draws a single grey line on the left edge only.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));
        MetroTableUI();
        MetroTableUI1();
        MetroTableUI2();
        cargarCabecera();
        // Both date pickers start at today's date, so the date-range filter initially covers a
        // single day.
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        // Starts the series load; its done step chains into CargarMeses and from there into the
        // family list.
        getConfiguracionPlantilla();
        cargarCabeceraVales();
        cargarCabeceraselect();
        InitPop();
        tblGridCliente = new RTable();
        jScrollCliente = new JScrollPane();
        iniCliente();

    }

    /**
     * Applies the shared grid look to the family grid: custom header and cell renderers, a white
     * background, light blue selection and grey grid lines.
     */
    void MetroTableUI() {
        tblGridF.setAutoCreateColumnsFromModel(true);
        tblGridF.setAutoscrolls(true);
        tblGridF.setVisible(true);
        JTableHeader jtableHeader = tblGridF.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGridF.setTableHeader(jtableHeader);
        tblGridF.setBackground(new Color(255, 255, 255));
        tblGridF.setSelectionBackground(new Color(231, 247, 252));
        tblGridF.setSelectionForeground(new Color(0, 0, 0));
        tblGridF.setGridColor(new Color(221, 221, 221));
        tblGridF.setDefaultRenderer(Object.class, new CellRenderer());
        PaneT.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
    }

    /**
     * Same styling as MetroTableUI, applied to the selected-families grid.
     */
    void MetroTableUI1() {
        tblGridselec.setAutoCreateColumnsFromModel(true);
        tblGridselec.setAutoscrolls(true);
        tblGridselec.setVisible(true);
        JTableHeader jtableHeader = tblGridselec.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGridselec.setTableHeader(jtableHeader);
        tblGridselec.setBackground(new Color(255, 255, 255));
        tblGridselec.setSelectionBackground(new Color(231, 247, 252));
        tblGridselec.setSelectionForeground(new Color(0, 0, 0));
        tblGridselec.setGridColor(new Color(221, 221, 221));
        tblGridselec.setDefaultRenderer(Object.class, new CellRenderer());
        jScrollPane2.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
    }

    /**
     * Same styling, applied to the voucher grid tblGridvales.
     */
    void MetroTableUI2() {
        tblGridvales.setAutoCreateColumnsFromModel(true);
        tblGridvales.setAutoscrolls(true);
        tblGridvales.setVisible(true);
        JTableHeader jtableHeader = tblGridvales.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGridvales.setTableHeader(jtableHeader);
        tblGridvales.setBackground(new Color(255, 255, 255));
        tblGridvales.setSelectionBackground(new Color(231, 247, 252));
        tblGridvales.setSelectionForeground(new Color(0, 0, 0));
        tblGridvales.setGridColor(new Color(221, 221, 221));
        tblGridvales.setDefaultRenderer(Object.class, new CellRenderer());
        jScrollPane3.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
    }

    /**
     * Builds the document-series popup that billing starts from: tblGridSeries inside a 300 by 130
     * scroll pane inside a JPopupMenu. A double click or a released Enter on a row calls
     * NuevoFact, which reads the selected series row.
     */
    private void InitPop() {
        tblGridSeries = new RTable();
        jScrollDetalle = new JScrollPane();
        // With auto-resize off, the popup grid keeps its column widths and scrolls sideways
        // instead of squeezing four columns into 300 pixels.
        tblGridSeries.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridSeries.setSelectAllForEdit(true);
        tblGridSeries.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridSeries);
        jScrollDetalle.setPreferredSize(new Dimension(300, 130));
        menu = new JPopupMenu();
        menu.add(jScrollDetalle);
        // The series model must exist before the series worker's done step clears and refills it.
        CabSeries();
        getConfiguracionPlantilla();
        format.EnterGrid(tblGridSeries);
        tblGridSeries.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                nuevaventa(evt);
            }
        });
        tblGridSeries.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                // Enter on any row starts billing with whichever series row is selected at that
                // moment.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    NuevoFact();
                }
            }
        });
    }

    /**
     * Shows the series popup at the frame origin, then moves it to the screen position of the
     * Facturar button, 150 pixels higher, so that it opens above the button. Focus goes to the
     * grid and the first row is selected, so Enter works without a click.
     */
    private void showPopup(ActionEvent ae) {
        Component b = (Component) ae.getSource();
        Point p = btnNuevo2.getLocationOnScreen();
        menu.show(this, 0, 0);
        menu.setLocation(p.x, p.y - 150);
        jScrollDetalle.requestFocus();
        tblGridSeries.requestFocus();
        tblGridSeries.changeSelection(0, 0, false, false);
    }

    /**
     * Only a double click starts billing; single clicks just change the selected series row.
     */
    public void nuevaventa(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            NuevoFact();
        }
    }

    /**
     * Without a shift id in Security.frmLogin.Id_Turno it only shows an error. Otherwise it packs
     * nine values, in the fixed order the dialog reads them, into a list and opens
     * frmNewFacturacion with the constant 5. Series values come from tblSeries at the selected
     * popup row, and the customer and price list come from tblVales at the selected voucher row.
     * Example: with two listed vouchers of ids 7 and 9 in branches 1 and 2, the voucher list is
     * "7,9" and the branch list is "1,2". These lists cover every listed voucher, not only the
     * selected one.
     */
    private void NuevoFact() {
        if (Security.frmLogin.Id_Turno == null) {
            JOptionPane.showMessageDialog(null, "No tiene ninguna programacion de turnos,\n verefique que su turno este programado,\nsi presiste este aviso consulte con el administrador", "Alerat", JOptionPane.ERROR_MESSAGE);
        } else {
            ArrayList data = new ArrayList();
            // Columns 1, 2 and 4 of the series result are read by index, while the popup shows
            // columns 1, 2, 3 and 5, so the branch id passed here is not a visible popup column.
            data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 1));
            data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 2));
            data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 4)); // Id Sucursal
            data.add(tblVales.getValueAt(tblGridvales.getSelectedRow(), 31)); // Id_cliente
            // Added in every filter mode; it is the combo's current value, so cboMes must already
            // be loaded.
            data.add(cboMes.getSelectedValue());// mes escogido por el usuario
            data.add(getIdFamilia()); //Id familias
            data.add(getIdVale());// Idvales

            data.add(getIdSucursalVale()); // idsucursal del vale
            data.add(tblVales.getValueAt(tblGridvales.getSelectedRow(), 10));// lista de precio del cliente del vale
            frmNewFacturacion v = new frmNewFacturacion(null, true, data, 5);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
        }
    }

    /**
     * Loads the series for id_tranzaccion 20 with id_estado 1 and documents BVT, FAC or TCK on a
     * worker thread. done() runs on the event thread: it clears the popup grid, copies columns 1,
     * 2, 3 and 5 of each result row into ModelSerie, then starts CargarMeses, so months and
     * families load only after this step. done() reads tblSeries without calling get(), so it
     * relies on doInBackground having assigned it.
     */
    private void getConfiguracionPlantilla() {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon();
                IdS.setCondicion("where id_tranzaccion='20'  and id_estado =1 and documento in('BVT','FAC','TCK')");
                tblSeries = LogCom.V_SERIESLIST(IdS);
                return tblSeries;
            }

            @Override
            protected void done() {
                Gutil.limpiarDatos(tblGridSeries, ModelSerie);
                for (int i = 0; i < tblSeries.getRowCount(); i++) {
                    ModelSerie.addRow(new Object[]{tblSeries.getValueAt(i, 1),
                        tblSeries.getValueAt(i, 2),
                        tblSeries.getValueAt(i, 3),
                        tblSeries.getValueAt(i, 5)
                    });
                }
                CargarMeses();
            }
        };
        work.execute();
    }

    /**
     * The four popup columns; their order matches the values copied in the series worker's done
     * step.
     */
    private void CabSeries() {
        ModelSerie = new ModelClass();
        ModelSerie.addColumn("Documento");
        ModelSerie.addColumn("Serie");
        ModelSerie.addColumn("Numero");
        ModelSerie.addColumn("Sucursal");
        tblGridSeries.setModel(ModelSerie);
    }

    /**
     * Loads the months ordered by id_mes in the background. On the event thread it then builds the
     * combo model with CargarDatosProcedure(1, 0, ...), installs it in cmbMes and only then calls
     * listar("") to fill the family grid. The four checked exceptions come from the combo load;
     * when one is thrown it is logged, listar is not reached and the family grid stays empty.
     */
    private void CargarMeses() {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon();
                IdS.setCondicion(" order by id_mes asc");
                tblMeses = LogCom.lista_Meses(IdS);
                return tblMeses;
            }

            @Override
            protected void done() {
                try {

                    cboMes = new ComboBoxDataModel();
                    cboMes.CargarDatosProcedure(1, 0, tblMeses);
                    cmbMes.setModel(cboMes);
                    listar("");
                } catch (SQLException ex) {
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        work.execute();
    }

    /**
     * Sets up the ten voucher columns and their widths. Gutil hides columns 0, 1 and 9, but they
     * stay in the model, so getIdVale, getIdSucursalVale and the renderer can still read their
     * ids.
     */
    private void cargarCabeceraVales() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("IdVale");
        ModelCab.addColumn("IdSucursal");
        ModelCab.addColumn("VALE");
        ModelCab.addColumn("FEC. EMISIÓN");
        ModelCab.addColumn("CLIENTE");
        ModelCab.addColumn("CONCEPTO");
        ModelCab.addColumn("IMP. VALE");
        ModelCab.addColumn("IMP. PENDIENTE");
        ModelCab.addColumn("ESTADO");
        ModelCab.addColumn("IDESTADO");
        tblGridvales.setModel(ModelCab);
        tblGridvales.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGridvales.getColumnModel().getColumn(0).setPreferredWidth(40);
        tblGridvales.getColumnModel().getColumn(1).setPreferredWidth(30);
        tblGridvales.getColumnModel().getColumn(2).setPreferredWidth(120);
        tblGridvales.getColumnModel().getColumn(3).setPreferredWidth(50);
        tblGridvales.getColumnModel().getColumn(4).setPreferredWidth(250);
        tblGridvales.getColumnModel().getColumn(5).setPreferredWidth(250);
        tblGridvales.getColumnModel().getColumn(6).setPreferredWidth(50);
        tblGridvales.getColumnModel().getColumn(7).setPreferredWidth(50);
        tblGridvales.getColumnModel().getColumn(8).setPreferredWidth(30);
        // RenderTelefono is installed for String cells and given index 9, the hidden status-id
        // column.
        tblGridvales.setDefaultRenderer(String.class, new RenderTelefono(9));
        Gutil.setOcultarColumnasJTable(tblGridvales, new int[]{0, 1, 9});

    }

    /**
     * Builds a two-column model of voucher id and billed-voucher id, without attaching it to any
     * grid.
     */
    private void CabValesFac() {
        ModeFac = new ModelClass();
        ModeFac.addColumn("Idvale");
        ModeFac.addColumn("Idfacvale");
    }

    /**
     * Queries vouchers on a worker thread, matching the typed text against the customer name
     * joined to the document number. The query is limited to the chosen families and ordered by
     * customer, product, voucher number and date. The result only replaces tblVales, since no done
     * step copies it into a grid.
     */
    private void getFacvale() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                IdV = new IdValeConsumo();
                LogV = new LogValeConsumo();
                if (rdbTodos.isSelected() == true) {
                    // ilike makes the match case-insensitive in PostgreSQL, and the pipes join
                    // cliente and doc_persona, so a fragment of either one matches.
                    IdV.setCondicion("where cliente || doc_persona ilike '%" + txtCliente.getText() + "%'  and id_familia::integer in (" + getIdFamilia() + ") order by id_cliente::numeric,id_producto,nro_vale::numeric,  fec_emision::date");
                } else if (rdbFechas.isSelected() == true) {
                    DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                    DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                    try {
                        IdV.setCondicion(" where cliente || doc_persona ilike '%" + txtCliente.getText() + "%' and   fec_emision >= '" + fec_desde.getDate() + "' and fec_emision <='" + fec_hasta.getDate() + "' and id_familia::integer in (" + getIdFamilia() + ")order by id_cliente::numeric,id_producto,nro_vale::numeric,  fec_emision::date");
                    } catch (Exception ex) {
                        Logger.getLogger(frmListValesConsumo.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else if (rdbMes.isSelected() == true) {
                    IdV.setCondicion("where cliente || doc_persona ilike '%" + txtCliente.getText() + "%'" + " and   date_part('month'::text, fec_emision )=" + cboMes.getSelectedValue() + " and id_familia::integer in (" + getIdFamilia() + ")  order by id_cliente::numeric,id_producto,nro_vale::numeric,  fec_emision::date");
                }
                tblVales = LogV.v_valesconsumo(IdV);
                return tblVales;
            }
        };
        worker.execute();
    }

    /**
     * Lists the vouchers of one customer id in the voucher grid. The query runs on a worker thread
     * with a condition built from the selected filter mode and the selected family codes, and
     * done() refills ModelCab on the event thread. Rows are copied from tblVales in order, which
     * keeps grid row i equal to result row i for NuevoFact.
     */
    private void listarVales(String condicion) {

        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdV = new IdValeConsumo();
                LogV = new LogValeConsumo();
                if (rdbTodos.isSelected() == true) {
                    // All-dates mode: only the customer and the families restrict the rows, which
                    // are ordered by id_vale.
                    IdV.setCondicion("where id_cliente= '" + condicion + "'  and id_familia::integer in (" + getIdFamilia() + ") order by id_vale");
                } else if (rdbFechas.isSelected() == true) {
                    DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                    DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                    try {
                        // Range mode casts fec_emision to a date and compares it inclusively with
                        // both picker dates, so a range from the 1st to the 5th of a month
                        // includes vouchers issued at any hour of the 5th.
                        IdV.setCondicion(" where id_cliente= '" + condicion + "'and   fec_emision::date >= '" + fec_desde.getDate() + "' and fec_emision::date <='" + fec_hasta.getDate() + "' and id_familia::integer in (" + getIdFamilia() + ")");
                    } catch (Exception ex) {
                        Logger.getLogger(frmListValesConsumo.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else if (rdbMes.isSelected() == true) {
                    // Month mode compares only the month number from date_part with the combo
                    // value, so the same month of any year matches.
                    IdV.setCondicion(" where id_cliente= '" + condicion + "' and   date_part('month'::text, fec_emision::date )=" + cboMes.getSelectedValue() + " and id_familia::integer in (" + getIdFamilia() + ")");
                }
                tblVales = LogV.v_valesconsumofact(IdV);
                return tblVales;
            }

            @Override
            protected void done() {
                // Rows are removed before get(), so a failed load leaves the grid empty instead of
                // showing the previous customer's vouchers.
                ModelCab.removeAllRows();
                // get() rethrows any exception from doInBackground wrapped in an
                // ExecutionException; the error is logged and shown, and the copy loop is skipped.
                try {
                    get();
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmFacturarVales.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(frmFacturarVales.this, "Error al listar los vales:\n" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Maps result columns 0, 1, 24, 2, 12, 28, 5, 9, 20 and 19 onto the ten grid
                // columns. The two amounts are formatted by Gutil from their text, so those result
                // cells must not be null.
                for (int i = 0; i < tblVales.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{tblVales.getValueAt(i, 0), //id vale
                        tblVales.getValueAt(i, 1), //id sucursal
                        tblVales.getValueAt(i, 24),
                        tblVales.getValueAt(i, 2),
                        tblVales.getValueAt(i, 12),
                        tblVales.getValueAt(i, 28),
                        format.FormatMoney((tblVales.getValueAt(i, 5).toString())),
                        format.FormatMoney((tblVales.getValueAt(i, 9).toString())),
                        tblVales.getValueAt(i, 20), //desc estado
                        tblVales.getValueAt(i, 19) // id_estado
                    });
                }
            }
        };
        work.execute();
    }

    /**
     * Sets up the family grid, with setEditable(0) applied to the check column. The code column 1
     * is hidden but still drives the comparisons in validarTrabajos and AddSelect.
     */
    private void cargarCabecera() {
        ModelFam = new ModelClass();
        ModelFam.addColumn("S");
        ModelFam.addColumn("Codigo");
        ModelFam.addColumn("Familia");
        ModelFam.addColumn("Grupo");
        ModelFam.addColumn("estado");
        ModelFam.setEditable(0);
        tblGridF.setModel(ModelFam);
        tblGridF.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGridF.getColumnModel().getColumn(0).setPreferredWidth(25);
        tblGridF.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridF.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridF.getColumnModel().getColumn(3).setPreferredWidth(250);
        Gutil.setOcultarColumnasJTable(tblGridF, new int[]{1});
    }

    /**
     * Same layout for the selected-families grid, without the estado column.
     */
    private void cargarCabeceraselect() {
        ModelFams = new ModelClass();
        ModelFams.addColumn("S");
        ModelFams.addColumn("Codigo");
        ModelFams.addColumn("Familia");
        ModelFams.addColumn("Grupo");
        ModelFams.setEditable(0);
        tblGridselec.setModel(ModelFams);
        tblGridselec.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGridselec.getColumnModel().getColumn(0).setPreferredWidth(25);
        tblGridselec.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridselec.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridselec.getColumnModel().getColumn(3).setPreferredWidth(250);
        Gutil.setOcultarColumnasJTable(tblGridselec, new int[]{1});
    }

    /**
     * Loads families on a worker thread, leaving out ids '0' and '1'. It matches the text
     * case-insensitively against the descriptions, group and id joined together. The constructor
     * chain passes an empty text, so the pattern becomes %% and matches every row whose joined
     * text is not null. done() refills the grid with an unchecked box, result columns 0, 1 and 6,
     * and estado "A".
     */
    private void listar(String condicion) {

        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdF = new IdSistema();
                LogF = new LogFamilia();
                IdF.setCondicion("where id_familia not in('0','1') and descripcion_larga || descripcion_corta || grupo || id_familia ilike '%" + condicion + "%'");
                tblM = LogF.Listado(IdF);
                return tblM;
            }

            @Override
            protected void done() {
                Gutil.limpiarDatos(tblGridF, ModelFam);
                for (int i = 0; i < tblM.getRowCount(); i++) {
                    ModelFam.addRow(new Object[]{false,
                        tblM.getValueAt(i, 0),
                        tblM.getValueAt(i, 1),
                        tblM.getValueAt(i, 6),
                        "A"
                    });
                }
            }
        };
        work.execute();
    }

    /**
     * Copies every checked family row into the selected grid with its box unchecked, then clears
     * every check in the family grid. Example: with the rows of codes 12 and 15 checked, two rows
     * are appended in that order and both boxes go back to false.
     */
    private void AddSelect() {
        for (int i = 0; i < ModelFam.getRowCount(); i++) {
            // Cells in column 0 are not null here, because listar writes false into each row.
            if (Boolean.valueOf(ModelFam.getValueAt(i, 0).toString())) {
                ModelFams.addRow(new Object[]{false,
                    ModelFam.getValueAt(i, 1),
                    ModelFam.getValueAt(i, 2),
                    ModelFam.getValueAt(i, 3)
                });
            }
        }
        for (int j = 0; j < ModelFam.getRowCount(); j++) {
            ModelFam.setValueAt(false, j, 0);
        }
    }

    /**
     * Returns true when any checked family is already in the selected grid, and moves focus and
     * selection to that family row (the last one found when several match). A second pass writes
     * "I" into estado for each family whose trimmed code appears in the selected grid. It never
     * writes "A" back; QuitarItemT does that before calling it. Example: selected codes 12 and 15
     * mark the two family rows that hold those codes with "I".
     */
    private boolean validarTrabajos() {

        boolean res = false;
        for (int j = 0; j < ModelFam.getRowCount(); j++) {
            if (Boolean.valueOf(ModelFam.getValueAt(j, 0).toString())) {
                for (int i = 0; i < ModelFams.getRowCount(); i++) {
                    if (ModelFam.getValueAt(j, 1).toString().equals(ModelFams.getValueAt(i, 1))) {
                        res = true;
                        PaneT.requestFocus();
                        tblGridF.requestFocus();
                        tblGridF.changeSelection(j, 0, false, false);
                    }
                }
            }
        }
        ArrayList dat = new ArrayList();

        for (int j = 0; j < ModelFam.getRowCount(); j++) {
            for (int i = 0; i < ModelFams.getRowCount(); i++) {
                if (ModelFam.getValueAt(j, 1).toString().trim().equals(ModelFams.getValueAt(i, 1).toString().trim())) {
                    dat.add(j);
                }
            }
        }
        // Each collected family row index gets "I" in its estado column.
        for (int i = dat.size() - 1; i >= 0; i--) {
            ((ModelClass) tblGridF.getModel()).setValueAt("I", Integer.valueOf(dat.get(i).toString()), 4);
        }
        return res;
    }

    /**
     * Removes the checked rows from the selected grid and resets every family's estado to "A".
     * validarTrabajos then marks "I" again for the codes that remain, and the current customer's
     * vouchers are relisted with the narrowed family list.
     */
    private void QuitarItemT() {
        if (tblGridselec.getRowCount() > 0) {
            ArrayList dat = new ArrayList();
            for (int i = 0; i < ModelFams.getRowCount(); i++) {
                if (Boolean.valueOf(ModelFams.getValueAt(i, 0).toString())) {
                    dat.add(i);
                }
            }
            // Removal runs from the highest index down, so earlier removals do not shift rows
            // still waiting. With rows 1 and 3 checked, row 3 goes first and row 1 keeps its
            // index.
            for (int i = dat.size() - 1; i >= 0; i--) {
                ((ModelClass) tblGridselec.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
            }
            ModelFams.fireTableDataChanged();
            for (int j = 0; j < ModelFam.getRowCount(); j++) {
                ((ModelClass) tblGridF.getModel()).setValueAt("A", j, 4);
            }
        }
        // Runs even when the selected grid was already empty, so the estado marks are recomputed
        // and the voucher list is refreshed after every Quitar click.
        validarTrabajos();
        /// este metodo valida y filtra los vales a consumir por cliente.
        listarVales(Id_Cliente);
    }

    /**
     * Opens a connection with the static settings of Conexion, builds the per-customer report
     * through VistaPreviaDetallado, and closes the connection afterwards.
     * JasperFillManager.fillReport finishes filling before it returns, so the viewer shows a
     * complete print after the connection is closed.
     */
    private void ValidaImprecionagrupado(String idfactu) {
        try {
            DataSet con = new DataSet();
            con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
            con.Conectarse();
            VistaPreviaDetallado(true, idfactu, con.getConecion());
            con.CerrarConexion();
        } catch (SQLException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Joins the trimmed codes in column 1 of every selected-family row with commas and no trailing
     * comma; for example, "12" and " 15 " give "12,15". The result goes inside IN (...) and is
     * compared with id_familia cast to integer, so each code must be numeric. With no selected
     * rows it returns an empty string.
     */
    private String getIdFamilia() { //Obtiene los ids de las familias seleccionadas, separados por comas
        String cadena = "";
        int totalItem = ModelFams.getRowCount();
        for (int i = 0; i < totalItem; i++) {
            if (i < totalItem - 1) {
                cadena = cadena + ModelFams.getValueAt(i, 1).toString().trim() + ",";
            } else {
                cadena = cadena + ModelFams.getValueAt(i, 1).toString().trim();
            }
        }
        return cadena;
    }

    /**
     * Joins the hidden id column of every listed voucher row, selected or not, in grid order; ids
     * 7 and 9 give "7,9".
     */
    private String getIdVale() { //Obtiene los ids de los vales listados, separados por comas
        String cadena = "";
        int totalItem = ModelCab.getRowCount();
        for (int i = 0; i < totalItem; i++) {
            if (i < totalItem - 1) {
                cadena = cadena + ModelCab.getValueAt(i, 0).toString().trim() + ",";
            } else {
                cadena = cadena + ModelCab.getValueAt(i, 0).toString().trim();
            }
        }
        return cadena;
    }

    /**
     * Same join over the hidden branch column, in the same row order as getIdVale, so the n-th
     * branch belongs to the n-th voucher.
     */
    private String getIdSucursalVale() { //Obtiene el idsucursal de los vales listados, separados por comas
        String cadena = "";
        int totalItem = ModelCab.getRowCount();
        for (int i = 0; i < totalItem; i++) {
            if (i < totalItem - 1) {
                cadena = cadena + ModelCab.getValueAt(i, 1).toString().trim() + ",";
            } else {
                cadena = cadena + ModelCab.getValueAt(i, 1).toString().trim();
            }
        }
        return cadena;
    }

    /**
     * Fills and shows the per-customer credit report for Id_Cliente. The compiled template is read
     * from the relative path plantillas/CreditosVales.jasper, which java.io.File resolves against
     * the working directory. Parameters carry the locale, the user, company data from Gutil and
     * the open connection. The rows come from a voucher query built like the one in listarVales
     * but ordered by sale first, and the ResultSet is wrapped as the report's data source.
     * nroMovimiento is only printed.
     */
    private void VistaPreviaDetallado(boolean tr, String nroMovimiento, Connection con) throws SQLException {
        try {
            orden = "plantillas/CreditosVales.jasper";
            String master = orden;
            SimpleDateFormat formatF = new SimpleDateFormat("dd/MM/yyyy");
            Date fechac = new Date();
            formatF.format(fechac);
            Map<String, Object> parametro = new HashMap<String, Object>();
            // JasperReports uses REPORT_LOCALE when formatting numbers and dates in the template,
            // so amounts follow en_US conventions.
            java.util.Locale locale = new java.util.Locale("en", "US");
            parametro.put(JRParameter.REPORT_LOCALE, locale);
            parametro.put("", "");
            parametro.put("usuario", Security.frmLogin.USUARIO);
            parametro.put("fecha", "");
            parametro.put("empresa", format.getEmpresa());
            parametro.put("ruc", format.getRuc());
            parametro.put("direccion", format.getDireccion());
            System.err.println("Nro de movimiento :" + nroMovimiento);
            parametro.put(JRParameter.REPORT_CONNECTION, con);
            IdV = new IdValeConsumo();
            LogV = new LogValeConsumo();
            System.err.println(":: " + getIdFamilia());
            if (rdbTodos.isSelected() == true) {
                IdV.setCondicion("where id_cliente= '" + Id_Cliente + "'  and id_familia::integer in (" + getIdFamilia() + ") order by id_venta,id_cliente::numeric,id_producto,nro_vale::numeric,  fec_emision::date");
            } else if (rdbFechas.isSelected() == true) {
                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                try {
                    IdV.setCondicion(" where id_cliente= '" + Id_Cliente + "'   and   fec_emision >= '" + fec_desde.getDate() + "' and fec_emision <='" + fec_hasta.getDate() + "' and id_familia::integer in (" + getIdFamilia() + ")order by id_venta,id_cliente::numeric,id_producto,nro_vale::numeric,  fec_emision::date");
                } catch (Exception ex) {
                    Logger.getLogger(frmListValesConsumo.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else if (rdbMes.isSelected() == true) {
                IdV.setCondicion("where id_cliente= '" + Id_Cliente + "'   and   date_part(\'month\'::text, fec_emision )=" + cboMes.getSelectedValue() + " and id_familia::integer in (" + getIdFamilia() + ")  order by id_venta,id_cliente::numeric,id_producto,nro_vale::numeric,  fec_emision::date");
            }
            tlbrVales = LogV.v_valesconsumo_r(IdV);
            if (master != null) {
                JasperReport masterReport = null;
                try {
                    File file = new File(master);
                    masterReport = (JasperReport) JRLoader.loadObject(file);
                } catch (JRException e) {
                    System.out.println("Error cargando el reporte maestro: " + e.getMessage());
                }
                JRResultSetDataSource jrtmd = new JRResultSetDataSource(tlbrVales);
                jasperPrint = JasperFillManager.fillReport(masterReport, parametro, jrtmd);
                // The second JasperViewer argument, false, stops closing the viewer from exiting
                // the application. The modal exclusion lets the viewer take input while a modal
                // dialog is open.
                JasperViewer jviewer = new JasperViewer(jasperPrint, false);
                jviewer.setTitle("CUENTAS POR COBRAR VALES");
                jviewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                jviewer.setLocationRelativeTo(this);
                // tr decides whether the viewer is shown; every caller here passes true.
                jviewer.setVisible(tr);
            } else {

                JOptionPane.showMessageDialog(this, "El tipo de Comprobante seleccionado\n no tiene ninguna plantilla de impresion asignada", "Advertencia", JOptionPane.WARNING_MESSAGE);
            }
        } catch (JRException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Shows the customer popup at the frame origin, moves it 25 pixels below the field on screen,
     * and gives focus back to the field so typing can continue. op_show becomes 1, so a later
     * Enter or Down can move into the popup grid.
     */
    private void showPopupsearch(KeyEvent ae, Component c) {
        Point p = c.getLocationOnScreen();
        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        c.requestFocus();
        op_show = 1;
    }

    /**
     * Same connection handling as ValidaImprecionagrupado, but builds the grouped report for all
     * customers.
     */
    private void ValidaImprecion(String idfactu) {
        try {
            DataSet con = new DataSet();
            con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
            con.Conectarse();
            VistaPreviaDetalladoagrupa(true, idfactu, con.getConecion());
            con.CerrarConexion();
        } catch (SQLException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Fills the grouped credit report from plantillas/creditos/CreditosAgrupadosVales.jasper for
     * every customer of the selected families, ordered by customer first. Unlike
     * VistaPreviaDetallado, it adds no company parameters. Its date-range condition has no order
     * by, so in that mode rows arrive in whatever order the database returns them.
     */
    private void VistaPreviaDetalladoagrupa(boolean tr, String nroMovimiento, Connection con) throws SQLException {
        try {
            orden = "plantillas/creditos/CreditosAgrupadosVales.jasper";
            String master = orden;
            // This local SimpleDateFormat named format hides the Gutil field of the same name for
            // the rest of this method.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            Date fechac = new Date();
            format.format(fechac);
            Map<String, Object> parametro = new HashMap<String, Object>();
            java.util.Locale locale = new java.util.Locale("en", "US");
            parametro.put(JRParameter.REPORT_LOCALE, locale);
            parametro.put("", "");
            parametro.put("usuario", Security.frmLogin.USUARIO);
            parametro.put("fecha", "");
            System.err.println("Nro de movimiento :" + nroMovimiento);
            parametro.put(JRParameter.REPORT_CONNECTION, con);
            IdV = new IdValeConsumo();
            LogV = new LogValeConsumo();
            if (rdbTodos.isSelected() == true) {
                IdV.setCondicion("where id_familia::integer in (" + getIdFamilia() + ") order by id_cliente::numeric,id_venta,id_producto,nro_vale::numeric,  fec_emision::date");
            } else if (rdbFechas.isSelected() == true) {
                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                try {
                    IdV.setCondicion(" where id_familia::integer in (" + getIdFamilia() + ") and  fec_emision >= '" + fec_desde.getDate() + "' and fec_emision <='" + fec_hasta.getDate() + "' ");
                } catch (Exception ex) {
                    Logger.getLogger(frmListValesConsumo.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else if (rdbMes.isSelected() == true) {
                IdV.setCondicion(" where id_familia::integer in (" + getIdFamilia() + ") and  date_part(\'month\'::text, fec_emision )=" + cboMes.getSelectedValue() + " order by id_cliente::numeric,id_venta,id_producto,nro_vale::numeric,  fec_emision::date");
            }
            tlbrVales = LogV.v_valesconsumo_r(IdV);
            if (master != null) {
                JasperReport masterReport = null;
                try {
                    File file = new File(master);
                    masterReport = (JasperReport) JRLoader.loadObject(file);
                } catch (JRException e) {
                    System.out.println("Error cargando el reporte maestro: " + e.getMessage());
                }
                JRResultSetDataSource jrtmd = new JRResultSetDataSource(tlbrVales);
                jasperPrint = JasperFillManager.fillReport(masterReport, parametro, jrtmd);
                JasperViewer jviewer = new JasperViewer(jasperPrint, false);
                jviewer.setTitle("CUENTAS POR COBRAR VALES");
                jviewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                jviewer.setLocationRelativeTo(this);
                jviewer.setVisible(tr);
            } else {
                JOptionPane.showMessageDialog(this, "El tipo de Comprobante seleccionado\n no tiene ninguna plantilla de impresion asignada", "Advertencia", JOptionPane.WARNING_MESSAGE);
            }
        } catch (JRException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same connection handling, for the report of billed vouchers.
     */
    private void ValidaImprecionFacturacion(String idfactu) {
        try {
            DataSet con = new DataSet();
            con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
            con.Conectarse();
            VistaPreviaDetalladoFacturacion(true, idfactu, con.getConecion());
            con.CerrarConexion();
        } catch (SQLException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Uses the same grouped template but adds the company parameters. In date-range mode it
     * filters on fecha_venta instead of fec_emision, so vouchers are picked by the date of their
     * sale rather than their date of issue. The all-dates and month modes still use fec_emision
     * and order by customer, product, voucher number and date.
     */
    private void VistaPreviaDetalladoFacturacion(boolean tr, String nroMovimiento, Connection con) throws SQLException {
        try {
            orden = "plantillas/creditos/CreditosAgrupadosVales.jasper";
            String master = orden;
            SimpleDateFormat formatF = new SimpleDateFormat("dd/MM/yyyy");
            Date fechac = new Date();
            formatF.format(fechac);

            Map<String, Object> parametro = new HashMap<String, Object>();
            java.util.Locale locale = new java.util.Locale("en", "US");
            parametro.put(JRParameter.REPORT_LOCALE, locale);
            parametro.put("", "");
            parametro.put("usuario", Security.frmLogin.USUARIO);
            parametro.put("empresa", format.getEmpresa());
            parametro.put("ruc", format.getRuc());
            parametro.put("direccion", format.getDireccion());
            System.err.println("Nro de movimiento :" + nroMovimiento);
            parametro.put(JRParameter.REPORT_CONNECTION, con);
            IdV = new IdValeConsumo();
            LogV = new LogValeConsumo();
            if (rdbTodos.isSelected() == true) {
                IdV.setCondicion("where id_familia::integer in (" + getIdFamilia() + ") order by id_cliente::numeric,id_producto,nro_vale::numeric,  fec_emision::date");
            } else if (rdbFechas.isSelected() == true) {
                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                try {
                    IdV.setCondicion(" where id_familia::integer in (" + getIdFamilia() + ") and  fecha_venta >= '" + fec_desde.getDate() + "' and fecha_venta <='" + fec_hasta.getDate() + "'");
                } catch (Exception ex) {
                    Logger.getLogger(frmListValesConsumo.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else if (rdbMes.isSelected() == true) {
                IdV.setCondicion(" where id_familia::integer in (" + getIdFamilia() + ") and  date_part(\'month\'::text, fec_emision )=" + cboMes.getSelectedValue() + " order by id_cliente::numeric,id_producto,nro_vale::numeric,  fec_emision::date");
            }
            tlbrVales = LogV.v_valesconsumo_r(IdV);
            if (master != null) {
                JasperReport masterReport = null;
                try {
                    File file = new File(master);
                    masterReport = (JasperReport) JRLoader.loadObject(file);
                } catch (JRException e) {
                    System.out.println("Error cargando el reporte maestro: " + e.getMessage());
                }
                JRResultSetDataSource jrtmd = new JRResultSetDataSource(tlbrVales);
                jasperPrint = JasperFillManager.fillReport(masterReport, parametro, jrtmd);
                JasperViewer jviewer = new JasperViewer(jasperPrint, false);
                jviewer.setTitle("CUENTAS POR COBRAR VALES");
                jviewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                jviewer.setLocationRelativeTo(this);
                jviewer.setVisible(tr);
            } else {
                JOptionPane.showMessageDialog(this, "El tipo de Comprobante seleccionado\n no tiene ninguna plantilla de impresion asignada", "Advertencia", JOptionPane.WARNING_MESSAGE);

            }
        } catch (JRException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel7 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        tblGridvales = new javax.swing.JTable();
        pnlSearch = new javax.swing.JPanel();
        rdbTodos = new javax.swing.JRadioButton();
        rdbFechas = new javax.swing.JRadioButton();
        txtFecDesde = new com.toedter.calendar.JDateChooser();
        txtFecHasta = new com.toedter.calendar.JDateChooser();
        jLabel1 = new javax.swing.JLabel();
        jButton11 = new javax.swing.JButton();
        // txtCliente wraps a JTextField in JTextFieldHint with hint text. The document listener
        // added in iniCliente runs the customer search, and the key listener below drives the
        // popup.
        txtCliente = new JTextFieldHint(new javax.swing.JTextField(), "buscar", "Ingrese el Criterio de Búsqueda...", 1);
        rdbMes = new javax.swing.JRadioButton();
        cmbMes = new javax.swing.JComboBox<>();
        jCheckBox1 = new javax.swing.JCheckBox();
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        PaneT = new javax.swing.JScrollPane();
        tblGridF = new javax.swing.JTable();
        jTextField1 = new JTextFieldHint(new javax.swing.JTextField(), "buscar", "Ingrese el nombre la familia del producto...!!", 1);
        jPanel4 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblGridselec = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo2 = new javax.swing.JButton();
        btnEditar2 = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();
        btnEditar = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        jButton10 = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(900, 650));

        jPanel7.setLayout(new java.awt.BorderLayout());

        jPanel6.setPreferredSize(new java.awt.Dimension(905, 300));
        jPanel6.setLayout(new java.awt.BorderLayout());

        jScrollPane3.setBorder(null);

        // Placeholder model, replaced by ModelCab in the constructor.
        tblGridvales.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane3.setViewportView(tblGridvales);

        jPanel6.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        pnlSearch.setPreferredSize(new java.awt.Dimension(500, 60));
        // Null layout, so every search control is placed with setBounds.
        pnlSearch.setLayout(null);

        // buttonGroup1 keeps one of rdbTodos, rdbFechas and rdbMes selected, starting with
        // rdbTodos, so the voucher and report builders always take one of their three branches.
        buttonGroup1.add(rdbTodos);
        rdbTodos.setSelected(true);
        rdbTodos.setText("Todos");
        pnlSearch.add(rdbTodos);
        rdbTodos.setBounds(10, 5, 70, 24);

        buttonGroup1.add(rdbFechas);
        rdbFechas.setText("Entre fechas ");
        pnlSearch.add(rdbFechas);
        rdbFechas.setBounds(110, 5, 140, 24);
        pnlSearch.add(txtFecDesde);
        txtFecDesde.setBounds(290, 5, 100, 24);
        pnlSearch.add(txtFecHasta);
        txtFecHasta.setBounds(390, 5, 100, 24);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Condicion :");
        pnlSearch.add(jLabel1);
        jLabel1.setBounds(10, 30, 70, 24);

        jButton11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Database.png"))); // NOI18N
        jButton11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton11ActionPerformed(evt);
            }
        });
        pnlSearch.add(jButton11);
        jButton11.setBounds(719, 30, 60, 24);

        txtCliente.setPreferredSize(new java.awt.Dimension(59, 30));
        txtCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtClienteKeyPressed(evt);
            }
        });
        pnlSearch.add(txtCliente);
        txtCliente.setBounds(85, 30, 630, 24);

        buttonGroup1.add(rdbMes);
        rdbMes.setText("Por mes");
        pnlSearch.add(rdbMes);
        rdbMes.setBounds(510, 5, 100, 24);

        // Placeholder items; CargarMeses installs the month model.
        cmbMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlSearch.add(cmbMes);
        cmbMes.setBounds(610, 5, 110, 24);

        jCheckBox1.setText("Por cliente");
        pnlSearch.add(jCheckBox1);
        jCheckBox1.setBounds(750, 5, 120, 23);

        jPanel6.add(pnlSearch, java.awt.BorderLayout.PAGE_START);

        jPanel7.add(jPanel6, java.awt.BorderLayout.CENTER);

        jPanel1.setPreferredSize(new java.awt.Dimension(1074, 200));
        // A horizontal BoxLayout puts the families, the Agregar/Quitar buttons and the selected
        // families side by side.
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.LINE_AXIS));

        jPanel3.setLayout(new java.awt.BorderLayout());

        tblGridF.setModel(new javax.swing.table.DefaultTableModel(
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
        PaneT.setViewportView(tblGridF);

        jPanel3.add(PaneT, java.awt.BorderLayout.CENTER);

        jTextField1.setPreferredSize(new java.awt.Dimension(6, 30));
        jPanel3.add(jTextField1, java.awt.BorderLayout.PAGE_START);

        jPanel1.add(jPanel3);

        jPanel4.setPreferredSize(new java.awt.Dimension(170, 263));
        jPanel4.setLayout(null);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add.png"))); // NOI18N
        jButton1.setText("Agregar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton1);
        jButton1.setBounds(10, 80, 120, 30);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/delete_folder.png"))); // NOI18N
        jButton2.setText("Quitar");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton2);
        jButton2.setBounds(10, 120, 120, 30);

        jPanel1.add(jPanel4);

        jPanel5.setLayout(new java.awt.BorderLayout());

        tblGridselec.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(tblGridselec);

        jPanel5.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel5);

        jPanel7.add(jPanel1, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel7, java.awt.BorderLayout.CENTER);

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(606, 30));

        // btnNuevo2 opens the series popup above itself, which is why showPopup reads this
        // button's screen position.
        btnNuevo2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_page.png"))); // NOI18N
        btnNuevo2.setText("Facturar->F2");
        btnNuevo2.setFocusable(false);
        btnNuevo2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevo2ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo2);

        btnEditar2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        btnEditar2.setText("Vales Facturados");
        btnEditar2.setFocusable(false);
        btnEditar2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditar2ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar2);

        // This button, labelled per customer, runs the per-customer report through
        // ValidaImprecionagrupado; btnEditar below runs the all-customer report.
        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/lock.png"))); // NOI18N
        btnNuevo.setText("Vales por cliente");
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo);

        btnEditar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/process.png"))); // NOI18N
        btnEditar.setText("Reporte General de vales");
        btnEditar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar);

        jButton9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton9.setText("Vista Previa ");
        jButton9.setFocusable(false);
        jButton9.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton9.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton9);

        jButton10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton10.setText("Salir->Esc");
        jButton10.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton10.setFocusable(false);
        jButton10.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton10.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton10ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton10);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds the checked families only when none of them is already selected, so a single duplicate
     * blocks the whole batch. The second validarTrabajos marks the newly added rows with "I", and
     * the vouchers are reloaded for Id_Cliente with the new family set.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        if (validarTrabajos() == false) {
            AddSelect();
        }
        validarTrabajos();
        listarVales(Id_Cliente);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        QuitarItemT();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Any key pressed while the customer grid has rows shows the popup under the field.
     * showPopupsearch sets op_show to 1 before the second check, so Enter or Down moves focus to
     * the first popup row in that same key press.
     */
    private void txtClienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtClienteKeyPressed
        if ((evt.getKeyCode() != KeyEvent.VK_ENTER || evt.getKeyCode() != KeyEvent.VK_DOWN) && tblGridCliente.getRowCount() > 0) {
            showPopupsearch(evt, txtCliente);
        }
        if (op_show == 1 && (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) && tblGridCliente.getRowCount() > 0) {
            jScrollCliente.requestFocus();
            tblGridCliente.requestFocus();
            tblGridCliente.changeSelection(0, 0, false, false);
        }
    }//GEN-LAST:event_txtClienteKeyPressed

    /**
     * A voucher row must be selected before the series popup opens, because NuevoFact reads that
     * row from tblVales.
     */
    private void btnNuevo2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevo2ActionPerformed
        if (tblGridvales.getSelectedRowCount() > 0) {
            if (rdbMes.isSelected()) {
                showPopup(evt);
            } else {
                showPopup(evt);

            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", 0);
        }
    }//GEN-LAST:event_btnNuevo2ActionPerformed

    /**
     * Runs the grouped template, filtered by sale date in date-range mode.
     */
    private void btnEditar2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditar2ActionPerformed
        ValidaImprecionFacturacion("");
    }//GEN-LAST:event_btnEditar2ActionPerformed

    /**
     * The per-customer report needs a chosen customer, and Id_Cliente is null until Seleccionar
     * runs.
     */
    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        if (Id_Cliente != null) {
            ValidaImprecionagrupado("");

        } else {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un cliente para realizar este proceso", "Aviso", 0);
        }
    }//GEN-LAST:event_btnNuevoActionPerformed

    private void btnEditarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditarActionPerformed
        ValidaImprecion("");
    }//GEN-LAST:event_btnEditarActionPerformed

    /**
     * setClosed(true) can be vetoed by a listener, which throws PropertyVetoException; the veto is
     * logged and the frame stays open.
     */
    private void jButton10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton10ActionPerformed
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton10ActionPerformed

    /**
     * Reloads the vouchers for the current Id_Cliente, using the current filter mode, dates, month
     * and families.
     */
    private void jButton11ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton11ActionPerformed
        listarVales(Id_Cliente);
    }//GEN-LAST:event_jButton11ActionPerformed

    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton9ActionPerformed

    }//GEN-LAST:event_jButton9ActionPerformed
    /**
     * Attaches a listener that sends every document event of the given field to printIt, so
     * insertions and removals relist vouchers with the field text used as the customer id.
     */
    private void setJTexFieldChanged_filtrar(JTextField txt) {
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
     * CHANGE events, which report attribute changes, do nothing; only text insertions and removals
     * reach CargarView.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            CargarView();

        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            CargarView();
        }
    }

    /**
     * Passes the raw field text to listarVales as the id_cliente value.
     */
    private void CargarView() {
        listarVales(txtCliente.getText());
    }

    /**
     * JInternalFrame calls this from its own constructor, before the fields of this class are
     * initialized; the Escape action uses only setVisible, which needs none of them. Escape hides
     * the frame instead of closing it.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = (ActionEvent actionEvent) -> {
            setVisible(false);
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Builds the customer popup: a 550 by 250 grid inside menucliente and its seven-column model.
     * It also adds a listener on txtCliente that searches on each insertion or removal, and an
     * Enter action on the grid that picks the selected customer. It runs last in the constructor
     * because it needs the final grid and scroll pane created just before it.
     */
    private void iniCliente() {
        tblGridCliente.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridCliente.setSelectAllForEdit(true);
        tblGridCliente.setSelectAllForKeyEvent(true);
        tblGridCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setViewportView(tblGridCliente);
        jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setPreferredSize(new Dimension(550, 250));
        menucliente = new JPopupMenu(); // para mostrar el jScrollCliente
        menucliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        menucliente.add(jScrollCliente);
        // Replaces the empty border set a few steps earlier with a grey line border.
        jScrollCliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        Cabecera();
        setJTexFieldChanged_cliente(txtCliente);          //Este Metodo sirve para buscar cliente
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
     * Uses the selected popup row as an index into tblPer, which done() filled in the same order.
     * Column 0 becomes Id_Cliente and column 2 is written into the field; the customer's vouchers
     * are then listed and the popup hidden. setText fires removal and insertion events on the
     * field, so CargarCliete runs again for the chosen name.
     */
    private void Seleccionar() {
        int row = tblGridCliente.getSelectedRow();
        Id_Cliente = tblPer.getValueAt(row, 0).toString();
        txtCliente.setText(tblPer.getValueAt(row, 2).toString());
        listarVales(Id_Cliente);
        menucliente.setVisible(false);
        op_show = 0;
    }

    /**
     * Seven columns, matching the seven values copied from tblPer in CargarCliete.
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
     * Searches on a worker thread for people whose document number, name and trade name, joined
     * and upper-cased, contain the text; each keystroke starts a new worker. done() reads the
     * shared tblPer field, so it shows whichever result was assigned last. It clears the grid and
     * copies result columns 0, 1, 2, 3, 10, 11 and 18.
     */
    private void CargarCliete(String condi) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdP = new IdPersona();
                // las comillas simples se duplican para no romper el literal SQL
                IdP.setCondicion(" where upper(doc_persona || nombre_razon || razon_comercial) ilike '%" + condi.toUpperCase().replace("'", "''") + "%'");
                LogP = new LogPersona();
                tblPer = LogP.v_persona(IdP);
                return tblPer;
            }

            @Override
            protected void done() {
                // A NullPointerException, such as tblPer still being null after a failed query, is
                // swallowed and leaves the grid cleared or partly filled.
                try {
                    Gutil.limpiarDatos(tblGridCliente, ModelCli);
                    for (int i = 0; i < tblPer.getRowCount(); i++) {
                        ModelCli.addRow(new Object[]{tblPer.getValueAt(i, 0),
                            tblPer.getValueAt(i, 1),
                            tblPer.getValueAt(i, 2),
                            tblPer.getValueAt(i, 3),
                            tblPer.getValueAt(i, 10),
                            tblPer.getValueAt(i, 11),
                            tblPer.getValueAt(i, 18)
                        });
                    }
                } catch (NullPointerException e) {
                }
            }
        };
        work.execute();
    }

    /**
     * Insertions and removals go to printItcli and then to CargarCliete. changedUpdate goes to
     * printIt, which ignores CHANGE events, so attribute changes neither search nor relist.
     */
    private void setJTexFieldChanged_cliente(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);

            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);

            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * As in printIt, CHANGE events are ignored, while INSERT and REMOVE both start a customer
     * search.
     */
    private void printItcli(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            ChangedCliente();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            ChangedCliente();
        }
    }

    /**
     * Searches with the current field text, and swallows any NullPointerException thrown while
     * starting the search.
     */
    private void ChangedCliente() {
        try {
            CargarCliete(txtCliente.getText());
        } catch (NullPointerException e) {
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane PaneT;
    private javax.swing.JButton btnEditar;
    private javax.swing.JButton btnEditar2;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnNuevo2;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    /**
     * Declared with String items, but CargarMeses replaces its model with a ComboBoxDataModel
     * whose selected value feeds the month filters.
     */
    private javax.swing.JComboBox<String> cmbMes;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton10;
    private javax.swing.JButton jButton11;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton9;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JPanel pnlSearch;
    private javax.swing.JRadioButton rdbFechas;
    private javax.swing.JRadioButton rdbMes;
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JTable tblGridF;
    private javax.swing.JTable tblGridselec;
    private javax.swing.JTable tblGridvales;
    /**
     * Declared as a JTextField but created as a JTextFieldHint, so only JTextField methods are
     * used on it here.
     */
    private javax.swing.JTextField txtCliente;
    private com.toedter.calendar.JDateChooser txtFecDesde;
    private com.toedter.calendar.JDateChooser txtFecHasta;
    // End of variables declaration//GEN-END:variables
}
