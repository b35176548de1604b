package com.selvelor.owxv2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * PropertiesFile class.
 * <br/><br/>
 * Representing properties file.
 */
public class PropertiesFile extends Properties {

  //-------------------------------------- Members --------------------------------------

  /** Representing file header */
  protected String cfgFileHeader = null;

  /** Representing file name */
  protected String fileName = null;

  //---------------------------------------------------------------------------------------/

  /**
   * Constructs the properties file
   *
   * @param fileName - name of the properties file
   */
  public PropertiesFile(String fileName) {
    this.fileName = fileName;

    cfgFileHeader = "\n# FILE: " + fileName + "\n#";
  }
  //---------------------------------------------------------------------------------------/

  /**
   * Method returning properties file name
   *
   * @return name of the properties file
   */
  public String getPropertiesFilename() {
    return fileName;
  }
  //-------------------------------------------------------------------------------------/

  /**
   * Convert properties into a Hashtable.
   *
   * @return the properties as hashtable
   */
  public Hashtable getPropertiesHash() {
    Hashtable ret = new Hashtable();
    String key = null, val = null;

    for (Enumeration e = propertyNames(); e.hasMoreElements(); ) {
      key = (String) e.nextElement();
      val = getProperty(key);
      ret.put(key, val);
    }

    return ret;
  }
  //-------------------------------------------------------------------------------------/

  /**
   * Set properties from a Hashtable
   *
   * @param hash the properties as hashtable
   */
  public void setPropertiesHash(Hashtable hash) {
    String key = null, val = null;

    for (Enumeration e = hash.keys(); e.hasMoreElements(); ) {
      key = (String) e.nextElement();
      val = (String) hash.get(key);
      setProperty(key, val);
    }
  }
  //-------------------------------------------------------------------------------------/

  /**
   * Method performs load of properties from a file.
   * 
   * @return boolean value - true on success, otherwise false
   */
  public boolean load() {
    boolean retval = false;
    FileInputStream fis = null;

    try {
      fis = new FileInputStream(fileName);
      load(fis);
      fis.close();
      retval = true;
    } catch (FileNotFoundException e) {
    } catch (IOException e) {
    }
    return retval;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method saving properties to the properties file
   *
   * @return boolean value - true if process was successful; otherwise false
   */
  public boolean store() {
    boolean retval = false;
    FileOutputStream fos = null;

    try {
      fos = new FileOutputStream(fileName);

      store(fos, cfgFileHeader);

      fos.close();

      retval = true;
    } catch (FileNotFoundException e) {
    } catch (IOException e) {
    } finally {
      try {
        if (fos != null) {
          fos.close();
        }
      } catch (IOException e) {
      }
    }
    return retval;
  }
  //-------------------------------------------------------------------------------------/
}
