/*
 * Rejects an account restore when the parsed account-info XML shows unresolved problems or clashes
 * with app names already in the target account. The validator receives the document at creation or
 * later through the setter. validate then runs four checks in a fixed order and stops at the first
 * DataProcessException: missing lookup pairs, missing non-lookup pairs whose right-hand app is
 * absent, cycles, and existing link or display names. For the lookup-pair and cycle checks, the
 * presence of the tag alone fails the restore, whatever it contains.
 */
package com.zoho.creator.dmo.validator;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AccountRestoreValidator {
    private static final Logger LOGGER = Logger.getLogger(AccountRestoreValidator.class.getName());
    /**
     * Null until it is supplied by the one-argument factory or setAcctInfoDocument, and validate
     * refuses to run while it is null.
     */
    private Document acctInfoDocument;

    private AccountRestoreValidator() {
    }

    private AccountRestoreValidator(Document acctInfoDocument) {
        this.acctInfoDocument = acctInfoDocument;
    }

    public static AccountRestoreValidator newInstance(Document acctInfoDocument) {
        return new AccountRestoreValidator(acctInfoDocument);
    }

    /**
     * An instance made this way needs setAcctInfoDocument before validate is called.
     */
    public static AccountRestoreValidator newInstance() {
        return new AccountRestoreValidator();
    }

    public void setAcctInfoDocument(Document acctInfoDocument) {
        this.acctInfoDocument = acctInfoDocument;
    }

    public void validate() throws Exception {
        if (Objects.isNull(acctInfoDocument)) {
            // Throws a plain Exception here, unlike the checks below, which throw
            // DataProcessException.
            throw new Exception("Account Info Document cannot be null");
        }
        checkMissingLookupPairs();
        checkMissingNonLookupPairs();
        checkCycles();
        checkExistingAppNames();
    }

    private void checkMissingLookupPairs() throws Exception {
        // getElementsByTagName searches the whole document, so a matching tag at any depth fails
        // the restore, even an empty one.
        NodeList nodeList = acctInfoDocument.getElementsByTagName("missing-lookup-pairs");
        if (nodeList.getLength() > 0) {
            throw new DataProcessException("Found Missing Lookup Pairs in Account Info file. Contact Support team");
        }
    }

    private void checkMissingNonLookupPairs() throws Exception {
        // The account's app link names are fetched before the tag is examined, even when the
        // document has no such pairs.
        List<String> allAppLinkNames = BackupRestoreUtil.getAllAppLinkNames();
        NodeList nodeList = acctInfoDocument.getElementsByTagName("missing-non-lookup-pairs");
        if (nodeList.getLength() > 0) {
            // Only the first missing-non-lookup-pairs element is examined, and each pair inside it
            // must name a right-hand app that the account already has.
            Element element = (Element) nodeList.item(0);
            NodeList pairNodeList = element.getElementsByTagName("pair");
            for (int i = 0; i < pairNodeList.getLength(); i++) {
                Element pairTag = (Element) pairNodeList.item(i);
                NodeList rightTag = pairTag.getElementsByTagName("right");
                // The text of the first right element is the app link name compared. A pair whose
                // right app already exists in the account passes.
                String rightApp = rightTag.item(0).getTextContent();
                if (!allAppLinkNames.contains(rightApp)) {
                    throw new DataProcessException(
                            "Found Missing Non Lookup Pairs in Account Info file. Contact Support team");
                }
            }
        }
    }

    private void checkCycles() throws Exception {
        NodeList nodeList = acctInfoDocument.getElementsByTagName("cycles");
        if (nodeList.getLength() > 0) {
            throw new DataProcessException("Found Cycles in Account Info file. Contact Support Team");
        }
    }

    private void checkExistingAppNames() throws Exception {
        Map<Long, Pair<String, String>> allAppIdVsNamePairs = BackupRestoreUtil.getAllAppIdVsNamePairs(); // <AppId, Pair<AppDisplayName, AppLinkName>>
        Map<String, String> appLinkNameVsAppDispNames = BackupRestoreUtil.getAppLinkNameVsDisplayNames(acctInfoDocument); // <AppLinkName, AppDisplayName>

        // If either side has no apps there can be no clash, so the check ends early.
        if (appLinkNameVsAppDispNames.isEmpty() || allAppIdVsNamePairs.isEmpty()) {
            return;
        }

        List<String> alreadyPresentLinkNames = new ArrayList<>();
        List<String> alreadyPresentDispNames = new ArrayList<>();

        for (Map.Entry<Long, Pair<String, String>> entry : allAppIdVsNamePairs.entrySet()) {
            Pair<String, String> pair = entry.getValue();
            String dispName = pair.getLeft();
            String linkName = pair.getRight();

            // Link names are matched against the map's keys and display names against its values,
            // independently. An existing app with a different link name but the same display name
            // is still reported.
            if (appLinkNameVsAppDispNames.containsKey(linkName)) {
                alreadyPresentLinkNames.add(linkName);
            }
            if (appLinkNameVsAppDispNames.containsValue(dispName)) {
                alreadyPresentDispNames.add(dispName);
            }
        }

        // All clashes are gathered before throwing, so one message lists every conflicting name,
        // display names first.
        if (!alreadyPresentDispNames.isEmpty() || !alreadyPresentLinkNames.isEmpty()) {
            StringBuilder errorMessageBuilder = new StringBuilder("Found existing apps with the following names in the target account: ");

            if (!alreadyPresentDispNames.isEmpty()) {
                errorMessageBuilder.append("Display Names: ").append(String.join(", ", alreadyPresentDispNames)).append(". ");
            }
            if (!alreadyPresentLinkNames.isEmpty()) {
                errorMessageBuilder.append("Link Names: ").append(String.join(", ", alreadyPresentLinkNames)).append(". ");
            }

            String errorMessage = errorMessageBuilder.toString();
            // The message is logged at SEVERE and then carried by the thrown exception.
            LOGGER.log(Level.SEVERE, errorMessage);
            throw new DataProcessException(errorMessage);
        }
    }
}
