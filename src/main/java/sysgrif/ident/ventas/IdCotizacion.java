package sysgrif.ident.ventas;

import sistema.IdSistema;

/** Parametros de las consultas de cotizaciones y preventas (la condicion, la sucursal, las fechas). */
public class IdCotizacion extends IdSistema {
}
