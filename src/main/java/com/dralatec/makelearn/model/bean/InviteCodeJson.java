/*
 * Holds invitation statistics: participation and recommendation counts, an invitation code, and
 * amount and settlement figures split into overall, iOS and Android values. settlement and amount
 * are floats but their setters take ints, while the per-platform values are plain ints. Nothing
 * here ties an overall figure to its per-platform parts.
 */
package com.dralatec.makelearn.model.bean;

public class InviteCodeJson {
    private int spendNum; //参与活动人次
    private float settlement;//已结算金额

    public int getRecommendNum() {
        return recommendNum;
    }

    public void setRecommendNum(int recommendNum) {
        this.recommendNum = recommendNum;
    }

    /**
     * recommendNum and recommendStatus are declared between accessors. Both default to 0 and
     * appear at the end of toString.
     */
    private int recommendNum;

    public int getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(int recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    private int recommendStatus;

    public int getSpendNum() {
        return spendNum;
    }

    public void setSpendNum(int spendNum) {
        this.spendNum = spendNum;
    }

    public float getSettlement() {
        return settlement;
    }

    /**
     * Takes an int and widens it into the float field, so 1250 becomes 1250.0f. A fractional value
     * cannot be passed through this method.
     */
    public void setSettlement(int settlement) {
        this.settlement = settlement;
    }

    public float getAmount() {
        return amount;
    }

    /**
     * Uses the same int-to-float widening as setSettlement. A float keeps 24 significant bits, so
     * ints above 16,777,216 may lose precision, and 16777217 is stored as 16777216.0f.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public int getIosAmountTot() {
        return iosAmountTot;
    }

    public void setIosAmountTot(int iosAmountTot) {
        this.iosAmountTot = iosAmountTot;
    }

    public int getAndroidAmountTot() {
        return androidAmountTot;
    }

    public void setAndroidAmountTot(int androidAmountTot) {
        this.androidAmountTot = androidAmountTot;
    }

    public int getIosSettlement() {
        return iosSettlement;
    }

    public void setIosSettlement(int iosSettlement) {
        this.iosSettlement = iosSettlement;
    }

    public int getAndroidSettlement() {
        return androidSettlement;
    }

    public void setAndroidSettlement(int androidSettlement) {
        this.androidSettlement = androidSettlement;
    }

    private float amount;
    private int id;
    private int discount;
    private String invitationCode;
    /**
     * The per-platform totals and settlements are ints, unlike the float amount and settlement, so
     * they hold whole numbers only.
     */
    private int iosAmountTot;
    private int androidAmountTot;
    private int iosSettlement;
    private int androidSettlement;

    /**
     * Floats print in Java's default form, so a settlement of 1250.0f shows as 1250.0.
     */
    @Override
    public String toString() {
        return "InviteCodeJson{" +
                "spendNum=" + spendNum +
                ", settlement=" + settlement +
                ", amount=" + amount +
                ", id=" + id +
                ", discount=" + discount +
                ", invitationCode='" + invitationCode + '\'' +
                ", iosAmountTot=" + iosAmountTot +
                ", androidAmountTot=" + androidAmountTot +
                ", iosSettlement=" + iosSettlement +
                ", androidSettlement=" + androidSettlement +
                ", recommendNum=" + recommendNum +
                ", recommendStatus=" + recommendStatus +
                '}';
    }
}
