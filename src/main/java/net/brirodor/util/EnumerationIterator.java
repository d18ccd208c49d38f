package net.brirodor.util;

import java.util.Enumeration;
import java.util.Iterator;

/** An iterator over an enumeration. */
public class EnumerationIterator<T> implements Iterator<T> {

  private final Enumeration<T> enumeration;

  public EnumerationIterator( final Enumeration<T> pEnumeration ) {
    enumeration = pEnumeration;
  }

  /** Wraps an enumeration whose elements the caller knows to be of type T. */
  @SuppressWarnings( "unchecked" )
  public static <T> EnumerationIterator<T> createUnchecked( final Enumeration<?> pEnumeration ) {
    return (new EnumerationIterator<>( (Enumeration<T>) pEnumeration ));
  }

  @Override
  public boolean hasNext() {
    return (enumeration.hasMoreElements());
  }

  @Override
  public T next() {
    return (enumeration.nextElement());
  }
}
