package Caja;

/** Una cuenta bancaria de un banco en una sucursal. */
public class EcuentaBanco {

    private final int id_cuenta;
    private final int id_cajabanco;
    private final String nro_cuenta;
    private final int id_sucursal;

    public EcuentaBanco(int id_cuenta, int id_cajabanco, String nro_cuenta, int id_sucursal) {
        this.id_cuenta = id_cuenta;
        this.id_cajabanco = id_cajabanco;
        this.nro_cuenta = nro_cuenta;
        this.id_sucursal = id_sucursal;
    }

    public int getId_cuenta() {
        return id_cuenta;
    }

    public int getId_cajabanco() {
        return id_cajabanco;
    }

    public String getNro_cuenta() {
        return nro_cuenta;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    /** El texto de la cuenta en los combos: su numero. */
    public String getCuenta() {
        return nro_cuenta;
    }

    /** Concepto de caja de los abonos a la cuenta: las cuentas no lo guardan (null). */
    public String getId_concepto() {
        return null;
    }
}
