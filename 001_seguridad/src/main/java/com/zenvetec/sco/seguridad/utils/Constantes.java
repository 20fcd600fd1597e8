/*
 * Holds two string ID constants; the private constructor blocks instantiation.
 */
package com.zenvetec.sco.seguridad.utils;

public class Constantes {
	
	public static final String ID_AL="25";
	public static final String ID_FOLIO_CCV="25001";
	
	private Constantes() {
	}

}
