package net.brirodor.util;

/** A string tokenizer with the given delimiters. */
public class StringTokenizer extends java.util.StringTokenizer {

  public StringTokenizer( final String pText, final String pDelimiters ) {
    super( pText, pDelimiters );
  }
}
