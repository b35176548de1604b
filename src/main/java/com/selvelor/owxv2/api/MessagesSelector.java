package com.selvelor.owxv2.api;

import java.util.Hashtable;
import java.util.Locale;

/**
 * MessagesSelector class.
 * <br/><br/>
 * Holding messages under keys, one per locale.
 */
public class MessagesSelector {

  //-------------------------------------- Members --------------------------------------

  /** Messages by key and locale string */
  protected Hashtable messages = new Hashtable();
  //---------------------------------------------------------------------------------------/


  /**
   * Method setting the message of the key for the locale; null removes it.
   *
   * @param key - key of the message
   * @param locale - locale of the message
   * @param value - message
   */
  public void setMessage(String key, Locale locale, String value) {
    if (value == null) {
      messages.remove(key + "@" + locale);
    } else {
      messages.put(key + "@" + locale, value);
    }
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the message of the key for the locale.
   *
   * @param key - key of the message
   * @param locale - locale of the message
   * @return message, or null if there is none
   */
  public String getMessage(String key, Locale locale) {
    return (String) messages.get(key + "@" + locale);
  }
  //---------------------------------------------------------------------------------------/
}
