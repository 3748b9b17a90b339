/*
 * Desktop entry point that opens the Pong window through the controller.
 */
package main;

import controller.PongController;

public class MainPong {

    public static void main( String[] args )
    {
    	new PongController( "Pong 1.0" );
    }

}
