/*
 * Rebuilds the LDAP tree from the in-memory department tree. It deletes every entry below the base
 * "o=" entry, then adds each department under its parent and each department's users beneath it.
 * HTML report lines for each item and the totals are stored in the "resultStr" request attribute.
 * A failed connection or search sets a Context message instead, and every path returns "result".
 */
package com.evtetec.common.adapter.ldap;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.module.Dept;
import com.evtetec.module.User;
import com.evtetec.organization.user.UserOperImpl;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.memory.MemoryTree;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPSearchResults;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class OrgLDAPSynAction{
	private static Logger logger = Logger.getLogger(OrgLDAPSynAction.class);

	public String synDepts2LDAP(){

		Tree tree = MemoryTree.getInstance().getDeptTree();

		StringBuffer sb = new StringBuffer();
		sb.append("");
		// ds and us count the departments and users that were added, and df and uf count those
		// that failed; together they drive the totals at the end.
		int ds = 0;
		int us = 0;
		int df = 0;
		int uf = 0;

		Context ctx=ContextFactory.getContext();
		//获取部门树节点集合
		List l=tree.getAllNodes(tree.getRootNode());
		// With no department nodes, nothing touches LDAP and the report holds only the completion
		// line.
		if(l!=null&&l.size()>0){
			LDAPConectionDataFactory factory = new LDAPConectionDataFactory();
			String baseDN = "";
			if(factory.getBaseDN()!= null && !factory.getBaseDN().equals("")){
				baseDN = factory.getBaseDN();
			}
			
			LDAPConectionData lcd = null;
			try {
				lcd = LDAPConectionDataFactory.createLDAPConection();
			} catch (LDAPException e1) {
				ctx.setMessage("连接LDAP服务失败。");
				return "result";
			}
			if(lcd != null){
				LDAPConnection lc = lcd.getConn();

				//定义部门、用户同步对象
				SynDeptInfoByLDAP sdibl = new SynDeptInfoByLDAPImp();
				SynUserInfoByLDAP suibl = new SynUserInfoByLDAPImp();
				UserOperImpl uoi = new UserOperImpl();
				
				LDAPSearchResults rs = null;
				try {
					// Subtree search from the base entry; all results are gathered first, so the
					// deletes below work from a fixed list.
					rs = lc.search("o="+baseDN,LDAPConnection.SCOPE_SUB,"objectClass=*",null,false);
				} catch (LDAPException e) {
					e.printStackTrace();
					ctx.setMessage("连接LDAP服务失败。");
					return "result";
				}

				List l1 = new ArrayList();
				while(rs.hasMore()){
					
					LDAPEntry entry;
					try {
						entry = rs.next();
						l1.add(entry);
					} catch (LDAPException e) {
						e.printStackTrace();
					}
				}

				//删除结构
				if(l1 != null && l1.size() > 0){

					// Deleting from the end relies on parents being listed before their children,
					// since LDAP refuses to delete an entry that still has children; the base
					// entry itself is kept.
					for(int i=l1.size()-1;i>=0;i--){
						LDAPEntry entry = (LDAPEntry)l1.get(i);
						String dn = entry.getDN();
						if(!dn.equals("o="+baseDN)){
							try {
								lc.delete(dn);
							} catch (LDAPException e) {
								// A failed delete is only logged and does not stop the sync.
								logger.debug("<font color=red>从LDAP删除对象【DN:"+dn+"】失败。</font><br>");
								e.printStackTrace();
							}
						}
					}
				}

				int on = 0;
				if(l!=null&&l.size()>0){
					for(int i=0;i<l.size();i++){
						Dept dept=((Dept)l.get(i));

						Dept d1 = ((Dept)tree.getNode(dept.getId()));

						//同步部门

						//拼接所要同步的对象全路径
						String dn = sdibl.getDeptInfoDNByDeptCode(dept.getDeptCode()) + "o=" + baseDN;

						// A department without a parent (the root) gets no entry of its own, but its
						// users are still added under its dn, the base. The counter "on" numbers only
						// added departments; "onu" restarts at 1 for each department.
						if(d1.getParent() != null){
							++on;
							Dept pD =(Dept)d1.getParent();
							String pc = pD.getDeptCode();
							//在LDAP新增一个部门对象
							boolean isOk = sdibl.addDeptIntoLDAP(dept,lc,baseDN,pc);
							if(isOk){
								++ds;
								sb.append(on+"、成功向LDAP添加部门对象'"+escapeHtml(dept.getDeptName())+"'【dn:"+escapeHtml(dn)+"】。<br>");
							}else{
								++df;
								sb.append("<font color=red>"+on+"、向LDAP添加部门对象'"+escapeHtml(dept.getDeptName())+"'【dn:"+escapeHtml(dn)+"】失败。</font><br>");
							}
						}
						// Users are fetched by department id and added even when adding their
						// department failed.
						List uLst = uoi.getUsersByDeptID(dept.getId());
						if(uLst!=null&&uLst.size()>0){
							//同步用户
							for(int k=0;k<uLst.size();k++){
								int onu = k+1;
								User user = (User)uLst.get(k);

								// For login "u1" and dn "ou=a,o=corp", this gives
								// "cn=u1,ou=a,o=corp".
								String userDN="cn="+user.getLoginName()+","+dn;
								boolean isOk = suibl.addUserIntoLDAP(user,lc,userDN);
								if(isOk){
									++us;
									// Nine &nbsp; indent user lines under their department; names
									// and dns pass through escapeHtml before entering the HTML.
									sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+onu+"、成功添加用户对象'"+escapeHtml(user.getName())+"'【dn:"+escapeHtml(userDN)+"】。<br>");
								}else{
									++uf;
									sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color=red>" + onu+"、添加用户对象'"+escapeHtml(user.getName())+"'【dn:"+escapeHtml(userDN)+"】失败。</font><br>");
								}

							}
						}
					}
				}

			}
		}

		sb.append("<br><font color=blue>LDAP同步完成。</font>");
		StringBuffer sb1 = new StringBuffer();
		if(ds > 0 || us > 0){
			sb1.append("<font color=blue>部门"+ds+"个，</font>");
			sb1.append("<font color=blue>用户"+us+"个。</font>");
		}

		if(df > 0 || uf > 0){
			sb1.append("<font color=red>有"+df+"个部门同步失败，</font>");
			sb1.append("<font color=red>有"+uf+"个用户同步失败。</font>");
		}
		sb.append(sb1.toString());
		ctx.setRequestAttribute("resultStr",sb.toString());

		
		return "result";
	}

	/**
	 * Replaces the five HTML-special characters with entities, so a<b&"c" becomes
	 * a&lt;b&amp;&quot;c&quot;. String.valueOf turns a null into the text "null" instead of
	 * throwing.
	 */
	private static String escapeHtml(String s){
		String str = String.valueOf(s);
		StringBuffer out = new StringBuffer(str.length());
		for(int i=0;i<str.length();i++){
			char c = str.charAt(i);
			switch(c){
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
}
