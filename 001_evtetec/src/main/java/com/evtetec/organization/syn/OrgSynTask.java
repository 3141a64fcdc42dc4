/*
 * Copies the master tenant's organization data (departments, users, user-department links and
 * positions) into tenant databases, and grants a fixed role to tenant admins who have no role row
 * there. execute acts only for the master tenant and walks every tenant through synchronous, while
 * executesyn can also sync one named tenant; both load the in-memory dept trees before and after
 * the writes. For each tenant, update expands the configured range into master sub-dept ids, and
 * updateDept and updateUser then diff master rows against tenant rows. They queue delete, update
 * and insert statements in LinkedHashMaps so the statements run in insertion order.
 */
package com.evtetec.organization.syn;

import com.evtetec.db.Access;
import com.evtetec.module.Dept;
import com.evtetec.module.User;
import com.evtetec.module.UserDept;
import com.evtetec.organization.CharactersConversionSpell;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;
import com.evtetec.permission.grant.PermissionGrantUtil;
import com.evtetec.task.schedule.AbstractEntityTask;
import com.evtetec.tenant.HzTenant;
import com.evtetec.tenant.HzTenantInfo;
import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.memory.MemoryTree;
import com.evtetec.util.tree.memory.MemoryTreeLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class OrgSynTask extends AbstractEntityTask {
	
	private Logger logger = Logger.getLogger(OrgSynTask.class);

	/**
	 * A master tenant code runs the full sync through execute. Any other code syncs only that
	 * tenant from master by calling update directly, so the org-type, default-tenant and master
	 * checks in synchronous do not apply. The result is update's, whereas execute always reports
	 * true.
	 */
	public boolean executesyn(String tenantCode){
		if(HzTenantInfo.newInstance().isMastTenant(tenantCode)){
			return execute(tenantCode);
		}
		// the dept trees are read fresh and dropped after the writes, as execute does
		MemoryTreeLoader.loadDeptMemoryTree(null);
		boolean done = update(HzTenantInfo.newInstance().tenantsByCode(tenantCode));
		MemoryTreeLoader.loadDeptMemoryTree(null);
		return done;
	}
	
	/**
	 * Returns true on every path: for a non-master tenant, after a caught exception, and after a
	 * full sync whose per-tenant results synchronous discards.
	 */
	@Override
	protected boolean execute(String tenantCode) {
		try{
			HttpServletRequest req = null;
			// The tree load runs before the master check, so a non-master call still loads the
			// trees but writes nothing.
			MemoryTreeLoader.loadDeptMemoryTree(req);
			if(HzTenantInfo.newInstance().isMastTenant(tenantCode)){
				synchronous();
			}else{
				logger.debug(tenantCode + " 不是主租户，不进行组织机构同步。");
				return true;
			}
			//重新加载部门树缓存
			MemoryTreeLoader.loadDeptMemoryTree(req);
		}catch(Exception e){
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * 同步数据
	 * @return boolean 是否成功
	 */
	private boolean synchronous(){
		// Syncs every tenant whose org type is not "0", except the default tenant and the master
		// itself. update's results are ignored and this method returns false in every case, which
		// execute never reads.
		HzTenant hztenant = null;
		List<HzTenant> tanAlllis = HzTenantInfo.newInstance().tenantAll();
		for(HzTenant ss : tanAlllis){
			hztenant = ss;
			if(!"0".equals(hztenant.getTenantOrgtype())){
				//不同步默认租户、平台管理员组织机构到主租户（或主租户到默认租户等）
				if (		
				!HzTenantInfo.TENANT_DEFAULT_CODE.equals(hztenant.getTenantCode())&&!HzTenantInfo.MASTER_SERVER_DBIDENTIFIER.equals(hztenant.getTenantCode())
					){
					//此次同步只同步组织机构的同步方式的租户。
					update(hztenant);
				}
			}
		}
		
		return false;
	}

	
	/**
	 * Returns false when the range yields no master depts or the permission step throws, and true
	 * otherwise; the dept and user steps do not affect the result.
	 */
	private boolean update(HzTenant hztenant){
		String orgrange = hztenant.getTenantOrgrange();
		// An unset range means the whole master tree, which updateDept and updatePosition
		// recognise by the root_node_id id.
		if(orgrange==null || orgrange.length()==0)orgrange = "root_node_id";

		OrganizationCommonSelectInterface org = OrganizationCommonFactory.getOrgSelectInstance();
		
		String[] deptids = null;

		// The range is split only when its first ';' is not the first character: "D_a;D_b" gives
		// two ids, while a value starting with ';' is used whole as a single id.
		if(orgrange.indexOf(";")>0){
			 deptids = orgrange.split(";");
		}else{
			 deptids = new String[1];
			deptids[0] = orgrange;
		}
		//找出要同步的部门下的所有子部门ID
		List deptList = new ArrayList();
		for(int i = 0;i<deptids.length;i++){
			// replace strips every "D_" in the id, e.g. "D_a" becomes "a"; all sub-dept lookups go
			// against the master database.
			List<Map> subDept = org.getAllSubDeptsByDeptID(deptids[i].replace("D_", ""), true, HzTenantInfo.MASTER_SERVER_DBIDENTIFIER);
			for(Map map : subDept){
				String deptId = (String)map.get("id");
				// The contains check drops ids reached twice, e.g. when one range dept lies under
				// another, and keeps first-seen order.
				if(!deptList.contains(deptId)){
					deptList.add(deptId);
				}
			}
		}
		// a range naming no master dept has nothing to sync
		if(deptList.isEmpty())return false;
		// From here on deptids holds the expanded master dept ids, not the configured range.
		deptids = (String[])deptList.toArray(new String[deptList.size()]);
		
		// Depts are written before users. Both methods catch errors from their database writes, so
		// the permission step still runs after a failed write.
		updateDept(hztenant,deptids);
		
		updateUser(hztenant,deptids);
		
		try{
			//清空租库的权限数据
			PermissionGrantUtil.permissionClear(hztenant.getTenantCode());
			//给租户首管理员赋予三员权限。
			//找出没有在租库中的三员，添加到租库。
			String[] adminusers = hztenant.getTenantAdmin().split(";");
			// split drops trailing empty strings, so an admin value of only ";" gives no entries
			// and the grant is skipped.
			if(adminusers.length==0)return true;
			List adminRoleUser = new ArrayList();
			List<String> adminLis = new ArrayList<String>();
			// One placeholder per admin, joined with or. The query has no role filter, so an admin
			// holding any role row in the tenant database counts as present.
			String sql = "select OBJECT_ID from TPR_HORIZON_OBJ_ROLE where ";
			for(int i = 0;i<adminusers.length;i++){
				if(i==0){
					sql = sql + " OBJECT_ID = ? ";
				}else{
					sql = sql + " or OBJECT_ID = ? ";
				}
				adminLis.add(adminusers[i].replace("U_", ""));
			}
			List rs = Access.getMultiList(sql,adminLis, hztenant.getTenantCode());  
			for(int i =0;i<rs.size();i++){
				// Each returned row is a column list; removing its first value takes that admin
				// off the to-grant list.
				adminLis.remove(((List)rs.get(i)).get(0));
			}
			//在租库中没有的运维管理员。
			for(int i = 0;i<adminLis.size();i++){
				// Each row binds, in insert column order: a new id, the fixed role id, the user
				// id, object type U, order number i, verify type 0 and status "1".
				List para = new ArrayList();
				para.add(Access.getUUID());
				para.add("HZ402881321aa4f8ef011aa4ffb0a400");
				para.add(adminLis.get(i));
				para.add("U");
				para.add(i);
				para.add(0);
				para.add("1");
				adminRoleUser.add(para);
			}
			// Nothing left to grant counts as success.
			if(adminRoleUser.size()==0)return true;
			LinkedHashMap mapUserSqlParameters = new LinkedHashMap();
			String insertUserRole = "insert into tpr_horizon_obj_role(id,role_id,object_id,object_type,order_no,verify_type,status) values(?,?,?,?,?,?,?)";
			mapUserSqlParameters.put(insertUserRole, adminRoleUser);
			Access.executeMultiUpdate(mapUserSqlParameters, hztenant.getTenantCode());
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	

	/**
	 * Diffs the master depts selected by the range against the tenant's in-memory dept tree, then
	 * runs the queued deletes, updates and position statements. Always returns false.
	 */
	private boolean updateDept(HzTenant hztenant,String[] deptids){
		Tree sysdeptTree = MemoryTree.getInstance().getDeptTree(HzTenantInfo.MASTER_SERVER_DBIDENTIFIER);
		String athorIds = "";
		List sysDeptlis = new ArrayList();
		for(String deptid : deptids){
			if(deptid.startsWith("D_")){
				deptid = deptid.substring(2);
			}
			Dept d = (Dept) sysdeptTree.getNode(deptid);
			if(d == null){
				if(athorIds.length()==0){
					athorIds = deptid;
				}else{
					athorIds = athorIds + "," +deptid;
				}
			}else{
				// root_node_id pulls in every master node, the root included.
				if(deptid.equals("root_node_id")){
					sysDeptlis.addAll(sysdeptTree.getAllNodes());
				}else{
					sysDeptlis.add(d);
				}
				// Ancestors and the root are added so a synced dept keeps its parent chain in the
				// tenant. The duplicates this creates collapse when the ids go into sysDeptset.
				List parentsDepts = d.getParents();
				//找出所有的祖父部门，主租户中不会出现同步的部门没有该部门的父部门的情况。但手机编写的树形结构节点有可能找出的父部门为空
				if(parentsDepts != null && !parentsDepts.isEmpty()){
					sysDeptlis.addAll(parentsDepts);
				}
				//将根节点增加进去，因为有可能本部门并非根节点的直接子部门，所以加这行防止找不到根节点，但关系可能不符合结构了，只要本根节点不存在时可以用到这行代码，但可能部门层级会乱了，或在管理页面增加根节点判断，不允许，不然层级或关系乱了。
				sysDeptlis.add((Dept)sysdeptTree.getRootNode());
			}			
		}
		
		// A tenant with no loaded tree is treated as empty, so every selected master dept becomes
		// an insert.
		Tree deptTree = MemoryTree.getInstance().getDeptTree(hztenant.getTenantCode());
		
		List deptlis = null;
		if(deptTree!=null){
			deptlis = deptTree.getAllNodes();
		}else{
			deptlis = new ArrayList(1);
		}
		//用HashSet实现性能较高，
		Set<Object> sysDeptset = new HashSet<Object>();
		for(Object o : sysDeptlis){
			sysDeptset.add(((Dept)o).getId());
		}
		Set<Object> antrDeptset = new HashSet<Object>();
		List delDeptid = new ArrayList();
		List<Dept> insertDeptObj = new ArrayList<Dept>();
		if(deptlis!=null && !deptlis.isEmpty())
		for(Object o : deptlis){
			Dept dept = (Dept)o;
			antrDeptset.add(dept.getId());
			// Tenant depts whose id is outside the master selection are deleted, and an empty
			// selection deletes all of them. Example: master ids {a,b,c} against tenant ids {b,d}
			// queues a delete for d.
			if (sysDeptset.isEmpty() || (!sysDeptset.isEmpty() && !sysDeptset.contains(dept.getId()))) {
				List tlis = new ArrayList(1);
				tlis.add(dept.getId());
				// Each delete row is a one-element parameter list, matching the single ? in
				// delDeptSql.
				delDeptid.add(tlis);
				continue;
			}
		}
		Iterator ite1 = sysDeptset.iterator();
		while(ite1.hasNext()){
			Object o = ite1.next();
			// Continuing the example, a and c are absent from the tenant, so they are fetched from
			// the master tree as Dept objects to insert.
			if(sysDeptset.isEmpty() || (!sysDeptset.isEmpty() && antrDeptset.contains(o))){
				continue;
			}
			Dept dept = (Dept)sysdeptTree.getNode(o.toString());
			insertDeptObj.add(dept);
		}
		
		sysDeptset.removeAll(insertDeptObj);
		
		// LinkedHashMap keeps statement order: dept deletes, then dept updates, then the position
		// deletes and inserts that updatePosition appends.
		LinkedHashMap delOrUpdateMapSql = new LinkedHashMap();
		LinkedHashMap insertMapSql = new LinkedHashMap(2);
		String delDeptSql = "delete from TO_HORIZON_DEPT where id = ?";
		if(!delDeptid.isEmpty()){
			delOrUpdateMapSql.put(delDeptSql, delDeptid);
		}
		if(!insertDeptObj.isEmpty()){
			// Inserts are keyed by table name and written from Dept objects by saveObjectData,
			// unlike the SQL-keyed map.
			insertMapSql.put("TO_HORIZON_dept", insertDeptObj);
		}
		
		// Update rows are built for the ids left in sysDeptset, using the master tree's current
		// node values.
		buildUpdateDept(delOrUpdateMapSql,sysDeptset, sysdeptTree);

		/**
		 * 岗位信息同步
		 */
		updatePosition(deptids, delOrUpdateMapSql);
		
		try {
			// The SQL batch runs before the object inserts, both in the tenant database. If the
			// batch throws, the inserts are skipped and the error is only printed.
			if (!delOrUpdateMapSql.isEmpty()){
				Access.executeMultiUpdate(delOrUpdateMapSql, hztenant.getTenantCode());
			}
			if (!insertMapSql.isEmpty()) {
				Access.saveObjectData(insertMapSql, hztenant.getTenantCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	

	/**
	 * Each parameter row lists the master node's values in SET column order, with the id last for
	 * the WHERE. The key is added only when at least one row exists.
	 */
	private boolean buildUpdateDept(LinkedHashMap delOrUpdateMapSql,Set<Object> deptset, Tree sysdeptTree) {
		String sql = "update TO_HORIZON_dept set DEPT_NAME=?,DEPT_LEVEL=?,DEPT_CODE=?,PARENT_ID=?,ORDER_NO=?,CREATEDATE=?,LEADER=?,DEPT_REMARK=?,COMMENTS=?,dn=?,IS_INDEPENDENT=?,ADMIN_ID=?,DESIGNER_ID=?,SHORT_NAME=?,f1=?,f2=?,f3=?,f4=? where id = ?";
		Iterator ite1 = deptset.iterator();
		List paras = new ArrayList();
		while (ite1.hasNext()) {
			Dept o = (Dept) sysdeptTree.getNode(ite1.next().toString());
			List para = new ArrayList();
			para.add(o.getDeptName());
			para.add(o.getDeptLevel());
			para.add(o.getDeptCode());
			para.add(o.getParentId());
			para.add(o.getOrderNo());
			para.add(o.getCreatedate());
			para.add(o.getLeader());
			para.add(o.getDeptRemark());
			para.add(o.getComments());
			para.add(o.getDn());
			para.add(o.getIsIndependent());
			para.add(o.getAdminId());
			para.add(o.getDesignerId());
			para.add(o.getShortName());
			para.add(o.getF1());
			para.add(o.getF2());
			para.add(o.getF3());
			para.add(o.getF4());
			para.add(o.getId());
			paras.add(para);
		}
		
		if (!paras.isEmpty()){
			delOrUpdateMapSql.put(sql, paras);
		}
		
		return true;
	}

	/**
	 * 同步主租户中的用户信息到租户库
	 * @param hztenant 租户
	 * @param deptids 要同步的部门ID
	 * @return
	 */
	private boolean updateUser(HzTenant hztenant, String[] deptids) {
		
		// The raw range is read again here: null, empty or root_node_id falls through to selecting
		// every master user, matching update's default.
		String orgrange = hztenant.getTenantOrgrange();
		
		MemoryTree.getInstance().getDeptTree(HzTenantInfo.MASTER_SERVER_DBIDENTIFIER);
		
		String athorIds = "";
		
		List sysuserlis = new ArrayList();
		String userSql = "select u.* from TO_HORIZON_USER u";
		String userSql2 = null;
		List<String> para = null;
		// Both queries share one parameter list, the range dept ids followed by admin user ids
		// with "U_" removed, so each query compares its column against all of them. The second
		// query is what picks up admins by their own id.
		if(!"root_node_id".equals(orgrange) && (orgrange!=null && orgrange.length()>0) && deptids != null && deptids.length > 0){
			String wenhao = "";
			para = new ArrayList(deptids.length);
			for(int i = 0;i<deptids.length;i++){
				if(deptids[i].startsWith("D_")){
					para.add(deptids[i].substring(2));
				}else{
					para.add(deptids[i]);
				}
				if(i == 0){
					// Placeholders are written with xxx and the column name is substituted later,
					// so one chain serves both queries.
					wenhao = " xxx = ? ";
				}else{
					wenhao = wenhao +" or xxx = ? ";
				}
				
			}
			if(hztenant.getTenantAdmin()!=null && hztenant.getTenantAdmin().length()>0){
				String[] adminArr = hztenant.getTenantAdmin().split(";");
				for(int k =0;k<adminArr.length;k++){
					para.add(adminArr[k].replace("U_", ""));
					if("".equals(wenhao)){
						wenhao = " xxx = ? ";
					}else{
						wenhao = wenhao +" or xxx = ? ";
					}
				}
			}
			//与用户部门关系表关联查询
			userSql = "select U.* from TO_HORIZON_USER u,tor_horizon_user_dept ud where ud.USER_ID=u.id and ("+wenhao.replaceAll("xxx", "ud.dept_id")+")";
			//直接按用户ID查询，防止有些用户在前面的查询中没有查出来
			userSql2 = "select u.* from TO_HORIZON_USER u where "+wenhao.replaceAll("xxx", "id");
		}
		// Results of both queries go into one list. A user found by both appears twice until the
		// list becomes a HashSet.
		sysuserlis = Access.getMultiObject(userSql,para, User.class, HzTenantInfo.MASTER_SERVER_DBIDENTIFIER);
		if(userSql2!=null)
			sysuserlis.addAll(Access.getMultiObject(userSql2,para, User.class, HzTenantInfo.MASTER_SERVER_DBIDENTIFIER));
		List anrUserlis = Access.getMultiObject("select u.* from TO_HORIZON_USER u",null, User.class, hztenant.getTenantCode());
		if(anrUserlis==null){
			anrUserlis = new ArrayList(1);
		}
		
		// Matching master users against tenant users relies on User's equals and hashCode.
		Set<Object> sysUserset = new HashSet<Object>(sysuserlis);
		Set<Object> antUserset = new HashSet<Object>(anrUserlis);
		List delUserid = new ArrayList();
		List insertUserlis = new ArrayList();
		List insertUserids = new ArrayList();
		// A tenant user missing from the master set is deleted unless listed as a tenant admin;
		// e.g. an admin value "U_a;U_b" keeps user a. String.valueOf turns a null admin value into
		// "null", so then no user is kept as an admin.
		for(Object o : anrUserlis){
			if(!sysUserset.isEmpty() && sysUserset.contains(o)){
				continue;
			}
			User u = (User)o;
			List tlis = new ArrayList(1);
			tlis.add(u.getId());
			//租户管理员不删除
			if(Arrays.asList(String.valueOf(hztenant.getTenantAdmin()).split(";")).contains("U_" + u.getId())){
				continue;
			}	
			delUserid.add(tlis);
		}
		Iterator ite1 = sysUserset.iterator();
		String wenhao = "";
		int s = 0;
		// Master users absent from the tenant become inserts, and their ids feed the or chain used
		// to copy their master user-dept links.
		while(ite1.hasNext()){
			Object o = ite1.next();
			if(!antUserset.isEmpty() && antUserset.contains(o)){
				continue;
			}
			insertUserlis.add(o);
			User u = (User)o;
			insertUserids.add(u.getId());
			if(s==0){
				wenhao = " xxx = ? ";
			}else{
				wenhao = wenhao +" or xxx = ? ";
			}
			s++;
		}
		List inserttorList = new ArrayList(1);
		if(wenhao.length()>0){
			String duSql = "select * from TOR_HORIZON_USER_DEPT where "+wenhao.replaceAll("xxx", "USER_ID");
			inserttorList = Access.getMultiObject(duSql,insertUserids, UserDept.class, HzTenantInfo.MASTER_SERVER_DBIDENTIFIER);
		}
		// After the inserts are removed, the set holds master users already in the tenant, and
		// these get update statements.
		sysUserset.removeAll(insertUserlis);
		
		LinkedHashMap mapUserSqlParameters = new LinkedHashMap();
		LinkedHashMap insertMapSql = new LinkedHashMap(2);
		String delUserSql = "delete from TO_HORIZON_USER where id = ?";
		// The same one-id rows drive both deletes, removing the user and then its dept links.
		if(!delUserid.isEmpty()){
			mapUserSqlParameters.put(delUserSql, delUserid);
			mapUserSqlParameters.put("delete from TOR_HORIZON_USER_DEPT where user_id = ?", delUserid);
		}
		// Users are saved before their dept links because the map keeps insertion order; the links
		// come from the master rows loaded above.
		if(!insertUserlis.isEmpty()){
			insertMapSql.put("TO_HORIZON_USER", insertUserlis);
			insertMapSql.put("TOR_HORIZON_USER_DEPT", inserttorList);
		}
		
		buildUpdateUser(mapUserSqlParameters,sysUserset);
		
		try {
			if (!mapUserSqlParameters.isEmpty()){
				Access.executeMultiUpdate(mapUserSqlParameters, hztenant.getTenantCode());
			}
			if (!insertMapSql.isEmpty()) {
				Access.saveObjectData(insertMapSql, hztenant.getTenantCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Always returns false; update does not read it.
		return false;
	}	
	
	/**
	 * For each user already in the tenant, queues an update from its master values, a move of its
	 * default dept link and a delete of its other links. Each user costs one master query for its
	 * default dept.
	 */
	private boolean buildUpdateUser(Map mapTablenameObjs, Set s) {
		String updateUser = "update TO_HORIZON_USER set NAME=?,EMAIL=?,ACTIVE=?,FIRSTNAME=?,GIVENNAME=?,EMP_NUM=?" +
		",CERTIFICATE=?" +
		",SEX=?" +
		",TELEPHONE=?" +
		",CELLPHONE=?" +
		",CERT_NO=?" +
		",POSTCODE=?" +
		",ADDRESS=?" +
		",COMMENTS=?" +
		",SEC_ID=?" +
		",ENGNAME=?" +
		",POSITION=?" +
		",FAX=?" +
		",DN=?" +
		",WORK_DESC=?" +
		",OTHER_POSITION=?" +
		",telephone_home=?" +
		",f1=?" +
		",f2=?" +
		",f3=?" +
		",f4=?" +
		",f5=?" +
		",f6=?" +
		",f7=?" +
		",f8=?" +
		",f9=?" +
		",f10=?" +
		" where ID=?";
		// The default department link is moved to the user's default department in the master,
		// and non-default links are removed.
		String UPDATE_USER_DEPT_DEFAULT = "update TOR_HORIZON_USER_DEPT set dept_id=? where user_id=? and isdefault=1";
		String DELETE_USER_DEPT_UNDEFAULT = " delete from TOR_HORIZON_USER_DEPT where user_id=? and isdefault=0";
		String DELETE_USER_GROUP = "delete from TOR_HORIZON_USER_Group where user_id=? ";
		List userParamList = new ArrayList();
		List userDeptParamList = new ArrayList();
		List userDeptParamList1 = new ArrayList();
		List userGroupParamList1 = new ArrayList();
		Iterator ite1 = s.iterator();
		while (ite1.hasNext()) {
			User user = (User)ite1.next();
			List lstUserConditions = null;
			String fnp = getFirstNameLetters(user.getFirstname());
			// an empty spelling has no first letter: f10 is empty.
			String fnf = getFirstNameFirstLetter(fnp);
			lstUserConditions = new ArrayList();
			// NAME is the trimmed first name and given name joined, e.g. " Li " and "Lei" give
			// "LiLei".
			lstUserConditions.add(user.getFirstname().trim()+user.getGivenname().trim());
			lstUserConditions.add(user.getEmail());
			// ACTIVE is bound as its string form.
			lstUserConditions.add(user.getActive()+"");
			lstUserConditions.add(user.getFirstname().trim());
			lstUserConditions.add(user.getGivenname().trim());
			lstUserConditions.add(user.getEmpNum());
			lstUserConditions.add(user.getCertificate());
			lstUserConditions.add(user.getSex());
			lstUserConditions.add(user.getTelephone());
			lstUserConditions.add(user.getCellphone());
			lstUserConditions.add(user.getCertNo());
			lstUserConditions.add(user.getPostcode());
			lstUserConditions.add(user.getAddress());
			lstUserConditions.add(user.getComments());
			lstUserConditions.add(user.getSecId());
			lstUserConditions.add(user.getEngname());
			lstUserConditions.add(user.getPosition());
			lstUserConditions.add(user.getFax());
			// DN is always written as an empty string.
			lstUserConditions.add("");
			lstUserConditions.add(user.getWorkDesc());
			lstUserConditions.add(user.getOtherPosition());
			lstUserConditions.add(user.getTelephoneHome());
			lstUserConditions.add(user.getF1());
			lstUserConditions.add(user.getF2());
			lstUserConditions.add(user.getF3());
			lstUserConditions.add(user.getF4());
			lstUserConditions.add(user.getF5());
			lstUserConditions.add(user.getF6());
			lstUserConditions.add(user.getF7());
			lstUserConditions.add(user.getF8());
			// f9 gets the lower-cased spelling and f10 its first letter. The row ends with the id
			// for the WHERE, giving 33 values for the 33 placeholders.
			lstUserConditions.add(fnp);
			lstUserConditions.add(fnf);
			lstUserConditions.add(user.getId());
			userParamList.add(lstUserConditions);
			
			List userDeptConList = new ArrayList(2);
			// the user's default dept in the master (TO_HORIZON_USER has no dept id)
			List defaultDept = Access.getMultiList("select dept_id from TOR_HORIZON_USER_DEPT where user_id=? and isdefault=1", Arrays.asList(user.getId()), HzTenantInfo.MASTER_SERVER_DBIDENTIFIER);
			// With no default link in master, the new dept id is bound as null.
			userDeptConList.add(defaultDept.isEmpty() ? null : ((List) defaultDept.get(0)).get(0));
			userDeptConList.add(user.getId());
			userDeptParamList.add(userDeptConList);
			
			// Non-default links are removed by user id alone.
			List userDeptConList1 = new ArrayList(1);
			userDeptConList1.add(user.getId());
			userDeptParamList1.add(userDeptConList1);
			
			List userGroupConList1 = new ArrayList(1);
			userGroupConList1.add(user.getId());
			userGroupParamList1.add(userGroupConList1);
		}
		if (!userParamList.isEmpty()){
			mapTablenameObjs.put(updateUser, userParamList);
		}
		if (!userDeptParamList.isEmpty()){
			mapTablenameObjs.put(UPDATE_USER_DEPT_DEFAULT, userDeptParamList);
		}
		if (!userDeptParamList1.isEmpty()){
			mapTablenameObjs.put(DELETE_USER_DEPT_UNDEFAULT, userDeptParamList1);
		}
		return true;
	}
	
	/**
	 * Lower-cases the spelling CharactersConversionSpell gives for the name, e.g. a spelling
	 * "Wang" becomes "wang".
	 */
	private static String getFirstNameLetters(String fn) {
		String fnp = CharactersConversionSpell.getFullSpell(fn);
		return fnp.toLowerCase();
	}
	
	/**
	 * Upper-cases the first character, e.g. "wang" gives "W".
	 */
	private static String getFirstNameFirstLetter(String fn) {
		return fn.length()==0 ? "" : fn.substring(0,1).toUpperCase();
	}
	
	/**
	 * Replaces the tenant's positions, position-dept links and user-position links with master
	 * rows tied to the given depts. It only appends statements to the caller's map, and nothing
	 * runs here.
	 */
	private boolean updatePosition(String[] depts,LinkedHashMap insertMapSql) {
		String delsql1 = "delete from TO_HORIZON_POSITION where id <> 'root_node_id'";
		String delsql2 = "delete from TOR_HORIZON_POSITION_DEPT";
		String delsql3 = "delete from TOR_HORIZON_USER_POSITION";
		String insertsql1 = "insert into TO_HORIZON_POSITION(ID,POSITION_NAME,CREATED,MODIFIED,CREATOR,MODIFICATOR,RECYCLE,POSITION_CODE,PARENT_ID,POSITION_DEPT,POSITION_DESCRIPTION,PARENT_NAME)values(?,?,?,?,?,?,?,?,?,?,?,?)";
		String insertsql2 = "insert into TOR_HORIZON_POSITION_DEPT(ID,POSITION_ID,DEPT_ID)values(?,?,?)";
		String insertsql3 = "insert into TOR_HORIZON_USER_POSITION(ID,USER_ID,POSITION_ID,JOIN_TIME,QUIT_TIME,ACTIVE,ORDER_NO)values(?,?,?,?,?,?,?)";
		StringBuilder sb = new StringBuilder();
		//查询条件中部门ID的参数
		List<String> deptParams = new ArrayList<String>();
		// A null list queues nothing.
		if(depts==null) return true;
		for(int i=0;i<depts.length;i++){
			String deptid = depts[i];
			if(deptid.startsWith("D_")){
				deptid = deptid.substring(2);
			}
			// root_node_id expands to every master node, and break ends the loop, so ids after it
			// are ignored. Whether to write a leading or depends on sb's length, because earlier
			// ids may already be in the chain.
			if(deptid.equals("root_node_id")){
				Tree sysdeptTree = MemoryTree.getInstance().getDeptTree(HzTenantInfo.MASTER_SERVER_DBIDENTIFIER);
				List lis = sysdeptTree.getAllNodes();
				for(int j = 0;j < lis.size();j++) {
					Dept d = (Dept) lis.get(j);
					deptid = d.getId();
					if(sb.length()==0){			
						sb.append(" xxx = ? ");
					}else{
						sb.append(" or "+"xxx = ? ");
					}
					deptParams.add(deptid);
				}
				break;
			}else{
				// Before any root expansion, the first id is the one at index 0, so i decides
				// whether an or is needed.
				if(i==0){			
					sb.append(" xxx = ?");	
				}else{
					sb.append(" or "+"xxx = ?");	
				}
				deptParams.add(deptid);
			}
		}
		

		// Each select returns columns in the same order its insert lists them, so result rows are
		// reused unchanged as insert parameter rows.
		String sql1 = "select ID,POSITION_ID,DEPT_ID from TOR_HORIZON_POSITION_DEPT where " + sb.toString().replaceAll("xxx", "DEPT_ID") ;
		List pdList = Access.getMultiList(sql1, deptParams, HzTenantInfo.MASTER_SERVER_DBIDENTIFIER);
		// distinct collapses a position linked to several selected depts into one row; the
		// user-position select below does the same.
		String sql2 = "select distinct t.ID,t.POSITION_NAME,t.CREATED,t.MODIFIED,t.CREATOR,t.MODIFICATOR,t.RECYCLE,t.POSITION_CODE,t.PARENT_ID,t.POSITION_DEPT,t.POSITION_DESCRIPTION,t.PARENT_NAME from TO_HORIZON_POSITION t, TOR_HORIZON_POSITION_DEPT tor where " +
		"t.id = tor.POSITION_ID and (" + sb.toString().replaceAll("xxx", "tor.DEPT_ID") + ")";
		List posList = Access.getMultiList(sql2, deptParams, HzTenantInfo.MASTER_SERVER_DBIDENTIFIER);
		String sql3 = "select distinct t.ID,t.USER_ID,t.POSITION_ID,t.JOIN_TIME,t.QUIT_TIME,t.ACTIVE,t.ORDER_NO from TOR_HORIZON_USER_POSITION t,TOR_HORIZON_POSITION_DEPT tor where " +
				"t.POSITION_ID = tor.POSITION_ID and ("+sb.toString().replaceAll("xxx", "tor.DEPT_ID")+")";
		List puList = Access.getMultiList(sql3, deptParams, HzTenantInfo.MASTER_SERVER_DBIDENTIFIER);
		
		// The clearing statements carry no parameter rows and are queued before the inserts. The
		// root position row is kept.
		insertMapSql.put(delsql1, null);
		insertMapSql.put(delsql2, null);
		insertMapSql.put(delsql3, null);
		
		// An empty result queues no insert, which leaves that table empty after the deletes.
		if(posList!=null && !posList.isEmpty()) insertMapSql.put(insertsql1, posList);
		if(pdList!=null && !pdList.isEmpty()) insertMapSql.put(insertsql2, pdList);
		if(puList!=null && !puList.isEmpty()) insertMapSql.put(insertsql3, puList);
		
		return true;
	}

}
