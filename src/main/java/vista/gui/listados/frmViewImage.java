/*
 * Dialog that loads one product's name and stored image by id and shows them in two labels. All
 * the work happens in the constructor, so the caller only needs to pack and show it.
 */
package vista.gui.listados;

import TableModel.ListTableModel;
import database.DataSet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** La foto de un producto (almacen.tbl_producto.image) con su nombre. */
public class frmViewImage extends JDialog {

    private final JLabel lblImagen = new JLabel("", SwingConstants.CENTER);
    private final JLabel lblProducto = new JLabel("", SwingConstants.CENTER);

    public frmViewImage(java.awt.Frame parent, boolean modal, String id_producto) {
        super(parent, modal);
        setTitle("Imagen del producto");
        getContentPane().add(lblProducto, BorderLayout.NORTH);
        getContentPane().add(lblImagen, BorderLayout.CENTER);
        lblImagen.setPreferredSize(new Dimension(320, 240));
        // A null id is sent as an empty string, so the query parameter is never null.
        ListTableModel t = DataSet.Listar("select nombrecompleto, image from almacen.tbl_producto where id_producto = ?",
                id_producto == null ? "" : id_producto.trim());
        // When no row is found, the constructor returns early and the image label stays blank.
        if (t.getRowCount() == 0) {
            lblProducto.setText("No existe el producto " + id_producto);
            return;
        }
        lblProducto.setText(t.getValueAt(0, 0).toString());
        // A null image column shows a text message instead; otherwise the bytes go to ImageIcon,
        // which decodes image formats such as PNG or JPEG.
        if (t.getValueAt(0, 1) == null) {
            lblImagen.setText("El producto no tiene imagen");
        } else {
            lblImagen.setIcon(new ImageIcon((byte[]) t.getValueAt(0, 1)));
        }
    }
}
