/*
 * An immutable description of one purchase, filled once by the constructor and read through
 * getters. The price carries a single currency tag and is never converted. For example, amount 6.0
 * tagged USD gives 6.0 from getPaidAmount(USD) and 0 from getPaidAmount(CNY), so a caller must ask
 * in the currency the game used.
 */
package org.dalvaria.stac.empire.pay;

/**
 * One purchase the game asks for: the product id ("<prefix>_<id>..."), its name, the buyer, the
 * game's order id, and the price in the currency the game gives it in.
 */
public class PayItemData {
	public enum Currency {
		CNY, USD
	}

	private final String paidProduct;
	private final String productName;
	private final String userId;
	private final String orderId;
	private final Currency currency;
	private final double amount;

	public PayItemData(String paidProduct, String productName, String userId, String orderId, Currency currency, double amount) {
		this.paidProduct = paidProduct;
		this.productName = productName;
		this.userId = userId;
		this.orderId = orderId;
		this.currency = currency;
		this.amount = amount;
	}

	public String getPaidProduct() {
		return paidProduct;
	}

	public String getProductName() {
		return productName;
	}

	public String getUserId() {
		return userId;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * The price in the currency asked for; 0 when the game gave it in another one.
	 */
	public double getPaidAmount(Currency c) {
		return c == currency ? amount : 0;
	}
}
