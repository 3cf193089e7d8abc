/*
 * Builds a screen for the opening (initial) inventory valuation. The user picks either all
 * warehouses or one warehouse of the current store, optionally one product and optionally only
 * negative opening stock. "Consultar" fills the grid in the background, and "Imprimir" feeds a
 * matching result set into a compiled report. The product is chosen from a popup table that
 * reloads from the database on each insert or removal in the product text field. Pressing Enter in
 * that table copies the product's code into `Id_Producto`, and the grid query later reads it.
 */
package Reportes.Almacen;

import Almacen.EAlmacen;
import Almacen.LAlmacen;

import Components.ComboBox.ComboBoxModel;
import Components.RTable;
import Components.os.Export;

import Reportes.ventas.frmVentasXporducto;

import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdAlmacen;
import sysgrif.logic.almacen.LogAlmacen;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogProducto;

import util.Gutil;

public class frmReporteInicial extends javax.swing.JInternalFrame {

    Gutil format = new Gutil();
    /**
     * Backing model of the results grid; `Cabecera` creates it and `Listar` clears and refills it.
     */
    private ModelClass modelKardex;
    private IdAlmacen IdAlm;
    private LogAlmacen LogAlm;
    private String codigos;
    private IdSistema IdS;
    private LogProducto LoProd;
    private ListTableModel TblProd;
    int numero_registros;
    /**
     * Warehouse choices built by `CargarAlamcen`; its selected value is the `id_almacen` used in
     * both query builders.
     */
    private ComboBoxModel cboAlmacen;
    private LogCommon LogCom;
    private ListTableModel tblMeses;
    private ComboBoxDataModel cboMes;
    /**
     * Model of the popup product table; its row i mirrors row i of `tblPer`.
     */
    private ModelClass ModelCli;
    /**
     * Product suggestion table placed inside the `menucliente` popup, not in the form layout.
     */
    private RTable tblGridProducto;
    private JScrollPane jScrollCliente;
    private JPopupMenu menucliente;
    /**
     * Set to 1 once the popup has been shown and back to 0 after a product is picked; only
     * `txtProductoKeyPressed` reads it.
     */
    private int op_show;
    private LogProducto LogP;
    /**
     * Last product list loaded by `CargarProducto`; `Seleccionar` reads codes and descriptions
     * from it by the popup's selected row index.
     */
    private ListTableModel tblPer;
    /**
     * Code of the picked product; it stays null until a product is selected with Enter.
     */
    private String Id_Producto;
    private ModelClass Model;

    public frmReporteInicial() {
        initComponents();
        // Shrinking the north pane to zero height hides the internal frame's title bar, and the
        // zero-width matte border below removes the frame edge.
        javax.swing.plaf.basic.BasicInternalFrameUI ui = (javax.swing.plaf.basic.BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        // Must run after `initComponents`, because `cmbAlmacen` only exists once that method has
        // built the controls. This call replaces the designer's placeholder items with the store's
        // warehouses.
        cboAlmacen = CargarAlamcen();
        cmbAlmacen.setModel(cboAlmacen);
        tblGridProducto = new RTable();
        jScrollCliente = new JScrollPane();
        // Attaches the document listener to `txtProducto` and sets up the popup before
        // `ValidateForm` enables or disables that field.
        iniProducto();
        ValidateForm();
        // Replaces the designer's four-column placeholder model with the six report columns before
        // `MetroTableUI` styles the table.
        Cabecera();
        format.MetroTableUI(tblGrid, jScrollPane1);
    }

    private void Cabecera() {
        Model = new ModelClass();
        Model.addColumn("CODIGO");
        Model.addColumn("DESCRIPCIÓN");
        Model.addColumn("UNIDAD");
        Model.addColumn("STOCK");
        Model.addColumn("COSTO");
        Model.addColumn("IMP.TOTAL");
        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(400);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(100);
    }

    private ComboBoxModel CargarAlamcen() {
        ComboBoxModel cbo = new ComboBoxModel();
        // Keeps only the warehouses whose branch id equals the current store id, which
        // `format.getIdTienda()` gives as a string and `Integer.valueOf` parses. `Integer.valueOf`
        // throws if that string is not a number.
        List<EAlmacen> search = UtilsClass.Filter(LAlmacen.Almacen(), new Predicate<EAlmacen>() {
            @Override
            public boolean CompareObject(EAlmacen o) {
                boolean returnValue = false;
                returnValue = o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }

        });
        for (EAlmacen eDocumento : search) {
            // The warehouse id is stored as the item's value and the description as its visible
            // text.
            cbo.Add(eDocumento.getId_almacen(), eDocumento.getDescalmacen());
        }
        return cbo;
    }

    private void ValidateForm() {
        // Only `rdbTodosAlmacenes` and `rdbTodosProductos` are checked. The warehouse combo is
        // enabled whenever the first is unselected, and the product field whenever the second is
        // unselected.
        if (rdbTodosAlmacenes.isSelected()) {
            cmbAlmacen.setEnabled(false);
        } else {
            cmbAlmacen.setEnabled(true);
        }
        if (rdbTodosProductos.isSelected()) {
            txtProducto.setEnabled(false);
        } else {
            txtProducto.setEnabled(true);
        }
    }

    private void Listar() {
        // The query runs in `doInBackground` and the grid is refilled in `done`, so the table
        // model is only changed from the completion step.
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblData;

            @Override
            protected Object doInBackground() throws Exception {

                IdSistema IdS = new IdSistema();
                LogAlm = new LogAlmacen();
                // The warehouse radio and the negatives box choose one of four filters. For
                // example, warehouse 3, company 1 with negatives checked gives " where id_almacen
                // =3 and stock_inicial<0 and id_empresa=1".
                if (rdbTodosAlmacenes.isSelected()) {
                    if (chkNegativos.isSelected()) {
                        IdS.setCondicion(" where   id_empresa=" + format.getIdEmpresa() + " and stock_inicial<0 ");
                    } else {
                        IdS.setCondicion(" where   id_empresa=" + format.getIdEmpresa() + " ");
                    }
                } else {
                    if (chkNegativos.isSelected()) {
                        IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and stock_inicial<0 and id_empresa=" + format.getIdEmpresa());
                    } else {
                        IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + "  and id_empresa=" + format.getIdEmpresa());
                    }

                }
                if (!rdbTodosProductos.isSelected()) {
                    // Appended only when not listing all products. Because `String.valueOf` is
                    // used, a product that was never picked becomes the literal codigo='null'.
                    IdS.setCondicion(IdS.getCondicion() + " and codigo='" + String.valueOf(Id_Producto).replace("'", "''") + "'");
                }
                // The underscore variant returns a table model for the grid, while `getResult`
                // calls the non-underscore variant, which returns a `ResultSet` for the report.
                tblData = LogAlm.V_INVENTARIOVALORCIADOINICIAL_(IdS);
                return tblData;
            }

            @Override
            protected void done() {
                super.done();
                // Clearing first means each query replaces the grid instead of appending to it.
                Model.removeAllRows();
                for (int i = 0; i < tblData.getRowCount(); i++) {
                    // Source columns 0, 2, 3, 4, 5 and 6 map to code, description, unit, stock,
                    // cost and total. Source column 1 is skipped, and the last three values pass
                    // through `FormatMoney` as strings.
                    Model.addRow(new Object[]{tblData.getValueAt(i, 0), tblData.getValueAt(i, 2),
                        tblData.getValueAt(i, 3), format.FormatMoney(tblData.getValueAt(i, 4).toString()),
                        format.FormatMoney(tblData.getValueAt(i, 5).toString()), format.FormatMoney(tblData.getValueAt(i, 6).toString())
                    });
                }
            }

        };
        worker.execute();
    }

    /**
     * Builds the same warehouse and negatives filter as `Listar` but adds no product clause. Any
     * exception is logged and null is returned to the report.
     */
    private ResultSet getResult() {
        ResultSet rs = null;
        try {
            IdS = new IdSistema();
            LogAlm = new LogAlmacen();
            if (rdbTodosAlmacenes.isSelected()) {
                if (chkNegativos.isSelected()) {
                    IdS.setCondicion(" where   id_empresa=" + format.getIdEmpresa() + " and stock_inicial<0");
                } else {
                    IdS.setCondicion(" where   id_empresa=" + format.getIdEmpresa() + "");
                }
            } else {
                if (chkNegativos.isSelected()) {
                    IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and stock_inicial<0 and id_empresa=" + format.getIdEmpresa());
                } else {
                    IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and id_empresa=" + format.getIdEmpresa());
                }
            }
            rs = LogAlm.V_INVENTARIOVALORCIADOINICIAL(IdS);
            return rs;
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }
    }

    /**
     * The report connection is opened here, passed both as a parameter and through
     * `setConnection`, and closed after `getReporView` returns.
     */
    private void ValidaImprecion() {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        // `REPORT_LOCALE` set to en-US makes the report format its numbers and dates with US
        // conventions, whatever the default locale is.
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setInput("plantillas/inventario/rptInventarioInicial.jasper");
        report.setParameters(parametro);
        // `getResult` runs here, so the report uses the current radio, combo and checkbox state at
        // the moment "Imprimir" is pressed.
        report.setResult(getResult());
        report.loadReport();
        report.getReporView(this);
        con.CerrarConexion();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        rdbTodosAlmacenes = new javax.swing.JRadioButton();
        rdbPorAlmacen = new javax.swing.JRadioButton();
        cmbAlmacen = new javax.swing.JComboBox<>();
        jPanel6 = new javax.swing.JPanel();
        rdbPorproducto = new javax.swing.JRadioButton();
        txtProducto = new javax.swing.JTextField();
        rdbTodosProductos = new javax.swing.JRadioButton();
        txtProc = new javax.swing.JLabel();
        jButton3 = new javax.swing.JButton();
        chkNegativos = new javax.swing.JCheckBox();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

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
        jScrollPane1.setViewportView(tblGrid);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel3.setPreferredSize(new java.awt.Dimension(0, 140));
        // A null layout means every child below is placed with absolute `setBounds` coordinates
        // inside this 140-pixel-high strip.
        jPanel3.setLayout(null);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder("Opciones de Almacen"));
        jPanel4.setLayout(null);

        rdbTodosAlmacenes.setText("Todos los almacenes");
        rdbTodosAlmacenes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbTodosAlmacenesActionPerformed(evt);
            }
        });
        jPanel4.add(rdbTodosAlmacenes);
        rdbTodosAlmacenes.setBounds(10, 20, 160, 25);

        // Together with `rdbTodosProductos` being preselected, the form opens in "one warehouse,
        // all products" mode.
        rdbPorAlmacen.setSelected(true);
        rdbPorAlmacen.setText("Por Almacen");
        rdbPorAlmacen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbPorAlmacenActionPerformed(evt);
            }
        });
        jPanel4.add(rdbPorAlmacen);
        rdbPorAlmacen.setBounds(10, 50, 110, 25);

        cmbAlmacen.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel4.add(cmbAlmacen);
        cmbAlmacen.setBounds(120, 50, 130, 25);

        jPanel3.add(jPanel4);
        jPanel4.setBounds(10, 10, 280, 90);

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder("Opciones de productos"));
        jPanel6.setLayout(null);

        rdbPorproducto.setText("Por Producto");
        rdbPorproducto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbPorproductoActionPerformed(evt);
            }
        });
        jPanel6.add(rdbPorproducto);
        rdbPorproducto.setBounds(10, 50, 93, 25);

        txtProducto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtProductoKeyPressed(evt);
            }
        });
        jPanel6.add(txtProducto);
        txtProducto.setBounds(120, 50, 240, 25);

        rdbTodosProductos.setSelected(true);
        rdbTodosProductos.setText("Todos los productos");
        rdbTodosProductos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbTodosProductosActionPerformed(evt);
            }
        });
        jPanel6.add(rdbTodosProductos);
        rdbTodosProductos.setBounds(10, 20, 130, 23);

        jPanel3.add(jPanel6);
        jPanel6.setBounds(290, 8, 370, 90);

        txtProc.setText("Procesando ...");
        jPanel3.add(txtProc);
        txtProc.setBounds(50, 110, 180, 20);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton3.setText("Consultar");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton3);
        jButton3.setBounds(673, 50, 110, 40);

        chkNegativos.setText("Solo Negativos");
        jPanel3.add(chkNegativos);
        chkNegativos.setBounds(680, 20, 140, 23);

        jPanel1.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton1.setText("Imprimir");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/old_openoffice.png"))); // NOI18N
        jButton2.setText("Exportar excel");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton2);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void rdbTodosAlmacenesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdbTodosAlmacenesActionPerformed
        ValidateForm();
    }//GEN-LAST:event_rdbTodosAlmacenesActionPerformed

    private void rdbPorAlmacenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdbPorAlmacenActionPerformed
        ValidateForm();
    }//GEN-LAST:event_rdbPorAlmacenActionPerformed

    private void rdbPorproductoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdbPorproductoActionPerformed
        ValidateForm();
    }//GEN-LAST:event_rdbPorproductoActionPerformed

    private void txtProductoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtProductoKeyPressed
        // Whenever the suggestion table has rows, the popup is shown on any key press.
        // `showPopupsearch` sets `op_show` to 1, so the next check also passes in the same call.
        if (evt.getKeyCode() != KeyEvent.VK_ENTER || evt.getKeyCode() != KeyEvent.VK_DOWN) {
            if (tblGridProducto.getRowCount() > 0) {
                showPopupsearch(evt, txtProducto);
            }
        }
        if (op_show == 1) {
            // Enter or Down moves focus from the text field into the popup table and selects its
            // first row, so Enter there can then pick it.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
                if (tblGridProducto.getRowCount() > 0) {
                    jScrollCliente.requestFocus();
                    tblGridProducto.requestFocus();
                    tblGridProducto.changeSelection(0, 0, false, false);
                }

            }
        }
    }//GEN-LAST:event_txtProductoKeyPressed

    private void rdbTodosProductosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdbTodosProductosActionPerformed
        ValidateForm();
    }//GEN-LAST:event_rdbTodosProductosActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        ValidaImprecion();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        Listar();
    }//GEN-LAST:event_jButton3ActionPerformed

    private void iniProducto() {
        tblGridProducto.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridProducto.setSelectAllForEdit(true);
        tblGridProducto.setSelectAllForKeyEvent(true);
        tblGridProducto.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setViewportView(tblGridProducto);
        jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
        // Fixed 550x250 size of the suggestion popup's content.
        jScrollCliente.setPreferredSize(new Dimension(550, 250));

        menucliente = new JPopupMenu();
        menucliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        menucliente.add(jScrollCliente);
        jScrollCliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        CabeceraProd();
        setJTexFieldChanged_cliente(txtProducto);
        tblGridProducto.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Enter in the popup table commits the highlighted product; the table has no
                    // mouse selection behavior.
                    Seleccionar();
                }
            }

        });

        tblGridProducto.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
            }
        });
    }

    private void CabeceraProd() {
        ModelCli = new ModelClass();
        ModelCli.addColumn("Codigo");
        ModelCli.addColumn("Descripcion");
        ModelCli.addColumn("Familia");
        ModelCli.addColumn("Marca");
        tblGridProducto.setModel(ModelCli);
        tblGridProducto.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGridProducto.getColumnModel().getColumn(1).setPreferredWidth(350);
        tblGridProducto.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridProducto.getColumnModel().getColumn(3).setPreferredWidth(130);

    }

    /**
     * The grid row index is used directly as a `tblPer` row. This only holds while the popup shows
     * rows in load order: column 1 is the code and column 3 the description.
     */
    private void Seleccionar() {
        int row;
        row = tblGridProducto.getSelectedRow();
        Id_Producto = tblPer.getValueAt(row, 1).toString();
        // Under standard `JTextField` behavior, `setText` fires remove and insert document events,
        // so the product list reloads with the description as its filter.
        txtProducto.setText(tblPer.getValueAt(row, 3).toString());
        menucliente.setVisible(false);
        op_show = 0;
    }

    private void CargarProducto(final String condi) {
        SwingWorker work = new SwingWorker() {
            private ListTableModel tblData;

            @Override
            protected Object doInBackground() throws Exception {
                IdSistema IdS = new IdSistema();
                LogP = new LogProducto();
                // quotes are doubled so the typed text stays inside the SQL literal
                IdS.setCondicion(" where  upper(producto || familia) ilike '%" + condi.toUpperCase().replace("'", "''") + "%'");
                tblData = LogP.v_detproducto(IdS);
                return tblData;
            }

            @Override
            protected void done() {
                // The loaded list is kept so `Seleccionar` can look up the code and description
                // behind a popup row.
                tblPer = tblData;
                Gutil.limpiarDatos(tblGridProducto, ModelCli);
                for (int i = 0; i < tblPer.getRowCount(); i++) {
                    // Source columns 1, 3, 4 and 5 fill the Codigo, Descripcion, Familia and Marca
                    // columns.
                    ModelCli.addRow(new Object[]{tblPer.getValueAt(i, 1), tblPer.getValueAt(i, 3),
                        tblPer.getValueAt(i, 4), tblPer.getValueAt(i, 5)});
                }

            }

        };
        work.execute();
    }

    private void showPopupsearch(KeyEvent ae, Component c) {
        Point p = c.getLocationOnScreen();
        // The popup is first shown relative to the frame and then moved to 25 pixels below the
        // text field's screen position. Focus goes back to the field so typing can continue.
        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        c.requestFocus();
        op_show = 1;
    }

    private void setJTexFieldChanged_cliente(JTextField txt) {
        // Listen for changes in the text	
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printItcli(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        // Only text insertions and removals reload the list; attribute-only `CHANGE` events are
        // ignored.
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                ChangedCliente();

            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                ChangedCliente();
            }

        }
    }

    private void ChangedCliente() {
        try {
            // Each keystroke starts its own background load with the field's current text. A
            // `NullPointerException` raised while starting that load is discarded.
            CargarProducto(txtProducto.getText());
        } catch (NullPointerException ex) {
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * When checked, both the grid query and the report query add `stock_inicial<0`.
     */
    private javax.swing.JCheckBox chkNegativos;
    private javax.swing.JComboBox cmbAlmacen;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JRadioButton rdbPorAlmacen;
    private javax.swing.JRadioButton rdbPorproducto;
    private javax.swing.JRadioButton rdbTodosAlmacenes;
    private javax.swing.JRadioButton rdbTodosProductos;
    private javax.swing.JTable tblGrid;
    private javax.swing.JLabel txtProc;
    private javax.swing.JTextField txtProducto;
    // End of variables declaration//GEN-END:variables
}
