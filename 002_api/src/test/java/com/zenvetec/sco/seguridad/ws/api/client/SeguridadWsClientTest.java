/*
 * Drives every SeguridadWsClient call over HTTP against SeguridadWsStub on loopback, which is
 * started once per class and stopped afterwards. iniciaWsSeguridad is public so that
 * SecurityUtilsTest can reuse it. The URL is a JVM-wide system property, so every client in the
 * JVM uses the server started last.
 */
package com.zenvetec.sco.seguridad.ws.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.zenvetec.sco.seguridad.ws.api.exception.SeguridadException;
import com.zenvetec.sco.seguridad.ws.api.services.vo.AutentificacionVo;
import com.zenvetec.sco.seguridad.ws.api.services.vo.CambioInstitucionVo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.ws.SeguridadWsStub;

/**
 * SeguridadWsClient contra el stand-in del WS de Seguridad.
 */
public class SeguridadWsClientTest {

  private static HttpServer servidor;

  @BeforeClass
  public static void iniciaWs() throws Exception {
    servidor = iniciaWsSeguridad();
  }

  @AfterClass
  public static void detieneWs() {
    servidor.stop(0);
  }

  /**
   * Inicia el stand-in del WS en un puerto libre y apunta el cliente a él.
   */
  public static HttpServer iniciaWsSeguridad() throws Exception {
    // Port 0 picks a free port. The property must be set before any client call, since llamar
    // reads it on every call.
    HttpServer ws = SeguridadWsStub.iniciar(0);
    System.setProperty(SeguridadWsClient.URL_WS_SEGURIDAD,
        "http://localhost:" + ws.getAddress().getPort() + "/seguridad");
    return ws;
  }

  @Test
  public void loginYLlamadasDelTicket() {
    String ticket = SeguridadWsClient.login(autentificacion("ccv", "ccv123"));
    assertNotNull(ticket);
    assertTrue(SeguridadWsClient.isTicketValido(ticket));
    // Any string the service never issued, such as "otro" + ticket, is reported as invalid rather
    // than rejected.
    assertFalse(SeguridadWsClient.isTicketValido("otro" + ticket));
    // The stub gives ccv institution 1, "25" + "001", and returns the roles in the order they are
    // stored.
    assertEquals("25001", SeguridadWsClient.getInstitucionPorPerfil(ticket).getIdFolio());
    assertEquals(Arrays.asList("CONSULTA_RIESGOS", "CAPTURA_RIESGOS", "CONFIGURACION_CATALOGOS"),
        SeguridadWsClient.getNombresRolesPorPerfil(ticket));

    CambioInstitucionVo cambio = new CambioInstitucionVo();
    cambio.setTicket(ticket);
    cambio.setIdInstitucion(2);
    // The change is stored on this ticket's session, so the next lookup returns institution 2:
    // "12" + "001" = "12001".
    SeguridadWsClient.cambiaInstitucionTicket(cambio);
    assertEquals("12001", SeguridadWsClient.getInstitucionPorPerfil(ticket).getIdFolio());

    // This call takes a user name, not a ticket.
    assertEquals(Collections.singletonList("CON_CERTIFICADO"), SeguridadWsClient.getFacultadesPorPerfil("ccv"));
  }

  @Test
  public void rechazoDelWsEsSeguridadException() {
    try {
      // The service answers a wrong password with status 409 and a text body; llamar turns that
      // into SeguridadException with the body as its message.
      SeguridadWsClient.login(autentificacion("ccv", "malo"));
      fail();
    } catch (SeguridadException e) {
      assertEquals("Usuario o password incorrectos: ccv", e.getMessage());
    }
  }

  private static AutentificacionVo autentificacion(String usuario, String password) {
    AutentificacionVo autentificacionVo = new AutentificacionVo();
    autentificacionVo.setUsername(usuario);
    autentificacionVo.setPassword(password);
    // The stub only logs nombreSistema; the login does not depend on its value.
    autentificacionVo.setNombreSistema("PORTAL_CCV");
    return autentificacionVo;
  }

}
