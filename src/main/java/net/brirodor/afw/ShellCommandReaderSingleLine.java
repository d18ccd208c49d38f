/*
 * Treats each line of the wrapped Reader as one statement, trimming it and adding a semicolon so
 * callers get the same terminated form the multiline reader gives. getNextStatement reads exactly
 * one line per call through a BufferedReader made once in the constructor, so calls on one
 * instance follow the input in order.
 */
package net.brirodor.afw;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import net.brirodor.util.ArgumentTool;
import net.brirodor.util.Logger;

/**
 * Helper class for reading single line shell command input.
 */
public final class ShellCommandReaderSingleLine implements ShellCommandReader
  {


    ///// static variables /////

    private static final Logger logger = Logger.getLogger(ShellCommandReaderSingleLine.class);


    ///// instance variables /////

    private BufferedReader reader;


    ///// public ShellCommandReaderSingleLine() /////

    public ShellCommandReaderSingleLine(Reader pInput)
      {
        // The buffer is made once; wrapping the Reader anew on each call would lose characters
        // already read into an earlier buffer.
        reader = new BufferedReader(ArgumentTool.nonNullArgument(pInput, "pInput"));
        if (logger.isDebugEnabled())
          {
            logger.debug("instance created");
          }
      }


    ///// public ShellCommandReader //////////////////////////////////////////

    public String getNextStatement() throws IOException
      {
        String vLine = reader.readLine();
        String vStatement = null;
        if (vLine != null)
          {
            vLine = vLine.trim();
            if (vLine.length() == 0)
              {
                // A blank line yields null just as end of input does, so a caller cannot tell the
                // two apart by the return value.
                vStatement = null;
              }
            else
              {
                // Example: "  list  " becomes "list;"; a line already ending in ';' gets a second
                // one.
                vStatement = vLine + ';';
              }
          }
        if (logger.isInfoEnabled())
          {
            logger.info("statement: <" + vStatement + ">");
          }
        return vStatement;
      }


    ///// final class ShellCommandReaderSingleLine //////////////////////////////////////////


  } // class ShellCommandReaderSingleLine
