/*
 * Renders the content blocks for one layout region as HTML when the JSP tag starts. The page sets
 * lcMap, divId, moClass, nrClass and flag. doStartTag reads the comma-separated content codes
 * stored under divId and fetches the matching LayoutContent rows through LayoutOperImpl. For each
 * row it writes one wrapper div with an optional title bar and an iframe that points at the
 * content link. Every link written into an href or src first passes through linkAttr.
 */
package com.evtetec.layout.taglib;

import com.evtetec.db.Access;
import com.evtetec.layout.LayoutContent;
import com.evtetec.layout.LayoutOperImpl;
import com.evtetec.layout.LayoutOperInterface;
import com.evtetec.layout.LayoutTools;
import com.evtetec.util.LanguageUtil;
import com.evtetec.util.StringUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class LayoutTag extends TagSupport {

	private static final long serialVersionUID = 1L;
	private String divId;
	private String moClass;
	private String nrClass;
	/**
	 * Maps a region id to a string of content codes, each prefixed with "m", such as "m12,m34".
	 */
	private Map lcMap;
	/**
	 * Compared with "view" to decide whether the More link is shown.
	 */
	private String flag;
	
	public void setMoClass(String moClass) {
		this.moClass = moClass;
	}

	public void setNrClass(String nrClass) {
		this.nrClass = nrClass;
	}

	public void setDivId(String divId) {
		this.divId = divId;
	}

	public void setLcMap(Map lcMap) {
		this.lcMap = lcMap;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public int doStartTag() throws JspException {
		LayoutOperInterface loi = new LayoutOperImpl();
		JspWriter out = pageContext.getOut();
		HttpServletRequest request = (HttpServletRequest) pageContext
				.getRequest();

		// When the region has no entry, nothing is written, and the tag still returns
		// super.doStartTag.
		if (lcMap.get(divId) != null) {
			String content = lcMap.get(divId).toString();
			// Removes every "m" and splits on commas, so "m12,m34" yields the codes 12 and 34.
			String codes = content.replaceAll("m", "").trim();
			String[] codeArray = codes.split(",");
			StringBuffer sb1 = new StringBuffer();

			if (codeArray != null && codeArray.length > 0) {
				// Quotes each code and joins them with commas, turning 12 and 34 into '12','34'
				// for getContentList.
				for (int i = 0; i < codeArray.length; i++) {
					String c = codeArray[i];
					if (i != codeArray.length - 1) {
						sb1.append("'" + c + "',");
					} else {
						sb1.append("'" + c + "'");
					}
				}
			}

			// Both the fetched rows and the original code array go to getContentListOrder; rows
			// are rendered in the returned list's order, and null entries are skipped.
			List lcLst = LayoutTools.getContentListOrder(loi
					.getContentList(sb1.toString()), codeArray);
			String divIdT = "";
			String rodT = "<div class=\"rod1\" style=\"\"></div><div class=\"rod2\" style=\"\"></div><div class=\"rod3\" style=\"\"></div>";
			String rodB = "<div class=\"rod4\" style=\"\"></div><div class=\"rod5\" style=\"\"></div><div class=\"rod6\" style=\"\"></div>";
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < lcLst.size(); i++) {
				LayoutContent lc = (LayoutContent) lcLst.get(i);
				if (lc != null) {
					String extend = StringUtil.encode(lc.getExtend());
					String divId = StringUtil.encode("m" + lc.getContentCode());
					// Collects every rendered block id with a leading comma, such as ",m12,m34",
					// which is written at the end into the hidden dividT field.
					divIdT = divIdT + "," + divId;
					if ((lc.getHeight() != null) && !"".equals(lc.getHeight())) {

					}
					// Takes 33 pixels off the stored height for the content area, so a height of
					// "228" gives 195px, the same as the iframe's default height below.
					String divHeight = ((lc.getHeight() != null) && !"".equals(lc.getHeight())) ? "style='height:" + (Integer.parseInt(lc.getHeight()) - 33) + "px'" : "";
					sb.append("<div class='" + StringUtil.encode(moClass) + "' id='");
					sb.append(divId);
					sb.append("'>");
					// Any titleflg other than "0", including null, draws the title bar.
					if (!"0".equals(lc.getTitleflg())) {
						sb
								.append(" <div class=\"tit\" name=\"dragDiv\"><div class=\"titl\"></div><div class=\"titc clearfix\">");

						String displayTitle = StringUtil.encode(LanguageUtil.getInfo("com.evtetec.layout." + lc.getContentCode(), request));

						// When the translation is empty or the text "null", the stored content
						// name is used instead.
						if (!StringUtil.hasValue(displayTitle)
								|| displayTitle.equals("null")) {
							displayTitle = StringUtil.encode(lc.getContentName());
						}
						sb.append("<h2>" + displayTitle + "</h2>");
						if (!extend.equals("") && flag.equals("view")) {
							sb.append("  <a href='");
							sb.append(linkAttr(StringUtil.decode(lc.getExtend())));
							sb.append("'>More&gt;&gt;</a>");
						}
						sb.append("</div><div class=\"titr\"></div></div>");
					}
					// The iframe and the content div get fresh UUID-based ids, while the iframe
					// name reuses the block id.
					String iframeId = "i" + Access.getUUID();
					String contentDivId = "c" + Access.getUUID();
					sb.append("<div id='");
					sb.append(contentDivId);
					sb.append("' class='");
					sb.append(StringUtil.encode(nrClass));
					sb.append("' " + divHeight + "><iframe id='");
					sb.append(iframeId);
					sb.append("'  name='");
					sb.append(divId);
					sb.append("' frameborder=0 ");
					if ((lc.getHeight() != null) && !"".equals(lc.getHeight())) {
						sb.append(" scrolling=auto height=\"" + (Integer.parseInt(lc.getHeight()) - 33) + "\" ");
					} else {
						sb.append(" scrolling=auto  height=\"195px\"");
					}
					sb.append(" width='100%' src='");
					sb.append(linkAttr(StringUtil.decode(lc.getContentLink())));
					sb.append("'></iframe></div></div>");
				}
			}
			try {
				sb.append("<input type='hidden' name='dividT' value='" + divIdT + "'/>");
				out.print(sb.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return super.doStartTag();
	}

	/**
	 * Returns "" for null. Otherwise it strips whitespace and control characters and lowercases
	 * the text before testing the scheme, so " Java\tScript:" is caught too. It returns
	 * about:blank for javascript: or vbscript: links and the encoded link for all others.
	 */
	private static String linkAttr(String link) {
		if (link == null) {
			return "";
		}
		String scheme = link.replaceAll("[\\s\\x00-\\x1f]", "").toLowerCase(Locale.ENGLISH);
		if (scheme.startsWith("javascript:") || scheme.startsWith("vbscript:")) {
			return "about:blank";
		}
		return StringUtil.encode(link);
	}

}
