package net.brirodor.util;

/** A version made of numeric components, e.g. 0.21.824. */
public interface Version {

  String getVersion();

  int getComponentCount();

  int getComponent( int pIndex );
}
