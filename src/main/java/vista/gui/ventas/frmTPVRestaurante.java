/*
 * Runs a touch-screen restaurant till with four areas: a paged grid of table buttons, category
 * buttons that load product buttons, an order-line table, and a panel for document type, series,
 * waiter and amount due. Clicking a free table clears the form, while clicking an occupied one
 * loads its saved header and then its lines through chained background workers. Each added product
 * runs CalularTotales, CalcularPrecios and calcularTotales, which leave formatted totals in string
 * fields. Grabar stores the order against the table. Operaciones runs the payment dialog, saves
 * the sale and cash movement, prints and clears. Every save reads the op flag and the ID_ fields
 * set by table clicks.
 */
package vista.gui.ventas;

import Common.EUsuarioDocumento;
import Common.IdSeries;
import Common.LIgv;
import Common.LSeries;
import Common.LTcambio;
import Common.LUsuarioDocumento;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.JTableRender.RenderTelefono;
import Components.RTable;
import Components.os.Export;

import Restaurant.LMesa;

import Security.ESeriesUsuario;
import Security.EUsuario;
import Security.LSeriesUsuario;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import Utils.DateTime;
import Utils.Gdinero;

import com.toedter.calendar.JDateChooser;

import database.Conexion;
import database.DataSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.caja.IdCaja;
import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.ident.ventas.IdPreventa;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.mantenimiento.LogFamilia;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.ventas.LogCotizacion;
import sysgrif.logic.ventas.LogPreventa;

import util.Gutil;

import vista.gui.restaurant.Operaciones.Boton;
import vista.gui.restaurant.Operaciones.JKeyboardPane;
import vista.gui.restaurant.Operaciones.KeyboardNumeric;
import vista.gui.restaurant.Operaciones.WideComboBox;
import vista.gui.restaurant.Operaciones.frmNewVisorPagosTouch;

/**
 * Internal frame that builds its widgets in initComponents and then, in the constructor, strips
 * its title bar and borders. Table, category, product, template and order loads start in
 * SwingWorkers, whose done() methods update the widgets on the event thread. Saving and printing
 * run directly on the event thread.
 */
public class frmTPVRestaurante extends JInternalFrame {

        /**
         * Waiter list from LUsuario.Vendedor(). Its selected value is sent as vendedor and mesero
         * id when an order is saved, and as vendedor id when a sale is charged.
         */
        private ComboBoxModel cboVendedor;
        /**
         * Order-line model with 35 columns in COLUM_ order, built by Cabecera. Rows come from
         * AddRowProducto or Listar, and the whole model is handed to the save calls through
         * setModelo.
         */
        private ModelClass Model;
        Gutil format = new Gutil();
        private ComboBoxModel cboComprobante;
        private ComboBoxModel cboSeries;
        /**
         * Process id used to filter the user's documents and series in CargarComprobante,
         * CargarSeries and DefaultSerie; only entries whose id_proceso equals 4 are offered.
         */
        private int PROCESO = 4;
        /**
         * First user returned by LUsuario.Usuario(). Its id filters the document list, and its
         * price-list number (1, 2 or 3) decides which product price SelectProducto and
         * AddRowProducto use.
         */
        private final EUsuario ListUsuario;
        /**
         * Grid that shows Model. It is created in the constructor after initComponents, because it
         * is placed in ScrollDetalle, and before Cabecera, which attaches the model to it.
         */
        private final RTable tblGridDetalle;
        /**
         * Popup that holds the on-screen keyboard. showPopupNumeric and showPopupsearch replace it
         * with a new instance each time, so txtCantidadFocusLost always hides the most recent one.
         */
        private JPopupMenu pop;
        private JKeyboardPane teclado;
        private int op_show;
        private KeyboardNumeric tecladoNumeric;
        /**
         * Column indices of Model, each one more than the previous, so COLUM_SELECT is 0,
         * COLUM_CANTIDAD 5, COLUM_PRECIO 7, COLUM_TOTAL 9, COLUM_ESTADO 19 and COLUM_TOTSINPERCEP
         * 34. The order must match the addColumn calls in Cabecera and the Object arrays in Listar
         * and AddRowProducto. CalularTotales reads column 9 by number, so moving COLUM_TOTAL would
         * also require changing it there.
         */
        private static int COLUM_SELECT = 0;
        private static int COLUM_CODIGO = COLUM_SELECT + 1;
        private static int COLUM_ALMACEN = COLUM_CODIGO + 1;
        private static int COLUM_PRODUCTO = COLUM_ALMACEN + 1;
        private static int COLUM_UND = COLUM_PRODUCTO + 1;
        private static int COLUM_CANTIDAD = COLUM_UND + 1;
        private static int COLUM_LP = COLUM_CANTIDAD + 1;
        private static int COLUM_PRECIO = COLUM_LP + 1;
        private static int COLUM_PDSCTO = COLUM_PRECIO + 1;
        private static int COLUM_TOTAL = COLUM_PDSCTO + 1;
        private static int COLUM_AGREGA = COLUM_TOTAL + 1;
        private static int COLUM_UNIDAD = COLUM_AGREGA + 1;
        private static int COLUM_LISTA = COLUM_UNIDAD + 1;
        private static int COLUM_SUBTOTAL = COLUM_LISTA + 1;
        private static int COLUM_PORCENTIGV = COLUM_SUBTOTAL + 1;
        private static int COLUM_IMPBRUTO = COLUM_PORCENTIGV + 1;
        private static int COLUM_CANTIDAD_EDITA = COLUM_IMPBRUTO + 1;
        private static int COLUM_CONTROLA_STOCK = COLUM_CANTIDAD_EDITA + 1;
        private static int COLUM_COSTOALMACEN = COLUM_CONTROLA_STOCK + 1;
        private static int COLUM_ESTADO = COLUM_COSTOALMACEN + 1;
        private static int COLUM_VALUNIDAD = COLUM_ESTADO + 1;
        private static int COLUM_VALMIN = COLUM_VALUNIDAD + 1;
        private static int COLUM_IMPIGV = COLUM_VALMIN + 1;
        private static int COLUM_IMPDSCTO = COLUM_IMPIGV + 1;
        private static int COLUM_OP = COLUM_IMPDSCTO + 1;
        private static int COLUM_IDOLD = COLUM_OP + 1;
        private static int COLUM_IDUNIDADVENTA = COLUM_IDOLD + 1;
        private static int COLUM_IDPRODUCTO = COLUM_IDUNIDADVENTA + 1;
        private static int COLUM_DESCALTERNA = COLUM_IDPRODUCTO + 1;
        private static int COLUM_TV = COLUM_DESCALTERNA + 1;
        private static int COLUM_SUJETOPERCEPCION = COLUM_TV + 1;
        private static int COLUM_IMPPERCEPCION = COLUM_SUJETOPERCEPCION + 1;
        private static int COLUM_PORCENTPERCEP = COLUM_IMPPERCEPCION + 1;
        private static int COLUM_PRESINPERCEP = COLUM_PORCENTPERCEP + 1;
        private static int COLUM_TOTSINPERCEP = COLUM_PRESINPERCEP + 1;
        private IdSeries IdSer;
        private LogCommon LogCom;
        /**
         * Result of the series configuration query. getConfiguracionPlantilla reads row 0: column
         * 2 is the last used number, column 3 the printer and column 4 the report template.
         */
        private ListTableModel tblPlantilla;
        /**
         * Report template passed to Export. The configuration query sets it, or sets it to null
         * when no row matches. Operaciones overwrites it with the payment dialog's Plantilla value
         * just before printing.
         */
        private String Plantilla;
        private String impresora;
        /**
         * 1 while the selected table has no saved order, 2 once getAllComanda finds its header.
         * Grabar sends it as the preventa op, and Operaciones turns it into the Insert or Update
         * action. Limpiar sets it back to 1.
         */
        private int op = 1;
        /**
         * Sent as the op of both the sale and the cash movement in Operaciones; Limpiar sets it to
         * 1.
         */
        private int opFac = 1;
        /**
         * Next order number, padded to seven digits by getConfiguracionPlantilla while op is 1.
         * Grabar sends it as the preventa number.
         */
        private String NUMERO_PERDIDO;
        private IdPreventa IdPrev;
        private LogPreventa LogPrev;
        /**
         * IGV row id taken from row 0 of the cached IGV table in ListarIgv; it is sent with both
         * the order and the sale.
         */
        private int Id_igv;
        /**
         * Exchange-rate id from row 0 of the cached table, or 1 when that table is empty.
         */
        private int Id_Tipocambio;
        /**
         * Money calculator. It is re-created for every row in CalcularPrecios and again in
         * calcularTotales, so no percentages or amounts carry over between rows.
         */
        private Gdinero Gdn;
        private ListTableModel tblIgv;
        /**
         * IGV percentage as a plain number string. CalcularPrecios copies it into every row's
         * porcentigv cell.
         */
        private String PORCENT_IGV;
        /**
         * Order totals kept as formatted money strings. calcularTotales or getAllComanda writes
         * them, Limpiar resets them to 0.00, and Grabar and Operaciones strip the formatting with
         * QuitarFormatNumer before building BigDecimal values.
         */
        private String VALOR_VENTA;
        private String VALOR_IGV;
        private String IMP_BRUTO;
        private String IMP_DSCTO;
        private String IMP_PERCEPCION;
        private String IMP_PAGAR;
        private String IMP_TOTAL;
        private ListTableModel tblTipocambio;
        /**
         * Selected table id, with 0 meaning no table. ValidaComanda and both manual add paths
         * refuse to continue while it is 0.
         */
        private int ID_MESA;
        /**
         * Occupied flag of the last clicked table, parsed from the string stored in its button
         * data.
         */
        private boolean OCUPADO;
        /**
         * Saved order id of the selected table, 0 for a table without an order. It is sent with
         * the order and with the sale so that both refer to the same record.
         */
        private long ID_COTIZAPREVENTA;
        /**
         * Branch of the loaded order. Grabar uses it instead of the current store when op is 2.
         */
        private int ID_SUCURSAL;
        private IdCaja IdCaj;
        private IdFacturacion IdFac;
        private LogFacturacion LogFac;
        /**
         * Sale id as text, parsed to an int in Operaciones.
         */
        private String Id_facturacion = "0";
        /**
         * Table-order link id from the clicked table button, sent with the sale; Limpiar resets it
         * to 0.
         */
        private long ID_MESACOMANDA;
        /**
         * Quantity times price computed by SelectProducto, used as the initial Total cell of the
         * next added row.
         */
        private double IMP_TOTALDET;

        /**
         * Builds the screen, then loads its data in a fixed order: the user, the waiters (which
         * also pull IGV, exchange rate and the number template), the document types and series,
         * the grid columns and finally the first page of tables.
         */
        public frmTPVRestaurante() {
                initComponents();
                // Giving the internal frame's north pane a zero size hides its title bar, so the
                // frame fills its desktop area without a caption.
                BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
                ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
                setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
                PnlMesas.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
                PnlFamilia.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
                pnlItems.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
                pblBotones.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
                pnlDocumento.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
                pnlDetalle.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
                pnlRigth.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(153, 153, 153)));
                tblGridDetalle = new RTable();
                // The date chooser is hidden further down, but it still supplies the order and
                // sale dates, so it is set to today here.
                txtFecha.setDate(format.getDateOfDay());
                tblGridDetalle.setSurrendersFocusOnKeystroke(true);
                tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                tblGridDetalle.setSelectAllForEdit(true);
                tblGridDetalle.setSelectAllForKeyEvent(true);
                ScrollDetalle.setViewportView(tblGridDetalle);
                tblGridDetalle.setRowHeight(30);
                ScrollDetalle.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                btnDelete.setEnabled(false);
                // Any press or single click on a line enables the delete button. RemoveRowProducto
                // disables it again after each removal.
                tblGridDetalle.addMouseListener(new MouseAdapter() {
                        public void mouseClicked(MouseEvent evt) {
                                if (evt.getClickCount() == 1) {
                                        btnDelete.setEnabled(true);
                                }
                        }

                        public void mousePressed(MouseEvent evt) {
                                btnDelete.setEnabled(true);
                        }
                });

                pop = new JPopupMenu();
                JScrollBar scrollBar = ScrollDetalle.getVerticalScrollBar();
                // Widens the detail grid's vertical scrollbar to 50 pixels so it can be dragged by
                // finger; the height keeps its preferred value.
                Dimension scrollBarDim = new Dimension(50, scrollBar.getPreferredSize().height);
                scrollBar.setPreferredSize(scrollBarDim);
                // Takes the first user returned. CargarComprobante compares document owners
                // against this user's id, so this must be set before it runs.
                ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
                // Besides filling the waiter list, this loads IGV and exchange rate and starts the
                // number template worker.
                CargarVendedor();
                CargarComprobante();
                txtFecha.setVisible(false);
                format.MetroTableUI(tblGridDetalle, ScrollDetalle);
                // Cabecera creates Model. Table clicks call Limpiar and the add paths write to
                // Model, so it must exist before AddMesas builds clickable tables.
                Cabecera();
                // Argument 1 makes the table loader also load the category buttons once it
                // finishes; later refreshes pass 0.
                AddMesas(1);
                format.JustNumber(txtCantidad);
                new BoundsPopupMenuListener(true, false);
                // Charging and sending an order stay disabled until a product is added or an
                // occupied table's order is loaded.
                btnCobrar.setEnabled(false);
                btnComanda.setEnabled(false);
        }

        /**
         * Assigns the given combo box to cmbVendedor before anything else, even when it has no
         * items. If its popup is a JPopupMenu, the popup's scroll pane gets a horizontal bar shown
         * only when needed.
         */
        public void adjustScrollBar(JComboBox comboBox) {
                cmbVendedor = comboBox;
                if (comboBox.getItemCount() == 0) {
                        return;
                }
                // Obtain the component that is used to display the popup menu
                Object comp = comboBox.getUI().getAccessibleChild(comboBox, 0);
                if (!(comp instanceof JPopupMenu)) {
                        return;
                }
                JPopupMenu popup = (JPopupMenu) comp;
                // Obtain the scroll pane used in combo box popup
                JScrollPane scrollPane = (JScrollPane) popup.getComponent(0);
                // Create a new horizontal scroll bar
                scrollPane.setHorizontalScrollBar(new JScrollBar(JScrollBar.HORIZONTAL));
                // show the horizontal scroll bar only when needed
                scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }

        /**
         * Widens the vertical scrollbar of a combo box popup to 50 pixels, keeping its preferred
         * height. It is reached through cmbVendedorPopupMenuWillBecomeVisible each time the waiter
         * list opens.
         */
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                final JComboBox comboSbBox = (JComboBox) e.getSource();
                Object popup = comboSbBox.getUI().getAccessibleChild(comboSbBox, 0);
                // The first child of the popup is expected to be its scroll pane; any other
                // component is left untouched.
                Component c = ((Container) popup).getComponent(0);
                if (c instanceof JScrollPane) {
                        JScrollPane spane = (JScrollPane) c;
                        JScrollBar scrollBar = spane.getVerticalScrollBar();
                        Dimension scrollBarDim = new Dimension(50, scrollBar.getPreferredSize().height);
                        scrollBar.setPreferredSize(scrollBarDim);
                }
        }

        /**
         * Fills the document-type combo with the entries of LUsuarioDocumento.Documents() whose
         * process equals PROCESO and whose user id matches ListUsuario. The ids are compared after
         * trimming and ignoring case, so " ana " matches "ANA".
         */
        private void CargarComprobante() {
                cboComprobante = new ComboBoxModel();
                List<EUsuarioDocumento> search = UtilsClass.Filter(LUsuarioDocumento.Documentos(),
                                new Predicate<EUsuarioDocumento>() {
                                        public boolean CompareObject(EUsuarioDocumento o) {
                                                boolean returnValue = false;
                                                returnValue = o.getId_proceso() == PROCESO
                                                                && o.getId_usuario().trim().equalsIgnoreCase(
                                                                                ListUsuario.getId_usuario().trim());
                                                return returnValue;
                                        }
                                });
                for (EUsuarioDocumento eDocumento : search) {
                        cboComprobante.Add(eDocumento.getId_comprobante(), eDocumento.getComprobante());
                }
                cmbComprobante.setModel(cboComprobante);
                // CargarSeries filters on the selected document type, so it must run after this
                // model is filled and attached.
                CargarSeries();
        }

        /**
         * Fills the series combo with the user's series for PROCESO and the selected document
         * type. The user here comes from frmLogin.Id_Usuario, and the default series is then
         * selected.
         */
        private void CargarSeries() {
                cboSeries = new ComboBoxModel();
                List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(),
                                new Predicate<ESeriesUsuario>() {
                                        public boolean CompareObject(ESeriesUsuario o) {
                                                boolean returnValue = false;
                                                System.err.println("");
                                                returnValue = o.getId_proceso() == PROCESO
                                                                && o.getId_comprobante() == Integer.parseInt(cboComprobante
                                                                                .getSelectedValue().toString())
                                                                && o.getId_usuario().trim()
                                                                                .equalsIgnoreCase(frmLogin.Id_Usuario.trim());
                                                return returnValue;
                                        }
                                });
                for (ESeriesUsuario eDocumento : search) {
                        cboSeries.Add(eDocumento.getSerie(), eDocumento.getSerie());
                }
                cmbSerie.setModel(cboSeries);
                // DefaultSerie returns an empty string when no series is flagged as default, and
                // that empty value is then passed as the selection.
                cboSeries.setSelectedItem(DefaultSerie());
        }

        /**
         * Returns the series flagged as default for PROCESO, the selected document type and the
         * logged-in user. The loop keeps overwriting, so when two series are flagged the later one
         * in the list wins; when none is flagged the result is "".
         */
        private String DefaultSerie() {
                String serie = "";
                List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(),
                                new Predicate<ESeriesUsuario>() {
                                        public boolean CompareObject(ESeriesUsuario o) {
                                                boolean returnValue = false;
                                                System.err.println("");
                                                returnValue = o.getId_proceso() == PROCESO
                                                                && o.getId_comprobante() == Integer.parseInt(cboComprobante
                                                                                .getSelectedValue().toString())
                                                                && o.isPredeterminado()
                                                                && o.getId_usuario().trim()
                                                                                .equalsIgnoreCase(frmLogin.Id_Usuario.trim());
                                                return returnValue;
                                        }
                                });
                for (ESeriesUsuario eDocumento : search) {
                        serie = eDocumento.getSerie();
                }
                return serie;
        }

        static class CustomComboBox extends JLabel implements ListCellRenderer {

                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                boolean cellHasFocus) {
                        JLabel label = new JLabel() {
                                @Override
                                public Dimension getPreferredSize() {
                                        return new Dimension(200, 30);
                                }
                        };
                        return getComponentPopupMenu();
                }

        }

        /**
         * Rows is the offset of the current table page and moves in steps of 14. ContRows is the
         * number of tables the last page returned and is what btnNextActionPerformed checks.
         */
        int Next = 7;
        int Previos = -7;
        int Rows = 0;
        int ContRows = 0;

        /**
         * Loads the waiters, then chains into ListarIgv, ListarTipocambio and the number template
         * worker, so IGV and exchange-rate ids are ready before any line is priced.
         */
        private void CargarVendedor() {
                cboVendedor = LUsuario.Vendedor();
                cmbVendedor.setModel(cboVendedor);
                ListarIgv();
                getConfiguracionPlantilla(1);

        }

        /**
         * Looks up the configuration row for transaction 20, the selected document type and
         * series, state 1 and the current company. From it, the worker sets the report template,
         * the printer and, for a new order, the next number.
         */
        private void getConfiguracionPlantilla(final int n) {
                SwingWorker work = new SwingWorker() {
                        @Override
                        protected ListTableModel doInBackground() {
                                IdSer = new IdSeries();
                                LogCom = new LogCommon();
                                // The filter is assembled as SQL text from the combo selections
                                // and company id, so the value formats must match what
                                // V_CONFIGSERIES expects.
                                IdSer.setCondicion("where id_tranzaccion='20' and id_comprobante ='"
                                                + cboComprobante.getSelectedValue() + "' and " + "serie='"
                                                + cboSeries.getSelectedItem() + "' " + "and id_estado =1 and id_empresa="
                                                + format.getIdEmpresa() + "");
                                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                                return tblPlantilla;
                        }

                        @Override
                        protected void done() {
                                // done() calls doInBackground() itself, so the configuration query
                                // runs a second time here on the event thread and tblPlantilla
                                // holds that second result.
                                if (doInBackground().getRowCount() > 0) {
                                        Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                                        impresora = tblPlantilla.getValueAt(0, 3).toString();

                                        // The stored number is the last one used, so one is added.
                                        // For example, a stored 41 becomes 42, which the loop pads
                                        // to "0000042".
                                        int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                                        correl = ++correl;
                                        // Only a new order (op 1) takes the freshly computed
                                        // number. For a loaded order, getAllComanda has already
                                        // put the saved number in txtNumero.
                                        if (op == 1) {
                                                NUMERO_PERDIDO = String.valueOf(correl);
                                                while (NUMERO_PERDIDO.length() < 7) {
                                                        NUMERO_PERDIDO = "0" + NUMERO_PERDIDO;
                                                }
                                                System.err.println("Pedido :" + NUMERO_PERDIDO);
                                                txtNumero.setText(String.valueOf(NUMERO_PERDIDO));
                                        }
                                } else {
                                        Plantilla = null;
                                        impresora = null;
                                }
                        }

                };
                work.execute();
        }

        /**
         * Loads the saved lines of one order (by order id and branch) into Model in the
         * background. Afterwards, totals and per-line amounts are recalculated from those lines.
         */
        private void Listar(final long id_cotizapreventa, final int id_sucursal) {
                SwingWorker work = new SwingWorker() {
                        private IdCotizacion IdC;
                        private LogCotizacion LogCta;
                        private ListTableModel tblDetalle;

                        @Override
                        protected Object doInBackground() throws Exception {
                                IdC = new IdCotizacion();
                                LogCta = new LogCotizacion();

                                IdC.setCondicion(" where id_cotizapreventa=" + id_cotizapreventa + " and  id_sucursal=" + id_sucursal + "");
                                tblDetalle = LogCta.v_detcotizaprevente(IdC);
                                return tblDetalle;
                        }

                        @Override
                        protected void done() {
                                super.done();
                                // Clearing first lets the same table be reloaded without
                                // duplicating lines. This is also the point where the previous
                                // table's lines disappear when switching between occupied tables.
                                Model.removeAllRows();
                                for (int i = 0; i < tblDetalle.getRowCount(); i++) {
                                        // Source columns are mapped onto the 35 model columns by
                                        // position. Quantity, price, discount and total are
                                        // formatted as money, source 2 and 3 also fill id_producto
                                        // and desc_alterna, and sources 38 and 37 fill
                                        // Imp.Percepcion and PorcentPercep in that crossed order.
                                        Model.addRow(new Object[]{
                                                tblDetalle.getValueAt(i, 0),
                                                        tblDetalle.getValueAt(i, 2),
                                                        tblDetalle.getValueAt(i, 29),
                                                        tblDetalle.getValueAt(i, 3),
                                                        tblDetalle.getValueAt(i, 4),
                                                        format.FormatMoney(tblDetalle.getValueAt(i, 5).toString()),
                                                        tblDetalle.getValueAt(i, 6),
                                                        format.FormatMoney(tblDetalle.getValueAt(i, 7).toString()),
                                                        format.FormatMoney(tblDetalle.getValueAt(i, 8).toString()),
                                                        format.FormatMoney(tblDetalle.getValueAt(i, 9).toString()),
                                                        tblDetalle.getValueAt(i, 10),
                                                        tblDetalle.getValueAt(i, 11),
                                                        tblDetalle.getValueAt(i, 12),
                                                        tblDetalle.getValueAt(i, 13),
                                                        tblDetalle.getValueAt(i, 14),
                                                        tblDetalle.getValueAt(i, 15),
                                                        tblDetalle.getValueAt(i, 16),
                                                        tblDetalle.getValueAt(i, 17),
                                                        tblDetalle.getValueAt(i, 18),
                                                        tblDetalle.getValueAt(i, 19),
                                                        tblDetalle.getValueAt(i, 20),
                                                        tblDetalle.getValueAt(i, 21),
                                                        tblDetalle.getValueAt(i, 22),
                                                        tblDetalle.getValueAt(i, 23),
                                                        tblDetalle.getValueAt(i, 24),
                                                        tblDetalle.getValueAt(i, 25),
                                                        tblDetalle.getValueAt(i, 30),
                                                        tblDetalle.getValueAt(i, 2),
                                                        tblDetalle.getValueAt(i, 3),
                                                        tblDetalle.getValueAt(i, 35),
                                                        tblDetalle.getValueAt(i, 36),
                                                        tblDetalle.getValueAt(i, 38),
                                                        tblDetalle.getValueAt(i, 37),
                                                        tblDetalle.getValueAt(i, 39),
                                                        tblDetalle.getValueAt(i, 40)
                                        });
                                }
                                // Runs on the event thread after the rows are in place, so the
                                // amount due reflects the loaded order.
                                CalularTotales();
                        }

                };
                work.execute();

        }

        /**
         * Loads the saved header of a table's order, sets op and the header totals, and then calls
         * Listar for the lines. The header and lines therefore arrive in that order, and op is
         * already 2 when the lines are displayed.
         */
        private void getAllComanda(final long id_cotizapreventa, final int id_sucursal) {
                SwingWorker worker = new SwingWorker() {
                        private IdSistema IdC;
                        private LogCotizacion LogC;
                        private ListTableModel data;
                        private String DOC_CLIENTE, NOMAPE_CLIENTE, Id_Direccion, Id_Cliente;
                        private Integer ID_ESTADO,
                                        ID_MONEDA,
                                        ID_TIPOVENTA;

                        @Override
                        protected Object doInBackground() throws Exception {
                                IdC = new IdSistema();
                                LogC = new LogCotizacion();
                                IdC.setCondicion("where id_cotizapreventa=" + id_cotizapreventa
                                                + " and  id_sucursal=" + id_sucursal + "");

                                data = LogC.V_CABPREVENTA(IdC);
                                return data;
                        }

                        @Override
                        protected void done() {
                                super.done();
                                // Any header row marks the order as existing (op 2), which later
                                // makes the sale an Update and keeps the saved number.
                                if (data.getRowCount() > 0) {
                                        op = 2;
                                } else {
                                        op = 1;
                                }
                                btnComanda.setEnabled(true);
                                btnCobrar.setEnabled(true);

                                // All values below come from row 0 of the header, by column
                                // position: 2 and 3 client document and name, 13 and 14 series and
                                // number, 6 to 10 the amounts, 39 and 40 perception and amount to
                                // pay, 26 and 27 order id and branch.
                                NOMAPE_CLIENTE = data.getValueAt(0, 3).toString();
                                DOC_CLIENTE = data.getValueAt(0, 2).toString();
                                cboSeries.setSelectedItem(data.getValueAt(0, 13).toString());
                                txtNumero.setText(data.getValueAt(0, 14).toString());
                                // The waiter is selected from column 16 only when column 15 is not
                                // null, so an order saved without a waiter keeps the current
                                // selection.
                                if (data.getValueAt(0, 15) != null) {
                                        cboVendedor.setSelectedValue(data.getValueAt(0, 16).toString());
                                }
                                IMP_BRUTO = format.FormatMoney(data.getValueAt(0, 6).toString());
                                IMP_DSCTO = format.FormatMoney(data.getValueAt(0, 7).toString());
                                VALOR_VENTA = format.FormatMoney(data.getValueAt(0, 8).toString());
                                VALOR_IGV = format.FormatMoney(data.getValueAt(0, 9).toString());
                                IMP_TOTAL = format.FormatMoney(data.getValueAt(0, 10).toString());
                                Id_Direccion = data.getValueAt(0, 20).toString();
                                Id_Cliente = data.getValueAt(0, 19).toString();
                                ID_MONEDA = Integer.valueOf(data.getValueAt(0, 22).toString());
                                ID_TIPOVENTA = Integer.valueOf(data.getValueAt(0, 23).toString());
                                ID_ESTADO = Integer.valueOf(data.getValueAt(0, 24).toString());
                                IMP_PERCEPCION = format.FormatMoney(data.getValueAt(0, 39).toString());
                                IMP_PAGAR = format.FormatMoney(data.getValueAt(0, 40).toString());
                                ID_COTIZAPREVENTA = Long.valueOf(data.getValueAt(0, 26).toString());
                                ID_SUCURSAL = Integer.valueOf(data.getValueAt(0, 27).toString());
                                // The original arguments are passed on, so the lines loaded match
                                // the clicked table even if another click has changed
                                // ID_COTIZAPREVENTA in the meantime.
                                Listar(id_cotizapreventa, id_sucursal);
                        }

                };
                worker.execute();
        }

        /**
         * Shows one page of up to 14 table buttons, seven per row at 89 by 63 pixels. Each button
         * stores the table's ids so that a click can load or clear the order. With _op 1, the
         * category buttons are loaded afterwards.
         */
        private void AddMesas(final int _op) {
                SwingWorker worker = new SwingWorker() {

                        private IdSistema IdS;
                        private LMesa LogM;
                        private ListTableModel tblModelo;
                        int maxColumnas = 7;
                        private int rowsMesas;
                        private boolean nextPageMesas;

                        @Override
                        protected Object doInBackground() throws Exception {
                                IdS = new IdSistema();
                                LogM = new LMesa();
                                // Each page is 14 tables starting at offset Rows. Rows 0 shows
                                // tables 1 to 14, and Rows 14 shows tables 15 to 28.
                                IdS.setCondicion(" order by 1 LIMIT " + 14 + " OFFSET " + Rows);
                                tblModelo = LogM.v_mesacomanda(IdS);
                                ContRows = tblModelo.getRowCount();
                                rowsMesas = tblModelo.getRowCount();
                                // A further page is assumed only when this one came back full.
                                // Exactly 14 rows enables Next, while 9 rows disables it.
                                nextPageMesas = rowsMesas == (maxColumnas * 2);
                                return tblModelo;
                        }

                        @Override
                        protected void done() {
                                super.done();

                                int filas = tblModelo.getRowCount();
                                int columnas = 0;
                                PnlMesas.removeAll();
                                int PosX = 0;
                                int PosY = 0;
                                int countBtn = 0;
                                int CountFila = 0;
                                Boton btn = null;
                                btnNext.setEnabled(nextPageMesas);
                                // Previous is available on every page after the first, since the
                                // offset is then positive.
                                btnPrevios.setEnabled(Rows > 0);
                                for (int fila = 0; fila < filas; fila++) {

                                        // After seven buttons the position moves to the next row:
                                        // the eighth table goes to PosX 0, PosY 1, at pixel 0,63.
                                        if (columnas == (maxColumnas)) {
                                                PosY++;
                                                PosX = 0;
                                                columnas = 0;
                                        }
                                        System.err.println("(X,Y): " + PosX + "," + PosY);
                                        btn = new Boton(PosX * 89, PosY * 63, 89, 63);
                                        btn.setText(tblModelo.getValueAt(fila, 1).toString());
                                        btn.setName(tblModelo.getValueAt(fila, 0).toString());
                                        // Column 10 holds the occupied flag as text; occupied
                                        // tables get red bold captions.
                                        if (Boolean.valueOf(tblModelo.getValueAt(fila, 10).toString())) {
                                                btn.setForeground(Color.red);
                                                btn.setFont(new Font("Tahoma", Font.BOLD, 12));
                                        }
                                        btn.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/Tabletech.png")));
                                        btn.setHorizontalTextPosition(SwingConstants.CENTER);
                                        btn.setVerticalAlignment(SwingConstants.TOP);
                                        btn.setVerticalTextPosition(SwingConstants.BOTTOM);
                                        Dimension dim = new Dimension();
                                        dim.height = 63;
                                        dim.width = 89;
                                        btn.setPreferredSize(dim);
                                        // The ids are stored as strings from columns 0 and 10 to
                                        // 13, and the click handler parses them back. A null in
                                        // any of these columns would fail here on toString.
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("MesaId", tblModelo.getValueAt(fila, 0).toString());
                                        map.put("Ocupado", tblModelo.getValueAt(fila, 10).toString());
                                        map.put("id_cotizapreventa", tblModelo.getValueAt(fila, 11).toString());
                                        map.put("id_sucursal", tblModelo.getValueAt(fila, 12).toString());
                                        map.put("id_mesacomanda", tblModelo.getValueAt(fila, 13).toString());
                                        btn.setData(map);
                                        btn.addActionListener(new java.awt.event.ActionListener() {
                                                @Override
                                                public void actionPerformed(java.awt.event.ActionEvent evt) {
                                                        Boton botoncito = (Boton) evt.getSource();
                                                        OCUPADO = Boolean.valueOf((String) botoncito.getData().get("Ocupado"));
                                                        // A free table clears the form first. Limpiar zeroes
                                                        // ID_MESA and the other ids, so the ids are assigned
                                                        // only after this call.
                                                        if (!OCUPADO) {
                                                                Limpiar();
                                                        }
                                                        ID_MESA = Integer.valueOf((String) botoncito.getData().get("MesaId"));
                                                        ID_SUCURSAL = Integer.valueOf((String) botoncito.getData().get("id_sucursal"));
                                                        ID_COTIZAPREVENTA = Long.valueOf((String) botoncito.getData().get("id_cotizapreventa"));
                                                        ID_MESACOMANDA = Long.valueOf((String) botoncito.getData().get("id_mesacomanda"));

                                                        // Occupied tables are loaded from the database.
                                                        // Model keeps the previous lines until Listar's
                                                        // done() replaces them.
                                                        if (OCUPADO) {
                                                                getAllComanda(ID_COTIZAPREVENTA, ID_SUCURSAL);
                                                        }

                                                }
                                        });

                                        PnlMesas.add(btn);
                                        // columnas is at most 6 at this point, because it is reset
                                        // on reaching 7, so PosX advances after every button.
                                        if (columnas <= 7) {
                                                PosX++;
                                        }
                                        columnas++;
                                }
                                PnlMesas.updateUI();
                                // Only the first call, from the constructor, loads the category
                                // buttons; later refreshes after saving or paging leave them as
                                // they are.
                                if (_op == 1) {
                                        ListFamilias();
                                }
                        }

                };
                worker.execute();
        }

        /**
         * Reads the IGV percentage and id from row 0 of the cached IGV table, then loads the
         * exchange rate. An empty cache fails on the row 0 access.
         */
        private void ListarIgv() {
                tblIgv = LIgv.getIgv;
                // The percentage is formatted as money and then unformatted again, giving a plain
                // string with two decimals, such as "18.00".
                PORCENT_IGV = format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString()));
                Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
                ListarTipocambio();

        }

        private void ListarTipocambio() {
                tblTipocambio = LTcambio.getTCambio;
                if (tblTipocambio.getRowCount() > 0) {
                        Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
                } else {
                        Id_Tipocambio = 1;
                }

        }

        /**
         * Loads every category ordered by id and shows them as 89 by 63 buttons, seven per row,
         * with no paging. A click loads that category's products.
         */
        private void ListFamilias() {
                SwingWorker worker = new SwingWorker() {
                        private ListTableModel tblModelo;

                        private IdSistema IdF;
                        private LogFamilia LogF;
                        private ListTableModel tblFamilia;

                        @Override
                        protected Object doInBackground() throws Exception {
                                IdF = new IdSistema();
                                LogF = new LogFamilia();
                                IdF.setCondicion(" order by 1");
                                tblFamilia = LogF.Listado(IdF);
                                return tblFamilia;
                        }

                        @Override
                        protected void done() {
                                super.done();
                                int filas = tblFamilia.getRowCount();
                                int columnas = 0;
                                PnlFamilia.removeAll();
                                int PosX = 0;
                                int PosY = 0;
                                int countBtn = 0;
                                int CountFila = 0;
                                Boton btn = null;
                                for (int fila = 0; fila < filas; fila++) {
                                        if (columnas == (7)) {
                                                PosY++;
                                                PosX = 0;
                                                columnas = 0;
                                        }
                                        System.err.println("(X,Y): " + PosX + "," + PosY);
                                        btn = new Boton(PosX * 89, PosY * 63, 89, 63);
                                        btn.setText(tblFamilia.getValueAt(fila, 1).toString());
                                        btn.setHorizontalTextPosition(SwingConstants.CENTER);
                                        btn.setVerticalAlignment(SwingConstants.CENTER);
                                        btn.setVerticalTextPosition(SwingConstants.CENTER);
                                        Dimension dim = new Dimension();
                                        dim.height = 63;
                                        dim.width = 89;
                                        btn.setPreferredSize(dim);
                                        Map<String, String> map = new HashMap<String, String>();
                                        // The category id is trimmed because LoadProductos puts it
                                        // directly inside the quoted filter.
                                        map.put("categoryId", tblFamilia.getValueAt(fila, 0).toString().trim());
                                        btn.setData(map);
                                        btn.addActionListener(new java.awt.event.ActionListener() {
                                                @Override
                                                public void actionPerformed(java.awt.event.ActionEvent evt) {
                                                        Boton botoncito = (Boton) evt.getSource();
                                                        LoadProductos((String) botoncito.getData().get("categoryId"));

                                                }
                                        });
                                        PnlFamilia.add(btn);
                                        if (columnas <= 7) {
                                                PosX++;
                                        }
                                        columnas++;
                                }
                                PnlFamilia.updateUI();
                        }

                };
                worker.execute();
        }

        /**
         * Saves the current lines as an order tied to the selected table and marks the table
         * occupied. On success it clears the form, refreshes the table page and fetches the next
         * order number.
         */
        private void Grabar() {
                // Refreshes the cached series before saving.
                LSeries.LSeries(format.getIdEmpresa());
                IdPrev = new IdPreventa();
                LogPrev = new LogPreventa();
                IdPrev.setOp(op);
                // A new order belongs to the current store; a loaded order keeps the branch it was
                // saved under.
                if (op == 1) {
                        IdPrev.setId_sucursal(Integer.valueOf(format.getIdTienda()));
                } else {
                        IdPrev.setId_sucursal(ID_SUCURSAL);
                }
                IdPrev.setId_cotizapreventa(ID_COTIZAPREVENTA);
                IdPrev.setId_cotizacion(0);
                IdPrev.setId_sucursalcotizacion(0);
                IdPrev.setSerie(cboSeries.getSelectedItem().toString());
                // The number comes from the last template lookup, which only refreshes it while op
                // is 1.
                IdPrev.setNumero(NUMERO_PERDIDO);
                IdPrev.setId_comprobante(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
                IdPrev.setFecha(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
                IdPrev.setFecvalido_hasta(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
                // The totals are the formatted strings left by calcularTotales or getAllComanda,
                // unformatted here into BigDecimal. A value such as "1,234.50" becomes 1234.50.
                IdPrev.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(IMP_BRUTO)));
                IdPrev.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(IMP_DSCTO)));
                IdPrev.setValor_venta(new BigDecimal(format.QuitarFormatNumer(VALOR_VENTA)));
                IdPrev.setImp_igv(new BigDecimal(format.QuitarFormatNumer(VALOR_IGV)));
                IdPrev.setImp_total(new BigDecimal(format.QuitarFormatNumer(IMP_TOTAL)));
                IdPrev.setCotizacion(false);
                IdPrev.setPreventa(true);
                IdPrev.setId_estado(1);
                IdPrev.setId_direccion(0);
                // The order is always saved for the generic client "000" as a cash sale with
                // document type "B"; the real client is only captured later by the payment dialog.
                IdPrev.setId_cliente("000");
                IdPrev.setId_usuario(ListUsuario.getId_usuario());
                IdPrev.setId_tipoventa(1);
                IdPrev.setGlosa("Venta Realizada con la session iniciada del usuario:" + ListUsuario.getUsuario());
                IdPrev.setId_igv(Id_igv);
                IdPrev.setId_tipocambio(Id_Tipocambio);
                IdPrev.setId_moneda(1);
                IdPrev.setRedondeo(new BigDecimal("0.00"));
                IdPrev.setId_tranzaccion("20");
                IdPrev.setId_operacion(1);
                // The whole model goes with the order, including the hidden columns, so the column
                // order must match what GrabarComanda reads.
                IdPrev.setModelo(Model);
                String id_vendedor = cboVendedor.getSelectedItem().toString().replace("-", ",");
                System.err.println("Id_vendedor : " + id_vendedor);
                IdPrev.setId_vendedor(cboVendedor.getSelectedValue().toString());
                IdPrev.setAtencion_para(null);
                IdPrev.setDNI_CLIENTE("000");
                IdPrev.setNOMAPE_CLIENTE("VENTA EN EFECTIVO");
                IdPrev.setDIRECCION_CLIENTE("-");
                IdPrev.setTIPDOCUMENTO(cboComprobante.getSelectedValue().toString());
                IdPrev.setBloquear_encaja(false);
                IdPrev.setTipo_documento("B");
                IdPrev.setImp_percepcion(new BigDecimal(format.QuitarFormatNumer(IMP_PERCEPCION)));
                IdPrev.setImp_neto(new BigDecimal(format.QuitarFormatNumer(IMP_PAGAR)));
                IdPrev.setId_mesa(ID_MESA);
                IdPrev.setOcupado(true);
                IdPrev.setId_estado(1);
                IdPrev.setId_mesero(cboVendedor.getSelectedValue().toString());
                Object[] obj = LogPrev.GrabarComanda(IdPrev);
                // The first element of the returned array is "Ok" on success. Otherwise the whole
                // array is shown as the error message.
                if (obj[0].equals("Ok")) {
                        JOptionPane.showMessageDialog(rootPane, "Operacion efectuado con exito");
                        Limpiar();
                        AddMesas(0);
                        LSeries.LSeries(format.getIdEmpresa());
                        txtProducto.requestFocusInWindow();
                        getConfiguracionPlantilla(1);
                } else {
                        JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
                }
        }

        /**
         * An order needs at least one line and a selected table. Each failure shows a warning,
         * moves focus to the product field and returns false.
         */
        private boolean ValidaComanda() {
                boolean res = true;
                if (Model.getRowCount() == 0) {
                        JOptionPane.showMessageDialog(this, "Para registrar una comanda debe cargar al menos un detalle"
                                        + "\ny asegurarse de que el importe de los productos no sean '0'.", "Advertencia", JOptionPane.WARNING_MESSAGE);
                        txtProducto.requestFocus();
                        res = false;
                } else if (ID_MESA == 0) {
                        JOptionPane.showMessageDialog(this, "Seleccione correctamente una mesa para ingresar la comanda", "Advertencia", JOptionPane.WARNING_MESSAGE);
                        txtProducto.requestFocus();
                        res = false;
                }
                return res;
        }

        /**
         * Resets the order state: lines, op flags, table and order ids, totals, the amount due,
         * the line counter and the item entry fields. It then fetches a new order number. Rows and
         * OCUPADO are not reset, so the current table page stays.
         */
        private void Limpiar() {
                Model.removeAllRows();
                op = 1;
                opFac = 1;
                ID_MESA = 0;
                txtImpCobrar.setText("0.00");
                ID_COTIZAPREVENTA = 0;
                ID_SUCURSAL = 0;
                ID_MESACOMANDA = 0;
                IMP_BRUTO = "0.00";
                IMP_DSCTO = "0.00";
                IMP_PAGAR = "0.00";
                IMP_PERCEPCION = "0.00";
                IMP_TOTAL = "0.00";
                VALOR_IGV = "0.00";
                VALOR_VENTA = "0.00";
                // The next added line is numbered 0 after a clear, while the first line at startup
                // is numbered 1 from the field's initial value.
                item = 0;
                Gutil.limpiartxt(pnlItems);
                getConfiguracionPlantilla(1);

        }

        /**
         * Recomputes every line from quantity, price, discount, IGV and perception percentages
         * using Gdinero. It writes gross, discount, total, subtotal, IGV, perception and the
         * totals without perception back into hidden columns, then sums them in calcularTotales.
         */
        private void CalcularPrecios() {
                for (int i = 0; i < Model.getRowCount(); i++) {
                        String cantidadString = null;
                        String PrecioString = null;
                        String porcenDscto = null;
                        String ValueIgv = null;
                        String ValueTotal = null;
                        cantidadString = Model.getValueAt(i, COLUM_CANTIDAD).toString();
                        PrecioString = Model.getValueAt(i, COLUM_PRECIO).toString();
                        porcenDscto = Model.getValueAt(i, COLUM_PDSCTO).toString();
                        // Blank cells are written back as 0.00 and treated as "0.0", so an empty
                        // quantity, price, discount or total prices the line at zero instead of
                        // failing to parse.
                        if (cantidadString.length() == 0) {
                                Model.setValueAt(0.00, i, COLUM_CANTIDAD);
                                cantidadString = "0.0";
                        }
                        if (PrecioString.length() == 0) {
                                Model.setValueAt(0.00, i, COLUM_PRECIO);
                                PrecioString = "0.0";
                        }
                        if (porcenDscto.length() == 0) {
                                Model.setValueAt(0.00, i, COLUM_PDSCTO);
                                porcenDscto = "0.0";
                        }
                        ValueTotal = Model.getValueAt(i, COLUM_TOTAL).toString();
                        if (ValueTotal.length() == 0) {
                                Model.setValueAt(0.00, i, COLUM_TOTAL);
                                ValueTotal = "0.0";
                        }
                        Gdn = new Gdinero();
                        // With idOperacion fixed at 5, every line gets the current IGV percentage
                        // from PORCENT_IGV.
                        int idOperacion = 5;
                        if (idOperacion == 3) {
                                Model.setValueAt(0, i, COLUM_PORCENTIGV);
                        }
                        if (idOperacion == 5) {
                                Model.setValueAt(format.QuitarFormatNumer(PORCENT_IGV), i, COLUM_PORCENTIGV);
                        }
                        Gdn.setPorcent_igv(Double.parseDouble(Model.getValueAt(i, COLUM_PORCENTIGV).toString()));
                        Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_CANTIDAD).toString())));
                        Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_PRECIO).toString())));
                        Model.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                        Gdn.setPorcentdscto(Double.parseDouble(Model.getValueAt(i, COLUM_PDSCTO).toString()));
                        Model.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                        //======== PARA PRODUCTOS CON PERCEPCIONES====//
                        if (Model.getRowCount() == 1) {
                                if (Double.valueOf(cantidadString) > 1) {
                                        Gdn.setPorcent_Percepcion(Double.parseDouble(Model.getValueAt(i, COLUM_PORCENTPERCEP).toString()));
                                }
                        } else {
                                Gdn.setPorcent_Percepcion(Double.parseDouble(Model.getValueAt(i, COLUM_PORCENTPERCEP).toString()));

                        }
                        // The total is written formatted for display, and the same unformatted
                        // value is fed back as the line total from which subtotal, IGV and
                        // perception are split.
                        Model.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTAL);
                        Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                        Model.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                        Model.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
                        Model.setValueAt(Gdn.resValPercepcion(), i, COLUM_IMPPERCEPCION);
                        Model.setValueAt(Gdn.PreSinPercep(), i, COLUM_PRESINPERCEP);
                        Model.setValueAt(Gdn.ResTotSinPercep(), i, COLUM_TOTSINPERCEP);
                }
                calcularTotales();
        }

        /**
         * Adds up the lines that have a code and state 1 and turns them into the order totals.
         * IMP_TOTAL is the sum of line totals, IMP_PAGAR adds the rounded perception, and both are
         * written to the amount-due field.
         */
        private void calcularTotales() {

                double valor_subtotal = 0;
                double val_igv = 0;
                double val_total = 0;
                double val_bruto = 0;
                double val_dcsto = 0;
                double val_percep = 0;
                double imp_total_r = 0;
                double round = 0;
                for (int i = 0; i < Model.getRowCount(); i++) {
                        if (Model.getValueAt(i, COLUM_CODIGO) != null
                                        && Model.getValueAt(i, COLUM_CODIGO).toString().length() > 0) {
                                // Only lines in state 1 count. AddRowProducto always writes "1",
                                // so loaded lines with another state are left out of the totals.
                                if (Integer.valueOf(Model.getValueAt(i, COLUM_ESTADO).toString()) == 1) {
                                        valor_subtotal = valor_subtotal
                                                        + Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_SUBTOTAL).toString()));
                                        val_igv = val_igv
                                                        + Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_IMPIGV).toString()));
                                        val_total = val_total
                                                        + Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_TOTSINPERCEP).toString()));
                                        // Gross is summed from the totals without perception, the
                                        // same column as val_total.
                                        val_bruto = val_bruto
                                                        + Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_TOTSINPERCEP).toString()));
                                        val_dcsto = val_dcsto
                                                        + Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_IMPDSCTO).toString()));
                                        val_percep = val_percep
                                                        + Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_IMPPERCEPCION).toString()));
                                        imp_total_r = imp_total_r
                                                        + Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_TOTAL).toString()));

                                }
                        }
                }

                Gdn = new Gdinero();
                // difference between the rounded row totals and the totals without perception
                round = imp_total_r - val_total;
                // val_total plus round equals the sum of the displayed line totals. For lines
                // showing 10.00 and 5.50 with 9.80 and 5.40 without perception, round is 0.30 and
                // IMP_TOTAL is 15.50.
                IMP_TOTAL = format.FormatMoney(String.valueOf(val_total + round));

                Gdn.setValtotal(Double.valueOf(format.QuitarFormatNumer(IMP_TOTAL)));
                // Value of sale and IGV are split from the total using a fixed 18 percent.
                Gdn.setPorcent_igv(Double.valueOf("18.00"));

                VALOR_VENTA = format.FormatMoney(Gdn.getValorVenta());
                VALOR_IGV = format.FormatMoney(Gdn.getValIgv());
                IMP_BRUTO = format.FormatMoney(String.valueOf(val_bruto));
                IMP_DSCTO = format.FormatMoney(String.valueOf(val_dcsto));
                IMP_PERCEPCION = format.FormatMoney(String.valueOf(Gdn.redondear(val_percep, 2)));
                // Amount to pay is the total plus perception rounded to two decimals. A total of
                // 15.50 with 0.31 perception gives 15.81.
                BigDecimal neto = new BigDecimal(format.QuitarFormatNumer(IMP_TOTAL))
                                .add(new BigDecimal(format.QuitarFormatNumer(IMP_PERCEPCION)));
                IMP_PAGAR = format.FormatMoney(String.valueOf(Gdn.redondear(neto.doubleValue(), 2)));
                txtImpCobrar.setText(IMP_PAGAR);
        }

        int rowsProducto = 0;
        int rowShowProducto = 0;
        int productId = 0;

        private boolean ValidateGForm() {

                boolean res = true;
                if (rootPaneCheckingEnabled) {

                }

                return res;
        }

        /**
         * Shows up to 25 products of one category as 128 by 90 buttons, five per row. Each button
         * carries its prices, unit, cost and flags, and gets both a single-click and a
         * double-click handler. An empty category id lists products of every category.
         */
        private void LoadProductos(final String categoria) {
                SwingWorker worker = new SwingWorker() {
                        private IdSistema IdS;
                        private LMesa LogM;
                        private LogProducto LogProd;
                        private ResultSet rsProducto;

                        int maxColumnas = 5;

                        @Override
                        protected Object doInBackground() throws Exception {
                                IdS = new IdSistema();
                                LogProd = new LogProducto();
                                IdS.setCondicion(
                                                (("".equals(categoria)) ? "" : " where id_familia ='" + categoria.trim() + "' ")
                                                + " order by 1 LIMIT " + maxColumnas * 5 + " OFFSET " + rowShowProducto);
                                rsProducto = LogProd.V_PRODUCTOSTPVREST(IdS);
                                return rsProducto;
                        }

                        @Override
                        protected void done() {
                                super.done();

                                int columnas = 0;
                                pnlProductos.removeAll();
                                int PosX = 0;
                                int PosY = 0;
                                int countBtn = 0;
                                int CountFila = 0;
                                Boton btn = null;
                                try {
                                        // The result set is read here on the event thread. An
                                        // SQLException is logged, and the buttons built so far are
                                        // still shown.
                                        while (rsProducto.next()) {

                                                if (columnas == (maxColumnas)) {
                                                        PosY++;
                                                        PosX = 0;
                                                        columnas = 0;
                                                }
                                                System.err.println("(X,Y): " + PosX + "," + PosY);
                                                btn = new Boton(PosX * 128, PosY * 90, 128, 90);
                                                // The image column is read as bytes and scaled to 60
                                                // by 60 pixels so every button has the same icon
                                                // size whatever the stored picture size.
                                                ImageIcon imageIcon = new ImageIcon(rsProducto.getBytes("image"));
                                                Image originalImage = imageIcon.getImage();
                                                Image scaledImage = originalImage.getScaledInstance(60, 60, Image.SCALE_SMOOTH);
                                                ImageIcon newIconImage = new ImageIcon(scaledImage);
                                                btn.setIcon(newIconImage);
                                                // Column names are copied under the keys
                                                // SelectProducto and AddRowProducto read. The
                                                // ctrl_stck key takes the servicio column, and
                                                // tipoventa takes id_tipoventa.
                                                Map<String, String> Info = new HashMap<>();
                                                Info.put("productId", rsProducto.getString("id_producto"));
                                                Info.put("producto", rsProducto.getString("producto"));
                                                Info.put("precio1", rsProducto.getString("precio1"));
                                                Info.put("precio2", rsProducto.getString("precio2"));
                                                Info.put("precio3", rsProducto.getString("precio3"));
                                                Info.put("unidad", rsProducto.getString("unidad"));
                                                Info.put("id_listaprecio", rsProducto.getString("id_listaprecio"));
                                                Info.put("id_unidadventa", rsProducto.getString("id_unidadventa"));
                                                Info.put("val_unidad", rsProducto.getString("val_unidad"));
                                                Info.put("val_minimo", rsProducto.getString("val_minimo"));
                                                Info.put("coste", rsProducto.getString("coste"));
                                                Info.put("id_empresa", rsProducto.getString("id_empresa"));
                                                Info.put("sujet_percepcion", rsProducto.getString("sujet_percepcion"));
                                                Info.put("tipoventa", rsProducto.getString("id_tipoventa"));
                                                Info.put("imp_igv", rsProducto.getString("imp_igv"));
                                                Info.put("ctrl_stck", rsProducto.getString("servicio"));
                                                btn.setData(Info);
                                                btn.setText("<html>" + rsProducto.getString("producto") + "</html>");
                                                btn.setFont(new Font("Tahoma", Font.BOLD, 10));
                                                btn.setName(rsProducto.getString("id_producto") + "," + rsProducto.getString("precio1"));
                                                btn.setMargin(new Insets(0, 0, 0, 0));
                                                btn.setHorizontalTextPosition(SwingConstants.CENTER);
                                                btn.setVerticalAlignment(SwingConstants.BOTTOM);
                                                btn.setVerticalTextPosition(SwingConstants.BOTTOM);
                                                Dimension dim = new Dimension();
                                                dim.height = 90;
                                                dim.width = 128;
                                                btn.setPreferredSize(dim);
                                                // A single click selects the product into the entry
                                                // fields, and a double click also adds it as a line.
                                                btn.addActionListener(AcctionProductos());
                                                btn.addMouseListener(MouseActionProducto());
                                                pnlProductos.add(btn);
                                                if (columnas <= 5) {
                                                        PosX++;
                                                }
                                                columnas++;
                                        }
                                } catch (SQLException ex) {
                                        Logger.getLogger(frmTPVRestaurante.class.getName()).log(Level.SEVERE, null, ex);
                                }
                                pnlProductos.updateUI();
                        }

                };
                worker.execute();
        }

        /**
         * Single-click handler for product buttons. It stores the button's data as the current
         * product, which the add button and keypad later read through getData, and fills the entry
         * fields.
         */
        private ActionListener AcctionProductos() {
                ActionListener accion = new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                                Boton b = (Boton) e.getSource();
                                setData((Map<String, String>) b.getData());
                                SelectProducto((Map<String, String>) b.getData());
                        }
                };
                return accion;
        }

        /**
         * Puts a product into the entry fields with quantity 1 and the price from the user's price
         * list 1, 2 or 3. Any other list number shows a message and leaves the price at "0". For
         * example, list 2 with precio2 "12.50" shows 12.50 and sets IMP_TOTALDET to 12.5.
         */
        private void SelectProducto(Map<String, String> Info) {
                pop.setVisible(false);
                String precio = "0";
                switch (Integer.valueOf(ListUsuario.getLista_precio())) {
                        case 1:
                                precio = Info.get("precio1");
                                break;
                        case 2:
                                precio = Info.get("precio2");
                                break;
                        case 3:
                                precio = Info.get("precio3");
                                break;
                        default:
                                JOptionPane.showMessageDialog(rootPane, "No existe el precio de lista", "Alerta", JOptionPane.INFORMATION_MESSAGE);
                                break;
                }
                txtCantidad.setText("1");
                txtProducto.setText(Info.get("producto"));
                txtPrecio.setText(format.FormatMoney(precio));
                IMP_TOTALDET = Double.valueOf(txtCantidad.getText()) * (Double.valueOf(precio));
                // Focusing the quantity field fires its focus listener, which opens the numeric
                // keypad under it.
                txtCantidad.requestFocus();
        }

        /**
         * Double-click handler for product buttons. SelectProducto runs before AddRowProducto
         * because the new line takes its description and quantity from the entry fields it fills.
         * This path adds the line without the ValidateValDetalle and ID_MESA checks that the add
         * button runs.
         */
        private MouseAdapter MouseActionProducto() {
                MouseAdapter accion = new MouseAdapter() {

                        @Override
                        public void mouseClicked(MouseEvent evt) {
                                Boton b = (Boton) evt.getSource();
                                if (evt.getClickCount() == 2) {
                                        SelectProducto((Map<String, String>) b.getData());
                                        setData((Map<String, String>) b.getData());
                                        AddRowProducto((Map<String, String>) b.getData());
                                }
                        }

                };
                return accion;
        }

        /**
         * Creates the 35-column order model in the order of the COLUM_ indices, attaches it to the
         * grid and sets widths. It hides every column except number, description, quantity, price
         * and total.
         */
        private void Cabecera() {
                Model = new ModelClass();
                Model.addColumn("#");
                Model.addColumn("Codigo");
                Model.addColumn("Alm");
                Model.addColumn("Descripción del artículo");
                Model.addColumn("U.Media");
                Model.addColumn("Cant.");
                Model.addColumn("L.P");
                Model.addColumn("Precio");
                Model.addColumn("%Dscto");
                Model.addColumn("Total");
                Model.addColumn("+");
                Model.addColumn("id_unidad");
                Model.addColumn("id_lista");
                Model.addColumn("Subtotal");
                Model.addColumn("porcentigv");
                Model.addColumn("impbruto");
                Model.addColumn("cantidad_edita");
                Model.addColumn("ctral_stock");
                Model.addColumn("costo_alm");
                Model.addColumn("estado");
                Model.addColumn("valunidad");
                Model.addColumn("valmin");
                Model.addColumn("imp.igv");
                Model.addColumn("imp.dscto");
                Model.addColumn("Op");
                Model.addColumn("id_old");
                Model.addColumn("id_unidadventa");
                Model.addColumn("id_producto");
                Model.addColumn("desc_alterna");
                Model.addColumn("TV");
                Model.addColumn("sujeto_percepcion");
                Model.addColumn("Imp.Percepcion");
                Model.addColumn("PorcentPercep");
                Model.addColumn("PreSinPercep");
                Model.addColumn("TotSinPercep");
                tblGridDetalle.setModel(Model);
                tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(20);
                tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(180);
                tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(60);
                tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(60);
                tblGridDetalle.getColumnModel().getColumn(COLUM_SUBTOTAL).setPreferredWidth(70);
                Gutil.setOcultarColumnasJTable(tblGridDetalle,
                                new int[]{COLUM_CODIGO, COLUM_ALMACEN, COLUM_UND, COLUM_LP,
                                        COLUM_PDSCTO, COLUM_AGREGA, COLUM_UNIDAD, COLUM_LISTA,
                                        COLUM_SUBTOTAL, COLUM_PORCENTIGV, COLUM_IMPBRUTO,
                                        COLUM_CANTIDAD_EDITA, COLUM_CONTROLA_STOCK,
                                        COLUM_COSTOALMACEN, COLUM_ESTADO, COLUM_VALUNIDAD, COLUM_VALMIN,
                                        COLUM_IMPIGV, COLUM_IMPDSCTO, COLUM_OP, COLUM_IDOLD,
                                        COLUM_IDUNIDADVENTA, COLUM_IDPRODUCTO, COLUM_DESCALTERNA, COLUM_TV,
                                        COLUM_SUJETOPERCEPCION, COLUM_IMPPERCEPCION, COLUM_PORCENTPERCEP, COLUM_PRESINPERCEP, COLUM_TOTSINPERCEP});
                tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(19));
        }
        /**
         * Running line number written into the # column. AddRowProducto increments it after each
         * line, and Limpiar sets it to 0.
         */
        private static int item = 1;

        private JPanel Panel;
        private JPanel PnlFamilia;
        private JPanel PnlMesas;
        private JScrollPane ScrollDetalle;
        private JButton btnCobrar;
        private JButton btnComanda;
        private JButton btnDelete;
        private JButton btnNext;
        private JButton btnPrevios;
        private JCheckBox chkPorConsumo;
        private JComboBox cmbComprobante;
        private JComboBox cmbSerie;
        private JComboBox cmbVendedor;
        private JButton jButton4;
        private JButton jButton5;
        private JLabel jLabel1;
        private JLabel jLabel16;
        private JLabel jLabel2;
        private JLabel jLabel3;
        private JLabel jLabel4;
        private JLabel jLabel6;
        private JLabel jLabel7;
        private JLabel jLabel8;
        private JLabel jLabel9;
        private JPanel jPanel11;
        private JPanel jPanel12;
        private JPanel jPanel13;
        private JPanel jPanel14;
        private JPanel jPanel15;
        private JPanel jPanel16;
        private JPanel jPanel2;
        private JPanel jPanel5;
        private JPanel jPanel6;
        private JPanel jPanel7;

        private JPanel jPanel9;
        private JToolBar jToolBar1;
        private JPanel pblBotones;
        private JPanel pnlDetalle;
        private JPanel pnlDocumento;
        private JPanel pnlItems;
        private JPanel pnlProductos;
        private JPanel pnlRigth;
        private JButton tbnAgregar;
        private JTextField txtCantidad;
        private JDateChooser txtFecha;
        private JTextField txtImpCobrar;
        private JTextField txtNumero;
        private JTextField txtPrecio;
        private JTextField txtProducto;

        /**
         * Data of the current product from the last product click. After a payment it holds the
         * payment dialog's values. AddRowProducto receives it through getData, and Operaciones
         * reads its payment keys.
         */
        private Map<String, String> map;

        /**
         * Appends one line built from the product map and the entry fields, enables charging and
         * sending, then recalculates every line and the totals. The price list decides the price,
         * the same way as in SelectProducto.
         */
        private void AddRowProducto(Map<String, String> data) {
                String precio = "0";
                pop.setVisible(false);
                switch (Integer.valueOf(ListUsuario.getLista_precio())) {
                        case 1:
                                precio = data.get("precio1");
                                break;
                        case 2:
                                precio = data.get("precio2");
                                break;
                        case 3:
                                precio = data.get("precio3");
                                break;
                        default:
                                JOptionPane.showMessageDialog(rootPane, "No existe el precio de lista", "Alerta", JOptionPane.INFORMATION_MESSAGE);
                                break;
                }
                // Values are listed in COLUM_ order. Only the description, quantity, price, ids
                // and flags are final here. Subtotal, IGV percentage, gross, IGV, discount,
                // perception and total are overwritten by CalcularPrecios. The PorcentPercep cell
                // receives the product's imp_igv value.
                Model.addRow(new Object[]{
                        item,
                        data.get("productId"),
                        1,    // Almacen
                        txtProducto.getText(),  //Producto
                        data.get("unidad"), //unidad
                        format.FormatMoney(txtCantidad.getText()), // Cantidad
                        ListUsuario.getLista_precio(), //Lista Precio
                        format.FormatMoney(precio), //Precio
                        "0.0", // Porcentaje de descuento
                        IMP_TOTALDET, //Total
                        "+", //Agrega
                        data.get("id_unidadventa"), //id_unidadventa
                        data.get("id_listaprecio"), //id_listaprecio
                        "0.00", // Subtotal
                        data.get("18"), // Valor del porcentaje de igv
                        "0.00", // Impuesto de Bruto
                        "0.00", //cantidad_edita
                        Boolean.valueOf(data.get("ctrl_stck")), // controla stock;
                        data.get("coste"), // Costo Alm;
                        "1", //estado
                        data.get("val_unidad"), // valuniad
                        data.get("val_unidad"), //Valor Minimo
                        "0.00", // igv
                        "0.00", // Impuesto Descuento
                        "1", // Operacion
                        "", // id-old
                        data.get("id_unidadventa"), // id_unidadventa
                        data.get("productId"), //id_producto
                        txtProducto.getText(), // desc_alterna
                        Boolean.valueOf(data.get("tipoventa")), //TV
                        Boolean.valueOf(data.get("sujet_percepcion")), //Sujeto percepcion
                        "0", // IMP PERCEPCCION
                        data.get("imp_igv"), // Procentaje de Percepcion
                        "0.00", // PRE SIN PERCEPICON
                        "0.00", // TOTAL SIN PERCEPCION
                });

                if (Model.getRowCount() > 0) {
                        btnCobrar.setEnabled(true);
                        btnComanda.setEnabled(true);
                }

                // The counter goes up only after the line is added, so the line just added carries
                // the previous value.
                item++;
                CalularTotales();
                // Clears the product, quantity and price fields, so a further add needs a new
                // product selection.
                Gutil.limpiartxt(pnlItems);

        }

        /**
         * Requires a product description, a non-zero quantity (an empty field counts as 0) and a
         * non-blank price. Only the first failing check is reported.
         */
        private boolean ValidateValDetalle() {
                boolean res = true;

                if (txtProducto.getText().trim().length() == 0) {
                        res = false;
                        JOptionPane.showMessageDialog(rootPane, "Ingrese la Descripcion del Producto", "Aviso", JOptionPane.ERROR_MESSAGE);
                } else if (("".equals(txtCantidad.getText()) ? 0 : Double.parseDouble(txtCantidad.getText())) == 0) {
                        res = false;
                        JOptionPane.showMessageDialog(rootPane, "Ingrese la Cantidad", "Aviso", JOptionPane.ERROR_MESSAGE);
                } else if (txtPrecio.getText().trim().length() == 0) {
                        res = false;
                        JOptionPane.showMessageDialog(rootPane, "Ingrese el Precio", "Aviso", JOptionPane.ERROR_MESSAGE);
                }
                return res;
        }

        /**
         * Sums the Total column (index 9) into the amount-due field, then recalculates every line.
         * The field is then overwritten with IMP_PAGAR by calcularTotales at the end of
         * CalcularPrecios.
         */
        private void CalularTotales() {
                double ImpTotal = 0.00;
                for (int i = 0; i < Model.getRowCount(); i++) {
                        ImpTotal += Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 9).toString()));
                }
                txtImpCobrar.setText(format.FormatMoney(ImpTotal + ""));
                CalcularPrecios();
        }

        /**
         * Opens the full on-screen keyboard 25 pixels below the component. Mode 1 wraps a
         * JSpinner, and mode 2 wraps a text field at 650 by 250. The op parameter hides the field
         * op, so the order state is not touched.
         */
        private void showPopupsearch(FocusEvent ae, Component c, int op) {
                Point p = c.getLocationOnScreen();
                op_show = 1;
                pop = new JPopupMenu();
                if (op == 1) {
                        teclado = new JKeyboardPane((JSpinner) c, 1);
                }
                if (op == 2) {
                        teclado = new JKeyboardPane((JTextField) c);
                        teclado.setPreferredSize(new Dimension(650, 250));
                }

                pop.add(teclado);
                pop.setVisible(true);
                pop.setLocation(p.x, p.y + 25);
        }

        /**
         * Opens a 300 by 200 numeric keypad 25 pixels below the field, with "." and "," as extra
         * keys. Its action runs the same checks as the add button and then adds the current
         * product as a line.
         */
        private void showPopupNumeric(FocusEvent ae, Component c) {
                Point p = c.getLocationOnScreen();
                op_show = 1;
                pop = new JPopupMenu();
                String letras[] = {".", ","};
                tecladoNumeric = new KeyboardNumeric((JTextField) c, letras, new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                                if (ValidateValDetalle()) {
                                        if (ID_MESA != 0) {
                                                AddRowProducto(getData());
                                        } else {
                                                JOptionPane.showMessageDialog(rootPane, "Seleccione una Mesa", "Validacón", JOptionPane.ERROR_MESSAGE);

                                        }

                                }
                        }

                });

                tecladoNumeric.setPreferredSize(new Dimension(300, 200));
                pop.add(tecladoNumeric);
                pop.setVisible(true);
                pop.setLocation(p.x, p.y + 25);
        }

        /**
         * Opens the payment dialog with the amount due. Only when it returns Ok 1 does this method
         * save the sale and the cash movement in one call, print the document, refresh the tables
         * and clear the form.
         */
        private void Operaciones() {
                Map<String, String> mapData = new HashMap<>();
                mapData.put("Importe", txtImpCobrar.getText());
                frmNewVisorPagosTouch f = new frmNewVisorPagosTouch(null, true, mapData);
                f.pack();
                f.setLocationRelativeTo(this);
                f.setVisible(true);

                if (f.Ok == 1) {
                        // From here on, getData returns the dialog's values (Numero, Serie,
                        // ComprobanteId, ClienteId, CajaId, ImpCobrar, ImpPagos, ImpVuelto,
                        // MonedaId and others) instead of the product map.
                        setData(f.getData());
                        IdFac = new IdFacturacion();
                        LogFac = new LogFacturacion();
                        IdCaj = new IdCaja();
                        System.err.println("IMP_BRUTO" + IMP_BRUTO);
                        System.err.println("IMP_PAGAR" + IMP_PAGAR);
                        System.err.println("VALOR_IGV" + VALOR_IGV);
                        System.err.println("IMP_TOTAL" + IMP_TOTAL);
                        System.err.println("VALOR_VENTA" + VALOR_VENTA);
                        System.err.println("IMP_PERCEPCION" + IMP_PERCEPCION);

                        IdFac.setOp(opFac);
                        IdFac.setNumdoc_facturacion((String) getData().get("Numero"));
                        IdFac.setId_facturacion(Integer.valueOf(Id_facturacion));
                        IdFac.setId_detatencion("");
                        IdFac.setId_tipoventa(1);
                        IdFac.setId_tipocambio(Id_Tipocambio);
                        IdFac.setId_igv(Id_igv);
                        IdFac.setId_vendedor(cboVendedor.getSelectedValue().toString());
                        IdFac.setId_direccion(Long.valueOf((String) getData().get("DireccionId")));
                        IdFac.setId_pedido(null);
                        IdFac.setId_comprobante(Integer.valueOf((String) getData().get("ComprobanteId")));
                        IdFac.setId_tranzaccion("20");
                        IdFac.setSerie_facturacion((String) getData().get("Serie"));
                        IdFac.setFecha_venta(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
                        // Gross, amount to pay, IGV, total and value of sale come from the string
                        // totals. Discount, rounding and the perception rate are sent as 0.00.
                        IdFac.setImp_bruto(new BigDecimal(String.valueOf(format.QuitarFormatNumer(IMP_BRUTO))));
                        IdFac.setImp_dscto(new BigDecimal("0.00"));
                        IdFac.setImp_neto(new BigDecimal(String.valueOf(format.QuitarFormatNumer(IMP_PAGAR))));
                        IdFac.setImp_igv(new BigDecimal(String.valueOf(format.QuitarFormatNumer(VALOR_IGV))));
                        IdFac.setImp_redondeo(new BigDecimal("0.00"));
                        IdFac.setImp_total(new BigDecimal(format.QuitarFormatNumer(IMP_TOTAL)));
                        IdFac.setTasa_persepcion(new BigDecimal("0.00"));
                        IdFac.setValor_venta(new BigDecimal(String.valueOf(format.QuitarFormatNumer(VALOR_VENTA))));
                        IdFac.setId_moneda(1);
                        IdFac.setId_estado(1);
                        IdFac.setId_cliente((String) getData().get("ClienteId"));
                        IdFac.setId_operacion(1);
                        IdFac.setId_sucursal(Integer.valueOf(format.getIdTienda()));
                        IdFac.setModelo(Model);
                        // A table whose saved header was loaded (op 2) updates the sale record; a
                        // new one inserts it.
                        if (op == 1) {
                                IdFac.setAccion("Insert");
                        } else {
                                IdFac.setAccion("Update");
                        }
                        IdFac.setTabla("almacen.tbl_familia");
                        IdFac.setId_usuario(frmLogin.Id_Usuario);

                        // The cash movement is built from the dialog's amounts: charged, received
                        // and change. The payment lines come from f.getModelPayments() and are
                        // stored under transaction 32, while the sale uses transaction 20.
                        IdCaj.setId_caja_destino(Integer.valueOf((String) getData().get("CajaId")));
                        IdCaj.setId_sucursal_mov(Integer.valueOf(format.getIdTienda()));
                        IdCaj.setId_vendedor(frmLogin.Id_Persona);
                        IdCaj.setDescargo(false);
                        IdCaj.setImp_mora(new BigDecimal("0.00"));
                        IdCaj.setImp_moviento(new BigDecimal(format.QuitarFormatNumer((String) getData().get("ImpCobrar"))));
                        IdCaj.setImp_recibido(new BigDecimal(format.QuitarFormatNumer((String) getData().get("ImpPagos"))));
                        IdCaj.setImp_vuelto(new BigDecimal(format.QuitarFormatNumer((String) getData().get("ImpVuelto"))));
                        IdCaj.setGlosa("Ventas en efectivo");
                        IdCaj.setId_comprobante_caja(Integer.valueOf((String) getData().get("ComprobanteId")));
                        IdCaj.setId_moneda(Integer.valueOf((String) getData().get("MonedaId")));
                        IdCaj.setId_tipocambio(Id_Tipocambio);
                        IdCaj.setId_usuario(frmLogin.Id_Usuario);
                        IdCaj.setDoc_referencia("");
                        IdCaj.setId_estado(1);
                        IdCaj.setOp(opFac);
                        IdCaj.setModelMov(f.getModelPayments());
                        IdCaj.setGenMov(true);
                        IdCaj.setOp_contado(1);
                        IdCaj.setPuntos(new BigDecimal("0.00"));
                        IdCaj.setId_turno(Integer.valueOf(frmLogin.Id_Turno));
                        IdCaj.setSerie((String) getData().get("Serie"));
                        IdCaj.setNumero((String) getData().get("Numero"));
                        IdCaj.setId_tranzaccion("32");
                        IdCaj.setId_comprobante_caja(Integer.valueOf((String) getData().get("ComprobanteId")));
                        IdFac.setPendiente(false);
                        System.err.println("Turno seleccionado :" + frmLogin.Id_Turno);

                        // Linking the sale to the order id, its branch and the table-order id lets
                        // the save call settle the order that was open on that table.
                        IdFac.setId_cotizapreventa(ID_COTIZAPREVENTA);
                        IdFac.setId_sucursalpreventa(ID_SUCURSAL);
                        IdFac.setDNI_CLIENTE((String) getData().get("NroDocIndetidad"));
                        IdFac.setNOMAPE_CLIENTE((String) getData().get("Cliente"));
                        IdFac.setDIRECCION_CLIENTE((String) getData().get("Direccion"));
                        IdFac.setImp_percepcion(new BigDecimal(format.QuitarFormatNumer(IMP_PERCEPCION)));
                        IdFac.setId_mesacomanda(ID_MESACOMANDA);
                        IdFac.setPorConsumo(chkPorConsumo.isSelected());

                        Object obj[] = LogFac.GrabarVentaTouch(IdFac, IdCaj);
                        // On success, the second and third elements of the result are parsed as
                        // the sale id and branch used to fetch the printable document.
                        if (obj[0].equals("Ok")) {
                                JOptionPane.showMessageDialog(rootPane, "El proceso ha sido efectuado con exito", "Informacion del sistema", JOptionPane.INFORMATION_MESSAGE);
                                Plantilla = (String) getData().get("Plantilla");
                                ValidaImprecion(Integer.valueOf(obj[1].toString()), Integer.valueOf(obj[2].toString()));
                                AddMesas(0);
                                Limpiar();
                        } else {
                                JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
                        }
                }
        }

        /**
         * Opens a connection with the Conexion settings, fills the report parameters with company
         * data, user, connection and an en_US locale, and shows a preview of the sale from the
         * current template. The connection is closed after the preview call returns.
         */
        private void ValidaImprecion(int id_facturacion, int id_sucursal) {
                System.err.println("Plantilla :" + Plantilla);
                DataSet con = new DataSet();
                con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
                con.Conectarse();
                Map parametro = new HashMap();
                Locale locale = new Locale("en", "US");
                Export report = new Export();
                parametro.put("empresa", format.getEmpresa());
                parametro.put("ruc", format.getRuc());
                parametro.put("direccion", format.getDireccion());
                parametro.put("usuario", frmLogin.USUARIO);
                parametro.put("REPORT_CONNECTION", con);
                parametro.put("REPORT_LOCALE", locale);
                report.setConnection(con.getConecion());
                report.setInput(Plantilla);
                report.setParameters(parametro);
                report.setResult(getResult(id_facturacion, id_sucursal));
                report.loadReport();
                report.setTitle("Vista previa de documento de venta");
                report.getReporView(this);
                con.CerrarConexion();
        }

        /**
         * Fetches the printable rows of one sale by id and branch. Any exception is logged, and
         * null is returned in place of the result set.
         */
        private ResultSet getResult(int id_facturacion, int id_sucursal) {
                ResultSet rs = null;
                try {
                        IdFacturacion IdF = new IdFacturacion();
                        LogFacturacion LogF = new LogFacturacion();
                        IdF.setId_facturacion(id_facturacion);
                        IdF.setId_sucursal(id_sucursal);
                        rs = LogF.FN_IMPDOCUMENVENTAS(IdF);
                        return rs;
                } catch (Exception ex) {
                        rs = null;
                        Logger.getLogger(frmVisorFacMultiples.class.getName()).log(Level.SEVERE, null, ex);
                        return rs;
                }
        }

        /**
         * After the user confirms, removes the selected line, if there is one, and re-sums the
         * totals. Lines keep their computed amounts, so only calcularTotales is needed, not
         * CalcularPrecios. The delete button is disabled until the grid is clicked again.
         */
        private void RemoveRowProducto() {
                int respuesta = JOptionPane.showConfirmDialog(this,
                                "Está seguro que desea eliminar el producto selecciconado.\n¿Desea Continuar?", "Confirmación Requerida",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.PLAIN_MESSAGE);
                if (respuesta != JOptionPane.YES_OPTION) {
                        return;
                }
                if (tblGridDetalle.getRowCount() > 0) {
                        int selectedRow = tblGridDetalle.getSelectedRow();
                        if (selectedRow > -1) {
                                Model.removeRow(selectedRow);
                        }
                }
                Model.fireTableDataChanged();
                calcularTotales();
                btnDelete.setEnabled(false);
        }

        /**
         * Creates and places the widgets. The right side holds document type, series, number,
         * waiter and the order lines with action buttons. The left side stacks tables (with paging
         * arrows), categories and products. Most inner panels use absolute positions.
         */
        private void initComponents() {

                pnlRigth = new JPanel();
                pnlDetalle = new JPanel();
                jPanel7 = new JPanel();
                pnlItems = new JPanel();
                txtProducto = new JTextField();
                jLabel6 = new JLabel();
                txtCantidad = new JTextField();
                jLabel7 = new JLabel();
                jLabel8 = new JLabel();
                tbnAgregar = new JButton();
                txtPrecio = new JTextField();
                jPanel14 = new JPanel();
                ScrollDetalle = new JScrollPane();
                jToolBar1 = new JToolBar();
                btnDelete = new JButton();
                pblBotones = new JPanel();
                btnComanda = new JButton();
                jButton4 = new JButton();
                jButton5 = new JButton();
                btnCobrar = new JButton();
                jPanel9 = new JPanel();
                txtImpCobrar = new JTextField();
                jLabel9 = new JLabel();
                pnlDocumento = new JPanel();
                cmbVendedor = new WideComboBox();
                jLabel4 = new JLabel();
                chkPorConsumo = new JCheckBox();
                jLabel16 = new JLabel();
                cmbComprobante = new JComboBox<>();
                cmbSerie = new JComboBox<>();
                txtNumero = new JTextField();
                txtFecha = new JDateChooser();
                jPanel2 = new JPanel();
                jPanel5 = new JPanel();
                jPanel12 = new JPanel();
                pnlProductos = new JPanel();
                jPanel16 = new JPanel();
                jLabel3 = new JLabel();
                jPanel13 = new JPanel();
                PnlFamilia = new JPanel();
                jPanel15 = new JPanel();
                jLabel2 = new JLabel();
                Panel = new JPanel();
                PnlMesas = new JPanel();
                jPanel6 = new JPanel();
                btnNext = new JButton();
                btnPrevios = new JButton();
                jPanel11 = new JPanel();
                jLabel1 = new JLabel();

                setPreferredSize(new Dimension(1250, 700));
                getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.LINE_AXIS));

                pnlRigth.setMaximumSize(new Dimension(480, Integer.MAX_VALUE));
                pnlRigth.setPreferredSize(new Dimension(480, 485));
                pnlRigth.setLayout(new BorderLayout());

                pnlDetalle.setBorder(BorderFactory.createEtchedBorder());
                pnlDetalle.setPreferredSize(new Dimension(104, 230));
                pnlDetalle.setLayout(new BorderLayout());

                jPanel7.setLayout(new BorderLayout());

                pnlItems.setPreferredSize(new Dimension(100, 90));
                // A null layout places the item entry fields by the pixel bounds given below.
                pnlItems.setLayout(null);

                txtProducto.setEditable(false);
                txtProducto.setFont(new Font("Tahoma", 1, 18));
                pnlItems.add(txtProducto);
                txtProducto.setBounds(120, 2, 290, 24);

                jLabel6.setFont(new Font("Tahoma", 1, 18));
                jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
                jLabel6.setText("Producto :");
                jLabel6.setHorizontalTextPosition(SwingConstants.RIGHT);
                pnlItems.add(jLabel6);
                jLabel6.setBounds(0, 2, 110, 24);

                txtCantidad.setText("0.00");
                // Gaining focus opens the numeric keypad, and losing it hides the popup.
                txtCantidad.addFocusListener(new FocusAdapter() {
                        public void focusGained(FocusEvent evt) {
                                txtCantidadFocusGained(evt);
                        }

                        public void focusLost(FocusEvent evt) {
                                txtCantidadFocusLost(evt);
                        }
                });
                txtCantidad.addKeyListener(new KeyAdapter() {
                        public void keyTyped(KeyEvent evt) {
                                txtCantidadKeyTyped(evt);
                        }
                });
                pnlItems.add(txtCantidad);
                txtCantidad.setBounds(120, 50, 100, 35);

                jLabel7.setFont(new Font("Tahoma", 1, 18));
                jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
                jLabel7.setText("Cantidad");
                jLabel7.setHorizontalTextPosition(SwingConstants.RIGHT);
                pnlItems.add(jLabel7);
                jLabel7.setBounds(120, 30, 100, 20);

                jLabel8.setFont(new Font("Tahoma", 1, 18));
                jLabel8.setHorizontalAlignment(SwingConstants.LEFT);
                jLabel8.setText("Precio");
                jLabel8.setHorizontalTextPosition(SwingConstants.RIGHT);
                pnlItems.add(jLabel8);
                jLabel8.setBounds(240, 30, 100, 20);

                tbnAgregar.setFont(new Font("Tahoma", 1, 48));
                tbnAgregar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/add.png")));
                tbnAgregar.setFocusable(false);
                tbnAgregar.setHorizontalTextPosition(SwingConstants.CENTER);
                tbnAgregar.setVerticalTextPosition(SwingConstants.BOTTOM);
                tbnAgregar.addMouseListener(new MouseAdapter() {
                        public void mouseClicked(MouseEvent evt) {
                                tbnAgregarMouseClicked(evt);
                        }
                });
                tbnAgregar.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                tbnAgregarActionPerformed(evt);
                        }
                });
                pnlItems.add(tbnAgregar);
                tbnAgregar.setBounds(350, 36, 60, 50);

                txtPrecio.setEditable(false);
                txtPrecio.setText("0.00");
                txtPrecio.addFocusListener(new FocusAdapter() {
                        public void focusGained(FocusEvent evt) {
                                txtPrecioFocusGained(evt);
                        }

                        public void focusLost(FocusEvent evt) {
                                txtPrecioFocusLost(evt);
                        }
                });
                pnlItems.add(txtPrecio);
                txtPrecio.setBounds(240, 50, 100, 35);

                jPanel7.add(pnlItems, BorderLayout.PAGE_START);

                jPanel14.setLayout(new BorderLayout());

                ScrollDetalle.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                ScrollDetalle.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                jPanel14.add(ScrollDetalle, BorderLayout.CENTER);

                jToolBar1.setFloatable(false);
                jToolBar1.setRollover(true);
                jToolBar1.setPreferredSize(new Dimension(107, 40));

                btnDelete.setFont(new Font("Tahoma", 1, 48));
                btnDelete.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/48x48/deleterow.fw.png")));
                btnDelete.setEnabled(false);
                btnDelete.setFocusable(false);
                btnDelete.setHorizontalTextPosition(SwingConstants.CENTER);
                btnDelete.setVerticalTextPosition(SwingConstants.BOTTOM);
                btnDelete.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                btnDeleteActionPerformed(evt);
                        }
                });
                jToolBar1.add(btnDelete);

                jPanel14.add(jToolBar1, BorderLayout.PAGE_START);

                jPanel7.add(jPanel14, BorderLayout.CENTER);

                pnlDetalle.add(jPanel7, BorderLayout.CENTER);

                pblBotones.setPreferredSize(new Dimension(466, 64));
                // The four action buttons sit side by side by absolute bounds: exit at 0, clear at
                // 100, send at 210 and charge at 310.
                pblBotones.setLayout(null);

                btnComanda.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/order.png")));
                btnComanda.setText("Enviar Comanda");
                btnComanda.setHorizontalTextPosition(SwingConstants.CENTER);
                btnComanda.setMargin(new Insets(2, 0, 2, 0));
                btnComanda.setVerticalAlignment(SwingConstants.BOTTOM);
                btnComanda.setVerticalTextPosition(SwingConstants.BOTTOM);
                btnComanda.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                btnComandaActionPerformed(evt);
                        }
                });
                pblBotones.add(btnComanda);
                btnComanda.setBounds(210, 0, 100, 60);

                jButton4.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png")));
                jButton4.setText("Salir");
                jButton4.setHorizontalTextPosition(SwingConstants.CENTER);
                jButton4.setMargin(new Insets(2, 0, 2, 0));
                jButton4.setVerticalAlignment(SwingConstants.BOTTOM);
                jButton4.setVerticalTextPosition(SwingConstants.BOTTOM);
                jButton4.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                jButton4ActionPerformed(evt);
                        }
                });
                pblBotones.add(jButton4);
                jButton4.setBounds(0, 0, 100, 60);

                jButton5.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/new.png")));
                jButton5.setText("Limpiar Pantalla");
                jButton5.setToolTipText("");
                jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
                jButton5.setMargin(new Insets(2, 0, 2, 0));
                jButton5.setVerticalAlignment(SwingConstants.BOTTOM);
                jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
                jButton5.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                jButton5ActionPerformed(evt);
                        }
                });
                pblBotones.add(jButton5);
                jButton5.setBounds(100, 0, 110, 60);

                btnCobrar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/payment-icon.png")));
                btnCobrar.setText("Cobrar");
                btnCobrar.setHorizontalTextPosition(SwingConstants.CENTER);
                btnCobrar.setMargin(new Insets(2, 0, 2, 0));
                btnCobrar.setVerticalAlignment(SwingConstants.BOTTOM);
                btnCobrar.setVerticalTextPosition(SwingConstants.BOTTOM);
                btnCobrar.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                btnCobrarActionPerformed(evt);
                        }
                });
                pblBotones.add(btnCobrar);
                btnCobrar.setBounds(310, 0, 100, 60);

                pnlDetalle.add(pblBotones, BorderLayout.PAGE_START);

                jPanel9.setPreferredSize(new Dimension(496, 64));
                jPanel9.setLayout(null);

                txtImpCobrar.setEditable(false);
                txtImpCobrar.setFont(new Font("Tahoma", 1, 30));
                txtImpCobrar.setHorizontalAlignment(SwingConstants.RIGHT);
                txtImpCobrar.setText("0.00");
                jPanel9.add(txtImpCobrar);
                txtImpCobrar.setBounds(220, 2, 200, 60);

                jLabel9.setFont(new Font("Tahoma", 1, 24));
                jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
                jLabel9.setText("IMP.COBRAR :");
                jPanel9.add(jLabel9);
                jLabel9.setBounds(0, 10, 210, 40);

                pnlDetalle.add(jPanel9, BorderLayout.PAGE_END);

                pnlRigth.add(pnlDetalle, BorderLayout.CENTER);

                pnlDocumento.setBorder(BorderFactory.createEtchedBorder());
                pnlDocumento.setPreferredSize(new Dimension(4, 130));
                pnlDocumento.setLayout(null);

                cmbVendedor.setFont(new Font("Tahoma", 0, 20));
                cmbVendedor.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
                cmbVendedor.addPopupMenuListener(new PopupMenuListener() {
                        public void popupMenuCanceled(PopupMenuEvent evt) {
                        }

                        public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
                        }

                        public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                                cmbVendedorPopupMenuWillBecomeVisible(evt);
                        }
                });
                pnlDocumento.add(cmbVendedor);
                cmbVendedor.setBounds(160, 50, 250, 40);

                jLabel4.setFont(new Font("Tahoma", 0, 20));
                jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
                jLabel4.setText("Mesero(a) :");
                jLabel4.setToolTipText("");
                pnlDocumento.add(jLabel4);
                jLabel4.setBounds(10, 50, 140, 40);

                chkPorConsumo.setFont(new Font("Tahoma", 1, 18));
                chkPorConsumo.setText("Por Consumo");
                pnlDocumento.add(chkPorConsumo);
                chkPorConsumo.setBounds(160, 90, 160, 35);

                jLabel16.setFont(new Font("Tahoma", 0, 20));
                jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
                jLabel16.setText("Comanda :");
                pnlDocumento.add(jLabel16);
                jLabel16.setBounds(10, 10, 140, 34);

                cmbComprobante.setFont(new Font("Tahoma", 0, 20));
                cmbComprobante.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
                pnlDocumento.add(cmbComprobante);
                cmbComprobante.setBounds(160, 10, 80, 34);

                cmbSerie.setFont(new Font("Tahoma", 0, 20));
                cmbSerie.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
                pnlDocumento.add(cmbSerie);
                cmbSerie.setBounds(240, 10, 70, 34);

                // The number is display only. It is written by the template worker for new orders
                // and by getAllComanda for loaded ones.
                txtNumero.setEditable(false);
                txtNumero.setFont(new Font("Tahoma", 0, 20));
                txtNumero.setText("9999999");
                txtNumero.setDisabledTextColor(new Color(0, 0, 0));
                pnlDocumento.add(txtNumero);
                txtNumero.setBounds(310, 10, 100, 34);
                pnlDocumento.add(txtFecha);
                txtFecha.setBounds(10, 100, 130, 20);

                pnlRigth.add(pnlDocumento, BorderLayout.PAGE_START);

                getContentPane().add(pnlRigth);

                jPanel2.setLayout(new BorderLayout());

                jPanel5.setLayout(new BorderLayout());

                jPanel12.setLayout(new BorderLayout());

                GroupLayout pnlProductosLayout = new GroupLayout(pnlProductos);
                pnlProductos.setLayout(pnlProductosLayout);
                pnlProductosLayout.setHorizontalGroup(
                        pnlProductosLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 754, Short.MAX_VALUE)
                );
                pnlProductosLayout.setVerticalGroup(
                        pnlProductosLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 350, Short.MAX_VALUE)
                );
                jPanel12.add(pnlProductos, BorderLayout.CENTER);

                jPanel16.setBackground(new Color(102, 102, 102));
                jPanel16.setLayout(new BorderLayout());

                jLabel3.setBackground(new Color(255, 255, 255));
                jLabel3.setFont(new Font("Tahoma", 1, 18));
                jLabel3.setForeground(new Color(255, 255, 255));
                jLabel3.setText("PRODUCTOS");
                jLabel3.setPreferredSize(new Dimension(71, 20));
                jPanel16.add(jLabel3, BorderLayout.CENTER);

                jPanel12.add(jPanel16, BorderLayout.PAGE_START);

                jPanel5.add(jPanel12, BorderLayout.CENTER);

                jPanel13.setMinimumSize(new Dimension(89, 200));
                jPanel13.setPreferredSize(new Dimension(754, 150));
                jPanel13.setLayout(new BorderLayout());

                GroupLayout PnlFamiliaLayout = new GroupLayout(PnlFamilia);
                PnlFamilia.setLayout(PnlFamiliaLayout);
                PnlFamiliaLayout.setHorizontalGroup(
                        PnlFamiliaLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 754, Short.MAX_VALUE)
                );
                PnlFamiliaLayout.setVerticalGroup(
                        PnlFamiliaLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 130, Short.MAX_VALUE)
                );

                jPanel13.add(PnlFamilia, BorderLayout.CENTER);

                jPanel15.setBackground(new Color(0, 120, 53));
                jPanel15.setLayout(new BorderLayout());

                jLabel2.setBackground(new Color(255, 255, 255));
                jLabel2.setFont(new Font("Tahoma", 1, 18));
                jLabel2.setForeground(new Color(255, 255, 255));
                jLabel2.setText("CATEGORIAS");
                jLabel2.setPreferredSize(new Dimension(71, 20));
                jPanel15.add(jLabel2, BorderLayout.CENTER);

                jPanel13.add(jPanel15, BorderLayout.PAGE_START);

                jPanel5.add(jPanel13, BorderLayout.PAGE_START);

                jPanel2.add(jPanel5, BorderLayout.CENTER);

                Panel.setPreferredSize(new Dimension(4, 150));
                Panel.setLayout(new BorderLayout());

                PnlMesas.setBorder(BorderFactory.createEtchedBorder());
                PnlMesas.setPreferredSize(new Dimension(750, 130));

                GroupLayout PnlMesasLayout = new GroupLayout(PnlMesas);
                PnlMesas.setLayout(PnlMesasLayout);
                PnlMesasLayout.setHorizontalGroup(
                        PnlMesasLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
                );
                PnlMesasLayout.setVerticalGroup(
                        PnlMesasLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
                );

                Panel.add(PnlMesas, BorderLayout.CENTER);

                jPanel6.setPreferredSize(new Dimension(50, 146));
                jPanel6.setLayout(new BorderLayout());

                btnNext.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/Flecha-hacia-abajo.png")));
                btnNext.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                btnNextActionPerformed(evt);
                        }
                });
                jPanel6.add(btnNext, BorderLayout.CENTER);

                btnPrevios.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/flecha-hacia-arriba.png")));
                btnPrevios.setPreferredSize(new Dimension(57, 63));
                btnPrevios.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                btnPreviosActionPerformed(evt);
                        }
                });
                jPanel6.add(btnPrevios, BorderLayout.PAGE_START);

                Panel.add(jPanel6, BorderLayout.EAST);

                jPanel11.setBackground(new Color(0, 120, 53));
                jPanel11.setPreferredSize(new Dimension(754, 23));
                jPanel11.setLayout(new BorderLayout());

                jLabel1.setFont(new Font("Tahoma", 1, 18));
                jLabel1.setForeground(new Color(255, 255, 255));
                jLabel1.setText("  MESAS");
                jLabel1.setPreferredSize(new Dimension(71, 20));
                jPanel11.add(jLabel1, BorderLayout.CENTER);

                Panel.add(jPanel11, BorderLayout.PAGE_START);

                jPanel2.add(Panel, BorderLayout.PAGE_START);

                getContentPane().add(jPanel2);

                pack();
        }

        /**
         * Moves back one page of 14 tables, never below offset 0: from 14 to 0, and from 0 it
         * stays 0.
         */
        private void btnPreviosActionPerformed(ActionEvent evt) {
                Rows = Rows - 14;
                if (Rows < 0) {
                        Rows = 0;
                }
                AddMesas(0);
        }

        /**
         * Advances by 14 only when the current page was full. With 9 tables shown, the same page
         * is reloaded.
         */
        private void btnNextActionPerformed(ActionEvent evt) {
                if (ContRows >= 14) {
                        Rows = Rows + 14;
                }
                AddMesas(0);
        }

        /**
         * Widens the waiter list's scrollbar each time the list opens.
         */
        private void cmbVendedorPopupMenuWillBecomeVisible(PopupMenuEvent evt) {
                popupMenuWillBecomeVisible(evt);
        }

        private void txtCantidadFocusGained(FocusEvent evt) {
                showPopupNumeric(evt, txtCantidad);
        }

        private void txtCantidadFocusLost(FocusEvent evt) {
                pop.setVisible(false);
        }

        private void txtPrecioFocusGained(FocusEvent evt) {
        }

        private void txtPrecioFocusLost(FocusEvent evt) {
        }

        /**
         * Applies the numeric-only filter again on each typed key, as in the constructor.
         */
        private void txtCantidadKeyTyped(KeyEvent evt) {
                format.JustNumber(txtCantidad);
        }

        private void tbnAgregarMouseClicked(MouseEvent evt) {

        }

        /**
         * Adds the product in the entry fields as a line, after the detail checks and only when a
         * table is selected.
         */
        private void tbnAgregarActionPerformed(ActionEvent evt) {
                if (ValidateValDetalle()) {
                        if (ID_MESA != 0) {
                                AddRowProducto(getData());
                        } else {
                                JOptionPane.showMessageDialog(rootPane, "Seleccione una Mesa", "Aviso", JOptionPane.ERROR_MESSAGE);
                        }

                }
        }

        /**
         * Charging requires a valid order and a Yes answer; showConfirmDialog returns 0 for Yes.
         */
        private void btnCobrarActionPerformed(ActionEvent evt) {
                if (ValidaComanda()) {
                        int opo = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>¿Está seguro de realizar este operación </b>?\n confirmación requerida");
                        if (opo == 0) {
                                Operaciones();
                        }
                }
        }

        /**
         * Sends the order to the table after the same order checks used for charging.
         */
        private void btnComandaActionPerformed(ActionEvent evt) {
                if (ValidaComanda()) {
                        Grabar();
                }
        }

        private void jButton5ActionPerformed(ActionEvent evt) {
                Limpiar();
        }

        private void btnDeleteActionPerformed(ActionEvent evt) {
                RemoveRowProducto();
        }

        /**
         * Exit only hides the frame after a Yes answer; it stays in its desktop with its state
         * intact.
         */
        private void jButton4ActionPerformed(ActionEvent evt) {
                int opo = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>¿Está seguro que desa salir </b>?\n confirmación requerida");
                if (opo == 0) {
                        setVisible(false);
                }
        }

        /**
         * Returns the shared map: product data after a product click, or payment data after
         * Operaciones.
         */
        public Map<String, String> getData() {
                return map;
        }

        public void setData(Map<String, String> map) {
                this.map = map;
        }

}
