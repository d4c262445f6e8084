/*
 * Holds permission name strings as constants, nested under permission so callers write
 * Manifest.permission.NAME.
 */
package com.prilavex.fzzc;

public final class Manifest {
    public static final class permission {
        public static final String ACCS = "com.prilavex.fzzc.ACCS";
        public static final String AGOO = "com.prilavex.fzzc.AGOO";
        public static final String C2D_MESSAGE = "com.prilavex.fzzc.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.prilavex.fzzc.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.prilavex.fzzc.permission.MIPUSH_RECEIVE";
        /**
         * Unlike the other names, this one sits under the team.cn prefix rather than this app's
         * package.
         */
        public static final String READ = "team.cn.fzzc.READ";
    }
}
