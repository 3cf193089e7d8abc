package Enumeraciones;

/** Grupo de comprobantes que usa un formulario. */
public enum TipoDocumentos {
    Ventas
}
