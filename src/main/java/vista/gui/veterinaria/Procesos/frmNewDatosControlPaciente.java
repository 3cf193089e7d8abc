/*
 * Swing modal dialog that records one set of clinical control readings for a patient: weight,
 * temperature, height, diastolic and systolic pressure, respiratory and heart rate, Schirmer and
 * intraocular pressure, each tied to a doctor, a date and a state. Each constructor builds the
 * widgets and runs Init. The editing constructor then fills the fields from a table row and
 * switches the operation code from 1 to 2. Saving runs through OpGrabar, which calls validateForm
 * and then Grabar. Grabar packs the fields into an EDatosControl for
 * LDatosControl.GrabarDatosControl and resets the form once the reply's first element is "Ok". The
 * doctor is chosen either by typing a document number, which is looked up on a SwingWorker, or
 * through the frmListadoVendedores picker.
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
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import org.ecody.Identity.vetrianaria.EAlergiaPaciente;
import org.ecody.Identity.vetrianaria.EDatosControl;
import org.ecody.logic.vetrianaria.LAlergiaPaciente;
import org.ecody.logic.vetrianaria.LDatosControl;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.mantenimiento.listado.frmListadoVendedores;
import vista.gui.ventas.frmNewFacturacion;

public class frmNewDatosControlPaciente extends javax.swing.JDialog {

    /**
     * Doctor id sent with the record, held as a string. It is set by the picker, by the document
     * lookup or by Editar, and Nuevo resets it to "". validateForm refuses to save while it is
     * blank.
     */
    private String Id_doctor;
    private EAlergiaPaciente IdAl;
    /**
     * Shared helper used for the numeric key filters, for the date check in Grabar and for
     * stripping number formatting before parsing.
     */
    Gutil format = new Gutil();
    /**
     * Combo model that holds only states 1 and 2, keyed by state id. Its selected value becomes
     * the record's id_estado.
     */
    private ComboBoxModel cboEstado;
    /**
     * First user returned by LUsuario.Usuario(); its id_usuario is stamped on every saved record.
     */
    private EUsuario ListUsuario;
    /**
     * Operation code passed to EDatosControl.setOp. It starts at 1, Editar sets it to 2 and Nuevo
     * sets it back to 1.
     */
    private int op = 1;
    /**
     * Patient the readings belong to. It is set by the second constructor or by Editar, stays 0
     * otherwise, and Nuevo does not clear it, so repeated saves keep the same patient.
     */
    private long id_paciente;
    private LAlergiaPaciente LogAl;
    /**
     * IdDa and LogDa are recreated on every Grabar call, so no entity state carries over between
     * saves.
     */
    private EDatosControl IdDa;
    private LDatosControl LogDa;
    /**
     * Id of the record being edited. It stays 0 until Editar reads it from column 0, and Nuevo
     * does not change it.
     */
    private long ID_DATOSCONTROL;


    /**
     * Creates the dialog without a patient, so id_paciente remains 0.
     */
    public frmNewDatosControlPaciente(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Init();
    }

    /**
     * The patient id is assigned after Init, which is safe because nothing in Init reads
     * id_paciente.
     */
    public frmNewDatosControlPaciente(java.awt.Frame parent, boolean modal, long id_paciente) {
        super(parent, modal);
        initComponents();
        Init();
        this.id_paciente = id_paciente;
    }

    /**
     * Editing entry point. Editar must run after Init because it selects a value in cboEstado,
     * which CargarEstado creates.
     */
    public frmNewDatosControlPaciente(java.awt.Frame parent, boolean modal, ListTableModel data, int row) {
        super(parent, modal);
        initComponents();
        Init();
        Editar(data, row);
    }

  
    
    /**
     * Runs once per constructor, after initComponents, because every step touches widgets built
     * there.
     */
    private void Init() {
        // The root pane here is the one built by the createRootPane override, so the border sits
        // alongside the Escape, F2 and F5 bindings.
        this.getRootPane().setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlCab.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        CargarEstado();
        // Takes the first element of the user collection. An empty collection makes
        // iterator().next() throw NoSuchElementException, which aborts construction.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        Deesplazamientos();
        // The measurement fields get JustNumber and the doctor document field gets soloNumber, two
        // different Gutil filters.
        format.JustNumber(txtPeso);
        format.JustNumber(txtTemperatura);
        format.JustNumber(txtAltura);
        format.JustNumber(txtPresionDiastolica);
        format.JustNumber(txtPresionSistolica);
        format.JustNumber(txtFreCardiaca);
        format.JustNumber(txtSchirmer);
        format.soloNumber(txtNroDoDoctor);
    }

    // Enter and arrow keys move the focus between the header fields
    private void Deesplazamientos() {
        // The key listener goes on every direct child of pnlCab, labels included. Only components
        // named in Teclas change focus.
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
     * Defines a fixed field order: document, date, weight, temperature, height, diastolic,
     * systolic, respiratory rate, heart rate, Schirmer, intraocular, state, then the Grabar
     * button. Enter or Down moves forward along it and Up moves back. Each test compares against
     * the event source, which the focus change does not alter, so at most one branch fires per key
     * press.
     */
    private void Teclas(KeyEvent evt) {
        // Enter on the document field also triggers txtNroDoDoctorKeyPressed, so a single Enter
        // both starts the doctor lookup and moves focus to the date.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == txtNroDoDoctor) {
                txtFecha.requestFocus();
            }
            // Numeric fields that receive focus also get selectAll, so typing replaces the old
            // value instead of appending to it.
            if (evt.getSource() == txtFecha) {
                txtPeso.requestFocus();
                txtPeso.selectAll();
            }
            if (evt.getSource() == txtPeso) {
                txtTemperatura.requestFocus();
                txtTemperatura.selectAll();
            }
            if (evt.getSource() == txtTemperatura) {
                txtAltura.requestFocus();
                txtAltura.selectAll();
            }
            if (evt.getSource() == txtAltura) {
                txtPresionDiastolica.requestFocus();
                txtPresionDiastolica.selectAll();
            }

            if (evt.getSource() == txtPresionDiastolica) {
                txtPresionSistolica.requestFocus();
                txtPresionSistolica.selectAll();
            }
            if (evt.getSource() == txtPresionSistolica) {
                txtFrecRespiratoria.requestFocus();
                txtFrecRespiratoria.selectAll();
            }
            if (evt.getSource() == txtFrecRespiratoria) {
                txtFreCardiaca.requestFocus();
                txtFreCardiaca.selectAll();
            }
            if (evt.getSource() == txtFreCardiaca) {
                txtSchirmer.requestFocus();
                txtSchirmer.selectAll();
            }
            if (evt.getSource() == txtSchirmer) {
                txtPresionIntraOcular.requestFocus();
                txtPresionIntraOcular.selectAll();
            }
            if (evt.getSource() == txtPresionIntraOcular) {
                cmbEstado.requestFocus();
            }
        }
        // Leaving the state combo also accepts Right, because Down there would change the selected
        // item.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            if (evt.getSource() == cmbEstado) {
                btnGrabar.requestFocus();
            }
        }
        // Backward moves only request focus and do not select the text, unlike the forward moves.
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtFecha) {
                txtNroDoDoctor.requestFocus();
            }
            if (evt.getSource() == txtPeso) {
                txtFecha.requestFocus();
            }
            if (evt.getSource() == txtTemperatura) {
                txtPeso.requestFocus();
            }
            if (evt.getSource() == txtAltura) {
                txtTemperatura.requestFocus();
            }

            if (evt.getSource() == txtPresionDiastolica) {
                txtAltura.requestFocus();
            }
            if (evt.getSource() == txtPresionSistolica) {
                txtPresionDiastolica.requestFocus();
            }
            if (evt.getSource() == txtFrecRespiratoria) {
                txtPresionSistolica.requestFocus();
            }
            if (evt.getSource() == txtFreCardiaca) {
                txtFrecRespiratoria.requestFocus();
            }
            if (evt.getSource() == txtSchirmer) {
                txtFreCardiaca.requestFocus();
            }
            if (evt.getSource() == txtPresionIntraOcular) {
                txtSchirmer.requestFocus();
            }

            if (evt.getSource() == cmbEstado) {
                txtPresionIntraOcular.requestFocus();
            }

        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == btnGrabar) {
                cmbEstado.requestFocus();
            }

        }
    }

    /**
     * Maps table columns to fields: 0 is the record id, 1 the date, 3 to 11 the nine readings in
     * form order, 12 the patient, 13 the doctor id, 18 the state id, 19 the doctor document and 20
     * the doctor name. Any null cell throws NullPointerException at toString.
     */
    private void Editar(ListTableModel data, int row) {
        ID_DATOSCONTROL = Long.valueOf(data.getValueAt(row, 0).toString());
        id_paciente = Long.valueOf(data.getValueAt(row, 12).toString());
        Id_doctor   = data.getValueAt(row, 13).toString();
        txtId.setText(data.getValueAt(row, 0).toString());
        txtNroDoDoctor.setText(data.getValueAt(row, 19).toString());
        txtDoctor.setText(data.getValueAt(row, 20).toString());
        txtPeso.setText(data.getValueAt(row, 3).toString());
        txtTemperatura.setText(data.getValueAt(row, 4).toString());
        txtAltura.setText(data.getValueAt(row, 5).toString());
        txtPresionDiastolica.setText(data.getValueAt(row, 6).toString());
        txtPresionSistolica.setText(data.getValueAt(row, 7).toString());
        txtFrecRespiratoria.setText(data.getValueAt(row, 8).toString());
        txtFreCardiaca.setText(data.getValueAt(row, 9).toString());
        txtSchirmer.setText(data.getValueAt(row, 10).toString());
        txtPresionIntraOcular.setText(data.getValueAt(row, 11).toString());
        // Column 18 must parse as an integer matching one of the two state ids loaded in
        // CargarEstado.
        cboEstado.setSelectedValue(Integer.valueOf(data.getValueAt(row,18).toString()));
        // Timestamp.valueOf needs the text in yyyy-mm-dd hh:mm:ss form with optional fractional
        // seconds, such as "2020-03-01 10:15:00.0", and throws IllegalArgumentException on
        // anything else.
        txtFecha.setDate(Timestamp.valueOf(data.getValueAt(row, 1).toString()));
        // Set last, so a parse failure above leaves op at 1.
        op = 2;
    }

    /**
     * Opens the personnel list modally, which blocks until it closes. It then copies the dialog's
     * public idcopersonal, doc_personal and nom_personal into the doctor fields, whatever values
     * they hold when it closes.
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
     * Looks up the typed document off the event thread. If a match is found, column 0 of the first
     * row becomes the doctor id and column 2 fills the name. If nothing is found, the picker opens
     * instead.
     */
    private void ListarVendedor(final String docpersona) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;

            @Override
            protected ListTableModel doInBackground() {
                IdPer = new IdPersona();
                // Single quotes are doubled so that a quote inside the document stays inside the
                // SQL string literal. Rows are ordered by id_persona, so with duplicate documents
                // the lowest id wins.
                IdPer.setCondicion(" where doc_persona='" + docpersona.replace("'", "''") + "' order by id_persona");
                LogPer = new LogPersona();
                tblPer = LogPer.v_persona(IdPer);
                return tblPer;
            }
            @Override
            protected void done() {
                // done runs on the event dispatch thread, so setting txtDoctor and opening the
                // picker from here is allowed.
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
     * Replaces the placeholder items set in initComponents. Only states with id 1 or 2 are kept,
     * and each is added as an id and description pair, so the combo shows the description while
     * getSelectedValue returns the id.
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
     * Writes the current form as one record. The date is checked first; if ValidateFecha fails,
     * only a warning is shown and nothing is sent.
     */
    private void Grabar() {
        IdDa = new EDatosControl();
        LogDa = new LDatosControl();
        IdDa.setOp(op);
        IdDa.setId_datoscontrol(ID_DATOSCONTROL);
        if (format.ValidateFecha(txtFecha)) {
            // The chosen date goes through DateTime.GetDate and is then sent as Timestamp text,
            // for example "2020-03-01 00:00:00.0".
            IdDa.setFecha(new java.sql.Timestamp((new DateTime(txtFecha.getDate())).GetDate().getTime()).toString());
            // Each reading follows the same rule: an empty field becomes "0", otherwise the text
            // loses its formatting through QuitarFormatNumer and is parsed as a BigDecimal. For
            // example, an empty weight field is sent as 0. Text that still is not numeric after
            // stripping throws NumberFormatException and nothing is saved.
            IdDa.setPeso(new BigDecimal("".equals(txtPeso.getText()) ? "0" : format.QuitarFormatNumer(txtPeso.getText()+"")));
            IdDa.setTemperatura(new BigDecimal("".equals(txtTemperatura.getText()) ? "0" : format.QuitarFormatNumer(txtTemperatura.getText()+"")  ));
            IdDa.setAltura(new BigDecimal(     "".equals(txtAltura.getText()) ? "0" : format.QuitarFormatNumer(txtAltura.getText()+"")  ));
            IdDa.setPresion_diastolica(new BigDecimal("".equals(txtPresionDiastolica.getText()) ? "0" : format.QuitarFormatNumer(txtPresionDiastolica.getText()+"") ));
            IdDa.setPresion_sistolica(new BigDecimal( "".equals(txtPresionSistolica.getText()) ? "0" : format.QuitarFormatNumer(txtPresionSistolica.getText()+"") ));
            IdDa.setFrec_respiratoria(new BigDecimal( "".equals(txtFrecRespiratoria.getText()) ? "0" : format.QuitarFormatNumer( txtFrecRespiratoria.getText()+"") ));
            IdDa.setFrec_cardiaca(new BigDecimal(     "".equals(txtFreCardiaca.getText()) ? "0" : format.QuitarFormatNumer(txtFreCardiaca.getText()+"")  ));
            IdDa.setSchirmer(new BigDecimal(          "".equals(txtSchirmer.getText()) ? "0" : format.QuitarFormatNumer( txtSchirmer.getText()+"") ));
            IdDa.setPresion_intraocular(new BigDecimal("".equals(txtPresionIntraOcular.getText()) ? "0" : format.QuitarFormatNumer(txtPresionIntraOcular.getText()+"") ));
            IdDa.setId_paciente(id_paciente);
            IdDa.setId_doctor(Id_doctor);
            IdDa.setId_usuario(ListUsuario.getId_usuario());
            IdDa.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
            // The reply array's first element "Ok" means success. On success the form is reset
            // through Nuevo; otherwise the whole array is shown in an error dialog and the fields
            // are kept.
            Object[] obj = LogDa.GrabarDatosControl(IdDa);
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
         * Returns false only when all nine readings add up to exactly zero, with empty fields
         * counted as 0. For example, weight "4.5" with every other field empty sums to 4.5 and
         * passes, while all fields empty or all "0" sum to 0 and fail. Unlike Grabar, it parses
         * with Double.valueOf, so bad text throws here before Grabar is reached.
         */
        private boolean ValidateCant(){
        boolean res = true;
        double peso  = "".equals(txtPeso.getText()) ? 0 :  Double.valueOf( format.QuitarFormatNumer(txtPeso.getText()+"") ); 
        double temeperatura  = "".equals(txtTemperatura.getText()) ? 0 :  Double.valueOf( format.QuitarFormatNumer(txtTemperatura.getText()+"") ); 
        double haltura  = "".equals(txtAltura.getText()) ? 0 :  Double.valueOf( format.QuitarFormatNumer(txtAltura.getText()+"") ); 
        double PresionDiastolica  = "".equals(txtPresionDiastolica.getText()) ? 0 :  Double.valueOf( format.QuitarFormatNumer(txtPresionDiastolica.getText()+"") ); 
        double PresionSistolica  = "".equals(txtPresionSistolica.getText()) ? 0 :  Double.valueOf( format.QuitarFormatNumer(txtPresionSistolica.getText()+"") ); 
        double FrecRespiratoria  = "".equals(txtFrecRespiratoria.getText()) ? 0 :  Double.valueOf( format.QuitarFormatNumer(txtFrecRespiratoria.getText()+"") ); 
        double FreCardiaca  = "".equals(txtFreCardiaca.getText()) ? 0 :  Double.valueOf( format.QuitarFormatNumer(txtFreCardiaca.getText()+"") ); 
        double Schirmer  = "".equals(txtSchirmer.getText()) ? 0 :  Double.valueOf( format.QuitarFormatNumer(txtSchirmer.getText()+"") ); 
        double PresionIntraOcular  = "".equals(txtPresionIntraOcular.getText()) ? 0 :  Double.valueOf( format.QuitarFormatNumer(txtPresionIntraOcular.getText()+"") ); 
        double imp = peso + temeperatura + haltura + PresionDiastolica + PresionSistolica + FrecRespiratoria + FreCardiaca + Schirmer + PresionIntraOcular;
        if ( imp == 0d )  {
          res = false;
        }
        return res;
    }
    /**
     * Requires both the typed document and a resolved doctor id, then at least one nonzero
     * reading. On failure it warns, puts focus on the offending field and returns false. The date
     * is not checked here; Grabar checks it.
     */
    private boolean validateForm() {
        boolean res = true;
        // A document typed without pressing Enter leaves Id_doctor blank and fails this test, even
        // if txtDoctor shows a name.
        if (Gutil.isNotBlank(txtNroDoDoctor.getText()) && Gutil.isNotBlank(Id_doctor)) {
             if (!ValidateCant()) {
             res = false;
             JOptionPane.showMessageDialog(rootPane, "Ingrese al menos una dato de control para realizar este proceso",Id_doctor, JOptionPane.WARNING_MESSAGE);
             txtPeso.requestFocus();
             txtPeso.selectAll();
            }  
        } else {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione correctamente el doctor",Id_doctor, JOptionPane.WARNING_MESSAGE);
            txtNroDoDoctor.requestFocus();
        }
      return res;
    }

    /**
     * Clears the header fields through Gutil.limpiartxt and returns to insert mode with no doctor.
     * id_paciente and ID_DATOSCONTROL are left untouched.
     */
    private void Nuevo() {
        Gutil.limpiartxt(pnlCab);
        op = 1;
        Id_doctor = "";
    }

    /**
     * Single save entry point, shared by the Grabar button and the F5 key binding.
     */
    private void OpGrabar() {
        if (validateForm()) {
            Grabar();
        }
    }

    
        /**
         * Builds the widgets with absolute positions. The dialog is titled "Alergias" and is 717
         * pixels wide.
         */
        @SuppressWarnings("unchecked")
    private void initComponents() {

        pnlCab = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtId = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        cmbEstado = new javax.swing.JComboBox();
        LblDescCort = new javax.swing.JLabel();
        LblDescComp = new javax.swing.JLabel();
        txtDoctor = new javax.swing.JTextField();
        txtNroDoDoctor = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        txtPeso = new javax.swing.JTextField();
        txtTemperatura = new javax.swing.JTextField();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        txtAltura = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        txtPresionDiastolica = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        txtPresionSistolica = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        txtFrecRespiratoria = new javax.swing.JTextField();
        jLabel17 = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        txtFreCardiaca = new javax.swing.JTextField();
        jLabel19 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        txtSchirmer = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        jLabel22 = new javax.swing.JLabel();
        txtPresionIntraOcular = new javax.swing.JTextField();
        jLabel23 = new javax.swing.JLabel();
        pnlBotones = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnGrabar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Alergias");
        setPreferredSize(new java.awt.Dimension(717, 300));

        // The null layout means each widget is placed by its setBounds call, so moving or adding a
        // field means editing those coordinates by hand.
        pnlCab.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Fecha :");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(50, 70, 80, 26);

        txtId.setEditable(false);
        pnlCab.add(txtId);
        txtId.setBounds(140, 10, 50, 26);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Doctor :");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(50, 40, 80, 26);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Estado :");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(50, 190, 80, 26);

        // Placeholder items only; CargarEstado installs the real model right after this method
        // returns.
        cmbEstado.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbEstado);
        cmbEstado.setBounds(140, 190, 120, 26);

        LblDescCort.setForeground(new java.awt.Color(255, 0, 0));
        pnlCab.add(LblDescCort);
        LblDescCort.setBounds(540, 57, 10, 22);

        LblDescComp.setForeground(new java.awt.Color(204, 0, 0));
        pnlCab.add(LblDescComp);
        LblDescComp.setBounds(540, 33, 10, 22);

        txtDoctor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDoctorKeyTyped(evt);
            }
        });
        pnlCab.add(txtDoctor);
        txtDoctor.setBounds(250, 40, 390, 26);

        // Key presses in the document field drive the doctor lookup in txtNroDoDoctorKeyPressed;
        // key typing is handled by an empty method.
        txtNroDoDoctor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNroDoDoctorKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNroDoDoctorKeyTyped(evt);
            }
        });
        pnlCab.add(txtNroDoDoctor);
        txtNroDoDoctor.setBounds(140, 40, 110, 26);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Temperatura :");
        pnlCab.add(jLabel5);
        jLabel5.setBounds(260, 100, 90, 26);

        txtPeso.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPesoKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtPesoKeyTyped(evt);
            }
        });
        pnlCab.add(txtPeso);
        txtPeso.setBounds(140, 100, 60, 26);

        txtTemperatura.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtTemperaturaKeyTyped(evt);
            }
        });
        pnlCab.add(txtTemperatura);
        txtTemperatura.setBounds(350, 100, 50, 26);
        pnlCab.add(txtFecha);
        txtFecha.setBounds(140, 70, 130, 26);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Codigo :");
        pnlCab.add(jLabel6);
        jLabel6.setBounds(50, 10, 80, 26);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Peso :  ");
        pnlCab.add(jLabel7);
        jLabel7.setBounds(60, 100, 80, 26);

        jLabel8.setText("°C");
        pnlCab.add(jLabel8);
        jLabel8.setBounds(400, 100, 20, 26);

        jLabel9.setText("kg");
        pnlCab.add(jLabel9);
        jLabel9.setBounds(200, 100, 20, 26);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Altura :");
        pnlCab.add(jLabel10);
        jLabel10.setBounds(530, 100, 60, 26);

        txtAltura.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtAlturaKeyTyped(evt);
            }
        });
        pnlCab.add(txtAltura);
        txtAltura.setBounds(590, 100, 50, 26);

        jLabel11.setText("cm");
        pnlCab.add(jLabel11);
        jLabel11.setBounds(640, 100, 20, 26);

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Presion Diastólica :");
        pnlCab.add(jLabel12);
        jLabel12.setBounds(0, 130, 130, 26);

        txtPresionDiastolica.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPresionDiastolicaKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtPresionDiastolicaKeyTyped(evt);
            }
        });
        pnlCab.add(txtPresionDiastolica);
        txtPresionDiastolica.setBounds(140, 130, 60, 26);

        jLabel13.setText("mmHg");
        pnlCab.add(jLabel13);
        jLabel13.setBounds(200, 130, 40, 26);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("Presion Sistólica :");
        pnlCab.add(jLabel14);
        jLabel14.setBounds(240, 130, 100, 26);

        txtPresionSistolica.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtPresionSistolicaKeyTyped(evt);
            }
        });
        pnlCab.add(txtPresionSistolica);
        txtPresionSistolica.setBounds(350, 130, 50, 26);

        jLabel15.setText("mmHG");
        pnlCab.add(jLabel15);
        jLabel15.setBounds(400, 130, 40, 26);

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("Frec. Respiratoria :");
        pnlCab.add(jLabel16);
        jLabel16.setBounds(460, 130, 120, 26);

        txtFrecRespiratoria.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtFrecRespiratoriaKeyTyped(evt);
            }
        });
        pnlCab.add(txtFrecRespiratoria);
        txtFrecRespiratoria.setBounds(590, 130, 50, 26);

        jLabel17.setText("mmHg");
        pnlCab.add(jLabel17);
        jLabel17.setBounds(640, 160, 50, 26);

        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel18.setText("Frec. Cardiaca :");
        pnlCab.add(jLabel18);
        jLabel18.setBounds(0, 160, 130, 26);

        txtFreCardiaca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFreCardiacaKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtFreCardiacaKeyTyped(evt);
            }
        });
        pnlCab.add(txtFreCardiaca);
        txtFreCardiaca.setBounds(140, 160, 60, 26);

        jLabel19.setText("ppm");
        pnlCab.add(jLabel19);
        jLabel19.setBounds(200, 160, 40, 26);

        jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel20.setText("Schirmer :");
        pnlCab.add(jLabel20);
        jLabel20.setBounds(240, 160, 100, 26);

        txtSchirmer.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSchirmerKeyTyped(evt);
            }
        });
        pnlCab.add(txtSchirmer);
        txtSchirmer.setBounds(350, 160, 50, 26);

        jLabel21.setText("mm");
        pnlCab.add(jLabel21);
        jLabel21.setBounds(400, 160, 40, 26);

        jLabel22.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel22.setText("Presion intra ocular :");
        pnlCab.add(jLabel22);
        jLabel22.setBounds(460, 160, 120, 26);

        txtPresionIntraOcular.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtPresionIntraOcularKeyTyped(evt);
            }
        });
        pnlCab.add(txtPresionIntraOcular);
        txtPresionIntraOcular.setBounds(590, 160, 50, 26);

        jLabel23.setText("rpm");
        pnlCab.add(jLabel23);
        jLabel23.setBounds(640, 130, 30, 26);

        getContentPane().add(pnlCab, java.awt.BorderLayout.CENTER);

        // Buttons sit in a second panel added at PAGE_END, outside pnlCab, so Nuevo's clearing of
        // pnlCab does not touch them.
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

    private void txtDoctorKeyTyped(java.awt.event.KeyEvent evt) {                                   
    }                                  

    /**
     * Hides and then disposes the dialog, releasing its window resources. Escape only hides it.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {                                         
        this.setVisible(false);
        this.dispose();
    }                                        

    private void txtNroDoDoctorKeyTyped(java.awt.event.KeyEvent evt) {                                        
    }                                       

    private void txtPesoKeyTyped(java.awt.event.KeyEvent evt) {                                 
    }                                

    private void txtTemperaturaKeyTyped(java.awt.event.KeyEvent evt) {                                        
    }                                       

    /**
     * F1 always opens the picker. Enter looks up the typed document, or opens the picker when the
     * field is blank.
     */
    private void txtNroDoDoctorKeyPressed(java.awt.event.KeyEvent evt) {                                          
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

    private void txtPesoKeyPressed(java.awt.event.KeyEvent evt) {                                   
    }                                  

    private void txtAlturaKeyTyped(java.awt.event.KeyEvent evt) {                                   
    }                                  

    private void txtPresionDiastolicaKeyPressed(java.awt.event.KeyEvent evt) {                                                
    }                                               

    private void txtPresionDiastolicaKeyTyped(java.awt.event.KeyEvent evt) {                                              
    }                                             

    private void txtPresionSistolicaKeyTyped(java.awt.event.KeyEvent evt) {                                             
    }                                            

    private void txtFrecRespiratoriaKeyTyped(java.awt.event.KeyEvent evt) {                                             
    }                                            

    private void txtFreCardiacaKeyPressed(java.awt.event.KeyEvent evt) {                                          
    }                                         

    private void txtFreCardiacaKeyTyped(java.awt.event.KeyEvent evt) {                                        
    }                                       

    private void txtSchirmerKeyTyped(java.awt.event.KeyEvent evt) {                                     
    }                                    

    private void txtPresionIntraOcularKeyTyped(java.awt.event.KeyEvent evt) {                                               
    }                                              

    /**
     * Same path as F5: validate first, then save.
     */
    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {                                          
        OpGrabar();
    }                                         

    /**
     * Same path as F2.
     */
    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {                                         
        Nuevo();
    }                                        

    /**
     * Standalone launcher that tries the Nimbus look and feel when installed. Any failure is only
     * logged, and the default look and feel is kept.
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
            java.util.logging.Logger.getLogger(frmNewDatosControlPaciente.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewDatosControlPaciente.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewDatosControlPaciente.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewDatosControlPaciente.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        // The dialog is created on the event dispatch thread with no patient, so id_paciente is 0.
        // Closing its window exits the JVM.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmNewDatosControlPaciente dialog = new frmNewDatosControlPaciente(new javax.swing.JFrame(), true);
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
     * Builds the root pane with window-wide keys: Escape hides the dialog, F5 saves and F2 clears.
     * WHEN_IN_FOCUSED_WINDOW makes them fire whichever child has focus. registerKeyboardAction is
     * deprecated, which explains the SuppressWarnings.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Escape hides the dialog without disposing it, unlike the Salir button.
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
        KeyStroke stroke    = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        rootPane.registerKeyboardAction(actionListener,  stroke,  JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
                    // Variables declaration - do not modify                     
    private javax.swing.JLabel LblDescComp;
    private javax.swing.JLabel LblDescCort;
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbEstado;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JTextField txtAltura;
    private javax.swing.JTextField txtDoctor;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtFreCardiaca;
    private javax.swing.JTextField txtFrecRespiratoria;
    private javax.swing.JTextField txtId;
    private javax.swing.JTextField txtNroDoDoctor;
    private javax.swing.JTextField txtPeso;
    private javax.swing.JTextField txtPresionDiastolica;
    private javax.swing.JTextField txtPresionIntraOcular;
    private javax.swing.JTextField txtPresionSistolica;
    private javax.swing.JTextField txtSchirmer;
    private javax.swing.JTextField txtTemperatura;
    // End of variables declaration                   
}
