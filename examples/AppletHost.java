/**
 * Does the applet host's part for the applet class MainPong: it creates the applet and calls
 * init(), which opens the game's frame. Run it after the build:
 * java -cp target/classes examples/AppletHost.java
 */
public class AppletHost {

    public static void main(String[] args) {
        new MainPong().init();
    }

}
