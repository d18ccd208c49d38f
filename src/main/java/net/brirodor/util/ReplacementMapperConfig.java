package net.brirodor.util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;

/** The variables of a variable set with their settings (e.g. file-based). */
public class ReplacementMapperConfig implements Serializable {

  private static final long serialVersionUID = 1L;

  private final LinkedHashMap<String, ReplacementMapperVariable> variables = new LinkedHashMap<>();

  /** Adds pVariable, replacing one of the same name. */
  public void addVariable( final ReplacementMapperVariable pVariable ) {
    variables.put( pVariable.getName(), pVariable );
  }

  /** Returns the variable, null when unknown. */
  public ReplacementMapperVariable getVariable( final String pName ) {
    return (variables.get( pName ));
  }

  public Iterator<String> getVariableNames() {
    return (variables.keySet().iterator());
  }

  /** Makes this a copy of pOther's variables. */
  public void assign( final ReplacementMapperConfig pOther ) {
    variables.clear();
    for (ReplacementMapperVariable var : pOther.variables.values()) {
      ReplacementMapperVariable copy = new ReplacementMapperVariable( var.getName(), var.getValue() );
      copy.setFile( var.isFile() );
      addVariable( copy );
    }
  }

  @Override
  public boolean equals( final Object pOther ) {
    return (pOther instanceof ReplacementMapperConfig && variables.equals( ((ReplacementMapperConfig) pOther).variables ));
  }

  @Override
  public int hashCode() {
    return (variables.hashCode());
  }
}
