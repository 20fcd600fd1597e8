/*
 * Serializable holder for a user's principal institution key and counterpart institution key.
 * equals compares the two keys ignoring case, and either key may be null.
 */
package com.zenvetec.sco.seguridad.ws.api.services.vo;

import java.io.Serializable;

/**
 * Define la pareja de instituciones para un usuario dado.
 */
public class ParejaInstitucionVO implements Serializable {

  private static final long serialVersionUID = 1L;

  /*
   * Las clave de la institución principal del usuario.
   */
  private String institucionPrincipal;

  /**
   * La clave de la institución contraparte del usuario.
   */
  private String institucionContraparte;

  public String getInstitucionPrincipal() {
    return institucionPrincipal;
  }

  public void setInstitucionPrincipal(String institucionPrincipal) {
    this.institucionPrincipal = institucionPrincipal;
  }

  public String getInstitucionContraparte() {
    return institucionContraparte;
  }

  public void setInstitucionContraparte(String institucionContraparte) {
    this.institucionContraparte = institucionContraparte;
  }

  /**
   * Folds the counterpart key and then the principal key into the result with multiplier 31,
   * counting a null key as 0.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((institucionContraparte == null) ? 0 : institucionContraparte.hashCode());
    result = prime * result + ((institucionPrincipal == null) ? 0 : institucionPrincipal.hashCode());
    return result;
  }

  /**
   * Returns false for null or for any object that is not a ParejaInstitucionVO. Subclass instances
   * pass the instanceof test and are compared by their keys.
   */
  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj != null && obj instanceof ParejaInstitucionVO) {
      ParejaInstitucionVO parejaParam = (ParejaInstitucionVO) obj;

      // Both keys must match. For example, ("ab", null) equals ("AB", null), but it does not equal
      // ("AB", "x").
      if (matchStrings(institucionPrincipal, parejaParam.institucionPrincipal)
          && matchStrings(institucionContraparte, parejaParam.institucionContraparte)) {
        equal = true;
      }
    }
    return equal;
  }

  /**
   * Null matches only null. Two non-null strings match ignoring case, so "Foo" and "FOO" match,
   * while "Foo" and null do not.
   */
  private boolean matchStrings(String idFolioOne, String idFolioTwo) {
    boolean equal = false;
    if (idFolioOne == null && idFolioTwo == null) {
      equal = true;
    } else if (idFolioOne != null && idFolioTwo != null) {
      equal = idFolioOne.equalsIgnoreCase(idFolioTwo);
    }
    return equal;
  }

  @Override
  public String toString() {
    return String.format("ParejaInstitucionVO [institucionPrincipal=%s, institucionContraparte=%s]",
        institucionPrincipal, institucionContraparte);
  }

}
