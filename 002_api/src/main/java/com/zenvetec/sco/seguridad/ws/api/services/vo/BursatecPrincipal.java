package com.zenvetec.sco.seguridad.ws.api.services.vo;

import org.jboss.security.SimplePrincipal;

/**
 * Principal de la aplicación.
 */
public class BursatecPrincipal extends SimplePrincipal {

  private static final long serialVersionUID = 6235619569903035750L;

  /**
   * nombre del usuario.
   */
  private String userName;

  /**
   * Ticket de autenticación.
   */
  private String ticket;

  /**
   * Institucion primaria del usuario.
   */
  private String institucionPrimaria;

  /**
   * Excepción al logear
   */
  private Exception exceptionAlLogear;

  /**
   * String que indica SID.
   */
  private static final String SID = "!ssoid!";

  /**
   * Variable que indica si es válido el cambio de password.
   */
  private int validaCambio;

  /**
   * Variable que indica si se cierre el popUp de cambio de password.
   */
  private boolean closePopUpCambioPassword;

  /**
   * Dias para que una contraseña expire.
   */
  private long diasPorVencer;

  /**
   * Instituciones por usuario.
   */
  private ParejaInstitucionVO parejaInstitucionVO;

  /**
   * Constructor.
   * 
   * @param usernameID Id del usuario.
   * @param ticket Ticket de identificación.
   */
  public BursatecPrincipal(final String usernameID, final String ticket) {
    // The superclass name keeps the full id, including any session suffix, while userName keeps
    // only the part before the marker.
    super(usernameID);
    this.userName = parseUserName(usernameID);
    this.ticket = ticket;
    // This starts as an empty pair with both keys null, so the getter is non-null until a setter
    // passes null.
    this.parejaInstitucionVO = new ParejaInstitucionVO();
  }

  /**
   * Dice si un usuario tiene sessionId.
   * 
   * @param usernameID el username
   * @return <code>true</code>si tiene, <code>false</code>de lo contrario.
   */
  public static boolean userHasSessionId(final String usernameID) {
    // A null usernameID throws NullPointerException. The marker counts anywhere in the string,
    // including at index 0.
    int index = usernameID.indexOf(SID);
    return index > -1;
  }

  /**
   * Obtiene el nombre del usuario sin el identificador de sesión.
   * 
   * @param usernameID el username
   * @return el nombre del usuario.
   */
  public static String parseUserName(final String usernameID) {
    String userName = usernameID;
    if (userHasSessionId(usernameID)) {
      // This cuts at the first marker: "user01!ssoid!42" gives "user01", and "!ssoid!42" gives an
      // empty name.
      userName = usernameID.substring(0, usernameID.indexOf(SID));
    }
    return userName;
  }

  /**
   * Obtiene el nombre del usuario.
   * 
   * @return nombre del usuario.
   */
  public String getUserName() {
    return userName;
  }

  /**
   * Obtiene el ticket de acceso.
   * 
   * @return el ticket.
   */
  public String getTicket() {
    return ticket;
  }

  /**
   * Obtiene exception al logear.
   * 
   * @return excepcion
   */
  public Exception getExceptionAlLogear() {
    return exceptionAlLogear;
  }

  /**
   * @param exceptionAlLogear exception al logear.
   */
  public void setExceptionAlLogear(Exception exceptionAlLogear) {
    this.exceptionAlLogear = exceptionAlLogear;
  }

  /**
   * @return Institution primaria del usuario.
   */
  public String getInstitucionPrimaria() {
    return institucionPrimaria;
  }

  /**
   * @param institucionPrimaria Institucion primaria del usuario.
   */
  public void setInstitucionPrimaria(String institucionPrimaria) {
    this.institucionPrimaria = institucionPrimaria;
  }

  /**
   * Regresa las instituciones del usuario
   * 
   * @return las parejasInstituciones del usuario
   */
  public ParejaInstitucionVO getParejaInstitucionVO() {
    return parejaInstitucionVO;
  }

  /**
   * Setea la lista de instituciones del usuario
   * 
   * @param parejaInstitucionVO la pareja de institución a setear al usuario
   */
  public void setParejaInstitucionVO(ParejaInstitucionVO parejaInstitucionVO) {
    this.parejaInstitucionVO = parejaInstitucionVO;
  }

  /**
   * Setea el ticket
   * 
   * @param ticket el ticket a setear
   */
  public void setTicket(String ticket) {
    this.ticket = ticket;
  }

  /**
   * Setea el indicador de validación del cambio de password.
   * 
   * @param validaCambio valor a setear.
   */
  public void setValidaCambio(int validaCambio) {
    this.validaCambio = validaCambio;

  }

  /**
   * Obtiene el indicador de validación del cambio de password.
   * 
   * @return valida cambio.
   */
  public int getValidaCambio() {
    return validaCambio;
  }

  /**
   * Obtiene el bolleano popUpCambio.
   * 
   * @return popUpCambio.
   */
  public boolean isClosePopUpCambioPassword() {
    return closePopUpCambioPassword;
  }

  /**
   * Setea el bolleano cambioPassword.
   * 
   * @param popUpCambio Bolleano para cerrar el popUp.
   */
  public void setClosePopUpCambioPassword(boolean popUpCambio) {
    this.closePopUpCambioPassword = popUpCambio;
  }

  /**
   * Obtiene los dias por vencer la contraseña.
   * 
   * @return dias por vencer contraseña.
   */
  public long getDiasPorVencer() {
    return diasPorVencer;
  }

  /**
   * Setea los dias por vencer la contraseña.
   * 
   * @param diasExpiracion Dias por vencer la contraseña.
   */
  public void setDiasPorVencer(long diasExpiracion) {
    this.diasPorVencer = diasExpiracion;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    // This starts from the SimplePrincipal hash to stay consistent with equals, which also
    // requires super.equals. It uses the same four fields as equals.
    int result = super.hashCode();
    result = prime * result + ((institucionPrimaria == null) ? 0 : institucionPrimaria.hashCode());
    result = prime * result + ((parejaInstitucionVO == null) ? 0 : parejaInstitucionVO.hashCode());
    result = prime * result + ((ticket == null) ? 0 : ticket.hashCode());
    result = prime * result + ((userName == null) ? 0 : userName.hashCode());
    return result;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Null must be rejected here, before the getClass() call below dereferences obj.
    if (!super.equals(obj)) {
      return false;
    }
    // This requires an exact class match, so a subclass instance never equals a BursatecPrincipal.
    if (getClass() != obj.getClass()) {
      return false;
    }
    // Only institucionPrimaria, parejaInstitucionVO, ticket and userName count. exceptionAlLogear,
    // validaCambio, closePopUpCambioPassword and diasPorVencer are ignored, so two principals
    // differing only in those are equal.
    BursatecPrincipal other = (BursatecPrincipal) obj;
    if (institucionPrimaria == null) {
      if (other.institucionPrimaria != null) {
        return false;
      }
    } else if (!institucionPrimaria.equals(other.institucionPrimaria)) {
      return false;
    }
    if (parejaInstitucionVO == null) {
      if (other.parejaInstitucionVO != null) {
        return false;
      }
    } else if (!parejaInstitucionVO.equals(other.parejaInstitucionVO)) {
      return false;
    }
    if (ticket == null) {
      if (other.ticket != null) {
        return false;
      }
    } else if (!ticket.equals(other.ticket)) {
      return false;
    }
    if (userName == null) {
      if (other.userName != null) {
        return false;
      }
    } else if (!userName.equals(other.userName)) {
      return false;
    }
    return true;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // Unlike equals, this prints every field, including the ticket and the login exception.
    return "BursatecPrincipal [userName=" + userName + ", ticket=" + ticket + ", institucionPrimaria="
        + institucionPrimaria + ", exceptionAlLogear=" + exceptionAlLogear + ", validaCambio=" + validaCambio
        + ", closePopUpCambioPassword=" + closePopUpCambioPassword + ", diasPorVencer=" + diasPorVencer
        + ", parejaInstitucionVO=" + parejaInstitucionVO + "]";
  }

}
