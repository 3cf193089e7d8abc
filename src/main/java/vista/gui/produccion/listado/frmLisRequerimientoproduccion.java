/*
 * Lists production requirements in an internal frame and runs approve, cancel, edit, create and
 * print actions on the selected row. Listar runs the query on a SwingWorker and swaps both the
 * grid model and the full result table in done(). Every keystroke in the filter box starts a new
 * query, and only the latest worker may publish its rows. Action handlers read hidden columns
 * (state, id, series, branch, voucher type) from tblRequerimiento using the grid's selected row
 * index, so the two tables must keep the same row order. Row selection handlers refresh Plantilla,
 * which the print preview then uses as the report template.
 */
package vista.gui.produccion.listado;

import Common.ESeries;
import Common.LSeries;

import Components.DisabledGlassPane;
import Components.JTextFieldHint;
import Components.TextBox.JTextBoxfocus;
import Components.os.Export;

import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import database.DataSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import sistema.ModelClass;

import sysgrif.ident.compras.IdRequerimiento;
import sysgrif.logic.compras.LogRequerimiento;

import util.Gutil;

import vista.gui.almacen.frmNotaSalida;
import vista.gui.produccion.frmNewRequerimientoproduccion;
import vista.gui.ventas.frmNewVentaDirecta;

public class frmLisRequerimientoproduccion extends javax.swing.JInternalFrame {

    /**
     * Blocks input over the frame while a child dialog or message is shown; each use pairs
     * activate with deactivate.
     */
    DisabledGlassPane glassPane = new DisabledGlassPane();
    /**
     * Hides the inherited rootPane field; by the time field initializers run, the superclass
     * constructor has already installed the pane from createRootPane, so this finds that pane.
     */
    JRootPane rootPane = SwingUtilities.getRootPane(frmLisRequerimientoproduccion.this);
    /**
     * Visible grid model with six columns; rebuilt in Cabecera and refilled from tblRequerimiento
     * in the worker's done().
     */
    private ModelClass Model;
    Gutil format = new Gutil();
    private IdRequerimiento IdReq;
    private LogRequerimiento LogReq;
    /**
     * Full query result, wider than the grid: columns 6, 10, 14, 16 and 17 are read by index but
     * never shown, so grid row i must match row i here.
     */
    private ListTableModel tblRequerimiento;
    /**
     * Report template path set by getPlantillas from the last matching series; it keeps its old
     * value when no series matches.
     */
    private String Plantilla;
    /**
     * Most recent listing worker; done() compares itself to this so results from superseded
     * queries are dropped.
     */
    private SwingWorker listarWorker;

    public frmLisRequerimientoproduccion() {
        // Components must exist before the title bar is hidden and the table styled below.
        initComponents();
        BasicInternalFrameUI ui = (BasicInternalFrameUI) (this.getUI());
        // A zero preferred size on the north pane hides the internal frame's title bar.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));
        rootPane.setGlassPane(glassPane);
        format.MetroTableUI(tblGrid, jScrollPane1);
        // Cabecera installs the real model before Listar, whose done() writes into Model.
        Cabecera();
        Listar("");
        // Listener is attached after the first Listar, so the initial load is not triggered twice.
        setJTexFieldChanged_filtrar(txtFiltrar);
    }

    /**
     * Replaces the designer's placeholder model with six columns whose order matches the first six
     * columns copied in Listar's done().
     */
    private void Cabecera() {
        Model = new ModelClass();
        Model.addColumn("Nr°.Requi");
        Model.addColumn("Solicitante");
        Model.addColumn("Area");
        Model.addColumn("Fecha");
        Model.addColumn("Estado");
        Model.addColumn("Nr°.Orden Producción");
        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(90);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(100);

    }

    /**
     * Queries on a background thread and publishes on the event thread; typing "ab" yields the
     * condition ilike '%ab%' across the four concatenated columns.
     */
    private void Listar(String filtro) {
        listarWorker = new SwingWorker() {
            private ListTableModel resultado;

            @Override
            protected Object doInBackground() {
                IdRequerimiento idReq = new IdRequerimiento();
                LogRequerimiento logReq = new LogRequerimiento();
                // quotes doubled so the filter stays inside the SQL literal
                String filtroSeguro = filtro == null ? null : filtro.replace("'", "''");
                idReq.setCondicion("WHERE  (NROREQUERIMEINTO || SOLICITANTE || AREA || ORDENPRODUCCION) ilike '%" + filtroSeguro + "%'");
                // The worker keeps its result in a field so done() can read it without calling
                // get().
                resultado = logReq.V_REQUERIMIENTOPRODUCCION(idReq);
                return resultado;
            }

            @Override
            protected void done() {
                super.done();
                // A newer Listar call has replaced listarWorker, so this older result is
                // discarded; this keeps fast typing from showing a stale filter.
                if (this != listarWorker) {
                    return;
                }
                // The result and the grid rows are swapped together so the shared row index stays
                // valid for the hidden columns.
                tblRequerimiento = resultado;
                Gutil.limpiarDatos(tblGrid, Model);
                for (int i = 0; i < tblRequerimiento.getRowCount(); i++) {
                    Model.addRow(new Object[]{tblRequerimiento.getValueAt(i, 0),
                                tblRequerimiento.getValueAt(i, 1),
                                tblRequerimiento.getValueAt(i, 2),
                                tblRequerimiento.getValueAt(i, 3),
                                tblRequerimiento.getValueAt(i, 4),
                                tblRequerimiento.getValueAt(i, 5)});
                }
            }
        };
        listarWorker.execute();
    }

    /**
     * The glass pane stays active until setVisible returns; unlike Modificar, the list is not
     * reloaded afterwards.
     */
    private void Nuevo() {
        glassPane.activate("Procesando...!!");
        frmNewRequerimientoproduccion v = new frmNewRequerimientoproduccion(null, true);
        v.pack();
        v.setLocationRelativeTo(frmLisRequerimientoproduccion.this);
        v.setVisible(true);
        glassPane.deactivate();
    }

    /**
     * Three guards in order: rows exist, a row is selected, and the grid's state column (4) is not
     * the text APROBADO, compared case-insensitively.
     */
    private void Modificar() {
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                if (!Model.getValueAt(tblGrid.getSelectedRow(), 4).toString().equalsIgnoreCase("APROBADO")) {
                        glassPane.activate("Procesando...!!");
                        // The editor gets the row index plus the full result table, so it reads
                        // the same hidden columns this frame relies on.
                        frmNewRequerimientoproduccion v = new frmNewRequerimientoproduccion(null, true, tblGrid.getSelectedRow(), tblRequerimiento);
                        v.pack();
                        v.setLocationRelativeTo(frmLisRequerimientoproduccion.this);
                        v.setVisible(true);
                        glassPane.deactivate();
                        // Reloads with an empty filter, not the text currently in txtFiltrar.
                        Listar("");
                } else {
                    glassPane.activate("Procesando...!!");
                    format.Message(frmLisRequerimientoproduccion.this, "Alerta", "La orden de compra ya ha sido aprobada\n este proceso no esta permitido", JOptionPane.ERROR_MESSAGE).setVisible(true);
                    glassPane.deactivate();
                }
            } else {
                glassPane.activate("Procesando...!!");
                format.Message(frmLisRequerimientoproduccion.this, "Alerta", "Seleccione un registro para realizar este procceso", JOptionPane.ERROR_MESSAGE).setVisible(true);
                glassPane.deactivate();
            }
        } else {
            glassPane.activate("Procesando...!!");
            format.Message(frmLisRequerimientoproduccion.this, "Alerta", "No existe ningun registro para realizar este proceso", JOptionPane.ERROR_MESSAGE).setVisible(true);
            glassPane.deactivate();
        }
    }
    
    /**
     * Picks the report template by matching the selected row's series (column 10), branch (column
     * 17) and voucher type (column 16) against LSeries.Series().
     */
    private void getPlantillas() {
        final int row = tblGrid.getSelectedRow();
        final String serie = tblRequerimiento.getValueAt(row, 10).toString();
        final int sucursal = Integer.valueOf(tblRequerimiento.getValueAt(row, 17).toString()) ;
        final int id_comprobante = Integer.valueOf(tblRequerimiento.getValueAt(row, 16).toString());
        List<ESeries> Req = LSeries.Series();
        List<ESeries> search = UtilsClass.Filter(Req, new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                // Series text is compared case-insensitively; branch and voucher type must match
                // exactly.
                returnValue = id_comprobante == o.getId_comprobante() && serie.equalsIgnoreCase(o.getSerie()) && sucursal == o.getId_sucursal();
                return returnValue;
            }
        });
        // When several series match, the last one in list order wins.
        for (ESeries o : search) {
            Plantilla = o.getPlantilla();
        }
    }
    
    
    /**
     * Loads the print data for one requirement id; any exception is logged and yields null.
     */
    private ResultSet getResult(String id_cotizaorden) {
        ResultSet rs = null;
        try {
            IdReq = new IdRequerimiento();
            LogReq = new LogRequerimiento();
            IdReq.setCondicion(" where id_requecompra=" + id_cotizaorden + "");
            rs = LogReq.V_REQUERIMIENTOPRODUCCIONIMP(this.IdReq);
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmNotaSalida.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }
    
    
    
    /**
     * Builds report parameters with company data and the current user, then runs the template
     * chosen by getPlantillas against the result from getResult.
     */
    private void ValidaImprecion(String id_movimiento) {
        DataSet con = new DataSet();
        con.setDatos(database.Conexion.USUARIO, database.Conexion.PASWORD, database.Conexion.URL, database.Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario", frmLogin.USUARIO);
        // The same open connection is passed both as a report parameter and through setConnection.
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        // Plantilla comes from the last selection event, so the preview uses the template of the
        // row last clicked or moved to.
        report.setInput(Plantilla);
        report.setParameters(parametro);
        report.setResult(getResult(id_movimiento));
        report.loadReport();
        report.setTitle("Nota de salida de almacen");
        report.getReporView(frmLisRequerimientoproduccion.this);
        // Closed only after loadReport and getReporView, which both get this connection.
        con.CerrarConexion();
    }

    
    /**
     * Cancels the selected requirement by writing state 7 with the user's reason; the id comes
     * from hidden column 14.
     */
    private void Anular(String glosa) {
        int row = tblGrid.getSelectedRow();
        long ID_REQUERIMIENTO = Long.valueOf(tblRequerimiento.getValueAt(row, 14).toString());
        IdReq = new IdRequerimiento();
        LogReq = new LogRequerimiento();
        IdReq.setId_requecompra(ID_REQUERIMIENTO);
        IdReq.setId_estado(7);
        IdReq.setGlosa(glosa);
        IdReq.setId_usuario(frmLogin.Id_Usuario);
        Object obj[] = LogReq.AnularRequerimiento(this.IdReq);
        // The call returns an array whose first element is "Ok" on success; otherwise element 0 is
        // a heading and element 1 the detail shown below it.
        if (obj[0].equals("Ok")) {
            glassPane.activate("Procesando...!!");
            format.Message(frmLisRequerimientoproduccion.this, "Informacón", "El registro ha sido anulado", JOptionPane.INFORMATION_MESSAGE).setVisible(true);
            // Reloads with the current filter text so the changed state shows without clearing the
            // search.
            this.Listar(txtFiltrar.getText());
            glassPane.deactivate();
        } else {
            format.Message(frmLisRequerimientoproduccion.this, "Alerta", "<HTML><body><h1><b>" + obj[0] + "</b></h1></body></HTML>\n" + obj[1], JOptionPane.ERROR_MESSAGE).setVisible(true);
        }
    }

    /**
     * Approves through the same AnularRequerimiento call as Anular, with state 28 in place of 7.
     */
    private void Aprobar(String glosa) {
        int row = tblGrid.getSelectedRow();
        long ID_REQUERIMIENTO = Long.valueOf(tblRequerimiento.getValueAt(row, 14).toString());
        IdReq = new IdRequerimiento();
        LogReq = new LogRequerimiento();
        IdReq.setId_requecompra(ID_REQUERIMIENTO);
        IdReq.setId_estado(28);
        IdReq.setGlosa(glosa);
        IdReq.setId_usuario(frmLogin.Id_Usuario);
        Object obj[] = LogReq.AnularRequerimiento(this.IdReq);
        if (obj[0].equals("Ok")) {
            glassPane.activate("Procesando...!!");
            format.Message(frmLisRequerimientoproduccion.this, "Informacón", "El registro ha sido aprobado", JOptionPane.INFORMATION_MESSAGE).setVisible(true);
            this.Listar(txtFiltrar.getText());
            glassPane.deactivate();
        } else {
            format.Message(frmLisRequerimientoproduccion.this, "Alerta", "<HTML><body><h1><b>" + obj[0] + "</b></h1></body></HTML>\n" + obj[1], JOptionPane.ERROR_MESSAGE).setVisible(true);
        }
    }

    /**
     * Asks for the cancel reason in a modal option pane; only the OK button (value 0,
     * JOptionPane.OK_OPTION) goes on to Anular.
     */
    private void DialogAnular() {
        final JTextBoxfocus jpf = new JTextBoxfocus();
        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("<HTML><body><h2><b> Ingrese el motivo que anula el requerimiento de compra </b></h2></body></HTML>"),
            jpf},
                JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog(frmLisRequerimientoproduccion.this, "Anular requerimiento de compra");
        dialog.setSize(450, 150);
        dialog.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        dialog.setAlwaysOnTop(true);
        dialog.setVisible(true);
        // getValue holds the button index once the modal dialog has returned.
        int result = ((Integer) jop.getValue()).intValue();
        if (result == 0) {
            Anular(jpf.getText());
        }
    }

    /**
     * Same dialog pattern as DialogAnular, feeding the typed text to Aprobar when OK (0) is
     * chosen.
     */
    private void DialogAprobar() {
        final JTextBoxfocus jpf = new JTextBoxfocus();
        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("<HTML><body><h3><b> Ingrese una breve descripción que aprueba el requerimiento  </b></h3></body></HTML>"), jpf},
                JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog(frmLisRequerimientoproduccion.this, "Aprobar requerimiento de compra.");
        dialog.setSize(450, 150);
        dialog.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        dialog.setAlwaysOnTop(true);
        dialog.setVisible(true);
        int result = ((Integer) jop.getValue()).intValue();
        if (result == 0) {
            Aprobar(jpf.getText());
        }
    }

    /**
     * Designer-built layout: the table sits in the center and the toolbar with the action buttons
     * and filter box is at the top.
     */
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo1 = new javax.swing.JButton();
        btnEditar1 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        btnAnular = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        // Hint text field wrapping a new JTextField; its document drives live filtering through
        // setJTexFieldChanged_filtrar.
        txtFiltrar = new JTextFieldHint(new javax.swing.JTextField(),"search","Ingrese los datos que desea buscar..!!",1);

        jPanel2.setMinimumSize(new java.awt.Dimension(100, 200));
        jPanel2.setPreferredSize(new java.awt.Dimension(742, 300));
        jPanel2.setLayout(new java.awt.BorderLayout());

        // Placeholder model, replaced by Cabecera right after construction.
        tblGrid.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        tblGrid.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
        });
        tblGrid.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblGridKeyPressed(evt);
            }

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

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/accept.png"))); // NOI18N
        jButton1.setText("Aprobar Requerimiento");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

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

        txtFiltrar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFiltrarKeyPressed(evt);
            }
        });
        jToolBar1.add(txtFiltrar);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pack();
    }

    /**
     * A double click also delivers a first event with count 1, so the template is refreshed on the
     * first click.
     */
    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {

        if (evt.getClickCount() == 1) {
            getPlantillas();
        }
    }

    private void btnNuevo1ActionPerformed(java.awt.event.ActionEvent evt) {

        Nuevo();

    }

    /**
     * Closes the frame through setClosed, which a vetoable listener can refuse; the veto is only
     * logged.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {

        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Enter or Down moves focus from the filter box into the table and selects the first row.
     */
    private void txtFiltrarKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            jScrollPane1.requestFocus();
            tblGrid.requestFocus();
            tblGrid.changeSelection(0, 0, false, false);
        }
    }

    private void btnEditar1ActionPerformed(java.awt.event.ActionEvent evt) {

        Modificar();

    }

    /**
     * Key listeners run before the table's key bindings, so this reads the selection as it was
     * before an arrow key moves it.
     */
    private void tblGridKeyPressed(java.awt.event.KeyEvent evt) {

        getPlantillas();
    }

    /**
     * On release the arrow or Enter move has already been applied, so the template is read again
     * for the new row.
     */
    private void tblGridKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_ENTER) {
            getPlantillas();

        }
    }

    /**
     * Prints the selected requirement by hidden id column 14, using the template chosen on
     * selection.
     */
    private void jButton8ActionPerformed(java.awt.event.ActionEvent evt) {

        String id = tblRequerimiento.getValueAt(tblGrid.getSelectedRow(), 14).toString();
        ValidaImprecion(id);
    }

    /**
     * Cancel is refused only when the hidden state column 6 holds 28, the state Aprobar writes;
     * any other state opens the reason dialog.
     */
    private void btnAnularActionPerformed(java.awt.event.ActionEvent evt) {

        int row = tblGrid.getSelectedRow();
        int estado = Integer.valueOf(tblRequerimiento.getValueAt(row, 6).toString());
        if (estado != 28) {
            this.DialogAnular();
        } else {
            glassPane.activate("Procesando...!!");
            format.Message(frmLisRequerimientoproduccion.this, "Alerta", "Proceso no permitido\n el requerimiento de compra esta aprobado", JOptionPane.ERROR_MESSAGE).setVisible(true);
            glassPane.deactivate();
        }
    }

    /**
     * State 7 (written by Anular) and state 28 (written by Aprobar) each block approval with their
     * own message; any other state opens the dialog.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {

        int row = tblGrid.getSelectedRow();
        int estado = Integer.valueOf(tblRequerimiento.getValueAt(row, 6).toString());
        if (estado != 7) {
            if (estado != 28) {
                this.DialogAprobar();
            } else {
                glassPane.activate("Procesando...!!");
                format.Message(frmLisRequerimientoproduccion.this, "Alerta", " El requerimiento ya esta aprobado", JOptionPane.ERROR_MESSAGE).setVisible(true);
                glassPane.deactivate();
            }
        } else {
            glassPane.activate("Procesando...!!");
            format.Message(frmLisRequerimientoproduccion.this, "Alerta", " El requerimiento de compra esta anulado", JOptionPane.ERROR_MESSAGE).setVisible(true);
            glassPane.deactivate();
        }
    }

    /**
     * Relists on every insert or remove in the field's document; each call replaces listarWorker,
     * so only the last query's rows are shown.
     */
    private void setJTexFieldChanged_filtrar(final javax.swing.JTextField txt) {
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

            private void printIt(DocumentEvent documentEvent) {
                final DocumentEvent.EventType type = documentEvent.getType();
                // CHANGE events report attribute changes, not text changes, so they do not trigger
                // a search.
                if (type.equals(DocumentEvent.EventType.CHANGE)) {
                } else if (type.equals(DocumentEvent.EventType.INSERT)) {
                    txtChanged();
                } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                    txtChanged();
                }
            }
        };
        txt.getDocument().addDocumentListener(documentListener);

    }

    private void txtChanged() {
        Listar(txtFiltrar.getText());
    }

    /**
     * Called from the JInternalFrame constructor, before this class's fields are initialized, so
     * only locals are used here.
     */
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {

            // Escape hides the frame rather than closing it, unlike the Salir button, which calls
            // setClosed.
            public void actionPerformed(ActionEvent actionEvent) {
                frmLisRequerimientoproduccion.this.setVisible(false);
            }
        };
        ActionListener F5 = new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {

            }
        };

        ActionListener F2 = new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {

            }
        };

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        // WHEN_IN_FOCUSED_WINDOW fires the binding whenever any component in this frame's window
        // has focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
    // Variables declaration - do not modify
    private javax.swing.JButton btnAnular;
    private javax.swing.JButton btnEditar1;
    private javax.swing.JButton btnNuevo1;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton8;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtFiltrar;
    // End of variables declaration                   

}
