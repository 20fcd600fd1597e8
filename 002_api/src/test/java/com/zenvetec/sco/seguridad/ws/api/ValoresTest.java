/*
 * Checks value rules in the api module that need no web service: the SSO user id format, id-folio
 * joining, ParejaInstitucionVO equality, the TipoAutentificacion and GrupoRoles tables, and JNDI
 * lookup through SecurityUtils. Only lookupJndi depends on the environment: it needs an initial
 * context with a CacheContainer bound under the SSO name, as ContextoJBoss provides when chosen
 * through java.naming.factory.initial.
 */
package com.zenvetec.sco.seguridad.ws.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenvetec.sco.seguridad.ws.api.services.enums.GrupoRoles;
import com.zenvetec.sco.seguridad.ws.api.services.enums.Roles;
import com.zenvetec.sco.seguridad.ws.api.services.enums.TipoAutentificacion;
import com.zenvetec.sco.seguridad.ws.api.services.vo.BursatecPrincipal;
import com.zenvetec.sco.seguridad.ws.api.services.vo.InstitucionVO;
import com.zenvetec.sco.seguridad.ws.api.services.vo.ParejaInstitucionVO;
import com.zenvetec.sco.seguridad.ws.api.utils.SecurityUtils;

import org.infinispan.manager.CacheContainer;
import org.junit.Test;

/**
 * Reglas de los valores.
 */
public class ValoresTest {

  @Test
  public void idsSso() {
    // generateUserId joins name and session with "!ssoid!"; parseUserName returns the part before
    // that marker, or the whole string when there is none. getName keeps the full id and
    // getUserName gives the parsed name.
    String usuarioId = SecurityUtils.generateUserId("ccv", "A1");
    assertEquals("ccv!ssoid!A1", usuarioId);
    assertTrue(SecurityUtils.userHasSessionId(usuarioId));
    assertFalse(SecurityUtils.userHasSessionId("ccv"));
    assertEquals("ccv", SecurityUtils.parseUserName(usuarioId));
    assertEquals("ccv", SecurityUtils.parseUserName("ccv"));
    assertTrue(BursatecPrincipal.userHasSessionId(usuarioId));
    assertFalse(BursatecPrincipal.userHasSessionId("ccv"));
    assertEquals("ccv", BursatecPrincipal.parseUserName(usuarioId));
    BursatecPrincipal principal = new BursatecPrincipal(usuarioId, "t1");
    assertEquals(usuarioId, principal.getName());
    assertEquals("ccv", principal.getUserName());
  }

  @Test
  public void idFolioUneClaveYFolioSinBlancos() {
    // Clave and folio are trimmed and joined, and a null or blank part adds nothing: " 12 " with
    // null gives "12", and "  " with "003" gives "003".
    assertEquals("25001", new InstitucionVO(1, "25", "001", "CCV").getIdFolio());
    assertEquals("12", new InstitucionVO(2, " 12 ", null, null).getIdFolio());
    assertEquals("003", new InstitucionVO(3, "  ", "003", null).getIdFolio());
  }

  @Test
  public void parejaIgualSinImportarMayusculas() {
    // Both institutions are compared without regard to case, so "abc" equals "ABC". A null
    // contraparte does not equal a set one, and equals(null) is false.
    assertEquals(pareja("25001", "12001"), pareja("25001", "12001"));
    assertEquals(pareja("abc", null), pareja("ABC", null));
    assertFalse(pareja("25001", null).equals(pareja("25001", "12001")));
    assertFalse(pareja("25001", "12001").equals(pareja("25001", "01003")));
    assertFalse(pareja(null, null).equals(null));
  }

  @Test
  public void tipoAutentificacionPorId() {
    assertEquals(TipoAutentificacion.OTP, TipoAutentificacion.getTipoAutentificacion(2));
    assertEquals(TipoAutentificacion.LOGIN_PASSWORD_CERTIFICADO, TipoAutentificacion.getTipoAutentificacion(4));
    // An unknown id such as 9 yields null rather than an exception.
    assertNull(TipoAutentificacion.getTipoAutentificacion(9));
  }

  @Test
  public void grupoDeRoles() {
    // Array equality also checks that the roles come back in their declared order.
    assertArrayEquals(new Roles[] { Roles.CAPTURA_RIESGOS, Roles.CONSULTA_RIESGOS },
        GrupoRoles.CCV_RIES_INTERNOS.getGroup());
    assertArrayEquals(new Roles[] { Roles.CAPTURA_TESORERIA }, GrupoRoles.TESORERIA_CAPTURA.getGroup());
  }

  @Test
  public void lookupJndi() {
    assertNotNull(SecurityUtils.lookup("java:jboss/infinispan/container/sso", CacheContainer.class));
    try {
      SecurityUtils.lookup("java:global/noExiste", Object.class);
      fail();
    } catch (IllegalArgumentException e) {
      assertTrue(e.getMessage().contains("java:global/noExiste"));
    }
  }

  private static ParejaInstitucionVO pareja(String principal, String contraparte) {
    ParejaInstitucionVO pareja = new ParejaInstitucionVO();
    pareja.setInstitucionPrincipal(principal);
    pareja.setInstitucionContraparte(contraparte);
    return pareja;
  }

}
