package Common;

/** Parametros de las consultas de series y correlativos. */
public class IdSeries extends sistema.IdSistema {
}
