package vista.gui.ventas;

import TableModel.ListTableModel;

/** Nota de debito contra un documento de venta: el mismo dialogo que la nota de credito, con su serie (comprobante 4). */
public class frmNewNotaDebito extends frmNewNotacredito {

    /** Nota nueva. */
    public frmNewNotaDebito(java.awt.Frame parent, boolean modal) {
        super(parent, modal, false);
    }

    /** Modificar la nota de la fila de la lista de notas de debito. */
    public frmNewNotaDebito(java.awt.Frame parent, boolean modal, ListTableModel tblFac, int row) {
        super(parent, modal, false);
        Cargar(tblFac, row);
    }
}
