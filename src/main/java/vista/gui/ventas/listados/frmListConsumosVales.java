/*
 * Lists vale-consumption receipts in a table and lets the user filter them by text, by field and
 * by date range. It also opens the receipt dialog for a new or selected receipt, or voids the
 * selected one. Every search goes through Listar, which turns the filter controls into a SQL WHERE
 * condition held in an IdSistema. A SwingWorker passes that condition to LReciboValeConsumo off
 * the event thread, and done() copies the returned rows into the grid model. The full result model
 * is kept in ListData, so the edit dialog gets every result column and not only the eleven shown.
 * In Dinamica mode each insertion or removal in the filter text starts a new search, and only the
 * most recently started worker may fill the grid; in Especifica mode the Consultar button starts
 * it.
 */
package vista.gui.ventas.listados;

import Components.ComboBox.ComboBoxModel;
import Components.JTableRender.RenderTelefono;

import TableModel.ListTableModel;

import Utils.DateTime;

import Ventas.EReciboValeConsumo;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.logic.ventas.LReciboValeConsumo;

import util.Gutil;

import vista.gui.ventas.frmNewConsumoContraVales;

public class frmListConsumosVales extends JInternalFrame {
    /**
     * Supplies the table styling, today's date and the getIdTienda() value that every query
     * condition compares with id_sucursal.
     */
    Gutil format=new Gutil();
    /**
     * Eleven-column grid model built in Cabecera; each completed search clears and refills it.
     */
    private ModelClass ModelCab;
    private LReciboValeConsumo LRbo;
    /**
     * Full result of the last search applied to the grid, with more columns than the grid (done()
     * reads index 26). It is passed whole to the edit dialog along with the selected row index, so
     * its rows must stay in the same order as the grid rows.
     */
    private ListTableModel ListData;
    /**
     * The worker started last; done() of any other worker returns without touching the grid, so a
     * slow earlier search cannot overwrite a newer one.
     */
    private SwingWorker ultimoWorker;
    /**
     * Filter-field model whose keys 0 to 4, registered in TipoFiltro, choose the switch case in
     * Listar.
     */
    private ComboBoxModel cboFiltro;
    /**
     * Filled in Anular with only the receipt Id before it is passed to LRbo.Anular.
     */
    private EReciboValeConsumo ERbo;
    
    /**
     * Order matters: initComponents creates the controls the later calls use, Cabecera replaces
     * the placeholder table model, and TipoFiltro must install cboFiltro before Listar, whose
     * worker reads it. Both date choosers start at today and Inc.Fecha starts checked, so with any
     * key from 0 to 4 the first list covers only today's receipts.
     */
    public frmListConsumosVales() {
        initComponents();
        setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(153, 153, 153)));
        format.MetroTableUI(tblGrid, jScrollPane1);//Aplicar estilo a tabla
        Cabecera();
        TipoFiltro();
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        Listar("",3);
        setJTexFieldChanged_filtrar(txtFiltrar);
    }
    
    /**
     * Builds the receipt dialog with a null owner and the flag true, sizes it, centres it over
     * this frame and shows it.
     */
    private void Nuevo(){
        frmNewConsumoContraVales f =new frmNewConsumoContraVales(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
    }
    /**
     * Passes the selected view row and the whole ListData, so the dialog can read result columns
     * the grid does not show. The index comes from tblGrid, so it matches a ListData row only
     * while the grid keeps the order in which done() copied the rows.
     */
    private void Editar(){
        frmNewConsumoContraVales f =new frmNewConsumoContraVales(null, true,tblGrid.getSelectedRow(),ListData);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        
    }
    
    /**
     * These columns receive the eleven values done() copies per row. The trailing numbers are
     * one-based, so "IdEstado", marked 11, is model index 10. Widths are set only for indexes 0 to
     * 9, so IdEstado keeps the default width.
     */
    private void Cabecera(){
        ModelCab=new ModelClass();
        ModelCab.addColumn("Id");//1
        ModelCab.addColumn("Fecha");//2
        ModelCab.addColumn("T./Doc");//3
        ModelCab.addColumn("Serie");//4
        ModelCab.addColumn("Numero");//5
        ModelCab.addColumn("Consumidor");//6
        ModelCab.addColumn("Cliente");//7
        ModelCab.addColumn("Imp.Consumo");//8
        ModelCab.addColumn("Nro.Vale");//9
        ModelCab.addColumn("Imp.Vale");//10
        ModelCab.addColumn("IdEstado");//11
        tblGrid.setModel(ModelCab);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(40);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(40);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(40);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(250);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(250);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(100);
        // The renderer covers every Object column and is constructed with 10, the model index of
        // IdEstado.
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(10));
    }
    /**
     * Builds one condition from the Dinamica/Especifica radio, the filter key, the Inc.Fecha check
     * and the two date choosers. Each branch restricts id_sucursal to format.getIdTienda() and
     * caps the result at 1000 rows. Example: Dinamica, key 1, Inc.Fecha checked and text "ana"
     * give where cliente ilike '%ana%' and id_sucursal=... and the fecha range, limit 1000.
     */
    private void Listar(final String Texto,final int op){
        // escape single quotes so the text can't break out of the SQL literal
        final String Filtro = Texto.replace("'", "''");
        // Each call creates a fresh worker. Earlier workers still run to the end, but done() drops
        // their results.
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // New logic and condition objects on each run, so overlapping workers share no
                // query state.
                LReciboValeConsumo log = new LReciboValeConsumo();
                IdSistema id = new IdSistema();
                // Dinamica matches the text as a case-insensitive substring with ilike '%text%'.
                // Example: text "ana" with key Cliente finds "Mariana" here, while Especifica
                // finds only a client stored exactly as "ana".
                if (rdbDinamida.isSelected()) {
                    switch (Integer.valueOf(cboFiltro.getSelectedValue().toString())) {
                        case 0:
                            if (!chkFecha.isSelected()) {
                                id.setCondicion("" 
                                        + " where id_sucursal="+format.getIdTienda()+" and "
                                        + " Nrovale || doc_persona || cliente ilike '%"+Filtro+"%'"
                                        + " limit 1000");
                            } else {
                                // The range compares fecha::date with >= and <=, so both end days
                                // are included whole, whatever time of day is stored. Example:
                                // Desde and Hasta set to the same day list every receipt of that
                                // day.
                                DateTime fec_desde=new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta=new DateTime(txtFecHasta.getDate());
                                id.setCondicion("" 
                                        + " where doc_persona || cliente||Nrovale ilike '%"+Filtro+"%' and "
                                        + "id_sucursal="+format.getIdTienda()+"  and (fecha::date>= '"+fec_desde.getDate()+"' and "
                                        + "fecha::date<= '"+ fec_hasta.getDate() +"') "
                                        + "limit 1000");
                            }
                            break;
                        // Cliente searches only the cliente column.
                        case 1:
                            if (!chkFecha.isSelected()) {
                                id.setCondicion(""
                                        + " where id_sucursal="+format.getIdTienda()+" and "
                                        + "  cliente ilike '%"+Filtro+"%'"
                                        + " limit 1000");
                            } else {
                                DateTime fec_desde=new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta=new DateTime(txtFecHasta.getDate());
                                id.setCondicion(""
                                        + " where cliente ilike '%"+Filtro+"%' and "
                                        + "id_sucursal="+format.getIdTienda()+"  and (fecha::date>= '"+fec_desde.getDate()+"' and "
                                        + "fecha::date<= '"+ fec_hasta.getDate() +"') "
                                        + "limit 1000");
                            }
                            break;
                        // R.U.C/D.N.I searches only doc_persona.
                        case 2:
                            if (!chkFecha.isSelected()) {
                                id.setCondicion(""
                                        + " where id_sucursal="+format.getIdTienda()+" and "
                                        + "  doc_persona ilike '%"+Filtro+"%' "
                                        + " limit 1000");
                            } else {
                                DateTime fec_desde=new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta=new DateTime(txtFecHasta.getDate());
                                id.setCondicion(""
                                        + " where doc_persona ilike '%"+Filtro+"%' and "
                                        + "id_sucursal="+format.getIdTienda()+"  and (fecha::date>= '"+fec_desde.getDate()+"' and "
                                        + "fecha::date<= '"+ fec_hasta.getDate() +"') "
                                        + "limit 1000");
                            }
                            break;
                        // Nro.Documento searches Nrovale, not the Serie or Numero columns.
                        case 3:
                            if (!chkFecha.isSelected()) {
                                id.setCondicion(""
                                        + " where id_sucursal="+format.getIdTienda()+" and "
                                        + "  Nrovale ilike '%"+Filtro+"%' "
                                        + " limit 1000");
                            } else {
                                DateTime fec_desde=new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta=new DateTime(txtFecHasta.getDate());
                                id.setCondicion(""
                                        + " where Nrovale ilike '%"+Filtro+"%' and "
                                        + "id_sucursal="+format.getIdTienda()+"  and (fecha::date>= '"+fec_desde.getDate()+"' and "
                                        + "fecha::date<= '"+ fec_hasta.getDate() +"') "
                                        + "limit 1000");
                            }
                            break;
                        // Fecha ignores both the filter text and the Inc.Fecha check and always
                        // applies the date range.
                        case 4:
                            DateTime fec_desde=new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta=new DateTime(txtFecHasta.getDate());
                            id.setCondicion(""
                                    + " where  id_sucursal="+format.getIdTienda()+"  and (FECHA::date>= '"+fec_desde.getDate()+"' and "
                                    + "fecha::date<= '"+ fec_hasta.getDate() +"') "
                                    + "limit 1000");
                            break;
                        default:
                            break;
                    }
                }else{
                    switch (Integer.valueOf(cboFiltro.getSelectedValue().toString())) {
                        case 0:
                            if (!chkFecha.isSelected()) {
                                id.setCondicion("" 
                                        + " where id_sucursal="+format.getIdTienda()+" and "
                                        + " Nrovale || doc_persona || cliente ilike '%"+Filtro+"%'"
                                        + " limit 1000");
                            } else {
                                DateTime fec_desde=new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta=new DateTime(txtFecHasta.getDate());
                                id.setCondicion("" 
                                        + " where doc_persona || cliente||Nrovale ilike '%"+Filtro+"%' and "
                                        + "id_sucursal="+format.getIdTienda()+"  and (fecha::date>= '"+fec_desde.getDate()+"' and "
                                        + "fecha::date<= '"+ fec_hasta.getDate() +"') "
                                        + "limit 1000");
                            }break;
                        case 1:
                            if (!chkFecha.isSelected()) {
                                // With empty text this compares cliente with '' instead of
                                // matching every row.
                                id.setCondicion(""
                                        + " where id_sucursal="+format.getIdTienda()+" and "
                                        + "  cliente = '"+Filtro+"'"
                                        + " limit 1000");
                            } else {
                                DateTime fec_desde=new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta=new DateTime(txtFecHasta.getDate());
                                id.setCondicion(""
                                        + " where cliente = '"+Filtro+"' and "
                                        + "id_sucursal="+format.getIdTienda()+"  and (fecha::date>= '"+fec_desde.getDate()+"' and "
                                        + "fecha::date<= '"+ fec_hasta.getDate() +"') "
                                        + "limit 1000");
                            }break;
                        case 2:
                            if (!chkFecha.isSelected()) {
                                id.setCondicion(""
                                        + " where id_sucursal="+format.getIdTienda()+" and "
                                        + "  doc_persona = '"+Filtro+"' "
                                        + "limit 1000");
                            } else {
                                DateTime fec_desde=new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta=new DateTime(txtFecHasta.getDate());
                                id.setCondicion(""
                                        + " where doc_persona = '"+Filtro+"' and "
                                        + "id_sucursal="+format.getIdTienda()+"  and (fecha::date>= '"+fec_desde.getDate()+"' and "
                                        + "fecha::date<= '"+ fec_hasta.getDate() +"') "
                                        + "limit 1000");
                            }break;
                        case 3:
                            if (!chkFecha.isSelected()) {
                                id.setCondicion(""
                                        + " where id_sucursal="+format.getIdTienda()+" and "
                                        + "  Nrovale = '"+Filtro+"' "
                                        + " limit 1000");
                            } else {
                                DateTime fec_desde=new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta=new DateTime(txtFecHasta.getDate());
                                id.setCondicion(""
                                        + " where Nrovale = '"+Filtro+"' and "
                                        + "id_sucursal="+format.getIdTienda()+"  and (fecha::date>= '"+fec_desde.getDate()+"' and "
                                        + "fecha::date<= '"+ fec_hasta.getDate() +"') "
                                        + "limit 1000");
                            }break;
                        case 4:
                            DateTime fec_desde=new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta=new DateTime(txtFecHasta.getDate());
                            id.setCondicion(""
                                    + " where  id_sucursal="+format.getIdTienda()+"  and (FECHA::date>= '"+fec_desde.getDate()+"' and "
                                    + "fecha::date<= '"+ fec_hasta.getDate() +"') "
                                    + " limit 1000");
                            break;
                        default:
                            break;
                    }
                }
                // Runs the query on the worker thread and returns its ListTableModel, which done()
                // receives through get().
                return log.v_recibo_vales_consumo(id);
            }
            @Override
            protected void done() {
                // Drops the result of any worker that is no longer the latest. Example: typing
                // "ab" quickly starts one search for "a" and one for "ab"; only the "ab" result
                // reaches the grid, even if the "a" query finishes later.
                if (this != ultimoWorker) {
                    return;
                }
                try {
                    // get() rethrows any exception from doInBackground, wrapped, so a failed query
                    // lands in the catch.
                    ListData = (ListTableModel) get();
                } catch (Exception ex) {
                    // On failure the grid keeps its previous rows and ListData keeps its previous
                    // value.
                    Logger.getLogger(frmListConsumosVales.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                // SwingWorker's own done() does nothing, so this call does not affect the refresh.
                super.done();
                // Cleared first so that each search replaces the rows instead of appending to
                // them.
                ModelCab.removeAllRows();
                // Copies result columns 0 to 9 in order and result column 26 into the IdEstado
                // slot; every other result column stays only in ListData.
                for (int i = 0; i < ListData.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                        ListData.getValueAt(i, 0),
                        ListData.getValueAt(i, 1),
                        ListData.getValueAt(i, 2),
                        ListData.getValueAt(i, 3),
                        ListData.getValueAt(i, 4),
                        ListData.getValueAt(i, 5),
                        ListData.getValueAt(i, 6),
                        ListData.getValueAt(i, 7),
                        ListData.getValueAt(i, 8),
                        ListData.getValueAt(i, 9),
                        ListData.getValueAt(i, 26),
                    });
                }
                
            }
            
        };
        // Recorded before execute, so done(), which runs later on the event thread, compares
        // against the most recent call.
        ultimoWorker = worker;
        worker.execute();
    }
    
    /**
     * Needs a selected row, which btnNuevoActionPerformed checks. Reads the Id from grid column 0,
     * converts it with Long.valueOf and treats a first result element equal to "OK", in any case,
     * as success. On success it reloads the list with the current filter text; otherwise it shows
     * the whole returned array as the warning message.
     */
    private void Anular(){
        LRbo =new LReciboValeConsumo();
        ERbo = new EReciboValeConsumo();
        int row=tblGrid.getSelectedRow();
        ERbo.setId_consumovale(Long.valueOf(tblGrid.getValueAt(row, 0).toString()));
        Object[] obj =LRbo.Anular(ERbo);
        if (obj[0].toString().equalsIgnoreCase("OK")) {
            JOptionPane.showMessageDialog(rootPane, "El Recibode consumo de vales ha sido anulado...!!", "Información del sistema",JOptionPane.INFORMATION_MESSAGE);
            Listar(txtFiltrar.getText(), 1);
        } else {
            javax.swing.JOptionPane.showMessageDialog(this, obj, "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }
    /**
     * Lays out a toolbar on top and, below it, the filter strip above the scrolling grid. The
     * combo and table models set here are placeholders that the constructor replaces.
     */
    @SuppressWarnings("unchecked")
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo2 = new javax.swing.JButton();
        btnEditar2 = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        txtFiltrar = new javax.swing.JTextField();
        cmbFiltro = new javax.swing.JComboBox<>();
        rdbDinamida = new javax.swing.JRadioButton();
        rdbEspecifica = new javax.swing.JRadioButton();
        jPanel4 = new javax.swing.JPanel();
        txtFecDesde = new com.toedter.calendar.JDateChooser();
        txtFecHasta = new com.toedter.calendar.JDateChooser();
        jButton2 = new javax.swing.JButton();
        chkFecha = new javax.swing.JCheckBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(606, 30));

        btnNuevo2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_page.png"))); // NOI18N
        btnNuevo2.setText("NUEVO->F2");
        btnNuevo2.setFocusable(false);
        btnNuevo2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevo2ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo2);

        btnEditar2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        btnEditar2.setText("Modificar->F5  ");
        btnEditar2.setFocusable(false);
        btnEditar2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditar2ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar2);

        // Although named btnNuevo, this toolbar button is the Anular action;
        // btnNuevoActionPerformed handles it.
        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/lock.png"))); // NOI18N
        btnNuevo.setText("Anular");
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo);

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton5.setText("Salir->Esc");
        jButton5.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton5.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jToolBar1.add(jButton5);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setMinimumSize(new java.awt.Dimension(100, 200));
        jPanel2.setPreferredSize(new java.awt.Dimension(742, 300));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel7.setPreferredSize(new java.awt.Dimension(738, 32));
        jPanel7.setLayout(new BoxLayout(jPanel7, BoxLayout.LINE_AXIS));

        jPanel6.setPreferredSize(new java.awt.Dimension(480, 20));
        // jPanel6, and jPanel4 below, use a null layout, so each child is placed only by the
        // setBounds calls that follow and does not resize with the frame.
        jPanel6.setLayout(null);
        jPanel6.add(txtFiltrar);
        txtFiltrar.setBounds(130, 0, 280, 32);

        // Placeholder items; TipoFiltro replaces this model with cboFiltro.
        cmbFiltro.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel6.add(cmbFiltro);
        cmbFiltro.setBounds(0, 0, 130, 32);

        // The group makes the two modes mutually exclusive. Dinamica starts selected, so typing
        // filters at once.
        buttonGroup1.add(rdbDinamida);
        rdbDinamida.setSelected(true);
        rdbDinamida.setText("Dinamica");
        jPanel6.add(rdbDinamida);
        rdbDinamida.setBounds(413, 0, 80, 32);

        buttonGroup1.add(rdbEspecifica);
        rdbEspecifica.setText("Especifica");
        jPanel6.add(rdbEspecifica);
        rdbEspecifica.setBounds(490, 0, 90, 32);

        jPanel7.add(jPanel6);

        jPanel4.setPreferredSize(new java.awt.Dimension(350, 10));
        jPanel4.setLayout(null);
        jPanel4.add(txtFecDesde);
        txtFecDesde.setBounds(100, 0, 120, 30);
        jPanel4.add(txtFecHasta);
        txtFecHasta.setBounds(220, 0, 110, 30);

        // Consultar is the manual search, which Especifica mode needs because text edits do not
        // search there.
        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        jButton2.setText("Consultar");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton2);
        jButton2.setBounds(330, 0, 100, 30);

        // Starts checked, so keys 0 to 3 include the date range until the user unchecks it.
        chkFecha.setSelected(true);
        chkFecha.setText("Inc.Fecha");
        jPanel4.add(chkFecha);
        chkFecha.setBounds(5, 0, 90, 32);

        jPanel7.add(jPanel4);

        jPanel5.add(jPanel7, java.awt.BorderLayout.PAGE_START);

        jPanel2.add(jPanel5, java.awt.BorderLayout.PAGE_START);

        // Placeholder four-column model; Cabecera installs ModelCab over it.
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

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        // Sizes the frame from the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnNuevo2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevo2ActionPerformed
        Nuevo();
    }//GEN-LAST:event_btnNuevo2ActionPerformed

    private void btnEditar2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditar2ActionPerformed
        Editar();
    }//GEN-LAST:event_btnEditar2ActionPerformed

    /**
     * Reloads with the current text under the current mode, key and dates.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        Listar(txtFiltrar.getText(),1);
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Runs Anular only when a row is selected and the user picks the first option.
     * showConfirmDialog returns 0 (YES_OPTION) for yes; no, cancel or closing the dialog return
     * other values.
     */
    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        if (tblGrid.getSelectedRowCount()>0) {
            int op=JOptionPane.showConfirmDialog(new JInternalFrame(),"<HTML>¿Está seguro que desea anular el Recibo de Consumo de Vales ?\n confirmación requerida");
            if (op==0) {
                Anular();
            }
            
        }else{
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso",JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnNuevoActionPerformed

    /*
     METODO PARA AGREGAR ACCION DE CODIGO O FUNCION EN CAMBIO DE UN JTEXFIELD
     */
    private void setJTexFieldChanged_filtrar(javax.swing.JTextField txt){
        // One listener sends all three callbacks to printIt, which decides by event type.
        javax.swing.event.DocumentListener documentListener = new javax.swing.event.DocumentListener() {
            public void changedUpdate(javax.swing.event.DocumentEvent documentEvent) {printIt(documentEvent);}
            public void insertUpdate(javax.swing.event.DocumentEvent documentEvent) {printIt(documentEvent);}
            public void removeUpdate(javax.swing.event.DocumentEvent documentEvent) {printIt(documentEvent);}
        };
        txt.getDocument().addDocumentListener(documentListener);
    }
    /**
     * CHANGE events report attribute changes, not text changes, so only INSERT and REMOVE start a
     * search. A setText on a non-empty field usually fires a removal and then an insertion, which
     * starts two searches, and only the second reaches the grid.
     */
    private void printIt(javax.swing.event.DocumentEvent documentEvent) {
        javax.swing.event.DocumentEvent.EventType type = documentEvent.getType();
        if(!type.equals(javax.swing.event.DocumentEvent.EventType.CHANGE)){
            if (type.equals(javax.swing.event.DocumentEvent.EventType.INSERT)) {txtChanged();}
            else if(type.equals(javax.swing.event.DocumentEvent.EventType.REMOVE)){txtChanged();}
        }
    }
    /**
     * Only Dinamica searches on each edit; in Especifica, edits wait for Consultar.
     */
    private void txtChanged(){
        if (rdbDinamida.isSelected()) {
            Listar(txtFiltrar.getText(),1);
        }
    }  
    
    /**
     * The keys are the numbers that Listar's switches read back, and the labels are what the combo
     * shows. A new key needs a matching case in both switches of Listar, or it falls to the
     * default branch, which sets no condition.
     */
    private void TipoFiltro(){
        cboFiltro =new ComboBoxModel();
        cboFiltro.Add(0, "Todos");
        cboFiltro.Add(1, "Cliente");
        cboFiltro.Add(2, "R.U.C/D.N.I");
        cboFiltro.Add(3, "Nro.Documento");
        cboFiltro.Add(4, "Fecha");
        cmbFiltro.setModel(cboFiltro);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnEditar2;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnNuevo2;
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * When checked, keys 0 to 3 add the date range; key 4 applies it either way.
     */
    private javax.swing.JCheckBox chkFecha;
    private javax.swing.JComboBox cmbFiltro;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton5;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    /**
     * Selects substring matching with ilike and search-on-typing in Listar.
     */
    private javax.swing.JRadioButton rdbDinamida;
    /**
     * Selects exact matching for keys 1 to 3; searching then waits for Consultar.
     */
    private javax.swing.JRadioButton rdbEspecifica;
    private javax.swing.JTable tblGrid;
    /**
     * Lower bound of the date range, included in the search.
     */
    private com.toedter.calendar.JDateChooser txtFecDesde;
    /**
     * Upper bound of the date range, included in the search.
     */
    private com.toedter.calendar.JDateChooser txtFecHasta;
    private javax.swing.JTextField txtFiltrar;
    // End of variables declaration//GEN-END:variables
}
