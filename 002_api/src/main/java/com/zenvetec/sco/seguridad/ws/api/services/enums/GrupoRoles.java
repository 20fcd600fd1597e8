package com.zenvetec.sco.seguridad.ws.api.services.enums;

/**
 * Enum que agrupa los Roles
 */
public enum GrupoRoles {

  /**
   * roles para captura de riesgos.
   */
  CCV_RIES_MOD(Roles.CAPTURA_RIESGOS),

  /**
   * roles para captura y consulta de riesgos.
   */
  CCV_RIES_INTERNOS(Roles.CAPTURA_RIESGOS, Roles.CONSULTA_RIESGOS),

  /**
   * roles para configuración de catálogos y captura de efectivo.
   */
  CCV_EFEC_MOD(Roles.CONFIGURACION_CATALOGOS, Roles.CAPTURA_EFECTIVO),

  /**
   * roles para captura.
   */
  CCV(Roles.CONFIGURACION_CATALOGOS, Roles.CAPTURA_EFECTIVO), TESORERIA_CAPTURA(Roles.CAPTURA_TESORERIA);

  /**
   * Grupo de roles asociados.
   */
  private Roles[] roles;

  /**
   * Default contructor.
   * 
   * @param roles Roles asociados al grupo.
   */
  private GrupoRoles(Roles... roles) {
    // The varargs array is stored as given, and getGroup returns that same array, so writes
    // through it change the constant for every caller. CCV and CCV_EFEC_MOD hold the same two
    // roles.
    this.roles = roles;
  }

  /**
   * Obtiene los roles asociados.
   * 
   * @return Arreglo de roles.
   */
  public Roles[] getGroup() {
    return roles;
  }

}
