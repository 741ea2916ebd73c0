package com.zoho.creator.ml.consumer.vertical;

import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.vertical.algo.OCRService;

/**
 * Static entry point for the vertical services. The private constructor keeps it from being
 * instantiated.
 */
public final class Zia {
  private Zia() {
  }

  /**
   * This will be used for creation of Component and Section name
   *
   * @return NameGenerator
   */
  public static NameGenerator getNameGenerator() {
    return new NameGenerator();
  }

  /**
   * This will be used to get suggestions of field Icons for the given field name
   *
   * @return IconRecommender
   */
  public static IconRecommender getComponentIconRecommender() {
    return new IconRecommender(MLUtils.MLResources.IconRecommendationType.COMPONENT_ICON);
  }

  /**
   * This will be used to get suggestion of Application Icons for the given Application name
   *
   * @return IconRecommender
   */
  public static IconRecommender getAppIconRecommender() {
    return new IconRecommender(MLUtils.MLResources.IconRecommendationType.APP_ICON);
  }

  /**
   * This will be used to get suggestion of relevant applications for the given list of fields
   *
   * @return AppRecommender
   */
  public static AppRecommender getAppRecommender() {
    return new AppRecommender();
  }

  /**
   * This will be used to get the sentiment for the given input
   *
   * @return SentimentAnalyser
   */
  public static SentimentAnalyser getSentimentAnalyser() {
    // A new analyser per call, so the input list it stores is never shared between callers.
    return new SentimentAnalyser();
  }

  /**
   * This will be used to get the keywords for the given Input
   *
   * @return KeywordExtractor
   */
  public static KeywordExtractor getKeywordExtractor() {
    return new KeywordExtractor();
  }

  /**
   * This will be used to get optical character recognition from the Images
   *
   * @param ocrType OCRService.OCRType
   * @return OCRTool
   */
  public static OCRTool getOCRTool(OCRService.OCRType ocrType) {
    return new OCRTool(ocrType);
  }

  /**
   * This will be used to get the objects detected from the images
   *
   * @return ObjectDetector
   */
  public static ObjectDetector getObjectDetector() {
    // A new detector per call, so its query and last result are not shared. Its constructor is
    // package-private, so this is how code outside the package gets one.
    return new ObjectDetector();
  }
}
