/*
 * Static helpers keep the in-memory menu tree, obtained through MenuUtil, in step with menu edits.
 * They handle insertion, field updates, moving a menu to another parent, deletion and activation.
 * When a menu is activated, it is grafted in from a tree freshly built from every menu. Insertions
 * and updates re-sort the affected siblings, and their descendants, by order number.
 * updateMenuNode relies on activeMenu and updateNode running in a set order, because updateNode
 * reads the node back from the memory tree.
 */
package com.evtetec.resource.menu;

import com.evtetec.module.Menu;
import com.evtetec.util.tree.Node;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.TreeFactory;
import com.evtetec.util.tree.memory.ClonedMemoryTreeGetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MenuTreeHelper {

	protected static void addMenuNode(Menu menu) {
		Tree menuTree = MenuTreeHelper.getMemoryMenuTree();
		if (menuTree != null) {
			menuTree.addNode(menu);
			Menu mm = (Menu) menu.getParent();
			sortNode(mm);
		}
	}

	/**
	 * If the menu is in memory, its fields are copied first, then activeMenu removes it when
	 * active is 0. If it is absent, activeMenu must run first to graft it in, since updateNode
	 * looks the node up and cannot work on a missing one.
	 */
	protected static void updateMenuNode(Menu menu){
		Tree menuTree = MenuTreeHelper.getMemoryMenuTree();
		Menu m = (Menu) menuTree.getNode(menu.getId());
		if(m != null) {
			updateNode(menu);
			activeMenu(menu.getId(), Integer.toString(menu.getActive()));
		}else {
			activeMenu(menu.getId(), Integer.toString(menu.getActive()));
			if(menu.getActive()==1) {
				updateNode(menu);
			}
		}

	}

	/**
	 * Works on a clone, so the memory tree is unchanged. It returns null when the menu is absent,
	 * has no parent, or keeps the same parent. Otherwise it returns the clone's nodes collected
	 * for the menu before it is reattached under parentId.
	 */
	protected static List updateMenuLevel(String parentId,String menuId){

		/**获得所有子节点对象*/
		List allNodes = null;
		Tree menuTree = getMemoryMenuTree();
		Menu m = (Menu) menuTree.getNode(menuId);
		if(m != null) {
	            Menu newParent = (Menu) menuTree.getNode(parentId);
	            Menu oldParent = (Menu) m.getParent();
	            if(oldParent!=null&&(oldParent!= newParent)) {
	                Tree clonedMenuTree = TreeFactory.cloneTree(menuTree);
	                m = (Menu) clonedMenuTree.getNode(menuId);
	                allNodes = clonedMenuTree.getAllNodes(m);
	                clonedMenuTree.removeNode(m);
	                m.setParentId(parentId);
	                clonedMenuTree.addNode(m);
	           }
    	  }
		return allNodes;
	}

	/**
	 * <p>
	 * Description:
	 *      删除节点信息.
	 * </p>
	 * @param menuId
	 */
	protected static void delMenuNode(String[] menuId) {
	    Tree menuTree = getMemoryMenuTree();
	    int iLen = menuId.length;
	    for(int i = 0; i < iLen; i++) {
	        menuTree.removeNode(menuId[i]);
	    }
	}

	/**
    * 实现数据库Active栏位转换功能
    * @param menuId
    * @param strActive
    */
    protected static void activeMenu(String menuId,String strActive) {
        Tree menuTree = getMemoryMenuTree();
        Node menuNode = menuTree.getNode(menuId);
        // Only "0" and "1" are handled; any other value leaves the tree untouched.
        if("0".equals(strActive)) {      /**表示被停用,从内存树中移除*/
            if(menuNode != null) {
                menuTree.removeNode(menuNode);
            }
        }else if("1".equals(strActive)) {
            // The full tree is rebuilt from every menu and clipped to the path ending at menuId,
            // so the graft carries only that node's ancestors.
            Tree tree = MenuUtil.getMenuTreeOfAllMenu();
            List lstLeafNodeIds = new ArrayList(1);
            lstLeafNodeIds.add(menuId);
            /**切剪节点方式只返回符合条件的子节点以上的父节点信息,叶子节点以下的子节点全部删除*/

            TreeFactory.clipTree(tree,lstLeafNodeIds);
            Node gzdNode = tree.getNode(menuId);
            // 向上查找父节点已存在于内存树中的节点
            while(menuTree.getNode(gzdNode.getParentId())==null) {
                gzdNode =gzdNode.getParent();
            }
            tree.removeNode(gzdNode);
            menuTree.addNode(gzdNode);
        }
        return;
    }

	/**
	 * <p>
	 * Description:
	 * 根据菜单ID获得下级子菜单列表对象
	 * </p>
	 * @param menuId 菜单ID
	 * @return
	 */
	protected static List getChildMenu(String menuId) {
		Node node = getNode(menuId);
		if (node != null) {
			return node.getChildren();
		}
		return null;
	}


	/**
	 * 根据菜单ID获得菜单结点对象
	 * @param menuId
	 * @return
	 */
	protected static Node getNode(String menuId) {
		Tree menuTree = getMemoryMenuTree();
		return menuTree.getNode(menuId);
	}

	protected static Tree getMemoryMenuTree() {
		return MenuUtil.getMemoryMenuTree();
	}

	private  static void sortNode(Menu menu){
		// The comparator subtracts order numbers and reduces the difference modulo 0xFFFF, keeping
		// its sign. Example: 3 versus 10 gives -7, so 3 sorts first. The sort then recurses into
		// every child.
		final int MAXSORT = 0x0000FFFF;
		if (menu.getChildren().size() > 0) {
			// 同一父节点下的菜单按照排序号升序排序
			Collections.sort(menu.getChildren(), new Comparator() {
				public int compare(Object o1, Object o2) {
					Menu d1 = (Menu) o1;
					Menu d2 = (Menu) o2;
					return (int) ( (d1.getOrderNo() - d2.getOrderNo()) % MAXSORT);
				}
			});

			List children = menu.getChildren();
			for (Iterator iterator = children.iterator(); iterator.hasNext(); ) {
				Menu tmpMenu = (Menu) iterator.next();
				sortNode(tmpMenu);
			}
		}
	}

	private static void updateNode(Menu menu){
		Tree menuTree = getMemoryMenuTree();
		Menu m = (Menu) menuTree.getNode(menu.getId());
		m.setMenuName(menu.getMenuName());
		m.setOrderNo(menu.getOrderNo());
 		m.setFunc(menu.getFunc());
		m.setLink(menu.getLink());
		m.setUrltype(menu.getUrltype());
		m.setMenuLevel(menu.getMenuLevel());
		m.setTarget(menu.getTarget());
		m.setActive(menu.getActive());
		m.setMenuImg(menu.getMenuImg());
		m.setMenuCategory(menu.getMenuCategory());

        // A parent change removes the node and re-adds it under the new parent ID. Menu levels are
        // then copied from the cloned tree's nodes onto memory nodes with matching IDs.
        Menu newParent = (Menu) menuTree.getNode(menu.getParentId());
        Menu oldParent = (Menu) m.getParent();
        if((oldParent!=null)&&(oldParent!=newParent)) {
            menuTree.removeNode(m);
            m.setParentId(menu.getParentId());
            menuTree.addNode(m);

            List allNodes = ClonedMemoryTreeGetter.getClonedMenuMemoryTree().getAllNodes(menu);
            if(allNodes!=null) {
                for(Iterator it = allNodes.iterator();it.hasNext();) {
                    Menu tmpMenu = (Menu)it.next();
                    String id = tmpMenu.getId();
                    Menu memoryMenu = (Menu)menuTree.getNode(id);
                    memoryMenu.setMenuLevel(tmpMenu.getMenuLevel());
                }
                allNodes.clear();
            }
        }
		// Re-sorting m's parent reorders m among its siblings after its order number or parent
		// changed.
		sortNode( (Menu) m.getParent());
	}

}
