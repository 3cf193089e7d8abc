/*
 * Shows an accounting daily journal (libro diario) for a chosen company, process, auxiliary, month
 * range and account level, and exports it to an .xls file. Consultar runs Listar, which builds an
 * EConfiguracion_Cuenta filter from the combos and radio buttons and fetches rows from
 * LAsiento__Contable.list_diario on a SwingWorker. In done() it lays the rows into the grid,
 * grouped by entry number, with per-entry and grand totals. Generar Libro runs setOutputFile,
 * write and llama_excel_det: write builds a JExcelAPI workbook (createLabel for formats and
 * header, setExportExcel for a fresh query and the rows), LeerArchivo reopens it with POI to add
 * an autofilter and saves a second copy, and that copy is opened through the Windows shell. The
 * COLUM_* indices, Add() and Cabecera must agree on the grid's 13-column layout.
 */
package vista.gui.Contabilidad.Reportes;

import Common.LMes;

import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;

import Contabilidad.EConfiguracion_Cuenta;
import Contabilidad.LAsiento__Contable;
import Contabilidad.LAuxiliar;
import Contabilidad.LProceso__Contable;

import Reportes.ventas.frmRegistroventas;

import TableModel.ListTableModel;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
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
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFColor;

import sistema.ModelClass;

import util.Gutil;

import vista.VentanaPrincipal;

/**
 * Internal frame holding both the on-screen journal grid and the Excel export; the two paths query
 * the data separately and share only the filter fields and the combo models.
 */
public class frmLibroDiario extends javax.swing.JInternalFrame  {
    
    /**
     * Gutil helper used to style the grid and to supply the company id for the filter and the
     * company name and RUC for the sheet header.
     */
    Gutil format=new Gutil();   
    /**
     * Combo models filled by Combos(); each getSelectedValue() must parse as an int in Listar and
     * setExportExcel, and the getSelectedItem() text of the start month and process goes into the
     * sheet's period line.
     */
    private ComboBoxModel cboMesIni,cboMesFin,cboAuxiliar,cboProceso;   
    /**
     * Grid model, created in Cabecera and emptied and refilled on every Listar run.
     */
    private ModelClass Model;
    /**
     * Filter object, rebuilt from the current selections on each query, both in Listar and in
     * setExportExcel.
     */
    private EConfiguracion_Cuenta IdEc;
    private LAsiento__Contable  LogAc;
    /**
     * Written in doInBackground and read in done(), which runs after the background work finishes.
     */
    private ListTableModel tblDiario;
    
    
    /**
     * Column indices into Model, each one more than the previous: NRO=0 up to HABER=11, matching
     * the order of the addColumn calls in Cabecera; inserting a column there means shifting every
     * index after it.
     */
    private static int COLUM_NRO=0;
    private static int COLUM_FECHA=COLUM_NRO+1;
    private static int COLUM_GLOSA=COLUM_FECHA+1;
    private static int COLUM_CODLIBRO=COLUM_GLOSA+1;
    private static int COLUM_NROPORECION=COLUM_CODLIBRO+1;
    private static int COLUM_NRODUCUMENTO=COLUM_NROPORECION+1;
    private static int COLUM_MES=COLUM_NRODUCUMENTO+1;
    private static int COLUM_AUXILIAR=COLUM_MES+1;
    private static int COLUM_CUENTA=COLUM_AUXILIAR+1;
    private static int COLUM_NOMCUENTA=COLUM_CUENTA+1;
    private static int COLUM_DEBE=COLUM_NOMCUENTA+1;
    private static int COLUM_HABER=COLUM_DEBE+1;
   
   
    /**
     * Path of the workbook that write() creates; it must be set through setOutputFile before
     * write() is called.
     */
    private String inputFile;  
      
    
    /**
     * Cell formats built by createLabel and used by the add* helpers; they are null until
     * createLabel runs, so write() must call createLabel before setExportExcel writes any cell.
     */
    private WritableCellFormat times;
    private WritableCellFormat timesBoldUnderline;
    private WritableCellFormat timesBold;
    private WritableCellFormat timesBoldTot;
    private WritableCellFormat timesNumber,timesCaption,totales;
    private WritableCellFormat totCab,totCabfecha,totHeder;
    private WritableCellFormat timesTable;
    
    
    
    public frmLibroDiario() {
        initComponents();    
         // Shrinking the internal frame's north pane to 0x0 hides its title bar, and the
         // zero-width matte border leaves no visible frame edge.
         BasicInternalFrameUI ui = (BasicInternalFrameUI)this.getUI();
         ui.getNorthPane().setPreferredSize(new Dimension(0,0));
         setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));
         format.MetroTableUI(tblGrid,jScrollPane1);   
         
         // Combos must run before any query so the filter models exist; Cabecera then replaces the
         // table model set in initComponents with the journal's own columns.
         Combos();
         Cabecera();
         tblGrid.setShowHorizontalLines(false);
         // AUTO_RESIZE_OFF keeps the preferred widths set in Cabecera and lets the wide glosa and
         // account-name columns scroll horizontally instead of being squeezed.
         tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
     }
        /**
         * Creates the 13-column grid model and sets column widths, hiding and rendering; the first
         * 12 columns line up with the COLUM_* constants.
         */
        private void Cabecera(){
        Model = new ModelClass();
        Model.addColumn("Nro");
        Model.addColumn("Fecha");
        Model.addColumn("Glosa");
        Model.addColumn("Cod. Libro");
        Model.addColumn("Nº.Op");
        Model.addColumn("Nº Doc Sustet."); 
        Model.addColumn("Mes");
        Model.addColumn("Auxiliar");
        Model.addColumn("Cuenta");
        Model.addColumn("Nombre.Cuenta");
        Model.addColumn("Debe");
        Model.addColumn("Haber");
        // The 13th column (index 12) has no COLUM_* constant; Add() puts "1" in it for every row,
        // and it is hidden below.
        Model.addColumn("id_estado");
        tblGrid.setModel(Model);        
    
              
        // Widths mix literal indices with constants: 0 is Nro, 1 Fecha, 4 Nº.Op and 5 Nº Doc
        // Sustet.
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(70); 
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(COLUM_GLOSA).setPreferredWidth(250);
        tblGrid.getColumnModel().getColumn(COLUM_NOMCUENTA).setPreferredWidth(400);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(100);
        
       // Hides column 12 and installs RenderTelefono for all Object cells, passing it the same
       // column index 12.
       Gutil.setOcultarColumnasJTable(tblGrid,new int[]{12});
        tblGrid.setDefaultRenderer(Object.class,new RenderTelefono(12));
    }
           
        /**
         * Runs the journal query off the event thread and, when it finishes, rebuilds the grid as
         * blocks of entry banner, detail lines, glosa summary and entry total, ending with a
         * grand-total row.
         */
        private void Listar() {
        final DisabledGlassPane glassPane = new DisabledGlassPane();  
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                int intniv=0;
                
                // Installs the busy glass pane on the main window's root pane; done() deactivates
                // it on the failure path and on both the empty and non-empty result paths.
                JRootPane rootPane= SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
                rootPane.setGlassPane(glassPane);
                glassPane.activate("Estamos procesando la información, espere un momento por favor...!!!");

                // Account level: Rb2 gives 2, Rb3 gives 3, and anything else (RbAnalitico,
                // selected by default) gives 1.
                if(Rb2.isSelected()){intniv=2;}
                else if (Rb3.isSelected()) {intniv=3;}
                else{intniv=1;}
                
                IdEc = new EConfiguracion_Cuenta();
                LogAc = new LAsiento__Contable();
                
                if(rdbTodos.isSelected()){IdEc.setOp(2);}
                else {IdEc.setOp(1);}
                
                IdEc.setNivel(intniv);
                // Integer.valueOf throws NumberFormatException on a non-numeric selection; thrown
                // here in doInBackground, it is rethrown by get() in done() and logged there.
                IdEc.setId_empresa(Integer.valueOf(format.getIdEmpresa()));
                IdEc.setId_proceso(Integer.valueOf(cboProceso.getSelectedValue().toString()));
                IdEc.setId_auxillar(Integer.valueOf(cboAuxiliar.getSelectedValue().toString()));
                IdEc.setId_mesinicial(Integer.valueOf(cboMesIni.getSelectedValue().toString()));
                IdEc.setId_mesfinal(Integer.valueOf(cboMesFin.getSelectedValue().toString()));
               
                
                // Source column layout as read in done(): 0 month, 3 entry number, 5 auxiliary, 6
                // account, 7 account name, 8 glosa, 9 debit, 10 credit, 11 supporting document, 12
                // date, 13 book code, 14 operation number.
                tblDiario = LogAc.list_diario(IdEc);   
                   
                return tblDiario;
            }
            @Override
            protected void done() {
                super.done();
                // get() rethrows any exception from doInBackground; on failure the method returns
                // before removeAllRows, so the grid keeps its previous contents.
                try {
                    get();
                } catch (Exception ex) {
                    glassPane.deactivate();
                    Logger.getLogger(frmLibroDiario.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                // Style block embedded in every HTML cell string; a JLabel-based renderer shows
                // text starting with <html> as HTML, which gives banners and totals their bold
                // styling.
                String css = "<style type='text/css'>"+
                                ".link {text-decoration: none;font-weight: bold;color:#000000;}"+
                                ".link_hover{color:#2E2E2E;text-decoration:underline; font-size:10px;font-weight: bold}" +
                            "</style>";              
                
                // Total_* sum every row; Asiento_* sum the current entry only; Numasiento is the
                // current entry number; Fila is the index of the last appended row and stays equal
                // to Model.getRowCount()-1 because each Add() is paired with one Fila+=1.
                double Total_Debe=0,Total_Haber=0,Asiento_Debe=0,Asiento_Haber=0;
                int Numasiento=0,Fila=0;
                
                // Cleared before the row-count check, so an empty result leaves an empty grid.
                Model.removeAllRows();
                                
               if(tblDiario.getRowCount()>0){
                
               // Grouping compares column 3 of consecutive rows, so it relies on each entry's
               // lines arriving together; if a number reappears later it opens a new block with
               // its own banner and totals.
               Numasiento=Integer.valueOf(tblDiario.getValueAt(0,3).toString());
               String Glosa=tblDiario.getValueAt(0, 8).toString();
               
               // Row 0 becomes the first entry's banner; Fila stays 0 here, so the first detail
               // line lands in row 1.
               Add();String title="";
               title="<html>"+css+"<span class='link_hover'> ********** ASIENTO N° "+ Numasiento+"  ***********"+"<span/></html>";
               Model.setValueAt(title, Fila, COLUM_NOMCUENTA);
                    
              
               // Example with entry numbers 5,5,6: row 0 banner 5, rows 1-2 details, row 3 glosa
               // summary, row 4 TOTAL DOCUMENTO for 5, row 5 blank, row 6 banner 6, row 7 detail;
               // after the loop row 8 summary, row 9 total for 6, row 10 TOTALES.
               for (int i = 0; i < tblDiario.getRowCount(); i++) {
                    // Same entry: append a detail line and add its debit and credit to both the
                    // entry and grand sums; the amount columns must hold numeric text or
                    // Double.valueOf throws.
                    if (Numasiento==Integer.valueOf(tblDiario.getValueAt(i, 3).toString())){
                               Fila+=1;
                               Add();
                               Model.setValueAt(tblDiario.getValueAt(i,14),Fila,COLUM_NROPORECION);
                               Model.setValueAt(tblDiario.getValueAt(i,13),Fila,COLUM_CODLIBRO);
                               Model.setValueAt(tblDiario.getValueAt(i,12),Fila,COLUM_FECHA);
                               Model.setValueAt(tblDiario.getValueAt(i,8) ,Fila,COLUM_GLOSA);
                               Model.setValueAt(tblDiario.getValueAt(i,11),Fila,COLUM_NRODUCUMENTO);
                               Model.setValueAt(tblDiario.getValueAt(i,0) ,Fila,COLUM_MES);
                               Model.setValueAt(tblDiario.getValueAt(i,5) ,Fila,COLUM_AUXILIAR);
                               Model.setValueAt(tblDiario.getValueAt(i,6) ,Fila,COLUM_CUENTA);
                               Model.setValueAt(tblDiario.getValueAt(i,7) ,Fila,COLUM_NOMCUENTA);
                               Model.setValueAt(tblDiario.getValueAt(i,9) ,Fila,COLUM_DEBE);
                               Model.setValueAt(tblDiario.getValueAt(i,10),Fila,COLUM_HABER);
                                     
                              Total_Debe+=Double.valueOf(tblDiario.getValueAt(i,9).toString());
                              Total_Haber+=Double.valueOf(tblDiario.getValueAt(i,10).toString());
                              Asiento_Debe+=Double.valueOf(tblDiario.getValueAt(i,9).toString());
                              Asiento_Haber+=Double.valueOf(tblDiario.getValueAt(i,10).toString());
                              
                                                
                         }else{                               
                               // Entry changed: close the previous block with its glosa summary,
                               // using Glosa before it is reassigned below, then write its total,
                               // a blank row, the new banner and this row's detail.
                               Fila+=1;
                               Add();
                               title="<html>"+css+"<span class='link_hover'>"+"GLOSA: Resumen Auxiliar " +Glosa.toUpperCase() +"<span/></html>";
                               Model.setValueAt(title, Fila, COLUM_NOMCUENTA);
                               
                               Numasiento=Integer.valueOf(tblDiario.getValueAt(i, 3).toString());
                               Glosa=tblDiario.getValueAt(i, 8).toString();
                               
                               // Add() comes before Fila+=1 here, the reverse of elsewhere, but
                               // Fila still ends on the newly appended row.
                               Add(); 
                               Fila+=1;
                               title="<html>"+css+"<span class='link_hover'> T O T A L   D O C U M E N T O ==== ><span/></html>";
                               Model.setValueAt(title, Fila, COLUM_NOMCUENTA);
                              // Amounts are concatenated as Java double text, so 1500 shows as
                              // 1500.0 with no thousands separator.
                              String debe="<html>"+css+"<span class='link_hover'>"+Asiento_Debe+"<span/></html>";
                              String haber="<html>"+css+"<span class='link_hover'>"+Asiento_Haber+"<span/></html>";
                               Model.setValueAt(debe, Fila, COLUM_DEBE);
                               Model.setValueAt(haber, Fila, COLUM_HABER);
                                        
                               // One blank separator row, then the row that takes the next entry's
                               // banner.
                               Fila+=1;
                               Add();
                               Fila+=1;
                               Add();                               
                               title="<html>"+css+"<span class='link_hover'> ********** ASIENTO N° "+ Numasiento+"  ***********"+"<span/></html>";
                               Model.setValueAt(title, Fila, COLUM_NOMCUENTA);
                               
                                Fila+=1;
                                Add();
                               Model.setValueAt(tblDiario.getValueAt(i,14),Fila,COLUM_NROPORECION);
                               Model.setValueAt(tblDiario.getValueAt(i,13),Fila,COLUM_CODLIBRO);
                               Model.setValueAt(tblDiario.getValueAt(i,12),Fila,COLUM_FECHA);
                               Model.setValueAt(tblDiario.getValueAt(i,8) ,Fila,COLUM_GLOSA);
                               Model.setValueAt(tblDiario.getValueAt(i,11),Fila,COLUM_NRODUCUMENTO);
                               Model.setValueAt(tblDiario.getValueAt(i,0) ,Fila,COLUM_MES);
                               Model.setValueAt(tblDiario.getValueAt(i,5) ,Fila,COLUM_AUXILIAR);
                               Model.setValueAt(tblDiario.getValueAt(i,6) ,Fila,COLUM_CUENTA);
                               Model.setValueAt(tblDiario.getValueAt(i,7) ,Fila,COLUM_NOMCUENTA);
                               Model.setValueAt(tblDiario.getValueAt(i,9) ,Fila,COLUM_DEBE);
                               Model.setValueAt(tblDiario.getValueAt(i,10),Fila,COLUM_HABER);
                                     
                              Total_Debe+=Double.valueOf(tblDiario.getValueAt(i,9).toString());
                              Total_Haber+=Double.valueOf(tblDiario.getValueAt(i,10).toString());
                              // Plain assignment rather than += restarts the entry sums at this
                              // first line of the new entry; later lines of the same entry add to
                              // it.
                              Asiento_Debe=Double.valueOf(tblDiario.getValueAt(i,9).toString());
                              Asiento_Haber=Double.valueOf(tblDiario.getValueAt(i,10).toString());
                            
                       }
              } 
                   // After the loop the last entry's block is still open, so its summary and total
                   // are written here, followed by the grand-total row.
                   Fila+=1;
                   Add();
                            title="<html>"+css+"<span class='link_hover'>"+"GLOSA: Resumen Auxiliar " +Glosa.toUpperCase() +"<span/></html>";
                   Model.setValueAt(title, Fila, COLUM_NOMCUENTA);
                   
                   Fila+=1;
                   Add();                  
                   title="<html>"+css+"<span class='link_hover'> T O T A L   D O C U M E N T O ==== > <span/></html>";
                   Model.setValueAt(title, Fila, COLUM_NOMCUENTA);
                   String debe="<html>"+css+"<span class='link_hover'>"+Asiento_Debe+"<span/></html>";
                   String haber="<html>"+css+"<span class='link_hover'>"+Asiento_Haber+"<span/></html>";
                   Model.setValueAt(debe, Fila, COLUM_DEBE);
                   Model.setValueAt(haber, Fila, COLUM_HABER);
                        
                   Fila+=1;
                   Add(); 
                   title="<html>"+css+"<span class='link_hover'> T O T A L E S    ==== > <span/></html>";
                   Model.setValueAt(title, Fila, COLUM_NOMCUENTA);                   
                   debe="<html>"+css+"<span class='link_hover'>"+Total_Debe+"<span/></html>";
                   haber="<html>"+css+"<span class='link_hover'>"+Total_Haber+"<span/></html>";
                   Model.setValueAt(debe, Fila, COLUM_DEBE);
                   Model.setValueAt(haber, Fila, COLUM_HABER);
                // The glass pane is turned off in both the filled and the empty branch.
                glassPane.deactivate();
               }else{                   
                   glassPane.deactivate();
                  }
            } 
         }; 
       // execute() returns at once; the grid is filled later on the event thread in done().
       worker.execute();
    }
       /**
        * LMes.CboMes is called twice so the start and end month combos get separate models and
        * independent selections.
        */
       private void Combos(){
        cboMesIni=LMes.CboMes();
        cboMesFin=LMes.CboMes();
        cboAuxiliar=LAuxiliar.CboAuxiliar();
        cboProceso=LProceso__Contable.cboProceso(); 
              
        cmbMesIni.setModel(cboMesIni);
        cmbMesFin.setModel(cboMesFin);
        cmbAuxiliar.setModel(cboAuxiliar);
        cmbProceso.setModel(cboProceso);       
    }
    
     /**
      * Appends one blank 13-cell row with "1" in hidden column 12, for banners and totals as well
      * as detail lines; Listar's Fila bookkeeping depends on exactly one row per call.
      */
     private void Add(){
        Model.addRow(new Object[]{"","","","","","","","","","","","","1"}); 
    }
      /**
       * rundll32 with url.dll,FileProtocolHandler asks the Windows shell to open the file in its
       * associated program; the path is the copy LeerArchivo writes, not inputFile, resolved
       * against the working directory. An exec failure is only printed.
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

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cmbProceso = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        cmbAuxiliar = new javax.swing.JComboBox<>();
        cmbMesIni = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        cmbMesFin = new javax.swing.JComboBox<>();
        Rb2 = new javax.swing.JRadioButton();
        Rb3 = new javax.swing.JRadioButton();
        RbAnalitico = new javax.swing.JRadioButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton7 = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        rdbTodos = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        jPanel8 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();

        setPreferredSize(new java.awt.Dimension(1024, 427));

        jPanel1.setLayout(new java.awt.BorderLayout());

        // This model is replaced by the one built in Cabecera during the constructor.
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

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(0, 130));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Auxiliar");
        jPanel5.add(jLabel1);
        jLabel1.setBounds(240, 10, 70, 26);

        // These item lists are replaced by the models set in Combos.
        cmbProceso.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(cmbProceso);
        cmbProceso.setBounds(570, 10, 80, 26);

        jLabel2.setText("Proceso :");
        jPanel5.add(jLabel2);
        jLabel2.setBounds(510, 10, 50, 26);

        cmbAuxiliar.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(cmbAuxiliar);
        cmbAuxiliar.setBounds(320, 10, 180, 26);

        cmbMesIni.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(cmbMesIni);
        cmbMesIni.setBounds(90, 45, 100, 28);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Mes Inicial :");
        jPanel5.add(jLabel3);
        jLabel3.setBounds(10, 45, 70, 28);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Mes final :");
        jPanel5.add(jLabel4);
        jLabel4.setBounds(230, 45, 80, 28);

        cmbMesFin.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(cmbMesFin);
        cmbMesFin.setBounds(320, 45, 100, 28);

        // buttonGroup1 makes the three level radios mutually exclusive; RbAnalitico starts
        // selected, which maps to level 1.
        buttonGroup1.add(Rb2);
        Rb2.setText("2 dígitos");
        Rb2.setToolTipText("");
        jPanel5.add(Rb2);
        Rb2.setBounds(660, 10, 80, 22);

        buttonGroup1.add(Rb3);
        Rb3.setText("3 dígitos");
        jPanel5.add(Rb3);
        Rb3.setBounds(760, 10, 80, 22);

        buttonGroup1.add(RbAnalitico);
        RbAnalitico.setSelected(true);
        RbAnalitico.setText("Analitico");
        jPanel5.add(RbAnalitico);
        RbAnalitico.setBounds(860, 10, 80, 22);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton2.setText("Generar Libro");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        // Generar Libro runs the Excel export.
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton2);
        jButton2.setBounds(650, 40, 140, 34);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/clipboard_paste.png"))); // NOI18N
        jButton3.setText("Consultar");
        jButton3.setMargin(new java.awt.Insets(2, 0, 2, 14));
        // Consultar runs Listar.
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton3);
        jButton3.setBounds(440, 40, 100, 34);

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/List.png"))); // NOI18N
        jButton7.setText("Informe");
        jPanel5.add(jButton7);
        jButton7.setBounds(540, 40, 110, 34);

        jButton9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/ple32.png"))); // NOI18N
        jButton9.setText("Exportar Ple");
        jPanel5.add(jButton9);
        jButton9.setBounds(790, 40, 120, 34);

        buttonGroup2.add(rdbTodos);
        rdbTodos.setText("Todos");
        jPanel5.add(rdbTodos);
        rdbTodos.setBounds(20, 10, 93, 26);

        buttonGroup2.add(jRadioButton2);
        jRadioButton2.setSelected(true);
        jRadioButton2.setText("Por Auxiliar");
        jPanel5.add(jRadioButton2);
        jRadioButton2.setBounds(120, 10, 100, 26);

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        jPanel8.setBackground(new java.awt.Color(0, 120, 53));
        jPanel8.setPreferredSize(new java.awt.Dimension(902, 40));
        jPanel8.setLayout(null);

        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(255, 255, 255));
        jLabel9.setText("Libro Diario");
        jPanel8.add(jLabel9);
        jLabel9.setBounds(10, 10, 310, 20);

        jPanel2.add(jPanel8, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Output goes to temp/ventas.xls, the same fixed path LeerArchivo reads back. Only IOException
     * and WriteException are caught here; a NumberFormatException from the filter parsing in
     * setExportExcel propagates to the event dispatch thread.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        try {
            setOutputFile("temp/ventas.xls");
            write();
            llama_excel_det();
        } catch (IOException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } 
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
         Listar();
    }//GEN-LAST:event_jButton3ActionPerformed
    
     /**
      * Stores the path write() will create; it must be called before write().
      */
     public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }
     
     private void addCaption(WritableSheet sheet, int column, int row, String s)
	   throws RowsExceededException, WriteException {
		        Label label;
		        label = new Label(column, row, s, timesCaption);
		        sheet.addCell(label); 
    }
        /**
         * Builds every WritableCellFormat the helpers use and writes the title block and table
         * header, so it must run before any data cell is added.
         */
        private void createLabel(WritableSheet sheet) throws WriteException {
		// Fuente base de las celdas
	    WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);
		// Define the cell format
	    times = new WritableCellFormat(times10pt);
                times.setBorder(Border.ALL, BorderLineStyle.THIN);  
                times.setBackground(Colour.WHITE);
                
	    WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
	         timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
               WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);
	       timesBold = new WritableCellFormat(times10ptBold);
                          
                // Define the cell format
                WritableCellFormat numberFormat = new WritableCellFormat(new NumberFormat("###,###,##0.00"));  
                // timesBoldTot is built from numberFormat, so the total formulas keep the
                // ###,###,##0.00 pattern; its font, background and double bottom border are set
                // further down.
                timesBoldTot=new WritableCellFormat(numberFormat);
                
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
                          
              // CELDAS QUE MUETRAN NUMEROS
             
              timesNumber = new WritableCellFormat(numberFormat);
              timesNumber.setFont(times10pt);  
              timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);  
                      
              // CELDA DE LAS CABACERAS fila 
              timesBold.setBorder(Border.ALL, BorderLineStyle.THIN,Colour.WHITE);
              timesBold.setBackground(Colour.GRAY_25);
              
              //CABECERA EN CELDA IZQUIERDA
              WritableFont times10Cab = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD,false);
                           times10Cab.setColour(Colour.BLACK);

                    totCab = new WritableCellFormat(times10Cab);    
                    totCab.setVerticalAlignment(VerticalAlignment.CENTRE);
                    totCab.setAlignment(Alignment.LEFT);
                    totCab.setBorder(Border.ALL, BorderLineStyle.THIN,Colour.WHITE);
                 
                    
               //CABECERA EN CELDA DERECHA
              WritableFont timesformat = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD,false);
                           timesformat.setColour(Colour.BLACK);

                    totHeder = new WritableCellFormat(timesformat);    
                    totHeder.setVerticalAlignment(VerticalAlignment.CENTRE);
                    totHeder.setAlignment(Alignment.RIGHT);
                    totCab.setBorder(Border.ALL, BorderLineStyle.THIN,Colour.WHITE);
                 
                    
                //CABECERA  DE TABLA AL MEDIO
              
                     timesTable = new WritableCellFormat(timesformat);    
                     timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
                     timesTable.setAlignment(Alignment.CENTRE);
                     timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);
                     timesTable.setWrap(true);
                    
                    //TOTALES EN SUBRAYADO
              WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false,UnderlineStyle.DOUBLE);
              timesTot.setColour(Colour.GREY_80_PERCENT);
              timesBoldTot.setBackground(Colour.getInternalColour(14540253));
                      
              timesBoldTot.setFont(timesTot);
              timesBoldTot.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);
               
	      numberFormat.setBackground(Colour.YELLOW);
              
              CellView  cv = new CellView();
              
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
              /*Datos de La Cabecera*/  
                CellView  cvheader = new CellView();
                // Autosized columns 3 (glosa) and 8 (account denomination), the two widest text
                // columns.
                cvheader.setFormat(totHeder);
                cvheader.setAutosize(true);  
                sheet.setColumnView(8, cvheader);
                sheet.setColumnView(3, cvheader);
                
                // Title rows 0-3 (Excel rows 1-4): each caption is merged over columns 1-2 and
                // right-aligned, and its value is merged over columns 3-9 and left-aligned.
                sheet.mergeCells(1, 0, 2, 0);
                addLabelRight(sheet,1, 0, "FORMATO 5.1:");
                sheet.mergeCells(3, 0, 9, 0);
                addLabelLeft(sheet,3, 0,"LIBRO DIARIO");
                sheet.mergeCells(1, 1, 2, 1);
                addLabelRight(sheet,1,1, "PERIODO:");
                sheet.mergeCells(3, 1, 9, 1);               
                // The period line shows only the start month's item and the process item.
                addLabelLeft(sheet,3, 1,cboMesIni.getSelectedItem()+" DEL "+cboProceso.getSelectedItem());               
                sheet.mergeCells(1, 2, 2, 2);
                addLabelRight(sheet,1, 2,"RAZON SOCIAL:");
                sheet.mergeCells(3, 2, 9, 2);
                addLabelLeft(sheet, 3, 2,format.getEmpresa());
                sheet.mergeCells(1, 3, 2, 3);
                addLabelRight(sheet,1, 3,"RUC:");
                sheet.mergeCells(3, 3, 9, 3);
                addLabelLeft(sheet, 3, 3,format.getRuc());
                 //DEFINICION DE CELDAS 
                sheet.mergeCells(1,7,1, 7);
                addLabelHeader(sheet,1,7,"Nº REG. OP.");
                sheet.mergeCells(2,7,2, 7);
                addLabelHeader(sheet,2,7,"FECHA");
                sheet.mergeCells(3,7,3, 7);
                addLabelHeader(sheet,3,7,"GLOSA");   
                sheet.mergeCells(4,6,6, 6);
                addLabelHeader(sheet,4,6,"DETALLE DE LA OPERACIÓN");
                sheet.mergeCells(4,7,4, 7);
                addLabelHeader(sheet,4,7,"Cod. Libro");  
                sheet.mergeCells(5,7,5, 7);
                addLabelHeader(sheet,5,7,"Nº ");
                sheet.mergeCells(6,7,6, 7);
                addLabelHeader(sheet,6,7,"Nº Doc Sustet.");  
                sheet.mergeCells(7,6,8, 6);
                addLabelHeader(sheet,7,6,"CUENTA CONTABLE ASOCIADA A LA OPERACIÓN");
                sheet.mergeCells(7,7,7, 7);
                addLabelHeader(sheet,7,7,"CUENTA");  
                sheet.mergeCells(8,7,8, 7);
                addLabelHeader(sheet,8,7,"DENOMINACIÓN");
                
                sheet.mergeCells(9,7,9, 7);
                addLabelHeader(sheet,9,7,"DEBE");
                 sheet.mergeCells(10,7,10, 7);
                addLabelHeader(sheet,10,7,"HABER");  
	}
    /**
     * Creates the workbook at inputFile, writes formats, header, data and totals, closes it, then
     * post-processes it with LeerArchivo.
     */
    public void write() throws IOException, WriteException {
		File file = new File(inputFile);
		// getParentFile() is null when inputFile has no directory part; for temp/ventas.xls it
		// creates temp if missing.
		file.getParentFile().mkdirs();
		WorkbookSettings wbSettings = new WorkbookSettings();
                wbSettings.setAutoFilterDisabled(false);
		wbSettings.setLocale(new Locale("en", "EN"));
		WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
		// A single sheet at index 0, which both getSheet here and LeerArchivo's getSheetAt(0)
		// expect.
		workbook.createSheet("DETALLE-VENTAS", 0);
		WritableSheet excelSheet = workbook.getSheet(0);
		createLabel(excelSheet);
		setExportExcel(excelSheet);
		// The workbook must be written and closed before LeerArchivo reopens the same file with
		// POI.
		workbook.write();
		workbook.close();              
              LeerArchivo();
	}
   /**
    * Runs the journal query again with the current selections, so the export reflects the filters
    * when the button is clicked, not what the grid last showed; rows are written flat, without
    * Listar's grouping.
    */
   private void setExportExcel(WritableSheet sheet) {
       int intniv=0;
         if(Rb2.isSelected()){intniv=2;}
         else if (Rb3.isSelected()) {intniv=3;}
        else{intniv=1;}
                
         IdEc = new EConfiguracion_Cuenta();
         LogAc = new LAsiento__Contable();
                
          if(rdbTodos.isSelected()){IdEc.setOp(2);}
          else {IdEc.setOp(1);}
                
            IdEc.setNivel(intniv);
            IdEc.setId_empresa(Integer.valueOf(format.getIdEmpresa()));
            IdEc.setId_proceso(Integer.valueOf(cboProceso.getSelectedValue().toString()));
            IdEc.setId_auxillar(Integer.valueOf(cboAuxiliar.getSelectedValue().toString()));
            IdEc.setId_mesinicial(Integer.valueOf(cboMesIni.getSelectedValue().toString()));
            IdEc.setId_mesfinal(Integer.valueOf(cboMesFin.getSelectedValue().toString()));               
                
     ListTableModel tbldata = LogAc.list_diario(IdEc); 
     
        // k is the next zero-based sheet row, starting at 8 (Excel row 9) just below header row 7;
        // ini=9 is that same first data row in Excel's 1-based numbering, for the SUM ranges.
        int ini=9,k =8,i=0;
        
        for (i=0; i<tbldata.getRowCount(); i++) {
	    // The correlative comes from the loop index, zero-padded to four digits, so the first row
	    // is 0000; the entry number goes to column 5.
	    addLabel(sheet, 1, k, String.format("%04d",i));//correl
	    addLabel(sheet, 2, k, tbldata.getValueAt(i,12).toString());   //fecha
	    addLabel(sheet, 3, k, tbldata.getValueAt(i,8).toString()); //glosa
	    addLabel(sheet, 4, k, tbldata.getValueAt(i,13).toString());   //cod. libro
	    addLabel(sheet, 5, k, tbldata.getValueAt(i,3).toString());  //nro asiento
            addLabel(sheet, 6, k, tbldata.getValueAt(i,11).toString()); //nrodocum. Suste
            addLabel(sheet, 7, k, tbldata.getValueAt(i,6).toString()); //Cuenta            
            addLabel(sheet, 8, k, tbldata.getValueAt(i,7).toString()); //Nombre Cuenta  
            // Debit and credit are written as numeric cells so the SUM formulas below can total
            // them; they must parse as doubles.
            addNumber(sheet, 9,  k, Double.valueOf(tbldata.getValueAt(i,9).toString()));  //debe
            addNumber(sheet, 10,  k, Double.valueOf(tbldata.getValueAt(i,10).toString())); //haber
	    k++; 
        }
        //formula de suma del debe
        StringBuffer val_baseimponible = new StringBuffer();
        val_baseimponible.append("SUM(J"+ini+":J"+k+")");
        Formula baseimp = new Formula(9, k, val_baseimponible.toString(), timesBoldTot);
        //formula de suma del haber
        StringBuffer val_exo= new StringBuffer();
        val_exo.append("SUM(K"+ini+":K"+k+")");
        Formula exonerado = new Formula(10, k, val_exo.toString(), timesBoldTot);
       
        try {
            sheet.addCell(baseimp);
            sheet.addCell(exonerado);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
       }
    }
    /**
     * Reopens temp/ventas.xls with POI HSSF, adds an autofilter on the header row and saves the
     * workbook as temp/DATOS_EXPORTADOS.xls for llama_excel_det. The path is fixed, so this
     * matches only when inputFile is temp/ventas.xls. Errors are logged; the new copy is then not
     * written, and llama_excel_det still opens whatever file is at that path.
     */
    private void LeerArchivo(){
        try {
                              
            FileInputStream file = new FileInputStream(new File("temp/ventas.xls"));
                    try {
                        HSSFWorkbook workbook = new HSSFWorkbook(file);
                        HSSFSheet sheet =workbook.getSheetAt(0);

                         HSSFCellStyle cellStyle = workbook.createCellStyle();
                            // Setear el color de fondo al estilo
                        cellStyle = workbook.createCellStyle();
                        cellStyle.setFillForegroundColor((short) 58);
                        // Indicar que rellene con colores solidos
                        cellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);

                        // establecer el borde
                        cellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);; 
                        cellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN); 

                        //Obtener fila 7
                        HSSFRow row1 = sheet.getRow(6);

                        //Obtener segunda celda
                        row1.getCell(1);
                        XSSFColor xssfColor = new XSSFColor( new java.awt.Color(1362));

                        // B8:K8 is Excel row 8, columns B-K: zero-based row 7, columns 1-10, the
                        // per-column header row written by createLabel.
                        sheet.setAutoFilter(CellRangeAddress.valueOf("B8:K8"));
                    
                        // The input stream is closed before the output file is written.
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
    private void addBreak(WritableSheet sheet, int column, int row, String s) {
            try {
                Label label = new Label(column, row, s, timesBold);
                sheet.addCell(label);
            } catch (WriteException ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
	}

	/**
	 * Writes a numeric cell in the two-decimal bordered timesNumber format; a WriteException is
	 * logged, so one failed cell does not stop the export.
	 */
	private void addNumber(WritableSheet sheet, Integer column, int row,
	    double integer) {
                try {
                    jxl.write.Number number = new jxl.write.Number(column, row, integer, timesNumber);

                    sheet.addCell(number);
                } catch (WriteException ex) {
                    Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
                }

	}

	/**
	 * Writes a text cell in the bordered Arial 9 times format; failures are logged and skipped.
	 */
	private void addLabel(WritableSheet sheet, int column, int row, String s) {
                try {
                    Label label = new Label(column, row, s, times);
                    sheet.addCell(label);
                } catch (WriteException ex) {
                    Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
                }

	}
        /**
         * Writes a right-aligned bold Cambria caption (totHeder) for the left side of the title
         * block.
         */
        private void addLabelRight(WritableSheet sheet, int column, int row, String s) {
                try {
                    Label label = new Label(column, row, s, totHeder);
                    sheet.addCell(label);
                } catch (WriteException ex) {
                    Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
                }
         }
        
        /**
         * Writes a left-aligned bold Cambria value (totCab) for the right side of the title block.
         */
        private void addLabelLeft(WritableSheet sheet, int column, int row, String s) {
                try {
                    Label label = new Label(column, row, s, totCab);
                    sheet.addCell(label);
                } catch (WriteException ex) {
                    Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
                }
         }
          /**
           * Writes a centred, wrapped column-header cell (timesTable); failures are logged and
           * skipped.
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
    private javax.swing.JRadioButton Rb2;
    private javax.swing.JRadioButton Rb3;
    private javax.swing.JRadioButton RbAnalitico;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JComboBox cmbAuxiliar;
    private javax.swing.JComboBox cmbMesFin;
    private javax.swing.JComboBox cmbMesIni;
    private javax.swing.JComboBox cmbProceso;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton7;
    private javax.swing.JButton jButton9;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JTable tblGrid;
    // End of variables declaration//GEN-END:variables
}
