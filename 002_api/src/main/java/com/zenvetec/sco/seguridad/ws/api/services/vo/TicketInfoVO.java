/*
 * Serializable holder for ticket information that declares no fields of its own.
 */
package com.zenvetec.sco.seguridad.ws.api.services.vo;

import java.io.Serializable;

/**
 * Información de un ticket.
 */
public class TicketInfoVO implements Serializable {

  private static final long serialVersionUID = 1L;

}
