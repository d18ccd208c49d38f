package net.brirodor.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** The lines of a UTF-8 text. */
public class TextFileData {

  private final List<String> lines = new ArrayList<>();

  /** Reads all lines and closes the stream. */
  public TextFileData( final InputStream pIn ) throws IOException {
    try (BufferedReader in = new BufferedReader( new InputStreamReader( pIn, StandardCharsets.UTF_8 ) )) {
      String line;
      while ((line = in.readLine()) != null)
        lines.add( line );
    }
  }

  public Lines refLines() {
    return (new Lines());
  }

  /** A view of the lines. */
  public final class Lines {

    public Iterator<String> getEntries() {
      return (Collections.unmodifiableList( lines ).iterator());
    }
  }
}
