package Components.JTableRender;

/**
 * Colorea los items del inventario segun su estado (columna indicada), con los
 * mismos colores que {@link RenderTelefono}.
 */
public class RenderIteminventario extends RenderTelefono {

    /** @param columnaEstado indice de la columna que tiene el estado del item */
    public RenderIteminventario(int columnaEstado) {
        super(columnaEstado);
    }
}
