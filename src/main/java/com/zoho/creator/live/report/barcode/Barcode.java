package com.zoho.creator.live.report.barcode;

import com.zoho.creator.live.report.barcode.BarcodeGenerator.BARCODETYPES;

import java.util.Arrays;
import java.util.List;

/**
 * This class encapsulates a barcode. This class allows changing the 
 * text value and angle of rotation of the barcode after instantiating the object.
 *
 */
public class Barcode {

    public enum BarcodeRotation{
        BARCODEROTATE0DEGREES(0),BARCODEROTATE90DEGREES(90),BARCODEROTATE180DEGREES(180),BARCODEROTATE270DEGREES(270);
        private int rotation = 0;
        /**
         * The degree value is passed unchanged to the bitmap canvas as its orientation.
         */
        private BarcodeRotation(int rotation)
        {
            this.rotation = rotation;
        }
        public int getRotation()
        {
            return rotation;
        }
    }
    private BARCODETYPES barcodeType = null;
    /**
     * Never null: the setter ignores null, so generate calls getRotation without a check.
     */
    private BarcodeRotation barcodeRotation = BarcodeRotation.BARCODEROTATE0DEGREES;
    private String text =null;
    private String errorCorrection = null;
  
    /**
     * Entries must match the constant names of BarcodeGenerator's error correction enum, because
     * generate converts the stored string with valueOf. Matching is case-sensitive, so "l" is
     * ignored.
     */
    public static final List<String> ERROR_CORRECTION_LEVELS = Arrays.asList("L","M","H","Q");
    
    /**
     * A Barcode object is instantiated.
     * @param barcode_type - The type of barcode to be generated.
     * @param text - The value to be encoded in the barcode.
     */
    public Barcode(BARCODETYPES barcode_type, String text) {
        this.barcodeType = barcode_type;
        this.text = text;
    }
    
    /**
     * Returns Error Correction for the barcode to be generated.
     */
    public String getErrorCorrection()
     {
        return errorCorrection;
     }    
    /**
     * Sets the error correction for the barcode to be generated.
     * @param errorCorrection - One of <code>L, M, H, Q</code>; other values are ignored.
     */
    public void setErrorCorrection(String errorCorrection) {
        // Like the other setters, this does nothing while the type is null. A Barcode built with a
        // null type therefore keeps its constructor text, the default rotation and no error
        // correction.
        if (this.barcodeType != null && ERROR_CORRECTION_LEVELS.contains(errorCorrection)) {
            this.errorCorrection = errorCorrection;
        }
    }
    
    /**
     * Returns the type of barcode to be generated.
     */
    public BARCODETYPES getBarcodeType() {
        return barcodeType;
    }

    /**
     * Sets the type of barcode to be generated.
     * @param barcodeType - Can be one of <code> EAN_8, EAN_13, UPC_A, UPC_E, QR_CODE, CODE_128 </code>
     */
    public void setBarcodeType(BARCODETYPES barcodeType) {
        // Null is ignored, so once a type is set it stays non-null.
        if (barcodeType != null) {
            this.barcodeType = barcodeType;
        }
    }

    /**
     * Returns the rotation at which the barcode is to be generated.
     */
    public BarcodeRotation getBarcodeRotation() {
        return barcodeRotation;
    }

    /**
     * Sets the rotation at which the barcode is to be generated. 
     * The value of the rotation can be <code> BARCODEROTATE0DEGREES, 
     * BARCODEROTATE90DEGREES,BARCODEROTATE180DEGREES, BARCODEROTATE270DEGREES</code>
     * @param barcodeRotation - The rotation to apply; null is ignored.
     */
    public void setBarcodeRotation(BarcodeRotation barcodeRotation) {
        if (barcodeType != null && barcodeRotation != null) {
            this.barcodeRotation = barcodeRotation;
        }
    }

    /**
     * Returns the actual message value in barcode.
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the actual message value in barcode.
     */
    public void setText(String text) {
        if (barcodeType != null) {
            this.text = text;
        }
    }
 
}
