/*
 * Keeps named string variables in a sorted map and fills texts by replacing each reference, by
 * default ${name}, with the variable's value. fill scans left to right and calls lookup, which may
 * consult system properties before or after the own variables depending on two flags, then fills
 * the found value again so references inside values expand too. The setters change how later fill
 * calls behave.
 */
package net.brirodor.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.NoSuchElementException;
import java.util.TreeMap;

/** Named variables and the filling of their references (e.g. ${name}) into texts. */
public class ReplacementMapper {

  private final TreeMap<String, String> variables = new TreeMap<>();
  private String refStart = "${";
  private String refEnd = "}";
  private boolean backWithSystemProperties;
  private boolean checkSystemPropertiesFirst;
  private boolean replaceMissingVariablesWithEmpty;

  public void setVariableReferenceStrings( final String pStart, final String pEnd ) {
    refStart = pStart;
    refEnd = pEnd;
  }

  public void setBackWithSystemProperties( final boolean pValue ) {
    backWithSystemProperties = pValue;
  }

  public void setCheckSystemPropertiesFirst( final boolean pValue ) {
    checkSystemPropertiesFirst = pValue;
  }

  public void setReplaceMissingVariablesWithEmpty( final boolean pValue ) {
    replaceMissingVariablesWithEmpty = pValue;
  }

  /** Replaces every variable reference by the variable's value, filled in turn. */
  public String fill( final String pText ) throws ReplacementException {
    StringBuilder out = new StringBuilder();
    int pos = 0;
    int start;
    // Each search starts after the previous reference, so a value is never rescanned by this loop;
    // its own references are expanded by the recursive fill.
    while ((start = pText.indexOf( refStart, pos )) >= 0) {
      int end = pText.indexOf( refEnd, start + refStart.length() );
      // An opening string without a closing one ends the scan and the rest is copied unchanged,
      // e.g. "a ${b" stays "a ${b".
      if (end < 0)
        break;
      out.append( pText, pos, start );
      // With a="x" and b="${a}-y", "${b}" gives "x-y" because the looked-up value is filled again.
      out.append( fill( lookup( pText.substring( start + refStart.length(), end ) ) ) );
      pos = end + refEnd.length();
    }
    return (out.append( pText, pos, pText.length() ).toString());
  }

  private String lookup( final String pName ) throws ReplacementException {
    String value = null;
    // System properties override own variables only when both flags are set; with only
    // backWithSystemProperties they are a fallback, and without it they are never read.
    if (backWithSystemProperties && checkSystemPropertiesFirst)
      value = System.getProperty( pName );
    if (value == null)
      value = variables.get( pName );
    if (value == null && backWithSystemProperties)
      value = System.getProperty( pName );
    if (value == null) {
      // A name found nowhere throws, unless missing variables are set to become "".
      if (!replaceMissingVariablesWithEmpty)
        throw new ReplacementException( "unknown variable: " + pName );
      value = "";
    }
    return (value);
  }

  /** Returns an own variable; NoSuchElementException when unknown. */
  public String getVariable( final String pName ) {
    String value = variables.get( pName );
    if (value == null)
      throw new NoSuchElementException( "unknown variable: " + pName );
    return (value);
  }

  public void setVariable( final String pName, final String pValue ) {
    variables.put( pName, pValue );
  }

  public void removeVariable( final String pName ) {
    variables.remove( pName );
  }

  public boolean containsVariable( final String pName ) {
    return (variables.containsKey( pName ));
  }

  public Collection<String> getVariableNames() {
    // Returns a copy the caller may change; both name methods list names in ascending order from
    // the TreeMap.
    return (new ArrayList<>( variables.keySet() ));
  }

  public String[] getSortedVariableNames() {
    return (variables.keySet().toArray( new String[0] ));
  }
}
