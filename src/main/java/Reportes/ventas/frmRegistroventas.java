/*
 * Queries one company's sales records for a chosen period and shows them in a grid, with a
 * subtotal row for each day, a grand-total row and summary fields below. The period can be all
 * records, a date range, or a month and year. The selected radio button decides the SQL condition
 * text given to LogFacturacion, and the same choice drives every output: the grid, a JasperReports
 * preview, a two-sheet XLS workbook, and plain-text book files under PLE/14. The workbook is
 * written with JExcelAPI and then saved again through Apache POI with an autofilter added. The
 * grid and text-file queries run in SwingWorkers whose done() callbacks update components on the
 * event thread, while the last result, running sums and cell formats live in shared instance
 * fields.
 */
package Reportes.ventas;

import Common.LMes;

import Components.ComboBox.ComboBoxModel;
import Components.JMetroTable.CellRenderer;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;

import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.JTableHeader;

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
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

import vista.gui.ventas.frmTpvProductos;

public class frmRegistroventas extends javax.swing.JInternalFrame {

    /**
     * Backs tblGrid and is created by Cabcera with twelve columns. Listar appends detail, subtotal
     * and grand-total rows to it, so its rows do not map one-to-one to tblFact rows.
     */
    private ModelClass ModelCab;
    private String Plantilla;
    private IdFacturacion IdF;
    private LogFacturacion LogFac;
    /**
     * Raw rows of the latest grid query. SumTotales reads it, so it must be assigned before
     * SumTotales runs, which done() does.
     */
    private ListTableModel tblFact;
    /**
     * Result set for the printed report. It is wrapped in a JRResultSetDataSource and read through
     * while the report is filled.
     */
    private ResultSet rsgFac;
    private JasperPrint jasperPrint;
    private IdSistema IdS;
    private LogCommon LogCom;
    private ListTableModel tblMeses;
    private WritableCellFormat totHeder;
    Gutil format = new Gutil();
    private WritableCellFormat timesTable;
    private GregorianCalendar fecha;
    /**
     * Current month as 1–12, because Calendar.MONTH is zero-based: March gives 2 + 1 = 3. It only
     * preselects the month combo.
     */
    private final int id_mes;
    private ComboBoxModel cboMes;
    /**
     * Column positions in ModelCab, each one more than the one before, so they run 0 to 11 in the
     * same order as the headers added in Cabcera. Adding or moving a header there means shifting
     * these too.
     */
    private static int COLUM_TDOC = 0;
    private static int COLUM_SERIE = COLUM_TDOC + 1;
    private static int COLUM_NUMERO = COLUM_SERIE + 1;
    private static int COLUM_FECHA = COLUM_NUMERO + 1;
    private static int COLUM_RUC = COLUM_FECHA + 1;
    private static int COLUM_RS = COLUM_RUC + 1;
    private static int COLUM_INAFECTO = COLUM_RS + 1;
    private static int COLUM_AFECTO = COLUM_INAFECTO + 1;
    private static int COLUM_IGV = COLUM_AFECTO + 1;
    private static int COLUM_PERCEPCION = COLUM_IGV + 1;
    private static int COLUM_TOTAL = COLUM_PERCEPCION + 1;
    private static int COLUM_IDESTADO = COLUM_TOTAL + 1;

    /**
     * Order matters here. initComponents creates every widget the later calls touch; then the
     * month combo, the grid columns and the filter listener are set up. Finally both date pickers
     * default to today and both year fields get the current year, replacing the text set in
     * initComponents.
     */
    public frmRegistroventas() {

        // disable JInternalFrame title bar
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        // The cast requires the installed look and feel to supply a BasicInternalFrameUI. A zero
        // preferred size collapses the north pane.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));


        initComponents();
        jPanel3.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(153, 153, 153)));
        // With auto-resize off, the preferred widths from Cabcera hold and a horizontal scroll bar
        // appears when they exceed the viewport.
        tblGrid.setAutoResizeMode(tblGrid.AUTO_RESIZE_OFF);
        fecha = new GregorianCalendar();
        id_mes = fecha.get(Calendar.MONTH) + 1;
        txtAñoTotal.setText(fecha.get(Calendar.YEAR) + "");
        txtAnio.setText(fecha.get(Calendar.YEAR) + "");
        // CargarMeses reads id_mes, which must already be set above.
        CargarMeses();
        Cabcera();
        setJTexFieldChanged_filtrar(txtFiltrar);
        format.MetroTableUI(tblGrid, jScrollPane1);
        txtFechaDesde.setDate(format.getDateOfDay());
        txtFechaHasta.setDate(format.getDateOfDay());

    }

    /**
     * Replaces the placeholder combo model with the month model from LMes and selects the current
     * month. Later code reads the month back two ways: getSelectedValue gives the number used in
     * SQL and in file names, and getSelectedItem gives the text shown in titles.
     */
    private void CargarMeses() {
        cboMes = LMes.CboMes();
        cmbMes.setModel(cboMes);
        cboMes.setSelectedValue(id_mes);
    }

    /**
     * Defines the twelve grid headers and sets widths for the first ten, leaving columns 10 and 11
     * at their defaults. It then hides column 11, which holds ID_ESTADO, and builds the renderer
     * with that same index.
     */
    private void Cabcera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("T.DOC");
        ModelCab.addColumn("SERIE");
        ModelCab.addColumn("NUMERO");
        ModelCab.addColumn("FECHA");
        ModelCab.addColumn("R.U.C");
        ModelCab.addColumn("RAZON SOCIAL");
        ModelCab.addColumn("VALOR INAFECTO");
        ModelCab.addColumn("VALOR AFECTO");
        ModelCab.addColumn("I.G.V");
        ModelCab.addColumn("PERCEPCION");
        ModelCab.addColumn("TOTAL");
        ModelCab.addColumn("ID_ESTADO");
        tblGrid.setModel(ModelCab);

        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(55);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(100);


        // If columns are added or reordered, both this hidden index and the renderer argument must
        // follow COLUM_IDESTADO.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{11});
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(11));
    }
    /**
     * Running sums shared with the worker's done() callback. The plain names hold the current
     * day's subtotal and are reset at every date change. The t_ names accumulate the whole result
     * and are reset only at the start of each non-empty result.
     */
    double inafecto = 0.00;
    double afecto = 0.00;
    double igv = 0.00;
    double percepcion = 0.00;
    double total = 0.00;
    double t_inafecto = 0.00;
    double t_afecto = 0.00;
    double t_igv = 0.00;
    double t_percepcion = 0.00;
    double t_total = 0.00;
    double t_notacred = 0.00;
    /**
     * j is the next grid row index done() writes to; every Add() must be matched by a j that
     * addresses the row it created.
     */
    int j, k;
    /**
     * Incremented by every Listar call. Each worker captures its own number and drops its result
     * if a newer call has started, so with fast typing in the filter only the last query's rows
     * reach the grid.
     */
    private int listarSeq;

    /**
     * Builds a WHERE clause from the period option and the filter text, runs v_registroventas_grid
     * off the event thread, then rebuilds the grid and footer in done(). ilike matches the filter
     * case-insensitively against document type, series, number, client document and client name
     * joined into one string. So "f001" matches any row whose joined text contains "F001", even
     * across field boundaries.
     */
    private void Listar(final String condicion) {

        final int seq = ++listarSeq;
        SwingWorker worker = new javax.swing.SwingWorker() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                // escape quotes so the filter text stays inside the SQL literal
                String filtro = condicion.replace("'", "''");
                // These locals shadow the fields of the same name, so this worker leaves IdF and
                // LogFac untouched for the print and export code.
                IdFacturacion IdF = new IdFacturacion();
                LogFacturacion LogFac = new LogFacturacion();
                // Swing components are read here on the worker thread. If none of the three
                // options were selected, no condition would be set.
                if (rdbTodos.isSelected()) {
                    IdF.setCondicion("where id_empresa="+format.getIdEmpresa()+" and tipo_documento || nro_serie || nro_comprobante || doc_cliente || cliente ilike '%"+filtro+"%'");
                } else if (rdbEntrefechas.isSelected()) {
                    DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                    DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                    // Both bounds are inclusive and compared with the date part of fecha_emision.
                    // Each bound is the Timestamp text of the picked date, parsed with a
                    // YYYY-MM-DD pattern.
                    IdF.setCondicion(  " where id_empresa="+format.getIdEmpresa()+" and  (fecha_emision::date >= to_timestamp('" + new Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')  " +
                            " and fecha_emision::date <= to_timestamp('" + new Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD'))  and tipo_documento || nro_serie || nro_comprobante || doc_cliente || cliente ilike '%"+filtro+"%'");
                } else if (rdbMes.isSelected()) {
                    // The year text must parse as an int. Otherwise NumberFormatException leaves
                    // doInBackground, get() rethrows it wrapped in ExecutionException, and the
                    // catch in done() ends the update with the grid untouched.
                    IdF.setCondicion(" where   date_part('year'::text, fecha_emision::date)=" + Integer.parseInt(txtAnio.getText().trim()) + " and id_empresa="+format.getIdEmpresa()+" and  date_part('month'::text, fecha_emision::date)=" + cboMes.getSelectedValue() + " and tipo_documento || nro_serie || nro_comprobante || doc_cliente || cliente ilike '%"+filtro+"%'");
                }
                // done() reads the returned rows by column index (2 to 35), so changing the column
                // order of this query breaks the grid mapping and the sums.
                return LogFac.v_registroventas_grid(IdF);
            }

            // Runs on the event thread after doInBackground has returned or thrown.
            @Override
            protected void done() {
                super.done();
                // A newer Listar call exists, so this result is dropped and the grid is left to
                // that newer worker.
                if (seq != listarSeq) {
                    return;
                }
                try {
                    // If the query failed, get() throws here before the grid is cleared, so the
                    // previous rows stay visible.
                    tblFact = (ListTableModel) get();


                    ModelCab.removeAllRows();
                    // Empty result: the grid is already cleared, and SumTotales still runs so the
                    // footer shows zeros and a count of 0. No total rows are added.
                    if (tblFact.getRowCount() == 0) {
                        SumTotales();
                        return;
                    }
                    // cFecha is the date text (column 35) of the current group. Grouping compares
                    // consecutive rows, so there is one subtotal per day only when rows arrive
                    // ordered by that column.
                    String cFecha = tblFact.getValueAt(0, 35).toString();
                    j = 0;
                    k = 0;
                    t_inafecto = 0.00;
                    t_afecto = 0.00;
                    t_igv = 0.00;
                    t_percepcion = 0.00;
                    t_total = 0.00;
                    t_notacred = 0.00;
                    inafecto = 0.00;
                    afecto = 0.00;
                    igv = 0.00;
                    percepcion = 0.00;
                    total = 0.00;


                    String css = "<style type='text/css'>" +
                            ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                            ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                            "</style>";

                    // Trace with row dates A, A, B. Rows 0 and 1 get the A details. At i=2, the
                    // blank row just added becomes the A subtotal (row 2), j moves to 3, and a new
                    // row 3 takes the first B detail. After the loop, row 4 becomes the B subtotal
                    // and row 5 the grand total.
                    for (int i = 0; i < tblFact.getRowCount(); i++) {

                        // Append the blank row at index j before any setValueAt targets it;
                        // setValueAt on a row that does not yet exist would fail.
                        Add();
                        double imp_total = 0.00;

                        if (i < tblFact.getRowCount()) {
                            // A date change closes the previous group. The row just added receives
                            // that day's subtotal, j advances, the day sums reset, and another
                            // blank row is added for the current record.
                            if (!tblFact.getValueAt(i, 35).toString().equals(cFecha)) {
                                System.err.println("  FECHA : " + cFecha);
                                // HTML text makes the subtotal cells render bold and underlined in
                                // the table; each cell string carries its own copy of the style
                                // block.
                                String texto_css = "<html>" +
                                        "<style type='text/css'>" +
                                        ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                                        ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                                        "</style>"
                                        + "<span class='link_hover'>Total del Día: " + cFecha + "<span/>"
                                        + "</html>";
                                String inafecto_css = "<html>" +
                                        "<style type='text/css'>" +
                                        ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                                        ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                                        "</style>"
                                        + "<span class='link_hover'>" + format.FormatMoney(String.valueOf(inafecto)) + "<span/>"
                                        + "</html>";
                                String afecto_css = "<html>" +
                                        "<style type='text/css'>" +
                                        ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                                        ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                                        "</style>"
                                         + "<span class='link_hover'>" + format.FormatMoney(String.valueOf(afecto)) + "<span/>"
                                        + "</html>";
                                String igv_css = "<html>" +
                                        "<style type='text/css'>" +
                                        ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                                        ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                                        "</style>"
                                        + "<span class='link_hover'>" + format.FormatMoney(String.valueOf(igv)) + "<span/>"
                                        + "</html>";
                                String percep_css = "<html>" +
                                        "<style type='text/css'>" +
                                        ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                                        ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                                        "</style>"
                                        + "<span class='link_hover'>" + format.FormatMoney(String.valueOf(percepcion)) + "<span/>"
                                        + "</html>";
                                String total_css = "<html>" +
                                        "<style type='text/css'>" +
                                        ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                                        ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                                        "</style>"
                                        + "<span class='link_hover'>" + format.FormatMoney(String.valueOf(total)) + "<span/>"
                                        + "</html>";


                                // Subtotal rows fill only the name and amount columns. The other
                                // cells keep the empty strings from Add(), and the hidden column
                                // keeps "1".
                                ModelCab.setValueAt(texto_css, j, COLUM_RS);
                                ModelCab.setValueAt(inafecto_css, j, COLUM_INAFECTO);
                                ModelCab.setValueAt(afecto_css, j, COLUM_AFECTO);
                                ModelCab.setValueAt(igv_css, j, COLUM_IGV);
                                ModelCab.setValueAt(percep_css, j, COLUM_PERCEPCION);
                                ModelCab.setValueAt(total_css, j, COLUM_TOTAL);


                                // Move past the subtotal row and start the new day's sums from
                                // zero before the current record is added to them.
                                j++;
                                inafecto = 0.00;
                                afecto = 0.00;
                                igv = 0.00;
                                percepcion = 0.00;
                                total = 0.00;
                                Add();

                                // The new group's date is taken only after the old subtotal has
                                // been written, so the label above shows the date of the day being
                                // closed.
                                cFecha = tblFact.getValueAt(i, 35).toString();
                            }
                        }
                        // Columns 8, 9, 10, 32 and 33 are parsed as inafecto, afecto, IGV,
                        // perception and total. A non-numeric value throws NumberFormatException,
                        // which the catch below handles by stopping, leaving the rows built so
                        // far.
                        inafecto = inafecto + Double.valueOf(tblFact.getValueAt(i, 8).toString());
                        afecto = afecto + Double.valueOf(tblFact.getValueAt(i, 9).toString());
                        igv = igv + Double.valueOf(tblFact.getValueAt(i, 10).toString());
                        percepcion = percepcion + Double.valueOf(tblFact.getValueAt(i, 32).toString());
                        total = total + Double.valueOf(tblFact.getValueAt(i, 33).toString());
                        // The grand totals add the same values but are not reset inside the loop,
                        // so after the last row they cover every record.
                        t_inafecto = t_inafecto + Double.valueOf(tblFact.getValueAt(i, 8).toString());
                        t_afecto = t_afecto + Double.valueOf(tblFact.getValueAt(i, 9).toString());
                        t_igv = t_igv + Double.valueOf(tblFact.getValueAt(i, 10).toString());
                        t_percepcion = t_percepcion + Double.valueOf(tblFact.getValueAt(i, 32).toString());
                        t_total = t_total + Double.valueOf(tblFact.getValueAt(i, 33).toString());

                        // Negative totals count toward the credit-note sum as well as the grand
                        // total. For example, totals 100 and -20 give t_total 80 and t_notacred
                        // -20.
                        if (Double.valueOf(tblFact.getValueAt(i, 33).toString()) < 0) {
                            t_notacred = t_notacred + Double.valueOf(tblFact.getValueAt(i, 33).toString());
                        }
                        // Detail row: raw values are copied by index (2 type, 3 series, 4 number,
                        // 35 date, 6 RUC, 7 name, 30 status), and the amounts pass through
                        // FormatMoney.
                        ModelCab.setValueAt(tblFact.getValueAt(i, 2), j, COLUM_TDOC);
                        ModelCab.setValueAt(tblFact.getValueAt(i, 3), j, COLUM_SERIE);
                        ModelCab.setValueAt(tblFact.getValueAt(i, 4), j, COLUM_NUMERO);
                        ModelCab.setValueAt(tblFact.getValueAt(i, 35), j, COLUM_FECHA);
                        ModelCab.setValueAt(tblFact.getValueAt(i, 6), j, COLUM_RUC);
                        ModelCab.setValueAt(tblFact.getValueAt(i, 7), j, COLUM_RS);
                        ModelCab.setValueAt(format.FormatMoney(tblFact.getValueAt(i, 8).toString()), j, COLUM_INAFECTO);
                        ModelCab.setValueAt(format.FormatMoney(String.valueOf(tblFact.getValueAt(i, 9).toString())), j, COLUM_AFECTO);
                        ModelCab.setValueAt(format.FormatMoney(String.valueOf(tblFact.getValueAt(i, 10).toString())), j, COLUM_IGV);
                        ModelCab.setValueAt(format.FormatMoney(String.valueOf(tblFact.getValueAt(i, 32).toString())), j, COLUM_PERCEPCION);
                        ModelCab.setValueAt(format.FormatMoney(String.valueOf(tblFact.getValueAt(i, 33).toString())), j, COLUM_TOTAL);
                        ModelCab.setValueAt(tblFact.getValueAt(i, 30), j, COLUM_IDESTADO);


                        // One grid row per record, so j always points one past the last detail
                        // written.
                        j++;
                    }

                    // No date change closes the last group, so one more row is added here and
                    // filled at j - 1 with that day's subtotal.
                    Add();
                    j++;
                    String texto_css = "<html>" +
                            "<style type='text/css'>" +
                            ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                            ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                            "</style>"
                            + "<span class='link_hover'>Total del Día: " + cFecha + "<span/>"
                            + "</html>";
                    String inafecto_css = "<html>" +
                            "<style type='text/css'>" +
                            ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                            ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                            "</style>"
                           + "<span class='link_hover'>" + format.FormatMoney(String.valueOf(inafecto)) + "<span/>"
                            + "</html>";
                    String afecto_css = "<html>" +
                            "<style type='text/css'>" +
                            ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                            ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                            "</style>"
                          + "<span class='link_hover'>" + format.FormatMoney(String.valueOf(afecto)) + "<span/>"
                            + "</html>";
                    String igv_css = "<html>" +
                            "<style type='text/css'>" +
                            ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                            ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                            "</style>"
                        + "<span class='link_hover'>" + format.FormatMoney(String.valueOf(igv)) + "<span/>"
                            + "</html>";
                    String percep_css = "<html>" +
                            "<style type='text/css'>" +
                            ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                            ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                            "</style>"
                           + "<span class='link_hover'>" + format.FormatMoney(String.valueOf(percepcion)) + "<span/>"
                            + "</html>";
                    String total_css = "<html>" +
                            "<style type='text/css'>" +
                            ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                            ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                            "</style>"
                          + "<span class='link_hover'>" + format.FormatMoney(String.valueOf(total)) + "<span/>"
                            + "</html>";

                    // j - 1 is the row Add() just created, since j was advanced right after it.
                    ModelCab.setValueAt(texto_css, j - 1, COLUM_RS);
                    ModelCab.setValueAt(inafecto_css, j - 1, COLUM_INAFECTO);
                    ModelCab.setValueAt(afecto_css, j - 1, COLUM_AFECTO);
                    ModelCab.setValueAt(igv_css, j - 1, COLUM_IGV);
                    ModelCab.setValueAt(percep_css, j - 1, COLUM_PERCEPCION);
                    ModelCab.setValueAt(total_css, j - 1, COLUM_TOTAL);
                    // Recomputes the footer from tblFact on its own, separately from the sums kept
                    // above.
                    SumTotales();
                    // A second extra row, written at j - 1 after the increment, holds the grand
                    // total below the last day's subtotal.
                    Add();
                    j++;

                    // The grand-total label shows the combo's selected month text, whichever
                    // period option produced the rows.
                    String texttotal_css = "<html>" +
                            "<style type='text/css'>" +
                            ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                            ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                            "</style>"
                            + "<span class='link_hover'>TOTAL GENERAL  " + cboMes.getSelectedItem() + "<span/>"
                            + "</html>";
                    String t_inafecto_css = "<html>" +
                            "<style type='text/css'>" +
                            ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                            ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                            "</style>"
                           + "<span class='link_hover'>" + format.FormatMoney(String.valueOf(t_inafecto)) + "<span/>"
                            + "</html>";
                    String t_afecto_css = "<html>" +
                            "<style type='text/css'>" +
                            ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                            ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                            "</style>"
                         + "<span class='link_hover'>" + format.FormatMoney(String.valueOf(t_afecto)) + "<span/>"
                            + "</html>";
                    String t_igv_css = "<html>" +
                            "<style type='text/css'>" +
                            ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                            ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                            "</style>"
                           + "<span class='link_hover'>" + format.FormatMoney(String.valueOf(t_igv)) + "<span/>"
                            + "</html>";
                    String t_percep_css = "<html>" +
                            "<style type='text/css'>" +
                            ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                            ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                            "</style>"
                           + "<span class='link_hover'>" + format.FormatMoney(String.valueOf(t_percepcion)) + "<span/>"
                            + "</html>";
                    String t_total_css = "<html>" +
                            "<style type='text/css'>" +
                            ".link {text-decoration: none;font-weight: bold;color:#000000;}" +
                            ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:11px;font-weight: bold}" +
                            "</style>"
                           + "<span class='link_hover'>" + format.FormatMoney(String.valueOf(t_total)) + "<span/>"
                            + "</html>";

                    ModelCab.setValueAt(texttotal_css, j - 1, COLUM_RS);
                    ModelCab.setValueAt(t_inafecto_css, j - 1, COLUM_INAFECTO);
                    ModelCab.setValueAt(t_afecto_css, j - 1, COLUM_AFECTO);
                    ModelCab.setValueAt(t_igv_css, j - 1, COLUM_IGV);
                    ModelCab.setValueAt(t_percep_css, j - 1, COLUM_PERCEPCION);
                    ModelCab.setValueAt(t_total_css, j - 1, COLUM_TOTAL);

                } catch (IllegalArgumentException | InterruptedException | ExecutionException ex) {
                }
            }
        };

        worker.execute();
    }

    /**
     * Appends an empty grid row whose hidden column 11 holds "1". The array length must stay
     * twelve to match the headers from Cabcera.
     */
    private void Add() {
        ModelCab.addRow(new Object[]{"", "", "", "", "", "", "", "", "", "", "","1"});
    }

    /**
     * Sums the raw query rows into the footer fields and shows the record count. It reads tblFact,
     * not the grid, which also holds subtotal rows. The locals shadow the instance totals, so
     * Listar's running sums are not affected. For example, totals 50, 30 and -10 put 70 in
     * Imp.Total and -10 in Nota de Credito, after FormatMoney.
     */
    private void SumTotales() {

        double t_afecto = 0.00;
        double t_inafecto = 0.00;
        double t_igv = 0.00;
        double t_percep = 0.00;
        double t_notacred = 0.00;
        double t_total = 0.00;

        for (int i = 0; i < tblFact.getRowCount(); i++) {
            t_afecto = t_afecto + (Double.valueOf(tblFact.getValueAt(i, 9).toString()));
            t_inafecto = t_inafecto + (Double.valueOf(tblFact.getValueAt(i, 8).toString()));
            t_igv = t_igv + (Double.valueOf(tblFact.getValueAt(i, 10).toString()));
            t_percep = t_percep + (Double.valueOf(tblFact.getValueAt(i, 32).toString()));
            t_total = t_total + (Double.valueOf(tblFact.getValueAt(i, 33).toString()));
            if (Double.valueOf(tblFact.getValueAt(i, 33).toString()) < 0) {
                t_notacred = t_notacred + (Double.valueOf(tblFact.getValueAt(i, 33).toString()));
            }

        }
        txtTNc.setText(format.FormatMoney(String.valueOf(t_notacred)));
        txtOpGravada.setText(format.FormatMoney(String.valueOf(t_afecto)));
        txtTNc.setText(format.FormatMoney(String.valueOf(t_notacred)));
        txtOpNogravadas.setText(format.FormatMoney(String.valueOf(t_inafecto)));
        txtImpIgv.setText(format.FormatMoney(String.valueOf(t_igv)));
        txtpercep.setText(format.FormatMoney(String.valueOf(t_percep)));
        txtTotal.setText(format.FormatMoney(String.valueOf(t_total)));

        // The count is of raw records and excludes subtotal and total rows.
        lblNroReg.setText("Cantidad de registros : " + tblFact.getRowCount());

    }

    /**
     * Sets a header renderer, a white background, a light selection colour with black text, grey
     * grid lines and a CellRenderer for every Object cell, then borders the scroll pane. If called
     * after Cabcera, this default renderer replaces the RenderTelefono set there.
     */
    void MetroTableUI() {
        tblGrid.setAutoCreateColumnsFromModel(true);
        tblGrid.setAutoscrolls(true);
        tblGrid.setVisible(true);

        JTableHeader jtableHeader = tblGrid.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGrid.setTableHeader(jtableHeader);

        tblGrid.setBackground(new Color(255, 255, 255));
        //Color de seleccionado
        tblGrid.setSelectionBackground(new Color(231, 247, 252));
        tblGrid.setSelectionForeground(new Color(0, 0, 0));
        //Filas horizontales y verticales.
        tblGrid.setGridColor(new Color(221, 221, 221));
        tblGrid.setDefaultRenderer(Object.class, new CellRenderer());
        jScrollPane1.setBorder(BorderFactory.createLineBorder(
                new Color(153, 153, 153)));
    }

    /**
     * Opens a connection from the Conexion settings, builds and shows the preview with it, then
     * closes it. An SQLException from connecting, filling or closing is logged, and in that case
     * no preview appears.
     */
    private void ValidaImprecion(String idfactu) {
        DataSet con;
        try {
            con = new DataSet();
            con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
            con.Conectarse();
            VistaPreviaDetallado(true, idfactu, con.getConecion());
            con.CerrarConexion();
        } catch (SQLException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void VistaPreviaDetallado(boolean tr, String nroMovimiento, Connection con) throws SQLException {
        try {
            // The template path is relative to the working directory, like the temp/ and PLE/
            // outputs elsewhere in this class.
            Plantilla = "plantillas/PlantillaRegistroventas.jasper";

            String master = (String) Plantilla;
            System.err.println("Plantilas de Imp :" + Plantilla);
            SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
            Date fechac = new Date();
            String fechaac = format1.format(fechac);
            // Parameters are company name, month text, year text and RUC. REPORT_CONNECTION and
            // REPORT_LOCALE are JasperReports' built-in parameter names: the first hands the
            // report a connection, the second gives it en-US formatting.
            Map parametro = new HashMap();
            Locale locale = new Locale("en", "US");

            parametro.put("", "");
            parametro.put("empresa", format.getEmpresa());
            parametro.put("mes", cboMes.getSelectedItem());
            parametro.put("anio", txtAnio.getText());
            parametro.put("ruc", format.getRuc());
            parametro.put("REPORT_CONNECTION", con);
            parametro.put("REPORT_LOCALE", locale);

            IdF = new IdFacturacion();
            LogFac = new LogFacturacion();



            if (rdbTodos.isSelected()) {


                IdF.setCondicion(" where id_empresa="+format.getIdEmpresa()+"");
            } else if (rdbEntrefechas.isSelected()) {



                DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                IdF.setCondicion( " where id_empresa="+format.getIdEmpresa()+" and  (fecha_emision::date >= to_timestamp('" + new Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')  " +
                        " and fecha_emision::date <= to_timestamp('" + new Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");

            } else if (rdbMes.isSelected()) {
                IdF.setCondicion( " where id_empresa="+format.getIdEmpresa()+" and  date_part('month'::text, fecha_emision::date)=" + cboMes.getSelectedValue() + " and date_part('year'::text, fecha_emision::date)=" + Integer.parseInt(txtAnio.getText().trim()) + " ");

            }


            rsgFac = LogFac.v_registroventas_r(IdF);


            if (master != null) {
                JasperReport masterReport = null;
                try {

                    File file = new File((String) master);
                    masterReport = (JasperReport) JRLoader.loadObject(file);
                } catch (JRException e) {
                    System.out.println("Error cargando el reporte maestro: " + e.getMessage());
                }
                JRResultSetDataSource jrtmd = new JRResultSetDataSource(rsgFac);
                jasperPrint = JasperFillManager.fillReport(masterReport, parametro, jrtmd);
                // Passing false means closing the viewer disposes only that window instead of
                // exiting the application. The modal exclusion keeps it usable while modal dialogs
                // are open.
                JasperViewer jviewer = new JasperViewer(jasperPrint, false);
                jviewer.setTitle("VISTA PREVIA DE COMPROBANTE DE VENTA");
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
     * Asks rundll32's URL handler to open temp/DATOS_EXPORTADOS.xls with its associated program.
     * That file is written by LeerArchivo, so write() must finish first. A launch failure prints
     * the stack trace.
     */
    public void llama_excel_det() {
        try {
            Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", new File("temp/DATOS_EXPORTADOS.xls").getAbsolutePath()});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void GenerarPle() {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblPle;

            @Override
            protected Object doInBackground() throws Exception {
                IdF = new IdFacturacion();
                LogFac = new LogFacturacion();
                if (rdbEntrefechas.isSelected()) {
                    DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                    DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                    System.err.println("fecha demo : " + fec_hasta.GetDate());
                    IdF.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and  (fecha_emision::date >= to_timestamp('" + new Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')  " +
                            " and fecha_emision::date <= to_timestamp('" + new Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
                } else {
                    IdF.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and  date_part('month',fecha_emision::date) =" + cboMes.getSelectedValue() + " and date_part('year',fecha_emision::date) =" + Integer.parseInt(txtAnio.getText().trim()) + "   ");
                }

                tblPle = LogFac.V__REGISTROVENTAS__PLE(IdF);
                return tblPle;
            }

            @Override
            protected void done() {
                super.done();
                Escribir(tblPle);
            }
        };

        worker.execute();
    }

    /**
     * Same flow as GenerarPle, but it uses V__REGISTROVENTAS__SIMPLIFICADO__PLE and writes through
     * EscribirSimplificado(ListTableModel), which overwrites any existing simplified file.
     */
    private void GenerarPleSimplificado() {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblPle;

            @Override
            protected Object doInBackground() throws Exception {
                IdF = new IdFacturacion();
                LogFac = new LogFacturacion();
                if (rdbEntrefechas.isSelected()) {
                    DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                    DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                    System.err.println("fecha demo : " + fec_hasta.GetDate());
                    IdF.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and  (fecha_emision::date >= to_timestamp('" + new Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')  " +
                            " and fecha_emision::date <= to_timestamp('" + new Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
                } else {
                    IdF.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and  date_part('month',fecha_emision::date) =" + cboMes.getSelectedValue() + " and date_part('year',fecha_emision::date) =" + Integer.parseInt(txtAnio.getText().trim()) + "   ");
                }

                tblPle = LogFac.V__REGISTROVENTAS__SIMPLIFICADO__PLE(IdF);
                return tblPle;
            }

            @Override
            protected void done() {
                super.done();
                EscribirSimplificado(tblPle);
            }
        };

        worker.execute();
    }

    /**
     * Names the file LE + RUC (trimmed, semicolons removed) + four-digit year + two-digit month +
     * the fixed digits "001401" and "00001111", then writes column 0 of each row as one line. If
     * neither the date nor the month option is selected, nombre stays empty and the file is
     * PLE/14/LE.txt.
     */
    private void Escribir(ListTableModel tblPle) {
        DateTime fecha_ = new DateTime(txtFechaDesde.getDate());
        String desde = "";
        String ruc = format.getRuc().trim().replace(";", "");
        String nombre = "";
        if (rdbEntrefechas.isSelected()) {
            try {
                desde = fecha_.getDate();
            } catch (Exception ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
            // The period comes from characters 0–3 and 5–6 of the DateTime text, so that text must
            // have at least seven characters, year first. If getDate() throws, desde stays empty
            // and substring throws StringIndexOutOfBoundsException.
            nombre = ruc.trim() + "" + desde.substring(0, 4) + "" + desde.substring(5, 7) + "" + "001401" + "00001111";
        } else if (rdbMes.isSelected()) {
            String mes = String.valueOf(cboMes.getSelectedValue().toString());
            // Left-pads the month to two digits: "3" becomes "03", and "11" stays as it is.
            while (mes.length() < 2) {
                mes = "0" + mes;
            }
            nombre = ruc.trim() + "" + txtAnio.getText() + "" + mes + "" + "001401" + "00001111";
        }


        File f = new File("PLE/14/LE" + nombre + ".txt");
        // mkdirs creates PLE/14 under the working directory. FileWriter then replaces any existing
        // file of the same name.
        f.getParentFile().mkdirs();

        String fic = "PLE/14/LE" + nombre + ".txt";
        try {
            FileWriter w = new FileWriter(f);
            BufferedWriter bw = new BufferedWriter(w);
            PrintWriter wr = new PrintWriter(bw);

            // y ends as the number of lines written (last index + 1), or 0 for an empty result,
            // and the message reports it.
            int y = 0;
            for (int i = 0; i < tblPle.getRowCount(); i++) {
                wr.println(tblPle.getValueAt(i, 0).toString());
                y = i + 1;
            }
            wr.close();
            bw.close();
            // the simplified book is written as an empty companion file when it does not exist yet
            EscribirSimplificado();

            JOptionPane.showMessageDialog(rootPane, ""
                    + "Se ha generado el Libro Electrónico 08-Registro de compras e egresos (" + y + ") registros "
                    + "\nGeneración de libro electrónico: " + fic + "");
        } catch (IOException e) {
        }

    }

    /**
     * Builds the name like Escribir but with "001402" in place of "001401", so both books sit side
     * by side in PLE/14. The period is the month and year when "Por mes" is selected, otherwise
     * the start date's text. The date string is printed to standard error character by character
     * before use.
     */
    private void EscribirSimplificado(ListTableModel tblPle) {
        DateTime fecha_ = new DateTime(txtFechaDesde.getDate());
        String desde = "";
        String ruc = format.getRuc().trim().replace(";", "");
        System.err.println("RUC :" + format.getRuc().trim().replace(";", ""));

        try {
            desde = fecha_.getDate();
            for (int i = 0; i < desde.length(); i++) {
                System.err.println("" + i + "->" + desde.charAt(i));
            }
            System.err.println("Fecha :" + desde);
            System.err.println("********");
            System.err.println("Año :" + desde.substring(6, 9));
        } catch (Exception ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

        // For "Por mes", the month value is parsed as an Integer and formatted with %02d, so 7
        // becomes "07"; a non-numeric month throws NumberFormatException here.
        String nombre = ruc.trim() + "" + (rdbMes.isSelected() ? txtAnio.getText().trim() + String.format("%02d", Integer.valueOf(cboMes.getSelectedValue().toString())) : desde.substring(0, 4) + desde.substring(5, 7)) + "" + "001402" + "00001111";
        System.err.println("Ruta : " + nombre);
        File f = new File("PLE/14/LE" + nombre + ".txt");
        f.getParentFile().mkdirs();

        String fic = "PLE/14/LE" + nombre + ".txt";
        try {
            FileWriter w = new FileWriter(f);
            BufferedWriter bw = new BufferedWriter(w);
            PrintWriter wr = new PrintWriter(bw);

            int y = 0;
            // Each row's column 0 becomes one line, so the file has exactly as many lines as rows
            // returned.
            for (int i = 0; i < tblPle.getRowCount(); i++) {
                wr.println(tblPle.getValueAt(i, 0).toString());
                y = i + 1;
            }
            wr.close();
            bw.close();

            JOptionPane.showMessageDialog(rootPane, ""
                    + "Se ha generado el Libro Electrónico 08-Registro de compras e egresos (" + y + ") registros "
                    + "\nGeneración de libro electrónico: " + fic + "");
        } catch (IOException e) {
        }

    }

    /**
     * Computes the same simplified-book name as the overload above. Only if no such file exists,
     * it creates one with no lines and reports 0 records.
     */
    private void EscribirSimplificado() {
        DateTime fecha_ = new DateTime(txtFechaDesde.getDate());
        String desde = "";
        String ruc = format.getRuc().trim().replace(";", "");
        System.err.println("RUC :" + format.getRuc().trim().replace(";", ""));

        try {
            desde = fecha_.getDate();
            for (int i = 0; i < desde.length(); i++) {
                System.err.println("" + i + "->" + desde.charAt(i));
            }
            System.err.println("Fecha :" + desde);
            System.err.println("********");
            System.err.println("Año :" + desde.substring(6, 9));
        } catch (Exception ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

        String nombre = ruc.trim() + "" + (rdbMes.isSelected() ? txtAnio.getText().trim() + String.format("%02d", Integer.valueOf(cboMes.getSelectedValue().toString())) : desde.substring(0, 4) + desde.substring(5, 7)) + "" + "001402" + "00001111";
        System.err.println("Ruta : " + nombre);
        File f = new File("PLE/14/LE" + nombre + ".txt");
        // Returns early when the file exists, so generating the main book never empties a
        // simplified book made with the other button.
        if (f.exists()) {
            return;
        }
        f.getParentFile().mkdirs();

        String fic = "PLE/14/LE" + nombre + ".txt";
        try {
            FileWriter w = new FileWriter(f);
            BufferedWriter bw = new BufferedWriter(w);
            PrintWriter wr = new PrintWriter(bw);

            // The writer is opened and closed without output, leaving a zero-length file.
            int y = 0;
            wr.close();
            bw.close();

            JOptionPane.showMessageDialog(rootPane, ""
                    + "Se ha generado el Libro Electrónico 08-Registro de compras e egresos (" + y + ") registros "
                    + "\nGeneración de libro electrónico: " + fic + "");
        } catch (IOException e) {
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Components are created first, then configured and added to panels. The table and combo
        // placeholders set below are replaced in Cabcera and CargarMeses.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        txtFiltrar = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        txtOpGravada = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtTNc = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        txtTotal = new javax.swing.JTextField();
        lblNroReg = new javax.swing.JLabel();
        txtOpNogravadas = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txtImpIgv = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        txtpercep = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton5 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        rdbTodos = new javax.swing.JRadioButton();
        rdbEntrefechas = new javax.swing.JRadioButton();
        txtAñoTotal = new javax.swing.JTextField();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        jLabel1 = new javax.swing.JLabel();
        rdbMes = new javax.swing.JRadioButton();
        cmbMes = new javax.swing.JComboBox<>();
        txtAnio = new javax.swing.JTextField();
        jButton4 = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(878, 500));

        jPanel1.setPreferredSize(new java.awt.Dimension(862, 300));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder four-column model, replaced by ModelCab in Cabcera.
        tblGrid.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(tblGrid);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        txtFiltrar.setPreferredSize(new java.awt.Dimension(6, 24));
        jPanel1.add(txtFiltrar, java.awt.BorderLayout.PAGE_START);

        jPanel4.setPreferredSize(new java.awt.Dimension(10, 70));
        // With a null layout, the footer widgets sit at the absolute setBounds positions below and
        // do not move when the frame is resized.
        jPanel4.setLayout(null);

        jLabel2.setText("Operacion Gravada");
        jPanel4.add(jLabel2);
        jLabel2.setBounds(0, 10, 120, 25);

        // The footer fields are read-only; only SumTotales writes them.
        txtOpGravada.setEditable(false);
        txtOpGravada.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtOpGravada.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtOpGravada.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtOpGravada);
        txtOpGravada.setBounds(0, 40, 110, 25);

        jLabel3.setText("Nota de Credito ");
        jPanel4.add(jLabel3);
        jLabel3.setBounds(480, 10, 100, 25);

        txtTNc.setEditable(false);
        txtTNc.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtTNc.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTNc.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtTNc);
        txtTNc.setBounds(480, 40, 110, 25);

        jLabel4.setText("Imp.Total");
        jPanel4.add(jLabel4);
        jLabel4.setBounds(620, 10, 110, 25);

        txtTotal.setEditable(false);
        txtTotal.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotal.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtTotal);
        txtTotal.setBounds(610, 40, 120, 25);

        lblNroReg.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lblNroReg.setText("Cantidad de registros :");
        jPanel4.add(lblNroReg);
        lblNroReg.setBounds(740, 40, 210, 24);

        txtOpNogravadas.setEditable(false);
        txtOpNogravadas.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtOpNogravadas.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtOpNogravadas.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtOpNogravadas);
        txtOpNogravadas.setBounds(120, 40, 110, 25);

        jLabel6.setText("Operacion no Gravada");
        jPanel4.add(jLabel6);
        jLabel6.setBounds(120, 10, 120, 25);

        jLabel7.setText("Imp.IGV");
        jPanel4.add(jLabel7);
        jLabel7.setBounds(250, 10, 80, 25);

        txtImpIgv.setEditable(false);
        txtImpIgv.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImpIgv.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpIgv.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtImpIgv);
        txtImpIgv.setBounds(250, 40, 80, 25);

        jLabel8.setText("Imp.Percepcion");
        jPanel4.add(jLabel8);
        jLabel8.setBounds(340, 10, 80, 25);

        txtpercep.setEditable(false);
        txtpercep.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtpercep.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtpercep.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtpercep);
        txtpercep.setBounds(340, 40, 80, 25);

        jPanel1.add(jPanel4, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(862, 73));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

        // Imprimir opens the report preview. The other toolbar buttons export the workbook
        // (Generar Libro), write the two text books (Libro de Ventas and Libro Ventas
        // Simplificado) and hide the frame (Salir).
        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton5.setText("Imprimir   ");
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton5);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton6.setText("Generar Libro");
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton6);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/download.png"))); // NOI18N
        jButton1.setText("Libro de Ventas");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Briefcase.png"))); // NOI18N
        jButton2.setText("Libro Ventas Simplificado");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton3.setText("Salir");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel3.setPreferredSize(new java.awt.Dimension(100, 30));
        jPanel3.setLayout(null);

        // The three period radio buttons share buttonGroup1, and "Por mes" starts selected, so
        // exactly one option is selected at any time.
        buttonGroup1.add(rdbTodos);
        rdbTodos.setText("Todo");
        jPanel3.add(rdbTodos);
        rdbTodos.setBounds(10, 10, 70, 27);

        buttonGroup1.add(rdbEntrefechas);
        rdbEntrefechas.setText("Entre fechas");
        jPanel3.add(rdbEntrefechas);
        rdbEntrefechas.setBounds(180, 10, 87, 27);

        // The constructor overwrites this text with the current year.
        txtAñoTotal.setText("2015");
        jPanel3.add(txtAñoTotal);
        txtAñoTotal.setBounds(90, 10, 70, 27);
        jPanel3.add(txtFechaHasta);
        txtFechaHasta.setBounds(410, 10, 110, 27);
        jPanel3.add(txtFechaDesde);
        txtFechaDesde.setBounds(280, 10, 110, 27);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("-");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(390, 10, 20, 27);

        buttonGroup1.add(rdbMes);
        rdbMes.setSelected(true);
        rdbMes.setText("Por mes");
        jPanel3.add(rdbMes);
        rdbMes.setBounds(540, 10, 90, 27);

        // Placeholder items, replaced by the LMes model in CargarMeses.
        cmbMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbMes);
        cmbMes.setBounds(640, 10, 120, 27);

        txtAnio.setText("2015");
        jPanel3.add(txtAnio);
        txtAnio.setBounds(760, 10, 50, 27);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton4.setText("Consultar");
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton4);
        jButton4.setBounds(820, 10, 110, 30);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only hides the frame without disposing it, so its fields and last results remain if it is
     * shown again.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        this.setVisible(false);
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Runs the query with the current filter text; typing in the filter box does the same through
     * the document listener.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        Listar(txtFiltrar.getText());
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * Writes temp/ventas.xls; write() then saves a copy as temp/DATOS_EXPORTADOS.xls with an
     * autofilter, and that copy is opened. IO and write errors are logged, and the open step is
     * skipped.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed

        try {
            setOutputFile("temp/ventas.xls");
            write();
            llama_excel_det();


        } catch (IOException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }



    }//GEN-LAST:event_jButton6ActionPerformed

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed

        // Prints through a new connection; the empty string is passed on as the movement number.
        ValidaImprecion("");


    }//GEN-LAST:event_jButton5ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        GenerarPle();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        GenerarPleSimplificado();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Stores the path that write() creates, despite the parameter name. It must be called before
     * write(); otherwise inputFile is null and new File(null) throws NullPointerException.
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * Adds a text cell with timesCaption, which only createLabel assigns. write() calls
     * createLabel before createLabelTotalVentas, and that order must hold.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s) throws RowsExceededException, WriteException {

        Label label;
        label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * Writes ten captions across row 0, columns A to J, of the sheet it is given. LeerArchivo
     * later puts an autofilter on the first row of that sheet.
     */
    private void createLabelTotalVentas(WritableSheet sheet) {
        try {
            addCaption(sheet, 0, 0, "T.DOC.");
            addCaption(sheet, 1, 0, "SERIE");
            addCaption(sheet, 2, 0, "NUMERO");
            addCaption(sheet, 3, 0, "FECHA");
            addCaption(sheet, 4, 0, "R.U.C");
            addCaption(sheet, 5, 0, "RAZON SOCIAL");
            addCaption(sheet, 6, 0, "VALOR EXONERADO");
            addCaption(sheet, 7, 0, "VALOR AFECTO");
            addCaption(sheet, 8, 0, "I.G.V");
            addCaption(sheet, 9, 0, "TOTAL");


        } catch (RowsExceededException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds every cell format the add* helpers use and stores it in a field, then lays out the
     * given sheet. Rows 0–3 hold a title block, with captions merged over columns 1–2 and values
     * over 3–9. Rows 6–8 hold a three-row header with grouped headings. Data rows begin at row 9,
     * which matches the start index in setExportExcel.
     */
    private void createLabel(WritableSheet sheet)
            throws WriteException {
        // Create a times font

        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);

        // Define the cell format
        times = new WritableCellFormat(times10pt);

        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);




        // Create a bold version of the font
        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);

        // Define the cell format
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);




        // Create a bold version of the font
        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);

        // Define the cell format
        timesBold = new WritableCellFormat(times10ptBold);


        // Groups thousands with commas and shows two decimals, so 1234567.5 appears as
        // 1,234,567.50. timesNumber and the total format are both constructed from this format.
        NumberFormat fivedps = new NumberFormat("###,###,##0.00");
        WritableCellFormat numberFormat = new WritableCellFormat(fivedps);
        timesBoldTot = new WritableCellFormat(numberFormat);

        // Create a caption font
        WritableFont times10ptCaption = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptCaption.setColour(Colour.WHITE);
        timesCaption = new WritableCellFormat(times10ptCaption);
        timesCaption.setBorder(Border.ALL, BorderLineStyle.THIN);

        timesCaption.setBackground(Colour.getInternalColour(0));
        timesCaption.setVerticalAlignment(VerticalAlignment.CENTRE);

        // Create a caption font
        WritableFont times10ptTotales = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptTotales.setColour(Colour.WHITE);
        totales = new WritableCellFormat(times10ptTotales);
        totales.setBackground(Colour.getInternalColour(0));



        timesNumber = new WritableCellFormat(numberFormat);
        timesNumber.setFont(times10pt);
        timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);

        timesBold.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

        timesBold.setBackground(Colour.GRAY_25);

        WritableFont times10Cab = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD, false);
        times10Cab.setColour(Colour.BLACK);



        totCab = new WritableCellFormat(times10Cab);

        totCab.setVerticalAlignment(VerticalAlignment.CENTRE);
        totCab.setAlignment(Alignment.LEFT);
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

        WritableFont timesformat = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD, false);
        timesformat.setColour(Colour.BLACK);



        totHeder = new WritableCellFormat(timesformat);

        totHeder.setVerticalAlignment(VerticalAlignment.CENTRE);
        totHeder.setAlignment(Alignment.RIGHT);

        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);


        // timesTable wraps text, so each "\n" in a header label breaks it onto a new line inside
        // the merged cell.
        timesTable = new WritableCellFormat(timesformat);

        timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
        timesTable.setAlignment(Alignment.CENTRE);
        timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesTable.setWrap(true);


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


        // Columns 3, 7, 9, 10 and 12 autosize and carry the right-aligned header format as their
        // column format.
        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(7, cvheader);
        sheet.setColumnView(10, cvheader);
        sheet.setColumnView(12, cvheader);






        // mergeCells takes the column and row of the top-left cell, then those of the
        // bottom-right. The label goes into the top-left cell, so (1, 0, 2, 0) joins B1:C1 and the
        // text sits in B1.
        sheet.mergeCells(1, 0, 2, 0);
        addLabelRight(sheet, 1, 0, "FORMATO 14.1:");

        sheet.mergeCells(3, 0, 9, 0);
        addLabelLeft(sheet, 3, 0, "REGISTRO DE VENTAS");


        sheet.mergeCells(1, 1, 2, 1);
        addLabelRight(sheet, 1, 1, "PERIODO:");

        sheet.mergeCells(3, 1, 9, 1);
        addLabelLeft(sheet, 3, 1, cboMes.getSelectedItem() + " DEL " + txtAnio.getText());

        sheet.mergeCells(1, 2, 2, 2);
        addLabelRight(sheet, 1, 2, "RAZON SOCIAL:");

        sheet.mergeCells(3, 2, 9, 2);
        addLabelLeft(sheet, 3, 2, format.getEmpresa());

        sheet.mergeCells(1, 3, 2, 3);
        addLabelRight(sheet, 1, 3, "RUC:");

        sheet.mergeCells(3, 3, 9, 3);
        addLabelLeft(sheet, 3, 3, format.getRuc());


        // Single headings span rows 6–8. Grouped ones, such as "COMPROBANTE DE PAGO" over columns
        // 4–6, take row 6, and their sub-headings fill rows 7–8.
        sheet.mergeCells(1, 6, 1, 8);
        addLabelHeader(sheet, 1, 6, "Nº REG. OP.");

        sheet.mergeCells(2, 6, 2, 8);
        addLabelHeader(sheet, 2, 6, "FECHA\n EMISIÓN");

        sheet.mergeCells(3, 6, 3, 8);
        addLabelHeader(sheet, 3, 6, "FECHA DE \n VENCIMIENTO");

        sheet.mergeCells(4, 6, 6, 6);
        addLabelHeader(sheet, 4, 6, "COMPROBANTE DE PAGO");
        sheet.mergeCells(4, 7, 4, 8);
        addLabelHeader(sheet, 4, 7, "TIPO");

        sheet.mergeCells(5, 7, 5, 8);
        addLabelHeader(sheet, 5, 7, "Nº DE SERIE");

        sheet.mergeCells(6, 7, 6, 8);
        addLabelHeader(sheet, 6, 7, "NUMERO");

        sheet.mergeCells(7, 6, 9, 6);
        addLabelHeader(sheet, 7, 6, "INFORMACIÓN DEL CLIENTE");
        sheet.mergeCells(7, 7, 8, 7);
        addLabelHeader(sheet, 7, 7, "DOCUMENTO DE IDENTIDAD");
        sheet.mergeCells(7, 8, 7, 8);
        addLabelHeader(sheet, 7, 8, "TIPO");

        sheet.mergeCells(8, 8, 8, 8);
        addLabelHeader(sheet, 8, 8, "NUMERO");

        sheet.mergeCells(9, 7, 9, 8);
        addLabelHeader(sheet, 9, 7, "APELLIDOS Y NOMBRES,\nDENOMINACION O RAZON SOCIAL");


        sheet.mergeCells(10, 6, 10, 8);
        addLabelHeader(sheet, 10, 6, "VALOR \nEXPORTACION");

        sheet.mergeCells(11, 6, 11, 8);
        addLabelHeader(sheet, 11, 6, "BASE IMPONIBLE \nDE LA OPERACIÓN\nGRAVADA");


        sheet.mergeCells(12, 6, 13, 6);
        addLabelHeader(sheet, 12, 6, "IMPORTE TOTAL DE LA OPERACÓN");

        sheet.mergeCells(12, 7, 12, 8);
        addLabelHeader(sheet, 12, 7, "EXONERADO");

        sheet.mergeCells(13, 7, 13, 8);
        addLabelHeader(sheet, 13, 7, "AFECTO");


        sheet.mergeCells(14, 6, 14, 8);
        addLabelHeader(sheet, 14, 6, "ISC");

        sheet.mergeCells(15, 6, 15, 8);
        addLabelHeader(sheet, 15, 6, "IGV");

        sheet.mergeCells(16, 6, 16, 8);
        addLabelHeader(sheet, 16, 6, "O.TRIB");


        sheet.mergeCells(17, 6, 17, 8);
        addLabelHeader(sheet, 17, 6, "IMP.TOTAL");

        sheet.mergeCells(18, 6, 18, 8);
        addLabelHeader(sheet, 18, 6, "DEP");

        sheet.mergeCells(19, 6, 19, 8);
        addLabelHeader(sheet, 19, 6, "FECHA");

        sheet.mergeCells(20, 6, 20, 8);
        addLabelHeader(sheet, 20, 6, "REFERENCIA");

        sheet.mergeCells(21, 6, 21, 8);
        addLabelHeader(sheet, 21, 6, "TIPO DE VENTA");


    }
    /**
     * These cell-format fields stay null until createLabel runs; each add* helper reads one of
     * them.
     */
    private String inputFile;
    private WritableCellFormat times;
    private WritableCellFormat timesBoldUnderline;
    private WritableCellFormat timesBold;
    private WritableCellFormat timesBoldTot;
    private WritableCellFormat timesNumber;
    private WritableCellFormat timesCaption;
    private WritableCellFormat totales;
    private WritableCellFormat totCab;
    private WritableCellFormat totCabfecha;

    /**
     * Creates the output folder and a workbook with sheets DETALLE-VENTAS and TOTAL-VENTAS. It
     * builds the formats and headers, fills the detail sheet, then writes and closes the file
     * before LeerArchivo reopens it. LeerArchivo always reads temp/ventas.xls, so its autofilter
     * copy matches only when setOutputFile was given that same path.
     */
    public void write() throws IOException, WriteException {


        File file = new File(inputFile);
        file.getParentFile().mkdirs();
        WorkbookSettings wbSettings = new WorkbookSettings();

        // Autofilter support stays enabled in the settings; the filter itself is added afterwards
        // by LeerArchivo.
        wbSettings.setAutoFilterDisabled(false);

        wbSettings.setLocale(new Locale("en", "EN"));

        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);

        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);


        WritableSheet excelSheet = workbook.getSheet(0);
        WritableSheet TotalSheet = workbook.getSheet(1);

        createLabel(excelSheet);
        createLabelTotalVentas(TotalSheet);

        setExportExcel(excelSheet);

        // The cells reach disk only through write(); close() then releases the file so LeerArchivo
        // can read it.
        workbook.write();

        workbook.close();
        LeerArchivo();
    }

    /**
     * Queries v_registroventas for the selected period, without the filter text, and writes one
     * sheet row per record from row index 9, followed by SUM formulas. Each value goes under the
     * matching createLabel header: 0 date, 1 type, 3 series, 4 number, 5–6 client document, 7
     * name, 19 base, 8 exonerated, 9 affected, 20 IGV, 32 O.TRIB, 33 total, 34 reference, 22 sale
     * type.
     */
    private void setExportExcel(WritableSheet sheet) {
        IdF = new IdFacturacion();
        LogFac = new LogFacturacion();
        if (rdbTodos.isSelected()) {
            IdF.setCondicion("where id_empresa="+format.getIdEmpresa());
        } else if (rdbEntrefechas.isSelected()) {
            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
            IdF.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and (fecha_emision::date >= to_timestamp('" + new Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')  " +
                    " and fecha_emision::date <= to_timestamp('" + new Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");

        } else if (rdbMes.isSelected()) {
            IdF.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and date_part('month'::text, fecha_emision::date)=" + cboMes.getSelectedValue() + " and  date_part('year'::text, fecha_emision::date)=" + Integer.parseInt(txtAnio.getText().trim()) + "");
        }

        ListTableModel tbldata = LogFac.v_registroventas(IdF);
        // k is the zero-based sheet row (9 is Excel row 10); ini is the one-based Excel row of the
        // first record, used in the formula text.
        int k = 9;
        int ini=10;
        for (int i = 0; i < tbldata.getRowCount(); i++) {


            // The register number is the zero-based loop index padded to four digits, so the first
            // record shows "0000" and the twelfth "0011".
            addLabel(sheet, 1, k, String.format("%04d", i));
            addLabel(sheet, 2, k, tbldata.getValueAt(i, 0).toString());
            addLabel(sheet, 3, k, null);

            addLabel(sheet, 4, k, tbldata.getValueAt(i, 1).toString());
            addLabel(sheet, 5, k, tbldata.getValueAt(i, 3).toString());
            addLabel(sheet, 6, k, tbldata.getValueAt(i, 4).toString());
            addLabel(sheet, 7, k, tbldata.getValueAt(i, 5).toString());
            addLabel(sheet, 8, k, tbldata.getValueAt(i, 6).toString());
            addLabel(sheet, 9, k, tbldata.getValueAt(i, 7).toString());
            addNumber(sheet, 10, k, 0.00);
            addNumber(sheet, 11, k, Double.valueOf(tbldata.getValueAt(i, 19).toString()));
            addNumber(sheet, 12, k, Double.valueOf(tbldata.getValueAt(i, 8).toString()));
            addNumber(sheet, 13, k, Double.valueOf(tbldata.getValueAt(i, 9).toString()));
            addNumber(sheet, 14, k, 0.00);
            addNumber(sheet, 15, k, Double.valueOf(tbldata.getValueAt(i, 20).toString()));
            addNumber(sheet, 16, k, Double.valueOf(tbldata.getValueAt(i, 32).toString()));
            addNumber(sheet, 17, k, Double.valueOf(tbldata.getValueAt(i, 33).toString()));
            addNumber(sheet, 18, k, 0.00);
            addLabel(sheet, 19, k, "");
            addLabel(sheet, 20, k, tbldata.getValueAt(i, 34).toString());
            addLabel(sheet, 21, k, tbldata.getValueAt(i, 22).toString());
            k++;
        }

        StringBuffer val_baseimponible = new StringBuffer();
        // Example with three records: they occupy zero-based rows 9–11 (Excel 10–12), and k ends
        // at 12. The formula goes in zero-based row 12 (Excel 13) and reads SUM(L10:L12), directly
        // under the data. Column letters follow the zero-based indices: 11 is L, 12 M, 13 N, 15 P
        // and 17 R.
        val_baseimponible.append("SUM(L"+ini+":L" + k + ")");
        Formula baseimp = new Formula(11, k, val_baseimponible.toString(), timesBoldTot);
        
        StringBuffer val_exo = new StringBuffer();
        val_exo.append("SUM(M"+ini+":M" + k + ")");
        Formula exonerado = new Formula(12, k, val_exo.toString(), timesBoldTot);
        
        StringBuffer val_afecto = new StringBuffer();
        val_afecto.append("SUM(N"+ini+":N" + k + ")");
        Formula afecto = new Formula(13, k, val_afecto.toString(), timesBoldTot);
        
        StringBuffer val_igv = new StringBuffer();
        val_igv.append("SUM(P"+ini+":P" + k + ")");
        Formula igv = new Formula(15, k, val_igv.toString(), timesBoldTot);
        
        StringBuffer val_total = new StringBuffer();
        val_total.append("SUM(R"+ini+":R" + k + ")");
        Formula total= new Formula(17, k, val_total.toString(), timesBoldTot);
        
        // Five columns get totals: base, exonerated, affected, IGV and total. A failure here is
        // logged after the data rows are already in the sheet.
        try {
            sheet.addCell(baseimp);
            sheet.addCell(exonerado);
            sheet.addCell(afecto);
            sheet.addCell(igv);
            sheet.addCell(total);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }


    }

    /**
     * Reopens temp/ventas.xls with Apache POI and sets an autofilter on A1:N1 of the TOTAL-VENTAS
     * sheet. It then saves the whole workbook as temp/DATOS_EXPORTADOS.xls, the file
     * llama_excel_det opens. The input stream is closed after POI has read it and before the new
     * file is written; IO failures are logged.
     */
    private void LeerArchivo() {
        try {
            FileInputStream file = new FileInputStream(new File("temp/ventas.xls"));
            try {
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                //Get second sheet from the workbook
                HSSFSheet sheet = workbook.getSheetAt(1);
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));

                //Cerrar el archivo
                file.close();

                //Redirigir al output tu salida de archivo
                FileOutputStream out = new FileOutputStream(new File("temp/DATOS_EXPORTADOS.xls"));
                workbook.write(out);
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Adds a text cell in the bold, grey-background format with white borders.
     */
    private void addBreak(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, timesBold);


            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Adds a numeric cell in timesNumber, so it shows with thousands separators and two decimals.
     * A write error is logged and the cell is skipped.
     */
    private void addNumber(WritableSheet sheet, Integer column, int row, double integer) {
        jxl.write.Number number;
        try {
            number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Adds a text cell in the bordered 9-point Arial format; detail values are written this way,
     * including ones passed as text.
     */
    private void addLabel(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, times);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Right-aligned bold caption for the left half of each title-block line.
     */
    private void addLabelRight(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, totHeder);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Left-aligned bold value for the right half of each title-block line, such as the period,
     * company name or RUC.
     */
    private void addLabelLeft(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, totCab);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Centred, wrapped, bordered header cell used for rows 6–8 of the detail sheet.
     */
    private void addLabelHeader(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, timesTable);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JComboBox cmbMes;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblNroReg;
    private javax.swing.JRadioButton rdbEntrefechas;
    private javax.swing.JRadioButton rdbMes;
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtAnio;
    private javax.swing.JTextField txtAñoTotal;
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;
    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTextField txtImpIgv;
    private javax.swing.JTextField txtOpGravada;
    private javax.swing.JTextField txtOpNogravadas;
    private javax.swing.JTextField txtTNc;
    private javax.swing.JTextField txtTotal;
    private javax.swing.JTextField txtpercep;
    // End of variables declaration//GEN-END:variables

    private void setJTexFieldChanged_filtrar(JTextField txt) {
        // Every insertion or removal in the filter box calls Listar, so each keystroke starts a
        // query, and listarSeq keeps only the newest result.
        javax.swing.event.DocumentListener documentListener = new javax.swing.event.DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Inserts and removals both refresh the grid; CHANGE events, which report attribute changes
     * rather than text edits, are ignored.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                txtChanged();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                txtChanged();
            }
        }
    }

    /**
     * Reads the whole filter box again instead of the event's fragment, so the query always uses
     * the full current text.
     */
    private void txtChanged() {
        Listar(txtFiltrar.getText());
    }
}
