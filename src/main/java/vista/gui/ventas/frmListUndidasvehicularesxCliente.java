/*
 * Shows a searchable list of vehicle-unit sales, opens a dialog to create or edit one, and
 * previews a sale's printed voucher. Typing in the filter field, pressing Consultar or closing the
 * edit dialog starts a background worker that builds an SQL condition, fetches rows through
 * LogFacturacion and copies them into the visible grid. The raw result is kept in tblFac, and grid
 * row i is read back as tblFac row i. The series popup is filled from tblSeries and feeds the
 * new-sale dialog. Clicking a sale row loads its print template path into Plantilla, which the
 * Vista Previa button then uses to fill a Jasper report.
 */
package vista.gui.ventas;

import Common.IdSeries;

import Components.Ireport.JasperView;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.RTable;

import Security.EUsuario;
import Security.LUsuario;

import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import database.Conexion;
import database.DataSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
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

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

import vista.gui.mantenimiento.listado.frmListVentas;

/**
 * Internal frame with a hidden title bar. It is built entirely in the constructor, which also
 * starts the first listing and the series load.
 */
public class frmListUndidasvehicularesxCliente extends javax.swing.JInternalFrame {

    /**
     * Model of the popup series grid: Documento, Serie, Numero and Sucursal, filled from tblSeries
     * columns 1, 2, 3 and 5.
     */
    private ModelClass ModelSerie;
    /**
     * Series grid shown inside the popup menu. Double-click or Enter on a row opens the new-sale
     * dialog for that series.
     */
    private final RTable tblGridSeries;
    private final JScrollPane jScrollDetalle;
    /**
     * Popup holding only the series scroll pane, opened by the NUEVO button.
     */
    private final JPopupMenu menu;
    Gutil format = new Gutil();
    private IdSistema IdS;
    private LogCommon LogCom;
    /**
     * Full series rows returned by V_SERIESLIST. Popup row i is built from row i here, so Nuevo
     * can read columns the popup does not display, such as column 4.
     */
    private ListTableModel tblSeries;
    private ModelClass ModelV;
    private LogFacturacion LogF;
    private IdFacturacion IdF;
    /**
     * Last listing result. Handlers index it with the grid's selected row, which works because
     * done() adds grid rows in the same order and count.
     */
    private ListTableModel tblFac;
    /**
     * Most recent listing worker. Each ListarVentas call replaces it, so only the newest worker
     * may write to the grid.
     */
    private SwingWorker workVentas;
    private String Id_Sucursal;
    private String Id_Facturacion;
    private ResultSet rsgFac;
    private JasperPrint jasperPrint;
    /**
     * Template file path for the preview. The row-click worker sets it, and it is null until a
     * configuration row is found.
     */
    private String Plantilla;
    private EUsuario ListUsuario;
    private JButton btnEditar;
    private JButton btnEditar2;
    private JButton btnNuevo;
    private JButton btnNuevo2;
    private JButton jButton1;
    private JButton jButton5;
    private JButton jButton9;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JTable tblGrid;
    private JDateChooser txtFecDesde;
    private JDateChooser txtFecHasta;
    private JTextField txtFiltrar;

    /**
     * Order matters here: initComponents must create the date choosers, grids and buttons before
     * the lines below configure them.
     */
    public frmListUndidasvehicularesxCliente() {
        initComponents();
        BasicInternalFrameUI ui;
        ui = (BasicInternalFrameUI) this.getUI();
        // Giving the north pane a zero size hides the internal frame's title bar. The matte border
        // below draws only a 1-pixel line on the left.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));
        tblGridSeries = new RTable();
        jScrollDetalle = new JScrollPane();
        tblGridSeries.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridSeries.setSelectAllForEdit(true);
        tblGridSeries.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridSeries);
        jScrollDetalle.setPreferredSize(new Dimension(350, 200));
        menu = new JPopupMenu();
        menu.add(jScrollDetalle);
        // Both dates default to today, so the first op 3 listing shows only today's sales.
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        // The series model must be set on the popup grid before getConfiguracionPlantilla's worker
        // fills it.
        CabSeries();
        getConfiguracionPlantilla();
        format.EnterGrid(tblGridSeries);
        tblGridSeries.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                nuevaventa(evt);
            }
        });
        tblGridSeries.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                    Nuevo();
                }
            }
        });
        format.MetroTableUI(tblGrid, jScrollPane1);
        CabeceraVentas();
        ListarVentas("", 3);
        // Takes the first user from LUsuario.Usuario(). Its name is passed as the "usuario" report
        // parameter in the preview.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        // The listener is attached after the first listing, so setup does not fire a filter
        // search. Each later insert or remove in the field starts an op 1 listing.
        setJTexFieldChanged_filtrar(txtFiltrar);

    }

    /**
     * A single click only moves the selection; a double click opens the dialog for the clicked
     * series.
     */
    public void nuevaventa(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            Nuevo();
        }
    }

    /**
     * Replaces the designer's placeholder model with eleven columns. Column 10 (Id_estado) is
     * hidden but kept in the model, and the renderer is constructed with that same index 10.
     */
    private void CabeceraVentas() {
        ModelV = new ModelClass();
        ModelV.addColumn("Nro.Comprobante");
        ModelV.addColumn("Unidad");
        ModelV.addColumn("Fec.Emision");
        ModelV.addColumn("Cliente");
        ModelV.addColumn("Placa");
        ModelV.addColumn("Modelo");
        ModelV.addColumn("Marca");
        ModelV.addColumn("Color");
        ModelV.addColumn("Importe");
        ModelV.addColumn("Estado");
        ModelV.addColumn("Id_estado");
        tblGrid.setModel(ModelV);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(350);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(50);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(30);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(50);
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{10});
        tblGrid.setDefaultRenderer(String.class, new RenderTelefono(10));
    }

    /**
     * Starts a background query whose condition depends on op. 1 matches the text against
     * cliente||COMPROBANTE with no date limit. 2 matches id_cliente exactly within the date range.
     * 3 matches the text within the inclusive date range, casting fecha_Venta to date so times on
     * the last day still count. Every condition adds id_empresa and limit 100. For example, typing
     * "ab" runs op 1 with "... cliente||COMPROBANTE ilike '%ab%' limit 100".
     */
    private void ListarVentas(final String Filtro, final int op) {
        // Escape single quotes so the filter text stays inside the SQL literal
        final String filtroSql = Filtro == null ? null : Filtro.replace("'", "''");
        final SwingWorker work = new SwingWorker() {
            private LogFacturacion LogF;
            private IdFacturacion IdF;
            private ListTableModel resultado;

            @Override
            protected ListTableModel doInBackground() {
                LogF = new LogFacturacion();
                IdF = new IdFacturacion();
                if (op == 1) {
                    IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and cliente||COMPROBANTE ilike '%" + filtroSql + "%' limit 100");
                } else if (op == 2) {
                    try {
                        // If building either DateTime fails, the exception is logged and no
                        // condition is set in this branch.
                        DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                        IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  id_cliente ='" + filtroSql + "'  and fecha_venta between '" + fec_desde.getDate() + "' and '" + fec_hasta.getDate() + "' limit 100");
                    } catch (Exception ex) {
                        Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                if (op == 3) {
                    try {
                        DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                        IdF.setCondicion(" where cliente||COMPROBANTE ilike '%" + filtroSql + "%' and id_empresa=" + format.getIdEmpresa() + "  and (fecha_Venta::date>= '" + fec_desde.getDate() + "' and fecha_Venta::date<= '" + fec_hasta.getDate() + "') limit 100");
                    } catch (Exception ex) {
                        Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
                // Runs the query with whatever condition was set above. The result is kept in the
                // worker's own field, so done() can tell whether it came back null.
                resultado = LogF.v_listar_cabecera_unidadvehicular(IdF);
                return resultado;
            }

            @Override
            protected void done() {
                // Drops stale results: if the user typed again while this worker ran, workVentas
                // already points to a newer worker and this output is discarded. A null result
                // also leaves the grid as it was.
                if (this != workVentas || resultado == null) {
                    return;
                }
                tblFac = resultado;
                Gutil.limpiarDatos(tblGrid, ModelV);
                for (int i = 0; i < tblFac.getRowCount(); i++) {
                    // Maps tblFac columns 2, 45, 1, 10, 41, 42, 43, 44, 47, 15 and 8 onto the
                    // eleven grid columns. Column 47 is formatted as money, and column 8 fills the
                    // hidden Id_estado column.
                    ModelV.addRow(new Object[]{tblFac.getValueAt(i, 2), tblFac.getValueAt(i, 45), tblFac.getValueAt(i, 1), tblFac.getValueAt(i, 10), tblFac.getValueAt(i, 41), tblFac.getValueAt(i, 42), tblFac.getValueAt(i, 43).toString(), tblFac.getValueAt(i, 44), format.FormatMoney(tblFac.getValueAt(i, 47).toString()), tblFac.getValueAt(i, 15), tblFac.getValueAt(i, 8)});
                }
            }
        };
        workVentas = work;
        work.execute();
    }

    /**
     * Reads the selected popup row from tblSeries: columns 1 and 2 (shown as Documento and Serie)
     * and column 4 (not shown in the popup). It passes them as a list to the new-sale dialog.
     */
    private void Nuevo() {
        ArrayList data = new ArrayList();
        data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 1));
        data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 2));
        data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 4));
        frmNewUnidadVehicularXcliente v = new frmNewUnidadVehicularXcliente(null, true, data);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }

    /**
     * Only sets the column layout; rows arrive later from the series worker.
     */
    private void CabSeries() {
        ModelSerie = new ModelClass();
        ModelSerie.addColumn("Documento");
        ModelSerie.addColumn("Serie");
        ModelSerie.addColumn("Numero");
        ModelSerie.addColumn("Sucursal");
        tblGridSeries.setModel(ModelSerie);
    }

    /**
     * Shows the popup at the frame origin, then moves it to 150 pixels above the NUEVO button's
     * screen position. Selecting cell 0,0 and focusing the grid lets Enter open the first series
     * right away.
     */
    private void showPopup(ActionEvent ae) {
        Component b = (Component) ae.getSource();
        Point p = btnNuevo2.getLocationOnScreen();
        menu.show(this, 0, 0);
        menu.setLocation(p.x, p.y - 150);
        jScrollDetalle.requestFocus();
        tblGridSeries.requestFocus();
        tblGridSeries.changeSelection(0, 0, false, false);
    }

    /**
     * Loads active series of transaction '20' for the current company, limited to document codes
     * BVT, FAC, TCK and BVL. The result is stored in the shared tblSeries field that Nuevo reads.
     */
    private void getConfiguracionPlantilla() {

        final SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon();
                IdS.setCondicion("where id_tranzaccion='20' and id_empresa=" + format.getIdEmpresa() + " and id_estado =1 and documento in('BVT','FAC','TCK','BVL')");
                tblSeries = LogCom.V_SERIESLIST(IdS);
                return tblSeries;
            }

            @Override
            protected void done() {
                // Clears the popup grid before refilling it, so its rows stay index-aligned with
                // tblSeries.
                Gutil.limpiarDatos(tblGridSeries, ModelSerie);
                for (int i = 0; i < tblSeries.getRowCount(); i++) {
                    ModelSerie.addRow(new Object[]{tblSeries.getValueAt(i, 1), tblSeries.getValueAt(i, 2), tblSeries.getValueAt(i, 3), tblSeries.getValueAt(i, 5)});
                }

            }
        };
        work.execute();
    }

    /**
     * Checks that rows exist and one is selected, then passes the selected index and all of tblFac
     * to the edit dialog. The op 3 reload with the current filter text runs once setVisible
     * returns.
     */
    private void ValidaEdit() {
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                frmNewUnidadVehicularXcliente v = new frmNewUnidadVehicularXcliente(null, true, tblGrid.getSelectedRow(), tblFac);
                v.pack();
                v.setLocationRelativeTo(this);
                v.setVisible(true);
                ListarVentas(txtFiltrar.getText(), 3);
            } else {
                JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "No existe registros en la lista", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Builds the print key by joining id_facturacion (tblFac column 0) and id_sucursal (column 16)
     * with no separator, e.g. 125 and 3 give "1253". This matches the text concatenation in the
     * condition built in VistaPreviaDetallado.
     */
    private void getPlantilla() {
        if (tblFac.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                int row = tblGrid.getSelectedRow();
                Id_Sucursal = tblFac.getValueAt(row, 16).toString();
                Id_Facturacion = tblFac.getValueAt(row, 0).toString();
                ValidaImprecion(Id_Facturacion + "" + Id_Sucursal);
            } else {
                JOptionPane.showMessageDialog(this, "No ha seleccionado ningun registro", "Alerta", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, "No existe ningun registro en la Lista", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Opens a dedicated JDBC connection for the report, passes it to the preview, and closes it
     * after the preview method returns. A SQLException is only logged.
     */
    private void ValidaImprecion(String idfactu) {
        try {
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
     * Fills the report from the template file in Plantilla, using rows from v_impdocventas_r as
     * the data source. It passes company, RUC, address, user, the connection and an en_US locale
     * as parameters. tr controls whether the viewer window is shown. A JRException from filling is
     * logged.
     */
    private void VistaPreviaDetallado(boolean tr, String nroMovimiento, Connection con) throws SQLException {
        try {
            String master = Plantilla;
            System.err.println("Plantilas de Imp :" + Plantilla);
            SimpleDateFormat Format = new SimpleDateFormat("dd/MM/yyyy");
            Date fechac = new Date();
            Format.format(fechac);
            Map parametro = new HashMap();
            Locale locale = new Locale("en", "US");
            parametro.put("", "");
            parametro.put("fecha", "");
            parametro.put("empresa", format.getEmpresa());
            parametro.put("ruc", format.getRuc());
            parametro.put("direccion", format.getDireccion());
            parametro.put("usuario", ListUsuario.getUsuario());
            System.err.println("Nro de movimiento :" + nroMovimiento);
            parametro.put("REPORT_CONNECTION", con);
            parametro.put("REPORT_LOCALE", locale);

            IdF = new IdFacturacion();
            LogF = new LogFacturacion();

            // Selects the sale whose id_facturacion and id_sucursal, read as text and joined,
            // equal the key built by getPlantilla. Single quotes are doubled so the key stays
            // inside the literal.
            IdF.setCondicion(" where  id_facturacion::text ||  id_sucursal::text='" + nroMovimiento.replace("'", "''") + "' ");
            rsgFac = LogF.v_impdocventas_r(IdF);

            // A null Plantilla means the last clicked row had no template configured, or no row
            // has been clicked yet. The user is warned instead of a report being filled.
            if (master != null) {
                JasperReport masterReport = null;
                try {
                    File file = new File(master);
                    // Reads a compiled report object from the file at that path. A load failure is
                    // printed and masterReport stays null.
                    masterReport = (JasperReport) JRLoader.loadObject(file);
                } catch (JRException e) {
                    System.out.println("Error cargando el reporte maestro: " + e.getMessage());

                }
                JRResultSetDataSource jrtmd = new JRResultSetDataSource(rsgFac);
                jasperPrint = JasperFillManager.fillReport(masterReport, parametro, jrtmd);
                JasperView jviewer = new JasperView(jasperPrint, false);
                jviewer.getPrint();
                jviewer.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
                jviewer.setIconImage(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/text_page.png")).getImage());
                jviewer.setTitle("VISTA PREVIA DE " + "COMPROBANTE DE VENTA");
                // Excluding the viewer from application modality keeps it usable while other modal
                // dialogs are open.
                jviewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                jviewer.setLocationRelativeTo(rootPane);
                jviewer.setVisible(tr);
                Component[] components = jviewer.getComponents();
                for (Object c : components) {
                    if (c instanceof JButton) {
                        System.err.println("****** : " + ((JButton) c).getName());
                    }
                }
                Component[] cpo = jviewer.getContentPane().getComponents();

                for (int i = 0; i < cpo.length; i++) {
                    ((JPanel) cpo[i]).getComponents();
                }
                jviewer.getComponents();
            } else {
                JOptionPane.showMessageDialog(this, "El tipo de Comprobante seleccionado\n no tiene ninguna plantilla de impresion asignada", "Advertencia", JOptionPane.WARNING_MESSAGE);

            }
        } catch (JRException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Looks up the active series configuration for the given transaction, voucher type and serie
     * in the current company. The text values have quotes doubled before they are embedded.
     */
    private void getConfiguracionPlantilla(final String id_tranzaccion, final String serie, final int comprobante) {
        final SwingWorker work = new SwingWorker() {
            private IdSistema IdS;
            private LogCommon LogCom;
            private ListTableModel tblPlantilla;
            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon();
                IdSer.setCondicion("where id_tranzaccion='" + id_tranzaccion.replace("'", "''") + "' and id_comprobante =" + comprobante + " and serie='" + serie.replace("'", "''") + "' and  id_estado =1 and id_empresa=" + format.getIdEmpresa() + "");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                // Takes column 4 of the first matching row as the template path, or clears
                // Plantilla when nothing matches. The preview uses whatever value the most
                // recently finished worker stored.
                if (tblPlantilla.getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    System.err.println("Plantillas :" + Plantilla);
                } else {
                    Plantilla = null;
                }
            }
        };
        work.execute();
    }

    /**
     * Builds the layout: a filter row with the text field plus an absolutely positioned date and
     * Consultar panel, the grid in the center, and a toolbar on top. The four-column model set
     * here is replaced by CabeceraVentas.
     */
    private void initComponents() {

        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        txtFiltrar = new JTextFieldHint(new JTextField(), "buscar", "Ingrese el Criterio de B\u00fasqueda...", 1);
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

        // With a null layout, the setBounds calls below fix the positions of the date choosers and
        // the Consultar button inside this panel.
        jPanel4.setLayout(null);

        jPanel4.add(txtFecDesde);
        txtFecDesde.setBounds(50, 0, 110, 30);

        jPanel4.add(txtFecHasta);
        txtFecHasta.setBounds(170, 0, 100, 30);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        jButton1.setText("Consultar");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton1);
        jButton1.setBounds(270, 0, 100, 30);

        jPanel5.add(jPanel4);

        jPanel2.add(jPanel5, BorderLayout.PAGE_START);

        tblGrid.setModel(new DefaultTableModel(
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
        btnNuevo2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNuevo2ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo2);

        btnEditar2.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        btnEditar2.setText("Modificar->F5  ");
        btnEditar2.setFocusable(false);
        btnEditar2.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnEditar2.setVerticalAlignment(SwingConstants.TOP);
        btnEditar2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditar2ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar2);

        btnNuevo.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/lock.png"))); // NOI18N
        btnNuevo.setText("Anular");
        btnNuevo.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnNuevo.setVerticalAlignment(SwingConstants.TOP);
        btnNuevo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo);

        btnEditar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/process.png"))); // NOI18N
        btnEditar.setText("Canjear");
        btnEditar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnEditar.setVerticalAlignment(SwingConstants.TOP);
        btnEditar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar);

        jButton9.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton9.setText("Vista Previa ");
        jButton9.setFocusable(false);
        jButton9.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton9.setVerticalAlignment(SwingConstants.TOP);
        jButton9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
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
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton5);

        getContentPane().add(jToolBar1, BorderLayout.PAGE_START);

        pack();
    }

    /**
     * An empty filter gives the pattern '%%', which matches any non-null cliente||COMPROBANTE
     * value. In practice the listing is limited by the date range and company only.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        ListarVentas("", 3);
    }

    /**
     * Any click on a sale row reads its voucher type (tblFac column 11, parsed as an Integer),
     * serie (column 13) and transaction (column 17). It then starts loading that voucher's
     * template, so a row must be clicked before the preview has the right Plantilla.
     */
    private void tblGridMouseClicked(MouseEvent evt) {
        String tipcomp = tblFac.getValueAt(tblGrid.getSelectedRow(), 11).toString();
        String serie = tblFac.getValueAt(tblGrid.getSelectedRow(), 13).toString();
        String id_tranzaccion = tblFac.getValueAt(tblGrid.getSelectedRow(), 17).toString();
        getConfiguracionPlantilla(id_tranzaccion, serie, Integer.valueOf(tipcomp));
    }

    private void tblGridKeyReleased(KeyEvent evt) {
    }

    private void btnNuevo2ActionPerformed(ActionEvent evt) {
        showPopup(evt);
    }

    private void btnEditar2ActionPerformed(ActionEvent evt) {
        ValidaEdit();
    }

    /**
     * Asks for confirmation only when a sale row is selected; otherwise it shows the same
     * selection error used by ValidaEdit.
     */
    private void btnNuevoActionPerformed(ActionEvent evt) {

        if (tblGrid.getSelectedRowCount() > 0) {
            JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>\u00bfEst\u00e1 seguro que desea anular el documento de  venta ?\n confirmaci\u00f3n requerida");
        } else {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void btnEditarActionPerformed(ActionEvent evt) {
    }

    private void jButton9ActionPerformed(ActionEvent evt) {
        getPlantilla();
    }

    /**
     * Closing may be vetoed by a listener; the veto is logged and the frame stays open.
     */
    private void jButton5ActionPerformed(ActionEvent evt) {
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            java.util.logging.Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Attributes-only CHANGE events are ignored, so only text insertions and removals start a
     * search. Each keystroke fires its own worker, and the workVentas check keeps only the latest
     * result.
     */
    private void setJTexFieldChanged_filtrar(javax.swing.JTextField txt) {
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
                DocumentEvent.EventType type = documentEvent.getType();
                if (!type.equals(DocumentEvent.EventType.CHANGE)) {
                    if (type.equals(DocumentEvent.EventType.INSERT)) {
                        txtChanged();
                    } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                        txtChanged();
                    }
                }
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Searches with op 1, which matches the typed text across all dates and ignores the date
     * choosers.
     */
    private void txtChanged() {
        ListarVentas(txtFiltrar.getText(), 1);
    }

}
