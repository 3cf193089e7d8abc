/*
 * A pet list shown as an internal frame with a hidden title bar, a toolbar and a grid. Listar
 * loads every pet through LMascota in a SwingWorker and keeps the result in tblList. It fills the
 * grid with an id, an HTML-styled name built from two source columns, and three more fields.
 * Clicking the name column opens that row's clinical history in a new tab of VentanaPrincipal's
 * tabbed pane, and the tab is removed when the history frame closes. The New and Modify buttons
 * open the pet dialog, and Modify passes tblList with the selected row index, so grid rows must
 * match tblList rows in order.
 */
package vista.gui.veterinaria.Listados;

import Components.JTextFieldHint;

import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyVetoException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.ecody.logic.vetrianaria.LMascota;

import sistema.IdSistema;
import sistema.ModelClass;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.veterinaria.Operaciones.frmHistoriaClinica;
import vista.gui.veterinaria.Operaciones.frmNewMascota;

@SuppressWarnings({"unchecked", "rawtypes"})
public class frmListMascota extends javax.swing.JInternalFrame {

    Gutil format = new Gutil();
    // Grid model built by Cabecera; Listar clears and refills it.
    private ModelClass Model;
    private IdSistema IdS;
    private LMascota LogMa;
    // Last result from Listar; Editar and EditarHistorial both index it with tblGrid's selected
    // row.
    private ListTableModel tblList;

    public frmListMascota() {
        initComponents();
        // Hides the title bar and draws a 1-pixel grey line on the left edge, the same as the
        // allergy list.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));

        format.MetroTableUI(tblGrid, jScrollPane1);
        // Cabecera must run after initComponents so its model replaces the generated placeholder,
        // and before Listar, whose done() fills this model.
        Cabecera();
        Listar();
        
        // The hand cursor marks column 1 (the name) as clickable; any other column shows the
        // default cursor.
        MouseMotionAdapter nombre = new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                if (tblGrid.columnAtPoint(p) == 1) {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }else{
                   tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        tblGrid.addMouseMotionListener(nombre);
        // This listener is added after the one from initComponents, whose handler is empty. A
        // click in column 1 opens the history for the grid's selected row.
        tblGrid.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                Point p = evt.getPoint(); 
                if(tblGrid.columnAtPoint(p) == 1){
                    EditarHistorial();
                }
            }
            });
    }

    // Five columns match the five values Listar adds per row; column "Nombre" holds HTML text, not
    // the raw name.
    private void Cabecera() {
        this.Model = new ModelClass();
        Model.addColumn("Id");
        Model.addColumn("Nombre");
        Model.addColumn("Raza");
        Model.addColumn("Sexo");
        Model.addColumn("Edad");
        this.tblGrid.setModel(Model);
    }

    private void Listar() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogMa = new LMascota();
                // An empty condition, so no filter text is applied to this load.
                IdS.setCondicion("");
                tblList = LogMa.v_mascota(IdS);
                return tblList;
            }

            @Override
            protected void done() {
                super.done();
                Model.removeAllRows();
                String css = "<style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;font-size: 10px}"
                            + ".link_hover{color:rgb(68,68,68);text-decoration:underline;font-size: 10px;}</style>";
                // Each result row becomes one grid row: column 0 stays as the id, columns 1 and 2
                // are joined into one name, and columns 4, 5 and 6 fill Raza, Sexo and Edad.
                // Column 3 is not shown.
                for (int i = 0; i < tblList.getRowCount(); i++) {
                    // With column 1 "Firulais" and column 2 "Pérez" this gives "Firulais Pérez".
                    String nombre = tblList.getValueAt(i, 1)+" "+ tblList.getValueAt(i, 2);
                    // The html prefix makes the Swing renderer draw the cell as HTML, and the
                    // link_hover class shows the name underlined in dark grey, which matches the
                    // hand cursor over this column.
                    String nombre_css = "<html>" +
                                            "<style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;font-size: 10px}"
                                            +".link_hover{color:rgb(68,68,68);text-decoration:underline;font-size: 10px;}</style>"
                                            +"<span class='link_hover'>"+nombre+"<span/>"
                                            +"</html>";
                    Model.addRow(new Object[]{
                        tblList.getValueAt(i, 0),
                        nombre_css,
                        tblList.getValueAt(i, 4),
                        tblList.getValueAt(i, 5),
                        tblList.getValueAt(i, 6)
                                
                    });

                }
            }
        };
        worker.execute();
    }
    
    private void Nuevo(){
        // Opens the pet dialog with no row data, sized by pack and centred on this frame.
        frmNewMascota f = new frmNewMascota(null,true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
    }
    private void Editar(){
        // btnEditar1ActionPerformed calls this only when a row is selected, so the index passed
        // with tblList is never -1.
        frmNewMascota f = new frmNewMascota(null, true,tblList, tblGrid.getSelectedRow());
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
    }
    
    private void EditarHistorial(){
        // The history frame gets tblList and the selected row, so it depends on the grid's row
        // order matching tblList's row order.
        final frmHistoriaClinica frame = new frmHistoriaClinica(tblList, tblGrid.getSelectedRow());
        final javax.swing.JDesktopPane panel = new javax.swing.JDesktopPane();
        // Each call adds a new "Historia Clinica" tab holding its own desktop pane, so clicking
        // several names opens several tabs. Scroll layout keeps many tabs on one line.
        VentanaPrincipal.tPane.addTab("Historia Clinica", panel);
        VentanaPrincipal.tPane.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
        int inset = 0;
        // Centres the frame in the screen area right of the left panel and below the toolbar plus
        // 50 pixels; with a 1366x768 screen, a 200-wide left panel, a 30-high toolbar and a
        // 600x400 frame, x = 1166/2 - 300 = 283 and y = 688/2 - 200 = 144.
        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();

        //Centramos las ventanas
        int x = (screenSize.width - VentanaPrincipal.pnlLeft.getPreferredSize().width) / 2 - frame.getWidth() / 2;
        int y = ((screenSize.height - this.jToolBar1.getPreferredSize().height - 50) / 2) - frame.getHeight() / 2;

        frame.setBounds(x,
                y,
                frame.getWidth(),
                frame.getHeight());
        // The frame is added to its pane before it is maximised, since setMaximum sizes it against
        // the pane that contains it.
        panel.add(frame);
        BasicInternalFrameUI ui = (BasicInternalFrameUI) frame.getUI();
        // Hides the history frame's title bar the same way the list frame hides its own.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        try {
            // A veto leaves the frame at the centred bounds; it is logged and the frame is still
            // shown.
            frame.setMaximum(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmListMascota.class.getName()).log(Level.SEVERE, null, ex);
        }
        frame.setVisible(true);
        frame.requestFocusInWindow();
        
        // Switches to the new tab so the history is visible right away, then gives the frame
        // focus.
        VentanaPrincipal.tPane.setSelectedComponent(panel); 
        frame.requestFocus();
        // Removing the panel on closing and on closed takes the tab away whenever the history
        // frame is closed, so no empty tab is left behind.
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosing(InternalFrameEvent e) {
                VentanaPrincipal.tPane.remove(panel);
            }
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                VentanaPrincipal.tPane.remove(panel);
            }
        });
    }
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo1 = new javax.swing.JButton();
        btnEditar1 = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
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
        jButton8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });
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

    private void btnEditar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditar1ActionPerformed
        // Two guards run before Editar: with no rows the "No existe registros" message shows, and
        // with rows but no selection the select-a-row message shows.
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                this.Editar();
            } else {
                JOptionPane.showMessageDialog(this.rootPane, "Seleccione un registro para realizar este proceso", "Avisp", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this.rootPane, "No existe registros", "Avisp", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnEditar1ActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        try {
            // A PropertyVetoException means a listener refused the close; it is logged and the
            // frame stays open.
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmListAlergias.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton4ActionPerformed

    private void txtFiltrarKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFiltrarKeyPressed
        // 10 and 40 are the KeyEvent codes for Enter and Down; either one moves focus to the grid
        // and selects its first cell.
        if (evt.getKeyCode() == 10 || evt.getKeyCode() == 40) {
            jScrollPane1.requestFocus();
            tblGrid.requestFocus();
            tblGrid.changeSelection(0, 0, false, false);
        }
    }//GEN-LAST:event_txtFiltrarKeyPressed

    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridMouseClicked
    }//GEN-LAST:event_tblGridMouseClicked

    private void jButton8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton8ActionPerformed
    }//GEN-LAST:event_jButton8ActionPerformed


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

}
