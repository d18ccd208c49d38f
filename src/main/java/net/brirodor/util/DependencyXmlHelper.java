/*
 * Builds a Dependencies list from XML by taking every element named dependency in document order
 * and reading its package and version attributes.
 */
package net.brirodor.util;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** Reads dependencies from XML: &lt;dependencies&gt;&lt;dependency package="..." version="..."/&gt;... */
public final class DependencyXmlHelper {

  private DependencyXmlHelper() {
  }

  /** Parses the XML and closes the stream. */
  public static Dependencies parse( final InputStream pIn ) throws IOException, SAXException {
    Dependencies deps = new Dependencies();
    try (InputStream in = pIn) {
      // getElementsByTagName searches the whole tree, so dependency elements match at any depth,
      // not only directly under a dependencies root.
      NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( in ).getElementsByTagName( "dependency" );
      for (int i = 0; i < nodes.getLength(); i++) {
        Element node = (Element) nodes.item( i );
        // getAttribute gives "" for an absent attribute, so a missing version makes the dependency
        // require the application's version in check.
        deps.add( new Dependency( node.getAttribute( "package" ), node.getAttribute( "version" ) ) );
      }
    }
    catch (ParserConfigurationException e) {
      // Made unchecked so callers only need to handle IOException and SAXException.
      throw new IllegalStateException( e.getMessage(), e );
    }
    return (deps);
  }
}
