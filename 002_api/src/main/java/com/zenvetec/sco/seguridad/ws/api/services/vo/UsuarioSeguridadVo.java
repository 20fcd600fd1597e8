package com.zenvetec.sco.seguridad.ws.api.services.vo;

import java.io.Serializable;

/**
 * Información de un usuario de seguridad.
 */
public class UsuarioSeguridadVo implements Serializable {

  private static final long serialVersionUID = 1L;

}
