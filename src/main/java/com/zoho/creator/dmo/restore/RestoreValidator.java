/*
 * Checks a parsed account metadata XML document before a restore. It throws DataProcessException
 * if there are missing lookup pairs, if there are missing non-lookup pairs whose right app is not
 * among the given app link names, or if there are cycles. The checks run in that order and the
 * first failure stops the rest. The single-argument overload passes null app names, so the
 * non-lookup check can never fail through it.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.clib.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RestoreValidator {
    public static void validateAccountRestore(Document acctInfoDocument) throws Exception{
        validateAccountRestore(acctInfoDocument,null);
    }

    public static void validateAccountRestore(Document acctInfoDocument,List<String> allAppLinkNames) throws Exception {
        checkMissingLookupPairs(acctInfoDocument);
        checkMissingNonLookupPairs(acctInfoDocument,allAppLinkNames);
        checkCycles(acctInfoDocument);
    }

    private static void checkMissingLookupPairs(Document acctInfoDocument) throws Exception {
        // getElementsByTagName searches the whole document, so even one empty element with this
        // name fails the restore.
        NodeList nodeList = acctInfoDocument.getElementsByTagName("missing-lookup-pairs");
        if(nodeList.getLength() > 0){
            throw new DataProcessException("Found Missing Lookup Pairs in Account Meta file. Contact Support team");
        }
    }

    private static void checkMissingNonLookupPairs(Document acctInfoDocument,List<String> allAppLinkNames) throws Exception {
        NodeList nodeList = acctInfoDocument.getElementsByTagName("missing-non-lookup-pairs");
        String leftApp, rightApp;
        if(nodeList.getLength() > 0){
            List<Pair<String,String>> mandatoryNonLookupPairs = new ArrayList<>();
            // Only the first missing-non-lookup-pairs element is read.
            Element element = (Element) nodeList.item(0);
            NodeList pairNodeList = element.getElementsByTagName("pair");
            for(int i=0; i<pairNodeList.getLength();i++){
                Element pairTag = (Element) pairNodeList.item(i);
                NodeList leftTag = pairTag.getElementsByTagName("left");
                // Each pair needs a left and a right child. If either is missing, item(0) returns
                // null and the call fails.
                leftApp = leftTag.item(0).getTextContent();
                NodeList rightTag = pairTag.getElementsByTagName("right");
                rightApp = rightTag.item(0).getTextContent();
                // A pair counts only when its right app is not in the list. For example, with
                // names ["crm","hr"], right "inv" fails the restore, while right "hr" is ignored.
                if(Objects.nonNull(allAppLinkNames) && !allAppLinkNames.contains(rightApp)){
                    mandatoryNonLookupPairs.add(new Pair(leftApp,rightApp));
                }
            }
            if(mandatoryNonLookupPairs.size() > 0){
                throw new DataProcessException("Found Missing Non Lookup Pairs in Account Meta file. Contact Support team");
            }
        }
    }

    private static void checkCycles(Document acctInfoDocument) throws Exception {
        NodeList nodeList = acctInfoDocument.getElementsByTagName("cycles");
        // Like the lookup check, any cycles element anywhere in the document rejects the restore.
        if(nodeList.getLength() > 0){
            throw new DataProcessException("Found Cycles in Account Meta file. Contact Support Team");
        }
    }
}
