/*
 * Holds one element of a menu tree and writes it as XML. Each node keeps string attributes and an
 * ordered list of child nodes. genNodeXml writes the node as an element named by the shared
 * tagName, with one attribute per non-empty field, then recurses into the children, so a whole
 * subtree serialises from its top node.
 */
package com.evtetec.resource.menu.custom;

import com.evtetec.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomNode {
	/**
	 * This is static, so setTagName changes the element name of every node, whether already built
	 * or not, for all later serialisation.
	 */
	public static String tagName = "Menu";

	public String id = "";
	public String name = "";
	public String link = "";
	public String target = "";
	public String def = "";
	public String opt = "";
	public String ico = "";
	public String type = "";

	/**
	 * Children are written in list order; the full constructor stores the list it is given, not a
	 * copy.
	 */
	public List<CustomNode> subNodes = new ArrayList<CustomNode>();

	public CustomNode() {

	}

	public CustomNode(String name) {
		this.name = name;
	}

	public CustomNode(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public CustomNode(String id, String name, String link, String target,
			String type) {
		this.id = id;
		this.name = name;
		this.link = link;
		this.target = target;
		this.type = type;
	}

	public CustomNode(String id, String name, String link, String target,
			String def, String opt, String ico, String type,
			List<CustomNode> subNodes) {
		this.id = id;
		this.name = name;
		this.link = link;
		this.target = target;
		this.def = def;
		this.opt = opt;
		this.ico = ico;
		this.type = type;
		this.subNodes = subNodes;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		CustomNode.tagName = tagName;
	}

	/**
	 * Each attribute getter returns an empty string for an empty field, or name="value" followed
	 * by one space; a null field is not equal to "" and is written as the text null.
	 */
	public String getId() {
		return "".equals(this.id) ? "" : "id=\"" + this.id + "\" ";
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		// The name is written XML-escaped; callers pass it as it reads (links they escape themselves).
		return "".equals(this.name) ? "" : "name=\"" + StringUtil.encode(this.name) + "\" ";
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLink() {
		return "".equals(this.link) ? "" : "link=\"" + this.link + "\" ";
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTarget() {
		return "".equals(this.target) ? "" : "target=\"" + this.target + "\" ";
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getDef() {
		return "".equals(this.def) ? "" : "def=\"" + this.def + "\" ";
	}

	public void setDef(String def) {
		this.def = def;
	}

	public String getOpt() {
		return "".equals(this.opt) ? "" : "opt=\"" + this.opt + "\" ";
	}

	public void setOpt(String opt) {
		this.opt = opt;
	}

	public String getIco() {
		return "".equals(this.ico) ? "" : "ico=\"" + this.ico + "\" ";
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public String getType() {
		return "".equals(this.type) ? "" : "type=\"" + this.type + "\" ";
	}

	public void setType(String type) {
		this.type = type;
	}

	public String genNodeXml() {
		StringBuffer xml = new StringBuffer();
		// Attributes are gathered separately so that a node with none writes a bare <Menu> with no
		// trailing space.
		StringBuffer attr = new StringBuffer("");
		xml.append("<").append(tagName);

		attr.append(getId());
		attr.append(getName());
		attr.append(getLink());
		attr.append(getTarget());
		attr.append(getDef());
		attr.append(getOpt());
		attr.append(getIco());
		attr.append(getType());

		// Because each attribute ends in a space, a node with only id 1 set opens as <Menu id="1"
		// >.
		xml
				.append(attr.toString().equals("") ? "" : " "
						+ attr.toString());

		xml.append(">");
		// A null or empty child list gives just the opening and closing tags.
		if (subNodes != null && !subNodes.isEmpty()) {
			for (int i = 0; i < subNodes.size(); i++) {
				CustomNode node = subNodes.get(i);
				xml.append(node.genNodeXml());
			}
		}
		xml.append("</").append(tagName).append(">");
		return xml.toString();
	}

	/**
	 * Prints node 1 with its children 2, 3 and 4 as one nested element.
	 */
	public static void main(String[] args) {
		CustomNode node1 = new CustomNode("1", "a");
		CustomNode node2 = new CustomNode("2", "b");
		CustomNode node3 = new CustomNode("3", "c");
		CustomNode node4 = new CustomNode("4", "d");
		node1.subNodes.add(node2);
		node1.subNodes.add(node3);
		node1.subNodes.add(node4);
		System.out.println(node1.genNodeXml());
	}
}
