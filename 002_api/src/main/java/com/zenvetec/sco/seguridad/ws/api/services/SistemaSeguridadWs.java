package com.zenvetec.sco.seguridad.ws.api.services;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

/**
 * Webservice para el ambiente de seguridad
 */
@Path("/seguridad")
public interface SistemaSeguridadWs {

  /**
   * Obtiene la propiedad defineda en el Manifest del WebService
   * 
   * @param nombrePropiedad el nombre de la propiedad
   * @return el valor de la proiedad, si no existe entonces regresa nulo
   */
  @GET
  @Path("webservice/meta-inf/{propiedad}")
  String obtenerPropiedadManifestWebService(@PathParam("propiedad") String nombrePropiedad);

  /**
   * Obtiene la propiedad defineda en el Manifest del EJB
   * 
   * @param nombrePropiedad el nombre de la propiedad
   * @return el valor de la proiedad, si no existe entonces regresa nulo
   */
  @GET
  @Path("ejb/meta-inf/{propiedad}")
  String obtenerPropiedadManifestEjb(@PathParam("propiedad") String nombrePropiedad);

}
