/*
 * Carries a company's name and its logo and favicon file names, and converts them to and from a
 * company-details XML document. constructCompanyInfoXML writes only the fields that are set, and
 * removes the leading time prefix from each file name. The Document constructor reads the same
 * tags and gives each file name a new prefix built from the current milliseconds. A round trip
 * therefore keeps the company name but replaces the prefix on each file name.
 */
package com.zoho.creator.dmo.backup;

import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CompanyInfo {
    private String companyName;
    private String logoFileName;
    private String faviconFileName;

    public CompanyInfo() {
    }

    public CompanyInfo(Document companyInfoDoc) {
        processCompanyInfo(companyInfoDoc);
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setLogoFileName(String logoFileName) {
        this.logoFileName = logoFileName;
    }

    public void setFaviconFileName(String faviconFileName) {
        this.faviconFileName = faviconFileName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogoFileName() {
        return logoFileName;
    }

    public String getFaviconFileName() {
        return faviconFileName;
    }

    public Document constructCompanyInfoXML() throws Exception {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        Document companyDetailsDoc = documentBuilder.newDocument();
        Element companyDetailsTag = companyDetailsDoc.createElement("company-details");
        companyDetailsDoc.appendChild(companyDetailsTag);

        // A null field produces no element, so parsing the result leaves that field null.
        if(Objects.nonNull(this.companyName)) {
            Element elementCompanyName = companyDetailsDoc.createElement("company-name");
            elementCompanyName.appendChild(companyDetailsDoc.createTextNode(this.companyName));
            companyDetailsTag.appendChild(elementCompanyName);
        }

        // File names are stored with a "<millis>_" prefix, which is stripped here
        if(Objects.nonNull(this.logoFileName)) {
            Element elementLogo = companyDetailsDoc.createElement("logo");
            // Example: "123_logo.png" is written as "logo.png", and "a_b_c.png" becomes "b_c.png",
            // since only text up to the first underscore is dropped. A name with no underscore is
            // written whole, because indexOf returns -1 and the substring starts at 0.
            elementLogo.appendChild(companyDetailsDoc.createTextNode(this.logoFileName.substring(this.logoFileName.indexOf("_") + 1)));
            companyDetailsTag.appendChild(elementLogo);
        }

        if(Objects.nonNull(this.faviconFileName)) {
            Element elementFavicon = companyDetailsDoc.createElement("favicon");
            elementFavicon.appendChild(companyDetailsDoc.createTextNode(this.faviconFileName.substring(this.faviconFileName.indexOf("_") + 1)));
            companyDetailsTag.appendChild(elementFavicon);
        }

        return companyDetailsDoc;
    }

    /**
     * Uses the first element with each tag anywhere in the document. An empty element has no first
     * child, so reading its value throws. The logo prefix is the time taken on entry.
     */
    private void processCompanyInfo(Document companyInfoDoc) {
        Long timeTildeFileName = System.currentTimeMillis();
        NodeList nodeList;
        Node node;

        nodeList = companyInfoDoc.getElementsByTagName("company-name");
        if (nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if (node != null) {
                companyName = node.getFirstChild().getNodeValue();
            }
        }

        nodeList = companyInfoDoc.getElementsByTagName("logo");
        if (nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if (node != null) {
                logoFileName = timeTildeFileName + "_" + node.getFirstChild().getNodeValue();
            }
        }

        nodeList = companyInfoDoc.getElementsByTagName("favicon");
        if (nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if (node != null) {
                // Wait for the clock to move on so the favicon prefix differs from the logo prefix
                Long newTimeMillisForFileName = System.currentTimeMillis();
                // Spins without sleeping until System.currentTimeMillis() returns a different
                // value, even when no logo was read. Example: with an entry time of 500, the logo
                // is "500_a.png" and the favicon gets a later value such as "501_b.ico".
                while (timeTildeFileName.equals(newTimeMillisForFileName)) {
                    newTimeMillisForFileName = System.currentTimeMillis();
                }
                timeTildeFileName = newTimeMillisForFileName;
                faviconFileName = timeTildeFileName + "_" + node.getFirstChild().getNodeValue();

            }
        }
    }
}
