package cn.m4399.operate;

import android.content.Context;

/**
 * Stand-in for the 4399 single-player recharge SDK's game settings (billing is not part of this
 * project). build() makes them the settings SingleOperateCenter recharges under; of them, only
 * the game name shows, in its log.
 */
public class OperateCenterConfig {
    String gameName = "";

    public static class Builder {
        private final OperateCenterConfig config = new OperateCenterConfig();

        public Builder(Context context) {
        }

        /**
         * These setters drop their argument in this stub, unlike the 4399 SDK's builder, which
         * keeps them in the config it builds.
         */
        public Builder setDebugEnabled(boolean debugEnabled) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            return this;
        }

        public Builder setGameKey(String gameKey) {
            return this;
        }

        public Builder setGameName(String gameName) {
            config.gameName = gameName;
            return this;
        }

        public OperateCenterConfig build() {
            SingleOperateCenter.getInstance().config = config;
            return config;
        }
    }
}
