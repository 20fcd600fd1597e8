/*
 * Stand-in del WS de Seguridad: el servidor de acceso del fabricante no se tiene aquí. Es un recurso JAX-RS en
 * /seguridad, servido por HTTP en este equipo (loopback) con RESTEasy sobre el HttpServer del JDK, que contesta
 * solo lo que llama SeguridadWsClient, con una tabla propia de usuarios e instituciones.
 * Arranque: java stubs.ws.SeguridadWsStub [puerto] (mvn -q -pl stubs exec:java -Dpuerto=8085).
 */
package stubs.ws;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.plugins.server.sun.http.HttpContextBuilder;

@Path("/seguridad")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class SeguridadWsStub {

  /** Status con que el WS rechaza (SeguridadException.RESPONSE_STATUS). */
  private static final int CONFLICTO = 409;

  /** Instituciones por id: id, clave, folio y nombre. */
  private static final Map<Integer, Map<String, Object>> INSTITUCIONES = new HashMap<>();

  /** Usuarios por nombre. */
  private static final Map<String, Usuario> USUARIOS = new HashMap<>();

  static {
    institucion(1, "25", "001", "CCV");
    institucion(2, "12", "001", "INDEVAL");
    institucion(3, "01", "003", "ANL");
    USUARIOS.put("ccv", new Usuario("ccv123", 1, Arrays.asList("CONSULTA_RIESGOS", "CAPTURA_RIESGOS",
        "CONFIGURACION_CATALOGOS"), Arrays.asList("CON_CERTIFICADO")));
    USUARIOS.put("anl", new Usuario("anl123", 3, Arrays.asList("CONSULTA_ANL", "CAPTURA_ANL"),
        Collections.<String>emptyList()));
    USUARIOS.put("tesoreria", new Usuario("tesoreria123", 2, Arrays.asList("CAPTURA_TESORERIA"),
        Collections.<String>emptyList()));
  }

  /** Tickets dados: su usuario y el id de su institución. */
  private final Map<String, Object[]> tickets = new ConcurrentHashMap<>();

  @POST
  @Path("acceso/login")
  public String login(Map<String, Object> autentificacion) {
    String username = (String) autentificacion.get("username");
    System.out.println("acceso/login " + username + " " + autentificacion.get("nombreSistema"));
    Usuario usuario = USUARIOS.get(username);
    if (usuario == null || !usuario.password.equals(autentificacion.get("password"))) {
      throw rechazo("Usuario o password incorrectos: " + username);
    }
    String ticket = UUID.randomUUID().toString();
    tickets.put(ticket, new Object[] { username, usuario.idInstitucion });
    return ticket;
  }

  @POST
  @Path("usuario/ticket/valido")
  public boolean isTicketValido(String ticket) {
    System.out.println("usuario/ticket/valido " + ticket);
    return tickets.containsKey(ticket);
  }

  @POST
  @Path("usuario/institucion/porPerfil")
  public Map<String, Object> getInstitucionPorPerfil(String ticket) {
    System.out.println("usuario/institucion/porPerfil " + ticket);
    return INSTITUCIONES.get(sesion(ticket)[1]);
  }

  @POST
  @Path("usuario/roles")
  public List<String> getNombresRolesPorPerfil(String ticket) {
    System.out.println("usuario/roles " + ticket);
    return USUARIOS.get(sesion(ticket)[0]).roles;
  }

  @POST
  @Path("usuario/institucion/cambio")
  public void cambiaInstitucionTicket(Map<String, Object> cambio) {
    System.out.println("usuario/institucion/cambio " + cambio);
    Integer idInstitucion = ((Number) cambio.get("idInstitucion")).intValue();
    if (!INSTITUCIONES.containsKey(idInstitucion)) {
      throw rechazo("No existe la institucion " + idInstitucion);
    }
    sesion((String) cambio.get("ticket"))[1] = idInstitucion;
  }

  @POST
  @Path("usuario/facultadesPerfil")
  public List<String> getFacultadesPorPerfil(String nombrePerfil) {
    System.out.println("usuario/facultadesPerfil " + nombrePerfil);
    Usuario usuario = USUARIOS.get(nombrePerfil);
    if (usuario == null) {
      throw rechazo("No existe el perfil " + nombrePerfil);
    }
    return usuario.facultades;
  }

  private Object[] sesion(String ticket) {
    Object[] sesion = ticket == null ? null : tickets.get(ticket);
    if (sesion == null) {
      throw rechazo("Ticket no valido: " + ticket);
    }
    return sesion;
  }

  private static WebApplicationException rechazo(String mensaje) {
    return new WebApplicationException(
        Response.status(CONFLICTO).entity(mensaje).type(MediaType.TEXT_PLAIN).build());
  }

  private static void institucion(int id, String clave, String folio, String nombre) {
    Map<String, Object> institucion = new HashMap<>();
    institucion.put("id", id);
    institucion.put("clave", clave);
    institucion.put("folio", folio);
    institucion.put("nombre", nombre);
    INSTITUCIONES.put(id, institucion);
  }

  /**
   * Sirve el stand-in en el puerto dado de la dirección loopback (0: uno libre).
   *
   * @param puerto el puerto
   * @return el servidor iniciado
   * @throws IOException si no se puede abrir el puerto
   */
  public static HttpServer iniciar(int puerto) throws IOException {
    HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
    HttpContextBuilder contexto = new HttpContextBuilder();
    contexto.getDeployment().getResources().add(new SeguridadWsStub());
    contexto.bind(servidor);
    servidor.start();
    return servidor;
  }

  public static void main(String[] args) throws IOException {
    HttpServer servidor = iniciar(Integer.parseInt(args.length > 0 ? args[0] : "8085"));
    System.out.println("WS de Seguridad (stand-in) en http://localhost:" + servidor.getAddress().getPort()
        + "/seguridad");
  }

  private static final class Usuario {

    private final String password;
    private final int idInstitucion;
    private final List<String> roles;
    private final List<String> facultades;

    private Usuario(String password, int idInstitucion, List<String> roles, List<String> facultades) {
      this.password = password;
      this.idInstitucion = idInstitucion;
      this.roles = roles;
      this.facultades = facultades;
    }
  }

}
