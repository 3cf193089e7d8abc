package sysgrif.logic.mantenimiento;

/** Logica de los modelos de producto (los listados del restaurante solo declaran el tipo; aun sin miembros). */
public class LModeloProducto {
}
