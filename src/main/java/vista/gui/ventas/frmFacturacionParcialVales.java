/*
 * Swing internal frame for invoicing the consumption vouchers of one client. The user searches for
 * a client, checks vouchers in the upper grid and adds them to the lower selection grid, then
 * either picks a document series to open the invoicing dialog or previews a report of the
 * selection. Data is loaded by SwingWorkers whose done methods refill the ModelClass grids on the
 * event thread. The raw ListTableModel results (tblVales, tblSeries, tblPer) are kept as fields,
 * so a grid row index also indexes the raw result row. Choosing a client sets Id_Cliente, which
 * every later voucher query filters on, and ModelVals is the shared selection read by the add,
 * remove, invoice and report paths.
 */
package vista.gui.ventas;

import Components.ILicenceInformation;
import Components.JTextFieldHint;
import Components.LicenceManager;
import Components.RTable;
import Components.os.Export;

import Security.frmLogin;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import database.DataSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import net.sf.jasperreports.engine.JasperPrint;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.IdValeConsumo;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogFamilia;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.ventas.LogValeConsumo;

import util.Gutil;

public class frmFacturacionParcialVales extends javax.swing.JInternalFrame {
    
    /**
     * ModelCab backs the upper voucher grid: column 0 is the check box, 1 the voucher id, and 9
     * the status that is rewritten to "I" or "A" when vouchers are selected or removed.
     */
    private ModelClass ModelCab, ModelFam;
    Gutil format = new Gutil();
    private IdSistema IdS;
    private LogCommon LogCom;
    private ListTableModel tblMeses;
    private ComboBoxDataModel cboMes;
    private ModelClass ModelFams;
    private IdSistema IdF;
    private LogFamilia LogF;
    private ListTableModel tblM;
    private IdValeConsumo IdV;
    private LogValeConsumo LogV;
    private String orden;
    private ResultSet tlbrVales; 
    private JasperPrint jasperPrint;
    private ModelClass ModelSerie;
    private RTable tblGridSeries;
    private javax.swing.JScrollPane jScrollDetalle;
    private javax.swing.JPopupMenu menu;
    private ListTableModel tblSeries;
    /**
     * Raw rows from the last voucher query; row i here is row i of ModelCab, because listarVales
     * fills ModelCab in the same order.
     */
    private ListTableModel tblVales;
    private ModelClass ModeFac, ModelCli;
    private RTable tblGridCliente;
    private javax.swing.JScrollPane jScrollCliente;
    private javax.swing.JPopupMenu menucliente;
    /**
     * Set to 1 while the client popup is shown, so that Enter or Down in the client field moves
     * focus into the popup grid; Seleccionar resets it to 0.
     */
    private int op_show;
    private IdPersona IdP;
    private LogPersona LogP;
    private ListTableModel tblPer;
    /**
     * Client chosen in the popup, taken from column 0 of tblPer; it stays null until a client is
     * picked.
     */
    private String Id_Cliente;
    /**
     * ModelVals backs the lower selection grid; column 1 holds the voucher id and column 7 the
     * client id, and both are read by position elsewhere.
     */
    private ModelClass ModelVals;
    private ComboBoxDataModel cboFamilia;
    /**
     * Connection settings copied from the licence in ValidaImpresion; if the licence cannot be
     * read they keep their previous values, which start as null.
     */
    private String pUrl;
    private String pDriver;
    private String pUsuario;
    private String pPassword;
    
    /**
     * Order matters: initComponents creates the grids, and the header models must exist before the
     * workers started here fill them. The family worker also triggers the first voucher load.
     * tblGridCliente and jScrollCliente are created just before iniCliente, which wires them into
     * the client popup.
     */
    public frmFacturacionParcialVales() {
        initComponents();
        BasicInternalFrameUI ui = (BasicInternalFrameUI)this.getUI();
        // A zero preferred size for the north pane hides the internal frame's title bar.
        ui.getNorthPane().setPreferredSize(new Dimension(0,0));       
        setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        format.MetroTableUI(tblGridvales, jScrollPane1);
        format.MetroTableUI(tblGridSelect, jScrollPane2);
        getConfiguracionPlantilla();
        cargarCabeceraVales();
        InitPop();
        tblGridCliente = new RTable();
        jScrollCliente = new javax.swing.JScrollPane();       
        CargarFamilia();
        CabValesseslect();
        iniCliente();
        // The voucher-number filter reloads the voucher grid on each insertion or deletion of
        // text.
        setJTexFieldChanged(txtFiltvale);
    }
    
    // Duplica las comillas simples para que el texto no rompa el literal SQL
    private static String escaparSql(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }
    
    /**
     * Joins the id column of every selected row with commas; for example, ids 12, 15 and 20 give
     * "12,15,20". With no rows the result is "". NuevoFact passes this list to the invoicing
     * dialog.
     */
    private String getIdVale(){
        String cadena="";
        int totalItem = ModelVals.getRowCount();
        for(int i=0;i < totalItem; i++){            
            if(i < totalItem - 1 ){               
                  cadena+= ModelVals.getValueAt(i,1).toString().trim()+",";
            }
            else {
                  cadena+= ModelVals.getValueAt(i, 1).toString().trim();
            }
        }    
        return cadena;    
    }
    
    /**
     * Builds the same kind of comma list, also from column 1 of ModelVals, and NuevoFact passes it
     * as the next entry after getIdVale.
     */
    private String getIdSucursalVale(){
        String cadena="";
        int totalItem = ModelVals.getRowCount();
        for(int i=0;i < totalItem; i++){            
            if(i < totalItem - 1 ){               
                  cadena+= ModelVals.getValueAt(i,1).toString().trim()+",";
            }
            else {
                  cadena+= ModelVals.getValueAt(i, 1).toString().trim();
            }
        }    
        return cadena;    
    }
    
    /**
     * Column indices fixed here are used by position in listarVales, validarTrabajos and
     * QuitarItemT. The id columns 1 and 2 are hidden but still hold data.
     */
    private void cargarCabeceraVales() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("S");
        ModelCab.addColumn("IdVale");
        ModelCab.addColumn("IdSucursal");
        ModelCab.addColumn("VALE");
        ModelCab.addColumn("FEC. EMISIÓN");
        ModelCab.addColumn("CLIENTE");
        ModelCab.addColumn("CONCEPTO");
        ModelCab.addColumn("IMP. VALE");
        ModelCab.addColumn("IMP. PENDIENTE");
        ModelCab.addColumn("ESTADO");
        ModelCab.setEditable(0);
        tblGridvales.setModel(ModelCab);
        tblGridvales.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        
        tblGridvales.getColumnModel().getColumn(0).setPreferredWidth(40);
        tblGridvales.getColumnModel().getColumn(1).setPreferredWidth(40);
        tblGridvales.getColumnModel().getColumn(2).setPreferredWidth(30);
        tblGridvales.getColumnModel().getColumn(3).setPreferredWidth(120);
        tblGridvales.getColumnModel().getColumn(4).setPreferredWidth(50);
        tblGridvales.getColumnModel().getColumn(5).setPreferredWidth(250);
        tblGridvales.getColumnModel().getColumn(6).setPreferredWidth(250);
        tblGridvales.getColumnModel().getColumn(7).setPreferredWidth(50);
        tblGridvales.getColumnModel().getColumn(8).setPreferredWidth(50);
        tblGridvales.getColumnModel().getColumn(9).setPreferredWidth(30);
        Gutil.setOcultarColumnasJTable(tblGridvales, new int[]{1,2});
    }
    
    /**
     * Returns true when any checked row of the upper grid already appears in the selection. In
     * that case focus moves to the last such row, and jButton1 uses the result to refuse the add.
     * Independently of the check boxes, it marks every upper row whose id is already selected with
     * status "I".
     */
    private boolean validarTrabajos(){
        boolean res = false;
        for(int j=0;j < ModelCab.getRowCount(); j++){
            // Column 0 is read through toString, so it must hold a Boolean or the text true or
            // false. Anything else counts as unchecked, and a null value would throw.
            if(Boolean.valueOf(ModelCab.getValueAt(j, 0).toString())){
                for(int i=0;i < ModelVals.getRowCount(); i++){
                    if(ModelCab.getValueAt(j, 1).toString().equals(ModelVals.getValueAt(i, 1).toString())){
                     res = true;
                     jScrollPane2.requestFocus();
                     tblGridvales.requestFocus();
                     tblGridvales.changeSelection(j, 0, false, false);
                    }
                }
            }
        }  
      ArrayList dat = new ArrayList();
      for(int j=0;j < ModelCab.getRowCount(); j++){
            for(int i = 0; i <  ModelVals.getRowCount(); i++){
                if(ModelCab.getValueAt(j,1).toString().trim().equals(ModelVals.getValueAt(i, 1).toString().trim())){
                  dat.add(j);
                }
            }
      }
      // Only status cells are written here, so the order of the loop does not change which rows
      // get "I".
      for(int i = dat.size() - 1; i >= 0; i--){            
            ((ModelClass)tblGridvales.getModel()).setValueAt("I",Integer.valueOf(dat.get(i).toString()),9);       
      } 
      return res;
    }
    
    /**
     * Copies each checked upper row into the selection grid. It takes the values from tblVales at
     * the same index, which relies on ModelCab and tblVales being aligned. New rows start
     * unchecked with status "A". Duplicates are not checked here; jButton1 only calls this after
     * validarTrabajos returns false.
     */
    private void Add(){
       ArrayList dat = new ArrayList();
       for(int i=0;i < ModelCab.getRowCount(); i++){
           if(Boolean.valueOf(ModelCab.getValueAt(i, 0).toString())){
           dat.add(i);
           }
       }  
       for(int i=0;i < dat.size(); i++){
                     ModelVals.addRow(new Object[]{                    
                    false, 
                    tblVales.getValueAt(Integer.valueOf(dat.get(i).toString()), 0),// id_vale
                    tblVales.getValueAt(Integer.valueOf(dat.get(i).toString()), 24),
                    tblVales.getValueAt(Integer.valueOf(dat.get(i).toString()), 12),
                    tblVales.getValueAt(Integer.valueOf(dat.get(i).toString()), 5),
                    "A",
                    tblVales.getValueAt(Integer.valueOf(dat.get(i).toString()), 2),
                    tblVales.getValueAt(Integer.valueOf(dat.get(i).toString()), 10)
                });
       }             
    }
    
    /**
     * Selection grid header. Column 1 (the id) is hidden, and columns 6 and 7 are only used for
     * data passed to the invoicing dialog.
     */
    private void CabValesseslect() {
        ModelVals = new ModelClass();
        ModelVals.addColumn("S");
        ModelVals.addColumn("Id");
        ModelVals.addColumn("Nro.Vale");
        ModelVals.addColumn("Cliente");
        ModelVals.addColumn("Total");
        ModelVals.addColumn("Estado");
        ModelVals.addColumn("Idsucursal");
        ModelVals.addColumn("Idcliente");        
        ModelVals.setEditable(0);
        tblGridSelect.setModel(ModelVals);
        tblGridSelect.getColumnModel().getColumn(0).setPreferredWidth(40);
        tblGridSelect.getColumnModel().getColumn(1).setPreferredWidth(40);
        tblGridSelect.getColumnModel().getColumn(2).setPreferredWidth(120);
        tblGridSelect.getColumnModel().getColumn(3).setPreferredWidth(350);
        tblGridSelect.getColumnModel().getColumn(4).setPreferredWidth(50);
        Gutil.setOcultarColumnasJTable(tblGridSelect, new int[]{1});
    }
    
    /**
     * Loads the family list in the background with an empty condition, then fills the family combo
     * on the event thread. cboFamilia stays null until this worker completes, and NuevoFact reads
     * it.
     */
    private void CargarFamilia() {
            SwingWorker work = new SwingWorker() {
            protected Object doInBackground() throws Exception {
                IdF = new IdSistema();
                LogF = new LogFamilia();
                IdF.setCondicion("");
                tblM = LogF.Listado(IdF);
                return tblM;
            }

            protected void done() {
                try {
                    cboFamilia = new ComboBoxDataModel();
                    cboFamilia.CargarDatosProcedure(1, 0, tblM);
                    cmbFamilia.setModel(cboFamilia);
                    // The first voucher load runs only after the families arrive. It passes an
                    // empty client id, so only rows whose id_cliente equals the empty string can
                    // match.
                    listarVales("");
                } catch (SQLException ex) {
                    Logger.getLogger(frmFacturacionParcialVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmFacturacionParcialVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmFacturacionParcialVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmFacturacionParcialVales.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        work.execute();
    }
    
    /**
     * Reloads the upper grid for one client, filtered by the voucher-number text. ilike is a
     * case-insensitive pattern match, so typing 01 matches any voucher containing 01.
     */
    private void listarVales(final String condicion) {
        SwingWorker work = new SwingWorker() {
        
            protected ListTableModel doInBackground() throws Exception {                
                IdV = new IdValeConsumo();
                LogV = new LogValeConsumo();
                // Both inputs pass through escaparSql, which doubles quotes, before they are
                // concatenated into the clause.
                IdV.setCondicion("where id_cliente= '"+escaparSql(condicion)+"' and vale ilike '%"+escaparSql(txtFiltvale.getText())+"%' order by id_vale");
                return LogV.v_valesconsumofact(IdV);
            }

            protected void done() {
                try {
                    tblVales = (ListTableModel) get();
                } catch (Exception ex) {
                    Logger.getLogger(frmFacturacionParcialVales.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                // Clearing first means any check marks and "I" statuses from validarTrabajos are
                // lost on each reload.
                Gutil.limpiarDatos(tblGridvales, ModelCab);
                for (int i = 0; i < tblVales.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                    false,
                    tblVales.getValueAt(i,0),
                    tblVales.getValueAt(i, 1), 
                    tblVales.getValueAt(i, 24), 
                    tblVales.getValueAt(i, 2), 
                    tblVales.getValueAt(i, 12), 
                    tblVales.getValueAt(i, 28), 
                    format.FormatMoney(tblVales.getValueAt(i, 5).toString()),
                    format.FormatMoney(tblVales.getValueAt(i, 9).toString()),
                    tblVales.getValueAt(i, 20)
                    });
                   }
            }
        };
        work.execute();
    }

    /**
     * Shows the client popup 25 pixels below the field's screen position. Focus then returns to
     * the field so typing can continue while the results are visible.
     */
    private void showPopupsearch(KeyEvent ae, Component c) {
        Point p = c.getLocationOnScreen();
        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        c.requestFocus();
        op_show = 1;
    }
    
    /**
     * Removes the checked rows from the selection, resets every upper row's status to "A", lets
     * validarTrabajos mark the remaining selected ones "I", and reloads the vouchers of the
     * current client.
     */
    private void QuitarItemT() {
        if (tblGridSelect.getRowCount() > 0) {
            ArrayList dat = new ArrayList();
            for (int i = 0; i < ModelVals.getRowCount(); i++) {
                if (Boolean.valueOf(ModelVals.getValueAt(i, 0).toString())) {
                    dat.add(i);
                }
            }

            // Rows are removed from the highest index down. With rows 1 and 3 checked, removing 3
            // first keeps 1 valid; removing 1 first would shift the old row 3 to index 2.
            for (int i = dat.size() - 1; i >= 0; i--) {
                ((ModelClass) tblGridSelect.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
            }

            ModelVals.fireTableDataChanged();

            for (int j = 0; j < ModelCab.getRowCount(); j++) {
                                
                        ((ModelClass) tblGridvales.getModel()).setValueAt("A", j, 9);
                    
            }
        }
        validarTrabajos();
        listarVales(Id_Cliente);
    }
    
    /**
     * Builds the same comma list as getIdVale; getResult places it inside an in clause.
     */
    private String getIdVales(){
        String cadena="";
        int totalItem = ModelVals.getRowCount();
        for(int i=0;i < totalItem; i++){            
            if(i < totalItem - 1 ){               
                  cadena+= ModelVals.getValueAt(i,1).toString().trim()+",";
            }
            else {
                  cadena+= ModelVals.getValueAt(i, 1).toString().trim();
            }
        }    
        return cadena;    
    }
    
    /**
     * Builds the report rows for the selected ids. For example, ids 12,15 become where id_vale in
     * (12,15), and with nothing selected the clause is in (). Any exception is logged and null is
     * returned.
     */
    private ResultSet getResult() {
        ResultSet rs = null;
        try {
            IdV = new IdValeConsumo();
            LogV = new LogValeConsumo();                                              
            IdV.setCondicion(" where  id_vale in ("+getIdVales()+")");
            rs = LogV.v_valesconsumo_r(IdV);
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmListCotizacion.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }
    
    /**
     * Opens a database connection from the licence credentials and passes it to the report both as
     * a parameter and through setConnection. It adds company data, the logged-in user and an en_US
     * locale, then shows the compiled template filled with getResult rows. The connection is
     * closed after the viewer call returns.
     */
    private void ValidaImpresion() {
        ILicenceInformation informacion = null;
        DataSet con = new DataSet();
        if (informacion == null) {
            try {
                informacion = LicenceManager.GetLicence();
            } catch (Exception ex) {
                Logger.getLogger(frmListPreventa.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        if (informacion != null) {
            pUrl = informacion.getUrl();
            pDriver = informacion.getDriver();
            pUsuario = informacion.getUsuario();
            pPassword = informacion.getClave();
        }

        con.setDatos(pUsuario, pPassword, pUrl, pDriver);
        con.Conectarse();
        Map parametro = new HashMap();
        // The locale is passed to the report as REPORT_LOCALE.
        Locale locale = new Locale("en", "US");
        Export report = new Export();

        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put(net.sf.jasperreports.engine.JRParameter.REPORT_CONNECTION, con.getConecion());
        parametro.put(net.sf.jasperreports.engine.JRParameter.REPORT_LOCALE, locale);
        report.setConnection(con.getConecion());
        report.setInput("plantillas/CreditosVales.jasper");
        report.setParameters(parametro);
        report.setResult(getResult());
        report.loadReport();
        report.setTitle("Guia de Remisión");
        report.getReporView(this);
        con.CerrarConexion();
    }
    
    /**
     * Builds the layout. The top panel holds the client and voucher-number filters, the family
     * combo, the voucher grid and the Agregar/Quitar toolbar. The center holds the selection grid,
     * with Facturar, Vista previa and Salir placed at absolute positions in a panel with no layout
     * manager. The placeholder table models set here are replaced in the constructor.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGridSelect = new javax.swing.JTable();
        jPanel3 = new javax.swing.JPanel();
        jButton5 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblGridvales = new javax.swing.JTable();
        jPanel6 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        txtCliente = new JTextFieldHint(new javax.swing.JTextField(), "buscar",
            "Ingrese el Criterio de Búsqueda...", 1);
        txtFiltvale = new JTextFieldHint(new javax.swing.JTextField(), "buscar",
            "Ingrese el Nro.Vale...", 1);
        jPanel4 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cmbFamilia = new javax.swing.JComboBox();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();

        jPanel1.setLayout(new java.awt.BorderLayout());

        tblGridSelect.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(tblGridSelect);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel3.setPreferredSize(new java.awt.Dimension(658, 60));
        jPanel3.setLayout(null);

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_to_folder.png"))); // NOI18N
        jButton5.setText("Facturar");
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton5);
        jButton5.setBounds(10, 10, 101, 40);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton3.setText("Salir");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton3);
        jButton3.setBounds(240, 10, 130, 40);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton6.setText("Vista previa");
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton6);
        jButton6.setBounds(110, 10, 130, 40);

        jPanel1.add(jPanel3, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(500, 350));
        jPanel2.setLayout(new java.awt.BorderLayout());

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
        jScrollPane2.setViewportView(tblGridvales);

        jPanel2.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel6.setPreferredSize(new java.awt.Dimension(400, 30));
        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.LINE_AXIS));

        jPanel5.setLayout(new java.awt.BorderLayout());

        txtCliente.setPreferredSize(new java.awt.Dimension(2000, 20));
        txtCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtClienteKeyPressed(evt);
            }
        });
        jPanel5.add(txtCliente, java.awt.BorderLayout.CENTER);

        txtFiltvale.setPreferredSize(new java.awt.Dimension(200, 20));
        jPanel5.add(txtFiltvale, java.awt.BorderLayout.EAST);

        jPanel6.add(jPanel5);

        jPanel4.setPreferredSize(new java.awt.Dimension(450, 30));
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

        jLabel1.setText("Familia");
        jPanel4.add(jLabel1);

        cmbFamilia.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel4.add(cmbFamilia);

        jPanel6.add(jPanel4);

        jPanel2.add(jPanel6, java.awt.BorderLayout.PAGE_START);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        jButton1.setText("Agregar");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/delete_folder.png"))); // NOI18N
        jButton2.setText("Quitar");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }

    /**
     * Requires a selected row in the upper voucher grid, because NuevoFact reads that row's
     * tblVales entry. The series popup opens only when a row is selected.
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {
        if(tblGridvales.getSelectedRowCount() > 0 ){
           showPopup(evt);
        }        
        else {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso","Aviso",JOptionPane.ERROR_MESSAGE); 
        }
    }

    private void txtClienteKeyPressed(java.awt.event.KeyEvent evt) {
        if(evt.getKeyCode()!= KeyEvent.VK_ENTER || evt.getKeyCode()!= KeyEvent.VK_DOWN){
          if (tblGridCliente.getRowCount() > 0) {
            showPopupsearch(evt, txtCliente);
          }
        }
        
        // Once the popup is open, Enter or Down moves focus to the client grid and selects its
        // first row.
        if (op_show == 1) {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
                if (tblGridCliente.getRowCount() > 0) {
                jScrollCliente.requestFocus();
                tblGridCliente.requestFocus();
                tblGridCliente.changeSelection(0, 0, false, false);
                }
            }
        } 
    }       
    
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!validarTrabajos()) {
            Add();
        }
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        QuitarItemT();
    } 

    /**
     * setClosed can be vetoed by a listener; the veto is only logged and the frame stays open.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmFacturacionParcialVales.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {
        ValidaImpresion();
    }

    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JComboBox cmbFamilia;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTable tblGridSelect;
    private javax.swing.JTable tblGridvales;
    private javax.swing.JTextField txtCliente;
    private javax.swing.JTextField txtFiltvale;

    /**
     * Escape hides the frame with setVisible(false) instead of closing it, so its state is kept.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
        public void actionPerformed(ActionEvent actionEvent) {
         frmFacturacionParcialVales.this.setVisible(false);
        }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
    
    /**
     * Puts the client grid in a popup and attaches the live search to the client field. Enter on a
     * grid row picks that client.
     */
    private void iniCliente() {
        tblGridCliente.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridCliente.setSelectAllForEdit(true);
        tblGridCliente.setSelectAllForKeyEvent(true);
        tblGridCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setViewportView(tblGridCliente);
        jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setPreferredSize(new Dimension(550, 250));
        menucliente = new JPopupMenu();
        menucliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        menucliente.add(jScrollCliente);
        jScrollCliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        Cabecera();
        setJTexFieldChanged_cliente(txtCliente);
        tblGridCliente.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    Seleccionar();
                }
            }
        });
    }
    
    /**
     * The selected grid row also indexes tblPer, because CargarCliete fills the grid in tblPer
     * order. The method stores the id from column 0, shows the name from column 2 in the field,
     * reloads that client's vouchers and closes the popup.
     */
    private void Seleccionar() {
        int row = tblGridCliente.getSelectedRow();
        Id_Cliente = tblPer.getValueAt(row, 0).toString();
        // Setting the text fires the field's document listener, which starts one more client
        // search.
        txtCliente.setText(tblPer.getValueAt(row, 2).toString());
        listarVales(Id_Cliente);
        menucliente.setVisible(false);
        op_show = 0;
    }
    
    /**
     * Seven display columns; CargarCliete fills them from tblPer columns 0, 1, 2, 3, 10, 11 and
     * 18.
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
     * Searches persons whose document, name and trade name, joined together, contain the typed
     * text. For example, juan becomes ilike '%JUAN%' against the upper-cased join. Results replace
     * the popup grid; a NullPointerException while filling is ignored.
     */
    private void CargarCliete(final String condi) {
        SwingWorker work = new SwingWorker() {
            protected Object doInBackground() throws Exception {
                IdP = new IdPersona();
                IdP.setCondicion(" where upper(doc_persona || nombre_razon || razon_comercial) ilike '%" + escaparSql(condi.toUpperCase()) + "%'");
                LogP = new LogPersona();
                return LogP.v_persona(IdP);
            }

            protected void done() {
                try {
                    tblPer = (ListTableModel) get();
                    Gutil.limpiarDatos(tblGridCliente, ModelCli);
                    for (int i = 0; i < tblPer.getRowCount(); i++) {
                        ModelCli.addRow(new Object[]{
                        tblPer.getValueAt(i, 0),
                        tblPer.getValueAt(i, 1), 
                        tblPer.getValueAt(i, 2), 
                        tblPer.getValueAt(i, 3),
                        tblPer.getValueAt(i, 10),
                        tblPer.getValueAt(i, 11),
                        tblPer.getValueAt(i, 18)
                        });
                    }
                } catch (NullPointerException e) {
                } catch (Exception ex) {
                    Logger.getLogger(frmFacturacionParcialVales.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        work.execute();
    }
    
    /**
     * Every insertion or removal in the client field starts its own search; nothing cancels an
     * earlier one.
     */
    private void setJTexFieldChanged_cliente(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {

            public void changedUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }
    
    private void printItcli(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        // CHANGE events report attribute changes, not text changes, so they start no search.
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            ChangedCliente();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            ChangedCliente();
        }
    }
    
    private void ChangedCliente() {
        try {
            CargarCliete(txtCliente.getText());
        } catch (NullPointerException e) {
        }
    }
    
    /**
     * Same wiring as the client field, but each edit reloads the vouchers of the current client.
     */
    private void setJTexFieldChanged(JTextField txt) {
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
    
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            Changed();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            Changed();
        }
    }
    
    /**
     * Before a client is chosen, Id_Cliente is null, and the voucher query then compares
     * id_cliente with the text null.
     */
    private void Changed() {
        try {
            listarVales(Id_Cliente);
        } catch (NullPointerException e) {
        }
    }
    
    /**
     * Builds the series popup used by Facturar. A double click or a released Enter key on a series
     * row opens the invoicing dialog through NuevoFact.
     */
    private void InitPop() {
        tblGridSeries = new RTable();
        jScrollDetalle = new javax.swing.JScrollPane();
        tblGridSeries.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridSeries.setSelectAllForEdit(true);
        tblGridSeries.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridSeries);
        jScrollDetalle.setPreferredSize(new Dimension(300, 130));
        menu = new JPopupMenu();
        menu.add(jScrollDetalle);
        CabSeries();
        // The series list is requested again here; each worker clears and refills ModelSerie in
        // its done method.
        getConfiguracionPlantilla();        
        format.EnterGrid(tblGridSeries);
        tblGridSeries.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                nuevaventa(evt);
            }
        });
        tblGridSeries.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    NuevoFact();
                }
            }
        }); 
    }
    
    /**
     * Places the series popup 150 pixels above the Facturar button. It then focuses the series
     * grid and selects row 0, so Enter immediately picks the first series.
     */
    private void showPopup(java.awt.event.ActionEvent ae) { 
        Component b = (Component) ae.getSource();
        Point p = jButton5.getLocationOnScreen();
        menu.show(this, 0, 0);
        menu.setLocation(p.x, p.y - 150);
        jScrollDetalle.requestFocus();
        tblGridSeries.requestFocus();
        tblGridSeries.changeSelection(0, 0, false, false);
    }
    
    public void nuevaventa(java.awt.event.MouseEvent evt) {
     if (evt.getClickCount() == 2) {
        NuevoFact();
     }  
    }
    
    /**
     * Refuses to continue without a scheduled shift (frmLogin.Id_Turno). Otherwise it collects, in
     * a fixed order, the values passed to frmNewFacturacion: three fields of the chosen series
     * row, column 31 of the selected voucher row, the literal "3", the selected family, the two
     * comma lists and a client id. Changing the order changes what each position carries.
     */
    private void NuevoFact() {
     if(frmLogin.Id_Turno == null){
         JOptionPane.showMessageDialog(null, "No tiene ninguna programacion de turnos,\n verefique que su turno este programado,\nsi presiste este aviso consulte con el administrador", "Alerat", JOptionPane.ERROR_MESSAGE); 
     }
     else {
       ArrayList data = new ArrayList();
       // The series grid row also indexes tblSeries, because both are filled in the same order.
       data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 1));
       data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 2));
       data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 4));
       data.add(tblVales.getValueAt(tblGridvales.getSelectedRow(), 31));
       data.add("3");
       data.add(cboFamilia.getSelectedValue()); 
       data.add(getIdVale());//idvales
       data.add(getIdSucursalVale());
       // With no row selected in the selection grid, getSelectedRow returns -1 and Math.max turns
       // it into row 0, so the first selected voucher's client id is used.
       data.add(ModelVals.getValueAt(Math.max(tblGridSelect.getSelectedRow(), 0), 7));//cliente       
       frmNewFacturacion v = new frmNewFacturacion(null, true, data, 5);
       v.pack();
       v.setLocationRelativeTo(this);
       v.setVisible(true);
     }               
    }
    
    /**
     * Lists the active series for transaction 20 whose document is BVT, FAC or TCK. tblSeries
     * keeps all of its columns, while the grid shows only columns 1, 2, 3 and 5.
     */
    private void getConfiguracionPlantilla() {
        SwingWorker work = new SwingWorker() {
        
           protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon();
                IdS.setCondicion("where id_tranzaccion='20'  and id_estado =1 and documento in('BVT','FAC','TCK')");
                tblSeries = LogCom.V_SERIESLIST(IdS);
                return tblSeries;
            }   
           
            protected void done() {
                Gutil.limpiarDatos(tblGridSeries, ModelSerie);
                for (int i = 0; i < tblSeries.getRowCount(); i++) {
                    ModelSerie.addRow(new Object[]{
                    tblSeries.getValueAt(i, 1),
                    tblSeries.getValueAt(i, 2),
                    tblSeries.getValueAt(i, 3),
                    tblSeries.getValueAt(i, 5)
                    });
                }
            }
        };
        work.execute();
    } 
    
    /**
     * The four columns match the order in which getConfiguracionPlantilla adds each row.
     */
    private void CabSeries() {
        ModelSerie = new ModelClass();
        ModelSerie.addColumn("Documento");
        ModelSerie.addColumn("Serie");
        ModelSerie.addColumn("Numero");
        ModelSerie.addColumn("Sucursal");
        tblGridSeries.setModel(ModelSerie);
    }
}
