/*
 * Performs a JBoss server login against the security web service under the system name PORTAL_CCV
 * and hands the resulting principal to the base login module. login collects credentials through
 * the callback handler, separates the plain user name from a session-id suffix, and either reuses
 * a cached principal with a still-valid ticket or runs realLogin. realLogin obtains a ticket,
 * looks up the primary institution with it and stores the principal via SecurityUtils. The
 * identity field is shared between login and getIdentity, and any service failure is recorded on
 * the principal while login still reports success.
 */
package com.zenvetec.sco.seguridad;

import com.zenvetec.sco.seguridad.ws.api.client.SeguridadWsClient;
import com.zenvetec.sco.seguridad.ws.api.exception.SeguridadException;
import com.zenvetec.sco.seguridad.ws.api.services.vo.AutentificacionVo;
import com.zenvetec.sco.seguridad.ws.api.services.vo.BursatecPrincipal;
import com.zenvetec.sco.seguridad.ws.api.services.vo.InstitucionVO;
import com.zenvetec.sco.seguridad.ws.api.utils.SecurityUtils;

import java.io.IOException;
import java.security.Principal;
import java.security.acl.Group;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;
import javax.security.jacc.PolicyContext;
import javax.security.jacc.PolicyContextException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.security.SimpleGroup;
import org.jboss.security.SimplePrincipal;
import org.jboss.security.auth.callback.ObjectCallback;
import org.jboss.security.auth.spi.AbstractServerLoginModule;

/**
 * CustomLoginModule que se autentica en el Web Service de Seguridad. Utiliza
 * SimpleGroups para representar los Grupos de JAAS y SimplePrincipals para
 * representar los miembros del (los) grupo(s).
 */
public class CustomLoginModuleApp extends AbstractServerLoginModule {
    
	/**
	 * Marker separating the user name from a session id inside the entered name.
	 */
	private static final String SID = "!ssoid!";
	/**
	 * System name sent to the security service with each login request.
	 */
	private static final String SISTEMA = "PORTAL_CCV";
	
    /**
     * Set by login, either from the cache or by realLogin, and returned by getIdentity.
     */
    private BursatecPrincipal identity;
    
    private static final Log LOG = LogFactory.getLog(CustomLoginModuleApp.class);
    
    /**
     * obtenemos los roles del Usuario que esta usando el portal.
     * Utiliza roles bogus para permitir anonimos, el rol principal siempre es "SCO_USER"
     */
    protected Group[] getRoleSets() throws LoginException {
        //user role group
        Group[] groups = {new SimpleGroup("Roles")};
        // Roles never vary by user: the group Roles always holds only SCO_USER.
        groups[0].addMember(new SimplePrincipal("SCO_USER"));
        return groups;
    }

    @Override
    public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
        super.initialize(subject, callbackHandler, sharedState, options);
    }

    /**
     * Llama el login del WS para obtener la informacion del usuario.
     */
    public boolean login() throws LoginException {
    	
    	// Obtengo informacion de cache del usuario de acuerdo al !ssoid si es que lo tiene.
    	BursatecPrincipal cachePrincipal = null;
    	// LoginException from credential collection escapes login directly, since this call sits
    	// outside the try block.
    	String[] usernameAndPassword = getUsernameAndPassword();
    	String usernameID = usernameAndPassword[0];
    	// username starts equal to the full name and is shortened below only if the session marker
    	// is present.
    	String username = usernameAndPassword[0];
    	String password = usernameAndPassword[1];
		// Example: "user1!ssoid!42" becomes username "user1"; usernameID remains "user1!ssoid!42"
		// for the cache key and principal name.
		if (usernameAndPassword[0].contains(SID)){	
			username = usernameAndPassword[0].substring(0,usernameAndPassword[0].indexOf(SID));
		}
		
		LOG.debug("Iniciando login() [" + usernameID+ "]");
		
		// Busco el objeto cacheado del principal.
		if (SecurityUtils.userHasSessionId(usernameID)){
			// Only names with a session id are looked up; for any other name cachePrincipal
			// remains null.
			cachePrincipal = SecurityUtils.findInCache(usernameID);
		}
		
		LOG.debug("Login cachePrincipal [" + cachePrincipal + "]");
		
		try {
			if (cachePrincipal == null) {
				// Hago login con ws de seguridad.
				realLogin(username, password, usernameID);
			} else {
				LOG.debug("Ya esta principal en cache.");
				String ticket = cachePrincipal.getTicket();
				
				// The cached ticket is checked against the service on every login; an invalid
				// ticket leads to a new service login with the entered credentials.
				if (SeguridadWsClient.isTicketValido(ticket)){
					// El ticket sigue vigente: se reutiliza el principal en cache.
					identity = cachePrincipal;
				}else{
					realLogin(username, password, usernameID);
				}
			}
		} catch (Exception e) {
			LOG.debug("Error al loggear al usuario: " + username, e);
			// Only the message of the original exception is kept; the fallback principal uses the
			// stripped username and a null ticket and holds the wrapped exception.
			Exception exceptionALogear = new SeguridadException(e.getMessage());
			identity =  new BursatecPrincipal(username, null);
			identity.setExceptionAlLogear(exceptionALogear);
		}

		// Reached after success or a caught failure alike, so login returns true in both cases.
		loginOk = true;
		LOG.debug("Login loginOk");
	    return loginOk;
    }

	/**
	 * Any exception here propagates to login's catch block; since the cache save comes last, a
	 * failed call stores nothing.
	 */
	private void realLogin(String username, String password, String usernameID)	throws Exception {
		LOG.debug("realLogin [ username=" +username+ ", usernameID="+ usernameID +"]");
		
		String ipAddress = getIP();
		
		AutentificacionVo autentificacionVo = new AutentificacionVo();
		autentificacionVo.setUsername(username);
		autentificacionVo.setPassword(password);
		autentificacionVo.setNombreSistema(SISTEMA);
		autentificacionVo.setDireccionIp(ipAddress);
		
		String ticket = SeguridadWsClient.login(autentificacionVo);
		
		// user identity
		identity = new BursatecPrincipal(usernameID, ticket);
		
		// The ticket from the login call is needed to fetch the institution tied to the user's
		// profile.
		InstitucionVO institucionPrimaria = SeguridadWsClient.getInstitucionPorPerfil(ticket);
		
		identity.setInstitucionPrimaria(institucionPrimaria.getIdFolio());
		identity.getParejaInstitucionVO().setInstitucionPrincipal(institucionPrimaria.getIdFolio());
		
		// Saved only after the institution is set, so a cached principal already carries it.
		SecurityUtils.saveOrUpdateCache(identity);
		
		LOG.debug("realLogin [identity=" + identity + "]");
	}

    protected Principal getIdentity() {
        // Returns null if login has not yet run.
        return identity;
    }
    
    /**
     * Obtiene el usuario y la contrasena mediante el CallbackHandler.
     */
    private String[] getUsernameAndPassword() throws LoginException {
		String[] info = { null, null };

		// prompt for a username and password
		if (callbackHandler == null)
			throw new LoginException(
					"Error: no CallbackHandler available to collect authentication information");

		// The handler receives "guest" as the default name and a password callback without echo.
		NameCallback nc = new NameCallback("User name: ", "guest");
		PasswordCallback pc = new PasswordCallback("Password: ", false);
		Callback[] callbacks = { nc, pc };
		String username = null;
		String password = null;
		try {
			// invocamos el callbackHandler recibido en
			// initialize(Subject subject, CallbackHandler callbackHandler,
			// Map sharedState, Map options)
			callbackHandler.handle(callbacks);
			username = nc.getName();
			char[] tmpPassword = pc.getPassword();
			if (tmpPassword != null) {
				// The password characters are copied first because clearPassword erases the
				// callback's own array.
				char[] credential = new char[tmpPassword.length];
				System.arraycopy(tmpPassword, 0, credential, 0,
						tmpPassword.length);
				pc.clearPassword();
				password = new String(credential);
			}
		} catch (IOException ioe) {
			LOG.error(ioe);
			throw new LoginException(ioe.toString());
		} catch (UnsupportedCallbackException uce) {
			LOG.error(uce);
			throw new LoginException("CallbackHandler does not support: "
					+ uce.getCallback());
		}
		info[0] = username;
		info[1] = password;
		return info;
	}
    
    
    public static <T> T lookup(String jndiName, Class<T> ejbClass) {
	    try {
	        // The requested type is not checked at runtime; a failed JNDI lookup turns into
	        // IllegalArgumentException naming the class and JNDI name.
	        return (T) new InitialContext().lookup(jndiName);
	    } catch (NamingException e) {
	        throw new IllegalArgumentException(String.format("Cannot find Web Services %s in JNDI %s", ejbClass, jndiName), e);
	    }
	}
    
    private String getIP() throws PolicyContextException{
    	String remoteHost = null;
		Callback[] callbacks = new Callback[1];
    	callbacks[0] = new ObjectCallback("HttpServletRequest: ");
    	
    	try {
    		// Errors from the ObjectCallback request are logged and do not stop the IP lookup
    		// below.
    		callbackHandler.handle(callbacks);	
		} catch (Exception e) {
			LOG.error("Error manejando el callbackHandler: " + e);
		}
    	    	
    	try {
    		// A null request or any lookup error leaves remoteHost null, which realLogin sends as
    		// the IP.
    		HttpServletRequest request = (HttpServletRequest) PolicyContext.getContext("javax.servlet.http.HttpServletRequest");
    	    if (request != null) {
    	        remoteHost = request.getRemoteHost();
    	    }
        } catch (PolicyContextException e) {
        	LOG.error("Error al hacer el cast a HttpServletRequest: " + e);
        } catch (Exception e) {
			LOG.error("Error manejando el callbackHandler: " + e);
		}
    	
    	return remoteHost;
    }
    
}
