/*
 * Shows one patient's clinical history in an internal window: a header with the patient's data, a
 * table of owners and tabs of allergies, control data and procedures. The two-argument constructor
 * reads the patient from a row of a caller's table, then starts a chain of background loads:
 * owners, then allergies, then control data, then procedures. Each load's done() fills its grid
 * and starts the next load, so the loads never overlap. The loads share the IdS field and keep
 * their raw results in fields, which the edit dialogs later read by grid row index. Clicks on the
 * add buttons or on an icon column open modal dialogs, and the affected lists reload once those
 * dialogs close.
 */
package vista.gui.veterinaria.Operaciones;

import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;

import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyVetoException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;

import org.ecody.logic.vetrianaria.LAlergiaPaciente;
import org.ecody.logic.vetrianaria.LDatosControl;
import org.ecody.logic.vetrianaria.LMascota;
import org.ecody.logic.vetrianaria.LProcedimientoPaciente;

import sistema.IdSistema;
import sistema.ModelClass;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.veterinaria.Listados.frmListAlergias;
import vista.gui.veterinaria.Procesos.frmNewAlergiasPaciente;
import vista.gui.veterinaria.Procesos.frmNewDatosControlPaciente;
import vista.gui.veterinaria.Procesos.frmNewProcedimientosPaciente;

/**
 * Lives inside the main window's desktop as a JInternalFrame, so the exit button closes it with
 * setClosed rather than dispose.
 */
public class frmHistoriaClinica extends javax.swing.JInternalFrame {

    /**
     * Helper used only in Init to style each table together with its scroll pane through
     * MetroTableUI.
     */
    Gutil format = new Gutil();
    /**
     * Model of the owners grid; Dueños() replaces the designer model with it, and the done() in
     * Listar refills it.
     */
    private ModelClass ModelDueños;
    /**
     * Set only by Editar; it stays null after the no-argument constructor, so the New* methods,
     * which unbox it, need Editar to have run first.
     */
    private Long ID_PACIENTE;

    private ModelClass ModelAl;
    private ModelClass ModelAler;
    private LAlergiaPaciente LogAl;
    /**
     * Filter object shared by all four loads and rebuilt by each; this holds only because the
     * chain runs one load at a time.
     */
    private IdSistema IdS;
    /**
     * Raw allergy rows from the last load, in the same order as the grid rows, so a grid row index
     * also indexes this list when NewAlergia(2) passes it to the edit dialog.
     */
    private ListTableModel tblListAl;

    private ModelClass ModelDControl;
    private LDatosControl LogDc;
    /**
     * Raw control-data rows, row-aligned with tblGridDatosControl and passed with the selected
     * grid row to the edit dialog.
     */
    private ListTableModel tblListDcontrol;

    private ModelClass ModelProcedimientos;
    private LProcedimientoPaciente LogPp;
    /**
     * Raw procedure rows, row-aligned with tblGridProcedimientos and handed with the selected row
     * to the edit dialog.
     */
    private ListTableModel tblListProced;

    /**
     * Builds and styles the window but loads nothing; the labels keep their designer text and
     * ID_PACIENTE stays null.
     */
    public frmHistoriaClinica() {
        initComponents();
        Init();
    }

    /**
     * The row must index the patient in model; Editar needs Init to have set up the grid models
     * first, because its chained loads write into them.
     */
    public frmHistoriaClinica(ListTableModel model, int row) {
        initComponents();
        Init();
        Editar(model, row);
    }

    /**
     * Copies the patient's fields out of one row of a caller's listing, by fixed column positions,
     * and then starts the chained loads. Every column read must be non-null, since toString is
     * called on each of them.
     */
    private void Editar(ListTableModel model, int row) {
        // Column 0 must hold a value whose text parses as a long, or Long.valueOf throws
        // NumberFormatException.
        this.ID_PACIENTE = Long.valueOf(model.getValueAt(row, 0).toString());
        // Columns 1 and 2 are joined with two spaces between them, so the values "A" and "B" show
        // as "A  B".
        this.lblNombre.setText(model.getValueAt(row, 1).toString() + "  " + model.getValueAt(row, 2).toString());
        this.lblRaza.setText(model.getValueAt(row, 4).toString());
        this.lblSexo.setText(model.getValueAt(row, 5).toString());
        // Column 8 goes to the read-only observations area.
        this.txtObservaciones.setText(model.getValueAt(row, 8).toString());
        // Builds "<column 12> Años (<column 14>)"; for example, column 12 holding 3 and column 14
        // holding X give "3 Años (X)".
        this.lblFecha.setText(model.getValueAt(row, 12).toString() + " Años" + " (" + model.getValueAt(row, 14).toString() + ")");
        // Starts the chain Listar → ListarAler → ListarDatosControl → ListarProcedimientos, each
        // step launched from the previous step's done().
        Listar(ID_PACIENTE);
    }

    /**
     * Must run after initComponents, because it restyles and replaces the models of tables created
     * there. It also runs before Editar, so the models exist before any load fills them.
     */
    private void Init() {
        // A zero-width matte border removes the frame's default border.
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        format.MetroTableUI(tblGridAlergias, ScrollAlergias);
        format.MetroTableUI(tblGridDatosControl, ScrollDatosControl);
        format.MetroTableUI(tblGridProcedimientos, ScrollProcedimientos);
        format.MetroTableUI(tblGridApuntes, ScrollApuntes);
        format.MetroTableUI(tblGridDiagnosticos, ScrollDiagnostico);
        format.MetroTableUI(tblGridPrescripciones, ScrollPrescripciones);
        format.MetroTableUI(tblGridAdjuntos, ScrollAdjuntos);
        format.MetroTableUI(tblGridDueños, ScrollDueños);
        // Installs the owners model and hides its columns; it runs before the grid-line and resize
        // settings below, which apply to the table whatever its model.
        Dueños();

        tblGridDueños.setShowHorizontalLines(false);
        tblGridDueños.setShowVerticalLines(false);

        tblGridAlergias.setShowHorizontalLines(false);
        tblGridAlergias.setShowVerticalLines(false);

        tblGridDatosControl.setShowHorizontalLines(false);
        tblGridDatosControl.setShowVerticalLines(false);

        // Mode 0 is JTable.AUTO_RESIZE_OFF, so the preferred widths set in Dueños() are kept and a
        // wide table scrolls sideways instead of squeezing its columns.
        tblGridDueños.setAutoResizeMode(0);
        // The column models must exist before the renderers are set, because the designer models
        // have no columns and getColumn(1) or getColumn(2) would throw.
        CabAlergias();
        CabDatosControl();
        CabProcedimientos();
        // Each renderer carries a fixed icon, and the cells it paints hold "" as data, so every
        // cell in the column shows just the icon.
        DefaultTableCellRenderer seleccione = new DefaultTableCellRenderer();
        DefaultTableCellRenderer remove = new DefaultTableCellRenderer();
        // getResource returns null if the image is missing from the classpath, and ImageIcon then
        // fails, so these paths must match the packaged resources.
        seleccione.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/ver.png")));
        remove.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/trash_remove.png")));
        // The eye icon marks the column that opens the edit dialog: column 1 for control data and
        // procedures, and column 2 for allergies.
        tblGridDatosControl.getColumnModel().getColumn(1).setCellRenderer(seleccione);
        tblGridAlergias.getColumnModel().getColumn(2).setCellRenderer(seleccione);
        tblGridProcedimientos.getColumnModel().getColumn(1).setCellRenderer(seleccione);
        // The third procedures column shows a trash icon through its own renderer.
        tblGridProcedimientos.getColumnModel().getColumn(2).setCellRenderer(remove);
        // Hover feedback: shows a hand cursor only over the allergies icon column (2) and the
        // default cursor elsewhere; the two listeners below do the same for column 1 of their
        // tables.
        MouseMotionAdapter nombre = new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                if (tblGridAlergias.columnAtPoint(p) == 2) {
                    tblGridAlergias.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
                } else {
                    tblGridAlergias.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
                }
            }
        };
        this.tblGridAlergias.addMouseMotionListener(nombre);
        // A click in column 2 edits the clicked allergy; the press has already selected that row,
        // so getSelectedRow in NewAlergia points at it.
        this.tblGridAlergias.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                Point p = evt.getPoint();
                if (tblGridAlergias.columnAtPoint(p) == 2) {
                    // Mode 2 means editing an existing row, as opposed to mode 1, which creates a
                    // new entry for ID_PACIENTE.
                    NewAlergia(2);
                }
            }
        });
        MouseMotionAdapter DContrlo = new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                if (tblGridDatosControl.columnAtPoint(p) == 1) {
                    tblGridDatosControl.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
                } else {
                    tblGridDatosControl.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
                }
            }
        };
        this.tblGridDatosControl.addMouseMotionListener(DContrlo);
        this.tblGridDatosControl.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                Point p = evt.getPoint();
                if (tblGridDatosControl.columnAtPoint(p) == 1) {
                    // Edits the control-data row under the click; the grid row index doubles as
                    // the index into tblListDcontrol.
                    NewDatosControl(2);
                }
            }
        });
        MouseMotionAdapter procedimiento = new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                if (tblGridProcedimientos.columnAtPoint(p) == 1) {
                    tblGridProcedimientos.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
                } else {
                    tblGridProcedimientos.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
                }
            }
        };
        this.tblGridProcedimientos.addMouseMotionListener(procedimiento);
        this.tblGridProcedimientos.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                Point p = evt.getPoint();
                if (tblGridProcedimientos.columnAtPoint(p) == 1) {
                    // Only column 1 reacts to clicks here; the trash column has a renderer but
                    // this listener does not handle it.
                    NewProcedimientos(2);
                }
            }
        });

    }

    /**
     * Defines the owners grid with nine columns, whose order must match the Object arrays that the
     * done() in Listar adds.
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
        // Setting a new model rebuilds the column model, so the widths below must be set after
        // this call, not before.
        tblGridDueños.setModel(ModelDueños);
        tblGridDueños.getColumnModel().getColumn(0).setPreferredWidth(40);
        tblGridDueños.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridDueños.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridDueños.getColumnModel().getColumn(3).setPreferredWidth(150);
        tblGridDueños.getColumnModel().getColumn(4).setPreferredWidth(120);
        tblGridDueños.getColumnModel().getColumn(5).setPreferredWidth(60);
        tblGridDueños.getColumnModel().getColumn(6).setPreferredWidth(40);
        // Passes columns 6, 7 and 8 (IdEstado, op, IdPaciente) to Gutil.setOcultarColumnasJTable;
        // their data stays in the model.
        Gutil.setOcultarColumnasJTable(tblGridDueños, new int[]{6, 7, 8});
        // RenderTelefono, built with 6 (the IdEstado column index), becomes the renderer for every
        // column whose class is Object.
        tblGridDueños.setDefaultRenderer(Object.class, new RenderTelefono(6));
    }

    /**
     * Three columns: the allergy text, its state, and an empty third column that shows the eye
     * icon and takes the clicks.
     */
    private void CabAlergias() {
        ModelAler = new ModelClass();
        ModelAler.addColumn("Alergia");
        ModelAler.addColumn("Estado");
        // The empty header matches the icon column, which holds no data.
        ModelAler.addColumn("");
        tblGridAlergias.setModel(ModelAler);
        tblGridAlergias.getColumnModel().getColumn(0).setPreferredWidth(300);
        tblGridAlergias.getColumnModel().getColumn(1).setPreferredWidth(80);
        tblGridAlergias.getColumnModel().getColumn(2).setPreferredWidth(30);
    }

    /**
     * Two columns: a wide text column and a narrow icon column that opens the edit dialog.
     */
    private void CabDatosControl() {
        ModelDControl = new ModelClass();
        ModelDControl.addColumn("Datos");
        ModelDControl.addColumn("");
        tblGridDatosControl.setModel(ModelDControl);
        // Only column 0 gets a preferred width; the icon column keeps the default and shares what
        // is left.
        tblGridDatosControl.getColumnModel().getColumn(0).setPreferredWidth(550);
    }

    /**
     * Same layout as control data, plus a third icon column, and the header row is removed.
     */
    private void CabProcedimientos() {
        ModelProcedimientos = new ModelClass();
        ModelProcedimientos.addColumn("Datos");
        ModelProcedimientos.addColumn("");
        ModelProcedimientos.addColumn("");
        tblGridProcedimientos.setModel(ModelProcedimientos);
        tblGridProcedimientos.getColumnModel().getColumn(0).setPreferredWidth(600);
        // A null header means no column titles are drawn above the procedures list.
        tblGridProcedimientos.setTableHeader(null);
    }

    /**
     * Loads the patient's allergies off the event thread, shows them, and then continues the chain
     * with control data. Called from Listar and again after the allergy dialog closes.
     */
    private void ListarAler(long id_paciente) {
        SwingWorker worker = new SwingWorker() {
            // Runs on a worker thread and only stores the result; Swing models are touched in
            // done(), which SwingWorker runs on the event dispatch thread.
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogAl = new LAlergiaPaciente();
                // The filter is the patient id joined into a where clause; the id is a long, so
                // only digits and a sign can appear in it.
                IdS.setCondicion("where id_paciente=" + id_paciente + "");
                tblListAl = LogAl.v_alergiapaciente(IdS);
                return tblListAl;
            }

            // done() never calls get(), so an exception in doInBackground is not reported here;
            // the loop then reads whatever tblListAl holds, which is null before the first
            // successful load.
            protected void done() {
                super.done();
                // Clears the rows first, so reloading after a dialog replaces the grid instead of
                // appending duplicates.
                ModelAler.removeAllRows();
                // One grid row per source row, in the same order. Source column 1 is trimmed for
                // display and column 3 is shown as is, and the third cell is "" for the icon.
                for (int i = 0; i < tblListAl.getRowCount(); i++) {
                    ModelAler.addRow(new Object[]{
                        tblListAl.getValueAt(i, 1).toString().trim(),
                        tblListAl.getValueAt(i, 3),
                        "",});
                }
                // Chains the next load from done(), so control data starts only after the
                // allergies are shown and IdS is free to reuse.
                ListarDatosControl(id_paciente);
            }
        };
        // execute() returns at once; the grid fills later, when done() runs.
        worker.execute();

    }

    /**
     * Loads control data for the patient and then chains into ListarProcedimientos, so a call here
     * refreshes both tabs.
     */
    private void ListarDatosControl(long id_paciente) {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogDc = new LDatosControl();
                IdS.setCondicion("where id_paciente=" + id_paciente + "");
                tblListDcontrol = LogDc.v_datoscontrol(IdS);
                return tblListDcontrol;
            }

            protected void done() {
                super.done();
                // Clears the grid, then adds source column 2, trimmed, with an empty icon cell;
                // the row order stays aligned with tblListDcontrol for editing.
                ModelDControl.removeAllRows();
                for (int i = 0; i < tblListDcontrol.getRowCount(); i++) {
                    ModelDControl.addRow(new Object[]{
                        tblListDcontrol.getValueAt(i, 2).toString().trim(),
                        "",});
                }
                // Last hand-off in the chain; procedures load after control data is shown.
                ListarProcedimientos(id_paciente);
            }
        };
        worker.execute();

    }

    /**
     * Final load in the chain; its done() starts nothing else.
     */
    private void ListarProcedimientos(long id_paciente) {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogPp = new LProcedimientoPaciente();
                IdS.setCondicion("where id_paciente=" + id_paciente + "");
                tblListProced = LogPp.v_procedimientopaciente(IdS);
                return tblListProced;
            }

            protected void done() {
                super.done();
                // Clears the grid so a reload does not duplicate rows.
                ModelProcedimientos.removeAllRows();
                // Each row shows source columns 1 and 2, trimmed and joined by " : "; for example,
                // "Vacuna" and "Dosis 1" become "Vacuna : Dosis 1". The two empty cells hold the
                // icon columns.
                for (int i = 0; i < tblListProced.getRowCount(); i++) {
                    ModelProcedimientos.addRow(new Object[]{
                        tblListProced.getValueAt(i, 1).toString().trim() + " : " + tblListProced.getValueAt(i, 2).toString().trim(),
                        "",
                        ""
                    });
                }
            }

        };
        worker.execute();

    }

    /**
     * First link of the chain: loads the owners linked to the patient and then starts ListarAler.
     */
    private void Listar(long id_paciente) {
        SwingWorker worker = new SwingWorker() {
            // Unlike the other loads, these fields are local to this worker, so the owners result
            // is not kept on the window.
            private ListTableModel tblList;
            private IdSistema IdS;
            private LMascota LogM;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogM = new LMascota();
                IdS.setCondicion("where id_paciente=" + id_paciente + "");
                // All nine source columns are copied below into the nine owner-grid columns.
                tblList = LogM.v_duenios_mascota(IdS);
                return tblList;
            }

            // Runs on the event dispatch thread, so updating ModelDueños here is done on Swing's
            // thread.
            protected void done() {
                super.done();
                // Clears old owners before adding; only column 1 (DNI) is trimmed and the others
                // are copied as they are.
                ModelDueños.removeAllRows();
                for (int i = 0; i < tblList.getRowCount(); i++) {
                    ModelDueños.addRow(new Object[]{
                        tblList.getValueAt(i, 0),
                        tblList.getValueAt(i, 1).toString().trim(),
                        tblList.getValueAt(i, 2),
                        tblList.getValueAt(i, 3),
                        tblList.getValueAt(i, 4),
                        tblList.getValueAt(i, 5),
                        tblList.getValueAt(i, 6),
                        tblList.getValueAt(i, 7),
                        tblList.getValueAt(i, 8),});
                }
                // Starts the allergy load only after the owners are on screen, which keeps the
                // shared IdS from being used by two loads at once.
                ListarAler(id_paciente);
            }

        };
        worker.execute();

    }

    /**
     * op 1 opens the dialog for a new allergy of ID_PACIENTE, and op 2 opens it on the selected
     * grid row with tblListAl. op must be 1 or 2, or newNota stays null.
     */
    private void NewAlergia(int op) {
        // Dims the main window while the dialog is up; the glass pane is set on the root pane that
        // holds VentanaPrincipal.pnlRootPane.
        final DisabledGlassPane glassPane = new DisabledGlassPane();
        // The root pane is found from the static panel of the main window, so VentanaPrincipal
        // must already be built.
        JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Procesando....!!");
        frmNewAlergiasPaciente newNota = null;
        // Create mode needs only the patient id; unboxing ID_PACIENTE throws if Editar never ran.
        if (op == 1) {
            newNota = new frmNewAlergiasPaciente((java.awt.Frame) null, true, ID_PACIENTE.longValue());
        }
        if (op == 2) {
            // Edit mode passes the whole raw list plus the grid's selected row, which works
            // because the grid rows and tblListAl share their order.
            newNota = new frmNewAlergiasPaciente((java.awt.Frame) null, true, tblListAl, tblGridAlergias.getSelectedRow());
        }
        // pack() sizes the dialog to its contents before it is centred on this frame.
        newNota.pack();
        newNota.setLocationRelativeTo(this);
        // The dialog is modal (the true argument), so setVisible blocks here until it closes; the
        // lines below run only after that.
        newNota.setVisible(true);
        // Removes the dimming once the modal dialog has closed.
        glassPane.deactivate();
        // Reloads allergies and, through the chain, control data and procedures, so any change
        // made in the dialog appears.
        ListarAler(ID_PACIENTE);
    }

    /**
     * Same flow as NewAlergia, for control data: op 1 creates an entry for ID_PACIENTE, and op 2
     * edits the selected row of tblListDcontrol.
     */
    private void NewDatosControl(int op) {
        final DisabledGlassPane glassPane = new DisabledGlassPane();
        JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Procesando....!!");
        frmNewDatosControlPaciente newNota = null;
        if (op == 1) {
            newNota = new frmNewDatosControlPaciente((java.awt.Frame) null, true, ID_PACIENTE.longValue());
        }
        if (op == 2) {
            // The selected grid row indexes tblListDcontrol directly, since done() filled the grid
            // in the list's order.
            newNota = new frmNewDatosControlPaciente((java.awt.Frame) null, true, tblListDcontrol, tblGridDatosControl.getSelectedRow());
        }
        newNota.pack();
        newNota.setLocationRelativeTo(this);
        newNota.setVisible(true);
        // Reloads control data and then procedures, through the chain in ListarDatosControl.
        glassPane.deactivate();
        ListarDatosControl(ID_PACIENTE);
    }

    /**
     * Same dialog flow for procedures: op 1 creates for ID_PACIENTE, and op 2 edits the selected
     * row of tblListProced.
     */
    private void NewProcedimientos(int op) {
        final DisabledGlassPane glassPane = new DisabledGlassPane();
        JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Procesando....!!");
        frmNewProcedimientosPaciente newNota = null;
        if (op == 1) {
            newNota = new frmNewProcedimientosPaciente((java.awt.Frame) null, true, ID_PACIENTE.longValue());
        }
        if (op == 2) {
            // Passes the raw procedure list with the selected grid row, relying on the row order
            // matching the grid.
            newNota = new frmNewProcedimientosPaciente((java.awt.Frame) null, true, tblListProced, tblGridProcedimientos.getSelectedRow());
        }
        newNota.pack();
        newNota.setLocationRelativeTo(this);
        newNota.setVisible(true);
        glassPane.deactivate();
        // The reload goes through ListarDatosControl, whose done() chains into
        // ListarProcedimientos, so the procedures grid is also rebuilt.
        ListarDatosControl(ID_PACIENTE);
    }

    /**
     * Designer-built layout; Init later replaces the table models and renderers set up here.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlLeft = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        lblNombre = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        lblFecha = new javax.swing.JLabel();
        lblSexo = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtObservaciones = new javax.swing.JTextArea();
        lblRaza = new javax.swing.JLabel();
        jButton8 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        ScrollDueños = new javax.swing.JScrollPane();
        tblGridDueños = new javax.swing.JTable();
        pnlRigth = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel4 = new javax.swing.JPanel();
        ScrollAlergias = new javax.swing.JScrollPane();
        tblGridAlergias = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        ScrollDatosControl = new javax.swing.JScrollPane();
        tblGridDatosControl = new javax.swing.JTable();
        jToolBar6 = new javax.swing.JToolBar();
        jButton6 = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        ScrollProcedimientos = new javax.swing.JScrollPane();
        tblGridProcedimientos = new javax.swing.JTable();
        jToolBar5 = new javax.swing.JToolBar();
        jButton5 = new javax.swing.JButton();
        jPanel7 = new javax.swing.JPanel();
        ScrollApuntes = new javax.swing.JScrollPane();
        tblGridApuntes = new javax.swing.JTable();
        jToolBar7 = new javax.swing.JToolBar();
        jButton7 = new javax.swing.JButton();
        jPanel8 = new javax.swing.JPanel();
        ScrollDiagnostico = new javax.swing.JScrollPane();
        tblGridDiagnosticos = new javax.swing.JTable();
        jToolBar2 = new javax.swing.JToolBar();
        jButton2 = new javax.swing.JButton();
        jPanel9 = new javax.swing.JPanel();
        ScrollPrescripciones = new javax.swing.JScrollPane();
        tblGridPrescripciones = new javax.swing.JTable();
        jToolBar3 = new javax.swing.JToolBar();
        jButton3 = new javax.swing.JButton();
        jPanel10 = new javax.swing.JPanel();
        ScrollAdjuntos = new javax.swing.JScrollPane();
        tblGridAdjuntos = new javax.swing.JTable();
        jToolBar4 = new javax.swing.JToolBar();
        jButton4 = new javax.swing.JButton();

        // The window title and background are fixed here and are not changed elsewhere in the
        // class.
        setBackground(new java.awt.Color(239, 239, 239));
        setTitle("Historia Clinica");
        // A LINE_AXIS BoxLayout puts pnlLeft and pnlRigth side by side, patient data on the left
        // and tabs on the right.
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.LINE_AXIS));

        jPanel1.setBackground(new java.awt.Color(250, 250, 250));
        jPanel1.setPreferredSize(new java.awt.Dimension(571, 150));
        // A null layout positions the header widgets by the absolute bounds given with each one.
        jPanel1.setLayout(null);

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/avatares/dog.png"))); // NOI18N
        jPanel1.add(jLabel1);
        jLabel1.setBounds(10, 10, 120, 120);

        lblNombre.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        // Placeholder text shown until Editar overwrites the label; the no-argument constructor
        // keeps it.
        lblNombre.setText("Ramona Palotes");
        jPanel1.add(lblNombre);
        lblNombre.setBounds(150, 20, 200, 20);

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/editar.png"))); // NOI18N
        jPanel1.add(jLabel3);
        jLabel3.setBounds(350, 20, 20, 20);

        lblFecha.setForeground(new java.awt.Color(153, 165, 192));
        lblFecha.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/birthday.png"))); // NOI18N
        lblFecha.setText("Perro Basset Hound");
        jPanel1.add(lblFecha);
        lblFecha.setBounds(150, 92, 230, 16);

        lblSexo.setForeground(new java.awt.Color(153, 165, 192));
        lblSexo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Female-icon.png"))); // NOI18N
        lblSexo.setText("Hembra");
        jPanel1.add(lblSexo);
        lblSexo.setBounds(150, 65, 120, 20);

        jLabel6.setText("OBSERVACIONES");
        jPanel1.add(jLabel6);
        jLabel6.setBounds(390, 20, 130, 14);

        // The observations area scrolls only vertically; with no horizontal bar, long lines do not
        // scroll sideways.
        jScrollPane1.setBorder(null);
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        // Read-only, so the observations copied in by Editar can be seen but not changed here.
        txtObservaciones.setEditable(false);
        txtObservaciones.setColumns(20);
        txtObservaciones.setRows(5);
        txtObservaciones.setText("Paciente de prueba");
        jScrollPane1.setViewportView(txtObservaciones);

        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(390, 40, 164, 94);

        lblRaza.setForeground(new java.awt.Color(153, 165, 192));
        lblRaza.setText("Perro Basset Hound");
        jPanel1.add(lblRaza);
        lblRaza.setBounds(150, 43, 190, 14);

        jButton8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/salir.png"))); // NOI18N
        jButton8.setText("Salir");
        jButton8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton8);
        jButton8.setBounds(150, 120, 80, 25);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setBackground(new java.awt.Color(245, 245, 245));
        jPanel3.setPreferredSize(new java.awt.Dimension(0, 25));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jLabel7.setForeground(new java.awt.Color(153, 153, 153));
        jLabel7.setText("RESPONSABLE DUEÑOS/AMOS");
        jPanel3.add(jLabel7, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        ScrollDueños.setBackground(new java.awt.Color(255, 255, 255));

        // Temporary designer model with four empty rows; Dueños() replaces it during Init.
        tblGridDueños.setModel(new javax.swing.table.DefaultTableModel(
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
        ScrollDueños.setViewportView(tblGridDueños);

        jPanel2.add(ScrollDueños, java.awt.BorderLayout.CENTER);

        // pnlLeft stacks the header panel over the owners panel, the owners panel fixed at 571 by
        // 200.
        javax.swing.GroupLayout pnlLeftLayout = new javax.swing.GroupLayout(pnlLeft);
        pnlLeft.setLayout(pnlLeftLayout);
        // The 591 gap sets the group's minimum width; the header panel stretches while the owners
        // panel stays 571 wide.
        pnlLeftLayout.setHorizontalGroup(
            pnlLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 591, Short.MAX_VALUE)
            .addGroup(pnlLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(pnlLeftLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(pnlLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, 571, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        // The 641 gap sets the minimum height; the header keeps its preferred height, which is 150
        // from jPanel1.
        pnlLeftLayout.setVerticalGroup(
            pnlLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 641, Short.MAX_VALUE)
            .addGroup(pnlLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(pnlLeftLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        // Added first, so it takes the left side in the line-axis layout.
        getContentPane().add(pnlLeft);

        // The tabbed pane fills the centre of pnlRigth, which fills the right side.
        pnlRigth.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new java.awt.BorderLayout());

        // A designer model with no columns; CabAlergias installs the real three-column model.
        tblGridAlergias.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        ScrollAlergias.setViewportView(tblGridAlergias);

        jPanel4.add(ScrollAlergias, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/addcros.png"))); // NOI18N
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jPanel4.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        // Each tab holds a toolbar with an add button above a scrolling table.
        jTabbedPane1.addTab("ALERGIAS", jPanel4);

        jPanel5.setLayout(new java.awt.BorderLayout());

        tblGridDatosControl.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        ScrollDatosControl.setViewportView(tblGridDatosControl);

        jPanel5.add(ScrollDatosControl, java.awt.BorderLayout.CENTER);

        jToolBar6.setFloatable(false);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/addcros.png"))); // NOI18N
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton6.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jToolBar6.add(jButton6);

        jPanel5.add(jToolBar6, java.awt.BorderLayout.PAGE_START);

        jTabbedPane1.addTab("DATOS DE CONTROL", jPanel5);

        jPanel6.setLayout(new java.awt.BorderLayout());

        tblGridProcedimientos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        ScrollProcedimientos.setViewportView(tblGridProcedimientos);

        jPanel6.add(ScrollProcedimientos, java.awt.BorderLayout.CENTER);

        jToolBar5.setFloatable(false);

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/addcros.png"))); // NOI18N
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton5.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jToolBar5.add(jButton5);

        jPanel6.add(jToolBar5, java.awt.BorderLayout.PAGE_START);

        jTabbedPane1.addTab("PROCEDIMIENTOS", jPanel6);

        jPanel7.setLayout(new java.awt.BorderLayout());

        tblGridApuntes.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        ScrollApuntes.setViewportView(tblGridApuntes);

        jPanel7.add(ScrollApuntes, java.awt.BorderLayout.CENTER);

        jToolBar7.setFloatable(false);

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/addcros.png"))); // NOI18N
        jButton7.setFocusable(false);
        jButton7.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton7.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar7.add(jButton7);

        jPanel7.add(jToolBar7, java.awt.BorderLayout.PAGE_START);

        jTabbedPane1.addTab("APUNTES VARIOS", jPanel7);

        jPanel8.setLayout(new java.awt.BorderLayout());

        tblGridDiagnosticos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        ScrollDiagnostico.setViewportView(tblGridDiagnosticos);

        jPanel8.add(ScrollDiagnostico, java.awt.BorderLayout.CENTER);

        jToolBar2.setFloatable(false);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/addcros.png"))); // NOI18N
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar2.add(jButton2);

        jPanel8.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        jTabbedPane1.addTab("DIAGNOSTICOS", jPanel8);

        jPanel9.setLayout(new java.awt.BorderLayout());

        tblGridPrescripciones.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        ScrollPrescripciones.setViewportView(tblGridPrescripciones);

        jPanel9.add(ScrollPrescripciones, java.awt.BorderLayout.CENTER);

        jToolBar3.setFloatable(false);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/addcros.png"))); // NOI18N
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton3.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar3.add(jButton3);

        jPanel9.add(jToolBar3, java.awt.BorderLayout.PAGE_START);

        jTabbedPane1.addTab("PRESCRIPCIONES", jPanel9);

        jPanel10.setLayout(new java.awt.BorderLayout());

        tblGridAdjuntos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        ScrollAdjuntos.setViewportView(tblGridAdjuntos);

        jPanel10.add(ScrollAdjuntos, java.awt.BorderLayout.CENTER);

        jToolBar4.setFloatable(false);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/addcros.png"))); // NOI18N
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton4.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar4.add(jButton4);

        jPanel10.add(jToolBar4, java.awt.BorderLayout.PAGE_START);

        // This tab's title begins with a space, unlike the other tab titles.
        jTabbedPane1.addTab(" ARCHIVOS ADJUNTOS", jPanel10);

        pnlRigth.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlRigth);

        // pack() sizes the frame from the preferred sizes of the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Add button on the allergies tab: opens the create dialog (op 1) for the current patient.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        NewAlergia(1);
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Exit button: closes this internal frame through setClosed.
     */
    private void jButton8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton8ActionPerformed
        try {
            // setClosed(true) can be vetoed by a VetoableChangeListener; the frame then stays open
            // and the veto is handled below.
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            // A veto is logged at SEVERE level and not rethrown, so the button press just does
            // nothing else.
            Logger.getLogger(frmListAlergias.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton8ActionPerformed

    /**
     * Add button on the control-data tab: opens the create dialog (op 1) for the current patient.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        NewDatosControl(1);
    }//GEN-LAST:event_jButton6ActionPerformed

    /**
     * Add button on the procedures tab: opens the create dialog (op 1) for the current patient.
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        NewProcedimientos(1);
    }//GEN-LAST:event_jButton5ActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane ScrollAdjuntos;
    /**
     * Designer-owned fields; Init and the load methods reach the tables and scroll panes through
     * these names.
     */
    private javax.swing.JScrollPane ScrollAlergias;
    private javax.swing.JScrollPane ScrollApuntes;
    private javax.swing.JScrollPane ScrollDatosControl;
    private javax.swing.JScrollPane ScrollDiagnostico;
    private javax.swing.JScrollPane ScrollDueños;
    private javax.swing.JScrollPane ScrollPrescripciones;
    private javax.swing.JScrollPane ScrollProcedimientos;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton7;
    private javax.swing.JButton jButton8;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JToolBar jToolBar3;
    private javax.swing.JToolBar jToolBar4;
    private javax.swing.JToolBar jToolBar5;
    private javax.swing.JToolBar jToolBar6;
    private javax.swing.JToolBar jToolBar7;
    private javax.swing.JLabel lblFecha;
    private javax.swing.JLabel lblNombre;
    private javax.swing.JLabel lblRaza;
    private javax.swing.JLabel lblSexo;
    private javax.swing.JPanel pnlLeft;
    private javax.swing.JPanel pnlRigth;
    private javax.swing.JTable tblGridAdjuntos;
    private javax.swing.JTable tblGridAlergias;
    private javax.swing.JTable tblGridApuntes;
    private javax.swing.JTable tblGridDatosControl;
    private javax.swing.JTable tblGridDiagnosticos;
    private javax.swing.JTable tblGridDueños;
    private javax.swing.JTable tblGridPrescripciones;
    private javax.swing.JTable tblGridProcedimientos;
    private javax.swing.JTextArea txtObservaciones;
    // End of variables declaration//GEN-END:variables
}
