package Caja;

/** La cuenta bancaria en la que se abonan los pagos con una tarjeta. */
public class ETarjetaCuenta {

    /**
     * Fields are final, so a card-to-account link is fixed once built and never changes
     * afterwards.
     */
    private final int id_tarjeta;
    private final int id_cuenta;
    private final String nro_cuenta;

    public ETarjetaCuenta(int id_tarjeta, int id_cuenta, String nro_cuenta) {
        this.id_tarjeta = id_tarjeta;
        this.id_cuenta = id_cuenta;
        this.nro_cuenta = nro_cuenta;
    }

    public int getId_tarjeta() {
        return id_tarjeta;
    }

    public int getId_cuenta() {
        return id_cuenta;
    }

    public String getNro_cuenta() {
        return nro_cuenta;
    }
}
