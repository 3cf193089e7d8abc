/*
 * A dialog that records or edits one allergy of one patient. It collects a doctor, an allergy, a
 * date, notes and a status, then saves them. A doctor is found by document number: Enter runs a
 * background lookup, and F1, or a lookup with no match, opens the staff listing. F1 in the allergy
 * code field opens the allergy search. Grabar packs the fields into an EAlergiaPaciente with op 1
 * for a blank form or 2 after Editar, and hands it to LAlergiaPaciente. The fields Id_doctor,
 * id_paciente, ID_ALERGIAPACIENTE and op carry state between the lookups, Editar, Nuevo and the
 * save. Each constructor must run initComponents before Init, because Init uses the components it
 * builds.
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

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Timestamp;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import org.ecody.Identity.vetrianaria.EAlergiaPaciente;
import org.ecody.logic.vetrianaria.LAlergiaPaciente;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.listados.frmSerachAlergias;
import vista.gui.mantenimiento.listado.frmListadoVendedores;
import vista.gui.ventas.frmNewFacturacion;

public class frmNewAlergiasPaciente extends javax.swing.JDialog {

    /**
     * Doctor key sent on save. The lookup, the staff listing and Editar fill it. Typing in the
     * document-number field or calling Nuevo resets it to "", and validateForm then refuses to
     * save until a new lookup fills it again.
     */
    private String Id_doctor;
    /**
     * Set by Editar and ListarAlergia. Grabar takes the allergy code from the txtIdAlergia text
     * instead.
     */
    private String id_alergia;
    private EAlergiaPaciente IdAl;
    Gutil format = new Gutil();
    private ComboBoxModel cboEstado;
    private EUsuario ListUsuario;
    /**
     * Sent through setOp: it is 1 while the form starts blank, Editar sets it to 2, and Nuevo sets
     * it back to 1.
     */
    private int op = 1;
    /**
     * Key of the record being edited. It is 0 until Editar reads it from column 0 of the selected
     * row.
     */
    private long ID_ALERGIAPACIENTE;
    /**
     * Patient the allergy belongs to. It comes from the third constructor or from Editar. Nuevo
     * leaves it unchanged, so records saved after a reset stay linked to the same patient.
     */
    private long id_paciente;
    private LAlergiaPaciente LogAl;

    /**
     * Creates new form frmNewAlergiasPaciente
     */
    public frmNewAlergiasPaciente(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Init();
    }

    /**
     * id_paciente is assigned after Init; Init does not read it.
     */
    public frmNewAlergiasPaciente(java.awt.Frame parent, boolean modal, long id_paciente) {
        super(parent, modal);
        initComponents();
        Init();
        this.id_paciente = id_paciente;
    }

    /**
     * Edit mode: Editar must follow Init because it selects a value in cboEstado, which
     * CargarEstado creates.
     */
    public frmNewAlergiasPaciente(java.awt.Frame parent, boolean modal, ListTableModel data, int row) {
        super(parent, modal);
        initComponents();
        Init();
        Editar(data, row);
    }

    private void Init() {
        // Draws a 1-pixel gray line around the whole dialog and a bottom-only line under the
        // header panel, which separates it from the buttons.
        this.getRootPane().setBorder(
                BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlCab.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        CargarEstado();
        // Takes the first element of LUsuario.Usuario(). On an empty collection, iterator().next()
        // throws NoSuchElementException. This user's id is stamped on every save.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        // Grabar later parses this field with Integer.valueOf, so it must hold only digits by save
        // time.
        format.soloNumber(txtIdAlergia);
    }

    /**
     * Loads a table row into the form using fixed columns: 0 record key, 1 allergy name, 2 doctor
     * name, 4 status id, 5 patient, 6 doctor document, 7 allergy code, 8 notes, 9 doctor key, 10
     * date; column 3 is not read. A null cell fails on toString.
     */
    private void Editar(ListTableModel data, int row) {
        ID_ALERGIAPACIENTE = Long.valueOf(data.getValueAt(row, 0).toString());
        id_paciente = Long.valueOf(data.getValueAt(row, 5).toString());
        id_alergia = data.getValueAt(row, 7).toString();
        Id_doctor = data.getValueAt(row, 9).toString();

        txtId.setText(data.getValueAt(row, 0).toString());
        txtNroDoDoctor.setText(data.getValueAt(row, 6).toString());
        txtDoctor.setText(data.getValueAt(row, 2).toString());
        txtIdAlergia.setText(data.getValueAt(row, 7).toString());
        txtAlergia.setText(data.getValueAt(row, 1).toString());
        txtApuntes.setText(data.getValueAt(row, 8).toString());

        // The status cell must parse as an integer matching one of the combo keys loaded by
        // CargarEstado, for example "2".
        cboEstado.setSelectedValue(Integer.valueOf(data.getValueAt(row, 4).toString()));
        // Timestamp.valueOf accepts only text shaped like "2020-01-31 08:15:00" with optional
        // fractional seconds; any other shape throws IllegalArgumentException.
        txtFecha.setDate(Timestamp.valueOf(data.getValueAt(row, 10).toString()));

        // Switched last, so a row that fails to parse leaves op at 1.
        op = 2;
    }

    /**
     * Opens the staff listing and, once setVisible returns, copies its key, document and name into
     * the doctor fields.
     */
    private void SeccionarVendedor() {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        Id_doctor = v.idcopersonal;
        txtNroDoDoctor.setText(v.doc_personal);
        txtDoctor.setText(v.nom_personal);
    }

    /**
     * Looks up a person by exact document number off the event thread and fills the doctor key and
     * name from the result.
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
                // escape quotes so the document number cannot break out of the SQL literal
                IdPer.setCondicion(" where doc_persona='" + String.valueOf(docpersona).replace("'", "''") + "' order by id_persona");
                // The query runs inside doInBackground, so the database call does not block the
                // event dispatch thread.
                LogPer = new LogPersona();
                tblPer = LogPer.v_persona(IdPer);
                return tblPer;
            }

            @Override
            protected void done() {
                // done runs on the event dispatch thread, where the text fields can be updated.
                // With one or more matches, row 0 is taken; because of the order by, that is the
                // lowest id_persona. Column 0 gives the key and column 2 the name.
                if (doInBackground().getRowCount() > 0) {
                    Id_doctor = tblPer.getValueAt(0, 0).toString();
                    txtDoctor.setText(tblPer.getValueAt(0, 2).toString());
                } else {
                    // No match falls back to picking the doctor by hand from the listing.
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
     * Replaces the designer's placeholder items with real statuses, keeping only ids 1 and 2. If
     * LEstado returns ids 1, 2 and 3, the combo shows two entries keyed by id with their
     * descriptions as text.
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
        cmbEstado.setModel(cboEstado);
    }

    /**
     * Opens the allergy search. Only when its op flag is true does it copy element 0 of datos as
     * the code and element 1 as the name.
     */
    private void ListarAlergia() {
        frmSerachAlergias f = new frmSerachAlergias(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);

        if (f.op) {
            id_alergia = f.datos.get(0).toString();
            txtIdAlergia.setText(f.datos.get(0).toString());
            txtAlergia.setText(f.datos.get(1).toString());
        }
    }

    /**
     * Builds and saves the record. The allergy code is parsed before the date check, so
     * non-numeric text throws NumberFormatException before any date warning appears. The other
     * fields are set only when ValidateFecha accepts the date chooser.
     */
    private void Grabar() {

        IdAl = new EAlergiaPaciente();
        LogAl = new LAlergiaPaciente();
        IdAl.setOp(op);
        IdAl.setId_alergiapaciente(ID_ALERGIAPACIENTE);
        IdAl.setId_alergia(Integer.valueOf(txtIdAlergia.getText().trim()));
        IdAl.setId_paciente(id_paciente);
        if (format.ValidateFecha(txtFecha)) {
            // The chosen date goes through DateTime.GetDate, then becomes a Timestamp whose
            // toString gives text such as "2020-01-31 00:00:00.0".
            IdAl.setFecha_reg(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
            IdAl.setId_doctor(Id_doctor);
            IdAl.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
            IdAl.setApuntes(txtApuntes.getText());
            IdAl.setId_usuario(ListUsuario.getId_usuario());

            Object[] obj = LogAl.GrabarAlergiaPaciente(IdAl);
            // Element 0 equal to "Ok" means success: a confirmation appears and Nuevo resets the
            // form for the next entry. Any other result shows the whole returned array as an error
            // message.
            if (obj[0].equals("Ok")) {
                JOptionPane.showMessageDialog(this, "Registro procesado");
                Nuevo();
            } else {
                JOptionPane.showMessageDialog(this, obj, "", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Ingrese correctamente la fecha correctamente", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Checks the doctor, then the allergy, then the notes. It stops at the first failure, shows a
     * warning and moves focus to that field. The date is checked later, in Grabar.
     */
    private boolean validateForm() {
        boolean res = true;
        // A document number alone is not enough: Id_doctor must also be non-blank. That holds only
        // after a lookup or a listing pick, since typing clears it.
        if (!Gutil.isNotBlank(txtNroDoDoctor.getText()) || Id_doctor == null || !Gutil.isNotBlank(Id_doctor)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione correctamente el doctor", Id_doctor, JOptionPane.WARNING_MESSAGE);
            txtNroDoDoctor.requestFocus();
        } else if (!Gutil.isNotBlank(txtIdAlergia.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione correctamente la Alergía", Id_doctor, JOptionPane.WARNING_MESSAGE);
            txtIdAlergia.requestFocus();
        } else if (!Gutil.isNotBlank(txtApuntes.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingre los Apuntes", Id_doctor, JOptionPane.WARNING_MESSAGE);
            txtApuntes.requestFocus();
        }
        return res;
    }

    /**
     * Clears the header text fields through Gutil.limpiartxt and puts the form back into
     * new-record mode with no doctor chosen. The button and F2 both call it.
     */
    private void Nuevo() {
        Gutil.limpiartxt(pnlCab);
        op = 1;
        Id_doctor = "";
    }

    /**
     * Shared by the Grabar button and the F5 key. Grabar runs only when every field check passes.
     */
    private void OpGrabar() {
        if (validateForm()) {
            Grabar();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        pnlCab = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtId = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtApuntes = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        cmbEstado = new javax.swing.JComboBox<>();
        LblDescCort = new javax.swing.JLabel();
        LblDescComp = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        txtDoctor = new javax.swing.JTextField();
        txtNroDoDoctor = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        txtIdAlergia = new javax.swing.JTextField();
        txtAlergia = new javax.swing.JTextField();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel6 = new javax.swing.JLabel();
        pnlBotones = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnGrabar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Alergias");
        setPreferredSize(new java.awt.Dimension(493, 270));

        pnlCab.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Fecha :");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(10, 70, 80, 26);

        txtId.setEditable(false);
        pnlCab.add(txtId);
        txtId.setBounds(100, 10, 50, 26);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Doctor :");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(10, 40, 80, 26);

        txtApuntes.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtApuntesKeyTyped(evt);
            }
        });
        pnlCab.add(txtApuntes);
        txtApuntes.setBounds(100, 130, 370, 26);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Estado :");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(10, 160, 80, 26);

        cmbEstado.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        pnlCab.add(cmbEstado);
        cmbEstado.setBounds(100, 160, 120, 26);

        LblDescCort.setForeground(new java.awt.Color(255, 0, 0));
        pnlCab.add(LblDescCort);
        LblDescCort.setBounds(540, 57, 10, 22);

        LblDescComp.setForeground(new java.awt.Color(204, 0, 0));
        pnlCab.add(LblDescComp);
        LblDescComp.setBounds(540, 33, 10, 22);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Apuntes:");
        pnlCab.add(jLabel4);
        jLabel4.setBounds(10, 130, 80, 26);

        txtDoctor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDoctorKeyTyped(evt);
            }
        });
        pnlCab.add(txtDoctor);
        txtDoctor.setBounds(200, 40, 270, 26);

        txtNroDoDoctor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNroDoDoctorKeyPressed(evt);
            }

            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNroDoDoctorKeyTyped(evt);
            }
        });
        pnlCab.add(txtNroDoDoctor);
        txtNroDoDoctor.setBounds(100, 40, 100, 26);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Alergia :");
        pnlCab.add(jLabel5);
        jLabel5.setBounds(10, 100, 80, 26);

        txtIdAlergia.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdAlergiaKeyPressed(evt);
            }

            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtIdAlergiaKeyTyped(evt);
            }
        });
        pnlCab.add(txtIdAlergia);
        txtIdAlergia.setBounds(100, 100, 100, 26);

        txtAlergia.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtAlergiaKeyTyped(evt);
            }
        });
        pnlCab.add(txtAlergia);
        txtAlergia.setBounds(200, 100, 270, 26);
        pnlCab.add(txtFecha);
        txtFecha.setBounds(100, 70, 130, 26);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Codigo :");
        pnlCab.add(jLabel6);
        jLabel6.setBounds(10, 10, 80, 26);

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
    }// </editor-fold>                        

    private void txtApuntesKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtApuntesKeyTyped
        // Caps the notes at 100 characters: once the text is 100 long, each further typed
        // character is consumed before it is inserted.
        if (txtApuntes.getText().length() == 100) {
            evt.consume();
        }
    }//GEN-LAST:event_txtApuntesKeyTyped

    private void txtDoctorKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDoctorKeyTyped
    }//GEN-LAST:event_txtDoctorKeyTyped

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        // Hides the dialog and releases its window resources. A modal caller's setVisible then
        // returns.
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_btnSalirActionPerformed

    private void txtNroDoDoctorKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNroDoDoctorKeyTyped
        // Any typed character except Enter clears the doctor key. In keyTyped, Enter arrives as
        // '\n', which is 10, the same value as VK_ENTER. So editing the number invalidates the
        // previous match, and pressing Enter to look it up does not.
        if (evt.getKeyChar() != KeyEvent.VK_ENTER) {
            Id_doctor = "";
        }
    }//GEN-LAST:event_txtNroDoDoctorKeyTyped

    private void txtIdAlergiaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdAlergiaKeyTyped
    }//GEN-LAST:event_txtIdAlergiaKeyTyped

    private void txtAlergiaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAlergiaKeyTyped
    }//GEN-LAST:event_txtAlergiaKeyTyped

    private void txtNroDoDoctorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNroDoDoctorKeyPressed
        // F1 always opens the listing. Enter queries by the typed number, or opens the listing
        // when the field is blank.
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            this.SeccionarVendedor();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (Gutil.isNotBlank(txtNroDoDoctor.getText())) {
                this.ListarVendedor(txtNroDoDoctor.getText());
            } else {
                this.SeccionarVendedor();
            }
        }
    }//GEN-LAST:event_txtNroDoDoctorKeyPressed

    private void txtIdAlergiaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdAlergiaKeyPressed
        // Only F1 is handled here; the allergy code can also be typed directly, and Grabar parses
        // it.
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            this.ListarAlergia();
        }
        
    }//GEN-LAST:event_txtIdAlergiaKeyPressed

    /**
     * Goes through OpGrabar so that the button and F5 follow the same validation path.
     */
    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed
        this.OpGrabar();
    }//GEN-LAST:event_btnGrabarActionPerformed

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        this.Nuevo();
    }//GEN-LAST:event_btnNuevoActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Switches to Nimbus when it is installed. Otherwise the default look and feel stays
            // and nothing is logged, because only failures of setLookAndFeel reach the catch
            // blocks.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewAlergiasPaciente.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewAlergiasPaciente.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewAlergiasPaciente.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewAlergiasPaciente.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Standalone run with the two-argument constructor, so id_paciente stays 0 and the
                // form starts in new-record mode. Closing the window ends the JVM.
                frmNewAlergiasPaciente dialog = new frmNewAlergiasPaciente(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify                     
    private javax.swing.JLabel LblDescComp;
    private javax.swing.JLabel LblDescCort;
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    /**
     * Raw combo whose model CargarEstado replaces with keyed status entries. Read the selection
     * through cboEstado, not through this combo's items.
     */
    private javax.swing.JComboBox cmbEstado;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JTextField txtAlergia;
    private javax.swing.JTextField txtApuntes;
    private javax.swing.JTextField txtDoctor;
    /**
     * Date picker from the toedter calendar library. Editar sets it, and Grabar reads it after
     * ValidateFecha accepts it.
     */
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtId;
    private javax.swing.JTextField txtIdAlergia;
    private javax.swing.JTextField txtNroDoDoctor;
    // End of variables declaration                   

    @Override
    protected JRootPane createRootPane() {
        // JDialog's constructor calls createRootPane before initComponents runs, so these bindings
        // exist before any field. Each listener calls into the form only when its key is pressed.
        // Escape only hides the dialog; unlike Salir, it does not dispose it.
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };

        // F5 saves through the same checks as the Grabar button.
        ActionListener F5 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                OpGrabar();
            }
        };

        // F2 clears the form like the Nuevo button.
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
        // WHEN_IN_FOCUSED_WINDOW makes Escape, F5 and F2 work whichever field has focus, including
        // while a text field is being edited.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
