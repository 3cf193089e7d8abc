/*
 * Lists perception documents for the current company in a grid and lets the user create, edit,
 * view, void and preview them. Listar builds a SQL condition from the filter text, the date range
 * or both, and runs LogPercepcion.V__PERCEPCIONES on a SwingWorker. Its done step copies a few
 * columns into the visible ModelClass, while the full result is kept in tblPerc. Later actions
 * read tblPerc at the grid's selected row index, so both must keep the same row order. Selecting a
 * row by click or arrow key stores that row's report template in Plantilla, which the preview then
 * passes to Export along with a ResultSet from getResult.
 */
package vista.gui.ventas.listados;

import Common.ESeries;
import Common.LSeries;

import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.os.Export;

import Reportes.ventas.frmVentasXporducto;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import sistema.ModelClass;

import sysgrif.ident.ventas.IdPercepcion;
import sysgrif.logic.ventas.LogPercepcion;

import util.Gutil;

import vista.gui.mantenimiento.listado.frmListVentas;
import vista.gui.ventas.frmNewPercepcion;

public class frmListPercepciones extends javax.swing.JInternalFrame {

    /**
     * Shared helper used for the company id and name, the RUC, today's date, money formatting and
     * the table look.
     */
    Gutil format = new Gutil();
    /**
     * Visible grid model with seven columns, rebuilt by Cabecera and refilled by each finished
     * Listar.
     */
    private ModelClass Model;
    /**
     * Reused by getResult and Anular; each call replaces both objects before using them.
     */
    private IdPercepcion IdPer;
    private LogPercepcion LogPer;
    /**
     * Full query result behind the grid, with more columns than are shown (indices up to 15 are
     * read). Rows are at the same indices as grid rows, which lets Editar, Detalle, Anular and the
     * preview index it with tblGrid.getSelectedRow().
     */
    private ListTableModel tblPerc;
    /**
     * The most recently started listing worker; done compares itself against this to drop stale
     * results.
     */
    private SwingWorker ultimoWorker;
    /**
     * Report template for the last row handled by getPlantillas; it keeps its old value when no
     * series matches.
     */
    private String Plantilla;
    /**
     * The logged-in user, taken as the first element of LUsuario.Usuario(); its id is recorded
     * when a document is voided.
     */
    private EUsuario ListUsuario;
    private javax.swing.JButton btnEditar2;
    private javax.swing.JButton btnNuevo;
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

    /**
     * Creates new form frmListPercepciones
     */
    public frmListPercepciones() {
        initComponents();

        // Shrinks the internal frame's title bar to zero size and sets a zero-width border, so the
        // frame shows no title bar.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));

        format.MetroTableUI(tblGrid, jScrollPane1);

        // Throws if LUsuario.Usuario() is empty, because iterator().next() has no element to
        // return.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();

        // Cabecera must run before Listar, because done writes into Model and Listar's first
        // worker may finish at any time after execute.
        Cabecera();
        // Both dates are set to today before the first listing, so the initial op 3 query covers
        // only today's documents.
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        Listar("", 3);
        // The listener is attached last, so only later edits to the search field trigger op 1
        // listings.
        setJTexFieldChanged_filtrar(txtFiltrar);
    }

    /**
     * *******************************
     * CABECERA
     */
    private void Cabecera() {
        // Replaces the designer's placeholder model. Columns 0 to 5 get fixed preferred widths,
        // and column 6 (IdEstado) is hidden but still holds each row's state value.
        Model = new ModelClass();
        Model.addColumn("Documento");
        Model.addColumn("Fecha");
        Model.addColumn("Cliente");
        Model.addColumn("M");
        Model.addColumn("Imp.Percepcion");
        Model.addColumn("Im.Total");
        Model.addColumn("IdEstado");
        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(350);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(50);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(100);
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{6});

        // The String renderer is built with index 6, the hidden IdEstado column.
        tblGrid.setDefaultRenderer(String.class, new RenderTelefono(6));
    }

    /**
     * *******************************
     * LISTAR PERCEPCIONES
     */
    private void Listar(final String Filtro, final int op) {
        // Builds the condition and runs the query off the Swing thread. op 1 matches the filter
        // against cliente concatenated with DOCUMENTO, with no date limit. op 2 matches id_cliente
        // exactly within the date range. op 3 combines the text match with the date range. Each is
        // capped at 500 rows. For any other op no condition is set here.
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // quotes are doubled so the filter text stays inside the SQL literal
                String filtroSql = Filtro == null ? null : Filtro.replace("'", "''");
                // New local objects are used on each run, so concurrent workers never share
                // IdPercepcion or LogPercepcion state.
                IdPercepcion id = new IdPercepcion();
                LogPercepcion log = new LogPercepcion();
                if (op == 1) {
                    // ilike with '%' on both sides is a case-insensitive substring match; an empty
                    // filter gives '%%' and matches every row of the company.
                    id.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and cliente||DOCUMENTO ilike '%" + filtroSql + "%' limit 500");
                } else {
                    if (op == 2) {
                        // If reading or wrapping the dates throws, the error is logged and no
                        // condition is set, so V__PERCEPCIONES still runs with the id as it was
                        // created.
                        try {
                            DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                            id.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  id_cliente ='" + filtroSql + "'  and fecha between '" + fec_desde.getDate() + "' and '" + fec_hasta.getDate() + "' limit 500");
                        } catch (Exception ex) {
                            Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }

                    if (op == 3) {
                        try {
                            DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                            // fecha is cast to date so the range includes the whole of the end
                            // day; for example, with both dates set to today, a row timestamped
                            // late today still matches.
                            id.setCondicion(" where cliente||DOCUMENTO ilike '%" + filtroSql + "%' and id_empresa=" + format.getIdEmpresa() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 500");
                        } catch (Exception ex) {
                            Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
                return log.V__PERCEPCIONES(id);
            }

            @Override
            protected void done() {
                // Only the newest worker updates the grid. For example, typing "ab" starts a
                // worker for "a" and then one for "ab"; if "a" finishes last, its rows are
                // ignored.
                if (this != ultimoWorker) {
                    return;
                }
                try {
                    // If the query failed, get() throws; the error is logged and the grid keeps
                    // its previous rows.
                    tblPerc = (ListTableModel) get();
                } catch (Exception ex) {
                    Logger.getLogger(frmListPercepciones.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                super.done();
                // The grid is cleared and refilled in tblPerc's order, which keeps grid row i tied
                // to tblPerc row i. Source columns 0–5 fill the visible columns (4 and 5 as
                // money), and source column 15 goes into the hidden IdEstado column.
                Model.removeAllRows();
                for (int i = 0; i < tblPerc.getRowCount(); i++) {
                    Model.addRow(new Object[]{tblPerc.getValueAt(i, 0),
                        tblPerc.getValueAt(i, 1),
                        tblPerc.getValueAt(i, 2),
                        tblPerc.getValueAt(i, 3),
                        format.FormatMoney(tblPerc.getValueAt(i, 4).toString()),
                        format.FormatMoney(tblPerc.getValueAt(i, 5).toString()),
                        tblPerc.getValueAt(i, 15)});
                }
            }
        };
        // Set on the Swing thread before execute, and done also runs on that thread, so the check
        // in done always sees the latest assignment.
        ultimoWorker = worker;
        worker.execute();
    }

    /**
     * *******************************
     * NUEVO
     */
    private void Nuevo() {
        // Opens frmNewPercepcion with no row or data; the list is not reloaded when it closes.
        frmNewPercepcion f = new frmNewPercepcion(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.toFront();
        f.setVisible(true);
    }

    /**
     * *******************************
     * EDITAR
     */
    private void Editar() {
        // Passes the selected row index together with the whole tblPerc, so the dialog reads the
        // row at that index itself. Its caller has already checked that a row is selected.
        frmNewPercepcion f = new frmNewPercepcion(null, true, tblGrid.getSelectedRow(), tblPerc);
        f.pack();
        f.setLocationRelativeTo(this);
        f.toFront();
        f.setVisible(true);
    }
    /**
     * *******************************
     * DETALLE DE PERCEPCION
     */
    private void Detalle() {
        // frmDetPercepcion receives the same row index and tblPerc as Editar.
        frmDetPercepcion f = new frmDetPercepcion(null, true, tblGrid.getSelectedRow(), tblPerc);
        f.pack();
        f.setLocationRelativeTo(this);
        f.toFront();
        f.setVisible(true);
    }
    
    /**
     * Finds the report template for the selected row. tblPerc column 12 is the series and column
     * 11 the voucher id. It keeps series whose voucher id matches, whose series matches ignoring
     * case, and whose transaction id is "20". Called on single clicks and on up and down key
     * releases in the grid.
     */
    private void getPlantillas() {
        int row = tblGrid.getSelectedRow();

        final String serie = tblPerc.getValueAt(row, 12).toString();
        final int id_comprobante = Integer.valueOf(tblPerc.getValueAt(row, 11).toString());
        String tranzaccion = "20";
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = id_comprobante == o.getId_comprobante()
                        && serie.equalsIgnoreCase(o.getSerie())
                        && "20".equalsIgnoreCase(o.getId_tranzaccion());
                return returnValue;
            }
        });

        // If several series match, the last one's template is kept; if none match, Plantilla keeps
        // the template from an earlier row.
        for (ESeries o : search) {
            Plantilla = o.getPlantilla();
            System.err.println("Plantilla : " + o.getPlantilla());
        }
    }

    /**
     * *************************************
     * GET RESULTADO CONSULTA
     */
    private ResultSet getResult(String nroMovimiento) {
        ResultSet rs = null;
        try {
            IdPer = new IdPercepcion();
            LogPer = new LogPercepcion();
            // Matches on the text of id_percepcion followed by the text of id_sucursal. For
            // example, percepcion 125 in sucursal 3 gives "1253", which is the key the preview
            // button builds.
            IdPer.setCondicion(" where  id_percepcion::text ||  id_sucursal::text='" + nroMovimiento + "' ");
            rs = LogPer.v__imp___percepcion(IdPer);
            return rs;
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }
    }

    /**
     * *****************************************
     * VALIDAR IMPRECION
     */
    private void ValidaImprecion(String nroMovimiento) {
        // Opens its own connection from the Conexion settings for this one report and closes it
        // after the viewer is shown.
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();

        // The map carries the company name, RUC and user name for the template, plus the
        // connection and a US English locale under the standard report keys.
        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");
        Export report = new Export();

        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);

        report.setConnection(con.getConecion());
        System.err.println("Plantilla : " + Plantilla);
        // Plantilla is whatever getPlantillas stored last, so the preview relies on a click or
        // up/down key having run it for the currently selected row.
        report.setInput(Plantilla);
        report.setParameters(parametro);
        report.setResult(getResult(nroMovimiento));
        report.loadReport();
        report.getReporView(this);
        con.CerrarConexion();
    }
    
    /**
     * *********************************************
     *               ANULAR
     */
    private void Anular(){
        // tblPerc column 6 is the perception id and column 7 the branch id; together they identify
        // the document to void.
        int row = tblGrid.getSelectedRow();
        String ID_PERCEPCION = tblPerc.getValueAt(row, 6).toString();
        String ID_SUCURSAL = tblPerc.getValueAt(row, 7).toString();
        
        IdPer = new IdPercepcion();
        LogPer = new LogPercepcion();
        IdPer.setId_percepcion(Long.valueOf(ID_PERCEPCION));
        IdPer.setId_sucursal(Integer.valueOf(ID_SUCURSAL));
        // The document is sent with state 7, an empty note and the logged-in user's id.
        IdPer.setId_estado(7);
        IdPer.setGlosa("");
        IdPer.setId_usuario(ListUsuario.getId_usuario());
        
        Object[] obj = LogPer.AnularPercepcion(IdPer);
        // The first element of the returned array is "Ok" on success, checked ignoring case; any
        // other value shows the whole array in an error dialog.
        if (obj[0].toString().equalsIgnoreCase("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "El documento de percepción ha sido anulado...!!", "Información del sistema", JOptionPane.INFORMATION_MESSAGE);
            // After a successful void the list reloads with op 1 and an empty filter, which drops
            // the date range and shows up to 500 of the company's documents.
            Listar("", 1);
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Información del sistema", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        // The search field is a JTextFieldHint; setJTexFieldChanged_filtrar later listens to its
        // document.
        txtFiltrar = new JTextFieldHint(new JTextField(), "buscar", "Ingrese el Criterio de Búsqueda...", 1);
        jPanel4 = new javax.swing.JPanel();
        txtFecDesde = new com.toedter.calendar.JDateChooser();
        txtFecHasta = new com.toedter.calendar.JDateChooser();
        jButton1 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo2 = new javax.swing.JButton();
        btnEditar2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();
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
        // Null layout: both date choosers and the Consultar button are placed with fixed pixel
        // bounds.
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

        // Placeholder model, replaced by Cabecera right after initComponents returns.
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
        // Mouse clicks and key releases in the grid refresh Plantilla for the newly selected row.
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

        btnNuevo2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_page.png"))); // NOI18N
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

        btnEditar2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        btnEditar2.setText("Modificar->F5  ");
        btnEditar2.setFocusable(false);
        btnEditar2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditar2ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar2);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/attachment.png"))); // NOI18N
        jButton3.setText("Detalle");
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton3.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/lock.png"))); // NOI18N
        btnNuevo.setText("Anular");
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo);

        jButton9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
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

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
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

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Consultar always lists with op 3 and an empty filter, so every document in the date
        // range is shown, regardless of the search field's text.
        Listar("", 3);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridMouseClicked
        // Only single clicks reload the template; the second click of a double click has a count
        // of 2 and is ignored.
        if (evt.getClickCount() == 1) {
            getPlantillas();
        }
    }//GEN-LAST:event_tblGridMouseClicked

    private void tblGridKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblGridKeyReleased
        // Only up and down arrows reload the template; other keys that move the selection leave
        // Plantilla unchanged.
        if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            getPlantillas();
        }
    }//GEN-LAST:event_tblGridKeyReleased

    private void btnNuevo2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevo2ActionPerformed
        Nuevo();
    }//GEN-LAST:event_btnNuevo2ActionPerformed

    private void btnEditar2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditar2ActionPerformed
        // Editing needs both a non-empty grid and a selected row; each missing condition gets its
        // own warning.
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                Editar();
            } else {
                JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "No existe registros", "Aviso", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_btnEditar2ActionPerformed

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                Detalle();
            } else {
                JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "No existe registros", "Aviso", JOptionPane.WARNING_MESSAGE);
        }

    }//GEN-LAST:event_jButton3ActionPerformed

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        // Only a selected row is checked here; showConfirmDialog returns 0 for the Yes button, and
        // only that proceeds to Anular.
        if (tblGrid.getSelectedRowCount() > 0) {
            int op = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea anular el documento de  percepcion ?\n confirmación requerida");
            if (op == 0) {
                Anular();
            }
        } else {
                    JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnNuevoActionPerformed

    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton9ActionPerformed
         // Builds the same perception-plus-branch key that getResult compares against; with no row
         // selected, nothing happens.
         if (tblGrid.getSelectedRowCount() > 0) {
            int row = tblGrid.getSelectedRow();
            String ID_PERCEPCION = tblPerc.getValueAt(row, 6).toString();
            String ID_SUCURSAL = tblPerc.getValueAt(row, 7).toString();
            ValidaImprecion(ID_PERCEPCION + ID_SUCURSAL);
        }
    }//GEN-LAST:event_jButton9ActionPerformed

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        try {
            // Closing can be vetoed by a listener; the veto is logged and the frame stays open.
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmListPercepciones.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton5ActionPerformed

      /* ******************************
     *BUSCADOR
     */
    private void setJTexFieldChanged_filtrar(javax.swing.JTextField txt) {
        // All three callbacks go through printIt, which decides which event types should relist.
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
        // CHANGE events report attribute changes only and are ignored; inserts and removals both
        // relist.
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
            // attribute changes do not alter the filter text
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChanged();
        }
    }

    private void txtChanged() {
        // Each insertion or removal starts a new op 1 worker with the full current text; done
        // keeps only the newest result.
        Listar(txtFiltrar.getText(),1);
    }
}
