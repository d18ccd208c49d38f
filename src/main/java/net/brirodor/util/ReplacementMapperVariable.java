/*
 * Holds one named variable whose value is either literal text or, when the file flag is set, the
 * name of a file holding the content. The name is fixed at construction, while the value and the
 * file flag can change afterwards. Equality and hash code cover all three fields, so a variable
 * changed while it sits in a hash-based collection is no longer found there.
 */
package net.brirodor.util;

import java.io.Serializable;
import java.util.Objects;

/** A variable of a variable set; when file-based, its value names the file holding the content. */
public class ReplacementMapperVariable implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String name;
  private String value;
  /**
   * Starts false because the constructor leaves it unset; callers turn it on with setFile after
   * construction.
   */
  private boolean file;

  public ReplacementMapperVariable( final String pName, final String pValue ) {
    name = pName;
    value = pValue;
  }

  public String getName() {
    return (name);
  }

  public String getValue() {
    return (value);
  }

  public void setValue( final String pValue ) {
    value = pValue;
  }

  public boolean isFile() {
    return (file);
  }

  public void setFile( final boolean pFile ) {
    file = pFile;
  }

  @Override
  public boolean equals( final Object pOther ) {
    if (!(pOther instanceof ReplacementMapperVariable))
      return (false);
    ReplacementMapperVariable other = (ReplacementMapperVariable) pOther;
    return (Objects.equals( name, other.name ) && Objects.equals( value, other.value ) && file == other.file);
  }

  @Override
  public int hashCode() {
    return (Objects.hash( name, value, file ));
  }
}
