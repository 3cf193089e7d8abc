/*
 * Lists the current company's production orders in an internal frame and lets the user create,
 * edit, finish, annul and print-preview them. Listar runs the query in a SwingWorker. It copies
 * chosen columns of the returned ListTableModel into the grid model and keeps the full result in
 * tblProduccion, so a grid row number indexes that result directly. A single click loads the
 * selected order's detail lines into ModelDet through EditarDetalle, and Anular needs that detail
 * to match the selected order before it calls AnularOP. Typing in the filter field re-lists by
 * text, Consultar re-lists by text and date range, and Vista Previa fills a compiled Jasper report
 * for the selected order.
 */
package vista.gui.produccion.listado;

import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;

import Produccion.IdProduccion;
import Produccion.LogProduccion;

import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import database.Conexion;
import database.DataSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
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
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

import sistema.ModelClass;

import util.Gutil;

import vista.gui.produccion.frmNewOrdenProduccion;
import vista.gui.produccion.frmTerminarOrden;
import vista.gui.ventas.frmNewVentaDirecta;
import vista.gui.ventas.frmTpvProductos;

/**
 * Internal frame whose title bar is hidden; toolbar actions are wired in initComponents and
 * keyboard bindings in createRootPane.
 */
public class frmListOrdenproduccion extends javax.swing.JInternalFrame
{

    /**
     * Grid model with eleven columns; the last one, id_estado, carries the state code copied from
     * result column 16.
     */
    private ModelClass ModelCab;
    Gutil format = new Gutil();
    private IdProduccion IdProd;
    private LogProduccion LogProd;
    /**
     * Full result of the latest accepted listing. Grid row i is row i here, so the code reads
     * hidden columns such as 14 (order id) and 16 (state) using the grid's selected row.
     */
    private ListTableModel tblProduccion;
    /**
     * Order id of the last row sent to the print preview.
     */
    private String Id_Orden;

    /**
     * Template path, source rows and filled report of the last preview.
     */
    private String Plantilla;
    private ResultSet rsProduccion;
    private JasperPrint jasperPrint;
    DisabledGlassPane glassPane = new DisabledGlassPane();
    /**
     * Resolves to the root pane built by createRootPane, because the JInternalFrame constructor
     * installs it before this class's field initializers run; the glass pane and dialog placement
     * use it.
     */
    JRootPane rootPane = SwingUtilities.getRootPane(this);
    /**
     * Detail lines of the order named by ID_ORDENPRODUCCION; it is not shown in any table and is
     * only handed to AnularOP.
     */
    private ModelClass ModelDet;
    /**
     * Id of the order whose detail EditarDetalle last requested; Anular compares it with the
     * selected row before annulling.
     */
    private String ID_ORDENPRODUCCION;
    /**
     * Most recently started listing worker; an older worker that finishes later sees it is not
     * this one and drops its result.
     */
    private SwingWorker listarWorker;

    /**
     * Order matters. Components must exist before Cabecera installs the grid model, and both date
     * choosers are set to today before the first Listar, because mode 2 reads them, so the frame
     * opens showing today's orders.
     */
    public frmListOrdenproduccion()
    {
        initComponents();
        rootPane.setGlassPane(glassPane);

        //QUITAR LA BARRA DE TITULO EN LA VENTANA INTERNAL
        BasicInternalFrameUI ui = (BasicInternalFrameUI) getUI();
        // Shrinking the north pane to zero size hides the internal frame's title bar.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));

        // Draws only a one-pixel gray line on the left edge.
        this.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));

        Cabecera();
        format.MetroTableUI(tblGrid, jScrollPane1);
        setJTexFieldChanged_filtrar(txtFiltrar);
        CabeceraDet();
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        Listar("", 2);
    }

    /**
     * Installs the eleven-column grid model and fixed widths. With auto-resize off the widths hold
     * and the scroll pane scrolls sideways. Column 10 (id_estado) keeps the default width.
     */
    private void Cabecera()
    {
        ModelCab = new ModelClass();
        ModelCab.addColumn("Nro.Orden");
        ModelCab.addColumn("Fecha");
        ModelCab.addColumn("Producto");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("Unidad");
        ModelCab.addColumn("Medida");
        ModelCab.addColumn("Fec.Inicio");

        ModelCab.addColumn("Fec.Fin");
        ModelCab.addColumn("Responsable");
        ModelCab.addColumn("Estado");
        ModelCab.addColumn("id_estado");
        tblGrid.setModel(ModelCab);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(90);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(110);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(110);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(110);
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(250);
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(120);
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(10));
    }

    /**
     * LISTAR LA ORDEN DE PRODUCCION.
     *
     * @param filtro
     * @param _op
     */
    private void Listar(final String filtro, final int _op)
    {
        // Each call starts a new worker and stores it in listarWorker before executing, so in a
        // burst of keystrokes only the last call fills the grid.
        SwingWorker worker = new SwingWorker()
        {

            private ListTableModel resultado;

            @Override
            protected Object doInBackground() throws Exception
            {
                // Local instances, not the fields, so the background query shares no state with
                // the preview or annul code.
                IdProduccion IdProd = new IdProduccion();
                LogProduccion LogProd = new LogProduccion();
                // ESCAPAR COMILLAS DEL TEXTO INGRESADO
                String criterio = filtro.replace("'", "''");
                // Mode 1 matches the text anywhere in documento, cliente and doc_cliente joined
                // together, for the current company, with no date bound. Mode 2 adds an inclusive
                // day range and caps the result at 100 rows. Any other mode sets no condition.
                // Example: the filter O'Brien becomes O''Brien, so the quote stays inside the SQL
                // literal.
                if (_op == 1) {// NORMAL
                    IdProd.setCondicion("where id_empresa=" + format.getIdEmpresa() + " and documento||cliente||doc_cliente ilike '%" + criterio + "%'");
                } else if (_op == 2) {//BUSCAR POR FECHA
                    DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                    DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                    // Both bounds compare fecha cast to a date, so orders at any time on the Hasta
                    // day are included; with both choosers set to today, only today's orders
                    // match.
                    IdProd.setCondicion(" where documento||cliente||doc_cliente  ilike '%" + criterio + "%' and id_empresa=" + format.getIdEmpresa() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 100");
                }
                // Runs off the event thread; the result is kept in the worker's field until done
                // hands it over.
                resultado = LogProd.v_ordenproduccion(IdProd);
                return resultado;
            }

            @Override
            protected void done()
            {
                super.done();
                // Stale worker: a newer Listar has been started, so this result is discarded and
                // the grid keeps what the newest worker writes.
                if (this != listarWorker) {
                    return;
                }
                // tblProduccion is replaced only here, on the event thread, right before the grid
                // is rebuilt from it, which keeps both aligned row by row.
                tblProduccion = resultado;
                Gutil.limpiarDatos(tblGrid, ModelCab);
                for (int i = 0; i < tblProduccion.getRowCount(); i++) {
                    // Result columns 0 to 4 go to the first five grid columns, 34 to Medida, 5 to
                    // 8 to Fec.Inicio through Estado, and 16 to id_estado. For example, grid
                    // column 6 shows result column 5.
                    ModelCab.addRow(new Object[]
                    {
                        tblProduccion.getValueAt(i, 0),
                        tblProduccion.getValueAt(i, 1),
                        tblProduccion.getValueAt(i, 2),
                        tblProduccion.getValueAt(i, 3),
                        tblProduccion.getValueAt(i, 4),
                        tblProduccion.getValueAt(i, 34),
                        tblProduccion.getValueAt(i, 5),
                        tblProduccion.getValueAt(i, 6),
                        tblProduccion.getValueAt(i, 7),
                        tblProduccion.getValueAt(i, 8),
                        tblProduccion.getValueAt(i, 16)
                    });

                }
            }

        };
        listarWorker = worker;
        worker.execute();
    }

    /**
     * EDITAR EL REGISTRO SELECCIONADO.
     *
     */
    private void Editar()
    {

        // Passes the selected row and the whole result model. The dialog is created modal, so
        // setVisible blocks until it closes.
        frmNewOrdenProduccion f = new frmNewOrdenProduccion(null, true, tblGrid.getSelectedRow(), tblProduccion);
        f.pack();
        f.setLocationRelativeTo(rootPane);
        f.setVisible(true);
    }

    /**
     * OBTENER LA PLANTILLA DE IMPRESION.
     *
     */
    private void getPlantilla()
    {
        // Checks the cached result first and then the selection; only after both pass is column
        // 14, the order id, read from the matching result row.
        if (tblProduccion.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                int row = tblGrid.getSelectedRow();
                Id_Orden = tblProduccion.getValueAt(row, 14).toString();

                ValidaImprecion(Id_Orden);

            } else {
                JOptionPane.showMessageDialog(this, "No ha seleccionado ningun registro", "Alerta", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, "No existe ningun registro en la Lista", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * VALIDAR LA IMPRECION.
     *
     * @param idfactu
     */
    private void ValidaImprecion(String idfactu)
    {
        try {
            // Opens a separate connection just for filling the report and closes it after
            // VistaPreviaDetallado returns. The viewer shows the already filled JasperPrint, so it
            // stays usable after the close.
            DataSet con = new DataSet();
            con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
            con.Conectarse();
            VistaPreviaDetallado(true, idfactu, con.getConecion());
            con.CerrarConexion();
        } catch (SQLException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * GENERAR LA PLANTILLA DE IMPRESION.
     *
     * @param tr
     * @param nroMovimiento
     * @param con
     * @throws SQLException
     */
    private void VistaPreviaDetallado(boolean tr, String nroMovimiento, Connection con) throws SQLException
    {
        try {

            // Relative path, which File resolves against the working directory.
            Plantilla = "plantillas/produccion/OrdenProduccion.jasper";
            String master = Plantilla;
            System.err.println("Plantilas de Imp :" + Plantilla);
           
            Map parametro = new HashMap();
            // Fixed en-US locale for number and date formatting inside the report.
            Locale locale = new Locale("en", "US");
            
            parametro.put("", "");
            parametro.put("empresa", format.getEmpresa());
            parametro.put("ruc", format.getRuc());

            System.err.println("Nro de movimiento :" + nroMovimiento);

            // Standard Jasper parameter that gives the report's own queries and subreports the
            // open connection.
            parametro.put("REPORT_CONNECTION", con);
            parametro.put("REPORT_LOCALE", locale);

            IdProd = new IdProduccion();
            LogProd = new LogProduccion();

            // Limits the report source to the one order id, compared as quoted text.
            IdProd.setCondicion(" where  id_ordeproduccion='" + nroMovimiento + "' ");
            // The ResultSet becomes the report's data source below, one report row per result row.
            rsProduccion = LogProd.v_ordenproduccion_r(IdProd);

            if (master != null) {
                // Cargando el reporte maestro
                JasperReport masterReport = null;
                try {
                    File file = new File(master);
                    // If loading fails, the error is printed and masterReport stays null for the
                    // fill call.
                    masterReport = (JasperReport) JRLoader.loadObject(file);
                } catch (JRException e) {
                    System.out.println("Error cargando el reporte maestro: "
                            + e.getMessage());
                }
                JRResultSetDataSource jrtmd = new JRResultSetDataSource(rsProduccion);

                // Fills synchronously on the event thread; the viewer then shows the finished
                // pages.
                jasperPrint = JasperFillManager.fillReport(masterReport, parametro, jrtmd);

                // false stops the application from exiting when the viewer is closed.
                JasperViewer jviewer = new JasperViewer(jasperPrint, false);
                jviewer.setTitle("VISTA PREVIA DE COMPROBANTE DE VENTA");
                // Excluded from application modality, so the viewer stays usable while a modal
                // dialog is open.
                jviewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                jviewer.setLocationRelativeTo(this);
                // The tr flag decides whether the viewer is shown; ValidaImprecion passes true.
                jviewer.setVisible(tr);

            } else {
                JOptionPane.showMessageDialog(this, "El tipo de Comprobante seleccionado\n no tiene ninguna plantilla de impresion asignada", "Advertencia", JOptionPane.WARNING_MESSAGE);
            }
        } catch (JRException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Seven-column holder for detail lines, filled by EditarDetalle and passed to AnularOP.
     */
    private void CabeceraDet()
    {
        ModelDet = new ModelClass();
        ModelDet.addColumn("Número de artículo");
        ModelDet.addColumn("Alm");
        ModelDet.addColumn("Cantidad");
        ModelDet.addColumn("id_unidad");
        ModelDet.addColumn("id_lista");
        ModelDet.addColumn("id_old");
        ModelDet.addColumn("id_unidadventa");
        ModelDet.setEditable(1);

    }

    /**
     * EDITAR EL DETALLE DE LA ORDEN DE PRODUCCION.
     *
     * @param row
     */
    private void EditarDetalle(final int row)
    {
        // Reads the order id (column 14) of the given row and fetches its detail lines in the
        // background. ID_ORDENPRODUCCION is set here, before the lines arrive.
        SwingWorker worker = new SwingWorker()
        {

            private ListTableModel tblDetprod;

            @Override
            protected Object doInBackground() throws Exception
            {

                IdProd = new IdProduccion();
                LogProd = new LogProduccion();

                //OBTENER EL VALOR DEL ORDEN DE PRODUCCION SELECCIONADO//
                ID_ORDENPRODUCCION = String.valueOf(tblProduccion.getValueAt(row, 14).toString());
                
                // The id is inserted without quotes, so it is compared as a number.
                IdProd.setCondicion("where id_ordeproduccion=" + ID_ORDENPRODUCCION + "");
                tblDetprod = LogProd.V_DETPRODUCCION(IdProd);
                return tblDetprod;
            }

            @Override
            protected void done()
            {
                super.done();
  
                // Clears the previous order's lines so ModelDet holds only the current order's
                // lines.
                ModelDet.removeAllRows();
                for (int i = 0; i < tblDetprod.getRowCount(); i++) {
                    // Detail columns 2, 3, 7, 13, 14, 27 and 28 map in order to the seven ModelDet
                    // columns; for example, detail column 7 becomes Cantidad.
                    ModelDet.addRow(new Object[]
                    {
                        tblDetprod.getValueAt(i, 2),
                        tblDetprod.getValueAt(i, 3),
                        tblDetprod.getValueAt(i, 7),
                        tblDetprod.getValueAt(i, 13),
                        tblDetprod.getValueAt(i, 14),
                        tblDetprod.getValueAt(i, 27),
                        tblDetprod.getValueAt(i, 28)
                    });

                }

            }

        };
        worker.execute();

    }

    /**
     * Needs a selection and that order's detail. If ID_ORDENPRODUCCION names another order, it
     * starts loading the selected order's detail and returns, asking the user to retry. Example:
     * selecting order 15 while the detail of order 12 is loaded triggers a load, and the second
     * attempt goes ahead.
     */
    private void Anular()
    {
        int row = tblGrid.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (!tblProduccion.getValueAt(row, 14).toString().equals(ID_ORDENPRODUCCION)) {
            EditarDetalle(row);
            JOptionPane.showMessageDialog(rootPane, "Cargando el detalle de la orden seleccionada, intente nuevamente", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        IdProd = new IdProduccion();
        LogProd = new LogProduccion();

        IdProd.setId_ordeproduccion(Long.valueOf(ID_ORDENPRODUCCION));
        // State code 7 is sent with the annul request.
        IdProd.setIdEstado(7);
        IdProd.setModelo(ModelDet);

        // The first element of the result is a status; any value other than Ok shows the whole
        // array in an error dialog.
        Object[] obj = LogProd.AnularOP(IdProd);

        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "El registor ha sido anulado");
            // Refreshes with mode 1 and the current filter text, so the date range is dropped.
            Listar(txtFiltrar.getText(), 1);
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Builds the toolbar at the top of the content pane and, inside jPanel2, a filter bar above
     * the scrolling grid. The grid's four-column placeholder model is replaced later by Cabecera.
     */
    private void initComponents()
    {

        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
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
        btnEditar = new javax.swing.JButton();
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
        // Null layout: the choosers and the button appear only because of the explicit setBounds
        // calls below.
        jPanel4.setLayout(null);
        jPanel4.add(txtFecDesde);
        txtFecDesde.setBounds(50, 0, 110, 30);
        jPanel4.add(txtFecHasta);
        txtFecHasta.setBounds(170, 0, 100, 30);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        jButton1.setText("Consultar");
        jButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton1);
        jButton1.setBounds(270, 0, 100, 30);

        jPanel5.add(jPanel4);

        jPanel2.add(jPanel5, java.awt.BorderLayout.PAGE_START);

        tblGrid.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String []
            {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tblGrid.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblGridMouseClicked(evt);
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
        btnNuevo2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnNuevo2ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo2);

        btnEditar2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        btnEditar2.setText("Modificar->F5  ");
        btnEditar2.setFocusable(false);
        btnEditar2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnEditar2ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar2);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/clock.png"))); // NOI18N
        jButton3.setText("Finalizar Orden");
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton3.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton3.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/lock.png"))); // NOI18N
        btnNuevo.setText("Anular");
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnNuevoActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo);

        btnEditar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/process.png"))); // NOI18N
        btnEditar.setText("Canjear");
        btnEditar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jToolBar1.add(btnEditar);

        jButton9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton9.setText("Vista Previa ");
        jButton9.setFocusable(false);
        jButton9.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton9.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton9.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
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
        jButton5.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton5ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton5);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pack();
    }

    /**
     * Closes the frame; if a listener vetoes the close, the veto is logged and the frame stays
     * open.
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt)
    {
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The glass pane dims this frame while the modal dialog blocks, and is cleared once the dialog
     * closes.
     */
    private void btnNuevo2ActionPerformed(java.awt.event.ActionEvent evt)
    {
        glassPane.activate("Procesando...!!");
        frmNewOrdenProduccion f = new frmNewOrdenProduccion(null, true);
        f.pack();
        f.setLocationRelativeTo(rootPane);
        f.setVisible(true);
        glassPane.deactivate();
    }

    /**
     * Needs rows, a selection and a state other than 27; state 27 shows the already-invoiced
     * message instead of opening the editor. The state is read from result column 16 of the
     * selected row.
     */
    private void btnEditar2ActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                int estado = Integer.valueOf(tblProduccion.getValueAt(tblGrid.getSelectedRow(), 16).toString());

                if (estado != 27) {
                    Editar();
                } else {
                    glassPane.activate("Procesando...!!");
                    format.Message(this, "Alerta", "La orden de produccion ya esta facturada", 0).setVisible(true);
                    glassPane.deactivate();
                }
            } else {
                glassPane.activate("Procesando...!!");
                format.Message(this, "Alerta", "Seleccione un registro para realizar este proceso", 0).setVisible(true);
                glassPane.deactivate();
            }
        } else {
            glassPane.activate("Procesando...!!");
            format.Message(this, "Alerta", "No existe registros", 0).setVisible(true);
            glassPane.deactivate();
        }

    }

    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt)
    {
        getPlantilla();
    }

    /**
     * Uses the same guards as editing. After the modal finish dialog closes, the list is reloaded
     * with mode 1 so that a changed state shows up.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                int estado = Integer.valueOf(tblProduccion.getValueAt(tblGrid.getSelectedRow(), 16).toString());

                if (estado != 27) {
                    glassPane.activate("Procesando...!!");
                    frmTerminarOrden f = new frmTerminarOrden(null, true, tblGrid.getSelectedRow(), tblProduccion);
                    f.pack();
                    f.setLocationRelativeTo(this);
                    f.setVisible(true);
                    Listar(txtFiltrar.getText(), 1);
                    glassPane.deactivate();
                } else {
                    glassPane.activate("Procesando...!!");
                    format.Message(this, "Alerta", "La orden de produccion ya esta facturada", 0).setVisible(true);
                    glassPane.deactivate();
                }
            } else {
                glassPane.activate("Procesando...!!");
                format.Message(this, "Alerta", "Seleccione un registro para realizar este proceso", 0).setVisible(true);
                glassPane.deactivate();
            }
        } else {
            glassPane.activate("Procesando...!!");
            format.Message(this, "Alerta", "No existe registros", 0).setVisible(true);
            glassPane.deactivate();
        }

    }

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Yes returns 0, which equals OK_OPTION, so only Yes annuls; No, Cancel or closing the
        // dialog does nothing.
        int op = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea anular la orden de producción ?\n confirmación requerida");
        if (op == JOptionPane.OK_OPTION) {
            Anular();
        }
    }

    private void tblGridMouseClicked(java.awt.event.MouseEvent evt)
    {
        // Only click count 1 reloads the detail, so the second event of a double click does not
        // start another load; this keeps ModelDet in step for Anular.
        if (evt.getClickCount() == 1) {
            EditarDetalle(tblGrid.getSelectedRow());
        }
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Mode 2 combines the filter text with the two date choosers.
        Listar(txtFiltrar.getText(), 2);
    }

    /**
     * LEER EL VALOR DEL JTEXTFIELD.
     *
     * @param txt
     */
    private void setJTexFieldChanged_filtrar(JTextField txt)
    {
        // Every insertion or removal in the filter field re-lists by text; listarWorker makes sure
        // only the last keystroke's result reaches the grid.
        DocumentListener documentListener = new DocumentListener()
        {

            public void changedUpdate(DocumentEvent documentEvent)
            {
                printIt(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent)
            {
                printIt(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent)
            {
                printIt(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * OBTENER EL VALOR SEGUN EL EVENTO DEL DOCUMENTO.
     *
     * @param documentEvent
     */
    private void printIt(DocumentEvent documentEvent)
    {
        DocumentEvent.EventType type = documentEvent.getType();
        // CHANGE reports attribute changes, not text edits, so it is ignored.
        if (type.equals(DocumentEvent.EventType.CHANGE)) {

        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChanged();
        }
    }

    /**
     * ESTE METODO ES EJECUTADO SEGUN UNA ACCION HECHA POR EL USUARIO
     *
     */
    private void txtChanged()
    {

        Listar(txtFiltrar.getText(), 1);

    }

    /**
     * The JInternalFrame constructor calls this before this class's fields are initialized, so it
     * uses only local objects. Esc hides the frame instead of closing it, and F5 and F2 are bound
     * to listeners with empty bodies, so pressing them does nothing here.
     */
    @Override
    protected JRootPane createRootPane()
    {

        //ESCUCHAR EVENTOS//
        ActionListener actionListener = new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent actionEvent)
            {

                frmListOrdenproduccion.this.setVisible(false);

            }

        };

        ActionListener F5 = new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent actionEvent)
            {
            }

        };
        
        ActionListener F2 = new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent actionEvent)
            {
            }

        };

        //CONTRUIR EL BOTON CERRAR//
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);

        // WHEN_IN_FOCUSED_WINDOW fires the binding whenever the window containing the frame has
        // focus, not only when the root pane does.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;
    }
    /**
     * Form components created in initComponents.
     */
    private javax.swing.JButton btnEditar;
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

}
