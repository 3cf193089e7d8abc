/*
 * Swing internal frame that queries a company's sales register, either for a date range or for an
 * accounting month and year. It offers four outputs driven by the same filter widgets: a grid with
 * totals, a PLE text file, a jxl Excel workbook and a Jasper report. Each output builds a fresh
 * EConfiguracion_Cuenta filter, with op 1 for the date range and op 2 for the month, and passes it
 * to LAsiento__Contable. The grid query and the PLE export run on SwingWorker threads, while the
 * Excel and report paths run inside their button handlers; all of them cover the main window with
 * a DisabledGlassPane while they query. The last grid result stays in tblAsiento, which Calc
 * totals and the Detalle column's click handler reads.
 */
package vista.gui.Contabilidad.LibrosAuxiliares;

import Common.LMes;

import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.os.Export;

import Contabilidad.EConfiguracion_Cuenta;
import Contabilidad.LAsiento__Contable;
import Contabilidad.LProceso__Contable;

import Reportes.Almacen.frmInventarioValorizado;
import Reportes.ventas.frmRegistroventas;

import Security.EUsuario;
import Security.LUsuario;

import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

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

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;

import sistema.ModelClass;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.ventas.frmDetVenta;

public class frmLibroVentas extends javax.swing.JInternalFrame {

    /**
     * One Gutil instance serves every method here. Its getIdEmpresa, getRuc and getEmpresa results
     * go into query filters, the PLE file name and the Excel header, and FormatMoney4 formats the
     * displayed amounts.
     */
    Gutil format = new Gutil();
    /**
     * Model behind tblGrid, holding the eleven display columns built in Cabecera; Listar clears
     * and refills it on each query.
     */
    private ModelClass Model;
    /**
     * cboMes and cboProceso are created in InitTable. Their selections are parsed as integers for
     * the month and year filters, so a value that is not numeric throws NumberFormatException.
     */
    private ComboBoxModel cboAuxiliar, cboProceso, cboMes;
    /**
     * LAc and IdEc are recreated by every query method before use, so a filter never carries
     * settings from an earlier query. The fields are also touched from the background workers.
     */
    private LAsiento__Contable LAc;
    private EConfiguracion_Cuenta IdEc;
    /**
     * Last result of Listar. Its columns are read by position: 0-8 for values, 10 for status and
     * 11 for the movement id. The grid's click handler indexes it with the view row.
     */
    private ListTableModel tblAsiento;
    /**
     * Target path for write(), set by setOutputFile. It must be set before write() runs, because
     * new File(null) throws NullPointerException.
     */
    private String inputFile;
    /**
     * jxl cell formats, rebuilt by createLabel on each export. The add* helpers read them, so
     * createLabel has to run before any cell is added.
     */
    private WritableCellFormat times, timesBoldUnderline, timesBold, timesBoldTot, timesNumber;
    private WritableCellFormat timesCaption, totales, totCab, totCabfecha, totHeder;
    private WritableCellFormat timesTable;
    /**
     * First user returned by LUsuario.Usuario(); its user name is passed to the report as a
     * parameter.
     */
    private EUsuario ListUsuario;
    /**
     * Model handed to the Jasper report. It holds the 22 underscore-named columns from
     * CabeceraReport, and getModel fills them.
     */
    private ModelClass ModelReport;

    /**
     * Creates new form frmLibroVentas
     */
    public frmLibroVentas() {
        // Widgets must exist first, because every later step here reads or configures them.
        initComponents();
        // Takes the first element of the user collection. If the collection is empty, next()
        // throws NoSuchElementException and the frame is not built.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        // Auto-resize is off so the preferred widths set in Cabecera hold, and the scroll pane
        // scrolls horizontally instead of squeezing columns.
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        format.MetroTableUI(tblGrid, jScrollPane1);
        // Both pickers start on the same day, so a first Consultar in date mode covers a single
        // day.
        txtFechaIni.setDate(format.getDateOfDay());
        txtFechaFin.setDate(format.getDateOfDay());
        // Cabecera installs the display model before InitTable loads the combo models. The mouse
        // listeners below depend on the column positions Cabecera defines.
        Cabecera();
        InitTable();
        MouseMotionAdapter mma = new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                // Column 10 is the Detalle column, and the hand cursor marks it as clickable. The
                // index is a view column, so it follows the column order set in Cabecera.
                if (tblGrid.columnAtPoint(p) == 10) {
                    tblGrid.setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGrid.setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        tblGrid.addMouseMotionListener(mma);
        tblGrid.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                Point p = evt.getPoint();
                // Only clicks on the Detalle column open the detail dialog; clicks elsewhere just
                // select the row.
                if (tblGrid.columnAtPoint(p) == 10) {

                    // The selected view row is used directly as a row of tblAsiento. This relies
                    // on Listar having copied tblAsiento into the grid in the same order, one row
                    // for one row; column 11 there holds the movement id.
                    int row = tblGrid.getSelectedRow();
                    String Id_mov = tblAsiento.getValueAt(row, 11).toString();
                    // The id is passed as the single element of a list, the argument shape
                    // frmDetVenta's constructor takes here.
                    ArrayList data = new ArrayList();
                    data.add(Id_mov);
                    frmDetVenta f = new frmDetVenta(null, true, data);
                    f.pack();
                    f.setLocationRelativeTo(null);
                    f.setVisible(true);
                }
            }

        });

        // Syncs the enabled widgets with the radio selected at start, rdbFecha, so the month combo
        // starts disabled and the date pickers enabled.
        Habilitar();

        // Builds the report model's columns once; getModel later only clears and refills its rows.
        CabeceraReport();
    }

    /**
     * Replaces the placeholder combo models from initComponents: cboMes feeds cmbMes and
     * cboProceso feeds cmbProcesoContable. Other methods read selections through these models
     * rather than through the combos.
     */
    private void InitTable() {

        cboMes = LMes.CboMes();
        cmbMes.setModel(cboMes);
        cboProceso = LProceso__Contable.cboProceso();
        cmbProcesoContable.setModel(cboProceso);

    }

    /**
     * Column order matches the query positions getModel copies, 0 through 21. Adding or reordering
     * a column here needs the same change in getModel's row array.
     */
    private void CabeceraReport() {
        ModelReport = new ModelClass();
        ModelReport.addColumn("_fecha");
        ModelReport.addColumn("_tipo_doc");
        ModelReport.addColumn("_serie");
        ModelReport.addColumn("_numero");
        ModelReport.addColumn("_codigo");
        ModelReport.addColumn("_cliente");
        ModelReport.addColumn("_valor_venta");
        ModelReport.addColumn("_igv");
        ModelReport.addColumn("_imp_neto");
        ModelReport.addColumn("_codigo_cov");

        ModelReport.addColumn("_id_estado");
        ModelReport.addColumn("_id_movtabla");
        ModelReport.addColumn("_id_empresa");
        ModelReport.addColumn("_id_sucursal");
        ModelReport.addColumn("_tipo_doccliente");
        ModelReport.addColumn("_tipo_docsunat");
        ModelReport.addColumn("_va_afecto");
        ModelReport.addColumn("_va_exonerado");
        ModelReport.addColumn("_imp_percepcion");
        ModelReport.addColumn("_fecha_ref");
        ModelReport.addColumn("_serie_ref");
        ModelReport.addColumn("_numero_ref");

    }

    /**
     * Builds the eleven display columns and sizes the first ten; Detalle keeps the default width.
     * Column 9 holds the status value copied from tblAsiento column 10. It is hidden, and it is
     * also the index passed to RenderTelefono.
     */
    private void Cabecera() {
        Model = new ModelClass();
        Model.addColumn("Fecha");
        Model.addColumn("T.D");
        Model.addColumn("Serie");
        Model.addColumn("Número");
        Model.addColumn("DNI/RUC");
        Model.addColumn("Apellidos y Nombres");
        Model.addColumn("Imp.Venta");
        Model.addColumn("Imp.IGV");
        Model.addColumn("Total");
        Model.addColumn("estado");
        Model.addColumn("Detalle");
        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(50);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(350);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(80);

        // Hidden in the view but kept in the model, so its value is still readable at index 9.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{9});
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(9));

    }

    /**
     * Builds an op 1 filter from an id read out of tblAsiento for the selected grid row, parsed as
     * a Long, and returns list_detalle_op's result. With no row selected or a non-numeric id, it
     * throws before any query runs.
     */
    private ListTableModel Detalle() throws Exception {
        LAc = new LAsiento__Contable();
        IdEc = new EConfiguracion_Cuenta();
        int row = tblGrid.getSelectedRow();
        DateTime fecha_ = new DateTime(txtFechaIni.getDate());
        DateTime fecha2_ = new DateTime(txtFechaFin.getDate());
        IdEc.setOp(1);
        IdEc.setId_movasientos(Long.valueOf(tblAsiento.getValueAt(row, row).toString()));
        ListTableModel tblDetalle = LAc.list_detalle_op(IdEc);
        return tblDetalle;
    }

    /**
     * Consultar handler body. The query runs on a SwingWorker thread while a glass pane blocks the
     * main window, and done() runs on the event thread to fill the grid and the totals. If the
     * query throws, get() rethrows it wrapped, the pane is released, the error is logged and the
     * grid keeps its previous rows.
     */
    private void Listar() {
        final DisabledGlassPane glassPane = new DisabledGlassPane();
        SwingWorker worker = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
                rootPane.setGlassPane(glassPane);
                glassPane.activate("Estamos procesando la información, espere un momento por favor...!!!");

                LAc = new LAsiento__Contable();
                IdEc = new EConfiguracion_Cuenta();
                DateTime fec_desde = new DateTime(txtFechaIni.getDate());
                DateTime fec_hasta = new DateTime(txtFechaFin.getDate());
                IdEc.setFecha_ini(fec_desde.getDate());
                IdEc.setFecha_fin(fec_hasta.getDate());
                // The year comes from the process combo and is sent in both modes, next to the
                // picker dates set above.
                IdEc.setAnio(Integer.valueOf(cboProceso.getSelectedItem().toString()));
                IdEc.setId_empresa(Integer.valueOf(format.getIdEmpresa()));
                // buttonGroup1 keeps exactly one of the two radios selected, starting with
                // rdbFecha, so one branch always sets op. Op 1 filters by the date fields, and op
                // 2 by month and year.
                if (rdbFecha.isSelected()) {

                    IdEc.setOp(1);
                    DateTime _fec_desde = new DateTime(txtFechaIni.getDate());
                    DateTime _fec_hasta = new DateTime(txtFechaFin.getDate());
                    IdEc.setCondicion("");

                } else if (rbdPorMes.isSelected()) {

                    IdEc.setOp(2);
                    // The month combo's selected value must parse as an integer month.
                    IdEc.setId_mes(Integer.valueOf(cboMes.getSelectedValue().toString()));
                    IdEc.setCondicion(" ");

                }
                // Stored in the field, not just returned, because done(), Calc and the Detalle
                // click handler all read tblAsiento.
                tblAsiento = LAc.list_ConsultarLibroVenta(IdEc);
                return tblAsiento;
            }

            @Override
            protected void done() {
                super.done();
                // get() is called only to surface an exception from doInBackground; the rows are
                // then read from tblAsiento, not from its return value.
                try {
                    get();
                } catch (Exception ex) {
                    glassPane.deactivate();
                    Logger.getLogger(frmLibroVentas.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                // Rows are replaced rather than appended, so repeated queries do not pile up in
                // the grid.
                Model.removeAllRows();
                for (int i = 0; i < tblAsiento.getRowCount(); i++) {
                    // Display columns map to tblAsiento columns 0-8 and then 10, skipping 9. Only
                    // the sale value and the IGV (columns 6 and 7) go through FormatMoney4; the
                    // total is shown as returned. Column 10 becomes hidden display column 9, and
                    // the literal text fills the clickable Detalle column.
                    Model.addRow(new Object[]{
                        tblAsiento.getValueAt(i, 0),
                        tblAsiento.getValueAt(i, 1),
                        tblAsiento.getValueAt(i, 2),
                        tblAsiento.getValueAt(i, 3),
                        tblAsiento.getValueAt(i, 4),
                        tblAsiento.getValueAt(i, 5),
                        format.FormatMoney4(tblAsiento.getValueAt(i, 6).toString()),
                        format.FormatMoney4(tblAsiento.getValueAt(i, 7).toString()),
                        tblAsiento.getValueAt(i, 8),
                        tblAsiento.getValueAt(i, 10),
                        "Detalle"});
                }
                glassPane.deactivate();
                // Totals are computed from the raw query values, not from the formatted strings
                // now in the grid.
                Calc(tblAsiento);
            }

        };
        worker.execute();
    }

    /**
     * Exportar Ple handler body. It queries v__registrocontableventas__ple on a SwingWorker under
     * a glass pane, then writes the rows to a text file from done() on the event thread, where
     * Escribir's message dialog is shown. If the query fails, the error is logged and no file is
     * written.
     */
    private void GenerarPle() {

        final DisabledGlassPane glassPane = new DisabledGlassPane();
        SwingWorker worker = new SwingWorker() {
            // Kept in the worker so done() can pass the same result to Escribir.
            private ListTableModel tblPle;

            @Override
            protected Object doInBackground() throws Exception {
                JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
                rootPane.setGlassPane(glassPane);
                glassPane.activate("Estamos procesando la información, espere un momento por favor...!!!");

                LAc = new LAsiento__Contable();
                IdEc = new EConfiguracion_Cuenta();
                IdEc.setId_empresa(Integer.valueOf(format.getIdEmpresa()));
                IdEc.setCondicion("");

                IdEc.setAnio(Integer.valueOf(cboProceso.getSelectedItem().toString()));
                // Unlike Listar, this tests the month branch first and treats the date range as
                // the default. Month mode sends empty date strings, and date mode sends the picker
                // dates.
                if (rbdPorMes.isSelected()) {
                    IdEc.setFecha_ini("");
                    IdEc.setFecha_fin("");
                    IdEc.setId_mes(Integer.valueOf(cboMes.getSelectedValue().toString()));
                    IdEc.setOp(2);

                } else {
                    DateTime fec_desde = new DateTime(txtFechaIni.getDate());
                    DateTime fec_hasta = new DateTime(txtFechaFin.getDate());
                    IdEc.setFecha_ini(fec_desde.getDate());
                    IdEc.setFecha_fin(fec_hasta.getDate());
                    IdEc.setOp(1);
                }

                tblPle = LAc.v__registrocontableventas__ple(IdEc);
                return tblPle;

            }

            @Override
            protected void done() {
                super.done();
                try {
                    get();
                } catch (Exception ex) {
                    glassPane.deactivate();
                    Logger.getLogger(frmLibroVentas.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                Escribir(tblPle);
                glassPane.deactivate();
            }

        };
        worker.execute();

    }

    /**
     * Enables only the inputs of the chosen mode: the month combo for Por Mes, or the two date
     * pickers for Rango de Fechas. It is called at construction and by both radio handlers.
     */
    private void Habilitar() {
        if (rdbFecha.isSelected()) {
            cmbMes.setEnabled(false);
            txtFechaIni.setEnabled(true);
            txtFechaFin.setEnabled(true);
        } else {
            cmbMes.setEnabled(true);
            txtFechaIni.setEnabled(false);
            txtFechaFin.setEnabled(false);
        }
    }

    /**
     * Writes column 0 of each row as one line of a PLE text file under PLE/14, relative to the
     * working directory. It then reports the line count and the path in a dialog. Each result row
     * is taken as an already formatted line, and nothing is added between fields.
     */
    private void Escribir(ListTableModel tblPle) {
        DateTime fecha_ = new DateTime(txtFechaIni.getDate());
        String desde = "";
        String ruc = format.getRuc();
        try {
            // The start date string matters only in date mode, where its year and month go into
            // the file name.
            desde = fecha_.getDate();

            for (int i = 0; i < desde.length(); i++) {
            }
        } catch (Exception ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
        Formatter formatter = new Formatter();
        String nombre = "";
        // PLE file name: RUC + year + month + fixed book code
        nombre = ruc.trim() + "" + (rbdPorMes.isSelected() ? cboProceso.getSelectedItem().toString() + String.format("%02d", Integer.valueOf(cboMes.getSelectedValue().toString())) : desde.substring(0, 4) + desde.substring(5, 7)) + "" + "00" + "140100" + "001111";
        System.err.println("Ruta : " + nombre);
        File f = new File("PLE/14/LE" + nombre + ".txt");
        // Creates PLE/14 if it is missing; FileWriter then replaces any existing file of the same
        // name.
        f.getParentFile().mkdirs();
        String fic = "PLE/14/LE" + nombre + ".txt";
        try {
            FileWriter w = new FileWriter(f);
            BufferedWriter bw = new BufferedWriter(w);
            PrintWriter wr = new PrintWriter(bw);
            int y = 0;
            // y ends equal to tblPle's row count. An empty result still creates an empty file and
            // reports zero records.
            for (int i = 0; i < tblPle.getRowCount(); i++) {
                wr.println(tblPle.getValueAt(i, 0).toString());
                y++;
            }
            // Closing the PrintWriter flushes the buffered lines into the file.
            wr.close();
            bw.close();
            JOptionPane.showMessageDialog(this.rootPane, "Se ha generado el Libro Electrónico 14-Registro de ventas e ingresos (" + y + ") registros " + "\nGeneración de libro electrónico: " + fic);
        } catch (IOException e) {
        }
    }

    /**
     * Sums column 8 of the query result, counting only rows whose column 10 equals 1. Rows of type
     * NCR, compared ignoring case, go to the credit-note total, and all others go to the sales
     * total. Example: FAC 100.00 and NCR 20.00 with status 1, plus BOL 50.00 with status 0, give
     * 100.00 and 20.00. The total is 120.00, because the two sums are added, and the count label
     * still reports 3.
     */
    private void Calc(ListTableModel tbl) {
        double imp_venta = 0;
        double imp_nc = 0;
        double imp_total = 0;
        int contador = 0;
        for (int i = 0; i < tbl.getRowCount(); i++) {
            contador++;
            // Column 10 must hold an integer string; a null or non-numeric value throws and stops
            // the totals.
            if (Integer.valueOf(tbl.getValueAt(i, 10).toString()) == 1) {
                if (tbl.getValueAt(i, 1).toString().equalsIgnoreCase("NCR")) {
                    imp_nc += Double.valueOf(tbl.getValueAt(i, 8).toString());
                } else {
                    imp_venta += Double.valueOf(tbl.getValueAt(i, 8).toString());
                }
            }
        }
        lblSumaCV.setText(format.FormatMoney4(String.valueOf(imp_venta)));
        lblSumaNC.setText(format.FormatMoney4(String.valueOf(imp_nc)));
        lblTotal.setText(format.FormatMoney4(String.valueOf(imp_venta + imp_nc)));
        // Counts every row, including the ones left out of the sums above.
        lblNroReg.setText("Cantidad de registros : " + tbl.getRowCount());
    }

    /**
     * Stacks an Excel icon, loaded from the class path, above a "Loading..." label in a vertical
     * BoxLayout panel.
     */
    private JPanel loadingPanel() {
        JPanel panel = new JPanel();
        BoxLayout layoutMgr = new BoxLayout(panel, BoxLayout.PAGE_AXIS);
        panel.setLayout(layoutMgr);
        ClassLoader cldr = this.getClass().getClassLoader();

        URL imageURL = cldr.getResource("res/iconos/var/16x16/Excel-icon-1.png");
        ImageIcon imageIcon = new ImageIcon(imageURL);
        JLabel iconLabel = new JLabel();
        iconLabel.setIcon(imageIcon);
        imageIcon.setImageObserver(iconLabel);

        JLabel label = new JLabel("Loading...");
        panel.add(iconLabel);
        panel.add(label);
        return panel;
    }

    /**
     * Builds every cell format the add* helpers use, sets autosizing column views, and writes the
     * fixed header of the first sheet. The header is a four-row title block in rows 0-3 and a
     * three-row column header in rows 6-8, which is why data rows start at row 9 in
     * setExportExcel. jxl rows and columns are zero-based.
     */
    private void createLabel(WritableSheet sheet) throws WriteException {
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);
        times = new WritableCellFormat(times10pt);
        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);

        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);

        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);
        timesBold = new WritableCellFormat(times10ptBold);
        // Base number pattern with thousands separators and two decimals; timesBoldTot and
        // timesNumber are both built from it.
        WritableCellFormat numberFormat = new jxl.write.WritableCellFormat(new NumberFormat("###,###,##0.00"));
        timesBoldTot = new WritableCellFormat(numberFormat);
        WritableFont times10ptCaption = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptCaption.setColour(Colour.WHITE);
        timesCaption = new WritableCellFormat(times10ptCaption);
        timesCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesCaption.setBackground(Colour.getInternalColour(0));
        timesCaption.setVerticalAlignment(VerticalAlignment.CENTRE);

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

        // Columns 3, 7, 9, 10 and 12 get autosized widths in the right-aligned header format; the
        // other columns keep jxl's default width.
        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(7, cvheader);
        sheet.setColumnView(10, cvheader);
        sheet.setColumnView(12, cvheader);

        // In the title block, each row pairs a right-aligned caption merged over columns 1-2 with
        // a left-aligned value merged over columns 3-9. mergeCells takes column, row, column, row.
        sheet.mergeCells(1, 0, 2, 0);
        addLabelRight(sheet, 1, 0, "FORMATO 14.1:");
        sheet.mergeCells(3, 0, 9, 0);
        addLabelLeft(sheet, 3, 0, "REGISTRO DE VENTAS");

        sheet.mergeCells(1, 1, 2, 1);
        addLabelRight(sheet, 1, 1, "PERIODO:");
        sheet.mergeCells(3, 1, 9, 1);
        // The period line always shows the month combo's text and the process year, even when the
        // data was filtered by date range.
        addLabelLeft(sheet, 3, 1, cboMes.getSelectedItem() + " DEL " + cmbProcesoContable.getSelectedItem().toString());

        sheet.mergeCells(1, 2, 2, 2);
        addLabelRight(sheet, 1, 2, "RAZON SOCIAL:");
        sheet.mergeCells(3, 2, 9, 2);
        addLabelLeft(sheet, 3, 2, format.getEmpresa());

        sheet.mergeCells(1, 3, 2, 3);
        addLabelRight(sheet, 1, 3, "RUC:");
        sheet.mergeCells(3, 3, 9, 3);
        addLabelLeft(sheet, 3, 3, format.getRuc());

        // In header rows 6-8, single columns are merged down all three rows. Grouped headings span
        // several columns on row 6 with their sub-headings in rows 7-8, for example COMPROBANTE DE
        // PAGO over columns 4-6 with TIPO, Nº DE SERIE and NUMERO beneath.
        sheet.mergeCells(1, 6, 1, 8);
        addLabelHeader(sheet, 1, 6, "Nº REG. OP.");
        sheet.mergeCells(2, 6, 2, 8);//fecha emisión
        addLabelHeader(sheet, 2, 6, "FECHA\n"
                + " EMISIÓN");
        sheet.mergeCells(3, 6, 3, 8);
        addLabelHeader(sheet, 3, 6, "FECHA DE \n"
                + " VENCIMIENTO");
        sheet.mergeCells(4, 6, 6, 6);
        addLabelHeader(sheet, 4, 6, "COMPROBANTE DE PAGO");
        sheet.mergeCells(4, 7, 4, 8);
        addLabelHeader(sheet, 4, 7, "TIPO");
        sheet.mergeCells(5, 7, 5, 8);
        addLabelHeader(sheet, 5, 7, "Nº DE SERIE");
        sheet.mergeCells(6, 7, 6, 8);
        addLabelHeader(sheet, 6, 7, "NUMERO");
        //INFORMACIÓN DEL CLIENTE
        sheet.mergeCells(7, 6, 9, 6);
        addLabelHeader(sheet, 7, 6, "INFORMACIÓN DEL CLIENTE");

        sheet.mergeCells(7, 7, 8, 7);
        addLabelHeader(sheet, 7, 7, "DOCUMENTO DE IDENTIDAD");
        // These one-cell merges leave TIPO and NUMERO of the identity document in row 8 only,
        // under the heading merged across row 7.
        sheet.mergeCells(7, 8, 7, 8);
        addLabelHeader(sheet, 7, 8, "TIPO");
        sheet.mergeCells(8, 8, 8, 8);
        addLabelHeader(sheet, 8, 8, "NUMERO");
        sheet.mergeCells(9, 7, 9, 8);
        addLabelHeader(sheet, 9, 7, "APELLIDOS Y NOMBRES,\nDENOMINACION O RAZON SOCIAL");

        // Columns 10-20 hold the amounts, the date and the reference. setExportExcel fills the
        // same indices, so moving a header column here means moving it there too.
        sheet.mergeCells(10, 6, 10, 8);
        addLabelHeader(sheet, 10, 6, "VALOR \nEXPORTACION");
        sheet.mergeCells(11, 6, 11, 8);
        addLabelHeader(sheet, 11, 6, "BASE IMPONIBLE \nDE LA OPERACIÓN\n"
                + "GRAVADA");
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
    }

    /**
     * Creates the workbook at inputFile with two sheets and fills only the first, by calling
     * createLabel and then setExportExcel; that order makes the formats exist before cells use
     * them. It then writes and closes the workbook and post-processes it with LeerArchivo.
     * Exceptions propagate to the caller.
     */
    public void write() throws IOException, WriteException, Exception {
        File file = new File(inputFile);
        // Creates the parent directory. A bare file name with no directory has a null parent, and
        // this call then throws.
        file.getParentFile().mkdirs();
        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setAutoFilterDisabled(false);
        wbSettings.setLocale(new Locale("en", "EN"));
        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("Libro de Ventas", 0);
        // The Detalle sheet is created here but receives no cells.
        workbook.createSheet("Detalle", 1);
        WritableSheet excelSheet = workbook.getSheet(0);
        createLabel(excelSheet);
        setExportExcel(excelSheet);
        workbook.write();
        workbook.close();
        LeerArchivo();
    }

    /**
     * Reopens temp/LibroVentas.xls with Apache POI, adds an auto filter over A1:N1 on the first
     * sheet, and saves the result as temp/DATOS_EXPORTADOS.xls, leaving the source file as it is.
     * The path is fixed, so it reads the workbook write() just produced only when inputFile is
     * that same path, as the Generar Libro handler sets. Open and write errors are logged and not
     * rethrown.
     */
    private void LeerArchivo() {
        try {
            FileInputStream file = new FileInputStream(new File("temp/LibroVentas.xls"));
            try {
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                //Get first sheet from the workbook
                HSSFSheet sheet = workbook.getSheetAt(0);

                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));
                // The input stream is closed once POI has read the workbook, before the copy is
                // written.
                file.close();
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
     * Runs the register query on the calling thread under a glass pane and copies all 22 result
     * columns into ModelReport for the Jasper report. Unlike Listar, the filter also carries a
     * WHERE clause in condicion, built from the company id and either the date range or the month
     * and year.
     */
    private ModelClass getModel() throws Exception {
        final DisabledGlassPane glassPane = new DisabledGlassPane();

        JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Estams procesando la información, espere un momento por favor...!!!");

        LAc = new LAsiento__Contable();
        IdEc = new EConfiguracion_Cuenta();
        DateTime fec_desde = new DateTime(txtFechaIni.getDate());
        DateTime fec_hasta = new DateTime(txtFechaFin.getDate());
        IdEc.setFecha_ini(fec_desde.getDate());
        IdEc.setFecha_fin(fec_hasta.getDate());
        IdEc.setAnio(Integer.valueOf(cboProceso.getSelectedItem().toString()));
        IdEc.setId_empresa(Integer.valueOf(format.getIdEmpresa()));
        if (rdbFecha.isSelected()) {
            IdEc.setOp(1);
            DateTime _fec_desde = new DateTime(txtFechaIni.getDate());
            DateTime _fec_hasta = new DateTime(txtFechaFin.getDate());
            // Each picker date is turned into a java.sql.Timestamp string and compared with _fecha
            // cast to date through to_timestamp with a YYYY-MM-DD mask, in PostgreSQL syntax. Both
            // ends of the range are inclusive.
            IdEc.setCondicion(" where _id_empresa=" + format.getIdEmpresa()
                    + " and (_fecha::date >= to_timestamp('" + new java.sql.Timestamp(_fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')  "
                    + " and _fecha::date <= to_timestamp('" + new java.sql.Timestamp(_fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");

        } else if (rbdPorMes.isSelected()) {

            IdEc.setOp(2);
            IdEc.setId_mes(Integer.valueOf(cboMes.getSelectedValue().toString()));
            // date_part pulls the month and year out of _fecha and compares them with the combo
            // selections, concatenated as they are.
            IdEc.setCondicion(" where _id_empresa=" + format.getIdEmpresa()
                    + " and date_part('month'::text, _fecha::date)="+cboMes.getSelectedValue()+
                     " and  date_part('year'::text, _fecha::date)="+cboProceso.getSelectedItem()+"");
        }
        System.err.println("Condicion : " + IdEc.getCondicion());
        ListTableModel tbldata = LAc.list_ConsultarLibroVenta(IdEc);
        // The pane is released as soon as the query returns, before the rows are copied.
        glassPane.deactivate();
        int k = 9, ini = 10;
        // Rows are cleared first, so each report gets only the current query's rows.
        ModelReport.removeAllRows();
        for (int i = 0; i < tbldata.getRowCount(); i++) {
            ModelReport.addRow(new Object[]{
                tbldata.getValueAt(i, 0),
                tbldata.getValueAt(i, 1),
                tbldata.getValueAt(i, 2),
                tbldata.getValueAt(i, 3),
                tbldata.getValueAt(i, 4),
                tbldata.getValueAt(i, 5),
                tbldata.getValueAt(i, 6),
                tbldata.getValueAt(i, 7),
                tbldata.getValueAt(i, 8),
                tbldata.getValueAt(i, 9),
                tbldata.getValueAt(i, 10),
                tbldata.getValueAt(i, 11),
                tbldata.getValueAt(i, 12),
                tbldata.getValueAt(i, 13),
                tbldata.getValueAt(i, 14),
                tbldata.getValueAt(i, 15),
                tbldata.getValueAt(i, 16),
                tbldata.getValueAt(i, 17),
                tbldata.getValueAt(i, 18),
                tbldata.getValueAt(i, 19),
                tbldata.getValueAt(i, 20),
                tbldata.getValueAt(i, 21),});
        }
        return ModelReport;

    }

    /**
     * Repeats getModel's query and writes one sheet row per result, starting at row 9, then adds
     * SUM formulas under the amount columns. The pane is released once the formulas are added or
     * one of them fails to add.
     */
    private void setExportExcel(WritableSheet sheet) throws Exception {

        final DisabledGlassPane glassPane = new DisabledGlassPane();

        JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Estams procesando la información, espere un momento por favor...!!!");

        LAc = new LAsiento__Contable();
        IdEc = new EConfiguracion_Cuenta();
        DateTime fec_desde = new DateTime(txtFechaIni.getDate());
        DateTime fec_hasta = new DateTime(txtFechaFin.getDate());
        IdEc.setFecha_ini(fec_desde.getDate());
        IdEc.setFecha_fin(fec_hasta.getDate());
        IdEc.setAnio(Integer.valueOf(cboProceso.getSelectedItem().toString()));
        IdEc.setId_empresa(Integer.valueOf(format.getIdEmpresa()));
        if (rdbFecha.isSelected()) {
            IdEc.setOp(1);
            DateTime _fec_desde = new DateTime(txtFechaIni.getDate());
            DateTime _fec_hasta = new DateTime(txtFechaFin.getDate());
            IdEc.setCondicion(" where _id_empresa=" + format.getIdEmpresa()
                    + " and (_fecha::date >= to_timestamp('" + new java.sql.Timestamp(_fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')  "
                    + " and _fecha::date <= to_timestamp('" + new java.sql.Timestamp(_fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");

        } else if (rbdPorMes.isSelected()) {

            IdEc.setOp(2);
            IdEc.setId_mes(Integer.valueOf(cboMes.getSelectedValue().toString()));
            IdEc.setCondicion(" where _id_empresa=" + format.getIdEmpresa()
                    + " and date_part('month'::text, _fecha::date)="+cboMes.getSelectedValue()+
                     " and  date_part('year'::text, _fecha::date)="+cboProceso.getSelectedItem()+"");
        }
        System.err.println("Condicion : " + IdEc.getCondicion());
        ListTableModel tbldata = LAc.list_ConsultarLibroVenta(IdEc);
        int k = 9, ini = 10;
        for (int i = 0; i < tbldata.getRowCount(); i++) {
            // Column 1 holds a four-digit sequence starting at 0000, so the third row reads 0002.
            addLabel(sheet, 1, k, String.format("%04d", Integer.valueOf(i)) + "");
            addLabel(sheet, 2, k, tbldata.getValueAt(i, 0).toString());
            // Column 3, FECHA DE VENCIMIENTO, gets a label with null text.
            addLabel(sheet, 3, k, null);
            // The document type comes from result column 15 and the client's identity type from
            // column 14, the positions CabeceraReport names _tipo_docsunat and _tipo_doccliente.
            addLabel(sheet, 4, k, tbldata.getValueAt(i, 15).toString());
            addLabel(sheet, 5, k, tbldata.getValueAt(i, 2).toString());
            addLabel(sheet, 6, k, tbldata.getValueAt(i, 3).toString());
            addLabel(sheet, 7, k, tbldata.getValueAt(i, 14).toString());
            addLabel(sheet, 8, k, tbldata.getValueAt(i, 4).toString());
            addLabel(sheet, 9, k, tbldata.getValueAt(i, 5).toString());
            // Export, exonerated, ISC, other taxes and DEP are always written as 0.00. Column 6
            // (sale value) fills both the taxable base and AFECTO, column 7 the IGV, and column 8
            // the total. Each value is parsed with Double.valueOf, so a null or non-numeric value
            // stops the export.
            addNumber(sheet, 10, k, 0.00);
            addNumber(sheet, 11, k, Double.valueOf(tbldata.getValueAt(i, 6).toString()));
            addNumber(sheet, 12, k, 0.00);
            addNumber(sheet, 13, k, Double.valueOf(tbldata.getValueAt(i, 6).toString()));
            addNumber(sheet, 14, k, 0.00);
            addNumber(sheet, 15, k, Double.valueOf(tbldata.getValueAt(i, 7).toString()));
            addNumber(sheet, 16, k, 0.00);
            addNumber(sheet, 17, k, Double.valueOf(tbldata.getValueAt(i, 8).toString()));
            addNumber(sheet, 18, k, 0.00);
            addLabel(sheet, 19, k, "");
            addLabel(sheet, 20, k, "");
            k++;
        }
        // ini is the spreadsheet row number of the first data row, because jxl row 9 is Excel row
        // 10. After the loop, k is the zero-based row just past the data, which as an Excel number
        // is the last data row, so each SUM covers exactly the data and sits right below it.
        // Example: three rows fill rows 9-11, k ends at 12, and SUM(L10:L12) goes at Excel row 13.
        StringBuffer buf = new StringBuffer();
        buf.append("SUM(L" + ini + ":L" + k + ")");
        // Formula columns use the letters of their zero-based indices: L=11, M=12, N=13, P=15,
        // R=17. Export, ISC, other taxes and DEP get no total.
        Formula baseimp = new Formula(11, k, buf.toString(), timesBoldTot);

        StringBuffer buf_exo = new StringBuffer();
        buf_exo.append("SUM(M" + ini + ":M" + k + ")");
        Formula exonerado = new Formula(12, k, buf_exo.toString(), timesBoldTot);

        StringBuffer buf_afecto = new StringBuffer();
        buf_afecto.append("SUM(N" + ini + ":N" + k + ")");
        Formula afecto = new Formula(13, k, buf_afecto.toString(), timesBoldTot);

        StringBuffer buf_igv = new StringBuffer();
        buf_igv.append("SUM(P" + ini + ":P" + k + ")");
        Formula igv = new Formula(15, k, buf_igv.toString(), timesBoldTot);

        StringBuffer buf_total = new StringBuffer();
        buf_total.append("SUM(R" + ini + ":R" + k + ")");
        Formula total = new Formula(17, k, buf_total.toString(), timesBoldTot);
        try {
            sheet.addCell(baseimp);

            sheet.addCell(exonerado);

            sheet.addCell(afecto);

            sheet.addCell(igv);

            sheet.addCell(total);

            glassPane.deactivate();

        } catch (WriteException ex) {
            glassPane.deactivate();
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }


    }

    /**
     * Asks Windows, through rundll32 and url.dll's FileProtocolHandler, to open
     * temp/LibroVentas.xls with its associated program. It opens the jxl output, not the filtered
     * copy LeerArchivo saves. A failure to start the process is printed and otherwise ignored.
     */
    public void llama_excel_det() {
        try {

            Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", new File("temp/LibroVentas.xls").getAbsolutePath()});
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Informe handler body. It opens a database connection through DataSet, fills the report
     * parameters, attaches getModel's rows as model data, and loads
     * plantillas/contabilidad/LibroVentas.jasper through Export to show it against this frame. Any
     * exception, including a failed query, is logged, and no report is shown.
     */
    private void ValidaImprecion() {
        try {
            String cad = "";
            DataSet con = new DataSet();
            con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
            con.Conectarse();
            Map parametro = new HashMap();
            Locale locale = new Locale("en", "US");
            Export report = new Export();
            parametro.put("empresa", format.getEmpresa());
            parametro.put("ruc", format.getRuc());
            parametro.put("usuario", ListUsuario.getUsuario());
            parametro.put("proceso", cboProceso.getSelectedItem());
            parametro.put("mes", cboMes.getSelectedItem());
            // REPORT_CONNECTION and REPORT_LOCALE are JasperReports' built-in parameter names; the
            // locale is fixed to en-US.
            parametro.put("REPORT_CONNECTION", con);
            parametro.put("REPORT_LOCALE", locale);
            report.setConnection(con.getConecion());
            report.setInput("plantillas/contabilidad/LibroVentas.jasper");
            report.setParameters(parametro);
            // getModel runs the query synchronously here, on the event thread, before the report
            // loads.
            report.setModeldata(getModel());
            report.loadReport();
            report.getReporViewModel(this);
            con.CerrarConexion();

        } catch (Exception ex) {
            Logger.getLogger(frmInventarioValorizado.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel5 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        lblSumaCV = new javax.swing.JLabel();
        lblSumaNC = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        lblTotal = new javax.swing.JLabel();
        lblNroReg = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        rbdPorMes = new javax.swing.JRadioButton();
        rdbFecha = new javax.swing.JRadioButton();
        chkIncAsiento = new javax.swing.JCheckBox();
        jLabel2 = new javax.swing.JLabel();
        cmbMes = new javax.swing.JComboBox<>();
        txtFechaFin = new com.toedter.calendar.JDateChooser();
        jLabel6 = new javax.swing.JLabel();
        txtFechaIni = new com.toedter.calendar.JDateChooser();
        jButton1 = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        cmbProcesoContable = new javax.swing.JComboBox<>();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        jPanel4.setLayout(new java.awt.BorderLayout());

        // Placeholder model; Cabecera replaces it in the constructor.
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

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel5.setPreferredSize(new java.awt.Dimension(1122, 40));
        // Null layout, so the total labels below sit at fixed pixel bounds.
        jPanel5.setLayout(null);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Comprobante de Venta :");
        jPanel5.add(jLabel4);
        jLabel4.setBounds(180, 10, 120, 20);

        // lblSumaCV, lblSumaNC, lblTotal and lblNroReg show the values Calc writes after each
        // query.
        lblSumaCV.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lblSumaCV.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblSumaCV.setText("0.00");
        jPanel5.add(lblSumaCV);
        lblSumaCV.setBounds(310, 10, 120, 20);

        lblSumaNC.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lblSumaNC.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblSumaNC.setText("0.00");
        jPanel5.add(lblSumaNC);
        lblSumaNC.setBounds(560, 10, 100, 20);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Notas de credito :");
        jPanel5.add(jLabel5);
        jLabel5.setBounds(440, 10, 120, 20);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Total :");
        jPanel5.add(jLabel7);
        jLabel7.setBounds(660, 10, 90, 20);

        lblTotal.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lblTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblTotal.setText("0.00");
        jPanel5.add(lblTotal);
        lblTotal.setBounds(770, 10, 110, 20);

        lblNroReg.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblNroReg.setText("-");
        jPanel5.add(lblNroReg);
        lblNroReg.setBounds(900, 10, 200, 20);

        jPanel4.add(jPanel5, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(512, 120));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setPreferredSize(new java.awt.Dimension(902, 80));
        jPanel3.setLayout(null);

        // Both radios share buttonGroup1, so selecting one clears the other; each radio's handler
        // calls Habilitar.
        buttonGroup1.add(rbdPorMes);
        rbdPorMes.setText("Por Mes");
        rbdPorMes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbdPorMesActionPerformed(evt);
            }
        });
        jPanel3.add(rbdPorMes);
        rbdPorMes.setBounds(10, 5, 90, 24);

        buttonGroup1.add(rdbFecha);
        // The date range is the starting mode, and Listar and getModel test this radio first.
        rdbFecha.setSelected(true);
        rdbFecha.setText("Rango de Fechas");
        rdbFecha.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbFechaActionPerformed(evt);
            }
        });
        jPanel3.add(rdbFecha);
        rdbFecha.setBounds(120, 5, 140, 24);

        chkIncAsiento.setText("Incluir Comprobantes anulados");
        jPanel3.add(chkIncAsiento);
        chkIncAsiento.setBounds(260, 5, 180, 24);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Mes :");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(0, 40, 50, 24);

        // Placeholder items, replaced by InitTable's cboMes model.
        cmbMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbMes);
        cmbMes.setBounds(60, 40, 110, 24);
        jPanel3.add(txtFechaFin);
        txtFechaFin.setBounds(370, 40, 110, 24);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Intervalo :");
        jPanel3.add(jLabel6);
        jLabel6.setBounds(170, 40, 80, 24);
        jPanel3.add(txtFechaIni);
        txtFechaIni.setBounds(260, 40, 110, 24);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/ple32.png"))); // NOI18N
        jButton1.setText("Exportar Ple");
        // Exportar Ple runs GenerarPle.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton1);
        jButton1.setBounds(810, 40, 120, 34);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Proceso Contable :");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(490, 5, 110, 24);

        // Placeholder items, replaced by InitTable's cboProceso model, whose selection is parsed
        // as the year.
        cmbProcesoContable.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbProcesoContable);
        cmbProcesoContable.setBounds(620, 5, 70, 24);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Excel-icon-1.png"))); // NOI18N
        jButton3.setText("Generar Libro");
        jButton3.setMargin(new java.awt.Insets(2, 5, 2, 14));
        // Generar Libro builds the Excel workbook and opens it.
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton3);
        jButton3.setBounds(690, 40, 120, 34);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/List.png"))); // NOI18N
        jButton4.setText("Informe");
        // Informe runs the Jasper report.
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton4);
        jButton4.setBounds(580, 40, 110, 34);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/clipboard_paste.png"))); // NOI18N
        jButton2.setText("Consultar");
        jButton2.setMargin(new java.awt.Insets(2, 0, 2, 14));
        // Consultar fills the grid and the totals.
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton2);
        jButton2.setBounds(480, 40, 100, 34);

        jPanel2.add(jPanel3, java.awt.BorderLayout.PAGE_END);

        jPanel1.setBackground(new java.awt.Color(0, 120, 53));
        jPanel1.setPreferredSize(new java.awt.Dimension(902, 40));
        jPanel1.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(255, 255, 255));
        jLabel1.setText("Generar Libro de ventas");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(10, 10, 310, 20);

        jPanel2.add(jPanel1, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Writes the workbook to temp/LibroVentas.xls, the same path LeerArchivo and llama_excel_det
     * use, and then opens it. The viewer starts only if write() returns normally.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        try {
            //Crear el excel
            setOutputFile("temp/LibroVentas.xls");
            write();
            llama_excel_det();
        } catch (IOException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(frmLibroVentas.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // setExportExcel cubre la ventana; si fallo antes de descubrirla, se descubre aqui
            ((DisabledGlassPane) SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane).getGlassPane()).deactivate();
        }

    }//GEN-LAST:event_jButton3ActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        ValidaImprecion();
    }//GEN-LAST:event_jButton4ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        Listar();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        GenerarPle();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void rbdPorMesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbdPorMesActionPerformed
        Habilitar();
    }//GEN-LAST:event_rbdPorMesActionPerformed

    private void rdbFechaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdbFechaActionPerformed

        Habilitar();
    }//GEN-LAST:event_rdbFechaActionPerformed

    /**
     * Sets the file the workbook is written to.
     *
     * @param inputFile
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * Writes a label in the white-on-dark caption format; unlike the other helpers, it passes
     * write errors to the caller.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s) throws RowsExceededException, WriteException {
        Label label;
        label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * Writes a numeric cell in timesNumber, which createLabel must have set. A WriteException is
     * logged and the cell skipped, so the export goes on.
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
     * Text-cell counterpart of addNumber, using the bordered times format; errors are logged and
     * the cell skipped.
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
     * Writes the right-aligned title captions in totHeder, logging any failure.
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
     * Writes the left-aligned title values in totCab, logging any failure.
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
     * Writes column headings in timesTable, which is centered with wrapping on, so the embedded
     * line breaks show.
     */
    private void addLabelHeader(WritableSheet sheet, int column, int row, String s) {

        try {
            Label label = new Label(column, row, s, timesTable);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox chkIncAsiento;
    /**
     * Raw combo. InitTable gives it the cboMes model, and the code reads selections from that
     * model.
     */
    private javax.swing.JComboBox cmbMes;
    private javax.swing.JComboBox cmbProcesoContable;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblNroReg;
    private javax.swing.JLabel lblSumaCV;
    private javax.swing.JLabel lblSumaNC;
    private javax.swing.JLabel lblTotal;
    private javax.swing.JRadioButton rbdPorMes;
    private javax.swing.JRadioButton rdbFecha;
    private javax.swing.JTable tblGrid;
    private com.toedter.calendar.JDateChooser txtFechaFin;
    private com.toedter.calendar.JDateChooser txtFechaIni;
    // End of variables declaration//GEN-END:variables
}
