package com.zenvetec.sco.seguridad.ws.api.services;

import com.zenvetec.sco.seguridad.ws.api.services.vo.AutentificacionBaseVo;
import com.zenvetec.sco.seguridad.ws.api.services.vo.CambioInstitucionVo;
import com.zenvetec.sco.seguridad.ws.api.services.vo.CambioPasswordVo;
import com.zenvetec.sco.seguridad.ws.api.services.vo.InstitucionVO;
import com.zenvetec.sco.seguridad.ws.api.services.vo.TicketInfoVO;
import com.zenvetec.sco.seguridad.ws.api.services.vo.UsuarioSeguridadVo;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Operaciones para los usuarios de la aplicación
 */
@Path("/seguridad")
public interface UsuarioWs {

  /**
   * Obtiene la institucion bursatec para un perfil
   * 
   * @param perfil el nombre del perfil
   * @return la institución del perfil
   */
  @POST
  @Path("usuario/institucion/porPerfil")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  InstitucionVO getInstitucionPorPerfil(String perfil);

  /**
   * Obtiene la lista de instituciones asignadas al usuario y al sistema indicado
   * 
   * @param autentificacionBaseVo datos para indicar el usuario y nombre del sistema del que se solicitan las
   * instituciones
   * @return las instituciones asignadas
   */
  @POST
  @Path("usuario/institucion/porUsuarioSistema")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  List<InstitucionVO> getInstitucionesAsignadasByClaveUsuarioNombreSistema(
      AutentificacionBaseVo autentificacionBaseVo);

  /**
   * Obtiene los datos del usuario.
   * 
   * @param ticket se ticket del usuario del cual se quiere obtener los datos
   * @return la información del usuario
   */
  @POST
  @Path("usuario/username")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  UsuarioSeguridadVo getUsuario(String ticket);

  /**
   * Obtiene la información del ticket
   * 
   * @param ticket el ticket a validar
   * @return la información del ticket
   */
  @POST
  @Path("usuario/ticket")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  TicketInfoVO getTicketInfo(String ticket);

  /**
   * Indica si el ticket proporcionado es un ticket activo
   * 
   * @param ticket el ticket a validar
   * @return true si el ticket existe y está activo, false en otro caso
   */
  @POST
  @Path("usuario/ticket/valido")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  boolean isTicketValido(String ticket);

  /**
   * Realiza los cambios necesarios para cambiar la información de la institución de un ticket
   * 
   * @param cambioInstitucionVo los datos para realizar el cambio
   */
  @POST
  @Path("usuario/institucion/cambio")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  void cambiaInstitucionTicket(CambioInstitucionVo cambioInstitucionVo);

  /**
   * Obtiene los nombres de los roles asignados para un perfil.
   * 
   * @param perfil Nombre del perfil.
   * @return Nombre de los roles.
   */
  @POST
  @Path("usuario/roles")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  List<String> getNombresRolesPorPerfil(String perfil);

  /**
   * Cambia el password del usuario.
   * 
   * @param cambioPassVO los datos para realizar el cambio de password
   */
  @POST
  @Path("usuario/cambioPassword")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  void cambiarPassword(CambioPasswordVo cambioPassVO);

  /**
   * Actualiza la fecha de expiración del ticket
   * 
   * @param ticket el ticket a actualizar
   */
  @POST
  @Path("usuario/actualizaTicket")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  void actualizaTicket(String ticket);

  /**
   * Obtiene las facultades del perfil dado.
   * 
   * @param nombrePerfil el nombre del perfil
   * @return las facultades del perfil dado
   */
  @POST
  @Path("usuario/facultadesPerfil")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  List<String> getFacultadesPorPerfil(String nombrePerfil);

}
