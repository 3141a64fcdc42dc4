/*
 * Servlet filter that blocks repeated or forged form submissions by matching a one-time token. For
 * requests that have a tenant code and whose path and parameters pass URIService, doFilter calls
 * checkMethod. That method compares the submitted token with the one stored for the servlet path
 * in the session's "formMap". Only a match lets the chain continue. Once that map is found, the
 * stored token for the path is dropped whether the check passes or fails, and failures forward to
 * an error page through gotoErrorPage.
 */
package com.evtetec.common.form.tools;

import com.evtetec.components.uri.authconfig.URIService;
import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.util.StringUtil;
import com.evtetec.util.encrypt.DESEDE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * 表单提交防重校验过滤器。
 */
public class FormDoubleSubmitCheckFilter implements Filter {

	private static final Logger LOGGER = Logger.getLogger(FormDoubleSubmitCheckFilter.class);
	
	private String errorMsg;
	
	public void init(FilterConfig filterConfig) throws ServletException {
		// A missing or blank Error_Message init parameter falls back to the built-in message;
		// otherwise the value is used trimmed.
		this.errorMsg = filterConfig.getInitParameter("Error_Message");
		if(errorMsg == null || errorMsg.trim().length() == 0){
			errorMsg = "未通过提交验证，提交失败，请打开表单重新提交。";
		}else{
			errorMsg = errorMsg.trim();
		}
		
	}
	
	

	


	/**
	 * 执行表单防重复提交检查。
	 * @param req ServletRequest
	 * @param resp ServletResponse
	 * @param filterChain FilterChain
	 * @throws IOException 失败时抛出
	 * @throws ServletException 失败时抛出
	 */
	public void doFilter(ServletRequest req, ServletResponse resp,
			FilterChain filterChain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) resp;
		
		//条件过滤措施
		Context context=ContextFactory.getContext(); 
		// Requests without a tenant code skip the check entirely.
		if(!StringUtil.hasValue(context.getTenantCode())){
			filterChain.doFilter(request,response);
			return;
		}
		context.setMessage("");
		//条件过滤：根据路径（path）以及参数名和值过滤
		String path = request.getServletPath();
		Map paramAndValues = getParamAndValuesByContext(context);
		URIService uri=URIService.getInstance();
		// When validateFilterPath returns false for this path and these first parameter values,
		// the request passes on unchecked.
		boolean isTrue= uri.validateFilterPath(path,paramAndValues);
		if(!isTrue){
			filterChain.doFilter(request,response);
			return;				
		}
		
		//验证
		HttpSession session = request.getSession(false);
		boolean isOk= checkMethod(session, request, response);
		// On failure the request has already been forwarded to the error page, so the chain must
		// not be continued.
		if(!isOk){
			return;
		}
		
		filterChain.doFilter(request, response);
		
	}
	
	// 校验请求中的验证码与session中保存的验证码是否一致
	private boolean checkMethod(HttpSession session, HttpServletRequest request, HttpServletResponse response) {
		if(session == null ){
			gotoErrorPage(errorMsg, request, response, null,null);
			return false;		
		}
		String sessionId = session.getId();
		
		// Check data lives under an attribute named by the session's own id: a Map whose "formMap"
		// entry maps servlet paths to tokens.
		if(session.getAttribute(sessionId)==null){	// session中不存在验证信息
			gotoErrorPage(errorMsg, request, response,null,null);
			return false;
		}
				
		Map m = (Map) session.getAttribute(sessionId);
		
			Map map =(Map) m.get("formMap");
			if (map==null||map.size()==0){
				
				
				gotoErrorPage(errorMsg, request, response,null,null);
			return false;
			}
			
			Context context = ContextFactory.getContext();
			String servletPath = context.getServletPath();
			// Two-step lookup: the parameter named after the servlet path carries a
			// DESEDE-encrypted name of a second parameter that holds the token. For example, for
			// "/save.do" the request has "/save.do"=<encrypted name>, and the value of the
			// decrypted name must equal formMap.get("/save.do").toString().
			String enCodeInputName = context.getParameter(servletPath);
			if (!StringUtil.hasValue(enCodeInputName)) {
				
				String msg="未获取到请求地址所对应的验证信息，请勿重复提交或非法提交数据，请重新打开表单或刷新后提交。";
				gotoErrorPage(msg, request, response,map,servletPath);
				return false;			
			}
			
			String codeInputName=DESEDE.decryptIt(enCodeInputName);
			String codeForm = context.getParameter(codeInputName);
			if(!StringUtil.hasValue(codeForm)){ 
				 
				gotoErrorPage(errorMsg, request, response,map,servletPath);
				return false;
			}
			
			Object codeObj = map.get(servletPath);
			if(codeObj==null){
				
				gotoErrorPage(errorMsg, request, response,map,servletPath);
				return false;
			}
			
			String codeSe = codeObj.toString();
			
			if (!codeSe.equals(codeForm)) {
				
				gotoErrorPage(errorMsg, request, response,map,servletPath);
				return false;		
			}
			
			// With the entry gone, resubmitting the same form finds no stored token and fails the
			// null check above.
			map.remove(servletPath);// 验证通过后清除已使用的验证

			return true;
	}




	/**
	 * 跳转出错信息提示页。
	 * 
	 * @param strStopSessionMsg
	 * @param request
	 * @param response
	 * @param m 
	 * @param formActionURL 
	 */
	private void gotoErrorPage(String strStopSessionMsg, HttpServletRequest request,
			HttpServletResponse response,Map m, String formActionURL) {
		//清除已经生成的验证
		if(m!=null&&!m.isEmpty()){
			// Dropping this path's token on a failed check means the form must be reopened to
			// obtain a new one.
			m.remove(formActionURL);
		}
		String fullLoginUrl = "/formcheckerror.jsp";
		request.setAttribute("HZ_APP_TIP_INFO",strStopSessionMsg);
		RequestDispatcher dispatcher = request.getRequestDispatcher(fullLoginUrl);
		try {
			// Forward errors are only printed, so the caller still returns false and the chain is
			// not continued.
			dispatcher.forward(request, response);
		}catch (ServletException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void destroy() {
	}
	
	/** 得到context中的参数名称与值
	 * @param context
	 * @return
	 */
	private Map getParamAndValuesByContext(Context context) {
		
		Map map = null;
		
		// Returns null when the context gives no parameter iterator. Otherwise each name maps to
		// its first value, or to "" when it has none.
		Iterator it = context.getParameterNames();
		if (it != null) {
			map = new HashMap();
			while (it.hasNext()){
				String paraName=(String)it.next();
				String[] values = context.getParameterValues(paraName);
				String value = "";
				if (values != null && values.length > 0) {
					value = values[0];
				}
				map.put(paraName, value);
			}
			return map;
		}
		return map;
 }
	
}
