/*
 * Starts the Pong program as an applet by building the controller when the applet initializes.
 */
import controller.PongController;

import java.applet.Applet;

public class MainPong extends Applet {

    
    private static final long serialVersionUID = 1L;

    @Override
    public void init()
    {
    	new PongController( "Pong 1.0" );
    }

}
