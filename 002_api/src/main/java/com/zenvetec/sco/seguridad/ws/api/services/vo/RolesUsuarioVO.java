package com.zenvetec.sco.seguridad.ws.api.services.vo;

/**
 * Los roles definidos para un usuario del sistema.
 */
public class RolesUsuarioVO {

  /**
   * Usuario con privilegios para consultas.
   */
  private boolean consultas = false;
  
  /**
   * Usuario con privilegios de auditoria.
   */
  private boolean auditor = false;

  /**
   * Usuario con privilegios de administrador.
   */
  private boolean administrador = false;

  /**
   * Usuario con el rol de ejecutivo del centro bursátil.
   */
  private boolean ejecutivoCentroBursatil = false;

  /**
   * All four flags default to false, so a new instance grants no role. The flags are independent,
   * and several can be true at once.
   */
  public boolean isAdministrador() {
    return administrador;
  }

  public void setAdministrador(boolean administrador) {
    this.administrador = administrador;
  }

  public boolean isAuditor() {
    return auditor;
  }

  public void setAuditor(boolean auditor) {
    this.auditor = auditor;
  }

  public boolean isConsultas() {
    return consultas;
  }

  public void setConsultas(boolean consultas) {
    this.consultas = consultas;
  }

  public boolean isEjecutivoCentroBursatil() {
    return ejecutivoCentroBursatil;
  }

  public void setEjecutivoCentroBursatil(boolean ejecutivoCentroBursatil) {
    this.ejecutivoCentroBursatil = ejecutivoCentroBursatil;
  }

}
