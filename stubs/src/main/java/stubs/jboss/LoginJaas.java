/*
 * Stand-in de JBoss: el login de un security domain, desde una terminal. Con el LoginContext y el
 * TextCallbackHandler del JDK entra por la entrada JAAS dada (jaas.conf) hasta que se acaba la entrada, e imprime
 * los principals y grupos del subject, o la LoginException.
 * Arranque: java stubs.jboss.LoginJaas PORTAL_CCV|SISTEMA_ADI|DUMMY (ver el README).
 */
package stubs.jboss;

import com.sun.security.auth.callback.TextCallbackHandler;

import java.io.IOException;
import java.security.Principal;
import java.security.acl.Group;
import java.util.Collections;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class LoginJaas {

  private static boolean finEntrada;

  public static void main(String[] args) {
    final CallbackHandler terminal = new TextCallbackHandler();
    CallbackHandler handler = new CallbackHandler() {
      @Override
      public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        try {
          terminal.handle(callbacks);
        } catch (IOException e) {
          finEntrada = true;
          throw e;
        }
      }
    };
    while (!finEntrada) {
      try {
        LoginContext login = new LoginContext(args[0], handler);
        login.login();
        for (Principal principal : login.getSubject().getPrincipals()) {
          System.out.println(principal instanceof Group
              ? "Grupo " + principal.getName() + ": " + Collections.list(((Group) principal).members())
              : "Principal " + principal);
        }
      } catch (LoginException e) {
        if (!finEntrada) {
          System.out.println(e);
        }
      }
    }
  }

}
