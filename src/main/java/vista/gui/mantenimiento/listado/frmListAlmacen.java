/*
 * Shows the current company's warehouses in an internal frame, with a live text filter, a report
 * preview, and buttons that open the create and edit dialog. The constructor builds the grid
 * columns first, then starts an unfiltered load. Each insert or removal in the search box starts
 * another background load through listar, and only the newest one writes its rows into the grid.
 * The loaded model tblG keeps every source column while the grid shows eight of them, so Modificar
 * reads the selected row back from tblG by the same row index. Toolbar buttons and the F2, F5 and
 * Escape keys drive the same actions.
 */
package vista.gui.mantenimiento.listado;

import Components.JMetroTable.CellRenderer;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTextFieldHint;
import Components.os.Export;

import Security.EUsuario;
import Security.LUsuario;

import TableModel.ListTableModel;

import database.Conexion;
import database.DataSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import sistema.ModelClass;

import sysgrif.ident.mantenimiento.IdAlmacen;
import sysgrif.logic.mantenimiento.LogAlmacen;

import util.Gutil;

import vista.gui.mantenimiento.frmNewAlmacen;
import vista.gui.ventas.frmNewVentaDirecta;

/**
 * Internal frame for the warehouse list; its title bar is collapsed, so closing is done through
 * the Salir button or the Escape key.
 */
public class frmListAlmacen extends JInternalFrame {
   

    /**
     * Model behind tblGrid, holding the eight displayed columns; it is built in cargarCabecera and
     * refilled by each accepted load.
     */
    private ModelClass ModelCab;
    IdAlmacen IdA;
    LogAlmacen LogA;
    /**
     * Full result of the latest accepted load; it is replaced only in done() of the newest worker,
     * and Modificar reads extra columns from it.
     */
    private ListTableModel tblG;
    /**
     * Most recently started load; done() compares itself against this field so that results of
     * older, slower loads are dropped.
     */
    private SwingWorker ultimoWorker;
    Gutil format=new Gutil();
    private ModelClass ModelReport;
    /**
     * First user returned by LUsuario.Usuario(), passed to the report as its usuario parameter.
     */
    private final EUsuario ListUsuario;

    /** Creates new form frmListAlmacen */
    public frmListAlmacen() {
        initComponents();
        // Setting the north pane to a 0x0 preferred size hides the internal frame's title bar.
        BasicInternalFrameUI bi = (BasicInternalFrameUI) this.getUI();
        bi.getNorthPane().setPreferredSize(new Dimension(0, 0));
        // Must run before listar, because the worker's done() adds rows to ModelCab, which this
        // call creates.
        cargarCabecera();
        listar("");
        setJTexFieldChanged_filtrar(txtFiltrar);
        this.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153,153,153)));
        format.MetroTableUI(tblGrid, jScrollPane1);
        // Takes the first user in the collection; an empty collection would make next() throw
        // NoSuchElementException.
        ListUsuario=(EUsuario) LUsuario.Usuario().iterator().next();  
    }

     /**
      * Applies the same header renderer, colours, cell renderer and scroll border as the
      * format.MetroTableUI call in the constructor, but directly to tblGrid and jScrollPane1.
      */
     void MetroTableUI(){
                tblGrid.setAutoCreateColumnsFromModel(true);
                tblGrid.setAutoscrolls(true);
                tblGrid.setVisible(true);
                JTableHeader jtableHeader = tblGrid.getTableHeader();
                jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
                tblGrid.setTableHeader(jtableHeader);
                //Main
                tblGrid.setBackground(new Color(255,255,255));
                //Selection
                tblGrid.setSelectionBackground(new Color(231,247,252));
                tblGrid.setSelectionForeground(new Color(0,0,0));
                tblGrid.setGridColor(new Color(221,221,221));
                //Renderers
                tblGrid.setDefaultRenderer(Object.class, new CellRenderer());
                jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(153,153,153)));
           
        }

    /**
     * Builds a fresh query limited to the current company and ordered by id_almacen, with no text
     * filter, and returns the open ResultSet as the report's data source.
     */
    private ResultSet getResult(){
    IdA= new IdAlmacen();
    LogA= new LogAlmacen();
    
    IdA.setCondicion("where id_empresa="+format.getIdEmpresa()+"   order by id_almacen");
    ResultSet rs=LogA.v_almacen_r(IdA);
    return rs;
    }

    /**
     * Previews the warehouse report. It opens a DataSet connection, fills the parameters (company,
     * RUC, user, connection, en_US locale), loads the Almacen.jasper template, shows the viewer
     * over this frame, then closes the connection.
     */
    private void ValidaImprecion(){
         DataSet con= new DataSet();
         con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
         con.Conectarse();
         Map parametro=  new HashMap();
         Locale locale= new Locale("en", "US");
         Export report=new Export();  
         parametro.put("empresa", format.getEmpresa());
         parametro.put("ruc",format.getRuc());
         parametro.put("usuario", ListUsuario.getId_usuario());
         parametro.put("REPORT_CONNECTION", con);
         parametro.put("REPORT_LOCALE", locale);

         // The connection must already be open here, because Conectarse ran above and its handle
         // is passed to the exporter.
         report.setConnection(con.getConecion());
         report.setInput( "plantillas/Mantenimientos/Almacen.jasper");
         report.setParameters(parametro);
         report.setResult(getResult());
         report.loadReport();
         report.getReporView(this);
         // Closes the connection after getReporView returns, so the report has been filled before
         // the connection goes away.
         con.CerrarConexion(); 
    }


    /**
     * Runs the filtered query off the event thread and fills the grid when it finishes. Every call
     * starts a new worker, so typing "ab" quickly starts two; if the "a" load finishes last, its
     * done() sees it is no longer ultimoWorker and discards its result.
     */
    private void listar(final String condicion) {
        SwingWorker worker = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                IdAlmacen id = new IdAlmacen();
                LogAlmacen log = new LogAlmacen();
                // Concatenates the five text columns and matches them case-insensitively against
                // the filter. Each backslash and single quote in the filter is doubled, so inside
                // the E'...' literal they are read as literal characters; an empty filter gives
                // '%%', which matches every row.
                id.setCondicion("where id_empresa="+format.getIdEmpresa()
                + " and  descalmacen || direccion || sucursal || encargado || empresa ilike  E'%" + condicion.replace("\\", "\\\\").replace("'", "''") + "%' "
                + "order by id_almacen");
                return log.v_almacen(id);
            }

            @Override
            protected void done() {
                // done() runs on the event thread, as ultimoWorker is assigned there too, so this
                // comparison needs no locking.
                if (this != ultimoWorker) {
                    return;
                }
                try {
                    tblG = (ListTableModel) get();
                } catch (Exception ex) {
                    Logger.getLogger(frmListAlmacen.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                // Clears the old rows first, so repeated loads do not append to each other.
                Gutil.limpiarDatos(tblGrid, ModelCab);
                for (int i = 0; i < tblG.getRowCount(); i++) {
                      // Maps tblG columns 0, 1, 2, 6, 9, 4, 12 and 7 to the eight grid headers in
                      // order. Rows are added in tblG order, so grid row i always matches tblG row
                      // i.
                      ModelCab.addRow(new Object[]{
                      tblG.getValueAt(i, 0),
                      tblG.getValueAt(i, 1),
                      tblG.getValueAt(i, 2),
                      tblG.getValueAt(i, 6),
                      tblG.getValueAt(i, 9),
                      tblG.getValueAt(i, 4),
                      tblG.getValueAt(i, 12),
                      tblG.getValueAt(i, 7)
                      });
                             
                }

            }
        };
        ultimoWorker = worker;
        worker.execute();
    }

    private void cargarCabecera() {
        ModelCab = new ModelClass();
        //Defino todas las columnas
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Nombre del Almacen");
        ModelCab.addColumn("Direccion");
        ModelCab.addColumn("Ubicación Almacen [dpto-prov-distrit]");
        ModelCab.addColumn("Encargado");
        ModelCab.addColumn("Sucursal");
        ModelCab.addColumn("Empresa");
        ModelCab.addColumn("Principal");
        tblGrid.setModel(ModelCab);
        // ancho de las columnas
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(25);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(130);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(130);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(130);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(12);

    }
    
    /**
     * Sends eleven tblG values from the selected row to frmNewAlmacen in mode 2, in the order 0,
     * 1, 2, 5, 6, 9, 8, 7, 11, 3, 10. It does nothing when the grid is empty, and warns when no
     * row is selected.
     */
    private void Modificar(){
     if (tblGrid.getRowCount()>0) {
            if (tblGrid.getSelectedRowCount()>0) {
                ArrayList data=new ArrayList();
                // Only the first selected row is edited, even if several are selected.
                int index= tblGrid.getSelectedRow();
                data.add(tblG.getValueAt(index, 0));
                data.add(tblG.getValueAt(index, 1));
                data.add(tblG.getValueAt(index, 2));
                data.add(tblG.getValueAt(index, 5));
                data.add(tblG.getValueAt(index, 6));
                data.add(tblG.getValueAt(index, 9));
                data.add(tblG.getValueAt(index, 8));
                data.add(tblG.getValueAt(index, 7));
                data.add(tblG.getValueAt(index, 11));
                data.add(tblG.getValueAt(index, 3));
                data.add(tblG.getValueAt(index, 10));
                frmNewAlmacen v = new frmNewAlmacen(null, true,2,data);
                v.pack();
                v.setLocationRelativeTo(this);
                v.setVisible(true);
               
                // Reloads with an empty filter once setVisible returns, whatever text is in the
                // search box.
                listar("");
            } else {
                JOptionPane.showInternalMessageDialog(rootPane, "No se ha seleccionado ningun registro", title, JOptionPane.WARNING_MESSAGE);
            }
        }
    }
    /**
     * Opens the create dialog, then reloads the list unfiltered, as Modificar does.
     */
    private void Nuevo(){
        frmNewAlmacen  v= new frmNewAlmacen(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        listar("");
    }

   
    /**
     * Builds the layout: the search box sits above the grid in jPanel2, and the toolbar sits at
     * the top of the content pane.
     */
    private void initComponents() {
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        txtFiltrar = new JTextFieldHint(new JTextField(),"Search_fill","Ingrese el Criterio de Búsqueda...");
        jScrollPane1 = new JScrollPane();
        tblGrid = new JTable();
        jToolBar1 = new JToolBar();
        btnNuevo1 = new JButton();
        btnEditar1 = new JButton();
        jButton8 = new JButton();
        jButton4 = new JButton();
        setClosable(true);
        setIconifiable(true);
        setTitle("Grupo de Catalogo de Almacenes");
        setPreferredSize(new Dimension(742, 450));
        jPanel2.setMinimumSize(new Dimension(100, 200));
        jPanel2.setPreferredSize(new Dimension(742, 300));
        jPanel2.setLayout(new BorderLayout());
        jPanel5.setPreferredSize(new Dimension(738, 32));
        jPanel5.setLayout(new BorderLayout());
        jPanel5.add(txtFiltrar, "Center");
        jPanel2.add(jPanel5, "First");
        // Placeholder 4x4 model; cargarCabecera replaces it with ModelCab during construction.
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
        tblGrid.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblGrid);
        jPanel2.add(jScrollPane1, "Center");
        getContentPane().add(jPanel2, "Center");
        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new Dimension(606, 30));
        btnNuevo1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_page.png")));
        btnNuevo1.setText("NUEVO->F2");
        btnNuevo1.setFocusable(false);
        btnNuevo1.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnNuevo1.setVerticalAlignment(SwingConstants.TOP);
        btnNuevo1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNuevo1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo1);
        btnEditar1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png")));
        btnEditar1.setText("Modificar->F5  ");
        btnEditar1.setFocusable(false);
        btnEditar1.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnEditar1.setVerticalAlignment(SwingConstants.TOP);
        btnEditar1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditar1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar1);
        jButton8.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png")));
        jButton8.setText("Vista Previa ");
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton8.setVerticalAlignment(SwingConstants.TOP);
        jButton8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton8);
        jButton4.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png")));
        jButton4.setText("Salir->Esc");
        jButton4.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton4.setVerticalAlignment(SwingConstants.TOP);
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton4);
        getContentPane().add(jToolBar1, "First");
        pack();
    }
private void tblGridMouseClicked(MouseEvent evt) {
    // Only a double click opens editing; single clicks just select.
    if (evt.getClickCount()==2) {
    Modificar();
    }
}
private void btnNuevo1ActionPerformed(ActionEvent evt) {
        Nuevo();    
}
private void btnEditar1ActionPerformed(ActionEvent evt) {
        Modificar();
}
private void jButton4ActionPerformed(ActionEvent evt) {
    
    try {
        // Closing can be vetoed by a VetoableChangeListener, in which case the exception is logged
        // and the frame stays open.
        this.setClosed(true);
    } catch (PropertyVetoException ex) {
        Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
    }
}
private void jButton8ActionPerformed(ActionEvent evt) {
   ValidaImprecion();
}

    
    /**
     * Attaches a listener to the field's document, so both typing and programmatic setText calls
     * trigger a reload.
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
     * Ignores CHANGE events, which report attribute changes rather than text changes; INSERT and
     * REMOVE each start a new filtered load.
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

    private void txtChanged() {
     listar(txtFiltrar.getText());
    }

    /**
     * JInternalFrame's constructor calls this before this class's fields are set, so the listeners
     * only reach Modificar and Nuevo when a key is later pressed.
     */
    @Override
  protected JRootPane createRootPane() {
    ActionListener actionListener = new ActionListener() {
      @Override
        public void actionPerformed(ActionEvent actionEvent) {
                // Escape only hides the frame, while the Salir button closes it through setClosed.
                frmListAlmacen.this.setVisible(false);
            }
        };
    ActionListener F5 = new ActionListener() {
      @Override
        public void actionPerformed(ActionEvent actionEvent) {
                Modificar();

            }
        };
    ActionListener F2 = new ActionListener() {
      @Override
        public void actionPerformed(ActionEvent actionEvent) {
                Nuevo();

            }
        };
    JRootPane rootPane = new JRootPane();
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
    KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
    // WHEN_IN_FOCUSED_WINDOW makes the keys work whichever child has focus, including the search
    // box.
    rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);    
    rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
    rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
    return rootPane;
  }

    // Variables declaration - do not modify
    private JButton btnEditar1;
    private JButton btnNuevo1;
    private JButton jButton4;
    private JButton jButton8;
    private JPanel jPanel2;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JTable tblGrid;
    private JTextField txtFiltrar;
   
    // End of variables declaration                   
}
