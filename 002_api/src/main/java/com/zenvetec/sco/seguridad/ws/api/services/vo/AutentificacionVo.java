/*
 * Serializable login request that adds a password and a client IP address to the username and
 * system name inherited from its parent class.
 */
package com.zenvetec.sco.seguridad.ws.api.services.vo;

import java.io.Serializable;

/**
 * Campos necesarios para autentificar.
 */
public class AutentificacionVo extends AutentificacionBaseVo implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Password del usuario.
   */
  private String password;

  /**
   * Dirección Ip del equipo.
   */
  private String direccionIp;

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getDireccionIp() {
    return direccionIp;
  }

  public void setDireccionIp(String ipAddress) {
    this.direccionIp = ipAddress;
  }

  /**
   * Leaves the password out, so printing or logging this object shows only the username, system
   * name and IP address.
   */
  @Override
  public String toString() {
    return String.format("AutentificacionVo [username=%s, nombreSistema=%s, direccionIp=%s]", super.getUsername(),
        super.getNombreSistema(), direccionIp);
  }

}
