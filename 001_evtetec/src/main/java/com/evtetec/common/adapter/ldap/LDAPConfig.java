/*
 * Loads the LDAP adapter's settings once, in the constructor, from WEB-INF/config-ldap.properties
 * under the Context's project path, and returns single values by key.
 */
package com.evtetec.common.adapter.ldap;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LDAPConfig {
	Properties properties = new Properties();
    public LDAPConfig(){
        try {
        	parseProp();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public Properties parseProp() throws IOException{
    	Context ctx=ContextFactory.getContext();
    	
    	
    	InputStream   is   =   new   FileInputStream(ctx.getProjectPath()+"/WEB-INF/config-ldap.properties");
    	
        properties.load(is);         
        is.close();   
        return null;
    }
    public String getProperties(String propStr){
    	return properties.getProperty(propStr);
    }
    public static void main(String[] args) {
    	
    	LDAPConfig pp = new LDAPConfig();
    	pp.getProperties("ldap.basedn");
    }
}
