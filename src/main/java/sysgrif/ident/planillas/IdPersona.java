package sysgrif.ident.planillas;

import sistema.IdSistema;

/** Parametros de las consultas y la grabacion de personas. */
public class IdPersona extends IdSistema {
}
