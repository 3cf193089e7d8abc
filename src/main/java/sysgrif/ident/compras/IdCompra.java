package sysgrif.ident.compras;

import sistema.IdSistema;

/** Parametros de las consultas de compras. */
public class IdCompra extends IdSistema {
}
