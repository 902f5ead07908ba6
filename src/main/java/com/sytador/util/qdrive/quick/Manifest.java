/*
 * Holds the package's custom permission names as constants, each prefixed with the package name.
 */
package com.sytador.util.qdrive.quick;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.sytador.util.qdrive.quick.permission.C2D_MESSAGE";

        public static final String MAPS_RECEIVE = "com.sytador.util.qdrive.quick.permission.MAPS_RECEIVE";
    }
}
