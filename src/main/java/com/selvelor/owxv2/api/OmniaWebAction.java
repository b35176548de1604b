package com.selvelor.owxv2.api;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;

/**
 * OmniaWebAction class.
 * <br/><br/>
 * Base class of the actions of the application.
 */
public class OmniaWebAction extends Action {

  /** Session key of the selected virtual module */
  public static final String VMODULE_KEY = "com.selvelor.owxv2.VMODULE";

  /** Session key of the signed-in user */
  public static final String USER_KEY = "com.selvelor.owxv2.USER";

  //---------------------------------------------------------------------------------------/

  /**
   * Method returning the selected virtual module: the request parameter "vmodule" when given
   * (remembered in the session), else the one remembered in the session.
   *
   * @param form - form bean of the request
   * @param request - request object
   * @return identification of the virtual module, or null if none is selected
   */
  public String getSelectedVModule(ActionForm form, HttpServletRequest request) {
    String vmid = request.getParameter("vmodule");
    if (vmid != null) {
      request.getSession().setAttribute(VMODULE_KEY, vmid);
      return vmid;
    }
    return (String) request.getSession().getAttribute(VMODULE_KEY);
  }
  //---------------------------------------------------------------------------------------/
}
