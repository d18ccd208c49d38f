package net.brirodor.afw;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the shell commands with helpers that split a statement into tokens. Tokens are
 * separated by blanks outside quotes, the quotes stay in the token, and token 0 is the command
 * name.
 */
public abstract class ShellCommandBaseSimple extends ShellCommandBaseComplex {

  /**
   * Returns the start and end index of each token of the statement.
   */
  private static List<int[]> getTokenBounds( final String pStatement ) {
    List<int[]> bounds    = new ArrayList<>();
    char quote            = 0;
    int start             = -1;
    for (int i = 0; i <= pStatement.length(); i++) {
      char c              = (i < pStatement.length() ? pStatement.charAt( i ) : ' ');
      if (quote != 0 && i < pStatement.length()) {
        if (c == quote)
          quote           = 0;
      }
      else
      if (Character.isWhitespace( c )) {
        if (start >= 0)
          bounds.add( new int[] { start, i } );
        start             = -1;
      }
      else {
        if (start < 0)
          start           = i;
        if (c == '"' || c == '\'')
          quote           = c;
      }
    }
    return (bounds);
  }

  protected final String[] getStatementArguments( final String pStatement ) {
    List<int[]> bounds    = getTokenBounds( pStatement );
    String[] tokens       = new String[bounds.size()];
    for (int i = 0; i < tokens.length; i++)
      tokens[i]           = pStatement.substring( bounds.get( i )[0], bounds.get( i )[1] );
    return (tokens);
  }

  protected final String getCommandName( final String pStatement ) {
    return (getStatementArgument( pStatement, 0 ));
  }

  /**
   * @return the rest of the statement after the command name, or null when there is none
   */
  protected final String getStatementArgument( final String pStatement ) {
    return (getRestOfStatement( pStatement, 1 ));
  }

  /**
   * @return token pIndex, or null when the statement has fewer tokens
   */
  protected final String getStatementArgument( final String pStatement, final int pIndex ) {
    String[] tokens       = getStatementArguments( pStatement );
    return (pIndex < tokens.length ? tokens[pIndex] : null);
  }

  /**
   * @return token pIndex; when missing, an Exception with the command's message pKey is thrown
   */
  protected final String getStatementArgument( final String pStatement, final int pIndex, final String pKey,
                                               final ShellApplication pShell ) throws Exception {
    return (required( getStatementArgument( pStatement, pIndex ), pKey, pShell ));
  }

  protected final String getStatementArgument( final String[] pArguments, final int pIndex, final String pKey,
                                               final ShellApplication pShell ) throws Exception {
    return (required( pIndex < pArguments.length ? pArguments[pIndex] : null, pKey, pShell ));
  }

  private String required( final String pValue, final String pKey, final ShellApplication pShell ) throws Exception {
    if (pValue == null)
      throw new Exception( pShell.getMessage( getClass(), pKey ) );
    return (pValue);
  }

  /**
   * @return the text of the statement from token pIndex on, or null when there is no such token
   */
  protected final String getRestOfStatement( final String pStatement, final int pIndex ) {
    List<int[]> bounds    = getTokenBounds( pStatement );
    return (pIndex < bounds.size() ? pStatement.substring( bounds.get( pIndex )[0] ).trim() : null);
  }

  protected final String getStatementArgumentExpanded( final String pStatement, final ShellApplication pShell )
                                                        throws Exception {
    return (pShell.expandVariables( getStatementArgument( pStatement ) ));
  }

  protected final String getStatementArgumentExpanded( final String pStatement, final String pKey,
                                                       final ShellApplication pShell ) throws Exception {
    return (pShell.expandVariables( required( getStatementArgument( pStatement ), pKey, pShell ) ));
  }

  protected final String getStatementArgumentExpanded( final String pStatement, final int pIndex, final String pKey,
                                                       final ShellApplication pShell ) throws Exception {
    return (pShell.expandVariables( getStatementArgument( pStatement, pIndex, pKey, pShell ) ));
  }

  protected final String getPathArgumentString( final String pArgument ) {
    return (pArgument != null ? new File( pArgument ).getPath() : null);
  }

  /**
   * Removes one pair of matching outer quotes.
   */
  protected final String unquote( final String pText ) {
    if (pText != null && pText.length() >= 2) {
      char first          = pText.charAt( 0 );
      if ((first == '"' || first == '\'') && pText.charAt( pText.length() - 1 ) == first)
        return (pText.substring( 1, pText.length() - 1 ));
    }
    return (pText);
  }

  /**
   * Turns each backslash-n written as two characters into a line break.
   */
  protected final String expandNewLines( final String pText ) {
    return (pText != null ? pText.replace( "\\n", "\n" ) : null);
  }

  protected final boolean getBoolean( final String pValue ) {
    return ("true".equalsIgnoreCase( pValue ) || "on".equalsIgnoreCase( pValue ) || "yes".equalsIgnoreCase( pValue ));
  }
}
