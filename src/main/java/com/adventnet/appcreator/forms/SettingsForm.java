/*
 * Struts ActionForm that holds domain and login settings: a domain name, an iterator over
 * OrgDomain entries, login, logout and change-password URLs, an algorithm name, a public key, a
 * verification code and a validation type. Every member is a getter or setter over its own field,
 * with nothing computed or checked between them. Several getters declare IAMException but only
 * return the stored value, so callers must handle the checked exception even though these bodies
 * never throw it.
 */
package com.adventnet.appcreator.forms;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.OrgDomain;

import java.util.Iterator;

import org.apache.commons.collections.IteratorUtils;
import org.apache.struts.action.ActionForm;

public class SettingsForm extends ActionForm
{
        private String domainName = null;
	/**
	 * Defaults to an empty iterator rather than null, so callers can loop over it without a null
	 * check. An Iterator is single-pass, so once a caller has walked it, later calls to
	 * getDomainList return the same exhausted iterator.
	 */
	private Iterator<OrgDomain> domainList = IteratorUtils.emptyIterator();

        private String loginUrl = null;
        private String logoutUrl = null;
        private String algorithm = null;
        private String publicKey = null;
        private String changePwUrl = null;
    private String verCode = null;
    private String validationType = null;

    public String getValidationType()
    {
        return validationType;
    }

    public void setValidationType(String validationType)
    {
        this.validationType = validationType;
    }

    public String getVerCode()
    {
        return verCode;
    }

    public void setVerCode(String verCode)
    {
        this.verCode = verCode;
    }

    /**
     * Declares IAMException only; the body just returns the field, which stays null until
     * setChangePwUrl is called.
     */
    public String getChangePwUrl() throws IAMException
        {
            return changePwUrl;
        }

        public void setChangePwUrl(String changePwUrl)
        {
            this.changePwUrl = changePwUrl;
        }

        public String getDomainName()
        {
            return domainName;
        }

        public void setDomainName(String domainName)
        {
            this.domainName = domainName;
        }
        /**
         * Returns the stored iterator itself, not a fresh one.
         */
        public Iterator<OrgDomain> getDomainList() throws IAMException
        {
            return domainList;
        }

        public void setDomainList(Iterator<OrgDomain> domainList)
        {
            this.domainList = domainList;
        }

        public String getLoginUrl() throws IAMException
        {
            return loginUrl;
        }

        public void setLoginUrl(String loginUrl)
        {
            this.loginUrl = loginUrl;
        }

        public String getLogoutUrl() throws IAMException
        {
            return logoutUrl;
        }

        public void setLogoutUrl(String logoutUrl)
        {
            this.logoutUrl = logoutUrl;
        }

        public String getAlgorithm() throws IAMException
        {
            return algorithm;
        }

        public void setAlgorithm(String algorithm)
        {
            this.algorithm = algorithm;
        }

        public String getPublicKey() throws IAMException
        {
            return publicKey;
        }

        public void setPublicKey(String publicKey)
        {
            this.publicKey = publicKey;
        }
}
