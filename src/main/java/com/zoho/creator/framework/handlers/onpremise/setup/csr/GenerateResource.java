/*
 * Builds a certificate signing request from the current HTTP request's parameters and returns it
 * as a single downloadable zip. fetchAll reads the subject fields and checks that every required
 * one is present and that the country name maps to a code. It then fills a
 * CertificateSigningRequest and has CertificateUtil write its output into an in-memory zip stream.
 * A missing input and a generation failure are both logged and raised as an ICRESTException with
 * the same localized message; only the error code differs.
 */
package com.zoho.creator.framework.handlers.onpremise.setup.csr;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.cert.CertificateSigningRequest;
import com.zoho.creator.cert.CertificateUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;

public class GenerateResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(GenerateResource.class
            .getName());

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri uri)
            throws ICRESTException {
        // Inputs come from the servlet request bound to the current thread, not from the uri
        // argument, which this method never reads.
        HttpServletRequest currentRequest = SecurityUtil.getCurrentRequest();
        String commonName = currentRequest.getParameter("commonName");
        // Subject alternative names can have several values and are optional: the check below
        // leaves them out, so a null array goes straight to the request object.
        String[] san = currentRequest.getParameterValues("subjectAlternativeNames");
        String organization = currentRequest.getParameter("organization");
        String organizationUnit = currentRequest.getParameter("organizationUnit");
        String city = currentRequest.getParameter("city");
        String state = currentRequest.getParameter("state");
        String country = currentRequest.getParameter("country");
        // Assigned only inside the condition below. Because && short-circuits, the country lookup
        // runs only after every other required field is non-null, and a country name with no known
        // code takes the failure path just like a missing field.
        String countryCode = null;
        ResourceBundle resourceBundle = ResourceBundle
                .getBundle("BuilderMessages", currentRequest.getLocale());
        if(commonName!=null && organization!=null && organizationUnit!=null
                && city!=null && state!=null && country!=null &&
                ((countryCode = CertificateUtil.getCountryCodeFromName(country)) != null)){
            CertificateSigningRequest csr = new CertificateSigningRequest();
            csr.setCommonName(commonName);
            csr.setSubjectAlternativeNames(san);
            csr.setOrganization(organization);
            csr.setOrganizationUnit(organizationUnit);
            csr.setCity(city);
            csr.setState(state);
            csr.setCountry(countryCode);
            // The pattern keeps only month abbreviation, day, hour and minute, so two requests in
            // the same minute get the same file name. It serves as the base name passed to the
            // generator and, with .zip appended, as the download name.
            String timestamp = new SimpleDateFormat("MMM-dd_HH-mm").format(new Date());
            String zipFileName = "CSR_"+timestamp;
            String zipFileNameWithExtension = zipFileName+".zip";
            ArrayList<ResourceObject> resourceList = new ArrayList<>();
            try(ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ZipOutputStream zipOut = new ZipOutputStream(baos)){
                    CertificateUtil.generateCertificateSigningRequest(csr, zipOut,zipFileName);
                    // finish writes the zip's trailing directory into baos now. The
                    // try-with-resources close runs only after toByteArray, so without this call
                    // the returned bytes would be an incomplete archive.
                    zipOut.finish();
                    byte[] zipBytes = baos.toByteArray();
                    DownloadableResourceObject downloadableResourceObject = new DownloadableResourceObject(zipFileNameWithExtension, "application/zip", zipBytes);
                    resourceList.add(downloadableResourceObject);
            }
            catch (Exception e){
                // Any exception from generation or packaging, checked or not, is logged with its
                // stack trace and replaced by a GENERAL_ERROR whose text comes from the locale's
                // message bundle.
                LOGGER.log(Level.SEVERE,"Exception Occured While Generating Certificate Signing Request: ", e);
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                icrestException.setCustomErrorMessage(resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.csrissue"));
                throw icrestException;
            }
            return resourceList;
        }
        // Reached when a required field is null or the country is unknown. Subject alternative
        // names are not logged, and the exception uses UNSUPPORTED_OPERATION rather than
        // GENERAL_ERROR.
        LOGGER.log(Level.SEVERE,"Insufficient inputs for generating csr. " +
                        "Values provided: CommonName - {0}, OrganizationName - {1}, OrganizationUnit - {2}, City - {3}, State - {4}, Country - {5}",
                new Object[]{commonName, organization, organizationUnit, city, state, country});
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        icrestException.setCustomErrorMessage(resourceBundle.getString("zc.accountsetup.builder.appcreator.ssl.error.csrissue"));
        throw icrestException;
    }
}
