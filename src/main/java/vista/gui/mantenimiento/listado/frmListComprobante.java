/*
 * Lists comprobante records from LogCommon.v_listacomprobante in a four-column table inside an
 * internal frame, filters them as the user types, and opens frmNewComprobante to create or edit
 * one. The constructor builds the widgets, swaps in the real header model, loads the unfiltered
 * list and only then attaches the filter listener. Each text change calls listar, which runs the
 * query on a SwingWorker and fills the grid only if no newer query was started meanwhile. tblG
 * keeps the full last result, which Modificar reads by the grid's selected row index. Toolbar
 * buttons, double-click and the F2/F5/Esc keys all route to Nuevo, Modificar or closing.
 */
package vista.gui.mantenimiento.listado;

import Components.JTextFieldHint;

import TableModel.ListTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.logic.common.LogCommon;

import util.Gutil;

import vista.gui.mantenimiento.frmNewComprobante;
import vista.gui.ventas.frmNewVentaDirecta;

public class frmListComprobante extends JInternalFrame {

    /**
     * Display model with four columns, rebuilt on every completed listar; it holds only the
     * columns shown, not the full record.
     */
    private ModelClass ModelCab;
    IdSistema IdS;
    LogCommon LogC;
    /**
     * Last complete query result, including columns not shown; Modificar relies on its row order
     * matching the grid's row order.
     */
    private ListTableModel tblG;
    /**
     * Counter of listar calls; a worker paints its result only if its own number is still the
     * latest.
     */
    private int listarSeq;
    Gutil format = new Gutil();
    private JButton btnEditar1;
    private JButton btnNuevo1;
    private JButton jButton4;
    private JButton jButton8;
    private JPanel jPanel2;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JTable tblGrid;
    private JTextField txtFiltrar;

    public frmListComprobante() {
        initComponents();
        // Giving the title bar a zero preferred size hides it, so the frame shows no caption
        // strip.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));
        format.MetroTableUI(tblGrid, jScrollPane1);
        // Must run after initComponents, because it replaces the placeholder 4x4 model that
        // initComponents installs on tblGrid.
        cargarCabecera();
        listar("");
        // The listener is attached after the first listar(""), so the initial load is not
        // duplicated by a document event.
        setJTexFieldChanged_filtrar(txtFiltrar);
    }

    private void listar(final String condicion) {
        // escape backslashes and single quotes for an E'' literal so the filter text cannot break out of it
        final String filtro = condicion == null ? null : condicion.replace("\\", "\\\\").replace("'", "''");
        // Example: typing "ab" quickly starts calls numbered 1 and 2; when worker 1 finishes,
        // listarSeq is already 2, so its rows are dropped whatever order the workers finish in.
        final int seq = ++listarSeq;
        SwingWorker work = new SwingWorker() {
            long time_start, time_end;
            ListTableModel resultado;
            @Override
            protected Object doInBackground() throws Exception {
                IdSistema ids = new IdSistema();
                LogCommon logc = new LogCommon();
                time_start = System.currentTimeMillis();
                // The filter matches against the concatenation of both descriptions and the id, so
                // a term can match any of them or text spanning their boundary.
                ids.setCondicion("where descripcion_larga || descripcion_corta || id_comprobante ilike E'%" + filtro + "%'order by id_comprobante");
                resultado = logc.v_listacomprobante(ids);
                return resultado;
            }

            @Override
            protected void done() {
                // A stale worker returns before touching tblG, so tblG and the grid always come
                // from the same query.
                if (seq != listarSeq) {
                    return;
                }
                tblG = resultado;
                Gutil.limpiarDatos(tblGrid, ModelCab);
                for (int i = 0; i < tblG.getRowCount(); i++) {
                    // Result columns 0, 1, 2 and 4 map to Codigo, the two descriptions and Estado;
                    // column 3 is skipped here but still passed to the edit dialog.
                    ModelCab.addRow(new Object[]{tblG.getValueAt(i, 0),
                                tblG.getValueAt(i, 1), tblG.getValueAt(i, 2),
                                tblG.getValueAt(i, 4)
                            });
                }
                time_end = System.currentTimeMillis();
                System.out.println("the task has taken " + (time_end - time_start) + " milliseconds");
            }
        };
        work.execute();
    }

    private void cargarCabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Descripción Completa");
        ModelCab.addColumn("Descripción Corta");
        ModelCab.addColumn("Estado");
        tblGrid.setModel(ModelCab);
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Under AUTO_RESIZE_ALL_COLUMNS these widths act roughly as proportions (25:200:100:12) of
        // the available width, not fixed pixel sizes.
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(25);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(200);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(12);
    }

    private void Modificar() {
        // With an empty grid nothing happens and no warning is shown; the warning appears only
        // when rows exist but none is selected.
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                ArrayList data = new ArrayList();
                // The grid index is used directly on tblG, valid because done() adds grid rows in
                // tblG order with no sorting.
                int i = tblGrid.getSelectedRow();
                data.add(tblG.getValueAt(i, 0));
                data.add(tblG.getValueAt(i, 1));
                data.add(tblG.getValueAt(i, 2));
                data.add(tblG.getValueAt(i, 3));
                // Result column 4 (shown as Estado) is skipped and column 5 is passed instead,
                // giving the dialog id, both descriptions, column 3 and column 5.
                data.add(tblG.getValueAt(i, 5));
                // Mode value 2 plus the row data opens the dialog for editing, while Nuevo uses
                // the two-argument constructor.
                frmNewComprobante v = new frmNewComprobante(null, true, 2, data);
                v.pack();
                v.setLocationRelativeTo(this);
                v.setVisible(true);
                // Reload with an empty filter after the dialog returns, so any text still in
                // txtFiltrar no longer matches the rows shown.
                listar("");
            } else {
                JOptionPane.showInternalMessageDialog(this.rootPane, "No se ha seleccionado ningun registro",this.title,JOptionPane.WARNING_MESSAGE);
            }
        }

    }

    private void Nuevo() {
        frmNewComprobante v = new frmNewComprobante(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        // Reloads the full unfiltered list once the dialog returns, so a newly saved record can
        // appear.
        listar("");
    }

    private void initComponents() {
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Ingrese el Criterio de Búsqueda...");
        jScrollPane1 = new JScrollPane();
        tblGrid = new JTable();
        jToolBar1 = new JToolBar();
        btnNuevo1 = new JButton();
        btnEditar1 = new JButton();
        jButton8 = new JButton();
        jButton4 = new JButton();

        setClosable(true);
        setIconifiable(true);
        setTitle("Grupo de Catalogo de Comprobantes");
        setPreferredSize(new Dimension(742, 450));

        jPanel2.setMinimumSize(new Dimension(100, 200));
        jPanel2.setPreferredSize(new Dimension(742, 300));
        jPanel2.setLayout(new BorderLayout());

        jPanel5.setPreferredSize(new Dimension(738, 32));
        jPanel5.setLayout(new BorderLayout());
        jPanel5.add(txtFiltrar, BorderLayout.CENTER);

        jPanel2.add(jPanel5, BorderLayout.PAGE_START);

        tblGrid.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // A single click only selects a row; tblGridMouseClicked opens the editor on a double
        // click.
        tblGrid.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblGrid);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new Dimension(606, 30));

        btnNuevo1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_page.png"))); // NOI18N
        btnNuevo1.setText("NUEVO->F2");
        btnNuevo1.setFocusable(false);
        btnNuevo1.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnNuevo1.setVerticalAlignment(SwingConstants.TOP);
        btnNuevo1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnNuevo1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo1);

        btnEditar1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        btnEditar1.setText("Modificar->F5  ");
        btnEditar1.setFocusable(false);
        btnEditar1.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnEditar1.setVerticalAlignment(SwingConstants.TOP);
        btnEditar1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnEditar1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar1);

        jButton8.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        // This button is added to the toolbar without any action listener.
        jButton8.setText("Vista Previa ");
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton8.setVerticalAlignment(SwingConstants.TOP);
        jToolBar1.add(jButton8);

        jButton4.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton4.setText("Salir->Esc");
        jButton4.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton4.setVerticalAlignment(SwingConstants.TOP);
        jButton4.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton4);

        getContentPane().add(jToolBar1, BorderLayout.PAGE_START);

        pack();
    }

    private void tblGridMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            Modificar();
        }
    }

    private void btnNuevo1ActionPerformed(ActionEvent evt) {
        Nuevo();
    }

    private void btnEditar1ActionPerformed(ActionEvent evt) {
        Modificar();
    }

    private void jButton4ActionPerformed(ActionEvent evt) {
        try {
            // A PropertyVetoException means a listener vetoed closing; it is logged and the frame
            // stays open.
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void setJTexFieldChanged_filtrar(JTextField txt) {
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
     * Only INSERT and REMOVE trigger a new search; CHANGE events report attribute changes, not
     * text, so they are ignored.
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

    private void txtChanged() {
        // Called once per inserted or removed edit, so each keystroke starts its own query; the
        // listarSeq check keeps only the last one visible.
        listar(txtFiltrar.getText());
    }

    @Override
    protected javax.swing.JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Esc only hides the frame, while the Salir button closes it with setClosed(true).
                setVisible(false);
            }
        };
        ActionListener F5 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                Modificar();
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
        // WHEN_IN_FOCUSED_WINDOW makes these keys fire while any component in the enclosing window
        // has focus, not only when this frame is focused.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
