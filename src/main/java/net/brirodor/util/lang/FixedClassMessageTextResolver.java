package net.brirodor.util.lang;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves message texts for a class: key &lt;SimpleClassName&gt;.&lt;key&gt; in the package's
 * messages.properties (UTF-8), then for each superclass, then through the parent resolver.
 */
public class FixedClassMessageTextResolver {

  /** messages per package name */
  private static final Map<String, Properties> MESSAGES = new ConcurrentHashMap<>();

  private final Class<?> cls;
  private final FixedClassMessageTextResolver parent;

  public FixedClassMessageTextResolver( final Class<?> pClass, final FixedClassMessageTextResolver pParent ) {
    cls = pClass;
    parent = pParent;
  }

  /** Returns the raw text, null when not found. */
  private String getText( final String pKey ) {
    for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
      String text = messagesOf( c ).getProperty( c.getSimpleName() + "." + pKey );
      if (text != null)
        return (text);
    }
    return (parent == null ? null : parent.getText( pKey ));
  }

  /** Returns the text formatted with MessageFormat, or pKey when not found. */
  public String getMessage( final String pKey, final Object... pArgs ) {
    String text = getText( pKey );
    return (text == null ? pKey : MessageFormat.format( text, pArgs ));
  }

  private static Properties messagesOf( final Class<?> pClass ) {
    return (MESSAGES.computeIfAbsent( pClass.getPackageName(), pName -> {
      Properties props = new Properties();
      try (InputStream in = pClass.getResourceAsStream( "messages.properties" )) {
        if (in != null)
          props.load( new InputStreamReader( in, StandardCharsets.UTF_8 ) );
      }
      catch (IOException e) {
        throw new UncheckedIOException( e );
      }
      return (props);
    } ));
  }
}
