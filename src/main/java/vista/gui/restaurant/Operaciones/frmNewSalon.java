/*
 * Shows a modal Swing dialog with a form for a record: id, name, branch id with a read-only branch
 * name, notes and a status combo box, above a bar of buttons. The constructors set the mode in op:
 * 1 for a new record, 2 for editing a table row. Key listeners move focus between fields, and
 * root-pane bindings run the shared actions. Escape hides the dialog, F5 runs OpGrabar
 * (validateForm, then a branch on op) and F2 runs Limpiar. Every constructor must call
 * initComponents before it touches pnlCab or calls desplazamientos, since those read components
 * that only initComponents creates.
 */
package vista.gui.restaurant.Operaciones;

import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.Component;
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

/**
 * Escape and Salir only hide the dialog with setVisible(false), while the window close box
 * disposes it because of DISPOSE_ON_CLOSE.
 */
public class frmNewSalon extends javax.swing.JDialog {

    /**
     * Mode flag: 1 means a new record and 2 means editing. The constructors set it, Limpiar puts
     * it back to 1, and OpGrabar branches on it.
     */
    int op = 1;

    private IdSistema IdS;
    private LogSector LogS;
    private ListTableModel tblZona;
    private LogCommon LogC;
    private String TituloDireccion;
    private String TituloReferencia;
    /**
     * Starts true, so the constructors' check on it picks the client titles.
     */
    private boolean cliente_proveedor = true;
    private IdPersona IdPer;
    private String Id_Persona;
    private long Id_direccion;
    private LogPersona LogPer;
    /**
     * Instance used only for the MetroButton styling in desplazamientos; the other Gutil calls
     * here are static.
     */
    Gutil format = new Gutil();

    /**
     * Leaves op at 1 and does not call desplazamientos, so the fields get no Enter or arrow
     * navigation. main uses this constructor.
     */
    public frmNewSalon(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // getRootPane returns the pane built by createRootPane, so the border is drawn around the
        // pane that holds the key bindings.
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlCab.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
    }

    /**
     * New-record mode. Only the first list element is read, as text, into Id_Persona; an empty
     * list throws IndexOutOfBoundsException, and a null first element throws NullPointerException
     * on toString.
     */
    public frmNewSalon(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        // The titles are set before initComponents, so they already hold values when the
        // components are built.
        if (cliente_proveedor) {
            cliente_proveedor = true;
            TituloDireccion = "Direccion del cliente..!!";
            TituloReferencia = "Referencias del cliente de como llegar a la direccion proporcionada";
        } else {
            cliente_proveedor = false;
            TituloDireccion = "Direccion del Proveedor..!!";
            TituloReferencia = "Referencias del Prooveedor de como llegar a la direccion proporcionada";
        }
        initComponents();
        // Must follow initComponents: desplazamientos reads pnlCab's children, and pnlCab is null
        // before then.
        desplazamientos();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlCab.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        op = 1;
        Id_Persona = data.get(0).toString();
    }

    /**
     * Edit mode: op is set to 2 before Editar receives the row index and the model it reads from.
     */
    public frmNewSalon(java.awt.Frame parent, boolean modal, int row, ListTableModel data) {
        super(parent, modal);
        if (cliente_proveedor) {
            cliente_proveedor = true;
            TituloDireccion = "Direccion del cliente..!!";
            TituloReferencia = "Referencias del cliente de como llegar a la direccion proporcionada";
        } else {
            cliente_proveedor = false;
            TituloDireccion = "Direccion del Proveedor..!!";
            TituloReferencia = "Referencias del Prooveedor de como llegar a la direccion proporcionada";
        }
        initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlCab.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        desplazamientos();
        op = 2;
        Editar(row, data);
    }

    private void Editar(int row, ListTableModel data) {
    }

    /**
     * Styles the button bar, then gives each direct child of pnlCab a key listener that passes
     * keyPressed to Teclas. The loop does not recurse, so components added later or nested deeper
     * get no navigation.
     */
    private void desplazamientos() {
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
     * Enter or Down moves focus forward in the order txtId, txtNombre, txtIdSucursal, txtNotas,
     * and Up moves it back. Example: Enter in txtNombre focuses txtIdSucursal, and Up there
     * returns to txtNombre. Down in txtNotas and Up in txtId match no branch, so focus stays. The
     * key event has one source, so at most one of the separate ifs matches.
     */
    private void Teclas(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == txtId) {
                txtNombre.requestFocus();
            }
            if (evt.getSource() == txtNombre) {
                txtIdSucursal.requestFocus();
            }
            if (evt.getSource() == txtIdSucursal) {
                txtNotas.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtNombre) {
                txtId.requestFocus();
            }
            if (evt.getSource() == txtIdSucursal) {
                txtNombre.requestFocus();
            }
            if (evt.getSource() == txtNotas) {
                txtIdSucursal.requestFocus();
            }
        }
    }

    /**
     * Checks txtId, txtNombre and txtIdSucursal in that order with Gutil.isNotBlank and stops at
     * the first blank one. Only that field's warning is shown and false is returned. txtNotas and
     * cmbEstado are not checked.
     */
    private boolean validateForm() {
        boolean res = true;

        if (!Gutil.isNotBlank(txtId.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese la dirección del cliente", "Aviso", JOptionPane.WARNING_MESSAGE);
        } else if (!Gutil.isNotBlank(txtNombre.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el ubigeo", "Aviso", JOptionPane.WARNING_MESSAGE);
        } else if (!Gutil.isNotBlank(txtIdSucursal.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione la ruta o sector a la que pertece la dirección", "Aviso", JOptionPane.WARNING_MESSAGE);
        }
        return res;
    }

    /**
     * Reached through F5. The branch on op runs only after validateForm returns true; otherwise
     * the user has already seen the warning.
     */
    private void OpGrabar() {
        if (validateForm()) {
            if (op == 1) {

            } else {

            }
        }
    }

    /**
     * Resetting op to 1 makes the next F5 take the new-record branch even after an edit.
     * Gutil.limpiartxt gets pnlCab, the panel that holds the form fields. Bound to F2.
     */
    private void Limpiar() {
        op = 1;
        Gutil.limpiartxt(pnlCab);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlCab = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        txtNombre = new javax.swing.JTextField();
        txtId = new javax.swing.JTextField();
        txtNotas = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        txtIdSucursal = new javax.swing.JTextField();
        txtSucursal = new javax.swing.JTextField();
        jButton7 = new javax.swing.JButton();
        lblIdUbigeo = new javax.swing.JLabel();
        lblIdRuta = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        cmbEstado = new javax.swing.JComboBox<>();
        jPanel2 = new javax.swing.JPanel();
        btnNuevo = new javax.swing.JButton();
        btnAceptar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // pack at the end of this method sizes the dialog from this 600 by 220 preferred size.
        setPreferredSize(new java.awt.Dimension(600, 220));
        getContentPane().setLayout(new java.awt.BorderLayout());

        // With a null layout each child keeps the position and size given by its setBounds call,
        // so moving a field means editing those numbers.
        pnlCab.setLayout(null);

        jLabel8.setForeground(new java.awt.Color(83, 83, 98));
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Id :");
        pnlCab.add(jLabel8);
        jLabel8.setBounds(0, 10, 80, 26);

        pnlCab.add(txtNombre);
        txtNombre.setBounds(90, 35, 440, 23);

        // Upper-cases the id when focus leaves the field.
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
        txtNotas.setBounds(90, 85, 440, 23);

        jLabel12.setForeground(new java.awt.Color(83, 83, 98));
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Sucursal :");
        pnlCab.add(jLabel12);
        jLabel12.setBounds(0, 60, 80, 23);

        // These listeners run alongside the one desplazamientos adds, so Enter and the arrows
        // still move focus from this field.
        txtIdSucursal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdSucursalKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtIdSucursalKeyTyped(evt);
            }
        });
        pnlCab.add(txtIdSucursal);
        txtIdSucursal.setBounds(90, 60, 60, 23);

        // Read-only, so the branch name can only be set by code, not typed by the user.
        txtSucursal.setEditable(false);
        pnlCab.add(txtSucursal);
        txtSucursal.setBounds(160, 60, 330, 23);

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Create.png"))); // NOI18N
        pnlCab.add(jButton7);
        jButton7.setBounds(490, 60, 40, 23);

        lblIdUbigeo.setForeground(new java.awt.Color(255, 0, 51));
        pnlCab.add(lblIdUbigeo);
        lblIdUbigeo.setBounds(150, 40, 10, 20);

        lblIdRuta.setForeground(new java.awt.Color(255, 0, 51));
        pnlCab.add(lblIdRuta);
        lblIdRuta.setBounds(150, 60, 10, 23);

        jLabel1.setForeground(new java.awt.Color(83, 83, 98));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Nombre :");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(14, 35, 70, 23);

        jLabel2.setForeground(new java.awt.Color(83, 83, 98));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Estado :");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(4, 112, 80, 23);

        jLabel3.setForeground(new java.awt.Color(83, 83, 98));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Notas :");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(4, 85, 80, 23);

        cmbEstado.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbEstado);
        cmbEstado.setBounds(90, 112, 150, 23);

        getContentPane().add(pnlCab, java.awt.BorderLayout.CENTER);

        // The 40-pixel preferred height keeps the null-layout button bar visible at PAGE_END; the
        // buttons sit 100 pixels apart at x 0, 100 and 200.
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 40));
        jPanel2.setLayout(null);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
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
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Same effect as the Escape binding in createRootPane.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        this.setVisible(false);
    }//GEN-LAST:event_btnSalirActionPerformed

    private void txtIdFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtIdFocusLost
        // The length test skips setText when the field is empty.
        if (txtId.getText().length() >= 1) {
            txtId.setText(txtId.getText().toUpperCase());
        }
    }//GEN-LAST:event_txtIdFocusLost

    private void txtIdKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdKeyReleased

    }//GEN-LAST:event_txtIdKeyReleased

    private void txtNotasFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtNotasFocusLost
        if (txtNotas.getText().length() >= 1) {
            txtNotas.setText(txtNotas.getText().toUpperCase());
        }
    }//GEN-LAST:event_txtNotasFocusLost

    private void txtNotasKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNotasKeyReleased

    }//GEN-LAST:event_txtNotasKeyReleased

    private void txtIdSucursalKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdSucursalKeyPressed
        // Enter is excluded first, so the F1 test only sees other keys. Teclas still handles Enter
        // through its own listener.
        if (evt.getKeyCode() != KeyEvent.VK_ENTER) {
            if (evt.getKeyCode() == KeyEvent.VK_F1) {
                //ver helps de los datos
            }
        }
    }//GEN-LAST:event_txtIdSucursalKeyPressed

    private void txtIdSucursalKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdSucursalKeyTyped
        // When the text already has 18 characters, every typed key is consumed. Otherwise only
        // characters with codes 48 to 57, the digits 0 to 9, get through. Example: at 5
        // characters, '7' (55) is inserted and 'a' (97) is dropped. The length test counts the
        // whole text and ignores any selection, so at 18 characters typing over a selection is
        // blocked too.
        if (txtIdSucursal.getText().length() == 18) {
            evt.consume();
        } else {
            int k = (int) evt.getKeyChar();
            if (k < 48 || k > 57) {

                evt.consume();  // ignorar el evento de teclado
            }
        }
    }//GEN-LAST:event_txtIdSucursalKeyTyped

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed

    }//GEN-LAST:event_btnAceptarActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Uses Nimbus if it is installed and keeps the default look and feel otherwise. Each
            // look-and-feel exception is logged at SEVERE, and the launch goes on.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewSalon.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewSalon.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewSalon.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewSalon.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // Builds the dialog on the event dispatch thread with a new, never-shown JFrame as
            // owner. Closing the window ends the JVM through windowClosing.
            public void run() {
                frmNewSalon dialog = new frmNewSalon(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * JDialog's constructor calls this through dialogInit before this class's field initializers
     * and initComponents run. The listeners only reach OpGrabar and Limpiar when a key is pressed,
     * by which time the fields exist.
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
                OpGrabar();
            }
        };
        ActionListener F2 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                Limpiar();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape, F5 and F2 fire whichever component in the dialog
        // has focus, including the text fields.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbEstado;
    private javax.swing.JButton jButton7;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lblIdRuta;
    private javax.swing.JLabel lblIdUbigeo;
    /**
     * The one panel whose direct children get the navigation listener and which Limpiar passes to
     * Gutil.limpiartxt.
     */
    private javax.swing.JPanel pnlCab;
    private javax.swing.JTextField txtId;
    private javax.swing.JTextField txtIdSucursal;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtNotas;
    private javax.swing.JTextField txtSucursal;
    // End of variables declaration//GEN-END:variables
}
