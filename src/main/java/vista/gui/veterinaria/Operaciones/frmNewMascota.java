/*
 * A modal Swing dialog that creates or edits one pet record together with the list of owners
 * linked to it. Construction builds the layout first, then Init fills the owner table model, the
 * sex, breed and status combo models, and the keyboard focus chain. The edit constructor also
 * copies one row of a caller's table into the fields, loads that patient's owners in the
 * background and switches op from 1 to 2. Owners are found by document number, through a
 * background client query or a picker dialog, and appended to ModelDueños. Saving runs
 * ValidateForm, a confirmation and then Grabar, which packs fields, combo keys and the whole owner
 * model into an EMascota for LMascota.GrabarMascota; a successful save resets the form through
 * Nuevo.
 */
package vista.gui.veterinaria.Operaciones;

import Common.EEstado;
import Common.LEstado;

import Components.ComboBox.ComboBoxModel;
import Components.JTableRender.RenderTelefono;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Timestamp;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import org.ecody.Identity.vetrianaria.EMascota;
import org.ecody.logic.vetrianaria.LMascota;
import org.ecody.logic.vetrianaria.LRaza;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.logic.mantenimiento.LogCliente;

import util.Gutil;

import vista.gui.listados.frmListarClientes;
import vista.gui.ventas.frmNewFacturacion;

/**
 * The dialog keeps all form state in fields shared by the UI handlers and the SwingWorker
 * callbacks, so the field comments below describe who sets each value and who reads it.
 */
public class frmNewMascota extends javax.swing.JDialog {

    /**
     * Instance helper used for the calls made through an object (table styling, numeric field
     * setup, date validation); the other Gutil calls are made on the class.
     */
    Gutil format = new Gutil();
    /**
     * Backing model for tblGrid with the nine owner columns defined in Dueños; Grabar hands this
     * whole model to EMascota, hidden columns included, so its column order is part of what gets
     * saved.
     */
    private ModelClass ModelDueños;
    /**
     * Query holder that both background tasks replace and fill with their where clause before each
     * query, so it holds whichever condition was built last.
     */
    private IdSistema IdS;
    private LogCliente LogCli;
    /**
     * Result of the last client lookup; cargarCliente's done() reads row 0 of it after the query.
     */
    private ListTableModel tblCli;
    /**
     * Id of the owner currently shown in the header fields; empty means none is selected, and
     * jButton9 refuses to add a row while it is blank. cargarCliente and SeleccionarCliente set
     * it, and Nuevo clears it.
     */
    private String Id_cliente = "";
    /**
     * cboSexo is built once in Init, while cboRaza and cboEstado are replaced on every InitTable
     * call, which is how Nuevo resets their selections.
     */
    private ComboBoxModel cboRaza, cboSexo, cboEstado;
    /**
     * Mode flag copied into EMascota on save: 1 for a new record (the default, restored by Nuevo)
     * and 2 after Editar has loaded an existing one.
     */
    private int op = 1;
    /**
     * Entity rebuilt from scratch on every Grabar call and sent to the save logic.
     */
    private EMascota IdM;
    /**
     * Id of the patient being edited, read from column 0 of the caller's row; in a dialog opened
     * with the two-argument constructor it keeps its default 0.
     */
    private long ID_PACIENTE;
    private LMascota LogM;

    /**
     * Constructor for entering a new pet. initComponents must run before Init because Init styles,
     * fills and attaches listeners to the components it creates.
     */
    public frmNewMascota(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Init();
    }

    /**
     * Constructor for editing: data is the caller's table and index the row to load. Editar runs
     * last so that the combo models built by Init exist when it selects values in them.
     */
    public frmNewMascota(Frame parent, boolean modal, ListTableModel data, int index) {
        super(parent, modal);
        initComponents();
        Init();
        Editar(data, index);
    }

    /**
     * One-time setup: borders, owner table columns, combo models and the key handlers on pnlDatos.
     * Dueños must run before anything adds owner rows, since it installs ModelDueños on tblGrid.
     */
    private void Init() {
        // Thin grey line around the whole dialog, drawn on the root pane that createRootPane
        // returned.
        getRootPane().setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        format.MetroTableUI(tblGrid, jScrollPane3);
        pnlCabAmos.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        Dueños();
        InitTable();
        // Keys 1 and 2 are what Grabar later reads back with Integer.valueOf, and what Editar
        // selects from column 10 of the caller's row.
        cboSexo = new ComboBoxModel();
        cboSexo.Add(1, "Macho");
        cboSexo.Add(2, "Embra");
        cmbSexo.setModel(cboSexo);

        // Runs after initComponents, so it sees every child already placed in pnlDatos.
        Deesplazamientos();
        // The year and month age fields get the numeric-input helper; Nuevo resets both to "0".
        format.soloNumber(txtAño);
        format.soloNumber(txtMeses);
    }

    /**
     * Copies the row by fixed column positions: 0 id, 1 name, 2 surname, 3 identification, 7 birth
     * date, 8 observations, 9 breed key, 10 sex key, 11 status key, 12 years, 13 months. A null
     * cell fails in toString, and a non-integer key cell throws NumberFormatException.
     */
    private void Editar(ListTableModel data, int index) {
        ID_PACIENTE = Long.valueOf(data.getValueAt(index, 0).toString());
        txtNombre.setText(data.getValueAt(index, 1).toString());
        txtApellido.setText(data.getValueAt(index, 2).toString());
        txtIdentificacion.setText(data.getValueAt(index, 3).toString());
        txtObservaciones.setText(data.getValueAt(index, 8).toString());
        // Breed, sex and status are selected by integer key, so the caller's columns must hold
        // those ids and not the display text.
        cboRaza.setSelectedValue(Integer.valueOf(data.getValueAt(index, 9).toString()));
        cboSexo.setSelectedValue(Integer.valueOf(data.getValueAt(index, 10).toString()));
        cboEstado.setSelectedValue(Integer.valueOf(data.getValueAt(index, 11).toString()));
        // Timestamp.valueOf needs the text in yyyy-[m]m-[d]d hh:mm:ss[.f...] form and throws
        // IllegalArgumentException for anything else.
        txtFechaNac.setDate(Timestamp.valueOf(data.getValueAt(index, 7).toString()));
        txtMeses.setText(data.getValueAt(index, 13).toString());
        txtAño.setText(data.getValueAt(index, 12).toString());
        // Listar only starts a worker, so the owner grid can still be empty when Editar returns;
        // op becomes 2 right after, marking the dialog as editing.
        Listar(ID_PACIENTE);
        op = 2;
    }

    /**
     * Loads the breed combo from LRaza and then the filtered status combo. Nuevo calls it again so
     * that both selections start over on fresh models.
     */
    private void InitTable() {
        cboRaza = LRaza.cboRaza();
        cmbRaza.setModel(cboRaza);
        CargarEstado();
    }

    /**
     * Builds the status combo from LEstado.Estado(), keeping only ids 1, 2 and 19 and adding each
     * kept entry as id plus description in list order.
     */
    private void CargarEstado() {
        cboEstado = new ComboBoxModel();
        List<EEstado> search = UtilsClass.Filter(LEstado.Estado(), new Predicate<EEstado>() {
            @Override
            public boolean CompareObject(EEstado o) {
                boolean returnValue = false;
                // For example, an entry with id 3 makes this false and is dropped, while one with
                // id 19 is kept.
                returnValue = (o.getId_estado() == 1 || o.getId_estado() == 2 || o.getId_estado() == 19);
                return returnValue;
            }
        });
        for (EEstado eDocumento : search) {
            cboEstado.Add(eDocumento.getId_estado(), eDocumento.getDes_estado());
        }
        cmbEstado.setModel(cboEstado);

    }

    /**
     * Adds one shared key listener to every direct child of pnlDatos, and Teclas then picks the
     * action from the event source. A component added to pnlDatos after this runs gets no
     * listener.
     */
    private void Deesplazamientos() {
        java.awt.Component[] componentes = pnlDatos.getComponents();
        for (java.awt.Component componente : componentes) {
            componente.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }

    /**
     * Moves focus along a fixed chain. Enter or Down goes forward through the text fields, Enter
     * or Right goes forward between the two combos, Up goes back through the text fields, and Left
     * goes back between the combos. The source of the event never changes inside this method, so
     * the chained ifs cannot cascade: one key press moves focus at most one step.
     */
    private void Teclas(KeyEvent evt) {
        // Forward order: name, surname, identification, observations, breed, sex, months, years,
        // birth date, owner document. The first block and the Enter/Right block test disjoint
        // sources, so Enter acts only once.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == txtNombre) {
                txtApellido.requestFocus();
            }

            if (evt.getSource() == txtApellido) {
                txtIdentificacion.requestFocus();
            }

            if (evt.getSource() == txtIdentificacion) {
                txtObservaciones.requestFocus();
            }

            if (evt.getSource() == txtObservaciones) {
                cmbRaza.requestFocus();
            }

            if (evt.getSource() == txtMeses) {
                txtAño.requestFocus();
            }

            if (evt.getSource() == txtAño) {
                // The date chooser is a compound component, so focus goes to its inner editor
                // component and not to the chooser itself.
                txtFechaNac.getDateEditor().getUiComponent().requestFocusInWindow();
            }

            // The source is compared with the chooser's inner editor because that editor, not the
            // chooser, is the component that gets keyboard focus.
            if (evt.getSource() == txtFechaNac.getDateEditor().getUiComponent()) {
                txtDoccliente.requestFocus();
            }

        }
        // Combos take Enter or Right rather than Down, which leaves Down free for the combo's own
        // list navigation.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            if (evt.getSource() == cmbRaza) {
                cmbSexo.requestFocus();
            }
            if (evt.getSource() == cmbSexo) {
                txtMeses.requestFocus();
            }
        }
        // Backward order, the reverse of the forward chain: from the owner document back to the
        // birth date editor, then years, months, sex, and the text fields up to the name.
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtApellido) {
                txtNombre.requestFocus();
            }

            if (evt.getSource() == txtIdentificacion) {
                txtApellido.requestFocus();
            }

            if (evt.getSource() == txtObservaciones) {
                txtIdentificacion.requestFocus();
            }
            if (evt.getSource() == txtMeses) {
                cmbSexo.requestFocus();
            }
            if (evt.getSource() == txtAño) {
                txtMeses.requestFocus();
            }
            if (evt.getSource() == txtFechaNac.getDateEditor().getUiComponent()) {
                txtAño.requestFocus();
            }
            if (evt.getSource() == txtDoccliente) {
                txtFechaNac.getDateEditor().getUiComponent().requestFocusInWindow();
            }

        }
        // Left only steps back between combos; from the breed combo it returns to observations.
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == cmbRaza) {
                txtObservaciones.requestFocus();
            }
            if (evt.getSource() == cmbSexo) {
                cmbRaza.requestFocus();
            }
        }
    }

    /**
     * Defines the nine owner columns and their widths. Columns 6 to 8 (IdEstado, op, IdPaciente)
     * are hidden but still carry the values that AddDueños and Listar put there and that Grabar
     * sends with the model.
     */
    private void Dueños() {
        ModelDueños = new ModelClass();
        ModelDueños.addColumn("Id");
        ModelDueños.addColumn("DNI");
        ModelDueños.addColumn("Dueño/Amo");
        ModelDueños.addColumn("E-Mail");
        ModelDueños.addColumn("Telefono/Celular");
        ModelDueños.addColumn("Estado");
        ModelDueños.addColumn("IdEstado");
        ModelDueños.addColumn("op");
        ModelDueños.addColumn("IdPaciente");

        tblGrid.setModel(ModelDueños);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(40);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(150);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(40);

        // Hidden, not removed, so the model indices 6 to 8 stay valid for the code that writes and
        // saves them.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{6, 7, 8});
        // Installed as the renderer for every Object-typed cell of the grid, with argument 6.
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(6));
    }

    /**
     * Loads the owners of one patient. The query runs on a worker thread and the grid is refilled
     * in done(), which SwingWorker runs on the event dispatch thread, so the table model is only
     * changed there.
     */
    private void Listar(long id_paciente) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblList;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogM = new LMascota();
                // The condition is built from a long, so only a number can reach the where clause.
                IdS.setCondicion("where id_paciente=" + id_paciente + "");
                tblList = LogM.v_duenios_mascota(IdS);
                return tblList;
            }

            @Override
            protected void done() {
                super.done();
                // Clears the grid before refilling it, so repeated calls replace the rows instead
                // of adding to them.
                ModelDueños.removeAllRows();
                for (int i = 0; i < tblList.getRowCount(); i++) {
                    // Copies the nine query columns in order into the nine grid columns, trimming
                    // only the document text in column 1.
                    ModelDueños.addRow(new Object[]{tblList.getValueAt(i, 0), tblList.getValueAt(i, 1).toString().trim(), tblList.getValueAt(i, 2), tblList.getValueAt(i, 3), tblList.getValueAt(i, 4), tblList.getValueAt(i, 5), tblList.getValueAt(i, 6), tblList.getValueAt(i, 7), tblList.getValueAt(i, 8)});
                }
            }
        };
        worker.execute();
    }

    /**
     * Appends the selected owner with empty e-mail, phone and status text, and the hidden columns
     * set to IdEstado "1", op "1" and IdPaciente "0". There is no duplicate check, so adding the
     * same owner twice yields two rows.
     */
    private void AddDueños() {
        ModelDueños.addRow(new Object[]{Id_cliente, txtDoccliente.getText(), txtCliente.getText(), "", "", "", "1", "1", "0"});
    }

    /**
     * Looks up a client by exact document number on a worker thread. On a match it fills the name
     * (column 1), the document (column 3) and the id (column 0) from the first row; with no match
     * it opens the picker dialog.
     */
    private void cargarCliente(String condicion) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                // single quotes are doubled so the typed document stays a literal
                IdS.setCondicion(" where doc_persona='" + condicion.replace("'", "''") + "'");
                LogCli = new LogCliente();
                tblCli = LogCli.V_CLIENTE(IdS);
                return tblCli;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    // Only row 0 is used, so if several clients share the document the first one
                    // returned wins.
                    txtCliente.setText(tblCli.getValueAt(0, 1).toString());
                    txtDoccliente.setText(tblCli.getValueAt(0, 3).toString());
                    Id_cliente = tblCli.getValueAt(0, 0).toString();
                    // The query helpers are dropped after a match; each new lookup creates fresh
                    // ones.
                    IdS = null;
                    LogCli = null;
                } else {
                    // No row matched, so the user picks the owner from the full list instead.
                    SeleccionarCliente();
                }
            }
        };
        work.execute();
    }

    /**
     * Opens the client list as a modal dialog; setVisible blocks until it closes, and then its
     * public doc_cliente, cliente and Id_Cliente fields are copied over the current owner
     * selection, whatever they hold.
     */
    private void SeleccionarCliente() {
        frmListarClientes f = new frmListarClientes(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        txtDoccliente.setText(f.doc_cliente);
        txtCliente.setText(f.cliente);
        Id_cliente = f.Id_Cliente;
    }

    /**
     * Returns the form to insert mode: op goes back to 1, the text fields of both panels are
     * cleared, age fields return to "0", the owner selection and grid are emptied, and the combos
     * are rebuilt through InitTable.
     */
    private void Nuevo() {
        op = 1;
        Gutil.limpiartxt(pnlDatos);
        txtMeses.setText("0");
        txtAño.setText("0");
        Id_cliente = "";
        Gutil.limpiartxt(pnlCabAmos);
        ModelDueños.removeAllRows();
        InitTable();
    }

    /**
     * Checks name, surname, breed and sex in that order and stops at the first failure, showing a
     * single message and focusing that field. Identification, observations, age and status are not
     * checked here; the birth date is checked later in Grabar.
     */
    private boolean ValidateForm() {
        boolean res = true;

        if (!Gutil.isNotBlank(txtNombre.getText())) {
            res = false;
            JOptionPane.showMessageDialog(getRootPane(), "Ingrese el Nombre", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtNombre.requestFocus();
        } else if (!Gutil.isNotBlank(txtApellido.getText())) {
            res = false;
            JOptionPane.showMessageDialog(getRootPane(), "Ingrese el Apellido", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtApellido.requestFocus();
        } else if (!Gutil.ValidarCombo(cmbRaza)) {
            res = false;
            JOptionPane.showMessageDialog(getRootPane(), "Seleccione la raza", "Aviso", JOptionPane.ERROR_MESSAGE);
            cmbRaza.requestFocus();
        } else if (!Gutil.ValidarCombo(cmbSexo)) {
            res = false;
            JOptionPane.showMessageDialog(getRootPane(), "Ingrese el Sexo", "Aviso", JOptionPane.ERROR_MESSAGE);
            cmbSexo.requestFocus();
        }
        return res;
    }

    /**
     * Builds the entity from the form and saves it. Breed and sex keys are parsed from the
     * selected combo values. The birth date is validated before the status, owners and save call,
     * so an invalid date saves nothing and only shows a warning.
     */
    private void Grabar() {
        IdM = new EMascota();
        LogM = new LMascota();
        IdM.setOp(op);
        IdM.setId_paciente(ID_PACIENTE);
        IdM.setNombres(txtNombre.getText());
        IdM.setApellidos(txtApellido.getText());
        IdM.setIdentificacion(txtIdentificacion.getText());
        IdM.setId_raza(Integer.valueOf(cboRaza.getSelectedValue().toString()));
        IdM.setId_sexo(Integer.valueOf(cboSexo.getSelectedValue().toString()));
        IdM.setObservaciones(txtObservaciones.getText());
        if (format.ValidateFecha(txtFechaNac)) {
            DateTime Fecha = new DateTime(txtFechaNac.getDate());
            // The chosen date goes through DateTime and is stored as Timestamp.toString text, of
            // the form yyyy-mm-dd hh:mm:ss.fffffffff.
            IdM.setFec_nacimiento(new Timestamp(new DateTime(txtFechaNac.getDate()).GetDate().getTime()).toString());
            IdM.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
            // The whole grid model is passed, hidden columns included, so every row shown in the
            // owner tab is part of the save.
            IdM.setDueños(ModelDueños);

            // The save returns an array whose first element is "Ok" on success; any other result
            // shows the whole array in an error dialog and keeps the form as it is.
            Object[] obj = LogM.GrabarMascota(IdM);
            if (obj[0].equals("Ok")) {
                JOptionPane.showMessageDialog(this, "Registro procesado");
                // After a successful save the form is cleared for the next entry, which also sets
                // op back to 1.
                Nuevo();
            } else {
                JOptionPane.showMessageDialog(this, obj, "", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Ingrese correctamente la fecha de nacimiento", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Shared entry point for the Grabar button and the F5 key. showConfirmDialog returns 0
     * (YES_OPTION) only for Yes, so No, Cancel or closing the prompt skips the save.
     */
    private void OpGrabar() {
        if (ValidateForm()) {
            int opo = javax.swing.JOptionPane.showConfirmDialog(new javax.swing.JInternalFrame().getRootPane(), "<HTML>¿Está seguro que desea Registrar el Paciente </b>?\n confirmación requerida");
            if (opo == 0) {
                Grabar();
            }
        }

    }

    /**
     * Creates every component and places most of them with absolute bounds in null-layout panels:
     * pnlDatos at the top of the content pane, the tabs (owners and images) in the centre of
     * jPanel1, and the button bar at its bottom.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel6 = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jToolBar3 = new javax.swing.JToolBar();
        jButton9 = new javax.swing.JButton();
        jButton10 = new javax.swing.JButton();
        pnlCabAmos = new javax.swing.JPanel();
        txtDoccliente = new javax.swing.JTextField();
        txtCliente = new javax.swing.JTextField();
        jLabel26 = new javax.swing.JLabel();
        jPanel13 = new javax.swing.JPanel();
        lblFoto = new javax.swing.JLabel();
        jCheckBox2 = new javax.swing.JCheckBox();
        jButton5 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        btnNuevo = new javax.swing.JButton();
        btnGrabar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();
        pnlDatos = new javax.swing.JPanel();
        txtNombre = new Components.JTextFieldHint(new JTextField(),"","Nombre detallado del producto,para la busqueda en los diferentess procesos");
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        cmbRaza = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        cmbSexo = new javax.swing.JComboBox<>();
        lblImageproducto = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        txtIdentificacion = new javax.swing.JTextField();
        lbl_producto = new javax.swing.JLabel();
        jLabel22 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        jButton6 = new javax.swing.JButton();
        jLabel10 = new javax.swing.JLabel();
        txtObservaciones = new javax.swing.JTextField();
        txtApellido = new Components.JTextFieldHint(new JTextField(),"","Nombre detallado del producto,para la busqueda en los diferentess procesos");
        jLabel49 = new javax.swing.JLabel();
        txtAño = new Components.JTextFieldHint(new JTextField(),"","%Persepcion");
        txtMeses = new Components.JTextFieldHint(new JTextField(),"","%Persepcion");
        jLabel23 = new javax.swing.JLabel();
        txtFechaNac = new com.toedter.calendar.JDateChooser();
        jLabel25 = new javax.swing.JLabel();
        cmbEstado = new javax.swing.JComboBox<>();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Preferred size of the dialog; pack at the end of this method sizes the window from it
        // and from the children.
        setPreferredSize(new java.awt.Dimension(731, 461));

        jPanel1.setLayout(new java.awt.BorderLayout());

        jTabbedPane1.setPreferredSize(new java.awt.Dimension(850, 550));
        jTabbedPane1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTabbedPane1MousePressed(evt);
            }
        });

        jPanel6.setLayout(new java.awt.BorderLayout());

        jPanel14.setLayout(new java.awt.BorderLayout());

        // Placeholder four-column model that Dueños replaces with ModelDueños during Init.
        tblGrid.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane3.setViewportView(tblGrid);

        jPanel14.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        jToolBar3.setFloatable(false);
        jToolBar3.setBorderPainted(false);

        jButton9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        jButton9.setText("Agregar  ");
        jButton9.setFocusable(false);
        jButton9.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });
        jToolBar3.add(jButton9);

        jButton10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/No-entry.png"))); // NOI18N
        jButton10.setText("Quitar");
        jButton10.setFocusable(false);
        jButton10.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar3.add(jButton10);

        jPanel14.add(jToolBar3, java.awt.BorderLayout.PAGE_START);

        jPanel6.add(jPanel14, java.awt.BorderLayout.CENTER);

        pnlCabAmos.setPreferredSize(new java.awt.Dimension(845, 40));
        // Null layout: each child below is positioned only by its setBounds call, so moving a
        // field means editing its coordinates.
        pnlCabAmos.setLayout(null);

        // Enter and F1 on the owner document field are handled here, since this field lives in
        // pnlCabAmos and not in pnlDatos, which Deesplazamientos covers.
        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
        });
        pnlCabAmos.add(txtDoccliente);
        txtDoccliente.setBounds(90, 5, 100, 26);
        pnlCabAmos.add(txtCliente);
        txtCliente.setBounds(190, 5, 510, 26);

        jLabel26.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel26.setText("Amo/Dueño :");
        pnlCabAmos.add(jLabel26);
        jLabel26.setBounds(0, 5, 90, 26);

        jPanel6.add(pnlCabAmos, java.awt.BorderLayout.PAGE_START);

        jTabbedPane1.addTab("Amos/dueños Asignados", jPanel6);

        jPanel13.setLayout(null);

        lblFoto.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel13.add(lblFoto);
        lblFoto.setBounds(5, 5, 390, 270);

        jCheckBox2.setText("Predeterminado");
        jPanel13.add(jCheckBox2);
        jCheckBox2.setBounds(400, 10, 140, 23);

        jButton5.setText("Seleccionar");
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jPanel13.add(jButton5);
        jButton5.setBounds(400, 40, 110, 30);

        jTabbedPane1.addTab("Imagenes", jPanel13);

        jPanel1.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        jPanel3.setPreferredSize(new java.awt.Dimension(617, 40));
        jPanel3.setLayout(null);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_to_folder.png"))); // NOI18N
        btnNuevo.setText("Nuevo->F2");
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        jPanel3.add(btnNuevo);
        btnNuevo.setBounds(0, 1, 120, 38);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnGrabar.setText("Grabar->F5");
        btnGrabar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnGrabar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        jPanel3.add(btnGrabar);
        btnGrabar.setBounds(120, 1, 120, 38);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir->Esc");
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel3.add(btnSalir);
        btnSalir.setBounds(240, 1, 120, 38);

        jPanel1.add(jPanel3, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pnlDatos.setPreferredSize(new java.awt.Dimension(621, 185));
        pnlDatos.setLayout(null);

        txtNombre.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNombreKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNombreKeyTyped(evt);
            }
        });
        pnlDatos.add(txtNombre);
        txtNombre.setBounds(140, 30, 190, 30);

        jLabel1.setText("Nombre");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(140, 5, 100, 22);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Raza :");
        pnlDatos.add(jLabel2);
        jLabel2.setBounds(60, 115, 70, 30);
        pnlDatos.add(cmbRaza);
        cmbRaza.setBounds(140, 115, 210, 30);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Fecha de Nacimiento :");
        pnlDatos.add(jLabel3);
        jLabel3.setBounds(300, 150, 150, 30);
        pnlDatos.add(cmbSexo);
        cmbSexo.setBounds(460, 115, 120, 30);

        lblImageproducto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/avatares/placeholder.png"))); // NOI18N
        lblImageproducto.setToolTipText("<html><h1>Seleccione una imagen</h1></html>");
        lblImageproducto.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        lblImageproducto.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        pnlDatos.add(lblImageproducto);
        lblImageproducto.setBounds(10, 10, 120, 90);

        jLabel17.setText("jLabel17");
        pnlDatos.add(jLabel17);
        jLabel17.setBounds(30, 30, 40, 14);

        txtIdentificacion.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtIdentificacionKeyTyped(evt);
            }
        });
        pnlDatos.add(txtIdentificacion);
        txtIdentificacion.setBounds(570, 30, 150, 30);

        lbl_producto.setFont(new java.awt.Font("Tahoma", 3, 14)); // NOI18N
        lbl_producto.setForeground(new java.awt.Color(204, 0, 0));
        pnlDatos.add(lbl_producto);
        lbl_producto.setBounds(570, 30, 20, 30);

        jLabel22.setFont(new java.awt.Font("Tahoma", 3, 14)); // NOI18N
        jLabel22.setForeground(new java.awt.Color(204, 0, 0));
        pnlDatos.add(jLabel22);
        jLabel22.setBounds(720, 30, 20, 30);

        jLabel20.setText("Identificacón");
        jLabel20.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel20MouseClicked(evt);
            }
        });
        pnlDatos.add(jLabel20);
        jLabel20.setBounds(570, 5, 130, 22);

        jLabel24.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel24.setText("Edad : ");
        pnlDatos.add(jLabel24);
        jLabel24.setBounds(40, 150, 90, 30);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        pnlDatos.add(jButton6);
        jButton6.setBounds(350, 115, 40, 30);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel10.setText("Observaciones");
        pnlDatos.add(jLabel10);
        jLabel10.setBounds(140, 60, 250, 20);

        txtObservaciones.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtObservacionesKeyTyped(evt);
            }
        });
        pnlDatos.add(txtObservaciones);
        txtObservaciones.setBounds(140, 80, 580, 30);

        txtApellido.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtApellidoKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtApellidoKeyTyped(evt);
            }
        });
        pnlDatos.add(txtApellido);
        txtApellido.setBounds(340, 30, 220, 30);

        jLabel49.setText("Apellido");
        pnlDatos.add(jLabel49);
        jLabel49.setBounds(340, 10, 100, 22);

        // Age fields start at "0", the same values Nuevo restores.
        txtAño.setText("0");
        txtAño.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtAñoKeyTyped(evt);
            }
        });
        pnlDatos.add(txtAño);
        txtAño.setBounds(200, 150, 90, 30);

        txtMeses.setText("0");
        txtMeses.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtMesesKeyTyped(evt);
            }
        });
        pnlDatos.add(txtMeses);
        txtMeses.setBounds(140, 150, 60, 30);

        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel23.setText("Estado");
        pnlDatos.add(jLabel23);
        jLabel23.setBounds(590, 120, 70, 30);
        pnlDatos.add(txtFechaNac);
        txtFechaNac.setBounds(460, 150, 130, 30);

        jLabel25.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel25.setText("Sexo :");
        pnlDatos.add(jLabel25);
        jLabel25.setBounds(390, 115, 60, 30);

        pnlDatos.add(cmbEstado);
        cmbEstado.setBounds(590, 150, 130, 30);

        // The field panel goes to the top of the content pane, and jPanel1 with the tabs and
        // buttons fills the centre.
        getContentPane().add(pnlDatos, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>                        

    /**
     * A double click on the identification label enables the identification field; nothing here
     * disables it again.
     */
    private void jLabel20MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel20MouseClicked
        if (evt.getClickCount() == 2) {
            txtIdentificacion.setEnabled(true);
        }
    }//GEN-LAST:event_jLabel20MouseClicked

    /**
     * Hides and then disposes the dialog, releasing its window; the Escape binding in
     * createRootPane only hides it.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_btnSalirActionPerformed

    private void jTabbedPane1MousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTabbedPane1MousePressed

    }//GEN-LAST:event_jTabbedPane1MousePressed

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed

    }//GEN-LAST:event_jButton5ActionPerformed

    /**
     * Enter starts the document lookup with the typed text, even when it is empty, and F1 opens
     * the client picker directly. Exceptions raised while starting the lookup are logged under the
     * frmNewFacturacion logger name.
     */
    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocclienteKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (txtDoccliente.getText().length() <= 0) {
                    cargarCliente(txtDoccliente.getText());
                } else {
                    cargarCliente(txtDoccliente.getText());
                }
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(frmNewFacturacion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeleccionarCliente();
        }
    }//GEN-LAST:event_txtDocclienteKeyPressed

    private void txtMesesKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtMesesKeyTyped

    }//GEN-LAST:event_txtMesesKeyTyped

    private void txtAñoKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAñoKeyTyped

    }//GEN-LAST:event_txtAñoKeyTyped

    /**
     * Caps the identification at 20 characters by consuming further typed keys. The check runs per
     * typed key, so text that arrives by other routes is not limited here.
     */
    private void txtIdentificacionKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdentificacionKeyTyped
        if (txtIdentificacion.getText().length() == 20) {
            evt.consume();
        }
    }//GEN-LAST:event_txtIdentificacionKeyTyped

    private void txtApellidoKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtApellidoKeyTyped

    }//GEN-LAST:event_txtApellidoKeyTyped

    private void txtApellidoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtApellidoKeyPressed

    }//GEN-LAST:event_txtApellidoKeyPressed

    /**
     * Same per-key cap for observations, at 100 characters.
     */
    private void txtObservacionesKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtObservacionesKeyTyped
        if (txtObservaciones.getText().length() == 100) {
            evt.consume();
        }
    }//GEN-LAST:event_txtObservacionesKeyTyped

    /**
     * Same per-key cap for the name, at 200 characters.
     */
    private void txtNombreKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNombreKeyTyped
        if (txtNombre.getText().length() == 200) {
            evt.consume();
        }
    }//GEN-LAST:event_txtNombreKeyTyped

    private void txtNombreKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNombreKeyPressed

    }//GEN-LAST:event_txtNombreKeyPressed

    /**
     * Same reset that the F2 binding triggers.
     */
    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        Nuevo();
    }//GEN-LAST:event_btnNuevoActionPerformed

    /**
     * Adds the current owner only when both the owner id and the document field are non-blank;
     * either gap shows the same message and adds nothing.
     */
    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton9ActionPerformed
        if (Gutil.isNotBlank(Id_cliente)) {
            if (Gutil.isNotBlank(txtDoccliente.getText())) {
                AddDueños();
            } else {
                JOptionPane.showMessageDialog(getRootPane(), "Seleccione Correctamen el dueño", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(getRootPane(), "Seleccione Correctamen el dueño", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jButton9ActionPerformed

    /**
     * Same path that the F5 binding takes.
     */
    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed
        OpGrabar();
    }//GEN-LAST:event_btnGrabarActionPerformed

    /**
     * Standalone launcher: it switches to the Nimbus look and feel if one is installed, and
     * otherwise logs the failure and keeps the default.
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
            java.util.logging.Logger.getLogger(frmNewMascota.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewMascota.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewMascota.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewMascota.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The dialog is created on the event dispatch thread with a throwaway frame as
                // owner, and closing its window ends the whole JVM.
                frmNewMascota dialog = new frmNewMascota(new javax.swing.JFrame(), true);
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
    // Variables declaration - do not modify                     
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbEstado;
    private javax.swing.JComboBox cmbRaza;
    private javax.swing.JComboBox cmbSexo;
    private javax.swing.JButton jButton10;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton9;
    private javax.swing.JCheckBox jCheckBox2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel49;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JToolBar jToolBar3;
    private javax.swing.JLabel lblFoto;
    private javax.swing.JLabel lblImageproducto;
    private javax.swing.JLabel lbl_producto;
    private javax.swing.JPanel pnlCabAmos;
    private javax.swing.JPanel pnlDatos;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtApellido;
    private javax.swing.JTextField txtAño;
    private javax.swing.JTextField txtCliente;
    private javax.swing.JTextField txtDoccliente;
    /**
     * Date chooser for the birth date; Teclas reaches its inner editor for focus moves, and Grabar
     * reads getDate after format.ValidateFecha accepts it.
     */
    private com.toedter.calendar.JDateChooser txtFechaNac;
    private javax.swing.JTextField txtIdentificacion;
    private javax.swing.JTextField txtMeses;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtObservaciones;
    // End of variables declaration     

    @Override
    protected JRootPane createRootPane() {
        // JDialog builds its root pane through this override while the super constructor runs, so
        // these bindings exist before initComponents. The listeners only call OpGrabar and Nuevo
        // when a key is pressed, by which point the components exist.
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
                Nuevo();
            }
        };
        // A new root pane is returned instead of the default, with three keys registered on it.
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape, F5 and F2 fire wherever focus is inside the dialog.
        // Escape only hides the window without disposing it.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;
    }
}
