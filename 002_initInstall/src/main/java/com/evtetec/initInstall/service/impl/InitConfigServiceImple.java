/*
 * Records the web application's context path in configuration.xml, taken from the request's
 * Referer header. The scheme and query string are stripped and the first path segment is kept. Any
 * existing "context" project-config-item is replaced by a new one holding that path. The result is
 * pretty-printed as UTF-8 over the file given by filePathName.
 */
package com.evtetec.initInstall.service.impl;

import org.dom4j.Document;

import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import com.evtetec.initInstall.service.AbstractInitBaseService;
import com.evtetec.initInstall.service.InitConfigService;
import com.evtetec.util.ResourceUtils;

import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class InitConfigServiceImple extends AbstractInitBaseService implements InitConfigService {


    @Override
    public void writeContextPathToConfigXml(HttpServletRequest request) {
        try {
            String requestURL = request.getHeader("Referer");
            requestURL = requestURL.replace("http://", "");
            requestURL = requestURL.replace("https://", ""); //https
            // The query is cut only when '?' is past position 0.
            if (requestURL.indexOf("?") > 0) { //去掉后面的参数部分
                requestURL = requestURL.substring(0, requestURL.indexOf("?"));
            }
            String[] rArr = requestURL.split("/");
            String ctxPath = rArr[1]; // 直接按照 / 进行划分，0下标是域名

            Document document = this.creatDocument();

            Element root = document.getRootElement();  //根节点

            // 获取所有的节点
            Element itemsElement = root.element("project-config-items");
            List<?> lstItem = itemsElement.elements("project-config-item");

            // The break stops the loop right after the first match is removed, so the iterator is
            // never advanced over the changed element list.
            for(Iterator<?> it = lstItem.iterator();it.hasNext();) {
                Element itemElement = (Element) it.next();
                if("context".equalsIgnoreCase(itemElement.attributeValue("name"))) {
                    itemsElement.remove(itemElement);
                    break;
                }
            }

            Element newElement = itemsElement.addElement("project-config-item");
            newElement.addAttribute("name", "context");
            Element pathElement = newElement.addElement("config-item");
            pathElement.addAttribute("name", "path");
            pathElement.setText(ctxPath);


            document.asXML();

            OutputFormat format = OutputFormat.createPrettyPrint();
            format.setEncoding("UTF-8");
            // FileOutputStream overwrites the file with the whole rewritten document.
            XMLWriter writer = new XMLWriter(new FileOutputStream(this.filePathName()), format);

            writer.write(document);
            writer.close();
        }
        catch(Exception e) {
            // A missing Referer, a missing items element or a URL with no path segment throws
            // before the writer opens, and that case leaves the file unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 获取 WEB-INF/control-conf/configuration.xml 文件的完整路径
     */
    @Override
    protected String filePathName() {
        return ResourceUtils.projectPath() + "/WEB-INF/control-conf/configuration.xml";
    }
}
