/*
 * Holds one purchase's details (product, price, multiple, game-money name, server, yuanbao, order
 * ID, notify URL and user ID) as a plain mutable bean, which SophiaSdkHelper.pay hands by
 * reference to the loaded SDK. Each field starts as an empty string or zero, so a getter returns
 * null only if null was set.
 */
package com.garronex.IAP;

/*支付信息*/
public class IAPInfo {
    /**
     * 商品Id
     */
    private String ProductId = "";
    
    /**
     * 商品名称
     */
    private String ProductName = "";
    
    /**
     * 商品价格
     */
    private float Price = 0;
    
    /*
     * 购买倍率
     */
    private int Multiple = 0;
    
    /*
     * 游戏货币名称
     */
    private String GameMoneyName = "";

    /*
     * 游戏区ID
     */
    private int ServerId = 0;

    /*
     * 游戏元宝
     */
    private int yuanbao = 0;
    
    /**
     * 订单号
     */
    private String OrderId = "";
    
    /**
     * 支付通知URL
     */
    private String NotifyExchargeUrl = ""; 
    
    /**
     * 用户ID
     */
    private String userId = "";
    
	public String getProductId() {
		return ProductId;
	}
	
	public void setProductId(String productId) {
		this.ProductId = productId;
	}
	
	public String getProductName() {
		return ProductName;
	}
	
	public void setProductName(String productName) {
		this.ProductName = productName;
	}
	
	public float getPrice() {
		return Price;
	}
	
	/**
	 * Stored as a float with no check on sign or rounding, so a value such as 6.0 passes through
	 * exactly as given.
	 */
	public void setPrice(float price) {
		this.Price = price;
	}
	
	public int getMultiple() {
		return Multiple;
	}
	
	public void setMultiple(int iMultiple) {
		this.Multiple = iMultiple;
	}
	
	public String getGameMoneyName() {
		return GameMoneyName;
	}
	
	public void setGameMoneyName(String gameMoneyName) {
		this.GameMoneyName = gameMoneyName;
	}
	
	public int getServerId() {
		return ServerId;
	}

	public void setServerId(int serverId) {
		this.ServerId = serverId;
	}

	public String getOrderId() {
		return OrderId;
	}
	
	/**
	 * None of the setters check their input, so an order ID left unset stays as the empty default.
	 */
	public void setOrderId(String orderId) {
		this.OrderId = orderId;
	}

	public String getNotifyExchargeUrl() {
		return NotifyExchargeUrl;
	}

	public void setNotifyExchargeUrl(String notifyExchargeUrl) {
		NotifyExchargeUrl = notifyExchargeUrl;
	}

	public int getYuanbao() {
		return yuanbao;
	}

	/**
	 * Yuanbao is an int kept apart from Price; nothing here derives one from the other or from
	 * Multiple.
	 */
	public void setYuanbao(int yuanbao) {
		this.yuanbao = yuanbao;
	}
    
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
