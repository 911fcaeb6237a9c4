package eu.telridor.laboratorysaga;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
