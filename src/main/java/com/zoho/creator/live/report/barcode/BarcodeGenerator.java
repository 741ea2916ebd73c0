/*
 * Turns a Barcode description into a BufferedImage, and checks beforehand whether its text can be
 * encoded. generate reads the text, type and rotation. It draws EAN-8, EAN-13, UPC-A, UPC-E and
 * Code 128 with barcode4j beans onto a grayscale bitmap canvas, and draws QR codes with ZXing,
 * turning the bit matrix into pixels through toBufferedImage. validateMessage applies length,
 * character and check-digit rules for each type, and for QR it trial-encodes at the chosen error
 * correction level. Both methods write the text and type into shared fields and turn every
 * exception into a log entry, so a failure shows up only as a false result or an unchanged image.
 */
package com.zoho.creator.live.report.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;

import java.awt.image.BufferedImage;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.krysalis.barcode4j.ChecksumMode;
import org.krysalis.barcode4j.impl.AbstractBarcodeBean;
import org.krysalis.barcode4j.impl.code128.Code128Bean;
import org.krysalis.barcode4j.impl.code128.Code128LogicImpl;
import org.krysalis.barcode4j.impl.upcean.EAN13Bean;
import org.krysalis.barcode4j.impl.upcean.EAN13LogicImpl;
import org.krysalis.barcode4j.impl.upcean.EAN8Bean;
import org.krysalis.barcode4j.impl.upcean.EAN8LogicImpl;
import org.krysalis.barcode4j.impl.upcean.UPCABean;
import org.krysalis.barcode4j.impl.upcean.UPCALogicImpl;
import org.krysalis.barcode4j.impl.upcean.UPCEBean;
import org.krysalis.barcode4j.impl.upcean.UPCELogicImpl;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;

/**
 * This Class generates a Barcode (one-dimensional) or a QR Code (two-dimensional).
 *
 */
public class BarcodeGenerator {
	
	/**
	 * Records are logged under the java.awt.image.BufferedImage logger name rather than this
	 * class's name, so logging settings meant for this output must target that name.
	 */
	private static final Logger LOGGER = Logger.getLogger(BufferedImage.class.getName());
    /**
     * Specifies the height of the 1-D barcode
     */
    public static final int ONEDIMENSIONALBARCODEHEIGHT = 200;
    /**
     * Exact length of a UPC_A Barcode
     */
    public static final int UPC_A_BARCODELENGTH = 12;
    /**
     * Exact length of a UPC_E Barcode
     */
    public static final int UPC_E_BARCODELENGTH = 8;
    /**
     * Exact length of a EAN_8 Barcode
     */
    public static final int EAN_8_BARCODELENGTH = 8;
    /**
     * Exact length of a EAN_13 Barcode
     */
    public static final int EAN_13_BARCODELENGTH = 13;
    /**
     * Checksum Index of the UPC_A Barcode
     */
    public static final int UPC_A_CHECKSUMINDEX= 11;
    /**
     * Checksum Index of the UPC_E Barcode
     */
    public static final int UPC_E_CHECKSUMINDEX = 7;
    /**
     * Checksum Index of the EAN_8 Barcode
     */
    public static final int EAN_8_CHECKSUMINDEX = 7;
    /**
     * Checksum Index of the EAN_13 Barcode
     */
    public static final int EAN_13_CHECKSUMINDEX = 12;
    /**
     * Maximum length of a QR Barcode
     */
    public static final int QR_BARCODELENGTH = 2953;
    /**
     * Maximum length of a CODE 128 Barcode
     */
    public static final int CODE_128_BARCODELENGTH = 48;
    /**
     * width and height are set only on the QR path, to 500 each. dpi is chosen per 1-D type in
     * generate and feeds both the canvas resolution and getBarHeight.
     */
    private int width;
    private int height;
    private int dpi;
    private Barcode barcode;
    
    /**
     * msg and barcodeType are rewritten by both generate and validateMessage on every call. image
     * keeps what generate last rendered, so a later call that throws or renders nothing returns
     * the earlier image, or null if none was made.
     */
    private String msg = null;
    private BARCODETYPES barcodeType = null;
    private BufferedImage image = null;

    /**
     * BarcodeGenerator object is created with a barcode passed as an argument.
     * @param barcode Barcode to be rendered
     */
    public BarcodeGenerator(Barcode barcode) {
        // The barcode may be null; generate then returns the image field, which is null on a fresh
        // instance, and validateMessage returns false.
        this.barcode = barcode;
    }

    /**
     * Maps the error correction level names to the ZXing error correction levels.
     */
    private enum ErrorCorrection {
        /**
         * The constant names are looked up with valueOf from the barcode's error-correction
         * string, so only exactly "H", "M", "Q" or "L" is accepted. Any other string, including a
         * lowercase one, makes valueOf throw IllegalArgumentException.
         */
        H(ErrorCorrectionLevel.H),
        M(ErrorCorrectionLevel.M),
        Q(ErrorCorrectionLevel.Q),
        L(ErrorCorrectionLevel.L);
        
        private ErrorCorrectionLevel correctionLevel;
     
        private ErrorCorrection(ErrorCorrectionLevel correctionLevel) {
            this.correctionLevel = correctionLevel;
        }
        
        public ErrorCorrectionLevel getErrorCorrection() {
            return correctionLevel;
        }
    }
    public enum BARCODETYPES {
        

        /**
         * Each type pairs a numeric code from 1 to 6 with a ZXing format; within this class only
         * the QR path passes the format to an encoder.
         */
        EAN_8(1, BarcodeFormat.EAN_8),
        EAN_13(2, BarcodeFormat.EAN_13),
        UPC_A(3, BarcodeFormat.UPC_A),
        UPC_E(4, BarcodeFormat.UPC_E),
        QR_CODE(5, BarcodeFormat.QR_CODE),
        CODE_128(6, BarcodeFormat.CODE_128);
        private BarcodeFormat barcodeFormat = null;
        private int barcodeType = -1;

        private BARCODETYPES(int barcodeType, BarcodeFormat barcodeFormat) {
            this.barcodeFormat = barcodeFormat;
            this.barcodeType = barcodeType;
        }

        public BarcodeFormat getBarcodeFormat() {
            return barcodeFormat;
        }

        public int getBarcodeType() {
            return barcodeType;
        }

        /**
         * Searches the six constants in turn for the numeric code; a code with no match, such as 0
         * or 7, returns null, which callers must handle.
         */
        public static BARCODETYPES getPropertyWithType(int barcodeType) {
            for (BARCODETYPES property : BARCODETYPES.values()) {
                if (barcodeType == property.getBarcodeType()) {
                    return property;
                }
            }
            return null;
        }
    }

    /**
     * Generates a Barcode or a QR code based on the specifications given in
     * the object of type Barcode.
     */
    public BufferedImage generate() {
        // Hints are filled only for QR, where they carry the error correction level to ZXing.
        Hashtable<EncodeHintType, Object> hashTable = new Hashtable();
        BitmapCanvasProvider bitmapProvider = null;
                
        AbstractBarcodeBean barcodeBean = null;
        if (barcode != null) {
            msg = barcode.getText();
            barcodeType = barcode.getBarcodeType();
            // Rotation is read before the text and type checks and reaches only the barcode4j
            // canvas, as its orientation, so QR output is never rotated.
            int rotate = barcode.getBarcodeRotation().getRotation();
            if (msg != null && barcodeType != null) {
                try {
                    // Each 1-D case picks a resolution and a bean and builds an anti-aliased
                    // grayscale canvas, and drawing happens after the switch. The QR case renders
                    // directly instead.
                    switch (barcodeType) {
                        case  EAN_8:
                        			dpi = 442;
                                    barcodeBean = new EAN8Bean();
                                    // getBarHeight reads the bean's text height, so the 2.0 font
                                    // size must be set before it is called; otherwise the default
                                    // text height would be subtracted.
                                    barcodeBean.setFontSize(2.0);
                                    barcodeBean.setBarHeight(getBarHeight(dpi,ONEDIMENSIONALBARCODEHEIGHT,barcodeBean));
                                    bitmapProvider = new BitmapCanvasProvider(dpi, BufferedImage.TYPE_BYTE_GRAY, true,rotate);
                                    break;
                            
                        case EAN_13:
                        			dpi = 334;
                                    barcodeBean = new EAN13Bean();
                                    barcodeBean.setBarHeight(getBarHeight(dpi,ONEDIMENSIONALBARCODEHEIGHT,barcodeBean));
                                    bitmapProvider = new BitmapCanvasProvider(dpi, BufferedImage.TYPE_BYTE_GRAY, true,rotate);
                                    break;
                
                        case UPC_A:
                        			dpi = 334;
                                    barcodeBean = new UPCABean();
                                    barcodeBean.setBarHeight(getBarHeight(dpi,ONEDIMENSIONALBARCODEHEIGHT,barcodeBean));
                                    bitmapProvider = new BitmapCanvasProvider(dpi, BufferedImage.TYPE_BYTE_GRAY, true,rotate);
                                    break;
                               
                        case UPC_E:
                        			dpi = 542;
                                    barcodeBean = new UPCEBean();
                                    barcodeBean.setFontSize(2.0);
                                    barcodeBean.setBarHeight(getBarHeight(dpi,ONEDIMENSIONALBARCODEHEIGHT,barcodeBean));
                                    bitmapProvider = new BitmapCanvasProvider(dpi, BufferedImage.TYPE_BYTE_GRAY, true,rotate);
                                    break;
                        
                        case QR_CODE:
                                    height = 500;
                                    width = 500;
                                    // A missing level defaults to L and is written back into the
                                    // Barcode, so the caller's object reports L after this call.
                                    if (barcode.getErrorCorrection() == null) {
                                        barcode.setErrorCorrection("L");
                                    }
                                    // valueOf throws for an unknown level name, and the catch
                                    // below then leaves image as it was.
                                    hashTable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrection.valueOf(barcode.getErrorCorrection()).getErrorCorrection());
                                    // Requests a 500 by 500 matrix; text too large for the level
                                    // makes this call throw into the same catch.
                                    BitMatrix bitMatrix = new MultiFormatWriter().encode(msg, barcodeType.getBarcodeFormat(), width, height , hashTable);
                                    // The bean stays null on this path, so the drawing step after
                                    // the switch is skipped.
                                    image = toBufferedImage(bitMatrix);
                                    break;

                        case CODE_128:
                        			// Code 128 gets no bar height from getBarHeight, so its bars
                        			// keep the bean's default height whatever the dpi.
                        			dpi = 300;
                                    barcodeBean = new Code128Bean();
                                    barcodeBean.setFontSize(2.0);
                                    bitmapProvider = new BitmapCanvasProvider(dpi, BufferedImage.TYPE_BYTE_GRAY, true,rotate);
                                    break;

                    }
                    // Only the 1-D cases set both objects, so QR skips this block.
                    if(barcodeBean!=null && bitmapProvider!=null)
                    {
                        barcodeBean.generateBarcode(bitmapProvider, msg);
    
    	                // The canvas holds the bitmap only after generateBarcode has drawn on it,
    	                // so this line must follow that call.
    	                image = bitmapProvider.getBufferedImage();
    
                    }
                }
                catch (Exception e) {
                    // The exception is logged and not rethrown; callers see only the image field,
                    // which may be null or left over from an earlier call.
                    LOGGER.log(Level.SEVERE,"BARCODE FAILED TO GENERATE :: ", e);
				}
            }
        }
        return image;
    }
     /**
     * Returns Buffered Image of the Bitmatrix
     */
    public static BufferedImage toBufferedImage(BitMatrix matrix) {
        // Each matrix cell becomes one pixel, so a 500 by 500 matrix gives a 500 by 500 image,
        // with set bits black and clear bits white.
        int width=matrix.getWidth();
        int height=matrix.getHeight();
        // A one-bit image holds only black and white, so the two ARGB values written below map
        // onto its two palette entries.
        BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_BYTE_BINARY);
        for(int x=0;x<width;x++) {
            for(int y=0;y<height;y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return image;
    }

    /**
     * Returns true if the barcode message is valid and adheres to all specifications.
     */
    public boolean  validateMessage() {
    	// Every rule failure below throws IllegalArgumentException, which the catch at the end
    	// turns into a logged false; the messages never reach the caller.
    	try {
    		if (barcode == null) {
            return false;
        }
        msg = barcode.getText();
        barcodeType = barcode.getBarcodeType();
        if (msg == null || barcodeType == null) {
            return false;
        }
        switch (barcodeType) {
            case CODE_128:
                            // Up to 48 characters are allowed, so length 48 passes and 49 fails;
                            // each character must then pass barcode4j's Code 128 character test.
                            if (msg.length() > CODE_128_BARCODELENGTH) {
                                throw new IllegalArgumentException("Invalid Barcode Length for " + barcodeType + ". Expected " + CODE_128_BARCODELENGTH + " but was " + msg.length());
                            } else {
                                boolean isvalidmessage;
                                Code128Bean bean = new Code128Bean();
                                Code128LogicImpl impl = new Code128LogicImpl(bean.getCodeset());
                                Predicate<Character> isValidCode128Char = msgChar -> Code128LogicImpl.isValidChar(msgChar.charValue());
                                // allMatch is true for an empty string, so empty text passes this
                                // check.
                                isvalidmessage = msg.chars().mapToObj(msgChar -> (char) msgChar).allMatch(isValidCode128Char);
                                if (!isvalidmessage) {
                                    throw new IllegalArgumentException("Invalid characters in given Barcode : " + barcodeType + " ::: message : " + msg);
                                }
                            }
                            break;
            // Exactly 12 characters; the last is the check digit, compared with the one
            // calcChecksum derives from the first 11.
            case UPC_A: if (msg.length() != UPC_A_BARCODELENGTH) {
                            throw new IllegalArgumentException("Invalid Barcode Length for " + barcodeType + ". Expected " + UPC_A_BARCODELENGTH + " but was " + msg.length());
                        } else {
                                char realChecksum = msg.charAt(UPC_A_CHECKSUMINDEX);
                                @SuppressWarnings("deprecation")
								UPCALogicImpl impl = new UPCALogicImpl(ChecksumMode.CP_AUTO);
                                char expectedChecksum = UPCALogicImpl.calcChecksum(msg.substring(0, UPC_A_CHECKSUMINDEX));
                                if (realChecksum != expectedChecksum) {
                                    throw new IllegalArgumentException("Invalid checksum. Expected " + expectedChecksum + " but was " + realChecksum);
                                }
                        }
                        break;
            // UPC-E text is 8 characters. It is expanded to its 12-digit UPC-A form, whose check
            // digit at index 11 must equal the character at index 7 of the input.
            case UPC_E:     if (msg.length() != UPC_E_BARCODELENGTH) {
                                throw new IllegalArgumentException("Invalid Barcode Length for " + barcodeType + ". Expected " + UPC_E_BARCODELENGTH + " but was " + msg.length());
                            } else {
                                char realChecksum = msg.charAt(UPC_E_CHECKSUMINDEX);
                                @SuppressWarnings("deprecation")
								UPCELogicImpl impl = new UPCELogicImpl(ChecksumMode.CP_AUTO);
                                String upcA = UPCELogicImpl.expandMessage(msg);
                                char expectedChecksum = upcA.charAt(11);
                                if (realChecksum != expectedChecksum) {
                                    throw new IllegalArgumentException("Invalid checksum. Expected " + expectedChecksum + " but was " + realChecksum);
                                }
                                // The break sits inside else, but the if branch always throws, so
                                // control never falls through into EAN_8.
                                break;
                            }
            // EAN-8 needs 8 characters, with the check digit at index 7 derived from the first
            // seven.
            case EAN_8: if (msg.length() != EAN_8_BARCODELENGTH) {
                            throw new IllegalArgumentException("Invalid Barcode Length for " + barcodeType + ". Expected " + EAN_8_BARCODELENGTH + " but was " + msg.length());
                        } else {
                                char realChecksum = msg.charAt(EAN_8_CHECKSUMINDEX);
                                @SuppressWarnings("deprecation")
								EAN8LogicImpl impl = new EAN8LogicImpl(ChecksumMode.CP_AUTO);
                                char expectedChecksum = EAN8LogicImpl.calcChecksum(msg.substring(0, EAN_8_CHECKSUMINDEX));
                                if (realChecksum != expectedChecksum) {
                                    throw new IllegalArgumentException("Invalid checksum. Expected " + expectedChecksum + " but was " + realChecksum);
                                }
                        }
                        break;
            case EAN_13: if (msg.length() != EAN_13_BARCODELENGTH) {
                            throw new IllegalArgumentException("Invalid Barcode Length for " + barcodeType + ". Expected " + EAN_13_BARCODELENGTH + " but was " + msg.length());
                        } else {
                                char realChecksum = msg.charAt(EAN_13_CHECKSUMINDEX);
                                @SuppressWarnings("deprecation")
								EAN13LogicImpl impl = new EAN13LogicImpl(ChecksumMode.CP_AUTO);
                                // For example, 4006381333931 passes: the first twelve digits
                                // weighted 1,3,1,3 and so on sum to 89, and 10 minus 9 gives check
                                // digit 1. The same text ending in 0 fails.
                                char expectedChecksum = EAN13LogicImpl.calcChecksum(msg.substring(0, EAN_13_CHECKSUMINDEX));
                                if (realChecksum != expectedChecksum) {
                                    throw new IllegalArgumentException("Invalid checksum. Expected " + expectedChecksum + " but was " + realChecksum);
                                }
                        }
                        break;
            case QR_CODE:
                    	// The limit is on character count. The trial encode below rejects shorter
                    	// text that still does not fit at the chosen level.
                    	if (msg.length() > QR_BARCODELENGTH) {
                            throw new IllegalArgumentException("Invalid Barcode Length for " + barcodeType + ". Expected " + QR_BARCODELENGTH + " but was " + msg.length());
                        } else {
                                // Encoding to ISO-8859-1 and decoding back gives the same text
                                // only when every character exists in that charset, since others
                                // are replaced; "café" passes, but text containing "€" fails.
                                Predicate<String> iso88591Validator = message -> {
                                    try {
                                        byte[] isoBytes = message.getBytes(Charset.forName("ISO-8859-1"));
                                        return message.equals(new String(isoBytes, "ISO-8859-1"));
                                    } catch (Exception exception) {
                                        return false;
                                    }
                                };
                                if (!iso88591Validator.test(msg)) {
                                    throw new IllegalArgumentException("Invalid characters in given Barcode : " + barcodeType + " ::: message : " + msg);
                                }
                                // Capacity depends on the error correction level (L when unset),
                                // so the message is encoded the same way generate does; a
                                // WriterException here means it does not fit at that level.
                                String errorCorrection = barcode.getErrorCorrection() == null ? "L" : barcode.getErrorCorrection();
                                // The encoded result is discarded, and only whether the call
                                // throws matters; an invalid level name already throws in valueOf.
                                Encoder.encode(msg, ErrorCorrection.valueOf(errorCorrection).getErrorCorrection());
                                break;
                        }
        }
        // Reached only when every check for the type has passed.
        return true;
    	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"BARCODE validateMessage :: ", e);
		return false;
    }
    }
    private double getBarHeight(int dpi, int barcodeHeight,AbstractBarcodeBean bean) {
		// Converts the 200-pixel target into millimetres, barcode4j's unit, at the given dpi.
		// EAN-8 at 442 dpi gives 200/442*25.4 ≈ 11.49 mm, and EAN-13 at 334 gives about 15.21 mm.
		double barHeight = (double)barcodeHeight/dpi *25.4;
		// Subtracting the human-readable text height keeps bars plus text at about the 200-pixel
		// target.
		barHeight = barHeight - bean.getHumanReadableHeight();
		return barHeight;
		
	}
}
