package com.evtetec.resource;

import com.evtetec.exception.HorizonException;

import javax.servlet.http.HttpServletRequest;

/**
 * Makes the access objects of the resources (MenuAccess, ...).
 */
public class ResourceFactory {

    /** A new object of the class; a BaseResource reads its user from the current request's context. */
    public static Object getNewInstance(Class clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new HorizonException("cannot make a " + clazz.getName(), e);
        }
    }

    /** A new object of the class; a BaseResource reads its user from the request's session. */
    public static Object getNewInstance(HttpServletRequest request, Class clazz) {
        Object resource = getNewInstance(clazz);
        if (resource instanceof BaseResource) {
            ((BaseResource) resource).request = request;
        }
        return resource;
    }
}
