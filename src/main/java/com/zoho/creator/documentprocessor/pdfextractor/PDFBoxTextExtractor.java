/*
 * Extracts text from one page through a PDFBoxPositionStripper. Also provides static float
 * comparisons with a tolerance of unitSpace times percent, which PDFBoxTextBlock uses for its cut
 * decisions.
 */
package com.zoho.creator.documentprocessor.pdfextractor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.json.JSONArray;

public class PDFBoxTextExtractor extends PDFTextExtractor {
    PDFBoxPositionStripper stripper;
    PDDocument pdDocument;
    Integer pageNumber;

    public PDFBoxTextExtractor(PDFBoxPositionStripper stripper, PDDocument pdDocument, Integer pageNumber) {
        this.stripper = stripper;
        this.pdDocument = pdDocument;
        this.pageNumber = pageNumber;
    }

    @Override
    public PDFDocumentPageBean extractPageText() throws Exception {
        PDFDocumentPageBean pdfDcoumentPageBean = new PDFDocumentPageBean();

        String extractedText = stripper.getProcessedText(pdDocument, pageNumber);

        pdfDcoumentPageBean.setText(extractedText);
        pdfDcoumentPageBean.setTotalCharacters(extractedText.length());
        pdfDcoumentPageBean.addKeywords(new JSONArray(this.stripper.getKeywordsList()));
        return pdfDcoumentPageBean;
    }

    /**
     * Example: isEqual(10, 13, 4, 1) is true because the difference 3 is within 4. moreOrEqual and
     * lessOrEqual also accept a strict a > b or a < b, and isBetween also accepts values strictly
     * inside start..end.
     */
    public static Boolean isEqual(Float a, Float b, Float unitSpace, Float percent){
        Float threshold = unitSpace * percent;
        return Math.abs(a - b) <= threshold;
    }

    public static Boolean moreOrEqual(Float a, Float b, Float unitSpace, Float percent){
        Float threshold = unitSpace * percent;
        return Math.abs(a - b) <= threshold || a > b;
    }

    public static Boolean lessOrEqual(Float a, Float b, Float unitSpace, Float percent){
        Float threshold = unitSpace * percent;
        return Math.abs(a - b) <= threshold || a < b;
    }

    public static boolean isBetween(Float start, Float value, Float end, float unitSpace, float percent) {
        Float threshold = unitSpace * percent;
        return Math.abs(start - value) <= threshold || Math.abs(value - end) <= threshold || (start < value && value < end);
    }
}
