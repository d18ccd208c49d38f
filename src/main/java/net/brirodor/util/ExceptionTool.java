package net.brirodor.util;

/** Exception helpers. */
public final class ExceptionTool {

  private ExceptionTool() {
  }

  /** Returns the message, or the class name when there is none. */
  public static String getMessageOf( final Throwable pThrowable ) {
    String msg = pThrowable.getMessage();
    return (msg != null ? msg : pThrowable.getClass().getName());
  }
}
