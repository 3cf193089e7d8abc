/*
 * A modal dialog that creates or edits one group record with a code, a long and a short
 * description and a state chosen from a combo box. The first constructor opens it for a new
 * record, and the second is filled from a data list for editing. LlenarEstado loads the states off
 * the event thread and installs them in the combo once loading ends; in edit mode it also selects
 * the stored state. On Grabar, validar checks the required fields, then grabar packs the form into
 * an IdSistema and passes it to LogGrupo.Grabar. On success Nuevo clears the form and turns it
 * back into insert mode.
 */
package vista.gui.mantenimiento;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import sistema.IdSistema;

import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogGrupo;

import util.Gutil;

public class frmNewGrupoProd extends javax.swing.JDialog {

    /**
     * Holds a new IdSistema each time; LlenarEstado's worker and grabar both replace it, so
     * neither depends on the other's contents.
     */
    private IdSistema IdS;
    private LogGrupo LogG;
    /**
     * Operation mode: grabar sends the action "Insert" when this is 1 and "Update" for any other
     * value, and Nuevo resets it to 1.
     */
    private int op = 1;
    private LogCommon LogC;
    /**
     * Written by the worker's background thread in doInBackground and read on the event thread in
     * done, after loading has ended.
     */
    private ListTableModel tblE;
    private ComboBoxDataModel cboEstado;
    /**
     * State id of the record being edited; only used when op is 2, to preselect it in the combo.
     */
    private int idestado;

    /**
     * New-record mode: op is 1 and the code field keeps whatever text it had after initComponents
     * until Nuevo sets it to "0".
     */
    public frmNewGrupoProd(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlCab.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        op = 1;
        LlenarEstado();
        txtDescCompleta.requestFocus();
        
         // Every component on the header panel gets the navigation listener, including labels and
         // the read-only code field; Teclas ignores sources it does not name.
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
      * Edit mode: data must hold at least four items in the order id, long description, short
      * description and state id, and the state text must parse as an integer or Integer.valueOf
      * throws NumberFormatException. The combo only preselects idestado when op is 2.
      */
     public frmNewGrupoProd(Frame parent, boolean modal, int op, ArrayList data) {
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlCab.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        
        this.op = op;
        
        txtIdGrupo.setText(data.get(0).toString());
        txtDescCompleta.setText(data.get(1).toString());
        txtDescCorta.setText(data.get(2).toString());
        // Must be set before LlenarEstado runs, because the worker's done step reads it when op is
        // 2.
        idestado = Integer.valueOf(data.get(3).toString());
        
        LlenarEstado();
        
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
     * Moves focus between fields by key: ENTER or DOWN goes from the long description to the short
     * one and from the short one to the combo; ENTER or RIGHT on the combo goes to the save
     * button; UP and LEFT step back. ENTER in the short description moves only one step, because
     * the combo check in the second block still sees the short description as the source.
     */
    private void Teclas(KeyEvent evt) {
        //Cuando pulsa ENTER o flecha abajo
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == txtDescCompleta) {
                txtDescCorta.requestFocus();
            }

            if (evt.getSource() == txtDescCorta) {
                cmdEstado.requestFocus();
            }

        }
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT)) {
            if (evt.getSource() == cmdEstado) {
                btnGrabar.requestFocus();
            }

        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtDescCorta) {
                txtDescCompleta.requestFocus();
            }
        }

        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == (cmdEstado)) {
                txtDescCorta.requestFocus();
            }
        }
    }
    
        /**
         * Precondition: the state combo model must already be loaded by LlenarEstado, since
         * cboEstado is created in the worker's done step and its selected value is parsed as an
         * integer here.
         */
        private void grabar() {
        IdS = new IdSistema();
        LogG = new LogGrupo();

        IdS.setOp(op);
        IdS.setCodigo(txtIdGrupo.getText());
        IdS.setNombreLargo(txtDescCompleta.getText());
        IdS.setNombreCorto(txtDescCorta.getText());
        IdS.setIdEstado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        // Fixed values are sent for user, axes and table name; the PC name is passed as null.
        IdS.setId_usuario("1");
        if (op == 1) {
            IdS.setAccion("Insert");
        } else {
            IdS.setAccion("Update");
        }
        IdS.setTabla("TBL_GRUPO");
        IdS.setEje_x("1");
        IdS.setEje_y("1");
        IdS.setPcnombre(null);

        // The first element of the returned array decides the result; any text other than "Ok",
        // compared ignoring case, counts as a failure.
        Object[] obj = LogG.Grabar(IdS);

        if (obj[0].toString().equalsIgnoreCase("Ok")) {
            JOptionPane.showMessageDialog(this, "Operación procesada exitosamente ...!!!");
            Nuevo();
        } else {
            // Passing the whole array makes the option pane show every element of the result as
            // the message.
            JOptionPane.showMessageDialog(this, obj);
        }
    }
        
         /**
          * Runs the state query on a SwingWorker so the dialog appears without waiting; the combo
          * keeps its placeholder items until done runs.
          */
         private void LlenarEstado()
     {
        //carga los estados en segundo plano y los pasa al combo al terminar
        SwingWorker worker_tipventa  = new SwingWorker (){
        @Override
        protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogC = new LogCommon();
                // Restricts the list to the state ids 1 and 2.
                IdS.setCondicion(" where id_estado in (1,2)");
                tblE = LogC.v_listar_estado(IdS);
                return tblE;
               
        }
        @Override
        protected void done(){
            try {
                cboEstado = new ComboBoxDataModel();                   
                // Loads rows from tblE using column 1 and column 0 of the table model; the
                // selected value is later parsed as an integer in grabar.
                cboEstado.CargarDatosProcedure(1, 0, tblE);
                cmdEstado.setModel(cboEstado); 
                // Preselection happens here, after the model is set, because before this the combo
                // only has the placeholder items.
                if (op == 2) {
                    cboEstado.setSelectedValue(idestado);
                 }
                try {
            finalize();
        } catch (Throwable ex) {
            Logger.getLogger(frmNewGrupoProd.class.getName()).log(Level.SEVERE, null, ex);
        }
            } catch (SQLException ex) {
                Logger.getLogger(frmNewGrupoProd.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(frmNewGrupoProd.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InstantiationException ex) {
                Logger.getLogger(frmNewGrupoProd.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(frmNewGrupoProd.class.getName()).log(Level.SEVERE, null, ex);
            }
            
        }
        };
                
    //Ejecutando SwingWorker
    worker_tipventa.execute();
    }
    

    /**
     * Resets the form for a new record: text fields on the header panel are cleared through Gutil,
     * the code shows "0", and op returns to 1, so after an update the next save inserts.
     */
    private void Nuevo() {
        Gutil.limpiartxt( pnlCab );
        txtIdGrupo.setText("0");
       
        op = 1;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlCab = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtIdGrupo = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtDescCompleta = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtDescCorta = new javax.swing.JTextField();
        cmdEstado = new javax.swing.JComboBox<>();
        LblDescCort = new javax.swing.JLabel();
        LblDescComp = new javax.swing.JLabel();
        pnlBotones = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnGrabar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("REGISTRO DE GRUPOS");
        setPreferredSize(new java.awt.Dimension(600, 220));

        // Both panels use absolute positioning, so every component's place comes from its
        // setBounds call.
        pnlCab.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("CODIGO :");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(1, 11, 150, 22);

        // The code field is not editable; it is only filled by the edit constructor or by Nuevo.
        txtIdGrupo.setEditable(false);
        pnlCab.add(txtIdGrupo);
        txtIdGrupo.setBounds(166, 10, 50, 22);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("DESRIPCION COMPLETA :");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(0, 33, 150, 22);

        txtDescCompleta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDescCompletaKeyTyped(evt);
            }
        });
        pnlCab.add(txtDescCompleta);
        txtDescCompleta.setBounds(166, 33, 370, 22);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("DESCRIPCION CORTA :");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(0, 57, 150, 22);

        txtDescCorta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDescCortaKeyTyped(evt);
            }
        });
        pnlCab.add(txtDescCorta);
        txtDescCorta.setBounds(166, 57, 370, 22);

        // Placeholder items that LlenarEstado replaces with the loaded state model.
        cmdEstado.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmdEstado);
        cmdEstado.setBounds(166, 87, 120, 24);

        // These two empty red labels sit to the right of the description fields and act as the
        // required-field markers that validar sets to "*".
        LblDescCort.setForeground(new java.awt.Color(255, 0, 0));
        pnlCab.add(LblDescCort);
        LblDescCort.setBounds(540, 57, 10, 22);

        LblDescComp.setForeground(new java.awt.Color(204, 0, 0));
        pnlCab.add(LblDescComp);
        LblDescComp.setBounds(540, 33, 10, 22);

        getContentPane().add(pnlCab, java.awt.BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new java.awt.Dimension(800, 40));
        pnlBotones.setLayout(null);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(200, 1, 100, 38);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnGrabar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnGrabar);
        btnGrabar.setBounds(100, 1, 100, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 1, 100, 38);

        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        Nuevo();
    }//GEN-LAST:event_btnNuevoActionPerformed

    /**
     * Saves only when both descriptions are filled; otherwise shows an error and leaves the "*"
     * markers that validar just set.
     */
    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed
        if (validar()) {
            grabar();

        } else {
            JOptionPane.showMessageDialog(this, "Ingrese datos en los campos obligatorios (*)...!!!", "INFORMACIÓN DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnGrabarActionPerformed

    /**
     * Checks both fields on every call without stopping at the first failure, so each marker is
     * updated. Example: an empty long description and a filled short one put "*" beside the long
     * field, clear the short field's marker and return false. Text made only of spaces is not
     * empty and passes.
     */
    boolean validar() {
        boolean conforme = true;

        if (txtDescCompleta.getText().isEmpty()) {

            conforme = false;
            LblDescComp.setText("*");
        } else {

            LblDescComp.setText("");
        }

        if (txtDescCorta.getText().isEmpty()) {

            conforme = false;
            LblDescCort.setText("*");
        } else {

            LblDescCort.setText("");
        }

        return conforme;
    }

    /**
     * Hides and then releases the dialog's window resources.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_btnSalirActionPerformed

    private void txtDescCompletaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDescCompletaKeyTyped
        // Stops typed input once the field holds 100 characters: at 99 the next key is accepted,
        // and at 100 it is consumed. Only typed keys are checked.
        if(txtDescCompleta.getText().length()==100)
          evt.consume();  
    }//GEN-LAST:event_txtDescCompletaKeyTyped

    private void txtDescCortaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDescCortaKeyTyped
        // Same limit as the long description, but at 50 characters.
        if(txtDescCorta.getText().length()==50)
          evt.consume();  
    }//GEN-LAST:event_txtDescCortaKeyTyped

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Uses Nimbus when it is installed; otherwise the default look and feel stays, and any
            // error while setting it is only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewGrupoProd.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewGrupoProd.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewGrupoProd.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewGrupoProd.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Runs the dialog standalone in new-record mode with a throwaway owner frame, and
                // closing the window ends the process.
                frmNewGrupoProd dialog = new frmNewGrupoProd(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel LblDescComp;
    private javax.swing.JLabel LblDescCort;
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmdEstado;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JTextField txtDescCompleta;
    private javax.swing.JTextField txtDescCorta;
    private javax.swing.JTextField txtIdGrupo;
    // End of variables declaration//GEN-END:variables
}
