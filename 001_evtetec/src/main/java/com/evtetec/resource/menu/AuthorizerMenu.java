/*
 * Pairs the grant source inherited from BaseAuthorizer with a CommonMenu for business type
 * SYSMENUOPER. Public-menu questions are passed to the menu object, and permisnRes returns the
 * inherited permisn.
 */
package com.evtetec.resource.menu;

import com.evtetec.resource.permissions.BaseAuthorizer;
import com.evtetec.resource.permissions.IAuthResource;
import com.evtetec.resource.permissions.ICommonResource;

import java.util.List;

public class AuthorizerMenu extends BaseAuthorizer
{
	private ICommonResource common;

	/**
	 * No department id is given to the CommonMenu here, unlike in the two-argument constructor.
	 */
	public AuthorizerMenu()
	{
		common = new CommonMenu("SYSMENUOPER");
	}
	
	public AuthorizerMenu(String userId, String orgId)
	{
		super(userId, orgId);
		// The public menus (SYSMENUOPER) seen from the dept orgId.
		CommonMenu menus = new CommonMenu("SYSMENUOPER");
		menus.setDeptId(orgId);
		common = menus;
	}

	public List commonRes(String rescode)
	{
		return common.getPublicResource(rescode);
	}
	
	public boolean isPublicRes(String rescode, String bizId)
	{
		return common.isPublicBizId(rescode, bizId);
	}
	
	public IAuthResource permisnRes()
	{
		return super.permisn;
	}
}
