/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package cpa10.simulado;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "cpa10.simulado.permission.C2D_MESSAGE";
    }
}
