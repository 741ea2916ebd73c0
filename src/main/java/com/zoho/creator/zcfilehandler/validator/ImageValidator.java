/*
 * Adds image checks after the size check: the total pixel count may not exceed 64,000,000, and the
 * image may not be wider than the aspect ratio configured for the field. The ratio comes from
 * DataModelConstants.dimensionMap, keyed by the field's dimension setting, and each failure throws
 * CreatorCustomException with a localized "errorMsg".
 */
package com.zoho.creator.zcfilehandler.validator;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;

import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Logger;

public class ImageValidator extends FileValidator {
    private static Logger logger = Logger.getLogger(ImageValidator.class.getName());

    public ImageValidator(ZCFormField field, ImageWrapper imageWrapper) {
        super(field, imageWrapper);
    }

    @Override
    public void validateFile() throws Exception {
        super.validateFile();
        validateImageFile((ImageWrapper) fileWrapper);
    }

    /**
     * Only an upper bound is enforced: both ratios are rounded to two decimals, and the image
     * fails only when it is wider. Example: "4:3" gives 1.33; a 1600x900 image gives 1.78 and
     * fails, while 900x1600 gives 0.56 and passes. A ratio without ":" accepts every image.
     */
    private boolean isValidImageAspect(int width, int height, String ratio) {
        if (ratio.contains(":")) {
            String[] ratioArray = ratio.split(":");
            int imgWidthDimension = Integer.parseInt(ratioArray[0]);
            int imgHeightDimension = Integer.parseInt(ratioArray[1]);
            double imageAspect = (double) imgWidthDimension / imgHeightDimension;
            double currentImgAspect = (double) width / height;
            // compare both aspects rounded to two decimals
            currentImgAspect = Math.round(currentImgAspect * 100.0) / 100.0;
            imageAspect = Math.round(imageAspect * 100.0) / 100.0;
            if (imageAspect < currentImgAspect) {
                return false;
            }
        }
        return true;
    }

    private void validateImageFile(ImageWrapper imageWrapper) throws Exception {
        if (imageWrapper != null && imageWrapper.getBufferedImage() != null) {
            int width = imageWrapper.getWidth();
            int height = imageWrapper.getHeight();
            HashMap hashMap = new HashMap();
            Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
            // The cast to long keeps the product from overflowing int; for example, 50000x50000 is
            // 2,500,000,000.
            if ((long) width * height > 64000000) {
                String errorMsg = AppCreatorUtil.getMessage(locale, "zc.forms.live.imagefield.dimensionserrormsg");
                hashMap.put("errorMsg", errorMsg);
                throw new CreatorCustomException("max_res_exceeded", hashMap);
            }

            Form_Image_Field imgfield = field.getFormImageFieldEntity();
            int dimension = imgfield.getDimension();
            String ratio = DataModelConstants.dimensionMap.get(dimension);
            if (!isValidImageAspect(width, height, ratio)) {
                String errorMsg = AppCreatorUtil.getMessage(locale, "zc.uploadimagefile.aspecterror", new String[]{ratio});
                hashMap.put("errorMsg", errorMsg);
                // RATIO is put in the map alongside the message, so the required ratio travels
                // with the error.
                hashMap.put("RATIO", ratio);
                throw new CreatorCustomException("invalid_image_aspect", hashMap);
            }
        } else {
            // When no decoded image is present, only a log entry is written and validation passes.
            logger.severe("Unsupported image found. file name: " + imageWrapper.getFileName());
        }
    }
}
