package com.zenvetec.sco.seguridad.ws.api.services.vo;

import java.io.Serializable;

/**
 * Datos necesarios para cambiar el Password del usuario.
 */
public class CambioPasswordVo implements Serializable {

  private static final long serialVersionUID = 1L;
  
  /**
   * passwordActual and nuevoPassword below are package-private, so classes in this package can
   * read them without the getters.
   */
  private String ticket;

  /**
   * Password actual del usuario.
   */
  String passwordActual;

  /**
   * Nuevo password.
   */
  String nuevoPassword;
  
  /**
   * La confirmación del nuevo password.
   */
  private String confirmacionNuevoPassword;

  /**
   * @return el ticket
   */
  public String getTicket() {
    return ticket;
  }

  /**
   * @param ticket el ticket a setear
   */
  public void setTicket(String ticket) {
    this.ticket = ticket;
  }

  /**
   * @return <code>passwordActual</code>
   */
  public String getPasswordActual() {
    return passwordActual;
  }

  /**
   * Setea <code>passwordActual</code>.
   * 
   * @param passwordActual password actual a setear.
   */
  public void setPasswordActual(String passwordActual) {
    this.passwordActual = passwordActual;
  }

  /**
   * @return <code>nuevoPassword</code>
   */
  public String getNuevoPassword() {
    return nuevoPassword;
  }

  /**
   * Setea <code>nuevoPassword</code>.
   * 
   * @param nuevoPassword nuevo password a aetear.
   */
  public void setNuevoPassword(String nuevoPassword) {
    this.nuevoPassword = nuevoPassword;
  }

  /**
   * This class never compares the confirmation with nuevoPassword.
   */
  public String getConfirmacionNuevoPassword() {
    return confirmacionNuevoPassword;
  }

  public void setConfirmacionNuevoPassword(String confirmacionNuevoPassword) {
    this.confirmacionNuevoPassword = confirmacionNuevoPassword;
  }

  @Override
  public String toString() {
    // Only the ticket is printed; the current, new and confirmation passwords stay out of the
    // output.
    return String.format("CambioPasswordVo [ticket=%s]", ticket);
  }

}
