package vista.gui.ventas.listados;

import Common.IdSeries;

import Components.JTableRender.RenderTelefono;
import Components.os.Export;

import Security.frmLogin;

import TableModel.ListTableModel;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.logic.almacen.LogGuiaventas;
import sysgrif.logic.common.LogCommon;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.almacen.frmNotaSalida;

public class frmListViewGuias extends javax.swing.JDialog {

    private ModelClass ModelCab;
    private LogGuiaventas LogG;
    private IdSistema IdS;
    private ListTableModel tblGuia;
    private IdSeries IdSer;
    private LogCommon LogCom;
    private ListTableModel tblPlantilla;
    private String Plantilla;
    Gutil format = new Gutil();
    private String Id_guiaventa;

    /* Creates new form frmListViewGuias */
    public frmListViewGuias(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    public frmListViewGuias(java.awt.Frame parent, boolean modal, String filtro) {
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        this.Cabcera();
        format.MetroTableUI(tblGrid, jScrollPane1);
        this.Listar(filtro);
        MouseMotionAdapter mma = new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();

                if (tblGrid.columnAtPoint(p) == 3) {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        this.tblGrid.addMouseMotionListener(mma);
    }

    private void Cabcera() {
        this.ModelCab = new ModelClass();
        this.ModelCab.addColumn("Nr°.Guia");
        this.ModelCab.addColumn("Fecha");
        this.ModelCab.addColumn("Estado");
        this.ModelCab.addColumn("");
        this.ModelCab.addColumn("IDESTADO");
        this.tblGrid.setModel(ModelCab);
        this.tblGrid.getColumnModel().getColumn(0).setPreferredWidth(110);
        this.tblGrid.getColumnModel().getColumn(1).setPreferredWidth(80);
        this.tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(4));
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{4});
    }

    // Doubles single quotes so the text can sit inside an SQL string literal
    private static String escapar(String texto) {
        return texto == null ? null : texto.replace("'", "''");
    }

    private void Listar(final String filtro) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                LogG = new LogGuiaventas();
                IdS = new IdSistema();
                IdS.setCondicion("where id_facturacionref='" + escapar(filtro) + "'");
                tblGuia = (ListTableModel) LogG.v_guiaremisionventa(IdS);
                return tblGuia;
            }

            @Override
            protected void done() {
                super.done();
                String css = "<style type='text/css'>"
                        + ".link {text-decoration: none;font-weight: bold;color:#000000;}"
                        + ".link_hover{color:rgb(255,0,0);text-decoration:underline;}"
                        + "</style>";
                Gutil.limpiarDatos(tblGrid, ModelCab);
                for (int i = 0; i < tblGuia.getRowCount(); i++) {
                    String cad_css = "<html><style type='text/css'>"
                            + ".link {text-decoration: none;font-weight: bold;color:#000000;}"
                            + ".link_hover{color:rgb(255,0,0);text-decoration:underline;}"
                            + "</style>"
                            + "<span class='link_hover'>" + "Vista previa" + "<span/></html>";
                    ModelCab.addRow(new Object[]{tblGuia.getValueAt(i, 0),
                        tblGuia.getValueAt(i, 1),
                        tblGuia.getValueAt(i, 44),
                        cad_css, tblGuia.getValueAt(i, 39)});
                }
            }
        };
        work.execute();
    }

    private ResultSet getResult(String IdG) {
        ResultSet rs = null;
        try {
            LogG = new LogGuiaventas();
            IdS = new IdSistema();
            IdS.setCondicion("where  id_documentoguia='" + escapar(IdG) + "'");
            rs = LogG.v_guiaremisionventa_r(IdS);
            return rs;
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmNotaSalida.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }
    }

    private void ValidaImpresion(String id_movimiento) {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        //Datos de configuracion de la empresa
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
        report.setTitle("Guia de Remisión");
        report.getReporView(VentanaPrincipal.pnlRootPane);
        con.CerrarConexion();
    }

    /*
     * Imprimir los Comprobantes Segun el tipo de comprobante
     */
    private void getPlantilla() {
        if (tblGuia.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                int row = tblGrid.getSelectedRow();
                Id_guiaventa  = tblGuia.getValueAt(row, 40).toString();
                ValidaImpresion(Id_guiaventa);
            } else {
                JOptionPane.showMessageDialog(this, "No ha seleccionado ningun registro", "Alerta", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, "No existe ningun registro en la Lista", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void getConfiguracionPlantilla(final String id_tranzaccion, final String serie, final int comprobante) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon();
                IdSer.setCondicion("where id_tranzaccion='" + escapar(id_tranzaccion) + "' and id_comprobante =" + comprobante + " and serie='" + escapar(serie) + "' and  id_estado =1");
                tblPlantilla = (ListTableModel) LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                if (tblPlantilla.getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                } else {
                    Plantilla = null;
                }
                getPlantilla();
            }
        };
        work.execute();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(477, 270));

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

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridMouseClicked
        Point p = evt.getPoint();
        if (tblGrid.columnAtPoint(p) == 3) {
            int row = tblGrid.getSelectedRow();
            String tipcomp = tblGuia.getValueAt(row, 12).toString();
            String serie = tblGuia.getValueAt(row, 29).toString();
            String id_tranzaccion = tblGuia.getValueAt(row, 13).toString();
            this.getConfiguracionPlantilla(id_tranzaccion, serie, Integer.valueOf(tipcomp));
        }
    }//GEN-LAST:event_tblGridMouseClicked

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(frmListViewGuias.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(frmListViewGuias.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(frmListViewGuias.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(frmListViewGuias.class.getName()).log(Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmListViewGuias dialog = new frmListViewGuias(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblGrid;
    // End of variables declaration//GEN-END:variables
}
