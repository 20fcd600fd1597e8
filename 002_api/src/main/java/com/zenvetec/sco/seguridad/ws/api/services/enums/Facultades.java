package com.zenvetec.sco.seguridad.ws.api.services.enums;

/**
 * Facultades del ambiente de seguridad.
 */
public enum Facultades {

  /**
   * This is the only facultad defined, so its ordinal is 0.
   */
  CON_CERTIFICADO;

}
