/*
 * Identifies a rewarded ad to load or show by an integer type, an ad unit id and a scene tag. It
 * can be filled through its setters or through the nested Builder, and both routes write the same
 * three fields.
 */
package cn.mibetia.supersdk.ad.open;

public class RewardVideoInfo {

    /**
     * Stays 0 unless setAdType or the Builder assigns a value.
     */
    private  int adType;
    private String adUnitId;
    private String adSceneTag;


    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdSceneTag() {
        return adSceneTag;
    }

    public void setAdSceneTag(String adSceneTag) {
        this.adSceneTag = adSceneTag;
    }




    @Override
    public String toString() {
        return "RewardVideoInfo{" +
                "adType=" + adType +
                ", adUnitId='" + adUnitId + '\'' +
                ", adSceneTag='" + adSceneTag + '\'' +
                '}';
    }

    public final static class Builder {
        private  int adType;
        private String adUnitId;
        private String adSceneTag;


        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder setAdSceneTag(String adSceneTag) {
            this.adSceneTag = adSceneTag;
            return this;
        }

        /**
         * The scene tag is assigned through its setter, while the unit id and type are assigned
         * directly. The result is the same either way. Unset strings remain null, and each call
         * creates a new instance.
         */
        public RewardVideoInfo build() {
            RewardVideoInfo configs = new RewardVideoInfo();
            configs.setAdSceneTag(this.adSceneTag);
            configs.adUnitId = this.adUnitId;
            configs.adType = this.adType;
            return configs;
        }

    }
}
