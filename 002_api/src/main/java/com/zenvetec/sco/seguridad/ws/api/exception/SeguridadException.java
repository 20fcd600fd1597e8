/*
 * Unchecked exception for errors in the security services. It also carries a CONFLICT (HTTP 409)
 * status constant alongside its message and cause.
 */
package com.zenvetec.sco.seguridad.ws.api.exception;

import javax.ws.rs.core.Response;

public class SeguridadException extends RuntimeException {

  /**
   * This public constant is only declared here; nothing in this class attaches it to a response.
   */
  public static final Response.Status RESPONSE_STATUS = Response.Status.CONFLICT;

  private static final long serialVersionUID = 8452893135457782963L;

  public SeguridadException(String mensaje) {
    super(mensaje);
  }

  public SeguridadException(String message, Throwable cause) {
    super(message, cause);
  }

  public SeguridadException(Throwable cause) {
    super(cause);
  }

}
