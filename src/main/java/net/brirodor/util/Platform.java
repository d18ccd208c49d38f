package net.brirodor.util;

/** Facts about the running platform. */
public final class Platform {

  /** process id of this Java runtime */
  public static final String JAVA_RUNTIME_PROCESS_ID = String.valueOf( ProcessHandle.current().pid() );

  private Platform() {
  }
}
