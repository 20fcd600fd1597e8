/*
 * Tests SecurityUtils' SSO cache and the operations that act on the principal of the current JBoss
 * SecurityContext, against the service started through SeguridadWsClientTest.iniciaWsSeguridad.
 * asocia installs a fresh SecurityContext holding the test's subject before any call that reads
 * the current principal. The cache is static and shared, so each test keys its principals by its
 * own session id (c1, c2, c3).
 */
package com.zenvetec.sco.seguridad.ws.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.zenvetec.sco.seguridad.ws.api.client.SeguridadWsClient;
import com.zenvetec.sco.seguridad.ws.api.client.SeguridadWsClientTest;
import com.zenvetec.sco.seguridad.ws.api.exception.SeguridadException;
import com.zenvetec.sco.seguridad.ws.api.services.vo.AutentificacionVo;
import com.zenvetec.sco.seguridad.ws.api.services.vo.BursatecPrincipal;

import java.security.Principal;
import java.security.acl.Group;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.security.auth.Subject;

import org.jboss.security.SecurityContext;
import org.jboss.security.SecurityContextAssociation;
import org.jboss.security.SecurityContextFactory;
import org.jboss.security.SimpleGroup;
import org.jboss.security.SimplePrincipal;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SecurityUtils: el cache SSO y el subject autenticado.
 */
public class SecurityUtilsTest {

  private static HttpServer servidor;

  @BeforeClass
  public static void iniciaWs() throws Exception {
    servidor = SeguridadWsClientTest.iniciaWsSeguridad();
  }

  @AfterClass
  public static void detieneWs() {
    servidor.stop(0);
  }

  @Test
  public void cacheSso() {
    // Entries are keyed by the principal's full id. findInCache(null) is expected to return null,
    // and after removeInCache the id is no longer found.
    BursatecPrincipal principal = new BursatecPrincipal("ccv!ssoid!c1", "t1");
    SecurityUtils.saveOrUpdateCache(principal);
    assertSame(principal, SecurityUtils.findInCache("ccv!ssoid!c1"));
    assertNull(SecurityUtils.findInCache(null));
    SecurityUtils.removeInCache("ccv!ssoid!c1");
    assertNull(SecurityUtils.findInCache("ccv!ssoid!c1"));

    principal.getParejaInstitucionVO().setInstitucionPrincipal("25001");
    // The pair (25001, null) matches the principal, whose contraparte is unset, but (25001, 12001)
    // does not.
    assertTrue(SecurityUtils.principalContains(principal, "25001", null));
    assertFalse(SecurityUtils.principalContains(principal, "25001", "12001"));
  }

  @Test
  public void actualizaPrincipalYCambioDesdeElCache() throws Exception {
    BursatecPrincipal principal = new BursatecPrincipal("ccv!ssoid!c2", "t2");
    asocia(principal);
    // actualizaPrincipal updates the pair of the principal in the current context and stores that
    // principal in the cache under its id.
    SecurityUtils.actualizaPrincipal("25001", "12001");
    assertEquals("12001", principal.getParejaInstitucionVO().getInstitucionContraparte());
    assertSame(principal, SecurityUtils.findInCache("ccv!ssoid!c2"));
    assertTrue(SecurityUtils.isEqualFromCache(principal));

    // el mismo usuario en otra petición: su pareja se toma del cache
    BursatecPrincipal otro = new BursatecPrincipal("ccv!ssoid!c2", "t2");
    // The check is by identity: a separate instance with the same id gives false, and an id
    // missing from the cache (c3) gives false too.
    assertFalse(SecurityUtils.isEqualFromCache(otro));
    assertEquals(principal.getParejaInstitucionVO(), otro.getParejaInstitucionVO());
    assertFalse(SecurityUtils.isEqualFromCache(new BursatecPrincipal("ccv!ssoid!c3", "t3")));
  }

  @Test
  public void getRolesCargaLosRolesDelTicket() throws Exception {
    // A real ticket from login is needed so the service can return ccv's roles.
    BursatecPrincipal principal = new BursatecPrincipal("ccv", SeguridadWsClient.login(autentificacion()));
    Subject subject = asocia(principal);
    // The empty group is added first; the loop below then checks that getRoles filled it instead
    // of adding a second Group.
    subject.getPrincipals().add(new SimpleGroup("Roles"));
    List<String> roles = Arrays.asList("SCO_USER", "CONSULTA_RIESGOS", "CAPTURA_RIESGOS", "CONFIGURACION_CATALOGOS");
    // The list is SCO_USER followed by the service's roles in their stored order.
    assertEquals(roles, SecurityUtils.getRoles(true));
    Group grupo = null;
    for (Principal elemento : subject.getPrincipals()) {
      if (elemento instanceof Group) {
        assertNull("un solo grupo Roles", grupo);
        grupo = (Group) elemento;
      }
    }
    assertEquals("Roles", grupo.getName());
    for (String rol : roles) {
      assertTrue(rol, grupo.isMember(new SimplePrincipal(rol)));
    }
    assertNull(principal.getExceptionAlLogear());
  }

  @Test
  public void getRolesConTicketInvalido() throws Exception {
    // The service rejects the unknown ticket "caducado". With false, getRoles returns an empty
    // list and stores the exception on the principal; with true, it throws that same instance.
    BursatecPrincipal principal = new BursatecPrincipal("ccv", "caducado");
    asocia(principal);
    assertEquals(Collections.emptyList(), SecurityUtils.getRoles(false));
    assertTrue(principal.getExceptionAlLogear().getMessage().contains("Ticket no valido"));
    try {
      SecurityUtils.getRoles(true);
      fail();
    } catch (SeguridadException e) {
      assertSame("el error del servicio, sin envolver", principal.getExceptionAlLogear(), e);
      assertTrue(e.getMessage().startsWith("Ticket no valido"));
    }
  }

  @Test
  public void actualizaInstitucionDelTicket() throws Exception {
    String ticket = SeguridadWsClient.login(autentificacion());
    BursatecPrincipal principal = new BursatecPrincipal("ccv", ticket);
    asocia(principal);
    // The institution id is passed as text: "3" sets institution 3, so the ticket's folio becomes
    // "01003".
    SecurityUtils.actualizaInstitucion("3");
    assertEquals("01003", SeguridadWsClient.getInstitucionPorPerfil(ticket).getIdFolio());
    assertNull(principal.getExceptionAlLogear());
    // un cambio rechazado por el servicio queda en el principal
    SecurityUtils.actualizaInstitucion("99");
    assertEquals("01003", SeguridadWsClient.getInstitucionPorPerfil(ticket).getIdFolio());
    assertTrue(principal.getExceptionAlLogear().getMessage().contains("No existe la institucion 99"));
  }

  @Test
  public void facultadesPorPerfil() {
    assertEquals(Collections.singletonList("CON_CERTIFICADO"), SecurityUtils.getFacultadesPorPerfil("ccv"));
    // For an unknown profile the service rejects the call, and an empty list is expected instead
    // of an exception.
    assertEquals(Collections.emptyList(), SecurityUtils.getFacultadesPorPerfil("noExiste"));
  }

  /**
   * Asocia un subject con el principal al SecurityContext, como JBoss tras un login.
   */
  private static Subject asocia(BursatecPrincipal principal) throws Exception {
    // The subject is built with a null credential and set as the current thread's SecurityContext;
    // it is returned so tests can add groups and inspect principals.
    Subject subject = new Subject();
    subject.getPrincipals().add(principal);
    SecurityContext contexto = SecurityContextFactory.createSecurityContext("SCO");
    contexto.getUtil().createSubjectInfo(principal, null, subject);
    SecurityContextAssociation.setSecurityContext(contexto);
    return subject;
  }

  private static AutentificacionVo autentificacion() {
    // No nombreSistema is set; the stub only logs it.
    AutentificacionVo autentificacionVo = new AutentificacionVo();
    autentificacionVo.setUsername("ccv");
    autentificacionVo.setPassword("ccv123");
    return autentificacionVo;
  }

}
