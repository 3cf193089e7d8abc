/*
 * Lists consumption vouchers in an internal frame and handles their lifecycle: filtered listing,
 * creation and editing through modal dialogs, voiding, account reports and invoicing from a chosen
 * document series. Each listing runs in a SwingWorker that builds a SQL condition from the
 * selected radio mode (all, date range or month) plus the search text. The result replaces
 * tblVales, and the grid is refilled in the same row order, so a selected grid row is used
 * directly as a row index into tblVales. The first listing is started by the months worker once
 * the month combo is loaded, so the grid header must already exist by then. Reports open their own
 * JDBC connection and fill a Jasper template from a result set. Invoicing shows a popup of series
 * loaded at construction and passes the chosen series, voucher and month to the invoicing dialog.
 */
package vista.gui.ventas;

import Components.DisabledGlassPane;
import Components.JMetroTable.CellRenderer;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.RTable;

import Security.frmLogin;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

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
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.JTableHeader;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.caja.IdCaja;
import sysgrif.ident.ventas.IdValeConsumo;
import sysgrif.logic.caja.LogCaja;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.ventas.LogValeConsumo;

import util.Gutil;

import vista.gui.compras.frmCompras;

/**
 * The constructor shrinks the internal frame's title pane to nothing, so the Salir button and the
 * Esc key binding are the controls inside the frame for leaving it.
 */
public class frmListValesConsumo extends javax.swing.JInternalFrame{

    /**
     * Grid model with the eight columns defined in cargarCabecera; each accepted listing clears it
     * and refills it from tblVales.
     */
    private ModelClass ModelCab;
    /**
     * Request object shared by AnularValeConsumo and both report methods; each assigns a fresh
     * instance before filling it, while listar works on its own local instance.
     */
    private IdValeConsumo IdV;

    /**
     * Rows of the latest accepted listing. Other methods read it by fixed column positions (0 as
     * the voucher id for voiding, 10 for invoicing, the whole row for editing), always using the
     * grid's selected row as the row index.
     */
    private ListTableModel tblVales;
    private LogValeConsumo LogV;
    /**
     * Shared helper used here for FormatMoney, getDateOfDay and EnterGrid.
     */
    Gutil format = new Gutil();

    /**
     * Report template path; each report method sets it before using it.
     */
    private String orden;
    /**
     * Generation counter for listar. Each call takes the next number, and only the worker holding
     * the newest number may write its rows to the grid, so slower, stale queries are dropped. All
     * shown callers run on the event thread.
     */
    private int listarSeq;
    private IdCaja IdC;
    private LogCaja LogCaja;

    /**
     * Result set of the current report query; JRResultSetDataSource reads it while fillReport
     * runs, so it must still be open at that point.
     */
    private ResultSet tlbrVales;
    private JasperPrint jasperPrint;
    /**
     * Popup that holds the series grid shown by the FACTURAR button.
     */
    JPopupMenu menu;
    /**
     * Model of the popup's series grid; CabSeries creates it and getConfiguracionPlantilla fills
     * it.
     */
    private ModelClass ModelSerie;
    private RTable tblGridSeries;
    private JScrollPane jScrollDetalle;
    private IdSistema IdS;
    private LogCommon LogCom;
    /**
     * Series rows from the background query. The popup grid receives them in the same order, so
     * NuevoFact reads columns 1, 2 and 4 of this model using the popup's selected row.
     */
    private ListTableModel tblSeries;
    private ListTableModel tblMeses;
    /**
     * Month combo model built from tblMeses. Month conditions and invoicing paste in its selected
     * value directly.
     */
    private ComboBoxDataModel cboMes;
    private JButton btnEditar1;
    private JButton btnEditar2;
    private JButton btnFacturar;
    private JButton btnNuevo1;
    private JButton btnNuevo2;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JComboBox cmbMes;
    private JButton jButton10;
    private JButton jButton12;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButton7;
    private JComboBox jComboBox1;
    private JLabel jLabel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JPanel pnlBtn;
    private JPanel pnlSearch;
    private JRadioButton rdbFechas;
    private JRadioButton rdbMes;
    private JRadioButton rdbTodos;
    private JTable tblGrid;
    private JDateChooser txtFecDesde;
    private JDateChooser txtFecHasta;
    private JTextField txtFiltrar;
    
    /** Creates new form frmListValesConsumo */
    public frmListValesConsumo() {
        
        // initComponents must come first, because every later step touches the widgets it creates.
        // The north pane is the internal frame's title bar, and setting its preferred size to zero
        // hides it.
        initComponents(); 
        BasicInternalFrameUI ui =  (BasicInternalFrameUI)this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0,0)); 
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)) );
        // cargarCabecera installs ModelCab before CargarMeses starts, because the months worker's
        // done calls listar, and listar's done fills ModelCab.
        cargarCabecera(); 
        CargarMeses();
        setJTexFieldChanged_filtrar(txtFiltrar);
        InitPop();
        // Both ends of the date range start at today, so choosing "Entre fechas" without editing
        // the dates lists only today's vouchers.
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        // Styling runs after the real model is installed. Its Object renderer sits beside the
        // String renderer set in cargarCabecera, and JTable picks one of them by each column's
        // class.
        MetroTableUI();
    }
    
    /**
     * Applies the flat grid look: a custom header renderer, white background, light blue selection
     * with black text, light grey grid lines and a default renderer for Object-typed cells, plus a
     * grey border on the scroll pane.
     */
    void MetroTableUI()
    {
        tblGrid.setAutoCreateColumnsFromModel(true);
        tblGrid.setAutoscrolls(true);
        tblGrid.setVisible(true);
        JTableHeader jtableHeader = tblGrid.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGrid.setTableHeader(jtableHeader);
        tblGrid.setBackground(new Color(255,255,255));
        tblGrid.setSelectionBackground(new Color(231,247,252));
        tblGrid.setSelectionForeground(new Color(0,0,0));
        tblGrid.setGridColor(new Color(221,221,221));
        tblGrid.setDefaultRenderer(Object.class, new CellRenderer());
        
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(153,153,153)));
    }
    
  
    /**
     * Loads the month list off the event thread. Then, in done, it wraps the list in a
     * ComboBoxDataModel (filled from tblMeses with arguments 1 and 0), installs that model on
     * cmbMes and starts the first listing. Any exception while building the combo is logged, and
     * the listing call after it is skipped.
     */
    private void CargarMeses()
    {
         SwingWorker work  = new SwingWorker()
           {  
            @Override  
            protected Object doInBackground()
            {  
              
               IdSistema IdS = new IdSistema(); // propio: getConfiguracionPlantilla usa el campo IdS a la vez
               LogCom  = new LogCommon();
               // Ordering by id_mes makes the combo list the months in their stored numeric order.
               IdS.setCondicion(" order by id_mes asc");
               tblMeses = LogCom.lista_Meses(IdS);
               return tblMeses;
            
            }  
        
            @Override  
            protected void done()
            {
                try {
                    cboMes = new ComboBoxDataModel();
                    cboMes.CargarDatosProcedure(1, 0, tblMeses);
                    cmbMes.setModel(cboMes);
                    // The initial listing is chained here rather than started from the
                    // constructor, so it runs only after cboMes exists. The empty search text
                    // means no text restriction beyond the radio mode.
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
     * Defines the grid columns. Their order must match the Object array built in listar's done.
     * IDESTADO only carries the state id and is hidden at the end of this method.
     */
    private void cargarCabecera()
    {
        ModelCab = new ModelClass();
        ModelCab.addColumn("VALE"); 
        ModelCab.addColumn("FEC. EMISIÓN"); 
        ModelCab.addColumn("CLIENTE");
        ModelCab.addColumn("CONCEPTO");  
        ModelCab.addColumn("IMP. VALE");
        ModelCab.addColumn("IMP. PENDIENTE");   
        ModelCab.addColumn("ESTADO"); 
        ModelCab.addColumn("IDESTADO");

        tblGrid.setModel(ModelCab);
        // Mode 4 is JTable.AUTO_RESIZE_ALL_COLUMNS, so the preferred widths below act as
        // proportions. CLIENTE and CONCEPTO, at 250 each, get five times the share of the 50-wide
        // date and amount columns.
        tblGrid.setAutoResizeMode(4);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(20);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(50);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(250);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(50);  
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(50);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(30);
 
        // The renderer is constructed with 7, the index of the hidden IDESTADO column.
        tblGrid.setDefaultRenderer(String.class, new RenderTelefono(7));
        
        // Index 7 is the last of the eight columns added above.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{7});
       
    }
    
    /**
     * Runs the voucher query in a SwingWorker and refills the grid on the event thread. condicion
     * is the free-text filter, and the selected radio button adds a date-range or month clause.
     * Example: typing "a" and then "ab" starts workers numbered 1 and 2. If worker 1 finishes
     * last, its done sees 1 != listarSeq (2) and discards its rows, so the grid shows the result
     * for "ab".
     */
    private void listar(String condicion)
    { 
         // final is needed so the anonymous worker can capture this call's number and compare it
         // with the field when done runs.
         final int seq = ++listarSeq;
         SwingWorker work  = new SwingWorker()
           {  
            private ListTableModel resultado;
            @Override  
            protected ListTableModel doInBackground() throws Exception
            {
                // These locals shadow the fields of the same name, so a background listing does
                // not share request objects with AnularValeConsumo or the report methods.
                IdValeConsumo IdV = new IdValeConsumo();
                LogValeConsumo LogV = new LogValeConsumo();
                // ilike matches case-insensitively against the joined voucher, concept, issue
                // date, client and document text. A term can therefore hit any of those fields, or
                // even span the join between two adjacent ones.
                if (rdbTodos.isSelected() ) { 
                IdV.setCondicion("where vale || concepto || fec_emision || cliente || doc_persona ilike "+patronBusqueda(condicion)+" order by id_vale");
                
                } else if (rdbFechas.isSelected()) {
                // Both bounds are inclusive and are compared after casting fec_emision to date, so
                // a voucher issued at any time on the end date is included. If building the
                // condition throws, the error is only logged, and the query runs with the
                // condition the new IdValeConsumo starts with.
                DateTime fec_desde = new DateTime(txtFecDesde.getDate()); 
                DateTime fec_hasta = new DateTime(txtFecHasta.getDate()); 
                    try {
                        IdV.setCondicion(" where vale || concepto || fec_emision || cliente || doc_persona ilike "+patronBusqueda(condicion)+" and   fec_emision::date >= '" + fec_desde.getDate() + "' and fec_emision::date <='"+fec_hasta.getDate()+"'");
                         
                    } catch (Exception ex) {
                        Logger.getLogger(frmListValesConsumo.class.getName()).log(Level.SEVERE, null, ex);
                    } 
                } else if (rdbMes.isSelected()) {
                 
                    // date_part('month') gives 1 to 12 and ignores the year, so month mode returns
                    // that month from every year in the table.
                    IdV.setCondicion(" where vale || concepto || fec_emision || cliente || doc_persona ilike "+patronBusqueda(condicion)+" and   date_part('month'::text, fec_emision::date )="+cboMes.getSelectedValue()+"");
                  
                }
                
                resultado  =  LogV.v_valesconsumo(IdV);
                  
                return resultado;
            
            }  
        
            @Override  
            protected void done()
            {
                // A null result, or a sequence number replaced by a newer call, leaves the grid
                // and tblVales as they were.
                if (seq != listarSeq || resultado == null) {
                    return;
                }
                // tblVales is replaced only here, on the event thread, so the row-index lookups in
                // the action methods never read a half-built model.
                tblVales = resultado;
                // Clearing before adding keeps grid row i equal to tblVales row i.
                // AnularValeConsumo, Modificar and NuevoFact rely on this when they read tblVales
                // by the grid's selected row.
                Gutil.limpiarDatos(tblGrid,ModelCab);  
                  for (int i = 0; i < tblVales.getRowCount(); i++) {

                // Columns 24, 1, 11, 2, 4, 8, 20 and 19 of tblVales fill VALE through IDESTADO in
                // that order. The two amounts pass through FormatMoney as strings.
                ModelCab.addRow(new Object[]{  
                    tblVales.getValueAt(i, 24), tblVales.getValueAt(i,1),
                    tblVales.getValueAt(i,11), 
                    tblVales.getValueAt(i,2), 
                    format.FormatMoney(tblVales.getValueAt(i,4).toString()),
                    format.FormatMoney(tblVales.getValueAt(i,8).toString()),
                    tblVales.getValueAt(i,20),tblVales.getValueAt(i,19)
                 
                });
            }  
            }
        };  
        work.execute();   
    }
    
    /**
     * Builds a PostgreSQL escape-string literal with the text between % wildcards. Backslashes are
     * doubled because E'' treats them as escapes, and single quotes are doubled so they stay
     * inside the literal. A % or _ typed by the user still acts as an ilike wildcard. Example: d'a
     * becomes E'%d''a%', and an empty text gives E'%%', which matches any non-null value.
     */
    private static String patronBusqueda(String texto)
    {
        return "E'%" + texto.replace("\\", "\\\\").replace("'", "''") + "%'";
    }
    
    /**
     * Covers the main window with a glass pane while the modal entry dialog is open, then reloads
     * with the current search text so a new voucher appears under the active filter.
     */
    private void Nuevo()
    {
        
        DisabledGlassPane glassPane = new DisabledGlassPane();
        // The glass pane goes on the root pane that holds the application's main panel, so it
        // covers the whole main window, not just this internal frame.
        JRootPane rootPane = SwingUtilities.getRootPane(vista.VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Procesando....!!");
        frmIngVales v = new frmIngVales(null,true);
        v.pack();
        v.setLocationRelativeTo(this);
        // frmIngVales is built as modal, so setVisible returns only after the dialog closes. That
        // is why deactivate and listar come after it.
        v.setVisible(true);
        glassPane.deactivate();
        listar(txtFiltrar.getText());  
    }
    
    /**
     * Voids the selected voucher by sending an Update on ventas.tbl_valesconsumo with state 7, the
     * logged-in user and fixed branch and axis values. On an empty grid nothing happens; with rows
     * but no selection, a warning is shown.
     */
    private void AnularValeConsumo(){
        if(tblGrid.getRowCount() > 0){
            if(tblGrid.getSelectedRowCount() > 0){
                int index = tblGrid.getSelectedRow();
                IdV = new IdValeConsumo();
                LogV = new LogValeConsumo();
                // The id comes from column 0 of tblVales at the grid's selected index, which is
                // valid only while the two share the same row order.
                IdV.setId_vale(Integer.parseInt(tblVales.getValueAt(index, 0).toString()));
                IdV.setIdEstado(7);
                IdV.setId_usuario(frmLogin.Id_Usuario);
                IdV.setAccion("Update");
                IdV.setTabla("ventas.tbl_valesconsumo");
                IdV.setId_sucursal(1);
                IdV.setEje_x("1");
                IdV.setEje_y("1");
                IdV.setPcnombre(null);
                Object[] obj = LogV.AnularValeConsumo(IdV);
                // The logic call returns an array whose first element is the status text. "Ok" in
                // any letter case counts as success and reloads the list with an empty search
                // text. Any other reply shows the whole array in an error dialog (message type 0).
                if(obj[0].toString().equalsIgnoreCase("Ok")){
                    JOptionPane.showMessageDialog(this,"Operación procesada exitosamente ...!!!");
                    listar("");
                }else{
                    JOptionPane.showMessageDialog(this,obj,"",0);
                }
            }else{
                // Message type 2 is JOptionPane.WARNING_MESSAGE.
                JOptionPane.showInternalMessageDialog(getRootPane(),"No se ha seleccionado ningun registro", getTitle(),2);
            }
        }
        
    }
    
     /**
      * Copies every column of the selected tblVales row, in column order, into a list for the
      * modal edit dialog. After the dialog closes, it reloads with no search text. Because the
      * dialog receives the full positional row, changing tblVales column order changes what it is
      * given.
      */
     private void Modificar(){
        if(tblGrid.getRowCount() > 0){
            if(tblGrid.getSelectedRowCount() > 0){
                ArrayList data = new ArrayList();
                
                int index = tblGrid.getSelectedRow();
                for(int i=0; i < tblVales.getColumnCount();i++)
                    data.add(tblVales.getValueAt(index, i));
                
                frmIngVales v = new frmIngVales(null,true, data);
                v.pack();
                v.setLocationRelativeTo(this);
                v.setVisible(true);
                listar("");
            }else{
                JOptionPane.showInternalMessageDialog(getRootPane(),"No se ha seleccionado ningun registro", getTitle(),2);
            }
        }
        
    }
    
    /**
     * Opens a dedicated connection from the Conexion settings, runs the grouped report on it and
     * closes it when the report method returns. The connection is needed only while fillReport
     * runs, because the viewer shows a report that is already filled. SQLException from connecting
     * or filling is logged.
     */
    private void  ValidaImprecionagrupado(String idfactu)
  {
      try {
      boolean tr=true; 
      DataSet con = new DataSet();
      con.setDatos(Conexion.USUARIO,Conexion.PASWORD,Conexion.URL,Conexion.DRIVER);
      con.Conectarse(); 
      VistaPreviaDetalladoagrupa(tr,idfactu, con.getConecion());
        
        con.CerrarConexion();
    } catch (SQLException ex) {
        Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
      }
       
   
   }
  
  
  /**
   * Same connection handling as ValidaImprecionagrupado, but for the per-client report. Both
   * buttons pass an empty string, which the report method only prints.
   */
  private void  ValidaImprecion(String idfactu)
  {
      try {
      boolean tr=true; 
      DataSet con = new DataSet();
      con.setDatos(Conexion.USUARIO,Conexion.PASWORD,Conexion.URL,Conexion.DRIVER);
      con.Conectarse(); 
      VistaPreviaDetallado(tr,idfactu, con.getConecion());
        
        con.CerrarConexion();
    } catch (SQLException ex) {
        Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
      }
       
   
   } 
  
    private void VistaPreviaDetalladoagrupa(boolean tr,String nroMovimiento,Connection con) throws SQLException
    {
         
        try {
            // The path is relative, so File resolves it against the process's working directory.
            orden="plantillas/creditos/CreditosAgrupadosVales.jasper";
             String master =orden;
             SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
             Date fechac=new Date();
             format.format(fechac);
             Map parametro = new HashMap();
              // REPORT_LOCALE and REPORT_CONNECTION are JasperReports built-in parameter names.
              // The locale fixes en-US number and date formatting in the report, and the
              // connection lets the template run its own queries on the caller's connection.
              Locale locale = new Locale( "en", "US" );
            parametro.put("REPORT_LOCALE", locale);
             parametro.put("", "");
             // usuario carries the logged-in user name into the template; fecha is passed as an
             // empty string.
             parametro.put("usuario",frmLogin.USUARIO);
             parametro.put("fecha", "");
             System.err.println("Nro de movimiento :"+nroMovimiento);
             parametro.put("REPORT_CONNECTION", con);
             
            
              IdV = new IdValeConsumo();
              LogV = new LogValeConsumo();
                    if (rdbTodos.isSelected() ) { 
                    IdV.setCondicion("order by id_cliente::numeric,id_producto,nro_vale::numeric,  fec_emision::date");

                    } else if (rdbFechas.isSelected()) {
                    DateTime fec_desde = new DateTime(txtFecDesde.getDate()); 
                    DateTime fec_hasta = new DateTime(txtFecHasta.getDate()); 
                        try {  IdV.setCondicion(" where   fec_emision >= '" + fec_desde.getDate() + "' and fec_emision <='"+fec_hasta.getDate()+"' order by id_cliente::numeric,id_producto,nro_vale::numeric,  fec_emision::date limit 300");

                        } catch (Exception ex) {
                            Logger.getLogger(frmListValesConsumo.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } else if (rdbMes.isSelected()) {

                        IdV.setCondicion(" where   date_part('month'::text, fec_emision )="+cboMes.getSelectedValue()+" order by id_cliente::numeric,id_producto,nro_vale::numeric,  fec_emision::date limit 300");
                    }
             
         // The result set is kept in tlbrVales and read by JRResultSetDataSource only during
         // fillReport below.
         tlbrVales =  LogV.v_valesconsumo_r(IdV); 
         
       if(master!=null)
       {
              JasperReport masterReport = null;
                      try
                      { 
                      File file = new File(master); 
                      // A template that fails to load is reported on standard output, and
                      // masterReport stays null.
                      masterReport = (JasperReport) JRLoader.loadObject(file);
                      }
                      catch (JRException e)
                      { 
                      System.out.println("Error cargando el reporte maestro: "+ e.getMessage());
                      }

              JRResultSetDataSource jrtmd = new JRResultSetDataSource(tlbrVales);

              // fillReport consumes the data source while building the JasperPrint, so the viewer
              // below works from the finished print.
              jasperPrint = JasperFillManager.fillReport(masterReport, parametro, jrtmd);


              // The second argument is isExitOnClose; false means closing the viewer does not end
              // the application.
              JasperViewer jviewer = new JasperViewer(jasperPrint,false);
              jviewer.setTitle("CUENTAS POR COBRAR VALES"); 
              // APPLICATION_EXCLUDE keeps the viewer usable while an application-modal dialog,
              // such as the entry or invoicing dialog, is open.
              jviewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
              jviewer.setLocationRelativeTo(this);
              jviewer.setVisible(tr);
       }
          else {JOptionPane.showMessageDialog(this, "El tipo de Comprobante seleccionado\n no tiene ninguna plantilla de impresion asignada", "Advertencia", JOptionPane.WARNING_MESSAGE);}
      } catch (JRException ex) {
          Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
      }
       
   
    }
       /**
        * Same flow as VistaPreviaDetalladoagrupa with the per-client template. Here every mode
        * also filters by the search text, and no mode caps the rows.
        */
       private void VistaPreviaDetallado(boolean tr,String nroMovimiento,Connection con) throws SQLException
    {
         
        try {
            orden="plantillas/CreditosVales.jasper";
             String master =orden;
             SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
             Date fechac=new Date();
             format.format(fechac);
             Map parametro = new HashMap();
              Locale locale = new Locale( "en", "US" );
            parametro.put("REPORT_LOCALE", locale);
             parametro.put("", "");
             parametro.put("usuario",frmLogin.USUARIO);
             parametro.put("fecha", "");
             System.err.println("Nro de movimiento :"+nroMovimiento);
             parametro.put("REPORT_CONNECTION", con);
             
            
              IdV = new IdValeConsumo();
              LogV = new LogValeConsumo();
                   if (rdbTodos.isSelected() ) { 
                     // Only client name and document take part in the match here. A term found
                     // only in the voucher number or concept shows rows in the grid but not in
                     // this report.
                     IdV.setCondicion("where cliente || doc_persona ilike "+patronBusqueda(txtFiltrar.getText())+"  order by id_cliente::numeric,id_producto,nro_vale::numeric,  fec_emision::date");

                    } else if (rdbFechas.isSelected()) {
                    DateTime fec_desde = new DateTime(txtFecDesde.getDate()); 
                    DateTime fec_hasta = new DateTime(txtFecHasta.getDate()); 
                        try {  IdV.setCondicion(" where cliente || doc_persona ilike "+patronBusqueda(txtFiltrar.getText())+" and   fec_emision >= '" + fec_desde.getDate() + "' and fec_emision <='"+fec_hasta.getDate()+"' order by id_cliente::numeric,id_producto,nro_vale::numeric,  fec_emision::date");

                        } catch (Exception ex) {
                            Logger.getLogger(frmListValesConsumo.class.getName()).log(Level.SEVERE, null, ex);
                        } 
                    } else if (rdbMes.isSelected()) {
                        // As in listar, the month is compared without the year, so the report
                        // covers that month across all years.
                        IdV.setCondicion("where cliente || doc_persona ilike "+patronBusqueda(txtFiltrar.getText())+" and   date_part('month'::text, fec_emision )="+cboMes.getSelectedValue()+"  order by id_cliente::numeric,id_producto,nro_vale::numeric,  fec_emision::date");

                    }
             
        tlbrVales =  LogV.v_valesconsumo_r(IdV);
       if(master!=null)
       {
              JasperReport masterReport = null;
                      try
                      { 
                      File file = new File(master); 
                      masterReport = (JasperReport) JRLoader.loadObject(file);
                      }
                      catch (JRException e)
                      { 
                      System.out.println("Error cargando el reporte maestro: "+ e.getMessage());
                      }

              JRResultSetDataSource jrtmd = new JRResultSetDataSource(tlbrVales);

              jasperPrint = JasperFillManager.fillReport(masterReport, parametro, jrtmd);


              JasperViewer jviewer = new JasperViewer(jasperPrint,false);
              jviewer.setTitle("CUENTAS POR COBRAR VALES"); 
              jviewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
              jviewer.setLocationRelativeTo(this);
              jviewer.setVisible(tr);
       }
          else {JOptionPane.showMessageDialog(this, "El tipo de Comprobante seleccionado\n no tiene ninguna plantilla de impresion asignada", "Advertencia", JOptionPane.WARNING_MESSAGE);}
      } catch (JRException ex) {
          Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
      }
       
   
    }
     
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel4 = new javax.swing.JPanel();
        pnlSearch = new javax.swing.JPanel();
        rdbTodos = new javax.swing.JRadioButton();
        rdbFechas = new javax.swing.JRadioButton();
        txtFecDesde = new com.toedter.calendar.JDateChooser();
        txtFecHasta = new com.toedter.calendar.JDateChooser();
        jComboBox1 = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        txtFiltrar = new JTextFieldHint(new javax.swing.JTextField(),"buscar","Ingrese el Criterio de Búsqueda...",1);
        jButton4 = new javax.swing.JButton();
        rdbMes = new javax.swing.JRadioButton();
        cmbMes = new javax.swing.JComboBox<>();
        pnlBtn = new javax.swing.JPanel();
        jButton5 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jButton7 = new javax.swing.JButton();
        btnFacturar = new javax.swing.JButton();
        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo2 = new javax.swing.JButton();
        btnEditar2 = new javax.swing.JButton();
        btnNuevo1 = new javax.swing.JButton();
        btnEditar1 = new javax.swing.JButton();
        jButton10 = new javax.swing.JButton();
        jButton12 = new javax.swing.JButton();

        jPanel2.setMinimumSize(new java.awt.Dimension(100, 200));
        jPanel2.setPreferredSize(new java.awt.Dimension(742, 300));
        jPanel2.setLayout(new java.awt.BorderLayout());

        // Placeholder four-column model; cargarCabecera replaces it with ModelCab.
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
        // A double-click on a row opens the edit dialog through tblGridMouseClicked.
        tblGrid.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblGrid);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel4.setPreferredSize(new java.awt.Dimension(1600, 60));
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

        pnlSearch.setPreferredSize(new java.awt.Dimension(600, 60));
        // Absolute layout: each search control is placed with setBounds, so moving one means
        // editing its coordinates by hand.
        pnlSearch.setLayout(null);

        buttonGroup1.add(rdbTodos);
        rdbTodos.setSelected(true);
        rdbTodos.setText("Todos");
        pnlSearch.add(rdbTodos);
        rdbTodos.setBounds(10, 5, 60, 24);

        buttonGroup1.add(rdbFechas);
        rdbFechas.setText("Entre fechas ");
        pnlSearch.add(rdbFechas);
        rdbFechas.setBounds(80, 5, 100, 24);
        pnlSearch.add(txtFecDesde);
        txtFecDesde.setBounds(190, 5, 100, 24);
        pnlSearch.add(txtFecHasta);
        txtFecHasta.setBounds(290, 5, 100, 24);

        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Nro.Documento", "Cliente", "Fecha" }));
        pnlSearch.add(jComboBox1);
        jComboBox1.setBounds(80, 33, 90, 24);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Condicion :");
        pnlSearch.add(jLabel1);
        jLabel1.setBounds(10, 33, 70, 24);

        txtFiltrar.setToolTipText("");
        pnlSearch.add(txtFiltrar);
        txtFiltrar.setBounds(170, 33, 250, 24);

        // The database-icon button reruns listar with the current search text.
        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Database.png"))); // NOI18N
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        pnlSearch.add(jButton4);
        jButton4.setBounds(420, 33, 49, 24);

        buttonGroup1.add(rdbMes);
        rdbMes.setText("Por mes");
        pnlSearch.add(rdbMes);
        rdbMes.setBounds(400, 5, 80, 24);

        // Placeholder items; CargarMeses replaces this model once the months are loaded.
        cmbMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlSearch.add(cmbMes);
        cmbMes.setBounds(480, 5, 110, 24);

        jPanel4.add(pnlSearch);

        pnlBtn.setMinimumSize(new java.awt.Dimension(400, 60));
        pnlBtn.setPreferredSize(new java.awt.Dimension(300, 50));
        pnlBtn.setLayout(new java.awt.GridBagLayout());

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/nortsmart/User.png"))); // NOI18N
        jButton5.setText("CTA.X.CLIENTE");
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton5.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton5.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        // The gridx values, not the order of the add calls, set the left-to-right order: FACTURAR
        // at 0, ING.BLOQUE at 1, IMP.CTAS at 2 and CTA.X.CLIENTE at 3.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 25;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        pnlBtn.add(jButton5, gridBagConstraints);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/nortsmart/Administrative.png"))); // NOI18N
        jButton6.setText("ING.BLOQUE");
        jButton6.setActionCommand("ITEMS");
        jButton6.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton6.setPreferredSize(new java.awt.Dimension(85, 49));
        jButton6.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton6.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 25;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        pnlBtn.add(jButton6, gridBagConstraints);

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/nortsmart/tool1.png"))); // NOI18N
        jButton7.setText("IMP.CTAS");
        jButton7.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton7.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton7.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 25;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        pnlBtn.add(jButton7, gridBagConstraints);

        btnFacturar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/nortsmart/print.fw.png"))); // NOI18N
        btnFacturar.setText("FACTURAR");
        btnFacturar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnFacturar.setPreferredSize(new java.awt.Dimension(85, 49));
        btnFacturar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnFacturar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnFacturar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFacturarActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 25;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Only FACTURAR gets a 30-pixel left inset, which sets the button group apart from the
        // search panel.
        gridBagConstraints.insets = new java.awt.Insets(5, 30, 5, 0);
        pnlBtn.add(btnFacturar, gridBagConstraints);

        jPanel4.add(pnlBtn);

        jPanel2.add(jPanel4, java.awt.BorderLayout.PAGE_START);

        // The content pane stacks the toolbar at PAGE_START above jPanel2 in CENTER, and jPanel2
        // holds the search and button strip above the grid.
        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(606, 30));

        btnNuevo2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_page.png"))); // NOI18N
        btnNuevo2.setText("NUEVO->F2");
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
        btnEditar2.setText("Modificar->F5  ");
        btnEditar2.setFocusable(false);
        btnEditar2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditar2ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar2);

        // Despite its name, this button is "Anular" and leads to the confirm-then-void path.
        btnNuevo1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/lock.png"))); // NOI18N
        btnNuevo1.setText("Anular");
        btnNuevo1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevo1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo1);

        btnEditar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/process.png"))); // NOI18N
        btnEditar1.setText("Canjear");
        btnEditar1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditar1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar1);

        jButton10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton10.setText("Vista Previa ");
        jButton10.setFocusable(false);
        jButton10.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton10.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton10ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton10);

        jButton12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton12.setText("Salir->Esc");
        jButton12.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton12.setFocusable(false);
        jButton12.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton12.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton12);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridMouseClicked
        // Only double-clicks open the editor; a single click just selects the row.
        if(evt.getClickCount()== 2)
        {   
            Modificar();
               
        } 
    }//GEN-LAST:event_tblGridMouseClicked

    /**
     * CTA.X.CLIENTE opens the per-client report, which uses the search text.
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
         ValidaImprecion("");
    }//GEN-LAST:event_jButton5ActionPerformed

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
    
    }//GEN-LAST:event_jButton6ActionPerformed

    private void btnFacturarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFacturarActionPerformed
         
        // Invoicing needs a selected voucher and month mode, because NuevoFact passes column 10 of
        // the selected voucher and the selected month to the invoicing dialog.
        if (tblGrid.getSelectedRowCount()>0) {
            if (rdbMes.isSelected()) {
             showPopup(evt);
            } else {
            JOptionPane.showMessageDialog(getRootPane(), "Seleccione de que mes desea generar el documento de venta", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        } else {
        JOptionPane.showMessageDialog(getRootPane(), "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
        
    }//GEN-LAST:event_btnFacturarActionPerformed

    private void btnNuevo2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevo2ActionPerformed
        Nuevo(); 
    }//GEN-LAST:event_btnNuevo2ActionPerformed

    private void btnEditar2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditar2ActionPerformed
        Modificar();  
    }//GEN-LAST:event_btnEditar2ActionPerformed

    private void btnNuevo1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevo1ActionPerformed
        // showConfirmDialog offers Yes, No and Cancel. OK_OPTION and YES_OPTION are both 0, so
        // only Yes reaches AnularValeConsumo.
        int op =JOptionPane.showConfirmDialog(new JInternalFrame(),"<HTML>¿Está seguro que desea anular el vale de consumo seleccionado ?\n confirmación requerida");
        if(op==JOptionPane.OK_OPTION){
            AnularValeConsumo();
        }  
    }//GEN-LAST:event_btnNuevo1ActionPerformed

    private void btnEditar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditar1ActionPerformed
   
    }//GEN-LAST:event_btnEditar1ActionPerformed

    private void jButton10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton10ActionPerformed
         
    }//GEN-LAST:event_jButton10ActionPerformed

    private void jButton12ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton12ActionPerformed
        try {
            // setClosed(true) can be vetoed by a VetoableChangeListener. A veto is only logged,
            // and the frame stays open.
            setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmListValesConsumo.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton12ActionPerformed

    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton7ActionPerformed
        // IMP.CTAS opens the grouped report, which ignores the search text.
        ValidaImprecionagrupado("");
    }//GEN-LAST:event_jButton7ActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
         listar(txtFiltrar.getText());
    }//GEN-LAST:event_jButton4ActionPerformed
    
    /**
     * Refreshes the listing on every insert or removal in the filter's document, so each keystroke
     * starts a query. The sequence check in listar keeps only the rows of the newest one.
     */
    private void setJTexFieldChanged_filtrar(final JTextField txt)
    {
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }
            public void insertUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }
            public void removeUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent); }
            
            
        };
        txt.getDocument().addDocumentListener(documentListener);
        
        
    }
    
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        // For a plain text field, CHANGE events report attribute changes rather than text edits,
        // so they do not start a query.
        if (type.equals(DocumentEvent.EventType.CHANGE))
        {}
        else if (type.equals(DocumentEvent.EventType.INSERT))
        {txtChanged();

        }
        else if (type.equals(DocumentEvent.EventType.REMOVE))
        {txtChanged();
     }
    }   
    
    private void txtChanged()
    {
          listar(txtFiltrar.getText());
    } 
    
    /**
     * JInternalFrame's constructor gets its root pane from this method, so these key bindings
     * exist before initComponents runs. Esc hides the frame with setVisible(false) instead of
     * closing it, unlike the Salir button. F5 edits the selected voucher, and F2 opens a new one.
     */
    @Override
     protected JRootPane createRootPane()
         {
                ActionListener actionListener = new ActionListener()
                {
                     @Override
                public void actionPerformed(ActionEvent actionEvent)
                {
                      setVisible(false); 
                }
                };
                
                 ActionListener F5 = new ActionListener()
                {
                     @Override
                public void actionPerformed(ActionEvent actionEvent)
                {
                   Modificar();
                }
                };
                
                 ActionListener F2 = new ActionListener()
                {
                     @Override
                public void actionPerformed(ActionEvent actionEvent)
                {
                    Nuevo();
                }
                };
                
                JRootPane rootPane = new JRootPane();
                KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
                KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
                KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
                // WHEN_IN_FOCUSED_WINDOW registers the keys for the whole top-level window that
                // contains this frame, not only while focus is inside the frame.
                rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
                rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
                rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
                return rootPane;
          }
     
       /**
        * Builds the series popup: a grid inside a scroll pane inside a JPopupMenu. CabSeries must
        * come before getConfiguracionPlantilla, because the worker's done adds rows to ModelSerie.
        * A double-click or a released Enter on the popup grid both start invoicing for the
        * selected series.
        */
       private void InitPop()
        { 

               tblGridSeries = new RTable();
               jScrollDetalle = new JScrollPane();
               tblGridSeries.setAutoResizeMode(RTable.AUTO_RESIZE_OFF);
               tblGridSeries.setSelectAllForEdit(true);
               tblGridSeries.setSelectAllForKeyEvent(true);
               jScrollDetalle.setViewportView(tblGridSeries);
               // The popup's height comes from this 130-pixel preferred size; showPopup places the
               // popup 150 pixels above the button so it sits just over it.
               jScrollDetalle.setPreferredSize(new Dimension(300, 130)); 
              
               menu  = new JPopupMenu();
               menu.add(jScrollDetalle);
  
               CabSeries();
               getConfiguracionPlantilla();
               
               format.EnterGrid(tblGridSeries);
               tblGridSeries.addMouseListener(new MouseAdapter()
                {
                     public void mouseClicked(MouseEvent evt)
                    {
                         
                        nuevaventa(evt);
                    
                    }
                }); 
                tblGridSeries.addKeyListener(new KeyAdapter()
                {
                    public void keyReleased(KeyEvent evt)
                    {
                        
                        if(evt.getKeyCode()==KeyEvent.VK_ENTER)
                        { 
                            NuevoFact();
                            
                        } 
                    }
                });
               
        }
        
         /**
          * Loads active series (id_estado 1) for transaction 20, limited to documents BVT, FAC and
          * TCK, off the event thread. In done, it copies tblSeries columns 1, 2, 3 and 5 into the
          * Documento, Serie, Numero and Sucursal columns. Rows are added in tblSeries order, so
          * popup row i matches tblSeries row i, which NuevoFact relies on.
          */
         private void getConfiguracionPlantilla()
          {
                SwingWorker work  = new SwingWorker()
                  {  
                    @Override  
                    protected ListTableModel doInBackground()
                    {
                      IdS  = new IdSistema();
                      LogCom  = new LogCommon();
                      IdS.setCondicion("where id_tranzaccion='20'  and id_estado =1 and documento in('BVT','FAC','TCK')");
                      tblSeries = LogCom.V_SERIESLIST(IdS);
                      return tblSeries;
                    }  

                    @Override  
                      protected void done()
                      {  
                        // Clearing first means a repeated load replaces the popup rows instead of
                        // appending to them.
                        Gutil.limpiarDatos(tblGridSeries,ModelSerie);

                        for (int i = 0; i < tblSeries.getRowCount(); i++) {

                        ModelSerie.addRow(new Object[]{  
                        tblSeries.getValueAt(i,1), tblSeries.getValueAt(i,2),
                        tblSeries.getValueAt(i,3), 
                        tblSeries.getValueAt(i,5) 
                        });
                        }
                      }  
                  };  
                  work.execute();
             
          }
        
           /**
            * Defines the four popup columns filled by getConfiguracionPlantilla and installs the
            * model on the series grid.
            */
           private void CabSeries()
           {
                 ModelSerie = new ModelClass();
                 ModelSerie.addColumn("Documento"); 
                 ModelSerie.addColumn("Serie");
                 ModelSerie.addColumn("Numero"); 
                 ModelSerie.addColumn("Sucursal"); 
                 tblGridSeries.setModel(ModelSerie);
           }
           
           
            /**
             * Shows the popup at the frame's origin so it is realized, then moves it to the screen
             * point 150 pixels above the FACTURAR button. Focus goes to the series grid, and its
             * first row is selected so Enter can confirm at once.
             */
            private void showPopup(ActionEvent ae)
          {  
              Component b = (Component)ae.getSource();
              Point p = btnFacturar.getLocationOnScreen();
              menu.show(this, 0, 0);
              menu.setLocation(p.x, p.y - 150);
              jScrollDetalle.requestFocus();
              tblGridSeries.requestFocus();
              tblGridSeries.changeSelection(0, 0, false, false);
          }
          
         /**
          * Routes double-clicks on the series grid to NuevoFact; single clicks only change the
          * selection.
          */
         public void nuevaventa(MouseEvent evt)
         {
              
               if(evt.getClickCount()== 2)
               { 
                   
                   NuevoFact();
                  
               }
               
            }
         
         /**
          * Refuses to invoice while the logged-in user has no shift (Id_Turno is null). Otherwise
          * it builds a positional list: columns 1, 2 and 4 of the selected series, column 10 of
          * the selected voucher, then the selected month. That list goes to the modal invoicing
          * dialog together with the value 5.
          */
         private void NuevoFact()
         {
           
                 if (frmLogin.Id_Turno == null) {
                       JOptionPane.showMessageDialog(null, "No tiene ninguna programacion de turnos,\n verefique que su turno este programado,\nsi presiste este aviso consulte con el administrador", "Alerat", JOptionPane.ERROR_MESSAGE);
                   } else {
                     DateTime fec_desde = new DateTime(txtFecDesde.getDate()); 
                     DateTime fec_hasta = new DateTime(txtFecHasta.getDate()); 
                         
                         ArrayList data = new ArrayList(); 
                          // Series values are read from tblSeries by the popup grid's selected
                          // row, which depends on the two sharing row order.
                          data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 1));
                          data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 2));
                          data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 4));
                          // The voucher value is read from tblVales by the main grid's selected
                          // row; btnFacturar only opens the popup when a row is selected.
                          data.add(tblVales.getValueAt(tblGrid.getSelectedRow(), 10));
                          data.add(cboMes.getSelectedValue());
                       
                         frmNewFacturacion v = new frmNewFacturacion(null,true,data,5);
                                             v.pack();
                                             v.setLocationRelativeTo(this);
                                             v.setVisible(true);
                     
                  }
            
         }
    
}
