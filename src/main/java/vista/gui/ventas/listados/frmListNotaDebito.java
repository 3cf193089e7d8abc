/*
 * Lists debit notes (rows with nota_debito=true) for the current company in a table. Rows can be
 * filtered live by text or by a date range, and each result set is capped at 100 rows. The list is
 * fetched in a background SwingWorker, and only the newest worker may publish its rows into ModelV
 * and the shared tblFac. Selecting a row by click or arrow key loads its report template into
 * Plantilla and its detail lines into ModelDet. Later toolbar actions read these: new, edit, annul
 * and report preview. Rows in tblGrid map to tblFac rows by index, so both must always come from
 * the same listing.
 */
package vista.gui.ventas.listados;

import Common.ESeries;
import Common.LSeries;

import Components.DisabledGlassPane;
import Components.ILicenceInformation;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.LicenceManager;
import Components.os.Export;

import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import Utils.DateTime;

import database.DataSet;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import net.sf.jasperreports.engine.JasperPrint;

import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.ventas.LogNotaDebito;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.mantenimiento.listado.frmListVentas;
import vista.gui.ventas.frmListCotizacion;
import vista.gui.ventas.frmListPreventa;
import vista.gui.ventas.frmNewNotaDebito;
import vista.gui.ventas.frmNewVentaDirecta;

public class frmListNotaDebito extends javax.swing.JInternalFrame {

    /**
     * Model bound to tblGrid with eleven columns; the last is hidden. It is cleared and refilled
     * from tblFac after every listing.
     */
    private ModelClass ModelV;
    Gutil format = new Gutil();
    private LogFacturacion LogF;
    private IdFacturacion IdF;
    /**
     * tblFac holds the latest published listing, and tblFac row i is tblGrid row i because done()
     * copies rows in order. tlbDetF holds the detail rows of the last selected note.
     */
    private ListTableModel tblFac, tlbDetF;
    /**
     * Detail lines of the selected row. listDet replaces this model before each load, and
     * AnularVenta sends it with the annul request.
     */
    private ModelClass ModelDet;
    /**
     * Report template of the selected row's series. Only getPlantillas sets it, so it keeps its
     * old value when no series matches.
     */
    private String Plantilla;
    private ResultSet rsgFac;
    private JasperPrint jasperPrint;    
    /**
     * Branch and invoice ids of the last selected row. Both listDet's worker and getPlantilla
     * write them.
     */
    private String Id_Sucursal, Id_Facturacion;
    /**
     * Connection settings copied from the licence on each preview. If the licence lookup fails,
     * they keep the values from the previous call.
     */
    private String pUrl, pDriver, pUsuario, pPassword;
    /**
     * The most recently started listing worker. Each worker's done() compares itself to this
     * field, so a slow, older query cannot overwrite the rows of a newer one.
     */
    private javax.swing.SwingWorker workListar;

    /**
     * initComponents must run first because it creates tblGrid and the date choosers.
     * CabeceraVentas must run before ListarVentas because the worker's done() fills ModelV.
     * Shrinking the north pane to zero size hides the frame's title bar. Both dates are set to
     * today, so the first op-3 listing shows today's notes.
     */
    public frmListNotaDebito() {
        initComponents();
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));       
        this.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(153, 153, 153)));
        CabeceraVentas();        
        tblGrid.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        setJTexFieldChanged_filtrar(txtFiltrar);
        format.MetroTableUI(tblGrid, jScrollPane1);
        format.MetroToolbar(jToolBar1);
        ListarVentas("",3);
        cabDetalle();
    }  
       
    /**
     * Builds a fresh four-column model, dropping lines from any earlier selection. The columns
     * match the four values listDet copies from detail columns 1 to 4.
     */
    private void cabDetalle() {
        ModelDet = new ModelClass();        
        ModelDet.addColumn("id_almacen");
        ModelDet.addColumn("id_producto");
        ModelDet.addColumn("id_unidad");
        ModelDet.addColumn("cantidad");
    }
    
    /**
     * setModel rebuilds the column model, so the widths below must be set after it. Column 8 keeps
     * its default width. The hidden column 10 carries the state id: the Anular handler checks it,
     * and the renderer built with index 10 receives it.
     */
    private void CabeceraVentas() {
        ModelV = new ModelClass();
        ModelV.addColumn("Nro.Comprobante");
        ModelV.addColumn("Fec.Emision");
        ModelV.addColumn("Cliente");
        ModelV.addColumn("M");
        ModelV.addColumn("T.Venta");
        ModelV.addColumn("TC");
        ModelV.addColumn("Importe");
        ModelV.addColumn("Guia");
        ModelV.addColumn("Estado");
        ModelV.addColumn("Doc/Origen");
        ModelV.addColumn("id_Estado");
        tblGrid.setModel(ModelV);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(130);//nro comprobante
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(80);//fecha de venta
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(370);//cliente
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(30);//moneda
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(80);//tipo venta
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(30);//tipo de cambio
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(80);//Total importe MN             
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(50);//Nro Guia
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(130);//Documento Origen
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{10});//numero estado es para el color
        tblGrid.setDefaultRenderer(String.class, new RenderTelefono(10));//indicador de colores

    }    

    /**
     * op selects the WHERE clause. 1 matches Filtro against the concatenation of cliente and
     * COMPROBANTE with ilike. 2 matches a client id within the date range. 3 uses the date range
     * alone. For any other op no condition is set. Every variant filters by company and limits to
     * 100 rows.
     */
    private void ListarVentas(final String Filtro,final int op) {
        javax.swing.SwingWorker work = new javax.swing.SwingWorker() {

            // These worker-local fields shadow the frame's fields. The result reaches the frame
            // only in done(), on the event thread.
            private LogNotaDebito LogNc;
            private ListTableModel tblFac;
            @Override
            protected ListTableModel doInBackground() {

                LogNc = new LogNotaDebito();
                IdFacturacion IdF = new IdFacturacion();
                if (op == 1) {
                    // For Filtro "F001" the clause ends in ilike E'%F001%'. sqlLiteral escapes
                    // only quotes and backslashes, so a typed % or _ still acts as a wildcard. A
                    // row whose cliente or COMPROBANTE is null never matches, because the
                    // concatenation is then null.
                    IdF.setCondicion(" where nota_debito=true and id_empresa="+format.getIdEmpresa()+" and cliente||COMPROBANTE ilike " + sqlLiteral("%" + Filtro + "%") + " limit 100");
                } else if (op == 2) {

                    try {
                        DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                        // If reading the dates throws, the exception is only logged, and the query
                        // below still runs with no condition set by this branch.
                        IdF.setCondicion(" where nota_debito=true and  id_empresa=" + format.getIdEmpresa() + " and  id_cliente =" + sqlLiteral(Filtro) + "  " + "and fecha_venta between '" + fec_desde.getDate() + "' and '" + fec_hasta.getDate() + "' limit 100");
                    } catch (Exception ex) {
                        Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
                    }

                } else if (op == 3) {//Filtro por fechas
                    try {
                        DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                        // Casting fecha_Venta to date compares only the day. A note stamped late
                        // on the end day therefore still falls inside the range.
                        IdF.setCondicion(" where nota_debito=true and  id_empresa=" + format.getIdEmpresa() + " "
                                + " and (fecha_Venta::date>= '" + fec_desde.getDate() + "' " + "and fecha_Venta::date<= '" + fec_hasta.getDate() + "') limit 100");
                    } catch (Exception ex) {
                        Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }

                // Runs on the worker thread. The date choosers above are also read from this
                // thread.
                tblFac = LogNc.v_listar_cabecera_nota_debito(IdF);
                return tblFac;
            }

            @Override
            protected void done() {
                // A worker superseded by a newer ListarVentas call drops its result. Fast typing
                // in the filter box therefore leaves only the last query's rows.
                if (this != workListar) {
                    return;
                }
                // Publishes the result before refilling ModelV. From then on, selected indices in
                // tblGrid and tblFac refer to the same row.
                frmListNotaDebito.this.tblFac = tblFac;
                Gutil.limpiarDatos(tblGrid, ModelV);
                // Maps source columns to grid columns. Columns 4 and 5 must be non-null because
                // toString is called on them before FormatMoney. Guia is always shown as "-".
                // Source column 8 goes into the hidden column 10.
                for (int i = 0; i < tblFac.getRowCount(); i++) {
                    ModelV.addRow(new Object[]{
                        tblFac.getValueAt(i, 2),//nro comprobante
                        tblFac.getValueAt(i, 1),//fec emision
                        tblFac.getValueAt(i, 10),//cliente
                        tblFac.getValueAt(i, 3),//moneda
                        tblFac.getValueAt(i, 12),// tipo venta
                        format.FormatMoney(tblFac.getValueAt(i, 5).toString()),//tipo de cambio
                        format.FormatMoney(tblFac.getValueAt(i, 4).toString()),//importe MN                    
                        "-",//Nro de Guia
                        tblFac.getValueAt(i, 15),//estado
                        tblFac.getValueAt(i, 43),//documento origen
                        tblFac.getValueAt(i, 8)
                    });
                }

            }
        };
        // Assigned before execute, so when done() runs it finds itself as the current worker.
        workListar = work;
        work.execute();
    }

    /**
     * Dims both this frame and the main window with the glass pane. The dialog is modal, so
     * setVisible blocks until it closes, and only then is the pane deactivated.
     */
    private void Nuevo() {
        DisabledGlassPane glassPane = new DisabledGlassPane();
        this.getRootPane().setGlassPane(glassPane);
        JRootPane rootPane;
        rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Visualizando el formulario de ventas por oficina");
        frmNewNotaDebito f = new frmNewNotaDebito(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        glassPane.deactivate();
    }

    /**
     * Passes the whole listing plus the selected index. With no selection, getSelectedRow gives -1
     * and that value is passed on.
     */
    private void Modificar() {        
        frmNewNotaDebito f = new frmNewNotaDebito(null, true, tblFac, tblGrid.getSelectedRow());
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);        
    }

    /**
     * Loads the detail lines of listing row row in the background. The new ModelDet is created
     * first, on the event thread, and done() appends to it.
     */
    private void listDet(final int row) {
        cabDetalle();
        javax.swing.SwingWorker work = new javax.swing.SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {

                // Column 16 is the branch and column 0 is the invoice id. The same pair keys the
                // report lookup in getPlantilla.
                Id_Sucursal = tblFac.getValueAt(row, 16).toString();
                Id_Facturacion = tblFac.getValueAt(row, 0).toString();
                LogF = new LogFacturacion();
                IdF = new IdFacturacion();
                // Both ids are inserted unquoted, as numeric values taken from the listing.
                IdF.setCondicion("where id_sucursal=" + Id_Sucursal + " and id_facturacion=" + Id_Facturacion.toString() + " ");
                tlbDetF = LogF.v_detfacturacion(IdF);
                return tlbDetF;
            }

            @Override
            protected void done() {                

                // Appends to the ModelDet that cabDetalle created before this worker started. Only
                // this selection's lines end up in it.
                for (int i = 0; i < tlbDetF.getRowCount(); i++) {
                    ModelDet.addRow(new Object[]{
                        tlbDetF.getValueAt(i, 1),//id almace
                        tlbDetF.getValueAt(i, 2),//id_producto
                        tlbDetF.getValueAt(i, 3),//id_unidad
                        tlbDetF.getValueAt(i, 4)//cantidad
                    });
                }

            }
        };
        work.execute();
    }    

    /**
     * Fetches the report rows whose invoice id text followed by branch id text equals
     * nroMovimiento. For invoice 125 and branch 3 the key is "1253". If the lookup throws, it logs
     * and returns null, and that null is then handed to the report.
     */
    private ResultSet getResult(String nroMovimiento,int op) {
        ResultSet rs = null;
        try {
            IdF = new IdFacturacion();
            LogF = new LogFacturacion();
            IdF.setCondicion(" where  id_facturacion::text ||  id_sucursal::text=" + sqlLiteral(nroMovimiento) + " ");
            rs = LogF.v_impnotascredito(IdF);
         } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmListCotizacion.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }

    /**
     * Builds a PostgreSQL escape-string literal. Backslashes are doubled because E'' strings treat
     * them as escapes, and single quotes are doubled. For example a'b\c becomes E'a''b\\c'. value
     * must be non-null.
     */
    private static String sqlLiteral(String value) {
        return "E'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
    }

    /**
     * Builds and shows the report for one note. It opens a connection from the licence settings
     * and fills the header parameters plus the connection and an en_US locale. It then loads
     * Plantilla with the rows from getResult, opens the viewer owned by this frame, and finally
     * closes the connection.
     */
    private void ValidaImpresion(String id_movimiento,int op_impresion) {
        ILicenceInformation informacion = null;
        DataSet con = new DataSet();
        if (informacion == null) {
            try {
                informacion = LicenceManager.GetLicence();
            } catch (Exception ex) {
                Logger.getLogger(frmListPreventa.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if (informacion != null) {
            pUrl = informacion.getUrl();
            pDriver = informacion.getDriver();
            pUsuario = informacion.getUsuario();
            pPassword = informacion.getClave();
        }
        // The connection must be open before getConecion is put into the parameters and set on the
        // exporter below.
        con.setDatos(pUsuario, pPassword, pUrl, pDriver);
        con.Conectarse();

        Map parametro = new HashMap<>();
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con.getConecion());
        // REPORT_LOCALE makes the report format numbers and dates by en_US conventions, whatever
        // the default locale is.
        parametro.put("REPORT_LOCALE", locale);
        //Preparamos el reporte 
        report.setConnection(con.getConecion());
        report.setInput(Plantilla);
        report.setParameters(parametro);
        // The report reads its data from this result set. The connection is passed separately for
        // any queries inside the template.
        report.setResult(getResult(id_movimiento,op_impresion));
        report.loadReport();
        report.setTitle("Guia de Remisión");
        report.getReporView(this);
        con.CerrarConexion();
    }
     /**
      * Finds the series entries matching the selected row's document type (column 11), series
      * (column 13, compared case-insensitively) and branch (column 16). If several match, the last
      * one's template wins. If none match, Plantilla is left unchanged.
      */
     private void getPlantillas() {
        int row = tblGrid.getSelectedRow();
        final String serie = tblFac.getValueAt(row, 13).toString();
        final int sucursal = Integer.valueOf(tblFac.getValueAt(row, 16).toString());
        final int id_comprobante = Integer.valueOf(tblFac.getValueAt(row, 11).toString());
     
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(),new Predicate<ESeries>(){
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue=false;
                returnValue=(id_comprobante==o.getId_comprobante() && (serie.equalsIgnoreCase(o.getSerie())&&sucursal==o.getId_sucursal()));
                return returnValue;
            }});

        for (ESeries o : search) {
            this.Plantilla = o.getPlantilla();
            System.err.println("Plantilla :" + this.Plantilla);
        }
    }
     /**
      * Previews the selected note after checking that the list is not empty and a row is selected;
      * otherwise it warns. It does not reload Plantilla itself, so it uses the template loaded by
      * the last click or arrow-key selection.
      */
     private void getPlantilla() {
        if (tblFac.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                int row = tblGrid.getSelectedRow();                
                Id_Sucursal = tblFac.getValueAt(row, 16).toString();
                Id_Facturacion = tblFac.getValueAt(row, 0).toString();
                // Same key format as getResult's condition. Invoice 125 with branch 3 gives
                // "1253".
                String nro = Id_Facturacion + "" + Id_Sucursal;
                ValidaImpresion(nro,1);
            } else {
                JOptionPane.showMessageDialog(this, "No ha seleccionado ningun registro", "Alerta", JOptionPane.WARNING_MESSAGE);
            }

        } else {
            JOptionPane.showMessageDialog(this, "No existe ningun registro en la Lista", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Sends the annul request for the selected row with state id 7, its invoice id and branch, and
     * the detail lines in ModelDet. It relies on listDet having loaded those lines for this same
     * row. A first result element equal to "Ok", ignoring case, means success. Otherwise the whole
     * array is shown as the error message.
     */
    private void AnularVenta(){
        int row = tblGrid.getSelectedRow();
        IdF = new IdFacturacion();
        LogF = new LogFacturacion();
        IdF.setId_facturacion(Integer.valueOf((tblFac.getValueAt(row, 0)).toString()));
        IdF.setIdEstado(7);
        IdF.setId_sucursal(Integer.valueOf((tblFac.getValueAt(row, 16)).toString()));
        IdF.setModelo(ModelDet);        
        Object[] obj = LogF.AnularNotaCredito(IdF);
        if (obj[0].toString().equalsIgnoreCase("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "El documento de venta ha sido anulado...!!", "Información del sistema", JOptionPane.INFORMATION_MESSAGE);                         
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Información del sistema", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Builds the layout: the toolbar at the top, and below it a filter bar and the table in a
     * scroll pane with the popup menu. The placeholder table model set here is replaced by
     * CabeceraVentas in the constructor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPopupMenu1 = new javax.swing.JPopupMenu();
        mnuEditar = new javax.swing.JMenuItem();
        mnuVerdetalle = new javax.swing.JMenuItem();
        jMenu1 = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        jMenuItem3 = new javax.swing.JMenuItem();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        txtFiltrar = new JTextFieldHint(new JTextField(),"buscar","Ingrese el Criterio de Búsqueda...",1);
        jPanel4 = new javax.swing.JPanel();
        txtFecDesde = new com.toedter.calendar.JDateChooser();
        txtFecHasta = new com.toedter.calendar.JDateChooser();
        jButton1 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo2 = new javax.swing.JButton();
        btnEditar2 = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();
        btnEditar = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();

        mnuEditar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/foldergreen.png"))); // NOI18N
        mnuEditar.setText("Editar");
        jPopupMenu1.add(mnuEditar);

        mnuVerdetalle.setText("Ver detalle");
        jPopupMenu1.add(mnuVerdetalle);

        jMenu1.setText("Generar Guia de remisión");
        jPopupMenu1.add(jMenu1);

        jMenuItem1.setText("Vista previa");
        jPopupMenu1.add(jMenuItem1);

        jMenuItem2.setText("Movimientos de caja");
        jMenuItem2.setToolTipText("");
        jPopupMenu1.add(jMenuItem2);

        jMenuItem3.setText("Ver creditos");
        jPopupMenu1.add(jMenuItem3);

        setTitle("Nota de Debito");
        setPreferredSize(new java.awt.Dimension(900, 500));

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
        // With a null layout, only the setBounds calls place the date choosers and the Consultar
        // button. The button ends at x=370, inside the panel's 400 preferred width.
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
        // The popup menu opens on right-click over the table. The mouse and key listeners below
        // drive row selection loading.
        tblGrid.setComponentPopupMenu(jPopupMenu1);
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

        btnEditar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/process.png"))); // NOI18N
        btnEditar.setText("Canjear");
        btnEditar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar);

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

    /**
     * Annulment is allowed only when the hidden column 10 of the selected row holds state 1. Any
     * other state shows an error instead. showConfirmDialog returns 0 for the YES option, so only
     * Yes proceeds.
     */
    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        if (tblGrid.getSelectedRowCount() > 0) {
            if (Integer.valueOf(ModelV.getValueAt(tblGrid.getSelectedRow(), 10).toString())==1) {
                int op = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea anular el documento de  venta ?\n confirmación requerida");
                if (op == 0) {                    
                    AnularVenta();                                        
                }
            }else{                
                javax.swing.JOptionPane.showMessageDialog(rootPane, "La nota de  credito ya esta anulada \n Operación Incorrecta", "Aviso", javax.swing.JOptionPane.ERROR_MESSAGE);
            }                           
        }else{
            javax.swing.JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnNuevoActionPerformed

    private void btnEditarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditarActionPerformed
    }//GEN-LAST:event_btnEditarActionPerformed

    /**
     * A double click delivers two events: first one with click count 1, which loads the template
     * and details, then one with count 2, which opens the editor. A double click therefore also
     * refreshes the selection data.
     */
    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridMouseClicked
        if (evt.getClickCount() == 2) {
            Modificar();
        }
        if (evt.getClickCount() == 1) {            
            getPlantillas();
            listDet(tblGrid.getSelectedRow());
        }
    }//GEN-LAST:event_tblGridMouseClicked

    /**
     * Always re-lists by the date range (op 3), regardless of the text in the filter box.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        ListarVentas("",3);
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Handled on key release, so the selection has already moved. Only the up and down arrows
     * reload the template and details; other ways of moving the selection do not.
     */
    private void tblGridKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblGridKeyReleased
        if ((evt.getKeyCode() == java.awt.event.KeyEvent.VK_UP) || (evt.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN)) {
            getPlantillas();
            listDet(tblGrid.getSelectedRow());
        }
    }//GEN-LAST:event_tblGridKeyReleased

    private void btnNuevo2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevo2ActionPerformed
        Nuevo();
    }//GEN-LAST:event_btnNuevo2ActionPerformed

    private void btnEditar2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditar2ActionPerformed
        Modificar();
    }//GEN-LAST:event_btnEditar2ActionPerformed

    /**
     * setClosed(true) can be vetoed by a listener. The veto is caught and logged, and the frame
     * stays open.
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        try {
            this.setClosed(true);
        } catch (java.beans.PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton5ActionPerformed

    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton9ActionPerformed
        getPlantilla();
    }//GEN-LAST:event_jButton9ActionPerformed


    /**
     * JInternalFrame's constructor calls this before the subclass's fields are initialized, so it
     * must use only locals, as it does. Escape is bound for the whole focused window and only
     * hides the frame, while the Salir button closes it.
     */
    @Override
    protected javax.swing.JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
        ActionListener F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
            }
        };

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Listens to the filter box document. Every insert or removal starts a new op-1 listing, so
     * each keystroke launches a worker; the workListar check keeps only the last result.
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

    /**
     * CHANGE events report attribute changes, which a plain text field does not use, so they are
     * ignored. Clearing the box fires REMOVE with empty text. That searches ilike E'%%', which
     * lists up to 100 notes of any date instead of the date range.
     */
    private void printIt(javax.swing.event.DocumentEvent documentEvent) {
        javax.swing.event.DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(javax.swing.event.DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(javax.swing.event.DocumentEvent.EventType.INSERT)) {
            txtChanged();
        } else if (type.equals(javax.swing.event.DocumentEvent.EventType.REMOVE)) {
            txtChanged();
        }
    }

    /**
     * Reads the text at event time, so the query reflects the full box contents after the edit.
     */
    private void txtChanged() {
        ListarVentas(txtFiltrar.getText(),1);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnEditar;
    private javax.swing.JButton btnEditar2;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnNuevo2;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton9;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JMenuItem mnuEditar;
    private javax.swing.JMenuItem mnuVerdetalle;
    private javax.swing.JTable tblGrid;
    /**
     * Both date choosers are read by ListarVentas ops 2 and 3 from the worker thread, not the
     * event thread.
     */
    private com.toedter.calendar.JDateChooser txtFecDesde;
    private com.toedter.calendar.JDateChooser txtFecHasta;
    private javax.swing.JTextField txtFiltrar;
    // End of variables declaration//GEN-END:variables
}
