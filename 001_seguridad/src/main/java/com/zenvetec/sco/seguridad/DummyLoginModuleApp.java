package com.zenvetec.sco.seguridad;

import com.zenvetec.sco.seguridad.dummy.RoleUtils;
import com.zenvetec.sco.seguridad.ws.api.services.vo.BursatecPrincipal;
import com.zenvetec.sco.seguridad.ws.api.utils.SecurityUtils;

import java.io.IOException;
import java.security.Principal;
import java.security.SecureRandom;
import java.security.acl.Group;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.security.SimpleGroup;
import org.jboss.security.SimplePrincipal;
import org.jboss.security.auth.spi.AbstractServerLoginModule;

/**
 * Dummy CustomLoginModule. Utiliza SimpleGroups para representar
 * los Grupos de JAAS y SimplePrincipals para representar los miembros
 * del (los) grupo(s).
 */
public class DummyLoginModuleApp extends AbstractServerLoginModule {
    
    private static final Log LOG = LogFactory.getLog(DummyLoginModuleApp.class);
	/** Principal identificador */
    private BursatecPrincipal identity;
    
	/**
	 * Drops the cached principal so the next login with this name builds a new one.
	 */
	@Override
	public boolean logout() throws LoginException {
		/* Limpia el principal de memoria. */
		BursatecPrincipal usrPrincipal = getPrincipalFromSubject();
		SecurityUtils.removeInCache(usrPrincipal.getName());
		return super.logout();
	}
    
    /**
     * Asigna el rol principal "SCO_USER" y los roles del perfil del usuario.
     */
    protected Group[] getRoleSets() throws LoginException {
    	// The superclass commit adds the identity from login to the subject before asking for role
    	// sets, so the principal is found here. Roles are "SCO_USER" plus those of the user's
    	// profile.
    	BursatecPrincipal usrPrincipal = getPrincipalFromSubject();
       	List<String> userRoles = RoleUtils.getNombresRolesPorPerfil(usrPrincipal.getUserName());
		//user role group
        Group[] groups = {new SimpleGroup("Roles")};
        groups[0].addMember(new SimplePrincipal("SCO_USER"));
        for (String stringRole : userRoles) {
	        SimplePrincipal rolePrincipal = new SimplePrincipal(stringRole);
	        groups[0].addMember(rolePrincipal);
        }
        return groups;
    }
    
    /**
     * Obtenemos el principal seteado desde la clase que llama.
     * @return el primer BursatecPrincipal del subject, o null si no hay.
     */
    private BursatecPrincipal getPrincipalFromSubject(){
    	BursatecPrincipal usrPrincipal = null;
    	
    	// The first BursatecPrincipal in the subject wins; the result is null if there is none.
    	for (Principal element : subject.getPrincipals()) {
    		if(element instanceof BursatecPrincipal){
    			usrPrincipal = (BursatecPrincipal)element;
    			break;
    		}
    	}
    	
    	return usrPrincipal;
    	
    }

	@Override
	public void initialize(Subject subject, CallbackHandler callbackHandler,
			Map sharedState, Map options) {
	    super.initialize(subject, callbackHandler, sharedState, options);
	}
	
    /**
     * Este login 'logea' todos los usuarios con el nombre del mismo.
     */
   
    public boolean login() throws LoginException {
		/*
		 * Verificamos que no lo tenemos creado en memoria. Si lo tenemos no
		 * le creamos otro.
		 */
    	LOG.info("Iniciando sesion...");
		// The password is read but ignored; any name is accepted.
		String usernameID = getUsernameAndPassword()[0];
		BursatecPrincipal cachePrincipal = null;
		if (SecurityUtils.userHasSessionId(usernameID)) {
			cachePrincipal = SecurityUtils.findInCache(usernameID);
		}

		if (cachePrincipal == null) {
			SecureRandom randomInteger = new SecureRandom();
			// Random ticket, for example "ticket[-1234]"; the number may be negative. It is never
			// validated against a service.
			String ticket = "ticket[" + randomInteger.nextInt() +"]";
			LOG.error("TicketRandom generado.");
			identity = new BursatecPrincipal(usernameID, ticket);
			String userName = identity.getUserName();
			LOG.debug("Usuario:" + userName);
			// The institution comes from the fixed name table below, not from a service.
			String claveInstitucionPrimaria = this.getInstitucionPorPerfil(userName);
			LOG.debug("claveInstitucionPrimaria:" + claveInstitucionPrimaria);
			identity.setInstitucionPrimaria(claveInstitucionPrimaria);
			identity.getParejaInstitucionVO().setInstitucionPrincipal(claveInstitucionPrimaria);
			// Later logins with the same usernameID reuse this principal and its ticket without
			// any validity check.
			SecurityUtils.saveOrUpdateCache(identity);
		} else {
			identity = cachePrincipal;

		}
	
		loginOk = true;
		
		LOG.info("Termino inicio de sesion.");
	    return loginOk;
    }
    
    
    protected Principal getIdentity() {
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
    
	/**
	 * Busqueda (sin base de datos) de la clave de la institucion.
	 * 
	 * @param username
	 *            El username.
	 * @return clave de la institucion.
	 */
	public String getInstitucionPorPerfil(String username) {

		String claveInstitucion;

		// Por perfil
		switch (username) {
		case "anl":
			claveInstitucion = "01003";
			break;
		case "extasusriesgos":
		case "extcsusriesgos":
		case "consusriesgos":
		case "conalsusriesgos":
		case "conanlsusriesgos":
		case "al":
			claveInstitucion = "25003";
			break;
		default:
			// Same key as Constantes.INSTITUCION_CCV; every unlisted name gets it.
			claveInstitucion = "25001";
			break;
		}

		return claveInstitucion;
	}
	
}
