/*
 * Wraps one authenticated LDAP connection and runs directory lookups over it. The constructor
 * binds with simple authentication and turns JNDI failures into DirectoryException codes. After
 * that, getLDAPUsers, getUserMailFromAD and validateBaseDomain all search through the same
 * ldapContext, so the constructor must succeed before any of them can be used. The lookup methods
 * catch failures, log them, and return an empty map, an empty string or false. close releases the
 * context, so an instance fits in try-with-resources.
 */
package com.zoho.creator.onpremise.ldap;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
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

/**
 * Keeps one context for its whole lifetime, and nothing here reconnects, so a caller that loses
 * the connection needs a new instance.
 */
public class DirectoryContext implements AutoCloseable {

    private static final Logger LOGGER = Logger.getLogger(DirectoryContext.class.getName());
    /**
     * Set only by the constructor. If binding throws, no instance is returned, so the methods
     * below use the field without a null check.
     */
    private LdapContext ldapContext = null;

    /**
     * Binds at once: InitialLdapContext performs the simple bind with userName and password
     * against the URL in domainController. Wrong credentials therefore surface here rather than on
     * the first search.
     */
    public DirectoryContext(String domainController, String userName, String password, boolean connectOverSSL) throws DirectoryException {
        try {
            Hashtable<String, Object> ldapEnv = new Hashtable<>();
            ldapEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
            ldapEnv.put(Context.REFERRAL, "follow");
            // The JNDI LDAP provider reads this value in milliseconds, so a connect attempt is
            // abandoned after 10 seconds.
            ldapEnv.put("com.sun.jndi.ldap.connect.timeout", "10000");
            ldapEnv.put(Context.PROVIDER_URL, domainController);
            ldapEnv.put(Context.SECURITY_PRINCIPAL, userName);
            ldapEnv.put(Context.SECURITY_CREDENTIALS, password);
            ldapEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
            // With SSL the provider uses the platform's default SSLSocketFactory, so the JVM's
            // default trust store must trust the server certificate.
            if (connectOverSSL) {
                ldapEnv.put(Context.SECURITY_PROTOCOL, "ssl");
                ldapEnv.put("java.naming.ldap.factory.socket", "javax.net.ssl.SSLSocketFactory");
            }
            // Enables the JNDI LDAP provider's connection pooling for contexts built with this
            // environment.
            ldapEnv.put("com.sun.jndi.ldap.connect.pool", "true");
            ldapContext = new InitialLdapContext(ldapEnv, null);
        } catch (AuthenticationException e) {
            LOGGER.log(Level.SEVERE, "Authentication error: Invalid credentials", e);
            throw new DirectoryException(DirectoryException.ErrorCode.AUTHENTICATION_ERROR);
        } catch (CommunicationException e) {
            LOGGER.log(Level.SEVERE, "Connection error: Unable to connect to the server", e);
            throw new DirectoryException(DirectoryException.ErrorCode.CONNECTION_FAILED);
        } catch (ServiceUnavailableException e) {
            LOGGER.log(Level.SEVERE, "Connection error: Unable to connect to the server", e);
            throw new DirectoryException(DirectoryException.ErrorCode.SOMETHING_WENT_WRONG_WITH_LDAP);
        } catch (PartialResultException e) {
            LOGGER.log(Level.SEVERE, "Connection error: Unable to connect to the server", e);
            throw new DirectoryException(DirectoryException.ErrorCode.SOMETHING_WENT_WRONG_WITH_LDAP);
        } catch (NamingException e) {
            LOGGER.log(Level.SEVERE, "Connection error: Unable to connect to the server", e);
            throw new DirectoryException(DirectoryException.ErrorCode.SOMETHING_WENT_WRONG_WITH_LDAP);
        }
    }

    /**
     * Returns a map from each entry's mail value to its logon value, or to its full DN when the
     * entry has no logon attribute. scope takes a SearchControls scope constant. On failure the
     * entries collected so far are returned, possibly none.
     */
    public Map<String, String> getLDAPUsers(String searchFilter, String baseDomain, String mailAttribute, String logonAttribute, int scope) {
        Map<String, String> userDetails = new HashMap<>();
        try {
            SearchControls searchControls = new SearchControls();
            String[] returnedAttributes = {mailAttribute, logonAttribute};
            searchControls.setReturningAttributes(returnedAttributes);
            searchControls.setSearchScope(scope);
            // Wraps the caller's filter so that only entries with a mail value match. For mail and
            // (objectClass=person) this gives (&(mail=*)(objectClass=person)). searchFilter is
            // inserted unescaped, so it must itself be a parenthesised filter.
            String newSearchFilter = String.format("(&(%s=*)%s)", mailAttribute, searchFilter);
            NamingEnumeration<SearchResult> results = ldapContext.search(baseDomain, newSearchFilter, searchControls);
            while (results.hasMore()) {
                SearchResult sr = results.next();
                Attributes attributes = sr.getAttributes();
                // The DN is stored first as the fallback value.
                if (attributes.get(mailAttribute) != null) {
                    userDetails.put((String) attributes.get(mailAttribute).get(), sr.getNameInNamespace());
                }
                // replace only overwrites an existing key, so the logon value takes the place of
                // the DN stored just above. When two entries share a mail value, the later entry's
                // value remains.
                if (attributes.get(logonAttribute) != null) {
                    userDetails.replace((String) attributes.get(mailAttribute).get(), (String) attributes.get(logonAttribute).get());
                }
            }
        } catch (NamingException e) {
            LOGGER.log(Level.SEVERE, "Search error: Invalid base domain or search filter", e);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in Fetch User in LDAPUtil", e);
        }
        return userDetails;
    }
    
    /**
     * Resolves a user's mail value in up to two passes: first a direct read of the entry when
     * username looks like a DN, then a subtree search by logon attribute. Returns an empty string
     * when neither pass finds a value.
     */
    public String getUserMailFromAD(String mailAttribute, String logonAttribute, String username) throws NamingException {
        //If we log in with DN value we can obtain the mail value from DN itself.
        if (logonAttribute.equalsIgnoreCase("distinguishedName") || username.contains(",")) {
            try {
                SearchControls searchControls = new SearchControls();
                // OBJECT_SCOPE reads only the entry named by username, so at most one result comes
                // back.
                searchControls.setSearchScope(SearchControls.OBJECT_SCOPE);
                searchControls.setReturningAttributes(new String[]{mailAttribute});
                NamingEnumeration<SearchResult> results = ldapContext.search(username, "(|(objectClass=user)(objectClass=person))", searchControls);
                if (results.hasMore()) {
                    SearchResult searchResult = results.next();
                    if (searchResult.getAttributes().get(mailAttribute) != null){
                        return (String) searchResult.getAttributes().get(mailAttribute).get();    
                    }
                }
            } catch (Exception e) {
                // A failed DN lookup is logged at INFO and falls through to the search below
                // instead of ending the call.
                LOGGER.log(Level.INFO, "Unable fetch email via Distinguished Name", e);
            }
        }
        try {
            //fetches the naming contexts of the server and searches within the first one
            Attributes rootDSE = ldapContext.getAttributes("", new String[]{"namingContexts"});
            Attribute namingContexts = rootDSE.get("namingContexts");
            if (namingContexts == null) {
                return "";
            }
            SearchControls searchControls = new SearchControls();
            searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            searchControls.setReturningAttributes(new String[]{mailAttribute});
            // The username is escaped so that characters such as * cannot widen the match. For
            // example, username a*b with mail and uid gives (&(mail=*)(uid=a\2ab)).
            String filter = String.format("(&(%s=*)(%s=%s))", mailAttribute, logonAttribute, escapeFilterValue(username));
            // When Util.isValidFilter rejects the built filter, no search is made and the result
            // is an empty string.
            if (!Util.isValidFilter(filter)) {
                return "";
            }
            NamingEnumeration<SearchResult> results = ldapContext.search((String) namingContexts.get(0), filter, searchControls);
            // Only the first match is used; any further results are ignored.
            if (!results.hasMore()) {
                return "";
            }
            SearchResult searchResult = results.next();
            Attributes attributes = searchResult.getAttributes();
            Attribute emailAttr = attributes.get(mailAttribute);
            if (emailAttr == null) {
                return "";
            }
            return (String) emailAttr.get();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Unable fetch email", e);
        }
        return "";
    }

    // escapes the characters that have a special meaning in an LDAP search filter value
    private static String escapeFilterValue(String value) {
        StringBuilder escaped = new StringBuilder();
        // Works one char at a time. Each of the five special characters becomes a backslash
        // followed by its two-digit hex code, so ( becomes \28. All other characters pass through
        // unchanged.
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    escaped.append("\\5c");
                    break;
                case '*':
                    escaped.append("\\2a");
                    break;
                case '(':
                    escaped.append("\\28");
                    break;
                case ')':
                    escaped.append("\\29");
                    break;
                case '\0':
                    escaped.append("\\00");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Treats a base domain as valid when at least one organizational unit or person entry exists
     * at or below it. A missing DN or a failed search is logged and returns false.
     */
    public boolean validateBaseDomain(String baseDomain) {
        try {
            SearchControls searchControls = new SearchControls();
            searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            String searchFilter = "(|(objectClass=organizationalUnit)(objectClass=inetOrgPerson)(objectClass=organizationalPerson))";
            NamingEnumeration<SearchResult> results = ldapContext.search(baseDomain, searchFilter, searchControls);
            // Only the existence of a first result matters, so the enumeration is closed in
            // finally. This happens even when hasMore throws, and the rest of the results are
            // never read.
            try {
                return results.hasMore();
            } finally {
                results.close();
            }
        } catch (NamingException e) {
            LOGGER.log(Level.SEVERE, "BASE DOMAIN NOT EXIST", e);
        }
        return false;
    }

    @Override
    public void close() throws Exception {
        // Closing releases this context's connection. The lookup methods should not be called on
        // this instance afterwards.
        if (ldapContext != null) {
            ldapContext.close();
        }
    }
}
