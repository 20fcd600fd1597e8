/*
 * Stand-in: la interfaz java.security.acl.Group del JDK 8, que el JDK 14 quitó. PicketBox (SimpleGroup), los
 * login modules y SecurityUtils la usan; se compila sola a stubs/target/acl y entra en java.base con
 * --patch-module java.base=stubs/target/acl --add-exports java.base/java.security.acl=ALL-UNNAMED.
 */
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

/**
 * Un grupo de principals.
 */
public interface Group extends Principal {

  boolean addMember(Principal user);

  boolean removeMember(Principal user);

  boolean isMember(Principal member);

  Enumeration<? extends Principal> members();

}
