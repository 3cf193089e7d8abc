/*
 * Swing dialog that records a unit conversion for one product's stock. The user picks a product, a
 * source unit and a target unit, and enters a quantity; the dialog computes the converted quantity
 * from the per-unit values in the price list and saves it together with an NI and an NS document
 * number. Setup runs in a fixed order: Init loads the current user and today's date, then
 * InitTablas builds the combo models from cached lists, fills the series combos, derives the next
 * correlative numbers, and reads the exchange-rate, IGV and branch reference ids into fields. The
 * text fields act as shared state: ValUnidadBase and ValUnidadDestino write unit values and costs
 * into them, CalculaCantidad reads them to fill the target quantity, and Grabar reads them all to
 * build an EConversionUnidades for LConversionUnidades. The field op separates a new conversion
 * (1) from one opened from a table row (2), where saving is disabled and quantities are not
 * recalculated.
 */
package vista.gui.almacen;

import Almacen.EAlmacen;
import Almacen.EConversionUnidades;
import Almacen.EPrecios;
import Almacen.LAlmacen;
import Almacen.LConversionUnidades;
import Almacen.LPrecios;

import Common.EDocumento;
import Common.ESeries;
import Common.ESucursal;
import Common.ETranzaccion;
import Common.LComprobantes;
import Common.LIgv;
import Common.LSeries;
import Common.LSucursal;
import Common.LTcambio;
import Common.LTranzaccion;

import Components.ComboBox.ComboBoxModel;

import Security.ESeriesUsuario;
import Security.EUsuario;
import Security.LSeriesUsuario;
import Security.LUsuario;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import sistema.IdSistema;
import sysgrif.logic.mantenimiento.LogProducto;

import Utils.DateTime;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

import util.Gutil;

import vista.gui.configuracion.frmNewCorrelativos;
import vista.gui.listados.frmListadoProductos;

/**
 * Dialog whose controls are built by the generated initComponents and then given real combo models
 * by InitTablas and the CargarUnidad methods; each constructor calls initComponents before Init
 * because Init touches those controls.
 */
public class frmNewConverUnits extends javax.swing.JDialog {

    /**
     * As used here, each ComboBoxModel holds id/text pairs: getSelectedValue gives the id that the
     * filters and Grabar parse with Integer.valueOf, and getSelectedItem gives the shown text.
     */
    private ComboBoxModel cboComprobanteNI;
    private ComboBoxModel cboComprobanteNS;
    private ComboBoxModel cboTranzaccion;
    /**
     * Rebuilt for every product by CargarUnidadBase, so any reference taken before a product
     * change points to the old model.
     */
    private ComboBoxModel cboUnidadBase;
    private ComboBoxModel cboUnidadDestino;
    /**
     * Shared helper that supplies the current store id, company id, today's date and money
     * formatting to almost every method here.
     */
    Gutil format = new Gutil();
    /**
     * Keyed by series template and showing the series string; NumeroNI, Grabar and the correlative
     * editor all read the shown series string, not the key.
     */
    private ComboBoxModel cboSeriesNI;
    /**
     * First user returned by LUsuario.Usuario(); DefaultSerie and DefaultSerieNS match against its
     * id, and Grabar sends its person id and user id.
     */
    private EUsuario ListUsuario;
    private ComboBoxModel cboSeriesNS;
    /**
     * Overwritten by every NumeroNI or NumeroNS call, so after InitTablas Plantilla and Impresora
     * hold the values of the NS series, which runs last.
     */
    private String Plantilla;
    private String Impresora;
    /**
     * 1 for a new conversion; the row-editing constructor sets it to 2 only after Init, so the
     * initial numbering still runs as if new.
     */
    private int op = 1;
    private ComboBoxModel cboAlmacen;
    private ListTableModel tblTipocambio;
    private ListTableModel tblIgv;
    /**
     * Filled by ListarIgv and ListarTipocambio during InitTablas and sent unchanged by Grabar.
     */
    private Integer Id_igv;
    private Integer Id_Tipocambio;
    private EConversionUnidades IdCU;
    private LConversionUnidades LogCU;
    /**
     * Sent as the conversion id on every save; ID__SUCURSAL below is used as the branch only when
     * op is not 1.
     */
    private long ID__CONVERSION;
    private int ID__SUCURSAL;
    /**
     * Built fresh on each double-click of an NI or NS label and handed to frmNewCorrelativos.
     */
    private Vector DatCorel;
     /**
      * Person and address of the current store's branch, set by ClienteRefSucursal and sent as
      * client and address on save; they stay null and 0 when no branch matches.
      */
     private String ID_CLIENTE_REF;
     private long ID_DIRECCION_REF;

    /**
     * New-conversion dialog: op stays 1, so the NI and NS numbers computed in Init remain visible
     * and editable fields start empty.
     */
    public frmNewConverUnits(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Init();
    }

    /**
     * Edit view of row `row` of `data`: Init first fills everything as for a new record, then
     * saving and the quantity field are locked and Editar overwrites the fields with the row's
     * stored values.
     */
    public frmNewConverUnits(java.awt.Frame parent, boolean modal, ListTableModel data, int row) {
        super(parent, modal);
        initComponents();
        Init();
        // Must come after Init so that NumeroNI and NumeroNS already ran with op 1; later calls
        // with op 2 no longer overwrite the numbers taken from the row.
        op = 2;
        this.btnGrabar.setEnabled(false);
        this.btnNuevo.setEnabled(false);
        txtCantConvertir.setEditable(false);
        Editar(data, row);
    }

    /**
     * Opens a new conversion preloaded with a product given as a list of id, description,
     * warehouse id, unit id and stock, in that order.
     */
    public frmNewConverUnits(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        initComponents();
        Init();
        this.Data(data);
    }

    /**
     * ListUsuario must be set before InitTablas, because DefaultSerie and DefaultSerieNS read it
     * while the series combos are filled; iterator().next() throws NoSuchElementException if the
     * user list is empty.
     */
    private void Init() {
        // One-pixel grey frame around the whole dialog and a bottom line under the calculation
        // panel.
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlCalculos.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        txtFecha.setDate(format.getDateOfDay());
        InitTablas();
    }

    /**
     * Copies one listing row into the form by fixed column index: 11/12 NS series and number,
     * 14/15 NI series and number, 16 product id, 3 description, 5 and 7 quantities, 9 warehouse,
     * 17/18 unit values, 20 base unit and 19 target unit.
     */
    private void Editar(ListTableModel data, int row) {
        cboSeriesNS.setSelectedItem(data.getValueAt(row, 11).toString());
        txtNumeroNS.setText(data.getValueAt(row, 12).toString());
        cboSeriesNI.setSelectedItem(data.getValueAt(row, 14).toString());
        txtNumeroNI.setText(data.getValueAt(row, 15).toString());
        txtIdProducto.setText(data.getValueAt(row, 16).toString());
        txtProducto.setText(data.getValueAt(row, 3).toString());
        txtCantConvertir.setText(data.getValueAt(row, 5).toString());
        txtCanDestino.setText(data.getValueAt(row, 7).toString());
        cboAlmacen.setSelectedValue(Integer.valueOf(data.getValueAt(row, 9).toString()));
        // The stored unit values are written directly rather than through ValUnidadBase, so the
        // view shows what was saved, not the current price list.
        txtValUnidadBase.setText(data.getValueAt(row, 17).toString());
        txtValUnidadDestino.setText(data.getValueAt(row, 18).toString());
        // The unit models must be rebuilt for this product before the stored unit ids can be
        // selected in them; selecting first would search the previous product's units.
        CargarUnidadBase();
        CargarUnidadDestino();
        cboUnidadBase.setSelectedValue(Integer.valueOf(data.getValueAt(row, 20).toString()));
        cboUnidadDestino.setSelectedValue(Integer.valueOf(data.getValueAt(row, 19).toString()));

    }

    /**
     * Reads product id (0), description (1), stock (4), warehouse id (2) and base unit id (3) from
     * the list.
     */
    private void Data(ArrayList data) {
        txtIdProducto.setText(data.get(0).toString());
        txtProducto.setText(data.get(1).toString());
        txtStockBase.setText(data.get(4).toString());
        // Unit models depend on the product id text, so they are built only after txtIdProducto is
        // set.
        CargarUnidadBase();
        CargarUnidadDestino();
        // Values and costs are taken for whatever the fresh models report as selected at this
        // point; the base unit from the list is applied only afterwards, two lines below.
        this.ValUnidadBase(Integer.valueOf(cboUnidadBase.getSelectedValue().toString()));
        this.ValUnidadDestino(Integer.valueOf(cboUnidadDestino.getSelectedValue().toString()));
        cboAlmacen.setSelectedValue(Integer.valueOf(data.get(2).toString()));
        cboUnidadBase.setSelectedValue(Integer.valueOf(data.get(3).toString()));
    }

    /**
     * Order matters: the comprobante models must exist before the series are filled, because the
     * series filters read their selected id; the series must be filled before NumeroNI and
     * NumeroNS read the selected series text.
     */
    private void InitTablas() {
        cboComprobanteNI = CargarComprobanteNI();
        cboComprobanteNS = CargarComprobanteNS();
        this.cboTranzaccion = CargarTranzaccion();
        this.cboAlmacen = CargarAlmacen();

        cmbComprobanteNI.setModel(cboComprobanteNI);
        cmbComprobanteNS.setModel(cboComprobanteNS);
        cmbTranzaccion.setModel(this.cboTranzaccion);
        cmbAlmacen.setModel(cboAlmacen);
        LlenarSerieComprobante();
        LlenarSerieComprobanteNS();
        NumeroNI();
        NumeroNS();
        // ListarTipocambio also calls ListarIgv, so both ids are set by this one call.
        ListarTipocambio();
        ClienteRefSucursal();
        
    }
    /**
     * Finds the branch whose id equals the current store id; if several match, the last one's
     * person and address win.
     */
    private void ClienteRefSucursal(){
         List<ESucursal> search = UtilsClass.Filter(LSucursal.Sucursal(), new Predicate<ESucursal>() {
            @Override
            public boolean CompareObject(ESucursal o) {
                boolean returnValue = false;
                // The store id comes as text from Gutil and is parsed on every comparison.
                returnValue = (o.getId_sucursal() == Integer.valueOf(format.getIdTienda()));
                return returnValue;
            }
        });
         for (ESucursal o : search) {
             ID_CLIENTE_REF=o.getId_persona();
             ID_DIRECCION_REF=o.getId_direccion();
         }
        
    }
    

    /**
     * Lists only the warehouses of the current store; the combo is disabled in initComponents, so
     * the user sees but cannot change this choice.
     */
    private ComboBoxModel CargarAlmacen() {
        final ComboBoxModel cbo = new ComboBoxModel();
        List<EAlmacen> search = UtilsClass.Filter(LAlmacen.Almacen(), new Predicate<EAlmacen>() {
            @Override
            public boolean CompareObject(EAlmacen o) {
                boolean returnValue = false;
                returnValue = (o.getId_sucursal() == Integer.valueOf(format.getIdTienda()));
                return returnValue;
            }
        });
        for (EAlmacen eDocumento : search) {

            cbo.Add(eDocumento.getId_almacen(), eDocumento.getDescalmacen());
        }
        return cbo;
    }

    /**
     * Lists transactions whose module is "NI" after trimming, ignoring case; Grabar does not read
     * this combo and always sends transaction id "20".
     */
    private ComboBoxModel CargarTranzaccion() {
        final ComboBoxModel cbo = new ComboBoxModel();
        List<ETranzaccion> search = UtilsClass.Filter(LTranzaccion.Tranzaccion(), new Predicate<ETranzaccion>() {
            @Override
            public boolean CompareObject(ETranzaccion o) {
                boolean returnValue = false;
                returnValue = (o.getModulo().trim().equalsIgnoreCase("NI"));
                return returnValue;
            }
        });
        for (ETranzaccion eDocumento : search) {

            cbo.Add(eDocumento.getId_tranzaccion(), eDocumento.getDescripcion_larga());
        }
        return cbo;
    }

    /**
     * One entry per price row of the product, so a unit is listed once for each price row that
     * carries it.
     */
    private void CargarUnidadBase() {
        this.cboUnidadBase = new ComboBoxModel();
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                // Compares the trimmed product id of the price row with the untrimmed text of
                // txtIdProducto, ignoring case.
                returnValue = (o.getId_producto().trim().equalsIgnoreCase(txtIdProducto.getText()));
                return returnValue;
            }
        });
        for (EPrecios eDocumento : search) {

            cboUnidadBase.Add(eDocumento.getId_unidadventa(), eDocumento.getUnidad());
        }
        // A new model is created on each call, so it has to be reattached to the combo here.
        cmbUnidadBase.setModel(cboUnidadBase);
    }

    /**
     * Looks up the price row for this product and unit, writes its unit value and cost into the
     * base fields, and returns the unit value.
     */
    private double ValUnidadBase(final int id_unidad) {
        double val = 0.0;
        double costoBase = 0.0;
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = ((o.getId_unidadventa() == id_unidad) && (o.getId_producto().trim().equalsIgnoreCase(txtIdProducto.getText())));
                return returnValue;
            }
        });
        // If several rows match, the last one wins; if none match, both fields show 0.0, which
        // then makes CalculaCantidad produce 0 for any quantity.
        for (EPrecios eDocumento : search) {
            val = eDocumento.getVal_unidad();
            costoBase = eDocumento.getCoste().doubleValue();

        }
        this.txtCostoBase.setText(String.valueOf(costoBase));
        this.txtValUnidadBase.setText(String.valueOf(val));
        return val;
    }

    /**
     * Same lookup as ValUnidadBase but for the target unit; its value becomes the divisor in
     * CalculaCantidad.
     */
    private double ValUnidadDestino(final int id_unidad) {
        double val = 0.0;
        double costoDest = 0.0;
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = ((o.getId_unidadventa() == id_unidad) && (o.getId_producto().trim().equalsIgnoreCase(txtIdProducto.getText())));
                return returnValue;
            }
        });
        // With no matching row the target value stays 0.0, and the division in CalculaCantidad
        // then yields Infinity, or NaN when the base value is also 0.
        for (EPrecios eDocumento : search) {
            val = eDocumento.getVal_unidad();
            costoDest = eDocumento.getCoste().doubleValue();
            System.err.println("val : " + val);

        }
        this.txtCostoDest.setText(String.valueOf(costoDest));
        this.txtValUnidadDestino.setText(String.valueOf(val));
        return val;
    }

    /**
     * Offers the same units as the base combo, so the same unit can be picked on both sides;
     * VereficarUnidad rejects that case before saving.
     */
    private void CargarUnidadDestino() {
        this.cboUnidadDestino = new ComboBoxModel();
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = (o.getId_producto().trim().equalsIgnoreCase(txtIdProducto.getText()));
                return returnValue;
            }
        });
        for (EPrecios eDocumento : search) {

            cboUnidadDestino.Add(eDocumento.getId_unidadventa(), eDocumento.getUnidad());
        }
        cmbUnidadDestino.setModel(this.cboUnidadDestino);
    }

    /**
     * Documents whose short description is "NI" after trimming, ignoring case; its selected id
     * drives the NI series list, default series and numbering.
     */
    private ComboBoxModel CargarComprobanteNI() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = (o.getDescripcionCorta().trim().equalsIgnoreCase("NI"));
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        return cboComp;
    }

    /**
     * Same as CargarComprobanteNI but for documents whose short description is "NS".
     */
    private ComboBoxModel CargarComprobanteNS() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = (o.getDescripcionCorta().trim().equalsIgnoreCase("NS"));
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        return cboComp;
    }

    /**
     * Opens the product listing and, when a product was chosen, loads its stock in the current
     * warehouse, rebuilds both unit combos and refreshes the unit values and costs.
     */
    private void SeleccionarProducto() {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        // The listing is modal, so this call blocks until it closes; escoge then tells whether a
        // product was picked.
        v.setVisible(true);
        if (v.escoge) {
            txtIdProducto.setText(v.getDatos()[0]);
            txtProducto.setText(v.getDatos()[1]);
            IdSistema IdS = new IdSistema();
            // The condition text is built from the product id and the selected warehouse id and
            // passed to the stock view query.
            IdS.setCondicion(" WHERE id_producto = '" + txtIdProducto.getText() + "' and id_almacen=" + cboAlmacen.getSelectedValue());
            ListTableModel tblStock = new LogProducto().v_producto_stock_detallado(IdS);
            // Stock is column 7 of the first result row, or "0" when the product has no stock row
            // in this warehouse, which later blocks saving.
            txtStockBase.setText(tblStock.getRowCount() > 0 ? tblStock.getValueAt(0, 7).toString() : "0");
            CargarUnidadBase();
            CargarUnidadDestino();
            this.ValUnidadBase(Integer.valueOf(cboUnidadBase.getSelectedValue().toString()));
            this.ValUnidadDestino(Integer.valueOf(cboUnidadDestino.getSelectedValue().toString()));

        }
    }

    /**
     * Target quantity = quantity × base unit value ÷ target unit value; e.g. quantity 2 with base
     * value 12 and target value 1 gives 24, and 24 with base 1 and target 12 gives 2.
     */
    private void CalculaCantidad() {
        String cant = txtCantConvertir.getText();
        double cantidad = 0.0;
        // Blank fields count as "0"; text that is not a number makes Double.valueOf throw
        // NumberFormatException.
        if (util.Gutil.isBlank(cant)) {
            cant = "0";
        }
        System.err.println("cant: " + cant);
        String ValBase = txtValUnidadBase.getText();
        if (util.Gutil.isBlank(ValBase)) {
            ValBase = "0";
        }
        System.err.println("ValBase: " + ValBase);
        String ValDestino = txtValUnidadDestino.getText();
        if (util.Gutil.isBlank(ValDestino)) {
            ValDestino = "0";
        }
        System.err.println("ValDestino :" + ValDestino);
        cantidad = Double.valueOf(cant) * (Double.valueOf(ValBase) / Double.valueOf(ValDestino));
        System.err.println("cantidad : " + cantidad);
        // The result is stored as FormatMoney text, and Grabar later parses this same text with
        // new BigDecimal.
        txtCanDestino.setText(format.FormatMoney(String.valueOf(cantidad)));

    }

    /**
     * Lists the series of the selected NI document for the current company and preselects the
     * user's default one.
     */
    private void LlenarSerieComprobante() {
        this.cboSeriesNI = new ComboBoxModel();
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = ((o.getId_comprobante() == Integer.valueOf(cboComprobanteNI.getSelectedValue().toString())) && (o.getId_empresa() == Integer.valueOf(format.getIdEmpresa())));
                return returnValue;
            }
        });
        for (ESeries eDocumento : search) {

            cboSeriesNI.Add(eDocumento.getPlantilla(), eDocumento.getSerie());
        }
        cmbSerieNI.setModel(cboSeriesNI);
        // DefaultSerie returns "" when the user has no default, so nothing matching may be
        // selected.
        cboSeriesNI.setSelectedItem(DefaultSerie());
    }

    /**
     * Finds the user's default series for the selected NI document under process id 10; the last
     * match wins and "" is returned when none match.
     */
    private String DefaultSerie() {
        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                // User ids are compared trimmed and ignoring case.
                returnValue = ((o.getId_proceso() == 10) && (o.getId_comprobante() == Integer.parseInt(cboComprobanteNI.getSelectedValue().toString())) && o.isPredeterminado() && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim()));
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {

            serie = eDocumento.getSerie();
        }
        return serie;
    }

    /**
     * Same as LlenarSerieComprobante for the NS document and its default series.
     */
    private void LlenarSerieComprobanteNS() {
        this.cboSeriesNS = new ComboBoxModel();
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = ((o.getId_comprobante() == Integer.valueOf(cboComprobanteNS.getSelectedValue().toString())) && (o.getId_empresa() == Integer.valueOf(format.getIdEmpresa())));
                return returnValue;
            }
        });
        for (ESeries eDocumento : search) {

            cboSeriesNS.Add(eDocumento.getPlantilla(), eDocumento.getSerie());
        }
        cmbSerieNS.setModel(cboSeriesNS);
        cboSeriesNS.setSelectedItem(DefaultSerieNS());
    }

    /**
     * Same as DefaultSerie but with process id 11 and the NS document.
     */
    private String DefaultSerieNS() {
        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                returnValue = ((o.getId_proceso() == 11) && (o.getId_comprobante() == Integer.parseInt(cboComprobanteNS.getSelectedValue().toString())) && o.isPredeterminado() && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim()));
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {

            serie = eDocumento.getSerie();
        }
        return serie;
    }

    /**
     * Shows the next NI number: it finds the series row for the selected document and series text
     * in the current store, adds 1 to its stored number and left-pads it with zeros.
     */
    private void NumeroNI() {
        final String serie = cboSeriesNI.getSelectedItem().toString();
        final String tranzaccion = "33";
        final int id_comprobante = Integer.valueOf(cboComprobanteNI.getSelectedValue().toString());
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                // The series text is matched ignoring case; the store id is parsed again for each
                // row.
                returnValue = (id_comprobante == o.getId_comprobante() && serie.equalsIgnoreCase(o.getSerie()) && Integer.valueOf(format.getIdTienda()) == o.getId_sucursal());
                return returnValue;
            }
        });
        for (ESeries o : search) {
            Plantilla = o.getPlantilla();
            Impresora = o.getImpresora();
            // Integer.valueOf throws NumberFormatException if the stored number is not numeric.
            int correl = Integer.valueOf(o.getNumero());
            correl += 1;
            String codigo = String.valueOf(correl);
            // Pads to at least seven digits: stored "41" becomes 42 and then "0000042"; numbers
            // that are already seven or more digits long are not cut.
            while (!(codigo.length() >= 7)) {
                codigo = "0" + codigo;
            }
            // Only new conversions get the computed number; in edit mode the number from the row
            // is kept.
            if (op == 1) {
                txtNumeroNI.setText(String.valueOf(codigo));
            }

        }
    }

    /**
     * Same as NumeroNI for the NS document, series combo and number field.
     */
    private void NumeroNS() {
        final String serie = cboSeriesNS.getSelectedItem().toString();
        final String tranzaccion = "33";
        final int id_comprobante = Integer.valueOf(cboComprobanteNS.getSelectedValue().toString());
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = (id_comprobante == o.getId_comprobante() && serie.equalsIgnoreCase(o.getSerie()) && Integer.valueOf(format.getIdTienda()) == o.getId_sucursal());
                return returnValue;
            }
        });
        for (ESeries o : search) {
            Plantilla = o.getPlantilla();
            Impresora = o.getImpresora();
            int correl = Integer.valueOf(o.getNumero());
            correl += 1;
            String codigo = String.valueOf(correl);
            while (!(codigo.length() >= 7)) {
                codigo = "0" + codigo;
            }
            if (op == 1) {
                txtNumeroNS.setText(String.valueOf(codigo));
            }

        }
    }

    /**
     * Uses column 0 of the first exchange-rate row as its id, or 1 when the cached table is empty.
     */
    private void ListarTipocambio() {
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0) {
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        } else {
            Id_Tipocambio = 1;
        }
        ListarIgv(1);
    }

    /**
     * Uses column 0 of the first cached IGV row as its id; the argument is not read.
     */
    private void ListarIgv(int op_i) {
        tblIgv = LIgv.getIgv;
        Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());

    }

    /**
     * Copies every form value into a new EConversionUnidades, saves it through
     * LConversionUnidades, and on success refreshes the series cache and numbers and hides the
     * dialog.
     */
    private void Grabar() {
        try {
            IdCU = new EConversionUnidades();
            LogCU = new LConversionUnidades();
            IdCU.setOp(op);
            IdCU.setId__conversion(ID__CONVERSION);
            // New records take the current store as branch; any other op sends the ID__SUCURSAL
            // field.
            if (op == 1) {
                IdCU.setId_sucursal(Integer.valueOf(format.getIdTienda()));
            } else {
                IdCU.setId_sucursal(ID__SUCURSAL);
            }
            IdCU.setID__COMPROBANTE_NI(Integer.valueOf(cboComprobanteNI.getSelectedValue().toString()));
            IdCU.setID__COMPROBANTE_NS(Integer.valueOf(cboComprobanteNS.getSelectedValue().toString()));
            IdCU.setSERIE__NI(cboSeriesNI.getSelectedItem().toString());
            IdCU.setSERIE__NS(cboSeriesNS.getSelectedItem().toString());
            IdCU.setNUMERO__NI(txtNumeroNI.getText());
            IdCU.setNUMERO__NS(txtNumeroNS.getText());
            // The chosen date goes through DateTime and is sent as Timestamp text in the form
            // yyyy-mm-dd hh:mm:ss.fffffffff.
            IdCU.setFecha(new java.sql.Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
            IdCU.setId_producto(txtIdProducto.getText());
            IdCU.setId_almacen(Integer.valueOf(cboAlmacen.getSelectedValue().toString()));
            IdCU.setID__UNIDAD__BASE(Integer.valueOf(cboUnidadBase.getSelectedValue().toString()));
            IdCU.setID__UNIDAD__DESTINO(Integer.valueOf(cboUnidadDestino.getSelectedValue().toString()));
            // new BigDecimal throws NumberFormatException for text that is not a plain decimal
            // number; the catch below turns that into an error dialog.
            IdCU.setCANTIDAD__A__CONVERTIR(new BigDecimal(txtCantConvertir.getText()));
            IdCU.setCANTIDAD__CONVERTIDAD(new BigDecimal(txtCanDestino.getText()));
            // Fixed transaction id, the same "20" the label handlers pass to the correlative
            // editor.
            IdCU.setId_tranzaccion("20");
            IdCU.setVAL__UNIDAD__BASE(new BigDecimal(txtValUnidadBase.getText()));
            IdCU.setVAL__UNIDAD__DESTINO(new BigDecimal(txtValUnidadDestino.getText()));
            IdCU.setId_cliente(ID_CLIENTE_REF);
            IdCU.setId_direccion(ID_DIRECCION_REF);
            IdCU.setId_igv(Id_igv);
            IdCU.setId__tipocambio(Id_Tipocambio);
            // Currency id is always 1.
            IdCU.setId_moneda(1);
            IdCU.setId_vendedor(ListUsuario.getId_persona());
            IdCU.setDescripcion_linea(txtProducto.getText());
            IdCU.setId_usuario(ListUsuario.getId_usuario());
            IdCU.setCOSTO__BASE(new BigDecimal(txtCostoBase.getText()));
            IdCU.setCOSTO__DESTINO(new BigDecimal(txtCostoDest.getText()));
            // The first element of the returned array is the status; only the exact string "Ok"
            // counts as success.
            Object[] obj = LogCU.Grabar(IdCU);

            if (obj[0].equals("Ok")) {
                JOptionPane.showMessageDialog(rootPane, "Registro procesado", "Aviso", JOptionPane.INFORMATION_MESSAGE);
                // The series cache is reloaded first so that NumeroNS and NumeroNI read the
                // numbers just used and show the following ones.
                LSeries.List(format.getIdEmpresa());
                NumeroNS();
                NumeroNI();
                // The dialog is hidden, not disposed, so the caller can still read it after a
                // modal show.
                setVisible(false);

            } else {
                // The whole result array is the message, so JOptionPane shows each element on its
                // own line.
                JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception ex) {
            // Any exception while building or saving is shown with its message and logged at
            // SEVERE; the dialog stays open.
            JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Aviso", JOptionPane.ERROR_MESSAGE);

            Logger.getLogger(frmNewConverUnits.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Checks the fields in order (NI number, product id, description, quantity, converted
     * quantity, NS number) and reports only the first empty one.
     */
    private boolean ValidateForm() {
        boolean res = true;
        if (!Gutil.isNotBlank(txtNumeroNI.getText())) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Genere correctamente El correlativo de la nota de Ingreso", "Aviso", JOptionPane.ERROR_MESSAGE);
        } else if (!Gutil.isNotBlank(txtIdProducto.getText())) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Seleccione el producto Correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
        } else if (!Gutil.isNotBlank(txtProducto.getText())) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Seleccione el producto Correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
        } else if (!Gutil.isNotBlank(txtCantConvertir.getText())) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Ingrese la cantidad que desea convertir", "Aviso", JOptionPane.ERROR_MESSAGE);
        } else if (!Gutil.isNotBlank(txtCanDestino.getText())) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Genere correctamente la cantidad convertida", "Aviso", JOptionPane.ERROR_MESSAGE);
        } else if (!Gutil.isNotBlank(txtNumeroNS.getText())) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Genere correctamente la nota de salida de almacen ", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
        return res;
    }

    /**
     * Returns false when the base and target unit ids are equal, since converting a unit to itself
     * is rejected.
     */
    private boolean VereficarUnidad() {
        boolean res = true;

        if (Integer.valueOf(cboUnidadBase.getSelectedValue().toString()).equals(Integer.valueOf(cboUnidadDestino.getSelectedValue().toString()))) {
            res = false;
        }
        return res;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated layout: both panels use null layout with fixed bounds, and the placeholder
        // combo items are replaced by InitTablas and the CargarUnidad methods.
        jPanel1 = new javax.swing.JPanel();
        btnNuevo = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();
        btnGrabar = new javax.swing.JButton();
        pnlCalculos = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cmbComprobanteNI = new javax.swing.JComboBox<>();
        cmbComprobanteNS = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        cmbSerieNS = new javax.swing.JComboBox<>();
        cmbSerieNI = new javax.swing.JComboBox<>();
        txtNumeroNS = new javax.swing.JTextField();
        txtNumeroNI = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtIdProducto = new javax.swing.JTextField();
        txtProducto = new javax.swing.JTextField();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel5 = new javax.swing.JLabel();
        txtCantConvertir = new javax.swing.JTextField();
        cmbUnidadBase = new javax.swing.JComboBox<>();
        txtValUnidadBase = new javax.swing.JTextField();
        txtValUnidadDestino = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txtCanDestino = new javax.swing.JTextField();
        cmbUnidadDestino = new javax.swing.JComboBox<>();
        jLabel7 = new javax.swing.JLabel();
        cmbTranzaccion = new javax.swing.JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        cmbAlmacen = new javax.swing.JComboBox<>();
        jLabel9 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        txtStockBase = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        txtCostoBase = new javax.swing.JTextField();
        txtStock2 = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        txtCostoDest = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();

        // Closing with the window button disposes the dialog, while Salir hides and then disposes
        // it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Conversión de Unidades");
        setPreferredSize(new java.awt.Dimension(642, 280));

        jPanel1.setPreferredSize(new java.awt.Dimension(400, 40));
        jPanel1.setLayout(null);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_to_folder.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setPreferredSize(new java.awt.Dimension(65, 60));
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        jPanel1.add(btnNuevo);
        // Buttons sit at x = 0, 100 and 200 in the order Nuevo, Grabar, Salir.
        btnNuevo.setBounds(0, 2, 100, 38);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.setPreferredSize(new java.awt.Dimension(65, 60));
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel1.add(btnSalir);
        btnSalir.setBounds(200, 2, 100, 38);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnGrabar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnGrabar.setPreferredSize(new java.awt.Dimension(65, 60));
        btnGrabar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        jPanel1.add(btnGrabar);
        btnGrabar.setBounds(100, 2, 100, 38);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        pnlCalculos.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("N./Salida :");
        // Double-clicking this NS label opens the correlative editor for the NS series.
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });
        pnlCalculos.add(jLabel1);
        jLabel1.setBounds(360, 10, 80, 25);

        // Placeholder items only; InitTablas sets the real model.
        cmbComprobanteNI.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobanteNI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteNIActionPerformed(evt);
            }
        });
        pnlCalculos.add(cmbComprobanteNI);
        cmbComprobanteNI.setBounds(110, 10, 60, 25);

        cmbComprobanteNS.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobanteNS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteNSActionPerformed(evt);
            }
        });
        pnlCalculos.add(cmbComprobanteNS);
        cmbComprobanteNS.setBounds(450, 10, 60, 25);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("N./Ingreso :");
        // Double-clicking this NI label opens the correlative editor for the NI series.
        jLabel3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel3MouseClicked(evt);
            }
        });
        pnlCalculos.add(jLabel3);
        jLabel3.setBounds(10, 10, 90, 25);

        cmbSerieNS.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCalculos.add(cmbSerieNS);
        cmbSerieNS.setBounds(510, 10, 60, 25);

        cmbSerieNI.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbSerieNI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbSerieNIActionPerformed(evt);
            }
        });
        pnlCalculos.add(cmbSerieNI);
        cmbSerieNI.setBounds(170, 10, 60, 25);

        txtNumeroNS.setEditable(false);
        txtNumeroNS.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        pnlCalculos.add(txtNumeroNS);
        txtNumeroNS.setBounds(570, 10, 60, 25);

        // Not editable, so NI and NS numbers change only through NumeroNI, NumeroNS or Editar.
        txtNumeroNI.setEditable(false);
        txtNumeroNI.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        pnlCalculos.add(txtNumeroNI);
        txtNumeroNI.setBounds(230, 10, 60, 25);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Fecha :");
        pnlCalculos.add(jLabel2);
        jLabel2.setBounds(470, 40, 50, 25);

        // The product id cannot be typed; pressing F1 in it opens the product picker instead.
        txtIdProducto.setEditable(false);
        txtIdProducto.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        txtIdProducto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtIdProductoActionPerformed(evt);
            }
        });
        txtIdProducto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdProductoKeyPressed(evt);
            }
        });
        pnlCalculos.add(txtIdProducto);
        txtIdProducto.setBounds(110, 40, 60, 25);

        txtProducto.setEditable(false);
        txtProducto.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        pnlCalculos.add(txtProducto);
        txtProducto.setBounds(170, 40, 280, 25);

        txtFecha.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFechaKeyPressed(evt);
            }
        });
        pnlCalculos.add(txtFecha);
        txtFecha.setBounds(530, 40, 100, 25);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Convertir :");
        pnlCalculos.add(jLabel5);
        jLabel5.setBounds(30, 130, 70, 25);

        // The target quantity is recomputed only when Enter is pressed, not on each keystroke.
        txtCantConvertir.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCantConvertirKeyPressed(evt);
            }
        });
        pnlCalculos.add(txtCantConvertir);
        txtCantConvertir.setBounds(110, 130, 60, 25);

        cmbUnidadBase.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbUnidadBase.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbUnidadBaseActionPerformed(evt);
            }
        });
        pnlCalculos.add(cmbUnidadBase);
        cmbUnidadBase.setBounds(170, 130, 140, 25);

        txtValUnidadBase.setEditable(false);
        pnlCalculos.add(txtValUnidadBase);
        txtValUnidadBase.setBounds(310, 130, 70, 25);

        txtValUnidadDestino.setEditable(false);
        pnlCalculos.add(txtValUnidadDestino);
        txtValUnidadDestino.setBounds(310, 160, 70, 25);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("A :");
        pnlCalculos.add(jLabel6);
        jLabel6.setBounds(30, 160, 70, 25);

        txtCanDestino.setEditable(false);
        pnlCalculos.add(txtCanDestino);
        txtCanDestino.setBounds(110, 160, 60, 25);

        cmbUnidadDestino.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbUnidadDestino.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbUnidadDestinoActionPerformed(evt);
            }
        });
        pnlCalculos.add(cmbUnidadDestino);
        cmbUnidadDestino.setBounds(170, 160, 140, 25);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Producto :");
        pnlCalculos.add(jLabel7);
        jLabel7.setBounds(30, 40, 70, 25);

        pnlCalculos.add(cmbTranzaccion);
        cmbTranzaccion.setBounds(110, 100, 520, 25);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Motivo :");
        pnlCalculos.add(jLabel8);
        jLabel8.setBounds(30, 100, 70, 25);

        // Editable but disabled, so the warehouse stays the one chosen in code.
        cmbAlmacen.setEditable(true);
        cmbAlmacen.setEnabled(false);
        pnlCalculos.add(cmbAlmacen);
        cmbAlmacen.setBounds(110, 70, 520, 25);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Almacen :");
        pnlCalculos.add(jLabel9);
        jLabel9.setBounds(20, 70, 80, 25);

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Stock :");
        pnlCalculos.add(jLabel4);
        jLabel4.setBounds(514, 130, 50, 25);

        txtStockBase.setEditable(false);
        pnlCalculos.add(txtStockBase);
        txtStockBase.setBounds(569, 130, 60, 25);

        jLabel10.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Costo :");
        pnlCalculos.add(jLabel10);
        jLabel10.setBounds(380, 130, 60, 25);

        txtCostoBase.setEditable(false);
        pnlCalculos.add(txtCostoBase);
        txtCostoBase.setBounds(450, 130, 60, 25);

        txtStock2.setEditable(false);
        pnlCalculos.add(txtStock2);
        txtStock2.setBounds(570, 160, 60, 25);

        jLabel11.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Costo :");
        pnlCalculos.add(jLabel11);
        jLabel11.setBounds(380, 160, 60, 25);

        txtCostoDest.setEditable(false);
        pnlCalculos.add(txtCostoDest);
        txtCostoDest.setBounds(450, 160, 60, 25);

        jLabel12.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Stock :");
        pnlCalculos.add(jLabel12);
        jLabel12.setBounds(514, 160, 50, 25);

        getContentPane().add(pnlCalculos, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtIdProductoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtIdProductoActionPerformed
    }//GEN-LAST:event_txtIdProductoActionPerformed

    private void txtFechaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFechaKeyPressed
    }//GEN-LAST:event_txtFechaKeyPressed

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
    }//GEN-LAST:event_btnNuevoActionPerformed

    /**
     * Closes without saving.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_btnSalirActionPerformed

    /**
     * Saving requires, in turn, a filled form, two different units and a positive stock; each
     * failed check shows its own message.
     */
    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed
        if (ValidateForm()) {
            if (VereficarUnidad()) {
                // The stock text must parse as a number; a product picked through
                // SeleccionarProducto always has at least "0" here.
                if (Double.valueOf(txtStockBase.getText()) > 0)
                    Grabar();
                else
                    JOptionPane.showMessageDialog(this.rootPane, "Verefique que exista Stock para realiza este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);

            } else {
                JOptionPane.showMessageDialog(this.rootPane, "Seleccione correctamente la a que sera convertidad", "Aviso", JOptionPane.ERROR_MESSAGE);
            }

        }
    }//GEN-LAST:event_btnGrabarActionPerformed

    /**
     * F1 is the only key handled here.
     */
    private void txtIdProductoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdProductoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeleccionarProducto();
        }
    }//GEN-LAST:event_txtIdProductoKeyPressed

    /**
     * Changing the base unit refreshes its value and cost; the quantity is recalculated only for
     * new conversions, so an edited record keeps its stored amounts.
     */
    private void cmbUnidadBaseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbUnidadBaseActionPerformed
        this.ValUnidadBase(Integer.valueOf(cboUnidadBase.getSelectedValue().toString()));
        if (op == 1) {
            CalculaCantidad();
        }
    }//GEN-LAST:event_cmbUnidadBaseActionPerformed

    /**
     * Same as the base unit handler but for the target unit, whose value is the divisor.
     */
    private void cmbUnidadDestinoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbUnidadDestinoActionPerformed
        this.ValUnidadDestino(Integer.valueOf(cboUnidadDestino.getSelectedValue().toString()));
        if (op == 1) {
            CalculaCantidad();
        }
    }//GEN-LAST:event_cmbUnidadDestinoActionPerformed

    /**
     * Enter is the only trigger for recalculating after the quantity is typed.
     */
    private void txtCantConvertirKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCantConvertirKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            CalculaCantidad();
        }
    }//GEN-LAST:event_txtCantConvertirKeyPressed

    /**
     * Reloads the series cache for the company before recomputing, so the number reflects the
     * latest stored correlative.
     */
    private void cmbSerieNIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSerieNIActionPerformed
        LSeries.LSeries(format.getIdEmpresa());
        NumeroNI();
    }//GEN-LAST:event_cmbSerieNIActionPerformed

    private void cmbComprobanteNIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteNIActionPerformed
    }//GEN-LAST:event_cmbComprobanteNIActionPerformed

    private void cmbComprobanteNSActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteNSActionPerformed
    }//GEN-LAST:event_cmbComprobanteNSActionPerformed

    /**
     * Double-click only; a single click does nothing.
     */
    private void jLabel3MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel3MouseClicked
        if (evt.getClickCount() == 2) {
            DatCorel = new Vector();
            // The editor receives document id, transaction id "20", series text and the current
            // number, in that order.
            DatCorel.add(cboComprobanteNI.getSelectedValue());
            DatCorel.add("20");
            DatCorel.add(cboSeriesNI.getSelectedItem().toString());
            DatCorel.add(txtNumeroNI.getText());
            frmNewCorrelativos v = new frmNewCorrelativos(null, true, DatCorel);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            // op_select 1 from the editor means a change was made, so the cache is reloaded and
            // the NI number recomputed.
            if (v.op_select == 1) {
                LSeries.LSeries(format.getIdEmpresa());
                NumeroNI();
            }

        }
    }//GEN-LAST:event_jLabel3MouseClicked

    /**
     * Same as the NI label handler but for the NS document, series and number.
     */
    private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel1MouseClicked
        if (evt.getClickCount() == 2) {
            DatCorel = new Vector();
            DatCorel.add(cboComprobanteNS.getSelectedValue());
            DatCorel.add("20");
            DatCorel.add(cboSeriesNS.getSelectedItem().toString());
            DatCorel.add(txtNumeroNS.getText());
            frmNewCorrelativos v = new frmNewCorrelativos(null, true, DatCorel);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            if (v.op_select == 1) {
                LSeries.LSeries(format.getIdEmpresa());
                NumeroNS();
            }

        }
    }//GEN-LAST:event_jLabel1MouseClicked

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Uses Nimbus when it is installed; otherwise the default look and feel stays and any
            // setup error is only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewConverUnits.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewConverUnits.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewConverUnits.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewConverUnits.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Stand-alone launch with a throwaway frame as owner; closing the dialog then ends
                // the whole process.
                frmNewConverUnits dialog = new frmNewConverUnits(new javax.swing.JFrame(), true);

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
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbAlmacen;
    private javax.swing.JComboBox cmbComprobanteNI;
    private javax.swing.JComboBox cmbComprobanteNS;
    private javax.swing.JComboBox cmbSerieNI;
    private javax.swing.JComboBox cmbSerieNS;
    private javax.swing.JComboBox cmbTranzaccion;
    private javax.swing.JComboBox cmbUnidadBase;
    private javax.swing.JComboBox cmbUnidadDestino;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel pnlCalculos;
    private javax.swing.JTextField txtCanDestino;
    private javax.swing.JTextField txtCantConvertir;
    private javax.swing.JTextField txtCostoBase;
    private javax.swing.JTextField txtCostoDest;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtIdProducto;
    private javax.swing.JTextField txtNumeroNI;
    private javax.swing.JTextField txtNumeroNS;
    private javax.swing.JTextField txtProducto;
    private javax.swing.JTextField txtStock2;
    private javax.swing.JTextField txtStockBase;
    private javax.swing.JTextField txtValUnidadBase;
    private javax.swing.JTextField txtValUnidadDestino;
    // End of variables declaration//GEN-END:variables
}
