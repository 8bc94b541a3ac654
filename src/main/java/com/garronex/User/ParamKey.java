package com.garronex.User;

/*
 * 事件上报参数定义
 */
public class ParamKey 
{
	/*
	 * 事件名称
	 */
	public static  String EVENT_NAME = "EventName";
	
	/*
	 *  用户角色名称
	 */
	public static String ROLE_NAME = "RoleName";
	
	/*
	 * 用户角色等级
	 */
	public static String ROLE_LEVEL = "RoleLevel";
	
	/*
	 * 用户角色ID
	 */
	public static String ROLE_ID = "RoleId";
	
	/*
	 * 用户游戏币余额
	 */
	public static String ROLE_MONEY = "RoleMoney";
	
	/*
	 * 区服ID
	 */
	public static String SERVER_ID = "ServerId";
	
	/*
	 * 区服名称
	 */
	public static String SERVER_NAME = "ServerName";
	
	/*
	 * 所在的城邦或战区名称
	 */
	public static String ZONE_NAME = "ZoneName";

	/*
	 * vip 等级
	 */
	public static String VIP_LEVEL = "VipLevel";
	
	/*
	 * 所在公会名称
	 */
	public static String UNION_NAME = "UnionName";
	
	/*
	 * 用户角色拥有的绑定的游戏币数量
	 */
	public static String ROLE_BINDED_MONEY = "bindedGold";
	
	/*
	 * 花费绑定的游戏币数量
	 */
	public static String COST_BINDED_MONEY = "costbindedGold";
	
	/*
	 * 花费未绑定的游戏币数量
	 */
	public static String COST_UNBINDED_MONEY = "costunbindedGold";
	
	/*
	 * 游戏内用户购买的道具数量
	 */
	public static String USER_BUYITEM_NUMBER = "userBuyItemNumber";
	
	/*
	 * 游戏内用户购买道具名称
	 */
	public static String USER_BUYITEM_NAME = "userBuyItemName";
	
	/*
	 * 角色生日信息
	 */
	public static String ROLE_BIRTHDAY = "RoleBirthday";
	
	/*
	 * 支付订单号
	 */
	public static String PAY_ORDER_ID = "PayOrderId";
	
	/*
	 * 角色战力
	 */
	public static String ROLE_POWER = "RolePower";
	
	/*
	 * 帮派Id
	 */
	public static String PARTY_ID = "PartyId";
	
	/*
	 * 好友列表
	 */
	public static String FRIEND_LIST = "FriendList";
	
	/**
	 * 扩展信息
	 */
	public static String EXTEND = "Extend";
	
	/*---------------------------------------- 登陆信息参数 -----------------------------*/
	/*
	 * 用户Id
	 */
	public static String LOGIN_UID = "userId";
	
	/*
	 * token令牌
	 */
	public static String LOGIN_TOKEN = "token";
	
	/*
	 * 支付token令牌
	 */
	public static String LOGIN_PAYTOKEN = "paytoken";
	
	/*
	 * 用户session
	 */
	public static String LOGIN_SESSIONID = "sessid";
	
	/*
	 * Account
	 */
	public static String LOGIN_ACCOUNT = "account";
	
	/*
	 * 游戏key
	 */
	public static String LOGIN_GAMEKEY = "gameKey";
	
	/*
	 * 游戏 app Id
	 */
	public static String LOGIN_APPID = "appId";
	
	/*
	 * Channel id
	 */
	public static String LOGIN_CHANNELID = "channelId";
	
	/*
	 * 签名
	 */
	public static String LOGIN_SIGN = "sign";
	
	/*
	 * 游戏uin
	 */
	public static String LOGIN_GAME_UIN = "game_uin";
	
	/*
	 * openid
	 */
	public static String LOGIN_GAME_OPENID = "openid";
	
	/*
	 * 渠道key
	 */
	public static String LOGIN_CHANELKEY = "channelKey";
	
	/**
	 * 设备唯一标识
	 */
	public static String LOGIN_UUID = "uuid";
	
	/**
	 * 用户名称
	 */
	public static String LOGIN_USERNAME = "userName";
	
	/**
	 * 登陆时间戳
	 */
	public static String LOGIN_TIMESTAMP = "tstamp";
	
	/**
	 *用户类型
	 */
	public static String LOGIN_USERTYPE = "userType";
	
	/**
	 * 渠道包Id
	 */
	public static String LOGIN_PACKAGEID = "packageId";
	
	/**
	 * SDK 版本
	 */
	public static String LOGIN_VERSION = "version";
}
