/*
 * Provides a modal dialog for creating or editing a product brand and assigning product families
 * to it. Either constructor lays out the form and then starts a chain of background loads. The
 * state list fills the state combo, its completion loads the family combo, and in edit mode that
 * completion in turn loads the families already linked to the brand into the assigned grid. The
 * user picks families and adds them to a pending grid. Saving packs the text fields, the selected
 * state, the op mode and that pending grid into one record handed to LogMarca.Grabar. The shared
 * op field decides Insert versus Update, whether the stored state is preselected, and whether the
 * dialog closes or resets after a successful save.
 */
package vista.gui.mantenimiento;

import Almacen.LMArca;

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
import sysgrif.logic.mantenimiento.LogMarca;

import util.Gutil;

/**
 * Keeps two grid models side by side: ModelFamilia for families already stored for the brand and
 * ModelNewFamilia for those added in this session. Only the second is sent when saving. Both are
 * checked before a family is added, so one id appears at most once across them.
 */
public class frmNewMarcaProd extends javax.swing.JDialog {

    /**
     * Reassigned by each background worker before it sets a new query condition, so it holds
     * whatever the last started worker built.
     */
    private IdSistema IdS;
    private LogCommon LogC;
    /**
     * Rows of the state list, filled by LLenarEstado's background step and read by its done step
     * to build the state combo.
     */
    private ListTableModel tblEs;
    private ListTableModel tblM;
    /**
     * Form mode. 1 builds a new brand and saves with Insert. Any other value saves with Update,
     * and the value 2 also preselects the stored state, loads the brand's assigned families and
     * closes the dialog after a successful save. Limpiar sets it back to 1.
     */
    int op = 1;
    /**
     * State id of the brand being edited, taken from position 3 of the constructor data. It stays
     * 0 for a new brand and is only read when op is 2.
     */
    private int idEstado;
    /**
     * Families already linked to the brand in the database, shown in tblGridFamilia and refilled
     * by listarmarcaFamilia.
     */
    private ModelClass ModelFamilia;
    /**
     * Families the user has added in this session. This model is passed whole to the save call and
     * emptied after an insert succeeds.
     */
    private ModelClass ModelNewFamilia;
    private IdFamilia IdF;
    private LogFamilia LogF;
    Gutil format=new Gutil();

    /**
     * Creates new form frmNewMarcaProd
     */
    public frmNewMarcaProd(java.awt.Frame parent, boolean modal) {
        // Sets op to 1 before LLenarEstado, so the chained loaders treat the form as a new brand
        // and skip preselection and the assigned-family query.
        super(parent, modal);
        initComponents();
        // The border is drawn on the root pane that createRootPane built, which already carries
        // the Esc, F5 and F2 bindings.
        getRootPane().setBorder(BorderFactory.createMatteBorder(1,1,1,1,new java.awt.Color(153,153,153)));
        pnlGrids.setBorder(BorderFactory.createMatteBorder(1,0,1,0,new java.awt.Color(153,153,153)));
        format.MetroTableUI(tblGridFamilia, jScrollPane1);
        format.MetroTableUI(tblGirdnewFamilia,jScrollPane2);
        tblGridFamilia.setShowHorizontalLines(false);
        tblGirdnewFamilia.setShowHorizontalLines(false);
        op = 1;
        // LLenarEstado returns at once and the combos fill later, when its worker's done step runs
        // on the event dispatch thread. When the dialog is built on that thread, the grid models
        // set by the next two calls are in place before any loaded rows arrive.
        LLenarEstado();
        CabFamilia();
        CabcerNewFamilia();
        // Wires arrow and Enter navigation between the fields of the data panel.
        desplazamientos();
    }

    //constructor apra editar o actualizar
    public frmNewMarcaProd(java.awt.Frame parent, boolean modal, int op, ArrayList data) {
        super(parent, modal);
        initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1,1,1,1,new java.awt.Color(153,153,153)));
        pnlGrids.setBorder(BorderFactory.createMatteBorder(1,0,1,0,new java.awt.Color(153,153,153)));
        format.MetroTableUI(tblGridFamilia, jScrollPane1);
        format.MetroTableUI(tblGirdnewFamilia,jScrollPane2);
        tblGridFamilia.setShowHorizontalLines(false);
        tblGirdnewFamilia.setShowHorizontalLines(false);
        // LLenarEstado starts before op and idEstado are assigned. Its done step reads them only
        // when dispatched on the event thread, so a dialog built on that thread has both values
        // set by then.
        LLenarEstado();
        this.op = op;
        // The id field is not editable, so this value is what Grabar sends and what
        // listarmarcaFamilia filters on.
        txtIdMarca.setText(data.get(0).toString());
        txtDescCompleta.setText(data.get(1).toString());
        txtDescCorta.setText(data.get(2).toString());
        idEstado = Integer.valueOf(data.get(3).toString());

        txtDescCompleta.requestFocus();
        CabFamilia();
        CabcerNewFamilia();
        desplazamientos();
    }

    /**
     * Adds the same key listener to every component in the data panel, labels included. Teclas
     * acts only when the source is one of the two description fields or the state combo.
     */
    private void desplazamientos() {
        Component c[] = pnlDatos.getComponents();
        for (int i = 0; i < c.length; i++) {
            c[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }

    /**
     * Moves focus through the form. Enter or Down goes from full description to short description
     * to state combo. Up goes from short to full description, and Left on the state combo returns
     * to the short description. Other keys and sources change nothing.
     */
    private void Teclas(KeyEvent k) {
        // The key codes are static constants reached through the event instance.
        if (k.getKeyCode() == k.VK_ENTER || k.getKeyCode() == k.VK_DOWN) {
            if (k.getSource() == txtDescCompleta) {
                txtDescCorta.requestFocus();
            }
            if (k.getSource() == txtDescCorta) {
                cmbEstado.requestFocus();
            }
        }
        if (k.getKeyCode() == k.VK_UP) {
            if (k.getSource() == txtDescCorta) {
                txtDescCompleta.requestFocus();
            }
        }

        if (k.getKeyCode() == k.VK_LEFT) {
            if (k.getSource() == cmbEstado) {
                txtDescCorta.requestFocus();
            }
        }
    }

    /**
     * Replaces the designer's four-column placeholder model of the pending grid with an empty Id
     * and Familia model. Column 0 holds the family id that existMarca compares.
     */
    private void CabcerNewFamilia() {
        ModelNewFamilia = new ModelClass();
        ModelNewFamilia.addColumn("Id");
        ModelNewFamilia.addColumn("Familia");
        tblGirdnewFamilia.setModel(ModelNewFamilia);
        tblGirdnewFamilia.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGirdnewFamilia.getColumnModel().getColumn(0).setPreferredWidth(50);
        tblGirdnewFamilia.getColumnModel().getColumn(1).setPreferredWidth(230);
    }

    /**
     * Returns true when the family selected in cmbMarca is not yet in the pending grid, comparing
     * its value against column 0 after trimming both sides. For example, a selected value of 3
     * matches a row holding "3 " and yields false. The loop stops at the first match.
     */
    private boolean existMarca() {
        boolean res = true;
        for (int i = 0; i < ModelNewFamilia.getRowCount(); i++) {
            if (cboFamilia.getSelectedValue().toString().trim().equals(ModelNewFamilia.getValueAt(i, 0).toString().trim())) {
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Same test against the grid of families already stored for the brand: true means the selected
     * family is not linked yet.
     */
    private boolean existsRegsMarca() {
        boolean res = true;
        for (int i = 0; i < ModelFamilia.getRowCount(); i++) {
            if (cboFamilia.getSelectedValue().toString().trim().equals(ModelFamilia.getValueAt(i, 0).toString().trim())) {
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Appends the selected family to the pending grid only when both checks report it absent,
     * storing the combo's value as the id and its displayed item as the name. A match in either
     * grid shows the same error dialog and leaves the grid unchanged.
     */
    private void AddFamilia() {
        if (existMarca()) {
            if (existsRegsMarca()) {
                ModelNewFamilia.addRow(new Object[]{cboFamilia.getSelectedValue().toString(), cboFamilia.getSelectedItem().toString()});
            } else {
                JOptionPane.showMessageDialog(this, "El registor seleccionado ya existe en la lista", "INFORMACION DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, "El registor seleccionado ya existe en la lista", "INFORMACION DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Installs a fresh model on the assigned-families grid. Done steps of listarmarcaFamilia add
     * rows to whatever model this field holds at that time.
     */
    private void CabFamilia() {
        ModelFamilia = new ModelClass();
        ModelFamilia.addColumn("Id");
        ModelFamilia.addColumn("Familia");
        tblGridFamilia.setModel(ModelFamilia);
        tblGridFamilia.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGridFamilia.getColumnModel().getColumn(0).setPreferredWidth(50);
        tblGridFamilia.getColumnModel().getColumn(1).setPreferredWidth(230);
    }
    /**
     * Replaced by a new instance each time Grabar or listarmarcaFamilia runs.
     */
    private LogMarca LogM;

    /**
     * Builds one IdFamilia record from the form and sends it to LogMarca.Grabar, which returns an
     * array whose first element reads Ok on success.
     */
    private void Grabar() {
        IdF = new IdFamilia();
        LogM = new LogMarca();
        IdF.setCodigo(txtIdMarca.getText());
        IdF.setNombreCorto(txtDescCorta.getText());
        IdF.setNombreLargo(txtDescCompleta.getText());
        // The selected state value is converted to an integer id.
        IdF.setIdEstado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        IdF.setOp(op);
        // op 1 maps to Insert and any other value to Update.
        if (op == 1) {
            IdF.setAccion("Insert");
        } else {
            IdF.setAccion("Update");
        }
        IdF.setTabla("almacen.tbl_marca");
        IdF.setId_usuario("0001");
        // The pending families travel as the whole table model; rows in the assigned grid are not
        // part of this record.
        IdF.setModelo(ModelNewFamilia);
        Object obj[] = LogM.Grabar(IdF);
        // The match ignores case, so OK or ok also count as success.
        if (obj[0].toString().equalsIgnoreCase("Ok")) {
            JOptionPane.showMessageDialog(this, "Operancion procesada exitosamente!!!");
            // refrescar datos al cerrarse la ventana
            LMArca.LMArca("");
            // After an update the dialog closes. After an insert it stays open, empties the
            // pending grid and resets the form for the next brand.
            if (op == 2) {
                setVisible(false);
                this.dispose();
            } else {
                Gutil.limpiarDatos(tblGirdnewFamilia, ModelNewFamilia);
                Limpiar();
            }
        } else {
            // Any other result shows the whole returned array as the message.
            JOptionPane.showMessageDialog(this, obj, "INFORMACIÓN DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Resets the form to a new brand. The state and family combos reload through LLenarEstado's
     * chain, every text field in the data panel including the id is cleared, and both grids are
     * emptied.
     */
    private void Limpiar() {
        op =  1 ;
        // Because op is already 1 here, the reload skips preselecting the old state and does not
        // query assigned families.
        LLenarEstado();
        Gutil.limpiartxt(pnlDatos);
        Gutil.limpiarDatos(tblGridFamilia, ModelFamilia);
        Gutil.limpiarDatos(tblGirdnewFamilia, ModelNewFamilia);
        txtDescCompleta.requestFocus();
    }

    /**
     * Checks both descriptions without stopping at the first failure, so each field gets its own
     * marker. A red asterisk goes beside every field that Gutil.isNotBlank rejects, and the marker
     * is blanked beside each that passes. The result is true only when both pass.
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
     * Loads the families already linked to the given brand id in the background, then copies
     * columns 0 and 1 of the result into ModelFamilia on the event thread.
     */
    private void listarmarcaFamilia(final String condi) {
        SwingWorker work = new SwingWorker() {

            private ListTableModel tblMf;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                // Single quotes in the id are doubled inside the quoted literal, so an id of ab'c
                // becomes where id_marca='ab''c'.
                IdS.setCondicion("where id_marca='" + condi.replace("'", "''") + "'");
                LogM = new LogMarca();
                tblMf = LogM.v_marcafamilia(IdS);
                return tblMf;
            }

            @Override
            protected void done() {
                // Existing rows are cleared first so that repeated loads do not stack.
                Gutil.limpiarDatos(tblGridFamilia, ModelFamilia);
                for (int i = 0; i < tblMf.getRowCount(); i++) {
                    ModelFamilia.addRow(new Object[]{tblMf.getValueAt(i, 0), tblMf.getValueAt(i, 1)});
                }
            }
        };
        work.execute();

    }
    /**
     * Model behind cmbEstado. It is replaced on every LLenarEstado run, and Grabar reads its
     * selected value.
     */
    private ComboBoxDataModel cboEstado;
    /**
     * First link of the loading chain. It fetches the states in the background, then on the event
     * thread builds the state combo model and preselects idEstado in edit mode. Only after that
     * does it call LlenarFamilia, so the family combo loads after the state combo.
     */
    private void LLenarEstado() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogC = new LogCommon();
                // Only states with id 1 or 2 are listed.
                IdS.setCondicion(" WHERE id_estado in (1,2)");
                IdS.setOp(1);
                tblEs = LogC.v_listar_estado(IdS);
                return tblEs;

            }

            @Override
            protected void done() {
                try {
                    cboEstado = new ComboBoxDataModel();
                    cboEstado.CargarDatosProcedure(1, 0, tblEs);
                    cmbEstado.setModel(cboEstado);
                    if (op == 2) {
                        cboEstado.setSelectedValue(idEstado);
                    }
                    LlenarFamilia();
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewMarcaProd.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewMarcaProd.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewMarcaProd.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewMarcaProd.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        };
        worker.execute();
    }
    /**
     * Model behind cmbMarca, which lists product families. AddFamilia reads its selected value as
     * the family id and its selected item as the name.
     */
    private ComboBoxDataModel cboFamilia;
    /**
     * Second link of the chain. It fetches the full family list with an empty condition and
     * installs it on cmbMarca. In edit mode it continues with listarmarcaFamilia for the brand id
     * currently in the text field.
     */
    private void LlenarFamilia() {
        SwingWorker wokr = new SwingWorker() {

            private ListTableModel tblF;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogF = new LogFamilia();
                IdS.setCondicion("");
                // The fetched rows are kept in the worker's tblF field, and done reads that field
                // directly rather than this method's return value.
                tblF = LogF.Listado(IdS);
                return tblM;
            }

            @Override
            protected void done() {
                try {
                    cboFamilia = new ComboBoxDataModel();
                    cboFamilia.CargarDatosProcedure(1, 0, tblF);
                    cmbMarca.setModel(cboFamilia);
                    if (op == 2) {
                        // Uses the id field's text at this moment. After Limpiar, op is 1, so this
                        // branch is skipped.
                        listarmarcaFamilia(txtIdMarca.getText());
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewMarcaProd.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewMarcaProd.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewMarcaProd.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewMarcaProd.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        wokr.execute();

    }

    /**
     * Shared entry for the Grabar button and the F5 key. It saves only when validateForm passes;
     * otherwise it shows a message pointing at the starred fields.
     */
    private void opGrabar() {
        if (validateForm()) {
            Grabar();
        } else {
            JOptionPane.showMessageDialog(this, "Ingrese datos en los campos obligatorios (*) ...!!!", "INFORMACIÓN DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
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

        pnlCab = new javax.swing.JPanel();
        pnlDatos = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtIdMarca = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtDescCompleta = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtDescCorta = new javax.swing.JTextField();
        cmbEstado = new javax.swing.JComboBox<>();
        jLabel4 = new javax.swing.JLabel();
        error_descompleta = new javax.swing.JLabel();
        error_desccorta = new javax.swing.JLabel();
        error_linea = new javax.swing.JLabel();
        pnlGrids = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        cmbMarca = new javax.swing.JComboBox<>();
        jButton1 = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGirdnewFamilia = new javax.swing.JTable();
        jPanel6 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblGridFamilia = new javax.swing.JTable();
        pnlBotones = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnGrabar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("REGISTRO DE MARCAS DE PRODUCTOS");
        setPreferredSize(new java.awt.Dimension(650, 500));

        pnlCab.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlCab.setLayout(new java.awt.BorderLayout());

        pnlDatos.setPreferredSize(new java.awt.Dimension(100, 120));
        // Absolute layout: each component's position and size come from its setBounds call.
        pnlDatos.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("CODIGO :");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(1, 11, 150, 22);

        // The code is displayed but not typed by the user; in edit mode it comes from the
        // constructor's data.
        txtIdMarca.setEditable(false);
        pnlDatos.add(txtIdMarca);
        txtIdMarca.setBounds(166, 10, 50, 22);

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
        jLabel3.setBounds(0, 87, 150, 24);

        txtDescCorta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDescCortaKeyTyped(evt);
            }
        });
        pnlDatos.add(txtDescCorta);
        txtDescCorta.setBounds(166, 60, 370, 24);

        // Placeholder items; LLenarEstado replaces this model once states are loaded.
        cmbEstado.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbEstado);
        cmbEstado.setBounds(166, 87, 160, 24);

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

        error_linea.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        error_linea.setForeground(new java.awt.Color(255, 0, 0));
        error_linea.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        error_linea.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        pnlDatos.add(error_linea);
        error_linea.setBounds(534, 87, 20, 24);

        pnlCab.add(pnlDatos, java.awt.BorderLayout.PAGE_START);

        pnlGrids.setLayout(new java.awt.BorderLayout());

        jPanel3.setPreferredSize(new java.awt.Dimension(100, 32));
        jPanel3.setLayout(null);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("FAMILIAS DE PRODUCTOS :");
        jPanel3.add(jLabel5);
        jLabel5.setBounds(0, 5, 150, 24);

        // This combo lists product families; LlenarFamilia installs its real model.
        cmbMarca.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbMarca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbMarcaActionPerformed(evt);
            }
        });
        jPanel3.add(cmbMarca);
        cmbMarca.setBounds(166, 5, 280, 24);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Apply.png"))); // NOI18N
        jButton1.setText("Agregar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton1);
        jButton1.setBounds(447, 5, 110, 25);

        pnlGrids.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        // Places the pending grid and the assigned grid side by side along a horizontal line.
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder("Familias agregadas pendientes por grabar"));
        jPanel5.setLayout(new java.awt.BorderLayout());

        // Placeholder model, replaced by CabcerNewFamilia in both constructors.
        tblGirdnewFamilia.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(tblGirdnewFamilia);

        jPanel5.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel5);
        jPanel5.getAccessibleContext().setAccessibleName("Famillas asignas pendientes por grabar");

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder("Familias asignadas "));
        jPanel6.setLayout(new java.awt.BorderLayout());

        // Placeholder model, replaced by CabFamilia in both constructors.
        tblGridFamilia.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(tblGridFamilia);

        jPanel6.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel6);

        pnlGrids.add(jPanel4, java.awt.BorderLayout.CENTER);

        pnlCab.add(pnlGrids, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlCab, java.awt.BorderLayout.CENTER);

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

        // Sizes the dialog from the preferred sizes set above, including the 650 by 500 preferred
        // size of the dialog itself.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Nuevo and F2 both run Limpiar, so pressing either while editing switches the form to a new
     * brand.
     */
    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        Limpiar();
    }//GEN-LAST:event_btnNuevoActionPerformed

    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed
        opGrabar();
    }//GEN-LAST:event_btnGrabarActionPerformed

    /**
     * Hides and disposes the dialog, whereas Esc only hides it.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        setVisible(false);
        this.dispose();
    }//GEN-LAST:event_btnSalirActionPerformed

    private void cmbMarcaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbMarcaActionPerformed
    }//GEN-LAST:event_cmbMarcaActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        AddFamilia();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Drops each typed character once the field already holds 100 characters, so typing stops at
     * 100. At 99 characters one more key is accepted, and the next is consumed.
     */
    private void txtDescCompletaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDescCompletaKeyTyped
        if (txtDescCompleta.getText().length() == 100) {
            evt.consume();
        }
    }//GEN-LAST:event_txtDescCompletaKeyTyped

    /**
     * Same limit for the short description at 60 characters. At 59, one more key is accepted and
     * the next is consumed.
     */
    private void txtDescCortaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDescCortaKeyTyped
        if (txtDescCorta.getText().length() == 60) {
            evt.consume();
        }
    }//GEN-LAST:event_txtDescCortaKeyTyped

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Nimbus is applied only when it is installed; otherwise the default look stays, and
            // any setup exception is only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewMarcaProd.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewMarcaProd.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewMarcaProd.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewMarcaProd.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The dialog is created on the event dispatch thread with a throwaway parent
                // frame, and closing it ends the process.
                frmNewMarcaProd dialog = new frmNewMarcaProd(new javax.swing.JFrame(), true);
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
     * JDialog calls this during its own construction, before initComponents runs, so the key
     * bindings exist on the root pane from the start. Esc only hides the dialog, F5 runs the same
     * validation and save as the Grabar button, and F2 resets the form like Nuevo.
     * WHEN_IN_FOCUSED_WINDOW makes all three work whichever child has focus.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                frmNewMarcaProd.this.setVisible(false);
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
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JPanel pnlDatos;
    private javax.swing.JPanel pnlGrids;
    /**
     * Grid of pending families, shown inside jScrollPane1 with the pending-to-save title.
     */
    private javax.swing.JTable tblGirdnewFamilia;
    /**
     * Grid of families already assigned to the brand, shown inside jScrollPane2.
     */
    private javax.swing.JTable tblGridFamilia;
    private javax.swing.JTextField txtDescCompleta;
    private javax.swing.JTextField txtDescCorta;
    private javax.swing.JTextField txtIdMarca;
    // End of variables declaration//GEN-END:variables
}
