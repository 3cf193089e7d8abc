/*
 * A Swing internal frame for picking outgoing stock notes (rows with salida=true) of the current
 * branch and passing them to the invoice dialog. A search runs in a SwingWorker and fills the
 * results grid. Agregar copies the checked results into a second list, and clicking one of those
 * shows its detail lines. Facturar or F2 opens a popup of document series, and choosing one hands
 * every listed note to frmNewFacturacion. Two pairs of tables must stay row-aligned: the grid
 * model ModelVenta with the raw result tblNotaIngreso, and the series grid with tblSeries.
 */
package vista.gui.ventas;

import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.RTable;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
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

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdNotaSalida;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.almacen.LogNotaSalida;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

import vista.VentanaPrincipal;

/**
 * The frame has no visible title bar because the constructor shrinks the north pane of its UI to
 * zero height. Its work is done through three grids built on ModelClass models plus a popup series
 * grid, all filled on the event thread after background queries finish.
 */
public class frmCanjeNotasSalida extends javax.swing.JInternalFrame {

    /**
     * Search results grid model with 13 columns. Column 0 holds a Boolean check flag that Add and
     * validarVentas read through Boolean.valueOf(toString()), and column 1 holds the note number
     * used to spot duplicates.
     */
    private ModelClass ModelVenta;
    Gutil format = new Gutil();
    /**
     * Notes chosen for invoicing. Hidden columns 6 and 7 are joined into comma lists by
     * getIdFacturacion and getIdSucursalFacturacion, and columns 8 and 9 of the selected row go to
     * NuevoFact.
     */
    private ModelClass ModelDocs;
    /**
     * Model of the popup series grid, filled in query order from tblSeries so that a grid row
     * index is also a tblSeries row index.
     */
    private ModelClass ModelSerie;
    private RTable tblGridSeries;
    private IdSistema IdS;
    private LogCommon LogCom;
    /**
     * Raw series query result. NuevoFact reads its columns 1, 2 and 4 using the selected row of
     * tblGridSeries.
     */
    private ListTableModel tblSeries;
    private JScrollPane jScrollDetalle;
    private JPopupMenu menu;
    private LogFacturacion LogF;
    private IdFacturacion IdF;
    private ListTableModel tblFac;
    private ModelClass ModelDet;
    /**
     * First user returned by LUsuario.Usuario(). Its isTodas_ventas flag decides whether each
     * search adds an ID_VENDEDOR filter for that user's own id_persona.
     */
    private EUsuario ListUsuario;
    /**
     * Filter choices whose integer keys 0 to 5 are the switch cases read by ListarVentas.
     */
    private ComboBoxModel cboFiltro;
    /**
     * EditarDetalle reassigns these two fields on every call, while ListarVentas declares its own
     * locals with the same names inside its worker.
     */
    private IdNotaSalida IdNi;
    private LogNotaSalida LogNi;
    /**
     * Latest search result. Its rows match ModelVenta rows one to one because done() adds them in
     * the same order, and Add depends on that by reading this table with ModelVenta row indices.
     */
    private ListTableModel tblNotaIngreso;
    /**
     * Sequence number of the most recent search, so that a worker's done() can tell whether a
     * newer search has started since.
     */
    private int ultimaBusqueda;

    /**
     * The order of these calls matters. initComponents creates the tables. Cabecera, TipoFiltro
     * and the user lookup must run before ListarVentas, whose worker reads cboFiltro and
     * ListUsuario and whose done() writes to ModelVenta. InitPop must run before MetroTableUI is
     * applied to tblGridSeries and jScrollDetalle, because InitPop creates them.
     */
    public frmCanjeNotasSalida() {
        initComponents();
        BasicInternalFrameUI ui = (BasicInternalFrameUI) getUI();
        // Giving the internal frame's north pane a zero preferred size hides its title bar and
        // buttons.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        // Draws only a 1-pixel grey line on the left edge of the frame.
        setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));
        // Both dates start at today, so with Inc.Fecha checked the first search covers notes dated
        // today only.
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        Cabecera();
        TipoFiltro();
        // If LUsuario.Usuario() is empty, iterator().next() throws NoSuchElementException and the
        // frame is never built.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        Documentos();
        CabeceraDetalle();
        format.MetroTableUI(tblGridVentas, jScrollPane1);
        format.MetroTableUI(tblGridDocumentos, jScrollPane2);
        // Runs an initial search with empty text, which in the ilike branches becomes '%%' and
        // matches every note allowed by the other conditions.
        ListarVentas("", 0);
        InitPop();
        setJTexFieldChanged_filtrar(txtFiltrar);
        format.MetroTableUI(tblGridSeries, jScrollDetalle);
        format.MetroTableUI(tblGridDetalle, jScrollPane3);
        // This call comes after CabeceraDetalle, which set AUTO_RESIZE_ALL_COLUMNS, so the detail
        // grid ends up with auto resize off and its preferred widths are kept.
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * Replaces the designer placeholder model of the results grid with the 13 columns that
     * ListarVentas fills. The done() method there must add values in exactly this column order.
     */
    private void Cabecera() {
        ModelVenta = new ModelClass();
        ModelVenta.addColumn("S");
        ModelVenta.addColumn("Número");
        ModelVenta.addColumn("Fecha");
        ModelVenta.addColumn("Cliente");
        ModelVenta.addColumn("Responsable");
        ModelVenta.addColumn("M");
        ModelVenta.addColumn("T/C");
        ModelVenta.addColumn("Total");
        ModelVenta.addColumn("Estado");
        ModelVenta.addColumn("Vendedor");
        ModelVenta.addColumn("Id_estado");
        ModelVenta.addColumn("Id_movimiento");
        ModelVenta.addColumn("Id_sucursal");
        ModelVenta.setEditable(0);
        tblGridVentas.setModel(ModelVenta);
        tblGridVentas.getColumnModel().getColumn(0).setPreferredWidth(100);
        tblGridVentas.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridVentas.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGridVentas.getColumnModel().getColumn(3).setPreferredWidth(300);
        tblGridVentas.getColumnModel().getColumn(4).setPreferredWidth(250);
        tblGridVentas.getColumnModel().getColumn(5).setPreferredWidth(30);
        tblGridVentas.getColumnModel().getColumn(6).setPreferredWidth(60);
        tblGridVentas.getColumnModel().getColumn(7).setPreferredWidth(100);
        tblGridVentas.getColumnModel().getColumn(8).setPreferredWidth(100);
        tblGridVentas.getColumnModel().getColumn(9).setPreferredWidth(100);
        tblGridVentas.getColumnModel().getColumn(10).setPreferredWidth(100);
        // Every Object-typed cell in the results grid is drawn by RenderTelefono, which is built
        // with the value 10.
        tblGridVentas.setDefaultRenderer(Object.class, new RenderTelefono(10));
        // Only column 10 (Id_estado) is hidden here, so columns 11 and 12 stay part of the visible
        // model.
        Gutil.setOcultarColumnasJTable(tblGridVentas, new int[]{10});
        tblGridVentas.setRowHeight(16);
    }

    /**
     * Builds the chosen-notes model. Column 5 always gets "A" from Add. Columns 6 to 9 carry the
     * ids and client data read later by getIdFacturacion, getIdSucursalFacturacion and NuevoFact.
     */
    private void Documentos() {
        ModelDocs = new ModelClass();
        ModelDocs.addColumn("S");
        ModelDocs.addColumn("Documento");
        ModelDocs.addColumn("Cliente");
        ModelDocs.addColumn("M");
        ModelDocs.addColumn("Importe");
        ModelDocs.addColumn("EstadoSelec");
        ModelDocs.addColumn("IdFacturacion");
        ModelDocs.addColumn("IdSucursal");
        ModelDocs.addColumn("DOCCLIENTE");
        ModelDocs.addColumn("IDCLIENTE");
        ModelDocs.setEditable(0);
        tblGridDocumentos.setModel(ModelDocs);
        tblGridDocumentos.getColumnModel().getColumn(0).setPreferredWidth(25);
        tblGridDocumentos.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridDocumentos.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridDocumentos.getColumnModel().getColumn(3).setPreferredWidth(25);
        tblGridDocumentos.getColumnModel().getColumn(4).setPreferredWidth(80);
        // Columns 5 to 9 are hidden but stay in the model, so code can still read them by index.
        Gutil.setOcultarColumnasJTable(tblGridDocumentos, new int[]{5, 6, 7, 8, 9});
    }

    /**
     * Builds the 8-column detail model that EditarDetalle fills for the clicked note.
     */
    private void CabeceraDetalle() {
        ModelDet = new ModelClass();
        ModelDet.addColumn("Codigo");
        ModelDet.addColumn("Almacen");
        ModelDet.addColumn("Producto");
        ModelDet.addColumn("Und");
        ModelDet.addColumn("Cantidad");
        ModelDet.addColumn("P. Unit");
        ModelDet.addColumn("Imp.Dscto");
        ModelDet.addColumn("Total");
        tblGridDetalle.setModel(ModelDet);
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGridDetalle.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridDetalle.getColumnModel().getColumn(3).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(4).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(5).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(6).setPreferredWidth(80);
        // The Almacen column is hidden, but EditarDetalle still fills it from query column 1.
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{1});
    }

    /**
     * Loads the detail lines of one note in the background and then replaces the contents of the
     * detail grid. The argument comes from ModelDocs column 6 and is placed unquoted into an
     * id_movimiento condition, so it is expected to be numeric text.
     */
    private void EditarDetalle(final String condicion) {
        SwingWorker work = new SwingWorker() {
            private ListTableModel tblDetNI;

            @Override
            protected ListTableModel doInBackground() {
                IdNi = new IdNotaSalida();
                LogNi = new LogNotaSalida();
                IdNi.setCondicion("where id_movimiento=" + condicion + "");
                // Runs off the event thread and stores its result in the worker field so that
                // done() can read it without calling get().
                tblDetNI = LogNi.V_DETNOTAINGRESO(IdNi);
                return tblDetNI;

            }

            @Override
            protected void done() {
                // Clearing before refilling means a second click shows only the newly chosen
                // note's lines, not both lists.
                ModelDet.removeAllRows();
                for (int i = 0; i < tblDetNI.getRowCount(); i++) {
                    // Maps query columns 2, 1, 3, 4, 5, 6, 7 and 10 onto Codigo, Almacen,
                    // Producto, Und, Cantidad, P. Unit, Imp.Dscto and Total. Query columns 0, 8
                    // and 9 are not shown.
                    ModelDet.addRow(new Object[]{
                                tblDetNI.getValueAt(i, 2),
                                tblDetNI.getValueAt(i, 1),
                                tblDetNI.getValueAt(i, 3),
                                tblDetNI.getValueAt(i, 4),
                                tblDetNI.getValueAt(i, 5),
                                tblDetNI.getValueAt(i, 6),
                                tblDetNI.getValueAt(i, 7),
                                tblDetNI.getValueAt(i, 10)
                            });

                }

            }
        };
        work.execute();
    }

    /**
     * Builds a SQL where-clause from the Dinamica/Especifica choice, the filter key, the Inc.Fecha
     * box and the user's isTodas_ventas flag. It runs V_NOTA_SALIDA_FACTURACION in the background
     * and then refills the results grid. Every condition requires salida=true and the current
     * branch, and ends with limit 1000.
     */
    private void ListarVentas(final String criterio, final int op) {
        // single quotes are doubled so the search text stays inside the SQL literal
        final String Filtro = criterio == null ? null : criterio.replace("'", "''");
        // The counter is incremented on the calling thread before the worker starts, so each call
        // gets a distinct number. For example, typing "a" and then "ab" starts searches 1 and 2,
        // and if search 1 finishes last its done() sees 1 != 2 and drops its result.
        final int busqueda = ++ultimaBusqueda;
        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdNotaSalida IdNi = new IdNotaSalida();
                LogNotaSalida LogNi = new LogNotaSalida();
                // Dinamica mode uses ilike '%text%', a case-insensitive substring match in
                // PostgreSQL, so partial text matches. Especifica mode below uses exact equality
                // for filters 1 to 3.
                if (rdbDinamida.isSelected()) {
                    // The selected combo key is parsed back to an int. The keys come from
                    // TipoFiltro, so only 0 to 5 reach this switch.
                    switch (Integer.valueOf(cboFiltro.getSelectedValue().toString())) {
                        // Keys 5 and 0 share this branch. It matches the text against the
                        // concatenation of document, client document and client name. For example,
                        // "ab" matches when it appears in any of the three fields, or across the
                        // join of two adjacent fields.
                        case 5:
                        case 0:
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdNi.setCondicion(" where salida=true and  id_sucursal=" + format.getIdTienda() + " and  DOCUMENTO || DOC_CLIENTE || cliente ilike '%" + Filtro + "%' limit 1000");
                                } else {
                                    IdNi.setCondicion(" where salida=true and  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " and  DOCUMENTO || doc_persona || cliente ilike '%" + Filtro + "%' limit 1000");
                                }
                            } else {
                                // The fecha::date casts drop the time of day, and both ends are
                                // inclusive. For example, desde = hasta = one day keeps every note
                                // of that day, whatever its time.
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdNi.setCondicion(" where salida=true and  DOC_CLIENTE || cliente||DOCUMENTO ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdNi.setCondicion(" where salida=true   and ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and DOC_CLIENTE || cliente||DOCUMENTO ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        // Key 1 matches only the client name.
                        case 1:
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdNi.setCondicion(" where salida=true   and id_sucursal=" + format.getIdTienda() + " and   cliente ilike '%" + Filtro + "%' limit 1000");
                                } else {
                                    IdNi.setCondicion(" where salida=true   and ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " and   cliente ilike '%" + Filtro + "%' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdNi.setCondicion(" where salida=true and cliente ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdNi.setCondicion(" where salida=true and ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and cliente ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        // Key 2 matches the client document number.
                        case 2:
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdNi.setCondicion(" where salida=true   and id_sucursal=" + format.getIdTienda() + " and   DOC_CLIENTE ilike '%" + Filtro + "%'  limit 1000");
                                } else {
                                    IdNi.setCondicion(" where salida=true  and ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " and   DOC_CLIENTE ilike '%" + Filtro + "%'  limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdNi.setCondicion(" where salida=true   and doc_persona ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdNi.setCondicion(" where salida=true   and ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and DOC_CLIENTE ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        // Key 3 matches the note's document number.
                        case 3:
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdNi.setCondicion(" where salida=true  and id_sucursal=" + format.getIdTienda() + " and   DOCUMENTO ilike '%" + Filtro + "%'  limit 1000");
                                } else {
                                    IdNi.setCondicion(" where salida=true  and ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " and   DOCUMENTO ilike '%" + Filtro + "%' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdNi.setCondicion(" where salida=true  and DOCUMENTO ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdNi.setCondicion(" where salida=true  and  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and DOCUMENTO ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        // Key 4 ignores the search text and the Inc.Fecha box: it always filters
                        // by the date range only.
                        case 4:
                            DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                            if (ListUsuario.isTodas_ventas()) {
                                IdNi.setCondicion(" where salida=true and  id_sucursal=" + format.getIdTienda() + "  and (FECHA::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                            } else {
                                IdNi.setCondicion(" where salida=true and   ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                            }
                            break;
                    }
                } else {
                    // Especifica mode uses the same keys. Keys 0 and 5 still use ilike, while keys
                    // 1 to 3 need the text to equal the column value exactly, with case and
                    // spacing as stored.
                    switch (Integer.valueOf(cboFiltro.getSelectedValue().toString())) {
                        case 5:
                        case 0:
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdNi.setCondicion(" where salida=true and  id_sucursal=" + format.getIdTienda() + " and  DOCUMENTO || DOC_CLIENTE || cliente ilike '%" + Filtro + "%' limit 1000");
                                } else {
                                    IdNi.setCondicion(" where salida=true and  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " and  DOCUMENTO || DOC_CLIENTE || cliente ilike '%" + Filtro + "%' limit 1000");
                                }
                            } else {

                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdNi.setCondicion(" where salida=true and  doc_persona || cliente||DOCUMENTO ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdNi.setCondicion(" where salida=true and  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and DOC_CLIENTE || cliente||DOCUMENTO ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 1:
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    // Exact client-name match. For example, text "ana" does not
                                    // match a stored "ANA".
                                    IdNi.setCondicion(" where salida=true   and id_sucursal=" + format.getIdTienda() + " and   cliente = '" + Filtro + "' limit 1000");
                                } else {
                                    IdNi.setCondicion(" where salida=true   and ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " and   cliente = '" + Filtro + "' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdNi.setCondicion(" where salida=true   and cliente = '" + Filtro + "' and id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdNi.setCondicion(" where salida=true   and  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and cliente = '" + Filtro + "' and id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 2:
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdNi.setCondicion(" where salida=true   and id_sucursal=" + format.getIdTienda() + " and   DOC_CLIENTE = '" + Filtro + "' limit 1000");
                                } else {
                                    IdNi.setCondicion(" where salida=true   and ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " and   doc_persona = '" + Filtro + "' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdNi.setCondicion(" where salida=true   and DOC_CLIENTE = '" + Filtro + "' and id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdNi.setCondicion(" where salida=true   and  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and DOC_CLIENTE = '" + Filtro + "' and id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 3:
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdNi.setCondicion(" where salida=true  and id_sucursal=" + format.getIdTienda() + " and   DOCUMENTO = '" + Filtro + "'  limit 1000");
                                } else {
                                    // In this mode the key 3 conditions compare COMPROBANTE,
                                    // except the undated branch for users who see every sale,
                                    // which compares DOCUMENTO.
                                    IdNi.setCondicion(" where salida=true and ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and  id_sucursal=" + format.getIdTienda() + " and   COMPROBANTE = '" + Filtro + "' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdNi.setCondicion(" where salida=true  and COMPROBANTE = '" + Filtro + "' and id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdNi.setCondicion(" where salida=true   and ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and COMPROBANTE = '" + Filtro + "' and id_sucursal=" + format.getIdTienda() + "  and (fecha::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 4:
                            // As in Dinamica mode, key 4 filters by the date range alone.
                            DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                            if (ListUsuario.isTodas_ventas()) {
                                IdNi.setCondicion(" where   salida=true and id_sucursal=" + format.getIdTienda() + "  and (FECHA::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "')  limit 1000");
                            } else {
                                IdNi.setCondicion(" where salida=true   and ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and  id_sucursal=" + format.getIdTienda() + "  and (FECHA::date>= '" + fec_desde.getDate() + "' and fecha::date<= '" + fec_hasta.getDate() + "') limit 1000 ");
                            }
                            break;
                    }
                }
                // The where-clause set above is the only input the query receives from this
                // method.
                return LogNi.V_NOTA_SALIDA_FACTURACION(IdNi);
            }

            @Override
            protected void done() {
                // Drops the result when a newer search has started, so a slow earlier query cannot
                // overwrite the latest rows.
                if (busqueda != ultimaBusqueda) {
                    return;
                }
                try {
                    // If the query fails, the error is logged and both tblNotaIngreso and the grid
                    // keep their previous rows, which keeps the two aligned for Add.
                    tblNotaIngreso = (ListTableModel) get();
                } catch (Exception ex) {
                    Logger.getLogger(frmCanjeNotasSalida.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                ModelVenta.removeAllRows();
                String css = "<style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}.link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>";
                // Copies 13 values per row. Query columns 0–3 fill Número, Fecha, Cliente and M,
                // with 46 placed under Responsable. Columns 4 and 5 are money-formatted into T/C
                // and Total. Then 6, 47, 7, 9 and 25 go into Estado, Vendedor, Id_estado,
                // Id_movimiento and Id_sucursal. Column 0 always starts unchecked.
                for (int i = 0; i < tblNotaIngreso.getRowCount(); i++) {
                    ModelVenta.addRow(new Object[]{
                                false,
                                tblNotaIngreso.getValueAt(i, 0),
                                tblNotaIngreso.getValueAt(i, 1),
                                tblNotaIngreso.getValueAt(i, 2),
                                tblNotaIngreso.getValueAt(i, 46),
                                tblNotaIngreso.getValueAt(i, 3),
                                format.FormatMoney(tblNotaIngreso.getValueAt(i, 4).toString()),
                                format.FormatMoney(tblNotaIngreso.getValueAt(i, 5).toString()),
                                tblNotaIngreso.getValueAt(i, 6),
                                tblNotaIngreso.getValueAt(i, 47),
                                tblNotaIngreso.getValueAt(i, 7),
                                tblNotaIngreso.getValueAt(i, 9),
                                tblNotaIngreso.getValueAt(i, 25)
                            });
                }
            }
        };
        work.execute();
    }

    /**
     * Joins ModelDocs column 6 of every listed row, checked or not, with commas. For example, ids
     * 12 and 15 give "12,15", a single row gives "12", and an empty list gives an empty string.
     */
    private String getIdFacturacion() {
        String cadena = "";
        int totalItem = ModelDocs.getRowCount();
        for (int i = 0; i < totalItem; i++) {
            // Every value except the last gets a trailing comma, so the result never ends with a
            // separator.
            if (i < totalItem - 1) {
                cadena += ModelDocs.getValueAt(i, 6).toString().trim() + ",";
            } else {
                cadena += ModelDocs.getValueAt(i, 6).toString().trim();
            }
        }
        return cadena;
    }

    /**
     * Same join as getIdFacturacion, but over column 7. Its entries line up position by position
     * with that list.
     */
    private String getIdSucursalFacturacion() {
        String cadena = "";
        int totalItem = ModelDocs.getRowCount();
        for (int i = 0; i < totalItem; i++) {
            if (i < totalItem - 1) {
                cadena += ModelDocs.getValueAt(i, 7).toString().trim() + ",";
            } else {
                cadena += ModelDocs.getValueAt(i, 7).toString().trim();
            }
        }
        return cadena;
    }

    /**
     * Returns true when any checked result row has the same number (column 1) as a row already in
     * ModelDocs. It then focuses and selects that row in the results grid. With op_del 1 it also
     * shows a warning for each such row. In every case it afterwards writes "I" into column 11 of
     * every result row whose trimmed number is already listed.
     */
    private boolean validarVentas(int op_del) {
        boolean res = false;
        for (int j = 0; j < ModelVenta.getRowCount(); j++) {
            if (Boolean.valueOf(ModelVenta.getValueAt(j, 0).toString())) {
                for (int i = 0; i < ModelDocs.getRowCount(); i++) {
                    if (ModelVenta.getValueAt(j, 1).toString().equals(ModelDocs.getValueAt(i, 1).toString())) {
                        res = true;
                        jScrollPane1.requestFocus();
                        tblGridVentas.requestFocus();
                        tblGridVentas.changeSelection(j, 0, false, false);
                        // The break only leaves the inner loop, so the outer loop goes on: each
                        // duplicated checked row gets its own warning, and the last one found ends
                        // up selected.
                        if (op_del == 1) {
                            format.Message(this, "Aviso", "El documento " + ModelVenta.getValueAt(j, 1) + "  ya esta en la lista", 2).setVisible(true);
                            break;
                        }
                    }
                }
            }
        }
        // Unlike the first pass, this one ignores the check flag and trims both numbers before
        // comparing them.
        ArrayList dat = new ArrayList();
        for (int j = 0; j < ModelVenta.getRowCount(); j++) {
            for (int i = 0; i < ModelDocs.getRowCount(); i++) {
                if (ModelVenta.getValueAt(j, 1).toString().trim().equals(ModelDocs.getValueAt(i, 1).toString().trim())) {
                    dat.add(j);
                }
            }
        }
        for (int i = dat.size() - 1; i >= 0; i--) {
            ((ModelClass) (tblGridVentas.getModel())).setValueAt("I", Integer.valueOf(dat.get(i).toString()), 11);

        }
        return res;

    }

    /**
     * Appends one ModelDocs row for each checked result row, reading the values from
     * tblNotaIngreso at the same row index. This is correct only while that table and ModelVenta
     * hold the same rows in the same order. The check flags are left set after copying.
     */
    private void Add() {
        ArrayList dat = new ArrayList();
        for (int i = 0; i < ModelVenta.getRowCount(); i++) {
            if (Boolean.valueOf(ModelVenta.getValueAt(i, 0).toString())) {
                dat.add(i);
            }
        }
        for (int i = 0; i < dat.size(); i++) {
            // The new row gets: unchecked flag, note number (0), client (2), currency (3),
            // formatted total (5), the "A" marker, then query columns 9, 25, 8 and 26 into the
            // hidden IdFacturacion, IdSucursal, DOCCLIENTE and IDCLIENTE columns.
            ModelDocs.addRow(new Object[]{
                        false,
                        tblNotaIngreso.getValueAt(Integer.valueOf(dat.get(i).toString()), 0),
                        tblNotaIngreso.getValueAt(Integer.valueOf(dat.get(i).toString()), 2),
                        tblNotaIngreso.getValueAt(Integer.valueOf(dat.get(i).toString()), 3),
                        format.FormatMoney(tblNotaIngreso.getValueAt(Integer.valueOf(dat.get(i).toString()), 5).toString()),
                        "A",
                        tblNotaIngreso.getValueAt(Integer.valueOf(dat.get(i).toString()), 9),
                        tblNotaIngreso.getValueAt(Integer.valueOf(dat.get(i).toString()), 25),
                        tblNotaIngreso.getValueAt(Integer.valueOf(dat.get(i).toString()), 8),
                        tblNotaIngreso.getValueAt(Integer.valueOf(dat.get(i).toString()), 26)
                    });
        }
    }

    /**
     * Removes every checked row from the chosen-notes list. It then clears the "I" marks in the
     * results grid and recomputes them from what is left.
     */
    private void QuitarItemT() {
        if (tblGridDocumentos.getRowCount() > 0) {
            ArrayList dat = new ArrayList();
            for (int i = 0; i < ModelDocs.getRowCount(); i++) {
                if (Boolean.valueOf(ModelDocs.getValueAt(i, 0).toString())) {
                    dat.add(i);
                }
            }
            // Rows are removed from the highest index down so earlier removals don't shift later
            // targets. For example, with rows 1 and 3 checked, row 3 goes first and then row 1.
            // Going upwards, removing row 1 would turn the old row 3 into row 2, so the wrong row
            // would be removed.
            for (int i = dat.size() - 1; i >= 0; i--) {
                ((ModelClass) (tblGridDocumentos.getModel())).removeRow(Integer.valueOf(dat.get(i).toString()));
            }
            ModelDocs.fireTableDataChanged();
            // Resets column 11 to "A" on every result row before validarVentas(0) marks the
            // still-listed ones with "I" again.
            for (int j = 0; j < ModelVenta.getRowCount(); j++) {
                ((ModelClass) (tblGridVentas.getModel())).setValueAt("A", j, 11);
            }
        }
        // With op_del 0, only the marks and selection are updated and no warning is shown. This
        // also runs when the list was already empty.
        validarVentas(0);
    }

    /**
     * Designer-generated layout. The 4x4 placeholder models set here are replaced by Cabecera,
     * Documentos and CabeceraDetalle from the constructor.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblGridDocumentos = new javax.swing.JTable();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        tblGridDetalle = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        txtFiltrar = new JTextFieldHint(new JTextField(), "buscar", "Ingrese el Criterio de Búsqueda...", 1);
        cmbFiltro = new javax.swing.JComboBox<>();
        rdbDinamida = new javax.swing.JRadioButton();
        rdbEspecifica = new javax.swing.JRadioButton();
        jPanel9 = new javax.swing.JPanel();
        txtFecDesde = new com.toedter.calendar.JDateChooser();
        txtFecHasta = new com.toedter.calendar.JDateChooser();
        jButton3 = new javax.swing.JButton();
        chkFecha = new javax.swing.JCheckBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGridVentas = new javax.swing.JTable();
        jToolBar2 = new javax.swing.JToolBar();
        jButton4 = new javax.swing.JButton();
        jButton7 = new javax.swing.JButton();

        // The chosen-notes grid and the detail grid sit side by side in the frame's CENTER area.
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.LINE_AXIS));

        jPanel3.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        tblGridDocumentos.setModel(new javax.swing.table.DefaultTableModel(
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
        tblGridDocumentos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridDocumentosMouseClicked(evt);
            }
        });
        tblGridDocumentos.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                tblGridDocumentosKeyReleased(evt);
            }
        });
        jScrollPane2.setViewportView(tblGridDocumentos);

        jPanel3.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel3);

        jPanel4.setLayout(new java.awt.BorderLayout());

        jScrollPane3.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane3.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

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
        jScrollPane3.setViewportView(tblGridDetalle);

        jPanel4.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel4);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        // The upper band, 350 pixels high, holds the Facturar/Salir toolbar, the search bar and
        // the results grid.
        jPanel2.setPreferredSize(new java.awt.Dimension(833, 350));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        jButton1.setText("Agregar");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Remove.png"))); // NOI18N
        jButton2.setText("Quitar");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jPanel6.add(jToolBar1, java.awt.BorderLayout.PAGE_END);

        jPanel5.setPreferredSize(new java.awt.Dimension(829, 30));
        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel7.setPreferredSize(new java.awt.Dimension(738, 32));
        jPanel7.setLayout(new javax.swing.BoxLayout(jPanel7, javax.swing.BoxLayout.LINE_AXIS));

        jPanel8.setPreferredSize(new java.awt.Dimension(480, 20));
        // A null layout places each search control at fixed pixel bounds: the filter combo from x
        // 0 to 130, the text field from 130 to 410, then the two radio buttons.
        jPanel8.setLayout(null);
        jPanel8.add(txtFiltrar);
        txtFiltrar.setBounds(130, 0, 280, 32);

        cmbFiltro.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel8.add(cmbFiltro);
        cmbFiltro.setBounds(0, 0, 130, 32);

        // Dinamica starts selected, so typing in the search field searches at once through
        // txtChanged.
        rdbDinamida.setSelected(true);
        rdbDinamida.setText("Dinamica");
        jPanel8.add(rdbDinamida);
        rdbDinamida.setBounds(413, 0, 80, 32);

        rdbEspecifica.setText("Especifica");
        jPanel8.add(rdbEspecifica);
        rdbEspecifica.setBounds(490, 0, 90, 32);

        jPanel7.add(jPanel8);

        jPanel9.setPreferredSize(new java.awt.Dimension(350, 10));
        jPanel9.setLayout(null);
        jPanel9.add(txtFecDesde);
        txtFecDesde.setBounds(100, 0, 120, 30);
        jPanel9.add(txtFecHasta);
        txtFecHasta.setBounds(220, 0, 110, 30);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        jButton3.setText("Consultar");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel9.add(jButton3);
        jButton3.setBounds(330, 0, 100, 30);

        // Inc.Fecha starts checked, so searches with keys 0 to 3 are limited to the date range
        // unless the user unchecks it.
        chkFecha.setSelected(true);
        chkFecha.setText("Inc.Fecha");
        jPanel9.add(chkFecha);
        chkFecha.setBounds(5, 0, 90, 32);

        jPanel7.add(jPanel9);

        jPanel5.add(jPanel7, java.awt.BorderLayout.PAGE_START);

        jPanel6.add(jPanel5, java.awt.BorderLayout.PAGE_START);

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        tblGridVentas.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(tblGridVentas);

        jPanel6.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel6, java.awt.BorderLayout.CENTER);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setBorderPainted(false);
        jToolBar2.setPreferredSize(new java.awt.Dimension(100, 30));

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/folder_with_exchange.png"))); // NOI18N
        jButton4.setText("Facturar");
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar2.add(jButton4);

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton7.setText("Salir");
        jButton7.setFocusable(false);
        jButton7.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        jToolBar2.add(jButton7);

        jPanel2.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        // pack sizes the frame from the preferred sizes set above.
        pack();
    }

    /**
     * Salir closes the frame through setClosed(true). A veto from a listener is only logged, and
     * the frame then stays open.
     */
    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Facturar opens the series popup only when a row is selected in the results grid. The invoice
     * itself still uses the chosen-notes list, read by NuevoFact.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {
        if (tblGridVentas.getSelectedRowCount() > 0) {
            showPopup(evt);
        } else {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Agregar copies nothing when any checked row is already listed. For example, checking N1
     * (already listed) and N2 (new) shows a warning for N1 and adds neither note.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (!validarVentas(1)) {
            Add();
        }
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        QuitarItemT();
    }

    /**
     * The handler runs on key release, after the table has already moved its selection, so Up and
     * Down load the detail of the row just reached.
     */
    private void tblGridDocumentosKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == evt.VK_ENTER || evt.getKeyCode() == evt.VK_UP || evt.getKeyCode() == evt.VK_DOWN) {
            String idfac = ModelDocs.getValueAt(tblGridDocumentos.getSelectedRow(), 6).toString();
            EditarDetalle(idfac);

        }
    }

    /**
     * A single click loads the detail of the clicked note, using the id in hidden column 6.
     */
    private void tblGridDocumentosMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 1) {

            String idfac = ModelDocs.getValueAt(tblGridDocumentos.getSelectedRow(), 6).toString();
            EditarDetalle(idfac);
        }
    }

    /**
     * Consultar runs the search with the current text in either mode. It is the only way to search
     * in Especifica mode, since typing only triggers a search in Dinamica mode.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        ListarVentas(txtFiltrar.getText(), 3);
    }

    /**
     * The key bindings are registered on the frame's own root pane with WHEN_IN_FOCUSED_WINDOW, so
     * they fire without any particular grid having focus.
     */
    @Override
    protected JRootPane createRootPane() {
        // Key listener for the Escape key press
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Escape only hides the frame, so its grids and chosen notes are kept if it is
                // shown again.
                setVisible(false);
            }
        };
        ActionListener F5 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
            }
        };
        ActionListener F2 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // F2 opens the series popup directly, without the selected-row check that the
                // Facturar button makes.
                showPopup(actionEvent);
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Attaches a listener whose three callbacks all go to printIt, so every edit of the search
     * text is seen.
     */
    private void setJTexFieldChanged_filtrar(JTextField txt) {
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
     * Only insert and remove events reach txtChanged. CHANGE events, which report attribute
     * changes rather than text changes, are ignored.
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
     * Each typed or deleted character starts a new search in Dinamica mode. ultimaBusqueda makes
     * sure only the latest one updates the grid.
     */
    private void txtChanged() {
        if (rdbDinamida.isSelected()) {
            ListarVentas(txtFiltrar.getText(), 1);
        }
    }
    /**
     * Declared as a raw JComboBox. TipoFiltro replaces its designer items with the keyed
     * ComboBoxModel.
     */
    private JComboBox cmbFiltro;
    private javax.swing.JCheckBox chkFecha;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JRadioButton rdbDinamida;
    private JRadioButton rdbEspecifica;
    private JTable tblGridDetalle;
    private JTable tblGridDocumentos;
    private JTable tblGridVentas;
    private com.toedter.calendar.JDateChooser txtFecDesde;
    private com.toedter.calendar.JDateChooser txtFecHasta;
    private JTextField txtFiltrar;

    /**
     * Builds the Facturar popup: a JPopupMenu holding a 400x250 scroll pane with the series grid.
     * It then attaches the mouse and Enter handlers that start the invoice.
     */
    private void InitPop() {    //aquì damos formato a nuesrto  RTable tblGridSeries;
        tblGridSeries = new RTable();
        jScrollDetalle = new JScrollPane();
        tblGridSeries.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridSeries.setSelectAllForEdit(true);
        tblGridSeries.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridSeries);
        jScrollDetalle.setPreferredSize(new Dimension(400, 250));
        menu = new JPopupMenu();
        menu.add(jScrollDetalle);
        menu.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        // CabSeries must run before getConfiguracionPlantilla, because that worker's done() adds
        // rows to ModelSerie.
        CabSeries();
        getConfiguracionPlantilla();
        format.EnterGrid(tblGridSeries);
        tblGridSeries.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // Only a double-click starts the invoice, as checked in nuevaventa.
                nuevaventa(evt);
            }
        });
        tblGridSeries.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent evt) {
                // Key code 10 is the value of KeyEvent.VK_ENTER. Enter starts the invoice only
                // when a row is selected in the chosen-notes grid, since NuevoFact reads the
                // client from that row.
                if (evt.getKeyCode() == 10) {
                    if (tblGridDocumentos.getSelectedRowCount() > 0) {
                        NuevoFact();
                    } else {
                        format.Message(frmCanjeNotasSalida.this, "Aviso", "Seleccione un registro de los documentos seleccionados\npara realizar este proceso", 2).setVisible(true);
                    }
                }
            }
        });
    }

    /**
     * The popup is first shown at the frame's origin so that it gets a screen position, then moved
     * to the Facturar button's screen x and 150 pixels above it. Focus and selection go to row 0
     * of the series grid, so a plain Enter uses the first series.
     */
    private void showPopup(ActionEvent ae) {
        Component b = (Component) ae.getSource();
        Point p = jButton4.getLocationOnScreen();
        menu.show(this, 0, 0);
        menu.setLocation(p.x, p.y - 150);
        jScrollDetalle.requestFocus();
        tblGridSeries.requestFocus();
        tblGridSeries.changeSelection(0, 0, false, false);
    }

    /**
     * Double-click handler for the series grid. Single clicks do nothing here.
     */
    public void nuevaventa(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            if (tblGridDocumentos.getSelectedRowCount() > 0) {
                NuevoFact();
            } else {
                format.Message(this, "Aviso", "Seleccione un registro de los documentos seleccionados\npara realizar este proceso", 2).setVisible(true);
            }
        }
    }

    /**
     * Starts invoicing the chosen notes with the selected series. Nothing happens without a turn
     * id in frmLogin.Id_Turno. After the dialog, if it reports acepta == 1, the search runs again
     * and the chosen-notes list is cleared.
     */
    private void NuevoFact() {
        if (frmLogin.Id_Turno == null) {
            JOptionPane.showMessageDialog(null, "No tiene ninguna programacion de turnos,\n verefique que su turno este programado,\nsi presiste este aviso consulte con el administrador", "Alerat", JOptionPane.ERROR_MESSAGE);
        } else {
            // The list order is what frmNewFacturacion receives: the document and series
            // (tblSeries columns 1 and 2), tblSeries column 4, the selected note's client
            // document, the comma list of note ids, the matching branch ids, and the client id.
            ArrayList data = new ArrayList();
            // tblSeries is read with the series grid's selected row directly, which relies on
            // ModelSerie having been filled from tblSeries in the same order.
            data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 1));//Documento
            data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 2));//Serie
            data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 4));
            // Client document and client id come only from the selected chosen-notes row, even
            // when the list holds notes of several clients.
            data.add(ModelDocs.getValueAt(tblGridDocumentos.getSelectedRow(), 8));//DOC CLIENTE
            data.add(getIdFacturacion());
            data.add(getIdSucursalFacturacion());
            data.add(ModelDocs.getValueAt(tblGridDocumentos.getSelectedRow(), 9));//Id cliente
            // The main window is covered by a glass pane with a message while the dialog is open,
            // and the glass pane is removed once setVisible returns.
            DisabledGlassPane glassPane = new DisabledGlassPane();
            JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
            rootPane.setGlassPane(glassPane);
            glassPane.activate("Visualizando el formulario de ventas por oficina");
            frmNewFacturacion v = new frmNewFacturacion(null, true, data, 6, 7);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            glassPane.deactivate();
            // After acepta == 1, the list is re-queried and the chosen notes are dropped, so they
            // cannot be sent twice from the same list.
            if (v.acepta == 1) {
                ListarVentas(txtFiltrar.getText(), 0);
                ModelDocs.removeAllRows();

            }
        }
    }

    /**
     * Loads the document series for the current branch in the background, restricted by the shown
     * transaction id, an id_estado of 1 and three document codes. It then refills the popup grid
     * with query columns 1, 2, 3 and 5.
     */
    private void getConfiguracionPlantilla() {

        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon();
                IdS.setCondicion("where id_sucursal=" + format.getIdTienda() + " and id_tranzaccion='20'  and id_estado =1 and documento in('BVT','FAC','TCK')");
                tblSeries = LogCom.V_SERIESLIST(IdS);
                return tblSeries;
            }

            @Override
            protected void done() {
                // Gutil.limpiarDatos receives both the grid and its model before the refill, so
                // the rows are not added to those of an earlier load.
                Gutil.limpiarDatos(tblGridSeries, ModelSerie);
                for (int i = 0; i < tblSeries.getRowCount(); i++) {
                    ModelSerie.addRow(new Object[]{
                                tblSeries.getValueAt(i, 1),
                                tblSeries.getValueAt(i, 2),
                                tblSeries.getValueAt(i, 3),
                                tblSeries.getValueAt(i, 5),});
                }
            }
        };
        work.execute();
    }

    /**
     * The popup grid shows four columns, but NuevoFact reads the underlying tblSeries, including
     * its column 4, which is not among them.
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
     * Keys 0 to 5 are parsed back to ints by ListarVentas and must keep matching its switch cases.
     * Key 5 shares the branch of key 0.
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
