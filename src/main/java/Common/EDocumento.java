/*
 * Immutable value for one voucher type: the id, full description and short code are fixed by the
 * constructor and only read back through the getters.
 */
package Common;

/** Un tipo de comprobante. */
public class EDocumento {

    private final int idComprobante;
    private final String descripcion;
    /**
     * RecordManagerCommon compares this code, ignoring case, against CTV or PRE to build its
     * document combo.
     */
    private final String descripcionCorta;

    public EDocumento(int idComprobante, String descripcion, String descripcionCorta) {
        this.idComprobante = idComprobante;
        this.descripcion = descripcion;
        this.descripcionCorta = descripcionCorta;
    }

    public int getIdComprobante() {
        return idComprobante;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDescripcionCorta() {
        return descripcionCorta;
    }
}
