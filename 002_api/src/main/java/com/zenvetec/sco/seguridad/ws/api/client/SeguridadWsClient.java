package com.zenvetec.sco.seguridad.ws.api.client;

import com.zenvetec.sco.seguridad.ws.api.exception.SeguridadException;
import com.zenvetec.sco.seguridad.ws.api.services.ProxySeguridadWs;
import com.zenvetec.sco.seguridad.ws.api.services.vo.AutentificacionVo;
import com.zenvetec.sco.seguridad.ws.api.services.vo.CambioInstitucionVo;
import com.zenvetec.sco.seguridad.ws.api.services.vo.InstitucionVO;

import java.util.List;
import java.util.function.Function;

import javax.ws.rs.ClientErrorException;

import org.jboss.resteasy.client.jaxrs.ResteasyClient;
import org.jboss.resteasy.client.jaxrs.ResteasyClientBuilder;

/**
 * Cliente del WS de Seguridad: cada llamada va por un proxy JAX-RS de {@link ProxySeguridadWs}, JSON sobre HTTP, a la
 * URL de la propiedad de sistema {@value #URL_WS_SEGURIDAD}.
 */
public final class SeguridadWsClient {

  /**
   * Propiedad de sistema con la URL del WS de Seguridad, terminada en /seguridad.
   */
  public static final String URL_WS_SEGURIDAD = "seguridad.ws.url";

  private SeguridadWsClient() {
  }

  /**
   * @see ProxySeguridadWs#login(AutentificacionVo)
   */
  public static String login(AutentificacionVo autentificacionVo) {
    return llamar(ws -> ws.login(autentificacionVo));
  }

  /**
   * @see ProxySeguridadWs#isTicketValido(String)
   */
  public static boolean isTicketValido(String ticket) {
    return llamar(ws -> ws.isTicketValido(ticket));
  }

  /**
   * @see ProxySeguridadWs#getInstitucionPorPerfil(String)
   */
  public static InstitucionVO getInstitucionPorPerfil(String ticket) {
    return llamar(ws -> ws.getInstitucionPorPerfil(ticket));
  }

  /**
   * @see ProxySeguridadWs#getNombresRolesPorPerfil(String)
   */
  public static List<String> getNombresRolesPorPerfil(String ticket) {
    return llamar(ws -> ws.getNombresRolesPorPerfil(ticket));
  }

  /**
   * @see ProxySeguridadWs#cambiaInstitucionTicket(CambioInstitucionVo)
   */
  public static void cambiaInstitucionTicket(CambioInstitucionVo cambioInstitucionVo) {
    llamar(ws -> {
      ws.cambiaInstitucionTicket(cambioInstitucionVo);
      return null;
    });
  }

  /**
   * @see ProxySeguridadWs#getFacultadesPorPerfil(String)
   */
  public static List<String> getFacultadesPorPerfil(String usuario) {
    return llamar(ws -> ws.getFacultadesPorPerfil(usuario));
  }

  /**
   * Hace una llamada al WS; su rechazo ({@link SeguridadException#RESPONSE_STATUS}) se lanza como
   * {@link SeguridadException} con el mensaje del WS.
   */
  private static <T> T llamar(Function<ProxySeguridadWs, T> llamada) {
    ResteasyClient cliente = new ResteasyClientBuilder().build();
    try {
      return llamada.apply(cliente.target(System.getProperty(URL_WS_SEGURIDAD)).proxy(ProxySeguridadWs.class));
    } catch (ClientErrorException e) {
      if (e.getResponse().getStatus() != SeguridadException.RESPONSE_STATUS.getStatusCode()) {
        throw e;
      }
      throw new SeguridadException(e.getResponse().readEntity(String.class), e);
    } finally {
      cliente.close();
    }
  }

}
