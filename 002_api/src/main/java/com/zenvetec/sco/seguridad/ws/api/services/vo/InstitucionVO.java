/*
 * Serializable institution record holding an id, clave, folio and name. It can be built empty and
 * filled through setters, or built in one step with the four-argument constructor. The derived
 * getIdFolio joins the trimmed clave and folio into one identifier.
 */
package com.zenvetec.sco.seguridad.ws.api.services.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * Define los datos necesarios para mostrar una institución bursatec.
 */
public class InstitucionVO implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * El identificador de la institucion.
   */
  private Integer id;

  /**
   * Clave de la institucion.
   */
  private String clave;

  /**
   * Folio de la institución.
   */
  private String folio;

  /**
   * El nombre de la institución.
   */
  private String nombre;

  /**
   * The no-argument constructor lets a deserializer such as Jackson create the object first and
   * then fill it through the setters.
   */
  public InstitucionVO() {
  }

  public InstitucionVO(Integer id, String clave, String folio, String nombre) {
    this.id = id;
    this.clave = clave;
    this.folio = folio;
    this.nombre = nombre;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getClave() {
    return clave;
  }

  public void setClave(String clave) {
    this.clave = clave;
  }

  public String getFolio() {
    return folio;
  }

  public void setFolio(String folio) {
    this.folio = folio;
  }

  public String getNombre() {
    return nombre;
  }

  public void setNombre(String nombre) {
    this.nombre = nombre;
  }

  @JsonIgnore
  public String getIdFolio() {
    // Appends the trimmed clave and then the trimmed folio, turning a blank or null part into "".
    // For example, " AB " and "123" give "AB123", a null folio gives "AB", and two blank parts
    // give "".
    StringBuilder sb = new StringBuilder();
    sb.append(defaultIfBlank(getClave(), ""));
    sb.append(defaultIfBlank(getFolio(), ""));

    return sb.toString();
  }

  /**
   * Returns the trimmed string, or porDefecto when the input is null or becomes empty after
   * trimming. Because trim removes tabs and newlines too, a string made only of whitespace counts
   * as blank.
   */
  private String defaultIfBlank(String string, String porDefecto) {
    String resultado = porDefecto;
    if (string != null) {
      String newString = string.trim();
      if (!"".equals(newString)) {
        resultado = newString;
      }
    }
    return resultado;
  }

  @Override
  public String toString() {
    return String.format("InstitucionVO [id=%s, clave=%s, folio=%s, nombre=%s]", id, clave, folio, nombre);
  }

}
