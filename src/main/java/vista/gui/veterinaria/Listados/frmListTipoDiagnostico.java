/*
 * Lists the records returned by LTipoDiagnostico.v_tipodiagnostico in a filterable grid inside a
 * borderless internal frame, with toolbar buttons to add, edit or close. The constructor builds
 * the widgets, installs a six-column model, runs a first load and only then attaches a listener to
 * the filter field. From then on, each insert or removal in that field calls Listar, which queries
 * inside a SwingWorker and copies the result into the grid on the event thread. The latest result
 * is kept in tblList and shared with Editar, which hands it to the edit dialog together with the
 * selected row index.
 */
package vista.gui.veterinaria.Listados;

import Components.JTextFieldHint;

import TableModel.ListTableModel;
import TableModel.ModelClass;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.ecody.logic.vetrianaria.LTipoDiagnostico;

import sistema.IdSistema;

import util.Gutil;

import vista.gui.veterinaria.Operaciones.frmNewTipoDiagnostico;

public class frmListTipoDiagnostico extends javax.swing.JInternalFrame {

    private ModelClass Model;
    Gutil format = new Gutil();

    private IdSistema Ids;
    /**
     * Latest result of v_tipodiagnostico. Its rows are copied into Model in the same order, so a
     * grid row index is also a row index here, which Editar relies on. It stays null until the
     * first load completes.
     */
    private ListTableModel tblList;
    /**
     * Worker most recently started by Listar. A finishing worker that is no longer this one drops
     * its result, so a slow query for an older filter cannot overwrite a newer one. For example,
     * typing "ab" starts two workers; if the one for "a" ends last, its done returns early.
     */
    private SwingWorker ultimoWorker;


    private JButton btnEditar1;
    private JButton btnNuevo1;
    private JButton jButton4;
    private JButton jButton8;
    private JPanel jPanel2;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private JTable tblGrid;
    private javax.swing.JTextField txtFiltrar;


    public frmListTipoDiagnostico() {
        initComponents();
        // A zero preferred size for the north pane hides the frame's title bar, leaving the
        // one-pixel gray left border as its only edge.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new java.awt.Dimension(0,0));
        this.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153,153,153)));

        // Must follow initComponents, because it replaces the placeholder model of the tblGrid
        // created there.
        Cabcera();

        format.MetroTableUI(tblGrid, jScrollPane1);
        // The first load runs with an empty filter, so the pattern is '%%', which ilike matches
        // against any non-null nombre. The document listener is added after this, so only later
        // edits of the filter reload.
        Listar();
        setJTexFieldChanged_filtrar(txtFiltrar);
    }

    /**
     * Builds the grid model with six columns in the order done copies them, tblList columns 0 to
     * 5. Only the first five get preferred widths; the last keeps the table default.
     */
    private void Cabcera() {

        Model = new ModelClass();

        Model.addColumn("Id");
        Model.addColumn("Nombre");
        Model.addColumn("Codigo Estandar Internacional");

        Model.addColumn("Apuntes");

        Model.addColumn("Estado");

        Model.addColumn("Id");

        tblGrid.setModel(Model);

        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(30);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(30);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(80);
    }

    /**
     * Starts a background query for the current filter. The filter text is read when
     * doInBackground runs, not when Listar is called.
     */
    private void Listar() {

        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {

                IdSistema id = new IdSistema();
                LTipoDiagnostico log = new LTipoDiagnostico();

                // quotes are doubled so the filter text stays inside the SQL literal
                id.setCondicion("where nombre ilike '%" + txtFiltrar.getText().replace("'", "''") + "%'");

                // done casts this to ListTableModel and reads six columns from each row, so the
                // result must have at least six.
                return log.v_tipodiagnostico(id);
            }

            @Override
            protected void done() {
                // Stale-result guard: only the worker stored last in ultimoWorker may touch the
                // grid.
                if (this != ultimoWorker) {
                    return;
                }
                // get rethrows any failure of doInBackground wrapped in an exception, and a wrong
                // result type fails the cast. Either way the error is logged and the grid keeps
                // its previous rows.
                try {
                    tblList = (ListTableModel) get();
                } catch (Exception ex) {
                    Logger.getLogger(frmListTipoDiagnostico.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                super.done();

                // Clearing before refilling makes the grid mirror exactly the latest result, and
                // an empty result leaves the grid empty.
                Model.removeAllRows();

                for (int i = 0; i < tblList.getRowCount(); i++) {
                    Model.addRow(new Object[]{tblList.getValueAt(i, 0),
                            tblList.getValueAt(i, 1),
                            tblList.getValueAt(i, 2),
                            tblList.getValueAt(i, 3),
                            tblList.getValueAt(i, 4),
                            tblList.getValueAt(i, 5)});
                }
            }
        };
        // Recorded before execute, so when done later runs on the event thread, it compares itself
        // with this worker or a newer one.
        ultimoWorker = worker;
        worker.execute();

    }

    /**
     * Opens the add dialog without source data, centered over this frame.
     */
    private void Nuevo(){
        frmNewTipoDiagnostico f = new frmNewTipoDiagnostico(null,true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);

    }

    /**
     * Passes all of tblList and the selected grid row. Because the rows were copied in order, the
     * index picks the same record; selecting the third row passes 2.
     */
    private void Editar(){
        frmNewTipoDiagnostico f = new frmNewTipoDiagnostico(null,true, tblList, tblGrid.getSelectedRow());
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);

    }

    /**
     * Lays out the toolbar at the top and, below it, a panel holding the filter field above the
     * scrolling grid. The grid's four-column placeholder model is replaced later by Cabcera.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo1 = new JButton();
        btnEditar1 = new JButton();
        jButton8 = new JButton();
        jButton4 = new JButton();
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill","Ingrese el Criterio de Búsqueda...");
        jScrollPane1= new JScrollPane();
        tblGrid = new javax.swing.JTable();

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(606, 30));

        btnNuevo1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_page.png"))); // NOI18N
        btnNuevo1.setText("NUEVO->F2");
        btnNuevo1.setFocusable(false);
        btnNuevo1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevo1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo1);

        btnEditar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        btnEditar1.setText("Modificar->F5  ");
        btnEditar1.setFocusable(false);
        btnEditar1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditar1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar1);

        jButton8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton8.setText("Vista Previa ");
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton8.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jToolBar1.add(jButton8);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton4.setText("Salir->Esc");
        jButton4.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton4.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton4);

        getContentPane().add(jToolBar1, BorderLayout.PAGE_START);

        jPanel2.setMinimumSize(new java.awt.Dimension(100, 200));
        jPanel2.setPreferredSize(new java.awt.Dimension(742, 300));
        jPanel2.setLayout(new BorderLayout());

        jPanel5.setPreferredSize(new java.awt.Dimension(738, 32));
        jPanel5.setLayout(new BorderLayout());

        txtFiltrar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFiltrarKeyPressed(evt);
            }
        });
        jPanel5.add(txtFiltrar, BorderLayout.CENTER);

        jPanel2.add(jPanel5, BorderLayout.PAGE_START);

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
        tblGrid.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblGrid);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        pack();
    }

    private void btnNuevo1ActionPerformed(java.awt.event.ActionEvent evt) {
        Nuevo();
    }

    /**
     * setClosed(true) throws PropertyVetoException when a listener vetoes the close. The veto is
     * logged and the frame stays open.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmListTipoDiagnostico.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Enter or Down moves focus from the filter into the grid and selects row 0, column 0, so the
     * user can go on with the arrow keys.
     */
    private void txtFiltrarKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            jScrollPane1.requestFocus();
            tblGrid.requestFocus();
            tblGrid.changeSelection(0, 0, false, false);

        }
    }

    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {
    }

    /**
     * Shows an error dialog instead of opening the editor when the grid is empty or nothing is
     * selected. A non-empty grid also means a load has filled tblList, which Editar passes on.
     */
    private void btnEditar1ActionPerformed(java.awt.event.ActionEvent evt) {

        if (tblGrid.getRowCount() > 0){
            if (tblGrid.getSelectedRowCount()>0){
                Editar();
            }else{
                JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Avisp", JOptionPane.ERROR_MESSAGE);
            }
        }else{
            JOptionPane.showMessageDialog(rootPane, "No existe registros", "Avisp", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Routes every document event of the given field to printIt.
     */
    private void setJTexFieldChanged_filtrar(final JTextField txt) {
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
     * Only insert and remove events, the text edits, reload the list; attribute CHANGE events do
     * nothing. Each typed or deleted character therefore starts a new Listar worker.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();

        if (type.equals(DocumentEvent.EventType.CHANGE)) {

        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChanged();
        }
    }

    /**
     * Single point where a filter edit triggers a reload.
     */
    private void txtChanged() {
        Listar();
    }

}
