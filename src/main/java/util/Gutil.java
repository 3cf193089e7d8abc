package util;

import com.toedter.calendar.JDateChooser;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import sistema.ModelClass;

/**
 * Utilidades generales de los formularios: formato de importes y fechas,
 * validaciones, limpieza de paneles y grillas, estilo de tablas y botones, y
 * los datos de la empresa y la sucursal de la sesion.
 */
public class Gutil {

    /* Datos de la sesion: los llena el inicio de sesion (Security.frmLogin). */
    public static String ID_EMPRESA;
    public static String EMPRESA = "";
    public static String RUC = "";
    public static String DIRECCION = "";
    public static String ID_TIENDA;
    public static String TIENDA = "";

    private static final Color COLOR_BORDE = new Color(153, 153, 153);
    private static final Color COLOR_GRILLA = new Color(221, 221, 221);
    private static final Color COLOR_SELECCION = new Color(231, 247, 252);
    private static final Color COLOR_ERROR = new Color(255, 204, 204);

    private static final String[] FORMATOS_FECHA = {
        "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
        "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd/MM/yyyy", "dd-MM-yyyy",
        "EEE MMM dd HH:mm:ss zzz yyyy"
    };

    // <editor-fold defaultstate="collapsed" desc="Empresa y sucursal de la sesion">
    public String getIdEmpresa() {
        return ID_EMPRESA;
    }

    public String getEmpresa() {
        return EMPRESA;
    }

    public String getRuc() {
        return RUC;
    }

    public String getDireccion() {
        return DIRECCION;
    }

    public String getIdTienda() {
        return ID_TIENDA;
    }

    public String getTienda() {
        return TIENDA;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Importes">
    /** Importe con separador de miles y 2 decimales: 1234.5 -> "1,234.50". */
    public String FormatMoney(String valor) {
        return formatear(valor, "#,##0.00");
    }

    /** Importe con separador de miles y 4 decimales: 1234.5 -> "1,234.5000". */
    public String FormatMoney4(String valor) {
        return formatear(valor, "#,##0.0000");
    }

    /** Quita el formato de un importe ("1,234.50" -> "1234.50"); vacio -> "0". */
    public String QuitarFormatNumer(String valor) {
        if (valor == null) {
            return "0";
        }
        String limpio = valor.replace(",", "").replace(" ", "").trim();
        return limpio.isEmpty() ? "0" : limpio;
    }

    private String formatear(String valor, String patron) {
        if (isBlank(valor)) {
            valor = "0";
        }
        try {
            BigDecimal numero = new BigDecimal(QuitarFormatNumer(valor));
            DecimalFormat df = new DecimalFormat(patron, DecimalFormatSymbols.getInstance(Locale.US));
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(numero);
        } catch (NumberFormatException e) {
            return valor;
        }
    }

    /** Redondea un numero a la cantidad de decimales indicada. */
    public static double Redondear(double valor, int decimales) {
        if (Double.isNaN(valor) || Double.isInfinite(valor)) {
            return valor;
        }
        return BigDecimal.valueOf(valor).setScale(decimales, RoundingMode.HALF_UP).doubleValue();
    }

    /** Verdadero si el texto es un numero (admite separador de miles). */
    public static boolean isNumber(String valor) {
        if (isBlank(valor)) {
            return false;
        }
        try {
            new BigDecimal(valor.replace(",", "").trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Cuantas veces aparece el texto buscado dentro de la cadena. */
    public static int cantidadOcurrencias(String cadena, String buscado) {
        if (cadena == null || buscado == null || buscado.isEmpty()) {
            return 0;
        }
        int cantidad = 0;
        int pos = cadena.indexOf(buscado);
        while (pos >= 0) {
            cantidad++;
            pos = cadena.indexOf(buscado, pos + buscado.length());
        }
        return cantidad;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Validaciones de texto">
    public static boolean isBlank(String valor) {
        return valor == null || valor.trim().isEmpty();
    }

    public static boolean isNotBlank(String valor) {
        return !isBlank(valor);
    }

    public static boolean isNotBlank(JTextField txt) {
        return txt != null && isNotBlank(txt.getText());
    }

    public static boolean isNotEmpty(String valor) {
        return valor != null && !valor.isEmpty();
    }

    /** Verdadero si el combo tiene un elemento seleccionado (y, en los combos clave/texto, su clave). */
    public static boolean ValidarCombo(JComboBox combo) {
        if (combo == null || combo.getModel() == null) {
            return false;
        }
        Object item = combo.getModel().getSelectedItem();
        if (item == null || item.toString().trim().isEmpty()) {
            return false;
        }
        if (combo.getModel() instanceof Components.ComboBox.ComboBoxModel) {
            return ((Components.ComboBox.ComboBoxModel) combo.getModel()).getSelectedValue() != null;
        }
        return true;
    }

    /** Verdadero si el selector tiene una fecha valida. */
    public boolean ValidateFecha(JDateChooser fecha) {
        return fecha != null && fecha.getDate() != null;
    }

    /** Pinta la caja de texto: fondo rojo claro si esta vacia, blanco si tiene datos. */
    public static void PintarTxt(JTextField txt) {
        if (txt == null) {
            return;
        }
        txt.setBackground(isBlank(txt.getText()) ? COLOR_ERROR : Color.WHITE);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Teclado: solo numeros">
    /** Deja escribir solo digitos y un punto decimal en la caja de texto. */
    public void JustNumber(JTextField txt) {
        instalarFiltro(txt, true);
    }

    /** Deja escribir solo digitos en la caja de texto. */
    public void soloNumber(JTextField txt) {
        instalarFiltro(txt, false);
    }

    /** Para usar en un keyTyped: descarta la tecla si no es un digito. */
    public void KeyTypedNumber(KeyEvent evt) {
        char c = evt.getKeyChar();
        if (!Character.isDigit(c) && !Character.isISOControl(c)) {
            evt.consume();
        }
    }

    private void instalarFiltro(JTextField txt, boolean decimales) {
        if (txt == null) {
            return;
        }
        for (KeyListener kl : txt.getKeyListeners()) {
            if (kl instanceof FiltroNumeros) {
                ((FiltroNumeros) kl).decimales = decimales;
                return;
            }
        }
        txt.addKeyListener(new FiltroNumeros(txt, decimales));
    }

    private static final class FiltroNumeros extends KeyAdapter {

        private final JTextField txt;
        private boolean decimales;

        FiltroNumeros(JTextField txt, boolean decimales) {
            this.txt = txt;
            this.decimales = decimales;
        }

        @Override
        public void keyTyped(KeyEvent e) {
            char c = e.getKeyChar();
            if (Character.isDigit(c) || Character.isISOControl(c)) {
                return;
            }
            if (decimales && c == '.') {
                String texto = txt.getText();
                String seleccion = txt.getSelectedText();
                boolean yaTienePunto = texto.contains(".") && (seleccion == null || !seleccion.contains("."));
                if (!yaTienePunto) {
                    return;
                }
            }
            e.consume();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Navegacion con Enter">
    /** En la grilla, Enter pasa a la celda siguiente (como Tab). */
    public void EnterGrid(JTable tabla) {
        if (tabla == null) {
            return;
        }
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        tabla.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(enter, "selectNextColumnCell");
        tabla.getInputMap(JComponent.WHEN_FOCUSED).put(enter, "selectNextColumnCell");
    }

    /**
     * En el selector de fecha, Enter pasa el foco al componente siguiente y
     * Shift+Enter al anterior.
     */
    public void EnterChosser(JDateChooser fecha, final Component siguiente, final Component anterior) {
        if (fecha == null) {
            return;
        }
        JComponent editor = (JComponent) fecha.getDateEditor().getUiComponent();
        editor.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "gutilSiguiente");
        editor.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK), "gutilAnterior");
        editor.getActionMap().put("gutilSiguiente", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (siguiente != null) {
                    siguiente.requestFocusInWindow();
                }
            }
        });
        editor.getActionMap().put("gutilAnterior", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (anterior != null) {
                    anterior.requestFocusInWindow();
                }
            }
        });
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Estilo Metro">
    /** Estilo de las grillas: cabecera plana, colores de seleccion y borde del scroll. */
    public void MetroTableUI(JTable tabla, JScrollPane scroll) {
        if (tabla != null) {
            tabla.setAutoscrolls(true);
            JTableHeader cabecera = tabla.getTableHeader();
            if (cabecera != null) {
                cabecera.setDefaultRenderer(new Components.JMetroTable.HeaderCellRenderer());
                cabecera.setReorderingAllowed(false);
            }
            tabla.setBackground(Color.WHITE);
            tabla.setSelectionBackground(COLOR_SELECCION);
            tabla.setSelectionForeground(Color.BLACK);
            tabla.setGridColor(COLOR_GRILLA);
            if (tabla.getRowHeight() < 20) {
                tabla.setRowHeight(20);
            }
        }
        if (scroll != null) {
            scroll.setBorder(BorderFactory.createLineBorder(COLOR_BORDE));
            scroll.getViewport().setBackground(Color.WHITE);
        }
    }

    /** Estilo plano para los botones del panel. */
    public void MetroButton(Container panel) {
        estiloBotones(panel);
    }

    /** Estilo plano para la barra de herramientas y sus botones. */
    public void MetroToolbar(JToolBar barra) {
        if (barra == null) {
            return;
        }
        barra.setFloatable(false);
        barra.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, COLOR_BORDE));
        estiloBotones(barra);
    }

    private void estiloBotones(Container contenedor) {
        if (contenedor == null) {
            return;
        }
        for (Component c : contenedor.getComponents()) {
            if (c instanceof AbstractButton) {
                AbstractButton b = (AbstractButton) c;
                b.setFocusPainted(false);
                b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            } else if (c instanceof Container) {
                estiloBotones((Container) c);
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Mensajes">
    /** Ventana de mensaje (modal); el llamador la muestra con setVisible(true). */
    public JDialog Message(Component padre, String titulo, String mensaje, int tipo) {
        if (tipo != JOptionPane.ERROR_MESSAGE && tipo != JOptionPane.INFORMATION_MESSAGE
                && tipo != JOptionPane.WARNING_MESSAGE && tipo != JOptionPane.QUESTION_MESSAGE
                && tipo != JOptionPane.PLAIN_MESSAGE) {
            tipo = JOptionPane.INFORMATION_MESSAGE;
        }
        JOptionPane pane = new JOptionPane(aHtml(mensaje), tipo);
        return pane.createDialog(padre, titulo);
    }

    /** Igual que {@link #Message}. */
    public JDialog MessageBox(Component padre, String titulo, String mensaje, int tipo) {
        return Message(padre, titulo, mensaje, tipo);
    }

    /** Un solo bloque HTML: quita las etiquetas html/body del texto y cambia los saltos de linea por br. */
    private static String aHtml(String mensaje) {
        if (mensaje == null) {
            return "";
        }
        String cuerpo = mensaje.replaceAll("(?i)</?html>", "").replaceAll("(?i)</?body>", "");
        return "<html>" + cuerpo.replace("\r\n", "\n").replace("\n", "<br>") + "</html>";
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Fechas">
    /** La fecha de hoy; su toString() es yyyy-MM-dd. */
    public Date getDateOfDay() {
        return new java.sql.Date(System.currentTimeMillis());
    }

    /** Convierte un texto de fecha (yyyy-MM-dd, dd/MM/yyyy, con o sin hora) en fecha; null si no se entiende. */
    public Date getDate(String fecha) {
        return parsear(fecha);
    }

    /** Igual que {@link #getDate(String)}. */
    public Date getDateStr(String fecha) {
        return parsear(fecha);
    }

    /** Convierte un texto de fecha en java.sql.Date; null si no se entiende. */
    public java.sql.Date getDatesql(String fecha) {
        Date d = parsear(fecha);
        return d == null ? null : new java.sql.Date(d.getTime());
    }

    /** Numero del dia de la semana de hoy: 1 lunes ... 7 domingo. */
    public int getNumberOfDay() {
        return numeroDia(new Date());
    }

    /** Numero del dia de la semana de la fecha dada (texto): 1 lunes ... 7 domingo; 0 si no se entiende. */
    public int getNumberDay(String fecha) {
        Date d = parsear(fecha);
        return d == null ? 0 : numeroDia(d);
    }

    private static int numeroDia(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        int dia = c.get(Calendar.DAY_OF_WEEK); // 1 domingo ... 7 sabado
        return dia == Calendar.SUNDAY ? 7 : dia - 1;
    }

    private static Date parsear(String fecha) {
        if (isBlank(fecha)) {
            return null;
        }
        String texto = fecha.trim();
        // primero un formato que lea todo el texto; si no, el primero que lea el comienzo
        for (boolean completo : new boolean[]{true, false}) {
            for (String patron : FORMATOS_FECHA) {
                Locale locale = patron.startsWith("EEE") ? Locale.US : Locale.getDefault();
                SimpleDateFormat sdf = new SimpleDateFormat(patron, locale);
                sdf.setLenient(false);
                try {
                    ParsePosition pos = new ParsePosition(0);
                    Date d = sdf.parse(texto, pos);
                    if (d != null && (!completo || pos.getIndex() == texto.length())) {
                        return d;
                    }
                } catch (RuntimeException e) {
                    // se prueba el siguiente formato
                }
            }
        }
        return null;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Limpieza de paneles y grillas">
    /** Vacia las filas de la grilla (cancela antes la edicion en curso). */
    public static void limpiarDatos(JTable tabla, ModelClass modelo) {
        if (tabla != null && tabla.isEditing()) {
            TableCellEditor editor = tabla.getCellEditor();
            if (editor != null) {
                editor.cancelCellEditing();
            }
        }
        if (modelo != null) {
            modelo.setRowCount(0);
        }
    }

    /** Borra el texto de todas las cajas de texto del panel. */
    public static void limpiartxt(Container panel) {
        ponerTexto(panel, "");
    }

    /** Pone "0.00" en todas las cajas de texto del panel (totales, precios). */
    public static void limpiartxtPrc(Container panel) {
        ponerTexto(panel, "0.00");
    }

    /** Pone "0.00" en todas las cajas de texto del panel (importes con decimales). */
    public static void limpiartxtDecimales(Container panel) {
        ponerTexto(panel, "0.00");
    }

    private static void ponerTexto(Container contenedor, String texto) {
        if (contenedor == null) {
            return;
        }
        for (Component c : contenedor.getComponents()) {
            if (c instanceof JTextField) {
                ((JTextField) c).setText(texto);
            } else if (c instanceof JDateChooser || c instanceof JComboBox || c instanceof JSpinner
                    || c instanceof JTable) {
                // tienen cajas de texto internas que no se tocan
            } else if (c instanceof Container) {
                ponerTexto((Container) c, texto);
            }
        }
    }

    /**
     * Oculta las columnas dandoles ancho cero; siguen en la vista, asi que
     * getValueAt(fila, indice) sigue leyendolas.
     */
    public static void setOcultarColumnasJTable(JTable tabla, int[] columnas) {
        if (tabla == null || columnas == null) {
            return;
        }
        TableColumnModel cm = tabla.getColumnModel();
        for (int indice : columnas) {
            if (indice < 0 || indice >= cm.getColumnCount()) {
                continue;
            }
            TableColumn columna = cm.getColumn(indice);
            columna.setMinWidth(0);
            columna.setMaxWidth(0);
            columna.setPreferredWidth(0);
            columna.setWidth(0);
            columna.setResizable(false);
        }
    }
    // </editor-fold>
}
