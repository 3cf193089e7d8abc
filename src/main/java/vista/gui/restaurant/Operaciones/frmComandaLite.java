/*
 * Runs a touch point-of-sale window in which the cashier pages through category buttons, picks a
 * product button, enters a quantity on a popup keypad and adds the line to a detail table.
 * Category and product queries run in SwingWorkers whose done methods rebuild the button grids on
 * the event thread. Every add or remove reprices each row's hidden tax, discount and perception
 * columns and then sums the document totals, kept as formatted strings. Checkout opens a payment
 * dialog, saves the sale and its cash movement in one LogFacturacion call, clears the form and
 * previews the printed document.
 */
package vista.gui.restaurant.Operaciones;

import Common.LIgv;
import Common.LTcambio;

import Components.JTableRender.RenderTelefono;
import Components.os.Export;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import TableModel.ListTableModel;

import Utils.Gdinero;

import database.Conexion;
import database.DataSet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.caja.IdCaja;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.mantenimiento.LogFamilia;
import sysgrif.logic.mantenimiento.LogProducto;

import util.Gutil;

import vista.gui.ventas.frmTPVRestaurante;
import vista.gui.ventas.frmVisorFacMultiples;

/**
 * The frame holds the sale only in memory until Cobrar succeeds. Two pieces of state tie the
 * methods together: modelo, the detail table read by the pricing pass and passed whole to the
 * save, and the map behind getData/setData. That map holds a product's info after a product click,
 * the payment dialog's answers during Operaciones, and null after LoadCategorias or Limpiar.
 */
public class frmComandaLite extends javax.swing.JInternalFrame {

    /**
     * Detail table model shared by the grid, CalcularPrecios, calcularTotales and the save. Its
     * column order is fixed by LoadModelDetails, and every read or write goes through the COLUM_
     * indexes below, never through column names.
     */
    ModelClass modelo;
    Gutil format = new Gutil();
    private IdFacturacion IdFac;
    private LogFacturacion LogFac;
    private IdCaja IdCaj;
    /**
     * The column indexes chain from 0, each one more than the one before, so COLUM_TOTSINPERCEP is
     * 34 and the model has 35 columns. Inserting a constant shifts every later index. The
     * addColumn calls in LoadModelDetails and the value array in AddRowProducto must then change
     * in the same order, or values land in the wrong columns.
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
    /**
     * PORCENT_IGV is set once by ListarIgv. The other strings are document totals as formatted
     * money, written by calcularTotales, reset to "0.00" by Limpiar, and parsed back with
     * QuitarFormatNumer when Operaciones builds the sale.
     */
    private String PORCENT_IGV;
    private String VALOR_VENTA;
    private String VALOR_IGV;
    private String IMP_BRUTO;
    private String IMP_DSCTO;
    private String IMP_PERCEPCION;
    private String IMP_PAGAR;
    private String IMP_TOTAL;
    private Gdinero Gdn;
    /**
     * Sent as the facturation id of every sale. opFac decides whether the save is an Insert or an
     * Update.
     */
    private String Id_facturacion = "0";
    /**
     * Line amount computed when a product button is clicked: quantity 1 times precio1.
     * AddRowProducto copies it into COLUM_TOTAL, and the pricing pass that follows replaces it.
     */
    private double IMP_TOTALDET;
    /**
     * Both values are sent with the sale as the preventa ids, and Limpiar resets both to 0 after
     * each successful sale.
     */
    private long ID_COTIZAPREVENTA;
    private int ID_SUCURSAL;
    private ListTableModel tblIgv;
    private ListTableModel tblTipocambio;
    private Integer Id_igv;
    private Integer Id_Tipocambio;
    /**
     * With the value 1, Operaciones sends the action Insert; any other value sends Update. Limpiar
     * sets it back to 1.
     */
    int opFac = 1;
    /**
     * First user returned by LUsuario.Usuario(), read once in the constructor. Its price list
     * number chooses between precio1, precio2 and precio3, and its person id is sent as the seller
     * of the sale.
     */
    private EUsuario ListUsuario;
    private ModelClass ModepImp;

    /**
     * The order of calls matters. ListarIgv must load PORCENT_IGV before any line is priced.
     * LoadModelDetails must install modelo before LoadCategorias, or any click, can reach code
     * that reads it. If LUsuario.Usuario() returns an empty collection, iterator().next() throws
     * NoSuchElementException and the frame is never built.
     */
    public frmComandaLite() {
        initComponents();
        setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        MatteBorder border = BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153));

        this.ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        this.jPanel1.setBorder(border);
        this.jPanel2.setBorder(border);
        this.jPanel3.setBorder(border);
        this.jPanel5.setBorder(border);
        this.pnlItems.setBorder(border);
        this.jPanel7.setBorder(border);
        this.panelCategorias.setBorder(border);
        this.panelProductos.setBorder(border);
        this.topPanelData.setBorder(border);

        // The quantity field takes at most two characters and only digits, so quantities that get
        // through run from 1 to 99. AddRowProducto rejects an empty field and a quantity of 0 with
        // a notice.
        this.txtCantidad.setDocument(new JTextFieldLimit(2));
        this.format.soloNumber(txtCantidad);
        ListarIgv();

        JScrollBar scrollBar = jScrollPane2.getVerticalScrollBar();
        scrollBar.setPreferredSize(new Dimension(50, scrollBar.getPreferredSize().height));
        // Quitar stays disabled until a row of the grid is pressed or clicked once; the listener
        // below enables it. RemoveRowProducto disables it again after each removal.
        this.btnQuitar.setEnabled(false);
        LoadModelDetails();
        LoadCategorias();
        this.gridDetails.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 1) {
                    btnQuitar.setEnabled(true);
                }
            }

            @Override
            public void mousePressed(MouseEvent evt) {
                btnQuitar.setEnabled(true);
            }

        });
    }

    /**
     * Builds the 35-column detail model in COLUM_ order and shows only five columns: item number,
     * description, quantity, price and line total. The other 30 stay in the model for pricing and
     * saving, hidden through Gutil.setOcultarColumnasJTable. Setting this model replaces the
     * placeholder columns that initComponents created, including their widths.
     */
    private void LoadModelDetails() {
        this.modelo = new ModelClass();
        modelo.addColumn("#");
        modelo.addColumn("Codigo");
        modelo.addColumn("Alm");
        modelo.addColumn("Descripción del artículo");
        modelo.addColumn("U.Media");
        modelo.addColumn("Cant.");
        modelo.addColumn("L.P");
        modelo.addColumn("Precio(S/.)");
        modelo.addColumn("%Dscto");
        modelo.addColumn("Sub-Total(S/.)");
        modelo.addColumn("+");
        modelo.addColumn("id_unidad");
        modelo.addColumn("id_lista");
        modelo.addColumn("Subtotal");
        modelo.addColumn("porcentigv");
        modelo.addColumn("impbruto");
        modelo.addColumn("cantidad_edita");
        modelo.addColumn("ctral_stock");
        modelo.addColumn("costo_alm");
        modelo.addColumn("estado");
        modelo.addColumn("valunidad");
        modelo.addColumn("valmin");
        modelo.addColumn("imp.igv");
        modelo.addColumn("imp.dscto");
        modelo.addColumn("Op");
        modelo.addColumn("id_old");
        modelo.addColumn("id_unidadventa");
        modelo.addColumn("id_producto");
        modelo.addColumn("desc_alterna");
        modelo.addColumn("TV");
        modelo.addColumn("sujeto_percepcion");
        modelo.addColumn("Imp.Percepcion");
        modelo.addColumn("PorcentPercep");
        modelo.addColumn("PreSinPercep");
        modelo.addColumn("TotSinPercep");
        gridDetails.setModel(modelo);
        gridDetails.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(20);
        gridDetails.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(180);
        gridDetails.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(60);
        gridDetails.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(60);
        gridDetails.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(70);
        DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
        rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        gridDetails.getColumnModel().getColumn(COLUM_CANTIDAD).setCellRenderer(rightRenderer);
        gridDetails.getColumnModel().getColumn(COLUM_PRECIO).setCellRenderer(rightRenderer);
        gridDetails.getColumnModel().getColumn(COLUM_TOTAL).setCellRenderer(rightRenderer);
        Gutil.setOcultarColumnasJTable(gridDetails, new int[]{
            COLUM_CODIGO,
            COLUM_ALMACEN,
            COLUM_UND,
            COLUM_LP,
            COLUM_PDSCTO,
            COLUM_AGREGA,
            COLUM_UNIDAD,
            COLUM_LISTA,
            COLUM_SUBTOTAL,
            COLUM_PORCENTIGV,
            COLUM_IMPBRUTO,
            COLUM_CANTIDAD_EDITA,
            COLUM_CONTROLA_STOCK,
            COLUM_COSTOALMACEN,
            COLUM_ESTADO,
            COLUM_VALUNIDAD,
            COLUM_VALMIN,
            COLUM_IMPIGV,
            COLUM_IMPDSCTO,
            COLUM_OP,
            COLUM_IDOLD,
            COLUM_IDUNIDADVENTA,
            COLUM_IDPRODUCTO,
            COLUM_DESCALTERNA,
            COLUM_TV,
            COLUM_SUJETOPERCEPCION,
            COLUM_IMPPERCEPCION,
            COLUM_PORCENTPERCEP,
            COLUM_PRESINPERCEP,
            COLUM_TOTSINPERCEP
        });

        format.MetroTableUI(gridDetails, jScrollPane1);

        // Quantity, price and total keep the right-aligned renderers set above, because JTable
        // uses a column's own renderer before the default renderer for its class. The other
        // visible columns fall back to RenderTelefono.
        gridDetails.setDefaultRenderer(Object.class, new RenderTelefono(19));
        gridDetails.setRowHeight(30);

        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        JScrollBar scrollBar = jScrollPane1.getVerticalScrollBar();
        scrollBar.setPreferredSize(new Dimension(50, scrollBar.getPreferredSize().height));
    }

    //sistema de paginacion de categorias en la cabecera
    int rowsFamilia = 0;
    /**
     * Category paging state. rowShow is the OFFSET of the current page, and rowsFamilia is the
     * number of rows the last query returned. nextPageCategory is true only when a full page of 10
     * came back. doInBackground writes these fields on the worker thread; done and the arrow
     * handlers read them.
     */
    int rowShow = 0;
    boolean nextPageCategory = true;

    /**
     * Clears productId, then queries one page of categories in the background. In done it lays out
     * one button per category and enables the arrows. A category button passes the id from column
     * 0 of its row to LoadProductos, and the text comes from column 1.
     */
    private void LoadCategorias() {
        this.productId = 0;
        SwingWorker swingWorker = new SwingWorker() {
            private IdSistema IdF;
            private LogFamilia LogF;
            ListTableModel categoryModel;
            int maxColumnas = 5;

            @Override
            protected Object doInBackground() throws Exception {
                this.IdF = new IdSistema();
                this.LogF = new LogFamilia();
                // The page size is maxColumnas × 2 = 10 rows, ordered by the second column. With
                // rowShow at 20, the query asks for rows 21 to 30.
                IdF.setCondicion(" order by 2 LIMIT " + (maxColumnas * 2) + " OFFSET " + rowShow);
                this.categoryModel = LogF.Listado(IdF);
                rowsFamilia = categoryModel.getRowCount();
                // A short page marks the last page. A page of exactly 10 enables the next arrow
                // even when no rows follow, and the next page then comes back empty.
                nextPageCategory = rowsFamilia == maxColumnas * 2;
                return this.categoryModel;
            }

            @Override
            protected void done() {
                super.done();
                // Reloading categories drops the selected product. Agregar and the keypad then
                // show "Seleccione un Producto" until a product button is clicked again.
                setData(null);
                int filas = categoryModel.getRowCount();
                int columnas = 0;
                int posX = 0;
                int posY = 0;
                btnNextCategory.setEnabled(nextPageCategory);
                btnPrevioCategory.setEnabled(rowShow > 0);
                panelCategorias.removeAll();
                // Buttons fill rows of five, each 92 × 63. When columnas reaches 5, posY advances
                // and posX restarts at 0. Example: filas 0 to 4 get posY 0 and filas 5 to 9 get
                // posY 1, so fila 7 is passed 2 × 92 = 184 and 1 × 63 = 63.
                for (int fila = 0; fila < filas; fila++) {
                    if (columnas == maxColumnas) {
                        posY++;
                        posX = 0;
                        columnas = 0;
                    }
                    Dimension dimension = new Dimension(92, 63);
                    Boton boton = new Boton(posX * 92, posY * 63, 92, 63);
                    boton.setText(categoryModel.getValueAt(fila, 1).toString());
                    boton.setHorizontalTextPosition(SwingConstants.CENTER);
                    boton.setVerticalAlignment(SwingConstants.CENTER);
                    boton.setVerticalTextPosition(AbstractButton.CENTER);
                    boton.setPreferredSize(dimension);
                    Map<String, String> map = new HashMap<>();
                    map.put("categoryId", categoryModel.getValueAt(fila, 0).toString().trim());
                    boton.setData(map);
                    boton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            Boton botoncito = (Boton) evt.getSource();
                            LoadProductos((String) botoncito.getData().get("categoryId"));
                        }
                    });
                    panelCategorias.add(boton);
                    if (columnas <= maxColumnas) {
                        posX++;
                    }
                    columnas++;
                }
                panelCategorias.updateUI();
            }
        };
        swingWorker.execute();
    }

    //sistema de paginacion de productos
    int rowsProducto = 0;
    /**
     * rowShowProducto is the OFFSET used in every product query. productId is the id of the
     * product button last clicked, with 0 meaning that no product is selected; LoadCategorias,
     * LoadProductos and the add methods reset it to 0.
     */
    int rowShowProducto = 0;
    int productId = 0;

    /**
     * Resets the entry fields and empties the product panel at once, then loads up to 16 products
     * of the category in the background. An empty category string drops the where clause, so
     * products of every category are listed.
     */
    private void LoadProductos(String categoria) {
        productId = 0;
        txtDescripcion.setText("");
        txtPrecio.setText("0.00");
        txtCantidad.setText("0");
        panelProductos.removeAll();
        panelProductos.updateUI();
        SwingWorker swingWorker = new SwingWorker() {
            private IdSistema IdS;
            private LogProducto LogProd;
            private ResultSet rsProducto;

            int maxColumnas = 4;

            @Override
            protected Object doInBackground() throws Exception {
                this.IdS = new IdSistema();
                this.LogProd = new LogProducto();

                // Single quotes in the category id are doubled so the value stays inside the
                // quoted SQL literal. The page size is maxColumnas × 4 = 16, ordered by the first
                // column.
                IdS.setCondicion(("".equals(categoria) ? "" : " where id_familia ='" + categoria.trim().replace("'", "''") + "' ") + " order by 1 LIMIT " + (maxColumnas * 4) + " OFFSET " + rowShowProducto);
                rsProducto = LogProd.V_PRODUCTOSTPVREST(IdS);
                return rsProducto;
            }

            @Override
            protected void done() {
                super.done();
                panelProductos.removeAll();
                int columnas = 0;
                int PosX = 0;
                int PosY = 0;

                try {
                    // Each product becomes a 120 × 90 button in rows of four. Index 4 starts row 1
                    // and is passed x 0, y 90; index 5 is passed x 120, y 90. The row's fields are
                    // copied into the button's map, so the click handler needs no further query.
                    while (rsProducto.next()) {
                        if (columnas == maxColumnas) {
                            PosY++;
                            PosX = 0;
                            columnas = 0;
                        }
                        Map<String, String> info = new HashMap<>();
                        info.put("productId", rsProducto.getString("id_producto"));
                        info.put("producto", rsProducto.getString("producto"));
                        info.put("precio1", rsProducto.getString("precio1"));
                        info.put("precio2", rsProducto.getString("precio2"));
                        info.put("precio3", rsProducto.getString("precio3"));
                        info.put("unidad", rsProducto.getString("unidad"));
                        info.put("id_listaprecio", rsProducto.getString("id_listaprecio"));
                        info.put("id_unidadventa", rsProducto.getString("id_unidadventa"));
                        info.put("val_unidad", rsProducto.getString("val_unidad"));
                        info.put("val_minimo", rsProducto.getString("val_minimo"));
                        info.put("coste", rsProducto.getString("coste"));
                        info.put("id_empresa", rsProducto.getString("id_empresa"));
                        info.put("sujet_percepcion", rsProducto.getString("sujet_percepcion"));
                        info.put("tipoventa", rsProducto.getString("id_tipoventa"));
                        info.put("imp_igv", rsProducto.getString("imp_igv"));
                        // The map keys differ from the column names: ctrl_stck is filled from
                        // servicio and tipoventa from id_tipoventa. AddRowProducto reads the map
                        // keys.
                        info.put("ctrl_stck", rsProducto.getString("servicio"));

                        Boton boton = new Boton(PosX * 120, PosY * 90, 120, 90);
                        // Products without an image bytes column value get a text-only button.
                        // Images are scaled to 60 × 60 with smooth scaling.
                        byte[] imagen = rsProducto.getBytes("image");
                        if (imagen != null) {
                            boton.setIcon(new ImageIcon(new ImageIcon(imagen).getImage().getScaledInstance(60, 60, Image.SCALE_SMOOTH)));
                        }
                        // The HTML wrapper lets long product names wrap inside the button instead
                        // of being cut off.
                        boton.setText("<html>"+info.get("producto")+"</html>");
                        boton.setFont(new java.awt.Font("Tahoma", 1, 10));
                        boton.setMargin(new java.awt.Insets(0, 0, 0, 0));
                        boton.setHorizontalTextPosition(SwingConstants.CENTER);
                        boton.setVerticalAlignment(SwingConstants.BOTTOM);
                        boton.setVerticalTextPosition(AbstractButton.BOTTOM);
                        boton.setPreferredSize(new Dimension(128, 90));
                        boton.setData(info);
                        boton.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent evt) {
                                Boton botoncito = (Boton) evt.getSource();
                                Map<String, String> data = botoncito.getData();
                                // Makes this product the current selection in the shared map,
                                // shows precio1 and a quantity of 1, and precomputes IMP_TOTALDET.
                                // For precio1 "12.50" that gives 1 × 12.5 = 12.5. Moving focus to
                                // the quantity field fires FocusText, which opens the numeric
                                // keypad.
                                setData(botoncito.getData());
                                txtDescripcion.setText(data.get("producto"));
                                productId = Integer.parseInt(data.get("productId"));
                                txtPrecio.setText(format.FormatMoney(data.get("precio1")));
                                txtCantidad.setText("1");
                                IMP_TOTALDET = (double) Double.valueOf(txtCantidad.getText()) * (double) Double.valueOf(data.get("precio1"));
                                txtCantidad.requestFocus();
                            }
                        });
                        panelProductos.add(boton);
                        if (columnas <= maxColumnas) {
                            PosX++;
                        }
                        columnas++;
                    }
                } catch (SQLException ex) {
                    // A failed read is logged, and the panel is still refreshed with whatever
                    // buttons were added before the error.
                    Logger.getLogger(frmTPVRestaurante.class.getName()).log(Level.SEVERE, null, ex);
                }
                panelProductos.updateUI();
            }
        };
        swingWorker.execute();
    }
    /**
     * Keypad popup. A new one is built on every focus of the quantity field; it is hidden on focus
     * loss and when a line is added.
     */
    javax.swing.JPopupMenu pop = new javax.swing.JPopupMenu();
    KeyboardNumeric tecladoNumeric;
    int op_show;

    /**
     * Builds a new KeyboardNumeric bound to the field and shows it 50 pixels below the field's
     * screen position. Its action adds whatever product the shared map holds at that moment, so
     * the keypad works as a second Agregar button.
     */
    private void showPopupNumeric(java.awt.event.FocusEvent ae, Component c) {
        java.awt.Point p = c.getLocationOnScreen();
        op_show = 1;
        pop = new JPopupMenu();
        tecladoNumeric = new KeyboardNumeric((JTextField) c, new String[]{".", ","}, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                AddRowProducto(getData());
            }
        });
        tecladoNumeric.setPreferredSize(new java.awt.Dimension(300, 200));
        pop.add(tecladoNumeric);
        pop.setVisible(true);
        pop.setLocation(p.x, p.y + 50);
    }

    private void ModelPrinter() {
        ModepImp = new ModelClass();
        ModepImp.addColumn("numdoc_facturacion");
        ModepImp.addColumn("serie_facturacion");
        ModepImp.addColumn("id_comprobante");
        ModepImp.addColumn("id_direccion");
        ModepImp.addColumn("id_cliente");
        ModepImp.addColumn("id_sucursal");
        ModepImp.addColumn("documento");
        ModepImp.addColumn("cliente");
        ModepImp.addColumn("direccion");
        ModepImp.addColumn("fecha_venta");
        ModepImp.addColumn("nro_documento");
        ModepImp.addColumn("tot_letras");
        ModepImp.addColumn("valor_venta");
        ModepImp.addColumn("imp_igv");
        ModepImp.addColumn("imp_total");
        ModepImp.addColumn("cantidad");
        ModepImp.addColumn("precio");
        ModepImp.addColumn("producto");
        ModepImp.addColumn("tot_detalle");
        ModepImp.addColumn("unidad");
        ModepImp.addColumn("moneda");
        ModepImp.addColumn("id_facturacion");
        ModepImp.addColumn("id_producto");
        ModepImp.addColumn("id_almacen");
        ModepImp.addColumn("id_unidadventa");
        ModepImp.addColumn("id_listaprecio");
        ModepImp.addColumn("id_manguera");
        ModepImp.addColumn("id_lado");
        ModepImp.addColumn("id_isla");
        ModepImp.addColumn("id_estado");
        ModepImp.addColumn("imp_dscto");
        ModepImp.addColumn("imp_igvdetalle");
        ModepImp.addColumn("item");
        ModepImp.addColumn("impuesto");
        ModepImp.addColumn("servicio");
        ModepImp.addColumn("coste");
        ModepImp.addColumn("val_unidad");
        ModepImp.addColumn("val_minimo_venta");
        ModepImp.addColumn("id_caja");
        ModepImp.addColumn("imp_recibido");
        ModepImp.addColumn("imp_vuelto");
        ModepImp.addColumn("id_vendedor");
        ModepImp.addColumn("vale");
        ModepImp.addColumn("nom_comprobante");
        ModepImp.addColumn("mensaje");
        ModepImp.addColumn("puntos");
        ModepImp.addColumn("tot_puntos");
        ModepImp.addColumn("id_turno");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
        ModepImp.addColumn("");
    }

    private void AddRowProducto() {
        this.pop.setVisible(false);

        if (this.productId == 0) {
            JOptionPane.showMessageDialog(null, "Debe seleccionar un producto", "Validación de Datos", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (txtCantidad.getText().length() == 0) {
            JOptionPane.showMessageDialog(null, "Debe ingresar la cantidad", "Validación de Datos", JOptionPane.WARNING_MESSAGE);
            txtCantidad.requestFocus();
            return;
        }
        int cantidad = Integer.parseInt(txtCantidad.getText());

        if (cantidad == 0) {
            JOptionPane.showMessageDialog(null, "Debe ingresar la cantidad", "Validación de Datos", JOptionPane.WARNING_MESSAGE);
            txtCantidad.requestFocus();
            return;
        }

        Double precio = Double.parseDouble(txtPrecio.getText());

        this.productId = 0;
        txtDescripcion.setText("");
        txtCantidad.setText("0");
        txtPrecio.setText("0.00");

        CalcularTotales();
    }
    /**
     * Number shown in the # column of the next line. It goes up by one after each add and is reset
     * to 1 by Limpiar.
     */
    private int item = 1;
    /**
     * Report template name copied from the payment dialog's map before Limpiar clears that map.
     */
    private String Plantilla;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnCerrar;
    private javax.swing.JButton btnCobrar;
    private javax.swing.JButton btnNextCategory;
    private javax.swing.JButton btnPrevioCategory;
    private javax.swing.JButton btnQuitar;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox chkPorConsumo;
    private javax.swing.JTable gridDetails;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JPanel panelCategorias;
    private javax.swing.JPanel panelProductos;
    private javax.swing.JPanel pnlItems;
    private javax.swing.JRadioButton rbBoleta;
    private javax.swing.JRadioButton rbFactura;
    private javax.swing.JPanel topPanelData;
    private javax.swing.JTextField txtCantidad;
    private javax.swing.JTextField txtDescripcion;
    private javax.swing.JTextField txtImpCobrar;
    private javax.swing.JTextField txtPrecio;
    /**
     * Shared map behind getData and setData. Its contents depend on the last event: product info,
     * payment answers, or null.
     */
    private Map<String, String> map;

    /**
     * Adds one line for the product in data, using the typed quantity and the user's price list,
     * then reprices every line. It refuses when no product is selected or the description is
     * blank, and when the quantity is empty or 0. Price lists 1, 2 and 3 pick precio1, precio2 and
     * precio3. Any other list shows a notice and leaves the price at "0", and the line is still
     * added with that price.
     */
    private void AddRowProducto(Map<String, String> data) {
        if (data == null || "".equals(txtDescripcion.getText())) {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un Producto", "Alerta", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The field holds at most two digits, so parseInt always gets a value from 1 to 99 here.
        int cantidad = "".equals(txtCantidad.getText()) ? 0 : Integer.parseInt(txtCantidad.getText());
        if (cantidad == 0) {
            JOptionPane.showMessageDialog(rootPane, "Ingrese la Cantidad", "Alerta", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        String precio = "0";
        this.pop.setVisible(false);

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
        // The 35 values follow the COLUM_ order exactly. For example, index 5 is the quantity,
        // index 7 the price, and index 19 the estado "1" that calcularTotales needs before it
        // counts the line. The amount columns start as placeholders and are rewritten by
        // CalcularTotales below. Quantity and price are stored formatted and are unformatted again
        // there.
        modelo.addRow(new Object[]{item, data.get("productId"), 1,
            txtDescripcion.getText(), data.get("unidad"), format.FormatMoney(txtCantidad.getText()), ListUsuario.getLista_precio(), format.FormatMoney(precio),
            "0.0", IMP_TOTALDET, "+", data.get("id_unidadventa"), data.get("id_listaprecio"), "0.00", data.get("18"), "0.00",
            "0.00", Boolean.valueOf(data.get("ctrl_stck")), data.get("coste"), "1", data.get("val_unidad"), data.get("val_minimo"), "0.00", "0.00",
            "1", "", data.get("id_unidadventa"), data.get("productId"), txtDescripcion.getText(),
            Boolean.valueOf(data.get("tipoventa")), Boolean.valueOf(data.get("sujet_percepcion")), "0", data.get("imp_igv"), "0.00", "0.00"});

        // Cobrar becomes usable once a line exists. RemoveRowProducto disables it when the table
        // empties, and Operaciones disables it after a successful sale.
        if (this.modelo.getRowCount() > 0) {
            this.btnCobrar.setEnabled(true);
        }
        item++;
        CalcularTotales();
        Gutil.limpiartxt(pnlItems);
    }

    /**
     * Asks for confirmation, removes the selected row if there is one, reprices the remaining
     * lines and disables Quitar until another row is clicked. With no selection the question is
     * still asked and nothing is removed. The remaining rows keep their item numbers.
     */
    private void RemoveRowProducto() {
        int respuesta = JOptionPane.showConfirmDialog(this, "Está seguro que desea eliminar el producto selecciconado.\n¿Desea Continuar?", "Confirmación Requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (respuesta != JOptionPane.YES_OPTION) {
            return;
        }
        if (gridDetails.getRowCount() > 0) {
            int selectedRow = gridDetails.getSelectedRow();
            if (selectedRow > -1) {
                modelo.removeRow(selectedRow);
            }
        }
        modelo.fireTableDataChanged();
        CalcularTotales();
        if (modelo.getRowCount() == 0) {
            this.btnCobrar.setEnabled(false);
        }
        this.btnQuitar.setEnabled(false);
    }

    /**
     * Single entry point for repricing after any change. It runs the per-row pass, which then sums
     * the document totals.
     */
    private void CalcularTotales() {
        CalcularPrecios();
    }

    /**
     * Reads the first row of the shared IGV table. Column 1 is the percentage: FormatMoney and
     * then QuitarFormatNumer turn it into a plain number string for the pricing pass. Column 0 is
     * the id sent with the sale. Then it loads the exchange rate.
     */
    private void ListarIgv() {
        tblIgv = LIgv.getIgv;
        PORCENT_IGV = format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString()));
        this.Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        ListarTipocambio();
    }

    /**
     * Uses the id in the first row of the exchange-rate table, or 1 when the table has no rows.
     */
    private void ListarTipocambio() {
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0) {
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        } else {
            Id_Tipocambio = 1;
        }
    }

    /**
     * Opens the modal payment dialog with the amount, the document type ("3" when Factura is
     * selected, "2" for Boleta) and the por-consumo flag. The sale is saved only when the dialog
     * reports Ok == 1. Its answers then replace the shared map. The header, totals and detail
     * model go into IdFacturacion; the cash movement and the dialog's payment rows go into IdCaja.
     * Both are passed to one GrabarPuntoVentaRapida call.
     */
    private void Operaciones() {
        Map<String, String> mapData = new HashMap<>();
        mapData.put("Importe", txtImpCobrar.getText());
        mapData.put("documentType", this.rbFactura.isSelected() ? "3" : "2");
        mapData.put("porConsumo", chkPorConsumo.isSelected() ? "SI" : "NO");
        frmNewVisorPagosTouch f = new frmNewVisorPagosTouch(null, true, mapData);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        // When the dialog is cancelled, the lines stay in place and only Cobrar is refreshed at
        // the end.
        if (f.Ok == 1) {
            this.setData(f.getData());
            IdFac = new IdFacturacion();
            LogFac = new LogFacturacion();
            IdCaj = new IdCaja();
            System.err.println("IMP_BRUTO" + this.IMP_BRUTO);
            System.err.println("IMP_PAGAR" + this.IMP_PAGAR);
            System.err.println("VALOR_IGV" + this.VALOR_IGV);
            System.err.println("IMP_TOTAL" + this.IMP_TOTAL);
            System.err.println("VALOR_VENTA" + this.VALOR_VENTA);
            System.err.println("IMP_PERCEPCION" + this.IMP_PERCEPCION);
            IdFac.setOp(opFac);
            // Each getData() key read below must be present in the dialog's map. Integer.valueOf
            // and Long.valueOf throw NumberFormatException for a missing or non-numeric value,
            // which stops the sale before anything is saved.
            IdFac.setNumdoc_facturacion(this.getData().get("Numero"));
            IdFac.setId_facturacion(Integer.valueOf(Id_facturacion));
            IdFac.setId_detatencion("");
            IdFac.setId_tipoventa(1);
            IdFac.setId_tipocambio(Id_Tipocambio);
            IdFac.setId_igv(Id_igv);
            IdFac.setId_vendedor(ListUsuario.getId_persona());
            IdFac.setId_direccion(Long.valueOf(this.getData().get("DireccionId")));
            IdFac.setId_pedido(null);
            IdFac.setId_comprobante(Integer.valueOf(this.getData().get("ComprobanteId")));
            IdFac.setId_tranzaccion("20");
            IdFac.setSerie_facturacion(this.getData().get("Serie"));
            IdFac.setFecha_venta(format.getDateOfDay().toString());
            // The amounts come from the strings calcularTotales last wrote. QuitarFormatNumer
            // strips the formatting so BigDecimal can parse them. The net amount is IMP_PAGAR,
            // which includes perception, while the gross amount is IMP_BRUTO.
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
            IdFac.setId_cliente(this.getData().get("ClienteId"));
            IdFac.setId_operacion(1);
            IdFac.setId_sucursal(Integer.valueOf(format.getIdTienda()));
            IdFac.setModelo(modelo);
            if (opFac == 1) {
                IdFac.setAccion("Insert");//Operacion de Registro
            } else {
                IdFac.setAccion("Update");
            }
            IdFac.setTabla("almacen.tbl_familia");
            IdFac.setId_usuario(frmLogin.Id_Usuario);

            // The cash movement goes to the register chosen in the dialog. Its amount, received
            // and change values are taken exactly as the dialog computed them, and its series and
            // number repeat the document's.
            IdCaj.setId_caja_destino(Integer.valueOf(this.getData().get("CajaId")));
            IdCaj.setId_sucursal_mov(Integer.valueOf(format.getIdTienda()));
            IdCaj.setId_vendedor(frmLogin.Id_Persona);
            IdCaj.setDescargo(false);
            IdCaj.setImp_mora(new BigDecimal("0.00"));
            IdCaj.setImp_moviento(new BigDecimal(format.QuitarFormatNumer(this.getData().get("ImpCobrar"))));
            IdCaj.setImp_recibido(new BigDecimal(format.QuitarFormatNumer(this.getData().get("ImpPagos"))));
            IdCaj.setImp_vuelto(new BigDecimal(format.QuitarFormatNumer(this.getData().get("ImpVuelto"))));
            IdCaj.setGlosa("Ventas en efectivo");
            IdCaj.setId_comprobante_caja(Integer.valueOf(this.getData().get("ComprobanteId")));
            IdCaj.setId_moneda(Integer.valueOf(this.getData().get("MonedaId")));
            IdCaj.setId_tipocambio(Id_Tipocambio);
            IdCaj.setId_usuario(frmLogin.Id_Usuario);
            IdCaj.setDoc_referencia("");
            IdCaj.setId_estado(1);
            IdCaj.setOp(opFac);
            IdCaj.setModelMov(f.getModelPayments());
            IdCaj.setGenMov(true);//GEN LOS MOVIEMIENTOS
            IdCaj.setOp_contado(1);
            IdCaj.setPuntos(new BigDecimal("0.00"));
            IdCaj.setId_turno(Integer.valueOf(frmLogin.Id_Turno)); //ID DEL TURNO 
            IdCaj.setSerie(this.getData().get("Serie"));
            IdCaj.setNumero(this.getData().get("Numero"));
            IdCaj.setId_tranzaccion("32");
            IdCaj.setId_comprobante_caja(Integer.valueOf(this.getData().get("ComprobanteId")));

            IdFac.setPendiente(false);
            System.err.println("Turno seleccionado :" + frmLogin.Id_Turno);
            IdFac.setId_cotizapreventa(ID_COTIZAPREVENTA);
            IdFac.setId_sucursalpreventa(ID_SUCURSAL);
            IdFac.setDNI_CLIENTE(this.getData().get("NroDocIndetidad"));
            IdFac.setNOMAPE_CLIENTE(this.getData().get("Cliente"));
            IdFac.setDIRECCION_CLIENTE(this.getData().get("Direccion"));
            IdFac.setImp_percepcion(new BigDecimal(format.QuitarFormatNumer(IMP_PERCEPCION)));
            IdFac.setPorConsumo(chkPorConsumo.isSelected());
            // The call returns an array whose first element is "Ok" on success. Elements 1 and 2
            // are then parsed as the new facturation id and branch id for the print preview. Any
            // other result is shown as an error, and the lines stay in place so the sale can be
            // tried again.
            Object[] obj = this.LogFac.GrabarPuntoVentaRapida(IdFac, IdCaj);
            if (obj[0].equals("Ok")) {
                JOptionPane.showMessageDialog(rootPane, "El proceso ha sido efectuado con exito", "Informacion del sistema", JOptionPane.INFORMATION_MESSAGE);
                // Plantilla must be read before Limpiar runs. Limpiar sets the shared map to null,
                // and getData().get would then throw NullPointerException.
                Plantilla = this.getData().get("Plantilla");
                Limpiar();
                System.err.println("Plantilla : " + Plantilla);
                ValidaImprecion(Integer.valueOf(obj[1].toString()), Integer.valueOf(obj[2].toString()));
            } else {
                JOptionPane.showMessageDialog(this.rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        }
        // Cobrar follows the table: it is disabled after a successful sale clears the lines and
        // stays enabled while lines remain.
        btnCobrar.setEnabled(modelo.getRowCount() > 0);
    }

    /**
     * Opens its own DataSet connection and fills the company, RUC, address and user parameters,
     * plus the connection and an en-US locale. It loads the Plantilla template with the rows from
     * getResult and shows a preview owned by this frame. The connection is closed after
     * getReporView returns.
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
     * Fetches the printable rows of the saved document through FN_IMPDOCUMENVENTAS. Any exception
     * is logged and null is returned, and ValidaImprecion passes that null to the report as its
     * result.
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
     * Only checks that at least one line exists. A total of zero is caught earlier, by the checks
     * in btnCobrarActionPerformed.
     */
    private boolean ValidaForm() {
        boolean res = true;

        if (this.modelo.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "Para registrar una comanda debe cargar al menos un detalle\ny asegurarse de que el importe de los productos no sean '0'.", "Advertencia", JOptionPane.WARNING_MESSAGE);
            txtDescripcion.requestFocus();
            res = false;
        }

        return res;
    }

    /**
     * Returns the frame to an empty sale: no lines, Insert mode, item number 1, every total string
     * at "0.00", cleared entry fields and no shared map. The category and product panels keep
     * their current page.
     */
    private void Limpiar() {
        this.modelo.removeAllRows();
        opFac = 1;
        this.txtImpCobrar.setText("0.00");
        ID_COTIZAPREVENTA = 0;
        ID_SUCURSAL = 0;
        IMP_BRUTO = "0.00";
        IMP_DSCTO = "0.00";
        IMP_PAGAR = "0.00";
        IMP_PERCEPCION = "0.00";
        IMP_TOTAL = "0.00";
        VALOR_IGV = "0.00";
        VALOR_VENTA = "0.00";
        Gutil.limpiartxt(pnlItems);
        item = 1;
        setData(null);
    }

    /**
     * Recomputes every row's hidden amounts with a fresh Gdinero per row, then sums them in
     * calcularTotales. Blank quantity, price, discount or total cells are first set to 0.0 in both
     * the model and the local strings, so the parses below do not fail.
     */
    private void CalcularPrecios() {
        for (int i = 0; i < this.modelo.getRowCount(); i++) {
            String cantidadString = null;
            String PrecioString = null;
            String porcenDscto = null;
            String ValueIgv = null;
            String ValueTotal = null;

            cantidadString = modelo.getValueAt(i, COLUM_CANTIDAD).toString();
            PrecioString = modelo.getValueAt(i, COLUM_PRECIO).toString();
            porcenDscto = modelo.getValueAt(i, COLUM_PDSCTO).toString();

            if (cantidadString.length() == 0) {
                modelo.setValueAt(0.0, i, COLUM_CANTIDAD);
                cantidadString = "0.0";
            }
            if (PrecioString.length() == 0) {
                modelo.setValueAt(0.0, i, COLUM_PRECIO);
                PrecioString = "0.0";
            }
            if (porcenDscto.length() == 0) {
                modelo.setValueAt(0.0, i, COLUM_PDSCTO);
                porcenDscto = "0.0";
            }

            ValueTotal = modelo.getValueAt(i, COLUM_TOTAL).toString();
            if (ValueTotal.length() == 0) {
                modelo.setValueAt(0.0, i, COLUM_TOTAL);
                ValueTotal = "0.0";
            }

            Gdn = new Gdinero();
//Calcular el porcentaje de IGV  
            int idOperacion = 5;
            if (idOperacion == 3) {
                modelo.setValueAt(0, i, COLUM_PORCENTIGV);
            }
            if (idOperacion == 5) {
                modelo.setValueAt(format.QuitarFormatNumer(PORCENT_IGV), i, COLUM_PORCENTIGV);
            }
            // Gdinero receives the IGV percentage, the unformatted quantity and price, and then
            // the discount percentage. The gross amount and the discount it returns are stored in
            // their hidden columns as soon as their inputs are set.
            Gdn.setPorcent_igv(Double.parseDouble(modelo.getValueAt(i, COLUM_PORCENTIGV).toString()));
            Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(modelo.getValueAt(i, COLUM_CANTIDAD).toString())));
            Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(modelo.getValueAt(i, COLUM_PRECIO).toString())));
            modelo.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
            Gdn.setPorcentdscto(Double.parseDouble(modelo.getValueAt(i, COLUM_PDSCTO).toString()));
            modelo.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
            // With a single line, the perception percentage is applied only when that line's
            // quantity is above 1. With two or more lines it is applied to every line. For
            // example, one line with quantity 1 gets no perception percentage, while the same line
            // next to another one does.
            if (modelo.getRowCount() == 1) {
                if (Double.valueOf(cantidadString) > 1) {
                    Gdn.setPorcent_Percepcion(Double.parseDouble(modelo.getValueAt(i, COLUM_PORCENTPERCEP).toString()));
                }
            } else {
                Gdn.setPorcent_Percepcion(Double.parseDouble(modelo.getValueAt(i, COLUM_PORCENTPERCEP).toString()));
            }
            // The formatted total goes into COLUM_TOTAL. Its plain value is then set as Gdinero's
            // total before the subtotal, IGV, perception and without-perception figures are read
            // from it.
            modelo.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTAL);
            Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
            modelo.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
            modelo.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
            modelo.setValueAt(Gdn.resValPercepcion(), i, COLUM_IMPPERCEPCION);
            modelo.setValueAt(Gdn.PreSinPercep(), i, COLUM_PRESINPERCEP);
            modelo.setValueAt(Gdn.ResTotSinPercep(), i, COLUM_TOTSINPERCEP);
        }
        calcularTotales();

    }

    /**
     * Sums only rows whose estado column is 1, which every row added here carries. Gross and total
     * both sum the without-perception line totals. round is the difference between the sum of the
     * displayed line totals and that sum, so IMP_TOTAL equals the sum of COLUM_TOTAL. For example,
     * lines of 11.80 and 12.00 give IMP_TOTAL 23.80.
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
        for (int i = 0; i < this.modelo.getRowCount(); i++) {
            if ((modelo.getValueAt(i, COLUM_CODIGO) != null || modelo.getValueAt(i, COLUM_CODIGO).toString().length() > 0)
                    && Integer.valueOf(modelo.getValueAt(i, COLUM_ESTADO).toString()) == 1) {
                valor_subtotal += Double.parseDouble(format.QuitarFormatNumer(modelo.getValueAt(i, COLUM_SUBTOTAL).toString()));
                val_igv += Double.parseDouble(format.QuitarFormatNumer(modelo.getValueAt(i, COLUM_IMPIGV).toString()));
                val_total += Double.parseDouble(format.QuitarFormatNumer(modelo.getValueAt(i, COLUM_TOTSINPERCEP).toString()));
                val_bruto += Double.parseDouble(format.QuitarFormatNumer(modelo.getValueAt(i, COLUM_TOTSINPERCEP).toString()));
                val_dcsto += Double.parseDouble(format.QuitarFormatNumer(modelo.getValueAt(i, COLUM_IMPDSCTO).toString()));
                val_percep += Double.parseDouble(format.QuitarFormatNumer(modelo.getValueAt(i, COLUM_IMPPERCEPCION).toString()));
                imp_total_r += Double.parseDouble(format.QuitarFormatNumer(modelo.getValueAt(i, COLUM_TOTAL).toString()));
            }
        }
        this.Gdn = new Gdinero();
        round = imp_total_r - val_total;
        IMP_TOTAL = format.FormatMoney(String.valueOf(val_total + round));
        Gdn.setValtotal(Double.valueOf(format.QuitarFormatNumer(IMP_TOTAL)));
        // Valor venta and IGV are split out of IMP_TOTAL by Gdinero at a fixed 18.00 percent, not
        // at PORCENT_IGV.
        Gdn.setPorcent_igv(Double.valueOf("18.00"));
        VALOR_VENTA = format.FormatMoney(Gdn.getValorVenta());
        VALOR_IGV = format.FormatMoney(Gdn.getValIgv());
        IMP_BRUTO = format.FormatMoney(String.valueOf(val_bruto));
        IMP_DSCTO = format.FormatMoney(String.valueOf(val_dcsto));
        IMP_PERCEPCION = format.FormatMoney(String.valueOf(Gdn.redondear(val_percep, 2)));
        // The amount to pay is IMP_TOTAL plus IMP_PERCEPCION, rounded to 2 decimals; for example,
        // 23.80 + 0.48 = 24.28. txtImpCobrar shows this value, and btnCobrarActionPerformed checks
        // it before checkout.
        BigDecimal neto = new BigDecimal(format.QuitarFormatNumer(IMP_TOTAL)).add(new BigDecimal(format.QuitarFormatNumer(IMP_PERCEPCION)));
        IMP_PAGAR = format.FormatMoney(String.valueOf(Gdn.redondear(neto.doubleValue(), 2)));
        txtImpCobrar.setText(IMP_PAGAR);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Layout: category buttons with up and down arrows sit above the scrolling product grid on
        // the left. On the right are the entry panel, the detail table with Agregar and Quitar,
        // and the totals panel with the document type, the por-consumo flag, Cobrar and Cerrar.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        panelProductos = new javax.swing.JPanel();
        topPanelData = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        btnNextCategory = new javax.swing.JButton();
        btnPrevioCategory = new javax.swing.JButton();
        panelCategorias = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        gridDetails = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        btnAgregar = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        btnQuitar = new javax.swing.JButton();
        pnlItems = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtDescripcion = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtPrecio = new javax.swing.JTextField();
        txtCantidad = new javax.swing.JTextField();
        jPanel7 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        txtImpCobrar = new javax.swing.JTextField();
        btnCobrar = new javax.swing.JButton();
        btnCerrar = new javax.swing.JButton();
        chkPorConsumo = new javax.swing.JCheckBox();
        rbBoleta = new javax.swing.JRadioButton();
        rbFactura = new javax.swing.JRadioButton();

        setTitle("Punto de Venta");
        setPreferredSize(new java.awt.Dimension(1045, 600));

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel1.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        panelProductos.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        panelProductos.setPreferredSize(new java.awt.Dimension(710, 441));

        javax.swing.GroupLayout panelProductosLayout = new javax.swing.GroupLayout(panelProductos);
        panelProductos.setLayout(panelProductosLayout);
        panelProductosLayout.setHorizontalGroup(
            panelProductosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 706, Short.MAX_VALUE)
        );
        panelProductosLayout.setVerticalGroup(
            panelProductosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 437, Short.MAX_VALUE)
        );

        jScrollPane2.setViewportView(panelProductos);

        jPanel1.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        topPanelData.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        topPanelData.setName(""); // NOI18N
        topPanelData.setPreferredSize(new java.awt.Dimension(609, 135));
        topPanelData.setLayout(new java.awt.BorderLayout());

        jPanel3.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel3.setPreferredSize(new java.awt.Dimension(55, 126));
        jPanel3.setLayout(new java.awt.BorderLayout());

        btnNextCategory.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Flecha-hacia-abajo.png"))); // NOI18N
        btnNextCategory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                NextCategory(evt);
            }
        });
        jPanel3.add(btnNextCategory, java.awt.BorderLayout.CENTER);

        btnPrevioCategory.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/flecha-hacia-arriba.png"))); // NOI18N
        btnPrevioCategory.setPreferredSize(new java.awt.Dimension(57, 63));
        btnPrevioCategory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PreviosCategory(evt);
            }
        });
        jPanel3.add(btnPrevioCategory, java.awt.BorderLayout.PAGE_START);

        topPanelData.add(jPanel3, java.awt.BorderLayout.EAST);

        panelCategorias.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        javax.swing.GroupLayout panelCategoriasLayout = new javax.swing.GroupLayout(panelCategorias);
        panelCategorias.setLayout(panelCategoriasLayout);
        panelCategoriasLayout.setHorizontalGroup(
            panelCategoriasLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 659, Short.MAX_VALUE)
        );
        panelCategoriasLayout.setVerticalGroup(
            panelCategoriasLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 127, Short.MAX_VALUE)
        );

        topPanelData.add(panelCategorias, java.awt.BorderLayout.CENTER);

        jPanel1.add(topPanelData, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel2.setPreferredSize(new java.awt.Dimension(500, 399));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel5.setLayout(new java.awt.BorderLayout());

        // Placeholder four-column model. The constructor replaces it through LoadModelDetails, so
        // these column names, the editability and the widths set below never reach the running
        // table.
        gridDetails.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Cantidad", "Descripción", "Precio", "Total"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, true, true, true
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        gridDetails.setColumnSelectionAllowed(true);
        gridDetails.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(gridDetails);
        gridDetails.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        if (gridDetails.getColumnModel().getColumnCount() > 0) {
            gridDetails.getColumnModel().getColumn(0).setMinWidth(60);
            gridDetails.getColumnModel().getColumn(0).setMaxWidth(60);
            gridDetails.getColumnModel().getColumn(2).setMinWidth(60);
            gridDetails.getColumnModel().getColumn(2).setMaxWidth(60);
            gridDetails.getColumnModel().getColumn(3).setMinWidth(60);
            gridDetails.getColumnModel().getColumn(3).setMaxWidth(60);
        }

        jPanel5.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 50));

        btnAgregar.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/48x48/add.png"))); // NOI18N
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAgregar);
        jToolBar1.add(jSeparator1);

        btnQuitar.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/48x48/delete.png"))); // NOI18N
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnQuitar.setPreferredSize(new java.awt.Dimension(40, 50));
        btnQuitar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnQuitar);

        jPanel5.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        pnlItems.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlItems.setPreferredSize(new java.awt.Dimension(498, 125));

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel1.setText("Producto: ");

        txtDescripcion.setEditable(false);
        txtDescripcion.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        txtDescripcion.setText("Gaseosa");

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel2.setText("Cantidad:");

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel3.setText("Precio(S/.):");

        txtPrecio.setEditable(false);
        txtPrecio.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N

        txtCantidad.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        txtCantidad.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtCantidad.setText("0");
        // Gaining focus opens the keypad popup under the quantity field, and losing focus hides
        // it.
        txtCantidad.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                FocusText(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                FocusLostTest(evt);
            }
        });
        txtCantidad.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtCantidadKeyTyped(evt);
            }
        });

        javax.swing.GroupLayout pnlItemsLayout = new javax.swing.GroupLayout(pnlItems);
        pnlItems.setLayout(pnlItemsLayout);
        pnlItemsLayout.setHorizontalGroup(
            pnlItemsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlItemsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlItemsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlItemsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(pnlItemsLayout.createSequentialGroup()
                        .addComponent(txtCantidad, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtPrecio, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(txtDescripcion, javax.swing.GroupLayout.PREFERRED_SIZE, 376, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlItemsLayout.setVerticalGroup(
            pnlItemsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlItemsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlItemsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(txtDescripcion, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(pnlItemsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlItemsLayout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(pnlItemsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(txtPrecio, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(59, 59, 59))
                    .addGroup(pnlItemsLayout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtCantidad, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );

        jPanel2.add(pnlItems, java.awt.BorderLayout.PAGE_START);

        jPanel7.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel7.setPreferredSize(new java.awt.Dimension(496, 115));

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel5.setText("Total Compra(S/.):");

        txtImpCobrar.setEditable(false);
        txtImpCobrar.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        txtImpCobrar.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpCobrar.setText("0.00");

        btnCobrar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/payment-icon.png"))); // NOI18N
        btnCobrar.setText("Cobrar");
        // Cobrar starts disabled and is enabled by AddRowProducto once the table has a line.
        btnCobrar.setEnabled(false);
        btnCobrar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCobrarActionPerformed(evt);
            }
        });

        btnCerrar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnCerrar.setText("Cerrar");
        btnCerrar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CloseInternalFrame(evt);
            }
        });

        chkPorConsumo.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        // A new sale defaults to por consumo and to Boleta. The button group keeps Boleta and
        // Factura mutually exclusive, and Operaciones reads both values.
        chkPorConsumo.setSelected(true);
        chkPorConsumo.setText("Por Consumo");

        buttonGroup1.add(rbBoleta);
        rbBoleta.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        rbBoleta.setSelected(true);
        rbBoleta.setText("Boleta");

        buttonGroup1.add(rbFactura);
        rbFactura.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        rbFactura.setText("Factura");

        javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(chkPorConsumo)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addComponent(rbBoleta)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(rbFactura)))
                .addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addGap(9, 9, 9)
                        .addComponent(jLabel5)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnCerrar)
                        .addGap(11, 11, 11)))
                .addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(btnCobrar, javax.swing.GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
                    .addComponent(txtImpCobrar))
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(chkPorConsumo, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtImpCobrar, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(btnCerrar, javax.swing.GroupLayout.PREFERRED_SIZE, 48, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnCobrar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(rbFactura)
                    .addComponent(rbBoleta))
                .addContainerGap())
        );

        jPanel2.add(jPanel7, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel2, java.awt.BorderLayout.EAST);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closing can be vetoed by a listener; the veto is logged and the frame stays open.
     */
    private void CloseInternalFrame(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CloseInternalFrame
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmComandaLite.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_CloseInternalFrame

    /**
     * Steps back one page of 10 without going below offset 0, then reloads. For example, offset 10
     * becomes 0, and offset 0 stays at 0 and reloads the same page.
     */
    private void PreviosCategory(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_PreviosCategory
        this.rowShow = this.rowShow - 10;
        if (this.rowShow < 0) {
            rowShow = 0;
        }
        LoadCategorias();
    }//GEN-LAST:event_PreviosCategory

    /**
     * Advances by 10 rows only after a full page of 10; otherwise it reloads the same page.
     */
    private void NextCategory(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_NextCategory
        if (rowsFamilia >= 10) {
            rowShow = rowShow + 10;
        }
        LoadCategorias();
    }//GEN-LAST:event_NextCategory

    private void FocusText(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_FocusText
        showPopupNumeric(evt, txtCantidad);
    }//GEN-LAST:event_FocusText

    private void FocusLostTest(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_FocusLostTest
        this.pop.setVisible(false);
    }//GEN-LAST:event_FocusLostTest

    /**
     * Drops any typed character once the field already holds two. Together with
     * JTextFieldLimit(2), this keeps quantities at two digits at most.
     */
    private void txtCantidadKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCantidadKeyTyped
        if (txtCantidad.getText().length() == 2) {
            evt.consume();
        }
    }//GEN-LAST:event_txtCantidadKeyTyped

    /**
     * Adds the product held in the shared map, the same action the keypad triggers.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAgregarActionPerformed
        AddRowProducto(getData());
    }//GEN-LAST:event_btnAgregarActionPerformed

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnQuitarActionPerformed
        RemoveRowProducto();
    }//GEN-LAST:event_btnQuitarActionPerformed

    /**
     * Checks run in order: an empty total, then a total that parses to 0, then ValidaForm.
     * Operaciones runs only when the confirmation returns 0, the Yes answer.
     */
    private void btnCobrarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCobrarActionPerformed
        if ("".equals(txtImpCobrar.getText())) {
            JOptionPane.showMessageDialog(this, "Debe seleccionar un producto", "validación", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (Double.parseDouble(format.QuitarFormatNumer(txtImpCobrar.getText())) == 0) {
            JOptionPane.showMessageDialog(this, "Debe seleccionar un producto", "validación", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (ValidaForm()) {
            int opo = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>¿Está seguro de realizar este operación </b>?\n confirmación requerida");
            if (opo == 0) {
                Operaciones();
            }
        }
    }//GEN-LAST:event_btnCobrarActionPerformed

    /**
     * Returns the shared map itself, not a copy. It is null when nothing is selected and no
     * payment is in progress.
     */
    public Map<String, String> getData() {
        return map;
    }

    /**
     * Replaces the shared map. LoadCategorias and Limpiar pass null to drop the current selection.
     */
    public void setData(Map<String, String> map) {
        this.map = map;
    }

}
