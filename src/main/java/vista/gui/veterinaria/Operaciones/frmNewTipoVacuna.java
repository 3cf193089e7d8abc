/*
 * Builds a modal dialog for creating or editing a vaccine type with a name, days until expiration,
 * notes and a state. Both constructors build the widgets, then Init styles them, loads the state
 * choices and wires arrow/Enter focus movement; the four-argument constructor also fills the
 * fields from a table row through Editar and switches the dialog into edit mode. Saving runs
 * ValidateForm, then Grabar, which copies the fields into an ETipoVacuna and passes it to
 * LTipoVacuna.GrabarTipoVacuna. The fields op and ID_TIPO carry the mode and record id from Editar
 * to Grabar, and Nuevo puts the form back to an empty create state.
 */
package vista.gui.veterinaria.Operaciones;

import Common.EEstado;
import Common.LEstado;

import Components.ComboBox.ComboBoxModel;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.ecody.Identity.vetrianaria.ETipoVacuna;
import org.ecody.logic.vetrianaria.LTipoVacuna;

import util.Gutil;

public class frmNewTipoVacuna extends javax.swing.JDialog {

    /**
     * Model behind cmbEstado, rebuilt by every CargarEstado call; Editar and Grabar read and set
     * the selection through it rather than through the combo box.
     */
    private ComboBoxModel cboEstado;
    /**
     * Id of the record being edited, taken from column 0 of the table row in Editar; it stays 0
     * for a dialog opened with the two-argument constructor.
     */
    private int ID_TIPO=0;
    private ETipoVacuna IdVa;
    private LTipoVacuna LogTv;
    /**
     * Mode sent to the logic layer: 1 while creating a record, 2 once Editar has loaded an
     * existing row; Nuevo sets it back to 1.
     */
    private int op=1;
    /**
     * Instance used only for soloNumber in Init; the other Gutil helpers in this class are called
     * statically.
     */
    Gutil format=new Gutil();

    public frmNewTipoVacuna(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Init();
    }
    
    /**
     * Edit-mode constructor: the row index is read directly from the given table model, so it must
     * be a valid model row.
     */
    public frmNewTipoVacuna(java.awt.Frame parent, boolean modal,ListTableModel data,int row) {
        super(parent, modal);
        initComponents();
        // Init must run before Editar, because it creates cboEstado through CargarEstado and
        // Editar calls setSelectedValue on that model.
        Init();
        Editar(data, row);
    }

    private void Init(){
        // Draws a one-pixel grey frame around the whole dialog and a single bottom line under the
        // header panel.
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153,153,153)));
        pnlCab.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153,153,153)));
        CargarEstado();
        Deesplazamientos();
        format.soloNumber(txtDias_expiracion);
    }

    /**
     * Adds the same key handler to each direct child of pnlCab, so components nested deeper, such
     * as txtApuntes inside its scroll pane, do not get this listener, and neither do the buttons
     * in pnlBotones.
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
     * Moves focus by key: Enter or Down goes forward through name, days, notes and state; Enter or
     * Right on the state goes to Save; Up goes backward; Left on the state goes back to the notes.
     * Every test is a separate if, so when two branches match the same source, each requestFocus
     * call is made in order.
     */
    private void Teclas(KeyEvent evt) {
        if (evt.getKeyCode()==KeyEvent.VK_ENTER || evt.getKeyCode()==KeyEvent.VK_DOWN) {
            if (evt.getSource()==txtNombre) {
                txtDias_expiracion.requestFocus();
            }
            if (evt.getSource()==txtDias_expiracion) {
                txtApuntes.requestFocus();
            }
            if (evt.getSource()==txtApuntes) {
                txtApuntes.requestFocus();
            }
            if (evt.getSource()==txtApuntes) {
                cmbEstado.requestFocus();
            }
        }  
        if ((evt.getKeyCode()==KeyEvent.VK_ENTER || evt.getKeyCode()==KeyEvent.VK_RIGHT)&& evt.getSource() == cmbEstado) {
            btnGrabar.requestFocus();
        }
        if (evt.getKeyCode() ==KeyEvent.VK_UP) {
            if (evt.getSource() == txtDias_expiracion) {
                txtNombre.requestFocus();
            }
            if (evt.getSource() == txtApuntes) {
                txtDias_expiracion.requestFocus();
            }
            if (evt.getSource() == txtApuntes) {
                txtApuntes.requestFocus();
            }
            if (evt.getSource() == btnGrabar) {
                cmbEstado.requestFocus();
            }
            
        }
        if (evt.getKeyCode()==KeyEvent.VK_LEFT && evt.getSource() == cmbEstado) {
            txtApuntes.requestFocus();
        }
    }
    
    /**
     * Fills the state combo with the state entries from LEstado.Estado(), keeping only those with
     * id 1 or 2. Each entry is added as its id paired with its description, so the selected value
     * is the numeric state id.
     */
    private void CargarEstado() {
        cboEstado = new ComboBoxModel();
        List<EEstado> search = UtilsClass.Filter(LEstado.Estado(), new Predicate<EEstado>() {
        @Override
        public boolean CompareObject(EEstado o) {
            boolean returnValue = false;
            returnValue = o.getId_estado() == 1 || o.getId_estado() == 2;
            return returnValue;
        }
        });
        for (EEstado eDocumento : search) {
             cboEstado.Add(eDocumento.getId_estado(), eDocumento.getDes_estado());
        }
        // Replaces the placeholder model that initComponents installed; a new model also leaves no
        // previous selection, which is what Nuevo relies on when it calls this again.
        cmbEstado.setModel(cboEstado);
    }
    
    /**
     * Checks the fields in a fixed order (name, expiration days, state) and stops at the first one
     * that fails, so only one message is shown per attempt; notes are optional.
     */
    private boolean ValidateForm() {
        boolean res = true;
        if (!Gutil.isNotBlank(txtNombre.getText())) {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el Nombre", "Aviso", JOptionPane.ERROR_MESSAGE);
        } else if (!Gutil.isNotBlank(txtDias_expiracion.getText())) {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese los Dias para Expiracion", "Aviso", JOptionPane.ERROR_MESSAGE);
        } else if (!Gutil.ValidarCombo(cmbEstado)) {
            res = false;
            JOptionPane.showMessageDialog(this, "Seleccione el estado", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
        return res;
    }
    
    /**
     * Loads a table row into the form: column 0 is the id, 1 the name, 2 the expiration days, 3
     * the notes and 5 the state id; column 4 is not read. Any null cell throws on toString, and a
     * non-numeric id or state throws NumberFormatException.
     */
    private void Editar(ListTableModel data, int row) {
        txtId.setText(data.getValueAt(row, 0).toString());
        this.ID_TIPO=Integer.valueOf(data.getValueAt(row, 0).toString());
        txtNombre.setText(data.getValueAt(row, 1).toString());
        txtDias_expiracion.setText(data.getValueAt(row, 2).toString());
        txtApuntes.setText(data.getValueAt(row, 3).toString());
        // The state is matched by its numeric id, for example a row whose column 5 holds "2"
        // selects the entry added with id 2 in CargarEstado.
        cboEstado.setSelectedValue(Integer.valueOf(data.getValueAt(row, 5).toString()));
        this.op=2;
    }
    
    /**
     * Creates a new entity and logic object for each save, copies op, ID_TIPO and the form fields
     * into the entity, and sends it to GrabarTipoVacuna.
     */
    private void Grabar(){
        IdVa =new ETipoVacuna();
        LogTv =new LTipoVacuna();
        IdVa.setOp(this.op);
        IdVa.setId(this.ID_TIPO);
        IdVa.setNombre(txtNombre.getText());
        // Integer.valueOf throws NumberFormatException on text that is not a whole number;
        // ValidateForm only guarantees the field is not blank.
        IdVa.setDias_expiracion(Integer.valueOf(txtDias_expiracion.getText()));
        IdVa.setApuntes(txtApuntes.getText());
        // The selected value is the state id stored by CargarEstado, turned back into an int
        // through its string form.
        IdVa.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        Object[] obj = LogTv.GrabarTipoVacuna(IdVa);
        // The logic layer answers with an array whose first element is "Ok" on success; any other
        // answer is shown in full as an error dialog and the form keeps its data so the user can
        // correct it.
        if (obj[0].equals("Ok")) {
             JOptionPane.showMessageDialog(this,"Registro procesado");
             Nuevo();
        } else{
            JOptionPane.showMessageDialog(this, obj, "", JOptionPane.ERROR_MESSAGE);
        }  
    }

    /**
     * Resets the form to create mode: op goes back to 1, the header fields are cleared through
     * Gutil.limpiartxt, and the states are reloaded.
     */
    private void Nuevo(){
        this.op=1;
        Gutil.limpiartxt(pnlCab);
        // txtApuntes lives inside jScrollPane1 rather than directly in pnlCab, so it is cleared
        // here explicitly.
        txtApuntes.setText("");
        CargarEstado();
        // Restores the same default of "0" that initComponents gives the expiration field.
        txtDias_expiracion.setText("0");
    }
    
    private void OpGrabar() {
        if (ValidateForm()) {
            Grabar();
        } 
    }

    /**
     * Builds the widgets with absolute positions: pnlCab and pnlBotones use a null layout, so each
     * component needs the setBounds call that follows its add.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        pnlCab = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtId = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtNombre = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        cmbEstado = new javax.swing.JComboBox<>();
        LblDescCort = new javax.swing.JLabel();
        LblDescComp = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtApuntes = new javax.swing.JTextArea();
        jLabel5 = new javax.swing.JLabel();
        txtDias_expiracion = new javax.swing.JTextField();
        pnlBotones = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnGrabar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Tipos de Vacunas");
        // Sets a preferred size of 556 by 300 for the dialog before pack() runs.
        setPreferredSize(new java.awt.Dimension(556, 300));

        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlCab.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Codigo :");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(10, 10, 130, 22);

        // The code field is read-only; it only displays the id loaded by Editar.
        txtId.setEditable(false);
        pnlCab.add(txtId);
        txtId.setBounds(150, 10, 150, 22);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Nombre :");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(10, 34, 130, 22);

        txtNombre.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNombreKeyTyped(evt);
            }
        });
        pnlCab.add(txtNombre);
        txtNombre.setBounds(150, 34, 370, 22);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Estado :");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(10, 190, 130, 22);

        cmbEstado.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbEstado);
        cmbEstado.setBounds(150, 190, 200, 24);

        // LblDescCort and LblDescComp are red labels ten pixels wide at the right edge of the
        // header, and no text is set on them anywhere in this class.
        LblDescCort.setForeground(new java.awt.Color(255, 0, 0));
        pnlCab.add(LblDescCort);
        LblDescCort.setBounds(540, 57, 10, 22);

        LblDescComp.setForeground(new java.awt.Color(204, 0, 0));
        pnlCab.add(LblDescComp);
        LblDescComp.setBounds(540, 33, 10, 22);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Apuntes:");
        pnlCab.add(jLabel4);
        jLabel4.setBounds(10, 90, 130, 22);

        txtApuntes.setColumns(20);
        txtApuntes.setRows(5);
        jScrollPane1.setViewportView(txtApuntes);

        pnlCab.add(jScrollPane1);
        jScrollPane1.setBounds(150, 90, 370, 96);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Dias para Expiracion :");
        pnlCab.add(jLabel5);
        jLabel5.setBounds(0, 60, 140, 22);

        txtDias_expiracion.setText("0");
        txtDias_expiracion.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDias_expiracionKeyTyped(evt);
            }
        });
        pnlCab.add(txtDias_expiracion);
        txtDias_expiracion.setBounds(150, 60, 210, 22);

        jPanel1.add(pnlCab, java.awt.BorderLayout.CENTER);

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

        jPanel1.add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Drops a typed character once the name already holds 100 characters, which caps typed input
     * at 100.
     */
    private void txtNombreKeyTyped(KeyEvent evt) {
        if (txtNombre.getText().length() == 100) {
            evt.consume();
        }
    }

    /**
     * Hides and disposes the dialog, unlike the Escape binding, which only hides it.
     */
    private void btnSalirActionPerformed(ActionEvent evt) {
        setVisible(false);
        this.dispose();
    }

    private void btnGrabarActionPerformed(ActionEvent evt) {
        OpGrabar();
    }

    private void btnNuevoActionPerformed(ActionEvent evt) {
        Nuevo();
    }

    private void txtDias_expiracionKeyTyped(KeyEvent evt) {
        
    }

    /**
     * Opens the dialog on its own for manual use: it tries the Nimbus look and feel, logs any
     * failure to set it, and exits the JVM when the window closes.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(frmNewTipoVacuna.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(frmNewTipoVacuna.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(frmNewTipoVacuna.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(frmNewTipoVacuna.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The dialog is created on the Swing event thread, as Swing requires for building and
        // showing components.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmNewTipoVacuna dialog = new frmNewTipoVacuna(new javax.swing.JFrame(), true);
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
     * Swing calls this while the JDialog constructor runs, before initComponents, so the listeners
     * only refer to OpGrabar and Nuevo and look up the fields when a key is pressed, not here.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener  actionListener  = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Escape only hides the dialog; it is not disposed, so the same instance could be
                // shown again.
                setVisible(false);
            }
        };
        ActionListener  F5  = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                OpGrabar();
            }
        };
        ActionListener  F2  = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                Nuevo();
            }
        };
        
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape, F5 (save) and F2 (new) work whichever component in
        // the dialog has focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    private javax.swing.JLabel LblDescCort;
    private javax.swing.JLabel LblDescComp;
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbEstado;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JTextArea txtApuntes;
    private javax.swing.JTextField txtDias_expiracion;
    private javax.swing.JTextField txtId;
    private javax.swing.JTextField txtNombre;
    // End of variables declaration
}
