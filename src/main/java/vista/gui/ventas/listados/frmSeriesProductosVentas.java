/*
 * Lets the user pick serial-numbered units of one product for a sale line. Each pick is written
 * straight into the static table model frmNewFacturaciondirecta.ModelSeries, which this dialog
 * shares with that sales window. The parameterised constructor unpacks product, unit, warehouse,
 * item, required quantity and a mode flag. Init then builds both grids and starts Listar, which
 * queries the available series on a SwingWorker and fills the left grid. Adding runs OpGrabar
 * (duplicate check, then quota check, then AddNewRow) and removing runs DeleteRow; both end by
 * rebuilding the right grid from the shared model through ViewRowsAll and recounting through
 * CountAddRows.
 */
package vista.gui.ventas.listados;

import Almacen.LSerieProducto;

import Common.EParametros;
import Common.IdSeries;
import Common.LParametros;

import Components.JTableRender.RenderTelefono;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import sistema.ModelClass;

import util.Gutil;

import vista.gui.ventas.frmNewFacturaciondirecta;

public class frmSeriesProductosVentas extends javax.swing.JDialog {

    /**
     * Helper whose MetroTableUI and EnterGrid calls style and wire the two grids in Init, and
     * whose static setOcultarColumnasJTable receives the column index arrays in CabSeries and
     * CabSeriesSelect.
     */
    Gutil format = new Gutil();
    /**
     * ModelSeries backs the available grid with four columns (id, motor, chassis, state).
     * ModelSelect backs the selected grid with the nine columns of the shared sale model in the
     * same order, so ViewRowsAll can copy rows cell by cell.
     */
    private ModelClass ModelSeries, ModelSelect;
    /**
     * Product id from element 0 of the constructor data; it filters the query in Listar and is
     * compared, through txtCodigo, with column 4 of the shared model.
     */
    String id_producto;
    /**
     * Sale unit and warehouse ids from elements 2 and 3; the unit is matched against column 5 of
     * the shared model, and both are written into every row AddNewRow adds.
     */
    int id_unidad, id_almacen;
    /**
     * Mode from element 6 of the constructor data. Every branch that reads or writes
     * frmNewFacturaciondirecta.ModelSeries requires it to be 1; the no-argument constructor leaves
     * it at 0.
     */
    private int OpForm;
    private LSerieProducto LSer;
    private IdSeries IdSer;
    /**
     * Result of the last query. done() and AddNewRow index it with the row numbers of
     * tblGridSeries, which line up because done() copies its rows in the same order.
     */
    private ListTableModel tblSerie;
    /**
     * Values of the series last copied by AddNewRow, kept trimmed for motor and chassis.
     */
    private String id_Serie, NroChasis, NroMotor;
    /**
     * Sale line number from element 4 of the constructor data, stored in the last column of each
     * row AddNewRow writes.
     */
    int Item = 0;
    //Grilla GridSeries //Fila de la ventana fracturaciondirecta
    private static int COLUM_IDSERIE = 0,
            COLUM_NROMOTOR = COLUM_IDSERIE + 1,
            COLUM_NROCHASIS = COLUM_NROMOTOR + 1,
            COLUM_IDESTADO = COLUM_NROCHASIS + 1,
            COLUM_IDPRODUCTO = COLUM_IDESTADO + 1,
            COLUM_IDUNIDAD = COLUM_IDPRODUCTO + 1,
            COLUM_IDALMACEN = COLUM_IDUNIDAD + 1,
            COLUM_OP = COLUM_IDALMACEN + 1,
            COLUM_ITEM = COLUM_OP + 1;

    ///Constructor sin parametros
    public frmSeriesProductosVentas(java.awt.Frame parent, boolean modal) {
        // Used by main: id_producto stays null and OpForm stays 0, so Listar queries with an empty
        // product literal, and the selected grid and the count stay empty.
        super(parent, modal);
        initComponents();
        Init();
    }

    ////Constructor con parametros
    public frmSeriesProductosVentas(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        initComponents();
        ////Descomponer las variables extraidas.
        id_producto = data.get(0).toString();
        txtCodigo.setText(id_producto);
        txtNomProd.setText(data.get(1).toString());
        id_unidad = Integer.valueOf(data.get(2).toString());
        id_almacen = Integer.valueOf(data.get(3).toString());
        Item = Integer.valueOf(data.get(4).toString());
        txtRequerido.setText(data.get(5).toString());
        OpForm = Integer.valueOf(data.get(6).toString());
        // Init comes after the fields are set because its Listar call builds the query from
        // id_producto, id_almacen and id_unidad. ViewRowsAll comes after Init because ModelSelect
        // only exists once CabSeriesSelect has run.
        Init();
        ViewRowsAll();
    }

    ////Inicilizacion de los parametros iniciales..
    private void Init() {
        txtNroSerie.requestFocus();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlProducto.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        pnlprincipal.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        ////Formatear Borde del JTABLE
        format.MetroTableUI(tblGridSeries, jScrollPane1);
        format.MetroTableUI(tblGridSeries_Select, jScrollPane2);
        tblGridSeries.setShowHorizontalLines(false);
        ////Enviar a llamar al método para construir la cabecera del JTABLE
        CabSeries();
        CabSeriesSelect();
        //////Llamar al método para listar las series disponibles para la venta
        Listar();
        format.EnterGrid(tblGridSeries);
    }

    /**
     * Replaces the placeholder model that initComponents gave tblGridSeries with a four-column
     * ModelClass; Listar fills column 3 with the constant 1.
     */
    private void CabSeries() {
        ModelSeries = new ModelClass();
        ModelSeries.addColumn("IdSerie");
        ModelSeries.addColumn("Nro.Motor");
        ModelSeries.addColumn("Nro.Chasis");
        ModelSeries.addColumn("Idestado");
        tblGridSeries.setModel(ModelSeries);
        tblGridSeries.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridSeries.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGridSeries.setDefaultRenderer(Object.class, new RenderTelefono(3));
        // When the parameter check passes, column 1 is relabelled and index 2 joins 0 and 3 in the
        // array given to Gutil.setOcultarColumnasJTable; otherwise only 0 and 3 are passed.
        if (isTiendaIformatica()) {
            tblGridSeries.getColumnModel().getColumn(1).setHeaderValue("Nro.Serie");
            tblGridSeries.repaint();
            Gutil.setOcultarColumnasJTable(tblGridSeries, new int[]{0, 3, 2});
        } else {
            Gutil.setOcultarColumnasJTable(tblGridSeries, new int[]{0, 3});
        }
    }

    /**
     * Returns true when at least one entry of LParametros.Parametros() has flag id 27 and
     * isOperacion() true. With no such entry, or an empty list, it returns false. The loop does
     * not stop at a match, so the result depends only on whether any match exists; each call
     * filters the list again.
     */
    private boolean isTiendaIformatica() {
        boolean res = false;
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = (o.getIdflagconfig() == 27);
                return returnValue;
            }
        });
        for (EParametros o : search) {
            if (o.isOperacion()) {
                res = true;
            }
        }
        return res;
    }

    ////Cabecera del JTABLE IDSERIES SELECT
    private void CabSeriesSelect() {
        // Same pattern as CabSeries but with the nine columns of the shared sale model, so the
        // index comments here match COLUM_IDSERIE through COLUM_ITEM. In the parameter case index
        // 2 is added to the array given to Gutil.setOcultarColumnasJTable.
        ModelSelect = new ModelClass();
        ModelSelect.addColumn("IdSerie");//0
        ModelSelect.addColumn("Nro.Motor");//1
        ModelSelect.addColumn("Nro.Chasis");//2
        ModelSelect.addColumn("Id_Estado");//3
        ModelSelect.addColumn("Id_Producto");//4
        ModelSelect.addColumn("Id_Unidad");//5
        ModelSelect.addColumn("Id_Almacen");//6
        ModelSelect.addColumn("OP");//7
        ModelSelect.addColumn("Id_Serieventa");//8
        tblGridSeries_Select.setModel(ModelSelect);
        tblGridSeries_Select.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridSeries_Select.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGridSeries_Select.setDefaultRenderer(Object.class, new RenderTelefono(3));
        if (isTiendaIformatica()) {
            tblGridSeries_Select.getColumnModel().getColumn(1).setHeaderValue("Nro.Serie");
            tblGridSeries_Select.repaint();
            Gutil.setOcultarColumnasJTable(tblGridSeries_Select, new int[]{0, 2, 3, 4, 5, 6, 7, 8});
        } else {
            Gutil.setOcultarColumnasJTable(tblGridSeries_Select, new int[]{0, 3, 4, 5, 6, 7, 8});
        }
    }

    /**
     * Runs the query off the event thread and refills the available grid when it finishes. Init,
     * Enter in the search box and the database button all call it, and each call starts a new
     * worker.
     */
    private void Listar() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                LSer = new LSerieProducto();
                IdSer = new IdSeries();
                // Los textos se escriben como literales SQL con sus caracteres especiales escapados
                String producto = sqlLiteral(id_producto);
                // The typed text is wrapped in % before escaping, so ilike matches it anywhere in
                // the column, ignoring case. Typing ab'1 gives E'%ab''1%', and an empty box gives
                // E'%%', which matches every non-null value. A % or _ the user types still acts as
                // a wildcard, since only backslash and quote are escaped.
                String filtro = sqlLiteral("%" + txtNroSerie.getText() + "%");
                // With chkSerie selected the filter applies to nro_serie, otherwise to nro_chasis;
                // chkSerie starts selected in initComponents.
                if (chkSerie.isSelected()) {
                    IdSer.setCondicion(" where id_producto=" + producto + " and id_almacen=" + id_almacen + " and id_unidadventa=" + id_unidad + " and nro_serie ilike " + filtro);
                } else {
                    IdSer.setCondicion(" where id_producto=" + producto + " and id_almacen=" + id_almacen + " and id_unidadventa=" + id_unidad + " and nro_chasis ilike " + filtro);
                }
                // tblSerie is only reassigned when v_serie_producto returns, so if the call
                // throws, done() reads whatever the field held before.
                tblSerie = LSer.v_serie_producto(IdSer);
                return tblSerie;
            }

            @Override
            protected void done() {
                // done() runs on the event thread and does not call get(), so an exception from
                // doInBackground is not rethrown here.
                super.done();
                ModelSeries.removeAllRows();
                for (int i = 0; i < tblSerie.getRowCount(); i++) {
                    // Maps query columns to grid columns: 4 to IdSerie, 0 to Nro.Motor and 1 to
                    // Nro.Chasis, with the constant 1 in Idestado.
                    ModelSeries.addRow(new Object[]{tblSerie.getValueAt(i, 4), tblSerie.getValueAt(i, 0), tblSerie.getValueAt(i, 1), 1});
                }
            }
        };
        worker.execute();
    }

    /**
     * Builds a PostgreSQL escape-string literal. Null becomes E'', every backslash is doubled
     * because E'' strings treat backslash as an escape character, and every single quote is
     * doubled. Example: a\b'c becomes E'a\\b''c'.
     */
    private static String sqlLiteral(String value) {
        String text = value == null ? "" : value;
        return "E'" + text.replace("\\", "\\\\").replace("'", "''") + "'";
    }

    /**
     * Copies the series under the selection of tblGridSeries into the shared sale model. It needs
     * a selected row, because row -1 would make tblSerie.getValueAt fail. The motor and chassis
     * values are trimmed here, and ValidarExistenciasSeries trims in the same way before
     * comparing.
     */
    private void AddNewRow() {
        ////GridSeries => Muestra las series disponibles
        ////Los datos traidos de la tabla GridSeries hasta IdAlmacen se enviaran a la tabla GridSeries_Selec
        int row = tblGridSeries.getSelectedRow();
        ////Extraer el Id_serie
        id_Serie = tblSerie.getValueAt(row, 4).toString();
        ////Extraer el Nro.Motor
        NroMotor = tblSerie.getValueAt(row, 0).toString().trim();
        ////Extraer el Nro.Chasis
        NroChasis = tblSerie.getValueAt(row, 1).toString().trim();
        // In any other mode the fields are still filled, but nothing is written.
        if (OpForm == 1) {
            // Order follows the COLUM_* constants: id, motor, chassis, state "18", product, unit,
            // warehouse, OP 1 and item. CountAddRows counts state 18, and OP 1 lets DeleteRow drop
            // the row outright instead of marking it.
            frmNewFacturaciondirecta.ModelSeries.addRow(new Object[]{
                        id_Serie, NroMotor, NroChasis, "18", id_producto, id_unidad, id_almacen, 1, Item});
        }
    }

    /// Valida las existencias de las series seleccionadas para evitar duplicidad
    private boolean ValidarExistenciasSeries() {
        // Starts true, so with OpForm other than 1, or an empty shared model, any selection
        // passes.
        boolean res = true;
        int row = tblGridSeries.getSelectedRow();
        String Nro_motor = tblSerie.getValueAt(row, 0).toString().trim();
        if (OpForm == 1) {
            for (int i = 0; i < frmNewFacturaciondirecta.ModelSeries.getRowCount(); i++) {
                // A shared row blocks the pick when its motor number equals the selected one after
                // trimming and ignoring case, and its state is not 7. No product or unit test is
                // applied, so rows of other lines also count. Rows that DeleteRow marked with 7 do
                // not block, so a removed series can be picked again. Example: selected " M100 "
                // against a stored "m100" in state 18 returns false.
                if ((Nro_motor.equalsIgnoreCase(frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 1).toString().trim()))
                        && (Integer.valueOf(frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 3).toString()) != 7)) {
                    res = false;
                    break;
                }
            }
        }

        return res;
    }

    private void OpGrabar() {
        // The duplicate check runs first, so a repeated series shows the "ya esta en la lista"
        // alert even when the quota is already full.
        if (ValidarExistenciasSeries()) {
            // Both boxes are parsed as doubles; txtIngresados holds text such as "2.0" from
            // CountAddRows. With required "3" and "2.0" entered, 2.0 < 3 and the row is added;
            // once it shows "3.0" the alert appears instead.
            if (Double.valueOf(txtIngresados.getText()) < Double.valueOf(txtRequerido.getText())) {
                AddNewRow();
            } else {
                JOptionPane.showMessageDialog(this, "Las series requeridas se han ingresados en su totalidad", "Alerta", JOptionPane.ERROR_MESSAGE);
            }
            // Refreshes in both branches, so the selected grid and the counter follow the shared
            // model after every accepted click.
            ViewRowsAll();
        } else {
            JOptionPane.showMessageDialog(this, "El registro seleccionado ya esta en la lista", "Alerta", JOptionPane.ERROR_MESSAGE);
        }
    }

    //// Visualizaql las series ya seleccionadas en la ventana frmNewFacturaciondirecta
    private void ViewRowsAll() {
        int cant = 0;
        System.err.println("A");
        // Clears the grid first, so each call rebuilds it from the shared model instead of
        // appending to it.
        ModelSelect.removeAllRows();
        if (OpForm == 1) {
            System.err.println("B");
            for (int i = 0; i < frmNewFacturaciondirecta.ModelSeries.getRowCount(); i++) {
                System.err.println("C");
                // txtCodigo holds id_producto, and String.equals only matches when column 4 holds
                // an equal String, as AddNewRow stores it. Rows in every state are copied,
                // including state 7, so marked rows stay visible here while CountAddRows leaves
                // them out.
                if (txtCodigo.getText().equals(frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 4))) {
                    System.err.println("Id_producto :" + id_producto);
                    if (id_unidad == Integer.valueOf(frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 5).toString())) {
                        System.err.println("Unidad :" + id_unidad);
                        ModelSelect.addRow(new Object[]{
                                    frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 0),
                                    frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 1),
                                    frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 2),
                                    frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 3),
                                    frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 4),
                                    frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 5),
                                    frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 6),
                                    frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 7),
                                    frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 8),});
                        cant++;
                    }
                }
            }
        }
        CountAddRows();
    }

    ////Esta sección se utilizara para ir cotando las series seleccionadas 
    ////y durante las operaciones que se vayan realizando
    private void CountAddRows() {
        // Counts shared rows with this product, this unit and state 18. The count is a double, so
        // the box shows text such as "2.0", which OpGrabar parses back. With OpForm other than 1
        // it shows "0.0".
        double cant = 0;
        System.err.println("in 1");
        if (OpForm == 1) {
            for (int i = 0; i < frmNewFacturaciondirecta.ModelSeries.getRowCount(); i++) {
                if (txtCodigo.getText().equals(frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 4))) {
                    System.err.println("in 21");
                    if ((id_unidad == Integer.valueOf(frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 5).toString()))
                            && (Integer.valueOf(frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 3).toString()) == 18)) {
                        cant++;
                    }
                }
            }
        }
        txtIngresados.setText(cant + "");
    }

    ////Funcion para eliminar datos de la tabla Table_Select
    private void DeleteRow() {
        // With nothing selected, the confirmation and the removal are skipped, but the grids are
        // still refreshed below.
        if (tblGridSeries_Select.getSelectedRowCount() > 0) {
            /////confirmacion de eliminacion
            int res = javax.swing.JOptionPane.showConfirmDialog(this, "Está seguro de Eliminar el item seleccionado.\n¿Desea continuar?", "Confirmación requerida", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.WARNING_MESSAGE);
            // showConfirmDialog returns 0 (YES_OPTION) for Yes; No or closing the prompt returns
            // early without a refresh.
            if (res != 0) {
                return;
            }

            int row = tblGridSeries_Select.getSelectedRow();
            if (OpForm == 1) {
                // la fila de la lista filtrada (las series de este producto y unidad) en el modelo de toda la venta
                int selectedRow = -1;
                // Turns the selected row of the filtered grid into a shared-model index by
                // counting only rows that pass the same product and unit test ViewRowsAll uses.
                // Because && short-circuits, n++ runs only for matching rows. Example: shared rows
                // 0 and 2 belong to another product and rows 1 and 3 match; selected row 1 gives n
                // 0 at i=1 and n 1 at i=3, so selectedRow is 3 and the loop stops.
                for (int i = 0, n = 0; i < frmNewFacturaciondirecta.ModelSeries.getRowCount() && selectedRow < 0; i++) {
                    if (txtCodigo.getText().equals(frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 4))
                            && id_unidad == Integer.valueOf(frmNewFacturaciondirecta.ModelSeries.getValueAt(i, 5).toString()) && n++ == row) {
                        selectedRow = i;
                    }
                }
                if (selectedRow > -1) {
                    String __op = frmNewFacturaciondirecta.ModelSeries.getValueAt(selectedRow, COLUM_OP).toString();
                    // Rows with OP 1, as AddNewRow writes them, are removed from the shared model.
                    // Any other row stays with state "7", which keeps it in the selected grid but
                    // out of CountAddRows and ValidarExistenciasSeries.
                    if (Integer.valueOf(__op) == 1) {
                        frmNewFacturaciondirecta.ModelSeries.removeRow(selectedRow);
                    } else {
                        frmNewFacturaciondirecta.ModelSeries.setValueAt("7", selectedRow, COLUM_IDESTADO);
                    }
                }
            }
        }
        ViewRowsAll();
        CountAddRows();
        // Moves the selection to the first row of the rebuilt grid and gives it focus, so Delete
        // can be pressed again.
        tblGridSeries_Select.changeSelection(0, 0, false, false);
        tblGridSeries_Select.requestFocus();
    }

    /**
     * Builds the layout: toolbar at the bottom, product header at the top, and in the centre the
     * filter strip above the two grids, with the add and remove buttons between them. The grids
     * get placeholder models that CabSeries and CabSeriesSelect replace.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        btgrTipobusqueda = new javax.swing.ButtonGroup();
        jPopupMenu1 = new javax.swing.JPopupMenu();
        mnuActivar = new javax.swing.JMenuItem();
        mnuQuitar = new javax.swing.JMenuItem();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jButton2 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        pnlDetalle = new javax.swing.JPanel();
        pnlprincipal = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        txtNroSerie = new javax.swing.JTextField();
        chkSerie = new javax.swing.JRadioButton();
        chkChasis = new javax.swing.JRadioButton();
        txtRequerido = new javax.swing.JTextField();
        txtIngresados = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jButton3 = new javax.swing.JButton();
        pnlListados = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGridSeries = new javax.swing.JTable();
        jLabel7 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        btnAgregar = new javax.swing.JButton();
        btnQuitar = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblGridSeries_Select = new javax.swing.JTable();
        jLabel9 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        pnlProducto = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        txtCodigo = new javax.swing.JTextField();
        txtNomProd = new javax.swing.JTextField();

        mnuActivar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tick.png"))); // NOI18N
        mnuActivar.setText("Activar");
        mnuActivar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuActivarActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuActivar);

        mnuQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gem_remove.png"))); // NOI18N
        mnuQuitar.setText("Eliminar");
        mnuQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuQuitarActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuQuitar);

        // The window is disposed on close; formWindowClosing also hides and disposes it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("SERIES DE PRODUCTOS");
        setMinimumSize(new java.awt.Dimension(650, 350));
        setPreferredSize(new java.awt.Dimension(400, 267));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 36));

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/GRABAR.png"))); // NOI18N
        jButton1.setText("Aceptar");
        jButton1.setBorderPainted(false);
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jLabel1.setText("   |   ");
        jToolBar1.add(jLabel1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton2.setText("Salir");
        jButton2.setBorderPainted(false);
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_END);

        jPanel2.setPreferredSize(new java.awt.Dimension(300, 200));
        jPanel2.setLayout(new java.awt.BorderLayout());

        pnlDetalle.setPreferredSize(new java.awt.Dimension(670, 200));
        pnlDetalle.setLayout(new java.awt.BorderLayout());

        pnlprincipal.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlprincipal.setPreferredSize(new java.awt.Dimension(300, 50));
        // pnlprincipal has a null layout, so each child sets its own bounds right after being
        // added.
        pnlprincipal.setLayout(null);

        jLabel2.setText("Filtrar por :");
        pnlprincipal.add(jLabel2);
        jLabel2.setBounds(5, 3, 70, 20);

        txtNroSerie.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNroSerieKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtNroSerieKeyReleased(evt);
            }
        });
        pnlprincipal.add(txtNroSerie);
        txtNroSerie.setBounds(10, 25, 230, 22);

        chkSerie.setSelected(true);
        chkSerie.setText("Nro.Serie ");
        pnlprincipal.add(chkSerie);
        chkSerie.setBounds(90, 3, 90, 20);

        chkChasis.setText("Nro.Chasis");
        pnlprincipal.add(chkChasis);
        chkChasis.setBounds(185, 3, 90, 20);

        // The required and entered boxes are read-only. They are written only by the constructor
        // and CountAddRows, and read by OpGrabar.
        txtRequerido.setEditable(false);
        txtRequerido.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtRequerido.setText("0");
        txtRequerido.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlprincipal.add(txtRequerido);
        txtRequerido.setBounds(300, 25, 80, 22);

        txtIngresados.setEditable(false);
        txtIngresados.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtIngresados.setText("0");
        txtIngresados.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlprincipal.add(txtIngresados);
        txtIngresados.setBounds(380, 25, 80, 22);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel10.setText("Requerido");
        jLabel10.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlprincipal.add(jLabel10);
        jLabel10.setBounds(300, 5, 80, 22);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel11.setText("Ingresado");
        jLabel11.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlprincipal.add(jLabel11);
        jLabel11.setBounds(380, 5, 80, 22);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Database.png"))); // NOI18N
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        pnlprincipal.add(jButton3);
        jButton3.setBounds(240, 25, 50, 22);

        pnlDetalle.add(pnlprincipal, java.awt.BorderLayout.PAGE_START);

        pnlListados.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlListados.setLayout(new javax.swing.BoxLayout(pnlListados, javax.swing.BoxLayout.LINE_AXIS));

        jPanel4.setLayout(new java.awt.BorderLayout());

        tblGridSeries.setModel(new javax.swing.table.DefaultTableModel(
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
        tblGridSeries.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                tblGridSeriesMousePressed(evt);
            }
        });
        tblGridSeries.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblGridSeriesKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tblGridSeries);

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(0, 102, 204));
        jLabel7.setText("SERIES DISPONIBLES");
        jPanel4.add(jLabel7, java.awt.BorderLayout.PAGE_START);

        pnlListados.add(jPanel4);

        jPanel5.setPreferredSize(new java.awt.Dimension(150, 0));
        jPanel5.setLayout(null);

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAgregar.setBorderPainted(false);
        // Both buttons start disabled. A mouse press on the available grid enables add, and a
        // press on the selected grid enables remove.
        btnAgregar.setEnabled(false);
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jPanel5.add(btnAgregar);
        btnAgregar.setBounds(10, 50, 50, 25);

        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gem_remove.png"))); // NOI18N
        btnQuitar.setBorderPainted(false);
        btnQuitar.setEnabled(false);
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jPanel5.add(btnQuitar);
        btnQuitar.setBounds(10, 80, 50, 25);

        pnlListados.add(jPanel5);

        jPanel6.setLayout(new java.awt.BorderLayout());

        tblGridSeries_Select.setModel(new javax.swing.table.DefaultTableModel(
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
        tblGridSeries_Select.setComponentPopupMenu(jPopupMenu1);
        tblGridSeries_Select.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                tblGridSeries_SelectMousePressed(evt);
            }
        });
        tblGridSeries_Select.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblGridSeries_SelectKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(tblGridSeries_Select);

        jPanel6.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(0, 102, 204));
        jLabel9.setText("SERIES SELECCIONADAS");
        jPanel6.add(jLabel9, java.awt.BorderLayout.PAGE_START);

        pnlListados.add(jPanel6);

        pnlDetalle.add(pnlListados, java.awt.BorderLayout.CENTER);

        jPanel2.add(pnlDetalle, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel1.setPreferredSize(new java.awt.Dimension(300, 31));
        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlProducto.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlProducto.setPreferredSize(new java.awt.Dimension(0, 30));
        pnlProducto.setLayout(null);

        jLabel8.setFont(new java.awt.Font("Calibri", 1, 12)); // NOI18N
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Producto :");
        pnlProducto.add(jLabel8);
        jLabel8.setBounds(5, 5, 80, 22);

        txtCodigo.setEditable(false);
        pnlProducto.add(txtCodigo);
        txtCodigo.setBounds(90, 5, 90, 22);

        txtNomProd.setEditable(false);
        pnlProducto.add(txtNomProd);
        txtNomProd.setBounds(180, 5, 320, 22);

        jPanel1.add(pnlProducto, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAgregarActionPerformed
        // Same path as Enter on the available grid: validation, quota check, copy and refresh.
        OpGrabar();
    }//GEN-LAST:event_btnAgregarActionPerformed

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnQuitarActionPerformed
        DeleteRow();
    }//GEN-LAST:event_btnQuitarActionPerformed

    private void txtNroSerieKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNroSerieKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter in the search box reruns the query with the current text.
            Listar();
        }
    }//GEN-LAST:event_txtNroSerieKeyPressed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Aceptar and Salir do the same thing. The picks already sit in the shared sale model, so
     * closing hands nothing back.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_formWindowClosing

    private void mnuQuitarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuQuitarActionPerformed
    }//GEN-LAST:event_mnuQuitarActionPerformed

    private void mnuActivarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuActivarActionPerformed
    }//GEN-LAST:event_mnuActivarActionPerformed

    /**
     * Only the button that matches the clicked grid stays enabled.
     */
    private void tblGridSeries_SelectMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridSeries_SelectMousePressed
        btnAgregar.setEnabled(false);
        btnQuitar.setEnabled(true);
    }//GEN-LAST:event_tblGridSeries_SelectMousePressed

    /**
     * Enter on the available grid adds the selected series, like the add button.
     */
    private void tblGridSeriesKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblGridSeriesKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            OpGrabar();
        }
    }//GEN-LAST:event_tblGridSeriesKeyPressed

    private void tblGridSeriesMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridSeriesMousePressed
        btnAgregar.setEnabled(true);
        btnQuitar.setEnabled(false);
    }//GEN-LAST:event_tblGridSeriesMousePressed

    private void txtNroSerieKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNroSerieKeyReleased
        // Down arrow in the search box moves selection and focus to the first available series,
        // provided the grid has rows.
        if ((evt.getKeyCode() == KeyEvent.VK_DOWN) && (tblGridSeries.getRowCount() > 0)) {
            tblGridSeries.changeSelection(0, 0, false, false);
            tblGridSeries.requestFocus();
        }
    }//GEN-LAST:event_txtNroSerieKeyReleased

    private void tblGridSeries_SelectKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblGridSeries_SelectKeyPressed
        // Key code 127 is the value of KeyEvent.VK_DELETE, so the Delete key removes the selected
        // series after confirmation.
        if (evt.getKeyCode() == 127) {
            DeleteRow();
        }
    }//GEN-LAST:event_tblGridSeries_SelectKeyPressed

    /**
     * The database-icon button reruns the query with the current filter text.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        Listar();
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the gnome look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Switches to the installed look and feel named "gnome" when there is one; otherwise
            // the default stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("gnome".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmSeriesProductosVentas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmSeriesProductosVentas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmSeriesProductosVentas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmSeriesProductosVentas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Uses the no-argument constructor, so OpForm is 0 and the shared sale model is
                // never touched; closing the window exits the process.
                frmSeriesProductosVentas dialog = new frmSeriesProductosVentas(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * JDialog's constructor calls createRootPane before initComponents runs. The listeners below
     * read txtNroSerie and tblGridSeries_Select only when a key fires, by which time those fields
     * are set.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(
                    ActionEvent actionEvent) {
                // Escape only hides the dialog; unlike the toolbar buttons, it does not dispose
                // it.
                frmSeriesProductosVentas.this.setVisible(false);
            }
        };

        ActionListener BuscarItem = new ActionListener() {
            @Override
            public void actionPerformed(
                    ActionEvent actionEvent) {
                // Numeric-keypad plus returns focus to the search box and selects its text for
                // retyping.
                txtNroSerie.requestFocusInWindow();
                txtNroSerie.selectAll();
            }
        };

        ActionListener SelectItem = new ActionListener() {
            @Override
            public void actionPerformed(
                    ActionEvent actionEvent) {
                // Numeric-keypad minus moves to the first selected series so Delete can remove it;
                // nothing happens when that grid is empty.
                if (tblGridSeries_Select.getRowCount() > 0) {
                    tblGridSeries_Select.changeSelection(0, 0, false, false);
                    tblGridSeries_Select.requestFocus();
                }
            }
        };

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_add = KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0);
        KeyStroke stroke_item = KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0);
        // WHEN_IN_FOCUSED_WINDOW lets these keys fire whichever component in the dialog has focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(BuscarItem, stroke_add, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(SelectItem, stroke_item, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup btgrTipobusqueda;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JRadioButton chkChasis;
    private javax.swing.JRadioButton chkSerie;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JMenuItem mnuActivar;
    private javax.swing.JMenuItem mnuQuitar;
    private javax.swing.JPanel pnlDetalle;
    private javax.swing.JPanel pnlListados;
    private javax.swing.JPanel pnlProducto;
    private javax.swing.JPanel pnlprincipal;
    private javax.swing.JTable tblGridSeries;
    private javax.swing.JTable tblGridSeries_Select;
    private javax.swing.JTextField txtCodigo;
    private javax.swing.JTextField txtIngresados;
    private javax.swing.JTextField txtNomProd;
    private javax.swing.JTextField txtNroSerie;
    private javax.swing.JTextField txtRequerido;
    // End of variables declaration//GEN-END:variables
}
