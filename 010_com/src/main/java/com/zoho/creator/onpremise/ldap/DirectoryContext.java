/*
 * Opens one authenticated LDAP connection through JNDI in the constructor and runs all directory
 * lookups on that shared context. The lookups cover collecting users keyed by mail value,
 * resolving one user's mail address, checking that a base DN holds entries, and finding the DN a
 * query matches. The constructor must succeed before any method runs, because connection failures
 * surface there as a DirectoryException with an error code. Search failures are instead logged and
 * turned into empty maps, empty strings, false or null. Callers should close the object, ideally
 * with try-with-resources.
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

public class DirectoryContext implements AutoCloseable {

    private static final Logger LOGGER = Logger.getLogger(DirectoryContext.class.getName());

    /**
     * Assigned only by the constructor, which throws if the bind fails, so methods on a
     * constructed object always have a context; close still guards against null.
     */
    private LdapContext ldapContext = null;

    /**
     * Performs a simple bind with the given DN or user name and password against the provider URL
     * in domainController.
     */
    public DirectoryContext(String domainController, String userName, String password, boolean connectOverSSL) throws DirectoryException {

        // An empty password makes the server perform an anonymous bind that succeeds without
        // checking the credentials, so it is rejected before connecting.
        if (password == null || password.isEmpty()) {
            LOGGER.log(Level.SEVERE, "Authentication error: Invalid credentials");
            throw new DirectoryException(DirectoryException.ErrorCode.AUTHENTICATION_ERROR);
        }

        try {

            Hashtable<String, Object> ldapEnv = new Hashtable<>();

            // Enables the JNDI connection pool, so contexts with identical environments can reuse
            // connections instead of opening new sockets.
            ldapEnv.put("com.sun.jndi.ldap.connect.pool", "true");
            ldapEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");

            ldapEnv.put(Context.PROVIDER_URL, domainController);
            ldapEnv.put(Context.SECURITY_PRINCIPAL, userName);
            ldapEnv.put(Context.SECURITY_CREDENTIALS, password);
            ldapEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
            // Referrals returned by the server are chased automatically rather than raised as
            // exceptions.
            ldapEnv.put(Context.REFERRAL, "follow");
            // Connect timeout in milliseconds: 10000 means a dead host fails after ten seconds
            // instead of hanging.
            ldapEnv.put("com.sun.jndi.ldap.connect.timeout", "10000");

            if (connectOverSSL) {
                ldapEnv.put(Context.SECURITY_PROTOCOL, "ssl");
                ldapEnv.put("java.naming.ldap.factory.socket", "javax.net.ssl.SSLSocketFactory");
            }

            ldapContext = new InitialLdapContext(ldapEnv, null);
        }
        catch (AuthenticationException e) {
            LOGGER.log(Level.SEVERE, "Authentication error: Invalid credentials", e);
            throw new DirectoryException(DirectoryException.ErrorCode.AUTHENTICATION_ERROR);
        }
        catch (CommunicationException e) {
            LOGGER.log(Level.SEVERE, "Connection error: Unable to connect to the server", e);
            throw new DirectoryException(DirectoryException.ErrorCode.CONNECTION_FAILED);
        }
        catch (ServiceUnavailableException e) {
            LOGGER.log(Level.SEVERE, "Connection error: Unable to connect to the server", e);
            throw new DirectoryException(DirectoryException.ErrorCode.SOMETHING_WENT_WRONG_WITH_LDAP);
        }
        catch (PartialResultException e) {
            LOGGER.log(Level.SEVERE, "Connection error: Unable to connect to the server", e);
            throw new DirectoryException(DirectoryException.ErrorCode.SOMETHING_WENT_WRONG_WITH_LDAP);
        }
        catch (NamingException e) {
            LOGGER.log(Level.SEVERE, "Connection error: Unable to connect to the server", e);
            throw new DirectoryException(DirectoryException.ErrorCode.SOMETHING_WENT_WRONG_WITH_LDAP);
        }
    }

    /**
     * Returns mail value mapped to the entry's full DN, or to the logon attribute's value when the
     * entry has one; a later entry with the same mail overwrites an earlier one.
     */
    public Map<String, String> getLDAPUsers(String searchFilter, String baseDomain, String mailAttribute, String logonAttribute, int scope) {

        Map<String, String> userDetails = new HashMap<>();

        try {

            SearchControls searchControls = new SearchControls();
            String[] returnedAttributes = { mailAttribute, logonAttribute };
            searchControls.setReturningAttributes(returnedAttributes);
            searchControls.setSearchScope(scope);

            // searchFilter is inserted unescaped and must be a parenthesized filter; e.g. mail
            // plus "(objectClass=user)" gives "(&(mail=*)(objectClass=user))".
            String newSearchFilter = String.format("(&(%s=*)%s)", mailAttribute, searchFilter);
            NamingEnumeration<SearchResult> results = ldapContext.search(baseDomain, newSearchFilter, searchControls);

            while (results.hasMore()) {
                SearchResult sr = results.next();
                Attributes attributes = sr.getAttributes();

                if (attributes.get(mailAttribute) != null) {
                    userDetails.put((String) attributes.get(mailAttribute).get(), sr.getNameInNamespace());
                }
                if (attributes.get(logonAttribute) != null) {
                    // replace only changes an existing key, so the logon value overrides the DN
                    // stored just above.
                    userDetails.replace((String) attributes.get(mailAttribute).get(), (String) attributes.get(logonAttribute).get());
                }
            }
        }
        catch (NamingException e) {
            LOGGER.log(Level.SEVERE, "Search error: Invalid base domain or search filter", e);
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in Fetch User in LDAPUtil", e);
        }

        return userDetails;
    }

    /**
     * Tries a direct lookup when the user name looks like a DN, then falls back to a subtree
     * search by logon attribute; every failure or miss ends as an empty string.
     */
    public String getUserMailFromAD(String mailAttribute, String logonAttribute, String username) throws NamingException {

        // A comma in the user name is taken as a DN; if this lookup fails or finds no mail,
        // control falls through to the search below.
        if (logonAttribute.equalsIgnoreCase("distinguishedName") || username.contains(",")) {
            try {
                SearchControls searchControls = new SearchControls();
                searchControls.setSearchScope(SearchControls.OBJECT_SCOPE);
                searchControls.setReturningAttributes(new String[] { mailAttribute });
                // OBJECT_SCOPE tests only the entry named by username itself, so the filter merely
                // confirms it is a user or person.
                NamingEnumeration<SearchResult> results = ldapContext.search(username, "(|(objectClass=user)(objectClass=person))", searchControls);

                if (results.hasMore()) {
                    SearchResult searchResult = results.next();
                    if (searchResult.getAttributes().get(mailAttribute) != null) {
                        return (String) searchResult.getAttributes().get(mailAttribute).get();
                    }
                }
            }
            catch (Exception e) {
                LOGGER.log(Level.INFO, "Unable fetch email via Distinguished Name", e);
            }
        }

        try {
            // The empty name reads the root DSE, whose namingContexts lists the directory's
            // top-level suffixes.
            Attributes rootDSE = ldapContext.getAttributes("", new String[] { "namingContexts" });
            Attribute namingContexts = rootDSE.get("namingContexts");

            if (namingContexts == null) {
                return "";
            }

            SearchControls searchControls = new SearchControls();
            searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            searchControls.setReturningAttributes(new String[] { mailAttribute });

            // The user name is escaped so filter metacharacters match literally; e.g. "a*b"
            // becomes "a\2ab" instead of a wildcard.
            String filter = String.format("(&(%s=*)(%s=%s))", mailAttribute, logonAttribute, escapeFilterValue(username));

            if (!Util.isValidFilter(filter)) {
                return "";
            }

            // Only the first naming context is searched and only the first match is used.
            NamingEnumeration<SearchResult> results = ldapContext.search((String) namingContexts.get(0), filter, searchControls);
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

        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Unable fetch email", e);
        }

        // Reached after a caught exception, so callers cannot tell an error from a user without
        // mail.
        return "";
    }

    /**
     * Replaces the five characters special in LDAP filter values with a backslash and two hex
     * digits; e.g. "(x)" becomes "\28x\29". Backslash is escaped too, or an input backslash would
     * start a bogus escape.
     */
    private static String escapeFilterValue(String value) {
        StringBuilder escaped = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\': escaped.append("\\5c"); break;
                case '*': escaped.append("\\2a"); break;
                case '(': escaped.append("\\28"); break;
                case ')': escaped.append("\\29"); break;
                case '\0': escaped.append("\\00"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * True only if the search under baseDomain yields at least one organizational unit or person
     * entry; a missing base raises NamingException and yields false.
     */
    public boolean validateBaseDomain(String baseDomain) {

        try {

            SearchControls searchControls = new SearchControls();
            searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);

            String searchFilter = "(|(objectClass=organizationalUnit)(objectClass=inetOrgPerson)(objectClass=organizationalPerson))";

            NamingEnumeration<SearchResult> results = ldapContext.search(baseDomain, searchFilter, searchControls);

            // The finally block closes the enumeration even after returning, releasing the
            // server-side search.
            try {
                return results.hasMore();
            }
            finally {
                results.close();
            }
        }
        catch (NamingException e) {
            LOGGER.log(Level.SEVERE, "BASE DOMAIN NOT EXIST", e);
        }
        return false;
    }

    /**
     * Runs the caller's filter unchanged and returns the full DN of the first match, or null when
     * nothing matches or the search fails.
     */
    public String getUserLogonAttribute(String baseDomain, String query) {

        try {
            SearchControls searchControls = new SearchControls();
            searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);

            NamingEnumeration<SearchResult> results = ldapContext.search(baseDomain, query, searchControls);

            try {
                if (!results.hasMore()) {
                    return null;
                }

                return results.next().getNameInNamespace();
            }
            finally {
                results.close();
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Unable to fetch user logon attribute", e);
        }
        return null;
    }

    @Override
    public void close() throws Exception {
        // Closing the context hands its connection back to the pool or closes it.
        if (ldapContext != null) {
            ldapContext.close();
        }
    }
}
