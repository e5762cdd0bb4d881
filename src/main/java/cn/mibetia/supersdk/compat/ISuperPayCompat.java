/*
 * Accessors for an attached object and custom info text, plus a product-number setter.
 */
package cn.mibetia.supersdk.compat;

public interface ISuperPayCompat {
	Object getObject();
	void setObject(Object obj);

	String getCutsomInfo();
	void setCutsomInfo(String cutsomInfo);
	
	void setProductNumber(int number);
}
