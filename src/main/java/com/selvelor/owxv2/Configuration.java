package com.selvelor.owxv2;

import java.text.ParseException;
import java.util.StringTokenizer;

/**
 * Configuration class.
 * <br/><br/>
 * Representing the configuration file of the virtual host with typed access to its values.
 */
public class Configuration extends PropertiesFile {

  /**
   * Constructs the configuration
   *
   * @param fileName - name of the configuration file
   */
  public Configuration(String fileName) {
    super(fileName);
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the value stored under the key
   *
   * @param key - key of the value
   * @return value, or null if the key is missing
   */
  public String getStringByKey(String key) {
    return getProperty(key);
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the comma separated items stored under the key
   *
   * @param key - key of the value
   * @return trimmed items, or null if the key is missing
   */
  public String[] getStringArrayByKey(String key) {
    String val = getProperty(key);
    if (val == null) {
      return null;
    }
    StringTokenizer st = new StringTokenizer(val, ",");
    String[] ret = new String[st.countTokens()];
    for (int i = 0; i < ret.length; i++) {
      ret[i] = st.nextToken().trim();
    }
    return ret;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the boolean value ("true" or "false") stored under the key
   *
   * @param key - key of the value
   * @return value
   * @throws ParseException if the key is missing or the value is no boolean
   */
  public boolean getBooleanByKey(String key) throws ParseException {
    String val = getProperty(key);
    if (val != null && val.trim().equalsIgnoreCase("true")) {
      return true;
    }
    if (val != null && val.trim().equalsIgnoreCase("false")) {
      return false;
    }
    throw new ParseException("No boolean value under " + key + ": " + val, 0);
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the integer value stored under the key
   *
   * @param key - key of the value
   * @return value
   * @throws ParseException if the key is missing or the value is no integer
   */
  public int getIntByKey(String key) throws ParseException {
    String val = getProperty(key);
    try {
      return Integer.parseInt(val.trim());
    } catch (RuntimeException e) {
      throw new ParseException("No integer value under " + key + ": " + val, 0);
    }
  }
  //---------------------------------------------------------------------------------------/
}
