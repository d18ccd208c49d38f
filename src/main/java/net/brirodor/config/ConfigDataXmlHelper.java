/*
 * Turns an XML definition into a ConfigData: the stream is parsed with the JDK DOM parser, the
 * root must be config, and each direct item child becomes one ConfigItem owned by pOwner. Parser
 * setup failures and invalid items surface as SAXException, and a duplicate name keeps the first
 * item.
 */
package net.brirodor.config;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Builds a ConfigData from an XML definition:
 * &lt;config help="id"&gt;&lt;item name=".." alias=".." type=".." default=".." cmdline=".."
 * persistent=".." mandatory=".."/&gt;&lt;/config&gt;.
 */
public final class ConfigDataXmlHelper {

  /**
   * The class has only static members, and the private constructor blocks instances.
   */
  private ConfigDataXmlHelper() {
  }

  /**
   * Parses a definition; the items' messages belong to pOwner.
   */
  public static ConfigData parse( final InputStream pStream, final Class<?> pOwner ) throws IOException, SAXException {
    Element root;
    try {
      root          = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( pStream ).getDocumentElement();
    }
    catch (ParserConfigurationException e) {
      // Wrapping keeps the thrown types to IOException and SAXException.
      throw new SAXException( e );
    }
    if (!root.getTagName().equals( "config" ))
      throw new SAXException( "root element is not 'config': " + root.getTagName() );
    ConfigData data = new ConfigData( root.getAttribute( "help" ) );
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
      // Only direct item children count, so text, comments, other elements and deeper items are
      // skipped.
      if (n instanceof Element && ((Element) n).getTagName().equals( "item" )) {
        Element e   = (Element) n;
        try {
          // An absent name or default gives an empty string from getAttribute, while an absent
          // alias stays null. Persistent defaults to true and the other flags to false, and any
          // text other than true, such as yes, parses as false.
          data.addItem( new ConfigItem( e.getAttribute( "name" ),
                                        e.hasAttribute( "alias" ) ? e.getAttribute( "alias" ) : null,
                                        attribute( e, "type", "string" ),
                                        e.getAttribute( "default" ),
                                        Boolean.parseBoolean( attribute( e, "mandatory", "false" ) ),
                                        Boolean.parseBoolean( attribute( e, "cmdline", "false" ) ),
                                        Boolean.parseBoolean( attribute( e, "persistent", "true" ) ),
                                        pOwner.getName() ) );
        }
        catch (IllegalArgumentException x) {
          // An unknown type or a default that does not fit the type arrives here.
          throw new SAXException( x.getMessage() );
        }
      }
    }
    return (data);
  }

  private static String attribute( final Element pElement, final String pName, final String pDefault ) {
    return (pElement.hasAttribute( pName ) ? pElement.getAttribute( pName ) : pDefault);
  }
}
