package Enumeraciones;

/** Operacion que registra un formulario de ventas. */
public enum TipoOperacion {
    Preventa,
    Cotizacion
}
