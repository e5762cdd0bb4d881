/*
 * Value object pairing an event type with a report flag and an int pay amount; the EVENT_
 * constants give the event-type strings.
 */
package cn.mibetia.supersdk.channel.open;

public class PayReportStrategy {
    public final static String EVENT_ROLE = "role";
    public final static String EVENT_PAY = "pay";
    public final static String EVENT_COLLECT = "collect";
    public final static String EVENT_REGISTER = "register";
    public final static String EVENT_SHARE = "share";
    public final static String EVENT_ERROR = "error";

    private String eventType;
    private boolean reportFlag;
    private int payBill;//充值金额

    public PayReportStrategy(String eventType, boolean reportFlag, int payBill) {
        this.eventType = eventType;
        this.reportFlag = reportFlag;
        this.payBill = payBill;
    }

    public boolean isReportFlag() {
        return reportFlag;
    }

    public void setReportFlag(boolean reportFlag) {
        this.reportFlag = reportFlag;
    }

    public int getPayBill() {
        return payBill;
    }

    public void setPayBill(int payBill) {
        this.payBill = payBill;
    }

    @Override
    public String toString() {
        // The text includes reportFlag and payBill but not eventType, so strategies for different
        // events can print alike.
        return "PayReportStrategy{" +
                "reportFlag=" + reportFlag +
                ", payBill=" + payBill +
                '}';
    }
}
