/*
 * A Swing internal frame for entering sales documents in a block. It picks the document type,
 * series and next number, and loads the exchange rate, default currency, tax rate and seller. It
 * also runs a live customer search in a popup. The constructor starts one chain of calls:
 * CargarTipoventa, CargarComprobante, CargarSeries plus ListarTipocambio, CargarMoneda, ListarIgv,
 * CargarVendedor and finally getConfiguracionPlantilla. Each step relies on combos that an earlier
 * step filled, so an exception caught in one step stops every later step. Template lookups and
 * customer searches run on SwingWorkers, and the fields ultimaPlantilla and ultimaBusqueda make
 * sure only the newest result reaches the screen.
 */
package vista.gui.ventas;

import Common.EMoneda;
import Common.EParametros;
import Common.EUsuarioDocumento;
import Common.IdSeries;
import Common.LIgv;
import Common.LMoneda;
import Common.LParametros;
import Common.LTcambio;
import Common.LTventa;
import Common.LUsuarioDocumento;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.RTable;

import Reportes.Creditos.frmLisSaldosCreditos;
import Reportes.ventas.frmVentasXporducto;

import Security.ESeriesUsuario;
import Security.EUssSucursal;
import Security.EUsuario;
import Security.LSeriesUsuario;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import sistema.ModelClass;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.ventas.LLineaCredito;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.configuracion.frmNewCorrelativos;

/**
 * Almost all state lives in instance fields that are read and written on the event thread. The
 * exception is CargarDireccion's worker, which assigns IdP, LogP and tblDireccion from its
 * background thread, so do not read those fields while an address load may be running.
 */
public class frmFacturacionBloque extends javax.swing.JInternalFrame {

    /**
     * Process id that the document filter (CargarComprobante) and both series filters
     * (CargarSeries, DefaultSerie) compare with getId_proceso. Changing it changes which documents
     * and series this user is offered.
     */
    private int PROCESO = 1;

    /**
     * Model behind cmbComprobante. Its selected value is the document id used by the series
     * filters, the template query and the correlatives dialog, so it must be filled and installed
     * before CargarSeries or getConfiguracionPlantilla run.
     */
    private ComboBoxModel cboComprobante;
    private EUssSucursal UssSucursal;
    /**
     * Current user, taken in the constructor as the first element of LUsuario.Usuario().
     * CargarComprobante and CargarSeries compare its trimmed id case-insensitively with each row's
     * user.
     */
    private EUsuario ListUsuario;
    Gutil format = new Gutil();

    /*Declarar Series de venta*/
    private ComboBoxModel cboSeries;

    /*Declarar Tipo de Venta*/
    private ComboBoxModel cboTipventa;

    /*Declara Tipo de cambio */
    private ListTableModel tblTipocambio;
    /**
     * Id from column 0 of the first exchange-rate row. It is set to 1 when that table has no rows.
     */
    private Integer Id_Tipocambio;

    /*Declarar Moneda de la venta*/
    private ComboBoxModel cboMoneda;

    /*Igv de la empresa*/
    private ListTableModel tblIgv;
    /**
     * Tax percentage kept as text: column 1 of the first tax row, passed through FormatMoney and
     * then QuitarFormatNumer.
     */
    private String PORCENT_IGV;
    /**
     * Tax id from column 0 of the same first row that PORCENT_IGV is read from.
     */
    private Integer Id_igv;

    /*Vendedores de la empresa*/
    private ComboBoxModel cboVendedor;

    /*Declarar plantilla*/
    private ListTableModel tblPlantilla;
    /**
     * Newest template worker. Each worker's done() compares itself with this field and returns at
     * once if a later call has replaced it. So when a comprobante change and a series change
     * overlap, only the later query updates Plantilla and txtNumero. The field is assigned and
     * read only on the event thread, so it needs no locking.
     */
    private SwingWorker ultimaPlantilla;
    /**
     * Newest customer-search worker. It works like ultimaPlantilla: an older search that finishes
     * late is dropped, so fast typing cannot leave stale rows in the popup grid.
     */
    private SwingWorker ultimaBusqueda;
    private String Plantilla;
    private String impresora;
    /**
     * Set from columns 14 and 15 of the template row with Boolean.valueOf, so any text other than
     * "true" (in any case) reads as false. Both stay null until a row is found, and they keep
     * their previous values when a later lookup returns no rows.
     */
    private Boolean Imp_Directa;
    private Boolean Plantilla_Generica;
    /**
     * Mode flag checked by the template worker (show the next number) and by the address worker
     * (load the credit line). The declaration and Limpiar both set it to 1.
     */
    private int op = 1;
    /**
     * Next document number as text, padded on the left with zeros to at least seven characters
     * before it is shown in txtNumero.
     */
    private String NUMERO_PERDIDO;
    /**
     * Line-item model built by CabDetalle. Limpiar clears its rows, so CabDetalle has to run
     * before any call to Limpiar; the constructor keeps that order.
     */
    private ModelClass ModelDetalle;
    /**
     * Four values passed to frmNewCorrelativos: the document id, the transaction code "20", the
     * series and the current number.
     */
    private Vector DatCorel;

    /**
     * Overwritten by CargarDireccion's background thread on each address load. CargarCliete
     * declares local variables with these names and leaves these fields untouched.
     */
    private IdPersona IdP;
    private LogPersona LogP;
    /**
     * Raw address rows for the chosen customer. CargarDireccion's done() turns them into the combo
     * model.
     */
    private ListTableModel tblDireccion;
    private ModelClass ModelCli;
    /**
     * Full result of the latest applied customer search. The popup grid shows only its first nine
     * columns, while Seleccionar reads further columns (9, 11, 16, 17). Seleccionar indexes this
     * table with the grid's selected row; that works because done() replaces both together and
     * copies rows in the same order.
     */
    private ListTableModel tblPer;
    private RTable tblGridCliente;
    private JScrollPane jScrollCliente;
    /**
     * Set to 1 by showPopupsearch and back to 0 by Seleccionar. txtClienteKeyPressed moves focus
     * into the grid only while it is 1.
     */
    private int op_show;
    /**
     * Popup that holds jScrollCliente and, through it, the customer grid. iniCliente builds it,
     * showPopupsearch shows it and Seleccionar hides it.
     */
    JPopupMenu menucliente;

    /**
     * Taken from columns 5 and 6 of the selected tblPer row. Column 6 is parsed from its raw text,
     * not from the money-formatted copy shown in the grid.
     */
    private Boolean CLIENTE__NOAPTO;
    private Double SALDO_CREDITO;

    /**
     * Taken from columns 16 and 17 of the selected tblPer row, which the popup grid does not show.
     */
    private Boolean AGENTE_PERCEPTOR;
    private Double PORCENT_PERCEPCION;
    /**
     * Customer id. Seleccionar and Limpiar write it, and both use "000" when they reset it.
     * ListarLineaCredito reads it on its background thread when it builds its query.
     */
    private String Id_Cliente;
    private boolean ExisteCliente;
    private Object Id_Direccion;
    /**
     * Address model that Limpiar installs. CargarDireccion's worker declares its own field with
     * this name, so the model it installs is never stored here.
     */
    private ComboBoxDataModel cboDireccion;
    private int item;

    /**
     * Creates new form frmFacturacionBloque
     */
    public frmFacturacionBloque() {
        // The generated components must exist before anything below touches them, such as
        // txtFecha, pnlDatos or the combos.
        initComponents();
        // Giving the internal frame's north pane a zero preferred size hides its title bar.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        // A matte border of zero width on every side removes the frame's visible border. The
        // colour has no effect because no edge is drawn.
        setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        pnlDatos.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, new Color(153, 153, 153)));
        // The date picker starts at the date that Gutil reports as today.
        txtFecha.setDate(format.getDateOfDay());
        // The customer grid and its scroll pane are created here, and not in initComponents,
        // because iniCliente configures both right after.
        tblGridCliente = new RTable();
        jScrollCliente = new JScrollPane();
        iniCliente();
        // ListUsuario must be set before CargarTipoventa, because the document and series filters
        // read it. Iterator.next throws NoSuchElementException if LUsuario.Usuario() is empty.
        // CabDetalle builds the detail model before the load chain runs.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next(); CabDetalle(); CargarTipoventa();
        /*ajusta el ancho de las listas desplegables de los combos */
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbDireccion.addPopupMenuListener(listener);
        cmbFP.addPopupMenuListener(listener);
        cmbVendedor.addPopupMenuListener(listener);

    }

    /**
     * Lists only the documents whose process equals PROCESO, whose user matches the logged-in user
     * (ignoring case and surrounding spaces) and whose branch matches Gutil's store id. It
     * installs them in cmbComprobante and then continues the startup chain.
     */
    private void CargarComprobante() {
        cboComprobante = new ComboBoxModel();
        List<EUsuarioDocumento> search = UtilsClass.Filter(LUsuarioDocumento.Documentos(),
                new Predicate<EUsuarioDocumento>() {
            @Override
            public boolean CompareObject(EUsuarioDocumento o) {
                boolean returnValue = false;
                returnValue = (o.getId_proceso() == PROCESO
                        && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim())
                        && o.getId_sucursal() == Integer.valueOf(format.getIdTienda()));
                return returnValue;
            }
        });
        for (EUsuarioDocumento eDocumento : search) {
            // The id becomes the item's value, which the rest of the class reads as the document
            // id. The text is what the combo shows and what chkFactura, chkBoleta and Cotizacion
            // select by.
            cboComprobante.Add(eDocumento.getId_comprobante(), eDocumento.getComprobante());
        }
        cmbComprobante.setModel(cboComprobante);
        // CargarSeries reads the selected document id from cboComprobante, so it has to run after
        // setModel. ListarTipocambio then carries the chain on to currency, tax, seller and
        // template.
        CargarSeries();
        ListarTipocambio();

    }

    /**
     * Reads only the first row of the tax table. If that table is empty or its values do not
     * parse, the exception is caught and logged, and CargarVendedor (with the template lookup
     * after it) never runs. The argument is not read.
     */
    private void ListarIgv(int op_) {
        try {
            tblIgv = LIgv.getIgv;
            PORCENT_IGV = format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString()));
            Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
            // Loading the seller continues the chain; only this success path reaches the template
            // lookup.
            CargarVendedor();
        } catch (Exception e) {
            System.err.println("Verifique la configuracion de Igv");
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, e);

        }
    }

    /**
     * Installs the seller model from LUsuario and then starts the first template lookup. That
     * lookup comes last because it needs both the document and the series already selected.
     */
    private void CargarVendedor() {
        try {
            cboVendedor = LUsuario.Vendedor();
            cmbVendedor.setModel(cboVendedor);
            getConfiguracionPlantilla(1);

        } catch (Exception e) {
            System.err.println("CargarVendedor");
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, e);

        }
    }

    /**
     * Looks up the series configuration for the current document and series in the background. On
     * the event thread it then stores the print template, printer and flags, and it shows the next
     * number when op is 1. The argument n is not read by the worker.
     */
    private void getConfiguracionPlantilla(final int n) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdSeries IdSer = new IdSeries();
                LogCommon LogCom = new LogCommon();
                // The filter uses transaction '20', the selected document id, the selected series
                // text, id_estado 1, Gutil's company id and Gutil's store id. The correlatives
                // dialog is given the same "20", so both work on the same set of series rows.
                IdSer.setCondicion("where id_tranzaccion='20' and id_comprobante ='" + cboComprobante.getSelectedValue() + "' and serie='"
                        + cboSeries.getSelectedItem() + "' and id_estado =1 and id_empresa=" + format.getIdEmpresa()
                        + "  and id_sucursal=" + format.getIdTienda() + "");
                // Runs on the worker thread. Only the returned table crosses back to done(), which
                // runs on the event thread.
                return LogCom.V_CONFIGSERIES(IdSer);
            }

            @Override
            protected void done() {
                // A newer call has replaced ultimaPlantilla, so this result is out of date and is
                // dropped without touching any field.
                if (this != ultimaPlantilla) {
                    return;
                }
                try {
                    // get() rethrows any failure from doInBackground. In that case the error is
                    // logged and every template field keeps its previous value.
                    tblPlantilla = (ListTableModel) get();
                } catch (Exception ex) {
                    Logger.getLogger(frmFacturacionBloque.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                if (tblPlantilla.getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    Imp_Directa = Boolean.valueOf(tblPlantilla.getValueAt(0, 14).toString());
                    Plantilla_Generica = Boolean.valueOf(tblPlantilla.getValueAt(0, 15).toString());
                    System.err.println("Plantillas generia : " + Plantilla_Generica);
                    System.err.println("Impresora : " + impresora);
                    // Column 2 holds the last number used, and the next number is that value plus
                    // one. For example, a stored 41 gives 42. Text that is not an integer throws
                    // NumberFormatException here, inside done().
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl++;
                    if (op == 1) {
                        NUMERO_PERDIDO = String.valueOf(correl);

                        // Pads on the left to seven characters. For example, 42 becomes "0000042".
                        // A number that already has seven or more digits, such as 12345678, is
                        // left unchanged.
                        while (NUMERO_PERDIDO.length() < 7) {
                            NUMERO_PERDIDO = '0' + NUMERO_PERDIDO;
                        }
                        System.err.println("Pedido :" + NUMERO_PERDIDO);
                        txtNumero.setText(String.valueOf(NUMERO_PERDIDO));

                    }

                } else {
                    // When no row matches, the template and printer are cleared. txtNumero,
                    // Imp_Directa and Plantilla_Generica keep whatever they held before.
                    Plantilla = null;
                    impresora = null;
                }

            }
        };
        // The field is assigned before execute, so when done() runs it is compared with this
        // worker or with one started later, never with an older one.
        ultimaPlantilla = work;
        work.execute();

    }

    /**
     * Returns the id of the currency marked as predetermined, or 1 if none is marked. If several
     * are marked, the last one in LMoneda's order wins. For example, rows (1, not default), (2,
     * default), (3, default) return 3.
     */
    private int MonedaPredeterminada() {
        int res = 1;
        List<EMoneda> search = UtilsClass.Filter(LMoneda.Moneda(),
                new Predicate<EMoneda>() {
            @Override
            public boolean CompareObject(EMoneda o) {
                boolean returnValue = false;
                returnValue = o.isPredeterminado();
                return returnValue;
            }
        });
        for (EMoneda o : search) {
            if (o.isPredeterminado()) {
                res = o.getId_moneda();
            }
        }
        return res;
    }

    /**
     * Installs the currency combo and selects the default before the tax step. An exception here
     * is logged, and the tax, seller and template steps are skipped.
     */
    private void CargarMoneda() {
        try {
            cboMoneda = LMoneda.CboMoneda();
            cmbMoneda.setModel(cboMoneda);
            cboMoneda.setSelectedValue(MonedaPredeterminada());
            ListarIgv(1);

        } catch (Exception e) {
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, e);

        }
    }

    /**
     * Fills the buy, sell and market labels from columns 1 to 3 of the first exchange-rate row and
     * takes the id from column 0.
     */
    private void ListarTipocambio() {
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0) {
            txtCompra.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            lblVenta.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 2).toString())));
            lblMercado.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 3).toString())));
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());

        } else {
            // With no exchange-rate row, the id falls back to 1 and the buy label shows "0.00".
            // The sell and market labels keep the "0.00" that initComponents gave them.
            Id_Tipocambio = 1;
            txtCompra.setText("0.00");

        }
        // Runs in both branches, so the chain continues even when there is no exchange rate.
        CargarMoneda();

    }

    /**
     * Rebuilds the series combo for the selected document, limited to PROCESO, the logged-in user
     * and the current branch. It then selects the default series. cmbComprobanteActionPerformed
     * calls it again whenever the document changes.
     */
    private void CargarSeries() {
        try {
            cboSeries = new ComboBoxModel();
            List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(),
                    new Predicate<ESeriesUsuario>() {
                @Override
                public boolean CompareObject(ESeriesUsuario o) {
                    boolean returnValue = false;
                    System.err.println("");
                    // parseInt runs for every candidate row. A missing or non-numeric selected
                    // value throws, the catch below logs it, and cmbSerie keeps its previous model
                    // because setModel is never reached.
                    returnValue = (o.getId_proceso() == PROCESO
                            && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
                            && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim()) && o.getId_sucursal() == Integer.valueOf(format.getIdTienda()));
                    return returnValue;
                }
            });
            for (ESeriesUsuario eDocumento : search) {
                // The item's value is the template and its text is the series. getSelectedItem
                // therefore returns the series text that the template query and the correlatives
                // dialog use.
                cboSeries.Add(eDocumento.getPlantilla(), eDocumento.getSerie());
            }
            cmbSerie.setModel(cboSeries);
            cboSeries.setSelectedItem(DefaultSerie());

        } catch (Exception e) {
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, e);

        }
    }

    /**
     * Returns the series text of the row marked as predetermined for this process, document and
     * branch, or an empty string if none is marked. It matches the user against
     * frmLogin.Id_Usuario, not ListUsuario. If several rows are marked, the last one wins.
     */
    private String DefaultSerie() {
        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(),
                new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                System.err.println("");
                returnValue = (o.getId_proceso() == PROCESO
                        && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
                        && o.isPredeterminado() && o.getId_sucursal() == Integer.valueOf(format.getIdTienda())
                        && o.getId_usuario().trim().equalsIgnoreCase(frmLogin.Id_Usuario.trim()));
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {
            serie = eDocumento.getSerie();
        }
        return serie;

    }

    /**
     * Start of the load chain. It installs the sale-type model (from LTventa.CboMoneda) in cmbFP
     * before CargarComprobante runs. Seleccionar later reads the selected value of this model.
     */
    private void CargarTipoventa() {
        System.err.println("");
        try {
            cboTipventa = LTventa.CboMoneda();
            cmbFP.setModel(cboTipventa);
            CargarComprobante();

        } catch (Exception e) {
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, e);

        }
    }

    /**
     * Builds the 41 columns of the line-item model. Other code addresses these columns by index,
     * so inserting or removing a column shifts every later index. For example, "Total" is column
     * 10 and "Ctrl Stock" is column 40.
     */
    private void CabDetalle() {
        ModelDetalle = new ModelClass();
        ModelDetalle.addColumn("#");
        ModelDetalle.addColumn("Codigo");
        ModelDetalle.addColumn("Alm");

        ModelDetalle.addColumn("Descripción");
        ModelDetalle.addColumn("Stock");
        ModelDetalle.addColumn("U.Media");
        ModelDetalle.addColumn("Cantidad");

        ModelDetalle.addColumn("L.P");
        ModelDetalle.addColumn("Precio");
        ModelDetalle.addColumn("Imp.dscto");
        ModelDetalle.addColumn("Total");
        ModelDetalle.addColumn("+");
        ModelDetalle.addColumn("id_unidad");
        ModelDetalle.addColumn("id_lista");

        ModelDetalle.addColumn("Subtotal");
        ModelDetalle.addColumn("porcentigv");

        ModelDetalle.addColumn("impbruto");
        ModelDetalle.addColumn("cantidad_edita");

        ModelDetalle.addColumn("ctral_stock");
        ModelDetalle.addColumn("costo_alm");
        ModelDetalle.addColumn("estado");
        ModelDetalle.addColumn("valunidad");

        ModelDetalle.addColumn("valmin");
        ModelDetalle.addColumn("imp.igv");

        ModelDetalle.addColumn("%dscto");

        ModelDetalle.addColumn("Op");

        ModelDetalle.addColumn("id_old");
        ModelDetalle.addColumn("id_unidadventa");
        ModelDetalle.addColumn("valunidad_venta");
        ModelDetalle.addColumn("id_producto");
        ModelDetalle.addColumn("Ancho");
        ModelDetalle.addColumn("Largo");
        ModelDetalle.addColumn("desc_alterna");

        ModelDetalle.addColumn("sujeto_percepcion");
        ModelDetalle.addColumn("Imp.Percepcion");
        ModelDetalle.addColumn("PorcentPercep");
        ModelDetalle.addColumn("PreSinPercep");
        ModelDetalle.addColumn("TotSinPercep");
        ModelDetalle.addColumn("GestionaSeries");
        ModelDetalle.addColumn("PrecioStatica");
        ModelDetalle.addColumn("Ctrl Stock");
        // Passes indices 1 and 2, which are "Codigo" and "Alm", to ModelClass.setEditable.
        ModelDetalle.setEditable(1);
        ModelDetalle.setEditable(2);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Layout: jPanel1 fills the centre with the comprobantes grid. jPanel2 sits at the top and
        // stacks the toolbar, pnlDatos and pnlBuesqueda.
        jPanel1 = new javax.swing.JPanel();
        ScrollPaneProducto = new javax.swing.JScrollPane();
        tblGridComprobantes = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton2 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jButton7 = new javax.swing.JButton();
        chkFactura = new javax.swing.JCheckBox();
        chkBoleta = new javax.swing.JCheckBox();
        Cotizacion = new javax.swing.JCheckBox();
        chkMovCaja = new javax.swing.JCheckBox();
        chkPendiente = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        txtCompra = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        lblVenta = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        lblMercado = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        pnlDatos = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cmbVendedor = new javax.swing.JComboBox<>();
        cmbFP = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        chkAfectoIgv = new javax.swing.JCheckBox();
        jLabel2 = new javax.swing.JLabel();
        txtLineaCredito = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        txtSaldo = new javax.swing.JTextField();
        jLabel24 = new javax.swing.JLabel();
        txtUtilizado = new javax.swing.JTextField();
        pnlBuesqueda = new javax.swing.JPanel();
        txtProducto = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        txtCliente = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        cmbDireccion = new javax.swing.JComboBox<>();
        txtDoccliente = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        txtNumero = new javax.swing.JTextField();
        cmbComprobante = new javax.swing.JComboBox<>();
        cmbSerie = new javax.swing.JComboBox<>();
        jLabel6 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel9 = new javax.swing.JLabel();
        jButton5 = new javax.swing.JButton();
        txtProducto1 = new javax.swing.JTextField();

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder model with four columns. Keyboard code later selects column 7 of this grid.
        tblGridComprobantes.setModel(new javax.swing.table.DefaultTableModel(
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
        ScrollPaneProducto.setViewportView(tblGridComprobantes);

        jPanel1.add(ScrollPaneProducto, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel2.setPreferredSize(new java.awt.Dimension(830, 180));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 40));

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/Action_Save_32x32.png"))); // NOI18N
        jButton2.setText("Grabar");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton2);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/Team_32x32.png"))); // NOI18N
        jButton6.setText("Clientes");
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton6);

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/salida.png"))); // NOI18N
        jButton7.setText("Salir");
        jButton7.setFocusable(false);
        jButton7.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        // Only Salir, the three document check boxes and jButton1 get listeners in this toolbar.
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton7);

        chkFactura.setText("Factura    ");
        chkFactura.setFocusable(false);
        chkFactura.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        chkFactura.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        chkFactura.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        chkFactura.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkFacturaActionPerformed(evt);
            }
        });
        jToolBar1.add(chkFactura);

        chkBoleta.setSelected(true);
        chkBoleta.setText("Boleta   ");
        chkBoleta.setFocusable(false);
        chkBoleta.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        chkBoleta.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        chkBoleta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkBoletaActionPerformed(evt);
            }
        });
        jToolBar1.add(chkBoleta);

        Cotizacion.setText("Cotización    ");
        Cotizacion.setFocusable(false);
        Cotizacion.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        Cotizacion.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        Cotizacion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CotizacionActionPerformed(evt);
            }
        });
        jToolBar1.add(Cotizacion);

        chkMovCaja.setSelected(true);
        chkMovCaja.setText("Mov.Caja    ");
        chkMovCaja.setFocusable(false);
        chkMovCaja.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        chkMovCaja.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        chkMovCaja.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(chkMovCaja);

        chkPendiente.setText("Pendiente de despacho");
        chkPendiente.setFocusable(false);
        chkPendiente.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        chkPendiente.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(chkPendiente);

        jLabel4.setBackground(new java.awt.Color(204, 204, 204));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("   Compra :");
        jToolBar1.add(jLabel4);

        txtCompra.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtCompra.setText("0.00");
        jToolBar1.add(txtCompra);

        jLabel10.setText("  ");
        jToolBar1.add(jLabel10);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Venta :");
        jToolBar1.add(jLabel7);

        lblVenta.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblVenta.setText("0.00");
        jToolBar1.add(lblVenta);

        jLabel20.setText("   ");
        jToolBar1.add(jLabel20);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Mercado :");
        jToolBar1.add(jLabel8);

        jLabel11.setText("  ");
        jToolBar1.add(jLabel11);

        lblMercado.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblMercado.setText("0.00");
        jToolBar1.add(lblMercado);

        jButton1.setText("jButton1");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        // pnlDatos has no layout manager, so every child is placed by its setBounds call. Moving
        // or widening a field means changing those coordinates by hand.
        pnlDatos.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Socio :");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(0, 4, 70, 24);

        cmbVendedor.setRequestFocusEnabled(false);
        pnlDatos.add(cmbVendedor);
        cmbVendedor.setBounds(80, 4, 140, 24);

        cmbFP.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbFP);
        cmbFP.setBounds(290, 4, 90, 24);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("T.Venta :");
        pnlDatos.add(jLabel3);
        jLabel3.setBounds(220, 4, 60, 24);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Moneda :");
        pnlDatos.add(jLabel5);
        jLabel5.setBounds(380, 3, 70, 24);

        pnlDatos.add(cmbMoneda);
        cmbMoneda.setBounds(450, 3, 60, 24);

        chkAfectoIgv.setSelected(true);
        chkAfectoIgv.setText("Afecto IGV");
        chkAfectoIgv.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAfectoIgvActionPerformed(evt);
            }
        });
        pnlDatos.add(chkAfectoIgv);
        chkAfectoIgv.setBounds(910, 4, 90, 23);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("L.Credito :");
        pnlDatos.add(jLabel2);
        jLabel2.setBounds(550, 3, 70, 24);

        txtLineaCredito.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        txtLineaCredito.setText("0.00");
        txtLineaCredito.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        txtLineaCredito.setEnabled(false);
        pnlDatos.add(txtLineaCredito);
        txtLineaCredito.setBounds(620, 3, 60, 24);

        jLabel21.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel21.setText("Libre :");
        pnlDatos.add(jLabel21);
        jLabel21.setBounds(680, 3, 40, 24);

        txtSaldo.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        txtSaldo.setText("0.00");
        txtSaldo.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        txtSaldo.setEnabled(false);
        pnlDatos.add(txtSaldo);
        txtSaldo.setBounds(722, 3, 60, 24);

        jLabel24.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel24.setText("Utiliz. :");
        pnlDatos.add(jLabel24);
        jLabel24.setBounds(780, 3, 50, 24);

        txtUtilizado.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        txtUtilizado.setText("0.00");
        txtUtilizado.setDisabledTextColor(new java.awt.Color(51, 51, 51));
        txtUtilizado.setEnabled(false);
        pnlDatos.add(txtUtilizado);
        txtUtilizado.setBounds(832, 3, 70, 24);

        jPanel2.add(pnlDatos, java.awt.BorderLayout.CENTER);

        pnlBuesqueda.setPreferredSize(new java.awt.Dimension(738, 100));
        // pnlBuesqueda also uses absolute positions and a fixed preferred height of 100, which
        // fits the three rows of fields at y = 10, 40 and 70.
        pnlBuesqueda.setLayout(null);

        txtProducto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtProductoActionPerformed(evt);
            }
        });
        txtProducto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtProductoKeyPressed(evt);
            }
        });
        pnlBuesqueda.add(txtProducto);
        txtProducto.setBounds(140, 70, 320, 26);

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Concepto :");
        pnlBuesqueda.add(jLabel12);
        jLabel12.setBounds(10, 70, 60, 20);

        txtCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtClienteKeyPressed(evt);
            }
        });
        pnlBuesqueda.add(txtCliente);
        txtCliente.setBounds(160, 10, 300, 26);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Cliente :");
        pnlBuesqueda.add(jLabel13);
        jLabel13.setBounds(10, 10, 60, 26);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("Direccion :");
        pnlBuesqueda.add(jLabel14);
        jLabel14.setBounds(0, 40, 70, 26);

        cmbDireccion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlBuesqueda.add(cmbDireccion);
        cmbDireccion.setBounds(80, 40, 380, 26);

        // The placeholder is eleven characters long. txtDocclienteKeyTyped rejects all typing once
        // the text has eleven characters, so the user has to delete characters first.
        txtDoccliente.setText("99999999999");
        txtDoccliente.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyTyped(evt);
            }
        });
        pnlBuesqueda.add(txtDoccliente);
        txtDoccliente.setBounds(80, 10, 80, 26);

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("DOCUMENTO :");
        jLabel16.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel16MouseClicked(evt);
            }
        });
        pnlBuesqueda.add(jLabel16);
        jLabel16.setBounds(490, 10, 71, 26);

        // Not editable. The template worker writes the next number here, and its seven-character
        // placeholder matches the padded width.
        txtNumero.setEditable(false);
        txtNumero.setText("9999999");
        txtNumero.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtNumero.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtNumeroActionPerformed(evt);
            }
        });
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
        });
        pnlBuesqueda.add(txtNumero);
        txtNumero.setBounds(680, 10, 70, 26);

        // The placeholder items are replaced by CargarComprobante. The action listener reloads
        // series and template whenever this combo fires.
        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlBuesqueda.add(cmbComprobante);
        cmbComprobante.setBounds(570, 10, 60, 26);

        cmbSerie.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbSerie.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbSerieActionPerformed(evt);
            }
        });
        pnlBuesqueda.add(cmbSerie);
        cmbSerie.setBounds(630, 10, 50, 26);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Importe :");
        pnlBuesqueda.add(jLabel6);
        jLabel6.setBounds(480, 70, 80, 26);

        pnlBuesqueda.add(jTextField1);
        jTextField1.setBounds(570, 70, 120, 26);

        pnlBuesqueda.add(txtFecha);
        txtFecha.setBounds(570, 40, 120, 26);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Fecha :");
        pnlBuesqueda.add(jLabel9);
        jLabel9.setBounds(500, 40, 60, 26);

        jButton5.setText("Agregar");
        jButton5.setToolTipText("");
        pnlBuesqueda.add(jButton5);
        jButton5.setBounds(720, 50, 90, 40);

        txtProducto1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtProducto1ActionPerformed(evt);
            }
        });
        txtProducto1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtProducto1KeyPressed(evt);
            }
        });
        pnlBuesqueda.add(txtProducto1);
        txtProducto1.setBounds(80, 70, 60, 26);

        jPanel2.add(pnlBuesqueda, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * setClosed(true) throws PropertyVetoException if a listener vetoes the close. The exception
     * is logged and the frame stays open.
     */
    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton7ActionPerformed
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewFacturaciondirecta.class.getName()).log(Level.SEVERE, null, ex);
        }

    }//GEN-LAST:event_jButton7ActionPerformed

    /**
     * Selects the document by its shown text "FAC" and then refreshes the template and number for
     * the current series.
     */
    private void chkFacturaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkFacturaActionPerformed
        cboComprobante.setSelectedItem("FAC");
        getConfiguracionPlantilla(1);

    }//GEN-LAST:event_chkFacturaActionPerformed

    /**
     * Same as chkFactura, but selects the document whose text is "BVT".
     */
    private void chkBoletaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkBoletaActionPerformed
        cboComprobante.setSelectedItem("BVT");
        getConfiguracionPlantilla(1);

    }//GEN-LAST:event_chkBoletaActionPerformed

    /**
     * Same as chkFactura, but selects the document whose text is "BVL".
     */
    private void CotizacionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CotizacionActionPerformed
        cboComprobante.setSelectedItem("BVL");
        getConfiguracionPlantilla(1);
    }//GEN-LAST:event_CotizacionActionPerformed

    /**
     * Shows the warning dialog built by Gutil.Message (not this class's Message method) on the
     * frame's root pane.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        format.Message(this.rootPane, "Alerta..!!", "Ingresa la cantidad a vender", JOptionPane.WARNING_MESSAGE).setVisible(true);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void chkAfectoIgvActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkAfectoIgvActionPerformed
    }//GEN-LAST:event_chkAfectoIgvActionPerformed

    private void txtProductoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtProductoActionPerformed
     
    }//GEN-LAST:event_txtProductoActionPerformed

    /**
     * Key code 10 is Enter and 40 is the down arrow. Enter does nothing here.
     */
    private void txtProductoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtProductoKeyPressed
      
        if (evt.getKeyCode() == 10) {
           
        }
        if (evt.getKeyCode() == 40) {
           ScrollPaneProducto.requestFocus();
          tblGridComprobantes.requestFocus();
            // Down arrow moves focus from the product field into the grid and selects row 0,
            // column 7.
            tblGridComprobantes.changeSelection(0, 7, false, false);
        }
    }//GEN-LAST:event_txtProductoKeyPressed

    private void txtClienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtClienteKeyPressed
     // Shows the customer popup once the grid has rows, so results from the search started by the
     // document listener become visible as the user types.
     if ((evt.getKeyCode() != 10 || evt.getKeyCode() != 40) && tblGridCliente.getRowCount() > 0) {
            showPopupsearch(evt, txtCliente);
        }
        // While the popup is showing, Enter or the down arrow moves focus into the customer grid
        // at row 0. In the grid, Enter then calls Seleccionar.
        if (op_show == 1 && (evt.getKeyCode() == 10 || evt.getKeyCode() == 40)) {

            if (tblGridCliente.getRowCount() > 0) {
                jScrollCliente.requestFocus();
                tblGridCliente.requestFocus();
                tblGridCliente.changeSelection(0, 0, false, false);
            }
        }
    }//GEN-LAST:event_txtClienteKeyPressed

    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocclienteKeyPressed
  
    }//GEN-LAST:event_txtDocclienteKeyPressed

    /**
     * Allows at most eleven characters, and only the digits 0 to 9 (codes 48 to 57). For example,
     * with "1234" typed, '7' (55) is accepted and 'a' (97) is consumed. At eleven characters every
     * typed key is consumed.
     */
    private void txtDocclienteKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocclienteKeyTyped
  if (this.txtDoccliente.getText().length() == 11) {
            evt.consume();
        } else {
            int k = (int) evt.getKeyChar();
            if (k < 48 || k > 57) {
                evt.consume();
            }

        }
    }//GEN-LAST:event_txtDocclienteKeyTyped

    private void jLabel16MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel16MouseClicked
  // A double-click opens the correlatives dialog with the current document, transaction "20",
  // series and number.
  if (evt.getClickCount() == 2) {
            DatCorel = new Vector();
            DatCorel.add(this.cboComprobante.getSelectedValue());
            DatCorel.add("20");
            DatCorel.add(this.cboSeries.getSelectedItem().toString());
            DatCorel.add(this.txtNumero.getText());

            // The dialog is modal, so setVisible blocks until it closes and op_select can be read
            // right after.
            frmNewCorrelativos v = new frmNewCorrelativos(null, true, DatCorel);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            // op_select 1 means the dialog changed something, so the template is read again to
            // pick up the new last number.
            if (v.op_select == 1) {
                getConfiguracionPlantilla(2);
            }
        }
    }//GEN-LAST:event_jLabel16MouseClicked

    private void txtNumeroActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtNumeroActionPerformed
     
    }//GEN-LAST:event_txtNumeroActionPerformed

    private void txtNumeroKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyPressed
   
    }//GEN-LAST:event_txtNumeroKeyPressed

    /**
     * The document changed, so its series are reloaded before the template lookup reads the
     * selected series.
     */
    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteActionPerformed
    CargarSeries();
        getConfiguracionPlantilla(1);
    }//GEN-LAST:event_cmbComprobanteActionPerformed

    private void cmbSerieActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSerieActionPerformed
   
        // Passes op, but getConfiguracionPlantilla itself reads the op field, not its argument.
        getConfiguracionPlantilla(op);

    }//GEN-LAST:event_cmbSerieActionPerformed

    private void txtProducto1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtProducto1ActionPerformed
    }//GEN-LAST:event_txtProducto1ActionPerformed

    private void txtProducto1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtProducto1KeyPressed

    }//GEN-LAST:event_txtProducto1KeyPressed

    /**
     * Sets up the customer search: the grid sits in a scroll pane inside a popup, Cabecera defines
     * its columns, and a document listener on txtCliente starts a search on each edit. Enter in
     * the grid calls Seleccionar.
     */
    private void iniCliente() {
        tblGridCliente.setAutoResizeMode(tblGridCliente.AUTO_RESIZE_OFF);
        tblGridCliente.setSelectAllForEdit(true);
        tblGridCliente.setSelectAllForKeyEvent(true);
        tblGridCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setViewportView(tblGridCliente);
        jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setPreferredSize(new Dimension(800, 325));
        menucliente = new JPopupMenu();
        menucliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        menucliente.add(jScrollCliente);
        // This second call replaces the empty border set a few lines above, so the scroll pane
        // ends up with a grey line border.
        jScrollCliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        format.MetroTableUI(tblGridCliente, jScrollCliente);
        format.EnterGrid(tblGridCliente);
        Cabecera();
        setJTexFieldChanged_cliente(txtCliente);
        tblGridCliente.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == 10) {
                    Seleccionar();
                }

            }
        });
    }

    /**
     * Nine columns, copied from columns 0 to 8 of tblPer in CargarCliete. Columns 4, 5 and 8 are
     * hidden, but their values stay in the model.
     */
    private void Cabecera() {
        ModelCli = new ModelClass();
        ModelCli.addColumn("Codigo");
        ModelCli.addColumn("RUC/DNI");
        ModelCli.addColumn("RAZON/SOCIAL");
        ModelCli.addColumn("NOM.COMERCIAL");
        ModelCli.addColumn("CONFIDENCIAL");
        ModelCli.addColumn("NO.APTO ");
        ModelCli.addColumn("SALDO");
        ModelCli.addColumn("ESTADO");
        ModelCli.addColumn("IDESTADO");

        tblGridCliente.setModel(ModelCli);
        tblGridCliente.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGridCliente.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridCliente.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridCliente.getColumnModel().getColumn(3).setPreferredWidth(250);
        tblGridCliente.getColumnModel().getColumn(4).setPreferredWidth(70);
        tblGridCliente.getColumnModel().getColumn(5).setPreferredWidth(60);
        tblGridCliente.getColumnModel().getColumn(6).setPreferredWidth(60);
        tblGridCliente.setDefaultRenderer(Object.class, new RenderTelefono(8));
        Gutil.setOcultarColumnasJTable(tblGridCliente, new int[]{4, 5, 8});

    }

    /**
     * Searches customers whose document number, legal name and trade name, joined together,
     * contain the typed text, using ilike on upper-cased text so case is ignored. For example,
     * typing "ab" builds the pattern '%AB%'. The grid is filled only if this is still the newest
     * search.
     */
    private void CargarCliete(final String condi) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // These local variables shadow the fields IdP and LogP, so this worker does not
                // touch the ones CargarDireccion uses.
                IdPersona IdP = new IdPersona();
                // las comillas simples se duplican para no romper el literal SQL
                IdP.setCondicion(" where upper(doc_persona || nombre_razon || razon_comercial) ilike '%" + condi.toUpperCase().replace("'", "''") + "%'");
                LogPersona LogP = new LogPersona();
                return LogP.v_persona_serach(IdP);
            }

            @Override
            protected void done() {
                if (this != ultimaBusqueda) {
                    return;
                }
                try {
                    tblPer = (ListTableModel) get();
                } catch (Exception ex) {
                    Logger.getLogger(frmFacturacionBloque.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                // The grid is cleared and refilled only after a successful result, so a failed
                // search leaves the previous rows on screen.
                Gutil.limpiarDatos(tblGridCliente, ModelCli);
                for (int i = 0; i < tblPer.getRowCount(); i++) {
                    ModelCli.addRow(new Object[]{tblPer.getValueAt(i, 0), tblPer.getValueAt(i, 1),
                        tblPer.getValueAt(i, 2), tblPer.getValueAt(i, 3), tblPer.getValueAt(i, 4),
                        tblPer.getValueAt(i, 5), format.FormatMoney(tblPer.getValueAt(i, 6).toString()), tblPer.getValueAt(i, 7), tblPer.getValueAt(i, 8)});
                }
            }
        };
        ultimaBusqueda = work;
        work.execute();
    }

    /**
     * Any insert or removal in the given field triggers ChangedCliente. That includes changes made
     * by code, such as setText in Seleccionar and Limpiar.
     */
    private void setJTexFieldChanged_cliente(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Attribute-only CHANGE events are ignored; inserts and removals both start a new search. A
     * single setText can fire a removal and then an insertion, which starts two searches, and only
     * the later one is applied.
     */
    private void printIt(DocumentEvent documentEvent) {

        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                ChangedCliente();

            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                ChangedCliente();
            }
        }
    }

    private void ChangedCliente() {
        CargarCliete(txtCliente.getText());
    }

    /**
     * The popup is first shown at the frame's origin and then moved to 25 pixels below the
     * component's screen position. Focus goes back to the field so typing continues. The key event
     * is not read.
     */
    private void showPopupsearch(KeyEvent ae, Component c) {
        Point p = c.getLocationOnScreen();

        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        c.requestFocus();
        op_show = 1;
    }

    /**
     * Loads the customer's addresses in the background and installs them in cmbDireccion. When op
     * is 1 it then starts the credit-line lookup. It has no newest-worker check, so overlapping
     * loads finish in whatever order they complete.
     */
    private void CargarDireccion(final String condicion) {
        SwingWorker work = new SwingWorker() {
            // Shadows the outer cboDireccion, so the model built here is stored only inside this
            // worker.
            private ComboBoxDataModel cboDireccion;

            @Override
            protected Object doInBackground() {
                IdP = new IdPersona();
                LogP = new LogPersona();
                IdP.setCondicion("where id_persona='" + condicion + "'");
                tblDireccion = LogP.V_DIRECCION(IdP);
                return tblDireccion;
            }

            @Override
            protected void done() {
                try {
                    cboDireccion = new ComboBoxDataModel();
                    // Builds the combo model from the address rows, using the arguments 1 and 0 as
                    // this class always passes them.
                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccion.setModel(cboDireccion);
                    if (op == 1) {
                        ListarLineaCredito();
                    }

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
     * Reads the customer's active credit line (at most one row) in the background. It shows the
     * limit, the used amount and the free balance in the three disabled fields.
     */
    private void ListarLineaCredito() {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblLinea;
            private Long ID_LINEA;
            private IdFacturacion IdFa;
            private LLineaCredito LogLi;

            @Override
            protected ListTableModel doInBackground() {
                IdFa = new IdFacturacion();
                LogLi = new LLineaCredito();
                // Uses Id_Cliente as it is when the worker thread runs, which is the value
                // Seleccionar set before CargarDireccion started.
                IdFa.setCondicion("where id_cliente='" + Id_Cliente + "' and id_estado=1 limit 1");
                tblLinea = LogLi.V_LINEACREDITO(IdFa);
                return tblLinea;
            }

            @Override
            protected void done() {
                super.done();
                // With no active line, the three fields keep their previous values and are not
                // reset to zero.
                if (tblLinea.getRowCount() > 0) {
                    ID_LINEA = Long.valueOf(tblLinea.getValueAt(0, 0).toString());
                    txtLineaCredito.setText(format.FormatMoney(tblLinea.getValueAt(0, 2).toString()));
                    // Free balance is column 2 (the limit) minus column 13 (the used amount),
                    // computed with BigDecimal so no precision is lost. For example, 5000.00 minus
                    // 1250.50 gives 3749.50.
                    txtSaldo.setText(format.FormatMoney(new BigDecimal(tblLinea.getValueAt(0, 2).toString()).subtract(new BigDecimal(tblLinea.getValueAt(0, 13).toString())).toString()));
                    txtUtilizado.setText(format.FormatMoney(tblLinea.getValueAt(0, 13).toString()));

                }
            }

        };
        worker.execute();
    }

    /**
     * Applies the customer picked in the popup grid, using the full tblPer row at the grid's
     * selected index.
     */
    private void Seleccionar() {
        int row;
        row = tblGridCliente.getSelectedRow();
        // Boolean.valueOf returns true only for the text "true" (any case). Double.valueOf throws
        // on text that is not numeric.
        CLIENTE__NOAPTO = Boolean.valueOf(tblPer.getValueAt(row, 5).toString());
        SALDO_CREDITO = Double.valueOf(tblPer.getValueAt(row, 6).toString());
        AGENTE_PERCEPTOR = Boolean.valueOf(tblPer.getValueAt(row, 16).toString());
        PORCENT_PERCEPCION = Double.valueOf(tblPer.getValueAt(row, 17).toString());

        // When the sale type's value is 2 and the customer is flagged, the selection is refused
        // and the customer fields go back to "000". Clearing txtCliente also starts an empty
        // search.
        if (Integer.valueOf(cboTipventa.getSelectedValue().toString()) == 2) {
            if (CLIENTE__NOAPTO) {
                JOptionPane.showMessageDialog(rootPane, "Cliente no apto al credito", "Alerta", JOptionPane.ERROR_MESSAGE);
                txtCliente.setText("");
                txtCliente.requestFocus();
                Id_Cliente = "000";
                txtDoccliente.setText("000");

                return;
            }
        }

        // Debug output to stderr: column 9 and then every column of the chosen row.
        System.err.println("serr : " + tblPer.getValueAt(row, 9).toString());
        for (int i = 0; i < tblPer.getColumnCount(); i++) {
            System.err.println(i + ": " + tblPer.getValueAt(row, i));

        }
        // Id, name and document number come from tblPer columns 0, 2 and 1. Setting txtCliente
        // starts a new search through the document listener.
        Id_Cliente = tblPer.getValueAt(row, 0).toString();

        txtCliente.setText(tblPer.getValueAt(row, 2).toString());
        txtDoccliente.setText(tblPer.getValueAt(row, 1).toString());
        // A positive balance opens the modal balances dialog. Unless that dialog sets op to 1, the
        // form is reset and the selection is abandoned.
        if (SALDO_CREDITO > 0) {
            if (ListCreditosSaldos() == 0) {
                Limpiar();
                txtCliente.requestFocus();
                return;

            }

        }

        ExisteCliente = true;
        // A new customer makes any previously chosen address id invalid, so it is cleared before
        // the addresses are reloaded.
        if (Id_Cliente != null) {
            Id_Direccion = null;
        }
        // Loads the addresses and, through op, the credit line for this customer.
        CargarDireccion(Id_Cliente);
        menucliente.setVisible(false);
        op_show = 0;
        cmbDireccion.requestFocus();
        // When the distributor parameter is on, the seller is preselected from tblPer column 11.
        // If that row has no column 11, the error is logged and the current seller is kept.
        if (isDistribuidora()) {
            try {
                System.err.println(": " + tblPer.getValueAt(row, 11));
                cboVendedor.setSelectedValue(tblPer.getValueAt(row, 11).toString());
            } catch (IndexOutOfBoundsException e) {
                Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, e);
                System.err.println(" El vendedor no esta configurado como usuario del sistema ");
                
            }
        }
    }

    /**
     * Resets the form for a new document: op back to 1, no line items, a single "---" address with
     * value 0, the generic customer with id "000", and item 1. Setting txtCliente also starts a
     * search for that text.
     */
    private void Limpiar() {
        op = 1;
        ModelDetalle.removeAllRows();
        cboDireccion = new ComboBoxDataModel();
        cboDireccion.Add(0, "---");
        cmbDireccion.setModel(cboDireccion);
        Id_Cliente = "000";
        txtDoccliente.setText("000");
        txtCliente.setText("CLIENTES VARIOS");
        item = 1;

        txtProducto.requestFocusInWindow();

    }

    /**
     * True when any parameter row with flag id 22 has isOperacion set. With no such row it returns
     * false.
     */
    private boolean isDistribuidora() {
        boolean res = false;
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(),
                new Predicate<EParametros>() {
            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 22;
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

    /**
     * Covers the main window with a glass pane showing "Procesando...!!" while the modal balances
     * dialog is open. It returns 1 only if the dialog set op to 1, and 0 otherwise.
     */
    private int ListCreditosSaldos() {
        int res = 0;
        DisabledGlassPane glassPane = new DisabledGlassPane();
        // The glass pane goes on the root pane of VentanaPrincipal.pnlRootPane, so it blocks the
        // whole main window and not just this frame.
        JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Procesando...!!");
        frmLisSaldosCreditos f = new frmLisSaldosCreditos(null, true, Id_Cliente);
        f.pack();
        f.setLocationRelativeTo(this);
        // Modal: the lines below run only after the dialog closes.
        f.setVisible(true);
        if (f.op == 1) {
            res = 1;
        }

        glassPane.deactivate();

        return res;
    }

    /**
     * Builds a JOptionPane dialog with the given title, message and type. It adds a grey border,
     * keeps the dialog on top and centres it on cp. The dialog is returned without being shown, so
     * the caller must call setVisible. The call also changes this frame's close operation, its
     * preferred size and its content pane.
     */
    public JDialog Message(Component cp, String title1, String mensaje, int type) {
        JPanel jPanel11 = new javax.swing.JPanel();
        JScrollPane jScrollPane11 = new javax.swing.JScrollPane();
        JTextField jTextField1 = new javax.swing.JTextField();
        JTable tblGrid = new javax.swing.JTable();

        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setPreferredSize(new java.awt.Dimension(550, 350));

        tblGrid.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jScrollPane11.setViewportView(tblGrid);

        this.getContentPane().add(jScrollPane11, java.awt.BorderLayout.CENTER);

        jPanel11.setPreferredSize(new java.awt.Dimension(100, 32));
        jPanel11.setLayout(new java.awt.BorderLayout());
        jPanel11.add(jTextField1, java.awt.BorderLayout.CENTER);

        this.getContentPane().add(jPanel11, java.awt.BorderLayout.PAGE_START);

        JOptionPane optionPane = new JOptionPane(mensaje, type);
        final JDialog dialog = optionPane.createDialog(title1);

        dialog.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        dialog.setAlwaysOnTop(true);

        // A component has only one parent, so adding jPanel11 here moves it out of this frame's
        // content pane and into the option pane.
        optionPane.add(jPanel11, java.awt.BorderLayout.PAGE_START);

        dialog.setLocationRelativeTo(cp);

        return dialog;
    }

    /**
     * Consumes typed characters with codes 1 to 43, 45, 47 and 58 to 129. For example, '5' (53)
     * and '.' (46) pass, while 'a' (97) and '/' (47) are consumed.
     */
    private void KeyTypedNumber(KeyEvent evt) {

        int k = (int) evt.getKeyChar();
        // deja pasar solo digitos, punto y coma
        if ((k >= 97 && k <= 129) || (k >= 58 && k <= 96) || k == 47 || k == 45 || (k >= 1 && k <= 43)) {
            evt.consume(); // ignorar el evento de teclado
        }

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane ScrollPaneProducto;
    private javax.swing.JCheckBox Cotizacion;
    private javax.swing.JCheckBox chkAfectoIgv;
    private javax.swing.JCheckBox chkBoleta;
    private javax.swing.JCheckBox chkFactura;
    private javax.swing.JCheckBox chkMovCaja;
    private javax.swing.JCheckBox chkPendiente;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbDireccion;
    private javax.swing.JComboBox cmbFP;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbSerie;
    private javax.swing.JComboBox cmbVendedor;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton7;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblMercado;
    private javax.swing.JLabel lblVenta;
    private javax.swing.JPanel pnlBuesqueda;
    private javax.swing.JPanel pnlDatos;
    /**
     * Main grid in the frame's centre. The down arrow in txtProducto moves focus here.
     */
    private javax.swing.JTable tblGridComprobantes;
    private javax.swing.JTextField txtCliente;
    /**
     * A JLabel despite its prefix. It holds the buy rate that ListarTipocambio writes.
     */
    private javax.swing.JLabel txtCompra;
    private javax.swing.JTextField txtDoccliente;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtLineaCredito;
    /**
     * Shows the next document number written by the template worker, and its text is passed to the
     * correlatives dialog.
     */
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtProducto;
    private javax.swing.JTextField txtProducto1;
    private javax.swing.JTextField txtSaldo;
    private javax.swing.JTextField txtUtilizado;
    // End of variables declaration//GEN-END:variables
}
