/*
 * Runs a modal Swing dialog for counting the items of one open inventory document and saving each
 * count. The four-argument constructor takes one row of an inventory listing and builds a WHERE
 * clause from that row's key columns. Listar then loads the matching detail rows through
 * LogAlmacen.v_detinventario in a SwingWorker, and the filter field reruns that query as the user
 * types. Typing in the product field queries LogProducto.v_detproducto into a popup table; picking
 * a row fills the product id, cost, system stock and a unit combo built from LPrecios. Quantity,
 * cost and total recompute each other through document listeners, gated by opPres, which focus
 * handlers set. Actualizar validates the fields and calls ActualizarItemsInventario, Quitar calls
 * EliminarItemsInventario, and both reload the grid when the first returned element is "Ok".
 */
package vista.gui.almacen;

import Almacen.EPrecios;
import Almacen.LPrecios;

import Components.ComboBox.ComboBoxModel;
import Components.JMetroTable.CellRenderer;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderIteminventario;
import Components.RTable;

import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import database.DataSet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.JTableHeader;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdAlmacen;
import sysgrif.logic.almacen.LogAlmacen;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.mantenimiento.LogUnimed;

import util.Gutil;

public class frmNewIngItemsinventario extends javax.swing.JDialog {

    /**
     * Search-result table shown inside the popup. CargarProducto adds its rows in the same order
     * as tblPer, so row i here is row i of tblPer, and Seleccionar relies on that.
     */
    private final RTable tblGridProducto;
    /**
     * Construccion de popup para ingreso de cliente
     */
    private final JScrollPane jScrollCliente;
    /**
     * Popup that holds jScrollCliente. showPopupsearch shows it under the product field and
     * Seleccionar hides it.
     */
    private JPopupMenu menucliente;
    /**
     * Four-column model of the popup table, rebuilt on every search by CargarProducto.done.
     */
    private ModelClass ModelCli;
    /**
     * Last result of v_detproducto. Seleccionar reads column 1 (product id), 3 (text shown in the
     * field), 6 (cost) and 12 (system stock) from it.
     */
    private ListTableModel tblPer;
    private String Id_Cliente;
    /**
     * Set to 1 by showPopupsearch and back to 0 by Seleccionar. txtClienteKeyPressed moves focus
     * into the popup table on Enter or Down only while it is 1.
     */
    private int op_show;
    /**
     * Nine-column model behind tblGrid, cleared and refilled by Listar.done.
     */
    private ModelClass ModeCab;
    /**
     * Id of the product picked in the popup. Limpiar blanks it, Validate refuses a blank one, and
     * CalcToTotal checks it to decide whether a zero quantity deserves a warning.
     */
    private String Id_Producto;
    private IdAlmacen IdAlm;
    private LogAlmacen LogAlm;
    /**
     * Detail rows from v_detinventario. Listar.done copies row i into grid row i, so QuitarItem
     * can read keys from it using the grid's selected row index. Each Listar worker overwrites
     * this field, and done() shows whatever the field holds when it runs.
     */
    private ListTableModel tblDetinv;
    /**
     * Criteria holder, recreated by both the detail worker and the product worker before they
     * query.
     */
    private IdSistema IdS;
    /**
     * WHERE clause naming one inventory document, built once in the four-argument constructor.
     * Listar appends the text filter to it. It stays null when the two-argument constructor is
     * used.
     */
    private String condicion;
    /**
     * Direction of the automatic calculation: 1 while quantity or cost has focus (total is
     * computed from cost), 2 while total has focus (cost is computed from total). Because each
     * listener acts only for its own value, writing txtTotal from CalcToTotal(1) does not trigger
     * a recalculation of the cost, and the reverse also holds. At 0, the initial value, neither
     * listener calculates.
     */
    private int opPres;
    String item;
    /**
     * Raw key values copied from the listing row. Grabar and QuitarItem turn the id fields back
     * into integers with Integer.valueOf.
     */
    String id_inventario, serie, numero, id_almacen, id_comprobante;
    private LogUnimed LogUm;
    private ListTableModel tblUm;
    /**
     * Unit model built by ListarUnidad for the chosen product. Grabar reads its selected value as
     * the unit id.
     */
    private ComboBoxModel cboUnidad;
    /**
     * Sent as the operation code by both Grabar and QuitarItem.
     */
    private int op = 1;
    /**
     * System stock of the chosen product as text, set by Seleccionar. Grabar parses it into a
     * BigDecimal for cantidad_sistema.
     */
    private String StockH;
    Gutil format = new Gutil();

    /**
     * Bare constructor used by main: it builds the product popup and grid headers but sets no
     * condicion, attaches no calculation or filter listeners and loads no rows.
     */
    public frmNewIngItemsinventario(java.awt.Frame parent, boolean modal) {

        super(parent, modal);
        initComponents();

        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));

        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Toolkit.getDefaultToolkit().getScreenResolution();
        // Uses the screen size as the preferred size. initComponents has already called pack, so
        // the size only takes effect if the dialog is packed again.
        this.setPreferredSize(new Dimension(d.width, d.height));
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        // Both final fields must be assigned in each constructor before iniCliente, which
        // configures them.
        tblGridProducto = new RTable();
        jScrollCliente = new JScrollPane();
        iniCliente();
        cabecera();
    }

    /**
     * Opens the count for row `row` of a listing model. Column 0 is the warehouse name shown in
     * txtAlmacen; columns 6 to 10 are id_almacen, id_inventario, serie, numero and id_comprobante.
     */
    public frmNewIngItemsinventario(java.awt.Frame parent, boolean modal, ListTableModel data, int row) {
        super(parent, modal);
        initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));

        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Toolkit.getDefaultToolkit().getScreenResolution();
        this.setPreferredSize(new Dimension(d.width, d.height));

        /*Pasar datos*/
        txtAlmacen.setText(data.getValueAt(row, 0).toString());
        // Numeric keys go through trim and Integer.valueOf, so a non-integer value throws here and
        // the dialog is never built. Text keys have each single quote doubled so they stay one SQL
        // literal. Example: ids 12, 3 and 7 with serie F'01 and numero 5 give "where
        // id_inventario=12 and serie='F''01' and numero='5' and id_almacen=3 and
        // id_comprobante=7".
        condicion = "where id_inventario=" + Integer.valueOf(data.getValueAt(row, 7).toString().trim()) + " and serie='" + data.getValueAt(row, 8).toString().replace("'", "''") + "' and numero='" + data.getValueAt(row, 9).toString().replace("'", "''") + "' and id_almacen=" + Integer.valueOf(data.getValueAt(row, 6).toString().trim()) + " and id_comprobante=" + Integer.valueOf(data.getValueAt(row, 10).toString().trim()) + "";
        id_inventario = data.getValueAt(row, 7).toString();
        serie = data.getValueAt(row, 8).toString();
        numero = data.getValueAt(row, 9).toString();
        id_almacen = data.getValueAt(row, 6).toString();
        id_comprobante = data.getValueAt(row, 10).toString();

        tblGridProducto = new RTable();
        jScrollCliente = new JScrollPane();
        iniCliente();
        // Must run before cabecera: both set a default Object renderer on tblGrid, and the later
        // call (RenderIteminventario) is the one that stays.
        MetroTableUI();
        // Quantity and cost share the same handler, so editing either field recomputes the total
        // while opPres is 1.
        setJTexFieldChanged_Costo(txtCantidad);
        setJTexFieldChanged_Costo(txtCosto);
        setJTexFieldChanged_Total(txtTotal);
        setJTexFieldChanged_txtFiltrar(txtFiltrar);
        // Column setup comes first so that ModeCab exists before the worker started by Listar
        // reaches done().
        cabecera();
        Listar(condicion);
        // Key navigation is attached last, to every component initComponents placed in pnlCab.
        desplazamientos();
    }

    /** La opcion del menu: el usuario elige uno de los inventarios abiertos (almacen.v_inventario) y se abre su conteo. */
    public static frmNewIngItemsinventario Abrir(java.awt.Frame parent) {
        // Only documents with id_estado 1 are offered, newest id first. Row indexes of this model
        // match the array built below.
        ListTableModel data = DataSet.Listar("select * from almacen.v_inventario where id_estado = 1 order by id_inventario desc");
        String[] inventarios = new String[data.getRowCount()];
        for (int i = 0; i < inventarios.length; i++) {
            // Each label is built from columns 3, 1 and 0 of the view.
            inventarios[i] = data.getValueAt(i, 3) + " " + data.getValueAt(i, 1) + " - " + data.getValueAt(i, 0);
        }
        Object elegido = JOptionPane.showInputDialog(parent, "Inventario", "Items de inventario", JOptionPane.QUESTION_MESSAGE, null, inventarios, null);
        // Returns null when the user cancels the choice. Otherwise it maps the chosen label back
        // to its row with indexOf, which picks the first row if two labels are equal. The dialog
        // is returned without being shown.
        return elegido == null ? null : new frmNewIngItemsinventario(parent, true, data, Arrays.asList(inventarios).indexOf(elegido));
    }

    /**
     * Resets the entry row after a save.
     */
    private void Limpiar() {
        // Blanking the id first matters: the setText calls below fire the calculation listeners,
        // and with no product selected CalcToTotal(2) skips its zero-quantity warning.
        Id_Producto = "";
        Gutil.limpiartxt(pnlCab);
        txtCantidad.setText("0.00");
        txtTotal.setText("0.00");
        // Set last, so cost ends as 0.00 even if the total listener has just written 0.0 into it.
        txtCosto.setText("0.00");
        txtCliente.requestFocus();


    }

    /**
     * Styles tblGrid and its scroll pane. Only the four-argument constructor calls it.
     */
    void MetroTableUI() {
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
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
     * Builds the nine grid columns. Column 0 is a row number and column 8 (Idestado) is hidden.
     */
    private void cabecera() {
        ModeCab = new ModelClass();
        ModeCab.addColumn("#");
        ModeCab.addColumn("Número de Articulo");
        ModeCab.addColumn("Descripción del articulo");
        ModeCab.addColumn("Stock en almacen");
        ModeCab.addColumn("Unidad de inventario");
        ModeCab.addColumn("Conteo");
        ModeCab.addColumn("Conteo en almacen");
        ModeCab.addColumn("Estado");
        ModeCab.addColumn("Idestado");
        tblGrid.setModel(ModeCab);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(150);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(150);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(150);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(150);
        // The renderer is given index 8, the hidden Idestado column.
        tblGrid.setDefaultRenderer(Object.class, new RenderIteminventario(8));
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{8});

    }

    /**
     * Reloads the grid in a SwingWorker. The query runs on a background thread and the rows are
     * copied into ModeCab in done(), which runs on the event thread.
     */
    private void Listar(final String condicion) {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogAlm = new LogAlmacen();
                // Appends a case-insensitive match on code, product and family. Example: filter
                // "tor" adds " and (codigo || producto || familia) ilike '%tor%'". An empty filter
                // gives '%%', which matches any non-null concatenation.
                IdS.setCondicion(condicion + " and (codigo || producto || familia) ilike '%" + txtFiltrar.getText().replace("'", "''") + "%'");

                tblDetinv = LogAlm.v_detinventario(IdS);
                return tblDetinv;
            }

            @Override
            protected void done() {
                super.done();
                // Clears the old rows before adding the new ones, so each reload replaces the grid
                // rather than appending to it.
                Gutil.limpiarDatos(tblGrid, ModeCab);
                for (int i = 0; i < tblDetinv.getRowCount(); i++) {
                    // Grid column 0 is the zero-based index i. Columns 1 to 6 come from detail
                    // columns 0 to 5, and Estado and Idestado come from detail columns 16 and 17.
                    ModeCab.addRow(new Object[]{
                        i, tblDetinv.getValueAt(i, 0), tblDetinv.getValueAt(i, 1),
                        tblDetinv.getValueAt(i, 2), tblDetinv.getValueAt(i, 3), tblDetinv.getValueAt(i, 4), tblDetinv.getValueAt(i, 5), tblDetinv.getValueAt(i, 16),
                        tblDetinv.getValueAt(i, 17)
                    });
                }

            }
        };
        worker.execute();
    }

    /**
     * Shows the popup first at the dialog origin, then moves it to the component's screen position
     * plus 25 pixels down, just under the field.
     */
    private void showPopupsearch(java.awt.event.KeyEvent ae, Component c) {

        final Point p = c.getLocationOnScreen();
        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        // Returns focus to the field so further keystrokes keep editing the search text while the
        // popup is open.
        c.requestFocus();
        op_show = 1;



    }

    /**
     * Saves the count for the chosen product under this document's keys. Item 0 and estado 1 are
     * sent with it.
     */
    private void Grabar() {

        IdAlm = new IdAlmacen();
        LogAlm = new LogAlmacen();
        IdAlm.setOp(op);
        IdAlm.setId_producto(Id_Producto);
        IdAlm.setId_unimed(Integer.valueOf(cboUnidad.getSelectedValue().toString()));
        IdAlm.setItem(0);
        // Only the three typed amounts are guarded: text such as "1,5" makes BigDecimal throw, a
        // message is shown and nothing is saved.
        try {
            IdAlm.setCantidad(new BigDecimal(txtCantidad.getText()));
            IdAlm.setCostoPromedio(new BigDecimal(txtCosto.getText()));
            IdAlm.setImporte(new BigDecimal(txtTotal.getText()));//importe 
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(rootPane, "Ingrese valores numericos validos", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        IdAlm.setCantfectastock(true);
        IdAlm.setId_estado(1);
        IdAlm.setId_usuario(frmLogin.Id_Usuario);
        // StockH comes from the same Seleccionar call that set Id_Producto, which Validate has
        // already required.
        IdAlm.setCantidad_sistema(new BigDecimal(StockH));
        IdAlm.setId_inventario(Integer.valueOf(id_inventario));
        IdAlm.setSerie(serie);
        IdAlm.setNumero(numero);
        IdAlm.setId_almacen(Integer.valueOf(id_almacen));
        IdAlm.setId_comprobante(Integer.valueOf(id_comprobante));
        // The Inventario inicial checkbox is sent as a flag with each saved item.
        IdAlm.setInv_inicial(chkInventarioInicial.isSelected());
        // Returns an array whose first element is "Ok" on success. On failure the whole array is
        // passed to JOptionPane, which shows each element on its own line.
        Object[] obj = LogAlm.ActualizarItemsInventario(IdAlm);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Proceso efectuado con exito", "Informacion", JOptionPane.INFORMATION_MESSAGE);
            // Reloads the grid, then clears the entry fields.
            Listar(condicion);
            Limpiar();
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Removes the grid row at `row` by sending its product, unit and item keys with estado 2.
     */
    private void QuitarItem(int row) {

        IdAlm = new IdAlmacen();
        LogAlm = new LogAlmacen();
        IdAlm.setOp(op);
        // Reads detail columns 0 (product), 6 (unit id) and 7 (item), which are not all shown in
        // the grid. The index stays valid because Listar.done copies detail rows in order.
        IdAlm.setId_producto(tblDetinv.getValueAt(row, 0).toString());
        IdAlm.setId_unimed(Integer.valueOf(tblDetinv.getValueAt(row, 6).toString()));
        IdAlm.setItem(Integer.valueOf(tblDetinv.getValueAt(row, 7).toString()));
        IdAlm.setCantfectastock(true);
        IdAlm.setId_estado(2);
        IdAlm.setId_usuario(frmLogin.Id_Usuario);
        IdAlm.setId_inventario(Integer.valueOf(id_inventario));
        IdAlm.setSerie(serie);
        IdAlm.setNumero(numero);
        IdAlm.setId_almacen(Integer.valueOf(id_almacen));
        IdAlm.setId_comprobante(Integer.valueOf(id_comprobante));
        Object[] obj = LogAlm.EliminarItemsInventario(IdAlm);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Registro eliminado con exito", "Informacion", JOptionPane.INFORMATION_MESSAGE);
            Listar(condicion);
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Alert", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Checks the fields in order and stops at the first empty one, so only one message is shown.
     * It checks only that each value is present; Grabar handles text that is not numeric.
     */
    private boolean Validate() {
        boolean result = true;
        if (!Gutil.isNotBlank(txtCantidad.getText())) {
            result = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese la cantidad", "Aviso", JOptionPane.ERROR_MESSAGE);
        } else if (!Gutil.isNotBlank(txtCosto.getText())) {
            result = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el costo de almacen", "Aviso", JOptionPane.ERROR_MESSAGE);
        } else if (!Gutil.isNotBlank(txtTotal.getText())) {
            result = false;
            JOptionPane.showMessageDialog(rootPane, "Verefique que este ingresado correctamente el costo total", "Aviso", JOptionPane.ERROR_MESSAGE);
        } else if (!Gutil.isNotBlank(Id_Producto)) {
            result = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione correctamente el producto a inventariar", "Aviso", JOptionPane.ERROR_MESSAGE);
        } else if (!Gutil.ValidarCombo(cmbUnidad)) {
            result = false;
            JOptionPane.showMessageDialog(rootPane, "Verefique que este ingresado correctamente el costo total", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
        return result;
    }

    /**
     * Adds the Teclas handler to every direct child of pnlCab, labels included. Fields that
     * already have generated key listeners get this one as well.
     */
    private void desplazamientos() {
        java.awt.Component cmpMaster[] = pnlCab.getComponents();
        for (java.awt.Component componente : cmpMaster) {
            componente.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyPressed(java.awt.event.KeyEvent evt) {

                    Teclas(evt);

                }
            });

        }
    }

    /**
     * Key codes 10 and 40 are VK_ENTER and VK_DOWN.
     */
    private void Teclas(java.awt.event.KeyEvent evt) {
        //txtCantidad,cmbUnidad,txtCosto,txtTotal,btnAgregar

        if (evt.getKeyCode() == 10 || evt.getKeyCode() == 40) {

            // Forward chain: unit, quantity, cost, total, Actualizar. Each focus change also runs
            // that field's focus handler, which sets opPres.
            if (evt.getSource() == cmbUnidad) {
                txtCantidad.requestFocus();
                txtCantidad.selectAll();
            }
            if (evt.getSource() == txtCantidad) {
                txtCosto.requestFocus();
                txtCosto.selectAll();
            }
            if (evt.getSource() == txtCosto) {
                txtTotal.requestFocus();
                txtTotal.selectAll();
            }
            if (evt.getSource() == txtTotal) {
                btnAgregar.requestFocus();
            }

        }
        // Left arrow walks the same chain backwards. Moving from quantity to the unit combo does
        // not select any text.
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == txtCantidad) {
                cmbUnidad.requestFocus();
            }
            if (evt.getSource() == txtCosto) {
                txtCantidad.requestFocus();
                txtCantidad.selectAll();
            }
            if (evt.getSource() == txtTotal) {
                txtCosto.requestFocus();
                txtCosto.selectAll();
            }
            if (evt.getSource() == btnAgregar) {
                txtTotal.requestFocus();
                txtTotal.selectAll();
            }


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

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        jButton2 = new javax.swing.JButton();
        txtFiltrar = new Components.JTextFieldHint(new JTextField(), "buscar", "Ingrese el Criterio de Búsqueda...", 1);
        pnlCab = new javax.swing.JPanel();
        txtCliente = new javax.swing.JTextField();
        txtCantidad = new javax.swing.JTextField();
        cmbUnidad = new javax.swing.JComboBox<>();
        txtCosto = new javax.swing.JTextField();
        txtTotal = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        txtAlmacen = new javax.swing.JTextField();
        btnAgregar = new javax.swing.JButton();
        chkInventarioInicial = new javax.swing.JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(855, 550));

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder model, replaced by cabecera.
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
        tblGrid.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                tblGridFocusGained(evt);
            }
        });
        tblGrid.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                tblGridKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(tblGrid);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jToolBar1.setBorder(null);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/delete_folder.png"))); // NOI18N
        jButton2.setText("Quitar");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        txtFiltrar.setPreferredSize(new java.awt.Dimension(59, 30));
        jPanel1.add(txtFiltrar, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pnlCab.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlCab.setPreferredSize(new java.awt.Dimension(0, 60));
        // Null layout: every header component is placed by the setBounds call that follows it.
        pnlCab.setLayout(null);

        txtCliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtClienteActionPerformed(evt);
            }
        });
        txtCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtClienteKeyPressed(evt);
            }
        });
        pnlCab.add(txtCliente);
        txtCliente.setBounds(10, 30, 270, 27);

        txtCantidad.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCantidadFocusGained(evt);
            }
        });
        pnlCab.add(txtCantidad);
        txtCantidad.setBounds(390, 30, 90, 27);

        // Placeholder items, replaced by ListarUnidad once a product is chosen.
        cmbUnidad.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbUnidad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbUnidadActionPerformed(evt);
            }
        });
        cmbUnidad.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbUnidadKeyPressed(evt);
            }
        });
        pnlCab.add(cmbUnidad);
        cmbUnidad.setBounds(280, 30, 110, 27);

        txtCosto.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCostoFocusGained(evt);
            }
        });
        pnlCab.add(txtCosto);
        txtCosto.setBounds(480, 30, 110, 27);

        txtTotal.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtTotalFocusGained(evt);
            }
        });
        pnlCab.add(txtTotal);
        txtTotal.setBounds(590, 30, 120, 27);

        jLabel1.setText("PRODUCTO");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(10, 5, 270, 25);

        jLabel2.setText("UNIDAD");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(280, 5, 110, 25);

        jLabel3.setText("CANTIDAD");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(390, 5, 90, 25);

        jLabel4.setText("COSTO");
        pnlCab.add(jLabel4);
        jLabel4.setBounds(480, 5, 110, 25);

        jLabel5.setText("TOTAL");
        pnlCab.add(jLabel5);
        jLabel5.setBounds(592, 5, 100, 25);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel6.setText("ALMACEN ");
        pnlCab.add(jLabel6);
        jLabel6.setBounds(830, 5, 210, 25);

        txtAlmacen.setEditable(false);
        pnlCab.add(txtAlmacen);
        txtAlmacen.setBounds(830, 30, 160, 27);

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/folder_accept.png"))); // NOI18N
        btnAgregar.setText("Actualizar");
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        pnlCab.add(btnAgregar);
        btnAgregar.setBounds(710, 30, 110, 27);

        chkInventarioInicial.setText("Inventario inicial");
        pnlCab.add(chkInventarioInicial);
        chkInventarioInicial.setBounds(1000, 30, 140, 23);

        getContentPane().add(pnlCab, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtClienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtClienteKeyPressed
        if ((evt.getKeyCode() != KeyEvent.VK_ENTER || evt.getKeyCode() != KeyEvent.VK_DOWN)) {
            if (tblGridProducto.getRowCount() > 0) {
                showPopupsearch(evt, txtCliente);
            }
        }
        // While the popup is open, Enter or Down moves focus into its table and selects the first
        // row, so arrow keys and Enter work there.
        if (op_show == 1) {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
                if (tblGridProducto.getRowCount() > 0) {
                    jScrollCliente.requestFocus();
                    tblGridProducto.requestFocus();
                    tblGridProducto.changeSelection(0, 0, false, false);
                }
            }
        }
    }//GEN-LAST:event_txtClienteKeyPressed

    private void txtTotalFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtTotalFocusGained
        // Focus on total switches the calculation to cost = total / quantity.
        opPres = 2;
    }//GEN-LAST:event_txtTotalFocusGained

    private void txtCostoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCostoFocusGained
        // Focus on cost or quantity switches the calculation to total = cost × quantity.
        opPres = 1;
    }//GEN-LAST:event_txtCostoFocusGained

    private void txtCantidadFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCantidadFocusGained
        opPres = 1;
    }//GEN-LAST:event_txtCantidadFocusGained

    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAgregarActionPerformed
        // Grabar runs only after every required field is present.
        if (Validate()) {
            Grabar();
        }
    }//GEN-LAST:event_btnAgregarActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        if (tblGrid.getSelectedRowCount() > 0) {
            int row = tblGrid.getSelectedRow();
            int r = JOptionPane.showConfirmDialog(rootPane, "Esta seguro de eliminar el registro de la lista", "Aviso", JOptionPane.YES_NO_OPTION);
            System.err.println("yes :" + r);
            // Zero is JOptionPane.YES_OPTION.
            if (r == 0) {
                QuitarItem(row);
            }

        } else {
            JOptionPane.showMessageDialog(rootPane, serie, item, JOptionPane.INFORMATION_MESSAGE);
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    private void tblGridFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tblGridFocusGained
    }//GEN-LAST:event_tblGridFocusGained

    private void tblGridKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblGridKeyReleased
    }//GEN-LAST:event_tblGridKeyReleased

    private void cmbUnidadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbUnidadActionPerformed
    }//GEN-LAST:event_cmbUnidadActionPerformed

    private void txtClienteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtClienteActionPerformed
    }//GEN-LAST:event_txtClienteActionPerformed

    private void cmbUnidadKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbUnidadKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
        }
    }//GEN-LAST:event_cmbUnidadKeyPressed

    /**
     * Standalone launch for the dialog. It uses Nimbus if that look and feel is installed and
     * exits the JVM when the window closes. The bare constructor means no inventory rows are
     * loaded.
     */
    public static void main(String args[]) {

        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewIngItemsinventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewIngItemsinventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewIngItemsinventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewIngItemsinventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmNewIngItemsinventario dialog = new frmNewIngItemsinventario(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    @Override
    protected JRootPane createRootPane() {
        // Escape anywhere in the focused window hides the dialog, using setVisible(false) rather
        // than dispose.
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes the binding fire whichever component inside the dialog has
        // focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;
    }

    /**
     * Builds the product search popup: the result table sits inside a scroll pane, and the scroll
     * pane sits inside a JPopupMenu.
     */
    private void iniCliente() {

        tblGridProducto.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridProducto.setSelectAllForEdit(true);
        tblGridProducto.setSelectAllForKeyEvent(true);
        tblGridProducto.setBorder(BorderFactory.createEmptyBorder());
        /*
         * Insertamos JTableGrilla en el panel de Busqueda
         */
        jScrollCliente.setViewportView(tblGridProducto);
        jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setPreferredSize(new Dimension(550, 250));
        /*
         * Insertamos jScrollCliente al popup
         */
        menucliente = new JPopupMenu();
        menucliente.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        menucliente.add(jScrollCliente);
        jScrollCliente.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        // Sets the popup columns. This is separate from cabecera, which sets the grid columns.
        Cabecera();
        // Every insertion into or removal from the product field starts a new CargarProducto
        // search.
        setJTexFieldChanged_cliente(txtCliente);

        tblGridProducto.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                // Enter (10) picks the highlighted product and sends focus to the unit combo.
                if (evt.getKeyCode() == 10) {
                    Seleccionar();
                    cmbUnidad.requestFocus();

                }
            }
        });

        tblGridProducto.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // A double-click on a popup row selects that product.
                nuevaventa(evt);
            }
        });

    }

    public void nuevaventa(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            Seleccionar();
        }
    }

    /**
     * Copies the selected popup row into the entry fields, using the matching row of tblPer.
     */
    private void Seleccionar() {
        int row = tblGridProducto.getSelectedRow();
        Id_Producto = tblPer.getValueAt(row, 1).toString();
        ListarUnidad(Id_Producto);
        // setText removes and then inserts text, so the product field's listener starts new
        // searches with this text; the popup has already been filled and is hidden below.
        txtCliente.setText(tblPer.getValueAt(row, 3).toString());
        // If opPres is 1, this edit fires CalcToTotal(1), so the total is refreshed from the new
        // cost.
        txtCosto.setText(tblPer.getValueAt(row, 6).toString());
        StockH = tblPer.getValueAt(row, 12).toString();
        cmbUnidad.requestFocus();
        menucliente.setVisible(false);
        this.op_show = 0;
        cmbUnidad.requestFocus();


    }

    /**
     * Four visible popup columns, filled from tblPer columns 1, 3, 4 and 5.
     */
    private void Cabecera() {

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
     * Runs the product search in a SwingWorker and refills the popup table in done(). Several
     * searches can be running at once while the user types, and all of them share tblPer.
     */
    private void CargarProducto(final String condi) {

        SwingWorker work = new SwingWorker() {
            private LogProducto LogP;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogP = new LogProducto();
                // The text is upper-cased and its single quotes are doubled before it is placed in
                // the pattern. Example: "tor" becomes ilike '%TOR%'.
                IdS.setCondicion(" where  upper(producto || familia) ilike '%" + condi.toUpperCase().replace("'", "''") + "%'");
                tblPer = LogP.v_detproducto(IdS);
                return tblPer;
            }

            @Override
            protected void done() {
                Gutil.limpiarDatos(tblGridProducto, ModelCli);
                for (int i = 0; i < tblPer.getRowCount(); i++) {
                    ModelCli.addRow(new Object[]{tblPer.getValueAt(i, 1), tblPer.getValueAt(i, 3), tblPer.getValueAt(i, 4), tblPer.getValueAt(i, 5)});
                }

            }
        };
        work.execute();
    }

    /**
     * Builds a new unit model from the cached LPrecios price list. The parameter holds a product
     * id, not a clause.
     */
    private void ListarUnidad(final String Condicion) {
        cboUnidad = new ComboBoxModel();
        List< EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                // Keeps entries whose product id equals the trimmed argument, ignoring case, and
                // whose estado is 1. With no match the combo ends up empty.
                returnValue = o.getId_producto().equalsIgnoreCase(Condicion.trim()) && o.getId_estado() == 1;
                return returnValue;
            }
        });
        for (EPrecios Ep : search) {
            // Each matching price adds its sale-unit id with the unit name as the shown text. A
            // unit that appears in two entries is added twice.
            cboUnidad.Add(Ep.getId_unidadventa(), Ep.getUnidad());
        }

        cmbUnidad.setModel(cboUnidad);
    }

    private void setJTexFieldChanged_cliente(JTextField txt) {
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

    /**
     * Attribute-only CHANGE events are ignored; only text insertions and removals start a search.
     */
    private void printItcli(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();


        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            ChangedCliente();

        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            ChangedCliente();
        }

    }

    /**
     * A NullPointerException raised while starting the search is ignored.
     */
    private void ChangedCliente() {
        try {
            CargarProducto(txtCliente.getText());
        } catch (NullPointerException ex) {
        }
    }
/**
 * The op parameter shadows the field op: 1 computes the total from cost and quantity, 2 computes
 * the cost from total and quantity. A blank field counts as 0. Text that is not a number makes
 * Double.valueOf throw, and the other field is left unchanged.
 */
private void CalcToTotal(int op){
     String valData=null;
      double Importe=0.00;
        String Cantidad=null;
        Cantidad=txtCantidad.getText();
      if (!Gutil.isNotBlank(Cantidad)) {
            Cantidad="0";
        }
    if(op==1){
     valData=txtCosto.getText();
      if (!Gutil.isNotBlank(valData)) {
            valData="0";
        }
                        // Example: quantity "4" and cost "2.5" give 10.0, written as "10.0" by
                        // String.valueOf.
                        Importe=Double.valueOf(valData)*Double.valueOf(Cantidad);
                        txtTotal.setText(String.valueOf(Importe));
    }
    if(op==2){
        valData=txtTotal.getText();
              if (!Gutil.isNotBlank(valData)) {
            valData="0";
        }
                        
                        // Example: total "10" and quantity "4" give cost 2.5. When quantity is 0
                        // and a product is chosen, the cost is left as it is and the warning
                        // appears on every edit of the total; with no product the cost is set to
                        // 0.0.
                        if(Double.valueOf(Cantidad)>0){
                       Importe=Double.valueOf(valData)/Double.valueOf(Cantidad);
                        }else{
                            if(Id_Producto != null && Id_Producto.length()>0){
                              txtCantidad.requestFocus();  
                JOptionPane.showMessageDialog(this, "NO HA INGRESADO NINGUN VALOR EN CANTIDAD  ", "AVISO", JOptionPane.WARNING_MESSAGE);
                return;
                            
                            }

                        }
                        txtCosto.setText(String.valueOf(Importe));
                       
                    }
                  
}






    /*
     * Evento para configurar el txtCosto
     */
    private void setJTexFieldChanged_Costo(JTextField txt) {
        // One listener per field. All three event kinds go to printItCosto.
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                printItCosto(documentEvent);
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                printItCosto(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printItCosto(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printItCosto(DocumentEvent documentEvent) {

        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged_costo();

        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
           txtChanged_costo();
        }

    }
/**
 * Recalculates only while quantity or cost has focus, so writes made by CalcToTotal(2) into
 * txtCosto do not loop back.
 */
private void txtChanged_costo() {

                if (opPres == 1) {
                        CalcToTotal(1);
                }
}
    
    /*
     * Evento para configurar el txtTotal
     */
    private void setJTexFieldChanged_Total(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt_total(documentEvent);
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                printIt_total(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printIt_total(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printIt_total(DocumentEvent documentEvent) {

        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged_total();

        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
           txtChanged_total();
        }

    }
    
    private void txtChanged_total() {

                // Recalculates only while total has focus, so the total written by CalcToTotal(1)
                // does not recompute the cost.
                if (opPres == 2) {
                        CalcToTotal(2);
                }
}
    
    
    /*
     * Evento para configurar el Filtrar
     */
    private void setJTexFieldChanged_txtFiltrar(JTextField txt) {
        // changedUpdate goes to printItcli, which ignores CHANGE events, so only insertions and
        // removals in the filter reload the grid.
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                printItFill(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printItFill(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printItFill(DocumentEvent documentEvent) {

        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            ChangedProducto();

        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            ChangedProducto();
        }

    }
    
      /**
       * Listar reads the filter text itself inside its worker, so it is always given the fixed
       * condicion. A NullPointerException raised while starting it is ignored.
       */
      private void ChangedProducto() {
        try {
            Listar(condicion);
        } catch (NullPointerException ex) {
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAgregar;
    private javax.swing.JCheckBox chkInventarioInicial;
    /**
     * Declared without a type argument, so ListarUnidad can install the project's ComboBoxModel on
     * it.
     */
    private javax.swing.JComboBox cmbUnidad;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtAlmacen;
    private javax.swing.JTextField txtCantidad;
    private javax.swing.JTextField txtCliente;
    private javax.swing.JTextField txtCosto;
    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTextField txtTotal;
    // End of variables declaration//GEN-END:variables
}
