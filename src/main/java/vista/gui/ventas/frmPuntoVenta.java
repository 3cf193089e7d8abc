/*
 * Builds a point-of-sale internal frame with three regions: a top bar of icon buttons around a
 * total display, a centre area holding a product grid between a header panel and a totals panel,
 * and an on-screen keypad on the right. The constructor first calls initComponents to create, size
 * and place every widget. It then shrinks the frame's title bar and gives each icon label its own
 * Efectos listener, which swaps the label's picture on hover, press and click. Efectos builds
 * every image path from the same resource folder plus a base name plus ".png". The labels named
 * lblCantidad, lblPrecio and lblDescuento keep their highlighted picture once clicked or pressed.
 */
package vista.gui.ventas;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import util.Gutil;

public class frmPuntoVenta extends javax.swing.JInternalFrame {

    /**
     * Helper from util.Gutil; here it is only used to style the grid table and its scroll pane
     * once both exist.
     */
    Gutil format = new Gutil();
    public frmPuntoVenta() {
        // Must run first: every field used below stays null until initComponents assigns it.
        initComponents();

        // The cast assumes the installed look and feel gives internal frames a
        // BasicInternalFrameUI or a subclass; any other UI class makes this line throw
        // ClassCastException.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) getUI();

        // A 0 by 0 preferred size gives the title pane no room in the layout, so the frame shows
        // no title bar.
        ui.getNorthPane().setPreferredSize(new java.awt.Dimension(0, 0));

        // Each listener takes a highlighted and a normal base name; Efectos adds the folder and
        // ".png". So "amenu_1" loads "/res/iconos/var/tpv/amenu_1.png", matching the "amenu_0.png"
        // set in initComponents for the normal state.
        lblMenu.addMouseListener(new Efectos(lblMenu, "amenu_1", "amenu_0"));
        lblTempPedido.addMouseListener(new Efectos(lblTempPedido, "tempPedido_1", "tempPedido_0"));
        lblDelete.addMouseListener(new Efectos(lblDelete, "delete_1", "delete_0"));

        // Names here carry ".fw" because the image files do: "navegar_1.fw" becomes
        // "navegar_1.fw.png".
        lblNavegar.addMouseListener(new Efectos(lblNavegar, "navegar_1.fw", "navegar_0.fw"));
        lblSacaner.addMouseListener(new Efectos(lblSacaner, "scanera_1.fw", "scanera_0.fw"));

        lblBuscar.addMouseListener(new Efectos(lblBuscar, "buscar_1.fw", "buscar_0.fw"));
        lblEditar.addMouseListener(new Efectos(lblEditar, "editar_1.fw", "editar_0.fw"));
        
        lblUpcean.addMouseListener(new Efectos(lblUpcean, "upcena_1.fw", "upcena_0.fw"));
        lblRemove.addMouseListener(new Efectos(lblRemove, "remove_1.fw", "remove_0.fw"));

        // The normal names for the minus and plus keys have no "_0" suffix, matching the
        // "signomenos.fw.png" and "signomas.fw.png" icons first set in initComponents.
        lblMenos.addMouseListener(new Efectos(lblMenos, "signomenos_1.fw", "signomenos.fw"));
        lblMas.addMouseListener(new Efectos(lblMas, "signomas_1.fw", "signomas.fw"));

        // The enter key's normal name "enter_00.fw" matches its starting icon, so moving off the
        // key restores the same picture it started with.
        lblEnter.addMouseListener(new Efectos(lblEnter, "enter_11.fw", "enter_00.fw"));

        // Efectos tells these three labels apart by getName(). Without these setName calls, its
        // name checks would fail and these labels would act like the plain keypad keys. The
        // setAccessibleName calls in initComponents do not change getName().
        lblDescuento.setName("lblDescuento");
        lblDescuento.addMouseListener(new Efectos(lblDescuento, "DESCUENTO_1.fw", "DESCUENTO_0.fw"));
        lblPrecio.setName("lblPrecio");
        lblPrecio.addMouseListener(new Efectos(lblPrecio, "PRECIO_1.fw", "PRECIO_0.fw"));
        lblCantidad.setName("lblCantidad");
         lblCantidad.addMouseListener(new Efectos(lblCantidad, "cantidad_1.fw", "cantidad_0.fw"));
        
         
        // Digit keys get hover and press effects only; none of the shown code reacts to a digit
        // key by changing any other widget.
        lblCero.addMouseListener(new Efectos(lblCero, "cero_1.fw", "cero_0.fw"));
        lblUno.addMouseListener(new Efectos(lblUno, "uno_1.fw", "uno_0.fw"));
        lblDos.addMouseListener(new Efectos(lblDos, "dos_1.fw", "dos_0.fw"));
        lblTres.addMouseListener(new Efectos(lblTres, "tres_1.fw", "tres_0.fw"));
        lblCuatro.addMouseListener(new Efectos(lblCuatro, "cuatro_1.fw", "cuatro_0.fw"));
        lblCinco.addMouseListener(new Efectos(lblCinco, "cinco_1.fw", "cinco_0.fw"));
        lblSeis.addMouseListener(new Efectos(lblSeis, "seis_1.fw", "seis_0.fw"));
        lblSiete.addMouseListener(new Efectos(lblSiete, "siete_1.fw", "siete_0.fw"));
        lblOcho.addMouseListener(new Efectos(lblOcho, "ocho_1.fw", "ocho_0.fw"));
        lblNueve.addMouseListener(new Efectos(lblNueve, "nueve_1.fw", "nueve_0.fw"));

        // A matte border with all four widths set to 0 replaces the frame's default border, so no
        // edge is drawn around the frame.
        setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));

        // One-pixel grey line along the bottom of the header panel, separating it from the grid.
        pnlCab.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        // One-pixel grey line along the top of the totals panel, separating it from the grid.
        pnlTotales.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, new java.awt.Color(153, 153, 153)));

        // Must come after initComponents, since it receives the table and scroll pane objects that
        // initComponents creates.
        format.MetroTableUI(tblGrid,jScrollPane1);
        // The 10-pixel left and 5-pixel right edges use the same 76,76,76 grey as the keypad
        // background, so the white observations panel looks inset.
        pnlObservaciones.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 10, 0, 5, new java.awt.Color(76, 76, 76)));
    
    }

    /**
     * Creates every component, sets its look and places it. Each container is filled before being
     * added to its parent, and pack() at the end sizes the frame to the combined preferred sizes.
     * The keypad panel and the top bar use no layout manager, so every child in them needs an
     * explicit setBounds.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        pnlScanear = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        lblUpcean = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        lblRemove = new javax.swing.JLabel();
        lblMas = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        lblNueve = new javax.swing.JLabel();
        lblMenos = new javax.swing.JLabel();
        lblSiete = new javax.swing.JLabel();
        lblOcho = new javax.swing.JLabel();
        lblCuatro = new javax.swing.JLabel();
        lblCinco = new javax.swing.JLabel();
        lblSeis = new javax.swing.JLabel();
        lblUno = new javax.swing.JLabel();
        lblMenos8 = new javax.swing.JLabel();
        lblDos = new javax.swing.JLabel();
        lblTres = new javax.swing.JLabel();
        lblCero = new javax.swing.JLabel();
        lblEnter = new javax.swing.JLabel();
        lblCantidad = new javax.swing.JLabel();
        lblPrecio = new javax.swing.JLabel();
        lblDescuento = new javax.swing.JLabel();
        pnlObservaciones = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        pnlDet = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        pnlCab = new javax.swing.JPanel();
        pnlTotales = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        lblMenu = new javax.swing.JLabel();
        lblDelete = new javax.swing.JLabel();
        lblTempPedido = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        lblEditar = new javax.swing.JLabel();
        lblSacaner = new javax.swing.JLabel();
        lblNavegar = new javax.swing.JLabel();
        lblBuscar = new javax.swing.JLabel();

        // Starting preferred size of the whole frame. pack() below resizes the frame from its
        // content's preferred sizes.
        setPreferredSize(new java.awt.Dimension(1141, 600));

        jPanel1.setBackground(new java.awt.Color(76, 76, 76));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // Fixes the right-hand column at 527 pixels wide. As the EAST child of a BorderLayout, its
        // preferred width is kept and the centre takes the rest.
        jPanel5.setPreferredSize(new java.awt.Dimension(527, 606));
        jPanel5.setLayout(new java.awt.BorderLayout());

        pnlScanear.setLayout(new java.awt.BorderLayout());

        jPanel6.setBackground(new java.awt.Color(76, 76, 76));
        // With a null layout, children appear only at the rectangles given by setBounds; a child
        // added without bounds has zero size and is not seen.
        jPanel6.setLayout(null);

        // The left keypad column holds plain picture labels with no listener. They sit at x=10 and
        // step down by 60 pixels (y=5, 60, 120, 180, 240, 300): a 51-pixel row plus a 9-pixel gap.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/black.fw.png"))); // NOI18N
        jPanel6.add(jLabel1);
        jLabel1.setBounds(10, 300, 122, 51);

        lblUpcean.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/upcena_0.fw.png"))); // NOI18N
        jPanel6.add(lblUpcean);
        lblUpcean.setBounds(10, 5, 122, 48);

        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/black.fw.png"))); // NOI18N
        jPanel6.add(jLabel4);
        jLabel4.setBounds(10, 60, 122, 51);

        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/black.fw.png"))); // NOI18N
        jPanel6.add(jLabel5);
        jLabel5.setBounds(10, 120, 122, 51);

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/black.fw.png"))); // NOI18N
        jPanel6.add(jLabel6);
        jLabel6.setBounds(10, 180, 122, 51);

        jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/black.fw.png"))); // NOI18N
        jPanel6.add(jLabel7);
        jLabel7.setBounds(10, 240, 122, 51);

        // Font style 1 is Font.BOLD; the value is right-aligned like a calculator display.
        jTextField1.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jTextField1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jPanel6.add(jTextField1);
        // Spans x=140 to 396, the width of the three digit columns, ending 8 pixels before the
        // column that starts at 404.
        jTextField1.setBounds(140, 5, 256, 48);

        lblRemove.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/remove_0.fw.png"))); // NOI18N
         lblRemove.setCursor(new Cursor(Cursor.HAND_CURSOR));

        jPanel6.add(lblRemove);
        // The column at x=404 holds wide keys 118 pixels across, or two 54-pixel keys at 404 and
        // 467 as in the second row.
        lblRemove.setBounds(404, 5, 118, 50);

        lblMas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/signomas.fw.png"))); // NOI18N
        lblMas.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel6.add(lblMas);
        lblMas.setBounds(467, 60, 54, 51);

        // jLabel8, jLabel9 and jLabel10 get a hand cursor but no Efectos listener, so their
        // pictures never change on hover or press.
        jLabel8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/enter_0.fw.png"))); // NOI18N
        jLabel8.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jPanel6.add(jLabel8);
        jLabel8.setBounds(140, 60, 79, 51);

        jLabel9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/signpor.fw.png"))); // NOI18N
        jLabel9.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        
        jPanel6.add(jLabel9);
        jLabel9.setBounds(228, 60, 79, 51);

        jLabel10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/signoenter.fw.png"))); // NOI18N
        jLabel10.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jPanel6.add(jLabel10);
        jLabel10.setBounds(317, 60, 79, 51);

        // Digit keys form a grid with columns at x=140, 228 and 317, each 79 wide, and rows at
        // y=120, 180, 240 and 300. For example, nine is at column 3, row 1, giving (317, 120).
        lblNueve.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/nueve_0.fw.png"))); // NOI18N
        lblNueve.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel6.add(lblNueve);
        lblNueve.setBounds(317, 120, 79, 51);

        lblMenos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/signomenos.fw.png"))); // NOI18N
        lblMenos.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel6.add(lblMenos);
        lblMenos.setBounds(404, 60, 54, 51);

        lblSiete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/siete_0.fw.png"))); // NOI18N
        lblSiete.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel6.add(lblSiete);
        lblSiete.setBounds(140, 120, 79, 51);

        lblOcho.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/ocho_0.fw.png"))); // NOI18N
        lblOcho.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel6.add(lblOcho);
        lblOcho.setBounds(228, 120, 79, 51);

        lblCuatro.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/cuatro_0.fw.png"))); // NOI18N
        lblCuatro.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel6.add(lblCuatro);
        lblCuatro.setBounds(140, 180, 79, 51);

        lblCinco.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/cinco_0.fw.png"))); // NOI18N
        lblCinco.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel6.add(lblCinco);
        lblCinco.setBounds(228, 180, 79, 51);

        lblSeis.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/seis_0.fw.png"))); // NOI18N
        lblSeis.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel6.add(lblSeis);
        lblSeis.setBounds(317, 180, 79, 51);

        lblUno.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/uno_0.fw.png"))); // NOI18N
        lblUno.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel6.add(lblUno);
        lblUno.setBounds(140, 240, 79, 51);

        // Shows the "punto" picture in the bottom row, third column. It has no hand cursor and no
        // listener.
        lblMenos8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/punto_0.fw.png"))); // NOI18N
        jPanel6.add(lblMenos8);
        lblMenos8.setBounds(317, 300, 79, 51);

        lblDos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/dos_0.fw.png"))); // NOI18N
        lblDos.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel6.add(lblDos);
        lblDos.setBounds(228, 240, 79, 51);

        lblTres.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/tres_0.fw.png"))); // NOI18N
        lblTres.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel6.add(lblTres);
        lblTres.setBounds(317, 240, 79, 51);

        lblCero.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/cero_0.fw.png"))); // NOI18N
        lblCero.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel6.add(lblCero);
        // Zero spans 170 pixels, from x=140 to 310, covering the first two digit columns of the
        // bottom row.
        lblCero.setBounds(140, 300, 170, 51);

        lblEnter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/enter_00.fw.png"))); // NOI18N
        lblEnter.setCursor(new Cursor(Cursor.HAND_CURSOR));
       
        jPanel6.add(lblEnter);
        lblEnter.setBounds(404, 300, 118, 51);

        lblCantidad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/cantidad_0.fw.png"))); // NOI18N
        lblCantidad.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel6.add(lblCantidad);
        lblCantidad.setBounds(404, 120, 118, 51);

        // Sets only the accessibility name; Efectos reads getName(), which the constructor sets on
        // its own.
        lblCantidad.getAccessibleContext().setAccessibleName("lblCantidad");

        lblPrecio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/PRECIO_0.fw.png"))); // NOI18N
        lblPrecio.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel6.add(lblPrecio);
        lblPrecio.setBounds(404, 180, 118, 51);
        lblPrecio.getAccessibleContext().setAccessibleName("lblPrecio");

        lblDescuento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/DESCUENTO_0.fw.png"))); // NOI18N
        lblDescuento.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jPanel6.add(lblDescuento);
        lblDescuento.setBounds(404, 240, 118, 51);

        lblDescuento.getAccessibleContext().setAccessibleName("lblDescuento");

        // The keypad fills the centre of the right column. The observations panel added below
        // takes the top 187 pixels of its preferred height.
        pnlScanear.add(jPanel6, java.awt.BorderLayout.CENTER);

        pnlObservaciones.setBackground(new java.awt.Color(255, 255, 255));
        pnlObservaciones.setPreferredSize(new java.awt.Dimension(527, 187));

        // GroupLayout with only a stretchable gap: the panel has no children and just reserves 527
        // by 187 pixels of white space.
        javax.swing.GroupLayout pnlObservacionesLayout = new javax.swing.GroupLayout(pnlObservaciones);
        pnlObservaciones.setLayout(pnlObservacionesLayout);
        pnlObservacionesLayout.setHorizontalGroup(
            pnlObservacionesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 527, Short.MAX_VALUE)
        );
        pnlObservacionesLayout.setVerticalGroup(
            pnlObservacionesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 187, Short.MAX_VALUE)
        );

        pnlScanear.add(pnlObservaciones, java.awt.BorderLayout.PAGE_START);

        jPanel5.add(pnlScanear, java.awt.BorderLayout.CENTER);

        // The right column is the EAST part of the main panel, and the grid area added later is
        // CENTER, so the grid absorbs any extra width.
        jPanel1.add(jPanel5, java.awt.BorderLayout.EAST);

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        jPanel4.setPreferredSize(new java.awt.Dimension(405, 365));
        jPanel4.setLayout(new java.awt.BorderLayout());

        pnlDet.setBackground(new java.awt.Color(255, 255, 255));
        pnlDet.setLayout(new java.awt.BorderLayout());

        // The model starts with four rows of null cells under five column titles. Each null cell
        // shows as empty until something writes to the model.
        tblGrid.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null}
            },
            new String [] {
                "Codigo", "Producto", "Cantidad", "Precio", "Total"
            }
        ));
        // The table sits inside the scroll pane's viewport, which is also what lets the scroll
        // pane show the column header row.
        jScrollPane1.setViewportView(tblGrid);

        pnlDet.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel4.add(pnlDet, java.awt.BorderLayout.CENTER);

        pnlCab.setBackground(new java.awt.Color(255, 255, 255));

        // Empty header panel. The gap reserves 735 by 109 pixels and can stretch sideways up to
        // Short.MAX_VALUE.
        javax.swing.GroupLayout pnlCabLayout = new javax.swing.GroupLayout(pnlCab);
        pnlCab.setLayout(pnlCabLayout);
        pnlCabLayout.setHorizontalGroup(
            pnlCabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 735, Short.MAX_VALUE)
        );
        pnlCabLayout.setVerticalGroup(
            pnlCabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 109, Short.MAX_VALUE)
        );

        jPanel4.add(pnlCab, java.awt.BorderLayout.PAGE_START);

        pnlTotales.setBackground(new java.awt.Color(255, 255, 255));

        // Empty totals panel reserving 100 pixels of height below the grid.
        javax.swing.GroupLayout pnlTotalesLayout = new javax.swing.GroupLayout(pnlTotales);
        pnlTotales.setLayout(pnlTotalesLayout);
        pnlTotalesLayout.setHorizontalGroup(
            pnlTotalesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 735, Short.MAX_VALUE)
        );
        pnlTotalesLayout.setVerticalGroup(
            pnlTotalesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        jPanel4.add(pnlTotales, java.awt.BorderLayout.PAGE_END);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        // The main panel fills the content pane's centre; the top bar added at the end takes
        // PAGE_START above it.
        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setBackground(new java.awt.Color(76, 76, 76));
        // Bar height 65. Every child sits at y=5 with height 54 or less, so each fits inside with
        // a 5 to 6 pixel margin.
        jPanel2.setPreferredSize(new java.awt.Dimension(1184, 65));
        jPanel2.setLayout(null);

        lblMenu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/amenu_0.png"))); // NOI18N
        lblMenu.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel2.add(lblMenu);
        lblMenu.setBounds(2, 5, 85, 54);

        lblDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/delete_0.png"))); // NOI18N
        lblDelete.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel2.add(lblDelete);
        lblDelete.setBounds(220, 5, 109, 54);

        lblTempPedido.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/tempPedido_0.png"))); // NOI18N
        lblTempPedido.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        jPanel2.add(lblTempPedido);
        // Order along the bar from the left: menu at x=2, this label at 100, delete at 220, then
        // the total box at 340.
        lblTempPedido.setBounds(100, 5, 109, 54);

        jPanel3.setBackground(new java.awt.Color(169, 169, 169));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Bold 24-point white text, centred in its grey box, showing "0.00" until other code sets
        // it.
        jLabel2.setText("0.00");
        jPanel3.add(jLabel2, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel3);
        jPanel3.setBounds(340, 5, 230, 54);

        // The four right-hand bar labels are each 130 wide and spaced 140 apart, at x=580, 720,
        // 860 and 1000. They get no hand cursor, unlike the labels to their left.
        lblEditar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/editar_0.fw.png"))); // NOI18N
        jPanel2.add(lblEditar);
        lblEditar.setBounds(1000, 5, 130, 54);

        lblSacaner.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/scanera_0.fw.png"))); // NOI18N
        jPanel2.add(lblSacaner);
        lblSacaner.setBounds(580, 5, 130, 54);

        lblNavegar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/navegar_0.fw.png"))); // NOI18N
        jPanel2.add(lblNavegar);
        lblNavegar.setBounds(720, 5, 130, 54);

        lblBuscar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/buscar_0.fw.png"))); // NOI18N
        jPanel2.add(lblBuscar);
        lblBuscar.setBounds(860, 5, 130, 54);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        // Sizes the frame to its components' preferred sizes. It comes last so that every child is
        // already in place.
        pack();
    }

    // Swaps a label's icon between its highlighted (icon1) and normal (icon2) image on mouse events
    private class Efectos implements MouseListener {

        /**
         * icon1 is the highlighted base name, icon2 the normal one; jlb is the single label this
         * instance serves for its whole life.
         */
        String icon1, icon2;
        JLabel jlb;
        /**
         * Mode flags for this listener only. Each label has its own Efectos, so these are not
         * shared between labels. mouseExited keeps the highlight whenever any flag is 1.
         */
        int opc = 0, opp = 0, opd = 0;

        Efectos(JLabel jlb, String icon1, String icon2) {
            this.icon1 = icon1;
            this.icon2 = icon2;
            this.jlb = jlb;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
          
            // equalsIgnoreCase on the constant handles a null name by returning false, so an
            // unnamed label falls through to the last branch.
            if ("lblCantidad".equalsIgnoreCase(jlb.getName())) {
                opc = 1;
                opp = 0;
                opd = 0;
                // Debug trace to standard error naming the label and which flag was set.
                System.err.println("Name :" + jlb.getName()+" opc");
            jlb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/" + icon1 + ".png")));
            }else if("lblPrecio".equalsIgnoreCase(jlb.getName())) {
                opc = 0;
                opp = 1;
                opd = 0;
                 System.err.println("Name :" + jlb.getName()+" opp");
                jlb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/" + icon1 + ".png")));
            }else if("lblDescuento".equalsIgnoreCase(jlb.getName())) { 
                opc = 0;
                opp = 0;
                opd = 1;
                 System.err.println("Name :" + jlb.getName()+" opd");
                jlb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/" + icon1 + ".png")));
            }else {
                
                 System.err.println("Name :" + jlb.getName()+" ");
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            
            if ("lblCantidad".equalsIgnoreCase(jlb.getName())) {
                opc = 1;
                opp = 0;
                opd = 0;
                 System.err.println("Name :" + jlb.getName()+" opc");
                jlb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/" + icon1 + ".png")));
            }else if("lblPrecio".equalsIgnoreCase(jlb.getName())) {
                opc = 0;
                opp = 1;
                opd = 0;
                 System.err.println("Name :" + jlb.getName()+" opp");
            jlb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/" + icon1 + ".png")));
            } else if("lblDescuento".equalsIgnoreCase(jlb.getName())) { 
                opc = 0;
                opp = 0;
                opd = 1;
                 System.err.println("Name :" + jlb.getName()+" opd");
               jlb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/" + icon1 + ".png")));
            }else{
                // For non-mode labels the flags are already 0, since only the mode branches ever
                // set them. The reset just keeps the rule that an ordinary key never holds its
                // highlight.
                opc = 0;
                opp = 0;
                opd = 0;
                 System.err.println("Name :" + jlb.getName()+" ");
                jlb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/" +icon2+".png")));
            }
    
          
        }

        @Override
        public void mouseReleased(MouseEvent e) {
         
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            jlb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/" + icon1 + ".png")));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            // Debug trace of the three flags at every exit, printed before the decision below.
            System.err.println("opc : " + opc+" opp: " + opp+" opd: " + opd);
            if(!(opc==1 || opp==1 || opd==1)){
            jlb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/tpv/" +icon2+".png")));
            }    
        }

    }
    /**
     * Component fields assigned in initComponents. All are null before that call, so the
     * constructor must not touch them earlier.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    /**
     * Label inside the grey box of the top bar that shows the running total text, starting at
     * "0.00".
     */
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Right-aligned bold input field at the top of the keypad, beside the remove key.
     */
    private javax.swing.JTextField jTextField1;
    private javax.swing.JLabel lblBuscar;
    private javax.swing.JLabel lblCantidad;
    private javax.swing.JLabel lblCero;
    private javax.swing.JLabel lblCinco;
    private javax.swing.JLabel lblCuatro;
    private javax.swing.JLabel lblDelete;
    private javax.swing.JLabel lblDescuento;
    private javax.swing.JLabel lblDos;
    private javax.swing.JLabel lblEditar;
    private javax.swing.JLabel lblEnter;
    private javax.swing.JLabel lblMas;
    private javax.swing.JLabel lblMenos;
    /**
     * Despite its name, this label shows the "punto" picture in the keypad's bottom row and has no
     * listener.
     */
    private javax.swing.JLabel lblMenos8;
    private javax.swing.JLabel lblMenu;
    private javax.swing.JLabel lblNavegar;
    private javax.swing.JLabel lblNueve;
    private javax.swing.JLabel lblOcho;
    private javax.swing.JLabel lblPrecio;
    private javax.swing.JLabel lblRemove;
    private javax.swing.JLabel lblSacaner;
    private javax.swing.JLabel lblSeis;
    private javax.swing.JLabel lblSiete;
    private javax.swing.JLabel lblTempPedido;
    private javax.swing.JLabel lblTres;
    private javax.swing.JLabel lblUno;
    private javax.swing.JLabel lblUpcean;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JPanel pnlDet;
    private javax.swing.JPanel pnlObservaciones;
    private javax.swing.JPanel pnlScanear;
    private javax.swing.JPanel pnlTotales;
    /**
     * Grid of sale lines with Codigo, Producto, Cantidad, Precio and Total columns, styled through
     * the Gutil helper in the constructor.
     */
    private javax.swing.JTable tblGrid;
}
