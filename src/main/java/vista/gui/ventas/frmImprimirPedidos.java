/*
 * Lets a cashier pick a pending pre-sale for the current branch, review its pending lines and turn
 * it into a sales document with its cash movement and, for credit sales, an instalment plan.
 * CargarCliete loads the pre-sale list in a worker thread into tblListPreventa and mirrors it into
 * the upper grid. Selecting a row runs getPreventa, which copies the header into fields, and then
 * EditarDetalleprev, which loads the pending lines into ModelCab and calls calcularTotales to fill
 * the IMP_ amount strings. grabar reads those fields, opens a payment or credit dialog fed by
 * Seleccionapagos, and passes IdFacturacion, IdCaja and IdCreditos to GrabarFacturacionpreventa in
 * one call; on success it clears the form, previews the printed document and reloads the list.
 * Upper-grid row indexes are used directly as indexes into tblListPreventa, so both must keep the
 * same order.
 */
package vista.gui.ventas;

import Common.EParametros;
import Common.LParametros;
import Common.LTcambio;

import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.os.Export;

import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import Utils.DateTime;
import Utils.Gdinero;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.caja.IdCaja;
import sysgrif.ident.creditos.IdCreditos;
import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.ventas.LogCotizacion;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.caja.frmNewIngresosDiversos;
import vista.gui.creditos.frmNewAnticipo;

/**
 * Runs as an internal frame whose title pane the constructor collapses to zero size, so closing it
 * goes through the Salir button. State is kept in instance fields that the Swing event thread and
 * the done() callbacks of the worker threads both write.
 */
public class frmImprimirPedidos extends JInternalFrame {

    /**
     * Model of the upper pre-sale grid. Rows are appended in the same order as tblListPreventa, so
     * a selected view row can index that table directly.
     */
    private ModelClass ModelCli;
    Gutil format = new Gutil();
    /**
     * Column positions of ModelCab. Each is the previous one plus one, so they run from 0 to 35
     * and must stay in the order in which Cabacera adds its 36 columns. The copy in
     * EditarDetalleprev and the sums in calcularTotales both depend on these positions.
     */
    private static int COLUM_SELECT = 0;
    private static int COLUM_TIPO = COLUM_SELECT + 1;
    private static int COLUM_CODIGO = COLUM_TIPO + 1;
    private static int COLUM_ALMACEN = COLUM_CODIGO + 1;
    private static int COLUM_PRODUCTO = COLUM_ALMACEN + 1;
    private static int COLUM_UND = COLUM_PRODUCTO + 1;
    private static int COLUM_CANTIDAD = COLUM_UND + 1;
    private static int COLUM_LP = COLUM_CANTIDAD + 1;
    private static int COLUM_PRECIO = COLUM_LP + 1;
    private static int COLUM_DSCTO = COLUM_PRECIO + 1;
    private static int COLUM_TOTAL = COLUM_DSCTO + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL + 1;
    private static int COLUM_UNIDAD = COLUM_AGREGA + 1;
    private static int COLUM_LISTA = COLUM_UNIDAD + 1;
    private static int COLUM_SUBTOTAL = COLUM_LISTA + 1;
    private static int COLUM_PORCENTIGV = COLUM_SUBTOTAL + 1;
    private static int COLUM_IMPBRUTO = COLUM_PORCENTIGV + 1;
    private static int COLUM_CANTIDAD_EDITA = COLUM_IMPBRUTO + 1;
    private static int COLUM_CONTROLA_STOCK = COLUM_CANTIDAD_EDITA + 1;
    private static int COLUM_COSTOALMACEN = COLUM_CONTROLA_STOCK + 1;
    private static int COLUM_ESTADO = COLUM_COSTOALMACEN + 1;
    private static int COLUM_VALUNIDAD = COLUM_ESTADO + 1;
    private static int COLUM_VALMIN = COLUM_VALUNIDAD + 1;
    private static int COLUM_IMPIGV = COLUM_VALMIN + 1;
    private static int COLUM_IMPDSCTO = COLUM_IMPIGV + 1;
    private static int COLUM_OP = COLUM_IMPDSCTO + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    private static int COLUM_IDUNIDADVENTA = COLUM_IDOLD + 1;
    private static int COLUM_VALUNIDADVENTA = COLUM_IDUNIDADVENTA + 1;
    private static int COLUM_ANCHO = COLUM_VALUNIDADVENTA + 1;
    private static int COLUM_LARGO = COLUM_ANCHO + 1;
    private static int COLUM_SUJETOPERCEPCION = COLUM_LARGO + 1;
    private static int COLUM_IMPPERCEPCION = COLUM_SUJETOPERCEPCION + 1;
    private static int COLUM_PORCENTPERCEP = COLUM_IMPPERCEPCION + 1;
    private static int COLUM_PRESINPERCEP = COLUM_PORCENTPERCEP + 1;
    private static int COLUM_TOTSINPERCEP = COLUM_PRESINPERCEP + 1;

    /**
     * Detail model holding the pending lines of the selected pre-sale. calcularTotales sums it,
     * and grabar hands it to IdFacturacion unchanged.
     */
    private ModelClass ModelCab;
    /**
     * Amount strings that calcularTotales and CalcularPrecios fill as formatted money text. grabar
     * strips the formatting with QuitarFormatNumer before building BigDecimal values, so they must
     * hold numbers before a save.
     */
    private String IMP_BRUTO;
    private String IMP_DSCTO;
    private String IMP_NETO;
    private String IMP_IGV;
    private String IMP_REDONDEO;
    private String IMP_TOTAL;
    private String VALOR_VENTA;
    /**
     * DOC_CLIENTE and TIPDOCUMENTO are copied from the selected list row by getPreventa.
     * TIPDOCUMENTO decides which line limit EditarDetalleprev applies.
     */
    private String DOC_CLIENTE;
    private String TIPDOCUMENTO;
    /**
     * Report template returned at index 11 of the payment dialog's Datos. ValidaImprecion reads it
     * after Limpiar has run, and Limpiar does not clear it.
     */
    private String Plantilla;
    private IdFacturacion IdF;
    private LogFacturacion LogF;
    /**
     * Argument list for the payment dialogs. grabar recreates it empty, and Seleccionapagos then
     * fills it in a fixed 14-entry order.
     */
    ArrayList Datos;
    private IdSistema IdC;
    private LogCotizacion LogC;
    private IdFacturacion IdFac;
    private LogFacturacion LogFac;
    private IdCaja IdCaj;
    private IdCreditos IdCred;
    private String Id_vendedor;
    /**
     * Nothing in this class changes it from 1, so grabar always sends the Insert action and op 1
     * to the cash and credit objects.
     */
    private int op = 1;
    private Date fechaFac;
    private int Id_Credito;
    private int Id_Sucursalprev;
    /**
     * Kept as text and parsed with Integer.valueOf by grabar, so it starts as "0" rather than
     * null.
     */
    private String Id_cotizapreventa = "0";
    /**
     * idVales and op_fac_vales are passed to IdFacturacion by grabar. This class never assigns
     * them, so they go out as null and 0.
     */
    private String idVales;
    private int op_fac_vales;
    /**
     * Exchange-rate id set by ListarTipocambio, or 1 when no rate row exists. It goes into the
     * dialog arguments and the cash movement.
     */
    private int Id_Tipocambio;
    /**
     * Credit header values and instalment rows returned by frmVisorCredito. A non-empty
     * ModelCreditos is what makes grabar ask for a credit to be generated.
     */
    private ArrayList CabCreditos;
    private ModelClass ModelCreditos;
    private LogCommon LogCom;
    private ListTableModel tblTipocambio;
    /**
     * Written by the background step of EditarDetalleprev and read back in its done() on the event
     * thread.
     */
    private ListTableModel tblDetalle;
    private IdCotizacion IdCt;
    private LogCotizacion LogCta;
    /**
     * Pre-sale rows returned by V_CABPREVENTA and replaced on every reload. The selection
     * handlers, grabar and Seleccionapagos read it by the selected view row, including columns
     * that ModelCli does not show.
     */
    private ListTableModel tblListPreventa;
    private String Id_cliente;
    private String NOMBRE_CLIENTE;
    private String VENDEDOR;
    private String TIPO_VENTA;
    private String MONEDA;
    private String Id_direccion;
    /**
     * Series, number, voucher id and currency chosen in the payment dialog. grabar copies them
     * into both the cash movement and the sale.
     */
    String serie;
    String numero;
    int id_comprobante;
    int id_moneda;
    private String DIRECCION;
    /**
     * Money calculator, recreated on each calcularTotales call to derive the taxable value and IGV
     * from the total.
     */
    private Gdinero Gdn;
    private String IMP_PERCEPCION;

    /**
     * Creates new form frmImprimirPedidos
     */
    public frmImprimirPedidos() {
        // The components must exist before the models built below are attached to the grids.
        initComponents();

        // Cabecera must run before CargarCliete, whose done() fills ModelCli.
        // CabeceraModelCreditos gives grabar an empty instalment model, so its row-count check
        // works before any credit has been chosen.
        Cabecera();
        CabeceraModelCreditos();
        // The first load uses an empty filter, which turns the ilike pattern into '%%' and matches
        // every row for the day.
        txtFecha.setDate(format.getDateOfDay()); CargarCliete("");
        // The listener is attached after the first load, so only later edits of the search field
        // trigger reloads.
        setJTexFieldChanged_cliente(txtSearch);
        format.EnterGrid(tblGridCliente);
        // Cabacera builds ModelCab, which EditarDetalleprev and calcularTotales need before any
        // row is selected.
        Cabacera();

        format.MetroTableUI(tblGridDetalle, jScrollPane1);
        format.MetroTableUI(tblGridCliente, jScrollCliente);
        // Shrinking the internal frame's north pane to zero size hides its title bar and frame
        // buttons.
        BasicInternalFrameUI ui
                = (BasicInternalFrameUI) getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        txtFecha.setDate(format.getDateOfDay());
        // Sets the exchange-rate label and Id_Tipocambio that Seleccionapagos and grabar read
        // later.
        ListarTipocambio();
    }

    /**
     * Adds up fixed positions 9 and 23 of the given table as the gross total and the discount.
     * Gdinero then derives the net, IGV and taxable value at 18%. IMP_TOTAL gets the same net text
     * as IMP_NETO, and rounding is fixed at 0.00. It writes the same fields as calcularTotales, so
     * whichever runs last decides what grabar saves.
     */
    private void CalcularPrecios(ListTableModel tbl) {
        double total = 0;
        double dscto = 0;
        for (int i = 0; i < tbl.getRowCount(); i++) {
            // Each cell must hold plain numeric text. Double.valueOf throws NumberFormatException
            // on formatted or empty text, and a null cell fails on toString.
            total += Double.valueOf(tbl.getValueAt(i, 9).toString());
            dscto += Double.valueOf(tbl.getValueAt(i, 23).toString());
        }
        Gdinero dn = new Gdinero();
        dn.setValtotal(total);
        dn.setImp_dscto(dscto);

        dn.setPorcent_igv(18.0);
        IMP_BRUTO = String.valueOf(dn.getValtotal());
        IMP_DSCTO = String.valueOf(dn.getImp_dscto());
        IMP_NETO = dn.TotalNeto();
        IMP_IGV = dn.ImpValIgv();
        IMP_REDONDEO = String.valueOf("0.00");
        IMP_TOTAL = dn.TotalNeto();
        VALOR_VENTA = dn.ImpValorVenta();
        System.err.println("Valor total" + IMP_TOTAL + " Im igv :" + IMP_IGV + " imp_neto :" + IMP_NETO + " imp_dscto : " + IMP_DSCTO + "  valor venta :" + VALOR_VENTA);

    }

    /**
     * Rebuilds the amount fields from the detail lines. Only rows that have a code and estado 1
     * count. The total is the sum of COLUM_TOTAL, IGV and taxable value are derived again from
     * that total at 18%, and the net adds the rounded perception on top.
     */
    private void calcularTotales() {

        double valor_subtotal = 0;
        double val_igv = 0;
        double val_total = 0;
        double val_bruto = 0;
        double val_dcsto = 0;
        double val_percep = 0;
        double imp_total_r = 0;
        double round = 0;

        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            // Rows with a null code are skipped, and an estado other than 1 also leaves a line
            // out. A non-numeric estado makes Integer.valueOf throw.
            if (ModelCab.getValueAt(i, COLUM_CODIGO) != null) {
                if (Integer.valueOf(ModelCab.getValueAt(i, COLUM_ESTADO).toString()) == 1) {
                    valor_subtotal = valor_subtotal + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_SUBTOTAL).toString()));
                    val_igv = val_igv + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPIGV).toString()));
                    val_total = val_total + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTSINPERCEP).toString()));
                    val_bruto = val_bruto + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPBRUTO).toString()));
                    val_dcsto = val_dcsto + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPDSCTO).toString()));
                    val_percep = val_percep + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPPERCEPCION).toString()));
                    imp_total_r = imp_total_r + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));

                }
            }
        }

        Gdn = new Gdinero();
        // round is the gap between the line totals and the totals without perception, so val_total
        // + round equals imp_total_r. For example, line totals summing to 120.36 with 118.00
        // without perception give round 2.36 and an IMP_TOTAL of 120.36.
        round = imp_total_r - val_total;

        IMP_TOTAL = format.FormatMoney(String.valueOf(val_total + round));
        // IGV and taxable value come from the formatted total, not from the summed per-line IGV,
        // so they follow Gdinero's 18% split of IMP_TOTAL.
        Gdn.setValtotal(Double.valueOf(format.QuitarFormatNumer(IMP_TOTAL)));
        Gdn.setPorcent_igv(Double.valueOf("18.00"));
        VALOR_VENTA = format.FormatMoney(Gdn.getValorVenta());
        System.err.println("Valor del Igv :");
        IMP_IGV = format.FormatMoney(Gdn.getValIgv());
        IMP_BRUTO = format.FormatMoney(String.valueOf(val_bruto));
        IMP_DSCTO = format.FormatMoney(String.valueOf(val_dcsto));
        // The perception sum is rounded to two decimals before formatting, and this rounded value
        // is what gets added to the net.
        IMP_PERCEPCION = format.FormatMoney(String.valueOf(Gdn.redondear(val_percep, 2)));
        //Cacular imp neto
        BigDecimal neto = new BigDecimal((format.QuitarFormatNumer(IMP_TOTAL))).add(new BigDecimal(format.QuitarFormatNumer(IMP_PERCEPCION)));
        IMP_NETO = format.FormatMoney(neto.toString());

    }

    /**
     * Row 0 of the shared exchange-rate table supplies the id in column 0 and the rate in column
     * 1. The rate goes through FormatMoney and back through QuitarFormatNumer before the label
     * shows it.
     */
    private void ListarTipocambio() {
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0) {

            txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());

        } else {
            // With no rate loaded, id 1 and a 0.00 label are used.
            Id_Tipocambio = 1;
            txtTipoCambio.setText("0.00");
        }
    }

    /**
     * Loads the pending lines of one pre-sale in a worker thread and shows them in the detail
     * grid. filtro is the pre-sale id followed by the branch id, compared with the same text
     * concatenation in SQL; pre-sale 125 in branch 3, for example, arrives as "1253". TIPDOCUMENTO
     * must already be set by getPreventa, because the background step reads and trims it.
     */
    private void EditarDetalleprev(String filtro) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                IdCt = new IdCotizacion();
                LogCta = new LogCotizacion();
                System.err.println(" : " + TIPDOCUMENTO + "  -" + TIPDOCUMENTO.length());
                // Boleta codes take parameter 18 as the LIMIT, invoice codes take parameter 19,
                // and any other code takes parameter 21. A missing parameter yields LIMIT 0, which
                // leaves the grid empty.
                if (TIPDOCUMENTO.trim().equalsIgnoreCase("BVT") || TIPDOCUMENTO.trim().equalsIgnoreCase("B")) {

                    IdCt.setCondicion(" where id_estado=1 and id_cotizapreventa::text || id_sucursal::text='" + filtro + "' and cantidad_pendiente>0 limit " + LineasBoleta() + "");
                } else if (TIPDOCUMENTO.trim().equalsIgnoreCase("FAC") || TIPDOCUMENTO.trim().equalsIgnoreCase("FAV") || TIPDOCUMENTO.trim().equalsIgnoreCase("FA") || TIPDOCUMENTO.trim().equalsIgnoreCase("F")) {

                    IdCt.setCondicion(" where id_estado=1 and id_cotizapreventa::text || id_sucursal::text='" + filtro + "' and cantidad_pendiente>0 limit " + LineasFactura() + "");
                } else {

                    IdCt.setCondicion(" where id_estado=1 and id_cotizapreventa::text || id_sucursal::text='" + filtro + "' and cantidad_pendiente>0 limit " + LineasTiket() + "");

                }
                tblDetalle = LogCta.v_detcotizaprevente_imp(IdCt);
                return tblDetalle;
            }

            @Override
            protected void done() {
                // done() runs on the event thread, so ModelCab is changed here and not in
                // doInBackground. If the query threw, tblDetalle still holds its previous value.
                super.done();
                ModelCab.removeAllRows();
                for (int i = 0; i < tblDetalle.getRowCount(); i++) {

                    // Source columns are not copied one to one. Column 29 goes to Alm at position
                    // 3, positions 4 to 26 take source 3 to 25, and positions 27 to 30 take source
                    // 30 to 33. The perception columns take 36, 38, 37, 39 and 40 in that order,
                    // so source 38 feeds Imp.Percepcion and 37 feeds PorcentPercep.
                    ModelCab.addRow(new Object[]{
                        tblDetalle.getValueAt(i, 0),
                        tblDetalle.getValueAt(i, 1),
                        tblDetalle.getValueAt(i, 2),
                        tblDetalle.getValueAt(i, 29),
                        tblDetalle.getValueAt(i, 3),
                        tblDetalle.getValueAt(i, 4),
                        tblDetalle.getValueAt(i, 5),
                        tblDetalle.getValueAt(i, 6),
                        tblDetalle.getValueAt(i, 7),
                        tblDetalle.getValueAt(i, 8),
                        tblDetalle.getValueAt(i, 9),
                        tblDetalle.getValueAt(i, 10),
                        tblDetalle.getValueAt(i, 11),
                        tblDetalle.getValueAt(i, 12),
                        tblDetalle.getValueAt(i, 13),
                        tblDetalle.getValueAt(i, 14),
                        tblDetalle.getValueAt(i, 15),
                        tblDetalle.getValueAt(i, 16),
                        tblDetalle.getValueAt(i, 17),
                        tblDetalle.getValueAt(i, 18),
                        tblDetalle.getValueAt(i, 19),
                        tblDetalle.getValueAt(i, 20),
                        tblDetalle.getValueAt(i, 21),
                        tblDetalle.getValueAt(i, 22),
                        tblDetalle.getValueAt(i, 23),
                        tblDetalle.getValueAt(i, 24),
                        tblDetalle.getValueAt(i, 25),
                        tblDetalle.getValueAt(i, 30),
                        tblDetalle.getValueAt(i, 31),
                        tblDetalle.getValueAt(i, 32),
                        tblDetalle.getValueAt(i, 33),
                        tblDetalle.getValueAt(i, 36),
                        tblDetalle.getValueAt(i, 38),
                        tblDetalle.getValueAt(i, 37),
                        tblDetalle.getValueAt(i, 39),
                        tblDetalle.getValueAt(i, 40)

                    });

                }

                // Totals are recomputed only after every row is in the model.
                calcularTotales();
            }
        };
        work.execute();
    }

    /**
     * Devuelve el límite de líneas configurado para boletas en los
     * parámetros del sistema
     */
    private int LineasBoleta() {

        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 18;
                return returnValue;
            }
        });
        // The last parameter with flag 18 wins. Its value is read as text, a decimal point is
        // turned into a comma, and only the part before it is kept, so "15.0" becomes "15,0" and
        // then 15.
        String cadena = "0";
        for (EParametros o : search) {
            cadena = o.getValue().toString().replace('.', ',');
        }

        Object[] line = cadena.split(",");
        return Integer.valueOf(line[0].toString());
    }

    /**
     * Uses the same parsing as LineasBoleta, for flag 19. With no such parameter the text stays
     * "0" and the invoice query gets LIMIT 0. Text that is not an integer before the separator
     * makes Integer.valueOf throw.
     */
    private int LineasFactura() {

        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 19;
                return returnValue;
            }
        });
        String cadena = "0";
        for (EParametros o : search) {
            cadena = o.getValue().toString().replace('.', ',');
        }

        Object[] line = cadena.split(",");
        return Integer.valueOf(line[0].toString());
    }

    /**
     * Uses the same parsing for flag 21. It applies to every document code that is neither a
     * boleta code nor an invoice code, and it also prints each match to standard error.
     */
    private int LineasTiket() {

        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 21;
                return returnValue;
            }
        });
        String cadena = "0";
        for (EParametros o : search) {
            cadena = o.getValue().toString().replace('.', ',');
            System.err.println("Nombre :" + o.getNombre() + " value :" + o.getValue() + " id : " + o.getIdflagconfig());
        }

        Object[] line = cadena.split(",");
        return Integer.valueOf(line[0].toString());

    }

    /**
     * Builds the detail model with 36 columns in the order of the COLUM_ constants, then sets
     * widths, the renderer and the hidden columns. Once hiding is done, only #, article number,
     * description, unit, quantity, L.P, unit price, discount and total stay visible.
     */
    private void Cabacera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("#");
        ModelCab.addColumn("Tipo");
        ModelCab.addColumn("Número de artículo");
        ModelCab.addColumn("Alm");
        ModelCab.addColumn("Descripción del artículo");
        ModelCab.addColumn("U.Media");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("L.P");
        ModelCab.addColumn("Precio unitario");
        ModelCab.addColumn("%Dcto");
        ModelCab.addColumn("Total");
        ModelCab.addColumn("+");
        ModelCab.addColumn("id_unidad");//12
        ModelCab.addColumn("id_lista");//13
        ModelCab.addColumn("Subtotal");//14
        ModelCab.addColumn("porcentigv");//15
        ModelCab.addColumn("impbruto");//16
        ModelCab.addColumn("cantidad_edita");//17
        ModelCab.addColumn("ctral_stock");//18
        ModelCab.addColumn("costo_alm");//19
        ModelCab.addColumn("estado");//20
        ModelCab.addColumn("valunidad");//21
        ModelCab.addColumn("valmin");//22
        ModelCab.addColumn("imp.igv");//23
        ModelCab.addColumn("imp.dscto");//24
        ModelCab.addColumn("Op");
        ModelCab.addColumn("id_old");//26
        ModelCab.addColumn("id_unidadventa");//27
        ModelCab.addColumn("valunidad_venta");//28
        ModelCab.addColumn("ancho");//29
        ModelCab.addColumn("largo");//30
        ModelCab.addColumn("sujeto_percepcion");//31
        ModelCab.addColumn("Imp.Percepcion");//32
        ModelCab.addColumn("PorcentPercep");//33
        ModelCab.addColumn("PreSinPercep");//34
        ModelCab.addColumn("TotSinPercep");//35
        // Column 1 is passed to ModelClass.setEditable, which decides what that allows.
        ModelCab.setEditable(1);
        tblGridDetalle.setModel(ModelCab);

        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(25);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TIPO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_ALMACEN).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(120);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(300);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(COLUM_LP).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);
        // The renderer receives COLUM_OP, the position of the hidden Op column.
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_OP));

        // These are model positions from the COLUM_ constants. calcularTotales still reads several
        // of them from ModelCab even though they are not shown.
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{
            COLUM_LISTA,
            COLUM_TIPO,
            COLUM_ALMACEN,
            COLUM_UNIDAD,
            COLUM_CONTROLA_STOCK,
            COLUM_VALUNIDAD,
            COLUM_VALMIN,
            COLUM_ESTADO,
            COLUM_COSTOALMACEN,
            COLUM_IMPBRUTO,
            COLUM_SUBTOTAL,
            COLUM_CANTIDAD_EDITA,
            COLUM_IMPIGV,
            COLUM_OP,
            COLUM_IDOLD,
            COLUM_PORCENTIGV,
            COLUM_ANCHO,
            COLUM_LARGO,
            COLUM_VALUNIDADVENTA,
            COLUM_IDUNIDADVENTA,
            COLUM_AGREGA,
            COLUM_IMPDSCTO,
            COLUM_IMPPERCEPCION,
            COLUM_LARGO,
            COLUM_PRESINPERCEP,
            COLUM_SUJETOPERCEPCION,
            COLUM_TOTSINPERCEP,
            COLUM_PORCENTPERCEP,});
    }

    /**
     * Builds the pre-sale list model. Positions 0 to 4 mirror the source row and 5 to 7 show
     * total, user and state. Position 8 holds an HTML link label, 9 the state id, 10 and 11 stay
     * blank, and 12 holds the seller. Positions 6, 8, 9, 10 and 11 are then hidden.
     */
    private void Cabecera() {
        ModelCli = new ModelClass();
        ModelCli.addColumn("Nr°.Preventa");
        ModelCli.addColumn("Fecha");
        ModelCli.addColumn("RUC/DNI");
        ModelCli.addColumn("CLIENTE");
        ModelCli.addColumn("M");
        ModelCli.addColumn("Total");
        ModelCli.addColumn("Usuario");
        ModelCli.addColumn("Estado");
        ModelCli.addColumn("Pre-Venta");
        ModelCli.addColumn("idestadp");
        ModelCli.addColumn("");
        ModelCli.addColumn("");
        ModelCli.addColumn("Vendedor");
        tblGridCliente.setModel(ModelCli);
        tblGridCliente.getColumnModel().getColumn(0).setPreferredWidth(100);//nro
        tblGridCliente.getColumnModel().getColumn(1).setPreferredWidth(80);//fecha
        tblGridCliente.getColumnModel().getColumn(2).setPreferredWidth(80);//ruc
        tblGridCliente.getColumnModel().getColumn(3).setPreferredWidth(350);//cliente
        tblGridCliente.getColumnModel().getColumn(4).setPreferredWidth(35);//moneda
        tblGridCliente.getColumnModel().getColumn(5).setPreferredWidth(80);//total
        tblGridCliente.getColumnModel().getColumn(6).setPreferredWidth(80);//usuario
        tblGridCliente.getColumnModel().getColumn(7).setPreferredWidth(80);//estado
        tblGridCliente.getColumnModel().getColumn(8).setPreferredWidth(120);//PreVenta
        tblGridCliente.getColumnModel().getColumn(9).setPreferredWidth(0);//idestadp
        tblGridCliente.getColumnModel().getColumn(10).setPreferredWidth(20);
        tblGridCliente.getColumnModel().getColumn(11).setPreferredWidth(20);
        tblGridCliente.getColumnModel().getColumn(12).setPreferredWidth(250);
        // The renderer gets position 9, the state id filled from source column 24.
        tblGridCliente.setDefaultRenderer(Object.class, new RenderTelefono(9));
        Gutil.setOcultarColumnasJTable(tblGridCliente, new int[]{9, 6, 8, 10, 11});
    }

    private void CargarCliete(String filtro) {
        // Comillas simples duplicadas para no romper el literal SQL
        final String filtroSql = filtro == null ? null : filtro.replace("'", "''");

        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdC = new IdSistema();
                LogC = new LogCotizacion();
                DateTime fecha = new DateTime(txtFecha.getDate());
                // chkTodos only affects the next reload, since ticking it has no listener of its
                // own.
                if (chkTodos.isSelected()) {
                    IdC.setCondicion(" where id_sucursal=" + format.getIdTienda() + "  and BLOQUEAR_ENCAJA =false and COALESCE(documento,'') || COALESCE(doc_persona,'') || COALESCE(cliente,'') ilike '%" + filtroSql + "%' and cantidad_pendiente>0");
                } else {
                    IdC.setCondicion(" where id_sucursal=" + format.getIdTienda() + " and  CAST(FECHA AS DATE)='"
                            + fecha.getDate() + "' and BLOQUEAR_ENCAJA =false and COALESCE(documento,'') || COALESCE(doc_persona,'') || COALESCE(cliente,'') ilike '%" + filtroSql + "%' and cantidad_pendiente>0");
                }

                // The result is kept in tblListPreventa so the selection handlers and grabar can
                // read columns that ModelCli does not copy.
                tblListPreventa = LogC.V_CABPREVENTA(IdC);
                return tblListPreventa;
            }

            @Override
            protected void done() {
                super.done();
                String css = "<style type='text/css'>"
                        + ".link {text-decoration: none;font-weight: bold;color:#000000;}"
                        + ".link_hover{color:rgb(255,0,0);text-decoration:underline;}"
                        + "</style>";
                // The grid is cleared even when the query returned null, which leaves the list
                // empty.
                ModelCli.removeAllRows();
                if (tblListPreventa != null) {
                    for (int i = 0; i < tblListPreventa.getRowCount(); i++) {
                        String cad_css = "<html><style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}.link_hover{color:rgb(255,0,0);text-decoration:underline;}</style><span class='link_hover'>Documentos<span/></html>";

                        // Rows are appended in source order, so view row i stays equal to
                        // tblListPreventa row i. Grid column 5 shows source column 10, and source
                        // column 24 feeds the hidden state id.
                        ModelCli.addRow(new Object[]{
                            tblListPreventa.getValueAt(i, 0),
                            tblListPreventa.getValueAt(i, 1),
                            tblListPreventa.getValueAt(i, 2),
                            tblListPreventa.getValueAt(i, 3),
                            tblListPreventa.getValueAt(i, 4),
                            tblListPreventa.getValueAt(i, 10),
                            tblListPreventa.getValueAt(i, 11),
                            tblListPreventa.getValueAt(i, 12),
                            cad_css,
                            tblListPreventa.getValueAt(i, 24), "", "", tblListPreventa.getValueAt(i, 15)
                        });
                    }
                }
            }
        };
        work.execute();
    }

    /**
     * Every typed or deleted character reloads the list through printIt. changedUpdate reports
     * only attribute changes, which printIt ignores.
     */
    private void setJTexFieldChanged_cliente(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Insert and remove events each start a new CargarCliete worker with the full text. Fast
     * typing therefore launches several queries, and each worker's done() refills ModelCli from
     * tblListPreventa.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {

        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            ChangedCliente();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            ChangedCliente();
        }
    }

    private void ChangedCliente() {
        CargarCliete(txtSearch.getText());
    }

    /**
     * Copies the header of the selected pre-sale into the fields that EditarDetalleprev,
     * Seleccionapagos and grabar read, but only when source column 31 is positive. Otherwise it
     * shows an alert and leaves the earlier values in place, and the callers still go on to load
     * the detail. With no row selected, getSelectedRow returns -1 and the lookup throws.
     */
    private void getPreventa(ListTableModel tblPreventa) {

        int row = tblGridCliente.getSelectedRow();

        if (Double.valueOf(tblPreventa.getValueAt(tblGridCliente.getSelectedRow(), 31).toString()) > 0) {
            Id_cliente = tblPreventa.getValueAt(row, 19).toString();
            Id_direccion = tblPreventa.getValueAt(row, 20).toString();
            DOC_CLIENTE = tblPreventa.getValueAt(row, 2).toString();
            NOMBRE_CLIENTE = tblPreventa.getValueAt(row, 3).toString();
            VENDEDOR = tblPreventa.getValueAt(row, 15).toString();
            TIPO_VENTA = tblPreventa.getValueAt(row, 5).toString();
            MONEDA = tblPreventa.getValueAt(row, 4).toString();
            Id_vendedor = tblPreventa.getValueAt(row, 16).toString();
            // Together with the branch id in column 27, this identifies the pre-sale. grabar
            // parses both as integers.
            Id_cotizapreventa = tblPreventa.getValueAt(row, 26).toString();
            Id_Sucursalprev = Integer.valueOf(tblPreventa.getValueAt(row, 27).toString());
            // Read from column 35, then trimmed and compared by EditarDetalleprev to choose the
            // line limit.
            TIPDOCUMENTO = tblPreventa.getValueAt(row, 35).toString();
            DIRECCION = tblPreventa.getValueAt(row, 38).toString();
        } else {
            //En el caso de que ya se haya facturado toda la preventa
            JOptionPane.showMessageDialog(rootPane, "La preventa ya ha sido facturada en su totalidad", "Alerta", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Saves the loaded pre-sale as a sale. It fills IdFacturacion from the fields set by
     * getPreventa and calcularTotales, and a modal dialog chooses the document, series and
     * payments. It then fills IdCaja and, for credit sales, IdCreditos, and calls
     * GrabarFacturacionpreventa once. Nothing is written when the dialog is cancelled. A failed
     * number parse surfaces as NumberFormatException.
     */
    private void grabar() {

        IdFac = new IdFacturacion();
        LogFac = new LogFacturacion();
        IdCaj = new IdCaja();
        IdCred = new IdCreditos();
        Datos = new ArrayList();

        IdFac.setOp(1);
        IdFac.setId_detatencion("");
        // Sale type, operation and branch come straight from the selected list row, at columns 23,
        // 25 and 27.
        IdFac.setId_tipoventa(Integer.valueOf(tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 23).toString()));
        // The sale itself is sent with exchange-rate id 1, while the cash movement below uses
        // Id_Tipocambio.
        IdFac.setId_tipocambio(1);
        IdFac.setId_igv(1);
        IdFac.setId_direccion(Long.valueOf(Id_direccion));
        IdFac.setId_pedido(null);
        IdFac.setId_tranzaccion("20");

        // The chosen date is turned into a Timestamp string for the database layer.
        IdFac.setFecha_venta(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdFac.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(format.QuitarFormatNumer(IMP_BRUTO))));
        IdFac.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(IMP_DSCTO)));
        IdFac.setImp_neto(new BigDecimal(format.QuitarFormatNumer(format.QuitarFormatNumer(IMP_NETO))));
        IdFac.setImp_igv(new BigDecimal(format.QuitarFormatNumer(format.QuitarFormatNumer(IMP_IGV))));
        IdFac.setImp_redondeo(new BigDecimal("0.00"));
        IdFac.setImp_total(new BigDecimal(format.QuitarFormatNumer(format.QuitarFormatNumer(IMP_TOTAL))));
        IdFac.setTasa_persepcion(new BigDecimal("0.00"));
        IdFac.setValor_venta(new BigDecimal(format.QuitarFormatNumer(format.QuitarFormatNumer(VALOR_VENTA))));
        IdFac.setId_estado(1);
        IdFac.setId_cliente(Id_cliente);
        IdFac.setId_operacion(Integer.valueOf(tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 25).toString()));

        IdFac.setId_sucursal(Integer.valueOf(tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 27).toString()));
        // op is 1 here, which selects the Insert action.
        IdFac.setOp(op);
        IdFac.setModelo(ModelCab);
        if (op == 1) {
            IdFac.setAccion("Insert");
        } else {
            IdFac.setAccion("Update");
        }
        IdFac.setTabla("almacen.tbl_familia");
        IdFac.setId_usuario(frmLogin.Id_Usuario);

        // The sale-type text in column 5 is split at "->" and only the first part is tested.
        // matches() requires that whole part to equal CREDITO in any letter case, so "Credito->x"
        // takes the credit path and "CREDITO 30" does not.
        String[] ob = tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 5).toString().split("->");
        System.out.println("Object :" + ob[0]);

        Pattern email = Pattern.compile("CREDITO", Pattern.CASE_INSENSITIVE);
        String CadenaObtenida = ob[0];
        Matcher fit = email.matcher(CadenaObtenida);

        // validac stays -1 unless a dialog confirms, and only the value 1 lets the save go ahead.
        int validac = -1;
        if (fit.matches()) {
            // Datos was just recreated, so Seleccionapagos fills it from index 0. frmVisorCredito
            // receives it together with the sale date.
            Seleccionapagos();
            fechaFac = txtFecha.getDate();
            frmVisorCredito v = new frmVisorCredito(null, true, fechaFac, Datos);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            // On confirmation the credit header and instalments are copied. v.Datos supplies the
            // currency at index 1, voucher id at 7, series at 8, number at 9 and template at 11.
            if (v.op_ok == 1) {
                Plantilla = "";
                ObtenerCabCreditos(v.CabCreditos);
                CuotasCreditos(v.ModelCreditos);
                serie = v.Datos.get(8).toString();
                numero = v.Datos.get(9).toString();
                id_comprobante = Integer.valueOf(v.Datos.get(7).toString());
                Plantilla = v.Datos.get(11).toString();
                id_moneda = Integer.valueOf(v.Datos.get(1).toString());
                validac = 1;
                // The cash movement is filled only when payments were entered. With none, IdCaj
                // gets only the series, number and voucher that are set further down.
                if (v.ModelPag.getRowCount() > 0) {

                    IdCaj.setId_caja_destino(Integer.valueOf(v.Datos.get(6).toString()));
                    IdCaj.setId_sucursal_mov(Integer.valueOf(format.getIdTienda()));
                    IdCaj.setId_vendedor(frmLogin.Id_Persona);
                    IdCaj.setDescargo(false);
                    IdCaj.setImp_mora(new BigDecimal("0.00"));
                    // Indexes 2, 3 and 4 of v.Datos feed the movement, change and received
                    // amounts, and index 6 feeds the destination cash box.
                    IdCaj.setImp_moviento(new BigDecimal(format.QuitarFormatNumer(v.Datos.get(2).toString())));
                    IdCaj.setImp_recibido(new BigDecimal(format.QuitarFormatNumer(v.Datos.get(4).toString())));
                    IdCaj.setImp_vuelto(new BigDecimal(format.QuitarFormatNumer(v.Datos.get(3).toString())));
                    IdCaj.setGlosa("");
                    IdCaj.setId_comprobante_caja(Integer.valueOf(v.Datos.get(7).toString()));
                    IdCaj.setId_moneda(id_moneda);
                    IdCaj.setId_tipocambio(Id_Tipocambio);
                    IdCaj.setId_sucursal_mov(Integer.valueOf(format.getIdTienda()));
                    IdCaj.setId_usuario(frmLogin.Id_Usuario);
                    IdCaj.setDoc_referencia("");
                    IdCaj.setId_estado(1);
                    IdCaj.setOp(op);
                    IdCaj.setModelMov(v.ModelPag);
                    IdCaj.setGenMov(true);
                    IdCaj.setOp_contado(1);
                    IdCaj.setPuntos(new BigDecimal("0.00"));
                    IdCaj.setId_turno(Integer.valueOf(frmLogin.Id_Turno));
                }

            }
        } else {
            // Non-credit sales use frmVisorFacMultiples with the same Datos layout. That dialog
            // also returns a bank account at index 12, which may be null, and a concept at index
            // 13.
            Seleccionapagos();
            frmVisorFacMultiples v = new frmVisorFacMultiples(null, true, Datos);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            if (v.op == 1) {
                serie = v.Datos.get(8).toString();
                numero = v.Datos.get(9).toString();
                id_comprobante = Integer.valueOf(v.Datos.get(7).toString());
                Plantilla = v.Datos.get(11).toString();
                id_moneda = Integer.valueOf(v.Datos.get(1).toString());
                validac = 1;
                IdCaj.setId_caja_destino(Integer.valueOf(v.Datos.get(6).toString()));
                IdCaj.setId_sucursal_mov(Integer.valueOf(format.getIdTienda()));
                IdCaj.setId_vendedor(frmLogin.Id_Persona);
                IdCaj.setDescargo(false);
                IdCaj.setImp_mora(new BigDecimal("0.00"));
                IdCaj.setImp_moviento(new BigDecimal(format.QuitarFormatNumer(v.Datos.get(2).toString())));
                IdCaj.setImp_recibido(new BigDecimal(format.QuitarFormatNumer(v.Datos.get(4).toString())));
                IdCaj.setImp_vuelto(new BigDecimal(format.QuitarFormatNumer(v.Datos.get(3).toString())));
                IdCaj.setGlosa("");
                IdCaj.setId_comprobante_caja(Integer.valueOf(v.Datos.get(7).toString()));
                IdCaj.setId_moneda(id_moneda);
                IdCaj.setId_tipocambio(Id_Tipocambio);
                IdCaj.setId_sucursal_mov(Integer.valueOf(format.getIdTienda()));
                IdCaj.setId_usuario(frmLogin.Id_Usuario);
                IdCaj.setDoc_referencia("");
                IdCaj.setId_estado(1);
                IdCaj.setOp(op);
                IdCaj.setModelMov(v.ModelPag);
                IdCaj.setGenMov(true);
                IdCaj.setOp_contado(1);
                IdCaj.setPuntos(new BigDecimal("0.00"));
                IdCaj.setId_turno(Integer.valueOf(frmLogin.Id_Turno));
                IdCaj.setId_cuentabanco(v.Datos.get(12) == null ? null : Integer.valueOf(v.Datos.get(12).toString()));
                IdCaj.setId_concepto((String) v.Datos.get(13));
                IdCaj.setDni_cliente(DOC_CLIENTE);
                IdCaj.setNomape_cliente(NOMBRE_CLIENTE);
                IdCaj.setId_personaingdiv(Id_cliente);
            }
            // A cancelled dialog sends focus back to the pre-sale number field and keeps validac
            // at -1.
            if (v.op != 1) {
                txtNroPreventa.requestFocus();
                validac = -1;
            }

        }

        if (validac == 1) {

            // Series, number and voucher are applied to the cash movement here, on both paths.
            IdCaj.setSerie(serie);
            IdCaj.setNumero(numero);
            IdCaj.setId_comprobante_caja(id_comprobante);
            //Creditos
            if (ModelCreditos.getRowCount() > 0) {

                IdCred.setOp(op);
                IdCred.setId_credito(Id_Credito);
                IdCred.setFec_emision(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
                IdCred.setImp_credito(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(0).toString())));
                IdCred.setNro_cuotas(ModelCreditos.getRowCount());
                // BigInteger.ONE makes the surcharge exactly 1.
                IdCred.setImp_recargo(new BigDecimal(BigInteger.ONE));
                IdCred.setImp_cuotacapital(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(14).toString())));
                System.err.println("**** " + CabCreditos.get(15).toString());
                IdCred.setImp_cuota(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(15).toString())));
                IdCred.setImp_amortizacion(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(1).toString())));
                IdCred.setIntervalo_cuota(Integer.parseInt(CabCreditos.get(6).toString()));
                IdCred.setNro_cuotas_pago_interes(Integer.parseInt(CabCreditos.get(7).toString()));
                IdCred.setDias_gracia(Integer.parseInt(CabCreditos.get(17).toString()));
                IdCred.setId_sucursal(Integer.valueOf(format.getIdTienda()));
                IdCred.setId_estado(1);
                IdCred.setId_Prodcreditos(0);
                IdCred.setOp_cred(1);
            } else {
                IdCred.setOp_cred(0);// no genera
            }
            // The instalment model is passed even when it is empty, together with op_cred 0.
            IdCred.setCreditos(ModelCreditos);
            //Estado
            IdFac.setPendiente(false);
            IdFac.setId_moneda(id_moneda);
            IdFac.setNumdoc_facturacion(numero);
            IdFac.setId_vendedor(Id_vendedor);
            IdFac.setId_comprobante(id_comprobante);
            IdFac.setSerie_facturacion(serie);
            IdFac.setOp_vale(op_fac_vales);
            IdFac.setId_vales(idVales);
            System.err.println("Turno seleccionado :" + frmLogin.Id_Turno);
            // Id_cotizapreventa and Id_Sucursalprev link the sale back to the pre-sale whose
            // pending lines were loaded.
            IdFac.setId_cotizapreventa(Integer.valueOf(Id_cotizapreventa));
            IdFac.setId_sucursalpreventa(Id_Sucursalprev);
            IdFac.setDNI_CLIENTE(DOC_CLIENTE);
            IdFac.setNOMAPE_CLIENTE(NOMBRE_CLIENTE);
            IdFac.setDIRECCION_CLIENTE(DIRECCION);
            IdFac.setImp_percepcion(new BigDecimal(format.QuitarFormatNumer(IMP_PERCEPCION)));
            // Returns an array whose first element is "Ok" on success. Elements 1 and 2 are then
            // joined into the key that getResult compares with id_facturacion::text ||
            // id_sucursal::text.
            Object obj[] = LogFac.GrabarFacturacionpreventa(IdFac, IdCaj, IdCred);
            if (obj[0].equals("Ok")) {
                JOptionPane.showMessageDialog(rootPane, "El proceso ha sido efectuado con exito", "Informacion del sistema", JOptionPane.INFORMATION_MESSAGE);
                // Limpiar runs before printing but leaves Plantilla set, so the preview still
                // finds its template.
                Limpiar();

                // A sale id of 540 and a branch of 3, for example, join to "5403".
                ValidaImprecion(obj[1].toString() + obj[2].toString());
                CargarCliete(txtSearch.getText());
                txtSearch.requestFocusInWindow();
            } else {
                // On failure the whole result array is shown as the dialog message, and the form
                // keeps its data so the save can be tried again.
                JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    /**
     * Opens its own database connection and passes company data, the user, that connection and an
     * en_US locale as report parameters. It then shows a preview of the Plantilla template filled
     * with the rows from getResult. The connection is closed once getReporView returns.
     */
    private void ValidaImprecion(String id_movimiento) {
        System.err.println("Plantilla :" + Plantilla);
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setInput(Plantilla);
        report.setParameters(parametro);
        report.setResult(getResult(id_movimiento));
        report.loadReport();
        report.setTitle("Vista previa de documento de venta");
        report.getReporView(this);
        con.CerrarConexion();
    }

    /**
     * Queries the printable rows of the sale whose id and branch id, joined as text, equal
     * nroMovimiento. Any exception is logged and null is returned, and that null is then passed to
     * the report as its result.
     */
    private ResultSet getResult(String nroMovimiento) {
        ResultSet rs = null;
        try {
            IdF = new IdFacturacion();
            LogF = new LogFacturacion();
            IdF.setCondicion(" where  id_facturacion::text ||  id_sucursal::text='" + nroMovimiento + "' ");
            rs = LogF.v_impdocventas_r(IdF);

            return rs;
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVisorFacMultiples.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }
    }

    /**
     * Creates a fresh, empty instalment model with 12 columns and passes capital, interest and
     * days (positions 2, 3 and 7) to setEditable. Replacing the object rather than clearing it is
     * how grabar's row-count check returns to zero.
     */
    private void CabeceraModelCreditos() {
        ModelCreditos = new ModelClass();
        ModelCreditos.addColumn("Cuota");
        ModelCreditos.addColumn("Fecha");
        ModelCreditos.addColumn("Capital");//2
        ModelCreditos.addColumn("Intereses");//3
        ModelCreditos.addColumn("Monto Couta");//4
        ModelCreditos.addColumn("Pagos");//5
        ModelCreditos.addColumn("Saldo");//6
        ModelCreditos.addColumn("Dias");//7
        ModelCreditos.addColumn("id_estado");//8
        ModelCreditos.addColumn("id_cuota");//9
        ModelCreditos.addColumn("dias_gracia");//10
        ModelCreditos.addColumn("op");//11
        ModelCreditos.setEditable(2);
        ModelCreditos.setEditable(3);
        ModelCreditos.setEditable(7);
    }

    /**
     * Resets ModelCreditos, then copies the first 12 columns of every instalment row from the
     * credit dialog, so the source model needs at least 12 columns.
     */
    private void CuotasCreditos(ModelClass Model) {
        CabeceraModelCreditos();
        for (int i = 0; i < Model.getRowCount(); i++) {
            ModelCreditos.addRow(new Object[]{
                Model.getValueAt(i, 0),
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
                Model.getValueAt(i, 11)
            });
        }
    }

    /**
     * Appends the 14 arguments that the payment dialogs read by position. Net amount goes at 0 and
     * again at 7, source column 22 at 1, client and address ids at 2 and 3, rate id and rate text
     * at 4 and 5, and client name, document and document type at 8 to 10. Blanks go at 6, 11 and
     * 12, and the integer 1 at 13. It appends rather than replaces, so Datos must start empty, as
     * grabar ensures.
     */
    private void Seleccionapagos() {
        Datos.add(format.QuitarFormatNumer(IMP_NETO));
        Datos.add(tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 22));
        Datos.add(Id_cliente);
        Datos.add(Id_direccion);
        Datos.add(Integer.valueOf(Id_Tipocambio));
        Datos.add(txtTipoCambio.getText());
        Datos.add("");
        Datos.add(format.QuitarFormatNumer(IMP_NETO));
        Datos.add(NOMBRE_CLIENTE);
        Datos.add(DOC_CLIENTE);
        Datos.add(TIPDOCUMENTO);
        Datos.add("");
        Datos.add("");
        Datos.add(Integer.valueOf(1));
    }

    /**
     * Copies entries 0 to 17 of the credit dialog header into a new list, and a shorter list
     * throws IndexOutOfBoundsException. grabar later reads positions 0, 1, 6, 7, 14, 15 and 17.
     */
    private void ObtenerCabCreditos(ArrayList dat) {
        CabCreditos = new ArrayList();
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
     * Clears the detail grid and the client, address and seller ids, then resets the instalment
     * model. Amounts, document type, client name and Plantilla keep their values until they are
     * overwritten by the next selection or save.
     */
    private void Limpiar() {
        Gutil.limpiarDatos(tblGridDetalle, ModelCab);
        Id_vendedor = null;
        Id_cliente = null;
        Id_direccion = null;
        CabeceraModelCreditos();
    }

    @SuppressWarnings("unchecked")
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jLabel11 = new javax.swing.JLabel();
        txtTipoCambio = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtSearch = new javax.swing.JTextField();
        txtNroPreventa = new javax.swing.JTextField();
        jButton6 = new javax.swing.JButton();
        chkTodos = new javax.swing.JCheckBox();
        jPanel1 = new javax.swing.JPanel();
        pnlCabecera = new javax.swing.JPanel();
        jScrollCliente = new javax.swing.JScrollPane();
        tblGridCliente = new javax.swing.JTable();
        pnlDetalle = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGridDetalle = new javax.swing.JTable();
        jPanel5 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jButton7 = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(1024, 600));

        jPanel2.setPreferredSize(new java.awt.Dimension(0, 62));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 30));

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/text_page.png"))); // NOI18N
        jButton1.setText("Correlativos");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/user.png"))); // NOI18N
        jButton2.setText("Clientes");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        jButton4.setText("Editar datos");
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton4);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/printing_une.png"))); // NOI18N
        jButton3.setText("Visor de venta");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton5.setText("Salir");
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton5);

        jLabel11.setText("T.cambio :");
        jToolBar1.add(jLabel11);

        txtTipoCambio.setText("0.00");
        jToolBar1.add(txtTipoCambio);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel3.setPreferredSize(new java.awt.Dimension(130, 35));
        jPanel3.setLayout(null);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Nro.Pre-venta :");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(0, 2, 90, 27);

        // Enter reloads and Down moves into the list. Text edits also reload through the document
        // listener.
        txtSearch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSearchKeyPressed(evt);
            }
        });
        jPanel3.add(txtSearch);
        txtSearch.setBounds(210, 2, 460, 27);

        txtNroPreventa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtNroPreventaActionPerformed(evt);
            }
        });
        txtNroPreventa.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNroPreventaKeyPressed(evt);
            }
        });
        jPanel3.add(txtNroPreventa);
        txtNroPreventa.setBounds(100, 2, 100, 27);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        jButton6.setText("Actualiar");
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton6);
        jButton6.setBounds(670, 2, 140, 27);

        chkTodos.setText("Todos");
        jPanel3.add(chkTodos);
        chkTodos.setBounds(830, 2, 120, 27);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlCabecera.setPreferredSize(new java.awt.Dimension(0, 250));
        pnlCabecera.setLayout(new java.awt.BorderLayout());

        // Placeholder model that Cabecera replaces right after initComponents returns.
        tblGridCliente.setModel(new javax.swing.table.DefaultTableModel(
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
        // Both the mouse handler and the key handler load the selected pre-sale and its lines.
        tblGridCliente.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridClienteMouseClicked(evt);
            }
        });
        tblGridCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblGridClienteKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                tblGridClienteKeyReleased(evt);
            }
        });
        jScrollCliente.setViewportView(tblGridCliente);

        pnlCabecera.add(jScrollCliente, java.awt.BorderLayout.CENTER);

        jPanel1.add(pnlCabecera, java.awt.BorderLayout.CENTER);

        pnlDetalle.setPreferredSize(new java.awt.Dimension(831, 250));
        // Places the detail grid on the left and the 200-pixel button panel on the right, side by
        // side.
        pnlDetalle.setLayout(new javax.swing.BoxLayout(pnlDetalle, javax.swing.BoxLayout.LINE_AXIS));

        jPanel4.setLayout(new java.awt.BorderLayout());

        // Placeholder model that Cabacera replaces in the constructor.
        tblGridDetalle.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(tblGridDetalle);

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pnlDetalle.add(jPanel4);

        jPanel5.setPreferredSize(new java.awt.Dimension(200, 250));
        jPanel5.setLayout(null);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Fecha :");
        jPanel5.add(jLabel9);
        jLabel9.setBounds(10, 10, 70, 22);
        jPanel5.add(txtFecha);
        txtFecha.setBounds(90, 10, 110, 22);

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/Sharpoint2013.png"))); // NOI18N
        jButton7.setText("Mov.Diversos");
        jButton7.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton7.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton7);
        jButton7.setBounds(50, 40, 110, 80);

        jButton9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/chart.png"))); // NOI18N
        jButton9.setText("Anticipos");
        jButton9.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton9.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton9);
        jButton9.setBounds(50, 130, 120, 80);

        pnlDetalle.add(jPanel5);

        jPanel1.add(pnlDetalle, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * The Visor de venta button saves only when the detail grid has rows. Only
     * NumberFormatException from grabar is caught and shown; other runtime errors propagate to the
     * event thread.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        if (tblGridDetalle.getRowCount() > 0) {
            try {
                grabar();
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(rootPane, e.getMessage(), "Aviso", JOptionPane.ERROR_MESSAGE);
                Logger.getLogger(frmImprimirPedidos.class.getName()).log(Level.SEVERE, null, e);
            }
        } else {
            format.Message(this, "Aviso", "No exite ningun registro para realizar este proceso", JOptionPane.WARNING_MESSAGE).setVisible(true);
        }
    }

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // A listener can veto setClosed; in that case the veto is logged and the frame stays
            // open.
            this.setClosed(true);

        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Enter forces a reload even without an edit. Down moves focus to the list and selects its
     * first row when there is one.
     */
    private void txtSearchKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            CargarCliete(txtSearch.getText());
        }

        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (tblGridCliente.getRowCount() > 0) {
                jScrollCliente.requestFocus();
                tblGridCliente.requestFocus();
                tblGridCliente.changeSelection(0, 0, false, false);

            }
        }

    }

    private void txtNroPreventaActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void txtNroPreventaKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void tblGridClienteKeyPressed(java.awt.event.KeyEvent evt) {
    }

    /**
     * Runs on the first click of any click sequence, so a double click has already loaded the row.
     * The detail loads even after getPreventa's alert. Source columns 26 and 27 give the pre-sale
     * and branch ids, joined as text.
     */
    private void tblGridClienteMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 1) {
            getPreventa(tblListPreventa);
            EditarDetalleprev(tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 26).toString() + tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 27).toString());

        }

    }

    /**
     * Handled on key release because JTable's own key bindings move the selection on key press. By
     * release the selection has already moved, so the newly selected row is loaded.
     */
    private void tblGridClienteKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN) {

            getPreventa(tblListPreventa);
            EditarDetalleprev(tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 26).toString() + tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 27).toString());
        }
    }

    /**
     * Covers the main window with a glass pane while the income dialog is shown, and removes it as
     * soon as setVisible returns.
     */
    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {
        DisabledGlassPane glassPane = new DisabledGlassPane();
        JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Procesando....!!");
        frmNewIngresosDiversos v = new frmNewIngresosDiversos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        glassPane.deactivate();

    }

    /**
     * Uses the same overlay pattern for the advance-payment dialog.
     */
    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {
        DisabledGlassPane glassPane = new DisabledGlassPane();
        JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Procesando....!!");
        frmNewAnticipo f = new frmNewAnticipo(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        glassPane.deactivate();
    }

    /**
     * Reloads with the current search text.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {
        CargarCliete(txtSearch.getText());
    }

    /**
     * Replaces the frame's root pane so that F5 saves and F2 clears from anywhere inside the
     * window, while Escape is bound to an empty action. F5 calls grabar directly, without the row
     * check and NumberFormatException handling of the Visor de venta button. JInternalFrame's
     * constructor calls this method before this class's fields are initialized, so the listeners
     * reach instance state only when a key is pressed.
     */
    @Override
    protected JRootPane createRootPane() {

        final ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {

            }
        };

        final ActionListener F5 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                grabar();
            }
        };

        final ActionListener F2 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                Limpiar();
            }
        };

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        // WHEN_IN_FOCUSED_WINDOW makes the bindings fire whichever child component has focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;

    }

    // Variables declaration - do not modify                     
    private javax.swing.JCheckBox chkTodos;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton7;
    private javax.swing.JButton jButton9;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollCliente;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JPanel pnlCabecera;
    private javax.swing.JPanel pnlDetalle;
    private javax.swing.JTable tblGridCliente;
    private javax.swing.JTable tblGridDetalle;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtNroPreventa;
    private javax.swing.JTextField txtSearch;
    private javax.swing.JLabel txtTipoCambio;
    // End of variables declaration                   
}
