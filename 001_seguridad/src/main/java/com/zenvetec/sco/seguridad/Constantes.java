package com.zenvetec.sco.seguridad;

/**
 * Holder for institution and role keys shared by the security modules; never instantiated.
 */
public class Constantes {

	/**
	 * Roles de bursatec
	 * 
	 */
	public static final String ROL_ADMIN = "ADMIN";
	
	/**
	 * Claves de las instituciones
	 * 
	 */
	public static final String INSTITUCION_CCV = "25001";
	public static final String INSTITUCION_INDEVAL = "12001";
	
	/**
	 * Constructor privado para evitar instancias.
	 */
	private Constantes() {}
	
}
