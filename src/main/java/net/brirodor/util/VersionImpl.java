/*
 * Parses a dotted version string into integer components, kept alongside the original text and
 * read back by index.
 */
package net.brirodor.util;

import java.io.Serializable;
import java.util.Arrays;

/** A version parsed from dot-separated non-negative decimal numbers. */
public class VersionImpl implements Version, Serializable {

  private static final long serialVersionUID = 1L;

  private final String version;
  private final int[] components;

  public VersionImpl( final String pVersion ) throws IllegalFormatException {
    // The pattern rejects null, empty, signed or blank input and dots at the ends or doubled, such
    // as "1." or "1..2", before any parsing.
    if (pVersion == null || !pVersion.matches( "[0-9]+(\\.[0-9]+)*" ))
      throw new IllegalFormatException( "invalid version: " + pVersion );
    try {
      components = Arrays.stream( pVersion.split( "\\." ) ).mapToInt( Integer::parseInt ).toArray();
    }
    catch (NumberFormatException e) {
      // Digits that pass the pattern can still overflow int, e.g. "99999999999", and that case is
      // reported as the same format error.
      throw new IllegalFormatException( "invalid version: " + pVersion );
    }
    version = pVersion;
  }

  @Override
  public String getVersion() {
    return (version);
  }

  @Override
  public int getComponentCount() {
    return (components.length);
  }

  @Override
  public int getComponent( final int pIndex ) {
    // An index outside 0 to count minus one throws ArrayIndexOutOfBoundsException.
    return (components[pIndex]);
  }
}
