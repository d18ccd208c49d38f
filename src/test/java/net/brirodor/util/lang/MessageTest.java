/*
 * Checks how FixedClassMessageTextResolver finds message texts: first for its class, then for
 * superclasses, then through a fallback resolver.
 */
package net.brirodor.util.lang;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MessageTest {

  static class Base {
  }

  static class Child extends Base {
  }

  @Test
  void lookupOrder() {
    // Child's own text, e.g. "own x", comes before Base's. "base" is found only through the
    // superclass, and an unknown key comes back as it is.
    FixedClassMessageTextResolver child = new FixedClassMessageTextResolver( Child.class, null );
    assertEquals( "own x", child.getMessage( "own", "x" ) );
    assertEquals( "base 'y'", child.getMessage( "base", "y" ) );
    assertEquals( "it's", child.getMessage( "quote" ) );
    assertEquals( "missing", child.getMessage( "missing" ) );
    // String has no text for "own", so the lookup goes on to the Child resolver.
    FixedClassMessageTextResolver other = new FixedClassMessageTextResolver( String.class, child );
    assertEquals( "own z", other.getMessage( "own", "z" ) );
    // Base has its own text for "own", which Child's text hides.
    assertEquals( "hidden", new FixedClassMessageTextResolver( Base.class, null ).getMessage( "own" ) );
  }
}
