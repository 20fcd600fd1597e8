/*
 * Static helpers for a JBoss security context. They build and parse user ids that join a username
 * and a session id with a marker. They keep authenticated principals in an Infinispan cache that
 * is looked up through JNDI once, at class load. They also read the BursatecPrincipal from the
 * current Subject to change its institution pair, reload its roles from the security web service,
 * or change the institution tied to its ticket. If the cache lookup fails, every cache method does
 * nothing, so callers still run without it.
 */
package com.zenvetec.sco.seguridad.ws.api.utils;

import com.zenvetec.sco.seguridad.ws.api.client.SeguridadWsClient;
import com.zenvetec.sco.seguridad.ws.api.exception.SeguridadException;
import com.zenvetec.sco.seguridad.ws.api.services.vo.AutentificacionVo;
import com.zenvetec.sco.seguridad.ws.api.services.vo.BursatecPrincipal;
import com.zenvetec.sco.seguridad.ws.api.services.vo.CambioInstitucionVo;
import com.zenvetec.sco.seguridad.ws.api.services.vo.ParejaInstitucionVO;

import java.security.Principal;
import java.security.acl.Group;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.Subject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.infinispan.Cache;
import org.infinispan.manager.CacheContainer;
import org.jboss.security.SecurityContext;
import org.jboss.security.SecurityContextAssociation;
import org.jboss.security.SimpleGroup;
import org.jboss.security.SimplePrincipal;

public class SecurityUtils {

	/**
	 * Marker placed between username and session id; generateUserId("ana", "x9") gives
	 * "ana!ssoid!x9", and parseUserName turns that back into "ana".
	 */
	public static final String SSOID = "!ssoid!";
	public static final String SSO_PSCOJBSID = "PSCOJBSID";
	private static final String JAVA_JBOSS_INFINISPAN_CONTAINER_SSO = "java:jboss/infinispan/container/sso";
	private static final Log LOG = LogFactory.getLog(SecurityUtils.class);


	/**
	 * Shared by all callers and set once in the static block; it stays null when the JNDI lookup
	 * fails, and then every cache method below does nothing and findInCache returns null.
	 */
	private static Cache<String, BursatecPrincipal> CACHE;



	static {
		InitialContext ic = null;
		CacheContainer cc = null;


		// Any exception is logged instead of thrown, so loading the class still succeeds when the
		// container is absent.
		try {
			ic = new InitialContext();
			cc = (CacheContainer) ic.lookup(JAVA_JBOSS_INFINISPAN_CONTAINER_SSO);

		} catch (Exception e) {
			LOG.error("ERROR AL INICIALIZAR EL CACHE DE SEGURIDAD EN MODO CLUSTER [" + e + "]");
		}
		if (cc != null) {
			CACHE = cc.getCache();
		} else {
			CACHE = null;
		}
	}

	private SecurityUtils() {
	}

	public static boolean userHasSessionId(String usernameID) {
		// A null argument throws NullPointerException here, and parseUserName inherits that.
		int index = usernameID.indexOf(SSOID);
		return index > -1;
	}

	public static String parseUserName(String usernameID) {
		String userName = usernameID;
		if (userHasSessionId(usernameID)) {
			// Cuts at the first marker only, so "ana!ssoid!x!ssoid!y" yields "ana".
			userName = usernameID.substring(0, usernameID.indexOf(SSOID));
		}
		return userName;
	}

	public static String generateUserId(String username, String sessionId) {
		return username + SSOID + sessionId;
	}

	/*
	 *
	 * Metodos para manipular el session en cache del usuario
	 *
	 */
	public static boolean isEqualFromCache(final BursatecPrincipal principal) {
		boolean equal = false;
		// Looks up by getName(), the same key saveOrUpdateCache stores under.
		BursatecPrincipal cachePrincipal = findInCache(principal.getName());

		// With no cached entry the result is false and the given principal is left unchanged.
		if (cachePrincipal != null) {
			equal = principal.getParejaInstitucionVO().equals(cachePrincipal.getParejaInstitucionVO());
			// On a mismatch the cached institution pair is copied into the given principal, but
			// false is still returned so the caller knows they differed.
			if (!equal) { // Significa que se cambio la Institucion para el mismo Principal
				principal.getParejaInstitucionVO().setInstitucionPrincipal(
						cachePrincipal.getParejaInstitucionVO().getInstitucionPrincipal());
				principal.getParejaInstitucionVO().setInstitucionContraparte(
						cachePrincipal.getParejaInstitucionVO().getInstitucionContraparte());
			}
		}
		LOG.debug("isEqualFromCache username[" + principal.getUserName() + "] result [" + equal + "]");
		return equal;
	}

	public static boolean principalContains(final BursatecPrincipal principal, final String institucionPrincipal,
			final String institucionContraparte) {

		// Builds a pair from the arguments so the check goes through ParejaInstitucionVO.equals,
		// the same comparison isEqualFromCache uses.
		ParejaInstitucionVO parejaInstitucionVO = new ParejaInstitucionVO();
		parejaInstitucionVO.setInstitucionPrincipal(institucionPrincipal);
		parejaInstitucionVO.setInstitucionContraparte(institucionContraparte);
		boolean equal = parejaInstitucionVO.equals(principal.getParejaInstitucionVO());
		LOG.debug("principalContains username[" + principal.getUserName() + "] institucionPrincipal["
				+ institucionPrincipal + "] institucionContraparte[" + institucionContraparte + "]  result [" + equal
				+ "]");
		return equal;
	}

	public static void saveOrUpdateCache(final BursatecPrincipal principal) {
		if (CACHE != null) {
			LOG.debug("saveOrUpdateCache principal[" + principal + "]");
			// put replaces any entry under the same name, so this both inserts and updates.
			CACHE.put(principal.getName(), principal);
		}
	}

	public static void removeInCache(final String username) {
		if (CACHE != null) {
			LOG.debug("removeInCache username[" + username + "]");
			CACHE.remove(username);
		}
	}

	public static BursatecPrincipal findInCache(final String userId) {
		BursatecPrincipal princ = null;
		// A null id skips the lookup and the method returns null.
		if (CACHE != null && userId != null) {
			LOG.debug("findInCache username[" + userId + "]");
			princ = CACHE.get(userId);
		}
		LOG.debug("findInCache principal[" + princ + "]");
		return princ;
	}

	/**
	 *
	 * Asigna la institucion principal y la contraparte al objeto de usuario
	 * autenticado y lo guarda en el cache.
	 *
	 */
	public static void actualizaPrincipal(String instPrincipal, String instContraParte) {

		SecurityContext securityContext = SecurityContextAssociation.getSecurityContext();
		Subject subject = securityContext.getUtil().getSubject();
		BursatecPrincipal usrPrincipal = null;
		// Takes the first BursatecPrincipal found in the Subject; getRoles and
		// actualizaInstitucion repeat the same scan.
		for (Principal element : subject.getPrincipals()) {

			if (element instanceof BursatecPrincipal) {
				usrPrincipal = (BursatecPrincipal) element;
				break;
			}
		}

		LOG.debug("actualizaPrincipal finding[" + usrPrincipal + "] instPrincipal [" + instPrincipal + "] instContraParte["
				+ instContraParte + "]");
		// When the Subject holds no such principal, nothing is changed or cached.
		if (usrPrincipal != null) {
			LOG.info("actualizaPrincipal username[" + usrPrincipal.getUserName() + "] instPrincipal [" + instPrincipal
					+ "] instContraParte[" + instContraParte + "]");
			// Changes the principal held in the Subject in place, then stores it so later
			// isEqualFromCache calls see the new pair.
			usrPrincipal.getParejaInstitucionVO().setInstitucionPrincipal(instPrincipal);
			usrPrincipal.getParejaInstitucionVO().setInstitucionContraparte(instContraParte);
			saveOrUpdateCache(usrPrincipal);

		}

	}

	protected static void cargaRolesToPrincipal(List<String> rolesLocal) {

		Subject subject = SecurityContextAssociation.getSubject();
		Set<Principal> principals = subject.getPrincipals();

		// Drops the existing "Roles" group, matched through a new group with the same name, so
		// only the freshly built group stays in the Subject.
		principals.remove(new SimpleGroup("Roles"));
		Group roles = new SimpleGroup("Roles");
		SimplePrincipal spRol = null;
		// An empty list still produces an empty group that replaces the old roles.
		for (String rol : rolesLocal) {
			spRol = new SimplePrincipal(rol);
			roles.addMember(spRol);
		}
		LOG.debug("cargaRolesToPrincipal rolesLocal[" + rolesLocal + "]");
		principals.add(roles);

	}



	public static List<String> getRoles(boolean lanzarExcepcion) {
		LOG.debug("getRoles");
		SecurityContext securityContext = SecurityContextAssociation.getSecurityContext();
		Subject subject = securityContext.getUtil().getSubject();

		// rolesLocal starts as this empty list, so a failed service call returns an empty list
		// rather than null.
		List<String> userRoles = new ArrayList<String>();
		List<String> rolesLocal = userRoles;
		BursatecPrincipal usrPrincipal = null;
		for (Principal element : subject.getPrincipals()) {

			if (element instanceof BursatecPrincipal) {
				usrPrincipal = (BursatecPrincipal) element;
				break;
			}
		}
		String ticket = null;

		// Without a principal the ticket stays null and is still passed to the service.
		if (usrPrincipal != null) {
			ticket = usrPrincipal.getTicket();
		}

		try {
			userRoles = SeguridadWsClient.getNombresRolesPorPerfil(ticket);
			rolesLocal = new ArrayList<String>();

			// SCO_USER always comes first, ahead of the service's roles; service roles [A, B] give
			// [SCO_USER, A, B].
			rolesLocal.add("SCO_USER");
			for (String rol : userRoles) {
				rolesLocal.add(rol);
			}

			cargaRolesToPrincipal(rolesLocal);
		} catch (SeguridadException e) {
			// The error is recorded on the principal, and it is rethrown only when a principal
			// exists and lanzarExcepcion is true.
			if (usrPrincipal != null) {
				usrPrincipal.setExceptionAlLogear(e);

				if (lanzarExcepcion) {
					throw e;
				}
			}
		} catch (Exception e) {
			if (usrPrincipal != null) {
				usrPrincipal.setExceptionAlLogear(e);
				if (lanzarExcepcion) {
					// Other exceptions are wrapped in SeguridadException, so callers that ask for
					// exceptions catch a single type.
					throw new SeguridadException(e);
				}
			}
		}
		LOG.debug("getRoles " + rolesLocal);
		return rolesLocal;
	}

	public static AutentificacionVo obtenerAutenticacionVO() {
		return null;
	}

	/**
	 * The cast is unchecked, so a mismatched type surfaces where the caller uses the result;
	 * ejbClass is used only in the error message.
	 */
	public static <T> T lookup(final String jndiName, final Class<T> ejbClass) {
		try {
			final InitialContext context = new InitialContext();
			return (T) context.lookup(jndiName);
		} catch (final NamingException e) {
			throw new IllegalArgumentException(String.format("Cannot find Web Services %s in JNDI %s", ejbClass, jndiName), e);
		}
	}



    /**
     *
     * Cambia la institucion asociada al ticket del usuario autenticado
     * mediante el servicio de seguridad.
     *
     */
    public static void actualizaInstitucion(String id) {

        CambioInstitucionVo cambioInstitucionVo = null;



        //Se obtiene el user del subject
        SecurityContext securityContext = SecurityContextAssociation.getSecurityContext();
        Subject subject = securityContext.getUtil().getSubject();
        BursatecPrincipal usrPrincipal = null;
        String ticket = null;

        for (Principal element : subject.getPrincipals()) {

            if (element instanceof BursatecPrincipal) {
                usrPrincipal = (BursatecPrincipal) element;
                break;
            }
        }

        if (usrPrincipal != null) {

            ticket=usrPrincipal.getTicket();

        }

        // A non-numeric id throws NumberFormatException here, before the service is called.
        long idInstitucion = Long.parseLong(id);
        cambioInstitucionVo = new CambioInstitucionVo();
        cambioInstitucionVo.setIdInstitucion(idInstitucion);
        cambioInstitucionVo.setTicket(ticket);

        LOG.info(cambioInstitucionVo);

        try {

            // Failures are not passed on: a SeguridadException is recorded on the principal, if
            // there is one, and any other exception is only logged.
            SeguridadWsClient.cambiaInstitucionTicket(cambioInstitucionVo);

        } catch (SeguridadException e) {
            if (usrPrincipal != null) {
                usrPrincipal.setExceptionAlLogear(e);
            }

        } catch (Exception e) {

            LOG.error("Ocurrio un problema al Invocar el Servicio.",e);
        }

    }

    public static List<String> getFacultadesPorPerfil(String usuario) {
        // Stays empty when the service call throws, so callers never get null from a failure.
        List<String> lstFacultades = new ArrayList<String>();
        try {
            lstFacultades = SeguridadWsClient.getFacultadesPorPerfil(usuario);
        } catch (Exception e) {
            LOG.error("Ocurrio un problema al Invocar el Servicio.",e);
        }
        return lstFacultades;
    }

}
