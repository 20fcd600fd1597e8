/*
 * Runs the JAAS entries in ENTRADAS_WS and the "DUMMY" entry through LoginContext, and checks the
 * BursatecPrincipal and "Roles" group that each login leaves on the Subject. The service behind
 * the WS entries is SeguridadWsStub on a free loopback port. iniciaWs must run before any test
 * because SeguridadWsClient reads the service URL from a system property. Every test shares the
 * static SSO cache in SecurityUtils, so ids carry the entry name or their own session part to keep
 * cached principals from leaking between cases.
 */
package com.zenvetec.sco.seguridad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.zenvetec.sco.seguridad.ws.api.client.SeguridadWsClient;
import com.zenvetec.sco.seguridad.ws.api.exception.SeguridadException;
import com.zenvetec.sco.seguridad.ws.api.services.vo.BursatecPrincipal;
import com.zenvetec.sco.seguridad.ws.api.utils.SecurityUtils;

import java.security.Principal;
import java.security.acl.Group;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.ws.SeguridadWsStub;

/**
 * Los login modules por el LoginContext de JAAS y las entradas de jaas.conf.
 */
public class LoginModulesTest {

  /**
   * Each WS test loops over both entries and puts the entry name in the SSO id, so a principal
   * cached by the first entry is never found by the second.
   */
  private static final String[] ENTRADAS_WS = { "PORTAL_CCV", "SISTEMA_ADI" };

  private static HttpServer servidor;

  @BeforeClass
  public static void iniciaWs() throws Exception {
    // Port 0 lets the OS choose a free port; the real port is read back from getAddress to build
    // the URL.
    servidor = SeguridadWsStub.iniciar(0);
    System.setProperty(SeguridadWsClient.URL_WS_SEGURIDAD,
        "http://localhost:" + servidor.getAddress().getPort() + "/seguridad");
  }

  @AfterClass
  public static void detieneWs() {
    servidor.stop(0);
  }

  @Test
  public void loginConElWsYReusoSso() throws Exception {
    for (String entrada : ENTRADAS_WS) {
      // The id has the form name!ssoid!session; the name part "ccv" is what the service checks,
      // and its institution 1 gives clave "25" + folio "001" = "25001". Only SCO_USER is expected
      // on the subject, not the three roles the service holds for ccv.
      String usuarioId = "ccv!ssoid!" + entrada;
      Subject subject = login(entrada, usuarioId, "ccv123").getSubject();
      BursatecPrincipal principal = principal(subject);
      assertEquals(usuarioId, principal.getName());
      assertTrue(SeguridadWsClient.isTicketValido(principal.getTicket()));
      assertEquals("25001", principal.getInstitucionPrimaria());
      assertEquals("25001", principal.getParejaInstitucionVO().getInstitucionPrincipal());
      assertEquals(new HashSet<>(Arrays.asList("SCO_USER")), roles(subject));

      // con el ticket vigente se reutiliza el principal del cache, sin volver al WS
      assertSame(principal, principal(login(entrada, usuarioId, "otro").getSubject()));
    }
  }

  @Test
  public void ticketCaducadoEnCacheHaceLoginReal() throws Exception {
    for (String entrada : ENTRADAS_WS) {
      String usuarioId = "anl!ssoid!caducado" + entrada;
      // The seeded ticket "caducado" was never issued by the service, so it is not valid and a
      // real login must take place. That login replaces the cache entry, which is why findInCache
      // returns the new principal; "01003" comes from anl's institution 3.
      SecurityUtils.saveOrUpdateCache(new BursatecPrincipal(usuarioId, "caducado"));
      BursatecPrincipal principal = principal(login(entrada, usuarioId, "anl123").getSubject());
      assertNotEquals("caducado", principal.getTicket());
      assertEquals("01003", principal.getInstitucionPrimaria());
      assertSame(principal, SecurityUtils.findInCache(usuarioId));
    }
  }

  @Test
  public void rechazoDelWsQuedaEnElPrincipal() throws Exception {
    for (String entrada : ENTRADAS_WS) {
      // The wrong password does not make login() throw: the principal is still added, with a null
      // ticket and the service's rejection message stored in it.
      Subject subject = login(entrada, "ccv", "malo").getSubject();
      BursatecPrincipal principal = principal(subject);
      assertNull(principal.getTicket());
      assertTrue(principal.getExceptionAlLogear() instanceof SeguridadException);
      assertEquals("Usuario o password incorrectos: ccv", principal.getExceptionAlLogear().getMessage());
      assertEquals(new HashSet<>(Arrays.asList("SCO_USER")), roles(subject));
    }
  }

  @Test
  public void dummyInstitucionYRolesPorPerfil() throws Exception {
    // DUMMY takes a null password and gives a "ticket[..." value; each name maps to fixed data:
    // anl to 01003 with ANL roles, extasusriesgos to 25003 with only SCO_USER, and the empty name
    // to 25001 with risk, catalogue and suspension roles.
    Subject anl = login("DUMMY", "anl", null).getSubject();
    assertTrue(principal(anl).getTicket().startsWith("ticket["));
    assertEquals("01003", principal(anl).getInstitucionPrimaria());
    assertEquals(new HashSet<>(Arrays.asList("SCO_USER", "CONSULTA_ANL", "CAPTURA_ANL")), roles(anl));

    Subject riesgos = login("DUMMY", "extasusriesgos", null).getSubject();
    assertEquals("25003", principal(riesgos).getParejaInstitucionVO().getInstitucionPrincipal());
    assertEquals(new HashSet<>(Arrays.asList("SCO_USER")), roles(riesgos));

    Subject vacio = login("DUMMY", "", null).getSubject();
    assertEquals("25001", principal(vacio).getInstitucionPrimaria());
    assertEquals(new HashSet<>(Arrays.asList("SCO_USER", "CONSULTA_RIESGOS", "CAPTURA_RIESGOS",
        "CONFIGURACION_CATALOGOS", "CONSULTA_CCV_SUSPENSION")), roles(vacio));
  }

  @Test
  public void dummyReusoSsoYLogout() throws Exception {
    // The order matters: the second login must reuse the cached principal, logout on the first
    // context must remove the cache entry, and only then does the third login build a new
    // principal.
    LoginContext primero = login("DUMMY", "al!ssoid!d1", null);
    BursatecPrincipal principal = principal(primero.getSubject());
    assertEquals("25003", principal.getInstitucionPrimaria());
    assertSame(principal, principal(login("DUMMY", "al!ssoid!d1", null).getSubject()));

    primero.logout();
    assertNull(SecurityUtils.findInCache("al!ssoid!d1"));
    assertNotSame(principal, principal(login("DUMMY", "al!ssoid!d1", null).getSubject()));
  }

  @Test
  public void lookupDeUnNombreDesconocido() {
    try {
      // An unknown JNDI name is expected to raise IllegalArgumentException whose message includes
      // that name.
      CustomLoginModuleApp.lookup("java:global/noExiste", Object.class);
      fail();
    } catch (IllegalArgumentException e) {
      assertTrue(e.getMessage().contains("java:global/noExiste"));
    }
  }

  /**
   * Login por la entrada de jaas.conf dada, con el usuario y password que se teclearían.
   */
  private static LoginContext login(String entrada, final String usuario, final String password) throws Exception {
    // Only name and password callbacks are answered, and any other callback type aborts the login.
    // A null password is passed on as null rather than an empty array.
    LoginContext login = new LoginContext(entrada, new CallbackHandler() {
      @Override
      public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
        for (Callback callback : callbacks) {
          if (callback instanceof NameCallback) {
            ((NameCallback) callback).setName(usuario);
          } else if (callback instanceof PasswordCallback) {
            ((PasswordCallback) callback).setPassword(password == null ? null : password.toCharArray());
          } else {
            throw new UnsupportedCallbackException(callback);
          }
        }
      }
    });
    // The context is returned after login so tests can read its subject or call logout on it.
    login.login();
    return login;
  }

  private static BursatecPrincipal principal(Subject subject) {
    Set<BursatecPrincipal> principales = subject.getPrincipals(BursatecPrincipal.class);
    // Exactly one BursatecPrincipal per subject is required; a second one would make "the"
    // principal ambiguous.
    assertEquals(1, principales.size());
    return principales.iterator().next();
  }

  private static Set<String> roles(Subject subject) {
    Set<String> roles = new HashSet<>();
    for (Group grupo : subject.getPrincipals(Group.class)) {
      // Only groups named "Roles" count; other Group principals are ignored, and the result is
      // empty if there is none.
      if ("Roles".equals(grupo.getName())) {
        for (Principal rol : Collections.list(grupo.members())) {
          roles.add(rol.getName());
        }
      }
    }
    return roles;
  }

}
