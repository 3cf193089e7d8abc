/*
 * A modal Swing dialog for creating or editing a production plan header: client and address, plan
 * name, seller, branch, currency, start and end dates, and a series/number pair, with a grid of
 * the plan's production orders and their cost and sale totals. Construction runs initComponents
 * and Init, and Init starts CargarComprobante in the background. Its done() branches on op. In
 * mode 2 it runs Editar(row, data), which fills the fields and calls CargarDireccion, whose done()
 * calls Listar to fill the grid and Totales. In mode 1 it calls getConfiguracionPlantilla to
 * propose the next number. Grabar sends the form through LogProduccion.PROGRAMAINVENTARIO, and on
 * "Ok" it runs Limpiar, which returns the dialog to mode 1.
 */
package vista.gui.produccion;

import Common.IdSeries;
import Common.LMoneda;

import Components.ComboBox.ComboBoxModel;
import Components.JTableRender.RenderTelefono;
import Components.TextBox.JTextBoxfocus;

import Produccion.IdProduccion;
import Produccion.LogProduccion;

import Security.frmLogin;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.compras.frmCompras;
import vista.gui.configuracion.frmNewCorrelativos;
import vista.gui.listados.frmListColaboradores;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmListarSucursal;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.ventas.frmNewFacturacion;
import vista.gui.ventas.frmTpvProductos;

/**
 * The op field picks the mode: 1 for a new plan, 2 for editing a row of a caller's table. Several
 * background lookups share the IdS, LogCom and LogCli fields, and each one overwrites them in its
 * own doInBackground.
 */
public class frmNewPlanProduccion extends javax.swing.JDialog {

    /**
     * Helper instance that supplies the company and branch ids, styles the table and buttons, and
     * converts amounts to and from display text.
     */
    Gutil format = new Gutil();

    /**
     * Currency combo model from LMoneda. Grabar reads its selected value as an integer id, and
     * Editar selects it from column 13 of the edited row.
     */
    ComboBoxModel cboMoneda;
    /**
     * Query condition holder shared by CargarComprobante, cargarCliente, CargarDireccion and
     * ListarTienda. Each sets a fresh instance before querying.
     */
    private IdSistema IdS;
    private LogCommon LogCom;
    private ListTableModel tblComprobante;
    private ComboBoxDataModel cboComprobante;
    private LogCliente LogCli;
    private ListTableModel tblCli;
    /**
     * Database id of the selected client. Editar, cargarCliente and SeleccionarCliente set it,
     * ValidateForm requires it to be non-blank, and Grabar sends it as id_persona.
     */
    private String Id_cliente;
    private ListTableModel tblDireccion;
    private ComboBoxDataModel cboDireccion;
    /**
     * Set by Editar and SeccionarVendedor. Grabar sends the text of txtIdVendedor instead.
     */
    private String Id_vendedor;
     private IdProduccion IdProd;
        private LogProduccion LogProd;
    /**
     * Mode flag, sent to the backend through setOp. A value of 2 makes CargarComprobante call
     * Editar and makes CargarDireccion call Listar. Limpiar sets it back to 1.
     */
    private int op = 1;
    private String ID_EMPRESA;
    /**
     * row_index and data_ are set only by the edit constructor, and CargarComprobante's done()
     * passes them to Editar when op is 2.
     */
    int row_index;
    ListTableModel data_;
    private String ID_DIRECCON;
    /**
     * Plan id. It stays "0" for a new plan and comes from column 9 of the edited row otherwise.
     * Grabar parses it with Long.valueOf, and Listar uses it as the id_plan filter.
     */
    private String ID_PLAN = "0";
    /**
     * Grid model built by Cabecera with 13 columns. Listar refills it.
     */
    private ModelClass ModelCab;
    /**
     * Raw result of the last Listar query. Editar() passes it to frmNewOrdenProduccion together
     * with the grid's selected row. This works because Listar adds exactly one grid row per result
     * row, in the same order.
     */
    private ListTableModel tblProduccion;

    /**
     * New-plan constructor. op is assigned after Init returns. The background done() that reads op
     * runs later on the event dispatch thread, so when the dialog is built on that thread, op is
     * already set when it is read.
     */
    public frmNewPlanProduccion(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Init();
        op = 1;
    }

    /**
     * Edit constructor. The row and table are stored after Init. They are read only later, when
     * CargarComprobante's done() runs on the event dispatch thread.
     */
    public frmNewPlanProduccion(java.awt.Frame parent, boolean modal, int row, ListTableModel data) {
        super(parent, modal);
        initComponents();
        Init();
        this.row_index = row;
        this.data_ = data;
        op = 2;
    }

    /**
     * initComponents must already have created every widget referenced here. Cabecera runs
     * synchronously, so ModelCab exists before the background chain can reach Listar.
     */
    private void Init() {
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        jPanel1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        // Default company id. Editar replaces it with column 23 of the edited row.
        ID_EMPRESA = format.getIdEmpresa();
        format.MetroTableUI(tblGrid, jScrollPane1);
        format.MetroButton(pnlBotones);
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        // Starts the asynchronous load that later runs either Editar or getConfiguracionPlantilla.
        CargarComprobante();
        // All three date pickers start at today's date. In edit mode Editar overwrites them.
        txtFecha.setDate(format.getDateOfDay());
        txtFecInicio.setDate(format.getDateOfDay());
        txtFecFinal.setDate(format.getDateOfDay());
        desplazamientos();
        Cabecera();
        FortmatosJtextField();

    }

    /**
     * Focus listeners that store serie and numero zero-padded but let the user edit them without
     * zeros. On focus gained the text is parsed as an int, so "0000045" becomes "45". On focus
     * lost it is left-padded with zeros.
     */
    private void FortmatosJtextField() {
        txtNumero.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                // Skips parsing when the text is blank. Integer.parseInt would throw
                // NumberFormatException on empty or non-digit text, and typed input is limited to
                // digits by the keyTyped handlers.
                if (Gutil.isNotBlank(txtNumero.getText())) {
                    int codigo = Integer.parseInt(txtNumero.getText());
                    txtNumero.setText(codigo + "");
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                String codigo = txtNumero.getText();
                // Pads the number to seven characters, so "45" becomes "0000045" and blank text
                // becomes "0000000". Text that is already seven or more characters long is left
                // unchanged.
                while (codigo.length() < 7) {
                    codigo = "0" + codigo;
                }
                txtNumero.setText(codigo.toString());
            }
        });

        txtSerie.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                // Same strip-on-focus step as for the number, so "0001" becomes "1" while the
                // field is being edited.
                if (Gutil.isNotBlank(txtSerie.getText())) {
                    int codigo = Integer.parseInt(txtSerie.getText());
                    txtSerie.setText(codigo + "");
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                String codigo = txtSerie.getText();
                // The series is padded to four characters, so "1" becomes "0001".
                while (codigo.length() < 4) {
                    codigo = "0" + codigo;
                }
                txtSerie.setText(codigo.toString());
            }
        });
    }
/**
 * @param data aqui se debe pasar el modelo (data) de la clase 
 * @param row aqui se pasa el row del arreglo (index)
 */    
    private void Editar(int row, ListTableModel data) {

        // Copies one row of the caller's table into the form by fixed column index: 10 serie, 11
        // number, 18 and 19 totals, 24 client document, 3 client name, 2 plan name, 16 and 6
        // seller, 21 and 22 branch, 23 company, 15 client id, 14 address id, 13 currency, 12
        // voucher type, 9 plan id. Any null cell throws NullPointerException on toString.
        txtSerie.setText(data.getValueAt(row, 10).toString());
        txtNumero.setText(data.getValueAt(row, 11).toString());
        // These totals are shown only until Listar finishes, when Totales recomputes them from the
        // plan's orders.
        txtTotalCosto.setText(data.getValueAt(row, 18).toString());
        txtTotVenta.setText(data.getValueAt(row, 19).toString());
        // Timestamp.valueOf needs text in the form yyyy-mm-dd hh:mm:ss[.f] and throws
        // IllegalArgumentException otherwise. All three pickers take the same column 1 date.
        txtFecha.setDate(Timestamp.valueOf(data.getValueAt(row, 1).toString()));
        txtFecInicio.setDate(Timestamp.valueOf(data.getValueAt(row, 1).toString()));
        txtFecFinal.setDate(Timestamp.valueOf(data.getValueAt(row, 1).toString()));
        txtDoccliente.setText(data.getValueAt(row, 24).toString());
        txtNombre.setText(data.getValueAt(row, 3).toString());
        txtNombrePlan.setText(data.getValueAt(row, 2).toString());
        txtIdVendedor.setText(data.getValueAt(row, 16).toString());
        Id_vendedor = data.getValueAt(row, 16).toString();
        txtNompersonal.setText(data.getValueAt(row, 6).toString());
        txtIdTienda.setText(data.getValueAt(row, 21).toString());
        txtNomTienda.setText(data.getValueAt(row, 22).toString());
        ID_EMPRESA = data.getValueAt(row, 23).toString();
        Id_cliente = data.getValueAt(row, 15).toString();
        ID_DIRECCON = data.getValueAt(row, 14).toString();
        cboMoneda.setSelectedValue(Integer.valueOf(data.getValueAt(row, 13).toString()));
        // cboComprobante already exists here, because Editar is called only from
        // CargarComprobante's done() after that model is built.
        cboComprobante.setSelectedValue(Integer.valueOf(data.getValueAt(row, 12).toString()));
        // ID_PLAN must be set before CargarDireccion starts, because that worker's done() calls
        // Listar(ID_PLAN) when op is 2.
        ID_PLAN = data.getValueAt(row, 9).toString();
        CargarDireccion(Id_cliente);
        
    }

    /**
     * Builds the grid's 13 columns. Column 12 (id_estado) is hidden but stays in the model, and
     * its index is passed to the RenderTelefono renderer. Columns 9 and 10 keep the default width.
     */
    private void Cabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("Nro.Orden");
        ModelCab.addColumn("Fecha");
        ModelCab.addColumn("Producto");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("Unidad");
        ModelCab.addColumn("Medida");
        ModelCab.addColumn("Fec.Inicio");
        ModelCab.addColumn("Fec.Fin");
        ModelCab.addColumn("Tot.Costo");
        ModelCab.addColumn("Tot.PV");
        ModelCab.addColumn("Responsable");
        ModelCab.addColumn("Estado");
        ModelCab.addColumn("id_estado");

        tblGrid.setModel(ModelCab);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(125);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(90);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(110);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(110);
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(110);
        tblGrid.getColumnModel().getColumn(11).setPreferredWidth(250);

        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(12));
        // With auto-resize off, the preferred widths are kept, and the scroll pane scrolls
        // horizontally when the columns exceed the view.
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{12});

    }

    /**
     * Loads the production orders of one plan through LogProduccion.v_ordenproduccion. filtro is
     * placed unquoted after id_plan=, so it is expected to be the numeric plan id held in ID_PLAN.
     */
    private void Listar(final String filtro) {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // Replaces the shared IdProd and LogProd fields. Grabar creates its own fresh
                // instances, so this does not affect saving.
                IdProd = new IdProduccion();
                LogProd = new LogProduccion();
                IdProd.setCondicion("WHERE id_plan=" +filtro + "");
                tblProduccion = LogProd.v_ordenproduccion(IdProd);
                return tblProduccion;
            }

            @Override
            protected void done() {
                super.done();
                // Clears the grid before refilling it, so repeated calls do not pile up rows.
                Gutil.limpiarDatos(tblGrid, ModelCab);
                // Maps source columns into grid order: 0 to 4 directly, Medida from 34, start and
                // end dates from 5 and 6, costs 26 and 27 through FormatMoney, responsible 7,
                // state 8, and the hidden state id from 16.
                for (int i = 0; i < tblProduccion.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                        tblProduccion.getValueAt(i, 0),
                        tblProduccion.getValueAt(i, 1),
                        tblProduccion.getValueAt(i, 2),
                        tblProduccion.getValueAt(i, 3),
                        tblProduccion.getValueAt(i, 4),
                        tblProduccion.getValueAt(i, 34),
                        tblProduccion.getValueAt(i, 5),
                        tblProduccion.getValueAt(i, 6),
                        format.FormatMoney(tblProduccion.getValueAt(i, 26).toString()),
                        format.FormatMoney(tblProduccion.getValueAt(i, 27).toString()),
                        tblProduccion.getValueAt(i, 7),
                        tblProduccion.getValueAt(i, 8),
                        tblProduccion.getValueAt(i, 16)                        
                    });
                }
                // Totals are summed from the unformatted source values rather than the grid's
                // formatted text, so BigDecimal can parse them.
                Totales(tblProduccion);
            }
        };
        worker.execute();
    }

    /**
     * Opens the order editor for the selected grid row, with tblProduccion as its data.
     * getSelectedRow returns -1 when nothing is selected, and that value is passed on unchanged.
     * Because the dialog is modal, setVisible blocks until it closes.
     */
    private void Editar() {
         frmNewOrdenProduccion f = new frmNewOrdenProduccion(null, true, tblGrid.getSelectedRow(), tblProduccion);
                                f.pack();
                                f.setLocationRelativeTo(getRootPane());
                                f.setVisible(true);
    }

    /**
     * Sums columns 26 (cost) and 27 (sale price) with BigDecimal so decimal amounts add exactly.
     * For example, rows with 10.50 and 4.25 give 14.75. An empty table leaves both totals at 0.00.
     * A null or non-numeric cell throws.
     */
    private void Totales(ListTableModel tbl) {
        BigDecimal tot_costo = new BigDecimal("0.00");
        BigDecimal tot_pv = new BigDecimal("0.00");
        for (int i = 0; i < tbl.getRowCount(); i++) {
            tot_costo = tot_costo.add(new BigDecimal(tbl.getValueAt(i, 26).toString()));
            tot_pv = tot_pv.add(new BigDecimal(tbl.getValueAt(i, 27).toString()));
        }
        txtTotalCosto.setText(format.FormatMoney(tot_costo.toString()));
        txtTotVenta.setText(format.FormatMoney(tot_pv.toString()));
    }

    /**
     * Attaches the Teclas handler to every direct child of the client panel and the plan-data
     * panel. txtDoccliente, txtIdVendedor and txtIdTienda also have their own keyPressed listeners
     * from initComponents, so Enter on them runs both the lookup and the focus move.
     */
    private void desplazamientos() {
        Component[] componentes = pnlCliente.getComponents();
        for (int i = 0; i < componentes.length; i++) {
            componentes[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] compventa = pnlDatosProduccion.getComponents();
        for (int i = 0; i < compventa.length; i++) {
            compventa[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });

        }
    }

    /**
     * Keyboard focus chain. Enter or Down moves forward from client document to address, plan
     * name, seller, currency, start date, end date and branch. Up moves backward. Left steps back
     * from address and from currency. Enter tests both the first and second groups, but their
     * source components never overlap, so no key press moves focus twice.
     */
    private void Teclas(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {

            if (evt.getSource() == txtDoccliente) {
               cmbDireccion.requestFocus();
            }
            if (evt.getSource() == txtNombrePlan) {
                txtIdVendedor.requestFocus();
            }
            if (evt.getSource() == txtIdVendedor) {
                cmbMoneda.requestFocus();
            }
            if (evt.getSource() == txtFecInicio) {
                txtFecFinal.requestFocus();
            }
            if (evt.getSource() == txtFecFinal) {
                txtIdTienda.requestFocus();
            }
        }
        // Combo boxes advance on Enter or Right instead of Down, because Down is used by the combo
        // itself.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            if (evt.getSource() == cmbComprobante) {
                 txtSerie.requestFocus();
            }
            if (evt.getSource() == cmbMoneda) {
                  txtFecInicio.requestFocus();
            }
            if (evt.getSource() == cmbDireccion) {
                txtNombrePlan.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtNombrePlan) {
                cmbDireccion.requestFocus();
            }
            if (evt.getSource() == txtIdVendedor) {
                txtNombrePlan.requestFocus();
            }
            if (evt.getSource() == txtFecInicio) {
                 cmbMoneda.requestFocus();
            }
            if (evt.getSource() == txtFecFinal) {
               txtFecInicio.requestFocus();
            }
            if (evt.getSource() == txtIdTienda) {
               txtFecFinal.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == cmbDireccion) {
                txtDoccliente.requestFocus();
            }
            if (evt.getSource() == cmbMoneda) {
               txtIdVendedor.requestFocus();
            }
        }
    }

    /**
     * Loads the voucher types whose short description is PPR into cmbComprobante. Only after that
     * does it continue in mode-specific order, because both Editar and getConfiguracionPlantilla
     * read cboComprobante.
     */
    private void CargarComprobante() {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon();
                IdS.setCondicion("where descripcion_corta in('PPR') ");
                tblComprobante = LogCom.v_comprobante(IdS);

                return tblComprobante;
            }

            @Override
            protected void done() {
                try {
                    cboComprobante = new ComboBoxDataModel();
                    // Builds the combo model from the query result with CargarDatosProcedure(2, 0,
                    // ...). The same helper is called with (1, 0, ...) for addresses.
                    cboComprobante.CargarDatosProcedure(2, 0, tblComprobante);
                    cmbComprobante.setModel(cboComprobante);
                    // Mode dispatch. Mode 2 fills the form from the caller's row. Mode 1 looks up
                    // the next free number.
                    if (op == 2) {
                        Editar(row_index, data_);
                    }
                    if (op == 1) {
                        getConfiguracionPlantilla(1);
                    }
                } catch (SQLException ex) {
                    // Failures from building the model are logged under frmCompras' logger name,
                    // and the combo keeps its placeholder items.
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        };
        work.execute();
    }

    /**
     * Looks up the active series configuration for transaction 34, the selected voucher type,
     * serie 0001 and the current branch. From the first row it takes column 1 as the series and
     * column 2 as the last used number.
     */
    private void getConfiguracionPlantilla(final int n) {
        SwingWorker work = new SwingWorker() {

            private ListTableModel tblPlantilla;
            private String Plantilla;
            private String impresora;
            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon();

                // The voucher id is read from cboComprobante, so this must run only after
                // CargarComprobante has built that model.
                IdSer.setCondicion("where id_tranzaccion='34' and id_comprobante ='" + cboComprobante.getSelectedValue() + "' and serie='0001' and id_estado =1 and id_sucursal="+format.getIdTienda()+"");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);

                return tblPlantilla;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {

                    // Columns 4 and 3 are kept in local variables, and only the template value is
                    // printed to the error stream.
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    txtSerie.setText(tblPlantilla.getValueAt(0, 1).toString());
                    System.err.println("Plantillas :" + Plantilla);

                    // The proposed number is the stored correlative plus one, zero-padded to seven
                    // digits. For example, a stored 41 becomes 42 and is shown as "0000042".
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl = ++correl;
                    String codigo = String.valueOf(correl);

                    while (codigo.length() < 7) {

                        codigo = "0" + codigo;

                    }

                    txtNumero.setText(String.valueOf(codigo));

                } else {
                    // When no configuration row matches, the series is cleared and the number
                    // field keeps whatever it held.
                    txtSerie.setText(null);
                    Plantilla = null;
                    impresora = null;
                }
            }
        };
        work.execute();
    }

    /**
     * Finds a client by document number. Single quotes in the text are doubled by textoSql before
     * it goes into the condition. If a row is found, the name, document (column 3) and id (column
     * 0) are filled and the client's addresses are loaded. If not, the client picker opens.
     */
    private void cargarCliente(final String condicion) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                IdS.setCondicion(" where doc_persona='" + textoSql(condicion) + "'");
                LogCli = new LogCliente();
                tblCli = LogCli.V_CLIENTE(IdS);
                return tblCli;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    txtNombre.setText(tblCli.getValueAt(0, 1).toString());
                    txtDoccliente.setText(tblCli.getValueAt(0, 3).toString());
                    Id_cliente = tblCli.getValueAt(0, 0).toString();
                    // The shared IdS and LogCli are dropped here, and CargarDireccion creates new
                    // ones right away.
                    IdS = null;
                    LogCli = null;
                    CargarDireccion(tblCli.getValueAt(0, 0).toString());
                } else {
                    SeleccionarCliente();
                }

            }
        };
        work.execute();
    }

    /**
     * Loads the addresses of a client id into cmbDireccion. Grabar reads the address id from this
     * model, so a save needs this to have run at least once.
     */
    private void CargarDireccion(final String condicion) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCli = new LogCliente();
                IdS.setCondicion("where id_persona='" + textoSql(condicion) + "'");
                tblDireccion = LogCli.V_DIRECCION(IdS);
                return tblDireccion;
            }

            @Override
            protected void done() {
                try {
                    cboDireccion = new ComboBoxDataModel();
                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccion.setModel(cboDireccion);
                    // In edit mode, loading the addresses also reloads the order grid. This is how
                    // Editar's chain reaches Listar, and it also happens when a client is chosen
                    // again while op is still 2.
                    if (op == 2) {
                        Listar(ID_PLAN);
                    }
                } catch (SQLException ex) {
                    // Failures are logged under frmTpvProductos' logger name, and the previous
                    // address model stays in place.
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        };
        work.execute();
    }

    /**
     * Opens the client list as a modal dialog. After it closes, its public fields doc_cliente,
     * cliente and Id_Cliente are copied into the form, and that client's addresses are loaded.
     */
    private void SeleccionarCliente() {
        frmListarClientes f = new frmListarClientes(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        txtDoccliente.setText(f.doc_cliente);
        txtNombre.setText(f.cliente);
        Id_cliente = f.Id_Cliente;
        CargarDireccion(f.Id_Cliente);
    }
    private int item = 1;

    /**
     * Opens frmNewPersona as a modal dialog with its third argument set to true. Nothing from it
     * is read back into this form.
     */
    private void Nuevo() {
        frmNewPersona v = new frmNewPersona(null, true, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }

    /**
     * Opens the collaborator list as a modal dialog. Its Id_Colaborador is copied into both
     * Id_vendedor and txtIdVendedor, and ApeNombres into the name field.
     */
    private void SeccionarVendedor() {
        frmListColaboradores v = new frmListColaboradores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        Id_vendedor = v.Id_Colaborador;
        txtIdVendedor.setText(v.Id_Colaborador);
        txtNompersonal.setText(v.ApeNombres);

    }

    /**
     * Looks up a seller by id, with quotes doubled by textoSql. A match puts column 2 into the
     * seller name field. No match opens the seller picker.
     */
    private void ListarVendedor(final String idpersona) {
        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;

            @Override
            protected ListTableModel doInBackground() {
                IdPer = new IdPersona();
                IdPer.setCondicion(" where id_persona='" + textoSql(idpersona) + "' order by id_persona");
                LogPer = new LogPersona();
                tblPer = LogPer.v_persona(IdPer);
                return tblPer;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {

                    txtNompersonal.setText(tblPer.getValueAt(0, 2).toString());

                } else {
                    SeccionarVendedor();
                }
                try {
                    finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * Looks up a branch by numeric id and shows its name from column 1. The id is trimmed and
     * parsed with Long.parseLong, so " 7 " becomes 7.
     */
    private void ListarTienda(final String idtienda) {
        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblTienda;

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogCom = new LogCommon();
                // For text such as "12a", parseLong throws inside doInBackground. SwingWorker
                // catches that, tblTienda stays null, and done() falls through to the branch
                // picker.
                IdS.setCondicion(" WHERE id_sucursal= " + Long.parseLong(idtienda.trim()) + " order by id_sucursal");
                tblTienda = LogCom.v_sucursal(IdS);
                return tblTienda;
            }

            @Override
            protected void done() {

                // The null check also covers a failed query, not just an empty result.
                if (tblTienda != null && tblTienda.getRowCount() > 0) {
                    txtNomTienda.setText(tblTienda.getValueAt(0, 1).toString());
                } else {
                    SeccionarTienda();
                }
                try {
                    finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, so a'b becomes
     * a''b. A null input returns null.
     */
    private static String textoSql(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Opens the branch list as a modal dialog. If its data list has an id in element 0, that id
     * and the name in element 1 are copied into the form.
     */
    private void SeccionarTienda() {
        frmListarSucursal v = new frmListarSucursal(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.data.get(0) != null) {
            txtIdTienda.setText(v.data.get(0).toString());
            txtNomTienda.setText(v.data.get(1).toString());
        }
    }
/**
 * Builds an IdProduccion from the form and saves it with PROGRAMAINVENTARIO on the calling thread.
 * Transaction id 34 matches the series lookup. The branch sent is format.getIdTienda(), not
 * txtIdTienda. The delivery date is taken from txtFecha.
 */
private void Grabar() {
    IdProd = new IdProduccion();
    LogProd = new LogProduccion();
    IdProd.setOp(op);
    // In new mode ID_PLAN is "0". In edit mode it is the id copied by Editar.
    IdProd.setId_plan(Long.valueOf(ID_PLAN));
    IdProd.setSerie(txtSerie.getText());
    IdProd.setNumero(txtNumero.getText());
    // Each date goes through DateTime.GetDate and is sent as Timestamp text in the form yyyy-mm-dd
    // hh:mm:ss.fffffffff.
    IdProd.setFecha(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
    IdProd.setFecha_inicio(new Timestamp(new DateTime(txtFecInicio.getDate()).GetDate().getTime()).toString());
    IdProd.setFecha_fin(new Timestamp(new DateTime(txtFecFinal.getDate()).GetDate().getTime()).toString());
    IdProd.setFecha_entrega(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
    IdProd.setId_usuario(frmLogin.Id_Usuario);
    IdProd.setId_estado(1);
    // cboDireccion is created only by CargarDireccion, so a client must have been loaded before
    // saving, or this line throws NullPointerException.
    IdProd.setId_direccion(Long.valueOf(cboDireccion.getSelectedValue().toString()));
    IdProd.setId_persona(Id_cliente);
    IdProd.setId_vendedor(txtIdVendedor.getText());
    IdProd.setId_comprobante(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
    IdProd.setId_tranzaccion("34");
    IdProd.setId_sucursal(Integer.valueOf(format.getIdTienda()));
    IdProd.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
    // Totals are displayed formatted. QuitarFormatNumer turns them back into plain numeric text
    // that BigDecimal can parse.
    IdProd.setImp_totalcosto(new BigDecimal(format.QuitarFormatNumer(txtTotalCosto.getText())));
    IdProd.setImp_totalventa(new BigDecimal(format.QuitarFormatNumer(txtTotVenta.getText())));
    IdProd.setObservaciones("");
    IdProd.setNom_planproduccion(txtNombrePlan.getText());
    IdProd.setId_empresa(Integer.valueOf(ID_EMPRESA));

    Object[] obj = LogProd.PROGRAMAINVENTARIO(IdProd);
    // Success is signalled by "Ok" in the first element. Any other result shows the whole returned
    // array in the error dialog and leaves the form as it is.
    if (obj[0].equals("Ok")) {
        JOptionPane.showMessageDialog(rootPane, "Proceso efectuado con exito...!!", "Informacion", JOptionPane.INFORMATION_MESSAGE);
        Limpiar();
    } else {
        JOptionPane.showMessageDialog(rootPane, obj, "Informacion", JOptionPane.ERROR_MESSAGE);
    }
}

    /**
     * Checks the required fields in order and stops at the first one missing, with one message.
     * The last check exists because a document can be typed without running the lookup, which
     * leaves Id_cliente blank.
     */
    private boolean ValidateForm() {
        boolean res = true;
        if (!Gutil.isNotBlank(txtDoccliente.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione un cliente", "Alerat", JOptionPane.ERROR_MESSAGE);
        } else if (!Gutil.isNotBlank(txtNombrePlan.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el nombre del plan de producción", "Alerat", JOptionPane.ERROR_MESSAGE);
        } else if (!Gutil.isNotBlank(txtIdVendedor.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el vendedor", "Alerat", JOptionPane.ERROR_MESSAGE);
        } else if (!Gutil.isNotBlank(txtIdTienda.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione la tienda/ducursal", "Alerat", JOptionPane.ERROR_MESSAGE);
        } else if (!Gutil.isNotBlank(Id_cliente)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el cliente", "Alerat", JOptionPane.ERROR_MESSAGE);
        }
        return res;

    }

    /**
     * Clears the text fields of the four panels, clears the saved ids, switches to new mode, and
     * proposes the next number from the series configuration.
     */
    private void Limpiar() {
        Gutil.limpiartxt(pnlCliente);
        Gutil.limpiartxt(pnlReferencia);
        Gutil.limpiartxt(pnlDatosProduccion);
        Gutil.limpiartxtDecimales(pnlTotales);
        Id_vendedor = "";
        Id_cliente = "";
        ID_DIRECCON = "";
        op = 1;
        getConfiguracionPlantilla(1);
        
    }
    
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnAddcliente;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JCheckBox chkPendiente;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbDireccion;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCliente;
    private javax.swing.JPanel pnlDatosProduccion;
    private javax.swing.JPanel pnlDocumento;
    private javax.swing.JPanel pnlReferencia;
    private javax.swing.JPanel pnlTotales;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtAnticipo;
    private javax.swing.JTextField txtDocReferencia;
    private javax.swing.JTextField txtDoccliente;
    /**
     * Date pickers from the JCalendar library. getDate and setDate exchange java.util.Date values.
     */
    private com.toedter.calendar.JDateChooser txtFecFinal;
    private com.toedter.calendar.JDateChooser txtFecInicio;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtIdTienda;
    private javax.swing.JTextField txtIdVendedor;
    private javax.swing.JTextField txtNomTienda;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtNombrePlan;
    private javax.swing.JTextField txtNompersonal;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtSerie;
    private javax.swing.JTextField txtTotVenta;
    private javax.swing.JTextField txtTotalCosto;

    /**
     * Builds the widget tree with absolute (null) layouts and fixed bounds. The table model and
     * combo items set here are placeholders that Cabecera and the background loaders replace.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jToolBar2 = new javax.swing.JToolBar();
        btnAgregar = new javax.swing.JButton();
        jLabel15 = new javax.swing.JLabel();
        btnQuitar = new javax.swing.JButton();
        jLabel17 = new javax.swing.JLabel();
        chkPendiente = new javax.swing.JCheckBox();
        pnlTotales = new javax.swing.JPanel();
        jLabel18 = new javax.swing.JLabel();
        txtTotVenta = new javax.swing.JTextField();
        txtTotalCosto = new javax.swing.JTextField();
        jLabel19 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        pnlCliente = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtDoccliente = new JTextBoxfocus();
        txtNombre = new JTextBoxfocus();
        jLabel4 = new javax.swing.JLabel();
        cmbDireccion = new javax.swing.JComboBox<>();
        btnAddcliente = new javax.swing.JButton();
        pnlDocumento = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        txtSerie = new JTextBoxfocus();
        txtNumero = new JTextBoxfocus();
        jLabel9 = new javax.swing.JLabel();
        cmbComprobante = new javax.swing.JComboBox<>();
        txtFecha = new com.toedter.calendar.JDateChooser();
        pnlReferencia = new javax.swing.JPanel();
        txtAnticipo = new javax.swing.JTextField();
        txtDocReferencia = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        pnlDatosProduccion = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        txtNombrePlan = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        jLabel10 = new javax.swing.JLabel();
        txtFecInicio = new com.toedter.calendar.JDateChooser();
        txtFecFinal = new com.toedter.calendar.JDateChooser();
        jLabel11 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        txtNomTienda = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        txtNompersonal = new javax.swing.JTextField();
        txtIdVendedor = new javax.swing.JTextField();
        txtIdTienda = new javax.swing.JTextField();
        pnlBotones = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnAceptar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        // The window close button disposes the dialog, while Salir and Escape only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(1024, 600));

        jPanel1.setLayout(new java.awt.BorderLayout());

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

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setPreferredSize(new java.awt.Dimension(100, 28));

        // The button labelled Editar opens the order editor for the selected grid row through
        // Editar().
        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/refresh.png"))); // NOI18N
        btnAgregar.setText("Editar");
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnAgregar);

        jLabel15.setText("   |   ");
        jToolBar2.add(jLabel15);

        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gem_remove.png"))); // NOI18N
        btnQuitar.setText("Quitar ");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnQuitar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar2.add(btnQuitar);

        jLabel17.setText("   |   ");
        jToolBar2.add(jLabel17);

        chkPendiente.setText("Despacho pendiente");
        chkPendiente.setFocusable(false);
        chkPendiente.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar2.add(chkPendiente);

        jPanel1.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        // The totals bar uses fixed pixel positions inside the dialog's 1024-pixel width.
        pnlTotales.setPreferredSize(new java.awt.Dimension(1002, 30));
        pnlTotales.setLayout(null);

        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel18.setText("Total venta :");
        pnlTotales.add(jLabel18);
        jLabel18.setBounds(810, 3, 80, 25);

        txtTotVenta.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotVenta.setText("0.00");
        pnlTotales.add(txtTotVenta);
        txtTotVenta.setBounds(900, 3, 90, 25);

        txtTotalCosto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotalCosto.setText("0.00");
        pnlTotales.add(txtTotalCosto);
        txtTotalCosto.setBounds(690, 3, 110, 25);

        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel19.setText("Total Costo :");
        pnlTotales.add(jLabel19);
        jLabel19.setBounds(590, 3, 90, 25);

        jPanel1.add(pnlTotales, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(0, 165));
        jPanel2.setLayout(null);

        pnlCliente.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del cliente"));
        pnlCliente.setLayout(null);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Cliente  :");
        pnlCliente.add(jLabel3);
        jLabel3.setBounds(10, 20, 80, 22);

        // Enter looks up the client by the typed document, and F1 opens the client picker.
        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
        });
        pnlCliente.add(txtDoccliente);
        txtDoccliente.setBounds(100, 20, 80, 22);

        txtNombre.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtNombreFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNombreFocusLost(evt);
            }
        });
        pnlCliente.add(txtNombre);
        txtNombre.setBounds(180, 20, 260, 22);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Dirección :");
        pnlCliente.add(jLabel4);
        jLabel4.setBounds(20, 44, 70, 22);

        cmbDireccion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCliente.add(cmbDireccion);
        cmbDireccion.setBounds(100, 44, 380, 22);

        btnAddcliente.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAddcliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddclienteActionPerformed(evt);
            }
        });
        pnlCliente.add(btnAddcliente);
        btnAddcliente.setBounds(440, 20, 40, 22);

        jPanel2.add(pnlCliente);
        pnlCliente.setBounds(0, 3, 500, 72);

        pnlDocumento.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlDocumento.setLayout(null);

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Fecha :");
        jLabel5.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlDocumento.add(jLabel5);
        jLabel5.setBounds(3, 45, 75, 20);

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("-");
        pnlDocumento.add(jLabel7);
        jLabel7.setBounds(130, 26, 10, 22);

        jLabel12.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Serie N° :");
        jLabel12.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlDocumento.add(jLabel12);
        jLabel12.setBounds(3, 24, 75, 20);

        txtSerie.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        // keyTyped handlers restrict serie and numero to digits.
        txtSerie.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSerieKeyTyped(evt);
            }
        });
        pnlDocumento.add(txtSerie);
        txtSerie.setBounds(80, 24, 50, 20);

        txtNumero.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNumeroKeyTyped(evt);
            }
        });
        pnlDocumento.add(txtNumero);
        txtNumero.setBounds(140, 24, 80, 20);

        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("NR°.PRODUCCIÓN:");
        jLabel9.setToolTipText("");
        // A double click on this label opens the correlative configuration for the current
        // voucher.
        jLabel9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel9MouseClicked(evt);
            }
        });
        pnlDocumento.add(jLabel9);
        jLabel9.setBounds(10, 2, 130, 20);

        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlDocumento.add(cmbComprobante);
        cmbComprobante.setBounds(140, 2, 80, 20);
        pnlDocumento.add(txtFecha);
        txtFecha.setBounds(80, 45, 140, 20);

        jPanel2.add(pnlDocumento);
        pnlDocumento.setBounds(770, 3, 230, 72);

        pnlReferencia.setBorder(javax.swing.BorderFactory.createTitledBorder("Documentos de referencia"));
        pnlReferencia.setLayout(null);
        pnlReferencia.add(txtAnticipo);
        txtAnticipo.setBounds(120, 20, 130, 22);
        pnlReferencia.add(txtDocReferencia);
        txtDocReferencia.setBounds(120, 44, 130, 22);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Anticipo :");
        pnlReferencia.add(jLabel1);
        jLabel1.setBounds(10, 20, 100, 22);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Doc.Referencia :");
        pnlReferencia.add(jLabel2);
        jLabel2.setBounds(10, 44, 100, 22);

        jPanel2.add(pnlReferencia);
        pnlReferencia.setBounds(500, 3, 270, 72);

        pnlDatosProduccion.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del plan de producción"));
        pnlDatosProduccion.setLayout(null);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Nombre del Plan :");
        pnlDatosProduccion.add(jLabel6);
        jLabel6.setBounds(10, 20, 110, 22);
        pnlDatosProduccion.add(txtNombrePlan);
        txtNombrePlan.setBounds(130, 20, 420, 22);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Moneda :");
        pnlDatosProduccion.add(jLabel8);
        jLabel8.setBounds(20, 45, 100, 24);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosProduccion.add(cmbMoneda);
        cmbMoneda.setBounds(130, 45, 50, 24);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Fec. Inicio :");
        pnlDatosProduccion.add(jLabel10);
        jLabel10.setBounds(180, 45, 70, 24);
        pnlDatosProduccion.add(txtFecInicio);
        txtFecInicio.setBounds(260, 45, 100, 24);
        pnlDatosProduccion.add(txtFecFinal);
        txtFecFinal.setBounds(440, 45, 110, 24);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Fec.Final :");
        pnlDatosProduccion.add(jLabel11);
        jLabel11.setBounds(360, 45, 70, 24);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("Vendedor :");
        pnlDatosProduccion.add(jLabel14);
        jLabel14.setBounds(560, 20, 90, 22);
        pnlDatosProduccion.add(txtNomTienda);
        txtNomTienda.setBounds(730, 45, 260, 22);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Sucursal :");
        pnlDatosProduccion.add(jLabel13);
        jLabel13.setBounds(560, 45, 90, 22);
        pnlDatosProduccion.add(txtNompersonal);
        txtNompersonal.setBounds(730, 20, 260, 22);

        // Enter or F1 in the seller id field runs the seller lookup or opens the picker.
        txtIdVendedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdVendedorKeyPressed(evt);
            }
        });
        pnlDatosProduccion.add(txtIdVendedor);
        txtIdVendedor.setBounds(660, 20, 70, 22);

        // Enter or F1 in the branch id field runs the branch lookup or opens the picker.
        txtIdTienda.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdTiendaKeyPressed(evt);
            }
        });
        pnlDatosProduccion.add(txtIdTienda);
        txtIdTienda.setBounds(660, 45, 70, 22);

        jPanel2.add(pnlDatosProduccion);
        pnlDatosProduccion.setBounds(0, 80, 1000, 80);

        // The header panels go at the top, the grid and totals in the center, and the action
        // buttons at the bottom.
        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pnlBotones.setPreferredSize(new java.awt.Dimension(1024, 40));
        pnlBotones.setLayout(null);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(200, 0, 100, 38);

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Grabar");
        btnAceptar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnAceptar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnAceptar);
        btnAceptar.setBounds(100, 0, 100, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 0, 100, 38);

        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pack();
    }

    /**
     * The name field turns light yellow while it has focus and white again when focus leaves.
     */
    private void txtNombreFocusGained(java.awt.event.FocusEvent evt) {                                      
        txtNombre.setBackground(new Color(255, 255, 153));
    }                                     

    private void txtNombreFocusLost(java.awt.event.FocusEvent evt) {                                    
        txtNombre.setBackground(new Color(255, 255, 255));
    }                                   

    private void txtSerieKeyTyped(java.awt.event.KeyEvent evt) {                                  
        // Character codes 48 to 57 are '0' to '9', and consuming the event drops any other
        // character.
        int k = (int) evt.getKeyChar();
            if (k < 48 || k > 57) {
                evt.consume();
            }
        if (txtNumero.getText().length() == 3) {
            evt.consume();
        }
    }                                 

    /**
     * Accepts only digits and stops typing once the field holds seven characters. Because focus
     * gained strips leading zeros, "0000045" becomes "45" and up to seven digits can then be
     * typed.
     */
    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt) {                                   
       int k = (int) evt.getKeyChar();
            if (k < 48 || k > 57) {
                evt.consume();
            }
        if (txtNumero.getText().length() == 7) {
            evt.consume();
        }
    }                                  

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {                                               
        
    }                                              

    /**
     * Only hides the dialog, as Escape does. The caller can still read it afterward.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {                                         
        setVisible(false);
    }                                        

    /**
     * Saves only when every required field passes ValidateForm.
     */
    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {                                           
        if (ValidateForm()) {
            Grabar();
        }
    }                                          

    /**
     * Both branches call cargarCliente with the typed text, whatever its length. When the lookup
     * returns no row, the client picker opens. F1 skips the lookup and opens the picker directly.
     */
    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {                                         
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                try {
                    if (txtDoccliente.getText().length() <= 0) {
                        cargarCliente(txtDoccliente.getText());
                    } else {
                        cargarCliente(txtDoccliente.getText());
                    }
                } catch (Exception ex) {
                    Logger.getLogger(frmNewOrdenProduccion.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
                SeleccionarCliente();
            }
    }                                        

    private void btnAddclienteActionPerformed(java.awt.event.ActionEvent evt) {                                              
       Nuevo();
    }                                             

    /**
     * F1 always opens the seller picker. Enter looks up the typed id, or opens the picker when the
     * field is blank.
     */
    private void txtIdVendedorKeyPressed(java.awt.event.KeyEvent evt) {                                         
       if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeccionarVendedor();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (Gutil.isNotBlank(txtIdVendedor.getText())) {
                ListarVendedor(txtIdVendedor.getText());
            } else {
                SeccionarVendedor();
            }
        }
    }                                        

    /**
     * Same behaviour as the seller field, but for branches. Enter with blank text opens the picker
     * instead of querying.
     */
    private void txtIdTiendaKeyPressed(java.awt.event.KeyEvent evt) {                                       
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeccionarTienda();
        }

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (Gutil.isNotBlank(txtIdTienda.getText())) {
                ListarTienda(txtIdTienda.getText());
            } else {
                SeccionarTienda();
            }
        }
    }                                      

    /**
     * Nuevo resets the form to new mode by calling Limpiar.
     */
    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {                                         
       Limpiar();
    }                                        

    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {                                           
       Editar();
    }                                          

    /**
     * On a double click, passes the voucher id, transaction "34", series and number to
     * frmNewCorrelativos in that order. After that modal dialog closes, it reloads the
     * configuration so the proposed number reflects any change.
     */
    private void jLabel9MouseClicked(java.awt.event.MouseEvent evt) {                                     
        if (evt.getClickCount() == 2) {
            DatCorel = new Vector();
            DatCorel.add(cboComprobante.getSelectedValue());
            DatCorel.add("34");
            DatCorel.add(txtSerie.getText());
            DatCorel.add(txtNumero.getText());
            frmNewCorrelativos v = new frmNewCorrelativos(null, true, DatCorel);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            this.getConfiguracionPlantilla(1);
        }
    }                                    
    /**
     * Holds the four values passed to frmNewCorrelativos. It is rebuilt on each double click.
     */
    private Vector DatCorel;
    /**
     * Standalone launcher. It switches to the Nimbus look and feel when installed, otherwise keeps
     * the default and logs any failure. It then shows the dialog over a new frame on the event
     * dispatch thread, and closing the window ends the JVM.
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
            java.util.logging.Logger.getLogger(frmNewPlanProduccion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewPlanProduccion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewPlanProduccion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewPlanProduccion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmNewPlanProduccion dialog = new frmNewPlanProduccion(new javax.swing.JFrame(), true);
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
     * JDialog's constructor calls createRootPane before initComponents runs, so this pane, with
     * Escape bound to hide the dialog whenever focus is anywhere in the window, is the one Init
     * later adds a border to.
     */
    @Override
    protected javax.swing.JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                frmNewPlanProduccion.this.setVisible(false);
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

}
