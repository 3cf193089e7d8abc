package apoyo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import vista.VentanaPrincipal;

/** Lo que las pruebas hacen con las ventanas: buscar, llenar, pulsar, esperar y contestar avisos. */
public final class Ui {

    private Ui() {
    }

    /** Corre en el hilo de Swing y devuelve lo que da. */
    public static <T> T edt(Supplier<T> accion) {
        // Already on the Swing thread, where invokeAndWait cannot be used, so the action runs
        // directly.
        if (SwingUtilities.isEventDispatchThread()) {
            return accion.get();
        }
        AtomicReference<T> r = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> r.set(accion.get()));
        } catch (Exception ex) {
            // Any exception from invokeAndWait, including one thrown by the action itself, fails
            // the test.
            throw new AssertionError(ex);
        }
        return r.get();
    }

    public static void edt(Runnable accion) {
        edt(() -> {
            accion.run();
            return null;
        });
    }

    /** Espera hasta que se cumpla la condicion (los SwingWorker terminan), 20 s como maximo. */
    public static void esperar(BooleanSupplier condicion) {
        // Polls every 100 ms, reading the condition on the Swing thread so it sees component state
        // as Swing does.
        long fin = System.currentTimeMillis() + 20000;
        while (!edt(condicion::getAsBoolean)) {
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("tiempo agotado esperando la condicion");
            }
            pausa(100);
        }
        // An empty round trip lets events queued while the condition turned true run before the
        // caller continues.
        edt(() -> { });
    }

    /** Espera a que ningun SwingWorker este trabajando (y a que el hilo de Swing procese lo que dejaron). */
    public static void esperarTrabajos() {
        long fin = System.currentTimeMillis() + 20000;
        int quietos = 0;
        // Idle must be seen three polls in a row, about 300 ms, so a worker between two tasks is
        // not taken for finished.
        while (quietos < 3) {
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("tiempo agotado esperando los SwingWorker");
            }
            // The pause and then the empty Swing call let done() callbacks of finished workers run
            // before the threads are checked.
            pausa(100);
            edt(() -> { });
            // A SwingWorker pool thread counts as busy unless its stack shows it waiting for work
            // in getTask.
            boolean ocupado = Thread.getAllStackTraces().entrySet().stream()
                    .anyMatch(e -> e.getKey().getName().startsWith("SwingWorker-")
                    && java.util.Arrays.stream(e.getValue()).noneMatch(f -> f.getMethodName().equals("getTask")));
            quietos = ocupado ? 0 : quietos + 1;
        }
    }

    /** El formulario (JInternalFrame) de la pestana elegida de la ventana principal. */
    public static <T extends JInternalFrame> T marco(Class<T> tipo) {
        AtomicReference<T> r = new AtomicReference<>();
        // Polled until the selected tab is a desktop holding a frame of the type; the first match
        // wins.
        esperar(() -> {
            Component c = VentanaPrincipal.tPane.getSelectedComponent();
            if (c instanceof JDesktopPane) {
                for (JInternalFrame f : ((JDesktopPane) c).getAllFrames()) {
                    if (tipo.isInstance(f)) {
                        r.set(tipo.cast(f));
                        return true;
                    }
                }
            }
            return false;
        });
        return r.get();
    }

    public static int filas(Object form, String grilla) {
        return edt(() -> ((JTable) campo(form, grilla)).getRowCount());
    }

    public static void seleccionar(Object form, String grilla, int fila) {
        edt(() -> ((JTable) campo(form, grilla)).setRowSelectionInterval(fila, fila));
    }

    public static void pausa(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /** Pulsa el boton sin esperar: si abre un dialogo modal, la prueba sigue. */
    public static void pulsar(AbstractButton boton) {
        // invokeLater, so a modal dialog opened by the click blocks the Swing thread and not the
        // test; the pause lets the click start.
        SwingUtilities.invokeLater(boton::doClick);
        pausa(200);
    }

    /** Pulsa una tecla sobre el componente (Enter, F1, ...) como lo haria el usuario. */
    public static void tecla(Component c, int codigo) {
        // Enclosing tabs are selected first so the component is showing when it receives the keys.
        mostrar(c);
        SwingUtilities.invokeLater(() -> {
            long t = System.currentTimeMillis();
            // Pressed and released share one timestamp, with no modifiers and an undefined key
            // char, so only handlers on the key code react.
            c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_PRESSED, t, 0, codigo, java.awt.event.KeyEvent.CHAR_UNDEFINED));
            c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_RELEASED, t, 0, codigo, java.awt.event.KeyEvent.CHAR_UNDEFINED));
        });
        pausa(200);
    }

    /** Elige las pestanas que contienen al componente, como haria el usuario antes de usarlo. */
    public static void mostrar(Component c) {
        edt(() -> {
            // Walks up to the root and selects the component in every enclosing tabbed pane, outer
            // ones included.
            for (Component h = c; h.getParent() != null; h = h.getParent()) {
                if (h.getParent() instanceof javax.swing.JTabbedPane) {
                    ((javax.swing.JTabbedPane) h.getParent()).setSelectedComponent(h);
                }
            }
        });
    }

    /** Escribe el texto en el campo de texto del formulario. */
    public static void escribir(Object formulario, String campo, String texto) {
        edt(() -> ((javax.swing.text.JTextComponent) campo(formulario, campo)).setText(texto));
    }

    /** El texto del campo de texto del formulario. */
    public static String texto(Object formulario, String campo) {
        return edt(() -> ((javax.swing.text.JTextComponent) campo(formulario, campo)).getText());
    }

    /** Un campo del formulario (los de NetBeans son privados). */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object objeto, String nombre) {
        // Searches up the class chain so inherited fields are found; the most derived class
        // declaring the name wins.
        Class<?> c = objeto.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(nombre);
                f.setAccessible(true);
                return (T) f.get(objeto);
            } catch (NoSuchFieldException ex) {
                c = c.getSuperclass();
            } catch (IllegalAccessException ex) {
                throw new AssertionError(ex);
            }
        }
        throw new AssertionError("no hay campo " + nombre);
    }

    /** Todos los componentes de un tipo bajo la raiz (incluye los menus desplegables). */
    public static <T extends Component> List<T> todos(Container raiz, Class<T> tipo, Predicate<T> filtro) {
        List<T> r = new ArrayList<>();
        buscar(raiz, tipo, filtro, r);
        return r;
    }

    private static <T extends Component> void buscar(Component c, Class<T> tipo, Predicate<T> filtro, List<T> r) {
        if (tipo.isInstance(c) && filtro.test(tipo.cast(c))) {
            r.add(tipo.cast(c));
        }
        // Menu items live in the menu's popup, which getComponents does not return, so JMenu
        // children come from getMenuComponents.
        Component[] hijos = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component h : hijos) {
            buscar(h, tipo, filtro, r);
        }
    }

    public static <T extends Component> T uno(Container raiz, Class<T> tipo, Predicate<T> filtro) {
        // The tree is walked on the Swing thread; with several matches the first in depth-first
        // order is returned.
        List<T> r = edt(() -> todos(raiz, tipo, filtro));
        if (r.isEmpty()) {
            throw new AssertionError("no se encontro " + tipo.getSimpleName());
        }
        return r.get(0);
    }

    public static AbstractButton boton(Container raiz, String texto) {
        return uno(raiz, AbstractButton.class, b -> texto.equals(b.getText()));
    }

    /** La ventana visible de un tipo, esperando a que aparezca. */
    public static <T extends Window> T ventana(Class<T> tipo) {
        AtomicReference<T> r = new AtomicReference<>();
        esperar(() -> {
            for (Window w : Window.getWindows()) {
                // Only showing windows count, since hidden or disposed windows can still be listed
                // by getWindows.
                if (tipo.isInstance(w) && w.isShowing()) {
                    r.set(tipo.cast(w));
                    return true;
                }
            }
            return false;
        });
        return r.get();
    }

    /** Espera un aviso (JOptionPane), devuelve su mensaje y lo contesta con el boton indicado (o lo cierra). */
    public static String aviso(String respuesta) {
        AtomicReference<JOptionPane> panel = new AtomicReference<>();
        esperar(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    List<JOptionPane> p = todos((JDialog) w, JOptionPane.class, x -> true);
                    if (!p.isEmpty()) {
                        panel.set(p.get(0));
                        return true;
                    }
                }
            }
            return false;
        });
        JOptionPane p = panel.get();
        // The message is read before the dialog is answered and closed.
        String mensaje = edt(() -> texto(p.getMessage()));
        edt(() -> {
            // A null answer, or one matching no button text, disposes the dialog window instead of
            // clicking.
            List<AbstractButton> b = respuesta == null ? List.of() : todos(p, AbstractButton.class, x -> respuesta.equals(x.getText()));
            if (!b.isEmpty()) {
                b.get(0).doClick();
            } else {
                SwingUtilities.getWindowAncestor(p).dispose();
            }
        });
        // Gives the code waiting on the dialog time to continue before the test goes on.
        pausa(200);
        return mensaje;
    }

    private static String texto(Object mensaje) {
        // Array messages are joined with single spaces, each element converted the same way;
        // anything else uses String.valueOf, so null gives "null".
        if (mensaje instanceof Object[]) {
            StringBuilder s = new StringBuilder();
            for (Object o : (Object[]) mensaje) {
                s.append(texto(o)).append(' ');
            }
            return s.toString().trim();
        }
        return String.valueOf(mensaje);
    }

    /** Arranca el programa como su main, ingresa con el usuario y clave y devuelve la ventana principal. */
    public static vista.VentanaPrincipal ingresar(String usuario, String clave) {
        Security.frmLogin login = iniciarLogin(usuario, clave);
        pulsar(boton(login, "Ingresar"));
        return ventana(vista.VentanaPrincipal.class);
    }

    /** Abre el login del programa con los datos escritos, sin pulsar Ingresar. */
    public static Security.frmLogin iniciarLogin(String usuario, String clave) {
        // Starts the login as the program's main would; the window is then awaited rather than
        // assumed visible when main returns.
        Security.frmLogin.main(new String[0]);
        Security.frmLogin login = ventana(Security.frmLogin.class);
        edt(() -> {
            ((javax.swing.JTextField) campo(login, "txtUsuario")).setText(usuario);
            ((javax.swing.JTextField) campo(login, "txtClave")).setText(clave);
        });
        return login;
    }

    /** Elige una opcion del menu de la ventana principal (sin esperar: puede abrir un dialogo modal). */
    public static void elegir(vista.VentanaPrincipal principal, String rol, String menu, String opcion) {
        // The item must sit in the popup of the menu with the given text, so the same option text
        // under another menu is not picked.
        javax.swing.JMenuItem item = uno(principal.getJMenuBar(), javax.swing.JMenuItem.class, i -> opcion.equals(i.getText())
                && i.getParent() instanceof javax.swing.JPopupMenu
                && menu.equals(((javax.swing.JMenu) ((javax.swing.JPopupMenu) i.getParent()).getInvoker()).getText()));
        pulsar(item);
    }

    /** Cierra todas las ventanas que dejo la prueba. */
    public static void cerrarTodo() {
        edt(() -> {
            // Disposes every window, dialogs included, so the next test starts from a fresh login.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
