/*
 * Stand-in for the Wireless Messaging API that a phone provides and no registry serves: only the
 * members that the project's senders and the message-centre stand-in call.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
	String TEXT_MESSAGE = "text";
	String MULTIPART_MESSAGE = "multipart";

	Message newMessage( String aType );
	void send( Message aMessage ) throws IOException;
}
