package com.ibm.xsl.launch;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.osgi.framework.ServiceReference;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XSLContentHandler class
 * SAX handler that reads the root element and the output method of a stylesheet.
 */
public final class XSLContentHandler extends DefaultHandler
                               implements LexicalHandler {

  /**
   * This class stops the parsing of the stylesheet.
   */
  private static class StopParsingException
                        extends SAXException {
    /**
     * Thrown from startElement to end the parse once the needed data is read. parseContents
     * catches it and treats it as success.
     */
    final XSLContentHandler owner;
    public StopParsingException (final XSLContentHandler owner) {
      // The cast selects the String constructor. A bare null would be ambiguous between
      // SAXException(String) and SAXException(Exception).
      super ((String)null);
      this.owner = owner;
    }
  }

  //=====================================================

  /**
   * Constructor.
   */
  public XSLContentHandler () {
  }

  public final void comment (final char [] ch, final int start, final int length) {

    // placeholder
  }

  /**
   * Creates a non-validating parser that reports lexical events to this handler.
   */
  private final SAXParser createParser (SAXParserFactory factory)
                  throws ParserConfigurationException, SAXException,
                         SAXNotRecognizedException, SAXNotSupportedException {
    SAXParser p = factory.newSAXParser ();

    XMLReader r = p.getXMLReader ();

    // This call is outside the try, so a parser that does not support lexical handlers fails
    // parseContents with an exception.
    r.setProperty ( "http://xml.org/sax/properties/lexical-handler", this);

    // A parser lacking these features is still used. External entities then fall to resolveEntity,
    // which returns empty content.
    try
    {
      // Don't validate
      r.setFeature ("http://xml.org/sax/features/validation", false);

      // Don't load DTD
      r.setFeature ("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }
    catch (SAXNotRecognizedException e0)
    {
      // ignore
    }
    catch (SAXNotSupportedException e1)
    {
      // ignore
    }

    return p;
  }

  public final void endCDATA () {

    // placeholder
  }

  public final void endDTD () {

    // placeholder
  }

  public final void endEntity (final String name) {

    // placeholder
  }

  //=========================================================

  /**
   * @return Returns the outputMethod.
   */
  public String getOutputMethod() {
    return this.outputMethod;
  }

  /**
   * @return Returns the rootElement.
   */
  public String getRootName() {
    return this.rootElement;
  }

  /**
   * Parse the contents of the template
   *
   * @param source The input.
   *
   * @throws IOException Thrown in the case of an input error.
   * @throws ParserConfigurationException
   * @throws SAXException
   *
   * @return true if parsed, false if no parser factory is available.
   */
  public boolean parseContents (final InputSource source)
           throws IOException, ParserConfigurationException, SAXException {

    // Returns false only when no factory is available. An early stop still returns true.
    try {
      this.factory = getFactory ();

      if (null == this.factory) {
         return  false;
      }

      SAXParser p = createParser (this.factory);

      p.parse (source, this);
    }
    catch (StopParsingException e0) {

      // stop processing stylesheet contents
    }

    return true;
  }

  /**
   * EntityResolver Interface Method.
   */
  public InputSource resolveEntity (final String publicId, final String systemId)
                throws SAXException {

    // resolve every external entity to empty content
    return new InputSource (new StringReader (""));
  }


  public final void startCDATA () {

    // placeholder
  }

  public final void startDTD (final String name, final String publicId, final String systemId)
                      throws SAXException {

    // placeholder
  }

  public final void startElement (final String uri, final String localName,
                            final String qName, final Attributes atts)
                throws SAXException {

    // Once parse is false, the next element aborts the parse. It is never reset, and rootElement
    // is never cleared, so each stylesheet needs a new handler.
    if (! this.parse) {
      throw new StopParsingException (this);
    }

    if (null == this.rootElement) {
      // Only the local name is checked, not the namespace URI. localName is filled only because
      // the factory is namespace-aware.
      if (localName.equals ("stylesheet") || localName.equals ("transform")) {
        this.rootElement = localName;
        this.parse = true;
      }
      else {
        // When the root is not stylesheet or transform, rootElement stays null and the next
        // element stops parsing.
        this.parse = false;
      }
    }
    else if (localName.equals ("output")) {
      // This stays null when the output element has no method attribute. Only the first output
      // element after the root is read.
      this.outputMethod = atts.getValue ("method");
      this.parse = false;
    }
  }

  public final void startEntity (final String name) {

    // placeholder
  }

  //=======================================

  private SAXParserFactory getFactory () {

    // The lookup is serialized on this handler, so concurrent calls set the factory once.
    synchronized (this) {

      if (this.factoryFailed) {
        return  null;
      }

      if (this.factory != null) {

        // got it ...

        return  this.factory;
      }

      // Locate the SAX parser factory service
      ServiceReference sr = InternalPlatform.getDefault().getBundleContext().getServiceReference( "javax.xml.parsers.SAXParserFactory"); //$NON-NLS-1$

      // A missing service is not cached, so every later call repeats the lookup.
      if (sr == null) {
        return  null;
      }

      this.factory = (SAXParserFactory) InternalPlatform.getDefault().getBundleContext().getService( sr);

      if (this.factory == null) {
        return  null;
      }

      // Namespace awareness is required for startElement to receive local names.
      this.factory.setNamespaceAware (true);
    }

    return  this.factory;
  }

  //=======================================

  // which element starts the xsl stylesheet/transform
  private String rootElement = null;

  // xsl output
  private String outputMethod = null;

  // determines if we keep on parsing
  private boolean parse = true;

  // xml parser factory
  private SAXParserFactory factory;

  // true if we tried and failed
  private boolean factoryFailed = false;
}
