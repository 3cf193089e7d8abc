/*
 * Shows a grid of records fetched through LogNotaIngreso.V_NOTAINGRESO for the current branch, and
 * opens the modal dialogs that create, edit or annul them. Listar builds a SQL WHERE clause from
 * one of three query modes, runs the query on a SwingWorker thread and copies chosen result
 * columns into the display model ModelCab in done(). The raw result stays in tblNotaIngreso, and
 * the edit and annul dialogs receive it together with the selected row index. Typing in the filter
 * field re-queries by text. The Consultar button, the startup load and every dialog close re-query
 * by the date range. A sequence counter makes only the newest query's result reach the grid.
 */
package vista.gui.almacen.listado;

import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;

import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import sistema.ModelClass;

import sysgrif.ident.almacen.IdNotaIngreso;
import sysgrif.ident.compras.IdCompra;
import sysgrif.logic.almacen.LogNotaIngreso;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.almacen.anulaciones.frmAnularNotaIngreso;
import vista.gui.almacen.frmNotaIngreso;
import vista.gui.ventas.frmNewVentaDirecta;

public class frmListNotaIngreso extends javax.swing.JInternalFrame {

    private IdCompra IdC;
    private ModelClass ModelCab;
    /**
     * Its display rows are filled in the same order as the rows of tblNotaIngreso. This class sets
     * no row sorter, so a selected grid row index is also a valid row index into tblNotaIngreso.
     */
    private ListTableModel tblCompras;
    Gutil format = new Gutil();
    DisabledGlassPane glassPane = new DisabledGlassPane();
    /**
     * This field hides the inherited rootPane. It holds the main window's root pane, not this
     * frame's own, so glassPane and the alert dialogs in ActualizarEstado cover or centre on the
     * main window.
     */
    JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
    private LogNotaIngreso LogNi;
    private IdNotaIngreso IdNi;
    /**
     * Holds the full result of the latest accepted query, including columns the grid never shows.
     * The edit and annul dialogs read the selected row from it.
     */
    private ListTableModel tblNotaIngreso;
    /**
     * Listar increments this counter on the event thread, and each worker compares it with the
     * value it captured. Only the most recently started query may repaint the grid.
     */
    private int listarSeq;

    public frmListNotaIngreso() {
        initComponents();
        // hide the title bar of the internal frame
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));

        // Automatic resizing is turned off after styling so that the preferred widths set in
        // Cabecera are kept, and the table scrolls horizontally instead of squeezing columns.
        format.MetroTableUI(tblGrid, jScrollPane1);
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        Cabecera();
        // Both date bounds start at today, so the first load with mode 3 lists only today's
        // records.
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        Listar("", 3);
        // Installing the glass pane on the main window lets activate() block input to the whole
        // application while a modal dialog from this list is open.
        rootPane.setGlassPane(glassPane);
        // The listener is attached after the initial load, so the first query comes only from the
        // date range and not from text changes.
        setJTexFieldChanged_filtrar(txtFiltrar);

    }

    /**
     * Replaces the placeholder model from initComponents with 13 columns. The last column,
     * Id_estado, receives the record's state id, is hidden, and its index 12 is handed to
     * RenderTelefono. Only columns 0 to 11 get preferred widths because column 12 is never
     * visible.
     */
    private void Cabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("Número");
        ModelCab.addColumn("F./Documento");
        ModelCab.addColumn("F./Ing./Alm");
        ModelCab.addColumn("Proveedor");
        ModelCab.addColumn("M");
        ModelCab.addColumn("T/C");
        ModelCab.addColumn("Total");
        ModelCab.addColumn("Estado");
        ModelCab.addColumn("O.Compra");
        ModelCab.addColumn("O.Trabajo");
        ModelCab.addColumn("Guía Remisión");
        ModelCab.addColumn("Nro.Comprobante");
        ModelCab.addColumn("Id_estado");
        tblGrid.setModel(ModelCab);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(90);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(30);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(50);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(90);
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(90);
        tblGrid.getColumnModel().getColumn(10).setPreferredWidth(110);
        tblGrid.getColumnModel().getColumn(11).setPreferredWidth(110);
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(12));
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{12});
        tblGrid.setRowHeight(18);
    }

    /**
     * Op selects the WHERE clause: 1 matches Filtro against document, supplier and
     * supplier-document text. 2 matches id_cliente to Filtro within the date range. 3 uses only
     * the date range and ignores Filtro. Every mode is capped at 100 rows.
     */
    private void Listar(final String Filtro, final int op) {
        // Captured before the worker starts. If a user types "a" then "ab", the two calls get seq
        // 1 and 2, and a late finish of query 1 is discarded in done().
        final int seq = ++listarSeq;
        SwingWorker worker = new SwingWorker() {
            private ListTableModel result;

            @Override
            protected Object doInBackground() {
                // escape single quotes so the filter text can't break out of the SQL literal
                String filtro = Filtro == null ? null : Filtro.replace("'", "''");
                // Fresh local instances are used here, and they shadow the fields of the same
                // names, so each background query has its own condition object.
                IdNotaIngreso IdNi = new IdNotaIngreso();
                LogNotaIngreso LogNi = new LogNotaIngreso();
                // The three columns are concatenated before the ilike match, so "abc" finds a row
                // whose text contains it in any one of them, or across the join point of two of
                // them. ilike makes the match case-insensitive.
                if (op == 1) {
                    IdNi.setCondicion(" where id_sucursal=" + format.getIdTienda() + " and DOCUMENTO || PROVEEDOR || DOC_PROVEEDOR ilike '%" + filtro + "%' order by FECHA,numero desc limit 100");
                } else if (op == 2) {
                    // If reading or converting either date throws, the exception is logged,
                    // setCondicion is skipped, and V_NOTAINGRESO is still called below.
                    try {
                        DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                        IdNi.setCondicion(" where   id_sucursal=" + format.getIdTienda() + " and  id_cliente ='" + filtro + "'  " + "and fecha between '" + fec_desde.getDate() + "' and '" + fec_hasta.getDate() + "' limit 100");
                    } catch (Exception ex) {
                        Logger.getLogger(frmListNotaIngreso.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
                // Casting fecha to a date makes both bounds inclusive for whole days. A desde and
                // hasta of the same day returns every record on that day regardless of time.
                if (op == 3) {
                    try {
                        DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                        IdNi.setCondicion(" where  id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '"
                                + fec_desde.getDate() + "' "
                                + "and fecha::date<= '" + fec_hasta.getDate() + "') limit 100");
                    } catch (Exception ex) {
                        Logger.getLogger(frmListNotaIngreso.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }

                // Stored in the worker so done(), which runs on the event thread, can read it
                // without calling get().
                result = LogNi.V_NOTAINGRESO(IdNi);
                return result;
            }

            @Override
            protected void done() {
                super.done();
                // Stale results are dropped here, before any shared state is touched, so
                // tblNotaIngreso and the grid always come from the same query.
                if (seq != listarSeq) {
                    return;
                }
                tblNotaIngreso = result;
                Gutil.limpiarDatos(tblGrid, ModelCab);
                // The style block is repeated in each HTML cell because every cell is rendered as
                // a separate HTML label. The link_hover class gives the four reference columns
                // bold green small text.
                String css = "<style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}.link_hover{color:#298A08;text-decoration:none;font-weight: bold;font-size:9px}</style>";

                // The mapping from result column to grid column is not in order: grid column 1
                // comes from result column 18, money columns 5 and 6 come from result columns 4
                // and 5, the HTML reference columns come from 35, 38, 16 and 46, and the hidden
                // state id comes from 7.
                for (int i = 0; i < tblNotaIngreso.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{tblNotaIngreso.getValueAt(i, 0),
                        tblNotaIngreso.getValueAt(i, 18),
                        tblNotaIngreso.getValueAt(i, 1),
                        tblNotaIngreso.getValueAt(i, 2),
                        tblNotaIngreso.getValueAt(i, 3),
                        format.FormatMoney(tblNotaIngreso.getValueAt(i, 4).toString()),
                        format.FormatMoney(tblNotaIngreso.getValueAt(i, 5).toString()),
                        tblNotaIngreso.getValueAt(i, 6),
                        "<html>" + css + "<span class='link_hover'>" + tblNotaIngreso.getValueAt(i, 35) + "<span/></html>",
                        "<html>" + css + "<span class='link_hover'>" + tblNotaIngreso.getValueAt(i, 38) + "<span/></html>",
                        "<html>" + css + "<span class='link_hover'>" + tblNotaIngreso.getValueAt(i, 16) + "<span/></html>",
                        "<html>" + css + "<span class='link_hover'>" + tblNotaIngreso.getValueAt(i, 46) + "<span/></html>",
                        tblNotaIngreso.getValueAt(i, 7)});
                }
            }

        };

        worker.execute();
    }

    private void Nuevo() {
        // The glass pane stays active while the modal dialog blocks in setVisible, and deactivate
        // runs only after the user closes it.
        this.glassPane.activate("Procesando...!!");
        frmNotaIngreso v = new frmNotaIngreso(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        // Mode 3 ignores the filter text, so after creating a record the grid shows the current
        // date range even if a text filter was typed.
        Listar(txtFiltrar.getText(), 3);
        this.glassPane.deactivate();
    }

    /**
     * Needs at least one row and a selection. Otherwise it shows one of two alerts and briefly
     * covers the main window with the glass pane while the alert is open.
     */
    private void Modificar() {
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                glassPane.activate("Procesando...!!");
                // The selected view row index is passed with the raw result model. The dialog then
                // reads every column of that record, not just the visible ones.
                frmNotaIngreso v = new frmNotaIngreso(null, true, tblGrid.getSelectedRow(), tblNotaIngreso);
                v.pack();
                v.setLocationRelativeTo(this);
                v.setVisible(true);
                glassPane.deactivate();
                // The list is reloaded after the dialog closes, so edits made there appear in the
                // grid.
                Listar(txtFiltrar.getText(), 3);
            } else {
                glassPane.activate("Procesando...!!");
                format.Message(this, "Alerta", "Seleccione un registro para realizar este procceso", 0).setVisible(true);
                glassPane.deactivate();
            }
        } else {
            glassPane.activate("Procesando...!!");
            format.Message(this, "Alerta", "No existe ningun registro para realizar este proceso", 0).setVisible(true);
            glassPane.deactivate();
        }

    }

    /**
     * Follows the same row and selection checks as Modificar, but opens the annul dialog, owned by
     * a new hidden JFrame, and uses JOptionPane for its alerts without the glass pane.
     */
    private void ActualizarEstado() {
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                glassPane.activate("Procesando...!!");
                frmAnularNotaIngreso f = new frmAnularNotaIngreso(new JFrame(), true, tblGrid.getSelectedRow(), tblNotaIngreso);
                f.pack();
                f.setLocationRelativeTo(this);
                f.setVisible(true);
                glassPane.deactivate();
                // Reloading by date range after the dialog closes picks up the new state for the
                // annulled record.
                Listar(txtFiltrar.getText(), 3);
            } else {
                JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este procceso", "Alerta", JOptionPane.ERROR_MESSAGE);

            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "No existe ningun registro para realizar este proceso", "Alerta", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        // The filter field is a hint-text component stored as a plain JTextField.
        // setJTexFieldChanged_filtrar listens to its document.
        txtFiltrar = new Components.JTextFieldHint(new JTextField(), "buscar", "Ingrese el Criterio de Búsqueda...", 1);
        jPanel4 = new javax.swing.JPanel();
        txtFecDesde = new com.toedter.calendar.JDateChooser();
        txtFecHasta = new com.toedter.calendar.JDateChooser();
        jButton1 = new javax.swing.JButton();
        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo1 = new javax.swing.JButton();
        btnEditar1 = new javax.swing.JButton();
        btnAnular = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();

        jPanel2.setMinimumSize(new java.awt.Dimension(100, 200));
        jPanel2.setPreferredSize(new java.awt.Dimension(742, 300));
        jPanel2.setLayout(new java.awt.BorderLayout());

        // A placeholder model only. The constructor's call to Cabecera replaces it before the
        // frame is shown.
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

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel5.setPreferredSize(new java.awt.Dimension(738, 32));
        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.LINE_AXIS));

        jPanel6.setPreferredSize(new java.awt.Dimension(400, 20));
        jPanel6.setLayout(new java.awt.BorderLayout());
        jPanel6.add(txtFiltrar, java.awt.BorderLayout.CENTER);

        jPanel5.add(jPanel6);

        jPanel4.setPreferredSize(new java.awt.Dimension(400, 10));
        // With a null layout, the two date choosers and the Consultar button are placed by the
        // absolute bounds set below, not by a layout manager.
        jPanel4.setLayout(null);
        jPanel4.add(txtFecDesde);
        txtFecDesde.setBounds(50, 0, 110, 30);
        jPanel4.add(txtFecHasta);
        txtFecHasta.setBounds(170, 0, 100, 30);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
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

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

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

        btnAnular.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/unlock.png"))); // NOI18N
        btnAnular.setText("Anular");
        btnAnular.setToolTipText("Anular Comprobante");
        btnAnular.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAnular.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnAnular.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAnularActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAnular);

        jButton8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton8.setText("Vista Previa ");
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton8.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jToolBar1.add(jButton8);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton4.setText("Salir->Esc");
        jButton4.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton4.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton4);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridMouseClicked
        if (evt.getClickCount() == 2) {
        }
    }//GEN-LAST:event_tblGridMouseClicked

    private void btnNuevo1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevo1ActionPerformed
        Nuevo();
    }//GEN-LAST:event_btnNuevo1ActionPerformed

    private void btnEditar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditar1ActionPerformed
        Modificar();
    }//GEN-LAST:event_btnEditar1ActionPerformed

    private void btnAnularActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAnularActionPerformed
        ActualizarEstado();
    }//GEN-LAST:event_btnAnularActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        try {
            // Closing can be vetoed by a listener, which surfaces here as PropertyVetoException
            // and is only logged.
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton4ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Consultar always queries by date range with no text, whatever is typed in the filter
        // field.
        Listar("", 3);
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * The JInternalFrame constructor calls this before this class's field initializers run. The
     * listeners therefore read glassPane only when a key is pressed, not here.
     * WHEN_IN_FOCUSED_WINDOW makes Esc and F2 work while any component of the frame has focus.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                try {
                    // The glass pane is lowered before closing so the main window is not left
                    // blocked.
                    glassPane.deactivate();
                    setClosed(true);
                } catch (PropertyVetoException ex) {
                    Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        ActionListener F2 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                Nuevo();
            }
        };

        JRootPane rootPanel = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        rootPanel.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPanel.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPanel;
    }

    /**
     * Every insert or remove in the field's document starts a new mode-1 query. Replacing the
     * whole text fires a remove and then an insert, which is two queries. The sequence check in
     * Listar keeps only the last one.
     */
    private void setJTexFieldChanged_filtrar(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();

        // CHANGE events report attribute changes, not text changes, so they start no query. Only
        // INSERT and REMOVE re-filter.
        if (type.equals(DocumentEvent.EventType.CHANGE)) {

        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChanged();

        }
    }

    /**
     * The filter text is passed raw. Listar doubles any single quote before building the ilike
     * pattern.
     */
    private void txtChanged() {
        Listar(txtFiltrar.getText(), 1);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAnular;
    private javax.swing.JButton btnEditar1;
    private javax.swing.JButton btnNuevo1;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton8;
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
    // End of variables declaration//GEN-END:variables
}
