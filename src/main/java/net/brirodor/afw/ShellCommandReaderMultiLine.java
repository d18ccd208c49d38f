/*
 * Splits character input into statements that end with a semicolon, reading one character at a
 * time and tracking whether it is inside a quoted part or a comment. Outside quotes, runs of
 * whitespace collapse into one space and comments are dropped up to the end of the line, while the
 * semicolon ends the read and is put back onto the trimmed text. Each getNextStatement call
 * continues from where the previous one stopped in the same Reader, so statements must be read in
 * order. The result is null when input ends with no statement text and no semicolon.
 */
package net.brirodor.afw;

import java.io.IOException;
import java.io.Reader;

import net.brirodor.util.ArgumentTool;
import net.brirodor.util.Logger;

/**
 * Helper class for reading multiline shell command input. As opposed to the single line shell command reader, this command reader allows statements to span more than one line up to a semicolon terminating character. The statements can contain quoted parts. Comments are started with a doubled comment character and, optionally, with a hash mark. A comment ends at the end of the line.
 */
public final class ShellCommandReaderMultiLine implements ShellCommandReader
  {


    ///// public constants /////

    public static final char LF = '\n';
    public static final char CR = '\r';
    public static final char ESCAPE = '\\';
    public static final char SINGLE_QUOTE = '\'';
    public static final char DOUBLE_QUOTE = '"';
    public static final char COMMENT_JAVA = '/';
    public static final char COMMENT_SHELL = '#';
    public static final char SPACE = ' ';


    ///// static variables /////

    private static final Logger logger = Logger.getLogger(ShellCommandReaderMultiLine.class);


    ///// instance variables /////

    private final boolean hashComments;
    /**
     * Two of this character in a row start a comment; a single one is held back for one character
     * and then emitted as plain text.
     */
    private final char commentChar;
    private final Reader input;


    ///// public ShellCommandReaderMultiLine() /////

    public ShellCommandReaderMultiLine(Reader pInput)
      {
        // With '#' as the comment character and hash comments on, a single '#' already starts a
        // comment.
        this(pInput, COMMENT_SHELL, true);
      }

    public ShellCommandReaderMultiLine(Reader pInput, char pCommentChar)
      {
        // Hash comments stay on here, so a single '#' starts a comment in addition to the doubled
        // pCommentChar.
        this(pInput, pCommentChar, true);
      }

    public ShellCommandReaderMultiLine(Reader pInput, char pCommentChar, boolean pHashComments)
      {
        hashComments = pHashComments;
        commentChar = pCommentChar;
        // The Reader is used unbuffered and directly, so the only state shared between calls is
        // its read position.
        input = ArgumentTool.nonNullArgument(pInput, "pInput");
        if (logger.isDebugEnabled())
          {
            logger.debug("instance created");
          }
      }


    ///// public ShellCommandReader //////////////////////////////////////////

    public String getNextStatement() throws IOException
      {
        StringBuilder vBuilder = new StringBuilder();
        boolean vInComment = false;
        boolean vInQuote = false;
        char vChar;
        // The last character actually written to the builder; it drives whitespace collapsing and
        // the backslash check inside quotes, and 0 means nothing was written yet, which suppresses
        // leading spaces.
        char vLastChar = 0;
        // The previous raw input character, whether written, withheld or inside a comment; it
        // pairs two comment characters and releases a withheld one.
        char vPrevChar = 0;
        char vQuoteChar = 0;
        // Tells a semicolon-ended statement from one cut off by end of input; only the former gets
        // ';' added back.
        boolean vStatementTerminated = false;
        boolean vEOF = false;
        while (!vEOF)
          {
            int vCharInt = input.read();
            if (vCharInt == -1)
              {
                // End of input ends the loop, and the partial statement gathered so far is still
                // returned, without a semicolon.
                vEOF = true;
                // a single comment character withheld at the end is plain text
                if (!vInComment && !vInQuote && vPrevChar == commentChar)
                  {
                    vBuilder.append(vPrevChar);
                  }
                // The continue skips the vPrevChar update; the loop then exits because vEOF is
                // set.
                continue;
              }
            vChar = (char) vCharInt;
            if (logger.isDebugEnabled())
              {
                logger.debug("char: " + vChar + " (0x" + Integer.toHexString(vChar) + ")");
              }
            if (vInComment)
              {
                switch(vChar)
                  {
                    case LF:
                    case CR:
                      // Either CR or LF ends a comment and the line break itself is not written,
                      // so with '/' as comment character "a//c", a line break, then "b" yields
                      // "ab".
                      vInComment = false;
                      break;
                  }
              }
            else
              {
                if (vInQuote)
                  {
                    // Inside a quote every character is copied as is, including whitespace,
                    // semicolons and comment characters.
                    vBuilder.append(vChar);
                    // an escaped quote character does not end the quoted part
                    if (vChar == vQuoteChar && vLastChar != ESCAPE)
                      {
                        vInQuote = false;
                      }
                    vLastChar = vChar;
                  }
                else
                  {
                    // a single comment character was withheld; it is plain text after all
                    if (vPrevChar == commentChar && vChar != commentChar)
                      {
                        // Example with '/' as comment character: in "a/b" the slash is held back
                        // when read and written just before 'b', giving "a/b".
                        vBuilder.append(vPrevChar);
                        // Setting vLastChar counts the released character as written, so
                        // whitespace after it is still collapsed correctly.
                        vLastChar = vPrevChar;
                      }
                    // A quote that follows a withheld comment character comes after it in the
                    // output, because the release step above runs first.
                    if (vChar == SINGLE_QUOTE || vChar == DOUBLE_QUOTE)
                      {
                        vBuilder.append(vChar);
                        vQuoteChar = vChar;
                        vLastChar = vChar;
                        vInQuote = true;
                      }
                    else
                      {
                        // The hash test comes before the commentChar test, so with hash comments
                        // on a single '#' starts a comment whatever commentChar is.
                        if (hashComments && vChar == COMMENT_SHELL)
                          {
                            vInComment = true;
                          }
                        else
                          {
                            if (vChar == commentChar)
                              {
                                // The first comment character was never written, so no part of the
                                // comment reaches the builder.
                                if (vPrevChar == commentChar)
                                  {
                                    vInComment = true;
                                  }
                              }
                            else
                              {
                                if (Character.isWhitespace(vChar))
                                  {
                                    // Whitespace is never written at the start and a run of
                                    // blanks, tabs or line breaks becomes one space, e.g. "a \t\n
                                    // b" yields "a b".
                                    if (vLastChar != 0 && vLastChar != SPACE)
                                      {
                                        vBuilder.append(SPACE);
                                        vLastChar = SPACE;
                                      }
                                  }
                                else
                                  {
                                    switch(vChar)
                                      {
                                        case ';':
                                          // The semicolon is not written here; it ends the loop
                                          // through vEOF and is added back after trimming, so "a b
                                          // ;" becomes "a b;".
                                          vStatementTerminated = true;
                                          vEOF = true;
                                          break;
                                        default:
                                          vBuilder.append(vChar);
                                          vLastChar = vChar;
                                      }
                                  } // whitespace
                              }
                          }
                      }
                  }
              }
            // Runs for every character read, so vPrevChar also follows characters inside comments
            // and quotes.
            vPrevChar = vChar;
          }
        String vStatement = null;
        if (vBuilder.length() > 0)
          {
            // Trimming removes the single trailing space left when blanks precede the semicolon or
            // the end of input.
            vStatement = vBuilder.toString().trim();
            if (vStatement.length() == 0)
              {
                vStatement = null;
              }
            else
              {
                if (vStatementTerminated)
                  {
                    vStatement = vStatement + ';';
                  }
              }
          }
        else if (vStatementTerminated)
          {
            // A bare semicolon yields ";", which differs from null: null means input ended with
            // nothing to return.
            vStatement = ";";
          }
        if (logger.isInfoEnabled())
          {
            logger.info("statement: <" + vStatement + ">");
          }
        return vStatement;
      }


    ///// final class ShellCommandReaderMultiLine //////////////////////////////////////////


  } // class ShellCommandReaderMultiLine
