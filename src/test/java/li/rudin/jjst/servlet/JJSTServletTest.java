/*
 * Starts a Jetty ServletTester with JJSTServlet at /jjst and checks its raw responses: compact
 * script by default, indented script with debug=true, and status 500 for an unknown class.
 */
package li.rudin.jjst.servlet;

import static org.junit.Assert.assertTrue;

import org.eclipse.jetty.servlet.ServletTester;
import org.junit.Test;

public class JJSTServletTest {

    private ServletTester tester = new ServletTester();

    @Test
    public void servesScripts() throws Exception {
        tester.addServlet(JJSTServlet.class, "/jjst");
        tester.start();
        String plain = get("java.util.BitSet");
        assertTrue(plain.contains("Content-Type: text/javascript"));
        assertTrue(plain.endsWith("function BitSet(){this.words=null;this.wordsInUse=0;this.sizeIsSticky=false;}"));
        assertTrue(get("java.util.BitSet&debug=true").endsWith("function BitSet() {\n    this.words = null;\n    this.wordsInUse = 0;\n    this.sizeIsSticky = false;\n}\n"));
        assertTrue(get("no.such.Thing").startsWith("HTTP/1.1 500"));
    }

    private String get(String query) throws Exception {
        // Sends a raw HTTP/1.0 request, so the response, headers included, comes back as one
        // string that the assertions search.
        return tester.getResponses("GET /jjst?class=" + query + " HTTP/1.0\r\n\r\n");
    }
}
