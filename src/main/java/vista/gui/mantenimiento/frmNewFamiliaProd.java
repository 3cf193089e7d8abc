/*
 * A Swing dialog that captures a product family (long and short description, group and state)
 * together with the brands to attach to it, and saves it through LogFamilia as an insert (op 1) or
 * an update (any other op). Construction starts a chain of SwingWorkers: states, then groups, then
 * brands. Each worker starts the next one from its done() callback. In edit mode the last step
 * loads the brands already linked to the family into the second tab. Brands the user adds go into
 * a pending table, and that table's model is handed to the save call. The fields op, idEstado and
 * codGrupo are shared between the constructors and the worker callbacks, which read them only when
 * each query finishes.
 */
package vista.gui.mantenimiento;

import Almacen.LFamilia;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.mantenimiento.IdFamilia;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogFamilia;
import sysgrif.logic.mantenimiento.LogGrupo;
import sysgrif.logic.mantenimiento.LogMarca;

import util.Gutil;

/**
 * Modal editor for one family record; the F5, F2 and Esc shortcuts come from createRootPane, and
 * the arrow/Enter navigation comes from desplazamientos.
 */
public class frmNewFamiliaProd extends javax.swing.JDialog {

    /**
     * Query-parameter holder that each loader replaces with a fresh IdSistema before setting its
     * own condition, so its contents belong to whichever worker assigned it last.
     */
    private IdSistema IdS;
    private LogCommon LogC;
    private ListTableModel tblEs;
    private ComboBoxDataModel cboEstado;
    
    private final static String SELECCIONE_MARCA = "Seleccione una marca...";
    private final static String NUEVA_MARCA = "<Nuevo marca>";
     private LogGrupo LogG;
    private ListTableModel tblLp;
    private ComboBoxDataModel cboGrupo;
    /**
     * Group code to preselect in cmbGrupo when op is 2; the edit constructor fills it from index 4
     * of the data list.
     */
    String codGrupo;
     private LogMarca LogM;
    private ListTableModel tblM;
    private ComboBoxDataModel cboMarca;
    /**
     * 1 means insert; any other value saves with action "Update". A value of 2 also preselects
     * state and group, loads existing brands, and closes the dialog after a successful save.
     */
    int op = 1;
    /**
     * State id to preselect in cmbEstado when op is 2; it comes from index 3 of the data list.
     */
    private int idEstado;
    /**
     * ModelMarca backs tblGridMarcas, which holds brands already assigned and is filled only in
     * edit mode. ModelNewMarca backs tblGirdnewMarcas, which holds brands added in this session
     * and is sent on save. Both use columns id and name.
     */
    private ModelClass ModelMarca,ModelNewMarca;

    private IdFamilia IdF;
    private LogFamilia LogF;
    Gutil format = new Gutil();
    /**
     * Creates new form frmNewFamiliaProd
     */
    public frmNewFamiliaProd(java.awt.Frame parent, boolean modal) {
        // New-record path: op stays 1, so none of the loaders preselect values or query existing
        // brands.
        super(parent, modal);
        initComponents();
        
        // Draws a one-pixel grey frame around the whole dialog by bordering its root pane.
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153,153,153)));
        
        op = 1;
         // The table models are built after this load chain starts; the only callback that touches
         // ModelMarca runs when op is 2, which never happens on this path.
         LLenarEstado();
        CabMarca();
          CabcerNewMarca();
        desplazamientos();
        format.MetroTableUI(this.tblGridMarcas, this.jScrollPane2);
        format.MetroTableUI(this.tblGirdnewMarcas, this.jScrollPane1);
        
    }

      /**
       * Edit path: data must hold at least five entries in the order id, long description, short
       * description, state id and group code. Fewer entries throw IndexOutOfBoundsException, and a
       * non-numeric state id throws NumberFormatException.
       */
      public frmNewFamiliaProd(java.awt.Frame parent, boolean modal,int op,ArrayList data) {
        super(parent, modal);
        initComponents();
        
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153,153,153)));
        // The load chain starts here, before op, idEstado and codGrupo are assigned below. Its
        // done() callbacks read those fields, so they must hold the edit values by the time each
        // query completes.
        LLenarEstado();
        this.op=op;
        this.txtIdFamilia.setText(data.get(0).toString());
        this.txtDescCompleta.setText(data.get(1).toString());
        this.txtDescCorta.setText(data.get(2).toString());
       
        // The id is kept as an int and later passed, boxed, to cboEstado.setSelectedValue.
        this.idEstado =Integer.valueOf(data.get(3).toString());
        this.codGrupo= data.get(4).toString();
       this.txtDescCompleta.requestFocus();
     
        CabMarca();
         CabcerNewMarca();
        desplazamientos();
        format.MetroTableUI(this.tblGridMarcas, this.jScrollPane2);
         format.MetroTableUI(this.tblGirdnewMarcas, this.jScrollPane1);
       
    }
    

    /**
     * Attaches the Teclas handler to every direct child of pnlDatos, labels included; Teclas
     * reacts only for the text fields and combos it names.
     */
    private void desplazamientos(){
        Component[] componentes = this.pnlDatos.getComponents();
        for (int i=0; i<componentes.length; i++){
            componentes[i].addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                Teclas(evt);
            }
        });
        }
         
    }
     /**
      * Moves focus between header fields. Enter or Down goes from long description to short
      * description to group. Enter or Right goes from group to state. Up goes from short to long.
      * Left goes from group to short and from state to group. The checks are not chained with
      * else, but an event has one fixed source, so a single key press moves focus at most one
      * step. For example, Enter on txtDescCompleta does not fall through to the txtDescCorta
      * check.
      */
     private void Teclas(KeyEvent evt) {
         if((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_DOWN)){
           
          
           if(evt.getSource() == txtDescCompleta){
               txtDescCorta.requestFocus();}
           
          if(evt.getSource() == txtDescCorta){ 
          cmbGrupo.requestFocus();
          }
        
           
       }
                 if((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_RIGHT)){
           if(evt.getSource() == cmbGrupo){ cmbEstado.requestFocus();
          }
          
       }
          if((evt.getKeyCode() == KeyEvent.VK_UP)){
           if(evt.getSource() == txtDescCorta){ txtDescCompleta.requestFocus();
          }
          
       }
           if((evt.getKeyCode() == KeyEvent.VK_LEFT)){
           if(evt.getSource() == cmbGrupo){ txtDescCorta.requestFocus();
          }
              
       }
            if((evt.getKeyCode() == KeyEvent.VK_LEFT)){
           if(evt.getSource() == cmbEstado){ cmbGrupo.requestFocus();
          }
          
       }
         

    }
 
    /**
     * Builds the empty two-column model for pending brands. Column 0 holds the brand id that
     * existMarca compares against and that goes to LogFamilia on save.
     */
    private void CabcerNewMarca() {
        ModelNewMarca = new ModelClass();
        ModelNewMarca.addColumn("Id");
        ModelNewMarca.addColumn("Marca");

        this.tblGirdnewMarcas.setModel(ModelNewMarca);
        this.tblGirdnewMarcas.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        this.tblGirdnewMarcas.getColumnModel().getColumn(0).setPreferredWidth(30);
        this.tblGirdnewMarcas.getColumnModel().getColumn(1).setPreferredWidth(250);

    }
    
      /**
       * Returns true when the brand currently selected in cboMarca is absent from the pending
       * table. It compares trimmed strings of the selected value and column 0, so a value "3 "
       * matches a row "3" and yields false.
       */
      private boolean existMarca() {
        boolean res = true;
        for (int i = 0; i < ModelNewMarca.getRowCount(); i++) {
            if (cboMarca.getSelectedValue().toString().trim().equals(ModelNewMarca.getValueAt(i, 0).toString().trim())) {
                res = false;
                break;
            }
        }
        return res;
    }
      /**
       * Same test as existMarca, but against ModelMarca (brands already saved for the family):
       * true means the selected id is not there.
       */
      private boolean existsRegsMarca() {
        boolean res = true;
        for (int i = 0; i < ModelMarca.getRowCount(); i++) {
            if (cboMarca.getSelectedValue().toString().trim().equals(ModelMarca.getValueAt(i, 0).toString().trim())) {
                res = false;
                break;
            }
        }
        return res;
    }
      /**
       * Adds the selected brand only if it is in neither list. The row stores the combo's value
       * (id) and its displayed item (name). A duplicate in either list shows the same error
       * message.
       */
      private void AddMarca() {
        if (existMarca()) {
           
            if (existsRegsMarca()) {
            ModelNewMarca.addRow(new Object[]{cboMarca.getSelectedValue().toString(), cboMarca.getSelectedItem().toString()});
            
          
            
        }
         else
             
             JOptionPane.showMessageDialog(this,"El registro seleccionado ya existe en la lista",
                   "INFORMACION DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
        
        } else {
            JOptionPane.showMessageDialog(this,
                    "El registro seleccionado ya existe en la lista",
                    "INFORMACION DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
        }

    }
    
    /**
     * Builds the two-column model for brands already assigned. listarmarcaFamilia fills it in edit
     * mode and Limpiar empties it.
     */
    private void CabMarca() {
        ModelMarca = new ModelClass();
        ModelMarca.addColumn("Id");
        ModelMarca.addColumn("Marca");

        this.tblGridMarcas.setModel(ModelMarca);
        this.tblGridMarcas.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        this.tblGridMarcas.getColumnModel().getColumn(0).setPreferredWidth(30);
        this.tblGridMarcas.getColumnModel().getColumn(1).setPreferredWidth(250);

    }
    
    /**
     * Copies the form into a new IdFamilia. The action string is "Insert" for op 1 and "Update"
     * otherwise, and the table name and user id "0001" are fixed. Only ModelNewMarca travels with
     * the record; rows in ModelMarca are not sent.
     */
    private void Grabar(){
       IdF= new IdFamilia();
       LogF = new LogFamilia();
 
             IdF.setIdFamilia(this.txtIdFamilia.getText());
         // Uses the group combo's data value, the code, not its displayed text; the edit
         // constructor's codGrupo is matched against the same kind of value.
         IdF.setCodigo(this.cboGrupo.getSelectedValue().toString());
         IdF.setNombreCorto(this.txtDescCorta.getText());
         IdF.setNombreLargo(this.txtDescCompleta.getText());
          // The state value must parse as an integer, or Integer.valueOf throws
          // NumberFormatException before anything is sent.
          IdF.setIdEstado(Integer.valueOf(this.cboEstado.getSelectedValue().toString()));
          IdF.setOp(op);
          if(op==1){
              IdF.setAccion("Insert");
              
          }else
          {
                  IdF.setAccion("Update");
          }
          
         
         IdF.setTabla("almacen.tbl_familia");
         IdF.setId_usuario("0001");
         IdF.setModelo(ModelNewMarca);
      
         // The first element of the returned array decides the outcome: "Ok" in any letter case
         // counts as success. On any other value the whole array is passed to the error dialog as
         // its message.
         Object[] obj= LogF.Grabar(IdF);
             if(obj[0].toString().equalsIgnoreCase("Ok")){
                 JOptionPane.showMessageDialog(this,
                                        "Operancion procesada exitosamente!!!");
                 // Called with an empty string after every successful save, before the dialog
                 // either closes or resets.
                 LFamilia.LFamilia("");
                 // An edit closes the dialog. An insert clears the pending brands and resets the
                 // form for the next record.
                 if(op==2){this.setVisible(false);this.dispose();}
                 else{
                       Gutil.limpiarDatos(tblGirdnewMarcas, ModelNewMarca);
                     this.Limpiar();
                }
                
                                
            }
            else{
                    JOptionPane.showMessageDialog(this,
                                       obj,
                                        "INFORMACIÓN DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
                         
            }
    }
    /**
     * Returns the form to insert mode. op is set to 1 before LLenarEstado, so the reload chain
     * skips preselection and the existing-brand query. Both brand tables are emptied and pnlDatos
     * is passed to Gutil.limpiartxt.
     */
    private void Limpiar(){
        codGrupo="1  ";
        op=1;
        LLenarEstado();
        Gutil.limpiartxt(pnlDatos);
        Gutil.limpiarDatos(tblGridMarcas, ModelMarca);
        Gutil.limpiarDatos(tblGirdnewMarcas,ModelNewMarca);
        txtDescCompleta.requestFocus();
       
    }
    /**
     * Runs both checks even if the first fails, so each red "*" marker reflects its own field.
     * Only the two descriptions are required here; group and state are not checked, and
     * error_linea is never set.
     */
    private boolean validateForm() {
        boolean ret = true;
        if (!Gutil.isNotBlank(txtDescCompleta.getText())) {
            error_descompleta.setText("*");
            ret = false;
        } else {
            error_descompleta.setText("");
        }
        if (!Gutil.isNotBlank(txtDescCorta.getText())) {
            error_desccorta.setText("*");
            ret = false;
        } else {
            error_desccorta.setText("");
        }
       

        return ret;
    }
     /**
      * Loads the brands linked to family condi into ModelMarca. The query runs off the event
      * thread, and done() copies the rows on the event thread.
      */
     private void listarmarcaFamilia(final String condi){
        SwingWorker work = new SwingWorker() {

            private ListTableModel tblMf;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
               
               // Single quotes are doubled to keep the id inside the SQL literal. For example, an
               // id of O'B becomes where id_familia='O''B'.
               IdS.setCondicion("where id_familia='" + condi.replace("'", "''") + "'");
                LogF = new LogFamilia();

                tblMf = LogF.v_familiamarca(IdS);

                return tblMf;
            }

            @Override
            protected void done() {

                // Clears the assigned-brands table first, so a repeated load replaces the rows
                // instead of appending to them.
                Gutil.limpiarDatos(tblGridMarcas, ModelMarca);

                // Copies only columns 0 and 1 (id, name) of each result row, matching the
                // two-column model built in CabMarca.
                for (int i = 0; i < tblMf.getRowCount(); i++) {

                    ModelMarca.addRow(new Object[]{
                                tblMf.getValueAt(i, 0), tblMf.getValueAt(i, 1)});

                }
            }
        };
         work.execute();
    }
    
     /**
      * First link of the load chain. It fills the state combo and then starts LlenarGrupo.
      */
     private void LLenarEstado(){
        SwingWorker worker = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogC = new LogCommon();
                // Restricts the list to states 1 and 2.
                IdS.setCondicion(" WHERE id_estado in (1,2)");
                IdS.setOp(1);
                tblEs = LogC.v_listar_estado(IdS);

                return tblEs;
            }

            @Override
            protected void done() {
                try {
                    // A new combo model replaces the generated placeholder items, or the previous
                    // model on a reload.
                    cboEstado = new ComboBoxDataModel();

                    cboEstado.CargarDatosProcedure(1, 0, tblEs);

                    cmbEstado.setModel(cboEstado);
                    // Preselects the record's state only in edit mode; in insert mode the model's
                    // own default selection stands.
                    if(op==2){
                        cboEstado.setSelectedValue(idEstado);
                    }
                     // Started inside the try block, so if building this combo throws, the group
                     // and brand loads never start and those combos keep their previous models.
                     LlenarGrupo();
                } catch (SQLException ex) {
                    // Failures are only logged; the user sees no message.
                    Logger.getLogger(frmNewFamiliaProd.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewFamiliaProd.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewFamiliaProd.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewFamiliaProd.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };

        worker.execute();
    }
     /**
      * Last link of the chain. It fills the brand combo and, in edit mode, then loads the family's
      * existing brands.
      */
     private void LlenarMarca() {
        SwingWorker wokr = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogM = new LogMarca();
                // The ::integer cast makes PostgreSQL sort ids numerically, so "10" follows "9"
                // rather than "1".
                IdS.setCondicion(" order by id_marca::integer ");
                
                tblM = LogM.Listado(IdS);

                return tblM;
            }

            @Override
            protected void done() {
                try {
                    cboMarca = new ComboBoxDataModel();
                    cboMarca.CargarDatosProcedure(1, 0, tblM);
                    cmbMarca.setModel(cboMarca);
                    if(op==2){
                       
                      // Runs only after the brand combo is ready, and takes the family id from the
                      // read-only code field that the edit constructor set.
                      listarmarcaFamilia(txtIdFamilia.getText());
                      }
                    
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewFamiliaProd.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewFamiliaProd.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewFamiliaProd.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewFamiliaProd.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };

        wokr.execute();
    }
    
    /**
     * Second link of the chain. It fills the group combo and then starts LlenarMarca;
     * cmbGrupoActionPerformed also calls it after a group is created.
     */
    private void LlenarGrupo() {
        SwingWorker wokr = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogG = new LogGrupo();
                // Numeric ordering through the cast, as in LlenarMarca.
                IdS.setCondicion(" order by ID_GRUPO::integer");
                tblLp = LogG.Listado(IdS);

                return tblLp;
            }

            @Override
            protected void done() {
                try {
                    cboGrupo = new ComboBoxDataModel();
                    cboGrupo.CargarDatosProcedure(1, 0, tblLp);
                    cmbGrupo.setModel(cboGrupo);
                    if(op==2){
                       // Selects the group whose data value equals codGrupo, a string taken from
                       // the data list.
                       cboGrupo.setSelectedValue(codGrupo);
                      
                      }
                    
                    // Reloading groups always reloads brands too, so the whole tail of the chain
                    // repeats.
                    LlenarMarca();
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewFamiliaProd.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewFamiliaProd.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewFamiliaProd.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewFamiliaProd.class.getName()).log(Level.SEVERE, null, ex);
                }

            }

    };
    wokr.execute();
}
    /**
     * Shared by the Grabar button and F5. It saves only when both descriptions are filled, and
     * otherwise shows one generic message.
     */
    private void opGrabar(){
      if(validateForm()){
                Grabar();
            }else{
                JOptionPane.showMessageDialog(this,
                                        "Ingrese datos en los campos obligatorios (*) ...!!!",
                                        "INFORMACIÓN DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
               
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

        // Generated layout code; the placeholder models it installs on the combos and tables are
        // replaced at runtime by the loaders and the Cab* methods.
        pnlCab = new javax.swing.JPanel();
        pnlDatos = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtIdFamilia = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtDescCompleta = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtDescCorta = new javax.swing.JTextField();
        cmbEstado = new javax.swing.JComboBox<>();
        jLabel4 = new javax.swing.JLabel();
        error_descompleta = new javax.swing.JLabel();
        error_desccorta = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        cmbGrupo = new javax.swing.JComboBox<>();
        error_linea = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGirdnewMarcas = new javax.swing.JTable();
        jPanel3 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        cmbMarca = new javax.swing.JComboBox<>();
        jButton1 = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblGridMarcas = new javax.swing.JTable();
        pnlBotones = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnGrabar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("REGISTRO DE FAMILIAS DE PRODUCTOS");
        setPreferredSize(new java.awt.Dimension(570, 500));

        pnlCab.setLayout(new java.awt.BorderLayout());

        pnlDatos.setPreferredSize(new java.awt.Dimension(100, 150));
        // Absolute positioning; every header control is added straight to pnlDatos, which is what
        // desplazamientos relies on when it walks getComponents().
        pnlDatos.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("CODIGO :");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(1, 11, 150, 22);

        // Read-only: the code field is filled only by the edit constructor, and its text is sent
        // as the family id on save.
        txtIdFamilia.setEditable(false);
        pnlDatos.add(txtIdFamilia);
        txtIdFamilia.setBounds(166, 10, 50, 22);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("DESRIPCION COMPLETA :");
        pnlDatos.add(jLabel2);
        jLabel2.setBounds(0, 33, 150, 24);

        txtDescCompleta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDescCompletaKeyTyped(evt);
            }
        });
        pnlDatos.add(txtDescCompleta);
        txtDescCompleta.setBounds(166, 33, 370, 24);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("ESTADO :");
        pnlDatos.add(jLabel3);
        jLabel3.setBounds(0, 115, 150, 24);

        txtDescCorta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDescCortaKeyTyped(evt);
            }
        });
        pnlDatos.add(txtDescCorta);
        txtDescCorta.setBounds(166, 60, 370, 24);

        // Placeholder; LLenarEstado installs cboEstado in its place.
        cmbEstado.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbEstado);
        cmbEstado.setBounds(166, 115, 160, 24);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("DESCRIPCION CORTA :");
        pnlDatos.add(jLabel4);
        jLabel4.setBounds(0, 60, 150, 24);

        error_descompleta.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        error_descompleta.setForeground(new java.awt.Color(255, 0, 0));
        error_descompleta.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        pnlDatos.add(error_descompleta);
        error_descompleta.setBounds(534, 33, 20, 24);

        error_desccorta.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        error_desccorta.setForeground(new java.awt.Color(255, 0, 0));
        error_desccorta.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        error_desccorta.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        pnlDatos.add(error_desccorta);
        error_desccorta.setBounds(534, 60, 20, 24);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("GRUPOS DE PRODUCTOS");
        pnlDatos.add(jLabel6);
        jLabel6.setBounds(0, 87, 150, 24);

        cmbGrupo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Fires on every selection change; the handler reacts only to the "<Nuevo Grupo>" entry.
        cmbGrupo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbGrupoActionPerformed(evt);
            }
        });
        pnlDatos.add(cmbGrupo);
        cmbGrupo.setBounds(166, 87, 370, 24);

        error_linea.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        error_linea.setForeground(new java.awt.Color(255, 0, 0));
        error_linea.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        error_linea.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        pnlDatos.add(error_linea);
        error_linea.setBounds(534, 87, 20, 24);

        pnlCab.add(pnlDatos, java.awt.BorderLayout.PAGE_START);

        jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

        jPanel5.setLayout(new java.awt.BorderLayout());

        // Placeholder four-column model; CabcerNewMarca replaces it with the two-column pending
        // model.
        tblGirdnewMarcas.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(tblGirdnewMarcas);

        jPanel5.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel3.setPreferredSize(new java.awt.Dimension(100, 32));
        jPanel3.setLayout(null);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("MARCAS DE PRODUCTOS");
        jPanel3.add(jLabel5);
        jLabel5.setBounds(0, 5, 150, 24);

        cmbMarca.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Fires on every selection change; the handler reacts only to the "<Nueva Marca>" entry.
        cmbMarca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbMarcaActionPerformed(evt);
            }
        });
        jPanel3.add(cmbMarca);
        cmbMarca.setBounds(160, 5, 230, 24);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Apply.png"))); // NOI18N
        jButton1.setText("Agregar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton1);
        jButton1.setBounds(391, 5, 130, 25);

        jPanel5.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        // The first tab shows brands added in this session that are not yet saved; the second
        // shows brands already stored for the family.
        jTabbedPane1.addTab("Marcas asignas pendientes por grabar", jPanel5);

        jPanel6.setLayout(new java.awt.BorderLayout());

        // Placeholder; CabMarca replaces it.
        tblGridMarcas.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(tblGridMarcas);

        jPanel6.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("Marcas asignadas ", jPanel6);

        jPanel4.add(jTabbedPane1);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        pnlCab.add(jPanel2, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlCab, java.awt.BorderLayout.CENTER);

        // Null layout again, with the buttons placed side by side at x 0, 120 and 240.
        pnlBotones.setPreferredSize(new java.awt.Dimension(800, 40));
        pnlBotones.setLayout(null);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir->Esc");
        btnSalir.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(240, 1, 120, 38);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnGrabar.setText("Grabar->F5");
        btnGrabar.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnGrabar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnGrabar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnGrabar);
        btnGrabar.setBounds(120, 1, 120, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo->F2");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 1, 120, 38);

        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        // Same reset that F2 triggers through the root pane.
        Limpiar();
    }//GEN-LAST:event_btnNuevoActionPerformed

    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed
       opGrabar();
    }//GEN-LAST:event_btnGrabarActionPerformed

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        // The Salir button hides and disposes; Esc, bound in createRootPane, only hides.
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_btnSalirActionPerformed

    private void cmbMarcaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbMarcaActionPerformed
        // Matches the displayed text against "<Nueva Marca>", ignoring case. When it matches, the
        // brand-creation dialog opens, and LlenarMarca reloads the combo once that dialog's
        // setVisible call returns.
        if (cboMarca.getSelectedItem().toString().trim().equalsIgnoreCase("<Nueva Marca>")) {
            frmNewMarcaProd v = new frmNewMarcaProd(null, true);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            LlenarMarca();
        }
    }//GEN-LAST:event_cmbMarcaActionPerformed

    private void cmbGrupoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbGrupoActionPerformed
         // Same pattern for groups: choosing "<Nuevo Grupo>" opens the group dialog and reloads
         // the groups afterwards, which in turn reloads the brands.
         if(cboGrupo.getSelectedItem().toString().trim().equalsIgnoreCase("<Nuevo Grupo>")){
                frmNewGrupoProd v = new frmNewGrupoProd(null,true);
                v.pack();
                v.setLocationRelativeTo(this);
                v.setVisible(true);
                LlenarGrupo();
            }
    }//GEN-LAST:event_cmbGrupoActionPerformed

    /**
     * The Agregar button copies the selected brand into the pending table.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
         AddMarca();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void txtDescCompletaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDescCompletaKeyTyped
          // Once the text reaches exactly 100 characters, each further typed key is consumed, so
          // the 101st character is not inserted.
          if (txtDescCompleta.getText().length() == 100) {
            evt.consume();
    
        }
    }//GEN-LAST:event_txtDescCompletaKeyTyped

    private void txtDescCortaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDescCortaKeyTyped
         // Same rule with a limit of 60 characters for the short description.
         if(this.txtDescCorta.getText().length() ==60)   // limita a 60 caracteres
        evt.consume();
    }//GEN-LAST:event_txtDescCortaKeyTyped

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Switches to Nimbus if it is installed; otherwise the default look and feel stays and
            // the loop ends without a change.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewFamiliaProd.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewFamiliaProd.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewFamiliaProd.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewFamiliaProd.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Standalone launch with a throwaway JFrame parent in insert mode; closing the
                // dialog window ends the JVM.
                frmNewFamiliaProd dialog = new frmNewFamiliaProd(new javax.swing.JFrame(), true);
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

    /**
     * JDialog's constructor calls createRootPane through dialogInit before this class's field
     * initializers and constructor body run. The listeners therefore reference members only when a
     * key is pressed, never here. Esc hides the dialog, F5 saves through opGrabar and F2 resets
     * through Limpiar.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
               // Only hides the dialog; it stays undisposed, unlike the Salir button.
               frmNewFamiliaProd.this.setVisible(false);
            }
        };
          ActionListener F5 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                opGrabar();
            }
        };
          ActionListener F2 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                Limpiar();
            }
        };
         
     
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
       
        // WHEN_IN_FOCUSED_WINDOW makes each shortcut fire whichever child has focus, including the
        // text fields and combos.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
         rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
          rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
       
        return rootPane;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbEstado;
    private javax.swing.JComboBox cmbGrupo;
    private javax.swing.JComboBox cmbMarca;
    private javax.swing.JLabel error_desccorta;
    private javax.swing.JLabel error_descompleta;
    private javax.swing.JLabel error_linea;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JPanel pnlDatos;
    /**
     * Pending-brand table; its model is ModelNewMarca once CabcerNewMarca has run.
     */
    private javax.swing.JTable tblGirdnewMarcas;
    /**
     * Assigned-brand table; its model is ModelMarca once CabMarca has run.
     */
    private javax.swing.JTable tblGridMarcas;
    private javax.swing.JTextField txtDescCompleta;
    private javax.swing.JTextField txtDescCorta;
    /**
     * Family code field, read by Grabar and by LlenarMarca's edit-mode brand query.
     */
    private javax.swing.JTextField txtIdFamilia;
    // End of variables declaration//GEN-END:variables

}
