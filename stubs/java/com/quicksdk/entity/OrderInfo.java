// Stand-in for the channel SDK's (QuickSDK) order; toString gives what the billing stand-in logs.
package com.quicksdk.entity;

public class OrderInfo {
	private String cpOrderID, goodsID, goodsName, goodsDesc, extrasParams;
	private int count;
	private double amount;

	public String getCpOrderID() { return cpOrderID; }
	public void setCpOrderID(String cpOrderID) { this.cpOrderID = cpOrderID; }
	public void setGoodsID(String goodsID) { this.goodsID = goodsID; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public void setGoodsDesc(String goodsDesc) { this.goodsDesc = goodsDesc; }
	public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }
	public void setCount(int count) { this.count = count; }
	public void setAmount(double amount) { this.amount = amount; }

	@Override
	public String toString() {
		return "cpOrderID=" + cpOrderID + " amount=" + amount + " goodsID=" + goodsID + " goodsName=" + goodsName
				+ " count=" + count + " extras=" + extrasParams;
	}
}
