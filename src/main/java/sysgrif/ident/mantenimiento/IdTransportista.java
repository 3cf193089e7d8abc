package sysgrif.ident.mantenimiento;

/** Parametros de las consultas de transportistas (choferes y repartidores). */
public class IdTransportista extends sistema.IdSistema {
}
