package Common;

/** Una forma de pago: 01 efectivo, 02 tarjeta, 03 deposito, 04 cheque, 05 canje, 06 transferencia. */
public class EFpago {

    private final String id_formapago;
    private final String descripcion;

    public EFpago(String id_formapago, String descripcion) {
        this.id_formapago = id_formapago;
        this.descripcion = descripcion;
    }

    public String getId_formapago() {
        return id_formapago;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
