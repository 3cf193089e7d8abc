/*
 * Swing internal frame that lists one cash box's cash-sale movements for a shift and collection
 * date, totals them by payment form, and lets the user liquidate the shift, preview a
 * JasperReports summary or export a spreadsheet. Start-up is a chain of SwingWorkers: the user's
 * cash boxes load first, their done step fetches the current exchange rate, and that step loads
 * the collaborator's shifts; the sales rows arrive only when the user asks for them. Rows fetched
 * into tlbCaja are copied into the grid model ModelMov, and the totals are computed from tlbCaja
 * using the rate shown in txtTipoCambio. The cash box and shift selected through cboCaja and
 * cboTurno feed the sales query, the planilla number, the liquidation call and both exports. The
 * spreadsheet is written with JExcelApi, reopened with Apache POI to add an autofilter, saved
 * under a second name and handed to the operating system to open.
 */
package vista.gui.caja;

import Common.EDocumento;
import Common.ESeries;
import Common.LComprobantes;
import Common.LSeries;

import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JTextFieldHint;
import Components.RTable;
import Components.TableHeader.ColumnGroup;
import Components.TableHeader.GroupableTableHeader;

import Reportes.ventas.frmRegistroventas;

import Security.ESeriesUsuario;
import Security.LSeriesUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

import sistema.IdGestionturno;
import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.caja.IdCaja;
import sysgrif.ident.seguridad.IdSeguridad;
import sysgrif.logic.caja.LogCaja;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.common.LogGestionturno;
import sysgrif.logic.grifo.LogIsla;
import sysgrif.logic.seguridad.LogSeguridad;

import util.Gutil;

import vista.gui.ventas.frmRetialTpv;
import vista.gui.ventas.frmTpvProductos;

public class frmLiquidacionvtacontado extends javax.swing.JInternalFrame {

    /**
     * Grid whose header can draw column groups; it is created in the constructor as an RTable that
     * returns a GroupableTableHeader.
     */
    private final RTable tblGrid;
    /**
     * Model behind tblGrid with the 14 columns defined in cabecera; Liquidar passes it whole,
     * hidden id columns included, to the liquidation call.
     */
    private ModelClass ModelMov;
    Gutil format = new Gutil();
    private IdSistema IdS;
    private LogCommon LogC;
    private ListTableModel tblIsla;
    /**
     * Model of cmbIsla, the combo labelled Caja; Cargarusuariocaja installs it and its selected
     * value is the cash box id put into the queries and the liquidation.
     */
    private ComboBoxDataModel cboCaja;
    private ListTableModel tblTurno;
    /**
     * Replaced by whichever shift loader finished last; NroPlanillas and Liquidar parse its
     * selected value as an Integer shift id.
     */
    private ComboBoxDataModel cboTurno;
    private LogIsla LogIs;
    /**
     * IdC and LogCaja are shared request and logic objects; every method that uses them first
     * replaces both with fresh instances, so each caller sets only its own condition or fields.
     */
    private IdCaja IdC;
    private LogCaja LogCaja;
    /**
     * Rows of the last sales query, written by the loader's background thread and read by its done
     * step and by CalcularTotales; column 10 holds the payment code, 8 the amount in soles and 9
     * the amount in dollars.
     */
    private ListTableModel tlbCaja;
    /**
     * Result set of the report query, wrapped as the data source of the printed summary.
     */
    private ResultSet tlbCjaR;
    private JasperPrint jasperPrint;
    private String orden;
    /**
     * Chooses the Insert action when 1 and Update otherwise in Liquidar; it starts at 1, and the
     * confirmation handler declares its own local op that leaves this field as it is.
     */
    private int op = 1;
    /**
     * Login date as a java.sql.Date; it is shown in the liquidation confirmation and placed in the
     * collection date chooser at start-up.
     */
    Date fecha;
    private ComboBoxModel cboSeries;
    private ComboBoxModel cboComprobante;

    public frmLiquidacionvtacontado() {
        initComponents();
        DefaultTableModel dm = new DefaultTableModel();
        dm.setDataVector(new Object[][]{
            {"119", "foo", "bar", "ja", "ko", "zh"},
            {"911", "bar", "foo", "en", "fr", "pt"}},
                new Object[]{"SNo.", "1", "2", "Native", "2", "3"});
        // The override is what makes the cast to GroupableTableHeader during header setup succeed;
        // with the default JTable header that cast would throw ClassCastException.
        tblGrid = new RTable() {
            protected JTableHeader createDefaultTableHeader() {
                return new GroupableTableHeader(columnModel);
            }
        };

        jButton6.setVisible(false);
        jButton5.setVisible(false);
        setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));
        // cabecera must run before the column groups below because it installs the 14-column
        // model; with the empty default model getColumn(0) would throw.
        cabecera();
        // Auto-resize is off so the preferred widths from cabecera are kept and the scroll pane
        // scrolls sideways instead of squeezing columns.
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGrid.setSelectAllForEdit(true);
        tblGrid.setSelectAllForKeyEvent(true);
        fecha = format.getDatesql(frmLogin.fecha.toString());
        TableColumnModel cm = tblGrid.getColumnModel();
        // Groups refer to view columns by index: Documento over 0-1, a group titled . over 2,
        // Importe over 3-5 and Forma de pago over 6-11; columns 12 and 13 belong to no group.
        ColumnGroup g_name = new ColumnGroup("Documento");
        g_name.add(cm.getColumn(0));
        g_name.add(cm.getColumn(1));

        ColumnGroup g_cliente = new ColumnGroup(".");
        g_cliente.add(cm.getColumn(2));

        ColumnGroup g_lang = new ColumnGroup("Importe");
        g_lang.add(cm.getColumn(3));
        g_lang.add(cm.getColumn(4));
        g_lang.add(cm.getColumn(5));

        ColumnGroup g_efectivo = new ColumnGroup("Forma de pago");
        g_efectivo.add(cm.getColumn(6));
        g_efectivo.add(cm.getColumn(7));
        g_efectivo.add(cm.getColumn(8));
        g_efectivo.add(cm.getColumn(9));
        g_efectivo.add(cm.getColumn(10));
        g_efectivo.add(cm.getColumn(11));

        // Both choosers start at today's date; the collection date is replaced by the login date
        // further down.
        txtFechaLiquidacion.setDate(format.getDateOfDay());
        txtFechaCobranza.setDate(format.getDateOfDay());

        // The four groups are registered on the header so it draws a second title row above the
        // grouped columns.
        GroupableTableHeader header = (GroupableTableHeader) tblGrid.getTableHeader();
        header.addColumnGroup(g_name);
        header.addColumnGroup(g_lang);
        header.addColumnGroup(g_efectivo);
        header.addColumnGroup(g_cliente);
        jScrollPane2.setViewportView(tblGrid);
        tblGrid.setShowHorizontalLines(false);
        txtFechaCobranza.setDate(format.getDateOfDay());
        txtFechaLiquidacion.setDate(format.getDateOfDay());

        jScrollPane2.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        // Starts the load chain Cargarusuariocaja, then ListarTipocambio, then CargarTurno with
        // the logged-in person, each started from the previous worker's done step; the constructor
        // returns without waiting for any of them.
        Cargarusuariocaja(frmLogin.Id_Usuario);

        fecha = format.getDatesql(frmLogin.fecha.toString());
        // The shift and sales queries read their date from this chooser, so the login date is what
        // they use unless the user changes it.
        txtFechaCobranza.setDate(fecha);

        format.MetroTableUI(tblGrid, jScrollPane2);
        // Comprobante and series combos are filled at once from in-memory lists, unlike the
        // database-backed cash box and shift combos.
        CargarComprobante();
    }

    /**
     * Loads the shifts recorded for collaborator condicion on the collection date into cmbTurno;
     * it does not reload the sales, which waits for the Recuperar ventas button.
     */
    private void CargarTurno(final String condicion) {
        SwingWorker work = new SwingWorker() {
            private IdGestionturno IdGest;
            private LogGestionturno LogGest;
            private ListTableModel tblGestion;

            @Override
            protected Object doInBackground() {
                IdGest = new IdGestionturno();
                LogGest = new LogGestionturno();
                try {
                    // Values are joined into the condition text; the date comes from
                    // txtFechaCobranza through DateTime, and if that conversion throws the
                    // exception is only logged and the query below still runs.
                    IdGest.setCondicion("where id_colaborador= '" + condicion + "' and fecha='" + new DateTime(txtFechaCobranza.getDate()).getDate() + "'");
                } catch (Exception ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                }
                tblGestion = LogGest.v_gestionturnos(IdGest);
                return tblGestion;
            }

            // Runs on the event thread after the query; a new model replaces the old one, so any
            // earlier shift selection is dropped.
            @Override
            protected void done() {
                try {
                    cboTurno = new ComboBoxDataModel();
                    cboTurno.CargarDatosProcedure(1, 11, tblGestion);
                    cmbTurno.setModel(cboTurno);
                } catch (SQLException ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        };
        work.execute();

    }

    /**
     * Fetches the cash boxes assigned to user id_usss in the current branch, installs them in
     * cmbIsla and then continues the start-up chain.
     */
    private void Cargarusuariocaja(final String id_usss) {
        javax.swing.SwingWorker worker = new javax.swing.SwingWorker() {
            private ListTableModel tblUsscaja;
            private IdSeguridad IdSeg;
            private LogSeguridad LogSeg;

            @Override
            protected Object doInBackground() throws Exception {
                IdSeg = new IdSeguridad();
                LogSeg = new LogSeguridad();
                // Branch id comes from the Gutil helper and the user id is quoted as text inside
                // the condition.
                IdSeg.setCondicion(" where id_sucursal=" + format.getIdTienda() + " and id_usuario='" + id_usss + "' ");
                tblUsscaja = LogSeg.v_usuariocaja(IdSeg);
                return tblUsscaja;
            }

            @Override
            protected void done() {
                super.done();
                try {
                    cboCaja = new ComboBoxDataModel();
                    cboCaja.CargarDatosProcedure(1, 0, tblUsscaja);
                    cmbIsla.setModel(cboCaja);
                    // The exchange-rate load starts only after the cash box model is installed; if
                    // CargarDatosProcedure throws, the catch below skips this call, so neither the
                    // rate nor the shifts get loaded.
                    ListarTipocambio();
                } catch (SQLException ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                }

            }

        };
        worker.execute();
    }

    /**
     * Second shift loader that lists shifts from v_turno with an empty condition and, once
     * cmbTurno holds them, loads the sales grid.
     */
    private void CargarTurno() {
        javax.swing.SwingWorker worker = new javax.swing.SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                // Writes the shared IdS, LogC and tblTurno fields from the worker thread; done
                // reads tblTurno after the worker finishes.
                IdS = new IdSistema();
                LogC = new LogCommon();
                IdS.setCondicion("");
                tblTurno = LogC.v_turno(IdS);
                return tblTurno;
            }

            @Override
            protected void done() {
                try {
                    cboTurno = new ComboBoxDataModel();
                    cboTurno.CargarDatosProcedure(1, 0, tblTurno);
                    cmbTurno.setModel(cboTurno);
                    // Unlike CargarTurno(condicion), this path loads the sales as soon as the
                    // shift combo is filled.
                    CargarliquidacionVentascontado();
                } catch (SQLException ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        };
        worker.execute();
    }

    /**
     * Defines the grid columns and their look; the indexes here are the ones the sales loader
     * fills, the constructor groups and the renderers below target.
     */
    private void cabecera() {
        ModelMov = new ModelClass();
        ModelMov.addColumn("Cd");
        ModelMov.addColumn("Numero");
        ModelMov.addColumn("Cliente");
        ModelMov.addColumn("M");
        ModelMov.addColumn("Vend.");
        ModelMov.addColumn("Importe");
        ModelMov.addColumn("F.Pago");
        ModelMov.addColumn("Bc/T");
        ModelMov.addColumn("Doc.Pago");
        ModelMov.addColumn("U$$");
        ModelMov.addColumn("S/.");
        ModelMov.addColumn("S");
        // IdMov and IdSucucursal receive tlbCaja columns 14 and 15; they are hidden from view here
        // but stay in the rows Liquidar sends.
        ModelMov.addColumn("IdMov");
        ModelMov.addColumn("IdSucucursal");

        tblGrid.setModel(ModelMov);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(40);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(90);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(200);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(40);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(50);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(90);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(40);
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(90);
        tblGrid.getColumnModel().getColumn(10).setPreferredWidth(90);
        tblGrid.getColumnModel().getColumn(11).setPreferredWidth(30);
        // CustomRenderer covers every Object column, while the right-aligned renderer set next
        // wins for money columns 5, 9 and 10, because JTable uses a column's own renderer before
        // the class default.
        tblGrid.setDefaultRenderer(Object.class, new CustomRenderer());
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{12, 13});
        DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
        rightRenderer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        tblGrid.getColumnModel().getColumn(5).setCellRenderer(rightRenderer);
        tblGrid.getColumnModel().getColumn(9).setCellRenderer(rightRenderer);
        tblGrid.getColumnModel().getColumn(10).setCellRenderer(rightRenderer);
    }

    /**
     * Sums the loaded rows into soles and dollar subtotals per payment code, writes the eight
     * subtotal boxes and then a grand total in soles.
     */
    private void CalcularTotales() {
        BigDecimal efec_sol = new BigDecimal("0.00");
        BigDecimal efec_dol = new BigDecimal("0.00");
        BigDecimal tarj_sol = new BigDecimal("0.00");
        BigDecimal tarj_dol = new BigDecimal("0.00");
        BigDecimal dep_sol = new BigDecimal("0.00");
        BigDecimal dep_dol = new BigDecimal("0.00");
        BigDecimal cheq_sol = new BigDecimal("0.00");
        BigDecimal cheq_dol = new BigDecimal("0.00");
        // Reads tlbCaja rather than the grid, so it reflects the last query as fetched; codes 01
        // to 04 go to the cash, card, deposit and cheque boxes, and a row with any other code adds
        // to no box and to no total.
        for (int i = 0; i < tlbCaja.getRowCount(); i++) {
            if (tlbCaja.getValueAt(i, 10).toString().equalsIgnoreCase("01")) {
                // Amounts pass through QuitarFormatNumer before new BigDecimal so formatted text
                // parses; each cell must be non-null, as toString on a null cell throws.
                efec_sol = efec_sol.add(new java.math.BigDecimal(format.QuitarFormatNumer(tlbCaja.getValueAt(i, 8).toString())));
                efec_dol = efec_dol.add(new java.math.BigDecimal(format.QuitarFormatNumer(tlbCaja.getValueAt(i, 9).toString())));
            }

            if (tlbCaja.getValueAt(i, 10).toString().equalsIgnoreCase("02")) {
                tarj_sol = tarj_sol.add(new java.math.BigDecimal(format.QuitarFormatNumer(tlbCaja.getValueAt(i, 8).toString())));
                tarj_dol = tarj_dol.add(new java.math.BigDecimal(format.QuitarFormatNumer(tlbCaja.getValueAt(i, 9).toString())));
            }

            if (tlbCaja.getValueAt(i, 10).toString().equalsIgnoreCase("03")) {
                dep_sol = dep_sol.add(new java.math.BigDecimal(format.QuitarFormatNumer(tlbCaja.getValueAt(i, 8).toString())));
                dep_dol = dep_dol.add(new java.math.BigDecimal(format.QuitarFormatNumer(tlbCaja.getValueAt(i, 9).toString())));
            }

            if (tlbCaja.getValueAt(i, 10).toString().equalsIgnoreCase("04")) {
                cheq_sol = cheq_sol.add(new java.math.BigDecimal(format.QuitarFormatNumer(tlbCaja.getValueAt(i, 8).toString())));
                cheq_dol = cheq_dol.add(new java.math.BigDecimal(format.QuitarFormatNumer(tlbCaja.getValueAt(i, 9).toString())));
            }
        }

        txtEfectivosoles.setText(format.FormatMoney(efec_sol.toString()));
        txtEfectivodolares.setText(format.FormatMoney(efec_dol.toString()));
        txtTarjetasoles.setText(format.FormatMoney(tarj_sol.toString()));
        txtTarjetadolares.setText(format.FormatMoney(tarj_dol.toString()));
        txtDepositosoles.setText(format.FormatMoney(dep_sol.toString()));
        txtDepositodolares.setText(format.FormatMoney(dep_dol.toString()));
        txtChequeseles.setText(format.FormatMoney(cheq_sol.toString()));
        txtChequedolares.setText(format.FormatMoney(cheq_dol.toString()));

        // General total is soles cash + card + deposit + cheque + (sum of all dollar amounts times
        // the rate). Example: cash 100.00 soles and 20.00 soles by card, plus 10.00 dollars cash
        // and 5.00 by card at rate 3.50 gives 15.00 x 3.50 = 52.50, so 100.00 + 52.50 + 20.00 =
        // 172.50.
        BigDecimal total_gen_soles = new java.math.BigDecimal(format.QuitarFormatNumer(efec_sol.toString()));
        BigDecimal total_dolares_soles = new java.math.BigDecimal("0.0");
        // txtTipoCambio must hold plain decimal text; the 0.00 fallback makes the dollar part
        // zero, and an empty field would make new BigDecimal throw NumberFormatException.
        total_dolares_soles = total_dolares_soles.add(efec_dol).add(tarj_dol).add(dep_dol).add(cheq_dol).multiply(new java.math.BigDecimal(txtTipoCambio.getText()));
        total_gen_soles = total_gen_soles.add(total_dolares_soles).add(tarj_sol).add(dep_sol).add(cheq_sol);
        txtTotGeneral.setText(format.FormatMoney(total_gen_soles.toString()));
        System.err.println("Total dolares :" + total_dolares_soles);

    }

    /**
     * Reads the newest active default exchange rate, shows it in txtTipoCambio and then starts the
     * shift load for the logged-in person.
     */
    private void ListarTipocambio() {
        SwingWorker work = new SwingWorker() {
            private LogCommon LogCom;
            private IdSistema IdS;
            private ListTableModel tblTipocambio;
            private Integer Id_Tipocambio;

            @Override
            protected ListTableModel doInBackground() {
                LogCom = new LogCommon();
                IdS = new IdSistema();
                // Active state 1, default rate only, newest by date, at most one row.
                IdS.setCondicion(" where id_estado =1 and predeterminado=true order by fecha desc limit 1");
                tblTipocambio = LogCom.V_TIPOCAMBIO(IdS);
                return tblTipocambio;
            }

            @Override
            protected void done() {
                // With a row, column 1 holds the rate and column 0 its id; the rate goes through
                // FormatMoney and QuitarFormatNumer, the same helpers CalcularTotales relies on
                // before parsing. With no row the field shows 0.00 so the totals can still parse
                // it.
                if (doInBackground().getRowCount() > 0) {
                    txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
                    Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
                } else {
                    Id_Tipocambio = 1;
                    txtTipoCambio.setText("0.00");
                }
                // Called in both branches, so the shift list loads even when no rate exists.
                CargarTurno(frmLogin.Id_Persona);
            }

        };
        work.execute();
    }

    /**
     * Queries the cash-sale movements of the selected cash box and shift on the collection date,
     * then refreshes the grid, the planilla number and the totals.
     */
    private void CargarliquidacionVentascontado() {
        javax.swing.SwingWorker worker = new javax.swing.SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                IdC = new IdCaja();
                LogCaja = new LogCaja();
                try {
                    // cboCaja and cboTurno must already be set by the start-up chain; a failure
                    // while building the condition is only logged. The order by groups rows per
                    // document and then per payment form.
                    IdC.setCondicion(" where fecha_mov::date='" + new DateTime(txtFechaCobranza.getDate()).getDate() + "' and "
                            + "id_caja=" + cboCaja.getSelectedValue() + " and id_turno=" + cboTurno.getSelectedValue() + " "
                            + " order by comprobante, serie, numero, formapago ");
                } catch (Exception ex) {
                    System.err.println("-- " + ex.getMessage());
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                }
                System.err.println("* " + IdC.getCondicion());

                // tlbCaja is replaced on the worker thread; done reads it only after this returns.
                tlbCaja = LogCaja.v_liquidacion_ventas_contado(IdC);
                return tlbCaja;
            }

            @Override
            protected void done() {
                // Clearing first makes a repeated Recuperar ventas replace the rows instead of
                // appending them.
                ModelMov.removeAllRows();
                for (int i = 0; i < tlbCaja.getRowCount(); i++) {
                    // Mapping from tlbCaja to the grid: 0-4 copied, 5 as money, 6 into F.Pago, an
                    // empty Bc/T, 7 into Doc.Pago, 9 into U$$ and 8 into S/. (both as money),
                    // false for S, and 14 and 15 into the hidden id columns. Column 10, the
                    // payment code, is not shown but drives CalcularTotales.
                    ModelMov.addRow(new Object[]{
                        tlbCaja.getValueAt(i, 0),
                        tlbCaja.getValueAt(i, 1),
                        tlbCaja.getValueAt(i, 2),
                        tlbCaja.getValueAt(i, 3),
                        tlbCaja.getValueAt(i, 4),
                        format.FormatMoney(tlbCaja.getValueAt(i, 5).toString()),
                        tlbCaja.getValueAt(i, 6),
                        "",
                        tlbCaja.getValueAt(i, 7),
                        format.FormatMoney(tlbCaja.getValueAt(i, 9).toString()),
                        format.FormatMoney(tlbCaja.getValueAt(i, 8).toString()),
                        false,
                        tlbCaja.getValueAt(i, 14),
                        tlbCaja.getValueAt(i, 15),});
                }
                // Both run on the event thread once the rows are shown; NroPlanillas makes a
                // blocking database call there.
                NroPlanillas();
                CalcularTotales();
            }
        };
        worker.execute();
    }

    /**
     * Asks LogCaja.NroPlanilla for the planilla number of the selected shift, cash box and
     * collection date, and shows the first element it returns.
     */
    private void NroPlanillas() {
        IdC = new IdCaja();
        LogCaja = new LogCaja();
        // Selected values are parsed with Integer.valueOf, so a missing selection throws
        // NullPointerException and a non-numeric one NumberFormatException to the caller.
        IdC.setId_turno(Integer.valueOf(cboTurno.getSelectedValue().toString()));
        IdC.setId_caja_destino(Integer.valueOf(cboCaja.getSelectedValue().toString()));
        // The collection date is sent as the text of a java.sql.Timestamp built from DateTime's
        // date.
        IdC.setFecha_mov(new Timestamp(new DateTime(txtFechaCobranza.getDate()).GetDate().getTime()).toString());
        java.lang.Object[] obj = LogCaja.NroPlanilla(IdC);
        // Text set here does not pass through the key filter on txtNroPlanilla, which only sees
        // typed keys, so it can exceed seven digits.
        txtNroPlanilla.setText(obj[0].toString());
    }

    /**
     * Sends the grid plus shift, cash box, collaborator, dates and planilla number to
     * LogCaja.LiquidarCaja with state 2 against planillas.tbl_turnocolaborador, and reports the
     * outcome in a dialog.
     */
    private void Liquidar() {
        try {
            IdC = new IdCaja();
            LogCaja = new LogCaja();
            IdC.setId_turno(Integer.valueOf(cboTurno.getSelectedValue().toString()));
            IdC.setId_caja_destino(Integer.valueOf(cboCaja.getSelectedValue().toString()));
            IdC.setId_Colaborador(frmLogin.Id_Persona);
            IdC.setFecha_mov(new Timestamp(new DateTime(txtFechaCobranza.getDate()).GetDate().getTime()).toString());
            IdC.setFecha_liquidacion(new Timestamp(new DateTime(txtFechaLiquidacion.getDate()).GetDate().getTime()).toString());
            // The planilla number goes as the text in the field, whether typed or set by
            // NroPlanillas.
            IdC.setId_liquidacion(txtNroPlanilla.getText());
            IdC.setModelMov(ModelMov);
            // This second call replaces the Timestamp text set three lines above with DateTime's
            // date string, so the date form is what gets sent.
            IdC.setFecha_liquidacion((new DateTime(txtFechaLiquidacion.getDate())).getDate().toString());
            IdC.setId_estado(2);
            if (op == 1) {
                IdC.setAccion("Insert");
            } else {
                IdC.setAccion("Update");
            }
            IdC.setTabla("planillas.tbl_turnocolaborador");
            IdC.setId_usuario(frmLogin.Id_Usuario);
            Object[] obj = LogCaja.LiquidarCaja(IdC);
            // Success only when the first returned element equals Ok; otherwise the whole returned
            // array is the dialog message. Any exception from building or sending the request is
            // logged without a dialog.
            if (obj[0].equals("Ok")) {
                javax.swing.JOptionPane.showMessageDialog(rootPane, "Turno liquidado con exito");
            } else {
                javax.swing.JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception ex) {
            Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Finds the user's default series for process 1 and the selected comprobante; with several
     * matches the last one in LSeriesUsuario order wins, and with none the result is the empty
     * string.
     */
    private String DefaultSerie() {
        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                System.err.println("");
                // User ids are trimmed on both sides and compared ignoring case; the comprobante
                // id is parsed from the combo on every comparison.
                returnValue = o.getId_proceso() == 1 && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString()) && o.isPredeterminado() && o.getId_usuario().trim().equalsIgnoreCase(frmLogin.Id_Usuario.trim());
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {
            serie = eDocumento.getSerie();
        }
        return serie;
    }

    /**
     * Rebuilds cmbSerie from LSeries entries for the selected comprobante, transaction 32 and the
     * current company, then preselects the user's default series.
     */
    private void LlenarSerieComprobante() {
        cboSeries = new ComboBoxModel();
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = o.getId_comprobante() == Integer.valueOf(cboComprobante.getSelectedValue().toString()) && o.getId_tranzaccion().equalsIgnoreCase("32") && o.getId_empresa() == Integer.valueOf(format.getIdEmpresa()).intValue();
                return returnValue;
            }
        });
        for (ESeries eDocumento : search) {
            // Each item pairs the series' plantilla with the series text that DefaultSerie selects
            // by.
            cboSeries.Add(eDocumento.getPlantilla(), eDocumento.getSerie());
        }
        cmbSerie.setModel(cboSeries);
        // Runs after setModel so the default selection lands on the new model.
        cboSeries.setSelectedItem(DefaultSerie());
    }

    /**
     * Fills cmbComprobante only with documents whose short description is PLC, ignoring case, and
     * then the series combo, which depends on that selection.
     */
    private void CargarComprobante() {
        cboComprobante = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().equalsIgnoreCase("PLC");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        cmbComprobante.setModel(cboComprobante);
        LlenarSerieComprobante();
    }

    /**
     * Builds the form with absolute positioning: jPanel4 holds the filters, jToolBar1 the actions,
     * jScrollPane2 the grid and jPanel3 the totals. The placeholder Item lists of the four combos
     * are replaced by real models at runtime.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtFechaLiquidacion = new com.toedter.calendar.JDateChooser();
        jLabel3 = new javax.swing.JLabel();
        txtFechaCobranza = new com.toedter.calendar.JDateChooser();
        jLabel4 = new javax.swing.JLabel();
        txtTipoCambio = new javax.swing.JTextField();
        cmbIsla = new javax.swing.JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        cmbTurno = new javax.swing.JComboBox<>();
        jButton1 = new javax.swing.JButton();
        jLabel10 = new javax.swing.JLabel();
        cmbComprobante = new javax.swing.JComboBox<>();
        cmbSerie = new javax.swing.JComboBox<>();
        // Hint field for the planilla number; its key listener below limits typed input.
        txtNroPlanilla = new JTextFieldHint(new JTextField(), "", "Nro.Rbo/Referencia");
        jToolBar1 = new javax.swing.JToolBar();
        jButton4 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jPanel3 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        txtChequedolares = new javax.swing.JTextField();
        txtChequeseles = new javax.swing.JTextField();
        jPanel7 = new javax.swing.JPanel();
        txtEfectivodolares = new javax.swing.JTextField();
        txtEfectivosoles = new javax.swing.JTextField();
        jPanel8 = new javax.swing.JPanel();
        txtTarjetadolares = new javax.swing.JTextField();
        txtTarjetasoles = new javax.swing.JTextField();
        jPanel9 = new javax.swing.JPanel();
        txtDepositodolares = new javax.swing.JTextField();
        txtDepositosoles = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        txtTotGeneral = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jButton5 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();

        setClosable(true);
        setMaximizable(true);
        setTitle("Liquidacion de ventas al contado");
        setPreferredSize(new java.awt.Dimension(920, 600));

        jPanel1.setPreferredSize(new java.awt.Dimension(577, 180));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // Null layout, so every child needs the setBounds call that follows it.
        jPanel4.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Fecha venta :");
        jPanel4.add(jLabel1);
        jLabel1.setBounds(10, 38, 190, 25);

        txtFechaLiquidacion.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFechaLiquidacionKeyPressed(evt);
            }
        });
        jPanel4.add(txtFechaLiquidacion);
        txtFechaLiquidacion.setBounds(210, 38, 100, 25);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Caja :");
        jPanel4.add(jLabel3);
        jLabel3.setBounds(20, 70, 180, 25);

        txtFechaCobranza.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFechaCobranzaKeyPressed(evt);
            }
        });
        jPanel4.add(txtFechaCobranza);
        txtFechaCobranza.setBounds(460, 38, 100, 25);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("T/C : ");
        jPanel4.add(jLabel4);
        jLabel4.setBounds(480, 10, 50, 25);

        txtTipoCambio.setEditable(false);
        jPanel4.add(txtTipoCambio);
        txtTipoCambio.setBounds(540, 10, 50, 25);

        // cmbIsla is the Caja selector next to jLabel3; Cargarusuariocaja installs cboCaja in it.
        cmbIsla.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jPanel4.add(cmbIsla);
        cmbIsla.setBounds(210, 70, 220, 25);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Fecha Cobranza:");
        jPanel4.add(jLabel5);
        jLabel5.setBounds(330, 38, 120, 25);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Turno de control :");
        jPanel4.add(jLabel6);
        jLabel6.setBounds(10, 100, 190, 25);

        // Shift selector; one of the CargarTurno loaders installs cboTurno in it.
        cmbTurno.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jPanel4.add(cmbTurno);
        cmbTurno.setBounds(210, 100, 220, 25);

        // Recuperar ventas reloads the grid for the current cash box, shift and collection date.
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/accept.png"))); // NOI18N
        jButton1.setText("Recuperar ventas");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton1);
        jButton1.setBounds(440, 80, 170, 40);

        jLabel10.setFont(new java.awt.Font("Calibri", 1, 14)); // NOI18N
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Nro.Planilla Cobranza :");
        jPanel4.add(jLabel10);
        jLabel10.setBounds(0, 10, 200, 26);

        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // Changing the comprobante rebuilds the series list and its default selection.
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        jPanel4.add(cmbComprobante);
        cmbComprobante.setBounds(210, 10, 60, 26);

        cmbSerie.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        cmbSerie.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbSerieActionPerformed(evt);
            }
        });
        jPanel4.add(cmbSerie);
        cmbSerie.setBounds(270, 10, 60, 26);

        txtNroPlanilla.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNroPlanillaKeyTyped(evt);
            }
        });
        jPanel4.add(txtNroPlanilla);
        txtNroPlanilla.setBounds(330, 10, 90, 26);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        // Liquidar asks for confirmation before sending the liquidation.
        jButton4.setText("Liquidar");
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton4);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/chart.png"))); // NOI18N
        // Imprimir fills and shows the JasperReports summary.
        jButton2.setText("Imprimir");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/chart.png"))); // NOI18N
        // Formato->2 builds and opens the spreadsheet export.
        jButton3.setText("Formato->2");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        jButton8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton8.setText("Salir");
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton8);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setLayout(new java.awt.BorderLayout());
        jPanel2.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel3.setPreferredSize(new java.awt.Dimension(0, 130));
        jPanel3.setLayout(null);

        // In each payment panel the upper field (y 20) holds soles and the lower one (y 46)
        // dollars, matching the S/. and US$ labels with arrows at the left.
        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder("Cheque"));
        jPanel6.setLayout(null);

        txtChequedolares.setEditable(false);
        txtChequedolares.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtChequedolares.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtChequedolares.setText("0.00");
        jPanel6.add(txtChequedolares);
        txtChequedolares.setBounds(10, 46, 110, 24);

        txtChequeseles.setEditable(false);
        txtChequeseles.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtChequeseles.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtChequeseles.setText("0.00");
        jPanel6.add(txtChequeseles);
        txtChequeseles.setBounds(10, 20, 110, 24);

        jPanel3.add(jPanel6);
        jPanel6.setBounds(670, 10, 140, 80);

        jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder("Efectivo"));
        jPanel7.setLayout(null);

        txtEfectivodolares.setEditable(false);
        txtEfectivodolares.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtEfectivodolares.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtEfectivodolares.setText("0.00");
        jPanel7.add(txtEfectivodolares);
        txtEfectivodolares.setBounds(10, 46, 110, 24);

        txtEfectivosoles.setEditable(false);
        txtEfectivosoles.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtEfectivosoles.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtEfectivosoles.setText("0.00");
        jPanel7.add(txtEfectivosoles);
        txtEfectivosoles.setBounds(10, 20, 110, 24);

        jPanel3.add(jPanel7);
        jPanel7.setBounds(240, 10, 150, 80);

        jPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder("Tarjeta"));
        jPanel8.setLayout(null);

        txtTarjetadolares.setEditable(false);
        txtTarjetadolares.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtTarjetadolares.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTarjetadolares.setText("0.00");
        jPanel8.add(txtTarjetadolares);
        txtTarjetadolares.setBounds(10, 46, 110, 24);

        txtTarjetasoles.setEditable(false);
        txtTarjetasoles.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtTarjetasoles.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTarjetasoles.setText("0.00");
        jPanel8.add(txtTarjetasoles);
        txtTarjetasoles.setBounds(10, 20, 110, 24);

        jPanel3.add(jPanel8);
        jPanel8.setBounds(390, 10, 140, 80);

        jPanel9.setBorder(javax.swing.BorderFactory.createTitledBorder("Deposito"));
        jPanel9.setLayout(null);

        txtDepositodolares.setEditable(false);
        txtDepositodolares.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtDepositodolares.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtDepositodolares.setText("0.00");
        jPanel9.add(txtDepositodolares);
        txtDepositodolares.setBounds(10, 46, 110, 24);

        txtDepositosoles.setEditable(false);
        txtDepositosoles.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtDepositosoles.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtDepositosoles.setText("0.00");
        jPanel9.add(txtDepositosoles);
        txtDepositosoles.setBounds(10, 20, 110, 24);

        jPanel3.add(jPanel9);
        jPanel9.setBounds(530, 10, 140, 80);

        jLabel8.setText("==>");
        jPanel3.add(jLabel8);
        jLabel8.setBounds(210, 30, 30, 24);

        jLabel9.setText("==>");
        jPanel3.add(jLabel9);
        jLabel9.setBounds(210, 60, 30, 24);

        // Read-only grand total in soles written by CalcularTotales.
        txtTotGeneral.setEditable(false);
        txtTotGeneral.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtTotGeneral.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotGeneral.setText("0.00");
        jPanel3.add(txtTotGeneral);
        txtTotGeneral.setBounds(400, 90, 110, 26);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Total general en S/. :");
        jPanel3.add(jLabel11);
        jLabel11.setBounds(260, 90, 120, 26);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("US$ ");
        jPanel3.add(jLabel13);
        jLabel13.setBounds(160, 60, 50, 24);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("S/.");
        jPanel3.add(jLabel14);
        jLabel14.setBounds(160, 30, 50, 24);

        // jButton5 and jButton6 are hidden by the constructor right after this setup.
        jButton5.setText("jButton5");
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton5);
        jButton5.setBounds(40, 50, 73, 23);

        jButton6.setText("jButton6");
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton6);
        jButton6.setBounds(40, 20, 73, 23);

        getContentPane().add(jPanel3, java.awt.BorderLayout.PAGE_END);

        pack();
    }

    private void txtFechaLiquidacionKeyPressed(KeyEvent evt) {
    }

    private void txtFechaCobranzaKeyPressed(KeyEvent evt) {
    }

    /**
     * Reloads sales with whatever cash box, shift and date are selected now.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        CargarliquidacionVentascontado();
    }

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {
        // Option type 0 is YES_NO_OPTION and a result of 0 is YES_OPTION, so only Yes liquidates;
        // this local op is separate from the field that Liquidar reads.
        int op = javax.swing.JOptionPane.showConfirmDialog(new javax.swing.JInternalFrame(), "<HTML>¿Está seguro que desea Liquidar el turno \n"
                + "TURNO : " + cboTurno.getSelectedItem() + "\n"
                + "CAJA : " + cboCaja.getSelectedItem() + "\n"
                + "USUARIO : " + frmLogin.USUARIO + "\n"
                + "FECHA : " + fecha + "?\n confirmación requerida", "", 0);
        if (op == 0) {
            Liquidar();
        }
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        // The empty id is only printed by the preview; the report rows come from the selected cash
        // box, shift and dates.
        ValidaImprecion("");
    }

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {
        // Opens NewJDialog centred on this frame; the button is hidden at start-up.
        NewJDialog f = new NewJDialog(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
    }

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {
        // Opens frmRetialTpv centred on this frame; the button is hidden at start-up.
        frmRetialTpv f = new frmRetialTpv(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
    }

    private void jButton8ActionPerformed(java.awt.event.ActionEvent evt) {
        // Hides and then disposes the frame, releasing its window resources.
        setVisible(false);
        dispose();
    }

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {
        LlenarSerieComprobante();
    }

    private void cmbSerieActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Typing is blocked once the field holds seven characters; below that only digits pass, as
     * codes 48 to 57 are '0' to '9'. Example: with 123456 typed, 7 is accepted, and every further
     * key is consumed.
     */
    private void txtNroPlanillaKeyTyped(java.awt.event.KeyEvent evt) {
        if (txtNroPlanilla.getText().length() == 7) {
            if (txtNroPlanilla.getText().length() == 7) {
                evt.consume();
            }
        } else {
            int k = evt.getKeyChar();
            if (k < 48 || k > 57) {
                evt.consume();
            }
        }
    }

    /**
     * Overlay shown on the main window while the export runs.
     */
    DisabledGlassPane glassPane = new DisabledGlassPane();
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbIsla;
    private javax.swing.JComboBox cmbSerie;
    private javax.swing.JComboBox cmbTurno;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton8;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTextField txtChequedolares;
    private javax.swing.JTextField txtChequeseles;
    private javax.swing.JTextField txtDepositodolares;
    private javax.swing.JTextField txtDepositosoles;
    private javax.swing.JTextField txtEfectivodolares;
    private javax.swing.JTextField txtEfectivosoles;
    private com.toedter.calendar.JDateChooser txtFechaCobranza;
    private com.toedter.calendar.JDateChooser txtFechaLiquidacion;
    private javax.swing.JTextField txtNroPlanilla;
    private javax.swing.JTextField txtTarjetadolares;
    private javax.swing.JTextField txtTarjetasoles;
    private javax.swing.JTextField txtTipoCambio;
    private javax.swing.JTextField txtTotGeneral;

    /**
     * Path of the workbook that write creates, set through setOutputFile.
     */
    private String inputFile;
    /**
     * Cell formats rebuilt by createLabel on each export and read by the add helpers.
     */
    private WritableCellFormat times;
    private WritableCellFormat timesBoldUnderline;
    private WritableCellFormat timesBold;
    private WritableCellFormat timesBoldTot;
    private WritableCellFormat timesNumber;
    private WritableCellFormat timesCaption;
    private WritableCellFormat totales;
    private WritableCellFormat totCab;
    private WritableCellFormat totCabfecha;
    private WritableCellFormat totHeder;
    private WritableCellFormat timesTable;

    /**
     * Exports the cash box's day to a spreadsheet and opens it: write builds temp/ventas.xls,
     * LeerArchivo copies it with an autofilter to temp/DATOS_EXPORTADOS.xls, and llama_excel_det
     * opens that copy.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // The glass pane goes on the main window's root pane; the finally block removes it
            // even when the export fails.
            javax.swing.JRootPane rootPane = javax.swing.SwingUtilities.getRootPane(vista.VentanaPrincipal.pnlRootPane);
            rootPane.setGlassPane(glassPane);
            glassPane.activate("Estamos procesando la información, espere un momento por favor...!!!");
            System.err.println("Fecha :" + new DateTime(txtFechaCobranza.getDate()).getDate());

            // This path has to stay temp/ventas.xls because LeerArchivo reads that fixed name, not
            // inputFile.
            setOutputFile("temp/ventas.xls");
            write();
            llama_excel_det();

        } catch (IOException ex) {
            Logger.getLogger(frmRegistroventas.class
                    .getName())
                    .log(Level.SEVERE, null, ex);

        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class
                    .getName())
                    .log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            glassPane.deactivate();
        }
    }

    /**
     * Opens a dedicated connection with the database.Conexion settings, lets the preview fill the
     * report on it and closes it afterwards.
     */
    private void ValidaImprecion(String idfactu) {
        try {
            database.DataSet con = new database.DataSet();
            con.setDatos(database.Conexion.USUARIO, database.Conexion.PASWORD, database.Conexion.URL, database.Conexion.DRIVER);
            con.Conectarse();

            VistaPreviaDetallado(true, idfactu, con.getConecion());
            // fillReport runs to completion inside VistaPreviaDetallado, so the viewer already
            // holds the filled print when this connection closes.
            con.CerrarConexion();
        } catch (SQLException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Loads the compiled summary template, runs the report query for the selected cash box and
     * shift, fills the template with the result and shows it in a JasperViewer when tr is true.
     */
    private void VistaPreviaDetallado(boolean tr, String nroMovimiento, Connection con) throws SQLException {
        try {
            // Relative path, resolved against the working directory of the process.
            orden = "plantillas/caja/movimientos/pnlLiquidacioncaja.jasper";
            String master = orden;
            SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
            java.util.Date fechac = new java.util.Date();
            format1.format(fechac);
            Map parametro = new HashMap();
            Locale locale = new Locale("en", "US");
            // REPORT_LOCALE set to en_US controls number and date formatting inside the report.
            parametro.put(JRParameter.REPORT_LOCALE, locale);
            parametro.put("", "");
            parametro.put("fecha", "");
            // ruc, empresa and usuario feed the report header parameters; fecha is sent empty.
            parametro.put("ruc", format.getRuc());
            parametro.put("empresa", format.getEmpresa());
            parametro.put("usuario", frmLogin.USUARIO);
            System.err.println("Nro de movimiento :" + nroMovimiento);
            // REPORT_CONNECTION lets queries defined inside the template run on this same
            // connection.
            parametro.put(JRParameter.REPORT_CONNECTION, con);
            parametro.put(JRParameter.REPORT_LOCALE, locale);
            IdC = new IdCaja();
            LogCaja = new LogCaja();
            try {
                // The range starts at the liquidation date, compared with fecha_mov as stored, and
                // ends with the whole collection date, compared after casting to date; so the
                // liquidation date chooser acts as the start of the range.
                IdC.setCondicion(" where fecha_mov>='" + new DateTime(txtFechaLiquidacion.getDate()).getDate() + "' and "
                        + "fecha_mov::date<='" + new DateTime(txtFechaCobranza.getDate()).getDate() + "' and "
                        + "id_caja=" + cboCaja.getSelectedValue() + " and id_turno=" + cboTurno.getSelectedValue() + ""
                );
            } catch (Exception ex) {
                Logger.getLogger(frmLiquidacionvtacontado.class
                        .getName())
                        .log(Level.SEVERE, null, ex);
            }

            tlbCjaR = LogCaja.v_liquidacion_ventas_contado_r(IdC);
            if (master != null) {
                JasperReport masterReport = null;
                try {
                    File file = new File(master);
                    // A missing or unreadable template only prints a message, and masterReport
                    // stays null for the fill call.
                    masterReport = (JasperReport) JRLoader.loadObject(file);
                } catch (JRException e) {
                    System.out.println("Error cargando el reporte maestro: " + e.getMessage());
                }
                // The result set becomes the report's data source, so field names in the template
                // must match the query's column names.
                JRResultSetDataSource jrtmd = new JRResultSetDataSource(tlbCjaR);
                jasperPrint = JasperFillManager.fillReport(masterReport, parametro, jrtmd);
                // false means closing the viewer does not exit the application.
                JasperViewer jviewer = new JasperViewer(jasperPrint, false);
                jviewer.setTitle("Liquidacion de caja de ventas al contado");
                // Excluded from application-modal blocking, so the viewer stays usable while modal
                // dialogs are open.
                jviewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                jviewer.setLocationRelativeTo(this);
                jviewer.setVisible(tr);
            } else {
                JOptionPane.showMessageDialog(this,
                        "El tipo de Comprobante seleccionado\n no tiene ninguna plantilla de impresion asignada",
                        "Advertencia", JOptionPane.WARNING_MESSAGE);
            }
        } catch (JRException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Default renderer for the grid's Object columns: draws a grey rule on each cell's left edge
     * and paints the focused cell white with black text so it stands apart from the selection
     * colour.
     */
    class CustomRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // The superclass call sets the value text, font and default colours first; the lines
            // after it override border and background.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Opacity is needed for the background colour set below to be painted.
            setOpaque(true);
            setBorder(javax.swing.BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(153, 153, 153)));

            if (hasFocus) {
                setBackground(Color.WHITE);
                setForeground(Color.BLACK);
            } else if (isSelected) {
                setBackground(table.getSelectionBackground());
            } else {
                setBackground(table.getBackground());
            }
            return this;
        }
    }

    /**
     * Sets the path that write creates; despite the parameter name it is the output file.
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * Writes s at column and row in the caption format; write errors go to the caller, unlike the
     * helpers further down that log them.
     */
    private void addCaption(WritableSheet sheet, //NOI18N
            int column, int row, String s)
            throws RowsExceededException, WriteException {

        Label label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * Builds every cell format the export uses and lays out the title block (rows 0 to 3) and the
     * two header rows (7 and 8). It must run before setExportExcel because the data helpers read
     * the format fields set here.
     */
    private void createLabel(WritableSheet sheet)
            throws WriteException, java.lang.Exception {

        // Despite the variable name this is Arial 8, the plain bordered format used for text
        // cells.
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 8);
        times = new WritableCellFormat(times10pt);
        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);
        // Bold Times 8 with no underline set, whatever the field name says.
        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 8, WritableFont.BOLD, false);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 8, WritableFont.BOLD, false);
        timesBold = new WritableCellFormat(times10ptBold);
        // Two decimals with thousands grouping; timesBoldTot and timesNumber are built from this
        // format.
        WritableCellFormat numberFormat = new WritableCellFormat(new NumberFormat("###,###,##0.00"));
        timesBoldTot = new WritableCellFormat(numberFormat);
        WritableFont times10ptCaption = new WritableFont(WritableFont.TIMES, 8, WritableFont.BOLD, false);
        times10ptCaption.setColour(Colour.WHITE);
        timesCaption = new WritableCellFormat(times10ptCaption);
        timesCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesCaption.setBackground(Colour.getInternalColour(0));
        timesCaption.setVerticalAlignment(VerticalAlignment.CENTRE);
        WritableFont times10ptTotales = new WritableFont(WritableFont.TIMES, 8, WritableFont.BOLD, false);
        times10ptTotales.setColour(Colour.WHITE);
        totales = new WritableCellFormat(times10ptTotales);
        totales.setBackground(Colour.getInternalColour(0));
        timesNumber = new WritableCellFormat(numberFormat);
        timesNumber.setFont(times10pt);
        timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesBold.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);
        timesBold.setBackground(Colour.GRAY_25);
        WritableFont times10Cab = new WritableFont(WritableFont.createFont("Cambria"), 8, WritableFont.BOLD, false);
        times10Cab.setColour(Colour.BLACK);
        totCab = new WritableCellFormat(times10Cab);
        totCab.setVerticalAlignment(VerticalAlignment.CENTRE);
        totCab.setAlignment(Alignment.LEFT);
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);
        WritableFont timesformat = new WritableFont(WritableFont.createFont("Cambria"), 8, WritableFont.BOLD, false);
        timesformat.setColour(Colour.BLACK);
        totHeder = new WritableCellFormat(timesformat);
        totHeder.setVerticalAlignment(VerticalAlignment.CENTRE);
        totHeder.setAlignment(Alignment.RIGHT);
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);
        Colour customColor = new Colour(26163, "green", 0x00, 0x66, 0x33) {
        };
        // Centred, wrapping, bordered format on the custom colour, used by addLabelHeader for the
        // table titles.
        timesTable = new WritableCellFormat(timesformat);
        timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
        timesTable.setAlignment(Alignment.CENTRE);
        timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesTable.setBackground(customColor);
        timesTable.setWrap(true);
        // Times 10 bold with double underline and a double bottom border, used by the SUM formulas
        // below the data.
        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
        timesTot.setColour(Colour.GREY_80_PERCENT);
        timesBoldTot.setBackground(Colour.getInternalColour(14540253));
        timesBoldTot.setFont(timesTot);
        timesBoldTot.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);
        numberFormat.setBackground(Colour.YELLOW);
        CellView cv = new CellView();
        WritableFont timesfeha = new WritableFont(WritableFont.TIMES, 14, WritableFont.NO_BOLD, false);
        timesfeha.setColour(Colour.GREY_25_PERCENT);
        totCabfecha = new WritableCellFormat(timesfeha);
        totCabfecha.setVerticalAlignment(VerticalAlignment.CENTRE);
        totCabfecha.setAlignment(Alignment.CENTRE);
        totCabfecha.setBackground(Colour.WHITE);
        cv.setFormat(times);
        cv.setFormat(timesBoldUnderline);
        cv.setFormat(timesBold);
        cv.setFormat(timesBoldTot);
        cv.setFormat(timesNumber);
        cv.setFormat(totCabfecha);
        cv.setFormat(totCab);
        cv.setFormat(totHeder);
        cv.setAutosize(true);
        CellView cvheader = new CellView();
        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);
        sheet.setColumnView(8, cvheader);
        sheet.setColumnView(3, cvheader);
        // Title block: each of rows 0 to 3 puts a right-aligned caption in merged B:C and its
        // value left-aligned in merged D:J. Example: row 0 shows CAJA: and then the selected cash
        // box text followed by TURNO : and the selected shift.
        sheet.mergeCells(1, 0, 2, 0);
        addLabelRight(sheet, 1, 0, "CAJA:");
        sheet.mergeCells(3, 0, 9, 0);
        // Needs both combos to have a selection, as toString on a null selection throws.
        addLabelLeft(sheet, 3, 0, cboCaja.getSelectedItem().toString() + "  " + "TURNO : " + cboTurno.getSelectedItem());

        sheet.mergeCells(1, 1, 2, 1);
        addLabelRight(sheet, 1, 1, "FECHA : ");
        sheet.mergeCells(3, 1, 9, 1);
        addLabelLeft(sheet, 3, 1, new DateTime(txtFechaCobranza.getDate()).getDate());

        sheet.mergeCells(1, 2, 2, 2);
        addLabelRight(sheet, 1, 2, "RAZON SOCIAL:");
        sheet.mergeCells(3, 2, 9, 2);
        addLabelLeft(sheet, 3, 2, format.getEmpresa());

        sheet.mergeCells(1, 3, 2, 3);
        addLabelRight(sheet, 1, 3, "RUC:");
        sheet.mergeCells(3, 3, 9, 3);
        addLabelLeft(sheet, 3, 3, format.getRuc());

        // Row 7 (spreadsheet row 8) holds the group titles, A:E for sale data and F:J for payment
        // forms; row 8 (spreadsheet row 9) holds the ten column titles that LeerArchivo filters
        // and setExportExcel fills beneath.
        sheet.mergeCells(0, 7, 4, 7);
        addLabelHeader(sheet, 0, 7, "DATOS DE LA VENTA");
        sheet.mergeCells(0, 8, 0, 8);
        addLabelHeader(sheet, 0, 8, "Documento");
        sheet.mergeCells(1, 8, 1, 8);
        addLabelHeader(sheet, 1, 8, "Cliente");
        sheet.mergeCells(2, 8, 2, 8);
        addLabelHeader(sheet, 2, 8, "Concepto");
        sheet.mergeCells(3, 8, 3, 8);
        addLabelHeader(sheet, 3, 8, "M");
        sheet.mergeCells(4, 8, 4, 8);
        addLabelHeader(sheet, 4, 8, "TV");
        sheet.mergeCells(5, 7, 9, 7);
        addLabelHeader(sheet, 5, 7, "FORMA DE PAGO ");
        sheet.mergeCells(5, 8, 5, 8);
        addLabelHeader(sheet, 5, 8, "EFECTIVO");
        sheet.mergeCells(6, 8, 6, 8);
        addLabelHeader(sheet, 6, 8, "TARJETA");
        sheet.mergeCells(7, 8, 7, 8);
        addLabelHeader(sheet, 7, 8, "DEPOSITO");
        sheet.mergeCells(8, 8, 8, 8);
        addLabelHeader(sheet, 8, 8, "CHEQUE");
        sheet.mergeCells(9, 8, 9, 8);
        addLabelHeader(sheet, 9, 8, "CANJES");

    }

    /**
     * Creates the workbook at inputFile, writes header and data into one sheet, closes it, and
     * then has LeerArchivo produce the filtered copy.
     */
    public void write() throws IOException, WriteException, Exception {
        File file = new File(inputFile);
        // Creates the temp folder when absent; inputFile must include a directory, since
        // getParentFile returns null for a bare file name.
        file.getParentFile().mkdirs();
        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setAutoFilterDisabled(false);
        // Workbook locale set explicitly so the written file does not depend on the machine's
        // default locale.
        wbSettings.setLocale(new Locale("en", "EN"));

        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);

        workbook.createSheet("DETALLE-VENTAS", 0);
        WritableSheet excelSheet = workbook.getSheet(0);
        createLabel(excelSheet);
        setExportExcel(excelSheet);
        // write and close must come before LeerArchivo, which reads the finished file back from
        // disk.
        workbook.write();
        workbook.close();
        LeerArchivo();
    }

    /**
     * Reopens temp/ventas.xls with Apache POI, adds an autofilter over the header row and saves
     * the result as temp/DATOS_EXPORTADOS.xls; any I/O failure is logged and the copy is then not
     * written.
     */
    private void LeerArchivo() {
        try {

            FileInputStream file = new FileInputStream(new File("temp/ventas.xls"));
            //Get the workbook instance for XLS file
            try {
                HSSFWorkbook workbook = new HSSFWorkbook(file);

                //Get first sheet from the workbook
                HSSFSheet sheet = workbook.getSheetAt(0);
                HSSFCellStyle cellStyle = workbook.createCellStyle();
                cellStyle = workbook.createCellStyle();
                cellStyle.setFillForegroundColor((short) 58);
                cellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
                cellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
                cellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);

                HSSFCellStyle my_style = workbook.createCellStyle();
                my_style.setFillPattern(HSSFCellStyle.FINE_DOTS);
                my_style.setFillForegroundColor(new HSSFColor.WHITE().getIndex());
                my_style.setFillBackgroundColor(new HSSFColor.WHITE().getIndex());

                // B9:J9 is the 0-based row 8 written by createLabel, columns 1 to 9; the Documento
                // column A lies outside the range.
                sheet.setAutoFilter(org.apache.poi.ss.util.CellRangeAddress.valueOf("B9:J9"));

                // HSSFWorkbook has read the whole stream by now, so the input can be closed before
                // the copy is written.
                file.close();
                // Entrando los datos para salvar en el archivo
                FileOutputStream out = new FileOutputStream(new File("temp/DATOS_EXPORTADOS.xls"));
                workbook.write(out);
                out.close();

            } catch (IOException ex) {
                Logger.getLogger(frmRegistroventas.class
                        .getName())
                        .log(Level.SEVERE, null, ex);
            }

        } catch (FileNotFoundException ex) {
            Logger.getLogger(frmRegistroventas.class
                    .getName())
                    .log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Writes one row per arqueo record of the selected cash box on the collection date, then SUM
     * formulas under the Efectivo and Tarjeta columns.
     */
    private void setExportExcel(WritableSheet sheet) {
        // k is the next 0-based row to write (first data row 9, spreadsheet row 10); ini is that
        // same first row in 1-based numbering for the formulas.
        int k = 9;
        int intniv = 0;
        int ini = 10;
        IdC = new IdCaja();
        LogCaja = new LogCaja();
        IdC.setId_caja_destino(Integer.valueOf(cboCaja.getSelectedValue().toString()));
        try {
            // Only the cash box and the date are set on the request, so the shift selection does
            // not narrow this list.
            IdC.setFecha(new DateTime(txtFechaCobranza.getDate()).getDate());
        } catch (Exception ex) {
            Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
        }

        ListTableModel tbldata = LogCaja.list_arqueocaja(IdC);
        for (int i = 0; i < tbldata.getRowCount(); i++) {
            // Sheet columns take query columns as follows: A, B, C from 0, 1, 2; D from 4; E from
            // 3; F Efectivo from 5; G Tarjeta from 8; H Deposito from 6; I Cheque from 9; J Canjes
            // from 7. Double.valueOf needs plain numeric text, and a NumberFormatException reaches
            // the export button's catch.
            addLabel(sheet, 0, k, tbldata.getValueAt(i, 0).toString());
            addLabel(sheet, 1, k, tbldata.getValueAt(i, 1).toString());
            addLabel(sheet, 2, k, tbldata.getValueAt(i, 2).toString());
            addLabel(sheet, 3, k, tbldata.getValueAt(i, 4).toString());
            addLabel(sheet, 4, k, tbldata.getValueAt(i, 3).toString());
            addNumber(sheet, 5, k, Double.valueOf(tbldata.getValueAt(i, 5).toString()));
            addNumber(sheet, 6, k, Double.valueOf(tbldata.getValueAt(i, 8).toString()));
            addNumber(sheet, 7, k, Double.valueOf(tbldata.getValueAt(i, 6).toString()));
            addNumber(sheet, 8, k, Double.valueOf(tbldata.getValueAt(i, 9).toString()));
            addNumber(sheet, 9, k, Double.valueOf(tbldata.getValueAt(i, 7).toString()));
            k++;
        }
        StringBuffer val_baseimponible = new StringBuffer();
        // After the loop k is one past the last data row, so the formula lands right under the
        // data and the range covers exactly the data rows. Example: three rows written at 9, 10
        // and 11 leave k at 12, and row 12 (spreadsheet row 13) holds SUM(G10:G12); with no rows
        // the range reads G10:G9.
        val_baseimponible.append("SUM(G" + ini + ":G" + k + ")");
        Formula baseimp = new Formula(6, k, val_baseimponible.toString(), timesBoldTot);

        StringBuffer val_exo = new StringBuffer();
        val_exo.append("SUM(F" + ini + ":F" + k + ")");
        Formula exonerado = new Formula(5, k, val_exo.toString(), timesBoldTot);
        try {
            // The two formula cells are added together; a failure is logged and the sheet is kept
            // without totals.
            sheet.addCell(baseimp);
            sheet.addCell(exonerado);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class
                    .getName())
                    .log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Writes s in the bold grey format; write errors are logged, not thrown.
     */
    private void addBreak(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, timesBold);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class
                    .getName())
                    .log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Writes a numeric cell in the bordered two-decimal format; the parameter named integer
     * carries any double amount.
     */
    private void addNumber(WritableSheet sheet, //NOI18N
            Integer column,
            int row,
            double integer) {
        try {
            jxl.write.Number number;
            number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class
                    .getName()).log(Level.SEVERE, null, ex);

        }
    }

    /**
     * Writes a plain text cell in the bordered Arial format used for the data rows.
     */
    private void addLabel(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, times);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class
                    .getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Right-aligned bold caption used for the title block labels.
     */
    private void addLabelRight(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, totHeder);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Left-aligned bold format used for the title block values.
     */
    private void addLabelLeft(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, totCab);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Centred wrapping header format used for the table titles in rows 7 and 8.
     */
    private void addLabelHeader(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, timesTable);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Asks Windows to open the exported copy with its associated program through rundll32 and
     * url.dll's FileProtocolHandler; the absolute path keeps the call independent of the shell's
     * working directory. The call returns without waiting, and where rundll32 cannot be started
     * the IOException is only printed.
     */
    public void llama_excel_det() {
        try {
            Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", new File("temp/DATOS_EXPORTADOS.xls").getAbsolutePath()});
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
