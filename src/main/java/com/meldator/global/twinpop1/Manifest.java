/*
 * Holds one permission name constant, scoped under this app's package.
 */
package com.meldator.global.twinpop1;

public final class Manifest {
       public static final class permission {
            public static final String C2D_MESSAGE = "com.meldator.global.twinpop1.permission.C2D_MESSAGE";
      }
}
