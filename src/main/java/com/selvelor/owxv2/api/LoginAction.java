package com.selvelor.owxv2.api;

import com.selvelor.owxv2.User;
import com.selvelor.owxv2.UserManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * LoginAction class.
 * <br/><br/>
 * Signs the user in with username and password of the configuration.
 */
public class LoginAction extends OmniaWebAction {

  /**
   * Method signing the user in: on success the user and its locale go into the session and the
   * page of allowed virtual modules follows, otherwise the sign-in page again with an error.
   *
   * @param mapping - action mapping
   * @param form - form bean of the request
   * @param request - request object
   * @param response - response object
   * @return forward "vmodules" on success, otherwise "login"
   */
  public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    User user = new UserManager().getUser(request.getParameter("username"), request.getParameter("password"));
    if (user == null) {
      ActionErrors errors = new ActionErrors();
      errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("login.error.user"));
      saveErrors(request, errors);
      return mapping.findForward("login");
    }
    request.getSession().setAttribute(USER_KEY, user);
    request.getSession().setAttribute(Globals.LOCALE_KEY, user.getLocale());
    return mapping.findForward("vmodules");
  }
  //---------------------------------------------------------------------------------------/
}
