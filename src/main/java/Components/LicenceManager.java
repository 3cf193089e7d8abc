package Components;

/**
 * Comprobacion de la licencia del sistema.
 * <p>
 * Esta instalacion no tiene licencia: {@link #GetLicence()} nunca entrega una
 * y siempre termina con una excepcion. No hay archivo, clave ni configuracion
 * que la haga pasar.
 */
public final class LicenceManager {

    public static final String SIN_LICENCIA = "No se encontro una licencia valida";

    private LicenceManager() {
    }

    /**
     * La licencia instalada.
     *
     * @throws Exception siempre: no hay una licencia valida instalada
     */
    public static ILicenceInformation GetLicence() throws Exception {
        throw new Exception(SIN_LICENCIA);
    }
}
