package net.brirodor.util.lang;

import java.util.ArrayDeque;
import java.util.Deque;

/** The global stack of message resolver contexts. */
public final class GlobalTextResolver {

  private static final GlobalTextResolver INSTANCE = new GlobalTextResolver();

  private final Deque<FixedClassMessageTextResolver> contexts = new ArrayDeque<>();

  private GlobalTextResolver() {
  }

  public static GlobalTextResolver getInstance() {
    return (INSTANCE);
  }

  /** Returns the top context, null when there is none. */
  public synchronized FixedClassMessageTextResolver getCurrent() {
    return (contexts.peek());
  }

  public synchronized void pushContext( final FixedClassMessageTextResolver pContext ) {
    contexts.push( pContext );
  }

  public synchronized void popContext() {
    contexts.pop();
  }
}
