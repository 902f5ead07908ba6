package com.sytador.util.qdrive.quick;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
