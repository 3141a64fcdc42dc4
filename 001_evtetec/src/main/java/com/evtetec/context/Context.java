package com.evtetec.context;

import com.evtetec.exception.HorizonException;
import com.evtetec.module.Pages;
import com.evtetec.module.StorageAttachment;
import com.evtetec.util.ResourceUtils;
import com.evtetec.util.SessionUtil;
import com.evtetec.util.StringUtil;

import java.beans.Introspector;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * One request as actions, pages and tags see it: its parameters and attributes, the logged-in user's
 * session, the message a result page shows and the text an action answers with instead of a page.
 * A multipart request's fields are its parameters too, and its files are saved as temporary files, its attachments.
 * {@link ContextFilter} binds one to the thread for every request; {@link ContextFactory#getContext()} returns it.
 */
public class Context {

    /** The request attribute that holds the message the result pages show. */
    public static final String MESSAGE = "message";

    private final HttpServletRequest request;
    private String responseContent;
    private Map<String, List<String>> multipartFields;
    private Map<String, List<StorageAttachment>> attachments;

    public Context(HttpServletRequest request) {
        this.request = request;
    }

    public String getParameter(String name) {
        String[] values = getParameterValues(name);
        return values == null ? null : values[0];
    }

    public String[] getParameterValues(String name) {
        if (!isMultipart()) {
            return request.getParameterValues(name);
        }
        List<String> values = multipartFields.get(name);
        return values == null ? null : values.toArray(new String[0]);
    }

    public Iterator getParameterNames() {
        return isMultipart() ? multipartFields.keySet().iterator() : Collections.list(request.getParameterNames()).iterator();
    }

    /** The files a multipart request sent under the name, saved as temporary files; null when none. */
    public StorageAttachment[] getAttachments(String name) {
        List<StorageAttachment> files = isMultipart() ? attachments.get(name) : null;
        return files == null ? null : files.toArray(new StorageAttachment[0]);
    }

    /** Whether the request is a multipart one; its parts are read on the first call. */
    private boolean isMultipart() {
        if (multipartFields != null) {
            return true;
        }
        if (!ServletFileUpload.isMultipartContent(request)) {
            return false;
        }
        Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();
        for (Map.Entry<String, String[]> param : request.getParameterMap().entrySet()) {
            fields.put(param.getKey(), new ArrayList<String>(Arrays.asList(param.getValue())));
        }
        attachments = new LinkedHashMap<String, List<StorageAttachment>>();
        try {
            ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
            upload.setHeaderEncoding("UTF-8");
            for (FileItem item : upload.parseRequest(request)) {
                if (item.isFormField()) {
                    fields.computeIfAbsent(item.getFieldName(), key -> new ArrayList<String>()).add(item.getString("UTF-8"));
                } else if (StringUtil.hasValue(item.getName())) {
                    String fileName = new File(item.getName()).getName();
                    StorageAttachment attachment = new StorageAttachment();
                    attachment.setSaveName(UUID.randomUUID().toString().replace("-", ""));
                    attachment.setExtention(fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "");
                    attachment.setSavePath(System.getProperty("java.io.tmpdir") + File.separator);
                    item.write(new File(attachment.getSavePath() + attachment.getSaveName() + "." + attachment.getExtention()));
                    attachments.computeIfAbsent(item.getFieldName(), key -> new ArrayList<StorageAttachment>()).add(attachment);
                }
            }
        } catch (Exception e) {
            throw new HorizonException("cannot read the multipart request", e);
        }
        multipartFields = fields;
        return true;
    }

    /**
     * A new bean of the class, each of its String, int and long properties set from the request parameter of the
     * property's name (e.g. menuCode, menuLevel); a property without its parameter, or a number property with a
     * blank one, keeps its default.
     */
    public Object getDataObject(Class clazz) {
        try {
            Object bean = clazz.getDeclaredConstructor().newInstance();
            for (Method setter : clazz.getMethods()) {
                if (setter.getName().startsWith("set") && setter.getParameterCount() == 1) {
                    String value = getParameter(Introspector.decapitalize(setter.getName().substring(3)));
                    Class type = setter.getParameterTypes()[0];
                    if (value != null && type == String.class) {
                        setter.invoke(bean, value);
                    } else if (StringUtil.hasValue(value) && type == int.class) {
                        setter.invoke(bean, Integer.valueOf(value.trim()));
                    } else if (StringUtil.hasValue(value) && type == long.class) {
                        setter.invoke(bean, Long.valueOf(value.trim()));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new HorizonException("cannot fill " + clazz.getName() + " from the request", e);
        }
    }

    public String getServletPath() {
        return request.getServletPath();
    }

    /** The web root on disk, without a trailing slash. */
    public String getProjectPath() {
        return ResourceUtils.projectPath();
    }

    public String getUserId() {
        return SessionUtil.getUserId(request.getSession(false));
    }

    public String getDeptId() {
        return SessionUtil.getDeptId(request.getSession(false));
    }

    public String getTenantCode() {
        return SessionUtil.getTenantCode(request.getSession(false));
    }

    public Object getRequestAttribute(String name) {
        return request.getAttribute(name);
    }

    public void setRequestAttribute(String name, Object value) {
        request.setAttribute(name, value);
    }

    public void setSessionAttribute(String name, String value) {
        request.getSession().setAttribute(name, value);
    }

    /** The session's attribute; null when there is no session. */
    public Object getSessionAttribute(String name) {
        return SessionUtil.getAttribute(request.getSession(false), name);
    }

    /**
     * The page of a list the request asks for: parameter currentPage (from 1) and pageSize, else the
     * first page of 10 rows. It is kept as the request attribute pages, for the result page.
     */
    public Pages getPages() {
        Pages pages = new Pages();
        if (StringUtil.hasValue(getParameter("currentPage"))) {
            pages.setCurrentPage(Integer.parseInt(getParameter("currentPage")));
        }
        if (StringUtil.hasValue(getParameter("pageSize"))) {
            pages.setPageSize(Integer.parseInt(getParameter("pageSize")));
        }
        setRequestAttribute("pages", pages);
        return pages;
    }

    /** As getPages(), with that many rows in all and pageSize rows a page. */
    public Pages getPages(int totalRecordNumber, int pageSize) {
        Pages pages = getPages();
        pages.setPageSize(pageSize);
        pages.setTotalRecordNumber(totalRecordNumber);
        return pages;
    }

    public void setMessage(String message) {
        request.setAttribute(MESSAGE, message);
    }

    /** The text to answer with instead of the result's page; null when the action set none. */
    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }
}
