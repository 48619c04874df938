/*
 * Serves at /jjst the JavaScript that JJST.transform builds for the class named in the "class"
 * parameter. doGet checks a cache keyed by class name plus debug flag and transforms only on a
 * miss, then writes the script as text/javascript. Any failure is logged and rethrown as
 * ServletException.
 */
package li.rudin.jjst.servlet;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import li.rudin.jjst.core.JJST;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@WebServlet(loadOnStartup=1, urlPatterns = {"/jjst"})
public class JJSTServlet extends HttpServlet {

    private static final Logger logger = LoggerFactory.getLogger(JJSTServlet.class);
    // Soft references let the collector drop cached scripts under memory pressure, so a present
    // entry can still yield null.
    private Map<String,SoftReference<String>> cache = java.util.Collections.synchronizedMap(new HashMap<>());

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String className = req.getParameter("class");
        String debugStr = req.getParameter("debug");

        boolean debug = false;
        // Only a case-insensitive "true" enables debug; a missing or other value keeps false.
        if(debugStr != null && Boolean.parseBoolean(debugStr)) {
            debug = true;
        }

        try {
            String script = null;
            // Key example: "a.B" with debug true becomes "a.Btrue".
            SoftReference<String> reference = cache.get(className + debug);
            if(reference != null) {
                script = reference.get();
            }
            if(script == null) {
                // Passing false loads the class without running its static initializers.
                Class<?> type = Class.forName(className,false,getClass().getClassLoader());
                script = JJST.transform(type,!debug);
                cache.put(className + debug,new SoftReference<String>(script));
            }
            resp.setContentType("text/javascript");
            resp.getOutputStream().write(script.getBytes());
        } catch (Exception e) {
            logger.error("doGet", e);
            throw new ServletException(e);
        }
    }

    public void init() throws ServletException {
        logger.info("JJST Servlet {}",JJST.getVersion());
    }
}
