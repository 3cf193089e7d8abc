/*
 * Shows a searchable product grid inside an internal frame, opens a product editor for a new or
 * selected product, and previews two report templates. Cargar does the loading. A SwingWorker
 * builds a WHERE clause from the status radio buttons and the filter text. It fetches a
 * ListTableModel through LogProducto off the event thread. In done() it copies chosen columns into
 * ModelCab, the model tblGrid displays. TblProd keeps the full fetched model so Modificar can read
 * the key of the selected row. Both reports open their own connection and close it after the
 * viewer call returns.
 */
package vista.gui.mantenimiento.listado;

import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.os.Export;

import Security.frmLogin;

import TableModel.ListTableModel;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.JTableHeader;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.logic.mantenimiento.LogProducto;

import util.Gutil;

import vista.gui.mantenimiento.frmNewProducto;
import vista.gui.ventas.frmNewVentaDirecta;

/**
 * Internal frame whose grid is filled only by Cargar. The fields ModelCab, TblProd and
 * ultimoWorker carry state between the background load, the grid and the edit action.
 */
public class frmListProducto extends javax.swing.JInternalFrame {

    /**
     * Display model for tblGrid. cargarCabecera creates it with eight columns. Each finished load
     * clears it and refills it.
     */
    private ModelClass ModelCab;
    private IdSistema IdS;
    /**
     * Set only by getResult, which builds a fresh condition object on every report run.
     */
    private ListTableModel TblL;
    private LogProducto LoProd;
    /**
     * Full result of the last applied load. Modificar reads column 0 from it using the grid's
     * selected row index, so it must stay aligned row for row with ModelCab.
     */
    private ListTableModel TblProd;
    /**
     * Most recently started loader. A worker whose done() runs after a newer one has been started
     * finds itself unequal to this field and discards its result, so only the latest search
     * reaches the grid.
     */
    private SwingWorker ultimoWorker;
    /**
     * Shared helper instance. It styles the grid in the constructor and supplies the empresa, ruc
     * and sede report parameters.
     */
    Gutil format = new Gutil();
    /**
     * Assigned by getResult before it calls v_producto_report.
     */
    private LogProducto LogProd;

    /**
     * Order matters here. initComponents creates every widget the later calls touch.
     * cargarCabecera must install ModelCab before Cargar's done() adds rows to it. The document
     * listener is attached after the first Cargar(""), so the initial load comes only from that
     * call.
     */
    public frmListProducto() {
        initComponents();
        // Setting the north pane's preferred size to 0 by 0 collapses the internal frame's title
        // bar. The matte border with all four insets at zero leaves no visible edge.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        cargarCabecera();
        Cargar("");
        setJTexFieldChanged_filtrar(txtFiltrar);
        this.format.MetroTableUI(this.tblGrid, this.jScrollPane1);
    }

    /**
     * Styles the grid with a custom header renderer, white background, light selection colour,
     * grey grid lines and a grey scroll pane border. The constructor calls the Gutil method of the
     * same name instead.
     */
    void MetroTableUI() {
        tblGrid.setAutoCreateColumnsFromModel(true);
        tblGrid.setAutoscrolls(true);
        tblGrid.setVisible(true);
        JTableHeader jtableHeader = tblGrid.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGrid.setTableHeader(jtableHeader);
        tblGrid.setBackground(new Color(255, 255, 255));
        tblGrid.setSelectionBackground(new Color(231, 247, 252));
        tblGrid.setSelectionForeground(new Color(0, 0, 0));
        tblGrid.setGridColor(new Color(221, 221, 221));
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
    }

    /**
     * Builds the eight-column display model and sets preferred widths for the first four columns.
     * With AUTO_RESIZE_ALL_COLUMNS, these widths act as proportions when space is shared out.
     */
    private void cargarCabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("Cod.Sistema");
        ModelCab.addColumn("Cod.Sistema");
        ModelCab.addColumn("Nombre");
        ModelCab.addColumn("Nombre corto");
        ModelCab.addColumn("Familia");
        ModelCab.addColumn("Marca");
        ModelCab.addColumn("Idestado");
        ModelCab.addColumn("Estado");

        tblGrid.setModel(ModelCab);
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(25);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(150);
        // The renderer is installed for every Object-typed cell and is given the value 6, the same
        // index as the column hidden on the next line.
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(6));
        // Column 6 holds the status id that done() copies from model column 7. It stays in the
        // model but is hidden from view, and column 7 shows the status text.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{6});

    }

    /**
     * Starts a background load for the given filter text and returns at once. The grid updates
     * later in done() on the event thread. Every caller passes the current filter box text, except
     * Nuevo and the constructor, which pass an empty string.
     */
    private void Cargar(String Condicion) {
        // Escape backslashes and single quotes so the filter text stays inside the E'' SQL literal
        String filtro = Condicion == null ? null : Condicion.replace("\\", "\\\\").replace("'", "''");
        // The condition is chosen when doInBackground runs. rdbActivos admits id_estado 1 or 26,
        // rdbInactivos admits id_estado 2, and otherwise (rdbTodos) no status test is added. In
        // every case ILIKE with % on both sides matches the text anywhere in the concatenation of
        // nombreCompleto, nombreCorto, id_producto and codigo, ignoring case. Rows are ordered by
        // nombreCompleto. For example, with the filter "tor", any product whose joined fields
        // contain "TOR" matches.
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdSistema id = new IdSistema();
                LogProducto log = new LogProducto();
                if (rdbActivos.isSelected()) {
                    id.setCondicion(" WHERE id_estado in (1,26) and nombreCompleto||nombreCorto||id_producto || codigo  ILIKE E'%" + filtro + "%' ORDER BY nombreCompleto");
                } else if (rdbInactivos.isSelected()) {
                    id.setCondicion(" WHERE id_estado =2 and nombreCompleto||nombreCorto||id_producto || codigo  ILIKE E'%" + filtro + "%' ORDER BY nombreCompleto");//id_estado= 2
                } else {
                    id.setCondicion(" WHERE nombreCompleto||nombreCorto||id_producto || codigo  ILIKE E'%" + filtro + "%' ORDER BY nombreCompleto");
                }
                // The returned model is what done() receives from get().
                return log.v_producto(id);

            }

            @Override
            protected void done() {
                // Stale results are dropped here. If the user typed two characters quickly, the
                // first worker may finish after the second has been stored in ultimoWorker, and it
                // returns without touching the grid.
                if (this != ultimoWorker) {
                    return;
                }
                try {
                    // get() rethrows any failure from doInBackground. In that case the error is
                    // logged and the grid keeps its previous rows and TblProd its previous model.
                    TblProd = (ListTableModel) get();
                } catch (Exception ex) {
                    Logger.getLogger(frmListProducto.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                // Clears the grid before appending, so each load replaces the rows instead of
                // adding to them.
                Gutil.limpiarDatos(tblGrid, ModelCab);
                for (int i = 0; i < TblProd.getRowCount(); i++) {
                    // Maps source columns to grid columns in this order: 0, 19, 1, 2, 3, 4, 7, 29.
                    // Grid column 1 therefore shows model column 19, the hidden grid column 6 gets
                    // model column 7, and the visible Estado column gets model column 29.
                    ModelCab.addRow(new Object[]{TblProd.getValueAt(i, 0), TblProd.getValueAt(i, 19),
                        TblProd.getValueAt(i, 1), TblProd.getValueAt(i, 2),
                        TblProd.getValueAt(i, 3), TblProd.getValueAt(i, 4),
                        TblProd.getValueAt(i, 7), TblProd.getValueAt(i, 29)});
                }

            }

        };
        // Stored before execute so the identity check in done() always sees this worker as current
        // until another call to Cargar replaces it.
        ultimoWorker = work;
        work.execute();
    }

    /**
     * Needs at least one row and a selection. Otherwise it shows the matching warning dialog and
     * does nothing more. Rows are appended to ModelCab in TblProd order, so selected row i is read
     * as TblProd row i.
     */
    private void Modificar() {
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                ArrayList data = new ArrayList();
                int index = tblGrid.getSelectedRow();
                data.add(TblProd.getValueAt(index, 0));
                // The editor receives a list holding only the product key from model column 0,
                // plus the value 2. The true argument is passed alongside a null owner.
                frmNewProducto v = new frmNewProducto(null, true, data, 2);
                v.pack();
                v.setLocationRelativeTo(this);
                v.setVisible(true);
                // The reload starts once setVisible returns and keeps the current filter text, so
                // the edited product shows with its new values under the same search.
                Cargar(txtFiltrar.getText());
            } else {
                javax.swing.JOptionPane.showInternalMessageDialog(rootPane, "No se ha seleccionado ningun registro", title, javax.swing.JOptionPane.WARNING_MESSAGE);
            }

        } else {
            javax.swing.JOptionPane.showInternalMessageDialog(rootPane, "No existe ningun registro", title, javax.swing.JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Opens the editor without a selected product. Afterwards it reloads with an empty filter,
     * whatever the search box currently contains.
     */
    private void Nuevo() {

        frmNewProducto v = new frmNewProducto(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        Cargar("");

    }

    /**
     * Builds the result set shared by both reports. It excludes the product whose id_producto is
     * 'TXT-01' and has no status or text filter, so the grid's search does not affect the report.
     */
    private ResultSet getResult() {
        IdS = new IdSistema();
        LogProd = new LogProducto();
        IdS.setCondicion("where id_producto<>'TXT-01'");
        java.sql.ResultSet rs = LogProd.v_producto_report(IdS);
        return rs;
    }

    /**
     * Opens a dedicated DataSet connection from the Conexion settings, fills header parameters,
     * loads the ListadoProductos template and hands it to the report viewer. The connection is
     * closed only after getReporView returns.
     */
    private void Imprimir() {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();

        Map parametro;
        parametro = new HashMap();
        // Passed as REPORT_LOCALE, so the report formats numbers and dates for en_US regardless of
        // the machine's default locale.
        Locale locale = new Locale("en", "US");
        Export report = new Export();

        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("sede", format.getTienda());
        parametro.put("usuario", frmLogin.USUARIO);

        // The DataSet object itself goes in under REPORT_CONNECTION, while setConnection receives
        // the JDBC connection from getConecion.
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);

        report.setConnection(con.getConecion());
        report.setResult(getResult());
        report.setInput("plantillas/almacen/ListadoProductos.jasper");
        report.setParameters(parametro);
        report.loadReport();
        report.getReporView(this);
        con.CerrarConexion();

    }

    /**
     * Same steps as Imprimir, but with the ImpCodigoBarras template from the inventario folder.
     * The parameters and the result set from getResult are identical.
     */
    private void Barcode() {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();

        Map parametro;
        parametro = new HashMap();
        Locale locale = new Locale("en", "US");
        Export report = new Export();

        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("sede", format.getTienda());
        parametro.put("usuario", frmLogin.USUARIO);

        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);

        report.setConnection(con.getConecion());
        report.setResult(getResult());
        report.setInput("plantillas/inventario/ImpCodigoBarras.jasper");
        report.setParameters(parametro);
        report.loadReport();
        report.getReporView(this);
        con.CerrarConexion();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel5 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        // The search box is a JTextFieldHint built around a plain JTextField, with the placeholder
        // text shown when the box is empty.
        txtFiltrar = new JTextFieldHint(new javax.swing.JTextField(), "Search_fill", "Ingrese el criterio de busqueda....");
        jPanel3 = new javax.swing.JPanel();
        jButton2 = new javax.swing.JButton();
        rdbDinamica = new javax.swing.JRadioButton();
        rdbEspecifica = new javax.swing.JRadioButton();
        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo1 = new javax.swing.JButton();
        btnEditar1 = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        rdbActivos = new javax.swing.JRadioButton();
        rdbInactivos = new javax.swing.JRadioButton();
        rdbTodos = new javax.swing.JRadioButton();

        setBorder(null);
        setClosable(true);
        setIconifiable(true);
        setTitle("Catalogo de productos");
        setPreferredSize(new java.awt.Dimension(742, 450));

        jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel2.setMinimumSize(new java.awt.Dimension(100, 200));
        jPanel2.setPreferredSize(new java.awt.Dimension(742, 300));
        jPanel2.setLayout(new java.awt.BorderLayout());

        // Placeholder four-column model. cargarCabecera replaces it in the constructor.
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
        tblGrid.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblGrid);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel5.setPreferredSize(new java.awt.Dimension(738, 32));
        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.LINE_AXIS));

        jPanel1.setLayout(new java.awt.BorderLayout());

        txtFiltrar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFiltrarKeyPressed(evt);
            }
        });
        jPanel1.add(txtFiltrar, java.awt.BorderLayout.CENTER);

        jPanel5.add(jPanel1);

        jPanel3.setPreferredSize(new java.awt.Dimension(300, 0));
        // Null layout: the Consultar button and the two mode radio buttons are placed by the
        // setBounds calls that follow.
        jPanel3.setLayout(null);

        jButton2.setText("Consultar");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton2);
        jButton2.setBounds(200, 0, 90, 32);

        buttonGroup2.add(rdbDinamica);
        // Dinamica is selected by default, so typing in the search box reloads the grid on each
        // change until Especifica is chosen.
        rdbDinamica.setSelected(true);
        rdbDinamica.setText("Dinamica");
        jPanel3.add(rdbDinamica);
        rdbDinamica.setBounds(10, 0, 80, 32);

        buttonGroup2.add(rdbEspecifica);
        rdbEspecifica.setText("Especifica");
        jPanel3.add(rdbEspecifica);
        rdbEspecifica.setBounds(100, 0, 90, 32);

        jPanel5.add(jPanel3);

        jPanel2.add(jPanel5, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(606, 30));

        btnNuevo1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_page.png"))); // NOI18N
        btnNuevo1.setText("NUEVO->F2");
        btnNuevo1.setFocusable(false);
        btnNuevo1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevo1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo1);

        btnEditar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        btnEditar1.setText("Modificar->F5  ");
        btnEditar1.setFocusable(false);
        btnEditar1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditar1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar1);

        jButton8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton8.setText("Vista Previa ");
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton8.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton8);

        jButton1.setText("Codio de barra");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton4.setText("Salir->Esc");
        jButton4.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton4.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton4);

        buttonGroup1.add(rdbActivos);
        // Activos is selected by default, so the first load in the constructor applies the
        // id_estado 1 or 26 condition.
        rdbActivos.setSelected(true);
        rdbActivos.setText("Activos    ");
        rdbActivos.setFocusable(false);
        rdbActivos.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        rdbActivos.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        rdbActivos.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        rdbActivos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbActivosActionPerformed(evt);
            }
        });
        jToolBar1.add(rdbActivos);

        buttonGroup1.add(rdbInactivos);
        rdbInactivos.setText("Inactivos   ");
        rdbInactivos.setFocusable(false);
        rdbInactivos.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        rdbInactivos.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        rdbInactivos.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        rdbInactivos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbInactivosActionPerformed(evt);
            }
        });
        jToolBar1.add(rdbInactivos);

        buttonGroup1.add(rdbTodos);
        rdbTodos.setText("Todos    ");
        rdbTodos.setFocusable(false);
        rdbTodos.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        rdbTodos.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        rdbTodos.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        rdbTodos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbTodosActionPerformed(evt);
            }
        });
        jToolBar1.add(rdbTodos);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        // Sizes the frame from the preferred sizes set above, such as 742 by 450 for the frame.
        pack();
    }// </editor-fold>                        

    /**
     * A double click opens the editor for the selected row, the same as the Modificar button. A
     * single click only changes the selection.
     */
    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {                                    
        if (evt.getClickCount() == 2) {
            this.Modificar();
        }
    }                                   

    private void btnNuevo1ActionPerformed(java.awt.event.ActionEvent evt) {                                          
        Nuevo();
    }                                         

    private void btnEditar1ActionPerformed(java.awt.event.ActionEvent evt) {                                           
        this.Modificar();
    }                                          

    /**
     * setClosed can throw PropertyVetoException if a registered listener vetoes closing. The frame
     * then stays open and the exception is logged.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }                                        

    /**
     * Each status button reloads right away with the current filter text, whatever the search mode
     * is.
     */
    private void rdbActivosActionPerformed(java.awt.event.ActionEvent evt) {                                           
        Cargar(txtFiltrar.getText());
    }                                          

    private void rdbInactivosActionPerformed(java.awt.event.ActionEvent evt) {                                             
        Cargar(txtFiltrar.getText());
    }                                            

    private void rdbTodosActionPerformed(java.awt.event.ActionEvent evt) {                                         
        Cargar(txtFiltrar.getText());
    }                                        

    private void jButton8ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        Imprimir();
    }                                        

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        Barcode();
    }                                        

    /**
     * Consultar reloads with the current text. It is the way to search in Especifica mode,
     * together with Enter.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        Cargar(txtFiltrar.getText());
    }                                        

    private void txtFiltrarKeyPressed(java.awt.event.KeyEvent evt) {                                      
        // Key code 10 equals KeyEvent.VK_ENTER, so pressing Enter reloads in either mode.
        if (evt.getKeyCode() == 10) {
            Cargar(txtFiltrar.getText());
        }
    }                                     

    /**
     * Routes all three document callbacks to printIt. Once attached in the constructor, every
     * insert or delete in the search box can trigger a reload.
     */
    private void setJTexFieldChanged_filtrar(JTextField txt) {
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
     * Attribute-only CHANGE events are ignored. INSERT and REMOVE both go to txtChanged. Pasting
     * over selected text can fire a remove and then an insert, which starts two loads, and
     * ultimoWorker keeps only the second.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                txtChanged();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                txtChanged();
            }
        }
    }

    /**
     * Reloads only in Dinamica mode. In Especifica mode, edits are ignored until Enter or
     * Consultar is used.
     */
    private void txtChanged() {
        if (rdbDinamica.isSelected()) {
            Cargar(txtFiltrar.getText());
        }
    }

    // Variables declaration - do not modify                     
    private javax.swing.JButton btnEditar1;
    /**
     * Generated fields. Each is created in initComponents, so all of them are null until the
     * constructor's first call returns.
     */
    private javax.swing.JButton btnNuevo1;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JRadioButton rdbActivos;
    private javax.swing.JRadioButton rdbDinamica;
    private javax.swing.JRadioButton rdbEspecifica;
    private javax.swing.JRadioButton rdbInactivos;
    private javax.swing.JRadioButton rdbTodos;
    /**
     * Display grid. Its model is ModelCab after cargarCabecera, and its row indices are the ones
     * Modificar uses against TblProd.
     */
    private javax.swing.JTable tblGrid;
    /**
     * Search box read by every reload except the ones in Nuevo and the constructor, which pass an
     * empty string.
     */
    private javax.swing.JTextField txtFiltrar;
    // End of variables declaration                   
}
