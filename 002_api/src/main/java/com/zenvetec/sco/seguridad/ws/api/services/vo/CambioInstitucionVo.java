/*
 * Serializable request that pairs a user's ticket with the numeric id of the institution to change
 * that ticket to.
 */
package com.zenvetec.sco.seguridad.ws.api.services.vo;

import java.io.Serializable;

/**
 * Datops necesarios para realizar cambios de institución.
 */
public class CambioInstitucionVo implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Ticket del usuario.
   */
  private String ticket;

  /**
   * El identificador de la institución.
   */
  private long idInstitucion;

  public String getTicket() {
    return ticket;
  }

  public void setTicket(String ticket) {
    this.ticket = ticket;
  }

  /**
   * The id is a primitive long, so an id that was never set reads as 0, not null.
   */
  public long getIdInstitucion() {
    return idInstitucion;
  }

  public void setIdInstitucion(long idInstitucion) {
    this.idInstitucion = idInstitucion;
  }

  /**
   * The long id prints as plain digits, for example "CambioInstitucionVo [ticket=t1,
   * idInstitucion=12]".
   */
  @Override
  public String toString() {
    return String.format("CambioInstitucionVo [ticket=%s, idInstitucion=%s]", ticket, idInstitucion);
  }

}
