/*
 * Declares an empty interface with no methods.
 */
package com.sytador.util.qdrive.quick;

public interface getMessage {
}
