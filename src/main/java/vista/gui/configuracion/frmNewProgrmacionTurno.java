/*
 * Dialog that registers a shift assignment by pairing a collaborator, a shift, a cash box and a
 * date, then sending them to LogGestionturno.GrabarTurno. On construction, SwingWorkers load the
 * shift list into the shift combo; the worker's done() then either reloads an existing assignment
 * through Listar (op 2) or looks up the logged-in person through ListarVendedor (op 1). The
 * cash-box combo is filled at once from LCaja, filtered by the current company. The collaborator
 * can also be picked in the frmListadoVendedores dialog, opened with F1 or Enter on the id field.
 * Text edits in the name field run a person search that refills the grid inside the menucliente
 * popup.
 */
package vista.gui.configuracion;

import Common.ECaja;
import Common.LCaja;

import Components.ComboBox.ComboBoxModel;
import Components.RTable;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import sistema.IdGestionturno;
import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.common.LogGestionturno;
import sysgrif.logic.grifo.LogIsla;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.mantenimiento.listado.frmListadoVendedores;
import vista.gui.ventas.frmNewFacturacion;

public class frmNewProgrmacionTurno extends javax.swing.JDialog {

	/**
	 * IdS, LogC and tblTurno are set by the CargarTurno worker; tblTurno also feeds the start and
	 * end times in cmbTurnoActionPerformed.
	 */
	private IdSistema IdS;
	private LogCommon LogC;
	private ListTableModel tblTurno;
	private LogIsla LogIs;
	private ListTableModel tblIsla;

	/**
	 * Both are replaced with new instances on each Listar background run and on each Grabar call.
	 */
	private IdGestionturno IdGest;
	private LogGestionturno LogGest;
	/**
	 * Built in CargarTurno's done(), so it is null until the shift worker finishes; Listar and
	 * Grabar read the selection through it.
	 */
	private ComboBoxDataModel cboTurno;
	/**
	 * The search grid and its scroll pane are created in the constructors, after initComponents
	 * and before iniCliente, which uses them.
	 */
	private final RTable tblGridCliente;
	private final JScrollPane jScrollCliente;
	private JPopupMenu menucliente;
	private ModelClass ModelCli;
	/**
	 * Set only by Seleccionar.
	 */
	private String Id_Cliente;
	/**
	 * Becomes 1 once showPopupsearch has opened the search popup; while it is 1, Teclas no longer
	 * moves focus from the name field to the shift combo.
	 */
	private int op_show;
	/**
	 * Collaborator id sent by Grabar; filled by Listar, ListarVendedor or SeccionarVendedor,
	 * whichever ran last.
	 */
	private String Id_Colaborador;
	Gutil format = new Gutil();
	/**
	 * Mode passed to IdGestionturno.setOp in Grabar: 1 for a new assignment, 2 for an existing one
	 * loaded by Listar.
	 */
	int op;
	/**
	 * Key of the assignment to edit, taken from the first element of the second constructor's data
	 * list.
	 */
	private String Id_Turno;

	private ComboBoxModel cboCaja;

	private EUsuario ListUsuario;

	/**
	 * Creates new form frmNewProgrmacionTurno
	 */
	public frmNewProgrmacionTurno(java.awt.Frame parent, boolean modal) {
		// Creates the dialog for a new assignment. CargarTurno starts here, before op is set, but
		// its done() runs later on the event thread. If the dialog is built on that thread, done()
		// sees op as 1 and looks up the logged-in person.
		super(parent, modal);
		initComponents();
		CargarTurno();
		tblGridCliente = new RTable();
		jScrollCliente = new JScrollPane();
		iniCliente();
		// This is a global UIManager setting: in components created afterwards, the focused button
		// becomes the default one, so Enter activates it.
		javax.swing.UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
		desplazamientos();
		Init();
		op = 1;
	}

	/**
	 * Creates the dialog for an existing assignment. Id_Turno and op are set before CargarTurno
	 * starts, so its done() calls Listar with that key.
	 */
	public frmNewProgrmacionTurno(java.awt.Frame parent, boolean modal, ArrayList data) {
		super(parent, modal);
		initComponents();
		tblGridCliente = new RTable();
		jScrollCliente = new JScrollPane();
		iniCliente();
		javax.swing.UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
		desplazamientos();
		// This value must equal id_turno, item, id_colaborador and fecha joined as text, because
		// Listar matches on exactly that concatenation.
		Id_Turno = data.get(0).toString();
		Init();
		op = 2;
		CargarTurno();
	}

	private void Init() {
		// Takes the first user LUsuario returns; iterator().next() throws NoSuchElementException
		// if that collection is empty.
		ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
		Cargarusuariocaja();
	}

	/**
	 * Fills the cash-box combo with the id and name of each cash box whose company id equals the
	 * one returned by format.getIdEmpresa(). If none matches, the combo is left empty.
	 */
	private void Cargarusuariocaja() {
		cboCaja = new ComboBoxModel();
		List<ECaja> search = UtilsClass.Filter(LCaja.Caja(), new Predicate<ECaja>() {
			@Override
			public boolean CompareObject(ECaja eCaja) {
				boolean returnValue = false;
				returnValue = eCaja.getId_empresa() == Integer.valueOf(format.getIdEmpresa());
				return returnValue;
			}
		});
		for (ECaja eDocumento : search) {
			// The id is the combo value Grabar reads back through cboCaja.getSelectedValue(); the
			// caja name is the displayed text.
			cboCaja.Add(eDocumento.getId_cajabanco(), eDocumento.getCaja());
		}
		cmbCaja.setModel(cboCaja);
	}

	/**
	 * Loads one assignment from v_gestionturnos by its concatenated key and copies the first
	 * matching row into the form. The row's columns are read as: 11 shift id, 12 item, 13
	 * collaborator id, 0 date and 2 collaborator name.
	 */
	private void Listar(final String condicion) {
		SwingWorker work = new SwingWorker() {
			private ListTableModel tblGestion;
			private String Item;
			private String fecha;

			@Override
			protected ListTableModel doInBackground() {
				IdGest = new IdGestionturno();
				LogGest = new LogGestionturno();
				System.err.println(" items : " + condicion);
				// Single quotes in the key are doubled, so a quote stays inside the SQL string
				// literal. The key must match the four columns joined with no separator: for
				// example, shift 3, item 1 and collaborator C01 begin the key with "31C01",
				// followed by the date text.
				IdGest.setCondicion("where id_turno::text || item::text || id_colaborador::text || fecha::text= '" + condicion.replace("'", "''") + "'");
				tblGestion = LogGest.v_gestionturnos(IdGest);
				return tblGestion;
			}

			@Override
			protected void done() {
				if (doInBackground().getRowCount() > 0) {
					// Selecting the shift also changes cmbTurno's selection, which fills the start
					// and end time fields through cmbTurnoActionPerformed.
					cboTurno.setSelectedValue(Integer.valueOf(tblGestion.getValueAt(0, 11).toString()));

					Item = tblGestion.getValueAt(0, 12).toString();
					Id_Colaborador = tblGestion.getValueAt(0, 13).toString();
					fecha = tblGestion.getValueAt(0, 0).toString();
					txtFecMovimiento.setDate(format.getDateStr(fecha));
					txtIdVendedor.setText(tblGestion.getValueAt(0, 13).toString());
					txtNompersonal.setText(tblGestion.getValueAt(0, 2).toString());
				}
			}
		};
		work.execute();
	}

	/**
	 * Adds the Teclas handler to every component that pnlDatos holds at this point. It must
	 * therefore run after initComponents has added the fields.
	 */
	private void desplazamientos() {
		Component[] componentes = pnlDatos.getComponents();
		for (int i = 0; i < componentes.length; i++) {
			componentes[i].addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent evt) {
					Teclas(evt);
				}
			});
		}
	}

	private void Teclas(KeyEvent evt) {
		// Key codes 10 and 40 are Enter and the down arrow.
		if ((evt.getKeyCode() == 10 || evt.getKeyCode() == 40) && evt.getSource() == txtNompersonal && op_show != 1) {
			cmbTurno.requestFocus();
		}
	}

	/**
	 * Loads every shift (empty condition) in the background, then builds the shift combo on the
	 * event thread. It then loads the form data: through Listar in op 2, otherwise through
	 * ListarVendedor with the logged-in person's id.
	 */
	private void CargarTurno() {
		SwingWorker worker = new SwingWorker() {
			@Override
			protected ListTableModel doInBackground() {
				IdS = new IdSistema();
				LogC = new LogCommon();
				IdS.setCondicion("");
				tblTurno = LogC.v_turno(IdS);
				return tblTurno;
			}

			@Override
			protected void done() {
				try {
					cboTurno = new ComboBoxDataModel();
					cboTurno.CargarDatosProcedure(1, 0, tblTurno);
					cmbTurno.setModel(cboTurno);
					if (op == 2) {
						Listar(Id_Turno);
					} else {
						ListarVendedor(frmLogin.Id_Persona);
					}
				} catch (SQLException ex) {
					Logger.getLogger(frmNewProgrmacionTurno.class.getName()).log(Level.SEVERE, null, ex);
				} catch (ClassNotFoundException ex) {
					Logger.getLogger(frmNewProgrmacionTurno.class.getName()).log(Level.SEVERE, null, ex);
				} catch (InstantiationException ex) {
					Logger.getLogger(frmNewProgrmacionTurno.class.getName()).log(Level.SEVERE, null, ex);
				} catch (IllegalAccessException ex) {
					Logger.getLogger(frmNewProgrmacionTurno.class.getName()).log(Level.SEVERE, null, ex);
				}
			}

		};
		worker.execute();
	}

	/**
	 * Opens the seller list as a modal dialog, so setVisible blocks until it closes. The chosen id
	 * and name are then read from its public fields into the form and Id_Colaborador.
	 */
	private void SeccionarVendedor() {
		frmListadoVendedores v = new frmListadoVendedores(null, true);
		v.pack();
		v.setLocationRelativeTo(this);
		v.setVisible(true);
		txtIdVendedor.setText(v.idcopersonal);
		Id_Colaborador = v.idcopersonal;
		txtNompersonal.setText(v.nom_personal);
	}

	/**
	 * Looks up one person by id. A match fills the name, the id and Id_Colaborador from columns 2
	 * and 0; no match opens SeccionarVendedor so a person can be chosen instead.
	 */
	private void ListarVendedor(final String idpersona) {
		SwingWorker worker = new SwingWorker() {
			private ListTableModel tblPer;
			private IdPersona IdPer;
			private LogPersona LogPer;

			@Override
			protected ListTableModel doInBackground() {
				this.IdPer = new IdPersona();
				// String.valueOf turns a null id into the text "null" before quotes are doubled.
				this.IdPer.setCondicion(" where id_persona='" + String.valueOf(idpersona).replace("'", "''") + "' order by id_persona");
				this.LogPer = new LogPersona();
				this.tblPer = this.LogPer.v_persona(this.IdPer);
				return this.tblPer;
			}

			@Override
			protected void done() {
				if (doInBackground().getRowCount() > 0) {
					// setText on the name field fires document events, so this also starts a
					// CargarCliete search for the new name.
					txtNompersonal.setText(tblPer.getValueAt(0, 2).toString());
					txtIdVendedor.setText(tblPer.getValueAt(0, 0).toString());
					Id_Colaborador = tblPer.getValueAt(0, 0).toString();
				} else {
					SeccionarVendedor();
				}
				try {
					this.finalize();
				} catch (Throwable ex) {
					Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		};
		worker.execute();
	}

	/**
	 * Builds the IdGestionturno record from the form and saves it. Item is always 1, the island is
	 * always 0 and the branch comes from format.getIdTienda(); the date is the chooser's date
	 * passed through DateTime.GetDate and written as Timestamp text. If the first element of the
	 * returned array is "Ok", a success message is shown; otherwise the whole array is displayed.
	 */
	private void Grabar() {
		IdGest = new IdGestionturno();
		LogGest = new LogGestionturno();
		IdGest.setOp(op);
		IdGest.setId_turno(Integer.valueOf(cboTurno.getSelectedValue().toString()));
		IdGest.setItem(1);
		IdGest.setFecha(new Timestamp(new DateTime(txtFecMovimiento.getDate()).GetDate().getTime()).toString());
		IdGest.setFecha_registro("");
		IdGest.setId_usuario(ListUsuario.getId_usuario());
		IdGest.setId_estado(1);
		IdGest.setId_colaborador(Id_Colaborador);
		IdGest.setObservacion("");
		IdGest.setAsistio(false);
		IdGest.setTurno_cerrado(false);
		IdGest.setId_sucursal(Integer.valueOf(format.getIdTienda()));
		IdGest.setId_Isla(0);
		IdGest.setId_caja(Integer.valueOf(cboCaja.getSelectedValue().toString()));
		Object[] obj = LogGest.GrabarTurno(IdGest);
		if (obj[0].equals("Ok")) {
			JOptionPane.showMessageDialog(rootPane, "El proceso de apertura de turnos ha sido defectuado con exito", Id_Cliente,
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(rootPane, obj);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jPanel1 = new JPanel();
		jButton1 = new JButton();
		jButton2 = new JButton();
		pnlDatos = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		cmbTurno = new JComboBox<>();
		jLabel3 = new JLabel();
		txtHoraini = new JTextField();
		txtHoraFin = new JTextField();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		txtFecMovimiento = new JDateChooser();
		jTextField4 = new JTextField();
		jLabel6 = new JLabel();
		jLabel8 = new JLabel();
		cmbCaja = new JComboBox<>();
		txtNompersonal = new JTextField();
		txtIdVendedor = new JTextField();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Registrar turnos");
		setPreferredSize(new java.awt.Dimension(547, 250));

		jPanel1.setBorder(BorderFactory.createTitledBorder(""));
		jPanel1.setPreferredSize(new java.awt.Dimension(425, 40));
		// With a null layout, the setBounds call on each child alone fixes its position and size.
		jPanel1.setLayout(null);

		jButton1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/accept.png"))); // NOI18N
		jButton1.setText("Grabar");
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		jPanel1.add(jButton1);
		jButton1.setBounds(10, 3, 100, 30);

		jButton2.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/delete.png"))); // NOI18N
		jButton2.setText("Cancelar");
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});
		jPanel1.add(jButton2);
		jButton2.setBounds(110, 3, 103, 30);

		getContentPane().add(jPanel1, BorderLayout.PAGE_END);

		pnlDatos.setBorder(BorderFactory.createTitledBorder(""));
		pnlDatos.setLayout(null);

		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("Colaborador");
		pnlDatos.add(jLabel1);
		jLabel1.setBounds(5, 20, 90, 26);

		jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel2.setText("Turno :");
		pnlDatos.add(jLabel2);
		jLabel2.setBounds(5, 50, 90, 26);

		// Placeholder items, replaced by the model CargarTurno builds.
		cmbTurno
				.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cmbTurno.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmbTurnoActionPerformed(evt);
			}
		});
		pnlDatos.add(cmbTurno);
		cmbTurno.setBounds(110, 50, 100, 26);

		jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel3.setText("Hora Inicio :");
		pnlDatos.add(jLabel3);
		jLabel3.setBounds(210, 50, 70, 26);
		pnlDatos.add(txtHoraini);
		txtHoraini.setBounds(290, 50, 70, 26);
		pnlDatos.add(txtHoraFin);
		txtHoraFin.setBounds(430, 50, 90, 26);

		jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel4.setText("Hora Fin :");
		pnlDatos.add(jLabel4);
		jLabel4.setBounds(360, 50, 60, 26);

		jLabel5.setFont(new Font("Calibri", 1, 14));
		jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel5.setText("Glosa :");
		pnlDatos.add(jLabel5);
		jLabel5.setBounds(10, 140, 80, 26);
		pnlDatos.add(txtFecMovimiento);
		txtFecMovimiento.setBounds(110, 110, 100, 26);
		pnlDatos.add(jTextField4);
		jTextField4.setBounds(110, 140, 410, 26);

		jLabel6.setFont(new Font("Calibri", 1, 14));
		jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel6.setText("Fecha :");
		pnlDatos.add(jLabel6);
		jLabel6.setBounds(40, 110, 70, 26);

		jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel8.setText("Caja :");
		pnlDatos.add(jLabel8);
		jLabel8.setBounds(10, 80, 90, 26);

		// Placeholder items, replaced by Cargarusuariocaja.
		cmbCaja
				.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		pnlDatos.add(cmbCaja);
		cmbCaja.setBounds(110, 80, 250, 26);

		txtNompersonal.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtNompersonalKeyPressed(evt);
			}

			public void keyTyped(KeyEvent evt) {
				txtNompersonalKeyTyped(evt);
			}
		});
		pnlDatos.add(txtNompersonal);
		txtNompersonal.setBounds(200, 20, 290, 22);

		txtIdVendedor.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtIdVendedorKeyPressed(evt);
			}

			public void keyTyped(KeyEvent evt) {
				txtIdVendedorKeyTyped(evt);
			}
		});
		pnlDatos.add(txtIdVendedor);
		txtIdVendedor.setBounds(110, 20, 90, 22);

		getContentPane().add(pnlDatos, BorderLayout.CENTER);

		pack();
	}// </editor-fold>//GEN-END:initComponents

    /**
     * Uses the combo's selected index as the row in tblTurno and reads columns 2 and 3 as start
     * and end time. This relies on combo entry i matching row i of tblTurno.
     */
    private void cmbTurnoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbTurnoActionPerformed
		txtHoraini.setText(tblTurno.getValueAt(cmbTurno.getSelectedIndex(), 2).toString());
		txtHoraFin.setText(tblTurno.getValueAt(cmbTurno.getSelectedIndex(), 3).toString());
    }//GEN-LAST:event_cmbTurnoActionPerformed

    /**
     * Requires a date, then asks for a Yes/No confirmation. It shows the shift, the logged-in
     * user, the collaborator name and the date, spelled out with the default locale's day and
     * month names.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
		if (txtFecMovimiento.getDate() == null) {
			JOptionPane.showMessageDialog(rootPane, "Seleccione una fecha");
			return;
		}
		SimpleDateFormat formateador = new SimpleDateFormat("EEEE dd 'de' MMMM 'del' yyyy");
		String fecha = formateador.format(txtFecMovimiento.getDate());
		// This local op shadows the field; Grabar still reads the field's mode of 1 or 2.
		int op = JOptionPane.showConfirmDialog(
				new JInternalFrame(),
				"<HTML>¿Está seguro que desea iniciar \nTURNO : " + cboTurno.getSelectedItem() + "\n" + "USUARIO : "
						+ frmLogin.USUARIO + "\nCOLABORADOR : " + txtNompersonal.getText() + "\nFECHA : " + fecha
						+ "?\n confirmación requerida", "", JOptionPane.YES_NO_OPTION);
		// 0 is JOptionPane.YES_OPTION; No or closing the prompt saves nothing.
		if (op == 0) {

			Grabar();

		}
    }//GEN-LAST:event_jButton1ActionPerformed

    private void txtNompersonalKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtNompersonalKeyPressed

    }//GEN-LAST:event_txtNompersonalKeyPressed

    private void txtNompersonalKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtNompersonalKeyTyped
		if (evt.getKeyCode() == 10 || evt.getKeyCode() == 40) {
			evt.consume();
		}
    }//GEN-LAST:event_txtNompersonalKeyTyped

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
		// Only hides the dialog; it is not disposed here.
		setVisible(false);
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * F1 (key code 112) always opens the seller list. On Enter (10), a non-blank id is looked up
     * directly, and a blank id opens the list.
     */
    private void txtIdVendedorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtIdVendedorKeyPressed
		if (evt.getKeyCode() == 112) {
			SeccionarVendedor();
		}
		if (evt.getKeyCode() == 10) {
			if (Gutil.isNotBlank(txtIdVendedor.getText())) {
				ListarVendedor(txtIdVendedor.getText());
			} else {
				SeccionarVendedor();
			}
		}
    }//GEN-LAST:event_txtIdVendedorKeyPressed

    private void txtIdVendedorKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtIdVendedorKeyTyped
    }//GEN-LAST:event_txtIdVendedorKeyTyped

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		/* Set the Nimbus look and feel */
		// <editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
		/* If Nimbus is not available, stay with the
		 * default look and feel.
		 */
		try {
			// Nimbus is used if installed; otherwise the default look and feel stays.
			for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					javax.swing.UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			java.util.logging.Logger.getLogger(frmNewProgrmacionTurno.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (InstantiationException ex) {
			java.util.logging.Logger.getLogger(frmNewProgrmacionTurno.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			java.util.logging.Logger.getLogger(frmNewProgrmacionTurno.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (javax.swing.UnsupportedLookAndFeelException ex) {
			java.util.logging.Logger.getLogger(frmNewProgrmacionTurno.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		}
		// </editor-fold>
		/* Create and display the dialog */
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				frmNewProgrmacionTurno dialog = new frmNewProgrmacionTurno(new javax.swing.JFrame(), true);
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					@Override
					public void windowClosing(java.awt.event.WindowEvent e) {
						// Closing the window in this standalone launch ends the whole JVM.
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}

	/* Set up the cliente table. */
	private void iniCliente() {
		// Builds the popup used for person search: a scroll pane holding the grid inside
		// menucliente, with the column layout from Cabecera. It also hooks the name field so each
		// text change reruns the search.
		tblGridCliente.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblGridCliente.setSelectAllForEdit(true);
		tblGridCliente.setSelectAllForKeyEvent(true);
		tblGridCliente.setBorder(BorderFactory.createEmptyBorder());
		jScrollCliente.setViewportView(tblGridCliente);
		jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
		jScrollCliente.setPreferredSize(new Dimension(550, 250));
		menucliente = new JPopupMenu();
		menucliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
		menucliente.add(jScrollCliente);
		txtNompersonal.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
		jScrollCliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
		Cabecera();
		setJTexFieldChanged_cliente(txtNompersonal);
		tblGridCliente.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == 10) {
				}
			}
		});
	}

	/**
	 * Defines the seven grid columns and their widths. The column order must match the seven
	 * values CargarCliete adds per row.
	 */
	private void Cabecera() {
		ModelCli = new ModelClass();
		ModelCli.addColumn("Codigo");
		ModelCli.addColumn("RUC/DNI");
		ModelCli.addColumn("RAZON/SOCIAL");
		ModelCli.addColumn("NOM.COMERCIAL");
		ModelCli.addColumn("CONFIDENCIAL");
		ModelCli.addColumn("NO.APTO ");
		ModelCli.addColumn("ESTADO");
		tblGridCliente.setModel(ModelCli);
		tblGridCliente.getColumnModel().getColumn(0).setPreferredWidth(70);
		tblGridCliente.getColumnModel().getColumn(1).setPreferredWidth(100);
		tblGridCliente.getColumnModel().getColumn(2).setPreferredWidth(250);
		tblGridCliente.getColumnModel().getColumn(3).setPreferredWidth(250);
		tblGridCliente.getColumnModel().getColumn(4).setPreferredWidth(70);
		tblGridCliente.getColumnModel().getColumn(5).setPreferredWidth(60);
		tblGridCliente.getColumnModel().getColumn(6).setPreferredWidth(60);

	}

	private IdPersona IdP;
	private LogPersona LogP;
	private ListTableModel tblPer;

	/**
	 * Searches persons whose document, name and trade name, joined and upper-cased, contain the
	 * typed text case-insensitively. Quotes in the text are doubled. An empty text gives the
	 * pattern '%%', which matches every row with non-null fields.
	 */
	private void CargarCliete(final String condi) {
		SwingWorker work = new SwingWorker() {

			@Override
			protected Object doInBackground() throws Exception {
				IdP = new IdPersona();
				IdP.setCondicion(" where upper(doc_persona || nombre_razon || razon_comercial) ilike '%" + condi.toUpperCase().replace("'", "''") + "%'");
				LogP = new LogPersona();
				tblPer = LogP.v_persona(IdP);
				return tblPer;
			}

			@Override
			protected void done() {
				// The grid is cleared before refill, so it holds only the latest result. Columns
				// 0, 1, 2, 3, 10, 11 and 18 of the person model fill the seven grid columns in
				// order.
				Gutil.limpiarDatos(tblGridCliente, ModelCli);
				for (int i = 0; i < tblPer.getRowCount(); i++) {
					ModelCli.addRow(new Object[] { tblPer.getValueAt(i, 0), tblPer.getValueAt(i, 1), tblPer.getValueAt(i, 2),
							tblPer.getValueAt(i, 3), tblPer.getValueAt(i, 10), tblPer.getValueAt(i, 11), tblPer.getValueAt(i, 18) });
				}
			}
		};
		work.execute();
	}

	/**
	 * Reads the id and name from the shared tblPer at the grid's selected row. This works because
	 * CargarCliete copies tblPer rows into the grid in the same order. It then hides the popup.
	 */
	private void Seleccionar() {
		int row = tblGridCliente.getSelectedRow();
		Id_Cliente = (tblPer.getValueAt(row, 0).toString());
		txtNompersonal.setText(tblPer.getValueAt(row, 2).toString());
		menucliente.setVisible(false);
	}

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
	 * Attribute changes (CHANGE) are ignored; only text insertions and removals start a new
	 * search.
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
		CargarCliete(txtNompersonal.getText());
	}

	/**
	 * Shows the popup on the dialog, then moves it to 25 pixels below the component's screen
	 * position. Focus goes back to the component so typing can continue, and op_show is set to 1.
	 */
	private void showPopupsearch(KeyEvent ae, Component c) {
		Point p = c.getLocationOnScreen();
		menucliente.show(this, 0, 0);
		menucliente.setLocation(p.x, p.y + 25);
		c.requestFocus();
		op_show = 1;
	}
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox cmbCaja;
    private JComboBox cmbTurno;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JTextField jTextField4;
    private JPanel pnlDatos;
    private JDateChooser txtFecMovimiento;
    private JTextField txtHoraFin;
    private JTextField txtHoraini;
    private JTextField txtIdVendedor;
    private JTextField txtNompersonal;
    // End of variables declaration//GEN-END:variables
}
