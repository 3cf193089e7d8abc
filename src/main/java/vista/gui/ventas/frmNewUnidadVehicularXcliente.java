/*
 * Records a service sale tied to a client's vehicle unit and passes it to
 * LogFacturacion.GrabarUnidadVehicular, together with optional credit data. Construction runs a
 * fixed synchronous chain from Init that loads currency, sale type, operation, voucher,
 * exchange-rate and tax data. That chain ends in one of two ways: for a new sale with series data
 * it fetches the next series number, and in edit mode (op 2) it copies a table row into the
 * fields. Client, address, branch, driver and vehicle fields are filled through modal pickers or
 * SwingWorker lookups, which share the IdS and LogCli fields and write back to the form in done.
 * Saving validates the form and asks for confirmation; for a credit sale type it first collects a
 * schedule from frmVisorCredito, and the amount field is recomputed as amount per day times number
 * of days whenever the days field is edited.
 */
package vista.gui.ventas;

import Common.EDocumento;
import Common.EParametros;
import Common.IdSeries;
import Common.LComprobantes;
import Common.LIgv;
import Common.LMoneda;
import Common.LParametros;
import Common.LTOperacion;
import Common.LTcambio;
import Common.LTventa;

import Components.ComboBox.ComboBoxModel;

import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.creditos.IdCreditos;
import sysgrif.ident.mantenimiento.IdTransportista;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogTransportista;
import sysgrif.logic.mantenimiento.LogUnidadTransporte;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.configuracion.frmNewCorrelativos;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmListarSucursal;
import vista.gui.listados.frmSearchTransportista;
import vista.gui.listados.frmSearchUnidadVehiculares;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

/**
 * The fields below carry the selections between the pickers, the background lookups and grabar.
 * Most ids stay as strings until grabar builds the request and converts them with Integer.valueOf
 * or Long.valueOf, so a non-numeric id only surfaces there, as a NumberFormatException.
 */
public class frmNewUnidadVehicularXcliente extends javax.swing.JDialog {

    /**
     * These request objects and the logic object are created anew on every grabar call, so values
     * from an earlier failed save are not carried into the next one.
     */
    private IdFacturacion IdFac;
    private LogFacturacion LogFac;
    private IdCreditos IdCred;
    /**
     * Positional list handed to frmVisorCredito on a credit sale. grabar recreates it empty, and
     * Seleccionapagos then appends eleven entries whose only label is their index.
     */
    private ArrayList Datos;
    /**
     * Mode flag. 1 is the default, used by the first two constructors, and inserts a new sale; 2
     * is set by the edit constructor and updates the row given by row_edita. It picks the Insert
     * or Update action in grabar and decides whether the loading chain ends with the series lookup
     * or with Editar.
     */
    private int op = 1;
    /**
     * Kept as text and parsed in grabar. "0" is sent for new sales, and Editar replaces it with
     * column 0 of the edited row.
     */
    private String Id_facturacion = "0";
    private String Id_sucursal;
    /**
     * The id sent as the seller in grabar. It can differ from the code shown in txtIdChofer,
     * because the transport lookups store column 6 or column 11 here while the field shows column
     * 1.
     */
    private String Id_vendedor;
    /**
     * Models for the four selector combos. Their selected values are the numeric ids that grabar
     * parses; their selected items are the display text, which grabar also inspects to find the
     * sale type.
     */
    private ComboBoxModel cboMoneda;
    private ComboBoxModel cboTipventa;
    private ComboBoxModel cboOperacion;
    private ComboBoxModel cboComprobante;
    private ListTableModel tblIgv;
    /**
     * Tax and exchange-rate ids. When the lookups yield nothing, ListarIgv and ListarTipocambio
     * fall back to id 1 and show a rate of 0.00.
     */
    private Integer Id_igv;
    private ListTableModel tblTipocambio;
    private Integer Id_Tipocambio;
    /**
     * Shared Gutil helper, used for money text, the current date, and the store and company ids of
     * the session.
     */
    Gutil format = new Gutil();
    /**
     * Series data from the second constructor, read by position. Index 0 is the voucher item to
     * preselect, index 1 the series, and index 2 the branch id used in the series query. It stays
     * null with the other constructors, which skips the series lookup in the loading chain.
     */
    ArrayList DataSeries;
    private String Id_cliente;
    /**
     * Shared by several workers: cargarCliente, CargarDireccion, ListarTienda and DatosTransporte
     * each assign a new IdS in doInBackground, and some done methods set these fields back to
     * null. At any moment they hold only the criteria of the most recent lookup.
     */
    private IdSistema IdS;
    private LogCliente LogCli;
    private ListTableModel tblCli, tblDireccion;
    /**
     * Address model rebuilt by CargarDireccion. grabar reads its selected value as a Long id and
     * its selected item as the address text.
     */
    private ComboBoxDataModel cboDireccion;

    /**
     * Pending amount handed to the credit viewer, parsed as a Double from the amount field.
     */
    private Double IMP_PENDIENTE;
    private Date fechaFac;
    /**
     * The eighteen credit header values copied from the credit viewer; grabar reads indexes 0, 1,
     * 6, 7, 14, 15 and 17.
     */
    private ArrayList CabCreditos;
    /**
     * Installment schedule. A row count of 0 means the sale carries no credit, which is why
     * CabeceraModelCreditos recreates it empty in Init and at the start of every grabar.
     */
    private ModelClass ModelCreditos;
    private int Id_Credito;
    /**
     * Values passed to the correlatives dialog: voucher id, the literal "20", series and number,
     * in that order.
     */
    private Vector DatCorel;
    /**
     * Source table for edit mode; Editar reads fixed column indexes from the row at row_edita.
     */
    ListTableModel tblFacturacion;
    int row_edita;
    private String Id_direccion;
    private String Id_Transportista;

    /**
     * Creates new form frmNewUnidadVehicularXcliente
     */
    public frmNewUnidadVehicularXcliente(java.awt.Frame parent, boolean modal) {
        // initComponents must run before Init, because every step of Init uses the components it
        // creates.
        super(parent, modal);
        initComponents();
        Init();
    }

    /**
     * DataSeries is assigned before Init because the loading chain checks it to decide whether to
     * fetch the series configuration.
     */
    public frmNewUnidadVehicularXcliente(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        initComponents();
        this.DataSeries = data;
        this.op = 1;
        Init();
    }

    /**
     * op, tblFacturacion and row_edita are set before Init, so that ListarIgv at the end of the
     * chain sees op 2 and calls Editar with the row already in place.
     */
    public frmNewUnidadVehicularXcliente(java.awt.Frame parent, boolean modal, int row, ListTableModel data) {
        super(parent, modal);
        initComponents();
        op = 2;
        this.tblFacturacion = data;
        this.row_edita = row;
        Init();
        op = 2;

    }

    /**
     * Styles the borders, then starts the loading chain at CargarMoneda, which calls each next
     * loader in turn: Tipoventa, Operacion, Comprobante, Tipocambio and Igv. The whole chain
     * finishes before the empty schedule, keyboard navigation, default date, store fields and days
     * listener are set up.
     */
    private void Init() {
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        jPanel9.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new java.awt.Color(153, 153, 153)));

        format.MetroButton(jPanel9);
        CargarMoneda();
        CabeceraModelCreditos();
        // Listeners go only on the components that exist at this moment as direct children of the
        // two panels.
        desplazamientos();
        txtFecha.setDate(format.getDateOfDay());
        txtIdTienda.setText(format.getIdTienda());
        txtNomTienda.setText(format.getTienda());
        // Only the days field is watched, so editing txtImpXdia alone leaves txtImporte unchanged
        // until the days field changes. Because this is the last step of Init, the Editar copy
        // made earlier in the chain does not trigger a recomputation.
        setJTexFieldChanged(txtNroDia);
    }

    /**
     * Copies the row at row_edita of tblFacturacion into the form by fixed column index; for
     * example, column 21 goes to the sale type, 22 to currency, 33 to operation, and 41 to 48 to
     * vehicle data. Every cell is read with toString, so a null cell throws NullPointerException.
     * The combo cells must hold integers for Integer.valueOf.
     */
    private void Editar() {

        txtSerie.setText(tblFacturacion.getValueAt(row_edita, 13).toString());
        txtNumero.setText(tblFacturacion.getValueAt(row_edita, 14).toString());
        txtDoccliente.setText(tblFacturacion.getValueAt(row_edita, 9).toString());
        txtNombre.setText(tblFacturacion.getValueAt(row_edita, 10).toString());
        // Timestamp.valueOf needs yyyy-mm-dd hh:mm:ss text and throws IllegalArgumentException on
        // any other form.
        txtFecha.setDate(Timestamp.valueOf(tblFacturacion.getValueAt(row_edita, 1).toString()));
        cboTipventa.setSelectedValue(Integer.valueOf(tblFacturacion.getValueAt(row_edita, 21).toString()));
        cboComprobante.setSelectedValue(Integer.valueOf(tblFacturacion.getValueAt(row_edita, 11).toString()));
        cboMoneda.setSelectedValue(Integer.valueOf(tblFacturacion.getValueAt(row_edita, 22).toString()));
        cboOperacion.setSelectedValue(Integer.valueOf(tblFacturacion.getValueAt(row_edita, 33).toString()));
        txtIdChofer.setText(tblFacturacion.getValueAt(row_edita, 23).toString());
        txtNompersonal.setText(tblFacturacion.getValueAt(row_edita, 24).toString());
        this.Id_vendedor = tblFacturacion.getValueAt(row_edita, 25).toString();
        this.Id_cliente = tblFacturacion.getValueAt(row_edita, 6).toString();
        this.Id_direccion = tblFacturacion.getValueAt(row_edita, 7).toString();
        txtImporte.setText(format.FormatMoney(tblFacturacion.getValueAt(row_edita, 4).toString()));
        this.Id_Tipocambio = Integer.valueOf(tblFacturacion.getValueAt(row_edita, 34).toString());
        txtTipoCambio.setText(tblFacturacion.getValueAt(row_edita, 35).toString());
        txtIdTienda.setText(tblFacturacion.getValueAt(row_edita, 16).toString());
        txtNomTienda.setText(tblFacturacion.getValueAt(row_edita, 37).toString());
        txtConcepto.setText(tblFacturacion.getValueAt(row_edita, 36).toString());
        this.Id_facturacion = tblFacturacion.getValueAt(row_edita, 0).toString();
        this.Id_sucursal = tblFacturacion.getValueAt(row_edita, 16).toString();
        this.txtPlaca.setText(this.tblFacturacion.getValueAt(row_edita, 41).toString());
        this.txtModelo.setText(this.tblFacturacion.getValueAt(row_edita, 42).toString());
        this.txtMarca.setText(this.tblFacturacion.getValueAt(row_edita, 43).toString());
        this.txtColor.setText(this.tblFacturacion.getValueAt(row_edita, 44).toString());
        this.txtUnidad.setText(this.tblFacturacion.getValueAt(row_edita, 45).toString());
        this.txtIdUnidad.setText(this.tblFacturacion.getValueAt(row_edita, 46).toString());
        this.txtImpXdia.setText(this.tblFacturacion.getValueAt(row_edita, 47).toString());
        this.txtNroDia.setText(format.FormatMoney(this.tblFacturacion.getValueAt(row_edita, 48).toString()));
        // Rebuilds the address combo for the stored client. This runs in a worker, so the combo is
        // filled some time after Editar returns.
        CargarDireccion(Id_cliente);
    }

    /**
     * The picker is modal, so setVisible blocks until it closes and the reads below see the chosen
     * row. Index 6 becomes the seller id, and indexes 1 and 2 the shown code and name.
     */
    private void SeleccionarTransportista() {
        frmSearchTransportista f = new frmSearchTransportista(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        Id_vendedor = f.data.get(6).toString();
        txtIdChofer.setText(f.data.get(1).toString());
        txtNompersonal.setText(f.data.get(2).toString());
    }

    /**
     * Routes key presses from each direct child of pnlCliente and pnlDatosventa to Teclas.
     * pnlRefPago is itself a child of pnlDatosventa, so it gets the listener but the combos inside
     * it do not. The children keep their own key handlers as well, so both run on each press.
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

        Component[] compventa = pnlDatosventa.getComponents();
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
     * Moves focus along a fixed order. Enter or Down goes from txtDoccliente to cmbDireccion, and
     * from txtIdUnidad through txtIdTienda, txtIdChofer, txtPlaca, txtModelo, txtMarca, txtColor
     * and txtImporte to txtConcepto. Enter or Right goes from cmbDireccion to cmbTipoventa to
     * txtIdUnidad. Up walks the text chain back, and Left walks the combos back. Enter appears in
     * two blocks, but their sources differ, so one press moves focus at most once.
     */
    private void Teclas(java.awt.event.KeyEvent evt) {

        // Enter on txtDoccliente also fires txtDocclienteKeyPressed, so the client lookup starts
        // while focus moves to the address combo.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == txtDoccliente) {
                cmbDireccion.requestFocus();
            }
           
            if (evt.getSource() == txtIdUnidad) {
                txtIdTienda.requestFocus();
            }
            if (evt.getSource() == txtIdTienda) {
                txtIdChofer.requestFocus();
            }
            if (evt.getSource() == txtIdChofer) {
                txtPlaca.requestFocus();
            }
            if (evt.getSource() == txtPlaca) {
                txtModelo.requestFocus();
            }
            if (evt.getSource() == txtModelo) {
                txtMarca.requestFocus();
            }
            if (evt.getSource() == txtMarca) {
                txtColor.requestFocus();
            }
            if (evt.getSource() == txtColor) {
                txtImporte.requestFocus();
            }
            if (evt.getSource() == txtImporte) {
                txtConcepto.requestFocus();
            }

        }
        // Down is not handled for the combos here; in a JComboBox that key steps through the list,
        // so Right is used to move on instead.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            
            if (evt.getSource() == cmbDireccion) {
                cmbTipoventa.requestFocus();
            }
            if (evt.getSource() == cmbTipoventa) {
                txtIdUnidad.requestFocus();
            }

        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtIdUnidad) {
                cmbTipoventa.requestFocus();
            }
            if (evt.getSource() == txtIdTienda) {
                txtIdUnidad.requestFocus();
            }
            if (evt.getSource() == txtIdChofer) {
                txtIdTienda.requestFocus();
            }
            if (evt.getSource() == txtPlaca) {
                txtIdChofer.requestFocus();
            }
            if (evt.getSource() == txtModelo) {
                txtPlaca.requestFocus();
            }
            if (evt.getSource() == txtMarca) {
                txtModelo.requestFocus();
            }
            if (evt.getSource() == txtColor) {
                txtMarca.requestFocus();
            }
            if (evt.getSource() == txtImporte) {
                txtColor.requestFocus();
            }
            if (evt.getSource() == txtConcepto) {
                txtImporte.requestFocus();
            }

        }
        // Left leads back from cmbTipoventa to cmbDireccion and from there to txtDoccliente.
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == cmbDireccion) {
                txtDoccliente.requestFocus();
            }
            if (evt.getSource() == cmbTipoventa) {
                cmbDireccion.requestFocus();
            }

        }

    }

    /**
     * Finds the parameter whose flag equals 20 and turns its value into an int. If several match,
     * the loop keeps the last one; if none match, the text stays "0" and the result is 0.
     */
    private int OperacionIgvdefault() {
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {

            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 20;
                return returnValue;
            }
        });
        String cadena = "0";
        for (EParametros o : search) {
            // split takes a regular expression, in which a bare dot matches any character, so the
            // dot is turned into a comma first. For example, "1.00" becomes "1,00", splits into
            // "1" and "00", and 1 is returned. A first part that is not an integer throws
            // NumberFormatException.
            cadena = o.getValue().toString().replace('.', ',');

        }
        Object[] line = cadena.split(",");
        return Integer.valueOf(line[0].toString());
    }

    /**
     * First link of the loading chain started by Init. Each Cargar method sets its combo model and
     * then calls the next, so the order is fixed and later steps can rely on earlier models being
     * set.
     */
    private void CargarMoneda() {
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        CargarTipoventa();
    }

    private void CargarTipoventa() {
        cboTipventa = LTventa.CboMoneda();
        cmbTipoventa.setModel(cboTipventa);
        CargarOperacion();

    }

    private void CargarOperacion() {
        cboOperacion = LTOperacion.TOperacion();
        cmbOperacion.setModel(cboOperacion);
        // The default operation must be selected before ListarIgv runs further down the chain,
        // because ListarIgv picks the tax rate from the selected operation.
        cboOperacion.setSelectedValue(OperacionIgvdefault());
        CargarComprobante();
    }

    /**
     * Builds the voucher model from the document list, keeping only documents whose short
     * description is FAC, BVT or BVL in any letter case. Each is added with its id and short
     * description, in list order. If none match, the combo is empty and ValidateForm stops the
     * save.
     */
    private void CargarComprobante() {
        cboComprobante = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().equalsIgnoreCase("FAC")
                        || o.getDescripcionCorta().equalsIgnoreCase("BVT")
                        || o.getDescripcionCorta().equalsIgnoreCase("BVL");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        cmbComprobante.setModel(cboComprobante);
        ListarTipocambio();
    }

    /**
     * Takes the first row of the exchange-rate table, using column 1 as the shown rate and column
     * 0 as the id; with no rows the id is 1 and the rate 0.00. In insert mode with series data, it
     * then selects the voucher named by DataSeries index 0, so the later series query uses that
     * voucher's id.
     */
    private void ListarTipocambio() {
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0) {
            txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        } else {
            Id_Tipocambio = 1;
            txtTipoCambio.setText("0.00");
        }
        // Diagnostic output of the current mode to standard error.
        System.err.println("OPcion : " + op);
        if (op == 1 && DataSeries != null) {
            cboComprobante.setSelectedItem(DataSeries.get(0).toString());
        }
        // Argument 1 marks the call from the loading chain, the only case in which ListarIgv
        // copies the edited row.
        ListarIgv(1);
    }

    /**
     * Operation id 1 takes row 0 of the tax table (column 1 rate, column 0 id), so that table
     * needs at least one row; any other id sets id 1 and 0.00. op_i is 1 from the chain and 2 from
     * the operation combo, so changing the operation while editing refreshes the tax without
     * copying the row again. In insert mode with series data, both kinds of call refetch the
     * series configuration.
     */
    private void ListarIgv(int op_i) {
        tblIgv = LIgv.getIgv;
        if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1) {
            txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
            Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        } else {
            Id_igv = 1;
            txtPorcentigv.setText("0.00");
        }
        if (op == 1 && DataSeries != null) {
            getConfiguracionPlantilla();
        }
        if (op == 2 && op_i == 1) {
            Editar();
        }

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing a warning
     * (message type 2 is JOptionPane.WARNING_MESSAGE) and focusing that field. Only the client
     * document uses isNotBlank; the other text checks only test for length 0, so spaces pass, and
     * so does the default amount "0". Returns true only when every check passes.
     */
    boolean ValidateForm() {
        boolean res = true;
        if (!Gutil.isNotBlank(this.txtDoccliente.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el cliente", "Aviso", 2);
            txtDoccliente.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbDireccion)) {
            JOptionPane.showMessageDialog(this, "El cliente no tienen ninguna dirección", "Aviso", 2);
            cmbDireccion.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbTipoventa)) {
            JOptionPane.showMessageDialog(this, "No exite ningun tipo de venta", "Aviso", 2);
            cmbTipoventa.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbMoneda)) {
            JOptionPane.showMessageDialog(this, "No exite ninguna moneda", "Aviso", 2);
            cmbMoneda.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbOperacion)) {
            JOptionPane.showMessageDialog(this, "No exite ningun tipo de operación", "Aviso", 2);
            cmbOperacion.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbComprobante)) {
            JOptionPane.showMessageDialog(this, "No exite ningun tipo de comprobante de venta", "Aviso", 2);
            cmbComprobante.requestFocus();
            res = false;
        } else if (this.txtIdChofer.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Verefique que este seleccionado el vendedor", "Aviso", 2);
            txtIdChofer.requestFocus();
            res = false;
        } else if (this.txtIdTienda.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Verefique que la tienda esse correctamente seleccionada", "Aviso", 2);
            txtIdTienda.requestFocus();
            res = false;
        } else if (this.txtModelo.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Ingrese el modelo", "Aviso", 2);
            txtModelo.requestFocus();
            res = false;
        } else if (this.txtPlaca.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Ingrese la placa", "Aviso", 2);
            txtPlaca.requestFocus();
            res = false;
        } else if (this.txtColor.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Ingrese el color del vehiculo", "Aviso", 2);
            txtColor.requestFocus();
            res = false;
        } else if (this.txtMarca.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Ingrese la marca", "Aviso", 2);
            txtMarca.requestFocus();
            res = false;
        } else if (this.txtIdUnidad.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Seleccione a que unidad corresponde", "Aviso", 2);
            txtIdUnidad.requestFocus();
            res = false;

        } else if (txtImporte.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Ingrese el importe a cobrar por el servicio", "Aviso", 2);
            txtImporte.requestFocus();
            res = false;
        }

        return res;
    }

    /**
     * Fetches the active series configuration for transaction "20", matching the branch and series
     * in DataSeries, the selected voucher and the session company. When the query returns a row,
     * it fills the series and the next number.
     */
    private void getConfiguracionPlantilla() {
        SwingWorker work = new SwingWorker() {

            private IdSeries IdSer;
            private LogCommon LogCom;
            private ListTableModel tblPlantilla;
            private String Plantilla, impresora;

            // Runs off the event thread. The condition is built from DataSeries, the voucher combo
            // and the company id, so DataSeries must be non-null whenever this worker runs.
            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon();
                IdSer.setCondicion("where id_tranzaccion='20' and id_sucursal=" + DataSeries.get(2).toString() + " and id_comprobante ='" + cboComprobante.getSelectedValue() + "' and serie='" + DataSeries.get(1).toString() + "' and id_estado =1 and id_empresa=" + format.getIdEmpresa() + "");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            // done runs on the event thread, where the text fields may be updated. Plantilla and
            // impresora live only inside this worker.
            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    this.Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    this.impresora = tblPlantilla.getValueAt(0, 3).toString();
                    txtSerie.setText(tblPlantilla.getValueAt(0, 1).toString());
                    System.err.println("Plantillas :" + Plantilla);
                    // Column 2 holds the last used correlative; the next number is one more,
                    // left-padded with zeros to seven digits. For example, "41" gives 42 and then
                    // "0000042"; a value already seven or more digits long is shown unpadded. A
                    // non-integer value throws NumberFormatException.
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl++;
                    String codigo = String.valueOf(correl);
                    while (codigo.length() < 7) {
                        codigo = "0" + codigo;
                    }
                    txtNumero.setText(String.valueOf(codigo));
                } else {

                    // With no configuration row the series is cleared, while the number field
                    // keeps its previous text.
                    txtSerie.setText(null);
                    this.Plantilla = null;
                    this.impresora = null;

                }
            }

        };
        work.execute();
    }

    /**
     * Validates first and only then asks for confirmation. The client document "000" gets a
     * message naming CLIENTES VARIOS. showConfirmDialog returns 0 only for Yes, so No, Cancel or
     * closing the box saves nothing.
     */
    private void OpGrabar() {

        if (txtDoccliente.getText().equalsIgnoreCase("000")) {
            if (ValidateForm()) {
                int opo = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>¿Está seguro que desea de generar la venta con<b> CLIENTES VARIOS </b>?\n"
                        + " confirmación requerida");
                if (opo == 0) {
                    grabar();
                }

            }

        } else if (ValidateForm()) {
            int opo = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea de generar la venta ..?\n"
                    + " confirmación requerida");
            if (opo == 0) {
                grabar();
            }

        }
    }

    /**
     * The list is modal, so the reads after setVisible see the choice; the client's addresses are
     * then reloaded for the chosen id.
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

    /**
     * Looks up a client by document text, doubling single quotes so that a value such as ab'c
     * stays inside the quoted literal as ab''c. A hit fills the name (column 1), document (column
     * 3) and id (column 0) and loads the addresses; no hit opens the client list.
     */
    private void cargarCliente(String condicion) {
        SwingWorker work = new SwingWorker() {


            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                IdS.setCondicion(" where doc_persona='" + condicion.replace("'", "''") + "'");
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
                    // Both shared lookup fields are released once the row has been read.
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
     * Loads the given person's addresses in the background. In done, it builds a new
     * ComboBoxDataModel from that table, passing 1 and 0, and sets it on cmbDireccion. The four
     * checked exceptions from loading the model are only logged, and the previous model then stays
     * in place.
     */
    private void CargarDireccion(String condicion) {
        SwingWorker work = new SwingWorker() {


            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCli = new LogCliente();
                IdS.setCondicion("where id_persona='" + condicion + "'");
                tblDireccion = LogCli.V_DIRECCION(IdS);
                return tblDireccion;
            }

            @Override
            protected void done() {
                try {
                    cboDireccion = new ComboBoxDataModel();
                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccion.setModel(cboDireccion);
                    // In insert mode, the voucher item from DataSeries index 0 is selected again
                    // after each address load.
                    if (op == 1) {
                        cboComprobante.setSelectedItem(DataSeries.get(0).toString());
                    }
                    IdS = null;
                    LogCli = null;

                } catch (SQLException ex) {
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
     * Fills Datos for the credit viewer with eleven entries, in this order: amount text, currency
     * id, client id, address id, exchange-rate id, rate text, currency item, pending amount, name,
     * document and voucher item. IMP_PENDIENTE is parsed with Double.valueOf from the unformatted
     * amount, so a non-numeric amount throws here.
     */
    private void Seleccionapagos() {
        IMP_PENDIENTE = Double.valueOf(format.QuitarFormatNumer(this.txtImporte.getText()));
        Datos.add(this.txtImporte.getText());
        Datos.add(cboMoneda.getSelectedValue());
        Datos.add(this.Id_cliente);
        Datos.add(this.cboDireccion.getSelectedValue());
        Datos.add(this.Id_Tipocambio);
        Datos.add(txtTipoCambio.getText());
        Datos.add(cboMoneda.getSelectedItem());
        Datos.add(IMP_PENDIENTE);
        Datos.add(this.txtNombre.getText());
        Datos.add(this.txtDoccliente.getText());
        Datos.add(cboComprobante.getSelectedItem());
    }

    /**
     * Builds the sale request from the form and runs the credit step when the sale type is credit.
     * It then sends the sale and credit together in one GrabarUnidadVehicular call. Datos and
     * ModelCreditos are reset first, so credit data left from an earlier attempt does not reach
     * this save.
     */
    private void grabar() {
        IdFac = new IdFacturacion();
        LogFac = new LogFacturacion();
        IdCred = new IdCreditos();
        Datos = new ArrayList<>();
        CabeceraModelCreditos();
        // Accion is chosen from op further down: op 1 gives Insert, and any other value gives
        // Update.
        IdFac.setOp(op);
        IdFac.setNumdoc_facturacion(txtNumero.getText());
        IdFac.setId_facturacion(Integer.valueOf(Id_facturacion));
        IdFac.setId_detatencion("");
        IdFac.setId_tipoventa(Integer.valueOf(this.cboTipventa.getSelectedValue().toString()));
        IdFac.setId_tipocambio(1);
        IdFac.setId_igv(1);
        IdFac.setId_vendedor(this.Id_vendedor);
        IdFac.setId_direccion(Long.valueOf(this.cboDireccion.getSelectedValue().toString()));
        IdFac.setId_pedido(null);
        IdFac.setId_comprobante(Integer.valueOf(this.cboComprobante.getSelectedValue().toString()));
        IdFac.setId_tranzaccion("20");
        IdFac.setSerie_facturacion(txtSerie.getText());
        // Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff text, which is the form in which
        // the sale date is passed.
        IdFac.setFecha_venta(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        // Gross, net, total and sale value all come from the same amount text, while discount,
        // tax, rounding and perception are zero. For example, an amount of "150.00" gives 150.00
        // for the first four and 0.00 for the rest.
        IdFac.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(txtImporte.getText())));
        IdFac.setImp_dscto(new BigDecimal("0.00"));
        IdFac.setImp_neto(new BigDecimal(format.QuitarFormatNumer(txtImporte.getText())));
        IdFac.setImp_igv(new BigDecimal(format.QuitarFormatNumer("0.00")));
        IdFac.setImp_redondeo(new BigDecimal("0.00"));
        IdFac.setImp_total(new BigDecimal(format.QuitarFormatNumer(txtImporte.getText())));
        IdFac.setTasa_persepcion(new BigDecimal("0.00"));
        IdFac.setValor_venta(new BigDecimal(format.QuitarFormatNumer(txtImporte.getText())));
        IdFac.setId_moneda(Integer.valueOf(this.cboMoneda.getSelectedValue().toString()));
        IdFac.setId_estado(1);
        IdFac.setId_cliente(Id_cliente);
        IdFac.setId_operacion(Integer.valueOf(cboOperacion.getSelectedValue().toString()));
        IdFac.setId_sucursal(Integer.valueOf(txtIdTienda.getText()));
        IdFac.setOp(op);
        if (op == 1) {
            IdFac.setAccion("Insert");
        } else {
            IdFac.setAccion("Update");
        }
        IdFac.setTabla("almacen.tbl_familia");
        IdFac.setId_usuario(frmLogin.Id_Usuario);

        // The sale type text is cut at "->", and the first part must match CREDITO as a whole,
        // ignoring case, because matches tests the entire string. For example, "CREDITO->30"
        // yields "CREDITO" and takes the credit path, while "CONTADO" or "CREDITO 30" do not.
        String[] ob = this.cboTipventa.getSelectedItem().toString().split("->");
        System.out.println("Object :" + ob[0]);
        Pattern pattern = Pattern.compile("CREDITO", Pattern.CASE_INSENSITIVE);
        String CadenaObtenida = ob[0];
        Matcher matcher = pattern.matcher(CadenaObtenida);
        if (matcher.matches()) {
            Seleccionapagos();
            fechaFac = txtFecha.getDate();
            frmVisorCredito v = new frmVisorCredito(null, true, fechaFac, Datos);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            // The credit viewer reports acceptance through op_ok; any value other than 1 ends
            // grabar with nothing sent.
            if (v.op_ok != 1) {
                return;
            }
            // Copies the viewer's header list and schedule into this dialog's own fields before
            // they are read below.
            ObtenerCabCreditos(v.CabCreditos);
            CuotasCreditos(v.ModelCreditos);
        }

        // A non-empty schedule is what marks the save as a credit. The header values are read by
        // position from CabCreditos, money entries are parsed after removing their formatting, and
        // counts are parsed with Integer.parseInt.
        if (ModelCreditos.getRowCount() > 0) {
            IdCred.setOp(1);
            IdCred.setId_credito(Id_Credito);
            IdCred.setFec_emision(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
            IdCred.setImp_credito(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(0).toString())));
            IdCred.setNro_cuotas(ModelCreditos.getRowCount());
            IdCred.setImp_recargo(new BigDecimal(BigInteger.ONE));
            IdCred.setImp_cuotacapital(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(14).toString())));
            System.err.println("**** " + CabCreditos.get(15).toString());
            IdCred.setImp_cuota(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(15).toString())));
            IdCred.setImp_amortizacion(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(1).toString())));
            IdCred.setIntervalo_cuota(Integer.parseInt(CabCreditos.get(6).toString()));
            IdCred.setNro_cuotas_pago_interes(Integer.parseInt(CabCreditos.get(7).toString()));
            IdCred.setDias_gracia(Integer.parseInt(CabCreditos.get(17).toString()));
            IdCred.setId_sucursal(Integer.valueOf(txtIdTienda.getText()));
            IdCred.setId_estado(1);
            IdCred.setId_Prodcreditos(0);
            IdCred.setOp_cred(1);

        } else {

            // op_cred 0 marks the save as carrying no credit; the empty schedule is still attached
            // below.
            IdCred.setOp_cred(0);
        }
        IdCred.setCreditos(ModelCreditos);
        IdFac.setPendiente(false);
        IdFac.setOp_vale(0);
        IdFac.setId_vales("");
        System.err.println("Turno seleccionado :" + frmLogin.Id_Turno);
        IdFac.setId_cotizapreventa(0L);
        IdFac.setId_sucursalpreventa(0);
        IdFac.setOp_ordenproduccion(0);
        IdFac.setId_ordenproduccion(0L);
        IdFac.setIdCanjedocumentos("0");
        IdFac.setOp_canjedocumentos(0);
        IdFac.setDNI_CLIENTE(this.txtDoccliente.getText());
        IdFac.setNOMAPE_CLIENTE(txtNombre.getText());
        IdFac.setDIRECCION_CLIENTE(this.cboDireccion.getSelectedItem().toString());
        IdFac.setId_unidadVehicular(this.txtIdUnidad.getText());
        IdFac.setMODELO(this.txtModelo.getText());
        IdFac.setPLACA(this.txtPlaca.getText());
        IdFac.setCOLOR(this.txtColor.getText());
        IdFac.setMARCA(this.txtMarca.getText());
        // A blank amount per day is sent as 0.00.
        IdFac.setImp_xdia(new BigDecimal(Gutil.isNotBlank(this.txtImpXdia.getText()) ? format.QuitarFormatNumer(this.txtImpXdia.getText()) : "0.00"));

        // The first element of the result is compared with "Ok". On success the dialog is hidden;
        // otherwise the whole result array is shown as the error message and the form stays open
        // for another attempt.
        Object[] obj = LogFac.GrabarUnidadVehicular(IdFac, IdCred);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "El proceso ha sido efectuado con exito", "Informacion del sistema", JOptionPane.INFORMATION_MESSAGE);
            this.setVisible(false);
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Replaces ModelCreditos with an empty twelve-column schedule model and calls setEditable for
     * columns 2, 3 and 7. Callers rely on the replacement leaving zero rows.
     */
    private void CabeceraModelCreditos() {
        ModelCreditos = new ModelClass();
        ModelCreditos.addColumn("Cuota");
        ModelCreditos.addColumn("Fecha");
        ModelCreditos.addColumn("Capital");
        ModelCreditos.addColumn("Intereses");
        ModelCreditos.addColumn("Monto Couta");
        ModelCreditos.addColumn("Pagos");
        ModelCreditos.addColumn("Saldo");
        ModelCreditos.addColumn("Dias");
        ModelCreditos.addColumn("id_estado");
        ModelCreditos.addColumn("id_cuota");
        ModelCreditos.addColumn("dias_gracia");
        ModelCreditos.addColumn("op");
        ModelCreditos.setEditable(2);
        ModelCreditos.setEditable(3);
        ModelCreditos.setEditable(7);


    }

    /**
     * Copies the first twelve columns of every row of the given model into a fresh schedule, so
     * the source must have at least twelve columns.
     */
    private void CuotasCreditos(ModelClass Model) {
        CabeceraModelCreditos();
        for (int i = 0; i < Model.getRowCount(); i++) {
            ModelCreditos.addRow(new Object[]{Model.getValueAt(i, 0),
                        Model.getValueAt(i, 1),
                        Model.getValueAt(i, 2),
                        Model.getValueAt(i, 3),
                        Model.getValueAt(i, 4),
                        Model.getValueAt(i, 5),
                        Model.getValueAt(i, 6),
                        Model.getValueAt(i, 7),
                        Model.getValueAt(i, 8),
                        Model.getValueAt(i, 9),
                        Model.getValueAt(i, 10),
                        Model.getValueAt(i, 11)});
        }
    }

    /**
     * Copies the first eighteen entries of the given list into a new CabCreditos. A shorter list
     * throws IndexOutOfBoundsException, and entries after index 17 are dropped. The list is new,
     * but its elements are the same objects.
     */
    private void ObtenerCabCreditos(ArrayList dat) {
        CabCreditos = new ArrayList<>();
        CabCreditos.add(dat.get(0));
        CabCreditos.add(dat.get(1));
        CabCreditos.add(dat.get(2));
        CabCreditos.add(dat.get(3));
        CabCreditos.add(dat.get(4));
        CabCreditos.add(dat.get(5));
        CabCreditos.add(dat.get(6));
        CabCreditos.add(dat.get(7));
        CabCreditos.add(dat.get(8));
        CabCreditos.add(dat.get(9));
        CabCreditos.add(dat.get(10));
        CabCreditos.add(dat.get(11));
        CabCreditos.add(dat.get(12));
        CabCreditos.add(dat.get(13));
        CabCreditos.add(dat.get(14));
        CabCreditos.add(dat.get(15));
        CabCreditos.add(dat.get(16));
        CabCreditos.add(dat.get(17));

    }

    /**
     * Looks up a branch by id in the background; a hit shows its name from column 1, and no hit
     * opens the branch list.
     */
    private void ListarTienda(String idtienda) {
        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblTienda;
            private LogCommon LogCom;

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogCom = new LogCommon();
                IdS.setCondicion(" WHERE id_sucursal= '" + idtienda.replace("'", "''") + "' order by id_sucursal");
                tblTienda = LogCom.v_sucursal(IdS);
                return tblTienda;
            }

            @Override
            protected void done() {
                if (tblTienda.getRowCount() > 0) {

                    txtNomTienda.setText(tblTienda.getValueAt(0, 1).toString());
                } else {

                    SeccionarTienda();
                }
                try {
                    this.finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        };
        worker.execute();
    }

    /**
     * Copies the id and name only when the list returns a non-null first entry, so closing it
     * without a choice keeps the current branch.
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
     * The chosen personal id is used both as the seller id and as the code shown in the driver
     * field.
     */
    private void SeccionarVendedor() {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        Id_vendedor = v.idcopersonal;
        txtIdChofer.setText(v.idcopersonal);
        txtNompersonal.setText(v.nom_personal);

    }

    /**
     * Looks up a transport person by dni, doubling single quotes in the value. A hit stores column
     * 11 as the seller id and shows columns 1 and 2; no hit opens the transport search.
     */
    private void ListarTransportista(String doc_transportista) {
        SwingWorker worker = new SwingWorker() {

            private LogTransportista LogT;
            private ListTableModel tblTrasn;
            private IdTransportista IdTr;

            @Override
            protected ListTableModel doInBackground() {
                IdTr = new IdTransportista();
                LogT = new LogTransportista();
                IdTr.setCondicion("where dni='" + doc_transportista.replace("'", "''") + "'");
                tblTrasn = LogT.v__transportista(IdTr);
                return tblTrasn;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    Id_vendedor = tblTrasn.getValueAt(0, 11).toString();
                    txtIdChofer.setText(tblTrasn.getValueAt(0, 1).toString());
                    txtNompersonal.setText(tblTrasn.getValueAt(0, 2).toString());
                } else {
                    SeleccionarTransportista();
                }
            }

        };
        worker.execute();
    }

    /**
     * Looks up a person by id and shows column 2 as the personal name; no hit opens the seller
     * list.
     */
    private void ListarVendedor(String idpersona) {
        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;

            @Override
            protected ListTableModel doInBackground() {
                IdPer = new IdPersona();
                IdPer.setCondicion(" where id_persona='" + idpersona + "' order by id_persona");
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
                    this.finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        };
        worker.execute();
    }

    /**
     * Opens the new-person dialog with the arguments true and 2. When it reports result 1, the new
     * person becomes the client and the addresses are loaded for that id.
     */
    private void Nuevo() {
        frmNewPersona v = new frmNewPersona(null, true, true, 2);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);

        if (v.result == 1) {
            if (v.result == 1) {
                System.err.println("Cliente " + v.RAZON_SOCIAL);
                txtNombre.setText(v.RAZON_SOCIAL);
                txtDoccliente.setText(v.DOC_PERSONA);
                this.Id_cliente = v.ID_PERSONA;
                CargarDireccion(v.ID_PERSONA);
            }
        }
    }

    /**
     * Fills plate (column 3), model (column 1), brand (column 2) and colour (column 5) from the
     * first vehicle unit whose id_producto matches. With no match, the fields keep what was typed.
     */
    private void DatosTransporte(String filtro) {
        SwingWorker worker = new SwingWorker() {

            private LogUnidadTransporte LogUnd;
            private ListTableModel tblUnd;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogUnd = new LogUnidadTransporte();
                IdS.setCondicion("where id_producto= '" + filtro + "'");
                tblUnd = LogUnd.v__unidad__transporte(IdS);
                return tblUnd;
            }

            @Override
            protected void done() {
                if (tblUnd.getRowCount() > 0) {
                    txtPlaca.setText(tblUnd.getValueAt(0, 3).toString());
                    txtModelo.setText(this.tblUnd.getValueAt(0, 1).toString());
                    txtMarca.setText(this.tblUnd.getValueAt(0, 2).toString());
                    txtColor.setText(this.tblUnd.getValueAt(0, 5).toString());
                }
            }

        };
        worker.execute();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
  @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the form with absolute bounds inside null layouts, so moving or resizing a field
        // means changing its setBounds values.
        pnlBotones = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnAceptar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        pnlDatos = new javax.swing.JPanel();
        lblDocumento = new javax.swing.JLabel();
        lblAutorizado = new javax.swing.JLabel();
        lblTienda = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        txtSerie = new javax.swing.JTextField();
        txtNumero = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        cmbComprobante = new javax.swing.JComboBox<>();
        // Date picker that grabar reads through getDate when it builds the sale and credit dates.
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        pnlCliente = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtDoccliente = new javax.swing.JTextField();
        txtNombre = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        cmbDireccion = new javax.swing.JComboBox<>();
        jButton1 = new javax.swing.JButton();
        pnlDatosventa = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        cmbTipoventa = new javax.swing.JComboBox<>();
        jLabel36 = new javax.swing.JLabel();
        txtIdTienda = new javax.swing.JTextField();
        txtNomTienda = new javax.swing.JTextField();
        jLabel37 = new javax.swing.JLabel();
        txtIdChofer = new javax.swing.JTextField();
        txtNompersonal = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txtConcepto = new javax.swing.JTextField();
        jLabel38 = new javax.swing.JLabel();
        txtModelo = new javax.swing.JTextField();
        jLabel39 = new javax.swing.JLabel();
        txtColor = new javax.swing.JTextField();
        jLabel40 = new javax.swing.JLabel();
        txtMarca = new javax.swing.JTextField();
        jLabel41 = new javax.swing.JLabel();
        txtImporte = new javax.swing.JTextField();
        jLabel42 = new javax.swing.JLabel();
        txtIdUnidad = new javax.swing.JTextField();
        txtUnidad = new javax.swing.JTextField();
        pnlRefPago = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        jLabel11 = new javax.swing.JLabel();
        // txtTipoCambio is a JLabel, not a text field, so the rate changes only through
        // ListarTipocambio or Editar.
        txtTipoCambio = new javax.swing.JLabel();
        cmbOperacion = new javax.swing.JComboBox<>();
        txtPorcentigv = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        txtPlaca = new javax.swing.JTextField();
        jLabel43 = new javax.swing.JLabel();
        jLabel44 = new javax.swing.JLabel();
        txtImpXdia = new javax.swing.JTextField();
        jLabel45 = new javax.swing.JLabel();
        txtNroDia = new javax.swing.JTextField();

        // The window close button disposes of the dialog, while Salir and a successful save only
        // hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(750, 380));

        pnlBotones.setPreferredSize(new java.awt.Dimension(1024, 40));
        pnlBotones.setLayout(new javax.swing.BoxLayout(pnlBotones, javax.swing.BoxLayout.LINE_AXIS));

        jPanel9.setPreferredSize(new java.awt.Dimension(190, 100));
        jPanel9.setLayout(null);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel9.add(btnSalir);
        btnSalir.setBounds(200, 2, 100, 38);

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Grabar");
        btnAceptar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnAceptar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        jPanel9.add(btnAceptar);
        btnAceptar.setBounds(100, 2, 100, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        jPanel9.add(btnNuevo);
        btnNuevo.setBounds(0, 2, 100, 38);

        pnlBotones.add(jPanel9);

        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        jPanel3.setPreferredSize(new java.awt.Dimension(0, 500));
        jPanel3.setLayout(new java.awt.BorderLayout());

        pnlDatos.setPreferredSize(new java.awt.Dimension(100, 180));
        // Null layout: every child of pnlDatos is placed by its own setBounds call.
        pnlDatos.setLayout(null);

        lblDocumento.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        lblDocumento.setForeground(new java.awt.Color(204, 0, 0));
        pnlDatos.add(lblDocumento);
        lblDocumento.setBounds(220, 70, 10, 26);

        lblAutorizado.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        lblAutorizado.setForeground(java.awt.Color.red);
        pnlDatos.add(lblAutorizado);
        lblAutorizado.setBounds(510, 63, 10, 26);

        lblTienda.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        lblTienda.setForeground(java.awt.Color.red);
        pnlDatos.add(lblTienda);
        lblTienda.setBounds(940, 62, 10, 26);

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel5.setLayout(null);

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Fecha :");
        jLabel5.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel5.add(jLabel5);
        jLabel5.setBounds(3, 48, 75, 20);

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("-");
        jPanel5.add(jLabel7);
        jLabel7.setBounds(130, 27, 10, 24);

        jLabel12.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Serie N° :");
        jLabel12.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel5.add(jLabel12);
        jLabel12.setBounds(3, 27, 75, 20);

        txtSerie.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSerieKeyTyped(evt);
            }
        });
        jPanel5.add(txtSerie);
        txtSerie.setBounds(80, 27, 50, 20);

        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNumeroKeyTyped(evt);
            }
        });
        jPanel5.add(txtNumero);
        txtNumero.setBounds(140, 27, 80, 20);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Documento :");
        jLabel9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel9MouseClicked(evt);
            }
        });
        jPanel5.add(jLabel9);
        jLabel9.setBounds(10, 5, 130, 20);

        // Placeholder items; the loading chain replaces this model and those of the other combos.
        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        jPanel5.add(cmbComprobante);
        cmbComprobante.setBounds(140, 5, 50, 20);
        jPanel5.add(txtFecha);
        txtFecha.setBounds(80, 48, 140, 20);

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Copy.png"))); // NOI18N
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }
        });
        jPanel5.add(jLabel2);
        jLabel2.setBounds(195, 2, 24, 20);

        pnlDatos.add(jPanel5);
        jPanel5.setBounds(500, 0, 230, 74);

        pnlCliente.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del cliente"));
        pnlCliente.setLayout(null);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Cliente  :");
        pnlCliente.add(jLabel3);
        jLabel3.setBounds(10, 20, 70, 22);

        txtDoccliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtDocclienteActionPerformed(evt);
            }
        });
        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
        });
        pnlCliente.add(txtDoccliente);
        txtDoccliente.setBounds(90, 20, 80, 22);
        pnlCliente.add(txtNombre);
        txtNombre.setBounds(180, 20, 260, 22);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Direcci\u00f3n :");
        pnlCliente.add(jLabel4);
        jLabel4.setBounds(20, 44, 60, 22);

        cmbDireccion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCliente.add(cmbDireccion);
        cmbDireccion.setBounds(90, 44, 390, 22);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        pnlCliente.add(jButton1);
        jButton1.setBounds(440, 20, 40, 22);

        pnlDatos.add(pnlCliente);
        pnlCliente.setBounds(0, 3, 500, 75);

        pnlDatosventa.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos de la venta"));
        pnlDatosventa.setLayout(null);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("T.Venta :");
        pnlDatosventa.add(jLabel8);
        jLabel8.setBounds(10, 21, 60, 22);

        cmbTipoventa.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosventa.add(cmbTipoventa);
        cmbTipoventa.setBounds(80, 21, 120, 22);

        jLabel36.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel36.setText("Sucursal :");
        pnlDatosventa.add(jLabel36);
        jLabel36.setBounds(20, 45, 50, 22);

        txtIdTienda.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdTiendaKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtIdTiendaKeyTyped(evt);
            }
        });
        pnlDatosventa.add(txtIdTienda);
        txtIdTienda.setBounds(80, 45, 80, 22);

        txtNomTienda.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtNomTiendaActionPerformed(evt);
            }
        });
        pnlDatosventa.add(txtNomTienda);
        txtNomTienda.setBounds(160, 45, 310, 22);

        jLabel37.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel37.setText("Chofer :");
        pnlDatosventa.add(jLabel37);
        jLabel37.setBounds(0, 70, 70, 22);

        txtIdChofer.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdChoferKeyPressed(evt);
            }
        });
        pnlDatosventa.add(txtIdChofer);
        txtIdChofer.setBounds(80, 70, 80, 22);
        pnlDatosventa.add(txtNompersonal);
        txtNompersonal.setBounds(160, 70, 310, 22);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Glosa :");
        pnlDatosventa.add(jLabel6);
        jLabel6.setBounds(10, 180, 60, 26);

        txtConcepto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtConceptoKeyPressed(evt);
            }
        });
        pnlDatosventa.add(txtConcepto);
        txtConcepto.setBounds(80, 180, 590, 26);

        jLabel38.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel38.setText("Modelo :");
        pnlDatosventa.add(jLabel38);
        jLabel38.setBounds(240, 95, 60, 22);

        txtModelo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtModeloKeyPressed(evt);
            }
        });
        pnlDatosventa.add(txtModelo);
        txtModelo.setBounds(310, 95, 150, 22);

        jLabel39.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel39.setText("Color :");
        pnlDatosventa.add(jLabel39);
        jLabel39.setBounds(230, 120, 70, 22);

        txtColor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtColorKeyPressed(evt);
            }
        });
        pnlDatosventa.add(txtColor);
        txtColor.setBounds(310, 120, 150, 22);

        jLabel40.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel40.setText("Marca :");
        pnlDatosventa.add(jLabel40);
        jLabel40.setBounds(10, 120, 60, 22);

        txtMarca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtMarcaKeyPressed(evt);
            }
        });
        pnlDatosventa.add(txtMarca);
        txtMarca.setBounds(80, 120, 150, 22);

        jLabel41.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel41.setForeground(new java.awt.Color(255, 0, 0));
        jLabel41.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel41.setText("Importe :");
        pnlDatosventa.add(jLabel41);
        jLabel41.setBounds(450, 145, 90, 30);

        // The default text "0" is non-empty, so ValidateForm accepts it as an amount.
        txtImporte.setText("0");
        txtImporte.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtImporteKeyPressed(evt);
            }
        });
        pnlDatosventa.add(txtImporte);
        txtImporte.setBounds(550, 145, 120, 30);

        jLabel42.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel42.setText("Unidad :");
        pnlDatosventa.add(jLabel42);
        jLabel42.setBounds(200, 20, 50, 22);

        txtIdUnidad.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdUnidadKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtIdUnidadKeyTyped(evt);
            }
        });
        pnlDatosventa.add(txtIdUnidad);
        txtIdUnidad.setBounds(260, 20, 50, 22);

        txtUnidad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtUnidadActionPerformed(evt);
            }
        });
        pnlDatosventa.add(txtUnidad);
        txtUnidad.setBounds(310, 20, 160, 22);

        pnlRefPago.setBorder(javax.swing.BorderFactory.createTitledBorder("Referencias de pago"));
        pnlRefPago.setLayout(null);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Moneda :");
        pnlRefPago.add(jLabel10);
        jLabel10.setBounds(5, 20, 80, 22);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlRefPago.add(cmbMoneda);
        cmbMoneda.setBounds(90, 20, 70, 22);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("T/C :");
        pnlRefPago.add(jLabel11);
        jLabel11.setBounds(40, 43, 40, 22);

        txtTipoCambio.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlRefPago.add(txtTipoCambio);
        txtTipoCambio.setBounds(90, 43, 60, 22);

        cmbOperacion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbOperacion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbOperacionActionPerformed(evt);
            }
        });
        pnlRefPago.add(cmbOperacion);
        cmbOperacion.setBounds(90, 68, 100, 22);

        // Read-only; ListarIgv writes the tax rate here.
        txtPorcentigv.setEditable(false);
        txtPorcentigv.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtPorcentigv.setForeground(new java.awt.Color(204, 0, 0));
        pnlRefPago.add(txtPorcentigv);
        txtPorcentigv.setBounds(190, 68, 50, 22);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Op :");
        pnlRefPago.add(jLabel1);
        jLabel1.setBounds(5, 68, 80, 22);

        // pnlRefPago sits inside pnlDatosventa, which keeps its combos out of the Teclas
        // navigation.
        pnlDatosventa.add(pnlRefPago);
        pnlRefPago.setBounds(470, 20, 250, 100);

        txtPlaca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPlacaKeyPressed(evt);
            }
        });
        pnlDatosventa.add(txtPlaca);
        txtPlaca.setBounds(80, 95, 150, 22);

        jLabel43.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel43.setText("Placa :");
        pnlDatosventa.add(jLabel43);
        jLabel43.setBounds(10, 95, 60, 22);

        jLabel44.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel44.setText("Imp.x.dia :");
        pnlDatosventa.add(jLabel44);
        jLabel44.setBounds(0, 145, 70, 30);

        // This default and the days default below are the starting inputs for txtChanged.
        txtImpXdia.setText("0.00");
        txtImpXdia.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtImpXdiaKeyPressed(evt);
            }
        });
        pnlDatosventa.add(txtImpXdia);
        txtImpXdia.setBounds(80, 145, 80, 30);

        jLabel45.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel45.setText("Nro de dias a generar :");
        pnlDatosventa.add(jLabel45);
        jLabel45.setBounds(160, 145, 140, 30);

        txtNroDia.setText("0");
        txtNroDia.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNroDiaKeyPressed(evt);
            }
        });
        pnlDatosventa.add(txtNroDia);
        txtNroDia.setBounds(310, 145, 70, 30);

        pnlDatos.add(pnlDatosventa);
        pnlDatosventa.setBounds(0, 80, 730, 220);

        jPanel3.add(pnlDatos, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hides without disposing; for a modal dialog, this returns control to the code that showed
     * it.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        setVisible(false);

    }//GEN-LAST:event_btnSalirActionPerformed

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed
        OpGrabar();
    }//GEN-LAST:event_btnAceptarActionPerformed

    /**
     * Opens the multiple-invoice viewer; nothing from it is read back.
     */
    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        frmVisorFacMultiples v = new frmVisorFacMultiples(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }//GEN-LAST:event_btnNuevoActionPerformed

    /**
     * Consumes every typed character outside codes 48 to 57, which are the digits 0 to 9. For
     * example, "A" (65) is dropped and "7" (55) is kept.
     */
    private void txtSerieKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSerieKeyTyped
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();
        }
    }//GEN-LAST:event_txtSerieKeyTyped

    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyTyped
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();
        }
    }//GEN-LAST:event_txtNumeroKeyTyped

    /**
     * On a double click, passes the voucher id, the literal "20", series and number to the
     * correlatives dialog. Once that dialog closes, it reloads the series configuration so the
     * number shown follows any change made there.
     */
    private void jLabel9MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel9MouseClicked
        if (evt.getClickCount() == 2) {
            DatCorel = new Vector();
            DatCorel.add(cboComprobante.getSelectedValue());
            DatCorel.add("20");
            DatCorel.add(txtSerie.getText());
            DatCorel.add(txtNumero.getText());
            frmNewCorrelativos v = new frmNewCorrelativos(null, true, DatCorel);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            getConfiguracionPlantilla();
        }
    }//GEN-LAST:event_jLabel9MouseClicked

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteActionPerformed
        
    }//GEN-LAST:event_cmbComprobanteActionPerformed

    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseClicked
        
    }//GEN-LAST:event_jLabel2MouseClicked

    private void txtDocclienteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtDocclienteActionPerformed

    }//GEN-LAST:event_txtDocclienteActionPerformed

    /**
     * Enter starts the client lookup in both branches, which differ only in putting a "*" mark on
     * lblDocumento when the document is empty and clearing it otherwise. F1 opens the client list
     * directly.
     */
    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocclienteKeyPressed
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            try {
                if (txtDoccliente.getText().length() <= 0) {
                    cargarCliente(txtDoccliente.getText());
                    lblDocumento.setText("*");

                } else {
                    lblDocumento.setText("");
                    cargarCliente(txtDoccliente.getText());
                }
            } catch (Exception ex) {
                Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeleccionarCliente();
        }
    }//GEN-LAST:event_txtDocclienteKeyPressed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        Nuevo();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * F1 always opens the branch list; Enter looks up the typed id, or opens the list when the
     * field is blank.
     */
    private void txtIdTiendaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdTiendaKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeccionarTienda();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (Gutil.isNotBlank(this.txtIdTienda.getText())) {
                ListarTienda(txtIdTienda.getText());
            } else {
                SeccionarTienda();
            }
        }
    }//GEN-LAST:event_txtIdTiendaKeyPressed

    /**
     * Same digits-only filter as the series field, so the branch id stays numeric for
     * Integer.valueOf in grabar.
     */
    private void txtIdTiendaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdTiendaKeyTyped
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();

        }
    }//GEN-LAST:event_txtIdTiendaKeyTyped

    private void txtNomTiendaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtNomTiendaActionPerformed

    }//GEN-LAST:event_txtNomTiendaActionPerformed

    /**
     * F1 opens the transport search, and Enter looks up a non-blank code; on a blank code nothing
     * happens here, though Teclas still moves focus.
     */
    private void txtIdChoferKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdChoferKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeleccionarTransportista();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (Gutil.isNotBlank(txtIdChofer.getText())) {
                ListarTransportista(this.txtIdChofer.getText());
            }
        }
    }//GEN-LAST:event_txtIdChoferKeyPressed

    private void txtConceptoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtConceptoKeyPressed
        
    }//GEN-LAST:event_txtConceptoKeyPressed

    private void txtModeloKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtModeloKeyPressed
        
    }//GEN-LAST:event_txtModeloKeyPressed

    private void txtColorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtColorKeyPressed
        
    }//GEN-LAST:event_txtColorKeyPressed

    private void txtMarcaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtMarcaKeyPressed
        
    }//GEN-LAST:event_txtMarcaKeyPressed

    private void txtImporteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtImporteKeyPressed
        
    }//GEN-LAST:event_txtImporteKeyPressed

    /**
     * F1 opens the vehicle unit search. Only when the search reports escoge are the id and name
     * copied and the vehicle details loaded for that id.
     */
    private void txtIdUnidadKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdUnidadKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
           frmSearchUnidadVehiculares f = new frmSearchUnidadVehiculares(null, true);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            if(f.escoge)
            {
            this.txtIdUnidad.setText(f.Datos[0]);
            this.txtUnidad.setText(f.Datos[1]);
            this.DatosTransporte(f.Datos[0]);
            }
        }
    }//GEN-LAST:event_txtIdUnidadKeyPressed

    private void txtIdUnidadKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdUnidadKeyTyped
        
    }//GEN-LAST:event_txtIdUnidadKeyTyped

    private void txtUnidadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtUnidadActionPerformed
        
    }//GEN-LAST:event_txtUnidadActionPerformed

    /**
     * Passes 2 so that a changed operation refreshes the tax rate without re-running Editar.
     */
    private void cmbOperacionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbOperacionActionPerformed
        ListarIgv(2);
    }//GEN-LAST:event_cmbOperacionActionPerformed

    private void txtPlacaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPlacaKeyPressed
        
    }//GEN-LAST:event_txtPlacaKeyPressed

    private void txtImpXdiaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtImpXdiaKeyPressed
        
    }//GEN-LAST:event_txtImpXdiaKeyPressed

    private void txtNroDiaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNroDiaKeyPressed
        
    }//GEN-LAST:event_txtNroDiaKeyPressed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /*
         * Set the Nimbus look and feel
         */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /*
         * If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Uses the Nimbus look and feel when installed; otherwise the default stays, and any
            // failure to switch is only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewUnidadVehicularXcliente.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewUnidadVehicularXcliente.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewUnidadVehicularXcliente.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewUnidadVehicularXcliente.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /*
         * Create and display the dialog
         */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Standalone launch on the event thread, in insert mode without series data;
                // closing the window ends the process.
                frmNewUnidadVehicularXcliente dialog = new frmNewUnidadVehicularXcliente(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbDireccion;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbOperacion;
    private javax.swing.JComboBox cmbTipoventa;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel40;
    private javax.swing.JLabel jLabel41;
    private javax.swing.JLabel jLabel42;
    private javax.swing.JLabel jLabel43;
    private javax.swing.JLabel jLabel44;
    private javax.swing.JLabel jLabel45;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JLabel lblAutorizado;
    private javax.swing.JLabel lblDocumento;
    private javax.swing.JLabel lblTienda;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCliente;
    private javax.swing.JPanel pnlDatos;
    private javax.swing.JPanel pnlDatosventa;
    private javax.swing.JPanel pnlRefPago;
    private javax.swing.JTextField txtColor;
    private javax.swing.JTextField txtConcepto;
    private javax.swing.JTextField txtDoccliente;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtIdChofer;
    private javax.swing.JTextField txtIdTienda;
    private javax.swing.JTextField txtIdUnidad;
    private javax.swing.JTextField txtImpXdia;
    private javax.swing.JTextField txtImporte;
    private javax.swing.JTextField txtMarca;
    private javax.swing.JTextField txtModelo;
    private javax.swing.JTextField txtNomTienda;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtNompersonal;
    private javax.swing.JTextField txtNroDia;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtPlaca;
    private javax.swing.JTextField txtPorcentigv;
    private javax.swing.JTextField txtSerie;
    private javax.swing.JLabel txtTipoCambio;
    private javax.swing.JTextField txtUnidad;
    // End of variables declaration//GEN-END:variables

    private void setJTexFieldChanged(JTextField txt) {
        // Sends every document change of the given field to printIt_anticipo.
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt_anticipo(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printIt_anticipo(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printIt_anticipo(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Attribute changes (CHANGE) are ignored; insertions and removals recompute the amount.
     */
    private void printIt_anticipo(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChanged();
        }
    }

    /**
     * Sets txtImporte to amount per day times number of days, using 0.00 for a blank field.
     * BigDecimal adds the scales, so "12.50" times "3" gives "37.50" and "12.50" times "0.00"
     * gives "0.0000". A setText on the days field fires a removal and then an insertion, so the
     * amount is briefly computed from 0.00 days before the final value.
     */
    private void txtChanged() {
        try {
            String imp_dia = this.txtImpXdia.getText();
            if (!Gutil.isNotBlank(imp_dia)) {
                imp_dia = "0.00";
            }
            String nro_dias = this.txtNroDia.getText();
            if (!Gutil.isNotBlank(nro_dias)) {
                nro_dias = "0.00";
            }

            BigDecimal importe = new BigDecimal(imp_dia).multiply(new BigDecimal(nro_dias));
            txtImporte.setText(importe.toString());
        } catch (NumberFormatException e) {
            // Text that BigDecimal cannot parse, such as "1,200.00", leaves txtImporte unchanged
            // and selects the days text.
            txtNroDia.selectAll();
        }

    }

}
