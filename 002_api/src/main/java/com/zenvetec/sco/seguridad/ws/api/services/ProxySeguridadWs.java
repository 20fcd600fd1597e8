package com.zenvetec.sco.seguridad.ws.api.services;

/**
 * Definición de un proxy para los WS de seguridad.
 */
public interface ProxySeguridadWs extends SistemaSeguridadWs , AccesoWs, UsuarioWs {

}
