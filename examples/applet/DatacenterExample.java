import com.quasavio.kanaha.webui.applet.threed.DatacenterApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;

/**
 * Hosts the 3D data-centre applet in a window, as the web UI page does: it hands the applet its
 * parameters (locale, DATA) and a code base, the folder given as first argument (default
 * examples/applet), which holds the data file datacenter.txt.
 */
@SuppressWarnings("removal")
public class DatacenterExample {

    public static void main(String[] args) throws Exception {
        // The code base is an absolute file URL, so the applet finds the DATA file in that folder
        // whatever the working directory is.
        final URL codeBase = new File(args.length > 0 ? args[0] : "examples/applet").getAbsoluteFile().toURI().toURL();
        // a click on an object asks the browser to show its page; here the link is printed
        final AppletContext context = (AppletContext) Proxy.newProxyInstance(
            AppletContext.class.getClassLoader(),
            new Class[] { AppletContext.class },
            (proxy, method, a) -> {
                // Every other context method returns null, so only methods with an object return
                // type can be called on this context.
                if ("showDocument".equals(method.getName())) System.out.println("showDocument " + a[0]);
                return null;
            });
        final DatacenterApplet applet = new DatacenterApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) {
                // Any other parameter name gets null, as on a page that does not set it.
                return "locale".equals(name) ? "en" : "DATA".equals(name) ? "datacenter.txt" : null;
            }
            public AppletContext getAppletContext() { return context; }
            // Resize requests are ignored; the frame sets the size.
            public void appletResize(int width, int height) { }
        });
        Frame frame = new Frame("Data centre");
        frame.addWindowListener(new WindowAdapter() {
            // The applet is stopped before it is destroyed, the same order a browser uses, and
            // then the program exits.
            public void windowClosing(WindowEvent e) { applet.stop(); applet.destroy(); System.exit(0); }
        });
        frame.add(applet);
        frame.setSize(800, 600);
        // init runs before the frame is shown, and start runs after it, following the applet life
        // cycle.
        applet.init();
        frame.setVisible(true);
        applet.start();
    }
}
