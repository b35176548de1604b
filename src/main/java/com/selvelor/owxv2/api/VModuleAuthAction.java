package com.selvelor.owxv2.api;

import com.selvelor.owxv2.User;
import com.selvelor.owxv2.VModule;
import com.selvelor.owxv2.VModuleManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * VModuleAuthAction class.
 * <br/><br/>
 * Action of the pages of a virtual module: checks that the signed-in user is allowed the selected
 * virtual module and dispatches the page to the subclass.
 */
public abstract class VModuleAuthAction extends OmniaWebAction {

  /**
   * Method dispatching the call to a page (element) of the virtual module.
   *
   * @param request - request object
   * @param element - page of the virtual module (eg. index for /eadmin.index)
   * @param form - form bean of the request
   * @param vm - selected virtual module
   * @param user - signed-in user
   * @return name of the forward, or null
   */
  public abstract String dispatchVModuleElement(HttpServletRequest request, String element, ActionForm form, VModule vm, User user);
  //---------------------------------------------------------------------------------------/


  /**
   * Method checking the user and its access to the selected virtual module, then dispatching.
   *
   * @param mapping - action mapping
   * @param form - form bean of the request
   * @param request - request object
   * @param response - response object
   * @return forward of the dispatched element, or the sign-in forward
   */
  public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    User user = (User) request.getSession().getAttribute(USER_KEY);
    if (user == null) {
      return mapping.findForward("login");
    }
    String vmid = getSelectedVModule(form, request);
    VModule vm = VModuleManager.getInstance().getVModule(vmid);
    if (vm == null || !user.checkAccess(vmid)) {
      ActionErrors errors = new ActionErrors();
      errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("login.error.access"));
      saveErrors(request, errors);
      return mapping.findForward("login");
    }
    String path = mapping.getPath();
    String element = path.substring(path.lastIndexOf('.') + 1);

    String forward = dispatchVModuleElement(request, element, form, vm, user);
    return (forward == null) ? null : mapping.findForward(forward);
  }
  //---------------------------------------------------------------------------------------/
}
