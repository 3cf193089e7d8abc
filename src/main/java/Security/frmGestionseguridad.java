/*
 * Edits one user account: login, password, state, profile, menu permissions in a checkbox tree,
 * and the cash boxes, warehouses, branches and document series the user may work with. The first
 * constructor prepares a new user (op 1). The second fills the fields from a passed list and sets
 * op 2, so the state-then-profile workers end by calling EditarUsuarios. EditarUsuarios calls
 * InitJtree, which starts a chain of workers, each loading the next grid from its done(): cash
 * boxes, warehouses, branches, then documents. Grabar packs every field and table model into one
 * IdSeguridad for LogSeguridad.GrabarUsuario. Grid rows carry an op flag: "1" added on screen, "2"
 * read from the database.
 */
package Security;

import Almacen.LUsuarioAlmacen;

import Common.EDocumento;
import Common.ESeries;
import Common.LCaja;
import Common.LComprobantes;
import Common.LProceso;
import Common.LSeries;
import Common.LSucursal;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.JTableRender.RenderTelefono;
import Components.JTreeExtendedV2.CheckBoxNodeEditor;
import Components.JTreeExtendedV2.CheckBoxNodeRenderer;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.seguridad.IdSeguridad;
import sysgrif.logic.almacen.LogAlmacen;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.seguridad.LogSeguridad;

import util.Gutil;

import vista.gui.listados.frmListarSucursal;
import vista.gui.mantenimiento.listado.frmListadoVendedores;
import vista.gui.ventas.frmNewFacturacion;

/**
 * The table models below are both shown in the grids and handed to IdSeguridad in Grabar, so
 * whatever rows the grids hold at save time are what the save receives.
 */
public class frmGestionseguridad extends javax.swing.JDialog {

    /**
     * Rebuilt from the tree on every save by AddItemsModel; its three columns receive each
     * selected permission's rol, menu and item, in that order.
     */
    private ModelClass modeloItems;
    /**
     * IdSeg and LogSeg are replaced with fresh instances by the query methods, including from
     * worker background threads, so a value one method sets on IdSeg is not seen by the next.
     */
    private IdSeguridad IdSeg;
    private LogSeguridad LogSeg;
    /**
     * Full menu list loaded by ListarTotalesRoles with an empty condition; Grabar sends it
     * together with the checked permissions.
     */
    private ListTableModel tblRoles;
    private String Id_Usuario;
    private String Id_Colaborador;
    /**
     * 1 means insert and 2 means update; Grabar turns it into the Insert or Update action.
     * EditarUsuarios switches it to 2 once a matching user is found, so entering an existing login
     * in a new-user dialog turns the save into an update of that user.
     */
    private int op = 1;
    private ListTableModel tblItems;
    private IdSistema IdS;
    private LogCommon LogE;
    /**
     * Holds the state rows with id_estado 1 or 2, read by CargarEstado's done() to fill the state
     * combo.
     */
    private ListTableModel tblEs;
    private ComboBoxDataModel cboEstado;
    private ListTableModel tblPerfil;
    private ComboBoxDataModel cboPerfil;
    private ModelClass Modelcaja;
    private ModelClass Modelalmacen;
    /**
     * Created by InitJtree; it builds the tree model and later reads the checked nodes back in
     * AddItemsModel, so Grabar depends on InitJtree having run at least once.
     */
    private ReaderPermisos per;
    Gutil format = new Gutil();
    private ModelClass ModelSucursal;
    /**
     * Company text of the last branch found by ListarTienda or SeccionarTienda; AddSucursal copies
     * it into each new branch row, and it stays empty if no lookup has succeeded.
     */
    private String Empresa = "";
    private ListTableModel tblUsscaja;
    private ListTableModel tblUssSucursal;
    private ComboBoxModel cboComprobante;
    private ComboBoxModel CboAuxiliar;
    private ModelClass ModelDocs;
    private ComboBoxModel cboSeries;
    private ComboBoxModel cboSucursal;
    /**
     * Numeric id last passed to InitJtree, 0 for a new user; the branch combo of the documents tab
     * uses it to reload that grid.
     */
    private int IDUSUARIO;

    public frmGestionseguridad(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        setIconImage(new ImageIcon(getClass().getResource("/res/avatares/logoresort.png")).getImage());
        tblCabDocs.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        // Runs on this thread before any worker starts, so tblRoles is filled before Grabar can be
        // pressed.
        ListarTotalesRoles();
        CabeceraCaja();
        CabeceraAlmacen();
        format.MetroTableUI(tblGridDocs, jScrollPane6);
        format.MetroTableUI(tblGridcaja, jScrollPane1);
        format.MetroTableUI(tblGridalmacen, jScrollPane2);
        // modeloItems must exist before anything reads it; AddItemsModel replaces it again on each
        // save.
        cabeceraItems();
        // Starts the state worker, whose done() loads profiles next; with op 1 the profile step
        // stops after filling its combo.
        CargarEstado();
        CabeceraSucursal();
        // Builds the permission tree for id 0 and starts the grid chain for user "0". The last
        // step of that chain reads cboSucursal and writes ModelDocs, both created further down;
        // when the dialog is built on the event thread, as main does, no done() can run before
        // this constructor returns, so both exist by then.
        InitJtree(0);
        op = 1;
        // Fills the process, comprobante, series and branch combos of the documents tab;
        // cboSucursal is set here.
        CargarComprobante();
        CabeceraDocs();
    }

    /**
     * Builds the eleven-column model for enabled documents. Columns 0 to 3 and 9 carry process,
     * document, series, default flag and state text; 4 to 6 hold the process, comprobante and
     * configuration ids; 7 is the op flag ("1" new, "2" stored); 8 is idestado, which AddDocs and
     * Activar set to "1" and QuitarDocumento sets to "3"; 10 is the branch id.
     */
    private void CabeceraDocs() {
        ModelDocs = new ModelClass();
        ModelDocs.addColumn("Proceso");
        ModelDocs.addColumn("Documento");
        ModelDocs.addColumn("Serie");
        ModelDocs.addColumn("Pred");
        ModelDocs.addColumn("IdAuxiliar");
        ModelDocs.addColumn("IdComprobante");
        ModelDocs.addColumn("IdConfiguracion");
        ModelDocs.addColumn("op");
        ModelDocs.addColumn("idestado");
        ModelDocs.addColumn("Estado");
        ModelDocs.addColumn("Id_Sucursal");
        ModelDocs.setEditable(2);
        ModelDocs.setEditable(3);
        ModelDocs.setEditable(9);
        tblGridDocs.setModel(ModelDocs);
        tblGridDocs.getColumnModel().getColumn(0).setPreferredWidth(150);
        tblGridDocs.getColumnModel().getColumn(1).setPreferredWidth(80);
        tblGridDocs.getColumnModel().getColumn(2).setPreferredWidth(60);
        tblGridDocs.getColumnModel().getColumn(3).setPreferredWidth(40);
        // The renderer is constructed with 8, the index of the idestado column in this model.
        tblGridDocs.setDefaultRenderer(Object.class, new RenderTelefono(8));
        Gutil.setOcultarColumnasJTable(tblGridDocs, new int[]{4, 5, 6, 7, 8, 10});
    }
    /**
     * Fills the three combos of the documents tab: processes from LProceso, documents from
     * LComprobantes, and branches from LSucursal, with the series list built in between from the
     * comprobante chosen.
     */
    private void CargarComprobante() {
        CboAuxiliar = LProceso.CboProceso();
        cmbAuxillar.setModel(CboAuxiliar);
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbComprobante.addPopupMenuListener(listener);
        cboComprobante = new ComboBoxModel();
        // The predicate returns true for each EDocumento, so every document from
        // LComprobantes.Documentos() reaches the combo.
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                return true;
            }
        });
        for (EDocumento eDocumento : search) {
            // Each entry pairs the comprobante id as value with its description as text;
            // CargarSeries later parses that value as an integer.
            cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcion());
        }
        cmbComprobante.setModel(cboComprobante);
        // Must come after cboComprobante is installed, because CargarSeries filters by the
        // comprobante currently selected in it.
        CargarSeries();
        // CargarusuarioDocumnto and Grabar both read the branch id from cboSucursal, so it has to
        // be set before either runs.
        cboSucursal = LSucursal.cboSucursal();
        cmbSucursal.setModel(cboSucursal);
    }

    /**
     * Casts the last element of the path; a node of another class throws ClassCastException.
     */
    DefaultMutableTreeNode getTreeNode(TreePath path) {
        return (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    /**
     * Rebuilds the permission tree for one user and then reloads all of that user's grids. It
     * records the id in IDUSUARIO, replaces per with a new reader whose model reflects that user's
     * permissions, and gives the tree a checkbox renderer and editor. The last call starts the
     * caja, almacen, sucursal, documentos chain, so calling this again reloads every grid as well
     * as the tree.
     */
    private void InitJtree(int id_usuario) {
        this.IDUSUARIO = id_usuario;
        per = new ReaderPermisos();
        DefaultTreeModel modelTree = per.ReaderPermisos(id_usuario);
        // A single click expands or collapses a node instead of the default double click.
        treeMenu.setToggleClickCount(1);
        treeMenu.setShowsRootHandles(true);
        treeMenu.putClientProperty("JTree.lineStyle", "None");

        CheckBoxNodeRenderer renderer = new CheckBoxNodeRenderer();
        treeMenu.setCellRenderer(renderer);
        // The checkbox editor together with setEditable(true) is what lets a click change a node's
        // check state; Grabar later reads those states through per.
        treeMenu.setCellEditor(new CheckBoxNodeEditor(treeMenu));
        treeMenu.setEditable(true);
        treeMenu.setOpaque(false);
        treeMenu.setBackground(null);
        treeMenu.setBackground(new Color(255, 255, 255));
        treeMenu.setRootVisible(true);
        treeMenu.setModel(modelTree);
        jScrollPane3.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        Cargarusuariocaja(String.valueOf(id_usuario));
    }

    /**
     * Styles the Grabar and Cancelar buttons flat, with a green fill, white text, left-aligned
     * content and a hand cursor; jPanel4 is made non-opaque so its black background is not
     * painted.
     */
    private void Bontones() {
        jButton4.setBorderPainted(false);
        jButton4.setContentAreaFilled(false);
        jButton4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButton4.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
        jButton4.setBackground(new java.awt.Color(31, 152, 81));
        jButton4.setForeground(new Color(255, 255, 255, 255));
        jPanel4.setOpaque(false);
        jPanel4.setBackground(new Color(000, 000, 000));
        jButton4.setOpaque(true);
        jButton4.setVisible(true);

        jButton1.setBorderPainted(false);
        jButton1.setContentAreaFilled(false);
        jButton1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButton1.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
        jButton1.setBackground(new java.awt.Color(31, 152, 81));
        jButton1.setForeground(new Color(255, 255, 255, 255));
        jPanel4.setOpaque(false);
        jPanel4.setBackground(new Color(000, 000, 000));
        jButton1.setOpaque(true);
        jButton1.setVisible(true);
    }

    /** Creates new form frmGestionseguridad */
    public frmGestionseguridad(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        initComponents();
        setIconImage(new ImageIcon(getClass().getResource("/res/avatares/logoresort.png")).getImage());
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        // Styles the bottom button bar; the first constructor does not make this call.
        format.MetroButton(jPanel7);
        format.MetroTableUI(tblGridDocs, jScrollPane6);
        format.MetroTableUI(tblGridcaja, jScrollPane1);
        format.MetroTableUI(tblGridalmacen, jScrollPane2);
        // Here the combos are filled first, before the grid headers, so cboSucursal exists before
        // any load chain can read it.
        CargarComprobante();
        ListarTotalesRoles();
        CabeceraCaja();
        CabeceraAlmacen();
        cabeceraItems();
        // The list is read by position: 0 user id, 1 collaborator name, 3 login, 4 collaborator
        // id, 5 password; index 2 is not read. Each element goes through toString, so a null
        // element throws.
        Id_Usuario = data.get(0).toString();
        txtCodusuario.setText(Id_Usuario.trim());
        txtNompersonal.setText(data.get(1).toString());
        Id_Colaborador = data.get(4).toString();
        txtIdVendedor.setText(Id_Colaborador);
        txtUsuario.setText(data.get(3).toString());
        // The stored password goes into both fields, so Grabar's match check passes unless one of
        // them is changed.
        txtClave.setText(data.get(5).toString());
        txtConfirmar.setText(data.get(5).toString());
        // CargarEstado's done() runs Cargarperfil, whose done() calls EditarUsuarios when op is 2.
        // op is assigned below, after the worker starts, yet on the event thread no done() can run
        // before this constructor returns, so the chain sees 2. No InitJtree call is made here;
        // the tree, per and all grids load only once EditarUsuarios finds the user.
        CargarEstado();
        CabeceraSucursal();
        CabeceraDocs();
        op = 2;
        tblCabDocs.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));

    }

    /**
     * Creates the five-column cash box model: Id, Caja, Pred, the link id Iduss ("0" for rows
     * added on screen) and the op flag. It also sets the titled borders of both the Caja and
     * Almacen panels and the bottom lines under their entry rows.
     */
    private void CabeceraCaja() {
        Modelcaja = new ModelClass();
        Modelcaja.addColumn("Id");
        Modelcaja.addColumn("Caja");
        Modelcaja.addColumn("Pred");
        Modelcaja.addColumn("Iduss");
        Modelcaja.addColumn("op");
        tblGridcaja.setModel(Modelcaja);
        Gutil.setOcultarColumnasJTable(tblGridcaja, new int[]{3, 4});
        jPanel11.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)), "Caja"));
        jPanel12.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)), "Almacen"));
        jPanel15.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        jPanel17.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
    }

    /**
     * Appends the typed box with Iduss "0" and op "1"; jButton6 runs the duplicate and default
     * checks first.
     */
    private void AddCaja() {
        Modelcaja.addRow(new Object[]{txtIdCaja.getText(), txtCaja.getText(), chkPredcaja.isSelected(), "0", "1"});
    }

    private void LimpiarCaja() {
        txtIdCaja.setText("");
        txtCaja.setText("");
        chkPredcaja.setSelected(false);
    }

    /**
     * Returns false when the default box is checked and any existing row already has Pred true,
     * which keeps at most one default. With rows whose Pred is false and true and the box checked
     * the result is false; with the box unchecked it is true for any rows. Pred is read through
     * toString, so only the text true, in any case, counts as set.
     */
    private boolean ValidaCajaPredeterminada() {
        boolean res = true;
        for (int i = 0; i < Modelcaja.getRowCount(); i++) {
            if (Boolean.valueOf(Modelcaja.getValueAt(i, 2).toString()) && chkPredcaja.isSelected()) {
                res = false;
            }
        }
        return res;
    }

    /**
     * Returns false when any row's Id equals the typed id ignoring case; a row "5" blocks adding
     * "5" again. An empty field is compared too and passes unless some row has an empty id.
     */
    private boolean ValidaExistenciaCaja() {
        boolean res = true;
        for (int i = 0; i < Modelcaja.getRowCount(); i++) {
            if (Modelcaja.getValueAt(i, 0).toString().equalsIgnoreCase(txtIdCaja.getText().toString())) {
                res = false;
            }
        }
        return res;
    }

    /**
     * Four-column warehouse model: Id, Almacen, Pred and op. Unlike the box model it has no link
     * id, which is why DeleteUsserAlmacen identifies a row by user id plus warehouse id.
     */
    private void CabeceraAlmacen() {
        Modelalmacen = new ModelClass();
        Modelalmacen.addColumn("Id");
        Modelalmacen.addColumn("Almacen");
        Modelalmacen.addColumn("Pred");
        Modelalmacen.addColumn("op");
        Modelalmacen.setEditable(2);

        tblGridalmacen.setModel(Modelalmacen);
        tblGridalmacen.getColumnModel().getColumn(0).setPreferredWidth(40);
        tblGridalmacen.getColumnModel().getColumn(1).setPreferredWidth(200);
        tblGridalmacen.getColumnModel().getColumn(2).setPreferredWidth(60);
        Gutil.setOcultarColumnasJTable(tblGridalmacen, new int[]{3});

    }

    /**
     * Returns false when any branch row's Id equals txtIdTienda ignoring case; jButton14 adds the
     * branch only when this is true.
     */
    private boolean ValidateSucursal() {
        boolean res = true;
        for (int i = 0; i < ModelSucursal.getRowCount(); i++) {
            if (ModelSucursal.getValueAt(i, 0).toString().equalsIgnoreCase(txtIdTienda.getText())) {
                res = false;
            }
        }
        return res;
    }

    /**
     * Six columns: Id, Sucursal, Empresa, then op, Idestado and the link id idusscursal, which
     * QuitarSucursal parses as a Long for stored rows.
     */
    private void CabeceraSucursal() {
        ModelSucursal = new ModelClass();
        ModelSucursal.addColumn("Id");
        ModelSucursal.addColumn("Sucursal");
        ModelSucursal.addColumn("Empresa");
        ModelSucursal.addColumn("op");
        ModelSucursal.addColumn("Idestado");
        ModelSucursal.addColumn("idusscursal");
        tblGridSucursal.setModel(ModelSucursal);
        format.MetroTableUI(tblGridSucursal, jScrollPane7);
        tblGridSucursal.getColumnModel().getColumn(0).setPreferredWidth(30);
        tblGridSucursal.getColumnModel().getColumn(1).setPreferredWidth(150);
        tblGridSucursal.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridSucursal.getColumnModel().getColumn(3).setPreferredWidth(30);
        Gutil.setOcultarColumnasJTable(tblGridSucursal, new int[]{3, 4, 5});
        // With auto-resize off, the preferred widths set above are kept and the table scrolls
        // sideways when it is wider than its pane.
        tblGridSucursal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * New branch rows get op "1", Idestado "1" and link id "0"; Empresa is whatever the last
     * branch lookup stored, so adding without a lookup writes an empty company.
     */
    private void AddSucursal() {
        ModelSucursal.addRow(new Object[]{txtIdTienda.getText(), txtNomTienda.getText(), Empresa, "1", "1", "0"});
    }

    /**
     * Appends with op "1"; Pred holds the checkbox Boolean, while loaded rows hold whatever the
     * query returned for that column.
     */
    private void AddAlmacen() {
        Modelalmacen.addRow(new Object[]{txtIdAlmacen.getText(), txtAlmacen.getText(), chkPredalmacen.isSelected(), "1"});
    }

    private void LimpiarAlmacen() {
        txtIdAlmacen.setText("");
        txtAlmacen.setText("");
        chkPredalmacen.setSelected(false);
    }

    /**
     * Same one-default rule as the cash boxes, applied to the warehouse Pred column and
     * chkPredalmacen; only the text true in column 2 counts as an existing default.
     */
    private boolean ValidaAlmacenPredeterminada() {
        boolean res = true;
        for (int i = 0; i < Modelalmacen.getRowCount(); i++) {
            if (Boolean.valueOf(Modelalmacen.getValueAt(i, 2).toString()) && chkPredalmacen.isSelected()) {
                res = false;
            }
        }
        return res;
    }

    /**
     * Same duplicate rule as the cash boxes: the typed warehouse id against column 0, ignoring
     * case.
     */
    private boolean ValidaExistenciaAlmacen() {
        boolean res = true;
        for (int i = 0; i < Modelalmacen.getRowCount(); i++) {
            if (Modelalmacen.getValueAt(i, 0).toString().equalsIgnoreCase(txtIdAlmacen.getText().toString())) {
                res = false;
            }
        }
        return res;
    }

    /**
     * Loads the states with id_estado 1 or 2 in the background and fills cmbEstado in done().
     * Profiles load only after that, so when EditarUsuarios selects values in cboEstado and
     * cboPerfil both models already exist. If building the combo throws one of the caught
     * exceptions it is logged at SEVERE and Cargarperfil is never reached.
     */
    private void CargarEstado() {
        SwingWorker worker = new SwingWorker<ListTableModel, Void>() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogE = new LogCommon();
                IdS.setCondicion(" WHERE id_estado in (1,2)");
                IdS.setOp(1);
                tblEs = LogE.v_listar_estado(IdS);
                return tblEs;
            }

            @Override
            protected void done() {
                try {
                    cboEstado = new ComboBoxDataModel();
                    cboEstado.CargarDatosProcedure(1, 0, tblEs);
                    cmbEstado.setModel(cboEstado);
                    Cargarperfil();
                } catch (SQLException ex) {
                    Logger.getLogger(frmGestionseguridad.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmGestionseguridad.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmGestionseguridad.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmGestionseguridad.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * Rebuilds the series combo for the selected comprobante within the current company: a series
     * is kept when its comprobante id equals the parsed selected value and its company id equals
     * format.getIdEmpresa(). With comprobante 1 selected in company 2, only series whose ids are 1
     * and 2 remain. Both ids go through integer parsing, so a missing selection or non-numeric
     * value throws.
     */
    private void CargarSeries() {
        cboSeries = new ComboBoxModel();
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                System.err.println("");
                returnValue = o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString()) && o.getId_empresa() == Integer.valueOf(format.getIdEmpresa());
                return returnValue;
            }
        });
        for (ESeries eDocumento : search) {
            // The series text serves as both value and display text.
            cboSeries.Add(eDocumento.getSerie(), eDocumento.getSerie());
        }
        cmbSerie.setModel(cboSeries);
    }

    /**
     * Loads all profiles, with an empty condition, and fills cmbPerfil. In edit mode it then loads
     * the user and refreshes tblRoles on the event thread.
     */
    private void Cargarperfil() {
        SwingWorker worker = new SwingWorker<ListTableModel, Void>() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdSeg = new IdSeguridad();
                LogSeg = new LogSeguridad();
                IdSeg.setCondicion("");
                tblPerfil = LogSeg.V_PERFILUSER(IdSeg);
                return tblPerfil;
            }

            @Override
            protected void done() {
                try {
                    cboPerfil = new ComboBoxDataModel();
                    cboPerfil.CargarDatosProcedure(1, 0, tblPerfil);
                    cmbPerfil.setModel(cboPerfil);
                    // At startup op is 2 only in the edit constructor, so a new-user dialog stops
                    // after filling the profile combo.
                    if (op == 2) {
                        EditarUsuarios(Id_Usuario);
                        ListarTotalesRoles();
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmGestionseguridad.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmGestionseguridad.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmGestionseguridad.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmGestionseguridad.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * Replaces modeloItems with an empty three-column model; AddItemsModel calls it before
     * refilling, so rows from an earlier save are dropped.
     */
    private void cabeceraItems() {
        modeloItems = new ModelClass();
        modeloItems.addColumn("Permitir");
        modeloItems.addColumn("Rol de Acceso");
        modeloItems.addColumn("idItem");
        modeloItems.setEditable(0);
    }

    /**
     * Runs on the calling thread and reads every menu row into tblRoles for Grabar.
     */
    private void ListarTotalesRoles() {
        IdSeg = new IdSeguridad();
        LogSeg = new LogSeguridad();
        IdSeg.setCondicion("");
        tblRoles = LogSeg.v_listar_menu(IdSeg);
    }

    /**
     * First link of the load chain: fetches the user's boxes within the current company, refills
     * the box grid with op "2" rows, then starts the warehouse load from done(), so the four loads
     * never overlap.
     */
    private void Cargarusuariocaja(final String id_usss) {

        SwingWorker worker = new SwingWorker() {
            // This worker field hides the dialog's tblUsscaja; the rows it returns land only in
            // Modelcaja.
            private ListTableModel tblUsscaja;

            @Override
            protected Object doInBackground() throws Exception {
                IdSeg = new IdSeguridad();
                LogSeg = new LogSeguridad();
                // The user id goes into quotes as text; from InitJtree it is the decimal form of a
                // number, such as '15'.
                IdSeg.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and id_usuario='" + id_usss + "' ");
                tblUsscaja = LogSeg.v_usuariocaja(IdSeg);
                return tblUsscaja;
            }

            @Override
            protected void done() {
                super.done();
                Gutil.limpiarDatos(tblGridcaja, Modelcaja);
                for (int i = 0; i < tblUsscaja.getRowCount(); i++) {
                    // Result columns 0 to 3 map to Id, Caja, Pred and Iduss; op "2" marks the row
                    // as stored.
                    Modelcaja.addRow(new Object[]{tblUsscaja.getValueAt(i, 0), tblUsscaja.getValueAt(i, 1), tblUsscaja.getValueAt(i, 2), tblUsscaja.getValueAt(i, 3), "2"});
                }
                CargarusuarioAlmacen(id_usss);
            }

        };
        worker.execute();
    }

    /**
     * Second link: same company and user filter for warehouses, refills the grid with op "2" rows,
     * then starts the branch load. DeleteUsserAlmacen also enters here, so a deletion reloads
     * branches and documents too.
     */
    private void CargarusuarioAlmacen(final String id_usss) {

        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblUssalm;

            @Override
            protected Object doInBackground() throws Exception {
                IdSeg = new IdSeguridad();
                LogSeg = new LogSeguridad();
                IdSeg.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and id_usuario='" + id_usss + "' ");
                tblUssalm = LogSeg.v_usuarioalmacen(IdSeg);
                return tblUssalm;
            }

            @Override
            protected void done() {
                super.done();
                Gutil.limpiarDatos(tblGridalmacen, Modelalmacen);
                for (int i = 0; i < tblUssalm.getRowCount(); i++) {
                    // Only result columns 0 to 2 are copied; the fourth model column gets op "2".
                    Modelalmacen.addRow(new Object[]{tblUssalm.getValueAt(i, 0), tblUssalm.getValueAt(i, 1), tblUssalm.getValueAt(i, 2), "2"});
                }
                Cargarusuariosucursal(id_usss);
            }

        };
        worker.execute();
    }

    /**
     * Third link: refills the branch grid for the same company and user, then starts the document
     * load.
     */
    private void Cargarusuariosucursal(final String id_usss) {

        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdSeg = new IdSeguridad();
                LogSeg = new LogSeguridad();
                IdSeg.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and id_usuario='" + id_usss + "' ");
                tblUssSucursal = LogSeg.v_usuariosucursal(IdSeg);
                return tblUssSucursal;
            }

            @Override
            protected void done() {
                super.done();
                Gutil.limpiarDatos(tblGridSucursal, ModelSucursal);
                for (int i = 0; i < tblUssSucursal.getRowCount(); i++) {
                    // Result column 3 is replaced by op "2", while columns 4 and 5 fill Idestado
                    // and the link id. A result row {7, S1, E1, x, 1, 42} becomes {7, S1, E1, "2",
                    // 1, 42}, and Quitar on it deletes link 42 on the server.
                    ModelSucursal.addRow(new Object[]{tblUssSucursal.getValueAt(i, 0), tblUssSucursal.getValueAt(i, 1), tblUssSucursal.getValueAt(i, 2), "2", tblUssSucursal.getValueAt(i, 4), tblUssSucursal.getValueAt(i, 5)});
                }
                CargarusuarioDocumnto(id_usss);

            }

        };
        worker.execute();
    }

    /**
     * Last link, also run when the branch combo changes: loads the user's documents for the branch
     * currently selected in cboSucursal, so the grid shows one branch at a time; done() clears
     * ModelDocs and copies the result.
     */
    private void CargarusuarioDocumnto(final String id_usss) {

        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblUssDoc;

            @Override
            protected Object doInBackground() throws Exception {
                IdSeg = new IdSeguridad();
                LogSeg = new LogSeguridad();
                // Unlike the other three links, no company filter is added here; the rows are
                // filtered by user and branch only.
                IdSeg.setCondicion(" where  id_usuario='" + id_usss + "' and id_sucursal=" + cboSucursal.getSelectedValue() + " ");
                tblUssDoc = LogSeg.v__documento__usuario(IdSeg);
                return tblUssDoc;
            }

            @Override
            protected void done() {
                super.done();
                ModelDocs.removeAllRows();
                for (int i = 0; i < tblUssDoc.getRowCount(); i++) {
                    // Result columns 0 to 8 fill the first nine model columns; result column 9 is
                    // skipped, and columns 10 and 11 fill Estado and Id_Sucursal, so the result
                    // must have at least twelve columns.
                    ModelDocs.addRow(new Object[]{tblUssDoc.getValueAt(i, 0), tblUssDoc.getValueAt(i, 1), tblUssDoc.getValueAt(i, 2), tblUssDoc.getValueAt(i, 3), tblUssDoc.getValueAt(i, 4), tblUssDoc.getValueAt(i, 5), tblUssDoc.getValueAt(i, 6), tblUssDoc.getValueAt(i, 7), tblUssDoc.getValueAt(i, 8), tblUssDoc.getValueAt(i, 10),tblUssDoc.getValueAt(i, 11)});
                }
            }

        };
        worker.execute();
    }

    /**
     * Saves the whole dialog in one call. It stops with an error if password and confirmation
     * differ, rebuilds modeloItems from the checked tree nodes, then copies every field, checkbox
     * and table model into a new IdSeguridad with action Insert for op 1 and Update otherwise. On
     * an Ok reply it reloads the LUsuario, LCaja, LUsuarioAlmacen and LSeriesUsuario data for the
     * logged-in user in frmLogin.Id_Usuario, not for the user just saved; any other reply shows
     * the whole returned array.
     */
    private void Grabar() {

        if (!txtClave.getText().equals(txtConfirmar.getText())) {
            JOptionPane.showMessageDialog(rootPane, "La contraseña y su confirmación no coinciden", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Reads checked nodes through per, which only InitJtree creates, so the tree must have
        // been loaded before saving.
        AddItemsModel();
        IdSeg = new IdSeguridad();
        LogSeg = new LogSeguridad();
        IdSeg.setOp(op);
        IdSeg.setId_usuario(Id_Usuario);
        IdSeg.setId_Colaborador(Id_Colaborador);
        IdSeg.setClave(txtClave.getText());
        IdSeg.setUsuario(txtUsuario.getText());
        IdSeg.setOnline(false);
        IdSeg.setRpta("");
        // Both combo values go through Integer.valueOf, so an empty or non-numeric selection
        // throws before anything is sent.
        IdSeg.setIdEstado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        IdSeg.setId_perfil(Integer.valueOf(cboPerfil.getSelectedValue().toString()));
        IdSeg.setRoles(tblRoles);
        IdSeg.setModelRoles(modeloItems);
        if (op == 1) {
            IdSeg.setAccion("Insert");
        } else {
            IdSeg.setAccion("Update");
        }
        IdSeg.setTabla("seguridad.tbl_usuario");
        IdSeg.setModelCaja(Modelcaja);
        IdSeg.setLista_precio(txtListaPrecios.getText());
        IdSeg.setModelAlmacen(Modelalmacen);
        IdSeg.setClave_credito(txtClevecredito.getText());
        IdSeg.setAutoriza_credito(AutorizaCredito.isSelected());
        IdSeg.setControla_stock(ControlaStock.isSelected());
        IdSeg.setAnular_docsventa(AnularVentas.isSelected());
        IdSeg.setAnular_docscompra(anularcompras.isSelected());
        IdSeg.setAnular_guiasventa(AnularGuiaVenta.isSelected());
        IdSeg.setAnular_cuotaporcobrar(AnularCuotas.isSelected());
        IdSeg.setAnular_movcoutas(AnularPagos.isSelected());
        IdSeg.setGenerar_descargocuotas(Gendescargos.isSelected());
        IdSeg.setGenerar_anticipos(GenerarAnticipo.isSelected());
        IdSeg.setSerie_pedido(txtSeriePedido.getText());
        IdSeg.setUssSucursal(ModelSucursal);
        IdSeg.setModifica_precio(ModificarPrecio.isSelected());
        IdSeg.setAprobar_lineacredito(AprobarLineacredito.isSelected());
        IdSeg.setOtorga_descuentos(OtorgaDscto.isSelected());
        IdSeg.setModelDocs(ModelDocs);
        IdSeg.setEditar_pedidos(chkEditPedidos.isSelected());
        IdSeg.setEditar_ventas(chkEditVentas.isSelected());
        IdSeg.setSolicitar_clave(chkSolicitaClave.isSelected());
        IdSeg.setTodas_ventas(chkTodasVentas.isSelected());
        // The branch selected on the documents tab is what this call sends as the user's branch
        // id.
        IdSeg.setId_sucursal(Integer.valueOf(cboSucursal.getSelectedValue().toString()));
        Object[] obj = LogSeg.GrabarUsuario(IdSeg);
        // Success depends on obj[0] being exactly the text Ok; any other first element takes the
        // error branch.
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Proceso efectuado con exito");
            LUsuario.LUsuario(frmLogin.Id_Usuario);
            LCaja.LCaja(frmLogin.Id_Usuario);
            LUsuarioAlmacen.LUsuarioAlmacen(frmLogin.Id_Usuario);
            LSeriesUsuario.LSeriesUsuario();
        } else {
            JOptionPane.showMessageDialog(rootPane, obj);
        }

    }

    /**
     * Opens the modal collaborator list; setVisible blocks until it closes, and then its
     * idcopersonal and nom_personal are copied into the fields and Id_Colaborador, whatever they
     * hold at that moment.
     */
    private void SeccionarVendedor() {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        txtIdVendedor.setText(v.idcopersonal);
        Id_Colaborador = v.idcopersonal;
        txtNompersonal.setText(v.nom_personal);
    }

    /**
     * Looks up one person by id in the background. When found, the name comes from result column 2
     * and Id_Colaborador from column 0; when not, the picker opens so a collaborator can be
     * chosen.
     */
    private void ListarVendedor(final String idpersona) {
        SwingWorker worker = new SwingWorker<ListTableModel, Void>() {
            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;

            @Override
            protected ListTableModel doInBackground() {
                IdPer = new IdPersona();
                // comillas simples escapadas dentro del literal SQL
                IdPer.setCondicion(" where id_persona='" + idpersona.replace("'", "''") + "' order by id_persona");
                LogPer = new LogPersona();
                tblPer = LogPer.v_persona(IdPer);
                return tblPer;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    txtNompersonal.setText(tblPer.getValueAt(0, 2).toString());
                    Id_Colaborador = tblPer.getValueAt(0, 0).toString();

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
     * Loads a user by numeric id or by login: the condition matches id_usuario cast to text or the
     * usuario column, so typing 15 or a login name reaches the same row. When found, it sets
     * Id_Usuario and op 2, selects state and profile by columns 5 and 7, fills the text fields and
     * checkboxes, then calls InitJtree, which reloads the tree and every grid. Nothing changes
     * when no row matches.
     */
    private void EditarUsuarios(final String Uss) {
        SwingWorker worker = new SwingWorker<ListTableModel, Void>() {
            private ListTableModel tblUsuario;

            @Override
            protected ListTableModel doInBackground() {
                IdSeg = new IdSeguridad();
                LogSeg = new LogSeguridad();
                // comillas simples escapadas dentro del literal SQL
                IdSeg.setCondicion(" where id_usuario::text='" + Uss.replace("'", "''") + "' or usuario='" + Uss.replace("'", "''") + "' ");
                tblUsuario = LogSeg.v_usuario(IdSeg);
                return tblUsuario;
            }

            @Override
            protected void done() {
                super.done();
                if (doInBackground().getRowCount() > 0 && tblUsuario.getRowCount() > 0) {
                    Id_Usuario = tblUsuario.getValueAt(0, 0).toString();
                    op = 2;
                    cboEstado.setSelectedValue(tblUsuario.getValueAt(0, 5));
                    cboPerfil.setSelectedValue(tblUsuario.getValueAt(0, 7));
                    // Columns are read by position: 9 price list, 11 credit key, 12 to 22 the
                    // flags and order series, 25 to 31 the later flags; columns 10, 23 and 24 are
                    // not read. Flags go through toString and Boolean.valueOf, so only the text
                    // true checks a box.
                    txtListaPrecios.setText(tblUsuario.getValueAt(0, 9).toString());
                    txtClevecredito.setText(tblUsuario.getValueAt(0, 11).toString());
                    AutorizaCredito.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 12).toString()));
                    ControlaStock.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 13).toString()));
                    AnularVentas.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 14).toString()));
                    anularcompras.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 15).toString()));
                    AnularGuiaVenta.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 16).toString()));
                    AnularCuotas.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 17).toString()));
                    AnularPagos.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 18).toString()));
                    Gendescargos.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 19).toString()));
                    GenerarAnticipo.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 20).toString()));
                    txtSeriePedido.setText(tblUsuario.getValueAt(0, 21).toString());
                    EditarCuotas.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 22).toString()));
                    ModificarPrecio.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 25).toString()));
                    AprobarLineacredito.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 26).toString()));
                    OtorgaDscto.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 27).toString()));
                    chkEditPedidos.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 28).toString()));
                    chkEditVentas.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 29).toString()));
                    chkSolicitaClave.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 30).toString()));
                    chkTodasVentas.setSelected(Boolean.valueOf(tblUsuario.getValueAt(0, 31).toString()));
                    // Id_Usuario must hold numeric text here; surrounding spaces are trimmed
                    // before parsing.
                    InitJtree(Integer.valueOf(Id_Usuario.trim()));
                }
            }
        };
        worker.execute();
    }

    /**
     * Appends one unchecked row per item of menu idm, ordered by item_orden, taking the name from
     * result column 8 and the id from column 0; it adds to modeloItems without clearing it.
     */
    private void llenarItems(Object idm) {
        IdSeg = new IdSeguridad();
        LogSeg = new LogSeguridad();
        IdSeg.setCondicion("where fk_codmenu=" + idm + "  order by fk_codmenu asc, item_orden asc");
        tblItems = LogSeg.v_listar_menu(IdSeg);
        for (int i = 0; i < tblItems.getRowCount(); i++) {
            modeloItems.addRow(new Object[]{false, tblItems.getValueAt(i, 8), tblItems.getValueAt(i, 0)});
        }
    }

    /**
     * Looks up a warehouse by id; when found only its name is filled in, otherwise the id, name
     * and default box are cleared and a warning is shown.
     */
    private void CargarAlmacen(final String id_almacen) {
        SwingWorker worker = new SwingWorker<ListTableModel, Void>() {
            private LogCommon LogCom;
            private ListTableModel tblCaja;
            private LogAlmacen LogAlm;
            private ListTableModel tblAlmacen;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogAlm = new LogAlmacen();
                IdS.setCondicion("where id_almacen='" + id_almacen.replace("'", "''") + "'");
                tblAlmacen = LogAlm.V_ALMACEN(IdS);
                return tblAlmacen;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    txtAlmacen.setText(tblAlmacen.getValueAt(0, 1).toString());
                } else {
                    LimpiarAlmacen();
                    JOptionPane.showMessageDialog(rootPane, "Nro de Caja no existe", "Alerta", JOptionPane.WARNING_MESSAGE);
                }
            }
        };
        worker.execute();
    }

    /**
     * Looks up a cash box by id among rows whose caja_banco is FALSE; when found the name is
     * filled, otherwise the entry row is cleared and a warning is shown.
     */
    private void CargarCaja(final String id_caja) {
        SwingWorker worker = new SwingWorker<ListTableModel, Void>() {
            private LogCommon LogCom;
            private ListTableModel tblCaja;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon();
                IdS.setCondicion("where id_cajabanco='" + id_caja.replace("'", "''") + "' and caja_banco=FALSE");
                tblCaja = LogCom.V_CAJABANCO(IdS);
                return tblCaja;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    txtCaja.setText(tblCaja.getValueAt(0, 1).toString());
                } else {
                    LimpiarCaja();
                    JOptionPane.showMessageDialog(rootPane, "Nro de Caja no existe", "Alerta", JOptionPane.WARNING_MESSAGE);
                }
            }
        };
        worker.execute();
    }

    /**
     * Obtenemos los items de los Menu con sus check (true or false en este caso)
     */
    private void AddItemsModel() {
        // The selection comes from the tree as currently checked; cabeceraItems then discards the
        // old model so each save starts from an empty list.
        List<EPermiso> itemsSelected = per.GetSelectedPermisos(treeMenu);
        cabeceraItems();
        for (EPermiso m : itemsSelected) {
            // Stored in model column order: rol, menu, item.
            modeloItems.addRow(new Object[]{m.getRol(), m.getMenu(), m.getItem()});
        }

    }
    /**
     * Looks up a branch by id; when found the name comes from column 1 and Empresa from column 6,
     * which AddSucursal copies into the row; when not found the branch picker opens.
     */
    private void ListarTienda(final String idtienda) {
        SwingWorker worker = new SwingWorker<ListTableModel, Void>() {
            private ListTableModel tblTienda;
            private LogCommon LogCom;

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogCom = new LogCommon();
                IdS.setCondicion(" WHERE id_sucursal= '" + idtienda.replace("'", "''") + "' order by id_sucursal");
                tblTienda = LogCom.v_sucursal(IdS);
                return tblTienda;
            }

            @Override
            protected void done() {
                if (tblTienda.getRowCount() > 0) {
                    txtNomTienda.setText(tblTienda.getValueAt(0, 1).toString());
                    Empresa = tblTienda.getValueAt(0, 6).toString();
                } else {
                    SeccionarTienda();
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
     * Opens the modal branch list and, once it closes, copies id, name and company from positions
     * 0 to 2 of its data list; a null first element leaves the fields and Empresa as they were.
     */
    private void SeccionarTienda() {
        frmListarSucursal v = new frmListarSucursal(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.data.get(0) != null) {
            txtIdTienda.setText(v.data.get(0).toString());
            txtNomTienda.setText(v.data.get(1).toString());
            Empresa = v.data.get(2).toString();
        }
    }

    /**
     * Removes the selected branch. A row with op "1" exists only on screen and is just dropped; a
     * stored row is deleted on the server by its link id in column 5, after which only a message
     * is shown and the grid is not reloaded here.
     */
    private void QuitarSucursal() {
        IdSeg = new IdSeguridad();
        LogSeg = new LogSeguridad();
        int row = tblGridSucursal.getSelectedRow();//index de los ids
        if (row < 0) {
            JOptionPane.showMessageDialog(this, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if ("1".equals(ModelSucursal.getValueAt(row, 3).toString())) {
            ModelSucursal.removeRow(row);
            return;
        }
        IdSeg.setId_usscusucursal(Long.valueOf(ModelSucursal.getValueAt(row, 5).toString()));
        Object[] obj = LogSeg.QuitarSucursal(IdSeg);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "El permiso de la sucrusal ha sido eliminado");
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "", JOptionPane.ERROR_MESSAGE);
        }
        
    }

    /**
     * Commits any cell edit in progress so the typed value is in ModelDocs before rows are read or
     * removed; an empty grid is skipped.
     */
    private void QuitarEdicion() {
        if (tblGridDocs.getRowCount() > 0) {
            if ((tblGridDocs.isEditing())) {
                TableCellEditor cellEditor = tblGridDocs.getCellEditor(tblGridDocs.getEditingRow(), tblGridDocs.getEditingColumn());
                cellEditor.stopCellEditing();
            }
        }
    }
    
    /**
     * After confirmation, a row added on screen is removed outright, while a stored row stays and
     * gets idestado "3" in column 8, so the change travels with ModelDocs on the next save. Any
     * other op value leaves the row as it is, and with no selection nothing happens.
     */
    private void QuitarDocumento() {
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?", "Confirmación requerida", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.PLAIN_MESSAGE);
        if (res != javax.swing.JOptionPane.YES_OPTION) {
            return;
        }
        if (tblGridDocs.getRowCount() > 0) {
            int selectedRow = tblGridDocs.getSelectedRow();

            if (selectedRow > -1) {
                //1 Significa q es un registro que se acaba de añadir, es decir solo existes en la interfaz y no en la BD
                int op_del = Integer.valueOf(tblGridDocs.getValueAt(selectedRow, 7).toString());

                if (op_del == 1) {
                    ModelDocs.removeRow(selectedRow);

                } else if (op_del == 2) {

                    // The row stays in the grid; only its column 8 value changes.
                    tblGridDocs.setValueAt("3", tblGridDocs.getSelectedRow(), 8);

                }
            }
        }
        ModelDocs.fireTableDataChanged();
    }

    /**
     * After confirmation, sets idestado in column 8 of the selected row back to "1", reversing the
     * "3" that Quitar puts on a stored row.
     */
    private void Activar() {
        int res = JOptionPane.showConfirmDialog(this, "Está seguro de Activar el comprabante.\n¿Desea continuar?", "Confirmación requerida", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.PLAIN_MESSAGE);
        if (res == javax.swing.JOptionPane.YES_OPTION) {
            int row = tblGridDocs.getSelectedRow();
            tblGridDocs.setValueAt("1", row, 8);
        }
    }

    /**
     * Deletes the selected warehouse link on the server by user id and warehouse id, column 0
     * parsed as an integer, then reloads from the warehouse step of the chain. jButton9 checks
     * that a row is selected before calling this.
     */
    private void DeleteUsserAlmacen() {
        IdSeg = new IdSeguridad();
        LogSeg = new LogSeguridad();
        IdSeg.setId_usuario(Id_Usuario);
        IdSeg.setId_almacen(Integer.valueOf(Modelalmacen.getValueAt(tblGridalmacen.getSelectedRow(), 0).toString()));
        Object[] obj = LogSeg.DeleteUsserAlmacen(IdSeg);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(this, "El Registro ha sido eliminado");
            CargarusuarioAlmacen(String.valueOf(Id_Usuario));
        } else {
            JOptionPane.showMessageDialog(this, obj, "", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every widget and lays out three tabs for user data, parameters and documents,
        // the save bar at the bottom and the permission tree on the left; most inner panels use
        // absolute bounds set after each add.
        jPopupMenu1 = new javax.swing.JPopupMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jCheckBox5 = new javax.swing.JCheckBox();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jPanel20 = new javax.swing.JPanel();
        jPanel23 = new javax.swing.JPanel();
        jPanel24 = new javax.swing.JPanel();
        jScrollPane7 = new javax.swing.JScrollPane();
        tblGridSucursal = new javax.swing.JTable();
        jToolBar4 = new javax.swing.JToolBar();
        jButton13 = new javax.swing.JButton();
        jPanel25 = new javax.swing.JPanel();
        txtIdTienda = new javax.swing.JTextField();
        txtNomTienda = new javax.swing.JTextField();
        jButton14 = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        txtIdVendedor = new javax.swing.JTextField();
        txtNompersonal = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtCodusuario = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        cmbPerfil = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        txtUsuario = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        cmbEstado = new javax.swing.JComboBox<>();
        txtClave = new javax.swing.JPasswordField();
        txtConfirmar = new javax.swing.JPasswordField();
        jLabel9 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        txtListaPrecios = new javax.swing.JTextField();
        txtSeriePedido = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton2 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGridcaja = new javax.swing.JTable();
        jPanel15 = new javax.swing.JPanel();
        txtIdCaja = new javax.swing.JTextField();
        txtCaja = new javax.swing.JTextField();
        chkPredcaja = new javax.swing.JCheckBox();
        jButton6 = new javax.swing.JButton();
        jPanel12 = new javax.swing.JPanel();
        jPanel16 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblGridalmacen = new javax.swing.JTable();
        jToolBar2 = new javax.swing.JToolBar();
        jButton8 = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        jPanel17 = new javax.swing.JPanel();
        chkPredalmacen = new javax.swing.JCheckBox();
        txtIdAlmacen = new javax.swing.JTextField();
        txtAlmacen = new javax.swing.JTextField();
        jButton7 = new javax.swing.JButton();
        jPanel13 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox<>();
        jLabel10 = new javax.swing.JLabel();
        jCheckBox3 = new javax.swing.JCheckBox();
        ControlaStock = new javax.swing.JCheckBox();
        jLabel11 = new javax.swing.JLabel();
        jPanel18 = new javax.swing.JPanel();
        txtClevecredito = new javax.swing.JTextField();
        AutorizaCredito = new javax.swing.JCheckBox();
        GenerarAnticipo = new javax.swing.JCheckBox();
        AnularVentas = new javax.swing.JCheckBox();
        anularcompras = new javax.swing.JCheckBox();
        AnularGuiaVenta = new javax.swing.JCheckBox();
        AnularCuotas = new javax.swing.JCheckBox();
        AnularPagos = new javax.swing.JCheckBox();
        EditarCuotas = new javax.swing.JCheckBox();
        Gendescargos = new javax.swing.JCheckBox();
        ModificarPrecio = new javax.swing.JCheckBox();
        AprobarLineacredito = new javax.swing.JCheckBox();
        OtorgaDscto = new javax.swing.JCheckBox();
        chkEditPedidos = new javax.swing.JCheckBox();
        chkEditVentas = new javax.swing.JCheckBox();
        chkTodasVentas = new javax.swing.JCheckBox();
        chkSolicitaClave = new javax.swing.JCheckBox();
        jPanel3 = new javax.swing.JPanel();
        tblCabDocs = new javax.swing.JPanel();
        cmbComprobante = new javax.swing.JComboBox<>();
        jLabel13 = new javax.swing.JLabel();
        jButton11 = new javax.swing.JButton();
        jLabel14 = new javax.swing.JLabel();
        cmbAuxillar = new javax.swing.JComboBox<>();
        cmbSerie = new javax.swing.JComboBox<>();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        cmbSucursal = new javax.swing.JComboBox<>();
        jPanel22 = new javax.swing.JPanel();
        jScrollPane6 = new javax.swing.JScrollPane();
        tblGridDocs = new javax.swing.JTable();
        jToolBar3 = new javax.swing.JToolBar();
        jButton12 = new javax.swing.JButton();
        jPanel7 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jPanel19 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        treeMenu = new javax.swing.JTree();

        // The documents table's popup has this single item, which runs Activar on the selected
        // row.
        jMenuItem1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Apply.png"))); // NOI18N
        jMenuItem1.setText("Activar");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem1);

        jCheckBox5.setText("jCheckBox5");

        setTitle("Gestion de seguridad");
        setPreferredSize(new java.awt.Dimension(1024, 655));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder("Documento habilitados"));
        jPanel6.setPreferredSize(new java.awt.Dimension(350, 279));
        jPanel6.setLayout(new java.awt.BorderLayout());
        jPanel4.add(jPanel6);

        jPanel20.setPreferredSize(new java.awt.Dimension(350, 279));
        jPanel20.setLayout(new java.awt.BorderLayout());

        jPanel23.setBorder(javax.swing.BorderFactory.createTitledBorder("Sucursales"));
        jPanel23.setPreferredSize(new java.awt.Dimension(220, 100));
        jPanel23.setLayout(new java.awt.BorderLayout());

        jPanel24.setLayout(new java.awt.BorderLayout());

        jScrollPane7.setBorder(null);

        // Empty placeholder model; CabeceraSucursal replaces it with ModelSucursal.
        tblGridSucursal.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane7.setViewportView(tblGridSucursal);

        jPanel24.add(jScrollPane7, java.awt.BorderLayout.CENTER);

        jToolBar4.setFloatable(false);
        jToolBar4.setRollover(true);

        jButton13.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/No-entry.png"))); // NOI18N
        jButton13.setText("Quitar");
        jButton13.setFocusable(false);
        jButton13.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton13.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton13ActionPerformed(evt);
            }
        });
        jToolBar4.add(jButton13);

        jPanel24.add(jToolBar4, java.awt.BorderLayout.PAGE_START);

        jPanel23.add(jPanel24, java.awt.BorderLayout.CENTER);

        jPanel25.setPreferredSize(new java.awt.Dimension(0, 40));
        jPanel25.setLayout(null);

        txtIdTienda.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdTiendaKeyPressed(evt);
            }
        });
        jPanel25.add(txtIdTienda);
        txtIdTienda.setBounds(10, 5, 40, 27);
        jPanel25.add(txtNomTienda);
        txtNomTienda.setBounds(50, 5, 170, 27);

        jButton14.setText("Agregar");
        jButton14.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton14ActionPerformed(evt);
            }
        });
        jPanel25.add(jButton14);
        jButton14.setBounds(220, 5, 90, 27);

        jPanel23.add(jPanel25, java.awt.BorderLayout.PAGE_START);

        jPanel20.add(jPanel23, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel20);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel5.setPreferredSize(new java.awt.Dimension(720, 150));
        jPanel5.setLayout(null);

        txtIdVendedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdVendedorKeyPressed(evt);
            }
        });
        jPanel5.add(txtIdVendedor);
        txtIdVendedor.setBounds(100, 40, 70, 26);
        jPanel5.add(txtNompersonal);
        txtNompersonal.setBounds(170, 40, 450, 26);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Colaborador :");
        jPanel5.add(jLabel2);
        jLabel2.setBounds(5, 40, 90, 26);

        txtCodusuario.setEditable(false);
        jPanel5.add(txtCodusuario);
        txtCodusuario.setBounds(99, 10, 80, 26);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Perfil : ");
        jPanel5.add(jLabel4);
        jLabel4.setBounds(204, 10, 110, 26);

        jPanel5.add(cmbPerfil);
        cmbPerfil.setBounds(320, 10, 150, 26);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Codigo :");
        jPanel5.add(jLabel3);
        jLabel3.setBounds(5, 10, 90, 26);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Usuario :");
        jPanel5.add(jLabel5);
        jLabel5.setBounds(5, 70, 90, 26);

        txtUsuario.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtUsuarioKeyPressed(evt);
            }
        });
        jPanel5.add(txtUsuario);
        txtUsuario.setBounds(100, 70, 130, 26);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Contraseña :");
        jPanel5.add(jLabel6);
        jLabel6.setBounds(230, 70, 80, 26);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Confirmar :");
        jPanel5.add(jLabel7);
        jLabel7.setBounds(430, 70, 80, 26);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Estado :");
        jPanel5.add(jLabel8);
        jLabel8.setBounds(5, 100, 90, 26);

        jPanel5.add(cmbEstado);
        cmbEstado.setBounds(100, 100, 130, 26);
        jPanel5.add(txtClave);
        txtClave.setBounds(310, 70, 120, 26);
        jPanel5.add(txtConfirmar);
        txtConfirmar.setBounds(520, 70, 100, 26);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Serie de Pedidos :");
        jPanel5.add(jLabel9);
        jLabel9.setBounds(230, 100, 110, 26);

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("L.Precios :");
        jPanel5.add(jLabel12);
        jLabel12.setBounds(430, 100, 80, 26);

        txtListaPrecios.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtListaPreciosKeyPressed(evt);
            }
        });
        jPanel5.add(txtListaPrecios);
        txtListaPrecios.setBounds(520, 100, 100, 26);

        txtSeriePedido.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSeriePedidoKeyTyped(evt);
            }
        });
        jPanel5.add(txtSeriePedido);
        txtSeriePedido.setBounds(350, 100, 80, 26);

        jPanel1.add(jPanel5, java.awt.BorderLayout.PAGE_START);

        jTabbedPane1.addTab("Registro de usuarios", jPanel1);

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.LINE_AXIS));

        jPanel11.setBorder(javax.swing.BorderFactory.createTitledBorder("Caja"));
        jPanel11.setPreferredSize(new java.awt.Dimension(220, 100));
        jPanel11.setLayout(new java.awt.BorderLayout());

        jPanel14.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

        jButton2.setText("Editar");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButton2);

        jButton5.setText("Quitar");
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton5.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButton5);

        jPanel14.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jScrollPane1.setBorder(null);

        // Placeholder rows and titles; CabeceraCaja replaces this model with Modelcaja.
        tblGridcaja.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(tblGridcaja);

        jPanel14.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel11.add(jPanel14, java.awt.BorderLayout.CENTER);

        jPanel15.setPreferredSize(new java.awt.Dimension(90, 80));
        jPanel15.setLayout(null);

        txtIdCaja.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdCajaKeyPressed(evt);
            }
        });
        jPanel15.add(txtIdCaja);
        txtIdCaja.setBounds(10, 10, 40, 26);
        jPanel15.add(txtCaja);
        txtCaja.setBounds(50, 10, 170, 26);

        chkPredcaja.setText("Predeterminado");
        jPanel15.add(chkPredcaja);
        chkPredcaja.setBounds(20, 40, 110, 23);

        jButton6.setText("Agregar");
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jPanel15.add(jButton6);
        jButton6.setBounds(130, 40, 90, 23);

        jPanel11.add(jPanel15, java.awt.BorderLayout.PAGE_START);

        jPanel2.add(jPanel11);

        jPanel12.setBorder(javax.swing.BorderFactory.createTitledBorder("Almacen"));
        jPanel12.setPreferredSize(new java.awt.Dimension(220, 100));
        jPanel12.setLayout(new java.awt.BorderLayout());

        jPanel16.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setBorder(null);

        // Placeholder rows and titles; CabeceraAlmacen replaces this model with Modelalmacen.
        tblGridalmacen.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(tblGridalmacen);

        jPanel16.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        jButton8.setText("Editar");
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton8.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar2.add(jButton8);

        jButton9.setText("Quitar");
        jButton9.setFocusable(false);
        jButton9.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton9.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });
        jToolBar2.add(jButton9);

        jPanel16.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        jPanel12.add(jPanel16, java.awt.BorderLayout.CENTER);

        jPanel17.setPreferredSize(new java.awt.Dimension(0, 80));
        jPanel17.setLayout(null);

        chkPredalmacen.setText("Predeterminado");
        jPanel17.add(chkPredalmacen);
        chkPredalmacen.setBounds(20, 40, 110, 23);

        txtIdAlmacen.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdAlmacenKeyPressed(evt);
            }
        });
        jPanel17.add(txtIdAlmacen);
        txtIdAlmacen.setBounds(10, 10, 40, 26);
        jPanel17.add(txtAlmacen);
        txtAlmacen.setBounds(50, 10, 170, 26);

        jButton7.setText("Agregar");
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        jPanel17.add(jButton7);
        jButton7.setBounds(130, 40, 90, 23);

        jPanel12.add(jPanel17, java.awt.BorderLayout.PAGE_START);

        jPanel2.add(jPanel12);

        jPanel13.setBorder(javax.swing.BorderFactory.createTitledBorder("Parametros"));
        jPanel13.setPreferredSize(new java.awt.Dimension(220, 100));
        jPanel13.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Controla Stock :");
        jPanel13.add(jLabel1);
        jLabel1.setBounds(10, 73, 100, 20);

        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "1", "2", "3" }));
        jPanel13.add(jComboBox1);
        jComboBox1.setBounds(150, 20, 60, 26);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Precio predeterminado :");
        jPanel13.add(jLabel10);
        jLabel10.setBounds(10, 20, 130, 26);

        jCheckBox3.setText("Exigible");
        jPanel13.add(jCheckBox3);
        jCheckBox3.setBounds(130, 50, 80, 20);

        ControlaStock.setText("Exigible");
        jPanel13.add(ControlaStock);
        ControlaStock.setBounds(130, 73, 70, 20);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Precio minimo :");
        jPanel13.add(jLabel11);
        jLabel11.setBounds(10, 50, 100, 20);

        jPanel18.setBorder(javax.swing.BorderFactory.createTitledBorder("Autoriza a otorgar creditos"));
        jPanel18.setLayout(null);
        jPanel18.add(txtClevecredito);
        txtClevecredito.setBounds(20, 60, 170, 26);

        AutorizaCredito.setText("Si");
        jPanel18.add(AutorizaCredito);
        AutorizaCredito.setBounds(20, 30, 140, 23);

        jPanel13.add(jPanel18);
        jPanel18.setBounds(10, 140, 200, 100);

        GenerarAnticipo.setText("Permite generar anticipos");
        jPanel13.add(GenerarAnticipo);
        GenerarAnticipo.setBounds(10, 390, 180, 20);

        AnularVentas.setText("Anular Documentos de ventas");
        jPanel13.add(AnularVentas);
        AnularVentas.setBounds(10, 250, 180, 20);

        anularcompras.setText("Anular Documentos de compras");
        jPanel13.add(anularcompras);
        anularcompras.setBounds(10, 270, 180, 20);

        AnularGuiaVenta.setText("Anular guias de remision");
        jPanel13.add(AnularGuiaVenta);
        AnularGuiaVenta.setBounds(10, 290, 180, 20);

        AnularCuotas.setText("Anular cuotas de creditos");
        jPanel13.add(AnularCuotas);
        AnularCuotas.setBounds(10, 310, 180, 20);

        AnularPagos.setText("Anular pagos");
        jPanel13.add(AnularPagos);
        AnularPagos.setBounds(10, 330, 180, 20);

        EditarCuotas.setText("Permite editar cuotas");
        jPanel13.add(EditarCuotas);
        EditarCuotas.setBounds(10, 350, 180, 20);

        Gendescargos.setText("Permite generar descargos");
        jPanel13.add(Gendescargos);
        Gendescargos.setBounds(10, 370, 180, 20);

        ModificarPrecio.setText("Modificar Precios");
        jPanel13.add(ModificarPrecio);
        ModificarPrecio.setBounds(30, 100, 150, 20);

        AprobarLineacredito.setText("Permite aprobar lineas de credito");
        jPanel13.add(AprobarLineacredito);
        AprobarLineacredito.setBounds(10, 410, 190, 20);

        AprobarLineacredito.getAccessibleContext().setAccessibleName("Aprobar Lineas de credito");

        OtorgaDscto.setText("Otorgar Descuentos");
        jPanel13.add(OtorgaDscto);
        OtorgaDscto.setBounds(10, 430, 180, 20);

        chkEditPedidos.setText("Editar Pedidos");
        jPanel13.add(chkEditPedidos);
        chkEditPedidos.setBounds(10, 450, 100, 20);

        chkEditVentas.setText("Editar Ventas");
        jPanel13.add(chkEditVentas);
        chkEditVentas.setBounds(110, 450, 100, 20);

        chkTodasVentas.setText("Todas las ventas");
        jPanel13.add(chkTodasVentas);
        chkTodasVentas.setBounds(10, 470, 120, 20);

        chkSolicitaClave.setText("Solicitar Clave al Grabar operación");
        jPanel13.add(chkSolicitaClave);
        chkSolicitaClave.setBounds(10, 490, 200, 23);

        jPanel2.add(jPanel13);

        jTabbedPane1.addTab("Parametros del usuario", jPanel2);

        jPanel3.setLayout(new java.awt.BorderLayout());

        tblCabDocs.setPreferredSize(new java.awt.Dimension(0, 100));
        tblCabDocs.setLayout(null);

        // Placeholder items; CargarComprobante installs the real models for this combo and for the
        // process and series combos below.
        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        tblCabDocs.add(cmbComprobante);
        cmbComprobante.setBounds(90, 60, 120, 27);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel13.setText("Comprobante");
        tblCabDocs.add(jLabel13);
        jLabel13.setBounds(90, 40, 120, 20);

        jButton11.setText("Agregar");
        jButton11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton11ActionPerformed(evt);
            }
        });
        tblCabDocs.add(jButton11);
        jButton11.setBounds(270, 60, 100, 27);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("Auxiliar:");
        tblCabDocs.add(jLabel14);
        jLabel14.setBounds(10, 10, 70, 27);

        cmbAuxillar.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        tblCabDocs.add(cmbAuxillar);
        cmbAuxillar.setBounds(90, 10, 280, 27);

        cmbSerie.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        tblCabDocs.add(cmbSerie);
        cmbSerie.setBounds(210, 60, 60, 27);

        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel15.setText("Serie");
        tblCabDocs.add(jLabel15);
        jLabel15.setBounds(210, 40, 70, 20);

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("Sucursal :");
        tblCabDocs.add(jLabel16);
        jLabel16.setBounds(370, 10, 70, 27);

        cmbSucursal.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Each selection change reloads the documents grid for the chosen branch.
        cmbSucursal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbSucursalActionPerformed(evt);
            }
        });
        tblCabDocs.add(cmbSucursal);
        cmbSucursal.setBounds(450, 10, 280, 27);

        jPanel3.add(tblCabDocs, java.awt.BorderLayout.PAGE_START);

        jPanel22.setLayout(new java.awt.BorderLayout());

        tblGridDocs.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Right-clicking the documents grid shows jPopupMenu1 with the Activar item.
        tblGridDocs.setComponentPopupMenu(jPopupMenu1);
        tblGridDocs.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                tblGridDocsMouseEntered(evt);
            }
        });
        jScrollPane6.setViewportView(tblGridDocs);

        jPanel22.add(jScrollPane6, java.awt.BorderLayout.CENTER);

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        jButton12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/No-entry.png"))); // NOI18N
        jButton12.setText("Quitar");
        jButton12.setFocusable(false);
        jButton12.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });
        jToolBar3.add(jButton12);

        jPanel22.add(jToolBar3, java.awt.BorderLayout.PAGE_START);

        jPanel3.add(jPanel22, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("Habilitación de comprobantes de pago", jPanel3);

        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        jPanel7.setPreferredSize(new java.awt.Dimension(725, 40));
        jPanel7.setLayout(null);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton1.setText("Cancelar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel7.add(jButton1);
        jButton1.setBounds(110, 2, 115, 38);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        jButton4.setText("Grabar");
        jButton4.setPreferredSize(new java.awt.Dimension(73, 50));
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jPanel7.add(jButton4);
        jButton4.setBounds(0, 2, 110, 38);

        getContentPane().add(jPanel7, java.awt.BorderLayout.PAGE_END);

        jPanel19.setBackground(new java.awt.Color(255, 255, 255));
        jPanel19.setPreferredSize(new java.awt.Dimension(200, 460));
        jPanel19.setLayout(new java.awt.BorderLayout());

        // The tree has no model until InitJtree installs the one built by ReaderPermisos.
        treeMenu.setModel(null);
        jScrollPane3.setViewportView(treeMenu);

        jPanel19.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel19, java.awt.BorderLayout.WEST);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * F1 opens the collaborator picker in every case; Enter looks up the typed id, or opens the
     * picker when the field is blank.
     */
    private void txtIdVendedorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdVendedorKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeccionarVendedor();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (Gutil.isNotBlank(txtIdVendedor.getText())) {
                ListarVendedor(txtIdVendedor.getText());
            } else {
                SeccionarVendedor();
            }

        }
    }//GEN-LAST:event_txtIdVendedorKeyPressed

    /**
     * Hides the dialog without disposing it.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        setVisible(false);
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Enter loads the user by id or login; the tblRoles reload runs at once on this thread while
     * the user query runs in the background.
     */
    private void txtUsuarioKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtUsuarioKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            EditarUsuarios(txtUsuario.getText());
            ListarTotalesRoles();
        }
    }//GEN-LAST:event_txtUsuarioKeyPressed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        Grabar();
    }//GEN-LAST:event_jButton4ActionPerformed

    private void txtIdCajaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdCajaKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            CargarCaja(txtIdCaja.getText());
        }
    }//GEN-LAST:event_txtIdCajaKeyPressed

    /**
     * The duplicate check comes first, so a repeated id reports that the box already exists even
     * when the default rule would also fail.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        if (ValidaExistenciaCaja()) {
            if (ValidaCajaPredeterminada()) {
                AddCaja();
                LimpiarCaja();
            } else {
                JOptionPane.showMessageDialog(rootPane, "Ya existe un caja predetermindad", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "Ya existe la caja seleccionado", "Aviso", JOptionPane.ERROR_MESSAGE);

        }

    }//GEN-LAST:event_jButton6ActionPerformed

    /**
     * Same order as for cash boxes: duplicate id first, then the one-default rule, and only then
     * the row is added and the entry cleared.
     */
    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton7ActionPerformed
        if (ValidaExistenciaAlmacen()) {
            if (ValidaAlmacenPredeterminada()) {
                AddAlmacen();
                LimpiarAlmacen();
            } else {
                JOptionPane.showMessageDialog(rootPane, "Ya existe un almacen predetermindad", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "Ya existe el almacen seleccionado", "Aviso", JOptionPane.ERROR_MESSAGE);

        }
    }//GEN-LAST:event_jButton7ActionPerformed

    private void txtIdAlmacenKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdAlmacenKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            CargarAlmacen(txtIdAlmacen.getText());
        }
    }//GEN-LAST:event_txtIdAlmacenKeyPressed

    private void txtListaPreciosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtListaPreciosKeyPressed
    }//GEN-LAST:event_txtListaPreciosKeyPressed

    /**
     * F1 opens the branch picker; Enter looks up the typed branch id, or opens the picker when the
     * field is blank.
     */
    private void txtIdTiendaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdTiendaKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeccionarTienda();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (Gutil.isNotBlank(txtIdTienda.getText())) {
                ListarTienda(txtIdTienda.getText());
            } else {
                SeccionarTienda();
            }

        }
    }//GEN-LAST:event_txtIdTiendaKeyPressed

    /**
     * Branches have only the duplicate rule; there is no default flag to check.
     */
    private void jButton14ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton14ActionPerformed
        if (ValidateSucursal()) {
            AddSucursal();
        } else {
            JOptionPane.showMessageDialog(rootPane, "La sucursal seleccionada ya se encuentra en la lista", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jButton14ActionPerformed

    private void jButton13ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton13ActionPerformed
        QuitarSucursal();
    }//GEN-LAST:event_jButton13ActionPerformed

    private void jButton11ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton11ActionPerformed
        AddDocs();
    }//GEN-LAST:event_jButton11ActionPerformed
   private void txtSeriePedidoKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSeriePedidoKeyTyped
    }//GEN-LAST:event_txtSeriePedidoKeyTyped

    private void AddDocs() {
        ModelDocs.addRow(new Object[]{CboAuxiliar.getSelectedItem(), cboComprobante.getSelectedItem(), cboSeries.getSelectedItem(), false, CboAuxiliar.getSelectedValue(), cboComprobante.getSelectedValue(), "0", "1", "1","Activo",cboSucursal.getSelectedValue()});
    }
    private void jButton12ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton12ActionPerformed
        QuitarDocumento();
    }//GEN-LAST:event_jButton12ActionPerformed

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        Activar();
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    private void tblGridDocsMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridDocsMouseEntered
        if (evt.getButton() == MouseEvent.BUTTON2) {
        }
    }//GEN-LAST:event_tblGridDocsMouseEntered

    /**
     * Changing the comprobante rebuilds the series list for it.
     */
    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteActionPerformed
        CargarSeries();
    }//GEN-LAST:event_cmbComprobanteActionPerformed

    /**
     * Requires a selected row and a confirmation before DeleteUsserAlmacen, which reads that row.
     */
    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton9ActionPerformed
        if (tblGridalmacen.getSelectedRowCount() > 0) {
            int res = JOptionPane.showConfirmDialog(this, "Está seguro de eliminar el almacen del usuario.\n¿Desea continuar?", "Confirmación requerida", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.PLAIN_MESSAGE);
            if (res == javax.swing.JOptionPane.YES_OPTION) {
                DeleteUsserAlmacen();
            }
        } else {
            JOptionPane.showMessageDialog(this, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jButton9ActionPerformed

    /**
     * Reloads documents for IDUSUARIO, which is 0 until a user has been loaded into the tree.
     */
    private void cmbSucursalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSucursalActionPerformed
        CargarusuarioDocumnto(IDUSUARIO+"");
    }//GEN-LAST:event_cmbSucursalActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Uses the Nimbus look when it is installed and keeps the default otherwise; failures
            // are only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmGestionseguridad.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmGestionseguridad.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmGestionseguridad.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmGestionseguridad.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A standalone start opens the new-user form over a fresh frame, and closing the
                // dialog ends the JVM.
                frmGestionseguridad dialog = new frmGestionseguridad(new javax.swing.JFrame(), true);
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

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox AnularCuotas;
    private javax.swing.JCheckBox AnularGuiaVenta;
    private javax.swing.JCheckBox AnularPagos;
    private javax.swing.JCheckBox AnularVentas;
    private javax.swing.JCheckBox AprobarLineacredito;
    private javax.swing.JCheckBox AutorizaCredito;
    private javax.swing.JCheckBox ControlaStock;
    private javax.swing.JCheckBox EditarCuotas;
    private javax.swing.JCheckBox Gendescargos;
    private javax.swing.JCheckBox GenerarAnticipo;
    private javax.swing.JCheckBox ModificarPrecio;
    private javax.swing.JCheckBox OtorgaDscto;
    private javax.swing.JCheckBox anularcompras;
    private javax.swing.JCheckBox chkEditPedidos;
    private javax.swing.JCheckBox chkEditVentas;
    private javax.swing.JCheckBox chkPredalmacen;
    private javax.swing.JCheckBox chkPredcaja;
    private javax.swing.JCheckBox chkSolicitaClave;
    private javax.swing.JCheckBox chkTodasVentas;
    private javax.swing.JComboBox cmbAuxillar;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbEstado;
    private javax.swing.JComboBox cmbPerfil;
    private javax.swing.JComboBox cmbSerie;
    private javax.swing.JComboBox cmbSucursal;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton11;
    private javax.swing.JButton jButton12;
    private javax.swing.JButton jButton13;
    private javax.swing.JButton jButton14;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton7;
    private javax.swing.JButton jButton8;
    private javax.swing.JButton jButton9;
    private javax.swing.JCheckBox jCheckBox3;
    private javax.swing.JCheckBox jCheckBox5;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel20;
    private javax.swing.JPanel jPanel22;
    private javax.swing.JPanel jPanel23;
    private javax.swing.JPanel jPanel24;
    private javax.swing.JPanel jPanel25;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane6;
    private javax.swing.JScrollPane jScrollPane7;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JToolBar jToolBar3;
    private javax.swing.JToolBar jToolBar4;
    /**
     * Despite its name this is a panel: it holds the process, comprobante, series and branch
     * combos and the Agregar button above the documents grid.
     */
    private javax.swing.JPanel tblCabDocs;
    private javax.swing.JTable tblGridDocs;
    private javax.swing.JTable tblGridSucursal;
    private javax.swing.JTable tblGridalmacen;
    private javax.swing.JTable tblGridcaja;
    private javax.swing.JTree treeMenu;
    private javax.swing.JTextField txtAlmacen;
    private javax.swing.JTextField txtCaja;
    private javax.swing.JPasswordField txtClave;
    private javax.swing.JTextField txtClevecredito;
    private javax.swing.JTextField txtCodusuario;
    private javax.swing.JPasswordField txtConfirmar;
    private javax.swing.JTextField txtIdAlmacen;
    private javax.swing.JTextField txtIdCaja;
    private javax.swing.JTextField txtIdTienda;
    private javax.swing.JTextField txtIdVendedor;
    private javax.swing.JTextField txtListaPrecios;
    private javax.swing.JTextField txtNomTienda;
    private javax.swing.JTextField txtNompersonal;
    private javax.swing.JTextField txtSeriePedido;
    private javax.swing.JTextField txtUsuario;
    // End of variables declaration//GEN-END:variables
}
