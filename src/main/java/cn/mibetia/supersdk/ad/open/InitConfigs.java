/*
 * Settings for ad initialization: an orientation flag and a debug mode. The constructor is private
 * and there are no setters, so instances are made only through the nested Builder and do not
 * change once built.
 */
package cn.mibetia.supersdk.ad.open;

public class InitConfigs {
    private boolean landscape;
    /**
     * Defaults to 1 here and in the Builder, so a debug mode that is never set stays 1.
     */
    private int debugMode = 1;

    private InitConfigs() {
    }

    public boolean isLandscape() {
        return landscape;
    }

    public  int getDebugMode() {
        return debugMode;
    }

    @Override
    public String toString() {
        return "InitConfigs{" +
                "landscape=" + landscape +
                ", debugMode=" + debugMode +
                '}';
    }

    public final static class Builder {
        private boolean landscape;
        private int debugMode = 1;

        public Builder() {
        }

        public Builder setLandscape(boolean landscape) {
            this.landscape = landscape;
            return this;
        }

        public Builder setDebugMode(int debugMode){
            this.debugMode = debugMode;
            return this;

        }

        /**
         * Copies the Builder's current values into a fresh instance on every call, so changing the
         * Builder later does not affect configs already built.
         */
        public InitConfigs build() {
            InitConfigs configs = new InitConfigs();
            configs.landscape = this.landscape;
            configs.debugMode  =this.debugMode;
            return configs;
        }

    }
}
