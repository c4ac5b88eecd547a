/*
 * Writes one default points-rules record through BaseDao the first time saveInfo is called on an
 * instance, then a flag stops further saves.
 */
package com.manager;

import android.content.Context;

import basic.dao.BaseDao;

import com.entity.PointsRules;

public class PointsRulesMgr {
	private Context ctx;
	/**
	 * The flag belongs to each instance, so a new PointsRulesMgr starts true again and its first
	 * saveInfo call saves once more.
	 */
	private boolean  tableCreate=true;
	public PointsRulesMgr(Context context) {
		this.ctx = context;
	}
	public void 	saveInfo()
	{
		BaseDao<PointsRules> baseDao=new BaseDao<PointsRules>(ctx);
		if(tableCreate)
		{
			PointsRules rules=new PointsRules();
			rules.setMode("积分规则");
			rules.setModeInfo("一次性");
			rules.setRegular("普通会员");
			rules.setVip("尊享会员");
			rules.setOwner("车主会员");
			rules.setRegularNum(200);
			rules.setOwnerNum(500);
			rules.setVipNum(1000);
			rules.setRemark("备注");
			rules.setRemarkInfo("只记一次");
			baseDao.save(rules);
			tableCreate=false;	
		}
		}
	}
