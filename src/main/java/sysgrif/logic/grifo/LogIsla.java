package sysgrif.logic.grifo;

/** Islas del grifo: los formularios de turnos y de liquidacion solo la declaran, no la usan. */
public class LogIsla {
}
