/*
 * Checks an account-info XML document before an account restore and throws DataProcessException if
 * the document records unresolved dependencies. The two-argument form runs three tag checks in
 * order: any missing-lookup-pairs element fails; missing non-lookup pairs fail only when their
 * right-hand app is absent from the supplied link names; and any cycles element fails. The
 * one-argument form passes null names, so non-lookup pairs never cause a failure there.
 */
package com.zoho.creator.dmo.validator;

import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.clib.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RestoreValidator {

  public static void validateAccountRestore(Document acctInfoDocument) throws Exception {
    validateAccountRestore(acctInfoDocument, null);
  }

  public static void validateAccountRestore(Document acctInfoDocument, List<String> allAppLinkNames)
      throws Exception {
    checkMissingLookupPairs(acctInfoDocument);
    checkMissingNonLookupPairs(acctInfoDocument, allAppLinkNames);
    checkCycles(acctInfoDocument);
  }

  private static void checkMissingLookupPairs(Document acctInfoDocument) throws Exception {
    NodeList nodeList = acctInfoDocument.getElementsByTagName("missing-lookup-pairs");
    // The element's presence alone fails the check, whatever it contains.
    if (nodeList.getLength() > 0) {
      throw new DataProcessException(
          "Found Missing Lookup Pairs in Account Meta file. Contact Support team");
    }
  }

  private static void checkMissingNonLookupPairs(Document acctInfoDocument,
      List<String> allAppLinkNames) throws Exception {
    NodeList nodeList = acctInfoDocument.getElementsByTagName("missing-non-lookup-pairs");
    if (nodeList.getLength() > 0) {
      List<Pair<String, String>> mandatoryNonLookupPairs = new ArrayList<>();
      // Only the first missing-non-lookup-pairs element is examined, and each of its pairs is read
      // through its first left and first right child.
      Element element = (Element) nodeList.item(0);
      NodeList pairNodeList = element.getElementsByTagName("pair");
      for (int i = 0; i < pairNodeList.getLength(); i++) {
        Element pairTag = ((Element) pairNodeList.item(i));
        NodeList leftTag = pairTag.getElementsByTagName("left");
        String leftApp = leftTag.item(0).getTextContent();
        NodeList rightTag = pairTag.getElementsByTagName("right");
        String rightApp = rightTag.item(0).getTextContent();
        // Example: a pair with left A and right B is collected when the names are [A, C], because
        // B is not in the list; with names [A, B] it is ignored.
        if (Objects.nonNull(allAppLinkNames) && !allAppLinkNames.contains(rightApp)) {
          mandatoryNonLookupPairs.add(new Pair<String, String>(leftApp, rightApp));
        }
      }
      if (mandatoryNonLookupPairs.size() > 0) {
        throw new DataProcessException(
            "Found Missing Non Lookup Pairs in Account Meta file. Contact Support team");
      }
    }
  }

  private static void checkCycles(Document acctInfoDocument) throws Exception {
    NodeList nodeList = acctInfoDocument.getElementsByTagName("cycles");
    if (nodeList.getLength() > 0) {
      throw new DataProcessException("Found Cycles in Account Meta file. Contact Support Team");
    }
  }
}
