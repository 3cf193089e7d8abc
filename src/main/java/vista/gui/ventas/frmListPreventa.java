/*
 * Shows a searchable list of pre-sale records in an internal frame and starts editing, detail,
 * billing and print-preview actions from it. Searches run in a SwingWorker that builds a SQL WHERE
 * text from the filter combo, the Dinamica/Especifica radios, the date check box and the user's
 * permissions, then passes it to LogCotizacion.V_CABPREVENTA. The full result is kept in
 * tblPreventa and a projection of it fills ModelCab for tblGrid. Every action reads tblPreventa by
 * the selected tblGrid row, so both must hold the same rows in the same order. A series table
 * built at construction sits inside the "Generar documento de venta" submenu and opens billing for
 * the selected record. Clicks and arrow keys in the grid refresh the report template used by the
 * preview.
 */
package vista.gui.ventas;

import Common.ESeries;
import Common.LSeries;

import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.ILicenceInformation;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.LicenceManager;
import Components.RTable;
import Components.os.Export;

import Enumeraciones.TipoDocumentos;
import Enumeraciones.TipoOperacion;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;
import Security.frmOpciones;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import Utils.DateTime;

import database.DataSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyVetoException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.ventas.LogCotizacion;

import util.Gutil;

import vista.VentanaPrincipal;

/**
 * Internal frame whose title bar is collapsed in the constructor. The toolbar, the popup menu and
 * the keyboard bindings from createRootPane are the only way to use it.
 */
public class frmListPreventa extends javax.swing.JInternalFrame{
    /**
     * Visible model of tblGrid with the 12 columns built by Cabcera. Column 8 holds the
     * "Documentos" link, column 9 is hidden and columns 10 and 11 are the edit and void icon
     * cells. Mouse handling depends on these positions.
     */
    private ModelClass ModelCab;
    /**
     * Assigned in getResult only; the worker in Listar declares its own local of the same name and
     * does not touch this field.
     */
    LogCotizacion  LogC;
    /**
     * Full rows of the last search whose worker was still the latest when it finished. Code reads
     * it by position up to column 36, always using the view row of tblGrid as its row index.
     */
    private ListTableModel tblPreventa;
    /**
     * The Listar worker started most recently. A finishing worker applies its rows only if it is
     * still this one, so results of earlier searches that finish late are dropped.
     */
    private SwingWorker ultimoWorker;
    /**
     * Shown by showPopupsearch after the void confirmation on column 11.
     */
    private final JPopupMenu popup;     
    /**
     * Series selection table created in code and placed, through jScrollDetalle, inside the jMenu1
     * submenu of the grid popup.
     */
    private final RTable tblGridSeries;
    private final JScrollPane jScrollDetalle;
    /**
     * Model of tblGridSeries: four hidden data columns plus column 4, which holds the HTML label
     * the user clicks.
     */
    private ModelClass ModelSerie;
    private IdSistema IdS;
    private LogCommon LogCom;
    /**
     * Series rows from V_SERIESLIST. Row i here matches row i of tblGridSeries because the worker
     * in getConfiguracionPlantilla adds rows in the same order, and GenerarDocumento depends on
     * that.
     */
    private ListTableModel tblSeries;
    /**
     * Helper that supplies the company id, name, RUC, address and the current date used for
     * queries, report parameters and the date pickers.
     */
    Gutil format  =new Gutil();

    /**
     * Set by ValidatePlantilla from column 26 of the selected record and passed to the report
     * query as the movement id.
     */
    private String Id_preventa;
    /**
     * Condition holder for the report query; created anew in every getResult call.
     */
    private IdCotizacion IdCt;
    
    /**
     * Report template chosen by getPlantillas. It keeps its previous value when no series matches,
     * so the preview can use the template of an earlier selection.
     */
    private String Plantilla;
    private String Id_sucursal;
    
    /**
     * The four connection settings are copied from the licence information in ValidaImpresion and
     * keep their previous values when the licence lookup fails.
     */
    private String pUrl;
    private String pDriver;
    private String pUsuario;
    private String pPassword;
    
    /**
     * Model behind cmbFiltro. Its selected key, 0 to 5, picks the case in Listar's switch.
     */
    private ComboBoxModel cboFiltro;

    
    /**
     * First user returned by LUsuario.Usuario(). Its todas_ventas flag decides whether queries are
     * restricted to ID_VENDEDOR, and its editar_pedidos flag gates the Modificar button.
     */
    private EUsuario ListUsuario;
    public frmListPreventa() {
        initComponents();
        // A zero-size north pane hides the internal frame's title bar; closing and hiding are left
        // to the toolbar button and the Escape binding.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) getUI();  
        ui.getNorthPane().setPreferredSize(new Dimension(0,0));
        setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        
        // Turning auto-resize off makes the preferred widths set in Cabcera the real widths and
        // gives the grid horizontal scrolling for the wide CLIENTE column.
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Needs at least one user in the collection; with an empty one, the iterator's next()
        // throws NoSuchElementException and construction fails.
        ListUsuario  = LUsuario.Usuario().iterator().next();

        // Cabcera replaces the model, and with auto-created columns the column model is rebuilt,
        // so the renderers for columns 8, 10 and 11 must be set after this call.
        Cabcera();

        // Both pickers start at today, and chkFecha starts checked, so a date-filtered search
        // first covers just the current day.
        txtFecDesde.setDate(this.format.getDateOfDay());
        txtFecHasta.setDate(this.format.getDateOfDay());
        MetroTableUI();
        // From here on, each typed or deleted character in txtFiltrar starts a new Listar search.
        this.setJTexFieldChanged_filtrar(txtFiltrar);

        /**
         * Render columna
         */
        DefaultTableCellRenderer renderer1 = new DefaultTableCellRenderer();
        // Column 8 gets a refresh icon next to its "Documentos" HTML text; columns 10 and 11 get
        // the edit and lock icons that tblGridMouseClicked reacts to.
        renderer1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png")));
        
        DefaultTableCellRenderer editar = new DefaultTableCellRenderer();
        editar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/pen.png")));
        
        DefaultTableCellRenderer anular = new DefaultTableCellRenderer();
        anular.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/lock.png")));
        tblGrid.getColumnModel().getColumn(8).setCellRenderer(renderer1);   
        tblGrid.getColumnModel().getColumn(10).setCellRenderer(editar);   
        tblGrid.getColumnModel().getColumn(11).setCellRenderer(anular);   

        
        // Shows a hand cursor only over the three columns that tblGridMouseClicked treats as
        // clickable, so the icons read as buttons.
        MouseMotionAdapter mma = new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint(); 
                if(tblGrid.columnAtPoint(p)==8  || tblGrid.columnAtPoint(p)==10 || tblGrid.columnAtPoint(p)==11){
                    tblGrid.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));  
                }else{
                     tblGrid.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));                     
                }
            }
        };
         
        tblGrid.addMouseMotionListener(mma);  
        
        /**
         * Listar detalle series
         */
        this.tblGridSeries =new RTable();
        this.jScrollDetalle = new JScrollPane();
        this.tblGridSeries.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
        this.tblGridSeries.setSelectAllForEdit(true); 
        this.tblGridSeries.setSelectAllForKeyEvent(true); 
        this.jScrollDetalle.setViewportView(tblGridSeries);    
        // Fixes the size of the submenu content; without it, the scroll pane inside the menu would
        // size itself to the whole table.
        this.jScrollDetalle.setPreferredSize(new Dimension(155,135));        
        this.MetroSeriesUI();
        
        // Popup opened at the click point when the user confirms a void on column 11.
        popup=new JPopupMenu();
        popup.add(new JMenuItem("Do Something1"));
        popup.add(new JMenuItem("Do Something2"));
        popup.add(new JMenuItem("Do Something3"));
        // A Swing component has only one parent, so the later add to jMenu1 is where
        // jScrollDetalle ends up. JMenu.add(Component) puts it in the submenu's popup.
        JMenuItem item3 = new JMenuItem();
        item3.add(jScrollDetalle);
        jMenu1.add(jScrollDetalle); 
        
        // The series columns must exist before column 4 gets its renderer just below.
        CabSeries(); 
        
        DefaultTableCellRenderer seleccione = new DefaultTableCellRenderer();
        seleccione.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/add.png")));
        // Column 4 is the only visible series column; the add icon marks it as the click target.
        this.tblGridSeries.getColumnModel().getColumn(4).setCellRenderer(seleccione);            

        MouseMotionAdapter mserie = new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                if(tblGridSeries.columnAtPoint(p)==4){
                    tblGridSeries.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));  
                }else{
                     tblGridSeries.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));                     
                }
            }
        };
         
        tblGridSeries.addMouseMotionListener(mserie);        
        
        // A click on the series label asks for confirmation, and only YES_OPTION goes on to
        // ValidFacturacion. No and Cancel, or closing the dialog, do nothing.
        tblGridSeries.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) { 
                    Point p = evt.getPoint(); 
                    if(tblGridSeries.columnAtPoint(p)==4){
                         int op_g = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea editar la cotización?\n"
                                 + " confirmación requerida");            
                         if(op_g==JOptionPane.YES_OPTION){
                             ValidFacturacion();
                         }                        
                    }
                }
        });
        
        
        // Loads the series in the background; its done() calls Listar, so the first pre-sale
        // listing starts only after the series arrive. Listar reads cboFiltro, which TipoFiltro
        // sets on the next line. When the constructor runs on the event thread, done() cannot run
        // before the constructor returns, so the model is in place by then.
        this.getConfiguracionPlantilla();
        TipoFiltro();
    }
    /**
     * Builds the five-column series model. Columns 0 to 3 keep the raw series values and column 4
     * the HTML label.
     */
    private void CabSeries(){
        this.ModelSerie =new ModelClass();
        this.ModelSerie.addColumn("Documento");
        this.ModelSerie.addColumn("Serie");
        this.ModelSerie.addColumn("Numero");
        this.ModelSerie.addColumn("Sucursal");
        this.ModelSerie.addColumn("Documento");
        this.tblGridSeries.setModel(this.ModelSerie);
        tblGridSeries.setDefaultRenderer(Object.class,new RenderTelefono(1));
        // Hidden columns stay in the model, so their values stay readable by index while only the
        // label shows.
        Gutil.setOcultarColumnasJTable(tblGridSeries,new int[] {0,1,2,3});
        tblGridSeries.getColumnModel().getColumn(4).setPreferredWidth(150);
    }
     
    /**
     * Queries the active series of the current company for transaction '20' and the document codes
     * BVT, FAC and TCK, then fills the series table and starts the first listing.
     */
    private void getConfiguracionPlantilla(){
        SwingWorker work = new SwingWorker(){

            @Override
            protected ListTableModel doInBackground(){
                IdS = new IdSistema();
                LogCom = new LogCommon();
                IdS.setCondicion("where id_empresa="+format.getIdEmpresa()+" and id_tranzaccion='20'  and id_estado =1 and documento in('BVT','FAC','TCK')");
                // The result is stored in the tblSeries field as well as returned, because done()
                // and later GenerarDocumento read the field directly.
                tblSeries = LogCom.V_SERIESLIST(IdS);
                return tblSeries;
            }

            @Override
            protected void done() {
                // Clears the table before refilling it, so repeated loads do not duplicate rows
                // and row positions keep matching tblSeries.
                Gutil.limpiarDatos(tblGridSeries,ModelSerie);
                String css = "<style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}."
                  +"link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>";
            // For each series row, source values at columns 1, 2 and 3 form the label as "A/B-C".
            // For example, values X, Y and Z give "X/Y-Z". Columns 1, 2, 3 and 5 go into the
            // hidden cells.
            for (int i = 0; i < tblSeries.getRowCount(); i++) {
                    //Cadena a mostrar
                    String link = tblSeries.getValueAt(i, 1)+"/"+tblSeries.getValueAt(i, 2)+"-"+tblSeries.getValueAt(i, 3);
                    //CSS a aplicar
                    String cad_css = "<html>"
                            +"<style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}"
                            +".link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>"
                            + "<span class='link_hover'>" + link + "<span/></html>";

                    //HTML con el CSS web
                    ModelSerie.addRow(new Object[]{
                                tblSeries.getValueAt(i, 1),
                               tblSeries.getValueAt(i, 2),
                               tblSeries.getValueAt(i, 3),
                               tblSeries.getValueAt(i, 5),
                               cad_css});                                     
            }
            // Starts the first listing with an empty filter. In the ilike cases '%%' matches any
            // non-null value, so only the company, user and date conditions narrow the first
            // result.
            Listar("",3);}
        };
        
        work.execute(); 
    }
    
     /**
      * Expects its event source to sit in a JPopupMenu invoked by a JTable. Any other source makes
      * the casts throw ClassCastException. It prints the selected cell of that table to standard
      * output.
      */
     public void actionPerformed(ActionEvent e)
     {
         Component c = (Component)e.getSource();
         JPopupMenu popup = (JPopupMenu)c.getParent();
         JTable table = (JTable)popup.getInvoker();
         System.out.println(table.getSelectedRow()+" : "+table.getSelectedColumn());            
     }
     /**
      * Styles the main grid and attaches jPopupMenu1, so a right-click on tblGrid opens Editar,
      * Ver detalle and the series submenu.
      */
     void MetroTableUI(){
        this.tblGrid.setAutoCreateColumnsFromModel(true);
        this.tblGrid.setAutoscrolls(true);
        this.tblGrid.setVisible(true); 
        JTableHeader jtableHeader =this.tblGrid.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        this.tblGrid.setTableHeader(jtableHeader); 
        this.tblGrid.setBackground(new Color(255, 255, 255));
        this.tblGrid.setSelectionBackground(new Color(231, 247, 252));
        this.tblGrid.setSelectionForeground(new Color(0,0,0));
        this.tblGrid.setGridColor(new Color(221,221,221)); 
        this.jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        // Through setComponentPopupMenu, Swing shows the menu by itself on the platform's popup
        // trigger, which is why tblGridMouseReleased needs no code for it.
        this.tblGrid.setComponentPopupMenu(jPopupMenu1);

     }
     
     /**
      * Gives the series table the same header renderer, selection colours and grid colour as the
      * main grid, and a grey border to its scroll pane.
      */
     void MetroSeriesUI(){
        this.tblGridSeries.setAutoCreateColumnsFromModel(true);
        this.tblGridSeries.setAutoscrolls(true);
        this.tblGridSeries.setVisible(true);
        JTableHeader jtableHeader =this.tblGridSeries.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        this.tblGridSeries.setTableHeader(jtableHeader); 
        this.tblGrid.setBackground(new Color(255, 255, 255));
        this.tblGridSeries.setSelectionBackground(new Color(231, 247, 252));
        this.tblGridSeries.setSelectionForeground(new Color(0,0,0));
        this.tblGridSeries.setGridColor(new Color(221,221,221));
        this.jScrollDetalle.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153))); 
     }
    
    /**
     * Builds the 12 grid columns. Column positions are fixed contracts: the click handlers use 8,
     * 10 and 11, and the projection in Listar fills them in this order.
     */
    private void Cabcera(){
        ModelCab = new ModelClass();
        ModelCab.addColumn("Nr°.Preventa");
        ModelCab.addColumn("Fecha");
        ModelCab.addColumn("RUC/DNI");
        ModelCab.addColumn("CLIENTE");
        ModelCab.addColumn("M");
        ModelCab.addColumn("Total");
        ModelCab.addColumn("Usuario");
        ModelCab.addColumn("Estado");
        ModelCab.addColumn("Pre-Venta");
        ModelCab.addColumn("idestadp");
        ModelCab.addColumn("");
        ModelCab.addColumn("");
        tblGrid.setModel(ModelCab);
      
        /** 
         * OBJETOS DE CONFIGURACIÒN DE TABLA
         */
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(110);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(350);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(35);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(100);

        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(120);
        // Column 9 gets zero width and is also hidden below, so its status value stays in the
        // model without taking space.
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(0);
        tblGrid.getColumnModel().getColumn(10).setPreferredWidth(20);
        tblGrid.getColumnModel().getColumn(11).setPreferredWidth(20);
        tblGrid.setDefaultRenderer(Object.class,new RenderTelefono(9));
        Gutil.setOcultarColumnasJTable(tblGrid,new int[] {9});         
    } 
    
   /**
    * Builds one WHERE condition from four choices. The radio picks ilike '%text%' matching
    * (Dinamica) or, for cases 1 to 3, exact equality (Especifica). cboFiltro picks the field,
    * chkFecha adds an inclusive FECHA range, and a user without todas_ventas is limited to their
    * own ID_VENDEDOR. Every branch filters by id_empresa.
    */
   private void Listar(String texto,int op_){
    // Escapa comillas simples para que el texto no altere la condición SQL
    final String filtro = texto == null ? null : texto.replace("'", "''");
    // Each call creates a new worker. Earlier workers are not cancelled; they finish but their
    // done() returns early.
    SwingWorker work = new SwingWorker(){

            @Override
            protected Object doInBackground() throws Exception {
                IdSistema IdC= new IdSistema();
                LogCotizacion LogC = new LogCotizacion();
                if(rdbDinamida.isSelected()){
                    // The selected combo value's text must parse as an integer key; a key outside
                    // 0 to 5 matches no case and leaves the condition unset.
                    switch(Integer.valueOf(cboFiltro.getSelectedValue().toString()))
                    {
                        // Keys 5 and 0 share this branch, which matches against documento,
                        // doc_persona and cliente joined together. Text spanning two fields also
                        // matches: documento "B01" and doc_persona "99" join to "B0199", which
                        // contains "199". In PostgreSQL, concatenating a null gives null, so such
                        // rows never match.
                        case 5:
                        case 0:
                            if(chkFecha.isSelected()==false){ 
                            if(ListUsuario.isTodas_ventas()){
                            IdC.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and  documento || doc_persona || cliente ilike '%"+filtro+"%'");}else{
                            IdC.setCondicion(" where ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and id_empresa="+format.getIdEmpresa()+" and  documento || doc_persona || cliente ilike '%"+filtro+"%'");}}else{
                            // FECHA is cast to date, so both bounds cover whole days: with desde
                            // and hasta both set to one day, every record of that day is returned
                            // whatever its time.
                            DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                            if(ListUsuario.isTodas_ventas()){
                            IdC.setCondicion(" where doc_persona || cliente||documento ilike '%"+filtro+"%' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");}
                            else{
                            IdC.setCondicion(" where  ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and doc_persona || cliente||documento ilike '%"+filtro+"%' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");
                            }
                            }
                        break;

                        // Key 1 matches only the cliente field, case-insensitively, anywhere in
                        // the text.
                        case 1:
                            if(chkFecha.isSelected()==false){ 
                             if(ListUsuario.isTodas_ventas()){
                             IdC.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and   cliente ilike '%"+filtro+"%'");
                             }else{
                             IdC.setCondicion(" where ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and id_empresa="+format.getIdEmpresa()+" and   cliente ilike '%"+filtro+"%'");
                             }
                             }else{
                             DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                             DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                            if(ListUsuario.isTodas_ventas()){
                            IdC.setCondicion(" where cliente ilike '%"+filtro+"%' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");}
                             else{
                             IdC.setCondicion(" where  ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and cliente ilike '%"+filtro+"%' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");                             
                             }
                            }
                            break;     
                        // Key 2 matches only doc_persona, the customer's RUC or DNI as labelled in
                        // the combo.
                        case 2: 
                            if(chkFecha.isSelected()==false){                           
                            if(ListUsuario.isTodas_ventas()){
                             IdC.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and   doc_persona ilike '%"+filtro+"%'");
                             }else{
                             IdC.setCondicion(" where ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and id_empresa="+format.getIdEmpresa()+" and   doc_persona ilike '%"+filtro+"%'");
                             }}else{
                                 DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                 DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                 if(ListUsuario.isTodas_ventas()){
                                    IdC.setCondicion(" where doc_persona ilike '%"+filtro+"%' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");}
                                 else{
                                 IdC.setCondicion(" where  ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and doc_persona ilike '%"+filtro+"%' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");
                                 }
                           } 
                           break;
                        // Key 3 matches only the document number field.
                        case 3:
                            if(chkFecha.isSelected()==false){ 
                            if(ListUsuario.isTodas_ventas()){
                             IdC.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and   documento ilike '%"+filtro+"%'");
                            }else{
                             IdC.setCondicion(" where ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and id_empresa="+format.getIdEmpresa()+" and   documento ilike '%"+filtro+"%'");    
                            }
                            }else{
                              DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                              DateTime fec_hasta = new DateTime(txtFecHasta.getDate());                            
                              if(ListUsuario.isTodas_ventas()){
                              IdC.setCondicion(" where documento ilike '%"+filtro+"%' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");}
                              else{
                              IdC.setCondicion(" where ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and documento ilike '%"+filtro+"%' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");
                              } 
                            }
                        break;
                        // Key 4 ignores both the filter text and chkFecha and always applies the
                        // date range, so typing in txtFiltrar repeats the same search.
                        case 4:
                           DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                            if(ListUsuario.isTodas_ventas()){
                            IdC.setCondicion(" where  id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");}
                            else{
                            IdC.setCondicion(" where ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");                            
                            }
                        break;                         
                    } 
                }else{
                 // Used when Dinamica is not selected, including at start-up, when neither radio
                 // is set. Keys 0/5 and 4 behave as in the dynamic branch; keys 1 to 3 use exact,
                 // case-sensitive equality.
                 switch(Integer.valueOf(cboFiltro.getSelectedValue().toString()))              
                 {
                    case 5:
                    case 0:
                            if(chkFecha.isSelected()==false){ 
                            if(ListUsuario.isTodas_ventas()){
                            IdC.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and  documento || doc_persona || cliente ilike '%"+filtro+"%'");}else{
                            IdC.setCondicion(" where ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and id_empresa="+format.getIdEmpresa()+" and  documento || doc_persona || cliente ilike '%"+filtro+"%'");}}else{
                            DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                            if(ListUsuario.isTodas_ventas()){
                            IdC.setCondicion(" where doc_persona || cliente||documento ilike '%"+filtro+"%' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");}
                            else{
                            IdC.setCondicion(" where ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and doc_persona || cliente||documento ilike '%"+filtro+"%' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");
                            }
                            }
                        break;
                    case 1:
                            if(chkFecha.isSelected()==false){ 
                             if(ListUsuario.isTodas_ventas()){
                             // An exact match on cliente means a partial name returns no rows in
                             // this mode.
                             IdC.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and   cliente = '"+filtro+"'");
                             }else{
                             IdC.setCondicion(" where ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and id_empresa="+format.getIdEmpresa()+" and   cliente = '"+filtro+"'");
                             }
                             }else{
                             DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                             DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                            if(ListUsuario.isTodas_ventas()){
                            IdC.setCondicion(" where cliente = '"+filtro+"' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");}
                             else{
                             IdC.setCondicion(" where  ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and cliente = '"+filtro+"' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");                             
                             }
                            }                    
                            break;
                    case 2: 
                            if(chkFecha.isSelected()==false){                           
                            if(ListUsuario.isTodas_ventas()){
                             IdC.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and   doc_persona = '"+filtro+"'");
                             }else{
                             IdC.setCondicion(" where ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and id_empresa="+format.getIdEmpresa()+" and   doc_persona = '"+filtro+"'");
                             }}else{
                                 DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                 DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                 if(ListUsuario.isTodas_ventas()){
                                    IdC.setCondicion(" where doc_persona = '"+filtro+"' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");}
                                 else{
                                 IdC.setCondicion(" where  ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and doc_persona = '"+filtro+"' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");
                                 }
                           }
                           break;
                    case 3:
                            if(chkFecha.isSelected()==false){ 
                            if(ListUsuario.isTodas_ventas()){
                             IdC.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and   documento = '"+filtro+"'");
                            }else{
                             IdC.setCondicion(" where ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and  id_empresa="+format.getIdEmpresa()+" and   documento = '"+filtro+"'");              
                            }
                            }else{
                              DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                              DateTime fec_hasta = new DateTime(txtFecHasta.getDate());                            
                            if(ListUsuario.isTodas_ventas()){
                            IdC.setCondicion(" where documento = '"+filtro+"' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");}
                            else{
                            IdC.setCondicion(" where ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and documento = '"+filtro+"' and id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");  
                            }
                            // Writes the built condition to standard error for this one
                            // combination only: key 3 with the date range.
                            System.err.println("****** : "+IdC.getCondicion());
                            }
                        break;  
                    case 4:
                         DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                         DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                            if(ListUsuario.isTodas_ventas()){
                            IdC.setCondicion(" where  id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");}
                            else{
                            IdC.setCondicion(" where ID_VENDEDOR='"+ListUsuario.getId_persona()+"' and  id_empresa="+format.getIdEmpresa()+"  "
                                              +"and (FECHA::date>= '"+fec_desde.getDate()+"' "+ "and FECHA::date<= '"+fec_hasta.getDate()+"') ");                            
                            }
                        break;                      
                }
                }    
                // Any exception thrown here surfaces in done() when get() is called, wrapped in an
                // ExecutionException.
                return LogC.V_CABPREVENTA(IdC);
            }

            @Override
             protected void done() {
                // Drops results that are out of date. Typing "ab" starts a worker for "a" and then
                // one for "ab"; if the "a" worker finishes last, it no longer equals ultimoWorker
                // and its rows are discarded.
                if(this!=ultimoWorker){
                    return;
                }
                // On failure the error is logged and both the grid and tblPreventa keep their
                // previous contents.
                try {
                    tblPreventa = (ListTableModel) get();
                } catch (Exception ex) {
                    Logger.getLogger(frmListPreventa.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                super.done();
                 String css = "<style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}."
                  +"link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>";


                 // Clearing before refilling keeps row i of ModelCab equal to row i of
                 // tblPreventa, which every action that reads by the selected row relies on.
                 Gutil.limpiarDatos(tblGrid,ModelCab);
            for (int i = 0; i < tblPreventa.getRowCount(); i++) {
                    String cad_css = "<html>"
                                    +"<style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}"
                                    +".link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>"
                                    + "<span class='link_hover'>" + "Documentos" + "<span/></html>";                    
                    // Source columns 0 to 4 go to view columns 0 to 4, 10 to Total, 11 to Usuario,
                    // 12 to Estado and 24 to the hidden column 9. Column 8 gets the HTML link, and
                    // columns 10 and 11 stay empty for the icons.
                    ModelCab.addRow(new Object[]{tblPreventa.getValueAt(i, 0),
                                                 tblPreventa.getValueAt(i, 1),
                                                 tblPreventa.getValueAt(i, 2),
                                                 tblPreventa.getValueAt(i, 3),
                                                 tblPreventa.getValueAt(i, 4),
                                                 tblPreventa.getValueAt(i, 10),   
                                                 tblPreventa.getValueAt(i,11), 
                                                 tblPreventa.getValueAt(i,12),  
                                                cad_css,   
                                                tblPreventa.getValueAt(i,24),
                                                "",
                                                ""});
            }               
             }
            
        };
        // Set before execute so the new worker already counts as the latest when its done() runs.
        ultimoWorker = work;
        work.execute();
    }       

   /**
    * Opens the edit form only when a row is selected and the last search returned rows. With no
    * selection it shows an error dialog; with a selection but an empty result it does nothing.
    */
   private void ValidaEdit(){
   if(tblGrid.getSelectedRowCount()>0)      {
         if(tblPreventa.getRowCount()>0){ 
            Editar(tblGrid.getSelectedRow());
         }
   }else{
        javax.swing.JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso",
                                             "Aviso",JOptionPane.ERROR_MESSAGE);             
   }    
       
   }
   
   /**
    * Needs a selected series and a selected record. The record's column 31 must parse as a number
    * above zero: "15.50" opens billing, while "0.00" shows the fully-billed alert. A non-numeric
    * value throws NumberFormatException. When tblSeries is empty, nothing happens.
    */
   private void ValidFacturacion(){
       if(tblGridSeries.getSelectedRowCount()>0 && tblGrid.getSelectedRowCount()>0)      {
           if(tblSeries.getRowCount()>0){ 
               if(Double.valueOf(tblPreventa.getValueAt(tblGrid.getSelectedRow(),31).toString())>0.00){
                   GenerarDocumento(tblGrid.getSelectedRow());
               }else{
                   JOptionPane.showMessageDialog(rootPane, "La preventa ya ha sedo facturada en su totalidad",
                                                 "Alerta",JOptionPane.ERROR_MESSAGE);                   
               }               
           }

  }else{
        javax.swing.JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso",
                                             "Aviso",JOptionPane.ERROR_MESSAGE);             
  }
   
   }
    /**
     * Passes the view row as the index into tblPreventa, along with the model itself, to
     * frmNewPreventa. Listar runs only after setVisible returns and re-runs the search with the
     * current filter text.
     */
    private void Editar(int index){
        ArrayList data = new  ArrayList();
        data.add(2);
        frmNewPreventa v =new  frmNewPreventa(null,true,TipoOperacion.Preventa,TipoDocumentos.Ventas,index,tblPreventa,2,2);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);  
       Listar(txtFiltrar.getText(),1);
   }
   
   /**
    * Returns early with an error dialog when no row is selected; otherwise it hands the row index
    * and the full result model to the detail form.
    */
   private void VerDetalle(){
   int row =tblGrid.getSelectedRow();
   if(row<0){
        JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso","Aviso",JOptionPane.ERROR_MESSAGE);
        return;
   }
   frmDetallepreventa v= new frmDetallepreventa(null,true,row,tblPreventa);
   v.pack();
   v.setLocationRelativeTo(this);
   v.setVisible(true);                  
   }
    
    /**
     * Collects columns 1, 2 and 4 of the selected series row from tblSeries and hands them to the
     * billing form with the full pre-sale model and the selected grid row. The title shows the
     * name of the first user in LUsuario.
     */
    private void GenerarDocumento(int index){
        EUsuario uss = LUsuario.Usuario().iterator().next();
        ArrayList data = new  ArrayList();
        data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(),1));
        data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(),2));
        data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(),4));
        frmNewFacturacion v =new  frmNewFacturacion(null,true,data,this.tblPreventa,1,1,tblGrid.getSelectedRow());
        v.setTitle("Facturacion Directa -Usuario :"+uss.getUsuario());
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);       
    }
    
     /**
     * Obtiene los datos de la preventa para el reporte
     * @param nroMovimiento
     * @return ResultSet
     */
    private ResultSet getResult(String nroMovimiento) {
        // Queries the pre-sale data for one movement id, limited to rows flagged preventa=true. On
        // any exception it logs and returns null, and that null is passed on to the report.
        ResultSet rs =null;
        try {
            IdCt =new IdCotizacion();
            LogC=new LogCotizacion();
            IdCt.setCondicion(" where  id_cotizapreventa='"+nroMovimiento + "' and preventa=true " );
            rs = LogC.V_PREVENTAPNL(IdCt);
            return rs;
        } catch (Exception ex) {
           rs=null;
            Logger.getLogger(frmListCotizacion.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        } 
    } 
    
      /**
       * Opens a database connection from the licence settings and builds the report parameters:
       * company data, user, connection and an en-US locale. It runs the Plantilla template over
       * the query result, shows the viewer and closes the connection after getReporView returns.
       */
      private void ValidaImpresion(String id_movimiento){
        ILicenceInformation informacion = null;
        DataSet con = new DataSet();
        
        // informacion is always null at this point, so the licence is looked up on every preview.
        if (informacion == null) {
            try {
                informacion = LicenceManager.GetLicence();
            } catch (Exception ex) {
                Logger.getLogger(frmListPreventa.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        
        // If the lookup failed, the p* fields keep whatever an earlier call stored, and are null
        // on the first call.
        if (informacion != null) {
             pUrl = informacion.getUrl();
             pDriver = informacion.getDriver();
             pUsuario = informacion.getUsuario();
             pPassword = informacion.getClave();
        }        
        con.setDatos(pUsuario, pPassword, pUrl, pDriver);
        con.Conectarse();     
        Map parametro = new HashMap<>();
        // The en-US locale is passed as REPORT_LOCALE, so numbers and dates in the report are
        // formatted with it rather than the system locale.
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa",format.getEmpresa());
        parametro.put("ruc",format.getRuc());
        parametro.put("direccion",format.getDireccion());
        parametro.put("usuario",frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con.getConecion());
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setInput(this.Plantilla);
        report.setParameters(parametro);
        report.setResult(this.getResult(id_movimiento));
        report.loadReport();
        report.setTitle("Guia de Remisión");
        report.getReporView(this);
        con.CerrarConexion();
    } 
      
    /**
     * Checks that the list has rows and one is selected, then reads the id from column 26 and the
     * branch from column 27 and starts the preview. Each failed check shows its own warning.
     */
    private void ValidatePlantilla(){ 

       if(this.tblPreventa.getRowCount()>0){
           if(tblGrid.getSelectedRowCount()>0){
           
           int row = tblGrid.getSelectedRow();
           this.Id_preventa = tblPreventa.getValueAt(row, 26).toString();
           this.Id_sucursal = tblPreventa.getValueAt(row,27).toString();
           this.ValidaImpresion(Id_preventa);
       }else{
           JOptionPane.showMessageDialog(this,
                                        "No ha seleccionado ningun registro",
                                        "Alerta",
                                        JOptionPane.WARNING_MESSAGE);
       }
           
       }else{
       JOptionPane.showMessageDialog(this,
                                    "No existe ningun registro en la Lista",
                                    "Alerta",
                                    JOptionPane.WARNING_MESSAGE);
       
       }
    
    }  
    
    /**
     * Takes the series (column 13), branch (27) and document type (36) of the selected record and
     * looks for a matching entry in LSeries.Series(). The series comparison ignores case. When
     * several entries match, the last one sets Plantilla; when none match, Plantilla keeps its
     * previous value.
     */
    private void getPlantillas(){
   
        int row = tblGrid.getSelectedRow();
        final String serie =  tblPreventa.getValueAt(row,13).toString();
        final int sucursal = Integer.valueOf(tblPreventa.getValueAt(row,27).toString());
        final int id_comprobante = Integer.valueOf(tblPreventa.getValueAt(row,36).toString());
         // UtilsClass.Filter returns the elements for which CompareObject is true; the predicate
         // needs all three values to match.
         List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>()
        {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = (id_comprobante == o.getId_comprobante() &&
                serie.equalsIgnoreCase(o.getSerie()) && sucursal == o.getId_sucursal());
                return returnValue;
            }
        });
        for (ESeries o : search) {
             Plantilla =o.getPlantilla();
             System.err.println("Plantilla :"+Plantilla);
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

        // The popup built here becomes tblGrid's component popup in MetroTableUI.
        jPopupMenu1 = new javax.swing.JPopupMenu();
        mnuEditar = new javax.swing.JMenuItem();
        mnuDetalle = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        jMenu1 = new javax.swing.JMenu();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        // Search box with the hint text "Ingrese el Criterio de Búsqueda..."; its document
        // listener is attached by the constructor.
        txtFiltrar = new JTextFieldHint(new JTextField(),"buscar","Ingrese el Criterio de Búsqueda...",1);
        cmbFiltro = new javax.swing.JComboBox<>();
        rdbDinamida = new javax.swing.JRadioButton();
        rdbEspecifica = new javax.swing.JRadioButton();
        jPanel4 = new javax.swing.JPanel();
        txtFecDesde = new com.toedter.calendar.JDateChooser();
        txtFecHasta = new com.toedter.calendar.JDateChooser();
        jButton2 = new javax.swing.JButton();
        chkFecha = new javax.swing.JCheckBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo1 = new javax.swing.JButton();
        btnEditar1 = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();

        jPopupMenu1.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        jPopupMenu1.setAutoscrolls(true);

        mnuEditar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/foldergreen.png"))); // NOI18N
        mnuEditar.setText("Editar");
        mnuEditar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuEditarActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuEditar);

        mnuDetalle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/foldergreen.png"))); // NOI18N
        mnuDetalle.setText("Ver detalle");
        mnuDetalle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuDetalleActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuDetalle);
        jPopupMenu1.add(jSeparator1);

        jMenu1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/text_page.png"))); // NOI18N
        jMenu1.setText("Generar documento de venta");
        jPopupMenu1.add(jMenu1);

        setResizable(true);

        jPanel2.setMinimumSize(new java.awt.Dimension(100, 200));
        jPanel2.setPreferredSize(new java.awt.Dimension(742, 300));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setPreferredSize(new java.awt.Dimension(738, 32));
        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.LINE_AXIS));

        jPanel6.setPreferredSize(new java.awt.Dimension(480, 20));
        jPanel6.setLayout(null);
        jPanel6.add(txtFiltrar);
        txtFiltrar.setBounds(130, 0, 280, 32);

        // These items are replaced by the ComboBoxModel that TipoFiltro sets during construction.
        cmbFiltro.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel6.add(cmbFiltro);
        cmbFiltro.setBounds(0, 0, 130, 32);

        // Both radios share one group and neither is selected here, so Listar uses the Especifica
        // branch until the user picks Dinamica.
        buttonGroup1.add(rdbDinamida);
        rdbDinamida.setText("Dinamica");
        jPanel6.add(rdbDinamida);
        rdbDinamida.setBounds(413, 0, 80, 32);

        buttonGroup1.add(rdbEspecifica);
        rdbEspecifica.setText("Especifica");
        jPanel6.add(rdbEspecifica);
        rdbEspecifica.setBounds(490, 0, 90, 32);

        jPanel5.add(jPanel6);

        jPanel4.setPreferredSize(new java.awt.Dimension(350, 10));
        jPanel4.setLayout(null);
        jPanel4.add(txtFecDesde);
        txtFecDesde.setBounds(100, 0, 120, 30);
        jPanel4.add(txtFecHasta);
        txtFecHasta.setBounds(220, 0, 110, 30);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        jButton2.setText("Consultar");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton2);
        jButton2.setBounds(330, 0, 100, 30);

        // Checked by default, so searches include the date range unless the user clears it.
        chkFecha.setSelected(true);
        chkFecha.setText("Inc.Fecha");
        jPanel4.add(chkFecha);
        chkFecha.setBounds(5, 0, 90, 32);

        jPanel5.add(jPanel4);

        jPanel2.add(jPanel5, java.awt.BorderLayout.PAGE_START);

        // Placeholder model, replaced by ModelCab when Cabcera runs.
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
        // Routes grid mouse events to the handlers below; only the click handler does work.
        tblGrid.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                tblGridMouseEntered(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                tblGridMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                tblGridMouseReleased(evt);
            }
        });
        // Key releases drive template refresh in tblGridKeyReleased.
        tblGrid.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                tblGridKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(tblGrid);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(606, 30));

        btnNuevo1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_page.png"))); // NOI18N
        btnNuevo1.setText("NUEVO->F2");
        btnNuevo1.setFocusable(false);
        btnNuevo1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevo1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo1);

        btnEditar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        btnEditar1.setText("Modificar->F5");
        btnEditar1.setFocusable(false);
        btnEditar1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditar1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar1);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/lock.png"))); // NOI18N
        btnNuevo.setText("Anular->Supr");
        btnNuevo.setFocusable(false);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jToolBar1.add(btnNuevo);

        jButton8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton8.setText("Vista Previa");
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton8.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton8);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton4.setText("Salir->Esc");
        jButton4.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton4.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton4);

        // The toolbar goes at the top of the content pane, above jPanel2 and its filter row and
        // grid.
        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Same action as the F2 binding set in createRootPane.
     */
    private void btnNuevo1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevo1ActionPerformed
         NewNoteIngreso();
    }//GEN-LAST:event_btnNuevo1ActionPerformed

    /**
     * Closes the frame; if a listener vetoes the close, the veto is only logged and the frame
     * stays open.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        try {
            this.setClosed(true); 
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * Only users with the editar_pedidos flag reach ValidaEdit; others get a warning.
     */
    private void btnEditar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditar1ActionPerformed
         if(ListUsuario.isEditar_pedidos()){
        ValidaEdit();}
        else{ 
        JOptionPane.showInternalMessageDialog(rootPane, "Operación no permitida", 
                                              "Información del sistema", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_btnEditar1ActionPerformed

    private void tblGridMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridMouseEntered

    }//GEN-LAST:event_tblGridMouseEntered

    /**
     * Column 8 opens the documents of the record, with a glass pane blocking input while that form
     * is shown. Columns 10 and 11 ask for confirmation first. Any single click, whatever the
     * column, also refreshes Plantilla.
     */
    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridMouseClicked
       Point p = evt.getPoint();
                if(tblGrid.columnAtPoint(p)==8){
            DisabledGlassPane glassPane =  new DisabledGlassPane(); 
            // This local rootPane shadows the frame's field; the glass pane goes on the root pane
            // that contains this frame.
            JRootPane rootPane = SwingUtilities.getRootPane(this);
            rootPane.setGlassPane(glassPane); 
             glassPane.activate(".");
            // The key is columns 26 and 27 joined as text, without a separator: values "125" and
            // "3" give "1253".
            String id_preventa = tblPreventa.getValueAt(tblGrid.getSelectedRow(), 26).toString()+tblPreventa.getValueAt(tblGrid.getSelectedRow(),27).toString();
            frmDocsxpreventa f = new frmDocsxpreventa(null, true, id_preventa);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            glassPane.deactivate();
        } 
           
        // Needs confirmation before ValidaEdit. Unlike the toolbar button, this path does not
        // check editar_pedidos.
        if(tblGrid.columnAtPoint(p)==10){
           int op_g = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea editar la cotización?\n"
                                  + " confirmación requerida");            
            if(op_g==JOptionPane.YES_OPTION){
            ValidaEdit();
            }
        }
        
        // After confirmation it only shows the popup at the click point; no record is changed
        // here.
        if(tblGrid.columnAtPoint(p)==11){
           int op_g = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea anular la cotización seleccionada?\n"
                                  + " confirmación requerida");            
            if(op_g==JOptionPane.YES_OPTION){
              showPopupsearch(p);  
            }
        }        

        // A double-click also delivers a first event with count 1, so the template is refreshed
        // once, not twice.
        if (evt.getClickCount() == 1) {
           getPlantillas();
         
        }
    }
    
    /**
     * show places the popup relative to this frame, and setLocation then sets its screen position
     * to the same x and y.
     */
    private void showPopupsearch(Point p){
            popup.show(this, p.x, p.y);
            popup.setLocation(p.x, p.y);    
    }
    
    private void tblGridMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridMouseReleased
       if (evt.isPopupTrigger()){
       
       
       }

        }//GEN-LAST:event_tblGridMouseReleased

    private void mnuEditarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuEditarActionPerformed
       ValidaEdit();
    }//GEN-LAST:event_mnuEditarActionPerformed

    private void mnuDetalleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuDetalleActionPerformed
        VerDetalle();
    }//GEN-LAST:event_mnuDetalleActionPerformed

    /**
     * Consultar re-runs the search with the current filter text and the current combo, radio and
     * date settings.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
       this.Listar(txtFiltrar.getText(),3);
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Runs on release, after the arrow or Enter key has already moved the selection, so the
     * template matches the newly selected row.
     */
    private void tblGridKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblGridKeyReleased
       if(evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN
                                             || evt.getKeyCode() == KeyEvent.VK_ENTER){
          this.getPlantillas(); 
       }
    }//GEN-LAST:event_tblGridKeyReleased

    /**
     * Vista Previa prints using the Plantilla set by the last click or arrow key in the grid.
     */
    private void jButton8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton8ActionPerformed
       ValidatePlantilla();
    }//GEN-LAST:event_jButton8ActionPerformed

    private void tblGridMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridMousePressed
       
            
            
    }//GEN-LAST:event_tblGridMousePressed


    /**
     * Blocks the main window with a glass pane while the new pre-sale form is shown and removes it
     * after setVisible returns.
     */
    void NewNoteIngreso(){
        DisabledGlassPane nGlass =  new DisabledGlassPane(); 
        JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(nGlass); 
        nGlass.activate("Procesando....!!");
        frmNewPreventa new_nota= new frmNewPreventa(null,true,TipoOperacion.Preventa,TipoDocumentos.Ventas);
        new_nota.pack();
        new_nota.setLocationRelativeTo(this);
        new_nota.setVisible(true);
        nGlass.deactivate(); 
    }
    
   /**
    * JInternalFrame calls this while it is constructed, so these bindings exist before
    * initComponents. WHEN_IN_FOCUSED_WINDOW bindings respond while the enclosing top-level window
    * has focus, not only this frame. Escape hides the frame without closing it, and F2 opens a new
    * pre-sale.
    */
   @Override
    protected JRootPane createRootPane() {
    ActionListener actionListener = new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        setVisible(false);
      }
    };
    ActionListener F2 = new ActionListener() {

      public void actionPerformed(ActionEvent actionEvent) {
       NewNoteIngreso();
      }
    };    
    JRootPane rootPanel = new JRootPane();
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
    rootPanel.registerKeyboardAction(actionListener, stroke,
        JComponent.WHEN_IN_FOCUSED_WINDOW);
    
    rootPanel.registerKeyboardAction(F2, stroke_F2,
        JComponent.WHEN_IN_FOCUSED_WINDOW);    
    return rootPanel;
  }   
   
/**
 * Attaches a listener that reacts to every edit of the given field's document; only txtFiltrar is
 * passed in.
 */
private void setJTexFieldChanged_filtrar(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {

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
  * Attribute changes (CHANGE) are ignored; inserts and removals start a search. Replacing all text
  * with setText fires a removal and then an insert, and ultimoWorker makes sure only the second
  * search is shown.
  */
 private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
           txtChanged();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
          txtChanged();
        }
    }  
      /**
       * Each keystroke runs a full query; overlapping results are sorted out by the ultimoWorker
       * check in Listar.
       */
      private void txtChanged(){
        this.Listar(txtFiltrar.getText(),1);
    
    }    

/**
 * Makes a text field act like a link showing url. Hovering swaps the span class between link and
 * link_hover and changes the cursor, and a single click opens frmOpciones.
 */
public void addLinkToJLabel(final javax.swing.JTextField label, final String url, boolean inout) {
        String css = "<style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}."
                  +"link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>";
       

        label.addMouseListener(new java.awt.event.MouseListener() {

            @Override
            public void mouseReleased(java.awt.event.MouseEvent arg0) {
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent arg0) {
            }

            @Override
            public void mouseExited(java.awt.event.MouseEvent arg0) {
                label.setText("<html>"
                            +"<style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}"
                            +".link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>"
                             + "<span class='link'>" + url + "<span/></html>");

                label.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
            }

            @Override
            public void mouseEntered(java.awt.event.MouseEvent arg0) {
                label.setText("<html>"
                            +"<style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}"
                            +".link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>"
                             + "<span class='link_hover'>" + url + "<span/></html>");
                label.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseClicked(java.awt.event.MouseEvent arg0) {
                if (arg0.getClickCount() == 1) {
                    frmOpciones f =new frmOpciones(null,true);
                    f.pack();
                    f.setLocationRelativeTo(rootPane);
                    f.setVisible(true);
                }
            }
        });
    }

private void TipoFiltro(){ 
  cboFiltro= new ComboBoxModel();
   cboFiltro.Add(0, "Todos");
   cboFiltro.Add(1, "Cliente");
   cboFiltro.Add(2, "R.U.C/D.N.I");   
   cboFiltro.Add(3, "Nro.Documento");   
   cboFiltro.Add(4, "Fecha");    
   cboFiltro.Add(5, "D./Venta");    
   cmbFiltro.setModel(cboFiltro);
} 
    

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnEditar1;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnNuevo1;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox chkFecha;
    /**
     * Combo whose model is replaced by cboFiltro; Listar reads the selection through cboFiltro,
     * not this field.
     */
    private javax.swing.JComboBox cmbFiltro;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton8;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JMenuItem mnuDetalle;
    private javax.swing.JMenuItem mnuEditar;
    /**
     * When selected, Listar uses substring matching; otherwise the exact-match branch applies.
     */
    private javax.swing.JRadioButton rdbDinamida;
    private javax.swing.JRadioButton rdbEspecifica;
    /**
     * Main grid; its row indices are used directly as tblPreventa row indices.
     */
    private javax.swing.JTable tblGrid;
    private com.toedter.calendar.JDateChooser txtFecDesde;
    private com.toedter.calendar.JDateChooser txtFecHasta;
    /**
     * Source of the filter text; each change starts a new search.
     */
    private javax.swing.JTextField txtFiltrar;
    // End of variables declaration//GEN-END:variables
}
