package com.selvelor.owxv2.api.components;

import javax.servlet.http.HttpServletRequest;

/**
 * ComponentAction class.
 * <br/><br/>
 * Base class of the actions of the components of a component container.
 */
public abstract class ComponentAction {

  /**
   * Method processing the request for the component.
   *
   * @param request - request object
   * @param cbean - bean of the component
   */
  public abstract void dispatchComponent(HttpServletRequest request, ComponentBean cbean);
  //---------------------------------------------------------------------------------------/
}
