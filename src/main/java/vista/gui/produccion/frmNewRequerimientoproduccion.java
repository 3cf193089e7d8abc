/*
 * Captures a production purchase requirement: a header (requester, cost centre, production order,
 * observations, series, number, date) and an editable grid of product lines. Init builds the grid,
 * then background workers load cost centres and, after them, the series configuration. That
 * configuration sets the series and the next number or, in edit mode (op 2), reloads the chosen
 * row and its lines. Codes typed in the grid are looked up to fill the name and inventory unit,
 * with modal search dialogs as the fallback. Saving validates, confirms, sends the header and grid
 * model to LogRequerimiento, prints through the configured template and resets the form.
 */
package vista.gui.produccion;

import Common.EDocumento;
import Common.IdSeries;
import Common.LComprobantes;

import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.RTable;
import Components.TextBox.JTextBoxfocus;
import Components.os.Export;

import Produccion.IdProduccion;
import Produccion.LogProduccion;

import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.compras.IdRequerimiento;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.compras.LogRequerimiento;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.almacen.frmNotaSalida;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmSearchUnimedventa;
import vista.gui.mantenimiento.listado.frmListadoVendedores;
import vista.gui.produccion.listado.frmSearchOrdenProduccion;
import vista.gui.ventas.frmNewFacturacion;

/**
 * State is shared through fields between event handlers and SwingWorker callbacks. Several
 * doInBackground bodies assign fields such as IdReq, LogReq, tblPlantilla and tblCentCostos from
 * the worker thread, and the matching done methods read them back on the event thread once the
 * work has finished.
 */
public class frmNewRequerimientoproduccion extends javax.swing.JDialog
{

    /**
     * Activated with a "Procesando" text around each modal message in Grabar and ValidateForm, and
     * deactivated as soon as that message is closed.
     */
    DisabledGlassPane glassPane=new DisabledGlassPane();
    /**
     * Field initializers run after the JDialog constructor has built the root pane, so this refers
     * to the same root pane that createRootPane returned. Init installs the glass pane on it. The
     * field hides the inherited rootPane field of the same name.
     */
    JRootPane rootPane = SwingUtilities.getRootPane(this);
    /**
     * Detail grid created in Init rather than in initComponents and then placed in jScrollPaneDet.
     * Every column except the product name can be edited, because only lookups fill the name.
     */
    private RTable tblGridDetalle;
    /**
     * Column indexes into ModelCab, each one more than the last: select 0, code 1, product 2, unit
     * text 3, quantity 4, observation 5, add marker 6, unit id 7, list id 8. They must match the
     * column order in Cabecera and the row arrays built in AddNewLine and getDetalle. They are
     * static but not final, so every open dialog shares them.
     */
    private static int COLUM_SELECT=0;
    private static int COLUM_CODIGO=COLUM_SELECT+1;
    private static int COLUM_PRODUCTO=COLUM_CODIGO+1;
    private static int COLUM_UND=COLUM_PRODUCTO+1;
    private static int COLUM_CANTIDAD=COLUM_UND+1;
    private static int COLUM_OBS=COLUM_CANTIDAD+1;
    private static int COLUM_AGREGA=COLUM_OBS+1;
    private static int COLUM_UNIDAD=COLUM_AGREGA+1;
    private static int COLUM_LISTA=COLUM_UNIDAD+1;
    /**
     * Mode flag: 1 registers a new requirement and 2 edits an existing one. It is sent with the
     * save, it decides in getConfiguracionPlantilla whether to show the next number or reload the
     * saved row, and Limpiar sets it back to 1.
     */
    private int op=1;
    /**
     * Backing model of the detail grid, built in Cabecera. Grabar hands this model itself to the
     * save, so the grid rows as they stand at that moment are what the save receives.
     */
    private ModelClass ModelCab;
    Gutil format = new Gutil();
    /**
     * Written by the quantity and add-marker cell editors: 1 when the quantity editor gains focus
     * or its text changes, 4 when the add-marker editor gains focus.
     */
    private int op_det;
    /**
     * Requester id taken from the staff picker or from Editar. Grabar sends the requester text
     * field, not this value.
     */
    private String Id_solicitado;
    /**
     * Document model built by CargarComprobante. Its selected value feeds both the series
     * configuration query and the document id sent with the save.
     */
    private ComboBoxModel cboComprobante;
    /**
     * Key of the linked production order, kept as text. ListarOrdenCompra, ValidarOP or Editar set
     * it, and Limpiar clears it to null. ValidateForm refuses to save while it is null, and that
     * check comes before Long.valueOf reads it in Grabar.
     */
    private String ID_ORDENPRODUCCION;
    private IdRequerimiento IdReq;
    /**
     * Key of the requirement being edited. For a new requirement it keeps the long default of 0
     * until Editar loads it from column 14.
     */
    private long ID_REQUERIMIENTO;
    /**
     * Cost centre rows loaded in LlenarCentroCostos' worker and read in its done callback to build
     * cboCentroCostos.
     */
    private ListTableModel tblCentCostos;
    private IdPersona IdP;
    private LogPersona LogP;
    private ComboBoxDataModel cboCentroCostos;
    /**
     * Status sent with the save. It is 1 unless Editar reads another value from column 6 of the
     * listing.
     */
    private int id_estado=1;
    private LogRequerimiento LogReq;
    /**
     * Row index and source model of the requirement to edit. The second constructor stores them,
     * and getConfiguracionPlantilla later passes them to Editar.
     */
    int _index;
    ListTableModel _data;
    private IdSeries IdSer;
    private LogCommon LogCom;
    /**
     * Series configuration rows. Column 1 gives the series, 2 the last correlative, 3 the printer
     * and 4 the template.
     */
    private ListTableModel tblPlantilla;
    /**
     * Report template read from column 4 of the series configuration and used as the report input
     * by ValidaImprecion. It is set to null when no configuration row matches.
     */
    private String Plantilla;
    private String impresora;
    /**
     * Creates new form frmNewRequerimientoproduccion
     */
    public frmNewRequerimientoproduccion(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Init only starts the background loads. Their callbacks run later and read op, so this
        // constructor leaves the dialog in register mode.
        Init();
    }
    
    public frmNewRequerimientoproduccion(java.awt.Frame parent, boolean modal,int row, ListTableModel data) {
        super(parent, modal);
        initComponents();
        Init();
        // op becomes 2 only after Init has returned. The edit data is not loaded here: the worker
        // chain started by Init reads op in its done callbacks and calls Editar there.
        op=2;
        _index=row;
        _data=data;
    }
    /**
     * Order matters here. The grid must exist before Cabecera sets its model. Cabecera must run
     * before CalcularTotales_tableChang and RendererPrefs, because they attach to the current
     * model and its columns. CargarComprobante must fill cboComprobante before the series
     * configuration query reads its selected value.
     */
    private void Init(){
    
    tblGridDetalle=new RTable(){
            @Override
            public boolean isCellEditable(int row, int column){
                return (column!=COLUM_PRODUCTO);
            }
        };
        tblGridDetalle.setAutoResizeMode(RTable.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true); /*Permitir que todo el texto se seleccione*/
        tblGridDetalle.setSelectAllForKeyEvent(true); /*Permitir que todo el texto se seleccione al utilizar el teclado*/
        jScrollPaneDet.setViewportView(tblGridDetalle);
        
        op=1;/*Operación de registrar */
        
        rootPane.setGlassPane(glassPane);/*Glass pane*/
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153,153,153)));
        pnlDatos.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153,153,153)));
        
        Cabecera();
        format.MetroTableUI(tblGridDetalle,jScrollPaneDet);
        format.MetroButton(pnlButtons);
        format.EnterGrid(tblGridDetalle);
        txtFecha.setDate(format.getDateOfDay());
        // Despite its name, this only registers the model listener that drives code lookups and
        // the adding of new lines.
        CalcularTotales_tableChang();
        RendererPrefs();
        CargarComprobante();
        // Starts the worker chain that loads cost centres, then the series configuration, then in
        // edit mode the saved header and lines.
        LlenarCentroCostos();
        desplazamientos();
    }
    
    /**
     * Attaches the Teclas navigation handler to every direct child of both header panels. The
     * requester and cost centre sit in pnlDatosOrden, while the order number and observations sit
     * in pnlDatos. These listeners run alongside the key handlers wired in initComponents, so a
     * key press on those fields reaches both.
     */
    private void desplazamientos(){
    Component[] componentes = pnlDatosOrden.getComponents();
        
        for (Component componente : componentes) 
        {                     
            componente.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                } 
            });
        } 
        
    Component[] compventa = pnlDatos.getComponents();
        
        for (Component compventa1 : compventa) 
        {                     
            compventa1.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                } 
            });
        }
    }
    
    /**
     * Moves focus through the header by keyboard. Enter or Down goes from requester to cost
     * centre, from order number to observations, and from observations into the grid. Enter or
     * Right on the cost centre goes to the order number, Up steps back from observations to order
     * and from order to cost centre, and Left on the cost centre returns to the requester.
     */
    private void Teclas(KeyEvent evt){
        if(evt.getKeyCode()==KeyEvent.VK_ENTER || evt.getKeyCode()==KeyEvent.VK_DOWN){
        if(evt.getSource()==txtIdSolicitado)cmbCentroCostos.requestFocus();
        if(evt.getSource()==txtOrdenProduccion)txtObservaciones.requestFocus();
        if(evt.getSource()==txtObservaciones){
            // Leaving observations enters the grid only when no existing line has an empty code.
            // With no lines yet, a blank line is added and its code cell opened for editing.
            // Otherwise the last row is selected in the first column.
            if (IsImpituIdProd()) {
                        if(ModelCab.getRowCount() == 0){
                                AddNewLine(1,null);
                                tblGridDetalle.requestFocus();
                                tblGridDetalle.changeSelection(tblGridDetalle.getRowCount()-1, -1, false, false);
                                tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
                        } else{
                            tblGridDetalle.requestFocus();
                            tblGridDetalle.changeSelection(tblGridDetalle.getRowCount()-1, 0, false, false);
                        }
            }
        }
        }
        
        if((evt.getKeyCode()==KeyEvent.VK_ENTER || evt.getKeyCode()==KeyEvent.VK_RIGHT) && evt.getSource()==cmbCentroCostos){
           
            txtOrdenProduccion.requestFocus();
        }
        
        if(evt.getKeyCode()==KeyEvent.VK_UP){
        if(evt.getSource()==txtOrdenProduccion)cmbCentroCostos.requestFocus();
        if(evt.getSource()==txtObservaciones)txtOrdenProduccion.requestFocus();
        }
        
        if(evt.getKeyCode()==KeyEvent.VK_LEFT && evt.getSource()==cmbCentroCostos){
            txtIdSolicitado.requestFocus();
        }
    }
    
    /**
     * Fills the header from one listing row by fixed positions: 14 requirement id, 13 order id, 12
     * requester id, 6 status, 1 requester name, 5 order number, 8 product, 7 client, 10 series, 11
     * number, 9 cost centre, 15 observations, 3 date. It then loads the lines. Every cell is read
     * with toString, and the date text must be in yyyy-mm-dd hh:mm:ss form or Timestamp.valueOf
     * throws.
     */
    private void Editar(int row,ListTableModel data){
    ID_REQUERIMIENTO=Long.valueOf(data.getValueAt(row, 14).toString());
    ID_ORDENPRODUCCION= data.getValueAt(row, 13).toString();
    Id_solicitado=data.getValueAt(row, 12).toString();
    id_estado=Integer.valueOf(data.getValueAt(row, 6).toString());
    txtIdSolicitado.setText(data.getValueAt(row, 12).toString());
    txtNombreSolicitado.setText(data.getValueAt(row, 1).toString());
    txtOrdenProduccion.setText(data.getValueAt(row, 5).toString());
    txtProducto.setText(data.getValueAt(row, 8).toString());
    txtCliente.setText( data.getValueAt(row, 7).toString());
    txtSerie.setText( data.getValueAt(row, 10).toString());
    txtNumero.setText( data.getValueAt(row, 11).toString());
    // This runs from the series callback, after LlenarCentroCostos has built cboCentroCostos, so
    // the cost centre can be selected here by its numeric id.
    cboCentroCostos.setSelectedValue(Integer.valueOf(data.getValueAt(row, 9).toString()));
    txtObservaciones.setText(data.getValueAt(row, 15).toString());
    txtFecha.setDate(Timestamp.valueOf(data.getValueAt(row, 3).toString()));
    getDetalle(String.valueOf(ID_REQUERIMIENTO));
    }
    
    /**
     * Loads the requirement's detail lines in the background. On the event thread it copies
     * columns 0 to 10 of each result row, in that order, into a new ModelCab row. The query's
     * column order must therefore match the grid's eleven columns.
     */
    private void getDetalle(final String filtro){
    
    SwingWorker worker=new SwingWorker() {
        private ListTableModel tblDetalle;
        @Override
        protected Object doInBackground() {
            IdReq=new IdRequerimiento();
            LogReq=new LogRequerimiento();
            // The id is placed into the condition without quotes, so it must be numeric text.
            // Editar supplies it from ID_REQUERIMIENTO.
            IdReq.setCondicion("where id_requecompra="+filtro+"");
            tblDetalle= LogReq.V_DETREQUEPRODUCCION(IdReq);
         return tblDetalle;
        }
        
        @Override
        protected void done() {
            super.done(); 
            Gutil.limpiarDatos(tblGridDetalle, ModelCab);
            for (int i = 0; i <tblDetalle.getRowCount() ; i++) {
                ModelCab.addRow(new Object[]{tblDetalle.getValueAt(i, 0),tblDetalle.getValueAt(i, 1),tblDetalle.getValueAt(i, 2),tblDetalle.getValueAt(i, 3),tblDetalle.getValueAt(i, 4),tblDetalle.getValueAt(i, 5),tblDetalle.getValueAt(i, 6),tblDetalle.getValueAt(i, 7),tblDetalle.getValueAt(i, 8),tblDetalle.getValueAt(i, 9),tblDetalle.getValueAt(i, 10)});
            }
        }
    };  worker.execute();
    }
    
    /**
     * Fills the document combo from LComprobantes.Documentos, keeping only documents whose short
     * description, once trimmed, equals RQC ignoring case. Each entry pairs the document id with
     * that short text.
     */
    private void CargarComprobante(){
        cboComprobante=new ComboBoxModel();
        
    List< EDocumento > search  = UtilsClass.Filter( LComprobantes.Documentos(), new Predicate<EDocumento>() {
        @Override
        public boolean CompareObject( EDocumento o ) {
            boolean returnValue = false;
            /* Aquí va la condición */
            returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("RQC");
            return returnValue;
        }
    } );

    for(EDocumento eDocumento: search){
        cboComprobante.Add(eDocumento.getIdComprobante(),eDocumento.getDescripcionCorta());
    }
        cmbComprobante.setModel(cboComprobante);
    }
    
     /**
      * Reads the active series configuration for the selected document, with series 0001 and
      * transaction 10. On the event thread it then takes the series, template and printer from the
      * first matching row.
      */
     private void getConfiguracionPlantilla(int n){
        SwingWorker work=new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdSer=new IdSeries();
                LogCom=new LogCommon();
                IdSer.setCondicion("where id_tranzaccion='10' and id_comprobante ='"+cboComprobante.getSelectedValue()+"' and serie='0001' and id_estado =1");
                tblPlantilla=LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                
                if (doInBackground().getRowCount()>0) 
                { 
                    Plantilla=tblPlantilla.getValueAt(0, 4).toString();
                    impresora=tblPlantilla.getValueAt(0, 3).toString();
                    txtSerie.setText(tblPlantilla.getValueAt(0, 1).toString());
                    System.err.println("Plantillas :"+Plantilla);
                    // The next number is the stored correlative plus one, left-padded with zeros
                    // to seven digits. A stored 41 becomes 42 and then 0000042. A value that
                    // already has seven or more digits is kept as is, and non-numeric text makes
                    // Integer.valueOf throw.
                    int correl=Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl++;
                    String codigo = String.valueOf(correl);
                    while (codigo.length() <7) {
                        codigo = "0" + codigo;
                    }
                    // In register mode the padded number is shown. In edit mode the saved row is
                    // reloaded instead, which overwrites the series and number with the stored
                    // ones.
                    if(op==1)txtNumero.setText(String.valueOf(codigo));
                    if(op==2)Editar(_index, _data);
                }  
                else{
                    // Without a matching configuration the series is cleared, so ValidateForm will
                    // refuse to save, and no template is left for printing.
                    txtSerie.setText(null);
                    Plantilla=null;
                    impresora=null;
                }
            }
            
                   
        };work.execute();    
    }
    
    /**
     * Loads cost centres with ids above zero, in id order, and builds the combo model from the
     * result with arguments 1 and 0. Only after that does it start the series lookup, which
     * carries on the start-up chain. If building the model throws, the error is logged and the
     * series lookup never starts.
     */
    private void LlenarCentroCostos(){
        
        SwingWorker worker=new SwingWorker() {
            
            @Override
            protected ListTableModel doInBackground() throws Exception {
            IdP = new IdPersona();
            LogP = new LogPersona();
            IdP.setCondicion("where id_centrocostos > 0 order by id_centrocostos");
            tblCentCostos=LogP.v_centrocostos(IdP);
            return tblCentCostos;
            }

            @Override
            protected void done() {
                try {
                    cboCentroCostos=new ComboBoxDataModel();
                    cboCentroCostos.CargarDatosProcedure(1, 0, tblCentCostos);
                    cmbCentroCostos.setModel(cboCentroCostos);
                    getConfiguracionPlantilla(1);
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewRequerimientoproduccion.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewRequerimientoproduccion.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewRequerimientoproduccion.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewRequerimientoproduccion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };worker.execute();
    }
    
    /**
     * Creates the eleven-column grid model, sets widths for the visible columns and hides the unit
     * id and list id columns. Columns 9 and 10, id_estado and op, have no COLUM constant and get
     * no width here.
     */
    private void Cabecera(){    
    
        ModelCab =new ModelClass();
        ModelCab.addColumn("#");
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Producto");
        ModelCab.addColumn("Und");
        ModelCab.addColumn("Canitdad");
        ModelCab.addColumn("Obs");
        ModelCab.addColumn("+");
        ModelCab.addColumn("Id_unidad");
        ModelCab.addColumn("Id_lista");
        ModelCab.addColumn("id_estado");
        ModelCab.addColumn("op");
        tblGridDetalle.setModel(ModelCab);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(300);
        tblGridDetalle.getColumnModel().getColumn(COLUM_OBS).setPreferredWidth(300);
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{COLUM_UNIDAD,COLUM_LISTA});
    }
    
     /**
      * Running value written into the # column of each new line. The only change made to it is an
      * increment, so it keeps growing across saves.
      */
     private int item=1;
   
    /**
     * Mode 1 appends a blank line: quantity and observation 0.0, add marker +, status and op 1.
     * Mode 2 appends a product picked in frmListadoProductos, using entries 0 code, 1 name, 6 unit
     * text, 5 unit id and 4 list id; a null pick adds no row. After either branch the counter is
     * raised and the last row is selected in the first column.
     */
    private void AddNewLine(int op,String[] dat){
        if(op==1){
        ModelCab.addRow(new Object []{item,"","","","0.0","0.0","+","","","1","1"});
        item++;
        tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);
        int rowToSelect = tblGridDetalle.getRowCount() - 1;
        tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        }else{
            if(dat!=null)ModelCab.addRow(new Object []{item,dat[0],dat[1],dat[6],"0.0","","+",dat[5],dat[4],"1","1"});
        }
            item++;
             tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
                tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
    }
    
    /**
     * Listens to cell updates on the model the grid holds at call time, which is ModelCab. Only
     * updates to the code and add-marker columns are handled. Writes to other columns, such as the
     * name and unit that lookups fill, are ignored, so those writes do not come back here.
     */
    private void CalcularTotales_tableChang(){
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {
            
            @Override
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel)e.getSource();        
                if (e.getType() == TableModelEvent.UPDATE) {
                    int row = e.getFirstRow();
                    int column = e.getColumn(); 
                    
                    // A changed code starts a product lookup. The code is read from the selected
                    // row, but the lookup result goes to the updated row. A code written by
                    // AgregarDatosLista also lands here, so the picked product is looked up in
                    // turn and its inventory unit filled.
                    if(column==COLUM_CODIGO){//Nombre de la columna
                        String codProd=model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        if(!model.getValueAt(row, COLUM_CODIGO).toString().equals("") && model.getValueAt(row, COLUM_CODIGO)!=null && (!codProd.equals("") || codProd!=null)){
                        ListarProductos(codProd, row);
                        }
                        }
                    // Committing the + cell adds a line only when this row has a code, no line
                    // lacks a code and the quantity, with number formatting removed, is above
                    // zero. A zero quantity moves the column selection to quantity, and a missing
                    // code moves it to the code column. A quantity that is still not a number
                    // after stripping makes parseDouble throw.
                    if(column==COLUM_AGREGA){          
                          IsImpituIdProd();
                              if(format.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString())){
                              if(IsImpituIdProd()){
                                  double val_cant=Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));
                                  if(val_cant>0 ){
                                  AddNewLine(1,null);
                                  }else{
                                      tblGridDetalle.setColumnSelectionInterval(COLUM_CANTIDAD, COLUM_CANTIDAD);
                                  }
                              }
                              }else {
                                  tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                              }
                    }
                }
            }
        });
    }
    
    /**
     * Installs keyboard editing and per-column editors. After Enter or an arrow key is released,
     * the selected cell is opened for editing, so moving through the grid lands directly in edit
     * mode.
     */
    private  void RendererPrefs(){
          tblGridDetalle.addKeyListener(new KeyAdapter() {
              @Override
              public void keyReleased(KeyEvent e) {
                  if (e.getKeyCode()==KeyEvent.VK_ENTER ||e.getKeyCode()==KeyEvent.VK_LEFT  || e.getKeyCode()==KeyEvent.VK_RIGHT ||e.getKeyCode()==KeyEvent.VK_UP ||e.getKeyCode()==KeyEvent.VK_DOWN ) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                   e.consume();
                  }
                  if (e.getKeyCode()==KeyEvent.VK_ENTER ||e.getKeyCode()==KeyEvent.VK_LEFT  || e.getKeyCode()==KeyEvent.VK_RIGHT ||e.getKeyCode()==KeyEvent.VK_TAB  ) {
                        if (tblGridDetalle.getSelectedColumn()==COLUM_AGREGA) {
                      tblGridDetalle.editCellAt((tblGridDetalle.getRowCount()), COLUM_CODIGO);
                      e.consume();
                        }
                  }
              }
              
              @Override
              public void keyPressed(KeyEvent evt) {
                  if (evt.getKeyCode() == KeyEvent.VK_DELETE) {

                  }
              }
              
            });
          
          // Each editable column gets its own text editor that starts on a single click. The
          // quantity and add-marker editors also record op_det, and the unit editor opens a unit
          // search on double-click.
          for (int idx=0; idx<tblGridDetalle.getColumnCount(); idx++) {
              if (idx==COLUM_CODIGO) {
                  JTextField txtCod=new JTextField();
                  DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
           
           cellCod.setClickCountToStart(1);
           
           tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
              } 
              
              if (idx==COLUM_OBS) {
                  JTextField txtCod=new JTextField();
                  DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
           
           cellCod.setClickCountToStart(1);          
           tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
              } 
              if (idx==COLUM_CANTIDAD) {
                  System.err.println("Cantidad dentro :"+COLUM_CANTIDAD);
                  JTextField txtCant=new JTextField();
                  DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
                  cellCanti.setClickCountToStart(1);
                  txtCant.addFocusListener(new FocusAdapter() {
                   @Override
                   public void focusGained(FocusEvent e) {
                       op_det=1;
                   }
               });txtCant.getDocument().addDocumentListener(new DocumentListener(){
               public void insertUpdate(DocumentEvent e){ printIt(e,1); }
               public void removeUpdate(DocumentEvent e){ printIt(e,1); }
               public void changedUpdate(DocumentEvent e){ printIt(e,1); }

            });
                  tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
              }
              if (idx==COLUM_UND) {
                  JTextField txtCod=new JTextField();
                  DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                  txtCod.addMouseListener(new MouseAdapter() {
                  public void mouseClicked(final MouseEvent evt) {
                      if (evt.getClickCount()==2)
                      {  ArrayList data=new ArrayList();
                          data.add(tblGridDetalle.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO));
                          frmSearchUnimedventa f =new frmSearchUnimedventa(null, rootPaneCheckingEnabled,data);
                          f.pack(); 
                          f.setLocationRelativeTo(rootPane);
                          f.setVisible(true);
                          if(f.op==1){ int row=tblGridDetalle.getSelectedRow();
                              txtCod.setText(f.data.get(1).toString());
                                   ModelCab.setValueAt(f.data.get(1), row, COLUM_UND);
                              
                          }
                      }
                     }
                  });
           
           cellCod.setClickCountToStart(1);
           
           tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
              } 
             
              // Focusing the + editor sets op_det to 4. Committing an edit here fires the update
              // that CalcularTotales_tableChang uses to decide whether to add a line.
              if (idx==COLUM_AGREGA) {
                  JTextField txtAgre=new JTextField();
                  DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                  cellAgre.setClickCountToStart(1);
                  txtAgre.addFocusListener(new FocusAdapter() {
                   @Override
                   public void focusGained(FocusEvent e) {
                       op_det=4;
                   }
               });
                  tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
              } 
          }
    }
    
    /**
     * Copies op into op_det when text is inserted or removed. Attribute-only CHANGE events leave
     * op_det untouched.
     */
    private void printIt(DocumentEvent documentEvent,int op){
      DocumentEvent.EventType type = documentEvent.getType();
       

      if (!type.equals(DocumentEvent.EventType.CHANGE)) {

         if (type.equals(DocumentEvent.EventType.INSERT)){ 
              op_det=op;
         }else if (type.equals(DocumentEvent.EventType.REMOVE)) { 
              op_det=op;
         }
       }
   }
        
    /**
     * Returns true when no row has an empty code, including when the grid has no rows, and stops
     * at the first empty code it finds. Callers use it to keep new lines from being added, or the
     * grid from being entered, while a line is unfinished.
     */
    private boolean IsImpituIdProd(){
     boolean res=true;
                                for(int i=0;i<ModelCab.getRowCount();i++){
                                    if(ModelCab.getValueAt(i,COLUM_CODIGO).toString().equals("")){
                                        System.out.println("codigosss . "+ModelCab.getValueAt(i,COLUM_CODIGO));
                                        res=false;
                                        break;
                                    }
                                }
        return res;
    }
    /**
     * Looks the code up in product stock, doubling single quotes inside the quoted literal so that
     * O'X becomes 'O''X'. On a hit, column 1 of the first result becomes the line's name and the
     * inventory unit lookup follows. On a miss the product list opens so the user can pick a
     * product.
     */
    private void ListarProductos(final String Condicion,final int row){
    SwingWorker work=new SwingWorker() {
    private IdSistema IdS;
    private LogProducto LogProd;
    private ListTableModel tblProd;

        @Override
        protected Object doInBackground() throws Exception {
            IdS=new IdSistema();
            LogProd=new LogProducto();
            IdS.setCondicion(" WHERE id_producto = '"+Condicion.replace("'", "''")+"'");
            tblProd=LogProd.v_producto_stock(IdS);
            return tblProd;
        }

        @Override
        protected void done() {
         if (tblProd.getRowCount()>=1) 
                     {
                          ModelCab.setValueAt(tblProd.getValueAt(0, 1).toString(), row, COLUM_PRODUCTO);
                          ListarPrecios(Condicion,row);
                     }else{
                     AgregarDatosLista(row);
                     }
        }
    
    };work.execute();
    }
    
    /**
     * Opens the modal product list. When it returns a selection with a code, the trimmed code,
     * name, unit id (entry 5) and list id (entry 4) are written into the selected row, not into
     * the row argument. Writing the code fires the model listener again, which then looks up the
     * picked code.
     */
    private void AgregarDatosLista(int row){
       frmListadoProductos v=new frmListadoProductos(null, true);
       v.pack();
       v.setLocationRelativeTo(this);
       v.setVisible(true);
       boolean res=true;
       System.err.println("**"+(v.getDatos() != null ? v.getDatos().length : 0));
       if(v.getDatos() != null){
       if(v.getDatos()[0]==null)res=false;
       System.err.println("///"+res);
       if(res){
            ModelCab.setValueAt(v.getDatos()[0].trim(), tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
            ModelCab.setValueAt(v.getDatos()[1].trim(), tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO);
            ModelCab.setValueAt(v.getDatos()[5].trim(), tblGridDetalle.getSelectedRow(), COLUM_UNIDAD);
            ModelCab.setValueAt(v.getDatos()[4].trim(), tblGridDetalle.getSelectedRow(), COLUM_LISTA);
            }
       }
    }
    
    /**
     * Fetches the price row for the code, limited to its inventory unit. The first row's unit
     * text, unit id and list id (columns 2, 1 and 0) are copied into the line. When no inventory
     * unit is found the line is left unchanged.
     */
    private void ListarPrecios(final String Condicion,final int row){
        SwingWorker work=new SwingWorker() {
            private LogProducto LoProd;
            private ListTableModel TblPre;
            private IdSistema IdS;

            @Override
            protected Object doInBackground() throws Exception {
                IdS=new IdSistema();
                LoProd=new LogProducto();
                IdS.setCondicion(" WHERE id_producto  = '"+Condicion.replace("'", "''")+"' and unidad_inventario=true");
                TblPre=LoProd.v_precios(IdS);
                return TblPre;
            }

            @Override
            protected void done() {
                if (TblPre.getRowCount()>=1) 
                     {
                            ModelCab.setValueAt(TblPre.getValueAt(0, 2).toString(), row, COLUM_UND);
                            ModelCab.setValueAt(TblPre.getValueAt(0, 1).toString(), row, COLUM_UNIDAD);
                            ModelCab.setValueAt(TblPre.getValueAt(0, 0).toString(), row, COLUM_LISTA);
                     }
                     
            }
        
        };work.execute();
    }
    
    /**
     * Shows the modal staff list. After it closes, and only for op 1, the list's id becomes the
     * requester id and its name is shown. Those fields are read whether or not the user picked
     * anyone.
     */
    private void SeccionarPersona(final int op){
      frmListadoVendedores v=new frmListadoVendedores(null, true);
       v.pack();
       v.setLocationRelativeTo(this);
       v.setVisible(true);
       if(op==1){
       Id_solicitado=v.idcopersonal;
       txtIdSolicitado.setText(v.idcopersonal);
       txtNombreSolicitado.setText(v.nom_personal);
       }
    }
    
    /**
     * Looks the typed requester up by id. A hit with op 1 shows column 2 of the first row as the
     * name. A miss opens the staff list so someone can be picked.
     */
    private void ListarVendedor(final String idpersona,final int op_){
     SwingWorker worker=new SwingWorker() {
            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;

                    @Override
                    protected ListTableModel doInBackground() {
                        IdPer=new IdPersona();
                        IdPer.setCondicion(" where id_persona='"+idpersona.replace("'", "''")+"' order by id_persona");
                        LogPer=new LogPersona();
                        tblPer=LogPer.v_persona(IdPer);
                        return tblPer;
                    }
                    
                    @Override
                    protected void done() {
                    
                        if (doInBackground().getRowCount()>0) 
                        {
                            if(op_==1){
                             txtNombreSolicitado.setText(tblPer.getValueAt(0, 2).toString());
                            }
                        } else{
                            SeccionarPersona(op_);
                        }
                        try {
                            this.finalize();
                        } catch (Throwable ex) {
                            Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    
                };worker.execute();  
    }
    
     /**
      * Opens the production order search. Only when it reports op 1 does it copy the order key,
      * product, order number and client into the header.
      */
     private void ListarOrdenCompra(){
     frmSearchOrdenProduccion f=new frmSearchOrdenProduccion(null, true);
       f.pack();
       f.setLocationRelativeTo(this);
       f.setVisible(true);
       if(f.op==1){
       ID_ORDENPRODUCCION=f.ID_ORDENPRODUCCION;
       txtProducto.setText(f.PRODUCTO);
       txtOrdenProduccion.setText(f.NRO_ORDENPRODUCCION);
       txtCliente.setText(f.CLIENTE);
       }
    }
     
     /**
      * Checks a typed order number against production orders by their documento value. On a hit,
      * the order key (column 14), product (column 2) and client (column 31) come from the first
      * row. Otherwise the order search opens.
      */
     private void ValidarOP(final String filtro){
     SwingWorker worker=new SwingWorker() {
            private IdProduccion IdProd;
            private LogProduccion LogProd;
            private ListTableModel tblProduccion;

                    @Override
                    protected ListTableModel doInBackground() {
                        IdProd =new IdProduccion();
                        LogProd =new LogProduccion();
                        IdProd.setCondicion("where documento  = '"+filtro.replace("'", "''")+"'");
                        tblProduccion=LogProd.v_ordenproduccion(IdProd);
                        return tblProduccion;
                    }
                    
                    @Override
                    protected void done() {
                    
                        if (doInBackground().getRowCount()>0) 
                        {      
                       ID_ORDENPRODUCCION=tblProduccion.getValueAt(0, 14).toString();
                       txtProducto.setText(tblProduccion.getValueAt(0, 2).toString());
                       txtCliente.setText(tblProduccion.getValueAt(0, 31).toString());
                        } else{
                      ListarOrdenCompra();
                        }
                    }
                    
                };worker.execute();  
    }
     
     /**
      * Copies the header, the logged-in user, branch, company and document into IdRequerimiento,
      * together with ModelCab, and saves through GrabarRequerimiento. The result array is read by
      * position. Entry 0 equal to Ok means success, and entry 1 then carries the id used for
      * printing. On failure, entry 0 is shown as a heading with entry 1 below it.
      */
     private void Grabar(){
    IdReq=new IdRequerimiento();
    LogReq=new LogRequerimiento();
    IdReq.setOp(op);
    IdReq.setId_requecompra(ID_REQUERIMIENTO);
    // ValidateForm has already made sure this is not null. Non-numeric text would still make
    // Long.valueOf throw.
    IdReq.setId_ordenproduccion(Long.valueOf(ID_ORDENPRODUCCION));
    // The chooser's date passes through DateTime and Timestamp.toString, so the date is sent as
    // yyyy-mm-dd hh:mm:ss.fffffffff text.
    IdReq.setFecha(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
    IdReq.setId_solicitante(txtIdSolicitado.getText());
    IdReq.setId_centrocostos(Integer.valueOf(cboCentroCostos.getSelectedValue().toString()));
    IdReq.setId_usuario(frmLogin.Id_Usuario);
    IdReq.setObservaciones(txtObservaciones.getText());
    IdReq.setId_estado(id_estado);
    IdReq.setId_sucursal(Integer.valueOf(format.getIdTienda()));
    IdReq.setId_empresa(Integer.valueOf(format.getIdEmpresa()));
    IdReq.setSerie(txtSerie.getText());
    IdReq.setNumero(txtNumero.getText());
    IdReq.setId_comprobante(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
    IdReq.setModelo(ModelCab);
    Object [] obj= LogReq.GrabarRequerimiento(IdReq);
        if(obj[0].equals("Ok")){  
            glassPane.activate("Procesando...!!");
            format.Message(frmNewRequerimientoproduccion.this, "Informacón", "Proceso efectuado con exito",1).setVisible(true);/*Mensaje de operaci\u00f3n exitosa*/
                // Printing comes before Limpiar. Limpiar clears the form and starts reloading the
                // series configuration, which replaces Plantilla and the number for the next
                // requirement.
                ValidaImprecion(obj[1].toString());
                Limpiar();
            
            glassPane.deactivate();
        }
        else{   glassPane.activate("Procesando...!!");
            format.Message(frmNewRequerimientoproduccion.this, "Alerta", "<HTML><body><h1><b>"+obj[0]+"</b></h1></body></HTML>\n"+obj[1],0).setVisible(true);
            glassPane.deactivate();
        }
    }
    
    /**
     * Returns the dialog to register mode for the next requirement. It clears the order key, the
     * grid and the header text fields, then reloads the series configuration so a fresh number is
     * shown. Because op is set to 1 first, that reload does not call Editar.
     */
    private void Limpiar(){
     op=1;
     ID_ORDENPRODUCCION=null;
     Gutil.limpiarDatos(tblGridDetalle,ModelCab);
     Gutil.limpiartxt(pnlDatosOrden);
     Gutil.limpiartxt(pnlDatos);
    getConfiguracionPlantilla(1);
    }
    
    /**
     * Checks the header fields in a fixed order: requester, series, number, production order (both
     * its text and its key), then observations. Only the first failure gets a message, and the
     * method returns false as soon as a field fails.
     */
    private boolean ValidateForm(){
    boolean res=true;
    if(!Gutil.isNotBlank(txtIdSolicitado.getText())){
    res=false;
    glassPane.activate("Procesando...!!");
        format.Message(frmNewRequerimientoproduccion.this, "Informacón", "Seleccion el colaborador que esta solicitando el requerimiento de compra",0).setVisible(true);
            glassPane.deactivate();
    }else{
     if(!Gutil.isNotBlank(txtSerie.getText()))
     {
         res = false;
         glassPane.activate("Procesando...!!");
        format.Message(frmNewRequerimientoproduccion.this, "Informacón", "Ingrese correctamente la serie del documento",0).setVisible(true);
            glassPane.deactivate();
         
     }
     else{
         if(!Gutil.isNotBlank(txtNumero.getText())) {res = false;                 
             glassPane.activate("Procesando...!!");
        format.Message(frmNewRequerimientoproduccion.this, "Informacón", "Ingrese correctamente el nro de documento",0).setVisible(true);
        glassPane.deactivate();
         } else{ 
                 if(!Gutil.isNotBlank(txtOrdenProduccion.getText()) || ID_ORDENPRODUCCION==null){res=false;
                       glassPane.activate("Procesando...!!");
                           format.Message(frmNewRequerimientoproduccion.this, "Informacón", "Seleccione el nro de orden de producción",0).setVisible(true);
                           glassPane.deactivate();
                 }
                 else{
                     if(!Gutil.isNotBlank(txtObservaciones.getText())){res=false;
                       glassPane.activate("Procesando...!!");
                           format.Message(frmNewRequerimientoproduccion.this, "Informacón", "Ingrese una glosa descriptiva",0).setVisible(true);
                           glassPane.deactivate();
                 }
                 }
             }
             }
     
    }
            return res;
    }
    
    private void OpGrabar(){
    if(ValidateForm()){
    // The confirm dialog uses the default yes, no and cancel buttons. OK_OPTION has the same value
    // as YES_OPTION, so only Yes saves. This local op hides the mode field of the same name.
    int op=JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>¿Está seguro que desea de generar <b> EL REQUERIMIENTO ("+cboComprobante.getSelectedItem()+"/"+txtSerie.getText()+"-"+txtNumero.getText()+") </b>?\n confirmación requerida");
             if(op==JOptionPane.OK_OPTION)
               Grabar();
    }
    }
    
    /**
     * Builds the result set for the print template from the requirement id. Any exception is
     * logged and null is returned, and ValidaImprecion passes that result to the report unchanged.
     */
    private ResultSet getResult(String id_cotizaorden){
            ResultSet rs=null;
            try {
            IdReq=new IdRequerimiento();
            LogReq=new LogRequerimiento();
            IdReq.setCondicion(" where id_requecompra="+id_cotizaorden+"");
            rs =LogReq.V_REQUERIMIENTOPRODUCCIONIMP(IdReq);
            } catch (Exception ex) {
                rs=null;
                Logger.getLogger(frmNotaSalida.class.getName()).log(Level.SEVERE, null, ex);
            }   return rs;
    }
    
    /**
     * Opens a database connection from the Conexion settings. It passes that connection, the
     * company, tax id, address, user and an en_US locale as report parameters. It then fills the
     * template named by Plantilla with this requirement's print result and shows the report view.
     * The connection is closed after getReporView returns.
     */
    private void ValidaImprecion(String id_movimiento){
         System.err.println("Plantilla :"+Plantilla);
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO,Conexion.PASWORD,Conexion.URL,Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");
         Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario",frmLogin.USUARIO);
        parametro.put ("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        
        report.setConnection(con.getConecion());
        report.setInput(Plantilla);
        report.setParameters(parametro);
        report.setResult(getResult(id_movimiento));
        report.loadReport();
        report.setTitle("Nota de salida de almacen");
        report.getReporView(this);
        con.CerrarConexion();
        
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        pnlDatos = new javax.swing.JPanel();
        pnlDocumento = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        txtSerie = new JTextBoxfocus();
        txtNumero = new JTextBoxfocus();
        jLabel9 = new javax.swing.JLabel();
        cmbComprobante = new javax.swing.JComboBox<>();
        txtFecha = new com.toedter.calendar.JDateChooser();
        pnlDatosOrden = new javax.swing.JPanel();
        jLabel39 = new javax.swing.JLabel();
        txtNombreSolicitado = new JTextBoxfocus();
        jLabel6 = new javax.swing.JLabel();
        txtIdSolicitado = new JTextBoxfocus();
        cmbCentroCostos = new javax.swing.JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        txtObservaciones = new JTextBoxfocus();
        jLabel40 = new javax.swing.JLabel();
        txtOrdenProduccion = new JTextBoxfocus();
        txtCliente = new JTextBoxfocus();
        txtProducto = new JTextBoxfocus();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        btnAgregar = new javax.swing.JButton();
        jLabel17 = new javax.swing.JLabel();
        btnQuitar = new javax.swing.JButton();
        jScrollPaneDet = new javax.swing.JScrollPane();
        pnlButtons = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnAceptar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        // Closing through the window frame disposes of the dialog, while the Salir button and the
        // Escape binding only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("REQUERIMIENTO DE COMPRA POR PRODUCCIÓN");
        setPreferredSize(new java.awt.Dimension(880, 466));

        pnlDatos.setPreferredSize(new java.awt.Dimension(440, 150));
        // These panels use null layouts, so each component's place comes from the setBounds call
        // after it is added. Moving a field means editing those coordinates.
        pnlDatos.setLayout(null);

        pnlDocumento.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlDocumento.setLayout(null);

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Fecha :");
        jLabel5.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlDocumento.add(jLabel5);
        jLabel5.setBounds(3, 49, 75, 22);

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("-");
        pnlDocumento.add(jLabel7);
        jLabel7.setBounds(130, 26, 10, 22);

        jLabel12.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Serie N° :");
        jLabel12.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlDocumento.add(jLabel12);
        jLabel12.setBounds(3, 26, 75, 22);

        txtSerie.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSerieKeyTyped(evt);
            }
        });
        pnlDocumento.add(txtSerie);
        txtSerie.setBounds(80, 26, 50, 22);

        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNumeroKeyTyped(evt);
            }
        });
        pnlDocumento.add(txtNumero);
        txtNumero.setBounds(140, 26, 80, 22);

        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Requerimiento");
        pnlDocumento.add(jLabel9);
        jLabel9.setBounds(10, 2, 130, 22);

        // Placeholder items that CargarComprobante replaces during Init.
        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlDocumento.add(cmbComprobante);
        cmbComprobante.setBounds(140, 2, 80, 22);
        pnlDocumento.add(txtFecha);
        txtFecha.setBounds(80, 49, 140, 22);

        pnlDatos.add(pnlDocumento);
        pnlDocumento.setBounds(640, 5, 230, 75);

        pnlDatosOrden.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del requerimiento"));
        pnlDatosOrden.setLayout(null);

        jLabel39.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel39.setText("Solicitado por :");
        pnlDatosOrden.add(jLabel39);
        jLabel39.setBounds(10, 20, 130, 22);

        // Name, client and product are read-only. Only lookups, pickers and Editar fill them.
        txtNombreSolicitado.setEditable(false);
        txtNombreSolicitado.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        pnlDatosOrden.add(txtNombreSolicitado);
        txtNombreSolicitado.setBounds(200, 20, 430, 22);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Area :");
        pnlDatosOrden.add(jLabel6);
        jLabel6.setBounds(0, 44, 140, 22);

        txtIdSolicitado.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdSolicitadoKeyPressed(evt);
            }
        });
        pnlDatosOrden.add(txtIdSolicitado);
        txtIdSolicitado.setBounds(140, 20, 60, 22);

        // Placeholder items that LlenarCentroCostos replaces once the cost centres arrive.
        cmbCentroCostos.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosOrden.add(cmbCentroCostos);
        cmbCentroCostos.setBounds(140, 44, 280, 22);

        pnlDatos.add(pnlDatosOrden);
        pnlDatosOrden.setBounds(0, 5, 640, 75);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Observaciones :");
        pnlDatos.add(jLabel8);
        jLabel8.setBounds(10, 105, 130, 22);

        txtObservaciones.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtObservacionesKeyPressed(evt);
            }
        });
        pnlDatos.add(txtObservaciones);
        txtObservaciones.setBounds(140, 105, 720, 22);

        jLabel40.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel40.setText("Nro.Orden/Producción :");
        pnlDatos.add(jLabel40);
        jLabel40.setBounds(10, 81, 130, 22);

        txtOrdenProduccion.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtOrdenProduccionMouseClicked(evt);
            }
        });
        txtOrdenProduccion.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtOrdenProduccionKeyPressed(evt);
            }
        });
        pnlDatos.add(txtOrdenProduccion);
        txtOrdenProduccion.setBounds(140, 81, 120, 22);

        txtCliente.setEditable(false);
        txtCliente.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        pnlDatos.add(txtCliente);
        txtCliente.setBounds(600, 81, 260, 22);

        txtProducto.setEditable(false);
        txtProducto.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        pnlDatos.add(txtProducto);
        txtProducto.setBounds(260, 81, 270, 22);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Cliente : ");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(530, 81, 70, 22);

        getContentPane().add(pnlDatos, java.awt.BorderLayout.PAGE_START);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setPreferredSize(new java.awt.Dimension(100, 28));

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/folder_new.gif"))); // NOI18N
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.setLabel("Agregar   ");
        btnAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnAgregar);

        jLabel17.setText("   |   ");
        jToolBar2.add(jLabel17);

        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gem_remove.png"))); // NOI18N
        btnQuitar.setText("Quitar ");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnQuitar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnQuitar);

        jPanel2.add(jToolBar2, java.awt.BorderLayout.PAGE_START);
        jPanel2.add(jScrollPaneDet, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pnlButtons.setPreferredSize(new java.awt.Dimension(190, 40));
        pnlButtons.setLayout(null);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlButtons.add(btnSalir);
        btnSalir.setBounds(200, 0, 100, 38);

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Grabar");
        btnAceptar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnAceptar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        pnlButtons.add(btnAceptar);
        btnAceptar.setBounds(100, 0, 100, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        pnlButtons.add(btnNuevo);
        btnNuevo.setBounds(0, 0, 100, 38);

        getContentPane().add(pnlButtons, java.awt.BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>                        

    /**
     * Accepts only characters with codes 48 to 57, the digits 0 to 9. Any other typed character is
     * consumed before it reaches the field.
     */
    private void txtSerieKeyTyped(java.awt.event.KeyEvent evt) {                                  
        int k = (int) evt.getKeyChar();
        if(k < 48 || k > 57) 
	   evt.consume();
    }                                 

    /**
     * Applies the same digits-only filter as the series field.
     */
    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt) {                                   
        int k = (int) evt.getKeyChar();
        if(k < 48 || k > 57) 
           evt.consume();
    }                                  

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {
       
    }                                              

    /**
     * Opens the product list and appends the pick as a complete line through mode 2 of AddNewLine.
     * When nothing is picked, getDatos returns null and no row is added.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {                                           
      frmListadoProductos v=new frmListadoProductos(null, true);
       v.pack();
       v.setLocationRelativeTo(this);
       v.setVisible(true);
       AddNewLine(2,v.getDatos()); 
    }                                           

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {                                         
     // Hides the dialog rather than disposing of it, just as the Escape binding in createRootPane
     // does.
     this.setVisible(false);
    }                                        

    private void txtObservacionesKeyPressed(java.awt.event.KeyEvent evt) {                                            
        
    }                                           

    /**
     * F1 always opens the staff list. Enter looks up the typed id, or opens the list when the
     * field is blank.
     */
    private void txtIdSolicitadoKeyPressed(java.awt.event.KeyEvent evt) {                                           
        if(evt.getKeyCode()==KeyEvent.VK_F1)SeccionarPersona(1);
        if(evt.getKeyCode()==KeyEvent.VK_ENTER)if(Gutil.isNotBlank(txtIdSolicitado.getText())){ListarVendedor(txtIdSolicitado.getText(), 1);}else{SeccionarPersona(1);};
    }                                          

    private void txtOrdenProduccionKeyPressed(java.awt.event.KeyEvent evt) {                                              
        // F1 opens the production order search.
        if(evt.getKeyCode()==KeyEvent.VK_F1)ListarOrdenCompra();
        if(evt.getKeyCode()==KeyEvent.VK_ENTER)if(Gutil.isNotBlank(txtIdSolicitado.getText())){ValidarOP(txtOrdenProduccion.getText());}else{ListarOrdenCompra();};
    }                                             

    private void txtOrdenProduccionMouseClicked(java.awt.event.MouseEvent evt) {                                                
        // A double-click also opens the production order search.
        if(evt.getClickCount()==2){ListarOrdenCompra();}
    }                                               

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {                                           
        // The Grabar button and the F5 binding both go through OpGrabar, so validation and
        // confirmation come before every save.
        OpGrabar();
    }                                          

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {                                         
        
    }                                        

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Uses Nimbus when it is installed and otherwise keeps the default look and feel. Any
            // failure to switch is only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewRequerimientoproduccion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewRequerimientoproduccion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewRequerimientoproduccion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewRequerimientoproduccion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Standalone launch with a new parent frame that is never shown. Closing the
                // dialog's window exits the JVM.
                frmNewRequerimientoproduccion dialog = new frmNewRequerimientoproduccion(new javax.swing.JFrame(), true);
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
    // Variables declaration - do not modify                     
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbCentroCostos;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel40;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPaneDet;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JPanel pnlButtons;
    private javax.swing.JPanel pnlDatos;
    private javax.swing.JPanel pnlDatosOrden;
    private javax.swing.JPanel pnlDocumento;
    private javax.swing.JTextField txtCliente;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtIdSolicitado;
    private javax.swing.JTextField txtNombreSolicitado;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtObservaciones;
    private javax.swing.JTextField txtOrdenProduccion;
    private javax.swing.JTextField txtProducto;
    private javax.swing.JTextField txtSerie;
    // End of variables declaration                   

     @Override
        protected JRootPane createRootPane() {
            // JDialog's constructor calls createRootPane, so these bindings exist before
            // initComponents runs. Because they are registered for WHEN_IN_FOCUSED_WINDOW, Escape
            // hides the dialog and F5 starts the save from whichever component has focus, the grid
            // included.
            ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
               setVisible(false);          
            }
        };
             ActionListener grabar = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
              OpGrabar(); 
            }
        };
         JRootPane rootPane = new JRootPane();
         KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
         KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
         rootPane.registerKeyboardAction(actionListener, stroke, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
         rootPane.registerKeyboardAction(grabar, stroke_F5, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
         return rootPane;
    }
    
    
}
