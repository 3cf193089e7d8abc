/*
 * Shows, in a modal dialog, the sales documents issued from one presale, and previews a chosen
 * document's printed voucher with JasperReports. The filtering constructor builds the visible
 * header model, then loads rows on a background worker into tblFac and copies a few of their
 * columns into ModelCab when the worker finishes. A click on column 3 reads the voucher type,
 * series and transaction id from tblFac. It looks up the report template path in the background,
 * stores it in Plantilla, and then runs getPlantilla, ValidaImprecion and VistaPreviaDetallado in
 * turn to fill and show the report. Grid row indexes are used directly as tblFac row indexes, so
 * the grid must keep the same row order as tblFac.
 */
package vista.gui.ventas;

import Common.IdSeries;

import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;

import TableModel.ListTableModel;

import database.Conexion;
import database.DataSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

/**
 * Holds the listing and preview state as fields, because the two SwingWorker callbacks and the
 * click handler share them.
 */
public class frmDocsxpreventa extends JDialog {

    /**
     * Visible model with five columns; it is refilled each time the listing worker finishes.
     */
    private ModelClass ModelCab;
    /**
     * Full listing rows from LogFacturacion; columns 0, 1, 2, 8, 11, 13, 15, 16 and 17 are read by
     * index elsewhere.
     */
    private ListTableModel tblFac;
    private LogFacturacion LogF;
    private IdFacturacion IdF;
    private IdSistema IdS;
    private LogCommon LogCom;
    private ListTableModel tblPlantilla;
    private IdSeries IdSer;
    /**
     * Path of the report file taken from the series configuration, or null when no active
     * configuration matched.
     */
    private String Plantilla;//Para rptJasper
    private String Id_Sucursal;
    private String Id_Facturacion;
    /**
     * Rows for the report's data source, replaced on every preview.
     */
    private ResultSet rsgFac;
    private JasperPrint jasperPrint;
    private JScrollPane jScrollPane1;
    private JTable tblGrid;

    /**
     * Calls only the superclass constructor, so no components, model or data are created.
     */
    public frmDocsxpreventa(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * The filter must equal the presale id text followed by the branch id text; for example,
     * presale 120 at branch 3 gives "1203".
     */
    public frmDocsxpreventa(Frame parent, boolean modal, String filtro) {
        super(parent, modal);
        // initComponents must run first because it creates tblGrid, which Cabcera and the listener
        // below use.
        initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
                new Color(153, 153, 153)));
        Cabcera();
        // Returns at once; rows appear only when the worker's done() runs on the event thread.
        Listar(filtro);
        MetroTableUI();
        // Shows a hand cursor only over column 3, the "Vista previa" link column, to match the
        // click handling in tblGridMouseClicked.
        MouseMotionAdapter mma = new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                if (tblGrid.columnAtPoint(p) == 3) {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        tblGrid.addMouseMotionListener(mma);
    }

    void MetroTableUI() {
        tblGrid.setAutoCreateColumnsFromModel(true);
        tblGrid.setAutoscrolls(true);
        tblGrid.setVisible(true);
        JTableHeader jtableHeader = tblGrid.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGrid.setTableHeader(jtableHeader);
        tblGrid.setBackground(new Color(0xFF, 0xFF, 0xFF));
        tblGrid.setSelectionBackground(new Color(231, 247, 252));
        tblGrid.setSelectionForeground(new Color(0, 0, 0));
        tblGrid.setGridColor(new Color(221, 221, 221));
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
    }

    /**
     * Replaces the placeholder model from initComponents with the five real columns.
     */
    private void Cabcera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("Nr°.Preventa");
        ModelCab.addColumn("Fecha");
        ModelCab.addColumn("Estado");
        ModelCab.addColumn("");
        ModelCab.addColumn("IDESTADO");
        tblGrid.setModel(ModelCab);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(110);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(80);
        // The renderer is built with 4, which is the index of the IDESTADO column that is hidden
        // on the next line.
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(4));
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{4});
    }

    /**
     * The background step only queries; all Swing model changes wait until done(), which runs on
     * the event dispatch thread.
     */
    private void Listar(final String filtro) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                LogF = new LogFacturacion();
                IdF = new IdFacturacion();
                // Quotes in the filter are doubled before concatenation, so O'X is sent as O''X.
                IdF.setCondicion(" where id_cotizapreventa::text || id_sucursalpreventa::text = '" + literalSql(filtro) + "'");
                tblFac = LogF.v_listar_cabecera_facturacion(IdF);
                return tblFac;
            }

            protected void done() {
                super.done();
                String css = "<style type='text/css'>"
                        + ".link {text-decoration: none;font-weight: bold;color:#000000;}"
                        + ".link_hover{color:rgb(255,0,0);text-decoration:underline;}"
                        + "</style>";
                // Clears old rows so that repeated listings do not pile up.
                Gutil.limpiarDatos(tblGrid, ModelCab);
                for (int i = 0; i < tblFac.getRowCount(); i++) {
                    String cad_css = "<html>"
                            + "<style type='text/css'>"
                            + ".link {text-decoration: none;font-weight: bold;color:#000000;}"
                            + ".link_hover{color:rgb(255,0,0);text-decoration:underline;}"
                            + "</style>"
                            + "<span class='link_hover'>Vista previa<span/></html>";
                    // Maps tblFac columns 2, 1 and 15 to the number, date and state columns, puts
                    // the HTML link text in column 3, and puts column 8 in the hidden column 4.
                    ModelCab.addRow(new Object[]{tblFac.getValueAt(i, 2),
                        tblFac.getValueAt(i, 1),
                        tblFac.getValueAt(i, 15),
                        cad_css,
                        tblFac.getValueAt(i, 8)
                    });
                }
            }
        };
        work.execute();
    }

    /**
     * The comprobante number is put into the condition unquoted, while the transaction id and
     * series are quoted and escaped. Only rows with id_estado 1 count.
     */
    private void getConfiguracionPlantilla(final String id_tranzaccion, final String serie, final int comprobante) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon();
                IdSer.setCondicion("where id_tranzaccion='" + literalSql(id_tranzaccion) + "' and id_comprobante =" + comprobante + " and serie='" + literalSql(serie) + "' and  id_estado =1");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                // The template path is read from column 4 of the first matching row; any further
                // matches are ignored.
                if (tblPlantilla.getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    System.err.println("Plantillas :" + Plantilla);
                } else {
                    Plantilla = null;
                }
                // Runs even when Plantilla is null, so that the no-template warning in
                // VistaPreviaDetallado is shown.
                getPlantilla();
            }

        };
        work.execute();
    }

    /**
     * Checks the list and the selection again because it runs later, after the template lookup.
     */
    private void getPlantilla() {
        if (tblFac.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                int row = tblGrid.getSelectedRow();
                // The document id and the branch id are joined in this order to match the
                // id_facturacion::text || id_sucursal::text condition; for example, document 57 at
                // branch 2 gives "572".
                Id_Sucursal = tblFac.getValueAt(row, 16).toString();
                Id_Facturacion = tblFac.getValueAt(row, 0).toString();
                ValidaImprecion(Id_Facturacion + "" + Id_Sucursal);
            } else {
                JOptionPane.showMessageDialog(this, "No ha seleccionado ningun registro", "Alerta", 2);
            }
        } else {
            JOptionPane.showMessageDialog(this, "No existe ningun registro en la Lista", "Alerta", 2);
        }
    }

    /**
     * Opens a connection from the Conexion settings just for this preview and closes it after the
     * report is filled.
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
     * Fills the report from a result set that is queried here. The tr flag decides whether the
     * viewer is made visible; ValidaImprecion passes true.
     */
    private void VistaPreviaDetallado(boolean tr, String nroMovimiento, Connection con) throws SQLException {
        try {

            String master = ((Plantilla));
            System.err.println("Plantilas de Imp :" + Plantilla);
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            Date fechac = new Date();
            format.format(fechac);
            Map parametro = new HashMap<>();
            Locale locale = new Locale("en", "US");
            parametro.put("", "");
            parametro.put("fecha", "");
            System.err.println("Nro de movimiento :" + nroMovimiento);
            // REPORT_CONNECTION and REPORT_LOCALE are JasperReports built-in parameter names. They
            // give the report a database connection and fix its locale to en_US.
            parametro.put("REPORT_CONNECTION", con);
            parametro.put("REPORT_LOCALE", locale);
            IdF = new IdFacturacion();
            LogF = new LogFacturacion();
            IdF.setCondicion(" where  id_facturacion::text ||  id_sucursal::text='" + literalSql(nroMovimiento) + "' ");
            // The query runs before the template check, so it runs even when no template is
            // assigned.
            rsgFac = LogF.v_impdocventas_r(IdF);
            if (master != null) {
                JasperReport masterReport = null;
                try {
                    // JRLoader reads the serialized compiled report from the file path that was
                    // stored in Plantilla.
                    File file = new File(master);
                    masterReport = (JasperReport) JRLoader.loadObject(file);
                } catch (JRException e) {
                    System.out.println("Error cargando el reporte maestro: " + e.getMessage());
                }
                // Wraps the result set so the fill can iterate it; fillReport reads it fully
                // before returning, which lets the caller close the connection afterwards.
                JRResultSetDataSource jrtmd = new JRResultSetDataSource(rsgFac);
                //6. Creamos el reporte en memoria 
                jasperPrint = JasperFillManager.fillReport(masterReport, parametro, jrtmd);
		//7. Creamos el visualizador 
                JasperViewer jviewer = new JasperViewer(jasperPrint, false);
                jviewer.setTitle("VISTA PREVIA DE COMPROBANTE DE VENTA");
                // Excludes the viewer from application modality, so it stays usable while this
                // modal dialog blocks its owner.
                jviewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                jviewer.setLocationRelativeTo(this);
                jviewer.setVisible(tr);
            } else {
                JOptionPane.showMessageDialog(this, "El tipo de Comprobante seleccionado\n no tiene ninguna plantilla de impresion asignada", "Advertencia", 2);
            }
        } catch (JRException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Doubles single quotes so that a value can sit inside an SQL string literal; null is returned
     * unchanged and then concatenates as the text "null".
     */
    private static String literalSql(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Builds the scroll pane and table; the 4x4 placeholder model is replaced in Cabcera.
     */
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        tblGrid = new JTable();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("LISTADO DE COMPROBANTES EMITIDOS-POR-PREVENTA");
        // pack() on the last line sizes the dialog from this preferred size.
        setPreferredSize(new Dimension(477, 252));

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
        // Every click is routed to tblGridMouseClicked, which reacts only to column 3.
        tblGrid.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblGrid);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Works on the row the click has just selected; the voucher type in column 11 must be numeric
     * text, or Integer.valueOf throws NumberFormatException.
     */
    private void tblGridMouseClicked(MouseEvent evt) {
        Point p = evt.getPoint();
        if (tblGrid.columnAtPoint(p) == 3) {
            int row = tblGrid.getSelectedRow();
            String tipcomp = tblFac.getValueAt(row, 11).toString();
            String serie = tblFac.getValueAt(row, 13).toString();
            String id_tranzaccion = tblFac.getValueAt(row, 17).toString();
            getConfiguracionPlantilla(id_tranzaccion, serie, Integer.valueOf(tipcomp));
        }
    }

    /**
     * Tries the Nimbus look and feel and keeps the default if it is not installed; each failure is
     * only logged.
     */
    public static void main(String args[]) {

        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(frmDocsxpreventa.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(frmDocsxpreventa.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(frmDocsxpreventa.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(frmDocsxpreventa.class
                    .getName()).log(Level.SEVERE, null, ex);
        }

        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Uses the constructor without a filter, so the dialog opens without loading any
                // rows.
                frmDocsxpreventa dialog = new frmDocsxpreventa(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        // Closing the dialog ends the whole JVM, because it runs standalone here.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

}
