/*
 * Shows a searchable list of sales with their perception amounts inside a borderless internal
 * frame, and opens a perception form for the selected sale. Listar builds a SQL where-condition
 * from the filter text and the two date choosers and runs the query on a SwingWorker. Its done
 * step copies the returned model into the visible ModelDoc and keeps the raw model in tblPercep.
 * Grid row indices are then used directly against tblPercep to read the invoice and branch ids
 * that the visible columns omit. Typing in the filter field triggers a text-only search, Consultar
 * reloads by date range alone, and the refresh after Nuevo combines the current text with the date
 * range.
 */
package vista.gui.ventas.listados;

import Components.JTextFieldHint;

import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

import vista.gui.mantenimiento.listado.frmListVentas;
import vista.gui.ventas.frmNewPercepcion;

public class frmListImprimirPerceciones extends javax.swing.JInternalFrame {

    /**
     * Display model for tblGrid; its rows are rebuilt from tblPercep each time a search completes.
     */
    private ModelClass ModelDoc;
    Gutil format = new Gutil();
    /**
     * Raw query result as last accepted by done; it has more columns than the grid, with index 9
     * holding the invoice id and index 10 the branch id read by Seleccionar and Nuevo, and index
     * 19 shown as the sale date.
     */
    private ListTableModel tblPercep;
    /**
     * The most recently started search; done drops results from any other worker, so a slow
     * earlier query cannot overwrite a newer one.
     */
    private SwingWorker ultimoWorker;
    /**
     * Filled from the selected row by Seleccionar and Nuevo; public, so code holding this frame
     * can read them after it is hidden.
     */
    public String Id_Facturacion;
    public String Id_Sucursal;
    /**
     * Starts at 0 and becomes 1 only when Seleccionar picks a row; Listar's op parameter shadows
     * this field and does not change it.
     */
    public int op = 0;

    public frmListImprimirPerceciones() {
        initComponents();
        // Shrinking the north pane to zero height hides the internal frame's title bar.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        format.MetroTableUI(tblGrid, jScrollPane1);
        // Columns must be installed before the first load, because done writes ten values per row
        // into ModelDoc.
        CabeceraDocs();
        // Both dates are set before the first load because op 3 reads them, so the initial list
        // covers only the single day returned by getDateOfDay.
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        Listar("", 3);
        setJTexFieldChanged_filtrar(txtFiltrar);

    }

    /**
     * Replaces the placeholder model from initComponents with a ten-column model and sets
     * preferred widths by column index, so the order of addColumn calls and the width indices must
     * stay aligned.
     */
    private void CabeceraDocs() {
        ModelDoc = new ModelClass();
        ModelDoc.addColumn("Documento");
        ModelDoc.addColumn("Fec/Venta");
        ModelDoc.addColumn("Fecha/Pago");
        ModelDoc.addColumn("Cliente");
        ModelDoc.addColumn("TV");
        ModelDoc.addColumn("Imp.Venta");
        ModelDoc.addColumn("M");
        ModelDoc.addColumn("%Percep");
        ModelDoc.addColumn("Imp.Percep");
        ModelDoc.addColumn("Imp.Cobrar");

        tblGrid.setModel(ModelDoc);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(130);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(250);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(100);
    }

    /**
     * Needs a selected row, since getSelectedRow returns -1 otherwise. Grid row i is read as row i
     * of tblPercep because done copies rows in order. Any sorting or filtering of tblGrid would
     * break that mapping. The frame is hidden rather than closed, so the public fields stay
     * readable.
     */
    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        Id_Facturacion = tblPercep.getValueAt(row, 9).toString();
        Id_Sucursal = tblPercep.getValueAt(row, 10).toString();
        op = 1;
        this.setVisible(false);
    }

    // Doubles single quotes so the filter text can be embedded in a SQL string literal
    private static String escaparSql(String texto) {
        // For example, O'Brien becomes O''Brien; null passes through unchanged.
        return texto == null ? null : texto.replace("'", "''");
    }

    /**
     * op 1 matches Filtro anywhere in cliente||nrocomprobante for the current company. op 2
     * matches id_cliente exactly within the date range. op 3 combines the text match with the date
     * range. Every condition caps the result at 200 rows, and any other op value sets no
     * condition.
     */
    private void Listar(final String Filtro, final int op) {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdSistema id = new IdSistema();
                LogFacturacion log = new LogFacturacion();
                if (op == 1) {
                    // Example: Filtro F001 gives where id_empresa=... and cliente||nrocomprobante
                    // ilike '%F001%' limit 200; an empty Filtro yields '%%', which ilike matches
                    // for every non-null concatenation.
                    id.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and cliente||nrocomprobante ilike '%" + escaparSql(Filtro) + "%' limit 200");
                } else if (op == 2) {
                    try {
                        DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                        id.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  id_cliente ='" + escaparSql(Filtro) + "'  and fecha_venta between '" + fec_desde.getDate() + "' and '" + fec_hasta.getDate() + "' limit 200");
                    } catch (Exception ex) {
                        Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else if (op == 3) {
                    try {
                        DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFecHasta.getDate());

                        // Casting fecha_Venta to date compares calendar days only, so any time on
                        // fec_hasta's day still falls inside the range.
                        id.setCondicion(" where cliente||nrocomprobante ilike '%" + escaparSql(Filtro) + "%' and id_empresa=" + format.getIdEmpresa() + "  and (fecha_Venta::date>= '" + fec_desde.getDate() + "' and fecha_Venta::date<= '" + fec_hasta.getDate() + "') limit 200");
                        System.err.println("" + id.getCondicion());
                    } catch (Exception ex) {
                        Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

                // The query runs off the event thread; done picks up the returned ListTableModel
                // through get.
                return log.V__PERCEPCION__X__VENTA(id);
            }

            @Override
            protected void done() {
                // Drops the results of any search that a later Listar call has replaced.
                if (this != ultimoWorker) {
                    return;
                }
                try {
                    // tblPercep is replaced only after a successful get; on failure the previous
                    // model and grid rows stay as they were.
                    tblPercep = (ListTableModel) get();
                } catch (Exception ex) {
                    Logger.getLogger(frmListImprimirPerceciones.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                super.done();
                ModelDoc.removeAllRows();
                // Maps source columns to the ten display columns: source 19 goes to Fec/Venta,
                // sources 1 to 8 follow in order, and indices 4, 6, 7 and 8 are formatted as
                // money. Source columns 9 and 10 are not shown.
                for (int i = 0; i < tblPercep.getRowCount(); i++) {
                    ModelDoc.addRow(new Object[]{
                        tblPercep.getValueAt(i, 0),
                        tblPercep.getValueAt(i, 19),
                        tblPercep.getValueAt(i, 1),
                        tblPercep.getValueAt(i, 2),
                        tblPercep.getValueAt(i, 3),
                        format.FormatMoney(tblPercep.getValueAt(i, 4).toString()),
                        tblPercep.getValueAt(i, 5),
                        format.FormatMoney(tblPercep.getValueAt(i, 6).toString()),
                        format.FormatMoney(tblPercep.getValueAt(i, 7).toString()),
                        format.FormatMoney(tblPercep.getValueAt(i, 8).toString())
                    });
                }

            }

        };
        // Recorded before execute, so the new worker is already the current one when its done
        // runs.
        ultimoWorker = worker;
        worker.execute();
    }

    /**
     * Needs a selected row, which btnNuevo2ActionPerformed checks. Passes the invoice id and then
     * the branch id to frmNewPercepcion. Once setVisible returns, it reloads with the current
     * filter text and the date range.
     */
    private void Nuevo() {
        ArrayList data = new ArrayList();
        int row = tblGrid.getSelectedRow();
        Id_Facturacion = tblPercep.getValueAt(row, 9).toString();
        Id_Sucursal = tblPercep.getValueAt(row, 10).toString();
        data.add(Id_Facturacion);
        data.add(Id_Sucursal);
        frmNewPercepcion f = new frmNewPercepcion(null, true, data);
        f.pack();
        f.setLocationRelativeTo(this);
        f.toFront();
        f.setVisible(true);
        Listar(txtFiltrar.getText(), 3);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        // The hint component is cast to JTextField, so getText and the document listener treat it
        // as a plain text field.
        txtFiltrar = (JTextField)new JTextFieldHint(new JTextField(),"buscar","Ingrese el Criterio de Búsqueda...",1);
        jPanel4 = new javax.swing.JPanel();
        txtFecDesde = new com.toedter.calendar.JDateChooser();
        txtFecHasta = new com.toedter.calendar.JDateChooser();
        jButton1 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();

        jPanel2.setMinimumSize(new java.awt.Dimension(100, 200));
        jPanel2.setPreferredSize(new java.awt.Dimension(742, 300));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setPreferredSize(new java.awt.Dimension(738, 32));
        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.LINE_AXIS));

        jPanel6.setPreferredSize(new java.awt.Dimension(400, 20));
        jPanel6.setLayout(new java.awt.BorderLayout());

        jPanel6.add(txtFiltrar, java.awt.BorderLayout.CENTER);

        jPanel5.add(jPanel6);

        jPanel4.setPreferredSize(new java.awt.Dimension(400, 10));
        // Null layout: the date choosers and the Consultar button sit side by side at fixed pixel
        // bounds in one 30-pixel-high row.
        jPanel4.setLayout(null);
        jPanel4.add(txtFecDesde);
        txtFecDesde.setBounds(50, 0, 110, 30);
        jPanel4.add(txtFecHasta);
        txtFecHasta.setBounds(170, 0, 100, 30);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png")));
        jButton1.setText("Consultar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton1);
        jButton1.setBounds(270, 0, 100, 30);

        jPanel5.add(jPanel4);

        jPanel2.add(jPanel5, java.awt.BorderLayout.PAGE_START);

        // Placeholder model; CabeceraDocs replaces it right after initComponents returns.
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
        tblGrid.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                tblGridKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(tblGrid);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(606, 30));

        btnNuevo2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_page.png")));
        btnNuevo2.setText("NUEVO->F2");
        btnNuevo2.setFocusable(false);
        btnNuevo2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevo2ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo2);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/attachment.png")));
        jButton3.setText("Detalle");
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton3.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        jButton9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png")));
        jButton9.setText("Vista Previa ");
        jButton9.setFocusable(false);
        jButton9.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton9.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton9);

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png")));
        jButton5.setText("Salir->Esc");
        jButton5.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton5.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton5);

        // The toolbar takes PAGE_START of the content pane and jPanel2 the CENTER, so the toolbar
        // sits above the filter row and the grid.
        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pack();
    }

    /**
     * Consultar passes an empty filter, so only the date range narrows the list; the text
     * currently in txtFiltrar is not used here.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        Listar("", 3);
    }

    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void tblGridKeyReleased(java.awt.event.KeyEvent evt) {
    }

    /**
     * Nuevo reads the selected row without checking it, so this handler first requires that the
     * grid has rows and that one is selected.
     */
    private void btnNuevo2ActionPerformed(java.awt.event.ActionEvent evt) {
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                Nuevo();
            } else {
                JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "Verfique que existe registros en la lista", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Closes the internal frame; if a listener vetoes the close, the PropertyVetoException is
     * logged and the frame stays open.
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmListPercepciones.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Attaches one listener to the field's document, so each text edit reloads the list.
     */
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
        txt.getDocument()
                .addDocumentListener(documentListener);
    }

    /**
     * CHANGE events report attribute changes rather than text edits, so only INSERT and REMOVE
     * trigger a reload.
     */
    private void printIt(DocumentEvent documentEvent
    ) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type
                .equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                txtChanged();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                txtChanged();

            }
        }
    }

    /**
     * Each edit starts a new op 1 search on the text alone, ignoring the dates. Example: typing
     * ABC starts searches for A, AB and ABC. If the A and AB searches finish after the ABC search
     * has started, their results are dropped and only ABC's rows remain.
     */
    private void txtChanged() {
        Listar(txtFiltrar.getText(), 1);

    }
    private javax.swing.JButton btnNuevo2;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton9;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTable tblGrid;
    private com.toedter.calendar.JDateChooser txtFecDesde;
    private com.toedter.calendar.JDateChooser txtFecHasta;
    private javax.swing.JTextField txtFiltrar;
}
