/*
 * Wraps a list of top-level CustomNode objects in a document element named by the shared rootNode.
 * After the nodes it appends a fixed Script section with an empty script body and a StylePath
 * element holding stylePath.
 */
package com.evtetec.resource.menu.custom;

import java.util.ArrayList;
import java.util.List;

public class CustomTree {
	
	/**
	 * Like CustomNode.tagName this is static, so setRoot renames the document element for every
	 * tree.
	 */
	public static String rootNode = "MenuNav";
	public String stylePath = "";
	public String getStylePath() {
		return stylePath;
	}

	public void setStylePath(String stylePath) {
		this.stylePath = stylePath;
	}
	public List<CustomNode> nodes = new ArrayList<CustomNode>();

	public String getRootNode() {
		return rootNode;
	}

	public void setRoot(String root) {
		CustomTree.rootNode = root;
	}

	public List getNodes() {
		return nodes;
	}

	public void setNodes(List nodes) {
		this.nodes = nodes;
	}

	public String genTreeXml() {
		StringBuffer xml = new StringBuffer();
		xml.append("<").append(rootNode).append(">");
		// With no nodes the output still carries the Script and StylePath parts; an empty tree
		// with no style path gives <MenuNav>, the Script section, <StylePath></StylePath> and
		// </MenuNav>.
		if (nodes != null && !nodes.isEmpty()) {
			for (int i = 0; i < nodes.size(); i++) {
				CustomNode node = nodes.get(i);
				xml.append(node.genNodeXml());
			}
		}
		xml.append("<Script><![CDATA[<script>");
		xml.append("");
		xml.append("</script>]]></Script>");
		xml.append("<StylePath>");
		xml.append(stylePath);
		xml.append("</StylePath>");
		xml.append("</").append(rootNode).append(">");
		return xml.toString();
	}

	/**
	 * Prints a tree whose single unnamed node holds node 1, which has three children, and node 5.
	 */
	public static void main(String[] args) {
		CustomNode node1 = new CustomNode("1", "a");
		CustomNode node2 = new CustomNode("2", "b");
		CustomNode node3 = new CustomNode("3", "c");
		CustomNode node4 = new CustomNode("4", "d");
		node1.subNodes.add(node2);
		node1.subNodes.add(node3);
		node1.subNodes.add(node4);

		CustomNode node5 = new CustomNode("5", "e");
		CustomNode m = new CustomNode();
		CustomTree tree = new CustomTree();

		m.subNodes.add(node1);
		m.subNodes.add(node5);
		tree.nodes.add(m);
		System.out.println(tree.genTreeXml());
	}
}
