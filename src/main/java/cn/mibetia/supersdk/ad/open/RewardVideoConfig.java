/*
 * Deprecated parameters for the older reward-ad calls: a key, an open id and a showWhenLoaded
 * flag. The key and open id can be set only through the Builder. The flag can also be changed
 * after building through its public setter.
 */
package cn.mibetia.supersdk.ad.open;

@Deprecated
public class RewardVideoConfig {
    private String key;
    private String openId;
    private boolean showWhenLoaded;

    public String getKey() {
        return key;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isShowWhenLoaded() {
        return showWhenLoaded;
    }

    /**
     * The only mutator on a built config; the key and open id keep whatever the Builder gave them.
     */
    public void setShowWhenLoaded(boolean showWhenLoaded) {
        this.showWhenLoaded = showWhenLoaded;
    }

    @Override
    public String toString() {
        return "RewardVideoConfig{" +
                "key='" + key + '\'' +
                ", openId='" + openId + '\'' +
                ", showWhenLoaded=" + showWhenLoaded +
                '}';
    }

    public final static class Builder {
        private String key;
        private String openId;
        private boolean showWhenLoaded;

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setShowWhenLoaded(boolean showWhenLoaded) {
            this.showWhenLoaded = showWhenLoaded;
            return this;
        }

        /**
         * Setters that were never called leave the key and open id null and the flag false. Each
         * call returns a new instance.
         */
        public RewardVideoConfig build() {
            RewardVideoConfig configs = new RewardVideoConfig();
            configs.setShowWhenLoaded(this.showWhenLoaded);
            configs.openId = this.openId;
            configs.key = this.key;
            return configs;
        }

    }
}
