/*
 * Converts variable sets between XML and ReplacementMapperConfig or ReplacementMapper. The
 * one-argument parse reads each variable element into a config, keeping file paths; the
 * three-argument parse then reads file-based values through a ResourceLocatorImplFile and stores
 * plain values in a mapper. Both format methods collect ReplacementMapperVariable objects for
 * write, which builds a DOM and serializes it indented as UTF-8. setupMapper and updateMapper add
 * date and time variables, which stay fixed until updateMapper is called again.
 */
package net.brirodor.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads and writes variable sets as XML, e.g.
 * &lt;variableset name="vars.xml"&gt;&lt;variable name="a" file="true"&gt;path&lt;/variable&gt;&lt;/variableset&gt;.
 */
public final class ReplacementMapperConfigXmlHelper {

  private ReplacementMapperConfigXmlHelper() {
  }

  /** A new mapper holding the dynamic variables DYN_DATE and DYN_TIME. */
  public static ReplacementMapper setupMapper() {
    ReplacementMapper mapper = new ReplacementMapper();
    updateMapper( mapper );
    return (mapper);
  }

  /** Sets DYN_DATE and DYN_TIME to now. */
  public static void updateMapper( final ReplacementMapper pMapper ) {
    // One Date feeds both variables so date and time come from the same instant and cannot
    // straddle midnight.
    Date now = new Date();
    pMapper.setVariable( "DYN_DATE", DateTool.format( "yyyy-MM-dd", now ) );
    pMapper.setVariable( "DYN_TIME", DateTool.format( "HH:mm:ss", now ) );
  }

  /** Puts the variables into pMapper, a file-based one with the content of its file. */
  public static void parse( final InputStream pIn, final ResourceLocatorImplFile pLocator, final ReplacementMapper pMapper )
      throws IOException, SAXException {
    ReplacementMapperConfig cfg = parse( pIn );
    // Variables are set in the config's insertion order, and each overwrites any mapper value of
    // the same name, DYN_DATE and DYN_TIME included.
    for (Iterator<String> names = cfg.getVariableNames(); names.hasNext(); ) {
      ReplacementMapperVariable var = cfg.getVariable( names.next() );
      String value = var.getValue();
      // A file variable's value is a path that pLocator opens; the file's bytes, decoded as UTF-8,
      // become the value, and the stream is closed after reading.
      if (var.isFile())
        try (InputStream in = pLocator.open( value )) {
          value = new String( in.readAllBytes(), StandardCharsets.UTF_8 );
        }
      pMapper.setVariable( var.getName(), value );
    }
  }

  /** Reads a variable set and closes the stream; file-based variables keep their path. */
  public static ReplacementMapperConfig parse( final InputStream pIn ) throws IOException, SAXException {
    ReplacementMapperConfig cfg = new ReplacementMapperConfig();
    try (InputStream in = pIn) {
      // Variable elements are taken at any depth, and the root's name attribute is not read.
      NodeList nodes = newBuilder().parse( in ).getElementsByTagName( "variable" );
      for (int i = 0; i < nodes.getLength(); i++) {
        Element node = (Element) nodes.item( i );
        // getTextContent joins all text below the element; an absent name attribute gives "" as
        // name, and a repeated name replaces the earlier value while keeping its position in the
        // config's order.
        ReplacementMapperVariable var = new ReplacementMapperVariable( node.getAttribute( "name" ), node.getTextContent() );
        // Only the exact string "true" marks a file variable; "TRUE" or a missing attribute give
        // false.
        var.setFile( "true".equals( node.getAttribute( "file" ) ) );
        cfg.addVariable( var );
      }
    }
    return (cfg);
  }

  public static void format( final String pName, final ReplacementMapperConfig pConfig, final OutputStream pOut ) throws IOException {
    List<ReplacementMapperVariable> vars = new ArrayList<>();
    // Keeps the config's insertion order and file flags, so file variables are written back as
    // paths.
    for (Iterator<String> names = pConfig.getVariableNames(); names.hasNext(); )
      vars.add( pConfig.getVariable( names.next() ) );
    write( pName, vars, pOut );
  }

  /** Writes the mapper's own variables, sorted by name. */
  public static void format( final String pName, final ReplacementMapper pMapper, final OutputStream pOut ) throws IOException {
    List<ReplacementMapperVariable> vars = new ArrayList<>();
    // The mapper holds plain values, so every variable, DYN_DATE and DYN_TIME included, is written
    // without a file flag.
    for (String name : pMapper.getSortedVariableNames())
      vars.add( new ReplacementMapperVariable( name, pMapper.getVariable( name ) ) );
    write( pName, vars, pOut );
  }

  private static void write( final String pName, final List<ReplacementMapperVariable> pVars, final OutputStream pOut ) throws IOException {
    Document doc = newBuilder().newDocument();
    Element root = doc.createElement( "variableset" );
    // parse ignores this attribute when reading the set back.
    root.setAttribute( "name", pName );
    doc.appendChild( root );
    for (ReplacementMapperVariable var : pVars) {
      Element node = doc.createElement( "variable" );
      node.setAttribute( "name", var.getName() );
      // Written only for file variables, matching parse, which treats an absent attribute as
      // false.
      if (var.isFile())
        node.setAttribute( "file", "true" );
      node.setTextContent( var.getValue() );
      root.appendChild( node );
    }
    try {
      Transformer out = TransformerFactory.newInstance().newTransformer();
      out.setOutputProperty( OutputKeys.ENCODING, "UTF-8" );
      out.setOutputProperty( OutputKeys.INDENT, "yes" );
      // OutputKeys has no standard key for the indent width, so the Apache key sets two spaces per
      // level.
      out.setOutputProperty( "{http://xml.apache.org/xslt}indent-amount", "2" );
      // pOut is left open here, whereas parse closes its input stream.
      out.transform( new DOMSource( doc ), new StreamResult( pOut ) );
    }
    catch (TransformerException e) {
      // Wrapped so that format callers handle only IOException.
      throw new IOException( e.getMessage(), e );
    }
  }

  /**
   * Each call creates a new factory and builder; ParserConfigurationException becomes an unchecked
   * IllegalStateException.
   */
  private static DocumentBuilder newBuilder() {
    try {
      return (DocumentBuilderFactory.newInstance().newDocumentBuilder());
    }
    catch (ParserConfigurationException e) {
      throw new IllegalStateException( e.getMessage(), e );
    }
  }
}
