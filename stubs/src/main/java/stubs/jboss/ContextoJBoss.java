/*
 * Stand-in de JBoss: su JNDI. Un contexto en memoria de simple-jndi, compartido, en el que la primera llamada
 * enlaza un contenedor Infinispan real en java:jboss/infinispan/container/sso, como lo da JBoss a SecurityUtils.
 * Se elige con -Djava.naming.factory.initial=stubs.jboss.ContextoJBoss.
 */
package stubs.jboss;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.infinispan.configuration.cache.ConfigurationBuilder;
import org.infinispan.configuration.global.GlobalConfigurationBuilder;
import org.infinispan.manager.DefaultCacheManager;
import org.osjava.sj.MemoryContextFactory;

public class ContextoJBoss implements InitialContextFactory {

  private static final String CONTENEDOR_SSO = "java:jboss/infinispan/container/sso";

  private static boolean ssoEnlazado;

  @Override
  public Context getInitialContext(Hashtable<?, ?> ambiente) throws NamingException {
    Hashtable<Object, Object> memoria = new Hashtable<Object, Object>(ambiente);
    memoria.put("org.osjava.sj.jndi.shared", "true");
    // un separador que el nombre no tiene, para que java:jboss/infinispan/container/sso sea un solo nombre
    memoria.put("jndi.syntax.separator", "|");
    Context contexto = new MemoryContextFactory().getInitialContext(memoria);
    synchronized (ContextoJBoss.class) {
      if (!ssoEnlazado) {
        contexto.bind(CONTENEDOR_SSO, new DefaultCacheManager(
            new GlobalConfigurationBuilder().defaultCacheName("sso").build(), new ConfigurationBuilder().build()));
        ssoEnlazado = true;
      }
    }
    return contexto;
  }

}
