package com.zenvetec.sco.seguridad.ws.api.services.vo;

import java.io.Serializable;

/**
 * Campos que identifican a un usuario en un sistema.
 */
public class AutentificacionBaseVo implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Nombre del usuario.
   */
  private String username;

  /**
   * Nombre del sistema.
   */
  private String nombreSistema;

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getNombreSistema() {
    return nombreSistema;
  }

  public void setNombreSistema(String nombreSistema) {
    this.nombreSistema = nombreSistema;
  }

}
