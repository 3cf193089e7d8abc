/*
 * STUB: reemplaza a DevpSoftNet.Components.DSNComponenteSunat de la libreria DevpSoftNet, que consultaba el RUC
 * en el servidor de SUNAT (no se puede tener aqui). Esta version busca el RUC en una copia local y reducida del
 * padron de contribuyentes, DevpSoftNet/padron_ruc.txt (junto a este stub en stubs/), despues de validar su
 * digito verificador. Un DNI de 8 digitos se busca como el RUC de persona natural 10 + DNI + digito.
 */
package DevpSoftNet.Components;

import DevpSoftNet.Structs.DSNStructInfoRuc;
import DevpSoftNet.Structs.DSNStructRepresentantes;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** Consulta de un RUC en el padron local de contribuyentes. */
public class DSNComponenteSunat {

    /** Padron local, en el classpath. */
    public static final String PADRON = "/DevpSoftNet/padron_ruc.txt";

    private boolean datosBasicos = true;
    private boolean representantes = true;
    private boolean otros = true;
    private boolean existeRuc;

    /** true si la ultima consulta encontro el RUC en el padron. */
    public boolean isExisteRuc() {
        return existeRuc;
    }

    /** Que partes se devuelven: datos del contribuyente, representantes legales, estado y condicion. */
    public void SetParamsSearch(boolean datosBasicos, boolean representantes, boolean otros) {
        this.datosBasicos = datosBasicos;
        this.representantes = representantes;
        this.otros = otros;
    }

    /** Digito verificador de un RUC (modulo 11 con los pesos de SUNAT sobre los 10 primeros digitos). */
    public static int DigitoVerificador(String ruc10) {
        int[] pesos = {5, 4, 3, 2, 7, 6, 5, 4, 3, 2};
        int suma = 0;
        for (int i = 0; i < 10; i++) {
            suma += (ruc10.charAt(i) - '0') * pesos[i];
        }
        int r = 11 - suma % 11;
        return r == 10 ? 0 : r == 11 ? 1 : r;
    }

    /** true si es un RUC de 11 digitos con prefijo valido y digito verificador correcto. */
    public static boolean RucValido(String ruc) {
        if (ruc == null || !ruc.matches("(10|15|16|17|20)\\d{9}")) {
            return false;
        }
        return DigitoVerificador(ruc) == ruc.charAt(10) - '0';
    }

    /**
     * Los datos del contribuyente. Si el numero no es valido o no esta en el padron, isExisteRuc() queda en false y la
     * respuesta trae vacios sus datos, con el codigo y la descripcion del error.
     */
    public DSNStructInfoRuc GetInfo(String numero) throws Exception {
        existeRuc = false;
        String ruc = numero == null ? "" : numero.trim();
        if (ruc.matches("\\d{8}")) {
            ruc = "10" + ruc;
            ruc = ruc + DigitoVerificador(ruc);
        }
        if (!RucValido(ruc)) {
            return new DSNStructInfoRuc("1", "El numero de RUC " + numero + " no es valido");
        }
        try (InputStream in = DSNComponenteSunat.class.getResourceAsStream(PADRON)) {
            if (in == null) {
                throw new IOException("No se encuentra el padron de contribuyentes " + PADRON);
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String linea;
            while ((linea = br.readLine()) != null) {
                if (linea.startsWith("#") || !linea.startsWith(ruc + "|")) {
                    continue;
                }
                return Leer(linea.split("\\|", -1));
            }
        }
        return new DSNStructInfoRuc("2", "El RUC " + ruc + " no existe en el padron de contribuyentes");
    }

    private DSNStructInfoRuc Leer(String[] c) {
        DSNStructInfoRuc info = new DSNStructInfoRuc();
        existeRuc = true;
        info.setRuc(c[0]);
        // los datos del contribuyente vuelven siempre: quien pide SetParamsSearch(false, false, false) (salida directa,
        // comanda) tambien lee razon social, nombre comercial y direccion
        info.setRazonSocial(c[1]);
        info.setNombreComercial(c[2]);
        info.setDireccion(c[3]);
        if (otros) {
            info.setEstado(c[4]);
            info.setCondicion(c[5]);
        }
        if (representantes && !c[6].isEmpty()) {
            for (String r : c[6].split(";")) {
                String[] d = r.split(":", -1);
                info.getRepresentantesLegales().add(new DSNStructRepresentantes(d[0], d[1], d[2]));
            }
        }
        return info;
    }
}
