package com.zenvetec.sco.seguridad.ws.api.services.enums;

/**
 * Tipos de autentificacion soportadas.
 */
public enum TipoAutentificacion {

  /**
   * Ids are explicit rather than ordinals, so reordering keeps them. They must stay unique because
   * getTipoAutentificacion returns the first match.
   */
  LOGIN_PASSWORD(0), CERTIFICADO(1), OTP(2), DEFAULT(3), LOGIN_PASSWORD_CERTIFICADO(4);

  private Integer id;

  private TipoAutentificacion(Integer idTipoAutentificacion) {
    this.id = idTipoAutentificacion;
  }

  public Integer getId() {
    return id;
  }

  /**
   * Obtiene TipoAutentificacion para el Id dado.
   * 
   * @param id el id a consultar
   * @return el TipoAutentificacion correspondiente o NULL si el ID no es valido.
   */
  public static TipoAutentificacion getTipoAutentificacion(int id) {
    for (TipoAutentificacion tipoAutentificacion : TipoAutentificacion.values()) {
      // The Integer unboxes against the int argument, so this compares values, not references.
      if (tipoAutentificacion.getId() == id) {
        return tipoAutentificacion;
      }
    }
    return null;
  }
}
