/*
 * A modal Swing dialog that captures a diagnostic type record (name, standard code, notes and a
 * state) and hands it to LTipoDiagnostico for saving. Built with the two-argument constructor, it
 * starts in create mode with op 1. The constructor that takes a table model and a row pre-fills
 * the fields from that row, stores its id in ID_TIPO and switches op to 2. Saving always goes
 * through OpGrabar, reached by the Grabar button or F5; it validates first and, on an "Ok" reply,
 * resets the form through Nuevo, which F2 also triggers. Key listeners on the header panel's
 * children move focus between the fields with Enter and the arrow keys.
 */
package vista.gui.veterinaria.Operaciones;

import Common.EEstado;
import Common.LEstado;

import Components.ComboBox.ComboBoxModel;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.ecody.Identity.vetrianaria.ETipoDiagnostico;
import org.ecody.logic.vetrianaria.LTipoDiagnostico;

import util.Gutil;

public class frmNewTipoDiagnostico extends javax.swing.JDialog {

    /**
     * The model installed into cmbEstado by CargarEstado. Its values are state ids and its shown
     * text is the descriptions. Editar and Grabar read and set the selection through this field,
     * so it must be the model cmbEstado currently holds.
     */
    private ComboBoxModel cboEstado;
    private ETipoDiagnostico IdTd;
    private LTipoDiagnostico LogTd;
    /**
     * Save mode copied into the entity by Grabar. It is 1 after construction and after Nuevo, and
     * Editar sets it to 2.
     */
    private int op = 1;
    /**
     * Id of the row being edited, sent with every save; it stays 0 unless Editar has run.
     */
    private int ID_TIPO = 0;

    public frmNewTipoDiagnostico(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Init();
    }

    /**
     * Init must run before Editar, because Editar selects a value in cboEstado, which CargarEstado
     * creates inside Init.
     */
    public frmNewTipoDiagnostico(java.awt.Frame parent, boolean modal, ListTableModel data, int row) {
        super(parent, modal);
        initComponents();
        Init();
        Editar(data, row);
    }

    private void Init() {
        // getRootPane returns the pane built by the createRootPane override, so this border is
        // drawn on the pane that also carries the Escape, F5 and F2 bindings.
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        pnlCab.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        CargarEstado();
        // This must follow initComponents, because it attaches listeners only to the components
        // pnlCab holds at this moment.
        Deesplazamientos();
    }

    private void Deesplazamientos() {
        // This includes labels and the read-only txtId; Teclas reacts only to the sources it tests
        // for and ignores the rest.
        Component[] componentes = pnlCab.getComponents();
        for (Component componente : componentes) {
            componente.addKeyListener(new KeyAdapter() {
                public void keyPressed(final KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }

    /**
     * Maps navigation keys to focus changes based on which component raised the event. Each test
     * is a separate if, so every matching branch runs in order.
     */
    private void Teclas(final KeyEvent evt) {
        // Enter or Down moves forward; for example, Enter in txtNombre puts focus on
        // txtCodigoStandar.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == txtNombre) {
                txtCodigoStandar.requestFocus();
            }
            if (evt.getSource() == txtCodigoStandar) {
                txtApuntes.requestFocus();
            }
            if (evt.getSource() == txtApuntes) {
                txtApuntes.requestFocus();
            }
            if (evt.getSource() == txtApuntes) {
                cmbEstado.requestFocus();
            }
        }
        // On the state combo, Right works like Enter and jumps to the Grabar button.
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) && evt.getSource() == cmbEstado) {
            btnGrabar.requestFocus();
        }
        // Up steps back one field; for example, Up in txtCodigoStandar returns focus to txtNombre.
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtCodigoStandar) {
                txtNombre.requestFocus();
            }
            if (evt.getSource() == txtApuntes) {
                txtCodigoStandar.requestFocus();
            }
            if (evt.getSource() == txtApuntes) {
                txtApuntes.requestFocus();
            }
            if (evt.getSource() == btnGrabar) {
                cmbEstado.requestFocus();
            }
        }
        // Left on the state combo goes back to the notes field.
        if (evt.getKeyCode() == KeyEvent.VK_LEFT && evt.getSource() == cmbEstado) {
            txtApuntes.requestFocus();
        }
    }

    /**
     * Cargar combobox estado.
     */
    private void CargarEstado() {
        // A fresh model on every call, so calling again from Nuevo drops the previous entries and
        // selection instead of appending duplicates.
        cboEstado = new ComboBoxModel();
        // Only the states whose id is 1 or 2 in LEstado.Estado() are offered.
        final List<EEstado> search = UtilsClass.Filter(LEstado.Estado(), new Predicate<EEstado>() {
            @Override
            public boolean CompareObject(EEstado o) {
                boolean returnValue = false;
                returnValue = o.getId_estado() == 1 || o.getId_estado() == 2;
                return returnValue;
            }
        });
        for (EEstado eDocumento : search) {
            // The id is stored as the item value and the description as its text; Grabar later
            // parses the selected value back to an int.
            cboEstado.Add(eDocumento.getId_estado(), eDocumento.getDes_estado());
        }
        cmbEstado.setModel(cboEstado);
    }

    /**
     * Checks run in order and stop at the first failure, so only one message shows per attempt.
     * The name must be non-blank and a state must pass Gutil.ValidarCombo; the code and notes are
     * not checked.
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
     * Reads the row's columns as 0 id, 1 name, 2 standard code, 3 notes and 5 state id; column 4
     * is not read. Every cell goes through toString, so each read cell must be non-null, and
     * columns 0 and 5 must hold integer text or Integer.valueOf throws NumberFormatException.
     */
    private void Editar(ListTableModel data, int row) {
        txtId.setText(data.getValueAt(row, 0).toString());
        // The id goes both into the read-only txtId for display and into ID_TIPO, which is the
        // value Grabar actually sends.
        ID_TIPO = Integer.valueOf(data.getValueAt(row, 0).toString());
        txtNombre.setText(data.getValueAt(row, 1).toString());
        txtCodigoStandar.setText(data.getValueAt(row, 2).toString());
        txtApuntes.setText(data.getValueAt(row, 3).toString());
        // The selection is matched by value against the ids loaded by CargarEstado, so the row's
        // state id must be one of them to be found.
        cboEstado.setSelectedValue(Integer.valueOf(data.getValueAt(row, 5).toString()));
        // Switches the dialog to edit mode for the next save.
        op = 2;
    }

    /**
     * Builds a new entity and a new logic object on each call and fills the entity from the
     * current field text as typed, with no trimming.
     */
    private void Grabar() {
        IdTd = new ETipoDiagnostico();
        LogTd = new LTipoDiagnostico();

        IdTd.setOp(op);
        IdTd.setId(ID_TIPO);
        IdTd.setNombre(txtNombre.getText());
        IdTd.setCodigo_estandarint(txtCodigoStandar.getText());
        IdTd.setApuntes(txtApuntes.getText());
        // Reads the selected value from cboEstado and parses its string form. OpGrabar runs
        // ValidateForm first, so a valid selection is expected here.
        IdTd.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));

        // The logic call returns an array whose first element "Ok" means success. On any other
        // reply, the whole array is passed as the message, and JOptionPane shows each element on
        // its own line.
        final Object[] obj = LogTd.GrabarTipoDiagnostico(IdTd);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(this, "Registro procesado");
            // After a successful save, the form resets so another record can be entered.
            Nuevo();
        } else {
            JOptionPane.showMessageDialog(this, obj, "", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Returns to create mode. Gutil.limpiartxt is applied to pnlCab and txtApuntes is then cleared
     * explicitly; rebuilding the state model resets the combo's selection.
     */
    private void Nuevo() {
        op = 1;
        Gutil.limpiartxt(pnlCab);
        txtApuntes.setText("");
        CargarEstado();
    }

    /**
     * The single save entry point shared by the Grabar button and the F5 binding.
     */
    private void OpGrabar() {
        if (ValidateForm()) {
            Grabar();
        }
    }

    // Variables declaration - do not modify                     
    private javax.swing.JLabel LblDescComp;
    private javax.swing.JLabel LblDescCort;
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbEstado;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JTextField txtApuntes;
    private javax.swing.JTextField txtCodigoStandar;
    private javax.swing.JTextField txtId;
    private javax.swing.JTextField txtNombre;
    // End of variables declaration                   

    private void initComponents() {//GEN-BEGIN:initComponents
        this.jPanel1 = new javax.swing.JPanel();
        this.pnlCab = new javax.swing.JPanel();
        this.jLabel1 = new javax.swing.JLabel();
        this.txtId = new javax.swing.JTextField();
        this.jLabel2 = new javax.swing.JLabel();
        this.txtNombre = new javax.swing.JTextField();
        this.jLabel3 = new javax.swing.JLabel();
        this.cmbEstado = new javax.swing.JComboBox();
        this.LblDescCort = new javax.swing.JLabel();
        this.LblDescComp = new javax.swing.JLabel();
        this.jLabel5 = new javax.swing.JLabel();
        this.txtCodigoStandar = new javax.swing.JTextField();
        this.jLabel6 = new javax.swing.JLabel();
        this.txtApuntes = new javax.swing.JTextField();
        this.pnlBotones = new javax.swing.JPanel();
        this.btnSalir = new javax.swing.JButton();
        this.btnGrabar = new javax.swing.JButton();
        this.btnNuevo = new javax.swing.JButton();

        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle("Tipo de Diagnostico");
        // The preferred size set here is what the pack call at the end uses to size the dialog.
        this.setPreferredSize(new java.awt.Dimension(556, 230));

        this.jPanel1.setLayout(new java.awt.BorderLayout());

        // With a null layout every child is placed by its setBounds call, so moving or resizing a
        // field means editing those numbers.
        this.pnlCab.setLayout(null);

        this.jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        this.jLabel1.setText("Codigo :");
        this.pnlCab.add(this.jLabel1);
        this.jLabel1.setBounds(10, 10, 130, 22);

        this.txtId.setEditable(false);
        this.pnlCab.add(this.txtId);
        this.txtId.setBounds(150, 10, 150, 22);

        this.jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        this.jLabel2.setText("Nombre :");
        this.pnlCab.add(this.jLabel2);
        this.jLabel2.setBounds(10, 34, 130, 22);

        this.txtNombre.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNombreKeyTyped(evt);
            }
        });
        this.pnlCab.add(this.txtNombre);
        this.txtNombre.setBounds(150, 34, 370, 22);

        this.jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        this.jLabel3.setText("Estado :");
        this.pnlCab.add(this.jLabel3);
        this.jLabel3.setBounds(10, 120, 130, 22);

        // These items are replaced when Init calls CargarEstado right after initComponents.
        this.cmbEstado.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        this.pnlCab.add(this.cmbEstado);
        this.cmbEstado.setBounds(150, 120, 200, 24);

        this.LblDescCort.setForeground(new java.awt.Color(255, 0, 0));
        this.pnlCab.add(this.LblDescCort);
        this.LblDescCort.setBounds(540, 57, 10, 22);

        this.LblDescComp.setForeground(new java.awt.Color(204, 0, 0));
        this.pnlCab.add(this.LblDescComp);
        this.LblDescComp.setBounds(540, 33, 10, 22);

        this.jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        this.jLabel5.setText("Codigo Standar :");
        this.pnlCab.add(this.jLabel5);
        this.jLabel5.setBounds(0, 60, 140, 22);

        this.txtCodigoStandar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtCodigoStandarKeyTyped(evt);
            }
        });
        this.pnlCab.add(this.txtCodigoStandar);
        this.txtCodigoStandar.setBounds(150, 60, 210, 22);

        this.jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        this.jLabel6.setText("Apuntes :");
        this.pnlCab.add(this.jLabel6);
        this.jLabel6.setBounds(0, 87, 140, 22);

        this.txtApuntes.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtApuntesKeyTyped(evt);
            }
        });
        this.pnlCab.add(this.txtApuntes);
        this.txtApuntes.setBounds(150, 87, 370, 22);

        this.jPanel1.add(this.pnlCab, java.awt.BorderLayout.CENTER);

        // The 800-pixel preferred width mainly fixes the 40-pixel height under
        // BorderLayout.PAGE_END; the buttons are placed by absolute bounds.
        this.pnlBotones.setPreferredSize(new java.awt.Dimension(800, 40));
        this.pnlBotones.setLayout(null);

        this.btnSalir.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        this.btnSalir.setText("Salir");
        this.btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        this.btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        this.pnlBotones.add(this.btnSalir);
        this.btnSalir.setBounds(200, 1, 100, 38);

        this.btnGrabar.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        this.btnGrabar.setText("Grabar");
        this.btnGrabar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        this.btnGrabar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        this.pnlBotones.add(this.btnGrabar);
        this.btnGrabar.setBounds(100, 1, 100, 38);

        this.btnNuevo.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        this.btnNuevo.setText("Nuevo");
        this.btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        this.btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        this.pnlBotones.add(this.btnNuevo);
        this.btnNuevo.setBounds(0, 1, 100, 38);

        this.jPanel1.add(this.pnlBotones, java.awt.BorderLayout.PAGE_END);

        this.getContentPane().add(this.jPanel1, java.awt.BorderLayout.CENTER);

        this.pack();
    }//GEN-END:initComponents

    private void txtNombreKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNombreKeyTyped
        // Consuming the typed event once the text is exactly 100 characters long stops further
        // typed characters; for example, the 101st keystroke is dropped.
        if (txtNombre.getText().length() == 100) {

            evt.consume();

        }
    }//GEN-LAST:event_txtNombreKeyTyped

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        // Hides the dialog and releases its window resources; the title-bar close does the same
        // through DISPOSE_ON_CLOSE.
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_btnSalirActionPerformed

    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed
        OpGrabar();
    }//GEN-LAST:event_btnGrabarActionPerformed

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed

    }//GEN-LAST:event_btnNuevoActionPerformed

    private void txtCodigoStandarKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodigoStandarKeyTyped

    }//GEN-LAST:event_txtCodigoStandarKeyTyped

    private void txtApuntesKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtApuntesKeyTyped

    }//GEN-LAST:event_txtApuntesKeyTyped

    /**
     * Standalone launcher that opens the dialog in create mode. It tries the Nimbus look and feel
     * if installed and keeps the default when that fails, logging the exception.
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
            java.util.logging.Logger.getLogger(frmNewTipoDiagnostico.class.getName()).log(java.util.logging.Level.SEVERE,
                    null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewTipoDiagnostico.class.getName()).log(java.util.logging.Level.SEVERE,
                    null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewTipoDiagnostico.class.getName()).log(java.util.logging.Level.SEVERE,
                    null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewTipoDiagnostico.class.getName()).log(java.util.logging.Level.SEVERE,
                    null, ex);
        }
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A new, never-shown JFrame serves as the owner, and the two-argument constructor
                // gives create mode.
                final frmNewTipoDiagnostico dialog = new frmNewTipoDiagnostico(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(final java.awt.event.WindowEvent e) {
                        // When run this way, closing the window ends the whole JVM.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * JDialog builds its root pane during construction, so these key bindings exist before
     * initComponents runs. WHEN_IN_FOCUSED_WINDOW makes each key fire no matter which child has
     * focus: Escape hides the dialog, F5 saves through OpGrabar and F2 resets through Nuevo.
     */
    @Override
    protected JRootPane createRootPane() {
        final ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                setVisible(false);
            }
        };

        final ActionListener F5 = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                OpGrabar();
            }
        };

        final ActionListener F2 = new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent actionEvent) {

                Nuevo();
            }
        };

        final JRootPane rootPane = new javax.swing.JRootPane();
        final KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        final KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        final KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);

        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;

    }

}
