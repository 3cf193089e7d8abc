/*
 * Lists the sales documents of the current store in a grid, filtered by a chosen field, free text
 * and an optional date range, and opens related dialogs from the selected row. The constructor
 * builds the table models and then starts SwingWorkers that query through LogFacturacion and
 * LogCommon in the background and fill the models in done() on the event thread. The raw query
 * result tblFac is kept in a field and every handler reads it by the selected row index of
 * tblGrid, so the visible grid and tblFac must stay in the same row order. Selecting a row loads
 * its lines and its print template, which annulment and the print preview then rely on.
 */
package vista.gui.mantenimiento.listado;

import Common.IdSeries;

import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.Ireport.JasperView;
import Components.JMetroTable.CellRenderer;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.RTable;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import database.Conexion;
import database.DataSet;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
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
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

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

import vista.VentanaPrincipal;
import vista.gui.almacen.frmNewGuiaremisionventas;
import vista.gui.ventas.frmDetVenta;
import vista.gui.ventas.frmNewFacturacion;
import vista.gui.ventas.frmNewVentaDirecta;
import vista.gui.ventas.frmTpvProductos;
import vista.gui.ventas.listados.frmListViewGuias;

/**
 * Its title bar is collapsed in the constructor and its keys are bound in createRootPane, so the
 * frame is driven by the toolbar buttons, the popup menu on tblGrid, clicks on grid columns and
 * the Esc and F2 keys.
 */
public class frmListVentas extends javax.swing.JInternalFrame {

    /**
     * Model shown in tblGrid; ListarVentas builds each row from the tblFac row of the same index,
     * and columns 7 and 11 hold the link and label text that the click handlers test for.
     */
    private ModelClass ModelV;
    /**
     * Gutil helper that supplies the company and store ids, today's date, money formatting and the
     * table styling calls used throughout this frame.
     */
    Gutil format = new Gutil();
    /**
     * Only AnularVenta and VistaPreviaDetallado assign this field and IdF; listDet and
     * ListarVentas declare locals of the same names instead.
     */
    private LogFacturacion LogF;
    private IdFacturacion IdF;
    /**
     * Full result of the last listing that ListarVentas accepted; handlers read id_facturacion
     * from column 0 and id_sucursal from column 16 using tblGrid's selected row, which matches
     * only while no sorter reorders tblGrid.
     */
    private ListTableModel tblFac;
    /**
     * Latest listing worker; ListarVentas stores each new worker here before execute(), and done()
     * ignores the result of any other worker, so a slow, older query cannot overwrite the rows of
     * a newer one.
     */
    private SwingWorker ultimoWorker;
    /**
     * Lines of the row last loaded by listDet (warehouse, product, unit, quantity); it is not set
     * on a table here but is passed to AnularVenta as the lines of the document being annulled.
     */
    private ModelClass ModelDet;
    /**
     * Path of the print template for the selected row, set by the three-argument
     * getConfiguracionPlantilla and null when no template is configured; VistaPreviaDetallado
     * reads whatever the last completed lookup stored here.
     */
    private String Plantilla;
    /**
     * Result set of the document to print; VistaPreviaDetallado fetches it and wraps it as the
     * report's data source.
     */
    private ResultSet rsgFac;
    private JasperPrint jasperPrint;
    private ListTableModel tlbDetF;
    /**
     * Ids of the row last acted on; the click, detail, preview and annul handlers and listDet's
     * worker all overwrite them, so each method assigns them right before use instead of relying
     * on an earlier value.
     */
    private String Id_Sucursal;
    private String Id_Facturacion;
    /**
     * Four-column model behind the series picker; its rows are copied from tblSeries in the same
     * order, so a picker row index also indexes tblSeries.
     */
    private ModelClass ModelSerie;
    /**
     * Series picker shown inside the popup menu; a double click or Enter on one of its rows opens
     * a new sale for that series.
     */
    private final RTable tblGridSeries;
    private final JScrollPane jScrollDetalle;
    /**
     * Popup that holds jScrollDetalle; showPopup opens it from the NUEVO button and from F2.
     */
    JPopupMenu menu;
    private IdSistema IdS;
    private LogCommon LogCom;
    /**
     * Raw series rows for sales documents; Nuevo reads it with the picker's selected row, which
     * relies on ModelSerie having been filled in this same order.
     */
    ListTableModel tblSeries;
    /**
     * Guide series table that appears inside the Generar Guia de remisión submenu of tblGrid's
     * popup menu.
     */
    private final RTable tblGridSeriesguia;
    private final JScrollPane jScrollDetalleguia;
    private ModelClass ModelSerieGuia;
    /**
     * Raw guide series rows; GenerarDocumento reads it by the guide table's selected row, aligned
     * by index with ModelSerieGuia.
     */
    private ListTableModel tblSeriesGuia;
    /**
     * Key and label model for cmbFiltro; ListarVentas parses the selected value with
     * Integer.valueOf and switches on it, so the keys given in TipoFiltro must match its cases.
     */
    private ComboBoxModel cboFiltro;
    /**
     * Logged-in user; isTodas_ventas decides whether listings show every sale of the store or only
     * those whose ID_VENDEDOR is this user's id_persona.
     */
    private EUsuario ListUsuario;
    /**
     * Lines of one document shown in the lower grid tblGridDetalle and filled by EditarDetalle.
     */
    private ModelClass ModelCab;

    /**
     * Order matters here: initComponents must run first because TipoFiltro, CabeceraVentas and
     * cargarCabecera set models on components it creates, and TipoFiltro must run before the first
     * ListarVentas call, which reads cboFiltro inside its worker.
     */
    public frmListVentas() {
        initComponents();

        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        // A zero-height north pane hides the internal frame's title bar, so closing depends on the
        // Salir button and the Esc binding from createRootPane.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));

        TipoFiltro();
        // Takes the first user of LUsuario.Usuario(); Iterator.next() throws
        // NoSuchElementException on an empty collection, so a user must be logged in before this
        // frame is built.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();

        tblGridSeries = new RTable();
        jScrollDetalle = new JScrollPane();
        tblGridSeries.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridSeries.setSelectAllForEdit(true);
        tblGridSeries.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridSeries);
        // At 350 by 200 pixels inside a JPopupMenu, the picker closes like a menu when the user
        // clicks elsewhere.
        jScrollDetalle.setPreferredSize(new Dimension(350, 200));
        menu = new javax.swing.JPopupMenu();
        menu.add(jScrollDetalle);

        //----------- cabecera 
        CabeceraVentas();
        CabSeries();
        // Sets the lower grid's model now so that EditarDetalle always has ModelCab to fill.
        cargarCabecera();
        // Starts the asynchronous series load; it starts the guide series load from its own
        // done(), so the two lookups run one after the other rather than together.
        getConfiguracionPlantilla();
        
        // Both date choosers start at today, so the first listing covers only today's sales
        // whenever Inc.Fecha is checked, as initComponents leaves it, or the filter key is Fecha.
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());

        // Initial load with empty text; op 3, like op 0, skips the glass pane, which only op 1
        // shows.
        ListarVentas("", 3);

        // After this, each insert or removal in the filter text reloads the list while Dinamica is
        // selected.
        setJTexFieldChanged_filtrar(txtFiltrar);

        //-----------Detalle
        cabDetalle();

        format.EnterGrid(tblGridSeries);
        // Only a click count of exactly 2 opens a new sale, via nuevaventa; single clicks just
        // select a series.
        tblGridSeries.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                nuevaventa(evt);
            }
        });

        // Enter on the picker is the keyboard counterpart of the double click above and also calls
        // Nuevo for the highlighted series.
        tblGridSeries.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                    Nuevo();
                }
            }
        });

        // Propiedades de JTable
        MetroTableUI();
//----------------------------------------grid de guia

        tblGridSeriesguia = new RTable();
        jScrollDetalleguia = new JScrollPane();
        tblGridSeriesguia.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridSeriesguia.setSelectAllForEdit(true);
        tblGridSeriesguia.setSelectAllForKeyEvent(true);
        jScrollDetalleguia.setViewportView(tblGridSeriesguia);
        jScrollDetalleguia.setPreferredSize(new Dimension(155, 135));

        javax.swing.JMenuItem item = new javax.swing.JMenuItem();
        item.add(jScrollDetalleguia);
        // jMenu1 is the Generar Guia de remisión submenu of tblGrid's popup, so adding the scroll
        // pane to it shows the guide series table when that submenu opens.
        jMenu1.add(jScrollDetalleguia);

        CabSeriesguia();
        DefaultTableCellRenderer seleccione = new DefaultTableCellRenderer();
        seleccione.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/add.png")));
        // Column 4 is the only visible guide column; the add icon marks it as the clickable cell
        // that the cursor and click listeners below test for.
        tblGridSeriesguia.getColumnModel().getColumn(4).setCellRenderer(seleccione);

        MouseMotionAdapter mserie = new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                if (tblGridSeriesguia.columnAtPoint(p) == 4) {
                    tblGridSeriesguia.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGridSeriesguia.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        tblGridSeriesguia.addMouseMotionListener(mserie);
        tblGridSeriesguia.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                Point p = evt.getPoint();

                // A click anywhere else in the guide table only selects a row; column 4 asks for
                // confirmation before starting the guide document.
                if (tblGridSeriesguia.columnAtPoint(p) == 4) {
                    int op_g = JOptionPane.showConfirmDialog(new javax.swing.JInternalFrame(), "<HTML>¿Está seguro que desea editar la cotización?\n confirmación requerida");
                    // showConfirmDialog returns 0 (YES_OPTION) only for Yes; No, Cancel and
                    // closing the dialog return other values and do nothing.
                    if (op_g == 0) {
                        ValidGuiaRemision();
                    }
                }

            }
        });
        
        MouseMotionAdapter m = new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                if (tblGrid.columnAtPoint(p) == 7) {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        format.MetroTableUI(tblGridSeries, jScrollDetalle);
        format.MetroTableUI(tblGridSeriesguia, jScrollDetalleguia);
        item.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        
        //---------------------------Pead del detalle
        DefaultTableCellRenderer detalle=new DefaultTableCellRenderer();
        detalle.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/Table.png")));
        // Column 11 of the sales grid holds the text Detalle; the icon renderer and hand cursor
        // mark it as the cell that loads the document lines below.
        tblGrid.getColumnModel().getColumn(11).setCellRenderer(detalle);
        format.MetroTableUI(tblGridDetalle, jScrollPane2);
        MouseMotionAdapter Detalle = new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                if (tblGrid.columnAtPoint(p) == 11) {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        tblGrid.addMouseMotionListener(Detalle);
        tblGrid.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                Point p = evt.getPoint();
                // Clicking column 11 loads the selected row's lines into the lower grid;
                // tblGridMouseClicked also runs for the same click and starts listDet for that
                // row, so both workers start from one click.
                if (tblGrid.columnAtPoint(p) == 11) {
                    int row = tblGrid.getSelectedRow();
                    Id_Sucursal = tblFac.getValueAt(row, 16).toString();
                    Id_Facturacion = tblFac.getValueAt(row, 0).toString();
                    EditarDetalle(Id_Facturacion, Id_Sucursal);
                }
            }
        });
    }

    /**
     * Needs a selected guide series and a selected sale; when both are selected but tblFac is
     * empty, it returns without a message.
     */
    private void ValidGuiaRemision() {
        if (tblGridSeriesguia.getSelectedRowCount() > 0 && tblGrid.getSelectedRowCount() > 0) {
            if (tblFac.getRowCount() > 0) {
                GenerarDocumento(tblGrid.getSelectedRow());
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Builds the list for frmNewGuiaremisionventas in a fixed order: the literal "3", columns 1,
     * 2, 3, 6 and 8 of the chosen guide series, column 20 of the selected sale in tblFac, column
     * 10 of the guide series, then "3" again. The values come from the current selections of both
     * tables.
     */
    private void GenerarDocumento(int index) {

        ArrayList data = new ArrayList();
        //Estado Orden
        data.add("3");
        // Reads tblSeriesGuia by the guide table's selected row, which works because
        // getConfiguracionPlantillaGuia adds rows to ModelSerieGuia in tblSeriesGuia's order.
        data.add(tblSeriesGuia.getValueAt(tblGridSeriesguia.getSelectedRow(), 1));
        data.add(tblSeriesGuia.getValueAt(tblGridSeriesguia.getSelectedRow(), 2));
        data.add(tblSeriesGuia.getValueAt(tblGridSeriesguia.getSelectedRow(), 3));
        data.add(tblSeriesGuia.getValueAt(tblGridSeriesguia.getSelectedRow(), 6));
        data.add(tblSeriesGuia.getValueAt(tblGridSeriesguia.getSelectedRow(), 8));
        data.add(tblFac.getValueAt(tblGrid.getSelectedRow(), 20));
        data.add(tblSeriesGuia.getValueAt(tblGridSeriesguia.getSelectedRow(), 10));
        data.add("3");

        frmNewGuiaremisionventas v = new frmNewGuiaremisionventas(null, true, data);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);

    }

    /**
     * The first four columns carry the raw series values and the fifth the HTML label; columns 0
     * to 3 are passed to Gutil.setOcultarColumnasJTable, and column 4 is the one the icon, cursor
     * and click handlers act on.
     */
    private void CabSeriesguia() {
        ModelSerieGuia = new ModelClass();
        ModelSerieGuia.addColumn("Documento");
        ModelSerieGuia.addColumn("Serie");
        ModelSerieGuia.addColumn("Numero");
        ModelSerieGuia.addColumn("Sucursal");
        ModelSerieGuia.addColumn("Documento");
        tblGridSeriesguia.setModel(ModelSerieGuia);
        tblGridSeriesguia.setDefaultRenderer(Object.class, new RenderTelefono(1));
        Gutil.setOcultarColumnasJTable(tblGridSeriesguia, new int[]{0, 1, 2, 3});
        tblGridSeriesguia.getColumnModel().getColumn(4).setPreferredWidth(150);

    }

    /**
     * A click count of 1 only selects a row, and a triple click arrives with count 3 and is
     * ignored, so only a clean double click opens a sale.
     */
    public void nuevaventa(MouseEvent evt) {

        if (evt.getClickCount() == 2) {
            Nuevo();
        }
    }

    /**
     * With a null frmLogin.Id_Turno, no sale form opens and a warning is shown. Otherwise series
     * columns 1, 2 and 4 of the highlighted tblSeries row go to frmNewFacturacion, and the list
     * reloads with op 3 once setVisible returns, so a sale saved in that form shows up.
     */
    private void Nuevo() {

        if (frmLogin.Id_Turno == null) {
            JOptionPane.showMessageDialog(null, "No tiene ninguna programacion de turnos,\n verefique que su turno este programado,\nsi presiste este aviso consulte con el administrador", "Alerat", JOptionPane.ERROR_MESSAGE);
        } else {

            ArrayList data = new ArrayList();
            data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 1));
            data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 2));
            data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 4));
            frmNewFacturacion v = new frmNewFacturacion(null, true, data);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            ListarVentas("", 3);
        }
    }

    /**
     * Columns of the series picker; the model stays empty until the worker of
     * getConfiguracionPlantilla fills it.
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
     * Shows the popup at the frame's origin first and then moves it to screen coordinates 150
     * pixels above btnNuevo2, whatever the event source, so the button and F2 open it in the same
     * place. Selecting cell (0, 0) and focusing the table lets Enter pick the first series
     * immediately.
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
     * Styles the sales grid: custom header renderer, white background, light blue selection with
     * black text, grey grid lines and CellRenderer for Object cells.
     */
    void MetroTableUI() {
        tblGrid.setAutoCreateColumnsFromModel(true);
        tblGrid.setAutoscrolls(true);
        tblGrid.setVisible(true);
        JTableHeader jtableHeader = tblGrid.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGrid.setTableHeader(jtableHeader);

        tblGrid.setBackground(new java.awt.Color(255, 255, 255));
        tblGrid.setSelectionBackground(new java.awt.Color(231, 247, 252));
        tblGrid.setSelectionForeground(new java.awt.Color(0, 0, 0));
        tblGrid.setGridColor(new java.awt.Color(221, 221, 221));
        tblGrid.setDefaultRenderer(Object.class, new CellRenderer());

        jScrollPane1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
    }

    /**
     * Loads the active series of transaction '20' for the company for the document codes BVT, FAC,
     * TCK and BVL, then copies columns 1, 2, 3 and 5 into ModelSerie on the event thread. The
     * guide series load starts only from done(), so the two queries never overlap on the shared
     * IdS and LogCom fields.
     */
    private void getConfiguracionPlantilla() {
        SwingWorker work = new SwingWorker<ListTableModel, Void>() {
            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon();
                IdS.setCondicion("where id_tranzaccion='20' and id_empresa=" + format.getIdEmpresa() + " and id_estado =1 and documento in('BVT','FAC','TCK','BVL')");
                tblSeries = LogCom.V_SERIESLIST(IdS);
                return tblSeries;
            }

            protected void done() {
                format.limpiarDatos(tblGridSeries, ModelSerie);

                for (int i = 0; i < tblSeries.getRowCount(); i++) {
                    ModelSerie.addRow(new Object[]{tblSeries.getValueAt(i, 1), tblSeries.getValueAt(i, 2),
                        tblSeries.getValueAt(i, 3), tblSeries.getValueAt(i, 5)});
                }

                getConfiguracionPlantillaGuia();
            }
        };
        work.execute();
    }

    /**
     * Same series query for the GRM code. Each row gets a label made from columns 1, 2 and 3 as
     * "a/b-c", so the values GRM, 001 and 45 give GRM/001-45, wrapped in HTML with the link_hover
     * class and stored in column 4, next to the raw values.
     */
    private void getConfiguracionPlantillaGuia() {
        SwingWorker work = new SwingWorker<ListTableModel, Void>() {
            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon();
                IdS.setCondicion("where id_tranzaccion='20' and id_empresa=" + format.getIdEmpresa() + "  and id_estado =1 and documento in('GRM')");
                tblSeriesGuia = LogCom.V_SERIESLIST(IdS);
                return tblSeriesGuia;
            }

            protected void done() {
                format.limpiarDatos(tblGridSeriesguia, ModelSerieGuia);
                String css = "<style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}.link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>";

                for (int i = 0; i < tblSeriesGuia.getRowCount(); i++) {
                    String link = tblSeriesGuia.getValueAt(i, 1) + "/" + tblSeriesGuia.getValueAt(i, 2) + "-" + tblSeriesGuia.getValueAt(i, 3);
                    String cad_css = "<html><style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}.link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>"
                            + "<span class='link_hover'>" + link + "<span/></html>";
                    ModelSerieGuia.addRow(new Object[]{tblSeriesGuia.getValueAt(i, 1), tblSeriesGuia.getValueAt(i, 2),
                        tblSeriesGuia.getValueAt(i, 3), tblSeriesGuia.getValueAt(i, 5), cad_css});
                }
            }
        };
        work.execute();
    }

    /**
     * Twelve columns that ListarVentas fills by position; column 9 (Id_estado) is passed to
     * Gutil.setOcultarColumnasJTable and also to the RenderTelefono used for String cells.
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
        ModelV.addColumn("Id_estado");
        ModelV.addColumn("Pre-venta");
        ModelV.addColumn("Detalle");
        tblGrid.setModel(ModelV);

        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(130);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(350);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(30);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(30);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(50);
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{9});
        tblGrid.setDefaultRenderer(String.class, new RenderTelefono(9));

    }

    /**
     * Replaces ModelDet with a new, empty four-column model; listDet calls it before each load, so
     * lines from a previous row never mix with the new ones.
     */
    private void cabDetalle() {

        ModelDet = new ModelClass();
        ModelDet.addColumn("id_almacen");
        ModelDet.addColumn("id_producto");
        ModelDet.addColumn("id_unidad");
        ModelDet.addColumn("cantidad");

    }

    /**
     * For a tblGrid row, loads the document lines through v_detfacturacion into ModelDet (source
     * columns 1 to 4), then looks up the print template from columns 17 (transaction), 13 (series)
     * and 11 (voucher type) of the same tblFac row. Id_Sucursal and Id_Facturacion are assigned
     * inside doInBackground, off the event thread.
     */
    private void listDet(int row) {
        cabDetalle();
        SwingWorker work = new SwingWorker<ListTableModel, Void>() {
            @Override
            protected ListTableModel doInBackground() {
                Id_Sucursal = tblFac.getValueAt(row, 16).toString();
                Id_Facturacion = tblFac.getValueAt(row, 0).toString();
                LogFacturacion LogF = new LogFacturacion();
                IdFacturacion IdF = new IdFacturacion();
                // For id_sucursal 2 and id_facturacion 150 the condition reads " where
                // id_sucursal=2 and id_facturacion=150 "; both ids are inserted unquoted as
                // numbers.
                IdF.setCondicion("where id_sucursal=" + Id_Sucursal + " and id_facturacion=" + Id_Facturacion + " ");
                tlbDetF = LogF.v_detfacturacion(IdF);
                return tlbDetF;
            }

            protected void done() {
                ModelDet.removeAllRows();
                for (int i = 0; i < tlbDetF.getRowCount(); i++) {
                    ModelDet.addRow(new Object[]{tlbDetF.getValueAt(i, 1),
                        tlbDetF.getValueAt(i, 2), tlbDetF.getValueAt(i, 3), tlbDetF.getValueAt(i, 4)});
                }
                //Plantilla de Impresion
                String tipcomp = tblFac.getValueAt(row, 11).toString();
                String serie = tblFac.getValueAt(row, 13).toString();
                String id_tranzaccion = tblFac.getValueAt(row, 17).toString();
                // Column 11 must hold an integer, since Integer.valueOf runs on it inside done();
                // the template lookup it starts sets Plantilla when it finishes.
                getConfiguracionPlantilla(id_tranzaccion, serie, Integer.valueOf(tipcomp));
            }
        };
        work.execute();
    }

    /**
     * Builds the WHERE clause for v_listar_cabecera_facturacion from the filter key, the Dinamica
     * or Especifica mode, the Inc.Fecha box and the user's isTodas_ventas flag, runs it in a
     * worker and refills ModelV. op 1 (Consultar) places a glass pane over the main window during
     * the query; op 0 (typing) and op 3 (startup and after the sale forms) do not. Every clause it
     * builds ends with limit 1000, so at most 1000 rows are listed.
     */
    private void ListarVentas(String texto, int op) {
        final DisabledGlassPane glassPane = new DisabledGlassPane();
        // Escape quotes so the filter text cannot break out of the SQL literal
        final String Filtro = texto == null ? null : texto.replace("'", "''");

        SwingWorker work = new SwingWorker<ListTableModel, Void>() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                LogFacturacion LogF = new LogFacturacion();
                IdFacturacion IdF = new IdFacturacion();

                // The glass pane goes on the root pane of VentanaPrincipal.pnlRootPane, the main
                // window, not on this frame, so it covers the whole application while the query
                // runs.
                if (op == 1) {
                    javax.swing.JRootPane rootPane = javax.swing.SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
                    rootPane.setGlassPane(glassPane);
                    glassPane.activate("Estamos procesando la información, espere un momento por favor...!!!");
                }

                // Dinamica matches the text anywhere with ilike '%text%', a case-insensitive LIKE;
                // Especifica compares Cliente, R.U.C/D.N.I and Nro.Documento with exact =, while
                // keys 0 and 5 use the same substring match in both modes.
                if (rdbDinamida.isSelected()) {
                    // Keys 5 and 0 share one branch that matches against COMPROBANTE, doc_persona
                    // and cliente joined into one string, so the text can hit any of the three
                    // fields, or even span the join between two of them.
                    switch (Integer.valueOf(cboFiltro.getSelectedValue().toString())) {
                        case 5:
                        case 0:
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    // Example: store 2, all sales allowed, no date, text ana gives
                                    // " where id_sucursal=2 and  COMPROBANTE || doc_persona ||
                                    // cliente ilike '%ana%' limit 1000".
                                    IdF.setCondicion(" where id_sucursal=" + format.getIdTienda() + " "
                                            + "and  COMPROBANTE || doc_persona || cliente ilike '%" + Filtro + "%' limit 1000");
                                } else {
                                    // Users without isTodas_ventas get the extra ID_VENDEDOR test,
                                    // so they see only sales carrying their own id_persona.
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " "
                                            + "and  COMPROBANTE || doc_persona || cliente ilike '%" + Filtro + "%' limit 1000");
                                }
                            } else {
                                // Both bounds are inclusive and compare only the date part of
                                // fecha_venta, so with from and to both set to today the range
                                // covers exactly one day.
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where doc_persona || cliente||COMPROBANTE ilike '%" + Filtro + "%' "
                                            + "and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and doc_persona || cliente||COMPROBANTE ilike '%" + Filtro + "%' "
                                            + "and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 1:
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where id_sucursal=" + format.getIdTienda() + " and   cliente ilike '%" + Filtro + "%' limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " and   cliente ilike '%" + Filtro + "%' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where cliente ilike '%" + Filtro + "%' "
                                            + "and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and cliente ilike '%" + Filtro + "%' "
                                            + "and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 2:
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where id_sucursal=" + format.getIdTienda() + " and   doc_persona ilike '%" + Filtro + "%'  limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " and   doc_persona ilike '%" + Filtro + "%'  limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where doc_persona ilike '%" + Filtro + "%' "
                                            + "and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and doc_persona ilike '%" + Filtro + "%' "
                                            + "and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 3:
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where id_sucursal=" + format.getIdTienda() + " and   COMPROBANTE ilike '%" + Filtro + "%'  limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " and   COMPROBANTE ilike '%" + Filtro + "%' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where COMPROBANTE ilike '%" + Filtro + "%' "
                                            + "and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");

                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and COMPROBANTE ilike '%" + Filtro + "%' "
                                            + "and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 4:
                            // Key 4 (Fecha) ignores the filter text and the Inc.Fecha box and
                            // always limits the listing by the two date choosers.
                            DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());

                            if (ListUsuario.isTodas_ventas()) {
                                IdF.setCondicion(" where  id_sucursal=" + format.getIdTienda() + " "
                                        + " and (FECHA::date>= '" + fec_desde.getDate() + "' "
                                        + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                            } else {
                                IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and "
                                        + "id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                        + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (Integer.valueOf(cboFiltro.getSelectedValue().toString())) {
                        case 5:
                        case 0:
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where id_sucursal=" + format.getIdTienda() + " "
                                            + "and  COMPROBANTE || doc_persona || cliente ilike '%" + Filtro + "%' limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " "
                                            + "and  COMPROBANTE || doc_persona || cliente ilike '%" + Filtro + "%' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where doc_persona || cliente||COMPROBANTE ilike '%" + Filtro + "%' "
                                            + "and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and doc_persona || cliente||COMPROBANTE ilike '%" + Filtro + "%' "
                                            + "and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 1:
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    // In Especifica mode the text must equal the whole stored
                                    // value, so a client matches only when the full name is typed
                                    // as stored; the doubled quotes from Filtro still apply.
                                    IdF.setCondicion(" where id_sucursal=" + format.getIdTienda() + " and   cliente = '" + Filtro + "' limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " and   cliente = '" + Filtro + "' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where cliente = '" + Filtro + "' "
                                            + "and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and cliente = '" + Filtro + "' "
                                            + "and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 2:
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where id_sucursal=" + format.getIdTienda() + " and   doc_persona = '" + Filtro + "' limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " and   doc_persona = '" + Filtro + "' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where doc_persona = '" + Filtro + "' "
                                            + "and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and doc_persona = '" + Filtro + "' "
                                            + "and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 3:
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where id_sucursal=" + format.getIdTienda() + " and   COMPROBANTE = '" + Filtro + "'  limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and  id_sucursal=" + format.getIdTienda() + " and   COMPROBANTE = '" + Filtro + "' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where COMPROBANTE = '" + Filtro + "'"
                                            + " and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");

                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and COMPROBANTE = '" + Filtro + "'"
                                            + " and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 4:
                            DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());

                            if (ListUsuario.isTodas_ventas()) {
                                IdF.setCondicion(" where  id_sucursal=" + format.getIdTienda() + " "
                                        + " and (FECHA::date>= '" + fec_desde.getDate() + "' "
                                        + "and fecha_venta::date<= '" + fec_hasta.getDate() + "')  limit 1000");
                            } else {
                                IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and  "
                                        + "id_sucursal=" + format.getIdTienda() + "  and (FECHA::date>= '" + fec_desde.getDate() + "' "
                                        + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000 ");
                            }
                            break;
                        default:
                            break;
                    }
                }
                return LogF.v_listar_cabecera_facturacion(IdF);

            }

            // done() runs on the event thread; a worker replaced by a newer call still removes its
            // own glass pane but leaves tblFac and the grid untouched.
            protected void done() {
                if (this != ultimoWorker) {
                    if (op == 1) {
                        glassPane.deactivate();
                    }
                    return;
                }
                try {
                    // get() rethrows any failure of the background query wrapped in an
                    // ExecutionException; it is logged and the previous rows stay in place.
                    tblFac = get();
                } catch (Exception ex) {
                    Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
                    if (op == 1) {
                        glassPane.deactivate();
                    }
                    return;
                }
                format.limpiarDatos(tblGrid, ModelV);
                String css = "<style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}.link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>";

                for (int i = 0; i < tblFac.getRowCount(); i++) {

                    String cad_css = "<html><style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}.link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>"
                            + "<span class='link_hover'>" + "Guias" + "<span/></html>";

                    // Columns map as Nro.Comprobante from tblFac 2, Fec.Emision from 1, Cliente
                    // from 10, M from 3, T.Venta from 12, TC and Importe from 5 and 4 formatted
                    // with FormatMoney, the Guias HTML label, Estado from 15, Id_estado from 8,
                    // Pre-venta from 41 and the fixed text Detalle. Every tblFac row becomes one
                    // grid row in the same order, which keeps row indexes shared between them.
                    ModelV.addRow(new Object[]{tblFac.getValueAt(i, 2),
                        tblFac.getValueAt(i, 1), tblFac.getValueAt(i, 10),
                        tblFac.getValueAt(i, 3), tblFac.getValueAt(i, 12),
                        format.FormatMoney(tblFac.getValueAt(i, 5).toString()),
                        format.FormatMoney(tblFac.getValueAt(i, 4).toString()),
                        cad_css, tblFac.getValueAt(i, 15), tblFac.getValueAt(i, 8), tblFac.getValueAt(i, 41),
                        "Detalle"});
                }
                if (op == 1) {
                    glassPane.deactivate();
                }

            }

        };
        // Stored before execute() so that when this worker's done() runs it can compare itself
        // against the latest call.
        ultimoWorker = work;
        work.execute();

    }

    /**
     * Sends state 7 with the selected row's id_facturacion (column 0), id_sucursal (column 16) and
     * ModelDet to AnularVentaofic. ModelDet holds the lines loaded by listDet for the selected
     * row, started by the click or arrow key that selected it, so that load must have finished
     * first. An "Ok" first element in any letter case counts as success; otherwise the whole
     * returned array is shown as the error message.
     */
    private void AnularVenta() {

        int row = tblGrid.getSelectedRow();
        IdF = new IdFacturacion();
        LogF = new LogFacturacion();

        IdF.setId_facturacion(Integer.valueOf(tblFac.getValueAt(row, 0).toString()));
        IdF.setIdEstado(7);
        IdF.setId_sucursal(Integer.valueOf(tblFac.getValueAt(row, 16).toString()));
        IdF.setModelo(ModelDet);

        Object[] obj = LogF.AnularVentaofic(IdF);
        if (obj[0].toString().equalsIgnoreCase("Ok")) {

            JOptionPane.showMessageDialog(rootPane, "El documento de venta ha sido anulado...!!", "Información del sistema", JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Información del sistema", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Queries the series configuration for one transaction, series and voucher type of the
     * company; id_tranzaccion and serie are quoted, comprobante is numeric. Column 4 of the first
     * returned row becomes Plantilla, and no row sets it to null, which the preview reports as no
     * template assigned. The worker declares its own IdS and LogCom, so it does not touch the
     * fields the series loads use.
     */
    private void getConfiguracionPlantilla(String id_tranzaccion, String serie, int comprobante) {
        SwingWorker work = new SwingWorker<ListTableModel, Void>() {
            private IdSistema IdS;
            private LogCommon LogCom;
            private ListTableModel tblPlantilla;
            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon();
                IdSer.setCondicion("where id_tranzaccion='" + id_tranzaccion + "' and "
                        + "id_comprobante =" + comprobante + " and serie='" + serie + "' and  "
                        + "id_estado =1 and id_empresa=" + format.getIdEmpresa() + "");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            protected void done() {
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
     * Checks that the list has rows and a row is selected, then builds the key
     * id_facturacion-id_sucursal, so document 150 of store 2 becomes "150-2".
     */
    private void getPlantilla() {
        if (tblFac.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                int row = tblGrid.getSelectedRow();
                Id_Sucursal = tblFac.getValueAt(row, 16).toString();
                Id_Facturacion = tblFac.getValueAt(row, 0).toString();
                ValidaImprecion(Id_Facturacion + "-" + Id_Sucursal);
            } else {
                JOptionPane.showMessageDialog(this, "No ha seleccionado ningun registro", "Alerta", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, "No existe ningun registro en la Lista", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Opens a connection with the Conexion settings, hands it to the report and closes it after
     * VistaPreviaDetallado returns; by then fillReport has run, so the filled print no longer
     * needs it. A failure to connect or to query is logged and nothing is shown.
     */
    private void ValidaImprecion(String idfactu) {
        try {
            DataSet con = new DataSet();
            con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
            con.Conectarse();
            VistaPreviaDetallado(true,idfactu, con.getConecion());
            con.CerrarConexion();
        } catch (SQLException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Fills the compiled template at Plantilla with the document's rows and shows it in a
     * JasperView; tr controls the viewer's visibility, and getPlantilla's path passes true.
     */
    private void VistaPreviaDetallado(boolean tr,String nroMovimiento, Connection con) throws SQLException {
        try {
            
            
            String master = Plantilla;
            System.err.println("Plantilas de Imp :" + Plantilla);
            SimpleDateFormat Format = new SimpleDateFormat("dd/MM/yyyy");
            Date fechac = new Date();
            Format.format(fechac);
            // REPORT_CONNECTION and REPORT_LOCALE are JasperReports built-in parameters: the
            // connection is available to queries and subreports inside the template, and en_US
            // sets number and date formatting for the fill.
            Map parametro = new HashMap();
            Locale locale = new Locale("en", "US");
            parametro.put("", "");
            parametro.put("fecha", "");
            parametro.put("empresa", format.getEmpresa());
            // Semicolons and spaces are stripped from the RUC, so "12 34;" becomes "1234".
            parametro.put("ruc", format.getRuc().replaceAll(";", "").replaceAll(" ", ""));
            parametro.put("direccion", format.getDireccion());
            parametro.put("usuario", frmLogin.USUARIO);
            System.err.println("Nro de movimiento :" + nroMovimiento);
            parametro.put("REPORT_CONNECTION", con);
            parametro.put("REPORT_LOCALE", locale);

            IdF = new IdFacturacion();
            LogF = new LogFacturacion();
            // Compares against the text id_facturacion-id_sucursal, so "150-2" matches document
            // 150 of store 2; the dash keeps 15 of store 02 and 150 of store 2 from producing the
            // same key.
            IdF.setCondicion(" where  id_facturacion::text || '-' ||  id_sucursal::text='" + nroMovimiento + "' ");
            rsgFac = LogF.v_impdocventas_r(IdF);
            
           
            // A null Plantilla means the lookup found no template for this voucher type and
            // series, and the user is warned instead of getting a preview.
            if (master != null) {
                JasperReport masterReport = null;
                try {
                    File file = new File(master);
                    // Plantilla is a file path to a compiled report, loaded as a serialized
                    // JasperReport object rather than parsed from JRXML source.
                    masterReport = (JasperReport) JRLoader.loadObject(file);
                } catch (JRException e) {
                    System.out.println("Error cargando el reporte maestro: " + e.getMessage());
                }
                // JRResultSetDataSource walks rsgFac row by row and supplies each report field
                // from the result-set column of the same name.
                JRResultSetDataSource jrtmd = new JRResultSetDataSource(rsgFac);
                jasperPrint = JasperFillManager.fillReport(masterReport, parametro, jrtmd);
                JasperView jviewer = new JasperView(jasperPrint, false);
                jviewer.getPrint();
                jviewer.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
                jviewer.setIconImage(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/text_page.png")).getImage());
                jviewer.setTitle("VISTA PREVIA DE COMPROBANTE DE VENTA");
                // APPLICATION_EXCLUDE keeps the viewer usable while any modal dialog of the
                // application is open.
                jviewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                jviewer.setLocationRelativeTo(rootPane);
                jviewer.setVisible(tr);

                 for (Object c : jviewer.getComponents()) {
                 if(c instanceof JButton){
                 System.err.println("****** : "+((JButton)c).getName());
                 }                

                 }

                 Component[] cpo = jviewer.getContentPane().getComponents();
                 for(int i=0;i<cpo.length;i++){
                   
                 Component[] tb=((JPanel)cpo[i]).getComponents();
                 }

                Component[] c = jviewer.getComponents();
            } else {
                JOptionPane.showMessageDialog(this, "El tipo de Comprobante seleccionado\n no tiene ninguna plantilla de impresion asignada", "Advertencia", JOptionPane.WARNING_MESSAGE);
            }

        } catch (JRException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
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

        jPopupMenu1 = new javax.swing.JPopupMenu();
        mnuEditar = new javax.swing.JMenuItem();
        mnuVerdetalle = new javax.swing.JMenuItem();
        jMenu1 = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        jMenuItem3 = new javax.swing.JMenuItem();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo2 = new javax.swing.JButton();
        btnEditar2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();
        btnEditar = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        // The filter field shows the hint text until the user types; its document listener is
        // added in the constructor.
        txtFiltrar = new JTextFieldHint(new javax.swing.JTextField(),"buscar","Ingrese el Criterio de Búsqueda...",1);
        cmbFiltro = new javax.swing.JComboBox<>();
        rdbDinamida = new javax.swing.JRadioButton();
        rdbEspecifica = new javax.swing.JRadioButton();
        jPanel4 = new javax.swing.JPanel();
        txtFecDesde = new com.toedter.calendar.JDateChooser();
        txtFecHasta = new com.toedter.calendar.JDateChooser();
        jButton2 = new javax.swing.JButton();
        chkFecha = new javax.swing.JCheckBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblGridDetalle = new javax.swing.JTable();

        mnuEditar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/foldergreen.png"))); // NOI18N
        mnuEditar.setText("Editar");
        jPopupMenu1.add(mnuEditar);

        mnuVerdetalle.setText("Ver detalle");
        jPopupMenu1.add(mnuVerdetalle);

        jMenu1.setText("Generar Guia de remisión");
        jPopupMenu1.add(jMenu1);

        jMenuItem1.setText("Vista previa");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem1);

        jMenuItem2.setText("Movimientos de caja");
        jMenuItem2.setToolTipText("");
        jPopupMenu1.add(jMenuItem2);

        jMenuItem3.setText("Ver creditos");
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem3);

        setPreferredSize(new java.awt.Dimension(900, 500));

        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        jPanel1.setMinimumSize(new java.awt.Dimension(581, 350));
        jPanel1.setLayout(new java.awt.BorderLayout());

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

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setMinimumSize(new java.awt.Dimension(100, 200));
        jPanel2.setPreferredSize(new java.awt.Dimension(742, 300));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setPreferredSize(new java.awt.Dimension(738, 32));
        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel7.setPreferredSize(new java.awt.Dimension(738, 32));
        jPanel7.setLayout(new javax.swing.BoxLayout(jPanel7, javax.swing.BoxLayout.LINE_AXIS));

        jPanel6.setPreferredSize(new java.awt.Dimension(480, 20));
        jPanel6.setLayout(null);

        jPanel6.add(txtFiltrar);
        txtFiltrar.setBounds(130, 0, 280, 32);

        // These placeholder items are replaced by the key and label model from TipoFiltro.
        cmbFiltro.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel6.add(cmbFiltro);
        cmbFiltro.setBounds(0, 0, 130, 32);

        buttonGroup1.add(rdbDinamida);
        // Dinamica starts selected, so typing filters immediately; Especifica waits for Consultar.
        rdbDinamida.setSelected(true);
        rdbDinamida.setText("Dinamica");
        jPanel6.add(rdbDinamida);
        rdbDinamida.setBounds(413, 0, 80, 32);

        buttonGroup1.add(rdbEspecifica);
        rdbEspecifica.setText("Especifica");
        jPanel6.add(rdbEspecifica);
        rdbEspecifica.setBounds(490, 0, 90, 32);

        jPanel7.add(jPanel6);

        jPanel4.setPreferredSize(new java.awt.Dimension(350, 10));
        jPanel4.setLayout(null);

        jPanel4.add(txtFecDesde);
        txtFecDesde.setBounds(100, 0, 120, 30);
        jPanel4.add(txtFecHasta);
        txtFecHasta.setBounds(220, 0, 110, 30);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        jButton2.setText("Consultar");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton2);
        jButton2.setBounds(330, 0, 100, 30);

        // Inc.Fecha starts checked, which adds the from and to dates to every text filter.
        chkFecha.setSelected(true);
        chkFecha.setText("Inc.Fecha");
        jPanel4.add(chkFecha);
        chkFecha.setBounds(5, 0, 90, 32);

        jPanel7.add(jPanel4);

        jPanel5.add(jPanel7, java.awt.BorderLayout.PAGE_START);

        jPanel2.add(jPanel5, java.awt.BorderLayout.PAGE_START);

        // Placeholder model; CabeceraVentas replaces it with ModelV in the constructor.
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
        // Right-clicking the grid opens jPopupMenu1, whose Generar Guia de remisión submenu holds
        // the guide series table.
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

        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel1);

        jPanel3.setMinimumSize(new java.awt.Dimension(10, 300));
        jPanel3.setPreferredSize(new java.awt.Dimension(10, 200));
        jPanel3.setLayout(new java.awt.BorderLayout());

        // Placeholder model; cargarCabecera replaces it with ModelCab in the constructor.
        tblGridDetalle.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(tblGridDetalle);

        jPanel3.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel3);

        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Annul button: asks for confirmation and calls AnularVenta only on Yes (0); without a
     * selected row it shows an error instead.
     */
    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        if (tblGrid.getSelectedRowCount() > 0) {
            int op = JOptionPane.showConfirmDialog(new javax.swing.JInternalFrame(), "<HTML>¿Está seguro que desea anular el documento de "
                    + " venta ?\n confirmación requerida");

            if (op == 0) {

                AnularVenta();
            }

        } else {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnNuevoActionPerformed

    private void btnEditarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditarActionPerformed

    }//GEN-LAST:event_btnEditarActionPerformed

    /**
     * Opens frmDetVenta with id_facturacion and id_sucursal joined without a separator, so
     * document 150 of store 2 is passed as "1502", unlike the dashed key used by the preview and
     * the guides list.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed

        int row = tblGrid.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Id_Sucursal = tblFac.getValueAt(row, 16).toString();
        Id_Facturacion = tblFac.getValueAt(row, 0).toString();
        ArrayList data = new ArrayList();
        data.add(Id_Facturacion + "" + Id_Sucursal);
        frmDetVenta f = new frmDetVenta(null, true, data);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Every single click reloads the lines and template of the selected row through listDet; the
     * first click of a double click does the same, and the count 2 event adds nothing.
     */
    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridMouseClicked

        if (evt.getClickCount() == 2) {

        }
        if (evt.getClickCount() == 1) {
            listDet(tblGrid.getSelectedRow());
        }

        Point p = evt.getPoint();
        // Column 7 opens the guides list for the row, keyed as id_facturacion-id_sucursal; the
        // glass pane covers the main window until setVisible returns.
        if (tblGrid.columnAtPoint(p) == 7) {
            final DisabledGlassPane glassPane = new DisabledGlassPane();

            javax.swing.JRootPane rootPane = javax.swing.SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
            rootPane.setGlassPane(glassPane);
            glassPane.activate(".");
            int row = tblGrid.getSelectedRow();
            Id_Sucursal = tblFac.getValueAt(row, 16).toString();
            Id_Facturacion = tblFac.getValueAt(row, 0).toString();
            String id_preventa = Id_Facturacion + "-" + Id_Sucursal;
            frmListViewGuias f = new frmListViewGuias(null, true, id_preventa);
            f.pack();
            f.setLocationRelativeTo(VentanaPrincipal.pnlRootPane);
            f.setVisible(true);
            glassPane.deactivate();
        }
    }//GEN-LAST:event_tblGridMouseClicked

    /**
     * keyReleased fires after the arrow key has already moved the selection, so listDet loads the
     * newly selected row.
     */
    private void tblGridKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblGridKeyReleased

        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_UP || evt.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN) {
            listDet(tblGrid.getSelectedRow());
        }
    }//GEN-LAST:event_tblGridKeyReleased

    /**
     * Same action as F2: opens the series picker above this button.
     */
    private void btnNuevo2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevo2ActionPerformed
        showPopup(evt);
    }//GEN-LAST:event_btnNuevo2ActionPerformed

    /**
     * Edits the selected sale through Modificar.
     */
    private void btnEditar2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditar2ActionPerformed
        Modificar();

    }//GEN-LAST:event_btnEditar2ActionPerformed

    /**
     * Closes the frame like Esc; a PropertyVetoException from a vetoing listener is only logged.
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed

        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton5ActionPerformed

    /**
     * Starts the print preview of the selected row using the template that listDet last loaded.
     */
    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton9ActionPerformed
        getPlantilla();


    }//GEN-LAST:event_jButton9ActionPerformed

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed


    }//GEN-LAST:event_jMenuItem1ActionPerformed

    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem3ActionPerformed

    }//GEN-LAST:event_jMenuItem3ActionPerformed

    /**
     * Consultar runs the listing with op 1, so the glass pane covers the main window; in
     * Especifica mode this is the only way to apply new filter text.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        ListarVentas(txtFiltrar.getText(), 1);

    }//GEN-LAST:event_jButton2ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnEditar;
    private JButton btnEditar2;
    private JButton btnNuevo;
    private JButton btnNuevo2;
    private ButtonGroup buttonGroup1;
    private JCheckBox chkFecha;
    private JComboBox cmbFiltro;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton5;
    private JButton jButton9;
    private JMenu jMenu1;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPopupMenu jPopupMenu1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JToolBar jToolBar1;
    private JMenuItem mnuEditar;
    private JMenuItem mnuVerdetalle;
    private JRadioButton rdbDinamida;
    private JRadioButton rdbEspecifica;
    private JTable tblGrid;
    private JTable tblGridDetalle;
    private JDateChooser txtFecDesde;
    private JDateChooser txtFecHasta;
    private JTextField txtFiltrar;
    // End of variables declaration//GEN-END:variables
    @Override
    protected JRootPane createRootPane() {
        // JInternalFrame calls createRootPane from its own constructor, before this class's fields
        // and initComponents exist, so the actions look up menu and the other fields only when a
        // key is pressed.
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                try {
                    setClosed(true);
                } catch (PropertyVetoException ex) {
                    Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };

        ActionListener actionListener_F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
            }
        };

        ActionListener actionListener_F2 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                showPopup(actionEvent);
            }
        };

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        // WHEN_IN_FOCUSED_WINDOW lets Esc close and F2 open the picker from any focused component
        // inside this frame.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(actionListener_F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(actionListener_F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
    
    /**
     * Passes the whole tblFac and the selected row index to frmNewFacturacion, so the row index
     * must still match tblFac; afterwards the list reloads with the current filter text and op 3.
     */
    private void Modificar(){
        if (tblGrid.getSelectedRow() < 0) {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
 
        frmNewFacturacion f = new frmNewFacturacion(null, true,tblFac,tblGrid.getSelectedRow());
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        ListarVentas(txtFiltrar.getText(),3);
    
    }
    
     /**
      * Nine columns of the lower grid; column 8 (estado) is passed to
      * Gutil.setOcultarColumnasJTable and to RenderTelefono, and AUTO_RESIZE_ALL_COLUMNS spreads
      * the preferred widths over the available space.
      */
     private void cargarCabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Alm");
        ModelCab.addColumn("Producto");
        ModelCab.addColumn("Und");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("P. Unit");
        ModelCab.addColumn("Imp.Dscto");
        ModelCab.addColumn("Total");
        ModelCab.addColumn("estado");
        tblGridDetalle.setModel(ModelCab);
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGridDetalle.getColumnModel().getColumn(0).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(1).setPreferredWidth(40);
        tblGridDetalle.getColumnModel().getColumn(2).setPreferredWidth(350);
        tblGridDetalle.getColumnModel().getColumn(3).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(4).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(5).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(6).setPreferredWidth(80);
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{8});
        tblGridDetalle.setDefaultRenderer(String.class, new RenderTelefono(8));

    }
     
     /**
      * Loads one document's lines through v_detdocventas into ModelCab; the glass pane covers the
      * main window from the start of the query until done() has refilled the grid.
      */
     private void EditarDetalle(String Id_Facturacion,String id_sucursal) {

        final DisabledGlassPane glassPane = new DisabledGlassPane();
        SwingWorker work = new SwingWorker<ListTableModel, Void>() {

            private IdFacturacion IdFac;           
            private LogFacturacion LogFac;
            private ListTableModel tblDFac;

            @Override
            protected ListTableModel doInBackground() {
                javax.swing.JRootPane rootPane = javax.swing.SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
                rootPane.setGlassPane(glassPane);
                glassPane.activate("Estamos procesando la información, espere un momento por favor...!!!");
                IdFac = new IdFacturacion();
               
                LogFac = new LogFacturacion();
                IdFac.setCondicion(" where id_sucursal=" + id_sucursal + " and id_facturacion=" + Id_Facturacion + " ");
                tblDFac = LogFac.v_detdocventas(IdFac);
                return tblDFac;
            }

            protected void done() {
                ModelCab.removeAllRows();
                // Maps Codigo from column 1, Alm from 0, Producto from 2, Und from 7, Cantidad, P.
                // Unit, Imp.Dscto and Total from 3 to 6 through FormatMoney, and estado from 10;
                // the quantity is therefore formatted like an amount.
                for (int i = 0; i < tblDFac.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{tblDFac.getValueAt(i, 1), tblDFac.getValueAt(i, 0),tblDFac.getValueAt(i, 2),tblDFac.getValueAt(i, 7),
                     format.FormatMoney(tblDFac.getValueAt(i, 3).toString()), format.FormatMoney(tblDFac.getValueAt(i, 4).toString()),
                     format.FormatMoney(tblDFac.getValueAt(i, 5).toString()),format.FormatMoney(tblDFac.getValueAt(i, 6).toString()),tblDFac.getValueAt(i, 10)});
                }
                glassPane.deactivate();

            }
        };
        work.execute();
    }


    /**
     * Routes every text edit of the filter field through printIt.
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
     * CHANGE events report attribute changes, not text, and are ignored; insert and remove each
     * reload, so typing over a selection triggers two listings, one for the removal and one for
     * the insert, and ultimoWorker keeps only the last.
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
     * Only Dinamica reloads while typing, with op 0 so no glass pane interrupts the user;
     * Especifica waits for Consultar.
     */
    private void txtChanged() {

        if (rdbDinamida.isSelected()) {
            ListarVentas(txtFiltrar.getText(), 0);
        }
    }

    /**
     * Keys 0 to 5 match the switch cases in ListarVentas: 0 and 5 search the joined fields, 1
     * client, 2 RUC or DNI, 3 document number and 4 only the date range.
     */
    private void TipoFiltro() {

        cboFiltro = new ComboBoxModel();
        cboFiltro.Add(0, "Todos");
        cboFiltro.Add(1, "Cliente");
        cboFiltro.Add(2, "R.U.C/D.N.I");
        cboFiltro.Add(3, "Nro.Documento");
        cboFiltro.Add(4, "Fecha");
        cboFiltro.Add(5, "D./Venta");
        cmbFiltro.setModel(cboFiltro);

    }
}
