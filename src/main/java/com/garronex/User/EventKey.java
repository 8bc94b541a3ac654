package com.garronex.User;

/*
 * 事件上报定义
 */
public class EventKey 
{
	/*
	 * 进入服务器事件
	 */
	public static String ENTER_SERVER = "enterServer";
	
	/*
	 * 创建角色事件
	 */
	public static String CREATE_ROLE = "createRole";
	
	/*
	 * 角色升级事件
	 */
	public static String LEVEL_UP = "levelup";
	
	/*
	 * 角色消费事件
	 */
	public static String UserCostMoney = "costMoney";
}
