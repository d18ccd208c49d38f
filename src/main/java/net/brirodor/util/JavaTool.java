/*
 * Returns a class name without its package, e.g. "java.util.Map" gives "Map".
 */
package net.brirodor.util;

/** Java language helpers. */
public final class JavaTool {

  private JavaTool() {
  }

  public static String getPureClassName( final Class pClass ) {
    String name = pClass.getName();
    return (name.substring( name.lastIndexOf( '.' ) + 1 ));
  }
}
