/*
 * Dialog form that creates or edits a concept record: it loads origin and state choices in the
 * background, collects descriptions, transaction type, budget, day count, comment and an adjust
 * flag, and sends them to LogCommon.GrabarConcepto. Construction runs initComponents and then
 * LlenarOrigen, whose done step fills the origin combo and only then starts LlenarEstado, so the
 * state combo always loads second. Saving runs Guardar, then validar, then grabar, and the op
 * field picks insert or update and decides whether the dialog closes or clears after success.
 * Enter and arrow keys move focus through the fields via Teclas, and root pane bindings map
 * Escape, F5 and F2.
 */
package vista.gui.mantenimiento;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import sysgrif.ident.common.IdCommon;
import sysgrif.logic.common.LogCommon;

import util.Gutil;

public class frmNewConcepto extends javax.swing.JDialog {

    /**
     * Mode flag: 1 (the default and the value set by the first constructor) sends "Insert"; any
     * other value sends "Update". The value 2 also makes the loaders preselect the record's origin
     * and state and makes a successful save hide the dialog.
     */
    private int op = 1;
    /**
     * Reassigned by grabar and by both background loaders, so each operation works on its own
     * fresh instance rather than sharing one.
     */
    private LogCommon LogC;
    /**
     * Hold the tables fetched in doInBackground until done() reads them on the event thread to
     * build the combo models.
     */
    private ListTableModel tblE, tblOri;
    /**
     * Built in the loaders' done steps; grabar reads the selected values from them, and Nuevo
     * resets the state selection through cboEstado.
     */
    private ComboBoxDataModel cboEstado, cboOrigen;
    /**
     * Record values captured by the edit constructor and applied as combo selections once the
     * matching lists finish loading, since the combos are empty when the constructor runs.
     */
    private int idestado;
    private String idOrigen;
    private IdCommon IdC;
    /**
     * Supplies the company id that grabar parses into an Integer.
     */
    Gutil format = new Gutil();

    /** Creates new form frmNewConcepto */
    public frmNewConcepto(java.awt.Frame parent, boolean modal) {
        // The JDialog constructor builds the root pane through createRootPane, so the Escape, F5
        // and F2 bindings exist before initComponents adds any component.
        super(parent, modal);
        initComponents();
        pnlCab.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        // Insert mode: txtId stays empty, so grabar sends id 0.
        op = 1;
        LlenarOrigen();
        cmdOrigen.requestFocus();
        // Attaches Teclas to every direct child of pnlCab, labels included, though only components
        // that hold focus ever deliver key events.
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
     * Edit constructor. data is read by position: 0 id, 1 long description, 2 short description, 3
     * transaction type, 4 comment, 5 origin id, 6 budget, 7 day count, 8 adjust flag, 9 state id.
     * Indexes 4, 6, 7 and 8 may be null; the others must be present, and index 9 must parse as an
     * int or the constructor throws NumberFormatException.
     */
    public frmNewConcepto(java.awt.Frame parent, boolean modal, int op, ArrayList data) {
        super(parent, modal);
        initComponents();
        pnlCab.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        this.op = op;
        txtId.setText(data.get(0).toString());
        txtDescCompleta.setText(data.get(1).toString());
        txtDescCorta.setText(data.get(2).toString());
        idestado = Integer.valueOf(data.get(9).toString());
        // Only "I" selects index 0 (INGRESO); any other value selects SALIDA. grabar maps index 0
        // back to "I" and anything else to "S".
        if (data.get(3).toString().equals("I")) {
            cmdTipoTrans.setSelectedIndex(0);
        } else {
            cmdTipoTrans.setSelectedIndex(1);
        }
        // A null flag becomes "false"; Boolean.parseBoolean returns true only for "true" in any
        // letter case, so "1" or "yes" leave the box unchecked.
        chkAjustar.setSelected(Boolean.parseBoolean(data.get(8) == null ? "false" : data.get(8).toString()));
        // Kept for LlenarOrigen's done step, which selects it once the origin list has loaded.
        idOrigen = data.get(5).toString();

        LlenarOrigen();
        cmdOrigen.requestFocus();
        Component[] componentes = pnlCab.getComponents();
        for (Component componente : componentes) {
            componente.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });

        }
        // A null day count becomes "0"; the parsed double goes through Gutil.Redondear with 0 as
        // its second argument, and the result is turned back into text for the field.
        txtnroDias.setText(Gutil.Redondear(Double.parseDouble(data.get(7) == null ? "0" : data.get(7).toString()), 0) + "");
        txtPresupuesto.setText(data.get(6) == null ? "" : data.get(6).toString());
        txtComentario.setText(data.get(4) == null ? "" : data.get(4).toString());
    }

    /**
     * Focus navigation shared by every pnlCab component. Key codes follow KeyEvent constants: 10
     * Enter, 37 Left, 38 Up, 39 Right, 40 Down. The text fields move on Enter or Down and the
     * combos on Enter or Right. The two Enter blocks check different sources, so a single key
     * press moves focus at most once.
     */
    private void Teclas(KeyEvent evt) {
        // Forward order through the text fields: txtDescCompleta, txtDescCorta, cmdTipoTrans,
        // txtPresupuesto, txtnroDias, txtComentario, cmdEstado. For example, Enter in
        // txtPresupuesto focuses txtnroDias.
        if (evt.getKeyCode() == 10 || evt.getKeyCode() == 40) {
            if (evt.getSource() == txtDescCompleta) {
                txtDescCorta.requestFocus();
            }
            if (evt.getSource() == txtDescCorta) {
                cmdTipoTrans.requestFocus();
            }
            if (evt.getSource() == txtPresupuesto) {
                txtnroDias.requestFocus();
            }
            if (evt.getSource() == txtnroDias) {
                txtComentario.requestFocus();
            }
            if (evt.getSource() == txtComentario) {
                cmdEstado.requestFocus();
            }
        }
        // The combos use Enter or Right rather than Down, which leaves Down free to move through
        // the combo's own list.
        if (evt.getKeyCode() == 10 || evt.getKeyCode() == 39) {/*
             * 1 TECLA DERECHA
             */

            if (evt.getSource() == cmdOrigen) {
                txtDescCompleta.requestFocus();
            }
            if (evt.getSource() == cmdTipoTrans) {
                txtPresupuesto.requestFocus();
            }
            if (evt.getSource() == cmdEstado) {
                btnGrabar.requestFocus();
            }
        }
        // Backward moves: Up from txtComentario goes straight to txtPresupuesto, skipping
        // txtnroDias, and Up from txtPresupuesto returns to the transaction combo.
        if (evt.getKeyCode() == 38) {/*
             * 2 TECLA ARRIBA
             */            // LOS EVENTOS
            if (evt.getSource() == txtDescCorta) {
                txtDescCompleta.requestFocus();
            }

            if (evt.getSource() == txtComentario) {
                txtPresupuesto.requestFocus();
            }
            if (evt.getSource() == txtPresupuesto) {
                cmdTipoTrans.requestFocus();
            }
            if (evt.getSource() == txtDescCompleta) {
                cmdOrigen.requestFocus();
            }
        }
        if (evt.getKeyCode() == 37) {/*
             * 3 TECLA IZQUIERDA
             */
            // LOS EVENTOS
            if (evt.getSource() == cmdEstado) {
                txtComentario.requestFocus();
            }
            if (evt.getSource() == cmdTipoTrans) {
                txtDescCorta.requestFocus();
            }

        }
    }

    /**
     * Builds an IdCommon from the form and submits it. It expects validar to have run first so
     * that the budget and day fields are not empty, and it reads both combo models, so it depends
     * on both loaders having finished.
     */
    private void grabar() {

        IdC = new IdCommon();
        LogC = new LogCommon();
        IdC.setOp(op);
        // An empty id (insert mode) is sent as 0; otherwise the read-only id filled by the edit
        // constructor is parsed.
        IdC.setId(txtId.getText().isEmpty() ? 0 : Integer.valueOf(txtId.getText()));
        IdC.setNombreLargo(txtDescCompleta.getText());
        IdC.setNombreCorto(txtDescCorta.getText());
        IdC.setComentario(txtComentario.getText());
        // The combo models return the selected key, not the shown text; the state key is parsed to
        // an int and the origin key is kept as a string.
        IdC.setIdEstado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        IdC.setIdorigen(cboOrigen.getSelectedValue().toString());
        IdC.setTipoTransac(cmdTipoTrans.getSelectedIndex() == 0 ? "I" : "S");
        // Non-numeric budget or days, such as "12,5" or "abc", show an error and return before
        // anything is sent, leaving the form as it was. "12.5" parses to 12.5.
        try {
            IdC.setPresupuesto(new BigDecimal(Double.parseDouble(txtPresupuesto.getText())));
            IdC.setPresu_dias(new BigDecimal(Double.parseDouble(txtnroDias.getText())));
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "Ingrese valores numéricos en PRESUPUESTO y NRO. DIAS...!!!", "INFORMACIÓN DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
            return;
        }
        IdC.setAjustar(chkAjustar.isSelected());


        IdC.setId_empresa(Integer.valueOf(format.getIdEmpresa()));
        IdC.setId_usuario("1");
        // op 1 sends "Insert"; every other op value sends "Update".
        if (op == 1) {
            IdC.setAccion("Insert");
        } else {
            IdC.setAccion("Update");
        }

        // Fixed table name and values passed with every request, whatever the mode.
        IdC.setTabla("TBL_CONCEPTO");
        IdC.setEje_x("1");
        IdC.setEje_y("1");
        IdC.setPcnombre(null);


        Object[] obj = LogC.GrabarConcepto(IdC);
        // Success is an "Ok" in the first slot of the returned array, in any letter case;
        // otherwise the whole array is passed to the message dialog.
        if (obj[0].toString().equalsIgnoreCase("Ok")) {
            JOptionPane.showMessageDialog(this, "Operación procesada exitosamente ...!!!");
            // Edit mode hides the dialog after one save, while insert mode clears the form so
            // another concept can be entered.
            if (op == 2) {
                this.setVisible(false);
            } else {
                Nuevo();
                txtDescCompleta.requestFocus();
            }
        } else {
            JOptionPane.showMessageDialog(this, obj);
        }
    }

    /**
     * Fetches the origins ordered by id_origen off the event thread, then fills cmdOrigen in
     * done(), which Swing runs on the event dispatch thread. done() reads the tblOri field instead
     * of calling get().
     */
    private void LlenarOrigen() {
        SwingWorker worker = new SwingWorker<ListTableModel, Void>() {//ORIGEN DE DATOS

            @Override
            protected ListTableModel doInBackground() throws Exception {


                IdC = new IdCommon();
                LogC = new LogCommon();
                IdC.setCondicion("order by id_origen");
                tblOri = LogC.v_origen(IdC);



                return tblOri;
            }

            @Override
            protected void done() {
                try {

                    // A new model is built on every call; CargarDatosProcedure fills it from the
                    // fetched table before it replaces the placeholder items that initComponents
                    // set.
                    cboOrigen = new ComboBoxDataModel();
                    cboOrigen.CargarDatosProcedure(1, 0, tblOri);
                    cmdOrigen.setModel(cboOrigen);
                    if (op == 2) {
                        // Preselects the record's origin only in edit mode, now that the list
                        // exists.
                        cboOrigen.setSelectedValue(idOrigen);
                    }
                    // Starting the state loader here, after the origin combo is set, fixes the
                    // load order so both combos are filled one after the other.
                    LlenarEstado();



                    try {
                        finalize();
                    } catch (Throwable ex) {
                        Logger.getLogger(frmNewConcepto.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewConcepto.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewConcepto.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewConcepto.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewConcepto.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        };
        worker.execute();

    }

////////////ESTADO///////////////
    private void LlenarEstado() {
        SwingWorker worker_tipventa = new SwingWorker<ListTableModel, Void>() {

            @Override
            protected ListTableModel doInBackground() throws Exception {

                IdC = new IdCommon();
                LogC = new LogCommon();
                IdC.setCondicion(" where id_estado in (1,2)");
                tblE = LogC.v_listar_estado(IdC);

                return tblE;
            }

            @Override
            protected void done() {
                try {
                    cboEstado = new ComboBoxDataModel();
                    cboEstado.CargarDatosProcedure(1, 0, tblE);
                    cmdEstado.setModel(cboEstado);
                    if (op == 2) {
                        // idestado is an int from the edit constructor, while idOrigen is a
                        // String, so each combo is matched by a key of its own type.
                        cboEstado.setSelectedValue(idestado);
                    }
                    try {
                        finalize();
                    } catch (Throwable ex) {
                        Logger.getLogger(frmNewConcepto.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewConcepto.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewConcepto.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewConcepto.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewConcepto.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker_tipventa.execute();

    }

    /**
     * Reached from the Nuevo button, F2 and a successful insert. It passes pnlCab to
     * Gutil.limpiartxt and selects state 1. op is left unchanged, so Nuevo alone does not switch
     * an edit dialog into insert mode. It needs cboEstado, so it assumes the state loader has
     * finished.
     */
    private void Nuevo() {
        Gutil.limpiartxt(pnlCab);
        cboEstado.setSelectedValue(1);
        txtDescCompleta.requestFocus();
    }

    /**
     * Entry point for both the Grabar button and F5: validar marks missing fields and fills
     * defaults before grabar parses anything.
     */
    private void Guardar() {
        if (validar()) {
            grabar();
        } else {
            JOptionPane.showMessageDialog(this, "Ingrese datos en los campos obligatorios (*)...!!!", "INFORMACIÓN DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Lays out the form. pnlCab and pnlBotones use no layout manager, so each component sits at
     * its setBounds rectangle, and pack sizes the dialog from the preferred sizes.
     */
    private void initComponents() {

        pnlCab = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtId = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtDescCompleta = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtDescCorta = new javax.swing.JTextField();
        cmdEstado = new javax.swing.JComboBox();
        LblDescCort = new javax.swing.JLabel();
        LblDescComp = new javax.swing.JLabel();
        txtComentario = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        cmdOrigen = new javax.swing.JComboBox();
        jLabel5 = new javax.swing.JLabel();
        txtPresupuesto = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txtnroDias = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        cmdTipoTrans = new javax.swing.JComboBox();
        jLabel8 = new javax.swing.JLabel();
        chkAjustar = new javax.swing.JCheckBox();
        pnlBotones = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnGrabar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("REGISTRO DE CONCEPTOS");
        // Sets the size pack works from, since the absolutely positioned panels report no size of
        // their own.
        setPreferredSize(new java.awt.Dimension(600, 350));

        pnlCab.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("CODIGO :");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(1, 11, 150, 22);

        // Read-only; only the edit constructor puts a value here.
        txtId.setEditable(false);
        pnlCab.add(txtId);
        txtId.setBounds(166, 10, 50, 22);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("DESCRIPCION COMPLETA :");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(0, 58, 150, 22);

        txtDescCompleta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDescCompletaKeyTyped(evt);
            }
        });
        pnlCab.add(txtDescCompleta);
        txtDescCompleta.setBounds(166, 58, 370, 22);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("DESCRIPCION CORTA :");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(0, 82, 150, 22);

        txtDescCorta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDescCortaKeyTyped(evt);
            }
        });
        pnlCab.add(txtDescCorta);
        txtDescCorta.setBounds(166, 81, 370, 22);

        // Placeholder items, replaced when LlenarEstado's done step installs the loaded model.
        cmdEstado.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmdEstado);
        cmdEstado.setBounds(166, 216, 120, 24);

        // Empty marker label beside the short description; validar writes "*" here when that field
        // is blank.
        LblDescCort.setForeground(new java.awt.Color(255, 0, 0));
        pnlCab.add(LblDescCort);
        LblDescCort.setBounds(540, 81, 10, 22);

        LblDescComp.setForeground(new java.awt.Color(204, 0, 0));
        pnlCab.add(LblDescComp);
        LblDescComp.setBounds(540, 58, 10, 22);

        txtComentario.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtComentarioKeyTyped(evt);
            }
        });
        pnlCab.add(txtComentario);
        txtComentario.setBounds(166, 154, 370, 60);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("COMENTARIO[OBS.] :");
        pnlCab.add(jLabel4);
        jLabel4.setBounds(0, 154, 150, 22);

        // Placeholder items, replaced by the loaded origin model in LlenarOrigen's done step.
        cmdOrigen.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmdOrigen);
        cmdOrigen.setBounds(166, 33, 370, 24);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("ORIGEN :");
        pnlCab.add(jLabel5);
        jLabel5.setBounds(0, 33, 150, 22);

        txtPresupuesto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtPresupuestoKeyTyped(evt);
            }
        });
        pnlCab.add(txtPresupuesto);
        txtPresupuesto.setBounds(166, 130, 120, 22);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("PRESUPUESTO :");
        pnlCab.add(jLabel6);
        jLabel6.setBounds(0, 130, 150, 22);

        txtnroDias.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtnroDiasKeyTyped(evt);
            }
        });
        pnlCab.add(txtnroDias);
        txtnroDias.setBounds(360, 130, 60, 22);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("NRO. DIAS :");
        pnlCab.add(jLabel7);
        jLabel7.setBounds(290, 130, 70, 22);

        // Item order matters: index 0 maps to "I" and index 1 to "S" in both the edit constructor
        // and grabar.
        cmdTipoTrans.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "INGRESO", "SALIDA" }));
        pnlCab.add(cmdTipoTrans);
        cmdTipoTrans.setBounds(166, 104, 120, 24);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("TIPO DE TRANSACCION :");
        pnlCab.add(jLabel8);
        jLabel8.setBounds(0, 104, 150, 22);

        chkAjustar.setText("Ajustar decimales");
        pnlCab.add(chkAjustar);
        chkAjustar.setBounds(420, 130, 110, 23);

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
    }

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {
        Nuevo();
    }

    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {
        Guardar();
    }

    /**
     * Returns false if either description is empty and marks each empty one with "*", clearing the
     * mark once it is filled. It also writes "0.00" and "0" into an empty budget or day field even
     * when it returns false. Example: both descriptions blank gives false with both markers shown.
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
        if (txtPresupuesto.getText().isEmpty()) {
            txtPresupuesto.setText("0.00");
        }
        if (txtnroDias.getText().isEmpty()) {
            txtnroDias.setText("0");
        }
        return conforme;
    }

    /**
     * Closing with the button hides and disposes the dialog, while Escape (see createRootPane)
     * only hides it.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Once the text holds exactly 100 characters, each further typed character is consumed and
     * never inserted, which caps typed input at 100.
     */
    private void txtDescCompletaKeyTyped(java.awt.event.KeyEvent evt) {
        if (txtDescCompleta.getText().length() == 100) {
            evt.consume();
        }
    }

    /**
     * Same cap as the long description, here 50 characters.
     */
    private void txtDescCortaKeyTyped(java.awt.event.KeyEvent evt) {
        if (txtDescCorta.getText().length() == 50) {
            evt.consume();
        }
    }

    private void txtComentarioKeyTyped(java.awt.event.KeyEvent evt) {
    }

    private void txtPresupuestoKeyTyped(java.awt.event.KeyEvent evt) {
    }

    private void txtnroDiasKeyTyped(java.awt.event.KeyEvent evt) {
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /*
         * Set the Nimbus look and feel
         */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /*
         * If Nimbus is not available, stay with the default look and feel.
         */
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewConcepto.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewConcepto.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewConcepto.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewConcepto.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>
        /*
         * Create and display the dialog
         */
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                frmNewConcepto dialog = new frmNewConcepto(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    // Ends the process when the dialog window is closed, since this launcher has
                    // no other window.
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /////////////////TECLAS F5,F2
    @Override
    protected javax.swing.JRootPane createRootPane() {
        java.awt.event.ActionListener actionListener;
        actionListener = new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
                frmNewConcepto.this.setVisible(false);
            }
        };
        java.awt.event.ActionListener F5;
        F5 = new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
                Guardar();
            }
        };
        java.awt.event.ActionListener F2;
        F2 = new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
                Nuevo();
            }
        };
        javax.swing.JRootPane rootPane = new javax.swing.JRootPane();
        javax.swing.KeyStroke stroke = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0);
        javax.swing.KeyStroke stroke_F5 = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0);
        javax.swing.KeyStroke stroke_F2 = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F2, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
    // Variables declaration - do not modify
    private javax.swing.JLabel LblDescComp;
    private javax.swing.JLabel LblDescCort;
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    private javax.swing.JCheckBox chkAjustar;
    private javax.swing.JComboBox cmdEstado;
    private javax.swing.JComboBox cmdOrigen;
    private javax.swing.JComboBox cmdTipoTrans;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JTextField txtComentario;
    private javax.swing.JTextField txtDescCompleta;
    private javax.swing.JTextField txtDescCorta;
    private javax.swing.JTextField txtId;
    private javax.swing.JTextField txtPresupuesto;
    private javax.swing.JTextField txtnroDias;
    // End of variables declaration
}
