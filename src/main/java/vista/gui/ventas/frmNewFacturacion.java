/*
 * Builds, loads and emits one sales document in a dialog. Every constructor first calls iniciar,
 * which sets up the columns and layout, reads the active IGV rate and exchange rate and, when data
 * is given, the next number of the series. The constructor then sets op or modo and fills
 * ModelDetalle through Agregar, CargarVales, CargarDocumento or the preventa loop. Every change to
 * the lines ends in Calcular, which writes the three total fields from column 7. Grabar reads
 * those totals back, with the discounts from column 6, into an IdFacturacion and hands it,
 * together with the line model, to LogFacturacion.GrabarFacturacion.
 */
package vista.gui.ventas;

import Security.frmLogin;
import TableModel.ListTableModel;
import database.DataSet;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import util.Gutil;

/**
 * Documento de venta: muestra el comprobante, serie y siguiente numero que le pasan, el cliente y las lineas de lo
 * que se factura y los totales con IGV; Grabar emite el documento (LogFacturacion.GrabarFacturacion).
 * Modos: (data) venta nueva; (tblFac, fila) modificar una venta; (data, 5) vales de consumo; (data, 5, 6) canje de
 * documentos de venta; (data, 6, 7) notas de salida; (data, tblPreventa, 1, 1, fila) preventa.
 */
public class frmNewFacturacion extends javax.swing.JDialog {

    /** 1 cuando el documento se emitio. */
    public int acepta = 0;
    /** Medidas de las lineas (las escribe frmCalculararea). */
    public static ModelClass ModelMedidas;

    /**
     * Used both ways: Calcular writes formatted money text, and numeroDec strips that format again
     * when Grabar reads the totals back.
     */
    private final Gutil format = new Gutil();
    private final LogFacturacion LogF = new LogFacturacion();
    /**
     * Stays 1 except in the modify constructor, which sets 2 after iniciar and before
     * CargarDocumento.
     */
    private int op = 1;                 // 1 nuevo, 2 modificar
    /**
     * Set by the constructors after iniciar. Grabar reads it: 5 sends op_vale 1, 6 or 7 sends the
     * canje ids, and 1 sends the preventa ids.
     */
    private int modo = 0;               // 0 venta, 5 vales, 6 canje, 7 notas de salida, 1 preventa
    private int id_facturacion, id_sucursal, id_comprobante;
    /**
     * id_vales and id_canje start empty and are filled only by CargarVales and the canje
     * constructor. Grabar always sends id_vales.
     */
    private String Id_Cliente, id_vendedor, id_vales = "", id_canje = "";
    private Long Id_Direccion, id_cotizapreventa;
    private int id_sucursalpreventa, id_moneda = 1, id_tipocambio, id_igv;
    /**
     * These defaults stay when iniciar finds no active IGV or exchange-rate row. id_igv and
     * id_tipocambio then stay 0.
     */
    private BigDecimal tipo_cambio = BigDecimal.ONE, porcent_igv = new BigDecimal("18");

    private final JTextField txtDocumento = new JTextField(5), txtSerie = new JTextField(5), txtNumero = new JTextField(8),
            txtFecha = new JTextField(10), txtDocCliente = new JTextField(11), txtCliente = new JTextField(30),
            txtDireccion = new JTextField(30), txtGlosa = new JTextField(30), txtCodigo = new JTextField(8),
            txtCantidad = new JTextField(6), txtValorVenta = new JTextField(9), txtIgv = new JTextField(9),
            txtTotal = new JTextField(9);
    /**
     * Grabar stores the selected index + 1, so item order fixes the ids: CONTADO 1, CREDITO 2,
     * SOLES 1, DOLARES 2. CargarDocumento maps a stored 2 back to index 1.
     */
    private final JComboBox<String> cboTipoVenta = new JComboBox<>(new String[]{"CONTADO", "CREDITO"});
    private final JComboBox<String> cboMoneda = new JComboBox<>(new String[]{"SOLES", "DOLARES"});
    private final JButton btnAgregar = new JButton("Agregar"), btnQuitar = new JButton("Quitar"),
            btnGrabar = new JButton("Grabar"), btnCancelar = new JButton("Cancelar");
    private final ModelClass ModelDetalle = new ModelClass();
    private final JTable tblDetalle = new JTable();
    /**
     * Assigned in iniciar. The constructors that load their own lines hide it after iniciar, so
     * codes cannot be typed by hand there.
     */
    private JPanel pnlProducto;

    /** Venta nueva: data = [documento, serie, id_sucursal]. */
    public frmNewFacturacion(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        iniciar(data);
    }

    /** Modificar la venta de la fila de la lista de ventas ([0] id_facturacion, [16] id_sucursal). */
    public frmNewFacturacion(java.awt.Frame parent, boolean modal, ListTableModel tblFac, int row) {
        super(parent, modal);
        // Passing null skips the series lookup. Documento, serie, number and id_comprobante come
        // from the stored sale in CargarDocumento instead.
        iniciar(null);
        op = 2;
        // Column 0 of the sales list row is the id of the document to reload.
        id_facturacion = Integer.parseInt(tblFac.getValueAt(row, 0).toString());
        CargarDocumento();
    }

    /** Vales de consumo (op 5): data = [documento, serie, id_sucursal, cliente, mes(, familias, ids vales, sucursales)]. */
    public frmNewFacturacion(java.awt.Frame parent, boolean modal, ArrayList data, int op_form) {
        super(parent, modal);
        iniciar(data);
        // The caller must pass 5 for Grabar to mark the document as billing vales.
        modo = op_form;
        pnlProducto.setVisible(false);
        CargarVales(data);
    }

    /** Canje de documentos (5,6) o notas de salida (6,7): data = [documento, serie, id_sucursal, doc cliente, ids, sucursales, id cliente]. */
    public frmNewFacturacion(java.awt.Frame parent, boolean modal, ArrayList data, int op_form, int op_doc) {
        super(parent, modal);
        iniciar(data);
        // Only op_doc 6 selects canje; any other value gives notas de salida (7).
        modo = op_doc == 6 ? 6 : 7;
        pnlProducto.setVisible(false);
        // data[4] is a comma list of ids. It goes through lista before reaching the in (...)
        // clause, so only digit tokens end up in the SQL.
        id_canje = String.valueOf(data.get(4));
        // The client id in data[6] is preferred; the document number in data[3] is used when
        // data[6] is absent or null.
        BuscarCliente(data.size() > 6 && data.get(6) != null ? data.get(6).toString() : String.valueOf(data.get(3)));
        if (modo == 6) {
            // Both queries return the 13 columns Agregar copies: the lines not in state 3 of the
            // listed documents, with two nulls standing for id_vale and id_sucursalvale.
            Agregar(DataSet.Listar("select item, id_producto, descripcion, unidad, cantidad, precio, imp_dscto, imp_total,"
                    + " id_unidadventa, id_listaprecio, id_almacen, null, null from ventas.tbl_detfacturacion where id_estado <> 3"
                    + " and id_facturacion in (" + lista(id_canje) + ") order by id_facturacion, item"));
        } else {
            Agregar(DataSet.Listar("select item, id_producto, descripcion, unidad, cantidad, precio, imp_dscto, imp_total, id_unidadventa,"
                    + " id_lista, id_almacen, null, null from almacen.v_detnotaingreso where id_movimiento in (" + lista(id_canje) + ")"
                    + " and estado <> '3' order by id_movimiento, item"));
        }
        Calcular();
    }

    /** Preventa: data = [documento, serie, id_sucursal]; la fila de la lista de preventas. */
    public frmNewFacturacion(java.awt.Frame parent, boolean modal, ArrayList data, ListTableModel tblPreventa, int a, int b, int row) {
        super(parent, modal);
        iniciar(data);
        modo = 1;
        pnlProducto.setVisible(false);
        // Columns of the preventa list row: 26 preventa id, 27 its branch, 19 client, 16 seller,
        // 18 glosa, 23 sale type (2 is credit).
        id_cotizapreventa = Long.valueOf(tblPreventa.getValueAt(row, 26).toString());
        id_sucursalpreventa = Integer.parseInt(tblPreventa.getValueAt(row, 27).toString());
        BuscarCliente(String.valueOf(tblPreventa.getValueAt(row, 19)));
        id_vendedor = tblPreventa.getValueAt(row, 16) == null ? null : tblPreventa.getValueAt(row, 16).toString();
        txtGlosa.setText(String.valueOf(tblPreventa.getValueAt(row, 18) == null ? "" : tblPreventa.getValueAt(row, 18)));
        if (tblPreventa.getValueAt(row, 23) != null && "2".equals(tblPreventa.getValueAt(row, 23).toString())) {
            cboTipoVenta.setSelectedIndex(1);
        }
        ListTableModel t = DataSet.Listar("select * from ventas.v_detcotizaprevente where id_cotizapreventa = ? and id_sucursal = ?",
                id_cotizapreventa, id_sucursalpreventa);
        // lo que falta facturar de cada linea ([34] pendiente; [28] id de la linea, que se marca facturada al grabar)
        for (int i = 0; i < t.getRowCount(); i++) {
            // Column 34 holds the quantity still to bill. Annulled lines (state 3 in column 19)
            // and lines with nothing pending are skipped.
            BigDecimal pendiente = numeroDec(t.getValueAt(i, 34));
            if (!"3".equals(String.valueOf(t.getValueAt(i, 19))) && pendiente.signum() > 0) {
                // When the pending quantity equals the full quantity in column 5, the stored
                // discount [23] and total [9] are kept. Otherwise the discount is 0 and the total
                // is pending × price, half-up to 2 decimals. For example, 3 × 4.335 = 13.005
                // becomes 13.01.
                boolean todo = pendiente.compareTo(numeroDec(t.getValueAt(i, 5))) == 0;
                BigDecimal precio = numeroDec(t.getValueAt(i, 7));
                // Column 29 becomes the warehouse only when it reads as a number. Column 28, the
                // preventa line id, goes into id_origen.
                ModelDetalle.addRow(new Object[]{ModelDetalle.getRowCount() + 1, t.getValueAt(i, 2), t.getValueAt(i, 3),
                    t.getValueAt(i, 4), pendiente, precio, todo ? t.getValueAt(i, 23) : BigDecimal.ZERO,
                    todo ? t.getValueAt(i, 9) : pendiente.multiply(precio).setScale(2, BigDecimal.ROUND_HALF_UP),
                    t.getValueAt(i, 11), t.getValueAt(i, 12), numero(t.getValueAt(i, 29)), null, null, t.getValueAt(i, 28)});
            }
        }
        Calcular();
    }

    private void iniciar(ArrayList data) {
        setTitle("Documento de venta");
        // Each new dialog replaces the shared static model with an empty one, so measures left by
        // an earlier dialog are dropped.
        ModelMedidas = new ModelClass();
        for (String c : new String[]{"#", "Cantidad", "Medida", "Importe", "+", "Ancho", "Largo", "categoria", "idproducto",
            "idunidad", "idlista", "estado", "op", "items", "item", "id"}) {
            ModelMedidas.addColumn(c);
        }
        // The 14 columns are positional. Agregar copies 0 to 12 from queries, Calcular sums 7,
        // Grabar sums 6, and 13 is set only by the preventa loop.
        for (String c : new String[]{"#", "Codigo", "Producto", "Und", "Cantidad", "P.Unit", "Dscto", "Total", "id_unidad",
            "id_lista", "id_almacen", "id_vale", "id_sucursalvale", "id_origen"}) {
            ModelDetalle.addColumn(c);
        }
        tblDetalle.setModel(ModelDetalle);
        // The id columns 8 to 13 are hidden from the user but stay in the model that Grabar passes
        // on.
        Gutil.setOcultarColumnasJTable(tblDetalle, new int[]{8, 9, 10, 11, 12, 13});
        // The client name can change only through BuscarCliente. txtDocCliente stays editable so
        // that Enter can search.
        for (JTextField t : new JTextField[]{txtDocumento, txtSerie, txtNumero, txtFecha, txtCliente, txtValorVenta, txtIgv, txtTotal}) {
            t.setEditable(false);
        }
        JPanel cab = new JPanel(new GridLayout(0, 1));
        cab.add(fila(new JLabel("Documento"), txtDocumento, new JLabel("Serie"), txtSerie, new JLabel("Numero"), txtNumero,
                new JLabel("Fecha"), txtFecha));
        cab.add(fila(new JLabel("RUC/DNI"), txtDocCliente, new JLabel("Cliente"), txtCliente));
        cab.add(fila(new JLabel("Direccion"), txtDireccion, new JLabel("T.Venta"), cboTipoVenta, new JLabel("Moneda"), cboMoneda));
        cab.add(fila(new JLabel("Glosa"), txtGlosa));
        pnlProducto = fila(new JLabel("Codigo"), txtCodigo, new JLabel("Cantidad"), txtCantidad, btnAgregar, btnQuitar);
        cab.add(pnlProducto);
        JPanel pie = new JPanel(new GridLayout(0, 1));
        pie.add(fila(new JLabel("Valor venta"), txtValorVenta, new JLabel("IGV"), txtIgv, new JLabel("Total"), txtTotal));
        pie.add(fila(btnGrabar, btnCancelar));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(cab, BorderLayout.NORTH);
        JScrollPane sp = new JScrollPane(tblDetalle);
        sp.setPreferredSize(new java.awt.Dimension(720, 220));
        getContentPane().add(sp, BorderLayout.CENTER);
        getContentPane().add(pie, BorderLayout.SOUTH);

        txtDocCliente.addActionListener(e -> BuscarCliente(txtDocCliente.getText().trim()));
        txtCodigo.addActionListener(e -> txtCantidad.requestFocus());
        txtCantidad.addActionListener(e -> AgregarProducto());
        btnAgregar.addActionListener(e -> AgregarProducto());
        btnQuitar.addActionListener(e -> Quitar());
        btnGrabar.addActionListener(e -> Grabar());
        btnCancelar.addActionListener(e -> dispose());
        // Escape closes like Cancelar, without saving, so acepta stays 0.
        getRootPane().registerKeyboardAction(e -> dispose(), javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

        txtFecha.setText(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()));
        // Of the active rows, the one marked predeterminado comes first, then the highest id. Only
        // one row is read.
        ListTableModel igv = DataSet.Listar("select id_igv, porcentaje from public.tbl_igv where id_estado = 1 order by predeterminado desc, id_igv desc limit 1");
        if (igv.getRowCount() > 0) {
            id_igv = (Integer) igv.getValueAt(0, 0);
            porcent_igv = (BigDecimal) igv.getValueAt(0, 1);
        }
        // Same rule for the exchange rate: the default row first, then the latest date.
        ListTableModel tc = DataSet.Listar("select id_tipocambio, venta from public.tbl_tipocambio where id_estado = 1 order by predeterminado desc, fecha desc limit 1");
        if (tc.getRowCount() > 0) {
            id_tipocambio = (Integer) tc.getValueAt(0, 0);
            tipo_cambio = (BigDecimal) tc.getValueAt(0, 1);
        }
        if (data != null) {
            txtDocumento.setText(String.valueOf(data.get(0)));
            txtSerie.setText(String.valueOf(data.get(1)));
            // data[2] is used as the branch when it is numeric; otherwise the branch falls back to
            // Gutil.ID_TIENDA.
            id_sucursal = data.size() > 2 && data.get(2) != null && Gutil.isNumber(data.get(2).toString())
                    ? Integer.parseInt(data.get(2).toString()) : Integer.parseInt(Gutil.ID_TIENDA);
            // Must run after documento, serie and id_sucursal are set, since the lookup filters by
            // all three.
            SiguienteNumero();
        }
    }

    private static JPanel fila(java.awt.Component... cs) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        for (java.awt.Component c : cs) {
            p.add(c);
        }
        return p;
    }

    /** El comprobante elegido y el numero que tomara al grabar (correlativo + 1 de su serie). */
    private void SiguienteNumero() {
        // Only active series of transaction '20' count. A correlativo of 41 shows as 0000042. With
        // no matching row, id_comprobante stays 0 and Grabar refuses to save.
        ListTableModel t = DataSet.Listar("select c.id_comprobante, c.correlativo from public.tbl_configseries c"
                + " join public.tbl_comprobante co on co.id_comprobante = c.id_comprobante where co.descripcion_corta = ?"
                + " and c.serie = ? and c.id_sucursal = ? and c.id_tranzaccion = '20' and c.id_estado = 1",
                txtDocumento.getText(), txtSerie.getText(), id_sucursal);
        if (t.getRowCount() > 0) {
            id_comprobante = (Integer) t.getValueAt(0, 0);
            txtNumero.setText(String.format("%07d", (Integer) t.getValueAt(0, 1) + 1));
        }
    }

    /** Cliente por su documento o su codigo. */
    private void BuscarCliente(String clave) {
        // The key is matched against both the document and the id as text. Ordering puts an exact
        // document match first, so if a code equals another client's document, the document wins.
        ListTableModel t = DataSet.Listar("select id_persona, nombre_razon, doc_persona, direccion, id_direccion from public.v_cliente"
                + " where doc_persona = ? or id_persona::text = ? order by (doc_persona = ?) desc limit 1", clave, clave, clave);
        if (t.getRowCount() > 0) {
            PonerCliente(t, 0);
        } else if (isVisible()) {
            JOptionPane.showMessageDialog(this, "No existe el cliente con el documento " + clave, "Aviso", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void PonerCliente(ListTableModel t, int i) {
        Id_Cliente = t.getValueAt(i, 0).toString();
        txtCliente.setText(String.valueOf(t.getValueAt(i, 1)));
        txtDocCliente.setText(String.valueOf(t.getValueAt(i, 2)));
        txtDireccion.setText(t.getValueAt(i, 3) == null ? "" : t.getValueAt(i, 3).toString());
        // Id_Direccion is null when the client row has no address id.
        Id_Direccion = t.getValueAt(i, 4) == null ? null : Long.valueOf(t.getValueAt(i, 4).toString());
    }

    /** Vales de consumo a facturar: los de la lista de ids, o los del cliente en el mes, que no esten facturados. */
    private void CargarVales(ArrayList data) {
        String cond;
        ArrayList<Object> p = new ArrayList<>();
        // A non-blank id list in data[6] selects those vales. Otherwise data[3] matches the client
        // by id or document, and data[4] gives the month number of issue.
        if (data.size() > 6 && data.get(6) != null && !data.get(6).toString().trim().isEmpty()) {
            cond = " v.id_vale in (" + lista(data.get(6).toString()) + ")";
        } else {
            String cli = String.valueOf(data.get(3));
            cond = " (v.id_cliente::text = ? or c.doc_persona = ?) and date_part('month', v.fec_emision) = ?";
            p.add(cli);
            p.add(cli);
            p.add(Integer.valueOf(String.valueOf(data.get(4))));
        }
        // Only active, unbilled vales and their lines not in state 3 are read. Columns 0 to 12
        // become detail lines, and column 13 is the client to bill.
        ListTableModel t = DataSet.Listar("select d.item, d.id_producto, coalesce(pr.nombrecompleto, ''), coalesce(u.abreviatura, ''),"
                + " d.cantidad, d.precio, d.imp_dscto, d.imp_total, d.id_unidadventa, d.id_listaprecio, null, v.id_vale, v.id_sucursal,"
                + " v.id_clientefactura, v.serie_vale || '-' || v.nro_vale"
                + " from ventas.tbl_valesconsumo v join public.tbl_persona c on c.id_persona = v.id_cliente"
                + " join ventas.tbl_detvalesconsumo d on d.id_vale = v.id_vale and d.id_estado <> 3"
                + " left join almacen.tbl_producto pr on pr.id_producto = d.id_producto"
                + " left join almacen.tbl_unimed u on u.id_unimed = d.id_unidadventa"
                + " where v.id_estado = 1 and not v.facturado and" + cond + " order by v.id_vale, d.item", p.toArray());
        Agregar(t);
        StringBuilder vales = new StringBuilder();
        // Builds the distinct vale ids in first-seen order. Wrapping both sides in commas keeps 1
        // from matching inside 12; rows with vales 12, 12 and 1 give "12,1".
        for (int i = 0; i < t.getRowCount(); i++) {
            String v = t.getValueAt(i, 11).toString();
            if (!("," + vales + ",").contains("," + v + ",")) {
                vales.append(vales.length() > 0 ? "," : "").append(v);
            }
        }
        id_vales = vales.toString();
        // el cliente del documento es el de facturacion de los vales
        BuscarCliente(t.getRowCount() > 0 && t.getValueAt(0, 13) != null ? t.getValueAt(0, 13).toString() : String.valueOf(data.get(3)));
        txtGlosa.setText(t.getRowCount() > 0 ? "VALES DE CONSUMO " + id_vales : "");
        Calcular();
    }

    /** Las filas de una consulta (columnas del modelo) al detalle. */
    private void Agregar(ListTableModel t) {
        for (int i = 0; i < t.getRowCount(); i++) {
            // Column 13 (id_origen) is left null, and column 0 is renumbered to continue after the
            // lines already present.
            Object[] f = new Object[14];
            for (int c = 0; c < 13; c++) {
                f[c] = t.getValueAt(i, c);
            }
            f[0] = ModelDetalle.getRowCount() + 1;
            ModelDetalle.addRow(f);
        }
        Calcular();
    }

    /** Documento a modificar, con sus lineas. */
    private void CargarDocumento() {
        // Used only to check that the document exists. With no rows, the dialog stays empty with
        // op 2.
        ListTableModel t = LogF.Documento(id_facturacion);
        if (t.getRowCount() == 0) {
            return;
        }
        ListTableModel cab = DataSet.Listar("select documento, serie, numero, id_sucursal, id_comprobante, id_cliente::text, id_tipoventa,"
                + " id_moneda, glosa, id_vendedor::text, fecha_venta, id_cotizapreventa, coalesce(id_sucursalpreventa, 0) from (select f.*,"
                + " c.descripcion_corta as documento from ventas.tbl_facturacion f join public.tbl_comprobante c"
                + " on c.id_comprobante = f.id_comprobante) x where id_facturacion = ?", id_facturacion);
        txtDocumento.setText(cab.getValueAt(0, 0).toString());
        txtSerie.setText(cab.getValueAt(0, 1).toString());
        txtNumero.setText(cab.getValueAt(0, 2).toString());
        id_sucursal = (Integer) cab.getValueAt(0, 3);
        id_comprobante = (Integer) cab.getValueAt(0, 4);
        if (cab.getValueAt(0, 5) != null) {
            BuscarCliente(cab.getValueAt(0, 5).toString());
        }
        // A stored 2 maps to the second item of each combo; any other value maps to the first.
        cboTipoVenta.setSelectedIndex(((Integer) cab.getValueAt(0, 6)) == 2 ? 1 : 0);
        cboMoneda.setSelectedIndex(((Integer) cab.getValueAt(0, 7)) == 2 ? 1 : 0);
        txtGlosa.setText(cab.getValueAt(0, 8) == null ? "" : cab.getValueAt(0, 8).toString());
        // Keeping the original seller means Grabar resends it instead of the logged-in person.
        id_vendedor = (String) cab.getValueAt(0, 9);
        txtFecha.setText(new java.text.SimpleDateFormat("dd/MM/yyyy").format((java.util.Date) cab.getValueAt(0, 10)));
        // LogF.Lineas must return its columns in the same order as the 13 that Agregar copies.
        Agregar(LogF.Lineas(id_facturacion));
    }

    /** Producto por su codigo con el precio de la lista del usuario en su unidad predeterminada. */
    private void AgregarProducto() {
        String codigo = txtCodigo.getText().trim();
        if (codigo.isEmpty()) {
            txtCodigo.requestFocus();
            return;
        }
        // The quantity must be numeric and greater than zero before any lookup is made.
        if (!Gutil.isNumber(txtCantidad.getText().trim()) || Double.parseDouble(txtCantidad.getText().trim()) <= 0) {
            JOptionPane.showMessageDialog(this, "Ingrese la cantidad", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtCantidad.requestFocus();
            return;
        }
        // The user's price list picks precio2 or precio3 in the CASE. A missing or non-numeric
        // setting gives 1, and any other number falls to precio1.
        int lp = frmLogin.LISTA_PRECIOS != null && Gutil.isNumber(frmLogin.LISTA_PRECIOS) ? Integer.parseInt(frmLogin.LISTA_PRECIOS) : 1;
        // Only active products and prices are read. With several units, the default price row
        // wins, then the lowest list id.
        ListTableModel t = DataSet.Listar("select p.id_producto, p.nombrecompleto, u.abreviatura, lp.id_unidadventa, lp.id_listaprecio,"
                + " case ? when 2 then lp.precio2 when 3 then lp.precio3 else lp.precio1 end from almacen.tbl_producto p"
                + " join almacen.tbl_listaprecio lp on lp.id_producto = p.id_producto and lp.id_estado = 1"
                + " join almacen.tbl_unimed u on u.id_unimed = lp.id_unidadventa"
                + " where trim(p.id_producto) = ? and p.id_estado = 1 order by lp.predeterminado desc, lp.id_listaprecio limit 1", lp, codigo);
        if (t.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "No existe el producto " + codigo, "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        BigDecimal cantidad = new BigDecimal(txtCantidad.getText().trim());
        BigDecimal precio = (BigDecimal) t.getValueAt(0, 5);
        // Manual lines carry no discount, and their total is rounded half-up, so 2.5 × 3.99 =
        // 9.975 becomes 9.98. The warehouse is the logged-in user's.
        ModelDetalle.addRow(new Object[]{ModelDetalle.getRowCount() + 1, t.getValueAt(0, 0), t.getValueAt(0, 1), t.getValueAt(0, 2),
            cantidad, precio, BigDecimal.ZERO, cantidad.multiply(precio).setScale(2, BigDecimal.ROUND_HALF_UP), t.getValueAt(0, 3),
            t.getValueAt(0, 4), frmLogin.ID_ALMACEN, null, null, null});
        // Clearing and refocusing the code field lets the next product be scanned at once.
        txtCodigo.setText("");
        txtCantidad.setText("");
        txtCodigo.requestFocus();
        Calcular();
    }

    private void Quitar() {
        // No row sorter is set on tblDetalle, so the selected view row is also the model row.
        int row = tblDetalle.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(this, "Seleccione la linea que desea quitar", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        ModelDetalle.removeRow(row);
        // Renumbers column 0 so the line numbers stay consecutive from 1 after a removal.
        for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
            ModelDetalle.setValueAt(i + 1, i, 0);
        }
        Calcular();
    }

    /** Totales: los precios incluyen el IGV. */
    private void Calcular() {
        // Totals are taken from column 7 only, so a line total already holds quantity, price and
        // discount.
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
            total = total.add(numeroDec(ModelDetalle.getValueAt(i, 7)));
        }
        total = total.setScale(2, BigDecimal.ROUND_HALF_UP);
        // Prices include IGV, so value = total × 100 / (100 + rate). With 18, a total of 118.00
        // gives 100.00, and 10.00 gives 8.47. IGV is the remainder (1.53 here), so value and IGV
        // always add up exactly to the total.
        BigDecimal valor = total.multiply(new BigDecimal(100)).divide(porcent_igv.add(new BigDecimal(100)), 2, BigDecimal.ROUND_HALF_UP);
        txtValorVenta.setText(format.FormatMoney(valor.toPlainString()));
        txtIgv.setText(format.FormatMoney(total.subtract(valor).toPlainString()));
        txtTotal.setText(format.FormatMoney(total.toPlainString()));
    }

    private void Grabar() {
        // The checks run in this order: client, then at least one line, then a configured series.
        // The first one that fails stops the save.
        if (Id_Cliente == null) {
            JOptionPane.showMessageDialog(this, "Ingrese el cliente del documento", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDocCliente.requestFocus();
            return;
        }
        if (ModelDetalle.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "El documento no tiene lineas", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (id_comprobante == 0) {
            JOptionPane.showMessageDialog(this, "La serie " + txtSerie.getText() + " no esta configurada", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Totals are read back from the formatted fields, not recomputed, so they hold whatever
        // the last Calcular wrote.
        BigDecimal total = numeroDec(txtTotal.getText());
        BigDecimal valor = numeroDec(txtValorVenta.getText());
        // The gross amount is the total plus the summed line discounts; a total of 90 with
        // discounts of 10 sends 100.
        BigDecimal dscto = BigDecimal.ZERO;
        for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
            dscto = dscto.add(numeroDec(ModelDetalle.getValueAt(i, 6)));
        }
        IdFacturacion IdF = new IdFacturacion();
        IdF.setOp(op);
        IdF.setId_facturacion(id_facturacion);
        IdF.setId_sucursal(id_sucursal);
        IdF.setId_empresa(Integer.parseInt(Gutil.ID_EMPRESA));
        IdF.setId_tranzaccion("20");
        IdF.setId_comprobante(id_comprobante);
        IdF.setSerie_facturacion(txtSerie.getText());
        IdF.setNumdoc_facturacion(txtNumero.getText());
        // The sale date sent is the moment of saving; txtFecha is only displayed.
        IdF.setFecha_venta(new Timestamp(System.currentTimeMillis()).toString());
        IdF.setId_cliente(Id_Cliente);
        IdF.setId_direccion(Id_Direccion);
        IdF.setDNI_CLIENTE(txtDocCliente.getText());
        IdF.setNOMAPE_CLIENTE(txtCliente.getText());
        IdF.setDIRECCION_CLIENTE(txtDireccion.getText());
        // Without a seller from a loaded preventa or document, the logged-in person is the seller.
        IdF.setId_vendedor(id_vendedor != null ? id_vendedor : frmLogin.Id_Persona);
        IdF.setId_usuario(frmLogin.Id_Usuario);
        IdF.setId_turno(frmLogin.Id_Turno == null ? null : Integer.valueOf(frmLogin.Id_Turno));
        // The first entry of the cash-register list is used, or null when the list is empty.
        IdF.setId_caja(Common.LCaja.Caja().isEmpty() ? null : Integer.valueOf(Common.LCaja.Caja().get(0).getId_cajabanco().toString()));
        IdF.setId_moneda(cboMoneda.getSelectedIndex() + 1);
        IdF.setId_tipocambio(id_tipocambio);
        IdF.setTipo_cambio(tipo_cambio);
        IdF.setId_tipoventa(cboTipoVenta.getSelectedIndex() + 1);
        // Only a credit sale is flagged as pending.
        IdF.setPendiente(cboTipoVenta.getSelectedIndex() == 1);
        IdF.setId_operacion(1);
        IdF.setId_igv(id_igv);
        IdF.setPorcent_igv(porcent_igv);
        IdF.setImp_bruto(total.add(dscto));
        IdF.setImp_dscto(dscto);
        IdF.setValor_venta(valor);
        IdF.setImp_igv(total.subtract(valor));
        IdF.setImp_total(total);
        IdF.setImp_neto(total);
        IdF.setGlosa(txtGlosa.getText());
        // The whole line model goes along, including the hidden id columns 8 to 13.
        IdF.setModelo(ModelDetalle);
        IdF.setOp_vale(modo == 5 ? 1 : 0);
        IdF.setId_vales(id_vales);
        if (modo == 6 || modo == 7) {
            IdF.setIdCanjedocumentos(id_canje);
            IdF.setOp_canjedocumentos(modo);
        }
        if (modo == 1) {
            IdF.setId_cotizapreventa(id_cotizapreventa);
            IdF.setId_sucursalpreventa(id_sucursalpreventa);
        }
        // When r[0] equals "Ok" in any case, the save succeeded and r[3] is the number shown to
        // the user; otherwise r[0] is the message displayed.
        Object[] r = LogF.GrabarFacturacion(IdF);
        if ("Ok".equalsIgnoreCase(String.valueOf(r[0]))) {
            // Lets the caller see, after this modal dialog closes, that the document was emitted.
            acepta = 1;
            JOptionPane.showMessageDialog(this, "Documento emitido: " + txtDocumento.getText() + " " + r[3], "Aviso",
                    JOptionPane.INFORMATION_MESSAGE);
            dispose();
        } else {
            JOptionPane.showMessageDialog(this, String.valueOf(r[0]), "Alerta", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** "1,2,,3" -> "1,2,3" solo con numeros (ids en un in (...)). */
    private static String lista(String ids) {
        // Keeps only tokens made of digits and parses them as long, so " 7, x,007" gives "7,7".
        // With none left it gives "0", keeping the in (...) clause valid. A digit run beyond the
        // long range throws.
        StringBuilder s = new StringBuilder();
        for (String x : ids.split(",")) {
            if (x.trim().matches("\\d+")) {
                s.append(s.length() > 0 ? "," : "").append(Long.parseLong(x.trim()));
            }
        }
        return s.length() == 0 ? "0" : s.toString();
    }

    private static Object numero(Object o) {
        // Returns the trimmed text when it is numeric, or null otherwise.
        return o != null && Gutil.isNumber(o.toString().trim()) ? o.toString().trim() : null;
    }

    private BigDecimal numeroDec(Object o) {
        // Null or blank gives zero; otherwise the money format is stripped first, and text that
        // still is not a number throws NumberFormatException.
        if (o == null || o.toString().trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(format.QuitarFormatNumer(o.toString()));
    }
}
