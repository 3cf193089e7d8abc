/*
 * Records a consumption receipt against a previously issued voucher. The user picks the voucher
 * through a search dialog (Nuevo), then picks one of its products with F1 (SeleccionarProducto);
 * typing a quantity or price recomputes the total through document listeners (Totaliza). Saving is
 * a two-step path: ValidateForm, then Grabar, which copies the widgets and the shared voucher
 * fields (IDVALE, IDSUCURSAL, IDCLIENTE, IDDIRECCION, IDLISTA) into an EReciboValeConsumo and
 * hands it to LReciboValeConsumo. Init fills the combos in a chain and then starts a background
 * lookup of the next receipt number. The OP field separates new records (1) from edits of a table
 * row (2).
 */
package vista.gui.ventas;

import Almacen.EPrecios;
import Almacen.LPrecios;

import Common.ECaja;
import Common.EDocumento;
import Common.EMoneda;
import Common.IdSeries;
import Common.LCaja;
import Common.LComprobantes;
import Common.LMoneda;
import Common.LTurno;

import Components.ComboBox.ComboBoxModel;

import Security.ESeriesUsuario;
import Security.EUsuario;
import Security.LSeriesUsuario;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import Utils.DateTime;

import Ventas.EReciboValeConsumo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import sysgrif.logic.common.LogCommon;
import sysgrif.logic.ventas.LReciboValeConsumo;

import util.Gutil;

import vista.gui.ventas.listados.frmListDetalleValeConsumo;
import vista.gui.ventas.listados.frmSearchValesConsumo;

public class frmNewConsumoContraVales extends javax.swing.JDialog
{
    /**
     * The first element returned by LUsuario.Usuario(); its id is one of the filters CargarSeries
     * uses to choose series.
     */
    private EUsuario ListUsuario;
    /**
     * Holds only the documents whose short description is "REV". Its selected value drives the
     * series filters and the number query, so it must be filled before CargarSeries runs.
     */
    private ComboBoxModel cboComprobante;
    /**
     * Filled by CargarComprobanteRef with only the "VLC" documents.
     */
    private ComboBoxModel cboComprobanteRef;
    /**
     * Cash boxes of the current company, filled by Cargarusuariocaja. The selected key is sent as
     * id_caja when saving.
     */
    private ComboBoxModel cboCaja;
    private ComboBoxModel cboMoneda;
    private ComboBoxModel cboEstado;
    /**
     * Shared helper instance; it supplies today's date and the company and store ids used by
     * several filters and by the number query.
     */
    Gutil format = new Gutil();
    /**
     * Rebuilt from scratch by CargarUnidadBase every time the product changes, so any reference
     * taken before a product change points to a model no longer on screen.
     */
    private ComboBoxModel cboUnidad;
    /**
     * Voucher id and branch id of the voucher being consumed. They are set by Nuevo or Editar,
     * passed to the product picker, saved by Grabar and reset to 0 by Limpiar.
     */
    private int IDVALE;
    private int IDSUCURSAL;
    /**
     * Price list id. It is null until a product is picked or a row is edited, and Grabar sends it
     * as is.
     */
    private Integer IDLISTA;
    /**
     * Keyed by the series template (getPlantilla) and displayed by the series text.
     * getConfiguracionPlantilla reads getSelectedItem, i.e. the series text.
     */
    private ComboBoxModel cboSeries;
    /**
     * Compared against id_proceso in both series filters (CargarSeries and DefaultSerie).
     */
    private int PROCESO = 16;
    /**
     * 1 means a new receipt and 2 means an edit. The value is sent with the record, and done() in
     * getConfiguracionPlantilla overwrites the number only when it is 1. Limpiar resets it to 1.
     */
    private int OP = 1;
    /**
     * Fixed two-entry model built by Isla().
     */
    private ComboBoxModel cboIsla;
    /**
     * Both objects are created anew on each Grabar call.
     */
    private LReciboValeConsumo LRbo;
    private EReciboValeConsumo ERbo;
    /**
     * Client and address of the selected voucher; they are copied into the saved record.
     */
    private long IDDIRECCION;
    private String IDCLIENTE;
    /**
     * Set only by Editar (from column 0). A dialog opened with the two-argument constructor sends
     * its default value 0.
     */
    private long ID_VALECONSUMO;
    /**
     * Shift model supplied by LTurno.cboTurno(); its selected value becomes id_turno.
     */
    private ComboBoxModel cboTurno;

    /**
     * New-record mode: OP keeps its initial value 1, so the next correlative number is shown.
     */
    public frmNewConsumoContraVales(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        // initComponents must come first because Init installs models on the combos and listeners
        // on the fields it creates.
        initComponents();
        Init();
    }

    /**
     * Edit mode: fills the form from one row of a list table model.
     */
    public frmNewConsumoContraVales(java.awt.Frame parent, boolean modal, int index, ListTableModel data)
    {
        super(parent, modal);
        initComponents();
        // Init runs with OP still 1. done() of the number worker reads OP only when it runs on the
        // event thread. When this constructor itself runs on that thread, that happens after OP is
        // set to 2 below, so the number loaded by Editar is kept.
        Init();
        OP = 2;
        Editar(index, data);
    }

    /**
     * Copies the row at index into the form by fixed column positions: 0 receipt id, 1 date, 4
     * number, 5 client name, 7 total, 11 product id, 12 unit, 13 price list, 14 voucher, 15
     * branch, 16 island, 17 quantity, 18 price, 19 address, 20 client id, 21 client document, 22
     * product name, 23/24 voucher series and number, 25 gloss, 27 shift. A null cell throws on
     * toString.
     */
    private void Editar(int index, ListTableModel data)
    {
        ID_VALECONSUMO = Long.valueOf(data.getValueAt(index, 0).toString());
        txtSerieRef.setText(data.getValueAt(index, 23).toString());
        txtNumeroRef.setText(data.getValueAt(index, 24).toString());

        txtNumero.setText(data.getValueAt(index, 4).toString());

        txtDocCliente.setText(data.getValueAt(index, 21).toString());
        txtCliente.setText(data.getValueAt(index, 5).toString());
        txtGlosa.setText(data.getValueAt(index, 25).toString());

        txtIdProducto.setText(data.getValueAt(index, 11).toString());
        txtProducto.setText(data.getValueAt(index, 22).toString());
        // Setting quantity and price fires Totaliza. The total written from column 7 comes after
        // both, so the stored total is what is finally shown.
        txtCantidad.setText(data.getValueAt(index, 17).toString());
        txtPrecio.setText(data.getValueAt(index, 18).toString());
        txtImpTotal.setText(data.getValueAt(index, 7).toString());

        // Timestamp.valueOf needs the cell text in the form yyyy-[m]m-[d]d hh:mm:ss[.f]; any other
        // text throws IllegalArgumentException.
        txtFecha.setDate(Timestamp.valueOf(data.getValueAt(index, 1).toString()));

        IDVALE = Integer.valueOf(data.getValueAt(index, 14).toString());
        IDSUCURSAL = Integer.valueOf(data.getValueAt(index, 15).toString());

        IDDIRECCION = Long.valueOf(data.getValueAt(index, 19).toString());
        IDCLIENTE = data.getValueAt(index, 20).toString();

        IDLISTA = Integer.valueOf(data.getValueAt(index, 13).toString());

        CargarUnidadBase();
        cboUnidad.setSelectedValue(Integer.valueOf(data.getValueAt(index, 12).toString()));
        cboIsla.setSelectedValue(Integer.valueOf(data.getValueAt(index, 16).toString()));
        cboTurno.setSelectedValue(Integer.valueOf(data.getValueAt(index, 27).toString()));

    }

    /**
     * Fills all lookups, starts the number lookup and wires keyboard navigation and total
     * recalculation. Every constructor calls it.
     */
    private void Init()
    {
        // iterator().next() throws NoSuchElementException when LUsuario.Usuario() returns an empty
        // collection.
        this.ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        // A new receipt defaults to today's date taken from Gutil.
        txtFecha.setDate(format.getDateOfDay());

        // The call chains CargarComprobanteRef, Cargarusuariocaja and llenarMoneda. It must
        // precede CargarSeries, whose filter parses the selected document id.
        CargarComprobante();
        CargarSeries();
        CargarSeries();

        // The worker's query uses the selected document and series, so it runs only after both
        // models are in place. The result arrives later on the event thread.
        getConfiguracionPlantilla(1);
        cboIsla = Isla();
        cmbIsla.setModel(cboIsla);

        // Replaces the placeholder items initComponents put into cmbTurno.
        cboTurno = LTurno.cboTurno();
        cmbTurno.setModel(cboTurno);

        // Must run after initComponents, since it walks the children that method added to the two
        // panels.
        desplazamientos();

        format.JustNumber(txtCantidad);
        format.JustNumber(txtPrecio);

        // After this, any insert or remove of text in quantity or price, including programmatic
        // setText, recomputes txtImpTotal.
        setJTexFieldChanged_Amortiza(txtCantidad);
        setJTexFieldChanged_Amortiza(txtPrecio);
    }

    /**
     * Adds a KeyAdapter to each direct child of the header panel and of the product panel, and
     * each one forwards key presses to Teclas. Components nested deeper inside those panels get no
     * listener.
     */
    private void desplazamientos()
    {
        Component[] componentes = pnlCabMov.getComponents();
        for (int i = 0; i < componentes.length; i++)
        {
            componentes[i].addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    Teclas(evt);
                }
            });
        }

        Component[] compventa = pnlPagos.getComponents();
        for (int i = 0; i < compventa.length; i++)
        {
            compventa[i].addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    Teclas(evt);
                }
            });
        }

    }

    /**
     * Keyboard navigation. Enter (10) or Down (40) moves forward through voucher series, voucher
     * number, client document, client name, island, gloss, product id, quantity and price. Up (38)
     * walks the same order back. The island combo advances with Enter or Right and goes back with
     * Left. Focus moves, but the event source does not, so only one branch matches per key press.
     */
    private void Teclas(KeyEvent evt)
    {
        if (evt.getKeyCode() == 10 || evt.getKeyCode() == 40)
        {


            if (evt.getSource() == txtSerieRef)
            {
                txtNumeroRef.requestFocus();
            }
            if (evt.getSource() == txtNumeroRef)
            {
                txtDocCliente.requestFocus();
            }
            if (evt.getSource() == txtDocCliente)
            {
                txtCliente.requestFocus();
            }
            if (evt.getSource() == txtCliente)
            {
                cmbIsla.requestFocus();
            }
            if (evt.getSource() == txtGlosa)
            {
                txtIdProducto.requestFocus();
            }
            if (evt.getSource() == txtIdProducto)
            {
                txtCantidad.requestFocus();
            }
            if (evt.getSource() == txtCantidad)
            {
                txtPrecio.requestFocus();
            }
            if (evt.getSource() == txtPrecio)
            {
            }
        }

        // The island combo is the one component here that steps forward on Right as well as on
        // Enter.
        if (evt.getKeyCode() == 10 || evt.getKeyCode() == KeyEvent.VK_RIGHT)
        {
            if (evt.getSource() == cmbIsla)
            {
                txtGlosa.requestFocus();
            }
        }


        // VK_UP: each field moves focus to the one before it in the forward order.
        if (evt.getKeyCode() == 38)
        {
            if (evt.getSource() == txtNumeroRef)
            {
                txtSerieRef.requestFocus();
            }
            if (evt.getSource() == txtDocCliente)
            {
                txtNumeroRef.requestFocus();
            }
            if (evt.getSource() == txtCliente)
            {
                txtDocCliente.requestFocus();
            }
            if (evt.getSource() == txtGlosa)
            {
                cmbIsla.requestFocus();
            }
            if (evt.getSource() == txtIdProducto)
            {
                txtGlosa.requestFocus();
            }
            if (evt.getSource() == txtCantidad)
            {
                txtIdProducto.requestFocus();
            }
            if (evt.getSource() == txtPrecio)
            {
                txtCantidad.requestFocus();
            }
            if (evt.getSource() == txtPrecio)
            {
            }
        }
        // Left on the island combo returns to the client name field.
        if (evt.getKeyCode() == KeyEvent.VK_LEFT)
        {
            if (evt.getSource() == cmbIsla)
            {
                txtCliente.requestFocus();
            }
        }
    }

    /**
     * Keeps only the documents whose short description equals "REV" (ignoring case) and adds them
     * keyed by document id. The caption is the short description itself.
     */
    private void CargarComprobante()
    {
        cboComprobante = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>()
        {
            @Override
            public boolean CompareObject(EDocumento dat)
            {
                boolean returnValue = false;
                returnValue = dat.getDescripcionCorta().equalsIgnoreCase("REV");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search)
        {
            cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        cmbComprobante.setModel(cboComprobante);

        // Continues the load chain: reference documents, then cash boxes, then currency.
        CargarComprobanteRef();
    }

    /**
     * Passes the current voucher and branch ids as strings to the picker; before a voucher is
     * chosen both are "0". The modal picker blocks until it closes. Fields are filled only when it
     * reports OK and a quantity above zero; for example, a remaining quantity of 0 only shows the
     * warning.
     */
    private void SeleccionarProducto()
    {
        Map<String, String> Params = new HashMap<>();
        Params.put("IdVale", String.valueOf(this.IDVALE));
        Params.put("IdSucursal", String.valueOf(this.IDSUCURSAL));

        frmListDetalleValeConsumo v = new frmListDetalleValeConsumo(null, true, Params);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.OK)
        {
            Map<String, Object> data = v.Data;
            // Double.valueOf throws NumberFormatException when the picker's Cantidad is not
            // numeric.
            double Cantidad = Double.valueOf(data.get("Cantidad").toString());
            if (Cantidad > 0)
            {
                txtIdProducto.setText(data.get("IdProducto").toString());
                txtProducto.setText(data.get("Producto").toString());
                // Quantity and price each fire Totaliza. Writing the picker's Total afterwards
                // makes that value the one shown, whatever Totaliza computed.
                txtCantidad.setText(data.get("Cantidad").toString());
                txtPrecio.setText(data.get("Precio").toString());
                txtImpTotal.setText(data.get("Total").toString());
                IDLISTA = Integer.valueOf(data.get("IdLista").toString());
                // Runs after the product id is set because its filter reads txtIdProducto.
                CargarUnidadBase();
            }
            else
            {
                JOptionPane.showMessageDialog(this, "Sin Saldo Pendiendiente de Consumo", "Aviso", JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Adds one entry (unit id, unit name) for each price row whose trimmed product id equals the
     * field text, ignoring case. The field text itself is not trimmed, so " P01" matches nothing
     * while "p01" matches "P01 ". A product priced in two units gives two entries.
     */
    private void CargarUnidadBase()
    {

        cboUnidad = new ComboBoxModel();
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>()
        {
            @Override
            public boolean CompareObject(EPrecios dat)
            {
                boolean returnValue = false;
                returnValue = dat.getId_producto().trim().equalsIgnoreCase(txtIdProducto.getText());
                return returnValue;
            }
        });
        for (EPrecios eDocumento : search)
        {
            cboUnidad.Add(eDocumento.getId_unidadventa(), eDocumento.getUnidad());
        }
        cmbUnidad.setModel(cboUnidad);
    }

    /**
     * Same filtering as CargarComprobante, but it keeps the "VLC" documents for the
     * voucher-reference combo. It then loads the cash boxes.
     */
    private void CargarComprobanteRef()
    {
        cboComprobanteRef = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>()
        {
            @Override
            public boolean CompareObject(EDocumento dat)
            {
                boolean returnValue = false;
                returnValue = dat.getDescripcionCorta().equalsIgnoreCase("VLC");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search)
        {
            cboComprobanteRef.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        cmbComprobanteRef.setModel(cboComprobanteRef);

        Cargarusuariocaja();
    }

    /**
     * Keeps the cash boxes whose company id equals the numeric value of format.getIdEmpresa().
     * Integer.valueOf throws if that id is not numeric. It ends by filling the currency combo.
     */
    private void Cargarusuariocaja()
    {
        cboCaja = new ComboBoxModel();
        List<ECaja> search = UtilsClass.Filter(LCaja.Caja(), new Predicate<ECaja>()
        {
            @Override
            public boolean CompareObject(ECaja dat)
            {
                boolean returnValue = false;
                returnValue = dat.getId_empresa() == Integer.valueOf(format.getIdEmpresa());
                return returnValue;
            }
        });
        for (ECaja eDocumento : search)
        {
            cboCaja.Add(eDocumento.getId_cajabanco(), eDocumento.getCaja());
        }
        cmbCaja.setModel(cboCaja);
        llenarMoneda();
    }

    /**
     * A series is offered only when it matches all four conditions: process PROCESO, the currently
     * selected document, the logged user (trimmed, case ignored) and the current store. The
     * default series from DefaultSerie is then preselected.
     */
    private void CargarSeries()
    {
        cboSeries = new ComboBoxModel();

        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>()
        {
            @Override
            public boolean CompareObject(ESeriesUsuario dat)
            {
                boolean returnValue = false;
                returnValue = (dat.getId_proceso() == PROCESO)
                        && (dat.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString()))
                        && (dat.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim())
                        && (dat.getId_sucursal() == Integer.valueOf(format.getIdTienda())));
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search)
        {
            cboSeries.Add(eDocumento.getPlantilla(), eDocumento.getSerie());
        }
        cmbSerie.setModel(cboSeries);
        // Selection is by the displayed series text, which is what DefaultSerie returns.
        cboSeries.setSelectedItem(DefaultSerie());
    }

    /**
     * Looks up the series configuration on a worker thread, then on the event thread takes the
     * first row. In that row column 2 holds the last correlative, 3 the printer and 4 the
     * template. The next number is the correlative plus one, left-padded with zeros to seven
     * characters: 41 becomes 42, shown as "0000042". The parameter n is not read.
     */
    private void getConfiguracionPlantilla(final int n)
    {
        SwingWorker work = new SwingWorker()
        {
            private IdSeries IdSer;
            private LogCommon LogCom;
            private ListTableModel tblPlantilla;
            private String Plantilla;
            private String impresora;

            @Override
            protected ListTableModel doInBackground()
            {
                IdSer = new IdSeries();
                LogCom = new LogCommon();
                // The filter is built from the selected document id, the displayed series, the
                // company and the store. Only rows with id_estado 1 qualify.
                IdSer.setCondicion("where id_tranzaccion='20' and id_comprobante ='" + cboComprobante.getSelectedValue() + "' "
                        + "and serie='" + cboSeries.getSelectedItem() + "' and id_estado =1"
                        + " and id_empresa=" + format.getIdEmpresa() + "  and id_sucursal=" + format.getIdTienda() + "");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done()
            {
                // With no configuration row, the template and printer are set to null and
                // txtNumero keeps whatever it showed before.
                if (doInBackground().getRowCount() > 0)
                {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    // Integer.valueOf throws NumberFormatException when the stored correlative is
                    // not numeric.
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl++;
                    // Only new receipts take the computed number; in edit mode the number loaded
                    // from the row stays.
                    if (OP == 1)
                    {
                        String NUMERO = String.valueOf(correl);
                        // Numbers already seven digits or longer are left unchanged.
                        while (NUMERO.length() < 7)
                        {
                            NUMERO = "0" + NUMERO;
                        }
                        txtNumero.setText(String.valueOf(NUMERO));
                    }
                }
                else
                {
                    Plantilla = null;
                    impresora = null;
                }
            }
        };
        work.execute();
    }

    /**
     * Applies the same filters as CargarSeries, but keeps only series flagged as default and
     * compares the user against frmLogin.Id_Usuario. The series of the last match wins. With no
     * match the result is the empty string.
     */
    private String DefaultSerie()
    {
        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>()
        {
            @Override
            public boolean CompareObject(ESeriesUsuario dat)
            {
                boolean returnValue = false;
                returnValue = dat.getId_proceso() == PROCESO
                        && dat.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
                        && dat.isPredeterminado()
                        && (dat.getId_sucursal() == Integer.valueOf(format.getIdTienda())
                        && dat.getId_usuario().trim().equalsIgnoreCase(frmLogin.Id_Usuario.trim()));
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search)
        {
            serie = eDocumento.getSerie();
        }
        return serie;
    }

    private void llenarMoneda()
    {
        // The model comes ready-built from LMoneda; only the default selection is applied here.
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        cboMoneda.setSelectedValue(MonedaPredeterminada());
    }

    /**
     * Returns the id of the last currency flagged as default. If none is flagged, it falls back to
     * 1.
     */
    private int MonedaPredeterminada()
    {
        int res = 1;
        List<EMoneda> search = UtilsClass.Filter(LMoneda.Moneda(), new Predicate<EMoneda>()
        {
            @Override
            public boolean CompareObject(EMoneda dat)
            {
                boolean returnValue = false;
                returnValue = dat.isPredeterminado();
                return returnValue;
            }
        });
        for (EMoneda o : search)
        {
            if (o.isPredeterminado())
            {
                res = o.getId_moneda();
            }
        }
        return res;
    }

    /**
     * Opens the voucher search modally. When it returns a non-empty HasData map, the voucher's
     * series, number, client and concept are copied to the header, and the ids that
     * SeleccionarProducto and Grabar depend on are stored. A missing key in the map throws
     * NullPointerException on toString.
     */
    private void Nuevo()
    {
        frmSearchValesConsumo f = new frmSearchValesConsumo(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.HasData.size() > 0)
        {
            Map<String, Object> data = f.HasData;
            txtSerieRef.setText(data.get("SerieVale").toString());
            txtNumeroRef.setText(data.get("NroVale").toString());
            txtDocCliente.setText(data.get("DocPersona").toString());
            txtCliente.setText(data.get("Cliente").toString());
            txtGlosa.setText(data.get("Concepto").toString());
            IDVALE = Integer.valueOf(data.get("IdVale").toString());
            IDSUCURSAL = Integer.valueOf(data.get("IdSucursal").toString());
            IDDIRECCION = Long.valueOf(data.get("IdDireccion").toString());
            IDCLIENTE = data.get("IdCliente").toString();

            // This Gutil helper is applied to the product panel only when a voucher was taken; an
            // empty search result leaves the form untouched.
            Gutil.limpiartxtDecimales(pnlPagos);
        }
    }

    /**
     * Returns the form to new-record mode. The three amount fields are set in the order price,
     * quantity, total, so the listener-driven Totaliza runs first and the final "0.00" in
     * txtImpTotal is what remains.
     */
    private void Limpiar()
    {
        Gutil.limpiartxt(pnlCabMov);
        Gutil.limpiartxt(pnlPagos);
        this.OP = 1;
        txtPrecio.setText("0.00");
        txtCantidad.setText("0.00");
        txtImpTotal.setText("0.00");
        IDVALE = 0;
        IDSUCURSAL = 0;
        IDCLIENTE = "";
        IDDIRECCION = 0;

        // Series and number are reloaded because OP is back to 1; the worker then shows the next
        // correlative.
        CargarSeries();
        getConfiguracionPlantilla(1);
    }

    /**
     * Checks fields in a fixed order and stops at the first one Gutil.isNotBlank rejects. That
     * field gets a warning and the focus, and the method returns false. Only presence is checked,
     * so a non-numeric quantity or price still passes and fails later in Grabar's BigDecimal
     * parsing.
     */
    private boolean ValidateForm()
    {
        boolean res = true;
        if (!Gutil.isNotBlank(txtSerieRef))
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Seleccione el vale del cual se va ha generar el Consumo", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtSerieRef.requestFocus();
        }
        else if (!Gutil.isNotBlank(txtNumeroRef))
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Seleccione el vale del cual se va ha generar el Consumo", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtNumeroRef.requestFocus();
        }
        else if (!Gutil.isNotBlank(txtDocCliente))
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Seleccione datos del cliente y/o el Consumidor", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDocCliente.requestFocus();
        }
        else if (!Gutil.isNotBlank(txtIdProducto))
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Seleccione el producto", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtIdProducto.requestFocus();
        }
        else if (!Gutil.isNotBlank(txtCantidad))
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese la Cantidad", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtCantidad.requestFocus();
        }
        else if (!Gutil.isNotBlank(txtPrecio))
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el precio", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtPrecio.requestFocus();
        }
        else if (!Gutil.isNotBlank(txtImpTotal))
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Verefique el Imp . Total este correctamente", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtImpTotal.requestFocus();

        }
        return res;
    }

    /**
     * Copies every widget and shared id into a new EReciboValeConsumo and calls
     * LReciboValeConsumo.Grabar. A first result element equal to "OK" (case ignored) counts as
     * success. Any other result shows the whole returned array as a warning, one element per line,
     * as JOptionPane does for an Object[] message.
     */
    private void Grabar()
    {
        LRbo = new LReciboValeConsumo();
        ERbo = new EReciboValeConsumo();

        ERbo.setOp(OP);
        ERbo.setId_consumovale(ID_VALECONSUMO);
        ERbo.setSerie(cmbSerie.getSelectedItem().toString());
        ERbo.setNumero(txtNumero.getText());
        // The chosen date goes through the project's DateTime wrapper and is stored as Timestamp
        // text, for example "2020-01-31 00:00:00.0" for a midnight date.
        DateTime fecnac = new DateTime(txtFecha.getDate());
        ERbo.setFecha_consumo(new Timestamp(fecnac.GetDate().getTime()).toString());
        ERbo.setId_comprobante(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
        ERbo.setId_sucursal(IDSUCURSAL);
        ERbo.setId_id_vale(IDVALE);
        // Vehicle, plate and driver are always sent as empty strings from this form.
        ERbo.setVehiculo("");
        ERbo.setPlaca("");
        ERbo.setConductor("");
        ERbo.setId_direccion(IDDIRECCION);
        // new BigDecimal throws NumberFormatException on text such as "" or "1,5", which escapes
        // this method.
        ERbo.setCantidad(new BigDecimal(txtCantidad.getText()));
        ERbo.setPrecio(new BigDecimal(txtPrecio.getText()));
        ERbo.setImp_total(new BigDecimal(txtImpTotal.getText()));
        ERbo.setId_cliente(IDCLIENTE);
        ERbo.setId_isla(Integer.valueOf(cboIsla.getSelectedValue().toString()));
        ERbo.setId_producto(txtIdProducto.getText());
        // Each selected combo key is parsed with Integer.valueOf; an empty unit combo (no product
        // chosen) makes this line fail.
        ERbo.setId_unidadventa(Integer.valueOf(cboUnidad.getSelectedValue().toString()));
        ERbo.setId_listaprecio(IDLISTA);
        ERbo.setGlosa(txtGlosa.getText());
        ERbo.setId_caja(Integer.valueOf(cboCaja.getSelectedValue().toString()));
        ERbo.setId_turno(Integer.valueOf(cboTurno.getSelectedValue().toString()));
        Object[] obj = LRbo.Grabar(ERbo);
        if (obj[0].toString().equalsIgnoreCase("OK"))
        {
            JOptionPane.showMessageDialog(this, "Recibo Registrado");
            // After a successful save the form is cleared and OP returns to 1, even if it was
            // opened to edit a row.
            Limpiar();
        }
        else
        {
            JOptionPane.showMessageDialog(this, obj, "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        pnCabDocumentos = new javax.swing.JPanel();
        pnlPagos = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        cmbUnidad = new JComboBox<>();
        lblImporte = new javax.swing.JLabel();
        txtCantidad = new javax.swing.JTextField();
        txtIdProducto = new javax.swing.JTextField();
        txtProducto = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        lblImporte1 = new javax.swing.JLabel();
        txtPrecio = new javax.swing.JTextField();
        txtImpTotal = new javax.swing.JTextField();
        lblImporte2 = new javax.swing.JLabel();
        pnlCabMov = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        cmbComprobante = new JComboBox<>();
        txtNumero = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        lblVendedor = new javax.swing.JLabel();
        txtDocCliente = new javax.swing.JTextField();
        txtCliente = new javax.swing.JTextField();
        lblVendedor2 = new javax.swing.JLabel();
        txtGlosa = new javax.swing.JTextField();
        cmbCaja = new JComboBox<>();
        jButton1 = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        cmbComprobanteRef = new JComboBox<>();
        txtSerieRef = new javax.swing.JTextField();
        txtNumeroRef = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel3 = new javax.swing.JLabel();
        cmbMoneda = new JComboBox<>();
        txtTipoCambio = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jButton2 = new javax.swing.JButton();
        cmbSerie = new JComboBox<>();
        jLabel9 = new javax.swing.JLabel();
        cmbIsla = new JComboBox<>();
        jLabel11 = new javax.swing.JLabel();
        cmbTurno = new JComboBox<>();
        pnlBotones = new javax.swing.JPanel();
        btnSalir1 = new javax.swing.JButton();
        btnAceptar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(819, 289));

        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(603, 220));
        jPanel2.setLayout(new java.awt.BorderLayout());

        pnCabDocumentos.setPreferredSize(new java.awt.Dimension(200, 100));
        pnCabDocumentos.setLayout(new java.awt.BorderLayout());

        pnlPagos.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos de referencia del producto"));
        pnlPagos.setPreferredSize(new java.awt.Dimension(0, 100));
        // A null layout places each child at the absolute position given by its setBounds call.
        pnlPagos.setLayout(null);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Producto :");
        pnlPagos.add(jLabel6);
        jLabel6.setBounds(10, 20, 90, 24);

        pnlPagos.add(cmbUnidad);
        cmbUnidad.setBounds(620, 20, 120, 24);

        lblImporte.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblImporte.setText("Cantidad :");
        pnlPagos.add(lblImporte);
        lblImporte.setBounds(10, 47, 90, 26);

        txtCantidad.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtCantidad.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtCantidad.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtCantidadKeyTyped(evt);
            }
        });
        pnlPagos.add(txtCantidad);
        txtCantidad.setBounds(110, 47, 60, 26);

        txtIdProducto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdProductoKeyPressed(evt);
            }
        });
        pnlPagos.add(txtIdProducto);
        txtIdProducto.setBounds(110, 20, 100, 24);

        txtProducto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtProductoKeyPressed(evt);
            }
        });
        pnlPagos.add(txtProducto);
        txtProducto.setBounds(210, 20, 310, 24);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Unidad :");
        pnlPagos.add(jLabel10);
        jLabel10.setBounds(520, 20, 90, 24);

        lblImporte1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblImporte1.setText("Precio :");
        pnlPagos.add(lblImporte1);
        lblImporte1.setBounds(180, 47, 70, 26);

        txtPrecio.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtPrecio.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtPrecio.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtPrecioKeyTyped(evt);
            }
        });
        pnlPagos.add(txtPrecio);
        txtPrecio.setBounds(260, 47, 80, 26);

        // Read-only; the total comes from Totaliza, the product picker or the edited row.
        txtImpTotal.setEditable(false);
        txtImpTotal.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtImpTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpTotal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtImpTotalKeyTyped(evt);
            }
        });
        pnlPagos.add(txtImpTotal);
        txtImpTotal.setBounds(430, 47, 90, 26);

        lblImporte2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblImporte2.setText("Total :");
        pnlPagos.add(lblImporte2);
        lblImporte2.setBounds(350, 47, 70, 26);

        pnCabDocumentos.add(pnlPagos, java.awt.BorderLayout.CENTER);

        pnlCabMov.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del movimiento"));
        pnlCabMov.setPreferredSize(new java.awt.Dimension(0, 130));
        pnlCabMov.setLayout(null);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Nro. Consumo");
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }
        });
        pnlCabMov.add(jLabel2);
        jLabel2.setBounds(540, 20, 80, 24);

        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlCabMov.add(cmbComprobante);
        cmbComprobante.setBounds(630, 20, 50, 24);

        // Read-only; the number is written by the background configuration lookup or by Editar.
        txtNumero.setEditable(false);
        txtNumero.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtNumeroMouseClicked(evt);
            }
        });
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNumeroKeyTyped(evt);
            }
        });
        pnlCabMov.add(txtNumero);
        txtNumero.setBounds(730, 20, 60, 24);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Caja :");
        pnlCabMov.add(jLabel1);
        jLabel1.setBounds(530, 46, 100, 24);

        lblVendedor.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblVendedor.setText("Cliente :");
        pnlCabMov.add(lblVendedor);
        lblVendedor.setBounds(20, 46, 90, 24);

        pnlCabMov.add(txtDocCliente);
        txtDocCliente.setBounds(120, 46, 100, 24);

        txtCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtClienteKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtClienteKeyTyped(evt);
            }
        });
        pnlCabMov.add(txtCliente);
        txtCliente.setBounds(220, 46, 260, 24);

        lblVendedor2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblVendedor2.setText("Glosa :");
        pnlCabMov.add(lblVendedor2);
        lblVendedor2.setBounds(20, 100, 90, 24);

        pnlCabMov.add(txtGlosa);
        txtGlosa.setBounds(120, 100, 360, 24);

        pnlCabMov.add(cmbCaja);
        cmbCaja.setBounds(630, 46, 160, 24);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add.png"))); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        pnlCabMov.add(jButton1);
        jButton1.setBounds(483, 46, 50, 24);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Nor. Vale Ref :");
        jLabel4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel4MouseClicked(evt);
            }
        });
        pnlCabMov.add(jLabel4);
        jLabel4.setBounds(10, 20, 100, 24);

        cmbComprobanteRef.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteRefActionPerformed(evt);
            }
        });
        pnlCabMov.add(cmbComprobanteRef);
        cmbComprobanteRef.setBounds(120, 20, 50, 24);

        // Initial placeholder texts for the voucher reference; Nuevo and Editar overwrite them.
        txtSerieRef.setText("0001");
        txtSerieRef.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSerieRefKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSerieRefKeyTyped(evt);
            }
        });
        pnlCabMov.add(txtSerieRef);
        txtSerieRef.setBounds(170, 20, 40, 24);

        txtNumeroRef.setText("0000000");
        txtNumeroRef.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumeroRefKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNumeroRefKeyTyped(evt);
            }
        });
        pnlCabMov.add(txtNumeroRef);
        txtNumeroRef.setBounds(210, 20, 80, 24);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Fecha :");
        jLabel5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        pnlCabMov.add(jLabel5);
        jLabel5.setBounds(560, 73, 70, 24);
        pnlCabMov.add(txtFecha);
        txtFecha.setBounds(630, 73, 160, 24);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Moneda :");
        pnlCabMov.add(jLabel3);
        jLabel3.setBounds(560, 100, 70, 24);

        // Placeholder items; Init replaces this model through llenarMoneda, as it does for the
        // island and shift combos below.
        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCabMov.add(cmbMoneda);
        cmbMoneda.setBounds(630, 100, 70, 24);

        txtTipoCambio.setText("0.00");
        pnlCabMov.add(txtTipoCambio);
        txtTipoCambio.setBounds(752, 100, 40, 24);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("T/C : ");
        pnlCabMov.add(jLabel7);
        jLabel7.setBounds(700, 100, 50, 24);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Downloads folder.png"))); // NOI18N
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        pnlCabMov.add(jButton2);
        jButton2.setBounds(290, 20, 50, 24);

        cmbSerie.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbSerieActionPerformed(evt);
            }
        });
        pnlCabMov.add(cmbSerie);
        cmbSerie.setBounds(680, 20, 50, 24);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Isla :");
        pnlCabMov.add(jLabel9);
        jLabel9.setBounds(50, 73, 60, 24);

        cmbIsla.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCabMov.add(cmbIsla);
        cmbIsla.setBounds(120, 73, 160, 24);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Turno :");
        pnlCabMov.add(jLabel11);
        jLabel11.setBounds(280, 73, 60, 24);

        cmbTurno.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCabMov.add(cmbTurno);
        cmbTurno.setBounds(350, 73, 130, 24);

        pnCabDocumentos.add(pnlCabMov, java.awt.BorderLayout.PAGE_START);

        jPanel2.add(pnCabDocumentos, java.awt.BorderLayout.CENTER);

        jPanel3.add(jPanel2, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new java.awt.Dimension(1024, 40));
        pnlBotones.setLayout(null);

        btnSalir1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir1.setText("Salir");
        btnSalir1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnSalir1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalir1ActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir1);
        btnSalir1.setBounds(200, 0, 100, 38);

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
    }// </editor-fold>//GEN-END:initComponents

    private void txtCantidadKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCantidadKeyTyped
    }//GEN-LAST:event_txtCantidadKeyTyped

    private void txtProductoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtProductoKeyPressed
    }//GEN-LAST:event_txtProductoKeyPressed

    private void txtPrecioKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPrecioKeyTyped
    }//GEN-LAST:event_txtPrecioKeyTyped

    private void txtImpTotalKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtImpTotalKeyTyped
    }//GEN-LAST:event_txtImpTotalKeyTyped

    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseClicked
    }//GEN-LAST:event_jLabel2MouseClicked

    /**
     * Changing the document changes which series qualify, so both the series list and the next
     * number are reloaded.
     */
    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteActionPerformed
        CargarSeries();
        getConfiguracionPlantilla(1);
    }//GEN-LAST:event_cmbComprobanteActionPerformed

    private void txtNumeroMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_txtNumeroMouseClicked
    }//GEN-LAST:event_txtNumeroMouseClicked

    private void txtNumeroKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyPressed
    }//GEN-LAST:event_txtNumeroKeyPressed

    /**
     * Blocks typing once the field holds seven characters; below that, only the characters '0' to
     * '9' (codes 48 to 57) are accepted.
     */
    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyTyped
        if (txtNumero.getText().length() == 7)
        {
            evt.consume();
        }
        else
        {
            int k = evt.getKeyChar();
            if (k < 48 || k > 57)
            {
                evt.consume();
            }
        }
    }//GEN-LAST:event_txtNumeroKeyTyped

    private void txtClienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtClienteKeyPressed
    }//GEN-LAST:event_txtClienteKeyPressed

    private void txtClienteKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtClienteKeyTyped
        if (evt.getKeyCode() == 10 || evt.getKeyCode() == 40)
        {
            evt.consume();
        }
    }//GEN-LAST:event_txtClienteKeyTyped

    /**
     * Enlarges the middle panel and re-adds the product panel at the centre of the document panel.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        this.jPanel2.setPreferredSize(new Dimension(603, 250));
        this.pnlPagos.setPreferredSize(new Dimension(0, 50));
        this.pnCabDocumentos.add(pnlPagos, BorderLayout.CENTER);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jLabel4MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel4MouseClicked
    }//GEN-LAST:event_jLabel4MouseClicked

    private void cmbComprobanteRefActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteRefActionPerformed
    }//GEN-LAST:event_cmbComprobanteRefActionPerformed

    private void txtSerieRefKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSerieRefKeyPressed
    }//GEN-LAST:event_txtSerieRefKeyPressed

    private void txtSerieRefKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSerieRefKeyTyped
    }//GEN-LAST:event_txtSerieRefKeyTyped

    private void txtNumeroRefKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroRefKeyPressed
    }//GEN-LAST:event_txtNumeroRefKeyPressed

    private void txtNumeroRefKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroRefKeyTyped
    }//GEN-LAST:event_txtNumeroRefKeyTyped

    /**
     * Opens the voucher search and fills the header from the chosen voucher.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        Nuevo();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void btnSalir1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalir1ActionPerformed
        // Hides the dialog without disposing it, so the caller can show it again with its state
        // intact.
        this.setVisible(false);
    }//GEN-LAST:event_btnSalir1ActionPerformed

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed
        // Grabar runs only when every required field passed ValidateForm.
        if (ValidateForm())
        {
            Grabar();
        }
    }//GEN-LAST:event_btnAceptarActionPerformed

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        Limpiar();
    }//GEN-LAST:event_btnNuevoActionPerformed

    private void txtIdProductoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdProductoKeyPressed
        // F1 opens the product picker for the selected voucher
        if (evt.getKeyCode() == 112)
        {
            SeleccionarProducto();

        }
    }//GEN-LAST:event_txtIdProductoKeyPressed

    /**
     * A different series has its own correlative, so the number is fetched again.
     */
    private void cmbSerieActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSerieActionPerformed
        getConfiguracionPlantilla(1);
    }//GEN-LAST:event_cmbSerieActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the
         * default look and feel.
         */
        try
        {
            // Switches to Nimbus when it is installed; otherwise the default look and feel stays
            // and failures are only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels())
            {
                if ("Nimbus".equals(info.getName()))
                {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        }
        catch (ClassNotFoundException ex)
        {
            java.util.logging.Logger.getLogger(frmNewConsumoContraVales.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        catch (InstantiationException ex)
        {
            java.util.logging.Logger.getLogger(frmNewConsumoContraVales.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        catch (IllegalAccessException ex)
        {
            java.util.logging.Logger.getLogger(frmNewConsumoContraVales.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        catch (javax.swing.UnsupportedLookAndFeelException ex)
        {
            java.util.logging.Logger.getLogger(frmNewConsumoContraVales.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                // Standalone launch with a throwaway frame as owner; closing the dialog ends the
                // JVM.
                frmNewConsumoContraVales dialog = new frmNewConsumoContraVales(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter()
                {
                    public void windowClosing(java.awt.event.WindowEvent e)
                    {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Fixed island list with keys 1 and 2; Editar and Grabar use these keys as island ids.
     */
    private ComboBoxModel Isla()
    {
        ComboBoxModel model = new ComboBoxModel();
        model.Add(1, "Isla 01");
        model.Add(2, "Isla 02");
        return model;
    }

    /**
     * Forwards all three document notifications of the given field to printItAmortiza.
     */
    private void setJTexFieldChanged_Amortiza(JTextField txt)
    {
        DocumentListener documentListener = new DocumentListener()
        {
            public void changedUpdate(DocumentEvent documentEvent)
            {
                printItAmortiza(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent)
            {
                printItAmortiza(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent)
            {
                printItAmortiza(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Attribute-only CHANGE events are ignored; inserts and removes recompute the total.
     * JTextField.setText on a plain document fires a remove and then an insert. During the remove
     * the field is briefly blank, so Totaliza runs twice and the second run sees the new text.
     */
    private void printItAmortiza(DocumentEvent documentEvent)
    {

        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE))
        {
            if (type.equals(DocumentEvent.EventType.INSERT))
            {

                Totaliza();
            }
            else
            {
                if (type.equals(DocumentEvent.EventType.REMOVE))
                {
                    Totaliza();
                }
            }
        }

    }

    /**
     * A blank price or quantity counts as 0 and resets the total to "0.00". Only when both are
     * above zero is the exact BigDecimal product shown, via doubleValue: 2.5 × 14.20 gives 35.500,
     * shown as "35.5". A zero or negative value that is not blank leaves the previous total.
     * Non-numeric text such as "12a" makes Double.valueOf throw inside the listener.
     */
    private void Totaliza()
    {
        String val_precio = null;
        val_precio = txtPrecio.getText();
        if (!Gutil.isNotBlank(val_precio))
        {
            val_precio = "0.0";
            txtImpTotal.setText("0.00");
        }

        String val_cantidad = null;
        val_cantidad = txtCantidad.getText();
        if (!Gutil.isNotBlank(val_cantidad))
        {
            val_cantidad = "0.0";
            txtImpTotal.setText("0.00");
        }

        if (Double.valueOf(val_precio) > 0 && Double.valueOf(val_cantidad) > 0)
        {
            BigDecimal total = new BigDecimal(val_cantidad).multiply(new BigDecimal(val_precio));
            txtImpTotal.setText(String.valueOf(total.doubleValue()));
        }
    }
// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir1;
    private javax.swing.JComboBox cmbCaja;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbComprobanteRef;
    private javax.swing.JComboBox cmbIsla;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbSerie;
    private javax.swing.JComboBox cmbTurno;
    private javax.swing.JComboBox cmbUnidad;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel lblImporte;
    private javax.swing.JLabel lblImporte1;
    private javax.swing.JLabel lblImporte2;
    private javax.swing.JLabel lblVendedor;
    private javax.swing.JLabel lblVendedor2;
    private javax.swing.JPanel pnCabDocumentos;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCabMov;
    private javax.swing.JPanel pnlPagos;
    private javax.swing.JTextField txtCantidad;
    private javax.swing.JTextField txtCliente;
    private javax.swing.JTextField txtDocCliente;
    /**
     * Date picker from the JCalendar library; getDate/setDate exchange java.util.Date values.
     */
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtGlosa;
    private javax.swing.JTextField txtIdProducto;
    private javax.swing.JTextField txtImpTotal;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtNumeroRef;
    private javax.swing.JTextField txtPrecio;
    private javax.swing.JTextField txtProducto;
    private javax.swing.JTextField txtSerieRef;
    /**
     * A label, not a text field; the only text this class gives it is the initial "0.00".
     */
    private javax.swing.JLabel txtTipoCambio;
    // End of variables declaration//GEN-END:variables
}
