/*
 * Modal Swing dialog that creates or edits an allergy-type record with a name, notes and a state
 * that can only be state id 1 or 2. The one-row constructor copies a table row into the fields and
 * switches the operation code from 1 to 2. Saving, from the Grabar button or F5, first validates
 * the form, then fills an EAlergias with the operation code, id and field values and hands it to
 * LTipoAlergias.GrabarAlergia. An "Ok" first result element clears the form through Nuevo. Arrow
 * and Enter keys move focus between header fields, Escape hides the dialog and F2 resets it.
 */
package vista.gui.veterinaria.Operaciones;

import Common.EEstado;
import Common.LEstado;

import Components.ComboBox.ComboBoxModel;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.ecody.Identity.vetrianaria.EAlergias;
import org.ecody.logic.vetrianaria.LTipoAlergias;

import util.Gutil;

public class frmNewTipoAlergias extends JDialog {

      /**
       * Model behind cmbEstado, rebuilt by every CargarEstado call; Editar and Grabar read and
       * select through it rather than through the combo.
       */
      private ComboBoxModel cboEstado;
      private EAlergias IdAl;
      private LTipoAlergias LogAl;

      /**
       * Operation code sent with every save: 1 on a fresh or reset form, 2 once Editar has loaded
       * a row.
       */
      private int op = 1;
      /**
       * Record id sent with every save; stays 0 unless Editar sets it from column 0 of the row.
       */
      private int ID_ALERGIA = 0;

      public frmNewTipoAlergias(Frame parent, boolean modal) {
          super(parent, modal);
          initComponents();
          Init();
      }

      /**
       * Init must run before Editar, because Editar selects through cboEstado, which CargarEstado
       * creates.
       */
      public frmNewTipoAlergias(Frame parent, boolean modal, ListTableModel data, int row) {
          super(parent, modal);
          initComponents();
          Init();
          Editar(data, row);
      }

      private void Init() {
          // The one-pixel grey border frames the whole dialog, and the bottom-only border on
          // pnlCab divides the fields from the button row.
          getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
          pnlCab.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
          CargarEstado();
          Deesplazamientos();
      }

      /**
       * Adds the shared Teclas handler to every direct child of pnlCab, labels and the read-only
       * id field included, so keys go through one method that checks the event source.
       */
      private void Deesplazamientos() {
          Component[] componentes = pnlCab.getComponents();
          for (Component componente : componentes) {
              componente.addKeyListener(new KeyAdapter() {
                  @Override
                  public void keyPressed(KeyEvent evt) {
                      Teclas(evt);
                  }
              });
          }
      }

      /**
       * Focus order runs name, notes, state, save. Enter or Down goes forward from name and notes,
       * Enter or Right goes from state to the save button, Up goes back from notes and the save
       * button, and Left goes from state back to notes. A key from a source not named in a branch
       * does nothing.
       */
      private void Teclas(KeyEvent evt) {
          if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
              if (evt.getSource() == txtNombre) {
                  txtApuntes.requestFocus();
              }
             
              if (evt.getSource() == txtApuntes) {
                  cmbEstado.requestFocus();
              }
          }

          if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
              if (evt.getSource() == cmbEstado) {
                  btnGrabar.requestFocus();
              }
          }
          if (evt.getKeyCode() == KeyEvent.VK_UP) {
              if (evt.getSource() == txtApuntes) {
                  txtNombre.requestFocus();
              }
              if (evt.getSource() == btnGrabar) {
                  cmbEstado.requestFocus();
              }
          }
          //#######IZQUIRDA
          if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
              if (evt.getSource() == cmbEstado) {
                  txtApuntes.requestFocus();
              }
          }
           
      }

       /**
        * Rebuilds the state model from scratch, so calling it again also drops whatever state was
        * selected before.
        */
       private void CargarEstado() {
        cboEstado = new ComboBoxModel();
        // Of every state LEstado.Estado returns, only ids 1 and 2 are kept. A list holding ids 1,
        // 2 and 3 gives a combo with two entries.
        List<EEstado> search = UtilsClass.Filter(LEstado.Estado(), new Predicate<EEstado>() {
            @Override
            public boolean CompareObject(EEstado o) {
                boolean returnValue = false;
                
                returnValue = (o.getId_estado() == 1) || (o.getId_estado() == 2);
                return returnValue;
            }
        });
        for (EEstado eDocumento : search) {
            // Each entry pairs the numeric state id, which Grabar later parses back, with the
            // description shown to the user.
            cboEstado.Add(eDocumento.getId_estado(), eDocumento.getDes_estado());
        }
        // Replaces the placeholder model set in initComponents.
        cmbEstado.setModel(cboEstado);
    }

      /**
       * Checks the name before the state and stops at the first failure, so the user sees at most
       * one error message per attempt.
       */
      private boolean ValidateForm() {
          boolean res = true;

          if (!Gutil.isNotBlank(txtNombre.getText())) {
              res = false;
              JOptionPane.showMessageDialog(this, "Ingrese el Nombre", "Aviso", JOptionPane.ERROR_MESSAGE);
          } else if (!Gutil.ValidarCombo(cmbEstado)) {
              res = false;
              JOptionPane.showMessageDialog(this, "Seleccione el estado", "Aviso", JOptionPane.ERROR_MESSAGE);
          }
          return res;
      }

      /**
       * Reads columns 0, 1, 2 and 4 of the given row and skips column 3. Every cell read must be
       * non-null, and columns 0 and 4 must hold integer text, or a NullPointerException or
       * NumberFormatException ends the constructor.
       */
      private void Editar(ListTableModel data, int row) {
          txtId.setText(data.getValueAt(row, 0).toString());
          ID_ALERGIA = Integer.valueOf(data.getValueAt(row, 0).toString());
          txtNombre.setText(data.getValueAt(row, 1).toString());
          txtApuntes.setText(data.getValueAt(row, 2).toString());
          // Selects by state id, not by list position, so the row's state shows only if it is id 1
          // or 2, the only ids in the model.
          cboEstado.setSelectedValue(Integer.valueOf(data.getValueAt(row, 4).toString()));
      
          op = 2;
      }

      /**
       * Runs only after ValidateForm passes, so the selected state value is expected to be
       * non-null when it is parsed.
       */
      private void Grabar() {
          IdAl = new EAlergias();
          LogAl = new LTipoAlergias();
          IdAl.setOp(op);
          IdAl.setId(ID_ALERGIA);
          IdAl.setNombre(txtNombre.getText());
          IdAl.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
          IdAl.setApuntes(txtApuntes.getText());

          // The first element of the returned array is the outcome flag; anything other than "Ok"
          // counts as failure.
          Object[] obj = LogAl.GrabarAlergia(IdAl);
          if (obj[0].equals("Ok")) {
              JOptionPane.showMessageDialog(this, "Registro procesado");
               Nuevo();
          } else {
              // On failure the whole result array is passed as the message, and the option pane
              // shows each of its elements.
              JOptionPane.showMessageDialog(this, obj, "", JOptionPane.ERROR_MESSAGE);
          }
         
      }

      /**
       * Switches the operation code back to 1, clears the header panel through Gutil.limpiartxt,
       * clears the notes explicitly and reloads the state model so its selection starts over.
       */
      private void Nuevo() {
          op = 1;
          Gutil.limpiartxt(pnlCab);
          txtApuntes.setText("");
          CargarEstado();
      }

      /**
       * Single entry point for saving, shared by the Grabar button and the F5 key binding.
       */
      private void OpGrabar() {
          if (ValidateForm()) {
              Grabar();
          }
      }

@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        pnlCab = new JPanel();
        jLabel1 = new JLabel();
        txtId = new JTextField();
        jLabel2 = new JLabel();
        txtApuntes = new JTextField();
        jLabel3 = new JLabel();
        cmbEstado = new JComboBox<>();
        LblDescCort = new JLabel();
        LblDescComp = new JLabel();
        jLabel4 = new JLabel();
        txtNombre = new JTextField();
        pnlBotones = new JPanel();
        btnSalir = new JButton();
        btnGrabar = new JButton();
        btnNuevo = new JButton();

        // Closing from the title bar disposes the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new Dimension(556, 270));

        jPanel1.setLayout(new BorderLayout());

        // pnlCab uses no layout manager, so each child's setBounds call below sets its place and
        // size directly.
        pnlCab.setLayout(null);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Codigo :");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(10, 10, 80, 22);

        txtId.setEditable(false);
        pnlCab.add(txtId);
        txtId.setBounds(100, 10, 50, 22);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Nombre :");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(10, 30, 80, 22);

        txtApuntes.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtApuntesKeyTyped(evt);
            }
        });
        pnlCab.add(txtApuntes);
        txtApuntes.setBounds(100, 60, 370, 22);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Estado :");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(10, 90, 80, 22);

        // Placeholder items only; Init replaces this model through CargarEstado right after
        // initComponents returns.
        cmbEstado.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbEstado);
        cmbEstado.setBounds(100, 90, 120, 24);

        // These two labels get a red colour and no text here; the shown code never writes to them.
        LblDescCort.setForeground(new Color(255, 0, 0));
        pnlCab.add(LblDescCort);
        LblDescCort.setBounds(540, 57, 10, 22);

        LblDescComp.setForeground(new Color(204, 0, 0));
        pnlCab.add(LblDescComp);
        LblDescComp.setBounds(540, 33, 10, 22);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Apuntes:");
        pnlCab.add(jLabel4);
        jLabel4.setBounds(10, 60, 80, 22);

        txtNombre.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtNombreKeyTyped(evt);
            }
        });
        pnlCab.add(txtNombre);
        txtNombre.setBounds(100, 33, 370, 22);

        jPanel1.add(pnlCab, BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new Dimension(800, 40));
        pnlBotones.setLayout(null);

        btnSalir.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(200, 1, 100, 38);

        btnGrabar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnGrabar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnGrabar);
        btnGrabar.setBounds(100, 1, 100, 38);

        btnNuevo.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnNuevo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 1, 100, 38);

        jPanel1.add(pnlBotones, BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Drops the typed key once the notes text is exactly 100 characters long, which caps typing at
     * 100 characters.
     */
    private void txtApuntesKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtApuntesKeyTyped
        if (txtApuntes.getText().length() == 100) {
            evt.consume();
        }
    }//GEN-LAST:event_txtApuntesKeyTyped

    private void btnSalirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
      // Hides and then disposes the dialog, which releases its native resources; the Escape
      // binding only hides it.
      setVisible(false);
      dispose();
    }//GEN-LAST:event_btnSalirActionPerformed

    private void btnGrabarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed
        OpGrabar();
    }//GEN-LAST:event_btnGrabarActionPerformed

    private void btnNuevoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        Nuevo();
    }//GEN-LAST:event_btnNuevoActionPerformed

    /**
     * Empty handler; nothing limits what is typed into the name field.
     */
    private void txtNombreKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtNombreKeyTyped
    }//GEN-LAST:event_txtNombreKeyTyped

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Uses Nimbus when it is installed; otherwise the loop ends without a match and the
            // default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewTipoAlergias.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewTipoAlergias.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewTipoAlergias.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewTipoAlergias.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Runs the dialog on its own, with a new hidden frame as owner, in insert mode.
                frmNewTipoAlergias dialog = new frmNewTipoAlergias(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // In this stand-alone run, closing the window from the title bar ends the
                        // JVM, since the hidden owner frame would otherwise keep it alive.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel LblDescComp;
    private JLabel LblDescCort;
    private JButton btnGrabar;
    private JButton btnNuevo;
    private JButton btnSalir;
    private JComboBox cmbEstado;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel pnlBotones;
    private JPanel pnlCab;
    private JTextField txtApuntes;
    private JTextField txtId;
    private JTextField txtNombre;
    // End of variables declaration//GEN-END:variables

    @Override
    protected JRootPane createRootPane() {
        // JDialog calls this override from its constructor, before initComponents, so these
        // listeners must not touch the form fields when they are created; they reach them only
        // when a key is pressed.
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Escape only hides the dialog and does not dispose it, unlike the Salir button.
                setVisible(false);

            }
        };
        ActionListener F5 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                OpGrabar();
            }
        };
        ActionListener F2 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                Nuevo();
            }
        };

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);

        // WHEN_IN_FOCUSED_WINDOW makes Escape, F5 and F2 work whichever component inside the
        // dialog has focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
