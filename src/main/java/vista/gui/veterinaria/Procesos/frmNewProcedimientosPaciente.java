/*
 * Creates or edits one procedure record for a patient: a doctor, a procedure type, a date, an
 * expiry date, notes, a state and a replace flag. The constructors pick the mode: the plain and
 * patient-id constructors start in insert mode (op 1), while the table-row constructor copies a
 * row into the fields and sets op to 2. Saving always goes through OpGrabar, then validateForm,
 * then Grabar, which builds an EProcedimientoPaciente from the widgets and hidden ids and hands it
 * to LProcedimientoPaciente. A reply of "Ok" resets the form through Nuevo. Arrow and Enter keys
 * move focus between fields through Teclas, and F5, F2 and Escape are bound on the root pane.
 */
package vista.gui.veterinaria.Procesos;

import Common.EEstado;
import Common.LEstado;

import Components.ComboBox.ComboBoxModel;

import Security.EUsuario;
import Security.LUsuario;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Timestamp;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.ecody.Identity.vetrianaria.EProcedimientoPaciente;
import org.ecody.logic.vetrianaria.LAlergiaPaciente;
import org.ecody.logic.vetrianaria.LProcedimientoPaciente;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.listados.frmSearchTipoProcedimiento;
import vista.gui.mantenimiento.listado.frmListadoVendedores;
import vista.gui.ventas.frmNewFacturacion;

public class frmNewProcedimientosPaciente extends javax.swing.JDialog {

    /**
     * Id of the chosen doctor, filled by the lookup, by the picker or by Editar; validateForm
     * rejects a blank value and Nuevo sets it back to "".
     */
    private String Id_doctor;
    /**
     * Set together with the visible type-id field by the picker and by Editar; Grabar parses the
     * text field, not this string, for the saved type id.
     */
    private String id_tipoprocedimiento;
    /**
     * Shared helper instance used to restrict fields to digits and to check the two date choosers
     * before saving.
     */
    Gutil format = new Gutil();
    /**
     * Model built by CargarEstado; Editar selects an entry by state id and Grabar reads the
     * selected value back as an Integer.
     */
    private ComboBoxModel cboEstado;
    /**
     * First user returned by LUsuario.Usuario(); its id is stamped on every saved record.
     */
    private EUsuario ListUsuario;
    /**
     * Operation code passed to the entity: 1 when inserting, 2 after Editar loads a row; Nuevo
     * returns it to 1.
     */
    private int op = 1;
    private long ID_ALERGIAPACIENTE;
    /**
     * Patient the procedure belongs to; it stays at the long default 0 when the two-argument
     * constructor is used.
     */
    private long id_paciente;
    private LAlergiaPaciente LogAl;
    /**
     * Entity and logic objects are created anew on each Grabar call.
     */
    private EProcedimientoPaciente IdPr;
    /**
     * Record id taken from column 0 in edit mode, otherwise the long default 0.
     */
    private long ID_PROCEDIMIENTO;
    private LProcedimientoPaciente LogPr;

    public frmNewProcedimientosPaciente(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Init();
    }

    /**
     * Init runs before the patient id is stored; Init does not read id_paciente, so this order is
     * harmless.
     */
    public frmNewProcedimientosPaciente(java.awt.Frame parent, boolean modal, long id_paciente) {
        super(parent, modal);
        initComponents();
        Init();
        this.id_paciente = id_paciente;
    }

    /**
     * Editar must run after Init, because Init creates cboEstado through CargarEstado and Editar
     * selects a value in that model.
     */
    public frmNewProcedimientosPaciente(java.awt.Frame parent, boolean modal, ListTableModel data, int row) {
        super(parent, modal);
        initComponents();
        Init();
        Editar(data, row);
    }

    private void Init() {
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlCab.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        CargarEstado();
        // If the user collection is empty, iterator().next() throws NoSuchElementException and the
        // dialog is never built.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        format.soloNumber(txtIdTipoProcedimiento);
        format.soloNumber(txtNroDoDoctor);
        // Key listeners attach only to the children pnlCab has at this moment, so this call must
        // follow initComponents.
        Deesplazamientos();
    }

    /**
     * Maps the grid row to the form by fixed column index: 0 record id, 13 patient, 3 type id, 2
     * type name, 7 doctor id, 14 doctor document, 15 doctor name, 5 notes, 8 state, 16 date, 4
     * expiry, 6 replace flag. A non-numeric id column makes Long.valueOf throw
     * NumberFormatException.
     */
    private void Editar(ListTableModel data, int row) {
        ID_PROCEDIMIENTO = Long.valueOf(data.getValueAt(row, 0).toString());
        id_paciente = Long.valueOf(data.getValueAt(row, 13).toString());
        id_tipoprocedimiento = data.getValueAt(row, 3).toString();
        Id_doctor = data.getValueAt(row, 7).toString();
        txtId.setText(data.getValueAt(row, 0).toString());
        txtNroDoDoctor.setText(data.getValueAt(row, 14).toString());
        txtDoctor.setText(data.getValueAt(row, 15).toString());
        txtIdTipoProcedimiento.setText(data.getValueAt(row, 3).toString());
        txtNomProcedimiento.setText(data.getValueAt(row, 2).toString());
        txtApuntes.setText(data.getValueAt(row, 5).toString());
        cboEstado.setSelectedValue(Integer.valueOf(data.getValueAt(row, 8).toString()));
        // Timestamp.valueOf accepts only the JDBC form yyyy-mm-dd hh:mm:ss[.f]. This is the same
        // form Grabar writes, so a value like "2020-01-05 00:00:00.0" loads back correctly.
        txtFecha.setDate(Timestamp.valueOf(data.getValueAt(row, 16).toString()));
        txtFechaExpira.setDate(Timestamp.valueOf(data.getValueAt(row, 4).toString()));
        // Boolean.valueOf yields true only for "true" in any letter case; any other text clears
        // the checkbox.
        chkRemplazar.setSelected(Boolean.valueOf(data.getValueAt(row, 6).toString()));
        op = 2;
    }

    /**
     * Installs the shared Teclas handler on every direct child of pnlCab, so each field reacts to
     * the same navigation keys.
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
     * Enter or Down walks forward through doctor document, date, procedure type, expiry, notes and
     * state. Enter or Right goes from state to the checkbox, and Enter or Down from the checkbox
     * to Grabar; Up walks back and Left returns from the checkbox to state. Each event has a
     * single source, so at most one branch in each key group acts.
     */
    private void Teclas(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            // The doctor-number field also has its own keyPressed handler, so a single Enter there
            // both starts the lookup and moves focus to the date.
            if (evt.getSource() == txtNroDoDoctor) {
                txtFecha.getDateEditor().getUiComponent().requestFocus();
            }
            if (evt.getSource() == txtFecha.getDateEditor().getUiComponent()) {
                txtIdTipoProcedimiento.requestFocus();
                txtIdTipoProcedimiento.selectAll();
            }
            if (evt.getSource() == txtIdTipoProcedimiento) {
                txtFechaExpira.getDateEditor().getUiComponent().requestFocus();
            }
            if (evt.getSource() == txtFechaExpira.getDateEditor().getUiComponent()) {
                txtApuntes.requestFocus();
                txtApuntes.selectAll();
            }
            if (evt.getSource() == txtApuntes) {
                cmbEstado.requestFocus();
            }
            if (evt.getSource() == chkRemplazar) {
                btnGrabar.requestFocus();
            }
        }
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) && evt.getSource() == cmbEstado) {
            chkRemplazar.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtFecha.getDateEditor().getUiComponent()) {
                txtNroDoDoctor.requestFocus();
            }
            if (evt.getSource() == txtIdTipoProcedimiento) {
                txtFecha.getDateEditor().getUiComponent().requestFocus();
            }
            if (evt.getSource() == txtFechaExpira.getDateEditor().getUiComponent()) {
                txtIdTipoProcedimiento.requestFocus();
            }
            if (evt.getSource() == txtApuntes) {
                txtFechaExpira.getDateEditor().getUiComponent().requestFocus();
            }
            if (evt.getSource() == cmbEstado) {
                txtApuntes.requestFocus();
            }
            if (evt.getSource() == btnGrabar) {
                chkRemplazar.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == chkRemplazar) {
                cmbEstado.requestFocus();
            }
        }
    }

    /**
     * The list dialog is modal, so setVisible blocks until it closes; the public fields read
     * afterwards hold whatever that dialog left in them.
     */
    private void SeccionarVendedor() {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        this.Id_doctor = v.idcopersonal;
        this.txtNroDoDoctor.setText(v.doc_personal);
        this.txtDoctor.setText(v.nom_personal);

    }

    /**
     * Looks up a person by document number off the event thread; done runs back on the event
     * thread to update the fields.
     */
    private void ListarVendedor(String docpersona) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;

            @Override
            protected ListTableModel doInBackground() {
                IdPer = new IdPersona();
                // escape quotes so the document number cannot break out of the literal
                IdPer.setCondicion(" where doc_persona='" + docpersona.replace("'", "''") + "' order by id_persona");
                LogPer = new LogPersona();
                tblPer = LogPer.v_persona(IdPer);
                return tblPer;
            }

            @Override
            protected void done() {
                // With at least one matching row, the first row's column 0 becomes the doctor id
                // and column 2 the shown name; with no match the picker opens instead.
                if (doInBackground().getRowCount() > 0) {
                    Id_doctor = tblPer.getValueAt(0, 0).toString();
                    txtDoctor.setText(tblPer.getValueAt(0, 2).toString());
                } else {
                    SeccionarVendedor();
                }
                try {
                    finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * Keeps only states whose id is 1 or 2. For example, a state list with ids 1, 2 and 3 yields a
     * two-entry combo, which replaces the placeholder model set in initComponents.
     */
    private void CargarEstado() {
        cboEstado = new ComboBoxModel();
        List<EEstado> search = UtilsClass.Filter(LEstado.Estado(),
                new Predicate<EEstado>() {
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
        cmbEstado.setModel(cboEstado);
    }

    /**
     * Opens the procedure-type search modally. Only when its op flag is true are datos[0] (id) and
     * datos[1] (name) copied, so cancelling leaves the fields as they were.
     */
    private void ListarAlergia() {
        frmSearchTipoProcedimiento f = new frmSearchTipoProcedimiento(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.op) {
            id_tipoprocedimiento = f.datos.get(0).toString();
            txtIdTipoProcedimiento.setText(f.datos.get(0).toString());
            txtNomProcedimiento.setText(f.datos.get(1).toString());
        }
    }

    private void Grabar() {
        IdPr = new EProcedimientoPaciente();
        LogPr = new LProcedimientoPaciente();
        IdPr.setOp(op);
        IdPr.setId_procedimiento(ID_PROCEDIMIENTO);
        // validateForm has already rejected a blank type id, and soloNumber limits input to
        // digits, so this parse expects a plain number.
        IdPr.setId_tipoprocedimiento(Integer.valueOf(txtIdTipoProcedimiento.getText().trim()));
        IdPr.setId_paciente(id_paciente);
        // Expiry is checked before the procedure date, so when both are invalid the user sees the
        // expiry warning first.
        if (format.ValidateFecha(txtFechaExpira)) {
            // Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.fffffffff", the text Editar later
            // feeds back to Timestamp.valueOf.
            IdPr.setFecha_expiracion(new Timestamp(new DateTime(txtFechaExpira.getDate()).GetDate().getTime()).toString());
            if (format.ValidateFecha(txtFecha)) {
                IdPr.setFecha(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
                IdPr.setApuntes(txtApuntes.getText());
                IdPr.setRemp_procedanteriores(chkRemplazar.isSelected());
                IdPr.setId_doctor(Id_doctor);
                IdPr.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
                IdPr.setId_usuario(ListUsuario.getId_usuario());
                Object[] obj = LogPr.GrabarAlergiaPaciente(IdPr);
                // The first element "Ok" marks success. The dialog then stays open and is cleared
                // for another entry; otherwise the whole reply array is shown as the error
                // message.
                if (obj[0].equals("Ok")) {
                JOptionPane.showMessageDialog(this, "Registro procesado");
                Nuevo();

                } else {
                    JOptionPane.showMessageDialog(this, obj, "", JOptionPane.ERROR_MESSAGE);
                }

            } else {
                JOptionPane.showMessageDialog(this, "Ingrese correctamente la fecha correctamente", "Alerta", JOptionPane.WARNING_MESSAGE);
                txtFecha.getDateEditor().getUiComponent().requestFocus();
            }
        } else {
            JOptionPane.showMessageDialog(this, "Ingrese correctamente la fecha que expira", "Alerta", JOptionPane.WARNING_MESSAGE);
            txtFechaExpira.getDateEditor().getUiComponent().requestFocus();
        }
    }

    /**
     * Checks stop at the first failure, in this order: doctor (both document text and resolved
     * id), procedure type, notes. Focus goes to the offending field, and dates are checked later
     * in Grabar.
     */
    private boolean validateForm() {
        boolean res = true;
        if (!Gutil.isNotBlank(txtNroDoDoctor.getText()) || !Gutil.isNotBlank(Id_doctor)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione correctamente el doctor", this.Id_doctor, JOptionPane.WARNING_MESSAGE);
            txtNroDoDoctor.requestFocus();
        } else {
            if (!Gutil.isNotBlank(txtIdTipoProcedimiento.getText())) {
                res = false;
                JOptionPane.showMessageDialog(rootPane, "Seleccione correctamente la Alergía", this.Id_doctor, JOptionPane.WARNING_MESSAGE);
                txtIdTipoProcedimiento.requestFocus();
            } else if (!Gutil.isNotBlank(txtApuntes.getText())) {
                res = false;
                JOptionPane.showMessageDialog(rootPane, "Ingre los Apuntes", this.Id_doctor, JOptionPane.WARNING_MESSAGE);
                txtApuntes.requestFocus();
            }
        }
        return res;
    }

    /**
     * Clears the fields of pnlCab and returns to insert mode. id_paciente and ID_PROCEDIMIENTO
     * keep their values, so the next save still targets the same patient.
     */
    private void Nuevo() {
        Gutil.limpiartxt(pnlCab);
        op = 1;
        Id_doctor = "";
    }

    /**
     * Single save entry point, shared by the Grabar button and the F5 binding.
     */
    private void OpGrabar() {
        if (validateForm()) {
            Grabar();
        }
    }

    
    
    /**
     * Both panels use absolute positioning (null layout), so every widget is placed by setBounds
     * in pixels. Moving a field means editing its bounds here.
     */
    @SuppressWarnings("empty-statement")

    private void initComponents() {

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
        txtDoctor = new JTextField();
        txtNroDoDoctor = new JTextField();
        jLabel5 = new JLabel();
        txtIdTipoProcedimiento = new JTextField();
        txtNomProcedimiento = new JTextField();
        txtFecha = new JDateChooser();
        jLabel6 = new JLabel();
        chkRemplazar = new JCheckBox();
        jLabel7 = new JLabel();
        txtFechaExpira = new JDateChooser();
        pnlBotones = new JPanel();
        btnSalir = new JButton();
        btnGrabar = new JButton();
        btnNuevo = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("PROCEDIMIENTOS");
        setPreferredSize(new Dimension(541, 350));

        pnlCab.setLayout(null);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Fecha :");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(10, 70, 130, 26);

        txtId.setEditable(false);
        pnlCab.add(txtId);
        txtId.setBounds(150, 10, 50, 26);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Doctor :");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(10, 40, 130, 26);

        txtApuntes.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                txtApuntesKeyTyped(evt);
            }
        });
        pnlCab.add(txtApuntes);
        txtApuntes.setBounds(150, 160, 370, 26);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Estado :");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(10, 190, 130, 26);

        // Placeholder items only; CargarEstado replaces this model during Init.
        cmbEstado.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        pnlCab.add(cmbEstado);
        cmbEstado.setBounds(150, 190, 120, 26);

        LblDescCort.setForeground(new Color(255, 0, 0));
        pnlCab.add(LblDescCort);
        LblDescCort.setBounds(540, 57, 10, 22);

        LblDescComp.setForeground(new Color(204, 0, 0));
        pnlCab.add(LblDescComp);
        LblDescComp.setBounds(540, 33, 10, 22);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Apuntes:");
        pnlCab.add(jLabel4);
        jLabel4.setBounds(10, 160, 130, 26);

        txtDoctor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                txtDoctorKeyTyped(evt);
            }
        });
        pnlCab.add(txtDoctor);
        txtDoctor.setBounds(250, 40, 270, 26);

        txtNroDoDoctor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtNroDoDoctorKeyPressed(evt);
            }
            @Override
            public void keyTyped(KeyEvent evt) {
                txtNroDoDoctorKeyTyped(evt);
            }
        });
        pnlCab.add(txtNroDoDoctor);
        txtNroDoDoctor.setBounds(150, 40, 100, 26);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Procedimiento :");
        pnlCab.add(jLabel5);
        jLabel5.setBounds(10, 100, 130, 26);

        txtIdTipoProcedimiento.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtIdTipoProcedimientoKeyPressed(evt);
            }
            @Override
            public void keyTyped(KeyEvent evt) {
                txtIdTipoProcedimientoKeyTyped(evt);
            }
        });
        pnlCab.add(txtIdTipoProcedimiento);
        txtIdTipoProcedimiento.setBounds(150, 100, 50, 26);

        txtNomProcedimiento.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                txtNomProcedimientoKeyTyped(evt);
            }
        });
        pnlCab.add(txtNomProcedimiento);
        txtNomProcedimiento.setBounds(200, 100, 320, 26);
        pnlCab.add(txtFecha);
        txtFecha.setBounds(150, 70, 130, 26);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Codigo :");
        pnlCab.add(jLabel6);
        jLabel6.setBounds(10, 10, 130, 26);

        chkRemplazar.setText("Reemplazar los procedimientos del mismo tipo anteriores (que expiran)");
        pnlCab.add(chkRemplazar);
        chkRemplazar.setBounds(140, 220, 390, 23);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Fecha de Expiracion :");
        pnlCab.add(jLabel7);
        jLabel7.setBounds(10, 130, 130, 26);
        pnlCab.add(txtFechaExpira);
        txtFechaExpira.setBounds(150, 130, 130, 26);

        getContentPane().add(pnlCab, java.awt.BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new Dimension(800, 40));
        pnlBotones.setLayout(null);

        btnSalir.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSalir.addActionListener(new ActionListener() {
            @Override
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
            @Override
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
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 1, 100, 38);

        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pack();
    }


    /**
     * Typed input is capped at 100 characters: once the text reaches 100, each further key-typed
     * event is consumed, so the character is dropped.
     */
    private void txtApuntesKeyTyped(KeyEvent evt) {
        if (txtApuntes.getText().length() == 100) {
            evt.consume();
        }
    }

    private void txtDoctorKeyTyped(KeyEvent evt) {
    }

    /**
     * Hides the window and then releases its native resources, unlike Escape, which only hides it.
     */
    private void btnSalirActionPerformed(ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    private void txtNroDoDoctorKeyTyped(KeyEvent evt) {
    }

    private void txtIdTipoProcedimientoKeyTyped(KeyEvent evt) {
    }

    private void txtNomProcedimientoKeyTyped(KeyEvent evt) {
    }

    /**
     * F1 always opens the doctor picker. Enter runs the background lookup when a document number
     * is present and falls back to the picker when the field is blank.
     */
    private void txtNroDoDoctorKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeccionarVendedor();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (Gutil.isNotBlank(txtNroDoDoctor.getText())) {
                ListarVendedor(txtNroDoDoctor.getText());
            } else {
                SeccionarVendedor();
            }
        }
    }

    /**
     * F1 in the type-id field opens the procedure-type search.
     */
    private void txtIdTipoProcedimientoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            ListarAlergia();
        }
    }

    private void btnGrabarActionPerformed(ActionEvent evt) {
        OpGrabar();
    }

    private void btnNuevoActionPerformed(ActionEvent evt) {
        Nuevo();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            // Standalone launch: uses Nimbus when it is installed, otherwise logs the failure and
            // keeps the default look.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(frmNewProcedimientosPaciente.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(frmNewProcedimientosPaciente.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(frmNewProcedimientosPaciente.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(frmNewProcedimientosPaciente.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                frmNewProcedimientosPaciente dialog = new frmNewProcedimientosPaciente(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing this test dialog ends the JVM, because it has no owner
                        // application.
                        System.exit(0);
                    }
                });
                dialog.setVisible(
                        true);
            }

        });
    }
    private JLabel LblDescComp;
    private JLabel LblDescCort;
    private JButton btnGrabar;
    private JButton btnNuevo;
    private JButton btnSalir;
    private JCheckBox chkRemplazar;
    private JComboBox cmbEstado;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel pnlBotones;
    private JPanel pnlCab;
    private JTextField txtApuntes;
    private JTextField txtDoctor;
    /**
     * Teclas moves focus to this chooser's inner editor component, not to the chooser itself.
     */
    private JDateChooser txtFecha;
    private JDateChooser txtFechaExpira;
    private JTextField txtId;
    private JTextField txtIdTipoProcedimiento;
    private JTextField txtNomProcedimiento;
    private JTextField txtNroDoDoctor;

    /**
     * JDialog builds its root pane through this method, so these bindings exist before
     * initComponents runs. WHEN_IN_FOCUSED_WINDOW makes Escape (hide), F5 (save) and F2 (reset)
     * work from any focused field.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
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
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;
    }
}
