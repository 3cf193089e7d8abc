package Security;

/** Una opcion del menu marcada en el arbol de permisos: su rol, su menu y su item. */
public class EPermiso {

    private final Object rol;
    private final Object menu;
    private final Object item;

    public EPermiso(Object rol, Object menu, Object item) {
        this.rol = rol;
        this.menu = menu;
        this.item = item;
    }

    public Object getRol() {
        return rol;
    }

    public Object getMenu() {
        return menu;
    }

    public Object getItem() {
        return item;
    }
}
