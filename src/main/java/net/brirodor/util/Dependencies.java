/*
 * A serializable, ordered list of Dependency objects; duplicates are kept, and equality and hash
 * follow the elements in their order.
 */
package net.brirodor.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A list of dependencies in insertion order. */
public class Dependencies implements Serializable {

  private static final long serialVersionUID = 1L;

  private final List<Dependency> list = new ArrayList<>();

  public void add( final Dependency pDependency ) {
    list.add( pDependency );
  }

  public void addAll( final Dependencies pOther ) {
    // Appends pOther's entries after the current ones, keeping both orders and any duplicates.
    list.addAll( pOther.list );
  }

  public Iterable<Dependency> iterable() {
    // Callers get a read-only view, so they cannot change the list but do see later additions.
    return (Collections.unmodifiableList( list ));
  }

  @Override
  public boolean equals( final Object pOther ) {
    return (pOther instanceof Dependencies && list.equals( ((Dependencies) pOther).list ));
  }

  @Override
  public int hashCode() {
    return (list.hashCode());
  }

  @Override
  public String toString() {
    return (list.toString());
  }
}
