/*
 * Provides a modal Swing dialog that creates or edits one restaurant table record, with fields for
 * table number, seat count, position, salon and state, and saves it through LMesa.GrabarMesa. The
 * two-argument and ArrayList constructors leave op at 1, while the row/ListTableModel constructor
 * sets op to 2 and fills the fields from one row through Editar. InitTables swaps the designer's
 * placeholder combo items for models from LEstado and LSalon, and desplazamientos routes Enter,
 * Down and Up on the header panel's children to Teclas for focus movement. Saving always runs
 * Validate first and then OpGrabar, from either the Grabar button or F5. F2 resets the form to a
 * new record, and Escape or Salir hides the dialog.
 */
package vista.gui.restaurant.Operaciones;

import Common.LEstado;

import Components.ComboBox.ComboBoxModel;

import Restaurant.EMesa;
import Restaurant.LMesa;
import Restaurant.LSalon;

import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import sistema.IdSistema;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogSector;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

public class frmNewMesa extends javax.swing.JDialog {
    
    /**
     * Operation code copied into EMesa.setOp on save: 1 while creating, 2 while editing. The
     * constructors and Editar set it, and Limpiar puts it back to 1.
     */
    int op = 1;     
    private    IdSistema    IdS;
    private   LogSector        LogS;
    private    ListTableModel     tblZona; 
    private    LogCommon    LogC;
    private    String       TituloDireccion;
    private    String       TituloReferencia;
    private    boolean      cliente_proveedor = true; 
    private    IdPersona    IdPer;
    private    String       Id_Persona; 
    private    long         Id_direccion;
    private    LogPersona   LogPer;
   /**
    * Shared helper instance, used to style the button bar and to set up the two numeric text
    * fields.
    */
   Gutil format =new Gutil();
/**
 * Rebuilt as a new EMesa on every save, so nothing carries over from one save to the next.
 */
private EMesa IdM;   
/**
 * Kept as fields so Editar can select items by id and OpGrabar can read the selected id back,
 * instead of working with display items.
 */
private ComboBoxModel cboEstado;
private ComboBoxModel cboSalon;
 /**
  * Id of the record being edited, parsed from column 0 in Editar. For a new record it keeps the
  * int default of 0, and that value is what OpGrabar sends.
  */
 private int ID_MESA;
 private int OP=1;   
 /**
  * Assigned a fresh LMesa inside OpGrabar each time a record is saved.
  */
 private LMesa LogM;
    /**
     * Opens the dialog for a new record, with op left at 1. initComponents must run first, because
     * every later step uses components it creates.
     */
    public frmNewMesa(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));       
        pnlCab.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153))); 
        desplazamientos();
        InitTables();
        // Set up on the two fields that OpGrabar later parses with Integer.valueOf.
        format.soloNumber(txtNroSillas);
        format.soloNumber(txtUbicacion);
    }

    /**
     * Opens the dialog for a new record, and keeps the first element of data as Id_Persona. An
     * empty list makes data.get(0) throw IndexOutOfBoundsException.
     */
    public frmNewMesa(Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);    
        if(cliente_proveedor==true){
        cliente_proveedor = true;
        TituloDireccion = "Direccion del cliente..!!";
        TituloReferencia ="Referencias del cliente de como llegar a la direccion proporcionada";
        }else{
           cliente_proveedor = false;
           TituloDireccion = "Direccion del Proveedor..!!";
           TituloReferencia ="Referencias del Prooveedor de como llegar a la direccion proporcionada";
        }
     
        // Must come before InitTables, because InitTables installs models on combo boxes that
        // initComponents creates.
        initComponents();
      InitTables();
        desplazamientos();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153))); 
        pnlCab.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153))); 
        op = 1;
        // toString() on the first element throws NullPointerException if that element is null.
        Id_Persona = data.get(0).toString();       
         format.soloNumber(txtNroSillas);
        format.soloNumber(txtUbicacion);
    }
   
     /**
      * Opens the dialog in edit mode for the given row of data. Editar has to run after
      * InitTables, because it selects values in the cboSalon and cboEstado models that InitTables
      * creates.
      */
     public frmNewMesa(Frame parent, boolean modal,int row,ListTableModel data) {
        super(parent, modal);
        if(cliente_proveedor==true){
        cliente_proveedor = true;
        TituloDireccion = "Direccion del cliente..!!";
        TituloReferencia ="Referencias del cliente de como llegar a la direccion proporcionada";
        }else{
           cliente_proveedor = false;
           TituloDireccion = "Direccion del Proveedor..!!";
           TituloReferencia ="Referencias del Prooveedor de como llegar a la direccion proporcionada";
        }
         
        initComponents();
        format.soloNumber(txtNroSillas);
        format.soloNumber(txtUbicacion);
        InitTables();
       this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
       pnlCab.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153))); 
        desplazamientos();
        op = 2; 
        Editar(row,data);
    }
 /**
  * Replaces the "Item 1".."Item 4" placeholder models set in initComponents with the state and
  * salon models. It keeps references to them so selections can be set and read by value.
  */
 private void InitTables() {
       cboEstado =LEstado.CboEstado();
       cmbEstado.setModel(cboEstado);
       cboSalon=LSalon.cboSalon();
       cmbSalon.setModel(cboSalon);
    }
    
  /**
   * Fills the form from row row of data using columns 0 (id), 1 (table number), 2 (seats), 8
   * (salon id), 9 (state id) and 10 (position). For example, a row whose columns 0, 8 and 9 hold
   * "5", "2" and "1" sets ID_MESA to 5, shows "5" in txtId, and selects salon 2 and state 1. A
   * non-numeric value in columns 0, 8 or 9 makes Integer.valueOf throw NumberFormatException, and
   * a null cell throws NullPointerException.
   */
  private void Editar(int row,ListTableModel data) {
       ID_MESA =Integer.valueOf(data.getValueAt(row,0).toString());
      txtId.setText(ID_MESA+"");
      txtNroMesa.setText(data.getValueAt(row, 1).toString());
      txtNroSillas.setText(data.getValueAt(row, 2).toString());
      cboSalon.setSelectedValue(Integer.valueOf(data.getValueAt(row, 8).toString()));
      cboEstado.setSelectedValue(Integer.valueOf(data.getValueAt(row, 9).toString()));
      txtUbicacion.setText(data.getValueAt(row, 10).toString());
    op=2;
    }

 
   /**
    * Styles the button bar, then gives every direct child of pnlCab the same key listener, which
    * forwards to Teclas. Components nested deeper would get no listener.
    */
   private void desplazamientos(){  
        format.MetroButton(jPanel2);
        Component[] componentes = pnlCab.getComponents();
        for (int i = 0; i < componentes.length; i++) {
            componentes[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    } 
    /**
     * Moves focus along one fixed chain of fields: txtNroMesa, txtNroSillas, txtUbicacion,
     * cmbSalon, txtNotas. Enter or Down moves forward and Up moves back. Calling selectAll on text
     * fields lets the next keystroke replace the old value. Enter on txtNotas and Up on txtNroMesa
     * do nothing, and cmbEstado and the X/Y/H/W fields are not on the chain.
     */
    private void Teclas(KeyEvent evt) {                                
      if ((evt.getKeyCode() == KeyEvent.VK_ENTER)||(evt.getKeyCode() == KeyEvent.VK_DOWN)) {
            if (evt.getSource() == txtNroMesa) {                   
             txtNroSillas.requestFocus();
             txtNroSillas.selectAll();
            }
            if (evt.getSource() == txtNroSillas) {
           txtUbicacion.requestFocus();   
           txtUbicacion.selectAll();
            }
          if (evt.getSource() == txtUbicacion) {                 
             cmbSalon.requestFocus();   
            }
                      
            if (evt.getSource() == cmbSalon) {
           txtNotas.requestFocus();   
           txtNotas.selectAll();
            }                
           
        }
      // Mirror of the forward block. Each source field sends focus to its predecessor in the same
      // chain.
      if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtNroSillas) {
           txtNroMesa.requestFocus();   
           txtNroMesa.selectAll();
            }
          if (evt.getSource() == txtUbicacion) {                 
             txtNroSillas.requestFocus();   
              txtNroSillas.selectAll();
            }
          if (evt.getSource() == cmbSalon) {                 
             txtUbicacion.requestFocus();   
              txtUbicacion.selectAll();
            }
            if (evt.getSource() == txtNotas) {
           cmbSalon.requestFocus();   
           
            }                
           
        }
      
    }                                    
    /**
     * Checks the required inputs in a fixed order and stops at the first one that fails, so the
     * user sees only one message at a time. The message type 0 is JOptionPane.ERROR_MESSAGE. It
     * returns true only when every check passes, and that is the only case in which OpGrabar is
     * called.
     */
    private boolean Validate() {
        boolean res = true;           
        if (!Gutil.isNotBlank(txtNroMesa.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el Nro de mesa", "Aviso", 0);
        } else if (!Gutil.isNotBlank(txtNroSillas.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el Nro de sillas", "Aviso", 0);
        }else if (!Gutil.isNotBlank(txtUbicacion.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el orden y/o Ubicacion de la mes", "Aviso", 0);
        }else if (!Gutil.ValidarCombo(cmbSalon)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el salon", "Aviso", 0);
        }else if (!Gutil.ValidarCombo(cmbEstado)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione un estado", "Aviso", 0);
        }
        return res;
    }
     /**
      * Builds an EMesa from the form and passes it to LMesa.GrabarMesa together with op and
      * ID_MESA. The seat count and position are parsed with Integer.valueOf, and the salon and
      * state ids come from the selected values of the combo models. The call returns an Object[].
      * The record counts as saved only when its first element equals "Ok".
      */
     private void OpGrabar() {
        IdM = new EMesa();
        LogM= new LMesa();
        IdM.setOp(op);
        IdM.setId_mesa(ID_MESA);
        IdM.setNro_mesa(txtNroMesa.getText());
        IdM.setNro_sillas(Integer.valueOf(txtNroSillas.getText()));
        IdM.setId_salon(Integer.valueOf(cboSalon.getSelectedValue().toString()));
        IdM.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));    
        // X and Y are always sent as 1; OpGrabar does not read the X, Y, H and W text fields.
        IdM.setX(1);
        IdM.setY(1);
        IdM.setPosicion(Integer.valueOf(txtUbicacion.getText()));
        Object[] obj =LogM.GrabarMesa(IdM);       
        // A null first element would throw NullPointerException at this equals call.
        if (obj[0].equals("Ok")) {
            // After a successful save the form keeps its values and op keeps its value; F2 clears
            // the form for the next new record.
            JOptionPane.showMessageDialog(rootPane,"Registro procesado con exito");  
        } else {
            // When the message is an Object[], JOptionPane shows each element of the returned
            // array as its own line.
            JOptionPane.showMessageDialog(rootPane, obj, "Aviso", 0);
        }
    }
     
   /**
    * Puts the form back into new-record mode: op becomes 1, Gutil.limpiartxt clears the header
    * panel, and txtId shows "0". F2 is the only shown route to this method.
    */
   private void Limpiar(){
     op=1;
    Gutil.limpiartxt(pnlCab);
    txtId.setText("0");   
   }

 
 /**
  * Builds the form. Both panels use a null layout, so every component is placed only by its
  * setBounds call. pnlCab fills the centre and the 40-pixel-high button bar sits at the bottom.
  */
 @SuppressWarnings("unchecked")
    private void initComponents() { 
 
        pnlCab = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        txtNroMesa = new javax.swing.JTextField();
        txtId = new javax.swing.JTextField();
        txtNotas = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        lblIdUbigeo = new javax.swing.JLabel();
        lblIdRuta = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        cmbEstado = new javax.swing.JComboBox<>();
        jLabel4 = new javax.swing.JLabel();
        txtNroSillas = new javax.swing.JTextField();
        txtUbicacion = new javax.swing.JTextField();
        cmbSalon = new javax.swing.JComboBox<>();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txtUbicacion1 = new javax.swing.JTextField();
        txtUbicacion2 = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        txtUbicacion3 = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        txtUbicacion4 = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        btnNuevo = new javax.swing.JButton();
        btnAceptar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The preferred size is set before pack(), so pack sizes the dialog to 600x250.
        setPreferredSize(new java.awt.Dimension(600, 250));
        getContentPane().setLayout(new java.awt.BorderLayout());

        // With a null layout, a component added without setBounds has zero size and does not show.
        pnlCab.setLayout(null);

        jLabel8.setForeground(new java.awt.Color(83, 83, 98));
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Id :"); // NOI18N
        pnlCab.add(jLabel8);
        jLabel8.setBounds(0, 10, 80, 26);
        pnlCab.add(txtNroMesa);
        txtNroMesa.setBounds(90, 35, 480, 23);

        // Read-only field; its text comes only from Editar or Limpiar.
        txtId.setEditable(false);
        txtId.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtIdFocusLost(evt);
            }
        });
        txtId.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtIdKeyReleased(evt);
            }
        });
        pnlCab.add(txtId);
        txtId.setBounds(90, 10, 60, 23);

        txtNotas.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNotasFocusLost(evt);
            }
        });
        txtNotas.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtNotasKeyReleased(evt);
            }
        });
        pnlCab.add(txtNotas);
        txtNotas.setBounds(90, 112, 480, 23);

        jLabel12.setForeground(new java.awt.Color(83, 83, 98));
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Salon :"); // NOI18N
        pnlCab.add(jLabel12);
        jLabel12.setBounds(0, 86, 80, 23);

        lblIdUbigeo.setForeground(new java.awt.Color(255, 0, 51));
        pnlCab.add(lblIdUbigeo);
        lblIdUbigeo.setBounds(150, 40, 10, 20);

        lblIdRuta.setForeground(new java.awt.Color(255, 0, 51));
        pnlCab.add(lblIdRuta);
        lblIdRuta.setBounds(150, 100, 10, 23);

        jLabel1.setForeground(new java.awt.Color(83, 83, 98));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Nro. Mesa :"); // NOI18N
        pnlCab.add(jLabel1);
        jLabel1.setBounds(14, 35, 70, 23);

        jLabel2.setForeground(new java.awt.Color(83, 83, 98));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Estado :"); // NOI18N
        pnlCab.add(jLabel2);
        jLabel2.setBounds(0, 138, 80, 23);

        jLabel3.setForeground(new java.awt.Color(83, 83, 98));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Notas :"); // NOI18N
        pnlCab.add(jLabel3);
        jLabel3.setBounds(0, 112, 80, 23);

        // Placeholder items, overwritten by InitTables once the constructor calls it.
        cmbEstado.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbEstado);
        cmbEstado.setBounds(90, 138, 150, 23);

        jLabel4.setForeground(new java.awt.Color(83, 83, 98));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Nro. Sillas  :"); // NOI18N
        pnlCab.add(jLabel4);
        jLabel4.setBounds(10, 60, 70, 23);
        pnlCab.add(txtNroSillas);
        txtNroSillas.setBounds(90, 60, 40, 23);
        pnlCab.add(txtUbicacion);
        txtUbicacion.setBounds(210, 60, 40, 23);

        cmbSalon.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbSalon);
        cmbSalon.setBounds(90, 86, 480, 23);

        jLabel6.setForeground(new java.awt.Color(83, 83, 98));
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Ubicación :"); // NOI18N
        pnlCab.add(jLabel6);
        jLabel6.setBounds(130, 60, 70, 23);

        jLabel7.setForeground(new java.awt.Color(83, 83, 98));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("X :"); // NOI18N
        pnlCab.add(jLabel7);
        jLabel7.setBounds(250, 60, 30, 23);
        // These four fields sit under the X, Y, H and W labels.
        pnlCab.add(txtUbicacion1);
        txtUbicacion1.setBounds(290, 60, 40, 23);
        pnlCab.add(txtUbicacion2);
        txtUbicacion2.setBounds(370, 60, 40, 23);

        jLabel9.setForeground(new java.awt.Color(83, 83, 98));
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Y :"); // NOI18N
        pnlCab.add(jLabel9);
        jLabel9.setBounds(330, 60, 30, 23);
        pnlCab.add(txtUbicacion3);
        txtUbicacion3.setBounds(450, 60, 40, 23);

        jLabel10.setForeground(new java.awt.Color(83, 83, 98));
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("H: "); // NOI18N
        pnlCab.add(jLabel10);
        jLabel10.setBounds(410, 60, 30, 23);

        jLabel11.setForeground(new java.awt.Color(83, 83, 98));
        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("W :"); // NOI18N
        pnlCab.add(jLabel11);
        jLabel11.setBounds(490, 60, 30, 23);
        pnlCab.add(txtUbicacion4);
        txtUbicacion4.setBounds(530, 60, 40, 23);

        getContentPane().add(pnlCab, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 40));
        jPanel2.setLayout(null);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        // btnNuevo has no action listener, so clicking it does nothing; the reset is reached
        // through F2.
        jPanel2.add(btnNuevo);
        btnNuevo.setBounds(0, 0, 100, 38);

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Grabar");
        btnAceptar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnAceptar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        jPanel2.add(btnAceptar);
        btnAceptar.setBounds(100, 0, 100, 38);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel2.add(btnSalir);
        btnSalir.setBounds(200, 0, 100, 38);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_END);

        pack();
    }//GEN-END:initComponents

    /**
     * Hides the dialog rather than disposing it. DISPOSE_ON_CLOSE only applies when the window's
     * close control is used. For a modal dialog, hiding it returns control to the code that called
     * setVisible(true).
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
      setVisible(false);
    }//GEN-LAST:event_btnSalirActionPerformed

    /**
     * Uppercases the id text when focus leaves the field. Because txtId is not editable, the text
     * it works on can only have been set by the code.
     */
    private void txtIdFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtIdFocusLost
          if (txtId.getText().length() >= 1) {
            txtId.setText(txtId.getText().toUpperCase());
        }
    }//GEN-LAST:event_txtIdFocusLost

    private void txtIdKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdKeyReleased
    }//GEN-LAST:event_txtIdKeyReleased

    /**
     * Uppercases the notes when focus leaves the field. An empty field is left alone because of
     * the length check.
     */
    private void txtNotasFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtNotasFocusLost
    if (txtNotas.getText().length() >= 1) {
            txtNotas.setText(txtNotas.getText().toUpperCase());
        }
    }//GEN-LAST:event_txtNotasFocusLost

    private void txtNotasKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNotasKeyReleased
    }//GEN-LAST:event_txtNotasKeyReleased

    /**
     * Same sequence as the F5 binding: the record is saved only when Validate returns true.
     */
    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed
    if (Validate()) {
          OpGrabar();
        }
    }//GEN-LAST:event_btnAceptarActionPerformed

    /**
     * Standalone launcher for the dialog. It tries the Nimbus look and feel, logs any of the four
     * lookup or setup exceptions, and then continues with the default look and feel.
     */
    public static void main(String args[]) {
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewMesa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewMesa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewMesa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewMesa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        // Creates and shows the dialog on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmNewMesa dialog = new frmNewMesa(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    // Closing the window through its close control ends the JVM. The Salir button
                    // only hides the dialog, so the process keeps running.
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
  
    /**
     * JDialog's constructor calls createRootPane, so this override runs before this class's field
     * initializers. That is safe because the listeners only touch fields when a key is actually
     * pressed.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
        ActionListener F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                if (Validate()) {
                    OpGrabar();
                }
            }
        };
        ActionListener F2 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                Limpiar();
            }
        };
        // The constructors later add a border to this same pane through getRootPane().
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape, F5 and F2 work whichever child component has focus.
        // Escape hides the dialog, F5 validates and saves, and F2 runs Limpiar.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
    
    
  
     
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    /**
     * Declared as a raw JComboBox. The model installed by InitTables is the one that Editar and
     * OpGrabar read through cboEstado.
     */
    private javax.swing.JComboBox cmbEstado;
    private javax.swing.JComboBox cmbSalon;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lblIdRuta;
    private javax.swing.JLabel lblIdUbigeo;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JTextField txtId;
    private javax.swing.JTextField txtNotas;
    private javax.swing.JTextField txtNroMesa;
    private javax.swing.JTextField txtNroSillas;
    private javax.swing.JTextField txtUbicacion;
    /**
     * Text fields under the X, Y, H and W labels. OpGrabar does not read them.
     */
    private javax.swing.JTextField txtUbicacion1;
    private javax.swing.JTextField txtUbicacion2;
    private javax.swing.JTextField txtUbicacion3;
    private javax.swing.JTextField txtUbicacion4;
    // End of variables declaration//GEN-END:variables

}
