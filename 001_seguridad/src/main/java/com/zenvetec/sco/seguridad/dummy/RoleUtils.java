/*
 * Maps a fixed set of usernames to lists of role names taken from the Roles enum, as a static
 * lookup with no shared state. An empty username falls back to the default user before matching.
 */
package com.zenvetec.sco.seguridad.dummy;

import com.zenvetec.sco.seguridad.ws.api.services.enums.Roles;

import java.util.ArrayList;
import java.util.List;

public class RoleUtils {
	
	public static final String USER_DEFAULT		 	= "ccv";
	public static final String USER_ANL 			= "anl";
	public static final String USER_AL 				= "al";
	public static final String USER_PRESTAMOS		= "prestamos";
	public static final String USER_TESORERIA		= "tesoreria";
	public static final String USER_ASUSRIESGOS		= "asusriesgos";
	public static final String USER_CSUSRIESGOS		= "csusriesgos";
	public static final String USER_EXTASUSRIESGOS	= "extasusriesgos";
	public static final String USER_EXTCSUSRIESGOS	= "extcsusriesgos";
	public static final String USER_CONSUSRIESGOS	= "consusriesgos";
	public static final String USER_CONANLSUSRIESGOS= "conanlsusriesgos";
	public static final String USER_CONALSUSRIESGOS= "conalsusriesgos";
	
	private RoleUtils() {
	}
	
	/**
	 * Builds a new list on each call. A username that matches none of the five checked constants,
	 * such as asusriesgos, yields an empty list. Example: anl gives the string forms of
	 * CONSULTA_ANL then CAPTURA_ANL.
	 */
	public static List<String> getNombresRolesPorPerfil(String username) {
		List<String> rolesPorPerfil = new ArrayList<>();
		// username must not be null, since isEmpty is called on it. Empty input gets the four
		// default roles.
		if(username.isEmpty()) {
			username = RoleUtils.USER_DEFAULT;
		}
		
		if(RoleUtils.USER_DEFAULT.equals(username)) {
			rolesPorPerfil.add(Roles.CONSULTA_RIESGOS.toString());
			rolesPorPerfil.add(Roles.CAPTURA_RIESGOS.toString());
			rolesPorPerfil.add(Roles.CONFIGURACION_CATALOGOS.toString());
			rolesPorPerfil.add(Roles.CONSULTA_CCV_SUSPENSION.toString());
		}else if(RoleUtils.USER_ANL.equals(username)) {
			rolesPorPerfil.add(Roles.CONSULTA_ANL.toString());
			rolesPorPerfil.add(Roles.CAPTURA_ANL.toString());
		}else if(RoleUtils.USER_AL.equals(username)) {
			rolesPorPerfil.add(Roles.CONSULTA_AL.toString());
			rolesPorPerfil.add(Roles.CAPTURA_AL.toString());
		}else if(RoleUtils.USER_PRESTAMOS.equals(username)) {
			rolesPorPerfil.add(Roles.PRESTAMISTA.toString());
		}else if(RoleUtils.USER_TESORERIA.equals(username)) {
			rolesPorPerfil.add(Roles.CAPTURA_TESORERIA.toString());
		}
		
		return rolesPorPerfil;
	}
}
