package com.selvelor.owxv2.api.components;

import com.selvelor.owxv2.api.OmniaWebBean;

import java.util.Locale;

/**
 * ComponentBean class.
 * <br/><br/>
 * Base class of the beans of the components of a component container.
 */
public class ComponentBean extends OmniaWebBean {

  /** Current locale of the component */
  protected Locale currLocale = null;
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the current locale of the component
   *
   * @return current locale
   */
  public Locale getCurrLocale() {
    return currLocale;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method setting the current locale of the component
   *
   * @param locale - current locale
   */
  public void setCurrLocale(Locale locale) {
    this.currLocale = locale;
  }
  //---------------------------------------------------------------------------------------/
}
