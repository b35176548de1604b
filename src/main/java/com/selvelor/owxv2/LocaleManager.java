package com.selvelor.owxv2;

/**
 * LocaleManager class.
 * <br/><br/>
 * Working with locale strings like "de_CH".
 */
public class LocaleManager {

  /**
   * Method splitting a locale string into language and country ("de_CH" gives "de" and "CH",
   * "en" gives "en" and "").
   *
   * @param locale - locale string
   * @return pair of language and country, or null for an empty or malformed string
   */
  public static PairOfObjects stripLocaleString(String locale) {
    if (locale == null || !locale.matches("[a-zA-Z]{2,3}(_[a-zA-Z]{2})?")) {
      return null;
    }
    int i = locale.indexOf('_');
    if (i == -1) {
      return new PairOfObjects(locale, "");
    }
    return new PairOfObjects(locale.substring(0, i), locale.substring(i + 1));
  }
  //---------------------------------------------------------------------------------------/
}
