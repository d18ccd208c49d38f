package net.brirodor.util;

/** Read access to a set. */
public interface ReadOnlySet<T> extends Iterable<T> {

  boolean contains( Object pElement );

  int size();
}
