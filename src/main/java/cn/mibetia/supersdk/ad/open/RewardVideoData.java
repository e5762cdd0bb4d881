/*
 * Immutable pairing of an ad unit id and a scene tag, both fixed at construction and readable
 * through getters.
 */
package cn.mibetia.supersdk.ad.open;

public class RewardVideoData {

    private final String adUnitId;
    private final String adSceneTag;

    /**
     * Neither argument is checked, so null values are stored as given.
     */
    public RewardVideoData(String adUnitId, String adSceneTag) {
        this.adUnitId = adUnitId;
        this.adSceneTag = adSceneTag;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdSceneTag() {
        return adSceneTag;
    }

    @Override
    public String toString() {
        return "RewardVideoData{" +
                "adUnitId='" + adUnitId + '\'' +
                ", adSceneTag='" + adSceneTag + '\'' +
                '}';
    }
}
