/*
 * A modal Swing dialog for creating a client record or editing an existing one, then saving it
 * through LogPersona.Grabar. The first constructor opens an empty form with op = 1; the second
 * fills the form from an ArrayList and sets op = 2. Background lookups then run one after another,
 * each started from the previous SwingWorker's done(): estado, tipo teléfono, estado civil, and in
 * edit mode dirección, sector, ubigeo and teléfonos. These workers reuse the shared fields IdS,
 * LogC and tableListado. Phones are kept in ModelTelefonos, where a status column marks removed
 * rows, and the whole model is passed to the save call. In edit mode a popup table under txtNroDoc
 * also re-queries clients as the document text changes.
 */
package vista.gui.mantenimiento;

import Components.JTextFieldHint;
import Components.RTable;

import DevpSoftNet.Components.DSNComponenteSunat;
import DevpSoftNet.Structs.DSNStructInfoRuc;
import DevpSoftNet.Structs.DSNStructRepresentantes;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogDireccion;
import sysgrif.logic.mantenimiento.LogSector;
import sysgrif.logic.planillas.LogEstadoCivil;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.listados.frmListadoUbigeos;
import vista.gui.listados.frmListadoZonaSector;

/**
 * Form dialog whose owner and modality come from the constructor arguments; initComponents sets
 * DISPOSE_ON_CLOSE, so closing the window releases it rather than hiding it.
 */
public class frmNewCliente extends javax.swing.JDialog {

    /**
     * Built fresh on every grabar call and filled from the form controls; it is not read anywhere
     * else.
     */
    private IdPersona IdP;
    /**
     * Query parameter holder that each background lookup replaces with a new instance before
     * setting its where or order-by condition.
     */
    private IdSistema IdS;
    private LogCommon LogC;
    private LogPersona LogP;
    private LogDireccion LogD;
    private LogEstadoCivil LogEC;
    /**
     * Result of the estado query, read in LlenarEstado's done() to fill cmbEstado.
     */
    private ListTableModel tblE;
    private ListTableModel tblTT;
    private ListTableModel tblEC;
    private ListTableModel tableListado;
    /**
     * Combo models are created in the done() callbacks, so each stays null until its lookup
     * finishes; grabar reads cboEstado and cboEstadoCivil directly.
     */
    private ComboBoxDataModel cboEstado;
    private ComboBoxDataModel cboTipoTelefono;
    private ComboBoxDataModel cboEstadoCivil;
    /**
     * 1 for a new client, 2 for an edit; it selects Insert or Update in grabar and gates the
     * edit-only steps in the done() callbacks.
     */
    private int op = 1;
    /**
     * Ids read from the edit ArrayList and held until the combos have loaded, when they preselect
     * the matching entries.
     */
    private int idestado;
    private int idtipotelefono;
    private int idestadocivil;
    /**
     * Phone grid model with six columns: phone id, type id, type label, number, preferred flag and
     * status; status is 1 for rows added here and 3 for rows marked removed.
     */
    private ModelClass ModelTelefonos;
    private Gutil format = new Gutil();
    /**
     * Set only by the edit constructor, so it is null for a new client when grabar passes it to
     * setCodigo.
     */
    private String idpersona;
    /**
     * Filled by CargaDireccion from the first address row and sent by grabar only when op is 2.
     */
    private int iddireccion;
    private String IDUBIGEO;
    /**
     * Popup holding jScrollCliente; it is built only by iniCliente, which only the edit
     * constructor calls.
     */
    JPopupMenu menucliente;
    private ModelClass ModelCli;
    private ModelClass ModelCliente;
    /**
     * Client search grid shown in the popup; it stays null in new mode, which is why
     * txtNroDocKeyPressed checks it for null.
     */
    private RTable tblGridCliente;
    private JScrollPane jScrollCliente;
    /**
     * Becomes 1 once showPopupsearch has shown the popup; Teclas and txtNroDocKeyPressed then send
     * Enter and Down on txtNroDoc into the popup table.
     */
    private int op_show;
    /**
     * Ensures the edit-mode phone load runs once, even if CargaUbigeo resolves again later, for
     * example when the user presses Enter in txtIdUbigeo, so that rows are not added twice.
     */
    private boolean telefonosCargados;

    /**
     * New-client form: the components must exist before CabeceraTelefonos sets the phone grid
     * model, and LlenarEstado starts the chain that fills the combos.
     */
    public frmNewCliente(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        CabeceraTelefonos();
        LlenarEstado();
        desplazamientos();
    }

    /**
     * Edit form built from a row list: index 0 is the person id, 1 to 3 the document and the two
     * names, 4 the sexo code, 5 and 6 email and web, 10 to 13 the four check flags, 14
     * observaciones, 15 the estado civil id and 17 the estado id. A missing index throws
     * IndexOutOfBoundsException and a null entry throws NullPointerException.
     */
    public frmNewCliente(java.awt.Frame parent, boolean modal, ArrayList dat) {
        super(parent, modal);
        initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        CabeceraTelefonos();
        // op must be 2 before LlenarEstado runs, because each done() callback checks it to decide
        // whether to preselect values and continue into the address chain.
        op = 2;
        idpersona = dat.get(0).toString();
        txtNroDoc.setText(dat.get(1).toString());
        txtRazonSocial.setText(dat.get(2).toString());
        txtRazonComercial.setText(dat.get(3).toString());
        // The codes map onto cmbSexo's fixed order: "N" gives index 0 (NO APLICA), "M" gives index
        // 1 (MASCULINO), and any other value gives index 2 (FEMENINO).
        if (dat.get(4).toString().equalsIgnoreCase("N")) {
            cmbSexo.setSelectedIndex(0);
        } else if (dat.get(4).toString().equalsIgnoreCase("M")) {
            cmbSexo.setSelectedIndex(1);
        } else {
            cmbSexo.setSelectedIndex(2);
        }
        txtEmail.setText(dat.get(5).toString());
        txtWeb.setText(dat.get(6).toString());
        txtObservaciones.setText(dat.get(14).toString());
        // Boolean.parseBoolean yields true only for "true" in any letter case, so any other stored
        // text leaves the box unchecked.
        chkCopropietario.setSelected(Boolean.parseBoolean(dat.get(13).toString()));
        chkConcientizado.setSelected(Boolean.parseBoolean(dat.get(12).toString()));

        chkNoaptoCredito.setSelected(Boolean.parseBoolean(dat.get(11).toString()));
        chkConfidencial.setSelected(Boolean.parseBoolean(dat.get(10).toString()));
        // A non-numeric id throws NumberFormatException here, and the dialog is never constructed.
        idestado = Integer.parseInt(dat.get(17).toString());
        idestadocivil = Integer.parseInt(dat.get(15).toString());

        // The combo chain starts only after idestado and idestadocivil are set, so the done()
        // callbacks can preselect them.
        LlenarEstado();
        desplazamientos();
        // The search table and its scroll pane are created just before iniCliente, which
        // configures them and needs both to be non-null. txtNroDoc was filled above, before
        // iniCliente adds its document listener, so loading the record does not start a search.
        tblGridCliente = new RTable();
        jScrollCliente = new JScrollPane();
        iniCliente();
    }

    /**
     * First link of the load chain: it queries the estados with id 1 or 2 off the event thread,
     * then in done() builds cmbEstado's model on the event thread and starts LlenarTipoTelefono.
     */
    private void LlenarEstado() {
        SwingWorker worker_tipventa = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogC = new LogCommon();
                IdS.setCondicion(" where id_estado in (1,2)");
                tblE = LogC.v_listar_estado(IdS);
                return tblE;
            }

            @Override
            protected void done() {
                try {
                    cboEstado = new ComboBoxDataModel();
                    cboEstado.CargarDatosProcedure(1, 0, tblE);
                    cmbEstado.setModel(cboEstado);
                    if (op == 2) {
                        // In edit mode the estado stored with the client is selected once the
                        // model holds the loaded rows.
                        cboEstado.setSelectedValue(idestado);
                    }
                    // Calling the next lookup from here keeps the lookups sequential, so they do
                    // not overwrite the shared IdS and LogC fields while another worker is still
                    // using them. If CargaDatosProcedure throws, the catch blocks log the error
                    // and the rest of the chain never starts.
                    LlenarTipoTelefono();
                    try {
                        finalize();
                    } catch (Throwable ex) {
                        Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker_tipventa.execute();
    }

    /**
     * Last link of the edit chain, called only from CargaUbigeo: it loads the person's stored
     * phones and appends them to ModelTelefonos.
     */
    private void LlenarTelefonos() {
        SwingWorker wokr = new SwingWorker() {
            private ListTableModel tblFonos;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogC = new LogCommon();
                // Single quotes are doubled so that an apostrophe in the id stays inside the SQL
                // string literal.
                IdS.setCondicion(" where id_persona = '" + idpersona.replace("'", "''") + "'");
                tblFonos = LogC.v_telefono(IdS);
                return tblFonos;
            }

            @Override
            protected void done() {
                if (tblFonos.getRowCount() >= 0) {
                    // Each result row is reordered into the grid's columns: source 0 becomes the
                    // phone id, 2 the type id, 3 the type label, 1 the number, 6 the preferred
                    // flag and 7 the status. Rows whose status is 3, the value DeleteTelefono
                    // writes, are skipped.
                    for (int i = 0; i < tblFonos.getRowCount(); i++) {
                        if (Integer.parseInt(tblFonos.getValueAt(i, 7).toString()) != 3) {
                            ModelTelefonos.addRow(new Object[]{
                                tblFonos.getValueAt(i, 0).toString(),
                                tblFonos.getValueAt(i, 2).toString(),
                                tblFonos.getValueAt(i, 3).toString(),
                                tblFonos.getValueAt(i, 1).toString(),
                                Boolean.parseBoolean(tblFonos.getValueAt(i, 6).toString()),
                                Integer.parseInt(tblFonos.getValueAt(i, 7).toString())
                            });
                        }
                    }
                }
                try {
                    finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        wokr.execute();
    }

    /**
     * Second link: an empty condition lists every phone type, and done() fills cmbTipoTlf and then
     * starts LlenarEstadoCivil.
     */
    private void LlenarTipoTelefono() {
        SwingWorker worker_tipventa = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogC = new LogCommon();
                IdS.setCondicion("");
                tblTT = LogC.v_tipo_telefono(IdS);
                return tblTT;
            }

            @Override
            protected void done() {
                try {
                    cboTipoTelefono = new ComboBoxDataModel();
                    cboTipoTelefono.CargarDatosProcedure(2, 0, tblTT);
                    cmbTipoTlf.setModel(cboTipoTelefono);
                    LlenarEstadoCivil();
                    try {
                        finalize();
                    } catch (Throwable ex) {
                        Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker_tipventa.execute();
    }

    /**
     * Third link: it loads the estados civiles ordered by id. In edit mode done() selects the
     * stored one and starts the address chain, so CargaDireccion and everything after it run only
     * when op is 2.
     */
    private void LlenarEstadoCivil() {
        SwingWorker worker_tipventa = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogEC = new LogEstadoCivil();
                IdS.setCondicion(" order by id_estadocivil");
                tblEC = LogEC.v_estadocivil(IdS);
                return tblEC;
            }

            @Override
            protected void done() {
                try {
                    cboEstadoCivil = new ComboBoxDataModel();
                    cboEstadoCivil.CargarDatosProcedure(1, 0, tblEC);
                    cmbEstdCivCli.setModel(cboEstadoCivil);
                    if (op == 2) {
                        cboEstadoCivil.setSelectedValue(idestadocivil);
                        CargaDireccion();
                    }
                    try {
                        finalize();
                    } catch (Throwable ex) {
                        Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker_tipventa.execute();
    }

    /**
     * Replaces the designer's placeholder model with the six-column phone model. Columns 0, 1 and
     * 5 are hidden, so the user sees only the type, number and preferred flag, while the hidden
     * ids and status remain in the model that grabar hands to setModelo.
     */
    private void CabeceraTelefonos() {
        ModelTelefonos = new ModelClass();
        ModelTelefonos.addColumn("Id_Telefono");
        ModelTelefonos.addColumn("Id");
        ModelTelefonos.addColumn("Tipo");
        ModelTelefonos.addColumn("Nro Teléfono");
        ModelTelefonos.addColumn("Pref.");
        ModelTelefonos.addColumn("Estado");
        tblGridTelefonos.setModel(ModelTelefonos);
        tblGridTelefonos.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGridTelefonos.getColumnModel().getColumn(0).setPreferredWidth(50);
        tblGridTelefonos.getColumnModel().getColumn(1).setPreferredWidth(50);
        tblGridTelefonos.getColumnModel().getColumn(2).setPreferredWidth(150);
        tblGridTelefonos.getColumnModel().getColumn(3).setPreferredWidth(200);
        tblGridTelefonos.getColumnModel().getColumn(4).setPreferredWidth(80);
        tblGridTelefonos.getColumnModel().getColumn(5).setPreferredWidth(20);
        Gutil.setOcultarColumnasJTable(tblGridTelefonos, new int[]{0, 1, 5});
    }

    /**
     * Appends the entered phone unless a row with the same type id and number already exists;
     * existTelefono returns true when there is no such row. The new row gets phone id 0, the
     * selected type's value and label, the trimmed number, the preferred flag and status 1.
     */
    private void AddTelefono() {
        if (existTelefono()) {
            ModelTelefonos.addRow(new Object[]{0,
                        cboTipoTelefono.getSelectedValue().toString(),
                        cboTipoTelefono.getSelectedItem().toString(),
                        txtNumeroTlf.getText().trim(),
                        chkPred.isSelected(),
                        1});
            // Once a preferred phone has been added, the check box is cleared and disabled, and
            // nothing in this dialog enables it again, so further phones added here are not
            // preferred.
            if (chkPred.isSelected()) {
                chkPred.setEnabled(false);
                chkPred.setSelected(false);
            }
            // The type resets to the first entry and the number field is cleared and focused,
            // ready for the next entry.
            cmbTipoTlf.setSelectedIndex(0);
            txtNumeroTlf.setText("");
            txtNumeroTlf.requestFocus();
        } else {
            JOptionPane.showMessageDialog(this, "El registor seleccionado ya existe en la lista", "INFORMACION DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Marks the selected phone as removed by writing status 3 into the hidden column 5 instead of
     * deleting the row. The row stays in the model, so the save call receives it with that status.
     */
    private void DeleteTelefono() {
        if (tblGridTelefonos.getRowCount() >= 1) {
            if (tblGridTelefonos.getSelectedRow() == -1) {
                JOptionPane.showMessageDialog(this, "Seleccione el Elemento a eliminar", "INFORMACION DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
            } else {
                ModelTelefonos.setValueAt(3, tblGridTelefonos.getSelectedRow(), 5);
            }
        } else {
            JOptionPane.showMessageDialog(this, "No hay registros por eliminar", "INFORMACION DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Scans every row, including rows already marked 3, and compares the trimmed type id in column
     * 1 and the number in column 3 with the current inputs. For example, type "2" with number
     * "555" against an existing row holding "2" and "555" returns false.
     */
    private boolean existTelefono() {
        boolean res = true;
        for (int i = 0; i < ModelTelefonos.getRowCount(); i++) {
            if (cboTipoTelefono.getSelectedValue().toString().trim().equals(ModelTelefonos.getValueAt(i, 1).toString().trim()) && txtNumeroTlf.getText().trim().equals(ModelTelefonos.getValueAt(i, 3).toString().trim())) {
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Looks up one ubigeo by id in the background. If nothing matches, the picker opens; otherwise
     * txtUbigeo shows column 4 of the first row. tableListado is shared with CargaZonaSector and
     * CargaDireccion, and each of them reads it in its own done().
     */
    private void CargaUbigeo(String condicion) {
        tableListado = null;
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogC = new LogCommon();
                IdS.setCondicion("where ID_UBIGEO = '" + condicion.replace("'", "''") + "'");
                tableListado = LogC.v_ubigeo(IdS);
                return tableListado;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() == 0) {
                    seleccionarUbigeo();
                } else {
                    txtUbigeo.setText(tableListado.getValueAt(0, 4).toString());
                    // In edit mode the first successful ubigeo resolution triggers the phone load,
                    // so the stored phones appear only after the address, sector and ubigeo have
                    // all resolved.
                    if (op == 2 && !telefonosCargados) {
                        telefonosCargados = true;
                        LlenarTelefonos();
                    }
                }
            }
        };
        work.execute();
    }

    /**
     * Opens the ubigeo list as a modal dialog: setVisible blocks until the list closes, and only
     * then are its public idUbigeo and Ubigeo fields copied into the form.
     */
    private void seleccionarUbigeo() {
        frmListadoUbigeos v = new frmListadoUbigeos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        txtIdUbigeo.setText(v.idUbigeo);
        txtUbigeo.setText(v.Ubigeo);
    }

    /**
     * Opens the zone and sector list, passing it the current ubigeo id. After the modal list
     * closes, its numeric IdSector is written as text into txtIdRuta and its label into txtRuta.
     */
    private void seleccionarSector() {
        frmListadoZonaSector v = new frmListadoZonaSector(null, true, txtIdUbigeo.getText());
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        txtIdRuta.setText(String.valueOf(v.IdSector));
        txtRuta.setText(v.ZonaSector);
    }

    /**
     * Resolves the sector id typed in txtIdRuta. With no match it opens the sector picker;
     * otherwise txtRuta shows column 4 of the first row.
     */
    private void CargaZonaSector() {
        tableListado = null;
        SwingWorker work = new SwingWorker() {
            private LogSector LogS;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogS = new LogSector();
                IdS.setCondicion("where id_sector = '" + txtIdRuta.getText().replace("'", "''") + "'");
                tableListado = LogS.v_zona_sector(IdS);
                return tableListado;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() == 0) {
                    seleccionarSector();
                } else {
                    txtRuta.setText(tableListado.getValueAt(0, 4).toString());
                    // Only in edit mode does the sector's ubigeo, from column 3, overwrite
                    // txtIdUbigeo and continue the chain into CargaUbigeo; in new mode resolving a
                    // sector leaves the ubigeo untouched.
                    if (op == 2) {
                        txtIdUbigeo.setText(tableListado.getValueAt(0, 3).toString());
                        CargaUbigeo(txtIdUbigeo.getText());
                    }
                }
            }
        };
        work.execute();
    }

    /**
     * Edit-mode address load: it takes the first address row of the person, if one exists, and
     * continues with CargaZonaSector. With no address the chain stops here.
     */
    private void CargaDireccion() {
        tableListado = null;
        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogD = new LogDireccion();
                IdS.setCondicion("where id_persona = '" + idpersona.replace("'", "''") + "'");
                tableListado = LogD.v_direccion(IdS);
                return tableListado;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() >= 1) {
                    // Column mapping: 0 is the address id kept for the update, 1 the address text,
                    // 2 the sector id and 4 the referencias.
                    iddireccion = Integer.parseInt(tableListado.getValueAt(0, 0).toString());
                    txtDireccion.setText(tableListado.getValueAt(0, 1).toString());
                    txtIdRuta.setText(tableListado.getValueAt(0, 2).toString());
                    txtReferencias.setText(tableListado.getValueAt(0, 4).toString());
                    CargaZonaSector();
                }
            }
        };
        work.execute();
    }

    /**
     * Adds the Teclas navigation listener to every direct child of the header panel, the phone
     * input panel and the general-data panel. Nested components are reached only through the
     * panels they sit in directly.
     */
    private void desplazamientos() {
        //CABECERA HACIA ABAJO
        Component[] componentes = pnlCab.getComponents();
        for (int i = 0; i < componentes.length; i++) {
            componentes[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        //TELEFONOS HACIA ABAJO
        Component[] cmptelf = pnltlf.getComponents();
        for (int i = 0; i < cmptelf.length; i++) {
            cmptelf[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        //PANEL DE DATOS <- telefonos hacia abajo
        Component[] cmpdatos = pnlDatos.getComponents();
        for (int i = 0; i < cmpdatos.length; i++) {
            cmpdatos[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }

    /**
     * Keyboard navigation. Enter or Down moves forward along razón social, razón comercial,
     * dirección, id ubigeo, id ruta, referencias and tipo teléfono, and from the phone number to
     * estado civil. Enter or Right moves between side-by-side fields, and Up mostly steps back.
     * These moves run as well as each field's own key handler, so Enter in txtIdUbigeo both starts
     * the ubigeo lookup and moves focus on.
     */
    private void Teclas(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            // While the search popup has not been shown, focus stays in txtNroDoc; once op_show is
            // 1, txtNroDocKeyPressed moves focus into the popup table instead.
            if (evt.getSource() == txtNroDoc && op_show != 1) {
                txtNroDoc.requestFocus();
            }
            if (evt.getSource() == txtRazonSocial) {
                txtRazonComercial.requestFocus();
            }
            if (evt.getSource() == txtRazonComercial) {
                txtDireccion.requestFocus();
            }
            if (evt.getSource() == txtDireccion) {
                txtIdUbigeo.requestFocus();
            }
            if (evt.getSource() == txtIdUbigeo) {
                txtIdRuta.requestFocus();
            }
            if (evt.getSource() == txtIdRuta) {
                txtReferencias.requestFocus();
            }
            if (evt.getSource() == txtReferencias) {
                cmbTipoTlf.requestFocus();
            }
            if (evt.getSource() == txtNumeroTlf) {
                cmbEstdCivCli.requestFocus();
            }
        }
        // Tipo teléfono, estado civil and sexo are combo boxes, where Down would change the
        // selection, so Right or Enter moves focus away from them.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            if (evt.getSource() == cmbTipoTlf) {
                txtNumeroTlf.requestFocus();
            }
            if (evt.getSource() == cmbEstdCivCli) {
                cmbSexo.requestFocus();
            }
            if (evt.getSource() == cmbSexo) {
                txtEmail.requestFocus();
            }

        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtRazonSocial) {
                txtNroDoc.requestFocus();
            }
            if (evt.getSource() == txtRazonComercial) {
                txtRazonSocial.requestFocus();
            }
            if (evt.getSource() == txtIdUbigeo) {
                txtRazonComercial.requestFocus();
            }
            if (evt.getSource() == txtDireccion) {
                txtIdUbigeo.requestFocus();
            }
            if (evt.getSource() == chkCredito) {
                txtDireccion.requestFocus();
            }
            if (evt.getSource() == txtDias) {
                chkCredito.requestFocus();
            }
            if (evt.getSource() == txtReferencias) {
                txtDireccion.requestFocus();
            }
            if (evt.getSource() == cmbEstdCivCli) {
                txtReferencias.requestFocus();
            }
            if (evt.getSource() == cmbSexo) {
                cmbEstdCivCli.requestFocus();
            }
            
        }
    }

    /**
     * Runs every check, not just until the first failure, so that each required-field marker is
     * set or cleared in one pass. For example, an empty document with both names filled sets
     * lblDocumento to "*" and returns false. The checks do not trim, so text made only of spaces
     * passes.
     */
    private boolean validar() {
        boolean conforme = true;
        if (txtNroDoc.getText().isEmpty()) {
            conforme = false;
            lblDocumento.setText("*");
        } else {
            lblDocumento.setText("");
        }
        if (txtRazonSocial.getText().isEmpty()) {
            conforme = false;
            lblRazonSocial.setText("*");
        } else {
            lblRazonSocial.setText("");
        }
        if (txtRazonComercial.getText().isEmpty()) {
            conforme = false;
            lblRazonComercial.setText("*");
        } else {
            lblRazonComercial.setText("");
        }
        // txtIdRuta has no marker, yet it is required because grabar parses it as an int.
        // Non-empty text that is not a number still passes this check.
        if (txtIdRuta.getText().isEmpty()) {
            conforme = false;
        }
        return conforme;
    }

    /**
     * Copies the form into a new IdPersona and calls LogPersona.Grabar. It reads cboEstadoCivil
     * and cboEstado directly, so the combo load chain must have finished first. The dialog stays
     * open after saving, whatever the result.
     */
    private void grabar() {
        IdP = new IdPersona();
        LogP = new LogPersona();
        IdP.setOp(op);
        IdP.setCodigo(idpersona);
        IdP.setId_estadocivil(Integer.valueOf(cboEstadoCivil.getSelectedValue().toString()));
        IdP.setDocumento(txtNroDoc.getText());
        IdP.setNombreLargo(txtRazonSocial.getText());
        IdP.setNombreCorto(txtRazonComercial.getText());
        // An 11-character document forces sexo "N" and no birth date, whatever the combo and date
        // chooser hold; any other length takes both from the form.
        if (txtNroDoc.getText().length() == 11) {
            IdP.setSexo("N");
            IdP.setFecha_nac(null);

        } else {
            if (txtFecNac.getDate() != null) {
                // The chosen date goes through Utils.DateTime and Timestamp.toString, which gives
                // text in the form yyyy-mm-dd hh:mm:ss.fffffffff.
                Utils.DateTime fecnac = new Utils.DateTime(txtFecNac.getDate());
                IdP.setFecha_nac(new Timestamp(fecnac.GetDate().getTime()).toString());
            } else {
                IdP.setFecha_nac(null);
            }
            // Maps the combo labels back to the codes the edit constructor reads: MASCULINO to
            // "M", FEMENINO to "F", and NO APLICA to "N".
            if (cmbSexo.getSelectedItem().toString().equalsIgnoreCase("MASCULINO")) {
                IdP.setSexo("M");
            } else if (cmbSexo.getSelectedItem().toString().equalsIgnoreCase("FEMENINO")) {
                IdP.setSexo("F");
            } else {
                IdP.setSexo("N");
            }

        }
        IdP.setEmail(txtEmail.getText());
        IdP.setPaginaweb(txtWeb.getText());
        // Only an 8-character document sets this flag to true. For example, "12345678" gives true,
        // while an 11- or 10-character value gives false.
        IdP.setTipoPersona(txtNroDoc.getText().length() == 8);
        IdP.setClienteProveedor(true);
        IdP.setDeudaconfidencial(chkConfidencial.isSelected());
        IdP.setNoaptocredito(chkNoaptoCredito.isSelected());
        IdP.setConcientizado(chkConcientizado.isSelected());
        IdP.setCopropietario(chkCopropietario.isSelected());
        IdP.setObservaciones(txtObservaciones.getText());
        IdP.setIdEstado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        //direccion
        IdP.setDireccion(txtDireccion.getText());
        IdP.setReferencia(txtReferencias.getText());
        IdP.setId_ubigeo(txtIdUbigeo.getText());
        // Throws NumberFormatException if the sector id is not a whole number, after validar has
        // already accepted it as non-empty.
        IdP.setId_sector(Integer.parseInt(txtIdRuta.getText()));
        IdP.setId_usuario("1");//usuario fijo
        // op decides between insert and update, matching the constructor that was used.
        if (op == 1) {
            IdP.setAccion("Insert");
        } else {
            IdP.setAccion("Update");
        }
        IdP.setTabla("TBL_PERSONA");
        IdP.setEje_x("1");
        IdP.setEje_y("1");
        IdP.setPcnombre(null);
        // The whole phone model goes to the save call, including the hidden id and status columns
        // and any rows marked 3.
        IdP.setModelo(ModelTelefonos);
        if (op == 2) {
            IdP.setIddireccion(iddireccion);
        }

        Object[] obj = LogP.Grabar(IdP);
        // The first returned element is compared with "Ok", ignoring case; any other result shows
        // the returned array itself in the message dialog.
        if (obj[0].toString().equalsIgnoreCase("Ok")) {
            JOptionPane.showMessageDialog(this, "Operación procesada exitosamente ...!!!");
        } else {
            JOptionPane.showMessageDialog(this, obj);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Designer-built layout; most panels use a null layout, so every component is placed with
        // the absolute setBounds coordinates that follow it.
        buttonGroup1 = new javax.swing.ButtonGroup();
        pnlCab = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtRazonSocial = new javax.swing.JTextField();
        txtRazonComercial = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txtNroDoc = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        // The hint fields wrap a new JTextField together with their placeholder text.
        txtUbigeo = new JTextFieldHint(new JTextField(), "", "Ubigeo <<para seleccionar el ubigeo precione la tecla F1 en Id ubigeo >>..!!");
        txtIdUbigeo = new JTextFieldHint(new JTextField(), "", "Id ubigeo");
        txtDireccion = new JTextFieldHint(new JTextField(), "", "Direccion del cliente..!!");
        txtReferencias = new JTextFieldHint(new JTextField(), "", "Referencias  del cliente de como llegar a la direccion proporcionada");
        jLabel12 = new javax.swing.JLabel();
        txtIdRuta = new JTextFieldHint(new JTextField(), "", "Id Ruta");
        txtRuta = new JTextFieldHint(new JTextField(), "", "Para seleccionar la ruta/sector precione la tecla F1 en Id ruta>>..!!");
        jButton7 = new javax.swing.JButton();
        jLabel13 = new javax.swing.JLabel();
        pnlTelefono = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        tblGridTelefonos = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        btnAgregar = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        pnltlf = new javax.swing.JPanel();
        jLabel22 = new javax.swing.JLabel();
        cmbTipoTlf = new javax.swing.JComboBox<>();
        jLabel23 = new javax.swing.JLabel();
        txtNumeroTlf = new javax.swing.JTextField();
        chkPred = new javax.swing.JCheckBox();
        lblTelefono = new javax.swing.JLabel();
        lblRazonSocial = new javax.swing.JLabel();
        lblRazonComercial = new javax.swing.JLabel();
        lblDocumento = new javax.swing.JLabel();
        pnlDet = new javax.swing.JPanel();
        pnlTab = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        pnlDatos = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        chkConfidencial = new javax.swing.JCheckBox();
        chkCopropietario = new javax.swing.JCheckBox();
        chkNoaptoCredito = new javax.swing.JCheckBox();
        jLabel18 = new javax.swing.JLabel();
        txtEmail = new javax.swing.JTextField();
        txtWeb = new javax.swing.JTextField();
        jLabel19 = new javax.swing.JLabel();
        chkConcientizado = new javax.swing.JCheckBox();
        jLabel26 = new javax.swing.JLabel();
        cmbSexo = new javax.swing.JComboBox<>();
        cmbEstdCivCli = new javax.swing.JComboBox<>();
        jLabel14 = new javax.swing.JLabel();
        jLabel21 = new javax.swing.JLabel();
        txtFecNac = new com.toedter.calendar.JDateChooser();
        jScrollPane4 = new javax.swing.JScrollPane();
        txtObservaciones = new javax.swing.JTextArea();
        cmbEstado = new javax.swing.JComboBox<>();
        jLabel15 = new javax.swing.JLabel();
        jCheckBox1 = new javax.swing.JCheckBox();
        jComboBox1 = new javax.swing.JComboBox<>();
        jPanel3 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGridContacto = new javax.swing.JTable();
        jToolBar2 = new javax.swing.JToolBar();
        jButton8 = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        jButton10 = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        txtComision = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jTextField13 = new javax.swing.JTextField();
        jLabel27 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txtDias = new javax.swing.JTextField();
        chkCredito = new javax.swing.JCheckBox();
        pnlBotones = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        jButton3 = new javax.swing.JButton();
        btnGrabar = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("MANTENIMIENTO DE CLIENTES");
        setPreferredSize(new java.awt.Dimension(960, 550));

        pnlCab.setPreferredSize(new java.awt.Dimension(695, 220));
        pnlCab.setLayout(null);

        jLabel2.setForeground(new java.awt.Color(83, 83, 98));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel2.setText("Nombre/Razón Social ");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(230, 10, 160, 22);

        jLabel3.setForeground(new java.awt.Color(83, 83, 98));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel3.setText("RAZON COMERCIAL ");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(100, 60, 120, 22);

        txtRazonSocial.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtRazonSocialKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtRazonSocialKeyTyped(evt);
            }
        });
        pnlCab.add(txtRazonSocial);
        txtRazonSocial.setBounds(230, 30, 310, 30);

        txtRazonComercial.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtRazonComercialKeyReleased(evt);
            }
        });
        pnlCab.add(txtRazonComercial);
        txtRazonComercial.setBounds(100, 80, 310, 30);

        jLabel6.setForeground(new java.awt.Color(83, 83, 98));
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel6.setText("R.U.C/D.N.I  ");
        pnlCab.add(jLabel6);
        jLabel6.setBounds(100, 10, 120, 22);

        txtNroDoc.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNroDocKeyPressed(evt);
            }
        });
        pnlCab.add(txtNroDoc);
        txtNroDoc.setBounds(100, 30, 120, 30);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Dirección ");
        pnlCab.add(jLabel8);
        jLabel8.setBounds(0, 112, 90, 26);
        pnlCab.add(txtUbigeo);
        txtUbigeo.setBounds(170, 137, 370, 23);

        txtIdUbigeo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdUbigeoKeyPressed(evt);
            }
        });
        pnlCab.add(txtIdUbigeo);
        txtIdUbigeo.setBounds(100, 137, 60, 23);

        txtDireccion.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDireccionKeyReleased(evt);
            }
        });
        pnlCab.add(txtDireccion);
        txtDireccion.setBounds(100, 112, 440, 23);

        txtReferencias.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtReferenciasKeyReleased(evt);
            }
        });
        pnlCab.add(txtReferencias);
        txtReferencias.setBounds(100, 188, 440, 23);

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Ruta/Sector  :");
        pnlCab.add(jLabel12);
        jLabel12.setBounds(0, 162, 90, 23);

        txtIdRuta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdRutaKeyPressed(evt);
            }
        });
        pnlCab.add(txtIdRuta);
        txtIdRuta.setBounds(100, 162, 60, 23);
        pnlCab.add(txtRuta);
        txtRuta.setBounds(170, 162, 330, 23);

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Create.png"))); // NOI18N
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        pnlCab.add(jButton7);
        jButton7.setBounds(500, 162, 40, 23);

        jLabel13.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/avatares/placeholder.png"))); // NOI18N
        jLabel13.setToolTipText("<html><h1>Seleccione una imagen</h1></html>");
        jLabel13.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jLabel13.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        pnlCab.add(jLabel13);
        jLabel13.setBounds(5, 5, 80, 80);

        pnlTelefono.setLayout(new java.awt.BorderLayout());

        jPanel10.setLayout(new java.awt.BorderLayout());

        // Placeholder model that CabeceraTelefonos replaces as soon as the constructor runs.
        tblGridTelefonos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "Id", "Numero", "Title 3"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Integer.class, java.lang.String.class, java.lang.Byte.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        jScrollPane3.setViewportView(tblGridTelefonos);

        jPanel10.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        jToolBar1.setRollover(true);

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Create.png"))); // NOI18N
        btnAgregar.setText("Agregar");
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAgregar);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/No-entry.png"))); // NOI18N
        jButton2.setText("Quitar");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jPanel10.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pnlTelefono.add(jPanel10, java.awt.BorderLayout.CENTER);

        pnltlf.setPreferredSize(new java.awt.Dimension(817, 70));
        pnltlf.setLayout(null);

        jLabel22.setText("Tipo Teléfono");
        pnltlf.add(jLabel22);
        jLabel22.setBounds(10, 10, 120, 22);
        pnltlf.add(cmbTipoTlf);
        cmbTipoTlf.setBounds(0, 30, 110, 30);

        jLabel23.setText("Número Telefónico");
        pnltlf.add(jLabel23);
        jLabel23.setBounds(110, 10, 150, 22);

        txtNumeroTlf.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumeroTlfKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNumeroTlfKeyTyped(evt);
            }
        });
        pnltlf.add(txtNumeroTlf);
        txtNumeroTlf.setBounds(110, 30, 90, 30);

        chkPred.setText("Predeterminado");
        pnltlf.add(chkPred);
        chkPred.setBounds(210, 30, 110, 30);

        lblTelefono.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblTelefono.setForeground(new java.awt.Color(204, 0, 0));
        pnltlf.add(lblTelefono);
        lblTelefono.setBounds(200, 30, 10, 30);

        pnlTelefono.add(pnltlf, java.awt.BorderLayout.PAGE_START);

        pnlCab.add(pnlTelefono);
        pnlTelefono.setBounds(600, 0, 330, 220);

        lblRazonSocial.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblRazonSocial.setForeground(new java.awt.Color(255, 0, 0));
        pnlCab.add(lblRazonSocial);
        lblRazonSocial.setBounds(540, 30, 10, 30);

        lblRazonComercial.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblRazonComercial.setForeground(new java.awt.Color(255, 0, 0));
        pnlCab.add(lblRazonComercial);
        lblRazonComercial.setBounds(410, 80, 10, 30);

        lblDocumento.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblDocumento.setForeground(new java.awt.Color(255, 0, 0));
        pnlCab.add(lblDocumento);
        lblDocumento.setBounds(220, 30, 10, 30);

        getContentPane().add(pnlCab, java.awt.BorderLayout.PAGE_START);

        pnlDet.setLayout(new java.awt.BorderLayout());

        pnlTab.setLayout(new java.awt.BorderLayout());

        jTabbedPane1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTabbedPane1MousePressed(evt);
            }
        });

        pnlDatos.setLayout(null);

        jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel17.setText("OBSERVACIONES :");
        pnlDatos.add(jLabel17);
        jLabel17.setBounds(0, 120, 116, 22);

        chkConfidencial.setText("Deuda Confidencial");
        pnlDatos.add(chkConfidencial);
        chkConfidencial.setBounds(500, 5, 140, 20);

        chkCopropietario.setText("Copropietario");
        pnlDatos.add(chkCopropietario);
        chkCopropietario.setBounds(500, 25, 130, 20);

        chkNoaptoCredito.setText("No apto al credito");
        pnlDatos.add(chkNoaptoCredito);
        chkNoaptoCredito.setBounds(500, 45, 130, 20);

        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel18.setText("E-MAIL :");
        pnlDatos.add(jLabel18);
        jLabel18.setBounds(10, 63, 110, 23);
        pnlDatos.add(txtEmail);
        txtEmail.setBounds(130, 63, 340, 23);
        pnlDatos.add(txtWeb);
        txtWeb.setBounds(130, 90, 340, 23);

        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel19.setText("PAPGUINA WEB :");
        pnlDatos.add(jLabel19);
        jLabel19.setBounds(10, 90, 110, 23);

        chkConcientizado.setText("Concientizado");
        pnlDatos.add(chkConcientizado);
        chkConcientizado.setBounds(500, 65, 130, 20);

        jLabel26.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel26.setText("SEXO :");
        pnlDatos.add(jLabel26);
        jLabel26.setBounds(320, 10, 40, 23);

        // The index order of these three labels is relied on by the edit constructor's sexo
        // mapping and by grabar's label comparison.
        cmbSexo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "NO APLICA", "MASCULINO", "FEMENINO" }));
        pnlDatos.add(cmbSexo);
        cmbSexo.setBounds(370, 10, 100, 23);

        // Placeholder items, replaced by LlenarEstadoCivil once the query returns.
        cmbEstdCivCli.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbEstdCivCli);
        cmbEstdCivCli.setBounds(130, 10, 180, 23);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("ESTADO CIVIL :");
        pnlDatos.add(jLabel14);
        jLabel14.setBounds(40, 10, 80, 23);

        jLabel21.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel21.setText("FEC/NAC :");
        pnlDatos.add(jLabel21);
        jLabel21.setBounds(10, 36, 110, 23);
        pnlDatos.add(txtFecNac);
        txtFecNac.setBounds(130, 36, 180, 23);

        txtObservaciones.setColumns(20);
        txtObservaciones.setRows(5);
        jScrollPane4.setViewportView(txtObservaciones);

        pnlDatos.add(jScrollPane4);
        jScrollPane4.setBounds(130, 120, 800, 80);

        // Placeholder items, replaced by LlenarEstado with the queried estados.
        cmbEstado.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbEstado);
        cmbEstado.setBounds(130, 210, 180, 23);

        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel15.setText("ESTADO :");
        pnlDatos.add(jLabel15);
        jLabel15.setBounds(40, 210, 80, 23);

        jCheckBox1.setText("Usar Lista de precios");
        pnlDatos.add(jCheckBox1);
        jCheckBox1.setBounds(500, 85, 140, 23);

        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(jComboBox1);
        jComboBox1.setBounds(650, 85, 280, 23);

        jTabbedPane1.addTab("Datos Generales", pnlDatos);

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.LINE_AXIS));

        jPanel8.setPreferredSize(new java.awt.Dimension(817, 180));
        jPanel8.setLayout(new java.awt.BorderLayout());

        tblGridContacto.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(tblGridContacto);

        jPanel8.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jToolBar2.setRollover(true);

        jButton8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Create.png"))); // NOI18N
        jButton8.setText("Agregar");
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton8.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar2.add(jButton8);

        jButton9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Modify.png"))); // NOI18N
        jButton9.setText("Modificar");
        jButton9.setFocusable(false);
        jButton9.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton9.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar2.add(jButton9);

        jButton10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/No-entry.png"))); // NOI18N
        jButton10.setText("Quitar");
        jButton10.setFocusable(false);
        jButton10.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton10.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar2.add(jButton10);

        jPanel8.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        jPanel3.add(jPanel8);

        jTabbedPane1.addTab("Contactos", jPanel3);

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 954, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 242, Short.MAX_VALUE)
        );

        jTabbedPane1.addTab("Visitas", jPanel4);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 954, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 242, Short.MAX_VALUE)
        );

        jTabbedPane1.addTab("Precios", jPanel2);

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 954, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 242, Short.MAX_VALUE)
        );

        jTabbedPane1.addTab("Descuentos", jPanel5);

        jPanel11.setLayout(null);
        jPanel11.add(txtComision);
        txtComision.setBounds(150, 60, 40, 20);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("LIMITE DE CREDITO :");
        jPanel11.add(jLabel10);
        jLabel10.setBounds(10, 40, 130, 20);
        jPanel11.add(jTextField13);
        jTextField13.setBounds(150, 40, 100, 20);

        jLabel27.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel27.setText("%COMISION :");
        jPanel11.add(jLabel27);
        jLabel27.setBounds(60, 60, 80, 20);

        jLabel7.setText("dias");
        jPanel11.add(jLabel7);
        jLabel7.setBounds(200, 10, 40, 22);
        jPanel11.add(txtDias);
        txtDias.setBounds(150, 10, 50, 22);

        chkCredito.setText("CREDITO");
        chkCredito.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        chkCredito.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        chkCredito.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jPanel11.add(chkCredito);
        chkCredito.setBounds(60, 10, 80, 22);

        jTabbedPane1.addTab("Lineas de Credito", jPanel11);

        pnlTab.add(jTabbedPane1, java.awt.BorderLayout.PAGE_START);

        pnlDet.add(pnlTab, java.awt.BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new java.awt.Dimension(800, 60));
        pnlBotones.setLayout(new javax.swing.BoxLayout(pnlBotones, javax.swing.BoxLayout.LINE_AXIS));

        jPanel9.setPreferredSize(new java.awt.Dimension(190, 100));
        jPanel9.setLayout(null);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/nortsmart/exit1.png"))); // NOI18N
        jButton3.setText("Salir");
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton3.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton3.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel9.add(jButton3);
        jButton3.setBounds(180, 5, 90, 50);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/nortsmart/ok1.png"))); // NOI18N
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnGrabar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnGrabar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnGrabar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        jPanel9.add(btnGrabar);
        btnGrabar.setBounds(90, 5, 90, 50);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/nortsmart/New1.png"))); // NOI18N
        jButton1.setText("Nuevo");
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel9.add(jButton1);
        jButton1.setBounds(0, 5, 90, 50);

        pnlBotones.add(jPanel9);

        pnlDet.add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(pnlDet, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the preferred size of 960 by 550 set above and from the
        // children's layouts.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens a second, empty client dialog; because it is modal, this call blocks until that dialog
     * closes, and the current one stays open behind it.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
            frmNewCliente v = new frmNewCliente(null, true);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Enter with an id resolves it through CargaUbigeo, which opens the picker itself if the id
     * does not match; Enter on an empty field opens the picker directly.
     */
    private void txtIdUbigeoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdUbigeoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (txtIdUbigeo.getText().length() > 0) {
                CargaUbigeo(txtIdUbigeo.getText());
            } else {
                seleccionarUbigeo();
            }
        }
    }//GEN-LAST:event_txtIdUbigeoKeyPressed

    /**
     * Same pattern for the sector: a typed id is resolved through CargaZonaSector, and an empty
     * field opens the sector picker.
     */
    private void txtIdRutaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdRutaKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (txtIdRuta.getText().length() > 0) {
                CargaZonaSector();
            } else {
                seleccionarSector();
            }
        }
    }//GEN-LAST:event_txtIdRutaKeyPressed

    /**
     * Saves only when validar passes; otherwise the "*" markers set by validar show which required
     * fields are empty.
     */
    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed
        if (validar()) {
            grabar();
        } else {
            JOptionPane.showMessageDialog(this, "Ingrese datos en los campos obligatorios (*)...!!!", "INFORMACIÓN DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
        }

    }//GEN-LAST:event_btnGrabarActionPerformed

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_jButton3ActionPerformed

    private void txtRazonSocialKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRazonSocialKeyTyped
        evt.getKeyChar();
    }//GEN-LAST:event_txtRazonSocialKeyTyped

    /**
     * Uppercases the whole field after each key release. The razón comercial, dirección and
     * referencias handlers below do the same.
     */
    private void txtRazonSocialKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRazonSocialKeyReleased
        txtRazonSocial.setText(txtRazonSocial.getText().toUpperCase());
    }//GEN-LAST:event_txtRazonSocialKeyReleased

    private void txtRazonComercialKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRazonComercialKeyReleased
        txtRazonComercial.setText(txtRazonComercial.getText().toUpperCase());
    }//GEN-LAST:event_txtRazonComercialKeyReleased

    private void txtDireccionKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDireccionKeyReleased
        txtDireccion.setText(txtDireccion.getText().toUpperCase());
    }//GEN-LAST:event_txtDireccionKeyReleased

    private void txtReferenciasKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtReferenciasKeyReleased
        txtReferencias.setText(txtReferencias.getText().toUpperCase());
    }//GEN-LAST:event_txtReferenciasKeyReleased

    private void jTabbedPane1MousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTabbedPane1MousePressed
    }//GEN-LAST:event_jTabbedPane1MousePressed

    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton7ActionPerformed
    }//GEN-LAST:event_jButton7ActionPerformed

    /**
     * Filters typed characters by phone type. For RPM or NEXTEL, the digits 0 to 9 (codes 48 to
     * 57) plus '#' (35) and '*' (42) are accepted; for any other type only digits are. A consumed
     * key event inserts nothing, so typing '*' under a fixed-line type is dropped.
     */
    private void txtNumeroTlfKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroTlfKeyTyped
        int k = evt.getKeyChar();
        if (cmbTipoTlf.getSelectedItem().toString().equalsIgnoreCase("RPM") || cmbTipoTlf.getSelectedItem().toString().equalsIgnoreCase("NEXTEL")) {
            if (k < 48 || k > 57) {
                if (k != 35 && k != 42) {
                    evt.consume();
                }
            }
        } else {
            if (k < 48 || k > 57) {
                evt.consume();
            }
        }
    }//GEN-LAST:event_txtNumeroTlfKeyTyped

    /**
     * A blank number shows the "*" marker and returns focus to the field; otherwise the marker is
     * cleared and the phone is added, which includes the duplicate check.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAgregarActionPerformed

        if (Gutil.isBlank(txtNumeroTlf.getText().trim())) {
            lblTelefono.setText("*");
            txtNumeroTlf.requestFocus();
        } else {
            lblTelefono.setText("");
            AddTelefono();
        }
    }//GEN-LAST:event_btnAgregarActionPerformed

    /**
     * Enter on an empty number field moves on to estado civil, so Enter can pass through the phone
     * section; with text, Enter adds the phone as the Agregar button does.
     */
    private void txtNumeroTlfKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroTlfKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (Gutil.isBlank(txtNumeroTlf.getText().trim())) {
                cmbEstdCivCli.requestFocus();
            } else {
                lblTelefono.setText("");
                AddTelefono();
            }
        }
    }//GEN-LAST:event_txtNumeroTlfKeyPressed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        DeleteTelefono();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void txtNroDocKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNroDocKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Queries DSNComponenteSunat with the typed document on the event thread, so the
            // dialog waits for the reply. It overwrites both names and the dirección, and the
            // other output only goes to the console. Any exception is logged, and the fields set
            // before the failure keep their new values.
            try {
                DSNComponenteSunat com = new DSNComponenteSunat();
                com.SetParamsSearch(true, true, true);
                DSNStructInfoRuc info = com.GetInfo(txtNroDoc.getText());
                txtRazonSocial.setText(info.getRazonSocial());
                txtRazonComercial.setText(info.getNombreComercial());
                txtDireccion.setText(info.getDireccion());
                if (info.getRazonSocial().length() > 0) {
                    System.err.println("oks");
                } else {
                    System.err.println("nops");
                }
                System.out.print(info.toString());
                for (Iterator<DSNStructRepresentantes> rpl = info.getRepresentantesLegales().iterator(); rpl.hasNext();) {
                    System.err.println("nombre del reperesentante : " + rpl.next().getNombres());
                }

            } catch (Exception ex) {
                Logger.getLogger(frmNewCliente.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // la lista de busqueda solo existe cuando se edita un cliente
        if ((evt.getKeyCode() != KeyEvent.VK_ENTER || evt.getKeyCode() != KeyEvent.VK_DOWN) && tblGridCliente != null && tblGridCliente.getRowCount() > 0) {
            showPopupsearch(evt, txtNroDoc);
        }
        // After the popup has been shown, Enter or Down moves focus into its table and selects the
        // first row.
        if (op_show == 1 && (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) && tblGridCliente != null && tblGridCliente.getRowCount() > 0) {
            jScrollCliente.requestFocus();
            tblGridCliente.requestFocus();
            tblGridCliente.changeSelection(0, 0, false, false);
        }

    }//GEN-LAST:event_txtNroDocKeyPressed

    /**
     * Standalone launcher: it uses Nimbus when that look and feel is installed and otherwise keeps
     * the default, logging any error and continuing. It then shows a new-client dialog on the
     * event thread, and closing that window ends the JVM.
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
            java.util.logging.Logger.getLogger(frmNewCliente.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewCliente.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewCliente.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewCliente.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmNewCliente dialog = new frmNewCliente(new javax.swing.JFrame(), true);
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
     * Builds the edit-mode search popup: the RTable sits in jScrollCliente, the scroll pane sits
     * in the popup menu, the grid columns are set, and txtNroDoc changes are hooked to the client
     * search.
     */
    private void iniCliente() {
        tblGridCliente.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridCliente.setSelectAllForEdit(true);
        tblGridCliente.setSelectAllForKeyEvent(true);
        tblGridCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setViewportView(tblGridCliente);
        jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setPreferredSize(new Dimension(550, 250));
        menucliente = new JPopupMenu();
        menucliente.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        menucliente.add(jScrollCliente);
        jScrollCliente.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        Cabecera();
        setJTexFieldChanged_cliente(txtNroDoc);
        tblGridCliente.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                }
            }
        });
    }

    /**
     * Seven-column model for the search results; CargarCliete fills the rows in this same order.
     */
    private void Cabecera() {
        ModelCli = new ModelClass();
        ModelCli.addColumn("Codigo");
        ModelCli.addColumn("RUC/DNI");
        ModelCli.addColumn("RAZON/SOCIAL");
        ModelCli.addColumn("NOM.COMERCIAL");
        ModelCli.addColumn("CONFIDENCIAL");
        ModelCli.addColumn("NO.APTO ");
        ModelCli.addColumn("ESTADO");
        tblGridCliente.setModel(ModelCli);
        tblGridCliente.getColumnModel().getColumn(0).setPreferredWidth(70);//codigo
        tblGridCliente.getColumnModel().getColumn(1).setPreferredWidth(100);//ruc/dni
        tblGridCliente.getColumnModel().getColumn(2).setPreferredWidth(250);//Raz Soc
        tblGridCliente.getColumnModel().getColumn(3).setPreferredWidth(250);//Razon Com
        tblGridCliente.getColumnModel().getColumn(4).setPreferredWidth(70);//Confidencial
        tblGridCliente.getColumnModel().getColumn(5).setPreferredWidth(60);
        tblGridCliente.getColumnModel().getColumn(6).setPreferredWidth(60);
    }

    /**
     * Searches clients whose concatenated document, name and trade name contain the text, ignoring
     * case. For example, typing "ab" gives the condition ilike '%AB%'. Quotes are doubled, as in
     * the other lookups.
     */
    private void CargarCliete(String condi) {
        SwingWorker work = new SwingWorker() {

            private ListTableModel tblPer;

            @Override
            protected Object doInBackground() throws Exception {
                IdPersona idPer = new IdPersona();
                idPer.setCondicion(" where upper(doc_persona || nombre_razon || razon_comercial) ilike '%" + condi.toUpperCase().replace("'", "''") + "%'");
                LogPersona logPer = new LogPersona();
                tblPer = logPer.v_persona(idPer);
                return tblPer;
            }

            @Override
            protected void done() {
                // Results for text that no longer matches the field are dropped, so a slower query
                // from an earlier keystroke cannot replace newer results.
                if (!condi.equals(txtNroDoc.getText())) {
                    return;
                }
                Gutil.limpiarDatos(tblGridCliente, ModelCli);
                // Source columns 0 to 3, 10, 11 and 18 fill the seven grid columns in order.
                for (int i = 0; i < tblPer.getRowCount(); i++) {
                    ModelCli.addRow(new Object[]{
                                tblPer.getValueAt(i, 0),
                                tblPer.getValueAt(i, 1),
                                tblPer.getValueAt(i, 2),
                                tblPer.getValueAt(i, 3),
                                tblPer.getValueAt(i, 10),
                                tblPer.getValueAt(i, 11),
                                tblPer.getValueAt(i, 18)
                            });
                }
            }
        };
        work.execute();
    }

    /**
     * Every insertion into or removal from the field's document starts a new search, one per
     * keystroke. A setText, such as the DSNComponenteSunat fill or the uppercase handlers, fires a
     * removal and then an insertion, so it starts two.
     */
    private void setJTexFieldChanged_cliente(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Only INSERT and REMOVE events trigger a reload; CHANGE events, which report attribute
     * changes rather than text edits, are ignored.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {

        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            ChangedCliente();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            ChangedCliente();
        }
    }

    private void ChangedCliente() {
        CargarCliete(txtNroDoc.getText());
    }

    /**
     * The popup is shown relative to the dialog, then moved on screen to 25 pixels below the
     * field's top-left corner, and focus returns to the field so typing continues. op_show is set
     * to 1 and is not reset anywhere in this class.
     */
    private void showPopupsearch(KeyEvent ae, Component c) {
        Point p = c.getLocationOnScreen();
        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        c.requestFocus();
        op_show = 1;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnGrabar;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox chkConcientizado;
    private javax.swing.JCheckBox chkConfidencial;
    private javax.swing.JCheckBox chkCopropietario;
    private javax.swing.JCheckBox chkCredito;
    private javax.swing.JCheckBox chkNoaptoCredito;
    private javax.swing.JCheckBox chkPred;
    private javax.swing.JComboBox cmbEstado;
    private javax.swing.JComboBox cmbEstdCivCli;
    private javax.swing.JComboBox cmbSexo;
    private javax.swing.JComboBox cmbTipoTlf;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton10;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton7;
    private javax.swing.JButton jButton8;
    private javax.swing.JButton jButton9;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTextField jTextField13;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JLabel lblDocumento;
    private javax.swing.JLabel lblRazonComercial;
    private javax.swing.JLabel lblRazonSocial;
    private javax.swing.JLabel lblTelefono;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JPanel pnlDatos;
    private javax.swing.JPanel pnlDet;
    private javax.swing.JPanel pnlTab;
    private javax.swing.JPanel pnlTelefono;
    private javax.swing.JPanel pnltlf;
    private javax.swing.JTable tblGridContacto;
    private javax.swing.JTable tblGridTelefonos;
    private javax.swing.JTextField txtComision;
    private javax.swing.JTextField txtDias;
    private javax.swing.JTextField txtDireccion;
    private javax.swing.JTextField txtEmail;
    /**
     * Date chooser read by grabar; its getDate is null when no date is chosen, which grabar turns
     * into a null birth date.
     */
    private com.toedter.calendar.JDateChooser txtFecNac;
    private javax.swing.JTextField txtIdRuta;
    private javax.swing.JTextField txtIdUbigeo;
    private javax.swing.JTextField txtNroDoc;
    private javax.swing.JTextField txtNumeroTlf;
    private javax.swing.JTextArea txtObservaciones;
    private javax.swing.JTextField txtRazonComercial;
    private javax.swing.JTextField txtRazonSocial;
    private javax.swing.JTextField txtReferencias;
    private javax.swing.JTextField txtRuta;
    private javax.swing.JTextField txtUbigeo;
    private javax.swing.JTextField txtWeb;
    // End of variables declaration//GEN-END:variables
}
