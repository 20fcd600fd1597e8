package com.zenvetec.sco.seguridad.ws.api.services;

import com.zenvetec.sco.seguridad.ws.api.services.enums.TipoAutentificacion;
import com.zenvetec.sco.seguridad.ws.api.services.vo.AutentificacionVo;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * WS para el acceso del sistema
 */
@Path("/seguridad")
public interface AccesoWs {

  /**
   * Servicio utilizado para validar el acceso de autentificación de tipo LOGIN PASSWORD.
   * 
   * @param autentificacionVo datos para autentificar, como usuario, contraseña, nombre del sistema y dirección ip
   * @return ticket de acceso asignado al usuario mediante la plataforma
   */
  @POST
  @Path("acceso/login")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  String login(AutentificacionVo autentificacionVo);

  /**
   * Verifica la IP del cliente dado
   * 
   * @param autentificacionVo datos del cliente, incluida su dirección ip
   */
  @POST
  @Path("acceso/verificacionIp")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  void verificaIP(AutentificacionVo autentificacionVo);

  /**
   * Obtiene el TipoAutentificacion necesario para un usuario en un sistema.
   * 
   * @param autentificacionVo datos para indicar el nombre del sistema los datos de username y nombreSistema en
   * autentificacionVo son necesarios
   * @return el tipo de autentificación que realiza.
   */
  @POST
  @Path("acceso/tipoAutentificacion/sistema")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  TipoAutentificacion getTipoAutentificacionPorUsuarioSistema(AutentificacionVo autentificacionVo);

  /**
   * Servicio utilizado para autentificar el usuario.
   * 
   * @param autentificacionVo datos para autentificar al usuario
   * @return objecto tipo String que contiene el pkcs7 codificado en Base64 del challenge a contestar
   */
  @POST
  @Path("acceso/fase1")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  String autentificarFirmaDigitalFase1(AutentificacionVo autentificacionVo);

  /**
   * 
   * Servicio utilizado para completar y validar el proceso de autenticación por parte de firma digital.
   * 
   * @param pkcs7 el challenge contestado
   * @return objecto tipo String que contiene el pkcs7 codificado en Base64 de la compribacion del challenge contestado
   */
  @POST
  @Path("acceso/fase2")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  String autentificarFirmaDigitalFase2(String pkcs7);

  /**
   * Servicio utilizado al momento de cerrar la sesion de seguridad
   * 
   * @param ticket el identificador del usuario al que se le va a cerrar la sesion de seguridad
   */
  @POST
  @Path("acceso/logout")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  void logout(String ticket);

}
