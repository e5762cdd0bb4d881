/*
 * Immutable settings the game passes to PeldaDexSDK.init: the release area and two flags. Values
 * are set on a Builder and copied once by the private constructor, so later Builder changes do not
 * affect a config that was already built.
 */
package com.peldadex.sdk;

/**
 * 游戏传入的 SDK 配置
 */
public class AppConfig {
    private PeldaDexArea gameArea;
    private boolean customPrivacyPolicyAccepted;
    private boolean fasterLoginIsSilence;

    private AppConfig(Builder builder) {
        this.gameArea = builder.gameArea;
        this.customPrivacyPolicyAccepted = builder.customPrivacyPolicyAccepted;
        this.fasterLoginIsSilence = builder.fasterLoginIsSilence;
    }

    public PeldaDexArea getGameArea() {
        return gameArea;
    }

    public boolean isCustomPrivacyPolicyAccepted() {
        return customPrivacyPolicyAccepted;
    }

    /**
     * 快速登录是否静默（渠道的默认快速登录）
     */
    public boolean isFasterLoginDefault() {
        // Returns the flag set through setFasterLoginIsSilence.
        return fasterLoginIsSilence;
    }

    public static class Builder {
        /**
         * These defaults apply when a setter is not called; PeldaDexSDK.init also builds a config
         * with them when it is given null.
         */
        private PeldaDexArea gameArea = PeldaDexArea.CN;
        private boolean customPrivacyPolicyAccepted = false;
        private boolean fasterLoginIsSilence = false;

        public Builder setGameArea(PeldaDexArea gameArea) {
            this.gameArea = gameArea;
            return this;
        }

        public Builder setCustomPrivacyPolicyAccepted(boolean accepted) {
            this.customPrivacyPolicyAccepted = accepted;
            return this;
        }

        public Builder setFasterLoginIsSilence(boolean silence) {
            this.fasterLoginIsSilence = silence;
            return this;
        }

        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
