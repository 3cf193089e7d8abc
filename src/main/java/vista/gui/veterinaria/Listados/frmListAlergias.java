/*
 * Shows allergy types in a five-column grid that reloads whenever the search text changes. Each
 * reload starts a SwingWorker that queries LTipoAlergias off the event thread. Only the most
 * recently started worker may write its result into the grid. The last result is kept in tblList,
 * and the edit action hands it to frmNewTipoAlergias together with the selected row index. The
 * new-record action opens the same dialog with no record.
 */
package vista.gui.veterinaria.Listados;

import Components.JTextFieldHint;

import TableModel.ListTableModel;
import TableModel.ModelClass;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.ecody.logic.vetrianaria.LTipoAlergias;

import sistema.IdSistema;

import vista.gui.veterinaria.Operaciones.frmNewTipoAlergias;

public class frmListAlergias extends javax.swing.JInternalFrame {

    /**
     * Model backing the grid; Cabcera builds it, and every accepted worker result clears and
     * refills it.
     */
    private ModelClass Model;
    util.Gutil format = new util.Gutil();
    private IdSistema Ids;

    /**
     * Result of the last accepted query; it stays null until the first worker finishes and is the
     * data Editar passes to the dialog.
     */
    private ListTableModel tblList;
    /**
     * Most recently started worker; any earlier worker that finishes later sees it is not this one
     * and drops its result.
     */
    private SwingWorker ultimoWorker;

    public frmListAlergias() {
        initComponents();
        // Giving the title pane a zero preferred size hides the internal frame's title bar; a
        // one-pixel gray matte border is kept on the left side only.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));

        // Must follow initComponents, because Cabcera replaces the placeholder model that
        // initComponents put on tblGrid; styling and the first load then work on the real
        // five-column model.
        Cabcera();
        format.MetroTableUI(tblGrid, jScrollPane1);
        Listar();
       
        // The listener is attached after the first Listar, so that initial load runs exactly once
        // and later loads come only from edits to the text.
        this.setJTexFieldChanged_filtrar(txtFiltrar);
    }

    /**
     * Builds five columns matching the five values copied per row in Listar; only the first four
     * get preferred widths, and the second Id column keeps the default.
     */
    private void Cabcera() {
        Model = new ModelClass();
        Model.addColumn("Id");
        Model.addColumn("Nombre");
        Model.addColumn("Apuntes");
        Model.addColumn("Estado");
        Model.addColumn("Id");

        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(30);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(80);
    }

    /**
     * Reloads the grid from the current filter text; typing quickly starts several workers, and
     * the ultimoWorker check keeps only the newest result.
     */
    private void Listar() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                IdSistema id = new IdSistema();
                LTipoAlergias log = new LTipoAlergias();
                // The text is read when the worker runs and wrapped in % wildcards, so the query
                // matches names containing it anywhere; typing gat gives where nombre ilike
                // '%gat%'. Single quotes are doubled so that O'Neil becomes O''Neil and stays
                // inside the literal.
                id.setCondicion("where nombre ilike '%" + txtFiltrar.getText().replace("'", "''") + "%'");
                return log.v_alergias(id);
            }

            @Override
            protected void done() {
                // done runs on the event thread; a worker that was superseded while it ran returns
                // here, so an older, slower query cannot overwrite the rows for newer text.
                if (this != ultimoWorker) {
                    return;
                }
                try {
                    // get returns what doInBackground returned; if the query threw, the exception
                    // is logged and the grid keeps its previous rows.
                    tblList = (ListTableModel) get();
                } catch (Exception ex) {
                    Logger.getLogger(frmListAlergias.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                super.done();
                // Clearing first stops rows from the previous filter from piling up with the new
                // ones.
                Model.removeAllRows();
                // Rows are copied in tblList order, so a selected grid row index points at the
                // same record in tblList, which Editar depends on.
                for (int i = 0; i < tblList.getRowCount(); i++) {
                    Model.addRow(new Object[]{
                        tblList.getValueAt(i, 0),
                        tblList.getValueAt(i, 1),
                        tblList.getValueAt(i, 2),
                        tblList.getValueAt(i, 3),
                        tblList.getValueAt(i, 4)
                    });

                }
            }
        };
        // Recording the worker before execute makes it the latest at once, so every worker already
        // running will skip its done.
        ultimoWorker = worker;
        worker.execute();
    }

    private void Nuevo() {
        frmNewTipoAlergias f = new frmNewTipoAlergias(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
    }

    /**
     * The caller must make sure a row is selected; getSelectedRow returns -1 when nothing is.
     */
    private void Editar() {
        frmNewTipoAlergias f = new frmNewTipoAlergias(null, true, tblList, tblGrid.getSelectedRow());
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo1 = new javax.swing.JButton();
        btnEditar1 = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        // txtFiltrar is declared as a JTextField, so JTextFieldHint must be a JTextField subtype;
        // it shows the prompt text while the field is empty.
        txtFiltrar = new JTextFieldHint(new javax.swing.JTextField(),"Search_fill","Ingrese el Criterio de Búsqueda...");
        jScrollPane1 = new javax.swing.JScrollPane();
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

        jPanel2.setMinimumSize(new java.awt.Dimension(100, 200));
        jPanel2.setPreferredSize(new java.awt.Dimension(742, 300));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setPreferredSize(new java.awt.Dimension(738, 32));
        jPanel5.setLayout(new java.awt.BorderLayout());

        txtFiltrar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFiltrarKeyPressed(evt);
            }
        });
        jPanel5.add(txtFiltrar, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel5, java.awt.BorderLayout.PAGE_START);

        // Placeholder model that Cabcera replaces in the constructor.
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

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnNuevo1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevo1ActionPerformed
        this.Nuevo();
    }//GEN-LAST:event_btnNuevo1ActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        try {
            // Closes the internal frame; if a listener vetoes the close, the veto is logged and
            // the frame stays open.
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmListAlergias.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton4ActionPerformed

    private void txtFiltrarKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFiltrarKeyPressed
        // 10 and 40 are the AWT key codes for Enter and Down arrow; either one moves focus from
        // the search field into the grid and selects the first cell.
        if (evt.getKeyCode() == 10 || evt.getKeyCode() == 40) {
            jScrollPane1.requestFocus();
            tblGrid.requestFocus();
            tblGrid.changeSelection(0, 0, false, false);
        }
    }//GEN-LAST:event_txtFiltrarKeyPressed

    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridMouseClicked
    }//GEN-LAST:event_tblGridMouseClicked

    private void btnEditar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditar1ActionPerformed
        // An empty grid and a missing selection each get their own message, so Editar is only
        // reached with at least one row selected.
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                Editar();
            } else {
                JOptionPane.showMessageDialog(this.rootPane, "Seleccione un registro para realizar este proceso", "Avisp", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this.rootPane, "No existe registros", "Avisp", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnEditar1ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnEditar1;
    private javax.swing.JButton btnNuevo1;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton8;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtFiltrar;
    // End of variables declaration//GEN-END:variables

    
    
    
    //Metodo para el buscador: recarga la lista al cambiar el texto
    private void setJTexFieldChanged_filtrar(JTextField txt) {
        // All three callbacks go through printIt, which decides which events trigger a reload.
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
     * Attribute-only CHANGE events are ignored, while inserts and removals both reload. Replacing
     * selected text fires a remove and then an insert, so it starts two workers, and the first
     * one's result is dropped.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                txtChanged();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
               txtChanged();
            }
        }
    }
    
    /**
     * Every text edit runs a fresh query through Listar.
     */
    private void txtChanged() {
        this.Listar();
    }
    
    
}
