package com.ibm.xsl.transform;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xalan.transformer.TransformerImpl;
import org.apache.xml.utils.DefaultErrorHandler;
import org.apache.xml.utils.URI;
import org.apache.xml.utils.WrappedRuntimeException;
import org.xml.sax.InputSource;

/**
 * Invoke an XSL Transformation on an input XML using an 
 * Extensible Stylesheet.
 */
public class InvokeTransformation {
    // Possible command-line arguments.
    private static final String IN_ARG = "-IN";
    private static final String XSL_ARG = "-XSL";
    private static final String OUT_ARG= "-OUT";
    private static final String PARAM_ARG = "-PARAM";
    private static final String XML_ARG = "-XML";
    private static final String HTML_ARG = "-HTML";
    private static final String TEXT_ARG = "-TEXT";
    private static final String VERSION_ARG = "-VERSION";
    private static final String ENCODING_ARG = "-ENCODING";
    private static final String INDENT_ARG = "-INDENT";
    private static final String RECURSION_LIMIT_ARG = "-RECURSION_LIMIT";
    private static final String CONTEXT_ARG = "-CONTEXT";

    // Output formats, as defined in JAXP.
    private static final String OUTPUT_XML = "xml";
    private static final String OUTPUT_HTML = "html";
    private static final String OUTPUT_TEXT = "text";
  
    // XML input, stylesheet, and result files.
    String xmlFilename = null;
    String xslFilename = null;
    String resultFilename = null;

    // Parameter names and values to pass to stylesheet.
    Vector parameterNames = new Vector();
    Vector parameterValues = new Vector();

    // Output characteristics.
    String outputMethod = null;   // JAXP format requested
    String version = null;        // JAXP format version requested
    String encoding = null;       // Character encoding
    String indent = null;         // Indentation specification
    int recursionLimit = -1;      // TransformerImpl recursion limit 

    // Set the base context for resolving href attributes.
    // If set, an XMLResolver is installed on the factory and on each transformer.
    String context = null;
  
    // Setup for batch processing
    protected static final String BATCH_XML = "-BATCH_XML";
    protected static final String OUTPUT_EXT = "-OUTPUT_EXT";
    protected static final String OUTPUT_DIR = "-OUTPUT_DIR";

    String xmlFiles = null;
    String destDir = null;
    String targetExtension = ".html";

    // Allocate a transformer factory.
    TransformerFactory tf = TransformerFactory.newInstance();
    /**
     * Main method for command-line invocation.
     * @param args Command-line arguments.
     */
    public static void main(String args[]) {
        // Run the application.
        new InvokeTransformation().run(args);
    }
    
    /**
     * Called to run the sample program.
     * @param args An array with the command-line arguments.
     */
    private void run(String[] args) {
        // Parse the arguments.
        int i = 0;
        // Each option consumes its own values by advancing i. An argument that matches no option
        // is skipped without error.
        while (i < args.length) {
            String arg = args[i++];
            if (arg.equals(IN_ARG)) {
                if (args.length > i)
                    xmlFilename = args[i++];
                else
                    throw new IllegalArgumentException();

                if (xmlFilename.length() > 2 && xmlFilename.charAt(1)==':' && xmlFilename.charAt(2)=='\\'){
                    xmlFilename = new StringBuffer("file:///").append(xmlFilename).toString();
                }
            } else if (arg.equals(XSL_ARG)) {
                if (args.length > i)
                    xslFilename = args[i++];
                else
                    throw new IllegalArgumentException();
                
                if (xslFilename.length() > 2 && xslFilename.charAt(1)==':' && xslFilename.charAt(2)=='\\'){
                    xslFilename = new StringBuffer("file:///").append(xslFilename).toString();
                }
            } else if (arg.equals(OUT_ARG)) {
                if (args.length > i)
                    resultFilename = args[i++];
                else
                    throw new IllegalArgumentException();
            } else if (arg.equals(PARAM_ARG)) {
                // -PARAM takes two following arguments, name then value. Both are appended
                // together, so parameterNames and parameterValues always have the same length and
                // index i pairs them.
                if (args.length > i+1) {
                    parameterNames.add(args[i++]);
                    parameterValues.add(args[i++]);
                } else
                    throw new IllegalArgumentException();
            } else if (arg.equals(XML_ARG)) {
                outputMethod = OUTPUT_XML;
            } else if (arg.equals(HTML_ARG)) {
                outputMethod = OUTPUT_HTML;
            } else if (arg.equals(TEXT_ARG)) {
                outputMethod = OUTPUT_TEXT;
            } else if (arg.equals(VERSION_ARG)) {
                if (args.length > i)
                    version = args[i++];
                else
                    throw new IllegalArgumentException();
            } else if (arg.equals(ENCODING_ARG)) {
                if (args.length > i)
                    encoding = args[i++];
                else
                    throw new IllegalArgumentException();
            } else if (arg.equals(INDENT_ARG)) {
                if (args.length > i)
                    indent = args[i++];
                else
                    throw new IllegalArgumentException();
            } else if (arg.equals(RECURSION_LIMIT_ARG)) {
                // A value that is not an integer, such as "abc", falls back to -1. process()
                // treats -1 as "leave the transformer's limit alone".
                if (args.length > i) {
                    String limitText = args[i++];
                    try {
                    recursionLimit = Integer.parseInt(limitText); }
                    catch(NumberFormatException e) {
                        recursionLimit = -1;  // default value
                    }
                }
                else
                    throw new IllegalArgumentException();
            } else if (arg.equals(CONTEXT_ARG)) {
                if (args.length > i)
                    context = args[i++];
                else
                    throw new IllegalArgumentException();
            } 
            // start batch processing
            else if (arg.equals(OUTPUT_DIR)) {
                if (args.length > i)
                    destDir = args[i++];
                else
                    throw new IllegalArgumentException();
            } else if (arg.equals(BATCH_XML)) {
                if (args.length > i)
                    xmlFiles = args[i++];
                else
                    throw new IllegalArgumentException();
            } else if (arg.equals(OUTPUT_EXT)) {
                // The extension comes without its dot, e.g. "xml".
                if (args.length > i)
                    targetExtension = "." + args[i++];
                else
                    throw new IllegalArgumentException();
            }
        }
        
        List xmlFileList = new ArrayList(); // the list of input files.
        
        // Batch input is used only when -IN is absent, so -IN wins if both are given. The list is
        // split on commas and spaces: "a.xml, b.xml" gives two files. A missing or empty list
        // stops the run before anything is transformed.
        if (xmlFilename == null) {
            // no individual input file
            StringTokenizer st = new StringTokenizer(xmlFiles == null ? "" : xmlFiles, ", ", false);
            while (st.hasMoreTokens())
                xmlFileList.add(st.nextToken());
            
            if (xmlFileList.size() == 0)
                throw new IllegalArgumentException(Resources.getString("InvokeTransformation.noXMLInputSpecified"));
        }
        
        // Transform the input.
        try {
            // If required, create a URI resolver for resolving 
            // relative URI references.
            if (context != null) {
                // The factory's resolver is consulted while the stylesheet is compiled in
                // newTransformer (xsl:include and xsl:import). The per-transformer resolver set in
                // process() covers lookups made during the transform itself.
                XMLResolver resolver = new XMLResolver(context);
                tf.setURIResolver(resolver);
            }
            
            // reset the filename for batch processing.
            if (xmlFilename == null) {
                for (Iterator it = xmlFileList.iterator(); it.hasNext();) {
                    String filename = (String)it.next();
                    // Worked example: "src/in.xml" with -OUTPUT_DIR out gives "out/in.html", and
                    // "src/in" and "src.d/in" give "out/in.html" too.
                    int dotIndex = filename.lastIndexOf('.');
                    int dirIndex = filename.lastIndexOf(File.separatorChar);
                    
                    String targetFilename = null;
                    // A name with no directory part, or a run without -OUTPUT_DIR, leaves
                    // targetFilename null, so that file's result goes to standard output.
                    if (dirIndex > 0 && destDir != null) {
                        if (dotIndex > dirIndex)
                            targetFilename = new StringBuffer(destDir).
                                append(File.separator).
                                append(filename.substring(dirIndex+1, dotIndex)).
                                    append(targetExtension).toString();
                        else
                            targetFilename = new StringBuffer(destDir).
                                append(File.separator).
                                append(filename.substring(dirIndex+1, filename.length())).
                                    append(targetExtension).toString();
                    }
                    process(filename, targetFilename);
                }
            }
            else {
                process(xmlFilename, resultFilename);
            }
        } catch (Exception e) {
            ////////////////////////////////////////////////////////////
            // Setting a breakpoint here allows you to examine the
            // original exception, without some of the confusing wrapper
            // exceptions provided by the transformer package.
            ////////////////////////////////////////////////////////////
            Exception ex = e;
            // Wrappers can be nested, so unwrap repeatedly until the underlying exception is
            // reached.
            while (ex instanceof WrappedRuntimeException)
                ex = ((WrappedRuntimeException)ex).getException();

            // Print error message and stack trace to error stream.
            PrintWriter errStream = new PrintWriter(System.err, true);
            // These two exception types indicate a programming error, so the full trace is
            // printed. Everything else gets only its source location and message.
            if (ex instanceof NullPointerException ||
                ex instanceof ClassCastException) {
                // These should show stack trace.
                ex.printStackTrace(errStream);
            } else {
                DefaultErrorHandler.printLocation(errStream, ex);
                errStream.println(ex.getMessage());
            }
        }
    }
    /**
     * Process the specified input.
     * @param xmlInput An XML input document.
     * @param outputFile The result file, or null to write to standard output.
     * @throws Exception Exception if errors occur during processing.
     */
    private void process(String xmlInput, String outputFile) throws Exception {
        Transformer transformer = null;
        
        // These lines go to standard output. When outputFile is null the transform result goes
        // there too, right after them. A null outputFile prints as "null".
        System.out.println(Resources.getString("InvokeTransformation.processing"));
        System.out.println(Resources.getFormattedString("InvokeTransformation.xslFileName", xslFilename));
        System.out.println(Resources.getFormattedString("InvokeTransformation.xmlInput", xmlInput));
        System.out.println(Resources.getFormattedString("InvokeTransformation.result", outputFile));
        
        // Use the given stylesheet, or the one associated with the input document.
        if (xslFilename!=null) {
            Source xsl = new StreamSource(xslFilename);
            // The system ID gives relative hrefs inside the stylesheet a base to resolve against.
            xsl.setSystemId(xslFilename);
            transformer = tf.newTransformer(xsl);
        }
        else {
            // With no -XSL, the stylesheet comes from the input's xml-stylesheet processing
            // instruction. The null media, title and charset arguments mean none of them is used
            // to filter it. The transform below builds a new StreamSource, because this one has
            // already been read.
            Source source = new StreamSource(xmlInput);
            Source xsl = tf.getAssociatedStylesheet(source, null, null, null);
            transformer = tf.newTransformer(xsl);
        }
        
        // Set stylesheet parameters, if required.
        for (int i = 0; i < parameterNames.size(); i++) {
            String pName = (String)parameterNames.elementAt(i);
            String pValue = (String)parameterValues.elementAt(i);
            transformer.setParameter(pName, pValue);
        }
        
        // Set output characteristics, if required.
        if (outputMethod != null)
            transformer.setOutputProperty(OutputKeys.METHOD, outputMethod);
        if (version != null)
            transformer.setOutputProperty(OutputKeys.VERSION, version);
        if (encoding != null)
            transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
        if (indent != null)
            transformer.setOutputProperty(OutputKeys.INDENT, indent);
        
        // Set recursion limit for xsl transforms that perform recursion.
        if (recursionLimit != -1)
            if (transformer instanceof TransformerImpl)
                ((TransformerImpl)transformer).setRecursionLimit(recursionLimit);
        
        // Set the base context for resolving 
        // URI references in the stylesheet.
        if (context != null) {
            // A fresh resolver per transformer resolves document() and similar run-time lookups
            // against the -CONTEXT base.
            transformer.setURIResolver(new XMLResolver(context));
        }
        
        if (outputFile != null) {
            transformer.transform(new StreamSource(xmlInput), new StreamResult(outputFile));
        } else {
            transformer.transform(new StreamSource(xmlInput), new StreamResult(System.out));
        }
    }
    
    // Define an XML resolver which can be used to override 
    // JAXP URI resolution behaviour.
    public class XMLResolver implements URIResolver {
        private String uriContext;
        
        public XMLResolver(String uriContext) {
            this.uriContext = uriContext;
        }
        
        // Resolve the specified URI relative to the context.
        public Source resolve(String href, String base)
            throws TransformerException 
        {
            String resolvedUri = null;
            try {
                // If a URI context was not provided, create a new 
                // URI from the default base and the specified href.
                if (uriContext == null || uriContext.equals("")) {
                    URI baseURI = createURI(base);
                    resolvedUri = new URI(baseURI, href).toString();
                } 
                // If the URI context was provided, create a 
                // new URI from the context and the specified href.
                // A relative href resolves inside the context folder, with or without its
                // trailing slash; an absolute one is used as it is.
                else {
                    resolvedUri = createURI(href) != null ? href
                        : new StringBuffer(uriContext).append(uriContext.endsWith("/") ? "" : "/").append(href).toString();
                }

                // Return the specified resource as a DOMSource.
                // DOMSource can support namespaces.
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                f.setNamespaceAware(true);  
                DocumentBuilder b = f.newDocumentBuilder();
                org.w3c.dom.Document doc = b.parse(new InputSource(resolvedUri));
                return new DOMSource(doc);
                                                                           
            } catch (URI.MalformedURIException e) {
                throw new TransformerException(Resources.getFormattedString("InvokeTransformation.unableToResolveHref", href));
            } catch (Exception e) {
                throw new TransformerException(Resources.getFormattedString("InvokeTransformation.cannotResolveURI", resolvedUri));
            }
        }
        
        // Create a URI context from the specified input.
        private URI createURI(String uriString) {
            try {
                // Returning null instead of throwing lets the caller still try href on its own.
                return new URI(uriString);
            } catch (URI.MalformedURIException e) {
                // In this case, maybe it is a local file..
                return null;
            }
        }
    }
}
