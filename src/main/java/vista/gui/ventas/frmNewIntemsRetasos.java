/*
 * Dialog for entering retazo rows for one product and item: it converts a quantity between two
 * units of that product from the price list, tracks the running balance, and sets the Retaceo flag
 * of each row. The rows are stored in the static table frmNewVentaDirecta.ModelRetazos, which the
 * caller also reads. The grid model ModelCab is only a filtered copy that VerMedidas rebuilds from
 * the shared rows whose product and item columns match CODIGO and ITEM, in their original order.
 * The data constructor loads, in this order, the user, the NI and NS document types with their
 * series and next numbers, the product's units, the grid header, and any existing rows. Adding a
 * line writes to the shared table and appends placeholder rows. It then recomputes the balance and
 * the flags on the grid and deletes the placeholders again; filaRetazo maps each grid row back to
 * its shared row for every deletion.
 */
package vista.gui.ventas;

import Almacen.EPrecios;
import Almacen.LPrecios;

import Common.EDocumento;
import Common.ESeries;
import Common.ESucursal;
import Common.LComprobantes;
import Common.LSeries;
import Common.LSucursal;

import Components.ComboBox.ComboBoxModel;

import Security.ESeriesUsuario;
import Security.EUsuario;
import Security.LSeriesUsuario;
import Security.LUsuario;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import sistema.ModelClass;

import util.Gutil;

import vista.gui.configuracion.frmNewCorrelativos;

public class frmNewIntemsRetasos extends JDialog {

    /**
     * Instance used for table styling, money formatting, and the current company and store ids
     * that the filters below compare against.
     */
    Gutil format = new Gutil();
    /**
     * Base unit choices. The value is the price row's sale-unit id and the item is its label.
     * ValUnidadBase parses the selected value as an int unit id, and Add copies the value and the
     * label into columns 21 and 1.
     */
    private ComboBoxModel cboUnidadBase;
    /**
     * Product code from data[0]. It is compared trimmed and case-insensitive with price rows, and
     * case-insensitive with column 23 of the shared rows, so it decides which rows this dialog
     * sees.
     */
    private String CODIGO;
    private String ID_UNIDAD;
    /**
     * Item from data[5]. A shared row matches when its column 24 parses to the same integer, so
     * "05" and "5" match, while a non-numeric value throws NumberFormatException in VerMedidas and
     * filaRetazo.
     */
    String ITEM;
    private String LISTA;
    /**
     * Mode from data[7]. Only the value 1 lets Add, AddRows, VerMedidas and QuitarItem read or
     * write the shared table; with any other value the grid is cleared and stays empty.
     */
    int op_form;
    private ComboBoxModel cboUnidadDestino;
    /**
     * Series models for the NS and NI types. The value is the series template and the item is the
     * series text that NumeroNS and NumeroNI look up.
     */
    private ComboBoxModel cboSeriesNS;
    private ComboBoxModel cboSeriesNI;
    /**
     * Template and printer of the last series matched by NumeroNI or NumeroNS. Both methods write
     * them, so the later call wins; at construction that is NumeroNS.
     */
    private String Plantilla;
    private String Impresora;
    private ComboBoxModel cboComprobanteNI;
    private ComboBoxModel cboComprobanteNS;
    /**
     * Person and address of the branch whose id equals the current store, set by
     * ClienteRefSucursal and copied into columns 15 and 16 of every row Add creates. If no branch
     * matches, they stay null and 0.
     */
    private String ID_CLIENTE_REF;
    private long ID_DIRECCION_REF;
    /**
     * First user returned by LUsuario.Usuario(). It must be set before InitTablas, because
     * DefaultSerie and DefaultSerieNS compare each series owner with its id; an empty user list
     * makes the constructor throw NoSuchElementException.
     */
    private EUsuario ListUsuario;
    /**
     * Starts at 1 and is never assigned again in this class, so the op == 1 checks in NumeroNI,
     * NumeroNS and QuitarItem always pass.
     */
    private int op = 1;
    private Vector DatCorel;
    /**
     * Grid model created by Cabecera with 26 columns. It is null until then, and the two-argument
     * constructor never calls Cabecera.
     */
    private ModelClass ModelCab;
    /**
     * Costs of the last price rows matched by ValUnidadDestino and ValUnidadBase. If a lookup
     * matches nothing, the earlier value is kept. Add stores them in columns 18 and 17.
     */
    private double costoDest;
    private double costoBase;
    private String PRODUCTO;
    String id_almacen;
    //REPRESENTA EL INDICE DE LAS COLUMNAS
    private static int COLUM_CONVERTIR = 0;
    /**
     * Each index is the previous one plus one, so the set runs from 0 to 25. This is the same
     * order in which Cabecera adds columns and Add and AddRows fill shared rows, so reordering any
     * one of the three breaks the other two.
     */
    private static int COLUM_UNDBASE = COLUM_CONVERTIR + 1;
    private static int COLUM_VALORBASE = COLUM_UNDBASE + 1;
    private static int COLUM_CANTCONVERTIDA = COLUM_VALORBASE + 1;
    private static int COLUM_UNDVENTA = COLUM_CANTCONVERTIDA + 1;
    private static int COLUM_VALORVENTA = COLUM_UNDVENTA + 1;
    private static int COLUM_CANTVENTA = COLUM_VALORVENTA + 1;
    private static int COLUM_SALDO = COLUM_CANTVENTA + 1;
    /**
     * Column 8 holds a Boolean. Add stores the checkbox state, AddRows stores false, and
     * CalculateRetazo overwrites it on the grid.
     */
    private static int COLUM_RETACEO = COLUM_SALDO + 1;
    private static int COLUM_ID_COMPROBANTE_NI = COLUM_RETACEO + 1;
    private static int COLUM_SERIE_NI = COLUM_ID_COMPROBANTE_NI + 1;
    private static int COLUM_NUMERO_NI = COLUM_SERIE_NI + 1;
    private static int COLUM_ID_COMPROBANTE_NS = COLUM_NUMERO_NI + 1;
    private static int COLUM_SERIE_NS = COLUM_ID_COMPROBANTE_NS + 1;
    private static int COLUM_NUMERO_NS = COLUM_SERIE_NS + 1;
    private static int COLUM_ID_CLIENTE_REF = COLUM_NUMERO_NS + 1;
    private static int COLUM_ID_DIRECCION_REF = COLUM_ID_CLIENTE_REF + 1;
    private static int COLUM_COSTO_BASE = COLUM_ID_DIRECCION_REF + 1;
    private static int COLUM_COSTO_DESTINO = COLUM_COSTO_BASE + 1;
    private static int COLUM_DESCRIPCION_LINEA = COLUM_COSTO_DESTINO + 1;
    private static int COLUM_ID_TRANZACCION = COLUM_DESCRIPCION_LINEA + 1;
    private static int COLUM_ID_UNIDADBASE = COLUM_ID_TRANZACCION + 1;
    private static int COLUM_ID_UNIDADDESTINO = COLUM_ID_UNIDADBASE + 1;
    /**
     * COLUM_ID_PRODUCTO and COLUM_ITEM evaluate to 23 and 24, the literal column numbers that
     * VerMedidas and filaRetazo match on.
     */
    private static int COLUM_ID_PRODUCTO = COLUM_ID_UNIDADDESTINO + 1;
    private static int COLUM_ITEM = COLUM_ID_PRODUCTO + 1;
    private static int COLUM_ID_ALMACEN = COLUM_ITEM + 1;
    /**
     * Counts the placeholder rows appended by AddRows; it is reset to 0 at the start of each call.
     */
    private int ITEM_LIN;
    private JButton btnAceptar;
    private JButton btnCalcular;
    private JButton btnCalcular1;
    private JButton btnSalir;
    private JCheckBox chkMetros;
    private JComboBox cmbComprobanteNI;
    private JComboBox cmbComprobanteNS;
    private JComboBox cmbSerieNI;
    private JComboBox cmbSerieNS;
    private JComboBox cmbUnidadBase;
    private JComboBox cmbUnidadDestino;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JTextField jTextField1;
    private JTextField jTextField2;
    private JToolBar jToolBar1;
    private JPanel pnlCorrel;
    private JPanel pnlDatos;
    private JPanel pnlMedidas;
    private JPanel pnlTotales;
    private JTable tblGrid;
    private JTextField txtCantidad;
    private JTextField txtConvertir;
    private JTextField txtImpTotal;
    private JTextField txtLista;
    private JTextField txtNumeroNI;
    private JTextField txtNumeroNS;
    private JTextField txtPrecio;
    private JTextField txtTotLargo;
    private JTextField txtTotLargo1;
    private JTextField txtTotLargo2;
    private JTextField txtTotPies;
    private JTextField txtValUnidadBase;
    private JTextField txtValUnidadDestino;

    /**
     * Creates new form frmNewIntemsRetasos
     *
     * @param parent
     * @param modal
     */
    public frmNewIntemsRetasos(Frame parent, boolean modal) {
        // Builds only the components, border and table style. Units, series, numbers and ModelCab
        // are not loaded, which is the state main shows.
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        format.MetroTableUI(tblGrid, jScrollPane1);
    }

    public frmNewIntemsRetasos(Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        initComponents();
        // Runs while the checkbox is still unchecked, so the numbering panel starts hidden and
        // pnlDatos gets the 70-pixel height.
        GenRetazo();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlTotales.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        format.MetroTableUI(tblGrid, jScrollPane1);
        // The user has to exist before InitTablas, which picks default series by user id.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        InitTablas();
        // data layout: 0 product code, 1 LISTA, 2 price text, 3 unit id, 4 description stored in
        // column 19, 5 item, 6 text for txtLista, 7 op_form, 9 warehouse id. Entry 8 is not read,
        // but the list needs at least ten entries or get(9) throws IndexOutOfBoundsException.
        this.CODIGO = data.get(0).toString();
        this.txtLista.setText(data.get(6).toString());
        this.txtPrecio.setText(data.get(2).toString());
        this.ID_UNIDAD = data.get(3).toString();
        this.LISTA = data.get(1).toString();
        this.PRODUCTO = data.get(4).toString();
        this.ITEM = data.get(5).toString();
        this.op_form = Integer.valueOf(data.get(7).toString());
        this.id_almacen=data.get(9).toString();
        // CODIGO is set above because both unit loaders filter on it. The two ValUnidad calls then
        // fill the value fields and the costs for whatever unit each new model reports as
        // selected.
        CargarUnidadBase();
        CargarUnidadDestino();
        ValUnidadBase(Integer.valueOf(cboUnidadBase.getSelectedValue().toString()));
        ValUnidadDestino(Integer.valueOf(cboUnidadDestino.getSelectedValue().toString()));
        // Cabecera has to precede VerMedidas, which clears and refills ModelCab. VerMedidas shows
        // rows already present in the shared table for this product and item, for example when the
        // dialog is reopened.
        Cabecera();
        VerMedidas();
    }

    /**
     * The order matters: the series loaders read the selected document type, NumeroNI and NumeroNS
     * read the selected series, and each combo model is built before being attached.
     */
    private void InitTablas() {
        cboComprobanteNI = CargarComprobanteNI();
        cboComprobanteNS = CargarComprobanteNS();
        cmbComprobanteNI.setModel(cboComprobanteNI);
        cmbComprobanteNS.setModel(cboComprobanteNS);
        LlenarSerieComprobante();
        LlenarSerieComprobanteNS();
        NumeroNI();
        NumeroNS();
        ClienteRefSucursal();
    }

    /**
     * Keeps the person and address of the branch matching the current store. With several matches
     * the last one in list order wins; with none the fields keep their defaults.
     */
    private void ClienteRefSucursal() {
        List<ESucursal> search = UtilsClass.Filter(LSucursal.Sucursal(), new Predicate<ESucursal>() {
            @Override
            public boolean CompareObject(ESucursal o) {
                boolean returnValue = false;
                returnValue = o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        });
        for (ESucursal o : search) {
            ID_CLIENTE_REF = o.getId_persona();
            ID_DIRECCION_REF = o.getId_direccion();
        }
    }

    /**
     * Lists every price row whose product equals CODIGO. The combo shows one entry per row, so the
     * same unit appears once for each price row that has it.
     */
    private void CargarUnidadBase() {
        cboUnidadBase = new ComboBoxModel();
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = o.getId_producto().trim().equalsIgnoreCase(CODIGO);

                return returnValue;
            }
        });
        for (EPrecios precio : search) {
            cboUnidadBase.Add(precio.getId_unidadventa(), precio.getUnidad());
        }
        this.cmbUnidadBase.setModel(cboUnidadBase);
    }

    /**
     * Finds the price row for this product and unit, shows its unit value and sets costoBase. With
     * several matches the last one wins. With none the field shows 0.0 and costoBase keeps its old
     * value. Callers ignore the returned value, and CalculaCantidad reads the field instead.
     */
    private double ValUnidadBase(final int id_unidad) {
        double val = 0;
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = o.getId_unidadventa() == id_unidad && o.getId_producto().trim().equalsIgnoreCase(CODIGO);

                return returnValue;
            }
        });
        for (EPrecios precio : search) {
            val = precio.getVal_unidad();
            costoBase = precio.getCoste().doubleValue();
        }
        this.txtValUnidadBase.setText(String.valueOf(val));
        return val;
    }

    /**
     * Mirrors ValUnidadBase for the destination unit, setting costoDest and txtValUnidadDestino.
     * The text written here is the divisor in CalculaCantidad.
     */
    private double ValUnidadDestino(final int id_unidad) {
        double val = 0;
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = o.getId_unidadventa() == id_unidad && o.getId_producto().trim().equalsIgnoreCase(CODIGO);

                return returnValue;
            }
        });
        for (EPrecios precio : search) {
            val = precio.getVal_unidad();
            costoDest = precio.getCoste().doubleValue();
            // Debug output to standard error, one line per matching price row.
            System.err.println("val : " + val);
        }

        this.txtValUnidadDestino.setText(String.valueOf(val));

        return val;
    }

    /**
     * Builds the same list as CargarUnidadBase, so both combos offer the same units for the
     * product.
     */
    private void CargarUnidadDestino() {
        cboUnidadDestino = new ComboBoxModel();
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = o.getId_producto().trim().equalsIgnoreCase(CODIGO);

                return returnValue;
            }
        });
        for (EPrecios precio : search) {
            cboUnidadDestino.Add(precio.getId_unidadventa(), precio.getUnidad());
        }
        this.cmbUnidadDestino.setModel(cboUnidadDestino);
    }

    /**
     * Document types whose trimmed short description is NI, case-insensitive, keyed by document
     * id. The series and number lookups for entry documents read the id selected here.
     */
    private ComboBoxModel CargarComprobanteNI() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("NI");
                return returnValue;
            }
        });
        for (EDocumento documento : search) {
            cboComp.Add(documento.getIdComprobante(), documento.getDescripcionCorta());
        }
        return cboComp;
    }

    /**
     * Same as CargarComprobanteNI but for the short description NS; the exit-side series and
     * numbers read its selected id.
     */
    private ComboBoxModel CargarComprobanteNS() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("NS");
                return returnValue;
            }
        });
        for (EDocumento documento : search) {
            cboComp.Add(documento.getIdComprobante(), documento.getDescripcionCorta());
        }
        return cboComp;
    }

    /**
     * Loads the series of the selected NI type for the current company, with the template as value
     * and the series text as item. It then selects the user's default series text from
     * DefaultSerie.
     */
    private void LlenarSerieComprobante() {
        cboSeriesNI = new ComboBoxModel();
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                // The selected value is parsed for every series examined, so this needs an NI
                // document type to be selected. If the list is empty, it depends on what
                // ComboBoxModel returns for no selection.
                returnValue = o.getId_comprobante() == Integer.valueOf(cboComprobanteNI.getSelectedValue().toString()) && o.getId_empresa() == Integer.valueOf(format.getIdEmpresa());
                return returnValue;
            }
        });
        for (ESeries serie : search) {
            cboSeriesNI.Add(serie.getPlantilla(), serie.getSerie());
        }
        this.cmbSerieNI.setModel(cboSeriesNI);
        cboSeriesNI.setSelectedItem(DefaultSerie());
    }

    /**
     * Returns the series text of the NI type marked as default for this user under process 10. If
     * several are marked, the last wins; if none is, it returns "".
     */
    private String DefaultSerie() {
        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                // The user ids are compared trimmed and case-insensitive. The document id comes
                // from the NI combo, so LlenarSerieComprobante must have the type models set
                // first.
                returnValue = o.getId_proceso() == 10 && o.getId_comprobante() == Integer.parseInt(cboComprobanteNI.getSelectedValue().toString()) && o.isPredeterminado() == true && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim());
                return returnValue;
            }
        });
        for (ESeriesUsuario series : search) {
            serie = series.getSerie();
        }
        return serie;
    }

    /**
     * NS counterpart of LlenarSerieComprobante, reading the NS type and selecting the default from
     * DefaultSerieNS.
     */
    private void LlenarSerieComprobanteNS() {
        cboSeriesNS = new ComboBoxModel();
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = o.getId_comprobante() == Integer.valueOf(cboComprobanteNS.getSelectedValue().toString()) && o.getId_empresa() == Integer.valueOf(format.getIdEmpresa());
                return returnValue;
            }
        });
        for (ESeries serie : search) {
            cboSeriesNS.Add(serie.getPlantilla(), serie.getSerie());
        }
        this.cmbSerieNS.setModel(cboSeriesNS);
        cboSeriesNS.setSelectedItem(DefaultSerieNS());
    }

    /**
     * NS counterpart of DefaultSerie, looking for defaults under process 11 instead of 10.
     */
    private String DefaultSerieNS() {
        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                returnValue = o.getId_proceso() == 11 && o.getId_comprobante() == Integer.parseInt(cboComprobanteNS.getSelectedValue().toString()) && o.isPredeterminado() == true && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim());
                return returnValue;
            }
        });
        for (ESeriesUsuario series : search) {
            serie = series.getSerie();
        }
        return serie;
    }

    /**
     * Computes the next NI number for the selected series at the current store and shows it in
     * txtNumeroNI. It also records that series' template and printer.
     */
    private void NumeroNI() {
        final String serie = cboSeriesNI.getSelectedItem().toString();
        String tranzaccion = "33";
        final int id_comprobante = Integer.valueOf(cboComprobanteNI.getSelectedValue().toString());
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                // A series matches on document id, on series text ignoring case, and on store id;
                // the company is not compared here.
                returnValue = id_comprobante == o.getId_comprobante() && serie.equalsIgnoreCase(o.getSerie()) && Integer.valueOf(format.getIdTienda()) == o.getId_sucursal();
                return returnValue;
            }
        });
        for (ESeries o : search) {
            this.Plantilla = o.getPlantilla();
            this.Impresora = o.getImpresora();
            // The stored number plus one, left-padded with zeros to seven characters. For example,
            // a stored "41" gives 42 and then "0000042". A number that already has seven or more
            // digits is shown unpadded, and a non-numeric stored number throws
            // NumberFormatException.
            int correl = Integer.valueOf(o.getNumero());
            correl++;
            String codigo = String.valueOf(correl);
            while (codigo.length() < 7) {
                // 0 + codigo is int-plus-String concatenation, so each pass adds one leading "0"
                // character.
                codigo = 0 + codigo;
            }
            if (op == 1) {
                txtNumeroNI.setText(String.valueOf(codigo));
            }
        }
    }

    /**
     * NS counterpart of NumeroNI, writing txtNumeroNS. It overwrites the Plantilla and Impresora
     * fields left by NumeroNI.
     */
    private void NumeroNS() {
        final String serie = cboSeriesNS.getSelectedItem().toString();
        String tranzaccion = "33";
        final int id_comprobante = Integer.valueOf(cboComprobanteNS.getSelectedValue().toString());
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = id_comprobante == o.getId_comprobante() && serie.equalsIgnoreCase(o.getSerie()) && Integer.valueOf(format.getIdTienda()) == o.getId_sucursal();
                return returnValue;
            }
        });
        for (ESeries o : search) {
            this.Plantilla = o.getPlantilla();
            this.Impresora = o.getImpresora();
            int correl = Integer.valueOf(o.getNumero());
            correl++;
            String codigo = String.valueOf(correl);

            while (codigo.length() < 7) {
                codigo = 0 + codigo;
            }
            if (op == 1) {
                this.txtNumeroNS.setText(String.valueOf(codigo));
            }
        }
    }

    /**
     * Creates the 26-column grid model in the COLUM_ order and attaches it to the table, which
     * replaces the generated four-column placeholder model.
     */
    private void Cabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("Convertir"); //0 
        ModelCab.addColumn("Und.Base");    //1
        ModelCab.addColumn("Valor"); //2
        ModelCab.addColumn("Cant./Convert"); //3
        ModelCab.addColumn("Und.Venta");    //4
        ModelCab.addColumn("Valor");    //5
        ModelCab.addColumn("Cant./Venta"); //6
        ModelCab.addColumn("Saldo");    //7        
        ModelCab.addColumn("Retaceo");    //8 
        ModelCab.addColumn("ID_COMPROBANTE_NI"); //9
        ModelCab.addColumn("SERIE_NI"); //10           
        ModelCab.addColumn("NUMERO_NI"); //11
        ModelCab.addColumn("ID_COMPROBANTE_NS"); //12
        ModelCab.addColumn("SERIE_NS"); //13
        ModelCab.addColumn("NUMERO_NS"); //14 
        ModelCab.addColumn("ID_CLIENTE_REF"); //15
        ModelCab.addColumn("ID_DIRECCION_REF"); //16
        ModelCab.addColumn("COSTO_BASE"); //17                
        ModelCab.addColumn("COSTO_DESTINO"); //18
        ModelCab.addColumn("DESCRIPCION_LINEA"); //19
        ModelCab.addColumn("ID_TRANZACCION"); //20                 
        ModelCab.addColumn("ID_UNIDAD_BASE"); //21  
        ModelCab.addColumn("ID_UNIDAD_DESTINO"); //22
        ModelCab.addColumn("ID_PRODUCTO"); //23
        ModelCab.addColumn("ITEM"); //24
        // Column 25 is the warehouse id, the last entry of each shared row.
        ModelCab.addColumn("id_almacen");
        this.tblGrid.setModel(ModelCab);
        // Only the first nine columns, up to Retaceo, stay visible. The rest still hold the
        // document, reference, cost, unit, product, item and warehouse data that each row carries.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,25});
        tblGrid.getColumnModel().getColumn(COLUM_CONVERTIR).setPreferredWidth(70);
    }

    /**
     * Converts one base unit into destination units with the ratio of the two unit values. For
     * example, a base value of 6 and a destination value of 1.5 give 1 * (6 / 1.5) = 4.0. The
     * quantity is fixed at "1", so the blank check on it never applies.
     */
    private String CalculaCantidad() {
        String cant = "1";
        double cant_convert = 0;
        double cantidad = 0;
        if (Gutil.isBlank(cant)) {
            cant = "0";
        }
        String ValBase = txtValUnidadBase.getText();
        if (Gutil.isBlank(ValBase)) {
            ValBase = "0";
        }

        String ValDestino = txtValUnidadDestino.getText();
        if (Gutil.isBlank(ValDestino)) {
            ValDestino = "0";
        }

        // Blank fields become 0 before parsing. A destination value of 0 makes this a double
        // division by zero, which gives Infinity, or NaN when the base value is also 0, rather
        // than an exception.
        cantidad = Double.valueOf(cant) * (Double.valueOf(ValBase) / Double.valueOf(ValDestino));
        cant_convert = cantidad;

        return String.valueOf(cant_convert);
    }

    /**
     * First pass: works out each grid row's balance. Second pass: sets each listed row's Retaceo
     * flag from that balance and the next two quantities. Results are written only to ModelCab, so
     * the next VerMedidas call reloads the stored values from the shared table.
     */
    private void CalculateRetazo() {
        int ingreso = 0;
        double valor = 0;
        double salida = 0;
        double saldo = 0;
        int retazo = 0;
        double saldo_a = 0;
        double salida_last = 0;
        double salida_a = 0;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            // Row 0 always starts from its own base value. For example, a base value of 6 and a
            // sale quantity of 2 give Convertir 1 and Saldo 4.
            if (i == 0) {
                salida = Double.valueOf(ModelCab.getValueAt(i, COLUM_CANTVENTA).toString());
                valor = Double.valueOf(ModelCab.getValueAt(i, COLUM_VALORBASE).toString());
                ingreso = 1;
                saldo = valor - salida;
                saldo_a = saldo;
                salida_a = salida;
            }
            if (i > 0) {
                salida = Double.valueOf(ModelCab.getValueAt(i, COLUM_CANTVENTA).toString());
                valor = Double.valueOf(ModelCab.getValueAt(i, COLUM_VALORBASE).toString());
                // A later row whose quantity fits in the running balance is taken from it and
                // marked Convertir 0. With a balance of 4 and a quantity of 3, it gets Valor 0 and
                // Saldo 1. Placeholder rows with quantity 0 fall here whenever the balance is not
                // negative, so they leave it unchanged.
                if (salida <= saldo_a) {
                    ingreso = 0;
                    valor = 0;
                } else {
                    ingreso = 1;
                    valor = 5.98;
                }

                // A row that does not fit starts over from its own base value. After a balance of
                // 1, a row with value 6 and quantity 2 gets Convertir 1 and Saldo 4.
                if (ingreso == 1) {
                    salida = Double.valueOf(ModelCab.getValueAt(i, COLUM_CANTVENTA).toString());
                    valor = Double.valueOf(ModelCab.getValueAt(i, COLUM_VALORBASE).toString());
                    saldo = valor - salida;
                    saldo_a = saldo;
                } else {
                    saldo = saldo_a - salida;
                    saldo_a = saldo;
                }
            }
            // The four computed cells are rewritten as money text. The second pass parses Saldo
            // and Cant./Venta back with Double.valueOf, so FormatMoney output has to stay
            // parseable.
            ModelCab.setValueAt(format.FormatMoney(String.valueOf(ingreso)), i, COLUM_CONVERTIR);
            ModelCab.setValueAt(format.FormatMoney(String.valueOf(valor)), i, COLUM_VALORBASE);
            ModelCab.setValueAt(format.FormatMoney(String.valueOf(salida)), i, COLUM_CANTVENTA);
            ModelCab.setValueAt(format.FormatMoney(String.valueOf(saldo)), i, COLUM_SALDO);
        }
        //CALCULE RETACEO
        int rows = ModelCab.getRowCount();
        int j = 0;
        double saldo_r = 0;
        double salida_r = 0;
        double result_s = 0;
        double salida_next = 0;
        boolean retaceo = false;
        double saldo_at = 0;

        ArrayList index = new ArrayList();
        ArrayList cant = new ArrayList();
        // DESMORONAMOS     
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (Gutil.isNotBlank(ModelCab.getValueAt(i, COLUM_UNDBASE).toString())) {
                double val_cant = Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTVENTA).toString());
                if (val_cant > 0) {
                    index.add(i);
                    cant.add(val_cant);
                    System.err.println("val_cant: " + val_cant);
                    j++;
                }
            }

            // After the final row, five more indexes are appended: the last four row numbers and
            // then the row count itself. The loop below reads at most up to entry size - 2, so the
            // row-count entry is never used as a row.
            if (i + 1 == ModelCab.getRowCount()) {
                index.add(ModelCab.getRowCount() - 4);
                index.add(ModelCab.getRowCount() - 3);
                index.add(ModelCab.getRowCount() - 2);
                index.add(ModelCab.getRowCount() - 1);
                index.add(ModelCab.getRowCount() - 0);

                System.err.println("I+1:" + (i + 1) + " : = " + ModelCab.getRowCount());
            }

        }
        // INICIO DE CALCULO   
        for (int k = 0; k < index.size() - 3; k++) {
            System.err.println(" ****************   Intercion :: " + k);
            saldo_r = Double.valueOf(ModelCab.getValueAt(Integer.valueOf(index.get(k).toString()), COLUM_SALDO).toString());
            System.err.println("saldo_r:  " + saldo_r + " : " + k);
            salida_r = Double.valueOf(ModelCab.getValueAt(Integer.valueOf(index.get(k + 1).toString()), COLUM_CANTVENTA).toString());
            System.err.println("salida_r    : " + salida_r + " : " + (k + 1));
            result_s = saldo_r - salida_r;
            System.err.println("result_s: " + result_s);
            salida_next = Double.valueOf(ModelCab.getValueAt(Integer.valueOf(index.get(k + 2).toString()), COLUM_CANTVENTA).toString());
            System.err.println("salida_next : " + salida_next + " : " + (k + 2));
            System.err.println("receteo : " + (result_s - salida_next));
            // A positive balance left after the next quantity clears the flag. For example, a
            // Saldo of 4 and a next quantity of 3 leave 1, so the flag is false.
            if (result_s > 0) {
                System.err.println("I False: " + Integer.valueOf(index.get(k).toString()));

                ModelCab.setValueAt(false, Integer.valueOf(index.get(k).toString()), COLUM_RETACEO);
            } else {
                System.err.println("I True: " + Integer.valueOf(index.get(k).toString()));
                // With no balance left, the flag is still cleared if the shortfall minus the
                // following quantity is positive; otherwise it is set. For example, 4 - 5 = -1 and
                // -1 - 2 = -3, so the flag is true.
                if ((result_s - salida_next) > 0) {
                    ModelCab.setValueAt(false, Integer.valueOf(index.get(k).toString()), COLUM_RETACEO);
                } else {
                    ModelCab.setValueAt(true, Integer.valueOf(index.get(k).toString()), COLUM_RETACEO);
                }
            }
            System.err.println(" ***********************************   FIN :: " + k);
        }

    }

    /**
     * Sums the Convertir column of the grid into txtConvertir. Each cell is parsed as a double, so
     * a blank cell throws NumberFormatException.
     */
    private void CalTotales() {

        double cant_convert = 0;
        double val_convert = 0;

        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            cant_convert = cant_convert + Double.valueOf(ModelCab.getValueAt(i, COLUM_CONVERTIR).toString());
            val_convert = val_convert + Double.valueOf(ModelCab.getValueAt(i, COLUM_CONVERTIR).toString());
        }

        this.txtConvertir.setText(String.valueOf(cant_convert));
    }

    /**
     * Deletes the rows that have an empty base unit and a sale quantity of zero or less, which are
     * the placeholders that AddRows appends, from both the shared table and the grid.
     */
    private void QuitarItemT() {
        if (tblGrid.getRowCount() > 0) {
            ArrayList dat = new ArrayList();
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                // When a row has an empty base unit, IsImpituIdProd returns false, so the negated
                // check passes for exactly those rows.
                if (!Gutil.isNotEmpty(ModelCab.getValueAt(i, COLUM_UNDBASE).toString())) {
                    if (!IsImpituIdProd()) {
                        double val_cant = Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTVENTA).toString());
                        if (val_cant <= 0) {
                            dat.add(i);
                        }
                    }
                }
            }
            // Rows are deleted from the highest index down. This keeps the lower grid indexes, and
            // the count that filaRetazo skips, pointing at the same rows on both sides.
            for (int i = dat.size() - 1; i >= 0; i--) {
                // The shared row is found before the grid row at the same index is deleted, so
                // both tables lose the same relative row of this product and item.
                frmNewVentaDirecta.ModelRetazos.removeRow(filaRetazo(Integer.valueOf(dat.get(i).toString())));
                ((ModelClass) tblGrid.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
            }
        }
    }

    /** La fila de ModelRetazos que muestra la fila de la grilla: entre las de este producto e item, en el orden de VerMedidas. */
    private int filaRetazo(int fila) {
        // Counts the shared rows for this product and item, skips the first fila of them, and
        // returns the next row's index. If there are fewer than fila + 1 such rows, getAsInt
        // throws NoSuchElementException.
        return IntStream.range(0, frmNewVentaDirecta.ModelRetazos.getRowCount())
                .filter(i -> CODIGO.equalsIgnoreCase(frmNewVentaDirecta.ModelRetazos.getValueAt(i, 23).toString())
                && Integer.valueOf(ITEM).equals(Integer.valueOf(frmNewVentaDirecta.ModelRetazos.getValueAt(i, 24).toString())))
                .skip(fila).findFirst().getAsInt();
    }

    /**
     * Returns true when every grid row has a base unit text, and also when the grid is empty. It
     * returns false as soon as one row's base unit is "".
     */
    private boolean IsImpituIdProd() {
        boolean res = true;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (ModelCab.getValueAt(i, COLUM_UNDBASE).toString().equals("")) {
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Appends four placeholder rows to the shared table. Each has a blank base unit, zero
     * quantities, Retaceo false, ID_TRANZACCION "38", and this product, item and warehouse. It
     * then rebuilds the grid so CalculateRetazo sees them as its last rows.
     */
    private void AddRows() {
        ITEM_LIN = 0;
        VerMedidas();
        for (int i = 0; i < 4; i++) {

            if (op_form == 1) {
                // The blank base unit in column 1 is what lets QuitarItemT recognise these rows
                // and delete them again.
                frmNewVentaDirecta.ModelRetazos.addRow(new Object[]{"0", "", "0", "0", "", "0", "0", "0", false,
                    "0", //9
                    "", //10
                    "", //11
                    "0", //12
                    "", //13
                    "", //14
                    "", //15
                    "0", //16
                    "0", //17
                    "0", //18
                    "", //19
                    "38", //20
                    "0", //21
                    "", //22
                    CODIGO,
                    ITEM,
                    id_almacen});
                ITEM_LIN++;
            }
        }
        VerMedidas();
    }

    /**
     * Adds one line and then runs the chain that must follow it: AddRows pads the grid, VerMedidas
     * rebuilds it, CalculateRetazo computes balances and flags, and QuitarItemT deletes the
     * padding.
     */
    private void Add() {
        // Nothing is added unless Gutil.isNumber accepts the quantity text; the user sees a
        // warning instead.
        if (!Gutil.isNumber(txtCantidad.getText())) {
            JOptionPane.showMessageDialog(this, "Ingrese la cantidad", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        int convertir = 0;
        String can_convertir = "0";
        double saldo = 0;
        // With the checkbox on, the converted quantity comes from CalculaCantidad and the balance
        // is that amount minus the entered quantity. For example, 4.0 - 1.5 gives 2.5. With it
        // off, Convertir, the converted quantity and the balance all stay 0.
        if (chkMetros.isSelected()) {
            convertir = 1;
            double cantidad = Double.valueOf(txtCantidad.getText());
            can_convertir = CalculaCantidad();
            saldo = Double.valueOf(can_convertir) - cantidad;
        } else {
            convertir = 0;

        }
        VerMedidas();
        System.err.println("op_form : " + op_form);
        if (op_form == 1) {
            // The row must follow the 0 to 25 column layout. It stores both the label and the id
            // of each unit, the document numbers shown at this moment, the reference person and
            // address, both costs, and PRODUCTO as the line description.
            frmNewVentaDirecta.ModelRetazos.addRow(new Object[]{convertir, //0
                cboUnidadBase.getSelectedItem(), //1
                txtValUnidadBase.getText(), //2
                can_convertir, //3
                cboUnidadDestino.getSelectedItem(), //4
                txtValUnidadDestino.getText(), //5
                txtCantidad.getText(), //6
                saldo + "", //7
                chkMetros.isSelected(), //8
                cboComprobanteNI.getSelectedValue(), //9
                cboSeriesNI.getSelectedItem(), //10
                txtNumeroNI.getText(), //11
                cboComprobanteNS.getSelectedValue(), //12
                cboSeriesNS.getSelectedItem(), //13
                txtNumeroNS.getText(), //14
                ID_CLIENTE_REF, //15
                ID_DIRECCION_REF, //16
                costoBase, //17
                costoDest, //18
                PRODUCTO, //19
                "38", //20
                cboUnidadBase.getSelectedValue(), //21
                cboUnidadDestino.getSelectedValue(), //22
                CODIGO,
                ITEM,
                id_almacen

            });
        }
        // After padding and recalculation, QuitarItemT removes the placeholders from both tables.
        // The flags and balances from CalculateRetazo stay only on the grid.
        AddRows();
        VerMedidas();
        CalculateRetazo();
        QuitarItemT();
    }

    /**
     * Clears the grid and copies every shared row whose column 23 equals CODIGO and whose column
     * 24 parses to ITEM. Rows keep their shared-table order, which filaRetazo relies on to map
     * grid rows back.
     */
    private void VerMedidas() {
        ModelCab.removeAllRows();

        if (op_form == 1) {
            for (int i = 0; i < frmNewVentaDirecta.ModelRetazos.getRowCount(); i++) {
                // The item comparison goes through Integer.equals, so it compares values rather
                // than boxed references.
                if (CODIGO.equalsIgnoreCase(frmNewVentaDirecta.ModelRetazos.getValueAt(i, 23).toString()) && (Integer.valueOf(ITEM).equals(Integer.valueOf(frmNewVentaDirecta.ModelRetazos.getValueAt(i, 24).toString())))) {
                    ModelCab.addRow(new Object[]{
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 0), //0
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 1), //1
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 2), //2
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 3), //3
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 4), //4
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 5), //5
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 6), //6
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 7), //7
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 8), //8
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 9), //9
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 10), //10
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 11), //11
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 12), //12
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 13), //13
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 14), //14
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 15), //15
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 16), //16
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 17), //17
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 18), //18
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 19), //19
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 20), //20
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 21), //21
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 22), //22
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 23), //23
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 24), //24
                        frmNewVentaDirecta.ModelRetazos.getValueAt(i, 25), //25

                    });

                }
            }
        }

    }

    /**
     * Shows the numbering panel and makes pnlDatos 100 pixels high when the checkbox is on. When
     * it is off, the panel is hidden and pnlDatos is 70 pixels high; the width is 400 either way.
     */
    private void GenRetazo() {
        Dimension d = new Dimension();
        if (chkMetros.isSelected()) {
            this.pnlCorrel.setVisible(true);
            d.height = 100;
            d.width = 400;
            this.pnlDatos.setPreferredSize(d);
        } else {
            this.pnlCorrel.setVisible(false);
            d.height = 70;
            d.width = 400;
            this.pnlDatos.setPreferredSize(d);
        }

    }

    /**
     * Ends an active cell edit so the edited value is committed before rows are deleted beneath
     * the editor.
     */
    private void QuitarEdicion() {
        if (tblGrid.getRowCount() > 0 && tblGrid.isEditing()) {
            TableCellEditor cellEditor = tblGrid.getCellEditor(tblGrid.getEditingRow(), tblGrid.getEditingColumn());
            cellEditor.stopCellEditing();
        }
    }

    /**
     * Asks for confirmation, then deletes the selected grid row and its shared row. It does
     * nothing further when the user declines or no row is selected.
     */
    private void QuitarItem() {
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this,
                "Está de quitar la linea del detalle.\n¿Desea continuar?",
                "Confirmación requerida",
                JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.YES_OPTION) {
            return;
        }

        if (tblGrid.getRowCount() > 0) {
            int selectedRow = tblGrid.getSelectedRow();
            // The shared row is located through filaRetazo from the grid index, and only when
            // op_form is 1. The grid row is deleted in either case.
            if (selectedRow > -1 & op == 1) {
                if (op_form == 1) {
                    frmNewVentaDirecta.ModelRetazos.removeRow(filaRetazo(selectedRow));
                }
                ModelCab.removeRow(selectedRow);

            }
        }
        // Always notifies the table, including when nothing was removed.
        ModelCab.fireTableDataChanged();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblGrid = new JTable();
        pnlTotales = new JPanel();
        jLabel4 = new JLabel();
        txtConvertir = new JTextField();
        jLabel5 = new JLabel();
        txtTotLargo = new JTextField();
        jLabel6 = new JLabel();
        txtTotPies = new JTextField();
        jLabel10 = new JLabel();
        txtImpTotal = new JTextField();
        jLabel16 = new JLabel();
        txtTotLargo1 = new JTextField();
        jLabel17 = new JLabel();
        txtTotLargo2 = new JTextField();
        jToolBar1 = new JToolBar();
        jButton2 = new JButton();
        pnlDatos = new JPanel();
        pnlMedidas = new JPanel();
        jLabel1 = new JLabel();
        txtValUnidadDestino = new JTextField();
        jLabel2 = new JLabel();
        txtCantidad = new JTextField();
        btnCalcular = new JButton();
        jLabel3 = new JLabel();
        jLabel9 = new JLabel();
        btnCalcular1 = new JButton();
        chkMetros = new JCheckBox();
        txtPrecio = new JTextField();
        jLabel13 = new JLabel();
        txtLista = new JTextField();
        cmbUnidadDestino = new JComboBox<>();
        cmbUnidadBase = new JComboBox<>();
        txtValUnidadBase = new JTextField();
        jLabel7 = new JLabel();
        jLabel14 = new JLabel();
        pnlCorrel = new JPanel();
        jLabel8 = new JLabel();
        cmbComprobanteNI = new JComboBox<>();
        cmbSerieNI = new JComboBox<>();
        txtNumeroNI = new JTextField();
        jLabel15 = new JLabel();
        cmbComprobanteNS = new JComboBox<>();
        cmbSerieNS = new JComboBox<>();
        txtNumeroNS = new JTextField();
        jPanel9 = new JPanel();
        btnSalir = new JButton();
        btnAceptar = new JButton();
        jLabel11 = new JLabel();
        jTextField1 = new JTextField();
        jLabel12 = new JLabel();
        jTextField2 = new JTextField();

        // Closing the window disposes it, while the Salir button only hides it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new Dimension(731, 450));

        jPanel2.setLayout(new BorderLayout());

        // Generated placeholder model; Cabecera replaces it in the data constructor.
        tblGrid.setModel(new DefaultTableModel(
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

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        // pnlTotales and pnlMedidas use absolute bounds, so each component's position is set by
        // its setBounds call.
        pnlTotales.setPreferredSize(new Dimension(10, 50));
        pnlTotales.setLayout(null);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Convertir :");
        pnlTotales.add(jLabel4);
        jLabel4.setBounds(0, 0, 80, 20);

        txtConvertir.setHorizontalAlignment(SwingConstants.RIGHT);
        txtConvertir.setDisabledTextColor(new Color(0, 0, 0));
        txtConvertir.setEnabled(false);
        pnlTotales.add(txtConvertir);
        txtConvertir.setBounds(0, 20, 80, 24);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Valor ");
        pnlTotales.add(jLabel5);
        jLabel5.setBounds(80, 0, 70, 20);

        txtTotLargo.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotLargo.setDisabledTextColor(new Color(0, 0, 0));
        txtTotLargo.setEnabled(false);
        pnlTotales.add(txtTotLargo);
        txtTotLargo.setBounds(150, 20, 70, 24);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Cant./Venta");
        pnlTotales.add(jLabel6);
        jLabel6.setBounds(350, 0, 90, 20);

        txtTotPies.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotPies.setDisabledTextColor(new Color(0, 0, 0));
        txtTotPies.setEnabled(false);
        pnlTotales.add(txtTotPies);
        txtTotPies.setBounds(350, 20, 90, 24);

        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Retazos ");
        pnlTotales.add(jLabel10);
        jLabel10.setBounds(550, 0, 90, 20);

        txtImpTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpTotal.setDisabledTextColor(new Color(0, 0, 0));
        txtImpTotal.setEnabled(false);
        pnlTotales.add(txtImpTotal);
        txtImpTotal.setBounds(550, 20, 90, 24);

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("Unidad ");
        pnlTotales.add(jLabel16);
        jLabel16.setBounds(150, 0, 70, 20);

        txtTotLargo1.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotLargo1.setDisabledTextColor(new Color(0, 0, 0));
        txtTotLargo1.setEnabled(false);
        pnlTotales.add(txtTotLargo1);
        txtTotLargo1.setBounds(80, 20, 70, 24);

        jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setText("Unidad ");
        pnlTotales.add(jLabel17);
        jLabel17.setBounds(440, 0, 70, 20);

        txtTotLargo2.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotLargo2.setDisabledTextColor(new Color(0, 0, 0));
        txtTotLargo2.setEnabled(false);
        pnlTotales.add(txtTotLargo2);
        txtTotLargo2.setBounds(440, 20, 70, 24);

        jPanel2.add(pnlTotales, BorderLayout.PAGE_END);

        jToolBar1.setFloatable(false);

        jButton2.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/Remove.png"))); // NOI18N
        jButton2.setText("Quitar");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jPanel2.add(jToolBar1, BorderLayout.PAGE_START);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        pnlDatos.setPreferredSize(new Dimension(330, 100));
        pnlDatos.setLayout(new BorderLayout());

        pnlMedidas.setBorder(BorderFactory.createTitledBorder(""));
        pnlMedidas.setPreferredSize(new Dimension(80, 0));
        pnlMedidas.setLayout(null);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Valor");
        pnlMedidas.add(jLabel1);
        jLabel1.setBounds(270, 10, 50, 20);

        txtValUnidadDestino.setEditable(false);
        pnlMedidas.add(txtValUnidadDestino);
        txtValUnidadDestino.setBounds(270, 34, 50, 24);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Lp");
        pnlMedidas.add(jLabel2);
        jLabel2.setBounds(320, 10, 40, 20);
        pnlMedidas.add(txtCantidad);
        txtCantidad.setBounds(420, 34, 70, 24);

        btnCalcular.setText("Agregar");
        btnCalcular.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCalcularActionPerformed(evt);
            }
        });
        pnlMedidas.add(btnCalcular);
        btnCalcular.setBounds(490, 34, 90, 24);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Precio");
        pnlMedidas.add(jLabel3);
        jLabel3.setBounds(360, 10, 60, 20);

        jLabel9.setText("Unidad Venta");
        pnlMedidas.add(jLabel9);
        jLabel9.setBounds(180, 9, 90, 20);

        btnCalcular1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/refresh.png"))); // NOI18N
        btnCalcular1.setText("Actualizar");
        btnCalcular1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCalcular1ActionPerformed(evt);
            }
        });
        pnlMedidas.add(btnCalcular1);
        btnCalcular1.setBounds(580, 34, 110, 24);

        chkMetros.setText("Genera Retazo");
        chkMetros.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkMetrosActionPerformed(evt);
            }
        });
        pnlMedidas.add(chkMetros);
        chkMetros.setBounds(520, 10, 160, 23);
        pnlMedidas.add(txtPrecio);
        txtPrecio.setBounds(360, 34, 60, 24);

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Cantidad");
        pnlMedidas.add(jLabel13);
        jLabel13.setBounds(420, 10, 70, 20);
        pnlMedidas.add(txtLista);
        txtLista.setBounds(320, 34, 40, 24);

        // Placeholder items; CargarUnidadDestino and CargarUnidadBase replace these models.
        cmbUnidadDestino.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbUnidadDestino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbUnidadDestinoActionPerformed(evt);
            }
        });
        pnlMedidas.add(cmbUnidadDestino);
        cmbUnidadDestino.setBounds(180, 34, 90, 24);

        cmbUnidadBase.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbUnidadBase.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbUnidadBaseActionPerformed(evt);
            }
        });
        pnlMedidas.add(cmbUnidadBase);
        cmbUnidadBase.setBounds(20, 34, 90, 24);

        txtValUnidadBase.setEditable(false);
        pnlMedidas.add(txtValUnidadBase);
        txtValUnidadBase.setBounds(110, 34, 50, 24);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Valor");
        pnlMedidas.add(jLabel7);
        jLabel7.setBounds(110, 10, 50, 20);

        jLabel14.setText("Unidad Base");
        pnlMedidas.add(jLabel14);
        jLabel14.setBounds(20, 10, 80, 20);

        pnlDatos.add(pnlMedidas, BorderLayout.CENTER);

        // Numbering panel for the NI and NS types, shown or hidden by GenRetazo.
        pnlCorrel.setPreferredSize(new Dimension(731, 35));
        pnlCorrel.setLayout(null);

        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("N./Ingreso :");
        // A double click on this label opens the number editor for the selected NI series.
        jLabel8.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel8MouseClicked(evt);
            }
        });
        pnlCorrel.add(jLabel8);
        jLabel8.setBounds(10, 5, 90, 25);

        // Placeholder models for the document and series combos; InitTablas replaces them.
        cmbComprobanteNI.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobanteNI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbComprobanteNIActionPerformed(evt);
            }
        });
        pnlCorrel.add(cmbComprobanteNI);
        cmbComprobanteNI.setBounds(110, 5, 60, 25);

        cmbSerieNI.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbSerieNI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbSerieNIActionPerformed(evt);
            }
        });
        pnlCorrel.add(cmbSerieNI);
        cmbSerieNI.setBounds(170, 5, 60, 25);

        txtNumeroNI.setEditable(false);
        txtNumeroNI.setDisabledTextColor(new Color(51, 51, 51));
        pnlCorrel.add(txtNumeroNI);
        txtNumeroNI.setBounds(230, 5, 60, 25);

        jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel15.setText("N./Salida :");
        jLabel15.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel15MouseClicked(evt);
            }
        });
        pnlCorrel.add(jLabel15);
        jLabel15.setBounds(360, 5, 80, 25);

        cmbComprobanteNS.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobanteNS.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbComprobanteNSActionPerformed(evt);
            }
        });
        pnlCorrel.add(cmbComprobanteNS);
        cmbComprobanteNS.setBounds(450, 5, 60, 25);

        cmbSerieNS.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCorrel.add(cmbSerieNS);
        cmbSerieNS.setBounds(510, 5, 60, 25);

        txtNumeroNS.setEditable(false);
        txtNumeroNS.setDisabledTextColor(new Color(51, 51, 51));
        pnlCorrel.add(txtNumeroNS);
        txtNumeroNS.setBounds(570, 5, 60, 25);

        pnlDatos.add(pnlCorrel, BorderLayout.PAGE_START);

        getContentPane().add(pnlDatos, BorderLayout.PAGE_START);

        jPanel9.setPreferredSize(new Dimension(190, 40));
        jPanel9.setLayout(null);

        btnSalir.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel9.add(btnSalir);
        btnSalir.setBounds(110, 1, 100, 38);

        btnAceptar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Aceptar");
        btnAceptar.setHorizontalAlignment(SwingConstants.RIGHT);
        btnAceptar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnAceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        jPanel9.add(btnAceptar);
        btnAceptar.setBounds(10, 1, 100, 38);

        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Cantidad referencial :");
        jPanel9.add(jLabel11);
        jLabel11.setBounds(220, 6, 120, 24);
        jPanel9.add(jTextField1);
        jTextField1.setBounds(350, 6, 90, 24);

        jLabel12.setText("Area base :");
        jPanel9.add(jLabel12);
        jLabel12.setBounds(470, 6, 80, 24);
        jPanel9.add(jTextField2);
        jTextField2.setBounds(550, 6, 120, 24);

        getContentPane().add(jPanel9, BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        QuitarItem();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * The Agregar button runs the full add, recalculate and cleanup chain in Add.
     */
    private void btnCalcularActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCalcularActionPerformed
        Add();
    }//GEN-LAST:event_btnCalcularActionPerformed

    /**
     * Actualizar reloads the grid from the shared table, which replaces values that
     * CalculateRetazo wrote only to ModelCab.
     */
    private void btnCalcular1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCalcular1ActionPerformed
        VerMedidas();

    }//GEN-LAST:event_btnCalcular1ActionPerformed

    /**
     * Hides the dialog without disposing it, so a modal caller resumes, and the shared rows added
     * here stay in ModelRetazos.
     */
    private void btnSalirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        this.setVisible(false);
    }//GEN-LAST:event_btnSalirActionPerformed

    private void btnAceptarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed

    }//GEN-LAST:event_btnAceptarActionPerformed

    private void cmbUnidadBaseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbUnidadBaseActionPerformed
        // Changing the base unit updates its value field and costoBase; rows already added keep
        // the values they stored.
        ValUnidadBase(Integer.valueOf(cboUnidadBase.getSelectedValue().toString()));
    }//GEN-LAST:event_cmbUnidadBaseActionPerformed

    private void cmbUnidadDestinoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbUnidadDestinoActionPerformed
        // Changing the destination unit updates its value field and costoDest, which later
        // conversions and added rows use.
        ValUnidadDestino(Integer.valueOf(cboUnidadDestino.getSelectedValue().toString()));
    }//GEN-LAST:event_cmbUnidadDestinoActionPerformed

    private void jLabel8MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLabel8MouseClicked

        // Only double clicks open the editor. It receives the NI document id, the fixed text "20",
        // the selected series and the number currently shown.
        if (evt.getClickCount() == 2) {
            DatCorel = new Vector();
            DatCorel.add(cboComprobanteNI.getSelectedValue());
            DatCorel.add("20");
            DatCorel.add(cboSeriesNI.getSelectedItem().toString());
            DatCorel.add(txtNumeroNI.getText());
            frmNewCorrelativos v = new frmNewCorrelativos(null, true, DatCorel);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            // Only when the editor reports op_select 1 are the series reloaded for the company and
            // the next NI number recomputed.
            if (v.op_select == 1) {
                LSeries.LSeries(format.getIdEmpresa());
                NumeroNI();
            }
        }
    }//GEN-LAST:event_jLabel8MouseClicked

    private void cmbComprobanteNIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteNIActionPerformed
    }//GEN-LAST:event_cmbComprobanteNIActionPerformed

    private void cmbSerieNIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbSerieNIActionPerformed
        // LSeries.LSeries is called with the company id before NumeroNI reads LSeries.Series(), so
        // the number shown comes from the list as that call leaves it.
        LSeries.LSeries(format.getIdEmpresa());
        NumeroNI();
    }//GEN-LAST:event_cmbSerieNIActionPerformed

    private void jLabel15MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLabel15MouseClicked
        // NS counterpart of the NI label handler, passing the NS document id, series and number,
        // and recomputing with NumeroNS.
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
    }//GEN-LAST:event_jLabel15MouseClicked

    private void cmbComprobanteNSActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteNSActionPerformed
    }//GEN-LAST:event_cmbComprobanteNSActionPerformed

    private void chkMetrosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkMetrosActionPerformed
        // Toggles the numbering panel together with the checkbox that Add also reads to decide
        // whether to convert.
        GenRetazo();
    }//GEN-LAST:event_chkMetrosActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            // Switches to Nimbus only if it is installed; otherwise the default look and feel
            // stays, and each failure is only logged.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(frmNewIntemsRetasos.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(frmNewIntemsRetasos.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(frmNewIntemsRetasos.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(frmNewIntemsRetasos.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmNewIntemsRetasos dialog = new frmNewIntemsRetasos(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
}
