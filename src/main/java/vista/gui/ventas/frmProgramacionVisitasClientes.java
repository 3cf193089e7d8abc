/*
 * Implements a Swing internal frame for scheduling customer visits by seller and weekday. The user
 * picks a seller and a date, and the date decides the weekday shown in a locked combo. "Consultar"
 * loads the customers assigned to that seller and weekday into the grid on a background thread.
 * "Grabar" sends the grid rows, together with the seller, weekday, date, branch and user, to
 * LProgramacionVisitas.GrabarProgramacion. "Imprimir" builds a Jasper report from a result set
 * filtered the same way. The two combo models and the grid model are shared fields that every
 * action reads, so the combos must be filled before any button is used.
 */
package vista.gui.ventas;

import Common.LDiassemana;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.os.Export;

import Reportes.ventas.frmClientes__X__Vendedor__FV;
import Reportes.ventas.frmVentasXporducto;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import sistema.ModelClass;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.IdProgramacionVisitas;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.ventas.LProgramacionVisitas;

import util.Gutil;

public class frmProgramacionVisitasClientes extends javax.swing.JInternalFrame {

    /**
     * Logged-in user, taken in the constructor as the first element of LUsuario.Usuario(); Grabar
     * stores its id as the record's author.
     */
    private EUsuario ListUsuario;

    /**
     * Grid model with seven columns; the last two hold customer and address ids, are hidden from
     * view and are still passed whole to GrabarProgramacion.
     */
    private ModelClass Model;
    /**
     * Seller list; its selected value goes into both the query condition and the saved record.
     */
    private ComboBoxModel cboVendedor;
    private ComboBoxModel cboDias;
    Gutil format = new Gutil();

    /**
     * Request object rebuilt on each save, so no values carry over from an earlier save.
     */
    private IdProgramacionVisitas IdPv;
    private LProgramacionVisitas LPV;
    /**
     * Report date text; ValidaImprecion and getResult both overwrite it, and the value read at
     * report time depends on call order.
     */
    private String fecha;
    /**
     * Rows returned by the last background query; done() reads this field rather than calling the
     * worker's get().
     */
    private ListTableModel tblVisitas;

    /**
     * Filter holder and data access object, replaced with new instances before each query.
     */
    private IdPersona IdP;
    private LogPersona LogP;

    /**
     * Creates new form frmProgramacionVisitasClientes
     */
    public frmProgramacionVisitasClientes() {
        // Must run first, because CabModel and CargarVendedor set models on tblGrid and the combos
        // created here.
        initComponents();
        CabModel();
        CargarVendedor();

        // Calling iterator().next() on an empty collection throws NoSuchElementException, so
        // construction requires a logged-in user.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        txtFecha.setDate(format.getDateOfDay());

        // Listener built with true and false flags; passed as they stand to
        // BoundsPopupMenuListener.
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbVendedor.addPopupMenuListener(listener);

        cboDias.setSelectedValue(format.getNumberOfDay());
        txtFecha.getDateEditor().addPropertyChangeListener(
                new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                // The date editor fires many property changes; only "date" carries the newly
                // chosen day.
                if ("date".equals(e.getPropertyName())) {
                    Date fecha1 = (java.util.Date) e.getNewValue();
                    DateTime fec_desde = new DateTime(fecha1);
                    try {
                        // Keeps the read-only weekday combo in step with the chosen date, so the
                        // query and the save always use the date's weekday.
                        cboDias.setSelectedValue(format.getNumberDay(fec_desde.getDate()));
                    } catch (Exception ex) {
                        Logger.getLogger(frmProgramacionVisitasClientes.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });
    }

    private void CargarVendedor() {
        cboVendedor = LUsuario.Vendedor();
        cmbVendedor.setModel(cboVendedor);
        LLenarDias();
    }

    /**
     * Replaces the placeholder model set in initComponents with the weekday list from
     * LDiassemana.CboDias().
     */
    private void LLenarDias() {
        cboDias = LDiassemana.CboDias();
        cmbDias.setModel(cboDias);
    }

    /**
     * Overrides the four-column placeholder table from initComponents; column order here must
     * match the row arrays built in LLenarVisitas.done().
     */
    private void CabModel() {
        Model = new ModelClass();
        Model.addColumn("Ruc/Dni");
        Model.addColumn("Cliente");
        Model.addColumn("Direccion");
        Model.addColumn("Zona");
        Model.addColumn("Saldo");
        Model.addColumn("IdCliente");
        Model.addColumn("IdDireccion");

        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(250);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(150);

        // Indices 5 and 6 are IdCliente and IdDireccion; they are hidden but kept in the model for
        // saving.
        int[] column = {5, 6};
        Gutil.setOcultarColumnasJTable(tblGrid, column);

    }

    /**
     * Runs the query off the event thread so the frame stays responsive, then refills the grid in
     * done(), which Swing runs on the event thread.
     */
    private void LLenarVisitas() {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdP = new IdPersona();
                LogP = new LogPersona();
                // The filter is built from the current combo values. For example, weekday 3 and
                // seller "V01" give " where id_diasemana = 3 and id_vendedor='V01'".
                IdP.setCondicion(" where id_diasemana = " + cboDias.getSelectedValue() + " and id_vendedor='" + cboVendedor.getSelectedValue() + "'");
                tblVisitas = LogP.v__programacion__visitas__clientes__x__vendedor(IdP);

                return tblVisitas;
            }

            @Override
            protected void done() {
                super.done();
                // Clears earlier rows so a repeated query replaces the grid instead of appending
                // to it.
                Model.removeAllRows();
                for (int i = 0; i < tblVisitas.getRowCount(); i++) {
                    // Source columns map to grid columns as 0,1,2 → Ruc/Dni, Cliente, Direccion; 8
                    // → Zona; 9 → Saldo, formatted as money; 5 → IdCliente; 11 → IdDireccion.
                    Model.addRow(new Object[]{
                        tblVisitas.getValueAt(i, 0),
                        tblVisitas.getValueAt(i, 1),
                        tblVisitas.getValueAt(i, 2),
                        tblVisitas.getValueAt(i, 8),
                        format.FormatMoney(tblVisitas.getValueAt(i, 9).toString()),
                        tblVisitas.getValueAt(i, 5),
                        tblVisitas.getValueAt(i, 11)
                    });
                }
            }

        };
        work.execute();
    }

    /**
     * Any exception, including a non-numeric weekday in Integer.valueOf, propagates to
     * BtnNuevoActionPerformed, which only logs it.
     */
    private void Grabar() throws Exception {
        IdPv = new IdProgramacionVisitas();
        LPV = new LProgramacionVisitas();
        IdPv.setId_vendedor(cboVendedor.getSelectedValue().toString());
        IdPv.setId_diasemana(Integer.valueOf(cboDias.getSelectedValue().toString()));

        DateTime fec_desde = new DateTime(txtFecha.getDate());
        IdPv.setFechaVisita(fec_desde.getDate());
        // The status is always 1 for a new schedule here.
        IdPv.setId_estado(1);
        // Passes the whole grid model, so the saved rows are the ones last loaded by "Consultar";
        // an empty grid is sent as is.
        IdPv.setModelo(Model);
        IdPv.setId_sucursal(Integer.valueOf(format.getIdTienda()));
        IdPv.setId_usuario(ListUsuario.getId_usuario());

        Object[] result = LPV.GrabarProgramacion(IdPv);
        // Shows the Object[] returned by the save directly as the dialog message.
        JOptionPane.showMessageDialog(rootPane, result);

    }

    /**
     * Builds the same seller and weekday filter as LLenarVisitas, but returns a raw ResultSet for
     * the report; it returns null if anything throws.
     */
    private ResultSet getResult() {
        ResultSet rs = null;

        try {
            IdP = new IdPersona();
            LogP = new LogPersona();

            DateTime fec_desde = new DateTime(txtFecha.getDate());

            // Writes "Desde :" plus the date into the field, but ValidaImprecion has already put
            // the plain date into the report parameters, so this text does not reach the current
            // report.
            fecha = "Desde :" + fec_desde.getDate();
            IdP.setCondicion(" where id_diasemana = " + cboDias.getSelectedValue() + " and id_vendedor='" + cboVendedor.getSelectedValue() + "'");
            rs = LogP.v__programacion__visitas__clientes__x__vendedor_r(IdP);
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }

    /**
     * Runs when the "Imprimir" button is pressed. It opens a connection, fills the report
     * parameters, attaches the filtered result set and shows the report viewer.
     */
    private void ValidaImprecion() {

        DataSet con = new DataSet();
        // Uses the connection constants from Conexion; the same connection is given both as the
        // REPORT_CONNECTION parameter and through setConnection.
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();

        DateTime fec_desde = new DateTime(txtFecha.getDate());
        try {
            fecha = fec_desde.getDate();
        } catch (Exception ex) {
            Logger.getLogger(frmClientes__X__Vendedor__FV.class.getName()).log(Level.SEVERE, null, ex);
        }

        Map parametro = new HashMap();
        // The report locale is fixed to en_US whatever the machine's default is.
        Locale locale = new Locale("en", "US");
        Export report = new Export();

        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("sucursal", format.getTienda());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("fecha", fecha);
        parametro.put("REPORT_LOCALE", locale);

        report.setConnection(con.getConecion());

        report.setInput("plantillas/ventas/ClientesPorVendedorFuerzaVentas.jasper");

        report.setParameters(parametro);
        // Called after the parameters are set, so the "fecha" parameter keeps the plain date and
        // not the "Desde :" text set inside getResult.
        report.setResult(getResult());
        report.loadReport();
        report.getReporView(this);

        // Closed only after getReporView returns, since the report reads through this connection
        // while it loads.
        con.CerrarConexion();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cmbVendedor = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel3 = new javax.swing.JLabel();
        cmbDias = new javax.swing.JComboBox<>();
        jButton1 = new javax.swing.JButton();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        btnGrabar = new javax.swing.JButton();
        BtnNuevo = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();

        setClosable(true);
        setTitle("Programación de visitas clientes");
        setPreferredSize(new java.awt.Dimension(912, 495));

        jPanel2.setPreferredSize(new java.awt.Dimension(896, 70));
        // A null layout means every control below is placed by the absolute setBounds coordinates.
        jPanel2.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Vendedor :");
        jPanel2.add(jLabel1);
        jLabel1.setBounds(0, 35, 80, 30);

        cmbVendedor.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbVendedor);
        cmbVendedor.setBounds(92, 35, 140, 30);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("F.Programacion :");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(240, 35, 110, 30);
        jPanel2.add(txtFecha);
        txtFecha.setBounds(370, 35, 110, 30);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Corresponde a :");
        jPanel2.add(jLabel3);
        jLabel3.setBounds(490, 35, 100, 30);

        // The weekday combo is disabled, so its value changes only through the date listener set
        // in the constructor.
        cmbDias.setEditable(true);
        cmbDias.setForeground(new java.awt.Color(51, 51, 51));
        cmbDias.setEnabled(false);
        jPanel2.add(cmbDias);
        cmbDias.setBounds(596, 35, 120, 30);

        jButton1.setText("Consultar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton1);
        jButton1.setBounds(720, 35, 110, 30);

        // Both radio buttons share one group, so at most one can be selected; nothing in this
        // class reads them.
        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setText("Registrado");
        jPanel2.add(jRadioButton1);
        jRadioButton1.setBounds(90, 10, 90, 23);

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText("Programado");
        jPanel2.add(jRadioButton2);
        jRadioButton2.setBounds(200, 10, 100, 23);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel3.setPreferredSize(new java.awt.Dimension(0, 40));
        jPanel3.setLayout(null);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/download.png"))); // NOI18N
        // This button is labelled "Imprimir", and its handler runs ValidaImprecion (the report),
        // not Grabar.
        btnGrabar.setText("Imprimir");
        btnGrabar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnGrabar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        jPanel3.add(btnGrabar);
        btnGrabar.setBounds(110, 1, 110, 38);

        BtnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        // This button is labelled "Grabar", and its handler runs Grabar (the save).
        BtnNuevo.setText("Grabar");
        BtnNuevo.setHorizontalTextPosition(SwingConstants.RIGHT);
        BtnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BtnNuevoActionPerformed(evt);
            }
        });
        jPanel3.add(BtnNuevo);
        BtnNuevo.setBounds(0, 1, 110, 38);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton3.setText("Salir");
        jButton3.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton3);
        jButton3.setBounds(220, 1, 110, 38);

        jPanel1.add(jPanel3, java.awt.BorderLayout.PAGE_END);

        jPanel4.setLayout(new java.awt.BorderLayout());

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

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        LLenarVisitas();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        try {
            // setClosed can be vetoed by a VetoableChangeListener, in which case the frame stays
            // open and the veto is only logged.
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmProgramacionVisitasClientes.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton3ActionPerformed

    private void BtnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_BtnNuevoActionPerformed

        try {
            Grabar();
        } catch (Exception ex) {
            Logger.getLogger(frmProgramacionVisitasClientes.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_BtnNuevoActionPerformed

    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed
        ValidaImprecion();
    }//GEN-LAST:event_btnGrabarActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton BtnNuevo;
    private javax.swing.JButton btnGrabar;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JComboBox cmbDias;
    private javax.swing.JComboBox cmbVendedor;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblGrid;
    private com.toedter.calendar.JDateChooser txtFecha;
    // End of variables declaration//GEN-END:variables
}
