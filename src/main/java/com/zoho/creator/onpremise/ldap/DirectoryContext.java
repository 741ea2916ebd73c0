/*
 * Opens a simple-auth LDAP bind to a domain controller when constructed, then runs searches over
 * that one connection: a bulk search returning users keyed by email, a single-user lookup by DN or
 * login id that fetches mail and photo, and a check that a base DN holds matching entries. The
 * constructor turns each bind failure into a DirectoryException with an error code. The search
 * methods log failures and return empty or partial results instead of throwing. The context stays
 * open until close, so instances fit try-with-resources.
 */
package com.zoho.creator.onpremise.ldap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.PartialResultException;
import javax.naming.ServiceUnavailableException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;

public class DirectoryContext implements AutoCloseable {
  private static final Logger LOGGER = Logger.getLogger(DirectoryContext.class.getName());

  private LdapContext ldapContext;

  /**
   * The bind happens inside the InitialLdapContext constructor, so a constructed object is already
   * authenticated; the catches run from the most specific NamingException subtype to the general
   * one, an order Java requires because each listed type extends NamingException.
   */
  public DirectoryContext(String domainController, String userName, String password, boolean connectOverSSL) throws DirectoryException {
    // An empty password would make the server accept an unauthenticated bind.
    if (password == null || password.isEmpty()) {
      LOGGER.log(Level.SEVERE, "Authentication error: Invalid LDAP credentials provided.");
      throw new DirectoryException(DirectoryException.ErrorCode.AUTHENTICATION_ERROR);
    }
    try {
      Hashtable<String, Object> ldapEnv = new Hashtable<>();
      // Asks the JDK LDAP provider to reuse pooled connections, so closing the context can hand
      // the connection back to the pool.
      ldapEnv.put("com.sun.jndi.ldap.connect.pool", "true");
      ldapEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
      ldapEnv.put(Context.PROVIDER_URL, domainController);
      ldapEnv.put(Context.SECURITY_PRINCIPAL, userName);
      ldapEnv.put(Context.SECURITY_CREDENTIALS, password);
      ldapEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
      ldapEnv.put(Context.REFERRAL, "follow");
      // Connect timeout in milliseconds, so ten seconds to open the socket.
      ldapEnv.put("com.sun.jndi.ldap.connect.timeout", "10000");
      // With SSL the socket comes from the default SSLSocketFactory, so the server certificate
      // must be trusted by the JVM's default trust store.
      if(connectOverSSL) {
        ldapEnv.put(Context.SECURITY_PROTOCOL, "ssl");
        ldapEnv.put("java.naming.ldap.factory.socket", "javax.net.ssl.SSLSocketFactory");
      }
      ldapContext = new InitialLdapContext(ldapEnv, null);
    } catch (AuthenticationException e) {
      LOGGER.log(Level.SEVERE, "Authentication error: Invalid LDAP credentials provided.", e);
      throw new DirectoryException(DirectoryException.ErrorCode.AUTHENTICATION_ERROR);
    } catch (CommunicationException e) {
      // Network-level failures map to CONNECTION_FAILED, and every other naming failure below maps
      // to SOMETHING_WENT_WRONG_WITH_LDAP.
      LOGGER.log(Level.SEVERE,"Communication error: Unable to establish handshake with the LDAP server.", e);
      throw new DirectoryException(DirectoryException.ErrorCode.CONNECTION_FAILED);
    } catch (ServiceUnavailableException e) {
      LOGGER.log(Level.SEVERE, "Directory error:  LDAP server is not available.", e);
      throw new DirectoryException(DirectoryException.ErrorCode.SOMETHING_WENT_WRONG_WITH_LDAP);
    } catch (PartialResultException e) {
      LOGGER.log(Level.SEVERE, "Partial Result error: Incomplete response from LDAP server.", e);
      throw new DirectoryException(DirectoryException.ErrorCode.SOMETHING_WENT_WRONG_WITH_LDAP);
    } catch (NamingException e) {
      LOGGER.log(Level.SEVERE,"Connection error: Cannot bind with LDAP Server", e);
      throw new DirectoryException(DirectoryException.ErrorCode.SOMETHING_WENT_WRONG_WITH_LDAP);
    }
  }

  /**
   * Retrieves user details from the LDAP directory based on the specified search criteria.
   *
   * @param searchFilter    The LDAP search filter used to query user entries.
   * @param baseDomain      The LDAP base domain (Distinguished Name) under which to search.
   * @param mailAttribute   The LDAP attribute containing the user's email address.
   * @param logonAttribute  The LDAP attribute containing the user's login name.
   * @param imageAttribute  The LDAP attribute containing the user's profile photo (optional; can be empty).
   * @param scope           The search scope. One of SearchControls.OBJECT_SCOPE, ONELEVEL_SCOPE, or SUBTREE_SCOPE.
   *
   * @return A map where the key is the user's email address and the value is a DirectoryUser object
   *         representing the user's details.
   */
  public Map<String, DirectoryUser> getLDAPUsers(String searchFilter, String  baseDomain, String mailAttribute, String logonAttribute, String imageAttribute, int scope) {
    // Filled as results are read, so a failure midway still returns the users collected before it.
    Map<String, DirectoryUser> userDetails = new HashMap<>();
    try {
      SearchControls searchControls = new SearchControls();
      List<String> attributesToBeReturned = new ArrayList<>(3);
      attributesToBeReturned.add(mailAttribute);
      attributesToBeReturned.add(logonAttribute);
      // An empty imageAttribute means no photo is requested or read; a null one throws here, and
      // the method then returns an empty map.
      if(!imageAttribute.isEmpty()) {
        attributesToBeReturned.add(imageAttribute);
      }
      searchControls.setReturningAttributes(attributesToBeReturned.toArray(new String[0]));
      searchControls.setSearchScope(scope);
      String emailFilter = DirectoryFilter.createPresenceFilter(mailAttribute);
      // The caller's filter, after validateFilterString, is ANDed with the filter built from
      // mailAttribute; the instanceof check below still guards each entry.
      String newSearchFilter = DirectoryFilter.createANDFilter(emailFilter, DirectoryFilter.validateFilterString(searchFilter));
      // A malformed baseDomain throws InvalidNameException, which is a NamingException, so it
      // lands in the first catch and yields an empty map.
      NamingEnumeration<SearchResult> results = ldapContext.search(new LdapName(baseDomain).toString(), newSearchFilter, searchControls);
      while(results.hasMore()) {
        DirectoryUser directoryUser = new DirectoryUser();
        SearchResult sr = results.next();
        // The entry's full DN is the fallback login name, replaced by the logonAttribute value
        // when the entry has one.
        directoryUser.setIamLoginName(sr.getNameInNamespace());
        Attributes userAttributesFromDirectory = sr.getAttributes();
        // Attribute.get returns only the first value, so a multi-valued mail contributes its first
        // address, and an entry whose first value is not a String, such as a byte array, is
        // skipped.
        if(userAttributesFromDirectory.get(mailAttribute) != null && userAttributesFromDirectory.get(mailAttribute).get() instanceof String) {
          directoryUser.setEmail((String) userAttributesFromDirectory.get(mailAttribute).get());
          if(userAttributesFromDirectory.get(logonAttribute) != null) {
            directoryUser.setIamLoginName(userAttributesFromDirectory.get(logonAttribute).get());
          }
          if(!imageAttribute.isEmpty() && userAttributesFromDirectory.get(imageAttribute) != null) {
            directoryUser.setProfilePhoto(userAttributesFromDirectory.get(imageAttribute).get());
          }
          // Keyed by email, so when two entries share an address only the later one remains.
          userDetails.put(directoryUser.getEmail(), directoryUser);
        }
      }
    } catch (NamingException e) {
      // Neither catch rethrows, so a failed search looks the same to callers as one that matched
      // nobody.
      LOGGER.log(Level.SEVERE,"Search error: Invalid base domain or search filter", e);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error while fetching user from domain Controller", e);
    }
    return userDetails;
  }

  /**
   * If username parses as a DN, only that entry is read with OBJECT_SCOPE and a user-or-person
   * class filter; otherwise username is treated as a login id and searched with SUBTREE_SCOPE
   * under the root DSE's first naming context. Only email and photo are filled in.
   */
  public DirectoryUser getUserMailAndPhotoFromAD(String mailAttribute, String logonAttribute, String imageAttribute, String username) throws NamingException {
    DirectoryUser directoryUser = new DirectoryUser();
    try {
      SearchControls searchControls = new SearchControls();
      List<String> attributesToBeReturned = new ArrayList<>(3);
      attributesToBeReturned.add(mailAttribute);
      attributesToBeReturned.add(logonAttribute);
      if(!imageAttribute.isEmpty()) {
        attributesToBeReturned.add(imageAttribute);
      }
      searchControls.setReturningAttributes(attributesToBeReturned.toArray(new String[0]));
      String filter = "(|(objectClass=user)(objectClass=person))";
      try {
        username = new LdapName(username).toString();
        searchControls.setSearchScope(SearchControls.OBJECT_SCOPE);;
      } catch (InvalidNameException e) {
        //username it is loginId
        String loginId = username;
        searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        // Reading the attributes of the empty name fetches the root DSE, whose namingContexts
        // lists the directory's top-level suffixes.
        Attributes rootDSE = ldapContext.getAttributes("", new String[]{"namingContexts"});
        Attribute namingContexts = rootDSE.get("namingContexts");
        if (namingContexts != null) {
          // Only the first naming context is searched, so a login id under any other suffix is not
          // found.
          username = new LdapName((String) namingContexts.get(0)).toString();
          String mailPresent = DirectoryFilter.createPresenceFilter(mailAttribute);
          String logonEquals = DirectoryFilter.createEqualityFilter(logonAttribute, loginId);
          filter = DirectoryFilter.createANDFilter(mailPresent, logonEquals);
        } else {
          return directoryUser;
        }
      }
      NamingEnumeration<SearchResult> results = ldapContext.search(new LdapName(username).toString(), filter , searchControls);
      try {
        // Only the first match is used, and the rest are dropped when the enumeration is closed.
        if(results.hasMore()) {
          SearchResult searchResult = results.next();
          Attributes userAttributesFromDirectory = searchResult.getAttributes();
          if(userAttributesFromDirectory.get(mailAttribute) != null && userAttributesFromDirectory.get(mailAttribute).get() instanceof String) {
            directoryUser.setEmail((String) userAttributesFromDirectory.get(mailAttribute).get());
            // The photo is read only after a String email was found, so a match without a usable
            // mail value yields an empty user.
            if(!imageAttribute.isEmpty() && userAttributesFromDirectory.get(imageAttribute) != null) {
              directoryUser.setProfilePhoto(userAttributesFromDirectory.get(imageAttribute).get());
            }
          }
        }
      } finally {
        results.close();
      }
    } catch (Exception e) {
      // Every exception, NamingException included, is logged here, so failures reach the caller
      // only as a DirectoryUser without an email.
      LOGGER.log(Level.SEVERE,"Something went wrong while fetching the user detail from Domain controller", e);
    }
    return directoryUser;
  }

  /**
   * True only when a subtree search under baseDomain with the OR of the three objectClass filters
   * returns at least one entry; an unparseable DN or any search failure gives false.
   */
  public boolean validateBaseDomain(String baseDomain) {
    try {
      SearchControls searchControls = new SearchControls();
      searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
      String orgUnitFilter = DirectoryFilter.createEqualityFilter("objectClass", "organizationalUnit");
      String inetOrgPersonFilter = DirectoryFilter.createEqualityFilter("objectClass", "inetOrgPerson");
      String orgPersonFilter = DirectoryFilter.createEqualityFilter("objectClass", "organizationalPerson");
      String searchFilter = DirectoryFilter.createORFilter(orgUnitFilter, inetOrgPersonFilter, orgPersonFilter);
      NamingEnumeration<SearchResult> results = ldapContext.search(new LdapName(baseDomain).toString(), searchFilter, searchControls);
      try {
        // hasMore is evaluated before the finally block closes the enumeration, and a single match
        // is enough.
        return results.hasMore();
      } finally {
        results.close();
      }
    } catch (NamingException e) {
      LOGGER.log(Level.SEVERE,"Invalid base domain provided by user", e);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "An invalid LDAP search filter was constructed", e);
    }
    return false;
  }

  /**
   * Releases the bound context; with pooling on, the underlying connection may be kept for reuse.
   */
  @Override
  public void close() throws Exception {
    if(ldapContext != null) {
      ldapContext.close();
    }
  }
}
