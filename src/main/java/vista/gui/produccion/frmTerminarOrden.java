/*
 * Dialog for finishing a production order: it shows read-only order fields, loads the order's
 * collaborators into an editable grid in the background, and saves the grid together with the
 * chosen state and observation through LogProduccion.FINALIZARPRODUCCION. ModelCab is the shared
 * grid model, and the COLUM_ constants index into it. The hidden op column drives behaviour: 1
 * marks rows added in this dialog, which are looked up by DNI and removed outright. Rows with op 2
 * are only marked with estado 3 when removed. A TableModelListener on ModelCab reacts to cell
 * edits by looking people up, checking the quantity total and appending rows. Init must run before
 * Editar, because Editar selects a value in the state combo that Init builds.
 */
package vista.gui.produccion;

import Common.EEstado;
import Common.LEstado;

import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.RTable;

import Produccion.IdProduccion;
import Produccion.LogProduccion;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import sistema.ModelClass;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.mantenimiento.listado.frmListadoVendedores;

public class frmTerminarOrden extends javax.swing.JDialog {

    /**
     * Shared helper used here for table and button styling, money formatting and unformatting, and
     * modal message boxes.
     */
    Gutil format = new Gutil();
    /**
     * Grid model; the column order added in Cabecera must match the COLUM_ indexes below, or every
     * read and write by index lands in the wrong column.
     */
    private ModelClass ModelCab;
    private RTable tblGridDetalle;
    
    
    /**
     * Column indexes are chained, each one the previous plus one, so they run 0 through 9 in the
     * same order as the columns added in Cabecera.
     */
    private static int COLUM_SELECT = 0;
    private static int COLUM_DNI = COLUM_SELECT + 1;
    private static int COLUM_COLABORADOR = COLUM_DNI + 1;
    private static int COLUM_CANTIDAD = COLUM_COLABORADOR + 1;
    private static int COLUM_OBS = COLUM_CANTIDAD + 1;
    private static int COLUM_AGREGA = COLUM_OBS + 1;
    /**
     * Indexes 6 to 9 (person id, op flag, estado, idold) are hidden in Cabecera but still read and
     * written by index throughout the class.
     */
    private static int COLUM_IDPERSONA=COLUM_AGREGA+1;
    private static int COLUM_OP=COLUM_IDPERSONA+1;
    private static int COLUM_ESTADO=COLUM_OP+1;
    private static int COLUM_IDOLD=COLUM_ESTADO+1;
    
       
    /**
     * Written by the quantity editor's focus and document listeners; the listener on the grid
     * model declares its own local op_det and does not read this field.
     */
    private int op_det;
    /**
     * Sent unchanged to IdProduccion.setOp in Grabar; nothing in this class assigns it after
     * initialisation.
     */
    private int op = 1;
    /**
     * Filled from column 14 of the caller's list in Editar; it stays null when the dialog is
     * opened through the two-argument constructor.
     */
    private Long ID_ORDENPRODUCCION;
    private  ComboBoxModel cboEstado;
    private IdProduccion  IdOr;
    private LogProduccion LogOr;

    
    /**
     * Overlay shown on top of the dialog while a message or confirmation box is open; Init
     * installs it on the root pane.
     */
    DisabledGlassPane glassPane= new DisabledGlassPane();
    /**
     * Field initializers run after the JDialog constructor has created the root pane through
     * createRootPane, so this resolves to that same root pane.
     */
    JRootPane rootPane = SwingUtilities.getRootPane(this);
    
    
    /**
     * Creates new form frmTerminarOrden
     *
     * @param parent
     * @param modal
     */
    public frmTerminarOrden(java.awt.Frame parent, boolean modal) {
        // Opens with empty header fields and an empty grid.
        super(parent, modal);
        initComponents();
        Init();
        
    }
    /**
     * Fills the header from the given row of data, then starts the background load of that order's
     * collaborators.
     */
    public frmTerminarOrden(java.awt.Frame parent, boolean modal,int row,ListTableModel data) {
        super(parent, modal);
        initComponents();
        Init();
        Editar(row, data);
    }

    /**
     * Order matters: the table must exist before Cabecera gives it ModelCab, and the columns must
     * exist before RendererPrefs attaches editors to them. The model listener is attached to
     * whichever model is current when CalcularTotales_tableChang runs, so replacing the model
     * later would drop it.
     */
    private void Init() {
        
         // Only the name column is locked, because the code fills it from the person lookup or the
         // picker rather than from typing.
         tblGridDetalle=new RTable(){
            @Override
            public boolean isCellEditable(int row, int column) {
                if(column==COLUM_COLABORADOR){
                    return false;
                }else{
                return true;
                }
                
            }
        };
        rootPane.setGlassPane(glassPane);
        tblGridDetalle.setAutoResizeMode(tblGridDetalle.AUTO_RESIZE_OFF);
        // Selecting all text on edit means typing into a cell replaces its whole value instead of
        // appending to it.
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollPaneDet.setViewportView(tblGridDetalle);
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlParticipantes.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        format.MetroTableUI(tblGridDetalle, jScrollPaneDet);
        format.MetroButton(pnlBotones);
        Cabecera();
        RendererPrefs();
        // From here on, every cell update in ModelCab passes through the listener registered by
        // this call.
        CalcularTotales_tableChang();
        format.EnterGrid(tblGridDetalle);
        CargarEstado();
       
    }
    
    
     /**
      * Reads fixed column positions of the caller's list: 14 order id, 0 order number, 2 product,
      * 3 quantity, 29 client document, 31 client, 16 state id. A null value at any of these
      * positions fails on toString.
      */
     private void Editar(int row, ListTableModel _data) {
        ID_ORDENPRODUCCION = Long.valueOf(_data.getValueAt(row, 14).toString());
        txtDocumento.setText(_data.getValueAt(row, 0).toString());
        txtProducto.setText(_data.getValueAt(row, 2).toString());
        // The quantity is shown formatted, and calcularTotal later strips that formatting with
        // QuitarFormatNumer before comparing totals.
        txtCantidad.setText(format.FormatMoney(_data.getValueAt(row, 3).toString()));
        txtDoccliente.setText(_data.getValueAt(row, 29).toString());
        txtCliente.setText(_data.getValueAt(row, 31).toString());
        cboEstado.setSelectedValue(Integer.valueOf(_data.getValueAt(row, 16).toString()));
        // The load is asynchronous, so the grid is still empty when Editar returns.
        EditarColaborador(String.valueOf(ID_ORDENPRODUCCION));
        
    }

    /**
     * Keeps only states 20 and 5 from the global state list, in that list's order, and replaces
     * the designer's placeholder combo model with them.
     */
    private void CargarEstado() {
        cboEstado=new ComboBoxModel();
       List<EEstado> search = UtilsClass.Filter(LEstado.Estado(), new Predicate<EEstado>() {
           public boolean CompareObject(EEstado o) {
               boolean returnValue = false;
                  returnValue = (o.getId_estado() == 20 || o.getId_estado() == 5);
               return returnValue;

           }
       });
       for (EEstado eDocumento : search) {
           cboEstado.Add(eDocumento.getId_estado(), eDocumento.getDes_estado());
       }
       cmbEstado.setModel(cboEstado);
    }


    /**
     * Builds the ten grid columns in COLUM_ order, sets visible widths, and hides columns 6 to 9
     * (person id, op, estado, idold).
     */
    private void Cabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("#");
        ModelCab.addColumn("DNI");
        ModelCab.addColumn("Nombre");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("Obs");
        ModelCab.addColumn("+");
        ModelCab.addColumn("idcolaborado");
        ModelCab.addColumn("Op");
        ModelCab.addColumn("estado");
        ModelCab.addColumn("idold");
       
        tblGridDetalle.setModel(ModelCab);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DNI).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(COLUM_COLABORADOR).setPreferredWidth(240);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_OBS).setPreferredWidth(240);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);

        // The renderer is given the estado column index and applies to every Object-typed cell.
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_ESTADO));
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{6, 7, 8, 9});

    }
    /**
     * Running value for the "#" column of rows added in this dialog. Loaded rows keep their own
     * number, so with three loaded rows the first added row still gets 1.
     */
    private int item = 1;

    /**
     * With op 1 it appends a blank row with quantity "0". Any other op fills the row from data,
     * where data[0] is the person id, data[1] the document and data[2] the name. Both kinds get op
     * 1, estado 1 and an empty idold, then the new last row is selected in the first column.
     */
    private void AddNew(int op, String[] data) {

        if (op == 1) {
            ModelCab.addRow(new Object[]{item, "", "", "0", "", "+", "", "1", "1",""});
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);

        } else {
           ModelCab.addRow(new Object[]{item, data [1] , data [2], "0", "", "+", data[0], "1", "1",""});
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);

        }

    }
    
    
    /**
     * Queries the order's collaborators off the event thread. done runs on the event thread and
     * replaces the grid contents with the ten columns of the result.
     */
    private void EditarColaborador(final String condicion) {

        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblColaborador;

            @Override
            protected Object doInBackground() {
                // These shared IdOr and LogOr fields are reassigned here on the worker thread, and
                // reassigned again by Grabar.
                IdOr = new IdProduccion();
                LogOr = new LogProduccion();
                IdOr.setCondicion("where id_ordeproduccion=" + condicion + "");
                tblColaborador = LogOr.v_colaboradororden(IdOr);
                return tblColaborador;
            }

            @Override
            protected void done() {
                super.done();
                // Clearing first means that repeated loads do not leave duplicate rows behind.
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                for (int i = 0; i < tblColaborador.getRowCount(); i++) {
                    // Rows come in through addRow, which fires INSERT events that the model
                    // listener ignores, so loading triggers no lookups or total checks. The op,
                    // estado and idold values are copied as the query returns them.
                    ModelCab.addRow(new Object[]{tblColaborador.getValueAt(i,0), tblColaborador.getValueAt(i, 1), tblColaborador.getValueAt(i, 2), format.FormatMoney(tblColaborador.getValueAt(i, 3).toString()), tblColaborador.getValueAt(i, 4), tblColaborador.getValueAt(i, 5), tblColaborador.getValueAt(i, 6), tblColaborador.getValueAt(i, 7), tblColaborador.getValueAt(i, 8), tblColaborador.getValueAt(i, 9)});
                }
            }
        };
        worker.execute();
    }


    /**
     * Opens the person picker modally, which blocks until it closes. op 1 on the picker means a
     * person was chosen, and that person is appended as a new row. Only the first three slots of
     * datos are used.
     */
    private void SeccionarVendedor() {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.op == 1) {
            String[] datos = new String[5];
            datos[0] = v.idcopersonal;
            datos[1] = v.doc_personal;
            datos[2] = v.nom_personal;
            AddNew(2, datos);
 
        }
    }

    /**
     * Handles only UPDATE events and branches on the edited column. DNI edits on op 1 rows start a
     * person lookup. On other rows, a DNI that differs from the stored one is rejected. Quantity
     * edits re-check the total, and the "+" column appends a new row once the row is complete.
     */
    private void CalcularTotales_tableChang() {

        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                if(e.getType()== TableModelEvent.UPDATE){
                int row = e.getFirstRow();
                int column = e.getColumn();
                
                 if(column==COLUM_DNI){
                    // The DNI is taken from the selected row, while the checks below use the event
                    // row; the two coincide when the edit came from typing in the grid.
                    String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_DNI).toString();
                    if(!model.getValueAt(row, COLUM_DNI).toString().equals("") && model.getValueAt(row, COLUM_DNI)!=null
                            && (!codProd.equals("") || codProd != null)){
                            // op 1 marks a row added in this dialog, so its DNI may still change
                            // and is looked up again.
                            int op_det = Integer.valueOf(model.getValueAt(row, COLUM_OP).toString());
                            if (op_det == 1) {
                                 ListarProductos(codProd, row);
                            }else{
                              // The third comma-separated field of idold is compared with the
                              // typed DNI and, when they differ, written back into the DNI cell.
                              Object dtf[]=model.getValueAt(row, COLUM_IDOLD).toString().split(",");
                              if(!codProd.equalsIgnoreCase(dtf[2].toString())){
                                glassPane.activate("Procesando...!!");
                                format.Message(rootPane, "Informacón", "No esta permitido cambiar items\n si desea cambiar el colaborador elimine el item seleccionado \n y agrege el nuevo colaborador que desea actualizar", JOptionPane.ERROR_MESSAGE).setVisible(true);
                                // Writing the old DNI back fires another DNI update, but the
                                // values now match, so that second pass does nothing.
                                model.setValueAt(dtf[2], row, frmTerminarOrden.COLUM_DNI);
                                jScrollPaneDet.requestFocus();
                                tblGridDetalle.requestFocus();
                                tblGridDetalle.changeSelection(row,column , false, false);
                                glassPane.deactivate();
                              }
                            }
                   }
                   }
               
                // Re-checks the sum of all quantities against the order quantity after each
                // quantity edit.
                if (column == COLUM_CANTIDAD) {
                    calcularTotal();
                }
                
                if (column == COLUM_AGREGA) {

                       // The result of this first call is discarded; it only prints the first
                       // empty DNI, if any.
                       IsImpituIdProd() ;
               
                    // Example: quantity "5" with every DNI filled appends a new blank row, while
                    // "0" moves the selection to the quantity column. An empty quantity moves the
                    // selection to the DNI column.
                    if (Gutil.isNotEmpty(model.getValueAt(row, COLUM_CANTIDAD).toString())) {
                        if(IsImpituIdProd()){
                      
                        double val_cant = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));
                        if (val_cant > 0) {
                            AddNew(1, null);
                        } else {
                            tblGridDetalle.setColumnSelectionInterval(COLUM_CANTIDAD, COLUM_CANTIDAD);

                        }
                        }

                    } else {
                        tblGridDetalle.setColumnSelectionInterval(COLUM_DNI, COLUM_DNI);
                    }
                }

                 }
            }

        });

    }

    /**
     * Returns false as soon as any row has an empty DNI and true otherwise, which includes an
     * empty grid.
     */
    private boolean IsImpituIdProd() {
        boolean res = true;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (ModelCab.getValueAt(i, COLUM_DNI).toString().equals("")) {
                System.out.println("codigosss . " + ModelCab.getValueAt(i, COLUM_DNI));
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Looks up a person by document number in the background. On the first match it writes the
     * name from column 2 and the id from column 0 into the row. With no match it opens the picker
     * for that row.
     */
    private void ListarProductos(final String Condicion, int row) {
        final int fila = row;
        SwingWorker work = new SwingWorker() {
            private IdPersona IdP;
            private LogPersona LogP;
            private ListTableModel tblPer;

            @Override
            protected Object doInBackground() throws Exception {
                IdP = new IdPersona();
                // quotes in the typed document number are escaped before building the condition
                IdP.setCondicion(" where doc_persona = '" + Condicion.replace("'", "''") + "'");
                LogP = new LogPersona();
                tblPer = LogP.v_persona(IdP);

                return tblPer;
            }

            @Override
            protected void done() {
                // Only the first match is used when several people share the document.
                if (tblPer.getRowCount() >= 1) {
                    // Updates to the name and person id columns fire events that the model
                    // listener has no branch for.
                    ModelCab.setValueAt(tblPer.getValueAt(0, 2), fila, COLUM_COLABORADOR);
                    ModelCab.setValueAt(tblPer.getValueAt(0, 0), fila, COLUM_IDPERSONA);
                } else {
                    AgregarDatosLista(fila);
                }
            }

        };
        work.execute();
    }

    /**
     * Fills the row from the modal picker. If the picker is cancelled, the row keeps the typed DNI
     * with no name or person id.
     */
    private void AgregarDatosLista(int row) {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.op == 1) {
            // Setting the DNI fires another DNI update, which passes through the listener's DNI
            // branch once more.
            ModelCab.setValueAt(v.doc_personal, row, COLUM_DNI);
            ModelCab.setValueAt(v.nom_personal, row, COLUM_COLABORADOR);
            ModelCab.setValueAt(v.idcopersonal, row, COLUM_IDPERSONA);
        }

    }

    /**
     * Installs key handling on the grid and single-click editors on the DNI and quantity columns.
     */
    private void RendererPrefs() {

        tblGridDetalle.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    // keyReleased fires after the table has moved the selection, so editing starts
                    // in the cell the key moved to.
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                    e.consume();

                }

                if (e.getKeyCode() == KeyEvent.VK_ENTER
                        || e.getKeyCode() == KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT
                        || e.getKeyCode() == KeyEvent.VK_TAB) {
                    if (tblGridDetalle.getSelectedColumn() == COLUM_AGREGA) {

                        tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_DNI);
                        e.consume();
                    }
                }

            }

            @Override
            public void keyPressed(KeyEvent evt) {
                // The Delete key goes through the same confirmation and removal as the "Quitar"
                // button.
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    QuitarItem();
                }
            }

        });

        // Only the DNI and quantity columns get these editors; the others keep the table defaults.
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {

            if (idx == COLUM_DNI) {
                final JTextField txtCod = new JTextField();
                final DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                // One click starts editing instead of the default double click.
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }

            if (idx == COLUM_CANTIDAD) {
                System.err.println("Cantidad dentro :" + COLUM_CANTIDAD);
                JTextField txtCant = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
                cellCanti.setClickCountToStart(1);

                txtCant.addFocusListener(new FocusAdapter() {

                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 1;
                    }

                });

                txtCant.getDocument().addDocumentListener(new DocumentListener() {

                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                });

                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
            }
        }

    }

    /**
     * Sets op_det to op for text inserts and removals; attribute-only CHANGE events leave it
     * untouched.
     */
    private void printIt(DocumentEvent documentEvent, int op) {

        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {

            if (type.equals(DocumentEvent.EventType.INSERT)) {
                op_det = op;

            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                op_det = op;
            }

        }

    }

    /**
     * Commits a pending cell edit so the typed value reaches the model before the row is removed
     * or marked; otherwise the editor would write back after the row indexes had changed.
     */
    private void QuitarEdicion() {
        if (tblGridDetalle.getRowCount() > 0 && tblGridDetalle.isEditing()) {
            TableCellEditor cellEditor = tblGridDetalle.getCellEditor(tblGridDetalle.getEditingRow(), tblGridDetalle.getEditingColumn());
            cellEditor.stopCellEditing();

        }
    }

    /**
     * After confirmation, a selected row with op 1 is removed from the model. A row with op 2
     * stays in the grid with estado "3", so the saved model still carries it and calcularTotal
     * skips it. Rows with any other op are left unchanged.
     */
    private void QuitarItem() {
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.YES_OPTION) {
            return;
        }
        if (tblGridDetalle.getRowCount() > 0) {
            int selectedRow = tblGridDetalle.getSelectedRow();
            if (selectedRow > -1) {
                // Column 7 is COLUM_OP, read through the table's view row.
                int op_del = Integer.valueOf(tblGridDetalle.getValueAt(selectedRow, 7).toString());
                if (op_del == 1) {
                    ModelCab.removeRow(selectedRow);
                } else if (op_del == 2) {
                    // The estado update fires an event that the model listener has no branch for,
                    // so no total check runs here.
                    tblGridDetalle.setValueAt("3", tblGridDetalle.getSelectedRow(), COLUM_ESTADO);
                }
            }
        }
        // Repaints all rows so the renderer reflects the removed or marked line.
        ModelCab.fireTableDataChanged();
    }
    
    /**
     * Sends the order id, observation, selected state id and the whole grid model, including
     * estado 3 rows, to FINALIZARPRODUCCION. An "Ok" first element means success. Otherwise
     * elements 0 and 1 are shown as the heading and the detail of an error box. The dialog stays
     * open in both cases.
     */
    private void Grabar() {
        IdOr = new IdProduccion();
        LogOr = new LogProduccion();
        
        IdOr.setOp(op);
        IdOr.setId_ordeproduccion(ID_ORDENPRODUCCION);
        IdOr.setObservaciones(txtObs.getText());
        IdOr.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        IdOr.setModelo(ModelCab);
        Object obj[] = LogOr.FINALIZARPRODUCCION(IdOr);
        if (obj[0].equals("Ok")) {
            // OpGrabar has already activated the overlay; it is activated again here and removed
            // once the message box closes.
            glassPane.activate("Procesando...!!");
            format.Message(this, "Informacón", "Proceso efectuado con exito", JOptionPane.INFORMATION_MESSAGE).setVisible(true);
            glassPane.deactivate();
        }else{
            glassPane.activate("Procesando...!!"); 
            format.Message(this, "Alerta", "<HTML><body><h1><b>" + obj[0] + "</b></h1></body></HTML>\n" + obj[1], JOptionPane.ERROR_MESSAGE).setVisible(true);
            glassPane.deactivate();
        }
    }
    /**
     * Shows a yes/no confirmation with the overlay active. Yes saves, and any other answer,
     * including closing the box, only removes the overlay.
     */
    private void OpGrabar() {
        glassPane.activate("Procesando...!!"); 
        int result;
        JOptionPane jop;
        jop = new JOptionPane(new Object[]{new JLabel("<HTML>¿Está seguro que desea de realizar  este proceso?\n confirmación requerida")}, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
        JDialog dialog = jop.createDialog(this, "Aviso");
        dialog.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        dialog.setAlwaysOnTop(true);
        dialog.setVisible(true);
        // closing the dialog without choosing leaves no Integer value
        Object value = jop.getValue();
        result = value instanceof Integer ? ((Integer) value).intValue() : JOptionPane.CLOSED_OPTION;
        
        if (result == JOptionPane.YES_OPTION) {
             Grabar();
            } else {
            glassPane.deactivate();
        }

    }
    
    /**
     * Sums the unformatted quantities of rows whose estado is not 3 and compares the total with
     * the order quantity. Example: order 100 with rows 60 and 50 gives 110 > 100, so a message is
     * shown and the selected row's quantity is reset to 0.
     */
    private  void calcularTotal() {
        double total = 0;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            // Rows with estado 3 are marked for removal by QuitarItem and no longer count toward
            // the total.
            if (Integer.valueOf(ModelCab.getValueAt(i, COLUM_ESTADO).toString()) != 3) {
                total += Double.valueOf(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString()));
            }
        }
        System.err.println("Total :" + total);
        // The header quantity was formatted in Editar, so the formatting is stripped before
        // parsing.
        double cant_produccion=Double.valueOf(format.QuitarFormatNumer(txtCantidad.getText()));
        
        if (total > cant_produccion) {

            glassPane.activate("Procesando...!!");
            format.Message(rootPane, "Informacón", "El cantidad asignada a los colaboradores es mayor que la cantidad producida", JOptionPane.ERROR_MESSAGE).setVisible(true);
            // Resetting the quantity fires another quantity update. In the example, the total
            // becomes 60 if the reset row held 50, so no second message appears.
            ModelCab.setValueAt(0, tblGridDetalle.getSelectedRow(), COLUM_CANTIDAD);
            jScrollPaneDet.requestFocus();
            tblGridDetalle.requestFocus();
            tblGridDetalle.changeSelection(tblGridDetalle.getSelectedRow(), COLUM_CANTIDAD, false, false);
            glassPane.deactivate();


        }
    }
    /**
     * Builds the layout in three areas: the header panel with absolute coordinates at the top, the
     * participant grid in the centre and the button bar at the bottom.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        pnlParticipantes = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jScrollPaneDet = new javax.swing.JScrollPane();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtCantidad = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtProducto = new javax.swing.JTextField();
        txtDocumento = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtCliente = new javax.swing.JTextField();
        // This combo's model is replaced by CargarEstado during Init, which runs right after this
        // method.
        cmbEstado = new javax.swing.JComboBox<>();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        txtObs = new javax.swing.JTextField();
        txtDoccliente = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        pnlBotones = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnAceptar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FINALIZAR ORDEN DE PRODUCCIÓN");
        setPreferredSize(new java.awt.Dimension(700, 560));

        pnlParticipantes.setBorder(javax.swing.BorderFactory.createTitledBorder("Participantes"));
        pnlParticipantes.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        jButton1.setText("Agregar iParticipante");
        jButton1.setFocusable(false);
        jButton1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Remove.png"))); // NOI18N
        jButton2.setText("Quitar");
        jButton2.setFocusable(false);
        jButton2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        // This toolbar button only re-runs the quantity total check.
        jButton3.setText("jButton3");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton3.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        pnlParticipantes.add(jToolBar1, java.awt.BorderLayout.PAGE_START);
        pnlParticipantes.add(jScrollPaneDet, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlParticipantes, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(0, 150));
        // A null layout means every header component is placed by the explicit setBounds calls
        // below.
        jPanel2.setLayout(null);

        jLabel1.setText("Nr°.Orden :");
        jPanel2.add(jLabel1);
        jLabel1.setBounds(20, 10, 90, 24);

        txtCantidad.setEditable(false);
        txtCantidad.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jPanel2.add(txtCantidad);
        txtCantidad.setBounds(490, 62, 140, 24);

        jLabel2.setText("Cliente :");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(20, 36, 90, 24);

        txtProducto.setEditable(false);
        txtProducto.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jPanel2.add(txtProducto);
        txtProducto.setBounds(110, 62, 300, 24);

        txtDocumento.setEditable(false);
        txtDocumento.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jPanel2.add(txtDocumento);
        txtDocumento.setBounds(110, 10, 100, 24);

        jLabel3.setText("Estado :");
        jPanel2.add(jLabel3);
        jLabel3.setBounds(20, 89, 90, 24);

        txtCliente.setEditable(false);
        txtCliente.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jPanel2.add(txtCliente);
        txtCliente.setBounds(110, 36, 300, 24);

        // Placeholder items that CargarEstado replaces.
        cmbEstado.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbEstado);
        cmbEstado.setBounds(110, 89, 110, 24);

        jLabel4.setText("Producto :");
        jPanel2.add(jLabel4);
        jLabel4.setBounds(20, 62, 90, 24);

        jLabel5.setText("Observacion :");
        jPanel2.add(jLabel5);
        jLabel5.setBounds(20, 114, 90, 24);
        jPanel2.add(txtObs);
        txtObs.setBounds(110, 114, 460, 24);

        txtDoccliente.setEditable(false);
        txtDoccliente.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jPanel2.add(txtDoccliente);
        txtDoccliente.setBounds(490, 36, 140, 24);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("R.U.C :");
        jPanel2.add(jLabel6);
        jLabel6.setBounds(410, 36, 70, 24);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Cantidad :");
        jPanel2.add(jLabel7);
        jLabel7.setBounds(410, 62, 70, 24);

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
        // This button has no action listener attached.
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 0, 100, 38);

        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pack();
    }

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
       Salir();
    }//GEN-LAST:event_btnSalirActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        SeccionarVendedor();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed
         OpGrabar();
    }//GEN-LAST:event_btnAceptarActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        QuitarItem();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
           calcularTotal();
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Applies Nimbus when it is installed; otherwise the default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmTerminarOrden.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmTerminarOrden.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmTerminarOrden.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmTerminarOrden.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>


        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                // Standalone launch with no order loaded; closing the window ends the JVM.
                frmTerminarOrden dialog = new frmTerminarOrden(new javax.swing.JFrame(), true);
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
    
    
     /**
      * JDialog calls this while being constructed, before this class's field initializers run. The
      * listeners reach the fields only when a key is pressed. WHEN_IN_FOCUSED_WINDOW makes Escape
      * (exit), F5 (save) and F2 (no action) work wherever focus is inside the dialog.
      */
     @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                Salir();
                
            }
        };
        ActionListener F5 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                OpGrabar();
                
            }
        };
        ActionListener F2 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                
                
            }
        };
        
         // This local root pane becomes the dialog's root pane, and the field of the same name
         // later resolves to it.
         JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5,0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2,0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
         rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
          rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
    /**
     * Asks for confirmation with the overlay active. Yes hides the dialog, which returns control
     * to whoever opened it modally. Any other answer only removes the overlay.
     */
    private void Salir(){
      
        
        glassPane.activate("Procesando...!!");
        int result;
        JOptionPane jop;
        jop = new JOptionPane(new Object[]{new JLabel("<HTML>¿Está seguro que desea salir del registro de colaboradores?\n confirmación requerida")}, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
        JDialog dialog = jop.createDialog(this, "Aviso");
        dialog.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        dialog.setAlwaysOnTop(true);
        dialog.setVisible(true);
        // closing the dialog without choosing leaves no Integer value
        Object value = jop.getValue();
        result = value instanceof Integer ? ((Integer) value).intValue() : JOptionPane.CLOSED_OPTION;
        if (result == JOptionPane.YES_OPTION) {
            // The dialog is hidden rather than disposed; DISPOSE_ON_CLOSE applies only to the
            // window's close button.
            setVisible(false);
        } else {
            glassPane.deactivate();
        }
    }
    // Variables declaration - do not modify                     
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbEstado;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPaneDet;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlParticipantes;
    private javax.swing.JTextField txtCantidad;
    private javax.swing.JTextField txtCliente;
    private javax.swing.JTextField txtDoccliente;
    private javax.swing.JTextField txtDocumento;
    private javax.swing.JTextField txtObs;
    private javax.swing.JTextField txtProducto;
    // End of variables declaration  
}
