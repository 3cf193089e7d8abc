/*
 * Shows one day's sales, grouped by seller, in an internal frame and exports them to an Excel
 * workbook. Consultar runs a background query on the "desde" date and copies the rows into the
 * on-screen table. Generar Excel first sets the output path, then write() builds a two-sheet jxl
 * workbook: createLabel fills the detail sheet, and createLabelTotalVentas puts captions on the
 * second sheet. LeerArchivo then reopens the file with Apache POI, adds an autofilter and saves a
 * copy, which llama_excel_det opens through the Windows shell. The cell formats live in shared
 * fields that createLabel creates, so every add* helper depends on createLabel having run first.
 * IdF and LogF are rebuilt by each method that queries.
 */
package Reportes.ventas;

import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.SwingWorker;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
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

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

/**
 * Internal frame with its title bar hidden; it is closed only through the Salir button.
 */
public class frmReportaDiario extends javax.swing.JInternalFrame {

    /**
     * Model bound to tblGrid; Cabecera creates it and Listar's done() refills it on the event
     * thread.
     */
    private ModelClass Model;
    Gutil format = new Gutil();
    /**
     * Each query method assigns a fresh IdF and LogF before use, so no filter value set by one
     * query carries over to the next.
     */
    private IdFacturacion IdF;
    private LogFacturacion LogF;
    /**
     * Assigned on the worker thread in doInBackground and read in done(); done() reads it only
     * after get() has returned without an exception.
     */
    private ListTableModel tblList;
    /**
     * Null until createLabel builds it, like the other format fields declared further down.
     */
    private WritableCellFormat timesNumberBlack;

    public frmReportaDiario() {
        initComponents();
        // The cast assumes a look and feel whose frame UI extends BasicInternalFrameUI; any other
        // UI class makes the constructor throw ClassCastException.
        BasicInternalFrameUI bii = (BasicInternalFrameUI) this.getUI();
        bii.getNorthPane().setPreferredSize(new Dimension(0, 0)); //quitamos el titleBar
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        // Must run after initComponents because it replaces the placeholder model that
        // initComponents put on tblGrid.
        Cabecera();
        format.MetroTableUI(tblGrid, jScrollPane1);
    }

    /**
     * Defines the eight visible columns; Listar builds each row as a running index plus seven
     * query columns, so the two must stay the same length and order.
     */
    private void Cabecera() {
        Model = new ModelClass();
        Model.addColumn("Id");
        Model.addColumn("Cliente");
        Model.addColumn("Condición");
        Model.addColumn("Cantidad");
        Model.addColumn("Producto");
        Model.addColumn("Precio");
        Model.addColumn("Total");
        Model.addColumn("Tipo Venta");
        tblGrid.setModel(Model);
    }

//// LISTAR RESUMEN EN LA TABLA
    private void Listar() {
        // The sales query runs off the event thread so the frame stays responsive; only done()
        // touches the Swing table.
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdF = new IdFacturacion();
                LogF = new LogFacturacion();
                // Listar sets the condition to an empty string, while the export queries in
                // createLabel and the summary methods set only the date.
                IdF.setCondicion("");
                // Only the start date chooser is read; the end date, month and year fields take no
                // part in the query.
                DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                IdF.setFecha(fec_desde.getDate());
                tblList = LogF.FN_VENTAS_DIARIAS_VENDEDOR(IdF);
                return tblList;
            }

            @Override
            protected void done() {
                super.done();
                // get() rethrows any exception from doInBackground as ExecutionException; on
                // failure the error is logged and the table keeps its previous rows.
                try {
                    get();
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmReportaDiario.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                Model.removeAllRows();
                for (int i = 0; i < tblList.getRowCount(); i++) {
                    // The first cell is the 0-based loop index and not a value from the query, so
                    // the third result row shows 2. Query columns 0 to 6 then land in table
                    // columns 1 to 7.
                    Model.addRow(new Object[]{i, tblList.getValueAt(i, 0), tblList.getValueAt(i, 1),
                        tblList.getValueAt(i, 2), tblList.getValueAt(i, 3), tblList.getValueAt(i, 4),
                        tblList.getValueAt(i, 5), tblList.getValueAt(i, 6)});
                }
            }
        };
        worker.execute();
    }

    /**
     * Starts rundll32 with url.dll's FileProtocolHandler, which opens the file in whatever program
     * Windows associates with .xls. The relative path resolves against the working directory, the
     * same place LeerArchivo writes it. The call neither waits for the program nor checks that the
     * file exists.
     */
    public void llama_excel_det() {
        try {
            Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", new File("temp/DATOS_EXPORTADOS.xls").getAbsolutePath()});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        txtFiltrar = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton5 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        rdbTodos = new javax.swing.JRadioButton();
        rdbEntrefechas = new javax.swing.JRadioButton();
        jTextField1 = new javax.swing.JTextField();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        jLabel1 = new javax.swing.JLabel();
        rdbMes = new javax.swing.JRadioButton();
        cmbMes = new javax.swing.JComboBox<>();
        txtAnio = new javax.swing.JTextField();
        jButton4 = new javax.swing.JButton();

        jPanel1.setPreferredSize(new java.awt.Dimension(862, 300));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder four-column model; Cabecera swaps it out in the constructor.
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

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(862, 73));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton5.setText("Imprimir   ");
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton5);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton6.setText("Generar Excel");
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton6);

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
        // A null layout, so every control in this panel relies on its setBounds call for position
        // and size.
        jPanel3.setLayout(null);

        rdbTodos.setText("Todo");
        jPanel3.add(rdbTodos);
        rdbTodos.setBounds(10, 10, 70, 27);

        rdbEntrefechas.setText("Entre fechas");
        jPanel3.add(rdbEntrefechas);
        rdbEntrefechas.setBounds(180, 10, 87, 27);

        jTextField1.setText("2015");
        jPanel3.add(jTextField1);
        jTextField1.setBounds(90, 10, 70, 27);
        jPanel3.add(txtFechaHasta);
        txtFechaHasta.setBounds(410, 10, 110, 27);
        jPanel3.add(txtFechaDesde);
        txtFechaDesde.setBounds(280, 10, 110, 27);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("-");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(390, 10, 20, 27);

        rdbMes.setSelected(true);
        rdbMes.setText("Por mes");
        jPanel3.add(rdbMes);
        rdbMes.setBounds(540, 10, 90, 27);

        cmbMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbMes);
        cmbMes.setBounds(640, 10, 120, 27);

        txtAnio.setText("2015");
        jPanel3.add(txtAnio);
        txtAnio.setBounds(760, 10, 50, 27);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton4.setText("Consultar");
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        // Consultar is the only trigger for Listar.
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton4);
        jButton4.setBounds(820, 10, 110, 30);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        // Sizes the frame from the preferred sizes set above, such as 862 wide for both panels.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        try {
            // Closing can be vetoed by a listener; a veto is only logged and the frame stays open.
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmReportaDiario.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        Listar();
    }//GEN-LAST:event_jButton4ActionPerformed

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        // Order matters: write() reads inputFile, and llama_excel_det opens the copy that write()
        // produces through LeerArchivo. Errors from any step are logged, and later steps are
        // skipped.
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

    /**
     * Sets the path write() creates the workbook at. The path must include a parent directory,
     * because write() calls mkdirs on getParentFile().
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }
    /**
     * Read only by write(); LeerArchivo always reopens the fixed temp/ventas.xls, so the POI copy
     * reflects this workbook only while inputFile is that path.
     */
    private String inputFile;
    /**
     * Cell formats shared by the add* helpers; createLabel assigns all of them before any cell is
     * written.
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
    private WritableCellFormat timesTableTitle;
    private WritableCellFormat timesTableVendedor;
    private WritableCellFormat timesTableDetalle;
    private WritableCellFormat HederCombina;

    /**
     * Unlike the other helpers, this one passes WriteException to the caller instead of logging
     * it.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s)
            throws RowsExceededException, WriteException {
        Label label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * Writes ten caption cells in columns A to J of row 0 on the second sheet. These are the cells
     * LeerArchivo puts the A1:N1 autofilter over. It relies on timesCaption from createLabel, so
     * write() calls createLabel first. A single try wraps all captions, so the first failure skips
     * the rest.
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

    private void createLabel(WritableSheet sheet)
            throws WriteException {
        try {
            //fuentes detalle
            WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);
            times = new WritableCellFormat(times10pt);
            times.setBorder(Border.ALL, BorderLineStyle.THIN);
            times.setBackground(Colour.WHITE);
            //fuentes detalle

            WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
            timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);

            WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);
            timesBold = new WritableCellFormat(times10ptBold);

            // With the pattern "###,###,##0.00", 1234.5 shows as 1,234.50 and 0.5 as 0.50, because
            // the final 0 before the point forces a leading digit.
            NumberFormat _number = new NumberFormat("###,###,##0.00");
            WritableCellFormat numberFormat = new WritableCellFormat(_number);
            // Built from a copy of numberFormat, so it keeps the two-decimal pattern; its font,
            // border and background are set further down.
            timesBoldTot = new WritableCellFormat(numberFormat);

            WritableFont times10ptCaption = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD,
                    false);
            times10ptCaption.setColour(Colour.WHITE);
            timesCaption = new WritableCellFormat(times10ptCaption);
            timesCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
            timesCaption.setBackground(Colour.getInternalColour(0));
            timesCaption.setVerticalAlignment(VerticalAlignment.CENTRE);

            WritableFont times10ptTotales = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD,
                    false);
            times10ptTotales.setColour(Colour.WHITE);
            totales = new WritableCellFormat(times10ptTotales);
            totales.setBackground(Colour.getInternalColour(0));

            WritableFont timesStyleNumber = new WritableFont(
                    WritableFont.TIMES, 10, WritableFont.BOLD, false);
            timesStyleNumber.setColour(Colour.RED);
            NumberFormat __number = new NumberFormat("###,###,##0.00");
            WritableCellFormat _numberFormat = new WritableCellFormat(__number);
            // setFont is called twice; the second call wins, so numbers show in red bold Times 10
            // with the two-decimal pattern, bordered and right aligned.
            timesNumber = new WritableCellFormat(_numberFormat);
            timesNumber.setFont(times10pt);
            timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);
            timesNumber.setVerticalAlignment(VerticalAlignment.CENTRE);
            timesNumber.setAlignment(Alignment.RIGHT);
            timesNumber.setFont(timesStyleNumber);

            WritableFont timesStyleBlack = new WritableFont(
                    WritableFont.TIMES, 10, WritableFont.BOLD, false);
            timesStyleBlack.setColour(Colour.BLACK);
            NumberFormat __numberBLACK = new NumberFormat("###,###,##0.00");
            WritableCellFormat _numberFormatBlack = new WritableCellFormat(__numberBLACK);
            // Same pattern and layout as timesNumber but ends with black bold Times 10; quantities
            // use it, while prices and totals use the red one.
            timesNumberBlack = new WritableCellFormat(_numberFormatBlack);
            timesNumberBlack.setFont(times10pt);
            timesNumberBlack.setBorder(Border.ALL, BorderLineStyle.THIN);
            timesNumberBlack.setVerticalAlignment(VerticalAlignment.CENTRE);
            timesNumberBlack.setAlignment(Alignment.RIGHT);
            timesNumberBlack.setFont(timesStyleBlack);

            timesBold.setBorder(Border.ALL, BorderLineStyle.THIN,
                    Colour.WHITE);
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

            WritableFont timesCombina = new WritableFont(WritableFont.ARIAL, 9);
            timesCombina.setColour(Colour.BLACK);
            HederCombina = new WritableCellFormat(timesCombina);
            HederCombina.setVerticalAlignment(VerticalAlignment.CENTRE);
            HederCombina.setAlignment(Alignment.LEFT);
            HederCombina.setBorder(Border.ALL, BorderLineStyle.THIN);

            totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

            // Centred, wrapped, bordered version of the right-aligned Cambria header font;
            // addLabelHeader writes with it.
            timesTable = new WritableCellFormat(timesformat);
            timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
            timesTable.setAlignment(Alignment.CENTRE);
            timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);
            timesTable.setWrap(true);

            new Colour(10000, "1", 203, 12, 232) {
            };

            WritableFont timesformatTitle = new WritableFont(WritableFont.createFont("Arial"), 12, WritableFont.BOLD, false);
            timesformatTitle.setColour(Colour.BLACK);
            timesTableTitle = new WritableCellFormat(timesformatTitle);
            timesTableTitle.setVerticalAlignment(VerticalAlignment.CENTRE);
            timesTableTitle.setAlignment(Alignment.CENTRE);
            timesTableTitle.setBorder(Border.ALL, BorderLineStyle.THIN);
            timesTableTitle.setBackground(Colour.LAVENDER);
            timesTableTitle.setWrap(true);

            WritableFont timesformatVendedor = new WritableFont(WritableFont.createFont("Arial"), 12, WritableFont.BOLD, false);
            timesformatVendedor.setColour(Colour.BLACK);
            timesTableVendedor = new WritableCellFormat(timesformatTitle);
            timesTableVendedor.setVerticalAlignment(VerticalAlignment.CENTRE);
            timesTableVendedor.setAlignment(Alignment.CENTRE);
            timesTableVendedor.setBorder(Border.ALL, BorderLineStyle.THIN);
            timesTableVendedor.setBackground(Colour.PINK);
            timesTableVendedor.setWrap(true);

            WritableFont timesformatDetalle = new WritableFont(WritableFont.createFont("Arial"), 10, WritableFont.BOLD, false);
            timesformatVendedor.setColour(Colour.BLACK);
            // Yellow, centred, bold Arial 10 format for the column-title cells written by
            // addLabelDetalle.
            timesTableDetalle = new WritableCellFormat(timesformatDetalle);
            timesTableDetalle.setVerticalAlignment(VerticalAlignment.CENTRE);
            timesTableDetalle.setAlignment(Alignment.CENTRE);
            timesTableDetalle.setBorder(Border.ALL, BorderLineStyle.THIN);
            timesTableDetalle.setBackground(Colour.YELLOW);
            timesTableDetalle.setWrap(true);

            WritableFont timesTot = new WritableFont(
                    WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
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

            // Autosize view applied to columns D, H, J, K and M, so those widths follow their
            // content when the file is written.
            CellView cvheader = new CellView();
            cvheader.setFormat(totHeder);
            cvheader.setAutosize(true);

            sheet.setColumnView(9, cvheader);
            sheet.setColumnView(3, cvheader);
            sheet.setColumnView(7, cvheader);
            sheet.setColumnView(10, cvheader);
            sheet.setColumnView(12, cvheader);

            // The title spans columns A to J of the first row. The date is formatted with Spanish
            // weekday and month names as "EEEE dd 'DE' MMMM", then uppercased.
            sheet.mergeCells(0, 0, 9, 0);
            // The date chooser value is formatted directly; with no date chosen the call throws,
            // the catch at the end logs it, and the sheet has no data rows.
            addLabelHeaderTitle(sheet, 0, 0, "PEDIDOS " + new java.text.SimpleDateFormat("EEEE dd 'DE' MMMM", new Locale("es")).format(txtFechaDesde.getDate()).toUpperCase());

            String vendedor = "";
            IdF = new IdFacturacion();
            LogF = new LogFacturacion();
            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            IdF.setFecha(fec_desde.getDate());
            // The same daily query that Listar runs, repeated here so the export does not depend
            // on the grid having been filled.
            ListTableModel List = LogF.FN_VENTAS_DIARIAS_VENDEDOR(IdF);
            System.err.println("Nro Registros: " + List.getRowCount());
            // The first row seeds the current seller, so the code assumes the query returned at
            // least one row. Column 7 holds the seller name that groups the sheet.
            vendedor = List.getValueAt(0, 7).toString().trim();
            // The seller banner fills row 1 across A to J; the ten column titles follow on row 2.
            sheet.mergeCells(0, 1, 9, 1);
            addLabelHeaderVendedor(sheet, 0, 1, vendedor);

            // Each single-cell merge covers just one cell. Only this first header row carries the
            // CA and ACEITE titles; later seller blocks write eight titles.
            sheet.mergeCells(0, 2, 0, 2);
            addLabelDetalle(sheet, 0, 2, "N°");
            sheet.mergeCells(1, 2, 1, 2);
            addLabelDetalle(sheet, 1, 2, "Cliente");
            sheet.mergeCells(2, 2, 2, 2);
            addLabelDetalle(sheet, 2, 2, "Condición Cliente");
            sheet.mergeCells(3, 2, 3, 2);
            addLabelDetalle(sheet, 3, 2, "Cantidad");
            sheet.mergeCells(4, 2, 4, 2);
            addLabelDetalle(sheet, 4, 2, "Producto");
            sheet.mergeCells(5, 2, 5, 2);
            addLabelDetalle(sheet, 5, 2, "Precio");
            sheet.mergeCells(6, 2, 6, 2);
            addLabelDetalle(sheet, 6, 2, "Total");
            sheet.mergeCells(7, 2, 7, 2);
            addLabelDetalle(sheet, 7, 2, "Condición");
            sheet.mergeCells(8, 2, 8, 2);
            addLabelDetalle(sheet, 8, 2, "CA");
            sheet.mergeCells(9, 2, 9, 2);
            addLabelDetalle(sheet, 9, 2, "ACEITE");

            int rowVend = 0;
            int rowHeader = 2;
            // k is the next sheet row to write; data starts on row 3, under the title, seller
            // banner and column titles.
            int y = 1;
            int k = 3;
            String _clienteOld = null;
            int combine = 0;
            // cliente tracks the client whose cells were last written. A row whose client equals
            // it gets no client cells, which leaves column B blank for Combinar to merge over.
            String cliente = List.getValueAt(0, 0).toString().trim();
            int ini = 0;
            int fin = 0;
            int rowCli = 2;
            // The first data row's client cells are written before the loop, because the loop
            // writes client cells only when the client changes.
            addLabelCombina(sheet, 0, k, String.format("%04d", 1));
            addLabelCombina(sheet, 1, 3, List.getValueAt(0, 0).toString());
            addLabelCombina(sheet, 2, k, List.getValueAt(0, 1).toString());
            addNumber(sheet, 6, k, Double.valueOf(List.getValueAt(0, 5).toString()));
            addLabelCombina(sheet, 7, k, List.getValueAt(0, 6).toString());
            for (int i = 0; i < List.getRowCount(); i++) {
                String _vendedor = List.getValueAt(i, 7).toString().trim();
                if (vendedor.equalsIgnoreCase(_vendedor)) {
                    // Columns A, D, E and F are written for every row. A takes query column 9, D
                    // the quantity, E the product text and F the price in red.
                    addLabel(sheet, 0, k, List.getValueAt(i, 9).toString());
                    addNumberBlack(sheet, 3, k, Double.valueOf(List.getValueAt(i, 2).toString()));
                    addLabel(sheet, 4, k, List.getValueAt(i, 3).toString());
                    addNumber(sheet, 5, k, Double.valueOf(List.getValueAt(i, 4).toString()));
                    String _cliente = List.getValueAt(i, 0).toString();
                    // Comparison trims both sides and ignores case. Only the row index is recorded
                    // here; the client cells stay empty.
                    if (cliente.trim().equalsIgnoreCase(_cliente.trim())) {
                        fin = k;
                    } else {
                        // A new client starts here: client, client condition, red total and
                        // condition go into columns B, C, G and H of this row, and the tracked
                        // client moves on.
                        addLabelCombina(sheet, 1, k, List.getValueAt(i, 0).toString());
                        addLabelCombina(sheet, 2, k, List.getValueAt(i, 1).toString());
                        addNumber(sheet, 6, k, Double.valueOf(List.getValueAt(i, 5).toString()));
                        addLabelCombina(sheet, 7, k, List.getValueAt(i, 6).toString());
                        ini = 3;
                        ini = k - 1;
                        cliente = List.getValueAt(i, 0).toString().trim();
                        rowCli++;
                    }
                    // k advances only for rows written under the current seller; the else branch
                    // moves k itself.
                    y++;
                    k++;
                } else {
                    y = 1;
                    vendedor = List.getValueAt(i, 7).toString().trim();
                    // The new seller's banner spans A to J of row k.
                    sheet.mergeCells(0, k, 9, k);
                    addLabelHeaderVendedor(sheet, 0, k, vendedor);
                    k++;
                    sheet.mergeCells(0, k, 0, k);
                    addLabelDetalle(sheet, 0, k, "N°");
                    sheet.mergeCells(1, k, 1, k);
                    addLabelDetalle(sheet, 1, k, "Cliente");
                    sheet.mergeCells(2, k, 2, k);
                    addLabelDetalle(sheet, 2, k, "Condición Cliente");
                    sheet.mergeCells(3, k, 3, k);
                    addLabelDetalle(sheet, 3, k, "Cantidad");
                    sheet.mergeCells(4, k, 4, k);
                    addLabelDetalle(sheet, 4, k, "Producto");
                    sheet.mergeCells(5, k, 5, k);
                    addLabelDetalle(sheet, 5, k, "Precio");
                    sheet.mergeCells(6, k, 6, k);
                    addLabelDetalle(sheet, 6, k, "Total");
                    sheet.mergeCells(7, k, 7, k);
                    addLabelDetalle(sheet, 7, k, "Condición");
                    k++;
                    i--; // la primera linea del nuevo vendedor se escribe en la vuelta siguiente
                }
                rowHeader++;
            }

            // These run after all data rows exist, because each scans the sheet's current cells.
            // Combinar reads A and B, and the seller summary finds banner rows by their column A
            // text.
            Combinar(sheet);
            GetCantidadFamiliaVendedor(sheet);
            GetCantidadFamilia(sheet);

        } catch (Exception ex) {
            Logger.getLogger(frmReportaDiario.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Merges a client's cells down over the rows that belong to it. Rows are scanned from 3, and a
     * run closes when the next non-empty column B cell is reached. Example: A3="X" with client B3,
     * A4="X" and A5="X" with blank B, then a client on row 6. This merges rows 3 to 5 in columns
     * B, C, G and H.
     */
    private void Combinar(WritableSheet sheet) {
        int init = 0;
        int countFin = 0;
        // Seeds the previous column-A value; the loop overwrites it on every row from 3 on, so the
        // seed only matters if row 3 has a blank client cell.
        String Value = sheet.getCell(0, 0).getContents();
        ArrayList Lista = new ArrayList<>();
        for (int i = 0; i < sheet.getRows(); i++) {
            if (i >= 3) {
                String _value = sheet.getCell(0, i).getContents().trim();
                String _Cliente = sheet.getCell(1, i).getContents().trim();
                // A non-empty client cell, including the "Cliente" title of a later seller block,
                // closes the run that started at init. Merging happens only if at least one
                // continuation row was counted.
                if (_Cliente.length() > 0) {
                    if (countFin > 0) {
                        try {
                            sheet.mergeCells(1, Integer.valueOf(init), 1, init + countFin);
                            sheet.mergeCells(2, Integer.valueOf(init), 2, init + countFin);
                            sheet.mergeCells(6, Integer.valueOf(init), 6, init + countFin);
                            sheet.mergeCells(7, Integer.valueOf(init), 7, init + countFin);
                        } catch (WriteException ex) {
                            Logger.getLogger(frmReportaDiario.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    // This row becomes the start of the next run, with no continuation rows
                    // counted yet.
                    init = i;
                    countFin = 0;
                }
                if (_Cliente.length() == 0) {
                    // A blank-client row extends the run only when its column-A text equals the
                    // row above. Rows with differing column A are skipped but do not reset the
                    // count.
                    if (_value.equalsIgnoreCase(Value.trim())) {
                        countFin = countFin + 1;
                    }
                }
                // Remembers this row's column A for the comparison on the next row.
                Value = sheet.getCell(0, i).getContents();
            }
        }

        for (int i = 0; i < sheet.getRows(); i++) {
            String producto = sheet.getCell(4, i).getContents();
            if (producto.toUpperCase().contains("ACEITE")) {
            }
        }
    }

    private void GetCantidadFamiliaVendedor(WritableSheet sheet) {
        try {
            String vendedor = "";
            IdF = new IdFacturacion();
            LogF = new LogFacturacion();
            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            IdF.setFecha(fec_desde.getDate());
            ListTableModel List = LogF.FN_VENTAS_DIARIAS_FAMILIA(IdF);
            // sheet.getRows() is reread on each pass, so rows that this loop itself adds to the
            // sheet are also scanned.
            for (int i = 1; i < sheet.getRows(); i++) {
                vendedor = sheet.getCell(0, i).getContents().trim();
                // Output starts one row below the matching banner, which for the first seller is
                // the column-title row 2.
                int k = i + 1;
                System.err.println("Vendedor : " + vendedor);
                double cantidad = 0;
                boolean flag = false;
                for (int j = 0; j < List.getRowCount(); j++) {
                    String _vendedor = List.getValueAt(j, 0).toString().trim();
                    // Every family row whose first column equals the seller name is listed.
                    // Example: (V, 10, F1) and (V, 5, F2) under a banner on row 1 give F1/10 on
                    // row 2, F2/5 on row 3 and TOTAL/15 on row 4.
                    if (vendedor.equalsIgnoreCase(_vendedor)) {
                        addLabel(sheet, 8, k, List.getValueAt(j, 2).toString());
                        addNumberBlack(sheet, 9, k, Double.valueOf(List.getValueAt(j, 1).toString()));
                        cantidad = cantidad + Double.valueOf(List.getValueAt(j, 1).toString());
                        k++;
                        flag = true;
                    }
                }
                // The TOTAL row is written only when at least one family row matched, so rows that
                // are not banners add nothing.
                if (flag == true) {
                    addLabel(sheet, 8, k, "TOTAL");
                    addNumber(sheet, 9, k, cantidad);
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(frmReportaDiario.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Lists product quantities grouped by family in columns M and N, starting at row 3. The next
     * free row is passed to GetCantidadFamiliaTV so that its block follows below.
     */
    private void GetCantidadFamilia(WritableSheet sheet) {
        try {
            String familia = "";
            IdF = new IdFacturacion();
            LogF = new LogFacturacion();
            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            IdF.setFecha(fec_desde.getDate());
            ListTableModel List = LogF.FN_VENTAS_DIARIAS_FAMILIA_PRODUCTO(IdF);

            // Seeds the current family from the first row, so the code assumes the query is not
            // empty. Rows are expected to arrive grouped by family in column 1.
            familia = List.getValueAt(0, 1).toString();
            int k = 3;
            for (int j = 0; j < List.getRowCount(); j++) {
                String _familia = List.getValueAt(j, 1).toString();
                if (familia.trim().equalsIgnoreCase(_familia.trim())) {

                } else {
                    familia = List.getValueAt(j, 1).toString().trim();
                    k++;
                    k++;
                }
                addLabel(sheet, 12, k, List.getValueAt(j, 2).toString());
                addNumberBlack(sheet, 13, k, Double.valueOf(List.getValueAt(j, 0).toString()));
                k++;
            }
            // Called inside the same try, so a failure above also skips this second block.
            GetCantidadFamiliaTV(sheet, k);
        } catch (Exception ex) {
            Logger.getLogger(frmReportaDiario.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Second family block in columns M and N. It is labelled with the family and column 2 joined
     * by a space, and starts two rows after k, where the caller's block ended.
     */
    private void GetCantidadFamiliaTV(WritableSheet sheet, int k) {
        try {
            String familia = "";
            IdF = new IdFacturacion();
            LogF = new LogFacturacion();
            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            IdF.setFecha(fec_desde.getDate());
            ListTableModel List = LogF.FN_VENTAS_DIARIAS_FAMILIA_TV(IdF);

            familia = List.getValueAt(0, 1).toString();
            // With k = 7 from the caller, the first row is written on 9. Each later family change
            // adds a further two-row gap, the same as in GetCantidadFamilia.
            k = k + 2;
            for (int j = 0; j < List.getRowCount(); j++) {
                String _familia = List.getValueAt(j, 1).toString();
                if (familia.trim().equalsIgnoreCase(_familia.trim())) {

                } else {
                    familia = List.getValueAt(j, 1).toString().trim();
                    k++;
                    k++;
                }
                addLabel(sheet, 12, k, List.getValueAt(j, 1).toString() + " " + List.getValueAt(j, 2).toString());
                addNumberBlack(sheet, 13, k, Double.valueOf(List.getValueAt(j, 0).toString()));
                k++;
            }
        } catch (Exception ex) {
            Logger.getLogger(frmReportaDiario.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Takes the element at 1-based position z and returns the integer after its first ":".
     * Example: "a:7" returns 7. An element without a colon, or with a non-number after it, throws.
     */
    private int Index(ArrayList Values, int z) {
        int x = 0;
        String[] Dato = Values.get(z - 1).toString().split(":");
        x = Integer.valueOf(Dato[1]);
        return x;
    }

    /**
     * Creates the workbook at inputFile with two empty sheets and fills them. It then writes and
     * closes the workbook, and finally makes the filtered copy through LeerArchivo.
     */
    public void write() throws IOException, WriteException {
        File file = new File(inputFile);
        // Creates the temp folder on first use; Workbook.createWorkbook would fail if the
        // directory were missing.
        file.getParentFile().mkdirs();
        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setAutoFilterDisabled(false);
        // The workbook locale is set explicitly instead of taking the machine default.
        wbSettings.setLocale(new Locale("en", "EN"));
        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);
        WritableSheet excelSheet = workbook.getSheet(0);
        WritableSheet TotalSheet = workbook.getSheet(1);
        // createLabel must come first, because it creates the cell formats that
        // createLabelTotalVentas uses.
        createLabel(excelSheet);
        createLabelTotalVentas(TotalSheet);
        // Nothing is on disk until write(); close() must follow before LeerArchivo can reopen the
        // file.
        workbook.write();
        workbook.close();
        LeerArchivo();
    }

    /**
     * Reopens the finished workbook with POI's HSSF reader. It sets an autofilter on A1:N1 of the
     * second sheet and saves everything as temp/DATOS_EXPORTADOS.xls, the file llama_excel_det
     * opens.
     */
    private void LeerArchivo() {
        try {
            FileInputStream file = new FileInputStream(new File("temp/ventas.xls"));
            try {
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                // Index 1 is the TOTAL-VENTAS sheet, whose row 0 holds the ten captions.
                HSSFSheet sheet = workbook.getSheetAt(1);
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));
                // The input stream can be closed once HSSFWorkbook has loaded the file into
                // memory.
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
     * Writes text in the grey, white-bordered bold Times format. Like the helpers below it, it
     * logs a WriteException so the rest of the report keeps going.
     */
    private void addBreak(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, timesBold);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes a numeric cell with the red two-decimal format; createLabel uses it for prices,
     * client totals and seller TOTAL sums.
     */
    private void addNumber(WritableSheet sheet, Integer column, int row,
            double integer) {
        try {
            jxl.write.Number number;
            number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Writes a numeric cell with the black two-decimal format used for quantities.
     */
    private void addNumberBlack(WritableSheet sheet, Integer column, int row, double integer) {
        try {
            jxl.write.Number number;
            number = new jxl.write.Number(column, row, integer, timesNumberBlack);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes plain bordered Arial 9 text.
     */
    private void addLabel(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label;
            label = new Label(column, row, s, times);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Writes the left-aligned bordered Arial 9 text used for the client cells that Combinar later
     * merges down.
     */
    private void addLabelCombina(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label;
            label = new Label(column, row, s, HederCombina);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes text in the right-aligned Cambria header format.
     */
    private void addLabelRight(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label;
            label = new Label(column, row, s, totHeder);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes text in the left-aligned Cambria format with white borders.
     */
    private void addLabelLeft(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label;
            label = new Label(column, row, s, totCab);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes text in the centred, wrapped timesTable format.
     */
    private void addLabelHeader(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label;
            label = new Label(column, row, s, timesTable);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes a yellow column-title cell.
     */
    private void addLabelDetalle(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label;
            label = new Label(column, row, s, timesTableDetalle);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes the pink seller banner text.
     */
    private void addLabelHeaderVendedor(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label;
            label = new Label(column, row, s, timesTableVendedor);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes the lavender report title.
     */
    private void addLabelHeaderTitle(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label;
            label = new Label(column, row, s, timesTableTitle);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox cmbMes;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JRadioButton rdbEntrefechas;
    private javax.swing.JRadioButton rdbMes;
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtAnio;
    /**
     * The only date that the grid query and all export queries read.
     */
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;
    private javax.swing.JTextField txtFiltrar;
    // End of variables declaration//GEN-END:variables
}
