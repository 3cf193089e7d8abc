/*
 * Builds the production-order form in code and saves it through
 * LogProduccion.GrabarOrdenProduccion. The two-argument constructor starts a new order (op 1),
 * numbered from the OPR series of the session's branch. The four-argument constructor loads one
 * v_ordenproduccion row and its detail lines (op 2). Enter on the client, product, responsible and
 * material code fields runs a lookup that fills the read-only name fields and the private ids, and
 * Grabar later checks those ids against what is still typed. Materials are staged one at a time in
 * the material array and then copied into ModelMat, which is sent whole as the order detail.
 */
package vista.gui.produccion;

import Common.IdSeries;
import Components.ComboBox.ComboBoxModel;
import Produccion.IdProduccion;
import Produccion.LogProduccion;
import Security.frmLogin;
import TableModel.ListTableModel;
import com.toedter.calendar.JDateChooser;
import database.DataSet;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.almacen.LogAlmacen;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;
import util.Gutil;
import vista.gui.listados.frmListadoProductos;

/**
 * Orden de produccion: registra una nueva (serie OPR de la sucursal) o muestra
 * y modifica la que le pasa su llamador (una fila de v_ordenproduccion). Con
 * ENTER se buscan el cliente (documento), el producto (codigo) y el
 * responsable (codigo de persona). Los materiales (codigo con ENTER o F1, almacen
 * y cantidad) salen del stock de su almacen al terminar la orden.
 */
public class frmNewOrdenProduccion extends javax.swing.JDialog {

    /** Medidas (ancho x largo) de los productos de la orden; las escribe frmCalculararea. */
    public static ModelClass ModelMedidas = new ModelClass();

    static {
        // The static block runs once per class load, so the shared ModelMedidas gets these 16
        // columns a single time however many dialogs are opened; whatever fills it must follow
        // this column order.
        for (String c : new String[]{"Medida", "Cantidad", "Ancho", "Largo", "Area", "Precio", "Total", "id_unidad",
            "id_producto", "id_lista", "id_unidaditem", "id_estado", "op", "id_item", "item_det", "id_old"}) {
            ModelMedidas.addColumn(c);
        }
    }

    private final Gutil format = new Gutil();
    /**
     * 1 for a new order, set to 2 by Editar; Grabar passes it as the operation code to
     * GrabarOrdenProduccion.
     */
    private int op = 1;
    /**
     * Stays 0 for new orders; Editar reads it from column 14 and uses it to load the detail lines.
     */
    private Long ID_ORDENPRODUCCION = 0L;
    /**
     * Set by BuscarCliente or Editar; null when no client matched, and sent as the order's person
     * as it stands.
     */
    private String Id_cliente;
    /**
     * The product code at the time of the last lookup; Grabar refuses to save when the code field
     * no longer equals it, so a code typed without pressing Enter is caught.
     */
    private String Id_producto;
    /**
     * Product unit from the lookup; null means no product was found, which Grabar treats as a
     * missing product.
     */
    private Integer Id_unidad;
    /**
     * Taken from the login (1 if none) for new orders or from column 20 when editing; it is the
     * order's warehouse, apart from the per-material warehouse combo.
     */
    private Integer Id_almacen;
    private String Id_sucursal;
    /**
     * Keys are plan ids (0L for no plan) and texts are the shown labels; cmbPlan uses it as its
     * model.
     */
    private final ComboBoxModel cboPlan = new ComboBoxModel();

    private final JTextField txtSerie = new JTextField(5);
    private final JTextField txtNumero = new JTextField(8);
    private final JDateChooser txtFecha = new JDateChooser();
    private final JComboBox cmbPlan = new JComboBox();
    private final JTextField txtDoccliente = new JTextField();
    private final JTextField txtCliente = new JTextField();
    private final JTextField txtIdProducto = new JTextField();
    private final JTextField txtProducto = new JTextField();
    private final JTextField txtCantidad = new JTextField("0.00");
    private final JTextField txtUnidad = new JTextField();
    private final JTextField txtMedida = new JTextField();
    private final JDateChooser txtFecInicio = new JDateChooser();
    private final JDateChooser txtFecFin = new JDateChooser();
    private final JTextField txtIdResponsable = new JTextField();
    private final JTextField txtResponsable = new JTextField();
    private final JTextField txtCosto = new JTextField("0.00");
    private final JTextField txtVenta = new JTextField("0.00");
    private final JTextField txtObs = new JTextField();
    private final JButton btnGrabar = new JButton("Grabar");
    private final JButton btnSalir = new JButton("Salir");
    /** Materiales: 0 codigo, 1 material, 2 almacen, 3 cantidad, 4 und, 5 id_almacen, 6 id_unidad, 7 id_lista. */
    private final ModelClass ModelMat = new ModelClass();
    private final JTable tblMateriales = new JTable(ModelMat);
    /**
     * Its selected value becomes the id_almacen column of each material row, while cmbAlmacen's
     * selected item fills the visible Almacen column.
     */
    private final ComboBoxModel cboAlmacen = new ComboBoxModel();
    private final JComboBox cmbAlmacen = new JComboBox();
    private final JTextField txtIdMaterial = new JTextField(8);
    private final JTextField txtMaterial = new JTextField(18);
    private final JTextField txtCantMaterial = new JTextField("0.00", 6);
    private final JButton btnAgregar = new JButton("Agregar");
    private final JButton btnQuitar = new JButton("Quitar");
    /**
     * Material staged between a lookup and Agregar: [0] code, [1] name, [2] id_unidad, [3] unit,
     * [4] id_lista; null when nothing is staged.
     */
    private String[] material;

    /**
     * The branch must be set before Numeracion, which filters the series by it; the warehouse
     * combo is preselected only after Init has filled it.
     */
    public frmNewOrdenProduccion(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        Init();
        Id_sucursal = format.getIdTienda();
        Id_almacen = frmLogin.ID_ALMACEN == null ? 1 : Integer.valueOf(frmLogin.ID_ALMACEN.trim());
        Numeracion();
        cboAlmacen.setSelectedValue(Id_almacen);
    }

    /**
     * Init runs first so the plan and warehouse combos are loaded before Editar selects values in
     * them.
     */
    public frmNewOrdenProduccion(java.awt.Frame parent, boolean modal, int row, ListTableModel data) {
        super(parent, modal);
        Init();
        Editar(row, data);
    }

    private void Init() {
        setTitle("ORDEN DE PRODUCCIÓN");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        txtCliente.setEditable(false);
        txtProducto.setEditable(false);
        txtUnidad.setEditable(false);
        txtResponsable.setEditable(false);
        txtFecha.setDate(format.getDateOfDay());
        txtFecInicio.setDate(format.getDateOfDay());
        txtFecFin.setDate(format.getDateOfDay());
        // The first entry uses key 0L as "no plan"; Grabar turns that key into a null plan id.
        cboPlan.Add(0L, "(Sin plan)");
        ListTableModel planes = DataSet.Vista("produccion.v_planproduccion", "where id_estado <> 7 and id_empresa = " + empresa());
        for (int i = 0; i < planes.getRowCount(); i++) {
            // The key is column 9 of the plan view; the label is column 0 and column 2 joined by a
            // space.
            cboPlan.Add(planes.getValueAt(i, 9), planes.getValueAt(i, 0) + " " + planes.getValueAt(i, 2));
        }
        cmbPlan.setModel(cboPlan);
        IdSistema IdA = new IdSistema();
        IdA.setCondicion("where id_estado = 1 and id_empresa = " + empresa() + " order by id_almacen");
        ListTableModel almacenes = new LogAlmacen().V_ALMACEN(IdA);
        for (int i = 0; i < almacenes.getRowCount(); i++) {
            cboAlmacen.Add(almacenes.getValueAt(i, 0), almacenes.getValueAt(i, 1));
        }
        cmbAlmacen.setModel(cboAlmacen);
        for (String c : new String[]{"Codigo", "Material", "Almacen", "Cantidad", "Und", "id_almacen", "id_unidad", "id_lista"}) {
            ModelMat.addColumn(c);
        }
        // Columns 5 to 7 carry ids used when saving; they remain in ModelMat whatever the table
        // shows.
        Gutil.setOcultarColumnasJTable(tblMateriales, new int[]{5, 6, 7});
        txtMaterial.setEditable(false);

        JPanel datos = new JPanel(new GridLayout(0, 4, 6, 4));
        JPanel numero = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        numero.add(txtSerie);
        numero.add(new JLabel("-"));
        numero.add(txtNumero);
        agregar(datos, "Nro. Orden :", numero);
        agregar(datos, "Fecha :", txtFecha);
        agregar(datos, "Plan :", cmbPlan);
        agregar(datos, "Medida :", txtMedida);
        agregar(datos, "Cliente (doc.) :", txtDoccliente);
        agregar(datos, "", txtCliente);
        agregar(datos, "Producto (cod.) :", txtIdProducto);
        agregar(datos, "", txtProducto);
        agregar(datos, "Cantidad :", txtCantidad);
        agregar(datos, "Unidad :", txtUnidad);
        agregar(datos, "Fec. Inicio :", txtFecInicio);
        agregar(datos, "Fec. Fin :", txtFecFin);
        agregar(datos, "Responsable (cod.) :", txtIdResponsable);
        agregar(datos, "", txtResponsable);
        agregar(datos, "Total costo :", txtCosto);
        agregar(datos, "Total venta :", txtVenta);
        agregar(datos, "Observaciones :", txtObs);
        datos.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(btnGrabar);
        botones.add(btnSalir);
        JPanel materiales = new JPanel(new BorderLayout());
        JPanel linea = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        linea.add(new JLabel("Material (cod., F1) :"));
        linea.add(txtIdMaterial);
        linea.add(txtMaterial);
        linea.add(new JLabel("Almacen :"));
        linea.add(cmbAlmacen);
        linea.add(new JLabel("Cantidad :"));
        linea.add(txtCantMaterial);
        linea.add(btnAgregar);
        linea.add(btnQuitar);
        materiales.add(linea, BorderLayout.PAGE_START);
        JScrollPane scroll = new JScrollPane(tblMateriales);
        scroll.setPreferredSize(new java.awt.Dimension(600, 120));
        materiales.add(scroll, BorderLayout.CENTER);
        materiales.setBorder(javax.swing.BorderFactory.createTitledBorder("Materiales"));
        getContentPane().add(datos, BorderLayout.PAGE_START);
        getContentPane().add(materiales, BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.PAGE_END);

        // enter() wraps each lookup so it runs only on Enter, not on every keystroke.
        txtDoccliente.addKeyListener(enter(() -> BuscarCliente()));
        txtIdProducto.addKeyListener(enter(() -> BuscarProducto()));
        txtIdResponsable.addKeyListener(enter(() -> BuscarResponsable()));
        txtIdMaterial.addKeyListener(enter(() -> BuscarMaterial()));
        // This is a second listener on the same field: Enter looks up the typed code, while F1
        // opens the product list directly.
        txtIdMaterial.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F1) {
                    SeleccionarMaterial();
                }
            }
        });
        btnAgregar.addActionListener(e -> AgregarMaterial());
        // Without a selected row the button does nothing.
        btnQuitar.addActionListener(e -> {
            if (tblMateriales.getSelectedRow() >= 0) {
                ModelMat.removeRow(tblMateriales.getSelectedRow());
            }
        });
        btnGrabar.addActionListener(e -> Grabar());
        // Salir and Escape hide the dialog rather than disposing it, unlike the window's close
        // button, which disposes it.
        btnSalir.addActionListener(e -> setVisible(false));
        getRootPane().registerKeyboardAction(e -> setVisible(false), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        pack();
    }

    private static void agregar(JPanel panel, String etiqueta, java.awt.Component campo) {
        panel.add(new JLabel(etiqueta));
        panel.add(campo);
    }

    /**
     * Returns a key listener that runs the given action only on Enter; other keys pass through
     * untouched.
     */
    private static KeyAdapter enter(Runnable accion) {
        return new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    accion.run();
                }
            }
        };
    }

    /**
     * Company id used in the plan and warehouse filters and in the saved order; falls back to "1"
     * when none is set.
     */
    private String empresa() {
        return format.getIdEmpresa() == null ? "1" : format.getIdEmpresa().trim();
    }

    /** La serie OPR de la sucursal y el numero que sigue. */
    private void Numeracion() {
        IdSeries IdSer = new IdSeries();
        // Only series 0001 of document OPR for transaction 34 is looked up, within the current
        // branch.
        IdSer.setCondicion("where id_tranzaccion='34' and documento='OPR' and serie='0001' and id_estado=1 and id_sucursal=" + Id_sucursal);
        ListTableModel t = new LogCommon().V_CONFIGSERIES(IdSer);
        if (t.getRowCount() > 0) {
            txtSerie.setText(t.getValueAt(0, 1).toString());
            // The number is the value in column 2 plus one, zero-padded to seven digits: a stored
            // 41 shows as 0000042. With no matching series both fields stay empty.
            txtNumero.setText(String.format("%07d", Integer.valueOf(t.getValueAt(0, 2).toString()) + 1));
        }
    }

    /** Muestra la orden que le pasa su llamador (fila de v_ordenproduccion). */
    private void Editar(int row, ListTableModel data) {
        op = 2;
        // Column 14 is the order id; this and the other indexes below follow the v_ordenproduccion
        // column order, so they must change together with that view.
        ID_ORDENPRODUCCION = Long.valueOf(data.getValueAt(row, 14).toString());
        txtSerie.setText(data.getValueAt(row, 9).toString());
        txtNumero.setText(data.getValueAt(row, 10).toString());
        // Serie and number cannot be edited once the order exists.
        txtSerie.setEditable(false);
        txtNumero.setEditable(false);
        txtFecha.setDate((Date) data.getValueAt(row, 1));
        cboPlan.setSelectedValue(data.getValueAt(row, 15));
        txtProducto.setText(data.getValueAt(row, 2).toString());
        txtIdProducto.setText(data.getValueAt(row, 11).toString());
        Id_producto = txtIdProducto.getText().trim();
        Id_unidad = Integer.valueOf(data.getValueAt(row, 12).toString());
        txtUnidad.setText(data.getValueAt(row, 4).toString());
        txtCantidad.setText(format.FormatMoney(data.getValueAt(row, 3).toString()));
        txtMedida.setText(data.getValueAt(row, 34).toString());
        txtFecInicio.setDate((Date) data.getValueAt(row, 5));
        txtFecFin.setDate((Date) data.getValueAt(row, 6));
        // Responsible and client values may be missing, so Objects.toString supplies an empty text
        // or, for Id_cliente, null.
        txtIdResponsable.setText(Objects.toString(data.getValueAt(row, 13), ""));
        txtResponsable.setText(Objects.toString(data.getValueAt(row, 7), ""));
        Id_cliente = Objects.toString(data.getValueAt(row, 17), null);
        txtDoccliente.setText(Objects.toString(data.getValueAt(row, 29), ""));
        txtCliente.setText(Objects.toString(data.getValueAt(row, 31), ""));
        Id_sucursal = data.getValueAt(row, 19).toString();
        Id_almacen = Integer.valueOf(data.getValueAt(row, 20).toString());
        txtObs.setText(data.getValueAt(row, 23).toString());
        txtCosto.setText(format.FormatMoney(data.getValueAt(row, 26).toString()));
        txtVenta.setText(format.FormatMoney(data.getValueAt(row, 27).toString()));
        setTitle("ORDEN DE PRODUCCIÓN " + data.getValueAt(row, 0) + " - " + data.getValueAt(row, 8));
        cboAlmacen.setSelectedValue(Id_almacen);
        IdProduccion IdDet = new IdProduccion();
        IdDet.setCondicion("where id_ordeproduccion=" + ID_ORDENPRODUCCION);
        ListTableModel det = new LogProduccion().V_DETPRODUCCION(IdDet);
        for (int i = 0; i < det.getRowCount(); i++) {
            // Detail columns are reordered into ModelMat's layout: 2 code, 4 material, 6
            // warehouse, 7 quantity, 5 unit, 3 warehouse id, 13 unit id, 14 price-list id.
            ModelMat.addRow(new Object[]{det.getValueAt(i, 2), det.getValueAt(i, 4), det.getValueAt(i, 6),
                det.getValueAt(i, 7), det.getValueAt(i, 5), det.getValueAt(i, 3),
                det.getValueAt(i, 13), det.getValueAt(i, 14)});
        }
    }

    private void BuscarCliente() {
        IdSistema IdS = new IdSistema();
        // Matches the document exactly after trimming it and doubling single quotes.
        IdS.setCondicion("where doc_persona='" + txtDoccliente.getText().trim().replace("'", "''") + "'");
        ListTableModel t = new LogCliente().V_CLIENTE(IdS);
        // With no match the id becomes null and the name is cleared, so a client from an earlier
        // lookup is not kept.
        Id_cliente = t.getRowCount() > 0 ? t.getValueAt(0, 0).toString() : null;
        txtCliente.setText(t.getRowCount() > 0 ? t.getValueAt(0, 1).toString() : "");
    }

    private void BuscarProducto() {
        IdSistema IdS = new IdSistema();
        IdS.setCondicion("where id_producto='" + txtIdProducto.getText().trim().replace("'", "''") + "'");
        ListTableModel t = new LogProducto().v_producto_stock(IdS);
        // The typed code is stored even when nothing matched; Id_unidad is then null, which keeps
        // Grabar from saving.
        Id_producto = txtIdProducto.getText().trim();
        Id_unidad = t.getRowCount() > 0 ? Integer.valueOf(t.getValueAt(0, 12).toString()) : null;
        txtProducto.setText(t.getRowCount() > 0 ? t.getValueAt(0, 1).toString() : "");
        txtUnidad.setText(t.getRowCount() > 0 ? t.getValueAt(0, 4).toString() : "");
    }

    /** El material por su codigo (su unidad de inventario); si no esta, el listado de productos. */
    private void BuscarMaterial() {
        IdSistema IdS = new IdSistema();
        // Only the product's inventory unit is looked up, and the first row returned is the one
        // used.
        IdS.setCondicion("where id_producto='" + txtIdMaterial.getText().trim().replace("'", "''") + "' and unidad_inventario=true");
        ListTableModel t = new LogProducto().v_precios(IdS);
        // An unknown code opens the product list instead, so the user can pick the material there.
        if (t.getRowCount() == 0) {
            SeleccionarMaterial();
            return;
        }
        // Positions follow the layout AgregarMaterial expects: view column 5 gives the name, 1 the
        // unit id, 2 the unit and 0 the price-list id.
        material = new String[]{txtIdMaterial.getText().trim(), t.getValueAt(0, 5).toString(), t.getValueAt(0, 1).toString(),
            t.getValueAt(0, 2).toString(), t.getValueAt(0, 0).toString()};
        txtMaterial.setText(material[1]);
    }

    private void SeleccionarMaterial() {
        // The list is modal with no parent frame, so setVisible blocks until it closes; getDatos
        // stays null if nothing was chosen, and the staged material is then left as it was.
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.getDatos() != null) {
            // Maps list columns 0, 1, 5, 6 and 4 onto the staged layout: code, name, id_unidad,
            // unit, id_lista.
            material = new String[]{v.getDatos()[0], v.getDatos()[1], v.getDatos()[5], v.getDatos()[6], v.getDatos()[4]};
            txtIdMaterial.setText(material[0]);
            txtMaterial.setText(material[1]);
        }
    }

    private void AgregarMaterial() {
        BigDecimal cantidad;
        try {
            // A quantity that does not parse counts as zero and is rejected below.
            cantidad = new BigDecimal(format.QuitarFormatNumer(txtCantMaterial.getText()));
        } catch (NumberFormatException ex) {
            cantidad = BigDecimal.ZERO;
        }
        // The staged material must still match the code field, so editing the code after a lookup
        // forces a new lookup; the quantity must also be positive.
        if (material == null || !material[0].equals(txtIdMaterial.getText().trim()) || cantidad.signum() <= 0) {
            JOptionPane.showMessageDialog(this, "Ingrese el codigo del material y su cantidad", "Alerta", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Each call adds a new row, even if the same code is already listed.
        ModelMat.addRow(new Object[]{material[0], material[1], cmbAlmacen.getSelectedItem(), format.FormatMoney(cantidad.toString()),
            material[3], cboAlmacen.getSelectedValue(), material[2], material[4]});
        // Clearing the stage means the next material needs its own lookup.
        material = null;
        txtIdMaterial.setText("");
        txtMaterial.setText("");
        txtCantMaterial.setText("0.00");
        txtIdMaterial.requestFocus();
    }

    private void BuscarResponsable() {
        IdPersona IdP = new IdPersona();
        // The id is compared as text, so any typed value can be matched against it.
        IdP.setCondicion("where id_persona::text='" + txtIdResponsable.getText().trim().replace("'", "''") + "'");
        ListTableModel t = new LogPersona().v_persona(IdP);
        // Only the name field is filled; Grabar sends the typed code as the responsible only while
        // this name is non-empty.
        txtResponsable.setText(t.getRowCount() > 0 ? t.getValueAt(0, 2).toString() : "");
    }

    private static String fecha(JDateChooser f) {
        // Dates go out as yyyy-MM-dd text, or null when the chooser is empty.
        return f.getDate() == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(f.getDate());
    }

    private void Grabar() {
        // Requires a product found by lookup whose code has not been edited since.
        if (Id_unidad == null || txtProducto.getText().isEmpty() || !txtIdProducto.getText().trim().equals(Id_producto)) {
            JOptionPane.showMessageDialog(this, "Ingrese el codigo del producto a producir", "Alerta", JOptionPane.ERROR_MESSAGE);
            return;
        }
        BigDecimal cantidad;
        // An unparseable quantity is sent as zero rather than stopping the save.
        try {
            cantidad = new BigDecimal(format.QuitarFormatNumer(txtCantidad.getText()));
        } catch (NumberFormatException ex) {
            cantidad = BigDecimal.ZERO;
        }
        IdProduccion IdProd = new IdProduccion();
        IdProd.setOp(op);
        IdProd.setId_ordeproduccion(ID_ORDENPRODUCCION);
        Object plan = cboPlan.getSelectedValue();
        // The 0L "no plan" key, or no selection at all, is saved as a null plan.
        IdProd.setId_plan(plan == null || Long.parseLong(plan.toString()) == 0 ? null : Long.valueOf(plan.toString()));
        IdProd.setId_empresa(Integer.valueOf(empresa()));
        IdProd.setId_sucursal(Id_sucursal);
        IdProd.setId_almacen(Id_almacen);
        // Transaction 34 is the same one Numeracion uses for the OPR series.
        IdProd.setId_tranzaccion("34");
        // The comprobante id is looked up by its short name OPR on every save, taking the first
        // row.
        IdProd.setId_comprobante(((Number) DataSet.Listar("select id_comprobante from public.tbl_comprobante where descripcion_corta = 'OPR'")
                .getValueAt(0, 0)).intValue());
        IdProd.setSerie(txtSerie.getText());
        IdProd.setNumero(txtNumero.getText());
        // Unlike the other dates, the order date goes out as Timestamp text that includes the time
        // of day.
        IdProd.setFecha(new Timestamp(txtFecha.getDate().getTime()).toString());
        IdProd.setId_producto(txtIdProducto.getText().trim());
        IdProd.setId_unidad(Id_unidad);
        IdProd.setCantidad(cantidad);
        IdProd.setMedida(txtMedida.getText());
        IdProd.setFecha_inicio(fecha(txtFecInicio));
        IdProd.setFecha_fin(fecha(txtFecFin));
        // The delivery date is the same as the end date.
        IdProd.setFecha_entrega(fecha(txtFecFin));
        IdProd.setId_responsable(txtResponsable.getText().isEmpty() ? null : txtIdResponsable.getText());
        IdProd.setId_persona(Id_cliente);
        // The currency is fixed at 1.
        IdProd.setId_moneda(1);
        IdProd.setImp_totalcosto(new BigDecimal(format.QuitarFormatNumer(txtCosto.getText())));
        IdProd.setImp_totalventa(new BigDecimal(format.QuitarFormatNumer(txtVenta.getText())));
        IdProd.setObservaciones(txtObs.getText());
        IdProd.setId_usuario(frmLogin.Id_Usuario);
        // The whole material model is passed as the detail, id columns included.
        IdProd.setModelo(ModelMat);
        Object[] obj = new LogProduccion().GrabarOrdenProduccion(IdProd);
        // Only "Ok" as the first element counts as success; otherwise the whole result array is
        // shown as the message.
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(this, "Orden de produccion " + txtSerie.getText() + "-" + txtNumero.getText() + " grabada",
                    "Informacion", JOptionPane.INFORMATION_MESSAGE);
            setVisible(false);
        } else {
            JOptionPane.showMessageDialog(this, obj, "Alerta", JOptionPane.ERROR_MESSAGE);
        }
    }
}
