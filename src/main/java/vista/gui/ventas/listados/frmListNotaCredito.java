/*
 * Shows a searchable list of credit notes for the current company and lets the user create, edit,
 * annul and preview them. ListarVentas loads header rows on a SwingWorker into the shared tblFac
 * model and copies chosen columns into ModelV, which backs tblGrid. Rows are added in the same
 * order, so a tblGrid row index is used directly as a tblFac row index throughout. Selecting a row
 * with a single click or an arrow key stores that row's print template in Plantilla and loads its
 * detail lines into ModelDet. Preview builds a report from Plantilla and annulling sends ModelDet,
 * so both expect a row to have been selected that way first.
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

import com.toedter.calendar.JDateChooser;

import database.DataSet;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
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
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JasperPrint;

import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.ventas.LogNotaCredito;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.mantenimiento.listado.frmListVentas;
import vista.gui.ventas.frmListCotizacion;
import vista.gui.ventas.frmListPreventa;
import vista.gui.ventas.frmNewNotacredito;
import vista.gui.ventas.frmNewVentaDirecta;

public class frmListNotaCredito extends javax.swing.JInternalFrame {

    /**
     * Display model bound to tblGrid. Its column 10 keeps the hidden state id that the annul
     * button checks.
     */
    private ModelClass ModelV;
    Gutil format = new Gutil();
    private LogFacturacion LogF;
    private IdFacturacion IdF;
    /**
     * Header rows from the last completed listing. Other methods read it by tblGrid row index,
     * taking column 0 as invoice id, 16 as branch id, 11 as voucher id and 13 as series.
     */
    private ListTableModel tblFac;
    /**
     * Detail lines (warehouse, product, unit, quantity) of the row last loaded by listDet;
     * AnularVenta hands this model to the annul call.
     */
    private ModelClass ModelDet;
    /**
     * Template found by getPlantillas for the selected row. It is null until a row has been
     * clicked or reached with the arrow keys, and it keeps its previous value when no series
     * matches.
     */
    private String Plantilla;
    private ResultSet rsgFac;
    
    private JasperPrint jasperPrint;
    private ListTableModel tlbDetF;
    /**
     * Branch and invoice ids of the row last used by listDet or getPlantilla, kept as strings for
     * building queries.
     */
    private String Id_Sucursal;
    private String Id_Facturacion;
    
    /**
     * Connection settings copied from the licence in ValidaImpresion. If reading the licence
     * fails, the values from an earlier call are reused.
     */
    private String pUrl;
    private String pDriver;
    private String pUsuario;
    private String pPassword;
    /**
     * Creates new form frmListNotaCredito
     */
    public frmListNotaCredito() {
        // Must run first, because the lines below use tblGrid, the date choosers, the filter field
        // and the toolbar it creates.
        initComponents();

        // Giving the title bar a 0x0 preferred size hides it, so the frame shows only its content
        // with a 1-pixel grey left border.
        BasicInternalFrameUI ui = (BasicInternalFrameUI)getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0,0));

        setBorder(BorderFactory.createMatteBorder(0,1, 0, 0, new java.awt.Color(153, 153, 153)));
        // ModelV has to be installed before the first listing, because the worker's done() adds
        // rows to ModelV.
        CabeceraVentas();
        tblGrid.setAutoResizeMode(tblGrid.AUTO_RESIZE_OFF);

        // Both dates default to today, and the initial listing uses option 3, which reads them.
        // The form therefore opens with today's credit notes, at most 100.
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        setJTexFieldChanged_filtrar(txtFiltrar);
        format.MetroTableUI(tblGrid, jScrollPane1);
        format.MetroToolbar(jToolBar1);
        
        ListarVentas("",3);  
        // Creates an empty ModelDet so it is not null before any row is selected.
        cabDetalle();
    }

    /**
     * Builds a new, empty detail model on every call. listDet calls it first, so the lines of a
     * previously selected note are dropped rather than appended to.
     */
    private void cabDetalle() {
        ModelDet = new ModelClass();
        ModelDet.addColumn("id_almacen");
        ModelDet.addColumn("id_producto");
        ModelDet.addColumn("id_unidad");
        ModelDet.addColumn("cantidad");

    }

    /**
     * Builds the 11-column display model. The columns match, in order, the values that done() in
     * ListarVentas adds for each row.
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
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(130);  //NroComproabnte
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(80);  //Fecha Venta
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(370);  //Cliente
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(30);   // Moneda
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(80);   //Tip Venta 
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(30);   //T/C
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(80);   //Importe
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(50);   //Guia
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(130);  //Doc Origen/Nro Doc Origen
        
        // Column 10 stays in the model while hidden, so ModelV.getValueAt(row, 10) still returns
        // the state id for the annul check.
        format.setOcultarColumnasJTable(tblGrid, new int[]{10}); // Ocultando columna 10 id_estado
        tblGrid.setDefaultRenderer(String.class, new RenderTelefono(10));
    }

    /**
     * op picks the query. Option 1 matches Filtro anywhere in client name plus voucher number.
     * Option 2 takes Filtro as a client id and limits to the date range. Option 3 limits only to
     * the date range. Each option caps the result at 100 rows, and any other op leaves the
     * condition unset on a fresh IdFacturacion.
     */
    private void ListarVentas(final String Filtro,final int op) {
        SwingWorker work = new SwingWorker() {
            private LogNotaCredito LogNc;
            @Override
            protected ListTableModel doInBackground() {
                LogNc = new LogNotaCredito();
                // Condicion
                IdF = new IdFacturacion();
                if (op==1){
                    // Single quotes are doubled, so O'Brien becomes '%O''Brien%' inside the
                    // pattern. ilike makes the match case-insensitive in PostgreSQL.
                    IdF.setCondicion(" where nota_credito=true and id_empresa=" + format.getIdEmpresa() + " and cliente||COMPROBANTE ilike '%" + Filtro.replace("'", "''") + "%' limit 100");
                } else {
                    if (op==2) {
                        try {
                            DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                            // Both bounds of between are inclusive.
                            IdF.setCondicion(" where nota_credito=true and  id_empresa=" + format.getIdEmpresa() + " and  id_cliente ='" + Filtro + "'  "
                                + "and fecha_venta between '" + fec_desde.getDate() + "' and '" + fec_hasta.getDate() +"' limit 100");
                        } catch (Exception ex) {
                            java.util.logging.Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } 
                    
                    if (op==3) {
                        try {
                            DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                            // Casting fecha_Venta to date compares calendar days only, so a sale
                            // at any hour of the To day is still included. For example, From = To
                            // = today lists just today's notes.
                            IdF.setCondicion(" where nota_credito=true and  id_empresa=" + format.getIdEmpresa() + "  and (fecha_Venta::date>= '" + fec_desde.getDate() + "' "
                                     + "and fecha_Venta::date<= '" + fec_hasta.getDate() + "') limit 100");
                        
                        } catch (Exception ex) {
                            java.util.logging.Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                   
                }
                // Stored in the shared field, not only returned, because done() reads tblFac
                // directly.
                tblFac = LogNc.v_listar_cabecera_nota_credito (IdF);
                return tblFac;
            }

            @Override
            protected void done() {
                // Clears the grid before refilling, so each listing replaces the previous one
                // instead of adding to it.
                format.limpiarDatos(tblGrid, ModelV);
                for (int i = 0; i < tblFac.getRowCount(); i++) {
                    // Columns 5 and 4 are turned into strings with toString before FormatMoney, so
                    // they must be non-null. The Guia column always receives a dash.
                    ModelV.addRow(new Object[]{ tblFac.getValueAt(i, 2) ,// nro_comprobante
                                                tblFac.getValueAt(i, 1),  // fec emision
                                                tblFac.getValueAt(i, 10),     // cliente
                                                tblFac.getValueAt(i, 3),   // moneda
                                                tblFac.getValueAt(i, 12),    // tipo venta
                                                format.FormatMoney(tblFac.getValueAt(i, 5).toString()),  // tipo de cambio
                                                format.FormatMoney(tblFac.getValueAt(i, 4).toString()), // importe
                                                "-", // indica si tuvo guia...
                                                tblFac.getValueAt(i, 15), // estado
                                                tblFac.getValueAt(i, 43), // indicar el documento origen
                                                tblFac.getValueAt(i, 8) // id estado
                    });
                }
            }
        };
        work.execute();
    }



    /**
     * Dims the application with a glass pane while the new-note dialog is shown. The same pane is
     * set on this frame's root pane and then on the main window's root pane before it is
     * activated, and it is deactivated once setVisible returns.
     */
    private void Nuevo() {
            DisabledGlassPane glassPane = new DisabledGlassPane();
            getRootPane().setGlassPane(glassPane);

                JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);        
                rootPane.setGlassPane(glassPane);
                glassPane.activate("Visualizando el formulario de ventas por oficina");

            frmNewNotacredito f = new frmNewNotacredito(null, true);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            glassPane.deactivate();
    }

    /**
     * Passes the whole header model and the selected row index. JTable.getSelectedRow returns -1
     * when nothing is selected, and that value is passed on unchanged.
     */
    private void Modificar() {
               frmNewNotacredito f = new frmNewNotacredito(null, true, tblFac, tblGrid.getSelectedRow());
                f.pack();
                f.setLocationRelativeTo(this);
                f.setVisible(true);
            
    }

    /**
     * Loads the detail lines of the tblFac row at the given index into a fresh ModelDet on a
     * worker, and leaves that row's branch and invoice ids in Id_Sucursal and Id_Facturacion.
     */
    private void listDet(final int row) {
        cabDetalle();
       
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                Id_Sucursal = tblFac.getValueAt(row, 16).toString();
                Id_Facturacion = tblFac.getValueAt(row,  0).toString();
                
                LogF = new LogFacturacion();
                IdF = new IdFacturacion();
                // Example: branch 3 and invoice 25 give "where id_sucursal=3 and id_facturacion=25
                // ".
                IdF.setCondicion("where id_sucursal="+Id_Sucursal+" and id_facturacion="+Id_Facturacion.toString()+" ");
                tlbDetF = LogF.v_detfacturacion(IdF);
                return tlbDetF;
            }

            @Override
            protected void done() {
                // Keeps columns 1 to 4 of each detail row, in the order cabDetalle declares them.
                for (int i = 0; i < tlbDetF.getRowCount(); i++) {
                    ModelDet.addRow(new Object[]{   tlbDetF.getValueAt(i, 1),
                                                    tlbDetF.getValueAt(i, 2),
                                                    tlbDetF.getValueAt(i, 3),
                                                    tlbDetF.getValueAt(i, 4)
                    });
                }
            }
        };
        work.execute();
    }
    

    /**
     * Fetches print rows for a key made of invoice id followed by branch id as text. For example,
     * invoice 25 at branch 3 gives '253', which is matched against id_facturacion::text ||
     * id_sucursal::text. On any exception it logs and returns null, and ValidaImpresion passes
     * that null to the report unchanged.
     */
    private ResultSet getResult(String nroMovimiento, int op){
        ResultSet rs = null;
                try {
                    IdF = new IdFacturacion();
                    LogF = new LogFacturacion();
                    IdF.setCondicion(" where  id_facturacion::text ||  id_sucursal::text='" + nroMovimiento + "' ");
                    rs = LogF.v_impnotascredito(IdF);
                    return rs;
                } catch (Exception ex) {
                    Logger.getLogger(frmListCotizacion.class.getName()).log(Level.SEVERE, null, ex);
                    rs = null;
                    return rs;
                }
    }
    
    
    
    

    /**
     * The Id_Sucursal parameter receives the invoice-plus-branch key built in getPlantilla. The
     * method reads database settings from the licence and opens a DataSet connection. It fills
     * parameters with company data, the logged-in user, the connection and an en-US locale, then
     * loads the Plantilla template with the rows from getResult. It shows the viewer titled Nota
     * de Credito and afterwards closes the connection.
     */
    private void ValidaImpresion(String Id_Sucursal, int Tipo) {
        ILicenceInformation informacion = null;
        DataSet con = new DataSet();
        
        // informacion is always null at this point, so the licence is read on every print.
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
        
        // The connection is opened here because the REPORT_CONNECTION parameter and setConnection
        // below both hand it to the report.
        con.setDatos(pUsuario, pPassword, pUrl, pDriver);
        con.Conectarse();
        
        
        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");
        //Se crea un Reporte nuevo
        Export report = new Export();
        //Se establecen Parametros
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario", frmLogin.USUARIO);
        // REPORT_CONNECTION and REPORT_LOCALE are JasperReports built-in parameter names. The
        // en-US locale fixes how numbers and dates are formatted inside the report.
        parametro.put("REPORT_CONNECTION", con.getConecion());
        parametro.put("REPORT_LOCALE", locale);
        //Se pasan los parametros al Reporte
        report.setConnection(con.getConecion());

        // Plantilla comes from getPlantillas, so a row must have been clicked or reached by arrow
        // key beforehand. Otherwise the template of an earlier row, or null, is used.
        report.setInput(Plantilla);

        report.setParameters(parametro);
        report.setResult(getResult(Id_Sucursal, Tipo));
        report.loadReport();
        report.setTitle("Nota de Credito");
        report.getReporView(this);
        con.CerrarConexion();
    }

    /**
     * Finds the print template for the selected row by matching voucher id (column 11), series
     * (column 13, ignoring case) and branch (column 16) against the LSeries.Series() list. If
     * several series match, the last one's template wins; with no match, Plantilla is left as it
     * was.
     */
    private void getPlantillas() {
        int row = tblGrid.getSelectedRow();
        final String serie = tblFac.getValueAt(row, 13).toString();
        final int sucursal = Integer.valueOf(tblFac.getValueAt(row, 16).toString());
        final int id_comprobante = Integer.valueOf(tblFac.getValueAt(row, 11).toString());

        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = (id_comprobante == o.getId_comprobante()) && (serie.equalsIgnoreCase(o.getSerie())) && (sucursal == o.getId_sucursal());
                return returnValue;
            }
        });
        for (ESeries o : search) {
            Plantilla = o.getPlantilla();
            System.err.println("Plantilla :" + Plantilla);
        }
    }

    /**
     * Guards the preview: an empty list or no selection only shows a warning. Otherwise it builds
     * the invoice-plus-branch key and prints with it; invoice 25 at branch 3 gives "253".
     */
    private void getPlantilla() {
        if (tblFac.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                int row = tblGrid.getSelectedRow();
                Id_Sucursal = tblFac.getValueAt(row, 16).toString();
                Id_Facturacion = tblFac.getValueAt(row, 0).toString();
                 String CadenaGenerar = Id_Facturacion + "" + Id_Sucursal;
                ValidaImpresion(CadenaGenerar, 1);
            } else {
                JOptionPane.showMessageDialog(this, "No ha seleccionado ningun registro", "Alerta", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, "No existe ningun registro en la Lista", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Annuls the selected note by sending its invoice id, branch id, state 7 and the detail lines
     * in ModelDet. ModelDet must therefore hold the lines listDet loaded for this same row. A
     * first element equal to "Ok", ignoring case, counts as success. Otherwise the whole returned
     * array is shown, one element per line of the error dialog.
     */
    private void AnularVenta() {
        int row = tblGrid.getSelectedRow();
        IdF = new  IdFacturacion();
        LogF = new LogFacturacion();
        IdF.setId_facturacion(Integer.valueOf(tblFac.getValueAt(row, 0).toString()));
        IdF.setIdEstado(7);
        IdF.setId_sucursal(Integer.valueOf(tblFac.getValueAt(row, 16).toString()));
        IdF.setModelo(ModelDet);

        Object[] obj = LogF.AnularNotaCredito(IdF);
        if (obj[0].toString().equalsIgnoreCase("Ok")) {

            JOptionPane.showMessageDialog(rootPane, "El documento de venta ha sido anulado...!!", "Información del sistema", JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Información del sistema", JOptionPane.ERROR_MESSAGE);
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

        jPopupMenu1 = new JPopupMenu();
        mnuEditar = new JMenuItem();
        mnuVerdetalle = new JMenuItem();
        jMenu1 = new JMenu();
        jMenuItem1 = new JMenuItem();
        jMenuItem2 = new JMenuItem();
        jMenuItem3 = new JMenuItem();
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        txtFiltrar = new JTextFieldHint(new JTextField(), "buscar", "Ingrese el Criterio de Búsqueda...", 1);
        jPanel4 = new JPanel();
        txtFecDesde = new JDateChooser();
        txtFecHasta = new JDateChooser();
        jButton1 = new JButton();
        jScrollPane1 = new JScrollPane();
        tblGrid = new JTable();
        jToolBar1 = new JToolBar();
        btnNuevo2 = new JButton();
        btnEditar2 = new JButton();
        btnNuevo = new JButton();
        btnEditar = new JButton();
        jButton9 = new JButton();
        jButton5 = new JButton();

        mnuEditar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/foldergreen.png"))); // NOI18N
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

        setPreferredSize(new Dimension(900, 500));

        jPanel2.setMinimumSize(new Dimension(100, 200));
        jPanel2.setPreferredSize(new Dimension(742, 300));
        jPanel2.setLayout(new BorderLayout());

        jPanel5.setPreferredSize(new Dimension(738, 32));
        jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.LINE_AXIS));

        jPanel6.setPreferredSize(new Dimension(400, 20));
        jPanel6.setLayout(new BorderLayout());
        jPanel6.add(txtFiltrar, BorderLayout.CENTER);

        jPanel5.add(jPanel6);

        jPanel4.setPreferredSize(new Dimension(400, 10));
        // Null layout: the date choosers and the Consultar button are placed by the absolute
        // bounds set after each add.
        jPanel4.setLayout(null);
        jPanel4.add(txtFecDesde);
        txtFecDesde.setBounds(50, 0, 110, 30);
        jPanel4.add(txtFecHasta);
        txtFecHasta.setBounds(170, 0, 100, 30);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        jButton1.setText("Consultar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton1);
        jButton1.setBounds(270, 0, 100, 30);

        jPanel5.add(jPanel4);

        jPanel2.add(jPanel5, BorderLayout.PAGE_START);

        // Placeholder four-column model; the constructor replaces it with ModelV through
        // CabeceraVentas.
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
        tblGrid.setComponentPopupMenu(jPopupMenu1);
        tblGrid.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
        });
        tblGrid.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                tblGridKeyReleased(evt);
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

        btnNuevo2.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_page.png"))); // NOI18N
        btnNuevo2.setText("NUEVO->F2");
        btnNuevo2.setFocusable(false);
        btnNuevo2.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnNuevo2.setVerticalAlignment(SwingConstants.TOP);
        btnNuevo2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevo2ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo2);

        btnEditar2.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        btnEditar2.setText("Modificar->F5  ");
        btnEditar2.setFocusable(false);
        btnEditar2.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnEditar2.setVerticalAlignment(SwingConstants.TOP);
        btnEditar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditar2ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar2);

        // btnNuevo carries the Anular label and its handler annuls; btnEditar carries the Canjear
        // label.
        btnNuevo.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/lock.png"))); // NOI18N
        btnNuevo.setText("Anular");
        btnNuevo.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnNuevo.setVerticalAlignment(SwingConstants.TOP);
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo);

        btnEditar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/process.png"))); // NOI18N
        btnEditar.setText("Canjear");
        btnEditar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnEditar.setVerticalAlignment(SwingConstants.TOP);
        btnEditar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar);

        jButton9.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton9.setText("Vista Previa ");
        jButton9.setFocusable(false);
        jButton9.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton9.setVerticalAlignment(SwingConstants.TOP);
        jButton9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton9);

        jButton5.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton5.setText("Salir->Esc");
        jButton5.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton5.setVerticalAlignment(SwingConstants.TOP);
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton5);

        // The toolbar sits above the table panel, which fills the center of the content pane.
        getContentPane().add(jToolBar1, BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Annuls only when hidden column 10 of the selected row equals 1; any other value shows the
     * already-annulled message. showConfirmDialog offers Yes, No and Cancel. OK_OPTION has the
     * same value as YES_OPTION, so Yes proceeds.
     */
    private void btnNuevoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        if(tblGrid.getSelectedRowCount()> 0){
            if (Integer.valueOf(ModelV.getValueAt(tblGrid.getSelectedRow(), 10).toString()) == 1) {
                int op = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea anular el documento de  venta ?\n confirmación requerida");
                if (op == JOptionPane.OK_OPTION) {
                    AnularVenta();
                }
            } else {
                JOptionPane.showMessageDialog(rootPane, "La nota de  credito ya esta anulada \n Operación Incorrecta", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
        }        
    }//GEN-LAST:event_btnNuevoActionPerformed

    private void btnEditarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEditarActionPerformed
    }//GEN-LAST:event_btnEditarActionPerformed

    /**
     * A double-click delivers two events, first with click count 1 and then with 2. The template
     * and details are therefore already loading for the row by the time Modificar opens it.
     */
    private void tblGridMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblGridMouseClicked
        if (evt.getClickCount() == 2) {
            Modificar();
        }
        if (evt.getClickCount() == 1) {
            getPlantillas();
            listDet(tblGrid.getSelectedRow());
        }
    }//GEN-LAST:event_tblGridMouseClicked

    /**
     * Consultar reruns the date-range listing (option 3) with the current From and To dates. The
     * filter text is not used here.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
         ListarVentas("",3);
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * On key release the arrow key has already moved the selection, so the template and details
     * follow the newly selected row.
     */
    private void tblGridKeyReleased(KeyEvent evt) {//GEN-FIRST:event_tblGridKeyReleased
        if (evt.getKeyCode()==KeyEvent.VK_UP || evt.getKeyCode()==KeyEvent.VK_DOWN) {
            
            getPlantillas();
            listDet(tblGrid.getSelectedRow());
        }
    }//GEN-LAST:event_tblGridKeyReleased

    private void btnNuevo2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNuevo2ActionPerformed
          Nuevo();
    }//GEN-LAST:event_btnNuevo2ActionPerformed

    private void btnEditar2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEditar2ActionPerformed
        Modificar();
    }//GEN-LAST:event_btnEditar2ActionPerformed

    /**
     * setClosed can be vetoed by a listener. In that case the frame stays open and the veto is
     * logged.
     */
    private void jButton5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
         try {
             this.setClosed(true);
         } catch (PropertyVetoException ex) {
             Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
         }
    }//GEN-LAST:event_jButton5ActionPerformed

    /**
     * Vista Previa prints the selected note through getPlantilla's checks.
     */
    private void jButton9ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton9ActionPerformed
        getPlantilla();
    }//GEN-LAST:event_jButton9ActionPerformed


    /**
     * The JInternalFrame constructor calls this, so these key bindings exist before initComponents
     * runs. Escape hides the frame with setVisible(false) instead of closing it, unlike the Salir
     * button, which calls setClosed.
     */
    protected JRootPane createRootPane() {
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
        
        // WHEN_IN_FOCUSED_WINDOW fires while any component in the frame's window has focus, not
        // only the table.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Each insert or remove in the filter field starts a new option-1 listing on its own worker.
     * Every worker's done() rebuilds the grid from the shared tblFac field.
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
     * CHANGE events report attribute changes rather than text edits, so only INSERT and REMOVE
     * relist.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                /*
                 * Inserta un caracter en el field este seguira tratando
                 * de buscar texto hasta q borremos
                 */
                txtChanged();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                /*
                 * Se ha borrado un caracter del field este seguira
                 * tratando de buscar texto hasta q borremos
                 */
                txtChanged();
            }
        }
    }

    /**
     * Clearing the field fires a remove and relists with an empty filter. The pattern '%%' then
     * matches every credit note of the company, up to 100.
     */
    private void txtChanged() {
       ListarVentas(txtFiltrar.getText(),1);
       
    }



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnEditar;
    private JButton btnEditar2;
    private JButton btnNuevo;
    private JButton btnNuevo2;
    private JButton jButton1;
    private JButton jButton5;
    private JButton jButton9;
    private JMenu jMenu1;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem3;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPopupMenu jPopupMenu1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JMenuItem mnuEditar;
    private JMenuItem mnuVerdetalle;
    /**
     * Its row indexes are used unchanged as tblFac indexes, which relies on the view keeping the
     * order in which done() added the rows.
     */
    private JTable tblGrid;
    private JDateChooser txtFecDesde;
    private JDateChooser txtFecHasta;
    private JTextField txtFiltrar;
    // End of variables declaration//GEN-END:variables
}
